/*
 * Serves as one RxJava Consumer that routes each emitted value to one of many screens or
 * presenters. Each constructor binds a target and sets a fixed type code. accept() switches on
 * that code, casts the target and the input to the types that branch expects, and updates the UI.
 * Presenter branches read the presenter's view field and skip the UI call when it is null.
 * Branches that take a Throwable only clear or hide the loading state and never inspect the error.
 * Because type and target are final and always set together, a dispatcher cannot switch branches
 * after construction.
 */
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

import util.EventAddSubscriber;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import fr.arnaudguyon.xmltojson.XmlToJson;
import kotlin.Unit;
import okhttp3.ResponseBody;
import ids.ViewIds;
import items.ItemListPresenter;
import items.ItemListView;
import json.JsonArrayHandler;
import listing.ListingPresenter;
import listing.ListingView;
import app.mvp.base.MvpView;
import photos.PhotoPresenter;
import photos.PhotoView;
import app.ui.qip.QipPresenter;
import app.ui.qip.QipView;
import app.roster.ui.RosterPresenter;
import app.roster.ui.RosterView;
import setting.SettingPresenter;
import setting.SettingView;
import sleep.SleepComparator;
import sleepcheck.SleepCheckDetailsViewModel;
import sleepcheck.SleepCheckDetailsView;
import submit.SubmitPresenter;
import submit.SubmitView;
import youtube.YoutubePresenter;
import youtube.YoutubeView;

public final class ObserverDispatcher implements Consumer<Object> {
    /**
     * Fixed at construction. accept() handles 0–15 and treats every other value as an MvpView.
     */
    public final int type;
    /**
     * Held as Object and cast in accept() according to type, so its runtime class always matches
     * the constructor that set it.
     */
    public final Object target;

    /**
     * Java picks the overload from the argument's static type. A target whose static type is only
     * MvpView therefore gets code 16, even if its class also has a dedicated overload.
     */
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

    public ObserverDispatcher(SubmitPresenter target) {
        type = 11;
        this.target = target;
    }

    public ObserverDispatcher(PhotoPresenter target) {
        type = 12;
        this.target = target;
    }

    public ObserverDispatcher(ListingPresenter target) {
        type = 13;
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

    public ObserverDispatcher(reports.ReportPresenter target) {
        type = 4;
        this.target = target;
    }

    public ObserverDispatcher(app.report.ReportPresenter target) {
        type = 5;
        this.target = target;
    }

    /**
     * No case handles 16, so this target goes to the default branch.
     */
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

    public ObserverDispatcher(SleepCheckDetailsViewModel target) {
        type = 9;
        this.target = target;
    }

    @Override
    public void accept(Object input) throws Exception {
        switch (this.type) {
            case 0:
                // Handles a failed attendance load. It clears the list by passing null, then hides
                // loading. The view is read again before each call, and each call is skipped when
                // the view is detached.
                AttendancePresenter attendancePresenter = (AttendancePresenter) this.target;
                Throwable attendanceError = (Throwable) input;
                AttendanceView attendanceView = (AttendanceView) attendancePresenter.view;
                if (attendanceView != null) {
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
                // Forwards the array unchanged, with false as the second argument.
                jsonArrayHandler.handleJsonArray(jsonArray, false);
                return;
            case 2:
                SettingPresenter settingPresenter = (SettingPresenter) this.target;
                SettingEntity settingEntity = (SettingEntity) input;
                SettingView settingView = (SettingView) settingPresenter.view;
                if (settingView != null) {
                    // Only the unread-message value from the setting entity reaches the view.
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
                // Keeps only attending reports, in their original order. For example, reports [a
                // attending, b not, c attending] become [a, c]. An empty input still sends an
                // empty list to the view.
                Iterable attendances = (List) input;
                ArrayList attendingList = new ArrayList<>();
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
                app.report.ReportPresenter reportPresenter = (app.report.ReportPresenter) this.target;
                // Applies the same attending filter as code 4, but for the other report presenter
                // and view type.
                Iterable attendances2 = (List) input;
                ArrayList attendingList2 = new ArrayList<>();
                for (Object attendance2 : attendances2) {
                    if (((ReportEntity) attendance2).isAttending()) {
                        attendingList2.add(attendance2);
                    }
                }
                app.report.ReportView reportView = (app.report.ReportView) reportPresenter.view;
                if (reportView != null) {
                    reportView.setReports(attendingList2);
                    return;
                }
                return;
            case 6:
                RosterActivity rosterActivity = (RosterActivity) this.target;
                Boolean granted = (Boolean) input;
                int initialPosition = RosterActivity.INITIAL_POSITION;
                // Does nothing when the emitted value is false. When it is true, the user's own
                // shifts are exported as calendar events.
                if (granted.booleanValue()) {
                    RosterPresenter rosterPresenter = rosterActivity.getPresenter();
                    List<RosterEntity> rosterList = rosterActivity.rosters;
                    String string = rosterActivity.getString(R.string.my_shift);
                    // Filters the activity's cached rosters using the localized "my shift" label.
                    // The result is then iterated as an ArrayList, so filterRosters must return
                    // one.
                    List shifts = RosterPresenter.filterRosters(rosterPresenter, rosterList, true, string, null, 8);
                    ArrayList calendarEntities = new ArrayList<>();
                    Iterator iterator = ((ArrayList) shifts).iterator();
                    while (iterator.hasNext()) {
                        // Flattens every child of every matching roster into one CalendarEntity.
                        // Room name becomes the title and the shift becomes the description, and
                        // the start and end dates are copied. Children must be HomePopupEntity
                        // instances.
                        for (Object child : ((RosterEntity) iterator.next()).getChildList()) {
                            HomePopupEntity homePopupEntity = (HomePopupEntity) ((BaseEntity) child);
                            CalendarEntity calendarEntity = new CalendarEntity();
                            calendarEntity.setTitle(homePopupEntity.getRoomName());
                            calendarEntity.setDescription(homePopupEntity.getShift());
                            calendarEntity.setStartDate(homePopupEntity.getStartDate());
                            calendarEntity.setEndDate(homePopupEntity.getEndDate());
                            calendarEntities.add(calendarEntity);
                        }
                    }
                    // Emits the events on the io scheduler and delivers them on the main thread to
                    // EventAddSubscriber, which holds a reference to the activity.
                    Flowable.fromIterable((List<CalendarEntity>) calendarEntities).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventAddSubscriber(-1, rosterActivity));
                    return;
                }
                return;
            case 7:
                RosterPresenter messagePresenter = (RosterPresenter) this.target;
                String message = (String) input;
                RosterView rosterView = (RosterView) messagePresenter.view;
                if (rosterView != null) {
                    // Passes the emitted string straight to the roster view.
                    rosterView.showMessage(message);
                    return;
                }
                return;
            case 8:
                YoutubePresenter youtubePresenter = (YoutubePresenter) this.target;
                ResponseBody responseBody = (ResponseBody) input;
                // Reads the whole response body as a string, converts the XML to JSON, and then
                // maps that JSON onto YoutubeFeed with Gson. This runs on whatever thread delivers
                // the value.
                XmlToJson.Builder builder = new XmlToJson.Builder(responseBody.string());
                XmlToJson converted = builder.build();
                YoutubeFeed youtubeFeed = new Gson().fromJson(converted.toString(), YoutubeFeed.class);
                YoutubeView youtubeView = (YoutubeView) youtubePresenter.view;
                if (youtubeView != null) {
                    // The parsed object wraps a nested feed. If that nested feed is absent, the
                    // view receives null instead of an entry list.
                    YoutubeFeed feed = youtubeFeed.getFeed();
                    youtubeView.showVideos(feed != null ? feed.getEntry() : null);
                }
                // Loading is hidden even when the view received null entries.
                MvpView youtubeLoadingView = (YoutubeView) youtubePresenter.view;
                if (youtubeLoadingView != null) {
                    youtubeLoadingView.hideLoading();
                    return;
                }
                return;
            case 9:
                SleepCheckDetailsViewModel sleepPresenter = (SleepCheckDetailsViewModel) this.target;
                List childReports = (List) input;
                ArrayList<ReportEntity> sleepReports = new ArrayList<>();
                // Builds a flat list for the view: a header row for each child, followed by that
                // child's sleep entries. For example, child A with two sleeps and child B with
                // none gives [headerA, sleepA1, sleepA2, headerB]. Null or empty input yields an
                // empty list, which is still shown.
                if (childReports != null && !childReports.isEmpty()) {
                    for (ReportEntity reportEntity : (List<ReportEntity>) childReports) {
                        // The header is a new ReportEntity that carries only the child, the child
                        // id and the header flag.
                        ReportEntity headerEntity = new ReportEntity();
                        headerEntity.setChild(reportEntity.getChild());
                        headerEntity.setChildId(reportEntity.getChildId());
                        headerEntity.setHeader(true);
                        sleepReports.add(headerEntity);
                        Collection sleep = reportEntity.getSleep();
                        if (!(sleep == null || sleep.isEmpty())) {
                            List sleepList = reportEntity.getSleep();
                            if (sleepList.size() > 1) {
                                // Sorts the returned sleep list in place with SleepComparator. A
                                // list with one entry is already ordered, so sorting is skipped.
                                java.util.Collections.sort(sleepList, new SleepComparator<>());
                            }
                            for (Object sleepItem : reportEntity.getSleep()) {
                                ReportEntity sleepEntity = (ReportEntity) sleepItem;
                                // Each sleep entry is modified in place to take the parent
                                // report's attendance date and child id, so rows can be traced
                                // back to their child.
                                sleepEntity.setAttendanceDate(reportEntity.getAttendanceDate());
                                sleepEntity.setChildId(reportEntity.getChildId());
                                sleepReports.add(sleepEntity);
                            }
                        }
                    }
                }
                SleepCheckDetailsView sleepView = sleepPresenter.view;
                if (sleepView != null) {
                    sleepView.showReports(sleepReports);
                }
                // Loading is hidden after the reports are shown, whether or not the list has any
                // rows.
                MvpView sleepLoadingView = sleepPresenter.view;
                if (sleepLoadingView != null) {
                    sleepLoadingView.hideLoading();
                    return;
                }
                return;
            case 10:
                AddStaffDiaryActivity addStaffDiaryActivity = (AddStaffDiaryActivity) this.target;
                // The emitted Unit carries no data and serves only as a trigger to set up the
                // staff grid.
                Unit unit = (Unit) input;
                int diaryScreenId = AddStaffDiaryActivity.SCREEN_ID;
                int dimension = (int) addStaffDiaryActivity.getResources().getDimension(R.dimen.item_refection_member);
                int staffListId = ViewIds.staff_diary_add_rv_staff;
                // The column count is the RecyclerView's current pixel width divided by the item
                // dimension, truncated to an integer. For example, 1080 px / 270 px gives 4
                // columns. The view must already be laid out and at least one item wide to get a
                // span of 1 or more.
                int spanCount = ((RecyclerView) addStaffDiaryActivity.findCachedViewById(staffListId)).getWidth() / dimension;
                // The layout manager and the adapter are attached before the list is hidden, so
                // the list is ready to show later without further setup.
                GridLayoutManagerWrapper gridLayoutManagerWrapper = new GridLayoutManagerWrapper(addStaffDiaryActivity, spanCount);
                ((RecyclerView) addStaffDiaryActivity.findCachedViewById(staffListId)).setLayoutManager(gridLayoutManagerWrapper);
                ((RecyclerView) addStaffDiaryActivity.findCachedViewById(staffListId)).setAdapter(addStaffDiaryActivity.staffAdapter);
                ((RecyclerView) addStaffDiaryActivity.findCachedViewById(staffListId)).setVisibility(8);
                return;
            case 11:
                SubmitPresenter submitPresenter = (SubmitPresenter) this.target;
                Throwable submitError = (Throwable) input;
                // On a submit error, loading is hidden first. Then the view is told the submission
                // failed.
                MvpView submitLoadingView = (SubmitView) submitPresenter.view;
                if (submitLoadingView != null) {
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
                // A listing error only hides loading. Nothing else on the view changes.
                MvpView listingLoadingView = (ListingView) listingPresenter.view;
                if (listingLoadingView != null) {
                    listingLoadingView.hideLoading();
                    return;
                }
                return;
            case 14:
                QipPresenter qipPresenter = (QipPresenter) this.target;
                Throwable qipError = (Throwable) input;
                // A QIP error is handled the same way as a listing error: loading is hidden and
                // nothing else changes.
                MvpView qipLoadingView = (QipView) qipPresenter.view;
                if (qipLoadingView != null) {
                    qipLoadingView.hideLoading();
                    return;
                }
                return;
            case 15:
                TimelinePdfViewActivity timelinePdfViewActivity = (TimelinePdfViewActivity) this.target;
                // The emitted Boolean reports whether the PDF was saved, and it selects which
                // message to show.
                boolean saved = (Boolean) input;
                int pdfScreenId = TimelinePdfViewActivity.SCREEN_ID;
                // The target here is the activity itself, so no detached-view check is needed
                // before hiding loading.
                timelinePdfViewActivity.hideLoading();
                // A duration of 1 is Toast.LENGTH_LONG. A failed save reuses the booking_error
                // string.
                Toast.makeText(timelinePdfViewActivity, timelinePdfViewActivity.getString(saved ? R.string.msg_media_is_saved : R.string.booking_error), 1).show();
                return;
            default:
                // The target is used directly as the MvpView, and the emitted Throwable is ignored
                // apart from the cast.
                MvpView mvpView = (MvpView) this.target;
                Throwable loadError = (Throwable) input;
                if (mvpView != null) {
                    mvpView.hideLoading();
                    return;
                }
                return;
        }
    }
}
