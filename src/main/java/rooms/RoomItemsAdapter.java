/*
 * ListView-style adapter that shows each setting entity's name in the platform's one-line text
 * row.
 */
package rooms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.dortelio.entity.SettingEntity;

import java.util.List;

/** Rows of the roster filter popup: one name a row; getItem gives the SettingEntity. */
public final class RoomItemsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list is kept by reference, not copied, so changes to it reach the rows once the
     * adapter is notified.
     */
    private final List<SettingEntity> items;

    public RoomItemsAdapter(Context context, List<SettingEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text is reset.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(items.get(position).getName());
        return view;
    }
}
