/*
 * Builds a downward-pointing triangle centered on the origin, spanning -sz/2 to sz/2 on both axes,
 * unlike the circle and heart, which sit inside 0 to sz.
 */
package princess.coloring.bestphotoapps;

import android.graphics.Path;

public class CalcTriangle implements ICalcShape {

    @Override
    public Path calcShape(float sz) {

    	Path path = new Path();
		path.moveTo(-sz / 2, -sz / 2);
		path.lineTo(sz / 2, -sz / 2);
		path.lineTo(0, sz / 2);
		path.close();
		return path;
    }
}
