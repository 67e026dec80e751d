/*
 * Role data passed from the game through PolyGameSdk to the adapter's role calls. The youyi
 * adapter reads only serverId, serverName, roleId, roleName and roleLevel. Every field is a
 * String, so numbers such as levels arrive as text.
 */
package org.talvedor.sdk.base.model;

/**
 * 角色参数。
 */
public class RoleModel {
    public String uid;
    public String serverId;
    public String serverName;
    public String vipLevel;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String roleData;
    public String roleCreateTime;
    public String roleLastMoney;
    public String conversion;
    public String fighting;
    public String experience;
    public String gender;
    public String coins;
    public String professionId;
    public String profession;
    public String partyId;
    public String partyName;
    public String partyLevel;
    public String partyRoleId;
    public String partyRoleName;
    public String fortLevel;
    public String petLevel;
}
