/*
 * Builds a horizontal row in code: a single-line CustomEditText taking the spare width and a close
 * icon after it. The keyboard's search action passes the current text to callback, and a text
 * watcher shows the icon only while the field holds text. Clicks on the icon, and calls to clear,
 * go to a ClickDispatcher bound to this view.
 */
package au.com.dortelio.ui.view.searchview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import app.listener.ClickDispatcher
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.view.CustomEditText
import search.SearchListener

/**
 * A search box: a text field that submits on the keyboard's search action and a close button that
 * clears it. Events go to [callback] (also reachable as [searchListener]).
 */
class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var callback: SearchListener? = null

    /**
     * An alias of callback with no state of its own; setting either replaces the single listener.
     */
    var searchListener: SearchListener?
        get() = callback
        set(value) {
            callback = value
        }

    private val editText: CustomEditText = CustomEditText(context)
    private val closeButton: ImageView = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The ids let findCachedViewById find these views, which are built in code rather than
        // inflated.
        editText.id = R.id.search_view_edt_search
        editText.setSingleLine(true)
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        closeButton.id = R.id.search_view_btn_close
        closeButton.setImageResource(R.drawable.ic_action_close)
        // INVISIBLE rather than GONE keeps the icon's space, so the field keeps its width as text
        // appears.
        closeButton.visibility = View.INVISIBLE
        addView(closeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        closeButton.setOnClickListener(ClickDispatcher(this))
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // With no callback set, the search action is still consumed; other actions return
                // false and fall through to default handling.
                callback?.onSearch(getSearchText())
                true
            } else false
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, including text set from code.
                closeButton.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }
        })
    }

    /**
     * No cache despite the name: each call searches the view tree.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    fun getSearchView(): EditText = editText

    /**
     * Never null: an absent Editable yields an empty string.
     */
    fun getSearchText(): String = editText.text?.toString() ?: ""

    /** Empties the field, hides the close button and tells the listener, as the close button does. */
    fun clear() = ClickDispatcher(this).onClick(closeButton)

    fun clearSearchFocus() {
        editText.clearFocus()
    }
}
