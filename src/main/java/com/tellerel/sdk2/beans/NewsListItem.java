/*
 * One page of news: page p of max_p, each item only an id.
 */
package com.tellerel.sdk2.beans;

import java.util.ArrayList;

public class NewsListItem {
    public int p;
    public int max_p;
    public ArrayList<News> list;

    public static class News {
        public String id;
    }
}
