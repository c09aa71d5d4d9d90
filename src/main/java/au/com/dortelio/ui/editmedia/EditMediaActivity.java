/*
 * Lets the user arrange a batch of media in a four-column grid, optionally tag children filtered
 * by room, and hand both back to the caller. initView takes the media list from the intent; when
 * there is none it opens CameraActivity with request code 108, and onActivityResult merges what
 * comes back. Each time the list is set, an empty MediaEntity is appended while the list is below
 * a cap of 10, or 20 when the gallery preference is on. Tagging runs only when
 * isOpenedFromParentPush holds: loadData starts it, setUsers requests rooms and earlier tags, and
 * setAllUsers and setRooms fill the list and the spinner. returnResult returns the media and
 * stores the ticked children in TaggedUsers.
 */
package au.com.dortelio.ui.editmedia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.camera.CameraActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.GridLayoutManagerWrapper;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import listener.ItemClickListener;

import utils.AppPrefs;
import utils.TaggedUsers;

import gallery.MediaGalleryAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import tagpeople.ChildFilterHelper;
import tagpeople.ChildListAdapter;
import au.com.dortelio.ui.editmedia.EditMediaView;
import au.com.dortelio.ui.editmedia.RoomSpinnerAdapter;

import ids.ViewIds;

import app.decoration.DividerDecoration;

import au.com.dortelio.ui.editmedia.MediaDragCallbacks;
import au.com.dortelio.ui.editmedia.MediaTouchCallback;

import kotlin.Unit;

/**
 * Acts as the view for a ChildFilterHelper view model, as the click listener for the tag list, and
 * as the drag source for the media grid.
 */
public final class EditMediaActivity extends
    BaseViewModelActivity<EditMediaView, ChildFilterHelper> implements EditMediaView, ItemClickListener, MediaDragCallbacks {

    /**
     * Backs the media grid; its item list is the working copy that returnResult and onItemClick
     * read.
     */
    public MediaGalleryAdapter             mMediaAdapter;
    public ChildListAdapter                mTagAdapter;
    /**
     * Media being assembled; it can briefly differ from the adapter's items, as onItemClick keeps
     * only uploaded media here until the camera returns.
     */
    public ArrayList<MediaEntity>          mSelectedMedia;
    public ItemTouchHelper                 mItemTouchHelper;

    /**
     * The three flags come from the starting intent and are forwarded unchanged to every
     * CameraActivity launch.
     */
    public boolean                         showVideo;
    public boolean                         showPdf;
    public boolean                         showMp3;

    /**
     * Full child list from setAllUsers; stays null until that call, and room filtering and
     * returnResult both check for that.
     */
    public List<UserEntity>                allUsers;
    /**
     * Focus-group entries from setUsers, matched to children in allUsers through getChildId.
     */
    public List<UserEntity>                focusUsers;

    /**
     * Cache for findCachedViewById, keyed by view id.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public View findCachedViewById(final int viewId) {
        // Only non-null views are cached, so a lookup that misses is retried on the next call
        // instead of being remembered as null.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = getDelegate().findViewById(viewId);

            if (view == null) return null;

            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        getViewModel().attachView(this);

        // The tag label, room spinner and people list are shown only for a non-parent user
        // arriving from a push notification.
        if (isOpenedFromParentPush()) {
            RecyclerView.LayoutManager tagLayoutManager = new LinearLayoutManagerWrapper(
                this, RecyclerView.VERTICAL, false);
            final RecyclerView rvUser = (RecyclerView) findCachedViewById(
                ViewIds.edit_media_recycler_view_people);
            if (rvUser != null) {
                rvUser.setHasFixedSize(true);
                rvUser.setLayoutManager(tagLayoutManager);
                rvUser.addItemDecoration(new DividerDecoration(this, R.drawable.divider_line_primary));
            }
            ((CustomTextView) findCachedViewById(ViewIds.edit_media_lb_tagging)).setVisibility(
                View.VISIBLE);
            ((Spinner) findCachedViewById(ViewIds.edit_media_spn_room)).setVisibility(View.VISIBLE);
            ((RecyclerView) findCachedViewById(ViewIds.edit_media_recycler_view_people)).setVisibility(View.VISIBLE);
        }

        // The tag adapter is created in every case, so the later setItems calls on it always have
        // a target.
        mTagAdapter = new ChildListAdapter(false, (ItemClickListener) this);
        ((RecyclerView) findCachedViewById(ViewIds.edit_media_recycler_view_people)).setAdapter(mTagAdapter);

        ((RecyclerView) findCachedViewById(ViewIds.edit_media_recycler_view)).setLayoutManager(
            new GridLayoutManagerWrapper(this, 4));

        // Unchecked cast; the extra may be absent, which the empty check below handles.
        mSelectedMedia = (ArrayList<MediaEntity>) getIntent().getSerializableExtra(
            "intent_camera_media_selected");

        showVideo = getIntent().getBooleanExtra("intent_camera_show_video",
            false);
        showPdf = getIntent().getBooleanExtra("intent_camera_show_pdf",
            false);
        showMp3 = getIntent().getBooleanExtra("intent_camera_show_mp3",
            false);

        mMediaAdapter = new MediaGalleryAdapter(this);
        ((RecyclerView) findCachedViewById(ViewIds.edit_media_recycler_view)).setAdapter(mMediaAdapter);
        // Long-press reordering: MediaTouchCallback works on mMediaAdapter, and onStartDrag
        // forwards drag starts to this helper.
        final MediaTouchCallback callback = new MediaTouchCallback(mMediaAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView((RecyclerView) findCachedViewById(ViewIds.edit_media_recycler_view));

        // With no media yet, the camera is opened first and initView stops here; the blank entry
        // and the tag load then happen in onActivityResult once a result arrives.
        if (mSelectedMedia == null || mSelectedMedia.isEmpty()) {
            mSelectedMedia = new ArrayList<>();
            final Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("intent_camera_show_video", showVideo);
            intent.putExtra("intent_camera_show_pdf", showPdf);
            intent.putExtra("intent_camera_show_mp3", showMp3);
            intent.putExtra("intent_camera_return_result", true);
            intent.putExtra("intent_is_from_injury", false);
            intent.putExtra("intent_camera_media_selected", mSelectedMedia);
            startActivityForResult(intent, 108);
            return;
        }

        final SharedPreferences prefs = AppPrefs.preferences;
        // With the preference off, a list of 3 items gains a blank entry and becomes 4, while a
        // list of 10 gains nothing; with it on, the limit is 20.
        if (mSelectedMedia.size() < ((prefs != null && prefs.getBoolean(
            "PREF_CONFIG_FEATURE_GALLERY_20", false))
                ? 20
                : 10)) {
            // The blank entry has no thumbnail, so onItemClick skips it and never sends it to the
            // camera.
            mSelectedMedia.add(new MediaEntity());
        }

        mMediaAdapter.setItems(mSelectedMedia);

        loadTagsIfParent();
    }

    @Override
    public void returnResult() {
        final ArrayList<MediaEntity> mediaList = mMediaAdapter.getItems();
        final Intent intent = new Intent();
        intent.putExtra("intent_injury_media", mediaList);
        // The children ticked in the tag list (in any room), once the list has loaded.
        if (allUsers != null) {
            final ArrayList<UserEntity> tagged = new ArrayList<>();
            for (final UserEntity user : allUsers) {
                if (user.isChecked()) {
                    tagged.add(user);
                }
            }
            // Only set once allUsers has loaded; otherwise whatever TaggedUsers held before is
            // left as is.
            TaggedUsers.setUsers(tagged);
        }
        // The intent always carries the media list, even if no tagging took place.
        setResult(RESULT_OK, intent);
        finish();
    }

    /** The toolbar's check button hands the arranged media back. */
    @Override
    public void onToolbarRightClick() {
        returnResult();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_media;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(
            R.string.title_gallery);
        ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(
            R.drawable.ic_action_back);
        ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(
            R.drawable.ic_action_check);
    }

    @Override
    public Class<ChildFilterHelper> getViewModelClass() {
        return ChildFilterHelper.class;
    }

    /**
     * True when the screen was opened from a push notification and the
     * stored user type is set and is not "parent".
     */
    public final boolean isOpenedFromParentPush() {
        // For example, a push launch with a stored type "parent" or an empty type gives false; any
        // other non-empty type with the push extra true gives true.
        final boolean openFromPush = getIntent().getBooleanExtra(
            "intent_open_from_push", false);
        String userType = "";
        final SharedPreferences prefs = AppPrefs.preferences;
        if (prefs != null) {
            final String storedType = prefs.getString("pref_user_type", "");
            if (storedType != null) {
                userType = storedType;
            }
        }
        final boolean isParent = userType.isEmpty()
            || "parent".equalsIgnoreCase(userType);
        return !isParent && openFromPush;
    }

    /**
     * Always returns Unit.INSTANCE; the loading indicator shown here is hidden again in
     * setAllUsers.
     */
    public final Unit loadTagsIfParent() {
        if (isOpenedFromParentPush()) {
            showLoading();
            getViewModel().loadData();
            return Unit.INSTANCE;
        }

        return Unit.INSTANCE;
    }

    @Override
    public void setAllUsers(final List<UserEntity> users) {
        allUsers = users;
        // Shows every child until a room is picked in the spinner.
        mTagAdapter.setItems(users);
        hideLoading();
    }

    @Override
    public void setRooms(final List<RoomEntity> w) {
        // Rebuilds the spinner each call; the listener captures w, so positions index into this
        // exact room list.
        final RoomSpinnerAdapter adapter = new RoomSpinnerAdapter(this,
            R.layout.item_spn_daily, w);
        adapter.textColorRes = R.color.item_list_content;
        ((Spinner) findCachedViewById(ViewIds.edit_media_spn_room)).setAdapter(adapter);
        ((Spinner) findCachedViewById(ViewIds.edit_media_spn_room)).setVisibility(
            View.VISIBLE);
        ((Spinner) findCachedViewById(ViewIds.edit_media_spn_room)).setSelection(0,
            false);
        ((Spinner) findCachedViewById(ViewIds.edit_media_spn_room)).setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent,
                    final View view, final int position, final long id) {
                    final Context context = EditMediaActivity.this;
                    // Room ids are compared with the "all" and "focus group" strings; any other
                    // room filters children whose getRoomId equals that room's getId.
                    final RoomEntity room = w.get(position);
                    List<UserEntity> listUsers = allUsers;
                    // The "all" entry skips filtering and shows allUsers as is, null included.
                    if (!Objects.equals(room.getRoomId(), context.getString(R.string.all))) {
                        final ArrayList<UserEntity> filteredUsers = new ArrayList<>();
                        if (listUsers != null && !listUsers.isEmpty()) {
                            // Focus-group filtering keeps the order of focusUsers, not of
                            // allUsers.
                            if (Objects.equals(room.getRoomId(),
                                context.getString(R.string.focus_group))) {
                                // Map each focus group entry to its child in the full list
                                if (focusUsers != null && !focusUsers.isEmpty()) {
                                    for (final UserEntity focusUser : focusUsers) {
                                        UserEntity child = null;
                                        for (final UserEntity user : listUsers) {
                                            if (Objects.equals(user.getId(), focusUser.getChildId())) {
                                                child = user;
                                                break;
                                            }
                                        }
                                        // Focus entries whose child is not in allUsers are
                                        // dropped, so two entries may show as one child or as
                                        // none.
                                        if (child != null) {
                                            filteredUsers.add(child);
                                        }
                                    }
                                }
                            } else {
                                for (final UserEntity user : listUsers) {
                                    if (Objects.equals(user.getRoomId(), room.getId())) {
                                        filteredUsers.add(user);
                                    }
                                }
                            }
                        }
                        // If allUsers has not loaded yet, any specific room yields an empty list
                        // rather than null.
                        listUsers = filteredUsers;
                    }
                    mTagAdapter.setItems(listUsers);
                }

                @Override
                public void onNothingSelected(final AdapterView<?> parent) {

                }
            });
    }

    /**
     * Reports are not used on this screen, so the callback does nothing.
     */
    @Override
    public void setReports(final List<ReportEntity> users) {

    }

    @Override
    public void setUsers(List<UserEntity> users) {
        focusUsers = users;
        // The flag is true only when at least one focus-group entry came back.
        getViewModel().loadRooms(this, !(focusUsers == null || focusUsers.isEmpty()));
        // Earlier tags from TaggedUsers are passed on so previously ticked children can be
        // restored.
        getViewModel().loadTaggedUsers(TaggedUsers.getUsers());
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
        final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any successful result reloads tags, which runs only under the same push and user-type
        // condition as initView.
        if (resultCode == RESULT_OK) {
            loadTagsIfParent();

            if (requestCode == 108) {
                final ArrayList<MediaEntity> mediaList = data == null ? null : (ArrayList<MediaEntity>) data.getSerializableExtra(
                    "intent_injury_media");
                // A null list, or one holding a single video, is replaced rather than appended to,
                // so the returned media stand alone.
                if (mSelectedMedia == null
                    || mSelectedMedia.size() == 1 && mSelectedMedia.get(
                    0).isVideo()) {
                    mSelectedMedia = new ArrayList<>();
                }

                if (mediaList != null) {
                    // After onItemClick, mSelectedMedia holds only uploaded media, so the camera's
                    // media are appended after them.
                    mSelectedMedia.addAll(mediaList);
                }
                // The blank entry is appended only on this path, since the adapter's own items at
                // the time of the click may already contain one.
                final SharedPreferences prefs = AppPrefs.preferences;
                if (mSelectedMedia.size() < ((prefs != null && prefs.getBoolean(
                    "PREF_CONFIG_FEATURE_GALLERY_20", false))
                        ? 20
                        : 10)) {
                    mSelectedMedia.add(new MediaEntity());
                }
                mMediaAdapter.setItems(mSelectedMedia);
            }
        } else {
            // On cancel, the adapter's items become the working list again, undoing the split made
            // in onItemClick; if the adapter holds nothing the screen closes.
            mSelectedMedia = mMediaAdapter.getItems();
            if (mSelectedMedia.isEmpty()) {
                finish();
            }
        }
    }

    @Override
    public void onItemClick(final Object obj, final View view,
        final int position) {
        // Any tap on any grid item reopens the camera with the editable media, whatever position
        // was tapped.
        mSelectedMedia = mMediaAdapter.getItems();
        final ArrayList<MediaEntity> listMedia = new ArrayList<>();
        final ArrayList<MediaEntity> listMediaServer = new ArrayList<>();
        // Uploaded media stays here; local media is handed back to the camera
        for (final MediaEntity me : mSelectedMedia) {
            final CharSequence thumbnail = me.getThumbnail();
            // Entries without a thumbnail, such as the blank entry, are left out of both lists.
            if (thumbnail == null || thumbnail.length() == 0) {
                continue;
            }
            final CharSequence uploadedUrl = me.getUploadedUrl();
            // Media from the gallery or not yet uploaded go to the camera for editing; uploaded
            // media stay here and are merged back in onActivityResult.
            if (me.isFromGallery() || uploadedUrl == null
                || uploadedUrl.length() == 0) {
                listMedia.add(me);
            } else {
                listMediaServer.add(me);
            }
        }
        mSelectedMedia = listMediaServer;
        final Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("intent_camera_show_video", showVideo);
        intent.putExtra("intent_camera_show_pdf", showPdf);
        intent.putExtra("intent_camera_show_mp3", showMp3);
        intent.putExtra("intent_camera_return_result", true);
        intent.putExtra("intent_is_from_injury", false);
        intent.putExtra("intent_camera_media_selected", listMedia);
        startActivityForResult(intent, 108);
    }

    @Override
    public void onStartDrag(final RecyclerView.ViewHolder viewHolder) {
        // Called by the media adapter when a drag handle is touched, so reordering starts without
        // a long press.
        mItemTouchHelper.startDrag(viewHolder);
    }
}
