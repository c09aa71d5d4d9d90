// Stand-in for com.prolificinteractive:material-calendarview 2.x (JitPack only): keeps the state and
// the selected days the app sets and reads; it draws no month grid.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.threeten.bp.DayOfWeek;

import java.util.ArrayList;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {
    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_MULTIPLE = 2;
    public static final int SELECTION_MODE_RANGE = 3;

    private final List<CalendarDay> selected = new ArrayList<>();
    private int selectionMode = SELECTION_MODE_SINGLE;
    private State state = new State(new StateBuilder());

    public MaterialCalendarView(Context context) {
        super(context);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public State state() {
        return state;
    }

    public StateBuilder newState() {
        return new StateBuilder();
    }

    /**
     * Only a switch to none changes the selection here. The real view keeps just the last selected
     * day on a switch to single, clears the selection on a switch to range and treats an unknown
     * mode as none. This stub keeps every selected day and stores any value given.
     */
    public void setSelectionMode(int mode) {
        selectionMode = mode;
        if (mode == SELECTION_MODE_NONE) {
            selected.clear();
        }
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setDateSelected(CalendarDay day, boolean select) {
        if (day == null) {
            return;
        }
        if (!select) {
            selected.remove(day);
            return;
        }
        if (state.minDate != null && day.isBefore(state.minDate)) {
            return;
        }
        if (state.maxDate != null && day.isAfter(state.maxDate)) {
            return;
        }
        if (selectionMode == SELECTION_MODE_NONE) {
            return;
        }
        if (selectionMode == SELECTION_MODE_SINGLE) {
            selected.clear();
        }
        if (!selected.contains(day)) {
            selected.add(day);
        }
    }

    public void clearSelection() {
        selected.clear();
    }

    public List<CalendarDay> getSelectedDates() {
        return new ArrayList<>(selected);
    }

    public CalendarDay getSelectedDate() {
        return selected.isEmpty() ? null : selected.get(selected.size() - 1);
    }

    public final class State {
        public final CalendarMode calendarMode;
        public final DayOfWeek firstDayOfWeek;
        public final CalendarDay minDate;
        public final CalendarDay maxDate;

        State(StateBuilder builder) {
            calendarMode = builder.calendarMode;
            firstDayOfWeek = builder.firstDayOfWeek;
            minDate = builder.minDate;
            maxDate = builder.maxDate;
        }

        public StateBuilder edit() {
            StateBuilder builder = new StateBuilder();
            builder.calendarMode = calendarMode;
            builder.firstDayOfWeek = firstDayOfWeek;
            builder.minDate = minDate;
            builder.maxDate = maxDate;
            return builder;
        }
    }

    public final class StateBuilder {
        CalendarMode calendarMode = CalendarMode.MONTHS;
        DayOfWeek firstDayOfWeek = DayOfWeek.SUNDAY;
        CalendarDay minDate;
        CalendarDay maxDate;

        public StateBuilder setFirstDayOfWeek(DayOfWeek day) {
            firstDayOfWeek = day;
            return this;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            minDate = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            maxDate = day;
            return this;
        }

        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            calendarMode = mode;
            return this;
        }

        public void commit() {
            state = new State(this);
        }
    }
}
