/*
 * Builds one text row per child for the allergies list, and TextRowAdapter does the list handling.
 */
package dietary;

import android.content.Context;

import java.util.List;

import app.base.TextRowAdapter;
import au.com.dortelio.entity.UserEntity;

/** Rows of the allergies screen: a child's name, room and requirement. */
public final class UserAdapterB extends TextRowAdapter<UserEntity> {

    public UserAdapterB(Context activity, List<UserEntity> items) {
        super(activity, items);
    }

    @Override
    protected CharSequence rowText(UserEntity user) {
        // Missing parts are skipped. For example, name "N", room "R" and a null title give "N
        // (R)" on one line, and a title would go on a second line.
        StringBuilder text = new StringBuilder(user.getName() == null ? "" : user.getName());
        if (user.getRoomName() != null) text.append("  (").append(user.getRoomName()).append(")");
        if (user.getTitle() != null) text.append("\n").append(user.getTitle());
        return text;
    }
}
