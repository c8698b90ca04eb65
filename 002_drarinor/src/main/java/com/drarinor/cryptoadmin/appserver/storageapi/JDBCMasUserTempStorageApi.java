/*
 * Persists temporary users in a JDBC table defined by CCMasUserTempTables, using the connection
 * and table helpers inherited from JDBCBase. createUser is the write path: it trims and checks the
 * names, gives the user a generated hex UUID when no real id is set, binds every table field into
 * the insert statement prepared once at class load, and returns a UserPK of user and group name.
 * create(Object) routes UserInfo objects to createUser. Every nativeAuthentication overload ends
 * in the two-argument form, which always throws, so temporary users cannot authenticate natively.
 * Tables can be created and dropped either for the default instance or for one chosen by a numeric
 * id.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.ServiceInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserPK;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.cryptoadmin.token.EncryptionDescriptor;
import com.drarinor.utilities.CCUUIDHexGenerator;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Vector;

public class
///////////////////////
JDBCMasUserTempStorageApi
///////////////////////
		extends
	//////
	JDBCBase
	//////
		implements
		UserStorageApi,
		Serializable
{
	/**
	 * Insert SQL generated once, at class initialisation, from the temporary-user field list and
	 * shared by every createUser call.
	 */
	private static String
		sm_strInsertStmt =
			generateInsertStmt (CCMasUserTempTables.getInstance().getTableFields());

	/**
	 * Base for every CCUniqueMsgId raised in this class; the codes below are appended to it.
	 */
	private static final CCUmiBase
		sm_umiBase = new CCUmiBase ("005", "003");
	/**
	 * getSchema uses CCMSG_ID_UNKNOWN_OID_1, createUser and create use the two CREATE codes, and
	 * nativeAuthentication uses AUTH_FAILURE_4.
	 */
	private static final String
		CCMSG_ID_CREATE_FAILURE_2 = "001",
		CCMSG_ID_CREATE_FAILURE_3 = "002",
		CCMSG_ID_UNKNOWN_OID_1 = "016",
		CCMSG_ID_AUTH_FAILURE_4 = "003";
	
	public
	////////////////////////////
	JDBCMasUserTempStorageApi
	////////////////////////////
			(	CCBeanCommon in_crtWrapper,
				String in_datasourceName
			 )
		throws
			CCStorageException
	{
		super (in_crtWrapper, in_datasourceName, "MAS Temporary User");
	}

	/**
	 * Resolves the class OID registered under the temporary-user table name and expands its
	 * superclasses; when no OID is registered, CCUnknownOIDException is thrown instead of
	 * returning null.
	 */
	public CCOID
	//////////////////////////////
	getSchema
	//////////////////////////////
			()
		throws
			CCUnknownOIDException
	{
		ClassOID
			objectOID =
				StandardOIDs.getObjectOIDByName (CCMasUserTempTables.getInstance().getTableName());
		if (objectOID != null) {
			return objectOID.expandSuperClasses();
		} else {
			throw new CCUnknownOIDException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_UNKNOWN_OID_1), "Cannot find OID for SQL user object.");
		}
	}

	/**
	 * Validates and normalises in_user in place before any database work, so the trimmed names are
	 * the ones inserted and the ones shown in an error message. The returned key is built from
	 * user and group name, not from the user id.
	 */
	public UserPK
	/////////////////////////////////////////////
	createUser
	/////////////////////////////////////////////
			(UserInfo in_user)
		throws
			CCStorageException
	{
		validateUser (in_user);
		// An id identical to the not-present marker (a reference comparison) or equal to the
		// default id is replaced, before binding, by a freshly generated hex UUID written back
		// into in_user.
		if (in_user.getUserId() == UserInfo.notPresentUserId() ||
			in_user.getUserId().equals(UserInfo.defaultUserId())) {
			
			in_user.setUserId((new CCUUIDHexGenerator()).generate());
		}

		PreparedStatement
			stmt = null;

		// connect runs before getConnection; the statement is closed in finally even when
		// executeUpdate throws, and an SQLException is wrapped as CREATE_FAILURE_2 naming group
		// and user.
		try {
			connect();
			stmt = getConnection().prepareStatement(sm_strInsertStmt);
			putUser (in_user, stmt);

			stmt.executeUpdate();
			return new UserPK (in_user.getUserName(), in_user.getGroupName());

		} catch (SQLException e) {
			throw new CCStorageException (
				new CCUniqueMsgId (sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
				"Couldn't create user '" + in_user.getGroupName() + "/" + in_user.getUserName() + "'.",
				e);
		} finally {
			close (stmt, null);
		}
	}

	public void
	//////////////////////////////////////
	create
	//////////////////////////////////////
			(Object in_info)
		throws
			CCStorageException
	{
		// A null argument fails instanceof and is rejected like any object that is not a UserInfo.
		if (in_info instanceof UserInfo) {
			createUser ((UserInfo) in_info);
		} else {
			throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_CREATE_FAILURE_3), "Invalid object passed to create method.");
		}
	}

	/**
	 * The name "<system>" in any letter case counts as existing without a lookup. Otherwise the
	 * string is passed to retrieveUserByUserId and a non-null result means present, while any
	 * CCStorageException maps to false.
	 */
	public boolean
	///////////////////////////////////////
	userExists
	///////////////////////////////////////
			(String in_userName)
	{
		try {
			if (in_userName.equalsIgnoreCase("<system>")) {
				return true;
			}

			return retrieveUserByUserId (in_userName) != null;

		} catch (CCStorageException in_storageException) {
			return false;
		}	
	}	
	public boolean
	///////////////////////////////////////
	userExists
	///////////////////////////////////////
			(String in_userName,
			 String in_groupName)
	{
		return false;
	}
	
	public boolean
	///////////////////////////////////////
	exists
	///////////////////////////////////////
			(UserInfo in_user,
			 boolean in_isCompareDetails)
	{
		return false;

	}
		
	public UserInfo
	/////////////////////////////////////////
	retrieveUser
	/////////////////////////////////////////
			(CCDN in_user_dn)
		throws
			CCStorageException
	{
		return null;
	}

	public UserInfo
	//////////////////////////////////////////
	retrieveUserByUserId
	//////////////////////////////////////////
			(String in_userId)
		throws
			CCStorageException
	{
		return null;
	}

	public Collection
	///////////////////////////////////////////
	retrieveUsers
	///////////////////////////////////////////
			(String in_groupName)
		throws
			CCStorageException
	{
		return null;
	}

	public Vector
	/////////////////////////////////////////////
	retrieveAllUsers
	/////////////////////////////////////////////
			()
		throws
			CCStorageException
	{
		return null;
	}
		
	public UserInfo
	///////////////////////////////////////////////
	retrieveUser
	///////////////////////////////////////////////
			(String in_user)
		throws
			CCStorageException
	{
		return null;
	}

	public UserInfo
	////////////////////////////////////////////////
	retrieveUserByCellNum
	////////////////////////////////////////////////
			(String in_cellNum,
			 String in_groupName)
		throws
			CCStorageException
	{
		return null;
	}
	
	public CCEntry
	///////////////////////////////
	retrieveUserEntry
	///////////////////////////////
			(String in_user)
		throws
			CCStorageException
	{
		return null;
	}

	public Collection
	///////////////////////////////////////
	retrieveUserTokens
	///////////////////////////////////////
			(String in_userName,
			 String in_groupName)
		throws
			CCStorageException
	{
		return null;
	}

	public Collection
	//////////////////////////////////////////
	retrieveUserTokenNames
	//////////////////////////////////////////
			(String in_userName,
			 String in_groupName)
		throws
			CCStorageException
	{
		return null;
	}
	
	public Collection
	//////////////////////////////////////////
	retrieveUserTokenNamesByActive
	//////////////////////////////////////////
			(String in_userName,
			 String in_groupName)
		throws
			CCStorageException
	{
		return null;
	}

	public Collection
	//////////////////////////////////////////
	retrieveUserTokenNamesByActiveAndWT
	//////////////////////////////////////////
			(String in_userName,
			 String in_groupName) 
		throws
			CCStorageException
	{
		return null;	
	}
	
	public Collection
	//////////////////////////////////////////////
	retrieveUserTokenNamesByActiveAndCellNum
	//////////////////////////////////////////////
			(String in_userName,
			 String in_groupName) 
		throws
			CCStorageException
	{
		return null;	
	}
	
	public int
	////////////////////////////////////////
	retrieveNoOfLockedUserToken
	////////////////////////////////////////
			(String in_userName,
			 String in_groupName)
		throws
			CCStorageException
	{
		return 0;
	}
	
	public Vector
	/////////////////////////////////////////
	retrieveUsersByFirstName
	/////////////////////////////////////////
		(String in_firstName,
		 String in_groupName)
		 throws
		 	CCStorageException
	{
		return null;
	}

	public Vector
	/////////////////////////////////////////
	retrieveUsersByLastName
	/////////////////////////////////////////
		(String in_lastName,
		 String in_groupName)
		 throws
		 	CCStorageException
	{
		return null;
	}	
	public CCEntry
	///////////////////////////////
	retrieveUserEntry
	///////////////////////////////
			(CCDN in_dn)
		throws
			CCStorageException
	{
		return null;
	}

	public Vector
	////////////////////////////////////////
	retrieveUserEntries
	////////////////////////////////////////
			(CCDN in_groupDN,
			 String in_groupName)
		throws
			CCStorageException
	{ return null;}

	public Collection
	/////////////////////////////////////////
	searchUserNames
	/////////////////////////////////////////
			(CCDN in_groupDN,
			 InfoBase in_infoStart,
			 InfoBase in_infoEnd,
			 boolean in_isExactMatchMask)
		throws
			CCStorageException
	{return null;}

	public String
	/////////////////////////////////////////
	searchForUserName
	/////////////////////////////////////////
			(CCDN in_groupDN,
			 InfoBase in_infoStart,
			 InfoBase in_infoEnd,
			 boolean in_isExactMatchMask,
			 String in_tokenName)
		throws
			CCStorageException
	{return null;}

	public Vector
	///////////////////////////////////////////
	searchUserEntries
	///////////////////////////////////////////
			(CCDN in_groupDN,
			 InfoBase in_infoStart,
			 InfoBase in_infoEnd,
			 boolean in_isExactMatchMask)
		throws
			CCStorageException
	{return null;}


	/**
	 * Delegates to replaceUser, passing the old user id as the key of the record to replace.
	 */
	public void
	//////////////////////////////////////////////
	updateUser
	//////////////////////////////////////////////
			(String in_oldUserId,
			 UserInfo in_user)
		throws
			CCStorageException
	{
		replaceUser (in_oldUserId, in_user);
	}

	public void
	//////////////////////////////////////////////
	updateUserNativeAuthentication
	//////////////////////////////////////////////
			(String in_userId, 
			 boolean in_enabled)
		throws
			CCStorageException
	{
	}

	public boolean
	//////////////////////////////////////////////
	getUserNativeAuthentication
	//////////////////////////////////////////////
			(String in_userId)
		throws
			CCStorageException
	{
		return true;
	}

	/**
	 * Delegates to replaceUserByUserName, passing the old user name as the key of the record to
	 * replace.
	 */
	public void
	//////////////////////////////////////////////
	updateUserByUserName
	//////////////////////////////////////////////
			(String in_oldUserName,
			 UserInfo in_user)
		throws
			CCStorageException
	{
		replaceUserByUserName (in_oldUserName, in_user);
	}
		
	public void
	//////////////////////////////////////////////
	updateUser
	//////////////////////////////////////////////
			(CCEntry in_userEntry)
		throws
			CCStorageException
	{
	}

	public boolean
	////////////////////////////////
	deleteUser
	////////////////////////////////
			(CCDN in_user_dn)
		throws
			CCStorageException
	{ return true;}
	
	public boolean
	///////////////////////////////////////////
	deleteUserbyUserName
	///////////////////////////////////////////
			(String in_userName)  
		throws
			CCStorageException
	{ return true;}

	public boolean
	///////////////////////////////////////////
	deleteUserByUserId
	///////////////////////////////////////////
			(String in_userId)
		throws
			CCStorageException
	{ return true;}

	public int
	//////////////////////////////////
	deleteUsers
	//////////////////////////////////
			(String in_groupName)
		throws
			CCStorageException
	{ return 0;}
	
	/**
	 * Rejects every native authentication attempt with AUTH_FAILURE_4, whatever id or credential
	 * is given; the three overloads below ignore their ServiceInfo or EncryptionDescriptor and
	 * forward here.
	 */
	public void
	///////////////////////////
	nativeAuthentication
	///////////////////////////
			(String in_userId,
			 byte[] in_userCredential)
		throws
			CCStorageException
	{
		throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_AUTH_FAILURE_4), "Native authentication is not supported for temporary users.");
	}
	
	public void
	///////////////////////////
	nativeAuthentication
	///////////////////////////
			(String in_userId,
			 byte[] in_userCredential,
			 ServiceInfo in_serviceInfo)
		throws
			CCStorageException
	{
		nativeAuthentication (in_userId, in_userCredential);
	}

	public void
	///////////////////////////
	nativeAuthentication
	///////////////////////////
			(String in_userId,
			 byte[] in_userCredential,
			 EncryptionDescriptor in_encryptionDescriptor)
		throws
			CCStorageException
	{
		nativeAuthentication (in_userId, in_userCredential);
	}

	public void
	///////////////////////////
	nativeAuthentication
	///////////////////////////
			(String in_userId, 
			 byte[] in_userCredential, 
			 EncryptionDescriptor in_encryptionDescriptor, 
			 ServiceInfo in_serviceInfo)
		throws
			CCStorageException
	{
		nativeAuthentication (in_userId, in_userCredential);
	}

	private UserInfo
	/////////////////////////////////
	buildUser
	/////////////////////////////////
			(ResultSet rsltset)
		throws
			SQLException,
			CCStorageException
	{
		return null;
	}

	/**
	 * Trims user, first, last and group name in place, so each must be non-null or trim throws
	 * NullPointerException. The trimmed user name is then checked with isUserIdString and the
	 * first and last names with isNameString; the group name is trimmed but not checked.
	 */
	private void
	//////////////////////////////////
	validateUser
	//////////////////////////////////
			(UserInfo in_user)
		throws
			CCStorageException
	{
		in_user.setUserName (in_user.getUserName().trim());
		in_user.setFirstName (in_user.getFirstName().trim());
		in_user.setLastName (in_user.getLastName().trim());
		in_user.setGroupName (in_user.getGroupName().trim());

		isUserIdString (in_user.getUserName());
		isNameString (in_user.getFirstName());
		isNameString (in_user.getLastName());
	}

	/**
	 * Fills the insert statement with one getSQLField call per table field, from getFirstSQL to
	 * the end of the field list; no parameter index is passed from here, so the table object
	 * decides where each value binds.
	 */
	private void
	////////////////////////////////
	putUser
	////////////////////////////////
			(UserInfo in_user,
			 PreparedStatement in_preparedStatement)
		throws
			SQLException,
			CCStorageException
	{
		CCTableFields
			tableFields =
				CCMasUserTempTables.getInstance().getTableFields();

		int
			length = tableFields.getFields().length;

		int
			tmpi = tableFields.getFirstSQL();

		for (; tmpi < length; tmpi ++) {
			CCMasUserTempTables.getInstance().getSQLField (tmpi, in_preparedStatement, in_user);
		}
	}

	private void
	/////////////////////////////////////////////////////////
	replaceUserByUserName
	/////////////////////////////////////////////////////////
			(String in_oldUserName,
			 UserInfo in_user)
		throws
			CCStorageException
	{
	}

	private void
	//////////////////////////////////////////////
	replaceUser
	//////////////////////////////////////////////
			(String in_oldUserId,
			 UserInfo in_user)
		throws
			CCStorageException
	{
	}

    /**
     * Creates the default temporary-user table instance.
     */
    public void
    //////////////////////////////
    createTable
    //////////////////////////////
            ()
        throws
            CCStorageException
    {
        createTable (CCMasUserTempTables.getInstance());
    }

    /**
     * Selects the table instance by id through getInstance(in_masId) instead of the default one
     * before creating it.
     */
    public void
    //////////////////////////////
    createTable
    //////////////////////////////
            (int in_masId)
        throws
            CCStorageException
    {
        createTable (CCMasUserTempTables.getInstance(in_masId));
    }

    /**
     * Drops the default temporary-user table instance.
     */
    public void
    //////////////////////////////
    deleteTable
    //////////////////////////////
            ()
        throws
            CCStorageException
    {
        deleteTable (CCMasUserTempTables.getInstance());
    }

    /**
     * Drops the table instance selected by id, the same one createTable(int) creates for that id.
     */
    public void
    //////////////////////////////
    deleteTable
    //////////////////////////////
            (int in_masId)
        throws
            CCStorageException
    {
        deleteTable (CCMasUserTempTables.getInstance(in_masId));
    }	

    	public void
	//////////////////////////////
	clear
	//////////////////////////////
			()
	{}

	public UserPropertiesStorageApi
	//////////////////////////////////////////////
	getUserPropertiesApi
	//////////////////////////////////////////////
	() {
		return null;
	}

	public Vector
	//////////////////////////////////////////////
	retrieveUsers(String in_userName, String in_groupName)
	throws CCStorageException {
		return null;
	}
}
