package consumers;

import java.util.List;

import app.report.ReportPresenter;
import app.report.ReportView;
import au.com.dortelio.entity.ReportEntity;
import io.reactivex.functions.Consumer;

/** The day's report rows for a report page: handed to the page while it is shown. */
public final class ReportsConsumer implements Consumer<List<ReportEntity>> {
    public final ReportPresenter presenter;

    public ReportsConsumer(ReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<ReportEntity> reports) {
        ReportView view = presenter.view;
        if (view != null) {
            view.setReports(reports);
        }
    }
}
