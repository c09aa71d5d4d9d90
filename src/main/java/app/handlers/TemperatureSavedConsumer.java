/*
 * Runs when a temperature save succeeds and shows the saved message on the presenter's view; the
 * returned entity is not read.
 */
package app.handlers;

import app.report.ReportPresenter;
import app.report.ReportView;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import io.reactivex.functions.Consumer;

/** A child's temperature was saved: the temperature page says so. */
public final class TemperatureSavedConsumer implements Consumer<BaseEntity> {
    public final ReportPresenter presenter;

    public TemperatureSavedConsumer(ReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(BaseEntity result) {
        // The view is read when the answer arrives, so a page already detached (null view) shows
        // nothing.
        ReportView view = presenter.view;
        if (view != null) {
            view.showMessageRes(R.string.saved_successfully);
        }
    }
}
