/*
 * Turns every SAX warning, recoverable error and fatal error into a thrown SAXException that wraps
 * the original parse exception, so any reported problem stops the parse.
 */
package cs101.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class SimpleErrorHandler implements ErrorHandler
{
    /**
     * Each constant becomes the message of the thrown exception, which lets callers tell the three
     * severities apart.
     */
    public static final String ERROR = "Parser Error!";
    public static final String FATAL_ERROR = "Parser Fatal Error!";
    public static final String WARNING = "Parser Warning!";

    @Override
    public void error(SAXParseException spe) throws SAXException
    {
        throw new SAXException(ERROR, spe);
    }

    @Override
    public void fatalError(SAXParseException spe) throws SAXException
    {
        throw new SAXException(FATAL_ERROR, spe);
    }

    @Override
    public void warning(SAXParseException spe) throws SAXException
    {
        throw new SAXException(WARNING, spe);
    }
}
