/*
 * initData reads the book id and closes the screen when there is none. Otherwise it attaches the
 * review presenter, wires the review button and fetches the book on the IO scheduler, then renders
 * the answer on the main thread through showBook; a failure becomes a toast. The MvpView overrides
 * route the presenter's loading, error and message calls to the base activity's dialog and toasts.
 * The one fetch subscription is kept so onDestroy can dispose it, which stops a late answer from
 * writing to a destroyed screen.
 */
package au.com.dortelio.ui.library.details

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import api.ApiClient
import app.clicks.ClickDispatchListener
import app.mvp.base.MvpView
import au.com.dortelio.entity.LibraryEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import utils.AppPrefs

/**
 * One library book, fetched by the id in "intent_curriculum_program_id" (none closes the screen):
 * title, ISBN, status and description, with a box to send a review of it (ClickDispatchListener
 * kind 14, whose answer comes back to this screen as the presenter's view).
 */
class LibraryDetailsActivity : BaseActivity(), MvpView {

    /**
     * Stays empty only when initData has already called finish.
     */
    private var bookId: String = ""

    private var bookDisposable: Disposable? = null

    private val libraryPresenter = app.library.LibraryDetailsPresenter()

    /** Presenter of a review sent through ClickDispatchListener (kind 14). */
    fun getPresenter(): app.library.LibraryDetailsPresenter = libraryPresenter

    override fun getLayoutId(): Int = R.layout.activity_library_details

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(R.id.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
        (findCachedViewById(R.id.toolbar_btn_right) as ImageButton).visibility = View.INVISIBLE
        (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).setText(R.string.library)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra becomes "", so one isEmpty check handles both an absent id and an empty
        // one.
        bookId = intent.getStringExtra("intent_curriculum_program_id") ?: ""
        if (bookId.isEmpty()) {
            finish()
            return
        }
        // The presenter is attached only after the id check, so a screen that is closing never
        // attaches it.
        libraryPresenter.attachView(this)
        (findCachedViewById(R.id.library_details_btn_review) as CustomClickTextView).setOnClickListener(ClickDispatchListener(this, bookId))
        // Both the success and the error callback hide this dialog, so it cannot stay up after the
        // request ends.
        showProgressDialog()
        bookDisposable = ApiClient().service.getLibraryItem(pref("pref_centre_id"), pref("pref_user_id"), pref("pref_user_tkn"), bookId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideProgressDialog()
                showBook(it)
            }, {
                hideProgressDialog()
                // A throwable with no message falls back to the generic error string.
                showToast(it.message ?: getString(R.string.booking_error))
            })
    }

    /**
     * A null ISBN shows "ISBN:" with nothing after it, and a null status shows an empty line.
     */
    private fun showBook(book: LibraryEntity) {
        (findCachedViewById(R.id.library_details_tv_title) as CustomTextView).text = book.title
        (findCachedViewById(R.id.library_details_tv_isbn) as CustomTextView).text = "ISBN:" + (book.isbnNumber ?: "")
        (findCachedViewById(R.id.library_details_tv_status) as CustomTextView).text = book.status ?: ""
        (findCachedViewById(R.id.library_details_tv_des) as CustomTextView).text = book.description
    }

    override fun showError(message: String?) = showToast(message ?: getString(R.string.booking_error))

    override fun showLoading() = showProgressDialog()

    override fun hideLoading() = hideProgressDialog()

    override fun showMessageRes(res: Int) = showToastResource(res)

    override fun onDestroy() {
        // The fetch is disposed before the base teardown, so neither callback runs against a dead
        // activity.
        bookDisposable?.dispose()
        super.onDestroy()
    }

    private fun pref(name: String): String = AppPrefs.preferences?.getString(name, "") ?: ""
}
