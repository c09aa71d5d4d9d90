package app.melbenor

import app.api.BaseCallback
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.main.MainPresenter
import retrofit2.Call
import retrofit2.Response

/**
 * Answer of the centre's media-limit check before a new post (tag is the "+" item that asked): a
 * "limit_reached" result shows the limit message, anything else opens the new-post screen.
 */
class MediaLimitCallback(val presenter: MainPresenter, val tag: Int) : BaseCallback<BaseEntity>() {
    override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
        presenter.view?.hideLoading()
        if (response.body()?.result == "limit_reached") {
            presenter.view?.showMessageRes(R.string.msg_media_limit_reached)
        } else {
            presenter.view?.openUpload()
        }
    }

    override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
        super.onFailure(call, t)
        presenter.view?.hideLoading()
        presenter.view?.showMessageRes(R.string.err_network)
    }
}
