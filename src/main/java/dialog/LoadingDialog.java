package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The modal loading dialog screens show while a request or upload runs. Uploads report their
 * progress (0-100) through updateProgress, shown as a percentage under the spinner.
 */
public class LoadingDialog extends Dialog {

    private TextView progressView;

    public LoadingDialog(Context context) {
        super(context);
    }

    public void updateProgress(int progress) {
        if (progressView == null) {
            progressView = new TextView(getContext());
            addContentView(progressView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        progressView.setVisibility(View.VISIBLE);
        progressView.setText(progress + "%");
    }
}
