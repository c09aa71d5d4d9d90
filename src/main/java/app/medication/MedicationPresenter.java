package app.medication;

import com.google.gson.JsonObject;

import api.ApiClient;
import app.mvp.base.BasePresenter;

/** Presenter of one medication record page: sends the parent's signature or the staff update. */
public final class MedicationPresenter extends BasePresenter<MedicationRecordView> {

    /** Posts the update of record id; refreshOnSuccess is handed back with the result. */
    public void updateMedication(String id, JsonObject body, boolean refreshOnSuccess) {
        if (view != null) {
            view.showLoading();
        }
        new ApiClient().service.updateChildMedication(body, id).enqueue(new MedicationCallback(this, refreshOnSuccess));
    }
}
