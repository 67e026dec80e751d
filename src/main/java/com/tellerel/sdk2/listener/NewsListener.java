/*
 * Delivers a list of NewsListItem.News entries together with the ints p and maxP.
 */
package com.tellerel.sdk2.listener;

import com.tellerel.sdk2.beans.NewsListItem;

import java.util.ArrayList;

public interface NewsListener {
    void listener(int p, int maxP, ArrayList<NewsListItem.News> list);
}
