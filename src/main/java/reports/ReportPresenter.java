package reports;

import app.mvp.base.BasePresenter;

/** Presenter of attendance report rows; its answers reach the view through TaskDispatcher/ObserverDispatcher. */
public final class ReportPresenter extends BasePresenter<ReportView> {
}
