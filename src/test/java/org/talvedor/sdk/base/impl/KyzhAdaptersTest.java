/*
 * Runs the channel adapters built on the Kyzh SDK through init, login, role reports, charges,
 * relogin, permission logging and exit, against the KyzhServer held by KyzhSupport. Callbacks are
 * recorded by ChannelTestSupport's listener, and results that depend on the network are awaited on
 * the main looper. Accounts saved under SPUtils.KYZH_UID make later logins run without the login
 * screen. The Kyzh side is stopped after each test.
 */
package org.talvedor.sdk.base.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.talvedor.sdk.base.impl.ChannelTestSupport.*;

import android.os.Bundle;

import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.init.KyzhSupport;
import com.tellerel.sdk2.login.KyzhLoginActivity;
import com.tellerel.sdk2.utils.SPUtils;

import app.sdk.core.config.AppConfig2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.util.CallbackCode;

import stubs.server.KyzhServer;

/** The adapters on the Kyzh SDK (BingYue, ZhuoYue and its templates, ChuangYou/9Ai) against the Kyzh stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KyzhAdaptersTest {
    private final KyzhSupport k = new KyzhSupport();
    private final ChannelTestSupport t = new ChannelTestSupport();
    /**
     * Key, value pairs for ChannelTestSupport.init.
     */
    private static final String[] KEYS = {"APP_ID", "1001", "LOGIN_KEY", "login-key", "PAY_KEY", "pay-key"};

    @After
    public void stop() {
        k.stop();
    }

    /** Saves an account for the next auto login and returns it. */
    private KyzhServer.Account savedAccount() {
        // addAccount with verified set to true gives the account a first small account, and saving
        // that uid is what makes the next login automatic.
        KyzhServer.Account small = k.server.addAccount("erin", "pw", true).smalls.get(0);
        new SPUtils(t.activity).putString(SPUtils.KYZH_UID, small.uid);
        return small;
    }

    @Test
    public void bingYueJobs() throws Exception {
        SdkImplBingYue impl = new SdkImplBingYue();
        // An empty InitModel fails at once, so t.last() can be read without waiting.
        impl.init(t.activity, new InitModel(), t.listener);
        assertEquals(CallbackCode.CallBack_StartFail, t.last());
        impl.init(t.activity, init(KEYS), t.listener);
        t.await(CallbackCode.CallBack_Start);

        KyzhServer.Account small = savedAccount();
        // With a saved uid, login finishes without the screen and reports the small account's uid.
        impl.login(t.activity, null);
        t.await(CallbackCode.CallBack_Login);
        assertEquals(small.uid, t.lastMap().get("uid"));

        impl.roleUpgrade(t.activity, role("1"));
        t.await(CallbackCode.CallBack_Role);
        assertEquals("hero", small.roles.get(0).get("role_name"));

        // The order reaches the server with charid r1, the role id, but the callback is still
        // CallBack_PayFail.
        impl.charge(t.activity, pay(), json("cpOrderId", "cp1", "serverId", "1", "amount", "6", "extinfo", "x"));
        t.await(CallbackCode.CallBack_PayFail);
        assertEquals("r1", k.server.orders.get(0).get("charid"));
        // Without extinfo, no order is sent and a second CallBack_PayFail follows, so the count of
        // PayFail is 2.
        impl.charge(t.activity, pay(), json("cpOrderId", "cp1", "serverId", "1", "amount", "6"));
        assertEquals("a missing key orders nothing", 1, k.server.orders.size());
        assertEquals("and fails the payment", 2, t.codes.stream().filter(c -> c == CallbackCode.CallBack_PayFail).count());

        // The first reLogin reports CallBack_LoginExit, and a second one straight after reports
        // CallBack_LoginExitFail.
        impl.reLogin(t.activity, null);
        assertEquals(CallbackCode.CallBack_LoginExit, t.last());
        impl.reLogin(t.activity, null);
        assertEquals(CallbackCode.CallBack_LoginExitFail, t.last());

        ShadowLog.clear();
        // The result arrives as Integer[] and is logged under the tag wsdk as "permission <code>
        // <name> = <result>".
        impl.onRequestPermissionsResult(3, new String[]{"android.permission.CAMERA"}, new Integer[]{0});
        assertEquals("permission 3 android.permission.CAMERA = 0", ShadowLog.getLogsForTag("wsdk").get(0).msg);

        impl.showExitView(t.activity);
        clickDialog(OK);
        assertTrue(t.activity.isFinishing());
    }

    @Test
    public void zhuoYueTemplatesAndTheirPayKeys() throws Exception {
        SdkImplZhuoYue template = new SdkImplJiGuang();
        template.init(t.activity, init(KEYS), t.listener);
        t.await(CallbackCode.CallBack_Start);
        // Template login opens KyzhLoginActivity; calling the account listener's success then
        // reports the uid it is given.
        template.login(t.activity, null);
        assertEquals(KyzhLoginActivity.class.getName(),
                shadowOf(t.activity).getNextStartedActivity().getComponent().getClassName());
        KyzhLib.accountListener.success("tok", "u1");
        assertEquals("u1", t.lastMap().get("uid"));

        KyzhServer.Account small = savedAccount();
        // Auto login with the saved uid runs asynchronously, so the test waits for AppConfig2.uid
        // to become the small account's uid.
        KyzhLib.startLogin(true, k.calls);
        KyzhSupport.await(() -> small.uid.equals(AppConfig2.uid));

        // Each template reads its fields under its own keys, such as charid versus Charid. The
        // wait below expects three orders from four charges, and these are the JiGuang,
        // NanTong92Wan and TuWei orders in call order, with none from FengLin, whose JSON has no
        // charid key.
        template.charge(t.activity, pay(), json("cporderid", "a", "serverid", "1", "pay_money", "6", "extinfo", "x", "charid", "c1"));
        new SdkImplNanTong92Wan().charge(t.activity, pay(), json("cpOrderId", "b", "serverId", "1", "amount", "6", "extinfo", "x", "Charid", "c2"));
        new SdkImplFengLin().charge(t.activity, pay(), json("cpOrderId", "c", "serverId", "1", "amount", "6", "extinfo", "x"));
        SdkImplTuWeiLiuWangLuo tuWei = new SdkImplTuWeiLiuWangLuo();
        tuWei.charge(t.activity, pay(), json("appId", "1001", "payKey", "pay-key", "gameName", "g",
                "gameAreaService", "s9", "orderAmount", "6", "gameOrder", "d"));
        // The role report goes to the saved small account; the wait also covers it through
        // small.roles.size() == 1.
        tuWei.roleLogin(t.activity, role("1"));
        KyzhSupport.await(() -> k.server.orders.size() == 3 && small.roles.size() == 1);
        assertEquals("c1", k.server.orders.get(0).get("charid"));
        assertEquals("c2", k.server.orders.get(1).get("charid"));
        assertEquals("s9", k.server.orders.get(2).get("serverid"));
    }

    @Test
    public void nineAiInitsFromMetaDataAndChuangYouLogsIn() throws Exception {
        SdkImplChuangYou chuangYou = new SdkImplChuangYou();
        chuangYou.init(t.activity, new InitModel(), t.listener);
        chuangYou.login(t.activity, null);
        // An empty InitModel leaves login failing at once.
        assertEquals(CallbackCode.CallBack_LoginFail, t.last());

        Bundle meta = new Bundle();
        meta.putString("APP_ID", "1002");
        meta.putString("LOGIN_KEY", "meta-key");
        // The meta-data is placed on the package's applicationInfo before init, and SdkImpl9Ai,
        // given a null model, takes APP_ID and LOGIN_KEY from there.
        shadowOf(t.activity.getPackageManager()).getInternalMutablePackageInfo(t.activity.getPackageName())
                .applicationInfo.metaData = meta;
        SdkImpl9Ai nineAi = new SdkImpl9Ai();
        KyzhServer.Account small = savedAccount();
        // Login is started from inside the init success callback instead of after init returns.
        t.onInit = () -> nineAi.login(t.activity, null);
        nineAi.init(t.activity, null, t.listener);
        assertEquals("1002", nineAi.appId);
        assertEquals("meta-key", AppConfig2.appSecret);
        t.await(CallbackCode.CallBack_Login);
        assertEquals(small.uid, t.lastMap().get("uid"));
    }
}
