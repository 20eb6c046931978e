/*
 * Tests SplashActivity's two paths: a first start opens HomeActivity only after at least three
 * seconds, and a later start opens it at once and finishes.
 */
package princess.coloring.bestphotoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartWaitsThenOpensHomeAndLaterStartOpensItAtOnce() throws Exception {
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first start, nothing is started during setup.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent next = null;
        // Polls every 50 ms for up to 10 s, idling the main looper so the delayed start can run.
        while (next == null && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // This activity is built in the same test, so whatever the first start left behind is
        // still there.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
