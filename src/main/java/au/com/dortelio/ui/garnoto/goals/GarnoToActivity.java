/*
 * Displays a child's goals one per page in a ViewPager with arrow buttons. initView wires page
 * changes and arrow clicks, shows loading on the presenter's view, reads centre id, user id and
 * token from AppPrefs, and requests the goals for the intent's child id, handing the response to
 * GarnoToCallback with the presenter. showGoals reverses the received list in place, stores it in
 * goals and builds a GoalPagerAdapter. updatePageArrows then titles the toolbar with the current
 * goal and shows or hides the arrows by position. It reads goals, so it relies on showGoals having
 * stored a list first.
 */
package au.com.dortelio.ui.garnoto.goals;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.garnoto.addgoal.AddGarnoToActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.DisablePagingViewPager;

import utils.AppPrefs;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api.ApiService;
import app.garnoto.GarnoToCallback;
import app.garnoto.GarnoToPresenter;
import app.garnoto.GarnoToView;
import api.ApiClient;
import app.norrotia.GoalPagerAdapter;
import ids.ViewIds;

public final class GarnoToActivity extends BaseViewModelActivity<GarnoToView, GarnoToPresenter> implements GarnoToView {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set only by showGoals, in the reversed order given to the pager adapter; updatePageArrows
     * indexes it by the pager's current item.
     */
    public List<GarnoToEntity> goals;

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public GarnoToActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_child_goal;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        attachView(this);

        DisablePagingViewPager mViewPager = (DisablePagingViewPager) findCachedViewById(ViewIds.child_goal_view_pager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                // Each page change retitles the toolbar and recomputes which arrows are visible.
                updatePageArrows();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The arrows page to the previous and next goal.
        findCachedViewById(ViewIds.child_goal_imv_left).setOnClickListener(v -> mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1));
        // ViewPager clamps setCurrentItem to the adapter's range, so a tap past either end stays
        // on the edge page.
        findCachedViewById(ViewIds.child_goal_imv_right).setOnClickListener(v -> mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1));

        String childId = getIntent().getStringExtra("intent_injury_child");

        GarnoToPresenter mPresenter = getViewModel();
        // The loading indicator goes through the presenter's view field and is skipped when that
        // field is null.
        GarnoToView view = (GarnoToView) mPresenter.view;
        if (view != null) {
            view.showLoading();
        }

        ApiService apiService = new ApiClient().apiService;

        // Each of the three preference reads falls back to "" when AppPrefs.preferences is null or
        // getString returns null, so the request receives non-null centre id, user id and token
        // strings.
        SharedPreferences centrePrefs = AppPrefs.preferences;
        String centreId;
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }

        SharedPreferences userPrefs = AppPrefs.preferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }

        String token = "";
        SharedPreferences tokenPrefs = AppPrefs.preferences;
        if (tokenPrefs != null) {
            String storedToken = tokenPrefs.getString("pref_user_tkn", "");
            if (storedToken != null) {
                token = storedToken;
            }
        }

        // The response is handled by GarnoToCallback on the presenter, not by this activity.
        apiService.getChildGoals(centreId, userId, token, childId).enqueue(new GarnoToCallback(mPresenter));
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.child_goal);
        ((ImageView) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((ImageView) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_add);
        // The add icon is set, but the button is then made INVISIBLE, which hides it while keeping
        // its layout space.
        findCachedViewById(ViewIds.toolbar_btn_right).setVisibility(View.INVISIBLE);
    }

    @Override
    public Class<GarnoToPresenter> getViewModelClass() {
        return GarnoToPresenter.class;
    }

    public final void updatePageArrows() {
        // An empty list leaves the title and arrows as they were.
        if (goals.isEmpty()) {
            return;
        }

        DisablePagingViewPager mViewPager = (DisablePagingViewPager) findCachedViewById(ViewIds.child_goal_view_pager);
        int currentPosition = mViewPager.getCurrentItem();
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(goals.get(currentPosition).getTitle());

        // A single goal hides both arrows with GONE. With more goals, only the arrow at an edge is
        // hidden, using INVISIBLE so it keeps its space.
        if (goals.size() == 1) {
            findCachedViewById(ViewIds.child_goal_imv_left).setVisibility(View.GONE);
            findCachedViewById(ViewIds.child_goal_imv_right).setVisibility(View.GONE);
            return;
        }

        PagerAdapter adpt = mViewPager.getAdapter();

        // The last page is checked before the first. With 3 pages, position 2 hides the right
        // arrow, position 0 hides the left, and position 1 shows both. With one page the early
        // return above handles the case where first and last coincide.
        if (currentPosition == adpt.getCount() - 1) {
            findCachedViewById(ViewIds.child_goal_imv_right).setVisibility(View.INVISIBLE);
            findCachedViewById(ViewIds.child_goal_imv_left).setVisibility(View.VISIBLE);
        } else if (currentPosition == 0) {
            findCachedViewById(ViewIds.child_goal_imv_right).setVisibility(View.VISIBLE);
            findCachedViewById(ViewIds.child_goal_imv_left).setVisibility(View.INVISIBLE);
        } else {
            findCachedViewById(ViewIds.child_goal_imv_left).setVisibility(View.VISIBLE);
            findCachedViewById(ViewIds.child_goal_imv_right).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showGoals(List<GarnoToEntity> goals) {
        // Collections.reverse reorders the caller's list in place. A null argument keeps any list
        // stored earlier and rebuilds the pager from it; if none was stored, nothing happens.
        if (goals != null) {
            Collections.reverse(goals);
            this.goals = goals;
        }
        if (this.goals == null) {
            return;
        }

        FragmentManager fm = this.getSupportFragmentManager();
        // Each call builds a fresh adapter that replaces the previous one, and paging is enabled
        // only once goals exist.
        GoalPagerAdapter adapter = new GoalPagerAdapter(fm, this.goals, 1);
        DisablePagingViewPager mViewPager = (DisablePagingViewPager) findCachedViewById(ViewIds.child_goal_view_pager);
        mViewPager.setAdapter(adapter);
        mViewPager.setPagingEnabled(true);
        // Called directly so the title and arrows match the first page without waiting for a page
        // change.
        updatePageArrows();


    }

    @Override
    public void onToolbarRightClick() {
        Intent i = new Intent(this, AddGarnoToActivity.class);
        startActivity(i);
    }

    @Override
    public View findCachedViewById(int id) {
        // Same lookup cache as the other screens: only non-null views are stored, keyed by id.
        View r = this.viewCache.get(Integer.valueOf(id));

        if (r == null) {
            View v = this.getDelegate().findViewById(id);
            if (v == null) {
                r = null;
            } else {
                this.viewCache.put(Integer.valueOf(id), v);
                r = v;
            }
        }

        return r;
    }

}
