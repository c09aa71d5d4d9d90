package comment

import android.widget.CompoundButton
import au.com.dortelio.ui.injuryreport.InjuryReportActivity
import au.com.dortelio.ui.upload.UploadActivity

/**
 * A check box whose state the screen reads later and that may change what else is shown. On the
 * injury report the "medical attention" box shows or hides the medical details field. On the post
 * form the "comments off" box is only read when the post is sent, so nothing else changes.
 */
class CommentOffListener(private val injuryReport: InjuryReportActivity?) :
    CompoundButton.OnCheckedChangeListener {

    constructor(activity: UploadActivity) : this(null)

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        injuryReport?.updateMedicalDetailsVisibility()
    }
}
