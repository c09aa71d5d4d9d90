/*
 * Checks the bottle receipt form reached from the Bottle task page: one test tags a child and
 * sends, the others leave one required input out and expect nothing sent. openForm signs staff s1
 * in, opens the page from the side menu and follows its toolbar check button to the receipt form.
 * A child is tagged either by running the tag-people screen and handing its result back by hand,
 * or by handing back a result Intent built in the test with an intent_tag_people list.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.bottlereceipt.BottleReceiptActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** A staff member records a bottle receipt for a tagged child. */
@RunWith(RobolectricTestRunner.class)
public class BottleReceiptTest extends BackendTest {

    /** The Bottle task page (the side menu's Bottle row) and its toolbar check button. */
    private static Activity openForm() {
        signedIn("s1", "tkn-staff", "staff");
        Activity page = fromStaffMenu("Bottle");
        // The tap waits until the button is visible, since getNextStartedActivity below returns
        // null if the tap started nothing.
        assertTrue(await(() -> page.findViewById(R.id.toolbar_btn_right).getVisibility() == View.VISIBLE));
        page.findViewById(R.id.toolbar_btn_right).performClick();
        Intent receipt = shadowOf(page).getNextStartedActivity();
        assertEquals(BottleReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        return AppScreens.start(receipt);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void sendsTheReceiptOfTheTaggedChild() {
        Activity form = openForm();
        // Tapping the child-name field starts the tag-people screen for result instead of editing
        // text.
        form.findViewById(R.id.bottle_receipt_edt_child_name).performClick();
        ShadowActivity.IntentForResult tag = shadowOf(form).getNextStartedActivityForResult();
        Activity tagPeople = AppScreens.start(tag.intent);
        RecyclerView children = tagPeople.findViewById(R.id.tag_people_recycler_view);
        // Rows appear only once the child list is answered; the first row is the child whose id
        // ch1 is asserted below.
        assertTrue(await(() -> children.getChildCount() > 0));
        children.getChildAt(0).performClick();
        tagPeople.findViewById(R.id.toolbar_btn_right).performClick();
        // The tag-people screen's result is passed back by hand, with the request Intent that
        // started it.
        shadowOf(form).receiveResult(tag.intent, shadowOf(tagPeople).getResultCode(), shadowOf(tagPeople).getResultIntent());
        type(form, R.id.bottle_receipt_edt_milk_type, "Formula");
        type(form, R.id.bottle_receipt_edt_fridge_time, "07:30");
        form.findViewById(R.id.toolbar_btn_right).performClick();

        // The send is a request, so the test waits until exactly one record is stored under
        // tasks/bottles before reading it.
        assertTrue(await(() -> backend.records("tasks/bottles").size() == 1));
        JsonObject receipt = backend.records("tasks/bottles").get(0);
        assertEquals("ch1", receipt.get("ChildId").getAsString());
        assertEquals("Formula", receipt.get("MilkType").getAsString());
        // The success toast is waited for too, as it shows only after the answer.
        assertTrue(await(() -> "Bottle receipt recorded".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void withoutATaggedChildNothingIsSent() {
        Activity form = openForm();
        type(form, R.id.bottle_receipt_edt_milk_type, "Formula");
        type(form, R.id.bottle_receipt_edt_fridge_time, "07:30");
        form.findViewById(R.id.toolbar_btn_right).performClick();
        // Read right after the tap with no wait, so the missing child is caught on the form
        // itself.
        assertEquals("Please tag a child", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("tasks/bottles/receipt").isEmpty());
    }

    @Test
    public void anEmptyMilkTypeIsRequired() {
        Activity form = openForm();
        UserEntity child = new UserEntity();
        child.setId("ch1");
        child.setName("Ava Example");
        ArrayList<UserEntity> tagged = new ArrayList<>();
        tagged.add(child);
        form.findViewById(R.id.bottle_receipt_edt_child_name).performClick();
        ShadowActivity.IntentForResult tag = shadowOf(form).getNextStartedActivityForResult();
        // Skips running the tag-people screen: the result Intent carries intent_tag_people holding
        // one UserEntity with id ch1, so only the milk type is left empty.
        shadowOf(form).receiveResult(tag.intent, Activity.RESULT_OK, new Intent().putExtra("intent_tag_people", tagged));
        type(form, R.id.bottle_receipt_edt_fridge_time, "07:30");
        form.findViewById(R.id.toolbar_btn_right).performClick();
        // With the child tagged and the fridge time filled, an error on the milk-type field shows
        // which check stopped the send.
        assertNotNull(((EditText) form.findViewById(R.id.bottle_receipt_edt_milk_type)).getError());
        assertTrue(backend.records("tasks/bottles/receipt").isEmpty());
    }
}
