// Stand-in for the sboran channel SDK's order data.
package com.sboran.game.sdk.platform;

public class PayData {
    private float money, balance;
    private String productName, productDec, productId, currencyName, extInfo, serverId, serverName, roleId, roleName, roleLevel, roleVip, partyName;
    private int productCount, exchangeRate;

    public void setMoney(float v) { money = v; }
    public void setProductName(String v) { productName = v; }
    public void setProductDec(String v) { productDec = v; }
    public void setProductId(String v) { productId = v; }
    public void setProductCount(int v) { productCount = v; }
    public void setCurrencyName(String v) { currencyName = v; }
    public void setExchangeRate(int v) { exchangeRate = v; }
    public void setExtInfo(String v) { extInfo = v; }
    public void setServerId(String v) { serverId = v; }
    public void setServerName(String v) { serverName = v; }
    public void setRoleId(String v) { roleId = v; }
    public void setRoleName(String v) { roleName = v; }
    public void setRoleLevel(String v) { roleLevel = v; }
    public void setBalance(float v) { balance = v; }
    public void setRoleVip(String v) { roleVip = v; }
    public void setPartyName(String v) { partyName = v; }

    @Override
    public String toString() {
        return productCount + " x " + productName + " (" + productId + ") " + money + " " + currencyName + " for " + roleId;
    }
}
