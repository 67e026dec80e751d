// Stand-in for the tellerel game SDK's SDKAPI: login makes its own ids, pay answers unpaid unless a test sets paid.
package com.tellerel.gamesdk.api;

import android.app.Activity;
import android.util.Log;

import com.tellerel.gamesdk.GameInfoSetting;
import com.tellerel.gamesdk.bean.info.AccountEventResultInfo;
import com.tellerel.gamesdk.bean.info.PlayerInfo;
import com.tellerel.gamesdk.bean.params.GameRoleParams;
import com.tellerel.gamesdk.bean.params.PayParams;
import com.tellerel.gamesdk.listener.AccountCallBackLister;
import com.tellerel.gamesdk.listener.InitCallBackLister;
import com.tellerel.gamesdk.listener.PurchaseCallBackListener;

import stubs.sdk.ChannelStubUi;

public class SDKAPI {
    private static final SDKAPI INSTANCE = new SDKAPI();

    private GameInfoSetting setting;
    private AccountCallBackLister accountListener;
    private PlayerInfo player;
    private int logins;

    public static SDKAPI getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, GameInfoSetting setting, AccountCallBackLister accountListener, InitCallBackLister listener) {
        this.accountListener = accountListener;
        if (setting.isComplete()) {
            this.setting = setting;
            listener.onSuccess();
        } else {
            this.setting = null;
            listener.onFailure(-1, "app id or login key missing");
        }
    }

    /** 1000 login, 1003 login again with the remembered player, 1001 before a good init. */
    public void login(Activity activity) {
        if (setting == null) {
            accountListener.onAccountEventCallBack(new AccountEventResultInfo(1001, null));
            return;
        }
        int event = player == null ? 1000 : 1003;
        logins++;
        String id = player == null ? "th" + (setting.appId + logins).hashCode() : player.getPlayerId();
        player = new PlayerInfo(id, Integer.toHexString((id + logins + setting.loginKey).hashCode()));
        accountListener.onAccountEventCallBack(new AccountEventResultInfo(event, player));
    }

    public void pay(Activity activity, PayParams params, PurchaseCallBackListener listener) {
        Log.d("tellerel-gamesdk", "pay " + params);
        listener.onOrderId(params.getGorder());
        if (player != null && ChannelStubUi.isPaid()) {
            listener.onSuccess();
        } else {
            listener.onFailure(player == null ? 1 : 2, player == null ? "not logged in" : "unpaid");
        }
        listener.onComplete();
    }

    public void submitRoleInfo(Activity activity, GameRoleParams params) {
        Log.d("tellerel-gamesdk", "submit " + params);
    }
}
