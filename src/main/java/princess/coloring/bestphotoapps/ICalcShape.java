/*
 * Turns one float value into a Path.
 */
package princess.coloring.bestphotoapps;

import android.graphics.Path;

public interface ICalcShape {
	Path calcShape(float value);
}
