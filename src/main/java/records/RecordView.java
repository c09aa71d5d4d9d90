package records;

import app.mvp.base.MvpView;

/** The screen of a record request as its presenter and TaskDispatcher/ObserverDispatcher see it. */
public interface RecordView extends MvpView {

}
