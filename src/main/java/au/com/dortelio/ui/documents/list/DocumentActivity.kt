/*
 * Lists documents as plain TextView rows in a LinearLayout, choosing between the staff and centre
 * endpoints by documentStaff. initData reads the flag and, when it is 2, turns the right toolbar
 * button into an add button; it then calls loadDocuments, which fetches the list, and
 * showDocuments rebuilds the rows. Each row starts DocumentDetailActivity for request code 1, and
 * an OK result for that code runs loadDocuments again. setupToolbar hides the right button first,
 * so only the staff case shows it.
 */
package au.com.dortelio.ui.documents.list

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import api.ApiClient
import app.api.BaseCallback
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.documents.details.DocumentDetailActivity
import au.com.dortelio.ui.documents.staffadd.StaffAddDocumentActivity
import au.com.dortelio.ui.view.CustomTextView
import retrofit2.Call
import retrofit2.Response
import utils.SessionStore

/**
 * The documents list: staff documents when intent_document_staff is 2, otherwise the centre's
 * useful documents. A row opens the document (DocumentDetailActivity) with the same staff flag, and
 * the list reloads once it is acknowledged or answered; on
 * the staff documents the right toolbar button adds one (StaffAddDocumentActivity).
 */
class DocumentActivity : BaseActivity() {

    /**
     * 0 until initData reads the extra; showDocuments forwards this same value to the detail
     * screen.
     */
    var documentStaff = 0

    override fun getLayoutId(): Int {
        // The screen name is set as a side effect of getLayoutId, so it is in place whenever the
        // base class asks for the layout.
        setScreenName("DocumentActivity")
        return R.layout.activity_document_list
    }

    override fun setupToolbar() {
        // The base toolbar setup runs first, then the icon, visibility and title are overridden
        // here.
        super.setupToolbar()
        (findCachedViewById(R.id.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
        (findCachedViewById(R.id.toolbar_btn_right) as ImageButton).visibility = android.view.View.INVISIBLE
        (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).setText(R.string.documents)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Any value other than 2, including a missing extra (0), selects the centre documents.
        documentStaff = intent.getIntExtra("intent_document_staff", 0)
        if (documentStaff == 2) {
            // Staff add a personal document from the right toolbar button.
            val add = findCachedViewById(R.id.toolbar_btn_right) as ImageButton
            add.setImageResource(R.drawable.ic_action_add)
            add.visibility = android.view.View.VISIBLE
            // Started without a request code, so returning from the add screen does not reach the
            // reload in onActivityResult.
            add.setOnClickListener { startActivity(Intent(this, StaffAddDocumentActivity::class.java)) }
        }
        loadDocuments()
    }

    fun loadDocuments() {
        // Shown before the request and hidden in both callbacks.
        showProgressDialog()
        val service = ApiClient().service
        // Both endpoints take centre id, user id and token from SessionStore and return the same
        // SettingEntity list type, so one callback serves both.
        val call = if (documentStaff == 2)
            service.getStaffDocuments(SessionStore.getCentreId(), SessionStore.getUserId(), SessionStore.getToken())
        else
            service.getCentreDocuments(SessionStore.getCentreId(), SessionStore.getUserId(), SessionStore.getToken())
        call.enqueue(object : BaseCallback<List<SettingEntity>>() {
            override fun onResponse(call: Call<List<SettingEntity>>, response: Response<List<SettingEntity>>) {
                hideProgressDialog()
                // A null body is treated as an empty list, which clears the old rows.
                showDocuments(response.body() ?: emptyList())
            }

            override fun onFailure(call: Call<List<SettingEntity>>, t: Throwable) {
                super.onFailure(call, t)
                hideProgressDialog()
                // On failure the existing rows stay, and a toast follows BaseCallback's own
                // handling.
                showToastResource(R.string.something_went_wrong)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes or a cancelled result leave the list as it is.
        super.onActivityResult(requestCode, resultCode, data)
        // An acknowledged or answered document (1) is shown again as stored.
        if (requestCode == 1 && resultCode == RESULT_OK) loadDocuments()
    }

    fun showDocuments(documents: List<SettingEntity>) {
        val rows = findCachedViewById(R.id.document_list_ll_documents) as LinearLayout
        // Clearing first makes a reload replace the rows instead of appending to them; an empty
        // list leaves the layout empty.
        rows.removeAllViews()
        for (document in documents) {
            val row = TextView(this)
            row.text = document.title
            // setPadding takes pixels, so these are raw pixel values, not dp.
            row.setPadding(16, 24, 16, 24)
            row.setOnClickListener {
                val intent = Intent(this, DocumentDetailActivity::class.java)
                intent.putExtra("intent_document_staff", documentStaff)
                // SettingEntity must be Parcelable for this cast; the detail screen reads it under
                // "intent_program_detail".
                intent.putExtra("intent_program_detail", document as Parcelable)
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 1)
            }
            rows.addView(row)
        }
    }
}
