package evacuation;

import app.attendance.UserListView;

/** The evacuation drill screen as its presenter sees it: the people list and the sent report. */
public interface EvacuationView extends UserListView {
    void onEvacuationSubmitted();
}
