/*
 * Stores and reads token records in one SQL table through JDBC, with nearly all SQL text built
 * once in a static block from the column names that CCTokenTables reports. Reads bind a prepared
 * statement, walk the ResultSet and turn rows into TokenDef objects through buildToken; the list
 * queries log and skip any row that fails to convert. Inserts bind every field through putToken,
 * while updates pick their columns with buildUpdateStmt and a sparse change set, binding values
 * from a merged copy of the stored record. Creation and some updates first check serial-number
 * reuse, expiry and a license capacity, which is m_lsa's capacity count minus a count of owned
 * tokens. Renames are a delete followed by a create, and the old record is re-created if that
 * fails; the initialize methods reset a stored token, return an encrypted stream and write the
 * changes back.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAlreadyInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageLicenseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenPK;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSearch;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCDuplicateSerialNoException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCRollBackRequiredException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCTokenNotFoundException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenConst;
import com.drarinor.cryptoadmin.token.TokenGlobal;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenKernel;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * API to manage Token storage.
 *
 */
public class JDBCTokenStorageApi extends JDBCBase implements TokenStorageApi, Serializable {

  /**
   * License storage API taken from the factory in the constructor. Its only use is in
   * totalOutStandingTokenCapacity, which reads tokenCapacityCount from it, so every capacity check
   * relies on it still being set; clear() sets it to null.
   */
  private LicenseStorageApi m_lsa;

  /**
   * Built by the inherited generateInsertStmt from the table definition. putToken fills its
   * placeholders field by field from getFirstSQL onward, so the two must list the columns in the
   * same order.
   */
  private static String sm_strInsertStmt;
  /**
   * Exact match on the name and organization columns. retrieveToken(String, String, boolean) uses
   * it, so tokenExists, exists, the initialize methods and both update paths all locate rows
   * through it.
   */
  private static String sm_strSelect1Stmt;
  /**
   * Name and organization are compared with LIKE and owner with '=', so only the first two
   * placeholders take wildcards; rows come back sorted by name, then organization. Used by
   * retrieveTokens.
   */
  private static String sm_strSelect2Stmt;
  /**
   * The first placeholder feeds the name LIKE and the second an exact organization match.
   * retrieveTokenEntries binds these two positions.
   */
  private static String sm_strSelect3Stmt;
  /**
   * Row count over the whole table, passed as SQL text to the inherited retrieveAllTokens(String)
   * by retrieveAllTokensCount.
   */
  private static String sm_strSelect4Stmt;
  /**
   * Row count for one organization, with the organization as its only placeholder; used by
   * retrieveTokensCount.
   */
  private static String sm_strSelect7Stmt;
  /**
   * Every row, unfiltered and unsorted; retrieveAllTokens(boolean) builds a TokenInfo from each.
   */
  private static String sm_strSelect8Stmt;
  /**
   * Looks a row up by the serial column (field 5). Callers bind the serial as its decimal string,
   * so 1234 becomes "1234"; tokenExists(long) and both retrieveToken(long) overloads use it.
   */
  private static String sm_strSelect10Stmt;
  /**
   * Counts rows whose owner column (field 3) equals the placeholder, under the alias ct that
   * retrieveNoOwnerTokens reads back.
   */
  private static String sm_strSelect12Stmt;
  /**
   * Takes no parameters; consumedTokenCapacity runs it to get the figure that is subtracted from
   * the license capacity.
   */
  private static String sm_strSelect13Stmt;
  /**
   * Selects whole rows for an exact owner and organization pair. Both retrieveTokensByOwnerOrgName
   * and retrieveAllTokensByOwnerOrgName bind owner first and organization second.
   */
  private static String sm_strSelect14Stmt;
  private static String sm_strSelect15Stmt;
  /**
   * Returns only the name and serial columns, in that order, so retrieveOwnerTokenNames reads them
   * by position 1 and 2 instead of going through buildToken.
   */
  private static String sm_strSelect16Stmt;
  /**
   * Same two columns as sm_strSelect16Stmt with field 22's column also required to equal 3; used
   * by retrieveOwnerTokenNamesByActiveState.
   */
  private static String sm_strSelect17Stmt;
  /**
   * Both expiry bounds are inclusive, and the state column (field 8) must equal 10, written into
   * the SQL text rather than bound. Used by retrieveRSAExpireToken.
   */
  private static String sm_strSelect18Stmt;
  /**
   * Counts owner and organization matches whose field 22 column equals 4, under the alias ct; used
   * by retrieveNoOfLockedOwnerToken.
   */
  private static String sm_strSelect19Stmt;
  /**
   * Whole rows for one owner value, sorted by name and then organization; shared by
   * retrieveTokensByOwner and retrieveTokenDefsByOwnerUserId.
   */
  private static String sm_strSelect20Stmt;
  /**
   * Rows whose owner column is neither an empty string nor NULL; both tests are needed because an
   * empty string and NULL are distinct values in SQL. Used by retrieveAssignedTokens.
   */
  private static String sm_strSelect21Stmt;
  /**
   * Inclusive expiry range with no state filter; used by retrieveExpireToken.
   */
  private static String sm_strSelect22Stmt;
  /**
   * Counts rows whose field 4 column matches a LIKE pattern, so a caller's '%' or '_' widens what
   * counts as a clash; used by isWTDisplayIDUnic.
   */
  private static String sm_strSelect24Stmt;

  /**
   * Returns owner and serial columns, in that order, where field 4 equals the first placeholder,
   * organization equals the second, field 22 equals 3 and the name starts with '8'.
   * retrieveOwnerTokenNamesByActiveStateAndWT reads column 1 of the first row.
   */
  private static String sm_strSelect23Stmt;
  /**
   * Takes no parameters. Under standard LIKE rules, each '____d____' pattern matches a name of
   * exactly nine characters whose fifth character is d, so together with the prefix tests it keeps
   * names starting with '34' but not '340' whose fifth character is 5 to 9, and then requires
   * state 269.
   */
  private static String sm_strSelect25Stmt;
  /**
   * Deletes by exact name and organization, so more than one row can go if the table holds
   * duplicates; deleteToken reports that case.
   */
  private static String sm_strDelete1Stmt;

  // All-zero key value.
  private static byte[] sm_EmptyKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

  /**
   * Prefix for every CCUniqueMsgId raised here; the three-digit codes below and the literal codes
   * such as "901" are appended to it.
   */
  private static final CCUmiBase sm_umiBase;

  /**
   * Message code suffixes. Several calls pass the same digits as string literals rather than
   * through these constants, so searching by constant name alone misses some uses.
   */
  private static final String CCMSG_ID_CREATE_FAILURE_1 = "001";
  private static final String CCMSG_ID_CREATE_FAILURE_2 = "002";
  private static final String CCMSG_ID_CREATE_FAILURE_3 = "003";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "004";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "005";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_3 = "006";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_4 = "007";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_5 = "008";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_6 = "009";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_7 = "010";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_8 = "011";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_9 = "012";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_10 = "013";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_11 = "014";
  private static final String CCMSG_ID_TOKEN_NOT_FOUND_1 = "015";
  private static final String CCMSG_ID_TOKEN_NOT_FOUND_2 = "016";
  private static final String CCMSG_ID_TOKEN_NOT_FOUND_3 = "017";
  private static final String CCMSG_ID_UPDATE_FAILURE_1 = "018";
  private static final String CCMSG_ID_UPDATE_FAILURE_2 = "019";
  private static final String CCMSG_ID_UPDATE_FAILURE_3 = "020";
  private static final String CCMSG_ID_MULTIPLE_DELETION = "021";
  private static final String CCMSG_ID_DELETE_FAILURE_1 = "022";
  private static final String CCMSG_ID_MULTIPLE_TOKENS = "023";
  private static final String CCMSG_ID_UNKNOWN_OID_1 = "024";
  private static final String CCMSG_ID_LICENSE_FAILURE_1 = "025";
  private static final String CCMSG_ID_LICENSE_FAILURE_2 = "026";
  private static final String CCMSG_ID_SEARCH_FAILURE_1 = "027";
  private static final String CCMSG_ID_EXPIRED_TOKEN = "028";
  private static final String CCMSG_ID_LIC_CHANGE_FAILURE_1 = "029";
  private static final String CCMSG_ID_LIC_CHANGE_FAILURE_2 = "030";
  private static final String CCMSG_ID_LIC_APP_LIC_WARN = "031";
  private static final String CCMSG_ID_INITIALIZE_FAILURE_1 = "032";
  private static final String CCMSG_ID_INITIALIZE_FAILURE_2 = "033";
  private static final String CCMSG_ID_TOKEN_NOT_FOUND_4 = "034";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_12 = "035";
  private static final String CCMSG_ID_ROLLBACK_1 = "036";
  private static final String CCMSG_ID_LIC_CHANGE_ERROR_1 = "037";
  private static final String CCMSG_ID_LIC_CHANGE_ERROR_2 = "038";
  private static final String CCMSG_ID_REMOVE_LICENSE = "039";
  private static final String CCMSG_ID_EXPORT_FAILURE_1 = "040";
  private static final String CCMSG_ID_EXPORT_FAILURE_2 = "041";
  private static final String CCMSG_ID_EXPORT_FAILURE_3 = "042";
  private static final String CCMSG_ID_EXPORT_FAILURE_4 = "043";
  private static final String CCMSG_ID_IMPORT_FAILURE = "044";
  private static final String CCMSG_ID_LICENSE_ERROR_1 = "045";
  private static final String CCMSG_ID_LICENSE_ERROR_2 = "046";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_13 = "047";
  private static final String CCMSG_ID_STATE_CHANGE_ERROR_1 = "048";
  private static final String CCMSG_ID_CORRUPTED_ERROR_1 = "049";
  private static final String CCMSG_ID_CORRUPTED_ERROR_2 = "050";
  private static final String CCMSG_ID_CORRUPTED_ERROR_3 = "051";
  private static final String CCMSG_ID_CORRUPTED_ERROR_4 = "052";
  private static final String CCMSG_ID_CORRUPTED_ERROR_5 = "053";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_15 = "054";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_16 = "055";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_17 = "056";
  private static final String CCMSG_ID_RETRIEVE_FAILURE_18 = "057";

  static {
    // Column positions are fixed by index (1 name, 2 organization, 3 owner, 5 serial, 8 state, 45
    // expiry), so every statement below follows whatever names the table definition gives those
    // fields.
    CCTableFields table = CCTokenTables.getInstance().getTableFields();
    String strToken = table.getTableName();
    String strName = table.getField(1).getName();
    String strOrg = table.getField(2).getName();
    String strSerialNo = table.getField(5).getName();
    String strExpiry = table.getField(45).getName();
    String strState = table.getField(8).getName();
    String strOwner = table.getField(3).getName();
    // Ran before any instance exists, so every statement string is ready when the first method
    // uses it.
    sm_strInsertStmt = generateInsertStmt(table);
    // With table T, name column N and organization column O this yields "select * from T where N =
    // ? and O = ?".
    sm_strSelect1Stmt = "select * from " +
      strToken + " where " + strName + " = ? and " + strOrg + " = ?";
    // Two LIKE placeholders and one equality placeholder, bound in the order name, organization,
    // owner.
    sm_strSelect2Stmt = "select * from " +
      strToken + " where " + strName + " like ? and " + strOrg +
      " like ? and " + strOwner + " = ? order by " + strName + ", " + strOrg;
    sm_strSelect3Stmt = "select * from " +
      strToken + " where " + strName + " like ? and " + strOrg +
      " = ? order by " + strName + ", " + strOrg;
    // Carries no alias, so the inherited count method must read it by position rather than by
    // "ct".
    sm_strSelect4Stmt = "select count(*) from " + strToken;
    sm_strSelect7Stmt = "select count(*) from " + strToken + " where " +
      strOrg + " = ?";
    sm_strSelect8Stmt = "select * from " + strToken;
    sm_strSelect10Stmt = "select * from " + strToken + " where " +
      table.getField(5).getName() + " = ?";
    // The alias ct lets callers read the count with getInt("ct") whatever the driver names the
    // column.
    sm_strSelect12Stmt = "select count(*) as ct from " + strToken + " where " +
      table.getField(3).getName() + " = ?";
    // Counts owned tokens whose state is one of 1 to 5.
    sm_strSelect13Stmt = "select count(*) as ct from " + strToken + " where (" +
      table.getField(3).getName() + " != '' and " +
      table.getField(3).getName() + " is not null) and (" +
      table.getField(22).getName() + " = " + 1 + " or " +
      table.getField(22).getName() + " = " + 2 + " or " +
      table.getField(22).getName() + " = " + 3 + " or " +
      table.getField(22).getName() + " = " + 4 + " or " +
      table.getField(22).getName() + " = " + 5 + ")";

    // Owner comes first and organization second in the placeholder order.
    sm_strSelect14Stmt = "select * from " + strToken + " where " + table.getField(3).getName() +
      " = ? and " + strOrg + " = ?";

    sm_strSelect15Stmt = "select count(*) as ct from " + strToken + " where " +
      table.getField(3).getName() + " = ? and " + strOrg + " = ?";

    // Only two columns come back, so these rows cannot be passed to buildToken, which expects
    // whole rows.
    sm_strSelect16Stmt = "select " + strName + "," + strSerialNo + " from " + strToken +
      " where " + table.getField(3).getName() + " = ? and " + strOrg + " = ?";

    sm_strSelect17Stmt = "select " + strName + "," + strSerialNo + " from " + strToken +
      " where " + table.getField(3).getName() + " = ? and " + strOrg + " = ? and " +
      table.getField(22).getName() + " = " + 3;

    // Expiry dates arrive as strings from CCDate.getDateString, so the range test compares the
    // column against that string form.
    sm_strSelect18Stmt = "select * from " + strToken + " where (" +
      strExpiry + " >= ? and " + strExpiry + " <= ?) and " +
      strState + " = " + 10;

    // The value 4 is part of the SQL text, so changing it here changes the count for every caller.
    sm_strSelect19Stmt = "select count(*) as ct from " + strToken + " where " +
      table.getField(3).getName() + " = ? and " + strOrg + " = ? and " +
      table.getField(22).getName() + " = " + 4;

    sm_strSelect20Stmt = "select * from " + strToken + " where " +
      table.getField(3).getName() + " = ? order by " + strName + "," + strOrg;

    // Both conditions are grouped in parentheses so the query stays correct if more conditions are
    // appended.
    sm_strSelect21Stmt = "select * from " + strToken +
      " where (" + table.getField(3).getName() + " != '' and " + table.getField(3).getName() +
      " is not null)";

    // Same inclusive range as sm_strSelect18Stmt but without the state test, so tokens in any
    // state are returned.
    sm_strSelect22Stmt = "select * from " + strToken + " where (" +
      strExpiry + " >= ? and " + strExpiry + " <= ?)";

    // The placeholder is used with LIKE, not '=', so a value without wildcards still matches only
    // exact equals.
    sm_strSelect24Stmt = "select count(*) as ct from " + strToken + " where " +
      table.getField(4).getName() + " like ?";

    // The '8%' prefix test and the state value 3 are fixed in the text; only field 4 and
    // organization are bound.
    sm_strSelect23Stmt = "select " + strOwner + "," + strSerialNo + " from " + strToken +
      " where " + table.getField(4).getName() + " = ? and " + strOrg + " = ? and " +
      table.getField(22).getName() + " = " + 3 + " and " + strName +
      " like '8%'";
      // The five patterns are joined with OR inside parentheses, so the prefix and state tests
      // apply to all of them.
      sm_strSelect25Stmt = "select * from " + strToken + " where " +
      strName + " Not like '340%' AND " + strName + " like '34%' AND ("+ strName + " like '____5____' OR " + strName
              + " like '____6____' OR " + strName + " like '____7____' OR " + strName  + " like '____8____' OR "
              + strName + " like '____9____'" + ") AND " + strState + " = 269";
    // Name and organization are bound in that order by deleteToken.
    sm_strDelete1Stmt = "delete from " + strToken + " where " +
      strName + " = ? and " + strOrg + " = ?";
    // Built last in the static block; the statement strings above do not depend on it.
    sm_umiBase = new CCUmiBase("005", "002");
  }

  /**
   * Constructor (beanmode).
   *
   * @param common Bean common.
   * @param strPropFileName Properties file name.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public JDBCTokenStorageApi(CCBeanCommon common, String strPropFileName)
    throws CCStorageException {
    // The base class receives the name "Token" together with either the bean common or the
    // properties file name.
    super(common, strPropFileName, "Token");
    // In bean mode the license API is built from the bean common, otherwise from the properties
    // file; factory code 3 is cast to LicenseStorageApi, so a different returned type would fail
    // with ClassCastException here.
    if (isBeanMode()) {
      m_lsa =
        (LicenseStorageApi)StorageFactory.getStorageApi(3,
                                                        getBeanCommon());
    } else {
      m_lsa =
        (LicenseStorageApi)StorageFactory.getStorageApi(3,
                                                        getPropFileName());
    }
  }

  /**
   * Finds the class OID registered under the token table's name and returns it with its
   * superclasses expanded; a missing registration is reported as CCUnknownOIDException with code
   * 024.
   */
  public CCOID getSchema() throws CCUnknownOIDException {
    ClassOID oid = StandardOIDs.getObjectOIDByName(CCTokenTables.getInstance().getTableName());
    if (oid != null) {
      return oid.expandSuperClasses();
    } else {
      throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
                                      "Cannot find OID for SQL token object.");
    }
  }

  /**
   * Create a token distinguished name.
   *
   * @param strTokenName Token name.
   * @param strOwnerName Owner name.
   * @return The token distinguished name.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public CCDN getTokenDN(String strTokenName, String strOwnerName)
    throws CCStorageException {
    // Four parts in a fixed order, with the owner name at the position that retrieveTokenEntry and
    // the export methods read through getLevel(nLevel - 2) as the organization. For owner "o1" and
    // token "t1" the parts are CRYPTOAdmin, tokens, o1, t1.
    String[] pairs =
    {
      "CRYPTOAdmin",
      "tokens",
      strOwnerName,
      strTokenName
    };
    return new SQLDN(pairs);
  }

  /**
   * Create token from pieces.
   *
   * @param tokenInfo Token information.
   * @param tokenSrvX Extended token information.
   * @return The TokenDef object for the new token.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public TokenDef createToken(TokenInfo tokenInfo, TokenSrvX tokenSrvX)
    throws CCStorageException {
    // Wraps the two parts in a TokenDef so both entry points share the same checks and insert.
    return createToken(new TokenDef(tokenInfo, tokenSrvX));
  }

  /**
   * Create token from a single object.
   *
   * @param token Token definition.
   * @return The TokenDef object for the new token.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public TokenDef createToken(TokenDef token) throws CCStorageException {

    // Checks run in a fixed order before anything is written: serial reuse, expiry, then capacity;
    // only if all pass is the row inserted.
    TokenInfo tokenInfo = token.getTokenInfo();

    // The comparison is on strings: the serial is turned into its decimal text and compared with
    // the default serial text for the token type. Tokens still carrying the default serial skip
    // the duplicate check, so many of them may share it.
    if (!Long.toString(tokenInfo.getSerialNo()).equals(TokenConst.getDefaultSerialNumber(tokenInfo.getTokenType()))) {
      // A true result means some stored row already holds this serial number; tokenExists(long)
      // also returns false for the default serial and on any query failure.
      if (tokenExists(tokenInfo.getSerialNo())) {
        throw
          new CCDuplicateSerialNoException(new CCUniqueMsgId(sm_umiBase, "001"),
                                            "Token '" +
                                            token.getTokenInfo().getOrgName() +
                                           ":" +
                                           token.getTokenInfo().getTokenName() +
                                           "' creation failed: duplicate serial number.");
      }
    }
    // A null date means no expiry, so only a real date earlier than the current date blocks
    // creation, with code 028.
    CCDate expiryDate = token.getTokenSrvX().getExpiryDate();
    if (!expiryDate.isNullDate() && expiryDate.isEarlierThan(CCDate.getCurrentDate())) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "028"),
                                       "Unable to create token '" +
                                       token.getIdentifyingName() +
                                       "': token has already expired.");
    }
    // Has an effect only for owned tokens in states 1 to 5; it can throw CCStorageLicenseException
    // before anything is written.
    checkTokenCapacity(token);
    PreparedStatement pstmt = null;
    try {
      // This path takes its own Connection from connect(false) and closes the statement and then
      // the connection itself after the insert.
      Connection con = connect(false);
      pstmt = con.prepareStatement(sm_strInsertStmt);
      putToken(token, pstmt);
      pstmt.executeUpdate();
      // Closing the statement first also releases any result sets it opened, before the connection
      // goes.
      pstmt.close();  //After pstmt is closed all its ResultSet objects are closed, too.
      con.close();
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "002"),
                                       "Couldn't create token '" +
                                       token.getIdentifyingName() + "'.", ex);
    }
    // Returns the same TokenDef it was given, unchanged by the insert.
    return token;
  }

  /**
   * Inserts directly with putToken, without the serial, expiry and capacity checks that
   * createToken runs, on the shared connection from connect() and getConnection(); only the
   * statement is closed afterwards.
   */
  public void importXMLToken(TokenDef token) throws CCStorageException {

    PreparedStatement pstmt = null;
    try {
      connect();
      Connection con = getConnection();
      pstmt = con.prepareStatement(sm_strInsertStmt);
      putToken(token, pstmt);
      pstmt.executeUpdate();

    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "002"),
                                       "Couldn't create token '" +
                                       token.getIdentifyingName() + "'.", ex);
    } finally {
      close(pstmt, null);
    }
  }

  /**
   * Create token from object (interface method).
   *
   * @param object Object.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public void create(Object object) throws CCStorageException {
    // Anything other than a TokenDef is rejected with code 003. A TokenDef is split into its two
    // parts and passed to createToken(TokenInfo, TokenSrvX), which wraps them again.
    if (object instanceof TokenDef) {
      createToken( ( (TokenDef)object).getTokenInfo(),
                  ( (TokenDef)object).getTokenSrvX());
    } else {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_3),
                                       "Invalid object passed to create method.");
    }
  }

  /**
   * Tests for existence of a particular token.
   *
   * @param pk Primary key.
   * @return true if token exists.
   */
  public boolean tokenExists(TokenPK pk) {
    // Reads the name and organization straight from the key's public fields.
    return tokenExists(pk.m_strTokenName, pk.m_strOrgName);
  }

  /**
   * Tests for existence of a particular token.
   *
   * @param strName Token name.
   * @param strOrg Token owner.
   * @return true if token exists.
   */
  public boolean tokenExists(String strName, String strOrg) {
    // Any CCStorageException, whether the token is absent or the query failed, maps to false, so
    // false does not tell a missing row from a database error.
    try {
      retrieveToken(strName, strOrg);
    } catch (CCStorageException ex) {
      return false;
    }
    return true;
  }

  /**
   * Tests for existence of a particular token.
   *
   * @param lSerialNo serial no.
   * @return true if token exists.
   */
  public boolean tokenExists(long lSerialNo) {

    // The token type is derived from the serial itself; when the serial matches that type's
    // default serial the answer is false without touching the database.
    try {
      if (lSerialNo == Long.parseLong(TokenConst.getDefaultSerialNumber(TokenConfig.
          getTokenType(lSerialNo)))) {
        // The default serial number is never considered in use.
        return false;
      }
    }
    catch (CCInvalidSerialNumberException ise) {
      // An unreadable serial only prints a stack trace, and the lookup continues with the database
      // query.
      ise.printStackTrace();
    }

    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    // Binds the serial as its decimal string; any Exception from the query maps to false, so a
    // failed database call looks like a free serial.
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect10Stmt);
      pstmt.setString(1, String.valueOf(lSerialNo));
      rslt = pstmt.executeQuery();
      if (rslt.next()) {
        return true;
      }
      return false;
    } catch (Exception ex) {
      return false;
    } finally {
      close(pstmt, rslt);
    }
  }

  /**
   * Tests if token's Display ID is unic (uniq).
   *
   * @param strDisplayId Display ID pattern.
   * @return boolean true if display ID is unic.
   * @exception CCStorageException Thrown if something goes wrong.
   */

  public boolean isWTDisplayIDUnic(String strDisplayId) throws CCStorageException {

    // Counts matches with LIKE, so the argument acts as a pattern. The result is true when the
    // count is zero or no count row comes back; one or more matches gives false, and SQL errors
    // become code 004.
    boolean res = false;

    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect24Stmt);
      pstmt.setString(1, strDisplayId);
      rslt = pstmt.executeQuery();
      int nCount = 0;
      if (rslt.next()) {
        nCount = rslt.getInt("ct");
      }
      if (nCount <= 0) {
        res = true;
      }
      return (res);
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
                                       "Couldn't retrieve token with diplayID: " +
                                       strDisplayId, ex);
    } finally {
      close(pstmt, rslt);
    }

  }


  /**
   * Tests against an existing object.
   *
   * @param tokenDef Token definition.
   * @param bNearMatchOK If true, performs a real check.
   * @return true if the two objects match closely enough.
   */
  public boolean exists(TokenDef tokenDef, boolean bNearMatchOK) {
    // A failed lookup, including a database error, gives false through the catch below.
    try {
      TokenDef matchDef =
        retrieveToken(tokenDef.getTokenInfo().getTokenName(),
                      tokenDef.getTokenInfo().getOrgName());
      // With bNearMatchOK false, finding a row with the same name and organization is enough.
      if (!bNearMatchOK) {
        return true;
      }
     /*
      * The following block of code is used to determine
      * near equality.  The rules are that if it is determined that
      * the records are different, then one is changed to match the
      * other, but only for certain fields.
      */
      TokenSrvX matchSrvX = matchDef.getTokenSrvX();
      TokenSrvX defSrvX = tokenDef.getTokenSrvX();
      TokenDef calcDef = new TokenDef(tokenDef.getTokenInfo(), matchSrvX);
      matchDef.getTokenInfo().setRawAuxParameter(tokenDef.getTokenInfo().
                                                 getRawAuxParameter());
      matchDef.getTokenInfo().setRawChallenge(tokenDef.getTokenInfo().
                                              getRawChallenge());
      matchSrvX.setAnnualSchedule(defSrvX.getAnnualSchedule());
      matchSrvX.setAuthAttempts(defSrvX.getAuthAttempts());
      matchSrvX.setCommMethod(defSrvX.getCommMethod());
      matchSrvX.setCurrentPIN(defSrvX.getCurrentPIN());
      matchSrvX.setExpiryDate(defSrvX.getExpiryDate());
      matchSrvX.setInitialPIN(defSrvX.getInitialPIN());
      matchSrvX.setNextState(defSrvX.getNextState());
      matchSrvX.setPropertiesFlags(defSrvX.getPropertiesFlags());
      matchSrvX.setSimplePasswords(defSrvX.getSimplePasswords());
      matchSrvX.setStartDate(defSrvX.getStartDate());
      matchSrvX.setTemplateName(defSrvX.getTemplateName());
      matchSrvX.setWeeklySchedule(defSrvX.getWeeklySchedule());
      // Depends on TokenDef.equals covering both parts; the aligned fields cannot cause a
      // mismatch.
      return matchDef.equals(calcDef);
    } catch (CCStorageException ex) {
      return false;
    }
  }

  /**
   * Retrieves a token by primary key.
   *
   * @param pk Primary key.
   * @return The TokenDef object found.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public TokenDef retrieveToken(TokenPK pk) throws CCStorageException {
    // Reads the name and organization from the key's public fields and delegates to the keyless
    // lookup.
    return retrieveToken(pk.m_strTokenName, pk.m_strOrgName);
  }

  /**
   * Retrieves a token by serial number.
   *
   * @param lSerialNo Serial number.
   * @return The TokenDef object found.
   * @exception CCStorageException Thrown if something goes wrong.
   */

  public TokenDef retrieveToken(long lSerialNo) throws CCStorageException {
    // Only the first matching row is used. No row gives CCTokenNotFoundException with code 034,
    // which internalUpdateToken catches to mean the serial is free; SQL failures give code 035.
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect10Stmt);
      pstmt.setString(1, String.valueOf(lSerialNo));
      rslt = pstmt.executeQuery();
      if (rslt.next()) {
        return buildToken(rslt);
      } else {
        throw new CCTokenNotFoundException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND_4),
                                           "Token serial no: '" + lSerialNo +
                                           "' not found.");
      }
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_12),
                                       "Couldn't retrieve token serial no: '" +
                                       lSerialNo + "'.", ex);
    } finally {
      close(pstmt, rslt);
    }
  }


  /**
   * Same lookup as retrieveToken(long), but withKey is passed on to buildToken and so to each
   * field's setSQLField call.
   */
  public TokenDef retrieveToken(long lSerialNo, boolean withKey) throws CCStorageException {
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect10Stmt);
      pstmt.setString(1, String.valueOf(lSerialNo));
      rslt = pstmt.executeQuery();
      if (rslt.next()) {
        return buildToken(rslt, withKey);
      } else {
        throw new CCTokenNotFoundException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND_4),
                                           "Token serial no: '" + lSerialNo +
                                           "' not found.");
      }
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_12),
                                       "Couldn't retrieve token serial no: '" +
                                       lSerialNo + "'.", ex);
    } finally {
      close(pstmt, rslt);
    }
  }

  /**
   * Retrieves all RSA going to expire tokens for a given duration.
   *
   * @param oStartDate RSA token expiration start date.
   * @param oEndDate RSA token expiration stop date.
   * @return A Collection of TokenDef objects.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public Collection retrieveRSAExpireToken(java.util.Date oStartDate,
                                           java.util.Date oEndDate) throws
      CCStorageException {
    // Null bounds are rejected with codes 901 and 902 before any connection is made.
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    if (oStartDate == null) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "901"),
                                       "RSA expiration start date is null.");
    }
    if (oEndDate == null) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "902"),
                                       "RSA expiration stop date is null.");
    }
    ArrayList tokens = new ArrayList();
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect18Stmt);
      // Each date goes through CCDate and getDateString and is bound as a string, so the stored
      // expiry values must use the same string form for the range to work.
      pstmt.setString(1, new CCDate(oStartDate).getDateString());
      pstmt.setString(2, new CCDate(oEndDate).getDateString());
      rslt = pstmt.executeQuery();
      // Each row is built with its key. A row that throws anything while converting is logged at
      // debug level with code 051 and skipped, so the result can hold fewer entries than the query
      // returned.
      while (rslt.next()) {
        try {
          TokenDef tokenDef = buildToken(rslt, true);
          tokens.add(tokenDef);
        } catch (Throwable tt) {
          CCProgram.getOperationalLog().debug(
            new CCUniqueMsgId(sm_umiBase, "051"),
            "Corrupted token record detected!", tt);
        }
      }
      return tokens;
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "007"),
                                       "Token retrieval failed for RSA going to expire tokens.",
                                       ex);
    } finally {
      close(pstmt, rslt);
    }
  }

  /**
   * Works like retrieveRSAExpireToken but uses sm_strSelect22Stmt, which has no state filter; the
   * null checks and messages are the same.
   */
  public Collection retrieveExpireToken(java.util.Date oStartDate,
                                           java.util.Date oEndDate) throws
      CCStorageException {
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    if (oStartDate == null) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "901"),
                                       "RSA expiration start date is null.");
    }
    if (oEndDate == null) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "902"),
                                       "RSA expiration stop date is null.");
    }
    ArrayList tokens = new ArrayList();
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect22Stmt);
      pstmt.setString(1, new CCDate(oStartDate).getDateString());
      pstmt.setString(2, new CCDate(oEndDate).getDateString());
      rslt = pstmt.executeQuery();
      while (rslt.next()) {
        try {
          TokenDef tokenDef = buildToken(rslt, true);
          tokens.add(tokenDef);
        } catch (Throwable tt) {
          CCProgram.getOperationalLog().debug(
            new CCUniqueMsgId(sm_umiBase, "051"),
            "Corrupted token record detected!", tt);
        }
      }
      return tokens;
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "007"),
                                       "Token retrieval failed for RSA going to expire tokens.",
                                       ex);
    } finally {
      close(pstmt, rslt);
    }
  }



  /**
   * Retrieves a token by name and organization.
   *
   * @param strName Token name.
   * @param strOrg Token owner.
   * @return The TokenDef object found.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public TokenDef retrieveToken(String strName, String strOrg) throws
      CCStorageException {
    // Keyless form; the withKey overload does the work.
    return retrieveToken(strName, strOrg, false);
  }

  /**
   * Exact match on both values with no pattern handling; only the first row is used. No row gives
   * code 015, SQL failures code 004.
   */
  public TokenDef retrieveToken(String strName, String strOrg, boolean withKey) throws
      CCStorageException {
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect1Stmt);
      pstmt.setString(1, strName);
      pstmt.setString(2, strOrg);
      rslt = pstmt.executeQuery();
      if (rslt.next()) {
        return buildToken(rslt, withKey);
      } else {
        throw new CCTokenNotFoundException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND_1),
                                           "Token '" + strName + ":" + strOrg +
                                           "' not found.");
      }
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
                                       "Couldn't retrieve token '" + strName + ":" +
                                       strOrg + "'.",
                                       ex);
    } finally {
      close(pstmt, rslt);
    }
  }

  /**
   * Returns a list of matching token info objects.  The search keys
   * are tokenname, organization, and owner.
   *
   * @param strName Token name (may be pattern)
   * @param strOrg Token organization (may be pattern)
   * @param strOwner Token owner (may be pattern)
   * @return Vector of token info objects.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public Vector retrieveTokens(String strName, String strOrg,
                               String strOwner) throws CCStorageException {
    // Name and organization pass through the inherited makeSQLPattern for the LIKE tests, and
    // owner through cleanupJNDILDAPPattern for the equality test.
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect2Stmt);
      pstmt.setString(1, makeSQLPattern(strName));
      pstmt.setString(2, makeSQLPattern(strOrg));
      pstmt.setString(3, cleanupJNDILDAPPattern(strOwner));
      rslt = pstmt.executeQuery();
      Vector tokens = new Vector();
      while (rslt.next()) {
        try {
          // Only the TokenInfo part of each record is kept, so setup data such as state and PINs
          // is not returned.
          TokenInfo tokenInfo = buildToken(rslt).getTokenInfo();
          tokens.add(tokenInfo);
        } catch (Throwable tt) {
          CCProgram.getOperationalLog().debug(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPTED_ERROR_1),
            "Corrupted token record detected!", tt);
        }
      }
      return tokens;
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
                                       "Token retrieval failed for selection '" +
                                       strName + ":" + strOrg + ":" + strOwner +
                                       "'.",
                                       ex);
    } finally {
      close(pstmt, rslt);
    }
  }

/**
 * Retrieves all tokens that belong to a particular owner.
 *
 * @param strOwner Owner name.
 * @return A Vector of TokenInfo objects.
 * @exception CCStorageException Thrown if something goes wrong.
 */
  public Vector retrieveTokensByOwner(String strOwner) throws CCStorageException {
    // Owner is cleaned with cleanupJNDILDAPPattern and matched exactly; results are TokenInfo
    // objects sorted by name and organization.
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect20Stmt);
      pstmt.setString(1, cleanupJNDILDAPPattern(strOwner));
      rslt = pstmt.executeQuery();
      Vector tokens = new Vector();
      while (rslt.next()) {
        try {
          TokenInfo tokenInfo = buildToken(rslt).getTokenInfo();
          tokens.add(tokenInfo);
        } catch (Throwable tt) {
          CCProgram.getOperationalLog().debug(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPTED_ERROR_1),
            "Corrupted token record detected!", tt);
        }
      }
      return tokens;
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
                                       "Token retrieval failed for selection '" +
                                       strOwner + "'.",
                                       ex);
    } finally {
      close(pstmt, rslt);
    }
  }

  /**
   * Retrieves all tokens that belong to a particular owner.
   *
   * @param strOwner Owner name.
   * @return A Vector of TokenDef objects.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public Vector retrieveTokenDefsByOwnerUserId(String strOwner) throws CCStorageException {
    // Same query as retrieveTokensByOwner but keeps whole TokenDef objects, so callers also get
    // the setup part.
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect20Stmt);
      pstmt.setString(1, cleanupJNDILDAPPattern(strOwner));
      rslt = pstmt.executeQuery();
      Vector tokens = new Vector();
      while (rslt.next()) {
        try {
          TokenDef tokenDef = buildToken(rslt);
          tokens.add(tokenDef);
        } catch (Throwable tt) {
          CCProgram.getOperationalLog().debug(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPTED_ERROR_1),
            "Corrupted token record detected!", tt);
        }
      }
      return tokens;
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
                                       "Token retrieval failed for selection '" +
                                       strOwner + "'.",
                                       ex);
    } finally {
      close(pstmt, rslt);
    }
  }

  /**
   * Retrieves all tokens that belong to a particular owner user id.
   *
   * @param strOwner Owner userId.
   * @return A Vector of TokenInfo objects.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public Vector retrieveTokensByOwnerUserId(String strOwner) throws
      CCStorageException {
    // Delegates to retrieveTokensByOwner, so the argument is matched against the same owner
    // column.
    return retrieveTokensByOwner(strOwner);
  }

  /**
   * Retrieves all tokens.
   *
   * @return A Vector of TokenInfo objects.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public Vector retrieveAllTokens() throws CCStorageException {
    // Keyless form of the full-table read.
    return retrieveAllTokens(false);
  }

  /**
   * Reads every row, passing withKey to buildToken, but keeps only the TokenInfo of each; bad rows
   * are logged with code 051 and skipped.
   */
  public Vector retrieveAllTokens(boolean withKey) throws CCStorageException {
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect8Stmt);
      rslt = pstmt.executeQuery();
      Vector tokens = new Vector();
      while (rslt.next()) {
        try {
          TokenInfo tokenInfo = buildToken(rslt, withKey).getTokenInfo();
          tokens.add(tokenInfo);
        } catch (Throwable tt) {
          CCProgram.getOperationalLog().debug(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPTED_ERROR_3),
            "Corrupted token record detected!", tt);
        }
      }
      return tokens;
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
                                       "Token retrieval failed for all tokens.",
                                       ex);
    } finally {
      close(pstmt, rslt);
    }
  }


    /**
     * Runs the fixed sm_strSelect25Stmt filter with no parameters and returns keyless TokenDef
     * objects; bad rows are skipped with code 051.
     */
    public Vector retrieveAllKT2Tokens() throws CCStorageException {
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect25Stmt);
      rslt = pstmt.executeQuery();
      Vector tokens = new Vector();
      while (rslt.next()) {
        try {
          TokenDef tokenInfo = buildToken(rslt, false);
          tokens.add(tokenInfo);
        } catch (Throwable tt) {
          CCProgram.getOperationalLog().debug(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPTED_ERROR_3),
            "Corrupted token record detected!", tt);
        }
      }
      return tokens;
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
                                       "Token retrieval failed for all tokens.",
                                       ex);
    } finally {
      close(pstmt, rslt);
    }
  }


   /**
   * Retrieves all tokens belonging to a particular owner in
   * a particular organization.
   *
   * @param ownerName Owner's name.
   * @param certifyingOrg Organization name.
   * @return A Collection of TokenDef objects.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public Collection retrieveTokensByOwnerOrgName(String ownerName,
      String certifyingOrg) throws CCStorageException {
    // Owner and organization are bound exactly as given, with no pattern cleanup. Whole keyless
    // TokenDef objects are returned in an ArrayList; bad rows are logged with code 903.
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect14Stmt);
      pstmt.setString(1, ownerName);
      pstmt.setString(2, certifyingOrg);
      rslt = pstmt.executeQuery();
      ArrayList tokens = new ArrayList();
      while (rslt.next()) {
        try {
          TokenDef tokenInfo = buildToken(rslt, false);
          tokens.add(tokenInfo);
        } catch (Throwable tt) {
          CCProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,
              "903"),
              "Corrupted token record detected!", tt);
        }
      }
      return tokens;
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "904"),
                                       "Token retrieval failed for Owner name: " +
                                       ownerName + ".",
                                       ex);
    } finally {
      close(pstmt, rslt);
    }
  }

 /**
   * Retrieves all tokens belonging to a particular owner in
   * a particular organization.
   *
   * @param strOwnerName Owner's name.
   * @param strOrgName Organization name.
   * @return A Vector of TokenInfo objects.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public Vector retrieveAllTokensByOwnerOrgName(String strOwnerName,
      String strOrgName) throws CCStorageException {
    // Same query and error codes as retrieveTokensByOwnerOrgName, but returns a Vector of
    // TokenInfo objects.
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect14Stmt);
      pstmt.setString(1, strOwnerName);
      pstmt.setString(2, strOrgName);
      rslt = pstmt.executeQuery();
      Vector tokens = new Vector();
      while (rslt.next()) {
        try {
          TokenInfo tokenInfo = buildToken(rslt).getTokenInfo();
          tokens.add(tokenInfo);
        } catch (Throwable tt) {
          CCProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,
              "903"),
              "Corrupted token record detected!", tt);
        }
      }
      return tokens;
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "904"),
                                       "Token retrieval failed for Owner name: " +
                                       strOwnerName + ".",
                                       ex);
    } finally {
      close(pstmt, rslt);
    }
  }


/**
   * Retrieves all tokens that are assigned to Owners in
   * in  all organizations.
   *
   * @return A Collection of TokenDef objects.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public Collection retrieveAssignedTokens() throws CCStorageException {
    // A token counts as assigned here only by having a non-empty, non-null owner column; state is
    // not considered. Bad rows are logged with code 913.
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect21Stmt);
      rslt = pstmt.executeQuery();
      ArrayList tokens = new ArrayList();
      while (rslt.next()) {
        try {
          TokenDef Token = buildToken(rslt, false);
          tokens.add(Token);
        } catch (Throwable tt) {
          CCProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,
              "913"),
              "Corrupted token record detected!", tt);
        }
      }
      return tokens;
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "914"),
                                       "Assigend Tokens retrieval failed.",
                                       ex);
    } finally {
      close(pstmt, rslt);
    }
  }

 /**
   * Retrieves all token names belonging to a particular owner.
   *
   * @param strOwnerName Owner name.
   * @param strOrgName Owner organization name.
   * @return A collection of token name and serial number pairs.
   */
  public Collection retrieveOwnerTokenNames(String strOwnerName,
                                            String strOrgName) throws
      CCStorageException {
    // Each element is a two-item String array of name and serial, read by column position, for
    // example {"t1", "1234"}. Rows are not built through buildToken, so nothing is skipped as
    // corrupt.
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      Collection rawInfo = new ArrayList();
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect16Stmt);
      pstmt.setString(1, strOwnerName);
      pstmt.setString(2, strOrgName);
      rslt = pstmt.executeQuery();
      while (rslt.next()) {
        rawInfo.add(new String[] {
                    rslt.getString(1), rslt.getString(2)});
      }
      return rawInfo;
    } catch (SQLException ex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "907"),
                                   "Fail to retrieve owner token names.", ex);
    } finally {
      close(pstmt, rslt);
    }
  }


 /**
   * Retrieves all token names belonging to a particular owner in
   * a particular activated state.
   *
   * @param strOwnerName Owner name.
   * @param strOrgName Owner organization name.
   * @return A collection of token name and serial number pairs.
   */
  public Collection retrieveOwnerTokenNamesByActiveState(String strOwnerName,
      String strOrgName) throws CCStorageException {
    // Same shape as retrieveOwnerTokenNames with the extra field 22 test; SQL errors give code
    // 908.
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      Collection rawInfo = new ArrayList();
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect17Stmt);
      pstmt.setString(1, strOwnerName);
      pstmt.setString(2, strOrgName);
      rslt = pstmt.executeQuery();
      while (rslt.next()) {
        rawInfo.add(new String[] {
                    rslt.getString(1), rslt.getString(2)});
      }
      return rawInfo;
    } catch (SQLException ex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "908"),
                                   "Retrieve Owner Token Names By Active State failed.",
                                   ex);
    } finally {
      close(pstmt, rslt);
    }
  }

  /**
   * Retrieves a token belonging to a particular owner in
   * a particular activated state and talking with WT.
   *
   * @param strOwnerName Owner name.
   * @param strOrgName Owner organization name.
   * @return First column of the first matching token.
   */
  public String retrieveOwnerTokenNamesByActiveStateAndWT(String strOwnerName,
      String strOrgName) throws CCStorageException {
    // The owner name is bound to the field 4 test and the organization to the organization test.
    // The value returned is column 1 of the first row, which in sm_strSelect23Stmt is the owner
    // column.
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      Collection rawInfo = new ArrayList();
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect23Stmt);
      pstmt.setString(1, strOwnerName);
      pstmt.setString(2, strOrgName);
      rslt = pstmt.executeQuery();
      rslt.next();
      return rslt.getString(1);

    } catch (SQLException ex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "999"),
                                   "Retrieve Owner's WT Tokens By Active State failed.",
                                   ex);
    } finally {
      close(pstmt, rslt);
    }
  }



  /**
   * Retrieves the no of locked tokens belonging to a particular owner.
   *
   * @param strOwnerName Owner name.
   * @param strOrgName Owner organization name.
   * @return The locked token count.
   */
  public int retrieveNoOfLockedOwnerToken(String strOwnerName,
                                          String strOrgName) throws
      CCStorageException {
    // The count is read through the alias ct. No row gives code 909; an SQLException gives code
    // 910.
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect19Stmt);
      pstmt.setString(1, strOwnerName);
      pstmt.setString(2, strOrgName);
      rslt = pstmt.executeQuery();
      if (rslt.next()) {
        return rslt.getInt("ct");
      } else {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "909"),
                                     "Owner's Locked token(s) count failed.");
      }
    } catch (SQLException ex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "910"),
                                   "Owner's Locked token(s) count failed.");
    } finally {
      close(pstmt, rslt);
    }
  }

/**
   * Retrieves all of the tokens from the size.  In this case,
   * it is the count.
   *
   * @return Total number of tokens.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public int retrieveAllTokensCount() throws CCStorageException {
    // The inherited retrieveAllTokens(String) runs the count text; the name matches the list
    // method but the argument type picks the base class overload.
    return retrieveAllTokens(sm_strSelect4Stmt);
  }


  /**
   * Retrieves all of the tokens for an org from the size.  In this case,
   * it is the count.
   *
   * @param strOrg Organization name.
   * @return Total number of tokens in organization.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public int retrieveTokensCount(String strOrg) throws CCStorageException {
    // Hands the organization and the count SQL to the inherited two-argument helper.
    return retrieveAllTokens(strOrg, sm_strSelect7Stmt);
  }

  /**
   * Delegates to retrieveNoOwnerTokens, so the user id is compared with the owner column.
   */
  public int retrieveNoOwnerTokensByUserId(String ownerUserId) throws CCStorageException {
    return retrieveNoOwnerTokens(ownerUserId);
  }


 /**
   * Retrieves token count for the given owner.
   *
   * @param strOwnerName Owner name.
   * @return int value of number of tokens.
   */
  public int retrieveNoOwnerTokens(String strOwnerName) throws
      CCStorageException {
    // The owner name is cleaned with cleanupJNDILDAPPattern before binding, then compared with
    // '='. No count row gives code 054, SQL failures code 055.
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    strOwnerName = super.cleanupJNDILDAPPattern(strOwnerName);
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect12Stmt);
      pstmt.setString(1, strOwnerName);
      rslt = pstmt.executeQuery();
      if (rslt.next()) {
        return rslt.getInt("ct");
      } else {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_15),
                                     "Owner's token count failed.");
      }
    } catch (SQLException ex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_16),
                                   "Owner's token count failed.");
    } finally {
      close(pstmt, rslt);
    }
  }

/**
   * Retrieves all of the consumed token capacity.
   *
   * @return number  Total number of consumed token capacity
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public int consumedTokenCapacity() throws CCStorageException {
    // Counts owned rows whose field 22 column is 1 to 5. checkTokenCapacity subtracts this from
    // the license capacity, so rows in those states are what use it up.
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect13Stmt);
      rslt =  pstmt.executeQuery();
      if (rslt.next()) {
        return rslt.getInt("ct");
      } else {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "056"),
                                     "Failed to retrieve consumed Token Capacity.");
      }
    } catch (SQLException ex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "057"),
                                   "Failed to retrieve consumed Token Capacity.");
    } finally {
      close(pstmt, rslt);
    }
  }

  /**
   * Retrieves the corresponding CCEntry by using TokenStorage with
   * the corresponding CCDN.
   *
   * @param dnName Distinguished name.
   * @return Token entry matching name.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public CCEntry retrieveTokenEntry(CCDN dnName) throws CCStorageException {
    // A DN needs more than two levels. The relative name is used as the token name and
    // getLevel(nLevel - 2) as the organization; a four-level DN asks for getLevel(2).
    int nLevel = dnName.getLevels();
    if (nLevel > 2) {
      TokenDef tokenDef = retrieveToken(dnName.getRelativeName(),
                                        dnName.getLevel(nLevel - 2));
      // The summary has no string value and carries the token's serial.
      JNDISummary summary = new JNDISummary(tokenDef, (String)null,
                                            tokenDef.getTokenInfo().
                                            getSerialNo());

      // The OID is looked up again from the table name for each call, and its numeric form goes
      // into the entry.
      ClassOID cOID = StandardOIDs.getObjectOIDByName(CCTokenTables.
          getInstance().getTableName());
      String oid = cOID.getNumericOid();

      // This entry carries the full attribute set from ServerAttributeSet together with the
      // TokenDef, unlike the search entries, whose attribute argument is null.
      return
        new JNDIEntry(dnName, oid, ServerAttributeSet.getAttributes(
           tokenDef), tokenDef, summary);
    } else {
      // Two or fewer levels cannot name a token, so this is code 008.
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_5),
                                       "Token '" +
                                       dnName.getDN() + "' not present.");
    }
  }

  /**
   * Retrieves a given token.
   *
   * @param dnName Token distinguished name.
   * @return The encrypted token data.
   * @exception CCStorageException Thrown if something goes wrong.
   * @see com.drarinor.cryptoadmin.token.TokenInfo
   * @see com.drarinor.cryptoadmin.token.TokenConst
   */
  public byte[] retrieveEncryptedToken(CCDN dnName) throws CCStorageException {
    // The same DN rule as retrieveTokenEntry picks the row. Every failure, including the level
    // check's own exception, is wrapped again with code 010, so callers see 010 with the inner
    // error as cause.
    try {
      int nLevel = dnName.getLevels();
      if (nLevel > 2) {
        TokenDef tokenDef = retrieveToken(dnName.getRelativeName(),
                                          dnName.getLevel(nLevel - 2));
        // The TokenInfo stream is produced under a TokenPin built from the current PIN, so the
        // reader needs that PIN.
        TokenPin pin = new TokenPin(tokenDef.getTokenSrvX().getCurrentPIN());
        return tokenDef.getTokenInfo().generateStream(pin);
      } else {
        throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_6),
            "Token '" + dnName.getDN() + "' not present.");
      }
    } catch (Exception ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_7),
          "Token '" + dnName.getDN() + "' retrieval error.", ex);
    }
  }

  /**
   * Exports a token (same as retrieveEncryptedToken but allowing
   * for broader error checking).
   *
   * @param dnName Token distinguished name.
   * @return Array of two byte arrays, with the first being the
   * token data and the second being the token setup data.
   * @exception CCStorageException Thrown if something goes wrong.
   * @see #retrieveEncryptedToken
   */
  public byte[][] exportToken(CCDN dnName) throws CCStorageException {
    // Returns a pair: index 0 is the TokenInfo stream encrypted under the current PIN and index 1
    // is the setup stream. Failures end up as code 041, with the inner error as cause.
    try {
      int nLevel = dnName.getLevels();
      if (nLevel > 2) {
        TokenDef tokenDef = retrieveToken(dnName.getRelativeName(),
                                          dnName.getLevel(nLevel - 2));
        byte[][] rawToken =
        {
          null, null};
        TokenPin pin = new TokenPin(tokenDef.getTokenSrvX().getCurrentPIN());
        rawToken[0] = tokenDef.getTokenInfo().generateStream(pin);
        rawToken[1] = tokenDef.getTokenSrvX().generateStream();
        return rawToken;
      } else {
        throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_EXPORT_FAILURE_1),
            "Invalid token name '" + dnName.getDN() +
            "' passed to token export.");
      }
    } catch (Exception ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_EXPORT_FAILURE_2),
          "Retrieval error '" + dnName.getDN() + "' attempting to export token.",
          ex);
    }
  }

  /**
   * Exports a token as unassigned.  This is done with a token that
   * is being taken out of service and later being made available for
   * re-assignment.
   *
   * @param dnName Token distinguished name.
   * @return Array of two byte arrays, with the first being the
   * token data and the second being the token setup data.
   * @exception CCStorageException Thrown if something goes wrong.
   * @see #exportToken
   * @see #retrieveEncryptedToken
   * @see com.drarinor.cryptoadmin.token.TokenConst
   */
  public byte[][] exportUnassignedToken(CCDN dnName) throws CCStorageException {
    // The record is changed only in memory to build the export; nothing is written back, so the
    // stored token keeps its name, owner and state.
    try {
      int nLevel = dnName.getLevels();
      if (nLevel > 2) {
        TokenDef tokenDef = retrieveToken(dnName.getRelativeName(),
                                          dnName.getLevel(nLevel - 2));
        TokenInfo tokenInfo = tokenDef.getTokenInfo();
        TokenSrvX tokenSrvX = tokenDef.getTokenSrvX();

        // re-encrypt the key for the unassigned token name
        byte[] origInfoKey = TokenInfo.encryptData(tokenInfo, tokenInfo.getKey());
        tokenInfo.setUnassignedName();
        tokenInfo.setOrgName("");
        tokenInfo.setOwnerUserId("");
        tokenInfo.setKey(TokenInfo.encryptData(tokenInfo, origInfoKey));
        // The intermediate key bytes are cleared as soon as the new key is set.
        TokenInfo.clear(origInfoKey);
        // The source server goes back to the default value, like the other identity fields.
        tokenInfo.setSourceSrvr(TokenInfo.defaultSourceSrvr());

        // set the current state to unassigned and the properties flag,
        // reset the current PIN to the initial PIN and
        // clear the access, authentication, and signature times.
        tokenSrvX.setState( (short)0);
        tokenSrvX.setStateChangeDate(CCDate.getNullDate());
        tokenSrvX.setPropertiesFlag(1);
        // The current PIN is reset to the initial PIN here, and the stream below is produced under
        // that PIN; importToken reads index 0 with a TokenPin built from the initial PIN, so the
        // two match.
        tokenSrvX.setCurrentPIN(tokenSrvX.getInitialPIN());
        tokenSrvX.setLastAccessDate(CCDate.getNullDate());
        tokenSrvX.setStatsClearedDate(CCDate.getNullDate());
        tokenSrvX.setLastChallengeDate(CCDate.getNullDate());
        tokenSrvX.setLastAuthAttemptDate(CCDate.getNullDate());
        tokenSrvX.setLastSignatureDate(CCDate.getNullDate());
        tokenSrvX.setLastVerificationDate(CCDate.getNullDate());
        // The statistics and bad-PIN count are reset along with the dates, so the exported token
        // starts with no usage history.
        tokenSrvX.resetStats();
        tokenSrvX.setBadPINs(0);

        // Encrypt the token data
        byte[][] rawToken =
        {
          null, null};
        // The TokenPin comes from tokenDef's setup part; tokenSrvX was taken from that same
        // TokenDef above, so the PIN is the initial PIN just set.
        rawToken[0] = tokenInfo.generateStream(new TokenPin(tokenDef.
            getTokenSrvX().getCurrentPIN()));
        rawToken[1] = tokenSrvX.generateStream();
        return rawToken;
      } else {
        // Two or fewer levels gives code 042, which the catch below wraps again as code 043.
        throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_EXPORT_FAILURE_3),
            "Invalid token name '" + dnName.getDN() +
            "' passed to token export.");
      }
    } catch (Exception ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_EXPORT_FAILURE_4),
          "Retrieval error '" + dnName.getDN() + "' attempting to export token.",
          ex);
    }
  }

  /**
   * Imports a list of tokens.
   *
   * @param aatd Array of token data arrays.
   * @param strOrgName Default organization name.
   * @exception CCStorageException Thrown if something goes wrong.
   * @see #retrieveEncryptedToken
   * @see #exportToken
   */
  public void importToken(byte[][] aatd, String strOrgName) throws
      CCStorageException {
    // The setup part in aatd[1] is read first because the initial PIN needed to read aatd[0] comes
    // from it.
    try {
      TokenSrvX tokenSrvX = TokenSrvX.reconstructToken(aatd[1]);
      TokenPin pin = new TokenPin(tokenSrvX.getInitialPIN());
      TokenInfo tokenInfo = TokenInfo.reconstructToken(aatd[0], pin);
      // A null organization keeps the one stored in the data. Otherwise the key is recomputed
      // around the organization change, in the same bracketing order as exportUnassignedToken.
      if (strOrgName != null) {
        byte[] origInfoKey = TokenInfo.encryptData(tokenInfo, tokenInfo.getKey());
        tokenInfo.setOrgName(strOrgName);
        tokenInfo.setKey(TokenInfo.encryptData(tokenInfo, origInfoKey));
        TokenInfo.clear(origInfoKey);
      }
      // createToken runs the serial, expiry and capacity checks, so an import can fail on any of
      // them; every exception becomes code 044.
      createToken(tokenInfo, tokenSrvX);
    } catch (Exception ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "044"),
                                       "Failed to import token.", ex);
    }
  }

  /**
   * Initializes a token.
   *
   * @param dnName Token distinguished name.
   * @param strChallengeSrc String that may be used for challenge creation.
   * @param final_state State of the token after initialization.
   * @return Byte array with initialized token information.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public byte[] initializeToken(CCDN dnName, String strChallengeSrc,
                                int final_state) throws CCStorageException {
    // Splits the DN by the same level rule as retrieveTokenEntry; two or fewer levels gives code
    // 032.
    int nLevel = dnName.getLevels();
    if (nLevel > 2) {
      return initializeToken(dnName.getRelativeName(), dnName.getLevel(nLevel -
          2),
                             strChallengeSrc, final_state);
    } else {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INITIALIZE_FAILURE_1),
                                       "Token '" +
                                       dnName.getDN() + "' not present.");
    }
  }

  /**
   * Initializes a token.
   *
   * @param strName Token name.
   * @param strOrg Organization name.
   * @param strChallengeSrc String that may be used for challenge creation.
   * @param final_state State of the token after initialization.
   * @return Byte array with initialized token information.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public byte[] initializeToken(String strName, String strOrg,
                                String strChallengeSrc,
                                int final_state) throws CCStorageException {
    TokenDef tokenDef = null;
    TokenInfo tokenInfo = null;
    TokenKernel token = null;
    UserStorageApi api = null;
    ContainerStorageApi container_api = null;
    UserInfo userInfo = null;
    String displayID = "";

    String oldName = "";
    String oldOwner = "";
    boolean nameChanged = false;

    try {
      // A token that cannot be found ends in the catch below, so callers see code 033 with the
      // lookup error as cause.
      tokenDef = retrieveToken(strName, strOrg);

       // The kernel wraps the stored TokenInfo, and tokenInfo is read back from it, so key changes
       // go through token.updateInfo to keep the two consistent.
       token =
        new TokenKernel(tokenDef.getTokenInfo(), new TokenGlobal(),
                        CCProgram.getProgram());
      TokenSrvX tokenSrvX = tokenDef.getTokenSrvX();
       tokenInfo = token.getInfo();

      // generate a fresh random key where required
      if (!TokenConfig.getConfig(tokenInfo.getTokenType()).isHardware() &&
          !tokenInfo.isPropertySet(2)) {
        SecureRandom rand = new SecureRandom();
        // The key length comes from TokenConst for the key type, and the key is filled from
        // SecureRandom.
        byte[] key = new byte[TokenConst.getKeyLength(tokenInfo.getKeyType())];
        rand.nextBytes(key);
        // The raw key is passed through TokenInfo.encryptData before storing, and the kernel is
        // updated with the changed info.
        tokenInfo.setKey(TokenInfo.encryptData(tokenInfo, key));
        token.updateInfo(tokenInfo);
      } else if (!tokenInfo.isPropertySet(2) &&
                 !tokenSrvX.isPropertySet(1)) {
        SecureRandom rand = new SecureRandom();
        byte[] key = new byte[TokenConst.getKeyLength(tokenInfo.getKeyType())];
        rand.nextBytes(key);
        tokenInfo.setKey(TokenInfo.encryptData(tokenInfo, key));
        token.updateInfo(tokenInfo);
      } else if (tokenInfo.isPropertySet(2) &&
                 Arrays.equals(tokenInfo.getKey(), sm_EmptyKey)) {
        SecureRandom rand = new SecureRandom();
        byte[] key = new byte[TokenConst.getKeyLength(tokenInfo.getKeyType())];
        rand.nextBytes(key);
        tokenInfo.setKey(TokenInfo.encryptData(tokenInfo, key));
        token.updateInfo(tokenInfo);
      }

       // Resetting the current PIN to the initial PIN before generateStream means the returned
       // stream is encrypted under the initial PIN.
       tokenSrvX.setCurrentPIN(tokenSrvX.getInitialPIN());
       tokenSrvX.setState((short)final_state);
       tokenSrvX.setInitializedBy(strChallengeSrc);
       tokenSrvX.setInitializedDate(CCDate.getCurrentDate());


       // check to see whether the to-be-creating or updating
       // token is an unloaded token

       // update the token name to that of the owner, if exists
       boolean isUnloadToken = false;
       // Only bit 0x40 of the operational flags is tested: flags 0x41 give 0x40, not zero, so
       // true; flags 0x01 give zero, so false.
       if ( (tokenInfo.getOperationalFlags() &
             0x40) != 0) {
         isUnloadToken = true;
       } else {
         isUnloadToken = false;
       }

       // Only for these tokens are the user and container APIs fetched, with factory codes 16 and
       // 18; both are released in the finally block.
       if (isUnloadToken) {
         if (isBeanMode()) {
           api = (UserStorageApi)StorageFactory.getStorageApi(16,
               getBeanCommon());
           container_api = (ContainerStorageApi)StorageFactory.getStorageApi(
               18, getBeanCommon());
         } else {
           api = (UserStorageApi)StorageFactory.getStorageApi(16,
               getPropFileName());
           container_api = (ContainerStorageApi)
               StorageFactory.getStorageApi(18,
                                            getPropFileName());
         }
         // The owner is found by the token's owner user id. A non-empty user name, say "u1",
         // becomes the token name, and "/u1" becomes the owner name, for the stream only.
         userInfo = api.retrieveUserByUserId(tokenInfo.
             getOwnerUserId());
         String owner = userInfo.getUserName();

         if (!owner.equals("")) {
           nameChanged = true;
           oldName = tokenInfo.getTokenName();
           oldOwner = tokenInfo.getOwnerName();
           tokenInfo.setTokenName(owner);
           tokenInfo.setOwnerName("/" + owner);
         }
       }

       byte[] retValue = null;

       // The order differs by type. Hardware tokens get initializeChallenge before the stream and
       // postInitializeChallenge after it; other tokens get postInitializeChallenge before the
       // stream, so the stream reflects a different point in the kernel's sequence.
       if (TokenConfig.getConfig(tokenInfo.getTokenType()).isHardware()) {
         token.initializeChallenge();

         retValue =
           tokenInfo.generateStream(new TokenPin(tokenSrvX.getCurrentPIN()));

         token.postInitializeChallenge();
       } else {
         token.postInitializeChallenge();

         retValue =
           tokenInfo.generateStream(new TokenPin(tokenSrvX.getCurrentPIN()));
       }

       // The original name and owner are put back before the update. updateToken locates the row
       // by the info's own name and organization, so leaving the owner's name in place would look
       // for, or rename to, the wrong row.
       if (isUnloadToken && nameChanged) {
         tokenInfo.setTokenName(oldName);
         tokenInfo.setOwnerName(oldOwner);
       }

       // Goes through updateToken(TokenInfo, TokenSrvX) and internalUpdateToken. Name and
       // organization equal the key, so there is no rename, and capacity is checked only if the
       // stored token was not already assigned.
       updateToken(tokenInfo, tokenSrvX);

       return retValue;
     } catch (Exception ex) {
       // Every failure, including capacity and not-found errors, is reported as code 033 with the
       // original as cause.
       throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INITIALIZE_FAILURE_2),
                                        "Token '" + strName + ":" + strOrg +
                                        "' retrieval error.",
                                        ex);
     } finally {
       // Both APIs are cleared even on failure; they stay null for tokens without the 0x40 flag.
       if (container_api != null) {
         container_api.clear();
       }
       if (api != null) {
         api.clear();
       }

    }
  }




  /**
   * Initializes a downloadable token.
   *
   * @param strName Token name.
   * @param strOrg Organization name.
   * @param strChallengeSrc String that may be used for challenge creation.
   * @param final_state State of the token after initialization.
   * @return Byte array with initialized token information.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public byte[] initializeDownLoadableToken(String strName, String strOrg,
                                            String strChallengeSrc,
                                            int final_state) throws CCStorageException {
    TokenDef tokenDef = null;
    TokenInfo tokenInfo = null;
    TokenKernel token = null;
    UserStorageApi api = null;
    ContainerStorageApi container_api = null;
    UserInfo userInfo = null;
    String displayID = "";

    String oldName = "";
    String oldOwner = "";
    boolean nameChanged = false;

    try {
      // Follows the same sequence as the four-argument initializeToken, apart from the
      // active-state check and the shorter key rules.
      tokenDef = retrieveToken(strName, strOrg);

       token =
        new TokenKernel(tokenDef.getTokenInfo(), new TokenGlobal(),
                        CCProgram.getProgram());
      TokenSrvX tokenSrvX = tokenDef.getTokenSrvX();
      tokenInfo = token.getInfo();

       // An active token cannot be initialized for download.
       if (tokenSrvX.isActive()) {
        throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INITIALIZE_FAILURE_2),
        "Token '" + strName + ":" + strOrg + "' retrieval error.", new Exception("Token is not assigned or is currently active."));
       }

       // Only the first two key-refresh cases apply here; a token with info property 2 set keeps
       // its stored key even when it equals sm_EmptyKey.
       if (!TokenConfig.getConfig(tokenInfo.getTokenType()).isHardware() &&
           !tokenInfo.isPropertySet(2)) {
         SecureRandom rand = new SecureRandom();
         byte[] key = new byte[TokenConst.getKeyLength(tokenInfo.getKeyType())];
         rand.nextBytes(key);
         tokenInfo.setKey(TokenInfo.encryptData(tokenInfo, key));
         token.updateInfo(tokenInfo);
       } else if (!tokenInfo.isPropertySet(2) &&
                  !tokenSrvX.isPropertySet(1)) {
         SecureRandom rand = new SecureRandom();
         byte[] key = new byte[TokenConst.getKeyLength(tokenInfo.getKeyType())];
         rand.nextBytes(key);
         tokenInfo.setKey(TokenInfo.encryptData(tokenInfo, key));
         token.updateInfo(tokenInfo);
       }


       // The PIN, state and initialization details are set before the stream, which is therefore
       // produced under the initial PIN.
       tokenSrvX.setCurrentPIN(tokenSrvX.getInitialPIN());
       tokenSrvX.setState((short)final_state);
       tokenSrvX.setInitializedBy(strChallengeSrc);
       tokenSrvX.setInitializedDate(CCDate.getCurrentDate());


       // check to see whether the to-be-creating or updating
       // token is an unloaded token

       // update the token name to that of the owner, if exists
       boolean isUnloadToken = false;
       // Same 0x40 flag test as initializeToken.
       if ( (tokenInfo.getOperationalFlags() &
             0x40) != 0) {
         isUnloadToken = true;
       } else {
         isUnloadToken = false;
       }

       if (isUnloadToken) {
         // The APIs come from the bean common or the properties file, matching how the constructor
         // got the license API.
         if (isBeanMode()) {
           api = (UserStorageApi)StorageFactory.getStorageApi(16,
               getBeanCommon());
           container_api = (ContainerStorageApi)StorageFactory.getStorageApi(
               18, getBeanCommon());
         } else {
           api = (UserStorageApi)StorageFactory.getStorageApi(16,
               getPropFileName());
           container_api = (ContainerStorageApi)
               StorageFactory.getStorageApi(18,
                                            getPropFileName());
         }
         userInfo = api.retrieveUserByUserId(tokenInfo.
             getOwnerUserId());
         String owner = userInfo.getUserName();

         if (!owner.equals("")) {
           nameChanged = true;
           oldName = tokenInfo.getTokenName();
           oldOwner = tokenInfo.getOwnerName();
           tokenInfo.setTokenName(owner);
           tokenInfo.setOwnerName("/" + owner);
         }
       }

       byte[] retValue = null;

       // The same challenge ordering as initializeToken applies.
       if (TokenConfig.getConfig(tokenInfo.getTokenType()).isHardware()) {
         token.initializeChallenge();

         retValue =
           tokenInfo.generateStream(new TokenPin(tokenSrvX.getCurrentPIN()));

         token.postInitializeChallenge();
       } else {
         token.postInitializeChallenge();

         retValue =
           tokenInfo.generateStream(new TokenPin(tokenSrvX.getCurrentPIN()));
       }

       // Names are restored before updateToken so the row is found under its stored name.
       if (isUnloadToken && nameChanged) {
         tokenInfo.setTokenName(oldName);
         tokenInfo.setOwnerName(oldOwner);
       }

       updateToken(tokenInfo, tokenSrvX);

       return retValue;
     } catch (Exception ex) {
       throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INITIALIZE_FAILURE_2),
                                        "Token '" + strName + ":" + strOrg +
                                        "' retrieval error.",
                                        ex);
     } finally {
       if (container_api != null) {
         container_api.clear();
       }
       if (api != null) {
         api.clear();
       }

    }
  }






  /**
   * Initializes a token.
   *
   * @param strName Token name.
   * @param displayId Display id to store with the token.
   * @param strOrg Organization name.
   * @param strChallengeSrc String that may be used for challenge creation.
   * @param final_state State of the token after initialization.
   * @return Byte array with initialized token information.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public byte[] initializeToken(String strName, String displayId,
                                String strOrg,
                                String strChallengeSrc,
                                int final_state) throws CCStorageException {
    TokenDef tokenDef = null;
    TokenInfo tokenInfo = null;
    TokenKernel token = null;
    UserStorageApi api = null;
    ContainerStorageApi container_api = null;
    UserInfo userInfo = null;
    String displayID = "";

    String oldName = "";
    String oldOwner = "";
    boolean nameChanged = false;

    try {
      tokenDef = retrieveToken(strName, strOrg);

       token =
        new TokenKernel(tokenDef.getTokenInfo(), new TokenGlobal(),
                        CCProgram.getProgram());
      TokenSrvX tokenSrvX = tokenDef.getTokenSrvX();
       tokenInfo = token.getInfo();

       // The key is refreshed unless info property 2 or setup property 1 is set; the hardware flag
       // plays no part here.
       if (tokenInfo.isPropertySet(2) ||
           tokenSrvX.isPropertySet(1)) {
       } else {
         SecureRandom rand = new SecureRandom();
         byte[] key = new byte[TokenConst.getKeyLength(tokenInfo.getKeyType())];
         rand.nextBytes(key);
         tokenInfo.setKey(TokenInfo.encryptData(tokenInfo, key));
         token.updateInfo(tokenInfo);
       }

       // From here the steps match the four-argument initializeToken until the display id.
       tokenSrvX.setCurrentPIN(tokenSrvX.getInitialPIN());
       tokenSrvX.setState((short)final_state);
       tokenSrvX.setInitializedBy(strChallengeSrc);
       tokenSrvX.setInitializedDate(CCDate.getCurrentDate());


       // check to see whether the to-be-creating or updating
       // token is an unloaded token

       // update the token name to that of the owner, if exists
       boolean isUnloadToken = false;
       // Same 0x40 flag test as the other initialize methods.
       if ( (tokenInfo.getOperationalFlags() &
             0x40) != 0) {
         isUnloadToken = true;
       } else {
         isUnloadToken = false;
       }

       if (isUnloadToken) {
         if (isBeanMode()) {
           api = (UserStorageApi)StorageFactory.getStorageApi(16,
               getBeanCommon());
           container_api = (ContainerStorageApi)StorageFactory.getStorageApi(
               18, getBeanCommon());
         } else {
           api = (UserStorageApi)StorageFactory.getStorageApi(16,
               getPropFileName());
           container_api = (ContainerStorageApi)
               StorageFactory.getStorageApi(18,
                                            getPropFileName());
         }
         userInfo = api.retrieveUserByUserId(tokenInfo.
             getOwnerUserId());
         String owner = userInfo.getUserName();

         if (!owner.equals("")) {
           nameChanged = true;
           oldName = tokenInfo.getTokenName();
           oldOwner = tokenInfo.getOwnerName();
           tokenInfo.setTokenName(owner);
           tokenInfo.setOwnerName("/" + owner);
         }
       }

       byte[] retValue = null;

       // Same challenge ordering by hardware type as initializeToken.
       if (TokenConfig.getConfig(tokenInfo.getTokenType()).isHardware()) {
         token.initializeChallenge();

         retValue =
           tokenInfo.generateStream(new TokenPin(tokenSrvX.getCurrentPIN()));

         token.postInitializeChallenge();
       } else {
         token.postInitializeChallenge();

         retValue =
           tokenInfo.generateStream(new TokenPin(tokenSrvX.getCurrentPIN()));
       }

       if (isUnloadToken && nameChanged) {
         tokenInfo.setTokenName(oldName);
         tokenInfo.setOwnerName(oldOwner);
       }

       // The display id is set after the names are restored, so it is stored with the token's own
       // name and organization and is part of the update.
       tokenInfo.setDisplayId(displayId);
       updateToken(tokenInfo, tokenSrvX);

       return retValue;
     } catch (Exception ex) {
       throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INITIALIZE_FAILURE_2),
                                        "Token '" + strName + ":" + strOrg +
                                        "' retrieval error.",
                                        ex);
     } finally {
       if (container_api != null) {
         container_api.clear();
       }
       if (api != null) {
         api.clear();
       }

    }
  }

 /**
   * Retrieves the DN for all possible tokens matching a
   * given criteria.
   * @param dnName Distinguished name.
   * @param strOrg Organization.
   * @return Vector of entry objects.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public Vector retrieveTokenEntries(CCDN dnName, String strOrg) throws
      CCStorageException {
    // The organization pattern goes into the first placeholder and the DN's relative name into the
    // second, following sm_strSelect3Stmt's layout.
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      connect();
      pstmt = getConnection().prepareStatement(sm_strSelect3Stmt);
      pstmt.setString(1, makeSQLPattern(strOrg));
      pstmt.setString(2, dnName.getRelativeName());
      rslt = pstmt.executeQuery();
      Vector tokens = new Vector();
      ClassOID cOID = StandardOIDs.getObjectOIDByName(CCTokenTables.
          getInstance().getTableName());
      String oid = cOID.getNumericOid();
      while (rslt.next()) {
        try {
          // Each entry's DN is the given DN with the token name added as a child, and it carries
          // an INFO_TOKEN InfoBase rather than the TokenDef. Bad rows are logged with code 053 and
          // skipped.
          TokenDef tokenDef = buildToken(rslt);
          CCDN dnSubName = dnName.makeChild(tokenDef.getTokenInfo().
                                            getTokenName());
          JNDISummary summary = new JNDISummary(tokenDef, (String)null,
                                                tokenDef.getTokenInfo().
                                                getSerialNo());
          tokens.add(new JNDIEntry(dnSubName, oid, null, new InfoBase(InfoBase.INFO_TOKEN),
                                   summary));
        } catch (Throwable tt) {
          CCProgram.getOperationalLog().debug(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPTED_ERROR_4),
            "Corrupted token record detected!", tt);
        }
      }
      return tokens;
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_8),
                                       "Token retrieval failed for tokens matching '" +
                                       strOrg + ":" +
                                       dnName.getRelativeName() + "'.", ex);
    } finally {
      close(pstmt, rslt);
    }
  }

  //
  // Builds a query returning one unassigned token of the given type.
  //
  private String oneTokenLikeStatement(String tokenType) {
    // Table and column names are written out here instead of coming from CCTokenTables, and the
    // type value is placed in the SQL text. Each database type gets its own one-row limit syntax:
    // LIMIT 1, TOP 1, or a ROWNUM filter on a subquery.
    JDBCDatabaseType db = getJDBCDatabaseType();
    //
    // MySQL
    //
    if (db.equals(JDBCDatabaseType.MySQLDatabase)) {
      return
      "SELECT ccTokenName, ccOrgName " +
      "FROM CCToken " +
      "WHERE ((ccTokenType = '" + tokenType + "') " +
      "AND (ccState = 0)) " +
      "LIMIT 1";
    }
    //
    // MS SQL Server
    //
    else if (db.equals(JDBCDatabaseType.MSSQLDatabase)) {
      return
      "SELECT TOP 1 ccTokenName, ccOrgName " +
      "FROM CCToken " +
      "WHERE ((ccTokenType = '" + tokenType + "') " +
      "AND (ccState = 0))";
    }
    //
    // Oracle
    //
    else if (db.equals(JDBCDatabaseType.OracleDatabase)) {
      return
      "SELECT ccTokenName, ccOrgName " +
      "FROM (" +
        "SELECT ccTokenName, ccOrgName " +
        "FROM CCToken " +
        "WHERE ((ccTokenType = '" + tokenType + "') " +
        "AND (ccState = 0))" +
      ") " +
      "WHERE ROWNUM<=1";
    }
    //
    // Unknown database
    //
    else {
      // A database type matching none of the three branches gets null instead of SQL text.
      return null;
    }
  }

  /**
   * Runs on the connection already opened by the caller. For a base DN "b", organization "o1" and
   * token "t1" it returns "b/o1/t1", or null when no state-0 token of that type exists.
   */
  private String searchForOneTokenLike(CCDN pre, String tokenType) throws
      java.sql.SQLException, CCJDBCStorageException {
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    pstmt = getConnection().prepareStatement(oneTokenLikeStatement(tokenType));

    rslt = pstmt.executeQuery();
    String baseDN = pre.getDN();
    String orgName, tName, oneTokenDN;
    if (rslt.next()) {
      orgName = rslt.getString("ccOrgName");
      tName = rslt.getString("ccTokenName");
      oneTokenDN = baseDN + "/" + orgName + "/" + tName;
      return oneTokenDN;
    }
    closeStmt(pstmt, rslt);
    return null;
  }

  /**
   * Turns each short token type into its decimal string, for example 3 into "3", for placing into
   * the SQL text.
   */
  private Vector tokenLikes() {
    Vector tokenTypes = new Vector();
    short[] tokenTypeList = TokenConst.getTokenTypeList();
    for (int i = 0; i < tokenTypeList.length; i++) {
      tokenTypes.add(new Short(tokenTypeList[i]).toString());
    }
    return tokenTypes;
  }

  /**
   * Opens one connection and asks for a single state-0 token of every type in TokenConst's list,
   * in that order. Types with no such token are left out, so the result can be shorter than the
   * type list.
   */
  public Vector searchOneOfEachTokenNames(CCDN container) throws
      CCStorageException {
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    Collection rawTE = new Vector();
    UserStorageApi api = null;
    ContainerStorageApi container_api = null;
    // Gets user and container APIs and clears both in the finally block.
    if (isBeanMode()) {
      api = (UserStorageApi)StorageFactory.getStorageApi(16,
          getBeanCommon());
      container_api = (ContainerStorageApi)StorageFactory.getStorageApi(
          18, getBeanCommon());
    } else {
      api = (UserStorageApi)StorageFactory.getStorageApi(16,
          getPropFileName());
      container_api = (ContainerStorageApi)StorageFactory.getStorageApi(
          18, getBeanCommon());
    }
    try {
      Vector oneOfEach = new Vector();
      Enumeration tokenTypes = tokenLikes().elements();
      String tokenType;
      String oneToken;
      connect();
      while (tokenTypes.hasMoreElements()) {
        tokenType = (String)tokenTypes.nextElement();
        oneToken = searchForOneTokenLike(container, tokenType);
        if (oneToken != null) {
          oneOfEach.add(oneToken);
        }
      }
      // The connection is closed here only in bean mode.
      if (isBeanMode()) {
        closeConnection();
      }
      return oneOfEach;
    } catch (SQLException ex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_9),
                                   "TokenStorage search Token Names failed.", ex);
    } finally {
      if (api != null) {
        api.clear();
      }
      if (container_api != null) {
        container_api.clear();
      }
    }
  }

  /**
   * Retrieves all TokeninfoS matching the criteria.
   *
   * @param container Token distinguished name.
   * @param orgName Organization name.
   * @param firstTokenInfo Summary object where criteria is stored.
   * @param nextTokenInfo Summary object holding the last search values.
   * @return Collection of token distinguished names.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public Collection searchTokenNames(CCDN container, String orgName,
                                     InfoBase firstTokenInfo,
                                     InfoBase nextTokenInfo) throws
      CCStorageException {
    // Produces DN strings rather than entries, from the container DN plus, when orgName is "*",
    // the organization, then the token name. orgName must not be null, since it is compared with
    // equals.
    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    Collection rawTE = new Vector();
    UserStorageApi api = null;
    ContainerStorageApi container_api = null;
    if (isBeanMode()) {
      api = (UserStorageApi)StorageFactory.getStorageApi(16,
          getBeanCommon());
      container_api = (ContainerStorageApi)StorageFactory.getStorageApi(
          18, getBeanCommon());
    } else {
      api = (UserStorageApi)StorageFactory.getStorageApi(16,
          getPropFileName());
      container_api = (ContainerStorageApi)StorageFactory.getStorageApi(
          18, getBeanCommon());
    }

    // Missing criteria objects become not-present TokenSearch values, and both must report
    // INFO_TOKEN or code 027 is raised.
    if (firstTokenInfo == null) {
      firstTokenInfo = new TokenSearch(TokenDef.setNotPresentValues());
    }
    if (nextTokenInfo == null) {
      nextTokenInfo = new TokenSearch(TokenDef.setNotPresentValues());
    }
    if (firstTokenInfo.getInfoType() != InfoBase.INFO_TOKEN ||
        nextTokenInfo.getInfoType() != InfoBase.INFO_TOKEN) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SEARCH_FAILURE_1),
                                   "Search failed -- incorrect object type.");
    }

    String ownerName = ( (TokenSearch)firstTokenInfo).getTokenInfo().getOwnerName();
    CCTable repository = CCTokenTables.getInstance();
    String addedPattern = "";
    UserInfo from = new UserInfo(UserInfo.setNotPresentValues());
    UserInfo to = new UserInfo(UserInfo.setNotPresentValues());
    String selection = null;
    ArrayList ownerIds = new ArrayList();
    // With an owner name, matching users are looked up under the container API's root DN, and
    // their user ids become the search keys.
    if (ownerName != null) {
      from.setUserName(ownerName);
      Vector userEntries = api.searchUserEntries(container_api.getRootDN(), from, from, true);
      int num_user_entry = userEntries.size();
      // The search becomes an IN list with one placeholder per user id. Example: three users give
      // "in (?, ?, ?)". The other criteria in firstTokenInfo are then not used.
      if ( num_user_entry > 0) {
           String strSelection = "select * from CCToken where ccOwnerName in (";
            for (int i = 0; i<num_user_entry; i++) {
               CCEntry CCE = (CCEntry) userEntries.get(i);
               UserInfo summary = (UserInfo)  CCE.getInfo();
               String userId = summary.getUserId();
               strSelection = strSelection + "?";
               ownerIds.add(userId);
               if (i < num_user_entry - 1  ) {
                 strSelection = strSelection + ", ";
               }
            }
            strSelection = strSelection + ")";
        selection = strSelection;
      } else {
        selection = generateSearchStmt(CCTokenTables.getInstance(), firstTokenInfo,
                                       nextTokenInfo);
      }

    } else {
      selection = generateSearchStmt(CCTokenTables.getInstance(), firstTokenInfo,
                                     nextTokenInfo);
    }

    // "*" means every organization, and no organization test is added; otherwise the organization
    // is bound after any owner ids.
    if (!orgName.equals("*")) {
      selection += " and " + repository.getTableFields().getField(2).getName() +
          " = ?";
    }
    // Results are sorted by the serial column (field 5).
    selection +=
        " order by " + repository.getTableFields().getField(5).getName();
    try {
      connect();
      pstmt = getConnection().prepareStatement(selection);
      // Owner ids take placeholders 1 to n and the organization takes n + 1; with two ids the
      // organization is bound at 3.
      int nParam = 1;
      for (int k = 0; k < ownerIds.size(); k++) {
        pstmt.setString(nParam++, (String)ownerIds.get(k));
      }
      if (!orgName.equals("*")) {
        pstmt.setString(nParam, orgName);
      }
      rslt = pstmt.executeQuery();
      ArrayList rawInfo = new ArrayList();

      String tokenName = repository.getTableFields().getField(1).getName();
      String orgNameField = repository.getTableFields().getField(2).getName();
      String dnName = container.getDN();
      while (rslt.next()) {
        addedPattern = "";
        // With "*", a row in organization "o1" named "t1" under container "c" becomes "c/o1/t1";
        // with a specific organization it becomes "c/t1".
        if (orgName.equals("*")) {
          addedPattern = rslt.getString(orgNameField) + "/";
        }
        addedPattern = addedPattern + rslt.getString(tokenName);
        rawInfo.add(dnName + "/" + addedPattern);
      }

      return rawInfo;
    } catch (SQLException ex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_9),
                                   "TokenStorage search Token Names failed.", ex);
    } finally {
      close(pstmt, rslt);
      if (api != null) {
        api.clear();
      }
      if (container_api != null) {
        container_api.clear();
      }
    }
  }


  /**
   * Retrieves all TokenEntries matching the criteria.
   *
   * @param container Token distinguished name.
   * @param orgName Organization name.
   * @param firstTokenEntry Summary object where criteria is stored.
   * @param nextTokenEntry Summary object holding the last search values.
   * @return Vector of CCEntry objects.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public Vector searchTokenEntries(CCDN container, String orgName,
                                  InfoBase firstTokenEntry,
                                  InfoBase nextTokenEntry) throws
     CCStorageException {

    // Missing criteria objects become not-present TokenSearch values; both must report INFO_TOKEN
    // or code 027 is raised.
    if (firstTokenEntry == null) {
      firstTokenEntry = new TokenSearch(TokenDef.setNotPresentValues());
    }
    if (nextTokenEntry == null) {
      nextTokenEntry = new TokenSearch(TokenDef.setNotPresentValues());
    }
    if (firstTokenEntry.getInfoType() != InfoBase.INFO_TOKEN ||
        nextTokenEntry.getInfoType() != InfoBase.INFO_TOKEN) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SEARCH_FAILURE_1),
                                   "Search failed -- incorrect object type.");
    }

    CCTable repository = CCTokenTables.getInstance();
    // The generated statement is extended with an organization test unless orgName is "*"; that
    // value is then the only bound parameter.
    String selection = generateSearchStmt(CCTokenTables.getInstance(), firstTokenEntry,
                                          nextTokenEntry);
    if (!orgName.equals("*")) {
      selection += " and " + repository.getTableFields().getField(2).getName() +
          " = ?";
    }

    PreparedStatement pstmt = null;
    ResultSet rslt = null;
    try {
      connect();
      pstmt = getConnection().prepareStatement(selection);
      if (!orgName.equals("*")) {
        pstmt.setString(1, orgName);
      }
      rslt = pstmt.executeQuery();
      Vector tokenList = new Vector();

      ClassOID cOID = StandardOIDs.getObjectOIDByName(repository.
          getTableName());
      String oid = cOID.getNumericOid();
      while (rslt.next()) {
        try {
          // Each entry carries the full TokenDef and a summary. With "*", the DN gets an
          // organization level before the token name, otherwise the token name goes straight under
          // the container. Bad rows are logged with code 053 and skipped.
          TokenDef linkedTokenInfo = buildToken(rslt);
          CCDN linkedContainer = container;
          if (orgName.equals("*")) {
            linkedContainer = linkedContainer.makeChild(linkedTokenInfo.getTokenInfo().
                getOrgName());
          }
          CCDN linkedcName = linkedContainer.makeChild(linkedTokenInfo.
              getTokenInfo().getTokenName());
          JNDISummary summary = new JNDISummary(linkedTokenInfo, (String)null,
                                                linkedTokenInfo.getTokenInfo().
                                                getSerialNo());
          tokenList.add(new JNDIEntry(linkedcName, oid, null, linkedTokenInfo,
                                      summary));
        } catch (Throwable tt) {
          CCProgram.getOperationalLog().debug(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPTED_ERROR_5),
            "Corrupted token record detected!", tt);
        }
      }
      return tokenList;
    } catch (SQLException ex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_9),
                                   "TokenStorage retrieval failed.", ex);
    } finally {
      close(pstmt, rslt);
    }
  }

  /**
   * Updates a token.
   *
   * @param strTokenName Token name.
   * @param CTKID Display id to store with the token.
   * @param strOrgName Token organization.
   * @param tokenInfo New token information.
   * @param tokenSrvX New extended token information.
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public TokenDef updateToken(String strTokenName, String CTKID,
                              String strOrgName, TokenInfo tokenInfo, TokenSrvX tokenSrvX) throws
      CCStorageException {
    // Passes keepAppLicense as false, so the license number in tokenSrvX is cleared before the
    // merge.
    return internalUpdateToken(strTokenName, CTKID, strOrgName, tokenInfo, tokenSrvX, false);
  }



  public TokenDef updateToken(String strTokenName, String strOrgName,
                              TokenInfo tokenInfo, TokenSrvX tokenSrvX) throws
      CCStorageException {
    // Passes keepAppLicense as false, like the display-id overload.
    return internalUpdateToken(strTokenName, strOrgName, tokenInfo, tokenSrvX, false);
  }

  /**
   * Marks a given token as corrupted.
   *
   * @param token The token definition.
   * @exception CCStorageException Thrown if something goes wrong.
   */

    public void markTokenCorrupted(TokenDef token) throws CCStorageException {
    // The update writes only the state, next state and state-change date. A sparse TokenDef picks
    // those columns, and their values come from the caller's token after the merge.
    PreparedStatement pstmt = null;
    String strName = token.getTokenInfo().getTokenName();
    String strOrg = token.getTokenInfo().getOrgName();
    try {
      TokenInfo tokenInfo = new TokenInfo();
      TokenSrvX tokenSrvX = new TokenSrvX();
      tokenSrvX.setState((short) 6);
      tokenSrvX.setNextState((short) 6);
      tokenSrvX.setStateChangeDate(CCDate.getNullDate());
      CCTokenTables tokens = CCTokenTables.getInstance();
      CCTableFields fields = tokens.getTableFields();

      TokenDef tokenDef = new TokenDef(tokenInfo, tokenSrvX);

      String selection = fields.getField(1).getName() + " = ? and " +
          fields.getField(2).getName() + " = ?";

      // buildUpdateStmt builds the SET list from the fields present in tokenDef, with name and
      // organization as the WHERE clause.
      String updString = buildUpdateStmt(tokens, selection, tokenDef);

      // Merging changes the caller's token in memory too, so it shows the corrupted state even if
      // the update finds no row.
      token.getTokenInfo().merge(tokenInfo);
      token.getTokenSrvX().merge(tokenSrvX);

      connect();
      pstmt = getConnection().prepareStatement(updString);
      int length = fields.getFields().length;
      int i = 1;
      int j = 1;
      // j counts bound placeholders: if three fields are present they take 1 to 3, and name and
      // organization follow at 4 and 5.
      for (i = fields.getFirstSQL(); i < length; i++) {
        if (tokens.isPresent(i, tokenDef)) {
          tokens.getSQLField(i, j++, pstmt, token);
        }
      }
      pstmt.setString(j++, strName);
      pstmt.setString(j++, strOrg);

      // A row count other than one is only logged, as not found (code 016) or multiple (code 023);
      // nothing is thrown.
      int updRetValue = pstmt.executeUpdate();
      if (updRetValue != 1) {
        if (updRetValue == 0) {
          CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND_2),
                                           "Token '" +
                                           strName + ":" + strOrg +
                                           "' not found.");
        } else {
          CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MULTIPLE_TOKENS),
                                           "Multiple tokens found with name '" +
                                           strName + ":" +
                                           strOrg + "'.");
        }
      }
    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "013"),
                                       "Couldn't update token state '" +
                                       strName + ":" + strOrg +
                                       "'.",
                                       ex);
    } finally {
      close(pstmt, null);
    }
  }

  
  /**
   * Loads the stored record, notes whether it is already assigned, and refuses a new serial that
   * another token already holds. The merged result is then written in place, or renamed through
   * replaceToken.
   */
  private TokenDef internalUpdateToken(String strName, String strOrg,
                                       TokenInfo tokenInfo,
                                       TokenSrvX tokenSrvX, boolean keepAppLicense) throws
      CCStorageException {

    PreparedStatement pstmt = null;
    TokenDef oldTokenDef = null;
    boolean currentlyAssigned = false;

    try {
      oldTokenDef = retrieveToken(strName, strOrg);
      currentlyAssigned = isTokenAssigned(oldTokenDef);

      // The default serial for the new type, like a not-present serial, is allowed to be shared,
      // so both skip the reuse check.
      long lDefaultSerialNo = Long.parseLong(TokenConst.
                                             getDefaultSerialNumber(tokenInfo.
          getTokenType()));
      if ( (tokenInfo.getSerialNo() != TokenInfo.notPresentSerialNo()) &&
          (tokenInfo.getSerialNo() != lDefaultSerialNo)) {
        try {
          // A hit is accepted only when it is this same token, with name and organization compared
          // ignoring case; a not-found result means the serial is free.
          TokenDef tmpTokenDef = retrieveToken(tokenInfo.getSerialNo());
          if (!tmpTokenDef.getTokenInfo().getTokenName().equalsIgnoreCase(strName) ||
              !tmpTokenDef.getTokenInfo().getOrgName().equalsIgnoreCase(strOrg)) {
            throw
                new
                CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "018"),
                                       "Token '" + strName + ":" + strOrg +
                                       "' cannot be updated -- " +
                                       "its new serial number (" +
                                       tokenInfo.getSerialNo() +
                                       ") is already in use.");
          }
        } catch (CCTokenNotFoundException ex) {
          // serial number is not in use
        }

      }
    } catch (CCStorageException ex) {
      throw
          new
          CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "019"),
                                 "Token update failed.", ex);
    }

    // The caller's parts are merged into clones of the stored parts, so oldTokenDef stays as
    // loaded for replaceToken to restore.
    TokenDef newTokenDef = new TokenDef( (TokenInfo)oldTokenDef.getTokenInfo().
                                        clone(),
                                        (TokenSrvX)oldTokenDef.getTokenSrvX().
                                        clone());

    // The mask 0x7FFFFFFC drops the two lowest bits and the sign bit. Flags 0x0F and 0x0C both
    // mask to 0x0C, so a change only in the low two bits is not treated as a usage change.
    int oldUsageFlags = (oldTokenDef.getTokenInfo().getUsageFlags() &
                         0x7FFFFFFC);
    // the caller's app license numbers are never merged
    tokenSrvX.setAppLicenseNos(TokenSrvX.notPresentAppLicenseNos());
    // Unless keepAppLicense is set, the license number is also blanked before merging; both public
    // overloads pass false.
    if (!keepAppLicense) {
      tokenSrvX.setLicenseNo(TokenSrvX.notPresentLicenseNo());
    }
    newTokenDef.getTokenInfo().merge(tokenInfo);
    newTokenDef.getTokenSrvX().merge(tokenSrvX);

    // keep the stored properties flags
    newTokenDef.getTokenSrvX().setPropertiesFlags(oldTokenDef.getTokenSrvX().
                                                  getPropertiesFlags());

    int newUsageFlags = (newTokenDef.getTokenInfo().getUsageFlags() &
                         0x7FFFFFFC);

    // A non-null name or organization that differs from the key means a rename, which goes through
    // replaceToken and its delete and create. This test is case-sensitive, while the serial check
    // above ignores case.
    if ( (tokenInfo.getTokenName() != null &&
          !tokenInfo.getTokenName().equals(strName)) ||
        (tokenInfo.getOrgName() != null &&
         !tokenInfo.getOrgName().equals(strOrg))) {
      return replaceToken(oldTokenDef, newTokenDef);
    } else {
      // A token already counted as assigned does not need spare capacity to be updated; only the
      // merged result of an unassigned token is checked.
      if (!currentlyAssigned) {
        checkTokenCapacity(newTokenDef);
      }
      try {
        // The application license numbers are written from the merged record only when the masked
        // usage flags changed; otherwise they are marked not present and left out of the SET list.
        if (newUsageFlags != oldUsageFlags) {
          tokenSrvX.setAppLicenseNos(newTokenDef.getTokenSrvX().
                                     getAppLicenseNos());
        } else {
          tokenSrvX.setAppLicenseNos(TokenSrvX.notPresentAppLicenseNos());
        }
        // Name and organization are blanked in a clone so they stay out of the SET list; the
        // caller's object is left as it was, and the values go into the WHERE clause instead.
        if (tokenInfo.getTokenName() != null ||
            tokenInfo.getOrgName() != null) {
          tokenInfo = (TokenInfo)tokenInfo.clone();
          tokenInfo.setTokenName(TokenInfo.notPresentTokenName());
          tokenInfo.setOrgName(TokenInfo.notPresentOrgName());
        }
        CCTokenTables tokens = CCTokenTables.getInstance();
        CCTableFields fields = tokens.getTableFields();
        TokenDef tokenDef = new TokenDef(tokenInfo, tokenSrvX);
        String selection = fields.getField(1).getName() + " = ? and " +
            fields.getField(2).getName() + " = ?";
        // tokenDef decides which columns are written, while newTokenDef supplies their values; the
        // two must describe the same field positions for the placeholders to line up.
        String updString = buildUpdateStmt(tokens, selection, tokenDef);
        connect();
        pstmt = getConnection().prepareStatement(updString);
        int length = fields.getFields().length;
        int i = 1;
        int j = 1;
        for (i = fields.getFirstSQL(); i < length; i++) {
          if (tokens.isPresent(i, tokenDef)) {
            tokens.getSQLField(i, j++, pstmt, newTokenDef);
          }
        }
        pstmt.setString(j++, strName);
        pstmt.setString(j++, strOrg);

        // A row count other than one is only logged, with codes 016 and 023, not thrown.
        int updRetValue = pstmt.executeUpdate();
        if (updRetValue != 1) {
          if (updRetValue == 0) {
            CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase,
                "016"),
                                             "Token '" + strName + ":" +
                                             strOrg + "' not found.");
          } else {
            CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase,
                "023"),
                                             "Multiple tokens found with name '" +
                                             strName + ":" + strOrg + "'.");
          }
        }
        // Returns the sparse change set, not the merged record, so callers see only the fields
        // they supplied.
        return tokenDef;
      } catch (SQLException ex) {
        throw
            new
            CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "013"),
                                   "Couldn't update token '" + strName + ":" +
                                   strOrg + "'.",
                                   ex);
      } finally {
        close(pstmt, null);
      }
    }
  }

  private TokenDef internalUpdateToken(String strName, String CTKID,
                                       String strOrg,
                                       TokenInfo tokenInfo,
                                       TokenSrvX tokenSrvX, boolean keepAppLicense) throws
      CCStorageException {

    PreparedStatement pstmt = null;
    TokenDef oldTokenDef = null;
    boolean currentlyAssigned = false;

    try {
      // Unlike the other overload, the stored record and the serial check are loaded with keys.
      oldTokenDef = retrieveToken(strName, strOrg, true);
      currentlyAssigned = isTokenAssigned(oldTokenDef);

      long lDefaultSerialNo = Long.parseLong(TokenConst.
                                             getDefaultSerialNumber(tokenInfo.
          getTokenType()));
      if ( (tokenInfo.getSerialNo() != TokenInfo.notPresentSerialNo()) &&
          (tokenInfo.getSerialNo() != lDefaultSerialNo)) {
        try {
          TokenDef tmpTokenDef = retrieveToken(tokenInfo.getSerialNo(), true);
          if (!tmpTokenDef.getTokenInfo().getTokenName().equalsIgnoreCase(strName) ||
              !tmpTokenDef.getTokenInfo().getOrgName().equalsIgnoreCase(strOrg)) {
            throw
                new
                CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "018"),
                                       "Token '" + strName + ":" + strOrg +
                                       "' cannot be updated -- " +
                                       "its new serial number (" +
                                       tokenInfo.getSerialNo() +
                                       ") is already in use.");
          }
        } catch (CCTokenNotFoundException ex) {
          // serial number is not in use
        }

      }
    } catch (CCStorageException ex) {
      throw
          new
          CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "019"),
                                 "Token update failed.", ex);
    }

    // As in the other overload, the merge works on clones and leaves oldTokenDef unchanged.
    TokenDef newTokenDef = new TokenDef( (TokenInfo)oldTokenDef.getTokenInfo().
                                        clone(),
                                        (TokenSrvX)oldTokenDef.getTokenSrvX().
                                        clone());

    // Same 0x7FFFFFFC masking as the other overload.
    int oldUsageFlags = (oldTokenDef.getTokenInfo().getUsageFlags() &
                         0x7FFFFFFC);
    // the caller's app license numbers are never merged
    tokenSrvX.setAppLicenseNos(TokenSrvX.notPresentAppLicenseNos());
    if (!keepAppLicense) {
      tokenSrvX.setLicenseNo(TokenSrvX.notPresentLicenseNo());
    }
    newTokenDef.getTokenInfo().merge(tokenInfo);
    newTokenDef.getTokenSrvX().merge(tokenSrvX);

    // keep the stored properties flags
    newTokenDef.getTokenSrvX().setPropertiesFlags(oldTokenDef.getTokenSrvX().
        getPropertiesFlags());

    int newUsageFlags = (newTokenDef.getTokenInfo().getUsageFlags() &
                         0x7FFFFFFC);

    // Renames go through replaceToken, just as in the other overload.
    if ( (tokenInfo.getTokenName() != null &&
          !tokenInfo.getTokenName().equals(strName)) ||
        (tokenInfo.getOrgName() != null &&
         !tokenInfo.getOrgName().equals(strOrg))) {
      return replaceToken(oldTokenDef, newTokenDef);
    } else {
      // Capacity is checked only for tokens that were not already assigned.
      if (!currentlyAssigned) {
        checkTokenCapacity(newTokenDef);
      }
      try {
        if (newUsageFlags != oldUsageFlags) {
          tokenSrvX.setAppLicenseNos(newTokenDef.getTokenSrvX().
                                     getAppLicenseNos());
        } else {
          tokenSrvX.setAppLicenseNos(TokenSrvX.notPresentAppLicenseNos());
        }
        if (tokenInfo.getTokenName() != null ||
            tokenInfo.getOrgName() != null) {
          tokenInfo = (TokenInfo)tokenInfo.clone();
          tokenInfo.setTokenName(TokenInfo.notPresentTokenName());
          tokenInfo.setOrgName(TokenInfo.notPresentOrgName());
        }
        CCTokenTables tokens = CCTokenTables.getInstance();
        CCTableFields fields = tokens.getTableFields();
        
        // Apply the display id to the merged token information.
        tokenInfo = newTokenDef.getTokenInfo() ;
        // From here tokenInfo is the merged record's info, so that info, with the new display id,
        // decides which columns are written. The display id is also set on newTokenDef's info,
        // which supplies the values.
        tokenInfo.setDisplayId( CTKID ) ;

        TokenDef tokenDef = new TokenDef(tokenInfo, tokenSrvX);
        String selection = fields.getField(1).getName() + " = ? and " +
            fields.getField(2).getName() + " = ?";
        
        
        String updString = buildUpdateStmt(tokens, selection, tokenDef);
        
        // Takes its own connection from connect(false) and closes the statement directly once the
        // update has run.
        pstmt = connect(false).prepareStatement(updString);
        
        int length = fields.getFields().length;
        int i = 1;
        int j = 1;
        for (i = fields.getFirstSQL(); i < length; i++) {
          if (tokens.isPresent(i, tokenDef)) {
            tokens.getSQLField(i, j++, pstmt, newTokenDef);
          }
        }
        pstmt.setString(j++, strName);
        pstmt.setString(j++, strOrg);
        
        
        int updRetValue = pstmt.executeUpdate();
        
        pstmt.close();
    
        
        // A row count other than one is only logged, with codes 016 and 023.
        if (updRetValue != 1) {
          if (updRetValue == 0) {
            CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase,
                "016"),
                                             "Token '" + strName + ":" +
                                             strOrg + "' not found.");
          } else {
            CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase,
                "023"),
                                             "Multiple tokens found with name '" +
                                             strName + ":" + strOrg + "'.");
          }
        }
        return tokenDef;
      } catch (SQLException ex) {
        throw
            new
            CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "013"),
                                   "Couldn't update token '" + strName + ":" +
                                   strOrg + "'.",
                                   ex);
      } finally {
        close(pstmt, null);
      }
    }
  }

  /**
   * Updates a token based on anything that is present in the
   * token information and token setup information objects.
   *
   * @param tokenInfo Token information.
   * @param tokenSrvX Token setup information.
   * @see #updateToken(String,String,TokenInfo,TokenSrvX)
   */
  public TokenDef updateToken(TokenInfo tokenInfo, TokenSrvX tokenSrvX) throws
      CCStorageException {
    // The key comes from the info's own name and organization, so this form cannot rename a token.
    return updateToken(tokenInfo.getTokenName(), tokenInfo.getOrgName(), tokenInfo,
                       tokenSrvX);
  }

  /**
   * Delete a token.
   *
   * @param token Token definition.
   * @return True if token was deleted.
   * @exception CCStorageException Thrown if something goes wrong.
   */

  public boolean deleteToken(TokenDef token) throws CCStorageException {

    // Returns true when one or more rows were deleted and false when none matched; both cases
    // other than a single row are logged.
    String strName = token.getTokenInfo().getTokenName();

    String strOrg = token.getTokenInfo().getOrgName();
    boolean retValue = false;
    PreparedStatement pstmt = null;
    Connection con = null;
    try {
      // Uses its own connection from connect(false); the finally block closes the statement and
      // connection and prints any error from closing.
      con = connect(false);
      pstmt = con.prepareStatement(sm_strDelete1Stmt);
      pstmt.setString(1, strName);
      pstmt.setString(2, strOrg);
      int delRetValue = pstmt.executeUpdate();
      retValue = true;
      if (delRetValue != 1) {
        if (delRetValue == 0) {
          CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND_3),
                                           "Token '" +
                                           token.getIdentifyingName() +
                                           "' not found.");
          retValue = false;
        } else {
          CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MULTIPLE_DELETION),
                                           "Multiple tokens deleted with name '" +
                                           strName + ":" +
                                           strOrg + "'.");
        }
      }

    } catch (SQLException ex) {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
                                       "Couldn't retrieve token '" +
                                       token.getIdentifyingName() + "'.", ex);
    }  finally {
       try {
         pstmt.close();
         con.close();
       }
       catch (Exception ex) {
         ex.printStackTrace();
       }
    }

    return retValue;
  }

  /**
   * Creates the token table.
   *
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public void createTable() throws CCStorageException {
    // Passes the token table definition to the inherited table creator.
    createTable(CCTokenTables.getInstance());
  }

  /**
   * Deletes the token table.
   *
   * @exception CCStorageException Thrown if something goes wrong.
   */
  public void deleteTable() throws CCStorageException {
    // Passes the token table definition to the inherited table remover.
    deleteTable(CCTokenTables.getInstance());
  }

  /**
   * Clears (frees memory) the API.
   */
  public void clear() {
    // Drops the license API reference; capacity checks made after this cannot reach it.
    m_lsa = null;
  }

  /**
   * Keyless form of buildToken.
   */
  private TokenDef buildToken(ResultSet rslt) throws SQLException, CCStorageException {
    return buildToken(rslt, false);
  }

  /**
   * fieldPos visits every field from getFirstSQL, while resultPos advances only when setSQLField
   * reports it used a column, so a field that takes no column does not shift later ones. The rows
   * must come from the whole-table select statements, which return columns in field order.
   */
  private TokenDef buildToken(ResultSet rslt, boolean withKey) throws SQLException, CCStorageException {
    TokenDef tokenDef = new TokenDef();
    CCTokenTables tokens = CCTokenTables.getInstance();
    CCTableFields fields = tokens.getTableFields();
    int length = fields.getFields().length;
    int fieldPos = fields.getFirstSQL();
    int resultPos = fields.getFirstSQL();
    for (; fieldPos < length; fieldPos++) {
      if (tokens.setSQLField(fieldPos, resultPos, rslt, tokenDef, withKey)) {
        resultPos++;
      }
    }

    // A null source server is replaced with the default, so callers can rely on it being set.
    if (tokenDef.getTokenInfo().getSourceSrvr() == null) {
      // default the missing source server
      tokenDef.getTokenInfo().setSourceSrvr(TokenInfo.defaultSourceSrvr());
    }

    return tokenDef;
  }

  /**
   * Binds every field from getFirstSQL onward with no presence test, following the column order of
   * sm_strInsertStmt.
   */
  private void putToken(TokenDef tokenDef, PreparedStatement pstmt) throws
      SQLException, CCStorageException {
    CCTokenTables tokens = CCTokenTables.getInstance();
    CCTableFields fields = tokens.getTableFields();
    int length = fields.getFields().length;
    int i = fields.getFirstSQL();
    for (; i < length; i++) {
      tokens.getSQLField(i, pstmt, tokenDef);
    }
  }

  /**
   * Refuses a target name that already exists. The old row is deleted before the new one is
   * created because createToken rejects a serial already stored, and the new record keeps the old
   * serial unless the caller changed it.
   */
  private TokenDef replaceToken(TokenDef oldDef,
                               TokenDef newDef) throws CCStorageException {

    TokenInfo tokenInfo = newDef.getTokenInfo();
    if (tokenExists(tokenInfo.getTokenName(), tokenInfo.getOrgName())) {
      throw new
          CCAlreadyInDatabaseException(new CCUniqueMsgId(sm_umiBase, "020"),
                                       "New token name '"
                                       + tokenInfo.getIdentifyingName()
                                       + "' already exists; name change failed.");
    }
    try {
      deleteToken(oldDef);
      return createToken(newDef);
    } catch (CCStorageException ex) {
      // If the delete or the create fails, the old record is inserted again and
      // CCRollBackRequiredException with code 036 is raised; if that re-insert also fails, its own
      // exception is thrown instead.
      createToken(oldDef);
      throw new
          CCRollBackRequiredException(new CCUniqueMsgId(sm_umiBase, "036"),
                                      "failed to rename token '"
                                      + oldDef.getTokenInfo().getIdentifyingName() + "'.", ex);
    }
  }


  /**
   * License capacity minus the consumed count; a capacity of 100 with 100 consumed leaves 0.
   */
  private int totalOutStandingTokenCapacity() throws CCStorageException {
    return (m_lsa.tokenCapacityCount() - consumedTokenCapacity());
  }

  /**
   * Applies only to a token with a non-default owner user id in states 1 to 5. With capacity 50
   * and 49 consumed, 1 remains and the token is allowed; with 50 consumed, 0 remains and code 002
   * is raised.
   */
  private void checkTokenCapacity(TokenDef newToken) throws CCStorageException {
    TokenInfo tokenInfo = newToken.getTokenInfo();
    TokenSrvX tokenSrvX = newToken.getTokenSrvX();
    if (!tokenInfo.getOwnerUserId().equals(TokenInfo.defaultOwnerUserId())) {
      if ( (tokenSrvX.getState() == 2) ||
          (tokenSrvX.getState() == 3) ||
          (tokenSrvX.getState() == 4) ||
          (tokenSrvX.getState() == 5) ||
          (tokenSrvX.getState() == 1)
          ) {
        if (totalOutStandingTokenCapacity() <= 0) {
          throw new
              CCStorageLicenseException(new CCUniqueMsgId(sm_umiBase, "002"),
                                        "Couldn't create token '" +
                                        newToken.getIdentifyingName() +
                                        "'.  The CA server is out of token capacity.");
        }
      }
    }
  }

  /**
   * Uses the same owner and state test as checkTokenCapacity, so internalUpdateToken skips the
   * capacity check exactly for tokens that test already counts.
   */
  private boolean isTokenAssigned(TokenDef newToken) throws CCStorageException {
    TokenInfo tokenInfo = newToken.getTokenInfo();
    TokenSrvX tokenSrvX = newToken.getTokenSrvX();
    if (!tokenInfo.getOwnerUserId().equals(TokenInfo.defaultOwnerUserId())) {
      if ( (tokenSrvX.getState() == 2) ||
          (tokenSrvX.getState() == 3) ||
          (tokenSrvX.getState() == 4) ||
          (tokenSrvX.getState() == 5) ||
          (tokenSrvX.getState() == 1)) {
        return true;
      }
    }

    return false;
  }

}
