/*
 * Routes clicks from many list rows, dialogs and screens through one View.OnClickListener. Each
 * constructor stores a fixed caseId together with two captured objects. onClick switches on
 * caseId, casts owner and target back to the types that constructor accepted, and runs that
 * screen's action. Most list cases read the row's item from the adapter's adapterItems at the
 * holder's adapter position and pass it to the adapter's itemClickListener; others toggle
 * selection flags and refresh rows, start activities, or build a JSON request and send it through
 * ApiClient. The casts only hold because caseId and the object pair are set together in one
 * constructor, so a new case needs both a constructor and a matching branch.
 */
package app.clicks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import activities.ActivityFragment;
import api.ApiClient;
import attendance.AttendanceAdapter;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.entity.ChecklistEntity;
import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.entity.DayAvailabilityEntity;
import au.com.dortelio.entity.DbAccountEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.LibraryEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity;
import au.com.dortelio.ui.norrotia.NorroTiaActivity;
import au.com.dortelio.ui.forms.details.FormDetailsActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.staffmeetings.details.StaffMeetingDetailsActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.DayAvailabilityView;
import app.base.BaseFragment;
import app.boardcard.AddBoardCardPresenter;
import app.boardcard.AddBoardCardView;
import app.boardcard.CardErrorConsumer;
import app.boardcard.CardResultConsumer;
import app.norrotia.NorroTiaPresenter;
import app.norrotia.NorroTiaView;
import app.norrotia.WaitlistCallback;
import app.checkable.CheckableAdapter;
import app.ui.menu.ChecklistAdapter;
import app.garnoto.GarnoToFragment;
import childlist.ChildListAdapter;
import com.google.gson.JsonObject;
import app.diary.DiaryAdapter;
import app.feed.HomeMediaAdapter;
import gallery.MediaGalleryAdapter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import app.ui.listing.LibraryAdapter;
import listener.ItemClickListener;
import listing.LibraryListAdapter;
import login.LoginPresenter;
import login.LoginPresenterView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.media.MediaAdapter;
import app.mediaselect.MediaSelectAdapter;
import notifications.NotificationAdapter;
import app.outcomes.OutcomeAdapter;
import outcomes.OutcomeCheckAdapter;
import app.ui.qip.QipMediaAdapter;
import reportitems.ReportAdapterO;
import app.reports.ReportListAdapter;
import childdetail.ReportPreviewAdapter;
import app.reports.ReportAdapter;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.schedulers.Schedulers;
import staff.StaffAdapter;
import users.UserAdapterB;
import utils.AppPrefs;
import utils.ChildProfileNavigator;
import utils.ImageLoader;
import utils.SessionStore;
import ids.ViewIds;

/**
 * Shared click listener; caseId selects which screen or list item the click belongs to.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick; the thirty constructors each write a different value from 0
     * to 29, and 29 is handled by the default branch rather than by a numbered case.
     */
    public final int caseId;
    /**
     * First captured object; its type depends on caseId (an adapter, a view holder, an activity, a
     * dialog or an entity), and onClick casts it back without an instanceof check.
     */
    public final Object owner;
    /**
     * Second captured object, paired with owner by the same constructor; a wrong pairing would
     * surface as a ClassCastException inside onClick rather than at construction.
     */
    public final Object target;

    /**
     * caseId 29 reaches the default branch of onClick, which dismisses this dialog and asks the
     * fragment to launch an image picker.
     */
    public ClickHandler(Dialog dialog, BaseFragment fragment) {
        this.caseId = 29;
        this.owner = dialog;
        this.target = fragment;
    }

    /**
     * Here owner is the entity and target the fragment, the reverse of the adapter-first order
     * most constructors use; case 7 casts them in this order.
     */
    public ClickHandler(GarnoToEntity goal, GarnoToFragment fragment) {
        this.caseId = 7;
        this.owner = goal;
        this.target = fragment;
    }

    /**
     * The board entity may be stored as null, but case 1 asserts it is non-null before reading its
     * id, so a null board only fails when the click happens.
     */
    public ClickHandler(AddBoardCardActivity activity, BoardEntity boardEntity) {
        this.caseId = 1;
        this.owner = activity;
        this.target = boardEntity;
    }

    /**
     * The day view supplies the attendance date for the waitlist booking that case 4 sends.
     */
    public ClickHandler(NorroTiaActivity activity, DayAvailabilityView dayView) {
        this.caseId = 4;
        this.owner = activity;
        this.target = dayView;
    }

    public ClickHandler(FormDetailsActivity activity, CustomEditText editText) {
        this.caseId = 12;
        this.owner = activity;
        this.target = editText;
    }

    public ClickHandler(StaffMeetingDetailsActivity activity, ArrayList staffs) {
        this.caseId = 26;
        this.owner = activity;
        this.target = staffs;
    }

    public ClickHandler(UserAdapterB adapter, UserAdapterB.UserViewHolderB holder) {
        this.caseId = 10;
        this.owner = adapter;
        this.target = holder;
    }

    /**
     * Owner is the holder and target the adapter here, as in the constructors for cases 8, 11, 19,
     * 20 and 23; onClick casts in that same order.
     */
    public ClickHandler(OutcomeAdapter.OutcomeHolder holder, OutcomeAdapter adapter) {
        this.caseId = 14;
        this.owner = holder;
        this.target = adapter;
    }

    public ClickHandler(OutcomeCheckAdapter adapter, OutcomeCheckAdapter.OutcomeCheckViewHolder holder) {
        this.caseId = 15;
        this.owner = adapter;
        this.target = holder;
    }

    public ClickHandler(CheckableAdapter adapter, CheckableAdapter.CheckableHolder holder) {
        this.caseId = 21;
        this.owner = adapter;
        this.target = holder;
    }

    public ClickHandler(LibraryAdapter adapter, LibraryAdapter.LibraryViewHolder holder) {
        this.caseId = 16;
        this.owner = adapter;
        this.target = holder;
    }

    public ClickHandler(MediaAdapter adapter, MediaAdapter.MediaHolder holder) {
        this.caseId = 2;
        this.owner = adapter;
        this.target = holder;
    }

    public ClickHandler(LibraryListAdapter adapter, LibraryListAdapter.LibraryListViewHolder holder) {
        this.caseId = 17;
        this.owner = adapter;
        this.target = holder;
    }

    public ClickHandler(QipMediaAdapter adapter, QipMediaAdapter.QipMediaViewHolder holder) {
        this.caseId = 22;
        this.owner = adapter;
        this.target = holder;
    }

    public ClickHandler(MediaGalleryAdapter.MediaGalleryViewHolder holder, MediaGalleryAdapter adapter) {
        this.caseId = 11;
        this.owner = holder;
        this.target = adapter;
    }

    public ClickHandler(AttendanceAdapter adapter, AttendanceAdapter.AttendanceViewHolder holder) {
        this.caseId = 3;
        this.owner = adapter;
        this.target = holder;
    }

    public ClickHandler(StaffAdapter adapter, StaffAdapter.StaffViewHolder holder) {
        this.caseId = 27;
        this.owner = adapter;
        this.target = holder;
    }

    public ClickHandler(ChildListAdapter adapter, ChildListAdapter.UserSelectViewHolder holder) {
        this.caseId = 28;
        this.owner = adapter;
        this.target = holder;
    }

    public ClickHandler(ActivityFragment.ItemClickHandler holder, ActivityFragment adapter) {
        this.caseId = 23;
        this.owner = holder;
        this.target = adapter;
    }

    /**
     * The checklist entity is fixed at construction, so case 5 reports that entity instead of
     * looking up a row by position.
     */
    public ClickHandler(ChecklistAdapter adapter, ChecklistEntity type) {
        this.caseId = 5;
        this.owner = adapter;
        this.target = type;
    }

    public ClickHandler(ReportAdapterO adapter, ReportAdapterO.ReportViewHolderO holder) {
        this.caseId = 18;
        this.owner = adapter;
        this.target = holder;
    }

    /**
     * Case 6 calls requireContext on the ReportPreviewAdapter stored as owner and opens this
     * note's media from it.
     */
    public ClickHandler(ReportPreviewAdapter fragment, ReportEntity note) {
        this.caseId = 6;
        this.owner = fragment;
        this.target = note;
    }

    public ClickHandler(NotificationAdapter.NotificationHolder holder, NotificationAdapter adapter) {
        this.caseId = 19;
        this.owner = holder;
        this.target = adapter;
    }

    public ClickHandler(ReportAdapter adapter, ReportAdapter.ReportSelectViewHolder holder) {
        this.caseId = 24;
        this.owner = adapter;
        this.target = holder;
    }

    public ClickHandler(ReportListAdapter.ReportListHolder holder, ReportListAdapter adapter) {
        this.caseId = 8;
        this.owner = holder;
        this.target = adapter;
    }

    public ClickHandler(HomeMediaAdapter adapter, HomeMediaAdapter.MediaViewHolder holder) {
        this.caseId = 13;
        this.owner = adapter;
        this.target = holder;
    }

    public ClickHandler(DiaryAdapter adapter, DiaryAdapter.DiaryHolder holder) {
        this.caseId = 9;
        this.owner = adapter;
        this.target = holder;
    }

    public ClickHandler(VisitorAdapter adapter, VisitorAdapter.VisitorViewHolder holder) {
        this.caseId = 0;
        this.owner = adapter;
        this.target = holder;
    }

    public ClickHandler(MediaSelectAdapter.MediaSelectViewHolder holder, MediaSelectAdapter adapter) {
        this.caseId = 20;
        this.owner = holder;
        this.target = adapter;
    }

    /**
     * Case 25 logs in with the email and password stored on this account entity.
     */
    public ClickHandler(LoginPresenterView fragment, DbAccountEntity account) {
        this.caseId = 25;
        this.owner = fragment;
        this.target = account;
    }

    /**
     * Dispatches on caseId, and every branch returns after its one action. The Intrinsics checks
     * throw when a captured value, the clicked view or a required listener is null, so a bad
     * pairing fails at click time instead of passing silently.
     */
    @Override
    public final void onClick(View view) {
        switch (this.caseId) {
            case 0: {
                VisitorAdapter adapter = (VisitorAdapter) this.owner;
                VisitorAdapter.VisitorViewHolder holder = (VisitorAdapter.VisitorViewHolder) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                // Reads the tapped visitor at the holder's adapter position; this handler replaces
                // the entry at index 0 of visitors rather than adding beside it.
                UserEntity entity = (UserEntity) adapter.adapterItems.get(holder.getAdapterPosition());
                // Only one visitor stays selected at a time
                if (adapter.visitors.size() > 0) {
                    // Tapping the visitor already held does nothing, so this handler never clears
                    // the selection by tapping it again.
                    if (Intrinsics.areEqual(entity.getId(), adapter.visitors.get(0).getId())) {
                        return;
                    }
                    // Uncheck the previous visitor before removing it so its row redraws
                    // unchecked; e.g. with A selected, tapping B leaves visitors = [B], A
                    // unchecked and B checked.
                    adapter.visitors.get(0).setChecked(false);
                    adapter.visitors.remove(0);
                }
                adapter.visitors.add(entity);
                entity.setChecked(true);
                // notifyDataSetChanged redraws every row because both the old and the new
                // visitor's rows change and the old one's position is not tracked.
                adapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                AddBoardCardActivity activity = (AddBoardCardActivity) this.owner;
                BoardEntity boardEntity = (BoardEntity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The presenter's view is nullable, so showLoading is skipped when no view is
                // attached, but the request is still sent.
                AddBoardCardPresenter presenter = (AddBoardCardPresenter) activity.getPresenter();
                Intrinsics.checkNotNull(boardEntity);
                String cardId = boardEntity.getId();
                Intrinsics.checkNotNullParameter(cardId, "cardId");
                AddBoardCardView addBoardCardView = (AddBoardCardView) presenter.view;
                if (addBoardCardView != null) {
                    addBoardCardView.showLoading();
                }
                // The inner object holds centre id, user id and token from AppPrefs plus the
                // tapped board's id as CardId.
                JsonObject jsonObject = new JsonObject();
                SharedPreferences centrePreferences = AppPrefs.sharedPreferences;
                String centreId;
                // Each credential falls back to an empty string when AppPrefs has no
                // SharedPreferences or the key is missing, so the JSON always carries all four
                // properties.
                if (centrePreferences == null || (centreId = centrePreferences.getString("pref_centre_id", "")) == null) {
                    centreId = "";
                }
                jsonObject.addProperty("CentreId", centreId);
                SharedPreferences userPreferences = AppPrefs.sharedPreferences;
                String userId;
                if (userPreferences == null || (userId = userPreferences.getString("pref_user_id", "")) == null) {
                    userId = "";
                }
                jsonObject.addProperty("UserId", userId);
                SharedPreferences tokenPreferences = AppPrefs.sharedPreferences;
                String token;
                if (tokenPreferences == null || (token = tokenPreferences.getString("pref_user_tkn", "")) == null) {
                    token = "";
                }
                jsonObject.addProperty("Token", token);
                jsonObject.addProperty("CardId", cardId);

                // The card fields are nested under a top-level "card" key, giving {"card":
                // {CentreId, UserId, Token, CardId}}.
                JsonObject request = new JsonObject();
                request.add("card", jsonObject);
                // The request runs on the RxJava io scheduler and its result is delivered on the
                // Android main thread so the consumers can touch views; both consumers get the
                // presenter and the same 0 argument.
                new ApiClient().boardService.postCard(request).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CardResultConsumer(presenter, 0), new CardErrorConsumer(presenter, 0));
                return;
            }
            case 2: {
                MediaAdapter adapter = (MediaAdapter) this.owner;
                MediaAdapter.MediaHolder holder = (MediaAdapter.MediaHolder) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                Intrinsics.checkNotNullParameter(view, "view");
                // checkNotNull throws when no itemClickListener is set, so the adapter must have
                // one before rows are clicked; the item and the position both come from the
                // holder's adapter position.
                ItemClickListener listener = adapter.itemClickListener;
                Intrinsics.checkNotNull(listener);
                listener.onItemClick(adapter.adapterItems.get(holder.getAdapterPosition()), view, holder.getAdapterPosition());
                return;
            }
            case 3: {
                AttendanceAdapter adapter = (AttendanceAdapter) this.owner;
                AttendanceAdapter.AttendanceViewHolder holder = (AttendanceAdapter.AttendanceViewHolder) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                // Same forwarding as case 2 for attendance rows: the listener is required and gets
                // the item and the row's real position.
                ItemClickListener listener = adapter.itemClickListener;
                Intrinsics.checkNotNull(listener);
                listener.onItemClick(adapter.adapterItems.get(holder.getAdapterPosition()), view, holder.getAdapterPosition());
                return;
            }
            case 4: {
                NorroTiaActivity activity = (NorroTiaActivity) this.owner;
                DayAvailabilityView dayAvailabilityView = (DayAvailabilityView) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(dayAvailabilityView, "$dayView");
                List<UserEntity> users = activity.users;
                Intrinsics.checkNotNull(users);
                // The selected position of the report_list_spn_room spinner indexes
                // activity.users, and report_list_spn_filter's position indexes that user's rooms,
                // so both spinners must match those lists; e.g. positions 1 and 0 pick users[1]
                // and its first room.
                UserEntity userEntity = users.get(((Spinner) activity.getCachedView(ViewIds.report_list_spn_room)).getSelectedItemPosition());
                RoomEntity roomEntity = userEntity.getRooms().get(((Spinner) activity.getCachedView(ViewIds.report_list_spn_filter)).getSelectedItemPosition());
                NorroTiaPresenter presenter = activity.getViewModel();
                // values holds room name, room id, child id, child name and attendance date in
                // slots 0 to 4, and the booking JSON below reads them back by index.
                String[] values = new String[5];
                values[0] = roomEntity.getRoomName();
                values[1] = roomEntity.getRoomId();
                values[2] = userEntity.getChildId();
                values[3] = userEntity.getName();
                DayAvailabilityEntity dayAvailability = dayAvailabilityView.getDayAvailability();
                // The day view must already hold a DayAvailabilityEntity; a null one fails here,
                // before the loading state is shown.
                Intrinsics.checkNotNull(dayAvailability);
                values[4] = dayAvailability.getAttendanceDate();
                NorroTiaView norroTiaView = (NorroTiaView) presenter.view;
                if (norroTiaView != null) {
                    norroTiaView.showLoading();
                }
                // Parent id, token, centre id and parent name come from SessionStore, while room,
                // child and date come from the values array.
                JsonObject booking = new JsonObject();
                booking.addProperty("ParentId", SessionStore.getParentId());
                booking.addProperty("Token", SessionStore.getToken());
                booking.addProperty("CentreId", SessionStore.getCentreId());
                booking.addProperty("ParentName", SessionStore.getParentName());
                booking.addProperty("RoomId", values[1]);
                booking.addProperty("Room", values[0]);
                booking.addProperty("ChildId", values[2]);
                booking.addProperty("ChildName", values[3]);
                booking.addProperty("AttendanceDate", values[4]);

                JsonObject request = new JsonObject();
                request.add("booking", booking);
                // Unlike case 1, this uses an enqueued call whose WaitlistCallback receives both
                // the activity and the presenter to handle the response.
                new ApiClient().bookingService
                        .addWaitlistBooking(request).enqueue(new WaitlistCallback(activity, presenter));
                return;
            }
            case 5: {
                ChecklistAdapter adapter = (ChecklistAdapter) this.owner;
                ChecklistEntity checklistEntity = (ChecklistEntity) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(checklistEntity, "$type");
                // The listener is not null-checked here, and the position argument is always 0
                // because the entity was captured at construction rather than found by position.
                ItemClickListener listener = adapter.itemClickListener;
                Intrinsics.checkNotNullExpressionValue(view, "it");
                listener.onItemClick(checklistEntity, view, 0);
                return;
            }
            case 6: {
                ReportPreviewAdapter fragment = (ReportPreviewAdapter) this.owner;
                ReportEntity reportEntity = (ReportEntity) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(reportEntity, "$note");
                // The preview is told the media is remote: the is_local extra is false and the
                // post extra is 0.
                Context context = fragment.requireContext();
                String mediaUrl = reportEntity.getMediaUrl();
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("intent_preview_media", mediaUrl);
                intent.putExtra("intent_preview_is_local", false);
                intent.putExtra("intent_preview_media_post", 0);
                context.startActivity(intent);
                return;
            }
            case 7: {
                GarnoToEntity goal = (GarnoToEntity) this.owner;
                GarnoToFragment fragment = (GarnoToFragment) this.target;
                Intrinsics.checkNotNullParameter(goal, "$goal");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The timeline filter is the goal id with a goal_ prefix, e.g. id 42 gives
                // goal_42; MainActivity opens on screen 0 with it, flagged as not opened from a
                // push.
                String filter = Intrinsics.stringPlus("goal_", goal.getId());
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullParameter(filter, "filter");
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("intent_main_screen", 0);
                intent.putExtra("intent_open_from_push", false);
                intent.putExtra("intent_timeline_filter", filter);
                context.startActivity(intent);
                return;
            }
            case 8: {
                ReportListAdapter.ReportListHolder holder = (ReportListAdapter.ReportListHolder) this.owner;
                ReportListAdapter adapter = (ReportListAdapter) this.target;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
                // unbound or a layout is pending, so negative positions are ignored instead of
                // indexing the list.
                if (holder.getAdapterPosition() >= 0) {
                    Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(item, "adapterItems[adapterPosition]");
                    ReportEntity note = (ReportEntity) item;
                    ItemClickListener listener = adapter.itemClickListener;
                    Intrinsics.checkNotNull(listener);
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    listener.onItemClick(note, view, holder.getAdapterPosition());
                    return;
                }
                return;
            }
            case 9: {
                DiaryAdapter adapter = (DiaryAdapter) this.owner;
                DiaryAdapter.DiaryHolder holder = (DiaryAdapter.DiaryHolder) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                // In selection mode a tap only toggles the diary's checked flag and redraws all
                // rows; outside it the tap goes to the listener with position 0, and only the
                // selection path guards against a negative position.
                if (adapter.selectionMode) {
                    if (holder.getAdapterPosition() >= 0) {
                        Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[adapterPosition]");
                        DiaryEntity diary = (DiaryEntity) item;
                        diary.setChecked(!diary.isChecked());
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                // Outside selection mode the listener must be set, as checkNotNull throws
                // otherwise.
                ItemClickListener listener = adapter.itemClickListener;
                Intrinsics.checkNotNull(listener);
                Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(view, "it");
                listener.onItemClick(item, view, 0);
                return;
            }
            case 10: {
                UserAdapterB adapter = (UserAdapterB) this.owner;
                UserAdapterB.UserViewHolderB holder = (UserAdapterB.UserViewHolderB) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                // Forwards the user row with its real position; the listener must be set.
                Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(item, "adapterItems[adapterPosition]");
                UserEntity userEntity = (UserEntity) item;
                ItemClickListener listener = adapter.itemClickListener;
                Intrinsics.checkNotNull(listener);
                Intrinsics.checkNotNullExpressionValue(view, "it");
                listener.onItemClick(userEntity, view, holder.getAdapterPosition());
                return;
            }
            case 11: {
                MediaGalleryAdapter.MediaGalleryViewHolder holder = (MediaGalleryAdapter.MediaGalleryViewHolder) this.owner;
                MediaGalleryAdapter adapter = (MediaGalleryAdapter) this.target;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                // Removes the tapped media, then resets the items from copyItems before measuring
                // size, so the limit check below sees the list after removal.
                if (holder.getAdapterPosition() >= 0) {
                    Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(item, "adapterItems[adapterPosition]");
                    MediaEntity media = (MediaEntity) item;
                    adapter.adapterItems.remove(media);
                    adapter.setItems(adapter.copyItems());
                    int size = adapter.adapterItems.size();
                    SharedPreferences sharedPreferences = AppPrefs.sharedPreferences;
                    // Append an empty slot for adding media while under the gallery limit
                    if (size < (!(sharedPreferences != null ? sharedPreferences.getBoolean("PREF_CONFIG_FEATURE_GALLERY_20", false) : false) ? 10 : 20)) {
                        adapter.adapterItems.add(new MediaEntity());
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            case 12: {
                FormDetailsActivity activity = (FormDetailsActivity) this.owner;
                CustomEditText customEditText = (CustomEditText) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(customEditText, "$editText");
                // Opens a date-time picker that writes into the tapped CustomEditText; the other
                // arguments are fixed literals.
                ImageLoader.showDateTimePicker(activity, customEditText, null, null, true, false, false, null);
                return;
            }
            case 13: {
                HomeMediaAdapter adapter = (HomeMediaAdapter) this.owner;
                HomeMediaAdapter.MediaViewHolder holder = (HomeMediaAdapter.MediaViewHolder) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                // Reads the media at the holder's position and asks the shared
                // ChildProfileNavigator helper to open its URL from the adapter's activity.
                Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(item, "adapterItems[adapterPosition]");
                MediaEntity media = (MediaEntity) item;
                ChildProfileNavigator.ImageLoaderHelper helper = ChildProfileNavigator.helper;
                BaseViewModelActivity activity = adapter.getActivity();
                String url = media.getUrl();
                media.getPost();
                helper.openMedia(activity, url);
                return;
            }
            case 14: {
                OutcomeAdapter.OutcomeHolder holder = (OutcomeAdapter.OutcomeHolder) this.owner;
                OutcomeAdapter adapter = (OutcomeAdapter) this.target;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                if (holder.getAdapterPosition() >= 0) {
                    Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(item, "adapterItems[adapterPosition]");
                    OutcomeEntity outcome = (OutcomeEntity) item;
                    // Toggles selected and redraws only this row with notifyItemChanged, so other
                    // rows keep their state.
                    outcome.setSelected(!outcome.isSelected());
                    adapter.notifyItemChanged(holder.getAdapterPosition());
                    return;
                }
                return;
            }
            case 15: {
                OutcomeCheckAdapter adapter = (OutcomeCheckAdapter) this.owner;
                OutcomeCheckAdapter.OutcomeCheckViewHolder holder = (OutcomeCheckAdapter.OutcomeCheckViewHolder) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(item, "adapterItems[adapterPosition]");
                OutcomeEntity outcome = (OutcomeEntity) item;
                ((CheckBox) holder.itemView.findViewById(ViewIds.item_phoenix_cup_cb)).setChecked(!((CheckBox) holder.itemView.findViewById(ViewIds.item_phoenix_cup_cb)).isChecked());
                outcome.setSelected(((CheckBox) holder.itemView.findViewById(ViewIds.item_phoenix_cup_cb)).isChecked());
                adapter.notifyItemChanged(holder.getAdapterPosition());
                return;
            }
            case 16: {
                LibraryAdapter adapter = (LibraryAdapter) this.owner;
                LibraryAdapter.LibraryViewHolder holder = (LibraryAdapter.LibraryViewHolder) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                // Cases 16 and 17 report the library entity with position 0 and drop the tap when
                // no listener is set.
                Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(item, "adapterItems[adapterPosition]");
                LibraryEntity library = (LibraryEntity) item;
                ItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    listener.onItemClick(library, view, 0);
                    return;
                }
                return;
            }
            case 17: {
                LibraryListAdapter adapter = (LibraryListAdapter) this.owner;
                LibraryListAdapter.LibraryListViewHolder holder = (LibraryListAdapter.LibraryListViewHolder) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(item, "adapterItems[adapterPosition]");
                LibraryEntity libraryEntity = (LibraryEntity) item;
                ItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    listener.onItemClick(libraryEntity, view, 0);
                    return;
                }
                return;
            }
            case 18: {
                ReportAdapterO adapter = (ReportAdapterO) this.owner;
                ReportAdapterO.ReportViewHolderO holder = (ReportAdapterO.ReportViewHolderO) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                // The item is looked up only when a listener exists, and position 0 is passed
                // instead of the row's position.
                ItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    listener.onItemClick(item, view, 0);
                    return;
                }
                return;
            }
            case 19: {
                NotificationAdapter.NotificationHolder holder = (NotificationAdapter.NotificationHolder) this.owner;
                NotificationAdapter adapter = (NotificationAdapter) this.target;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                // Both a valid position and a listener are needed; the listener gets the row's
                // real position.
                if (holder.getAdapterPosition() >= 0) {
                    ItemClickListener listener = adapter.itemClickListener;
                    if (listener != null) {
                        Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                        Intrinsics.checkNotNullExpressionValue(view, "it");
                        listener.onItemClick(item, view, holder.getAdapterPosition());
                        return;
                    }
                    return;
                }
                return;
            }
            case 20: {
                MediaSelectAdapter.MediaSelectViewHolder holder = (MediaSelectAdapter.MediaSelectViewHolder) this.owner;
                MediaSelectAdapter adapter = (MediaSelectAdapter) this.target;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                // A row whose selectedView is already selected ignores taps, so the listener hears
                // only about items not yet chosen.
                if (!holder.selectedView.isSelected()) {
                    ItemClickListener listener = adapter.itemClickListener;
                    if (listener != null) {
                        Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                        Intrinsics.checkNotNullExpressionValue(view, "it");
                        listener.onItemClick(item, view, holder.getAdapterPosition());
                        return;
                    }
                    return;
                }
                return;
            }
            case 21: {
                CheckableAdapter adapter = (CheckableAdapter) this.owner;
                CheckableAdapter.CheckableHolder holder = (CheckableAdapter.CheckableHolder) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                ItemClickListener listener = adapter.itemClickListener;
                Intrinsics.checkNotNull(listener);
                // Same as case 2 for checkable rows: the listener is required and gets the item
                // and the real position.
                Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(view, "it");
                listener.onItemClick(item, view, holder.getAdapterPosition());
                return;
            }
            case 22: {
                QipMediaAdapter adapter = (QipMediaAdapter) this.owner;
                QipMediaAdapter.QipMediaViewHolder holder = (QipMediaAdapter.QipMediaViewHolder) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                ItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    // Only the position is reported; the item argument is null, so the listener
                    // receives no entity from this case.
                    listener.onItemClick(null, view, holder.getAdapterPosition());
                    return;
                }
                return;
            }
            case 23: {
                ActivityFragment.ItemClickHandler holder = (ActivityFragment.ItemClickHandler) this.owner;
                ActivityFragment adapter = (ActivityFragment) this.target;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                // Rows at a negative position are ignored; the item is cast to ReportEntity and
                // reported with position 0 when a listener exists.
                if (holder.getAdapterPosition() >= 0) {
                    Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(item, "adapterItems[adapterPosition]");
                    ReportEntity note = (ReportEntity) item;
                    ItemClickListener listener = adapter.itemClickListener;
                    if (listener != null) {
                        Intrinsics.checkNotNullExpressionValue(view, "it");
                        listener.onItemClick(note, view, 0);
                        return;
                    }
                    return;
                }
                return;
            }
            case 24: {
                ReportAdapter adapter = (ReportAdapter) this.owner;
                ReportAdapter.ReportSelectViewHolder holder = (ReportAdapter.ReportSelectViewHolder) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(item, "adapterItems[adapterPosition]");
                BaseEntity note = (ReportEntity) item;
                // The checked flag is flipped and the row redrawn before the listener runs, and
                // the listener hears only taps that check a report; unchecking updates the row
                // without a callback.
                note.setChecked(!note.isChecked());
                adapter.notifyItemChanged(holder.getAdapterPosition());
                if (note.isChecked()) {
                    ItemClickListener listener = adapter.itemClickListener;
                    if (listener != null) {
                        Intrinsics.checkNotNullExpressionValue(view, "it");
                        listener.onItemClick(note, view, 0);
                        return;
                    }
                    return;
                }
                return;
            }
            case 25: {
                LoginPresenterView fragment = (LoginPresenterView) this.owner;
                DbAccountEntity dbAccountEntity = (DbAccountEntity) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ((LoginPresenter) fragment.getModel()).login(dbAccountEntity.getEmail(), dbAccountEntity.getPassword(), false);
                return;
            }
            case 26: {
                StaffMeetingDetailsActivity activity = (StaffMeetingDetailsActivity) this.owner;
                ArrayList<UserEntity> staffs = (ArrayList) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(staffs, "$staffs");
                // Shows the captured staff list under the title_attendance string resource.
                activity.showStaffs(staffs, R.string.title_attendance);
                return;
            }
            case 27: {
                StaffAdapter adapter = (StaffAdapter) this.owner;
                StaffAdapter.StaffViewHolder holder = (StaffAdapter.StaffViewHolder) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                // Reports the staff item with position 0 when a listener is set; with none the tap
                // is dropped.
                ItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    Object item = adapter.adapterItems.get(holder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    listener.onItemClick(item, view, 0);
                    return;
                }
                return;
            }
            case 28: {
                ChildListAdapter adapter = (ChildListAdapter) this.owner;
                ChildListAdapter.UserSelectViewHolder holder = (ChildListAdapter.UserSelectViewHolder) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                // Room-wide toggling runs only when selectionMode is false and the users list is
                // non-null and non-empty; otherwise the tap is ignored.
                if (!adapter.selectionMode) {
                    List<UserEntity> users = adapter.users;
                    if (users != null && !users.isEmpty()) {
                        if (holder.getAdapterPosition() >= 0) {
                            List<UserEntity> selectableUsers = adapter.users;
                            Intrinsics.checkNotNull(selectableUsers);
                            UserEntity selected = selectableUsers.get(holder.getAdapterPosition());
                            // The tapped child's new checked state becomes the value applied to
                            // its whole room.
                            selected.setChecked(!selected.isChecked());
                            List<UserEntity> allUsers = adapter.users;
                            Intrinsics.checkNotNull(allUsers);
                            // Apply the new state to every child in the same room
                            int index = 0;
                            Iterator<UserEntity> iterator = allUsers.iterator();
                            while (iterator.hasNext()) {
                                // index is the current user's position in adapter.users and
                                // advances after each step, so notifyItemChanged targets the right
                                // row; e.g. rooms A, B, A, B with position 2 tapped updates
                                // positions 0 and 2, the tapped row included.
                                int nextIndex = index + 1;

                                UserEntity user = iterator.next();
                                if (Intrinsics.areEqual(user.getRoomId(), selected.getRoomId())) {
                                    user.setChecked(selected.isChecked());
                                    adapter.notifyItemChanged(index);
                                }
                                index = nextIndex;
                            }
                            return;
                        }
                        return;
                    }
                }
                return;
            }
            // Reached by caseId 29, which only the Dialog constructor sets.
            default: {
                Dialog dialog = (Dialog) this.owner;
                BaseFragment fragment = (BaseFragment) this.target;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(fragment, "$fragment");
                // The dialog is dismissed before the picker starts; the fragment gets the result
                // in onActivityResult under request code 102.
                dialog.dismiss();
                // ACTION_PICK on the external images content URI lets the user choose an existing
                // image from the device's media store.
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                fragment.startActivityForResult(intent, 102);
                return;
            }
        }
    }

}
