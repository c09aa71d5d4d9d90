package app.upload

import app.mvp.base.MvpView

/**
 * What the post form (UploadActivity) shows for its presenter PortfolioDraft and for the upload
 * result listener (upload.UploadRequest).
 */
interface UploadView : MvpView {
    /** The upload progress dialog goes up. */
    fun onLoading()

    /** Percent of the media bytes sent so far. */
    fun onProgress(displayProgress: Int)

    /** The post was saved (success) or failed with the given message (may be null). */
    fun onUploadFinished(success: Boolean, error: String?)

    fun showCancelDialog()

    fun validateAndSubmit()

    /** The form is done: its presenter lets go of it. */
    fun finishUploadView() {}
}
