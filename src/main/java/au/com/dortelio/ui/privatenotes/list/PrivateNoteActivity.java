/*
 * Shows the private notes for one child, passed in the launching intent under
 * "intent_injury_child". initView closes the screen if no child was passed; otherwise it sets up
 * the list and pull-to-refresh and calls loadNotes. loadNotes requests the notes with the stored
 * credentials and the child's id, and the reply goes through TaskDispatcher or ErrorCallback to
 * the presenter, ending in showNotes. The toolbar's right button opens AddPrivateNoteActivity for
 * the same child, and any RESULT_OK coming back reloads the list.
 */
package au.com.dortelio.ui.privatenotes.list;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.privatenotes.add.AddPrivateNoteActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import api.ApiService;

import ids.ViewIds;

import privatenote.PrivateNoteAdapter;
import privatenote.PrivateNotePresenter;
import privatenote.PrivateNoteView;

import utils.AppPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.callbacks2.ErrorCallback;
import app.callbacks2.TaskDispatcher;

import decoration.DividerItemDecoration;

import listeners.PrivateNoteRefreshListener;

import api.ApiClient;

public final class PrivateNoteActivity extends BaseViewModelActivity<PrivateNoteView, PrivateNotePresenter> implements PrivateNoteView {
    public static final int defaultIndex = 0;
    /**
     * Maps a view id to the view found for it. Ids with no view are not stored, so they are looked
     * up again each time.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Set once in initView. loadNotes and onToolbarRightClick both read it without checking it.
     */
    public UserEntity mChild;

    @Override
    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View foundView = getDelegate().findViewById(id);
            if (foundView == null) {
                return null;
            }
            Integer key = Integer.valueOf(id);
            map.put(key, foundView);
            return foundView;
        }
        return view;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        attachView(this);
        UserEntity userEntity = (UserEntity) getIntent().getSerializableExtra("intent_injury_child");
        // Finishing and returning here skips the list setup and the first loadNotes, so nothing
        // runs with a null mChild.
        if (userEntity == null) {
            finish();
            return;
        }
        this.mChild = userEntity;
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.private_note_recycler_view);
        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this, 1, false);
        // The null check guards only this setup. The refresh layout lookup below is cast and used
        // without a check.
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(linearLayoutManagerWrapper);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_line_primary));
        }
        ((SwipeRefreshLayout) findCachedViewById(ViewIds.private_note_refresh)).setOnRefreshListener(new PrivateNoteRefreshListener(this));
        loadNotes();
    }

    /**
     * Requires mChild to be non-null, which initView ensures before the first call. Each
     * call shows loading and requests this child's notes again.
     */
    public final void loadNotes() {
        PrivateNotePresenter presenter = getViewModel();
        UserEntity userEntity = this.mChild;
        // The child's id is the final argument of the notes request.
        String id = userEntity.getId();
        PrivateNoteView noteView = (PrivateNoteView) presenter.view;
        if (noteView != null) {
            noteView.showLoading();
        }
        ApiService service = new ApiClient().service;
        SharedPreferences centrePrefs = AppPrefs.preferences;
        String centreId;
        // Each credential falls back to "" when AppPrefs.preferences is unset or the stored value
        // is null.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = AppPrefs.preferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        SharedPreferences tokenPrefs = AppPrefs.preferences;
        String token;
        if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        // Runs the fetch on the io scheduler and delivers results on the main thread to the
        // presenter's callbacks. Completion does nothing.
        service.getPrivateNotes(centreId, userId, token, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskDispatcher(presenter), new ErrorCallback(presenter), Functions.EMPTY_ACTION);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_private_notes;
    }

    @Override
    public void onToolbarRightClick() {
        Intent intent = new Intent(this, AddPrivateNoteActivity.class);
        UserEntity userEntity = this.mChild;
        // Passes the same child under the same key this screen reads in initView.
        intent.putExtra("intent_injury_child", userEntity);
        // Request code 1 is not checked in onActivityResult, so only the result code matters
        // there.
        startActivityForResult(intent, 1);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setVisibility(0);
        ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(0);
        ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_add);
        ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.manage_staff_private_notes);
    }

    @Override
    public Class<PrivateNotePresenter> getViewModelClass() {
        return PrivateNotePresenter.class;
    }

    @Override
    public void showNotes(List<ReportEntity> list) {
        ((RecyclerView) findCachedViewById(ViewIds.private_note_recycler_view)).setAdapter(new PrivateNoteAdapter(this, list));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK. Any OK result, whatever the request code, triggers a fresh
        // loadNotes.
        if (resultCode == -1) {
            loadNotes();
        }
    }
}
