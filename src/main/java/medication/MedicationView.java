package medication;

import java.util.List;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.MedicationEntity;

/** The medication records pager as its presenter sees it. */
public interface MedicationView extends MvpView {
    void showMedications(List<MedicationEntity> medications);

    void refreshCurrentFragment();

    void showProgress(boolean show, boolean cancelable);
}
