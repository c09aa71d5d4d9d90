/*
 * Builds a form at run time from a JSON list of field definitions and sends the filled-in values
 * to the server. initData reads the intent extras and adds one labelled input view per field to
 * the container, marking each with its key and its required flag. uploadFilesAndSubmit is the
 * entry point for sending: it either submits at once or first runs SignatureUploadService and
 * waits on an UploadResultReceiver for the file URL. submitForm then wraps the values with the
 * session's user, token and centre and posts them, closing the screen only on an HTTP success.
 */
package au.com.dortelio.ui.forms.details

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.base.ActionClickListener
import app.base.BaseAdapter
import app.clicks.ClickHandler
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.services.SignatureUploadService
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.SignatureView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import ids.ViewIds
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import upload.UploadResultReceiver
import utils.SessionStore

/**
 * A dynamic form (extras intent_form_id, intent_form_title and intent_form_fields, a JSON array of
 * {Tag, Label, Type, Required}). Each field becomes a view in form_details_ln tagged with its key (a
 * "date" field is filled from a date picker, ClickHandler kind 12);
 * the toolbar's right button validates and sends them (ActionClickListener kind 16).
 */
class FormDetailsActivity : BaseActivity() {

    /** Set when the form is filled in for children; null for forms without a child list. */
    var mChildAdapter: BaseAdapter<BaseEntity, RecyclerView.ViewHolder>? = null

    override fun getLayoutId(): Int = R.layout.activity_form_details

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).setOnClickListener(ActionClickListener(this))
    }

    override fun initData(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.text = intent.getStringExtra("intent_form_title") ?: ""
        val container = findCachedViewById(ViewIds.form_details_ln) as LinearLayout
        // A missing extra gives an empty array and so an empty form; malformed JSON or a value
        // that is not an array makes Gson throw here.
        val fields = intent.getStringExtra("intent_form_fields")?.let { JsonParser.parseString(it).asJsonArray } ?: JsonArray()
        for (element in fields) {
            val field = element.asJsonObject
            // A definition without a Tag is skipped, because the key is what later identifies the
            // view.
            val key = field.get("Tag")?.asString ?: continue
            // The label falls back to the key, and Required falls back to false when absent.
            val label = field.get("Label")?.asString ?: key
            val required = field.get("Required")?.asBoolean ?: false
            // An unknown or missing Type falls through to the plain text input; every branch
            // except the checkbox adds a separate label TextView above the field, since the
            // checkbox shows the label as its own text.
            val view = when (field.get("Type")?.asString) {
                "checkbox" -> CheckBox(this).apply { text = label }
                "signature" -> {
                    container.addView(TextView(this).apply { text = label })
                    SignatureView(this).apply {
                        // 160 dp converted to pixels, so on a screen of density 2.0 the pad is 320
                        // px high.
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (160 * resources.displayMetrics.density).toInt())
                    }
                }
                "select", "checkbox-group" -> {
                    container.addView(TextView(this).apply { text = label })
                    LinearLayout(this).apply {
                        orientation = LinearLayout.VERTICAL
                        // The field type is kept under its own tag id, apart from the plain tag
                        // that carries the field key.
                        setTag(R.id.form_view_tag_type, field.get("Type").asString)
                        // One checkbox per option string; a definition without Options gives an
                        // empty group.
                        field.get("Options")?.asJsonArray?.forEach { addView(CheckBox(context).apply { text = it.asString }) }
                    }
                }
                "date" -> {
                    container.addView(TextView(this).apply { text = label })
                    CustomEditText(this).apply {
                        hint = label
                        // Not focusable, so tapping does not open the keyboard, and the tap
                        // reaches the ClickHandler, which is given this edit text.
                        isFocusable = false
                        setOnClickListener(ClickHandler(this@FormDetailsActivity, this))
                    }
                }
                else -> {
                    container.addView(TextView(this).apply { text = label })
                    CustomEditText(this).apply { hint = label }
                }
            }
            // Every view gets its key as tag except the signature pad.
            if (view !is SignatureView) view.tag = key
            // The selected state is reused to carry the Required flag on each view.
            view.isSelected = required
            container.addView(view)
        }
    }

    fun showProgress() = showProgressDialog()

    fun hideProgress() = hideProgressDialog()

    fun logDebug(message: String) {
        Log.d("FormDetailsActivity", message)
    }

    /**
     * Uploads the first attachment (if any) and then submits the form with its URL; without
     * attachments the form is submitted at once.
     */
    fun uploadFilesAndSubmit(signature: String, media: List<MediaEntity>?, fields: JsonArray, students: JsonArray?) {
        // Only the first media item's data is uploaded; any further items are ignored.
        val file = media?.firstOrNull()?.data
        if (file.isNullOrEmpty()) {
            submitForm(signature, "", fields, students)
            return
        }
        // Handler() binds to the current thread's looper, the main thread here, so the result
        // arrives on the UI thread.
        val receiver = UploadResultReceiver(Handler())
        receiver.listener = object : UploadResultReceiver.Listener {
            override fun onReceiveResult(resultCode: Int, data: Bundle?) {
                // The reply uses the same key that carries the local file path to the service; the
                // result code is not checked, only whether a URL came back.
                val url = data?.getString("intent_upload_service_media_url")
                if (url.isNullOrEmpty()) {
                    hideProgress()
                    showToastResource(R.string.injury_report_media_fails)
                } else submitForm(signature, url, fields, students)
            }
        }
        val intent = Intent(this, SignatureUploadService::class.java)
        intent.putExtra("intent_upload_service_media_url", file)
        intent.putExtra("intent_upload_service_receiver", receiver)
        startService(intent)
    }

    /** Sends the filled-in form: {"form":{Id, UserId, Token, CentreId, Signature, Attachment, Fields, Students}}. */
    fun submitForm(signature: String, attachment: String, fields: JsonArray, students: JsonArray?) {
        val form = JsonObject()
        // If the extra is missing, Gson stores a JSON null for Id.
        form.addProperty("Id", intent.getStringExtra("intent_form_id"))
        form.addProperty("UserId", SessionStore.getUserId())
        form.addProperty("Token", SessionStore.getToken())
        form.addProperty("CentreId", SessionStore.getCentreId())
        form.addProperty("Signature", signature)
        form.addProperty("Attachment", attachment)
        form.add("Fields", fields)
        // Students is left out entirely rather than sent as null.
        if (students != null) form.add("Students", students)
        val body = JsonObject()
        body.add("form", form)
        // Retrofit runs the call off the main thread and delivers both callbacks on the main
        // thread on Android.
        ApiClient().service.submitForm(body).enqueue(object : Callback<BaseEntity> {
            override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                hideProgress()
                // Any 2xx status counts as success; the response body is not inspected.
                if (response.isSuccessful) {
                    showToastResource(R.string.form_submitted)
                    // The screen closes only on success, so after an error the filled-in form
                    // stays for another try.
                    finish()
                } else showToastResource(R.string.something_went_wrong)
            }

            override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                hideProgress()
                showToastResource(R.string.something_went_wrong)
            }
        })
    }
}
