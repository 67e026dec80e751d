/*
 * Holds only a user's uid, as a public string.
 */
package com.tellerel.sdk2.beans;

public class UserInfo {
    public String uid;
}
