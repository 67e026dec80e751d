package com.talvedor.sdk.presenter;

import com.talvedor.sdk.base.BasePresenter;
import com.talvedor.sdk.model.XXYSdkModel;
import com.talvedor.sdk.rx.RxServerError;
import com.talvedor.sdk.view.ScreenView;

import io.reactivex.Observable;

/**
 * Presenter of the smaller SDK screens (register, forget password, secret guard, try-play, small
 * account, real name): runs one model call and reports it under the name given.
 */
public class ScreenPresenter extends BasePresenter<ScreenView, XXYSdkModel> {

    /**
     * what comes back unchanged in onSuccess and onFail, so one screen can tell its calls apart.
     * data is untyped and is cast by the screen.
     */
    public void call(String what, Observable<?> call) {
        call.subscribe(data -> mView.onSuccess(what, data),
                e -> mView.onFail(what, RxServerError.codeOf(e), e.getMessage()));
    }
}
