package invite;

import app.mvp.base.MvpView;

/**
 * Invite-a-family-member screen: told whether the invitation was accepted by the server.
 */
public interface InviteMembersView extends MvpView {
    void onInviteResult(boolean z);
}
