/*
 * Drives the buy/swap/sell screens in Robolectric against the test backend. list opens the listing
 * from the parent menu and waits until a known row is shown; open taps a row and starts the
 * activity that the tap launches. Each test chains these helpers with sign-ins and backend
 * seeding. The add-item test queues its save on a started service, runs that service itself, and
 * checks the stored record before a second user reads the item back. Backend records stay in place
 * across signedIn calls within one test, so the second user sees the item the first parent saved.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;


import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.buyswapsell.list.MarketListingActivity;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A parent adds a buy/swap/sell item with a photo; another user comments on it twice (ActionClickListener case 7) and the reopened item shows both; the category filter (case 8) narrows the list; the price list (case 6) fills a new item's price, which the saved item shows. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest extends BackendTest {

    /**
     * Gives the picked photo a real file on disk; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The buy/swap/sell list from the launcher and the parent menu's row, showing the item's row. */
    private static Activity list(String row) {
        // parentMenu's result goes straight to AppScreens.start. Waiting for the row keeps callers
        // from tapping before the backend's items are laid out.
        Activity market = AppScreens.start(WebPagesTest.parentMenu("Buy swap sell"));
        assertTrue(await(() -> AppScreens.describe(market).contains(row)));
        return market;
    }

    /** Taps the item's row and opens the item. */
    private static Activity open(Activity market, String row) {
        // The assertion fails here if Taps.row reports no tap. The started intent is then awaited,
        // and checked for null before it is started.
        assertTrue(Taps.row((ViewGroup) market.findViewById(ViewIds.market_listing_ll_items), row));
        Intent next = AppScreens.awaitNextStarted(market);
        assertNotNull(next);
        return AppScreens.start(next);
    }

    @Test
    public void addedItemWithPhotoIsCommentedTwice() throws Exception {
        signedIn("p1", "tkn-parent", "parent");
        Activity market = list("Toddler car seat");
        // On the listing, the right toolbar button starts the add screen.
        market.findViewById(ViewIds.toolbar_btn_right).performClick();
        Activity add = AppScreens.start(AppScreens.awaitNextStarted(market));
        // Without a title nothing is sent.
        add.findViewById(ViewIds.toolbar_btn_right).performClick();
        ((EditText) add.findViewById(ViewIds.add_market_item_edt_title)).setText("Wooden train set");
        ((EditText) add.findViewById(ViewIds.add_market_item_edt_post)).setText("Hardly used");
        ((RadioButton) add.findViewById(R.id.add_market_item_rb_swap)).setChecked(true);
        // Tapping the media area starts a picker for a result. The test answers it with a
        // temporary file that holds real bytes, so the upload has content to send.
        add.findViewById(ViewIds.add_market_item_ll_media).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(add).getNextStartedActivityForResult();
        File file = folder.newFile("train.jpg");
        Files.write(file.toPath(), "bytes of the train".getBytes(StandardCharsets.UTF_8));
        Shadows.shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, AppScreens.pickedPhoto(file));
        add.findViewById(ViewIds.toolbar_btn_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save is queued on a started service. The test waits for that service to appear, then
        // runs it so the upload reaches the backend before the checks below.
        assertTrue(await(() -> Shadows.shadowOf(add).peekNextStartedService() != null));
        runStartedService(add);
        assertTrue(await(add::isFinishing));
        // Two records: the seeded car seat at index 0 and the new item at index 1. Category
        // follows the checked Swap radio button, and Username is the signed-in parent's name.
        assertEquals(2, backend.records("market").size());
        JsonObject stored = backend.records("market").get(1);
        assertEquals("Swap", stored.get("Category").getAsString());
        assertEquals("Pat Example", stored.get("Username").getAsString());
        // A MediaUrl under the backend's files/ path shows the photo was uploaded, not stored as a
        // local path.
        assertTrue(stored.get("MediaUrl").getAsString().startsWith(backend.url() + "files/"));

        // Another parent comments twice; reopened, the item shows its photo and both comments.
        JsonObject other = new JsonObject();
        other.addProperty("Id", "p2");
        other.addProperty("Name", "Jo");
        other.addProperty("Surname", "Neighbour");
        // The second user is added to users before signing in as p2, so the comments can be shown
        // under the name Jo Neighbour.
        backend.put("users", other);
        signedIn("p2", "tkn-p2", "parent");
        Activity item = open(list("Wooden train set"), "Wooden train set\nHardly used");
        assertEquals(View.VISIBLE, item.findViewById(ViewIds.market_detail_imv_photo).getVisibility());
        // The first message has spaces at both ends. Both the wait here and the later check look
        // for the trimmed text after the author's name.
        for (String text : new String[]{" Is it still available? ", "I can pick it up today"}) {
            ((EditText) item.findViewById(ViewIds.market_detail_edt_message)).setText(text);
            item.findViewById(ViewIds.market_detail_btn_send).performClick();
            assertTrue(await(() -> AppScreens.describe(item).contains(text.trim())));
        }
        // A fresh listing and item screen show the comments as read back from the backend, not the
        // rows the first screen added after each send.
        Activity again = open(list("Wooden train set"), "Wooden train set\nHardly used");
        String shown = AppScreens.describe(again);
        assertTrue(shown, shown.contains("Jo Neighbour: Is it still available?") && shown.contains("Jo Neighbour: I can pick it up today"));
    }

    @Test
    public void categoryFilterNarrowsTheList() {
        JsonObject swap = new JsonObject();
        swap.addProperty("Id", "mk2");
        swap.addProperty("Title", "Box of puzzles");
        swap.addProperty("Post", "Swap for picture books.");
        swap.addProperty("Category", "Swap");
        backend.put("market", swap);
        signedIn("p1", "tkn-parent", "parent");
        MarketListingActivity market = (MarketListingActivity) list("Box of puzzles");
        assertTrue(AppScreens.describe(market).contains("Toddler car seat"));

        // The filter button (ActionClickListener case 8) offers the categories; "Swap" is picked.
        View filter = market.findViewById(ViewIds.toolbar_btn_filter);
        filter.performClick();
        // The test inflates its own copy of market_filter to reach the Swap item, then passes that
        // item to onMenuItemClick directly instead of tapping the popup that performClick showed.
        PopupMenu categories = new PopupMenu(market, filter);
        categories.inflate(R.menu.market_filter);
        // Titles are compared with contentEquals because getTitle returns a CharSequence.
        for (int i = 0; i < categories.getMenu().size(); i++) {
            if ("Swap".contentEquals(categories.getMenu().getItem(i).getTitle())) {
                market.onMenuItemClick(categories.getMenu().getItem(i));
            }
        }

        // The car seat leaving the list shows the filter took effect; Box of puzzles stays because
        // it is seeded with Category Swap.
        assertTrue(await(() -> !AppScreens.describe(market).contains("Toddler car seat")));
        assertTrue(AppScreens.describe(market).contains("Box of puzzles"));
    }

    @Test
    public void pickedPriceFillsTheNewItem() {
        signedIn("p1", "tkn-parent", "parent");
        Activity market = list("Toddler car seat");
        market.findViewById(ViewIds.toolbar_btn_right).performClick();
        Activity add = AppScreens.start(AppScreens.awaitNextStarted(market));

        // The price field opens the price list (ActionClickListener case 6); "$10" is tapped.
        add.findViewById(ViewIds.add_market_item_tv_price).performClick();
        // The price list is a popup window whose content is a ListView. Robolectric's latest popup
        // window is where that ListView is found.
        ListView prices = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 2 of the list is expected to read $10, which the assertion below checks.
        prices.performItemClick(null, 2, 2);

        assertEquals("$10", ((EditText) add.findViewById(ViewIds.add_market_item_tv_price)).getText().toString());

        // Saved, the item shows the picked price.
        ((EditText) add.findViewById(ViewIds.add_market_item_edt_title)).setText("High chair");
        ((EditText) add.findViewById(ViewIds.add_market_item_edt_post)).setText("Folds flat");
        // Here the test waits only for the add screen to finish, with no dialog or service step,
        // before reopening the item.
        add.findViewById(ViewIds.toolbar_btn_right).performClick();
        assertTrue(await(add::isFinishing));
        Activity item = open(list("High chair"), "High chair\nFolds flat");
        assertEquals("$10", ((TextView) item.findViewById(ViewIds.market_detail_tv_price)).getText().toString());
    }
}
