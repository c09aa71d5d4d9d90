/*
 * Ends a failed reactive load by hiding the loading indicator and showing the throwable's message
 * on the view model's current view.
 */
package tasks;

import io.reactivex.functions.Consumer;
import sleepcheck.SleepCheckDetailsView;
import sleepcheck.SleepCheckDetailsViewModel;

/** Loading the sleep checks failed: loading ends and the error is shown. */
public final class ReportsErrorConsumer implements Consumer<Throwable> {
    public final SleepCheckDetailsViewModel viewModel;

    public ReportsErrorConsumer(SleepCheckDetailsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable t) {
        // The view is read at each call, so an error that arrives while it is null is dropped.
        SleepCheckDetailsView view = viewModel.view;
        if (view != null) {
            view.hideLoading();
            view.showError(t.getMessage());
        }
    }
}
