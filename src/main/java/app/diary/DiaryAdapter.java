package app.diary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import app.clicks.ClickDispatchListener;
import app.clicks.ClickHandler;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Diary entries one a row.
 */
public class DiaryAdapter extends BaseAdapter<DiaryEntity, DiaryAdapter.DiaryHolder> {
    /** In selection mode a tap ticks the entry instead of opening it. */
    public boolean selectionMode;
    /** Entries may be picked several at a time (tasks not completed only). */
    public boolean multiSelect;

    public DiaryAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public DiaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DiaryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryHolder holder, int position) {
        DiaryEntity item = adapterItems.get(position);
        holder.title.setText(item.getTitle());
    }

    public final class DiaryHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public DiaryHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            view.setOnClickListener(new ClickHandler(DiaryAdapter.this, this));
            title.setOnClickListener(new ClickDispatchListener(DiaryAdapter.this, this));
            // Outside multi-select the title passes its taps on to the row.
            title.setClickable(multiSelect);
        }
    }
}
