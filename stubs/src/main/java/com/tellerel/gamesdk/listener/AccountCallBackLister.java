// Stand-in for the tellerel game SDK's account event callback.
package com.tellerel.gamesdk.listener;

import com.tellerel.gamesdk.bean.info.AccountEventResultInfo;

public interface AccountCallBackLister {
    void onAccountEventCallBack(AccountEventResultInfo info);
}
