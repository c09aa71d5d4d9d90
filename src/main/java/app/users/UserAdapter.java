/*
 * Binds a list of UserEntity records to the simple one-line row layout, showing each person's
 * name. The constructor fills BaseAdapter's context and itemClickListener. onBindViewHolder reads
 * adapterItems by position. Each row's tap is routed through ClickDispatchListener, which gets
 * this adapter and the tapped holder.
 */
package app.users;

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
 * People one a row; a tap opens the person's photo.
 */
public class UserAdapter extends BaseAdapter<UserEntity, UserAdapter.UserHolder> {

    public UserAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserHolder holder, int position) {
        UserEntity item = adapterItems.get(position);
        holder.title.setText(item.getName());
    }

    /**
     * Non-static so the constructor can pass UserAdapter.this. The click listener is set once per
     * created view rather than on every bind, so a recycled row keeps the listener it already has.
     */
    public final class UserHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public UserHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            view.setOnClickListener(new ClickDispatchListener(UserAdapter.this, this));
        }
    }
}
