package listing;

import app.mvp.base.BasePresenter;

/** Presenter of a listing; its answers reach the view through TaskDispatcher/ObserverDispatcher. */
public final class ListingPresenter extends BasePresenter<ListingView> {
}
