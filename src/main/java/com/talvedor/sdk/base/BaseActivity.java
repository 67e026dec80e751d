/*
 * The base every SDK screen extends. onCreate first registers the screen with BaseAppManager and
 * sets its layout. It then builds the presenter and model by reflection from the subclass's type
 * arguments, links them, and calls initView and initData in that order. onDestroy unregisters the
 * screen, so BaseAppManager.clear finishes only screens still open. The remaining helpers start
 * other screens with optional extras and style the window.
 */
package com.talvedor.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.talvedor.sdk.utils.MResource;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the SDK screens: makes the presenter P and model M named by the subclass, joins them to the
 * screen (its view), then runs initLayoutId, initView and initData.
 */
public abstract class BaseActivity<P extends BasePresenter, M> extends Activity implements View.OnClickListener {

    public P mPresenter;
    public M mModel;
    protected Context mContext;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // MResource is ready before initLayoutId runs, so a subclass can look its layout up
        // through it.
        MResource.init(this);
        BaseAppManager.getInstance().addActivity(this);
        setContentView(initLayoutId());
        // Presenter and model are built after setContentView but before initView, so initView and
        // initData can use both.
        mPresenter = (P) newTypeArgument(0);
        mModel = (M) newTypeArgument(1);
        // A screen whose first type argument is not a concrete class gets a null presenter and no
        // setVM call.
        if (mPresenter != null) {
            mPresenter.setVM(this, mModel);
        }
        initView();
        initData();
    }

    /**
     * Reads the type arguments of the class that directly extends BaseActivity; index 0 is P and 1
     * is M. For a screen declared as extends BaseActivity<APresenter, AModel>, index 0 gives a new
     * APresenter and index 1 a new AModel.
     */
    private Object newTypeArgument(int index) {
        Class<?> c = getClass();
        // Starting at the runtime class lets a screen extend an intermediate subclass; the loop
        // stops at the class whose direct parent is BaseActivity.
        while (c.getSuperclass() != BaseActivity.class) {
            c = c.getSuperclass();
        }
        Type type = c.getGenericSuperclass();
        // A raw BaseActivity parent has no type arguments, so both lookups give null.
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
        // Type variables, parameterised types, abstract classes and interfaces can't be built
        // directly, so they give null as well.
        if (!(arg instanceof Class) || Modifier.isAbstract(((Class<?>) arg).getModifiers())) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor. A missing, inaccessible or throwing one
            // is rethrown as IllegalStateException, which fails onCreate.
            return ((Class<?>) arg).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected abstract int initLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onClick(View v) {
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        readyGoForResult(clazz, requestCode, null);
    }

    /**
     * The result returns to this screen's onActivityResult with requestCode.
     */
    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /** SDK screens float centred over the game, as a dialog does. */
    protected void initWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // FLAG_DIM_BEHIND, added below, is what makes dimAmount apply; 0.5 darkens what lies
        // behind the window by half.
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /** Status bar colour; dark asks for dark status-bar icons on a light colour. */
    protected void initStatusColor(int color, boolean dark) {
        getWindow().setStatusBarColor(color);
        View decor = getWindow().getDecorView();
        // Either branch replaces every system UI flag on the decor view, so flags set earlier are
        // dropped; 0 leaves none set.
        decor.setSystemUiVisibility(dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once removed, BaseAppManager no longer holds this destroyed screen or finishes it on
        // exit.
        BaseAppManager.getInstance().removeActivity(this);
    }
}
