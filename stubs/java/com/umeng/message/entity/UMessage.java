package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng push SDK's UMessage (com.umeng.message.entity): one pushed message, with
 * its custom text and its extra key/value pairs.
 */
public class UMessage {

    public String custom;
    public Map<String, String> extra = new HashMap<>();
}
