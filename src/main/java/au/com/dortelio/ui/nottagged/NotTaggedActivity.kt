/*
 * Shows the children not yet tagged, as a list. initView attaches this activity as the presenter's
 * view, shows loading and requests the untagged list with a UserListCallback built on the
 * presenter. setUsers builds a fresh NotTaggedAdapter for each list it receives and shows the
 * empty label only when there are no users.
 */
package au.com.dortelio.ui.nottagged

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.attendance.NotTaggedAdapter
import app.attendance.UserListCallback
import app.attendance.UserListPresenter
import app.attendance.UserListView
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import ids.ViewIds
import utils.AppPrefs

/**
 * Children not yet tagged in any post, grouped by room (a header row before each room's
 * children): GET media/nottagged through UserListCallback.
 */
class NotTaggedActivity : BaseViewModelActivity<UserListView, UserListPresenter>(), UserListView {

    override fun getLayoutId(): Int = R.layout.activity_not_tagged

    override fun getViewModelClass(): Class<UserListPresenter> = UserListPresenter::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(ViewIds.toolbar_txt_title) as TextView).setText(R.string.not_tagged)
        (findCachedViewById(ViewIds.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
        // INVISIBLE hides the button but keeps its space in the toolbar.
        findCachedViewById(ViewIds.toolbar_btn_right)!!.visibility = View.INVISIBLE
    }

    override fun initView(savedInstanceState: Bundle?) {
        setScreenName("NotTagged")
        // The view is attached before the request is sent.
        attachView(this)
        (findCachedViewById(ViewIds.not_tagged_recycler_view) as RecyclerView).layoutManager = LinearLayoutManager(this)
        showLoading()
        ApiClient().service.getUntaggedMedia(
            AppPrefs.getString("pref_centre_id", ""), AppPrefs.getString("pref_user_id", ""), AppPrefs.getString("pref_user_tkn", "")
        ).enqueue(UserListCallback(viewModel) as retrofit2.Callback<List<UserEntity>>)
    }

    override fun setUsers(users: List<UserEntity>) {
        (findCachedViewById(ViewIds.not_tagged_recycler_view) as RecyclerView).adapter = NotTaggedAdapter(this, users)
        // For example, 0 users shows the empty label and 3 users hide it.
        findCachedViewById(ViewIds.not_tagged_tv_empty)!!.visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
    }
}
