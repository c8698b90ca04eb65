package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDataStoreConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.ServiceInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserPK;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserPropertiesInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCAuthenticationRejectException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.cryptoadmin.token.EncryptionDescriptor;
import com.drarinor.utilities.CCNotAvailableException;
import com.drarinor.utilities.CCUUIDHexGenerator;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

public class JDBCUserStorageApi extends JDBCBase
                                implements UserStorageApi, Serializable {
   private TokenStorageApi m_tokenApi;
   private UserPropertiesStorageApi     m_userPropertiesApi;
   private ContainerStorageApi m_containerStorageApi;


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
   private static String sm_strDelete1Stmt;
   private static String sm_strDelete2Stmt;
   private static String sm_strDelete3Stmt;
   private static String sm_strDelete4Stmt;
   private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "003");

   private static final String CCMSG_ID_CREATE_FAILURE_2 = "001";
   private static final String CCMSG_ID_CREATE_FAILURE_3 = "002";
   private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "003";
   private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "004";
   private static final String CCMSG_ID_RETRIEVE_FAILURE_3 = "005";
   private static final String CCMSG_ID_RETRIEVE_FAILURE_4 = "006";
   private static final String CCMSG_ID_RETRIEVE_FAILURE_5 = "007";
   private static final String CCMSG_ID_RETRIEVE_FAILURE_6 = "008";
   private static final String CCMSG_ID_RETRIEVE_FAILURE_7 = "009";
   private static final String CCMSG_ID_USER_NOT_FOUND_1 = "010";
   private static final String CCMSG_ID_USER_NOT_FOUND_4 = "011";
   private static final String CCMSG_ID_DELETE_FAILURE_1 = "012";
   private static final String CCMSG_ID_DELETE_FAILURE_2 = "013";
   private static final String CCMSG_ID_MULTIPLE_DELETION = "014";
   private static final String CCMSG_ID_INTERNAL_ERROR_1 = "015";
   private static final String CCMSG_ID_UNKNOWN_OID_1 = "016";
   private static final String CCMSG_ID_SEARCH_FAILURE_1 = "017";


   static {
      CCTable table = CCUserTables.getInstance();
      CCTableFields fields = table.getTableFields();
      String userNameName = fields.getField(1).getName();
      String groupNameName = fields.getField(4).getName();
      String userIdName = fields.getField(14).getName();
      String userCellNumName = fields.getField(7).getName();

      sm_strInsertStmt = generateInsertStmt(fields);

      // select * from <table> where <user name column> = ? and
      // <group name column> = ?
      StringBuffer buffer = new StringBuffer("select * from ");
      buffer.append(fields.getTableName());
      buffer.append(" where ");
      buffer.append(userNameName);
      buffer.append(" = ? and ");
      buffer.append(groupNameName);
      buffer.append(" = ?");
      sm_strSelect1Stmt = buffer.toString();

      // select * from <table> where <user name column> like ? and
      // <group name column> like ? order by <user name column>, <group name column>
      buffer = new StringBuffer("select * from ");
      buffer.append(fields.getTableName());
      buffer.append(" where ");
      buffer.append(userNameName);
      buffer.append(" like ? and ");
      buffer.append(groupNameName);
      buffer.append(" like ? order by ");
      buffer.append(userNameName);
      buffer.append(", ");
      buffer.append(groupNameName);
      sm_strSelect2Stmt = buffer.toString();

      // select * from <table> where <first name> like ? and
      // <group name column> like ? order by <first name>, <group name column>
      buffer = new StringBuffer("select * from ");
      buffer.append(fields.getTableName());
      buffer.append(" where ");
      buffer.append(fields.getField(2).getName());
      buffer.append(" like ? and ");
      buffer.append(groupNameName);
      buffer.append(" like ? order by ");
      buffer.append(fields.getField(2).getName());
      buffer.append(", ");
      buffer.append(groupNameName);
      sm_strSelect3Stmt = buffer.toString();

      // select * from <table> where <last name> like ? and
      // <group name column> like ? order by <last name>, <group name column>
      buffer = new StringBuffer("select * from ");
      buffer.append(fields.getTableName());
      buffer.append(" where ");
      buffer.append(fields.getField(3).getName());
      buffer.append(" like ? and ");
      buffer.append(groupNameName);
      buffer.append(" like ? order by ");
      buffer.append(fields.getField(3).getName());
      buffer.append(", ");
      buffer.append(groupNameName);
      sm_strSelect4Stmt = buffer.toString();

      // select <user name column> from <table> where <group name column> = ? order by
      // <user name column>
      buffer = new StringBuffer("select ");
      buffer.append(userNameName);
      buffer.append(" from ");
      buffer.append(fields.getTableName());
      buffer.append(" where ");
      buffer.append(groupNameName);
      buffer.append(" = ? order by ");
      buffer.append(userNameName);
      sm_strSelect5Stmt = buffer.toString();

      // select * from <table> where <user name column> = ?
      buffer = new StringBuffer("select * from ");
      buffer.append(fields.getTableName());
      buffer.append(" where ");
      buffer.append(userNameName);
      buffer.append(" = ?");
      sm_strSelect6Stmt = buffer.toString();

      // select * from <table> where <user id column> = ?
      buffer = new StringBuffer("select * from ");
      buffer.append(fields.getTableName());
      buffer.append(" where ");
      buffer.append(userIdName);
      buffer.append(" = ?");
      sm_strSelect7Stmt = buffer.toString();

      // select * from <table>
      buffer = new StringBuffer("select * from ");
      buffer.append(fields.getTableName());
      sm_strSelect8Stmt = buffer.toString();

      // select * from <table> where <cell number> = ?
      buffer = new StringBuffer("select * from ");
      buffer.append(fields.getTableName());
      buffer.append(" where ");
      buffer.append(userCellNumName);
      buffer.append(" = ?");
      sm_strSelect9Stmt = buffer.toString();

      // delete from <table> where <user name column> = ? and <group name column> = ?
      buffer = new StringBuffer("delete from ");
      buffer.append(fields.getTableName());
      buffer.append(" where ");
      buffer.append(userNameName);
      buffer.append(" = ? and ");
      buffer.append(groupNameName);
      buffer.append(" = ?");
      sm_strDelete1Stmt = buffer.toString();

      // delete from <table> where <group name column> = ?
      buffer = new StringBuffer("delete from ");
      buffer.append(fields.getTableName());
      buffer.append(" where ");
      buffer.append(groupNameName);
      buffer.append(" = ?");
      sm_strDelete2Stmt = buffer.toString();

      // delete from <table> where <user id column> = ?
      buffer = new StringBuffer("delete from ");
      buffer.append(fields.getTableName());
      buffer.append(" where ");
      buffer.append(userIdName);
      buffer.append(" = ?");
      sm_strDelete3Stmt = buffer.toString();

      // delete  from <table> where <user name column> = ?
      buffer = new StringBuffer("delete from ");
      buffer.append(fields.getTableName());
      buffer.append(" where ");
      buffer.append(userNameName);
      buffer.append(" = ?");
      sm_strDelete4Stmt = buffer.toString();
   }


   public JDBCUserStorageApi(CCBeanCommon beanCommon,
                             String propFileName)
      throws CCStorageException {
      super(beanCommon, propFileName, "User");
      m_tokenApi = null;
      m_userPropertiesApi = null;
      m_containerStorageApi= null;

      if (isBeanMode() == true) {
         // in bean mode, create the token storage API using the bean
         // version of the class
         TokenStorageApi tokenApi =
            (TokenStorageApi)StorageFactory.getStorageApi(
               13, getBeanCommon());
         setTokenStorageApi(tokenApi);
         UserPropertiesStorageApi userPropertiesApi =
            (UserPropertiesStorageApi)StorageFactory.getStorageApi(
               49, getBeanCommon());
         setUserPropertiesApi(userPropertiesApi);
      } else {
         // in non-bean mode, create the token storage API using
         // the non-bean version of the class
         TokenStorageApi tokenApi =
            (TokenStorageApi)StorageFactory.getStorageApi(
               13, getPropFileName());
         setTokenStorageApi(tokenApi);
         setUserPropertiesApi(null);
      }
   }


   /**
    *  getSchema
    *
    *  get the schema for the api
    *
    *  @return - the schema (OID)
    */
   public CCOID getSchema()
      throws CCUnknownOIDException {
      ClassOID oid =  StandardOIDs.getObjectOIDByName(CCUserTables.getInstance().getTableName());
      if (oid != null) {
         return oid.expandSuperClasses();
      } else {
         throw new CCUnknownOIDException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
                                          "Cannot find OID for SQL user object.");
      }
   }


   /**
    *  createUser
    *
    *  Create the identified user.
    *
    *  @param user - the user to create.
    *
    *  @return - UserPK - the primary key.
    */
   public UserPK createUser(UserInfo user)
      throws CCStorageException {
      validateUser(user);
      if (user.getUserId() == UserInfo.notPresentUserId() ||
          user.getUserId().equals(UserInfo.defaultUserId())) {
         CCUUIDHexGenerator uuidGenerator = new CCUUIDHexGenerator();
          String uuidHexString = uuidGenerator.generate();
         user.setUserId(uuidHexString);
      }
      PreparedStatement prepStmt = null;
      try {
         connect();
         prepStmt = getConnection().prepareStatement(sm_strInsertStmt);
         putUser(user, prepStmt);
         prepStmt.executeUpdate();
      } catch (SQLException sqlEx) {
         throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
                                       "Couldn't create user '" +
                                        user.getGroupName() + "/" +
                                        user.getUserName() + "'.",
                                       sqlEx);
     } finally {
         close(prepStmt, null);
     }
     // make sure that this calling code can construct a UserPK.
     return new UserPK( user.getUserName(),
                        user.getGroupName());
   }


   /**
    *  create
    *
    *  create the identified object
    *
    *  @param objToCreate - create the identified object
    */
   public void create(Object objToCreate) throws CCStorageException {
      if (objToCreate instanceof UserInfo) {
         UserInfo user = (UserInfo)objToCreate;
         createUser(user);
      } else {
         throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_3),
                                       "Invalid object passed to create method.");
      }
   }


   /**
    *  userExists
    *
    *  Determine whether the identified user exists.
    *
    *  @param user - String - the user's user id.
    *  @return true - the user exists, false - it doesn't.
    */
   public boolean userExists(String user) {
      boolean result = true;

      try {
         if (user.equalsIgnoreCase("<system>")) {
            // always return true for the system user
            return result;
         } else {
            retrieveUserByUserId(user);
         }
      } catch (CCStorageException storageEx) {
         result = false;
      }

      return result;
   }


   /**
    *  userExists
    *
    *  Determine whether the identified user exists.
    *
    *  @param userName -- Name of user
    *  @param userGroup -- Group name of user (not used in the lookup)
    *  @return true - the user exists, false - it doesn't.
    */
   public boolean userExists(String userName, String userGroup) {
      boolean result = true;

      try{
         retrieveUser(userName);
      }catch(CCStorageException storageEx) {
         result = false;
      }

      return result;
   }


   /**
    *  exists
    *
    *  Determine whether the identified user exists.
    *
    *  @param user - the user identity to check.
    *  @param compareAll - also compare the stored data with the given user.
    *
    *  @return true - the user exists, false - it doesn't.
    */
   public boolean exists(UserInfo user,
                         boolean compareAll)
   {
      boolean result = true;

      try {
         UserInfo possMatch =retrieveUser(user.getUserName());
         if (compareAll) {
            possMatch.setCreatedBy(user.getCreatedBy());
            possMatch.setCreatedDate(user.getCreatedDate());
            possMatch.setModifiedBy(user.getModifiedBy());
            possMatch.setModifiedDate(user.getModifiedDate());
            result = possMatch.equals(user);
         }
      } catch (CCStorageException storageEx) {
         result = false;
      }

      return (result);
   }


   /**
    *  retrieveUser
    *
    *  Retrieve the user using the given name
    *
    *  @param userName -- the user name
    *
    *  @return UserInfo - the retrieved user info.
    */
   public UserInfo retrieveUser(CCDN userName)
      throws CCStorageException {
      // check for the default case of the system name
      if (userName.getDN().equals("/<system>")) {
         UserInfo result = new UserInfo(UserInfo.setDefaultValues());
         result.setUserId("<system>");
         result.setUserName("<system>");
         result.setUserDataSource(1);
         return result;
      }

      return retrieveUser(userName.getRelativeName());
   }

   /**
    *  retrieveUserByUserId
    *
    *  Retrieve the user using the given userId
    *
    *  @param userId -- the user userId
    *
    *  @return UserInfo - the retrieved user info.
    */
   public UserInfo retrieveUserByUserId(String userId)
      throws CCStorageException {
      // check for the default case of the system name
      if (userId.equals("<system>")) {
         UserInfo result = new UserInfo(UserInfo.setDefaultValues());
         result.setUserId("<system>");
         result.setUserName("<system>");
         return result;
      }else if (userId.equals(UserInfo.defaultUserId())) {
         return new UserInfo(UserInfo.setDefaultValues());
      }

      PreparedStatement prepStmt = null;
      ResultSet resultSet = null;

    try {
      connect();
        } catch(Exception ex) {
      throw new CCDataStoreConnectionException(
        new CCUniqueMsgId(sm_umiBase, "990"),
            "Error requesting the JDBC connection.",
            ex);
      }

      try {
         prepStmt = getConnection().prepareStatement(sm_strSelect7Stmt);
         prepStmt.setString(1, userId);
         resultSet = prepStmt.executeQuery();
         if (resultSet.next() == false) {
            throw new CCNotInDatabaseException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_USER_NOT_FOUND_1),
               "User with user id '" + userId + "' not found.");
         }
         UserInfo result =  buildUser(resultSet);
         // get the number of tokens owned by the user
         result.setTokenCount(
            getTokenStorageApi().
            retrieveNoOwnerTokensByUserId(result.getUserId()));
         result.setUserDataSource(1);
         return result;
      } catch (SQLException sqlEx) {
         throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
                                       "Couldn't retrieve user with user id '" +
                                       userId + "'.",
                                       sqlEx);
      } finally {
         close(prepStmt, resultSet);
      }
   }


   /**
    *  retrieveUsers
    *
    *  Retrieve the names of the users in the given group.
    *
    *  @param groupName -- the group
    *
    *  @return the retrieved user names.
    */
   public Collection retrieveUsers(String groupName)
      throws CCStorageException
   {
      PreparedStatement prepStmt = null;
      ResultSet resultSet = null;
      Collection userNames = null;
      CCTable usersDBTable;
      usersDBTable = CCUserTables.getInstance();

      CCTableFields usersDBFields = usersDBTable.getTableFields();
      String userName = usersDBFields.getField(1).getName();

      try {
         connect();
         prepStmt = getConnection().prepareStatement(sm_strSelect5Stmt);
         prepStmt.setString(1, makeSQLPattern(groupName));
         resultSet = prepStmt.executeQuery();
         Collection groupUserNames = new ArrayList();
         while (resultSet.next()) {
            groupUserNames.add(resultSet.getString(userName));
         }
         userNames = groupUserNames;
      } catch (SQLException sqlEx) {
         throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3),
                                       "User retrieval failed for selection '" +
                                        groupName + "'.",
                                       sqlEx);
      } finally {
         close(prepStmt, resultSet);
      }

      return userNames;
   }


   /**
    *  retrieveAllUsers
    *
    *  This method will return all users in the database.
    *
    *  @return Vector - a vector of all UserInfo objects in the database.
    */
   public Vector retrieveAllUsers()
      throws CCStorageException {
      PreparedStatement prepStmt = null;
      ResultSet resultSet = null;

      try {
         connect();
         prepStmt = getConnection().prepareStatement(sm_strSelect8Stmt);
         resultSet = prepStmt.executeQuery();
         Vector users = new Vector();
         while (resultSet.next()) {
            UserInfo user = buildUser(resultSet);
            // get the number of tokens owned by the user
            user.setTokenCount(
               getTokenStorageApi().
               retrieveNoOwnerTokensByUserId(user.getUserId()));
            users.add(user);
         }
         return users;
      } catch (SQLException sqlEx) {
         throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3),
                                       "All Users retrieval failed.",
                                       sqlEx);
      } finally {
         close(prepStmt, resultSet);
      }

   }


   /**
    *  retrieveUser
    *
    *  Retrieve the user using the given user name.
    *
    *  @param userName -- The user name.
    *
    *  @return UserInfo - the retrieved user info.
    */

   public UserInfo retrieveUser(String userName)
      throws CCStorageException {
      PreparedStatement prepStmt = null;
      ResultSet resultSet = null;

      try {
         connect();
         prepStmt = getConnection().prepareStatement(sm_strSelect6Stmt);
         prepStmt.setString(1, userName);
         resultSet = prepStmt.executeQuery();
         if (resultSet.next() == false) {
            throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, "900"), "User '" + userName + " is not in the database.");
         }
         return buildUser(resultSet);
      } catch (SQLException sqlEx) {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "901"), "Couldn't retrieve user '" + userName + "'.", sqlEx);
      } finally {
         close(prepStmt, resultSet);
      }
   }


   /**
    *  retrieveUserByCellNum
    *
    *  Retrieve the user using the given cell number.
    *
    *  @param cellNum -- The cell number.
    *  @param orgName -- The organization name (not used in the lookup).
    *
    *  @return UserInfo - the retrieved user info.
    */
   public UserInfo retrieveUserByCellNum(String cellNum, String orgName)
      throws CCStorageException {
      PreparedStatement prepStmt = null;
      ResultSet resultSet = null;

      try {
         connect();
         prepStmt = getConnection().prepareStatement(sm_strSelect9Stmt);
         prepStmt.setString(1, cellNum);
         resultSet = prepStmt.executeQuery();
         if (resultSet.next() == false) {
            throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, "998"), "Cell phone '" + cellNum + " is not in the database.");
         }
         return buildUser(resultSet);
      } catch (SQLException sqlEx) {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "999"), "Couldn't retrieve cell number '" + cellNum + "'.", sqlEx);
      } finally {
         close(prepStmt, resultSet);
      }
   }


   /**
    *  retrieveUserEntry
    *
    *  Retrieve the user entry using the given user name
    *
    *  @param userName -- The user name.
    *
    *  @return CCEntry - the retrieved user entry.
    */
   public CCEntry retrieveUserEntry(String userName)
      throws CCStorageException {
      PreparedStatement prepStmt = null;
      ResultSet resultSet = null;

      try {
         connect();
         prepStmt = getConnection().prepareStatement(sm_strSelect6Stmt);
         prepStmt.setString(1, userName);
         resultSet = prepStmt.executeQuery();
         if (resultSet.next() == false) {
            throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, "902"),
                                               "User '" + userName + " is not in the database.");
         }
         UserInfo userInfo = buildUser(resultSet);
         JNDISummary summary = new JNDISummary(userInfo);
         CCDN theName = new SQLDN(userInfo.getGroupName());
         theName.add(userInfo.getUserName());

         // pass the JNDISummary object along with the entry
         return new JNDIEntry(theName,
                              StandardOIDs.getObjectOIDByName(CCUserTables.getInstance().getTableName()).getNumericOid(),
                              ServerAttributeSet.getAttributes(userInfo), userInfo, summary);
      } catch (SQLException sqlEx) {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "903"), "Couldn't retrieve user entry '" + userName + "'.", sqlEx);
      } finally {
         close(prepStmt, resultSet);
      }
   }


   /**
    *  retrieveUserTokens
    *
    *  Retrieve the tokens for the given user.
    *
    *  @param userName -- The user name.
    *  @param orgName -- The organization name.
    *
    *  @return Collection - the user's tokens.
    */
   public Collection retrieveUserTokens( String userName, String orgName)
      throws CCStorageException {

      UserInfo userInfo = retrieveUser(userName);
      return getTokenStorageApi().retrieveTokensByOwnerOrgName(userInfo.getUserId(),
                                                               orgName);
   }


   /**
    *  retrieveUserTokenNames
    *
    *  Retrieve the names of tokens for the given user.
    *
    *  @param userName - the user name
    *  @param orgName - the organization name
    *
    *  @return the token names.
    */
   public Collection retrieveUserTokenNames(String userName, String orgName)
      throws CCStorageException {

      UserInfo userInfo = retrieveUser(userName);
      return getTokenStorageApi().retrieveOwnerTokenNames(userInfo.getUserId(),
                                                       orgName);
   }

   /**
    *  retrieveUserTokenNamesByActive
    *
    *  Retrieve the token names by active state for the given user.
    *
    *  @param userName - the user name
    *  @param orgName - the organization name
    *
    *  @return the token names.
    */
   public Collection retrieveUserTokenNamesByActive( String userName, String orgName)
      throws CCStorageException {

      UserInfo userInfo = retrieveUser(userName);
      return getTokenStorageApi().
             retrieveOwnerTokenNamesByActiveState (
                  userInfo.getUserId(),
                  orgName);
   }

   /**
    *  retrieveUserTokenNamesByActiveAndWT
    *
    *  Retrieve the token names by active state for the user with the
    *  given cell number.
    *
    *  @param cellNum - the cell number
    *  @param orgName - the organization name
    *
    *  @return the token names.
    */
   public Collection retrieveUserTokenNamesByActiveAndWT( String cellNum, String orgName)
      throws CCStorageException {
      UserInfo userInfo = retrieveUserByCellNum(cellNum, orgName);

      return getTokenStorageApi().
             retrieveOwnerTokenNamesByActiveState (
                  userInfo.getUserId(),
                  orgName);
   }


   /**
    *  retrieveUserTokenNamesByActiveAndCellNum
    *
    *  Retrieve the token names by active state for the user with the
    *  given cell number.
    *
    *  @param cellNum - the cell number
    *  @param orgName - the organization name
    *
    *  @return the token names.
    */
   public Collection retrieveUserTokenNamesByActiveAndCellNum( String cellNum, String orgName)
      throws CCStorageException
   {
      UserInfo user = retrieveUserByCellNum(cellNum, orgName);
      return getTokenStorageApi().retrieveOwnerTokenNamesByActiveState(user.getUserId(), orgName);
   }


   /**
    *  retrieveNoOfLockedUserToken
    *
    *  Retrieve the number of tokens locked out for the given user.
    *
    *  @param userName - the user name
    *  @param orgName - the organization name
    *
    *  @return the number of token locked out.
    */
   public int retrieveNoOfLockedUserToken(String userName, String orgName)
         throws CCStorageException {
      UserInfo userInfo = retrieveUser(userName);
      return getTokenStorageApi().retrieveNoOfLockedOwnerToken(userInfo.getUserId(),
                                                       orgName);
   }


   /**
    *  retrieveUsersByFirstName
    *
    *  Retrieve a list of users matching the first name and group patterns.
    *
    *  Output Format:
    *  UserInfo
    *
    *  @param firstName - the first name to search for.
    *
    *  @param groupName - the group name to search under.
    *
    */
   public Vector retrieveUsersByFirstName (String firstName,
                                           String groupName)
      throws CCStorageException
   {
      PreparedStatement prepStmt = null;
      ResultSet resultSet = null;

      try {
         connect();
         prepStmt = getConnection().prepareStatement(sm_strSelect3Stmt);
         prepStmt.setString(1, makeSQLPattern(firstName));
         prepStmt.setString(2, makeSQLPattern(groupName));
         resultSet = prepStmt.executeQuery();
         Vector users = new Vector();
         while (resultSet.next()) {
            UserInfo user = buildUser(resultSet);
            // get the number of tokens owned by the user
            user.setTokenCount(
               getTokenStorageApi().
               retrieveNoOwnerTokensByUserId(user.getUserId()));
            users.add(user);
         }
         return users;
      } catch (SQLException sqlEx) {
         throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
                                       "First name User retrieval failed for selection '" +
                                        firstName + "/" +
                                        groupName + "'.",
                                        sqlEx);
      } finally {
         close(prepStmt, resultSet);
      }
   }


   /**
    *  retrieveUsersByLastName
    *
    *  Retrieve a list of users matching the last name and group patterns.
    *
    *  Output Format:
    *  UserInfo
    *
    *  @param lastName - the last name to search for.
    *  @param groupName - the group name to search under.
    *
    */
   public Vector retrieveUsersByLastName(String lastName,
                                         String groupName)
      throws CCStorageException
   {
      PreparedStatement prepStmt = null;
      ResultSet resultSet = null;

      try {
         connect();
         prepStmt = getConnection().prepareStatement(sm_strSelect4Stmt);
         prepStmt.setString(1, makeSQLPattern(lastName));
         prepStmt.setString(2, makeSQLPattern(groupName));
         resultSet = prepStmt.executeQuery();
         Vector users = new Vector();
         while (resultSet.next()) {
            UserInfo user = buildUser(resultSet);
            // get the number of tokens owned by the user
            user.setTokenCount(
               getTokenStorageApi().
               retrieveNoOwnerTokensByUserId(user.getUserId()));
            users.add(user);
         }
         return users;
      } catch (SQLException sqlEx) {
         throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_5),
                                       "Last name User retrieval failed for selection '" +
                                        lastName + "/" +
                                        groupName + "'.",
                                        sqlEx);
      } finally {
         close(prepStmt, resultSet);
      }
   }


   /**
    *  retrieveUserEntry
    *
    *  Retrieve a user as an entry (JNDI element)
    *
    *  @param theName - the SQL name (its relative name is the user name)
    *
    *  @return CCEntry - the retrieved user entry.
    */
   public CCEntry retrieveUserEntry(CCDN theName)
      throws CCStorageException {
      if (theName.getLevels() > 0) {
         UserInfo user = retrieveUser(theName.getRelativeName());
         // set number of tokens owned by the user
         user.setTokenCount(
               getTokenStorageApi().
               retrieveNoOwnerTokensByUserId(user.getUserId()));

         JNDISummary summary = new JNDISummary(user);

         // pass the JNDISummary object along with the entry
         return (new JNDIEntry(theName,
                           StandardOIDs.getObjectOIDByName(CCUserTables.getInstance().getTableName()).getNumericOid(),
                           ServerAttributeSet.getAttributes(user), user, summary));
      } else
         throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_6), "User '" + theName.getDN() + "' not present.");
   }


   /**
    *  retrieveUserEntries
    *
    *  Retrieves users with the given name pattern underneath the specified
    *  group in the tree
    *
    *  @param theGroupName - the SQL group name
    *  @param pattern - user name pattern
    *
    *  @return Vector - the retrieved user entries
    *
    */
   public Vector retrieveUserEntries (CCDN theGroupName,
                                       String pattern)
      throws CCStorageException {
      PreparedStatement prepStmt = null;
      ResultSet resultSet = null;

      try {
         connect();

         CCTable usersDBTable;
         usersDBTable = CCUserTables.getInstance();
         CCTableFields usersDBFields = usersDBTable.getTableFields();

         prepStmt = getConnection().prepareStatement(sm_strSelect2Stmt);
         prepStmt.setString(1, makeSQLPattern(pattern));
         prepStmt.setString(2, theGroupName.getDN());

         resultSet = prepStmt.executeQuery();
         Vector users = new Vector();
         CCDN theName;
         UserInfo user;
         String numericOid = StandardOIDs.getObjectOIDByName(usersDBTable.getTableName()).getNumericOid();

         while (resultSet.next()) {
            user = new UserInfo();
            int num = usersDBFields.getFields().length;
            int column = usersDBFields.getFirstSQL();
            for (int index = usersDBFields.getFirstSQL(); index < num; index++) {
               // advance the result set column only when the field consumed one
               if (usersDBTable.setSQLField(index, column, resultSet, user)) {
                  column++;
               }
            }

            theName = theGroupName.makeChild(user.getUserName());

            // set number of tokens owned by the user
            user.setTokenCount(getTokenStorageApi().
               retrieveNoOwnerTokensByUserId(user.getUserId()));

            JNDISummary summary = new JNDISummary(user);

            // pass the JNDISummary object along with the entry
            users.add(new JNDIEntry(theName, numericOid,
                                   ServerAttributeSet.getAttributes(user), user, summary));
         }
         return users;
      } catch (SQLException sqlEx) {
         throw new CCJDBCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_7),
                                           "User retrieval failed for selection '" +
                                        pattern + "'.",
                                        sqlEx);
      } finally {
         close(prepStmt, resultSet);
      }
   }


   /** Return a collection of user DNs.
     * A UserInfo with not-present values is used for any unspecified info */
   public Collection searchUserNames(CCDN groupName, InfoBase account, InfoBase user,
         boolean subContainers) throws CCStorageException {

      String sqlStmt;
      String selectStmt;
      String userGroup;

      // determine if we need to perform a restricted select
      if (account == null)
         account = new UserInfo(UserInfo.setNotPresentValues());
      if (user == null)
         user = new UserInfo(UserInfo.setNotPresentValues());

      // check infoBase type
      if (account.getInfoType() == InfoBase.INFO_USER &&
          user.getInfoType() == InfoBase.INFO_USER) {
         CCTable theTable = CCUserTables.getInstance();
         CCTableFields fields = theTable.getTableFields();
         selectStmt = generateSearchStmt(CCUserTables.getInstance(), account, user);
         if (selectStmt.indexOf(" where ") < 0)
            sqlStmt = selectStmt + " where ";
         else
            sqlStmt = selectStmt + " and ";
         userGroup = fields.getField(4).getName();
      } else {
         throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SEARCH_FAILURE_1),
                                       "Search failed -- incorrect object type.");
      }

      String groupValue;
      if (subContainers) {
         selectStmt = sqlStmt + userGroup + " like ?";
         groupValue = makeSQLPattern(groupName.makeChild("*").getDisplayName());
      } else {
         selectStmt = sqlStmt + userGroup + " = ?";
         groupValue = groupName.getDN();
      }

      PreparedStatement prepStmt = null;
      ResultSet resultSet = null;

      try {
         connect();

         prepStmt = getConnection().prepareStatement(selectStmt);
         prepStmt.setString(1, groupValue);
         resultSet = prepStmt.executeQuery();
         Collection users = new ArrayList();

         CCTable theTable = CCUserTables.getInstance();
         CCTableFields fields = theTable.getTableFields();
         String accountName = fields.getField(1).getName();
         String groupName2 = fields.getField(4).getName();
         CCDN appendedName = null;

         while (resultSet.next()) {
            appendedName = new SQLDN(resultSet.getString(groupName2));
            users.add(appendedName.makeChild(resultSet.getString(accountName)).getDN());
         }

         return users;
      } catch (SQLException sqlEx) {
         throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
                                       "ConfigurationStorage retrieval failed.",
                                       sqlEx);
      } finally {
         close(prepStmt, resultSet);
      }
   }


   /** Not implemented; always returns null. */
   public String searchForUserName(CCDN groupName, InfoBase account, InfoBase user,
         boolean subContainers, String attribute) throws CCStorageException {

      return null;
   }


   /** Return a collection of JNDIEntries
     * A UserInfo with not-present values is used for any unspecified info */
   public Vector searchUserEntries(CCDN groupName, InfoBase account, InfoBase user,
         boolean subContainers) throws CCStorageException {

      String sqlStmt;
      String selectStmt;
      String userGroup;

      if (account == null)
         account = new UserInfo(UserInfo.setNotPresentValues());
      if (user == null)
         user = new UserInfo(UserInfo.setNotPresentValues());

      // determine if we need to perform a restricted select
      if (account.getInfoType() == InfoBase.INFO_USER &&
          user.getInfoType() == InfoBase.INFO_USER) {
         CCTable theTable = CCUserTables.getInstance();
         CCTableFields fields = theTable.getTableFields();
         selectStmt = generateSearchStmt(CCUserTables.getInstance(), account, user);
         if (selectStmt.indexOf(" where ") < 0)
            sqlStmt = selectStmt + " where ";
         else
            sqlStmt = selectStmt + " and ";
         userGroup = fields.getField(4).getName();
      } else {
         throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SEARCH_FAILURE_1),
                                       "Search failed -- incorrect object type.");
      }

      String groupValue;
      if (subContainers) {
         selectStmt = sqlStmt + userGroup + " like ?";
         groupValue = makeSQLPattern(groupName.makeChild("*").getDisplayName());
      } else {
         selectStmt = sqlStmt + userGroup + " = ?";
         groupValue = groupName.getDN();
      }

      PreparedStatement prepStmt = null;
      ResultSet resultSet = null;

      try {
         connect();

         prepStmt = getConnection().prepareStatement(selectStmt);
         prepStmt.setString(1, groupValue);
         resultSet = prepStmt.executeQuery();
         Vector users = new Vector();

         String oid = StandardOIDs.getObjectOIDByName(CCUserTables.getInstance().getTableName()).getNumericOid();

         while (resultSet.next()) {
            UserInfo userAccount = buildUser(resultSet);
            CCDN elementDN = new SQLDN(userAccount.getGroupName());

            // set number of tokens owned by the user
            userAccount.setTokenCount(
               getTokenStorageApi().
               retrieveNoOwnerTokensByUserId(userAccount.getUserId()));
            JNDISummary summary = new JNDISummary(userAccount);

            users.add(new JNDIEntry(elementDN.makeChild(userAccount.getUserName()),
                                   oid, null, userAccount, summary));
         }

         return users;
      } catch (SQLException sqlEx) {
         throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
                                       "ConfigurationStorage retrieval failed.",
                                       sqlEx);
      } finally {
         close(prepStmt, resultSet);
      }
   }


   /**
    * updateUser.
    *
    * Update the user with the given userId using the data provided
    * in the given user data object.
    *
    * @param userId - the user's user id
    * @param user - the data for the user
    */
   public void updateUser(String userId, UserInfo user)
      throws CCStorageException {

       replaceUser(userId, user);
   }

   /**
    * updateUserNativeAuthentication.
    *
    * Update the user properties for the given user.
    *
    * @param userId - the user's user id
    * @param pwdAuth - whether static password authentication is allowed
    */
   public void updateUserNativeAuthentication( String userId, 
                                               boolean pwdAuth)
      throws CCStorageException {

         m_userPropertiesApi.update(userId, pwdAuth);
   }

   public boolean getUserNativeAuthentication( String userId)
      throws CCStorageException {

         return m_userPropertiesApi.retrieveUserPropertiesByUserId(userId).isNativeAuthentication();
   }

   /**
    * updateUserByUserName.
    * 
    * Update the user with the given user name using the data provided
    * in the given user data object.
    *
    * @param userName - the user's user name
    * @param user - the data for the user
    */
   public void updateUserByUserName( String userName, 
                                     UserInfo user)
      throws CCStorageException {

       replaceUserByUserName(userName, user);
   }

   /**
    *  updateUser
    *
    *  Does nothing for the JDBC storage.
    *
    *  @param theUser - the user to update
    */
   public void updateUser(CCEntry theUser)
      throws CCStorageException {
   }


   /**
    *  delete
    *
    *  Delete the user with the given DN
    *
    *  @param userName - the user's user name
    */
   public boolean deleteUser(CCDN userName)
      throws CCStorageException {
      return deleteUserbyUserName(userName.getRelativeName());
   }


   /**
    *  deleteUser
    *
    *  Delete the user with the given user name
    *
    *  @param userName - the user's user name
    */
   public boolean deleteUserbyUserName (String userName)
         throws CCStorageException {
      PreparedStatement prepStmt = null;

      try {
         connect();
         prepStmt = getConnection().prepareStatement(sm_strDelete4Stmt);
         prepStmt.setString(1, userName);
         int deletions = prepStmt.executeUpdate();
         if (deletions == 1) {
            return true;
         }else if (deletions == 0) {
            CCBeanProgram.getOperationalLog()
               .warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_USER_NOT_FOUND_4),
                     "User with user name '" + userName + "' not found.");
         }
         return false;
      } catch (SQLException sqlEx) {
         throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_2),
                                       "Couldn't retrieve user with user name '" +
                                       userName + "'.",
                                       sqlEx);
      } finally {
         close(prepStmt, null);

     }
   }

   /**
    *  deleteUserByUserId
    *
    *  Delete the user with the given user Id
    *
    *  @param userId - the user's user id
    */
   public boolean deleteUserByUserId (String userId)
         throws CCStorageException 
   {
      PreparedStatement prepStmt = null;

      try {
         connect();
         prepStmt = getConnection().prepareStatement(sm_strDelete3Stmt);
         prepStmt.setString(1, userId);
         int deletions = prepStmt.executeUpdate();
         if (deletions == 1) {
            return true;
         }else if (deletions == 0) {
            CCBeanProgram.getOperationalLog()
               .warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_USER_NOT_FOUND_4),
                     "User with user Id '" + userId + "' not found.");
         }
         return false;
      } catch (SQLException sqlEx) {
         throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_2),
                                       "Couldn't retrieve user with user Id '" +
                                       userId + "'.",
                                       sqlEx);
      } finally {
         close(prepStmt, null);

     }
   }


   /**
    *  deleteUsers
    *
    *  Delete the users within the given user group
    *
    *  @param groupName - the group name
    *
    *  @return number of records deleted
    */
   public int deleteUsers(String groupName)
      throws CCStorageException
   {
      PreparedStatement prepStmt = null;

      try {
         connect();
         prepStmt = getConnection().prepareStatement(sm_strDelete2Stmt);
         prepStmt.setString(1, groupName);
         return prepStmt.executeUpdate();
      } catch (SQLException sqlEx) {
         throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_2),
                                       "Couldn't retrieve users in group '" +
                                        groupName + "'.",
                                       sqlEx);
      } finally {
         close(prepStmt, null);
     }

   }

   /**
    * nativeAuthentication
    *
    * Authenticate the given user and credential.  Determine whether the user is allowed
    * to perform native password based authentication.  Throw an authentication rejection
    * exception if not or if the user password does not match.
    *
    * @param userId - the user's user id.
    * @param credential - the credential to authenticate.
    */
     public void nativeAuthentication( String userId,
                                    byte[] credential)
      throws CCStorageException {

      UserPropertiesInfo props = m_userPropertiesApi.retrieveUserPropertiesByUserId(userId);
      UserInfo user    = retrieveUserByUserId(userId);


      if (props.isNativeAuthentication() == false) {
          throw new CCJDBCAuthenticationRejectException(
                  new CCUniqueMsgId(sm_umiBase, "904"),
                  "Authentication Reject.  User: " + userId +
                  " is not allowed to perform static password authentication.");

      }
      if (user.isPassword(credential) == false) {
          throw new CCJDBCAuthenticationRejectException(
                  new CCUniqueMsgId(sm_umiBase, "905"),
                  "Authentication Reject.  Invalid user credential.");
      }
      String  password = new String(credential);

       // Return an auth fail if our password is set to some special
       // values.
      if (password.equals(UserInfo.notPresentPassword()) ||
          password.equals(UserInfo.defaultPassword())) {
         throw new CCJDBCAuthenticationRejectException(
                  new CCUniqueMsgId(sm_umiBase, "906"),
                  "Authentication Reject.  Invalid user credential.");
      }
   }


   /**
    * nativeAuthentication
    *
    * Authenticate the given user and credential.  When a service is given, reject
    * the user if the service does not allow password authentication.  Throw an
    * authentication rejection exception if the user password does not match.
    *
    * @param userId - the user's user id.
    * @param credential - the credential to authenticate.
    * @param service - ServiceInfo of the subsystem issuing this authentication request.
    */
     public void nativeAuthentication( String userId,
                                    byte[] credential,
                                    ServiceInfo service)
      throws CCStorageException {

      boolean hasNativeAuth = false;
      if (service == null) {
      UserPropertiesInfo props =
         m_userPropertiesApi.retrieveUserPropertiesByUserId(userId);
         hasNativeAuth = props.isNativeAuthentication();
      }
      UserInfo user    = retrieveUserByUserId(userId);

      if (hasNativeAuth == false &&
          service != null &&
          service.getPasswordAuth() == 0) {
          throw new CCJDBCAuthenticationRejectException(
                  new CCUniqueMsgId(sm_umiBase, "904"),
                  "Authentication Reject.  User: " + userId +
                  " is not allowed to perform static password authentication.");

      }

      if (user.isPassword(credential) == false) {
          throw new CCJDBCAuthenticationRejectException(
                  new CCUniqueMsgId(sm_umiBase, "905"),
                  "Authentication Reject.  Invalid user credential.");
      }
      String  password = new String(credential);

       // Return an auth fail if our password is set to some special
       // values.
      if (password.equals(UserInfo.notPresentPassword()) ||
          password.equals(UserInfo.defaultPassword())) {
         throw new CCJDBCAuthenticationRejectException(
                  new CCUniqueMsgId(sm_umiBase, "906"),
                  "Authentication Reject.  Invalid user credential.");
      }
   }


   /**
    * nativeAuthentication
    *
    * Determine whether the user is allowed to perform native password based
    * authentication and process the user's stored password with the given
    * descriptor.  Throw an authentication rejection exception if not allowed
    * or if the processing fails.
    *
    * @param userId - the user's user id.
    * @param credential - the credential to authenticate.
    * @param descriptor - the authentication descriptor of the password.
    *
    */
   public void nativeAuthentication( String userId,
                                     byte[] credential,
                                     EncryptionDescriptor descriptor)
      throws CCStorageException {

      UserPropertiesInfo props = m_userPropertiesApi.retrieveUserPropertiesByUserId(userId);
      UserInfo user    = retrieveUserByUserId(userId);


      if (props.isNativeAuthentication() == false) {
          throw new CCJDBCAuthenticationRejectException(
                  new CCUniqueMsgId(sm_umiBase, "907"),
                  "Authentication Reject.  User: " + userId +
                  " is not allowed to perform static password authentication.");

      }

      try {
          byte[] decodePassword =
             descriptor.process(stringToByte(user.getHashedPassword()), null, false);
          if (decodePassword == null) {
             throw new CCJDBCAuthenticationRejectException(
                      new CCUniqueMsgId(sm_umiBase, "908"),
                      "Authentication Reject.  Invalid user credential.");
          }
      } catch(CCNotAvailableException cce) {
          throw new CCJDBCAuthenticationRejectException(
             new CCUniqueMsgId(sm_umiBase, "909"),
             "Authentication Reject.  Invalid user credential.");
       }
   }


   /**
    * nativeAuthentication
    *
    * When a service is given, reject the user if the service does not allow
    * password authentication.  Process the user's stored password with the given
    * descriptor and throw an authentication rejection exception if that fails.
    *
    * @param userId - the user's user id.
    * @param credential - the credential to authenticate.
    * @param descriptor - the authentication descriptor of the password.
    * @param service    - ServiceInfo of the subsystem issuing this authentication request.
    *
    */
   public void nativeAuthentication( String userId,
                                     byte[] credential,
                                     EncryptionDescriptor descriptor,
                                     ServiceInfo service)
      throws CCStorageException {
      boolean hasNativeAuth = false;
      if (service == null) {
         UserPropertiesInfo props = m_userPropertiesApi.
                                       retrieveUserPropertiesByUserId(userId);
         hasNativeAuth = props.isNativeAuthentication();
      }
      UserInfo user    = retrieveUserByUserId(userId);

      if (hasNativeAuth == false &&
          service != null &&
          service.getPasswordAuth() == 0) {
         throw new CCJDBCAuthenticationRejectException(
                  new CCUniqueMsgId(sm_umiBase, "907"),
                  "Authentication Reject.  User: " + userId +
                  " is not allowed to perform static password authentication.");

      }

      try {
          byte[] decodePassword =
             descriptor.process(stringToByte(user.getHashedPassword()), null, false);
          if (decodePassword == null) {
             throw new CCJDBCAuthenticationRejectException(
                      new CCUniqueMsgId(sm_umiBase, "908"),
                      "Authentication Reject.  Invalid user credential.");
          }
      } catch(CCNotAvailableException cce) {
          throw new CCJDBCAuthenticationRejectException(
             new CCUniqueMsgId(sm_umiBase, "909"),
             "Authentication Reject.  Invalid user credential.");
       }
   }

   /**
    *  getTokenStorageApi
    *
    *  Return the Class's tokenApi.
    *
    *  @return TokenStorageApi - the Class's tokenApi.
    */
   private TokenStorageApi getTokenStorageApi() {
      return m_tokenApi;
   }


   /**
    *  setTokenStorageApi
    *
    *  Set the class's token API.
    *
    */
   private void setTokenStorageApi(TokenStorageApi tokenApi) {
      m_tokenApi = tokenApi;
   }


   public UserPropertiesStorageApi getUserPropertiesApi() {
      return m_userPropertiesApi;
   }


   public void setUserPropertiesApi(UserPropertiesStorageApi userPropertiesApi) {
      m_userPropertiesApi = userPropertiesApi;
   }

   public ContainerStorageApi getContainerStorageApi() {
      return m_containerStorageApi;
   }


   public void setContainerStorageApi(
                  ContainerStorageApi containerStorageApi) {
      m_containerStorageApi = containerStorageApi;
   }

   private UserInfo buildUser(ResultSet resultSet)
   throws SQLException, CCStorageException {
      UserInfo user = new UserInfo();
      CCTable theTable = CCUserTables.getInstance();
      CCTableFields usersDBFields = theTable.getTableFields();
      int num = usersDBFields.getFields().length;
      int column = usersDBFields.getFirstSQL();
      for (int index = usersDBFields.getFirstSQL(); index < num; index++) {
         // advance the result set column only when the field consumed one
         if (theTable.setSQLField(index, column, resultSet, user)) {
            column++;
         }
      }
      user.setUserDataSource(1);
      String[] groupName = new String[1];
      groupName[0] = user.getGroupName();
      user.setGroupNames(groupName);
      String[] groupId = new String[1];
      groupId[0] = user.getGroupId();
      user.setGroupIdentifiers(groupId);

      // attach the user properties when a properties API is configured.
      if (getUserPropertiesApi() != null) {
         try {
            UserPropertiesInfo userProps = getUserPropertiesApi().retrieveUserPropertiesByUserId(user.getUserId());
            user.setUserProperties(userProps);
         } catch (CCStorageException storageEx)  {
            user.setUserProperties(new UserPropertiesInfo(UserPropertiesInfo.setNotPresentValues()));
         }
      }

      return user;
   }


   /**
    * validateUser
    *
    * Validate the data in the UserInfo instance.  Determine if
    * the user is consistent with database values.  For example,
    * do not allow illegal user names or illegal first and last names.
    *
    * @param user the UserInfo instance to validate.
    *
    * @exception CCStorageException when something is wrong with the
    *            UserInfo instance.
    */
   private void validateUser(UserInfo user)
         throws CCStorageException {
      user.setUserName(user.getUserName().trim());
      user.setFirstName( user.getFirstName().trim());
      user.setLastName(user.getLastName().trim());
      user.setGroupName(user.getGroupName().trim());

      isUserIdString(user.getUserName());
      isNameString(user.getFirstName());
      isNameString(user.getLastName());
   }

   private void putUser(UserInfo user, PreparedStatement stmt)
   throws SQLException, CCStorageException {
      CCTableFields dbFields = CCUserTables.getInstance().getTableFields();
      int index = 0;
      int num = dbFields.getFields().length;

      // Get the first data element from our table.
      index = dbFields.getFirstSQL();

      while (index < num) {
         CCUserTables.getInstance().getSQLField(index, stmt, user);
         index++;
      }
   }


   /**
    *  replaceUserByUserName
    *
    *  Replace the user with the given username using the data provided
    *  in the given user data object. This method also allows the
    *  user name and group name to be modified.  Note that this
    *  method is implemented in terms of the deleteUser and createUser methods.
    *
    *  @param userName - the user's user name
    *  @param userData - the data for the user
    */
   private void replaceUserByUserName( String userName,
                                       UserInfo userData)
         throws CCStorageException {
      UserInfo userNonModifiable = retrieveUser(userName);
      // access userId first
      String userId = userNonModifiable.getUserId();
      userData.merge(userNonModifiable);
      validateUser(userData);
      deleteUserbyUserName(userName);
      userData.setUserId(userId);
      try {
         createUser(userData);
      } catch (CCStorageException createEx) {
         // in case of new updated user data cause database exception,
         // recreate the user using the previous userNonModifiable data.
         UserInfo prevUserData = userNonModifiable;
         createUser(prevUserData);
         throw( createEx);
      }
   }


   /**
    * replaceUser.
    *
    * Replace the user with the given userId using the data provided
    * in the given user data object. This method also allows the
    * user name and group name to be modified.  Note that this
    * method is implemented in terms of the deleteUser and createUser methods.
    *
    * @param userId - the user's userId
    * @param userData - the data for the user
    */
   private void replaceUser( String userId,
                             UserInfo userData)
         throws CCStorageException {
      UserInfo userNonModifiable = retrieveUserByUserId(userId);
      // access userId first
      String modifiedUserId = userNonModifiable.getUserId();
      userData.merge(userNonModifiable);
      validateUser(userData);
      deleteUserByUserId(userId);
      userData.setUserId(modifiedUserId);
      try {
         createUser(userData);
      } catch (CCStorageException createEx) {
         // in case of new updated user data cause database exception,
         // recreate the user using the previous userNonModifiable data.
         createUser(userNonModifiable);
         throw( createEx);
      }
   }


   public void createTable()
   throws CCStorageException {
      createTable(CCUserTables.getInstance());
   }


   public void deleteTable()
   throws CCStorageException {
      deleteTable(CCUserTables.getInstance());
   }


   public void clear() {
      m_tokenApi = null;
   }

   /**
    *  retrieveUsers
    *
    *  Retrieve a list of users matching the user name and group patterns.
    *
    *  Output Format:
    *  UserInfo
    *
    *  @param pattern - user name pattern
    *
    *  @param groupName - the group name to search under.
    *
    */
   public Vector retrieveUsers (String pattern,
                                String groupName)
      throws CCStorageException
   {
      PreparedStatement prepStmt = null;
      ResultSet resultSet = null;

      try {
         connect();
         prepStmt = getConnection().prepareStatement(sm_strSelect2Stmt);
         prepStmt.setString(1, makeSQLPattern(pattern));
         prepStmt.setString(2, makeSQLPattern(groupName));
         resultSet = prepStmt.executeQuery();
         Vector users = new Vector();
         while (resultSet.next()) {
            UserInfo user = buildUser(resultSet);
            // get the number of tokens owned by the user
            user.setTokenCount(
               getTokenStorageApi().
               retrieveNoOwnerTokensByUserId(user.getUserId()));
            users.add(user);
         }
         return users;
      } catch (SQLException sqlEx) {
         throw new CCStorageException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3),
                                       "User retrieval failed for selection '" +
                                        pattern + "/" +
                                        groupName + "'.",
                                        sqlEx);
      } finally {
         close(prepStmt, resultSet);
      }
   }
}
