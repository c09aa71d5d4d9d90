package staffmeeting;

import app.mvp.base.MvpView;

/** The staff-meeting screen as its controller sees it. */
public interface StaffMeetingPresenter extends MvpView {
    /** The answer (attending or apologies) was saved. */
    void showAttendanceSaved(boolean saved);
}
