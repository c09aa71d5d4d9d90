package document;

import java.util.List;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.InfoEntity;

/** The child documents list as its presenter sees it. */
public interface ChildDocumentView extends MvpView {
    void showDocuments(List<InfoEntity> documents);
}
