package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse.internal.entity): where photos taken
 * from the picker would be kept (public storage or not) and the FileProvider authority for them.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
