/*
 * Shows the staff reflection list and opens detail or creation screens from it. The fragment acts
 * as its own ReflectionView and item-click listener. onInitViews sets up the divider and
 * pull-to-refresh, then asks the ReflectionListPresenter to load reflections; showReflections
 * receives the result and installs a new ReflectionAdapter. Tapping a row swaps in a
 * ReflectionDetailFragment carrying that entity, while navigateByDeviceType starts
 * ReflectionActivity for a result, and an OK result reloads the list. Looked-up views are cached
 * by id in viewCache6, which is emptied when the view is destroyed.
 */
package app.reflection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.entity.ReflectionEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.views.RecyclerViewDividerHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.base.BasePresenterFragment;

import listener.ItemClickListener;
import app.board.RefreshListener;
import ids.ViewIds;

public final class StaffReflectionFragment extends BasePresenterFragment<ReflectionView, ReflectionListPresenter> implements ReflectionView, ItemClickListener {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    public StaffReflectionFragment() {
        super();

        viewCache6 = new LinkedHashMap<>();
    }

    /**
     * Maps view ids to views found under getView(). The entries belong to the current view
     * hierarchy, so onDestroyView and clearViewCache empty the map to avoid handing out views from
     * a destroyed layout.
     */
    public Map<Integer, View> viewCache6;

    public ReflectionAdapter reflectionAdapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache6.clear();
    }

    @Override
    public View findViewCached(int id) {
        // On a miss the view is looked up under getView() and cached only if found. A missing id,
        // or a call before the view exists, returns null and is looked up again on the next call.
        View view = viewCache6.get(Integer.valueOf(id));
        if(view == null) {
            View v = getView();
            if(v != null) {
                view = v.findViewById(id);
                if(view != null) {
                    viewCache6.put(Integer.valueOf(id), view);
                } else {
                    view = null;
                }
            }
        }

        return view;
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
        Intrinsics.checkNotNullParameter(view, "view");

        // Taps that carry no item are ignored, so the cast below only ever sees a real entity.
        if(item == null) {
            return;
        }

        final ReflectionEntity reflectionEntity = (ReflectionEntity) item;

        ReflectionDetailFragment reflectionDetailFragment = new ReflectionDetailFragment();

        Bundle bundle = new Bundle();
        // The detail fragment receives the tapped entity as a serializable argument under this
        // key.
        bundle.putSerializable("BUNDLE_REFLECTION_DETAIL", reflectionEntity);
        reflectionDetailFragment.setArguments(bundle);

        getBaseActivity().replaceFragment(reflectionDetailFragment, true);
    }

    @Override
    public void onInitViews() {
        setModel(this);

        final BaseActivity activity = getBaseActivity();

        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.staff_reflections_recycler_view);

        // set divider line
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(activity, 1, false);
        // The divider and layout manager are set up only when the recycler view is present in the
        // layout.
        if(recyclerView != null) {
            RecyclerViewDividerHelper.setup(recyclerView, false, layoutManager, activity, R.drawable.divider_line_primary);
        }

        // register onRefresh listener
        ((SwipeRefreshLayout) findViewCached(ViewIds.staff_reflections_refresh)).setOnRefreshListener(this::onRefresh);

        // Initial load; its result comes back through showReflections.
        getModel().loadReflections();
    }

    @Override
    public void setupToolbarListeners() {
        super.setupToolbarListeners();

        ((CustomTextView) findViewCached(ViewIds.toolbar_txt_title)).setText(R.string.staff_reflections);
        ((ImageButton) findViewCached(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((ImageButton) findViewCached(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_add);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only Activity.RESULT_OK (-1) triggers a reload, so a cancelled ReflectionActivity leaves
        // the list as it is. The request code is not checked.
        if(resultCode != -1) {
            return;
        }

        getModel().loadReflections();
    }

    @Override
    public Class<ReflectionListPresenter> getModelClass() {
        return ReflectionListPresenter.class;
    }

    @Override
    public void clearViewCache() {
        viewCache6.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_staff_refections;
    }

    @Override
    public void showReflections(List<ReflectionEntity> list) {
        Context context = getBaseActivity();
        ItemClickListener itemClickListener = this;

        // Each load builds a fresh adapter over the new list instead of updating the old one, so
        // the list is fully replaced on every reload.
        reflectionAdapter = new ReflectionAdapter(context, itemClickListener, list);

        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.staff_reflections_recycler_view);
        recyclerView.setAdapter(reflectionAdapter);
    }

    @Override
    public void onRefresh() {
        ((SwipeRefreshLayout) findViewCached(ViewIds.staff_reflections_refresh)).setRefreshing(false);
        // The refresh spinner is stopped straight away, before the reload starts, rather than when
        // the new data arrives.
        getModel().loadReflections();
    }

    @Override
    public void onBackAction() {
        // Going back clears the activity's loading state.
        setActivityLoading(false);
    }

    @Override
    public void navigateByDeviceType() {
        Intent intent = new Intent(getBaseActivity(), ReflectionActivity.class);
        // Request code 0 is used; onActivityResult reloads on any OK result regardless of this
        // code.
        startActivityForResult(intent, 0);
    }
}
