/*
 * Edits a board's name, its four list titles and its staff, then sends them all in one JSON
 * request. initData fills the fields and mStaffs from an incoming board. The staff row sends
 * mStaffs to TagStaffActivity and back, and onActivityResult replaces it with the picked list. The
 * toolbar's right button runs saveBoard, which uses updateBoard when a board came in and addBoard
 * otherwise; onSaved closes the screen on success.
 */
package au.com.dortelio.ui.board.addboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import api.ApiClient
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.BoardEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.mvvm.base.closeIfSaved
import au.com.dortelio.mvvm.base.setupSendToolbar
import au.com.dortelio.mvvm.base.staffJson
import au.com.dortelio.ui.tagstaff.TagStaffActivity
import au.com.dortelio.ui.view.CustomTextView
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import utils.SessionStore
import java.io.Serializable

/**
 * Adds a board, or edits the one under intent_program_detail (ListBoardActivity, request 1): its
 * name, the titles of its four lists (an empty title hides that list) and its staff (picked on
 * TagStaffActivity, request 101). The screen closes with RESULT_OK once the server has it.
 */
class AddBoardActivity : BaseActivity() {

    /**
     * Null for a new board; whether it is set decides the title, the Id property and add versus
     * update.
     */
    var board: BoardEntity? = null
    /**
     * The staff shown and sent; it is replaced as a whole after each pick.
     */
    var mStaffs: ArrayList<UserEntity> = ArrayList()

    /**
     * Index i maps to the board's list(i+1) and to the JSON property List(i+1), so this order must
     * match both.
     */
    private val listFields = intArrayOf(
        R.id.add_board_edt_list1, R.id.add_board_edt_list2, R.id.add_board_edt_list3, R.id.add_board_edt_list4
    )

    override fun getLayoutId(): Int {
        setScreenName("AddBoardActivity")
        return R.layout.activity_add_board
    }

    override fun setupToolbar() {
        super.setupToolbar()
        setupSendToolbar(R.string.add_board)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        board = intent.getSerializableExtra("intent_program_detail") as BoardEntity?
        board?.let {
            (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).setText(R.string.edit_board)
            (findCachedViewById(R.id.add_board_edt_name) as EditText).setText(it.name)
            // Read in the same order as listFields.
            val titles = arrayOf(it.list1, it.list2, it.list3, it.list4)
            for (i in listFields.indices) (findCachedViewById(listFields[i]) as EditText).setText(titles[i])
            // Board staff carry their user id under StaffId and their name under Staff.
            for (staff in it.staff ?: emptyList()) {
                val user = UserEntity()
                // Falls back to the plain id and name when StaffId or Staff is null.
                user.id = staff.staffId ?: staff.id
                user.name = staff.staff ?: staff.name
                mStaffs.add(user)
            }
            showStaff()
        }
        findCachedViewById(R.id.add_board_ll_staff)!!.setOnClickListener {
            val intent = Intent(this, TagStaffActivity::class.java)
            // mStaffs goes along as a Serializable ArrayList; the picked list comes back under the
            // same key.
            intent.putExtra("intent_tag_people", mStaffs as Serializable)
            startActivityForResult(intent, 101)
        }
    }

    fun showStaff() {
        (findCachedViewById(R.id.add_board_tv_staff) as TextView).text = mStaffs.joinToString(", ") { it.name ?: "" }
    }

    override fun onToolbarRightClick() = saveBoard()

    fun saveBoard() {
        // Trimmed, so a name made only of spaces counts as empty and nothing is sent.
        val name = (findCachedViewById(R.id.add_board_edt_name) as EditText).text.toString().trim()
        if (name.isEmpty()) {
            showToastResource(R.string.err_board_name_empty)
            return
        }
        val json = JsonObject()
        json.addProperty("CentreId", SessionStore.getCentreId())
        json.addProperty("UserId", SessionStore.getUserId())
        json.addProperty("Token", SessionStore.getToken())
        json.addProperty("Creator", SessionStore.getUserName())
        // Id is added only when editing; without it the body describes a new board.
        board?.let { json.addProperty("Id", it.id) }
        json.addProperty("Name", name)
        for (i in listFields.indices) {
            // Each title is trimmed; an empty one is still sent as an empty value.
            json.addProperty("List" + (i + 1), (findCachedViewById(listFields[i]) as EditText).text.toString().trim())
        }
        json.add("Staff", staffJson(mStaffs))
        val body = JsonObject()
        // The server takes the board wrapped under a board key.
        body.add("board", json)
        val service = ApiClient().boardService
        // The loader stays up until onSaved, which both the success path and the error path call.
        showProgressDialog()
        (if (board == null) service.addBoard(body) else service.updateBoard(body))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: BaseEntity -> onSaved(result.result == "board_added" || result.result == "board_updated") },
                { onSaved(false) })
    }

    /**
     * Saved is true only when the result is board_added or board_updated; any other result or a
     * request error counts as a failure.
     */
    fun onSaved(saved: Boolean) {
        hideProgressDialog()
        closeIfSaved(saved, R.string.board_saved, R.string.board_save_error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or one with no data, leaves the staff unchanged.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            @Suppress("UNCHECKED_CAST")
            val staffs = data.getSerializableExtra("intent_tag_people") as List<UserEntity>?
            mStaffs = ArrayList(staffs ?: ArrayList())
            // A null list from the picker becomes empty and clears the staff shown.
            showStaff()
        }
    }
}
