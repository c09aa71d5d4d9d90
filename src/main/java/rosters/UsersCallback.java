package rosters;

import app.api.BaseCallback;
import app.roster.ui.RosterPresenter;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/** Keeps the centre's staff list on the roster screen (for the "not rostered on" filter). */
public final class UsersCallback extends BaseCallback<List<UserEntity>> {
    private final RosterPresenter presenter;

    public UsersCallback(RosterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<List<UserEntity>> call, Response<List<UserEntity>> response) {
        if (presenter.view != null && response.body() != null) {
            presenter.view.onUsersLoaded(response.body());
        }
    }
}
