/*
 * Shows the signed-in user's boards in a swipe-to-refresh list and reloads them whenever an add or
 * edit screen returns a successful result. initView configures the list and starts the first load.
 * loadBoards fetches off the main thread and hands the outcome to the view model, which is
 * expected to call showBoards back on this view. Item clicks either open the editor for that
 * board, whose result triggers a reload, or open its detail screen.
 */
package au.com.dortelio.ui.board.listboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.board.BoardAdapter
import app.board.BoardPresenter
import app.board.BoardView
import app.board.RequestFactory
import app.callbacks2.ErrorCallback
import app.callbacks2.TaskDispatcher
import decoration.DividerItemDecoration as LineDividerDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import listener.ItemClickListener
import utils.AppPrefs
import au.com.dortelio.entity.BoardEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.board.addboard.AddBoardActivity
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import kotlinx.android.synthetic.main.activity_list_board.*

class ListBoardActivity : BaseViewModelActivity<BoardView, BoardPresenter>(), BoardView,
    ItemClickListener {

    // attachView must run before loadBoards, since the fetch result is routed through the view
    // model back to this view.
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        val layoutManagerWrapper = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        // The safe call skips list setup entirely if the recycler view is absent from the inflated
        // layout.
        list_board_recycler_view?.apply {
            setHasFixedSize(true)
            layoutManager = layoutManagerWrapper
            addItemDecoration(
                LineDividerDecoration(
                    this@ListBoardActivity,
                    R.drawable.divider_line_primary
                )
            )
        }
        // Each pull-to-refresh starts a new independent request; nothing cancels one already in
        // flight.
        list_board_refresh_layout.setOnRefreshListener { loadBoards() }
        showLoading()
        loadBoards()
    }

    // Request code 1 is shared with the edit path in onItemClick, so either screen's RESULT_OK
    // reloads the list.
    override fun openReportListing() {
        startActivityForResult(
            Intent(this, AddBoardActivity::class.java),
            1
        )
    }

    // Missing preferences, or a null preferences object, fall back to empty strings rather than
    // aborting the request.
    fun loadBoards() {
        val viewModel = this.viewModel
        val apiClient = RequestFactory.createRequest("-", "status").apiClient
        val centreId = AppPrefs.preferences?.getString("pref_centre_id", "") ?: ""
        val userId = AppPrefs.preferences?.getString("pref_user_id", "") ?: ""
        val token = AppPrefs.preferences?.getString("pref_user_tkn", "") ?: ""
        // RxJava's two-argument subscribe passes the emitted result to the first handler and any
        // error to the second; both wrap the same view model. The returned Disposable is not kept.
        apiClient.fetchBoards(centreId, userId, token, "-")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ErrorCallback(viewModel), TaskDispatcher(viewModel))
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        // The unchecked cast throws if the adapter passes null or any other type.
        val board = item as BoardEntity
        if (view.id == R.id.item_board_imv_edit) {
            startActivityForResult(
                Intent(this, AddBoardActivity::class.java).apply {
                    putExtra("intent_program_detail", board)
                },
                1
            )
        } else {
            startActivity(
                Intent(this, BoardDetailsActivity::class.java).apply {
                    putExtra("intent_curriculum_program_id", board.id)
                }
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_list_board

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_left.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_action_back)
        }
        toolbar_btn_right.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_action_add)
        }
        toolbar_txt_title.setText(R.string.trello_board)
    }

    override fun getViewModelClass(): Class<BoardPresenter> = BoardPresenter::class.java

    // A new adapter is built on every call, replacing the previous list wholesale instead of
    // updating it.
    override fun showBoards(list: List<BoardEntity>) {
        with(list_board_recycler_view) {
            adapter = BoardAdapter(this@ListBoardActivity, list)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is ignored, so any successful child result reloads the boards.
        if (resultCode == Activity.RESULT_OK)
            loadBoards()
    }


}
