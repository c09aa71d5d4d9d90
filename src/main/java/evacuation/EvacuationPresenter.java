package evacuation;

import api.ApiClient;
import app.attendance.UserListCallback;
import app.attendance.UserListPresenter;
import app.mvp.base.BasePresenter;
import utils.SessionStore;

/** Loads the children signed in now, grouped by room, for the evacuation drill. */
public final class EvacuationPresenter extends BasePresenter<EvacuationView> {

    public void loadUsers() {
        if (view == null) {
            return;
        }
        view.showLoading();
        UserListPresenter users = new UserListPresenter();
        users.attachView(view);
        new ApiClient().service.getCheckedInChildren(SessionStore.getUserId(), SessionStore.getToken())
                .enqueue(new UserListCallback(users));
    }
}
