/*
 * Builds a closed five-pointed star Path inside an sz by sz square.
 */
package princess.coloring.bestphotoapps;

import android.graphics.Path;

public class CalcStar implements ICalcShape {

    @Override
    public Path calcShape(float sz) {
    	Path path = new Path();
		// Five points on a circle of radius sz/2 around (sz/2, sz/2), with the inner corners on a
		// circle of radius sz/5. The first point is at the top.
		for (int i = 0; i < 10; i++) {
			float r = (i % 2 == 0) ? sz / 2 : sz / 5;
			// Each step turns by π/5, or 36 degrees. Subtracting π/2 puts i = 0 at −90 degrees,
			// which points up because canvas y grows downwards.
			double angle = Math.PI * i / 5 - Math.PI / 2;
			float x = sz / 2 + (float) (r * Math.cos(angle));
			float y = sz / 2 + (float) (r * Math.sin(angle));
			if (i == 0) path.moveTo(x, y);
			else path.lineTo(x, y);
		}
		path.close();
		return path;
    }
}
