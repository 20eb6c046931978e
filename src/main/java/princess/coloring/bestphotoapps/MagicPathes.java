/*
 * Holds paths together with the paints and brush index used for them, tagged with an operation
 * number.
 */
package princess.coloring.bestphotoapps;

import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class MagicPathes {
	public List<Path> pathes = new ArrayList<Path>();
	public List<Paint> paint = new ArrayList<Paint>();
	public int brushNumber = 0;
	public long currentOp = 0;

	public MagicPathes(long currentOp) {
		this.currentOp = currentOp;
	}
	
	/**
	 * Gives each Paint its own copy and keeps brushNumber, but leaves pathes empty, so the copy
	 * starts fresh drawing with the same brushes.
	 */
	public MagicPathes createPaintCopy(long currentOp) {
		MagicPathes result = new MagicPathes(currentOp);
		
		for (int i = 0; i < paint.size(); i++) {
			Paint brush = new Paint(paint.get(i));
			result.paint.add(brush);
		}
		result.brushNumber = brushNumber;
		
		return result;
	}
	
}
