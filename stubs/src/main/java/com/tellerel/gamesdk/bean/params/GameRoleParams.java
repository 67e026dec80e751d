// Stand-in for the tellerel game SDK's role report.
package com.tellerel.gamesdk.bean.params;

public class GameRoleParams {
    private int reportId;
    private String roleId, roleName, roleLevel, power, serverId, serverName;

    public void setReportId(int v) { reportId = v; }
    public void setRoleId(String v) { roleId = v; }
    public void setRoleName(String v) { roleName = v; }
    public void setRoleLevel(String v) { roleLevel = v; }
    public void setPower(String v) { power = v; }
    public void setServerId(String v) { serverId = v; }
    public void setServerName(String v) { serverName = v; }

    @Override
    public String toString() {
        return "report " + reportId + ": " + roleId + " " + roleName + " lv" + roleLevel + " power " + power + " @" + serverId;
    }
}
