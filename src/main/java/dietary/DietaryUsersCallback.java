/*
 * Ends the request for children with dietary requirements. A response passes a copy of the list to
 * the view, and a failure stops loading and shows the error message. Nothing is done once the
 * presenter has no view.
 */
package dietary;

import java.util.ArrayList;
import java.util.List;

import au.com.dortelio.entity.UserEntity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The children with dietary requirements (tasks/allergies) for the allergies screen. */
public final class DietaryUsersCallback implements Callback<List<UserEntity>> {
    public final DietaryViewModel presenter;

    public DietaryUsersCallback(DietaryViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<List<UserEntity>> call, Response<List<UserEntity>> response) {
        DietaryView view = presenter.view;
        if (view == null) {
            return;
        }
        List<UserEntity> body = response.body();
        // Loading is stopped here only when the body is null. With a list, loading stays on,
        // because the rooms are requested next and DietaryCallback hides it.
        if (body == null) {
            view.hideLoading();
        }
        // A null body is passed on as null, not as an empty list. A list is copied so the view
        // holds its own.
        view.onAllergiesLoaded(body == null ? null : new ArrayList<>(body));
    }

    @Override
    public void onFailure(Call<List<UserEntity>> call, Throwable t) {
        DietaryView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.showError(t.getMessage());
        }
    }
}
