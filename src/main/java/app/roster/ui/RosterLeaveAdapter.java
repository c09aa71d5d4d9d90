/*
 * Lists staff on leave in a RecyclerView, one row per UserEntity with staff name, leave type, a
 * localized day name and an avatar. The constructor stores the context and items.
 * onCreateViewHolder inflates item_roster_leave into a RosterLeaveHolder, and onBindViewHolder
 * fills it from adapterItems at the same position.
 */
package app.roster.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter;
import app.clicks.InflaterUtil;
import utils.ImageLoader;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;

import java.util.List;

public final class RosterLeaveAdapter extends BaseAdapter {
    public RosterLeaveAdapter(Context context, List<UserEntity> items) {
        super();
        // The stored context is used for the day string lookup and for image loading in every
        // bind.
        this.context = context;
        this.setItems(items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int n) {
        RosterLeaveHolder holder = (RosterLeaveHolder) viewHolder;
        // There are no header or footer rows here, so the position indexes adapterItems directly.
        UserEntity entity = (UserEntity) this.adapterItems.get(n);
        holder.nameView.setText(entity.getStaff());
        holder.leaveTypeView.setText(entity.getLeaveType());
        // Values 1 to 7 pick a named day string. Any other value, including 0 or a negative, falls
        // back to R.string.sun.
        int dayRes;
        switch (entity.getDay()) {
            case 1: {
                dayRes = R.string.monday;
                break;
            }
            case 2: {
                dayRes = R.string.tuesday;
                break;
            }
            case 3: {
                dayRes = R.string.wednesday;
                break;
            }
            case 4: {
                dayRes = R.string.thursday;
                break;
            }
            case 5: {
                dayRes = R.string.friday;
                break;
            }
            case 6: {
                dayRes = R.string.saturday;
                break;
            }
            case 7: {
                dayRes = R.string.sunday;
                break;
            }
            default: {
                dayRes = R.string.sun;
                break;
            }
        }
        // For example, a getDay() of 3 resolves R.string.wednesday through the stored context.
        String day = this.getContext().getString(dayRes);
        holder.dayView.setText(day);
        // The avatar is loaded by staff id with the same "staff" argument and false flag that
        // RosterAdapter passes for its rows.
        ImageLoader.instance.load(this.getContext(), holder.avatar, entity.getStaffId(), "staff", false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        View view = InflaterUtil.inflate(viewGroup, "parent", R.layout.item_roster_leave, viewGroup, false);
        return new RosterLeaveHolder(view);
    }

    /**
     * Each field is looked up once when the view is created, so binding does not repeat the
     * findViewById calls.
     */
    public final class RosterLeaveHolder
    extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView avatar;
        public final TextView leaveTypeView;
        public final TextView dayView;

        public RosterLeaveHolder(View view) {
            super(view);
            this.nameView = (CustomClickTextView) view.findViewById(R.id.item_roster_leave_name);
            this.avatar = (CircularImageView) view.findViewById(R.id.item_roster_leave_avatar);
            this.leaveTypeView = (CustomClickTextView) view.findViewById(R.id.item_roster_leave_type);
            this.dayView = (CustomClickTextView) view.findViewById(R.id.item_roster_leave_day);
        }
    }
}
