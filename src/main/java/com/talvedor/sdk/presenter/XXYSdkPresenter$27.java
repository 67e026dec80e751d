package com.talvedor.sdk.presenter;

import com.talvedor.sdk.bean.QueryOrderBean;
import com.talvedor.sdk.view.XXYSdkView;

import io.reactivex.functions.Consumer;

/**
 * Passes a successful order query result to the view.
 */
class XXYSdkPresenter$27 implements Consumer<QueryOrderBean> {
  final XXYSdkPresenter this$0;

  XXYSdkPresenter$27(XXYSdkPresenter this$0) {
    this.this$0 = this$0;
  }

  /**
   * The view comes from the presenter through a synthetic accessor and is cast to XXYSdkView.
   */
  @Override
  public void accept(QueryOrderBean queryOrderBean) throws Exception {
    ((XXYSdkView)XXYSdkPresenter.access$2600(this.this$0)).queryOrderSuccess(queryOrderBean);
  }
}
