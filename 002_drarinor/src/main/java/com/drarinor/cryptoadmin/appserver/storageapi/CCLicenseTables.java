package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.dao.api.ServerLicenseInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * This class represents the CCLicense entry in the X500 directory service.
 * It also contains information about CCLicense tables in a SQL database.
 * It contains entries in order to return information about the fields
 * in the cclicense table
 */
public class CCLicenseTables extends CCTable implements Serializable {
	/**
	 * The singleton is created before the static blocks below run, because static initialisers run
	 * in textual order. LICENSE_TABLE and LICENSE_NAMES are still null while this constructor
	 * runs.
	 */
	private static final CCLicenseTables m_table = new CCLicenseTables();
	
	public static final int HASH_SIZE = 256;
	
	// Field indexes in the table
    public static final int CN = 0;
    public static final int LicenseNoRO = 1;
    public static final int LicenseFormat = 2;
    public static final int CustomerName = 3;
    public static final int ServerName = 4;  // Server name
    public static final int CustomerId = 5;
    public static final int ServerId = 6;  // Server ID
    public static final int OrgNameRO = 7;
    public static final int LicenseMode = 8;
    public static final int StartDateRO = 9;
    public static final int ExpiryDateRO = 10;
    public static final int FullLicenseNo = 11;
    public static final int OsType = 12;
    public static final int TokenLicenses = 13;
    public static final int CurrentTokens = 14;
    public static final int AppLicenses = 15;
    public static final int CurrentApps = 16;
    public static final int LicenseFlags = 17;
    public static final int ServerMax = 18;
    public static final int HashCode = 19;
    public static final int HashCode2 = 20;
    
	/**
	 * The size is 21, for indexes 0..20. A new field must get the next index, be added in the
	 * static block below, and have this bound moved to it.
	 */
	private static final int LicenseTableSize = HashCode2 + 1;
    public static final CCTableFields LICENSE_TABLE;

    /**
     * This flag is static, so setting it through the singleton changes how every read and write of
     * the four license lists and HashCode is encoded. It should be set before any of them is read
     * or written, and left alone afterwards.
     */
    private static boolean m_bLongStringIsBinary;
    static { 
        // Each position given to addField must equal its index constant. The switch statements in
        // this class select fields by those constants.
        LICENSE_TABLE = new CCTableFields("CCLicense", "Contains a license", LicenseTableSize);
        LICENSE_TABLE.addField(0, CCField.sm_fCN);
        // Only the license number is added through getPrimary(). Every other field is added as it
        // is.
        LICENSE_TABLE.addField(1, CCField.sm_fLicenseNoRO.getPrimary());
        LICENSE_TABLE.addField(2, CCField.sm_fLicenseFormat);
        LICENSE_TABLE.addField(3, CCField.sm_fCustomerName);
        LICENSE_TABLE.addField(4, CCField.sm_fServerName);
        LICENSE_TABLE.addField(5, CCField.sm_fCustomerId);
        LICENSE_TABLE.addField(6, CCField.sm_fServerId);
        LICENSE_TABLE.addField(7, CCField.sm_fOrgNameRO);
        LICENSE_TABLE.addField(8, CCField.sm_fLicenseMode);
        LICENSE_TABLE.addField(9, CCField.sm_fStartDateRO);
        LICENSE_TABLE.addField(10, CCField.sm_fExpiryDateRO);
        LICENSE_TABLE.addField(11, CCField.sm_fFullLicenseNo);
        LICENSE_TABLE.addField(12, CCField.sm_fOsType);
        LICENSE_TABLE.addField(13, CCField.sm_fTokenLicenses);
        LICENSE_TABLE.addField(14, CCField.sm_fCurrentTokens);
        LICENSE_TABLE.addField(15, CCField.sm_fAppLicenses);
        LICENSE_TABLE.addField(16, CCField.sm_fCurrentApps);
        LICENSE_TABLE.addField(17, CCField.sm_fLicenseFlags);
        LICENSE_TABLE.addField(18, CCField.sm_fServerMax);
        LICENSE_TABLE.addField(19, CCField.sm_fHashCode);
        LICENSE_TABLE.addField(20, CCField.sm_fHashCode2);
    }

    public static final Hashtable LICENSE_NAMES;
    static 
    {
    	// This table maps each field name to its index. Names must be unique, since a repeated
    	// name would overwrite the earlier entry.
    	LICENSE_NAMES = new Hashtable();
    	LICENSE_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
    	LICENSE_NAMES.put(CCField.sm_fLicenseNoRO.getName(), new Integer(LicenseNoRO));
    	LICENSE_NAMES.put(CCField.sm_fLicenseFormat.getName(), new Integer(LicenseFormat));
    	LICENSE_NAMES.put(CCField.sm_fCustomerName.getName(), new Integer(CustomerName));
    	LICENSE_NAMES.put(CCField.sm_fServerName.getName(), new Integer(ServerName));
    	LICENSE_NAMES.put(CCField.sm_fCustomerId.getName(), new Integer(CustomerId));
    	LICENSE_NAMES.put(CCField.sm_fServerId.getName(), new Integer(ServerId));
    	LICENSE_NAMES.put(CCField.sm_fOrgNameRO.getName(), new Integer(OrgNameRO));
    	LICENSE_NAMES.put(CCField.sm_fLicenseMode.getName(), new Integer(LicenseMode));
    	LICENSE_NAMES.put(CCField.sm_fStartDateRO.getName(), new Integer(StartDateRO));
    	LICENSE_NAMES.put(CCField.sm_fExpiryDateRO.getName(), new Integer(ExpiryDateRO));
    	LICENSE_NAMES.put(CCField.sm_fFullLicenseNo.getName(), new Integer(FullLicenseNo));
    	LICENSE_NAMES.put(CCField.sm_fOsType.getName(), new Integer(OsType));
    	LICENSE_NAMES.put(CCField.sm_fTokenLicenses.getName(), new Integer(TokenLicenses));
    	LICENSE_NAMES.put(CCField.sm_fCurrentTokens.getName(), new Integer(CurrentTokens));
    	LICENSE_NAMES.put(CCField.sm_fAppLicenses.getName(), new Integer(AppLicenses));
    	LICENSE_NAMES.put(CCField.sm_fCurrentApps.getName(), new Integer(CurrentApps));
    	LICENSE_NAMES.put(CCField.sm_fLicenseFlags.getName(), new Integer(LicenseFlags));
    	LICENSE_NAMES.put(CCField.sm_fServerMax.getName(), new Integer(ServerMax));
    	LICENSE_NAMES.put(CCField.sm_fHashCode.getName(), new Integer(HashCode));
    	LICENSE_NAMES.put(CCField.sm_fHashCode2.getName(), new Integer(HashCode2));
    } // static
        
	/**
	 * The constructor is private, so the only instance is m_table, returned by getInstance().
	 */
	private CCLicenseTables() {
		super();
	}

    public static final CCTable getInstance() {
        return m_table;
    }

	/**
	 * Return a field object for a table
	 * @return a CCTableFields object associated with the table
	 */
	public CCTableFields getTableFields() {
		// The definition is static and shared, so indexes added to it are seen by every user of
		// the table.
		return LICENSE_TABLE;
	}
	
	public void setLongStringIsBinary(boolean bIsBinary) {
		m_bLongStringIsBinary = bIsBinary;
	}

	/**
	 * Prepare for the create of the tables by adding in indexes and other information
	 */
	public void prepareForCreate() {
		// Create an index to return the license objects by their full license no
		String sIndexName = "CCLFullLicIndex";	
		// Each call adds three more indexes to the shared LICENSE_TABLE, so this should run once,
		// before the table is created.
		CCIndex index = new CCIndex(sIndexName);
		index.addField(CCField.sm_fFullLicenseNo);
		getTableFields().addIndex(index);
		
		// Create an index to return the license objects by the Customer name
		sIndexName = "CCLCustomerIndex";	
		index = new CCIndex(sIndexName);
		index.addField(CCField.sm_fCustomerName);
		getTableFields().addIndex(index);
		
		// Create an index to return the license objects by the Organisation name
		sIndexName = "CCLOrgNameIndex";	
		index = new CCIndex(sIndexName);
		index.addField(CCField.sm_fOrgNameRO);
		getTableFields().addIndex(index);
	}
	
	public Hashtable getHashtable() {
		return LICENSE_NAMES;
	}

	// The static UMI base for exception message ids
	private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "071");
	// Define the Exception UMI ids
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_1 = "001"; 
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_2 = "002"; 
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_3 = "003"; 
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_4 = "004"; 
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_5 = "005"; 
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_6 = "006"; 
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_7 = "007"; 
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_8 = "008"; 
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_9 = "009";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_10 = "010"; 
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_11 = "011"; 
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_12 = "012"; 
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_13 = "013"; 
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_14 = "014"; 
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_15 = "015"; 
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_16 = "016"; 
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_17 = "017";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_18 = "018";
	
	/**
	 * Each throw site has its own id, so a reported code points to exactly one place in this
	 * class.
	 */
	private static final String CCMSG_ID_INVALID_OBJECT_1 = "019"; 
	private static final String CCMSG_ID_INVALID_OBJECT_2 = "020"; 
	private static final String CCMSG_ID_INVALID_OBJECT_3 = "021"; 
	private static final String CCMSG_ID_INVALID_OBJECT_4 = "022"; 
	private static final String CCMSG_ID_INVALID_OBJECT_5 = "023"; 
	private static final String CCMSG_ID_INVALID_OBJECT_6 = "024"; 
	private static final String CCMSG_ID_INVALID_OBJECT_7 = "025"; 
	private static final String CCMSG_ID_INVALID_OBJECT_9 = "026";
	private static final String CCMSG_ID_INVALID_OBJECT_10 = "027";
	
	private static final String CCMSG_ID_INVALID_FIELD_1 = "028";
	private static final String CCMSG_ID_NULL_POINTER = "029";
	
	private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "030";
	private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "031";
	
	
	// **************************** Routines to map database table fields to the CC license class... *****************************************

	/**
	 * Read the values from the ResultSet into the specified object. 
	 * 
	 * The value is copied into the object without the application taking ownership of the object. 
 	 * @param iField represents the field in a CCLicense table.  The field are found in the CCLicenseTables.
	 * @param iColumn represents the index of the column in the ResultSet, starting from 1, where the field is located.
	 * @param rs contain the returned records from a SQL table
	 * @param oObject is the object to set the value into.
	 * @return true if the object was retrieved. 
	 * @exception SQLException is thrown if an exception occurs in case of SQL execution, and CCStorageException otherwise
	 */
	public boolean setSQLField(int iField, int iColumn, ResultSet rs, Object oObject) throws SQLException, CCStorageException {
		
		// Anything other than a ServerLicenseInfo, including null, is rejected before any column
		// is read.
		if (oObject instanceof ServerLicenseInfo == false)
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1), "Invalid object passed to CCLicenseTables.setSQLField.");
		
		ServerLicenseInfo object = (ServerLicenseInfo)oObject;
		
		try
		{
			// The default case throws inside the try and is passed on unchanged by the first
			// catch.
			switch (iField) {
			// Standard string fields
			case CN:
			case CustomerName:
			case ServerName:
			case CustomerId:
			case ServerId:
			case OrgNameRO:
			case StartDateRO:
			case ExpiryDateRO: 
				
				// String fields pass through oracleInFix on the way in and oracleOutFix on the way
				// out. The two must stay matched for a value to survive a round trip.
				setString(iField, oracleInFix(iField, rs.getString(iColumn)), object);
				return true;
			
			// Standard int fields
			case LicenseNoRO:
			case LicenseFormat:
			case FullLicenseNo:
			case OsType:
			case LicenseFlags:
			case ServerMax:
				
				// JDBC getInt and getShort return 0 for SQL NULL, so a null column arrives as 0
				// rather than as a not-present value.
				setInt(iField, rs.getInt(iColumn), object);
				return true;
			
			// Standard short fields
			case LicenseMode:
				setShort(iField, rs.getShort(iColumn), object);
				return true;
			
			// Special fields with long strings
			case TokenLicenses:
			case CurrentTokens:
			case AppLicenses:
			case CurrentApps:
				// Reading must use the same binary flag as setLongString in getSQLField, or the
				// stored text will not decode back to the same value.
				setString(iField, getLongString(rs, iColumn, m_bLongStringIsBinary), object);
				return true;
			case HashCode:
				// HashCode is stored as a long string and HashCode2 as an ordinary string column.
				// Both are converted with StorageBase.stringToByte here and with byteToString when
				// written.
				setBytes(iField, StorageBase.stringToByte(getLongString(rs, iColumn, m_bLongStringIsBinary)), object);
				return true;
			case HashCode2:
				setBytes(iField, StorageBase.stringToByte(rs.getString(iColumn)), object);
				return true;
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1), "Invalid field index: " + iField );
			}

		} catch (CCStorageException ue) {
			throw ue;
		
		} catch (Throwable te) {
		
			/* Include the table record contents in the exception */
			String actual = null;
			// Reading the column again may fail as well. That failure is ignored so the original
			// cause stays attached, and a null value is shown as "<not available>".
			try {
				actual = rs.getString(iColumn); }
			catch (Throwable t){}
			if (actual == null)
				actual = "<not available>";

			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1), 
			                             "Corrupted field " + iField + ", value '" + actual +	"' in License record.", te );
		}
	}

	/**
	 * Store the LDAP value in a CC object.
	 * @param iField represents the field in a CCLicense table.  The field are found in the CCLicenseTables.
	 * @param sValue is the string value from the LDAP value. This may be null if the field is not present.
	 * @param oObject is the object to set the value into.
	 */
	public void setLDAPField(int iField, String sValue, Object oObject) throws CCStorageException {
		if (oObject instanceof ServerLicenseInfo == false)
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7), "Invalid object passed to CCLicenseTables.setLDAPField.");
		
		ServerLicenseInfo object = (ServerLicenseInfo)oObject;
		
		// LDAP values are plain strings, so the long-string fields go straight to setString
		// without getLongString.
		switch (iField) {
			// Standard String fields
			case CN:
			case CustomerName:
			case ServerName:
			case CustomerId:
			case ServerId:
			case OrgNameRO:
			case StartDateRO:
			case ExpiryDateRO:
			case TokenLicenses:
			case CurrentTokens:
			case AppLicenses:
			case CurrentApps:
				setString(iField, sValue, object);
				return;
			
			// Standard int fields
			case LicenseNoRO:
			case LicenseFormat:
			case FullLicenseNo:
			case OsType:
			case LicenseFlags:
			case ServerMax:
				// A null or non-numeric value makes new Integer throw NumberFormatException. That
				// exception is unchecked and is not converted into a CCStorageException.
				setInt(iField, new Integer(sValue), object);
				return;
								
			// Standard short fields
			case LicenseMode:
				// The same applies here, and values outside -32768..32767 also throw
				// NumberFormatException.
				setShort(iField, new Short(sValue), object);
				return;
							
			// Byte fields
			case HashCode:
			case HashCode2:
					setBytes(iField, StorageBase.stringToByte(sValue), object);
					return;
									
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15), "Invalid field index: " + iField );
		}
	}


	/**
	 * Store the object value in a CC object.
	 * @param iField represents the field in a CCLicense table.  The field are found in the CCLicenseTables.
	 * @param oValue is the value from the attribute. This may be null if the field is not present.
	 * @param oObject is the object to set the value into.
	 */
	public void setObjects(int iField, Object oValue, Object oObject) throws CCStorageException {
		if (oObject instanceof ServerLicenseInfo == false)
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2), "Invalid object passed to CCLicenseTables.setSQLField.");
		
		ServerLicenseInfo object = (ServerLicenseInfo)oObject;
	
		switch (iField) {
		// Standard String fields
		case CN:
		case CustomerName:
		case ServerName:
		case CustomerId:
		case ServerId:
		case OrgNameRO:
		case StartDateRO:
		case ExpiryDateRO:
		case TokenLicenses:
		case CurrentTokens:
		case AppLicenses:
		case CurrentApps:
			// A non-String value throws ClassCastException here.
			setString(iField, (String)oValue, object);
			return;
		
		// Standard int fields
		case LicenseNoRO:
		case LicenseFormat:
		case FullLicenseNo:
		case OsType:
		case LicenseFlags:
		case ServerMax:
			// A value that is neither an Integer nor a String, including null, leaves the field
			// unchanged and raises no error.
			if (oValue instanceof Integer)
				setInt(iField, ((Integer)oValue).intValue(), object);
			else if (oValue instanceof String)
				setInt(iField, Integer.parseInt((String)oValue), object);
			return;
							
		// Standard short fields
		case LicenseMode:
			// An Integer is narrowed with shortValue, so 65601 becomes 65 (65601 - 65536).
			if (oValue instanceof Short)
				setShort(iField, ((Short)oValue).shortValue(), object);
			else if (oValue instanceof Integer)
				setShort(iField, ((Integer)oValue).shortValue(), object);
			else if (oValue instanceof String)
				setShort(iField, Short.parseShort((String)oValue), object);
			return;
			
		// Byte fields
		case HashCode:
		case HashCode2:
				setBytes(iField, (byte []) oValue, object);
				return;
		
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2), "Invalid field index: " + iField );
		}
	}

	private void setString(int iField, String sValue, ServerLicenseInfo object) throws CCStorageException {
			
		switch (iField) {
		// First the should never be set
		case CN: return;
			
		case CustomerName:
			object.setCustomerName(sValue);
			return;
			
		case ServerName:
			object.setServerName(sValue);
			return;
			
		case CustomerId:
			object.setCustomerId(sValue);
			return;
			
		case ServerId:
			object.setServerId(sValue);
			return;
		case OrgNameRO:
			object.setOrgName(sValue);
			return;
			
		case StartDateRO:
			// Dates are kept as CCDate and written back through getDateString. A null date is
			// written as null.
			object.setStartDate(new CCDate(sValue));
			return;
			
		case ExpiryDateRO:
			object.setExpiryDate(new CCDate(sValue));
			return;
					
		case TokenLicenses:
			// License lists are parsed by setLicenseNos on the way in and rebuilt by
			// getLicenseString on the way out.
			object.setTokenLicenses(setLicenseNos(sValue));
			return;
		case CurrentTokens:
			object.setCurrentTokens(setLicenseNos(sValue));
			return;
		case AppLicenses:
			object.setAppLicenses(setLicenseNos(sValue));
			return;
		case CurrentApps:
			object.setCurrentApps(setLicenseNos(sValue));
			return;
		}
		// Only indexes that are not string fields reach this point.
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3), "Invalid field index: " + iField );
	}
	
	private void setInt(int iField, int iValue, ServerLicenseInfo object) throws CCStorageException{
		switch (iField) {
			case LicenseNoRO:
				object.setLicenseNo(iValue);
				return;
				
			case LicenseFormat:
				object.setLicenseFormat(iValue);
				return;
				
			case FullLicenseNo:
				object.setFullLicenseNo(iValue);
				return;
			
			case OsType:
				object.setOsType(iValue);
				return;
				
			case LicenseFlags:
				object.setLicenseFlags(iValue);
				return;
				
			case ServerMax:
				object.setServerMax(iValue);
				return;
		}
		// Only indexes that are not int fields reach this point.
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4), "Invalid field index: " + iField );
	}
	
	private void setShort(int iField, short sValue, ServerLicenseInfo object) throws CCStorageException {
		switch (iField) {
			// Simply set the value
			case LicenseMode:
				// The short is cast to char, so -1 becomes 65535. getShort casts it back to -1, so
				// the pair round-trips.
				object.setLicenseMode((char) sValue);
				return;
		}
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5), "Invalid field index: " + iField );
	}

	private void setBytes(int iField, byte [] value, ServerLicenseInfo object) throws CCStorageException {
		try {
			switch (iField) {
				// Simply set the value
				case HashCode:
					object.setHashCode(value);
					return;
				case HashCode2:
					object.setRawHashCode2(value);
					return;
			}
		} catch (NullPointerException ne) {
			// A NullPointerException raised inside a setter is reported under its own message id.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NULL_POINTER), "Attempting to set values in object with null reference." , ne);
		}
		
		// Only indexes that are not byte fields reach this point.
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6), "Invalid field index: " + iField );
	}

	
	/**
	 * Set the value of the table in the prepared statement to that of the specified
	 * object. 
	 * 
 	 * @param iField represents the field in a CCLicense table.  The field are found in the CCLicenseTables.
	 * @param iParameter represents the index of the parameter in the prepared statement, starting from 1. 
	 * @param ps contain the pre-compiled SQL statement which values from the object are set into.
	 * @param oObject is the object to get the value from.
	 * @return true if the object was set into the prepared statement. 
	 * @exception SQLException is thrown if an exception occurs in case of SQL execution, and CCStorageException otherwise
	 */
	public boolean getSQLField(int iField, int iParameter, PreparedStatement ps, Object oObject) throws SQLException, CCStorageException {
		if (oObject instanceof ServerLicenseInfo == false)
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3), "Invalid object passed to CCLicenseTables.getSQLField.");
		
		ServerLicenseInfo object = (ServerLicenseInfo)oObject;
		
		switch (iField) {
			// Standard string fields
			case CN:
			case CustomerName:
			case ServerName:
			case CustomerId:
			case ServerId:
			case OrgNameRO:
			case StartDateRO:
			case ExpiryDateRO: 
				// A value longer than its field fails in getString before anything is bound.
				ps.setString(iParameter, oracleOutFix(iField, getString(iField, object)));
				return true;
			
			// Standard int fields
			case LicenseNoRO:
			case LicenseFormat:
			case FullLicenseNo:
			case OsType:
			case LicenseFlags:
			case ServerMax:
				// Int fields are always bound as numbers, never as SQL NULL, so not-present
				// sentinels are stored as they are.
				ps.setInt(iParameter, getInt(iField, object));
				return true;
			
			// Standard short fields
			case LicenseMode:
				ps.setShort(iParameter, getShort(iField, object));
				return true;
			
			// Special fields with long strings
			case TokenLicenses:
			case CurrentTokens:
			case AppLicenses:
			case CurrentApps:
				// The long-string fields and HashCode must be written with the same binary flag
				// used by getLongString when reading.
				setLongString(ps, iParameter, getString(iField, object), m_bLongStringIsBinary);
				return true;
			case HashCode:
				setLongString(ps, iParameter, StorageBase.byteToString(getBytes(iField, object)), m_bLongStringIsBinary);
				return true;
			case HashCode2:
				// HashCode2 is bound as an ordinary string, unlike HashCode.
				ps.setString(iParameter, StorageBase.byteToString(getBytes(iField, object)));
				return true;
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7), "Invalid field index: " + iField );
		}
	}

	
	/**
	 * Return the LDAP value of a field of a CC object.
	 * @param iField represents the field in a CCLicense table.  The field are found in the CCLicenseTables.
	 * @param oObject is the object to get the value from.
	 * @return sValue is the string value of the field to return to the LDAP caller. This may be null if the
	 *         field is not present.
	 */
	public String getLDAPField(int iField, Object oObject) throws CCStorageException {
		if (oObject instanceof ServerLicenseInfo == false)
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6), "Invalid object passed to CCLicenseTables.getLDAPField.");
		
		ServerLicenseInfo object = (ServerLicenseInfo)oObject;
		
		switch (iField) {
			// Standard String fields
			case CN:
			case CustomerName:
			case ServerName:
			case CustomerId:
			case ServerId:
			case OrgNameRO:
			case StartDateRO:
			case ExpiryDateRO:
			case TokenLicenses:
			case CurrentTokens:
			case AppLicenses:
			case CurrentApps:
				// The license lists come back as text, including the not-present marker strings
				// produced by getString.
				return getString(iField, object);
			
			// Standard int fields
			case LicenseNoRO:
			case LicenseFormat:
			case FullLicenseNo:
			case OsType:
			case LicenseFlags:
			case ServerMax:
				return Integer.toString(getInt(iField, object));
								
			// Standard short fields
			case LicenseMode:
				// LicenseMode goes out as the decimal of its short value. The character 'A'
				// becomes "65", and setLDAPField parses "65" back into 'A'.
				return Short.toString(getShort(iField, object));
							
			// Byte fields
			case HashCode:
			case HashCode2:
				return (StorageBase.byteToString(getBytes(iField, object)));
								
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8), "Invalid field index: " + iField );
		}			
	}

	
	/**
	 * Return the object value of a field of a CC object.
	 * @param iField represents the field in a CCLicense table.  The field are found in the CCLicenseTables.
	 * @param oObject is the object to get the value from.
	 * @return oValue is the Object value of the field to return to the caller. This may be null if the
	 *         field is not present.
	 */
	public Object getObjects(int iField, Object oObject) throws CCStorageException {
		if (oObject instanceof ServerLicenseInfo == false)
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4), "Invalid object passed to CCLicenseTables.getSQLField.");
		
		ServerLicenseInfo object = (ServerLicenseInfo)oObject;
		
		switch (iField) {
			// Standard String fields
			case CN:
			case CustomerName:
			case ServerName:
			case CustomerId:
			case ServerId:
			case OrgNameRO:
			case StartDateRO:
			case ExpiryDateRO:
			case TokenLicenses:
			case CurrentTokens:
			case AppLicenses:
			case CurrentApps:
				return getString(iField, object);
			
			// Standard int fields
			case LicenseNoRO:
			case LicenseFormat:
			case FullLicenseNo:
			case OsType:
			case LicenseFlags:
			case ServerMax:
				// Int fields are returned boxed as Integer and LicenseMode as Short. setObjects
				// accepts both.
				return new Integer(getInt(iField, object));
								
			// Standard short fields
			case LicenseMode:
				return new Short(getShort(iField, object));
							
			// Byte fields
			case HashCode:
			case HashCode2:
					return getBytes(iField, object);
								
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9), "Invalid field index: " + iField );
		}
		}
		
	private String getString(int iField, ServerLicenseInfo object) throws CCStorageException {
		String result = null;
		
		switch (iField) {
		case CN:
        	// CN and the two dates return at once and skip the size check below. Only the values
        	// gathered in result are measured.
        	return object.getIdentifyingName();
		
		case CustomerName: result = object.getCustomerName(); break;			
		case ServerName: result = object.getServerName(); break;                
		case CustomerId: result = object.getCustomerId(); break;
		case ServerId: result = object.getServerId(); break;
		case OrgNameRO: result = object.getOrgName(); break;
		case StartDateRO:
			CCDate date = object.getStartDate();
			return (date == null ? null : date.getDateString());
		case ExpiryDateRO:
			date = object.getExpiryDate();
			return (date == null ? null : date.getDateString());					
		case TokenLicenses: 
			// A missing list is written as a not-present marker string rather than null, so the
			// column always receives text.
			if (object.getTokenLicenses() == null) 
				result = ServerLicenseInfo.notPresentTokenLicenseString();
			else	
				result = getLicenseString(object.getTokenLicenses());
			break;
		case CurrentTokens: 
		
			if (object.getCurrentTokens() == null) 
				result = ServerLicenseInfo.notPresentCurrentTokenString();
			else	
				result = getLicenseString(object.getCurrentTokens());
			break;
		case AppLicenses: 
			if (object.getAppLicenses() == null) 
				result = ServerLicenseInfo.notPresentAppLicenseString();
			else	
				result = getLicenseString(object.getAppLicenses());
			break;
		case CurrentApps: 
			if (object.getCurrentApps() == null) 
				result = ServerLicenseInfo.notPresentCurrentAppString();
			else	
				result = getLicenseString(object.getCurrentApps());
			break;
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10), "Invalid field index: " + iField);
		}
		
		// Check the size of the string
		CCField field = getTableFields().getField(iField);
		try {
			// The size limit is checked in UTF-8 bytes, not characters, so "Müller" (6 characters,
			// 7 bytes) fails on a field of size 6. Null results are never checked.
			if (result != null && result.getBytes("UTF8").length > field.getSize() )
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1), "Invalid size (" + result.length() + ") for field " + getTableFields().getField(iField).getName() + ".");
		} catch (UnsupportedEncodingException ex) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1), "Field encoding exception", ex); 
		}
		return result;
	} 

	private int getInt(int iField, ServerLicenseInfo object) throws CCStorageException{
		switch (iField) 
		{
			case LicenseNoRO:
				return object.getLicenseNo();
			
			case LicenseFormat:
				return object.getLicenseFormat();
				
			case FullLicenseNo:
				return object.getFullLicenseNo();
				
			case OsType:
				return object.getOsType();
				
			case LicenseFlags:
				return object.getLicenseFlags();
				
			case ServerMax:
				return object.getServerMax();
			
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11), "Invalid field index: " + iField);
		}
	}
			
	private short getShort(int iField, ServerLicenseInfo object) throws CCStorageException
	{
		switch (iField) {
			// Simply return the value
			case LicenseMode:
				// The char is cast to short, so a mode of 40000 is written as -25536. setShort
				// turns it back into 40000.
				return (short) object.getLicenseMode();
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12), "Invalid field index: " + iField);
		}
	}
			
	private byte [] getBytes(int iField, ServerLicenseInfo object) throws CCStorageException
	{
		switch (iField) {
			// Simply return the value
			case HashCode:
				return object.getHashCode();
			case HashCode2:
				return object.getRawHashCode2();
		}
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13), 
				"Invalid field index: " + iField);			
	}
	
	/**
	 * isPresent
	 * 
	 * Check if a value has been set on a specified field
	 * 
	 * @param iField  index in table of field to check 
	 * @param oObject object of the table to check on
	 * @return boolean 
	 */
	public boolean isPresent(int iField, Object oObject) throws CCStorageException {
		if (oObject instanceof ServerLicenseInfo == false)
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5), "Invalid object passed to CCLicenseTables.isPresent.");
		
		ServerLicenseInfo object = (ServerLicenseInfo)oObject;

		switch (iField)
		{
				// These fields always report not present, whatever value the object holds.
				case CN:
				case LicenseNoRO:
				case LicenseFormat:
				case CustomerName:
				case ServerName:
				case CustomerId:
				case ServerId:
				case OrgNameRO:
				case LicenseMode:
				case StartDateRO:
				case ExpiryDateRO:
				case OsType:
				case LicenseFlags:
				case ServerMax:
						return false;
		
				case FullLicenseNo:
					// FullLicenseNo is an int, so this compares values against the sentinel.
					return (object.getFullLicenseNo() !=ServerLicenseInfo.notPresentFullLicenseNo());
					
				case TokenLicenses: 
					// Token and application license lists count as present only on internal
					// licenses. The current token and current app lists do not depend on this.
					if (!object.isInternalLicense())
						return false;
					// != compares references here, so only the exact object returned by
					// notPresentTokenLicenses() counts as absent. An equal but separate object
					// counts as present. The same holds for the other list and hash checks below.
					return (object.getTokenLicenses() !=ServerLicenseInfo.notPresentTokenLicenses());
					
				case CurrentTokens:  
					return (object.getCurrentTokens() !=ServerLicenseInfo.notPresentCurrentTokens());
					
				case AppLicenses:
					if (!object.isInternalLicense())
						return false;
					return (object.getAppLicenses() !=ServerLicenseInfo.notPresentAppLicenses());
				
				case CurrentApps:
					return (object.getCurrentApps() !=ServerLicenseInfo.notPresentCurrentApps());
							
				case HashCode:
					return (object.getHashCode() !=ServerLicenseInfo.notPresentHashCode());
				case HashCode2:
					return (object.getRawHashCode2() !=ServerLicenseInfo.notPresentRawHashCode2());
		}
		
		// Only indexes outside 0..20 reach this point.
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14), "Invalid field index: " + iField);			
	}
	
			
	/**
	 * setNotPresent
	 * 
	 * Set a specified field to its not present value.
	 * 
	 * @param iField  index in table of field to set to not present
	 * @param oObject object of the table to set the field on
	 */
	public void setNotPresent(int iField, Object oObject) throws CCStorageException {
		if (oObject instanceof ServerLicenseInfo == false)
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9), "Invalid object passed to CCLicenseTables.isPresent.");
		
		ServerLicenseInfo object = (ServerLicenseInfo)oObject;

		switch (iField)
		{
				// For class fields
				case CN:
					// CN has no not-present value, so the object is left unchanged.
					return;
					
				case LicenseNoRO:
					object.setLicenseNo(ServerLicenseInfo.notPresentLicenseNo());
					return;
										
				case LicenseFormat:
					object.setLicenseFormat(ServerLicenseInfo.notPresentLicenseFormat());
					return;
										
				case CustomerName:
					object.setCustomerName(ServerLicenseInfo.notPresentCustomerName());
					return;
										
				case ServerName:
					object.setServerName(ServerLicenseInfo.notPresentServerName());
					return;
										
				case CustomerId:
					object.setCustomerId(ServerLicenseInfo.notPresentCustomerId());
					return;
										
				case ServerId:
					object.setServerId(ServerLicenseInfo.notPresentServerId());
					return;
										
				case OrgNameRO:
					object.setOrgName(ServerLicenseInfo.notPresentOrgName());
					return;
										
				case LicenseMode:
					object.setLicenseMode(ServerLicenseInfo.notPresentLicenseMode());
					return;
											
				case StartDateRO:
					object.setStartDate(ServerLicenseInfo.notPresentStartDate());
					return;
										
				case ExpiryDateRO:
					object.setExpiryDate(ServerLicenseInfo.notPresentExpiryDate());
					return;
										
				case OsType:
					object.setOsType(ServerLicenseInfo.notPresentOsType());
					return;
															
				case FullLicenseNo:
					object.setFullLicenseNo(ServerLicenseInfo.notPresentFullLicenseNo());
					return;
									
				case TokenLicenses: 
					object.setTokenLicenses(ServerLicenseInfo.notPresentTokenLicenses());
					return;
					
				case CurrentTokens:  
					object.setCurrentTokens(ServerLicenseInfo.notPresentCurrentTokens());
					return;
					
				case AppLicenses:
					object.setAppLicenses(ServerLicenseInfo.notPresentAppLicenses());
					return;
				
				case CurrentApps:
					object.setCurrentApps(ServerLicenseInfo.notPresentCurrentApps());
					return;
							
				case LicenseFlags:
					object.setLicenseFlags(ServerLicenseInfo.notPresentLicenseFlags());
					return;
										
				case ServerMax:
					object.setServerMax(ServerLicenseInfo.notPresentServerMax());
					return;
										
				case HashCode:
					object.setHashCode(ServerLicenseInfo.notPresentHashCode());
					return;
				case HashCode2:
					object.setRawHashCode2(ServerLicenseInfo.notPresentRawHashCode2());
					return;
		}
		
		// Only indexes outside 0..20 reach this point.
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16), "Invalid field index: " + iField);			
	}
 
	/**
	 * Remove a specified field from a CCAttributeSet
	 * 
	 * @param iField  index in table of field to remove
	 * @param attrSet CCAttributeSet from which to remove the field
	 */
	public void remove(int iField, CCAttributeSet attrSet) throws CCStorageException {

		// get the field name
		String fieldName = getTableFields().getField(iField).getName();
			
		//attempt to remove
		attrSet.remove(fieldName);
	}
	
		
	/**
	 * getNotPresentValue
	 * 
	 * get the value that indicates that a field is not present
	 * 
	 * @param iField  index in table of field to get the not present value for
	 */
	public Object getNotPresentValue(int iField) throws CCStorageException {
		
		switch (iField)
		{
				// For class fields
				case CN:
					// CN has no not-present value. CN and any index outside 0..20 return null here
					// instead of throwing.
					break;
					
				case LicenseNoRO:
					return new Integer(ServerLicenseInfo.notPresentLicenseNo());
										
				case LicenseFormat:
					return new Integer(ServerLicenseInfo.notPresentLicenseFormat());
										
				case CustomerName:
					return ServerLicenseInfo.notPresentCustomerName();
										
				case ServerName:
					return ServerLicenseInfo.notPresentServerName();
										
				case CustomerId:
					return ServerLicenseInfo.notPresentCustomerId();
										
				case ServerId:
					return ServerLicenseInfo.notPresentServerId(); 
										
				case OrgNameRO:
					return ServerLicenseInfo.notPresentOrgName();
										
				case LicenseMode:
					// The char sentinel is widened and returned as a Short, matching what
					// getObjects returns for this field.
					return new Short((short) ServerLicenseInfo.notPresentLicenseMode());
											
				case StartDateRO:
					return ServerLicenseInfo.notPresentStartDate();
										
				case ExpiryDateRO:
					return ServerLicenseInfo.notPresentExpiryDate(); 
															
				case OsType:
					return new Integer(ServerLicenseInfo.notPresentOsType());
															
				case FullLicenseNo:
					return new Integer(ServerLicenseInfo.notPresentFullLicenseNo());
									
				case TokenLicenses: 
					return ServerLicenseInfo.notPresentTokenLicenses();
					
				case CurrentTokens:  
					return ServerLicenseInfo.notPresentCurrentTokens();
					
				case AppLicenses:
					return ServerLicenseInfo.notPresentAppLicenses();
				
				case CurrentApps:
					return ServerLicenseInfo.notPresentCurrentApps();
							
				case LicenseFlags:
					return new Integer(ServerLicenseInfo.notPresentLicenseFlags());
										
				case ServerMax:
					return new Integer(ServerLicenseInfo.notPresentServerMax());
											
				case HashCode:
					return ServerLicenseInfo.notPresentHashCode();
				case HashCode2:
					return ServerLicenseInfo.notPresentHashCode2();	
		}
		
		return null;
	}

  	/**
	 * Set the default value on a specified field. 
	 * 
	 * @param iField  index in table of field to set to its default
	 * @param oObject object of the table to set the field on
	 */
	public void setDefault(int iField, Object oObject) throws CCStorageException {
		if (oObject instanceof ServerLicenseInfo == false)
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10), "Invalid object passed to CCLicenseTables.isPresent.");
		
		ServerLicenseInfo object = (ServerLicenseInfo)oObject;

		switch (iField)
		{
				// For class fields
				case CN:
					// CN is derived from the object, so it has no default to set.
					return;
					
				case LicenseNoRO:
					object.setLicenseNo(ServerLicenseInfo.defaultLicenseNo());
					return;
										
				case LicenseFormat:
					object.setLicenseFormat(ServerLicenseInfo.defaultLicenseFormat());
					return;
										
				case CustomerName:
					object.setCustomerName(ServerLicenseInfo.defaultCustomerName());
					return;
										
				case ServerName:
					object.setServerName(ServerLicenseInfo.defaultServerName());
					return;
										
				case CustomerId:
					object.setCustomerId(ServerLicenseInfo.defaultCustomerId());
					return;
										
				case ServerId:
					object.setServerId(ServerLicenseInfo.defaultServerId());
					return;
										
				case OrgNameRO:
					object.setOrgName(ServerLicenseInfo.defaultOrgName());
					return;
										
				case LicenseMode:
					object.setLicenseMode(ServerLicenseInfo.defaultLicenseMode());
					return;
											
				case StartDateRO:
					object.setStartDate(ServerLicenseInfo.defaultStartDate());
					return;
										
				case ExpiryDateRO:
					object.setExpiryDate(ServerLicenseInfo.defaultExpiryDate());
					return;
										
				case OsType:
					object.setOsType(ServerLicenseInfo.defaultOsType());
					return;
															
				case FullLicenseNo:
					object.setFullLicenseNo(ServerLicenseInfo.defaultFullLicenseNo());
					return;
									
				case TokenLicenses: 
					object.setTokenLicenses(ServerLicenseInfo.defaultTokenLicenses());
					return;
					
				case CurrentTokens:  
					object.setCurrentTokens(ServerLicenseInfo.defaultCurrentTokens());
					return;
					
				case AppLicenses:
					object.setAppLicenses(ServerLicenseInfo.defaultAppLicenses());
					return;
				
				case CurrentApps:
					object.setCurrentApps(ServerLicenseInfo.defaultCurrentApps());
					return;
							
				case LicenseFlags:
					object.setLicenseFlags(ServerLicenseInfo.defaultLicenseFlags());
					return;
										
				case ServerMax:
					object.setServerMax(ServerLicenseInfo.defaultServerMax());
					return;
										
				case HashCode:
					object.setHashCode(ServerLicenseInfo.defaultHashCode());
					return;
				case HashCode2:
					object.setHashCode2(ServerLicenseInfo.defaultHashCode2());
					return;
		}
		
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_17), "Invalid field index: " + iField);			
	}

	
	/**
	 * Set the default value of a specified field in a CCAttributeSet. 
	 * 
	 * @param iField  index in table of field to set to its default
	 * @param attrSet CCAttributeSet on which to set the field
	 */
	public void setDefault(int iField, CCAttributeSet attrSet) throws CCStorageException {

		// get the field name
		String fieldName = getTableFields().getField(iField).getName();
		
		switch (iField)
		{
				// For class fields
				case CN:
				case LicenseNoRO:	
					attrSet.put(fieldName, new Integer(ServerLicenseInfo.defaultLicenseNo()));
					return;
										
				case LicenseFormat:
					attrSet.put(fieldName, new Integer(ServerLicenseInfo.defaultLicenseFormat()));
					return;
										
				case CustomerName:
					attrSet.put(fieldName, ServerLicenseInfo.defaultCustomerName());
					return;
										
				case ServerName:
					attrSet.put(fieldName, ServerLicenseInfo.defaultServerName());
					return;
										
				case CustomerId:
					attrSet.put(fieldName, ServerLicenseInfo.defaultCustomerId());
					return;
										
				case ServerId:
					attrSet.put(fieldName, ServerLicenseInfo.defaultServerId());
					return;
										
				case OrgNameRO:
					attrSet.put(fieldName, ServerLicenseInfo.defaultOrgName());
					return;
										
				case LicenseMode:
					attrSet.put(fieldName, new Character(ServerLicenseInfo.defaultLicenseMode()));
					return;
											
				case StartDateRO:
					attrSet.put(fieldName, ServerLicenseInfo.defaultStartDate());
					return;
										
				case ExpiryDateRO:
					attrSet.put(fieldName, ServerLicenseInfo.defaultExpiryDate());
					return;
										
				case OsType:
					attrSet.put(fieldName, new Integer(ServerLicenseInfo.defaultOsType()));
					return;
															
				case FullLicenseNo:
					attrSet.put(fieldName, new Integer(ServerLicenseInfo.defaultFullLicenseNo()));
					return;
									
				case TokenLicenses: 
					attrSet.put(fieldName, ServerLicenseInfo.defaultTokenLicenses());
					return;
					
				case CurrentTokens:  
					attrSet.put(fieldName, ServerLicenseInfo.defaultCurrentTokens());
					return;
					
				case AppLicenses:
					attrSet.put(fieldName, ServerLicenseInfo.defaultAppLicenses());
					return;
				
				case CurrentApps:
					attrSet.put(fieldName, ServerLicenseInfo.defaultCurrentApps());
					return;
							
				case LicenseFlags:
					attrSet.put(fieldName, new Integer(ServerLicenseInfo.defaultLicenseFlags()));
					return;
										
				case ServerMax:
					attrSet.put(fieldName, new Integer(ServerLicenseInfo.defaultServerMax()));
					return;
										
				case HashCode:
					attrSet.put(fieldName, ServerLicenseInfo.defaultHashCode());
					return;
				case HashCode2:
					attrSet.put(fieldName, ServerLicenseInfo.defaultHashCode2());
					return;
		}
		
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_18), "Invalid field index: " + iField);			
	}
}
