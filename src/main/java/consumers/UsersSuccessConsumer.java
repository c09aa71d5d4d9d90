package consumers;

import java.util.ArrayList;
import java.util.List;

import app.norrotia.NorroTiaPresenter;
import app.norrotia.NorroTiaView;
import au.com.dortelio.entity.UserEntity;
import io.reactivex.functions.Consumer;

/**
 * Hands the casual-booking users to the attached view (a null body counts as none) and ends loading.
 */
public final class UsersSuccessConsumer implements Consumer<List<UserEntity>> {
    public final NorroTiaPresenter presenter;

    public UsersSuccessConsumer(NorroTiaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<UserEntity> users) {
        NorroTiaView view = presenter.view;
        if (view != null) {
            view.hideLoading();
            view.showUsers(users != null ? users : new ArrayList<UserEntity>());
        }
    }
}
