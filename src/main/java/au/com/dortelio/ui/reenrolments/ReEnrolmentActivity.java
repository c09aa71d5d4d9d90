/*
 * Lets a signed-in parent send a re-enrolment with notes for their centre. initData sets the title
 * and wires the submit button. submit builds the request from session values and the notes field,
 * shows progress and posts it. Both callbacks hide the progress dialog; success opens a confirm
 * dialog, and anything else shows a toast.
 */
package au.com.dortelio.ui.reenrolments;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import api.ApiClient;
import app.calendar.DialogClickHandler;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import ids.ViewIds;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.ImageLoader;
import utils.SessionStore;

/**
 * A parent re-enrols for next year: notes and submit (POST centres/reenrolment/add); on success a
 * dialog confirms and its OK (DialogClickHandler kind 6) closes the screen.
 */
public class ReEnrolmentActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_re_enrolment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        TextView title = (TextView) findCachedViewById(ViewIds.toolbar_tv_title);
        if (title != null) {
            title.setText(R.string.re_enrolment);
        }
        findCachedViewById(ViewIds.re_enrolment_btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // The fields are nested under one key: {"reenrolment": {"Token", "ParentId", "CentreId",
        // "Notes"}}.
        JsonObject enrolment = new JsonObject();
        enrolment.addProperty("Token", SessionStore.getToken());
        enrolment.addProperty("ParentId", SessionStore.getParentId());
        enrolment.addProperty("CentreId", SessionStore.getCentreId());
        // Empty notes are sent as an empty string; nothing here blocks a blank submit.
        enrolment.addProperty("Notes", ((EditText) findCachedViewById(ViewIds.re_enrolment_edt_notes)).getText().toString());
        JsonObject body = new JsonObject();
        body.add("reenrolment", enrolment);
        showProgressDialog();
        new ApiClient().service.addReenrolment(body).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                hideProgressDialog();
                // Any non-2xx status gets the same toast as a network failure; the body of a
                // successful response is not read.
                if (response.isSuccessful()) {
                    ImageLoader.showConfirmDialog(ReEnrolmentActivity.this, getString(R.string.re_enrolment),
                            getString(R.string.msg_add_re_enrolment_success), getString(R.string.ok), null,
                            new DialogClickHandler(ReEnrolmentActivity.this), null, true);
                } else {
                    showToastResource(R.string.upload_fails);
                }
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                hideProgressDialog();
                // A network failure gets the same toast, and the form keeps its notes, so the user
                // can submit again.
                showToastResource(R.string.upload_fails);
            }
        });
    }
}
