// Stand-in for the tellerel game SDK's order.
package com.tellerel.gamesdk.bean.params;

public class PayParams {
    private String productName, productDesc, productId, money, roleID, roleName, roleLevel, serverID, serverName, notifyUrl, extension, gorder;

    public void setProductName(String v) { productName = v; }
    public void setProductDesc(String v) { productDesc = v; }
    public void setProductId(String v) { productId = v; }
    public void setMoney(String v) { money = v; }
    public void setRoleID(String v) { roleID = v; }
    public void setRoleName(String v) { roleName = v; }
    public void setRoleLevel(String v) { roleLevel = v; }
    public void setServerID(String v) { serverID = v; }
    public void setServerName(String v) { serverName = v; }
    public void setNotifyUrl(String v) { notifyUrl = v; }
    public void setExtension(String v) { extension = v; }
    public void setGorder(String v) { gorder = v; }

    public String getGorder() { return gorder; }

    @Override
    public String toString() {
        return gorder + ": " + productName + " " + money + " for " + roleID + "@" + serverID;
    }
}
