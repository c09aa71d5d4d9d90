package reports;

import java.util.List;

import app.mvp.base.MvpView;

/** The screen of attendance report rows as its presenter and TaskDispatcher/ObserverDispatcher see it. */
public interface ReportView extends MvpView {
    /** The attending children's report rows. */
    void setReports(List reports);
}
