package cs101.awt.geom;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * Explores a shape by hopping from 'knot' to 'knot'. Calling nextPoint
 * repeadetly will return successive knots until there are no left. The 
 * iteratotr features an indicator of the beginning of a subshape, included
 * for debugging only.
 */
public class PointIterator
{
    PathIterator iter;
    Point2D.Float pathStart;
    float[] data;
    
    /**
     * Instantiate a PointIterator and point it to the beginning of shape
     */
    public PointIterator (Shape shape)
    {
        // Six floats because a cubic segment reports three points. Only the last pair, the knot,
        // is returned.
        data = new float[6];
        iter = shape.getPathIterator (null);
    }

    /**
     * Inform the user when all points have been enumerated. Check this
     * before calling nextPoint()
     */
    public boolean hasNext()
    {
        return ! iter.isDone();
    }

    /**
     * indicate whether a point is the start of a subshape.
     */
    public boolean isStart (Point2D.Float point)
    {
        // Identity test. It is true only for the object stored at the last move segment, which a
        // close segment returns again. An equal copy gives false.
        return point == pathStart;
    }

    /**
     * Return the next knot of this iterator's associated path object.
     * A closing segment returns the start point of the current subshape.
     */
    public Point2D.Float nextPoint()
    {
        int segmentType;

        segmentType = iter.currentSegment (data);
        iter.next();

        switch (segmentType) {
        case PathIterator.SEG_MOVETO:
            pathStart =
                new Point2D.Float (data[0], data[1]);
            return pathStart;

        case PathIterator.SEG_LINETO:
            return new Point2D.Float (data[0], data[1]);

        case PathIterator.SEG_QUADTO:
            return new Point2D.Float (data[2], data[3]);

        case PathIterator.SEG_CUBICTO:
            return new Point2D.Float (data[4], data[5]);

        case PathIterator.SEG_CLOSE:
            // Returns the same object as the move segment, so callers can detect the closing of a
            // subpath with == or isStart.
            return pathStart;

        default:
            // This constant isn't guaranteed by Suns javadoc
            throw new Error ("This only hapens if Sun changes PathIterator");
        }
    }
}
