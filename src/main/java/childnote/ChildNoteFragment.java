/*
 * Saves a child note from the notes page. The note is built from SessionStore values and the
 * fragment's arguments, wrapped under "notes", posted with addTaskNote, and the result is shown as
 * a message.
 */
package childnote;

import com.google.gson.JsonObject;

import api.ApiClient;
import app.base.BaseFragment;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.SessionStore;

/**
 * A child's notes page (arguments "intent_child_id", "intent_child_name"); the add-note dialog's
 * OK (app.ui.clicks.ClickDispatcher kind 2) saves the typed note.
 */
public class ChildNoteFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_child_note;
    }

    /** Sends the note for the child; showProgress shows the loading state while it is sent. */
    public void saveNote(boolean showProgress, String notes) {
        // showProgress only decides whether loading is shown. Both callbacks call hideLoading
        // regardless, so passing false still clears any loading state already up.
        if (showProgress) {
            showLoading();
        }
        JsonObject note = new JsonObject();
        note.addProperty("Token", SessionStore.getToken());
        note.addProperty("Notes", notes);
        note.addProperty("StaffId", SessionStore.getStaffId());
        // MediaUrl is always empty, so notes sent from here carry no attachment.
        note.addProperty("MediaUrl", "");
        // Missing arguments or missing keys send empty strings for Child and ChildId, never null.
        note.addProperty("Child", getArguments() == null ? "" : getArguments().getString("intent_child_name", ""));
        note.addProperty("ChildId", getArguments() == null ? "" : getArguments().getString("intent_child_id", ""));
        note.addProperty("Staff", SessionStore.getStaffName());
        note.addProperty("Centre", SessionStore.getCentreName());
        note.addProperty("CentreId", SessionStore.getCentreId());
        JsonObject body = new JsonObject();
        body.add("notes", note);
        new ApiClient().service.addTaskNote(body).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                hideLoading();
                // The message is shown only while the fragment is still added. An answer arriving
                // after removal is dropped, though hideLoading has already run.
                if (isAdded()) {
                    showMessageRes(response.isSuccessful() ? R.string.note_saved : R.string.upload_fails);
                }
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                hideLoading();
                if (isAdded()) {
                    // A network failure shows the same text as an HTTP error; the exception's
                    // message is not shown.
                    showMessageRes(R.string.upload_fails);
                }
            }
        });
    }
}
