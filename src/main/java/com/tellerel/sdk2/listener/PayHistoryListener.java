/*
 * Delivers PayHistory.Record entries with the num and money strings plus p and maxP.
 */
package com.tellerel.sdk2.listener;

import com.tellerel.sdk2.beans.PayHistory;

import java.util.ArrayList;

public interface PayHistoryListener {
    void payHistory(String num, String money, int p, int maxP, ArrayList<PayHistory.Record> list);
}
