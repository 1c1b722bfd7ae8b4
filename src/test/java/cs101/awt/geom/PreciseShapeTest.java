/*
 * Checks that ShapeUtils.getPreciseShape and getImprovedPath split segments until no step exceeds
 * a tolerance while keeping the outline. The square case walks the knots with PointIterator and
 * compares Areas. The curve cases read raw coordinates back through the coordinates helper. A
 * shape already fine enough must come back as the same object, and a path drawn on after closePath
 * must be refused.
 */
package cs101.awt.geom;

import static org.junit.Assert.*;

import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.IllegalPathStateException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class PreciseShapeTest
{
    private final Polygon square =
        new Polygon (new int[] {0, 10, 10, 0}, new int[] {0, 0, 10, 10}, 4);

    /** The coordinates of every segment of shape, in order. */
    private static List<Float> coordinates (Shape shape)
    {
        List<Float> result = new ArrayList<Float>();
        float[] data = new float[6];
        // Coordinates per segment type, indexed by the PathIterator constants SEG_MOVETO,
        // SEG_LINETO, SEG_QUADTO, SEG_CUBICTO and SEG_CLOSE (0 to 4); a close carries none.
        int[] counts = {2, 2, 4, 6, 0};
        for (PathIterator it = shape.getPathIterator (null); ! it.isDone(); it.next()) {
            int type = it.currentSegment (data);
            for (int i = 0; i < counts[type]; i++) {
                result.add (data[i]);
            }
        }
        return result;
    }

    @Test
    public void refinedShapeHasNoStepLongerThanTheToleranceAndTheSameOutline ()
    {
        Shape precise = ShapeUtils.getPreciseShape (square, 3f);

        PointIterator knots = new PointIterator (precise);
        Point2D.Float last = knots.nextPoint();
        // Count starts at 1 for the start knot; a side of 10 goes to 5, then to 2.5, the first
        // length within 3, so four sides of four steps add 16 knots, giving 17.
        int count = 1;
        while (knots.hasNext()) {
            Point2D.Float knot = knots.nextPoint();
            assertTrue (last + " to " + knot, last.distance (knot) <= 3f);
            last = knot;
            count++;
        }
        // every side is halved twice, the closing side too
        assertEquals (17, count);
        // Equal Areas show that the split adds no point off the square's outline.
        assertTrue (new Area (square).equals (new Area (precise)));
    }

    @Test
    public void shapePreciseEnoughAlreadyIsReturnedItself ()
    {
        // The sides are exactly 10 long, so no step exceeds the tolerance and the same object is
        // expected back.
        assertSame (square, ShapeUtils.getPreciseShape (square, 10f));
    }

    @Test
    public void curvesAreSplitOnTheCurve ()
    {
        GeneralPath quad = new GeneralPath();
        quad.moveTo (0, 0);
        quad.quadTo (5, 10, 10, 0);
        // One split at t = 0.5 gives the on-curve point (5,5), since its y is (0 + 2·10 + 0)/4 =
        // 5; the new control points (2.5,5) and (7.5,5) are the midpoints of the old control legs.
        assertEquals (Arrays.asList (0f, 0f, 2.5f, 5f, 5f, 5f, 7.5f, 5f, 10f, 0f),
                      coordinates (ShapeUtils.getImprovedPath (quad, 1f)));

        GeneralPath cubic = new GeneralPath();
        cubic.moveTo (0, 0);
        cubic.curveTo (0, 10, 10, 10, 10, 0);
        // Splitting the cubic at t = 0.5 gives the on-curve point ((0 + 0 + 30 + 10)/8, (0 + 30 +
        // 30 + 0)/8) = (5,7.5), and two cubics whose inner control points are averages of the
        // originals.
        assertEquals (Arrays.asList (0f, 0f, 0f, 5f, 2.5f, 7.5f, 5f, 7.5f, 7.5f, 7.5f, 10f, 5f, 10f, 0f),
                      coordinates (ShapeUtils.getImprovedPath (cubic, 1f)));
    }

    @Test (expected = IllegalPathStateException.class)
    public void pathDrawnOnAfterItsCloseIsRefused ()
    {
        GeneralPath path = new GeneralPath();
        path.moveTo (0, 0);
        path.lineTo (1, 0);
        path.closePath();
        // GeneralPath itself accepts this lineTo; the refusal is expected to come from
        // getImprovedPath.
        path.lineTo (2, 0);
        ShapeUtils.getImprovedPath (path, 10f);
    }
}
