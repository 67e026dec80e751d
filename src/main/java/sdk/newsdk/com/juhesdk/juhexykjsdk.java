/*
 * Game-facing entry. It stores pid and gid in Bean, wraps the game's listener so a login result
 * becomes a JuheLoginback, and forwards to PolyGameSdk. isAuthorized is read on every call, so the
 * same init call either starts authorization or initialises the channel. Each call builds a new
 * wrapper, which replaces the previous listener in PolyGameSdk.
 */
package sdk.newsdk.com.juhesdk;

import android.app.Activity;

import java.util.Map;

import org.talvedor.sdk.base.Bean;
import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.util.CallbackCode;
import org.talvedor.sdk.poly.PolyGameSdk;

import sdk.newsdk.com.juhesdk.model.JuheIninModel;
import sdk.newsdk.com.juhesdk.model.JuheLoginback;

/**
 * 聚合SDK入口：第一次 init 先做渠道的隐私授权，授权成功后再调用 init 才初始化渠道。
 */
public class juhexykjsdk {
    private static juhexykjsdk instance;
    private Activity mActivity;

    public static synchronized juhexykjsdk getInstance(Activity activity) {
        if (instance == null) {
            instance = new juhexykjsdk();
        }
        // The Activity is replaced on every getInstance call, so init uses the one from the latest
        // call.
        instance.mActivity = activity;
        return instance;
    }

    public void init(JuheIninModel model, final JuheXinyouListener listener) {
        // Set before any server request, because PolyGameSdk sends pid and gid in every form.
        Bean.BeanPid = model.getXy_pid();
        Bean.BeanGid = model.getXy_gid();
        PolyListener toGame = new PolyListener() {
            @Override
            public void onSuccess(int code, Object data) {
                // 登录结果以 JuheLoginback 交给游戏，uid 为聚合服务器校验后给出的 uid
                if (code == CallbackCode.CallBack_Login && data instanceof Map) {
                    // uid is read from the server's string map; a missing key becomes the text
                    // "null".
                    data = new JuheLoginback(String.valueOf(((Map<?, ?>) data).get("uid")));
                }
                listener.onSuccess(code, data);
            }
        };
        PolyGameSdk sdk = PolyGameSdk.getInstance();
        if (sdk.isAuthorized()) {
            sdk.init(mActivity, toGame);
        } else {
            sdk.privateauthorization(mActivity, toGame);
        }
    }
}
