/*
 * Handles clicks on the upload screen's tag rows, with each listener's fixed type choosing the
 * target. Types 1 to 3 open the portfolio menu or a date or time picker on UploadActivity. Types 0
 * and 4 to 7 start a tagging screen for a result, and any other type opens the program screen.
 * LearningOutcomeActivity serves several types, told apart by its intent_upload_type value (7, 5
 * or 6) and by the request codes 113, 109 and 110.
 */
package app.upload

import android.content.Intent
import android.view.View
import android.widget.TextView

import au.com.dortelio.ui.curriculum.CurriculumActivity
import au.com.dortelio.ui.learningoutcome.LearningOutcomeActivity
import au.com.dortelio.ui.relatedposts.RelatedPostsActivity
import au.com.dortelio.ui.tagpeople.TagPeopleActivity
import au.com.dortelio.ui.upload.UploadActivity
import au.com.dortelio.ui.view.CustomClickTextView
import ids.ViewIds

class UploadTagClickListener(val uploadActivity: UploadActivity, val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(type) {
            // Tag people
            0 -> {
                val intent = Intent(uploadActivity, TagPeopleActivity::class.java)
                intent.putExtra("intent_media_from_upload", true)
                // isExtend is sent along with the people screen's flag for being opened from
                // upload.
                intent.putExtra("intent_media_extend", uploadActivity.isExtend)
                uploadActivity.startActivityForResult(intent, 101)
            }

            // on Portfolio
            1 -> {
                uploadActivity.showPortfolioMenu()
            }

            // on Date
            2 -> {
                // Types 2 and 3 cast the clicked view to TextView, so they are only for listeners
                // set on text views.
                uploadActivity.showDatePicker(v as TextView)
            }

            // on Time
            3 -> {
                uploadActivity.showTimePicker(v as TextView)
            }

            4 -> {
                // The tag held by the upload_tv_tag view is sent as text, so the goals screen is
                // given it along with the current childGoals.
                val childStr = (uploadActivity.findCachedView(ViewIds.upload_tv_tag) as CustomClickTextView).tag.toString()
                val intent = Intent(uploadActivity, LearningOutcomeActivity::class.java)
                intent.putExtra("intent_upload_type", 7)
                intent.putExtra("intent_upload_link_to", childStr)
                intent.putExtra("intent_tag_people", uploadActivity.childGoals)
                uploadActivity.startActivityForResult(intent, 113)
            }

            // related Posts
            5 -> {
                val intent = Intent(uploadActivity, RelatedPostsActivity::class.java)
                // Related posts get the same upload_tv_tag text, plus the current linkMedia and
                // relatedId for the screen to begin from.
                intent.putExtra("intent_tag_people", (uploadActivity.findCachedView(ViewIds.upload_tv_tag) as CustomClickTextView).tag.toString())
                intent.putExtra("intent_media_extend", uploadActivity.isExtend)
                intent.putExtra("intent_upload_related", uploadActivity.linkMedia)
                intent.putExtra("intent_upload_link_to", uploadActivity.relatedId)
                uploadActivity.startActivityForResult(intent, 111)
            }

            // Pillars selection uses mode 5 of the outcome screen with request code 109.
            6 -> {
                val intent = Intent(uploadActivity, LearningOutcomeActivity::class.java)
                intent.putExtra("intent_upload_type", 5)
                intent.putExtra("intent_tag_people", uploadActivity.pillars)
                uploadActivity.startActivityForResult(intent, 109)
            }

            // Hash tag
            7 -> {
                val intent = Intent(uploadActivity, LearningOutcomeActivity::class.java)
                intent.putExtra("intent_upload_type", 6)
                intent.putExtra("intent_tag_people", uploadActivity.hashTags)
                uploadActivity.startActivityForResult(intent, 110)
            }

            //Program
            else -> {
                // Any type above 7 lands here and opens the program screen with the activity's
                // current program list, under request code 106.
                val customProgramList = uploadActivity.programs
                val intent = Intent(uploadActivity, CurriculumActivity::class.java)
                intent.putExtra("intent_program_for_upload", true)
                intent.putExtra("intent_web_custom_program", customProgramList)
                uploadActivity.startActivityForResult(intent, 106)
            }
        }
    }
}
