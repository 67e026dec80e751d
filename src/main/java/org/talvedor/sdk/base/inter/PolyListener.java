package org.talvedor.sdk.base.inter;

/**
 * 聚合回调：每个结果（成功或失败）都经 onSuccess 送回，code 取 CallbackCode 中的值。
 */
public interface PolyListener {
    /**
     * May be called on any thread; PolyGameSdk moves handling to main.
     */
    void onSuccess(int code, Object data);
}
