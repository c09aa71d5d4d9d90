/*
 * Opens the tag-people picker from the post form's tag row and drives its filter popup. One test
 * picks a room and the All tag, and expects only that room's children to stay listed. The other
 * gives two children a tag each in the backend before sign-in, then checks each tag chip in turn
 * and expects the group's first chip to end up checked. Both wait for the picker's children, rooms
 * or tags to load before opening the popup, because its chip groups are built from them.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.tagpeople.TagPeopleActivity;

import com.google.android.material.chip.Chip;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The child picker's filter (MultiClickListener kinds 3 to 5) keeps the children of the chosen room. */
@RunWith(RobolectricTestRunner.class)
public class TagPeopleTest extends BackendTest {

    /**
     * Clicks the chip whose text matches exactly. Every child of the group is cast to Chip, so the
     * group must hold only chips. With no match it throws AssertionError, so the test fails on the
     * missing chip itself.
     */
    private static void tapChip(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            Chip chip = (Chip) group.getChildAt(i);
            if (text.contentEquals(chip.getText())) {
                chip.performClick();
                return;
            }
        }
        throw new AssertionError("no chip " + text);
    }

    @Test
    public void roomFilterKeepsThatRoomsChildren() {
        signedIn("s1", "tkn-staff", "staff");
        // The post form's tag row (UploadTagClickListener type 0).
        Activity form = PickMediaTest.postForm();
        form.findViewById(R.id.upload_rl_tag).performClick();
        // The tag row starts the picker for a result; the intent is taken from the form's shadow
        // and launched here so the picker can be driven directly.
        TagPeopleActivity picker = (TagPeopleActivity) AppScreens.start(Shadows.shadowOf(form).getNextStartedActivityForResult().intent);
        RecyclerView list = picker.findViewById(R.id.tag_people_recycler_view);
        // Waits for two child rows and four rooms before opening the filter, so the room chips
        // exist when tapped.
        assertTrue(await(() -> list.getChildCount() == 2 && picker.getMRooms().size() == 4));

        picker.findViewById(R.id.tag_people_ll_filter).performClick();
        assertTrue(picker.getMFilterPopup().isShowing());
        View popup = picker.getMFilterPopup().getContentView();
        tapChip(popup.findViewById(R.id.child_filter_chip_group_rooms), "Wombats");
        // The All tag is chosen so that only the room narrows the list; OK then applies both
        // choices.
        tapChip(popup.findViewById(R.id.child_filter_chip_group_tags), picker.getString(R.string.all));
        popup.findViewById(R.id.child_filter_pop_btn_ok).performClick();

        assertEquals("Wombats", ((TextView) picker.findViewById(R.id.tag_people_tv_room)).getText().toString());
        // After filtering, one row is left, and it must be Leo's.
        assertTrue(await(() -> list.getChildCount() == 1));
        assertTrue(Taps.row(list, "Leo Example"));
    }

    /** Checking each of the children's tags one by one checks the "All" tag chip too. */
    @Test
    public void checkingEveryTagChecksAll() {
        // The tags are added to the stored children before sign-in, so the picker loads them with
        // the children.
        backend.records("children").get(0).add("Tags", JsonParser.parseString("[{\"Id\":\"t1\",\"Tag\":\"Twins\"}]"));
        backend.records("children").get(1).add("Tags", JsonParser.parseString("[{\"Id\":\"t2\",\"Tag\":\"Siblings\"}]"));
        signedIn("s1", "tkn-staff", "staff");
        Activity form = PickMediaTest.postForm();
        form.findViewById(R.id.upload_rl_tag).performClick();
        TagPeopleActivity picker = (TagPeopleActivity) AppScreens.start(Shadows.shadowOf(form).getNextStartedActivityForResult().intent);
        assertTrue(await(() -> picker.getMTags().size() == 3 && picker.getMRooms().size() == 4));

        picker.findViewById(R.id.tag_people_ll_filter).performClick();
        ViewGroup tags = picker.getMFilterPopup().getContentView().findViewById(R.id.child_filter_chip_group_tags);
        tapChip(tags, "Twins");
        tapChip(tags, "Siblings");
        // The group's first chip is the All chip, which checking every single tag must check as
        // well.
        assertTrue(((Chip) tags.getChildAt(0)).isChecked());
    }
}
