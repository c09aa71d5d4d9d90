/*
 * Shows ReportEntity notes in one-line rows using each note's String.valueOf text, and gives each
 * row a ClickDispatchListener built from this adapter and the row's holder. Items come from
 * adapterItems in BaseAdapter, and the context and listener are set once in the constructor.
 */
package app.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import app.clicks.ClickDispatchListener;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Notes one a row; a tap goes to itemClickListener.
 */
public class NoteAdapter extends BaseAdapter<ReportEntity, NoteAdapter.NoteHolder> {

    /**
     * Stored into BaseAdapter's fields; no item list is taken here.
     */
    public NoteAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public NoteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NoteHolder holder, int position) {
        ReportEntity item = adapterItems.get(position);
        // The row text is the note's toString, or "null" for a null entry, so changing how
        // ReportEntity prints also changes what this list shows.
        holder.title.setText(String.valueOf(item));
    }

    public final class NoteHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public NoteHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // Attached once for each holder, so it is given the holder rather than one bound note.
            view.setOnClickListener(new ClickDispatchListener(NoteAdapter.this, this));
        }
    }
}
