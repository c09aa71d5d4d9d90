package childdetail;

import android.app.AlertDialog;
import android.view.View;

import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import app.ui.menu.MultiMenuClickListener;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.childdetail.ChildDetailFragment;

/**
 * Clicks of the child profile: action 0 opens the "more" menu (handled by MultiMenuClickListener),
 * action 1 lists the emergency contacts kept in the tapped view's tag.
 */
public final class ChildDetailClickListener implements View.OnClickListener {
    public final ChildDetailFragment fragment;
    public final int action;

    public ChildDetailClickListener(ChildDetailFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            PopupMenu popupMenu = new PopupMenu(fragment.requireActivity(), view);
            popupMenu.inflate(R.menu.child_detail_more);
            popupMenu.setOnMenuItemClickListener(new MultiMenuClickListener(fragment));
            popupMenu.show();
            return;
        }
        Object tag = view.getTag();
        if (!(tag instanceof List)) {
            return;
        }
        List<String> lines = new ArrayList<>();
        for (Object item : (List<?>) tag) {
            UserEntity contact = (UserEntity) item;
            String phone = contact.getPhone();
            lines.add(phone == null || phone.isEmpty() ? contact.getName() : contact.getName() + " - " + phone);
        }
        new AlertDialog.Builder(fragment.requireActivity())
                .setTitle(R.string.emergency_contacts)
                .setItems(lines.toArray(new String[0]), null)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
