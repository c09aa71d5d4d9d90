/*
 * Shows one medication record in the pager and posts it back for the signed-in user when the
 * screen sends. onInitViews attaches the presenter and fills the text fields and the signature pad
 * from the record in the arguments. onPostSetup decides by the stored user type whether a
 * signature is needed and, for a parent, uploads the pad first. send then builds the JSON body for
 * the presenter's updateMedication, whose outcome returns through onMedicationResult as a message.
 */
package medication;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import com.google.gson.JsonObject;

import app.base.BasePresenterFragment;
import app.medication.MedicationPresenter;
import app.medication.MedicationRecordView;
import au.com.dortelio.entity.MedicationEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.SignatureView;
import ids.ViewIds;
import utils.AppPrefs;
import utils.SessionStore;
import utils.SignatureUploader;

/**
 * One medication record of the pager: name, reason, expiry, the doses, the authorisation and the
 * parent's signature. onPostSetup (the screen's send) sends the record back as seen by the
 * signed-in parent (with the signature drawn on the page) or staff member.
 */
public final class MedicationRecordFragment extends BasePresenterFragment<MedicationRecordView, MedicationPresenter>
        implements MedicationRecordView {

    /**
     * The record travels as a Serializable argument, so it is still there when the pager recreates
     * the fragment.
     */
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
        // Returns null if the fragment was built without the argument; both callers return early
        // in that case.
        return (MedicationEntity) requireArguments().getSerializable("bundle_medication");
    }

    @Override
    public void setupToolbarListeners() {
        // The page sits inside the records screen, whose toolbar is the activity's.
    }

    @Override
    public void onInitViews() {
        // The view is attached before the early return, so the presenter has it even when there is
        // no record to show.
        presenter.attachView(this);
        MedicationEntity medication = medication();
        if (medication == null) {
            return;
        }
        ((CustomTextView) findViewCached(ViewIds.medication_record_tv_name)).setText(medication.getMedicationName());
        ((CustomTextView) findViewCached(ViewIds.medication_record_tv_reason)).setText(medication.getMedicationReason());
        ((CustomTextView) findViewCached(ViewIds.medication_record_tv_expiry)).setText(medication.getExpiryDate());
        // One line a dose: dosage, time, method.
        StringBuilder doses = new StringBuilder();
        if (medication.getToBeAdministered() != null) {
            for (MedicationEntity.Administered dose : medication.getToBeAdministered()) {
                // The newline goes before every dose but the first. Two doses give "a, b, c\nd, e,
                // f" with no trailing newline.
                doses.append(doses.length() == 0 ? "" : "\n").append(join(dose.getDosage(), dose.getTime(), dose.getMethod()));
            }
        }
        ((CustomTextView) findViewCached(R.id.medication_record_tv_doses)).setText(doses);
        // The authorisation staff recorded: how it was received, from which parent, when, comments.
        List<String> received = medication.getAuthorisationRecieved();
        ((CustomTextView) findViewCached(R.id.medication_record_tv_authorisation)).setText(join(
                received == null ? null : TextUtils.join(", ", received), medication.getParentName(),
                medication.getContactedDate(), medication.getAuthorisationComments(), medication.getStaffName()));
        // The pad shows the stored parent signature. On send, the same pad is checked for
        // emptiness and uploaded.
        SignatureView sign = (SignatureView) findViewCached(R.id.medication_record_parent_sign);
        sign.setHint(R.string.signature);
        sign.setSignature(medication.getParentSignature());
    }

    /** The non-empty parts, comma-separated. */
    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            // Null and empty parts are skipped. join("Oral", null, "", "8am") gives "Oral, 8am",
            // and input with no non-empty part gives an empty string.
            if (part != null && !part.isEmpty()) {
                text.append(text.length() == 0 ? "" : ", ").append(part);
            }
        }
        return text.toString();
    }

    /** A parent's send carries the parent's signature: the pad is uploaded first. */
    @Override
    public void onPostSetup() {
        MedicationEntity medication = medication();
        if (medication == null) {
            return;
        }
        String userType = AppPrefs.getString("pref_user_type", "");
        // An empty user type counts as a parent, so a missing session value still requires a
        // signature.
        if (userType.isEmpty() || userType.equalsIgnoreCase("parent")) {
            SignatureView sign = (SignatureView) findViewCached(R.id.medication_record_parent_sign);
            // Sending stops here with a prompt; nothing is uploaded or posted without a signature.
            if (sign.isEmpty()) {
                showMessageRes(R.string.must_sign_signature);
                return;
            }
            showLoading();
            // The upload answers asynchronously with the image URL, or with null. Null ends the
            // loading and shows an error instead of posting.
            SignatureUploader.uploadPad(requireActivity(), sign, url -> {
                if (url == null) {
                    hideLoading();
                    showMessageRes(R.string.something_went_wrong);
                    return;
                }
                send(medication, url);
            });
            // Returns so the staff path below is not taken as well; the parent's send happens
            // inside the upload callback.
            return;
        }
        send(medication, null);
    }

    /** The record as seen by the signed-in user; a parent's carries the signature's URL. */
    private void send(MedicationEntity medication, String parentSignature) {
        JsonObject record = new JsonObject();
        record.addProperty("Id", medication.getId());
        record.addProperty("Token", SessionStore.getToken());
        record.addProperty("UserId", SessionStore.getUserId());
        record.addProperty("UserName", SessionStore.getUserName());
        record.addProperty("CentreId", SessionStore.getCentreId());
        // Only a parent's send carries a signature URL, so only then is the signed-in user also
        // named as the parent.
        if (parentSignature != null) {
            record.addProperty("ParentId", SessionStore.getUserId());
            record.addProperty("Parent", SessionStore.getUserName());
            record.addProperty("ParentSignature", parentSignature);
        }
        JsonObject body = new JsonObject();
        body.add("medication", record);
        // The record is wrapped under "medication"; the outcome comes back through
        // onMedicationResult.
        getModel().updateMedication(medication.getId(), body, true);
    }

    @Override
    public void onMedicationResult(boolean isSuccess, boolean refreshOnSuccess) {
        showMessageRes(isSuccess ? R.string.success : R.string.something_went_wrong);
    }
}
