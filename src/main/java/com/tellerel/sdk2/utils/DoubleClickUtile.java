/*
 * Throttles taps through one static timestamp shared by every caller.
 */
package com.tellerel.sdk2.utils;

import java.util.Calendar;

public class DoubleClickUtile {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;
    /**
     * 双击判断时间间隔
     */
    public static Boolean doubleCheck(){
        Boolean flag = false;

        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Returns true only after 1000 ms have passed since the last accepted call, and rejected
        // calls keep the old time: accepted at 5000, 5800 gives false, 6001 gives true.
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            flag=true;
            lastClickTime = currentTime;
        }
        return flag;
    }
}
