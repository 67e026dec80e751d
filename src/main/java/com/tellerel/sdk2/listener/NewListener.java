/*
 * Callback that delivers one NewsListItem.News entry through getNew().
 */
package com.tellerel.sdk2.listener;

import com.tellerel.sdk2.beans.NewsListItem;

public interface NewListener {
    void getNew(NewsListItem.News news);
}
