/*
 * Drop-down adapter that shows one parent name per row and keeps the source SettingEntity list
 * alongside it.
 */
package adapter;

import android.content.Context;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import au.com.dortelio.entity.SettingEntity;

/** The rows of the injury report's parent drop-down: one line a parent name. */
public final class ParentItemClickListener extends ArrayAdapter<String> {
    public final List<SettingEntity> items;

    public ParentItemClickListener(Context context, List<SettingEntity> items) {
        super(context, android.R.layout.simple_list_item_1, names(items));
        this.items = items;
    }

    /**
     * Keeps the order of items, so the name at position i belongs to items.get(i); a picked
     * position indexes the same entry in items.
     */
    private static List<String> names(List<SettingEntity> items) {
        List<String> names = new ArrayList<>();
        for (SettingEntity item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
