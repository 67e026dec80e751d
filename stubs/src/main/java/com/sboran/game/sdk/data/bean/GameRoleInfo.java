// Stand-in for the sboran channel SDK's role report.
package com.sboran.game.sdk.data.bean;

public class GameRoleInfo {
    private String serverId, serverName, roleId, roleName, roleLevel, roleVip, reincarnation, fightingCapacity, partyName;
    private long roleCTime;
    private float balance;
    private int uploadType;

    public void setServerId(String v) { serverId = v; }
    public void setServerName(String v) { serverName = v; }
    public void setRoleId(String v) { roleId = v; }
    public void setRoleName(String v) { roleName = v; }
    public void setRoleLevel(String v) { roleLevel = v; }
    public void setRoleCTime(long v) { roleCTime = v; }
    public void setBalance(float v) { balance = v; }
    public void setRoleVip(String v) { roleVip = v; }
    public void setReincarnation(String v) { reincarnation = v; }
    public void setFightingCapacity(String v) { fightingCapacity = v; }
    public void setPartyName(String v) { partyName = v; }
    public void setUploadType(int v) { uploadType = v; }

    public String getRoleId() { return roleId; }

    @Override
    public String toString() {
        return "role " + roleId + " " + roleName + " lv" + roleLevel + " server " + serverId + " type " + uploadType;
    }
}
