package au.com.dortelio.mvvm.base;

import android.os.Bundle;

import java.util.HashMap;

import app.mvp.base.BasePresenter;
import app.mvp.base.PresenterRegistry;

/**
 * Base of the screens that keep a presenter (V is the view the presenter reports to, P the
 * presenter). The presenter is made from getViewModelClass on first use and kept in the
 * activity's PresenterRegistry under its class name, so it outlives a rotation. The views are set
 * up in initView, which runs from initData after the layout and toolbar are in place.
 * (Java, so Kotlin subclasses can read the presenter both as viewModel and getViewModel().)
 */
public abstract class BaseViewModelActivity<V, P extends BasePresenter<V>> extends BaseActivity {

    public abstract Class<P> getViewModelClass();

    /** The presenter of this screen. */
    @SuppressWarnings("unchecked")
    public P getViewModel() {
        Class<P> presenterClass = getViewModelClass();
        PresenterRegistry registry = getRegistry();
        synchronized (registry) {
            HashMap<String, BasePresenter<?>> presenters = registry.presenters;
            BasePresenter<?> presenter = presenters.get(presenterClass.getName());
            if (presenter == null) {
                try {
                    presenter = presenterClass.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot create presenter " + presenterClass.getName(), e);
                }
                presenters.put(presenterClass.getName(), presenter);
            }
            return (P) presenter;
        }
    }

    /** The screen's views are set up here. */
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    /** Hands the presenter its view; results reach the screen only after this. */
    public void attachView(V view) {
        getViewModel().attachView(view);
    }

    public void showLoading() {
        showProgressDialog();
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    public void showError(String message) {
        if (message != null) {
            showToast(message);
        }
    }

    public void showMessageRes(int res) {
        showToastResource(res);
    }

    @Override
    protected void onDestroy() {
        // The view goes with the activity; a retained presenter gets the new one on attachView.
        BasePresenter<?> presenter = getRegistry().presenters.get(getViewModelClass().getName());
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
