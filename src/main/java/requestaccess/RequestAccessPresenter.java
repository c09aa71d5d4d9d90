package requestaccess;

import app.mvp.base.BasePresenter;

/** Holds the request-access page; preview ClickDispatcher kind 8 sends the request. */
public final class RequestAccessPresenter extends BasePresenter<RequestAccessView> {
}
