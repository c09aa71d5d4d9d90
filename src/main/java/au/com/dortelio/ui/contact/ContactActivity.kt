/*
 * Shows the centre's name and website from shared preferences, then a list of useful websites
 * fetched from the server. The website text gets an ActionClickListener bound to this activity.
 * The list rows come from SettingsAdapter with this activity as click listener, and onItemClick
 * opens a row's document through ChildProfileNavigator.openWebsite. The request only overrides
 * onResponse, so failures go entirely to BaseCallback.
 */
package au.com.dortelio.ui.contact

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.api.BaseCallback
import app.clicks.SettingsAdapter
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomTextView
import app.base.ActionClickListener
import ids.ViewIds
import listener.ItemClickListener
import retrofit2.Call
import retrofit2.Response
import utils.AppPrefs
import utils.ChildProfileNavigator

/**
 * The centre's contact page: its name and website (tapping the website opens it), then the
 * centre's helpful websites (centres/usefulwebsites), one row each (SettingsAdapter); tapping a row
 * opens its address.
 */
class ContactActivity : BaseActivity(), ItemClickListener {

    override fun getLayoutId(): Int = R.layout.activity_contact

    override fun initData(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.toolbar_tv_title) as android.widget.TextView?)?.setText(R.string.contact)
        (findCachedViewById(ViewIds.contact_tv_name) as CustomTextView).text =
            AppPrefs.sharedPreferences?.getString("pref_centre_name", "") ?: ""
        (findCachedViewById(ViewIds.contact_tv_website) as CustomTextView).text =
            AppPrefs.sharedPreferences?.getString("pref_centre_website", "") ?: ""
        (findCachedViewById(ViewIds.contact_tv_website) as CustomTextView).setOnClickListener(ActionClickListener(this))
        // The list is captured before the call so the callback can attach the adapter once the
        // response arrives; the layout manager is set now, before any data.
        val list = findCachedViewById(R.id.contact_recycler_view) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        // Credentials come from AppPrefs and default to empty strings when not stored.
        ApiClient().service.getUsefulWebsites(AppPrefs.getString("pref_centre_id", ""), AppPrefs.getString("pref_user_id", ""),
            AppPrefs.getString("pref_user_tkn", "")).enqueue(object : BaseCallback<List<SettingEntity>>() {
            override fun onResponse(call: Call<List<SettingEntity>>, response: Response<List<SettingEntity>>) {
                // A null body gives an empty list, so the list still gets an adapter and shows no
                // rows.
                list.adapter = SettingsAdapter(this@ContactActivity, response.body() ?: emptyList(), this@ContactActivity)
            }
        })
    }

    override fun onItemClick(item: Any?, view: View?, position: Int) {
        // The row's document field holds the address handed to openWebsite.
        ChildProfileNavigator.openWebsite(this, (item as SettingEntity).document)
    }
}
