/*
 * Callback that delivers a list of Gift objects through getListGift().
 */
package com.tellerel.sdk2.listener;

import com.tellerel.sdk2.beans.Gift;

import java.util.ArrayList;

public interface GiftListListener {
    void getListGift(ArrayList<Gift> gifts);
}
