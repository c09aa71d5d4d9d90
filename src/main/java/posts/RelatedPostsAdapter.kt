package posts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.view.CustomTextView

/**
 * Rows of earlier posts, one of which can be selected: a tap selects the row (and unselects the
 * one selected before); a tap on the selected row unselects it. selectedMedia is the last row
 * tapped, or the row that came in selected.
 */
class RelatedPostsAdapter(private val context: Context) :
    RecyclerView.Adapter<RelatedPostsAdapter.PostHolder>() {

    private val items = ArrayList<MediaEntity>()

    var selectedMedia: MediaEntity? = null

    fun setItems(list: List<MediaEntity>?) {
        items.clear()
        if (list != null) items.addAll(list)
        selectedMedia = items.firstOrNull { it.isSelected } ?: selectedMedia
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostHolder {
        return PostHolder(LayoutInflater.from(context).inflate(R.layout.item_related_post, parent, false))
    }

    override fun onBindViewHolder(holder: PostHolder, position: Int) {
        val media = items[position]
        holder.title.text = if (media.title.isNullOrEmpty()) media.post else media.title
        holder.check.visibility = if (media.isSelected) View.VISIBLE else View.INVISIBLE
    }

    inner class PostHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: CustomTextView = view.findViewById(R.id.item_related_post_tv_title)
        val check: ImageView = view.findViewById(R.id.item_related_post_imv_check)

        init {
            view.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val media = items[position]
                val select = !media.isSelected
                items.forEach { it.isSelected = false }
                media.isSelected = select
                selectedMedia = media
                notifyDataSetChanged()
            }
        }
    }
}
