/*
 * Handles clicks on the upload screen, with each listener's fixed type choosing the action. Types
 * 0, 1, 3 and 4 open a picker or menu on UploadActivity and type 8 flips the announcement icon.
 * Types 2, 5, 6 and 7 start another activity for a result, sending the activity's current values
 * with it; UploadActivity reads those results by request code. Any other type is the private
 * toggle.
 */
package app.upload

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView

import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.learningoutcome.LearningOutcomeActivity
import au.com.dortelio.ui.tagstaff.TagStaffActivity
import au.com.dortelio.ui.upload.UploadActivity
import au.com.dortelio.ui.view.CustomEditText
import ids.ViewIds
import utils.ImageLoader

import java.io.Serializable
import java.util.Date

class UploadActionClickListener(val uploadActivity: UploadActivity, val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(type){
            // Date time.
            0 -> {
               // Opens a combined date and time picker that writes into the calendar field,
               // starting from the current time.
               ImageLoader.showDateTimePicker(
                       uploadActivity, uploadActivity.findCachedView(ViewIds.upload_edt_calendar) as CustomEditText, null ,
                               Date(), true, true,
                               true, null)
            }

            // Portfolio
            1 -> {
                uploadActivity.showPortfolioMenu()
            }

            // Add more photos.
            2 -> {
                val intent = Intent(uploadActivity, EditMediaActivity::class.java)
                intent.putExtra("intent_camera_show_video", true)

                intent.putExtra("intent_camera_show_pdf", true)
                intent.putExtra("intent_camera_show_mp3", true)

                // The current media list goes to the editor under request code 108, the same code
                // the gallery uses for its editor launch.
                intent.putExtra("intent_camera_media_selected", uploadActivity.mediaList as Serializable?)
                intent.putExtra("intent_open_from_push", true)
                uploadActivity.startActivityForResult(intent, 108)
            }

            // Date
            3 -> {
                // Types 3 and 4 cast the clicked view to TextView, so they are only for listeners
                // set on text views.
                uploadActivity.showDatePicker(v as TextView)
            }

            // Time
            4 -> {
                uploadActivity.showTimePicker(v as TextView)
            }

            // Tag Staff.
            5 -> {
                val intent = Intent(uploadActivity, TagStaffActivity::class.java)
                intent.putExtra("intent_tag_people", uploadActivity.staffList as Serializable?)
                uploadActivity.startActivityForResult(intent, 112)
            }

            // Tag Learning outcomes.
            6 -> {
                val intent = Intent(uploadActivity, LearningOutcomeActivity::class.java)
                intent.putExtra("intent_upload_type", 1)
                // Every current tag set is sent, so the outcome screen opens with the choices
                // already made.
                intent.putExtra("intent_upload_tagging_learning", uploadActivity.learningIds)
                intent.putExtra("intent_upload_tagging_nqs", uploadActivity.nqsIds)
                intent.putExtra("intent_upload_tagging_theorists", uploadActivity.theoristIds)
                intent.putExtra("intent_upload_tagging_principles", uploadActivity.principleIds)
                intent.putExtra("intent_upload_tagging_milestones", uploadActivity.milestoneIds)
                intent.putExtra("intent_upload_tagging_mtop", uploadActivity.mtopIds)
                intent.putExtra("intent_upload_tagging_qld", uploadActivity.kindyIds)
                intent.putExtra("intent_upload_tagging_aboriginal", uploadActivity.aboriginalWays)
                intent.putExtra("intent_upload_phoenix_cups", uploadActivity.phoenixCups)
                uploadActivity.startActivityForResult(intent, 102)
            }

            // Same outcome screen in mode 4 for the koolKidz selection, with its own request code
            // 105.
            7 -> {
                val intent = Intent(uploadActivity, LearningOutcomeActivity::class.java)
                intent.putExtra("intent_upload_type", 4)
                intent.putExtra("intent_tag_people", uploadActivity.koolKidz)
                uploadActivity.startActivityForResult(intent, 105)
            }

            // Toggle announcement icon.
            8 -> {
                val imgFilter = uploadActivity.findCachedView(ViewIds.toolbar_btn_filter) as ImageButton
                // The selected flag is flipped first, because updateAnnouncementIcon is called
                // after it.
                imgFilter.isSelected = imgFilter.isSelected.not()
                uploadActivity.updateAnnouncementIcon()
            }

            // Toggle private
            else -> {
                // Force private when staff are tagged
                if(uploadActivity.staffList.isNullOrEmpty().not()) {
                    (uploadActivity.findCachedView(ViewIds.upload_cb_private) as CheckBox).isChecked = true
                }
                // Runs on every click, whether or not the box was forced on.
                uploadActivity.updateFilterVisibility()
            }
        }
    }
}
