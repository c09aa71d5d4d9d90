/*
 * Binds library books to simple one-line rows that show each book's title. The constructor stores
 * the context and click listener in fields inherited from BaseAdapter. Each holder installs a
 * ClickHandler, built from this adapter and the holder itself, when it is created.
 */
package listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import app.clicks.ClickHandler;
import au.com.dortelio.entity.LibraryEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Library books as a list (title a row); a tap goes to itemClickListener.
 */
public class LibraryListAdapter extends BaseAdapter<LibraryEntity, LibraryListAdapter.LibraryListViewHolder> {

    public LibraryListAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public LibraryListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent to get its layout params but is not attached,
        // because RecyclerView adds it itself.
        return new LibraryListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LibraryListViewHolder holder, int position) {
        LibraryEntity item = adapterItems.get(position);
        // Rows are recycled, so binding sets the title every time and overwrites the previous
        // book's.
        holder.title.setText(item.getTitle());
    }

    public final class LibraryListViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public LibraryListViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // The listener is attached once, when the holder is made, rather than on every bind;
            // it receives the holder, not a fixed item.
            view.setOnClickListener(new ClickHandler(LibraryListAdapter.this, this));
        }
    }
}
