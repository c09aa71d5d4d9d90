package au.com.dortelio.ui.view.messageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import app.base.ClickDispatcher;
import app.calendar.DialogClickHandler;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.buyswapsell.details.MarketItemDetailActivity;
import comment.CommentResponseCallback;
import ids.ViewIds;
import messaging.MessageApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A message-board post: its author and text, its comments with their authors (a tap on one sends
 * it to the post again: ui ClickDispatcher kind 17), a delete button (confirm, then
 * DialogClickHandler kind 9) and the comment box (send: listener ClickDispatcher kind 14). The host
 * sets mAct, mMedia (the post) and mView through setMessage.
 */
public class MessageView extends LinearLayout {

    /** What the host screen shows while a comment is sent and once the post changed. */
    public interface HostView {
        void showProgress();

        void hideProgress();

        /** The post's comments changed (comment added, post deleted): reload. */
        void onMessageChanged();
    }

    public BaseActivity mAct;
    public BaseEntity mMedia;
    public HostView mView;
    public MessageApi messageApi = new MessageApi();

    /** Told when a delete ends. */
    public final Callback<BaseEntity> callback = new Callback<BaseEntity>() {
        @Override
        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
            if (mAct != null) {
                mAct.hideProgressDialog();
            }
            if (mView != null && response.isSuccessful()) {
                mView.onMessageChanged();
            }
        }

        @Override
        public void onFailure(Call<BaseEntity> call, Throwable t) {
            if (mAct != null) {
                mAct.hideProgressDialog();
                mAct.showToastResource(R.string.upload_fails);
            }
        }
    };

    /** Told when a comment was added: the field is cleared and the host reloads. */
    public final CommentResponseCallback.Listener commentCallback = success -> {
        if (mView != null) {
            mView.hideProgress();
        }
        if (success) {
            View field = findCachedViewById(ViewIds.add_comment_edt_message);
            if (field instanceof android.widget.EditText) {
                ((android.widget.EditText) field).setText("");
            }
            if (mView != null) {
                mView.onMessageChanged();
            }
        } else if (mAct != null) {
            mAct.showToastResource(R.string.upload_fails);
        }
    };

    private final Map<Integer, View> viewCache = new LinkedHashMap<>();

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_message_view, this, true);
        findCachedViewById(ViewIds.add_comment_btn_send).setOnClickListener(new app.listener.ClickDispatcher(this));
        findCachedViewById(ViewIds.message_view_btn_delete).setOnClickListener(v -> confirmDelete());
    }

    /** Shows the post on the host screen. */
    public void setMessage(BaseActivity act, MediaEntity message, HostView host) {
        mAct = act;
        mMedia = message;
        mView = host;
        String title = message.getTitle() == null || message.getTitle().isEmpty() ? "" : " - " + message.getTitle();
        ((TextView) findCachedViewById(ViewIds.message_view_tv_name)).setText((message.getUsername() == null ? "" : message.getUsername()) + title);
        ((TextView) findCachedViewById(ViewIds.message_view_tv_post)).setText(message.getPost());
        LinearLayout comments = (LinearLayout) findCachedViewById(ViewIds.message_view_ll_comments);
        comments.removeAllViews();
        if (message.getComments() != null) {
            for (CommentEntity comment : message.getComments()) {
                TextView row = MarketItemDetailActivity.commentRow(getContext(), comment);
                row.setOnClickListener(new app.ui.clicks.ClickDispatcher(this, comment, row));
                comments.addView(row);
            }
        }
    }

    /** Asks to delete the post (confirm dialog; OK runs DialogClickHandler kind 9). */
    public void confirmDelete() {
        utils.ImageLoader.showConfirmDialog(mAct, mAct.getString(R.string.delete), mAct.getString(R.string.are_you_sure),
                mAct.getString(R.string.ok), mAct.getString(R.string.cancel), new DialogClickHandler(this), null, true);
    }

    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }
}
