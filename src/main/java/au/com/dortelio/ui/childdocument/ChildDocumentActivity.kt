/*
 * Lists one child's documents and opens them on tap. The child id comes from the launching intent
 * and is passed to the view model's loadDocuments at start, on swipe-to-refresh and on every
 * restart. The view model answers through showDocuments, which either shows an empty message
 * naming the child or sets a fresh adapter. The toolbar's add button passes the same child id and
 * name on to the upload screen.
 */
package au.com.dortelio.ui.childdocument

import android.content.Intent
import android.os.Bundle
import android.view.View
import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.childdocument.add.UploadChildDocumentActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import decoration.DividerItemDecoration as LineDividerDecoration
import document.ChildDocumentAdapter
import document.ChildDocumentView
import document.ChildDocumentViewModel
import kotlinx.android.synthetic.main.activity_child_document.*
import listener.ItemClickListener
import utils.ChildProfileNavigator as FileUtils

class ChildDocumentActivity :
    BaseViewModelActivity<ChildDocumentView, ChildDocumentViewModel>(),
    ChildDocumentView, ItemClickListener {
    private var childId = ""
    private var childName = ""

    /** The child and presenter under the names RefreshListener (kind 2) reloads with. */
    val mChildId: String get() = childId

    fun getPresenter(): ChildDocumentViewModel = viewModel

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Attached before the loadDocuments call at the end of this method, so the activity is
        // already the view when results arrive.
        attachView(this@ChildDocumentActivity)

        val layoutManager =
            LinearLayoutManagerWrapper(this@ChildDocumentActivity, 1, false)
        child_document_recycler_view?.apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            val dividerItemDecoration = LineDividerDecoration(
                this@ChildDocumentActivity,
                R.drawable.divider_line_primary
            )
            addItemDecoration(dividerItemDecoration)
        }

        // A missing extra becomes an empty string, and loading still goes ahead with it.
        childId = intent.getStringExtra("intent_injury_child") ?: ""

        child_document_refresh_layout.setOnRefreshListener {
            viewModel.loadDocuments(childId)
        }

        viewModel.loadDocuments(childId)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.filter_view_document)
        toolbar_btn_right.visibility = View.VISIBLE
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_add)
        // Kept in a field because onToolbarRightClick forwards it to the upload screen.
        childName = intent.getStringExtra("intent_injury_child_name") ?: ""
        toolbar_txt_title.text = String.format("%s's Documents", childName)
    }

    /** Back from the upload screen (or a document), the list shows what the server holds now. */
    override fun onRestart() {
        super.onRestart()
        viewModel.loadDocuments(childId)
    }

    override fun onToolbarRightClick() {
        Intent(this, UploadChildDocumentActivity::class.java).apply {
            putExtra("intent_injury_child", childId)
            putExtra("intent_injury_child_name", childName)
            startActivity(this)
        }
    }

    override fun showDocuments(documents: List<InfoEntity>?) {
        // The swipe spinner stops on both the empty and the filled path.
        child_document_refresh_layout.isRefreshing = false
        // Both null and an empty list take this branch, so the user sees the message rather than a
        // blank list.
        if (documents.isNullOrEmpty()) {
            val name = intent.getStringExtra("intent_injury_child_name")
            val message = getString(R.string.no_document_for_child)
            val format = String.format(message, name)
            child_document_tv_empty.text = format
            child_document_tv_empty.visibility = View.VISIBLE
            child_document_recycler_view.visibility = View.GONE
            // The progress dialog is hidden only on the empty path; the filled path leaves it as
            // it is.
            hideProgressDialog()
            return
        }
        child_document_tv_empty.visibility = View.GONE
        child_document_recycler_view.visibility = View.VISIBLE
        // A new adapter is built on every load, so the whole list is replaced rather than merged.
        child_document_recycler_view.adapter = ChildDocumentAdapter(
            this, documents
        )
    }

    override fun getViewModelClass(): Class<ChildDocumentViewModel> {
        return ChildDocumentViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_child_document
    }

    override fun onItemClick(data: Any?, view: View, pos: Int) {
        // The cast takes for granted that the adapter reports InfoEntity items.
        val item = data as InfoEntity
        // PDF documents are opened externally, everything else in the preview screen
        if (item.mediaUrl!!.endsWith(".pdf")) {
            FileUtils.openPdf(this, item.mediaUrl)
            return
        }
        val txtMedia = item.mediaUrl
        Intent(this@ChildDocumentActivity, PreviewActivity::class.java).apply {
            putExtra("intent_preview_media", txtMedia)
            putExtra("intent_preview_is_local", false)
            // A single media URL is sent, so the preview starts at index 0.
            putExtra("intent_preview_media_post", initialIndex)
            startActivity(this)
        }
    }

    companion object {
        private const val initialIndex = 0
    }
}
