// Stand-in for com.prolificinteractive:material-calendarview 2.x (JitPack only): the display modes.
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    MONTHS,
    WEEKS
}
