package app.mvp.base;

/**
 * Holds the view this presenter reports to; callers such as GarnoToCallback check it for null.
 */
public abstract class BasePresenter<T extends MvpView> {
    public T view;
    public boolean attached = false;
}
