package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.curriculum.CurriculumActivity;
import au.com.dortelio.ui.programdetails.ProgramDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 34: staff browse the curriculum programs and open one. */
@RunWith(RobolectricTestRunner.class)
public class CurriculumTest extends BackendTest {

    @Test
    public void tappedProgramOpensItsDetails() {
        signedIn("s1", "tkn-staff", "staff");
        Activity curriculum = Robolectric.buildActivity(CurriculumActivity.class).setup().get();
        RecyclerView list = curriculum.findViewById(R.id.curriculum_program_rv);
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(0) != null));
        assertTrue(AppScreens.describe(curriculum).contains("Nature play"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent opened = Shadows.shadowOf(curriculum).getNextStartedActivity();
        assertEquals(ProgramDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("pr1", opened.getStringExtra("intent_program_detail"));
    }
}
