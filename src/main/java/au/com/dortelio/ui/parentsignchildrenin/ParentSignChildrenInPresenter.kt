package au.com.dortelio.ui.parentsignchildrenin

import app.api.BaseCallback
import app.mvp.base.BasePresenter
import app.mvp.base.MvpView
import au.com.dortelio.entity.BaseEntity
import retrofit2.Call
import retrofit2.Response

/** The parent sign-in screen's side of its presenter. */
interface ParentSignChildrenInView : MvpView {
    /** The check-in/out was answered: success when the server accepted it. */
    fun onSignResult(success: Boolean)
}

/**
 * Presenter of the parent sign-in screen; SignInRequestCallback answers the check-in/out request
 * that SignInUploadCallback sends.
 */
class ParentSignChildrenInPresenter : BasePresenter<ParentSignChildrenInView>() {

    inner class SignInRequestCallback : BaseCallback<BaseEntity>() {
        override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
            view?.hideLoading()
            view?.onSignResult(response.isSuccessful && response.body() != null)
        }

        override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
            super.onFailure(call, t)
            view?.hideLoading()
            view?.onSignResult(false)
        }
    }
}
