package mvp;

import android.app.Activity;
import android.os.Bundle;

import app.mvp.base.BasePresenter;
import app.mvp.base.PresenterHost;
import app.mvp.base.PresenterRegistry;

/**
 * Gives a fragment its presenter (M) and hands the presenter the fragment's view (T). The
 * presenter is kept in the host activity's PresenterRegistry under a key saved in the fragment's
 * state, so it outlives a rotation; without a PresenterHost it lives with the delegate only.
 */
public final class PresenterDelegate<T, M extends BasePresenter<T>> {

    private static final String KEY = "presenter_delegate_key";

    /** The presenter, null until onCreate (or the first getPresenter). */
    public M instance;

    /** The view handed to the presenter on attachView. */
    public T view;

    /** Whether the presenter is kept when the fragment is removed. */
    public boolean retained;

    private String key;
    private Class<M> modelClass;

    public void onCreate(Activity activity, Bundle bundle, Class<M> modelClass, boolean retained) {
        this.modelClass = modelClass;
        this.retained = retained;
        if (bundle != null) {
            key = bundle.getString(KEY);
        }
        if (key == null) {
            key = modelClass.getName() + "#" + System.identityHashCode(this);
        }
        if (activity instanceof PresenterHost) {
            PresenterRegistry registry = ((PresenterHost) activity).getRegistry();
            synchronized (registry) {
                @SuppressWarnings("unchecked")
                M kept = (M) registry.presenters.get(key);
                if (kept == null) {
                    kept = newPresenter();
                    registry.presenters.put(key, kept);
                }
                instance = kept;
            }
        } else {
            instance = newPresenter();
        }
    }

    private M newPresenter() {
        try {
            return modelClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create presenter " + modelClass.getName(), e);
        }
    }

    public M getPresenter() {
        if (instance == null && modelClass != null) {
            instance = newPresenter();
        }
        return instance;
    }

    public void setView(T view) {
        this.view = view;
    }

    /** Hands the presenter the given view. */
    public void attachView(T view) {
        this.view = view;
        attachView();
    }

    /** Hands the presenter the view set before, if any. */
    public void attachView() {
        if (view != null && getPresenter() != null) {
            getPresenter().attachView(view);
        }
    }

    /** Same as attachView(): the fragment is shown again. */
    public void start() {
        attachView();
    }

    public void detachView() {
        if (instance != null) {
            instance.detachView();
        }
        view = null;
    }

    public void destroyPresenter(Activity activity) {
        if (instance != null) {
            instance.detachView();
        }
        if (key != null && activity instanceof PresenterHost) {
            PresenterRegistry registry = ((PresenterHost) activity).getRegistry();
            synchronized (registry) {
                registry.presenters.remove(key);
            }
        }
        instance = null;
    }

    public void onSaveInstanceState(Bundle bundle) {
        if (key != null) {
            bundle.putString(KEY, key);
        }
    }
}
