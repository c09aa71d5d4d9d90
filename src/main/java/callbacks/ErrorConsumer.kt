package callbacks

import app.mvp.base.BasePresenter
import app.mvp.base.MvpView
import io.reactivex.functions.Consumer

/** A failed Rx request: loading ends and the error's message is shown. */
class ErrorConsumer(val presenter: BasePresenter<out MvpView>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        val view = presenter.view ?: return
        view.hideLoading()
        view.showError(t.message)
    }
}
