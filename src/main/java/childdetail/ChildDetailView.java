package childdetail;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.InfoEntity;

/** The child profile screen as its presenter and upload callback see it. */
public interface ChildDetailView extends MvpView {
    void refreshHistory();

    void onInfoLoaded(InfoEntity infoEntity);

    void onChildDetailLoaded(ChildDetailEntity childDetailEntity);

    void onUploadResult(boolean isSuccess, String message, String uploadSign);
}
