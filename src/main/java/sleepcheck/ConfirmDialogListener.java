/*
 * Builds a delete request for the sleep check held in item: its id and child id, plus the
 * session's token, centre and staff ids. It shows loading and sends the request. A successful
 * response re-runs the room spinner's selection handler to reload the checks. An unsuccessful
 * response shows a generic message, and a failure shows the error text.
 */
package sleepcheck;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import api.ApiClient;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.sleepcheckdetails.SleepCheckDetailsActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.SessionStore;

/** OK on the delete dialog: the sleep check is deleted and the room's checks reload. */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final SleepCheckDetailsActivity activity;
    /**
     * Kept as Object; onClick casts it to ReportEntity, so any other type throws
     * ClassCastException on the click.
     */
    public final Object item;

    public ConfirmDialogListener(SleepCheckDetailsActivity activity, Object item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReportEntity report = (ReportEntity) item;
        JsonObject sleep = new JsonObject();
        sleep.addProperty("Id", report.getId());
        sleep.addProperty("ChildId", report.getChildId());
        sleep.addProperty("Token", SessionStore.getToken());
        sleep.addProperty("CentreId", SessionStore.getCentreId());
        sleep.addProperty("StaffId", SessionStore.getStaffId());
        JsonObject body = new JsonObject();
        // The fields are nested under a "sleep" key of the outer body.
        body.add("sleep", sleep);
        // Loading is shown before the call is queued, and both callback paths hide it again.
        activity.showLoading();
        new ApiClient().service.deleteSleepCheck(body).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                activity.hideLoading();
                if (response.isSuccessful()) {
                    // The room spinner's selection asks for the chosen room's checks again.
                    Spinner room = activity.findViewById(R.id.report_list_spn_room);
                    // This needs the spinner to have an item-selected listener set. Retrofit
                    // delivers this callback on the Android main thread, so the view lookup
                    // happens on the UI thread.
                    room.getOnItemSelectedListener().onItemSelected(room, room.getSelectedView(), room.getSelectedItemPosition(), room.getSelectedItemId());
                } else {
                    activity.showMessageRes(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                activity.hideLoading();
                activity.showError(t.getMessage());
            }
        });
    }
}
