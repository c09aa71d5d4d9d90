/*
 * Lists children (UserEntity) in a RecyclerView, one simple row each, titled with the user's name.
 * Each holder gives this adapter and itself to ClickDispatchListener once, when the holder is
 * created.
 */
package app.children;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.base.BaseAdapter;
import app.clicks.ClickDispatchListener;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import java.util.List;
import listener.ItemClickListener;

/**
 * Children one a row; a tap goes to itemClickListener.
 */
public class ChildAdapter extends BaseAdapter<UserEntity, ChildAdapter.ChildHolder> {

    public ChildAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ChildHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChildHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChildHolder holder, int position) {
        UserEntity item = adapterItems.get(position);
        // A null name leaves the row blank, since setText is given the name directly rather than
        // through String.valueOf.
        holder.title.setText(item.getName());
    }

    public final class ChildHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public ChildHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // Wired once per holder rather than on each bind, so recycled rows never gain extra
            // listeners.
            view.setOnClickListener(new ClickDispatchListener(ChildAdapter.this, this));
        }
    }
}
