package status;

import app.mvp.base.MvpView;

/** The screen of a status change as its presenter and TaskDispatcher/ObserverDispatcher see it. */
public interface StatusView extends MvpView {
    /** The status change ended (false: it failed). */
    void onRequestResult(boolean success);
}
