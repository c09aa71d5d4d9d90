/*
 * Handles the success path of the invitation request for the view model's current view, mapping
 * the returned entity's result text to a true or false invite result.
 */
package handlers;

import au.com.dortelio.entity.BaseEntity;
import invite.InviteMembersView;
import invite.InviteMembersViewModel;
import io.reactivex.functions.Consumer;

/**
 * Ends loading and reports the invitation: only the result "member_invited" (or "invited") counts
 * as sent.
 */
public final class InviteSuccessHandler implements Consumer<BaseEntity> {
    public final InviteMembersViewModel viewModel;

    public InviteSuccessHandler(InviteMembersViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(BaseEntity entity) {
        InviteMembersView view = viewModel.view;
        if (view != null) {
            view.hideLoading();
            String result = entity == null ? null : entity.getResult();
            // Calling equals on the literals tolerates a null result. A null entity, other text
            // such as "error", or a different case such as "Invited" all give false.
            view.onInviteResult("member_invited".equals(result) || "invited".equals(result));
        }
    }
}
