// Stand-in for the bbbtgo super SDK's order.
package com.bbbtgo.supersdk.common.bean;

public class PayInfoBean {
    private int price;
    private String orderId, serverId, serverName, roleId, roleName, roleLevel, productId, productName, ext1;

    public void setPrice(int v) { price = v; }
    public void setOrderId(String v) { orderId = v; }
    public void setServerId(String v) { serverId = v; }
    public void setServerName(String v) { serverName = v; }
    public void setRoleId(String v) { roleId = v; }
    public void setRoleName(String v) { roleName = v; }
    public void setRoleLevel(String v) { roleLevel = v; }
    public void setProductId(String v) { productId = v; }
    public void setProductName(String v) { productName = v; }
    public void setExt1(String v) { ext1 = v; }

    public int getPrice() { return price; }

    @Override
    public String toString() {
        return orderId + ": " + productName + " " + price + " for " + roleId + "@" + serverId;
    }
}
