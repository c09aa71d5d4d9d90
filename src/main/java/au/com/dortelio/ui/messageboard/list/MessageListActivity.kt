/*
 * Shows the staff message board and reloads it after each change. loadMessages builds a JSON body
 * from SessionStore values and the activity's current filterType, then sends it through an Rx call
 * that runs on the io scheduler and answers on the main thread. The answer goes to
 * MessageListConsumer together with the presenter and a kind flag. showMessages clears the rows
 * when its kind is non-zero and appends them when it is 0. initView, onMessageChanged and a
 * successful return from AddMessageActivity all reload from skip 0 with refresh on and a limit of
 * 20. attachView runs before the first load.
 */
package au.com.dortelio.ui.messageboard.list

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import api.ApiClient
import app.base.ActionClickListener
import app.base.ClickDispatcher
import app.messagelist.MessageListConsumer
import app.messagelist.MessageListErrorConsumer
import app.messagelist.MessageListPresenter
import app.messagelist.MessageListView
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.messageboard.add.AddMessageActivity
import au.com.dortelio.ui.view.messageview.MessageView
import com.google.gson.JsonObject
import ids.ViewIds
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import utils.SessionStore

/**
 * The staff message board: each message in a MessageView (delete, comment); the filter button
 * picks all or unread messages, the reload button loads the board again and "+" opens a new message.
 */
class MessageListActivity : BaseViewModelActivity<MessageListView, MessageListPresenter>(), MessageListView,
    MessageView.HostView {

    /** "unreadmsg" or "-" (all), set from the filter menu. */
    var filterType: String = "-"

    override fun getLayoutId(): Int = R.layout.activity_message_list

    override fun getViewModelClass(): Class<MessageListPresenter> = MessageListPresenter::class.java

    fun getPresenter(): MessageListPresenter = viewModel

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).setOnClickListener {
            // Request code 1 is the only code that onActivityResult reacts to, so the two numbers
            // must stay equal.
            startActivityForResult(Intent(this, AddMessageActivity::class.java), 1)
        }
        (findCachedViewById(ViewIds.toolbar_btn_filter) as ImageButton).setOnClickListener(ActionClickListener(this))
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registers this activity with the presenter before the first request goes out.
        attachView(this)
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.message_board)
        findCachedViewById(ViewIds.message_list_btn_reload)?.setOnClickListener(ClickDispatcher(this))
        // First page: skip 0, refresh on, 20 messages.
        loadMessages(this, 0, true, 20)
    }

    override fun showMessages(messages: List<MediaEntity>, kind: Int) {
        val rows = findCachedViewById(ViewIds.message_list_ll_messages) as LinearLayout
        // Kind 0 appends the messages below the rows already shown, as for a further page. Any
        // other kind replaces them. For example, a call with refresh on or skip 0 yields kind 1,
        // so the rows are cleared first.
        if (kind != 0) rows.removeAllViews()
        for (message in messages) {
            val row = MessageView(this)
            // The activity is passed both as the context and as the MessageView.HostView, so each
            // row can call onMessageChanged after a delete or a comment.
            row.setMessage(this, message, this)
            rows.addView(row)
        }
    }

    override fun showProgress() = showProgressDialog()

    override fun hideProgress() = hideProgressDialog()

    /** A message was deleted or commented: the board is loaded again. */
    override fun onMessageChanged() = loadMessages(this, 0, true, 20)

    /** Back from a posted message (RESULT_OK): the board is loaded again. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled add screen, or any other request code, leaves the board as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) onMessageChanged()
    }

    companion object {
        /** Loads the board from skip with the activity's filter; refresh replaces the rows. */
        @JvmStatic
        fun loadMessages(activity: MessageListActivity, skip: Int, refresh: Boolean, limit: Int) {
            // The body sent is {"message":{Token,UserId,CentreId,StaffName,Filter,Skip,Limit}}.
            val message = JsonObject()
            message.addProperty("Token", SessionStore.getToken())
            message.addProperty("UserId", SessionStore.getUserId())
            message.addProperty("CentreId", SessionStore.getCentreId())
            message.addProperty("StaffName", SessionStore.getUserName())
            // filterType is read at call time, so a new filter takes effect on the next load.
            message.addProperty("Filter", activity.filterType)
            message.addProperty("Skip", skip)
            message.addProperty("Limit", limit)
            val body = JsonObject()
            body.add("message", message)
            // Kind is 1 when refresh is on or skip is 0, and 0 otherwise. For example, (skip 20,
            // refresh false) gives 0 and appends, while (skip 0, refresh false) gives 1 and
            // replaces.
            ApiClient().rxService.loadMessages(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MessageListConsumer(activity.getPresenter(), if (refresh || skip == 0) 1 else 0), MessageListErrorConsumer)
        }
    }
}
