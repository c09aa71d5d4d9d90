/*
 * Routes clicks from many screens and list rows through one View.OnClickListener. Each constructor
 * stores two captured objects in first and second and fixes a kind code. onClick switches on that
 * code, casts the pair back and runs the matching action. Most row kinds read the clicked entity
 * from the adapter's item list at the holder's current adapter position and hand it to the
 * adapter's ItemClickListener. Other kinds toggle selection flags and refresh rows, open or finish
 * an activity, print a web page, post a library review, or fire a bar-chart callback. Because kind
 * and the pair are final, an instance keeps the action chosen by its constructor, and the pair's
 * types must match the casts in its kind's case.
 */
package app.clicks;

import android.content.Context;
import android.content.Intent;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.appcompat.widget.ListPopupWindow;

import api.ApiClient;
import app.calendar.CalendarEventAdapter;
import app.callbacks2.ErrorCallback;
import app.callbacks2.ReviewCallback;
import app.casual.CasualListAdapter;
import app.charts.BarChartModel;
import app.checkable.CheckableAdapter;
import app.children.ChildAdapter;
import app.diary.DiaryAdapter;
import app.documents.DocumentAdapter;
import app.gallery.GalleryAdapter;
import app.library.LibraryDetailsPresenter;
import listener.ItemClickListener;
import app.media.MediaAdapter;
import app.mediaselect.MediaSelectAdapter;
import app.mvp.base.MvpView;
import notifications.NotificationAdapter;
import app.outcomes.OutcomeAdapter;
import app.outcomeselect.OutcomeSelectAdapter;
import app.outcomeselect.OutcomeSelectListAdapter;
import app.popup.TemperatureItemClickListener;
import app.profile.ProfileFragment;
import app.report.ReportAdapter;
import app.reports.ReportListAdapter;
import ids.ViewIds;
import utils.SessionStore;
import app.settings.SettingsPresenter;
import app.tasks.TaskAdapter;
import app.temperature.TemperatureMenuAdapter;
import app.ui.menu.NoteAdapter;
import app.users.UserAdapter;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.browser.WebViewActivity;
import au.com.dortelio.ui.library.details.LibraryDetailsActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.staffmeetings.details.StaffMeetingDetailsActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.barchart.BarChart;

import com.google.gson.JsonObject;

import evacuation.EvacuationAdapter;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;

/**
 * Shared click listener; {@code kind} selects which captured pair of objects is used and what the click does.
 */
public final class ClickDispatchListener implements View.OnClickListener {

    /**
     * Captured objects whose roles depend on kind. Most row kinds store the adapter first and its
     * row holder second, but kinds 7, 13 and 15 store the holder first. Kind 18 stores the media
     * entity first and the preview activity second. The other activity, fragment, presenter and
     * chart kinds put the owner first and a title, id, list, entity or model second.
     */
    public final Object first;
    public final Object second;
    /**
     * Selects the branch in onClick. The constructors assign each value from 0 to 27 exactly once,
     * so the kind alone tells which runtime types first and second hold.
     */
    public final int kind;

    /**
     * Kind 18: a click returns this media entity as the preview's result and closes the preview.
     */
    public ClickDispatchListener(MediaEntity mediaEntity, PreviewActivity previewActivity) {
        this.kind = 18;
        this.first = mediaEntity;
        this.second = previewActivity;
    }

    /**
     * Kind 2: a click prints the activity's web view, using title as the print job name.
     */
    public ClickDispatchListener(WebViewActivity webViewActivity, String title) {
        this.kind = 2;
        this.first = webViewActivity;
        this.second = title;
    }

    /**
     * Kind 14: a click submits the trimmed message text as a review of the book with this id.
     */
    public ClickDispatchListener(LibraryDetailsActivity libraryDetailsActivity, String bookId) {
        this.kind = 14;
        this.first = libraryDetailsActivity;
        this.second = bookId;
    }

    /**
     * Kind 23: a click shows the captured staff list together with the apologies string resource.
     */
    public ClickDispatchListener(StaffMeetingDetailsActivity staffMeetingDetailsActivity, ArrayList staffs) {
        this.kind = 23;
        this.first = staffMeetingDetailsActivity;
        this.second = staffs;
    }

    /**
     * Kind 27, the only value that lands in the default branch: a click forwards this bar's model
     * to the chart's bar listener.
     */
    public ClickDispatchListener(BarChart barChart, BarChartModel barChartModel) {
        this.kind = 27;
        this.first = barChart;
        this.second = barChartModel;
    }

    /**
     * Kind 12: a click toggles the row's outcome selected flag in place and redraws that row.
     */
    public ClickDispatchListener(OutcomeSelectAdapter adapter, OutcomeSelectAdapter.OutcomeSelectHolder holder) {
        this.kind = 12;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 13, holder stored first: a click toggles an outcome and copies the new state onto
     * entries that share its primary id.
     */
    public ClickDispatchListener(OutcomeSelectListAdapter.OutcomeSelectListHolder holder, OutcomeSelectListAdapter adapter) {
        this.kind = 13;
        this.first = holder;
        this.second = adapter;
    }

    /**
     * Kind 19: in multi-select mode, a click on an unchecked item flips the row checkbox and
     * reports the item.
     */
    public ClickDispatchListener(CheckableAdapter adapter, CheckableAdapter.CheckableHolder holder) {
        this.kind = 19;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 22: reports diary items only in multi-select mode and only for tasks not yet completed.
     */
    public ClickDispatchListener(DiaryAdapter adapter, DiaryAdapter.DiaryHolder holder) {
        this.kind = 22;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 8: the captured setting entity itself, not an adapter item, is passed to the
     * presenter's listener.
     */
    public ClickDispatchListener(SettingsPresenter presenter, SettingEntity doc) {
        this.kind = 8;
        this.first = presenter;
        this.second = doc;
    }

    /**
     * Kind 3: reports the calendar event at the row's position when a listener is attached.
     */
    public ClickDispatchListener(CalendarEventAdapter adapter, CalendarEventAdapter.EventViewHolder holder) {
        this.kind = 3;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 9: a click toggles the row user's checked flag and redraws the row.
     */
    public ClickDispatchListener(EvacuationAdapter adapter, EvacuationAdapter.EvacuationViewHolder holder) {
        this.kind = 9;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 24: a click opens the main screen's timeline filtered to this user.
     */
    public ClickDispatchListener(ProfileFragment fragment, UserEntity user) {
        this.kind = 24;
        this.first = fragment;
        this.second = user;
    }

    /**
     * Kind 25: reports the media item and its real position when a listener is attached.
     */
    public ClickDispatchListener(MediaAdapter adapter, MediaAdapter.MediaHolder holder) {
        this.kind = 25;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 4: reports the contact item and its real position when a listener is attached.
     */
    public ClickDispatchListener(CasualListAdapter adapter, CasualListAdapter.ContactHolder holder) {
        this.kind = 4;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 26: reports the document item and its real position when a listener is attached.
     */
    public ClickDispatchListener(DocumentAdapter adapter, DocumentAdapter.DocumentHolder holder) {
        this.kind = 26;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 5: reports the note item, and the listener must already be set.
     */
    public ClickDispatchListener(NoteAdapter adapter, NoteAdapter.NoteHolder holder) {
        this.kind = 5;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 10: reports the outcome item and its real position when a listener is attached.
     */
    public ClickDispatchListener(OutcomeAdapter adapter, OutcomeAdapter.OutcomeHolder holder) {
        this.kind = 10;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 6: a click opens a preview of the row user's photo.
     */
    public ClickDispatchListener(UserAdapter adapter, UserAdapter.UserHolder holder) {
        this.kind = 6;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 15, holder stored first: reports notifications, skipping rows that have no position.
     */
    public ClickDispatchListener(NotificationAdapter.NotificationHolder holder, NotificationAdapter adapter) {
        this.kind = 15;
        this.first = holder;
        this.second = adapter;
    }

    /**
     * Kind 20: a click either opens the temperature popup or submits the holder's comment.
     */
    public ClickDispatchListener(ReportAdapter adapter, ReportAdapter.ReportViewHolder holder) {
        this.kind = 20;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 7, holder stored first: single-selection toggling of report rows, with a rule that
     * locks some rows.
     */
    public ClickDispatchListener(ReportListAdapter.ReportListHolder holder, ReportListAdapter adapter) {
        this.kind = 7;
        this.first = holder;
        this.second = adapter;
    }

    /**
     * Kind 16: reports the child item with position 0 when a listener is attached.
     */
    public ClickDispatchListener(ChildAdapter adapter, ChildAdapter.ChildHolder holder) {
        this.kind = 16;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 1: reports the setting row's entity, and the listener must already be set.
     */
    public ClickDispatchListener(SettingsAdapter adapter, SettingsAdapter.SettingViewHolder holder) {
        this.kind = 1;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 0: reports the report row's entity, and the listener must already be set.
     */
    public ClickDispatchListener(ReportRowAdapter adapter, ReportRowAdapter.ReportHolder holder) {
        this.kind = 0;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 11: reports the task item and its real position when a listener is attached.
     */
    public ClickDispatchListener(TaskAdapter adapter, TaskAdapter.TaskHolder holder) {
        this.kind = 11;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 17: reports the media-select item and its real position when a listener is attached.
     */
    public ClickDispatchListener(MediaSelectAdapter adapter, MediaSelectAdapter.MediaSelectViewHolder holder) {
        this.kind = 17;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * Kind 21: reports the gallery item, read from the adapter's items list, when a listener is
     * attached.
     */
    public ClickDispatchListener(GalleryAdapter adapter, GalleryAdapter.GalleryViewHolder holder) {
        this.kind = 21;
        this.first = adapter;
        this.second = holder;
    }

    @Override
    public void onClick(View view) {
        // Copies the captured pair into locals. Each case casts them to the types its constructor
        // stored, so a pair built with other types would throw ClassCastException here.
        Object second = this.second;
        Object first = this.first;
        switch (this.kind) {
            // Looks up the row's entity at the holder's current adapter position and casts it to
            // ReportEntity. The listener must be set, because checkNotNull throws
            // NullPointerException when it is null. The listener is always given 0 as the position
            // argument.
            case 0:
                ReportRowAdapter appPrefs = (ReportRowAdapter) first;
                ReportRowAdapter.ReportHolder holder = (ReportRowAdapter.ReportHolder) second;
                Intrinsics.checkNotNullParameter(appPrefs, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                Object reportItem = appPrefs.adapterItems.get(holder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(reportItem, "adapterItems[adapterPosition]");
                ReportEntity reportEntity = (ReportEntity) reportItem;
                ItemClickListener itemClickListener = appPrefs.itemClickListener;
                Intrinsics.checkNotNull(itemClickListener);
                Intrinsics.checkNotNullExpressionValue(view, "it");
                itemClickListener.onItemClick(reportEntity, view, 0);
                return;
            // Same flow as kind 0, but for SettingEntity rows of SettingsAdapter: the listener is
            // required and the position argument is 0.
            case 1:
                SettingsAdapter settingsAdapter = (SettingsAdapter) first;
                SettingsAdapter.SettingViewHolder settingViewHolder = (SettingsAdapter.SettingViewHolder) second;
                int settingHolderId = 0;
                Intrinsics.checkNotNullParameter(settingsAdapter, "this$0");
                Intrinsics.checkNotNullParameter(settingViewHolder, "this$1");
                Object settingItem = settingsAdapter.adapterItems.get(settingViewHolder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(settingItem, "adapterItems[adapterPosition]");
                SettingEntity settingEntity = (SettingEntity) settingItem;
                ItemClickListener settingsListener = settingsAdapter.itemClickListener;
                Intrinsics.checkNotNull(settingsListener);
                Intrinsics.checkNotNullExpressionValue(view, "it");
                settingsListener.onItemClick(settingEntity, view, 0);
                return;
            // Prints the page shown in the cached web_view_wv view through the system print
            // service.
            case 2:
                WebViewActivity webViewActivity = (WebViewActivity) first;
                String title = (String) second;
                int webViewActivityId = 0;
                Intrinsics.checkNotNullParameter(webViewActivity, "this$0");
                Context context = webViewActivity.context;
                // "print" names the print system service. With a null context, systemService stays
                // null, so the check below skips printing after the document adapter has been
                // built.
                Object systemService = context != null ? context.getSystemService("print") : null;
                WebView web_view_wv = (WebView) webViewActivity.findCachedViewById(ViewIds.web_view_wv);
                // title must be non-null; it is used both as the document adapter's name and as
                // the print job name.
                Intrinsics.checkNotNull(title);
                PrintDocumentAdapter createPrintDocumentAdapter = web_view_wv.createPrintDocumentAdapter(title);
                Intrinsics.checkNotNullExpressionValue(createPrintDocumentAdapter, "web_view_wv.createPrintDocumentAdapter(title!!)");
                if (systemService != null) {
                    PrintManager printManager = (PrintManager) systemService;
                    // The empty PrintAttributes builder fixes no size, resolution or margins
                    // before the job is handed to the print manager.
                    printManager.print(title, createPrintDocumentAdapter, new PrintAttributes.Builder().build());
                    return;
                }
                return;
            // Calendar rows report only when a listener is attached; with none, the click does
            // nothing. The position argument is 0.
            case 3:
                CalendarEventAdapter calendarEventAdapter = (CalendarEventAdapter) first;
                CalendarEventAdapter.EventViewHolder eventViewHolder = (CalendarEventAdapter.EventViewHolder) second;
                int eventHolderId = 0;
                Intrinsics.checkNotNullParameter(calendarEventAdapter, "this$0");
                Intrinsics.checkNotNullParameter(eventViewHolder, "this$1");
                ItemClickListener eventListener = calendarEventAdapter.itemClickListener;
                if (eventListener != null) {
                    Object eventItem = calendarEventAdapter.adapterItems.get(eventViewHolder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    eventListener.onItemClick(eventItem, view, 0);
                    return;
                }
                return;
            // Like kind 3, but the listener gets the holder's real adapter position, so a tap on
            // the third row reports 2.
            case 4:
                CasualListAdapter casualListAdapter = (CasualListAdapter) first;
                CasualListAdapter.ContactHolder contactHolder = (CasualListAdapter.ContactHolder) second;
                int contactHolderId = 0;
                Intrinsics.checkNotNullParameter(casualListAdapter, "this$0");
                Intrinsics.checkNotNullParameter(contactHolder, "this$1");
                ItemClickListener contactListener = casualListAdapter.itemClickListener;
                if (contactListener != null) {
                    Object contactItem = casualListAdapter.adapterItems.get(contactHolder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    contactListener.onItemClick(contactItem, view, contactHolder.getAdapterPosition());
                    return;
                }
                return;
            // Note rows require a listener, because checkNotNull throws when it is absent, and
            // report position 0.
            case 5:
                NoteAdapter noteAdapter = (NoteAdapter) first;
                NoteAdapter.NoteHolder noteHolder = (NoteAdapter.NoteHolder) second;
                int noteHolderId = 0;
                Intrinsics.checkNotNullParameter(noteAdapter, "this$0");
                Intrinsics.checkNotNullParameter(noteHolder, "this$1");
                ItemClickListener noteListener = noteAdapter.itemClickListener;
                Intrinsics.checkNotNull(noteListener);
                Object noteItem = noteAdapter.adapterItems.get(noteHolder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(view, "it");
                noteListener.onItemClick(noteItem, view, 0);
                return;
            // Opens PreviewActivity for the tapped user's photo. The photo id must be non-null.
            // The extras mark the media as not local, with post index 0.
            case 6:
                UserAdapter userAdapter = (UserAdapter) first;
                UserAdapter.UserHolder userHolder = (UserAdapter.UserHolder) second;
                int userHolderId = 0;
                Intrinsics.checkNotNullParameter(userAdapter, "this$0");
                Intrinsics.checkNotNullParameter(userHolder, "this$1");
                Object userItem = userAdapter.adapterItems.get(userHolder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(userItem, "adapterItems[adapterPosition]");
                UserEntity userEntity = (UserEntity) userItem;
                Context userContext = userAdapter.getContext();
                String photoId = userEntity.getPhotoId();
                Intrinsics.checkNotNull(photoId);
                Intent intent = new Intent(userContext, PreviewActivity.class);
                intent.putExtra("intent_preview_media", photoId);
                intent.putExtra("intent_preview_is_local", false);
                intent.putExtra("intent_preview_media_post", 0);
                userContext.startActivity(intent);
                return;
            // Single-selection toggling for report rows, guarded by the position check and the
            // signature rule below.
            case 7:
                ReportListAdapter.ReportListHolder reportListHolder = (ReportListAdapter.ReportListHolder) first;
                ReportListAdapter reportListAdapter = (ReportListAdapter) second;
                int reportListHolderId = 0;
                Intrinsics.checkNotNullParameter(reportListHolder, "this$0");
                Intrinsics.checkNotNullParameter(reportListAdapter, "this$1");
                // getAdapterPosition returns a negative value when the holder has no current
                // position, and such clicks are ignored.
                if (reportListHolder.getAdapterPosition() >= 0) {
                    Object reportListItem = reportListAdapter.adapterItems.get(reportListHolder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(reportListItem, "adapterItems[adapterPosition]");
                    ReportEntity reportListEntity = (ReportEntity) reportListItem;
                    // Locking rule: a row with a non-empty signatureIn can be toggled only if it
                    // is attending and its signatureOut is still empty. For example, signed in,
                    // attending and not signed out toggles; signed in and not attending is
                    // ignored; an empty signatureIn always reaches the toggle.
                    if (!(reportListEntity.getSignatureIn() == null || reportListEntity.getSignatureIn().length() == 0)) {
                        if (!reportListEntity.isAttending()) {
                            return;
                        }
                        if (!(reportListEntity.getSignatureOut() == null || reportListEntity.getSignatureOut().length() == 0)) {
                            return;
                        }
                    }
                    // Unchecking leaves lastChecked pointing at this entity. Checking clears the
                    // previous lastChecked, so through this path at most one row stays checked.
                    // Example: A is checked and B is tapped, so B becomes checked, A becomes
                    // unchecked and lastChecked becomes B.
                    if (reportListEntity.isChecked()) {
                        reportListEntity.setChecked(false);
                    } else {
                        reportListEntity.setChecked(true);
                        BaseEntity baseEntity = reportListAdapter.lastChecked;
                        if (!(baseEntity == null || baseEntity == reportListEntity)) {
                            baseEntity.setChecked(false);
                        }
                        reportListAdapter.lastChecked = reportListEntity;
                    }
                    // refresh the whole list
                    reportListAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            // The presenter's listener is called without a null check. It receives the captured
            // doc with position 0, and view must be non-null.
            case 8:
                SettingsPresenter settingsPresenter = (SettingsPresenter) first;
                SettingEntity doc = (SettingEntity) second;
                Intrinsics.checkNotNullParameter(settingsPresenter, "this$0");
                Intrinsics.checkNotNullParameter(doc, "$doc");
                Intrinsics.checkNotNullParameter(view, "view");
                settingsPresenter.itemClickListener.onItemClick(doc, view, 0);
                return;
            // Flips the checked flag on the UserEntity held in the list and redraws only that
            // row's position.
            case 9:
                EvacuationAdapter evacuationAdapter = (EvacuationAdapter) first;
                EvacuationAdapter.EvacuationViewHolder userSelectHolder = (EvacuationAdapter.EvacuationViewHolder) second;
                int userSelectHolderId = 0;
                Intrinsics.checkNotNullParameter(evacuationAdapter, "this$0");
                Intrinsics.checkNotNullParameter(userSelectHolder, "this$1");
                Object evacuationItem = evacuationAdapter.adapterItems.get(userSelectHolder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(evacuationItem, "adapterItems[adapterPosition]");
                UserEntity evacuationUser = (UserEntity) evacuationItem;
                evacuationUser.setChecked(!evacuationUser.isChecked());
                evacuationAdapter.notifyItemChanged(userSelectHolder.getAdapterPosition());
                return;
            // Outcome rows report the real position only when a listener is attached.
            case 10:
                OutcomeAdapter outcomeAdapter = (OutcomeAdapter) first;
                OutcomeAdapter.OutcomeHolder outcomeHolder = (OutcomeAdapter.OutcomeHolder) second;
                int outcomeHolderId = 0;
                Intrinsics.checkNotNullParameter(outcomeAdapter, "this$0");
                Intrinsics.checkNotNullParameter(outcomeHolder, "this$1");
                ItemClickListener outcomeListener = outcomeAdapter.itemClickListener;
                if (outcomeListener != null) {
                    Object outcomeItem = outcomeAdapter.adapterItems.get(outcomeHolder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    outcomeListener.onItemClick(outcomeItem, view, outcomeHolder.getAdapterPosition());
                    return;
                }
                return;
            // Task rows report the real position only when a listener is attached.
            case 11:
                TaskAdapter taskAdapter = (TaskAdapter) first;
                TaskAdapter.TaskHolder taskHolder = (TaskAdapter.TaskHolder) second;
                int taskHolderId = 0;
                Intrinsics.checkNotNullParameter(taskAdapter, "this$0");
                Intrinsics.checkNotNullParameter(taskHolder, "this$1");
                ItemClickListener taskListener = taskAdapter.itemClickListener;
                if (taskListener != null) {
                    Object taskItem = taskAdapter.adapterItems.get(taskHolder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    taskListener.onItemClick(taskItem, view, taskHolder.getAdapterPosition());
                    return;
                }
                return;
            // Flips the OutcomeEntity's selected flag and redraws only that row. No listener is
            // told.
            case 12:
                OutcomeSelectAdapter outcomeSelectAdapter = (OutcomeSelectAdapter) first;
                OutcomeSelectAdapter.OutcomeSelectHolder outcomeSelectHolder = (OutcomeSelectAdapter.OutcomeSelectHolder) second;
                int outcomeSelectHolderId = 0;
                Intrinsics.checkNotNullParameter(outcomeSelectAdapter, "this$0");
                Intrinsics.checkNotNullParameter(outcomeSelectHolder, "this$1");
                Object outcomeSelectItem = outcomeSelectAdapter.adapterItems.get(outcomeSelectHolder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(outcomeSelectItem, "adapterItems[adapterPosition]");
                OutcomeEntity outcomeEntity = (OutcomeEntity) outcomeSelectItem;
                outcomeEntity.setSelected(!outcomeEntity.isSelected());
                outcomeSelectAdapter.notifyItemChanged(outcomeSelectHolder.getAdapterPosition());
                return;
            // Multi-row selection sync for the outcome list.
            case 13:
                OutcomeSelectListAdapter.OutcomeSelectListHolder outcomeSelectListHolder = (OutcomeSelectListAdapter.OutcomeSelectListHolder) first;
                OutcomeSelectListAdapter outcomeSelectListAdapter = (OutcomeSelectListAdapter) second;
                int outcomeSelectListHolderId = 0;
                Intrinsics.checkNotNullParameter(outcomeSelectListHolder, "this$0");
                Intrinsics.checkNotNullParameter(outcomeSelectListAdapter, "this$1");
                // A negative adapter position means the holder is no longer bound, so the click is
                // ignored.
                if (outcomeSelectListHolder.getAdapterPosition() >= 0) {
                    Object outcomeListItem = outcomeSelectListAdapter.adapterItems.get(outcomeSelectListHolder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(outcomeListItem, "adapterItems[adapterPosition]");
                    OutcomeEntity clickedOutcome = (OutcomeEntity) outcomeListItem;
                    // Toggles first; the loop then copies the new state to every entry with an
                    // equal primary id, including the clicked one. Example: ids [X, X, Y] with the
                    // first X unselected; tapping it selects both X rows and leaves Y unchanged.
                    // areEqual also treats two null ids as equal.
                    clickedOutcome.setSelected(!clickedOutcome.isSelected());
                    // keep every entry with the same primary id in the same state
                    for (OutcomeEntity next : outcomeSelectListAdapter.adapterItems) {
                        if (Intrinsics.areEqual(clickedOutcome.getPrimaryId(), next.getPrimaryId())) {
                            next.setSelected(clickedOutcome.isSelected());
                        }
                    }
                    // A whole-list refresh is needed because any number of rows may have changed.
                    outcomeSelectListAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            // Posts a review for bookId built from the activity's message field.
            case 14:
                LibraryDetailsActivity libraryDetailsActivity = (LibraryDetailsActivity) first;
                String bookId = (String) second;
                int libraryDetailsActivityId = 0;
                Intrinsics.checkNotNullParameter(libraryDetailsActivity, "this$0");
                // Reads the message field's text and trims surrounding whitespace; a blank field
                // yields an empty review.
                String review = kotlin.text.StringsKt.trim((CharSequence) String.valueOf(((CustomEditText) libraryDetailsActivity.findCachedViewById(ViewIds.details_edt_message)).getText())).toString();
                LibraryDetailsPresenter presenter = libraryDetailsActivity.getPresenter();
                Intrinsics.checkNotNullParameter(bookId, "bookId");
                Intrinsics.checkNotNullParameter(review, "review");
                // Loading is shown only while a view is attached to the presenter.
                MvpView mvpView = presenter.view;
                if (mvpView != null) {
                    mvpView.showLoading();
                }
                // The request body is an object whose "item" holds the session's centre id,
                // centre, user id, token and username, plus the book Id and the Review text.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("CentreId", SessionStore.getCentreId());
                jsonObject.addProperty("Centre", SessionStore.getCentre());
                jsonObject.addProperty("UserId", SessionStore.getUserId());
                jsonObject.addProperty("Token", SessionStore.getToken());
                jsonObject.addProperty("Username", SessionStore.getUsername());
                jsonObject.addProperty("Id", bookId);
                jsonObject.addProperty("Review", review);
                JsonObject request = new JsonObject();
                request.add("item", jsonObject);
                // The call runs on the io scheduler and delivers results on the main thread.
                // ReviewCallback gets the presenter and bookId for success, and ErrorCallback gets
                // the presenter for failure. onClick returns without waiting for the response.
                new ApiClient().service.reviewLibraryItem(request).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ReviewCallback(presenter, bookId), new ErrorCallback(presenter));
                return;
            // Notification rows skip negative positions and a missing listener; otherwise they
            // report the real position.
            case 15:
                NotificationAdapter.NotificationHolder photoHolder = (NotificationAdapter.NotificationHolder) first;
                NotificationAdapter notificationAdapter = (NotificationAdapter) second;
                int photoHolderId = 0;
                Intrinsics.checkNotNullParameter(photoHolder, "this$0");
                Intrinsics.checkNotNullParameter(notificationAdapter, "this$1");
                if (photoHolder.getAdapterPosition() >= 0) {
                    ItemClickListener notificationListener = notificationAdapter.itemClickListener;
                    if (notificationListener != null) {
                        Object notificationItem = notificationAdapter.adapterItems.get(photoHolder.getAdapterPosition());
                        Intrinsics.checkNotNullExpressionValue(view, "it");
                        notificationListener.onItemClick(notificationItem, view, photoHolder.getAdapterPosition());
                        return;
                    }
                    return;
                }
                return;
            // Child rows report position 0 only when a listener is attached.
            case 16:
                ChildAdapter childAdapter = (ChildAdapter) first;
                ChildAdapter.ChildHolder childHolder = (ChildAdapter.ChildHolder) second;
                int childHolderId = 0;
                Intrinsics.checkNotNullParameter(childAdapter, "this$0");
                Intrinsics.checkNotNullParameter(childHolder, "this$1");
                ItemClickListener childListener = childAdapter.itemClickListener;
                if (childListener != null) {
                    Object childItem = childAdapter.adapterItems.get(childHolder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    childListener.onItemClick(childItem, view, 0);
                    return;
                }
                return;
            // Media-select rows report the real position only when a listener is attached.
            case 17:
                MediaSelectAdapter mediaSelectAdapter = (MediaSelectAdapter) first;
                MediaSelectAdapter.MediaSelectViewHolder mediaSelectViewHolder = (MediaSelectAdapter.MediaSelectViewHolder) second;
                int mediaSelectHolderId = 0;
                Intrinsics.checkNotNullParameter(mediaSelectAdapter, "this$0");
                Intrinsics.checkNotNullParameter(mediaSelectViewHolder, "this$1");
                ItemClickListener mediaSelectListener = mediaSelectAdapter.itemClickListener;
                if (mediaSelectListener != null) {
                    Object mediaSelectItem = mediaSelectAdapter.adapterItems.get(mediaSelectViewHolder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    mediaSelectListener.onItemClick(mediaSelectItem, view, mediaSelectViewHolder.getAdapterPosition());
                    return;
                }
                return;
            // Wraps the previewed media in a one-element list under intent_injury_media, sets
            // result code -1 (Activity.RESULT_OK), then finishes the preview so the starting
            // screen receives the list.
            case 18:
                MediaEntity mediaEntity = (MediaEntity) first;
                PreviewActivity previewActivity = (PreviewActivity) second;
                int previewPosition = 0;
                Intrinsics.checkNotNullParameter(previewActivity, "this$0");
                ArrayList mediaList = new ArrayList();
                mediaList.add(mediaEntity);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("intent_injury_media", mediaList);
                previewActivity.setResult(-1, resultIntent);
                previewActivity.finish();
                return;
            // Checkable rows act only in multi-select mode.
            case 19:
                CheckableAdapter checkableAdapter = (CheckableAdapter) first;
                CheckableAdapter.CheckableHolder checkableHolder = (CheckableAdapter.CheckableHolder) second;
                int checkableHolderId = 0;
                Intrinsics.checkNotNullParameter(checkableAdapter, "this$0");
                Intrinsics.checkNotNullParameter(checkableHolder, "this$1");
                // Acts only when the item is not yet checked. It flips the checkbox view, then the
                // listener gets the item, the checkbox instead of the clicked view, and the real
                // position. The entity's own checked flag is not changed here.
                if (checkableAdapter.multiSelect && !checkableAdapter.adapterItems.get(checkableHolder.getAdapterPosition()).isChecked()) {
                    CheckBox checkBox = checkableHolder.checkBox;
                    checkBox.setChecked(!checkBox.isChecked());
                    ItemClickListener checkableListener = checkableAdapter.itemClickListener;
                    Intrinsics.checkNotNull(checkableListener);
                    checkableListener.onItemClick(checkableAdapter.adapterItems.get(checkableHolder.getAdapterPosition()), checkableHolder.checkBox, checkableHolder.getAdapterPosition());
                    return;
                }
                return;
            case 20:
                ReportAdapter reportAdapter = (ReportAdapter) first;
                ReportAdapter.ReportViewHolder reportViewHolder = (ReportAdapter.ReportViewHolder) second;
                int reportViewHolderId = 0;
                Intrinsics.checkNotNullParameter(reportAdapter, "this$0");
                Intrinsics.checkNotNullParameter(reportViewHolder, "this$1");
                // The clicked view's selected state picks the action. An unselected view opens a
                // modal list of the adapter's temperatures anchored to bottleEditText; a selected
                // view calls submitComment on the holder.
                if (!view.isSelected()) {
                    ListPopupWindow listPopupWindow = new ListPopupWindow(reportAdapter.getContext(), null, androidx.appcompat.R.attr.listPopupWindowStyle);
                    listPopupWindow.setAdapter(new TemperatureMenuAdapter(reportAdapter.getContext(), reportAdapter.temperatures));
                    listPopupWindow.setAnchorView(reportViewHolder.bottleEditText);
                    listPopupWindow.setModal(true);
                    // The item listener receives the adapter, the holder and the popup itself to
                    // handle a chosen temperature.
                    listPopupWindow.setOnItemClickListener(new TemperatureItemClickListener(reportAdapter, reportViewHolder, listPopupWindow));
                    listPopupWindow.show();
                } else {
                    reportViewHolder.submitComment();
                }
                return;
            // Gallery rows read from items rather than adapterItems. view must be non-null, and
            // the listener is optional.
            case 21:
                GalleryAdapter galleryAdapter = (GalleryAdapter) first;
                GalleryAdapter.GalleryViewHolder galleryHolder = (GalleryAdapter.GalleryViewHolder) second;
                int galleryHolderId = 0;
                Intrinsics.checkNotNullParameter(galleryAdapter, "this$0");
                Intrinsics.checkNotNullParameter(galleryHolder, "this$1");
                Intrinsics.checkNotNullParameter(view, "view");
                ItemClickListener galleryListener = galleryAdapter.itemClickListener;
                if (galleryListener != null) {
                    galleryListener.onItemClick(galleryAdapter.items.get(galleryHolder.getAdapterPosition()), view, galleryHolder.getAdapterPosition());
                    return;
                }
                return;
            // Diary rows report only in multi-select mode and for tasks not yet completed.
            case 22:
                DiaryAdapter diaryAdapter = (DiaryAdapter) first;
                DiaryAdapter.DiaryHolder diaryHolder = (DiaryAdapter.DiaryHolder) second;
                int diaryHolderId = 0;
                Intrinsics.checkNotNullParameter(diaryAdapter, "this$0");
                Intrinsics.checkNotNullParameter(diaryHolder, "this$1");
                // The item is fetched before the mode check, so the lookup runs on every click,
                // even when nothing is reported.
                DiaryEntity diaryEntity = diaryAdapter.adapterItems.get(diaryHolder.getAdapterPosition());
                if (diaryAdapter.multiSelect && !diaryEntity.isTaskCompleted()) {
                    ItemClickListener diaryListener = diaryAdapter.itemClickListener;
                    if (diaryListener != null) {
                        Intrinsics.checkNotNullExpressionValue(view, "it");
                        diaryListener.onItemClick(diaryEntity, view, diaryHolder.getAdapterPosition());
                        return;
                    }
                    return;
                }
                return;
            // Passes the captured staff list, which must be non-null, and the apologies string
            // resource to the activity.
            case 23:
                StaffMeetingDetailsActivity staffMeetingDetailsActivity = (StaffMeetingDetailsActivity) first;
                ArrayList staffs = (ArrayList) second;
                int staffMeetingActivityId = 0;
                Intrinsics.checkNotNullParameter(staffMeetingDetailsActivity, "this$0");
                Intrinsics.checkNotNullParameter(staffs, "$staffs");
                staffMeetingDetailsActivity.showStaffList(staffs, R.string.apologies);
                return;
            // Opens MainActivity with the user's id as the timeline filter extra and the user's
            // name as the title extra.
            case 24:
                ProfileFragment profileFragment = (ProfileFragment) first;
                UserEntity profileUser = (UserEntity) second;
                Intrinsics.checkNotNullParameter(profileFragment, "this$0");
                Intent timelineIntent = new Intent(profileFragment.requireActivity(), MainActivity.class);
                timelineIntent.putExtra("intent_timeline_filter", profileUser.getId());
                timelineIntent.putExtra("intent_timeline_title", profileUser.getName());
                profileFragment.startActivity(timelineIntent);
                return;
            // Media rows report the real position only when a listener is attached, and view must
            // be non-null.
            case 25:
                MediaAdapter mediaAdapter = (MediaAdapter) first;
                MediaAdapter.MediaHolder mediaHolder = (MediaAdapter.MediaHolder) second;
                int mediaHolderId = 0;
                Intrinsics.checkNotNullParameter(mediaAdapter, "this$0");
                Intrinsics.checkNotNullParameter(mediaHolder, "this$1");
                Intrinsics.checkNotNullParameter(view, "view");
                ItemClickListener mediaListener = mediaAdapter.itemClickListener;
                if (mediaListener != null) {
                    mediaListener.onItemClick(mediaAdapter.adapterItems.get(mediaHolder.getAdapterPosition()), view, mediaHolder.getAdapterPosition());
                    return;
                }
                return;
            // Document rows report the real position only when a listener is attached, and view
            // must be non-null.
            case 26:
                DocumentAdapter documentAdapter = (DocumentAdapter) first;
                DocumentAdapter.DocumentHolder documentHolder = (DocumentAdapter.DocumentHolder) second;
                int documentHolderId = 0;
                Intrinsics.checkNotNullParameter(documentAdapter, "this$0");
                Intrinsics.checkNotNullParameter(documentHolder, "this$1");
                Intrinsics.checkNotNullParameter(view, "view");
                ItemClickListener documentListener = documentAdapter.itemClickListener;
                if (documentListener != null) {
                    documentListener.onItemClick(documentAdapter.adapterItems.get(documentHolder.getAdapterPosition()), view, documentHolder.getAdapterPosition());
                    return;
                }
                return;
            // Reached only by kind 27, since every value from 0 to 26 has its own case. If the
            // chart's bar listener is set, it receives the captured model.
            default:
                BarChart barChart = (BarChart) first;
                BarChartModel barChartModel = (BarChartModel) second;
                int barChartId = 0;
                Intrinsics.checkNotNullParameter(barChart, "this$0");
                Intrinsics.checkNotNullParameter(barChartModel, "$barChartModel");
                BarChart.OnBarClickListener onBarClickListener = barChart.onBarClickListener;
                if (onBarClickListener != null) {
                    onBarClickListener.onBarClick(barChartModel);
                    return;
                }
                return;
        }
    }
}
