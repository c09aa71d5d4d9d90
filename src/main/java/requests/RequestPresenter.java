package requests;

import app.mvp.base.BasePresenter;

/** Presenter of a request; its answers reach the view through TaskDispatcher/ObserverDispatcher. */
public final class RequestPresenter extends BasePresenter<RequestView> {
}
