package status;

import app.mvp.base.BasePresenter;

/** Presenter of a status change; its answers reach the view through TaskDispatcher/ObserverDispatcher. */
public final class StatusPresenter extends BasePresenter<StatusView> {
}
