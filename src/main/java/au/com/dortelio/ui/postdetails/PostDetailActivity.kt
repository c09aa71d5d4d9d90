package au.com.dortelio.ui.postdetails

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.clicks.EditorActionListener
import api.ApiClient
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.upload.UploadActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.postview.PostView
import com.google.gson.JsonObject
import ids.ViewIds
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.AppPrefs

/**
 * One post in full (plainest form; extra intent_post_media is the post id): the post, its comments
 * and, unless the post has commenting off, a box to comment on it. The keyboard's Done sends the
 * comment (EditorActionListener type 3).
 */
class PostDetailActivity : BaseActivity() {

    var media: MediaEntity? = null

    override fun getLayoutId(): Int = R.layout.activity_post_detail

    override fun initData(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.title_post)
        (findCachedViewById(ViewIds.post_detail_edt_comment) as CustomEditText).setOnEditorActionListener(EditorActionListener(this))
        loadPost()
    }

    fun loadPost() {
        val postId = intent.getStringExtra("intent_post_media") ?: ""
        showProgressDialog()
        ApiClient().service.getMediaDetails(
            AppPrefs.getString("pref_user_id", ""), AppPrefs.getString("pref_user_tkn", ""),
            AppPrefs.getString("pref_centre_id", ""), postId
        ).enqueue(object : Callback<MediaEntity> {
            override fun onResponse(call: Call<MediaEntity>, response: Response<MediaEntity>) {
                hideProgressDialog()
                val post = response.body()
                if (post == null) {
                    showToastResource(R.string.post_not_available)
                    return
                }
                media = post
                // The author may edit the post: the toolbar's right button becomes "edit".
                if (post.userId == AppPrefs.getString("pref_user_id", "")) (findCachedViewById(ViewIds.toolbar_btn_right) as ImageButton).setImageResource(R.drawable.ic_action_edit)
                (findCachedViewById(ViewIds.post_detail_post_view) as PostView).setMedia(this@PostDetailActivity, post, 0, true, null)
                showComments(post)
            }

            override fun onFailure(call: Call<MediaEntity>, t: Throwable) {
                hideProgressDialog()
                showToastResource(R.string.post_not_available)
            }
        })
    }

    /** The post's comments, each with its author; the comment box only where the post takes comments. */
    fun showComments(post: MediaEntity) {
        val list = findViewById<LinearLayout>(R.id.post_detail_ll_comments)
        list.removeAllViews()
        post.comments?.forEach { comment ->
            val row = TextView(this)
            row.setPadding(0, 8, 0, 8)
            row.text = getString(R.string.post_comment_line, comment.user?.name ?: "", comment.comment ?: "")
            list.addView(row)
        }
        (findCachedViewById(ViewIds.post_detail_edt_comment) as CustomEditText).visibility = if (post.isNoCommenting) View.GONE else View.VISIBLE
        findViewById<View>(R.id.post_detail_tv_comments_off).visibility = if (post.isNoCommenting) View.VISIBLE else View.GONE
    }

    /** The author's edit: the post form opens in edit mode with this post (UploadActivity). */
    override fun onToolbarRightClick() {
        val post = media ?: return
        if (post.userId != AppPrefs.getString("pref_user_id", "")) return super.onToolbarRightClick()
        startActivity(Intent(this, UploadActivity::class.java).putExtra("intent_media_edit", true).putExtra("intent_upload", post))
    }

    /** Done on the comment box: a non-empty comment is sent, then the box is cleared. */
    fun onDoneAction() {
        val editText = findCachedViewById(ViewIds.post_detail_edt_comment) as CustomEditText
        val comment = editText.text.toString().trim()
        val post = media ?: return
        if (comment.isEmpty() || post.isNoCommenting) return
        val message = JsonObject()
        message.addProperty("Id", post.id)
        message.addProperty("Token", AppPrefs.getString("pref_user_tkn", ""))
        message.addProperty("UserId", AppPrefs.getString("pref_user_id", ""))
        message.addProperty("Comment", comment)
        message.addProperty("CentreId", AppPrefs.getString("pref_centre_id", ""))
        val body = JsonObject()
        body.add("media", message)
        showProgressDialog()
        ApiClient().service.addMediaComment(body).enqueue(object : Callback<BaseEntity> {
            override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                hideProgressDialog()
                if (response.isSuccessful && response.body() != null) {
                    editText.setText("")
                    showToastResource(R.string.msg_comment_sent)
                    // The post is read again, so the new comment shows under the earlier ones.
                    loadPost()
                } else {
                    showToastResource(R.string.something_went_wrong)
                }
            }

            override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                hideProgressDialog()
                showToastResource(R.string.something_went_wrong)
            }
        })
    }
}
