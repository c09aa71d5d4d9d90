/*
 * Lists one child's documents by title in a RecyclerView, with the hosting ChildDocumentActivity
 * as both context and click listener. The constructor hands the documents to BaseAdapter's
 * setItems, and bind reads them back from adapterItems. Each holder sets its own click listener
 * once and looks up the entry by the holder's adapter position at the moment of the tap.
 */
package document;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.base.BaseAdapter;
import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.childdocument.ChildDocumentActivity;
import ids.ViewIds;

/** Rows of the child documents list: the title; a tap goes to the screen (opens the document). */
public final class ChildDocumentAdapter extends BaseAdapter<InfoEntity, ChildDocumentAdapter.DocumentHolder> {

    public ChildDocumentAdapter(ChildDocumentActivity activity, List<InfoEntity> documents) {
        this.context = activity;
        // The activity is assignable to BaseAdapter's itemClickListener, so taps go straight to
        // the screen.
        this.itemClickListener = activity;
        setItems(documents);
    }

    @NonNull
    @Override
    public DocumentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DocumentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_document, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentHolder holder, int position) {
        InfoEntity document = adapterItems.get(position);
        holder.title.setText(document.getTitle());
    }

    public final class DocumentHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public DocumentHolder(View view) {
            super(view);
            title = view.findViewById(ViewIds.item_child_document_tv_title);
            // The listener is set once, when the holder is made, not on each bind. It therefore
            // reads the position at tap time instead of capturing a stale one.
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // NO_POSITION occurs while the row is being removed or the list is changing, and a
                // tap then is ignored. A tap is also ignored when no listener is set.
                if (position != RecyclerView.NO_POSITION && itemClickListener != null) {
                    itemClickListener.onItemClick(adapterItems.get(position), v, position);
                }
            });
        }
    }
}
