package update;

import app.mvp.base.BasePresenter;

/** Presenter of an update; its answers reach the view through TaskDispatcher/ObserverDispatcher. */
public final class UpdatePresenter extends BasePresenter<UpdateView> {
}
