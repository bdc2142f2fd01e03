/*
 * An empty class with no fields or methods; it holds no data.
 */
package com.ralsalia.tongchengtuservice.bean;

public class ForgetBean {
}
