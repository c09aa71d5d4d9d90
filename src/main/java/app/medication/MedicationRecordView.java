package app.medication;

import app.mvp.base.MvpView;

/** One medication record page as its presenter sees it. */
public interface MedicationRecordView extends MvpView {
    void onMedicationResult(boolean isSuccess, boolean refreshOnSuccess);
}
