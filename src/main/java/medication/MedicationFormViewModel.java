package medication;

import app.mvp.base.BasePresenter;

/** Presenter of the medication form; the form sends itself, the consumers here report back. */
public final class MedicationFormViewModel extends BasePresenter<MedicationFormView> {
}
