/*
 * Binds ReflectionEntity items to rows of the staff reflection list. onCreateViewHolder inflates
 * item_staff_reflection and wraps it in a ReflectionViewHolder, which looks up its child views
 * once. The holder also routes row taps through a ClickDispatcher that holds the adapter, the
 * holder and the row view. onBindViewHolder then fills those views from the item at the bound
 * position. The list goes to the base adapter through setItems and is read back as adapterItems;
 * the click listener is kept in a base-class field.
 */
package app.reflection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.ReflectionEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;

import utils.ImageLoader;

import java.util.List;
import java.util.Locale;

import app.base.BaseAdapter;

import app.clicks.InflaterUtil;

import app.ui.clicks.ClickDispatcher;
import listener.ItemClickListener;
import androidx.core.content.ContextCompat;
import ids.ViewIds;

public final class ReflectionAdapter extends BaseAdapter {

    /**
     * Looks up the row's child views once, so binding only sets their contents.
     */
    public final class ReflectionViewHolder extends RecyclerView.ViewHolder {
        public static final int ITEM_VIEW_TYPE = 0;

        public final TextView dateView;
        public final TextView titleView;
        public final View feedbackView;

        public final ImageView typeIcon;
        public final ImageView profileImage;
        public final TextView staffNameView;

        public final ImageView draftIcon;

        public ReflectionViewHolder(final View view) {
            super(view);

            // The text views are found as CustomClickTextView but stored as plain TextView,
            // because binding only calls setText.
            dateView = (CustomClickTextView) view.findViewById(ViewIds.item_staff_reflection_tv_date);
            titleView = (CustomClickTextView) view.findViewById(ViewIds.item_staff_reflection_tv_title);
            feedbackView = view.findViewById(ViewIds.item_staff_reflection_v_feedback);
            typeIcon = (ImageView) view.findViewById(ViewIds.item_staff_reflection_imv_type);
            profileImage = (CircularImageView) view.findViewById(ViewIds.item_staff_reflection_imv_profile);
            staffNameView = (CustomClickTextView) view.findViewById(ViewIds.item_staff_reflection_tv_staff_name);
            draftIcon = (ImageView) view.findViewById(ViewIds.item_staff_reflection_imv_draft);

            // register click listener
            view.setOnClickListener(new ClickDispatcher(ReflectionAdapter.this, this, view));
        }
    }

    public ReflectionAdapter(Context context, ItemClickListener itemClickListener, List<ReflectionEntity> list) {
        super();

        this.context = context;

        setItems(list);

        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final ReflectionViewHolder holder = (ReflectionViewHolder) viewHolder;

        // Items are cast to ReflectionEntity, so the base list must hold only that type.
        final ReflectionEntity item = (ReflectionEntity) adapterItems.get(position);

        holder.staffNameView.setText(item.getStaff());
        holder.titleView.setText(item.getTitle());
        holder.dateView.setText(item.getDateAdded().getDateString("MMM dd, yyyy"));

        // Loads the staff member's profile picture into the circular image, keyed by staff id.
        ImageLoader.Companion.loadImage(getContext(), holder.profileImage, item.getStaffId(), "staff", false);

        String type = item.getReflectionType();
        // One visibility variable serves both icons, which is why it is reset before the draft
        // check below.
        int visibility = View.GONE;

        // A null or empty type hides the type icon. Any other type shows it: the staff icon when
        // the type lowercases to "team" (so "Team" or "TEAM" match), and the people icon for every
        // other value.
        if(type == null || type.length() == 0) {
            holder.typeIcon.setVisibility(visibility);
        } else {
            visibility = View.VISIBLE;
            holder.typeIcon.setVisibility(visibility);

            int resource = R.drawable.ic_upload_people;
            // Lowercasing with Locale.US keeps the "team" comparison independent of the device
            // language.
            if(item.getReflectionType().toLowerCase(Locale.US).equals("team")) {
                resource = R.drawable.ic_upload_staff;
            }

            holder.typeIcon.setImageResource(resource);
        }

        // Without this reset, a row with a type would carry VISIBLE into the draft icon even when
        // the item is not a draft.
        visibility = View.GONE;
        if(item.isDraft()) {
            visibility = View.VISIBLE;
        }
        holder.draftIcon.setVisibility(visibility);

        // The feedback strip is red when the manager's feedback string is empty and green when it
        // has any characters. The string must be non-null, because length() is called on it
        // directly.
        int colorRes = R.color.red;
        if(item.getManagersFeedback().length() != 0) {
            colorRes = R.color.green;
        }
        // ContextCompat.getColor turns the colour resource id into the colour value that
        // setBackgroundColor expects.
        holder.feedbackView.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = InflaterUtil.inflate(parent, "parent", R.layout.item_staff_reflection, parent, false);

        return new ReflectionViewHolder(view);
    }
}
