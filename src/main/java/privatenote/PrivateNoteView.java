package privatenote;

import java.util.List;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.ReportEntity;

/** A child's private notes list as its presenter sees it. */
public interface PrivateNoteView extends MvpView {
    void showNotes(List<ReportEntity> notes);
}
