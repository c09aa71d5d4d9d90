package au.com.dortelio.ui.report.reports;

import app.mvp.base.BasePresenter;

/** Presenter of the report entry screen; its view is told of the rooms by ReportDataCallback. */
public final class ReportPresenter extends BasePresenter<ReportView> {
}
