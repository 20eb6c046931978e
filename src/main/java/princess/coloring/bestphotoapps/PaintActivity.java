/*
 * Runs the colouring screen. It loads the intent's asset into PaintView and wires the tool buttons
 * and the alpha picker to PaintView and PreviewView. The color field changes only through
 * setColor, which passes it to all three views. The colour button replaces its RGB bytes, and the
 * alpha picker replaces its top byte.
 */
package princess.coloring.bestphotoapps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Paint screen for the picture at the "assetPath" extra: fill and brush tools, colour, alpha and
 * undo.
 */
public class PaintActivity extends Activity {

	private PaintView paintView;
	private PreviewView previewView;
	private ColorPickerAlpha colorPickerAlpha;
	private int color;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paint);

		paintView = (PaintView) findViewById(R.id.paintView);
		previewView = (PreviewView) findViewById(R.id.previewView);
		colorPickerAlpha = (ColorPickerAlpha) findViewById(R.id.colorPickerAlpha);
		paintView.setPreviewView(previewView);
		setColor(getResources().getColor(R.color.pencilColor));

		// The blank page, sd/clear.png, is not shipped, so it stays white.
		Bitmap picture = null;
		// A missing asset throws IOException, and bytes that don't decode give null from
		// decodeStream. Either way, setPicture gets null.
		try {
			InputStream is = getAssets().open(getIntent().getStringExtra("assetPath"));
			picture = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// PaintView draws the picture into its page only in onSizeChanged, so the picture has to
		// be set here, before the first layout.
		paintView.setPicture(picture);

		findViewById(R.id.btnFill).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				paintView.setBrushMode(false);
			}
		});

		findViewById(R.id.btnBrush).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Pressed again while selected, it steps to the next brush, wrapping.
				if (paintView.isBrushMode())
					previewView.setBrush((previewView.getBrush() + 1) % (PreviewView.BRUSH_CIRCLE + 1));
				paintView.setBrushMode(true);
			}
		});

		findViewById(R.id.btnColor).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The preview gets the colour made opaque, and its answer loses its alpha, so the
				// current alpha carries over: from 0x7f112233, a reply of 0xff445566 becomes
				// 0x7f445566.
				int next = previewView.generatePencilColor(color | 0xff000000);
				setColor((next & 0x00ffffff) | (color & 0xff000000));
			}
		});

		colorPickerAlpha.setOnColorChange(new ColorPickerAlpha.OnColorChange() {
			public void onChangeAlpha(float alpha) {
				// The cast comes before the shift, so the fraction is dropped: alpha 127.6 gives
				// 127, and the top byte becomes 0x7f.
				setColor((color & 0x00ffffff) | ((int) alpha << 24));
			}
		});

		findViewById(R.id.btnUndo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				paintView.undo();
			}
		});
	}

	private void setColor(int color) {
		this.color = color;
		paintView.setColor(color);
		previewView.setColor(color);
		colorPickerAlpha.setColor(color | 0xff000000);
	}
}
