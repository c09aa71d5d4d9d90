/*
 * Ends the loading of a child's medication records either way. A response passes its body to the
 * view; a failure first goes through BaseCallback's handling and then shows null. The view gets
 * one showMedications call for both outcomes.
 */
package medication;

import androidx.annotation.NonNull;

import java.util.List;

import app.api.BaseCallback;
import au.com.dortelio.entity.MedicationEntity;
import retrofit2.Call;
import retrofit2.Response;

/** The child's medication records: loading ends and the list (possibly null) is shown. */
public final class MedicationCallback extends BaseCallback<List<MedicationEntity>> {
    public final MedicationViewModel viewModel;

    public MedicationCallback(MedicationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(@NonNull Call<List<MedicationEntity>> call, @NonNull Response<List<MedicationEntity>> response) {
        MedicationView view = viewModel.view;
        // A detached view drops the answer. The body of an unsuccessful HTTP response is also
        // null.
        if (view != null) {
            view.hideLoading();
            view.showMedications(response.body());
        }
    }

    @Override
    public void onFailure(@NonNull Call<List<MedicationEntity>> call, @NonNull Throwable t) {
        super.onFailure(call, t);
        MedicationView view = viewModel.view;
        if (view != null) {
            view.hideLoading();
            view.showMedications(null);
        }
    }
}
