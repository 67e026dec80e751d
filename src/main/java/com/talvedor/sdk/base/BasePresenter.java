package com.talvedor.sdk.base;

/**
 * Presenter of the SDK's MVP parts: it calls the model and reports to the view.
 */
public abstract class BasePresenter<V, M> {
    protected V mView;
    protected M mModel;

    /**
     * Until this runs, mView and mModel are null.
     */
    public void setVM(V view, M model) {
        this.mView = view;
        this.mModel = model;
    }
}
