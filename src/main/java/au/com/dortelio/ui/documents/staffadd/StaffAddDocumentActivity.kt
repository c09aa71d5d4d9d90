/*
 * Lets staff choose the file for a new personal document and shows what was chosen. The file
 * field's click goes to an ActionClickListener bound to this activity. The picked media return
 * through onActivityResult as a serialized MediaEntity list; it is held in mMedias and the data
 * values are joined into the same field.
 */
package au.com.dortelio.ui.documents.staffadd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomTextView
import app.base.ActionClickListener
import ids.ViewIds

/** Lets staff pick a personal document (photo or PDF) to add; the picker returns under 108. */
class StaffAddDocumentActivity : BaseActivity() {

    /**
     * Replaced wholesale on each accepted result, never appended to.
     */
    var mMedias: ArrayList<MediaEntity> = arrayListOf()

    override fun getLayoutId(): Int = R.layout.activity_staff_add_document

    override fun initData(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.toolbar_tv_title) as android.widget.TextView?)?.setText(R.string.add_document)
        (findCachedViewById(ViewIds.staff_add_document_tv_file) as CustomTextView).setOnClickListener(ActionClickListener(this))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, another request code or missing data leaves the previous choice and
        // its text unchanged.
        if (requestCode == 108 && resultCode == Activity.RESULT_OK && data != null) {
            // A missing or wrongly typed extra gives an empty list, which clears an earlier
            // choice; the element type is not checked, hence the suppression.
            mMedias = (data.getSerializableExtra("intent_injury_media") as? ArrayList<MediaEntity>) ?: arrayListOf()
            (findCachedViewById(ViewIds.staff_add_document_tv_file) as CustomTextView).text =
                mMedias.joinToString(", ") { it.data ?: "" }
        }
    }
}
