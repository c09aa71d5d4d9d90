package app.popup;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import app.report.ReportAdapter;
import au.com.dortelio.entity.SettingEntity;

/**
 * A picked bottle temperature is written into the row's field (the first entry is the "select"
 * placeholder and writes nothing); the popup closes. The row's check button then saves it.
 */
public final class TemperatureItemClickListener implements AdapterView.OnItemClickListener {
    public final ReportAdapter adapter;
    public final ReportAdapter.ReportViewHolder holder;
    public final ListPopupWindow popup;

    public TemperatureItemClickListener(ReportAdapter adapter, ReportAdapter.ReportViewHolder holder, ListPopupWindow popup) {
        this.adapter = adapter;
        this.holder = holder;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            SettingEntity temperature = adapter.temperatures.get(position);
            holder.bottleEditText.setText(temperature.getName());
        }
        popup.dismiss();
    }
}
