/*
 * No members are declared here, so it carries no data.
 */
package com.ralsalia.tongchengtuservice.bean;

public class RollBean {
}
