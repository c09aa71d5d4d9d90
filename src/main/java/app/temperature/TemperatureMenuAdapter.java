/*
 * An ArrayAdapter over SettingEntity that shows each setting by its name rather than by its
 * toString text.
 */
package app.temperature;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import au.com.dortelio.entity.SettingEntity;

/** The bottle-temperature choices of a report row, one a line (each setting's name). */
public final class TemperatureMenuAdapter extends ArrayAdapter<SettingEntity> {
    /**
     * simple_list_item_1 has a single TextView as its root, and the cast in getView relies on
     * that.
     */
    public TemperatureMenuAdapter(Context context, List<SettingEntity> temperatures) {
        super(context, android.R.layout.simple_list_item_1, temperatures);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The base class first fills the row with toString; that text is then replaced with the
        // name, or with an empty string for a null item.
        TextView view = (TextView) super.getView(position, convertView, parent);
        SettingEntity temperature = getItem(position);
        view.setText(temperature == null ? "" : temperature.getName());
        return view;
    }
}
