/*
 * Binds one row per child, with the name and the position text of the child's last sleep entry.
 * Each bind gives the row's down arrow a ClickDispatcher holding the holder, this adapter and the
 * row view. SleepPopupClickListener later replaces a child's sleep list and calls
 * notifyItemChanged, and the rebind then shows the new state. The options, time field and screen
 * width are exposed as public fields.
 */
package sleepreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.clicks.ClickDispatcher;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import ids.ViewIds;

/**
 * Children of the sleep report page: each row's ▼ opens the sleep options (app.ui.clicks.ClickDispatcher
 * kind 12); the chosen option is added to the child's sleep entries.
 */
public class SleepReportAdapter extends RecyclerView.Adapter<SleepReportAdapter.SleepReportViewHolder> {

    public final Context context;
    /**
     * Declared as List of Object but filled only with UserEntity by the constructor;
     * onBindViewHolder casts each item back.
     */
    public final List<Object> items;
    public final ArrayList<String> options;
    /** The page's time field. */
    public final TextView timeView;
    public final int screenWidth;

    public SleepReportAdapter(Context context, List<UserEntity> children, ArrayList<String> options, TextView timeView) {
        this.context = context;
        // Copied into a new list, so later changes to the caller's list are not seen; a null list
        // gives an empty adapter.
        this.items = new ArrayList<Object>(children == null ? new ArrayList<UserEntity>() : children);
        this.options = options;
        this.timeView = timeView;
        // Read once at construction; it is not updated when the display changes later.
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public Context getContext() {
        return context;
    }

    @NonNull
    @Override
    public SleepReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SleepReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sleep_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SleepReportViewHolder holder, int position) {
        UserEntity child = (UserEntity) items.get(position);
        holder.nameView.setText(child.getName());
        // A null or empty sleep list shows an empty state. Otherwise the last entry, the one
        // SleepPopupClickListener added most recently, gives the text.
        holder.stateView.setText(child.getSleep() == null || child.getSleep().isEmpty() ? "" :
                String.valueOf(child.getSleep().get(child.getSleep().size() - 1).getPosition()));
        // A fresh dispatcher is set on every bind, so the arrow refers to the holder as it is now
        // bound.
        holder.itemView.findViewById(ViewIds.item_report_imv_down)
                .setOnClickListener(new ClickDispatcher(holder, this, holder.itemView));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class SleepReportViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView stateView;

        public SleepReportViewHolder(View view) {
            super(view);
            nameView = view.findViewById(ViewIds.item_sleep_report_tv_name);
            stateView = view.findViewById(ViewIds.item_sleep_report_tv_state);
        }
    }
}
