/*
 * Builds a circle centered in an sz by sz square with radius sz/4, so it spans only the middle
 * half of the square.
 */
package princess.coloring.bestphotoapps;

import android.graphics.Path;

public class CalcCircle implements ICalcShape {

    @Override
    public Path calcShape(float sz) {
    	Path path = new Path();      	         	
		path.addCircle(sz / 2, sz / 2, sz / 4, Path.Direction.CCW);		
		path.close();
		return path;
    }
}
