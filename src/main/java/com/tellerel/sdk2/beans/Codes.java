/*
 * Like Code, but its data is an ArrayList of T.
 */
package com.tellerel.sdk2.beans;

import java.util.ArrayList;

/**
 * 列表形式的接口返回
 */
public class Codes<T> {
    public int code;
    public String message;
    public ArrayList<T> data;
}
