package com.talvedor.sdk.presenter;

import com.talvedor.sdk.bean.XXYLoginBean;
import com.talvedor.sdk.view.XXYSdkView;

import io.reactivex.functions.Consumer;

/**
 * Passes fetched user info to the view's success callback.
 */
class XXYSdkPresenter$29 implements Consumer<XXYLoginBean> {
  final XXYSdkPresenter this$0;

  XXYSdkPresenter$29(XXYSdkPresenter this$0) {
    this.this$0 = this$0;
  }

  /**
   * Forwards the bean from the upstream call to the view without checking it.
   */
  @Override
  public void accept(XXYLoginBean xxyLoginBean) throws Exception {
    ((XXYSdkView)XXYSdkPresenter.access$2800(this.this$0)).getUserInfoSuccess(xxyLoginBean);
  }
}
