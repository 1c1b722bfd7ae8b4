/*
 * Checks that PointIterator yields one knot per path segment, the end point of lines and curves
 * alike with control points skipped, and that the closing segment returns the start knot itself
 * rather than an equal copy.
 */
package cs101.awt.geom;

import static org.junit.Assert.*;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import org.junit.Test;

public class PointIteratorTest
{
    @Test
    public void walksTheEndPointOfEachSegmentAndCloseGivesBackTheStart ()
    {
        GeneralPath path = new GeneralPath();
        path.moveTo (0, 0);
        path.lineTo (1, 0);
        path.quadTo (2, 2, 3, 0);
        path.curveTo (4, 1, 5, 1, 6, 0);
        path.closePath();

        PointIterator knots = new PointIterator (path);
        Point2D.Float start = knots.nextPoint();
        assertEquals (new Point2D.Float (0, 0), start);
        assertTrue (knots.isStart (start));
        Point2D.Float line = knots.nextPoint();
        assertEquals (new Point2D.Float (1, 0), line);
        assertFalse (knots.isStart (line));
        // The curve control points (2,2), (4,1) and (5,1) must not appear; only the curve ends
        // (3,0) and (6,0) are expected.
        assertEquals (new Point2D.Float (3, 0), knots.nextPoint());
        assertEquals (new Point2D.Float (6, 0), knots.nextPoint());
        assertTrue (knots.hasNext());
        // assertSame, not assertEquals: the close must hand back the very object the first
        // nextPoint returned.
        assertSame (start, knots.nextPoint());
        assertFalse (knots.hasNext());
    }
}
