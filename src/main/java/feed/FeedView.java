package feed;

import java.util.List;

import app.mvp.base.MvpView;

/** The screen of a feed list as its presenter and TaskDispatcher/ObserverDispatcher see it. */
public interface FeedView extends MvpView {
    void showFeed(List items);
}
