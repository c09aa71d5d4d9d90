/*
 * Screen for writing a push notification message and sending it to a chosen recipient group.
 * Typing in the message field refreshes a remaining-character counter. The chosen group is kept as
 * a String in the tag of the push_tv_for view, which starts empty. onSendClick checks the message
 * and then shows one of two dialogs: one asks the user to pick a group, the other confirms the
 * send for the stored group. onPushSent reports the result with a toast and closes the screen only
 * on success.
 */
package au.com.dortelio.ui.pushnoti

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.RelativeLayout
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import app.calendar.DialogClickHandler
import app.listener.ClickDispatcher
import app.ui.menu.MultiMenuClickListener
import pushnotification.PushNotificationView
import pushnotification.PushNotificationViewModel
import dialog.ConfirmSendListener
import utils.ImageLoader
import java.util.Locale

class PushNotificationActivity :
    BaseViewModelActivity<PushNotificationView, PushNotificationViewModel>(),
    PushNotificationView {
    override fun getLayoutId(): Int {
        // The window resizes for the soft keyboard, so the message field and its counter are not
        // hidden behind it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_push_notification
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        // The tag starts as an empty String instead of null, so the `as String` cast in
        // onSendClick cannot fail before a group is chosen.
        findViewById<CustomClickTextView>(R.id.push_tv_for).tag = ""

        // Sets the counter before any typing, so an empty field shows 160.
        updateMessageCount()
        findViewById<CustomEditText>(R.id.push_edt_msg).addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Runs on every edit, including pastes and deletions, so the counter always
                    // matches the current text length.
                    updateMessageCount()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

        findViewById<RelativeLayout>(R.id.push_rl_for).setOnClickListener(
            ClickDispatcher(this)
        )
    }

    override fun onSendClick() {
        // If validation fails, nothing else happens: no keyboard hiding and no dialog.
        if (ImageLoader.validate(findViewById<CustomEditText>(R.id.push_edt_msg))) {
            ImageLoader.hideKeyboard(this)
            // An empty tag means no recipient group has been chosen yet
            val type = findViewById<CustomClickTextView>(R.id.push_tv_for).tag as String
            val title = getString(R.string.push_title)
            val ok = getString(R.string.ok)
            if (type.isEmpty()) {
                // This dialog has only an OK button, because its negative label is empty, and it
                // starts no send.
                ImageLoader.showConfirmDialog(
                    this,
                    title,
                    getString(R.string.msg_push_notification_for),
                    ok,
                    "",
                    DialogClickHandler(this),
                    null, false
                )
            } else ImageLoader.showConfirmDialog(
                this,
                title,
                getString(R.string.msg_push_notification_confirm),
                ok,
                getString(R.string.cancel),
                ConfirmSendListener(this, type),
                null, false
            )
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.push_title)
        findViewById<ImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<ImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_send)
    }

    override fun getViewModelClass(): Class<PushNotificationViewModel> {
        return PushNotificationViewModel::class.java
    }

    override fun onBackClick() {
        finish()
    }

    /**
     * This route and the send action share one flow, so both get the same validation and
     * confirmation.
     */
    override fun openReportListing() = onSendClick()

    override fun onPushSent(success: Boolean) {
        showToastResource(if (success) R.string.msg_push_notification_sent else R.string.msg_push_notification_fail)
        // On failure the screen stays open and the typed message is kept for another try.
        if (success) finish()
    }

    fun showForMenu() {
        val popupMenu =
            PopupMenu(this, findViewById<RelativeLayout>(R.id.push_rl_for))
        // Menu item clicks go to MultiMenuClickListener, not to this activity.
        popupMenu.setOnMenuItemClickListener(MultiMenuClickListener(this))
        popupMenu.inflate(R.menu.push_for)
        popupMenu.show()
    }

    // Shows how many of the 160 allowed characters are left
    fun updateMessageCount() {
        // The count is 160 minus the current length. For example, 25 characters show "135" and 170
        // characters show "-10". Locale.US keeps the digits in ASCII.
        findViewById<CustomTextView>(R.id.push_tv_msg_count).text =
            String.format(
                Locale.US,
                "%d",
                160 - findViewById<CustomEditText>(R.id.push_edt_msg).text!!.length
            )
    }

    companion object {
        const val NONE = 0
    }
}
