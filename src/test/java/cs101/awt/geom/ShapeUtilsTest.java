/*
 * Exercises the collision helpers of ShapeUtils, mostly with a 10 by 10 box and a tall wall whose
 * left edge at x = 8 cuts into the box's right side. The tests cover the steps separately: overlap
 * found through contained knots, the mean of those knots, the segment nearest a point, and
 * reflection of a vector about a line. They also cover the whole doReflect and its failures for
 * shapes apart, too few distinct points and ties between segments.
 */
package cs101.awt.geom;

import static org.junit.Assert.*;

import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import org.junit.Test;

public class ShapeUtilsTest
{
    private static final double EPS = 1e-4;

    private final Shape box = new Rectangle2D.Float (0, 0, 10, 10);
    private final Shape wall = new Rectangle2D.Float (8, -100, 20, 300);

    /**
     * Compares only the end point of the returned line, each coordinate within EPS; the start
     * point is not checked.
     */
    private static void assertVector (double x, double y, Line2D.Float vector)
    {
        assertEquals (x, vector.getX2(), EPS);
        assertEquals (y, vector.getY2(), EPS);
    }

    /**
     * Exact Point2D equality of both ends, so a line with its ends swapped fails.
     */
    private static void assertLine (Line2D.Float expected, Line2D.Float actual)
    {
        assertEquals (expected.getP1(), actual.getP1());
        assertEquals (expected.getP2(), actual.getP2());
    }

    @Test
    public void bounceReflectsARayAboutTheFencePost ()
    {
        Line2D.Float ray = new Line2D.Float (0, 0, 3, 4);
        // A vertical fence flips the x part of (3,4), and a horizontal one flips the y part.
        assertVector (-3, 4, ShapeUtils.bounce (new Line2D.Float (5, 0, 5, 10), ray));
        assertVector (3, -4, ShapeUtils.bounce (new Line2D.Float (0, 5, 10, 5), ray));
        Line2D.Float diagonal = new Line2D.Float (0, 0, 1, 1);
        // angleToVert measures from the vertical, giving pi/4 for the diagonal; reflecting (3,4)
        // about y = x swaps the parts to (4,3).
        assertEquals (Math.PI / 4, ShapeUtils.angleToVert (diagonal), EPS);
        assertVector (4, 3, ShapeUtils.bounce (diagonal, ray));
    }

    @Test
    public void boxMovingIntoAWallOnItsRightBouncesBack () throws Exception
    {
        // The box's corners (10,0) and (10,10) lie inside the wall, so the box's right side is the
        // fence and (3,4) becomes (-3,4); doXReflect and doYReflect return those parts one at a
        // time.
        assertVector (-3, 4, ShapeUtils.doReflect (wall, box, 3, 4));
        assertVector (-3, 4, ShapeUtils.doReflect (wall, box, new Line2D.Float (0, 0, 3, 4)));
        assertEquals (-3, ShapeUtils.doXReflect (wall, box, 3, 4), EPS);
        assertEquals (4, ShapeUtils.doYReflect (wall, box, 3, 4), EPS);
    }

    @Test
    public void ballMovingDownIntoTheFloorBouncesUpOffTheFloorsEdge () throws Exception
    {
        Shape ball = new Ellipse2D.Float (0, 0, 10, 10);
        Shape floor = new Rectangle2D.Float (-20, 8, 100, 20);
        // the ball's lowest knot is a corner of its knots, so the floor's edge is used
        try {
            ShapeUtils.nearestSegment (ball, ShapeUtils.meanContainedPoint (floor, ball));
            fail ("the lowest knot of the ball lies on two segments");
        } catch (NoUniqueLineException expected) {
        }
        // Bouncing off the floor's horizontal edge flips only y, so (2,5) becomes (2,-5).
        assertVector (2, -5, ShapeUtils.doReflect (floor, ball, 2, 5));
    }

    @Test
    public void reflectingShapesThatDoNotOverlapFails ()
    {
        try {
            ShapeUtils.doReflect (new Rectangle2D.Float (50, 50, 5, 5), box, 3, 4);
            fail ("shapes apart must not be reflected");
        } catch (ShapesDontOverlapException e) {
            // The message is compared exactly, so rewording the exception breaks this test.
            assertEquals ("Cannot reflect shapes until they hit each other", e.getMessage());
        }
    }

    @Test
    public void overlapNeedsAKnotOfEitherShapeInsideTheOther ()
    {
        // Overlap is tested both ways round: no wall knot lies in the box, yet box corners inside
        // the wall suffice.
        assertTrue (ShapeUtils.isOverlapping (box, wall));
        assertTrue (ShapeUtils.isOverlapping (wall, box));
        assertFalse (ShapeUtils.isOverlapping (box, new Rectangle2D.Float (50, 50, 5, 5)));
        // a cross: bounds intersect but no knot lies inside the other shape
        assertFalse (ShapeUtils.isOverlapping (new Rectangle2D.Float (0, 4, 10, 2),
                                               new Rectangle2D.Float (4, 0, 2, 10)));
    }

    @Test
    public void containedPointsAndTheirMean () throws Exception
    {
        // The box's knots come in path order (0,0), (10,0), (10,10), (0,10); only the two right of
        // x = 8 lie in the wall, and their mean is (10,5).
        assertEquals (Arrays.asList (new Point2D.Float (10, 0), new Point2D.Float (10, 10)),
                      ShapeUtils.getContainedPoints (wall, box));
        assertEquals (new Point2D.Float (10, 5), ShapeUtils.meanContainedPoint (wall, box));
        try {
            // Reversed, no wall knot lies in the box, leaving nothing to average.
            ShapeUtils.meanContainedPoint (box, wall);
            fail ("no knot of the wall lies inside the box");
        } catch (NotEnoughPointsException expected) {
        }
    }

    @Test
    public void nearestSegmentIsTheUniqueClosestOne () throws Exception
    {
        // (9,4) is 1 from the right side and 4, 6 and 9 from the others; the winner's ends must
        // come in path order.
        assertLine (new Line2D.Float (10, 0, 10, 10),
                    ShapeUtils.nearestSegment (box, new Point2D.Float (9, 4)));
        try {
            // The centre is 5 from all four sides, so no single segment wins.
            ShapeUtils.nearestSegment (box, new Point2D.Float (5, 5));
            fail ("the centre is equally near to all sides");
        } catch (NoUniqueLineException expected) {
        }
    }

    @Test
    public void nearestSegmentNeedsTwoDistinctPoints () throws Exception
    {
        // Zero, one and two repeated lineTo calls to the same point all leave one distinct point,
        // and each must be refused.
        for (int duplicates = 0; duplicates < 3; duplicates++) {
            GeneralPath dot = new GeneralPath();
            dot.moveTo (1, 1);
            for (int i = 0; i < duplicates; i++) {
                dot.lineTo (1, 1);
            }
            try {
                ShapeUtils.nearestSegment (dot, new Point2D.Float (0, 0));
                fail ("a single point has no segment");
            } catch (NotEnoughPointsException expected) {
            }
        }
    }

    @Test
    public void nearestKnotAndTheLineBetweenItsNeighbours ()
    {
        Polygon square = new Polygon (new int[] {0, 10, 10, 0}, new int[] {0, 0, 10, 10}, 4);
        // (9,1) is nearest the corner (10,0). For (10,0) the neighbours are (0,0) then (10,10),
        // previous before next; for the first knot (0,0) the previous neighbour wraps round to
        // (0,10).
        assertEquals (new Point2D.Float (10, 0),
                      ShapeUtils.getNearestPoint (square, new Point2D.Float (9, 1)));
        assertLine (new Line2D.Float (0, 0, 10, 10),
                    ShapeUtils.getLineFromNeighbors (square, new Point2D.Float (10, 0)));
        assertLine (new Line2D.Float (0, 10, 10, 0),
                    ShapeUtils.getLineFromNeighbors (square, new Point2D.Float (0, 0)));
        try {
            // A point that is not a knot is refused with the unchecked IllegalArgumentException.
            ShapeUtils.getLineFromNeighbors (square, new Point2D.Float (5, 5));
            fail ("the centre is not a knot");
        } catch (IllegalArgumentException expected) {
        }
    }
}
