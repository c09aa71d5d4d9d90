/*
 * Hosts the staff diary as a ViewPager with two pages, titled from diary_calendar and diary_tasks,
 * and a tab strip whose tabs use an inflated icon-and-label layout with a badge. loadDiaries reads
 * the centre id, user id and token from AppPrefs.preferences and enqueues getStaffDiary with a
 * DiaryCallback. updateDiaryList stores the list it receives and passes it to each
 * CalendarSyncFragment the pager adapter holds. The diary is fetched in initView, again on
 * onRestart, on a RESULT_OK result and through refreshData. The toolbar's right button opens
 * AddStaffDiaryActivity, the filter button is wired to a ClickDispatcher, and updateTaskBadge
 * shows or hides a count on the second tab.
 */
package au.com.dortelio.ui.staffcommunications.diary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import api.ApiService;

import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.staffcommunications.diaryadd.AddStaffDiaryActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import app.base.BaseFragment;

import app.preview.ClickDispatcher;

import kotlin.collections.CollectionsKt;

import com.google.android.material.tabs.TabLayout;

import ids.ViewIds;

import app.mvp.base.MvpView;

import api.ApiClient;

import app.diary.CalendarSyncFragment;
import app.diary.DiaryCallback;
import app.diary.DiaryPagerAdapter;
import app.diary.StaffDiaryView;
import app.diary.StaffDiaryViewModel;

import utils.AppPrefs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StaffDiaryActivity
  extends BaseViewModelActivity<StaffDiaryView, StaffDiaryViewModel>
  implements StaffDiaryView {

    /**
     * Views found by findCachedView, keyed by view id; an id is only stored once its view has been
     * found.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final int DEFAULT_POSITION = 0;
    /**
     * Built in initView and set on the ViewPager; updateDiaryList reads the adapter back from the
     * pager rather than through this field.
     */
    public DiaryPagerAdapter mAdapter;
    /** The last diary loaded, for pages created after it arrived. */
    public List<DiaryEntity> diaries;

    @Override
    public int getLayoutId() {
        // Besides returning the layout, this sets the window title through setToolbarTitle as a
        // side step.
        String title = getString(R.string.staff_communication_diary);
        setToolbarTitle(title);
        return R.layout.activity_staff_diary;
    }

    @Override
    public Class<StaffDiaryViewModel> getViewModelClass() {
        return StaffDiaryViewModel.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        attachView(this);

        // ADJUST_RESIZE makes the window shrink when the soft keyboard opens rather than pan.
        getWindow().setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Order matters: index 0 is the calendar page and index 1 the tasks page, which the icon
        // choice below, the push branch and updateTaskBadge's getTabAt(1) all rely on.
        Integer[] title = new Integer[] {
          R.string.diary_calendar, R.string.diary_tasks
        };
        ArrayList titles = CollectionsKt.arrayListOf(title);
        FragmentManager fragmentManager = getSupportFragmentManager();
        mAdapter = new DiaryPagerAdapter(this, fragmentManager, titles);
        ((ViewPager) findCachedView(ViewIds.staffDiaryViewPager)).setAdapter(
          mAdapter);
        ((TabLayout) findCachedView(ViewIds.staffDiaryTabLayout)).setupWithViewPager(
          (ViewPager) findCachedView(ViewIds.staffDiaryViewPager));

        LayoutInflater inflater = LayoutInflater.from(this);
        // Runs over the tabs that setupWithViewPager has just created, so it must stay after that
        // call.
        for (int i = 0; i < ((TabLayout) findCachedView(ViewIds.staffDiaryTabLayout)).getTabCount();
             i++) {
            // Inflated with the tab layout as parent for its layout params but not attached;
            // setCustomView below attaches it.
            View view = inflater.inflate(
              R.layout.layout_diary_tab,
              (TabLayout) findCachedView(ViewIds.staffDiaryTabLayout),
              false
            );
            // Tab 0 gets the calendar icon and every other tab the note icon; for example, tab 1
            // shows ic_action_note.
            Integer iconResourse = i == 0 ? R.drawable.ic_tab_calendar :
              R.drawable.ic_action_note;
            ((ImageView) view.findViewById(ViewIds.diary_tab_imv)).setImageResource(
              iconResourse);
            ((CustomClickTextView) view.findViewById(ViewIds.diary_tab_tv_text)).setText(
              mAdapter.getPageTitle(i));

            if (((TabLayout) findCachedView(ViewIds.staffDiaryTabLayout)).getTabAt(i) !=
              null) {
                TabLayout.Tab tabAt =
                  ((TabLayout) findCachedView(ViewIds.staffDiaryTabLayout)).getTabAt(
                    i);
                if (tabAt != null) {
                    // Use the inflated layout as the tab's custom view and refresh the tab.
                    tabAt.setCustomView(view);
                }
            }
        }
        // Runs after the pager has its adapter, since updateDiaryList reads the adapter back from
        // the pager.
        loadDiaries();

        // When started from a push, the filter button is shown and the pager moves to page 1, the
        // tasks page.
        if (getIntent().getBooleanExtra(
          "intent_open_from_push",
          false
        )) {
            ((ImageButton) findCachedView(ViewIds.toolbar_btn_filter)).setVisibility(
              View.VISIBLE);
            ((ViewPager) findCachedView(ViewIds.staffDiaryViewPager)).setCurrentItem(
              1);
        }

        ((ImageButton) findCachedView(ViewIds.toolbar_btn_filter)).setOnClickListener(
          new ClickDispatcher(this));
    }

    @Override
    public void setupToolbar() {
        // The filter button is made visible here as well, so it shows whether or not the screen
        // was opened from a push.
        super.setupToolbar();
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_filter)).setVisibility(
          View.VISIBLE);

        ((ImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(
          R.drawable.ic_action_back);
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_right)).setImageResource(
          R.drawable.ic_action_add);
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_filter)).setImageResource(
          R.drawable.ic_action_filter);

        ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(
          R.string.staff_communication_diary);
    }

    @Override
    public void updateDiaryList(List<DiaryEntity> datas) {
        // Stored before the pages are updated; only CalendarSyncFragment entries in the adapter's
        // fragments list get the data, other fragments and null slots are skipped, and with no
        // adapter the list is only stored.
        diaries = datas;
        DiaryPagerAdapter adapter = (DiaryPagerAdapter)
          ((ViewPager) findCachedView(ViewIds.staffDiaryViewPager)).getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                BaseFragment fragment = adapter.fragments.get(i);
                if (fragment != null &&
                  fragment instanceof CalendarSyncFragment) {
                    ((CalendarSyncFragment) fragment).updateDiaries(datas);
                }
            }
        }
    }

    @Override
    public void openAddDiary() {
        Intent intent = new Intent(this, AddStaffDiaryActivity.class);
        startActivity(intent);
    }

    /**
     * Each call sends a new request; nothing here stops an earlier request that is still running
     * from also returning.
     */
    public final void loadDiaries() {
        StaffDiaryViewModel viewModel = getViewModel();
        MvpView view = (StaffDiaryView) viewModel.view;
        if (view != null) {
            view.showLoading();
        }
        ApiService service = new ApiClient().apiService;

        SharedPreferences centrePrefs = AppPrefs.preferences;
        String centreId;
        // Each preference falls back to an empty string when AppPrefs.preferences is null or the
        // stored value is null, so getStaffDiary never gets a null argument.
        if (centrePrefs == null
          || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = AppPrefs.preferences;
        String userId;
        if (userPrefs == null
          || (userId = userPrefs.getString("pref_user_id", "")) == null) {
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
        // enqueue returns at once; DiaryCallback receives the view model and this activity to
        // handle the response later.
        service.getStaffDiary(centreId, userId, token)
          .enqueue(new DiaryCallback(viewModel, this));
    }

    @Override
    public void updateTaskBadge(boolean isClear, int count) {
        // Tab 1 is the tasks tab; if the tab, its custom view or the badge text view is missing,
        // the method returns without change.
        TabLayout.Tab tabAt =
          ((TabLayout) findCachedView(ViewIds.staffDiaryTabLayout)).getTabAt(1);
        if (tabAt == null) return;

        View customView = tabAt.getCustomView();
        TextView textView = customView == null ? null :
          (TextView) customView.findViewById(R.id.diary_tab_tv_badge);
        if (textView == null) return;

        CustomClickTextView badgeTv;
        int visibility;
        // A positive count is shown as text, so count 3 shows "3" and the badge is visible; zero
        // or a negative count hides it with GONE, so it takes no space.
        if (count > 0) {
            ((CustomClickTextView) textView.findViewById(ViewIds.diary_tab_tv_badge)).setText(
              String.valueOf(count));
            badgeTv = (CustomClickTextView) textView.findViewById(ViewIds.diary_tab_tv_badge);
            visibility = View.VISIBLE;
        } else {
            badgeTv = (CustomClickTextView) textView.findViewById(ViewIds.diary_tab_tv_badge);
            visibility = View.GONE;
        }
        badgeTv.setVisibility(visibility);
    }

    // Looks a view up once and keeps it by id for later calls.
    public View findCachedView(int viewId) {
        Map<Integer, View> viewMap = viewCache;
        View view = viewMap.get(viewId);
        if (view == null) {
            view = getDelegate().findViewById(viewId);
            if (view == null) {
                view = null;
            } else {
                viewMap.put(viewId, view);
            }
        }
        return view;
    }

    /** The title shows in the toolbar, set in setupToolbar; this keeps it as the window title. */
    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    /** The toolbar's "+" opens a new diary entry. */
    @Override
    public void onToolbarRightClick() {
        openAddDiary();
    }

    /** Pull to refresh on a page reloads the whole diary. */
    public void refreshData() {
        loadDiaries();
    }

    /** Back from the add screen (openAddDiary starts it without asking a result): load the diary again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadDiaries();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; a cancelled result leaves the current diary shown.
        if (resultCode == RESULT_OK) {
            loadDiaries();
        }
    }
}
