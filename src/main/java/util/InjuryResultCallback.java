package util;

import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.List;

import app.api.BaseCallback;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity;
import retrofit2.Call;
import retrofit2.Response;

/**
 * A parent's child incident reports: the first report the parent has not signed yet is opened so
 * that it can be read and signed. Nothing happens when every report is signed.
 */
public final class InjuryResultCallback extends BaseCallback<List<InjuryEntity>> {
    public final Object owner;
    public final BaseActivity activity;
    public final String childId;
    public final String childName;

    public InjuryResultCallback(Object owner, BaseActivity activity, String childId, String childName) {
        this.owner = owner;
        this.activity = activity;
        this.childId = childId;
        this.childName = childName;
    }

    @Override
    public void onResponse(@NonNull Call<List<InjuryEntity>> call, @NonNull Response<List<InjuryEntity>> response) {
        List<InjuryEntity> reports = response.body();
        if (reports == null || activity.isFinishing()) {
            return;
        }
        for (InjuryEntity report : reports) {
            String signature = report.getParentSignature();
            if (signature == null || signature.isEmpty()) {
                Intent intent = new Intent(activity, InjuryDetailActivity.class);
                intent.putExtra("intent_injury_detail", report);
                activity.startActivity(intent);
                return;
            }
        }
    }
}
