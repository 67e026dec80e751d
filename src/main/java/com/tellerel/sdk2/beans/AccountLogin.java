/*
 * Holds a login answer in public fields; unset fields stay null or 0.
 */
package com.tellerel.sdk2.beans;

public class AccountLogin {
    public String token;
    public String login_uid;
    public String user_name;
    public String passwd;// 游客账号的密码
    public int idcard_verify;// 1 已实名
    public int small_num;// 小号数量
}
