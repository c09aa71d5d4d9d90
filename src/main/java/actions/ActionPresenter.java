package actions;

import app.mvp.base.BasePresenter;

/** Presenter of an action request; its answers reach the view through TaskDispatcher/ObserverDispatcher. */
public final class ActionPresenter extends BasePresenter<ActionView> {
}
