/*
 * Handles clicks on a QIP row in one of two modes, fixed by the constructor that is used. Mode 0
 * stores the row's upload button and media text view on the activity. It then opens
 * EditMediaActivity for a result, passing the row's current media, with video turned off. Mode 1
 * uploads the row's selected media, if there is any, while showing the loading dialog. It hands
 * results to a QipMediaUploadListener that carries the request code and the QA tag. The payload
 * holds the row's inflated View in mode 0 and the QA tag String in mode 1.
 */
package app.ui.qip;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import utils.MediaValidator;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.ui.editmedia.EditMediaActivity;
import au.com.dortelio.ui.qip.QIPActivity;
import au.com.dortelio.ui.view.CustomClickTextView;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

import ids.ViewIds;

public final class QipClickListener implements View.OnClickListener {
    // 0: pick media for an item, 1: upload the picked media
    public final int kind;
    public final QIPActivity activity;
    public final int requestCode;
    public final int index;

    /**
     * Its type depends on kind, so the casts in onClick rely on the constructor that set it.
     */
    public final Object payload;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                QIPActivity qipActivity = this.activity;
                View inflateView = (View) this.payload;
                int i2 = this.requestCode;
                int i3 = this.index;
                int i4 = QIPActivity.NO_VALUE;
                Intrinsics.checkNotNullParameter(qipActivity, "this$0");
                // The activity keeps these references from the most recently clicked row; clicking
                // another row overwrites them.
                qipActivity.uploadButton = (ImageView) inflateView.findViewById(ViewIds.qip_btn_upload);
                qipActivity.mediaTextView = (CustomClickTextView) inflateView.findViewById(ViewIds.qip_tv_qa_media);
                List<MediaEntity> mediaList = qipActivity.getMediaList(i3);
                Intent intent = new Intent(qipActivity, EditMediaActivity.class);
                intent.putExtra("intent_camera_show_video", false);
                // The list goes in as a Serializable extra, so its runtime class must implement
                // Serializable or this cast throws.
                intent.putExtra("intent_camera_media_selected", (Serializable) mediaList);
                // requestCode comes back with the activity result, which ties the result to this
                // row.
                qipActivity.startActivityForResult(intent, i2);
                break;
            default:
                QIPActivity qipActivity2 = this.activity;
                int i5 = this.requestCode;
                int i6 = this.index;
                String qaTag = (String) this.payload;
                int i7 = QIPActivity.NO_VALUE;
                Intrinsics.checkNotNullParameter(qipActivity2, "this$0");
                Intrinsics.checkNotNullParameter(qaTag, "$qaTag");
                List<MediaEntity> selectedMedia = qipActivity2.getMediaList(i6);
                // A null or empty media list does nothing: no dialog and no upload.
                if (!(selectedMedia == null || selectedMedia.isEmpty())) {
                    Fragment loadingFragment = qipActivity2.mLoadingView;
                    // mLoadingView is lateinit-style; if it was never assigned, this throws
                    // UninitializedPropertyAccessException.
                    if (loadingFragment == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mLoadingView");
                        throw null;
                    } else if (!loadingFragment.isAdded()) {
                        DialogFragment loadingDialog = qipActivity2.mLoadingView;
                        if (loadingDialog != null) {
                            loadingDialog.show(qipActivity2.getSupportFragmentManager(), "");
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mLoadingView");
                            throw null;
                        }
                    }
                    // Reset before each upload, because QipMediaUploadListener checks this flag
                    // when the upload finishes.
                    qipActivity2.uploadCancelled = false;
                    // requestCode becomes the listener's position, then QipUpdateCallback's
                    // position, then the first argument of QipView.onUpdateResult.
                    QipMediaUploadListener qipMediaUploadListener = new QipMediaUploadListener(qipActivity2, i5, qaTag);
                    new MediaValidator().upload(qipActivity2, selectedMedia, qipMediaUploadListener, "");
                    break;
                }
                break;
        }
    }

    /**
     * The two constructors differ by parameter order: this (View, int, int) one sets mode 0.
     */
    public QipClickListener(QIPActivity qipActivity, View inflateView, int i, int i2) {
        kind = 0;
        this.activity = qipActivity;
        this.payload = inflateView;
        this.requestCode = i;
        this.index = i2;
    }

    /**
     * Mode 1: payload holds the QA tag String sent as the element of the update.
     */
    public QipClickListener(QIPActivity qipActivity, int i, int i2, String str) {
        kind = 1;
        this.activity = qipActivity;
        this.requestCode = i;
        this.index = i2;
        this.payload = str;
    }
}
