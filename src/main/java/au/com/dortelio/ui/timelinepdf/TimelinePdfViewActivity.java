/*
 * Shows a timeline PDF's address and can save the file on the device. initData reads the URL,
 * shows it and attaches the two click dispatchers. downloadPdf copies the URL's stream on the io
 * scheduler into a new file in the app's external downloads directory. It emits true only when the
 * whole copy succeeds, and ObserverDispatcher receives that value on the main thread. A missing
 * URL or directory, any exception during the copy, and any error from the stream all become false.
 */
package au.com.dortelio.ui.timelinepdf;

import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.callbacks.ObserverDispatcher;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import ids.ViewIds;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A child's timeline as a PDF (extra "intent_pdf_url"): open it in the browser (listener
 * ClickDispatcher kind 13) or save it to the downloads folder (preview ClickDispatcher kind 12,
 * after the storage permission; ObserverDispatcher kind 15 tells the result).
 */
public class TimelinePdfViewActivity extends BaseActivity {

    public static final int SCREEN_ID = 0;

    /**
     * Null when the extra is absent; downloadPdf then reports false without a network call.
     */
    public String pdfUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_timeline_pdf_view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pdfUrl = getIntent().getStringExtra("intent_pdf_url");
        TextView title = (TextView) findCachedViewById(ViewIds.toolbar_tv_title);
        if (title != null) {
            title.setText(R.string.timeline);
        }
        ((TextView) findCachedViewById(ViewIds.timeline_pdf_tv_url)).setText(pdfUrl);
        findCachedViewById(ViewIds.timeline_pdf_btn_open).setOnClickListener(new app.listener.ClickDispatcher(this));
        findCachedViewById(ViewIds.timeline_pdf_btn_download).setOnClickListener(new app.preview.ClickDispatcher(this));
    }

    public void showLoading() {
        showProgressDialog();
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    /** Saves the PDF under the downloads folder; the answer (saved or not) goes to ObserverDispatcher. */
    public void downloadPdf() {
        showLoading();
        // Both values are captured on the main thread before work moves to the io scheduler.
        final String url = pdfUrl;
        // Returns null when shared storage is not available, which the callable turns into false.
        final File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        final ObserverDispatcher result = new ObserverDispatcher(this);
        Observable.fromCallable(() -> {
            if (url == null || dir == null) {
                return false;
            }
            // The result is ignored; if the folder cannot be made, opening the output stream
            // throws and the callable returns false.
            dir.mkdirs();
            // A millisecond timestamp gives each save its own name, so a second download does not
            // overwrite the first.
            File file = new File(dir, "timeline_" + System.currentTimeMillis() + ".pdf");
            // Try-with-resources closes both streams whether the copy finishes or throws.
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result, error -> result.accept(false));
    }
}
