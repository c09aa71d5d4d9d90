/*
 * Passes the roster's total-hours string to the presenter's view when one is attached, and drops
 * it otherwise.
 */
package consumers;

import app.roster.ui.RosterPresenter;

import io.reactivex.functions.Consumer;

/** Shows the computed total hours on the roster screen. */
public final class TotalHoursConsumer implements Consumer<String> {
    private final RosterPresenter presenter;

    public TotalHoursConsumer(RosterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(String totalHours) {
        if (presenter.view != null) {
            presenter.view.showTotalHours(totalHours);
        }
    }
}
