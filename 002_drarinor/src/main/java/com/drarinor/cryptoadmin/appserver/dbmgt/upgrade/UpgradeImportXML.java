package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade;

import com.drarinor.cryptoadmin.appserver.dbmgt.XMLWriterAPI;
import com.drarinor.cryptoadmin.appserver.mgtapi.AnnualAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.GroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyDefnInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenHistoryInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.WeeklyAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.storageapi.AnnualAccessStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.CCAnnualAccessTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCConfigurationTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCGroupTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCOperatorTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCOrganizationTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCPermissionsTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCPropertyDefnTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCPropertyTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTable;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTokenHistoryTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTokenTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTokenTemplateTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCUserTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCWeeklyAccessTables;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OperatorStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OrganizationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PermissionsStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyDefnStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerAttributeSet;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenHistoryStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenTemplateStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.WeeklyAccessStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.Properties;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/** This class imports database records from a DatabaseMgt DTD-compliant
document using SAX 2.0.
*/

public class UpgradeImportXML extends DefaultHandler
{
  /*************************************************************************/
	/*** PRIVATE INSTANCE MEMBERS ********************************************/
	/*************************************************************************/

	private String						m_propertiesFile;
	private String						m_strXMLFileName;
	private String						m_strObjects;
	private String						m_strOrgName;
	private XMLWriterAPI				m_writer;
	private String						m_strRecordType;
	private Locator						m_locator;
	/**
	 * Parser state. startElement and endElement dispatch on it, and a tag that the current state
	 * does not accept ends the parse through processUnexpected, which always throws.
	 */
	private int								m_nState;
	/**
	 * Names of the elements currently open, innermost on top. Every handled start tag pushes one
	 * entry here and one on m_stOpenText, and every end tag pops one from each. The two stacks
	 * therefore have the same depth after each tag that was accepted.
	 */
	private Stack							m_stOpenElements;
	/**
	 * Text collected for each open element. characters() appends to the top entry, so an entry
	 * must be pushed when an element opens, before any text can arrive inside it.
	 */
	private Stack							m_stOpenText;
	private String						m_strFieldName;
	private String						m_strFieldType;
	private CCDate						m_cdtNow;
	private String						m_strNameSpaceURI;
	private String						m_strLocalName;
	private String						m_strRawName;
	private Attributes				m_attributes;

	/*** PRIVATE STATIC FINAL CONSTANTS **************************************/

	private static final String		sm_strDatabase = "database";			// Possible Root TAG element
	private static final String		sm_strTokens = "tokens";					// Tokens element
	private static final String		sm_strUsers = "users";					// Users element
	private static final String		sm_strGroups = "groups";					// Groups element
	private static final String	  sm_strOperators = "operators";		// Operators element
	private static final String		sm_strPermissions = "permissions";		// Permissions element
	private static final String		sm_strProperties = "properties";		  // Properties element
	private static final String		sm_strPropertyDefns = "propertyDefns";		  // PropertyDefn element
	private static final String		sm_strAnnualAccess = "annualAccess";		// AnnualAccess element
	private static final String		sm_strWeeklyAccess = "weeklyAccess";		// WeeklyAccess element
	private static final String		sm_strOrganizations = "organizations";		// Organization element
	private static final String		sm_strConfiguration = "configurations";		// Configuration element
	private static final String		sm_strTokenTemplates = "tokenTemplates";	  // TokenTemplates element
	private static final String		sm_strTokenHistory = "tokenHistories";	  // Token History element
	private static final String		sm_strField = "field";					// Field Element

	private static final int			STATE_DATABASE = 0;	// Waiting for Database start (database or records)
	private static final int			STATE_SET = 1;			// Waiting for tokens start or database end
	private static final int			STATE_RECORDS = 2;	// Waiting for record start or SET end
 	private static final int			STATE_FIELDS = 4;		// Waiting for field start or record end
	private static final int			STATE_FIELD = 5;		// Field started, waiting for for field end;

	/*************************************************************************/
	/*** STATIC MEMBERS ******************************************************/
	/*************************************************************************/

	// UMI Base for this program
	protected static final CCUmiBase	sm_umiBase = new CCUmiBase("007", "025");

	// CCMessage Ids
	private static final String			CCMSG_ID_IMPORTXML_START_SUMMARY = "001";
	private static final String			CCMSG_ID_IMPORTXML_FINAL_SUMMARY = "002";
	private static final String			CCMSG_ID_IMPORTXML_FAILURE = "003";
	private static final String			CCMSG_ID_TOKEN_PROGRESS = "004";
	private static final String			CCMSG_ID_TOKEN_SUMMARY = "005";
	private static final String			CCMSG_ID_TOKEN_SUMMARY_2 = "006";
	private static final String			CCMSG_ID_TOKEN_FAILURE = "007";
	private static final String			CCMSG_ID_TOKEN_DUP_1 = "008";
	private static final String			CCMSG_ID_TOKEN_DUP_2 = "009";
	private static final String			CCMSG_ID_USER_PROGRESS = "010";
	private static final String			CCMSG_ID_USER_SUMMARY = "011";
	private static final String			CCMSG_ID_USER_SUMMARY_2 = "012";
	private static final String			CCMSG_ID_USER_FAILURE = "013";
	private static final String			CCMSG_ID_USER_DUP_1 = "014";
	private static final String			CCMSG_ID_USER_DUP_2 = "015";
	private static final String			CCMSG_ID_GROUP_PROGRESS = "016";
	private static final String			CCMSG_ID_GROUP_SUMMARY = "017";
	private static final String			CCMSG_ID_GROUP_SUMMARY_2 = "018";
	private static final String			CCMSG_ID_GROUP_FAILURE = "019";
	private static final String			CCMSG_ID_GROUP_DUP_1 = "020";
	private static final String			CCMSG_ID_GROUP_DUP_2 = "021";
  private static final String			CCMSG_ID_OPERATOR_PROGRESS = "022";
	private static final String			CCMSG_ID_OPERATOR_SUMMARY = "023";
	private static final String			CCMSG_ID_OPERATOR_SUMMARY_2 = "024";
	private static final String			CCMSG_ID_OPERATOR_FAILURE = "025";
	private static final String			CCMSG_ID_OPERATOR_DUP_1 = "026";
	private static final String			CCMSG_ID_OPERATOR_DUP_2 = "027";
	private static final String			CCMSG_ID_PERMISSIONS_PROGRESS = "028";
	private static final String			CCMSG_ID_PERMISSIONS_SUMMARY = "029";
	private static final String			CCMSG_ID_PERMISSIONS_SUMMARY_2 = "030";
	private static final String			CCMSG_ID_PERMISSIONS_FAILURE = "031";
	private static final String			CCMSG_ID_PERMISSIONS_DUP_1 = "032";
	private static final String			CCMSG_ID_PERMISSIONS_DUP_2 = "033";
	private static final String			CCMSG_ID_PROPERTY_PROGRESS = "034";
	private static final String			CCMSG_ID_PROPERTY_SUMMARY = "035";
	private static final String			CCMSG_ID_PROPERTY_SUMMARY_2 = "036";
	private static final String			CCMSG_ID_PROPERTY_FAILURE = "037";
	private static final String			CCMSG_ID_PROPERTY_DUP_1 = "038";
	private static final String			CCMSG_ID_PROPERTY_DUP_2 = "039";
	private static final String			CCMSG_ID_PROPERTYDEFN_PROGRESS = "040";
	private static final String			CCMSG_ID_PROPERTYDEFN_SUMMARY = "041";
	private static final String			CCMSG_ID_PROPERTYDEFN_SUMMARY_2 = "042";
	private static final String			CCMSG_ID_PROPERTYDEFN_FAILURE = "043";
	private static final String			CCMSG_ID_PROPERTYDEFN_DUP_1 = "044";
	private static final String			CCMSG_ID_PROPERTYDEFN_DUP_2 = "045";
	private static final String			CCMSG_ID_ANNUALACCESS_PROGRESS = "046";
	private static final String			CCMSG_ID_ANNUALACCESS_SUMMARY = "047";
	private static final String			CCMSG_ID_ANNUALACCESS_SUMMARY_2 = "048";
	private static final String			CCMSG_ID_ANNUALACCESS_FAILURE = "049";
	private static final String			CCMSG_ID_ANNUALACCESS_DUP_1 = "050";
	private static final String			CCMSG_ID_ANNUALACCESS_DUP_2 = "051";
	private static final String			CCMSG_ID_WEEKLYACCESS_PROGRESS = "052";
	private static final String			CCMSG_ID_WEEKLYACCESS_SUMMARY = "053";
	private static final String			CCMSG_ID_WEEKLYACCESS_SUMMARY_2 = "054";
	private static final String			CCMSG_ID_WEEKLYACCESS_FAILURE = "055";
	private static final String			CCMSG_ID_WEEKLYACCESS_DUP_1 = "056";
	private static final String			CCMSG_ID_WEEKLYACCESS_DUP_2 = "057";
	private static final String			CCMSG_ID_ORGANIZATION_PROGRESS = "058";
	private static final String			CCMSG_ID_ORGANIZATION_SUMMARY = "059";
	private static final String			CCMSG_ID_ORGANIZATION_SUMMARY_2 = "060";
	private static final String			CCMSG_ID_ORGANIZATION_FAILURE = "061";
	private static final String			CCMSG_ID_ORGANIZATION_DUP_1 = "062";
	private static final String			CCMSG_ID_ORGANIZATION_DUP_2 = "063";
	private static final String			CCMSG_ID_CONFIGURATION_PROGRESS = "064";
	private static final String			CCMSG_ID_CONFIGURATION_SUMMARY = "065";
	private static final String			CCMSG_ID_CONFIGURATION_SUMMARY_2 = "066";
	private static final String			CCMSG_ID_CONFIGURATION_FAILURE = "067";
	private static final String			CCMSG_ID_CONFIGURATION_DUP_1 = "068";
	private static final String			CCMSG_ID_CONFIGURATION_DUP_2 = "069";
	private static final String			CCMSG_ID_TOKENHISTORY_PROGRESS = "070";
	private static final String			CCMSG_ID_TOKENHISTORY_SUMMARY = "071";
	private static final String			CCMSG_ID_TOKENHISTORY_SUMMARY_2 = "072";
	private static final String			CCMSG_ID_TOKENHISTORY_FAILURE = "073";
	private static final String			CCMSG_ID_TOKENHISTORY_DUP_1 = "074";
	private static final String			CCMSG_ID_TOKENHISTORY_DUP_2 = "075";
  private static final String			CCMSG_ID_TOKENTEMPLATE_PROGRESS = "076";
	private static final String			CCMSG_ID_TOKENTEMPLATE_SUMMARY = "077";
  private static final String			CCMSG_ID_TOKENTEMPLATE_SUMMARY_2 = "078";
	private static final String			CCMSG_ID_TOKENTEMPLATE_FAILURE = "079";
	private static final String			CCMSG_ID_TOKENTEMPLATE_DUP_1 = "080";
	private static final String			CCMSG_ID_TOKENTEMPLATE_DUP_2 = "081";

	/*************************************************************************/
	/*** CONSTRUCTORS ********************************************************/
	/*************************************************************************/
	public UpgradeImportXML(String propertiesFile, String strXMLFileName, String strObjects, String strOrgName) throws
		IOException, SAXException, CCStorageException
	{
		// Assume default objects & orgs if not specified
		if ( strOrgName == null )
		{
			strOrgName = "*";
		}

		// The object list is matched case-insensitively: "T" and "t" both select tokens.
		String strLowercaseObjects = strObjects.toLowerCase();
		if ( strLowercaseObjects == null || strLowercaseObjects.equals("*") )
		{
			// "*" expands to the full default list. Of its letters, only 't' is tested in this
			// class.
			strLowercaseObjects = "tugoprdawncmh";
		}

		m_propertiesFile = propertiesFile;
		m_strXMLFileName = strXMLFileName;
		m_strObjects = strLowercaseObjects;
		m_strOrgName = strOrgName;

		// Initialize state
		m_stOpenElements = new Stack();
		m_stOpenText = new Stack();
		m_nState = STATE_DATABASE;
		m_cdtNow = new CCDate(new Date());

		// Load the properties; defaults are used if the file cannot be read
		Properties propCrypto = new Properties();
		try (FileInputStream in = new FileInputStream(propertiesFile))
		{
			// In this class the properties file supplies only the optional XMLParser class name.
			// If the file is missing or unreadable, the name stays unset and the default reader is
			// used.
			propCrypto.load(in);
		}
		catch ( Exception e ) { ; }
		XMLReader reader = null;

		// Create the reader, using the default parser when none is configured
		String strActiveParser = propCrypto.getProperty("XMLParser", "");
		if ( strActiveParser.equals("") )
		{
			reader = XMLReaderFactory.createXMLReader();
		}
		else
		{
			// The value is the class name of a SAX XMLReader. A class that cannot be loaded makes
			// createXMLReader throw a SAXException out of the constructor.
			reader = XMLReaderFactory.createXMLReader(strActiveParser);
		}

		// Do not resolve external entities
		try
		{
			// With external entities off, the parser does not read files or URLs named inside the
			// document. A parser that does not recognize these features throws a SAXException
			// subclass. That exception is caught below, so the import still runs.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch ( SAXException e )
		{
			// The parser does not support these features.
		}

		// Parse the document
		reader.setContentHandler(this);
		// This object is also the error handler. Warnings and recoverable errors are therefore
		// ignored, and only fatal errors stop the parse.
		reader.setErrorHandler(this);
		reader.setDTDHandler(this);
		// DefaultHandler's resolveEntity returns null, which leaves entity resolution to the
		// parser's default.
		reader.setEntityResolver(this);

		// The file name is turned into a file URL, relative to the working directory unless absolute.
		// The whole import runs inside the constructor. parse returns after endDocument, or throws
		// on the first fatal error or unexpected tag. Records stored before that point stay
		// stored.
		reader.parse(new java.io.File(m_strXMLFileName).toURI().toString());
	}

	/*****************************************************/
	/*** Handler Callback Methods              ***********/
	/*****************************************************/
	/** Receive an object for locating the origin of SAX document events.

	@param locator	An object that can return the location of any SAX document event.
	*/
	public void setDocumentLocator(Locator locator)
	{
		m_locator = locator;
	}

	/** Receive notification of the beginning of a document.
	*/
	public void startDocument() throws SAXException
	{
		CCProgram.getOperationalLog().info(
			new CCUniqueMsgId(sm_umiBase, CCMSG_ID_IMPORTXML_START_SUMMARY),
			"DatabaseMgt ImportXML: Starting import.");
	}

	/** Receive notification of the end of a document.
	*/
	public void endDocument() throws SAXException
	{
		CCProgram.getOperationalLog().info(
			new CCUniqueMsgId(sm_umiBase, CCMSG_ID_IMPORTXML_FINAL_SUMMARY),
			"DatabaseMgt ImportXML: Import complete.");
	}

	/** Receive notification of the start of an element.

	@param strNameSpaceURI	The Namespace URI, or the empty string if the element has no Namespace URI.
	@param strLocalName	The local name (without prefix), or the empty string if Namespace processing is not being performed.
	@param strRawName		The raw XML 1.0 name (with prefix), or the empty string if raw names are not available.
	@param attributes		The attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
	@throws SAXException     Any SAX exception, possibly wrapping another exception.
	*/
	public void startElement(String strNameSpaceURI, String strLocalName, String strRawName, Attributes attributes) throws
        SAXException
    {
			// All three names are kept in fields because the start helpers take no arguments; the
			// helpers compare only the raw name.
			m_strNameSpaceURI = strNameSpaceURI;
			m_strLocalName = strLocalName;
			m_strRawName = strRawName;
			m_attributes = attributes;
			
			switch ( m_nState )
			{
			case STATE_DATABASE:
				startDatabase();
				break;

			case STATE_SET:
				startSets();
				break;

			case STATE_RECORDS:
				startRecord();
				break;

			case STATE_FIELDS:
				startField();
				break;

			default:
				processUnexpected("unknown state", true);
				break;
			}
    }

	/** Receive notification of the end of an element.

	@param strNameSpaceURI	The Namespace URI, or the empty string if the element has no Namespace URI.
	@param strLocalName	The local name (without prefix), or the empty string if Namespace processing is not being performed.
	@param strRawName		The raw XML 1.0 name (with prefix), or the empty string if raw names are not available.
	@throws SAXException     if the element does not match the expected element.
	*/
	public void endElement(String strNameSpaceURI, String strLocalName, String strRawName) throws SAXException
	{
		m_strNameSpaceURI = strNameSpaceURI;
		m_strLocalName = strLocalName;
		m_strRawName = strRawName;

		// STATE_DATABASE has no end case. An end tag can only follow a start tag, and the first
		// accepted start tag leaves that state.
		switch ( m_nState )
		{
		case STATE_SET:
			endDatabase();
			break;

		case STATE_RECORDS:
			endRecords();
			break;

		case STATE_FIELDS:
			endRecord();
			break;

		case STATE_FIELD:
			endField();
			break;

		default:
			processUnexpected("unknown state", true);
			break;
		}
	}

	/** Receive notification of character data.

	@param chars	The characters.
	@param start	The start position in the character array.
	@param length	The number of characters to use from the character array.
	*/
	public void characters(char[] chars, int start, int length) throws SAXException
	{
		// Appends to the entry of the innermost open element instead of pushing a new one, so text
		// split across several callbacks is joined. Example: "ab" followed by "cd" leaves "abcd".
		// Whitespace between fields lands on the record's entry and is dropped when the record
		// ends.
		m_stOpenText.push(m_stOpenText.pop() + String.valueOf(chars, start, length));
	}

	/** Receive notification of a parser warning.

	@param exception	The warning information encapsulated in a SAX parse exception.
	@throws SAXException     any SAX exception, possibly wrapping another exception.
	*/
	public void warning(SAXParseException exception) throws SAXException
	{
		// Warnings are ignored.
	}

	/** Receive notification of a recoverable parser error.

	@param exception	The warning information encapsulated in a SAX parse exception.
	@throws SAXException     any SAX exception, possibly wrapping another exception.
	*/
	public void error(SAXParseException exception) throws SAXException
	{
		// Recoverable errors are ignored.
	}

	/** Report a fatal XML parsing error.

	@param exception	The error information encapsulated in a SAX parse exception.
	@throws SAXException     this exception as this is a fatal error.
	*/
	public  void fatalError(SAXParseException exception) throws SAXException
	{
		// Rethrown so that a malformed document ends the parse instead of continuing.
		throw exception;
	}

	/*****************************************************/
	/*** Private UpgradeImportXML Methods *********/
	/*****************************************************/

	/** Starts the processing of the import XML data.  Called when current
	state is STATE_DATABASE.

	@throws SAXException     if startElement() was not called with the 'database' element.
	@see #processUnexpected
	*/
	private void startDatabase() throws SAXException
	{
		// The root element must be "database". The raw name is compared, so a prefixed root such
		// as "x:database" is rejected.
		if (!m_strRawName.equals(sm_strDatabase))
		{
			processUnexpected(sm_strDatabase, true);
			return;
		}

		// Transition to the next state
		m_nState = STATE_SET;

		// Keep track of opened element
		m_stOpenElements.push(m_strRawName);
		m_stOpenText.push("");
	}

	/** Finalizes the processing of data.  Called when current state is STATE_SET.

	@throws SAXException  if endElement() was not called with the 'database' element.
	@see #processUnexpected
	*/
	private void endDatabase() throws SAXException
	{
		// The || short-circuits, so the element stack is popped only when the end tag is
		// "database".
		if (!m_strRawName.equals(sm_strDatabase) || !m_strRawName.equals((String)m_stOpenElements.pop()))
		{
			processUnexpected(sm_strDatabase, false);
			return;
		}

		// Transition to the next state
		m_nState = STATE_SET;
		// Drops the text entry pushed by startDatabase. After this, the stacks are back to their
		// initial empty state.
		m_stOpenText.pop();
	}

	/** Starts processing different object set data.  Called when current state
  is STATE_SET.

	@throws SAXException  if an unknown object set type was encountered.
	@see #processUnexpected
	*/
	private void startSets() throws SAXException
	{
		if (m_strRawName.equals(sm_strTokens))
		{
			// Only a "tokens" set is accepted; any other set name stops the import. Writing is on
			// only when the object list contains 't'. Without it, token records are parsed and
			// counted but not stored.
			m_writer = new TokenWriter(m_propertiesFile, m_strObjects.indexOf((int) 't') >= 0);
			// The set name is kept for the message produced when a record element does not match.
			m_strRecordType = m_strRawName;
		}
		else
		{
			processUnexpected("object set", true);
			return;
		}

		m_nState = STATE_RECORDS;
		m_stOpenElements.push(m_strRawName);
		m_stOpenText.push("");
	}

	/** Finalizes the import of the object set.  Called when current state
  is STATE_RECORDS.

	@throws SAXException  if the end element is not the proper object set end.
	@see #processUnexpected
	*/
	private void endRecords() throws SAXException
	{
		// The writer is closed before the tag check. Its connection is released and its summary
		// logged even when the end tag does not match.
		m_writer.close();

		// The element stack is popped before the comparison, so the expected name is the set that
		// was opened, e.g. "tokens".
		String strName = (String) m_stOpenElements.pop();
		if (!m_strRawName.equals(strName))
		{
			processUnexpected(strName, false);
			return;
		}
		m_nState = STATE_SET;
		m_stOpenText.pop();
	}

	/** Starts the processing of data for a given object record.  Called
	when current state is STATE_RECORDS.

	@throws SAXException  if the start element does not match the given record type.
	@see #processUnexpected
	*/
	private void startRecord() throws SAXException
	{
		// Each record element must carry the writer's record type, e.g. "TokenRecord" inside
		// "tokens".
		if (!m_strRawName.equals(m_writer.getRecordType()))
		{
			processUnexpected(m_strRecordType, true);
			return;
		}

		// start() creates a fresh record object, so fields from the previous record never carry
		// over.
		m_writer.start();

		m_nState = STATE_FIELDS;
		m_stOpenElements.push(m_strRawName);
		m_stOpenText.push("");
	}

	/** Finalizes the processing of an object record.  Called when current
	state is STATE_FIELDS.

	@throws SAXException  if the end element does not match the given object record type.
	@see #processUnexpected
	*/
	private void endRecord() throws SAXException
	{
		// Popped before the check. The message therefore names the record that was open, whatever
		// the end tag was.
		String strName = (String) m_stOpenElements.pop();
		if (!m_strRawName.equals(m_writer.getRecordType()) || !m_strRawName.equals(strName) )
		{
			processUnexpected(strName, false);
			return;
		}

		// Discards the whitespace collected between fields of this record.
		m_stOpenText.pop();

		// record complete
		try
		{
			// Nothing is stored when the writer's import flag is off. The record is still counted.
			m_writer.end();
		}
		catch (CCException ce)
		{
			// A record the writer rejects is logged with the current line and skipped, and parsing
			// continues with the next record. The message says "token" for every record type.
			CCException.logException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_IMPORTXML_FAILURE), "Failed to create token at line " + m_locator.getLineNumber() + " in file '" + m_strXMLFileName + "'.", ce);
		}

		// Back to waiting for the next record or the end of the set. This is also the case when
		// end() failed.
		m_nState = STATE_RECORDS;
	}

	/** Starts the processing of a given object record field.  Called when
		current state is STATE_FIELDS.

	@throws SAXException  if a start TAG that is not a field is encountered.
	@see #processUnexpected
	*/
	private void startField() throws SAXException
	{
		if (!m_strRawName.equals(sm_strField))
		{
			processUnexpected(sm_strField, true);
			return;
		}

		m_stOpenElements.push(m_strRawName);
		m_stOpenText.push("");
		// The name is held until endField passes it to the writer. A field without a name
		// attribute leaves null here.
		m_strFieldName = m_attributes.getValue("name");

		// Transition to the next state
		m_nState = STATE_FIELD;
	}

	/** Finalizes the processing of a given object record field.  Called when
		current state is STATE_FIELD.

	@throws SAXException  if the end element is not the field end element.
	@see #processUnexpected
	*/
	private void endField() throws SAXException
	{
		// Pop the field's collected text first. It is the value handed to setField below.
		String strData = (String) m_stOpenText.pop();
		if (!m_strRawName.equals(sm_strField) || !m_strRawName.equals((String)m_stOpenElements.pop()))
		{
			processUnexpected(sm_strField, false);
			return;
		}

		// Transition to the next state
		m_nState = STATE_FIELDS;

		// Set field.
		try
		{
			// Any failure in setField, including an unknown field name, is wrapped with the line
			// number and ends the whole parse. A record rejected in end() is treated differently:
			// endRecord logs it and goes on.
			m_writer.setField(m_strFieldName, strData);
		}
		catch ( Exception e )
		{
			throw new SAXException("Error at line " + m_locator.getLineNumber() + " in file '" + m_strXMLFileName + "'.", e);
		}
	}

	/** Generates a SAX exception when the content hander receives a different
	start or end element than the one expected.

	@param strExpected	the expected start or end element.
	@param flag					true for a start element, false for an end element.
	@throws SAXException	any SAX exception, possibly wrapping another exception.
	 */
	private void processUnexpected(String strExpected, boolean flag) throws SAXException
    {
		// throw SAX exception and terminate
		throw new SAXException("DatabaseMgt ImportXML: " +
					(flag ? "Start" : "End") +
					" element '" + m_strRawName + "' does not match expected element '" +
					strExpected + "' at line " + m_locator.getLineNumber() +	"; terminating import.");
    }

	/*****************************************************/
	/*** Static TokenWriter Class               *****/
	/*****************************************************/
	/** This TokenWriter class is responsible for handling the creation of
  token records using the CCTable and TokenStorageApi classes.

	@see com.drarinor.cryptoadmin.appserver.storageapi.CCTable
	@see com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi
	*/
	static class TokenWriter implements XMLWriterAPI
	{
		/**
		 * Writes token records. Fields of each TokenRecord are collected into m_tokenDef between
		 * start() and end(), and the counters feed the summary logged by close().
		 */
		private TokenStorageApi m_tokenApi;
		private CCTable m_table;
		private TokenDef m_tokenDef;
		private boolean	m_bImport;
		private int m_nCount;
		private int m_nImported;
		private int m_nIdentical;

		private static final String sm_strRecordType = "TokenRecord";

		public TokenWriter(String propertiesFileName, boolean bImport) throws SAXException
		{
			try
			{
				// A storage failure becomes a SAXException and ends the parse before any record of
				// the set is read. This writer passes the properties file name itself, unlike the
				// other writers, which pass a per-type property.
				m_tokenApi = (TokenStorageApi) com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory.getStorageApi(13, propertiesFileName);

				// Get table constants
				m_table = CCTokenTables.getInstance();
				// Are we importing the objects into the database.
				m_bImport = bImport;
				m_nCount = 0;
				m_nImported = 0;
				m_nIdentical = 0;
			}
			catch ( CCStorageException cse )
			{
				throw new SAXException(cse.getMessage());
			}
		}

		/** {@inheritDoc}
		*/
		public void close()
		{
			// Called once, at the end of the set. Example: 250 records, 230 new and 20 already
			// present, logs "Imported 230 of 250 tokens" and a second line for the 20.
			m_tokenApi.closeConnection();

			CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_SUMMARY), "DatabaseMgt ImportXML: Imported " + m_nImported + " of " + m_nCount + " tokens from XML file.");
			if (m_nIdentical > 0)
			{
			  CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_SUMMARY_2), "DatabaseMgt ImportXML: " + m_nIdentical + " tokens were essentially identical and were ignored.");
			}
		}

		/** {@inheritDoc}
		*/
		public String getRecordType()
		{
			return sm_strRecordType;
		}

		/** Starts the processing token entries.
		*/
		public void start()
		{
			// Tested before the increment. The message appears when record 101 starts and reads
			// "100 tokens processed", then again at 201, and so on. A set of exactly 100 records
			// logs no progress line.
			if (m_nCount % 100 == 0 && m_nCount != 0)
			{
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_PROGRESS), m_nCount + " tokens processed.");
			}
			m_nCount++;

			// Create a new Token object
			m_tokenDef = new TokenDef(new TokenInfo(), new TokenSrvX());
		}

		/** {@inheritDoc}
		*/
		public void end() throws CCException
		{
			// With writing off, records are still parsed, field names checked and records counted.
			// The summary then reads "Imported 0 of N".
			if (!m_bImport)
			{
				return;
			}

			// Check for duplicate tokens.
			if (m_tokenApi.exists(m_tokenDef, false))
			{
				// Every token that exists() reports with false is counted as identical and not
				// written. Tokens get no isComplete() check and no second existence check, unlike
				// the other writers.
				m_nIdentical++;
			}
			else
			{
				// Call the method to create the new token object
				m_tokenApi.importXMLToken(m_tokenDef);
				// Counted only after importXMLToken returns. If it throws, endRecord logs the
				// failure and the counter is unchanged.
				m_nImported++;

			}
        }

		/** {@inheritDoc}
		*/
		public void setField(String strFieldName, String strFieldValue) throws CCException, SAXException, SQLException
		{
			// Find the index of the field.
			Integer iIndex = (Integer) m_table.getHashtable().get(strFieldName);
			// The field name must be a key of the table's field map. The mapped index tells
			// setXMLField which member of m_tokenDef to fill.
			if (iIndex != null)
			{
				int nIndex = iIndex.intValue();

				// Set the field.
				m_table.setXMLField(nIndex, strFieldValue, m_tokenDef);
			}
			else
			{
				// Thrown as SAXException so that endField adds the line number and the parse ends.
				throw new SAXException("Unknown element name, '" + strFieldName + "', in token fields.");
			}
		}

	}
  	/*****************************************************/
/*** Static UserWriter Class               ***********/
/*****************************************************/
/** This UserWriter class is responsible for handling the creation of
    users using the CCTable and UserStorageApi classes.

@see com.drarinor.cryptoadmin.appserver.storageapi.CCTable
@see com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi
*/
static class UserWriter implements XMLWriterAPI
{
  /**
   * Writes user records. end() sorts each complete record into one of three outcomes: already
   * stored with matching values (counted, skipped), present with different values (logged,
   * skipped), or new (created).
   */
  private UserStorageApi m_userApi;
private CCTable m_table;
private UserInfo m_userInfo;
private boolean	m_bImport;
private int m_nCount;
private int m_nImported;
private int m_nIdentical;

private static final String sm_strRecordType = "UserRecord";

public UserWriter(Properties props, boolean bImport) throws SAXException
{
try
{
// The connection name comes from the "User" property, or is empty when the key is absent.
m_userApi = (UserStorageApi) com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory.getStorageApi(16, props.getProperty("User", ""));

// Get table constants
m_table = CCUserTables.getInstance();
// Are we importing the objects into the database.
m_bImport = bImport;
// Counters start at zero for each writer instance, so each set's summary covers only that set.
m_nCount = 0;
m_nImported = 0;
m_nIdentical = 0;
}
catch ( CCStorageException cse )
{
throw new SAXException(cse.getMessage());
}
}

/** {@inheritDoc}
*/
public void close()
{
m_userApi.closeConnection();

CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_USER_SUMMARY), "DatabaseMgt ImportXML: Imported " + m_nImported + " of " + m_nCount + " users from XML file.");
if (m_nIdentical > 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_USER_SUMMARY_2), "DatabaseMgt ImportXML: " + m_nIdentical + " users were essentially identical and were ignored.");
}
}

/** {@inheritDoc}
*/
public String getRecordType()
{
return sm_strRecordType;
}

/** Starts the processing user entries.
*/
public void start()
{
// Progress line for every 100 records, logged as the next record starts.
if (m_nCount % 100 == 0 && m_nCount != 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_USER_PROGRESS), m_nCount + " users processed.");
}
m_nCount++;

// Create a new User object
m_userInfo = new UserInfo();
}

/** {@inheritDoc}
*/
public void end() throws CCException
{
// Counting-only mode: the record is parsed but neither checked nor stored.
if (!m_bImport)
{
return;
}

// An incomplete record throws. endRecord logs it and the parse continues with the next record.
if ( m_userInfo.isComplete() )
{
// The check with true decides "identical". Only when it fails is the check with false made, and a
// hit there is treated as "present with different values".
if ( m_userApi.exists(m_userInfo, true) )
{
m_nIdentical++;
}
else
{
if ( m_userApi.exists(m_userInfo, false) )
{
// Pre-defined users and ordinary users get different message ids so the log can tell them apart.
// Neither kind is overwritten.
if ( m_table.isPreDefined(m_userInfo) )
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_USER_DUP_1), "DatabaseMgt ImportXML: Pre-defined User record " + m_userInfo.getUserName() + " is present with different values; not imported.");
}
else
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_USER_DUP_2), "DatabaseMgt ImportXML: User record " + m_userInfo.getUserName() + " is present with different values; not imported.");
}
}
else
{
// Call the method to create the new User object
m_userApi.createUser(m_userInfo);
// Counted only after createUser returns.
m_nImported++;
}
}
}
else
{
throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_USER_FAILURE), "User record is incomplete.");
}
}

/** {@inheritDoc}
*/
public void setField(String strFieldName, String strFieldValue) throws CCException, SAXException, SQLException
{
// Find the index of the field.
Integer iIndex = (Integer) m_table.getHashtable().get(strFieldName);
// An unknown field name throws and ends the whole import, not just this record.
if (iIndex != null)
{
int nIndex = iIndex.intValue();

// Set the field.
m_table.setXMLField(nIndex, strFieldValue, m_userInfo);
}
else
{
  throw new SAXException("Unknown element name, '" + strFieldName + "', in user fields.");
}
}
}
/*****************************************************/
/*** Static GroupWriter Class               ***********/
/*****************************************************/
/** This GroupWriter class is responsible for handling the creation of
    groups using the CCTable and ContainerStorageApi classes.

@see com.drarinor.cryptoadmin.appserver.storageapi.CCTable
@see com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi
*/
static class GroupWriter implements XMLWriterAPI
{
  /**
   * Writes group records as directory entries through the container API instead of a per-type
   * create call.
   */
  private ContainerStorageApi m_containerApi;
private CCTable m_table;
private CCOID m_oid;
private GroupInfo m_groupInfo;
private boolean	m_bImport;
private int m_nCount;
private int m_nImported;
private int m_nIdentical;

private static final String sm_strRecordType = "GroupRecord";

public GroupWriter(Properties props, boolean bImport) throws SAXException
{
try
{
m_containerApi = (ContainerStorageApi) com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory.getStorageApi(18, props.getProperty("Group", ""));

// Get table constants
m_table = CCGroupTables.getInstance();
// The OID is looked up once from the group table's name and reused for every entry created.
m_oid = StandardOIDs.getObjectOIDByName(m_table.getTableFields().getTableName());
// Are we importing the objects into the database.
m_bImport = bImport;
m_nCount = 0;
m_nImported = 0;
m_nIdentical = 0;
// Table preparation is done only when records will be written.
if (m_bImport)
{
m_table.prepareForCreate();
}
}
catch ( CCStorageException cse )
{
throw new SAXException(cse.getMessage());
}
}

/** {@inheritDoc}
*/
public void close()
{
m_containerApi.closeConnection();

CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GROUP_SUMMARY), "DatabaseMgt ImportXML: Imported " + m_nImported + " of " + m_nCount + " groups from XML file.");
if (m_nIdentical > 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GROUP_SUMMARY_2), "DatabaseMgt ImportXML: " + m_nIdentical + " groups were essentially identical and were ignored.");
}
}

/** {@inheritDoc}
*/
public String getRecordType()
{
return sm_strRecordType;
}

/** Starts the processing group entries.
*/
public void start()
{
if (m_nCount % 100 == 0 && m_nCount != 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GROUP_PROGRESS), m_nCount + " groups processed.");
}
m_nCount++;

// Create a new Group object
m_groupInfo = new GroupInfo();
}

/** {@inheritDoc}
*/
public void end() throws CCException
{
if (!m_bImport)
{
return;
}

if ( m_groupInfo.isComplete() )
{
// Same three-way outcome as UserWriter: identical, present with different values, or new.
if ( m_containerApi.exists(m_groupInfo, true) )
{
m_nIdentical++;
}
else
{
if ( m_containerApi.exists(m_groupInfo, false) )
{
if ( m_table.isPreDefined(m_groupInfo) )
{
// Groups are named in the log as parent/relative.
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GROUP_DUP_1), "DatabaseMgt ImportXML: Pre-defined Group record " + m_groupInfo.getParentName() + "/" + m_groupInfo.getRelativeName() + " is present with different values; not imported.");
}
else
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GROUP_DUP_2), "DatabaseMgt ImportXML: Group record " + m_groupInfo.getParentName() + "/" + m_groupInfo.getRelativeName() + " is present with different values; not imported.");
}
}
else
{
// Call the method to create the new Group object
JNDISummary jndiSummary = new JNDISummary(m_groupInfo);
// The new entry is built under the DN made from the group's parent name, with the table OID, the
// group's server attributes and a summary of the group.
CCDN containerDN = m_containerApi.makeDN(m_groupInfo.getParentName());
JNDIEntry jndiEntry = new JNDIEntry(containerDN,
                                    m_oid.getNumericOid(),
                                    ServerAttributeSet.getAttributes(m_groupInfo),
                                    m_groupInfo,
                                    jndiSummary);

m_containerApi.createEntry(jndiEntry);
// Counted only after createEntry returns.
m_nImported++;
}
}
}
else
{
  throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GROUP_FAILURE), "Group record is incomplete.");
}
}

/** {@inheritDoc}
*/
public void setField(String strFieldName, String strFieldValue) throws CCException, SAXException, SQLException
{
// Find the index of the field.
Integer iIndex = (Integer) m_table.getHashtable().get(strFieldName);
if (iIndex != null)
{
int nIndex = iIndex.intValue();

// Set the field.
m_table.setXMLField(nIndex, strFieldValue, m_groupInfo);
}
else
{
// An unknown field name ends the whole import.
throw new SAXException("Unknown element name, '" + strFieldName + "', in group fields.");
}
}
}
  	/*****************************************************/
/*** Static OperatorWriter Class               ***********/
/*****************************************************/
/** This OperatorWriter class is responsible for handling the creation of operators
    using the CCTable and OperatorStorageApi classes.

@see com.drarinor.cryptoadmin.appserver.storageapi.CCTable
@see com.drarinor.cryptoadmin.appserver.storageapi.OperatorStorageApi
*/
static class OperatorWriter implements XMLWriterAPI
{
  /**
   * Writes operator records with the same three-way outcome as UserWriter.
   */
  private OperatorStorageApi m_operatorApi;
private CCTable m_table;
private OperatorInfo m_operatorInfo;
private boolean	m_bImport;
private int m_nCount;
private int m_nImported;
private int m_nIdentical;

private static final String sm_strRecordType = "OperatorRecord";

public OperatorWriter(Properties props, boolean bImport) throws SAXException
{
try
{
// The connection name comes from the "Operator" property, or is empty when absent.
m_operatorApi = (OperatorStorageApi) com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory.getStorageApi(6, props.getProperty("Operator", ""));

// Get table constants
m_table = CCOperatorTables.getInstance();
// Are we importing the objects into the database.
m_bImport = bImport;
m_nCount = 0;
m_nImported = 0;
m_nIdentical = 0;
// Skipped in counting-only mode.
if (m_bImport)
{
m_table.prepareForCreate();
}
}
catch ( CCStorageException cse )
{
throw new SAXException(cse.getMessage());
}
}

/** {@inheritDoc}
*/
public void close()
{
m_operatorApi.closeConnection();

CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OPERATOR_SUMMARY), "DatabaseMgt ImportXML: Imported " + m_nImported + " of " + m_nCount + " operators from XML file.");
if (m_nIdentical > 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OPERATOR_SUMMARY_2), "DatabaseMgt ImportXML: " + m_nIdentical + " operators were essentially identical and were ignored.");
}
}

/** {@inheritDoc}
*/
public String getRecordType()
{
return sm_strRecordType;
}

/** Starts the processing operator entries.
*/
public void start()
{
if (m_nCount % 100 == 0 && m_nCount != 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OPERATOR_PROGRESS), m_nCount + " operators processed.");
}
m_nCount++;

// Create a new Operator object
m_operatorInfo = new OperatorInfo();
}

/** {@inheritDoc}
*/
public void end() throws CCException
{
if (!m_bImport)
{
return;
}

// An incomplete operator throws. endRecord logs it and skips it.
if ( m_operatorInfo.isComplete() )
{
if ( m_operatorApi.exists(m_operatorInfo, true) )
{
m_nIdentical++;
}
else
{
if ( m_operatorApi.exists(m_operatorInfo, false) )
{
// Existing operators with different values are never overwritten; only the message id differs for
// pre-defined ones.
if ( m_table.isPreDefined(m_operatorInfo) )
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OPERATOR_DUP_1), "DatabaseMgt ImportXML: Pre-defined Operator record " + m_operatorInfo.getOperatorName() + " is present with different values; not imported.");
}
else
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OPERATOR_DUP_2), "DatabaseMgt ImportXML: Operator record " + m_operatorInfo.getOperatorName() + " is present with different values; not imported.");
}
}
else
{
// Call the method to create the new Operator object
m_operatorApi.createOperator(m_operatorInfo);
m_nImported++;
}
}
}
else
{
  throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OPERATOR_FAILURE), "Operator record is incomplete.");
}
}

/** {@inheritDoc}
*/
public void setField(String strFieldName, String strFieldValue) throws CCException, SAXException, SQLException
{
// Find the index of the field.
Integer iIndex = (Integer) m_table.getHashtable().get(strFieldName);
if (iIndex != null)
{
int nIndex = iIndex.intValue();

// Set the field.
m_table.setXMLField(nIndex, strFieldValue, m_operatorInfo);
}
else
{
throw new SAXException("Unknown element name, '" + strFieldName + "', in operator fields.");
}
}
}
  	/*****************************************************/
/*** Static PermissionsWriter Class               ***********/
/*****************************************************/
/** This PermissionsWriter class is responsible for handling the creation of permissions
    using the CCTable and PermissionsStorageApi classes.

@see com.drarinor.cryptoadmin.appserver.storageapi.CCTable
@see com.drarinor.cryptoadmin.appserver.storageapi.PermissionsStorageApi
*/
static class PermissionsWriter implements XMLWriterAPI
{
  /**
   * Writes permissions records with the same three-way outcome as UserWriter.
   */
  private PermissionsStorageApi m_permissionsApi;
private CCTable m_table;
private PermissionsInfo m_permissionsInfo;
private boolean	m_bImport;
private int m_nCount;
private int m_nImported;
private int m_nIdentical;

private static final String sm_strRecordType = "PermissionsRecord";

public PermissionsWriter(Properties props, boolean bImport) throws SAXException
{
try
{
// The connection name comes from the "Permissions" property.
m_permissionsApi = (PermissionsStorageApi) com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory.getStorageApi(9, props.getProperty("Permissions", ""));

// Get table constants
m_table = CCPermissionsTables.getInstance();
// Are we importing the objects into the database.
m_bImport = bImport;
m_nCount = 0;
m_nImported = 0;
m_nIdentical = 0;
if (m_bImport)
{
m_table.prepareForCreate();
}
}
catch ( CCStorageException cse )
{
throw new SAXException(cse.getMessage());
}
}

/** {@inheritDoc}
*/
public void close()
{
m_permissionsApi.closeConnection();

CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PERMISSIONS_SUMMARY), "DatabaseMgt ImportXML: Imported " + m_nImported + " of " + m_nCount + " permissions from XML file.");
if (m_nIdentical > 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PERMISSIONS_SUMMARY_2), "DatabaseMgt ImportXML: " + m_nIdentical + " permissions were essentially identical and were ignored.");
}
}

/** {@inheritDoc}
*/
public String getRecordType()
{
return sm_strRecordType;
}

/** Starts the processing permissions entries.
*/
public void start()
{
if (m_nCount % 100 == 0 && m_nCount != 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PERMISSIONS_PROGRESS), m_nCount + " permissions processed.");
}
m_nCount++;

// Create a new Permissions object
m_permissionsInfo = new PermissionsInfo();
}

/** {@inheritDoc}
*/
public void end() throws CCException
{
if (!m_bImport)
{
return;
}

// An incomplete record throws. endRecord logs it and skips it.
if ( m_permissionsInfo.isComplete() )
{
if ( m_permissionsApi.exists(m_permissionsInfo, true) )
{
m_nIdentical++;
}
else
{
if ( m_permissionsApi.exists(m_permissionsInfo, false) )
{
// Differing existing records are kept as they are; only the log message differs for pre-defined
// ones.
if ( m_table.isPreDefined(m_permissionsInfo) )
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PERMISSIONS_DUP_1), "DatabaseMgt ImportXML: Pre-defined Permissions record " + m_permissionsInfo.getPermissionsName() + " is present with different values; not imported.");
}
else
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PERMISSIONS_DUP_2), "DatabaseMgt ImportXML: Permissions record " + m_permissionsInfo.getPermissionsName() + " is present with different values; not imported.");
}
}
else
{
// Call the method to create the new Permissions object
m_permissionsApi.create(m_permissionsInfo);
m_nImported++;
}
}
}
else
{
  throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PERMISSIONS_FAILURE), "Permissions record is incomplete.");
}
}

/** {@inheritDoc}
*/
public void setField(String strFieldName, String strFieldValue) throws CCException, SAXException, SQLException
{
// Find the index of the field.
Integer iIndex = (Integer) m_table.getHashtable().get(strFieldName);
if (iIndex != null)
{
int nIndex = iIndex.intValue();

// Set the field.
m_table.setXMLField(nIndex, strFieldValue, m_permissionsInfo);
}
else
{
throw new SAXException("Unknown element name, '" + strFieldName + "', in permissions fields.");
}
}
}
/*****************************************************/
/*** Static PropertyWriter Class               ***********/
/*****************************************************/
/** This PropertyWriter class is responsible for handling the creation of Property
    using the CCTable and PropertyStorageApi classes.

@see com.drarinor.cryptoadmin.appserver.storageapi.CCTable
@see com.drarinor.cryptoadmin.appserver.storageapi.PropertyStorageApi
*/
static class PropertyWriter implements XMLWriterAPI
{
  /**
   * Writes property records with the same three-way outcome as UserWriter.
   */
  private PropertyStorageApi m_propertyApi;
private CCTable m_table;
private PropertyInfo m_propertyInfo;
private boolean	m_bImport;
private int m_nCount;
private int m_nImported;
private int m_nIdentical;

private static final String sm_strRecordType = "PropertyRecord";

public PropertyWriter(Properties props, boolean bImport) throws SAXException
{
try
{
// The connection name comes from the "Property" property.
m_propertyApi = (PropertyStorageApi) com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory.getStorageApi(10, props.getProperty("Property", ""));

// Get table constants
m_table = CCPropertyTables.getInstance();
// Are we importing the objects into the database.
m_bImport = bImport;
m_nCount = 0;
m_nImported = 0;
m_nIdentical = 0;
if (m_bImport)
{
m_table.prepareForCreate();
}
}
catch ( CCStorageException cse )
{
throw new SAXException(cse.getMessage());
}
}

/** {@inheritDoc}
*/
public void close()
{
m_propertyApi.closeConnection();

CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTY_SUMMARY), "DatabaseMgt ImportXML: Imported " + m_nImported + " of " + m_nCount + " properties from XML file.");
if (m_nIdentical > 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTY_SUMMARY_2), "DatabaseMgt ImportXML: " + m_nIdentical + " properties were essentially identical and were ignored.");
}
}

/** {@inheritDoc}
*/
public String getRecordType()
{
return sm_strRecordType;
}

/** Starts the processing property entries.
*/
public void start()
{
if (m_nCount % 100 == 0 && m_nCount != 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTY_PROGRESS), m_nCount + " properties processed.");
}
m_nCount++;

// Create a new Property object
m_propertyInfo = new PropertyInfo();
}

/** {@inheritDoc}
*/
public void end() throws CCException
{
if (!m_bImport)
{
return;
}

// An incomplete record throws. endRecord logs it and skips it.
if ( m_propertyInfo.isComplete() )
{
if ( m_propertyApi.exists(m_propertyInfo, true) )
{
m_nIdentical++;
}
else
{
if ( m_propertyApi.exists(m_propertyInfo, false) )
{
if ( m_table.isPreDefined(m_propertyInfo) )
{
// Property records are named in the log as id.vendor.vendorId.
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTY_DUP_1), "DatabaseMgt ImportXML: Pre-defined Property record " + m_propertyInfo.getPropertyId() + "." + m_propertyInfo.getVendor() + "." + m_propertyInfo.getVendorId() + " is present with different values; not imported.");
}
else
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTY_DUP_2), "DatabaseMgt ImportXML: Property record " + m_propertyInfo.getPropertyId() + "." + m_propertyInfo.getVendor() + "." + m_propertyInfo.getVendorId() + " is present with different values; not imported.");
}
}
else
{
// Call the method to create the new Property object
m_propertyApi.create(m_propertyInfo);
m_nImported++;
}
}
}
else
{
  throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTY_FAILURE), "Property record is incomplete.");
}
}

/** {@inheritDoc}
*/
public void setField(String strFieldName, String strFieldValue) throws CCException, SAXException, SQLException
{
// Find the index of the field.
Integer iIndex = (Integer) m_table.getHashtable().get(strFieldName);
if (iIndex != null)
{
int nIndex = iIndex.intValue();

// Set the field.
m_table.setXMLField(nIndex, strFieldValue, m_propertyInfo);
}
else
{
throw new SAXException("Unknown element name, '" + strFieldName + "', in property fields.");
}
}
}
/*****************************************************/
/*** Static PropertyDefnWriter Class    *************/
/*****************************************************/
/** This PropertyDefnWriter class is responsible for handling the creation of PropertyDefn
    using the CCTable and PropertyDefnStorageApi classes.

@see com.drarinor.cryptoadmin.appserver.storageapi.CCTable
@see com.drarinor.cryptoadmin.appserver.storageapi.PropertyDefnStorageApi
*/
static class PropertyDefnWriter implements XMLWriterAPI
{
  /**
   * Writes property definition records with the same three-way outcome as UserWriter.
   */
  private PropertyDefnStorageApi m_propertyDefnApi;
private CCTable m_table;
private PropertyDefnInfo m_propertyDefnInfo;
private boolean	m_bImport;
private int m_nCount;
private int m_nImported;
private int m_nIdentical;

private static final String sm_strRecordType = "PropertyDefnRecord";

public PropertyDefnWriter(Properties props, boolean bImport) throws SAXException
{
try
{
// The connection name comes from the "PropertyDefn" property.
m_propertyDefnApi = (PropertyDefnStorageApi) com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory.getStorageApi(11, props.getProperty("PropertyDefn", ""));

// Get table constants
m_table = CCPropertyDefnTables.getInstance();
// Are we importing the objects into the database.
m_bImport = bImport;
m_nCount = 0;
m_nImported = 0;
m_nIdentical = 0;
if (m_bImport)
{
m_table.prepareForCreate();
}
}
catch ( CCStorageException cse )
{
throw new SAXException(cse.getMessage());
}
}

/** {@inheritDoc}
*/
public void close()
{
m_propertyDefnApi.closeConnection();

CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTYDEFN_SUMMARY), "DatabaseMgt ImportXML: Imported " + m_nImported + " of " + m_nCount + " propertyDefns from XML file.");
if (m_nIdentical > 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTYDEFN_SUMMARY_2), "DatabaseMgt ImportXML: " + m_nIdentical + " propertyDefns were essentially identical and were ignored.");
}
}

/** {@inheritDoc}
*/
public String getRecordType()
{
return sm_strRecordType;
}

/** Starts the processing property definition entries.
*/
public void start()
{
if (m_nCount % 100 == 0 && m_nCount != 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTYDEFN_PROGRESS), m_nCount + " propertyDefns processed.");
}
m_nCount++;

// Create a new PropertyDefn object
m_propertyDefnInfo = new PropertyDefnInfo();
}

/** {@inheritDoc}
*/
public void end() throws CCException
{
if (!m_bImport)
{
return;
}

// An incomplete record throws. endRecord logs it and skips it.
if ( m_propertyDefnInfo.isComplete() )
{
if ( m_propertyDefnApi.exists(m_propertyDefnInfo, true) )
{
m_nIdentical++;
}
else
{
if ( m_propertyDefnApi.exists(m_propertyDefnInfo, false) )
{
if ( m_table.isPreDefined(m_propertyDefnInfo) )
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTYDEFN_DUP_1), "DatabaseMgt ImportXML: Pre-defined PropertyDefn record " + m_propertyDefnInfo.getPropertyName() + " is present with different values; not imported.");
}
else
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTYDEFN_DUP_2), "DatabaseMgt ImportXML: PropertyDefn record " + m_propertyDefnInfo.getPropertyName() + " is present with different values; not imported.");
}
}
else
{
// Call the method to create the new PropertyDefn object
m_propertyDefnApi.create(m_propertyDefnInfo);
m_nImported++;
}
}
}
else
{
  throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTYDEFN_FAILURE), "PropertyDefn record is incomplete.");
}
}

/** {@inheritDoc}
*/
public void setField(String strFieldName, String strFieldValue) throws CCException, SAXException, SQLException
{
// Find the index of the field.
Integer iIndex = (Integer) m_table.getHashtable().get(strFieldName);
if (iIndex != null)
{
int nIndex = iIndex.intValue();

// Set the field.
m_table.setXMLField(nIndex, strFieldValue, m_propertyDefnInfo);
}
else
{
throw new SAXException("Unknown element name, '" + strFieldName + "', in propertyDefn fields.");
}
}
}
	/*****************************************************/
/*** Static AnnualAccessWriter Class       ***********/
/*****************************************************/
/** This AnnualAccessWriter class is responsible for handling the creation of
    annualAccess records using the CCTable and AnnualAccessStorageApi classes.

@see com.drarinor.cryptoadmin.appserver.storageapi.CCTable
@see com.drarinor.cryptoadmin.appserver.storageapi.AnnualAccessStorageApi
*/
static class AnnualAccessWriter implements XMLWriterAPI
{
  /**
   * Writes annual access records with the same three-way outcome as UserWriter.
   */
  private AnnualAccessStorageApi m_annualAccessApi;
private CCTable m_table;
private AnnualAccessInfo m_annualAccessInfo;
private boolean	m_bImport;
private int m_nCount;
private int m_nImported;
private int m_nIdentical;

private static final String sm_strRecordType = "AnnualAccessRecord";

public AnnualAccessWriter(Properties props, boolean bImport) throws SAXException
{
try
{
// The connection name comes from the "AnnualAccess" property.
m_annualAccessApi = (AnnualAccessStorageApi) com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory.getStorageApi(1, props.getProperty("AnnualAccess", ""));

// Get table constants
m_table = CCAnnualAccessTables.getInstance();
// Are we importing the objects into the database.
m_bImport = bImport;
m_nCount = 0;
m_nImported = 0;
m_nIdentical = 0;
if (m_bImport)
{
m_table.prepareForCreate();
}
}
catch ( CCStorageException cse )
{
throw new SAXException(cse.getMessage());
}
}

/** {@inheritDoc}
*/
public void close()
{
m_annualAccessApi.closeConnection();

CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ANNUALACCESS_SUMMARY), "DatabaseMgt ImportXML: Imported " + m_nImported + " of " + m_nCount + " AnnualAccess records from XML file.");
if (m_nIdentical > 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ANNUALACCESS_SUMMARY_2), "DatabaseMgt ImportXML: " + m_nIdentical + " AnnualAccess records were essentially identical and were ignored.");
}
}

/** {@inheritDoc}
*/
public String getRecordType()
{
return sm_strRecordType;
}

/** Starts the processing annual access entries.
*/
public void start()
{
if (m_nCount % 100 == 0 && m_nCount != 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ANNUALACCESS_PROGRESS), m_nCount + " AnnualAccess processed.");
}
m_nCount++;

// Create a new AnnualAccess object
m_annualAccessInfo = new AnnualAccessInfo();
}

/** {@inheritDoc}
*/
public void end() throws CCException
{
if (!m_bImport)
{
return;
}

// An incomplete record throws. endRecord logs it and skips it.
if ( m_annualAccessInfo.isComplete() )
{
if ( m_annualAccessApi.exists(m_annualAccessInfo, true) )
{
m_nIdentical++;
}
else
{
if ( m_annualAccessApi.exists(m_annualAccessInfo, false) )
{
if ( m_table.isPreDefined(m_annualAccessInfo) )
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ANNUALACCESS_DUP_1), "DatabaseMgt ImportXML: Pre-defined AnnualAccess record " + m_annualAccessInfo.getRecordName() + " is present with different values; not imported.");
}
else
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ANNUALACCESS_DUP_2), "DatabaseMgt ImportXML: AnnualAccess record " + m_annualAccessInfo.getRecordName() + " is present with different values; not imported.");
}
}
else
{
// Call the method to create the new AnnualAccess object
m_annualAccessApi.create(m_annualAccessInfo);
m_nImported++;
}
}
}
else
{
  throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ANNUALACCESS_FAILURE), "AnnualAccess record is incomplete.");
}
}

/** {@inheritDoc}
*/
public void setField(String strFieldName, String strFieldValue) throws CCException, SAXException, SQLException
{
// Find the index of the field.
Integer iIndex = (Integer) m_table.getHashtable().get(strFieldName);
if (iIndex != null)
{
int nIndex = iIndex.intValue();

// Set the field.
m_table.setXMLField(nIndex, strFieldValue, m_annualAccessInfo);
}
else
{
throw new SAXException("Unknown element name, '" + strFieldName + "', in annualAccess fields.");
}
}
}
  	/*****************************************************/
/*** Static WeeklyAccessWriter Class       ***********/
/*****************************************************/
/** This WeeklyAccessWriter class is responsible for handling the creation of
    weeklyAccess records using the CCTable and WeeklyAccessStorageApi classes.

@see com.drarinor.cryptoadmin.appserver.storageapi.CCTable
@see com.drarinor.cryptoadmin.appserver.storageapi.WeeklyAccessStorageApi
*/
static class WeeklyAccessWriter implements XMLWriterAPI
{
  /**
   * Writes weekly access records with the same three-way outcome as UserWriter.
   */
  private WeeklyAccessStorageApi m_weeklyAccessApi;
private CCTable m_table;
private WeeklyAccessInfo m_weeklyAccessInfo;
private boolean	m_bImport;
private int m_nCount;
private int m_nImported;
private int m_nIdentical;

private static final String sm_strRecordType = "WeeklyAccessRecord";

public WeeklyAccessWriter(Properties props, boolean bImport) throws SAXException
{
try
{
// The connection name comes from the "WeeklyAccess" property.
m_weeklyAccessApi = (WeeklyAccessStorageApi) com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory.getStorageApi(11, props.getProperty("WeeklyAccess", ""));

// Get table constants
m_table = CCWeeklyAccessTables.getInstance();
// Are we importing the objects into the database.
m_bImport = bImport;
m_nCount = 0;
m_nImported = 0;
m_nIdentical = 0;
if (m_bImport)
{
m_table.prepareForCreate();
}
}
catch ( CCStorageException cse )
{
throw new SAXException(cse.getMessage());
}
}

/** {@inheritDoc}
*/
public void close()
{
m_weeklyAccessApi.closeConnection();

CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_WEEKLYACCESS_SUMMARY), "DatabaseMgt ImportXML: Imported " + m_nImported + " of " + m_nCount + " WeeklyAccess records from XML file.");
if (m_nIdentical > 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_WEEKLYACCESS_SUMMARY_2), "DatabaseMgt ImportXML: " + m_nIdentical + " WeeklyAccess records were essentially identical and were ignored.");
}
}

/** {@inheritDoc}
*/
public String getRecordType()
{
return sm_strRecordType;
}

/** Starts the processing weekly access entries.
*/
public void start()
{
if (m_nCount % 100 == 0 && m_nCount != 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_WEEKLYACCESS_PROGRESS), m_nCount + " WeeklyAccess processed.");
}
m_nCount++;

// Create a new WeeklyAccess object
m_weeklyAccessInfo = new WeeklyAccessInfo();
}

/** {@inheritDoc}
*/
public void end() throws CCException
{
if (!m_bImport)
{
return;
}

// An incomplete record throws. endRecord logs it and skips it.
if ( m_weeklyAccessInfo.isComplete() )
{
if ( m_weeklyAccessApi.exists(m_weeklyAccessInfo, true) )
{
m_nIdentical++;
}
else
{
if ( m_weeklyAccessApi.exists(m_weeklyAccessInfo, false) )
{
if ( m_table.isPreDefined(m_weeklyAccessInfo) )
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_WEEKLYACCESS_DUP_1), "DatabaseMgt ImportXML: Pre-defined WeeklyAccess record " + m_weeklyAccessInfo.getRecordName() + " is present with different values; not imported.");
}
else
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_WEEKLYACCESS_DUP_2), "DatabaseMgt ImportXML: WeeklyAccess record " + m_weeklyAccessInfo.getRecordName() + " is present with different values; not imported.");
}
}
else
{
// Call the method to create the new WeeklyAccess object
m_weeklyAccessApi.create(m_weeklyAccessInfo);
m_nImported++;
}
}
}
else
{
  throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_WEEKLYACCESS_FAILURE), "WeeklyAccess record is incomplete.");
}
}

/** {@inheritDoc}
*/
public void setField(String strFieldName, String strFieldValue) throws CCException, SAXException, SQLException
{
// Find the index of the field.
Integer iIndex = (Integer) m_table.getHashtable().get(strFieldName);
if (iIndex != null)
{
int nIndex = iIndex.intValue();

// Set the field.
m_table.setXMLField(nIndex, strFieldValue, m_weeklyAccessInfo);
}
else
{
throw new SAXException("Unknown element name, '" + strFieldName + "', in weeklyAccess fields.");
}
}
}
  	/*****************************************************/
/*** Static OrganizationWriter Class       ***********/
/*****************************************************/
/** This OrganizationWriter class is responsible for handling the creation of
    organization records using the CCTable and OrganizationStorageApi classes.

@see com.drarinor.cryptoadmin.appserver.storageapi.CCTable
@see com.drarinor.cryptoadmin.appserver.storageapi.OrganizationStorageApi
*/
static class OrganizationWriter implements XMLWriterAPI
{
  /**
   * Writes organization records with the same three-way outcome as UserWriter.
   */
  private OrganizationStorageApi m_organizationApi;
private CCTable m_table;
private OrganizationInfo m_organizationInfo;
private boolean	m_bImport;
private int m_nCount;
private int m_nImported;
private int m_nIdentical;

private static final String sm_strRecordType = "OrganizationRecord";

public OrganizationWriter(Properties props, boolean bImport) throws SAXException
{
try
{
// The connection name comes from the "Organization" property.
m_organizationApi = (OrganizationStorageApi) com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory.getStorageApi(8, props.getProperty("Organization", ""));

// Get table constants
m_table = CCOrganizationTables.getInstance();
// Are we importing the objects into the database.
m_bImport = bImport;
m_nCount = 0;
m_nImported = 0;
m_nIdentical = 0;
if (m_bImport)
{
m_table.prepareForCreate();
}
}
catch ( CCStorageException cse )
{
throw new SAXException(cse.getMessage());
}
}

/** {@inheritDoc}
*/
public void close()
{
m_organizationApi.closeConnection();

CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ORGANIZATION_SUMMARY), "DatabaseMgt ImportXML: Imported " + m_nImported + " of " + m_nCount + " Organization from XML file.");
if (m_nIdentical > 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ORGANIZATION_SUMMARY_2), "DatabaseMgt ImportXML: " + m_nIdentical + " organizations were essentially identical and were ignored.");
}
}

/** {@inheritDoc}
*/
public String getRecordType()
{
return sm_strRecordType;
}

/** Starts the processing organization entries.
*/
public void start()
{
if (m_nCount % 100 == 0 && m_nCount != 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ORGANIZATION_PROGRESS), m_nCount + " Organization processed.");
}
m_nCount++;

// Create a new Organization object
m_organizationInfo = new OrganizationInfo();
}

/** {@inheritDoc}
*/
public void end() throws CCException
{
if (!m_bImport)
{
return;
}

// An incomplete record throws. endRecord logs it and skips it.
if ( m_organizationInfo.isComplete() )
{
if ( m_organizationApi.exists(m_organizationInfo, true) )
{
m_nIdentical++;
}
else
{
if ( m_organizationApi.exists(m_organizationInfo, false) )
{
if ( m_table.isPreDefined(m_organizationInfo) )
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ORGANIZATION_DUP_1), "DatabaseMgt ImportXML: Pre-defined Organization record " + m_organizationInfo.getOrgName() + " is present with different values; not imported.");
}
else
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ORGANIZATION_DUP_2), "DatabaseMgt ImportXML: Organization record " + m_organizationInfo.getOrgName() + " is present with different values; not imported.");
}
}
else
{
// Call the method to create the new Organization object
m_organizationApi.create(m_organizationInfo);
m_nImported++;
}
}
}
else
{
  throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ORGANIZATION_FAILURE), "Organization record is incomplete.");
}
}

/** {@inheritDoc}
*/
public void setField(String strFieldName, String strFieldValue) throws CCException, SAXException, SQLException
{
// Find the index of the field.
Integer iIndex = (Integer) m_table.getHashtable().get(strFieldName);
if (iIndex != null)
{
int nIndex = iIndex.intValue();

// Set the field.
m_table.setXMLField(nIndex, strFieldValue, m_organizationInfo);
}
else
{
throw new SAXException("Unknown element name, '" + strFieldName + "', in organization fields.");
}
}
}
  	/*****************************************************/
/*** Static ConfigurationWriter Class       ***********/
/*****************************************************/
/** This ConfigurationWriter class is responsible for handling the creation of
    configuration records using the CCTable and ConfigurationStorageApi classes.

@see com.drarinor.cryptoadmin.appserver.storageapi.CCTable
@see com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi
*/
static class ConfigurationWriter implements XMLWriterAPI
{
  /**
   * Writes configuration records with the same three-way outcome as UserWriter.
   */
  private ConfigurationStorageApi m_configurationApi;
private CCTable m_table;
private ConfigurationInfo m_configurationInfo;
private boolean	m_bImport;
private int m_nCount;
private int m_nImported;
private int m_nIdentical;

private static final String sm_strRecordType = "ConfigurationRecord";

public ConfigurationWriter(Properties props, boolean bImport) throws SAXException
{
try
{
// The connection name comes from the "Configuration" property.
m_configurationApi = (ConfigurationStorageApi) com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory.getStorageApi(2, props.getProperty("Configuration", ""));

// Get table constants
m_table = CCConfigurationTables.getInstance();
// Are we importing the objects into the database.
m_bImport = bImport;
m_nCount = 0;
m_nImported = 0;
m_nIdentical = 0;
if (m_bImport)
{
m_table.prepareForCreate();
}
}
catch ( CCStorageException cse )
{
throw new SAXException(cse.getMessage());
}
}

/** {@inheritDoc}
*/
public void close()
{
m_configurationApi.closeConnection();

CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONFIGURATION_SUMMARY), "DatabaseMgt ImportXML: Imported " + m_nImported + " of " + m_nCount + " Configuration records from XML file.");
if (m_nIdentical > 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONFIGURATION_SUMMARY_2), "DatabaseMgt ImportXML: " + m_nIdentical + " Configuration records were essentially identical and were ignored.");
}
}

/** {@inheritDoc}
*/
public String getRecordType()
{
return sm_strRecordType;
}

/** Starts the processing configuration entries.
*/
public void start()
{
if (m_nCount % 100 == 0 && m_nCount != 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONFIGURATION_PROGRESS), m_nCount + " Configuration processed.");
}
m_nCount++;

// Create a new Configuration object
m_configurationInfo = new ConfigurationInfo();
}

/** {@inheritDoc}
*/
public void end() throws CCException
{
if (!m_bImport)
{
return;
}

// An incomplete record throws. endRecord logs it and skips it.
if ( m_configurationInfo.isComplete() )
{
if ( m_configurationApi.exists(m_configurationInfo, true) )
{
m_nIdentical++;
}
else
{
if ( m_configurationApi.exists(m_configurationInfo, false) )
{
if ( m_table.isPreDefined(m_configurationInfo) )
{
// Configuration records are named in the log by their entity.
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONFIGURATION_DUP_1), "DatabaseMgt ImportXML: Pre-defined Configuration record " + m_configurationInfo.getEntity() + " is present with different values; not imported.");
}
else
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONFIGURATION_DUP_2), "DatabaseMgt ImportXML: Configuration record " + m_configurationInfo.getEntity() + " is present with different values; not imported.");
}
}
else
{
// Call the method to create the new Configuration object
m_configurationApi.create(m_configurationInfo);
m_nImported++;
}
}
}
else
{
  throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONFIGURATION_FAILURE), "Configuration record is incomplete.");
}
}

/** {@inheritDoc}
*/
public void setField(String strFieldName, String strFieldValue) throws CCException, SAXException, SQLException
{
// Find the index of the field.
Integer iIndex = (Integer) m_table.getHashtable().get(strFieldName);
if (iIndex != null)
{
int nIndex = iIndex.intValue();

// Set the field.
m_table.setXMLField(nIndex, strFieldValue, m_configurationInfo);
}
else
{
throw new SAXException("Unknown element name, '" + strFieldName + "', in configuration fields.");
}
}
}
 	/*****************************************************/
/*** Static TokenTemplateWriter Class          ***********/
/*****************************************************/
/** This TokenTemplateWriter class is responsible for handling the creation of TokenTemplate
    using the CCTable and TokenTemplateStorageApi classes.

@see com.drarinor.cryptoadmin.appserver.storageapi.CCTable
@see com.drarinor.cryptoadmin.appserver.storageapi.TokenTemplateStorageApi
*/
static class TokenTemplateWriter implements XMLWriterAPI
{
  /**
   * Writes token template records with the same three-way outcome as UserWriter.
   */
  private TokenTemplateStorageApi m_tokenTemplateApi;
private CCTable m_table;
private TokenTemplateInfo m_tokenTemplateInfo;
private boolean	m_bImport;
private int m_nCount;
private int m_nImported;
private int m_nIdentical;

private static final String sm_strRecordType = "TokenTemplateRecord";

public TokenTemplateWriter(Properties props, boolean bImport) throws SAXException
{
try
{
// The connection name comes from the "TokenTemplate" property.
m_tokenTemplateApi = (TokenTemplateStorageApi) com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory.getStorageApi(15, props.getProperty("TokenTemplate", ""));

// Get table constants
m_table = CCTokenTemplateTables.getInstance();
// Are we importing the objects into the database.
m_bImport = bImport;
m_nCount = 0;
m_nImported = 0;
m_nIdentical = 0;
if (m_bImport)
{
m_table.prepareForCreate();
}
}
catch ( CCStorageException cse )
{
throw new SAXException(cse.getMessage());
}
}

/** {@inheritDoc}
*/
public void close()
{
m_tokenTemplateApi.closeConnection();

CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENTEMPLATE_SUMMARY), "DatabaseMgt ImportXML: Imported " + m_nImported + " of " + m_nCount + " TokenTemplate records from XML file.");
if (m_nIdentical > 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENTEMPLATE_SUMMARY_2), "DatabaseMgt ImportXML: " + m_nIdentical + " TokenTemplate records were essentially identical and were ignored.");
}
}

/** {@inheritDoc}
*/
public String getRecordType()
{
return sm_strRecordType;
}

/** Starts the processing token template entries.
*/
public void start()
{
if (m_nCount % 100 == 0 && m_nCount != 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENTEMPLATE_PROGRESS), m_nCount + " TokenTemplate processed.");
}
m_nCount++;

// Create a new TokenTemplate object
m_tokenTemplateInfo = new TokenTemplateInfo();
}

/** {@inheritDoc}
*/
public void end() throws CCException
{
if (!m_bImport)
{
return;
}

// An incomplete record throws. endRecord logs it and skips it.
if ( m_tokenTemplateInfo.isComplete() )
{
if ( m_tokenTemplateApi.exists(m_tokenTemplateInfo, true) )
{
m_nIdentical++;
}
else
{
if ( m_tokenTemplateApi.exists(m_tokenTemplateInfo, false) )
{
if ( m_table.isPreDefined(m_tokenTemplateInfo) )
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENTEMPLATE_DUP_1), "DatabaseMgt ImportXML: Pre-defined TokenTemplate record " + m_tokenTemplateInfo.getTemplateName() + " is present with different values; not imported.");
}
else
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENTEMPLATE_DUP_2), "DatabaseMgt ImportXML: TokenTemplate record " + m_tokenTemplateInfo.getTemplateName() + " is present with different values; not imported.");
}
}
else
{
// Call the method to create the new TokenTemplate object
m_tokenTemplateApi.create(m_tokenTemplateInfo);
m_nImported++;
}
}
}
else
{
  throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENTEMPLATE_FAILURE), "TokenTemplate record is incomplete.");
}
}

/** {@inheritDoc}
*/
public void setField(String strFieldName, String strFieldValue) throws CCException, SAXException, SQLException
{
// Find the index of the field.
Integer iIndex = (Integer) m_table.getHashtable().get(strFieldName);
if (iIndex != null)
{
int nIndex = iIndex.intValue();

// Set the field.
m_table.setXMLField(nIndex, strFieldValue, m_tokenTemplateInfo);
}
else
{
throw new SAXException("Unknown element name, '" + strFieldName + "', in tokenTemplate fields.");
}
}
}
  	/*****************************************************/
/*** Static TokenHistoryWriter Class          ***********/
/*****************************************************/
/** This TokenHistoryWriter class is responsible for handling the creation of TokenHistory
    using the CCTable and TokenHistoryStorageApi classes.

@see com.drarinor.cryptoadmin.appserver.storageapi.CCTable
@see com.drarinor.cryptoadmin.appserver.storageapi.TokenHistoryStorageApi
*/
static class TokenHistoryWriter implements XMLWriterAPI
{
  /**
   * Writes token history records with the same three-way outcome as UserWriter.
   */
  private TokenHistoryStorageApi m_tokenHistoryApi;
private CCTable m_table;
private TokenHistoryInfo m_tokenHistoryInfo;
private boolean	m_bImport;
private int m_nCount;
private int m_nImported;
private int m_nIdentical;

private static final String sm_strRecordType = "TokenHistoryRecord";

public TokenHistoryWriter(Properties props, boolean bImport) throws SAXException
{
try
{
// The connection name comes from the "TokenHistory" property.
m_tokenHistoryApi = (TokenHistoryStorageApi) com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory.getStorageApi(14, props.getProperty("TokenHistory", ""));

// Get table constants
m_table = CCTokenHistoryTables.getInstance();
// Are we importing the objects into the database.
m_bImport = bImport;
m_nCount = 0;
m_nImported = 0;
m_nIdentical = 0;
if (m_bImport)
{
m_table.prepareForCreate();
}
}
catch ( CCStorageException cse )
{
throw new SAXException(cse.getMessage());
}
}

/** {@inheritDoc}
*/
public void close()
{
m_tokenHistoryApi.closeConnection();

CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENHISTORY_SUMMARY), "DatabaseMgt ImportXML: Imported " + m_nImported + " of " + m_nCount + " TokenHistory records from XML file.");
if (m_nIdentical > 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENHISTORY_SUMMARY_2), "DatabaseMgt ImportXML: " + m_nIdentical + " TokenHistory records were essentially identical and were ignored.");
}
}

/** {@inheritDoc}
*/
public String getRecordType()
{
return sm_strRecordType;
}

/** Starts the processing token history entries.
*/
public void start()
{
if (m_nCount % 100 == 0 && m_nCount != 0)
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENHISTORY_PROGRESS), m_nCount + " TokenHistory processed.");
}
m_nCount++;

// Create a new TokenHistory object
m_tokenHistoryInfo = new TokenHistoryInfo();
}

/** {@inheritDoc}
*/
public void end() throws CCException
{
if (!m_bImport)
{
return;
}

// An incomplete record throws. endRecord logs it and skips it.
if ( m_tokenHistoryInfo.isComplete() )
{
if ( m_tokenHistoryApi.exists(m_tokenHistoryInfo, true) )
{
m_nIdentical++;
}
else
{
if ( m_tokenHistoryApi.exists(m_tokenHistoryInfo, false) )
{
if ( m_table.isPreDefined(m_tokenHistoryInfo) )
{
// Token history records are named in the log as token:org followed by the period end date, since
// one token can have several history records.
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENHISTORY_DUP_1), "DatabaseMgt ImportXML: Pre-defined TokenHistory record " + m_tokenHistoryInfo.getTokenName() + ":" + m_tokenHistoryInfo.getOrgName()+ " at "+m_tokenHistoryInfo.getPeriodEndDate()+ " is present with different values; not imported.");
}
else
{
CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENHISTORY_DUP_2), "DatabaseMgt ImportXML: TokenHistory record " + m_tokenHistoryInfo.getTokenName() + ":" + m_tokenHistoryInfo.getOrgName()+ " at "+m_tokenHistoryInfo.getPeriodEndDate()+ " is present with different values; not imported.");
}
}
else
{
// Call the method to create the new TokenHistory object
m_tokenHistoryApi.create(m_tokenHistoryInfo);
m_nImported++;
}
}
}
else
{
  throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENHISTORY_FAILURE), "TokenHistory record is incomplete.");
}
}

/** {@inheritDoc}
*/
public void setField(String strFieldName, String strFieldValue) throws CCException, SAXException, SQLException
{
// Find the index of the field.
Integer iIndex = (Integer) m_table.getHashtable().get(strFieldName);
if (iIndex != null)
{
int nIndex = iIndex.intValue();

// Set the field.
m_table.setXMLField(nIndex, strFieldValue, m_tokenHistoryInfo);
}
else
{
throw new SAXException("Unknown element name, '" + strFieldName + "', in tokenHistory fields.");
}
}
}
}
