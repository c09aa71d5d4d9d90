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
    private static final int AREAS = 7;

    public ImageView uploadButton;
    public CustomClickTextView mediaTextView;
    public UploadDialogHelper mLoadingView;
    public boolean uploadCancelled;
    private final List<List<MediaEntity>> mediaLists = new ArrayList<>();
    private final List<View> rows = new ArrayList<>();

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
        mLoadingView = new UploadDialogHelper();
        mLoadingView.setListener(new ActivityDismissListener(this));
        LinearLayout list = (LinearLayout) findCachedViewById(ViewIds.qip_ll_areas);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < AREAS; i++) {
            mediaLists.add(new ArrayList<>());
            View row = inflater.inflate(R.layout.item_qip_area, list, false);
            String tag = "QA" + (i + 1);
            ((TextView) row.findViewById(ViewIds.qip_tv_qa_title)).setText(tag);
            row.findViewById(ViewIds.qip_tv_qa_media).setOnClickListener(new QipClickListener(this, row, i, i));
            ImageView upload = row.findViewById(ViewIds.qip_btn_upload);
            upload.setVisibility(View.GONE);
            upload.setOnClickListener(new QipClickListener(this, i, i, tag));
            RecyclerView media = row.findViewById(ViewIds.qip_rv_media);
            media.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rows.add(row);
            list.addView(row);
        }
        showLoading();
        getPresenter().loadQip();
    }

    /** The media picked for the area at index (never null). */
    public List<MediaEntity> getMediaList(int index) {
        return index >= 0 && index < mediaLists.size() ? mediaLists.get(index) : new ArrayList<>();
    }

    /** Closes the upload dialog once an upload has ended, whatever its outcome. */
    public static void onUploadFinished(QIPActivity activity) {
        if (activity.mLoadingView != null && activity.mLoadingView.isAdded()) {
            activity.mLoadingView.dismissAllowingStateLoss();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || requestCode < 0 || requestCode >= mediaLists.size()) {
            return;
        }
        Object picked = data.getSerializableExtra("intent_camera_media_selected");
        List<MediaEntity> media = picked instanceof List ? (List<MediaEntity>) picked : new ArrayList<>();
        mediaLists.set(requestCode, new ArrayList<>(media));
        showMedia(requestCode);
    }

    private void showMedia(int index) {
        List<MediaEntity> media = mediaLists.get(index);
        View row = rows.get(index);
        ((RecyclerView) row.findViewById(ViewIds.qip_rv_media)).setAdapter(new QipMediaAdapter(this, media, this));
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
    }

    @Override
    public void onUpdateResult(int element, boolean success) {
        onUploadFinished(this);
        if (success) {
            showToastResource(R.string.qip_updated);
            if (element >= 0 && element < mediaLists.size()) {
                mediaLists.set(element, new ArrayList<>());
                uploadButton = rows.get(element).findViewById(ViewIds.qip_btn_upload);
                mediaTextView = rows.get(element).findViewById(ViewIds.qip_tv_qa_media);
                showMedia(element);
            }
        } else {
            showToastResource(R.string.something_went_wrong);
        }
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
    }
}
