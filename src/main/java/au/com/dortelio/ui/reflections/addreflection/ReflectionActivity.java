/*
 * Creates a reflection, or edits the one passed in, using the staffs list and the chooseStaff,
 * text and send helpers it inherits. initData fills the form from the passed reflection if there
 * is one. It then starts loadStaff, which fetches the centre's staff, ticks those already in the
 * team and shows their names. The team checkbox decides whether the staff line shows and whether
 * members are sent. submit checks the fields, builds the body and calls update or add depending on
 * whether a reflection was passed. On success it returns a merged copy and finishes.
 */
package au.com.dortelio.ui.reflections.addreflection;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import app.clicks.CheckedChangeListener;
import app.ui.clicks.ClickDispatcher;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReflectionEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.staffcommunications.StaffFormActivity;
import au.com.dortelio.ui.view.CustomEditText;
import ids.ViewIds;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.SessionStore;

/**
 * Adds a staff reflection, or edits the one passed under intent_program_detail: title, text,
 * draft flag and, for a team reflection, the staff members it is shared with. The toolbar's right
 * button sends it; RESULT_OK carries the saved reflection back under the same key.
 */
public class ReflectionActivity extends StaffFormActivity {

    public ReflectionEntity reflection;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_reflection;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(R.string.reflection);
        ((CheckBox) findCachedViewById(ViewIds.reflection_add_cb_team)).setOnCheckedChangeListener(new CheckedChangeListener(this)::onCheckedChanged);
        findCachedViewById(ViewIds.reflection_add_tv_staff).setOnClickListener(v -> chooseStaff());
        // Null when adding; each later check of reflection != null separates editing from adding.
        reflection = (ReflectionEntity) getIntent().getSerializableExtra("intent_program_detail");
        if (reflection != null) {
            ((CustomEditText) findCachedViewById(ViewIds.reflection_add_edt_title)).setText(reflection.getTitle());
            ((CustomEditText) findCachedViewById(ViewIds.reflection_add_edt_reflection)).setText(reflection.getReflection());
            ((CheckBox) findCachedViewById(ViewIds.reflection_add_cb_draft)).setChecked(reflection.isDraft());
            // A reflection counts as a team one when it has at least one member; a null or empty
            // list leaves the box unchecked.
            List<String> members = reflection.getTeamMembers();
            ((CheckBox) findCachedViewById(ViewIds.reflection_add_cb_team)).setChecked(members != null && !members.isEmpty());
        }
        // Started after reflection is set, so the response can tick its existing team members.
        loadStaff();
    }

    /** The staff chooser shows only for a team reflection. */
    public void onCheckChanged() {
        boolean team = ((CheckBox) findCachedViewById(ViewIds.reflection_add_cb_team)).isChecked();
        // updateStaffList also calls this, so the line's visibility follows the box after every
        // staff load.
        findCachedViewById(ViewIds.reflection_add_tv_staff).setVisibility(team ? View.VISIBLE : View.GONE);
    }

    private void loadStaff() {
        new ApiClient().service.getStaffList(SessionStore.getCentreId(), SessionStore.getUserId(), SessionStore.getToken())
                .enqueue(new Callback<List<UserEntity>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<UserEntity>> call, @NonNull Response<List<UserEntity>> response) {
                        ArrayList<UserEntity> list = new ArrayList<>();
                        List<String> members = reflection != null ? reflection.getTeamMembers() : null;
                        if (response.body() != null) {
                            for (UserEntity staff : response.body()) {
                                // The signed-in user is left out of the choices.
                                if (staff.getId() != null && staff.getId().equals(SessionStore.getUserId())) {
                                    continue;
                                }
                                // Ticks come from the reflection's member ids; an old member
                                // missing from this response is not in staffs, so submit will not
                                // send it.
                                staff.setChecked(members != null && members.contains(staff.getId()));
                                list.add(staff);
                            }
                        }
                        // The inherited list is replaced whole; a failed load keeps the earlier
                        // list and only shows a toast.
                        staffs = list;
                        updateStaffList();
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<UserEntity>> call, @NonNull Throwable t) {
                        showToastResource(R.string.something_went_wrong);
                    }
                });
    }

    private void chooseStaff() {
        chooseStaff(ViewIds.reflection_add_btn_staff_ok);
    }

    @Override
    protected View.OnClickListener staffChosenListener(AlertDialog dialog) {
        return new ClickDispatcher(this, staffs, dialog);
    }

    /** Shows the names of the checked staff. */
    public void updateStaffList() {
        StringBuilder names = new StringBuilder();
        for (Object obj : staffs) {
            UserEntity staff = (UserEntity) obj;
            if (staff.isChecked()) {
                // Example: ticked "Ann" and "Bo" give "Ann, Bo"; the separator is added only once
                // a name is already there.
                names.append(names.length() == 0 ? "" : ", ").append(staff.getName());
            }
        }
        ((TextView) findCachedViewById(ViewIds.reflection_add_tv_staff)).setText(names.toString());
        onCheckChanged();
    }

    @Override
    protected void submit() {
        String title = text(ViewIds.reflection_add_edt_title);
        String text = text(ViewIds.reflection_add_edt_reflection);
        // Both title and text must be non-empty before anything is sent.
        if (title.isEmpty() || text.isEmpty()) {
            showToastResource(R.string.please_fill_all_fields);
            return;
        }
        JsonArray members = new JsonArray();
        boolean team = ((CheckBox) findCachedViewById(ViewIds.reflection_add_cb_team)).isChecked();
        // With the team box unchecked, TeamMembers is sent as an empty array even if staff are
        // still ticked.
        if (team) {
            for (Object obj : staffs) {
                UserEntity staff = (UserEntity) obj;
                if (staff.isChecked()) {
                    members.add(staff.getId());
                }
            }
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("Token", SessionStore.getToken());
        inner.addProperty("CentreId", SessionStore.getCentreId());
        // When editing, the author fields come from the reflection, so the current user does not
        // replace its author.
        inner.addProperty("StaffId", reflection != null ? reflection.getStaffId() : SessionStore.getUserId());
        inner.addProperty("Staff", reflection != null ? reflection.getStaff() : SessionStore.getUserName());
        if (reflection != null) {
            // Id goes only into edits, alongside updateReflection, to name the record being
            // changed.
            inner.addProperty("Id", reflection.getId());
        }
        inner.addProperty("Title", title);
        inner.addProperty("Reflection", text);
        inner.addProperty("Draft", ((CheckBox) findCachedViewById(ViewIds.reflection_add_cb_draft)).isChecked());
        inner.add("TeamMembers", members);
        // The list's icon and the detail's type line read the type: "Team" for a team reflection.
        inner.addProperty("ReflectionType", team ? "Team" : "Individual");
        JsonObject body = new JsonObject();
        body.add("reflection", inner);
        Call<BaseEntity> call = reflection != null
                ? new ApiClient().service.updateReflection(body)
                : new ApiClient().service.addReflection(body);
        send(call, () -> {
            // The saved reflection is the one shown before (date, feedback, media) with the
            // sent fields on top.
            Gson gson = new Gson();
            // When adding there is no earlier reflection, so the copy starts empty. Gson ignores
            // keys the entity has no field for, so only the sent fields that the entity maps take
            // effect.
            JsonObject copy = reflection != null ? gson.toJsonTree(reflection).getAsJsonObject() : new JsonObject();
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> entry : inner.entrySet()) {
                copy.add(entry.getKey(), entry.getValue());
            }
            ReflectionEntity saved = gson.fromJson(copy, ReflectionEntity.class);
            // The caller gets the result under the same key it used to pass the reflection in.
            setResult(RESULT_OK, new Intent().putExtra("intent_program_detail", saved));
            finish();
        });
    }
}
