package invite;

import app.mvp.base.BasePresenter;

/**
 * Holds the attached InviteMembersView; the invite handlers report through its view field.
 */
public final class InviteMembersViewModel extends BasePresenter<InviteMembersView> {
}
