/*
 * Loads the reflections list for the view, sending the centre id, user id and pref_user_tkn value
 * from AppPrefs. Missing values are sent as empty strings. Loading is shown before the request and
 * hidden on both success and failure.
 */
package app.reflection

import retrofit2.Call as ApiCall
import retrofit2.Response as ApiResponse
import app.mvp.base.BasePresenter
import api.ApiClient
import app.api.BaseCallback
import utils.AppPrefs
import au.com.dortelio.entity.ReflectionEntity

class ReflectionListPresenter : BasePresenter<ReflectionView>() {

    fun loadReflections() {
        view?.showLoading()
        ApiClient().api.getReflections(
            AppPrefs.prefs?.getString("pref_centre_id", "") ?: "",
            AppPrefs.prefs?.getString("pref_user_id", "") ?: "",
            AppPrefs.prefs?.getString("pref_user_tkn", "") ?: ""
        ).enqueue(object : BaseCallback<List<ReflectionEntity>>() {
            override fun onFailure(call: ApiCall<List<ReflectionEntity>>, t: Throwable) {
                super.onFailure(call, t)
                view?.hideLoading()
            }

            override fun onResponse(
                call: ApiCall<List<ReflectionEntity>>,
                response: ApiResponse<List<ReflectionEntity>>
            ) {
                // A null body skips showReflections, but loading is still hidden afterwards.
                response.body()?.let {
                    view?.showReflections(it)
                }
                view?.hideLoading()
            }
        })
    }
}
