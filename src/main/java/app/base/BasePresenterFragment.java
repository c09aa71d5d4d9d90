/*
 * Fragment base that adds a presenter, held in a PresenterDelegate, to BaseFragment's screen
 * helpers. The presenter is set up in onCreate from the subclass's presenter class and the retain
 * flag, and attached in onStart. It loses its view reference in onDestroyView and is destroyed
 * once the activity finishes or the fragment is removed without being retained. Views go into this
 * class's own cache, which the overridden find and clear methods use.
 */
package app.base;

import android.os.Bundle;
import android.view.View;

import app.mvp.base.BasePresenter;
import app.mvp.base.MvpView;
import mvp.PresenterDelegate;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BasePresenterFragment<T extends MvpView, M extends BasePresenter<T>> extends BaseFragment {
    /**
     * Backs the overridden findViewCached and clearViewCache. Ids that are not found are not
     * stored, so they are looked up again on each call.
     */
    public Map<Integer, View> viewCache2 = new LinkedHashMap<>();
    public final PresenterDelegate<T, M> presenter = new PresenterDelegate<>();

    public abstract Class<M> getModelClass();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, so the delegate gets the restored bundle with the host
        // activity already attached.
        presenter.onCreate(requireActivity(), bundle, getModelClass(), getRetainInstance());
    }

    @Override
    public void onDestroy() {
        PresenterDelegate<T, M> presenter = this.presenter;
        // The presenter is dropped when the activity finishes or the fragment is removed without being retained
        if (requireActivity().isFinishing() || (isRemoving() && !presenter.retained)) {
            presenter.destroyPresenter(requireActivity());
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        PresenterDelegate<T, M> presenter = this.presenter;
        if (presenter.instance != null) {
            // Clears the presenter's link to this fragment. Callbacks that check for a null view,
            // as MediaCallback does, then leave the screen alone.
            presenter.getPresenter().view = null;
            if (getActivity() != null && requireActivity().isFinishing()) {
                presenter.destroyPresenter(requireActivity());
            }
        }

        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView();
    }

    @Override
    public void onStop() {
        super.onStop();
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
            if (getView() != null) {
                view = getView().findViewById(id);
                if (view != null) {
                    viewCache2.put(id, view);
                }
            }
        }

        return view;
    }


    public final M getModel() {
        return presenter.getPresenter();
    }

    public final void setModel(T t) {
        presenter.setView(t);
    }

    /** Hands the presenter its view; results reach the screen only after this. */
    public void attachView(T view) {
        presenter.attachView(view);
    }
}
