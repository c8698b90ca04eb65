package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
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
 * CCOrganizationTables class represents the Organization Records in the
 * database. It provides a broker between the database fields and the
 * data structures for the storing/retrieval of Organizations.
 *
 * @see CCField
 * @see CCTable
 * @see StorageBase
 *
 */

public class CCOrganizationTables extends CCTable implements Serializable  {

    //========================================================================
    // Static.
    //========================================================================

    private static final CCOrganizationTables m_table =
        new CCOrganizationTables();

    //========================================================================
    // Indexes into a CCTableFields object for field arrangements within
    // Organization table.
    //========================================================================

    public static final int CN          = 0;
    /**
     * Indexes must stay 0..6 without gaps. They are positions in ORGANIZATION_TABLE and values in
     * ORGANIZATION_NAMES, and every switch below lists them.
     */
    public static final int OrgName     = 1;
    public static final int CreatedBy   = 2;
    public static final int CreatedDate = 3;
    public static final int ModifiedBy  = 4;
    public static final int ModifiedDate= 5;
    public static final int Control     = 6;

    /**
     * Must equal the number of indexes above, so adding a field means raising it.
     */
    private static final int OrganizationTableSize = 7;

    //========================================================================
    // CCTableFields for Organization Table.
    //========================================================================

    public static final CCTableFields ORGANIZATION_TABLE =
        new CCTableFields("CCOrganization",
                            "Translates authentication origin to Organization",
                            OrganizationTableSize);

//========================================================================
// Hashtable for Organization Names.
//========================================================================

public static final Hashtable ORGANIZATION_NAMES;
static {
     // Each index constant gets exactly one field. OrgName is added through getPrimary(), unlike
     // the others.
     ORGANIZATION_TABLE.addField(CN,CCField.sm_fCN);
     ORGANIZATION_TABLE.addField(OrgName,CCField.sm_fOrgName.getPrimary());
     ORGANIZATION_TABLE.addField(CreatedBy,CCField.sm_fCreatedBy);
     ORGANIZATION_TABLE.addField(CreatedDate,CCField.sm_fCreatedDate);
     ORGANIZATION_TABLE.addField(ModifiedBy,CCField.sm_fModifiedBy);
     ORGANIZATION_TABLE.addField(ModifiedDate,CCField.sm_fModifiedDate);
     ORGANIZATION_TABLE.addField(Control,CCField.sm_fControl);

     // Maps each column name back to its index for lookups by name through getHashtable(). If two
     // fields had the same name, only the later index would remain.
     ORGANIZATION_NAMES = new Hashtable();
     ORGANIZATION_NAMES.put(CCField.sm_fCN.getName(),new Integer(CN));
     ORGANIZATION_NAMES.put(CCField.sm_fOrgName.getName(),new Integer(OrgName));
     ORGANIZATION_NAMES.put(CCField.sm_fCreatedBy.getName(),
                            new Integer(CreatedBy));
     ORGANIZATION_NAMES.put(CCField.sm_fCreatedDate.getName(),
                            new Integer(CreatedDate));
     ORGANIZATION_NAMES.put(CCField.sm_fModifiedBy.getName(),
                            new Integer(ModifiedBy));
     ORGANIZATION_NAMES.put(CCField.sm_fModifiedDate.getName(),
                            new Integer(ModifiedDate));
     ORGANIZATION_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
};

// UMI base for error messages.
private static final CCUmiBase sm_umiBase =
			new CCUmiBase("005", "067");

//========================================================================
// Message Identifiers.
//========================================================================

private static final String CCMSG_ID_INVALID_FIELD_INDEX_1		= "001";
private static final String CCMSG_ID_INVALID_FIELD_INDEX_2		= "002";
private static final String CCMSG_ID_INVALID_FIELD_INDEX_3		= "003";
private static final String CCMSG_ID_INVALID_FIELD_INDEX_4		= "004";
private static final String CCMSG_ID_INVALID_FIELD_INDEX_5		= "005";
private static final String CCMSG_ID_INVALID_FIELD_INDEX_6		= "006";
private static final String CCMSG_ID_INVALID_FIELD_INDEX_7		= "007";
private static final String CCMSG_ID_INVALID_FIELD_INDEX_8		= "008";
private static final String CCMSG_ID_INVALID_FIELD_INDEX_9		= "009";
private static final String CCMSG_ID_INVALID_FIELD_INDEX_10		= "010";
private static final String CCMSG_ID_INVALID_FIELD_INDEX_11		= "011";
private static final String CCMSG_ID_INVALID_FIELD_INDEX_12		= "012";
private static final String CCMSG_ID_INVALID_FIELD_INDEX_13		= "013";
private static final String CCMSG_ID_INVALID_FIELD_INDEX_14		= "014";
private static final String CCMSG_ID_INVALID_FIELD_INDEX_15		= "015";

/**
 * Every message id in these lists is used at exactly one throw site, so an id names the method and
 * check that failed.
 */
private static final String CCMSG_ID_INVALID_OBJECT_1			= "016";
private static final String CCMSG_ID_INVALID_OBJECT_2			= "017";
private static final String CCMSG_ID_INVALID_OBJECT_3			= "018";
private static final String CCMSG_ID_INVALID_OBJECT_4			= "019";
private static final String CCMSG_ID_INVALID_OBJECT_5			= "020";
private static final String CCMSG_ID_INVALID_OBJECT_6			= "021";
private static final String CCMSG_ID_INVALID_OBJECT_7			= "022";
private static final String CCMSG_ID_INVALID_OBJECT_8			= "023";
private static final String CCMSG_ID_INVALID_OBJECT_9			= "024";
private static final String CCMSG_ID_INVALID_OBJECT_10			= "025";

private static final String CCMSG_ID_INVALID_FIELD_1			= "026";

private static final String CCMSG_ID_CORRUPT_RECORD				= "027";

private static final String CCMSG_ID_INVALID_FIELD_SIZE_1		= "028";
private static final String CCMSG_ID_INVALID_FIELD_CODING_1	    = "029";

//========================================================================
// Methods
//========================================================================

/**
 * Hidden constructor.
 */

private CCOrganizationTables() {
    // Private so that m_table stays the only instance.
    super();
}

/**
 * Retrieves instance of the singleton for CCOrganizationTables.
 *
 * @return	instance of the CCOrganizationTables object.
 * @see CCTable
 */

public static final CCTable getInstance() {
    // The instance is created once during class initialization, so no locking is needed here.
    return m_table;
}

/**
 * Retrieves the static table fields definitions
 *
 * @return		table fields for CCOrganizationTables.
 */

public CCTableFields getTableFields() {
    return ORGANIZATION_TABLE;
}

/**
 * Prepares the table with default values before creating the table.
 * Does nothing for CCOrganization.
 */

public void prepareForCreate() {

}

/**
 * Returns the shared static table itself, so changes made through it affect every caller.
 */
public Hashtable getHashtable() {

	return ORGANIZATION_NAMES;
}

/**
 * Sets the data from a SQL ResultSet into an Organization
 * @param nTableFieldIndex       	index of the field in the Table (e.g. Organization.CreatedBy).
 * @param nResult	            resultset field (column) index.
 * @param rsRecord	            data from which to set.
 * @param objToSet	            	Organization record in which to set.
 * @return true.
 */

public boolean setSQLField(	int nTableFieldIndex,
							int nResult,
							ResultSet rsRecord,Object objToSet)
	throws SQLException, CCStorageException {
    String sResult = null;

	if (!(objToSet instanceof OrganizationInfo)) {
	    throw new CCStorageException(
	    				new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_OBJECT_1),
	    				"Invalid object passed to "+
	    					"CCOrganizationTables.setSQLField.");
	}

    OrganizationInfo organization= (OrganizationInfo) objToSet;
	try {
    	switch (nTableFieldIndex) {
    		case CN:
    		case OrgName:
    		case CreatedBy:
    		case CreatedDate:
    		case ModifiedBy:
    		case ModifiedDate:
    		case Control:
    			// Every column, dates and Control included, is read as a string and converted in
    			// setString.
    			sResult = rsRecord.getString(nResult);
                // oracleInFix is applied to the raw column text before conversion. getSQLField
                // applies oracleOutFix on the way back, so the two steps must stay paired.
                sResult = oracleInFix(nTableFieldIndex, sResult);
    			setString(nTableFieldIndex, sResult, organization);
    		    break;
    		default:
    		    throw new CCStorageException(
    		            new CCUniqueMsgId(sm_umiBase,
										CCMSG_ID_INVALID_FIELD_INDEX_1),
    		            "Invalid field index: "+nTableFieldIndex);
    		}
    	} catch (CCStorageException e) {
    	    // Exceptions raised on purpose, such as the corrupt Control alarm, pass through
    	    // unwrapped so their message id survives.
    	    throw e;
	} catch (Throwable t) {
	    String outVal = null;
	    // The value is read again only for the message. A second failure is swallowed so the
	    // original cause is kept.
	    try {
	    	outVal = rsRecord.getString(nResult);
	    } catch (Throwable t2) { }
	    
	    if (outVal == null) outVal = "<not available>";

	    throw new CCStorageException(
	    				new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_FIELD_1),
	    				"Corrupted field "+nTableFieldIndex+
	    				", value '"+outVal+"' in Organization record.", t);
	}
    
    // Always true. Failures are reported only by exception.
    return true;
}

/**
 * Sets the data from a LDAP attribute into an Organization
 * @param nTableFieldIndex   index of the field in the Table (e.g. Organization.CN).
 * @param sData	            data from which to set.
 * @param objToSet      Organization object in which to set.
 */

public void setLDAPField(int nTableFieldIndex,String sData,Object objToSet)
	throws CCStorageException {

    if (!(objToSet instanceof OrganizationInfo)) {
	    throw new CCStorageException(
	    			new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_OBJECT_2),
	    			"Invalid object passed to "+
						"CCOrganizationTables.setLDAPField.");
	}

    OrganizationInfo organization= (OrganizationInfo) objToSet;
	switch (nTableFieldIndex) {
		case CN:
		case OrgName:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
		case Control:
			// LDAP values are stored as given, without the oracleInFix step used for SQL.
			setString(nTableFieldIndex, sData, organization);
	       	break;
		default:
            throw new CCStorageException(
            		new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2),
            					"Invalid field index: "+nTableFieldIndex);
	}
}

/**
 * Sets the data from a XML attribute into a Organization
 * @param nTableFieldIndex    index of the field in the Table (e.g. Organization.CN).
 * @param sData	      data from which to set.
 * @param objToSet       Organization record in which to set.
 */

public void setXMLField(int nTableFieldIndex, String sData,
						Object objToSet) throws CCStorageException {

    if (!(objToSet instanceof OrganizationInfo)) {
    	throw new CCStorageException(
    				new CCUniqueMsgId(sm_umiBase,
											CCMSG_ID_INVALID_OBJECT_3),
    				"Invalid object passed to CCOrganizationTables.setXMLField.");
	}

    OrganizationInfo organization= (OrganizationInfo) objToSet;
	switch (nTableFieldIndex) {
		case CN:
		case OrgName:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
		case Control:
			// XML input is decoded by xmlDataToString first. getXMLField applies stringToXMLData
			// on the way out.
			setString(nTableFieldIndex,
                      StorageBase.xmlDataToString(sData),
                      organization);
			break;
		default:
			throw new CCStorageException(
						new CCUniqueMsgId(sm_umiBase,
										CCMSG_ID_INVALID_FIELD_INDEX_3),
						"Invalid field index: "+nTableFieldIndex);
	}

}

/**
 * Sets the data from an object into a Organization
 * @param nTableFieldIndex       index of the field in the Table (e.g. Organization.OrgName).
 * @param objData	field value.
 * @param objToSet			Organization record in which to set.
 */

public void setObjects(int nTableFieldIndex,Object objData,Object objToSet)
	throws CCStorageException {

    if (!(objToSet instanceof OrganizationInfo)) {
	    throw new CCStorageException(
	    		new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_OBJECT_4),
			"Invalid object passed to CCOrganizationTables.setSQLField.");
	}

    OrganizationInfo organization= (OrganizationInfo) objToSet;
	switch (nTableFieldIndex) {
		case CN:
		case OrgName:
		case CreatedBy:
		case ModifiedBy:
			// A non-String objData fails this cast with ClassCastException, which is not wrapped
			// in CCStorageException.
			setString(nTableFieldIndex, (String) objData, organization);
			break;
		case CreatedDate:
		case ModifiedDate:
			// Date fields go through getDate so they reach setString as text for CCDate to parse.
			setString(nTableFieldIndex, getDate(objData), organization);
			break;
		case Control:
		    // Control is not taken from the object. getObjects likewise returns null, so the value
		    // is left to be recalculated.
		    break; // ignore & recalculate.
    	default:
    	    throw new CCStorageException(
    	    				new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_FIELD_INDEX_4),
    	    				"Invalid field index: "+nTableFieldIndex);
	}

}

/**
 * setString calls the corresponding OrgInfo set method.
 * @param nTableFieldIndex		index of the field in the Table (e.g. Organization.OrgName).
 * @param sField				Value of the field.
 * @param organization			Organization in which to set.
 */

private void setString(int nTableFieldIndex, String sField, OrganizationInfo organization)
	throws CCStorageException {
    switch (nTableFieldIndex) {
	   // CN is never stored on its own: reads drop the CN value, and getString answers OrgName for
	   // CN, so CN always mirrors the organization name.
	   case CN:
			break;
		case OrgName:
		    organization.setOrgName(sField);
			break;
		case CreatedBy:
		    organization.setCreatedBy(sField);
			break;
		case CreatedDate:
		    // Any exception from this parse during setSQLField is reported as a corrupted field.
		    organization.setCreatedDate(new CCDate(sField));
			break;
		case ModifiedBy:
		    organization.setModifiedBy(sField);
			break;
		case ModifiedDate:
		    organization.setModifiedDate(new CCDate(sField));
			break;
	   case Control:
	       // A Control value that checkControl rejects marks the whole record corrupt.
	       if (!organization.checkControl(sField)) {
               String msg = "Organization record " +
                   organization.getIdentifyingName() +
                   " is corrupt.";
               CCUniqueMsgId mi = new CCUniqueMsgId(sm_umiBase,
            		   									CCMSG_ID_CORRUPT_RECORD);
               // The alarm is logged before the throw, so it is recorded even if a caller catches
               // the exception.
               CCProgram.getOperationalAlarmLog().error(mi,msg);
               throw new CCStorageException(mi, msg);
           }
		break;
		default:
			throw new CCStorageException(
						new CCUniqueMsgId(sm_umiBase,
										CCMSG_ID_INVALID_FIELD_INDEX_5),
						"Invalid field index: "+nTableFieldIndex);
	}
}

/**
 * Sets an integer field. The Organization table has no integer fields,
 * so this always throws.
 * @param    nTableFieldIndex       index of the field in the Table.
 * @param    nValue		integer value to set.
 * @param    organization	Organization in which to set.
 */

private void setInt(int nTableFieldIndex, int nValue, 
					OrganizationInfo organization)
	throws CCStorageException {

	throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_FIELD_INDEX_6),
								"Invalid field index: "+nTableFieldIndex);
}

/**
 * Retrieves the data from a Organization object into a PreparedStatement.
 *
 * @param    nTableFieldIndex       index of the field in the Table (e.g. Organization.CN).
 * @param    nPreparedStatementIndex       index of the statement parameter.
 * @param    psStatement	The statement in which to set.
 * @param    objToGet	object of Organization.
 * @return true.
 */

public boolean getSQLField(int nTableFieldIndex,
						 int nPreparedStatementIndex,
						 PreparedStatement psStatement,
						 Object objToGet)
	throws SQLException, CCStorageException {

    if (!(objToGet instanceof OrganizationInfo)) {
	    throw new CCStorageException(
	    			new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_OBJECT_5),
				"Invalid object passed to CCOrganizationTables.getSQLField.");
	}

    OrganizationInfo organization = (OrganizationInfo) objToGet;
	switch (nTableFieldIndex) {
		case CN:
		case OrgName:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
		case Control:
            // The value passes through getString, so an oversize text field throws here before the
            // parameter is set.
            psStatement.setString(nPreparedStatementIndex,
                                  oracleOutFix(nTableFieldIndex,
                                               getString(nTableFieldIndex,
                                                         organization)));
			break;
		default:
    	    throw new CCStorageException(
    	    			new CCUniqueMsgId(sm_umiBase,
										CCMSG_ID_INVALID_FIELD_INDEX_7),
    	    		"Invalid field index: "+nTableFieldIndex);
	}

    return true;
}

/**
 * Retrieves the data from a Organization object into an LDAP formatted field.
 *
 * @param    nTableFieldIndex       index of the field in the Table (e.g. Organization.CN).
 * @param    objToGet	Organization object.
 * @return string object in LDAP format.
 */

public String getLDAPField(int nTableFieldIndex,Object objToGet)
	throws CCStorageException {

    if (!(objToGet instanceof OrganizationInfo)) {
	    throw new CCStorageException(
	    		new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_OBJECT_6),
				"Invalid object passed to CCOrganizationTables.getLDAPField.");
	}

    OrganizationInfo organization = (OrganizationInfo) objToGet;
	switch (nTableFieldIndex) {
		case CN:
		case OrgName:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
		case Control:
			// getString is shared with the SQL path, so LDAP output is size-checked too.
			return getString(nTableFieldIndex, organization);
		default:
		    throw new CCStorageException(
						new CCUniqueMsgId(sm_umiBase,
										CCMSG_ID_INVALID_FIELD_INDEX_8),
						"Invalid field index: "+nTableFieldIndex);
	}
}

/**
 * Retrieves the data from a Organization object into an XML formatted field.
 *
 * @param    nTableFieldIndex       index of the field in the Table (e.g. Organization.CN).
 * @param    objToGet	Organization object.
 * @return string object in XML format.
 */

public String getXMLField(int nTableFieldIndex,Object objToGet)
	throws CCStorageException {

    if (!(objToGet instanceof OrganizationInfo)) {
	    throw new CCStorageException(
	    		new CCUniqueMsgId(sm_umiBase,
	    				CCMSG_ID_INVALID_OBJECT_7),
			"Invalid object passed to CCOrganizationTables.getXMLField.");
	}

    OrganizationInfo organization = (OrganizationInfo) objToGet;
	switch (nTableFieldIndex) {
		case CN:
		case OrgName:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
		case Control:
			return (StorageBase.stringToXMLData(getString(nTableFieldIndex,
									organization)));
	default:
	    throw new CCStorageException(
							new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_FIELD_INDEX_9),
	    					"Invalid field index: "+nTableFieldIndex);
	}
}

/**
 * Retrives the data from a Organization
 * @param nTableFieldIndex       index of the field in the Table (e.g. Organization.OrgName).
 * @param objToGet	Organization.
 * @return database field data.
 */

public Object getObjects(int nTableFieldIndex,Object objToGet)
	throws CCStorageException {

    if (!(objToGet instanceof OrganizationInfo)) {
	    throw new CCStorageException(
	    			new CCUniqueMsgId(sm_umiBase,
										CCMSG_ID_INVALID_OBJECT_8),
				"Invalid object passed to CCOrganizationTables.getSQLField.");
	}

    OrganizationInfo organization = (OrganizationInfo) objToGet;
	switch (nTableFieldIndex) {
		case CN:
		case OrgName:
		case CreatedBy:
		case CreatedDate:
		case ModifiedBy:
		case ModifiedDate:
			return getString(nTableFieldIndex, organization);
		case Control:
		    return null ; //force recalculate upon modification.
		default:
			throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_FIELD_INDEX_10),
					"Invalid field index: "+nTableFieldIndex);
	}
}

/**
 * getString retrieves the field value for the corresponding Organization.
 * @param	nTableFieldIndex	index of the field in the Table (e.g. Organization.OrgName).
 * @param	organization		Organization.
 * @return	database field data.
 */

private String getString(int nTableFieldIndex, OrganizationInfo organization)
	throws CCStorageException {

	String retVal = null;

	switch (nTableFieldIndex) {
		// CN and OrgName share one source, so writing a record emits the same value for both
		// columns.
		case CN:
		case OrgName:
		    retVal = organization.getOrgName();
			break;
		case CreatedBy:
		    retVal = organization.getCreatedBy();
			break;
		case CreatedDate:
		    // Dates return early, as Control does, so they skip the size check below.
		    CCDate dt = organization.getCreatedDate();
		    return (dt == null) ? null : dt.getDateString();
		case ModifiedBy:
		    retVal = organization.getModifiedBy();
			break;
		case ModifiedDate:
		    dt = organization.getModifiedDate();
		    return (dt == null) ? null : dt.getDateString();
        case Control:
            return organization.getControl();
		default:
			throw new CCStorageException(
						new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_FIELD_INDEX_11),
						"Invalid field index: "+nTableFieldIndex);
	}

    // Only text fields are checked against the column size.
    CCField f = getTableFields().getField(nTableFieldIndex);
    
    try {
		// The limit is in UTF-8 bytes, not characters: a 10-character string of "é" is 20 bytes
		// and fails a 15-byte column. This check runs for the SQL, LDAP and XML output paths
		// alike.
		if ((retVal != null) && (retVal.getBytes("UTF8").length > f.getSize()))
	        throw new CCStorageException(
	    			new CCUniqueMsgId(sm_umiBase,
							CCMSG_ID_INVALID_FIELD_SIZE_1),
	    			"Invalid size ("+retVal.length()+") for field "+
	    					getTableFields().getField(nTableFieldIndex).getName()+
							".");
	} catch (UnsupportedEncodingException e) {
		// Java requires every platform to support UTF-8, and "UTF8" is an accepted name for it, so
		// this branch is not expected to run.
		throw new CCStorageException(
						new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_FIELD_CODING_1),
						"Field encoding exception", e);
	}

	return retVal;
}

/**
 * Retrieves an integer field. The Organization table has no integer
 * fields, so this always throws.
 * @param    nTableFieldIndex       index of the field in the Table (e.g. Organization.OrgName).
 * @param    organization	Organization.
 * @return never returns normally.
 */

private int getInt(int nTableFieldIndex, OrganizationInfo organization)
	throws CCStorageException {

	throw new CCStorageException(
			new CCUniqueMsgId(sm_umiBase,
								CCMSG_ID_INVALID_FIELD_INDEX_12),
			"Invalid field index: "+nTableFieldIndex);
}

/**
 * Determines if the transient field is present.
 * @param    nTableFieldIndex       index of the field in the Table (e.g. Organization.CreatedBy).
 * @param    objToCheck			Organization.
 * @return true is the field is present (i.e. non-transient).
 */

public boolean isPresent(int nTableFieldIndex,Object objToCheck)
	throws CCStorageException {

    if (!(objToCheck instanceof OrganizationInfo)) {
	    throw new CCStorageException(
	    			new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_OBJECT_9),
			"Invalid object passed to CCOrganizationTables.isPresent.");
	}

    OrganizationInfo p = (OrganizationInfo) objToCheck;
	switch (nTableFieldIndex) {
	case CN:
	case OrgName:
		// Comparison is by reference: only the exact sentinel returned by notPresentOrgName()
		// means absent, and an equal but distinct value counts as present. Control has no case
		// here and throws.
		return p.getOrgName() != OrganizationInfo.notPresentOrgName();
	case CreatedBy:
		return p.getCreatedBy() != OrganizationInfo.notPresentCreatedBy();
	case CreatedDate:
		return p.getCreatedDate() != OrganizationInfo.notPresentCreatedDate();
	case ModifiedBy:
		return p.getModifiedBy() != OrganizationInfo.notPresentModifiedBy();
	case ModifiedDate:
		return p.getModifiedDate() != OrganizationInfo.notPresentModifiedDate();
	default:
		throw new CCStorageException(
							new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_FIELD_INDEX_13),
							"Invalid field index: "+nTableFieldIndex);
	}
}

/**
 * Retrieves a non-present indicator value for the field.
 * @param nTableFieldIndex       index of the field in the Table (e.g. Organization.CN).
 * @return			indicator object.
 */
public Object getNotPresentValue(int nTableFieldIndex)
	throws CCStorageException {
	Object retVal = null;

	// Unlike the other accessors, an unknown index does not throw. It returns null, as CN and
	// Control do.
	switch (nTableFieldIndex) {
	case CN:
        break;
	case OrgName:
		retVal = OrganizationInfo.notPresentOrgName();
		break;
	case CreatedBy:
		retVal = OrganizationInfo.notPresentCreatedBy();
		break;
	case CreatedDate:
		retVal = OrganizationInfo.notPresentCreatedDate();
		break;
	case ModifiedBy:
		retVal = OrganizationInfo.notPresentModifiedBy();
		break;
	case ModifiedDate:
		retVal = OrganizationInfo.notPresentModifiedDate();
		break;
    case Control:
        break;
	default:
            break;
	}
	return retVal;
}

/**
 * Sets the default value for the field.
 * @param nTableFieldIndex index of the field in the Table (e.g. Organization.OrgName).
 * @param objToDefault     Organization.
 */

public void setDefault(int nTableFieldIndex, Object objToDefault)
	throws CCStorageException {

    if (!(objToDefault instanceof OrganizationInfo)) {
	    throw new CCStorageException(
	    		new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_OBJECT_10),
			"Invalid object passed to CCOrganizationTables.setDefault.");
	}

    OrganizationInfo p = (OrganizationInfo) objToDefault;
	switch (nTableFieldIndex) {
	// CN has no default of its own. Control has no case, so it throws.
	case CN:
        break;
	case OrgName:
		p.setOrgName(OrganizationInfo.defaultOrgName());
		break;
	case CreatedBy:
		p.setCreatedBy(OrganizationInfo.defaultCreatedBy());
		break;
	case CreatedDate:
		p.setCreatedDate(OrganizationInfo.defaultCreatedDate());
		break;
	case ModifiedBy:
		p.setModifiedBy(OrganizationInfo.defaultModifiedBy());
		break;
	case ModifiedDate:
		p.setModifiedDate(OrganizationInfo.defaultModifiedDate());
		break;
	default:
			throw new CCStorageException(
						new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_FIELD_INDEX_14),
									"Invalid field index: "+nTableFieldIndex);
	}

}
/**
 * Sets the default value for the field.
 * @param nTableFieldIndex index of the field in the Table (e.g. Organization.CreatedBy).
 * @param attSet	attribute set in which to set.
 */
public void setDefault(
	int nTableFieldIndex,
	CCAttributeSet attSet)
		throws CCStorageException {

    // The field name is looked up before the switch checks the index.
    String getVal = getTableFields().getField(nTableFieldIndex).getName();

    switch (nTableFieldIndex) {
        case CN:
        // CN receives the OrgName default under CN's own column name, in keeping with CN mirroring
        // OrgName.
        case OrgName:
            attSet.put(getVal, OrganizationInfo.defaultOrgName());
            break;
        case CreatedBy:
            attSet.put(getVal, OrganizationInfo.defaultCreatedBy());
            break;
        case CreatedDate:
            attSet.put(getVal, OrganizationInfo.defaultCreatedDate());
            break;
        case ModifiedBy:
            attSet.put(getVal, OrganizationInfo.defaultModifiedBy());
            break;
        case ModifiedDate:
            attSet.put(getVal, OrganizationInfo.defaultModifiedDate());
            break;
        default:
            throw new CCStorageException(
							new CCUniqueMsgId(sm_umiBase,
									CCMSG_ID_INVALID_FIELD_INDEX_15),
  									"Invalid field index: "+nTableFieldIndex);
    }
}

}
