/*
 * Reports the outcome of a medication request to the presenter's view, if a view is attached. Both
 * paths hide the loading indicator first and then pass a success flag along with the
 * refreshOnSuccess value given at construction. A failed call, after the base class has handled
 * it, always reports false.
 */
package app.medication

import retrofit2.Call
import retrofit2.Response
import app.api.BaseCallback
import au.com.dortelio.entity.BaseEntity

/**
 * refreshOnSuccess is never read here; it is only passed along with every result.
 */
class MedicationCallback(
    val presenter: MedicationPresenter,
    val refreshOnSuccess: Boolean
) : BaseCallback<BaseEntity>() {
    override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
        super.onFailure(call, t)
        presenter.view?.hideLoading()
        presenter.view?.onMedicationResult(false, refreshOnSuccess)
    }

    override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
        presenter.view?.hideLoading()
        // Only the results "medication_updated" and "signature_added" count as success. A null
        // body is reported as a failure.
        presenter.view?.onMedicationResult(
            response.body()?.result == "medication_updated" ||
                    response.body()?.result == "signature_added",
            refreshOnSuccess
        )
    }
}
