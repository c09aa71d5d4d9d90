/*
 * Collects a new hazard log and posts it to the server. onActivityResult stores the picked media
 * and tagged staff that come back from other screens and shows a media count and the staff names.
 * onToolbarRightClick checks the title, then either posts straight away or uploads the media
 * through MediaValidator and posts once the final upload result arrives. postLog builds the log
 * from the form fields, the session and the tagged staff ids, and on success returns RESULT_OK and
 * closes.
 */
package au.com.dortelio.ui.hazardlogs.add

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import api.ApiClient
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import app.base.ActionClickListener
import app.elterex.add.ElteRexAddClickListener
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import ids.ViewIds
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import upload.UploadResultReceiver
import utils.MediaValidator
import utils.SessionStore

/**
 * New hazard log: title, description, a date (picker), the staff it concerns (staff tagging,
 * result 112, extra intent_tag_people) and media (EditMediaActivity, result 108, extra
 * intent_injury_media). The toolbar's right button uploads the media, then sends the log.
 */
class ElteRexAddActivity : BaseActivity() {

    /**
     * Each media result replaces this list rather than adding to it.
     */
    @JvmField var mMedias: ArrayList<MediaEntity> = ArrayList()
    /**
     * Stays null until staff are tagged; readers use orEmpty.
     */
    @JvmField var taggedPeople: ArrayList<UserEntity>? = null

    override fun getLayoutId(): Int = R.layout.activity_hazard_log_add

    override fun initData(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.hazard_logs)
        findCachedViewById(ViewIds.hazard_add_edt_date)?.setOnClickListener(ElteRexAddClickListener(this, 0))
        findCachedViewById(ViewIds.hazard_add_tv_tag_staff)?.setOnClickListener(ElteRexAddClickListener(this, 1))
        findCachedViewById(ViewIds.hazard_add_btn_media)?.setOnClickListener(ActionClickListener(this))
    }

    /**
     * getSerializableExtra returns a plain Serializable, so the list casts below are unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result keeps whatever was picked before.
        if (resultCode != RESULT_OK || data == null) return
        when (requestCode) {
            108 -> {
                // A value of the wrong type becomes an empty list instead of throwing, and the
                // label shows the count, for example 3.
                mMedias = (data.getSerializableExtra("intent_injury_media") as? ArrayList<MediaEntity>) ?: ArrayList()
                (findCachedViewById(ViewIds.hazard_add_tv_media) as TextView).text = mMedias.size.toString()
            }
            112 -> {
                // A value of the wrong type gives null, which leaves the label blank.
                taggedPeople = data.getSerializableExtra("intent_tag_people") as? ArrayList<UserEntity>
                (findCachedViewById(ViewIds.hazard_add_tv_tag_staff) as TextView).text =
                    taggedPeople.orEmpty().joinToString(", ") { it.name.orEmpty() }
            }
        }
    }

    override fun onToolbarRightClick() {
        // Only the title is required; the description and date may be empty.
        val title = (findCachedViewById(ViewIds.hazard_add_edt_title) as EditText).text.toString().trim()
        if (title.isEmpty()) {
            showToastResource(R.string.please_fill_all_fields)
            return
        }
        // With no media the log is posted at once with an empty media URL.
        if (mMedias.isEmpty()) {
            postLog("")
            return
        }
        showProgressDialog()
        MediaValidator().upload(this, mMedias, object : UploadResultReceiver.Callback {
            override fun onUploadResult(resultCode: Int, resultData: Bundle?) {
                // 201 ends the upload; progress (200) is not shown.
                if (resultCode != 201) return
                hideProgressDialog()
                if (resultData?.getBoolean("intent_upload_service_success") == true) {
                    // A single URL is read from the result, however many items were uploaded.
                    postLog(resultData.getString("intent_upload_service_media_url") ?: "")
                } else {
                    showToastResource(R.string.injury_report_media_fails)
                }
            }
        })
    }

    fun postLog(mediaUrl: String) {
        // Also shown on the no-media path, where no dialog was open yet.
        showProgressDialog()
        val staff = JsonArray()
        // Only the ids of the tagged staff are sent.
        taggedPeople.orEmpty().forEach { staff.add(it.id) }
        val log = JsonObject()
        log.addProperty("Token", SessionStore.getToken())
        log.addProperty("StaffId", SessionStore.getUserId())
        log.addProperty("Staff", SessionStore.getUsername())
        log.addProperty("CentreId", SessionStore.getCentreId())
        log.addProperty("Title", (findCachedViewById(ViewIds.hazard_add_edt_title) as EditText).text.toString().trim())
        log.addProperty("Description", (findCachedViewById(ViewIds.hazard_add_edt_description) as EditText).text.toString().trim())
        log.addProperty("Date", (findCachedViewById(ViewIds.hazard_add_edt_date) as EditText).text.toString())
        // A new log always starts with status Open.
        log.addProperty("Status", "Open")
        log.addProperty("MediaUrl", mediaUrl)
        log.add("TaggedStaff", staff)
        val body = JsonObject()
        body.add("log", log)
        ApiClient().service.addHazardLog(body).enqueue(object : Callback<BaseEntity> {
            override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                hideProgressDialog()
                if (response.isSuccessful) {
                    // The list screen reloads in onResume, so the new log appears on return either
                    // way.
                    setResult(RESULT_OK)
                    finish()
                } else {
                    showToastResource(R.string.something_went_wrong)
                }
            }

            // On a failed or rejected post the form stays filled in for another try.
            override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                hideProgressDialog()
                showToastResource(R.string.something_went_wrong)
            }
        })
    }
}
