package medication;

import java.util.List;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.UserEntity;

/** The new medication form as its presenter sees it. */
public interface MedicationFormView extends MvpView {
    void showParents(List<UserEntity> parents);

    void submitForm();

    void onSaveResult(boolean result);

    void dismissLoading();
}
