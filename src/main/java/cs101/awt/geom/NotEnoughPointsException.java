package cs101.awt.geom;

/**
 * Exception thrown by ShapeUtils when a geometric object cannot be created
 * because less than the minimum amount of points required to do so were
 * available. TODO Remove this again if you don't use it!
 */
public class NotEnoughPointsException extends Exception
{
    /**
     * Checked exception, thrown by nearestSegment and meanContainedPoint; doReflect catches it in
     * both places.
     */
    public NotEnoughPointsException () {
	super ();
    }
    public NotEnoughPointsException (String s) {
	super (s);
    }
}
