/*
 * Reads a property-list XML file with a SAX parser and collects its key/value pairs into a map.
 * parseFile builds a non-validating, namespace-aware parser and passes this object as the handler,
 * so the parser calls startElement, characters and endElement in document order. startElement
 * records which kind of element is open in currentElementType and clears that kind's text holder.
 * characters appends text to the matching holder, and endElement stores the value under the most
 * recently read key and resets the type. Handler state and the result map live in fields, so an
 * instance can parse only one file at a time, and the synchronized parseFile keeps calls on the
 * same instance from overlapping.
 */
package com.drarinor.config;

import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the key/value pairs of an Apple property list into a HashMap.
 * Each &lt;key&gt; is paired with the &lt;string&gt;, &lt;integer&gt;, &lt;true/&gt; or
 * &lt;false/&gt; element that follows it; &lt;data&gt; values are skipped.
 */
public class ApplePlistReader extends DefaultHandler
{
    /**
     * Text holders for the element being read; they persist across elements, so each value element
     * is paired with whichever key text was collected last.
     */
    private String m_holderKey = "";
    private String m_holderString = "";
    private String m_holderData = "";
    /**
     * Last parsed integer value; -1 until an integer element with text has been read.
     */
    private int m_holderInt = -1;
    private String m_holderIntText = "";
    
    /**
     * Result map filled by endElement and returned by parseFile; it is never cleared, so a second
     * parse on the same instance adds to the first result.
     */
    private HashMap m_options = new HashMap(5);
    
    /**
     * endElement sets this back to UNK_ELEM, so text between elements, such as whitespace inside
     * dict, reaches the discard branch of characters.
     */
    private short currentElementType = UNK_ELEM;
    
    private static final String KEY = "key";
    private static final String STRING = "string";
    private static final String INTEGER = "integer";
    private static final String BOOLEAN_T = "true";
    private static final String BOOLEAN_F = "false";
    private static final String DATA = "data";
    
    /**
     * These kinds are only compared for equality in the switches and conditions below.
     */
    private static final short UNK_ELEM = 0; 
    private static final short KEY_ELEM = 1;
    private static final short STR_ELEM = 3; 
    private static final short INT_ELEM = 4;
    private static final short BOOL_T_ELEM = 5;
    private static final short BOOL_F_ELEM = 6;
    private static final short DATA_ELEM = 7;
    
    private static final CCUniqueMsgId MSGID_PARSE = new CCUniqueMsgId("451", "105", "001");
    private static final CCUniqueMsgId MSGID_CHARS = new CCUniqueMsgId("451", "105", "002");
    private static final CCUniqueMsgId MSGID_START_ELEM = new CCUniqueMsgId("451", "105", "003");
    private static final CCUniqueMsgId MSGID_END_ELEM = new CCUniqueMsgId("451", "105", "004");
    
    public ApplePlistReader()
    {
    }
    
    /**
     * Returns the field map itself. Any failure from creating the parser or from parsing,
     * including a missing or unreadable file, is wrapped in a ConfigException.
     */
    public synchronized HashMap parseFile(String fileName) throws ConfigException
    {
        CCProgram.getTraceLog().debug(MSGID_PARSE, "Parsing: " + fileName);
        
        boolean working = true;
        SAXParserFactory sf = null;
        // Each pass waits one second before asking for a factory, and the loop repeats until
        // newInstance and both setters succeed, so a failure here retries instead of throwing.
        while (working)
        {
            try
            {
                Thread.sleep(1000);
                sf = SAXParserFactory.newInstance();
                sf.setValidating(false);
                sf.setNamespaceAware(true);
                working = false;
                
            } catch (Exception e)
            {
                working = true;
                CCProgram.getTraceLog().debug(MSGID_PARSE, "Parsing: " + fileName);
            }
        }
        
        try
        {
            // Keep the parser from resolving external entities and DTDs
            sf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            sf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (Exception e)
        {
            // the parser does not support these features; parse with its defaults
        }
        
        try
        {
            SAXParser sax = sf.newSAXParser();
            
            File f = new File(fileName);
            // Parsing drives the callbacks below synchronously; once parse returns, m_options
            // holds every pair found.
            sax.parse(f, this);
        } catch (Exception e)
        {
            throw new ConfigException(MSGID_PARSE, e.getMessage() + " occured while parsing: " + fileName, e);
        }
        
        return m_options;
    }

    public void setDocumentLocator(Locator locator)
    {
        CCProgram.getTraceLog().debug(MSGID_PARSE, "LOCATOR SYS ID: " + locator.getSystemId());
    }

    public void startDocument() throws SAXException
    {
        CCProgram.getTraceLog().debug(MSGID_PARSE, "START DOCUMENT");        
    }

    public void endDocument() throws SAXException
    {
        CCProgram.getTraceLog().debug(MSGID_PARSE, "END DOCUMENT");        
    }

 
    /**
     * Text is kept according to the element it appears in. Integer text is parsed when its element
     * closes, so non-numeric content throws NumberFormatException, which ends the parse and is
     * wrapped by parseFile.
     */
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // SAX may split one element's text across several calls, so each case appends instead of
        // assigning.
        String value = new String(ch, start, length);
        
        switch (currentElementType)
        {
        case KEY_ELEM:
            m_holderKey += value;
            CCProgram.getTraceLog().debug(MSGID_CHARS, "Setting holderKey = " + value);
            break;
            
        case STR_ELEM:
            m_holderString += value;
            CCProgram.getTraceLog().debug(MSGID_CHARS, "Setting holderString = " + value);
            break;
            
        case INT_ELEM:
            m_holderIntText += value;
            CCProgram.getTraceLog().debug(MSGID_CHARS, "Setting holderInt = " + value);
            break;
        // The true and false elements take their value from the element name alone, so any text
        // reported inside them is ignored.
        case BOOL_F_ELEM:
        case BOOL_T_ELEM:
            
            break;
        case DATA_ELEM:
            m_holderData += value;
            CCProgram.getTraceLog().debug(MSGID_CHARS, "Setting holderData = " + value);
            break;
        default:
            CCProgram.getTraceLog().debug(MSGID_CHARS, "Discarding PCDATA: = " + value);
            break;
        }
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        // The qualified name is matched, so a prefixed name such as p:key falls to UNK_ELEM.
        if (qName.equals(KEY))currentElementType = KEY_ELEM;        
        else if (qName.equals(STRING)) currentElementType = STR_ELEM;
        else if (qName.equals(INTEGER)) currentElementType = INT_ELEM;
        else if (qName.equals(BOOLEAN_F)) currentElementType = BOOL_F_ELEM;
        else if (qName.equals(BOOLEAN_T)) currentElementType = BOOL_T_ELEM;
        else if (qName.equals(DATA)) currentElementType = DATA_ELEM;
        else currentElementType = UNK_ELEM;
        
        // Only the holder for the element just opened is cleared; m_holderKey survives the
        // following value element so that endElement can pair the two.
        if (currentElementType == KEY_ELEM) m_holderKey = "";
        else if (currentElementType == STR_ELEM) m_holderString = "";
        else if (currentElementType == INT_ELEM) m_holderIntText = "";
        else if (currentElementType == DATA_ELEM) m_holderData = "";
        
        if (CCProgram.getTraceLog().isDebugEnabled())
        {
            CCProgram.getTraceLog().debug(MSGID_START_ELEM, "-Start element name = " + qName + " type = " + currentElementType);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (CCProgram.getTraceLog().isDebugEnabled())
        {
            CCProgram.getTraceLog().debug(MSGID_END_ELEM, "-End element name = " + qName + " type = " + currentElementType);
        }
        
        // Worked pair: <key>Port</key><integer>80</integer> sets m_holderKey to "Port", then
        // closing integer parses "80" and puts Port -> Integer 80. Closing a key or an unknown
        // element stores nothing, and a repeated key overwrites the earlier value.
        switch (currentElementType)
        {
        case BOOL_T_ELEM:
            if (CCProgram.getTraceLog().isDebugEnabled())
            {
                CCProgram.getTraceLog().debug(MSGID_END_ELEM, "Adding bool true: " + m_holderKey + " = " + true);
            }
            m_options.put(m_holderKey, new Boolean(true));
            break;
        case BOOL_F_ELEM:
            if (CCProgram.getTraceLog().isDebugEnabled())
            {
                CCProgram.getTraceLog().debug(MSGID_END_ELEM, "Adding bool false: " + m_holderKey + " = " + false);
            }
            m_options.put(m_holderKey, new Boolean(false));
            break;
        // Data text is collected but never stored, so data values are absent from the result.
        case DATA_ELEM:
            if (CCProgram.getTraceLog().isDebugEnabled())
            {
                CCProgram.getTraceLog().debug(MSGID_END_ELEM, "Not Adding data: " + m_holderKey + " = " + m_holderData);
            }
            break;
        case INT_ELEM:
            // The text is not trimmed, so whitespace around the digits also makes parseInt fail.
            if (m_holderIntText.length() > 0) m_holderInt = Integer.parseInt(m_holderIntText);
            if (CCProgram.getTraceLog().isDebugEnabled())
            {
                CCProgram.getTraceLog().debug(MSGID_END_ELEM, "Adding int: " + m_holderKey + " = " + m_holderInt);
            }
            m_options.put(m_holderKey, new Integer(m_holderInt));
            break;
        case STR_ELEM:
            if (CCProgram.getTraceLog().isDebugEnabled())
            {
                CCProgram.getTraceLog().debug(MSGID_END_ELEM, "Adding String: " + m_holderKey + " = " + m_holderString);
            }
            m_options.put(m_holderKey, m_holderString);
            break;
        }
        
        currentElementType = UNK_ELEM;
    }    
    
    /**
     * Rethrowing turns recoverable parser errors into a failed parse, which parseFile wraps in a
     * ConfigException.
     */
    public void error(SAXParseException exception) throws SAXParseException
    {        
        CCProgram.getOperationalLog().error(MSGID_PARSE, exception.getMessage());
        throw exception;
    }

    public void fatalerror(SAXParseException exception) throws SAXParseException
    {
        CCProgram.getOperationalLog().error(MSGID_PARSE, exception.getMessage());
        throw exception;
    }

    /**
     * Warnings are only logged, so parsing continues.
     */
    public void warning(SAXParseException exception)
    {        
        CCProgram.getOperationalLog().warn(MSGID_PARSE,  ", line " + exception.getLineNumber() + ", uri " + exception.getSystemId());
        CCProgram.getOperationalLog().warn(MSGID_PARSE, exception.getMessage());
    }
}
