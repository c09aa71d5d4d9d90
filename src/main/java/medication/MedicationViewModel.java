package medication;

import app.mvp.base.BasePresenter;

/** Presenter of the medication records pager; the list is loaded by the screen (MedicationCallback). */
public final class MedicationViewModel extends BasePresenter<MedicationView> {
}
