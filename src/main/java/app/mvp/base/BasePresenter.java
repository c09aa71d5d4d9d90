package app.mvp.base;

/**
 * Holds the view this presenter reports to; callers such as GarnoToCallback check it for null.
 */
public abstract class BasePresenter<T> {
    public T view;
    public boolean attached = false;

    public void attachView(T view) {
        this.view = view;
        this.attached = true;
    }

    public void detachView() {
        this.view = null;
        this.attached = false;
    }
}
