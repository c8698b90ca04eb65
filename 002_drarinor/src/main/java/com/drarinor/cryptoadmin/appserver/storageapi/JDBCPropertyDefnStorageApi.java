package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyDefnInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCInvalidObjectException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * This class implements the PropertyDefnStorageApi interface.  This class is solely
 * responsible for getting and storing information from the SQL database.
 */
public class JDBCPropertyDefnStorageApi extends JDBCBase implements PropertyDefnStorageApi, Serializable
{
	private static String sm_strInsertStmt;
	private static String sm_strSelect1Stmt;
	private static String sm_strSelect2Stmt;
	private static String sm_strSelect3Stmt;
	private static String sm_strSelect4Stmt;
	private static String sm_strSelect5Stmt;
	private static String sm_strSelect6Stmt;
	private static String sm_strSelect7Stmt;
	private static String sm_strSelect8Stmt;
	private static String sm_strSelect9Stmt;
	private static String sm_strSelect10Stmt;
	private static String sm_strSelect11Stmt;
	private static String sm_strDelete1Stmt;
	private static String sm_strDelete2Stmt;
	private static String sm_strDelete3Stmt;
	private static String sm_strDelete4Stmt;
	private static String sm_strDelete5Stmt;
	private static String sm_strDelete6Stmt;

	// DrariNor message id base unique to this class.
	private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "006");

    /**
     * Each code is combined with sm_umiBase. A new failure point needs a code that is not already
     * listed here.
     */
    private static final String CCMSG_ID_CREATE_FAILURE_2         = "001";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_1       = "002";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_2       = "003";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_3       = "004";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_4       = "005";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_5       = "006";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_6       = "007";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_7       = "008";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_8       = "009";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_9       = "010";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_10      = "011";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_11      = "012";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_12      = "013";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_13      = "014";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_14      = "015";
    private static final String CCMSG_ID_DELETE_FAILURE_1         = "016";
    private static final String CCMSG_ID_DELETE_FAILURE_2         = "017";
    private static final String CCMSG_ID_DELETE_FAILURE_3         = "018";
    private static final String CCMSG_ID_DELETE_FAILURE_4         = "019";
    private static final String CCMSG_ID_DELETE_FAILURE_5         = "020";
    private static final String CCMSG_ID_DELETE_FAILURE_6         = "021";
	private static final String CCMSG_ID_DELETE_FAILURE_7         = "022";
    private static final String CCMSG_ID_UNKNOWN_OID_1            = "023";


	// Initialize the SQL statements.
	static 
	{
		// This block runs once, when the class loads. An exception here stops the class from
		// initializing, and every later use of it fails. Every statement takes its field positions
		// from this single CCTableFields, so reordering its fields changes every query and delete
		// below.
		CCTableFields cctf = CCPropertyDefnTables.getInstance().getTableFields();

		sm_strInsertStmt = generateInsertStmt(cctf);

		sm_strSelect1Stmt = new StringBuffer().append("select * ")
									.append("from ").append(cctf.getTableName()).toString();
		// Placeholders are bound by position in the calling methods. Changing the order or number
		// of clauses in any statement here requires matching changes to every setInt or setString
		// that uses it. Select2 and select6 are each shared by two methods, and select5 by two as
		// well.
		sm_strSelect2Stmt = new StringBuffer().append("select * ")
									.append("from ").append(cctf.getTableName()).append(" ")
									.append("where ").append(cctf.getField(1).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(3).getName()).append(" = ? ")
									.append("order by ").append(cctf.getField(5).getName()).toString();
		sm_strSelect3Stmt = new StringBuffer().append("select * ")
									.append("from ").append(cctf.getTableName()).append(" ")
									.append("where ").append(cctf.getField(1).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(2).getName()).append(" like ? ")
									.append("order by ").append(cctf.getField(2).getName()).toString();
		sm_strSelect4Stmt = new StringBuffer().append("select * ")
									.append("from ").append(cctf.getTableName()).append(" ")
									.append("where ").append(cctf.getField(1).getName()).append(" = ? ")
									.append("order by ").append(cctf.getField(3).getName()).toString();
		sm_strSelect5Stmt = new StringBuffer().append("select * ")
									.append("from ").append(cctf.getTableName()).append(" ")
									.append("where ").append(cctf.getField(1).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(3).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(5).getName()).append(" = ?").toString();
		sm_strSelect6Stmt = new StringBuffer().append("select * ")
									.append("from ").append(cctf.getTableName()).append(" ")
									.append("where ").append(cctf.getField(1).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(3).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(4).getName()).append(" = ?").toString();
		sm_strSelect7Stmt = new StringBuffer().append("select * ")
									.append("from ").append(cctf.getTableName()).append(" ")
									.append("where ").append(cctf.getField(1).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(3).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(4).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(5).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(6).getName()).append(" = ?").toString();
		sm_strSelect8Stmt = new StringBuffer().append("select * ")
									.append("from ").append(cctf.getTableName()).append(" ")
									.append("where ").append(cctf.getField(3).getName()).append(" = ? ")
									.append("order by ").append(cctf.getField(1).getName()).toString();
		sm_strSelect9Stmt = new StringBuffer().append("select * ")
									.append("from ").append(cctf.getTableName()).append(" ")
									.append("where ").append(cctf.getField(5).getName()).append(" = ? ")
									.append("order by ").append(cctf.getField(1).getName()).toString();
		sm_strSelect10Stmt = new StringBuffer().append("select * ")
									.append("from ").append(cctf.getTableName()).append(" ")
									.append("where ").append(cctf.getField(1).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(2).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(3).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(4).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(5).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(6).getName()).append(" = ?").toString();
		sm_strSelect11Stmt = new StringBuffer().append("select * ")
									.append("from ").append(cctf.getTableName()).append(" ")
									.append("where ").append(cctf.getField(1).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(3).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(4).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(5).getName()).append(" = ?").toString();
		sm_strDelete1Stmt = new StringBuffer().append("delete ")
									.append("from ").append(cctf.getTableName()).append(" ")
									.append("where ").append(cctf.getField(1).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(3).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(4).getName()).append(" = ?").toString();
		sm_strDelete2Stmt = new StringBuffer().append("delete ")
									.append("from ").append(cctf.getTableName()).append(" ")
									.append("where ").append(cctf.getField(1).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(3).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(4).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(5).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(6).getName()).append(" = ?").toString();
		sm_strDelete3Stmt = new StringBuffer().append("delete ")
									.append("from ").append(cctf.getTableName()).append(" ")
									.append("where ").append(cctf.getField(1).getName()).append(" = ? ")
									.append("and ").append(cctf.getField(3).getName()).append(" = ?").toString();
		sm_strDelete4Stmt = new StringBuffer().append("delete ")
									.append("from ").append(cctf.getTableName()).append(" ")
									.append("where ").append(cctf.getField(3).getName()).append(" = ?").toString();
		sm_strDelete5Stmt = new StringBuffer().append("delete ")
									.append("from ").append(cctf.getTableName()).append(" ")
									.append("where ").append(cctf.getField(5).getName()).append(" = ?").toString();
		sm_strDelete6Stmt = new StringBuffer().append("delete ")
                                    .append("from ").append(cctf.getTableName()).append(" ")
                                    .append("where ").append(cctf.getField(1).getName()).append(" = ? ")
                                    .append("and ").append(cctf.getField(2).getName()).append(" = ? ")
                                    .append("and ").append(cctf.getField(3).getName()).append(" = ? ")
                                    .append("and ").append(cctf.getField(4).getName()).append(" = ? ")
                                    .append("and ").append(cctf.getField(5).getName()).append(" = ? ")
                                    .append("and ").append(cctf.getField(6).getName()).append(" = ?").toString();
	}


	/**
	 * Constructs an SQL server storage class for property definitions.
	 *
	 * @param   beanparent			Ejb bean parent.
	 * @param	strContext			Context name to use.
	 * @exception CCStorageException	Thrown if the base storage setup fails.
	 */
	public JDBCPropertyDefnStorageApi(CCBeanCommon beanparent, String strContext) throws CCStorageException
	{
		super(beanparent, strContext, "PropertyDefn");
	}


	/**
	 * Gets the CryptoModel Object Identifier of the java object that is stored.
     *
     * @exception CCUnknownOIDException       Thrown if no OID found for the property defn schema.
	 */
	public CCOID getSchema() throws CCUnknownOIDException
	{
        // The lookup is keyed by the table name. A missing OID raises CCUnknownOIDException
        // instead of returning null.
        ClassOID oid = StandardOIDs.getObjectOIDByName(CCPropertyDefnTables.getInstance().getTableName());
        if (oid != null) {
            return oid.expandSuperClasses();
        }
        else {
            throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
                                            "Cannot find OID for SQL property object.");
        }
	}


	/**
	 * Stores a record with the given specifier.  An exception will be thrown if the
	 * record is a duplicate of an existing record (PK violation).  This object is the
	 * abstract implementation for all specializations of PropertyDefnStorage Api.  You
	 * need to pass a PropertyDefnInfo object in order for it to work with SQL.
	 *
	 * @param	obj					The CC property object.
	 * @exception CCStorageException	Thrown if database error.
	 */
	public void create(PropertyDefnInfo obj) throws CCStorageException
	{
		// Inserts using the statement generated once in the static block from the same table
		// definition.
		create(CCPropertyDefnTables.getInstance(), sm_strInsertStmt, obj);
	}
		
	
	/**
	 * Stores a record with the given specifier.  An exception will be thrown if the
	 * record is a duplicate of an existing record (PK violation).  This object is the
	 * abstract implementation for all specializations of PropertyDefnStorage Api.  You
	 * need to pass a PropertyDefnInfo object in order for it to work with SQL.
	 *
	 * @param	obj					The CC property object.
	 * @exception CCStorageException	Thrown if database error.
	 */
	public void create(Object obj) throws CCStorageException
	{
		// First check if this is an instanceof PropertyDefnInfo
		if (obj instanceof PropertyDefnInfo) create((PropertyDefnInfo)obj);
		else throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
										  "Invalid object passed to create method.");
	}


	/**
	 * Determines is a record with the given specifier exists.
	 *
	 * @param 	obj		    An instance of PropertyDefnInfo to find.
	 * @param	fComplete	If true, it returns true only if object exactly matches,
	 *						ignoring the created/modified fields.
	 *						If false, it only tries to find a PK match.
	 * @return	True if the record exists in the database.
	 */
	public boolean exists(PropertyDefnInfo obj, boolean fComplete)
	{
		try 
		{
			// Select3 matches the type exactly and the name with LIKE after makeSQLPattern. It
			// does not filter on context, vendor, property or value, so without fComplete any row
			// of this type with a matching name counts as present.
			Vector vct = retrievePropertyDefnRecords(obj.getPropertyType(), obj.getPropertyName());

			// Should we do a complete comparison or simply a PK compare?
			if (fComplete)
			{
				// Compare them all.
				for (int iIndex = 0; iIndex < vct.size(); iIndex++)
				{
					// Get the property definition.
					PropertyDefnInfo info = (PropertyDefnInfo)vct.elementAt(iIndex);

					// Copy the created/modified fields so they do not affect the comparison.
					info.setCreatedBy(obj.getCreatedBy());
					// The audit fields are copied onto the freshly fetched records, not onto obj.
					// This leaves obj unchanged and lets only the remaining fields decide equals.
					info.setCreatedDate(obj.getCreatedDate());
					info.setModifiedBy(obj.getModifiedBy());
					info.setModifiedDate(obj.getModifiedDate());
					
					// See if they are equal.
					if (obj.equals(info)) return true;
				}

				// Reached when no fetched record equals obj, including when the lookup returned no
				// rows.
				return false;
			}

			// Only compare the PK fields.
			return vct.size() > 0;
		}
		catch (CCStorageException ex)
		{
			// A storage failure is reported as an unchecked exception, not as false. A null obj
			// throws NullPointerException, which this catch does not handle.
			throw new RuntimeException("PropertyDefn existence check failed.", ex);
		}
	}


	/**
	 * Retrieves a record with the given specifier.  If no record is found, an
	 * exception will be thrown.  
	 *
	 * @param	strObjectName		The string form of the descriptor.
	 * @return		The PropertyDefn record found in the database.
	 * @exception	CCStorageException		An CC error. Either record not found or object has
	 *										the wrong format/structure.
	 */
	public PropertyDefnInfo retrievePropertyDefnRecord(String strObjectName) throws CCStorageException
	{
		// Extract the necessary information from the specifier.
		try
		{
            // The PID array is read as type, context, vendor, property and value at indices 0 to
            // 4. extractPIDs must therefore supply at least five entries in that order.
            String strPropertyName = PropertyDefnInfo.extractPropertyName(strObjectName);
            int[]  iPID            = PropertyDefnInfo.extractPIDs(strObjectName);

			// Pass it to the real routine.
			return retrievePropertyDefnRecord(iPID[0], strPropertyName,
                                              iPID[1], iPID[2], iPID[3], iPID[4]);
		}
		catch (CCInvalidObjectException ex) // the passed object has an invalid key
		{
			// A malformed name is rethrown as CCStorageException with the parse error attached as
			// the cause.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_2),
										 "Failed to delete PropertyDefn records for object '" + strObjectName + ".", ex);
		}
	}


	/**
	 * Retrieves a record with the given specifier.  If no record is found, an
	 * exception will be thrown.  
	 *
	 * @param	iType				An integer representing the type of property.
	 * @param	strName				Name of the object associated with this property.
	 * @param	iContext			The context in which this property is applicable.
	 * @param	iVendor				An integer representing the vendor that owns this.
	 * @param	iProperty			The property identifier.
	 * @param	iValue				The property value identifier.
	 * @return		The PropertyDefn record found in the database.
	 * @exception	CCStorageException		An CC error. Either record not found or object has
	 *										the wrong format/structure.
	 */
	public PropertyDefnInfo retrievePropertyDefnRecord(int iType, String strName, int iContext,
													   int iVendor, int iProperty, int iValue) 
																throws CCStorageException
	{
		// Check if they picked all contexts.
		if (iContext == 1)
		{
			// Context 1 is refused before any connection is opened, because it stands for all
			// contexts and cannot identify a single record.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
										 "'All Contexts' is not valid for retrieving a specific property.");
		}

		PreparedStatement pst = null;
		ResultSet rs          = null;

		try 
		{
			connect();

			// All six columns are bound, in the same order as the six clauses of select10.
			pst = getConnection().prepareStatement(sm_strSelect10Stmt);
			pst.setInt(1, iType);
			pst.setString(2, strName);
			pst.setInt(3, iContext);
			pst.setInt(4, iVendor);
			pst.setInt(5, iProperty);
			pst.setInt(6, iValue);

			rs = pst.executeQuery();
			// No matching row gives CCStorageException. When several rows match, only the first is
			// returned.
			if (!rs.next()) 
			{
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
											 "PropertyDefn not present for object '" + strName + "' " +
											 "with specifiers " + iType + "," + iContext + "," + 
											 iVendor + "," + iProperty + "," + iValue + ".");
			}

			return buildRecord(rs);
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3),
            							 "PropertyDefnStorage retrieval failed for object '" + strName + "' " +
										 "with specifiers " + iType + "," + iContext + "," + iVendor + "," +
										 iProperty + "," + iValue + ".", ex);
		}
		finally
		{
			// Runs on every path, including the not-found throw, so the statement and result set
			// are released either way.
			close(pst, rs);
		}
	}


	/**
	 * Retrieves all PropertyDefn records.
	 *
	 * @return	All the PropertyDefn records in the database.
	 * @exception CCStorageException	Throws an exception if database error.
	 */
	public Vector retrievePropertyDefnRecords() throws CCStorageException
	{
		PreparedStatement pst = null;
		ResultSet rs          = null;

		try 
		{
			connect();

			pst = getConnection().prepareStatement(sm_strSelect1Stmt);
			rs = pst.executeQuery();

			// An empty table gives an empty Vector rather than an exception. Select1 has no order
			// clause, so row order is whatever the database returns.
			return buildVector(rs);
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
										 "PropertyDefnStorage retrieval of all records failed.", ex);
		}
		finally
		{
			close(pst, rs);
		}
	}


	/**
	 * This retrieves all the property definitions of the given context.  It is similar to:
	 * 		select * 
	 * 		from <table name> 
	 * 		where PropertyContext = ? 
	 * 		order by PropertyType.
	 *
	 * @param	iContext				The context to search for.
	 * @return	The PropertyDefn records in the database.
	 * @exception CCStorageException		Throws an exception if database error.
	 */
	public Vector retrievePropertyDefnRecords(int iContext) throws CCStorageException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;

		try 
		{
			connect();

			pst = getConnection().prepareStatement(sm_strSelect8Stmt);
			// Select8 filters on column 3 only and sorts by column 1.
			pst.setInt(1, iContext);
			rs = pst.executeQuery();

			return buildVector(rs);
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_5),
										 "PropertyDefnStorage retrieval failed for property definitions with context " +
										 iContext + ".", ex);
		}
		finally
		{
			close(pst, rs);
		}
	}


	/**
	 * This retrieves all the property definitions of the given type and context.
	 *
	 * @param	iType				The property type to search for.
	 * @param	iContext			The context to search for.
	 * @return	The PropertyDefn records in the database.
	 * @exception CCStorageException		Throws an exception if database error.
	 */
	public Vector retrievePropertyDefnRecords(int iType, int iContext) throws CCStorageException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;

		try 
		{
			connect();

			// Select2 also serves the vendor lookup below with a fixed type. The results are
			// sorted by column 5.
			pst = getConnection().prepareStatement(sm_strSelect2Stmt);
			pst.setInt(1, iType);
			pst.setInt(2, iContext);
			rs = pst.executeQuery();

			return buildVector(rs);
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_6),
										 "PropertyDefnStorage retrieval failed for " +
										 PropertyDefnInfo.getPropertyTypeDescription(iType) + 
										 "definitions with context " + iContext + ".", ex);
		}
		finally
		{
			close(pst, rs);
		}
	}


	/**
	 * This retrieves all the property definition records with the given type and the given name.
	 *
	 * @param	iType				The property type to search for.
	 * @param	strName				String that consists of the string to use in a like statement.
	 * @return	The PropertyDefn records in the database.
	 * @exception CCStorageException		Throws an exception if database error.
	 */
	public Vector retrievePropertyDefnRecords(int iType, String strName) throws CCStorageException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;

		try 
		{
			connect();

			pst = getConnection().prepareStatement(sm_strSelect3Stmt);
			pst.setInt(1, iType);
			// Only the bound value goes through makeSQLPattern. The error message below shows the
			// name as the caller gave it.
			pst.setString(2, makeSQLPattern(strName));
			rs = pst.executeQuery();

			return buildVector(rs);
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_7),
										 "PropertyDefnStorage retrieval failed for " + 
										 PropertyDefnInfo.getPropertyTypeDescription(iType) + 
										 " definitions with name '" + strName + "'.", ex);
		}
		finally
		{
			close(pst, rs);
		}
	}


	/**
	 * This retrieves all the contexts stored in the database.  It is similar to:
	 * 		select * 
	 * 		from <table name> 
	 * 		where PropertyType = ? 
	 * 		order by PropertyContext.
	 *
	 * @return	All the contexts as PropertyDefnInfo objects.
	 * @exception CCStorageException		Throws an exception if database error.
	 */
	public Vector retrievePropertyDefnContexts() throws CCStorageException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;

		try 
		{
			connect();

			// The single placeholder is bound to type 0, which this code treats as a context
			// definition. Results are sorted by column 3.
			pst = getConnection().prepareStatement(sm_strSelect4Stmt);
			// Context definition type.
			pst.setInt(1, 0);
			rs = pst.executeQuery();

			return buildVector(rs);
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_8),
										 "PropertyDefnStorage retrieval failed for context defintions.", ex);
		}
		finally
		{
			close(pst, rs);
		}
	}

	
	/**
	 * This retrieves all the vendors stored in the database for a particular context.
	 *
	 * @param	iContext	Context to search for in property definition.
	 * @return	All the vendors as PropertyDefnInfo objects.
	 * @exception CCStorageException		Throws an exception if database error.
	 */
	public Vector retrievePropertyDefnVendors(int iContext) throws CCStorageException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;

		try 
		{
			connect();

			// Type 1 is the vendor definition type, paired with the caller's context.
			pst = getConnection().prepareStatement(sm_strSelect2Stmt);
			// Vendor definition type.
			pst.setInt(1, 1);
			pst.setInt(2, iContext);
			rs = pst.executeQuery();

			return buildVector(rs);
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_9),
										 "PropertyDefnStorage retrieval failed for vendor defintions in context " + 
                                          iContext + ".", ex);
		}
		finally
		{
			close(pst, rs);
		}
	}

		
	/**
	 * This retrieves all the property names within a single context.
	 *
	 * @param	iContext	Context to search for in property definition.
	 * @return	All the property names as PropertyDefnInfo objects.
	 * @exception CCStorageException		Throws an exception if database error.
	 */
	public Vector retrievePropertyDefnProperties(int iContext) throws CCStorageException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;

		try 
		{
			connect();

			// Type 2 is the property definition type. The third placeholder is not supplied by the
			// caller.
			pst = getConnection().prepareStatement(sm_strSelect5Stmt);
			// Property definition type.
			pst.setInt(1, 2);
			pst.setInt(2, iContext);
			// The third placeholder is bound to the notPresentVendor() marker, so only rows
			// carrying that marker in column 5 are returned.
			pst.setInt(3, PropertyDefnInfo.notPresentVendor());
			rs = pst.executeQuery();

			return buildVector(rs);
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_10),
										 "PropertyDefnStorage retrieval failed for property defintions in context " + 
                                          iContext + ".", ex);
		}
		finally
		{
			close(pst, rs);
		}
	}


	/**
	 * This retrieves the vendors stored in the database for a particular context and vendor id.
	 *
	 * @param	iContext	Context to search for in property definition.
	 * @param	iVendor		Vendor id.
	 * @return	All the vendors as PropertyDefnInfo objects.
	 * @exception CCStorageException		Throws an exception if database error.
	 */
	public Vector retrievePropertyDefnVendors(int iContext, int iVendor) throws CCStorageException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;

		try 
		{
			connect();

			// Select6 with type 1. Column 4 must equal the given vendor.
			pst = getConnection().prepareStatement(sm_strSelect6Stmt);
			// Vendor definition type.
			pst.setInt(1, 1);
			pst.setInt(2, iContext);
			pst.setInt(3, iVendor);
			rs = pst.executeQuery();

			return buildVector(rs);
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_10),
										 "PropertyDefnStorage retrieval failed for property defintions in context " + 
                                          iContext + ".", ex);
		}
		finally
		{
			close(pst, rs);
		}
	}


    /**
	 * This retrieves information about a property name in the given context.
     *
	 * @param	iContext        Context to search for in property definition.
	 * @param	iVendor         The vendor id.
	 * @param   iPropertyId     The property id representing the property name.
	 * @return	The matching property definitions as PropertyDefnInfo objects.
	 * @exception CCStorageException		Throws an exception if database error.
	 */
	public Vector retrievePropertyDefnVendorIds(int iContext, int iVendor, int iPropertyId) throws CCStorageException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;

		try 
		{
			connect();

			// Select11 with type 2 and four placeholders: type, context, vendor and property id,
			// in that order.
			pst = getConnection().prepareStatement(sm_strSelect11Stmt);
			// Property definition type.
			pst.setInt(1, 2);
			pst.setInt(2, iContext);
			pst.setInt(3, iVendor);
			pst.setInt(4, iPropertyId);
			rs = pst.executeQuery();

			return buildVector(rs);
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_11),
										 "PropertyDefnStorage retrieval failed for property defintions in context " + 
                                          iContext + " with vendor Id. " + iPropertyId + ".", ex);
		}
		finally
		{
			close(pst, rs);
		}
	}


    /**
	 * Finds all the property names for a vendor id and context.
     *
	 * @param	iContext        Context to search for in property definition.
	 * @param	iVendor         The vendor id.
	 * @return	All the property names as PropertyDefnInfo objects.
	 * @exception CCStorageException		Throws an exception if database error.
	 */
	public Vector retrievePropertyDefnProperties(int iContext, int iVendor) throws CCStorageException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;

		try 
		{
			connect();

			// Unlike the one-argument overload, the caller's vendor fills the third placeholder
			// instead of notPresentVendor().
			pst = getConnection().prepareStatement(sm_strSelect5Stmt);
			// Property definition type.
			pst.setInt(1, 2);
			pst.setInt(2, iContext);
			pst.setInt(3, iVendor);
			rs = pst.executeQuery();

			return buildVector(rs);
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_11),
										 "PropertyDefnStorage retrieval failed for property defintions in context " + 
                                          iContext + " with vendor Id. " + iVendor + ".", ex);
		}
		finally
		{
			close(pst, rs);
		}
	}


	/**
	 * This retrieves all the property values within a single context and vendor.
	 *
	 * @param	iContext			Context to search for in property definition.
	 * @param	iVendor				Vendor id.
	 * @return	All the values as PropertyDefnInfo objects.
	 * @exception CCStorageException		Throws an exception if database error.
	 */
	public Vector retrievePropertyDefnValues(int iContext, int iVendor) throws CCStorageException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;

		try 
		{
			connect();

			// The same select6 as the vendor lookup, but with type 3, the value definition type.
			pst = getConnection().prepareStatement(sm_strSelect6Stmt);
			// Value definition type.
			pst.setInt(1, 3);
			pst.setInt(2, iContext);
			pst.setInt(3, iVendor);
			rs = pst.executeQuery();

			return buildVector(rs);
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_12),
										 "PropertyDefnStorage retrieval failed for context defintions.", ex);
		}
		finally
		{
			close(pst, rs);
		}
	}


	/**
	 * This retrieves all the property values within the context, vendor and property.
	 *
	 * @param	iContext			Context to search for in property definition.
	 * @param	iVendor				Vendor id.
	 * @param	iProperty			Property id.
	 * @param	iValue				Value id to search for.
	 * @return	All the values as PropertyDefnInfo objects.
	 * @exception CCStorageException	Throws an exception if database error.
	 */
	public Vector retrievePropertyDefnValues(int iContext, int iVendor,
										     int iProperty, int iValue) 
														throws CCStorageException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;

		try 
		{
			connect();

			// Select7 has five placeholders. The type is fixed at 3, and the caller's four ids
			// follow in clause order.
			pst = getConnection().prepareStatement(sm_strSelect7Stmt);
			// Value definition type.
			pst.setInt(1, 3);
			pst.setInt(2, iContext);
			pst.setInt(3, iVendor);
			pst.setInt(4, iProperty);
			pst.setInt(5, iValue);
			rs = pst.executeQuery();

			return buildVector(rs);
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_13),
										 "PropertyDefnStorage retrieval failed for context defintions.", ex);
		}
		finally
		{
			close(pst, rs);
		}
	}

	
	/**
	 * This retrieves all the property definition entries of the given vendor.  It is similar to:
	 * 		select * 
	 * 		from <table name> 
	 * 		where PropertyVendor = ? 
	 * 		order by PropertyType.
	 *
	 * @param	iVendor	The vendor id to search for.
	 * @return	The PropertyDefn records in the database.
	 * @exception CCStorageException		Throws an exception if database error.
	 */
	public Vector retrievePropertyDefnVendor(int iVendor) throws CCStorageException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;

		try 
		{
			connect();

			// Select9 filters on column 5 alone, across every type and context, and sorts by
			// column 1.
			pst = getConnection().prepareStatement(sm_strSelect9Stmt);
			pst.setInt(1, iVendor);
			rs = pst.executeQuery();

			return buildVector(rs);
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_14),
										 "PropertyDefnStorage retrieval failed for property records for vendor " +
										 iVendor + ".", ex);
		}
		finally
		{
			close(pst, rs);
		}
	}

	/**
	 * Retrieves a record with the given dn.  If no record is found, an
	 * exception will be thrown. This routine gets a PropertyDefn and builds a CCEntry
	 * directly from it.
	 *
	 * @param	dn				The distinguished name of the property.
	 * @return		The entry built from the PropertyDefn record found in the database.
	 * @exception	CCStorageException		An CC error. Either record not found or object has
	 *										the wrong format/structure.
	 */
	public CCEntry retrievePropertyDefnEntry(CCDN dn) throws CCStorageException
	{
		// Get the record.
		PropertyDefnInfo obj = retrievePropertyDefnRecord(dn.getRelativeName());

		// Return it.
		return new JNDIEntry(dn, StandardOIDs.getObjectOIDByName(CCPropertyDefnTables.getInstance().getTableName()).getNumericOid(),
							 ServerAttributeSet.getAttributes(obj), obj, new JNDISummary(obj));
	}


	/**
	 * Retrieves all the PropertyDefn records from the database table and builds a
	 * vector of entries from them.
	 *
	 * @return		The entries for all PropertyDefn records found in the database.
	 * @exception	CCStorageException		An CC error. Either record not found or object has
	 *										the wrong format/structure.
	 */
	public Vector retrieveAllPropertyDefnEntries() throws CCStorageException
	{
		// Get the records.
		Vector users = retrievePropertyDefnRecords();
		// Sized to the record count, since exactly one entry is built per record.
		Vector entries = new Vector(users.size());

		// Convert each record to an entry.
		for (int iIndex = 0; iIndex < users.size(); iIndex ++)
		{
			PropertyDefnInfo obj = (PropertyDefnInfo)users.elementAt(iIndex);
	
			// The DN of each entry is rebuilt from the record's own getDN(). The OID lookup is
			// repeated for every record.
			entries.add(new JNDIEntry(new SQLDN(obj.getDN()), StandardOIDs.getObjectOIDByName(CCPropertyDefnTables.getInstance().getTableName()).getNumericOid(),
									  ServerAttributeSet.getAttributes(obj), obj, new JNDISummary(obj)));
		}
			
		return entries;
	}

	
	/**
	 * Deletes a record with the given specifier.
	 *
	 * @param	strObjectName		The string form of the descriptor.
	 * @exception	CCStorageException	An CC error. Either database error or object has
	 *									the wrong format/structure.
	 */
	public void deletePropertyDefnRecord(String strObjectName) throws CCStorageException
	{
		// Extract the necessary information from the specifier.
		try
		{
			String strName = PropertyDefnInfo.extractPropertyName(strObjectName);
			int iPID[] = PropertyDefnInfo.extractPIDs(strObjectName);

			// Pass it to the real routine.
			deletePropertyDefnRecord(iPID[0], strName, iPID[1],
								     iPID[2], iPID[3], iPID[4]);
		}
		catch (CCInvalidObjectException ex) // the passed object has an invalid key
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
										 "Failed to delete PropertyDefn records for object '" + strObjectName + ".", ex);
		}
	}


	/**
	 * Deletes a record with the given specifier.
	 *
	 * @param	iType				An integer representing the type of property.
	 * @param	strName				Name of the object associated with this property.
	 * @param	iContext			The context in which this property is applicable.
	 * @param	iVendor				An integer representing the vendor that owns this.
	 * @param	iProperty			The property identifier.
	 * @param	iValue				The property value identifier.
	 * @exception	CCStorageException		Thrown if database error.
	 */
	public void deletePropertyDefnRecord(int iType, String strName, int iContext,
										 int iVendor, int iProperty, int iValue) 
													throws CCStorageException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;

		try 
		{
			connect();

			// Delete6 requires all six columns to match, so at most the rows identical in every
			// key column are removed.
			pst = getConnection().prepareStatement(sm_strDelete6Stmt);
			pst.setInt(1, iType);
			pst.setString(2, strName);
			pst.setInt(3, iContext);
			pst.setInt(4, iVendor);
			pst.setInt(5, iProperty);
			pst.setInt(6, iValue);
			// The affected row count is ignored, so deleting a row that does not exist completes
			// without error.
			pst.executeUpdate();
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_2),
										 "Failed to delete PropertyDefn records for object '" + strName + "' " +
										 "with specifiers " + iType + "," + iContext + "," +
										 iVendor + "," + iProperty + "," + iValue + ".", ex);
		}
		finally
		{
			close(pst, rs);
		}
	}


	/**
	 * Deletes all records of the given type, context and vendor.
	 *
	 * @param	iType				An integer representing the type of property.
	 * @param	iContext			The context in which this property is applicable.
	 * @param	iVendor				An integer representing the vendor that owns this.
	 */
	public void deletePropertyDefnRecords(int iType, int iContext, int iVendor) 
																throws CCStorageException
	{
		PreparedStatement pst = null;
		ResultSet rs = null;

		try 
		{
			connect();

			// Removes every row with this type, context and vendor, whatever its name, property or
			// value.
			pst = getConnection().prepareStatement(sm_strDelete1Stmt);
			pst.setInt(1, iType);
			pst.setInt(2, iContext);
			pst.setInt(3, iVendor);
			pst.executeUpdate();
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_3),
										 "Failed to delete PropertyDefn records for " +
										 PropertyDefnInfo.getPropertyTypeDescription(iType) + 
										 " definitions with context " + iContext + " and property " + 
										 iVendor + ".", ex);
		}
		finally
		{
			close(pst, rs);
		}
	}


	/**
	 * Deletes all records of the given type, context and vendor.
	 *
	 * @param	iType				An integer representing the type of property.
	 * @param	iContext			The context in which this property is applicable.
	 * @param	iVendor				An integer representing the vendor that owns this.
	 * @param	iProperty			The property id.
	 * @param	iValue				The property value id.
	 * @exception	CCStorageException	Error during delete method.
	 */
	public void deletePropertyDefnRecords(int iType, int iContext, int iVendor,
								   		  int iProperty, int iValue) throws CCStorageException
	{
		PreparedStatement pst = null;
		ResultSet rs          = null;

		try 
		{
			connect();

			// The name is not a criterion here, so rows that differ only by name are removed
			// together.
			pst = getConnection().prepareStatement(sm_strDelete2Stmt);
			pst.setInt(1, iType);
			pst.setInt(2, iContext);
			pst.setInt(3, iVendor);
			pst.setInt(4, iProperty);
			pst.setInt(5, iValue);
			pst.executeUpdate();
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_4),
										 "Failed to delete PropertyDefn records for " +
										 PropertyDefnInfo.getPropertyTypeDescription(iType) + 
										 " definitions with context " + iContext + " and property " + 
										 iVendor + "." + iProperty + "." + iValue + ".", ex);
		}
		finally
		{
			close(pst, rs);
		}
	}


	/**
	 * Deletes all records of the given type and context.
	 *
	 * @param	iType	An integer representing the type of property.
	 * @param	iContext			The context in which this property is applicable.
	 */
	public void deletePropertyDefnRecords(int iType, int iContext) throws CCStorageException
	{
		PreparedStatement pst = null;

		try 
		{
			connect();

			// Removes every row of this type in the context, across all vendors.
			pst = getConnection().prepareStatement(sm_strDelete3Stmt);
			pst.setInt(1, iType);
			pst.setInt(2, iContext);
			pst.executeUpdate();
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_5),
										 "Failed to delete PropertyDefn records for " +
										 PropertyDefnInfo.getPropertyTypeDescription(iType) + 
										 " definitions with context " + iContext + ".", ex);
		}
		finally
		{
			// No result set is opened by a delete, so only the statement is closed.
			close(pst, null);
		}
	}


	/**
	 * Deletes all record definitions for the given context.
	 *
	 * @param	iContext			The context to be deleted.
	 * @exception	CCStorageException		Thrown if database error.
	 */
	public void deletePropertyDefnContext(int iContext) throws CCStorageException
	{
		PreparedStatement pst = null;

		try 
		{
			connect();

			// Filters on column 3 alone, so rows of every type in this context are removed.
			pst = getConnection().prepareStatement(sm_strDelete4Stmt);
			pst.setInt(1, iContext);
			pst.executeUpdate();
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_6),
										 "Failed to delete PropertyDefn records for context " +
										 iContext + ".", ex);
		}
		finally
		{
			close(pst, null);
		}
	}


	/**
	 * Deletes all record definitions for the given vendor.
	 *
	 * @param	iVendor				The vendor to delete.
	 * @exception	CCStorageException		Thrown if database error.
	 */
	public void deletePropertyDefnVendor(int iVendor) throws CCStorageException
	{
		PreparedStatement pst = null;

		try 
		{
			connect();

			// Filters on column 5 alone, across every type and context.
			pst = getConnection().prepareStatement(sm_strDelete5Stmt);
			pst.setInt(1, iVendor);
			pst.executeUpdate();
		}
		catch (SQLException ex)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_7),
										 "Failed to delete PropertyDefn records for vendor " + 
										 iVendor + ".", ex);
		}
		finally
		{
			close(pst, null);
		}
	}


	/**
	 * Creates database table if necessary.
	 *
	 * @exception CCStorageException		If create statements errors, it throws the exception.
	 */
	public void createTable() throws CCStorageException
	{
		// Delegates with this table's definition. Whether the table already exists is handled by
		// the base method.
		createTable(CCPropertyDefnTables.getInstance());
	}


	/**
	 * Deletes the PropertyDefn database table.  Warning:  It will delete its SQL data as well.
	 *
	 * @exception CCStorageException		If delete statements errors, it throws the exception.
	 */
	public void deleteTable() throws CCStorageException
	{
		// Drops the table through the base method, and its rows go with it.
		deleteTable(CCPropertyDefnTables.getInstance());
	}



	/** 
	 * Builds a single record object. This eliminates repetitive code.
	 *
	 */
	private PropertyDefnInfo buildRecord(ResultSet rs) throws SQLException, CCStorageException
	{
		// Get the PropertyDefn table object.
		CCTable table            = CCPropertyDefnTables.getInstance();
		// Reading by position relies on "select *" returning columns in the table's defined order,
		// which must line up with the order of the CCTableFields entries. Fields below
		// getFirstSQL() are never filled from the row.
		CCTableFields tablefields = table.getTableFields();

		// Loop through all the result fields.
		int iNumFields = 0;
		int iNumSQL    = 0;

		iNumFields = tablefields.getFields().length;
		// The result column index starts at the first SQL field and advances only when setSQLField
		// returns true, so a field that reports false does not shift the columns after it. For
		// example, with getFirstSQL() of 1, if field 3 reports false then field 4 is read from
		// column 3.
		iNumSQL    = tablefields.getFirstSQL();

		// Create the record to fill.
		PropertyDefnInfo record = new PropertyDefnInfo();

		// Advance the result column only when setSQLField reports that a field was set.
		for (int i = tablefields.getFirstSQL(); i < iNumFields; i++)
			if (table.setSQLField(i, iNumSQL, rs, record)) iNumSQL++;

		return record;
	}


	/** 
	 * Builds a vector taking a result list. This eliminates repetitive code.
	 *
	 */
	private Vector buildVector(ResultSet rs) throws SQLException, CCStorageException
	{
		// Create vector.
		Vector vct = new Vector();

		// Loop through all the records.
		while (rs.next())
		{
            // Add it to the list.
            vct.add(buildRecord(rs));
        }

		// Return it.
		return vct;
	}

}
