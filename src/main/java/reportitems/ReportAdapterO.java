/*
 * Lists report items in a RecyclerView, one simple row each, with the item's attendance date as
 * the row's title.
 */
package reportitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import app.clicks.ClickHandler;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Report items one a row; a tap goes to itemClickListener.
 */
public class ReportAdapterO extends BaseAdapter<ReportEntity, ReportAdapterO.ReportViewHolderO> {

    public ReportAdapterO(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ReportViewHolderO onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, since RecyclerView attaches the row itself.
        return new ReportViewHolderO(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolderO holder, int position) {
        ReportEntity item = adapterItems.get(position);
        // String.valueOf turns the date into text whatever its type, and a null object shows as
        // the word null.
        holder.title.setText(String.valueOf(item.getAttendanceDate()));
    }

    public final class ReportViewHolderO extends RecyclerView.ViewHolder {
        public final TextView title;

        public ReportViewHolderO(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // The click handler is made once per holder when the row is created, not on every
            // bind, and it is given this adapter and the holder.
            view.setOnClickListener(new ClickHandler(ReportAdapterO.this, this));
        }
    }
}
