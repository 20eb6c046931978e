/*
 * Finds the launcher activity the way a home screen does and builds it with Robolectric. It polls
 * the main looper until that activity asks for another one, then builds the second from its intent
 * and renders its window. Native graphics mode makes the drawing produce real pixels for the PNG.
 */
package princess.coloring.bestphotoapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the Android launcher would, on Robolectric: `mvn -B test -Dtest=AppLauncher`.
 * Prints each activity it reaches and writes a screenshot of the last to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity gives null if no activity of this package answers MAIN with LAUNCHER,
        // and the next line then fails.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Activity activity = start(Class.forName(launcher.activityInfo.name), intent);

        // The splash may wait before it asks for the next screen.
        Intent next = null;
        // Polls every 100 ms for up to 10 s. If nothing is started in time, next stays null and
        // the start below fails.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            // idle runs whatever has been posted to the main looper so far, such as a delayed
            // start.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns.
            next = shadowOf(activity).getNextStartedActivity();
        }
        activity = start(Class.forName(next.getComponent().getClassName()), next);

        View decor = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screenshot));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch.png");
    }

    private Activity start(Class<?> activityClass, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible, so its
        // views are laid out before drawing.
        Activity activity = Robolectric.buildActivity(activityClass.asSubclass(Activity.class), intent).setup().get();
        System.out.println("Reached " + activity.getClass().getName());
        return activity;
    }
}
