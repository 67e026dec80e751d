package com.talvedor.sdk.presenter;

import com.talvedor.sdk.rx.RxServerError;
import com.talvedor.sdk.view.XXYSdkView;

/**
 * Passes a user info error to the view as its message text.
 */
class XXYSdkPresenter$30 extends RxServerError {
  final XXYSdkPresenter this$0;

  XXYSdkPresenter$30(XXYSdkPresenter this$0) {
  	super();
    this.this$0 = this$0;
  }

  /**
   * The message from getMessage may be null, and it is passed on unchanged.
   */
  @Override
  public void onError(Throwable throwable) {
    ((XXYSdkView)XXYSdkPresenter.access$2900(this.this$0)).getUserInfoFail(throwable.getMessage());
  }
}
