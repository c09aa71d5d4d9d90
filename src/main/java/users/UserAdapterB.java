/*
 * Shows each UserEntity as one line of text, its name, in the shared simple-row layout. The list
 * is handed to BaseAdapter through setItems when the adapter is built and read back from
 * adapterItems on each bind.
 */
package users;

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
 * People (children with their allergies and diets, or staff) one a row; a tap goes to itemClickListener.
 */
public class UserAdapterB extends BaseAdapter<UserEntity, UserAdapterB.UserViewHolderB> {

    public UserAdapterB(Context context, List<UserEntity> users) {
        this.context = context;
        setItems(users);
    }

    @NonNull
    @Override
    public UserViewHolderB onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the list itself.
        return new UserViewHolderB(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolderB holder, int position) {
        UserEntity item = adapterItems.get(position);
        holder.title.setText(item.getName());
    }

    public final class UserViewHolderB extends RecyclerView.ViewHolder {
        public final TextView title;

        public UserViewHolderB(View view) {
            super(view);
            title = view.findViewById(R.id.item_simple_row_tv_title);
            // Set once per created view rather than in onBindViewHolder, so the same handler
            // serves every position this row is recycled to.
            view.setOnClickListener(new ClickHandler(UserAdapterB.this, this));
        }
    }
}
