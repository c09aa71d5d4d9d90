package app.base;

import android.os.Bundle;
import android.view.View;

import app.mvp.base.BasePresenter;
import app.mvp.base.MvpView;
import mvp.PresenterDelegate;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps its own cache, viewCache2. Both clearViewCache and findViewCached are overridden, so the
 * inherited viewCache stays unused here.
 */
public abstract class BasePresenterFragment<T extends MvpView, M extends BasePresenter<T>> extends BaseFragment {
    public Map<Integer, View> viewCache2 = new LinkedHashMap<>();
    public final PresenterDelegate<T, M> presenter = new PresenterDelegate<>();

    public abstract Class<M> getModelClass();

    @Override
    public void D3(Bundle bundle) {
        super.D3(bundle);
        presenter.onCreate(Y3(), bundle, getModelClass(), B);
    }

    @Override
    public void F3() {
        PresenterDelegate<T, M> presenter = this.presenter;
        // The presenter is dropped when the activity finishes or the fragment is removed without being retained
        if (Y3().isFinishing() || (H && !presenter.retained)) {
            presenter.destroyPresenter(Y3());
        }
        Z = true;
    }

    @Override
    public void G3() {
        PresenterDelegate<T, M> presenter = this.presenter;
        if (presenter.instance != null) {
            // The view reference is cleared whenever a presenter exists, even when the presenter
            // itself is kept.
            presenter.getPresenter().view = null;
            if (t() != null && Y3().isFinishing()) {
                presenter.destroyPresenter(Y3());
            }
        }

        super.G3();
        // clearViewCache resolves to the override below, so this clears viewCache2.
        clearViewCache();
    }

    @Override
    public void O3() {
        Z = true;
        presenter.attachView();
    }

    @Override
    public void P3() {
        Z = true;
        PresenterDelegate<T, M> presenter = this.presenter;
        if (presenter.instance != null) {
            presenter.getPresenter();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        presenter.onSaveInstanceState(bundle);
    }

    @Override
    public void clearViewCache() {
        viewCache2.clear();
    }

    @Override
    public View findViewCached(int id) {

        View view = viewCache2.get(id);

        if (view == null) {
            if (b0 != null) {
                view = b0.findViewById(id);
                if (view != null) {
                    viewCache2.put(id, view);
                }
            }
        }

        return view;
    }


    /**
     * Returns the presenter held by the delegate, not a separate model object.
     */
    public final M getModel() {
        return presenter.getPresenter();
    }

    public final void setModel(T t) {
        presenter.setView(t);
    }
}
