/*
 * Optional permission-result hook; PolyGameSdk boxes the int grant results into Integer before
 * calling it.
 */
package org.talvedor.sdk.base.inter;

/**
 * 需要权限申请结果的渠道实现此接口。
 */
public interface IActivityOnRequestPermissionsResult {

    void onRequestPermissionsResult(Integer requestCode, String[] permissions, Integer[] grantResults);
}
