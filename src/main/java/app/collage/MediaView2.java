/*
 * Contract a MediaPresenter's view meets; showMediaList receives fetched lists, or null after a
 * failure.
 */
package app.collage;

import app.mvp.base.MvpView;

import au.com.dortelio.entity.MediaEntity;

import java.util.ArrayList;

public interface MediaView2 extends MvpView {
    void showError(boolean z, String str);

    void showMediaList(ArrayList<MediaEntity> arrayList, boolean z);
}
