package org.talvedor.sdk.base.model;

/**
 * 登录参数。
 */
public class LoginModel {
}
