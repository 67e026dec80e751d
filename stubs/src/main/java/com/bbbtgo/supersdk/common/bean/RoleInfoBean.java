// Stand-in for the bbbtgo super SDK's role.
package com.bbbtgo.supersdk.common.bean;

public class RoleInfoBean {
    private String roleId, roleName, roleLevel, serverId, rolePower, serverName;

    public void setRoleId(String v) { roleId = v; }
    public void setRoleName(String v) { roleName = v; }
    public void setRoleLevel(String v) { roleLevel = v; }
    public void setServerId(String v) { serverId = v; }
    public void setRolePower(String v) { rolePower = v; }
    public void setServerName(String v) { serverName = v; }

    @Override
    public String toString() {
        return roleId + " " + roleName + " lv" + roleLevel + " @" + serverId;
    }
}
