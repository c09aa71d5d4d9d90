package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.PopupMenu;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.buyswapsell.list.MarketListingActivity;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 66: the buy/swap/sell list (MarketListingActivity) opens an item whose comment (ActionClickListener case 7) reaches the backend and shows under it; the category filter (case 8) narrows the list; the price list (case 6) fills a new item's price. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest extends BackendTest {

    @Test
    public void commentOnAnItemIsSentAndShown() {
        signedIn("p1", "tkn-parent", "parent");
        Activity market = Robolectric.buildActivity(MarketListingActivity.class).setup().get();
        assertTrue(await(() -> AppScreens.describe(market).contains("Toddler car seat")));

        assertTrue(Taps.row((ViewGroup) market.findViewById(ViewIds.market_listing_ll_items), "Toddler car seat\nGood condition, $40."));
        Intent next = AppScreens.awaitNextStarted(market);
        assertNotNull(next);
        Activity item = AppScreens.start(next);

        ((EditText) item.findViewById(ViewIds.market_detail_edt_message)).setText(" Is it still available? ");
        item.findViewById(ViewIds.market_detail_btn_send).performClick();

        assertTrue(await(() -> backend.records("market").get(0).has("Comments")));
        JsonObject comment = backend.records("market").get(0).getAsJsonArray("Comments").get(0).getAsJsonObject();
        assertEquals("Is it still available?", comment.get("Comment").getAsString());
        assertTrue(await(() -> AppScreens.describe(item).contains("Is it still available?")));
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
        MarketListingActivity market = Robolectric.buildActivity(MarketListingActivity.class).setup().get();
        assertTrue(await(() -> AppScreens.describe(market).contains("Box of puzzles")
                && AppScreens.describe(market).contains("Toddler car seat")));

        // The filter button (ActionClickListener case 8) offers the categories; "Swap" is picked.
        View filter = market.findViewById(ViewIds.toolbar_btn_filter);
        filter.performClick();
        PopupMenu categories = new PopupMenu(market, filter);
        categories.inflate(R.menu.market_filter);
        for (int i = 0; i < categories.getMenu().size(); i++) {
            if ("Swap".contentEquals(categories.getMenu().getItem(i).getTitle())) {
                market.onMenuItemClick(categories.getMenu().getItem(i));
            }
        }

        assertTrue(await(() -> !AppScreens.describe(market).contains("Toddler car seat")));
        assertTrue(AppScreens.describe(market).contains("Box of puzzles"));
    }

    @Test
    public void pickedPriceFillsTheNewItem() {
        signedIn("p1", "tkn-parent", "parent");
        Activity market = Robolectric.buildActivity(MarketListingActivity.class).setup().get();
        market.findViewById(ViewIds.toolbar_btn_right).performClick();
        Activity add = AppScreens.start(AppScreens.awaitNextStarted(market));

        // The price field opens the price list (ActionClickListener case 6); "$10" is tapped.
        add.findViewById(ViewIds.add_market_item_tv_price).performClick();
        ListView prices = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        prices.performItemClick(null, 2, 2);

        assertEquals("$10", ((EditText) add.findViewById(ViewIds.add_market_item_tv_price)).getText().toString());
    }
}
