/*
 * Talks to the server for the event screen through its attached view. loadEvent fetches the event
 * list for an id and shows the first entry; submitRsvp wraps the RSVP fields in an "rsvp" object
 * and reports whether it was sent. Each callback checks view for null first, so a response that
 * arrives with no view attached is dropped. While a view is attached, each showLoading is matched
 * by a hideLoading in both callbacks.
 */
package au.com.dortelio.ui.eventdetail;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import java.util.List;

import api.ApiClient;
import app.mvp.base.BasePresenter;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CalendarEntity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.SessionStore;

/** Loads one centre event and sends the user's RSVP to it. */
public final class EventDetailPresenter extends BasePresenter<EventDetailView> {

    public void loadEvent(String eventId) {
        // Loading is shown only when a view is attached at call time.
        if (view != null) {
            view.showLoading();
        }
        // Arguments are centre id, user id, token, then the event id.
        new ApiClient().service.getEventById(SessionStore.getCentreId(), SessionStore.getUserId(), SessionStore.getToken(), eventId)
                .enqueue(new Callback<List<CalendarEntity>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<CalendarEntity>> call, @NonNull Response<List<CalendarEntity>> response) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        List<CalendarEntity> body = response.body();
                        // Only the first element is used; a null or empty body hides the loading
                        // and shows nothing, with no error.
                        if (body != null && !body.isEmpty()) {
                            view.showEvent(body.get(0));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<CalendarEntity>> call, @NonNull Throwable t) {
                        if (view != null) {
                            view.hideLoading();
                            // The throwable's message may be null.
                            view.showError(t.getMessage());
                        }
                    }
                });
    }

    /** action is the answer ("yes", "no", "maybe"), people how many come. */
    public void submitRsvp(String action, String eventId, int people) {
        if (view != null) {
            view.showLoading();
        }
        // The body sent has the shape {"rsvp": {"Token", "UserId", "CentreId", "EventId",
        // "Action", "People"}}; for action "yes" and people 3 it carries "Action":"yes" and
        // "People":3. Unlike getEventById, the token travels inside the body.
        JsonObject rsvp = new JsonObject();
        rsvp.addProperty("Token", SessionStore.getToken());
        rsvp.addProperty("UserId", SessionStore.getUserId());
        rsvp.addProperty("CentreId", SessionStore.getCentreId());
        rsvp.addProperty("EventId", eventId);
        rsvp.addProperty("Action", action);
        rsvp.addProperty("People", people);
        JsonObject body = new JsonObject();
        body.add("rsvp", rsvp);
        new ApiClient().service.rsvpEvent(body).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(@NonNull Call<BaseEntity> call, @NonNull Response<BaseEntity> response) {
                if (view != null) {
                    view.hideLoading();
                    // isSuccessful is true only for a 2xx status; the returned BaseEntity is not
                    // inspected.
                    view.showRsvpResult(response.isSuccessful());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseEntity> call, @NonNull Throwable t) {
                if (view != null) {
                    view.hideLoading();
                    // A request that never completes is reported the same way as a refused one.
                    view.showRsvpResult(false);
                }
            }
        });
    }
}
