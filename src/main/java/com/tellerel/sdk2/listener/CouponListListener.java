/*
 * Callback that delivers a list of Coupon objects through getCouponList().
 */
package com.tellerel.sdk2.listener;

import com.tellerel.sdk2.beans.Coupon;

import java.util.ArrayList;

public interface CouponListListener {
    void getCouponList(ArrayList<Coupon> coupons);
}
