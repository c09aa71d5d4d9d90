/*
 * Adds an immunisation record for one child. initData sets the title to the child's name and the
 * send icon; onToolbarRightClick checks the two fields, builds the record from AppPrefs values and
 * the child id extra, and posts it with a progress dialog open. The screen closes only on an HTTP
 * success.
 */
package au.com.dortelio.ui.immunisationrecord

import android.os.Bundle
import android.widget.ImageButton
import api.ApiClient
import app.api.BaseCallback
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Response
import utils.AppPrefs

/**
 * Adds an immunisation record for the child named by "intent_injury_child" (child menu): the
 * vaccine and the date given; the toolbar's right button sends it (children/immunisation/add).
 */
class ImmunisationRecordActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_immunisation_record

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).text =
            intent.getStringExtra("intent_injury_child_name") ?: getString(R.string.immunisation)
        (findCachedViewById(R.id.toolbar_btn_right) as ImageButton).setImageResource(R.drawable.ic_action_send)
    }

    override fun onToolbarRightClick() {
        val vaccine = (findCachedViewById(R.id.immunisation_edt_vaccine) as CustomEditText).text.toString().trim()
        val date = (findCachedViewById(R.id.immunisation_edt_date) as CustomEditText).text.toString().trim()
        // Both fields are trimmed first, so whitespace alone counts as empty.
        if (vaccine.isEmpty() || date.isEmpty()) {
            showToastResource(R.string.please_fill_all_fields)
            return
        }
        val record = JsonObject()
        // The session is read from AppPrefs, with an empty string for any missing value.
        record.addProperty("Token", AppPrefs.getString("pref_user_tkn", ""))
        record.addProperty("UserId", AppPrefs.getString("pref_user_id", ""))
        record.addProperty("CentreId", AppPrefs.getString("pref_centre_id", ""))
        // A missing child id is sent as an empty string.
        record.addProperty("ChildId", intent.getStringExtra("intent_injury_child") ?: "")
        record.addProperty("Vaccine", vaccine)
        record.addProperty("DateGiven", date)
        val body = JsonObject()
        body.add("immunisation", record)
        // The dialog opens only after validation passes and is closed in both callbacks.
        showProgressDialog()
        ApiClient().service.addImmunisation(body).enqueue(object : BaseCallback<BaseEntity>() {
            override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                hideProgressDialog()
                if (response.isSuccessful) {
                    showToastResource(R.string.success)
                    finish()
                } else {
                    showToastResource(R.string.something_went_wrong)
                }
            }

            override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                // BaseCallback's failure handling runs first, then the dialog closes and the toast
                // shows.
                super.onFailure(call, t)
                hideProgressDialog()
                showToastResource(R.string.something_went_wrong)
            }
        })
    }
}
