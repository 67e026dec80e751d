package com.tellerel.sdk2.beans;

/**
 * 接口返回: code 为 1 时成功, 否则 message 为提示
 */
public class Code<T> {
    /**
     * pay reads data only when code is 1, and message otherwise.
     */
    public int code;
    public String message;
    public T data;
}
