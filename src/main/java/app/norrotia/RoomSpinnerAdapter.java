/*
 * ArrayAdapter of users that draws the closed spinner and its drop-down rows the same way, through
 * one bind method that writes the user's name.
 */
package app.norrotia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import au.com.dortelio.entity.UserEntity;

/**
 * Spinner of the casual-booking children, one row per user showing its name, in the order of the
 * list (the selected position indexes that list).
 */
public final class RoomSpinnerAdapter extends ArrayAdapter<UserEntity> {
    private final int layoutId;

    public RoomSpinnerAdapter(Context context, int layoutId, List<UserEntity> users) {
        super(context, layoutId, users);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    private View bind(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. New rows are inflated from the layout given to the constructor
        // and are not attached to the parent.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        // This works with a layout whose root is the TextView, or with one that holds
        // android.R.id.text1. With neither, text is null and the row is returned unchanged.
        TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.text1);
        UserEntity user = getItem(position);
        if (text != null && user != null) {
            text.setText(user.getName());
        }
        return view;
    }
}
