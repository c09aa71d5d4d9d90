/*
 * Displays an injury report passed as a fragment argument and sends the parent's acknowledgement
 * of it. onInitViews fills the read-only fields and pre-fills the parent name, date and signature
 * already on the report. submit checks the form, uploads the signature pad through
 * SignatureUploader and, once it has a URL, calls send. send posts the update and closes the host
 * activity on success. The report is read again from the arguments on each call rather than kept
 * in a field.
 */
package injury;

import android.view.View;

import com.google.gson.JsonObject;

import androidx.annotation.NonNull;

import api.ApiClient;
import app.base.BaseFragment;
import app.base.ClickDispatcher;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.SignatureView;
import ids.ViewIds;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.SessionStore;
import utils.SignatureUploader;

/**
 * Shows one injury report (argument "INTENT_INJURY_REPORT"). A parent acknowledges it with a name,
 * date and signature (submit, from the screen's send button); the signature is uploaded, then the
 * report is updated on the server with its URL.
 */
public final class InjuryDetailFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_injury_detail;
    }

    public InjuryEntity injury() {
        // Returns null when the argument is missing; both onInitViews and submit check for that.
        return (InjuryEntity) requireArguments().getSerializable("INTENT_INJURY_REPORT");
    }

    /** Views of this page, the activity's toolbar included, are looked up from the host. */
    public View findCachedViewById(int id) {
        // The fragment's own cache is tried first; ids it does not hold, such as the toolbar's,
        // are looked up in the host activity.
        View view = findViewCached(id);
        return view != null ? view : requireActivity().findViewById(id);
    }

    @Override
    public void setupToolbarListeners() {
        // The toolbar belongs to InjuryDetailActivity, which sets its own listeners.
    }

    @Override
    public void onInitViews() {
        InjuryEntity injury = injury();
        // With no report, the fields stay as inflated and no listener is set on the date field.
        if (injury == null) {
            return;
        }
        ((CustomTextView) findViewCached(ViewIds.injury_detail_tv_child)).setText(injury.getChild());
        ((CustomTextView) findViewCached(ViewIds.injury_detail_tv_date)).setText(injury.getIncidentDate());
        ((CustomTextView) findViewCached(ViewIds.injury_detail_tv_location)).setText(injury.getLocation());
        ((CustomTextView) findViewCached(ViewIds.injury_detail_tv_activity)).setText(injury.getGeneralActivity());
        ((CustomTextView) findViewCached(ViewIds.injury_detail_tv_action)).setText(injury.getActionTaken());
        ((CustomEditText) findViewCached(ViewIds.injury_detail_edt_parent_name)).setText(injury.getParentNotified());
        CustomEditText parentDate = (CustomEditText) findViewCached(ViewIds.injury_detail_edt_parent_date);
        parentDate.setText(injury.getParentNotifiedDateTime());
        // A tap on the date field is routed through a ClickDispatcher built with this fragment.
        parentDate.setOnClickListener(new ClickDispatcher(this));
        SignatureView sign = (SignatureView) findViewCached(R.id.injury_detail_parent_sign);
        sign.setHint(R.string.signature);
        sign.setSignature(injury.getParentSignature());
    }

    /** Sends the parent's acknowledgement; name, date and the parent's signature are required. */
    public void submit() {
        InjuryEntity injury = injury();
        CustomEditText name = (CustomEditText) findViewCached(ViewIds.injury_detail_edt_parent_name);
        CustomEditText date = (CustomEditText) findViewCached(ViewIds.injury_detail_edt_parent_date);
        // Name and date are checked after trimming, so input of only spaces counts as empty; a
        // missing report gets the same message.
        if (injury == null || name.getText().toString().trim().isEmpty() || date.getText().toString().trim().isEmpty()) {
            showMessageRes(R.string.please_fill_in_all_fields);
            return;
        }
        SignatureView sign = (SignatureView) findViewCached(R.id.injury_detail_parent_sign);
        if (sign.isEmpty()) {
            showMessageRes(R.string.must_sign_signature);
            return;
        }
        // The loading indicator stays up across both the upload and the update request, and each
        // failure path below hides it.
        showLoading();
        SignatureUploader.uploadPad(requireActivity(), sign, url -> {
            // A null URL means the upload did not succeed, so nothing is sent to the server.
            if (url == null) {
                hideLoading();
                showMessageRes(R.string.injury_report_fails);
                return;
            }
            // The fields are read again here, after the upload, so any edits made while it ran are
            // what gets sent.
            send(injury, name.getText().toString().trim(), date.getText().toString().trim(), url);
        });
    }

    /** The acknowledgement with the uploaded signature's URL. */
    private void send(InjuryEntity injury, String name, String date, String signatureUrl) {
        JsonObject incident = new JsonObject();
        incident.addProperty("Id", injury.getId());
        incident.addProperty("Token", SessionStore.getToken());
        incident.addProperty("UserId", SessionStore.getUserId());
        incident.addProperty("CentreId", SessionStore.getCentreId());
        incident.addProperty("ParentNotified", name);
        incident.addProperty("ParentNotifiedDateTime", date);
        incident.addProperty("ParentSignature", signatureUrl);
        // The fields go wrapped in an "incident" object: {"incident": {"Id": ..., "Token": ...,
        // "ParentSignature": ...}}.
        JsonObject body = new JsonObject();
        body.add("incident", incident);
        new ApiClient().service.updateInjuryReport(body).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(@NonNull Call<BaseEntity> call, @NonNull Response<BaseEntity> response) {
                // Once the fragment is detached, getActivity() is null and the answer is dropped,
                // because showing a message or finishing needs the activity.
                if (getActivity() == null) {
                    return;
                }
                hideLoading();
                // A 2xx answer with an empty body counts as a failure and leaves the screen open.
                boolean ok = response.isSuccessful() && response.body() != null;
                showMessageRes(ok ? R.string.incident_report_updated : R.string.injury_report_fails);
                if (ok) {
                    requireActivity().finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseEntity> call, @NonNull Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                hideLoading();
                showMessageRes(R.string.injury_report_fails);
            }
        });
    }
}
