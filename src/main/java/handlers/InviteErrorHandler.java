/*
 * Handles the error path of the invitation request for the view model's current view, turning any
 * thrown error into the same not-sent result.
 */
package handlers;

import invite.InviteMembersView;
import invite.InviteMembersViewModel;
import io.reactivex.functions.Consumer;

/**
 * A failed invitation request ends loading and is reported as not sent.
 */
public final class InviteErrorHandler implements Consumer<Throwable> {
    public final InviteMembersViewModel viewModel;

    public InviteErrorHandler(InviteMembersViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable error) {
        InviteMembersView view = viewModel.view;
        // If the view has been detached by then, the error is dropped without any report.
        if (view != null) {
            view.hideLoading();
            view.onInviteResult(false);
        }
    }
}
