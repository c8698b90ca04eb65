/*
 * Imports database records from an XML export file into storage, using a SAX parser that calls
 * back into ImportXML as it reads. The constructor sets up the reader and parses at once.
 * startElement and endElement then move a small state machine through the database, set, record
 * and field levels, pushing each open element name and its collected text on two parallel stacks.
 * Each set element gets a writer for its record type, which receives start(), one setField() per
 * field and end() for each record, then close() when the set ends. Structural mismatches and field
 * errors stop the parse with a SAXException, while a CCException from a writer's end() is only
 * logged and parsing goes on.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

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
import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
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

/**
 * Serves as the parser's content, error, DTD and entity handler for one parse. All parse state
 * lives in its fields and the parse runs inside the constructor, so each instance handles exactly
 * one file.
 */
public class
ImportXML extends DefaultHandler
{
	//
	// Data Members
	
	private   Properties           m_propertiesFile;
	/**
	 * Path of the import file; the constructor turns it into a file URI for the parser, and error
	 * messages quote it as given.
	 */
	private   String               m_strXMLFileName;
	/**
	 * After the constructor this is lowercase or the full default list. startSets stores a set's
	 * records only when that set's letter appears, so "tu" stores tokens and users while every
	 * other set is still read and counted but not stored.
	 */
	private   String               m_strObjects;       // object types from command-line
	/**
	 * The constructor puts "*" here when no organization is given.
	 */
	private   String               m_strOrgName;       // organization from command-line
	/**
	 * Writer for the set now open; startSets replaces it at each set start and endRecords closes
	 * it at the set end.
	 */
	private   XMLWriterAPI         m_writer;           // DB writer for record type
	/**
	 * Holds the set element name such as "tokens", not the record name such as "TokenRecord";
	 * startRecord quotes it when a record element does not match.
	 */
	private   String               m_strRecordType;    // record type from XML file

	/**
	 * Every line number in the error messages is read from here at the moment the error is raised.
	 */
	private   Locator              m_locator;          // location in XML file
	/**
	 * Holds one STATE_ constant, which tells startElement and endElement which handler applies to
	 * the next tag.
	 */
	private   int                  m_nState;           // processing state
	/**
	 * Names of the accepted open elements; each end handler pops one and compares it with the
	 * closing name.
	 */
	private   Stack                m_stOpenElements;   // open elements
	/**
	 * Kept parallel to m_stOpenElements: each accepted start pushes an empty string, characters()
	 * extends the top entry, and each end pops it.
	 */
	private   Stack                m_stOpenText;       // open element content 
	/**
	 * Taken from the field element's "name" attribute; endField hands it to the writer as the key
	 * for the collected text.
	 */
	private   String               m_strFieldName;     // open field name, when appropriate
	private   String               m_strFieldType;     // open field type, ?when appropriate?

	private   CCDate               m_cdtNow;           // date import run started

	// Values most recently passed to the parser call-backs.

	private   String               m_strNameSpaceURI;  // name space of XML element
	private   String               m_strLocalName;     // local name of XML element
	/**
	 * The state handlers compare this raw, qualified name with the expected names, so a prefixed
	 * name such as "x:field" does not match "field".
	 */
	private   String               m_strRawName;       // raw name of XML element
	private   Attributes           m_attributes;       // attributes of XML element

	//
	// Constants 
	
	// element types in XML file
	
	private static final String    sm_strDatabase      = "database";
	/**
	 * Set element names matched in startSets, one per writer type. Apart from these and the root,
	 * the handlers accept only record elements and field elements.
	 */
	private static final String    sm_strTokens        = "tokens";
  private static final String    sm_strUsers         = "users";
	private static final String    sm_strGroups        = "groups";
	private static final String    sm_strOperators     = "operators";
	private static final String    sm_strPermissions   = "permissions";
	private static final String    sm_strProperties    = "properties";
	private static final String    sm_strPropertyDefns = "propertyDefns";
	private static final String    sm_strAnnualAccess  = "annualAccess";
	private static final String    sm_strWeeklyAccess  = "weeklyAccess";
	private static final String    sm_strOrganizations = "organizations";
	private static final String    sm_strConfiguration = "configurations";
	private static final String    sm_strTokenTemplates= "tokenTemplates";
	private static final String    sm_strTokenHistory  = "tokenHistories";
	/**
	 * Every element inside a record must have this name; its name attribute, not the element name,
	 * selects the record field.
	 */
	private static final String    sm_strField         = "field";

	// processing states
	
	private   static final int     STATE_DATABASE        = 0;
	/**
	 * States follow the nesting order: a database start moves to STATE_SET, a set start to
	 * STATE_RECORDS, a record start to STATE_FIELDS and a field start to STATE_FIELD. Each
	 * matching end returns to the enclosing level's state, and the database end leaves STATE_SET
	 * in place.
	 */
	private   static final int     STATE_SET             = 1;
	private   static final int     STATE_RECORDS         = 2;
	private   static final int     STATE_FIELDS          = 4;
	/**
	 * Only startField enters this state and only endField leaves it.
	 */
	private   static final int     STATE_FIELD           = 5;

	/**
	 * Base for every message id logged by this class and its writers; each CCMSG_ID code below is
	 * combined with it in a CCUniqueMsgId.
	 */
	protected static final CCUmiBase sm_umiBase = new CCUmiBase("007", "025");
	
	/**
	 * Codes for the start and end of the whole import and for a record whose end() failed.
	 */
	private   static final String  CCMSG_ID_IMPORTXML_START_SUMMARY            = "001";
	private   static final String  CCMSG_ID_IMPORTXML_FINAL_SUMMARY            = "002";
	private   static final String  CCMSG_ID_IMPORTXML_FAILURE                  = "003";
	
	/**
	 * Each record type has six codes in the same order: progress every 100 records, imported
	 * count, identical count, incomplete record, then the conflict messages for a pre-defined
	 * record and for any other record.
	 */
	private   static final String  CCMSG_ID_TOKEN_PROGRESS                     = "004";
	private   static final String  CCMSG_ID_TOKEN_SUMMARY                      = "005";
	private   static final String  CCMSG_ID_TOKEN_SUMMARY_2                    = "006";
	private   static final String  CCMSG_ID_TOKEN_FAILURE                      = "007";
	private   static final String  CCMSG_ID_TOKEN_DUP_1                        = "008";
	private   static final String  CCMSG_ID_TOKEN_DUP_2                        = "009";
	
	private   static final String  CCMSG_ID_USER_PROGRESS                      = "010";
	private   static final String  CCMSG_ID_USER_SUMMARY                       = "011";
	private   static final String  CCMSG_ID_USER_SUMMARY_2                     = "012";
	private   static final String  CCMSG_ID_USER_FAILURE                       = "013";
	private   static final String  CCMSG_ID_USER_DUP_1                         = "014";
	private   static final String  CCMSG_ID_USER_DUP_2                         = "015";
	
	private   static final String  CCMSG_ID_GROUP_PROGRESS                     = "016";
	private   static final String  CCMSG_ID_GROUP_SUMMARY                      = "017";
	private   static final String  CCMSG_ID_GROUP_SUMMARY_2                    = "018";
	private   static final String  CCMSG_ID_GROUP_FAILURE                      = "019";
	private   static final String  CCMSG_ID_GROUP_DUP_1                        = "020";
	private   static final String  CCMSG_ID_GROUP_DUP_2                        = "021";
	
	private   static final String  CCMSG_ID_OPERATOR_PROGRESS                  = "022";
	private   static final String  CCMSG_ID_OPERATOR_SUMMARY                   = "023";
	private   static final String  CCMSG_ID_OPERATOR_SUMMARY_2                 = "024";
	private   static final String  CCMSG_ID_OPERATOR_FAILURE                   = "025";
	private   static final String  CCMSG_ID_OPERATOR_DUP_1                     = "026";
	private   static final String  CCMSG_ID_OPERATOR_DUP_2                     = "027";
	
	private   static final String  CCMSG_ID_PERMISSIONS_PROGRESS               = "028";
	private   static final String  CCMSG_ID_PERMISSIONS_SUMMARY                = "029";
	private   static final String  CCMSG_ID_PERMISSIONS_SUMMARY_2              = "030";
	private   static final String  CCMSG_ID_PERMISSIONS_FAILURE                = "031";
	private   static final String  CCMSG_ID_PERMISSIONS_DUP_1                  = "032";
	private   static final String  CCMSG_ID_PERMISSIONS_DUP_2                  = "033";
	
	private   static final String  CCMSG_ID_PROPERTY_PROGRESS                  = "034";
	private   static final String  CCMSG_ID_PROPERTY_SUMMARY                   = "035";
	private   static final String  CCMSG_ID_PROPERTY_SUMMARY_2                 = "036";
	private   static final String  CCMSG_ID_PROPERTY_FAILURE                   = "037";
	private   static final String  CCMSG_ID_PROPERTY_DUP_1                     = "038";
	private   static final String  CCMSG_ID_PROPERTY_DUP_2                     = "039";
	
	private   static final String  CCMSG_ID_PROPERTYDEFN_PROGRESS              = "040";
	private   static final String  CCMSG_ID_PROPERTYDEFN_SUMMARY               = "041";
	private   static final String  CCMSG_ID_PROPERTYDEFN_SUMMARY_2             = "042";
	private   static final String  CCMSG_ID_PROPERTYDEFN_FAILURE               = "043";
	private   static final String  CCMSG_ID_PROPERTYDEFN_DUP_1                 = "044";
	private   static final String  CCMSG_ID_PROPERTYDEFN_DUP_2                 = "045";

	private   static final String  CCMSG_ID_ANNUALACCESS_PROGRESS              = "046";
	private   static final String  CCMSG_ID_ANNUALACCESS_SUMMARY               = "047";
	private   static final String  CCMSG_ID_ANNUALACCESS_SUMMARY_2             = "048";
	private   static final String  CCMSG_ID_ANNUALACCESS_FAILURE               = "049";
	private   static final String  CCMSG_ID_ANNUALACCESS_DUP_1                 = "050";
	private   static final String  CCMSG_ID_ANNUALACCESS_DUP_2                 = "051";

	private   static final String  CCMSG_ID_WEEKLYACCESS_PROGRESS              = "052";
	private   static final String  CCMSG_ID_WEEKLYACCESS_SUMMARY               = "053";
	private   static final String  CCMSG_ID_WEEKLYACCESS_SUMMARY_2             = "054";
	private   static final String  CCMSG_ID_WEEKLYACCESS_FAILURE               = "055";
	private   static final String  CCMSG_ID_WEEKLYACCESS_DUP_1                 = "056";
	private   static final String  CCMSG_ID_WEEKLYACCESS_DUP_2                 = "057";

	private   static final String  CCMSG_ID_ORGANIZATION_PROGRESS              = "058";
	private   static final String  CCMSG_ID_ORGANIZATION_SUMMARY               = "059";
	private   static final String  CCMSG_ID_ORGANIZATION_SUMMARY_2             = "060";
	private   static final String  CCMSG_ID_ORGANIZATION_FAILURE               = "061";
	private   static final String  CCMSG_ID_ORGANIZATION_DUP_1                 = "062";
	private   static final String  CCMSG_ID_ORGANIZATION_DUP_2                 = "063";

	private   static final String  CCMSG_ID_CONFIGURATION_PROGRESS             = "064";
	private   static final String  CCMSG_ID_CONFIGURATION_SUMMARY              = "065";
	private   static final String  CCMSG_ID_CONFIGURATION_SUMMARY_2            = "066";
	private   static final String  CCMSG_ID_CONFIGURATION_FAILURE              = "067";
	private   static final String  CCMSG_ID_CONFIGURATION_DUP_1                = "068";
	private   static final String  CCMSG_ID_CONFIGURATION_DUP_2                = "069";

	private   static final String  CCMSG_ID_TOKENHISTORY_PROGRESS              = "070";
	private   static final String  CCMSG_ID_TOKENHISTORY_SUMMARY               = "071";
	private   static final String  CCMSG_ID_TOKENHISTORY_SUMMARY_2             = "072";
	private   static final String  CCMSG_ID_TOKENHISTORY_FAILURE               = "073";
	private   static final String  CCMSG_ID_TOKENHISTORY_DUP_1                 = "074";
	private   static final String  CCMSG_ID_TOKENHISTORY_DUP_2                 = "075";

	private   static final String  CCMSG_ID_TOKENTEMPLATE_PROGRESS             = "076";
	private   static final String  CCMSG_ID_TOKENTEMPLATE_SUMMARY              = "077";
	private   static final String  CCMSG_ID_TOKENTEMPLATE_SUMMARY_2            = "078";
	private   static final String  CCMSG_ID_TOKENTEMPLATE_FAILURE              = "079";
	private   static final String  CCMSG_ID_TOKENTEMPLATE_DUP_1                = "080";
	private   static final String  CCMSG_ID_TOKENTEMPLATE_DUP_2                = "081";

 /**
	* ImportXML Constructor
	*/

	public  ImportXML(
									Properties  propertiesFile, 
									String      strXMLFileName, 
									String      strObjects,
									String      strOrgName)

	throws IOException, SAXException, CCStorageException

	{
		// Does the whole import. When this constructor returns normally, the file has been parsed,
		// every set end has closed its writer, and each writer has logged its totals.
		XMLReader    reader;

		if (null == strOrgName)
			strOrgName = "*";
		// Lowercasing makes the letter test in startSets case-insensitive, so "TU" selects the
		// same sets as "tu".
		if (null != strObjects)
			strObjects = strObjects.toLowerCase();
		// A missing list or "*" selects every set type. These thirteen letters are the ones
		// startSets tests, one per set element; any other letter in a given list has no effect.
		if (null == strObjects || strObjects.equals("*"))
			strObjects = "tugoprdawncmh";

		m_propertiesFile   = propertiesFile;
		m_strXMLFileName   = strXMLFileName;
		m_strObjects       = strObjects;
		m_strOrgName       = strOrgName;
	  // Both stacks start empty; startDatabase pushes the first entry on each.
	  m_stOpenElements   = new Stack();
		m_stOpenText       = new Stack(); 
    // The first element of the file must therefore be the database root.
    m_nState           = STATE_DATABASE;
		m_cdtNow           = new CCDate(new Date());

		// Create a reader...

		reader = XMLReaderFactory.createXMLReader(propertiesFile.getProperty("XMLParser", ""));

		// ...keep it from resolving external entities...

		disableFeature(reader, "http://xml.org/sax/features/external-general-entities");
		// Each external entity feature is turned off in its own call through disableFeature, so a
		// parser that lacks one of them still parses, keeping its own default for that feature.
		disableFeature(reader, "http://xml.org/sax/features/external-parameter-entities");

		// ...register the ImportXML class as the call-back handler...

		reader.setContentHandler(this);
		// The same object handles content and errors, so every callback reads and updates the same
		// fields.
		reader.setErrorHandler  (this);
		reader.setDTDHandler    (this);
		// The inherited DefaultHandler.resolveEntity returns null, so any entity the parser still
		// resolves is resolved in its usual way.
		reader.setEntityResolver(this);

		// ...and parse. Note...
		//
		// The XML parser may report content as a sequence of method calls,
		// rather than a single call. For instance, in these lines:
		//
		//   <field name='tokenname'>ExampleGW-EXA-001067</field>
		//
		// ..the contents of the field may be reported in two separate call-backs - first
		// "ExampleGW", then "-EXA-001067". For this reason, we cannot simply append
		// the data in those calls. Instead, we start the recording collection in
		// startElement(), continue it in the one (or more) calls to characters(),
		// and complete it in endElement(). The easiest way to do this, there being
		// no back door to do so, is to push the (presumably empty) element content
		// in startElement(), and accumulate in characters() by popping whatever is
		// on the top of the stack, appending to it, and pushing it back. Then the
		// element content can be completed by popping the stack in endElement().

		reader.parse(new java.io.File(m_strXMLFileName).toURI().toString());
	}

	/**
	 * Sets one SAX feature to false. setFeature reports an unknown or unsupported feature with a
	 * SAXException subclass, which is swallowed here, so the caller never learns whether the
	 * feature took effect.
	 */
	private static void
	disableFeature(XMLReader reader, String strFeature)
	{
		try
		{
			reader.setFeature(strFeature, false);
		}
		catch (SAXException ex)
		{
			// The parser does not know this feature; keep its default.
		}
	}

 /**
	* setDocumentLocator
	* Stores the locator so we can state the line number of errors if we need to.
	*/

	public  void	setDocumentLocator(Locator locator)
	{
		m_locator = locator;
	}

 /**
	* State manager methods 
	* Account start of element sets - tokens, users, etc. Called when an element
	* starts, and process whatever needs to be done, given the record type (set)
	* given, and the current parsing state.
	*/

	public void
	startDocument()

	throws SAXException
	{
		// Logged when the parser reports the document start, before the first element callback.
		CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_IMPORTXML_START_SUMMARY), 
																			 "DatabaseMgt ImportXML: Starting import.");
	}

	public void
	endDocument()

	throws SAXException
	{
		CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_IMPORTXML_FINAL_SUMMARY), 
																			 "DatabaseMgt ImportXML: Import complete.");
	}

	/**
	 * Stores the callback's arguments in fields and dispatches on m_nState. Each handler either
	 * accepts the element and advances the state, or throws through processUnexpected. Example:
	 * <database><tokens><TokenRecord><field name='tokenname'> passes through STATE_DATABASE,
	 * STATE_SET, STATE_RECORDS and STATE_FIELDS in turn and leaves STATE_FIELD.
	 */
	public void
	startElement(	String      strNameSpaceURI,
									String      strLocalName,
									String      strRawName,
									Attributes  attributes)

	throws SAXException
	{
		// These fields are stored before dispatch because the state handlers and processUnexpected
		// take no arguments and read them instead.
		m_strNameSpaceURI   = strNameSpaceURI;
		m_strLocalName      = strLocalName;
		m_strRawName        = strRawName;
		m_attributes        = attributes;

		switch (m_nState)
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

		// Reached in STATE_FIELD, so any element nested inside a field stops the import.
		default:
			processUnexpected("unknown state", true);
			break;
		}
	}

	/**
	 * Dispatches each end tag by the state its start left behind. Continuing the example,
	 * </field>, </TokenRecord>, </tokens> and </database> call endField, endRecord, endRecords and
	 * endDatabase, stepping back through STATE_FIELDS, STATE_RECORDS and STATE_SET.
	 */
	public void endElement   (String strNameSpaceURI, String strLocalName, String strRawName)

	throws SAXException
	{
		// End callbacks carry no attributes, so m_attributes keeps the value from the last start.
		m_strNameSpaceURI   = strNameSpaceURI;
		m_strLocalName      = strLocalName;
		m_strRawName        = strRawName;

		switch (m_nState)
		{
		// No set is open in this state, so the only end tag expected here is the root's.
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

		// Covers STATE_DATABASE, which has no end handler, as well as STATE_FIELD's absence from
		// the start switch's pairing.
		default:
			processUnexpected("unknown state", true);
			break;
		}
	}

	public void
	characters(char[] buf, int start, int length)

	throws SAXException
	{
		// Needs a text entry on top of the stack, which every accepted start pushes. Chunks "ab"
		// then "cd" turn the top "" into "ab" and then "abcd". Text between records or sets lands
		// in the enclosing element's entry and is dropped when that entry is popped, so only field
		// text reaches a writer.
		m_stOpenText.push(m_stOpenText.pop() + String.valueOf(buf, start, length));
	}

  // We use defaults for ignorableWhitespace(), processingInstruction(),
	// startPrefixMapping(), and endPrefixMapping().

 /* implement ErrorHandler */

  public void
	warning(SAXParseException exception)

	throws SAXException 
	{
	}

  /**
   * Like warning(), this swallows recoverable parse errors, so parsing continues after them. Only
   * fatal errors and the handlers' own SAXExceptions end the import.
   */
  public void 
	error(SAXParseException exception)

	throws SAXException
	{
	}

  /**
   * The exception propagates out of reader.parse and so out of the constructor.
   */
  public void 
	fatalError(SAXParseException exception)

	throws SAXException 
	{
		// Re-throw the exception unchanged; this stops the import.

		throw exception;
	}
	
 /**
	* State manager methods
	* Called when an element starts. These are fairly trivial, because they
	* do not have to deal with an open record (e.g., of a token, group, etc.)
	* when the start occurs, so there is no important state to preserve.
	*/

	private void
	startDatabase()

	throws SAXException
	{
		// The root must be named exactly "database"; any other root stops the import before a set
		// can open.
		if (m_strRawName.equals(sm_strDatabase))
		{
			// We're now expecting a (data set) start.
			
			m_nState = STATE_SET;
			// These bottom entries are popped again only by endDatabase.
			m_stOpenElements.push(m_strRawName);
			m_stOpenText.push("");
		}
		else
			this.processUnexpected(sm_strDatabase, true);
	}

	private void
	endDatabase()

	throws SAXException
	{
		// The pop runs only when the name is the root's, because && stops at a false first test.
		// Both the closing name and the popped top must be "database".
		if (m_strRawName.equals(sm_strDatabase) &&
				m_strRawName.equals((String)m_stOpenElements.pop()))
		{
			// The state stays STATE_SET; nothing can follow the root in a well-formed document.
			m_nState = STATE_SET;
			m_stOpenText.pop();
		}
		else
			this.processUnexpected(sm_strDatabase, false);
	}

	/**
	 * Picks the writer for a set element by its raw name, and tells it whether to store records by
	 * testing for that set's letter in m_strObjects. Example: with m_strObjects "gu", <groups>
	 * gets a GroupWriter with bImport true, and <tokens> gets a TokenWriter with bImport false.
	 */
	private void
	startSets()

	throws SAXException
	{
		// Each writer constructor obtains a storage API and throws SAXException if that fails,
		// which ends the import before the state changes.
		if (m_strRawName.equals(sm_strTokens))
			m_writer = new TokenWriter(m_propertiesFile, m_strObjects.indexOf('t') >= 0);
		else if (m_strRawName.equals(sm_strUsers))
			m_writer = new UserWriter(m_propertiesFile, m_strObjects.indexOf('u') >= 0);
		else if (m_strRawName.equals(sm_strGroups))
			m_writer = new GroupWriter(m_propertiesFile, m_strObjects.indexOf('g') >= 0);
		else if (m_strRawName.equals(sm_strOperators))
			m_writer = new OperatorWriter(m_propertiesFile, m_strObjects.indexOf('o') >= 0);
		else if (m_strRawName.equals(sm_strPermissions))
			m_writer = new PermissionsWriter(m_propertiesFile, m_strObjects.indexOf('p') >= 0);
		else if (m_strRawName.equals(sm_strProperties))
			m_writer = new PropertyWriter(m_propertiesFile, m_strObjects.indexOf('r') >= 0);
		else if (m_strRawName.equals(sm_strPropertyDefns))
			m_writer = new PropertyDefnWriter(m_propertiesFile, m_strObjects.indexOf('d') >= 0);
		else if (m_strRawName.equals(sm_strAnnualAccess))
			m_writer = new AnnualAccessWriter(m_propertiesFile, m_strObjects.indexOf('a') >= 0);
		else if (m_strRawName.equals(sm_strWeeklyAccess))
			m_writer = new WeeklyAccessWriter(m_propertiesFile, m_strObjects.indexOf('w') >= 0);
		else if (m_strRawName.equals(sm_strOrganizations))
			m_writer = new OrganizationWriter(m_propertiesFile, m_strObjects.indexOf('n') >= 0);
		else if (m_strRawName.equals(sm_strConfiguration))
			m_writer = new ConfigurationWriter(m_propertiesFile, m_strObjects.indexOf('c') >= 0);
		else if (m_strRawName.equals(sm_strTokenTemplates))
			m_writer = new TokenTemplateWriter(m_propertiesFile, m_strObjects.indexOf('m') >= 0);
		else if (m_strRawName.equals(sm_strTokenHistory))
			m_writer = new TokenHistoryWriter(m_propertiesFile, m_strObjects.indexOf('h') >= 0);
		else
		{
			// Any other name, such as a record element placed directly under the root, stops the
			// import.
			processUnexpected("object set", true);
			return;
		}

		// We're now expecting records, the contents of a set.
			
		m_strRecordType = m_strRawName;
		m_nState = STATE_RECORDS;
		m_stOpenElements.push(m_strRawName);
		m_stOpenText.push("");
	}

	/**
	 * Ends a set. The writer is closed, which closes its storage connection and logs its totals,
	 * before the name check. A mismatched end therefore still closes the connection before the
	 * import stops.
	 */
	private void
	endRecords()

	throws SAXException
	{
		String      strElement;

		m_writer.close();

		// Pop the element and check that it is the expected one.

		strElement = (String)m_stOpenElements.pop();
		if (m_strRawName.equals(strElement))
		{
			// Next expect more sets or end of document.

			m_nState = STATE_SET;
			m_stOpenText.pop();
		}
		else
			processUnexpected(strElement, false);
	}

	/**
	 * Accepts only the writer's record element, for example "UserRecord" inside <users>. It calls
	 * start() before the state change, so the writer has a new record object ready for the first
	 * field.
	 */
	private void
	startRecord()
	
	throws SAXException
	{
		if (m_strRawName.equals(m_writer.getRecordType()))
		{
			// start() does any needed work.

			m_writer.start();

			// We're now expecting the fields of the record.

			m_nState = STATE_FIELDS;
			m_stOpenElements.push(m_strRawName);
			m_stOpenText.push("");
		}
		else
			this.processUnexpected(m_strRecordType, true);
	}

	/**
	 * Completes a record. After the name checks, the writer's end() decides whether the record is
	 * stored. A CCException from end(), such as an incomplete record, is logged with the parser's
	 * current line, and the state returns to STATE_RECORDS either way, so the next record is read.
	 */
	private void
	endRecord()
	
	throws SAXException
	{
		String      strElement;

		strElement = (String)m_stOpenElements.pop();
		if (m_strRawName.equals(m_writer.getRecordType()) && m_strRawName.equals(strElement))
		{
			m_stOpenText.pop();

			try
			{
				// end() does any necessary store stuff.

				m_writer.end();
			}
			catch (CCException ex)
			{
				// Only logged. The writer has already counted this record in its total in start(),
				// but it never reaches its imported count.
				CCException.logException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_IMPORTXML_FAILURE), 								
								"Failed to create token at line " + this.m_locator.getLineNumber() + " in file '" + m_strXMLFileName + "'.",
								ex);
			}
			// Now expecting more records (if there are any) or the end of the set.
			
			m_nState = STATE_RECORDS;
		}
		else
			processUnexpected(strElement, false);
	}

	/**
	 * Opens a field element. The field's name is checked only later, when endField passes it to
	 * the writer.
	 */
	private void
	startField()

	throws SAXException
	{
		if (m_strRawName.equals(sm_strField))
		{
			m_stOpenElements.push(m_strRawName);
			m_stOpenText.push("");

			// Read now because SAX guarantees the Attributes object only during this startElement
			// call; a missing attribute yields null.
			m_strFieldName = m_attributes.getValue("name");

			// We're now expecting field content.
			
			m_nState = STATE_FIELD;
		}
		else
			this.processUnexpected(sm_strField, true);
	}

	/**
	 * Hands a finished field to the writer. The text is popped first, whatever the outcome; the
	 * element pop then takes part in the name check.
	 */
	private void
	endField()

	throws SAXException
	{
		String      strText;
		
		strText = (String)m_stOpenText.pop();
		if (m_strRawName.equals(sm_strField) && m_strRawName.equals((String)m_stOpenElements.pop()))
		{
			m_nState = STATE_FIELDS;

			try
			{
				// The text is complete here even if the parser split it, so a value reported as
				// "1" then "2" arrives as "12".
				m_writer.setField(m_strFieldName, strText);
			}
			catch (Exception ex)
			{
				// Any failure in setField, including an unknown field name, is wrapped with the
				// current line and stops the import, unlike end() failures, which are only logged.
				throw new SAXException("Error at line " + this.m_locator.getLineNumber() + " in file '" + m_strXMLFileName + "'.", ex);
			}
		}
		else
			this.processUnexpected(sm_strField, false);
	}

	/**
	 * Always throws. Callers pass the expected name or a description, and whether a start or an
	 * end tag was wrong. Example: a <user> start in STATE_SET gives "Start element 'user' does not
	 * match expected element 'object set' at line N; terminating import."
	 */
	private void
	processUnexpected(String strExpected, boolean bStart)

	throws SAXException
	{
		throw new SAXException("DatabaseMgt ImportXML: " 
													 + (bStart ? "Start" : "End") 
													 + " element '" 
													 + m_strRawName 
													 + "' does not match expected element '" 
													 + strExpected 
													 + "' at line " 
													 + m_locator.getLineNumber() 
													 + "; terminating import."
													);
	}

 /**
	* TokenTemplateWriter class
	*/

	static class TokenTemplateWriter implements XMLWriterAPI
	{
		// Data members

		private   TokenTemplateStorageApi  m_tokenTemplateApi;
		/**
		 * Table metadata for this record type; the field-name hashtable, setXMLField and
		 * isPreDefined all come from it.
		 */
		private   CCTable                  m_table;
		/**
		 * Record being built; start() replaces it with a new instance, so field values never carry
		 * over between records.
		 */
		private   TokenTemplateInfo        m_tokenTemplateInfo;
		/**
		 * False when the set's letter was not selected; records are then parsed and counted, but
		 * end() stores nothing.
		 */
		private   boolean                  m_bImport;
		/**
		 * Records started in this set, whatever their outcome; it drives the progress message and
		 * is the total in close().
		 */
		private   int                      m_nCount;
		/**
		 * Records actually created in storage.
		 */
		private   int                      m_nImported;
		/**
		 * Records skipped because the first exists() call matched.
		 */
		private   int                      m_nIdentical;

		// Constants
		
		private static final String        sm_strRecordType   = "TokenTemplateRecord";

		/**
		 * Obtains the template storage API from StorageFactory, passing a fixed numeric code and
		 * the "TokenTemplate" property, and casts it, so the configured implementation must be a
		 * TokenTemplateStorageApi. A CCStorageException becomes a SAXException that keeps only its
		 * message and ends the import.
		 */
		public 		TokenTemplateWriter(Properties properties, boolean bImport)
	
		throws SAXException
	
		{
			try
			{
				m_tokenTemplateApi = 
						(TokenTemplateStorageApi)StorageFactory.getStorageApi(	15,
																																	properties.getProperty("TokenTemplate", ""));
				m_table      = CCTokenTemplateTables.getInstance();
				m_bImport    = bImport;
				m_nCount     = 0;
				m_nImported  = 0;
				m_nIdentical = 0;
				// prepareForCreate runs only when this set will be stored.
				if (bImport)
					m_table.prepareForCreate();
			}
			catch (CCStorageException ex)
			{
				throw new SAXException(ex.getMessage());
			}
		}

		/**
		 * Closes the connection and logs "Imported X of Y", where Y counts every record started.
		 * Example: 250 records with 10 identical, 5 conflicting and 235 created log "Imported 235
		 * of 250", then a second line for the 10 identical.
		 */
		public  void	close()

		{
			m_tokenTemplateApi.closeConnection();

			CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENTEMPLATE_SUMMARY), 
																				 "DatabaseMgt ImportXML: Imported " 
																				 + m_nImported
																				 + " of " 
																				 + m_nCount 
																				 + " TokenTemplate records from XML file."
																				 );

			// The second line appears only when at least one record was identical.
			if (m_nIdentical > 0)
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENTEMPLATE_SUMMARY_2), 
																					 "DatabaseMgt ImportXML: " 
																					 + m_nIdentical 
																					 + " TokenTemplate records were essentially identical and were ignored."
																					 );
		}

		/**
		 * Element name that startRecord and endRecord require for each record of this set.
		 */
		public 	String  getRecordType()

		{
			return sm_strRecordType;
		}

		/**
		 * Called once per record before its fields. The check runs before the increment, so
		 * starting the 101st record logs "100 TokenTemplate processed."; the first record never
		 * logs, because the count is 0 then.
		 */
		public	void  start()
	
		{
			if ((0 == (m_nCount % 100)) && (0 != m_nCount))
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENTEMPLATE_PROGRESS), 
																					 m_nCount + " TokenTemplate processed.");

			m_nCount++;
			m_tokenTemplateInfo = new TokenTemplateInfo();
		}

		/**
		 * Decides each record's fate in this order: nothing when not importing, an exception if
		 * incomplete, counted if the first exists() call matches, logged as a conflict if the
		 * second matches, and created otherwise. A record that passes the first exists() call is
		 * never given to the second.
		 */
		public 	void	end()

		throws CCException
	
		{
			// When not importing, the fields were still parsed and the record still counted in
			// m_nCount, but nothing is checked or stored.
			if (! m_bImport)
				return;		// FIXME: should print this?

			// An incomplete record throws; endRecord logs the exception and parsing moves on.
			if (m_tokenTemplateInfo.isComplete())
			{
				if (m_tokenTemplateApi.exists(m_tokenTemplateInfo, true))
					m_nIdentical++;
				else
				{
					// Present but not identical: the stored record is kept, and only a line naming
					// the template is logged, in a pre-defined or ordinary variant.
					if (m_tokenTemplateApi.exists(m_tokenTemplateInfo, false))
					{
						// Search for pre-defined and print a message based on that.
						
						if (m_table.isPreDefined(m_tokenTemplateInfo))
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENTEMPLATE_DUP_1),
																								 "DatabaseMgt ImportXML: Pre-defined TokenTemplate record " 
																								 + m_tokenTemplateInfo.getTemplateName() 
																								 + " is present with different values; not imported."
																								 );
						else
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENTEMPLATE_DUP_2),
																								 "DatabaseMgt ImportXML: TokenTemplate record " 
																								 + m_tokenTemplateInfo.getTemplateName() 
																								 + " is present with different values; not imported."
																								 );
					}
					else
					{
						// The only place this writer changes storage, and the only path that
						// raises m_nImported.
						m_tokenTemplateApi.create(m_tokenTemplateInfo);
						m_nImported++;
					}
				}
			}
			else
				throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENTEMPLATE_FAILURE), "TokenTemplate record is incomplete.");
		}
	
		/**
		 * Looks up the field name in the table's hashtable to get its index, then lets setXMLField
		 * convert the text into the record. An unknown name throws SAXException, which endField
		 * wraps and which ends the import.
		 */
		public 	void	setField
									(String    strElement,
									 String  	strText)
	
		throws CCException, SAXException, SQLException
	
		{
    	Integer				nIndex;
	
			// Find the integer index that corresponds to the element name.
	
			nIndex = (Integer)m_table.getHashtable().get(strElement);
	
			// Then use that index to set the record field to the XML text.
	
			if (null != nIndex)
				m_table.setXMLField(nIndex.intValue(), strText, m_tokenTemplateInfo);
			else
				throw new SAXException("Unknown element name, '" + strElement + "', in tokenTemplate fields.");
		}
	}

 /**
	* TokenHistoryWriter class
	*/

	static class TokenHistoryWriter implements XMLWriterAPI
	{
		// Data members

		private   TokenHistoryStorageApi  m_tokenHistoryApi;
		private   CCTable                 m_table;
		private   TokenHistoryInfo        m_tokenHistoryInfo;
		private   boolean                 m_bImport;
		private   int                     m_nCount;
		private   int                     m_nImported;
		private   int                     m_nIdentical;

		// Constants
		
		private static final String       sm_strRecordType   = "TokenHistoryRecord";

		/**
		 * Obtains the history storage API named by the "TokenHistory" property through
		 * StorageFactory and casts it; a storage failure becomes a SAXException that ends the
		 * import.
		 */
		public 		TokenHistoryWriter(Properties properties, boolean bImport)
	
		throws SAXException
	
		{
			try
			{
				m_tokenHistoryApi = 
						(TokenHistoryStorageApi)StorageFactory.getStorageApi(	14,
																																	properties.getProperty("TokenHistory", ""));
				m_table      = CCTokenHistoryTables.getInstance();
				m_bImport    = bImport;
				m_nCount     = 0;
				m_nImported  = 0;
				m_nIdentical = 0;
				// Table setup for creation happens only if this set will be stored.
				if (bImport)
					m_table.prepareForCreate();
			}
			catch (CCStorageException ex)
			{
				throw new SAXException(ex.getMessage());
			}
		}

		/**
		 * Closes the history connection and logs totals. Example: 40 records with 3 identical and
		 * 37 created log "Imported 37 of 40" followed by the line for the 3 identical.
		 */
		public  void	close()

		{
			m_tokenHistoryApi.closeConnection();

			CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENHISTORY_SUMMARY), 
																				 "DatabaseMgt ImportXML: Imported " 
																				 + m_nImported
																				 + " of " 
																				 + m_nCount 
																				 + " TokenHistory records from XML file."
																				 );

			if (m_nIdentical > 0)
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENHISTORY_SUMMARY_2), 
																					 "DatabaseMgt ImportXML: " 
																					 + m_nIdentical 
																					 + " TokenHistory records were essentially identical and were ignored."
																					 );
		}

		public 	String  getRecordType()

		{
			return sm_strRecordType;
		}

		public	void  start()
	
		{
			// Because the test comes before the increment, the logged number is the count already
			// started: 200 when the 201st record begins.
			if ((0 == (m_nCount % 100)) && (0 != m_nCount))
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENHISTORY_PROGRESS), 
																					 m_nCount + " TokenHistory processed.");

			m_nCount++;
			m_tokenHistoryInfo = new TokenHistoryInfo();
		}

		/**
		 * Follows the same decision order as the template writer: no import, incomplete,
		 * identical, conflicting, new.
		 */
		public 	void	end()

		throws CCException
	
		{
			if (! m_bImport)
				return;		// FIXME: should print this?

			if (m_tokenHistoryInfo.isComplete())
			{
				if (m_tokenHistoryApi.exists(m_tokenHistoryInfo, true))
					m_nIdentical++;
				else
				{
					// A conflict line identifies a history record by token name and organization
					// name joined by a colon, followed by " at " and the period end date.
					if (m_tokenHistoryApi.exists(m_tokenHistoryInfo, false))
					{
						// Search for pre-defined and print a message based on that.
						
						if (m_table.isPreDefined(m_tokenHistoryInfo))
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENHISTORY_DUP_1),
																								 "DatabaseMgt ImportXML: Pre-defined TokenHistory record " 
																								 + m_tokenHistoryInfo.getTokenName()
																								 + ":"
																								 + m_tokenHistoryInfo.getOrgName()
																								 + " at " 
																								 + m_tokenHistoryInfo.getPeriodEndDate()
																								 + " is present with different values; not imported."
																								 );
						else
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENHISTORY_DUP_2),
																								 "DatabaseMgt ImportXML: TokenHistory record " 
																								 + m_tokenHistoryInfo.getTokenName()
																								 + ":"
																								 + m_tokenHistoryInfo.getOrgName()
																								 + " at " 
																								 + m_tokenHistoryInfo.getPeriodEndDate()
																								 + " is present with different values; not imported."
																								 );
					}
					else
					{
						// Creates the record only when neither exists() call matched.
						m_tokenHistoryApi.create(m_tokenHistoryInfo);
						m_nImported++;
					}
				}
			}
			else
				throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKENHISTORY_FAILURE), "TokenHistory record is incomplete.");
		}
	
		/**
		 * Maps the field name to an index in the history table; unknown names throw and end the
		 * import.
		 */
		public 	void	setField
									(String    strElement,
									 String  	strText)
	
		throws CCException, SAXException, SQLException
	
		{
    	Integer				nIndex;
	
			// Find the integer index that corresponds to the element name.
	
			nIndex = (Integer)m_table.getHashtable().get(strElement);
	
			// Then use that index to set the record field to the XML text.
	
			if (null != nIndex)
				m_table.setXMLField(nIndex.intValue(), strText, m_tokenHistoryInfo);
			else
				throw new SAXException("Unknown element name, '" + strElement + "', in tokenHistory fields.");
		}
	}

 /**
	* ConfigurationWriter class
	*/

	static class ConfigurationWriter implements XMLWriterAPI
	{
		// Data members

		private   ConfigurationStorageApi  m_configurationApi;
		private   CCTable                  m_table;
		private   ConfigurationInfo        m_configurationInfo;
		private   boolean                  m_bImport;
		private   int                      m_nCount;
		private   int                      m_nImported;
		private   int                      m_nIdentical;

		// Constants
		
		private static final String        sm_strRecordType   = "ConfigurationRecord";

		/**
		 * Obtains the configuration storage API through StorageFactory with the "Configuration"
		 * property and casts it to ConfigurationStorageApi.
		 */
		public 		ConfigurationWriter(Properties properties, boolean bImport)
	
		throws SAXException
	
		{
			try
			{
				m_configurationApi = 
						(ConfigurationStorageApi)StorageFactory.getStorageApi(	2,
																																	properties.getProperty("Configuration", ""));
				m_table      = CCConfigurationTables.getInstance();
				m_bImport    = bImport;
				m_nCount     = 0;
				m_nImported  = 0;
				m_nIdentical = 0;
				if (bImport)
					m_table.prepareForCreate();
			}
			catch (CCStorageException ex)
			{
				throw new SAXException(ex.getMessage());
			}
		}

		/**
		 * When every record matched an existing one, the first line reports none imported. For
		 * example, 5 identical records log "Imported 0 of 5", then the line for 5 identical.
		 */
		public  void	close()

		{
			m_configurationApi.closeConnection();

			CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONFIGURATION_SUMMARY), 
																				 "DatabaseMgt ImportXML: Imported " 
																				 + m_nImported
																				 + " of " 
																				 + m_nCount 
																				 + " Configuration records from XML file."
																				 );

			if (m_nIdentical > 0)
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONFIGURATION_SUMMARY_2), 
																					 "DatabaseMgt ImportXML: " 
																					 + m_nIdentical 
																					 + " Configuration records were essentially identical and were ignored."
																					 );
		}

		public 	String  getRecordType()

		{
			return sm_strRecordType;
		}

		public	void  start()
	
		{
			// The first record logs no progress, since the count is 0 then; the 301st record logs
			// 300.
			if ((0 == (m_nCount % 100)) && (0 != m_nCount))
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONFIGURATION_PROGRESS), 
																					 m_nCount + " Configuration processed.");

			m_nCount++;
			m_configurationInfo = new ConfigurationInfo();
		}

		public 	void	end()

		throws CCException
	
		{
			// Returns before the completeness check, so an incomplete record in an unselected set
			// is not reported.
			if (! m_bImport)
				return;		// FIXME: should print this?

			if (m_configurationInfo.isComplete())
			{
				if (m_configurationApi.exists(m_configurationInfo, true))
					m_nIdentical++;
				else
				{
					// Conflicts are reported by entity name only.
					if (m_configurationApi.exists(m_configurationInfo, false))
					{
						// Search for pre-defined and print a message based on that.
						
						if (m_table.isPreDefined(m_configurationInfo))
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONFIGURATION_DUP_1),
																								 "DatabaseMgt ImportXML: Pre-defined Configuration record " 
																								 + m_configurationInfo.getEntity() 
																								 + " is present with different values; not imported."
																								 );
						else
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONFIGURATION_DUP_2),
																								 "DatabaseMgt ImportXML: Configuration record " 
																								 + m_configurationInfo.getEntity() 
																								 + " is present with different values; not imported."
																								 );
					}
					else
					{
						m_configurationApi.create(m_configurationInfo);
						m_nImported++;
					}
				}
			}
			else
				throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONFIGURATION_FAILURE), "Configuration record is incomplete.");
		}
	
		/**
		 * The hashtable key is the field element's name attribute; its Integer value is the index
		 * setXMLField uses.
		 */
		public 	void	setField
									(String    strElement,
									 String  	strText)
	
		throws CCException, SAXException, SQLException
	
		{
    	Integer				nIndex;
	
			// Find the integer index that corresponds to the element name.
	
			nIndex = (Integer)m_table.getHashtable().get(strElement);
	
			// Then use that index to set the record field to the XML text.
	
			if (null != nIndex)
				m_table.setXMLField(nIndex.intValue(), strText, m_configurationInfo);
			else
				throw new SAXException("Unknown element name, '" + strElement + "', in configuration fields.");
		}
	}

 /**
	* OrganizationWriter class
	*/

	static class OrganizationWriter implements XMLWriterAPI
	{
		// Data members

		private   OrganizationStorageApi   m_organizationApi;
		private   CCTable                  m_table;
		private   OrganizationInfo         m_organizationInfo;
		private   boolean                  m_bImport;
		private   int                      m_nCount;
		private   int                      m_nImported;
		private   int                      m_nIdentical;

		// Constants
		
		private static final String        sm_strRecordType   = "OrganizationRecord";

		/**
		 * Obtains the organization storage API from the "Organization" property. Like every
		 * writer, it is constructed even when its set is not selected, so storage must be
		 * reachable for every set that appears in the file.
		 */
		public 		OrganizationWriter(Properties properties, boolean bImport)
	
		throws SAXException
	
		{
			try
			{
				m_organizationApi = 
						(OrganizationStorageApi)StorageFactory.getStorageApi(	8,
																																	properties.getProperty("Organization", ""));
				m_table      = CCOrganizationTables.getInstance();
				m_bImport    = bImport;
				m_nCount     = 0;
				m_nImported  = 0;
				m_nIdentical = 0;
				if (bImport)
					m_table.prepareForCreate();
			}
			catch (CCStorageException ex)
			{
				throw new SAXException(ex.getMessage());
			}
		}

		/**
		 * Logs totals as "Imported X of Y Organization", then the identical count if there is one.
		 */
		public  void	close()

		{
			m_organizationApi.closeConnection();

			CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ORGANIZATION_SUMMARY), 
																				 "DatabaseMgt ImportXML: Imported " 
																				 + m_nImported
																				 + " of " 
																				 + m_nCount 
																				 + " Organization from XML file."
																				 );

			if (m_nIdentical > 0)
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ORGANIZATION_SUMMARY_2), 
																					 "DatabaseMgt ImportXML: " 
																					 + m_nIdentical 
																					 + " organizations were essentially identical and were ignored."
																					 );
		}

		public 	String  getRecordType()

		{
			return sm_strRecordType;
		}

		public	void  start()
	
		{
			if ((0 == (m_nCount % 100)) && (0 != m_nCount))
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ORGANIZATION_PROGRESS), 
																					 m_nCount + " Organization processed.");

			m_nCount++;
			m_organizationInfo = new OrganizationInfo();
		}

		public 	void	end()

		throws CCException
	
		{
			if (! m_bImport)
				return;		// FIXME: should print this?

			if (m_organizationInfo.isComplete())
			{
				// An identical organization is only counted, not stored again.
				if (m_organizationApi.exists(m_organizationInfo, true))
					m_nIdentical++;
				else
				{
					// A conflicting organization is named by getOrgName in the log line.
					if (m_organizationApi.exists(m_organizationInfo, false))
					{
						// Search for pre-defined and print a message based on that.
						
						if (m_table.isPreDefined(m_organizationInfo))
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ORGANIZATION_DUP_1),
																								 "DatabaseMgt ImportXML: Pre-defined Organization record " 
																								 + m_organizationInfo.getOrgName() 
																								 + " is present with different values; not imported."
																								 );
						else
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ORGANIZATION_DUP_2),
																								 "DatabaseMgt ImportXML: Organization record " 
																								 + m_organizationInfo.getOrgName() 
																								 + " is present with different values; not imported."
																								 );
					}
					else
					{
						m_organizationApi.create(m_organizationInfo);
						m_nImported++;
					}
				}
			}
			else
				throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ORGANIZATION_FAILURE), "Organization record is incomplete.");
		}
	
		/**
		 * Unknown field names are reported with the label "organization fields" and end the
		 * import.
		 */
		public 	void	setField
									(String    strElement,
									 String  	strText)
	
		throws CCException, SAXException, SQLException
	
		{
    	Integer				nIndex;
	
			// Find the integer index that corresponds to the element name.
	
			nIndex = (Integer)m_table.getHashtable().get(strElement);
	
			// Then use that index to set the record field to the XML text.
	
			if (null != nIndex)
				m_table.setXMLField(nIndex.intValue(), strText, m_organizationInfo);
			else
				throw new SAXException("Unknown element name, '" + strElement + "', in organization fields.");
		}
	}

 /**
	* WeeklyAccessWriter class
	*/

	static class WeeklyAccessWriter implements XMLWriterAPI
	{
		// Data members

		private   WeeklyAccessStorageApi   m_weeklyAccessApi;
		private   CCTable                  m_table;
		private   WeeklyAccessInfo         m_weeklyAccessInfo;
		private   boolean                  m_bImport;
		private   int                      m_nCount;
		private   int                      m_nImported;
		private   int                      m_nIdentical;

		// Constants

		private static final String        sm_strRecordType   = "WeeklyAccessRecord";

		/**
		 * Obtains the weekly access storage API from the "WeeklyAccess" property; StorageFactory
		 * also receives a fixed numeric code, which differs from writer to writer.
		 */
		public 		WeeklyAccessWriter(Properties properties, boolean bImport)
	
		throws SAXException
	
		{
			try
			{
				m_weeklyAccessApi = 
						(WeeklyAccessStorageApi)StorageFactory.getStorageApi(	17,
																																	properties.getProperty("WeeklyAccess", ""));
				m_table      = CCWeeklyAccessTables.getInstance();
				m_bImport    = bImport;
				m_nCount     = 0;
				m_nImported  = 0;
				m_nIdentical = 0;
				if (bImport)
					m_table.prepareForCreate();
			}
			catch (CCStorageException ex)
			{
				throw new SAXException(ex.getMessage());
			}
		}

		public  void	close()

		{
			m_weeklyAccessApi.closeConnection();

			CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_WEEKLYACCESS_SUMMARY), 
																				 "DatabaseMgt ImportXML: Imported " 
																				 + m_nImported
																				 + " of " 
																				 + m_nCount 
																				 + " WeeklyAccess records from XML file."
																				 );

			if (m_nIdentical > 0)
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_WEEKLYACCESS_SUMMARY_2), 
																					 "DatabaseMgt ImportXML: " 
																					 + m_nIdentical 
																					 + " WeeklyAccess records were essentially identical and were ignored."
																					 );
		}

		public 	String  getRecordType()

		{
			return sm_strRecordType;
		}

		public	void  start()
	
		{
			if ((0 == (m_nCount % 100)) && (0 != m_nCount))
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_WEEKLYACCESS_PROGRESS), 
																					 m_nCount + " WeeklyAccess processed.");

			m_nCount++;
			m_weeklyAccessInfo = new WeeklyAccessInfo();
		}

		public 	void	end()

		throws CCException
	
		{
			if (! m_bImport)
				return;		// FIXME: should print this?

			if (m_weeklyAccessInfo.isComplete())
			{
				if (m_weeklyAccessApi.exists(m_weeklyAccessInfo, true))
					m_nIdentical++;
				else
				{
					// Conflicts name the record by getRecordName.
					if (m_weeklyAccessApi.exists(m_weeklyAccessInfo, false))
					{
						// Search for pre-defined and print a message based on that.
						
						if (m_table.isPreDefined(m_weeklyAccessInfo))
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_WEEKLYACCESS_DUP_1),
																								 "DatabaseMgt ImportXML: Pre-defined WeeklyAccess record " 
																								 + m_weeklyAccessInfo.getRecordName() 
																								 + " is present with different values; not imported."
																								 );
						else
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_WEEKLYACCESS_DUP_2),
																								 "DatabaseMgt ImportXML: WeeklyAccess record " 
																								 + m_weeklyAccessInfo.getRecordName() 
																								 + " is present with different values; not imported."
																								 );
					}
					else
					{
						// Stores the new weekly access record; only this path counts as imported.
						m_weeklyAccessApi.create(m_weeklyAccessInfo);
						m_nImported++;
					}
				}
			}
			else
				throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_WEEKLYACCESS_FAILURE), "WeeklyAccess record is incomplete.");
		}
	
		/**
		 * Unlike AnnualAccessWriter, every field here goes through the table lookup.
		 */
		public 	void	setField
									(String    strElement,
									 String  	strText)
	
		throws CCException, SAXException, SQLException
	
		{
    	Integer				nIndex;
	
			// Find the integer index that corresponds to the element name.
	
			nIndex = (Integer)m_table.getHashtable().get(strElement);
	
			// Then use that index to set the record field to the XML text.
	
			if (null != nIndex)
				m_table.setXMLField(nIndex.intValue(), strText, m_weeklyAccessInfo);
			else
				throw new SAXException("Unknown element name, '" + strElement + "', in weeklyAccess fields.");
		}
	}

 /**
	* AnnualAccessWriter class
	*/

	static class AnnualAccessWriter implements XMLWriterAPI
	{
		// Data members

		private   AnnualAccessStorageApi   m_annualAccessApi;
		private   CCTable                  m_table;
		private   AnnualAccessInfo         m_annualAccessInfo;
		/**
		 * Access date text waiting for its time zone; an access date field sets it and the next
		 * time zone field reads it. start() does not clear it.
		 */
		private   String                   m_strAccessDate;
		private   boolean                  m_bImport;
		private   int                      m_nCount;
		private   int                      m_nImported;
		private   int                      m_nIdentical;

		// Constants

		private static final String        sm_strRecordType   = "AnnualAccessRecord";

		/**
		 * Obtains the annual access storage API from the "AnnualAccess" property and casts it; a
		 * CCStorageException ends the import as a SAXException.
		 */
		public 		AnnualAccessWriter(Properties properties, boolean bImport)
	
		throws SAXException
	
		{
			try
			{
				m_annualAccessApi = 
						(AnnualAccessStorageApi)StorageFactory.getStorageApi(	1,
																																	properties.getProperty("AnnualAccess", ""));
				m_table      = CCAnnualAccessTables.getInstance();
				m_bImport    = bImport;
				m_nCount     = 0;
				m_nImported  = 0;
				m_nIdentical = 0;
				if (bImport)
					m_table.prepareForCreate();
			}
			catch (CCStorageException ex)
			{
				throw new SAXException(ex.getMessage());
			}
		}

		/**
		 * Logs "Imported X of Y AnnualAccess records"; Y also includes records that were
		 * incomplete or conflicting.
		 */
		public  void	close()

		{
			m_annualAccessApi.closeConnection();

			CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ANNUALACCESS_SUMMARY), 
																				 "DatabaseMgt ImportXML: Imported " 
																				 + m_nImported
																				 + " of " 
																				 + m_nCount 
																				 + " AnnualAccess records from XML file."
																				 );

			if (m_nIdentical > 0)
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ANNUALACCESS_SUMMARY_2), 
																					 "DatabaseMgt ImportXML: " 
																					 + m_nIdentical 
																					 + " AnnualAccess records were essentially identical and were ignored."
																					 );
		}

		public 	String  getRecordType()

		{
			return sm_strRecordType;
		}

		public	void  start()
	
		{
			if ((0 == (m_nCount % 100)) && (0 != m_nCount))
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ANNUALACCESS_PROGRESS), 
																					 m_nCount + " AnnualAccess processed.");

			m_nCount++;
			m_annualAccessInfo = new AnnualAccessInfo();
		}

		public 	void	end()

		throws CCException
	
		{
			if (! m_bImport)
				return;		// FIXME: should print this?

			if (m_annualAccessInfo.isComplete())
			{
				if (m_annualAccessApi.exists(m_annualAccessInfo, true))
					m_nIdentical++;
				else
				{
					// Conflicts name the record by getRecordName.
					if (m_annualAccessApi.exists(m_annualAccessInfo, false))
					{
						// Search for pre-defined and print a message based on that.
						
						if (m_table.isPreDefined(m_annualAccessInfo))
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ANNUALACCESS_DUP_1),
																								 "DatabaseMgt ImportXML: Pre-defined AnnualAccess record " 
																								 + m_annualAccessInfo.getRecordName() 
																								 + " is present with different values; not imported."
																								 );
						else
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ANNUALACCESS_DUP_2),
																								 "DatabaseMgt ImportXML: AnnualAccess record " 
																								 + m_annualAccessInfo.getRecordName() 
																								 + " is present with different values; not imported."
																								 );
					}
					else
					{
						m_annualAccessApi.create(m_annualAccessInfo);
						m_nImported++;
					}
				}
			}
			else
				throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ANNUALACCESS_FAILURE), "AnnualAccess record is incomplete.");
		}
	
		/**
		 * Access date and time zone fields are handled before the table lookup, even if the table
		 * also knows those names. Each time zone field completes one date: after an access date
		 * field with text D, a time zone field with text Z adds new CCDate(D, Z) to the record, so
		 * three date and zone pairs add three dates. A time zone before any access date in the set
		 * pairs with null.
		 */
		public 	void	setField
									(String    strElement,
									 String  	strText)
	
		throws CCException, SAXException, SQLException
	
		{
    	// The lookup runs for every field, but its result is used only for fields other than the
    	// access date and time zone.
    	Integer				nIndex;
	
			// Find the integer index that corresponds to the element name.
	
			nIndex = (Integer)m_table.getHashtable().get(strElement);
	
			// Then use that index to set the record field to the XML text. After the fields the
			// export writes each access date followed by its time zone.
	
			if (strElement.equals(CCField.sm_fAccessDate.getName()))
				m_strAccessDate = strText;
			else if (strElement.equals(CCField.sm_fTimeZone.getName()))
				m_annualAccessInfo.add(new CCDate(m_strAccessDate, strText));
			else if (null != nIndex)
				m_table.setXMLField(nIndex.intValue(), strText, m_annualAccessInfo);
			else
				throw new SAXException("Unknown element name, '" + strElement + "', in annualAccess fields.");
		}
	}

 /**
	* PropertyDefnWriter class
	*/

	static class PropertyDefnWriter implements XMLWriterAPI
	{
		// Data members

		private   PropertyDefnStorageApi   m_propertyDefnApi;
		private   CCTable                  m_table;
		private   PropertyDefnInfo         m_propertyDefnInfo;
		private   boolean                  m_bImport;
		private   int                      m_nCount;
		private   int                      m_nImported;
		private   int                      m_nIdentical;

		// Constants

		private static final String        sm_strRecordType   = "PropertyDefnRecord";

		/**
		 * Obtains the property definition storage API from the "PropertyDefn" property, selected
		 * by the letter d.
		 */
		public 		PropertyDefnWriter(Properties properties, boolean bImport)
	
		throws SAXException
	
		{
			try
			{
				m_propertyDefnApi = 
						(PropertyDefnStorageApi)StorageFactory.getStorageApi(	11,
																																	properties.getProperty("PropertyDefn", ""));
				m_table      = CCPropertyDefnTables.getInstance();
				m_bImport    = bImport;
				m_nCount     = 0;
				m_nImported  = 0;
				m_nIdentical = 0;
				if (bImport)
					m_table.prepareForCreate();
			}
			catch (CCStorageException ex)
			{
				throw new SAXException(ex.getMessage());
			}
		}

		/**
		 * The totals are worded in terms of "propertyDefns".
		 */
		public  void	close()

		{
			m_propertyDefnApi.closeConnection();

			CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTYDEFN_SUMMARY), 
																				 "DatabaseMgt ImportXML: Imported " 
																				 + m_nImported
																				 + " of " 
																				 + m_nCount 
																				 + " propertyDefns from XML file."
																				 );

			if (m_nIdentical > 0)
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTYDEFN_SUMMARY_2), 
																					 "DatabaseMgt ImportXML: " 
																					 + m_nIdentical 
																					 + " propertyDefns were essentially identical and were ignored."
																					 );
		}

		public 	String  getRecordType()

		{
			return sm_strRecordType;
		}

		public	void  start()
	
		{
			if ((0 == (m_nCount % 100)) && (0 != m_nCount))
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTYDEFN_PROGRESS), 
																					 m_nCount + " propertyDefns processed.");

			m_nCount++;
			m_propertyDefnInfo = new PropertyDefnInfo();
		}

		public 	void	end()

		throws CCException
	
		{
			if (! m_bImport)
				return;		// FIXME: should print this?

			if (m_propertyDefnInfo.isComplete())
			{
				if (m_propertyDefnApi.exists(m_propertyDefnInfo, true))
					m_nIdentical++;
				else
				{
					// Conflicts are named by getPropertyName.
					if (m_propertyDefnApi.exists(m_propertyDefnInfo, false))
					{
						// Search for pre-defined and print a message based on that.
						
						if (m_table.isPreDefined(m_propertyDefnInfo))
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTYDEFN_DUP_1),
																								 "DatabaseMgt ImportXML: Pre-defined PropertyDefn record " 
																								 + m_propertyDefnInfo.getPropertyName() 
																								 + " is present with different values; not imported."
																								 );
						else
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTYDEFN_DUP_2),
																								 "DatabaseMgt ImportXML: PropertyDefn record " 
																								 + m_propertyDefnInfo.getPropertyName() 
																								 + " is present with different values; not imported."
																								 );
					}
					else
					{
						m_propertyDefnApi.create(m_propertyDefnInfo);
						m_nImported++;
					}
				}
			}
			else
				throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTYDEFN_FAILURE), "PropertyDefn record is incomplete.");
		}
	
		/**
		 * Unknown field names end the import with the label "propertyDefn fields".
		 */
		public 	void	setField
									(String    strElement,
									 String  	strText)
	
		throws CCException, SAXException, SQLException
	
		{
    	Integer				nIndex;
	
			// Find the integer index that corresponds to the element name.
	
			nIndex = (Integer)m_table.getHashtable().get(strElement);
	
			// Then use that index to set the record field to the XML text.
	
			if (null != nIndex)
				m_table.setXMLField(nIndex.intValue(), strText, m_propertyDefnInfo);
			else
				throw new SAXException("Unknown element name, '" + strElement + "', in propertyDefn fields.");
		}
	}

 /**
	* PropertyWriter class
	*/

	static class PropertyWriter implements XMLWriterAPI
	{
		// Data members

		private   PropertyStorageApi       m_propertyApi;
		private   CCTable                  m_table;
		private   PropertyInfo             m_propertyInfo;
		private   boolean                  m_bImport;
		private   int                      m_nCount;
		private   int                      m_nImported;
		private   int                      m_nIdentical;

		// Constants

		private static final String        sm_strRecordType   = "PropertyRecord";

		/**
		 * Obtains the property storage API from the "Property" property. startSets builds this
		 * writer for the "properties" set when the letter r, not p, is selected.
		 */
		public 		PropertyWriter(Properties properties, boolean bImport)
	
		throws SAXException
	
		{
			try
			{
				m_propertyApi = 
						(PropertyStorageApi)StorageFactory.getStorageApi(	10,
																															properties.getProperty("Property", ""));
				m_table      = CCPropertyTables.getInstance();
				m_bImport    = bImport;
				m_nCount     = 0;
				m_nImported  = 0;
				m_nIdentical = 0;
				if (bImport)
					m_table.prepareForCreate();
			}
			catch (CCStorageException ex)
			{
				throw new SAXException(ex.getMessage());
			}
		}

		public  void	close()

		{
			m_propertyApi.closeConnection();

			CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTY_SUMMARY), 
																				 "DatabaseMgt ImportXML: Imported " 
																				 + m_nImported
																				 + " of " 
																				 + m_nCount 
																				 + " properties from XML file."
																				 );

			if (m_nIdentical > 0)
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTY_SUMMARY_2), 
																					 "DatabaseMgt ImportXML: " 
																					 + m_nIdentical 
																					 + " properties were essentially identical and were ignored."
																					 );
		}

		public 	String  getRecordType()

		{
			return sm_strRecordType;
		}

		public	void  start()
	
		{
			if ((0 == (m_nCount % 100)) && (0 != m_nCount))
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTY_PROGRESS), 
																					 m_nCount + " properties processed.");

			m_nCount++;
			m_propertyInfo = new PropertyInfo();
		}

		public 	void	end()

		throws CCException
	
		{
			if (! m_bImport)
				return;		// FIXME: should print this?

			if (m_propertyInfo.isComplete())
			{
				if (m_propertyApi.exists(m_propertyInfo, true))
					m_nIdentical++;
				else
				{
					// A conflict names the property as its id, vendor and vendor id joined with
					// dots, in that order.
					if (m_propertyApi.exists(m_propertyInfo, false))
					{
						// Search for pre-defined and print a message based on that.
						
						if (m_table.isPreDefined(m_propertyInfo))
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTY_DUP_1),
																								 "DatabaseMgt ImportXML: Pre-defined Property record " 
																								 + m_propertyInfo.getPropertyId() 
																								 + "."
																								 + m_propertyInfo.getVendor()
																								 + "."
																								 + m_propertyInfo.getVendorId()
																								 + " is present with different values; not imported."
																								 );
						else
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTY_DUP_2),
																								 "DatabaseMgt ImportXML: Property record " 
																								 + m_propertyInfo.getPropertyId() 
																								 + "."
																								 + m_propertyInfo.getVendor()
																								 + "."
																								 + m_propertyInfo.getVendorId()
																								 + " is present with different values; not imported."
																								 );
					}
					else
					{
						m_propertyApi.create(m_propertyInfo);
						m_nImported++;
					}
				}
			}
			else
				throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROPERTY_FAILURE), "Property record is incomplete.");
		}
	
		/**
		 * Unknown field names end the import with the label "property fields".
		 */
		public 	void	setField
									(String    strElement,
									 String  	strText)
	
		throws CCException, SAXException, SQLException
	
		{
    	Integer				nIndex;
	
			// Find the integer index that corresponds to the element name.
	
			nIndex = (Integer)m_table.getHashtable().get(strElement);
	
			// Then use that index to set the record field to the XML text.
	
			if (null != nIndex)
				m_table.setXMLField(nIndex.intValue(), strText, m_propertyInfo);
			else
				throw new SAXException("Unknown element name, '" + strElement + "', in property fields.");
		}
	}

 /**
	* PermissionsWriter class
	*/

	static class PermissionsWriter implements XMLWriterAPI
	{
		// Data members

		private   PermissionsStorageApi    m_permissionsApi;
		private   CCTable                  m_table;
		private   PermissionsInfo          m_permissionsInfo;
		private   boolean                  m_bImport;
		private   int                      m_nCount;
		private   int                      m_nImported;
		private   int                      m_nIdentical;

		// Constants

		private static final String        sm_strRecordType   = "PermissionsRecord";

		/**
		 * Obtains the permissions storage API from the "Permissions" property; this set is
		 * selected by the letter p.
		 */
		public 		PermissionsWriter(Properties properties, boolean bImport)
	
		throws SAXException
	
		{
			try
			{
				m_permissionsApi = 
						(PermissionsStorageApi)StorageFactory.getStorageApi(	9,
																																	properties.getProperty("Permissions", ""));
				m_table      = CCPermissionsTables.getInstance();
				m_bImport    = bImport;
				m_nCount     = 0;
				m_nImported  = 0;
				m_nIdentical = 0;
				if (bImport)
					m_table.prepareForCreate();
			}
			catch (CCStorageException ex)
			{
				throw new SAXException(ex.getMessage());
			}
		}

		public  void	close()

		{
			m_permissionsApi.closeConnection();

			CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PERMISSIONS_SUMMARY), 
																				 "DatabaseMgt ImportXML: Imported " 
																				 + m_nImported
																				 + " of " 
																				 + m_nCount 
																				 + " permissions from XML file."
																				 );

			if (m_nIdentical > 0)
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PERMISSIONS_SUMMARY_2), 
																					 "DatabaseMgt ImportXML: " 
																					 + m_nIdentical 
																					 + " permissions were essentially identical and were ignored."
																					 );
		}

		public 	String  getRecordType()

		{
			return sm_strRecordType;
		}

		public	void  start()
	
		{
			if ((0 == (m_nCount % 100)) && (0 != m_nCount))
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PERMISSIONS_PROGRESS), 
																					 m_nCount + " permissions processed.");

			m_nCount++;
			m_permissionsInfo = new PermissionsInfo();
		}

		public 	void	end()

		throws CCException
	
		{
			if (! m_bImport)
				return;		// FIXME: should print this?

			if (m_permissionsInfo.isComplete())
			{
				if (m_permissionsApi.exists(m_permissionsInfo, true))
					m_nIdentical++;
				else
				{
					// Conflicts are named by getPermissionsName.
					if (m_permissionsApi.exists(m_permissionsInfo, false))
					{
						// Search for pre-defined and print a message based on that.
						
						if (m_table.isPreDefined(m_permissionsInfo))
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PERMISSIONS_DUP_1),
																								 "DatabaseMgt ImportXML: Pre-defined Permissions record " 
																								 + m_permissionsInfo.getPermissionsName() 
																								 + " is present with different values; not imported."
																								 );
						else
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PERMISSIONS_DUP_2),
																								 "DatabaseMgt ImportXML: Permissions record " 
																								 + m_permissionsInfo.getPermissionsName() 
																								 + " is present with different values; not imported."
																								 );
					}
					else
					{
						m_permissionsApi.create(m_permissionsInfo);
						m_nImported++;
					}
				}
			}
			else
				throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PERMISSIONS_FAILURE), "Permissions record is incomplete.");
		}
	
		/**
		 * Unknown field names end the import with the label "permissions fields".
		 */
		public 	void	setField
									(String    strElement,
									 String  	strText)
	
		throws CCException, SAXException, SQLException
	
		{
    	Integer				nIndex;
	
			// Find the integer index that corresponds to the element name.
	
			nIndex = (Integer)m_table.getHashtable().get(strElement);
	
			// Then use that index to set the record field to the XML text.
	
			if (null != nIndex)
				m_table.setXMLField(nIndex.intValue(), strText, m_permissionsInfo);
			else
				throw new SAXException("Unknown element name, '" + strElement + "', in permissions fields.");
		}
	}

 /**
	* OperatorWriter class
	*/

	static class OperatorWriter implements XMLWriterAPI
	{
		// Data members

		private   OperatorStorageApi       m_operatorApi;
		private   CCTable                  m_table;
		private   OperatorInfo             m_operatorInfo;
		private   boolean                  m_bImport;
		private   int                      m_nCount;
		private   int                      m_nImported;
		private   int                      m_nIdentical;

		// Constants

		private static final String        sm_strRecordType   = "OperatorRecord";

		/**
		 * Obtains the operator storage API from the "Operator" property, selected by the letter o.
		 */
		public 		OperatorWriter(Properties properties, boolean bImport)
	
		throws SAXException
	
		{
			try
			{
				m_operatorApi = 
						(OperatorStorageApi)StorageFactory.getStorageApi(	6,
																															properties.getProperty("Operator", ""));
				m_table      = CCOperatorTables.getInstance();
				m_bImport    = bImport;
				m_nCount     = 0;
				m_nImported  = 0;
				m_nIdentical = 0;
				if (bImport)
					m_table.prepareForCreate();
			}
			catch (CCStorageException ex)
			{
				throw new SAXException(ex.getMessage());
			}
		}

		public  void	close()

		{
			m_operatorApi.closeConnection();

			CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OPERATOR_SUMMARY), 
																				 "DatabaseMgt ImportXML: Imported " 
																				 + m_nImported
																				 + " of " 
																				 + m_nCount 
																				 + " operators from XML file."
																				 );

			if (m_nIdentical > 0)
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OPERATOR_SUMMARY_2), 
																					 "DatabaseMgt ImportXML: " 
																					 + m_nIdentical 
																					 + " operators were essentially identical and were ignored."
																					 );
		}

		public 	String  getRecordType()

		{
			return sm_strRecordType;
		}

		public	void  start()
	
		{
			if ((0 == (m_nCount % 100)) && (0 != m_nCount))
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OPERATOR_PROGRESS), 
																					 m_nCount + " operators processed.");

			m_nCount++;
			m_operatorInfo = new OperatorInfo();
		}

		public 	void	end()

		throws CCException
	
		{
			if (! m_bImport)
				return;		// FIXME: should print this?

			if (m_operatorInfo.isComplete())
			{
				if (m_operatorApi.exists(m_operatorInfo, true))
					m_nIdentical++;
				else
				{
					// Conflicts are named by getOperatorName.
					if (m_operatorApi.exists(m_operatorInfo, false))
					{
						// Search for pre-defined and print a message based on that.
						
						if (m_table.isPreDefined(m_operatorInfo))
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OPERATOR_DUP_1),
																								 "DatabaseMgt ImportXML: Pre-defined Operator record " 
																								 + m_operatorInfo.getOperatorName() 
																								 + " is present with different values; not imported."
																								 );
						else
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OPERATOR_DUP_2),
																								 "DatabaseMgt ImportXML: Operator record " 
																								 + m_operatorInfo.getOperatorName() 
																								 + " is present with different values; not imported."
																								 );
					}
					else
					{
						// Operators are stored through createOperator rather than a generic create
						// call.
						m_operatorApi.createOperator(m_operatorInfo);
						m_nImported++;
					}
				}
			}
			else
				throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OPERATOR_FAILURE), "Operator record is incomplete.");
		}
	
		/**
		 * Unknown field names end the import with the label "operator fields".
		 */
		public 	void	setField
									(String    strElement,
									 String  	strText)
	
		throws CCException, SAXException, SQLException
	
		{
    	Integer				nIndex;
	
			// Find the integer index that corresponds to the element name.
	
			nIndex = (Integer)m_table.getHashtable().get(strElement);
	
			// Then use that index to set the record field to the XML text.
	
			if (null != nIndex)
				m_table.setXMLField(nIndex.intValue(), strText, m_operatorInfo);
			else
				throw new SAXException("Unknown element name, '" + strElement + "', in operator fields.");
		}
	}

 /**
	* GroupWriter class
	*/

	static class GroupWriter implements XMLWriterAPI
	{
		// Data members

		private   ContainerStorageApi      m_containerApi;
		private   CCTable                  m_table;
		/**
		 * Object identifier looked up once per writer from the group table's name; its numeric
		 * form goes into every created entry.
		 */
		private   CCOID                    m_oid;
		private   GroupInfo                m_groupInfo;
		private   boolean                  m_bImport;
		private   int                      m_nCount;
		private   int                      m_nImported;
		private   int                      m_nIdentical;

		// Constants
		
		private static final String        sm_strRecordType   = "GroupRecord";

		/**
		 * Obtains a container storage API, not a group-specific one, from the "Group" property;
		 * end() writes groups through it as entries.
		 */
		public 		GroupWriter(Properties properties, boolean bImport)
	
		throws SAXException
	
		{
			try
			{
				m_containerApi = (ContainerStorageApi)StorageFactory.getStorageApi(18,
																																					 properties.getProperty("Group", ""));
				m_table      = CCGroupTables.getInstance();
				// The OID is resolved through StandardOIDs from the table's own name, so the table
				// must be obtained first.
				m_oid        = StandardOIDs.getObjectOIDByName(m_table.getTableFields().getTableName());
				m_bImport    = bImport;
				m_nCount     = 0;
				m_nImported  = 0;
				m_nIdentical = 0;
				if (bImport)
					m_table.prepareForCreate();
			}
			catch (CCStorageException ex)
			{
				throw new SAXException(ex.getMessage());
			}
		}

		public  void	close()

		{
			m_containerApi.closeConnection();

			CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GROUP_SUMMARY), 
																				 "DatabaseMgt ImportXML: Imported " 
																				 + m_nImported
																				 + " of " 
																				 + m_nCount 
																				 + " groups from XML file."
																				 );

			if (m_nIdentical > 0)
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GROUP_SUMMARY_2), 
																					 "DatabaseMgt ImportXML: " 
																					 + m_nIdentical 
																					 + " groups were essentially identical and were ignored."
																					 );
		}

		public 	String  getRecordType()

		{
			return sm_strRecordType;
		}

		public	void  start()
	
		{
			if ((0 == (m_nCount % 100)) && (0 != m_nCount))
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GROUP_PROGRESS), 
																					 m_nCount + " groups processed.");

			m_nCount++;
			m_groupInfo = new GroupInfo();
		}

		public 	void	end()

		throws CCException
	
		{
			if (! m_bImport)
				return;		// FIXME: should print this?

			if (m_groupInfo.isComplete())
			{
				if (m_containerApi.exists(m_groupInfo, true))
					m_nIdentical++;
				else
				{
					// Conflicts name the group as parent name and relative name joined by a slash.
					if (m_containerApi.exists(m_groupInfo, false))
					{
						// Search for pre-defined and print a message based on that.
						
						if (m_table.isPreDefined(m_groupInfo))
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GROUP_DUP_1),
																								 "DatabaseMgt ImportXML: Pre-defined Group record " 
																								 + m_groupInfo.getParentName() 
																								 + "/"
																								 + m_groupInfo.getRelativeName() 
																								 + " is present with different values; not imported."
																								 );
						else
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GROUP_DUP_2),
																								 "DatabaseMgt ImportXML: Group record " 
																								 + m_groupInfo.getParentName() 
																								 + "/"
																								 + m_groupInfo.getRelativeName() 
																								 + " is present with different values; not imported."
																								 );
					}
					else
					{
						// A new group is stored as an entry built in this order: a summary of the
						// group, a DN made from its parent name, then the entry that combines the
						// DN, the numeric OID, the group's server attributes, the group and the
						// summary.
						JNDISummary   summary = new JNDISummary(m_groupInfo);
						CCDN          dn      = m_containerApi.makeDN(m_groupInfo.getParentName());
						JNDIEntry     entry   = new JNDIEntry(dn, 
																									m_oid.getNumericOid(), 
																									ServerAttributeSet.getAttributes(m_groupInfo),
																									m_groupInfo, 
																									summary);
						// Only a successful createEntry counts as imported.
						m_containerApi.createEntry(entry);
						m_nImported++;
					}
				}
			}
			else
				throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GROUP_FAILURE), "Group record is incomplete.");
		}
	
		/**
		 * Unknown field names end the import with the label "group fields".
		 */
		public 	void	setField
									(String    strElement,
									 String  	strText)
	
		throws CCException, SAXException, SQLException
	
		{
    	Integer				nIndex;
	
			// Find the integer index that corresponds to the element name.
	
			nIndex = (Integer)m_table.getHashtable().get(strElement);
	
			// Then use that index to set the record field to the XML text.
	
			if (null != nIndex)
				m_table.setXMLField(nIndex.intValue(), strText, m_groupInfo);
			else
				throw new SAXException("Unknown element name, '" + strElement + "', in group fields.");
		}
	}

 /**
	* UserWriter class
	*/

	static class UserWriter implements XMLWriterAPI
	{
		// Data members

		private   UserStorageApi           m_userApi;
		private   CCTable                  m_table;
		private   UserInfo                 m_userInfo;
		private   boolean                  m_bImport;
		private   int                      m_nCount;
		private   int                      m_nImported;
		private   int                      m_nIdentical;

		// Constants

		private static final String        sm_strRecordType   = "UserRecord";

		/**
		 * Obtains the user storage API from the "User" property. No prepareForCreate call is made
		 * here, whether or not the set is imported.
		 */
		public 		UserWriter(Properties properties, boolean bImport)
	
		throws SAXException
	
		{
			try
			{
				m_userApi = (UserStorageApi)StorageFactory.getStorageApi(16,
																																 properties.getProperty("User", ""));
				m_table      = CCUserTables.getInstance();
				m_bImport    = bImport;
				m_nCount     = 0;
				m_nImported  = 0;
				m_nIdentical = 0;
			}
			catch (CCStorageException ex)
			{
				throw new SAXException(ex.getMessage());
			}
		}

		public  void	close()

		{
			m_userApi.closeConnection();

			CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_USER_SUMMARY), 
																				 "DatabaseMgt ImportXML: Imported " 
																				 + m_nImported
																				 + " of " 
																				 + m_nCount 
																				 + " users from XML file."
																				 );

			if (m_nIdentical > 0)
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_USER_SUMMARY_2), 
																					 "DatabaseMgt ImportXML: " 
																					 + m_nIdentical 
																					 + " users were essentially identical and were ignored."
																					 );
		}

		public 	String  getRecordType()

		{
			return sm_strRecordType;
		}

		public	void  start()
	
		{
			if ((0 == (m_nCount % 100)) && (0 != m_nCount))
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_USER_PROGRESS), 
																					 m_nCount + " users processed.");

			m_nCount++;
			m_userInfo = new UserInfo();
		}

		public 	void	end()

		throws CCException
	
		{
			if (! m_bImport)
				return;		// FIXME: should print this?

			if (m_userInfo.isComplete())
			{
				if (m_userApi.exists(m_userInfo, true))
					m_nIdentical++;
				else
				{
					// Conflicts name the user by getUserName.
					if (m_userApi.exists(m_userInfo, false))
					{
						// Search for pre-defined and print a message based on that.
						
						if (m_table.isPreDefined(m_userInfo))
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_USER_DUP_1),
																								 "DatabaseMgt ImportXML: Pre-defined User record " 
																								 + m_userInfo.getUserName() 
																								 + " is present with different values; not imported."
																								 );
						else
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_USER_DUP_2),
																								 "DatabaseMgt ImportXML: User record " 
																								 + m_userInfo.getUserName() 
																								 + " is present with different values; not imported."
																								 );
					}
					else
					{
						// Users are created through createUser.
						m_userApi.createUser(m_userInfo);
						m_nImported++;
					}
				}
			}
			else
				throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_USER_FAILURE), "User record is incomplete.");
		}
	
		/**
		 * Unknown field names end the import with the label "user fields".
		 */
		public 	void	setField
									(String    strElement,
									 String  	strText)
	
		throws CCException, SAXException, SQLException
	
		{
    	Integer				nIndex;
	
			// Find the integer index that corresponds to the element name.
	
			nIndex = (Integer)m_table.getHashtable().get(strElement);
	
			// Then use that index to set the record field to the XML text.
	
			if (null != nIndex)
				m_table.setXMLField(nIndex.intValue(), strText, m_userInfo);
			else
				throw new SAXException("Unknown element name, '" + strElement + "', in user fields.");
		}
	}

 /**
	* TokenWriter class
	*/

	static class TokenWriter implements XMLWriterAPI
	{
		// Data members

		private   TokenStorageApi          m_tokenApi;
		private   CCTable                  m_table;
		/**
		 * Pairs a TokenInfo and a TokenSrvX, both created new for each record in start().
		 */
		private   TokenDef                 m_tokenDef;
		private   boolean                  m_bImport;
		private   int                      m_nCount;
		private   int                      m_nImported;
		private   int                      m_nIdentical;

		// Constants

		private static final String        sm_strRecordType   = "TokenRecord";

		/**
		 * Obtains the token storage API from the "Token" property; like UserWriter, it makes no
		 * prepareForCreate call.
		 */
		public 		TokenWriter(Properties properties, boolean bImport)
	
		throws SAXException
	
		{
			try
			{
				m_tokenApi = (TokenStorageApi)StorageFactory.getStorageApi(13,
																																 properties.getProperty("Token", ""));
				m_table      = CCTokenTables.getInstance();
				m_bImport    = bImport;
				m_nCount     = 0;
				m_nImported  = 0;
				m_nIdentical = 0;
			}
			catch (CCStorageException ex)
			{
				throw new SAXException(ex.getMessage());
			}
		}

		/**
		 * Logs "Imported X of Y tokens"; tokens with a conflict are counted in Y and named in
		 * their own log lines.
		 */
		public  void	close()

		{
			m_tokenApi.closeConnection();

			CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_SUMMARY), 
																				 "DatabaseMgt ImportXML: Imported " 
																				 + m_nImported
																				 + " of " 
																				 + m_nCount 
																				 + " tokens from XML file."
																				 );

			if (m_nIdentical > 0)
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_SUMMARY_2), 
																					 "DatabaseMgt ImportXML: " 
																					 + m_nIdentical 
																					 + " tokens were essentially identical and were ignored."
																					 );

		}

		public 	String  getRecordType()

		{
			return sm_strRecordType;
		}

		public	void  start()
	
		{
			if ((0 == (m_nCount % 100)) && (0 != m_nCount))
				CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_PROGRESS), 
																					 m_nCount + " tokens processed.");

			m_nCount++;
			m_tokenDef = new TokenDef(new TokenInfo(), new TokenSrvX());
			// The export leaves the license number out and makes the control with 0, so it is 0
			// before the record check on NextPIN.
			m_tokenDef.getTokenSrvX().setLicenseNo(0);
		}

		public 	void	end()

		throws CCException
	
		{
			if (! m_bImport)
				return;		// FIXME: should print this?

			// Forced to 0 again after all fields are applied, so isComplete and both exists()
			// checks see 0 whatever the fields set.
			m_tokenDef.getTokenSrvX().setLicenseNo(0);
			if (m_tokenDef.isComplete())
			{
				if (m_tokenApi.exists(m_tokenDef, true))
					m_nIdentical++;
				else
				{
					// Conflicts name the token as token name and organization name joined by a
					// colon.
					if (m_tokenApi.exists(m_tokenDef, false))
					{
						// Search for pre-defined and print a message based on that.
						
						if (m_table.isPreDefined(m_tokenDef))
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_DUP_1),
																								 "DatabaseMgt ImportXML: Pre-defined Token record " 
																								 + m_tokenDef.getTokenInfo().getTokenName() 
																								 + ":"
																								 + m_tokenDef.getTokenInfo().getOrgName() 
																								 + " is present with different values; not imported."
																								 );
						else
							CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_DUP_2),
																								 "DatabaseMgt ImportXML: Token record " 
																								 + m_tokenDef.getTokenInfo().getTokenName() 
																								 + ":"
																								 + m_tokenDef.getTokenInfo().getOrgName() 
																								 + " is present with different values; not imported."
																								 );
					}
					else
					{
						// Set once more directly before createToken, so the stored token carries
						// 0.
						m_tokenDef.getTokenSrvX().setLicenseNo(0);
						m_tokenApi.createToken(m_tokenDef);
						m_nImported++;
					}
				}
			}
			else
				throw new CCException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_FAILURE), "Token record is incomplete.");
		}
	
		/**
		 * Passes the whole TokenDef, not one of its halves, to setXMLField along with the index
		 * and text; unknown names end the import with the label "token fields".
		 */
		public 	void	setField
									(String    strElement,
									 String  	strText)
	
		throws CCException, SAXException, SQLException
	
		{
    	Integer				nIndex;
	
			// Find the integer index that corresponds to the element name.
	
			nIndex = (Integer)m_table.getHashtable().get(strElement);
	
			// Then use that index to set the token field to the XML file text.
	
			if (null != nIndex)
				m_table.setXMLField(nIndex.intValue(), strText, m_tokenDef);
			else
				throw new SAXException("Unknown element name, '" + strElement + "', in token fields.");
		}
	}
}
