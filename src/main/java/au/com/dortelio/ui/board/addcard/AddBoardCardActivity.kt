/*
 * Form flow for one board card. initView reads the extras, wires the fields and asks the presenter
 * for the board staff, which arrives through showStaff. The toolbar send runs saveCard, which
 * either posts at once or first uploads the picked media and then posts from onMediaUploaded.
 * sendCard builds the request from the fields and the checked staff rows, and passes the reply to
 * CardResultConsumer or CardErrorConsumer, each holding the presenter. The staffs list and the
 * staff ListView rows must stay in the same order, because checked rows are mapped back to staff
 * by index.
 */
package au.com.dortelio.ui.board.addcard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import api.ApiClient
import app.animation.UploadDialogHelper
import app.base.ActionClickListener
import app.base.ClickDispatcher
import app.boardcard.ActivityDismissListener
import app.boardcard.AddBoardCardPresenter
import app.boardcard.AddBoardCardView
import app.boardcard.CardErrorConsumer
import app.boardcard.CardResultConsumer
import app.boardcard.MediaUploadListener
import app.clicks.ClickHandler
import au.com.dortelio.entity.BoardEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.mvvm.base.closeIfSaved
import au.com.dortelio.mvvm.base.pickedMedias
import au.com.dortelio.mvvm.base.setupSendToolbar
import au.com.dortelio.mvvm.base.staffJson
import au.com.dortelio.mvvm.base.startMediaUpload
import au.com.dortelio.ui.view.CustomTextView
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import utils.SessionStore

/**
 * Adds a card to one list of a board, or edits one (started by BoardDetailsActivity with the board
 * under intent_preview_media, the board id under intent_upload_service_ids and the list key under
 * intent_curriculum_program_id; an edited card comes under intent_board_card). The card has a
 * name, a description, a due date, an attachment and the board staff it is assigned to. The
 * attachment is uploaded first (MediaUploadListener) and its URL goes into the card.
 */
class AddBoardCardActivity : BaseViewModelActivity<AddBoardCardView, AddBoardCardPresenter>(),
    AddBoardCardView {

    /** Media picked on the media screen (request 108); at most the first one is attached. */
    @JvmField
    var mMedias: ArrayList<MediaEntity> = ArrayList()

    /** Set when the upload dialog is dismissed; a late upload result is then dropped. */
    @JvmField
    var isCancelled = false

    /**
     * Shared by startMediaUpload and onMediaUploaded; its dismissListener is set in initView
     * before any upload can start.
     */
    @JvmField
    var progressDialog = UploadDialogHelper()

    /**
     * Null until initView reads it; without a board the screen closes at once.
     */
    var board: BoardEntity? = null
    /**
     * Null when adding a new card; when non-null, sendCard adds a CardId and saveCard can fall
     * back to its mediaUrl.
     */
    var card: BoardEntity? = null
    var boardId: String = ""
    var listId: String = ""
    /**
     * Holds the last list given to showStaff, so sendCard can turn checked row positions back into
     * users.
     */
    var staffs: List<UserEntity> = ArrayList()

    /**
     * Besides returning the layout, this records the screen name as a side effect.
     */
    override fun getLayoutId(): Int {
        setScreenName("AddBoardCardActivity")
        return R.layout.activity_add_board_card
    }

    override fun getViewModelClass(): Class<AddBoardCardPresenter> = AddBoardCardPresenter::class.java

    /** The presenter, as ClickHandler (delete) reads it. */
    fun getPresenter(): AddBoardCardPresenter = viewModel

    override fun setupToolbar() {
        super.setupToolbar()
        setupSendToolbar(R.string.add_card)
    }

    /**
     * attachView runs before populateStaff so that the presenter's showStaff callback has a view
     * to reach.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        progressDialog.dismissListener = ActivityDismissListener(this)
        board = intent.getSerializableExtra("intent_preview_media") as BoardEntity?
        card = intent.getSerializableExtra("intent_board_card") as BoardEntity?
        boardId = intent.getStringExtra("intent_upload_service_ids") ?: ""
        listId = intent.getStringExtra("intent_curriculum_program_id") ?: ""
        // When the board extra is missing, the screen finishes before any listener is set or staff
        // is loaded.
        if (board == null) {
            finish()
            return
        }
        findCachedViewById(R.id.add_board_card_edt_due_date)!!.setOnClickListener(ClickDispatcher(this))
        findCachedViewById(R.id.add_board_card_ll_media)!!.setOnClickListener(ActionClickListener(this))
        val deleteButton = findCachedViewById(R.id.add_board_card_btn_delete) as Button
        // Copied to a val so that the null check smart-casts; card itself is a mutable property.
        val editedCard = card
        if (editedCard != null) {
            (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).setText(R.string.edit_card)
            (findCachedViewById(R.id.add_board_card_edt_name) as EditText).setText(editedCard.name)
            (findCachedViewById(R.id.add_board_card_edt_description) as EditText).setText(editedCard.description)
            (findCachedViewById(R.id.add_board_card_edt_due_date) as EditText).setText(editedCard.dueDate)
            deleteButton.visibility = View.VISIBLE
            deleteButton.setOnClickListener(ClickHandler(this, editedCard))
        } else {
            deleteButton.visibility = View.GONE
        }
        // When adding, an empty list is passed, so the presenter gets no staff already assigned to
        // the card.
        viewModel.populateStaff(board, card?.staff ?: ArrayList())
    }

    override fun showStaff(staffs: List<UserEntity>) {
        this.staffs = staffs
        // Multiple-choice mode lets isItemChecked in sendCard report each row; a null staff name
        // shows as an empty row.
        val listView = findCachedViewById(R.id.add_board_card_lv_staff) as ListView
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, staffs.map { it.name ?: "" })
        // Row i takes its tick from staffs[i].isChecked, so the initial ticks come from the
        // presenter's list.
        staffs.forEachIndexed { index, staff -> listView.setItemChecked(index, staff.isChecked) }
    }

    override fun onToolbarRightClick() = saveCard()

    /**
     * The name is trimmed, so a name of only spaces counts as empty and nothing is sent.
     */
    fun saveCard() {
        val name = (findCachedViewById(R.id.add_board_card_edt_name) as EditText).text.toString().trim()
        if (name.isEmpty()) {
            showToastResource(R.string.err_card_name_empty)
            return
        }
        // Pending means no uploadedUrl yet. With none pending, the URL falls back in turn: the
        // first pick's uploadedUrl, the edited card's mediaUrl, then empty. For example, editing a
        // card without picking anything keeps the card's own mediaUrl.
        val pending = mMedias.filter { it.uploadedUrl.isNullOrEmpty() }
        if (pending.isEmpty()) {
            sendCard(mMedias.firstOrNull()?.uploadedUrl ?: card?.mediaUrl ?: "")
            return
        }
        // Cleared before each new upload so that a dismissal during an earlier upload does not
        // drop this one's result.
        isCancelled = false
        // The whole mMedias list is handed over, including items that already have a URL.
        startMediaUpload(progressDialog, boardId, mMedias, MediaUploadListener(this))
    }

    /** The attachment is up: the card is sent with its URL. */
    fun onMediaUploaded(mediaUrl: String) {
        // Any exception from dismissing the dialog is swallowed so that the card is still sent.
        try {
            progressDialog.dismissDialog(false, false)
        } catch (ignored: Exception) {
        }
        sendCard(mediaUrl)
    }

    /**
     * The loading shown here is hidden in showSaveResult. The name is trimmed again, but the
     * description and due date are sent as typed.
     */
    fun sendCard(mediaUrl: String) {
        showLoading()
        val json = JsonObject()
        json.addProperty("CentreId", SessionStore.getCentreId())
        json.addProperty("UserId", SessionStore.getUserId())
        json.addProperty("Token", SessionStore.getToken())
        // CardId is present only when editing; a new card's request has no such key.
        card?.let { json.addProperty("CardId", it.id) }
        json.addProperty("BoardId", boardId)
        json.addProperty("List", listId)
        json.addProperty("Name", (findCachedViewById(R.id.add_board_card_edt_name) as EditText).text.toString().trim())
        json.addProperty("Description", (findCachedViewById(R.id.add_board_card_edt_description) as EditText).text.toString())
        json.addProperty("DueDate", (findCachedViewById(R.id.add_board_card_edt_due_date) as EditText).text.toString())
        json.addProperty("MediaUrl", mediaUrl)
        val listView = findCachedViewById(R.id.add_board_card_lv_staff) as ListView
        // Keeps staffs[i] only where row i is ticked, which relies on the adapter having been
        // built from this same list.
        json.add("Staff", staffJson(staffs.filterIndexed { index, _ -> listView.isItemChecked(index) }))
        val body = JsonObject()
        body.add("card", json)
        val presenter = viewModel
        // The request runs on the IO scheduler, and the result consumers run on the main thread,
        // where the UI may be touched.
        ApiClient().boardService.saveCard(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CardResultConsumer(presenter, 1), CardErrorConsumer(presenter, 1))
    }

    override fun showSaveResult(result: Boolean) {
        hideLoading()
        closeIfSaved(result, R.string.card_saved, R.string.card_save_error)
    }

    /**
     * Unlike a save, a delete hides no loading indicator here.
     */
    override fun showDeleteResult(result: Boolean) {
        closeIfSaved(result, R.string.card_deleted, R.string.card_delete_error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // mMedias is replaced only when pickedMedias returns a list; otherwise the earlier pick
        // stays.
        pickedMedias(requestCode, resultCode, data, R.id.add_board_card_tv_media)?.let { mMedias = it }
    }
}
