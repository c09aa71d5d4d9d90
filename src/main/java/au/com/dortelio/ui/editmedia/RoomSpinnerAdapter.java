/*
 * Adapts a list of RoomEntity to a spinner. ArrayAdapter inflates or reuses the row views, then
 * bind overwrites their text with each room's name. The closed spinner view and the drop-down rows
 * both pass through bind, so they share the same text and colour.
 */
package au.com.dortelio.ui.editmedia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import au.com.dortelio.entity.RoomEntity;

/**
 * Room names in a spinner, drawn with the given row layout (a TextView) in textColorRes when set.
 */
public final class RoomSpinnerAdapter extends ArrayAdapter<RoomEntity> {
    /**
     * A color resource id; 0 keeps the layout's own text colour. A change applies only to rows
     * bound afterwards.
     */
    public int textColorRes = 0;

    public RoomSpinnerAdapter(Context context, int layoutId, List<RoomEntity> rooms) {
        super(context, layoutId, rooms);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super fills the view with ArrayAdapter's default text for the item, which bind then
        // replaces with the room name.
        return bind(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(super.getDropDownView(position, convertView, parent), position);
    }

    private View bind(View view, int position) {
        // Rows whose root view is not a TextView are returned untouched.
        if (view instanceof TextView) {
            // A null item shows empty text instead of a name.
            RoomEntity room = getItem(position);
            ((TextView) view).setText(room == null ? "" : room.getRoomName());
            if (textColorRes != 0) {
                ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), textColorRes));
            }
        }
        return view;
    }
}
