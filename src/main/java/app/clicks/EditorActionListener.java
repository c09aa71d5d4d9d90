/*
 * A keyboard action listener shared by two activities and two dialogs. Each constructor records a
 * type code and the target, and onEditorAction casts the target back by that code. The target's
 * onDoneAction is called only when the action is IME_ACTION_DONE. Every path returns false, so the
 * event is never reported as consumed and the TextView's default handling still runs.
 */
package app.clicks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.postdetails.PostDetailActivity;

import entry.EntryDialog;
import input.InputDialog;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Type codes: 0 is attendance mode, 1 is InputDialog, 2 is EntryDialog and 3 is
     * PostDetailActivity; target must match the code or the cast throws.
     */
    public final int type;
    public final Object target;

    public EditorActionListener(AttendanceModeActivity activity) {
        type = 0;
        target = activity;
    }

    public EditorActionListener(PostDetailActivity activity) {
        type = 3;
        target = activity;
    }

    public EditorActionListener(EntryDialog dialog) {
        type = 2;
        target = dialog;
    }

    public EditorActionListener(InputDialog dialog) {
        type = 1;
        target = dialog;
    }

    public final boolean onEditorAction(final TextView editTextView, final int actionId, final KeyEvent event) {
        switch (type) {
            case 3:
                PostDetailActivity postDetailActivity = (PostDetailActivity) target;
                // Only IME_ACTION_DONE triggers the action; other ids, such as NEXT, or a hardware
                // Enter that reports a different id, are ignored.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    postDetailActivity.onDoneAction();
                }
                return false;
            case 2:
                EntryDialog entryDialog = (EntryDialog) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    entryDialog.onDoneAction();
                }
                return false;
            case 1:
                InputDialog inputDialog = (InputDialog) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    inputDialog.onDoneAction();
                }
                return false;
            // Code 0 and any unknown code take the attendance path.
            case 0:
            default:
                AttendanceModeActivity attendanceModeActivity = (AttendanceModeActivity) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    attendanceModeActivity.onDoneAction();
                }
                return false;
        }
    }
}
