package com.talvedor.sdk.presenter;

import com.talvedor.sdk.rx.RxServerError;
import com.talvedor.sdk.view.XXYSdkView;

/**
 * Passes an order query error to the view as its message text.
 */
class XXYSdkPresenter$28 extends RxServerError {
  final XXYSdkPresenter this$0;

  XXYSdkPresenter$28(XXYSdkPresenter this$0) {
  	super();
    this.this$0 = this$0;
  }

  /**
   * The message from getMessage may be null, and it is passed on unchanged.
   */
  @Override
  public void onError(Throwable throwable) {
    ((XXYSdkView)XXYSdkPresenter.access$2700(this.this$0)).queryOrderFail(throwable.getMessage());
  }
}
