package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.AnnualAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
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
import java.util.Vector;

/**
 * Storage mapping for AnnualAccessInfo records. One shared instance converts fields between the
 * object and its SQL, LDAP, XML and Object forms. Every method checks the object type first and
 * throws CCStorageException for anything else.
 */
public class CCAnnualAccessTables extends CCTable implements Serializable {
	
	/**
	 * This is created before the static block below runs. That only works because the constructor
	 * touches no static state.
	 */
	private static final CCAnnualAccessTables m_table = new CCAnnualAccessTables();
	
    // Field indices for getting/setting LDAP fields (MUST start from 0)

	/** CCAnnualAccess record CommonName - store in the same place in LDAP as AnnualAccess Name. */
	public static final int CN = 0 ;
	/** CCAnnualAccess record RecordId */
	public static final int RecordId = 1 ;
	/** CCAnnualAccess record RecordName */
	public static final int RecordName = 2 ;
	/** CCAnnualAccess record AccessDate */
	public static final int AccessDate = 3 ;
	/** CCAnnualAccess record AccessDates */
	public static final int AccessDates = 4 ;
	/** CCAnnualAccess creation user name */
	public static final int CreatedBy = 5 ;
	/** CCAnnualAccess record creation date/time */
	public static final int CreatedDate = 6 ;
	/** CCAnnualAccess lastmodified user name */
	public static final int ModifiedBy = 7 ;
	/** CCAnnualAccess record last modification date/time */
	public static final int ModifiedDate = 8 ;
	/** CCAnnualAccess Control field */
	public static final int Control = 9 ;
	
	/** CCAnnualAccess table size (in fields) */
	private static final int AnnualAccessTableSize = Control + 1 ;

	/** The table description */
	public static final CCTableFields ANNUALACCESS_TABLE = 
			new CCTableFields("CCAnnualAccess",
				"Defines annual (day by day) access rights",
				AnnualAccessTableSize) ;
	
	/** A table containing LDAPfield equivalents for all the fields. */
	public static final Hashtable ANNUALACCESS_NAMES ;
	
    // Build the contents of the annual access table.
    static {
    	
    	// Each field is added at its own index constant. RecordId and AccessDate are registered
    	// through getPrimary(), but the name map below uses the plain fields' names.
    	ANNUALACCESS_TABLE.addField(CN,CCField.sm_fCN) ;
    	ANNUALACCESS_TABLE.addField(RecordId,CCField.sm_fRecordId.getPrimary()) ;
    	ANNUALACCESS_TABLE.addField(RecordName,CCField.sm_fRecordName) ;
    	ANNUALACCESS_TABLE.addField(AccessDate,CCField.sm_fAccessDate.getPrimary()) ;
    	ANNUALACCESS_TABLE.addField(AccessDates,CCField.sm_fAccessDates) ;
    	ANNUALACCESS_TABLE.addField(CreatedBy,CCField.sm_fCreatedBy) ;
    	ANNUALACCESS_TABLE.addField(CreatedDate,CCField.sm_fCreatedDate) ;
    	ANNUALACCESS_TABLE.addField(ModifiedBy,CCField.sm_fModifiedBy) ;
    	ANNUALACCESS_TABLE.addField(ModifiedDate,CCField.sm_fModifiedDate) ;
    	ANNUALACCESS_TABLE.addField(Control,CCField.sm_fControl) ;
    	
    	// This maps each field name to its index. It must list every index added above, or the
    	// name cannot be resolved back to its field.
    	ANNUALACCESS_NAMES = new Hashtable() ;
    	ANNUALACCESS_NAMES.put(CCField.sm_fCN.getName(),new Integer(CN)) ;
    	ANNUALACCESS_NAMES.put(CCField.sm_fRecordId.getName(),new Integer(RecordId)) ;
    	ANNUALACCESS_NAMES.put(CCField.sm_fRecordName.getName(),new Integer(RecordName)) ;
    	ANNUALACCESS_NAMES.put(CCField.sm_fAccessDate.getName(),new Integer(AccessDate)) ;
    	ANNUALACCESS_NAMES.put(CCField.sm_fAccessDates.getName(),new Integer(AccessDates)) ;
    	ANNUALACCESS_NAMES.put(CCField.sm_fCreatedBy.getName(),new Integer(CreatedBy)) ;
    	ANNUALACCESS_NAMES.put(CCField.sm_fCreatedDate.getName(),new Integer(CreatedDate)) ;
    	ANNUALACCESS_NAMES.put(CCField.sm_fModifiedBy.getName(),new Integer(ModifiedBy)) ;
    	ANNUALACCESS_NAMES.put(CCField.sm_fModifiedDate.getName(),new Integer(ModifiedDate)) ;
    	ANNUALACCESS_NAMES.put(CCField.sm_fControl.getName(),new Integer(Control)) ;
    }
    
    /**
     * Every throw site below has its own message id under this base, so a logged id points to
     * exactly one place in this class.
     */
    private static final CCUmiBase sm_umiBase =
	    	new CCUmiBase("005", "063");

	private static final String CCMSG_ID_INVALID_FIELD_INDEX_1 = "001" ;
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_2 = "002" ;
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_3 = "003" ;
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_4 = "004" ;
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_5 = "005" ;
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_6 = "006" ;
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_7 = "007" ;
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_8 = "008" ;
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_9 = "009" ;
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_10 = "010" ;
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_11 = "011" ;
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_12 = "012" ;
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_13 = "013" ;
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_14 = "014" ;

	private static final String CCMSG_ID_INVALID_OBJECT_1 = "015" ;
	private static final String CCMSG_ID_INVALID_OBJECT_2 = "016" ;
	private static final String CCMSG_ID_INVALID_OBJECT_3 = "017" ;
	private static final String CCMSG_ID_INVALID_OBJECT_4 = "018" ;
	private static final String CCMSG_ID_INVALID_OBJECT_5 = "019" ;
	private static final String CCMSG_ID_INVALID_OBJECT_6 = "020" ;
	private static final String CCMSG_ID_INVALID_OBJECT_7 = "021" ;
	private static final String CCMSG_ID_INVALID_OBJECT_8 = "022" ;
	private static final String CCMSG_ID_INVALID_OBJECT_9 = "023" ;
	private static final String CCMSG_ID_INVALID_OBJECT_10 = "024" ;

	private static final String CCMSG_ID_INVALID_FIELD_1 = "025" ;
	private static final String CCMSG_ID_CORRUPT_RECORD = "026" ;
	
	private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "027" ;
	private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "028" ;

	/* Make constructor private to prevent instantiation. */
	
	private CCAnnualAccessTables() {
		// Prevent instantiation.
	}
	
	/**
	 * Get the annual access table instance.
	 * 
	 * @return the annual access table instance.
	 */
	public static final CCTable getInstance() {
		return m_table ;
	}

	/**
	 * Return table definition for the AnnualAccess table.
	 * 
	 * @return table definition for the AnnualAccess table.
	 */
	public CCTableFields getTableFields() {
		return ANNUALACCESS_TABLE ;
	}
	
	/**
	 * Prepare the table for attempts to create it in the repositories.
	 * This method is called before the methods used to create the table
	 * or records in it are called.  It adds the indexes and the
	 * predefined records.
	 */
	public void prepareForCreate() {
		// Each call adds both indexes and both predefined records to the shared table description
		// again.
		CCIndex ainIndex = new CCIndex("CCAAccessIdIndex") ;
		ainIndex.addField(CCField.sm_fRecordId) ;
		ANNUALACCESS_TABLE.addIndex(ainIndex) ;
		ainIndex = new CCIndex("CCAAccessNameIndex") ;
		ainIndex.addField(CCField.sm_fRecordName) ;
		ANNUALACCESS_TABLE.addIndex(ainIndex) ;

            CCDate currentDate = CCDate.getCurrentDate() ;

            // Create the Unrestricted Access group.
            AnnualAccessInfo unrestricted = new AnnualAccessInfo(
                            (short)0,
                            "Unrestricted",
                            OperatorInfo.superOperatorOwnerName(),
                            currentDate) ;
            // The single null date gives this group its unrestricted meaning. isPreDefined finds
            // these records by equals against this list.
            unrestricted.add(new CCDate[] { CCDate.getNullDate() }) ;
            ANNUALACCESS_TABLE.addRecord(unrestricted) ;

            // The dates use the 14-digit string form that CCDate takes.
            CCDate[] christmasAccessDates = new CCDate[] { 
                    new CCDate("20000101000000"),
                    new CCDate("20001225000000")
                    } ;

            // The record ids 0 and 1 are fixed here, so user-defined groups must not take them.
            AnnualAccessInfo xmasGroup = new AnnualAccessInfo(
                            (short)1,
                            "Xmas & New Year",
                            OperatorInfo.superOperatorOwnerName(),
                            currentDate) ;
            xmasGroup.add(christmasAccessDates) ;
            ANNUALACCESS_TABLE.addRecord(xmasGroup) ;
	}

	/**
	 * Get the Hashtable containing the mapping from LDAP field names to table index values.
	 * @return Hastable to map names to values.
	 */
	public Hashtable getHashtable() {
		return ANNUALACCESS_NAMES ;
	}

	/**
	 * Returns true only for an AnnualAccessInfo equal to a record added by prepareForCreate. Any
	 * other object gives false.
	 */
	public boolean isPreDefined(Object obj) {
		if ((obj instanceof AnnualAccessInfo)) {
			AnnualAccessInfo aai = (AnnualAccessInfo)obj ;
			Vector v = ANNUALACCESS_TABLE.getRecords() ;
			for (int i=0; i < v.size(); i++) {
				if (aai.equals(v.elementAt(i))) {
					return(true) ;
				}
			}
		}
		return(false) ;
	}

	/**
	 * Read a field from an Oracle resultset.
	 * 
	 * @param fieldIndex the field index from the app.
	 * @param resultSetIndex the result set index.
	 * @param rs the result set.
	 * @param obj the app object to get it.
	 * @return true if the field is ok - else false.
	 */
	public boolean setSQLField(int fieldIndex,
	                           int resultSetIndex,
	                           ResultSet rs,
	                           Object obj) throws SQLException, CCStorageException {
		
		if (!(obj instanceof AnnualAccessInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_1),
										 "Invalid object passed to CCAnnualAccessTables.setSQLField." ) ;
		}
		
		AnnualAccessInfo aai = (AnnualAccessInfo)obj ;
                
		try {
			// AccessDates has no case here, so an SQL read of it throws the invalid-index error.
			// AccessDate goes through setString, which adds one CCDate per row.
			switch (fieldIndex) {
			case CN :
			case RecordName :
			case AccessDate :
			case CreatedBy :
			case CreatedDate :
			case ModifiedBy :
			case ModifiedDate :
			case Control :
				setString(fieldIndex,oracleInFix(fieldIndex,rs.getString(resultSetIndex)),aai) ;
				break ;
				
			case RecordId :
				setShort(fieldIndex,rs.getShort(resultSetIndex),aai) ;
				// This returns at once; the string cases fall through to the return at the end.
				// Both paths give true.
				return(true) ;
				
			default:
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_1),
						"Invalid field index: " + fieldIndex) ;
			}
		}
		catch (CCStorageException e) {
			throw e ;
		}
		catch (Throwable e) {
			String s = null ;
			try {
				s = rs.getString(resultSetIndex) ;
			}
			catch (Throwable ex) { }
			// This covers both a SQL null and a failed re-read.
			if (s == null) {
				s = "<not available>" ;
			}
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_1),
										"Corrupted field " + fieldIndex + ", value '" + s + "' in AnnualAccess record.",
										e ) ;
		}
		
		return(true) ;
	}
	
	/**
	 * Read a field from a string.  This is the read path from the LDAP repository.
	 * 
	 * @param fieldIndex the field index from the app.
	 * @param value the value read.
	 * @param obj the app object that gets it.
	 */
	public void setLDAPField(int fieldIndex,String value,Object obj) 
			throws CCStorageException {
		
		if (!(obj instanceof AnnualAccessInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_2),
										 "Invalid object passed to CCAnnualAccessTables.setLDAPField." ) ;
		}

		AnnualAccessInfo aai = (AnnualAccessInfo)obj ;

		// AccessDate and AccessDates are not accepted here and throw. The multi-valued date field
		// arrives through setLDAPMVField instead.
		switch (fieldIndex) {
		case RecordName :
		case CN :
		case CreatedBy :
		case CreatedDate :
		case ModifiedBy :
		case ModifiedDate :
		case Control :
			setString(fieldIndex,value,aai) ;
			break ;
			
		case RecordId :
			// new Short throws NumberFormatException for non-numeric text or a value outside
			// -32768..32767. That exception is not wrapped as a storage exception.
			setShort(fieldIndex,(new Short(value)).shortValue(),aai) ;
			break ;
			
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_2),
					"Invalid field index: " + fieldIndex) ;
		}
	}
	
	/**
	 * Read multi valued fields from an array of strings.
	 * 
	 * @param fieldIndex the field index from the app.
	 * @param values the values read.
	 * @param obj the app object that gets it.
	 */
	public void setLDAPMVField(int fieldIndex,String[] values,Object obj) 
			throws CCStorageException {
		
		if (!(obj instanceof AnnualAccessInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_3),
										 "Invalid object passed to CCAnnualAccessTables.setLDAPMVField." ) ;
		}

		AnnualAccessInfo aai = (AnnualAccessInfo)obj ;

		// Only AccessDates is handled. Any other index is ignored without an error, unlike the
		// single-valued setters.
		switch (fieldIndex) {
		case AccessDates :
			aai.add(values) ;
			break ;
		}
	}
			
	/**
	 * Read a field from an XML string.  This is called to set values and, as such, we only
	 * need to be concerned about fields that can be SET.
	 * 
	 * @param fieldIndex the field index from the app.
	 * @param value the value read.
	 * @param obj the app object that gets it.
	 */
	public void setXMLField(int fieldIndex,String value,Object obj)
			throws CCStorageException {
		
		if (!(obj instanceof AnnualAccessInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_4),
										 "Invalid object passed to CCAnnualAccessTables.setXMLField." ) ;
		}

	
		AnnualAccessInfo aai = (AnnualAccessInfo)obj ;
                
        	// AccessDates arrives here as one string. setString splits it with
        	// StorageBase.stringToArray, which mirrors arrayToString in getXMLField. AccessDate is
        	// not accepted.
        	switch (fieldIndex) {
		case CN : 
		case RecordName :
		case AccessDates :
		case CreatedBy :
		case CreatedDate :
		case ModifiedBy :
		case ModifiedDate :
		case Control :
			setString(fieldIndex,StorageBase.xmlDataToString(value),aai) ;
			break ;

		case RecordId :
			setShort(fieldIndex,(new Short(value)).shortValue(),aai) ;
			break ;
			
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_3),
					"Invalid field index: " + fieldIndex) ;
		}
	}
	
	/**
	 * Set a field from an Object.  This is mainly used for getting field values from callbacks.
	 * 
	 * @param fieldIndex the field index from the app.
	 * @param value the value read.
	 * @param obj the app object that gets it.
	 */
	public void setObjects(int fieldIndex,
	                       Object value,
	                       Object obj) throws CCStorageException {
		if (!(obj instanceof AnnualAccessInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_5),
										 "Invalid object passed to CCAnnualAccessTables.setSQLField." ) ;
		}

		AnnualAccessInfo aai = (AnnualAccessInfo)obj ;

		// A non-String value for these fields throws ClassCastException, not CCStorageException.
		// AccessDate and AccessDates throw the invalid-index error.
		switch (fieldIndex) {
		case CN :
		case RecordName :
		case CreatedBy :
		case CreatedDate :
		case ModifiedBy :
		case ModifiedDate :
			setString(fieldIndex,(String)value,aai) ;
			break ;
			
		case RecordId :
			if (value instanceof Short) {
				setShort(fieldIndex,((Short)value).shortValue(),aai) ;
			}
			else if (value instanceof Integer) {
				// The narrowing cast wraps silently: an Integer of 70000 becomes 4464.
				setShort(fieldIndex,(short)(((Integer)value).intValue()),aai) ;
			}
			else if (value instanceof String) {
				setShort(fieldIndex,Short.parseShort((String)value),aai) ;
			}
			// A value of any other type leaves RecordId unchanged without an error.
			break ;
			
		// The Control value is ignored on this path, so no checkControl runs.
		case Control :
			break ;

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_4),
					"Invalid field index: " + fieldIndex) ;
		}
	}
	
	/**
	 * Set a string field.
	 * 
	 * @param fieldIndex the field index to set.
	 * @param value the value to set.
	 * @param aai the AnnualAccessInfo to set it in.
	 */
	private void setString(int fieldIndex,
	                       String value,
	                       AnnualAccessInfo aai) 
			throws CCStorageException {
		switch (fieldIndex) {
		case RecordName :
			aai.setRecordName(value) ;
			break ;
			
		// CN carries no data of its own here. getString fills it from the record name.
		case CN :
			break ;
			
		case AccessDate :
			// AccessDate adds one date per call, so repeated reads accumulate dates on the object.
			aai.add(new CCDate(value)) ;
			break ;

		case AccessDates :
			aai.add(StorageBase.stringToArray(value)) ;
			break ;

		case CreatedBy :
			aai.setCreatedBy(value) ;
			break ;
			
		case CreatedDate :
			aai.setCreatedDate(new CCDate(value));
			break ;
			
		case ModifiedBy :
			aai.setModifiedBy(value);
			break ;
			
		case ModifiedDate :
			aai.setModifiedDate(new CCDate(value));
			break ;
			
		// A Control value that does not match the record is treated as corruption. It is logged to
		// the operational alarm log and also thrown, so the read fails.
		case Control :
			if (!aai.checkControl(value)) {
				String msg = "AnnualAccess record " + aai.getIdentifyingName() + " is corrupt." ;
				CCUniqueMsgId umi = new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CORRUPT_RECORD) ;
				CCProgram.getOperationalAlarmLog().error(umi,msg); ;
				throw new CCStorageException(umi,msg) ;
			}
			break ;

		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_5),
					"Invalid field index: " + fieldIndex) ;
		}
	}

	/**
	 * Set a short field.
	 * 
	 * @param fieldIndex the field index to set.
	 * @param value the value to set.
	 * @param aai the AnnualAccessInfo to set it in.
	 */
	private void setShort(int fieldIndex,short value,
	                      AnnualAccessInfo aai) 
			throws CCStorageException {
		
		switch (fieldIndex) {
			case RecordId :
			aai.setRecordId(value) ;
			break ;
			
		default :
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_6),
					"Invalid field index: " + fieldIndex) ;
		}
	}
	
	/**
	 * Write a SQL field to a PreparedStatement
	 * 
	 * @param fieldIndex the field index from the app.
	 * @param resultSetIndex the prepared statement index.
	 * @param ps the PreparedStatement to write.
	 * @param obj the app object to get it.
	 * @return true if the field is ok - else false.
	 */
	public boolean getSQLField(int fieldIndex,int resultSetIndex,
							 PreparedStatement ps,Object obj) throws SQLException, CCStorageException {
		
		if (!(obj instanceof AnnualAccessInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_6),
										 "Invalid object passed to CCAnnualAccessTables.getSQLField." ) ;
		}

		AnnualAccessInfo aai = (AnnualAccessInfo)obj ;

		// AccessDate and AccessDates throw here, so the date values are not written through this
		// single-column path.
		switch (fieldIndex) {
		case CN :
		case RecordName :
		case CreatedBy :
		case CreatedDate :
		case ModifiedBy :
		case ModifiedDate :
		case Control :
			ps.setString(resultSetIndex,oracleOutFix(fieldIndex,getString(fieldIndex,aai))) ;
			return(true) ;
			
		case RecordId :
			ps.setShort(resultSetIndex,getShort(fieldIndex,aai)) ;
			return(true) ;
			
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_7),
					"Invalid field index: " + fieldIndex) ;
		}
	}
	
	/**
	 * Get a field from an object as a String.  Used on the LDAP access path.
	 * 
	 * @param fieldIndex the field index from the app.
	 * @param obj the app object to get it.
	 * @return the field value read.
	 */
	public String getLDAPField(int fieldIndex,Object obj) 
			throws CCStorageException {
		
		if (!(obj instanceof AnnualAccessInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_7),
										 "Invalid object passed to CCAnnualAccessTables.getLDAPField." ) ;
		}

		AnnualAccessInfo aai = (AnnualAccessInfo)obj ;
		
		// The dates are not returned here. They are returned by getLDAPMVField.
		switch (fieldIndex) {
		case CN :
		case RecordName :
		case CreatedBy :
		case CreatedDate :
		case ModifiedBy :
		case ModifiedDate :
		case Control :
			return(getString(fieldIndex,aai)) ;
			
		case RecordId :
			return(Short.toString(getShort(fieldIndex,aai))) ;
			
            default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_8),
					"Invalid field index: " + fieldIndex) ;
		}
	}

	/**
	 * Get a MV LDAP field from an object.
	 * 
	 * @param fieldIndex the field index from the app.
	 * @param obj the app object to get it.
	 * @return the field value read.
	 */
	public String[] getLDAPMVField(int fieldIndex,Object obj) 
			throws CCStorageException {
		
		if (!(obj instanceof AnnualAccessInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_8),
										 "Invalid object passed to CCAnnualAccessTables.getLDAPMVField." ) ;
		}

		AnnualAccessInfo aai = (AnnualAccessInfo)obj ;

		// Any index other than AccessDates returns null, not an exception.
		switch (fieldIndex) {
		case AccessDates :
			return aai.getDateStrings() ;
		}
		
		return(null) ;
	}
			
	/**
	 * Get a field to an XML string.  
	 * 
	 * @param fieldIndex the field index to get.
	 * @param obj the AnnualAccessInfo to get it from.
	 * @return the field value as a String.
	 */
	public String getXMLField(int fieldIndex,Object obj) 
			throws CCStorageException {
		
		if (!(obj instanceof AnnualAccessInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_9),
										 "Invalid object passed to CCAnnualAccessTables.getLDAPField." ) ;
		}

		AnnualAccessInfo aai = (AnnualAccessInfo)obj ;

		switch (fieldIndex) {
		case CN :
		case RecordName :
		case CreatedBy :
		case CreatedDate :
		case ModifiedBy :
		case ModifiedDate :
		case Control :
			return(StorageBase.stringToXMLData(getString(fieldIndex,aai))) ;

		case RecordId :
			return(Short.toString(getShort(fieldIndex,aai))) ;
			
		// All dates are joined into one string and then XML-encoded. setXMLField reverses this
		// through setString.
		case AccessDates :
			return(StorageBase.stringToXMLData(StorageBase.arrayToString(aai.getDateStrings()))) ;

		// Left out of the field list; the exporter writes each date with its time zone itself.
		case AccessDate :
			return null ;
		}
		
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_9),
		"Invalid field index: " + fieldIndex) ;
	}
	
	/**
	 * Get a field to an object.  Used in callbacks requiring Objects.  
	 * 
	 * @param fieldIndex the field index to get.
	 * @param obj the AnnualAccessInfo to get it from.
	 * @return the field value as an Object.
	 */
	public Object getObjects(int fieldIndex,
	                         Object obj) throws CCStorageException {
	
		if (!(obj instanceof AnnualAccessInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_10),
										 "Invalid object passed to CCAnnualAccessTables.getSQLField." ) ;
		}

		AnnualAccessInfo aai = (AnnualAccessInfo)obj ;

		switch (fieldIndex) {
		case CN :
		case RecordName :
		case CreatedBy :
		case CreatedDate :
		case ModifiedBy :
		case ModifiedDate :
			return(getString(fieldIndex,aai)) ;
			
		case RecordId :
			return(new Short(getShort(fieldIndex,aai))) ;
			
		case AccessDates :
			return aai.getDates() ;
			
		// These two yield null rather than throwing, so the callback path can walk every index.
		case AccessDate :
		case Control :
			return null ;
		}
		
		throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_10),
									 "Invalid field index: " + fieldIndex) ;
	}
			
	
	/**
	 * Get a field as a String.
	 * 
	 * @param fieldIndex the field to get as a String.
	 * @param aai the object to get it from.
	 * @return the field value.
	 */
	private String getString(int fieldIndex,AnnualAccessInfo aai) 
			throws CCStorageException {
		
		String s = null ;
		CCDate d = null ;
		
		switch (fieldIndex) {
		
		// CN and RecordName read the same value. This matches setString, where CN is ignored.
		case CN :
		case RecordName :
			s = aai.getRecordName() ;
			break ;
			
		case CreatedBy :
			s = aai.getCreatedBy();
			break;
			
		case CreatedDate :
			d = aai.getCreatedDate();
			// Date fields and Control return here, so only the name and user fields reach the size
			// check below.
			return (d == null ? null : d.getDateString());
			
		case ModifiedBy :
			s = aai.getModifiedBy();
			break;
			
		case ModifiedDate :
			d = aai.getModifiedDate();
			return (d == null ? null : d.getDateString());
					
		case Control :
			return(aai.getControl()) ;
			
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_11),
					"Invalid field index: " + fieldIndex) ;
		}
		
		CCField field = getTableFields().getField(fieldIndex) ;
		try {
			// The limit is in UTF-8 bytes, not characters. For example, "Noël" is 4 characters but
			// 5 bytes, so it fails a size of 4. The message reports the character count. A null
			// value skips the check.
			if (s != null && s.getBytes("UTF8").length > field.getSize()) {
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_SIZE_1),
					"Invalid size (" + s.length() + ") for field " + getTableFields().getField(fieldIndex).getName() + ".") ;
			}
		} catch (UnsupportedEncodingException e) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_CODING_1), "Field encoding exception", e);
		}

		return(s);
	}
	
	/**
	 * Get a field as a short.
	 * 
	 * @param fieldIndex the field to get as a short.
	 * @param aai the object to get it from.
	 * @return the field value.
	 */
	private short getShort(int fieldIndex,AnnualAccessInfo aai) 
			throws CCStorageException {
		
		switch (fieldIndex) {
			
		case RecordId :
			return(aai.getRecordId()) ;
			
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_12),
					"Invalid field index: " + fieldIndex) ;
		}
	}
	
	/**
	 * Set a field to its default value.
	 * 
	 * @param fieldIndex the field index to set.
	 * @param obj the AnnualAccessInfo to set it in.
	 */
	public void setDefault(int fieldIndex,
	                       Object obj) throws CCStorageException {
		
		if (!(obj instanceof AnnualAccessInfo)) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_10),
										 "Invalid object passed to CCAnnualAccessTables.setDefault." ) ;
		}

		AnnualAccessInfo aai = (AnnualAccessInfo)obj ;

		// CN and Control are left as they are. AccessDate has no default and throws.
		switch (fieldIndex) {
			
		case CN :
		case Control :
			break ;
			
		case RecordId :
			aai.setRecordId(AnnualAccessInfo.defaultRecordId());
			break ;
			
		case RecordName :
			aai.setRecordName(AnnualAccessInfo.defaultRecordName());
			break ;
			
		case AccessDates :
			aai.setAccessDates(AnnualAccessInfo.defaultAccessDates());
			break ;
			
		case CreatedBy :
			aai.setCreatedBy(AnnualAccessInfo.defaultCreatedBy());
			break;
			
		case CreatedDate :
			aai.setCreatedDate(AnnualAccessInfo.defaultCreatedDate());
			break;
			
		case ModifiedBy :
			aai.setModifiedBy(AnnualAccessInfo.defaultModifiedBy());
			break;
			
		case ModifiedDate :
			aai.setModifiedDate(AnnualAccessInfo.defaultModifiedDate());
			break;
			
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_13),
					"Invalid field index: " + fieldIndex) ;
		}
	}
	

	/**
	 * Set a field to its default value when interfacing with the LDAP layer.
	 * 
	 * @param fieldIndex the field index to set.
	 * @param attrs the attribute set to set it in.
	 */
	public void setDefault(int fieldIndex,CCAttributeSet attrs) 
			throws CCStorageException {
		
		// The field is looked up before the switch, so the index is used against the table
		// description before the default case can reject it.
		String attributeName = getTableFields().getField(fieldIndex).getName();
		
		switch (fieldIndex) {
		case CN :
		case RecordId :
			attrs.put(attributeName, new Integer(AnnualAccessInfo.defaultRecordId()));
			break;
			
		case RecordName :
			attrs.put(attributeName, AnnualAccessInfo.defaultRecordName());
			break;
			
		case CreatedBy :
			attrs.put(attributeName, AnnualAccessInfo.defaultCreatedBy());
			break;
				
		case AccessDates :
			attrs.put(attributeName, AnnualAccessInfo.defaultAccessDates());
			break ;
			
		case CreatedDate :
			attrs.put(attributeName, new CCDate(AnnualAccessInfo.defaultCreatedDate()));
			break;
				
		case ModifiedBy :
			attrs.put(attributeName, AnnualAccessInfo.defaultModifiedBy());
			break;
			
		case ModifiedDate :
			attrs.put(attributeName, new CCDate(AnnualAccessInfo.defaultModifiedDate()));
			break ;
			
		// Control gets no default attribute.
		case Control :
			break;
		
		default:
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_14),
										 "Invalid field index: " + fieldIndex) ;
		}
	}
	
}
