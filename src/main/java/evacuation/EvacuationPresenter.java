/*
 * Gathers everyone on site by sending three requests one after another: checked-in children, staff
 * locations and visitors. A single OnSite callback adds each answer's people to its list. When the
 * queue is empty, the merged list goes as one response to a UserListCallback built around a
 * UserListPresenter attached to this presenter's view. A failure at any step is passed on at once,
 * and the remaining calls are not sent.
 */
package evacuation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import api.ApiClient;
import api.ApiService;
import app.api.BaseCallback;
import app.attendance.UserListCallback;
import app.attendance.UserListPresenter;
import app.mvp.base.BasePresenter;
import au.com.dortelio.entity.UserEntity;
import retrofit2.Call;
import retrofit2.Response;
import utils.SessionStore;

/**
 * Loads the people on site for the evacuation drill: the children signed in now, the staff and the
 * visitors, grouped by room as one list.
 */
public final class EvacuationPresenter extends BasePresenter<EvacuationView> {

    public void loadUsers() {
        // Without a view there is nowhere to show the list, so no request is sent.
        if (view == null) {
            return;
        }
        view.showLoading();
        UserListPresenter users = new UserListPresenter();
        // The helper presenter is attached to the same view, so its result reaches this screen.
        users.attachView(view);
        ApiService service = new ApiClient().service;
        // All three calls are created here but none is sent yet. Their order in the deque is the
        // order in which they are sent.
        Deque<Call<List<UserEntity>>> calls = new ArrayDeque<>(Arrays.asList(
                service.getCheckedInChildren(SessionStore.getUserId(), SessionStore.getToken()),
                service.getStaffLocations(SessionStore.getCentreId(), SessionStore.getUserId(), SessionStore.getToken()),
                service.getVisitors(SessionStore.getCentreId(), SessionStore.getUserId(), SessionStore.getToken())));
        // The first call is taken off the deque here, so OnSite's queue holds only the two still
        // to send.
        calls.poll().enqueue(new OnSite(calls, new UserListCallback(users)));
    }

    /** Collects each answer, then hands all the people to the room grouping as one answer. */
    private static final class OnSite extends BaseCallback<List<UserEntity>> {
        private final Deque<Call<List<UserEntity>>> next;
        private final UserListCallback grouping;
        /**
         * Each loadUsers makes a new OnSite, so the people from two loads never mix.
         */
        private final ArrayList<UserEntity> people = new ArrayList<>();

        OnSite(Deque<Call<List<UserEntity>>> next, UserListCallback grouping) {
            this.next = next;
            this.grouping = grouping;
        }

        @Override
        public void onResponse(Call<List<UserEntity>> call, Response<List<UserEntity>> response) {
            // An answer with no body adds no one, but the chain still moves on to the next call.
            if (response.body() != null) {
                people.addAll(response.body());
            }
            Call<List<UserEntity>> following = next.poll();
            if (following != null) {
                // The same callback is reused so that the people list carries over to the next
                // answer.
                following.enqueue(this);
            } else {
                // The last call is passed along with a success response wrapping everyone
                // collected. For example, 12 children, 4 staff and 1 visitor give one list of 17.
                grouping.onResponse(call, Response.success(people));
            }
        }

        @Override
        public void onFailure(Call<List<UserEntity>> call, Throwable t) {
            // The people already collected are discarded, and the remaining calls are never sent.
            grouping.onFailure(call, t);
        }
    }
}
