/*
 * Gives the game one shared object. Each public call stores the caller's listener in
 * XXYManagerListener, then either asks XXYSdkPresenter for a server call or opens an SDK screen.
 * The presenter answers through the XXYSdkView callbacks below, which save results in AppConfig
 * and hand them to the stored listener. Payment runs as a chain: pay creates an order,
 * createOrderSuccess opens its pay page, the page's close arrives as an EventBus event with code
 * 2, and the order query then reports paid or exited. Screens start from the activity last given
 * to an entry point, or from the application context if none was given.
 */
package com.talvedor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talvedor.sdk.base.BaseAppManager;
import com.talvedor.sdk.base.BasePresenter;
import com.talvedor.sdk.bean.QueryOrderBean;
import com.talvedor.sdk.bean.XXYInitBean;
import com.talvedor.sdk.bean.XXYLoginBean;
import com.talvedor.sdk.bean.XXYOrderBean;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.event.EventBusEvent;
import com.talvedor.sdk.event.EventBusUtils;
import com.talvedor.sdk.model.XXYSdkModel;
import com.talvedor.sdk.presenter.XXYSdkPresenter;
import com.talvedor.sdk.ui.XXYWebActivity;
import com.talvedor.sdk.ui.login.XXYLoginActivity;
import com.talvedor.sdk.ui.realname.XXYRealNameActivity;
import com.talvedor.sdk.ui.small.XXYSmallToGameActivity;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.PreferenceUtil;
import com.talvedor.sdk.view.XXYSdkView;
import com.talvedor.sdk.widget.CustomDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.floating.window.FloatView;
import app.floating.window.FloatWindowController;

/**
 * The XXY SDK's entry points for a game: each answers through the XXYManagerListener listener it is
 * given.
 */
public class XXYSdk implements XXYSdkView {

    private static final String TAG = "XXYSdk";

    /**
     * Created by the first getInstance call; no code in this class sets it back to null.
     */
    private static XXYSdk instance;

    /**
     * Set to an XXYSdkPresenter in the constructor; presenter() casts it back to reach that
     * class's methods.
     */
    public BasePresenter<XXYSdkView, XXYSdkModel> mPresenter;
    /**
     * Application context when there is one; used for preferences and as the fallback context for
     * starting screens.
     */
    private Context mContext;
    /**
     * The last game activity an entry point received; startScreen, showGameTool and hideGameTool
     * all use it.
     */
    private Activity mActivity;

    private XXYSdk() {
        mPresenter = new XXYSdkPresenter();
        mPresenter.setVM(this, new XXYSdkModel());
        // Registration lets onPayPageClosed receive pay-page events; this class never unregisters,
        // so the instance keeps receiving them for the life of the process.
        EventBusUtils.register(this);
    }

    /** The one SDK instance; it opens screens from the game activity an entry point was last given. */
    public static synchronized XXYSdk getInstance(Context context) {
        if (instance == null) {
            instance = new XXYSdk();
        }
        // Keeping the application context means this field never pins an activity. The given
        // context is kept only when it has no application context.
        instance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MResource.init(context);
        // Sets the activity only when none is kept yet, so a later getInstance with another
        // activity leaves it alone; the entry points below overwrite it themselves.
        if (context instanceof Activity && instance.mActivity == null) {
            instance.mActivity = (Activity) context; // the game's activity: entry points set it again
        }
        return instance;
    }

    private XXYSdkPresenter presenter() {
        return (XXYSdkPresenter) mPresenter;
    }

    /**
     * Listeners live in the XXYManagerListener singleton, so a new call of one kind replaces the
     * earlier listener of that kind.
     */
    private XXYManagerListener listeners() {
        return XXYManagerListener.getInstance();
    }

    /** Asks the server for this game's settings (sign-in modes, agreement pages). */
    public void init(Activity activity, String appId, String appKey, XXYManagerListener.InitSdkListener listener) {
        // appId and appKey go into AppConfig before the request, so code such as AppBoxLoginConfig
        // can read appId while init is pending.
        mActivity = activity;
        AppConfig.setAppId(appId);
        AppConfig.setAppKey(appKey);
        listeners().setInitSdkListener(listener);
        presenter().initSdk(appId, appKey);
    }

    /** Opens the sign-in screen; a saved session signs in by itself there, a small account chosen there signs in too. */
    public void login(Activity activity, XXYManagerListener.LoginListener listener) {
        mActivity = activity;
        listeners().setLoginListener(listener);
        // The login listener is looked up when the result arrives, not now. A small-account result
        // therefore reaches whichever login listener is stored then, including the adapter
        // changeAccount installs.
        listeners().setSmallToGameListener(new XXYManagerListener.SmallToGameListener() {
            @Override
            public void smallToGameSuccess(String token, String uniId) {
                listeners().getLoginListener().loginSuccess(token, uniId);
            }

            @Override
            public void smallToGameFail(String msg) {
                listeners().getLoginListener().loginFail(msg);
            }
        });
        startScreen(XXYLoginActivity.class, null);
    }

    /** Makes an order on the server and opens its pay page; when the page closes the order is queried. */
    public void pay(Activity activity, String cpOrderId, String money, String goodsName, String serverId,
                    String roleId, String ext, XXYManagerListener.PayListener listener) {
        mActivity = activity;
        listeners().setPayListener(listener);
        // No screen opens here. createOrderSuccess opens the pay page, or createOrderFail tells
        // the listener.
        presenter().createOrder(cpOrderId, money, goodsName, serverId, roleId, ext);
    }

    public void updateRoleInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel,
                               XXYManagerListener.UpdateRoleListener listener) {
        listeners().setUpdateRoleListener(listener);
        // The presenter answers in updateRoleSuccess or updateRoleFail; this call does not change
        // mActivity.
        presenter().updateRole(serverId, serverName, roleId, roleName, roleLevel);
    }

    /** Asks whether to sign out; confirming signs out on the server. */
    public void showLogoutDialog(Activity activity, XXYManagerListener.ExitLoginListener listener) {
        mActivity = activity;
        listeners().setExitLoginListener(listener);
        CustomDialog customDialog = new CustomDialog(activity, "提示", "确定要退出当前账号吗？");
        customDialog.setCancelButton("取消", view -> customDialog.dismiss());
        // Only confirm calls the server; cancel just closes the dialog, and the listener hears
        // nothing.
        customDialog.setConfirmButton("确定", view -> {
            customDialog.dismiss();
            // The answer arrives in logoutSuccess or logoutFail.
            presenter().logoutLogin();
        });
        customDialog.show();
    }

    /** Asks whether to leave the game; confirming closes the SDK screens and ends the process. */
    public void showExitDialog(Activity activity) {
        mActivity = activity;
        CustomDialog customDialog = new CustomDialog(activity, "提示", "确定要退出游戏吗？");
        customDialog.setCancelButton("取消", view -> customDialog.dismiss());
        customDialog.setConfirmButton("退出", view -> {
            customDialog.dismiss();
            // SDK screens are finished and the float button removed before killProcess, because
            // nothing after killProcess runs.
            BaseAppManager.getInstance().clear();
            hideGameTool();
            android.os.Process.killProcess(android.os.Process.myPid());
        });
        customDialog.show();
    }

    /** Forgets the saved session and opens the sign-in screen; the new account goes to the listener given. */
    public void changeAccount(Activity activity, XXYManagerListener.ChangeAccountListener listener) {
        mActivity = activity;
        listeners().setChangeAccountListener(listener);
        // Replaces the stored login listener with an adapter, so the sign-in screen's result goes
        // to changeAccountSuccess or changeAccountFail. The game's own login listener is not
        // called again until login sets it anew.
        listeners().setLoginListener(new XXYManagerListener.LoginListener() {
            @Override
            public void loginSuccess(String token, String uniId) {
                listener.changeAccountSuccess(token, uniId);
            }

            @Override
            public void loginFail(String msg) {
                listener.changeAccountFail(msg);
            }
        });
        // Blanks the saved "xytoken" and "xyuid", the session that sign-in would otherwise reuse.
        // These are the same keys logoutSuccess clears.
        PreferenceUtil.putString(mContext, "xytoken", "");
        PreferenceUtil.putString(mContext, "xyuid", "");
        hideGameTool();
        startScreen(XXYLoginActivity.class, null);
    }

    /** Opens the real-name screen for the signed-in user; the result goes to the listener given. */
    public void realNameAuth(Activity activity, XXYManagerListener.RealNameAuthListener listener) {
        mActivity = activity;
        listeners().setRealNameAuthListener(listener);
        // The saved "isrealname" step is set to "2" before the screen opens, because what follows
        // that screen depends on the step.
        PreferenceUtil.putString(mContext, "isrealname", "2");
        showRealNameAuth();
    }

    /** Opens the real-name screen; what follows it depends on the saved "isrealname" step. */
    public void showRealNameAuth() {
        // Opens from the kept activity, or from the application context with a new-task flag if no
        // activity was ever given.
        startScreen(XXYRealNameActivity.class, null);
    }

    /** Opens the small-account screen: the account chosen there enters the game. */
    public void smallToGame(Activity activity, XXYManagerListener.SmallToGameListener listener) {
        mActivity = activity;
        listeners().setSmallToGameListener(listener);
        startScreen(XXYSmallToGameActivity.class, null);
    }

    /** Shows the float button over the game; a click opens the user centre page. */
    public void showGameTool() {
        // The float window is shown over an activity, so without one the call does nothing.
        if (mActivity == null) {
            return;
        }
        // The callback is a static on FloatView, so it is set on every show and the last one set
        // wins.
        FloatView.onClickCallback = () -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", "游戏工具");
            // The token is read at click time, so the page opens for whoever is signed in then.
            // getBaseUrl always ends in "/", so "user/center" joins without a doubled or missing
            // slash.
            bundle.putString("url", AppConfig.getBaseUrl() + "user/center?token=" + AppConfig.getToken());
            startScreen(XXYWebActivity.class, bundle);
        };
        FloatWindowController.getInstance().show(mActivity);
    }

    public void hideGameTool() {
        FloatWindowController.getInstance().hideView(mActivity);
    }

    /** Tells the server the signed-in user is playing. */
    public void uploadOnline() {
        presenter().uploadOnline();
    }

    /**
     * Prefers the kept activity so the screen opens in the game's task.
     */
    private void startScreen(Class<?> screen, Bundle bundle) {
        Context context = mActivity != null ? mActivity : mContext;
        Intent intent = new Intent(context, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
        // added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A pay page closed: ask the server whether its order is paid. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayPageClosed(EventBusEvent<Object> event) {
        // Code 2 marks a closed pay page, and its data is taken as the order id; other codes are
        // ignored. String.valueOf turns null data into the text "null" instead of throwing.
        if (event.getCode() == 2) {
            presenter().queryOrder(String.valueOf(event.getData()));
        }
    }

    @Override
    public void initSdkSuccess(XXYInitBean initBean) {
        // Every server switch goes into AppConfig before the game is told, so a sign-in screen
        // opened from the success callback already sees the new settings.
        AppConfig.setDefaultLoginMode(initBean.getDefaultLoginMode());
        AppConfig.setRegSettingSecret(initBean.getRegSettingSecret());
        AppConfig.setIsOpenPhone(initBean.isOpenPhone());
        AppConfig.setIsOpenEmail(initBean.isOpenEmail());
        AppConfig.setIsOpenAccount(initBean.isOpenAccount());
        AppConfig.setIsOpenQQ(initBean.isOpenQQ());
        AppConfig.setIsOpenWeChat(initBean.isOpenWeChat());
        AppConfig.setIsOpenLocal(initBean.isOpenLocal());
        AppConfig.setIsOpenRegister(initBean.isOpenRegister());
        AppConfig.setIsOpenWeiBo(initBean.isOpenWeiBo());
        AppConfig.setIsOpenBox(initBean.isOpenBox());
        AppConfig.setIsOpenTryPlay(initBean.isOpenTryPlay());
        AppConfig.setIsOpenSecretManager(initBean.isOpenSecretManager());
        AppConfig.setIsOpenCustomer(initBean.isOpenCustomer());
        AppConfig.setIsOpenToGame(initBean.isOpenToGame());
        AppConfig.setUserAgreement(initBean.getUserAgreement());
        AppConfig.setPrivatePolicy(initBean.getPrivatePolicy());
        // Each result callback checks its listener for null, so a game that passed null simply
        // gets no answer.
        if (listeners().getInitSdkListener() != null) {
            // "200" is the code on every success; the init token goes along with it.
            listeners().getInitSdkListener().initSdkSuccess("200", initBean.getToken());
        }
    }

    @Override
    public void initSdkFail(String message) {
        if (listeners().getInitSdkListener() != null) {
            listeners().getInitSdkListener().initSdkFail(message);
        }
    }

    @Override
    public void createOrderSuccess(XXYOrderBean orderBean) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "支付");
        bundle.putString("url", orderBean.getPayUrl());
        // The pay page receives the order id as "orderId"; onPayPageClosed expects an order id
        // back in the close event's data.
        bundle.putString("orderId", orderBean.getOrderId());
        startScreen(XXYWebActivity.class, bundle);
    }

    @Override
    public void createOrderFail(String message) {
        if (listeners().getPayListener() != null) {
            listeners().getPayListener().payFail(message);
        }
    }

    @Override
    public void queryOrderSuccess(QueryOrderBean queryOrderBean) {
        XXYManagerListener.PayListener payListener = listeners().getPayListener();
        // Only status 1 counts as paid. Any other status is reported as payExit, while payFail
        // comes only from a failed create or query request.
        if (queryOrderBean.getStatus() == 1) {
            // a payment changes the balance: fetch the user again
            presenter().getUserInfo();
            if (payListener != null) {
                payListener.paySuccess();
            }
        } else if (payListener != null) {
            payListener.payExit();
        }
    }

    @Override
    public void queryOrderFail(String message) {
        if (listeners().getPayListener() != null) {
            listeners().getPayListener().payFail(message);
        }
    }

    @Override
    public void getUserInfoSuccess(XXYLoginBean xxyLoginBean) {
        // Only currency, integral and vip are copied into AppConfig, as coin, integral and
        // vipLevel; the rest of the user is dropped.
        AppConfig.setCoin(xxyLoginBean.getCurrency());
        AppConfig.setIntegral(xxyLoginBean.getIntegral());
        AppConfig.setVipLevel(xxyLoginBean.getVip());
    }

    @Override
    public void getUserInfoFail(String message) {
        // A failed refresh is only logged and reaches no listener.
        Log.e(TAG, "user info: " + message);
    }

    @Override
    public void updateRoleSuccess() {
        if (listeners().getUpdateRoleListener() != null) {
            listeners().getUpdateRoleListener().updateRoleSuccess();
        }
    }

    @Override
    public void updateRoleFail(String message) {
        if (listeners().getUpdateRoleListener() != null) {
            listeners().getUpdateRoleListener().updateRoleFail(message);
        }
    }

    @Override
    public void logoutSuccess() {
        // The session is cleared both in memory and in preferences, using the same keys
        // changeAccount blanks.
        AppConfig.setToken(null);
        AppConfig.setUid(null);
        AppConfig.setmUid(null);
        PreferenceUtil.putString(mContext, "xytoken", "");
        PreferenceUtil.putString(mContext, "xyuid", "");
        // The float window is reset with the kept activity before the game hears of the sign-out.
        FloatWindowController.getInstance().reset(mActivity);
        if (listeners().getExitLoginListener() != null) {
            listeners().getExitLoginListener().exitLoginSuccess();
        }
    }

    @Override
    public void logoutFail(String message) {
        if (listeners().getExitLoginListener() != null) {
            listeners().getExitLoginListener().exitLoginFail(message);
        }
    }
}
