/*
 * Builds four stacked labels in code. setDayAvailability derives their text, the cell's enabled
 * state and its dimming from one DayAvailabilityEntity, which is kept for getDayAvailability.
 * setSelected only changes the background.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.dortelio.entity.DayAvailabilityEntity;

/**
 * One day cell of the casual-booking week: weekday, date, and the fee and room when a place is
 * free. A past day or a full day is disabled; a full (not past) day offers the wait-list control,
 * whose listener is set with setOnNotificationClick. A selected cell is highlighted.
 */
public class DayAvailabilityView extends LinearLayout {
    private DayAvailabilityEntity dayAvailability;
    private final TextView dayView;
    private final TextView dateView;
    private final TextView infoView;
    private final TextView notificationView;

    public DayAvailabilityView(Context context) {
        this(context, null);
    }

    public DayAvailabilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Zero width with weight 1 lets several cells in a horizontal row share its width equally.
        setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        dayView = addText(context);
        dateView = addText(context);
        infoView = addText(context);
        // The order of these calls fixes the labels' top-to-bottom order.
        notificationView = addText(context);
        notificationView.setText("Wait list");
        notificationView.setVisibility(GONE);
    }

    private TextView addText(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        addView(tv);
        return tv;
    }

    public DayAvailabilityEntity getDayAvailability() {
        return dayAvailability;
    }

    public void setDayAvailability(DayAvailabilityEntity entity) {
        this.dayAvailability = entity;
        dayView.setText(entity.getDay());
        String date = entity.getAttendanceDate();
        // Characters 8 and 9 are the day of a yyyy-MM-dd string; shorter strings are shown whole,
        // and null shows nothing.
        dateView.setText(date != null && date.length() >= 10 ? date.substring(8, 10) : date);
        boolean past = entity.isPassDay();
        // Vacancy of zero or less on a non-past day counts as full.
        boolean free = !past && entity.getVacancy() > 0;
        if (free) {
            String room = entity.getRoomName();
            Object fee = entity.getFee();
            // A fee of 95 with room R gives "$95", a line break, then "R"; with neither value the
            // label is empty.
            infoView.setText((fee != null ? "$" + fee : "") + (room != null ? "\n" + room : ""));
        } else {
            infoView.setText(past ? "" : "Full");
        }
        // The wait-list label shows only on a full day that is not past.
        notificationView.setVisibility(!past && !free ? VISIBLE : GONE);
        // Enabling the cell does not change its children's enabled state.
        setEnabled(free);
        // Only past days are dimmed; full future days stay opaque.
        setAlpha(past ? 0.4f : 1f);
    }

    public void setOnNotificationClick(View.OnClickListener listener) {
        notificationView.setOnClickListener(listener);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Each call sets the background again, so deselecting always clears the highlight.
        setBackgroundColor(selected ? Color.parseColor("#3300897B") : Color.TRANSPARENT);
    }
}
