package app.options;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import app.base.BaseFragment;

/**
 * "Gallery" in the image-options dialog: closes the dialog and opens the system picker for one
 * image; the fragment gets it back under request code 102.
 */
public final class GalleryOptionClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final BaseFragment fragment;

    public GalleryOptionClickListener(AlertDialog dialog, BaseFragment fragment) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, 102);
    }
}
