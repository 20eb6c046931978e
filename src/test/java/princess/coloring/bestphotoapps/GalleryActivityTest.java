/*
 * Tests GalleryActivity under Robolectric: category paging, thumbnails loaded by Universal Image
 * Loader, the assetPath each tap sends, and the ad banner. Each tap is checked by reading the
 * intent the shadow recorded.
 */
package princess.coloring.bestphotoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    @After
    public void destroyImageLoader() {
        // ImageLoader is a static singleton, while each test gets a fresh application. destroy
        // drops its configuration and threads so that the next gallery starts it again.
        ImageLoader.getInstance().destroy();
    }

    static GalleryActivity openGallery() {
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        // Gives the window focus, as a device does after resume, then runs what is queued on the
        // main looper before the test looks at the grid.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String nextPaintPath(GalleryActivity gallery) {
        // Takes the next recorded intent off the shadow; with none recorded, this throws a
        // NullPointerException.
        return shadowOf(gallery).getNextStartedActivity().getStringExtra("assetPath");
    }

    @Test
    public void showsCategoriesStepsThroughThemAndOpensPictures() throws Exception {
        GalleryActivity gallery = openGallery();
        TextView number = (TextView) gallery.findViewById(R.id.categoryNumber);
        GridView grid = (GridView) gallery.findViewById(R.id.gvPictures);
        assertEquals("1 / 3", number.getText().toString());
        assertEquals(2, grid.getChildCount());

        // The image loader shows the picture itself, black on white, in place of the loading image.
        ImageView image = (ImageView) grid.getChildAt(0).findViewById(R.id.image);
        int center = 0;
        // Decoding happens off the main thread, so this polls for up to 10 s until the centre
        // pixel is opaque black. center stays 0 while the drawable is not a BitmapDrawable.
        for (long end = System.currentTimeMillis() + 10000; center != 0xff000000 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (image.getDrawable() instanceof BitmapDrawable) {
                android.graphics.Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
                center = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            }
        }
        assertEquals(0xff000000, center);

        image.performClick();
        assertEquals("sd/flowers/1.png", nextPaintPath(gallery));

        gallery.findViewById(R.id.btnRight).performClick();
        assertEquals("2 / 3", number.getText().toString());
        // Lets the grid take the new category's pictures before its second cell is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(1).findViewById(R.id.image).performClick();
        // The second cell opens 2.png, so file names count from 1.
        assertEquals("sd/princess/2.png", nextPaintPath(gallery));
        // Going to the paint screen and back keeps the chosen category.
        gallery.onWindowFocusChanged(false);
        gallery.onWindowFocusChanged(true);
        assertEquals("2 / 3", number.getText().toString());

        // From 2 / 3, the right button starts the paint screen on the blank page. One more press
        // wraps round to 1 / 3.
        gallery.findViewById(R.id.btnRight).performClick();
        assertEquals("sd/clear.png", nextPaintPath(gallery));
        gallery.findViewById(R.id.btnRight).performClick();
        assertEquals("1 / 3", number.getText().toString());
        // The category button goes to 3 / 3 and also opens the blank page.
        gallery.findViewById(R.id.btnCategory).performClick();
        assertEquals("3 / 3", number.getText().toString());
        assertEquals("sd/clear.png", nextPaintPath(gallery));
    }

    @Test
    public void bannerShowsWhenItsAdLoadsAndIsGoneWhenAdsAreHidden() {
        GalleryActivity gallery = openGallery();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.adView).getVisibility());
        // The first log message under the tag "Banner" has to contain the interstitial ad unit id.
        assertTrue(ShadowLog.getLogsForTag("Banner").get(0).msg.contains(gallery.getString(R.string.adUnitIdInterstitial)));

        // commit writes synchronously, so the gallery built next already reads promo_app_installed
        // as true.
        RuntimeEnvironment.getApplication().getSharedPreferences("promo_app", Context.MODE_PRIVATE)
                .edit().putBoolean("promo_app_installed", true).commit();
        gallery = openGallery();
        assertEquals(View.GONE, gallery.findViewById(R.id.adView).getVisibility());
    }
}
