package princess.coloring.bestphotoapps;

import android.graphics.Path;

/**
 * Builds a ragged brush-stroke outline as one closed polygon, scaled so the 64-unit x range and
 * the 52-unit y range each span sz.
 */
public class CalcBrushLine implements ICalcShape {

    @Override
    public Path calcShape(float sz) {

        Path path = new Path();

        // outline points on a 64 x 52 grid
        float[] points = {
                0,3,
                3,3,
                3,6,
                4,6,
                4,13,
                6,13,
                6,3,
                8,3,
                8,2,
                15,2,
                15,16,
                17,16,
                17,2,
                28,2,
                28,5,
                27,5,
                27,17,
                29,17,
                29,10,
                30,10,
                30,3,
                39,3,
                39,4,
                42,4,
                42,3,
                47,3,
                47,2,
                52,2,
                52,3,
                53,3,
                53,8,
                54,8,
                54,13,
                55,13,
                55,16,
                57,16,
                57,5,
                58,5,
                58,1,
                59,1,
                59,3,
                61,3,
                61,50,
                60,50,
                60,48,
                59,48,
                59,43,
                58,43,
                58,38,
                57,38,
                57,37,
                55,37,
                55,44,
                54,44,
                54,51,
                53,51,
                53,50,
                45,50,
                45,49,
                23,49,
                23,50,
                16,50,
                16,51,
                11,51,
                11,45,
                10,45,
                10,39,
                8,39,
                8,51,
                9,51,
                9,52,
                4,52,
                4,50,
                0,50
        };

        // The x and y factors differ so the 64 x 52 grid fills a square. With sz = 128, scaleX = 2
        // and scaleY ≈ 2.46, so the point (61,50) lands at (122,123).
        float scaleX = sz/64f;
        float scaleY = sz/52f;

        path.moveTo((points[0]*scaleX),(points[1]*scaleY));
        // The array holds x,y pairs, so its length must stay even or points[i+1] goes out of bounds.
        for (int i = 2; i < points.length; i += 2) {
            // The int casts truncate every point after the first to whole pixels. The start point
            // keeps its fraction.
            path.lineTo((int)(points[i]*scaleX), (int)(points[i+1]*scaleY));
        }

        path.close();
        return path;

    }
}
