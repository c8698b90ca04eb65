package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.GroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenPK;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.storageapi.CCGroupTables;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.JDBCBase;
import com.drarinor.cryptoadmin.appserver.storageapi.OrganizationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerAttributeSet;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenKernel;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.security.SecureRandom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The Version 5 portion of the main CryptoAdmin database management class.
 * This class is responsible for importing all tokens from the Version 5
 * database.
 */
public class ImportV5
{
	// Message IDs are made of three parts:
	//
	// the product code: "007"
	// the class ID:     "022"
	// the message code:   nnn
	private static final String CCMSG_ID_IMPORT5_FAILURE_1  = "000";
	private static final String CCMSG_ID_IMPORT5_FAILURE_2  = "001";
	private static final String CCMSG_ID_IMPORT5_FAILURE_3  = "002";
	private static final String CCMSG_ID_INVALID_SERIAL_NO  = "003";
	private static final String CCMSG_ID_IMPORT5_PROGRESS   = "004";
	private static final String CCMSG_ID_IMPORT5_SUMMARY    = "005";
	private static final String CCMSG_ID_TOKEN_EXISTS       = "006";
	private static final String CCMSG_ID_USER_EXISTS        = "007";
	private static final String CCMSG_ID_USER_SUMMARY       = "008";
	private static final String CCMSG_ID_CHANGED_SERIAL_NO  = "009";

	// Object representing predefined messages.
	//
	private static final CCUniqueMsgId umiImport5Failure1  = new CCUniqueMsgId("007","022", CCMSG_ID_IMPORT5_FAILURE_1);
	private static final CCUniqueMsgId umiImport5Failure2  = new CCUniqueMsgId("007","022", CCMSG_ID_IMPORT5_FAILURE_2);
	private static final CCUniqueMsgId umiImport5Failure3  = new CCUniqueMsgId("007","022", CCMSG_ID_IMPORT5_FAILURE_3);
	private static final CCUniqueMsgId umiInvalidSerialNo  = new CCUniqueMsgId("007","022", CCMSG_ID_INVALID_SERIAL_NO);
	private static final CCUniqueMsgId umiProgress         = new CCUniqueMsgId("007","022", CCMSG_ID_IMPORT5_PROGRESS);
	private static final CCUniqueMsgId umiImport5Summary   = new CCUniqueMsgId("007","022", CCMSG_ID_IMPORT5_SUMMARY);
	private static final CCUniqueMsgId umiTokenExists      = new CCUniqueMsgId("007","022", CCMSG_ID_TOKEN_EXISTS);
	private static final CCUniqueMsgId umiUserExists       = new CCUniqueMsgId("007","022", CCMSG_ID_USER_EXISTS);
	private static final CCUniqueMsgId umiUserSummary      = new CCUniqueMsgId("007","022", CCMSG_ID_USER_SUMMARY);
	private static final CCUniqueMsgId umiChangedSerialNo  = new CCUniqueMsgId("007","022", CCMSG_ID_CHANGED_SERIAL_NO);

   /**
	* The purpose of this method is to provide for the import of a
	* Version 5 database.
	*
	* @param newDSProperties  These are the storage settings of the destination.
	* @param oldDBUrl         This is the URL of the V5 database to be imported from.
	* @param importSecret     This is the secret used to convert the V5 token keys.
	* @param organizationName This is the organization the tokens are imported into.
	*
	* @exception CCStorageException Thrown by lower levels.
	*/
	public ImportV5 (Properties newDSProperties, String oldDBUrl, String importSecret, String organizationName) throws CCStorageException
	{
		// Defaults are no user flag and usage flags 1.
		this(newDSProperties, oldDBUrl, importSecret, organizationName, false, 1);
	}

   /**
	* The purpose of this method is to provide for the import of a
	* Version 5 database.
	*
	* @param newDSProperties  These are the storage settings of the destination.
	* @param oldDBUrl         This is the URL of the V5 database to be imported from.
	* @param importSecret     This is the secret used to convert the V5 token keys.
	* @param organizationName This is the organization the tokens are imported into.
	* @param bUsers           When set, usage flag 2 is added to the imported tokens.
	*
	* @exception CCStorageException Thrown by lower levels.
	*/
	public ImportV5 (Properties newDSProperties, String oldDBUrl, String importSecret, String organizationName, boolean bUsers) throws CCStorageException
	{
		// Defaults the usage flags to 1.
		this(newDSProperties, oldDBUrl, importSecret, organizationName, bUsers, 1);
	}

   /**
	* The purpose of this method is to provide for the import of a
	* Version 5 database.
	*
	* @param newDSProperties  These are the storage settings of the destination.
	* @param oldDBUrl         This is the URL of the V5 database to be imported from.
	* @param importSecret     This is the secret used to convert the V5 token keys.
	* @param organizationName This is the organization the tokens are imported into.
	* @param bUsers           When set, usage flag 2 is added to the imported tokens.
	* @param iTokenState      These are the usage flags given to the imported tokens.
	*
	* @exception CCStorageException Thrown by lower levels.
	*/
	public ImportV5 (Properties newDSProperties,
	                    String oldDBUrl, String importSecret,
	                    String organizationName,
	                    boolean bUsers, int iTokenState) throws CCStorageException
	{
		// A null organization name is treated as an empty one, so the organization record and the
		// token key are still built.
		if (organizationName == null) organizationName = "";

		OrganizationStorageApi organizationApi = null;
		TokenStorageApi tokenApi = null;
		UserStorageApi userApi = null;
		ContainerStorageApi groupApi = null;
		JDBCBase jdbcTempMgt = null;
		PreparedStatement psTempInsert = null;
		ResultSet rsTempSelect = null;
		String sTempName = null;
		String sTempDN = null;
		String sTempDisplayId = null;
		String sTempPinInit = null;
		String sTempEncKey = null;
		String sTempChallenge = null;
		CCDate progDateDate = null;
		CCDN groupDN = null;
		int iReads = 0;
		int iCreates = 0;
		int iUserCreates = 0;

		CCDate now = CCDate.getCurrentDate();
		// Object ID given to every group entry this import creates.
		CCOID groupObjID = StandardOIDs.getObjectOIDByName(CCGroupTables.getInstance().getTableFields().getTableName());

		OrganizationInfo organizationRecord = new OrganizationInfo(organizationName,
			                                                       "Import",
			                                                       now,
			                                                       "",
			                                                       CCDate.getNullDate());

		try
		{
			// Set up the necessary APIs.
			organizationApi = (OrganizationStorageApi)StorageFactory.getStorageApi(8,
			                                                                       newDSProperties.getProperty("Organization", ""));
			tokenApi = (TokenStorageApi)StorageFactory.getStorageApi(13,
			                                                         newDSProperties.getProperty("Token", ""));
			userApi = (UserStorageApi)StorageFactory.getStorageApi(16,
			                                                       newDSProperties.getProperty("User", ""));
			groupApi = (ContainerStorageApi)StorageFactory.getStorageApi(18,
			                                                           newDSProperties.getProperty("Group", ""));

			// The organization is created only when absent, so importing again into an existing
			// organization reuses it.
			if (!organizationApi.exists(organizationRecord, false))
			{
				organizationApi.create(organizationRecord);
			}

			// Connect to the specified database.
			//
			jdbcTempMgt = new JDBCBase(null,oldDBUrl,"Version 5");
			jdbcTempMgt.connect();

			// Reads every row of the Version 5 token table. The query runs once and the rows are
			// walked one by one.
			psTempInsert = jdbcTempMgt.getConnection().prepareStatement("select * from DrariNorTokens");

			rsTempSelect = psTempInsert.executeQuery();

			// The key and both records are reused for every row. Each field that varies per row
			// must be set again in the loop, or the previous row's value is carried over.
			TokenPK tokenKey = new TokenPK("", organizationName);

			TokenInfo tokenRecord = new TokenInfo(TokenInfo.setDefaultValues());
			TokenSrvX tokenSrvRecord = new TokenSrvX(TokenSrvX.setDefaultValues());

			tokenRecord.setOrgName(organizationName);
			// The user flag is ORed into the given flags. For example, state 1 with bUsers set
			// gives 3.
			tokenRecord.setUsageFlags(iTokenState | (bUsers?2:0));

			tokenSrvRecord.setState(TokenSrvX.TS_Active);
			tokenSrvRecord.setCreatedBy("V5Import");
			tokenSrvRecord.setCreatedDate(now);
			tokenSrvRecord.setPeriodStartDate(now);
			tokenSrvRecord.setPeriodStartOperator("V5Import");
			tokenSrvRecord.setPeriodStartReason("V5Import");

			// Resolved once and used to convert every row's key.
			String sSecret = ImportCommon.getSecret(importSecret);

			long lSerialNo;

			// Cycle through the table.
			//
			while (rsTempSelect.next())
			{
				// Display progress every 100 tokens.
				//
				if ((iReads%100)==0)
				{
					// The count is logged before it is incremented, so "100 tokens processed"
					// appears as the 101st row starts. Nothing is logged for the first row.
					if (iReads!=0)
					{
						CCProgram.getOperationalLog().info(umiProgress, "DatabaseMgt Import5: " + iReads + " tokens processed.");
					}
				}

				// Update the count of processed tokens.
				//
				iReads++;

				// Add rows to the main table.
				//
				sTempName = "";
				// Any exception in this block skips only the current row, logs its name and lets
				// the loop go on. The name is reset first so a failure before the read does not
				// report the previous row's name.
				try
				{
					sTempName = rsTempSelect.getString("UserId");
					sTempDisplayId = rsTempSelect.getString("DisplayId");
					lSerialNo = rsTempSelect.getInt("SerialNumber");
					sTempPinInit = rsTempSelect.getString("InitPIN");
					sTempEncKey = rsTempSelect.getString("EncryptedKey");
					sTempChallenge = rsTempSelect.getString("NextChallenge");
					sTempDN = rsTempSelect.getString("ProgDate");
					String sTempGroup = rsTempSelect.getString("GroupId");
					String sTempOptions = rsTempSelect.getString("Options");
					short sTempAuthenCount = (short)rsTempSelect.getInt("AuthenCount");

					tokenKey.setTokenName(sTempName);

					// A token already under this raw name in the organization is skipped and is
					// not counted as created.
					if (tokenApi.tokenExists(tokenKey))
					{
						CCProgram.getOperationalLog().info(umiImport5Failure1,
							                               "DatabaseMgt Import5: Token '"
							                                               + sTempName
							                                               + "' in organization '"
							                                               + organizationName + "' already exists.");
						continue;
					}

					// Handle serial number problems.
					//
					if (tokenApi.tokenExists(lSerialNo))
					{
						// Kept only for the log message.
						long lSaveSerial = lSerialNo;

						// Replace the lower six digits until the serial number is unused.
						SecureRandom srNumGen = SecureRandom.getInstance("SHA1PRNG");
						// Only the lower six digits are redrawn and the higher digits are kept.
						// For example, 123456789 becomes 123000000 plus a value from 0 to 999999,
						// until the store reports the number unused.
						do
						{
							int nTemp = srNumGen.nextInt(1000000);
							lSerialNo = (lSerialNo/1000000L)*1000000L + nTemp;
						} while (tokenApi.tokenExists(lSerialNo));

						// Generate unique message with substitution parameters.
						CCProgram.getOperationalLog().warn(umiChangedSerialNo,
							                               "DatabaseMgt Import5: Duplicate serial number for token '"
							                                               + sTempName + "' changed from "
							                                               + lSaveSerial + " to " + lSerialNo);

					}


					// Fix up name.
					//
					sTempName = processV5Name(sTempName);

					// Format the display ID.
					//
					sTempDisplayId = processV5Name(sTempDisplayId);

					// Convert the date.
					//
					progDateDate = ImportCommon.convertV45Date(sTempDN);
					// Stored as text and turned back into a CCDate when the initialized date is
					// set.
					sTempDN = progDateDate.toString();

					// Store the name for the new token.
					//
					tokenRecord.setTokenName(sTempName);
					// Replaced by the group-qualified DN once the group is known.
					tokenRecord.setOwnerUserId(sTempName);

					tokenRecord.setSerialNo(lSerialNo);

					// Catch the invalid serial numbers and change the token to RB-1.
					//
					try
					{
						// Throws for serial numbers the token kernel does not accept.
						tokenRecord.setTokenType(TokenKernel.getTokenType(lSerialNo));
					}
					catch (CCInvalidSerialNumberException isn)
					{
						CCProgram.getOperationalLog().info(umiInvalidSerialNo,
							                               "DatabaseMgt Import5: Invalid serial number "
							                                               + lSerialNo + " for token '"
							                                               + sTempName + "': token forced to RB-1.");
						// Keeps the lower eight digits and adds 400000000. For example, 1234567890
						// becomes 34567890 + 400000000 = 434567890.
						tokenRecord.setSerialNo((lSerialNo%100000000L)+400000000L);
						tokenRecord.setTokenType((short)256);
					}

					// Set the token's display ID.
					//
					if (tokenRecord.getTokenType()!=4)
					{
						tokenRecord.setDisplayId(sTempDisplayId);
					}
					else
					{
						// Token is virtual.
						//
						tokenRecord.setDisplayId(TokenInfo.notPresentDisplayId());
					}

					// Set the token license number.
					//
					tokenSrvRecord.setLicenseNo(TokenSrvX.notPresentLicenseNo());

					tokenSrvRecord.setInitialPIN(sTempPinInit);
					tokenSrvRecord.setCurrentPIN(sTempPinInit); // Mirror the initial PIN.
					tokenRecord.setOptions(ImportCommon.convertOptions(sTempOptions, tokenRecord.getSerialNo(), sTempName));
					tokenRecord.setKeyType(41);
					// This must follow the setting of the serial number, token type and key type
					// for this row, because the record as it stands is passed to encryptData.
					tokenRecord.setKey(TokenInfo.encryptData(tokenRecord,
					                                         ImportCommon.convertKey(sTempEncKey, sTempName, sSecret)));
					tokenRecord.setChallenge(sTempChallenge);
					tokenSrvRecord.setAuthCount(sTempAuthenCount);
					tokenSrvRecord.setInitializedDate(new CCDate(sTempDN));

					// The group is created on first use, so later rows in the same group find it
					// already present.
					groupDN = groupApi.makeDN(ImportCommon.parseGroup(sTempGroup));
					if (!groupApi.entryExists(groupDN))
					{
						GroupInfo groupAttributes = new GroupInfo(-1,
							                                      groupDN.getRelativeName(),
							                                      -1,
							                                      null,
							                                      "",
							                                      0,
							                                      "V5Import",
							                                      now);
						JNDISummary groupLocator = new JNDISummary(groupAttributes);
						// The entry is created under the parent of the group DN.
						JNDIEntry groupEntry = new JNDIEntry(groupDN.makeParent(),
							                                 groupObjID.getNumericOid(),
							                                 ServerAttributeSet.getAttributes(groupAttributes),
							                                 groupAttributes,
							                                 groupLocator);
						groupApi.createEntry(groupEntry);
					}

					// The owner becomes the user's DN inside the row's group.
					tokenRecord.setOwnerUserId(groupDN.makeChild(sTempName).getDN());

					// Write the token's data into the new database.  If the token already exists, send message to log.
					//
					if (tokenApi.tokenExists(sTempName, organizationName))
					{
						CCProgram.getOperationalLog().warn(umiTokenExists,
							                               "DatabaseMgt Import5: Token '"
							                                               + sTempName + "/"
							                                               + organizationName + "' already exists in database; record ignored.");
					}
					else
					{
						tokenApi.createToken(tokenRecord, tokenSrvRecord);

						// Update the count of created tokens in this database.
						//
						iCreates++;
					}

					// Build the user.  No need to resolve the user's name -- it already is.
					//
					if (userApi.userExists(sTempName, groupDN.getDN()))
					{
						CCProgram.getOperationalLog().warn(umiUserExists,
							                               "DatabaseMgt Import5: User '"
							                                               + sTempName + "/"
							                                               + organizationName + "' already exists in database.");
					}
					else
					{
						UserInfo userRecord = new UserInfo(sTempName,
							                               "",
							                               "",
							                               "",
							                               groupDN.getDN(),
							                               UserInfo.defaultEMail(),
							                               UserInfo.defaultPhoneNo(),
							                               UserInfo.defaultCellNo(),
							                               "V5Import",
							                               now,
							                               UserInfo.defaultModifiedBy(),
							                               CCDate.getNullDate(),
							                               UserInfo.defaultStaticPasswdStartDate(),
							                               UserInfo.defaultStaticPasswdEndDate());
						userApi.createUser(userRecord);
						iUserCreates++;
					}
				}
				catch (Exception e)
				{
					// The failure is logged at info level and the loop carries on with the next
					// row.
					CCProgram.getOperationalLog().info(umiImport5Failure2,
						                               "DatabaseMgt Import5: Import of token '" + sTempName + "' failed.");
				}
			}
		}
		catch (SQLException sqle)
		{
			// Reached for SQL errors outside the per-row block, such as connecting, running the
			// query or advancing the result set. The import stops there.
			JDBCBase.logSQLException(sqle);
			throw new CCJDBCStorageException(umiImport5Failure3, "Couldn't create token table(s) -- see above SQL Exception Log.");
		}
		finally
		{
			// Clean up the database connection work.
			//
			if (jdbcTempMgt!=null)
			{
				// The statement and result set are closed before the connection.
				jdbcTempMgt.closeStmt(psTempInsert, rsTempSelect);
				jdbcTempMgt.closeConnection();
			}

			if (organizationApi!=null) organizationApi.closeConnection();
			if (tokenApi!=null) tokenApi.closeConnection();
			if (userApi!=null) userApi.closeConnection();
			if (groupApi!=null) groupApi.closeConnection();

			// These summaries are logged even when the import stops early, and they give the
			// counts reached so far.
			CCProgram.getOperationalLog().info(umiImport5Summary, "DatabaseMgt Import5: Imported " + iCreates + " of " + iReads + " tokens from Version 5 database.");
			CCProgram.getOperationalLog().info(umiUserSummary, "DatabaseMgt Import5: Created " + iUserCreates + " users.");
		}
	}

	/**
	* This support method takes a V5 token name and filters out the bad characters to
	* return a clean token name for insertion into the new database format.
	*
	* @param sTokenName This is the V5 token name to be massaged.
	*
	* @return This is the massaged token name.
	*/
	private String processV5Name(String sTokenName)
	{
		// Replace any instances of character 7f with a space.
		//
		StringBuffer sbTokenName = new StringBuffer(sTokenName.length());

		// Each character 0x7f becomes a space, and every other character is kept. The length is
		// unchanged. A null name throws NullPointerException, which in the import loop drops the
		// row.
		char c;

		int i;
		int len = sTokenName.length();

		for (i=0; i<len; i++)
		{
			c = sTokenName.charAt(i);
			sbTokenName.append((c==0x7f)?' ':c);
		}

		return sbTokenName.toString();
	}
}
