/*
 * Drives PaintActivity as a user would. Each test opens it through the gallery's own tap, so the
 * real assetPath intent is used. It then sends raw MotionEvents to the paint view and the alpha
 * picker, and checks pixels of the paint view drawn into a bitmap.
 */
package princess.coloring.bestphotoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintActivityTest {

    private PaintActivity paint;
    private View paintView;

    @After
    public void destroyImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    /** Opens the first picture of the first category, or the blank page, by the gallery's tap. */
    private void openFromGallery(boolean blankPage) {
        GalleryActivity gallery = GalleryActivityTest.openGallery();
        // btnCategory jumps to the last category, which opens the blank page.
        if (blankPage)
            gallery.findViewById(R.id.btnCategory).performClick();
        else
            ((GridView) gallery.findViewById(R.id.gvPictures)).getChildAt(0).findViewById(R.id.image).performClick();
        // Passing the gallery's recorded intent carries its assetPath extra into the paint screen.
        paint = Robolectric.buildActivity(PaintActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        paintView = paint.findViewById(R.id.paintView);
    }

    private static Bitmap screenshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void drag(View view, float y, float fromX, float toX) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        // Moves come every 10 px, above PaintView's 4 px tolerance. The first move lands on the
        // down point and is skipped, so going from 10 to 200 adds 19 curves.
        for (float x = fromX; x <= toX; x += 10)
            touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, toX, y);
    }

    private void click(int id) {
        paint.findViewById(id).performClick();
    }

    private static int nonWhitePixels(Bitmap bitmap, int top, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) != Color.WHITE) count++;
        return count;
    }

    @Test
    public void opensThePictureOrTheBlankPage() {
        openFromGallery(false);
        Bitmap page = screenshot(paintView);
        // The first flowers picture is black at its centre and leaves the top-left corner white.
        assertEquals(Color.BLACK, page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
        assertEquals(Color.WHITE, page.getPixel(1, 1));

        openFromGallery(true);
        page = screenshot(paintView);
        assertEquals(0, nonWhitePixels(page, 0, page.getHeight()));
    }

    @Test
    public void fillsAnAreaAndUndoesIt() {
        openFromGallery(false);
        int pencil = paint.getResources().getColor(R.color.pencilColor);
        // Fill is the default mode, so a tap at (1, 1) fills the white around the picture.
        touch(paintView, MotionEvent.ACTION_DOWN, 1, 1);
        Bitmap page = screenshot(paintView);
        assertEquals(pencil, page.getPixel(1, 1));
        // The opposite corner gets the colour too, so the background is one connected area.
        assertEquals(pencil, page.getPixel(page.getWidth() - 2, page.getHeight() - 2));

        click(R.id.btnUndo);
        assertEquals(Color.WHITE, screenshot(paintView).getPixel(1, 1));
        // With nothing left, undo does nothing.
        click(R.id.btnUndo);
        assertEquals(Color.BLACK, screenshot(paintView).getPixel(page.getWidth() / 2, page.getHeight() / 2));
    }

    @Test
    public void fillStopsAtOtherColoursAndATapOnTheSameColourIsNoOperation() {
        openFromGallery(false);
        int pencil = paint.getResources().getColor(R.color.pencilColor);
        int cx = paintView.getWidth() / 2, cy = paintView.getHeight() / 2;
        touch(paintView, MotionEvent.ACTION_DOWN, cx, cy);
        // The second tap finds the pencil colour already there and returns without taking an
        // operation number.
        touch(paintView, MotionEvent.ACTION_DOWN, cx, cy);
        Bitmap page = screenshot(paintView);
        assertEquals(pencil, page.getPixel(cx, cy));
        assertEquals(Color.WHITE, page.getPixel(1, 1));

        // The second tap recorded nothing, so one undo brings the black back.
        click(R.id.btnUndo);
        assertEquals(Color.BLACK, screenshot(paintView).getPixel(cx, cy));
    }

    @Test
    public void drawsStrokesWithTheFirstBrushAndAShapeBrushThenUndoesTheLast() {
        openFromGallery(true);
        PreviewView preview = (PreviewView) paint.findViewById(R.id.previewView);
        int pencil = paint.getResources().getColor(R.color.pencilColor);
        int bottom = paintView.getHeight();

        // The first press only switches to brush mode, so the brush stays where it was.
        click(R.id.btnBrush);
        assertEquals(PreviewView.BRUSH_NORMAL, preview.getBrush());
        drag(paintView, 20, 10, 200);
        // The point (100, 20) lies on the stroke drawn along y = 20 from x = 10 to 200.
        assertEquals(pencil, screenshot(paintView).getPixel(100, 20));

        // Already in brush mode, every further press steps the brush by one.
        for (int i = 0; i < PreviewView.BRUSH_STAR; i++)
            click(R.id.btnBrush);
        assertEquals(PreviewView.BRUSH_STAR, preview.getBrush());
        drag(paintView, bottom - 40, 10, 250);
        // A band of 80 rows above the bottom is searched rather than a single pixel.
        assertTrue(nonWhitePixels(screenshot(paintView), bottom - 80, bottom) > 0);

        // Undo takes back only the star stroke, the highest operation, and leaves the first
        // stroke.
        click(R.id.btnUndo);
        Bitmap page = screenshot(paintView);
        assertEquals(0, nonWhitePixels(page, bottom - 80, bottom));
        assertEquals(pencil, page.getPixel(100, 20));
    }

    @Test
    public void nextFillUsesTheChangedColourAndAlpha() {
        openFromGallery(true);
        PreviewView preview = (PreviewView) paint.findViewById(R.id.previewView);
        View alphaPicker = paint.findViewById(R.id.colorPickerAlpha);
        int pencil = paint.getResources().getColor(R.color.pencilColor);

        click(R.id.btnColor);
        // A tap halfway down the picker sets alpha 127.
        touch(alphaPicker, MotionEvent.ACTION_DOWN, 5, alphaPicker.getHeight() / 2f);
        int color = preview.getMagicPaint(0).getColor();
        assertNotEquals(pencil & 0xffffff, color & 0xffffff);
        assertEquals(127, Color.alpha(color));

        // The page pixel takes the colour with alpha 127, and onDraw's white shows through it.
        touch(paintView, MotionEvent.ACTION_DOWN, 1, 1);
        int pixel = screenshot(paintView).getPixel(1, 1);
        // Half covered, the colour shows over the white page.
        assertEquals(Color.red(color) * 127 / 255 + 128, Color.red(pixel), 2);
        assertEquals(Color.green(color) * 127 / 255 + 128, Color.green(pixel), 2);
        assertEquals(Color.blue(color) * 127 / 255 + 128, Color.blue(pixel), 2);
    }

    @Test
    public void alphaPickerClampsADragPastItsEndsAndTellsItsListener() {
        openFromGallery(true);
        PreviewView preview = (PreviewView) paint.findViewById(R.id.previewView);
        View alphaPicker = paint.findViewById(R.id.colorPickerAlpha);

        touch(alphaPicker, MotionEvent.ACTION_DOWN, 5, alphaPicker.getHeight() / 2f);
        // Dragged above the top, the picker gives full alpha; dragged below the bottom, it gives
        // none. Each value is clamped to the range 0 to 255.
        touch(alphaPicker, MotionEvent.ACTION_MOVE, 5, -10);
        // The alpha reaches the preview only through the activity's listener and setColor, so this
        // checks that link too.
        assertEquals(255, Color.alpha(preview.getMagicPaint(0).getColor()));
        touch(alphaPicker, MotionEvent.ACTION_MOVE, 5, alphaPicker.getHeight() + 10);
        assertEquals(0, Color.alpha(preview.getMagicPaint(0).getColor()));
    }
}
