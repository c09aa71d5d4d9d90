package au.com.dortelio.ui.contact

import android.os.Bundle
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomTextView
import app.base.ActionClickListener
import ids.ViewIds
import utils.AppPrefs

/** The centre's contact page: its name and website; tapping the website opens it. */
class ContactActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_contact

    override fun initData(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.toolbar_tv_title) as android.widget.TextView?)?.setText(R.string.contact)
        (findCachedViewById(ViewIds.contact_tv_name) as CustomTextView).text =
            AppPrefs.sharedPreferences?.getString("pref_centre_name", "") ?: ""
        (findCachedViewById(ViewIds.contact_tv_website) as CustomTextView).text =
            AppPrefs.sharedPreferences?.getString("pref_centre_website", "") ?: ""
        (findCachedViewById(ViewIds.contact_tv_website) as CustomTextView).setOnClickListener(ActionClickListener(this))
    }
}
