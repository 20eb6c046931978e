/*
 * Builds a heart from two mirrored cubic curves that both run between (sz/2, sz/8) and (sz/2,
 * sz/2), so the shape stays in the top half of the square.
 */
package princess.coloring.bestphotoapps;

import android.graphics.Path;

public class CalcHeart implements ICalcShape {

    @Override
    public Path calcShape(float sz) {
    	Path path = new Path();
		path.moveTo(sz / 2, sz * 0.5f / 4);
		path.cubicTo(sz / 5, 0, sz / 4, 4 * (0.5f * sz/ 5), sz / 2, sz
				* 0.5f);
		path.cubicTo(3 * sz / 4, 4 * (0.5f * sz / 5), 4 * sz / 5, 0, sz / 2, sz * 0.5f / 4);
		path.close();
		return path;
    }
}
