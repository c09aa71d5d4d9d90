/*
 * Loads the centre's checklists for today from the server and shows them in a RecyclerView through
 * the inner adapter. The loaded list is kept unchanged in checklists, and applyFilter rebuilds the
 * shown list, items, from it each time. The adapter reads items directly on every bind and count.
 * onInitViews attaches the adapter before it starts the load, and the reply then calls
 * applyFilter. Filter menu clicks go to a MultiMenuClickListener built on this fragment.
 */
package boardlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import api.ApiClient;
import app.base.BaseFragment;
import app.ui.clicks.ClickDispatcher;
import app.ui.menu.ChecklistDueComparator;
import app.ui.menu.MultiMenuClickListener;
import au.com.dortelio.entity.ChecklistEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import ids.ViewIds;
import listener.ItemClickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.SessionStore;

/**
 * Today's checklists of the centre. The toolbar filter offers "due time" (mFilterType 1: latest
 * due first, by ChecklistDueComparator) or the server's order (0). A row tap goes to listener.
 */
public class ChecklistFragment extends BaseFragment {
    /**
     * Only the value 1 sorts; 0 and every other value keep the server's order. applyFilter reads
     * it, so set it before calling applyFilter.
     */
    public int mFilterType;
    /**
     * Set in onInitViews only when the host activity implements ItemClickListener; otherwise it
     * stays null unless assigned from outside.
     */
    public ItemClickListener listener;
    /** The checklists as loaded. */
    public List<ChecklistEntity> checklists = new ArrayList<>();
    /** The rows shown, in the chosen order. */
    public List<ChecklistEntity> items = new ArrayList<>();
    /**
     * Created once with the fragment. It reads the outer items field on each call, so replacing
     * items and notifying is enough to refresh the rows.
     */
    private final ChecklistAdapter adapter = new ChecklistAdapter();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_checklist;
    }

    @Override
    public void setupToolbarListeners() {
        // The host activity owns the toolbar.
    }

    @Override
    public void onInitViews() {
        // Any other host leaves listener as it was.
        if (getActivity() instanceof ItemClickListener) {
            listener = (ItemClickListener) getActivity();
        }
        RecyclerView list = (RecyclerView) findViewCached(ViewIds.checklist_rv);
        list.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        list.setAdapter(adapter);
        // Runs after the adapter is attached, so even a quick reply has a list to fill.
        loadChecklists();
    }

    /** The filter menu, anchored on the given button. */
    public void showFilter(ImageButton anchor) {
        PopupMenu popupMenu = new PopupMenu(getBaseActivity(), anchor);
        popupMenu.setOnMenuItemClickListener(new MultiMenuClickListener(this));
        popupMenu.inflate(R.menu.checklist_type_filter);
        popupMenu.show();
    }

    public void loadChecklists() {
        showLoading();
        // Locale.US keeps the date digits ASCII whatever the device locale, so the request date
        // has the same form on every device.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        new ApiClient().service.getChecklistByType(SessionStore.getCentreId(), SessionStore.getUserId(), SessionStore.getToken(), today)
                .enqueue(new Callback<List<ChecklistEntity>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<ChecklistEntity>> call, @NonNull Response<List<ChecklistEntity>> response) {
                        // The reply can arrive after the fragment is detached; returning here
                        // keeps it from touching the views or resources of a detached fragment.
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();
                        // A missing body, as with an error status, becomes an empty list, so no
                        // rows are shown rather than the call failing. The copy keeps checklists
                        // separate from the response's list.
                        checklists = response.body() != null ? new ArrayList<>(response.body()) : new ArrayList<>();
                        applyFilter();
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<ChecklistEntity>> call, @NonNull Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();
                        // The checklists and rows loaded earlier stay as they were; only a message
                        // is shown.
                        showMessageRes(R.string.something_went_wrong);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    public void applyFilter() {
        // items is rebuilt from checklists each time, so switching back to 0 restores the server
        // order and sorting never reorders checklists.
        items = new ArrayList<>(checklists);
        if (mFilterType == 1) {
            // Due values are compared through this "yyyy-MM-dd HH:mm" pattern, so they are
            // expected in that shape.
            Collections.sort(items, new ChecklistDueComparator(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)));
        }
        // The whole list is refreshed because both the order and the count may have changed.
        adapter.notifyDataSetChanged();
    }

    public static final class ChecklistViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView due;

        public ChecklistViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.item_checklist_tv_title);
            due = itemView.findViewById(ViewIds.item_checklist_tv_due);
        }
    }

    private final class ChecklistAdapter extends RecyclerView.Adapter<ChecklistViewHolder> {
        @NonNull
        @Override
        public ChecklistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checklist, parent, false);
            ChecklistViewHolder holder = new ChecklistViewHolder(view);
            // The click listener is set once per created holder, not on each bind, so a recycled
            // row keeps the listener it got when it was created.
            view.setOnClickListener(new ClickDispatcher(ChecklistFragment.this, holder, view));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ChecklistViewHolder holder, int position) {
            // position indexes items, the filtered and sorted list, not checklists.
            ChecklistEntity checklist = items.get(position);
            holder.title.setText(checklist.getName());
            holder.due.setText(checklist.getDue());
        }

        @Override
        public int getItemCount() {
            // The count comes from items so that it matches the list onBindViewHolder reads.
            return items.size();
        }
    }
}
