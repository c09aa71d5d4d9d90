package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.ui.privatenotes.list.PrivateNoteActivity;

/** Pulling the private notes list down loads the child's notes again. */
public final class PrivateNoteRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PrivateNoteActivity activity;

    public PrivateNoteRefreshListener(PrivateNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadNotes();
    }
}
