package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.browser.WebViewActivity;

import com.google.gson.JsonObject;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The parent menu's rows (DiaryMenuLoader) open their pages: the statements in the web view screen, the helpful websites. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends BackendTest {

    /** From the launcher to the signed-in parent's main screen; taps the parent menu's row and answers the Intent it starts. */
    static Intent parentMenu(String label) {
        Activity main = ChildProfileMenu.main();
        RecyclerView menu = main.findViewById(ViewIds.parent_menu_recycler_view);
        // Each retry that finds no such row scrolls the menu 300 pixels further, so rows below the
        // fold come into view.
        assertTrue("no menu row " + label + "\n" + AppScreens.describe(main), await(() -> {
            if (Taps.row(menu, label)) {
                return true;
            }
            menu.scrollBy(0, 300);
            return false;
        }));
        // The intent the row's click started; only its presence is checked here, and the caller
        // decides whether to launch it.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void statementRowOpensTheStatementsPage() {
        signedIn("p1", "tkn-parent", "parent");
        Intent web = parentMenu(RuntimeEnvironment.getApplication().getString(R.string.statement_invoices));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Built from the signed-in parent: centre c1, parent p1 and token tkn-parent go into the
        // query as cId, pId and tkn.
        String url = "https://portal.example/app/statements.aspx?cId=c1&pId=p1&tkn=tkn-parent";
        assertEquals(url, web.getStringExtra("intent_web_url"));
        Activity page = AppScreens.start(web);
        // Launching the intent must load that same URL into the screen's web view.
        assertEquals(url, Shadows.shadowOf((WebView) page.findViewById(ViewIds.web_view_wv)).getLastLoadedUrl());
    }

    /** The "Helpful websites" row: the website sign-in gave the centre, then the centre's helpful websites, each opening its address. */
    @Test
    public void helpfulWebsitesRowListsTheCentresSites() {
        JsonObject site = new JsonObject();
        site.addProperty("Name", "Kids Health");
        site.addProperty("Document", "https://kidshealth.example/");
        // A second site is added beside the seeded ones before sign-in, so the list shows both.
        backend.put("centres/usefulwebsites", site);
        // This sign-in goes through the real login, because the centre's website comes back in the
        // login answer as CentreWebsite.
        SettingsTest.signInFromStart("parent@example.com", "parent123");
        Activity contact = AppScreens.start(parentMenu(RuntimeEnvironment.getApplication().getString(R.string.helpful_websites)));

        RecyclerView sites = contact.findViewById(R.id.contact_recycler_view);
        assertTrue(await(() -> Taps.holds(sites, "Raising Children Network") && Taps.row(sites, "Kids Health")));
        // Clicking a site starts a view intent on its Document address.
        assertEquals("https://kidshealth.example/", Shadows.shadowOf(contact).getNextStartedActivity().getDataString());
        TextView website = contact.findViewById(R.id.contact_tv_website);
        assertEquals("www.gingerbread.example", website.getText().toString());
        website.performClick();
        assertEquals("http://www.gingerbread.example", Shadows.shadowOf(contact).getNextStartedActivity().getDataString());
    }
}
