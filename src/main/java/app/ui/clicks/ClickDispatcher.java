/*
 * Routes each click to one of eighteen UI actions, chosen by an integer tag that each constructor
 * overload fixes. Every overload stores its three arguments in the same three slots, and onClick
 * casts them back to the types that overload took. The actions include opening an activity,
 * forwarding a list row to its item listener, checking dialog input before saving or sending it,
 * building popups, and checking a picked date against limits. No state is shared between
 * instances; each action reads and writes only the objects stored in it, plus the session store,
 * app preferences and the upload service flag.
 */
package app.ui.clicks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.DialogFragment;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.entity.DbAccountEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.ProgramEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity;
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity;
import au.com.dortelio.ui.childdetail.ChildDetailFragment;
import au.com.dortelio.ui.programdetails.ProgramDetailActivity;
import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity;
import au.com.dortelio.ui.staffcommunications.diaryadd.AddStaffDiaryActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.datetimepicker.widget.SingleDateAndTimePicker;
import au.com.dortelio.ui.view.messageview.MessageView;

import com.google.gson.JsonObject;

import api.ApiClient;
import boardlist.ChecklistFragment;
import boardlist.ChecklistFragment.ChecklistViewHolder;
import childdetails.ChildNotePresenter;
import childdetails.ChildNoteView;
import childnote.ChildNoteFragment;
import datepicker.ViewSettings;
import diary.DiaryChildAdapter;
import diary.DiaryChildAdapter.DiaryChildViewHolder;
import diary.DiaryFeedAdapter;
import diary.DiaryFeedAdapter.DiaryFeedViewHolder;
import app.gallery.GalleryAdapter;
import app.gallery.GalleryAdapter.GalleryViewHolder;
import listener.ItemClickListener;
import app.collage.MediaAdapter;
import app.collage.MediaAdapter.MediaViewHolder;
import messaging.MessageApi;
import messaging.MessageCallback;
import mvp.BaseView;
import observation.ObservationDetailFragment;
import positions.PositionMapper;
import programs.EvaluationUploadCallback;
import programs.ProgramPresenter;
import app.reflection.ReflectionAdapter;
import app.reflection.ReflectionAdapter.ReflectionViewHolder;
import login.LoginPresenterView;
import sleepreport.SleepOptionsAdapter;
import sleepreport.SleepPopupClickListener;
import sleepreport.SleepReportAdapter;
import sleepreport.SleepReportAdapter.SleepReportViewHolder;
import thumbnails.ThumbnailAdapter;
import thumbnails.ThumbnailAdapter.ThumbnailViewHolder;
import app.timesheet.StaffTimeSheetAdapter;
import app.timesheet.StaffTimeSheetAdapter.TimeSheetViewHolder;
import timesheet.TimesheetMenuListener;

import utils.AppPrefs;
import utils.ImageLoader;
import utils.MediaValidator;
import utils.SessionStore;

import ids.ViewIds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;

/**
 * One listener class serves many screens, so a new action needs a new constructor with its own
 * unused tag and a matching case in onClick. The constructor's argument order must match the casts
 * in that case.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Set only by the constructors, always to a value from 0 to 17; onClick uses it to pick a
     * case, and the casts in that case assume the arguments the same constructor took.
     */
    public final int type;
    /**
     * The three slots are untyped, so a wrong object from a constructor shows up only as a
     * ClassCastException when the view is clicked.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    // constructor type 16: SingleDateAndTimePicker target, ViewSettings payload, AlertDialog extra
    public ClickDispatcher(SingleDateAndTimePicker target, ViewSettings payload, androidx.appcompat.app.AlertDialog extra) {
        this.type = 16;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 14: AddStaffDiaryActivity target, ArrayList payload, AlertDialog extra
    public ClickDispatcher(AddStaffDiaryActivity target, ArrayList payload, AlertDialog extra) {
        this.type = 14;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 13: LoginPresenterView target, View payload, DbAccountEntity extra
    public ClickDispatcher(LoginPresenterView target, View payload, DbAccountEntity extra) {
        this.type = 13;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 12: SleepReportViewHolder target, SleepReportAdapter payload, View extra
    public ClickDispatcher(SleepReportViewHolder target, SleepReportAdapter payload, View extra) {
        this.type = 12;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 11: ReflectionAdapter target, ReflectionViewHolder payload, View extra
    public ClickDispatcher(ReflectionAdapter target, ReflectionViewHolder payload, View extra) {
        this.type = 11;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 4: MediaAdapter target, MediaViewHolder payload, View extra
    public ClickDispatcher(MediaAdapter target, MediaViewHolder payload, View extra) {
        this.type = 4;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 10: ReflectionActivity target, ArrayList payload, AlertDialog extra
    public ClickDispatcher(ReflectionActivity target, ArrayList payload, AlertDialog extra) {
        this.type = 10;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 0: BoardDetailsActivity target, BoardEntity payload, BoardEntity extra
    public ClickDispatcher(BoardDetailsActivity target, BoardEntity payload, BoardEntity extra) {
        this.type = 0;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 3: EditText target, ChildDetailFragment payload, AlertDialog extra
    public ClickDispatcher(EditText target, ChildDetailFragment payload, AlertDialog extra) {
        this.type = 3;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 15: StaffTimeSheetAdapter target, TimeSheetViewHolder payload, View extra
    public ClickDispatcher(StaffTimeSheetAdapter target, TimeSheetViewHolder payload, View extra) {
        this.type = 15;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 9: ProgramDetailActivity target, AlertDialog payload, ProgramEntity.Program extra
    public ClickDispatcher(ProgramDetailActivity target, AlertDialog payload, ProgramEntity.Program extra) {
        this.type = 9;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 8: DiaryChildAdapter target, BaseEntity payload, DiaryChildViewHolder extra
    public ClickDispatcher(DiaryChildAdapter target, BaseEntity payload, DiaryChildViewHolder extra) {
        this.type = 8;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 7: DiaryFeedViewHolder target, DiaryFeedAdapter payload, View extra
    public ClickDispatcher(DiaryFeedViewHolder target, DiaryFeedAdapter payload, View extra) {
        this.type = 7;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 2: View target, AlertDialog payload, ChildNoteFragment extra
    public ClickDispatcher(View target, AlertDialog payload, ChildNoteFragment extra) {
        this.type = 2;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 1: ChecklistFragment target, ChecklistViewHolder payload, View extra
    public ClickDispatcher(ChecklistFragment target, ChecklistViewHolder payload, View extra) {
        this.type = 1;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 5: GalleryAdapter target, GalleryViewHolder payload, View extra
    public ClickDispatcher(GalleryAdapter target, GalleryViewHolder payload, View extra) {
        this.type = 5;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 17: MessageView target, CommentEntity payload, View extra
    public ClickDispatcher(au.com.dortelio.ui.view.messageview.MessageView target, CommentEntity payload, View extra) {
        this.type = 17;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // constructor type 6: ThumbnailAdapter target, ThumbnailViewHolder payload, View extra
    public ClickDispatcher(ThumbnailAdapter target, ThumbnailViewHolder payload, View extra) {
        this.type = 6;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * The clicked view, it, is used directly only by case 8 (as the listener's view), case 15 (as
     * the popup anchor) and case 16 is not among them; other cases use the view stored in a slot.
     */
    @Override
    public void onClick(View it) {
        switch (this.type) {
            case 0: {
                BoardDetailsActivity that = (BoardDetailsActivity) this.target;
                BoardEntity list = (BoardEntity) this.payload;
                BoardEntity board = (BoardEntity) this.extra;

                // The ids come from the first board object, while the second one goes into the
                // intent whole under the media key.
                String boardId = list.getBoardId();
                String curriculumProgramId = list.getListId();

                Intent intent = new Intent(that, AddBoardCardActivity.class);
                intent.putExtra("intent_preview_media", board);
                intent.putExtra("intent_upload_service_ids", boardId);
                intent.putExtra("intent_curriculum_program_id", curriculumProgramId);
                // Request code 1 lets the activity recognise this result in its result callback.
                that.startActivityForResult(intent, 1);
                return;
            }
            case 1: {
                ChecklistFragment that = (ChecklistFragment) this.target;
                ChecklistViewHolder vh = (ChecklistViewHolder) this.payload;
                View view = (View) this.extra;

                // There is no check for a negative adapter position here, unlike cases 4, 7 and
                // 12, so a click on an unbound holder would call get(-1).
                BoardEntity m = that.items.get(vh.getAdapterPosition());
                that.listener.onItemClick(m, view, 0);
                return;
            }
            case 2: {
                View view = (View) this.target;
                AlertDialog v = (AlertDialog) this.payload;
                ChildNoteFragment that = (ChildNoteFragment) this.extra;

                // The dialog is closed only when the text passes validation; on failure it stays
                // open and nothing is saved.
                ImageLoader imageLoader = ImageLoader.FORM_DIALOG;
                CustomEditText customEditText = (CustomEditText) view.findViewById(ViewIds.dialog_child_note_edt);
                if (imageLoader.validate(customEditText)) {
                    v.dismiss();
                    // The note text is read from the view again after dismiss, and the first
                    // argument to saveNote is always true from this path.
                    that.saveNote(true, String.valueOf(((CustomEditText) view.findViewById(ViewIds.dialog_child_note_edt)).getText()));
                }
                return;
            }
            case 3: {
                EditText edtNote = (EditText) this.target;
                ChildDetailFragment this$0 = (ChildDetailFragment) this.payload;
                AlertDialog alertDialog = (AlertDialog) this.extra;

                ImageLoader imageLoader = ImageLoader.FORM_DIALOG;

                // Validation gates the whole request, so an invalid note sends nothing and leaves
                // the dialog open.
                if (imageLoader.validate(edtNote)) {
                    ChildNotePresenter mPresenter = this$0.getPresenter();
                    BaseEntity mChild = this$0.child;
                    String id = mChild.getId();

                    UserEntity mChild2 = this$0.child;
                    String name = mChild2.getName();
                    String notes = edtNote.getText().toString();
                    // The progress dialog is shown only while the presenter has a view attached;
                    // the request is still sent when it has none.
                    BaseView mView = (ChildNoteView) mPresenter.view;
                    if (mView != null) {
                        mView.showProgressDialog();
                    }
                    // Every field except the note text and child id and name comes from the
                    // session store at click time, and MediaUrl is always empty because this path
                    // attaches no media.
                    JsonObject note = new JsonObject();
                    note.addProperty("Token", SessionStore.getToken());
                    note.addProperty("Notes", notes);
                    note.addProperty("StaffId", SessionStore.getStaffId());
                    note.addProperty("MediaUrl", "");
                    note.addProperty("Child", name);
                    note.addProperty("ChildId", id);
                    note.addProperty("Staff", SessionStore.getStaffName());
                    note.addProperty("Centre", SessionStore.getCentreName());
                    note.addProperty("CentreId", SessionStore.getCentreId());
                    // The server gets the note wrapped under a single "notes" key, not as the
                    // top-level object.
                    JsonObject body = new JsonObject();
                    body.add("notes", note);
                    // The call is queued and runs in the background, so the dialog below closes at
                    // once, before the presenter's callback learns whether the save worked.
                    new ApiClient().service.addTaskNote(body).enqueue(mPresenter.callback);
                    alertDialog.dismiss();
                }
                return;
            }
            case 4: {
                MediaAdapter that = (MediaAdapter) this.target;
                MediaViewHolder vh = (MediaViewHolder) this.payload;
                View view = (View) this.extra;

                // A negative position means the holder is no longer bound to an item, so the click
                // is ignored instead of indexing the list.
                if (vh.getAdapterPosition() < 0) return;
                Object obj = that.adapterItems.get(vh.getAdapterPosition());
                MediaEntity m = (MediaEntity) obj;

                // A video sends the single entity. Any other media sends all the adapter's
                // URLs, so the listener must accept both argument types.
                if (m.isVideo()) {
                    ItemClickListener itemClickListener = that.itemClickListener;
                    itemClickListener.onItemClick(m, view, vh.getAdapterPosition());
                } else {
                    ItemClickListener itemClickListener2 = that.itemClickListener;
                    itemClickListener2.onItemClick(that.getMediaUrls(), view, vh.getAdapterPosition());
                }
                return;
            }
            case 5: {
                GalleryAdapter that = (GalleryAdapter) this.target;
                GalleryViewHolder vh = (GalleryViewHolder) this.payload;
                View view = (View) this.extra;

                // The checkbox is flipped before any check, so every test below sees the new
                // state; the limit branch undoes the flip when it refuses.
                Object item = that.items.get(vh.getAdapterPosition());
                MediaEntity media = (MediaEntity) item;
                vh.checkBox.setChecked(!vh.checkBox.isChecked());
                if (that.selectionMode) {
                    if (vh.checkBox.isChecked()) {
                        // single selection: clear the first previously selected item
                        int index = 0;
                        Iterator localIterator = that.items.iterator();
                        while (true) {
                            if (!localIterator.hasNext()) break;
                            int index2 = index;
                            index = index2 + 1;
                            MediaEntity next = (MediaEntity) localIterator.next();
                            if (next.isSelected()) {
                                next.setSelected(false);
                                // Only the first selected item found is cleared, so single
                                // selection holds as long as no more than one item was selected
                                // before.
                                that.refreshItem(index2);
                                break;
                            }
                        }
                    }
                    // The clearing loop runs before this item is marked, so it finds the old
                    // selection and not this one.
                    media.setSelected(vh.checkBox.isChecked());
                    that.refreshItem(vh.getAdapterPosition());
                } else {
                    // The count is taken before this item's own flag is set, so it covers only the
                    // items chosen earlier.
                    int selectedCount = ((ArrayList) that.getSelectedItems()).size();
                    SharedPreferences prefs = AppPrefs.prefs;
                    // With no preferences loaded the flag reads false and the limit is 10.
                    boolean gallery20 = prefs != null ? prefs.getBoolean("PREF_CONFIG_FEATURE_GALLERY_20", false) : false;
                    // Only a new check is blocked: with the pref off and 10 items already chosen,
                    // tapping an eleventh reverts its box and returns, so the pdf listener below
                    // is not called. Unchecking always passes because the test needs the box to be
                    // checked.
                    if (selectedCount >= (gallery20 ? 20 : 10) && vh.checkBox.isChecked()) {
                        vh.checkBox.setChecked(false);
                        return;
                    } else {
                        media.setSelected(vh.checkBox.isChecked());
                        that.onItemSelected(media, vh.thumb);
                    }
                }
                // A pdf item is reported to the listener on every accepted tap, with position 0,
                // whether it was just selected or cleared.
                if (Objects.equals(media.getMediaType(), "pdf")) {
                    ItemClickListener itemClickListener = that.itemClickListener;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(media, view, 0);
                    }
                }
                return;
            }
            case 6: {
                ThumbnailAdapter this$0 = (ThumbnailAdapter) this.target;
                ThumbnailViewHolder this$1 = (ThumbnailViewHolder) this.payload;
                View view = (View) this.extra;

                ItemClickListener itemClickListener = this$0.listener;
                // No position check is made, so the holder must still be bound when it is clicked.
                itemClickListener.onItemClick(this$0.items.get(this$1.getAdapterPosition()), view, this$1.getAdapterPosition());
                return;
            }
            case 7: {
                DiaryFeedViewHolder this$0 = (DiaryFeedViewHolder) this.target;
                DiaryFeedAdapter this$1 = (DiaryFeedAdapter) this.payload;
                View view = (View) this.extra;

                // The listener is optional here; a null listener turns the click into a no-op.
                if (this$0.getAdapterPosition() >= 0) {
                    Object obj = this$1.items.get(this$0.getAdapterPosition());
                    BaseEntity item = (BaseEntity) obj;
                    ItemClickListener itemClickListener = this$1.listener;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item, view, this$0.getAdapterPosition());
                    }
                }
                return;
            }
            case 8: {
                DiaryChildAdapter this$0 = (DiaryChildAdapter) this.target;
                BaseEntity child = (BaseEntity) this.payload;
                DiaryChildViewHolder this$1 = (DiaryChildViewHolder) this.extra;

                ItemClickListener itemClickListener = this$0.listener;
                // The position goes through the holder's mapper, so the listener gets a mapped
                // index, not the raw adapter position.
                int position = this$1.getAdapterPosition();
                PositionMapper positionMapper = this$1.positionMapper;
                // -1 when there is no mapper or no adapter position
                itemClickListener.onItemClick(child, it, positionMapper != null && position != -1 ? positionMapper.mapPosition(position) : -1);
                return;
            }
            case 9: {
                ProgramDetailActivity that = (ProgramDetailActivity) this.target;
                AlertDialog v = (AlertDialog) this.payload;
                ProgramEntity.Program program = (ProgramEntity.Program) this.extra;

                ImageLoader imageLoader = ImageLoader.FORM_DIALOG;
                // The dialog view may be missing; then the edit text stays null and validate
                // decides whether that passes.
                View view = that.dialogView;

                CustomEditText customEditText = null;
                if (view != null) customEditText = (CustomEditText) view.findViewById(ViewIds.dialog_program_evaluation_edt);
                // Both branches dismiss the dialog first, so a failed upload or submission cannot
                // leave it open.
                if (imageLoader.validate(customEditText)) {
                    v.dismiss();

                    // With no media attached the evaluation text is submitted right away;
                    // otherwise the media upload runs first and EvaluationUploadCallback takes
                    // over with the same program.
                    if (that.mediaList == null || that.mediaList.isEmpty()) {
                        ProgramPresenter mPresenter = that.getPresenter();

                        BaseEntity mProgram = that.program;

                        String id = mProgram.getId();

                        String categoryId = program.getCategoryId();

                        String groupTitle = program.getGroupTitle();

                        CustomEditText customEditText1 = null;
                        View view2 = that.dialogView;
                        if (view2 != null)
                            customEditText1 = (CustomEditText) view2.findViewById(ViewIds.dialog_program_evaluation_edt);

                        // If the dialog view is gone, String.valueOf on the null result sends the
                        // four characters "null" as the text; the last argument is null because
                        // this branch has no media.
                        mPresenter.submitEvaluation(id, categoryId, groupTitle, String.valueOf(customEditText1 != null ? customEditText1.getText() : null), null);
                    } else {
                        // The loading fragment is shown only when it is not already added, so a
                        // second tap during an upload does not add it twice.
                        DialogFragment loadingController = that.loadingView;
                        if (!loadingController.isAdded()) {
                            loadingController = that.loadingView;
                            loadingController.show(that.getSupportFragmentManager(), "");
                        }
                        // The cancelled flag is static and shared, so it is cleared before each
                        // new upload; otherwise a value left by an earlier run would still be set.
                        FileUploadService.cancelled = false;
                        MediaValidator mediaValidator = new MediaValidator();
                        EvaluationUploadCallback callback = new EvaluationUploadCallback(that, program);
                        // The upload reports back only through the callback, which is built with
                        // the activity and program so it can finish the submission.
                        mediaValidator.upload(that, that.mediaList, callback);
                    }
                }
                return;
            }
            case 10: {
                ReflectionActivity that = (ReflectionActivity) this.target;
                ArrayList staffs = (ArrayList) this.payload;
                AlertDialog alertDialog = (AlertDialog) this.extra;

                // The activity keeps the very list shown in the dialog, with its check states, and
                // rebuilds its staff view from it before the dialog closes.
                that.staffs = staffs;
                that.updateStaffList();
                alertDialog.dismiss();
                return;
            }
            case 11: {
                ReflectionAdapter reflectionAdapter = (ReflectionAdapter) this.target;
                ReflectionViewHolder vh = (ReflectionViewHolder) this.payload;
                View view = (View) this.extra;

                ItemClickListener itemClickListener = reflectionAdapter.itemClickListener;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(reflectionAdapter.adapterItems.get(vh.getAdapterPosition()), view, vh.getAdapterPosition());
                }
                return;
            }
            case 12: {
                SleepReportViewHolder this$0 = (SleepReportViewHolder) this.target;
                SleepReportAdapter this$1 = (SleepReportAdapter) this.payload;
                View itemView = (View) this.extra;

                if (this$0.getAdapterPosition() >= 0) {
                    Object obj = this$1.items.get(this$0.getAdapterPosition());
                    UserEntity child = (UserEntity) obj;

                    // The adapter's option list is cloned so the removals below change only this
                    // popup's copy; the code expects at least three options, since it removes
                    // index 2.
                    ArrayList<String> options = (ArrayList) this$1.options.clone();
                    CharSequence text = this$1.timeView.getText();
                    // Options are trimmed only when the time field is empty; with a time already
                    // entered, all options are offered.
                    if (text.length() == 0) {
                        List sleep = child.getSleep();
                        // A child with no sleep records loses option 2 and keeps the first two.
                        if (!(sleep == null || sleep.isEmpty())) {
                            List sleep2 = child.getSleep();
                            int sleepIndex = -1;
                            ListIterator iterator = sleep2.listIterator(sleep2.size());

                            // index of the last "sleep" or "rest" entry
                            while (true) {
                                if (!iterator.hasPrevious()) break;

                                ReportEntity sleepTime = (ReportEntity) iterator.previous();
                                String position = sleepTime.getPosition();

                                Locale locale = Locale.US;
                                String lowerCase = position.toLowerCase(locale);

                                if (Objects.equals(lowerCase, "sleep")) {
                                    // After previous(), nextIndex() is the index of the element
                                    // just returned, so sleepIndex is that record's position in
                                    // the list.
                                    sleepIndex = iterator.nextIndex();
                                    break;
                                }

                                String position1 = sleepTime.getPosition();
                                Locale locale1 = Locale.US;
                                String lowerCase1 = position1.toLowerCase(locale1);

                                if (Objects.equals(lowerCase1, "rest")) {
                                    sleepIndex = iterator.nextIndex();
                                    break;
                                }
                            }
                            List sleep3 = child.getSleep();
                            int wokeIndex = -1;
                            ListIterator iterator1 = sleep3.listIterator(sleep3.size());

                            // index of the last "woke" entry
                            int i = -1;
                            while (iterator1.hasPrevious()) {
                                ReportEntity sleepTime2 = (ReportEntity) iterator1.previous();
                                String position2 = sleepTime2.getPosition();

                                Locale locale2 = Locale.US;
                                String lowerCase2 = position2.toLowerCase(locale2);
                                if (Objects.equals(lowerCase2, "woke")) {
                                    i = iterator1.nextIndex();
                                    break;
                                }
                            }

                            wokeIndex = i;
                            // The later of the last sleep-or-rest record and the last woke record
                            // decides. For records [sleep, woke, sleep], sleepIndex 2 beats
                            // wokeIndex 1, options 0 and 1 are removed and only option 2 remains;
                            // for [sleep, woke], wokeIndex 1 wins and option 2 is removed.
                            if (sleepIndex >= 0 || wokeIndex >= 0) {
                                if (sleepIndex > wokeIndex) {
                                    // Index 1 is removed before index 0 so the second removal is
                                    // not shifted by the first.
                                    options.remove(1);
                                    options.remove(0);
                                } else {
                                    // Reached on a tie only when both indexes are -1, which the
                                    // outer test excludes, so this covers the case where woke is
                                    // the latest.
                                    options.remove(2);
                                }
                            } else if (sleepIndex < 0) {
                                options.remove(2);
                            }
                        } else options.remove(2);
                    }

                    Context context = this$1.getContext();

                    ListPopupWindow popup = new ListPopupWindow(context);
                    Context context2 = this$1.getContext();
                    SleepOptionsAdapter adapter = new SleepOptionsAdapter(context2, options);

                    popup.setAdapter(adapter);
                    popup.setModal(true);

                    // tablets get a narrower popup
                    boolean tabletSized = LayoutInflater.from(this$1.getContext()).inflate(R.layout.layout_tablet, null)
                            .findViewById(R.id.layout_tablet) != null;
                    // Both branches of the ternary read the same adapter width, so only the factor
                    // on the next line differs.
                    double screenWidth = tabletSized ? this$1.screenWidth : this$1.screenWidth;
                    double screenWidth2 = tabletSized ? 0.35 : 0.65;
                    // For example, a 1000-pixel width gives a popup 350 wide on tablet layouts and
                    // 650 wide otherwise; the cast drops any fraction.
                    popup.setWidth((int) (screenWidth * screenWidth2));

                    // The item listener gets the trimmed option list, so a tapped index matches
                    // what the popup showed, not the adapter's full list.
                    SleepPopupClickListener popupClickListener = new SleepPopupClickListener(options, child, this$1, this$0, popup);
                    popup.setOnItemClickListener(popupClickListener);

                    CustomImageButton customImageButton = (CustomImageButton) itemView.findViewById(ViewIds.item_report_imv_down);

                    popup.setAnchorView(customImageButton);
                    popup.show();
                }
                return;
            }
            case 13: {
                LoginPresenterView this$0 = (LoginPresenterView) this.target;
                View view = (View) this.payload;
                DbAccountEntity account = (DbAccountEntity) this.extra;

                ((LinearLayout) this$0.findViewCached(ViewIds.setting_ll_accounts)).removeView(view);
                this$0.removeAccount(account.getId());
                return;
            }
            case 14: {
                AddStaffDiaryActivity that = (AddStaffDiaryActivity) this.target;
                ArrayList staffs = (ArrayList) this.payload;
                AlertDialog alertDialog = (AlertDialog) this.extra;

                that.staffs = staffs;
                // Only checked staff are passed on, while the activity keeps the full list with
                // its check states.
                ArrayList<UserEntity> selected = new ArrayList<>();
                // setStaffs is called once after the loop, so if no staff is checked the
                // fragment receives an empty list.
                for (Object obj : staffs) {
                    UserEntity child = (UserEntity) obj;
                    if (child.isChecked()) {
                        selected.add(child);
                    }
                }
                ObservationDetailFragment observationDetailFragment = that.detailFragment;
                // Throws a NullPointerException when detailFragment is not set.
                Objects.requireNonNull(observationDetailFragment);
                observationDetailFragment.setStaffs(selected);
                observationDetailFragment.notifyDataSetChanged();
                alertDialog.dismiss();
                return;
            }
            case 15: {
                StaffTimeSheetAdapter this$0 = (StaffTimeSheetAdapter) this.target;
                TimeSheetViewHolder vh = (TimeSheetViewHolder) this.payload;
                View view = (View) this.extra;

                Context context = this$0.getContext();
                // The menu is anchored to the clicked view with Gravity.BOTTOM (80).
                PopupMenu popupMenu = new PopupMenu(context, it, 80);

                Object obj = this$0.adapterItems.get(vh.getAdapterPosition());
                RosterEntity entity = (RosterEntity) obj;

                // The listener is given the roster entry fetched at click time, so menu actions
                // act on the item at this position even if the list later changes.
                popupMenu.setOnMenuItemClickListener(new TimesheetMenuListener(this$0, entity, view));
                popupMenu.inflate(R.menu.timesheet_options);

                Menu menu = popupMenu.getMenu();
                MenuItem menuItem = menu.getItem(0);
                String checkInTime = entity.getCheckInTime();
                // The first menu item toggles between check-in and check-out: a null or empty
                // check-in time means the staff member is not yet checked in.
                menuItem.setTitle(checkInTime == null || checkInTime.length() == 0 ? R.string.check_staff_in : R.string.check_staff_out);

                popupMenu.show();
                return;
            }
            case 16: {
                SingleDateAndTimePicker picker = (SingleDateAndTimePicker) this.target;
                ViewSettings this$0 = (ViewSettings) this.payload;
                androidx.appcompat.app.AlertDialog alertDialog = (androidx.appcompat.app.AlertDialog) this.extra;

                // The picked date is checked against the optional minimum and maximum, and the
                // listener is told only if it passes both.
                Date selectedDate = picker.getDate();

                if (this$0.minDate != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(selectedDate);
                    // Fields 14 and 13 are Calendar.MILLISECOND and Calendar.SECOND, so both times
                    // are compared to the minute. A minimum of 10:30:45 and a pick of 10:30:00
                    // both become 10:30:00 and are equal, so the pick is accepted.
                    cal.set(14, 0);
                    cal.set(13, 0);

                    Calendar calMin = Calendar.getInstance();
                    calMin.setTime(this$0.minDate);
                    calMin.set(14, 0);
                    calMin.set(13, 0);

                    // A rejected date shows a short toast and returns before dismiss, so the
                    // dialog stays open for another try.
                    if (calMin.getTime().compareTo(cal.getTime()) > 0) {
                        Toast.makeText(this$0.context, R.string.please_select_valid_date, 0).show();
                        return;
                    }
                }
                if (this$0.maxDate != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(selectedDate);
                    cal.set(14, 0);
                    cal.set(13, 0);

                    Calendar calMax = Calendar.getInstance();
                    calMax.setTime(this$0.maxDate);
                    calMax.set(14, 0);
                    calMax.set(13, 0);

                    // The maximum is truncated the same way, so any time within the last allowed
                    // minute passes.
                    if (calMax.getTime().compareTo(cal.getTime()) < 0) {
                        Toast.makeText(this$0.context, R.string.please_select_valid_date, 0).show();
                        return;
                    }
                }
                // The listener is called before the dialog closes, and the dialog closes even when
                // no listener is set.
                ViewSettings.DateSelectedListener dateSelectedListener = this$0.dateListener;
                if (dateSelectedListener != null) {
                    dateSelectedListener.onDateSelected(selectedDate);
                }
                alertDialog.dismiss();
                return;
            }
            // The only tag without its own case is 17, so only the MessageView constructor reaches
            // this branch.
            default: {
                MessageView this$0 = (MessageView) this.target;
                CommentEntity comment = (CommentEntity) this.payload;
                View it2 = (View) this.extra;

                BaseActivity mAct = this$0.mAct;
                // The progress dialog is shown before sending; closing it is left to
                // MessageCallback, which also gets the comment and view so it can update them.
                mAct.showProgressDialog();
                MessageApi messageApi = this$0.messageApi;
                BaseEntity baseEntity = this$0.mMedia;
                String id = baseEntity.getId();

                String comment2 = comment.getComment();

                // The message is sent against the id of the media this view shows, with the
                // comment's text and the flag true.
                messageApi.send(id, comment2, true, new MessageCallback(this$0, it2, comment));
                return;
            }
        }
    }
}
