package profile;

import app.mvp.base.BasePresenter;

/** Presenter of the staff profiles screen; the screen starts the load (getStaffList). */
public final class StaffProfilePresenter extends BasePresenter<StaffProfileView> {
}
