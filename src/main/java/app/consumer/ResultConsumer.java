/*
 * Receives a roster list already filtered for one room and hands a copy to the presenter's view,
 * with a flag marking the "My shift" choice.
 */
package app.consumer;

import app.roster.ui.RosterPresenter;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.roster.RosterActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/** Shows a filtered roster week; the "My shift" pick also gets its total hours. */
public final class ResultConsumer implements Consumer<List<RosterEntity>> {
    private final RosterPresenter presenter;
    private final String roomId;
    private final RosterActivity activity;

    public ResultConsumer(RosterPresenter presenter, String roomId, RosterActivity activity) {
        this.presenter = presenter;
        this.roomId = roomId;
        this.activity = activity;
    }

    @Override
    public void accept(List<RosterEntity> rosters) {
        // With no view attached, the result is dropped.
        if (presenter.view != null) {
            // The flag is true only when roomId exactly equals the localized my_shift string. The
            // list is copied into a new ArrayList, so the view gets its own list.
            presenter.view.showRosterList(new ArrayList<>(rosters), roomId.equals(activity.getString(R.string.my_shift)));
        }
    }
}
