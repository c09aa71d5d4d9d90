package requests;

import app.mvp.base.MvpView;

/** The screen of a request as its presenter and TaskDispatcher/ObserverDispatcher see it. */
public interface RequestView extends MvpView {

}
