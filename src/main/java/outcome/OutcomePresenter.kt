package outcome

import api.ApiClient
import app.callbacks2.TaskDispatcher
import app.mvp.base.BasePresenter
import au.com.dortelio.entity.OutcomeEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.AppPrefs

/**
 * Presenter of the outcome picker: loads the centre's custom hash tags (the one outcome list the
 * server offers); a failure reaches the view as null through TaskDispatcher kind 7.
 */
class OutcomePresenter : BasePresenter<OutcomeView>() {

    fun loadCustomTags() {
        view?.showLoading()
        ApiClient().service.getCustomTags(
            AppPrefs.getString("pref_centre_id", ""),
            AppPrefs.getString("pref_user_id", ""),
            AppPrefs.getString("pref_user_tkn", "")
        ).enqueue(object : Callback<List<OutcomeEntity>> {
            override fun onResponse(call: Call<List<OutcomeEntity>>, response: Response<List<OutcomeEntity>>) {
                view?.hideLoading()
                view?.showOutcome(response.body())
            }

            override fun onFailure(call: Call<List<OutcomeEntity>>, t: Throwable) {
                view?.hideLoading()
                TaskDispatcher(this@OutcomePresenter).accept(t)
            }
        })
    }
}
