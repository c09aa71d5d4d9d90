package au.com.dortelio.ui.staffcommunications;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CustomEditText;
import ids.ViewIds;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A staff member's form that can name other staff (ReflectionActivity, AddStaffDiaryActivity): the
 * toolbar (back, send), the staff chooser dialog, the trimmed text of a field, and sending the
 * form with a progress dialog.
 */
public abstract class StaffFormActivity extends BaseActivity {

    public ArrayList staffs = new ArrayList();

    /**
     * The listener of the chooser's OK button; ClickDispatcher has one constructor per form, so
     * each subclass builds its own.
     */
    protected abstract View.OnClickListener staffChosenListener(AlertDialog dialog);

    /** Checks and sends the form (the toolbar's right button). */
    protected abstract void submit();

    @Override
    public void setupToolbar() {
        findCachedViewById(ViewIds.toolbar_btn_left).setOnClickListener(v -> finish());
        findCachedViewById(ViewIds.toolbar_btn_right).setOnClickListener(v -> submit());
    }

    protected void showTitle(int titleRes) {
        TextView title = (TextView) findCachedViewById(ViewIds.toolbar_tv_title);
        if (title != null) {
            title.setText(titleRes);
        }
    }

    /** Offers the staff with check boxes; the OK button (view id okId) hands the list back. */
    protected void chooseStaff(int okId) {
        LinearLayout boxes = new LinearLayout(this);
        boxes.setOrientation(LinearLayout.VERTICAL);
        for (Object obj : staffs) {
            UserEntity staff = (UserEntity) obj;
            CheckBox box = new CheckBox(this);
            box.setText(staff.getName());
            box.setChecked(staff.isChecked());
            box.setOnCheckedChangeListener((b, checked) -> staff.setChecked(checked));
            boxes.addView(box);
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setView(boxes).create();
        TextView ok = new TextView(this);
        ok.setText(android.R.string.ok);
        ok.setId(okId);
        ok.setOnClickListener(staffChosenListener(dialog));
        boxes.addView(ok);
        dialog.show();
    }

    protected String text(int id) {
        return String.valueOf(((CustomEditText) findCachedViewById(id)).getText()).trim();
    }

    /** Sends the form; onSaved runs once the server accepted it, else a toast tells it failed. */
    protected void send(Call<BaseEntity> call, Runnable onSaved) {
        showProgressDialog();
        call.enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(@NonNull Call<BaseEntity> call, @NonNull Response<BaseEntity> response) {
                hideProgressDialog();
                if (!response.isSuccessful()) {
                    showToastResource(R.string.something_went_wrong);
                    return;
                }
                onSaved.run();
            }

            @Override
            public void onFailure(@NonNull Call<BaseEntity> call, @NonNull Throwable t) {
                hideProgressDialog();
                showToastResource(R.string.something_went_wrong);
            }
        });
    }
}
