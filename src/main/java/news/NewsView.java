package news;

import au.com.dortelio.entity.MediaEntity;

import app.mvp.base.MvpView;

import java.util.List;

/** A news screen (parent or staff news) as its presenter sees it. */
public interface NewsView extends MvpView {
    void showNews(List<MediaEntity> news);
}
