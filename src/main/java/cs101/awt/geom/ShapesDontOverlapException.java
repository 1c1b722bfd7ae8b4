package cs101.awt.geom;

/**
 * Thrown when doReflect is called with two shapes, which will never
 * intersect if no action was taken. <BR>
 * If you encounter this, you don't wan't to use me. The easiest workaround
 * is a "if isOverlapping()" call before doReflect().
 */
public class ShapesDontOverlapException extends RuntimeException
{
    /**
     * Unchecked, so the throws clauses on doReflect do not force callers to catch it.
     */
    public ShapesDontOverlapException () {super ();}
    public ShapesDontOverlapException (String s) {super (s);}
}
