/*
 * Listener for upload results. A null bundle only hides the loading. Otherwise the uploaded media
 * URL from the bundle goes to showMessage, which receives null if the key is absent. resultCode is
 * not consulted.
 */
package app.clicks;

import android.os.Bundle;

import upload.UploadResultReceiver;

public final class UploadResultListener implements UploadResultReceiver.Listener {
    public final AttendancePresenter presenter;

    @Override
    public void onReceiveResult(int resultCode, Bundle bundle) {
        DataView dataView;
        if (bundle == null) {
            dataView = this.presenter.view;
            if (dataView != null) {
                dataView.hideLoading();
                return;
            }
            return;
        }

        String url = bundle.getString("intent_upload_service_media_url");
        dataView = this.presenter.view;
        if (dataView != null) {
            dataView.showMessage(url);
        }
    }

    public UploadResultListener(AttendancePresenter presenter) {
        this.presenter = presenter;
    }
}
