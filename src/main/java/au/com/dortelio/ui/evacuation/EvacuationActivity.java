/*
 * Runs the evacuation screen on an EvacuationPresenter, obtained as its view model, with itself
 * attached as the view. initView builds an EvacuationAdapter list, routes the submit button to
 * ClickDispatcher, then asks the presenter to load users. setUsers fills the adapter with the
 * result, and onEvacuationSubmitted shows a confirmation, sets RESULT_OK and closes. Row clicks
 * are accepted but do nothing here.
 */
package au.com.dortelio.ui.evacuation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.base.BaseAdapter;
import app.base.ClickDispatcher;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import evacuation.EvacuationAdapter;
import evacuation.EvacuationPresenter;
import evacuation.EvacuationView;
import ids.ViewIds;
import listener.ItemClickListener;

/**
 * Evacuation drill: the children signed in now, by room, to tick off; the drill's questions and a
 * signature. Submit uploads the signature, then EvacuationUploadListener sends the report.
 */
public class EvacuationActivity extends BaseViewModelActivity<EvacuationView, EvacuationPresenter>
        implements EvacuationView, ItemClickListener {

    /**
     * Assigned in initView; setUsers uses it, so users must not arrive before initView has run.
     */
    public BaseAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_evacuation;
    }

    @Override
    public Class<EvacuationPresenter> getViewModelClass() {
        return EvacuationPresenter.class;
    }

    public EvacuationPresenter getPresenter() {
        return getViewModel();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // attachView runs before loadUsers, so the view is registered with the presenter before
        // any result can come back.
        attachView(this);
        TextView title = (TextView) findCachedViewById(ViewIds.toolbar_tv_title);
        // The title view may be absent from the layout; the title is then skipped.
        if (title != null) {
            title.setText(R.string.evacuation);
        }
        adapter = new EvacuationAdapter(this);
        RecyclerView list = (RecyclerView) findCachedViewById(ViewIds.evacuation_rv_users);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // ClickDispatcher gets this activity; the submit handling is not in this class.
        findCachedViewById(ViewIds.evacuation_btn_submit).setOnClickListener(new ClickDispatcher(this));
        getPresenter().loadUsers();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setUsers(List<UserEntity> users) {
        // BaseAdapter is used without a type argument, hence the unchecked suppression; the whole
        // list is replaced and redrawn at once.
        adapter.setItems(users);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEvacuationSubmitted() {
        showToastResource(R.string.evacuation_submitted);
        // RESULT_OK tells the screen that started this one that the report was submitted.
        setResult(RESULT_OK);
        finish();
    }

    public void showMessage(int res) {
        showToastResource(res);
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
    }
}
