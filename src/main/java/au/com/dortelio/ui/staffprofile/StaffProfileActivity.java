/*
 * Shows staff profiles, either one staff member passed in the launching intent or a server-fetched
 * list. With an intent staff member, initView wraps it in a one-element list and opens a
 * ProfileFragment dialog straight away. Otherwise it sets up the recycler, shows loading through
 * the presenter and requests the staff list using the stored centre id, user id and token.
 * showStaffList then stores the list and binds it to the recycler, and a row click opens the same
 * dialog at that row's index.
 */
package au.com.dortelio.ui.staffprofile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;
import api.ApiClient;
import utils.AppPrefs;
import ids.ViewIds;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomTextView;
import app.mvp.base.MvpView;
import listener.ItemClickListener;
import kotlin.jvm.internal.Intrinsics;
import profile.ProfileFragment;
import profile.StaffProfileAdapter;
import profile.StaffProfileCallback;
import profile.StaffProfilePresenter;
import profile.StaffProfileView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StaffProfileActivity extends
        BaseViewModelActivity<StaffProfileView, StaffProfilePresenter>
        implements StaffProfileView, ItemClickListener {

    /**
     * Views found by id, filled lazily by findCachedView and kept for the activity's lifetime.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * The list that ProfileFragment indexes into: one entry in single-staff mode, or the full
     * server list once showStaffList has run.
     */
    public ArrayList<UserEntity> staffList;

    /**
     * Returns the cached view when there is one, otherwise asks the delegate. Only non-null
     * results are cached, so an id missing from the layout is looked up again on every call and
     * returns null each time.
     */
    public View findCachedView(int resId) {
        Map<Integer, View> map = viewCache;
        View view = map.get(resId);
        if (view == null) {
            view = getDelegate().findViewById(resId);
            if (view == null) {
                view = null;
            } else {
                map.put(resId, view);
            }
        }
        return view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        attachView(this);
        UserEntity certainStaff = (UserEntity) getIntent().getSerializableExtra("intent_check_list_certain_staff");
        if (certainStaff != null) {
            // Wrapping the single staff member lets ProfileFragment take the same list-plus-index
            // form that onItemClick uses, with index 0 as the only entry; the third argument here
            // is false, while row clicks pass true.
            this.staffList = new ArrayList<>();
            Intrinsics.checkNotNull(this.staffList);
            this.staffList.add(certainStaff);
            ProfileFragment fragment = ProfileFragment.newInstance(this.staffList, 0, false);
            fragment.show(this.getSupportFragmentManager(), "");
        } else {
            RecyclerView recyclerView = (RecyclerView) this.findCachedView(ViewIds.staff_profile_recycler_view);
            // Orientation 1 is LinearLayoutManager.VERTICAL, and false means items are not laid
            // out in reverse.
            LinearLayoutManager llm = new LinearLayoutManager(this, 1, false);
            recyclerView.setLayoutManager(llm);
            StaffProfilePresenter presenter = this.getViewModel();
            // Loading is shown through the view attached to the presenter, and skipped if no view
            // is attached.
            MvpView view = (StaffProfileView) presenter.view;
            if (view != null) {
                view.showLoading();
            }
            ApiService staffService = new ApiClient().service;
            SharedPreferences centrePrefs = AppPrefs.prefs;
            String centreId;
            // Each preference falls back to an empty string when the shared prefs are not
            // initialised or the stored value is null; the user id and token below follow the same
            // rule.
            if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
                centreId = "";
            }
            SharedPreferences userPrefs = AppPrefs.prefs;
            String userId;
            if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
                userId = "";
            }
            SharedPreferences tokenPrefs = AppPrefs.prefs;
            String token = "";
            if (tokenPrefs != null) {
                String savedToken = tokenPrefs.getString("pref_user_tkn", "");
                if (savedToken != null) {
                    token = savedToken;
                }
            }
            // The request runs asynchronously and its callback gets the presenter, so the result
            // comes back through the presenter rather than to this activity directly.
            staffService.getStaffList(centreId, userId, token).enqueue(new StaffProfileCallback(presenter));
        }
    }

    @Override
    public void showStaffList(List<UserEntity> staffList) {
        // The caller must pass an ArrayList, because any other List implementation makes this cast
        // throw ClassCastException.
        this.staffList = (ArrayList<UserEntity>) staffList;
        ((RecyclerView) this.findCachedView(ViewIds.staff_profile_recycler_view)).setAdapter(new StaffProfileAdapter(this, this, this.staffList));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_staff_profile;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ImageButton rightButton = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_right);
        // 4 is View.INVISIBLE, which hides the button but keeps its space in the toolbar layout.
        rightButton.setVisibility(4);
        CustomTextView titleView = (CustomTextView) this.findCachedView(ViewIds.toolbar_txt_title);
        titleView.setText(R.string.staff_profile);
        ImageButton leftButton = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_left);
        leftButton.setImageResource(R.drawable.ic_action_back);
    }

    @Override
    public Class<StaffProfilePresenter> getViewModelClass() {
        return StaffProfilePresenter.class;
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
        // The position is used as an index into staffList, and it lines up with the rows because
        // the adapter was built from this same list in showStaffList.
        ProfileFragment fragment = ProfileFragment.newInstance(this.staffList, position, true);
        fragment.show(this.getSupportFragmentManager(), "");
    }
}
