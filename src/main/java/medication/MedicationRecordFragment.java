package medication;

import android.os.Bundle;

import com.google.gson.JsonObject;

import app.base.BasePresenterFragment;
import app.medication.MedicationPresenter;
import app.medication.MedicationRecordView;
import au.com.dortelio.entity.MedicationEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.CustomTextView;
import ids.ViewIds;
import utils.SessionStore;

/**
 * One medication record of the pager: name, reason and dates. onPostSetup (the screen's send)
 * sends the record back as seen by the signed-in parent or staff member.
 */
public final class MedicationRecordFragment extends BasePresenterFragment<MedicationRecordView, MedicationPresenter>
        implements MedicationRecordView {

    public static MedicationRecordFragment newInstance(MedicationEntity medication) {
        MedicationRecordFragment fragment = new MedicationRecordFragment();
        Bundle args = new Bundle();
        args.putSerializable("bundle_medication", medication);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_medication_record;
    }

    @Override
    public Class<MedicationPresenter> getModelClass() {
        return MedicationPresenter.class;
    }

    private MedicationEntity medication() {
        return (MedicationEntity) requireArguments().getSerializable("bundle_medication");
    }

    @Override
    public void setupToolbarListeners() {
        // The page sits inside the records screen, whose toolbar is the activity's.
    }

    @Override
    public void onInitViews() {
        presenter.attachView(this);
        MedicationEntity medication = medication();
        if (medication == null) {
            return;
        }
        ((CustomTextView) findViewCached(ViewIds.medication_record_tv_name)).setText(medication.getMedicationName());
        ((CustomTextView) findViewCached(ViewIds.medication_record_tv_reason)).setText(medication.getMedicationReason());
        ((CustomTextView) findViewCached(ViewIds.medication_record_tv_expiry)).setText(medication.getExpiryDate());
    }

    @Override
    public void onPostSetup() {
        MedicationEntity medication = medication();
        if (medication == null) {
            return;
        }
        JsonObject record = new JsonObject();
        record.addProperty("Id", medication.getId());
        record.addProperty("Token", SessionStore.getToken());
        record.addProperty("UserId", SessionStore.getUserId());
        record.addProperty("UserName", SessionStore.getUserName());
        record.addProperty("CentreId", SessionStore.getCentreId());
        JsonObject body = new JsonObject();
        body.add("medication", record);
        getModel().updateMedication(medication.getId(), body, true);
    }

    @Override
    public void onMedicationResult(boolean isSuccess, boolean refreshOnSuccess) {
        showMessageRes(isSuccess ? R.string.success : R.string.something_went_wrong);
    }
}
