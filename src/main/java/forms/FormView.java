package forms;

import app.mvp.base.MvpView;

/** The screen of a form request as its presenter and TaskDispatcher/ObserverDispatcher see it. */
public interface FormView extends MvpView {

}
