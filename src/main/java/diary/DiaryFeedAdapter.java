/*
 * Shows a list of entities as text rows in a RecyclerView. The constructor copies the given
 * entities into the adapter's own list, onCreateViewHolder inflates a row, and onBindViewHolder
 * writes each item's string form into the row's title and hands the row's click to a
 * ClickDispatcher built from the holder, this adapter and the row view. The item count is the size
 * of that copied list, so later changes to the caller's list do not reach the rows.
 */
package diary;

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
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import ids.ViewIds;
import listener.ItemClickListener;

/** The staff diary's entries of a day; a tap tells the listener the entry and its position. */
public class DiaryFeedAdapter extends RecyclerView.Adapter<DiaryFeedAdapter.DiaryFeedViewHolder> {

    public final Context context;
    public final List<Object> items;
    public ItemClickListener listener;

    public DiaryFeedAdapter(Context context, List<? extends BaseEntity> items, ItemClickListener listener) {
        this.context = context;
        // A null list gives an empty feed instead of a crash in getItemCount. Otherwise the
        // entries are copied into a fresh list of Object, so adding to or clearing the caller's
        // list leaves the adapter unchanged.
        this.items = items == null ? new ArrayList<>() : new ArrayList<Object>(items);
        this.listener = listener;
    }

    @NonNull
    @Override
    public DiaryFeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DiaryFeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryFeedViewHolder holder, int position) {
        // The title is whatever the entry's toString returns, and String.valueOf gives "null" for
        // a null entry. No field of the entity is read directly.
        holder.titleView.setText(String.valueOf(items.get(position)));
        // A new dispatcher is set on each bind, so a recycled row view drops the one tied to the
        // entry it showed before.
        holder.itemView.setOnClickListener(new ClickDispatcher(holder, this, holder.itemView));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class DiaryFeedViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public DiaryFeedViewHolder(View view) {
            super(view);
            // The title view is looked up once per holder and reused on every bind of that row.
            titleView = view.findViewById(ViewIds.item_diary_row_tv_title);
        }
    }
}
