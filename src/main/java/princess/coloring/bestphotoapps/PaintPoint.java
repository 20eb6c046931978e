/*
 * Records a color change at pixel (x, y), with the old and new colors and an operation number.
 */
package princess.coloring.bestphotoapps;

public class PaintPoint {
	public int paintPointX = 0; 
	public int paintPointY = 0; 
	public int oldColor = 0;
	public int newColor = 0;
	public long currentOp = 0;
	
	public PaintPoint(int x, int y, int oldColor, int newColor, long currentOp){
		paintPointX = x; 
		paintPointY = y; 
		this.oldColor = oldColor;
		this.newColor = newColor;
		this.currentOp = currentOp;
	}
}
