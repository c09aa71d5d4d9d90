/*
 * Checks two rules of the base screen on AuthActivity. Its presenter registry must survive a
 * configuration change as the same instance. Fragments pushed with back-stack entries must pop one
 * at a time, and once the stack is empty a further pop finishes the screen. The main looper is
 * idled after each fragment call, because the transactions run on it.
 */
package au.com.dortelio.mvvm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import app.mvp.base.PresenterRegistry;

import au.com.dortelio.ui.AuthActivity;

import logout.LogoutFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The base screen's rules the jobs rest on: presenters kept across rotation, the fragment stack. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void presenterRegistryIsKeptAcrossAConfigurationChange() {
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class).setup();
        PresenterRegistry before = controller.get().getRegistry();
        // recreate destroys the activity and builds a new one as a rotation would; assertSame
        // demands the very same registry object, not an equal copy.
        controller.recreate();
        assertSame(before, controller.get().getRegistry());
    }

    @Test
    public void fragmentPushedWithBackIsPoppedThenTheScreenFinishes() {
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Counted after setup, because the screen may already hold entries of its own.
        int base = fragments.getBackStackEntryCount();

        // true adds the transaction to the back stack; idling the looper commits it, so the count
        // rises by one.
        activity.replaceFragment(LogoutFragment.newInstance(false), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + 1, fragments.getBackStackEntryCount());

        activity.popFragmentOrFinish(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base, fragments.getBackStackEntryCount());

        // Pops until the stack is empty, whatever entries the screen began with.
        while (fragments.getBackStackEntryCount() > 0) {
            activity.popFragmentOrFinish(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With nothing left to pop, this call finishes the activity.
        activity.popFragmentOrFinish(false);
        assertTrue(activity.isFinishing());
    }
}
