package au.com.dortelio.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clicks.SettingsAdapter
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.invitefamilymembers.InviteMembersActivity
import au.com.dortelio.ui.parentdetails.ParentDetailsActivity
import ids.ViewIds
import listener.ItemClickListener

/**
 * The parent's settings list (reached from the side menu's "Settings" row): one row a setting,
 * icon and label (SettingsAdapter); a tap opens the setting's screen.
 */
class SettingsActivity : BaseActivity(), ItemClickListener {

    override fun getLayoutId(): Int = R.layout.activity_settings

    override fun initData(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.toolbar_txt_title) as TextView?)?.setText(R.string.settings)
        val settings = listOf(
            SettingEntity(R.drawable.ic_setting_details, getString(R.string.my_details)),
            SettingEntity(R.drawable.ic_setting_invite, getString(R.string.invite_family_members))
        )
        val list = findCachedViewById(ViewIds.settings_recycler_view) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = SettingsAdapter(this, settings, this)
    }

    override fun onItemClick(item: Any?, view: View?, position: Int) {
        val setting = item as SettingEntity
        val screen = when (setting.name) {
            getString(R.string.my_details) -> ParentDetailsActivity::class.java
            getString(R.string.invite_family_members) -> InviteMembersActivity::class.java
            else -> return
        }
        startActivity(Intent(this, screen))
    }
}
