/*
 * Prints a start line and an end line to standard output, and does nothing else.
 */
package com.ralsalia.tongchengtuservice;

/**
 * @Describe 测试类
 */

public class testClass {

    public static void main(String[] args) {
        System.out.println("测试开始");
        System.out.println("测试结束");
    }
}
