package feed;

import app.mvp.base.BasePresenter;

/** Presenter of a feed list; its answers reach the view through TaskDispatcher/ObserverDispatcher. */
public final class FeedPresenter extends BasePresenter<FeedView> {
}
