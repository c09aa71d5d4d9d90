package consumers;

import au.com.dortelio.entity.BaseEntity;
import io.reactivex.functions.Consumer;
import staffmeeting.StaffMeetingController;
import staffmeeting.StaffMeetingPresenter;

/** Reply to a staff member's meeting attendance: the screen is told whether it was saved. */
public final class ResponseConsumer implements Consumer<BaseEntity> {
    public final StaffMeetingController presenter;

    public ResponseConsumer(StaffMeetingController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(BaseEntity result) {
        StaffMeetingPresenter view = presenter.view;
        if (view != null) {
            view.showAttendanceSaved(result != null);
        }
    }
}
