/*
 * Handles taps on a MainActivity popup menu. In mode 0, the tapped view's tag is a drawable
 * resource id that picks the action. Most actions start an activity, one may first query a media
 * limit from the server, and one opens a web form in a custom tab; the popup is then toggled. Any
 * other mode only refreshes the popup menu.
 */
package app.melbenor

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import app.base.BasePresenterFragment
import app.feed.ParentTimelineFragment
import api.ApiClient
import utils.AppPrefs
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.norrotia.NorroTiaActivity
import au.com.dortelio.ui.handover.HandOverActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.notattending.NotAttendingActivity
import au.com.dortelio.ui.nottagged.NotTaggedActivity
import au.com.dortelio.ui.parentsignchildrenin.ParentSignChildrenInActivity
import au.com.dortelio.ui.upload.UploadActivity

/**
 * mode 0 acts on a tapped menu item; any other value just rebuilds the menu.
 */
class MainClickListener(
    val activity: MainActivity,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Each menu item view must carry an Int tag, because this cast throws on a null or
                // non-Int tag.
                val tag = view.tag as Int
                when (tag) {
                    R.drawable.ic_popup_text -> activity.run {
                        // An empty or missing user type is handled like "parent"
                        // (case-insensitive) and goes straight to UploadActivity. Any other type
                        // first goes through the media limit check.
                        val userType = AppPrefs.prefs?.getString("pref_user_type", "") ?: ""
                        if (userType.isEmpty() || userType.equals("parent", true)) {
                            startActivity(
                                Intent(this, UploadActivity::class.java)
                            )
                        } else {
                            // Loading is shown before the request is sent. MediaLimitCallback
                            // receives the presenter and the tapped tag, so the outcome of the
                            // request is handled there.
                            getPresenter().also {
                                it.view?.showLoading()
                                ApiClient().api.getMediaCheckLimit(
                                    AppPrefs.prefs?.getString(
                                        "pref_centre_id",
                                        ""
                                    ) ?: ""
                                ).enqueue(MediaLimitCallback(it, tag))
                            }
                        }
                    }
                    //Not Attendance
                    R.drawable.ic_popup_missing -> activity.run {
                        startActivity(Intent(this, NotAttendingActivity::class.java))
                    }
                    //Book Casual
                    R.drawable.ic_popup_booking -> activity.run {
                        // Assigning activity.intent replaces the intent the activity was launched
                        // with before the new screen is started; the handover and sign-in items do
                        // the same.
                        activity.intent = Intent(this, NorroTiaActivity::class.java)
                        activity.startActivity(activity.intent)
                    }
                    //Handover
                    R.drawable.ic_popup_handover -> activity.run {
                        activity.intent = Intent(this, HandOverActivity::class.java)
                        activity.startActivity(activity.intent)
                    }
                    //Not Tag
                    R.drawable.ic_popup_not_tag -> activity.run {
                        startActivity(Intent(this, NotTaggedActivity::class.java))
                    }
                    R.drawable.ic_baseline_login -> activity.run {
                        activity.intent = Intent(this, ParentSignChildrenInActivity::class.java)
                        activity.startActivity(activity.intent)
                    }
                    //Learning
                    R.drawable.ic_pop_up_learning -> activity.run {
                        // The development-mode flag picks one of two form URLs. Both take the same
                        // four placeholders in the same order.
                        val urlFormat = if (AppPrefs.prefs?.getBoolean(
                                "pref_is_development_mode_enabled",
                                false
                            ) == true
                        ) "https://portal-develop.example/_centre/formsubmission.aspx?pId=%s&tkn=%s&postId=%s&centreId=%s"
                        else "https://portal.example/_centre/formsubmission.aspx?pId=%s&tkn=%s&postId=%s&centreId=%s"
                        // The placeholders are filled in this order: the user id, the stored
                        // pref_user_tkn value, the literal "new" as postId, and the centre id.
                        // Missing preferences become empty strings in the URL.
                        val url = String.format(
                            urlFormat,
                            AppPrefs.prefs?.getString("pref_user_id", "") ?: "",
                            AppPrefs.prefs?.getString("pref_user_tkn", "") ?: "",
                            "new",
                            AppPrefs.prefs?.getString("pref_centre_id", "") ?: ""
                        )
                        (supportFragmentManager.findFragmentById(
                            R.id.activity_container
                        ) as BasePresenterFragment<*, *>?)?.let {
                            // Only a ParentTimelineFragment in activity_container is flagged as
                            // opened from the popup before the tab opens. Any other fragment, or
                            // no fragment, is left alone.
                            if (it is ParentTimelineFragment) {
                                it.openedFromPopup = true
                            }
                        }
                        // Opens the form in a custom tab with the builder's default settings.
                        CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url))
                    }
                    R.drawable.ic_action_close -> activity.togglePopupMenu(true)
                }
                // Runs after the when block for every tag in mode 0, including tags that match no
                // branch.
                activity.togglePopupMenu(true)
            }
            else -> activity.refreshPopupMenu()
        }
    }
}
