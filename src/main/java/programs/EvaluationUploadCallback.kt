/*
 * Reacts to results from the evaluation media upload. Code 200 moves the progress of the screen's
 * loading dialog, when that dialog is an UploadDialogHelper. Code 201 closes the dialog. On
 * success it then submits the evaluation text typed in the dialog, with the uploaded media URL,
 * through the screen's presenter; otherwise it shows the upload_fails toast. All other codes are
 * ignored.
 */
package programs

import android.os.Bundle
import au.com.dortelio.entity.ProgramEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.programdetails.ProgramDetailActivity
import ids.ViewIds
import app.animation.UploadDialogHelper
import au.com.dortelio.ui.view.CustomEditText
import upload.UploadResultReceiver

/**
 * Told of the evaluation media upload (ClickDispatcher type 9): code 200 is progress; code 201 the
 * result, after which the evaluation is sent with the uploaded media's URLs, or the failure shown.
 */
class EvaluationUploadCallback(
    private val activity: ProgramDetailActivity,
    private val program: ProgramEntity.Program
) : UploadResultReceiver.Listener {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        if (resultCode == 200) {
            (activity.loadingView as? UploadDialogHelper)?.updateProgress(resultData?.getInt("intent_upload_service_progress") ?: 0)
            return
        }
        if (resultCode != 201) return
        try {
            // Dismissing allows state loss because the result can arrive after the screen has
            // saved its state. An exception from the dismiss is swallowed, so the result is still
            // handled.
            activity.loadingView.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
        if (resultData?.getBoolean("intent_upload_service_success") == true) {
            val text = (activity.dialogView?.findViewById(ViewIds.dialog_program_evaluation_edt) as CustomEditText?)?.text
            activity.getPresenter().submitEvaluation(
                activity.program?.id, program.categoryId, program.groupTitle, text.toString(),
                resultData.getString("intent_upload_service_media_url")
            )
        } else {
            activity.showToastResource(R.string.upload_fails)
        }
    }
}
