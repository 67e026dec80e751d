/*
 * Optional Application-level hooks. PolyGameSdk forwards attachBaseContext right after picking the
 * adapter, and forwards onCreateApplication afterwards.
 */
package org.talvedor.sdk.base.inter;

import android.app.Application;
import android.content.Context;

/**
 * 需要 Application 回调的渠道实现此接口。
 */
public interface IApplication {

    void onCreateApplication(Application application);

    void attachBaseContext(Application application, Context context);
}
