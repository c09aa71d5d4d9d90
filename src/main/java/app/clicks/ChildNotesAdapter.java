/*
 * Shows a list that mixes child names and notes in one RecyclerView layout. Rows backed by a
 * ChildDetailEntity show only the child's name. Every other row is cast to ReportEntity and shows
 * the note text plus a line in the form "By <staff> at HH:mm". Binding chooses a row's look by
 * switching the visibility of three text views on a single holder type.
 */
package app.clicks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;

import app.base.BaseAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ChildNotesAdapter extends BaseAdapter {
    public ChildNotesAdapter(List<? extends BaseEntity> entities) {
        // BaseAdapter.setItems stores the list that onBindViewHolder later reads as adapterItems.
        setItems(entities);
    }

    /**
     * The view type is ignored, so every row inflates the same layout and gets the same holder.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int type) {
        final View inflate = InflaterUtil.inflate(parent, "parent", R.layout.item_dialog_child_notes, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new ChildNotesAdapter.NoteViewHolder(inflate);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChildNotesAdapter.NoteViewHolder noteHolder = (ChildNotesAdapter.NoteViewHolder) holder;
        Intrinsics.checkNotNullParameter(noteHolder, "holder");
        BaseEntity entity = (BaseEntity) adapterItems.get(position);
        String text;
        TextView view;
        if (entity instanceof ChildDetailEntity) {
            // Visibility is set both ways in each branch because a recycled holder may last have
            // shown the other kind of row.
            noteHolder.noteView.setVisibility(View.GONE);
            noteHolder.staffView.setVisibility(View.GONE);
            noteHolder.nameView.setVisibility(View.VISIBLE);
            view = noteHolder.nameView;
            UserEntity child = ((ChildDetailEntity) entity).getChild();
            // A ChildDetailEntity without a child makes checkNotNull throw here.
            Intrinsics.checkNotNull(child);
            text = child.getName();
        } else {
            // Anything that is not a ChildDetailEntity is cast to ReportEntity, so any third
            // entity type in the list throws ClassCastException.
            ReportEntity entity2 = (ReportEntity) entity;
            noteHolder.noteView.setVisibility(View.VISIBLE);
            noteHolder.staffView.setVisibility(View.VISIBLE);
            noteHolder.nameView.setVisibility(View.GONE);
            TextView text1 = noteHolder.staffView;
            final Object[] objArr = new Object[2];
            objArr[0] = entity2.getStaff();
            BaseEntity.DateEntity dateAdded = entity2.getDateAdded();
            // With no date added, the second argument is null and String.format prints it as
            // "null", giving "By <staff> at null".
            objArr[1] = dateAdded == null ? null : dateAdded.getDateString("HH:mm");
            TextFormatter.setFormattedText(objArr, 2, "By %s at %s", "format(format, *args)", text1);
            view = noteHolder.noteView;
            text = entity2.getNotes();
        }
        // One setText serves both branches, because view and text were pointed at either the name
        // or the note by the branch above.
        view.setText(text);
    }

    /**
     * The holder looks up its three text views once; checkNotNullExpressionValue throws when the
     * layout lacks any of them.
     */
    public final class NoteViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView noteView;
        public final TextView staffView;

        public NoteViewHolder(View view) {
            super(view);
            final CustomTextView nameView = view.findViewById(R.id.item_dialog_child_notes_tv_name);
            Intrinsics.checkNotNullExpressionValue(nameView, "view.item_dialog_child_notes_tv_name");
            this.nameView = nameView;
            final CustomTextView noteView = view.findViewById(R.id.item_dialog_child_notes_tv_note);
            Intrinsics.checkNotNullExpressionValue(noteView, "view.item_dialog_child_notes_tv_note");
            this.noteView = noteView;
            final CustomTextView staffView = view.findViewById(R.id.item_dialog_child_notes_tv_staff);
            Intrinsics.checkNotNullExpressionValue(staffView, "view.item_dialog_child_notes_tv_staff");
            this.staffView = staffView;
        }
    }
}
