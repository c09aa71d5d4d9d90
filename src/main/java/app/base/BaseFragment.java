/*
 * Abstract base for the app's fragments. It inflates the layout a subclass names, logs a screen
 * view, wires the two toolbar buttons, and passes toasts, progress dialogs and navigation to the
 * host BaseActivity. Lifecycle order matters: onAttach stores the activity, onCreateView inflates
 * and logs, then onViewCreated wires the toolbar before the onInitViews hook. Views are found
 * through a per-fragment id cache that onDestroyView empties. Swipe refreshes and scroll-down
 * gestures both end in onRefreshing, and its flag tells them apart.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.report.listing.ReportListingActivity;

import listeners.ScrollListener;

import logout.LogoutFragment;

import ids.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Host activity, set in onAttach and null before it, so every helper that goes through
     * getBaseActivity must run after attach.
     */
    public BaseActivity mAct;

    /**
     * Views found by findViewCached, keyed by id. It holds only views of the current hierarchy
     * because onDestroyView clears it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();

    public View rootView;

    /**
     * Only a scroll-down acts, asking for a refresh with the flag true. The touch and scroll-up
     * callbacks do nothing.
     */
    public ScrollListener refreshListener = new ScrollListener() {

        @Override
        public void onTouchDown() {
        }

        @Override
        public void onScrollDown() {

            BaseFragment.this.onRefreshing(true);
        }

        @Override
        public void onScrollUp() {
        }

        @Override
        public void onTouchUp() {
        }
    };

    /**
     * Passed to logScreenView in onCreateView, so a subclass must set it before then or null is
     * passed.
     */
    public String screenName;

    public abstract int getLayoutResId();

    public final BaseActivity getBaseActivity() {
        return mAct;
    }

    /** The activity's Context, for adapters built by this fragment; null until onAttach. */
    public Context getAppContext() {
        return mAct;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupToolbarListeners();
        onInitViews();
    }

    public final void showToast(String message) {
        getBaseActivity().showToast(message);
    }

    public final void showMessageRes(int resId) {
        BaseActivity act = getBaseActivity();
        act.showToast(act.getString(resId));
    }

    /** Error text for the MvpView contract of presenter fragments: shown as a toast. */
    public void showError(String message) {
        if (message != null) {
            showToast(message);
        }
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    public View findViewCached(int id) {

        // Only views that are found get cached, so a missing id is looked up again on each call.
        // While getView() is null the result is null.
        View view = viewCache.get(id);

        if (view == null) {
            if (getView() != null) {
                view = getView().findViewById(id);
                if (view != null) {
                    viewCache.put(id, view);
                }
            }
        }

        return view;
    }


    /**
     * Both ids must exist in the layout as ImageButtons. A missing id gives null and the call
     * throws NullPointerException, and any other view type throws ClassCastException.
     */
    public void setupToolbarListeners() {
        ((ImageButton) findViewCached(ViewIds.toolbar_btn_left)).setOnClickListener(new ActionClickListener(this));
        ((ImageButton) findViewCached(ViewIds.toolbar_btn_right)).setOnClickListener(new ClickDispatcher(this));
    }


    public void onInitViews() {
    }

    /** Starts another screen from this fragment's activity. */
    public void openActivity(android.content.Intent intent) {
        startActivity(intent);
    }


    public void onPostSetup() {
    }


    public void onDataReady() {
    }


    public void onBackAction() {
        getBaseActivity().onReady();
    }


    public void showLoading() {
        getBaseActivity().showProgressDialog();
    }


    public void hideLoading() {
        getBaseActivity().hideProgressDialog();
    }


    public final void setActivityLoading(boolean isFragment) {
        getBaseActivity().popFragmentOrFinish(isFragment);
    }


    @Override
    public void onRefresh() {
        // Swipe-to-refresh path. The false flag separates it from the scroll-down path in
        // refreshListener.
        onRefreshing(false);
    }


    public void onRefreshing(boolean isOnScrollDown) {
    }


    public void navigateByDeviceType() {
        BaseActivity act = getBaseActivity();
        // Detects a tablet by whether the inflated layout contains the tablet view
        if (LayoutInflater.from(act).inflate(R.layout.layout_tablet, null)
                .findViewById(R.id.layout_tablet) != null) {
            act.replaceFragment(LogoutFragment.newInstance(false), true);

        } else {

            // Phone path: opens the report list with the login-selection extra set to false.
            Intent intent = new Intent(act, ReportListingActivity.class);
            intent.putExtra("intent_select_task_from_login", false);
            act.startActivity(intent);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException unless the host is a BaseActivity, which every helper here
        // relies on.
        BaseActivity activity = (BaseActivity) context;

        this.mAct = activity;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views of the destroyed hierarchy, so a recreated view never gets stale cached ones
        // back.
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);

        String screenName = this.screenName;

        getBaseActivity().logScreenView(screenName);
        return rootView;
    }
}
