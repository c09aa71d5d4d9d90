package app.callbacks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.YoutubeFeed;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.staffcommunications.diaryadd.AddStaffDiaryActivity;
import au.com.dortelio.ui.timelinepdf.TimelinePdfViewActivity;
import au.com.dortelio.ui.view.GridLayoutManagerWrapper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.wdullaer.materialdatetimepicker.date.DayPickerView;

import ha.r_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import ql.h0_2;

import y9.s_2;

import calendar.CalendarExportObserver;
import ids.ViewIds;
import items.ItemListPresenter;
import items.ItemListView;
import json.JsonArrayHandler;
import listing.ListingPresenter;
import listing.ListingView;
import app.mvp.base.MvpView;
import photos.PhotoPresenter;
import photos.PhotoView;
import qip.QipPresenter;
import qip.QipView;
import roster.RosterPresenter;
import app.roster.ui.RosterView;
import setting.SettingPresenter;
import setting.SettingView;
import sleep.SleepComparator;
import sleep.SleepPresenter;
import sleep.SleepView;
import submit.SubmitPresenter;
import submit.SubmitView;
import youtube.YoutubePresenter;
import youtube.YoutubeView;

/**
 * One object serves several unrelated callback interfaces. Each constructor pins `type` to the
 * kind of `target` it was given, and every method casts `target` back on that assumption. A
 * dispatcher must therefore only be invoked through the interface that matches its constructor.
 */
public final class ObserverDispatcher implements gk.d_2, ia.b_2.a_2, r_2.b_2, qa.a_2.d_2, dc.j_2.b_2.a_2, xg.a_2.a_3, nj.a_2.b_2 {
    /**
     * Fixed at construction. a() handles 0–15 and treats every other value as an MvpView, while
     * apply_2() handles 17, 20 and treats every other value as a Map.
     */
    public final int type;
    public final Object target;

    public ObserverDispatcher(SQLiteDatabase target) {
        type = 19;
        this.target = target;
    }

    public ObserverDispatcher(RosterActivity target) {
        type = 6;
        this.target = target;
    }

    public ObserverDispatcher(AddStaffDiaryActivity target) {
        type = 10;
        this.target = target;
    }

    public ObserverDispatcher(TimelinePdfViewActivity target) {
        type = 15;
        this.target = target;
    }

    public ObserverDispatcher(bg.b_2 target) {
        type = 24;
        this.target = target;
    }

    public ObserverDispatcher(DayPickerView target) {
        type = 25;
        this.target = target;
    }

    public ObserverDispatcher(dc.j_2 target) {
        type = 23;
        this.target = target;
    }

    public ObserverDispatcher(SubmitPresenter target) {
        type = 11;
        this.target = target;
    }

    public ObserverDispatcher(PhotoPresenter target) {
        type = 12;
        this.target = target;
    }

    public ObserverDispatcher(ga.f_2 target) {
        type = 18;
        this.target = target;
    }

    public ObserverDispatcher(ListingPresenter target) {
        type = 13;
        this.target = target;
    }

    public ObserverDispatcher(r_2 target) {
        type = 20;
        this.target = target;
    }

    public ObserverDispatcher(Map target) {
        type = 21;
        this.target = target;
    }

    public ObserverDispatcher(AttendancePresenter target) {
        type = 0;
        this.target = target;
    }

    public ObserverDispatcher(JsonArrayHandler target) {
        type = 1;
        this.target = target;
    }

    public ObserverDispatcher(SettingPresenter target) {
        type = 2;
        this.target = target;
    }

    public ObserverDispatcher(QipPresenter target) {
        type = 14;
        this.target = target;
    }

    public ObserverDispatcher(ItemListPresenter target) {
        type = 3;
        this.target = target;
    }

    public ObserverDispatcher(qa.r_2 target) {
        type = 22;
        this.target = target;
    }

    public ObserverDispatcher(reports.ReportPresenter target) {
        type = 4;
        this.target = target;
    }

    public ObserverDispatcher(report.ReportPresenter target) {
        type = 5;
        this.target = target;
    }

    public ObserverDispatcher(MvpView target) {
        type = 16;
        this.target = target;
    }

    public ObserverDispatcher(RosterPresenter target) {
        type = 7;
        this.target = target;
    }

    public ObserverDispatcher(YoutubePresenter target) {
        type = 8;
        this.target = target;
    }

    public ObserverDispatcher(x9.b_2 target) {
        type = 17;
        this.target = target;
    }

    public ObserverDispatcher(SleepPresenter target) {
        type = 9;
        this.target = target;
    }

    /**
     * The runtime type of `input` depends on `type`: a Throwable, list, Boolean, entity or
     * response body. A mismatch fails with ClassCastException.
     */
    @Override
    public void a(Object input) {
        switch (this.type) {
            case 0:
                AttendancePresenter attendancePresenter = (AttendancePresenter) this.target;
                // Error branch: the error itself is not inspected, it only resets the screen.
                Throwable attendanceError = (Throwable) input;
                AttendanceView attendanceView = (AttendanceView) attendancePresenter.view;
                // The view is re-read and null-checked before each call, because a detached
                // presenter has no view. Both steps are then skipped without error.
                if (attendanceView != null) {
                    // Clearing with null comes before hideLoading, so the screen never shows stale
                    // data after the spinner goes away.
                    attendanceView.setAttendances(null);
                }
                MvpView attendanceLoadingView = (AttendanceView) attendancePresenter.view;
                if (attendanceLoadingView != null) {
                    attendanceLoadingView.hideLoading();
                    return;
                }
                return;
            case 1:
                JsonArrayHandler jsonArrayHandler = (JsonArrayHandler) this.target;
                JsonArray jsonArray = (JsonArray) input;
                jsonArrayHandler.handleJsonArray(jsonArray, false);
                return;
            case 2:
                SettingPresenter settingPresenter = (SettingPresenter) this.target;
                SettingEntity settingEntity = (SettingEntity) input;
                SettingView settingView = (SettingView) settingPresenter.view;
                if (settingView != null) {
                    settingView.setUnreadMessage(settingEntity.getUnreadMessage());
                    return;
                }
                return;
            case 3:
                ItemListPresenter itemListPresenter = (ItemListPresenter) this.target;
                List itemList = (List) input;
                ItemListView itemListView = (ItemListView) itemListPresenter.view;
                if (itemListView != null) {
                    itemListView.showItems(itemList);
                    return;
                }
                return;
            case 4:
                reports.ReportPresenter reportListPresenter = (reports.ReportPresenter) this.target;
                Iterable attendances = (List) input;
                ArrayList attendingList = new ArrayList<>();
                // Only attending entries are passed on. An input with no attending entries still
                // calls setReports with an empty list.
                for (Object attendance : attendances) {
                    if (((ReportEntity) attendance).isAttending()) {
                        attendingList.add(attendance);
                    }
                }
                reports.ReportView reportListView = (reports.ReportView) reportListPresenter.view;
                if (reportListView != null) {
                    reportListView.setReports(attendingList);
                    return;
                }
                return;
            case 5:
                report.ReportPresenter reportPresenter = (report.ReportPresenter) this.target;
                Iterable attendances2 = (List) input;
                ArrayList attendingList2 = new ArrayList<>();
                for (Object attendance2 : attendances2) {
                    if (((ReportEntity) attendance2).isAttending()) {
                        attendingList2.add(attendance2);
                    }
                }
                report.ReportView reportView = (report.ReportView) reportPresenter.view;
                if (reportView != null) {
                    reportView.setReports(attendingList2);
                    return;
                }
                return;
            case 6:
                RosterActivity rosterActivity = (RosterActivity) this.target;
                Boolean granted = (Boolean) input;
                int initialPosition = RosterActivity.INITIAL_POSITION;
                // When permission is refused, nothing is exported and the call returns silently.
                if (granted.booleanValue()) {
                    RosterPresenter rosterPresenter = rosterActivity.getPresenter();
                    List<RosterEntity> rosterList = rosterActivity.rosters;
                    String string = rosterActivity.getString(R.string.my_shift);
                    // Only rosters matching the "my shift" label are exported.
                    List shifts = RosterPresenter.filterRosters(rosterPresenter, rosterList, true, string, null, 8);
                    ArrayList calendarEntities = new ArrayList<>();
                    Iterator iterator = ((ArrayList) shifts).iterator();
                    while (iterator.hasNext()) {
                        for (Object child : ((RosterEntity) iterator.next()).getChildList()) {
                            // Every child of a filtered roster is assumed to be a HomePopupEntity.
                            // Any other child type throws here.
                            HomePopupEntity homePopupEntity = (HomePopupEntity) ((BaseEntity) child);
                            CalendarEntity calendarEntity = new CalendarEntity();
                            calendarEntity.setTitle(homePopupEntity.getRoomName());
                            calendarEntity.setDescription(homePopupEntity.getShift());
                            calendarEntity.setStartDate(homePopupEntity.getStartDate());
                            calendarEntity.setEndDate(homePopupEntity.getEndDate());
                            calendarEntities.add(calendarEntity);
                        }
                    }
                    // Each child becomes one calendar entry. For example, 2 shifts with 3 children
                    // each give 6 entries. The export is chained through the shown scheduler calls
                    // and finishes in CalendarExportObserver.
                    new lk.i_2<>(calendarEntities).o(sk.a_2.b).l(ck.b_2.a()).d(new CalendarExportObserver(-1, rosterActivity));
                    return;
                }
                return;
            case 7:
                RosterPresenter messagePresenter = (RosterPresenter) this.target;
                String message = (String) input;
                RosterView rosterView = (RosterView) messagePresenter.view;
                if (rosterView != null) {
                    rosterView.showMessage(message);
                    return;
                }
                return;
            case 8:
                YoutubePresenter youtubePresenter = (YoutubePresenter) this.target;
                h0_2 responseBody = (h0_2) input;
                ak.b_2.b_3 builder = new ak.b_2.b_3(responseBody.g());
                ak.b_2 converted = new ak.b_2(builder, null);
                YoutubeFeed youtubeFeed = new Gson().fromJson(converted.toString(), YoutubeFeed.class);
                YoutubeView youtubeView = (YoutubeView) youtubePresenter.view;
                if (youtubeView != null) {
                    YoutubeFeed feed = youtubeFeed.getFeed();
                    // A response without a feed object reaches the view as null, not as an empty
                    // list.
                    youtubeView.showVideos(feed != null ? feed.getEntry() : null);
                }
                // hideLoading runs whether or not the videos could be shown.
                MvpView youtubeLoadingView = (YoutubeView) youtubePresenter.view;
                if (youtubeLoadingView != null) {
                    youtubeLoadingView.hideLoading();
                    return;
                }
                return;
            case 9:
                SleepPresenter sleepPresenter = (SleepPresenter) this.target;
                List childReports = (List) input;
                ArrayList<ReportEntity> sleepReports = new ArrayList<>();
                // Builds one flat list: a header row per child, followed by that child's sleep
                // rows. Example: child A with 2 sleeps and child B with none gives [header A, A1,
                // A2, header B]. Null or empty input yields an empty list, which is still shown.
                if (childReports != null && !childReports.isEmpty()) {
                    for (ReportEntity reportEntity : (List<ReportEntity>) childReports) {
                        ReportEntity headerEntity = new ReportEntity();
                        headerEntity.setChild(reportEntity.getChild());
                        headerEntity.setChildId(reportEntity.getChildId());
                        // Header rows carry only the child and child id, with no sleep data.
                        headerEntity.setHeader(true);
                        sleepReports.add(headerEntity);
                        Collection sleep = reportEntity.getSleep();
                        if (!(sleep == null || sleep.isEmpty())) {
                            List sleepList = reportEntity.getSleep();
                            // Sorting is skipped for 0 or 1 entries, where the order cannot
                            // change.
                            if (sleepList.size() > 1) {
                                wk.f_2.q(sleepList, new SleepComparator<>());
                            }
                            for (Object sleepItem : reportEntity.getSleep()) {
                                ReportEntity sleepEntity = (ReportEntity) sleepItem;
                                // The sleep entries are changed in place: they receive the
                                // parent's attendance date and child id so each row stands alone
                                // in the flat list.
                                sleepEntity.setAttendanceDate(reportEntity.getAttendanceDate());
                                sleepEntity.setChildId(reportEntity.getChildId());
                                sleepReports.add(sleepEntity);
                            }
                        }
                    }
                }
                SleepView sleepView = (SleepView) sleepPresenter.view;
                if (sleepView != null) {
                    sleepView.showSleepReports(sleepReports);
                }
                MvpView sleepLoadingView = (SleepView) sleepPresenter.view;
                if (sleepLoadingView != null) {
                    sleepLoadingView.hideLoading();
                    return;
                }
                return;
            case 10:
                AddStaffDiaryActivity addStaffDiaryActivity = (AddStaffDiaryActivity) this.target;
                vk.k_2 unit = (vk.k_2) input;
                int diaryScreenId = AddStaffDiaryActivity.SCREEN_ID;
                int dimension = (int) addStaffDiaryActivity.getResources().getDimension(R.dimen.item_refection_member);
                int staffListId = ViewIds.staff_diary_add_rv_staff;
                // Column count is list width divided by the item dimension, rounded down. Example:
                // 1080 px / 270 px gives 4 columns.
                int spanCount = ((RecyclerView) addStaffDiaryActivity.findCachedViewById(staffListId)).getWidth() / dimension;
                GridLayoutManagerWrapper gridLayoutManagerWrapper = new GridLayoutManagerWrapper(addStaffDiaryActivity, spanCount);
                ((RecyclerView) addStaffDiaryActivity.findCachedViewById(staffListId)).setLayoutManager(gridLayoutManagerWrapper);
                ((RecyclerView) addStaffDiaryActivity.findCachedViewById(staffListId)).setAdapter(addStaffDiaryActivity.staffAdapter);
                ((RecyclerView) addStaffDiaryActivity.findCachedViewById(staffListId)).setVisibility(8);
                return;
            case 11:
                SubmitPresenter submitPresenter = (SubmitPresenter) this.target;
                Throwable submitError = (Throwable) input;
                MvpView submitLoadingView = (SubmitView) submitPresenter.view;
                if (submitLoadingView != null) {
                    // Loading is hidden before the false result is reported, so the view can react
                    // without the spinner still showing.
                    submitLoadingView.hideLoading();
                }
                SubmitView submitView = (SubmitView) submitPresenter.view;
                if (submitView != null) {
                    submitView.onSubmitResult(false);
                    return;
                }
                return;
            case 12:
                PhotoPresenter photoPresenter = (PhotoPresenter) this.target;
                List photos = (List) input;
                PhotoView photoView = (PhotoView) photoPresenter.view;
                if (photoView != null) {
                    photoView.showPhotos(photos);
                }
                MvpView photoLoadingView = (PhotoView) photoPresenter.view;
                if (photoLoadingView != null) {
                    photoLoadingView.hideLoading();
                    return;
                }
                return;
            case 13:
                ListingPresenter listingPresenter = (ListingPresenter) this.target;
                Throwable listingError = (Throwable) input;
                MvpView listingLoadingView = (ListingView) listingPresenter.view;
                if (listingLoadingView != null) {
                    listingLoadingView.hideLoading();
                    return;
                }
                return;
            case 14:
                QipPresenter qipPresenter = (QipPresenter) this.target;
                Throwable qipError = (Throwable) input;
                MvpView qipLoadingView = (QipView) qipPresenter.view;
                if (qipLoadingView != null) {
                    qipLoadingView.hideLoading();
                    return;
                }
                return;
            case 15:
                TimelinePdfViewActivity timelinePdfViewActivity = (TimelinePdfViewActivity) this.target;
                boolean saved = (Boolean) input;
                int pdfScreenId = TimelinePdfViewActivity.SCREEN_ID;
                timelinePdfViewActivity.hideLoading();
                // 1 is Toast.LENGTH_LONG. A failed save shows the booking_error text.
                Toast.makeText(timelinePdfViewActivity, timelinePdfViewActivity.getString(saved ? R.string.msg_media_is_saved : R.string.booking_error), 1).show();
                return;
            default:
                // Reached for type 16 and any type without its own branch. The target must be an
                // MvpView or null.
                MvpView mvpView = (MvpView) this.target;
                Throwable loadError = (Throwable) input;
                if (mvpView != null) {
                    mvpView.hideLoading();
                    return;
                }
                return;
        }
    }

    @Override
    public Object apply_2(Object input) {
        // Every Throwable raised below, checked ones included, leaves this method unchanged via
        // sneakyThrow.
        try {
            switch (this.type) {
                case 17:
                    x9.b_2 backend = (x9.b_2) this.target;
                    x9.b_2.a_2 request = (x9.b_2.a_2) input;
                    Objects.requireNonNull(backend);
                    ea.a_2.a("CctTransportBackend", "Making request to: %s", request.a);
                    HttpURLConnection connection = (HttpURLConnection) request.a.openConnection();
                    // Connect timeout is fixed at 30000 ms (30 s). The read timeout comes from the
                    // backend instance.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backend.g);
                    connection.setDoOutput(true);
                    // Redirects are not followed here. A 301, 302 or 307 is handed back to the
                    // caller together with the Location URL.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.1"));
                    // The body is gzip-compressed while it is written, matching this header.
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.c;
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    try (OutputStream outputStream = connection.getOutputStream();
                         OutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                        ((sg.d_2) backend.a).a(request.b, new BufferedWriter(new OutputStreamWriter(gzipOutputStream)));
                    } catch (ConnectException | UnknownHostException e) {
                        // Failures to reach the host become status 500 instead of an exception,
                        // and failures while encoding the body become 400.
                        ea.a_2.d("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new x9.b_2.b_3(500, null, 0L);
                    } catch (qg.c_2 | IOException e) {
                        ea.a_2.d("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new x9.b_2.b_3(400, null, 0L);
                    }
                    int responseCode = connection.getResponseCode();
                    ea.a_2.f("CctTransportBackend", "Status Code: " + responseCode);
                    ea.a_2.f("CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"));
                    ea.a_2.f("CctTransportBackend", "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
                    // Any status other than a redirect or 200 is returned without reading the
                    // body.
                    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                        if (responseCode != 200) {
                            return new x9.b_2.b_3(responseCode, null, 0L);
                        }
                        try (InputStream inputStream = connection.getInputStream();
                             InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                            // The third result value is taken from the parsed body. Every other
                            // path passes 0.
                            long nextRequestMillis = ((y9.m_2) s_2.a(new BufferedReader(new InputStreamReader(responseStream)))).a;
                            return new x9.b_2.b_3(responseCode, null, nextRequestMillis);
                        }
                    }
                    // Redirect: follow the Location header
                    String location = connection.getHeaderField("Location");
                    // Without a Location header, new URL(null) throws, and the outer catch
                    // rethrows that exception.
                    return new x9.b_2.b_3(responseCode, new URL(location), 0L);
                case 20:
                    r_2 eventStore = (r_2) this.target;
                    SQLiteDatabase database = (SQLiteDatabase) input;
                    w9.b_2 storeDefault = r_2.A;
                    Objects.requireNonNull(eventStore);
                    // All dropped-event rows are removed before the upload time is stamped. Both
                    // statements run on the caller's database and open no transaction of their
                    // own.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.w.a()).execute();
                    return null;
                default:
                    // Type 21: the Map is filled in place, grouping rows by the id in column 0.
                    Map eventsById = (Map) this.target;
                    Cursor cursor = (Cursor) input;
                    w9.b_2 mapStoreDefault = r_2.A;
                    // Reads the cursor to its end and leaves it open. Closing it is the caller's
                    // job.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        Set set = (Set) eventsById.get(id);
                        // The first row for an id creates that id's set. Later rows with the same
                        // id add to it.
                        if (set == null) {
                            set = new HashSet<>();
                            eventsById.put(id, set);
                        }
                        // Columns 1 and 2 must be present as strings in every row.
                        set.add(new r_2.c_2(cursor.getString(1), cursor.getString(2), null));
                    }
                    return null;
            }
        } catch (Throwable thrown) {
            // The return only satisfies the compiler, since sneakyThrow always throws.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void c(xg.b_2 provider) {
        bg.b_2 nativeComponent = (bg.b_2) this.target;
        Objects.requireNonNull(nativeComponent);
        // 3 is Log.DEBUG, so the message is logged only when debug logging is enabled for this
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // Stores the provider's component, replacing any earlier one.
        nativeComponent.b.set((bg.a_2) provider.get());
    }

    public void d(Display display) {
        dc.j_2 releaseHelper = (dc.j_2) this.target;
        Objects.requireNonNull(releaseHelper);
        long periodOffset;
        if (display != null) {
            // 80% of the display refresh period
            periodOffset = (releaseHelper.k = (long) (1E09 / display.getRefreshRate())) * 80L / 100L;
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // Without a display, both fields take Long.MIN_VALUE + 1 instead of a period.
            periodOffset = -9223372036854775807L;
            releaseHelper.k = -9223372036854775807L;
        }
        releaseHelper.l = periodOffset;
    }

    public Object e() {
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        w9.b_2 storeDefault = r_2.A;
        // The transaction is left open. The caller must mark it successful and end it.
        database.beginTransaction();
        return null;
    }

    @Override
    public Object g() {
        ((ga.f_2) this.target).i.a();
        return null;
    }

    @Override
    public long b(long value) {
        return ((qa.r_2) this.target).g(value);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
