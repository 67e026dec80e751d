// Stand-in for the tellerel game SDK's account event (1000 login, 1001 login failed, 1003 auto login, ...).
package com.tellerel.gamesdk.bean.info;

public class AccountEventResultInfo {
    private final int eventType;
    private final PlayerInfo playerInfo;

    public AccountEventResultInfo(int eventType, PlayerInfo playerInfo) {
        this.eventType = eventType;
        this.playerInfo = playerInfo;
    }

    public int getEventType() { return eventType; }
    public PlayerInfo getPlayerInfo() { return playerInfo; }
}
