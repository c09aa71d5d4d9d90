/*
 * Renders one board as a plain vertical stack of views. initView loads the board by id, and the
 * presenter answers through showLists, which rebuilds the whole container: each list's title, a
 * tappable row per card, then an add button. A card row goes to openCard, and the add button goes
 * to ClickDispatcher with the list and board. onActivityResult reloads with the same boardId, so a
 * saved or deleted card shows up once the card screen returns OK.
 */
package au.com.dortelio.ui.board.boarddetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.clicks.ClickDispatcher
import au.com.dortelio.entity.BoardEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity
import au.com.dortelio.ui.view.CustomTextView
import boardlists.BoardListsPresenter
import boardlists.BoardListsView

/**
 * One board (its id comes under intent_curriculum_program_id from ListBoardActivity): each list
 * with its cards. A card opens the card screen to edit it; "add card" under a list opens it empty
 * (ClickDispatcher kind 0). Any RESULT_OK from the card screen reloads the board.
 */
class BoardDetailsActivity : BaseViewModelActivity<BoardListsView, BoardListsPresenter>(), BoardListsView {

    /**
     * Read once in initView and reused for every reload.
     */
    var boardId: String = ""

    override fun getLayoutId(): Int {
        setScreenName("BoardDetailsActivity")
        return R.layout.activity_board_details
    }

    override fun getViewModelClass(): Class<BoardListsPresenter> = BoardListsPresenter::class.java

    /**
     * The right button is made invisible rather than gone, so the toolbar layout keeps its space.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(R.id.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
        (findCachedViewById(R.id.toolbar_btn_right) as ImageButton).visibility = View.INVISIBLE
        (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).setText(R.string.trello_board)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        // A missing extra finishes the screen, and the early return skips loadBoard.
        boardId = intent.getStringExtra("intent_curriculum_program_id") ?: run {
            finish()
            return
        }
        viewModel.loadBoard(boardId)
    }

    override fun showLists(lists: List<BoardEntity>, board: BoardEntity?) {
        val container = findCachedViewById(R.id.board_details_ll_lists) as LinearLayout
        // Cleared before the null check, so a reload with no board leaves an empty screen plus the
        // toast instead of stale lists.
        container.removeAllViews()
        if (board == null) {
            showToastResource(R.string.invalid_board)
            return
        }
        (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).text = board.name
        for (list in lists) {
            val title = TextView(this)
            title.text = list.name
            title.setTextAppearance(android.R.style.TextAppearance_Medium)
            container.addView(title)
            // A list with null cards still gets its title and add button.
            for (card in list.cards ?: emptyList()) {
                val row = TextView(this)
                row.text = card.name
                // The wider left padding indents card rows under their list title.
                row.setPadding(32, 16, 16, 16)
                row.setOnClickListener { openCard(list, board, card) }
                container.addView(row)
            }
            val add = Button(this)
            add.setText(R.string.add_card)
            add.setOnClickListener(ClickDispatcher(this, list, board))
            container.addView(add)
        }
    }

    /** Opens the card screen on an existing card, with the same extras as "add card" plus the card. */
    fun openCard(list: BoardEntity, board: BoardEntity, card: BoardEntity) {
        // The board and list ids are taken from the tapped list, not from this screen's boardId.
        val intent = Intent(this, AddBoardCardActivity::class.java)
        intent.putExtra("intent_preview_media", board)
        intent.putExtra("intent_upload_service_ids", list.boardId)
        intent.putExtra("intent_curriculum_program_id", list.listId)
        intent.putExtra("intent_board_card", card)
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result reloads, whatever the request code.
        if (resultCode == Activity.RESULT_OK) viewModel.loadBoard(boardId)
    }
}
