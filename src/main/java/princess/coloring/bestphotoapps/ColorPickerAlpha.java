/*
 * Draws a vertical alpha slider: the view is filled with a gradient from the current color at the
 * top to fully transparent at the bottom, and a handle drawable sits at the row that matches the
 * current alpha. A touch maps the finger's y position to an alpha from 0 to 255, which is stored,
 * reported through OnColorChange and redrawn, while setColor and setColorAlpha let the owner push
 * values in.
 */
package princess.coloring.bestphotoapps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerAlpha extends View {

    private Paint mPaint;
    private Paint mHandlePaint;
    private int   color = 0xffff0000;
    private float alpha = 255;
    private Drawable mHandle;
    private int[] mColors;
    private OnColorChange onColorChange;

    public void setOnColorChange(OnColorChange onColorChange) {
        this.onColorChange = onColorChange;
    }

    public ColorPickerAlpha(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColor(context);
    }

    public ColorPickerAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColor(context);
    }

    public ColorPickerAlpha(Context context) {
        super(context);
        initColor(context);
    }

    public void initColor(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHandlePaint.setStyle(Paint.Style.STROKE);
        mHandlePaint.setStrokeWidth(8.f);
        mHandlePaint.setColor(0xff000000);

        mHandle = context.getResources().getDrawable(R.drawable.select_color);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The gradient is rebuilt on every draw so it follows both the latest color and the
        // current height; the end color 0 is fully transparent.
        Shader shader = new LinearGradient(0, 0, 0, getHeight(), color, 0, Shader.TileMode.REPEAT);
        mPaint.setShader(shader);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);

        float p = (255 - alpha) / 255;       // from 0 to 1
        // The handle spans the full width and is centered on the alpha row: with alpha 127.5 and
        // height 400, p is 0.5 and the handle centers on y 200, so alpha 255 sits at the top edge.
        mHandle.setBounds(0, (int) (getHeight() * p - mHandle.getIntrinsicHeight() / 2), getWidth(),
                (int) (getHeight() * p + mHandle.getIntrinsicHeight() / 2));
        mHandle.draw(canvas);

    }


    void setColor(int color) {

        this.color = color;
        invalidate();
    }

    void setColorAlpha(float alpha) {

        this.alpha = alpha;
        invalidate();

    }

    public boolean onTouchEvent(MotionEvent event) {

        float y = event.getY();
        float p = y / getHeight();

        // This is the inverse of the onDraw mapping: with height 400, a touch at y 100 gives p
        // 0.25 and alpha 191.25, and touches above or below the view are clamped to 255 or 0.
        alpha = 255 - (p * 255);
        if (alpha > 255) alpha = 255;
        else if (alpha < 0) alpha = 0;

        if (onColorChange != null) {
            onColorChange.onChangeAlpha(alpha);
        }

        invalidate();
        return true;

    }

    public interface OnColorChange {
        void onChangeAlpha(float alpha);
    }

}
