package entries;

import app.mvp.base.MvpView;

/** The screen of loading entries as its presenter and TaskDispatcher/ObserverDispatcher see it. */
public interface EntryView extends MvpView {

}
