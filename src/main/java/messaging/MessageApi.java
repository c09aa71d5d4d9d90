package messaging;

import com.google.gson.JsonObject;

import api.ApiClient;
import au.com.dortelio.entity.BaseEntity;
import retrofit2.Callback;
import utils.SessionStore;

/** Message-board posts and their comments as MessageView sends them. */
public final class MessageApi {

    private static JsonObject message(String id, String comment) {
        JsonObject message = new JsonObject();
        message.addProperty("Id", id);
        message.addProperty("Token", SessionStore.getToken());
        message.addProperty("UserId", SessionStore.getUserId());
        message.addProperty("CentreId", SessionStore.getCentreId());
        if (comment != null && !comment.isEmpty()) {
            message.addProperty("Comment", comment);
        }
        JsonObject body = new JsonObject();
        body.add("message", message);
        return body;
    }

    /** Adds [comment] to the post [id] (isComment true), or posts it as a message. */
    public void send(String id, String comment, boolean isComment, Callback<BaseEntity> callback) {
        if (isComment) {
            new ApiClient().service.addMessageBoardComment(message(id, comment)).enqueue(callback);
        } else {
            new ApiClient().service.addMessageBoardPost(message(id, comment)).enqueue(callback);
        }
    }

    /** Deletes the comment [id] (isComment true) or the post [id]. */
    public void delete(String id, String comment, boolean isComment, Callback<BaseEntity> callback) {
        if (isComment) {
            new ApiClient().service.deleteMessageBoardComment(message(id, comment)).enqueue(callback);
        } else {
            new ApiClient().service.deleteMessageBoardPost(message(id, comment)).enqueue(callback);
        }
    }
}
