/*
 * Handles a pick in a child's popup. It closes the popup, puts a new ReportEntity holding the
 * picked option text at the end of a copy of the child's sleep list, and stores that copy on the
 * child. It then asks the adapter to rebind the row, which shows the last entry as the state.
 */
package sleepreport;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;

/** A sleep option picked for a child: it becomes the child's newest sleep entry and the row redraws. */
public final class SleepPopupClickListener implements AdapterView.OnItemClickListener {

    private final List<String> options;
    private final UserEntity child;
    private final SleepReportAdapter adapter;
    private final SleepReportAdapter.SleepReportViewHolder holder;
    private final ListPopupWindow popup;

    public SleepPopupClickListener(List<String> options, UserEntity child, SleepReportAdapter adapter,
                                   SleepReportAdapter.SleepReportViewHolder holder, ListPopupWindow popup) {
        this.options = options;
        this.child = child;
        this.adapter = adapter;
        this.holder = holder;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        ReportEntity entry = new ReportEntity();
        entry.setPosition(options.get(position));
        // The list is copied before adding, so the child's earlier list object stays as it was; a
        // null list starts empty.
        List<ReportEntity> sleep = child.getSleep() == null ? new ArrayList<>() : new ArrayList<>(child.getSleep());
        sleep.add(entry);
        child.setSleep(sleep);
        // A negative position (NO_POSITION) means the holder is not bound to a row. The refresh is
        // then skipped, though the child still keeps the new entry.
        if (holder.getAdapterPosition() >= 0) {
            adapter.notifyItemChanged(holder.getAdapterPosition());
        }
    }
}
