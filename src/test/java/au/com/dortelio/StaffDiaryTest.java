package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity;
import au.com.dortelio.ui.staffcommunications.diaryadd.AddStaffDiaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Job 47: the admin adds a diary entry from the staff diary (Intent as NotificationsFragment.kt:330 builds it) and the diary shows it. */
@RunWith(RobolectricTestRunner.class)
public class StaffDiaryTest extends BackendTest {

    private static Intent diaryIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaffDiaryActivity.class);
        intent.putExtra("intent_open_from_push", false);
        return intent;
    }

    @Test
    public void addedEntryIsStoredAndShownInTheDiary() {
        signedIn("a1", "tkn-admin", "staff");
        ActivityController<StaffDiaryActivity> controller = Robolectric.buildActivity(StaffDiaryActivity.class, diaryIntent()).setup();
        Activity diary = controller.get();
        await(() -> true);
        diary.findViewById(R.id.toolbar_btn_right).performClick();
        Activity add = AppScreens.start(Shadows.shadowOf(diary).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.staff_diary_add_edt_title)).setText("Team planning day");
        ((EditText) add.findViewById(R.id.staff_diary_add_edt_date)).setText("2030-01-15");
        add.findViewById(R.id.toolbar_btn_right).performClick();
        assertTrue(await(add::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(add).getResultCode());
        assertTrue(backend.records("staff/diary").stream()
                .anyMatch(r -> r.has("Title") && "Team planning day".equals(r.get("Title").getAsString())));

        controller.pause().stop().restart().start().resume();
        assertTrue(AppScreens.describe(diary), await(() -> AppScreens.describe(diary).contains("Team planning day")));
    }

    @Test
    public void entryWithoutTitleIsNotSent() {
        signedIn("a1", "tkn-admin", "staff");
        Activity add = Robolectric.buildActivity(AddStaffDiaryActivity.class).setup().get();
        add.findViewById(R.id.toolbar_btn_right).performClick();
        assertEquals(add.getString(R.string.please_fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("staff/diary/add").isEmpty());
    }
}
