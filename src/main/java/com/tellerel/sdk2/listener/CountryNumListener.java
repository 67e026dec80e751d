/*
 * Callback that delivers the list of PhoneCode entries through getNumData().
 */
package com.tellerel.sdk2.listener;

import com.tellerel.sdk2.beans.PhoneCode;

import java.util.ArrayList;

public interface CountryNumListener {
    void getNumData(ArrayList<PhoneCode> phoneCodes);
}
