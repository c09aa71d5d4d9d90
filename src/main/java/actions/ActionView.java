package actions;

import app.mvp.base.MvpView;

/** The screen of an action request as its presenter and TaskDispatcher/ObserverDispatcher see it. */
public interface ActionView extends MvpView {
    /** The action ended (false: it failed). */
    void onActionResult(boolean success);
}
