package logout;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.preview.ClickDispatcher;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.report.reports.ReportActivity;

import ids.ViewIds;

/**
 * The staff task list (shown by ReportListingActivity, or in place on tablets): one row a daily
 * task page; a tap opens ReportActivity on that page (intent_report_page, the page's title). The
 * toolbar's left button opens the side menu, its right button the options popup that holds "log out".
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

    /** The task pages, by their title (ReportActivity matches the page by it). */
    private static final int[] TASKS = {R.string.attendance, R.string.daily_info, R.string.nappy_changes,
            R.string.sleep_check, R.string.sunscreen_application, R.string.title_bottle, R.string.temperature_checks};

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
        RecyclerView list = (RecyclerView) findViewCached(ViewIds.logout_recycler_view);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setPadding(24, 24, 24, 24);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                String title = getString(TASKS[position]);
                ((TextView) holder.itemView).setText(title);
                holder.itemView.setOnClickListener(v -> openTask(title));
            }

            @Override
            public int getItemCount() {
                return TASKS.length;
            }
        });
    }

    /** The right toolbar button shows the options popup (log out). */
    @Override
    public void setupToolbarListeners() {
        super.setupToolbarListeners();
        findViewCached(ViewIds.toolbar_btn_right).setOnClickListener(new app.listener.ClickDispatcher(this));
    }

    /** Opens the task's page. */
    public void openTask(String title) {
        Intent intent = new Intent(requireActivity(), ReportActivity.class);
        intent.putExtra("intent_report_page", title);
        startActivity(intent);
    }
}
