/*
 * Shows one staff member's name, staff type, room, phone and email in a dialog, with optional
 * previous and next buttons that page through a list passed in. newInstance packs the list, the
 * start index and the paging flag into the arguments, and onCreateView unpacks them, wires the
 * buttons and shows the start index. After that setup, only show changes position. It ignores any
 * index outside the list, so paging stops at either end.
 */
package profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import app.listener.ClickDispatcher;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;

/**
 * A staff member's profile in a dialog: name, staff type, room, phone and email. With paging on,
 * the arrows step through the other staff of the list.
 */
public final class ProfileFragment extends DialogFragment {
    /**
     * Argument keys that newInstance writes and onCreateView reads; both must use the same
     * strings.
     */
    private static final String ARG_STAFFS = "BUNDLE_PROFILE_STAFFS";
    private static final String ARG_POSITION = "BUNDLE_PROFILE_POSITION";
    private static final String ARG_PAGING = "BUNDLE_PROFILE_PAGING";

    /**
     * Starts empty, so when no list was passed every call to show finds nothing to display.
     */
    private ArrayList<UserEntity> staffs = new ArrayList<>();
    private int position;

    @SuppressWarnings("unchecked")
    public static ProfileFragment newInstance(ArrayList<UserEntity> staffs, int position, boolean paging) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        // The list is stored as a Serializable and is read back from the arguments in
        // onCreateView.
        args.putSerializable(ARG_STAFFS, staffs);
        args.putInt(ARG_POSITION, position);
        args.putBoolean(ARG_PAGING, paging);
        fragment.setArguments(args);
        return fragment;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_staff_profile, container, false);
        Bundle args = requireArguments();
        // A missing list leaves staffs empty, and then show returns at once for any index.
        Object list = args.getSerializable(ARG_STAFFS);
        if (list != null) {
            staffs = (ArrayList<UserEntity>) list;
        }
        position = args.getInt(ARG_POSITION, 0);
        boolean paging = args.getBoolean(ARG_PAGING, false);
        View prev = root.findViewById(R.id.profile_dialog_btn_prev);
        View next = root.findViewById(R.id.profile_dialog_btn_next);
        prev.setVisibility(paging ? View.VISIBLE : View.GONE);
        next.setVisibility(paging ? View.VISIBLE : View.GONE);
        // The lambdas read position when tapped, not when wired, so each tap steps from the index
        // shown last. For example, at index 2 of 5 staff, next shows 3; at index 4, next does
        // nothing.
        prev.setOnClickListener(v -> show(root, position - 1));
        next.setOnClickListener(v -> show(root, position + 1));
        root.findViewById(R.id.profile_dialog_btn_close).setOnClickListener(new ClickDispatcher(this));
        show(root, position);
        return root;
    }

    private void show(View root, int index) {
        // Guards both ends and the empty list. Position keeps its old value, so the next tap
        // starts again from the staff member still shown.
        if (index < 0 || index >= staffs.size()) {
            return;
        }
        position = index;
        UserEntity staff = staffs.get(index);
        ((TextView) root.findViewById(R.id.profile_dialog_tv_name)).setText(staff.getName());
        ((TextView) root.findViewById(R.id.profile_dialog_tv_type)).setText(staff.getStaffType());
        ((TextView) root.findViewById(R.id.profile_dialog_tv_room)).setText(staff.getRoomName());
        ((TextView) root.findViewById(R.id.profile_dialog_tv_phone)).setText(staff.getPhone());
        ((TextView) root.findViewById(R.id.profile_dialog_tv_email)).setText(staff.getEmailAddress());
    }
}
