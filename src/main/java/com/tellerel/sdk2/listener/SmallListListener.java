package com.tellerel.sdk2.listener;

/**
 * Generic list callback; T can be any list or other type.
 */
public interface SmallListListener<T> {
    void getList(T list);
}
