package records;

import app.mvp.base.BasePresenter;

/** Presenter of a record request; its answers reach the view through TaskDispatcher/ObserverDispatcher. */
public final class RecordPresenter extends BasePresenter<RecordView> {
}
