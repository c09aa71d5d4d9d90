package forms;

import app.mvp.base.BasePresenter;

/** Presenter of a form request; its answers reach the view through TaskDispatcher/ObserverDispatcher. */
public final class FormPresenter extends BasePresenter<FormView> {
}
