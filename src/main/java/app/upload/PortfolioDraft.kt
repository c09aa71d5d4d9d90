package app.upload

import app.mvp.base.BasePresenter
import au.com.dortelio.services.FileUploadService
import utils.AppPrefs

/**
 * Presenter of the post form. isCancelled is set when the user gives up on the upload (cancel
 * dialog or dismissing the progress dialog); UploadRequest then drops the result.
 */
class PortfolioDraft : BasePresenter<UploadView>() {

    @JvmField
    var isCancelled: Boolean = false

    /** Stops the media upload in progress: the service checks its flag before each file. */
    fun cancelUpload() {
        isCancelled = true
        FileUploadService.cancelled = true
    }

    /** A posted draft is spent: the saved draft fields are cleared. */
    fun onUploadSuccess() {
        for (key in DRAFT_KEYS) {
            AppPrefs.putString(key, "")
        }
    }

    companion object {
        val DRAFT_KEYS = arrayOf(
            "pref_post_draft_text", "pref_post_draft_title", "pref_post_draft_start",
            "pref_post_draft_end", "pref_post_draft_observation_date", "pref_post_draft_evaluation",
            "pref_post_draft_where_to_next", "pref_post_draft_follow_up", "pref_post_draft_portfolio"
        )
    }
}
