/*
 * Renders a preview of the current brush by drawing one fixed sample stroke, scaled to the view's
 * size, with a list of Paint objects. setColor, setStrokeWidth and setBrush each rebuild that list
 * through changeMagicPaint and then invalidate. onDraw rebuilds the path from the current width
 * and height and draws it once per paint, in list order. Most brushes end up with a single paint;
 * the soft and neon brushes end up with two, and the shape brushes with five.
 */
package princess.coloring.bestphotoapps;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PreviewView extends View {
	/**
	 * Brush ids read by changeMagicPaint; any value it does not test, including BRUSH_ERASE,
	 * leaves a plain stroke paint in the stored color.
	 */
	public static final int BRUSH_NORMAL = 0;
	public static final int BRUSH_NEON = 1;
	public static final int BRUSH_DASH = 2;
	public static final int BRUSH_BLUR = 3;
	public static final int BRUSH_ALPHA = 4;
	public static final int BRUSH_GLOW = 5;
	public static final int BRUSH_SOFT = 6;
	public static final int BRUSH_STARLINE = 7;
	public static final int BRUSH_CANDY = 8;
	public static final int BRUSH_RAINBOW = 9;
	public static final int BRUSH_TRIANGLELINE = 10;
	public static final int BRUSH_LINE = 11;
	public static final int BRUSH_DROPSHADOW = 12;
	public static final int BRUSH_STAR = 13;
	public static final int BRUSH_HEART = 14;
	public static final int BRUSH_TRIANGLE = 15;
	public static final int BRUSH_CIRCLE = 16;
	public static final int BRUSH_ERASE = -1;

	/**
	 * Paints drawn over the same path in list order, so later entries land on top;
	 * changeMagicPaint clears and refills it.
	 */
	private List<Paint> magicPaint = new ArrayList<Paint>();
	private Path path = new Path();
	/**
	 * Stroke width in pixels; initMagicPaint sets it to eight times the display density, for
	 * example 16 at density 2.
	 */
	private float strokeWidth = 8f;
	private int color = 0xffff0000;
	private int brushNumber = BRUSH_NORMAL;
	private Context context;
	private float sx;
	private float sy;
	/**
	 * Last point of the path under construction, used by touch_move to measure distance and as the
	 * quadratic control point.
	 */
	private float mX;
	private float mY;

	/**
	 * Minimum change in pixels along either axis before touch_move adds a segment.
	 */
	private static final float TOUCH_TOLERANCE = 4;

	public PreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initMagicPaint();
	}

	public PreviewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initMagicPaint();
	}

	public PreviewView(Context context) {
		this(context, null);
		initMagicPaint();
	}

	private void initMagicPaint() {
		strokeWidth = getResources().getDisplayMetrics().density * 4 * 2;

		magicPaint.clear();
		magicPaint.add(new Paint());
		color = getResources().getColor(R.color.pencilColor);
		// Runs while the view still has no size, so every point maps to (0,0) and only the moveTo
		// is recorded; onDraw rebuilds the path once the view has a size.
		calcPath();
		changeMagicPaint();
	}

	// Sample stroke in coordinates relative to the view size
	private void calcPath() {
		// Coordinates are fractions of the view's width and height. Resetting first keeps the
		// segments from piling up on each redraw. At 300x270 the start point is (33.5, 88).
		path.reset();
		touch_start(0.111666664f, 0.32592592f);
		touch_move(0.22f, 0.7037037f);
		touch_move(0.5566667f, 0.22222222f);
		touch_move(0.76f, 0.6f);
		touch_move(1.0f, 0.4814815f);
	}

	public void setColor(int color) {
		this.color = color;
		changeMagicPaint();
		this.invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		changeMagicPaint();
		invalidate();
	}

	public void setBrush(int brushNumber) {
		this.brushNumber = brushNumber;
		changeMagicPaint();
		invalidate();
	}

	/**
	 * Returns null when index is at or beyond the list size; a negative index is not guarded and
	 * makes the list throw.
	 */
	public Paint getMagicPaint(int index) {
		Paint res = null;
		if (magicPaint.size() > index)
			res = magicPaint.get(index);

		return res;
	}

	public List<Paint> getMagicPaint() {
		return magicPaint;
	}

	public int getBrush() {
		return brushNumber;
	}

	/**
	 * Every new paint is appended to magicPaint as well as returned. Its resource color is
	 * overwritten later by the color loop in changeMagicPaint.
	 */
	private Paint createSimplePaint() {
		Paint paint = new Paint();
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(getResources().getColor(R.color.pencilColor));
		paint.setStyle(Paint.Style.STROKE);

		magicPaint.add(paint);
		return paint;
	}

	/**
	 * Replaces the single base paint with five sparkle paints that stamp the shape along the path.
	 * All five share one gradient shader rotated 90 degrees.
	 */
	private void drawShape(ICalcShape calc, float scale) {
		// For example, strokeWidth 16 with scale 4 gives stWidth 64.
		float stWidth = strokeWidth * scale;
		float advance = stWidth;
		float phase = 10;
		PathDashPathEffect.Style style = PathDashPathEffect.Style.ROTATE;
		Path star = calc.calcShape((int) stWidth);
		PathEffect effect1 = new PathDashPathEffect(star, advance, phase, style);
		int[] rainbowColors = getRainbowColors();

		Shader rainbowShader = new LinearGradient(0, 0, 0, stWidth * 5,
				rainbowColors, null, Shader.TileMode.MIRROR);

		Matrix rotationMatrix = new Matrix();
		rotationMatrix.setRotate(90f);
		rainbowShader.setLocalMatrix(rotationMatrix);

		magicPaint.get(0).setPathEffect(effect1);
		Random rnd = new Random();

		// k falls in [0.1, 1.1), so each stamp is between a tenth and about 1.1 times stWidth.
		// With stWidth 64 and k 0.5, a shape of size 32 is repeated every 160 pixels, and the
		// phase is i*64+10 so the copies are staggered.
		for (int i = 0; i < 5; i++) {
			float k = rnd.nextFloat() + .1f;
			int sizeBigger = (int) (stWidth * k);
			Path starBigger = calc.calcShape(sizeBigger);
			Paint sparked = createSimplePaint();
			PathEffect effectBigger = new PathDashPathEffect(starBigger,
					stWidth * k * 5, i * stWidth + phase, style);
			sparked.setPathEffect(effectBigger);
		}
		// Removes the base paint made by changeMagicPaint, so only the five sparkle paints remain.
		magicPaint.remove(0);

		for (int i = 0; i < magicPaint.size(); i++) {
			magicPaint.get(i).setShader(rainbowShader);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void changeMagicPaint() {
		magicPaint.clear();
		createSimplePaint();

		// Forces software rendering for this view, which the blur mask filters and the shadow
		// layer used below depend on.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		if (brushNumber == BRUSH_DROPSHADOW) {
			magicPaint.get(0).setShadowLayer(15, 5, 5, color);
		}

		if (brushNumber == BRUSH_DASH) {
			float[] intervals = new float[] { 60, 10 };
			float phase = 0;
			PathEffect effect1 = new DashPathEffect(intervals, phase);
			magicPaint.get(0).setPathEffect(effect1);
		}

		if (brushNumber == BRUSH_BLUR) {
			BlurMaskFilter mask = new BlurMaskFilter(strokeWidth,
					BlurMaskFilter.Blur.NORMAL);

			magicPaint.get(0).setMaskFilter(mask);
		}

		if (brushNumber == BRUSH_ALPHA) {
			BlurMaskFilter mask = new BlurMaskFilter(strokeWidth,
					BlurMaskFilter.Blur.INNER);

			magicPaint.get(0).setMaskFilter(mask);
		}

		if (brushNumber == BRUSH_SOFT) {
			BlurMaskFilter mask = new BlurMaskFilter(strokeWidth,
					BlurMaskFilter.Blur.NORMAL);

			magicPaint.get(0).setMaskFilter(mask);

			// Adds a second, unblurred paint of the same width, drawn over the blurred one.
			createSimplePaint();
		}

		if (brushNumber == BRUSH_GLOW) {
			BlurMaskFilter mask = new BlurMaskFilter(strokeWidth,
					BlurMaskFilter.Blur.OUTER);

			magicPaint.get(0).setMaskFilter(mask);
		}

		if (brushNumber == BRUSH_STARLINE) {
			float advance = strokeWidth;
			float phase = 10;
			PathDashPathEffect.Style style = PathDashPathEffect.Style.ROTATE;
			PathEffect effect1 = new PathDashPathEffect(new CalcStar()
					.calcShape((int) strokeWidth), advance, phase, style);
			magicPaint.get(0).setPathEffect(effect1);
		}

		if (brushNumber == BRUSH_CANDY) {
			int[] rainbowColors = getRainbowColors();

			Shader rainbowShader = new LinearGradient(0, 0, 0, strokeWidth,
					rainbowColors, null, Shader.TileMode.MIRROR);

			magicPaint.get(0).setShader(rainbowShader);
		}

		if (brushNumber == BRUSH_TRIANGLELINE) {
			float advance = strokeWidth;
			float phase = 10;
			PathDashPathEffect.Style style = PathDashPathEffect.Style.ROTATE;
			PathEffect effect1 = new PathDashPathEffect(new CalcTriangle()
					.calcShape(strokeWidth), advance, phase, style);
			magicPaint.get(0).setPathEffect(effect1);
		}

		if (brushNumber == BRUSH_LINE) {
			float advance = strokeWidth * .75f;
			float phase = 10;
			PathDashPathEffect.Style style = PathDashPathEffect.Style.MORPH;
			PathEffect effect1 = new PathDashPathEffect(new CalcBrushLine()
					.calcShape(strokeWidth), advance, phase, style);
			magicPaint.get(0).setPathEffect(effect1);
		}

		if (brushNumber == BRUSH_STAR)
			drawShape(new CalcStar(), 4f);

		if (brushNumber == BRUSH_TRIANGLE)
			drawShape(new CalcTriangle(), 4f);

		if (brushNumber == BRUSH_HEART)
			drawShape(new CalcHeart(), 8f);

		if (brushNumber == BRUSH_CIRCLE)
			drawShape(new CalcCircle(), 4f);

		if (brushNumber == BRUSH_RAINBOW) {
			int[] rainbowColors = getRainbowColors();

			Shader rainbowShader = new LinearGradient(0, 0, 0, strokeWidth,
					rainbowColors, null, Shader.TileMode.MIRROR);

			Matrix rotationMatrix = new Matrix();
			rotationMatrix.setRotate(90f);
			rainbowShader.setLocalMatrix(rotationMatrix);

			magicPaint.get(0).setShader(rainbowShader);
		}

		// Runs after every shader and effect is set. For paints with a shader, the shader supplies
		// the colors and this color contributes only its alpha.
		for (int i = 0; i < magicPaint.size(); i++) {
			magicPaint.get(i).setColor(color);
		}

		// Handled after the color loop so that the white core paint keeps its color. The blurred
		// outer paint is doubled in width and the core is half width, drawn on top.
		if (brushNumber == BRUSH_NEON) {
			BlurMaskFilter mask = new BlurMaskFilter(strokeWidth,
					BlurMaskFilter.Blur.NORMAL);
			magicPaint.get(0).setMaskFilter(mask);

			Paint corePaint = new Paint();
			magicPaint.get(0).setStrokeWidth(strokeWidth * 2);
			corePaint.setStrokeWidth(strokeWidth / 2);
			corePaint.setColor(Color.WHITE);
			corePaint.setAntiAlias(true);
			corePaint.setStyle(Paint.Style.STROKE);
			magicPaint.add(corePaint);
		}

	}

	/**
	 * Picks one of seven fixed colors at random. It redraws while the pick equals cBackground, so
	 * the result always differs from the background.
	 */
	public int generatePencilColor(int cBackground) {
		Random rnd = new Random();
		int[] colors = { Color.parseColor("#06FF86"),
				Color.parseColor("#05FCFF"), Color.parseColor("#FF5353"),
				Color.parseColor("#E1E1E1"), Color.parseColor("#3664FF"),
				Color.parseColor("#F335FF"), Color.parseColor("#FFF951") };

		int pColor = cBackground;
		while (pColor == cBackground) {
			pColor = colors[rnd.nextInt(colors.length)];
		}

		return pColor;
	}

	private int[] getRainbowColors() {
		return new int[] { 0xffff0000, 0xffffff00, 0xff00ff00, 0xff0000ff,
				0xffff00ff };
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Rebuilt on every draw because the points depend on getWidth and getHeight, which are
		// zero at construction and can change on layout.
		calcPath();
		for (int i = 0; i < magicPaint.size(); i++) {
			canvas.drawPath(path, magicPaint.get(i));
		}
	}

	/**
	 * Scales a relative point to pixels and starts a new contour there.
	 */
	private void touch_start(float relx, float rely) {
		float x = relx * getWidth();
		float y = rely * getHeight();
		path.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_move(float relx, float rely) {
		float x = relx * getWidth();
		float y = rely * getHeight();
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Each segment curves toward the midpoint between the previous and the new point, so
			// the stroke ends short of the last point. At 300x270 the final move toward (300, 130)
			// from (228, 162) stops at (264, 146).
			path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}
}
