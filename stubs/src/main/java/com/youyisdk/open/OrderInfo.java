// Stand-in for the youyi channel SDK's order.
package com.youyisdk.open;

public class OrderInfo {
    private double amount;
    private String productName, productDesc, serverName, gameServerId, roleName, roleId, roleLevel, extraParam, extendInfo;

    public void setAmount(double v) { amount = v; }
    public void setProductName(String v) { productName = v; }
    public void setProductDesc(String v) { productDesc = v; }
    public void setServerName(String v) { serverName = v; }
    public void setGameServerId(String v) { gameServerId = v; }
    public void setRoleName(String v) { roleName = v; }
    public void setRoleId(String v) { roleId = v; }
    public void setRoleLevel(String v) { roleLevel = v; }
    public void setExtra_param(String v) { extraParam = v; }
    public void setExtendInfo(String v) { extendInfo = v; }

    public double getAmount() { return amount; }

    @Override
    public String toString() {
        return productName + " " + amount + " for " + roleId + "@" + gameServerId + " (" + extraParam + ")";
    }
}
