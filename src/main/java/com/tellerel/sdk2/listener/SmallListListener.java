package com.tellerel.sdk2.listener;

/**
 * Generic list callback; despite the parameter name, T can be any list or other type.
 */
public interface SmallListListener<T> {
    void getlist(T serverInfoArrayList);
}
