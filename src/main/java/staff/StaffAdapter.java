/*
 * Shows each UserEntity in the base adapter's adapterItems as one row with the member's name. Each
 * holder gets a ClickHandler, built from this adapter and the holder, when the holder is created.
 * Rebinding the holder to another position leaves that listener in place.
 */
package staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import app.clicks.ClickHandler;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Staff members one a row; a tap goes to itemClickListener.
 */
public class StaffAdapter extends BaseAdapter<UserEntity, StaffAdapter.StaffViewHolder> {

    public StaffAdapter(Context context, ItemClickListener listener) {
        // Both fields are set here without being declared, so they belong to BaseAdapter.
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public StaffViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StaffViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StaffViewHolder holder, int position) {
        // The position indexes the base adapter's item list directly.
        UserEntity item = adapterItems.get(position);
        holder.title.setText(item.getName());
    }

    public final class StaffViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public StaffViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // Set once per holder rather than on each bind. The handler is given the holder and
            // the adapter, not a fixed position.
            view.setOnClickListener(new ClickHandler(StaffAdapter.this, this));
        }
    }
}
