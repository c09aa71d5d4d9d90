package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.ui.browser.WebViewActivity
import au.com.dortelio.ui.childdetail.ChildDetailActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.preview.PreviewActivity
import login.LoginPresenter

/**
 * Opens the app's screens and outside pages: the main screen (timeline with a filter), a child's
 * profile, a custom curriculum program, web pages, PDFs, the app's store page, and the time picker
 * of the handover and pickup fields. Java callers reach the companion as Companion or INSTANCE.
 */
class ChildProfileNavigator {

    companion object {

        @JvmField val INSTANCE: Companion = this

        @JvmField val helper: ImageLoaderHelper = ImageLoaderHelper

        /** The main screen's timeline, filtered by [filter] ("" for all), as a fresh task. */
        @JvmStatic
        fun openProfile(context: Context, filter: String) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("intent_main_screen", 0)
            intent.putExtra("intent_open_from_push", false)
            intent.putExtra("intent_timeline_filter", filter)
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }

        /** Signs [user] in (stores the session) and opens the main screen for them. */
        @JvmStatic
        fun navigateToProfile(activity: Activity, user: UserEntity, filter: String) {
            LoginPresenter.saveSession(user, null)
            openProfile(activity, filter)
            activity.finish()
        }

        /**
         * A child's profile; [child] is the child as the notification carries it (JSON).
         * [fromLeftMenu]: a parent opened it from the side menu's child row.
         */
        @JvmStatic
        @JvmOverloads
        fun gotoChildProfile(context: Context, child: String?, viewOnly: Boolean, fromLeftMenu: Boolean = false) {
            val intent = Intent(context, ChildDetailActivity::class.java)
            intent.putExtra("intent_child_details", child)
            intent.putExtra("intent_child_details_view_only", viewOnly)
            intent.putExtra("bundle_child_from_left_menu", fromLeftMenu)
            context.startActivity(intent)
        }

        /**
         * A centre's own (custom) program: its page on the centre portal (where the app's other web
         * pages are, see MultiMenuClickListener), shown by the in-app browser.
         */
        @JvmStatic
        fun openCustomProgram(context: Context, title: String, programId: String?, forPublic: Boolean) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("intent_web_url", String.format("https://portal.example/app/program.aspx?q=%s&cId=%s",
                programId ?: "", AppPrefs.getString("pref_centre_id", "")))
            intent.putExtra("intent_web_title", title)
            intent.putExtra("intent_web_custom_program", programId ?: "")
            intent.putExtra("intent_program_from_public_mode", forPublic)
            context.startActivity(intent)
        }

        /** Opens [url] outside the app (browser, store, viewer). */
        @JvmStatic
        fun openUrl(context: Context, url: String?) {
            if (url.isNullOrEmpty()) return
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        /** A website as typed by a centre: "http://" is added when it has no scheme. */
        @JvmStatic
        fun openWebsite(context: Context, website: String?) {
            if (website.isNullOrEmpty()) return
            openUrl(context, if (website.contains("://")) website else "http://$website")
        }

        /** The app's page in the store (PREF_CONFIG_APP_URL). */
        @JvmStatic
        fun openStore(context: Context, url: String) = openUrl(context, url)

        @JvmStatic
        fun openPdf(context: Context, url: String?) = openUrl(context, url)

        /** A time ("HH:mm") written into [editText]. */
        @JvmStatic
        fun showTimePicker(context: Context, editText: EditText) =
            ImageLoader.showDateTimePicker(context, editText, null, null, true, true, true, null)

        @JvmStatic
        fun showInputPicker(context: Context, editText: EditText) = showTimePicker(context, editText)
    }

    /** Opens media and pages by URL. */
    object ImageLoaderHelper {

        @JvmStatic
        fun openUrl(context: Context, url: String?) = Companion.openUrl(context, url)

        /** A PDF opens in its viewer; other media in the preview. */
        @JvmStatic
        fun openMedia(context: Context, url: String?) {
            if (url != null && url.lowercase().endsWith(".pdf")) {
                Companion.openPdf(context, url)
                return
            }
            val intent = Intent(context, PreviewActivity::class.java)
            intent.putExtra("intent_preview_media", url)
            intent.putExtra("intent_preview_is_local", false)
            intent.putExtra("intent_preview_media_post", 0)
            context.startActivity(intent)
        }
    }
}
