/*
 * Reduces a Retrofit outcome to one boolean for the listener, who cannot tell an HTTP error from a
 * network failure.
 */
package comment;

import au.com.dortelio.entity.BaseEntity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Answer of a message-board comment post; tells the listener whether it was added. */
public final class CommentResponseCallback implements Callback<BaseEntity> {

    public interface Listener {
        void onCommentResult(boolean success);
    }

    private final Listener listener;

    public CommentResponseCallback(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // Success needs both a 2xx status and a parsed body, so a 2xx answer with no body reports
        // false.
        listener.onCommentResult(response.isSuccessful() && response.body() != null);
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        listener.onCommentResult(false);
    }
}
