package logout;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import app.base.BaseFragment;
import app.preview.ClickDispatcher;
import au.com.dortelio.gingerbreadkindergarten.R;

/**
 * The staff task list (shown by ReportListingActivity, or in place on tablets), with the toolbar
 * options popup that holds "log out". Its plainest form: the list itself is filled by the
 * main-screen work.
 */
public final class LogoutFragment extends BaseFragment {

    public static final int INIT_MARKER = 0;

    private static final String ARG_FROM_LOGIN_TASK = "intent_select_task_from_login";

    /** Whether the list was opened right after sign-in to pick a task. */
    public boolean fromLoginTask;

    /** False while another fragment covers this one. */
    public boolean active = true;

    /** The toolbar options popup (log out). */
    public ListPopupWindow mOptionPopup;

    public static LogoutFragment newInstance(boolean fromLoginTask) {
        LogoutFragment fragment = new LogoutFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FROM_LOGIN_TASK, fromLoginTask);
        fragment.setArguments(args);
        return fragment;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_logout;
    }

    @Override
    public void onInitViews() {
        Bundle args = getArguments();
        fromLoginTask = args != null && args.getBoolean(ARG_FROM_LOGIN_TASK, false);
        mOptionPopup = new ListPopupWindow(requireContext());
        mOptionPopup.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.log_out)}));
        mOptionPopup.setOnItemClickListener((parent, view, position, id) -> {
            mOptionPopup.dismiss();
            new ClickDispatcher(this).onClick(view);
        });
    }
}
