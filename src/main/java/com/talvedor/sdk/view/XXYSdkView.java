/*
 * Lists the callbacks through which XXYSdk hears of its server calls: one Success and one Fail
 * method for each of init, order, order query, user info, role update and logout. Every Fail gets
 * only a message.
 */
package com.talvedor.sdk.view;

import com.talvedor.sdk.bean.QueryOrderBean;
import com.talvedor.sdk.bean.XXYInitBean;
import com.talvedor.sdk.bean.XXYLoginBean;
import com.talvedor.sdk.bean.XXYOrderBean;

/**
 * What XXYSdk shows of its presenter's server calls.
 */
public interface XXYSdkView {
    void initSdkSuccess(XXYInitBean initBean);

    void initSdkFail(String message);

    void createOrderSuccess(XXYOrderBean orderBean);

    void createOrderFail(String message);

    void queryOrderSuccess(QueryOrderBean queryOrderBean);

    void queryOrderFail(String message);

    void getUserInfoSuccess(XXYLoginBean xxyLoginBean);

    void getUserInfoFail(String message);

    /**
     * A role update and a logout succeed without data.
     */
    void updateRoleSuccess();

    void updateRoleFail(String message);

    void logoutSuccess();

    void logoutFail(String message);
}
