/*
 * Holds only a gift's id, as a public string.
 */
package com.tellerel.sdk2.beans;

public class Gift {
    public String id;
}
