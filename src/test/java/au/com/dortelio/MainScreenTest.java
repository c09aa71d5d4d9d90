package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.report.listing.ReportListingActivity;
import au.com.dortelio.ui.report.reports.ReportActivity;
import au.com.dortelio.ui.splash.SplashActivity;

import au.com.dortelio.gingerbreadkindergarten.R;
import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** From the launcher, the seeded parent signs in and reaches the main screen with its feed and side menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends BackendTest {

    @Test
    public void parentSignsInAndSeesFeedAndMenu() {
        Activity auth = AppScreens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        assertEquals(AuthActivity.class, auth.getClass());
        ((EditText) auth.findViewById(ViewIds.login_edt_email)).setText("parent@example.com");
        ((EditText) auth.findViewById(ViewIds.login_edt_password)).setText("parent123");
        auth.findViewById(ViewIds.login_btn_login).performClick();
        Intent next = AppScreens.awaitNextStarted(auth);
        assertNotNull(next);
        Activity main = AppScreens.start(next);
        assertEquals(MainActivity.class, main.getClass());

        // The timeline shows the centre's posts.
        assertTrue(AppScreens.describe(main), await(() -> AppScreens.describe(main).contains("Painting in the garden")));

        // The timeline's left toolbar button opens the side menu: the parent's children and the statement link.
        DrawerLayout drawer = main.findViewById(ViewIds.drawer_layout);
        main.findViewById(R.id.activity_container).findViewById(ViewIds.toolbar_btn_left).performClick();
        String statements = main.getString(R.string.statement_invoices);
        // Robolectric draws no frames: computeScroll moves the drawer's slide as drawing would.
        assertTrue(AppScreens.describe(main), await(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START) && AppScreens.describe(main).contains("Leo Example")
                    && AppScreens.describe(main).contains(statements);
        }));
    }

    /** Staff open the task list (BaseActivity.openReportListing, the toolbar's right button); a task opens its page. */
    @Test
    public void staffTaskListOpensTheTaskPage() {
        signedIn("s1", "tkn-staff", "staff");
        Activity main = ChildProfileMenu.main();
        main.findViewById(R.id.activity_container).findViewById(ViewIds.toolbar_btn_right).performClick();
        Activity listing = AppScreens.start(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals(ReportListingActivity.class, listing.getClass());
        androidx.recyclerview.widget.RecyclerView tasks = listing.findViewById(ViewIds.logout_recycler_view);
        String nappy = listing.getString(R.string.nappy_changes);
        assertTrue(await(() -> Taps.row(tasks, nappy)));

        Intent page = Shadows.shadowOf(listing).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(nappy, page.getStringExtra("intent_report_page"));
    }

    /** With the centre's news feature on, the parent menu's "Parent news" row opens the news the backend holds (news/get). */
    @Test
    public void parentNewsRowShowsTheCentresNews() {
        signedIn("p1", "tkn-parent", "parent");
        Activity main = ChildProfileMenu.main();
        androidx.recyclerview.widget.RecyclerView menu = main.findViewById(ViewIds.parent_menu_recycler_view);
        int[] position = {0};
        assertTrue(await(() -> {
            // The centre's other features put their rows first: the list scrolls on down.
            menu.scrollToPosition(position[0]++ % Math.max(1, menu.getAdapter().getItemCount()));
            return Taps.row(menu, main.getString(R.string.parent_news));
        }));

        Activity news = AppScreens.start(Shadows.shadowOf(main).getNextStartedActivity());
        assertTrue(AppScreens.describe(news), await(() -> AppScreens.describe(news).contains("Sleep routines for toddlers")));
    }

    /** The timeline's filter button offers the centre's rooms; the picked room is kept as the default filter. */
    @Test
    public void roomFilterIsKept() {
        signedIn("p1", "tkn-parent", "parent");
        Activity main = ChildProfileMenu.main();
        assertTrue(await(() -> AppScreens.describe(main).contains("Painting in the garden")));
        main.findViewById(R.id.activity_container).findViewById(ViewIds.toolbar_btn_filter).performClick();
        assertTrue(await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null));
        Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The Wombats' timeline: no post tags Leo.
        assertTrue(await(() -> !AppScreens.describe(main).contains("Painting in the garden")));

        app.feed.ParentTimelineFragment timeline = (app.feed.ParentTimelineFragment)
                ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.activity_container);
        assertEquals("room_r2", timeline.getFilter());
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals("r2", context.getSharedPreferences(context.getPackageName(), android.content.Context.MODE_PRIVATE)
                .getString("pref_parent_timeline_filter_room_id", ""));
    }

    /** An entry of the staff side menu (MenuFragment) opens the screen it names. */
    @Test
    public void staffMenuEntryOpensItsScreen() {
        signedIn("s1", "tkn-staff", "staff");
        Activity staffMain = ChildProfileMenu.main();
        androidx.recyclerview.widget.RecyclerView staffMenu = staffMain.findViewById(ViewIds.menu_recycler_view);
        staffMain.findViewById(R.id.activity_container).findViewById(ViewIds.toolbar_btn_left).performClick();
        // Fold the first two groups so that the staff entries are on screen.
        assertTrue(await(() -> Taps.row(staffMenu, "Tasks")));
        assertTrue(await(() -> Taps.row(staffMenu, "Centre")));
        assertTrue(AppScreens.describe(staffMain), await(() -> Taps.row(staffMenu, "   Staff profiles")));
        assertEquals("au.com.dortelio.ui.staffprofile.StaffProfileActivity",
                Shadows.shadowOf(staffMain).getNextStartedActivity().getComponent().getClassName());
    }

    /** The staff menu's task rows open their task page, Calendar the main screen's calendar, Documents the staff documents. */
    @Test
    public void staffMenuTaskAndCentreRowsOpenTheirScreens() {
        signedIn("s1", "tkn-staff", "staff");
        Activity sleep = fromStaffMenu("Sleep");
        assertEquals(ReportActivity.class, sleep.getClass());
        assertTrue(AppScreens.describe(sleep), await(() -> AppScreens.describe(sleep).contains(sleep.getString(R.string.sleep_check))));
        assertEquals(2, fromStaffMenu("Calendar").getIntent().getIntExtra("intent_main_screen", 0));
        Activity documents = fromStaffMenu("Documents");
        documents.findViewById(ViewIds.toolbar_btn_right).performClick();
        assertEquals("au.com.dortelio.ui.documents.staffadd.StaffAddDocumentActivity",
                Shadows.shadowOf(documents).getNextStartedActivity().getComponent().getClassName());
    }

    /** A centre-service row at the end of the parent menu opens its screen. */
    @Test
    public void parentServiceRowOpensItsScreen() {
        signedIn("p1", "tkn-parent", "parent");
        Activity parentMain = ChildProfileMenu.main();
        androidx.recyclerview.widget.RecyclerView parentMenu = parentMain.findViewById(ViewIds.parent_menu_recycler_view);
        assertTrue(await(() -> AppScreens.describe(parentMain).contains("Painting in the garden")));
        parentMain.findViewById(R.id.activity_container).findViewById(ViewIds.toolbar_btn_left).performClick();
        DrawerLayout drawer = parentMain.findViewById(ViewIds.drawer_layout);
        assertTrue(AppScreens.describe(parentMain), await(() -> {
            drawer.computeScroll();
            parentMenu.scrollToPosition(parentMenu.getAdapter().getItemCount() - 1);
            return Taps.row(parentMenu, "Wait list");
        }));
        assertEquals("au.com.dortelio.ui.waitlist.WaitListActivity",
                Shadows.shadowOf(parentMain).getNextStartedActivity().getComponent().getClassName());
    }
    /** With loyalty, forms, curriculum, daily diary, re-enrolment and rostering on, each row of those parent menu sections opens its screen. */
    @Test
    public void parentMenuRowsOpenTheirScreens() {
        signedIn("p1", "tkn-parent", "parent");
        // The seeded centre runs the other features; it turns loyalty on (the splash fetches its config).
        backend.records("centres/config").stream().filter(c -> c.get("Key").getAsString().equals("LOYALTY_PROGRAM"))
                .forEach(c -> c.addProperty("Value", true));
        com.google.gson.JsonObject diary = new com.google.gson.JsonObject();
        diary.addProperty("Id", "dd1");
        diary.addProperty("Title", "June newsletter");
        diary.addProperty("Document", "https://files.example/june.pdf");
        backend.put("children/getdailydiary", diary);
        Activity main = ChildProfileMenu.main();
        androidx.recyclerview.widget.RecyclerView menu = main.findViewById(ViewIds.parent_menu_recycler_view);
        DrawerLayout drawer = main.findViewById(ViewIds.drawer_layout);
        main.findViewById(R.id.activity_container).findViewById(ViewIds.toolbar_btn_left).performClick();
        String reEnrol = main.getString(R.string.re_enrol_for) + " " + (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1);
        String[][] rows = {
                {"Visit to the library", "au.com.dortelio.ui.excursion.ExcursionActivity"},
                {"Dietary needs", "au.com.dortelio.ui.forms.details.FormDetailsActivity"},
                {"Nature play", "au.com.dortelio.ui.programdetails.ProgramDetailActivity"},
                {main.getString(R.string.show_more), "au.com.dortelio.ui.curriculum.CurriculumActivity"},
                {"June newsletter", "au.com.dortelio.ui.browser.WebViewActivity"},
                {reEnrol, "au.com.dortelio.ui.reenrolments.ReEnrolmentActivity"},
                {main.getString(R.string.useful_document), "au.com.dortelio.ui.documents.list.DocumentActivity"},
                {main.getString(R.string.helpful_websites), "au.com.dortelio.ui.contact.ContactActivity"},
                {main.getString(R.string.view_centre_roster), "au.com.dortelio.ui.roster.RosterActivity"}};
        for (String[] row : rows) {
            int[] position = {0};
            assertTrue(row[0] + AppScreens.describe(main), await(() -> {
                // The list scrolls on down a few rows each time the looper has laid it out.
                drawer.computeScroll();
                menu.scrollToPosition(position[0]++ % Math.max(1, menu.getAdapter().getItemCount()));
                return Taps.row(menu, row[0]);
            }));
            Intent next = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(row[1], next.getComponent().getClassName());
            if (row[1].endsWith("ProgramDetailActivity")) assertEquals("pr1", next.getStringExtra("intent_program_detail"));
            if (row[1].endsWith("WebViewActivity")) assertEquals("https://files.example/june.pdf", next.getStringExtra("intent_web_url"));
        }
        // With loyalty on, the menu still loads, with the parent's points in its loyalty section.
        int[] position = {0};
        assertTrue(await(() -> {
            drawer.computeScroll();
            menu.scrollToPosition(position[0]++ % Math.max(1, menu.getAdapter().getItemCount()));
            return AppScreens.describe(main).contains(main.getString(R.string.loyalty_points) + "\n  120 points");
        }));
    }
}
