/*
 * Holds the page as a bitmap, with brush strokes kept as paths and redrawn over it. Fills rewrite
 * page pixels and log each one as a PaintPoint, while strokes go into a list. Both carry
 * currentOp, the count of undoable operations, and undo pops whatever carries the current number.
 * The page exists only after onSizeChanged, and brush mode needs setPreviewView first.
 */
package princess.coloring.bestphotoapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The page being coloured: the picture on white, filled pixel by pixel, with the brush strokes
 * drawn over it. Every fill or stroke gets the next operation number, and undo takes back the
 * highest one.
 */
public class PaintView extends View {
	private Bitmap picture;
	private Bitmap page;
	/**
	 * Holds one entry per filled pixel, appended in fill order, so the latest operation's entries
	 * always sit at the end.
	 */
	private List<PaintPoint> paintPoints = new ArrayList<PaintPoint>();
	private List<MagicPathes> strokes = new ArrayList<MagicPathes>();
	private long currentOp = 0;
	private int color;
	private boolean brushMode = false;
	private PreviewView previewView;
	private float mX;
	private float mY;

	private static final float TOUCH_TOLERANCE = 4;

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * The picture is drawn when the view gets its size. Null leaves the page blank.
	 */
	public void setPicture(Bitmap picture) {
		this.picture = picture;
	}

	public void setPreviewView(PreviewView previewView) {
		this.previewView = previewView;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public boolean isBrushMode() {
		return brushMode;
	}

	public void setBrushMode(boolean brushMode) {
		this.brushMode = brushMode;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		page = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		page.eraseColor(Color.WHITE);
		if (picture != null) {
			// Scaled to fit the view, keeping its proportions, and centred.
			Matrix matrix = new Matrix();
			// For example, a 400 by 300 picture in an 800 by 800 view is scaled by 2 to 800 by 600
			// and shifted down 100 px.
			matrix.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
					new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
			new Canvas(page).drawBitmap(picture, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		if (page != null)
			canvas.drawBitmap(page, 0, 0, null);
		// Strokes are drawn after the page, so fills never cover them. Each path is drawn once per
		// paint of its stroke, layered in list order.
		for (MagicPathes stroke : strokes) {
			for (Path path : stroke.pathes) {
				for (Paint paint : stroke.paint) {
					canvas.drawPath(path, paint);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (!brushMode) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				fill((int) x, (int) y);
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			MagicPathes brush = new MagicPathes(0);
			brush.paint.addAll(previewView.getMagicPaint());
			brush.brushNumber = previewView.getBrush();
			// ++currentOp hands the stroke the next operation number, which undo later compares
			// with the stroke's currentOp.
			MagicPathes stroke = brush.createPaintCopy(++currentOp);
			Path path = new Path();
			path.moveTo(x, y);
			stroke.pathes.add(path);
			strokes.add(stroke);
			mX = x;
			mY = y;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Smoothed as PreviewView smooths its sample stroke.
			if (Math.abs(x - mX) >= TOUCH_TOLERANCE || Math.abs(y - mY) >= TOUCH_TOLERANCE) {
				// Each move bends towards the last point and ends halfway to the new one: going
				// from (10, 20) to (20, 20), the curve ends at (15, 20).
				strokes.get(strokes.size() - 1).pathes.get(0).quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
			}
		}
		invalidate();
		return true;
	}

	/**
	 * Fills the touched pixel's connected area of the same colour. An area that already has the
	 * colour is left alone and takes no operation number.
	 */
	private void fill(int x, int y) {
		int w = page.getWidth();
		int h = page.getHeight();
		if (x < 0 || y < 0 || x >= w || y >= h)
			return;
		int[] pixels = new int[w * h];
		page.getPixels(pixels, 0, w, 0, 0, w, h);
		int oldColor = pixels[y * w + x];
		// Besides saving an operation, this return prevents an endless loop. With equal colours, a
		// recoloured pixel would still match oldColor and be queued again.
		if (oldColor == color)
			return;

		currentOp++;
		ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
		queue.add(y * w + x);
		// Pixels are recoloured when queued, not when polled, so each one enters the queue once.
		// The colour is written with its alpha, so a half-transparent colour leaves the pixel half
		// transparent over onDraw's white.
		pixels[y * w + x] = color;
		while (!queue.isEmpty()) {
			int i = queue.poll();
			int px = i % w;
			int py = i / w;
			paintPoints.add(new PaintPoint(px, py, oldColor, color, currentOp));
			// Only the four direct neighbours count, so areas touching at a corner stay apart. The
			// edge checks stop wrapping: with w = 100, the pixel right of i = 199 (x 99) would be
			// 200, the start of the next row.
			int[] neighbours = { px > 0 ? i - 1 : -1, px < w - 1 ? i + 1 : -1,
					py > 0 ? i - w : -1, py < h - 1 ? i + w : -1 };
			for (int n : neighbours) {
				if (n >= 0 && pixels[n] == oldColor) {
					pixels[n] = color;
					queue.add(n);
				}
			}
		}
		page.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	/**
	 * Takes back the last fill or stroke. With nothing left, it does nothing.
	 */
	public void undo() {
		if (currentOp == 0)
			return;
		while (!paintPoints.isEmpty() && paintPoints.get(paintPoints.size() - 1).currentOp == currentOp) {
			PaintPoint point = paintPoints.remove(paintPoints.size() - 1);
			page.setPixel(point.paintPointX, point.paintPointY, point.oldColor);
		}
		if (!strokes.isEmpty() && strokes.get(strokes.size() - 1).currentOp == currentOp)
			strokes.remove(strokes.size() - 1);
		// Example: a fill at op 1 and a stroke at op 2, then undo. The stroke goes, currentOp
		// becomes 1, and the next operation takes number 2 again.
		currentOp--;
		invalidate();
	}
}
