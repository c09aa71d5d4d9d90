package nappy;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.base.BasePresenterFragment;
import app.mvp.base.BasePresenter;
import app.mvp.base.MvpView;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.gingerbreadkindergarten.R;

/**
 * Base of the report pages (fragment_report): a room spinner, a pull-to-refresh list and a time
 * field. Tapping the time opens a time picker; tapping the clock icon opens the hour menu.
 * Subclasses load their rows in loadReports, which runs on refresh and on each room choice.
 */
public abstract class NappyTimeFragment<V extends MvpView, P extends BasePresenter<V>> extends BasePresenterFragment<V, P> {
    public static final int INIT_MARKER = 0;

    /** The rooms in spinner order. */
    public List<RoomEntity> rooms = new ArrayList<>();

    public abstract void loadReports(boolean showRefresh);

    @Override
    public void onInitViews() {
        setupViews();
    }

    /** Finds the shared views and sets their listeners; subclasses add their own after super. */
    @SuppressWarnings("unchecked")
    public void setupViews() {
        // The page is its presenter's view; it is handed over in onStart.
        setModel((V) this);
        getRefreshLayout().setOnRefreshListener(this);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        getTimeView().setOnClickListener(new app.preview.ClickDispatcher((NappyTimeFragment) this));
        getImvNappyTime().setOnClickListener(new app.listener.ClickDispatcher(this));
    }

    /** Fills the room spinner; a selection of 0 or more is chosen, then every choice reloads. */
    public void setupRooms(List<RoomEntity> list, int selected) {
        rooms = list == null ? new ArrayList<RoomEntity>() : list;
        List<String> names = new ArrayList<>();
        for (RoomEntity room : rooms) {
            names.add(room.getRoomName());
        }
        Spinner spinner = getRoomSpinner();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getBaseActivity(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        if (selected >= 0 && selected < names.size()) {
            spinner.setSelection(selected);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadReports(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onRefreshing(boolean isOnScrollDown) {
        loadReports(true);
    }

    public List<RoomEntity> getRooms() {
        return rooms;
    }

    public Spinner getRoomSpinner() {
        return (Spinner) findViewCached(R.id.report_list_spn_room);
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return (SwipeRefreshLayout) findViewCached(R.id.report_list_swipe_refresh);
    }

    public RecyclerView getRecyclerView() {
        return (RecyclerView) findViewCached(R.id.report_list_rv);
    }

    public View getEmptyView() {
        return findViewCached(R.id.report_list_tv_empty);
    }

    /** The row holding the time field; pages that send a time show it. */
    public View getTimeLayout() {
        return findViewCached(R.id.report_list_layout_time);
    }

    /** The time text the pickers write and the pages send. */
    public TextView getTimeView() {
        return (TextView) findViewCached(R.id.report_list_edt_nappy);
    }

    /** The clock icon the hour menu is anchored to. */
    public ImageView getImvNappyTime() {
        return (ImageView) findViewCached(R.id.report_list_imv_nappy);
    }
}
