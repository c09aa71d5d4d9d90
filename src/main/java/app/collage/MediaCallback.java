/*
 * Retrofit callback for a MediaPresenter's media request. Each outcome goes to the presenter's
 * current view through showMediaList, with null meaning failure, and is dropped when no view is
 * attached.
 */
package app.collage;

import java.util.ArrayList;
import java.util.List;

import au.com.dortelio.entity.MediaEntity;
import retrofit2.Call;
import retrofit2.Response;

public final class MediaCallback extends app.api.BaseCallback<List<MediaEntity>> {
    public final boolean isRefresh;
    public final MediaPresenter parent;

    public MediaCallback(MediaPresenter mediaPresenter, boolean z) {
        this.parent = mediaPresenter;
        this.isRefresh = z;

    }

    @Override
    public void onFailure(Call<List<MediaEntity>> apiCall, Throwable th) {
        super.onFailure(apiCall, th);
        MediaView2 mediaView2 = this.parent.view;
        if (mediaView2 != null) {
            mediaView2.showMediaList(null, this.isRefresh);
        }
    }

    @Override
    public void onResponse(Call<List<MediaEntity>> apiCall, Response<List<MediaEntity>> apiResponse) {
        MediaView2 mediaView2 = this.parent.view;
        if (mediaView2 != null) {
            // isRefresh is passed through unchanged. Retrofit gives a null body for an
            // unsuccessful HTTP response.
            mediaView2.showMediaList((ArrayList) apiResponse.body(), this.isRefresh);
        }
    }
}
