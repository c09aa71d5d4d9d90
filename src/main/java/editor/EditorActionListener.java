package editor;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import au.com.dortelio.ui.resetpassword.ResetPasswordActivity;

/**
 * "Done" on the reset screen's confirm field submits the reset, like the submit button. Returns
 * false so the keyboard's own handling still runs.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final ResetPasswordActivity activity;

    public EditorActionListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitReset();
        }
        return false;
    }
}
