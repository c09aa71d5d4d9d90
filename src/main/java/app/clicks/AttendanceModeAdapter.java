/*
 * RecyclerView adapter that shows one row per ReportEntity, with the child's name and room. When
 * showSignStatus is set, a row also shows the sign-out or sign-in parent with its time and the
 * child's avatar. Rows are bound from adapterItems, which setItems fills. Taps on a row's layout
 * and on its medication button are forwarded to the hosting activity, which must implement
 * ItemClickListener. openMedication is a static helper that the host can call from onRowClicked to
 * open the medication screen for the tapped row's child.
 */
package app.clicks;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter;
import listener.ItemClickListener;
import ids.ViewIds;
import utils.ImageLoader;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.medicationdetail.MedicationDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AttendanceModeAdapter extends BaseAdapter<ReportEntity, AttendanceModeAdapter.AttendanceViewHolder> {
    public final ArrayList<ReportEntity> reports;
    /**
     * Fixed at construction. When false, the parent and avatar views are hidden on every bind.
     */
    public final boolean showSignStatus;

    public AttendanceModeAdapter(BaseActivity context, List<ReportEntity> items, boolean showSignStatus) {
        this.context = context;
        this.reports = new ArrayList<>();
        this.showSignStatus = showSignStatus;
        setItems(items);
        // The cast throws ClassCastException if the activity does not implement ItemClickListener,
        // so only such activities can host this adapter.
        itemClickListener = (ItemClickListener) context;
    }

    /** A row's medication button (the host's onRowClicked): the child's medication records. */
    public static void openMedication(View view, int position) {
        // The button's parent is the row root, and the row root's parent must be the RecyclerView.
        // If the button is nested any deeper, this lookup finds some other ViewParent and the
        // method does nothing.
        ViewParent list = view.getParent() == null ? null : view.getParent().getParent();
        // Returns without starting anything for a negative position (getAdapterPosition gives -1
        // for a row that is no longer bound) and for any other list or adapter.
        if (position < 0 || !(list instanceof RecyclerView) || !(((RecyclerView) list).getAdapter() instanceof AttendanceModeAdapter)) {
            return;
        }
        Intent intent = new Intent(view.getContext(), MedicationDetailActivity.class);
        // The tapped report's child id travels under the intent_injury_child extra key.
        intent.putExtra("intent_injury_child", ((AttendanceModeAdapter) ((RecyclerView) list).getAdapter()).adapterItems.get(position).getChildId());
        view.getContext().startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull AttendanceViewHolder holder, int position) {
        ReportEntity report = adapterItems.get(position);

        holder.nameView.setText(report.getChild());

        String room = report.getRoom();
        // A null or empty room hides the view. Otherwise the view is made visible again
        // explicitly, because a recycled row may have hidden it.
        if (room == null || room.length() == 0) {
            holder.roomView.setVisibility(View.GONE);
        } else {
            holder.roomView.setVisibility(View.VISIBLE);
            holder.roomView.setText(report.getRoom());
        }

        if (showSignStatus) {
            String signInfo;
            holder.parentView.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.VISIBLE);
            // Sign-out is checked first, so a report with both parent ids shows the sign-out
            // parent on the greyed background. With the hh:mma pattern, a sign-out at 15:45 reads
            // as "name (03:45PM)".
            if (isSignedOut(report)) {
                signInfo = String.format(Locale.US, "%s (%s)",
                        report.getSignOutParent(),
                        report.getSignOut().getDateString("hh:mma"));
                holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.item_attendance_disabled));
            } else if (isSignedIn(report)) {
                signInfo = String.format(Locale.US, "%s (%s)",
                        report.getSignInParent(),
                        report.getSignIn().getDateString("hh:mma"));
                holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.white));
            } else {
                signInfo = "";
                holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.white));
            }
            holder.parentView.setText(signInfo);
            holder.avatarView.setVisibility(View.VISIBLE);
            ImageLoader.load(getContext(),
                    holder.avatarView,
                    report.getChildId(),
                    "children",
                    false);
        } else {
            holder.parentView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public AttendanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_mode, parent, false);
        return new AttendanceViewHolder(view);
    }

    /**
     * Signed-in state depends only on a non-empty sign-in parent id, not on the sign-in time.
     */
    public final boolean isSignedIn(ReportEntity report) {
        CharSequence signInParentId = report.getSignInParentId();
        return !(signInParentId == null || signInParentId.length() == 0);
    }

    /**
     * Same rule for sign-out: a non-empty sign-out parent id counts as signed out.
     */
    public final boolean isSignedOut(ReportEntity report) {
        CharSequence signOutParentId = report.getSignOutParentId();
        return !(signOutParentId == null || signOutParentId.length() == 0);
    }

    public final class AttendanceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView parentView;
        public TextView roomView;
        public ImageView avatarView;
        public CheckBox checkBox;

        public AttendanceViewHolder(View view) {
            super(view);
            nameView = view.findViewById(ViewIds.item_attendance_mode_name);
            parentView = view.findViewById(ViewIds.item_attendance_mode_parent);
            checkBox = view.findViewById(ViewIds.item_attendance_mode_cb);
            ConstraintLayout layoutAttendance =
                    view.findViewById(ViewIds.item_attendance_ll);
            avatarView = view.findViewById(ViewIds.item_attendance_imv_avatar);
            roomView = view.findViewById(ViewIds.item_attendance_mode_room);

            // The position is read when the tap happens, so it can be -1 for a row that is being
            // removed. openMedication checks for that.
            view.findViewById(ViewIds.item_attendance_mode_btn_medication).setOnClickListener(
                    v -> itemClickListener.onRowClicked(v, getAdapterPosition()));

            // Taps on the row layout always pass true as the third argument.
            layoutAttendance.setOnClickListener(v -> itemClickListener.onItemClick(v, getAdapterPosition(), true));
        }
    }
}
