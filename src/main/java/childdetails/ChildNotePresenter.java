/*
 * Holds one Retrofit callback for saving a child note. Each outcome closes the attached view's
 * progress dialog. A received response shows a string resource, and a network failure shows the
 * exception's message.
 */
package childdetails;

import app.mvp.base.BasePresenter;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a child note (POST tasks/notes, built by app.ui.clicks.ClickDispatcher kind 3); callback ends
 * the progress dialog and tells the view.
 */
public final class ChildNotePresenter extends BasePresenter<ChildNoteView> {

    /**
     * Kept as a field, so the same instance can be enqueued for each note. It reads view when the
     * answer arrives, so a view detached in the meantime means nothing is shown.
     */
    public final Callback<BaseEntity> callback = new Callback<BaseEntity>() {
        @Override
        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
            ChildNoteView noteView = view;
            if (noteView == null) {
                return;
            }
            noteView.hideProgressDialog();
            // A non-2xx status counts as failure and reuses the upload_fails text.
            noteView.showMessageRes(response.isSuccessful() ? R.string.note_saved : R.string.upload_fails);
        }

        @Override
        public void onFailure(Call<BaseEntity> call, Throwable t) {
            ChildNoteView noteView = view;
            if (noteView != null) {
                noteView.hideProgressDialog();
                noteView.showError(t.getMessage());
            }
        }
    };
}
