// Stand-in for the tellerel game SDK's logged-in player.
package com.tellerel.gamesdk.bean.info;

public class PlayerInfo {
    private final String playerId;
    private final String token;

    public PlayerInfo(String playerId, String token) {
        this.playerId = playerId;
        this.token = token;
    }

    public String getPlayerId() { return playerId; }
    public String getToken() { return token; }
}
