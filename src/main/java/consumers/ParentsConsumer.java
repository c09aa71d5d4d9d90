/*
 * Rx success consumer that passes the parent list unchanged to the medication form's view. The
 * view is read when the list arrives, so a detached form drops it.
 */
package consumers;

import java.util.List;

import au.com.dortelio.entity.UserEntity;
import io.reactivex.functions.Consumer;
import medication.MedicationFormView;
import medication.MedicationFormViewModel;

/** Parents of the child in the medication form, for the parent spinner. */
public final class ParentsConsumer implements Consumer<List<UserEntity>> {
    public final MedicationFormViewModel viewModel;

    public ParentsConsumer(MedicationFormViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(List<UserEntity> parents) {
        MedicationFormView view = viewModel.view;
        if (view != null) {
            // An empty list is forwarded as is; what it shows is left to the view.
            view.showParents(parents);
        }
    }
}
