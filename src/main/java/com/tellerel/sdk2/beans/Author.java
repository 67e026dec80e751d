/*
 * Holds a code, a URL and an app_android value, all public.
 */
package com.tellerel.sdk2.beans;

/**
 * 动态地址
 */
public class Author {
    public int code;
    public String url;
    public String app_android;
}
