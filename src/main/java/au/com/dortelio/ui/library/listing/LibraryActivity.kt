/*
 * Shows the library entities in a grid and pages them from the API 20 at a time. loadLibraryItems
 * builds each request from the shared state: the sort order, the category filter or the search
 * text, and the size of the loaded list as the offset. It runs the request on the io scheduler and
 * hands the result to showEntities on the main thread. showEntities then replaces or extends that
 * list and switches between the grid and the empty text. initView also asks once for the
 * categories, which are stored through showCategories, and the toolbar shows the add button only
 * to some user types.
 */
package au.com.dortelio.ui.library.listing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiClient
import app.base.ClickDispatcher
import app.callbacks2.TaskDispatcher
import au.com.dortelio.entity.LibraryEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.library.add.AddLibraryItemActivity
import au.com.dortelio.ui.library.details.LibraryDetailsActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.GridLayoutManagerWrapper
import au.com.dortelio.ui.view.searchview.SearchView
import decoration.BookShelfDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.ui.listing.LibraryAdapter
import app.ui.listing.LibraryPresenter
import app.ui.listing.LibraryView
import listener.ItemClickListener
import listener.PagingListener
import utils.AppPrefs
import search.SearchListener

class LibraryActivity : BaseViewModelActivity<LibraryView, LibraryPresenter>(),
  LibraryView, ItemClickListener {

  /**
   * Stays null until the first response arrives. A fresh load replaces it, and a load-more appends
   * to it, so its size is the paging offset.
   */
  private var entities: ArrayList<LibraryEntity>? = null
  var categories: MutableList<String>? = null

  /**
   * Sent as the category whenever the search box is empty.
   */
  @JvmField var filter = "all"
  /**
   * Toggles between "latest" and "alphabet".
   */
  private var sortBy = "latest"
  private val adapter = LibraryAdapter(this)

  override fun getViewModelClass(): Class<LibraryPresenter> {
    return LibraryPresenter::class.java
  }

  override fun initView(savedInstanceState: Bundle?) {
    super.initView(savedInstanceState)
    attachView(this)
    // Stops the swipe spinner at once and reloads from offset 0, with showLoading giving the
    // progress feedback instead.
    findViewById<SwipeRefreshLayout>(R.id.library_list_refresh_layout).setOnRefreshListener {
      findViewById<SwipeRefreshLayout>(R.id.library_list_refresh_layout).isRefreshing = false
      loadLibraryItems(false)
    }

    val emlem = ContextCompat.getDrawable(this, R.drawable.book_shelf_no_base)
    val dimes = resources.getDimensionPixelSize(R.dimen.list_item_bottom_decoration_offset)
    val itemDecoration = BookShelfDecoration(emlem, dimes)
    // Tablet layouts show two columns
    val layoutManager = when {
      // Only the inflated tree's contents matter here, and it is then discarded. Whether the
      // layout_tablet view exists in it depends on which resource variant the device selects.
      LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
        .findViewById<View>(R.id.layout_tablet) != null -> GridLayoutManagerWrapper(this, 2)
      else -> GridLayoutManagerWrapper(this, 1)
    }
    findViewById<RecyclerView>(R.id.library_list_recycler_view).apply {
      this.adapter = this@LibraryActivity.adapter
      this.layoutManager = layoutManager
      addItemDecoration(itemDecoration)
      // onLoadMore appends the next page, and the other paging hooks do nothing.
      addOnScrollListener(object : PagingListener() {
        override fun onLoadMore() {
          loadLibraryItems(true)
        }

        override fun onLoadStart() {
        }

        override fun onLoadEnd() {
        }

        override fun onLoadError() {
        }
      })
    }

    // The filter popup: the states of library_filter, then the categories once their request has
    // answered.
    findViewById<ImageButton>(R.id.toolbar_btn_video).setOnClickListener(ClickDispatcher(this))
    findViewById<ImageButton>(R.id.toolbar_btn_filter).setOnClickListener {
      // Each tap flips the order, for example "latest" becomes "alphabet", and the list restarts
      // from the first page.
      sortBy = if (sortBy == "latest") "alphabet" else "latest"
      loadLibraryItems(false)
    }

    findViewById<SearchView>(R.id.library_list_search_view).apply {
      getSearchView().setTextColor(
        ContextCompat.getColor(this@LibraryActivity, R.color.item_list_content)
      )
      getSearchView().setHintTextColor(
        ContextCompat.getColor(this@LibraryActivity, R.color.excursion_edt_hint)
      )
      callback = object : SearchListener {

        override fun onClear() {
          loadLibraryItems(false)
        }

        override fun onSearch(content: String) {
          // Blank input does nothing. Trimmed input shorter than three characters is ignored too:
          // "ab " trims to "ab", which has length 2, so the method returns without loading.
          // Otherwise the keyboard is hidden before the reload.
          if (content.trim { it <= ' ' }.isNotEmpty()) {
            if (content.trim { it <= ' ' }.length < 3)
              return
            val activity: Activity = this@LibraryActivity
            val currentFocus = activity.currentFocus
            if (currentFocus != null) {
              val inputMethodManager =
                activity.getSystemService("input_method") as InputMethodManager
              inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
            }
            loadLibraryItems(false)
          }
        }

        override fun onFilter(filter: String) {
        }
      }
    }

    val presenter = viewModel
    presenter.view?.showLoading()
    // The categories are requested once per initView. Its success goes to a TaskDispatcher built
    // on the presenter, and its failure shows the error and dismisses the loading dialog.
    ApiClient().service.getLibraryCategories(
      readPref("pref_user_id"),
      readPref("pref_user_tkn"),
      readPref("pref_centre_id")
    ).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .map { it.result }
      .subscribe(TaskDispatcher(presenter), {
        presenter.view?.handleError(it)
        presenter.view?.dismissDialog()
      })

    // The first page is requested alongside the categories, and both requests call showLoading.
    loadLibraryItems(false)
  }

  override fun showCategories(result: MutableList<String>?) {
    this.categories = result
  }

  override fun showEntities(isLoadMore: Boolean, result: MutableList<LibraryEntity>?) {
    if (isLoadMore) {
      // An empty or null page leaves the list unchanged. If entities is still null, the safe call
      // skips the append.
      if (result?.isNotEmpty() == true)
        entities?.addAll(result)
    } else
      entities = result as ArrayList<LibraryEntity>?
    if (entities.isNullOrEmpty()) {
      findViewById<View>(R.id.library_list_recycler_view).visibility = View.GONE
      findViewById<CustomTextView>(R.id.library_list_txt_empty).visibility = View.VISIBLE
    } else {
      findViewById<View>(R.id.library_list_recycler_view).visibility = View.VISIBLE
      findViewById<CustomTextView>(R.id.library_list_txt_empty).visibility = View.GONE

      adapter.setItems(entities)
      adapter.notifyDataSetChanged()
    }
  }

  fun loadLibraryItems(isLoadMore: Boolean) {
    // The offset equals the number of items already loaded, so after two pages of 20 it is 40.
    // Fresh loads always start at 0.
    val offset = if (isLoadMore) entities?.size ?: 0 else 0
    val keyword = findViewById<SearchView>(R.id.library_list_search_view).getSearchText()
      .trim()
    // A non-empty keyword overrides the filter, so typing "cat" sends the category "keyword_cat".
    val category = if (keyword.isEmpty()) filter else "keyword_$keyword"
    val presenter = viewModel
    presenter.view?.showLoading()
    ApiClient().service.getLibraryItems(
      readPref("pref_user_id"),
      readPref("pref_user_tkn"),
      readPref("pref_centre_id"),
      category,
      sortBy,
      20,
      offset
    ).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        // Both outcomes go through presenter.view, so nothing is shown when that view is null.
        presenter.view?.showEntities(isLoadMore, it.result)
        presenter.view?.dismissDialog()
      }, {
        presenter.view?.handleError(it)
        presenter.view?.dismissDialog()
      })
  }

  private fun readPref(name: String): String {
    // A missing preferences object or key yields an empty string.
    return AppPrefs.preferences?.getString(name, "") ?: ""
  }

  companion object {
    const val NO_VALUE = 0
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_library
  }

  override fun setupToolbar() {
    super.setupToolbar()
    findViewById<ImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
    findViewById<ImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_add)
    findViewById<ImageButton>(R.id.toolbar_btn_filter).setImageResource(
      R.drawable.ic_action_sort_alphabet
    )
    findViewById<ImageButton>(R.id.toolbar_btn_video).setImageResource(R.drawable.ic_action_filter)
    findViewById<ImageButton>(R.id.toolbar_btn_video).visibility = View.VISIBLE
    findViewById<ImageButton>(R.id.toolbar_btn_filter).visibility = View.VISIBLE
    findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.library)

    val button = findViewById<ImageButton>(R.id.toolbar_btn_right)
    // The add button is hidden when the user type is empty or equals "parent" in any letter case,
    // and shown for every other type.
    val userType = readPref("pref_user_type")
    when {
      userType.isEmpty() -> {
        button.visibility = View.GONE
      }
      userType.equals("parent", true) -> {
        button.visibility = View.GONE
      }
      else -> {
        button.visibility = View.VISIBLE
      }
    }
  }

  override fun openReportListing() {
    startActivity(Intent(this@LibraryActivity, AddLibraryItemActivity::class.java))
  }

  override fun dismissDialog() = hideLoading()

  override fun handleError(error: Throwable) = showError(error.message)

  override fun onItemClick(item: Any?, view: View, pos: Int) {
    val intent = Intent(this, LibraryDetailsActivity::class.java)
    // The clicked item must be a LibraryEntity, or the cast throws a ClassCastException. Its id is
    // passed to the details screen.
    intent.putExtra("intent_curriculum_program_id", (item as LibraryEntity).id)
    startActivity(intent)
  }
}
