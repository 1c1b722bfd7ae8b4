import cs101.awt.geom.ShapeUtils;
import cs101.xml.SimpleErrorHandler;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A ball that has moved into the floor bounces off it, and a parser
 * rejects a malformed document. Run after the build with
 * java -cp target/classes examples/Bounce.java
 */
public class Bounce
{
    public static void main (String[] args) throws Exception
    {
        Ellipse2D.Float ball = new Ellipse2D.Float (0, 0, 10, 10);
        // The floor's top edge is at y 8 while the ball reaches y 10, so the two already overlap.
        // doReflect refuses shapes that do not.
        Rectangle2D.Float floor = new Rectangle2D.Float (-20, 8, 100, 20);
        Line2D.Float motion = new Line2D.Float (0, 0, 2, 5);

        Line2D.Float bounced = ShapeUtils.doReflect (floor, ball, motion);
        System.out.println ("ball moving (" + motion.x2 + ", " + motion.y2
                            + ") bounces to (" + bounced.x2 + ", " + bounced.y2 + ")");

        DocumentBuilder builder =
            DocumentBuilderFactory.newInstance().newDocumentBuilder();
        builder.setErrorHandler (new SimpleErrorHandler());
        try {
            // The b element is never closed, so the parse fails and the handler's message is
            // printed.
            builder.parse (new InputSource (new StringReader ("<a><b></a>")));
        } catch (SAXException e) {
            System.out.println ("malformed XML rejected: " + e.getMessage());
        }
    }
}
