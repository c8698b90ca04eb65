package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCInvalidObjectException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.security.SecureRandom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * JDBC storage for property records in the table described by CCPropertyTables. Each call connects
 * through connect() and closes its statement in a finally block.
 */
public class JDBCPropertyStorageApi extends JDBCBase
				implements PropertyStorageApi, Serializable {
	// ------------------------------------------------------------------------
	// CONSTANTS.
	// ------------------------------------------------------------------------

	// Default SQL statement; individual columns ordered the same as the CCPropertyFields. 
	private static String sm_strInsertStmt;

	// Default SQL statement to retrieve records. 
	private static String sm_strSelect1Stmt;

	// Default SQL statement to retrieve records using wildcard object name. 
	private static String sm_strSelect2Stmt;

	// Default SQL statement to retrieve the record for a single property. 
	private static String sm_strSelect3Stmt;

	// Default SQL statement to retrieve all Property records. 
	private static String sm_strSelect4Stmt;

	// Default SQL statement to retrieve the record for a single property using the unique Id. 
	private static String sm_strSelect5Stmt;

	// Default SQL statement to delete a set of records for a single property. 
	private static String sm_strDelete1Stmt;

	// Default SQL statement to delete a specific set of records. 
	private static String sm_strDelete2Stmt;

	// Default SQL statement to delete a set of records for an object/context pair. 
	private static String sm_strDelete3Stmt;

	// Default SQL statement to delete a set of records for an object. 
	private static String sm_strDelete4Stmt;

	// Default SQL statement to delete a specific record using the unique Id. 
	private static String sm_strDelete5Stmt;

	// CCUmiBase object.
	private final static CCUmiBase		sm_umiBase;


	/**
	 * Each code is combined with sm_umiBase into a CCUniqueMsgId, so codes must stay distinct
	 * within this class.
	 */
	private final static String			CCMSG_ID_CREATE_FAILURE_2		= "001";

	private final static String			CCMSG_ID_RETRIEVE_FAILURE_1		= "002";
	private final static String			CCMSG_ID_RETRIEVE_FAILURE_2		= "003";
	private final static String			CCMSG_ID_RETRIEVE_FAILURE_3		= "004";
	private final static String			CCMSG_ID_RETRIEVE_FAILURE_4		= "005";
	private final static String			CCMSG_ID_RETRIEVE_FAILURE_5		= "006";
	private final static String			CCMSG_ID_RETRIEVE_FAILURE_6		= "007";
	private final static String			CCMSG_ID_RETRIEVE_FAILURE_7		= "008";
	private final static String			CCMSG_ID_DELETE_FAILURE_1		= "009";
	private final static String			CCMSG_ID_DELETE_FAILURE_2		= "010";
	private final static String			CCMSG_ID_DELETE_FAILURE_3		= "011";
	private final static String			CCMSG_ID_DELETE_FAILURE_4		= "012";
	private final static String			CCMSG_ID_DELETE_FAILURE_5		= "013";
	private final static String			CCMSG_ID_DELETE_FAILURE_6		= "014";
	private final static String			CCMSG_ID_DELETE_FAILURE_7		= "015";
	private final static String			CCMSG_ID_UNKNOWN_OID_1			= "016";
	private final static String			CCMSG_NOT_IMPLEMENT				= "017";

	// ------------------------------------------------------------------------
	// STATIC METHODS.
	// ------------------------------------------------------------------------

    static {
		// Field indexes as bound by the methods below: 1 is the unique Id, 2 the object name, 3
		// the context, 4 the property Id, 5 the class and 6 the sub assign value. Every statement
		// is built once, when the class loads, from the table definition.
		CCTableFields fields = CCPropertyTables.getInstance().getTableFields();

		// Insert statement.
		sm_strInsertStmt = generateInsertStmt(fields);

		// Select statements.
		sm_strSelect1Stmt	=	"select * from " + fields.getTableName() +
								" where " + fields.getField(2).getName() + " = ? " + 
								"and " + fields.getField(3).getName() + " " + " = ? " + 
								"order by " + fields.getField(5).getName();
		
		// Uses LIKE, so the bound value must already be an SQL pattern.
		// retrievePropertyRecords(String) supplies one through makeSQLPattern.
		sm_strSelect2Stmt	=	"select * from " + fields.getTableName() +
								" where " + fields.getField(2).getName() + " like ?";
		
		sm_strSelect3Stmt	=	"select * from " + fields.getTableName() +
								" where " + fields.getField(2).getName() + " = ? " + 
								"and " + fields.getField(3).getName() + " " + " = ? " + 
								"and " + fields.getField(4).getName() + " " + " = ? " + 
								"and " + fields.getField(5).getName() + " " + " = ? " + 
								"and " + fields.getField(6).getName() + " " + " = ?";

		sm_strSelect4Stmt	=	"select * from " + fields.getTableName();

		sm_strSelect5Stmt	=	"select * from " + fields.getTableName() +
								" where " + fields.getField(1).getName() + " = ?";


		// Delete statements.
		sm_strDelete1Stmt	=	"delete from " + fields.getTableName() +
								" where " + fields.getField(2).getName() + " = ? " + 
								"and " + fields.getField(3).getName() + " = ? " + 
								"and " + fields.getField(4).getName() + " = ?";

		sm_strDelete2Stmt	=	"delete from " + fields.getTableName() +
								" where " + fields.getField(2).getName() + " = ? " + 
								"and " + fields.getField(3).getName() + " = ? " + 
								"and " + fields.getField(4).getName() + " = ? " + 
								"and " + fields.getField(5).getName() + " = ? " + 
								"and " + fields.getField(6).getName() + " = ?";

		sm_strDelete3Stmt	=	"delete from " + fields.getTableName() +
								" where " + fields.getField(2).getName() + " = ? " + 
								"and " + fields.getField(3).getName() + " = ?";

		sm_strDelete4Stmt	=	"delete from " + fields.getTableName() +
								" where " + fields.getField(2).getName() + " = ?";

		sm_strDelete5Stmt	=	"delete from " + fields.getTableName() +
								" where " + fields.getField(1).getName() + " = ?";

		// CCUmiBase object.
		sm_umiBase = new CCUmiBase("005", "006");
    }


	// ------------------------------------------------------------------------
	// CONSTRUCTOR.
	// ------------------------------------------------------------------------
	/**
	 * JDBCPropertyStorageApi - Constructor with parameters.
	 * @throws CCStorageException This exception is thrown when a general problem occurs.
	 */
	public JDBCPropertyStorageApi(CCBeanCommon beanCommon, String strPropsFile) throws CCStorageException {
		// The third argument is passed unchanged to JDBCBase with the properties file.
		super(beanCommon, strPropsFile, "Property");
	}


	// ------------------------------------------------------------------------
	// INSTANCE METHODS.
	// ------------------------------------------------------------------------
    /**
	 * getSchema - Gets the schema for internal objects.
	 * @return CCOID				The expanded object Id.
	 * @throws CCUnknownOIDException This exception is thrown when no OID exists
	 *								for the property table.
	 */
	public CCOID getSchema() throws CCUnknownOIDException {

		// Lookup OID using peroperty table name.
		ClassOID classOID =  StandardOIDs.getObjectOIDByName(CCPropertyTables.getInstance().getTableName());

		// If one exists, expand it otherwise it's an error.
		if ( classOID != null )
			return classOID.expandSuperClasses();
		else
			throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_UNKNOWN_OID_1),
													"Cannot find OID for SQL property object.");
	}


    /**
	 * create - Creates a new Property object from the specified Property.
	 * @param propertyInfo			The CCProperty object to add.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs.
	 */
    public void create(PropertyInfo propertyInfo) throws CCStorageException {

		// Determine if we need to generate a unique Id.
		if ( propertyInfo.getUniqueId() == PropertyInfo.notPresentUniqueId() ||
				propertyInfo.getUniqueId() == PropertyInfo.defaultUniqueId() ) {

			// We need to generate a unique Id for the record.
			SecureRandom		random		= new SecureRandom();
			// Searches for a random unique Id until it finds one that is neither the default Id
			// nor already stored. Each try costs one select5 query. The loop has no retry limit,
			// so it ends only when a free Id turns up.
			int					nUniqueId	= 0;

			// Keep looking for a unique Id that don't conflict with an
			// existing Property record.
			do {

				// Generate a random candidate Unique Id; kept non-negative.
				nUniqueId = random.nextInt() & 0x7FFFFFFF;

				// Make sure it isn't the default Unique Id; then make sure it isn't already in use.
				if ( nUniqueId == PropertyInfo.defaultUniqueId() ||
						retrievePropertyRecord(nUniqueId) != null )
					continue;

				// We've found a valid unique Id; exit.
				break;
			} while ( true );

			// We've got a unique Id.  Set it in the property.
			propertyInfo.setUniqueId(nUniqueId);
		}

		// Create the property record object. 
		create(CCPropertyTables.getInstance(), sm_strInsertStmt, propertyInfo);
    }


    /**
	 * create - Creates a new Property object.
	 * @param info					The Property to add specified as an Object.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs.
	 */
    public void create(Object info) throws CCStorageException {

		// Dispatch from the untyped interface method. Null or any other type fails the instanceof
		// test and throws.
		if ( info instanceof PropertyInfo )
			create((PropertyInfo)info);
		else
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CREATE_FAILURE_2),
												"Invalid object passed to create method.");			

	}



	/**
	 * exists - Returns a true if the property exists, false otherwise.
	 * @param info					The Property to look for.
	 * @param bCheckAttributes		Whether the property attributes must match as well.
	 */
	public boolean exists(PropertyInfo info, boolean bCheckAttributes) {
		
		// Any storage failure, including a bad connection, is reported as "does not exist" rather
		// than thrown. A context of 1 goes through the wildcard name lookup in
		// retrievePropertyRecords.
		try {

			// Retrieve all records for the relative name and context.
			Vector vector = retrievePropertyRecords(info.getOwnerName(), info.getContext());

			// The entries come new from buildRecord, so overwriting their audit fields never
			// changes stored data. The copies let equals() compare only the remaining attributes.
			if ( bCheckAttributes ) {

				// Evaluate each entry, using the test property's creation/modified information for the test.
				for ( int i=0; i < vector.size(); i++ ) {
					// Obtain the entry in the result vector.
					PropertyInfo entry = (PropertyInfo)vector.elementAt(i);

					// Initialize the entry's creation/modified information with test information;
					//	this allows the comparison to evaluate only the remaining property attributes.
					entry.setCreatedBy(info.getCreatedBy());
					entry.setCreatedDate(info.getCreatedDate());
					entry.setModifiedBy(info.getModifiedBy());
					entry.setModifiedDate(info.getModifiedDate());

					// If the test and entry match, we've found the property we're looking for.
					if ( info.equals(entry) )
						// Property exists.
						return true;
				}

				// Property doesn't exist.
				return false;

			} else
				// If we found ANY entry, regardless of attribute value, the property exists.
				return (vector.size() > 0);

		} catch (CCStorageException exc) {
		}

		// An exception occured; assume the property doesn't exist.
		return false;
	}


    /**
	 * retrievePropertyRecord - Retrieves a property object out of the database.
	 * @param strObjectName			The object name including the property specifiers.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs,
	 *								or the property does not exist (is not present), or the
	 *								context = CONTEXT_ALL which is not a valid context.
	 * @returns PropertyInfo		The retrieved Property object.
	 */
    public PropertyInfo retrievePropertyRecord(String strObjectName) throws CCStorageException {

		// A malformed object name makes extract* throw CCInvalidObjectException, which is rethrown
		// here wrapped in a CCStorageException.
		try {

			// Extract object name.
			String strRelativeName = PropertyInfo.extractOwnerName(strObjectName);

			// Extract property fields.
			int[] nPropertyFields = PropertyInfo.extractPIDs(strObjectName);

			// extractPIDs must return at least four values, in the order context, property, class,
			// sub assign. This matches bind positions 2 to 5 of select3.
			return retrievePropertyRecord(strRelativeName, nPropertyFields[0], nPropertyFields[1],
									nPropertyFields[2], nPropertyFields[3]);
		} catch ( CCInvalidObjectException e ) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1), new StringBuffer("Failed to delete Property records for object '").append(strObjectName).append(".").toString(), e);
		}
	}


    /**
	 * retrievePropertyRecord - Retrieves one or more property records out of the database.
	 * @param strObjectName			The object name.
	 * @param nContext				The context.
	 * @param nProperty				The property Id.
	 * @param nClass				The class OID.
	 * @param nSubAssign			The sub assign value.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs,
	 *								or the property does not exist (is not present), or the
	 *								context = CONTEXT_ALL which is not a valid context.
	 * @returns PropertyInfo		The retrieved Property object.
	 */
    public PropertyInfo retrievePropertyRecord(String strObjectName, int nContext,
							int nProperty, int nClass, int nSubAssign) throws CCStorageException {

		// Make sure the context isn't CONTEXT_ALL, because that's an invalid context.
		if ( nContext == 1 )
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RETRIEVE_FAILURE_1),
									"'All Contexts' is not valid for retrieving a specific property.");

		// Runtime variables.
		PreparedStatement	preparedStatement	= null;
		ResultSet			resultSet			= null;

		try {
			// Get or create a connection.
			connect();
			
			// Create the prepared statement.
			preparedStatement = getConnection().prepareStatement(sm_strSelect3Stmt);
			// Bind order follows select3: object name, then fields 3 to 6.
			preparedStatement.setString(1, strObjectName);
			preparedStatement.setInt(2, nContext);
			preparedStatement.setInt(3, nProperty);
			preparedStatement.setInt(4, nClass);
			preparedStatement.setInt(5, nSubAssign);

			// Execute query.
			resultSet = preparedStatement.executeQuery();

			// See if a record was created.
			if ( resultSet.next() )
				// Build the record.
				return buildRecord(resultSet);

			// If we're still here, a record doesn't exist with these values.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RETRIEVE_FAILURE_2),
										new StringBuffer("Property not present for object '").append(strObjectName)
										.append("' with specifiers ").append(nContext).append(",").append(nProperty)
										.append(",").append(nClass).append(",").append(nSubAssign).append(".").toString());
		} catch ( SQLException se ) {
			// SQL failures are wrapped, keeping the cause and all five lookup values in the
			// message.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RETRIEVE_FAILURE_3),
										new StringBuffer("PropertyStorage retrieval failed for object '").append(strObjectName)
										.append("' with specifiers ").append(nContext).append(",").append(nProperty)
										.append(",").append(nClass).append(",").append(nSubAssign).append(".").toString(), se);
		} finally {
			// Runs after buildRecord has read the current row, so the returned record does not
			// depend on the open result set.
			close(preparedStatement, resultSet);
		}
	}


	/**
	 * retrievePropertyRecord - Retrieves an unchecked property object associated with the
	 *							specified unique Id.
	 * @param nUniqueId				The unique Id.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs.
	 * @returns PropertyInfo		The property object, or null if none exists.
	 */
	public PropertyInfo retrievePropertyRecord(int nUniqueId)
												throws CCStorageException {

		// Runtime variables.
		PreparedStatement	preparedStatement	= null;
		// Returns null when no row matches rather than throwing. create() relies on that null to
		// know a candidate Id is free.
		ResultSet			resultSet			= null;

		try {
			// Get or create connection.
			connect();

			// Create the preparedStatement.
			preparedStatement = getConnection().prepareStatement(sm_strSelect5Stmt);

			// Add criteria.
			preparedStatement.setInt(1,nUniqueId);
			
			// Execute query.
			resultSet = preparedStatement.executeQuery();

			// See if a record was created.
			if ( resultSet.next() )
				// Build the record.
				return buildRecord(resultSet);

			// The value does not exist.
			return null;
		} catch ( SQLException se ) {
			// The message carries the Id so the failed lookup can be traced.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RETRIEVE_FAILURE_4),
										new StringBuffer("Retrieval failed for property with unique Id. ").append(nUniqueId).append(".").toString(), se);
		} finally {
			// Closes even when a record was returned or null was returned.
			close(preparedStatement, resultSet);
		}
	}


	/**
	 * retrievePropertyRecords - Retrieves a property objects out of the database for
	 *							the specified object name and context.
	 * @param strObjectName			The object name.
	 * @param nContext				The context.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs,
	 *								or the context specified is invalid.
	 * @returns Vector				A vector of PropertyInfo instances.
	 */
	public Vector retrievePropertyRecords(String strObjectName, int nContext)
												throws CCStorageException {

		// Do a specific property query, or retrieve all properties?
		if ( nContext == 1 )
			// Retrieve all properties.
			return retrievePropertyRecords(strObjectName);

		// Runtime variables.
		PreparedStatement	preparedStatement	= null;
		// Reached only for a context other than 1. Matches the name exactly and orders the rows by
		// field 5.
		ResultSet			resultSet			= null;

		try {
			connect();
			
			// Create the prepared statement.
			preparedStatement = getConnection().prepareStatement(sm_strSelect1Stmt);
			preparedStatement.setString(1, strObjectName);
			preparedStatement.setInt(2, nContext);

			// Execute query.
			resultSet = preparedStatement.executeQuery();

			// Generate a vector and return.
			return buildVector(resultSet);
		} catch ( SQLException se ) {
			// The cause is kept so the driver error is not lost.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RETRIEVE_FAILURE_5),
										new StringBuffer("PropertyStorage retrieval failed for object '").append(strObjectName)
										.append("' with context ").append(nContext).append(".").toString(), se);
		} finally {
			close(preparedStatement, resultSet);
		}
	}


	/**
	 * retrievePropertyRecords - Retrieves one or more property objects out of the database.
	 * @param strObjectName			The object name.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs.
	 * @returns Vector				A vector of PropertyInfo instances.
	 */
	public Vector retrievePropertyRecords(String strObjectName) throws CCStorageException {

		// Runtime variables.
		PreparedStatement	preparedStatement	= null;
		// The name goes through makeSQLPattern, so "*" from retrieveAllPropertyEntries selects
		// every row.
		ResultSet			resultSet			= null;

		try {
			// Get or create a connection.
			connect();

			// Create the prepared statement.
			preparedStatement = getConnection().prepareStatement(sm_strSelect2Stmt);

			// If we have a wildcard property, turn it into a SQL wildcard.
			preparedStatement.setString(1, makeSQLPattern(strObjectName));

			// Execute query.
			resultSet = preparedStatement.executeQuery();

			// Generate a vector and return.
			return buildVector(resultSet);
		} catch ( SQLException se ) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RETRIEVE_FAILURE_6),
										new StringBuffer("PropertyStorage retrieval failed for object '").append(strObjectName).append("'.").toString(), se);
		} finally {
			close(preparedStatement, resultSet);
		}
	}


    /**
	 * retrievePropertyEntry - Retrieves the property object contained in the CCEntry referenced
	 *							by the provided DN.
	 * @param dn					The unique identifier specifying the entry.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs,
	 *								or the dn does not have a numeric relative name.
	 * @returns CCEntry				The retrieved CCEntry.
	 */
    public CCEntry retrievePropertyEntry(CCDN dn) throws CCStorageException {

		// Get numeric unique Id from dn.
		int nUniqueId = 0;
		try {
			// The relative name of the DN must be a decimal unique Id. Any other text fails here
			// before a query runs.
			nUniqueId = Integer.parseInt(dn.getRelativeName());
		} catch ( NumberFormatException nfe ) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_7), new StringBuffer("Failed to retrieve Property records for object '").append(dn.getRelativeName()).append(".").toString(), nfe);
		}

		// Retrieve the property record using the unique Id.
		PropertyInfo property = retrievePropertyRecord(nUniqueId);
		if ( property == null )
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_7), new StringBuffer("Property not present for unique Id ").append(nUniqueId).append(".").toString());

		// Build the CCEntry with the CCProperty contained within it.
		return new JNDIEntry(
			dn,
			StandardOIDs.getObjectOIDByName(CCPropertyTables.getInstance().getTableName()).getNumericOid(),			// Property object OID.
			ServerAttributeSet.getAttributes(property),																// Property attributes.
			property,																								// CCProperty object (contained within CCEntry).
			new JNDISummary(property)																				// Summary of CCProperty object.
		);
	}


	/**
	 * retrieveAllPropertyEntries
	 *
	 * Retrieves all property objects for all objects out of the database as a Vector
	 * of com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry objects.
	 *
	 * throws com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException
	 *
	 * The value is a Vector of com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry instances.
	 */
	public Vector retrieveAllPropertyEntries() throws CCStorageException {

		// Retrieve all property objects for all objects.
		Vector propertyObjects = retrievePropertyRecords("*");

		// Create Vector to store all property entries.
		Vector entries = new Vector(propertyObjects.size());

		// Build array of CCEntry objects from properties.
		for ( int i = 0; i < propertyObjects.size(); i++ ) {

			// Retrieve next property.
			PropertyInfo property = (PropertyInfo)propertyObjects.elementAt(i);

			// Each entry gets a DN built from its own property. The entries keep the order of the
			// records returned by the query.
			entries.add(new JNDIEntry(
				new SQLDN(property.getDN()),																			// Property DN.
				StandardOIDs.getObjectOIDByName(CCPropertyTables.getInstance().getTableName()).getNumericOid(),			// Property object OID.
				ServerAttributeSet.getAttributes(property),																// Property attributes.
				property,																								// CCProperty object (contained within CCEntry).
				new JNDISummary(property)																				// Summary of CCProperty object.
			));
		}

		// Empty when the table holds no records.
		return entries;
	}


    /**
	 * updatePropertyRecord - Updates a property object.
	 * @param propertyInfo			The CCProperty object
	 * @throws CCStorageException	This exception is thrown when a general problem occurs,
	 *								or the property does not exist (is not present).
	 */
    public void updatePropertyRecord(PropertyInfo propertyInfo) throws CCStorageException {

		// An "update" deletes the old record, ignoring any failure, and then recreates it.
		try {
			// An update is a delete followed by a create. A failed delete is ignored, so updating
			// a missing record acts as an add. If create then fails, the old record stays deleted.
			// A preset unique Id is kept. A default or absent one is replaced by a new random Id.
			deletePropertyRecord(propertyInfo.getOwnerName(), propertyInfo.getContext(),
				propertyInfo.getPropertyId(), propertyInfo.getVendor(), propertyInfo.getVendorId());
		} catch ( CCStorageException se ) {
		}

		// Create the property.
		create(propertyInfo);
    }


    /**
	 * addPropertyRecord - Adds a property record.
	 * @param propertyInfo			The CCProperty object
	 * @throws CCStorageException	This exception is thrown when a general problem occurs,
	 *								or the property does not exist (is not present).
	 */
    public void addPropertyRecord(PropertyInfo propertyInfo) throws CCStorageException {
		// Adds with no check for an existing matching record. A default unique Id is replaced as
		// in create().
		create(propertyInfo);
    }


    /**
	 * updatePropertyOwnerName - Updates the owner name for properties associated with an object.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs,
	 *								or the property does not exist (is not present).
	 */
    public void updatePropertyOwnerName(String strOldOwnerName, PropertyInfo propertyInfo) throws CCStorageException {

			// Delete the old one.
			try {
				// Removes the record stored under the old owner name and then creates one from
				// propertyInfo. The caller must already have put the new owner name into
				// propertyInfo, or the same name is written back.
				deletePropertyRecord(strOldOwnerName, propertyInfo.getContext(), propertyInfo.getPropertyId(),
							propertyInfo.getVendor(), propertyInfo.getVendorId());
			} catch ( CCStorageException se ) {
			}

			// Create the new property.
			create(propertyInfo);
	}


    /**
	 * deletePropertyRecords - Deletes property records for an object/context/property.
	 * @param strObjectName			The object name.
	 * @param nContext				The context.
	 * @param nProperty				The property Id.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs.
	 */
    public void deletePropertyRecords(	String strObjectName, int nContext,
										int nProperty)
												throws CCStorageException {

		// Runtime variables.
		PreparedStatement	preparedStatement	= null;
		// Never assigned, so close() always receives null for it. Only the statement needs
		// releasing.
		ResultSet			resultSet			= null;

		// Removes all records for the object, context and property, whatever their class and sub
		// assign values.
		try {
			connect();
			
			// Create the prepared statement.
			preparedStatement = getConnection().prepareStatement(sm_strDelete1Stmt);
			preparedStatement.setString(1, strObjectName);
			preparedStatement.setInt(2, nContext);
			preparedStatement.setInt(3, nProperty);

			// Execute delete.
			preparedStatement.executeUpdate();

		} catch ( SQLException se ) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_DELETE_FAILURE_2),
										new StringBuffer("Failed to delete Property records for object '").append(strObjectName)
										.append("' with context ").append(nContext).append(" and property ")
										.append(nProperty).append(".").toString(), se);
		} finally {
			close(preparedStatement, resultSet);
		}
	}


    /**
	 * deletePropertyRecord - Deletes the particular property record with the specified unique Id.
	 * @param nUniqueId				The unique Id associated with the property record to delete.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs.
	 */
	public void deletePropertyRecord(int nUniqueId) throws CCStorageException {

		// Runtime variables.
		PreparedStatement	preparedStatement	= null;
		// Never assigned. A delete produces no result set.
		ResultSet			resultSet			= null;

		try {
			connect();
			
			// Create the prepared statement.
			preparedStatement = getConnection().prepareStatement(sm_strDelete5Stmt);
			preparedStatement.setInt(1, nUniqueId);

			// Execute delete.
			preparedStatement.executeUpdate();

		} catch ( SQLException se  ) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_DELETE_FAILURE_3),
										new StringBuffer("Failed to delete Property records for object '").append(nUniqueId)
										.append(".").toString(), se);
		} finally {
			close(preparedStatement, resultSet);
		}
	}


    /**
	 * deletePropertyRecord - Deletes the particular property record with the specified unique Id.
	 * @param strUniqueId			The unique Id associated with the property record to delete; must be a valid number.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs.
	 */
	public void deletePropertyRecord(String		strUniqueId) throws CCStorageException {

		// Only a non-numeric Id is handled here. A storage failure from the delegate passes
		// through unchanged.
		try {
			// Delegate to the deletePropertyRecord() method using the numeric unique Id.
			deletePropertyRecord(Integer.parseInt(strUniqueId));

		} catch ( NumberFormatException nfe ) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_DELETE_FAILURE_4),
										new StringBuffer("Failed to delete Property records for object '").append(strUniqueId)
										.append(".").toString(), nfe);
		}
	}


    /**
	 * deletePropertyRecord - Deletes a property record for an object/context/property/vendor/vendorId.
	 * @param strObjectName			The object name.
	 * @param nContext				The context.
	 * @param nProperty				The property Id.
	 * @param nClass				The class OID.
	 * @param nSubAssign			The sub assign value.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs.
	 */
    public void deletePropertyRecord(String strObjectName, int nContext,
										int nProperty, int nClass, int nSubAssign)
												throws CCStorageException {

		// Runtime variables.
		PreparedStatement	preparedStatement	= null;
		ResultSet			resultSet			= null;

		try {
			connect();

			// Create the prepared statement.
			preparedStatement = getConnection().prepareStatement(sm_strDelete2Stmt);
			// Bind order follows delete2: object name, then fields 3 to 6. Every row matching all
			// five values is removed, and matching none is not an error.
			preparedStatement.setString(1, strObjectName);
			preparedStatement.setInt(2, nContext);
			preparedStatement.setInt(3, nProperty);
			preparedStatement.setInt(4, nClass);
			preparedStatement.setInt(5, nSubAssign);

			// Execute delete.
			preparedStatement.executeUpdate();			
		} catch ( SQLException se  ) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_DELETE_FAILURE_5),
										new StringBuffer("Failed to delete Property records for object '").append(strObjectName)
										.append("' with context ").append(nContext).append(" and property ").append(nProperty)
										.append(".").append(nClass).append(".").append(nSubAssign).append(".").toString(), se);
		} finally {
			close(preparedStatement, resultSet);
		}
	}


    /**
	 * deletePropertyRecords - Deletes all property records for an object/context.
	 * @param strObjectName			The object name.
	 * @param nContext				The context.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs.
	 */
    public void deletePropertyRecords(	String strObjectName,
										int nContext) throws CCStorageException {

		// Runtime variables.
		PreparedStatement	preparedStatement	= null;

		// Removes every property of the object within one context. No rows matching is not an
		// error.
		try {
			connect();
			
			// Create the prepared statement.
			preparedStatement = getConnection().prepareStatement(sm_strDelete3Stmt);
			preparedStatement.setString(1, strObjectName);
			preparedStatement.setInt(2, nContext);

			// Delete.
			preparedStatement.executeUpdate();
		} catch ( SQLException se  ) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_DELETE_FAILURE_6),
										new StringBuffer("Failed to delete Property records for object '").append(strObjectName)
										.append("' with context ").append(nContext).append(".").toString(), se);
		} finally {
			close(preparedStatement, null);
		}
	}


    /**
	 * deletePropertyRecords - Deletes all property records for an object.
	 * @param strObjectName			The object name.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs.
	 */
    public void deletePropertyRecords(String strObjectName) throws CCStorageException {

		// Runtime variables.
		PreparedStatement	preparedStatement	= null;

		// Exact match on the object name, so no wildcard applies. Removes rows across all
		// contexts.
		try {
			connect();

			// Create the prepared statement.
			preparedStatement = getConnection().prepareStatement(sm_strDelete4Stmt);
			preparedStatement.setString(1, strObjectName);

			// Execute delete.
			preparedStatement.executeUpdate();
		} catch ( SQLException se  ) {
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_DELETE_FAILURE_7),
										new StringBuffer("Failed to delete Property records for object '").append(strObjectName)
										.append("'.").toString(), se);
		} finally {
			close(preparedStatement, null);
		}
	}


	/**
	 * createTable - Creates the SQL table schema.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs.
	 */
    public void createTable() throws CCStorageException {
		// Table creation is delegated to JDBCBase using the property table definition.
		createTable(CCPropertyTables.getInstance());
	}


	/**
	 * deleteTable - Drops the SQL table schema.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs.
	 */
    public void deleteTable() throws CCStorageException {
		// Dropping the table is delegated to JDBCBase using the same definition.
		deleteTable(CCPropertyTables.getInstance());
	}


	// ------------------------------------------------------------------------
	// HELPER METHODS.
	// ------------------------------------------------------------------------

	/**
	 * buildRecord - This method builds and returns a PropertyInfo from
	 *				the given ResultSet.  The result set must be in the proper
	 *				position.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs.
	 * @throws SQLException			This exception is thrown when a SQL error occurs.
	 * @returns PropertyInfo		A PropertyInfo snapshot of the current record.
	 */
	private PropertyInfo buildRecord(ResultSet rs) throws SQLException, CCStorageException {

		// Runtime variables.
		CCTable				table			= CCPropertyTables.getInstance();
		// The table definition is shared, so field order here must match the column order of
		// "select *".
		CCTableFields		tableFields		= table.getTableFields();
		int					totalFields		= tableFields.getFields().length;
		// The SQL column index moves forward only when setSQLField used a column. Table fields
		// with no column therefore do not shift later reads. For example, if getFirstSQL() is 1
		// and field 3 uses no column, field 4 is read from column 3.
		int					currentSQL		= tableFields.getFirstSQL();

		// Create the property record object. 
		PropertyInfo	recordObject	= new PropertyInfo();

		// Extract all of the fields; the SQL column only advances when a field was set from it.
		for ( int i=tableFields.getFirstSQL(); i<totalFields; i++ )
        	if ( table.setSQLField(i, currentSQL, rs, recordObject) )
            	currentSQL++;

		// Return the object.
		return recordObject;
	}


	/**
	 * buildVector - This method builds and returns a Vector of PropertyInfo instances from
	 *				the given ResultSet.  The result set must be in the proper
	 *				position.
	 * @param rs					The ResultSet to process.
	 * @throws CCStorageException	This exception is thrown when a general problem occurs.
	 * @throws SQLException			This exception is thrown when a SQL error occurs.
	 * @returns Vector				A vector of retrieved instances.
	 */
	private Vector buildVector(ResultSet rs) throws SQLException, CCStorageException {

		// Vector to be returned.
		Vector vector = new Vector();

		// Extract all of the records/objects.
		while ( rs.next() )
			vector.add(buildRecord(rs));

		// Return.
		return vector;
	}
}
