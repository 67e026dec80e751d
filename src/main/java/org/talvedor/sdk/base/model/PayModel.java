/*
 * Order data from the game. PolyGameSdk posts every field as text, so a null field is sent as the
 * string "null".
 */
package org.talvedor.sdk.base.model;

/**
 * 支付参数。
 */
public class PayModel {
    public String uid;
    public String orderId;
    public int amount;
    public int rate;
    public String serverId;
    public String serverName;
    public String productId;
    public String productName;
    public String productDes;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String roleLastMoney;
    public String callbackURL;
    public String extra;
    public String curCode;
}
