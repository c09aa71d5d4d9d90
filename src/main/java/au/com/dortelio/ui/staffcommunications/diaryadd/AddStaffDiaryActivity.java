/*
 * Collects a staff diary entry and posts it as a JSON object nested under "diary". initData
 * presets the type field from the intent, sets up the tagged-staff RecyclerView with an
 * ObservationDetailFragment, and ties the list's visibility to a check box. A tap on that list
 * loads the centre's staff into the inherited staffs list once, then opens the shared chooser. The
 * chooser's OK button gets a ClickDispatcher over the same staffs list and dialog. submit checks
 * the title, reads the tagged staff from detailFragment.adapterItems, and hands the request to
 * StaffFormActivity.send.
 */
package au.com.dortelio.ui.staffcommunications.diaryadd;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import app.callbacks.ObserverDispatcher;
import app.rxview.ViewObservable;
import app.ui.clicks.ClickDispatcher;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.staffcommunications.StaffFormActivity;
import au.com.dortelio.ui.view.CustomEditText;
import ids.ViewIds;
import kotlin.Unit;
import listener.ItemClickListener;
import observation.ObservationDetailFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.SessionStore;

/**
 * New staff diary entry (extra staff_diary_event_type presets the type, e.g. annual leave from
 * the roster): type, title, date, notes, whether it is a task, and the staff it concerns. The
 * toolbar's right button sends it; RESULT_OK tells the caller to reload.
 */
public class AddStaffDiaryActivity extends StaffFormActivity implements ItemClickListener {
    public static final int SCREEN_ID = 0;

    /**
     * Both fields end up referring to the same ObservationDetailFragment; submit reads the tagged
     * staff from its adapterItems.
     */
    public ObservationDetailFragment detailFragment;
    public ObservationDetailFragment staffAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_staff_diary;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(R.string.staff_communication_diary);
        // With no extra, the type field keeps whatever the layout gives it.
        String type = getIntent().getStringExtra("staff_diary_event_type");
        if (type != null) {
            ((CustomEditText) findCachedViewById(ViewIds.staff_diary_add_edt_type)).setText(type);
        }
        // The tagged staff show as tiles; the grid is laid out once the list has its width.
        detailFragment = new ObservationDetailFragment(this, this);
        staffAdapter = detailFragment;
        RecyclerView list = (RecyclerView) findCachedViewById(ViewIds.staff_diary_add_rv_staff);
        // Each emission is mapped to Unit, so ObserverDispatcher receives only the event and not
        // the view.
        new ViewObservable(list).map(v -> Unit.INSTANCE).subscribe(new ObserverDispatcher(this));
        ((CheckBox) findCachedViewById(ViewIds.staff_diary_add_cb_staff))
                .setOnCheckedChangeListener((b, checked) -> list.setVisibility(checked ? View.VISIBLE : View.GONE));
    }

    /** The "+" tile: loads the staff once, then offers them with check boxes. */
    @Override
    public void onItemClick(Object item, View view, int position) {
        // Once the staff are loaded, the chooser opens with no network call. Earlier ticks carry
        // over, because the chooser sets each box from the UserEntity's isChecked.
        if (!staffs.isEmpty()) {
            chooseStaff();
            return;
        }
        // Both callbacks hide this progress dialog before doing anything else.
        showProgressDialog();
        // The staff list is requested with the session's centre id, user id and token.
        new ApiClient().service.getStaffList(SessionStore.getCentreId(), SessionStore.getUserId(), SessionStore.getToken())
                .enqueue(new Callback<List<UserEntity>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<UserEntity>> call, @NonNull Response<List<UserEntity>> response) {
                        hideProgressDialog();
                        if (!response.isSuccessful()) {
                            showToastResource(R.string.something_went_wrong);
                            return;
                        }
                        // A null body gives an empty list, so the chooser shows only its OK
                        // button, and the next tap requests the staff again. The new list replaces
                        // the inherited field, so the listener built next wraps this list.
                        staffs = response.body() != null ? new ArrayList<>(response.body()) : new ArrayList<>();
                        chooseStaff();
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<UserEntity>> call, @NonNull Throwable t) {
                        hideProgressDialog();
                        showToastResource(R.string.something_went_wrong);
                    }
                });
    }

    /**
     * Passes this form's OK view id to the shared chooser in StaffFormActivity.
     */
    private void chooseStaff() {
        chooseStaff(ViewIds.staff_diary_add_btn_staff_ok);
    }

    @Override
    protected View.OnClickListener staffChosenListener(AlertDialog dialog) {
        // Built each time the chooser opens, over the current staffs list and that dialog.
        return new ClickDispatcher(this, staffs, dialog);
    }

    @Override
    protected void submit() {
        String title = text(ViewIds.staff_diary_add_edt_title);
        // Only the title is required. Type, description and date may be sent as empty strings,
        // since text() trims them.
        if (title.isEmpty()) {
            showToastResource(R.string.please_fill_all_fields);
            return;
        }
        JsonArray tagged = new JsonArray();
        // Ids are sent in the adapter's item order; with no tagged staff, "Staffs" is an empty
        // array.
        for (UserEntity staff : detailFragment.adapterItems) {
            tagged.add(staff.getId());
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("Token", SessionStore.getToken());
        inner.addProperty("StaffId", SessionStore.getUserId());
        inner.addProperty("Staff", SessionStore.getUserName());
        inner.addProperty("CentreId", SessionStore.getCentreId());
        inner.addProperty("EventType", text(ViewIds.staff_diary_add_edt_type));
        inner.addProperty("Title", title);
        inner.addProperty("Description", text(ViewIds.staff_diary_add_edt_description));
        // The date goes under ExcursionDate exactly as typed, trimmed.
        inner.addProperty("ExcursionDate", text(ViewIds.staff_diary_add_edt_date));
        boolean task = ((CheckBox) findCachedViewById(ViewIds.staff_diary_add_cb_task)).isChecked();
        // Inverted flag: a plain entry sends diary true, and a ticked task box sends diary false.
        // Either way TaskCompleted starts false.
        inner.addProperty("diary", !task);
        inner.addProperty("TaskCompleted", false);
        inner.add("Staffs", tagged);
        JsonObject body = new JsonObject();
        // The outer key "diary" holds the object; the boolean of the same name sits inside it.
        body.add("diary", inner);
        // On success the caller gets RESULT_OK and this screen closes. On failure send shows a
        // toast and the form stays open.
        send(new ApiClient().service.addStaffDiary(body), () -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
