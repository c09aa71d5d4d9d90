/*
 * Shows one document in a WebView. The document is either fetched by id or received whole as a
 * parcelable extra. With an id, initView requests the detail on the IO scheduler and delivers the
 * result on the main thread through dispatchers wrapping the presenter. Both paths then run
 * updateToolbar and then setupDocumentList on mDocument. setupDocumentList splits the
 * comma-separated media list and loads the first entry; onItemClick swaps in another entry.
 * Acknowledgement and feedback outcomes reach the caller through setResult.
 */
package au.com.dortelio.ui.documents.details

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.feedback.FeedbackActivity
import au.com.dortelio.ui.view.CustomTextView
import app.base.ClickDispatcher
import callbacks.DocumentErrorConsumer
import app.callbacks2.TaskDispatcher
import listener.ItemClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.document.DocumentActionListener
import app.document.DocumentPresenter
import app.document.DocumentView
import app.document.MediaAdapter
import utils.AppPrefs as AppPreferences
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import app.board.RequestFactory
import ids.ViewIds

class DocumentDetailActivity : BaseViewModelActivity<DocumentView, DocumentPresenter>(),
    DocumentView, ItemClickListener {

    /**
     * Set either by the parcelable branch of initView or by showDocument; updateToolbar,
     * setupDocumentList and openReportListing all read it, and reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDocument: SettingEntity
    /**
     * 0 when the extra is absent; updateToolbar treats exactly 1 as a staff document, while
     * openReportListing treats any non-zero value as staff.
     */
    @JvmField var documentStaff: Int = 0
    /**
     * The URL currently shown; loadWebView may rewrite it into a viewer URL for PDFs.
     */
    var documentUrl: String? = null
    /**
     * Captured in attachBaseContext, which runs before onCreate and initView.
     */
    lateinit var mContext: Context

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        val idDocument = intent.getStringExtra("intent_curriculum_program_id")
        documentStaff = intent.getIntExtra("intent_document_staff", 0)
        if (!idDocument.isNullOrEmpty()) {
            val presenter = viewModel
            val apiService = RequestFactory.createRequest(idDocument, "docId").service
            // A missing preferences object or key falls back to an empty string for centre id,
            // user id and token.
            val centreId = AppPreferences.sharedPreferences?.getString("pref_centre_id", "") ?: ""
            val userId = AppPreferences.sharedPreferences?.getString("pref_user_id", "") ?: ""
            val token = AppPreferences.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
            // Work runs on the IO scheduler and results are observed on the main thread; the
            // completion action does nothing.
            apiService.getDocumentDetail(centreId, idDocument, userId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TaskDispatcher(presenter), DocumentErrorConsumer(presenter), Functions.EMPTY_ACTION)
        } else {
            val document = intent.getParcelableExtra<SettingEntity>(
                "intent_program_detail"
            ) ?: return
            this.mDocument = document
            updateToolbar()
            setupDocumentList()
        }
    }

    private fun setupDocumentList() {
        // For example, "a.pdf,b.jpg," splits into ["a.pdf","b.jpg",""]; dropLastWhile drops the
        // trailing empty entry, leaving 2 items, so the media list is shown.
        val medias = mDocument.document?.split(
            (",").toRegex()
        )?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        // An empty media list returns before the WebView loads and before any of the three button
        // listeners are set.
        if (medias.isNullOrEmpty()) return
        if (medias.size > 1) {
            findViewById<RecyclerView>(ViewIds.document_detail_rev_medias).visibility = View.VISIBLE
            val adapter = MediaAdapter(medias.toList(), this)
            findViewById<RecyclerView>(
                ViewIds.document_detail_rev_medias
            ).adapter = adapter
        } else {
            findViewById<RecyclerView>(ViewIds.document_detail_rev_medias).visibility = View.GONE
        }
        // The first entry is loaded by default, whether or not the picker list is shown.
        documentUrl = medias[DEFAULT_INDEX]
        loadWebView()
        // The second argument of DocumentActionListener selects the action: 0 for the filter
        // button and 1 for print.
        findViewById<ImageButton>(
            ViewIds.toolbar_btn_filter
        ).setOnClickListener(DocumentActionListener(this, 0))
        findViewById<FloatingActionButton>(
            ViewIds.document_detail_btn_open_browser
        ).setOnClickListener(ClickDispatcher(this))
        findViewById<FloatingActionButton>(
            ViewIds.document_detail_btn_print
        ).setOnClickListener(DocumentActionListener(this, 1))
    }

    private fun updateToolbar() {
        findViewById<CustomTextView>(
            ViewIds.toolbar_txt_title
        ).text = mDocument.title
        findViewById<ImageButton>(ViewIds.toolbar_btn_filter).visibility = View.VISIBLE
        findViewById<ImageButton>(
            ViewIds.toolbar_btn_left
        ).setImageResource(R.drawable.ic_action_back)
        findViewById<ImageButton>(
            ViewIds.toolbar_btn_right
        ).setImageResource(R.drawable.ic_action_feedback)
        findViewById<ImageButton>(
            ViewIds.toolbar_btn_filter
        ).setImageResource(R.drawable.ic_action_check)

        // For non-staff documents, the acknowledge button stays visible unless the stored user id
        // matches a track's staffId or userId. A null track list also leaves it visible.
        if (documentStaff != 1) {
            // Hide the acknowledge button once the current user is in the track list.
            val tracks = mDocument.track ?: return
            tracks.forEach {
                // For example, with pref_user_id "42" and a track whose userId is "42", the button
                // is hidden.
                if (it.staffId == (AppPreferences.sharedPreferences?.getString(
                        "pref_user_id", "") ?: "")
                    || it.userId == (AppPreferences.sharedPreferences?.getString(
                        "pref_user_id", "") ?: "")) {
                    findViewById<ImageButton>(ViewIds.toolbar_btn_filter).visibility = View.GONE
                    // This non-local return leaves updateToolbar on the first match; nothing
                    // follows the loop, so nothing is skipped.
                    return
                }
            }
        } else {
            // Document for staff.
            findViewById<ImageButton>(ViewIds.toolbar_btn_filter).visibility = View.GONE
            findViewById<ImageButton>(ViewIds.toolbar_btn_right).visibility = View.GONE
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebView() {
        // With no URL, neither the spinner nor a load is started.
        if (documentUrl.isNullOrEmpty()) return
        // PDFs are shown through the Google Docs viewer.
        if (documentUrl!!.endsWith(".pdf")) {
            documentUrl = String.format(
                "https://docs.google.com/gview?embedded=true&url=%s", documentUrl
            )
        }
        // Paired with hideLoading in webViewClient.onPageFinished below.
        showLoading()
        val webView = findViewById<WebView>(ViewIds.document_detail_wv)
        webView.removeAllViews()
        // webViewClient is declared further down, but property initializers run at construction,
        // so it is already set when initView reaches this line.
        webView.webViewClient = webViewClient
        webView.webChromeClient = WebChromeClient()
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        webView.settings.javaScriptEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.settings.userAgentString = "Chrome/43.0.2357.65 Mobile"
        webView.settings.domStorageEnabled = true
        webView.loadUrl(documentUrl!!)
    }

    override fun getLayoutId(): Int = R.layout.activity_document_detail

    override fun getViewModelClass(): Class<DocumentPresenter> =
        DocumentPresenter::class.java

    /**
     * A null document is ignored, leaving the toolbar and the WebView as they were.
     */
    override fun showDocument(document: SettingEntity?) {
        if (document == null) return
        this.mDocument = document
        updateToolbar()
        setupDocumentList()
    }

    /**
     * Hides the acknowledge button and returns RESULT_OK. The result carries a UserEntity with the
     * current user id under "intent_program_detail".
     */
    override fun showAcknowledgement(result: Boolean) {
        findViewById<ImageButton>(ViewIds.toolbar_btn_filter).visibility = View.GONE
        showMessageRes(R.string.document_acknowledged)
        val staff = UserEntity()
        staff.staffId = AppPreferences.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val data = Intent()
        data.putExtra("intent_program_detail", staff)
        setResult(Activity.RESULT_OK, data)
    }

    override fun attachBaseContext(newBase: Context) {
        mContext = newBase
        super.attachBaseContext(newBase)
    }

    override fun openReportListing() {
        val documentId = mDocument.docId
        // The feedback screen receives type 3 for staff documents and 2 for all others.
        val docType = if (documentStaff != 0) 3 else 2
        val intent = Intent(this, FeedbackActivity::class.java)
        intent.putExtra("intent_curriculum_program_id", documentId)
        intent.putExtra("intent_feedback_type", docType)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1111 returning RESULT_OK hides the acknowledge button; OK is then
        // passed back without data.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            findViewById<ImageButton>(ViewIds.toolbar_btn_filter).visibility = View.GONE
            setResult(Activity.RESULT_OK)
        }
    }

    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            hideLoading()
        }
    }

    override fun onItemClick(entity: Any?, view: View, position: Int) {
        // The WebView is cleared before the type check, so a non-String entity still clears it
        // without loading anything.
        findViewById<WebView>(ViewIds.document_detail_wv).removeAllViews()
        if (entity !is String) return
        documentUrl = entity
        loadWebView()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
