/*
 * Routes one View.OnClickListener to many screens: each constructor stores a target and a fixed
 * kind number, and onClick switches on kind to cast the target back and run that screen's click
 * action. The actions include permission checks before a download, opening the camera for a
 * result, a time picker, popup menus, confirm and room-change dialogs, and building JSON bodies
 * that are sent through ApiClient with enqueued callbacks or an RxJava subscription. No state is
 * shared between branches. Each branch reads what it needs at click time from its target, that
 * target's cached views, AppPrefs or SessionStore. The kind and target pair never changes after
 * construction, so each listener needs its own dispatcher.
 */
package app.preview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.WaitListEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.camera.CameraActivity;
import au.com.dortelio.ui.programdetails.ProgramDetailActivity;
import au.com.dortelio.ui.report.attendances.AttendancesFragment;
import au.com.dortelio.ui.report.reports.ReportActivity;
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity;
import au.com.dortelio.ui.staffmeetings.details.StaffMeetingDetailsActivity;
import au.com.dortelio.ui.timelinepdf.TimelinePdfViewActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.DrawableEditText;
import au.com.dortelio.ui.view.SignatureView;
import au.com.dortelio.ui.view.swipelistview.SwipeListView;
import au.com.dortelio.ui.waitlist.WaitListActivity;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.williamww.silkysignature.views.SignaturePad;

import utils.ImageLoader;
import utils.AppPrefs;
import utils.SessionStore;

import kotlin.jvm.internal.Intrinsics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.ui.menu.MultiMenuClickListener;

import app.ui.clicks2.MultiClickListener;

import app.calendar.DialogClickHandler;

import app.clicks.ConfirmDialog;

import app.base.BaseFragment;

import app.callbacks.ObserverDispatcher;

import consumers.ResponseConsumer;

import tagpeople.ChildListAdapter;

import activities.ActivityFragment;

import logout.LogoutFragment;

import account.MenuAdapter;

import ids.ViewIds;

import api.ApiClient;
import api.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

import io.reactivex.disposables.Disposable;

import io.reactivex.disposables.CompositeDisposable;

import requestaccess.RequestAccessFragment;
import requestaccess.RequestAccessPresenter;
import requestaccess.RequestAccessView;
import requestaccess.RequestAccessCallback;

import staffmeeting.StaffMeetingPresenter;
import staffmeeting.StaffMeetingController;

import swipe.SwipeFragment;

import swipe.SwipeAdapter;

import app.diary.CalendarSyncFragment;

import waitlist.WaitListStep2Fragment;

import waitlist.WaitListConfirmFragment;
import waitlist.WaitListPresenter;
import waitlist.WaitListView;
import waitlist.WaitListCallback;

import nappy.NappyTimeFragment;
import nappy.TimeSetListener;

// Click listener shared by several screens; the constructor used decides which action runs.
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * kind is fixed by the constructor and selects the branch in onClick, which casts target back
     * to that constructor's type. Any kind without its own case falls to the default branch and is
     * cast to View.
     */
    public final int kind;
    /**
     * Holds whatever the chosen constructor received. The cast in onClick matches that
     * constructor's parameter type, so the pair stays consistent only because both fields are
     * final and set together.
     */
    public final Object target;
    /**
     * To add an action, add a constructor with an unused kind number and a matching case in
     * onClick; without the case, the new kind reaches default and its target is cast to View.
     */
    public ClickDispatcher(PreviewFragment target) { this.kind = 0; this.target = target; }
    public ClickDispatcher(ProgramDetailActivity target) { this.kind = 1; this.target = target; }
    public ClickDispatcher(NappyTimeFragment target) { this.kind = 2; this.target = target; }
    public ClickDispatcher(androidx.appcompat.widget.PopupMenu target) { this.kind = 3; this.target = target; }
    public ClickDispatcher(ActivityFragment.ItemClickHandler target) { this.kind = 4; this.target = target; }
    public ClickDispatcher(MenuAdapter.ViewClickHandler target) { this.kind = 5; this.target = target; }
    public ClickDispatcher(LogoutFragment target) { this.kind = 6; this.target = target; }
    public ClickDispatcher(ReportActivity target) { this.kind = 7; this.target = target; }
    public ClickDispatcher(RequestAccessFragment target) { this.kind = 8; this.target = target; }
    public ClickDispatcher(StaffDiaryActivity target) { this.kind = 9; this.target = target; }
    public ClickDispatcher(CalendarSyncFragment target) { this.kind = 10; this.target = target; }
    public ClickDispatcher(StaffMeetingDetailsActivity target) { this.kind = 11; this.target = target; }
    public ClickDispatcher(TimelinePdfViewActivity target) { this.kind = 12; this.target = target; }
    public ClickDispatcher(SignatureView target) { this.kind = 13; this.target = target; }
    public ClickDispatcher(androidx.appcompat.app.AlertDialog target) { this.kind = 14; this.target = target; }
    public ClickDispatcher(SwipeFragment target) { this.kind = 15; this.target = target; }
    public ClickDispatcher(WaitListStep2Fragment target) { this.kind = 16; this.target = target; }
    public ClickDispatcher(WaitListConfirmFragment target) { this.kind = 17; this.target = target; }
    public ClickDispatcher(StyledPlayerControlView target) { this.kind = 18; this.target = target; }
    public ClickDispatcher(RecyclerView.ViewHolder target) { this.kind = 19; this.target = target; }
    /**
     * Kind 20 has no case of its own, so plain View targets are handled by the default branch.
     */
    public ClickDispatcher(View target) { this.kind = 20; this.target = target; }

    /**
     * Runs on the thread that delivers the click; the branches that reach the network hand the
     * request off instead of waiting for it.
     */
    @Override
    public final void onClick(View view) {
        // The branch depends only on kind, never on the clicked view; the view is used only in
        // cases 4 and 5, which pass it on.
        switch (kind) {
            case 0: // PreviewFragment
            {
                PreviewFragment previewFragment = (PreviewFragment) target;
                int marker = 0;
                // Only WRITE_EXTERNAL_STORAGE is checked; the loop walks a copy, while
                // requestPermissions below receives the original array.
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                BaseActivity activity = previewFragment.getBaseActivity();
                String[] permissionsCopy = (String[]) Arrays.copyOf(permissions, 1);
                int length = permissionsCopy.length;
                int index = 0;
                // index ends as 1 when every permission is granted
                while (true) {
                    if (index >= length) {
                        index = 1;
                        break;
                    } else if (ContextCompat.checkSelfPermission(activity, permissionsCopy[index]) != 0) {
                        // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission
                        // is held; anything else stops the loop at the current index, which for
                        // this one-element array is 0.
                        break;
                    } else {
                        index++;
                    }
                }
                // With one permission, index is 0 when it is denied and 1 when it is granted. A
                // denied click only asks for the permission with request code 0, and downloadFile
                // runs only on a click where the check passes.
                if (index == 0) {
                    previewFragment.requestPermissions(permissions, 0);
                    return;
                } else {
                    previewFragment.downloadFile();
                    return;
                }
            }
            case 1: // ProgramDetailActivity
            {
                ProgramDetailActivity programDetailActivity = (ProgramDetailActivity) target;
                int marker = 0;
                // The activity's current media selection is passed to the camera screen as the
                // intent_camera_media_selected extra.
                ArrayList<MediaEntity> selectedMedia = programDetailActivity.selectedMedia;
                Intent intent = new Intent(programDetailActivity, CameraActivity.class);
                // The boolean extras switch off the video, PDF and MP3 options and the injury
                // path, and set intent_camera_return_result to true so that a result is returned.
                intent.putExtra("intent_camera_show_video", false);
                intent.putExtra("intent_camera_show_pdf", false);
                intent.putExtra("intent_camera_show_mp3", false);
                intent.putExtra("intent_camera_return_result", true);
                intent.putExtra("intent_is_from_injury", false);
                intent.putExtra("intent_camera_media_selected", selectedMedia);
                // The outcome arrives in ProgramDetailActivity's activity-result handling under
                // request code 108, so that handler must check the same code.
                programDetailActivity.startActivityForResult(intent, 108);
                return;
            }
            case 2: // NappyTimeFragment
            {
                NappyTimeFragment nappyTimeFragment = (NappyTimeFragment) target;
                int marker = 0;
                // The Calendar starts at the current time and keeps it if the time field is blank
                // or cannot be parsed.
                Calendar calendar = Calendar.getInstance();
                String timeText = nappyTimeFragment.getTimeView().getText().toString();
                int end = timeText.length() - 1;
                int start = 0;
                boolean startFound = false;
                // trims characters up to and including the space from both ends
                while (start <= end) {
                    // Intrinsics.compare against 32 treats the space and every lower character
                    // code, such as tab or newline, as whitespace.
                    boolean isSpace = Intrinsics.compare(timeText.charAt(!startFound ? start : end), 32) <= 0;
                    if (!startFound) {
                        if (!isSpace) {
                            startFound = true;
                        } else {
                            start++;
                        }
                    } else if (!isSpace) {
                        break;
                    } else {
                        end--;
                    }
                }
                // For example, " 09:30 PM " trims to "09:30 PM". Text made only of spaces moves
                // start past end, and subSequence(start, start) gives an empty string, so no
                // parsing is tried.
                String trimmed = timeText.subSequence(start, end + 1).toString();
                if (trimmed.length() > 0) {
                    try {
                        // The pattern "hh:mm a" in Locale.US expects a 12-hour time with an AM/PM
                        // marker. A ParseException is swallowed and leaves the current time. A
                        // successful setTime also replaces the date with the parser's default
                        // date, so only the hour and minute read below come from the text.
                        Date date = new SimpleDateFormat("hh:mm a", Locale.US).parse(trimmed);
                        calendar.setTime(date);
                    } catch (ParseException e) {
                    }
                }
                // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, so "09:30 PM"
                // gives 21 and 30.
                int hour = calendar.get(11);
                int minute = calendar.get(12);
                // The final false makes the picker use 12-hour mode, matching the field's AM/PM
                // format. TimeSetListener receives the same Calendar instance and the fragment.
                TimePickerDialog timePickerDialog = new TimePickerDialog(nappyTimeFragment.getBaseActivity(), new TimeSetListener(calendar, nappyTimeFragment), hour, minute, false);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
                return;
            }
            case 3: // tag filter
            {
                androidx.appcompat.widget.PopupMenu tagFilter = (androidx.appcompat.widget.PopupMenu) target;
                int marker = 0;
                // This branch only shows the menu; its items and item listener come from whoever
                // built it.
                tagFilter.show();
                return;
            }
            case 4: // ItemClickHandler
            {
                ActivityFragment.ItemClickHandler itemClickHandler = (ActivityFragment.ItemClickHandler) target;
                int marker = 0;
                // Cases 4 and 5 pass the clicked view unchanged to the wrapped handler, so that
                // handler, not this class, decides what the click means.
                itemClickHandler.handleClick(view);
                return;
            }
            case 5: // ViewClickHandler
            {
                MenuAdapter.ViewClickHandler viewClickHandler = (MenuAdapter.ViewClickHandler) target;
                int marker = 0;
                viewClickHandler.onClick(view);
                return;
            }
            case 6: // LogoutFragment
            {
                LogoutFragment logoutFragment = (LogoutFragment) target;
                int marker = 0;
                BaseActivity activity = logoutFragment.getBaseActivity();
                ImageLoader imageLoader = ImageLoader.formDialog;
                // The title, message and button labels come from string resources. ConfirmDialog,
                // built on the same activity, is the handler passed with them, so nothing is
                // logged out by this click on its own.
                imageLoader.showConfirmDialog(activity, activity.getString(R.string.log_out), activity.getString(R.string.are_you_sure_log_out), activity.getString(R.string.ok), activity.getString(R.string.cancel), new ConfirmDialog(activity), null, true);
                return;
            }
            case 7: // ReportActivity
            {
                ReportActivity reportActivity = (ReportActivity) target;
                int marker = 0;
                // The result is cast to BaseFragment before the instanceof test, so the fragment
                // in activity_container must be a BaseFragment or absent. Only an
                // AttendancesFragment opens the dialog; any other fragment, or none, makes the
                // click do nothing.
                BaseFragment fragment = (BaseFragment) reportActivity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
                if (fragment != null && (fragment instanceof AttendancesFragment)) {
                    AttendancesFragment attendancesFragment = (AttendancesFragment) fragment;
                    final AlertDialog.Builder builder = new AlertDialog.Builder(attendancesFragment.getBaseActivity());
                    // The inflated layout holds the room spinner, the child list and the update
                    // button that the lines below look up by id.
                    final View dialogView = LayoutInflater.from(attendancesFragment.getBaseActivity()).inflate(R.layout.dialog_change_child_room_multiple, null);
                    builder.setCancelable(true);
                    builder.setView(dialogView);
                    ImageLoader imageLoader2 = ImageLoader.formDialog;
                    BaseActivity activity3 = attendancesFragment.getBaseActivity();
                    int recyclerViewId = ViewIds.dialog_change_room_recycler_view;
                    imageLoader2.setupRecyclerView(activity3, (RecyclerView) dialogView.findViewById(recyclerViewId), true, true, R.drawable.divider_line);
                    ImageLoader.formDialog.setupRecyclerView(attendancesFragment.getBaseActivity(), (RecyclerView) dialogView.findViewById(recyclerViewId), true, true, R.drawable.divider_line);
                    ImageLoader imageLoader3 = ImageLoader.formDialog;
                    BaseActivity activity4 = attendancesFragment.getBaseActivity();
                    Spinner spinner = (Spinner) dialogView.findViewById(ViewIds.dialog_change_room_multiple_spn);
                    // The spinner is filled with the fragment's rooms via
                    // ImageLoader.setupSpinner, which receives the dialog's own spinner view.
                    imageLoader3.setupSpinner(activity4, spinner, attendancesFragment.getRooms(), 0, null);
                    final ChildListAdapter childListAdapter = new ChildListAdapter(false, attendancesFragment.getBaseActivity());
                    ((RecyclerView) dialogView.findViewById(recyclerViewId)).setAdapter(childListAdapter);
                    // Items are set after the adapter is attached, so the list shows the
                    // fragment's children as they stand when the click happens.
                    childListAdapter.setItems(attendancesFragment.children);
                    // The dialog is created before the update button's listener because
                    // MultiClickListener needs the dialog instance, as well as the view, fragment
                    // and adapter, to act when Update is pressed.
                    final AlertDialog dialog = builder.create();
                    ((CustomClickTextView) dialogView.findViewById(ViewIds.dialog_change_room_btn_update)).setOnClickListener(new MultiClickListener(dialogView, attendancesFragment, childListAdapter, dialog));
                    dialog.show();
                }
                return;
            }
            case 8: // RequestAccessFragment
            {
                RequestAccessFragment requestAccessFragment = (RequestAccessFragment) target;
                int marker = 0;
                ImageLoader imageLoader4 = ImageLoader.formDialog;
                int emailId = ViewIds.request_access_edt_email;
                // Validation runs on the untrimmed input view; an invalid email returns at once,
                // without a loading state or a request.
                if (imageLoader4.isEmailValid(((DrawableEditText) requestAccessFragment.findViewCached(emailId)).getInputView())) {
                    RequestAccessPresenter presenter = requestAccessFragment.getPresenter();
                    String emailText = ((DrawableEditText) requestAccessFragment.findViewCached(emailId)).getText();
                    int end = emailText.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    // trims characters up to and including the space from both ends
                    while (start <= end) {
                        boolean isSpace = Intrinsics.compare(emailText.charAt(!startFound ? start : end), 32) <= 0;
                        if (!startFound) {
                            if (!isSpace) {
                                startFound = true;
                            } else {
                                start++;
                            }
                        } else if (!isSpace) {
                            break;
                        } else {
                            end--;
                        }
                    }
                    String email = emailText.subSequence(start, end + 1).toString();
                    // presenter.view may be null. In that case no loading indicator is shown, but
                    // the request is still built and sent.
                    RequestAccessView requestAccessView = (RequestAccessView) presenter.view;
                    if (requestAccessView != null) {
                        requestAccessView.showLoading();
                    }
                    // The body has the shape {"parent": {"Email": email}}.
                    JsonObject parent = new JsonObject();
                    parent.addProperty("Email", email);
                    JsonObject body = new JsonObject();
                    body.add("parent", parent);
                    // A new ApiClient is created on each click. The response goes to
                    // RequestAccessCallback, which holds the presenter.
                    new ApiClient().service.requestAccess(body).enqueue(new RequestAccessCallback(presenter));
                    return;
                }
                return;
            }
            case 9: // StaffDiaryActivity
            {
                StaffDiaryActivity staffDiaryActivity = (StaffDiaryActivity) target;
                int marker = 0;
                // The popup is rebuilt on every click and anchored to the toolbar filter button;
                // MultiMenuClickListener receives the activity so that item choices can act on it.
                PopupMenu popupMenu = new PopupMenu(staffDiaryActivity, (ImageButton) staffDiaryActivity.findCachedView(ViewIds.toolbar_btn_filter));
                popupMenu.setOnMenuItemClickListener(new MultiMenuClickListener(staffDiaryActivity));
                // ViewPager page 1 gets task_filter and every other page gets diary_filter. The
                // menu follows the page that is visible at the moment of the click.
                popupMenu.inflate(((ViewPager) staffDiaryActivity.findCachedView(ViewIds.staffDiaryViewPager)).getCurrentItem() == 1 ? R.menu.task_filter : R.menu.diary_filter);
                popupMenu.show();
                return;
            }
            case 10: // CalendarSyncFragment
            {
                CalendarSyncFragment calendarSyncFragment = (CalendarSyncFragment) target;
                int marker = 0;
                ImageLoader imageLoader5 = ImageLoader.formDialog;
                // Strings come from the fragment and the dialog context from its activity.
                // DialogClickHandler wraps the fragment, so adding events to the calendar is left
                // to the dialog's handler, not this click.
                imageLoader5.showConfirmDialog(calendarSyncFragment.getBaseActivity(), calendarSyncFragment.getString(R.string.calendar), calendarSyncFragment.getString(R.string.add_events_to_calendar), calendarSyncFragment.getString(R.string.ok), calendarSyncFragment.getString(R.string.cancel), new DialogClickHandler(calendarSyncFragment), null, true);
                return;
            }
            case 11: // StaffMeetingDetailsActivity
            {
                StaffMeetingDetailsActivity staffMeetingDetailsActivity = (StaffMeetingDetailsActivity) target;
                int marker = 0;
                // Only the two radio buttons are read. With neither checked the click does
                // nothing, and if both read as checked, "Attending" is sent.
                boolean isChecked = ((RadioButton) staffMeetingDetailsActivity.findCachedView(ViewIds.meeting_detail_rb_attending)).isChecked();
                boolean isChecked2 = ((RadioButton) staffMeetingDetailsActivity.findCachedView(ViewIds.meeting_detail_rb_apologies)).isChecked();
                if (isChecked || isChecked2) {
                    String attendance = isChecked ? "Attending" : "Apologies";
                    StaffMeetingController presenter = staffMeetingDetailsActivity.getPresenter();
                    // mMeeting is dereferenced without a check, so it must be set before this
                    // button can be clicked.
                    BaseEntity baseEntity = staffMeetingDetailsActivity.mMeeting;
                    String id = baseEntity.getId();
                    // The controller's view may be null; loading is shown only when a view is
                    // present, and the request goes out either way.
                    StaffMeetingPresenter staffMeetingPresenter = (StaffMeetingPresenter) presenter.view;
                    if (staffMeetingPresenter != null) {
                        staffMeetingPresenter.showLoading();
                    }
                    // The body is {"staffMeeting": {Id, StaffId, Token, Staff, CentreId,
                    // Attendance}}, with the session values read from SessionStore at click time.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Id", id);
                    jsonObject.addProperty("StaffId", SessionStore.getStaffId());
                    jsonObject.addProperty("Token", SessionStore.getToken());
                    jsonObject.addProperty("Staff", SessionStore.getStaffName());
                    jsonObject.addProperty("CentreId", SessionStore.getCentreId());
                    jsonObject.addProperty("Attendance", attendance);
                    JsonObject jsonObject2 = new JsonObject();
                    jsonObject2.add("staffMeeting", jsonObject);
                    // subscribeOn moves the request onto the io scheduler wherever it appears in
                    // the chain, and observeOn delivers both outcomes on the main thread.
                    // ResponseConsumer receives success with the controller, ObserverDispatcher
                    // receives errors for the view, and completion runs Functions.EMPTY_ACTION,
                    // which does nothing.
                    Disposable subscription = new ApiClient().rxService.updateMeetingAttendance(jsonObject2).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ResponseConsumer(presenter), new ObserverDispatcher((app.mvp.base.MvpView) presenter.view), Functions.EMPTY_ACTION);
                    try {
                        new CompositeDisposable().add(subscription);
                        return;
                    } catch (Throwable th) {
                        throw th;
                    }
                } else {
                    return;
                }
            }
            case 12: // TimelinePdfViewActivity
            {
                TimelinePdfViewActivity timelinePdfViewActivity = (TimelinePdfViewActivity) target;
                int marker = 0;
                // This is the same single-permission check as case 0, but the activity itself is
                // the context and a granted permission leads to downloadPdf.
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                String[] permissionsCopy = (String[]) Arrays.copyOf(permissions, 1);
                int length = permissionsCopy.length;
                int index = 0;
                // index ends as 1 when every permission is granted
                while (true) {
                    if (index >= length) {
                        index = 1;
                        break;
                    } else if (ContextCompat.checkSelfPermission(timelinePdfViewActivity, permissionsCopy[index]) != 0) {
                        break;
                    } else {
                        index++;
                    }
                }
                if (index == 0) {
                    timelinePdfViewActivity.requestPermissions(permissions, 0);
                    return;
                } else {
                    timelinePdfViewActivity.downloadPdf();
                    return;
                }
            }
            case 13: // SignatureView
            {
                // Only the SignaturePad found among the SignatureView's cached views is cleared;
                // the view's other state is left as it is.
                SignatureView signatureView = (SignatureView) target;
                int marker = 0;
                ((SignaturePad) signatureView.findCachedView(ViewIds.signature_pad)).clear();
                return;
            }
            case 14: // dialog
            {
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) target;
                // The dialog given at construction is dismissed, whichever view was clicked.
                dialog.dismiss();
                return;
            }
            case 15: // SwipeFragment
            {
                SwipeFragment swipeFragment = (SwipeFragment) target;
                SwipeListView swipeListView = swipeFragment.swipeListView;
                // downPosition is the row position stored in the fragment, with -1 meaning no row.
                // A missing swipeAdapter also skips the click, so a stale or absent position never
                // reaches onItemClick.
                int position = swipeFragment.downPosition;
                SwipeAdapter swipeAdapter = swipeListView.swipeAdapter;
                if (swipeAdapter != null && position != -1) {
                    swipeAdapter.onItemClick(position);
                }
                return;
            }
            case 16: // WaitListStep2Fragment
            {
                WaitListStep2Fragment waitListStep2Fragment = (WaitListStep2Fragment) target;
                int marker = 0;
                int secondChildId = ViewIds.wait_list_step_2_ll_child_2;
                // This toggles the second child section; 0 is View.VISIBLE and 8 is View.GONE. If
                // the section is visible, it is hidden and the button reads add_another_child. In
                // any other state it is shown and the button reads remove_child.
                if (((LinearLayout) waitListStep2Fragment.findViewCached(secondChildId)).getVisibility() == 0) {
                    ((LinearLayout) waitListStep2Fragment.findViewCached(secondChildId)).setVisibility(8);
                    ((CustomClickTextView) waitListStep2Fragment.findViewCached(ViewIds.wait_list_step_2_btn_add)).setText(R.string.add_another_child);
                    return;
                }
                ((CustomClickTextView) waitListStep2Fragment.findViewCached(ViewIds.wait_list_step_2_btn_add)).setText(R.string.remove_child);
                ((LinearLayout) waitListStep2Fragment.findViewCached(secondChildId)).setVisibility(0);
                return;
            }
            case 17: // WaitListConfirmFragment
            {
                WaitListConfirmFragment waitListConfirmFragment = (WaitListConfirmFragment) target;
                int marker = 0;
                // requireArguments throws if the fragment was created without arguments. If the
                // waitlist_entity entry is missing, the result is null and the click does nothing.
                WaitListEntity waitListEntity = (WaitListEntity) waitListConfirmFragment.requireArguments().getSerializable("waitlist_entity");
                if (waitListEntity != null) {
                    String comment = String.valueOf(((CustomEditText) waitListConfirmFragment.findViewCached(ViewIds.wait_list_step_3_edt_comment)).getText());
                    int end = comment.length() - 1;
                    boolean startFound = false;
                    int start = 0;
                    // trims characters up to and including the space from both ends
                    while (start <= end) {
                        boolean isSpace = Intrinsics.compare(comment.charAt(!startFound ? start : end), 32) <= 0;
                        if (!startFound) {
                            if (!isSpace) {
                                startFound = true;
                            } else {
                                start++;
                            }
                        } else if (!isSpace) {
                            break;
                        } else {
                            end--;
                        }
                    }
                    // The trimmed comment becomes the entity's additional information; "  late
                    // pickup " is stored as "late pickup".
                    waitListEntity.setAdditionalInformation(comment.subSequence(start, end + 1).toString());
                    // The cast assumes the fragment is hosted by a WaitListActivity, whose
                    // presenter sends the request.
                    WaitListPresenter presenter = ((WaitListActivity) waitListConfirmFragment.getBaseActivity()).getPresenter();
                    WaitListView waitListView = (WaitListView) presenter.view;
                    if (waitListView != null) {
                        waitListView.showLoading();
                    }
                    String centreId = "";
                    SharedPreferences sharedPreferences = AppPrefs.preferences;
                    String centreName;
                    // An empty string is sent for the centre name if AppPrefs.preferences is null
                    // or getString yields null. getString also falls back to "" when
                    // pref_centre_name was never stored.
                    if (sharedPreferences == null || (centreName = sharedPreferences.getString("pref_centre_name", "")) == null) {
                        centreName = "";
                    }
                    waitListEntity.setCentre(centreName);
                    SharedPreferences sharedPreferences2 = AppPrefs.preferences;
                    // The centre id follows the same rule: it stays "" unless a non-null value is
                    // stored under pref_centre_id.
                    if (sharedPreferences2 != null) {
                        String storedCentreId = sharedPreferences2.getString("pref_centre_id", "");
                        if (storedCentreId != null) {
                            centreId = storedCentreId;
                        }
                    }
                    waitListEntity.setCentreId(centreId);
                    JsonObject jsonObject3 = new JsonObject();
                    // Gson serialises the whole entity, including the comment and centre fields
                    // set above, under the key "waitlist".
                    jsonObject3.add("waitlist", new Gson().toJsonTree(waitListEntity));
                    // WaitListCallback holds the presenter and handles the response; this branch
                    // returns before the response arrives.
                    new ApiClient().service.addToWaitlist(jsonObject3).enqueue(new WaitListCallback(presenter));
                    return;
                }
                return;
            }
            case 18: // StyledPlayerControlView: its full-screen button's own handler toggles full-screen mode
                View fullScreenButton = ((StyledPlayerControlView) target).findViewById(com.google.android.exoplayer2.ui.R.id.exo_fullscreen);
                // findViewById returns null if the controller's layout has no exo_fullscreen view,
                // and the click is then ignored.
                if (fullScreenButton != null) {
                    // performClick runs the button's own listener, so full-screen handling stays
                    // in one place instead of being copied here.
                    fullScreenButton.performClick();
                }
                return;
            case 19: // a row of the player's settings list: the row's own handler opens speed (0), audio track (1) or closes the list
            {
                ((RecyclerView.ViewHolder) target).itemView.performClick();
                return;
            }
            default: // the player's overflow show/hide button: its own handler slides the extra controls in or out
                ((View) target).performClick();
                return;
        }
    }
}
