package app.callbacks2;

import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import io.reactivex.functions.Predicate;

/**
 * Keeps the entries that match the chosen filter-menu item. type 1: staff diary entries, by the
 * task_filter / diary_filter menus; any "all" item (or an unknown id) keeps every entry.
 */
public final class ItemIdRequest implements Predicate<Object> {
    public final int itemId;
    public final int type;

    public ItemIdRequest(int itemId, int type) {
        this.itemId = itemId;
        this.type = type;
    }

    @Override
    public boolean test(Object item) {
        if (type != 1 || !(item instanceof DiaryEntity)) {
            return true;
        }
        DiaryEntity diary = (DiaryEntity) item;
        if (itemId == R.id.task_filter_completed) {
            return diary.isTaskCompleted();
        }
        if (itemId == R.id.task_filter_not_completed) {
            return !diary.isTaskCompleted();
        }
        return true;
    }
}
