package cs101.awt.geom;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.IllegalPathStateException;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Just as the class java.util.Collections, this class consists exclusively
 * of static methods that operate on or return Shapes.
 */
public final class ShapeUtils
{
    /**
     * This is a utility class.
     */
    private ShapeUtils () {}

    /**
     * Perform an reflection on ray about fencePost.
     */
    public static Line2D.Float bounce (Line2D.Float fencePost, Line2D.Float ray)
    {
        // Using rotating transformations to simplify the following caclulations
        // as opposed to finding the formula for the reflection matrix.
        AffineTransform transformToVert, transformFromVert;

        // Rotating by angleToVert makes fencePost vertical, so the reflection is just negating x.
        // The inverse rotation then restores the orientation. Example: with a horizontal
        // fencePost, a ray to (1,1) is rotated to (-1,1), mirrored to (1,1) and rotated back to
        // (1,-1).
        transformToVert =
            AffineTransform.getRotateInstance (angleToVert (fencePost));
        try {
            transformFromVert = transformToVert.createInverse();
        } catch (NoninvertibleTransformException e) {
            System.out.println(
                "NoninvertableTransformException! bounce not calculated.");
            // Rotation matrices are always invertible, so this branch is not expected to run.
            throw new Error ("Rotations shoud be invertable!");
        }
        Shape rotatedShape =
            transformToVert.createTransformedShape (ray);
        PointIterator rotatedRay = new PointIterator (rotatedShape);

        // A transformed line iterates as one move segment and one line segment, so two calls yield
        // its rotated end points.
        Line2D.Float reflectRay = new Line2D.Float (rotatedRay.nextPoint(),
                                          rotatedRay.nextPoint());
        // Only the end point is kept and the start is set to the origin, so ray is treated as a
        // vector from (0,0). Rotation about the origin keeps that start fixed.
        reflectRay.setLine (0.0, 0.0, - reflectRay.getX2(), reflectRay.getY2());

        Shape reflectedShape =
            transformFromVert.createTransformedShape (reflectRay);
        PointIterator reflectedRay = new PointIterator (reflectedShape);

        // TODO use transformed reflectRay instead
        return new Line2D.Float (reflectedRay.nextPoint(),
                                 reflectedRay.nextPoint());
    }

    /**
     * Perform an reflection on two shapes. The first is the teflon fencePost
     * the second the potential target (must be cow, teflon doesn't work when
     * cows are soft...).
     * @param fencePost
     * @param moovableShape
     * @param desiredX desired value for the x coordinate of moovableShape
     * @param desiredY desired value for the y coordinate of moovableShape
     * @return the reflected vector
     * @throws ShapesDontOverlapException (debugging)
     */
    public static Line2D.Float doReflect (Shape fencePost, Shape moovableShape,
                                          double desiredX, double desiredY)
        throws ShapesDontOverlapException
    {
        // This method is only called when we can be sure that the moovable
        // shape would hit the fencepost if it was not stopped
        if (! isOverlapping (fencePost, moovableShape)) {
            // ShapesDontOverlapException is unchecked, so callers need not catch it.
            throw
                new ShapesDontOverlapException
                ("Cannot reflect shapes until they hit each other");
        }

        Point2D.Float ovrlPoint = null;
        // The value that gets reflected is the vector from the origin to (desiredX, desiredY),
        // narrowed to float.
        Line2D.Float vector =
            new Line2D.Float (0, 0,
                              new Double (desiredX).floatValue(),
                              new Double (desiredY).floatValue());
        
        try {
            // First tries the mean of fencePost's knots that lie inside moovableShape. If there
            // are none, it uses the mean of moovableShape's knots that lie inside fencePost.
            ovrlPoint = meanContainedPoint (moovableShape, fencePost);
        } catch (NotEnoughPointsException e) {
            // This can happen in the uncommon case that two shapes
            // barely cover each other as in the following example
            /* ###### ^ y
               #    # |
               #    #
               #    #  <===First Shape
               ###### |
                      v
                 ############
                 #          #
                 #          #  <===Second Shape
                 ############
            */
            try {
                ovrlPoint = meanContainedPoint (fencePost, moovableShape);
            }
            catch (NotEnoughPointsException e2) {
                // Overlapping shapes always have a point inside the other,
                // so this should never happen
                throw new Error ("overlapping but neither conatins the other point!");
            }
        }

        // calculating the nearest line segment and do the bounce.
        Line2D.Float nearestLine;

        // The reflecting edge is the segment of moovableShape nearest the overlap point. On a tie,
        // such as a corner where two edges are equally near, the line joining the neighbours of
        // fencePost's nearest knot is used instead.
        try
        {
            nearestLine = nearestSegment (moovableShape, ovrlPoint);
        }
        catch (NotEnoughPointsException e) {
            // it wouldn't be useful to throw an exception here. So just
            // return the unchanged vector
            System.out.println ("Ignoring malformed shape:" + e.getMessage());
            // A shape with fewer than two distinct knots yields no segment, so the vector is
            // returned without reflection.
            return vector;
        }
        catch (NoUniqueLineException e) {
            // TODO: This is an elaborate but very synthetic method
            // to determine if a given point is the vertex or on a segment
            // of a polygon.
            // I found no easy way to determine this from a GeneralPath.
            // May be the shape design is insufficient or it is plain to
            // difficult to handle. So just do something:)
            
            //                               (trajectory)
            //    #             ...
            //    #        o..
            //    #    o..
            //   o###.
            // Object hits the corner of a shape whereas the trajectory penetrates
            // into the shape.
            // More general this is the problem of detecting corner of an two-
            // dimensional object
            nearestLine = getLineFromNeighbors (
                              fencePost, getNearestPoint (fencePost, ovrlPoint));
        }
        return bounce (nearestLine, vector);
    }

    /**
     * Delegating method wraps around doReflect (..., double desX, double desY)
     */
    public static Line2D.Float doReflect (Shape fencePost,
                                          Shape ball, Line2D.Float vector)
        throws ShapesDontOverlapException
    {
        // Only the end point of vector is passed, so its start is assumed to be the origin.
        return doReflect (fencePost, ball, vector.getX2(), vector.getY2());
    }

    /**
     * Hard to name. Meant for debugging the balls speed
     */
    public static double doXReflect (Shape fencePost,
                                     Shape ball, double desX, double desY)
        throws ShapesDontOverlapException
    {
        return doReflect (fencePost, ball, desX, desY).getX2();
    }
    
    /**
     * Hard to name. Meant for debugging the balls speed
     */
    public static double doYReflect (Shape fencePost,
                                     Shape ball, double desX, double desY)
        throws ShapesDontOverlapException
    {
        return doReflect (fencePost, ball, desX, desY).getY2();
    }

    /**
     * Find the angle between vertical and Line2D 'vector'
     * TODO: atan2 doesn't work here.
     */
    public static double angleToVert (Line2D.Float vector)
    {
        Point2D.Float head, tail;
        double dx_dy;

        head = new Point2D.Float();
        tail = new Point2D.Float();
        head.setLocation (vector.getX1(), vector.getY1());
        tail.setLocation (vector.getX2(), vector.getY2());
        // Despite its name, this is dy/dx, the slope. A vertical line gives an infinite slope,
        // which atan maps to ±π/2, so the angle becomes 0 or π and the rotation still works.
        // Swapping head and tail leaves the slope unchanged.
        dx_dy = (double) (head.y - tail.y) / (head.x - tail.x);
        // The result lies in [0, π]. Example: slope 1 gives π/2 − π/4 = π/4.
        return Math.PI / 2 - Math.atan (dx_dy);
    }

    /**
     * Returns the line connecting the neighbors of point within container.
     * TODO: make this product access private
     */
    public static Line2D.Float getLineFromNeighbors (Shape container, Point2D.Float point)
    {
        PointIterator contIter = new PointIterator (container);
        Point2D.Float startPoint;
        Point2D.Float currentPoint;
        Point2D.Float lastPoint;
        Point2D.Float nextPoint;

        lastPoint = null;
        
        currentPoint = contIter.nextPoint();
        startPoint = currentPoint;
        // isStart stays true until a second move segment replaces pathStart, so only the first
        // subpath is searched. Knots are matched to point by coordinates, while the end of the
        // subpath is detected by identity.
        while (contIter.hasNext() && contIter.isStart (startPoint)) {
            if (startPoint.equals (point)) {
                if (contIter.hasNext()) {
                    Point2D.Float firstNeighbor = contIter.nextPoint();
                    nextPoint = firstNeighbor;
                    // Walks to the end of the subpath. A close segment returns startPoint itself,
                    // which stops the walk with lastPoint on the final knot before the close.
                    while (contIter.hasNext() &&
                           contIter.isStart (startPoint) &&
                           nextPoint != startPoint) {
                        lastPoint = nextPoint;
                        nextPoint = contIter.nextPoint();
                    }
                    if (nextPoint == startPoint) {
                        // the path was closed: lastPoint is the other neighbor
                        return new Line2D.Float (lastPoint, firstNeighbor);
                    }
                    // In an open subpath the start has only one neighbour, so the returned line is
                    // just its first segment.
                    return new Line2D.Float (startPoint, firstNeighbor);
                }
                throw new IllegalArgumentException ("Shape has only one Point!");
            }
            lastPoint = currentPoint;
            currentPoint = contIter.nextPoint();
            // The neighbours are the previous and the next knot. When point is the last knot,
            // currentPoint stays on it and the line ends at point.
            if (currentPoint.equals (point)) {
                if (contIter.hasNext()) {
                    currentPoint = contIter.nextPoint();
                }
                return new Line2D.Float (lastPoint, currentPoint);
            }
        }

        // Also reached when point lies only in a later subpath.
        throw new IllegalArgumentException ("Point was not a knot of the supplied Shape");
    }
    
    /**
     * Returns the knot of orig which is nearest to point.
     */
    public static Point2D.Float getNearestPoint (Shape orig, Point2D.Float point)
    {
        Point2D.Float currentPoint = null;
        Point2D.Float nearestPoint = null;
        PointIterator origIter = new PointIterator (orig);

        nearestPoint = origIter.nextPoint();
        while (origIter.hasNext()) {
            currentPoint = origIter.nextPoint();
            // The strict comparison keeps the earliest knot on ties, so the start repeated by a
            // close segment cannot displace it.
            if (point.distance (nearestPoint) > point.distance (currentPoint)) {
                nearestPoint = currentPoint;
            }
        }
        
        return nearestPoint;
    }
    
    /**
     * The Java line.ptPoint is useless. Somehow I need a method of finding out,
     * which line of a shape is best to perform the reflect. The point passed
     * to this method is in the maybe partial shape and orig is the full
     * shape. If the point is equally near to more than one line segment a
     * NoUniqueLineException will be thrown.
     */
    public static Line2D.Float nearestSegment (Shape orig, Point2D.Float point)
        throws NoUniqueLineException, NotEnoughPointsException
    {
        // XXX nearestSegment uses some ridiculous long methods for finding
        //     the closest segment of a collision point of two irregular
        //     polygons. This whole problem and its solutions are sub-optimal
        //     and it is expected to craft a better solution if speed or
        //     method calls producing outuput on the command line
        //     move up in the priority list.
        PointIterator origIter = new PointIterator (orig);
        Line2D.Float nearestLine = null;
        Line2D.Float secondNearestLine = null;
        Line2D.Float currentLine = null;
        Point2D.Float lineStart = null;
        Point2D.Float lineEnd = null;
        Point2D.Float currentLineStart = null;

        double nearestDistance = -1;
        double currentDistance = -1;
        double nearestDistance2 = -1;

        // At least two knots are needed. Two equal knots with nothing after them also make no
        // segment.
        if (origIter.hasNext()) {
            lineStart = origIter.nextPoint();
        }
        if (origIter.hasNext()) {
            lineEnd = origIter.nextPoint();
        }
        if (lineStart == null || lineEnd == null) {
            throw new NotEnoughPointsException ("Not enough points for a line");
        }
        if (lineStart.equals (lineEnd) && ! origIter.hasNext()) {
            throw new NotEnoughPointsException ("Only two duplicate points");
        }
        
        // Segments run between consecutive knots, including across a move to a new subpath.
        nearestLine = new Line2D.Float (lineStart, lineEnd);
        nearestDistance = nearestLine.ptSegDist (point);
        while (origIter.hasNext()) {
            currentLineStart = lineEnd;
            lineEnd = origIter.nextPoint();
            // Zero-length segments are skipped, for example a close segment whose start matches
            // the last knot.
            if (currentLineStart.equals (lineEnd)) {
                // probably faster to check this before calling
                // new and calling ptSegDist.
                continue;
            }
            currentLine = new Line2D.Float (currentLineStart, lineEnd);
            currentDistance = currentLine.ptSegDist (point);
            // secondNearestLine only has to be non-null to show that a second real segment exists.
            // A shape with one real segment ends with NotEnoughPointsException.
            if (secondNearestLine == null) {
                secondNearestLine = currentLine;
                nearestDistance2 = currentDistance;
            }
            // Exact double equality, so only identical distances count as a tie. This happens when
            // point is a shared corner, at distance 0 from both edges.
            if (nearestDistance == currentDistance) {
                secondNearestLine = currentLine;
                nearestDistance2 = currentDistance;
            }
            else if (nearestDistance > currentDistance) {
                secondNearestLine = nearestLine;
                nearestDistance2 = nearestDistance;
                nearestLine = currentLine;
                nearestDistance = currentDistance;
            }
        }

        if (secondNearestLine == null) {
            throw new NotEnoughPointsException ("Only duplicate points found");
        }
        else if (nearestDistance == nearestDistance2) {
            throw new NoUniqueLineException ("More than one Line");
        }
        return nearestLine;
    }

    /**
     * Returns the mean point of an List of Point2D.Floats.
     */
    public static Point2D.Float meanPoint (List pointList)
    {
        double sumX, sumY;

        sumX = 0d;
        sumY = 0d;
        // Sums are kept in double. Elements must be Point2D.Float, or the cast throws
        // ClassCastException. An empty list divides 0 by 0 and gives NaN coordinates, which
        // meanContainedPoint prevents. Example: (0,0) and (2,4) give (1,2).
        for (int i = 0; i < pointList.size(); i++) {
            sumX += ((Point2D.Float)pointList.get(i)).x;
            sumY += ((Point2D.Float)pointList.get(i)).y;
        }
        float avgX = new Double (sumX / pointList.size()).floatValue();
        float avgY = new Double (sumY / pointList.size()).floatValue();
        return new Point2D.Float (avgX, avgY);
    }

    /**
     * Returns the mean value of all points from the vertex list of
     * contained that lie inside container.
     * @return the vertex with respect to container
     * @throws NotEnoughPointsException if container doesn't contain
     *         any point
     */
    public static Point2D.Float meanContainedPoint (Shape container, Shape contained)
        throws NotEnoughPointsException
    {
        ArrayList vertices = getContainedPoints (container, contained);

        if (vertices.size() == 0) {
            throw
                new NotEnoughPointsException ("no points contained by container");
        }
        return meanPoint (vertices);
    }
    
    /**
     * @return an ArrayList of all points of the vertex list of contained
     *         that can be found inside container.
     * TODO this may return an ArrayList where all Points are duplicates. Check
     *      for this!
     */
    public static ArrayList getContainedPoints (Shape container, Shape contained)
    {
        ArrayList result;
        PointIterator vertices;
        Point2D.Float currentPoint;
        
        result = new ArrayList();
        vertices = new PointIterator (contained);
        while (vertices.hasNext()) {
            // A close segment returns the subpath start again, so a contained start knot of a
            // closed subpath is added twice and counts double in meanPoint.
            currentPoint = vertices.nextPoint();
            if (container.contains (currentPoint.x, currentPoint.y)) {
                // Cloned so each entry is a separate object from the one the iterator may hand out
                // again.
                result.add (currentPoint.clone());
            }
        }
        return result;
    }
    
    /**
     * Checks if two shapes could ever be seperated by a reflect
     * TODO: rewrite this using ptSegDist for each point.
     */
    public static boolean isOverlapping (Shape shapeA, Shape shapeB)
    {
        PointIterator shapeAKnots, shapeBKnots;
        Point2D.Float knot;
        
        shapeAKnots = new PointIterator (shapeA);
        shapeBKnots = new PointIterator (shapeB);
        // getBounds is the enclosing integer rectangle, so this is only a cheap rejection. Shapes
        // that are close but separate still go on to the knot tests.
        if (! shapeA.getBounds().intersects (shapeB.getBounds())) {
            return false;
        } 
        // Returns true only when a knot of one shape lies inside the other. Two thin bars forming
        // a cross, with no knot inside each other, give false.
        while (shapeAKnots.hasNext()) {
            knot = shapeAKnots.nextPoint();
            if (shapeB.contains (knot.x, knot.y)) {
                // Partial overlap between Shapes detected;
                // no further tests needed
                return true;
            }
        }

        while (shapeBKnots.hasNext()) {
            knot = shapeBKnots.nextPoint();
            if (shapeA.contains (knot.x, knot.y)) {
                // Partial overlap between Shapes detected;
                // no further tests needed
                return true;
            }
        }
        // So far we have found no partial overlap. If any complete overlap
        // exists it is a noncompact one and therefore not relevant to us:)
        return false;
    }

// ******************************    W A R N I N G  !!! **********************
//
//      This is experimental code not for use elsewhere.
//      It may not work on your platform, in fact it just may not work at all.
//      (have fun debugging here...).
//
// ******************************    W A R N I N G  !!! **********************
    /**
     * Returns a more precise java.awt.Shape than the one supplied. The new
     * shape is guaranteed to not add new lines of equal distance to a supplied
     * Point during after procesing with nearstSegment(). If the original shape
     * is already precise enough it is returned
     */
    public static Shape getPreciseShape (Shape shape, float tolerance)
    {
        GeneralPath newShape, iteratedShape;
        Shape returnShape;

        newShape = new GeneralPath (shape);
        iteratedShape = getPrecisePath (newShape, tolerance);
        // Identity test. getPrecisePath hands back its argument when no segment was split, and
        // then the caller's own shape is returned instead of the copy.
        if (newShape == iteratedShape) {
            // no new path has been created: explanation see below.
            returnShape = shape;
        }
        else {
            returnShape = iteratedShape;
        }
            
        return returnShape;
    }

    /**
     * Iteratively establishes a more precise path than the one supplied. This
     * is pretty inefficient and may best been combined with getImprovedPath
     */
    public static GeneralPath getPrecisePath (GeneralPath shape, float tolerance)
    {
        GeneralPath newShape [] = new GeneralPath[2];
        newShape[0] = shape;
        // newShape[1] is initially null

        while (newShape[0] != newShape[1]) {
            // It would seem more intuitive to use Area.equals()
            // here. But this is not only random access (i.e. slow) but does
            // not even work as intended; You would have convert it first
            // using Area.PathIterator() which again is far too inefficient for
            // the tolerances I had in mind.
            newShape[1] = newShape[0];
            // getImprovedPath returns its argument itself when no segment exceeded tolerance,
            // which makes both slots equal and ends the loop. Each round halves every long segment
            // once. Example: a line of length 10 with tolerance 1 is split in four rounds (5, 2.5,
            // 1.25, 0.625) and a fifth round confirms it. tolerance must not be negative, or no
            // segment ever fits.
            newShape[0] = getImprovedPath (newShape[0], tolerance);
        }
        return newShape[0];
    }

    /**
     * Returns a path, which is longer and thus more precise than path, but
     * follows its outline exactly. The new knots are only inserted if they
     * are too distant from the next. If no knot had to be inserted, path
     * itself is returned.
     */
    public static GeneralPath getImprovedPath (GeneralPath path, float tolerance)
    {
        GeneralPath newPath; 
        PathIterator piItr;
        int type;
        boolean pathClosed = false; // protocolling for pError
        Point2D.Float[] ctrlPts = new Point2D.Float[2];
        Point2D.Float backPos, currPos, pathStart;
        // Twelve floats hold the two cubic halves a split writes back, six each.
        float[] coordsIn = new float[12];
        boolean newPathNeeded = false;
        
        newPath = new GeneralPath();
        piItr = path.getPathIterator (null);
        ctrlPts[0] = new Point2D.Float();
        ctrlPts[1] = new Point2D.Float();
        backPos = new Point2D.Float();
        currPos = new Point2D.Float();
        pathStart = new Point2D.Float();
        
        while (! piItr.isDone()) {
            type = piItr.currentSegment (coordsIn);
            piItr.next();

            switch (type) {
            case PathIterator.SEG_MOVETO: {
                pathClosed = false;             // reset for protocolling
                pathStart.setLocation (coordsIn[0], coordsIn[1]);
                backPos.setLocation (coordsIn[0], coordsIn[1]);
                currPos.setLocation (coordsIn[0], coordsIn[1]);
                newPath.moveTo (currPos.x, currPos.y);
                break;
            }
            case PathIterator.SEG_LINETO: {
                // After a close, only a move segment may follow. Drawing or closing again throws
                // IllegalPathStateException.
                if (pathClosed) {
                    throw
                        new IllegalPathStateException ("Path already closed!");
                }
                currPos.setLocation (coordsIn[0], coordsIn[1]);
                // Only the distance between end points is measured, for curves as well, whose arc
                // can be longer than that chord.
                if (backPos.distance (currPos) <= tolerance) {
                    newPath.lineTo (currPos.x, currPos.y);
                }
                else {
                    newPathNeeded = true;
                    // Leaves the midpoint in coordsIn[0..1] and the original end in
                    // coordsIn[2..3].
                    createIntermediateLine (backPos, coordsIn); 
                    // the segment is split in two at its midpoint
                    newPath.lineTo (coordsIn[0], coordsIn[1]);
                    newPath.lineTo (coordsIn[2], coordsIn[3]);
                }
                break;
            }
            case PathIterator.SEG_QUADTO: {
                if (pathClosed) {
                    throw new IllegalPathStateException ("Path already closed!");
                }
                ctrlPts[0].setLocation (coordsIn[0], coordsIn[1]);
                currPos.setLocation (coordsIn[2], coordsIn[3]);
                if (backPos.distance (currPos) <= tolerance) {
                    newPath.quadTo (ctrlPts[0].x, ctrlPts[0].y,
                                    currPos.x, currPos.y);
                }
                else {
                    newPathNeeded = true;
                    // Splits the quad at t = 0.5. The two halves trace exactly the original curve.
                    createIntermediateQuad (backPos, coordsIn);
                    newPath.quadTo (coordsIn[0], coordsIn[1],
                                    coordsIn[2], coordsIn[3]);
                    newPath.quadTo (coordsIn[4], coordsIn[5],
                                    coordsIn[6], coordsIn[7]);
                }
                break;
            }
            case PathIterator.SEG_CUBICTO: {
                if (pathClosed) {
                    throw new IllegalPathStateException ("Path already closed!");
                }
                ctrlPts[0].setLocation (coordsIn[0], coordsIn[1]);
                ctrlPts[1].setLocation (coordsIn[2], coordsIn[3]);
                currPos.setLocation (coordsIn[4], coordsIn[5]);
                if (backPos.distance (currPos) <= tolerance) {
                    newPath.curveTo (ctrlPts[0].x, ctrlPts[0].y,
                                     ctrlPts[1].x, ctrlPts[1].y,
                                     currPos.x, currPos.y);
                }
                else {
                    newPathNeeded = true;
                    // The same halving for the cubic, filling coordsIn[0..11].
                    createIntermediateCurve (backPos, coordsIn);
                    newPath.curveTo (coordsIn[0], coordsIn[1],
                                     coordsIn[2], coordsIn[3],
                                     coordsIn[4], coordsIn[5]);
                    newPath.curveTo (coordsIn[6], coordsIn[7],
                                     coordsIn[8], coordsIn[9],
                                     coordsIn[10], coordsIn[11]);
                }
                break;
            }
            case PathIterator.SEG_CLOSE: {
                if (pathClosed) {
                    throw new IllegalPathStateException ("Path closed twice!");
                }
                // closing goes back to the start of the subpath
                currPos.x = pathStart.x;
                currPos.y = pathStart.y;
                pathClosed = true;
                if (backPos.distance (currPos) <= tolerance) {
                    newPath.closePath(); // this works even if currPos == backPos
                }
                else {
                    newPathNeeded = true;
                    // The close target is put into coordsIn so the closing edge can be split like
                    // a line. closePath then draws the second half back to pathStart.
                    coordsIn[0] = currPos.x;
                    coordsIn[1] = currPos.y;

                    // needless clutter introduced by close segment
                    // having one point more than a line
                    createIntermediateLine (backPos, coordsIn);
                    newPath.lineTo (coordsIn[0], coordsIn[1]);
                    newPath.closePath();
                }
                break;
            }
            default: {
                // In the unlikely case that Sun changes PathIterator constants 
                throw new Error ("Unknown segment type from Path Iterator");
            }
            }
            // backPos carries the end of this segment for the next distance test. After a close it
            // is pathStart.
            backPos.setLocation (currPos.x, currPos.y);
        }
        // If nothing had to be refined the original path is returned, which
        // lets getPrecisePath detect that it is done.
        if (newPathNeeded) {
            return newPath;
        }
        return path;
    }

    /**
     * Inserts a point into pointList between the first two discovered knots.
     * This is a 'private' method
     */
    public static void createIntermediateLine (Point2D.Float backPos, float[] coordsIn)
    {
        Point2D.Float intermediate =
            midPoint (backPos.x, backPos.y, coordsIn[0], coordsIn[1]);

        // The end moves to [2..3] before [0..1] is overwritten, so coordsIn needs a length of at
        // least 4. Example: backPos (0,0) and end (4,2) give {2,1, 4,2}.
        coordsIn[2] = coordsIn[0];
        coordsIn[3] = coordsIn[1];
        coordsIn[0] = intermediate.x;
        coordsIn[1] = intermediate.y;
    }

    /**
     * Inserts two points into pointList on the interpolated curve.
     *
     * @param backPos last knot of the quadric segment
     * @param coordsIn new coordinates including the curve segment
     */
    public static void createIntermediateQuad (Point2D.Float backPos, float[] coordsIn)
    {
        // One de Casteljau step at t = 0.5. Example: start (0,0), control (2,4) and end (4,0) give
        // halves with controls (1,2) and (3,2) and a shared point (2,2), the curve's own midpoint.
        Point2D.Float ctrlPnt1 =
            midPoint (backPos.x, backPos.y, coordsIn[0], coordsIn[1]);
        Point2D.Float ctrlPnt2 =
            midPoint (coordsIn[0], coordsIn[1], coordsIn[2], coordsIn[3]);
        Point2D.Float pivotPnt =
            midPoint (ctrlPnt1.x, ctrlPnt1.y,
                      ctrlPnt2.x, ctrlPnt2.y);
        // The end is copied to [6..7] before [2..3] is overwritten, so coordsIn needs a length of
        // at least 8.
        coordsIn[6] = coordsIn[2];
        coordsIn[7] = coordsIn[3];

        coordsIn[0] = ctrlPnt1.x;
        coordsIn[1] = ctrlPnt1.y;
        coordsIn[2] = pivotPnt.x;
        coordsIn[3] = pivotPnt.y;
        coordsIn[4] = ctrlPnt2.x;
        coordsIn[5] = ctrlPnt2.y;
    }

    /**
     * Inserts two points into pointList on the interpolated curve.
     */
    public static void
        createIntermediateCurve (Point2D.Float backPos, float[] coordsIn)
    {
        // One de Casteljau step at t = 0.5. All midpoints are computed before any write because
        // they read coordsIn[0..5].
        Point2D.Float ctrlPnt1_2 =
            midPoint (backPos.x, backPos.y, coordsIn[0], coordsIn[1]);
        Point2D.Float ctrlPnt2_1 =
            midPoint (coordsIn[2], coordsIn[3], coordsIn[4], coordsIn[5]);
        Point2D.Float ctrlPnt1 =
            midPoint (coordsIn[0], coordsIn[1], coordsIn[2], coordsIn[3]);
        Point2D.Float ctrlPnt2 =
            midPoint (ctrlPnt1_2.x, ctrlPnt1_2.y, ctrlPnt1.x, ctrlPnt1.y);
        Point2D.Float ctrlPnt3 =
            midPoint (ctrlPnt1.x, ctrlPnt1.y, ctrlPnt2_1.x, ctrlPnt2_1.y);
        Point2D.Float pivotPnt =
            midPoint (ctrlPnt2.x, ctrlPnt2.y, ctrlPnt3.x, ctrlPnt3.y);
        
        // Layout afterwards: the first half's controls are in [0..3] and it ends at the pivot in
        // [4..5]. The second half's controls are in [6..9] and it ends at the original end in
        // [10..11]. coordsIn needs a length of 12.
        coordsIn[10] = coordsIn[4];
        coordsIn[11] = coordsIn[5];
        coordsIn[0] = ctrlPnt1_2.x;
        coordsIn[1] = ctrlPnt1_2.y;
        coordsIn[2] = ctrlPnt2.x;
        coordsIn[3] = ctrlPnt2.y;
        coordsIn[4] = pivotPnt.x;
        coordsIn[5] = pivotPnt.y;
        coordsIn[6] = ctrlPnt3.x;
        coordsIn[7] = ctrlPnt3.y;
        coordsIn[8] = ctrlPnt2_1.x;
        coordsIn[9] = ctrlPnt2_1.y;
    }

    /**
     * Returns the point halfway between (x0, y0) and (x1, y1).
     */
    public static Point2D.Float midPoint (float x0, float y0, float x1, float y1)
    {
        return new Point2D.Float ((x0 + x1) / 2.0f, (y0 + y1) / 2.0f);
    }

}
