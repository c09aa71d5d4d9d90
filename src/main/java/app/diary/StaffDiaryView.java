package app.diary;

import java.util.List;

import app.mvp.base.MvpView;
import au.com.dortelio.entity.DiaryEntity;

/** The staff diary screen as its presenter sees it. */
public interface StaffDiaryView extends MvpView {
    void updateDiaryList(List<DiaryEntity> datas);

    void openAddDiary();

    /** Shows count on the tasks tab (hidden when 0); isClear drops the badge before a reload. */
    void updateTaskBadge(boolean isClear, int count);
}
