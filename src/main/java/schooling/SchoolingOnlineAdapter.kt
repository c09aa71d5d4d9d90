/*
 * Shows each YoutubeFeed as a thumbnail that Glide loads from YouTube's image URL for the entry's
 * videoId. Tapping a row sends the feed, the tapped view and the holder's current position to the
 * listener. A null feed list gives no rows.
 */
package schooling

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.YoutubeFeed
import au.com.dortelio.gingerbreadkindergarten.R
import com.bumptech.glide.Glide
import listener.ItemClickListener

/**
 * The schooling-online videos: one thumbnail each (YouTube's still for the video id); a tap gives
 * the feed entry to the listener.
 */
class SchoolingOnlineAdapter(
    private val listener: ItemClickListener,
    private val feeds: List<YoutubeFeed>?
) : RecyclerView.Adapter<SchoolingOnlineAdapter.FeedHolder>() {

    override fun getItemCount(): Int = feeds?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedHolder =
        FeedHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_schooling_online, parent, false))

    override fun onBindViewHolder(holder: FeedHolder, position: Int) {
        // The !! holds here: a null list gives a count of zero, so no row is ever bound.
        val feed = feeds!![position]
        Glide.with(holder.thumb).load("https://img.youtube.com/vi/" + feed.videoId + "/hqdefault.jpg")
            .into(holder.thumb)
        // The position is read when the tap happens, so it follows moves since the bind. It can be
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener { v -> listener.onItemClick(feed, v, holder.bindingAdapterPosition) }
    }

    class FeedHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumb: ImageView = view.findViewById(R.id.item_schooling_online_imv_thumb)
    }
}
