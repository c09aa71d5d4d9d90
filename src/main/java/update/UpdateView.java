package update;

import app.mvp.base.MvpView;

/** The screen of an update as its presenter and TaskDispatcher/ObserverDispatcher see it. */
public interface UpdateView extends MvpView {
    /** The update ended (false: it failed). */
    void onUpdated(boolean success);
}
