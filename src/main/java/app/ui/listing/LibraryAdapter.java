/*
 * Shows library entries in a RecyclerView. Each row is inflated from item_library and wrapped in a
 * LibraryViewHolder, which looks up its views once. Binding fills the title, description, ISBN
 * text and thumbnail, and shows the status label only for borrowed items. Clicks on a whole row go
 * through a ClickHandler linked to this adapter and the row's holder. The activity passed in is
 * also used as the item click listener.
 */
package app.ui.listing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter;
import app.clicks.ClickHandler;
import android.view.LayoutInflater;
import utils.ImageLoader;

import au.com.dortelio.entity.LibraryEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.ScalingImageView;

import listener.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

import ids.ViewIds;

public final class LibraryAdapter extends BaseAdapter {
    public LibraryAdapter(BaseActivity context) {
        this.context = context;
        // The BaseActivity passed in must also implement ItemClickListener, otherwise this cast
        // throws ClassCastException when the adapter is built.
        this.itemClickListener = (ItemClickListener) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new LibraryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LibraryViewHolder libraryViewHolder = (LibraryViewHolder) holder;
        Intrinsics.checkNotNullParameter(libraryViewHolder, "holder");
        // adapterItems must hold LibraryEntity objects; any other element fails the cast below.
        Object obj = this.adapterItems.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        LibraryEntity libraryEntity = (LibraryEntity) obj;
        // stringPlus joins with no space and turns null into text, so "978..." gives "ISBN:978..."
        // and a null number gives "ISBN:null".
        String isbn = Intrinsics.stringPlus("ISBN:", libraryEntity.getIsbnNumber());
        libraryViewHolder.titleView.setText(libraryEntity.getTitle());
        libraryViewHolder.descriptionView.setText(libraryEntity.getDescription());
        libraryViewHolder.isbnView.setText(isbn);
        ImageLoader.FormDialogType.loadWithPlaceholder(getContext(), libraryViewHolder.thumbView, libraryEntity.getPicture(), R.drawable.imv_placeholder_square, 0);
        TextView textView = libraryViewHolder.statusView;
        // Trace of the visibility expression (8 is View.GONE, 0 is View.VISIBLE): null or "" gives
        // GONE; "borrowed" gives VISIBLE; "available" or "Borrowed" gives GONE, because the
        // comparison is exact and case-sensitive.
        String status = libraryEntity.getStatus();
        // The status label is only shown for borrowed items
        textView.setVisibility(((status != null && status.length() != 0) ? 0 : 1) != 0 || !Intrinsics.areEqual(libraryEntity.getStatus(), "borrowed") ? 8 : 0);
    }

    /**
     * Caches the row's views once per inflated row, so binding does no lookups.
     */
    public final class LibraryViewHolder extends RecyclerView.ViewHolder {
        public final TextView statusView;
        public final TextView titleView;
        public final TextView descriptionView;
        public final TextView isbnView;
        public final ImageView thumbView;

        public LibraryViewHolder(View view) {
            super(view);
            // Each lookup is cast to the layout's custom class and null-checked, so a missing or
            // renamed id fails when the holder is built, not during binding.
            TextView textView = (CustomTextView) view.findViewById(ViewIds.item_library_tv_status);
            Intrinsics.checkNotNullExpressionValue(textView, "view.item_library_tv_status");
            this.statusView = textView;
            TextView textView2 = (CustomTextView) view.findViewById(ViewIds.item_library_tv_title);
            Intrinsics.checkNotNullExpressionValue(textView2, "view.item_library_tv_title");
            this.titleView = textView2;
            TextView textView3 = (CustomTextView) view.findViewById(ViewIds.item_library_tv_des);
            Intrinsics.checkNotNullExpressionValue(textView3, "view.item_library_tv_des");
            this.descriptionView = textView3;
            TextView textView4 = (CustomTextView) view.findViewById(ViewIds.item_library_tv_isbn);
            Intrinsics.checkNotNullExpressionValue(textView4, "view.item_library_tv_isbn");
            this.isbnView = textView4;
            ImageView imageView = (ScalingImageView) view.findViewById(ViewIds.item_library_imv_thumb);
            Intrinsics.checkNotNullExpressionValue(imageView, "view.item_library_imv_thumb");
            this.thumbView = imageView;
            // The whole row is clickable, and the ClickHandler gets both this adapter and this
            // holder.
            view.setOnClickListener(new ClickHandler(LibraryAdapter.this, this));
        }
    }
}
