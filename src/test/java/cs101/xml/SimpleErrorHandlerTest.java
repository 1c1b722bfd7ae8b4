/*
 * Checks that SimpleErrorHandler makes the parser throw a SAXException for each of its three kinds
 * of report, carrying the matching constant as its message. One helper parses an XML string and
 * returns that message. Each test triggers one kind: malformed markup gives a fatal error, a DTD
 * breach under validation an error, and a duplicate entity declaration, with the warning feature
 * on, a warning.
 */
package cs101.xml;

import static org.junit.Assert.*;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SimpleErrorHandlerTest
{
    private static String rejection (DocumentBuilderFactory factory, String xml)
        throws Exception
    {
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler (new SimpleErrorHandler());
        try {
            builder.parse (new InputSource (new StringReader (xml)));
        } catch (SAXException e) {
            return e.getMessage();
        }
        // Reached only if parse returns normally; fail throws, and the return after it is never
        // reached but Java requires one.
        fail ("the document was accepted: " + xml);
        return null;
    }

    @Test
    public void malformedDocumentIsAFatalError () throws Exception
    {
        assertEquals (SimpleErrorHandler.FATAL_ERROR,
                      rejection (DocumentBuilderFactory.newInstance(), "<a><b></a>"));
    }

    @Test
    public void documentBreakingItsDtdIsAnError () throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without validation the DTD's content model goes unchecked, and the b inside an EMPTY a
        // would pass.
        factory.setValidating (true);
        assertEquals (SimpleErrorHandler.ERROR,
                      rejection (factory, "<!DOCTYPE a [<!ELEMENT a EMPTY>]><a><b/></a>"));
    }

    @Test
    public void entityDeclaredTwiceIsAWarning () throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Declaring an entity twice is legal XML and the first declaration wins, so only this
        // feature makes the parser report it, as a warning.
        factory.setFeature ("http://apache.org/xml/features/warn-on-duplicate-entitydef", true);
        assertEquals (SimpleErrorHandler.WARNING,
                      rejection (factory, "<!DOCTYPE a [<!ENTITY e 'x'><!ENTITY e 'y'>]><a>&e;</a>"));
    }
}
