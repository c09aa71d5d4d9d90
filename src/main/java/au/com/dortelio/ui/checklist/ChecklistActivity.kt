/*
 * Hosts one ChecklistFragment in checklist_container and wires the toolbar around it. The back
 * button finishes the screen, and the filter button is made visible and passes itself to the
 * fragment's showFilter. onItemClick turns a tapped ChecklistEntity into a plain dialog.
 */
package au.com.dortelio.ui.checklist

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import au.com.dortelio.entity.ChecklistEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import boardlist.ChecklistFragment
import ids.ViewIds
import listener.ItemClickListener

/**
 * Hosts the checklists of the day (ChecklistFragment); the toolbar's filter button opens the
 * due-time filter and a tapped checklist shows its description.
 */
class ChecklistActivity : BaseActivity(), ItemClickListener {

    /**
     * Created with the activity, so the filter click in setupToolbar and the transaction in
     * initData refer to the same fragment object, the one actually on screen.
     */
    val fragment = ChecklistFragment()

    override fun getLayoutId(): Int = R.layout.activity_checklist

    override fun setupToolbar() {
        (findCachedViewById(ViewIds.toolbar_btn_left) as ImageButton).setOnClickListener { finish() }
        (findCachedViewById(ViewIds.toolbar_btn_filter) as ImageButton).apply {
            visibility = View.VISIBLE
            // Inside apply, this is the filter ImageButton itself, which is what showFilter
            // receives.
            setOnClickListener { fragment.showFilter(this) }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.checklist)
        // commitNow runs the transaction synchronously, so the fragment is attached before
        // initData returns rather than on a later frame.
        supportFragmentManager.beginTransaction().replace(R.id.checklist_container, fragment).commitNow()
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        // Any item that is not a ChecklistEntity, including null, is ignored and no dialog
        // appears.
        val checklist = item as? ChecklistEntity ?: return
        // A null description shows an empty message, and the OK button has no listener, so it only
        // dismisses.
        AlertDialog.Builder(this)
            .setTitle(checklist.name)
            .setMessage(checklist.description ?: "")
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
