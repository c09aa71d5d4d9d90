package app.collage;

import java.util.ArrayList;

import tm.b_2;
import tm.z_2;

/**
 * Results go to the presenter's current view and are dropped when no view is attached.
 */
public final class MediaCallback extends api.BaseCallback {
    public final boolean isRefresh;
    public final MediaPresenter parent;

    public MediaCallback(MediaPresenter mediaPresenter, boolean z) {
        this.parent = mediaPresenter;
        this.isRefresh = z;

    }

    @Override
    public void a(b_2 apiCall, Throwable th) {
        super.a(apiCall, th);
        MediaView2 mediaView2 = this.parent.view;
        if (mediaView2 != null) {
            // A failure reaches the view as a null list with the same refresh flag.
            mediaView2.showMediaList(null, this.isRefresh);
        }
    }

    @Override
    public void b(b_2 apiCall, z_2 apiResponse) {
        MediaView2 mediaView2 = this.parent.view;
        if (mediaView2 != null) {
            // The response body is cast unchecked to a list.
            mediaView2.showMediaList((ArrayList) apiResponse.b, this.isRefresh);
        }
    }
}
