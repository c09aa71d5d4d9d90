/*
 * Shows one diary page as a refreshable list and acts on its entries. updateDiaries sets the
 * page's entries, showItems narrows what is shown, and syncCalendar copies the shown entries into
 * the device calendar, also running again after a calendar permission grant. Tapping an open task
 * can run completeTask, which posts the change and then asks StaffDiaryActivity to refresh.
 */
package app.diary;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.google.gson.JsonObject;

import api.ApiClient;
import au.com.dortelio.entity.BaseEntity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.ImageLoader;
import utils.SessionStore;

import app.base.BaseFragment;
import app.board.RefreshListener;
import app.preview.ClickDispatcher;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity;
import ids.ViewIds;
import listener.ItemClickListener;

/**
 * One page of the staff diary (argument BUNDLE_DIARY_PAGE): page 0 lists the diary events and can
 * copy them to the device calendar, page 1 lists the tasks. syncItems holds the entries shown.
 */
public class CalendarSyncFragment extends BaseFragment implements ItemClickListener {
    public static final String BUNDLE_DIARY_PAGE = "BUNDLE_DIARY_PAGE";

    public List<DiaryEntity> syncItems = new ArrayList<>();
    /**
     * Starts as the same list object as syncItems and differs only after showItems; syncCalendar
     * reads this list, so a filter that is shown also limits what gets synced.
     */
    private List<DiaryEntity> shownItems = syncItems;
    public DiaryAdapter adapter;

    public int getPage() {
        return getArguments() != null ? getArguments().getInt(BUNDLE_DIARY_PAGE, 0) : 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_staff_diary;
    }

    @Override
    public void setupToolbarListeners() {
        // The pages sit under the diary screen's toolbar and have none of their own.
    }

    @Override
    public void onInitViews() {
        // A fresh adapter is made each time the views are built, so it is filled again from
        // syncItems below rather than keeping its old rows.
        adapter = new DiaryAdapter(getBaseActivity(), this);
        // On the tasks page a tap on an open task's title reaches onItemClick.
        adapter.multiSelect = getPage() == 1;
        RecyclerView list = (RecyclerView) findCachedViewById(ViewIds.staff_diary_rv);
        list.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        list.setAdapter(adapter);
        ((SwipeRefreshLayout) findCachedViewById(ViewIds.staff_diary_rl)).setOnRefreshListener(new RefreshListener(this));
        View sync = findCachedViewById(ViewIds.staff_diary_btn_sync);
        // The sync button is shown only on page 0; on the tasks page it is removed from the
        // layout.
        sync.setVisibility(getPage() == 0 ? View.VISIBLE : View.GONE);
        sync.setOnClickListener(new ClickDispatcher(this));
        // Rebuilding the views drops any filter set by showItems and shows the whole page again.
        shownItems = syncItems;
        adapter.setItems(syncItems);
        // A page made after the diary arrived takes it from the screen.
        if (syncItems.isEmpty() && getBaseActivity() instanceof StaffDiaryActivity) {
            updateDiaries(((StaffDiaryActivity) getBaseActivity()).diaries);
        }
    }

    public View findCachedViewById(int id) {
        return findViewCached(id);
    }

    /** Keeps this page's entries: diary events on page 0, tasks on page 1. */
    public void updateDiaries(List<DiaryEntity> diaries) {
        ArrayList<DiaryEntity> items = new ArrayList<>();
        if (diaries != null) {
            for (DiaryEntity diary : diaries) {
                // An entry is kept when isDiary equals being page 0: on page 1 a task gives false
                // == false and stays, while on page 0 it gives false == true and is dropped.
                if (diary.isDiary() == (getPage() == 0)) {
                    items.add(diary);
                }
            }
        }
        // Both lists are replaced by the new one, so a filter shown earlier is dropped; a null
        // argument leaves the page empty.
        syncItems = items;
        shownItems = items;
        // Before onInitViews there is no adapter yet; the list is kept and set on the adapter when
        // the views are built.
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    /** Shows the given entries (a filter of syncItems) without changing syncItems. */
    public void showItems(List<DiaryEntity> items) {
        shownItems = items;
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    /**
     * Adds the shown diary events to the device's first calendar as all-day events (on their
     * yyyy-MM-dd date, else today).
     */
    public void syncCalendar() {
        long calendarId = -1;
        // Without the calendar permission the query throws SecurityException; that, a null cursor
        // or an empty table all end with the error message below and nothing inserted.
        try (Cursor cursor = getBaseActivity().getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
        } catch (SecurityException e) {
            calendarId = -1;
        }
        if (calendarId < 0) {
            showMessageRes(R.string.something_went_wrong);
            return;
        }
        // A yyyy-MM-dd date parsed in UTC gives that day's UTC midnight, which the Calendar
        // provider requires, together with a UTC time zone, for all-day events.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (DiaryEntity diary : shownItems) {
            Date day;
            try {
                day = diary.getExcursionDate() != null ? format.parse(diary.getExcursionDate()) : null;
            } catch (ParseException e) {
                day = null;
            }
            // Integer division floors the current time to UTC midnight: 90000000 ms becomes 1 ×
            // 86400000 = 86400000.
            long start = day != null ? day.getTime() : System.currentTimeMillis() / 86400000L * 86400000L;
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, diary.getTitle());
            values.put(CalendarContract.Events.DESCRIPTION, diary.getDescription());
            values.put(CalendarContract.Events.DTSTART, start);
            values.put(CalendarContract.Events.DTEND, start + 86400000L);
            values.put(CalendarContract.Events.ALL_DAY, 1);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
            getBaseActivity().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        }
        showMessageRes(R.string.add_events_to_calendar);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Result 0 is PackageManager.PERMISSION_GRANTED; the first result, for request code 1, is
        // checked, and the sync then runs again.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == 0) {
            syncCalendar();
        }
    }

    /**
     * Shows the tapped entry (title, date, description); an open task is offered to be marked
     * completed.
     */
    @Override
    public void onItemClick(Object item, View view, int position) {
        DiaryEntity diary = (DiaryEntity) item;
        String date = diary.getExcursionDate() != null ? diary.getExcursionDate() : "";
        String description = diary.getDescription() != null ? diary.getDescription() : "";
        // Trimming drops the line break when the date or the description is empty; with neither,
        // the message is empty.
        String message = (date + "\n" + description).trim();
        // isDiary or isTaskCompleted picks the plain dialog with only OK and no listener.
        if (diary.isDiary() || diary.isTaskCompleted()) {
            ImageLoader.showDialog(getBaseActivity(), diary.getTitle(), message, getString(R.string.ok), null, null, null, false);
            return;
        }
        ImageLoader.showDialog(getBaseActivity(), diary.getTitle(), message, getString(R.string.completed),
                getString(R.string.cancel), (dialog, which) -> completeTask(diary), null, false);
    }

    /** Stores the task as completed, then reloads the diary. */
    public void completeTask(DiaryEntity diary) {
        // The request body is {"diary": {Token, CentreId, Id, TaskCompleted: true}}, built from
        // the session and the entry's id.
        JsonObject inner = new JsonObject();
        inner.addProperty("Token", SessionStore.getToken());
        inner.addProperty("CentreId", SessionStore.getCentreId());
        inner.addProperty("Id", diary.getId());
        inner.addProperty("TaskCompleted", true);
        JsonObject body = new JsonObject();
        body.add("diary", inner);
        showLoading();
        new ApiClient().service.updateStaffDiary(body).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                // The reply can arrive after the page is detached; then nothing is touched,
                // including the loading indicator.
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                // An empty body counts as failure; otherwise the host, which must be a
                // StaffDiaryActivity for this cast, is asked to refreshData.
                if (response.body() == null) {
                    showMessageRes(R.string.something_went_wrong);
                    return;
                }
                ((StaffDiaryActivity) getBaseActivity()).refreshData();
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                if (isAdded()) {
                    hideLoading();
                    showMessageRes(R.string.something_went_wrong);
                }
            }
        });
    }
}
