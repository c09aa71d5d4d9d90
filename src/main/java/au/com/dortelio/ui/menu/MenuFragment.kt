package au.com.dortelio.ui.menu

import account.MenuAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ActionClickListener
import app.base.BaseFragment
import au.com.dortelio.gingerbreadkindergarten.R
import ids.ViewIds

/**
 * The task listing's side menu (phones): its groups come from R.array.menu_groups, each group's
 * entries from the array named in the group's "title|array" item. The collapse button folds all.
 */
class MenuFragment : BaseFragment() {

    var mMenuAdapter: MenuAdapter? = null

    override fun getLayoutResId(): Int = R.layout.fragment_menu

    override fun onInitViews() {
        val groups = resources.getStringArray(R.array.menu_groups).map { item ->
            val parts = item.split("|")
            val arrayId = if (parts.size > 1) resources.getIdentifier(parts[1], "array", requireContext().packageName) else 0
            MenuAdapter.MenuGroup(parts[0], if (arrayId != 0) resources.getStringArray(arrayId).toList() else emptyList())
        }
        mMenuAdapter = MenuAdapter(groups)
        val list = findViewCached(ViewIds.menu_recycler_view) as RecyclerView
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = mMenuAdapter
        findViewCached(ViewIds.menu_btn_collapse)?.setOnClickListener(ActionClickListener(this))
    }
}
