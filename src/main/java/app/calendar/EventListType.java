/*
 * Gson type token that captures List<? extends CalendarEntity>, so a JSON array can be read into
 * calendar entities despite erasure.
 */
package app.calendar;

import au.com.dortelio.entity.CalendarEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class EventListType extends TypeToken<List<? extends CalendarEntity>> {
}
