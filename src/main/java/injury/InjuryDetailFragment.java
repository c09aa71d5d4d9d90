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
import ids.ViewIds;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.SessionStore;

/**
 * Shows one injury report (argument "INTENT_INJURY_REPORT"). A parent acknowledges it with a name
 * and date (submit, from the screen's send button); the report is then updated on the server.
 */
public final class InjuryDetailFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_injury_detail;
    }

    public InjuryEntity injury() {
        return (InjuryEntity) requireArguments().getSerializable("INTENT_INJURY_REPORT");
    }

    /** Views of this page, the activity's toolbar included, are looked up from the host. */
    public View findCachedViewById(int id) {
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
        parentDate.setOnClickListener(new ClickDispatcher(this));
    }

    /** Sends the parent's acknowledgement; name and date are required. */
    public void submit() {
        InjuryEntity injury = injury();
        CustomEditText name = (CustomEditText) findViewCached(ViewIds.injury_detail_edt_parent_name);
        CustomEditText date = (CustomEditText) findViewCached(ViewIds.injury_detail_edt_parent_date);
        if (injury == null || name.getText().toString().trim().isEmpty() || date.getText().toString().trim().isEmpty()) {
            showMessageRes(R.string.please_fill_in_all_fields);
            return;
        }
        JsonObject incident = new JsonObject();
        incident.addProperty("Id", injury.getId());
        incident.addProperty("Token", SessionStore.getToken());
        incident.addProperty("UserId", SessionStore.getUserId());
        incident.addProperty("CentreId", SessionStore.getCentreId());
        incident.addProperty("ParentName", name.getText().toString().trim());
        incident.addProperty("ParentSignedDate", date.getText().toString().trim());
        JsonObject body = new JsonObject();
        body.add("incident", incident);
        showLoading();
        new ApiClient().service.updateInjuryReport(body).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(@NonNull Call<BaseEntity> call, @NonNull Response<BaseEntity> response) {
                if (getActivity() == null) {
                    return;
                }
                hideLoading();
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
