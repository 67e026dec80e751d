/*
 * Callback that receives a list of ServerInfo entries.
 */
package com.tellerel.sdk2.listener;

import com.tellerel.sdk2.beans.ServerInfo;

import java.util.ArrayList;

public interface ServerInfoListener {
    void getServer(ArrayList<ServerInfo> serverInfoArrayList);
}
