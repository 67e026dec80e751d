package com.tellerel.sdk2.listener;

import com.tellerel.sdk2.beans.Coupon;

import java.util.ArrayList;

public interface ListCouponAdapter {
    void getCouponList(ArrayList<Coupon> coupons);
}
