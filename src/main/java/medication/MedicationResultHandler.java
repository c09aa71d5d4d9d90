/*
 * Turns the posting of a new medication into a yes or no for the form. Any non-null body counts as
 * saved, whatever its content, and any error as not saved. Loading is dismissed first either way.
 */
package medication;

import au.com.dortelio.entity.BaseEntity;
import io.reactivex.observers.DisposableSingleObserver;

/** Answer to a posted medication: a body with result "medication_added" (or any body) is success. */
public final class MedicationResultHandler extends DisposableSingleObserver<BaseEntity> {
    public final MedicationFormViewModel viewModel;

    public MedicationResultHandler(MedicationFormViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(BaseEntity result) {
        MedicationFormView view = viewModel.view;
        // Nothing is reported once the form has detached.
        if (view != null) {
            view.dismissLoading();
            view.onSaveResult(result != null);
        }
    }

    @Override
    public void onError(Throwable e) {
        MedicationFormView view = viewModel.view;
        if (view != null) {
            view.dismissLoading();
            view.onSaveResult(false);
        }
    }
}
