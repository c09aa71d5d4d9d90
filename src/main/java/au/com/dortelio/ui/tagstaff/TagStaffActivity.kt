/*
 * Lets the user pick staff to tag. initData collects the ids of the staff passed in and fetches
 * the centre's staff list with the stored centre, user and token. When the response arrives, it
 * marks the matching staff and hands them to the adapter. The toolbar's right button returns
 * whatever the adapter then reports as selected.
 */
package au.com.dortelio.ui.tagstaff

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import ids.ViewIds
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tagpeople.ChildListAdapter
import utils.AppPrefs

/**
 * Tags staff members (extra intent_tag_people, the ones tagged before): the centre's staff with a
 * check box each; the toolbar's right button returns the checked ones under intent_tag_people.
 */
class TagStaffActivity : BaseActivity() {

    /**
     * Created with the activity, so the toolbar listener and the response callback use the same
     * instance.
     */
    val mAdapter = ChildListAdapter(false, null)

    override fun getLayoutId(): Int = R.layout.activity_tag_staff

    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).setOnClickListener {
            val result = Intent()
            // Wrapped in an ArrayList, which putExtra stores as a Serializable.
            result.putExtra("intent_tag_people", ArrayList(mAdapter.selectedChildren))
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.tag_staff)
        val list = findCachedViewById(ViewIds.tag_staff_recycler_view) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = mAdapter
        // Items that are not UserEntity are dropped, and a missing extra gives an empty set, so no
        // box starts checked.
        val tagged = (intent.getSerializableExtra("intent_tag_people") as? List<*>)?.mapNotNull { (it as? UserEntity)?.id }?.toSet() ?: emptySet()
        showProgressDialog()
        ApiClient().service.getStaffList(AppPrefs.getString("pref_centre_id", ""), AppPrefs.getString("pref_user_id", ""),
            AppPrefs.getString("pref_user_tkn", "")).enqueue(object : Callback<List<UserEntity>> {
            override fun onResponse(call: Call<List<UserEntity>>, response: Response<List<UserEntity>>) {
                hideProgressDialog()
                // A null body gives an empty list without a toast; only onFailure shows the error
                // message.
                val staff = response.body() ?: emptyList()
                // Check state is set before submitList, so rows first draw already marked.
                staff.forEach { it.isChecked = tagged.contains(it.id) }
                mAdapter.submitList(staff)
            }

            override fun onFailure(call: Call<List<UserEntity>>, t: Throwable) {
                hideProgressDialog()
                showToastResource(R.string.something_went_wrong)
            }
        })
    }
}
