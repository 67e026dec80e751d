/*
 * Holds only a coupon's id, as a public string.
 */
package com.tellerel.sdk2.beans;

public class Coupon {
    public String id;
}
