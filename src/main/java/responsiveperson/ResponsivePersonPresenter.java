package responsiveperson;

import app.mvp.base.BasePresenter;

/**
 * Presenter of the responsible-person panel; its requests are made by the fragment and answered
 * through CentreInfoCallback and StaffInfoCallback.
 */
public final class ResponsivePersonPresenter extends BasePresenter<ResponsivePersonView> {
}
