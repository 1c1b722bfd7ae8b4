package cs101.awt.geom;

/**
 * Exception thrown when a shape contains for a given point more lines with
 * equal minimal distances.
 * TODO Remove this again if you don't use it!
 **/
public class NoUniqueLineException  extends Exception
{
    /**
     * Thrown by nearestSegment when the two closest segments are at exactly equal distance.
     */
    public NoUniqueLineException () {super ();}
    public NoUniqueLineException (String s) {super (s);}
}
