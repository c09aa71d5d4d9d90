/*
 * Shows a child's private notes as rows, each row setting the note text and the staff name from
 * one ReportEntity. The constructor passes the notes to BaseAdapter's setItems, and binding reads
 * each row back from adapterItems, the list the base class holds.
 */
package privatenote;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.base.BaseAdapter;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import ids.ViewIds;

/** Rows of a child's private notes: the note and who wrote it. */
public final class PrivateNoteAdapter extends BaseAdapter<ReportEntity, PrivateNoteAdapter.NoteHolder> {

    public PrivateNoteAdapter(BaseActivity activity, List<ReportEntity> notes) {
        this.context = activity;
        setItems(notes);
    }

    @NonNull
    @Override
    public NoteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, not the stored activity, and with attachToRoot false
        // so that RecyclerView adds the row itself.
        return new NoteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_private_note, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NoteHolder holder, int position) {
        ReportEntity note = adapterItems.get(position);
        holder.notes.setText(note.getNotes());
        holder.staff.setText(note.getStaff());
    }

    public static final class NoteHolder extends RecyclerView.ViewHolder {
        public final TextView notes;
        public final TextView staff;

        /**
         * The two text views are looked up once for each holder, so binding only has to set text
         * and does no view search.
         */
        public NoteHolder(View view) {
            super(view);
            notes = view.findViewById(ViewIds.item_private_note_tv_notes);
            staff = view.findViewById(ViewIds.item_private_note_tv_staff);
        }
    }
}
