package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.browser.WebViewActivity;
import au.com.dortelio.ui.main.MainActivity;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 9: the parent menu's "Statement/Invoices" row (DiaryMenuLoader) opens the statements page in the web view screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends BackendTest {

    @Test
    public void statementRowOpensTheStatementsPage() {
        signedIn("p1", "tkn-parent", "parent");
        // As SplashActivity starts it for a stored parent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("intent_main_screen", 0);
        intent.putExtra("intent_open_from_push", false);
        intent.putExtra("intent_timeline_filter", "");
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView menu = main.findViewById(ViewIds.parent_menu_recycler_view);
        String statements = main.getString(R.string.statement_invoices);
        assertTrue(await(() -> Taps.row(menu, statements)));

        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = "https://portal.example/app/statements.aspx?cId=c1&pId=p1&tkn=tkn-parent";
        assertEquals(url, web.getStringExtra("intent_web_url"));
        Activity page = AppScreens.start(web);
        assertEquals(url, Shadows.shadowOf((WebView) page.findViewById(ViewIds.web_view_wv)).getLastLoadedUrl());
    }
}
