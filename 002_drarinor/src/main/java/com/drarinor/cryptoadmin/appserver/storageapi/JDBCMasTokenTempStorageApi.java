/*
 * Stores, reads and updates token records in the CCMasTokenTemp table over JDBC, and turns them
 * into the byte streams used to initialize, export and import tokens. A static block builds the
 * shared insert statement and two lookup statements from the table's field metadata. Every read
 * goes through buildToken and every insert through putToken, so both depend on the same field
 * order. Updates retrieve the stored record and merge the caller's values onto clones of it. They
 * then write only the fields present in the change, or do a delete-and-create when the name or
 * organisation changes. Initialization and export retrieve a token, adjust its key, PIN and state,
 * and generate the stream; initialization also writes the result back with updateToken.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAlreadyInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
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
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Connection handling (connect, getConnection, close, closeConnection) and SQL generation
 * (generateInsertStmt, generateSearchStmt, buildUpdateStmt) come from JDBCBase and are called
 * unqualified throughout.
 */
public class JDBCMasTokenTempStorageApi extends JDBCBase
  implements TokenStorageApi, Serializable
{
  /**
   * Set once in the static block from the table fields. putToken binds its parameters in the same
   * field order, so both must come from the same CCTableFields layout.
   */
  private static String sm_strInsertStmt;
  /**
   * Lookup by field 1 and field 2 of the table. Parameter 1 is the token name and parameter 2 the
   * organisation name, as bound in retrieveToken(String, String, boolean).
   */
  private static String sm_strSelect1Stmt;
  /**
   * Lookup by field 5 of the table. retrieveToken(long) binds the serial number to it as a decimal
   * string.
   */
  private static String sm_strSelect2Stmt;
  /**
   * A 24-byte reference array that initializeToken compares with the stored key through
   * Arrays.equals. That comparison also requires equal length, so a key of any other length never
   * matches it.
   */
  private static byte[] sm_EmptyKey = { 0, 0, 0, 0, 0, 0, 0, 0, 
    0, 0, 0, 0, 0, 0, 0, 0, 
    0, 0, 0, 0, 0, 0, 0, 0 };

  /**
   * Prefix for every CCUniqueMsgId raised here. Each error combines it with one of the
   * three-character suffixes below.
   */
  private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "002");

  /**
   * Some call sites pass the suffix as a literal string, such as "002", "028", "001", "013",
   * "016", "018", "019", "023" and "044", instead of the constant. Renumbering a constant
   * therefore does not change those sites.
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

  /**
   * Hands the bean context, property file name and the label "MAS Token" to JDBCBase. Any
   * CCStorageException it raises propagates.
   */
  public JDBCMasTokenTempStorageApi(CCBeanCommon state, String propFileName)
    throws CCStorageException
  {
    super(state, propFileName, "MAS Token");
  }

  /**
   * Looks up the registered class OID by the table name and returns it with its superclasses
   * expanded. When no OID is registered under that name, the call fails with message "024".
   */
  public CCOID getSchema()
    throws CCUnknownOIDException
  {
    ClassOID oidClass = null;
    String strTableName = CCMasTokenTempTables.getInstance().getTableName();

    oidClass = StandardOIDs.getObjectOIDByName(strTableName);

    if (oidClass != null) {
      return oidClass.expandSuperClasses();
    }
    throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1), "Cannot find OID for SQL token object.");
  }

  /**
   * Builds a four-level DN with the organisation second to last and the token name last. The
   * DN-based methods below read this same layout: the organisation from getLevel(levels - 2) and
   * the name from getRelativeName.
   */
  public CCDN getTokenDN(String strTokenName, String strOrgName)
    throws CCStorageException
  {
    return new SQLDN(new String[] { "CRYPTOAdmin", "tokens", strOrgName, strTokenName });
  }

  /**
   * Wraps the two parts in a TokenDef and applies the same duplicate, expiry and insert steps as
   * the single-argument overload.
   */
  public TokenDef createToken(TokenInfo tokenInfo, TokenSrvX tokenX)
    throws CCStorageException
  {
    TokenDef tokenDef = new TokenDef(tokenInfo, tokenX);

    return createToken(tokenDef);
  }

  /**
   * Checks run in a fixed order before anything is written: the serial-number check first, then
   * the expiry check, then the insert. Each failing check raises its own message id ("001",
   * "028"), and an insert failure raises "002". On success the same TokenDef that was passed in is
   * returned.
   */
  public TokenDef createToken(TokenDef tokenDef) throws CCStorageException
  {
    TokenInfo tokenInfo = tokenDef.getTokenInfo();

    // A serial number equal to the default serial for its token type skips the duplicate lookup.
    // Tokens still carrying the type default can therefore be created repeatedly. Any other serial
    // is passed to tokenExists(long).
    if ((Long.toString(tokenInfo.getSerialNo()).equals(TokenConst.getDefaultSerialNumber(tokenInfo.getTokenType()))) || 
      (!tokenExists(tokenInfo.getSerialNo())))
    {
      CCDate expdate = tokenDef.getTokenSrvX().getExpiryDate();
      // A null expiry date is accepted. Otherwise the date must not be earlier than today. For
      // example, yesterday's date is rejected with "028", while today's date passes because it is
      // not earlier than the current date.
      if ((expdate.isNullDate()) || 
        (!expdate.isEarlierThan(CCDate.getCurrentDate())))
      {
        Connection conn = null;
        PreparedStatement stmt = null;
        try
        {
          // This path uses the Connection returned by connect(false) and closes it directly,
          // unlike the methods that use getConnection and close(stmt, rs).
          conn = connect(false);

          stmt = conn.prepareStatement(sm_strInsertStmt);

          // Binds every table field from the TokenDef, so the prepared insert receives a full row.
          putToken(tokenDef, stmt);

          stmt.executeUpdate();

          stmt.close();
          conn.close();
        }
        catch (SQLException sqlex)
        {
          throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "002"), new StringBuffer().append("Couldn't create token '").append(tokenDef.getIdentifyingName()).append("'.").toString(), sqlex);
        }
      }
      else {
        throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "028"), new StringBuffer().append("Unable to create token '").append(tokenDef.getIdentifyingName()).append("': token has already expired.").toString());
      }
    }
    else
    {
      throw new CCDuplicateSerialNoException(new CCUniqueMsgId(sm_umiBase, "001"), new StringBuffer().append("Token '").append(tokenDef.getTokenInfo().getOrgName()).append(":").append(tokenDef.getTokenInfo().getTokenName()).append("' creation failed: duplicate serial number.").toString());
    }
   
    return tokenDef;
  }

  /**
   * Inserts the row directly, without the duplicate-serial and expiry checks that createToken
   * applies. The statement is closed in finally whether or not the insert succeeds.
   */
  public void importXMLToken(TokenDef tokenDef) throws CCStorageException
  {
    PreparedStatement stmt = null;
    try
    {
      connect();

      stmt = getConnection().prepareStatement(sm_strInsertStmt);

      putToken(tokenDef, stmt);

      stmt.executeUpdate();
    }
    catch (SQLException sqlex)
    {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "002"), new StringBuffer().append("Couldn't create token '").append(tokenDef.getIdentifyingName()).append("'.").toString(), sqlex);
    }
    finally
    {
      close(stmt, null);
    }
  }

  /**
   * Only a TokenDef is accepted; any other object, including null, is rejected with message "003".
   * The TokenDef is split into its two parts and goes through createToken's checks.
   */
  public void create(Object object)
    throws CCStorageException
  {
    if ((object instanceof TokenDef)) {
      createToken(((TokenDef)object).getTokenInfo(), ((TokenDef)object).getTokenSrvX());
    }
    else
    {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_3), "Invalid object passed to create method.");
    }
  }

  /**
   * Reads the name and organisation straight from the primary-key fields.
   */
  public boolean tokenExists(TokenPK tokenPK)
  {
    return tokenExists(tokenPK.m_strTokenName, tokenPK.m_strOrgName);
  }

  /**
   * Performs a full retrieve and maps every CCStorageException to false. A database failure is
   * reported the same way as a missing token.
   */
  public boolean tokenExists(String strTokenName, String strOrgName)
  {
    try
    {
      retrieveToken(strTokenName, strOrgName);
    }
    catch (CCStorageException ccex)
    {
      return false;
    }

    return true;
  }

  public boolean tokenExists(long serialNo) {
    return false;
  }

  public boolean isWTDisplayIDUnic(String strWTDisplayID) throws CCStorageException
  {
    return false;
  }

  /**
   * Without bDetailed, a successful retrieve by name and organisation is enough to return true.
   * Any CCStorageException during the retrieve returns false.
   */
  public boolean exists(TokenDef tokenDef, boolean bDetailedCheck)
  {
    try
    {
      TokenDef storedToken = retrieveToken(tokenDef.getTokenInfo().getTokenName(), tokenDef.getTokenInfo().getOrgName());

      if (!bDetailedCheck) {
        return true;
      }

      TokenSrvX storedTokenX = storedToken.getTokenSrvX();
      TokenSrvX currentTokenX = tokenDef.getTokenSrvX();

      // The comparison token pairs the caller's TokenInfo with the stored TokenSrvX object itself.
      // The setters below therefore change both sides of the later equals at once.
      TokenDef currentToken = new TokenDef(tokenDef.getTokenInfo(), storedTokenX);

      // The stored record takes the caller's aux parameter, challenge and the listed schedule,
      // attempt, PIN, date, state, flag and template fields. Differences in those fields are
      // thereby removed from the comparison.
      storedToken.getTokenInfo().setRawAuxParameter(tokenDef.getTokenInfo().getRawAuxParameter());
      storedToken.getTokenInfo().setRawChallenge(tokenDef.getTokenInfo().getRawChallenge());

      storedTokenX.setAnnualSchedule(currentTokenX.getAnnualSchedule());
      storedTokenX.setAuthAttempts(currentTokenX.getAuthAttempts());
      storedTokenX.setCommMethod(currentTokenX.getCommMethod());
      storedTokenX.setCurrentPIN(currentTokenX.getCurrentPIN());
      storedTokenX.setExpiryDate(currentTokenX.getExpiryDate());
      storedTokenX.setInitialPIN(currentTokenX.getInitialPIN());
      storedTokenX.setNextState(currentTokenX.getNextState());
      storedTokenX.setPropertiesFlags(currentTokenX.getPropertiesFlags());
      storedTokenX.setSimplePasswords(currentTokenX.getSimplePasswords());
      storedTokenX.setStartDate(currentTokenX.getStartDate());
      storedTokenX.setTemplateName(currentTokenX.getTemplateName());
      storedTokenX.setWeeklySchedule(currentTokenX.getWeeklySchedule());

      // Relies on TokenDef.equals for the final field-by-field decision.
      return storedToken.equals(currentToken);
    }
    catch (CCStorageException ccex)
    {
    }
    return false;
  }

  public TokenDef retrieveToken(TokenPK tokenPK)
    throws CCStorageException
  {
    return retrieveToken(tokenPK.m_strTokenName, tokenPK.m_strOrgName);
  }

  /**
   * Uses the field 5 lookup and builds only the first matching row. A missing row raises "034",
   * which is not an SQLException, so it leaves the method unchanged. An SQL failure is wrapped as
   * "035". Statement and result set are closed in finally in every case.
   */
  public TokenDef retrieveToken(long serialNo) throws CCStorageException
  {
    PreparedStatement stmt = null;
    ResultSet rsSelect = null;
    try
    {
      connect();

      stmt = getConnection().prepareStatement(sm_strSelect2Stmt);

      // The long is bound as its decimal text, for example 12345 becomes "12345".
      stmt.setString(1, String.valueOf(serialNo));

      rsSelect = stmt.executeQuery();

      if (!rsSelect.next()) {
        throw new CCTokenNotFoundException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND_4), new StringBuffer().append("Token serial no: '").append(serialNo).append("' not found.").toString());
      }
      return buildToken(rsSelect);
    }
    catch (SQLException sqlex)
    {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_12), new StringBuffer().append("Couldn't retrieve token serial no: '").append(serialNo).append("'.").toString(), sqlex);
    }
    finally
    {
      close(stmt, rsSelect);
    }
  }

  public TokenDef retrieveToken(long serialNo, boolean bExcludeKeyEtc) throws CCStorageException
  {
    return null;
  }

  public Collection retrieveRSAExpireToken(Date StartDate, Date EndDate) throws CCStorageException
  {
    return null;
  }

  public Collection retrieveExpireToken(Date StartDate, Date EndDate) throws CCStorageException
  {
    return null;
  }

  /**
   * Delegates with bDetailed false, so the non-detailed column handling in buildToken applies.
   */
  public TokenDef retrieveToken(String strTokenName, String strOrgName)
    throws CCStorageException
  {
    return retrieveToken(strTokenName, strOrgName, false);
  }

  /**
   * Finds the row by token name and organisation and builds a TokenDef from the first match.
   * bDetailed is passed through buildToken to the table's setSQLField for every column.
   */
  public TokenDef retrieveToken(String strTokenName, String strOrgName, boolean bDetailed)
    throws CCStorageException
  {
    PreparedStatement stmt = null;
    ResultSet rsSelect = null;
    try
    {
      connect();

      stmt = getConnection().prepareStatement(sm_strSelect1Stmt);

      stmt.setString(1, strTokenName);
      stmt.setString(2, strOrgName);

      rsSelect = stmt.executeQuery();

      // No row yields "015" naming both parts as "name:org". An SQL failure is wrapped as "004" in
      // the catch below.
      if (!rsSelect.next()) {
        throw new CCTokenNotFoundException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND_1), new StringBuffer().append("Token '").append(strTokenName).append(":").append(strOrgName).append("' not found.").toString());
      }
      return buildToken(rsSelect, bDetailed);
    }
    catch (SQLException sqlex)
    {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1), new StringBuffer().append("Couldn't retrieve token '").append(strTokenName).append(":").append(strOrgName).append("'.").toString(), sqlex);
    }
    finally
    {
      close(stmt, rsSelect);
    }
  }

  public Vector retrieveTokens(String strOrgName, String strFlags, String strDate)
    throws CCStorageException
  {
    return null;
  }

  public Vector retrieveTokensByOwner(String strOwnerName) throws CCStorageException
  {
    return null;
  }

  public Vector retrieveTokenDefsByOwnerUserId(String strOwnerUserId) throws CCStorageException
  {
    return null;
  }

  public Vector retrieveTokensByOwnerUserId(String strUserId) throws CCStorageException
  {
    return retrieveTokensByOwner(strUserId);
  }

  public Vector retrieveAllTokens() throws CCStorageException
  {
    return retrieveAllTokens(false);
  }

  public Vector retrieveAllTokens(boolean bDetailed) throws CCStorageException
  {
    return null;
  }

  public Vector retrieveAllKT2Tokens() throws CCStorageException
  {
    return null;
  }

  public Collection retrieveTokensByOwnerOrgName(String strUserId,String strOrgName) throws CCStorageException
  {
    return null;
  }

  public Vector retrieveAllTokensByOwnerOrgName(String strOwnerName, String strOrgName) throws CCStorageException
  {
    return null;
  }

  public Collection retrieveAssignedTokens() throws CCStorageException
  {
    return null;
  }

  public Collection retrieveOwnerTokenNames(String ownerName, String strOrgName) throws CCStorageException
  {
    return null;
  }

  public Collection retrieveOwnerTokenNamesByActiveState(String ownerName, String strOrgName) throws CCStorageException 
  {
    return null;
  }
  public String retrieveOwnerTokenNamesByActiveStateAndWT(String strOwner,String strOrgName) throws CCStorageException
  {
    return null;
  }
  public int retrieveNoOfLockedOwnerToken(String strOwner,String strOrgName) throws CCStorageException
  {
    return 0;
  }
  

  /**
   * The DN must have more than two levels. For a four-level DN from getTokenDN, the organisation
   * comes from getLevel(2). A shorter DN fails with "008" before any database access.
   */
  public CCEntry retrieveTokenEntry(CCDN ccDN) throws CCStorageException
  {
    String strOrgName = "";
    int iLevels = ccDN.getLevels();
    String relName = "";
    JNDIEntry jndiEntry = null;
    TokenDef stToken = null;
    JNDISummary jndiSummary = null;

    if (iLevels > 2)
    {
      relName = ccDN.getRelativeName();
      strOrgName = ccDN.getLevel(iLevels -2);
    }
    else
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_5), new StringBuffer().append("Token '").append(ccDN.getDN()).append("' not present.").toString());
    stToken = retrieveToken(relName, strOrgName);
    // The summary carries the token and its serial number.
    jndiSummary = new JNDISummary(stToken, null, stToken.getTokenInfo().getSerialNo());
    // The entry combines the DN, the numeric OID registered for the table, the attribute set built
    // from the token, and the token itself.
    jndiEntry = new JNDIEntry(ccDN, StandardOIDs.getObjectOIDByName(CCMasTokenTempTables.getInstance().getTableName()).getNumericOid(), ServerAttributeSet.getAttributes(stToken), stToken, jndiSummary);

    return jndiEntry;
  }

  /**
   * Returns the TokenInfo stream generated under the token's current PIN. The "not present" error
   * ("009") is raised inside the try. The catch therefore rewraps it as "010" with the original as
   * its cause, as it does for any other failure.
   */
  public byte[] retrieveEncryptedToken(CCDN ccDN)
    throws CCStorageException
  {
    TokenPin pin = null;
    TokenDef tokenDef = null;
    try {
      int iLevels = ccDN.getLevels();
      if (iLevels > 2)
      {
        tokenDef = retrieveToken(ccDN.getRelativeName(), ccDN.getLevel(iLevels -2));
        pin = new TokenPin(tokenDef.getTokenSrvX().getCurrentPIN());

        return tokenDef.getTokenInfo().generateStream(pin);
      }

      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_6), new StringBuffer().append("Token '").append(ccDN.getDN()).append("' not present.").toString());
    }
    catch (Exception ex)
    {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_7), new StringBuffer().append("Token '").append(ccDN.getDN()).append("' retrieval error.").toString(), ex);
    }
  }

  /**
   * Element 0 holds the TokenInfo stream under the current PIN and element 1 the TokenSrvX stream;
   * importToken reads them in that order. As in retrieveEncryptedToken, the invalid-name error
   * "040" is caught and rewrapped as "041".
   */
  public byte[][] exportToken(CCDN ccDN) throws CCStorageException
  {
    TokenPin pin = null;
    TokenDef tokenDef = null;
    try {
      int iLevels = ccDN.getLevels();
      if (iLevels > 2)
      {
        tokenDef = retrieveToken(ccDN.getRelativeName(), ccDN.getLevel(iLevels -2));
        pin = new TokenPin(tokenDef.getTokenSrvX().getCurrentPIN());
        byte byIFrameStreams[][] = new byte[2][];
        byIFrameStreams[0] = tokenDef.getTokenInfo().generateStream(pin);
        byIFrameStreams[1] = tokenDef.getTokenSrvX().generateStream();

        return byIFrameStreams;
      }

      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_EXPORT_FAILURE_1), new StringBuffer().append("Invalid token name '").append(ccDN.getDN()).append("' passed to token export.").toString());
    }
    catch (Exception ex)
    {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_EXPORT_FAILURE_2), new StringBuffer().append("Retrieval error '").append(ccDN.getDN()).append("' attempting to export token.").toString(), ex);
    }
  }

  /**
   * Produces the same two-element layout as exportToken, but first strips ownership and resets the
   * runtime state on the retrieved copy. Nothing is written back, so the stored row is unchanged.
   */
  public byte[][] exportUnassignedToken(CCDN ccDN) throws CCStorageException
  {
    TokenPin pin = null;
    TokenDef tokenDef = null;
    try {
      int iLevels = ccDN.getLevels();
      if (iLevels > 2)
      {
        tokenDef = retrieveToken(ccDN.getRelativeName(), ccDN.getLevel(iLevels -2));

        TokenInfo tokenInfo = tokenDef.getTokenInfo();
        TokenSrvX tokenX = tokenDef.getTokenSrvX();

        // The key goes through TokenInfo.encryptData once before the identity fields change and
        // once after, and the intermediate buffer is cleared. importToken uses the same order
        // around setOrgName, so the field changes must stay between the two calls.
        byte byEncryptedKey[] = TokenInfo.encryptData(tokenInfo, tokenInfo.getKey());

        tokenInfo.setUnassignedName();
        tokenInfo.setOrgName("");
        tokenInfo.setOwnerUserId("");
        tokenInfo.setKey(TokenInfo.encryptData(tokenInfo, byEncryptedKey));

        TokenInfo.clear(byEncryptedKey);

        tokenInfo.setSourceSrvr(TokenInfo.defaultSourceSrvr());

        // Sets state 0, sets properties flag 1, and nulls the state-change and activity dates.
        // Statistics and the bad-PIN count are also reset.
        tokenX.setState((short)0);
        tokenX.setStateChangeDate(CCDate.getNullDate());
        tokenX.setPropertiesFlag(1);
        // The current PIN is reset to the initial PIN, so the stream below is built under the
        // initial PIN. That is the PIN importToken uses to rebuild the TokenInfo.
        tokenX.setCurrentPIN(tokenX.getInitialPIN());
        tokenX.setLastAccessDate(CCDate.getNullDate());
        tokenX.setStatsClearedDate(CCDate.getNullDate());
        tokenX.setLastChallengeDate(CCDate.getNullDate());
        tokenX.setLastAuthAttemptDate(CCDate.getNullDate());
        tokenX.setLastSignatureDate(CCDate.getNullDate());
        tokenX.setLastVerificationDate(CCDate.getNullDate());
        tokenX.resetStats();

        tokenX.setBadPINs(0);

        // Read after the PIN reset on purpose; moving this line above the reset would encode the
        // stream under the old current PIN.
        pin = new TokenPin(tokenDef.getTokenSrvX().getCurrentPIN());

        byte byIFrameStreams[][] = new byte[2][];
        byIFrameStreams[0] = tokenInfo.generateStream(pin);
        byIFrameStreams[1] = tokenX.generateStream();

        return byIFrameStreams;
      }

      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_EXPORT_FAILURE_3), new StringBuffer().append("Invalid token name '").append(ccDN.getDN()).append("' passed to token export.").toString());
    }
    catch (Exception ex)
    {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_EXPORT_FAILURE_4), new StringBuffer().append("Retrieval error '").append(ccDN.getDN()).append("' attempting to export token.").toString(), ex);
    }
  }

  /**
   * Rebuilds a token from an exported pair and stores it through createToken, which applies the
   * duplicate-serial and expiry checks. Any failure, including a too-short array, is wrapped as
   * "044".
   */
  public void importToken(byte[][] byIFrameStreams, String strOrgName) throws CCStorageException
  {
    try
    {
      // The TokenSrvX at index 1 must be rebuilt first because its initial PIN is needed to open
      // the TokenInfo stream at index 0.
      TokenSrvX tokenX = TokenSrvX.reconstructToken(byIFrameStreams[1]);

      TokenInfo tokenInfo = TokenInfo.reconstructToken(byIFrameStreams[0], new TokenPin(tokenX.getInitialPIN()));

      // A null organisation keeps the one carried in the stream. Otherwise the key is passed
      // through encryptData before and after the organisation change, matching
      // exportUnassignedToken.
      if (strOrgName != null) {
        byte byEncryptedKey[] = TokenInfo.encryptData(tokenInfo, tokenInfo.getKey());

        tokenInfo.setOrgName(strOrgName);
        tokenInfo.setKey(TokenInfo.encryptData(tokenInfo, byEncryptedKey));

        TokenInfo.clear(byEncryptedKey);
      }

      createToken(tokenInfo, tokenX);
    }
    catch (Exception ex)
    {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "044"), "Failed to import token.", ex);
    }
  }

  /**
   * Splits the DN into token name and organisation using the same level rule as
   * retrieveTokenEntry. A DN of two or fewer levels fails with "032".
   */
  public byte[] initializeToken(CCDN ccDN, String strInitiator, int state) throws CCStorageException
  {
    String strOrgName = "";
    int iLevels = ccDN.getLevels();
    String relName = "";

    if (iLevels > 2)
    {
      relName = ccDN.getRelativeName();
      strOrgName = ccDN.getLevel(iLevels -2);
    }
    else {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INITIALIZE_FAILURE_1), new StringBuffer().append("Token '").append(ccDN.getDN()).append("' not present.").toString());
    }

    return initializeToken(relName, strOrgName, strInitiator, state);
  }

  /**
   * Retrieves the token, possibly gives it a fresh random key, resets its PIN and state, and
   * builds the initialization stream. It then writes the changed record back with updateToken.
   * Every failure is wrapped as "033", and the helper storage APIs are cleared in finally.
   */
  public byte[] initializeToken(String strTokenName, String strOrgName, String strInitiator, int state)
    throws CCStorageException
  {
    UserStorageApi userSA = null;
    ContainerStorageApi cnSA = null;

    String strUserId = "";
    String strTokenRename = "";
    String strOwnerNameRename = "";
    boolean bRename = false;
    try
    {
      TokenDef tokenDef = retrieveToken(strTokenName, strOrgName);

      TokenKernel tokenKernel = new TokenKernel(tokenDef.getTokenInfo(), new TokenGlobal(), CCProgram.getProgram());

      TokenSrvX storedTokenX = tokenDef.getTokenSrvX();
      TokenInfo tokenInfo = tokenKernel.getInfo();

      // A new key is generated for a software token whose info property 2 is unset. It is also
      // generated for any token where info property 2 and SrvX property 1 are both unset. A
      // hardware token with SrvX property 1 set keeps its key unless the branch below applies.
      if (((!TokenConfig.getConfig(tokenInfo.getTokenType()).isHardware()) && (!tokenInfo.isPropertySet(2))) || ((!tokenInfo.isPropertySet(2)) && (!storedTokenX.isPropertySet(1))))
      {
        // The key length depends on the token's key type, and SecureRandom fills it. The key is
        // stored through encryptData, and updateInfo passes the changed info to the kernel.
        byte[] byNewKey = new byte[TokenConst.getKeyLength(tokenInfo.getKeyType())];
        SecureRandom rand = new SecureRandom();
        rand.nextBytes(byNewKey);

        tokenInfo.setKey(TokenInfo.encryptData(tokenInfo, byNewKey));

        tokenKernel.updateInfo(tokenInfo);
      }
      else if ((tokenInfo.isPropertySet(2)) && (Arrays.equals(tokenInfo.getKey(), sm_EmptyKey)))
      {
        // the stored key is still all zeros, so a fresh one is generated
        byte[] byNewKey = new byte[TokenConst.getKeyLength(tokenInfo.getKeyType())];
        SecureRandom rand = new SecureRandom();
        rand.nextBytes(byNewKey);

        tokenInfo.setKey(TokenInfo.encryptData(tokenInfo, byNewKey));

        tokenKernel.updateInfo(tokenInfo);
      }

      // The stream below is generated under this reset PIN, so the caller's stream opens with the
      // initial PIN.
      storedTokenX.setCurrentPIN(storedTokenX.getInitialPIN());

      storedTokenX.setState((short)state);
      storedTokenX.setInitializedBy(strInitiator);
      storedTokenX.setInitializedDate(CCDate.getCurrentDate());

      // Bit 0x40 of the operational flags enables the owner rename. For example, flags 0x41 give
      // 0x41 & 0x40 = 0x40 and take this path, while 0x01 gives 0 and skips it.
      boolean bNormal = (tokenInfo.getOperationalFlags() & 0x40) != 0;
      if (bNormal)
      {
    	// Bean mode obtains the helper APIs with the bean context, otherwise with the property
    	// file name. Both are cleared in finally.
    	if (isBeanMode())
        {
          userSA = (UserStorageApi)StorageFactory.getStorageApi(16, getBeanCommon());
           cnSA = (ContainerStorageApi)StorageFactory.getStorageApi(18, getBeanCommon());
        }
        else
        {
           userSA = (UserStorageApi)StorageFactory.getStorageApi(16, getPropFileName());
          cnSA = (ContainerStorageApi)StorageFactory.getStorageApi(18, getPropFileName());
        }

        strUserId = tokenInfo.getOwnerUserId();
        String strUserName = userSA.retrieveUserByUserId(strUserId).getUserName();

        // An owner with an empty user name leaves the names untouched and bRename false.
        if (!strUserName.equals(""))
        {
          bRename = true;
          strTokenRename = tokenInfo.getTokenName();
          strOwnerNameRename = tokenInfo.getOwnerName();

          // The names are changed only for the stream. With user name "u1", the token name becomes
          // "u1" and the owner name "/u1".
          tokenInfo.setTokenName(strUserName);
          tokenInfo.setOwnerName(new StringBuffer().append("/").append(strUserName).toString());
        }
      }

      byte byIFrameStream[] = null;
      // For hardware tokens the stream is generated between initializeChallenge and
      // postInitializeChallenge. Software tokens run postInitializeChallenge before generating the
      // stream. Moving the stream call changes which challenge state it captures.
      if (TokenConfig.getConfig(tokenInfo.getTokenType()).isHardware())
      {
        tokenKernel.initializeChallenge();
        byIFrameStream = tokenInfo.generateStream(new TokenPin(storedTokenX.getCurrentPIN()));
        tokenKernel.postInitializeChallenge();
      }
      else
      {
        tokenKernel.postInitializeChallenge();
        byIFrameStream = tokenInfo.generateStream(new TokenPin(storedTokenX.getCurrentPIN()));
      }

      // The original names are restored before the write. updateToken(TokenInfo, TokenSrvX) finds
      // the row by the info's own name and organisation, so the renamed values would address a
      // different row.
      if ((bNormal) && (bRename))
      {
        tokenInfo.setTokenName(strTokenRename);
        tokenInfo.setOwnerName(strOwnerNameRename);
      }

      // Goes through internalUpdateToken, which merges these values onto the stored record rather
      // than replacing it.
      updateToken(tokenInfo, storedTokenX);

      return byIFrameStream;
    }
    catch (Exception ex)
    {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INITIALIZE_FAILURE_2), new StringBuffer().append("Token '").append(strTokenName).append(":").append(strOrgName).append("' retrieval error.").toString(), ex);
    }
    finally
    {
      if (cnSA != null) {
        cnSA.clear();
      }
      if (userSA != null) {
        userSA.clear();
      }
    }
  }

  /**
   * Follows initializeToken, but refuses a token whose SrvX reports active. That refusal is raised
   * inside the try, so the catch rewraps it as another "033". Only the first key-regeneration rule
   * applies here; there is no check against sm_EmptyKey.
   */
  public byte[] initializeDownLoadableToken(String strTokenName, String strOrgName, String strInitiator, int state)
  throws CCStorageException
  {
	  UserStorageApi userSA = null;
	  ContainerStorageApi cnSA = null;

	  String strUserId = "";
	  String strTokenRename = "";
	  String strOwnerNameRename = "";
	  boolean bRename = false;
	  try
	  {
		  TokenDef tokenDef = retrieveToken(strTokenName, strOrgName);

		  TokenKernel tokenKernel = new TokenKernel(tokenDef.getTokenInfo(), new TokenGlobal(), CCProgram.getProgram());

		  TokenSrvX storedTokenX = tokenDef.getTokenSrvX();
		  TokenInfo tokenInfo = tokenKernel.getInfo();
		  
		  if(storedTokenX.isActive())
			throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INITIALIZE_FAILURE_2), new StringBuffer().append("Token '").append(strTokenName).append(":").append(strOrgName).append("' retrieval error.").toString(), new Exception("Token is not assigned or is currently active."));
			

		  if (((!TokenConfig.getConfig(tokenInfo.getTokenType()).isHardware()) && (!tokenInfo.isPropertySet(2))) || ((!tokenInfo.isPropertySet(2)) && (!storedTokenX.isPropertySet(1))))
		  {
			  byte[] byNewKey = new byte[TokenConst.getKeyLength(tokenInfo.getKeyType())];
			  SecureRandom rand = new SecureRandom();
			  rand.nextBytes(byNewKey);

			  tokenInfo.setKey(TokenInfo.encryptData(tokenInfo, byNewKey));

			  tokenKernel.updateInfo(tokenInfo);
		  }

		  storedTokenX.setCurrentPIN(storedTokenX.getInitialPIN());

		  storedTokenX.setState((short)state);
		  storedTokenX.setInitializedBy(strInitiator);
		  storedTokenX.setInitializedDate(CCDate.getCurrentDate());

		  boolean bNormal = (tokenInfo.getOperationalFlags() & 0x40) != 0;
		  if (bNormal)
		  {
			  if (isBeanMode())
			  {
				  userSA = (UserStorageApi)StorageFactory.getStorageApi(16, getBeanCommon());
				  cnSA = (ContainerStorageApi)StorageFactory.getStorageApi(18, getBeanCommon());
			  }
			  else
			  {
				  userSA = (UserStorageApi)StorageFactory.getStorageApi(16, getPropFileName());
				  cnSA = (ContainerStorageApi)StorageFactory.getStorageApi(18, getPropFileName());
			  }

			  strUserId = tokenInfo.getOwnerUserId();
			  String strUserName = userSA.retrieveUserByUserId(strUserId).getUserName();

			  if (!strUserName.equals(""))
			  {
				  bRename = true;
				  strTokenRename = tokenInfo.getTokenName();
				  strOwnerNameRename = tokenInfo.getOwnerName();

				  tokenInfo.setTokenName(strUserName);
				  tokenInfo.setOwnerName(new StringBuffer().append("/").append(strUserName).toString());
			  }
		  }

		  byte byIFrameStream[] = null;
		  if (TokenConfig.getConfig(tokenInfo.getTokenType()).isHardware())
		  {
			  tokenKernel.initializeChallenge();
			  byIFrameStream = tokenInfo.generateStream(new TokenPin(storedTokenX.getCurrentPIN()));
			  tokenKernel.postInitializeChallenge();
		  }
		  else
		  {
			  tokenKernel.postInitializeChallenge();
			  byIFrameStream = tokenInfo.generateStream(new TokenPin(storedTokenX.getCurrentPIN()));
		  }

		  if ((bNormal) && (bRename))
		  {
			  tokenInfo.setTokenName(strTokenRename);
			  tokenInfo.setOwnerName(strOwnerNameRename);
		  }

		  updateToken(tokenInfo, storedTokenX);

		  return byIFrameStream;
	  }
	  catch (Exception ex)
	  {
		  throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INITIALIZE_FAILURE_2), new StringBuffer().append("Token '").append(strTokenName).append(":").append(strOrgName).append("' retrieval error.").toString(), ex);
	  }
	  finally
	  {
		  if (cnSA != null) {
			  cnSA.clear();
		  }
		  if (userSA != null) {
			  userSA.clear();
		  }
	  }
  }

  /**
   * A variant of initializeToken that also records a display id. A new key is generated only when
   * info property 2 and SrvX property 1 are both unset, whether or not the token is hardware. The
   * display id is set after the names are restored, just before the write.
   */
  public byte[] initializeToken(String strTokenName,String displayId, String strOrgName, String strInitiator, int state)
  throws CCStorageException
	{
	    UserStorageApi userSA = null;
	    ContainerStorageApi cnSA = null;
	
	    String strUserId = "";
	    String strTokenRename = "";
	    String strOwnerNameRename = "";
	    boolean bRename = false;
	    try
	    {
	      TokenDef tokenDef = retrieveToken(strTokenName, strOrgName);
	
	      TokenKernel tokenKernel = new TokenKernel(tokenDef.getTokenInfo(), new TokenGlobal(), CCProgram.getProgram());
	
	      TokenSrvX storedTokenX = tokenDef.getTokenSrvX();
	      TokenInfo tokenInfo = tokenKernel.getInfo();
	
	      if ((!tokenInfo.isPropertySet(2)) && (!storedTokenX.isPropertySet(1)))
	      {
	        byte[] byNewKey = new byte[TokenConst.getKeyLength(tokenInfo.getKeyType())];
	        SecureRandom rand = new SecureRandom();
	        rand.nextBytes(byNewKey);
	
	        tokenInfo.setKey(TokenInfo.encryptData(tokenInfo, byNewKey));
	
	        tokenKernel.updateInfo(tokenInfo);
	      }
	
	      storedTokenX.setCurrentPIN(storedTokenX.getInitialPIN());
	
	      storedTokenX.setState((short)state);
	      storedTokenX.setInitializedBy(strInitiator);
	      storedTokenX.setInitializedDate(CCDate.getCurrentDate());
	
	      boolean bNormal = (tokenInfo.getOperationalFlags() & 0x40) != 0;
	      if (bNormal)
	      {
	    	if (isBeanMode())
	        {
	          userSA = (UserStorageApi)StorageFactory.getStorageApi(16, getBeanCommon());
	           cnSA = (ContainerStorageApi)StorageFactory.getStorageApi(18, getBeanCommon());
	        }
	        else
	        {
	           userSA = (UserStorageApi)StorageFactory.getStorageApi(16, getPropFileName());
	          cnSA = (ContainerStorageApi)StorageFactory.getStorageApi(18, getPropFileName());
	        }
	
	        strUserId = tokenInfo.getOwnerUserId();
	        String strUserName = userSA.retrieveUserByUserId(strUserId).getUserName();
	
	        if (!strUserName.equals(""))
	        {
	          bRename = true;
	          strTokenRename = tokenInfo.getTokenName();
	          strOwnerNameRename = tokenInfo.getOwnerName();
	
	          tokenInfo.setTokenName(strUserName);
	          tokenInfo.setOwnerName(new StringBuffer().append("/").append(strUserName).toString());
	        }
	      }
	
	      byte byIFrameStream[] = null;
	      if (TokenConfig.getConfig(tokenInfo.getTokenType()).isHardware())
	      {
	        tokenKernel.initializeChallenge();
	        byIFrameStream = tokenInfo.generateStream(new TokenPin(storedTokenX.getCurrentPIN()));
	       
	        tokenKernel.postInitializeChallenge();
	      }
	      else
	      {
	        tokenKernel.postInitializeChallenge();
	        byIFrameStream = tokenInfo.generateStream(new TokenPin(storedTokenX.getCurrentPIN()));
	      }
	
	      if ((bNormal) && (bRename))
	      {
	        tokenInfo.setTokenName(strTokenRename);
	        tokenInfo.setOwnerName(strOwnerNameRename);
	      }
	      // Set on the info passed to updateToken, so the merge in internalUpdateToken carries it
	      // into the stored row.
	      tokenInfo.setDisplayId(displayId);
	      updateToken(tokenInfo, storedTokenX);
	
	      return byIFrameStream;
	    }
	    catch (Exception ex)
	    {
	      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INITIALIZE_FAILURE_2), new StringBuffer().append("Token '").append(strTokenName).append(":").append(strOrgName).append("' retrieval error.").toString(), ex);
	    }
	    finally
	    {
	      if (cnSA != null) {
	        cnSA.clear();
	      }
	      if (userSA != null) {
	        userSA.clear();
	      }
	    }
	}
  
  public Vector retrieveTokenEntries(CCDN ccdnEntry, String strBTNName)
    throws CCStorageException
  {
    return null;
  }

  /**
   * Builds a statement that returns at most one token of the given type in state 0. The row limit
   * is written differently for each database: LIMIT 1 for MySQL, TOP 1 for MSSQL, and ROWNUM <= 1
   * around a subquery for Oracle. Any other database type returns null.
   */
  private String oneTokenLikeStatement(String tokType)
  {
    String strStmt = null;

    JDBCDatabaseType dbType = getJDBCDatabaseType();

    // The type text is placed inside quotes; for type 3 the condition reads "ccTokenType = '3'".
    if (dbType.equals(JDBCDatabaseType.MySQLDatabase))
      strStmt = new StringBuffer().append("SELECT ccTokenName, ccOrgName FROM ").append("CCMasTokenTemp").append(" WHERE ((").append("ccTokenType").append(" = '").append(tokType).append("') AND (").append("ccState").append(" = ").append(0).append("))").append(" LIMIT 1").toString();
    else if (dbType.equals(JDBCDatabaseType.MSSQLDatabase)) {
      strStmt = new StringBuffer().append("SELECT TOP 1 ccTokenName, ccOrgName FROM ").append("CCMasTokenTemp").append(" WHERE ((").append("ccTokenType").append(" = '").append(tokType).append("') AND (").append("ccState").append(" = ").append(0).append("))").toString();
    }
    else if (dbType.equals(JDBCDatabaseType.OracleDatabase)) {
      strStmt = new StringBuffer().append("SELECT ccTokenName, ccOrgName FROM ").append("(SELECT ccTokenName, ccOrgName FROM ").append("CCMasTokenTemp").append(" WHERE ((").append("ccTokenType").append(" = '").append(tokType).append("') AND (").append("ccState").append(" = ").append(0).append(")))").append(" WHERE ROWNUM<=1").toString();
    }

    return strStmt;
  }

  /**
   * Runs the one-token statement on the current connection and returns the first row as
   * "dn/org/name", or null when no token of that type exists. The caller must have called connect
   * first.
   */
  private String searchForOneTokenLike(CCDN ccdnEntry, String tokType) throws SQLException, CCJDBCStorageException
  {
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    String strTokenFullName = null;
    String strOrgName = null;
    String tokName = null;
    pstmt = getConnection().prepareStatement(oneTokenLikeStatement(tokType));
    rs = pstmt.executeQuery();
    String strDN = ccdnEntry.getDN();
    while (rs.next()) {
      strOrgName = rs.getString("ccOrgName");
      tokName = rs.getString("ccTokenName");
      strTokenFullName = new StringBuffer().append(strDN).append("/").append(strOrgName).append("/").append(tokName).toString();

      return strTokenFullName;
    }
    closeStmt(pstmt, rs);

    return null;
  }

  /**
   * Converts each token type from TokenConst into its decimal string, for example the short 3
   * becomes "3". These strings are the values searchOneOfEachTokenNames passes to the one-token
   * query.
   */
  private Vector tokenLikes()
  {
    Vector likes = new Vector();
    short[] tokens = TokenConst.getTokenTypeList();
    for (int l = 0; l < tokens.length; l++) {
      likes.add(new Short(tokens[l]).toString());
    }
    return likes;
  }

  /**
   * Returns at most one DN string per token type, taken from a state-0 token of that type. Types
   * without such a token add nothing. The connection is opened once before the loop and closed
   * here only in bean mode. An SQL failure is wrapped as "012".
   */
  public Vector searchOneOfEachTokenNames(CCDN ccdnEntry)
    throws CCStorageException
  {
    Vector results = new Vector();

    UserStorageApi userSA = null; ContainerStorageApi cnSA = null;

    if (isBeanMode())
    {
      userSA = (UserStorageApi)StorageFactory.getStorageApi(16, getBeanCommon());
      cnSA = (ContainerStorageApi)StorageFactory.getStorageApi(18, getBeanCommon());
    }
    else
    {
      userSA = (UserStorageApi)StorageFactory.getStorageApi(16, getPropFileName());
      cnSA = (ContainerStorageApi)StorageFactory.getStorageApi(18, getBeanCommon());
    }
    try
    {
      Vector owners = tokenLikes();
      Enumeration e = owners.elements();
      connect();
      while (e.hasMoreElements()) {
        String singleResult = null; String eachToken = (String)e.nextElement();
        singleResult = searchForOneTokenLike(ccdnEntry, eachToken);
        if (singleResult != null)
          results.add(singleResult);
      }
      if (isBeanMode()) {
        closeConnection();
      }
      return results;
    }
    catch (SQLException sqlex)
    {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_9), "TokenStorage search Token Names failed.", sqlex);
    }
    finally
    {
      if (userSA != null) {
        userSA.clear();
      }
      if (cnSA != null) {
        cnSA.clear();
      }
    }
  }

  /**
   * Returns DN strings for matching tokens, ordered by field 5. A non-null owner name in infoBoth
   * is resolved to user ids first. Otherwise, or when no user matches, the criteria objects drive
   * generateSearchStmt. A null strBTNName throws NullPointerException at the first equals call.
   */
  public Collection searchTokenNames(CCDN ccdnEntry, String strBTNName, InfoBase infoBoth, InfoBase infoAny)
    throws CCStorageException
  {
    UserStorageApi userSA = null; ContainerStorageApi cnSA = null;

    if (isBeanMode())
    {
      userSA = (UserStorageApi)StorageFactory.getStorageApi(16, getBeanCommon());
      cnSA = (ContainerStorageApi)StorageFactory.getStorageApi(18, getBeanCommon());
    }
    else
    {
      userSA = (UserStorageApi)StorageFactory.getStorageApi(16, getPropFileName());
      cnSA = (ContainerStorageApi)StorageFactory.getStorageApi(18, getBeanCommon());
    }
    // Missing criteria become TokenSearch objects built from not-present values. Both must then
    // report INFO_TOKEN, or the search fails with "027".
    if (infoBoth == null) {
      infoBoth = new TokenSearch(TokenDef.setNotPresentValues());
    }
    if (infoAny == null) {
      infoAny = new TokenSearch(TokenDef.setNotPresentValues());
    }
    if ((infoBoth.getInfoType() != InfoBase.INFO_TOKEN) || (infoAny.getInfoType() != InfoBase.INFO_TOKEN))
    {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SEARCH_FAILURE_1), "Search failed -- incorrect object type.");
    }

    String strOwnerName = ((TokenSearch)infoBoth).getTokenInfo().getOwnerName();
    String strDN = "";
    String strOrgNamePR = "";
    CCTable table = CCMasTokenTempTables.getInstance();
    String jdbcStmt = "";

    UserInfo userInfo = new UserInfo(UserInfo.setNotPresentValues());

    if ((strOwnerName != null)) {
      Vector userEntries = null;
      userInfo.setUserName(strOwnerName);
      StringBuffer strBASQL = new StringBuffer();
      // Users are searched under the container root with the owner name as both criteria objects.
      userEntries = userSA.searchUserEntries(cnSA.getRootDN(), userInfo, userInfo, true);
      CCEntry userEntry = null;
      int size = userEntries.size();
      if (size > 0)
      {
        for (int i = 0; i < size; i++) {
          userEntry = (CCEntry)userEntries.get(i);
          // Each user id is quoted and comma-separated. Ids u1 and u2 give "in ('u1', 'u2')",
          // matched against the ccOwnerName column.
          strBASQL.append(new StringBuffer().append("'").append(((UserInfo)userEntry.getInfo()).getUserId()).append("'").toString());

          if (i < size - 1)
          {
            strBASQL.append(", ");
          }
        }
        jdbcStmt = new StringBuffer().append("select * from ").append("CCMasTokenTemp").append(" where ").append("ccOwnerName").append(" in (").append(strBASQL).append(")").toString();
      }
      else {
        jdbcStmt = generateSearchStmt(CCMasTokenTempTables.getInstance(), infoBoth, infoAny);
      }
    }
    else {
      jdbcStmt = generateSearchStmt(CCMasTokenTempTables.getInstance(), infoBoth, infoAny);
    }
    // "*" means every organisation. Any other value adds a filter on field 2, bound as parameter 1
    // below.
    if (!strBTNName.equals("*"))
    {
      jdbcStmt = new StringBuffer().append(jdbcStmt).append(" and ").append(table.getTableFields().getField(2).getName()).append(" = ?").toString();
    }

    jdbcStmt = new StringBuffer().append(jdbcStmt).append(" order by ").append(table.getTableFields().getField(5).getName()).toString();

    ResultSet rsSelect = null;
    PreparedStatement stmt = null;
    try {
      connect();

      stmt = getConnection().prepareStatement(jdbcStmt);

      if (!strBTNName.equals("*")) {
        stmt.setString(1, strBTNName);
      }

      rsSelect = stmt.executeQuery();

      ArrayList tempVec = new ArrayList();

      String tokenNameDB = table.getTableFields().getField(1).getName();
      String orgNameDB = table.getTableFields().getField(2).getName();

      String dn = ccdnEntry.getDN();

      while (rsSelect.next())
      {
        strOrgNamePR = "";
        // With "*" each result carries its organisation, e.g. dn/org1/tok1; with a single
        // organisation it is dn/tok1.
        if (strBTNName.equals("*")) {
          strOrgNamePR = new StringBuffer().append(rsSelect.getString(orgNameDB)).append("/").toString();
        }
        String strTokID = new StringBuffer().append(strOrgNamePR).append(rsSelect.getString(tokenNameDB)).toString();

        strDN = new StringBuffer().append(dn).append("/").append(strTokID).toString();

        tempVec.add(strDN);
      }

      return tempVec;
    }
    catch (SQLException sqlex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_9), "TokenStorage search Token Names failed.", sqlex);
    }
    finally {
      close(stmt, rsSelect);
      if (userSA != null) {
        userSA.clear();
      }
      if (cnSA != null) {
        cnSA.clear();
      }
    }
  }

  /**
   * Returns one JNDIEntry per matching row, with child DNs built the same way as in
   * searchTokenNames, but without the owner-name lookup or ordering. Rows that fail to build are
   * logged at debug level as "053" and skipped. The result can therefore hold fewer entries than
   * the query returned.
   */
  public Vector searchTokenEntries(CCDN ccdnEntry, String strBTNName, InfoBase infoBoth, InfoBase infoAny)
    throws CCStorageException
  {
    ResultSet rsSelect = null;
    PreparedStatement stmt = null;

    String strJDBCStmt = null;

    if (infoBoth == null) {
      infoBoth = new TokenSearch(TokenDef.setNotPresentValues());
    }
    if (infoAny == null) {
      infoAny = new TokenSearch(TokenDef.setNotPresentValues());
    }
    if ((infoBoth.getInfoType() != InfoBase.INFO_TOKEN) || (infoAny.getInfoType() != InfoBase.INFO_TOKEN))
    {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SEARCH_FAILURE_1), "Search failed -- incorrect object type.");
    }

    CCTable table = CCMasTokenTempTables.getInstance();

    strJDBCStmt = generateSearchStmt(CCMasTokenTempTables.getInstance(), infoBoth, infoAny);

    if (!strBTNName.equals("*"))
    {
      strJDBCStmt = new StringBuffer().append(strJDBCStmt).append(" and ").append(table.getTableFields().getField(2).getName()).append(" = ?").toString();
    }

    try
    {
      connect();

      stmt = getConnection().prepareStatement(strJDBCStmt);

      if (!strBTNName.equals("*")) {
        stmt.setString(1, strBTNName);
      }

      rsSelect = stmt.executeQuery();

      Vector vtokens = new Vector();

      String strOID = StandardOIDs.getObjectOIDByName(table.getTableName()).getNumericOid();

      TokenDef tokenDef = null;
      while (rsSelect.next())
      {
    	  try {
		        tokenDef = buildToken(rsSelect);
		
		        CCDN ccDNEntry = ccdnEntry;
		
		        if (strBTNName.equals("*"))
		        {
		          // The organisation becomes a DN level only when all organisations were searched.
		          ccDNEntry = ccDNEntry.makeChild(tokenDef.getTokenInfo().getOrgName());
		        }
		
		        ccDNEntry = ccDNEntry.makeChild(tokenDef.getTokenInfo().getTokenName());
		
		        JNDISummary jndiSummary = new JNDISummary(tokenDef, null, tokenDef.getTokenInfo().getSerialNo());
		
		        vtokens.add(new JNDIEntry(ccDNEntry, strOID, null, tokenDef, jndiSummary));
    	  }
    	  catch (Throwable ccex) {
            CCProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPTED_ERROR_5), "Corrupted token record detected!", ccex);
          }
      }

      return vtokens;
    }
    catch (SQLException sqlex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_9), "TokenStorage retrieval failed.", sqlex);
    }
    finally
    {
      close(stmt, rsSelect);
    }
  }

  /**
   * Keeps licence numbers cleared, because bRepairRequest is false.
   */
  public TokenDef updateToken(String strTokenName,String displayId, String strOrgName, TokenInfo tokenInfo, TokenSrvX tokenX)
    throws CCStorageException
  {
    return internalUpdateToken(strTokenName, displayId, strOrgName, tokenInfo, tokenX, false);
  }

  /**
   * Same non-repair update without a display id.
   */
  public TokenDef updateToken(String strTokenName, String strOrgName, TokenInfo tokenInfo, TokenSrvX tokenX)
    throws CCStorageException
  {
    return internalUpdateToken(strTokenName, strOrgName, tokenInfo, tokenX, false);
  }

  /**
   * Sets state and next state to 6 and nulls the state-change date on both the stored row and the
   * caller's TokenDef. A row count other than one is logged as a warning, not thrown. An SQL
   * failure is wrapped as "013".
   */
  public void markTokenCorrupted(TokenDef tokenDef)
    throws CCStorageException
  {
    PreparedStatement stmt = null;

    // Read before the merge, so the WHERE clause uses the identity the caller passed in.
    String strTokenName = tokenDef.getTokenInfo().getTokenName();
    String strOrgName = tokenDef.getTokenInfo().getOrgName();
    try
    {
      TokenInfo changeTokeInfo = new TokenInfo();
      TokenSrvX changeTokenX = new TokenSrvX();

      changeTokenX.setState((short)6);
      changeTokenX.setNextState((short)6);
      changeTokenX.setStateChangeDate(CCDate.getNullDate());

      CCMasTokenTempTables table = CCMasTokenTempTables.getInstance();
      CCTableFields tFields = table.getTableFields();

      String strWhereClause = new StringBuffer().append(tFields.getField(1).getName()).append(" = ? and ").append(tFields.getField(2).getName()).append(" = ?").toString();

      TokenDef changeTokenDef = new TokenDef(changeTokeInfo, changeTokenX);

      // The update statement lists only fields present in the change-only TokenDef, so other
      // columns stay untouched.
      String strJDBCStmt = buildUpdateStmt(table, strWhereClause, changeTokenDef);

      tokenDef.getTokenInfo().merge(changeTokeInfo);
      tokenDef.getTokenSrvX().merge(changeTokenX);

      connect();

      stmt = getConnection().prepareStatement(strJDBCStmt);

      int iCount = 1;
      int iQuestionMarkCount = 1;
      int iNumberFields = (tFields.getFields()).length;

      int iStartSQL = tFields.getFirstSQL();
      for (iCount = iStartSQL; iCount < iNumberFields; iCount++) {
        if (table.isPresent(iCount, changeTokenDef))
        {
          // Placeholders are numbered in field order for the present fields only, taking their
          // values from the merged caller token. With three present fields, they take parameters 1
          // to 3, and name and organisation then take 4 and 5.
          table.getSQLField(iCount, iQuestionMarkCount++, stmt, tokenDef);
        }
      }

      stmt.setString(iQuestionMarkCount++, strTokenName);
      stmt.setString(iQuestionMarkCount++, strOrgName);

      int iUpdated = stmt.executeUpdate();

      if (iUpdated != 1)
      {
        if (iUpdated == 0) {
          CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND_2), new StringBuffer().append("Token '").append(strTokenName).append(":").append(strOrgName).append("' not found.").toString());
        }
        else
        {
          CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MULTIPLE_TOKENS), new StringBuffer().append("Multiple tokens found with name '").append(strTokenName).append(":").append(strOrgName).append("'.").toString());
        }
      }
    }
    catch (SQLException sqlex)
    {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "013"), new StringBuffer().append("Couldn't update token state '").append(strTokenName).append(":").append(strOrgName).append("'.").toString(), sqlex);
    }
    finally
    {
      close(stmt, null);
    }

  }

  /**
   * Retrieves the stored token and checks that a new serial is not used by a different token. It
   * then merges the change onto clones of the stored record, keeping the stored properties flags.
   * A name or organisation change is handed to replaceToken; otherwise only the present fields are
   * updated in place. The partial change definition is returned, not the merged record.
   */
  private TokenDef internalUpdateToken(String tokenName, String strOrgName, TokenInfo newToken, TokenSrvX newTokenX, boolean bRepairRequest)
  throws CCStorageException
{
  PreparedStatement stmt = null;
  TokenInfo newTokenInfo = null;
  TokenDef oldTokenDef;
  try
  {
    oldTokenDef = retrieveToken(tokenName, strOrgName);
    isTokenAssigned(oldTokenDef);
    long def_serialNo = Long.parseLong(TokenConst.getDefaultSerialNumber(newToken.getTokenType()));

    // The serial check is skipped when the serial is not present or equals the type default. A
    // token found under the new serial must have the same name and organisation, compared
    // case-insensitively. A CCTokenNotFoundException here means the serial is free.
    if ((newToken.getSerialNo() != TokenInfo.notPresentSerialNo()) && (newToken.getSerialNo() != def_serialNo))
    {
      try {
        TokenDef compareToken = retrieveToken(newToken.getSerialNo());

        if ((!compareToken.getTokenInfo().getTokenName().equalsIgnoreCase(tokenName)) || (!compareToken.getTokenInfo().getOrgName().equalsIgnoreCase(strOrgName)))
        {
          throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "018"), new StringBuffer().append("Token '").append(tokenName).append(":").append(strOrgName).append("' cannot be updated -- its new serial number (").append(newToken.getSerialNo()).append(") is already in use.").toString());
        }
      }
      catch (CCTokenNotFoundException ccex)
      {
      }
    }
  }
  catch (CCStorageException ccex)
  {
    throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "019"), "Token update failed.", ccex);
  }
  newTokenInfo = oldTokenDef.getTokenInfo();
  TokenDef newTokenDef = null;

  // Merging happens on clones, so oldTokenDef stays as read for replaceToken and its rollback.
  TokenInfo cloneTokenInfo = (TokenInfo)newTokenInfo.clone();
  newTokenInfo = cloneTokenInfo;

  newTokenDef = new TokenDef(newTokenInfo, (TokenSrvX)oldTokenDef.getTokenSrvX().clone());

  // The mask ignores the two lowest bits and the sign bit. Old flags 0x5 and new flags 0x6 both
  // become 0x4, so they count as unchanged.
  int iOldUsageFlags = oldTokenDef.getTokenInfo().getUsageFlags() & 0x7FFFFFFC;

  // Application licence numbers are cleared in the caller's SrvX before the merge. The licence
  // number is cleared too, unless this is a repair request.
  newTokenX.setAppLicenseNos(TokenSrvX.notPresentAppLicenseNos());

  if (!bRepairRequest) {
    newTokenX.setLicenseNo(TokenSrvX.notPresentLicenseNo());
  }

  newTokenDef.getTokenInfo().merge(newToken);
  newTokenDef.getTokenSrvX().merge(newTokenX);
  newTokenDef.getTokenSrvX().setPropertiesFlags(oldTokenDef.getTokenSrvX().getPropertiesFlags());

  int iNewUsageFlags = newTokenDef.getTokenInfo().getUsageFlags() & 0x7FFFFFFC;

  TokenDef appTokenDef = newTokenDef;
  TokenDef updatedDef;
  try
  {
    // A non-null name or organisation different from the lookup values switches to
    // delete-and-create through replaceToken, using the fully merged record.
    if (((newToken.getTokenName() != null) && (!newToken.getTokenName().equals(tokenName))) || ((newToken.getOrgName() != null) && (!newToken.getOrgName().equals(strOrgName))))
    {
      updatedDef = replaceToken(oldTokenDef, newTokenDef);
      return updatedDef;
    }
    if (iNewUsageFlags != iOldUsageFlags)
    {
      newTokenX.setAppLicenseNos(appTokenDef.getTokenSrvX().getAppLicenseNos());
    }
    else
    {
      newTokenX.setAppLicenseNos(TokenSrvX.notPresentAppLicenseNos());
    }

    // The name and organisation are cleared only in a clone. The SET clause then leaves the key
    // columns alone, and the caller's TokenInfo is not modified.
    if ((newToken.getTokenName() != null) || (newToken.getOrgName() != null))
    {
      newToken = (TokenInfo)newToken.clone();
      newToken.setTokenName(TokenInfo.notPresentTokenName());
      newToken.setOrgName(TokenInfo.notPresentOrgName());
    }

    CCMasTokenTempTables table = CCMasTokenTempTables.getInstance();
    CCTableFields tFields = table.getTableFields();

    String strWhereClause = new StringBuffer().append(tFields.getField(1).getName()).append(" = ? and ").append(tFields.getField(2).getName()).append(" = ?").toString();

    // compoundDef decides which columns appear in the SET, while appTokenDef, the merged full
    // record, supplies their values. The final two parameters are the original name and
    // organisation.
    TokenDef compoundDef = new TokenDef(newToken, newTokenX);
    String strJDBCStmt = buildUpdateStmt(table, strWhereClause, compoundDef);

    connect();

    stmt = getConnection().prepareStatement(strJDBCStmt);

    int iCount = 1;
    int iQuestionMarkCount = 1;
    int iNumberFields = (tFields.getFields()).length;

    int iStartSQL = tFields.getFirstSQL();
    for (iCount = iStartSQL; iCount < iNumberFields; iCount++) {
      if (table.isPresent(iCount, compoundDef))
      {
        table.getSQLField(iCount, iQuestionMarkCount++, stmt, appTokenDef);
      }
    }

    stmt.setString(iQuestionMarkCount++, tokenName);
    stmt.setString(iQuestionMarkCount++, strOrgName);

    int iUpdated = stmt.executeUpdate();

    if (iUpdated != 1)
    {
      if (iUpdated == 0) {
        CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase, "016"), new StringBuffer().append("Token '").append(tokenName).append(":").append(strOrgName).append("' not found.").toString());
      }
      else
      {
        CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase, "023"), new StringBuffer().append("Multiple tokens found with name '").append(tokenName).append(":").append(strOrgName).append("'.").toString());
      }
    }

    return compoundDef;
  }
  catch (SQLException sqlex)
  {
    throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "013"), new StringBuffer().append("Couldn't update token '").append(tokenName).append(":").append(strOrgName).append("'.").toString(), sqlex);
  }
  finally
  {
    close(stmt, null);
  }
}

  /**
   * Same flow as the five-argument overload, with three differences. It retrieves with bDetailed
   * true and writes the display id into the merged info. Because compoundDef is built from that
   * merged info, every info field it reports as present is written, not just the changed ones.
   */
  private TokenDef internalUpdateToken(String tokenName, String DisplayId,String strOrgName, TokenInfo newToken, TokenSrvX newTokenX, boolean bRepairRequest)
  	throws CCStorageException
  	{
    PreparedStatement stmt = null;
    TokenInfo newTokenInfo = null;
    TokenDef oldTokenDef;
    try
    {
      oldTokenDef = retrieveToken(tokenName, strOrgName, true);
      isTokenAssigned(oldTokenDef);
      long def_serialNo = Long.parseLong(TokenConst.getDefaultSerialNumber(newToken.getTokenType()));

      if ((newToken.getSerialNo() != TokenInfo.notPresentSerialNo()) && (newToken.getSerialNo() != def_serialNo))
      {
        try {
          TokenDef compareToken = retrieveToken(newToken.getSerialNo(),true);

          if ((!compareToken.getTokenInfo().getTokenName().equalsIgnoreCase(tokenName)) || (!compareToken.getTokenInfo().getOrgName().equalsIgnoreCase(strOrgName)))
          {
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "018"), new StringBuffer().append("Token '").append(tokenName).append(":").append(strOrgName).append("' cannot be updated -- its new serial number (").append(newToken.getSerialNo()).append(") is already in use.").toString());
          }
        }
        catch (CCTokenNotFoundException ccex)
        {
        }
      }
    }
    catch (CCStorageException ccex)
    {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "019"), "Token update failed.", ccex);
    }
    newTokenInfo = oldTokenDef.getTokenInfo();
    TokenDef newTokenDef = null;

    TokenInfo cloneTokenInfo = (TokenInfo)newTokenInfo.clone();
    newTokenInfo = cloneTokenInfo;

    newTokenDef = new TokenDef(newTokenInfo, (TokenSrvX)oldTokenDef.getTokenSrvX().clone());

    int iOldUsageFlags = oldTokenDef.getTokenInfo().getUsageFlags() & 0x7FFFFFFC;

    newTokenX.setAppLicenseNos(TokenSrvX.notPresentAppLicenseNos());

    if (!bRepairRequest) {
      newTokenX.setLicenseNo(TokenSrvX.notPresentLicenseNo());
    }

    newTokenDef.getTokenInfo().merge(newToken);
    newTokenDef.getTokenSrvX().merge(newTokenX);
    newTokenDef.getTokenSrvX().setPropertiesFlags(oldTokenDef.getTokenSrvX().getPropertiesFlags());

    int iNewUsageFlags = newTokenDef.getTokenInfo().getUsageFlags() & 0x7FFFFFFC;

    TokenDef appTokenDef = newTokenDef;
    TokenDef updatedDef;
    try
    {
      if (((newToken.getTokenName() != null) && (!newToken.getTokenName().equals(tokenName))) || ((newToken.getOrgName() != null) && (!newToken.getOrgName().equals(strOrgName))))
      {
        updatedDef = replaceToken(oldTokenDef, newTokenDef);
        return updatedDef;
      }
      if (iNewUsageFlags != iOldUsageFlags)
      {
        newTokenX.setAppLicenseNos(appTokenDef.getTokenSrvX().getAppLicenseNos());
      }
      else
      {
        newTokenX.setAppLicenseNos(TokenSrvX.notPresentAppLicenseNos());
      }

      if ((newToken.getTokenName() != null) || (newToken.getOrgName() != null))
      {
        TokenInfo clonedToken = (TokenInfo)newToken.clone();
        clonedToken.setTokenName(TokenInfo.notPresentTokenName());
        clonedToken.setOrgName(TokenInfo.notPresentOrgName());
      }

      CCMasTokenTempTables table = CCMasTokenTempTables.getInstance();
      CCTableFields tFields = table.getTableFields();

      String strWhereClause = new StringBuffer().append(tFields.getField(1).getName()).append(" = ? and ").append(tFields.getField(2).getName()).append(" = ?").toString();

      TokenInfo cloneToken = appTokenDef.getTokenInfo();
      // cloneToken is the merged info itself, not a copy, so the display id also reaches the
      // values bound from appTokenDef.
      cloneToken.setDisplayId(DisplayId);
      TokenDef compoundDef = new TokenDef(cloneToken, newTokenX);
     
      		
      String strJDBCStmt = buildUpdateStmt(table, strWhereClause, compoundDef);

      // Uses the Connection returned by connect(false). The statement is closed right after
      // executing, and close(stmt, null) runs again in finally.
      stmt = connect(false).prepareStatement(strJDBCStmt);

      int iCount = 1;
      int iQuestionMarkCount = 1;
      int iNumberFields = (tFields.getFields()).length;
      
      int iStartSQL = tFields.getFirstSQL();
      for (iCount = iStartSQL; iCount < iNumberFields; iCount++) {
        if (table.isPresent(iCount, compoundDef))
        {
          table.getSQLField(iCount, iQuestionMarkCount++, stmt, appTokenDef);
        }
      }

      stmt.setString(iQuestionMarkCount++, tokenName);
      stmt.setString(iQuestionMarkCount++, strOrgName);
      
      int iUpdated = stmt.executeUpdate();
      stmt.close();

      if (iUpdated != 1)
      {
        if (iUpdated == 0) {
          CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase, "016"), new StringBuffer().append("Token '").append(tokenName).append(":").append(strOrgName).append("' not found.").toString());
        }
        else
        {
          CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase, "023"), new StringBuffer().append("Multiple tokens found with name '").append(tokenName).append(":").append(strOrgName).append("'.").toString());
        }
      }

      return compoundDef;
    }
    catch (SQLException sqlex)
    {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "013"), new StringBuffer().append("Couldn't update token '").append(tokenName).append(":").append(strOrgName).append("'.").toString(), sqlex);
    }
    finally
    {
      close(stmt, null);
    }
  }
  
  /**
   * Uses the info's own name and organisation as the row key. A rename through this overload is
   * therefore impossible, because the names always match the lookup values.
   */
  public TokenDef updateToken(TokenInfo tokenInfo, TokenSrvX tokenX) throws CCStorageException
  {
    return updateToken(tokenInfo.getTokenName(), tokenInfo.getOrgName(), tokenInfo, tokenX);
  }

  public boolean deleteToken(TokenDef tokenDef)
    throws CCStorageException
  {
    return true;
  }

  public int retrieveAllTokensCount() throws CCStorageException
  {
    return 0;
  }

  public int retrieveTokensCount(String strOwnerName) throws CCStorageException
  {
    return 0;
  }

  public int retrieveNoOwnerTokensByUserId(String strUserId) throws CCStorageException
  {
    return retrieveNoOwnerTokens(strUserId);
  }

  public int retrieveNoOwnerTokens(String strOwnerUserId) throws CCStorageException
  {
    return 0;
  }

  public int consumedTokenCapacity() throws CCStorageException
  {
    return 0;
  }

  /**
   * Non-detailed read of the current row.
   */
  private TokenDef buildToken(ResultSet rsSelect) throws SQLException, CCStorageException
  {
    return buildToken(rsSelect, false);
  }

  /**
   * Walks the table fields from the first SQL field onward. The column index advances only when
   * setSQLField reports that it consumed a column. With first SQL field 1, if field 3 is skipped,
   * field 4 reads column 3. A null source server is replaced by the default.
   */
  private TokenDef buildToken(ResultSet rsSelect, boolean bDetailed) throws SQLException, CCStorageException
  {
    TokenDef tokenDef = new TokenDef();
    CCMasTokenTempTables table = CCMasTokenTempTables.getInstance();
    CCTableFields tFields = table.getTableFields();

    int iNumberFields = (tFields.getFields()).length;
    int iFieldCount = tFields.getFirstSQL();

    int iStartSQL = tFields.getFirstSQL();
    for (int iCount = iStartSQL; iCount < iNumberFields; iCount++) {
      if (table.setSQLField(iCount, iFieldCount, rsSelect, tokenDef, bDetailed))
      {
        iFieldCount++;
      }
    }
    if (tokenDef.getTokenInfo().getSourceSrvr() == null) {
      tokenDef.getTokenInfo().setSourceSrvr(TokenInfo.defaultSourceSrvr());
    }
    return tokenDef;
  }

  /**
   * Binds every field from the first SQL field onward into the prepared insert, in the order
   * generateInsertStmt used.
   */
  private void putToken(TokenDef tokenDef, PreparedStatement stmt) throws SQLException, CCStorageException
  {
    CCMasTokenTempTables table = CCMasTokenTempTables.getInstance();
    CCTableFields tFields = table.getTableFields();

    int iNumberFields = (tFields.getFields()).length;

    int iStartSQL = tFields.getFirstSQL();
    for (int iCount = iStartSQL; iCount < iNumberFields; iCount++)
      table.getSQLField(iCount, stmt, tokenDef);
  }

  /**
   * Renames by deleting the old row and creating the merged one. It refuses with "020" when the
   * target name already exists. If the delete or create fails, it recreates the old token and
   * raises "036" with the cause. An exception from that recreate propagates in its place.
   */
  private TokenDef replaceToken(TokenDef oldTokenDef, TokenDef newTokenDef)
    throws CCStorageException
  {
    TokenDef replacingDef = null;

    TokenInfo newTokenInfo = newTokenDef.getTokenInfo();

    if (tokenExists(newTokenInfo.getTokenName(), newTokenInfo.getOrgName()))
    {
      throw new CCAlreadyInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_3), new StringBuffer().append("New token name '").append(newTokenInfo.getIdentifyingName()).append("' already exists; name change failed.").toString());
    }try
    {
      deleteToken(oldTokenDef);
      replacingDef = createToken(newTokenDef);
    }
    catch (CCStorageException ccex) {
      createToken(oldTokenDef);
      throw new CCRollBackRequiredException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ROLLBACK_1), new StringBuffer().append("failed to rename token '").append(oldTokenDef.getTokenInfo().getIdentifyingName()).append("'.").toString(), ccex);
    }

    return replacingDef;
  }

  private int totalOutStandingTokenCapacity() throws CCStorageException
  {
    return 1000000;
  }

  private void checkTokenCapacity(TokenDef tokenDef) throws CCStorageException
  {
    TokenInfo info = tokenDef.getTokenInfo();
    TokenSrvX srvX = tokenDef.getTokenSrvX();

    if ((!info.getOwnerUserId().equals(TokenInfo.defaultOwnerUserId())) && (srvX.getState() != 2) && (srvX.getState() != 3) && (srvX.getState() != 4) && (srvX.getState() != 5) && (srvX.getState() == 1));
  }

  /**
   * Returns true only when the owner user id differs from the default and the state is 1, 2, 3, 4
   * or 5. For example, state 0 or state 6 gives false even with an owner set.
   */
  private boolean isTokenAssigned(TokenDef tokenDef) throws CCStorageException
  {
    TokenInfo info = tokenDef.getTokenInfo();
    TokenSrvX srvX = tokenDef.getTokenSrvX();

    boolean bAssigned = false;
    if ((!info.getOwnerUserId().equals(TokenInfo.defaultOwnerUserId())) && ((srvX.getState() == 2) || (srvX.getState() == 3) || (srvX.getState() == 4) || (srvX.getState() == 5) || (srvX.getState() == 1)))
    {
      bAssigned = true;
    }
    return bAssigned;
  }

  /**
   * Creates the default table instance; the int overload selects the instance by table id.
   */
  public void createTable() throws CCStorageException
  {
    createTable(CCMasTokenTempTables.getInstance());
  }

  public void createTable(int iTableID) throws CCStorageException
  {
    createTable(CCMasTokenTempTables.getInstance(iTableID));
  }

  /**
   * Drops the default table instance; the int overload selects the instance by table id.
   */
  public void deleteTable() throws CCStorageException
  {
    deleteTable(CCMasTokenTempTables.getInstance());
  }

  public void deleteTable(int iTableID) throws CCStorageException
  {
    deleteTable(CCMasTokenTempTables.getInstance(iTableID));
  }

  public void clear()
  {
  }
  
  /**
   * Runs once when the class loads, so every instance shares these statements. Field 1 is the
   * token-name column, field 2 the organisation column, and field 5 the column used for serial
   * lookups.
   */
  static
  {
    CCTableFields tFields = CCMasTokenTempTables.getInstance().getTableFields();
    String strTableName = tFields.getTableName();
    String strTokenName = tFields.getField(1).getName();
    String strOrgName = tFields.getField(2).getName();

    sm_strInsertStmt = generateInsertStmt(tFields);
    sm_strSelect1Stmt = new StringBuffer().append("select * from ").append(strTableName).append(" where ").append(strTokenName).append(" = ? and ").append(strOrgName).append(" = ?").toString();
    sm_strSelect2Stmt = new StringBuffer().append("select * from ").append(strTableName).append(" where ").append(tFields.getField(5).getName()).append(" = ?").toString();
  }
 

  /**
   * Sets the encrypted-key and organisation columns in one UPDATE. It is built from literal column
   * names rather than the field metadata used elsewhere. The key is converted with byteToString,
   * and the connection from connect(false) is closed directly after the update.
   */
  public void updateKey(TokenDef tokenDef) throws CCStorageException
  {
    Connection conn = null;
    try
    {
      conn = connect(false);

      PreparedStatement stmt = conn.prepareStatement(new StringBuffer().append("UPDATE ").append("CCMasTokenTemp").append(" set ").append("ccEncryptedKey").append("=?, ").append("ccOrgName").append("=? ").append("WHERE ").append("ccSerialNumber").append("=?;").toString());

      stmt.setString(1, byteToString(tokenDef.getTokenInfo().getKey()));
      stmt.setString(2, tokenDef.getTokenInfo().getOrgName());
      stmt.setString(3, tokenDef.getTokenInfo().getTokenName());

      stmt.executeUpdate();

      stmt.close();
      conn.close();
    }
    catch (SQLException sqlex)
    {
      throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "002"), new StringBuffer().append("Couldn't update token key '").append(tokenDef.getIdentifyingName()).append("'.").toString(), sqlex);
    }
  }

}
