package staffmeeting;

import app.mvp.base.BasePresenter;

/** Controller of the staff-meeting screen; the attendance request is sent by its click handler. */
public final class StaffMeetingController extends BasePresenter<StaffMeetingPresenter> {
}
