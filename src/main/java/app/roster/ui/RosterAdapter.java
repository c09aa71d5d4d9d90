/*
 * Feeds a RecyclerView with a roster list framed by two extra rows. Position 0 shows the
 * responsible staff as shift cards, the last position shows a note, and each position in between
 * shows adapterItems[position - 1]. getItemViewType maps positions to types 1, 2 and 0, and
 * onCreateViewHolder inflates a layout for each type. onBindViewHolder then fills the matching
 * views of a shared RosterItemHolder. Middle items are either UserEntity rows, drawn as a room
 * heading or a staff-on-leave row, or HomePopupEntity rows with name, room, shift, lunch and
 * qualifications.
 */
package app.roster.ui;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter;
import app.base.BaseFragment;
import listener.ItemClickListener;
import app.clicks.TextFormatter;
import app.ui.clicks.MediaClickListener;
import utils.AppPrefs;
import utils.ImageLoader;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;
import java.util.Locale;

public final class RosterAdapter extends BaseAdapter {
    /**
     * Text for the footer row; it is shown only when it is non-empty and the stored user type is
     * set and is not parent.
     */
    public String note;
    /**
     * Entries drawn as shift cards in the header row; a null or empty list shows the
     * no_responsible_person text instead.
     */
    public List<RosterEntity> responsibleStaff;
    public final LayoutInflater inflater;

    public RosterAdapter(BaseFragment fragment, List<? extends BaseEntity> roster, List<RosterEntity> responsibleStaff, String note) {
        super();
        this.context = fragment.getAppContext();
        this.note = note;
        this.setItems(roster);
        this.responsibleStaff = responsibleStaff;
        this.inflater = LayoutInflater.from(this.getContext());
        // The cast throws ClassCastException if the fragment does not implement ItemClickListener.
        this.itemClickListener = (ItemClickListener) fragment;
    }

    // one header row for the responsible staff and one footer row for the note
    @Override
    public int getItemCount() {
        // A null list still yields the header and footer rows, so the count is never below 2; for
        // example, three items give a count of 5.
        if (this.adapterItems == null) {
            return 2;
        }
        List<? extends BaseEntity> list = this.adapterItems;
        return list.size() + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every view type is created as a RosterItemHolder, so this cast holds for all three kinds
        // of row.
        RosterItemHolder holder = (RosterItemHolder) viewHolder;
        switch (this.getItemViewType(position)) {
            case 1: {
                List<RosterEntity> list = this.responsibleStaff;
                if (list == null || list.isEmpty()) {
                    holder.responsibleStaffView.setText(R.string.no_responsible_person);
                    // 8 is View.GONE, which hides the shift cards; the 0 in the other branch is
                    // View.VISIBLE.
                    holder.shiftContainer.setVisibility(8);
                    break;
                }
                // The container is cleared first because a recycled header holder may still hold
                // cards from an earlier bind.
                holder.shiftContainer.removeAllViews();
                holder.shiftContainer.setVisibility(0);
                for (RosterEntity rosterEntity : this.responsibleStaff) {
                    View view = this.inflater.inflate(R.layout.layout_roster_shift, null, false);
                    TextView nameText = (CustomTextView) view.findViewById(R.id.item_roster_tv_rp_name);
                    CustomTextView sessionText = (CustomTextView) view.findViewById(R.id.item_roster_tv_session);
                    CircularImageView avatarImage = (CircularImageView) view.findViewById(R.id.item_roster_imv_rp);
                    nameText.setText(rosterEntity.getStaff());
                    TextFormatter.setFormattedText(new Object[]{rosterEntity.getSession()}, 1, "%s Session", "format(format, *args)", sessionText);
                    ImageLoader.instance.load(this.getContext(), avatarImage, rosterEntity.getStaffId(), "staff", false);
                    // Width 0 with weight 1.0 and a height of -2 (WRAP_CONTENT) makes the cards
                    // share the row width equally.
                    view.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                    String session = rosterEntity.getSession();
                    Locale locale = Locale.US;
                    String lowerSession = session.toLowerCase(locale);
                    // mid shift goes second, late shift goes last
                    int index;
                    // Sessions are compared after lowercasing with Locale.US, so Mid and MID
                    // match. Tracing the input early, mid, late: early is appended, mid goes in at
                    // 1, and late goes at the end, giving early, mid, late. The input late, mid,
                    // early gives early, late, mid, because each slot depends on what is already
                    // in the container.
                    if ("mid".equals(lowerSession)) {
                        index = 1;
                    } else {
                        String lowerSession2 = rosterEntity.getSession().toLowerCase(locale);
                        index = "late".equals(lowerSession2) ? holder.shiftContainer.getChildCount() : 0;
                    }
                    // An empty container takes the card with a plain append, so the first card
                    // lands at index 0 whatever its session; this also keeps index 1 from being
                    // used on an empty container.
                    if (holder.shiftContainer.getChildCount() > 0) {
                        holder.shiftContainer.addView(view, index);
                        continue;
                    }
                    holder.shiftContainer.addView(view);
                }
                break;
            }
            case 2: {
                String noteText = this.note;
                if (noteText != null && noteText.length() != 0) {
                    // A missing preferences object or a null stored value leaves userType empty,
                    // which hides the note.
                    String userType = "";
                    SharedPreferences prefs = AppPrefs.mPrefs;
                    if (prefs != null) {
                        String string = prefs.getString("pref_user_type", "");
                        if (string != null) {
                            userType = string;
                        }
                    }
                    // equalsIgnoreCase means Parent or PARENT also hides the note.
                    if (userType.length() != 0 && !userType.equalsIgnoreCase("parent")) {
                        holder.noteView.setVisibility(0);
                        holder.noteView.setText(this.note);
                        return;
                    }
                }
                holder.noteView.setVisibility(8);
                break;
            }
            default: {
                // Item positions are shifted by one to skip the header row; for example, position
                // 1 binds adapterItems[0].
                BaseEntity baseEntity = (BaseEntity) this.adapterItems.get(position - 1);
                if (baseEntity instanceof UserEntity) {
                    UserEntity userEntity = (UserEntity) baseEntity;
                    // A room object is drawn only as a heading. Every other UserEntity is drawn as
                    // a staff row that shows the leave type when present and hides the roster
                    // columns.
                    if (userEntity.isRoomObject()) {
                        holder.headerView.setText(userEntity.getName());
                        holder.rowLayout.setVisibility(8);
                        holder.headerView.setVisibility(0);
                    } else {
                        holder.headerView.setVisibility(8);
                        holder.rowLayout.setVisibility(0);
                        // A checked entity shows getStaff and an unchecked one shows getName.
                        holder.staffNameView.setText(baseEntity.isChecked() ? userEntity.getStaff() : userEntity.getName());
                        String leaveType = userEntity.getLeaveType();
                        if (leaveType == null || leaveType.length() == 0) {
                            holder.leaveTypeView.setVisibility(8);
                        } else {
                            holder.leaveTypeView.setVisibility(0);
                            holder.leaveTypeView.setText(userEntity.getLeaveType());
                        }
                        // Visibility is set again on every bind because holders are recycled
                        // between UserEntity and HomePopupEntity rows.
                        holder.nameView.setVisibility(8);
                        holder.roomView.setVisibility(8);
                        holder.shiftView.setVisibility(8);
                        holder.lunchView.setVisibility(8);
                        holder.qualificationView.setVisibility(8);
                        holder.staffNameView.setVisibility(0);
                        ImageLoader.instance.load(this.getContext(), holder.avatar, baseEntity.getId(), "staff", false);
                    }
                } else {
                    holder.headerView.setVisibility(8);
                    holder.leaveTypeView.setVisibility(8);
                    holder.staffNameView.setVisibility(8);
                    holder.nameView.setVisibility(0);
                    holder.roomView.setVisibility(0);
                    holder.shiftView.setVisibility(0);
                    holder.lunchView.setVisibility(0);
                    holder.qualificationView.setVisibility(0);
                    holder.rowLayout.setVisibility(0);
                    // Any middle item that is not a UserEntity is treated as a HomePopupEntity;
                    // any other BaseEntity type would fail this cast.
                    HomePopupEntity popupEntity = (HomePopupEntity) baseEntity;
                    holder.nameView.setText(popupEntity.getUsername());
                    holder.roomView.setText(popupEntity.getRoomName());
                    holder.shiftView.setText(popupEntity.getShift());
                    // The name view's click listener carries this adapter, the entity and the
                    // adapter position.
                    holder.nameView.setOnClickListener(new MediaClickListener(this, popupEntity, position));
                    // The medication icon appears on the right of the name when any of the asthma,
                    // first aid or anaphylaxis flags is set. Four zeros clear all compound
                    // drawables, so a recycled row loses an old icon.
                    if (!popupEntity.isAsthma() && !popupEntity.isFirstAid() && !popupEntity.isAnaphylaxis()) {
                        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_menu_medication, 0);
                    }
                    String qualifications = popupEntity.getQualifications();
                    // Null or empty qualifications and lunch values are shown as "-".
                    holder.qualificationView.setText(qualifications == null || qualifications.length() == 0 ? "-"
                            : popupEntity.getQualifications());
                    String lunch = popupEntity.getLunch();
                    holder.lunchView.setText(lunch == null || lunch.length() == 0 ? "-" : popupEntity.getLunch());
                    ImageLoader.instance.load(this.getContext(), holder.avatar, popupEntity.getStaffId(), "staff", false);
                }
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        View view;
        // Type 2 gets the note layout, type 1 gets the responsible-person layout, and any other
        // type, including 0, gets the normal row layout.
        switch (n) {
            default: {
                view = this.inflater.inflate(R.layout.item_roster, viewGroup, false);
                break;
            }
            case 2: {
                view = this.inflater.inflate(R.layout.item_roster_note, viewGroup, false);
                break;
            }
            case 1: {
                view = this.inflater.inflate(R.layout.item_roster_rp, viewGroup, false);
            }
        }
        return new RosterItemHolder(view);
    }

    @Override
    public int getItemViewType(int n) {
        // Position 0 is checked first, so with a count of 2, position 0 is the header and position
        // 1 is the footer.
        if (n == 0) {
            return 1;
        }
        if (n != this.getItemCount() - 1) return 0;
        return 2;
    }

    /**
     * A single holder class serves all three layouts. findViewById returns null for ids the
     * inflated layout lacks, so each bind branch touches only the fields of its own layout.
     */
    public final class RosterItemHolder
    extends RecyclerView.ViewHolder {
        public final ConstraintLayout rowLayout;
        public final ImageView avatar;
        public final TextView nameView;
        public final TextView lunchView;
        public final TextView qualificationView;
        public final TextView roomView;
        public final TextView shiftView;
        public final TextView staffNameView;
        public final TextView leaveTypeView;
        public final TextView headerView;
        public final TextView noteView;
        public final LinearLayout shiftContainer;
        public final TextView responsibleStaffView;

        public RosterItemHolder(View view) {
            super(view);
            this.rowLayout = (ConstraintLayout) view.findViewById(R.id.item_roster_ll);
            this.avatar = (CircularImageView) view.findViewById(R.id.item_roster_imv_avatar);
            this.nameView = (CustomClickTextView) view.findViewById(R.id.item_roster_tv_name);
            this.lunchView = (CustomClickTextView) view.findViewById(R.id.item_roster_tv_lunch);
            this.qualificationView = (CustomClickTextView) view.findViewById(R.id.item_roster_tv_qualify);
            this.roomView = (CustomClickTextView) view.findViewById(R.id.item_roster_tv_room);
            this.shiftView = (CustomClickTextView) view.findViewById(R.id.item_roster_tv_shift);
            this.staffNameView = (CustomClickTextView) view.findViewById(R.id.item_roster_tv_name_staff_filter);
            this.leaveTypeView = (CustomClickTextView) view.findViewById(R.id.item_roster_tv_leave_type);
            this.headerView = (CustomClickTextView) view.findViewById(R.id.item_roster_tv_header);
            this.noteView = (CustomTextView) view.findViewById(R.id.roster_tv_note);
            this.shiftContainer = (LinearLayout) view.findViewById(R.id.item_roster_rp_ll_shift);
            this.responsibleStaffView = (CustomTextView) view.findViewById(R.id.item_roster_rp_tv);
        }
    }
}
