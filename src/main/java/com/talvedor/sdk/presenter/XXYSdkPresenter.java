/*
 * Runs the SDK's session-level server calls and reports each one to a paired method of XXYSdkView.
 * Errors go through anonymous RxServerError subclasses, whose accept forwards to onError, and only
 * the message is passed on. updateRole and logout drop the server's value and call success methods
 * without arguments. uploadOnline reports to nothing.
 */
package com.talvedor.sdk.presenter;

import com.talvedor.sdk.base.BasePresenter;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.model.XXYSdkModel;
import com.talvedor.sdk.rx.RxServerError;
import com.talvedor.sdk.view.XXYSdkView;


/**
 * XXYSdk's server calls: init, pay and order query, user info, role report, logout, online report.
 */
public class XXYSdkPresenter extends BasePresenter<XXYSdkView, XXYSdkModel> {

    public void initSdk(String appId, String appKey) {
        // Runs before any session exists; it sends only the app id and key given here.
        mModel.initSdk(appId, appKey).subscribe(bean -> mView.initSdkSuccess(bean), new RxServerError() {
            @Override
            public void onError(Throwable throwable) {
                mView.initSdkFail(throwable.getMessage());
            }
        });
    }

    public void createOrder(String cpOrderId, String money, String goodsName, String serverId, String roleId, String ext) {
        // The model adds the stored token, so this needs a prior sign-in.
        mModel.createOrder(cpOrderId, money, goodsName, serverId, roleId, ext).subscribe(bean -> mView.createOrderSuccess(bean), new RxServerError() {
            @Override
            public void onError(Throwable throwable) {
                mView.createOrderFail(throwable.getMessage());
            }
        });
    }

    public void queryOrder(String orderId) {
        mModel.queryOrder(orderId).subscribe(bean -> mView.queryOrderSuccess(bean), new RxServerError() {
            @Override
            public void onError(Throwable throwable) {
                mView.queryOrderFail(throwable.getMessage());
            }
        });
    }

    public void getUserInfo() {
        // Token and uid are read from AppConfig now, so this reports on the session stored at call
        // time.
        mModel.getUserInfo(AppConfig.getToken(), AppConfig.getUid()).subscribe(bean -> mView.getUserInfoSuccess(bean), new RxServerError() {
            @Override
            public void onError(Throwable throwable) {
                mView.getUserInfoFail(throwable.getMessage());
            }
        });
    }

    public void updateRole(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        // o is the server's message text or payload, and it is ignored.
        mModel.updateRole(serverId, serverName, roleId, roleName, roleLevel).subscribe(o -> mView.updateRoleSuccess(), new RxServerError() {
            @Override
            public void onError(Throwable throwable) {
                mView.updateRoleFail(throwable.getMessage());
            }
        });
    }

    public void logoutLogin() {
        // Only reports the outcome; this presenter does not clear the token stored in AppConfig.
        mModel.logout().subscribe(o -> mView.logoutSuccess(), new RxServerError() {
            @Override
            public void onError(Throwable throwable) {
                mView.logoutFail(throwable.getMessage());
            }
        });
    }

    /** Online report: nothing waits for its answer. */
    public void uploadOnline() {
        // The empty error consumer is still needed: without one, RxJava 2 sends a failure to its
        // global error handler, which by default crashes the app.
        mModel.uploadOnline().subscribe(o -> { }, e -> { });
    }
}
