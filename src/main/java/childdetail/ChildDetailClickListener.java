package childdetail;

import android.app.AlertDialog;
import android.view.Menu;
import android.view.View;

import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import app.ui.menu.MultiMenuClickListener;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.childdetail.ChildDetailFragment;
import utils.AppPrefs;

/**
 * Clicks of the child profile: action 0 opens the "more" menu of the user's type (handled by MultiMenuClickListener),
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
            // Each user type sees the entries its cases serve: staff write injury reports, notes for
            // parents and private notes; a parent reads the child's incident reports and opens the
            // pages made out to the parent (ongoing medication, CWA, upcoming days).
            String userType = AppPrefs.getString("pref_user_type", "");
            boolean parent = userType.isEmpty() || userType.equalsIgnoreCase("parent");
            Menu menu = popupMenu.getMenu();
            for (int id : new int[]{R.id.child_detail_more_create_report, R.id.child_detail_more_note, R.id.child_detail_more_note_private}) {
                menu.findItem(id).setVisible(!parent);
            }
            for (int id : new int[]{R.id.child_detail_more_view_incident_report, R.id.item_menu_on_going_medication,
                    R.id.item_menu_sign_cwa, R.id.item_menu_upcoming_days}) {
                menu.findItem(id).setVisible(parent);
            }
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
