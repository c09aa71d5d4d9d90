/*
 * A RecyclerView adapter for the home feed that maps each MediaEntity to one of four row kinds: a
 * roadshow header, a native ad, an in-app image ad or a regular post. getItemViewType decides the
 * kind, and onCreateViewHolder inflates the matching layout. A single MediaViewHolder class looks
 * up the views of every layout, leaving absent ones null. onBindViewHolder works out the kind
 * again from the position and fills only the views that kind uses. setEntities inserts a
 * placeholder at position 0 when the roadshow flag is on, and getItemViewType treats that position
 * as the header, so the flag has to read the same at both points.
 */
package app.feed

import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.postview.PostView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import utils.AppPrefs
import f8.FeatureFlags
import utils.ImageLoader
import com.google.android.gms.ads.nativead.NativeAd
import android.util.Log
import ids.ViewIds
import app.base.BaseAdapter
import app.clicks.ClickHandler


class HomeMediaAdapter(
    val activity: BaseViewModelActivity<*, *>,
    val listener: MediaListener
) : BaseAdapter<MediaEntity, RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        private const val ROADSHOW_TYPE = 1
        private const val NATIVE_ADS_TYPE = 2
        private const val IN_APP_ADS_TYPE = 3
        private const val DEFAULT_TYPE = 0
    }

    /**
     * Created once from the activity and reused for every row inflated in onCreateViewHolder.
     */
    val inflater: LayoutInflater = LayoutInflater.from(activity)
    /**
     * Stable ids come from the hash of the entity id, so entities with equal ids share an item id.
     */
    override fun getItemId(position: Int) =
        adapterItems[position].id.hashCode().toLong()

    override fun getItemViewType(position: Int): Int {
        // The header is chosen by the feature flag and position alone, never by the entity at
        // position 0.
        val isRoadshowEnable = FeatureFlags.isRoadshowEnabled()
        return when {
            isRoadshowEnable && position == 0 -> ROADSHOW_TYPE
            else -> {
                val entity = adapterItems[position] as MediaEntity
                when {
                    // Example: mediaType "Advertisement" with a null or empty mediaUrl gives 2
                    // (native ad); with a url it gives 3 (in-app ad); any other mediaType gives 0.
                    entity.mediaType == "Advertisement" -> {
                        // Adverts without an image url are native ads
                        when {
                            entity.mediaUrl.isNullOrEmpty() -> NATIVE_ADS_TYPE
                            else -> IN_APP_ADS_TYPE
                        }
                    }
                    else -> DEFAULT_TYPE
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MediaViewHolder.
        holder as MediaViewHolder
        val entity = adapterItems[position] as MediaEntity
        when (getItemViewType(position)) {
            ROADSHOW_TYPE -> {
                // An empty username hides both the name and the title. The title is shown only
                // when a username exists and the title itself is not empty.
                if (entity.username.isNullOrEmpty()) {
                    holder.nameView?.visibility = View.GONE
                    holder.positionView?.visibility = View.GONE
                } else {
                    holder.nameView?.visibility = View.VISIBLE
                    holder.nameView?.text = entity.username
                    if (entity.title.isNullOrEmpty()) {
                        holder.positionView?.visibility = View.GONE
                    } else {
                        holder.positionView?.visibility = View.VISIBLE
                        holder.positionView?.text = entity.title
                    }
                }
                holder.uvView?.text = entity.uploadedUrl
                // The avatar is loaded by user id, with an empty string used when userId is null.
                ImageLoader.loadAvatar(
                    activity,
                    holder.avatarView!!,
                    entity.userId ?: "",
                    "staff",
                    true
                )
            }
            NATIVE_ADS_TYPE -> {
                val headlineView = holder.headlineView
                if (headlineView != null) {
                    val nativeAds = entity.nativeAds
                    var headline: String? = null
                    if (nativeAds != null) {
                        // If reading the headline throws RemoteException, the error is logged and
                        // headline stays null, which clears the text view.
                        try {
                            headline = (nativeAds as NativeAd).headline
                        } catch (e: RemoteException) {
                            Log.e("", "", e)
                        }
                    }
                    headlineView.text = headline
                }
                // The headline view is registered with the NativeAdView. The ad and media view are
                // attached only when the entity carries a native ad.
                holder.nativeAdView?.headlineView = holder.headlineView
                if (entity.nativeAds != null) {
                    holder.nativeAdView?.mediaView = holder.nativeMediaView
                    holder.nativeAdView?.setNativeAd(entity.nativeAds!!)
                }
                // Each ImageView inside the ad media view gets adjustViewBounds, so its bounds
                // follow the drawable's aspect ratio.
                for (i in 0 until holder.nativeMediaView!!.childCount) {
                    val imageView = holder.nativeMediaView!!.getChildAt(i)
                    if (imageView is ImageView) {
                        imageView.adjustViewBounds = true
                    }
                }
            }
            IN_APP_ADS_TYPE -> {
                // When preferences or the key are missing, this falls back to false, so the ad
                // image is shown and loaded.
                val doNotShowAds = AppPrefs.preferences?.getBoolean(
                    "PREF_CONFIG_FEATURE_ADS_OFF",
                    false
                ) ?: false
                if (doNotShowAds) {
                    holder.adsImage?.visibility = View.GONE
                } else {
                    holder.adsImage?.visibility = View.VISIBLE
                    ImageLoader.loadImage(
                        activity,
                        holder.adsImage,
                        entity.mediaUrl!!,
                        null
                    )
                }
            }
            else -> {
                // Regular posts are drawn by PostView, which receives the position and the
                // listener for item interactions.
                holder.postView!!.setMedia(
                    activity,
                    entity,
                    position,
                    false,
                    listener
                )
            }
        }
    }

    /**
     * Each view type inflates its own layout; any unknown type gets the plain post layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MediaViewHolder(
            inflater.inflate(
                when (viewType) {
                    ROADSHOW_TYPE -> R.layout.item_home_rp
                    NATIVE_ADS_TYPE -> R.layout.item_home_native_ads
                    IN_APP_ADS_TYPE -> R.layout.item_home_in_app_ads
                    else -> R.layout.item_home
                },
                parent,
                false
            )
        )

    /**
     * Overwrites the entity at the given position and redraws only that row.
     */
    fun replaceEntity(entity: MediaEntity, postion: Int) {
        adapterItems[postion] = entity
        if (postion < adapterItems.size) {
            notifyItemChanged(postion)
        }
    }

    /**
     * Replaces all items and refreshes the whole list with one notifyDataSetChanged call.
     */
    fun setEntities(entities: List<MediaEntity>) {
        setItems(entities)
        if (FeatureFlags.isRoadshowEnabled()) {
            // Placeholder entry for the roadshow header at position 0
            if (this.adapterItems == null) setItems(ArrayList())
            (this.adapterItems as ArrayList<MediaEntity>).add(0, MediaEntity())
        }
        notifyDataSetChanged()
    }

    /**
     * Looks up every view id from all four layouts; ids a layout does not contain stay null, which
     * is why the bind code uses safe calls.
     */
    inner class MediaViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var postView: PostView? = view.findViewById(ViewIds.item_home_post_view)
        var adsImage: ImageView? = view.findViewById(ViewIds.item_home_imv_ads)
        var avatarView: ImageView? = view.findViewById<CircularImageView>(ViewIds.item_home_rp_imv_avatar)
        var nameView: TextView? = view.findViewById<CustomTextView>(ViewIds.item_home_rp_tv_name)
        var positionView: TextView? = view.findViewById<CustomTextView>(ViewIds.item_home_rp_tv_position_title)
        var uvView: TextView? = view.findViewById<CustomTextView>(ViewIds.item_home_rp_tv_uv)
        val nativeAdView: NativeAdView? = view.findViewById(ViewIds.item_home_view_native_ads)
        val nativeMediaView: MediaView? = view.findViewById(ViewIds.item_home_imv_native_ads)
        val headlineView: TextView? = view.findViewById<CustomTextView>(ViewIds.item_home_tv_native_ads)

        /**
         * The ad image click is handled by ClickHandler, which gets this adapter and holder; in
         * layouts without that image no listener is set.
         */
        init {
            view.findViewById<ImageView>(ViewIds.item_home_imv_ads)?.setOnClickListener(
                ClickHandler(this@HomeMediaAdapter, this)
            )
        }
    }
}
