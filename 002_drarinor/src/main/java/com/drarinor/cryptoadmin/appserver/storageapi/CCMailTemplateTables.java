/*
 * Maps mail template records onto a storage table and converts each of its twelve columns between
 * a MailTemplateInfo object and SQL rows, LDAP strings, XML data, plain objects and attribute
 * sets. One shared instance, returned by getInstance, carries the column layout and a
 * name-to-index table; the integer column indexes pick the branch in every conversion method. Read
 * paths (setSQLField, setLDAPField, setXMLField, setObjects) pass values to the private setString
 * and setInt, which store them on the record, and setString also checks the control value. Write
 * paths go through getString and getInt, and getString rejects text too long for its column.
 * prepareForCreate adds two indexes and seven standard templates, and the presence, default and
 * not-present helpers use the values MailTemplateInfo supplies.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.MailTemplateInfo;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Table: Mail Templates
 */
public class CCMailTemplateTables extends CCTable implements Serializable
{
	/**
	 * The single shared instance, built in the static initializer below; the private constructor
	 * keeps other code from making more, so getInstance is the way in.
	 */
	private static final CCMailTemplateTables m_table;

	static { m_table = new CCMailTemplateTables(); }

	/**
	 * Column indexes, each one more than the last, so CN is 0 and Control is 11; every switch in
	 * this class branches on these values, and the addField calls below place each field at the
	 * slot its constant names.
	 */
	public static final int CN				= 0;
	public static final int UniqueId		= CN + 1;
	public static final int DeptTknTypeId	= UniqueId + 1;
	public static final int MailType		= DeptTknTypeId + 1;
	public static final int Subject			= MailType + 1;
	public static final int Message			= Subject + 1;
	public static final int ImageURL		= Message + 1;
	public static final int CreatedBy		= ImageURL + 1;
	public static final int CreatedDate		= CreatedBy + 1;
	public static final int ModifiedBy		= CreatedDate + 1;
	public static final int ModifiedDate	= ModifiedBy + 1;
	public static final int Control			= ModifiedDate + 1;

	/**
	 * One past the last index, so 12 for the twelve columns from CN to Control; it sizes
	 * MAIL_TEMPLATE_TABLE.
	 */
	private static final int MailTemplateTableSize = Control + 1;

	/**
	 * Column layout shared by every conversion method; getString reads each column's size from it
	 * to reject oversized text.
	 */
	public static final CCTableFields MAIL_TEMPLATE_TABLE = new CCTableFields(
		"CCMailTemplate",
		"Holds a CRYPTODeploy signup record",
		MailTemplateTableSize);

	/**
	 * Maps each column's field name to its boxed index, so a caller can turn a name into the
	 * switch value used throughout this class; getHashtable hands out this same table.
	 */
	public static final Hashtable MAIL_TEMPLATE_NAMES;

	// Initialize MAIL_TEMPLATE_TABLE with fields
	static
	{
		// Each field goes into the slot named by its index constant, so getField(Subject) later
		// returns the subject field together with its size.
		MAIL_TEMPLATE_TABLE.addField(CN, CCField.sm_fCN);
		// The unique id is the only column added in the form returned by getPrimary.
		MAIL_TEMPLATE_TABLE.addField(UniqueId, CCField.sm_fUniqueId.getPrimary());
		MAIL_TEMPLATE_TABLE.addField(DeptTknTypeId, CCField.sm_fDeptTknType);
		MAIL_TEMPLATE_TABLE.addField(MailType, CCField.sm_fMailType);
		MAIL_TEMPLATE_TABLE.addField(Subject, CCField.sm_fSubject);
		MAIL_TEMPLATE_TABLE.addField(Message, CCField.sm_fMessage);
		MAIL_TEMPLATE_TABLE.addField(ImageURL, CCField.sm_fURL);
		MAIL_TEMPLATE_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);
		MAIL_TEMPLATE_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
		MAIL_TEMPLATE_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);
		MAIL_TEMPLATE_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);
		MAIL_TEMPLATE_TABLE.addField(Control, CCField.sm_fControl);
	}

	// Static list of all fields in MAIL_TEMPLATE_TABLE
	static
	{
		// Keys are the same CCField names used in addField above, so names and indexes stay
		// paired; a new column needs an entry here as well as above, or lookups by its name will
		// miss it.
		MAIL_TEMPLATE_NAMES = new Hashtable();
		MAIL_TEMPLATE_NAMES.put(CCField.sm_fCN.getName(),					new Integer(CN));
		MAIL_TEMPLATE_NAMES.put(CCField.sm_fUniqueId.getName(),				new Integer(UniqueId));
		MAIL_TEMPLATE_NAMES.put(CCField.sm_fDeptTknType.getName(),			new Integer(DeptTknTypeId));
		MAIL_TEMPLATE_NAMES.put(CCField.sm_fMailType.getName(),				new Integer(MailType));
		MAIL_TEMPLATE_NAMES.put(CCField.sm_fSubject.getName(),				new Integer(Subject));
		MAIL_TEMPLATE_NAMES.put(CCField.sm_fMessage.getName(),				new Integer(Message));
		MAIL_TEMPLATE_NAMES.put(CCField.sm_fURL.getName(),					new Integer(ImageURL));
		MAIL_TEMPLATE_NAMES.put(CCField.sm_fCreatedBy.getName(),			new Integer(CreatedBy));
		MAIL_TEMPLATE_NAMES.put(CCField.sm_fCreatedDate.getName(),			new Integer(CreatedDate));
		MAIL_TEMPLATE_NAMES.put(CCField.sm_fModifiedBy.getName(),			new Integer(ModifiedBy));
		MAIL_TEMPLATE_NAMES.put(CCField.sm_fModifiedDate.getName(),			new Integer(ModifiedDate));
		MAIL_TEMPLATE_NAMES.put(CCField.sm_fControl.getName(),				new Integer(Control));
	}

	/**
	 * Empty private constructor; the one instance comes from the static initializer.
	 */
	private CCMailTemplateTables()
	{
	}

	/**
	 * Returns the shared instance typed as CCTable, so callers reach the mail template columns
	 * through the base class methods.
	 */
	public static final CCTable getInstance()
	{
		return m_table;
	}

	/**
	 * Every caller gets the same static layout, including the indexes and records that
	 * prepareForCreate adds to it.
	 */
	public CCTableFields getTableFields()
	{
		return MAIL_TEMPLATE_TABLE;
	}

	/**
	 * Create static content (tables, standard records, etc...).
	 */
	public void prepareForCreate()
	{
		// DeptTknTypeId index
		CCIndex deptTknTypeIndex = new CCIndex("CCMTDeptTknType");
		// Index named CCMTDeptTknType over the department token type column alone.
		deptTknTypeIndex.addField(CCField.sm_fDeptTknType);
		MAIL_TEMPLATE_TABLE.addIndex(deptTknTypeIndex);

		// MailType index
		CCIndex mailTypeIndex = new CCIndex("CCMTMailType");
		// Second index, named CCMTMailType, over the mail type column alone.
		mailTypeIndex.addField(CCField.sm_fMailType);
		MAIL_TEMPLATE_TABLE.addIndex(mailTypeIndex);

		// Add PIN email 1 of 2
		MailTemplateInfo e1of2 = new MailTemplateInfo(MailTemplateInfo.setDefaultValues());
		// Each seed record takes a fixed unique id equal to its mail type, 1 to 7 across the seven
		// records, added in the order 3, 4, 1, 2, 5, 6, 7; the ids, not the insertion order, tell
		// the records apart.
		e1of2.setUniqueId(3);
		// Setting the department token type to its not-present value leaves these records without
		// one, so isPresent reports that column as absent for them.
		e1of2.setDeptTknTypeId(MailTemplateInfo.notPresentDeptTknTypeId());
		e1of2.setMailType(3);
		e1of2.setSubject("This is the PIN for your Security Token (email 1 of 2)");
		// Words between dollar signs, such as $PIN$, are stored as literal text; nothing in this
		// class replaces them.
		e1of2.setMessage(
			"A second Email will arrive shortly with the download location of " +
			"your token.\n\n" +
			"A token has been created for you to access a secure area of the " +
			"department.\n\n" +
			"The initial PIN for your token is: $PIN$\n\n" +
			"Thank you.\n\n\n" +
			"Security Token Administrator\n\n");
		MAIL_TEMPLATE_TABLE.addRecord(e1of2);

		// Add Token Download email 2 of 2
		MailTemplateInfo e2of2 = new MailTemplateInfo(MailTemplateInfo.setDefaultValues());
		e2of2.setUniqueId(4);
		e2of2.setDeptTknTypeId(MailTemplateInfo.notPresentDeptTknTypeId());
		e2of2.setMailType(4);
		e2of2.setSubject("Download your Security Token (email 2 of 2)");
		// In the link line two placeholders sit side by side, so whatever fills the first is
		// followed directly by the second with no separator.
		e2of2.setMessage(
			"A few minutes ago you received an email which contained the initial PIN of your token.\n" +
			"Click on the link below to begin your token installation.  When prompted, enter the initial\n" +
			"PIN provided in the first email.  Remember this initial PIN, as you will be required to enter\n" +
			"it the first time you use your new token.\n\n" +
			"Knowledge of your PIN remaining with YOU and only YOU is a critical component of how Secure\n" +
			"Password Technology (SPT) is applied for your benefit and privacy.\n\n" +
			"$DOWNLOAD.SITE.URL$$UID$\n\n" +
			"Thank you.\n\n\n" +
			"Security Token Administrator\n\n");
		MAIL_TEMPLATE_TABLE.addRecord(e2of2);

		// File PIN email 1 of 2
		MailTemplateInfo f1of2 = new MailTemplateInfo(MailTemplateInfo.setDefaultValues());
		f1of2.setUniqueId(1);
		f1of2.setDeptTknTypeId(MailTemplateInfo.notPresentDeptTknTypeId());
		f1of2.setMailType(1);
		f1of2.setSubject("This is the PIN for your Security Token (email 1 of 2)");
		f1of2.setMessage(
			"A second Email will arrive shortly with the token file.\n\n" +
			"A token has been created for you to access a secure area of the " +
			"department.\n\n" +
			"The initial PIN for your token is: $PIN$\n\n" +
			"Thank you.\n\n\n" +
			"Security Token Administrator\n\n");
		MAIL_TEMPLATE_TABLE.addRecord(f1of2);

		// File Download email 2 of 2
		MailTemplateInfo fe2of2 = new MailTemplateInfo(MailTemplateInfo.setDefaultValues());
		fe2of2.setUniqueId(2);
		fe2of2.setDeptTknTypeId(MailTemplateInfo.notPresentDeptTknTypeId());
		fe2of2.setMailType(2);
		fe2of2.setSubject("This is the DrariNor Token (email 2 of 2)");
		fe2of2.setMessage(
			"Your token file: $TOKEN.FILE.NAME$ is attached.\n\n" +
			"Thank you.\n\n\n" +
			"Security Token Administrator\n\n");
		MAIL_TEMPLATE_TABLE.addRecord(fe2of2);

		// Token activated email 1 of 1
		MailTemplateInfo tActivated = new MailTemplateInfo(MailTemplateInfo.setDefaultValues());
		tActivated.setUniqueId(5);
		tActivated.setDeptTknTypeId(MailTemplateInfo.notPresentDeptTknTypeId());
		tActivated.setMailType(5);
		tActivated.setSubject("Your DrariNor Token is activated.");
		tActivated.setMessage(
			"Your DrariNor token with serial no: $SERIAL.NO$ is activated.\n\n" +
			"Thank you.\n\n\n" +
			"Security Token Administrator\n\n");
		MAIL_TEMPLATE_TABLE.addRecord(tActivated);

		// WirelessPIN email 1 of 1
		MailTemplateInfo wPIN = new MailTemplateInfo(MailTemplateInfo.setDefaultValues());
		wPIN.setUniqueId(6);
		wPIN.setDeptTknTypeId(MailTemplateInfo.notPresentDeptTknTypeId());
		wPIN.setMailType(6);
		// Unlike the other seed records, this one also uses a placeholder, $DEPARTMENT$, in its
		// subject as well as its body.
		wPIN.setSubject("This is the PIN for your $DEPARTMENT$ Wireless Token (email 1 of 1)");
		wPIN.setMessage(
			"A token has been created for you to access a secure area of the " +
			"$DEPARTMENT$ department.\n\n" +
			"The initial PIN for your token is: $PIN$\n\n" +
			"Thank you.\n\n" +
			"$DEPARTMENT$\n" +
			"Security Token Administrator\n\n");
		MAIL_TEMPLATE_TABLE.addRecord(wPIN);

		// Subscribe Not Approved 1 of 1
		MailTemplateInfo notApproved = new MailTemplateInfo(MailTemplateInfo.setDefaultValues());
		notApproved.setUniqueId(7);
		notApproved.setDeptTknTypeId(MailTemplateInfo.notPresentDeptTknTypeId());
		notApproved.setMailType(7);
		notApproved.setSubject("The token you requested was not approved (email 1 of 1)");
		notApproved.setMessage(
			"The token  you requested to access a secure area of the " +
			"department was not approved.\n\nFor more information contact your " +
			"Security Token Administrator\n\n" +
			"Thank you.\n\n" +
			"Security Token Administrator\n\n");
		MAIL_TEMPLATE_TABLE.addRecord(notApproved);
	}

	/**
	 * Returns the MAIL_TEMPLATE_NAMES object itself, not a copy, so a caller that changes it
	 * changes it for every user of this class.
	 */
	public Hashtable getHashtable()
	{
		return MAIL_TEMPLATE_NAMES;
	}

	/**
	 * Copies result set column i into the record field chosen by fieldIndex and returns true; any
	 * failure other than a CCStorageException is turned into one that names the field index and
	 * the raw column text.
	 */
	public boolean setSQLField(
		final int fieldIndex,
		final int i,
		final ResultSet rs,
		final Object o) 
	throws
		SQLException,
		CCStorageException
	{
		// Each public converter starts with this type check, because the base class signature
		// passes the record as a plain Object.
		if ( ! (o instanceof MailTemplateInfo))
			throw new CCStorageException(new CCUniqueMsgId(
				sm_umiBase, 
				CCMSG_ID_INVALID_OBJECT_1),
				"Invalid object passed to CCMailTemplateTables.setSQLField.");

		MailTemplateInfo mailTemplateRecord = (MailTemplateInfo) o;

		try
		{
			switch (fieldIndex)
			{
			// CN is read but setString discards it, since the record has no CN slot; the read
			// still runs, so a failing getString on that column is reported as a corrupted field.
			case CN:
				setString(
					CN,
					oracleInFix(CN, rs.getString(i)),
					mailTemplateRecord);
				break;
			case UniqueId:
				// JDBC getInt returns 0 for SQL NULL, so a null column becomes 0 rather than an
				// error.
				setInt(UniqueId, rs.getInt(i), mailTemplateRecord);
				break;
			case DeptTknTypeId:
				setInt(DeptTknTypeId, rs.getInt(i), mailTemplateRecord);
				break;
			case MailType:
				setInt(MailType, rs.getInt(i), mailTemplateRecord);
				break;
			case Subject:
				setString(
					Subject,
					oracleInFix(Subject, rs.getString(i)),
					mailTemplateRecord);
				break;
			case Message:
				setString(
					Message,
					oracleInFix(Message, rs.getString(i)),
					mailTemplateRecord);
				break;
			case ImageURL:
				setString(
					ImageURL,
					oracleInFix(ImageURL, rs.getString(i)),
					mailTemplateRecord);
				break;
			// Audit and control columns share one branch; setString picks the setter by
			// fieldIndex, and its Control case runs the corruption check.
			case CreatedBy:
			case CreatedDate:
			case ModifiedBy:
			case ModifiedDate:
			case Control:
				setString(
					fieldIndex,
					oracleInFix(fieldIndex, rs.getString(i)),
					mailTemplateRecord);
				break;
			default:
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1),
					"Invalid field index: " + fieldIndex);
			}
		}
		catch (CCStorageException cce)
		{
			// Rethrown unchanged so that specific ids, such as the corrupt record alarm raised in
			// setString, are not replaced by the generic corrupted field error below.
			throw cce;
		}
		catch (Throwable t)
		{
			// Builds the error text by reading the column again as a string; if that second read
			// also fails or gives null, the text shows "<not available>".
			String fieldValue;

			try
			{
				fieldValue = rs.getString(i);
			}
			catch (Throwable t1)
			{
				fieldValue = null;
			}

			if (fieldValue == null)
				fieldValue = "<not available>";

			// For example, if the CCDate constructor throws on the text xyz in CreatedDate, index
			// 8, the message reads "Corrupted field 8, value 'xyz' in MailTemplate record." and
			// keeps the original exception as its cause.
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1),
				"Corrupted field " + fieldIndex + ", value '" + fieldValue + 
				 "' in MailTemplate record.",
				t);
		}

		// Reaching here means the value was stored or, for CN, dropped on purpose.
		return true;
	}

	/**
	 * Stores an LDAP attribute string in the record: text columns as given, and the three integer
	 * columns parsed as decimal.
	 */
	public void setLDAPField(final int fieldIndex, final String value, final Object o)
	throws
		CCStorageException
	{
		if ( ! (o instanceof MailTemplateInfo))
			throw new CCStorageException(new CCUniqueMsgId(
				sm_umiBase,
				CCMSG_ID_INVALID_OBJECT_2), 
				"Invalid object passed to CCMailTemplateTables.setLDAPField.");

		MailTemplateInfo record = (MailTemplateInfo) o;

		switch (fieldIndex)
		{
		case CN:
		case Subject:
		case Message:
		case ImageURL:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
		case Control:
			setString(fieldIndex, value, record);
			break;
		case UniqueId:
		case DeptTknTypeId:
		case MailType:
			// new Integer parses decimal text, so "12" gives 12, while null, "" or "abc" throw
			// NumberFormatException, which is unchecked and is not wrapped here.
			setInt(fieldIndex, (new Integer(value)).intValue(), record);
			break;
		default:
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2),
				"Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * XML form: text columns are decoded by StorageBase.xmlDataToString before storing, while
	 * integer columns are parsed from the raw text.
	 */
	public void setXMLField(final int fieldIndex, final String xmlData, final Object o)
	throws
		CCStorageException
	{
		if ( ! (o instanceof MailTemplateInfo))
			throw new CCStorageException(new CCUniqueMsgId(
				sm_umiBase, 
				CCMSG_ID_INVALID_OBJECT_3), 
				"Invalid object passed to CCMailTemplateTables.setXMLField.");

		MailTemplateInfo record = (MailTemplateInfo) o;

		switch (fieldIndex)
		{
		case CN:
		case Subject:
		case Message:
		case ImageURL:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
		case Control:
			setString(fieldIndex, StorageBase.xmlDataToString(xmlData), record);
			break;
		case UniqueId:
		case DeptTknTypeId:
		case MailType:
			// No decoding is done here, so the XML text for these columns must be plain decimal
			// digits, optionally signed.
			setInt(fieldIndex, (new Integer(xmlData)).intValue(), record);
			break;
		default:
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3),
				"Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * Stores a value that is already typed: strings are cast, integers go through getIntValue, and
	 * dates through getDate, whose string result setString turns back into a CCDate.
	 */
	public void setObjects(final int fieldIndex, final Object value, final Object o)
	throws
		CCStorageException
	{
		if ( ! (o instanceof MailTemplateInfo))
			throw new CCStorageException(new CCUniqueMsgId(
				sm_umiBase,
				CCMSG_ID_INVALID_OBJECT_4), 
				"Invalid object passed to CCMailTemplateTables.setSQLField.");

		MailTemplateInfo record = (MailTemplateInfo) o;

		switch (fieldIndex)
		{
		case CN:
		case Subject:
		case Message:
		case ImageURL:
		case CreatedBy:
		case ModifiedBy:
			// A value of any other type throws ClassCastException here rather than a
			// CCStorageException.
			setString(fieldIndex, (String) value, record);
			break;
		case UniqueId:
		case DeptTknTypeId:
		case MailType:
			setInt(fieldIndex, getIntValue(value), record);
			break;
		case CreatedDate:
		case ModifiedDate:
			setString(fieldIndex, getDate(value), record);
			break;
		// Control is skipped, so records filled this way never reach the checkControl test that
		// the SQL, LDAP and XML paths apply.
		case Control:
			break;
		default:
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4),
				"Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * Common sink for text values from every read path, so a new text column needs a case here as
	 * well as in each public setter.
	 */
	private void setString(
		final int fieldIndex,
		final String value,
		MailTemplateInfo record)
	throws
		CCStorageException
	{
		switch (fieldIndex)
		{
		// The record has no CN field, so the value is dropped; on the way out, getString supplies
		// the subject for CN.
		case CN:
			break;
		case Subject:
			record.setSubject(value);
			break;
		case Message:
			record.setMessage(value);
			break;
		case ImageURL:
			record.setImageURL(value);
			break;
		case CreatedBy:
			record.setCreatedBy(value);
			break;
		case CreatedDate:
			// Date text becomes a CCDate here; anything the CCDate constructor throws is wrapped
			// by setSQLField's catch but passes unchanged through the LDAP, XML and object
			// setters.
			record.setCreatedDate(new CCDate(value));
			break;
		case ModifiedBy:
			record.setModifiedBy(value);
			break;
		case ModifiedDate:
			record.setModifiedDate(new CCDate(value));
			break;
		// Control is not stored. The incoming value only goes to checkControl, and a false result
		// is logged and then thrown with the same message id.
		case Control:
			// Has the control value just read been corrupted?
			if ( ! record.checkControl(value))
			{
				String errorText =
					"MailTemplate record " +
					record.getIdentifyingName() + " is corrupt.";

				CCUniqueMsgId umi = new CCUniqueMsgId(
					sm_umiBase,
					CCMSG_ID_CORRUPT_RECORD);

				// Logging before the throw records the corruption in the operational alarm log
				// even if a caller catches and ignores the exception.
				CCProgram.getOperationalAlarmLog().error(umi, errorText);

				throw new CCStorageException(umi, errorText);
			}
			break;
		default:
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5),
				"Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * Sink for the three integer columns; any other index, text columns included, is refused with
	 * its own message id.
	 */
	private void setInt(
		final int fieldIndex, 
		final int value,
		MailTemplateInfo record)
	throws
		CCStorageException
	{
		switch (fieldIndex)
		{
		case UniqueId:
			record.setUniqueId(value);
			break;
		case DeptTknTypeId:
			record.setDeptTknTypeId(value);
			break;
		case MailType:
			record.setMailType(value);
			break;
		default:
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6),
				"Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * Binds the record's value for fieldIndex to statement parameter i: text passes the getString
	 * size check and then oracleOutFix, integers are bound directly, and the method returns true
	 * whenever it does not throw.
	 */
	public boolean getSQLField(
		final int fieldIndex,
		final int i,
		final PreparedStatement ps,
		final Object o)
	throws
		SQLException,
		CCStorageException
	{
		if ( ! (o instanceof MailTemplateInfo))
			throw new CCStorageException(new CCUniqueMsgId(
				sm_umiBase,
				CCMSG_ID_INVALID_OBJECT_5), 
				"Invalid object passed to CCMailTemplateTables.getSQLField.");

		MailTemplateInfo record = (MailTemplateInfo) o;

		switch (fieldIndex)
		{
		case CN:
		case Subject:
		case Message:
		case ImageURL:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
		case Control:
			// CN is bound to the subject text, because getString maps CN to the subject.
			ps.setString(i, oracleOutFix(fieldIndex, getString(fieldIndex, record)));
			return true;
		case UniqueId:
		case DeptTknTypeId:
		case MailType:
			ps.setInt(i, getInt(fieldIndex, record));
			return true;
		default:
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7),
				"Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * LDAP form: text values exactly as getString returns them, including null for an absent date,
	 * and integers as decimal strings such as "7".
	 */
	public String getLDAPField(final int fieldIndex, final Object o)
	throws
		CCStorageException
	{
		if ( ! (o instanceof MailTemplateInfo))
			throw new CCStorageException(new CCUniqueMsgId(
				sm_umiBase,
				CCMSG_ID_INVALID_OBJECT_6), 
				"Invalid object passed to CCMailTemplateTables.getLDAPField.");

		MailTemplateInfo record = (MailTemplateInfo) o;

		switch (fieldIndex)
		{
		case CN:
		case Subject:
		case Message:
		case ImageURL:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
		case Control:
			return getString(fieldIndex, record);
		case UniqueId:
		case DeptTknTypeId:
		case MailType:
			return Integer.toString(getInt(fieldIndex, record));
		default:
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8),
				"Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * XML form: text is encoded by StorageBase.stringToXMLData and integers are written as plain
	 * decimal, which is what setXMLField parses back.
	 */
	public String getXMLField(final int fieldIndex, final Object o)
	throws
		CCStorageException
	{
		if ( ! (o instanceof MailTemplateInfo))
			throw new CCStorageException(new CCUniqueMsgId(
				sm_umiBase,
				CCMSG_ID_INVALID_OBJECT_7), 
				"Invalid object passed to CCMailTemplateTables.getXMLField.");

		MailTemplateInfo record = (MailTemplateInfo) o;

		switch (fieldIndex)
		{
		case CN:
		case Subject:
		case Message:
		case ImageURL:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
		case Control:
			return StorageBase.stringToXMLData(getString(fieldIndex, record));
		case UniqueId:
		case DeptTknTypeId:
		case MailType:
			return Integer.toString(getInt(fieldIndex, record));
		default:
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9),
				"Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * Object form: dates come back as their date strings, not CCDate objects, and integers are
	 * boxed; Control breaks out of the switch and returns null from the final line.
	 */
	public Object getObjects(final int fieldIndex, final Object o)
	throws
		CCStorageException
	{
		if ( ! (o instanceof MailTemplateInfo))
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8), 
				"Invalid object passed to CCMailTemplateTables.getSQLField.");

		MailTemplateInfo record = (MailTemplateInfo) o;

		switch (fieldIndex)
		{
		case CN:
		case Subject:
		case Message:
		case ImageURL:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
			return getString(fieldIndex, record);
		case UniqueId:
		case DeptTknTypeId:
		case MailType:
			return new Integer(getInt(fieldIndex, record));
		case Control:
			break;
		default:
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10),
				"Invalid field index: " + fieldIndex);
		}

		return null;
	}

	/**
	 * Reads a column's text and checks its size; CN and Subject share a branch, so both return the
	 * subject.
	 */
	private String getString(final int fieldIndex, MailTemplateInfo record)
	throws
		CCStorageException
	{
		String value;

		switch (fieldIndex)
		{
		case CN:
		case Subject:
			value = record.getSubject();
			break;
		case Message:
			value = record.getMessage();
			break;
		case ImageURL:
			value = record.getImageURL();
			break;
		case CreatedBy:
			value = record.getCreatedBy();
			break;
		// The date and control branches return early and skip the size check below.
		case CreatedDate:
		{
			final CCDate d = record.getCreatedDate();
			return d == null ? null : d.getDateString();
		}
		case ModifiedBy:
			value = record.getModifiedBy();
			break;
		case ModifiedDate:
		{
			final CCDate d = record.getModifiedDate();
			return d == null ? null : d.getDateString();
		}
		case Control:
			return record.getControl();
		default:
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11),
				"Invalid field index: " + fieldIndex);
		}

		// Reject values whose UTF-8 encoding exceeds the field size
		CCField field = getTableFields().getField(fieldIndex);

		try
		{
			// Size is counted in UTF-8 bytes, not characters: a subject of ten letters é is 20
			// bytes and is rejected by a field of size 15, yet the message reports 10, the
			// character count. A null value is not checked.
			if (value != null && value.getBytes("UTF8").length > field.getSize())
			{
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1),
					"Invalid size (" + value.length() + ") for field "
					+ getTableFields().getField(fieldIndex).getName() + ".");
			}
		}
		catch (UnsupportedEncodingException uee)
		{
			// Every Java platform must support UTF-8, so this catch only exists for the checked
			// exception that getBytes declares.
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1),
				"Field encoding exception",
				uee);
		}

		return value;
	}

	/**
	 * Reads one of the three integer columns; any other index throws, so callers must route text
	 * columns to getString.
	 */
	private int getInt(final int fieldIndex, MailTemplateInfo record)
	throws
		CCStorageException
	{
		switch (fieldIndex)
		{
		case UniqueId:
			return record.getUniqueId();
		case DeptTknTypeId:
			return record.getDeptTknTypeId();
		case MailType:
			return record.getMailType();
		default:
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12),
				"Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * Reports whether a column holds a real value by comparing it with the not-present value that
	 * MailTemplateInfo supplies for that column.
	 */
	public boolean isPresent(final int fieldIndex, final Object o)
	throws
		CCStorageException
	{
		if ( ! (o instanceof MailTemplateInfo))
			throw new CCStorageException(new CCUniqueMsgId(
				sm_umiBase,
				CCMSG_ID_INVALID_OBJECT_9), 
				"Invalid object passed to CCMailTemplateTables.isPresent.");

		MailTemplateInfo record = (MailTemplateInfo) o;

		switch (fieldIndex)
		{
		// CN has no slot of its own, so its presence follows UniqueId.
		case CN:
		case UniqueId:
			return record.getUniqueId() != 
				MailTemplateInfo.notPresentUniqueId();
		case DeptTknTypeId:
			return record.getDeptTknTypeId() != 
				MailTemplateInfo.notPresentDeptTknTypeId();
		case MailType:
			return record.getMailType() != 
				MailTemplateInfo.notPresentMailType();
		case Subject:
			// For strings and dates, != compares references, so a field counts as absent only when
			// it holds the very object notPresentSubject returns, or both are null; an equal but
			// separate string counts as present.
			return record.getSubject() != 
				MailTemplateInfo.notPresentSubject();
		case Message:
			return record.getMessage() != 
				MailTemplateInfo.notPresentMessage();
		case ImageURL:
			return record.getImageURL() != 
				MailTemplateInfo.notPresentImageURL();
		case CreatedBy:
			return record.getCreatedBy() != 
				MailTemplateInfo.notPresentCreatedBy();
		case CreatedDate:
			return record.getCreatedDate() != 
				MailTemplateInfo.notPresentCreatedDate();
		case ModifiedBy:
			return record.getModifiedBy() != 
				MailTemplateInfo.notPresentModifiedBy();
		case ModifiedDate:
			return record.getModifiedDate() != 
				MailTemplateInfo.notPresentModifiedDate();
		case Control:
			// Control is always reported present.
			return true;
		default:
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13),
				"Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * Returns the not-present value for a column, boxing the integer ones; unlike the other
	 * methods, this one returns null instead of throwing for CN, Control and any unknown index.
	 */
	public Object getNotPresentValue(final int fieldIndex)
	throws
		CCStorageException
	{
		switch (fieldIndex)
		{
		case CN:
			return null;
		case UniqueId:
			return new Integer(MailTemplateInfo.notPresentUniqueId());
		case DeptTknTypeId:
			return new Integer(MailTemplateInfo.notPresentDeptTknTypeId());
		case MailType:
			return new Integer(MailTemplateInfo.notPresentMailType());
		case Subject:
			return MailTemplateInfo.notPresentSubject();
		case Message:
			return MailTemplateInfo.notPresentMessage();
		case ImageURL:
			return MailTemplateInfo.notPresentImageURL();
		case CreatedBy:
			return MailTemplateInfo.notPresentCreatedBy();
		case CreatedDate:
			return MailTemplateInfo.notPresentCreatedDate();
		case ModifiedBy:
			return MailTemplateInfo.notPresentModifiedBy();
		case ModifiedDate:
			return MailTemplateInfo.notPresentModifiedDate();
		default:
			return null;
		}
	}

	/**
	 * Resets one record field to MailTemplateInfo's default; CN and Control leave the record
	 * untouched.
	 */
	public void setDefault( final int fieldIndex, final Object o)
		throws
			CCStorageException
	{
		if ( ! (o instanceof MailTemplateInfo))
			throw new CCStorageException(new CCUniqueMsgId(
				sm_umiBase,
				CCMSG_ID_INVALID_OBJECT_10), 
				"Invalid object passed to CCMailTemplateTables.setDefault.");

		MailTemplateInfo record = (MailTemplateInfo) o;

		switch (fieldIndex)
		{
		case CN:
			break;
		case UniqueId:
			record.setUniqueId(MailTemplateInfo.defaultUniqueId());
			break;
		case DeptTknTypeId:
			record.setDeptTknTypeId(MailTemplateInfo.defaultDeptTknTypeId());
			break;
		case MailType:
			record.setMailType(MailTemplateInfo.defaultMailType());
			break;
		case Subject:
			record.setSubject(MailTemplateInfo.defaultSubject());
			break;
		case Message:
			record.setMessage(MailTemplateInfo.defaultMessage());
			break;
		case ImageURL:
			record.setImageURL(MailTemplateInfo.defaultImageURL());
			break;
		case CreatedBy:
			record.setCreatedBy(MailTemplateInfo.defaultCreatedBy());
			break;
		case CreatedDate:
			record.setCreatedDate(MailTemplateInfo.defaultCreatedDate());
			break;
		case ModifiedBy:
			record.setModifiedBy(MailTemplateInfo.defaultModifiedBy());
			break;
		case ModifiedDate:
			record.setModifiedDate(MailTemplateInfo.defaultModifiedDate());
			break;
		case Control:
			break;
		default:
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14),
				"Invalid field index: " + fieldIndex);
		}
	}


	/**
	 * Attribute set form: puts the default under the column's field name from the table layout.
	 * The name is looked up before the switch, so getField runs even for an index the switch then
	 * rejects.
	 */
	public void setDefault(final int fieldIndex, CCAttributeSet record)
		throws
			CCStorageException
	{
		String name = getTableFields().getField(fieldIndex).getName();

		switch (fieldIndex)
		{
		case CN:
		case UniqueId:
			// CN shares the UniqueId branch, so the CN name receives the default unique id as an
			// Integer.
			record.put(name, new Integer(MailTemplateInfo.defaultUniqueId()));
			break;
		case DeptTknTypeId:
			record.put(name, new Integer(MailTemplateInfo.defaultDeptTknTypeId()));
			break;
		case MailType:
			record.put(name, new Integer(MailTemplateInfo.defaultMailType()));
			break;
		case Subject:
			record.put(name, MailTemplateInfo.defaultSubject());
			break;
		case Message:
			record.put(name, MailTemplateInfo.defaultMessage());
			break;
		case ImageURL:
			record.put(name, MailTemplateInfo.defaultImageURL());
			break;
		case CreatedBy:
			record.put(name, MailTemplateInfo.defaultCreatedBy());
			break;
		case CreatedDate:
			record.put(name, MailTemplateInfo.defaultCreatedDate());
			break;
		case ModifiedBy:
			record.put(name, MailTemplateInfo.defaultModifiedBy());
			break;
		case ModifiedDate:
			record.put(name, MailTemplateInfo.defaultModifiedDate());
			break;
		// Control puts nothing into the attribute set.
		case Control:
			break;
		default:
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15),
				"Invalid field index: " + fieldIndex);
		}
	}

	/**
	 * Marks one field absent by storing the same not-present value that isPresent compares
	 * against; CN and Control are left unchanged.
	 */
	public void setNotPresent(final int fieldIndex, final Object o)
	throws
		CCStorageException
	{
		if ( ! (o instanceof MailTemplateInfo))
			throw new CCStorageException(new CCUniqueMsgId(
				sm_umiBase,
				CCMSG_ID_INVALID_OBJECT_11), 
				"Invalid object passed to CCMailTemplateTables.setNotPresent.");

		MailTemplateInfo record = (MailTemplateInfo) o;

		switch (fieldIndex)
		{
		case CN:
			break;
		case UniqueId:
			record.setUniqueId(MailTemplateInfo.notPresentUniqueId());
			break;
		case DeptTknTypeId:
			record.setDeptTknTypeId(MailTemplateInfo.notPresentDeptTknTypeId());
			break;
		case MailType:
			record.setMailType(MailTemplateInfo.notPresentMailType());
			break;
		case Subject:
			record.setSubject(MailTemplateInfo.notPresentSubject());
			break;
		case Message:
			record.setMessage(MailTemplateInfo.notPresentMessage());
			break;
		case ImageURL:
			record.setImageURL(MailTemplateInfo.notPresentImageURL());
			break;
		case CreatedBy:
			record.setCreatedBy(MailTemplateInfo.notPresentCreatedBy());
			break;
		case CreatedDate:
			record.setCreatedDate(MailTemplateInfo.notPresentCreatedDate());
			break;
		case ModifiedBy:
			record.setModifiedBy(MailTemplateInfo.notPresentModifiedBy());
			break;
		case ModifiedDate:
			record.setModifiedDate(MailTemplateInfo.notPresentModifiedDate());
			break;
		case Control:
			break;
		default:
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16),
				"Invalid field index: " + fieldIndex);
		}
	}

	// Unique message IDs

	private static final CCUmiBase sm_umiBase = new CCUmiBase(
			"005",
			"090");

	/**
	 * Each throw site uses its own suffix under sm_umiBase, so a logged id leads back to one place
	 * in this class; the suffixes are unique across the whole list.
	 */
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_1		= "001";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_2		= "002";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_3		= "003";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_4		= "004";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_5		= "005";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_6		= "006";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_7		= "007";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_8		= "008";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_9		= "009";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_10	= "010";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_11	= "011";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_12	= "012";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_13	= "013";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_14	= "014";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_15	= "015";

	private static final String CCMSG_ID_INVALID_OBJECT_1		= "016";
	private static final String CCMSG_ID_INVALID_OBJECT_2		= "017";
	private static final String CCMSG_ID_INVALID_OBJECT_3		= "018";
	private static final String CCMSG_ID_INVALID_OBJECT_4		= "019";
	private static final String CCMSG_ID_INVALID_OBJECT_5		= "020";
	private static final String CCMSG_ID_INVALID_OBJECT_6		= "021";
	private static final String CCMSG_ID_INVALID_OBJECT_7		= "022";
	private static final String CCMSG_ID_INVALID_OBJECT_8		= "023";
	private static final String CCMSG_ID_INVALID_OBJECT_9		= "024";
	private static final String CCMSG_ID_INVALID_OBJECT_10		= "025";

	private static final String CCMSG_ID_INVALID_FIELD_1		= "026";
	private static final String CCMSG_ID_CORRUPT_RECORD			= "027";
	private static final String CCMSG_ID_INVALID_FIELD_SIZE_1	= "028";
	private static final String CCMSG_ID_INVALID_FIELD_CODING_1	= "029";
	/**
	 * Suffixes 030 and 031 belong to the type and index checks in setNotPresent.
	 */
	private static final String CCMSG_ID_INVALID_OBJECT_11		= "030";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_16	= "031";
}
