/*
 * A small account's uid and nickname, held as public strings.
 */
package com.tellerel.sdk2.beans;

public class SmallInfo {
    public String uid;
    public String nickname;
}
