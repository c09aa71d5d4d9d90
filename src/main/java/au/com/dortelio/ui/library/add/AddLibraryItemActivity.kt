/*
 * Connects the add-book screen to AddLibraryItemPresenter. initView attaches the activity as the
 * presenter's view, sets the toolbar title and clears the tags of the submit button and thumbnail.
 * It then copies every ISBN edit into the submit tag. Clicks on the submit button go to
 * ActionClickListener, so no form values live in fields of this class.
 */
package au.com.dortelio.ui.library.add

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.ScalingImageView
import app.base.ActionClickListener
import ids.ViewIds
import libraryitem.AddLibraryItemPresenter
import libraryitem.AddLibraryItemView

/**
 * Adds a book to the centre library. The ISBN typed in is kept as the submit button's tag and the
 * cover URL as the thumbnail's tag; the submit button sends them with title, author and text.
 */
class AddLibraryItemActivity : BaseViewModelActivity<AddLibraryItemView, AddLibraryItemPresenter>(), AddLibraryItemView {

    override fun getLayoutId(): Int = R.layout.activity_add_library_item

    override fun getViewModelClass(): Class<AddLibraryItemPresenter> = AddLibraryItemPresenter::class.java

    fun getPresenter(): AddLibraryItemPresenter = viewModel

    override fun initView(savedInstanceState: Bundle?) {
        // The view is attached before any listener below is set, so a click cannot reach the
        // presenter before its view exists.
        attachView(this)
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.add_book)
        val submit = findCachedViewById(ViewIds.add_library_item_btn_submit) as CustomClickTextView
        // The tag starts as an empty string, not null, so submitting without touching the ISBN
        // field sends "".
        submit.tag = ""
        (findCachedViewById(ViewIds.add_library_item_imv_thumb) as ScalingImageView).tag = ""
        (findCachedViewById(ViewIds.add_library_item_edt_isbn) as CustomEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The tag is rewritten on each edit and trimmed, so typing " 978 " leaves "978"
                // and clearing the field leaves "".
                submit.tag = s.toString().trim()
            }
        })
        // The listener is given only the activity; the ISBN and cover travel through the tags set
        // above.
        submit.setOnClickListener(ActionClickListener(this))
    }

    /**
     * The presenter's progress request uses the base activity's loading display.
     */
    override fun showProgress() = showLoading()
}
