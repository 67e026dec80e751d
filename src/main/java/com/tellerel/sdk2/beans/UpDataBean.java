/*
 * Holds the app_name and aurl_h5 strings in public fields.
 */
package com.tellerel.sdk2.beans;

public class UpDataBean {
    public String app_name;
    public String aurl_h5;
}
