/*
 * Lets the user attach media and send it as a child document. initView attaches the activity to
 * its view model and sets up the image area, a time field hinted with the current time, and click
 * handlers. Media chosen elsewhere come back through onActivityResult into mMedias, and
 * refreshMediaPreview shows the first item. The toolbar send button validates the title, requires
 * at least one media item, shows an upload dialog and passes mMedias to MediaValidator.uploadMedia
 * with an UploadCallback. onUploadFinished then closes the dialog and either finishes with a
 * success toast or shows a failure toast.
 */
package au.com.dortelio.ui.childdocument.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.RectangleImageView;

import utils.ImageLoader;
import utils.MediaValidator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.base.ClickDispatcher;
import childdocument.UploadCallback;
import childdocument.UploadChildDocumentView;
import childdocument.UploadChildDocumentViewModel;
import childdocument.UploadDocumentClickListener;
import app.animation.UploadDialogHelper;
import ids.ViewIds;

public final class UploadChildDocumentActivity extends BaseViewModelActivity<UploadChildDocumentView, UploadChildDocumentViewModel>
        implements UploadChildDocumentView {

    /**
     * Created once in the constructor and used both to show the upload dialog and to dismiss it.
     */
    public final UploadDialogHelper uploadDialogHelper;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Holds the media to upload. onActivityResult replaces the whole list, and the send action and
     * the preview read it; the preview shows only element 0.
     */
    public ArrayList<MediaEntity> mMedias = new ArrayList<>();

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public UploadChildDocumentActivity() {
        this.uploadDialogHelper = new UploadDialogHelper();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_child_document;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        getViewModel().attachView(this);
        ((RectangleImageView) findCachedViewById(ViewIds.upload_child_document_imv_media)).setRatio(0.6F);
        // HH is the 24-hour field, so 2:05 pm appears as 14:05 after the date part; Locale.US
        // keeps the digits ASCII whatever the device locale. The value is only a hint, so the
        // field itself stays empty.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Calendar.getInstance().getTime());

        ((CustomEditText) findCachedViewById(ViewIds.upload_child_document_tv_time)).setHint(time);
        ((CustomEditText) findCachedViewById(ViewIds.upload_child_document_tv_time)).setOnClickListener(
                new UploadDocumentClickListener(this, 0));

        ((RectangleImageView) findCachedViewById(ViewIds.upload_child_document_imv_media)).setOnClickListener(new ClickDispatcher(this));
        ((CustomImageButton) findCachedViewById(ViewIds.upload_child_document_btn_clear)).setOnClickListener(
                new UploadDocumentClickListener(this, 1));
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((ImageView) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
        ((ImageView) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);

        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.upload_document);
    }

    @Override
    public Class<UploadChildDocumentViewModel> getViewModelClass() {
        return UploadChildDocumentViewModel.class;
    }

    @Override
    public void onToolbarRightClick() {
        // Returns early when the title field fails ImageLoader.INSTANCE.isValid; no toast is shown
        // here, unlike the empty-media case below.
        if (!ImageLoader.INSTANCE.isValid(((CustomEditText) findCachedViewById(ViewIds.upload_child_document_tv_title)))) {
            return;
        }

        if (mMedias.isEmpty()) {
            showToastResource(R.string.please_attach_file);
            return;
        }


        // The dialog is shown before uploadMedia is called; onUploadFinished is where it is
        // dismissed.
        uploadDialogHelper.showUploadDialog(getSupportFragmentManager(), "");
        UploadCallback uploadCallback = new UploadCallback(this);

        MediaValidator mv = new MediaValidator();

        // Uploads the whole mMedias list with the "childrendocuments" string argument.
        mv.uploadMedia(
                this,
                mMedias,
                uploadCallback,
                "",
                "childrendocuments",
                false
        );
    }

    @Override
    public void onUploadFinished(boolean feedback) {
        // Any exception from dismissing is swallowed, so the toast and finish below still run.
        try {
            uploadDialogHelper.dismissUploadDialog(false, false);
        } catch (Exception ignored) {
        }

        // Success finishes the activity after a toast. Failure keeps it open with the selected
        // media, so the user can press send again.
        if (feedback) {
            showToastResource(R.string.document_uploaded);
            finish();
        } else {
            showToastResource(R.string.upload_fails);
        }
    }

    @Override
    public View findCachedViewById(int id) {
        View r = this.viewCache.get(Integer.valueOf(id));

        if (r == null) {
            View v = this.getDelegate().findViewById(id);
            if (v == null) {
                return null;
            }

            this.viewCache.put(Integer.valueOf(id), v);
            r = v;
        }

        return r;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // The extra is read as a raw ArrayList and assigned unchecked to mMedias. A null
            // intent or a missing extra keeps the previous list, but the preview is still
            // refreshed.
            ArrayList mediasArray = (ArrayList) (data == null ? null : data.getSerializableExtra("intent_injury_media"));
            if (mediasArray != null) {
                mMedias = mediasArray;
            }
            refreshMediaPreview();
        }
    }

    public final void refreshMediaPreview() {
        // An empty list hides the clear button and shows the add icon with CENTER_INSIDE.
        // Otherwise the clear button is shown and the first media item is loaded with CENTER_CROP
        // to fill the image.
        if (mMedias.isEmpty()) {
            ((CustomImageButton) findCachedViewById(ViewIds.upload_child_document_btn_clear)).setVisibility(View.GONE);
            ((RectangleImageView) findCachedViewById(ViewIds.upload_child_document_imv_media)).setImageResource(R.drawable.ic_market_add);
            ((RectangleImageView) findCachedViewById(ViewIds.upload_child_document_imv_media)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        } else {
            ((CustomImageButton) findCachedViewById(ViewIds.upload_child_document_btn_clear)).setVisibility(View.VISIBLE);
            ((RectangleImageView) findCachedViewById(ViewIds.upload_child_document_imv_media)).setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.INSTANCE.loadMedia(
                    this,
                    (RectangleImageView) findCachedViewById(ViewIds.upload_child_document_imv_media),
                    mMedias.get(0),
                    true,
                    false
            );
        }
    }
}
