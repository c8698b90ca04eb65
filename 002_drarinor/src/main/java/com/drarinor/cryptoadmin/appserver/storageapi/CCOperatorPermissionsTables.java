/*
 * Maps operator permission records between database rows and OperatorPermissionsInfo objects
 * through one shared table definition. The field index constants serve two roles: they are
 * positions in OPERATOR_TABLE and values in OPERATOR_NAMES, and the same constants select the
 * branches in every read and write switch. On read, setSQLField takes each column as a string,
 * passes it through oracleInFix, then hands it to setString, which trims the name fields and
 * checks the control value against the record. On write, getSQLField gets a value from getString,
 * which enforces the UTF-8 byte size of each name field, then passes it through oracleOutFix and
 * binds it to the statement. setObjects and getObjects follow the same paths without SQL, except
 * that they do not carry the control field.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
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
 * This class contains operator permissions table information.
 */
public class CCOperatorPermissionsTables extends CCTable implements Serializable
{
	/**
	 * Created during class initialisation before the field definitions below are built; this works
	 * because the constructor reads none of them.
	 */
	private static final CCOperatorPermissionsTables m_table = new CCOperatorPermissionsTables();

	// the following OPER_FIELDS are used to keep track of fields in the table.  
	public static final int CN = 0;
	public static final int OperatorName = 1;
	public static final int ContainerName = 2;
	public static final int PermissionsName = 3;
	public static final int Control = 4;

	/**
	 * Must equal the number of index constants above, because addField fills positions 0 through 4
	 * of OPERATOR_TABLE.
	 */
	private static final int OperatorPermissionsTableSize = 5;

	public static final CCTableFields OPERATOR_TABLE = new CCTableFields("CCOperatorPermissions", "Defines organizations an operator is permitted to manage", OperatorPermissionsTableSize);

	/**
	 * Static initialisers run in textual order, so OPERATOR_TABLE already exists when these fields
	 * are added at their index positions. The operator and container names are added through
	 * getPrimary(), while the other three use the shared definitions directly.
	 */
	static
	{
		OPERATOR_TABLE.addField( CN, CCField.sm_fCN );
		OPERATOR_TABLE.addField( OperatorName, CCField.sm_fOperatorName.getPrimary() );
		OPERATOR_TABLE.addField( ContainerName, CCField.sm_fContainerName.getPrimary() );
		OPERATOR_TABLE.addField( PermissionsName, CCField.sm_fPermissionsName );
		OPERATOR_TABLE.addField( Control, CCField.sm_fControl );
	}

	/**
	 * Reverse lookup from a column name to its Integer field index. It holds the same five entries
	 * as OPERATOR_TABLE and must be kept in step with it.
	 */
	public static final Hashtable OPERATOR_NAMES = new Hashtable();

	static
	{
		OPERATOR_NAMES.put( CCField.sm_fCN.getName(), new Integer(CN) );
		OPERATOR_NAMES.put( CCField.sm_fOperatorName.getName(), new Integer(OperatorName) );
		OPERATOR_NAMES.put( CCField.sm_fContainerName.getName(), new Integer(ContainerName) );
		OPERATOR_NAMES.put( CCField.sm_fPermissionsName.getName(), new Integer(PermissionsName) );
		OPERATOR_NAMES.put( CCField.sm_fControl.getName(), new Integer(Control) );
	}

	/**
	 * Every throw site below pairs this base with its own message id, so a logged id identifies
	 * the exact check that failed.
	 */
	private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "075");
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_1 = "001";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_2 = "002";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_3 = "003";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_5 = "004";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_6 = "005";
	private static final String CCMSG_ID_INVALID_FIELD_INDEX_7 = "006";
	private static final String CCMSG_ID_INVALID_OBJECT_1 = "007";
	private static final String CCMSG_ID_INVALID_OBJECT_2 = "008";
	private static final String CCMSG_ID_INVALID_OBJECT_3 = "009";
	private static final String CCMSG_ID_INVALID_OBJECT_4 = "010";
	private static final String CCMSG_ID_INVALID_FIELD_1 = "011";
	private static final String CCMSG_ID_CORRUPT_RECORD = "012";
	private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "013";
	private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "014";

	private CCOperatorPermissionsTables()
	{
	}

	/**
	 * Returns the single shared instance, typed as the general CCTable.
	 */
	public static final CCTable getInstance()
	{
		return m_table;
	}

	/**
	 * Returns table field information.
	 */
	public CCTableFields getTableFields() { return OPERATOR_TABLE; }

	/**
	 * Adds an index on the operator name to the table before it is created.
	 */
	public void prepareForCreate()
	{
		// The index covers only the operator name column.
		CCIndex _oper_index = new CCIndex("CCOpPermsIndex");
		_oper_index.addField(CCField.sm_fOperatorName);
		OPERATOR_TABLE.addIndex(_oper_index);
	}

	public Hashtable getHashtable() { return OPERATOR_NAMES; }

	/**
	 * This method gets a field from a ResultSet and
	 * sets the field on an OperatorPermissionsInfo. 
	 */
	public boolean setSQLField( int fieldIndex, int index, ResultSet rs, Object obj ) throws SQLException, CCStorageException
	{
		// A null argument also fails this check, because instanceof is false for null.
		if ( !(obj instanceof OperatorPermissionsInfo) )
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_1), 
					"Invalid object passed to CCOperatorPermissionsTables.setSQLField.");
		}

		OperatorPermissionsInfo _operaion_perm_info = (OperatorPermissionsInfo) obj;

		try
		{
			switch ( fieldIndex )
			{
			case CN:
			case OperatorName:
			case ContainerName:
			case PermissionsName:
			case Control:
				// All five columns are read as strings. The value passes through oracleInFix for
				// its field before setString trims it or checks it.
				setString( fieldIndex, oracleInFix(fieldIndex, rs.getString(index)), _operaion_perm_info );
				break;
			default: throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_1), 
					"Invalid field index: " + fieldIndex );
			}
			// Always returns true; every failure is thrown instead.
			return true;
		}
		catch( CCStorageException cce )
		{
			// Storage exceptions, including the corrupt-record error from the control check, are
			// rethrown with their own ids rather than being wrapped as a corrupted field.
			throw cce;
		}
		catch( Throwable t )
		{
			// Any other failure lands here, for example a NullPointerException when trim() meets a
			// null name column. The column is read again only to build the message, and a failure
			// or null on that read shows "<not available>".
			String fieldValue = null;

			try { fieldValue = rs.getString(index); } catch ( Throwable dontCare ) {}

			if ( fieldValue == null ) fieldValue = "<not available>"; 

			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_1), 
					"Corrupted field " + fieldIndex + ", value '" + fieldValue + "' in OperatorPermissions record.", t);
		}
	}

	/**
	 * This method sets a field on an OperatorPermissionsInfo 
	 * based on field index and information passed in the 
	 * parameters.
	 */
	public void setObjects(int fieldIndex, Object value, Object obj) throws CCStorageException
	{
		if ( !(obj instanceof OperatorPermissionsInfo) )
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_2), 
					"Invalid object passed to CCOperatorPermissionsTables.setSQLField.");
		}

		OperatorPermissionsInfo _operaion_perm_info = (OperatorPermissionsInfo) obj;

		switch ( fieldIndex )
		{
		case CN:
		case OperatorName:
		case ContainerName:
		case PermissionsName:
			// A value that is not a String throws ClassCastException, which this method does not
			// catch.
			setString( fieldIndex, (String) value, _operaion_perm_info );
			break;
		// A control value passed in here is ignored; the control field is only checked when it is
		// read from a row.
		case Control:
			break;
		default: throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_2),
				"Invalid field index: " + fieldIndex );
		}
	}

	/**
	 * This method actually sets the specified field of the operator permissions information.
	 * The control field is only verified against the record.
	 */
	private void setString( int fieldIndex, String fieldinfo, OperatorPermissionsInfo _operaion_perm_info ) throws CCStorageException
	{
		switch ( fieldIndex )
		{
		// CN is not stored on the object. getString derives it from getIdentifyingName.
		case CN:
			return;
		case OperatorName:
			_operaion_perm_info.setOperatorName(fieldinfo.trim());
			return;
		case ContainerName:
			_operaion_perm_info.setContainerName(fieldinfo.trim());
			return;
		case PermissionsName:
			_operaion_perm_info.setPermissionsName(fieldinfo.trim());
			return;
		case Control:
			// The identifying name in the error message reflects whichever fields have already
			// been set on the object when the control column is processed.
			if ( !_operaion_perm_info.checkControl(fieldinfo) )
			{
				String errorSrt = "Permissions record "+_operaion_perm_info.getIdentifyingName()+" is corrupt." ;
				CCUniqueMsgId msgId = new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CORRUPT_RECORD);

				// The alarm is logged before the throw, so it is recorded even if a caller handles
				// the exception quietly.
				CCProgram.getOperationalAlarmLog().error( msgId, errorSrt );

				throw new CCStorageException(msgId,errorSrt);
			}
			return;
		default: throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_3), 
				"Invalid field index: " + fieldIndex );
		}
	}

	/**
	 * This method gets a field from an OperatorPermissionsInfo and
	 * sets the field value on a sql PreparedStatement
	 * based on field index and information passed in the 
	 * parameters.
	 */
	public boolean getSQLField( int fieldIndex, int index, PreparedStatement ps, Object obj ) throws SQLException, CCStorageException
	{
		if ( !(obj instanceof OperatorPermissionsInfo) )
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_3), 
					"Invalid object passed to CCOperatorPermissionsTables.getSQLField.");
		}

		OperatorPermissionsInfo _operaion_perm_info = (OperatorPermissionsInfo) obj;

		switch ( fieldIndex )
		{
		case CN:
		case OperatorName:
		case ContainerName:
		case PermissionsName:
		case Control:
			// The size check in getString runs before anything is bound, so an oversized name
			// leaves this parameter unset and raises INVALID_FIELD_SIZE_1.
			ps.setString( index, oracleOutFix(fieldIndex, getString(fieldIndex, _operaion_perm_info)) );
			return true;
		default: throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5),
				"Invalid field index: " + fieldIndex );
		}
	}

	/**
	 * This method gets a field from an OperatorPermissionsInfo 
	 * based on a field index and the information passed in
	 * the parameters.
	 * 
	 * Returns the field value, or null for the control field.
	 */
	public Object getObjects(int fieldIndex, Object obj) throws CCStorageException
	{
		if ( !(obj instanceof OperatorPermissionsInfo) )
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4), 
					"Invalid object passed to CCOperatorPermissionsTables.getSQLField.");
		}

		OperatorPermissionsInfo _operaion_perm_info = (OperatorPermissionsInfo) obj;

		switch ( fieldIndex )
		{
		case CN:
		case OperatorName:
		case ContainerName:
		case PermissionsName:
			return getString(fieldIndex, _operaion_perm_info);
		case Control:
			// Object-level callers never receive the control value, although getSQLField does
			// write it to the database.
			return null;
		default: throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6),
				"Invalid field index: " + fieldIndex );
		}
	}

	/**
	 * Gets a specified field value based on the field index and the 
	 * operator permissions information passed.
	 * 
	 * Returns the specified field value.
	 */
	private String getString(int fieldIndex, OperatorPermissionsInfo _operaion_perm_info) throws CCStorageException
	{
		String tmp = null;

		switch ( fieldIndex )
		{
		case CN:
			return _operaion_perm_info.getIdentifyingName();
		case OperatorName:
			tmp = _operaion_perm_info.getOperatorName();
			break;
		case ContainerName:
			tmp = _operaion_perm_info.getContainerName();
			break;
		case PermissionsName:
			tmp = _operaion_perm_info.getPermissionsName();
			break;
		case Control:
			return _operaion_perm_info.getControl();
		default: throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_7), 
				"Invalid field index: " + fieldIndex );
		}

		// Only the three name fields reach this point, because CN and Control return above without
		// a size check.
		CCField field = this.getTableFields().getField(fieldIndex);

		try
		{
			// The limit is counted in UTF-8 bytes, not characters. For example, "Müller" has 6
			// characters but 7 bytes, so it fails against a size of 6. A null value skips the
			// check and is returned as null.
			if ( tmp != null && tmp.getBytes("UTF8").length > field.getSize() )
			{
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_SIZE_1),
						"Invalid size (" + tmp.length() + ") for field " + getTableFields().getField(fieldIndex).getName() + ".");
			}
		}
		catch (UnsupportedEncodingException e)
		{
			// The encoding failure is wrapped under its own message id, separate from the size
			// error.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1), "Field encoding exception", e);
		}

		return tmp;
	}
}
