/*
 * Finishes a comment request sent from a MessageView. The activity's progress dialog closes for
 * any answer. A successful response has the host view reload through onMessageChanged, and a
 * network failure also shows an upload-failed toast.
 */
package messaging;

import android.view.View;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.messageview.MessageView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Answer of a comment sent from a MessageView: ends the progress dialog and has the host reload. */
public final class MessageCallback implements Callback<BaseEntity> {

    public final MessageView messageView;
    /** The view that sent the comment. */
    public final View view;
    public final CommentEntity comment;

    public MessageCallback(MessageView messageView, View view, CommentEntity comment) {
        this.messageView = messageView;
        this.view = view;
        this.comment = comment;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // Either field may be null, so each is checked before use.
        if (messageView.mAct != null) {
            messageView.mAct.hideProgressDialog();
        }
        // An HTTP error response closes the dialog but neither reloads nor shows a toast.
        if (response.isSuccessful() && messageView.mView != null) {
            messageView.mView.onMessageChanged();
        }
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        if (messageView.mAct != null) {
            messageView.mAct.hideProgressDialog();
            messageView.mAct.showToastResource(R.string.upload_fails);
        }
    }
}
