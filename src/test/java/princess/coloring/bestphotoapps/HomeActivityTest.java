/*
 * Tests HomeActivity's buttons and rate prompt under Robolectric by reading the intents its shadow
 * records. The prompt test relies on a start count that survives between activities within one
 * test.
 */
package princess.coloring.bestphotoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void playRateAndMoreAppsOpenTheirTargets() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.btnPlay).performClick();
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.btnRate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(home.getString(R.string.rate_url), rate.getDataString());

        String[] links = home.getResources().getStringArray(R.array.homescreen_app_links);
        ViewGroup panel = (ViewGroup) home.findViewById(R.id.moreAppsPanel);
        // There is one panel child per entry of homescreen_app_links, and each child opens its
        // link.
        assertEquals(links.length, panel.getChildCount());
        // Each new image goes first, so the first one shown is the last link.
        panel.getChildAt(0).performClick();
        assertEquals(links[links.length - 1], shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void tenthStartShowsTheRateDialogWhichOpensTheStorePage() {
        // Starts one to nine are built and destroyed with no dialog, and the count keeps growing
        // across them. Robolectric resets app state between tests, so the count starts afresh
        // here.
        for (int i = 1; i < 10; i++) {
            Robolectric.buildActivity(HomeActivity.class).setup().destroy();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.rateTitle), shadowOf(dialog).getTitle());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button hands its click to a handler on the main looper, so idle runs the
        // listener before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the package name.
        assertEquals("market://details?id=princess.coloring.bestphotoapps", store.getDataString());
    }
}
