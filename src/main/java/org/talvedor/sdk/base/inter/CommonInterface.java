/*
 * Contract each channel adapter fulfils so PolyGameSdk can drive any channel the same way.
 * privateauthorization and init receive the listener that later results flow back through. Login,
 * pay, exit and role calls take only an Activity and models, and report asynchronously as
 * CallbackCode values on that listener. Only hasExitView, showPersonView and the id, name and
 * version getters return a value directly.
 */
package org.talvedor.sdk.base.inter;

import android.app.Activity;

import org.json.JSONObject;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;

/**
 * 渠道接口：每个渠道实现类把这些通用调用映射到自己的渠道SDK。
 */
public interface CommonInterface {

    void privateauthorization(Activity activity, PolyListener polyListener);

    void init(Activity activity, InitModel initModel, PolyListener polyListener);

    void login(Activity activity, LoginModel loginModel);

    void reLogin(Activity activity, LoginModel loginModel);

    void charge(Activity activity, PayModel payModel, JSONObject jsonData);

    void showExitView(Activity activity);

    boolean hasExitView();

    void onDestroy(Activity activity);

    void openRealNamePage(Activity activity);

    void setDebug(boolean debug);

    boolean showPersonView(Activity activity);

    void controlFlow(Activity activity, boolean isShow);

    void roleLogin(Activity activity, RoleModel roleModel);

    void roleCreate(Activity activity, RoleModel roleModel);

    void roleUpgrade(Activity activity, RoleModel roleModel);

    String getUserId();

    void setUserId(String userId);

    String getChannelVersion();

    String getChannelName();
}
