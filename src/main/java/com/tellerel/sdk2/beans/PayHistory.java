/*
 * A page (p of max_p) of records, with the num and money strings alongside. Record has no fields.
 */
package com.tellerel.sdk2.beans;

import java.util.ArrayList;

public class PayHistory {
    public String num;
    public String money;
    public int p;
    public int max_p;
    public ArrayList<Record> list;

    /** 一条充值记录 */
    public static class Record {
    }
}
