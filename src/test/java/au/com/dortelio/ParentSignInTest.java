package au.com.dortelio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.parentsignchildrenin.ParentSignChildrenInActivity;
import au.com.dortelio.ui.view.SignatureView;

import ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14: a parent ticks their own child, signs, and the child is signed in at the backend. */
@RunWith(RobolectricTestRunner.class)
public class ParentSignInTest extends BackendTest {

    @Test
    public void parentSignsOwnChildIn() throws Exception {
        signedIn("p1", "tkn-parent", "parent");
        // As the main screen's "+" menu opens it.
        Activity sign = Robolectric.buildActivity(ParentSignChildrenInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ParentSignChildrenInActivity.class)).setup().get();
        ViewGroup children = sign.findViewById(ViewIds.parent_attendance_rv_children);
        assertTrue(await(() -> Taps.row(children, "Leo Example")));
        Taps.sign(((SignatureView) sign.findViewById(R.id.parent_attendance_signature_view)).getSignaturePad());
        sign.findViewById(ViewIds.parent_signature_btn_submit).performClick();
        runStartedService(sign);

        assertTrue(await(sign::isFinishing));
        assertTrue(backend.records("attendances").stream().anyMatch(a -> "ch2".equals(a.get("ChildId").getAsString())
                && a.has("SignInParentId") && "p1".equals(a.get("SignInParentId").getAsString())));
    }
}
