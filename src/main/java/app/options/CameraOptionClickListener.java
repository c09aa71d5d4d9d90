package app.options;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import app.base.BaseFragment;
import utils.MediaValidator;

/**
 * "Camera" in the image-options dialog: closes the dialog and opens the camera, which writes
 * "image.jpg" in the app's output folder; the fragment reads that file under request code 101.
 */
public final class CameraOptionClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final BaseFragment fragment;

    public CameraOptionClickListener(AlertDialog dialog, BaseFragment fragment) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        File folder = new MediaValidator().getOutputFile(false, fragment.getBaseActivity());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(folder == null ? null : folder.getPath(), "image.jpg")));
        fragment.startActivityForResult(intent, 101);
    }
}
