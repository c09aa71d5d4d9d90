package app.diary;

import java.util.List;

import au.com.dortelio.entity.DiaryEntity;
import io.reactivex.functions.Consumer;

/** Receives a filtered list (type 1: staff diary entries) and shows it on its diary page. */
public final class DiaryPageUpdater implements Consumer<List<DiaryEntity>> {
    public final CalendarSyncFragment page;
    public final int type;

    public DiaryPageUpdater(CalendarSyncFragment page, int type) {
        this.page = page;
        this.type = type;
    }

    @Override
    public void accept(List<DiaryEntity> items) {
        if (page.isAdded()) {
            page.showItems(items);
        }
    }
}
