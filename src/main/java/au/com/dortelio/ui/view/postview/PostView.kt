package au.com.dortelio.ui.view.postview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.feed.MediaListener
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.thumbmediaview.ThumbMediaView

/**
 * One post as the home feed and the post detail show it: author, tagged children, title, text
 * (on the detail screen also an observation's details) and its media (ThumbMediaView). In the feed a tap on the post goes to the listener; on the detail
 * screen ([detail]) the post is shown whole and the tap does nothing.
 */
class PostView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.layout_post_view, this)
    }

    /** An observation's evaluation, where to next, date and times, and follow-up, one a line (those it has). */
    private fun observationDetails(media: MediaEntity): String {
        val lines = ArrayList<String>()
        if (!media.evaluation.isNullOrEmpty()) lines.add(context.getString(R.string.post_evaluation, media.evaluation))
        if (!media.whereToNext.isNullOrEmpty()) lines.add(context.getString(R.string.post_where_to_next, media.whereToNext))
        if (!media.obDate.isNullOrEmpty()) lines.add(context.getString(R.string.post_observed, media.obDate, media.obStart ?: "", media.obEnd ?: ""))
        if (!media.followUpDate.isNullOrEmpty()) lines.add(context.getString(R.string.post_follow_up, media.followUpDate))
        return lines.joinToString("\n")
    }

    fun setMedia(activity: BaseActivity, media: MediaEntity, position: Int, detail: Boolean, listener: MediaListener?) {
        findViewById<TextView>(R.id.post_view_tv_name).text = media.username
        val children = findViewById<TextView>(R.id.post_view_tv_children)
        children.text = media.children
        children.visibility = if (media.children.isNullOrEmpty()) View.GONE else View.VISIBLE
        val title = findViewById<TextView>(R.id.post_view_tv_title)
        title.text = media.title
        title.visibility = if (media.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        val text = findViewById<TextView>(R.id.post_view_tv_text)
        // The observation text stands in for a post that only has an observation.
        text.text = if (media.post.isNullOrEmpty()) media.observation else media.post
        text.maxLines = if (detail) Int.MAX_VALUE else 5
        val observation = findViewById<TextView>(R.id.post_view_tv_observation)
        val details = if (detail) observationDetails(media) else ""
        observation.text = details
        observation.visibility = if (details.isEmpty()) View.GONE else View.VISIBLE
        val thumbs = findViewById<ThumbMediaView>(R.id.post_view_thumb_media)
        val urls = media.mediaUrl
        if (urls.isNullOrEmpty()) {
            thumbs.visibility = View.GONE
        } else {
            thumbs.visibility = View.VISIBLE
            thumbs.setMedia(activity, urls, detail)
        }
        if (detail || listener == null) {
            setOnClickListener(null)
            isClickable = false
        } else {
            setOnClickListener { listener.onMediaClicked(media, position) }
        }
    }
}
