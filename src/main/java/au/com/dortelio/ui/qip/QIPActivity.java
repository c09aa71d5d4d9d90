/*
 * Builds seven quality-area rows, then loads the centre's plan. Each row has a horizontal media
 * list, a media count that opens the picker and an upload button that starts out hidden. Each area
 * has two media lists: mediaLists holds media picked but not yet uploaded, and storedLists holds
 * the URLs the plan already keeps. onActivityResult fills mediaLists for the row whose index was
 * the request code, and showMedia shows the picked media if there are any, else the stored ones.
 * onUpdateResult closes the upload dialog, clears that area's picked media and reloads the plan,
 * and onQipLoaded then replaces storedLists.
 */
package au.com.dortelio.ui.qip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.animation.UploadDialogHelper;
import app.boardcard.ActivityDismissListener;
import app.ui.qip.QipClickListener;
import app.ui.qip.QipMediaAdapter;
import app.ui.qip.QipPresenter;
import app.ui.qip.QipView;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.QipEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import ids.ViewIds;
import listener.ItemClickListener;

/**
 * The centre's quality improvement plan: one row per quality area (QA1 to QA7). A row's "media"
 * opens EditMediaActivity (request code = the row's index), its upload button sends the picked
 * media and then the URL for that area's element.
 */
public class QIPActivity extends BaseViewModelActivity<QipView, QipPresenter> implements QipView, ItemClickListener {
    public static final int NO_VALUE = -1;
    /**
     * Also the size of mediaLists, storedLists and rows, so index 0 to 6 is tag QA1 to QA7.
     */
    private static final int AREAS = 7;

    /**
     * showMedia changes whichever button this field points to; it stays null until assigned.
     */
    public ImageView uploadButton;
    public CustomClickTextView mediaTextView;
    public UploadDialogHelper mLoadingView;
    public boolean uploadCancelled;
    private final List<List<MediaEntity>> mediaLists = new ArrayList<>();
    private final List<View> rows = new ArrayList<>();
    /** The media the centre's QIP keeps for each area, as last loaded. */
    private final List<List<MediaEntity>> storedLists = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_qip;
    }

    @Override
    public Class<QipPresenter> getViewModelClass() {
        return QipPresenter.class;
    }

    public QipPresenter getPresenter() {
        return getViewModel();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        attachView(this);
        TextView title = (TextView) findCachedViewById(ViewIds.toolbar_tv_title);
        if (title != null) {
            title.setText(R.string.qip);
        }
        // The dismiss listener gets this activity; onUploadFinished closes the dialog only while
        // it is added.
        mLoadingView = new UploadDialogHelper();
        mLoadingView.setListener(new ActivityDismissListener(this));
        LinearLayout list = (LinearLayout) findCachedViewById(ViewIds.qip_ll_areas);
        LayoutInflater inflater = LayoutInflater.from(this);
        // All three lists grow in this one loop, which keeps index i the same area in each.
        for (int i = 0; i < AREAS; i++) {
            mediaLists.add(new ArrayList<>());
            storedLists.add(new ArrayList<>());
            View row = inflater.inflate(R.layout.item_qip_area, list, false);
            String tag = "QA" + (i + 1);
            ((TextView) row.findViewById(ViewIds.qip_tv_qa_title)).setText(tag);
            row.findViewById(ViewIds.qip_tv_qa_media).setOnClickListener(new QipClickListener(this, row, i, i));
            ImageView upload = row.findViewById(ViewIds.qip_btn_upload);
            // Stays hidden until an area has picked media; showMedia makes it visible.
            upload.setVisibility(View.GONE);
            upload.setOnClickListener(new QipClickListener(this, i, i, tag));
            RecyclerView media = row.findViewById(ViewIds.qip_rv_media);
            media.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rows.add(row);
            list.addView(row);
        }
        // The loading view stays up until onQipLoaded calls hideLoading.
        showLoading();
        getPresenter().loadQip();
    }

    /** The media picked for the area at index (never null). */
    public List<MediaEntity> getMediaList(int index) {
        // An index out of range, such as -1, gets a fresh list that is not stored, so adding to it
        // changes nothing.
        return index >= 0 && index < mediaLists.size() ? mediaLists.get(index) : new ArrayList<>();
    }

    /** Closes the upload dialog once an upload has ended, whatever its outcome. */
    public static void onUploadFinished(QIPActivity activity) {
        // isAdded keeps it from dismissing a dialog that is not shown; the AllowingStateLoss form
        // still closes it after the activity has saved its state.
        if (activity.mLoadingView != null && activity.mLoadingView.isAdded()) {
            activity.mLoadingView.dismissAllowingStateLoss();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, missing data and request codes outside 0 to 6 are ignored.
        if (resultCode != RESULT_OK || data == null || requestCode < 0 || requestCode >= mediaLists.size()) {
            return;
        }
        // The media editor hands the picked media back under intent_injury_media.
        Object picked = data.getSerializableExtra("intent_injury_media");
        // Anything other than a List, including a missing extra, becomes an empty list, which
        // clears that area's picked media.
        List<MediaEntity> media = picked instanceof List ? (List<MediaEntity>) picked : new ArrayList<>();
        for (MediaEntity item : media) {
            // A picked file has no URL yet: its thumbnail shows from the local file until uploaded.
            if (item.getMediaUrl() == null) {
                // Example: no URL, a null thumbnail and a set data value make the data value the
                // URL.
                item.setMediaUrl(item.getThumbnail() != null ? item.getThumbnail() : item.getData());
            }
        }
        // The list is copied, so later changes to the returned list leave the stored one alone.
        mediaLists.set(requestCode, new ArrayList<>(media));
        showMedia(requestCode);
    }

    private void showMedia(int index) {
        List<MediaEntity> media = mediaLists.get(index);
        View row = rows.get(index);
        // Picked media wait for their upload; without any, the row shows what the QIP keeps.
        List<MediaEntity> shown = media.isEmpty() ? storedLists.get(index) : media;
        ((RecyclerView) row.findViewById(ViewIds.qip_rv_media)).setAdapter(new QipMediaAdapter(this, shown, this));
        if (mediaTextView != null) {
            mediaTextView.setText(String.valueOf(media.size()));
        }
        if (uploadButton != null) {
            uploadButton.setVisibility(media.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onQipLoaded(QipEntity qipEntity) {
        hideLoading();
        // A null entity skips the loop and leaves every list as it was, though hideLoading has
        // already run.
        for (int i = 0; i < AREAS && qipEntity != null; i++) {
            List<MediaEntity> stored = new ArrayList<>();
            // The area's URLs arrive as one comma-separated string; "a, ,b" gives entries a and b,
            // because each part is trimmed and blanks are skipped.
            for (String url : qipEntity.getMediaUrl("QA" + (i + 1)).split(",")) {
                if (!url.trim().isEmpty()) {
                    MediaEntity media = new MediaEntity();
                    media.setMediaUrl(url.trim());
                    stored.add(media);
                }
            }
            storedLists.set(i, stored);
            // A row with picked media keeps showing them, but the stored list is still saved for
            // when they are cleared.
            if (mediaLists.get(i).isEmpty()) {
                ((RecyclerView) rows.get(i).findViewById(ViewIds.qip_rv_media)).setAdapter(new QipMediaAdapter(this, stored, this));
            }
        }
    }

    @Override
    public void onUpdateResult(int element, boolean success) {
        onUploadFinished(this);
        if (success) {
            showToastResource(R.string.qip_updated);
            if (element >= 0 && element < mediaLists.size()) {
                mediaLists.set(element, new ArrayList<>());
                // Pointing the shared fields at this row makes showMedia reset its count to 0 and
                // hide its upload button.
                uploadButton = rows.get(element).findViewById(ViewIds.qip_btn_upload);
                mediaTextView = rows.get(element).findViewById(ViewIds.qip_tv_qa_media);
                showMedia(element);
            }
            // The plan now keeps the upload: load it again to show it.
            getPresenter().loadQip();
        } else {
            // On failure the picked media stay, so the upload can be tried again.
            showToastResource(R.string.something_went_wrong);
        }
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
    }
}
