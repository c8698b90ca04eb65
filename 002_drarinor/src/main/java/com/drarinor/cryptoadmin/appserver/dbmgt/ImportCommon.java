package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.GroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.storageapi.CCGroupTables;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OperatorStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OrganizationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerAttributeSet;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.cryptoadmin.token.CCTokenException;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class ImportCommon {

  /**
   * Read-ahead limit for the password reader's mark. Once more than this many characters are read
   * past the mark, reset() throws, and getPassword then returns an empty string.
   */
  private static final int MAX_READ_AHEAD = 100000;
  
  private static final String CCMSG_ID_OPERATOR_IMPORT_1 = "001";
  private static final String CCMSG_ID_OPERATOR_IMPORT_2 = "002";
  private static final String CCMSG_ID_OPERATOR_EXISTS = "003";
  private static final String CCMSG_ID_GROUP_IMPORT_1 = "004";
  private static final String CCMSG_ID_GROUP_IMPORT_2 = "005";
  private static final String CCMSG_ID_IMPORT_SUMMARY_1 = "006";
  private static final String CCMSG_ID_IMPORT_SUMMARY_2 = "007";
  private static final String CCMSG_ID_OPTION_CONVERSION = "008";
  private static final String CCMSG_ID_BAD_KEY_LENGTH = "009";
  private static final String CCMSG_ID_MD5_FAILURE = "010";
  private static final String CCMSG_ID_PASSWORD_LOGON = "011";
  private static final String CCMSG_ID_OPERATOR_IMPORTED = "012";
  private static final String CCMSG_ID_ORGANIZATION_IMPORT1 = "013";
  private static final String CCMSG_ID_ORGANIZATION_IMPORTED = "014";

  /**
   * Every message ID shares the same first two parts, so the third part alone must stay unique
   * within this class.
   */
  private static final CCUniqueMsgId umiOperatorImport1 = new CCUniqueMsgId("007", "023", CCMSG_ID_OPERATOR_IMPORT_1);
  private static final CCUniqueMsgId umiOperatorImport2 = new CCUniqueMsgId("007", "023", CCMSG_ID_OPERATOR_IMPORT_2);
  private static final CCUniqueMsgId umiOperatorExists = new CCUniqueMsgId("007", "023", CCMSG_ID_OPERATOR_EXISTS);
  private static final CCUniqueMsgId umiGroupImport1 = new CCUniqueMsgId("007", "023", CCMSG_ID_GROUP_IMPORT_1);
  private static final CCUniqueMsgId umiGroupImport2 = new CCUniqueMsgId("007", "023", CCMSG_ID_GROUP_IMPORT_2);
  private static final CCUniqueMsgId umiImportSummary1 = new CCUniqueMsgId("007", "023", CCMSG_ID_IMPORT_SUMMARY_1);
  private static final CCUniqueMsgId umiImportSummary2 = new CCUniqueMsgId("007", "023", CCMSG_ID_IMPORT_SUMMARY_2);
  private static final CCUniqueMsgId umiOptionConversion = new CCUniqueMsgId("007", "023", CCMSG_ID_OPTION_CONVERSION);
  private static final CCUniqueMsgId umiBadKeyLength = new CCUniqueMsgId("007", "023", CCMSG_ID_BAD_KEY_LENGTH);
  private static final CCUniqueMsgId umiMD5Failure = new CCUniqueMsgId("007", "023", CCMSG_ID_MD5_FAILURE);
  private static final CCUniqueMsgId umiPasswordLogon = new CCUniqueMsgId("007", "023", CCMSG_ID_PASSWORD_LOGON);
  private static final CCUniqueMsgId umiOperatorImported = new CCUniqueMsgId("007", "023", CCMSG_ID_OPERATOR_IMPORTED);
  private static final CCUniqueMsgId umiOrganizationImport1 = new CCUniqueMsgId("007", "023", CCMSG_ID_ORGANIZATION_IMPORT1);
  private static final CCUniqueMsgId umiOrganizationImported = new CCUniqueMsgId("007", "023", CCMSG_ID_ORGANIZATION_IMPORTED);

  /**
   * Constructs an <code>ImportCommon</code> and imports it into the <code>KeyServer</code>
   * database.
   *
   * @param p contains the information to allow accessing the database
   * @param directory is the name of the directory from which to import the data
   * @param organization is the organization to use for the imported data
   * @exception CCStorageException if there is an error in importing the data
   */
  public ImportCommon(Properties p, String directory, String organization) throws CCStorageException {
    // The organization is created first because the operators created next are given its name.
    // Each step logs its own failures and does not rethrow, so a failed step does not stop the
    // later ones.
    importOrganization(p, organization);
    importOperators(p, directory, organization);
    importGroups(p, directory);
  }

  public void importOrganization(Properties p, String organization) throws CCStorageException {
    OrganizationStorageApi oStrg = null;
    try {
      oStrg = (OrganizationStorageApi)StorageFactory.getStorageApi(8, p.getProperty("Organization", ""));

      OrganizationInfo orgInfo = new OrganizationInfo(organization, "Admin", CCDate.getCurrentDate(),
                                                      "", CCDate.getNullDate());

      // An existing organization is left untouched, so running the import again does not duplicate
      // it.
      if (!oStrg.exists(orgInfo, false)) {
        oStrg.create(orgInfo);
      }
      CCProgram.getOperationalLog().info(umiOrganizationImported, "DatabaseMgt: Imported organization.");
    } catch (Exception e) {
      CCException.logException(umiOrganizationImport1, "DatabaseMgt: Organization import failed.", e);
    } finally {
      try {
        if (oStrg != null) {
          oStrg.closeConnection();
        }
      } catch (Exception e) {
      }
    }
  }


  /**
   * Imports operator information in the <code>KeyServer</code>
   * database.
   *
   * @param p The information to access the operator database
   * @param directory The name of the directory to import from
   * @param organization is the organization in which to put the imported data
   * @exception CCStorageException if there is an error in importing operator information
   */
  public void importOperators(Properties p, String directory, String organization) throws CCStorageException {
    CCDate now = CCDate.getCurrentDate();
    OperatorStorageApi oStrg = null;
    BufferedReader br = null;
    BufferedReader passwd = null;
    String name = null;

    try {
      PermissionsSet perms = PermissionsSet.getAllPermissionsSet();
      oStrg = (OperatorStorageApi)StorageFactory.getStorageApi(6, p.getProperty("Operator", ""));
      File inputFile = new File(directory, "operator");

      br = new BufferedReader(new FileReader(inputFile));

      inputFile = new File(directory, "passwd");
      if (inputFile.exists()) {
        passwd = new BufferedReader(new FileReader(inputFile));
        // Mark the start so the password file can be re-read from the beginning
        passwd.mark(MAX_READ_AHEAD);
      }

      // Each line is "name [logonType ...]", separated by spaces or tabs. Blank lines and lines
      // whose first token starts with '#' are skipped.
      for (String s = br.readLine() ; s != null ; s = br.readLine()) {
        name = null;
        try {
          StringTokenizer st = new StringTokenizer(s, " \t", false);

          if (st.hasMoreTokens()) {
            name = st.nextToken();
            
            // StringTokenizer never returns an empty token, so charAt(0) always exists here.
            if (name.charAt(0) != '#') {
              String logonType = "";
              String oldPass = "";

              // The name is matched case-insensitively, so "ADMIN" and "admin" are both skipped.
              if (name.equalsIgnoreCase("admin")) {
                CCProgram.getOperationalLog().warn(umiOperatorExists, "DatabaseMgt: Operator 'Admin' is the preset initial " +
                                                   "operator for version 6.0; import record for '" + name + "' ignored.");
              } else if (oStrg.operatorExists(name)) {
                CCProgram.getOperationalLog().warn(umiOperatorExists, "DatabaseMgt: Operator '" + name +
                                                   "' already exists in database; import record ignored.");
              } else {
                if (st.hasMoreTokens())
                  logonType = st.nextToken();

                // Only logon type "1" is imported. A missing type leaves logonType empty and falls
                // into the password-logon branch.
                if (logonType.equals("1")) {
                  OperatorInfo newOp = new OperatorInfo(name, oldPass, name, organization,
                                                          "Admin", now, null,
                                                          (PermissionsSet)perms.clone());

                  oStrg.createOperator(newOp);
                  CCProgram.getOperationalLog().warn(umiOperatorImported, "DatabaseMgt: Operator '" +name +
                                                     "' imported -- check the operator's permissions as older " +
                                                     "permissions cannot be translated accurately.");
                } else {
                  //***************************************************************************************************
                  // CRYPTOAdmin version 6.0 does not support password logons, so the operator cannot be imported
                  //***************************************************************************************************
                  CCProgram.getOperationalLog().warn(umiPasswordLogon, "DatabaseMgt: Operator '" + name +
                                                     "' with password logon cannot be imported -- password logon is " +
                                                     "NOT permitted in CRYPTOAdmin version 6.0. Re-create the operator " +
                                                     "with a token logon.");
                }
              }
            }
          }
        } catch (Exception e) {
          // A failure in one record is logged and the loop moves on to the next line. The name is
          // null if the failure happened before the first token was read.
          CCException.logException(umiOperatorImport1, "DatabaseMgt: Failed to import operator '" + name + "'.", e);
        }
      }
      CCProgram.getOperationalLog().info(umiImportSummary1, "DatabaseMgt: Imported operators.");
    } catch (Exception e) {
      CCException.logException(umiOperatorImport2, "DatabaseMgt: Operator import failed.", e);
    } finally {
      try {
        if (br != null) {
          br.close();
        }
        if (passwd != null) {
          passwd.close();
        }
        if (oStrg != null) {
          oStrg.closeConnection();
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Imports group information in the <code>KeyServer</code>
   * database.
   *
   * @param p The information to access the group database
   * @param directory The name of the directory to import from
   * @exception CCStorageException if there is an error in importing group information
   */
  public void importGroups(Properties p, String directory) throws CCStorageException {
    CCDate now = new CCDate(new Date());
    ContainerStorageApi cStrg = null;
    BufferedReader br = null;
    String name = null;

    CCOID groupOID = StandardOIDs.getObjectOIDByName(CCGroupTables.getInstance().getTableFields().getTableName());

    try {
      cStrg = (ContainerStorageApi)StorageFactory.getStorageApi(18, p.getProperty("Group", ""));

      File inputFile = new File(directory, "groups");

      br = new BufferedReader(new FileReader(inputFile));

      // Each line is "name [description]". The name is a '$'-separated path of containers ending
      // in the group.
      for (String s = br.readLine() ; s != null ; s = br.readLine()) {
        name = null;
        try {
          StringTokenizer st = new StringTokenizer(s, " \t", false);

          if (st.hasMoreTokens()) {
            name = st.nextToken();

            if (name.charAt(0) != '#') {
              String description = "";

              // nextToken("") returns the rest of the line, including the delimiter before it, so
              // trim() is needed. For example, "a$b  Sales team" gives the description "Sales
              // team".
              if (st.hasMoreTokens())
                description = st.nextToken("").trim();

              CCDN gdn = cStrg.makeDN(parseGroup(name));
              
              // Groups that already exist are skipped, so duplicate lines and repeated runs create
              // nothing new.
              if (!cStrg.entryExists(gdn)) {
                GroupInfo groupInfo = new GroupInfo(-1, gdn.getRelativeName(), -1, null, description,
                                                    0, "Import", now);
                JNDISummary groupSummary = new JNDISummary(groupInfo);

                // The entry is created under the parent of the group DN, which must already exist
                // or the creation fails for this line only.
                cStrg.createEntry(new JNDIEntry(gdn.makeParent(), groupOID.getNumericOid(), ServerAttributeSet.getAttributes(groupInfo),
                                                groupInfo, groupSummary));
              }
            }
          }
        } catch (Exception e) {
          // Only the failing line is lost; later lines are still imported.
          CCException.logException(umiGroupImport1, "DatabaseMgt: Failed to import group '" + name + "'.", e);
        }
      }
      CCProgram.getOperationalLog().info(umiImportSummary2, "DatabaseMgt: Imported groups.");
    } catch (Exception e) {
      CCException.logException(umiGroupImport2, "DatabaseMgt: Group import failed.", e);
    } finally {
      try {
        if (br != null) {
          br.close();
        }
        if (cStrg != null) {
          cStrg.closeConnection();
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Returns the old-style password, if any, associated with the operator.
   * A zero-length string is returned if either the operator has no password
   * or an exception occurs.
   *
   * @param br is the reader over the password file, marked at its start
   * @param name is the operator name
   * @return the password, or an empty string
   */
  public static String getPassword(BufferedReader br, String name) {
    try {
      // This rewinds to the mark set by the caller, so each call scans the whole file from its
      // start.
      br.reset();

      for (String s = br.readLine() ; s != null ; s = br.readLine()) {
        StringTokenizer st = new StringTokenizer(s, " \t", false);
        String tokenName = null;

        // The first line whose first token equals the name exactly (case-sensitive) wins, and any
        // later lines for that name are ignored.
        if (st.hasMoreTokens() && name.equals(st.nextToken())) {
          if (st.hasMoreTokens()) {
            // Only the second token is returned, so text after the next space or tab is dropped.
            return st.nextToken();
          } else {
            return "";
          }
        }
      }
      return "";
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Parses a group or container name.
   *
   * @param name is the group or container name to parse
   * @return the '$'-separated components of the name
   */
  public static String[] parseGroup(String name) {
    // The tokenizer also yields no components for an empty string or a string made only of '$'.
    if (name.equals(" "))
       return new String[0];

    // Empty components are dropped. For example, "a$$b" gives {"a", "b"} and "a$b$c" gives {"a",
    // "b", "c"}.
    StringTokenizer st = new StringTokenizer(name, "$", false);
    Vector v = new Vector();

    while (st.hasMoreTokens())
      v.add(st.nextToken());

    String[] components = new String[v.size()];

    v.copyInto(components);

    return components;
  }

  /**
   * This method performs the conversion from the Release 4.5 option string to
   * the Release 6.0 TokenOptions object.
   *
   * @param     optionString The Release 4.5 option String
   * @param     tokenID The tokenID of the token being imported
   * @param     tokenName The token name, used for error messages
   * @exception CCTokenException if there is an error in converting the options string
   */
  public static TokenOptions convertOptions(String optionString, long tokenID, String tokenName)
                                              throws CCTokenException {
    // Break the options down into three bytes
    byte[] options = new byte[3];

    // Each three option characters pack into one byte as 2+3+3 bits, taken from the low bits of
    // each character's code. For example, "312" gives (3<<6)+(1<<3)+2 = 202 (0xCA).
    options[0] = (byte)(((optionString.charAt(0) & 0x03) << 6)
                             + ((optionString.charAt(1) & 0x07) << 3)
                             + (optionString.charAt(2) & 0x07));
    options[1] = (byte)(((optionString.charAt(3) & 0x03) << 6)
                             + ((optionString.charAt(4) & 0x07) << 3)
                             + (optionString.charAt(5) & 0x07));
    options[2] = (byte)(((optionString.charAt(6) & 0x03) << 6)
                             + ((optionString.charAt(7) & 0x07) << 3)
                             + (optionString.charAt(8) & 0x07));

    TokenOptions results = new TokenOptions(tokenID);

    short tokenType = TokenConfig.getTokenConfig(tokenID).getTokenType();

    try {
      results.setAlgorithmOption(77);

      // Get each option
      results.setPhoneDisplay(((options[0]) & 1) != 0);
      // Byte 0 layout: bit 0 is phone display, bits 1-2 response length, bits 3-4 response mode,
      // bit 5 multi-password, and bits 6-7 PIN type and mode.
      results.setResponseLengthOption(TokenOptions.getFirstResponseLengthOption() + ((options[0] >> 1) & 3));
      results.setRespModeOption(TokenOptions.getFirstRespModeOption() + ((options[0] >> 3) & 3));
      // For these token types the multi-password option is fixed and bit 5 is ignored.
      if ((tokenType == 8) || (tokenType == 264) ||
          (tokenType == 6) || (tokenType == 4) ||
          (tokenType == 258)) {
        results.setMultiPswdOption(13);
      } else {
        // A clear bit 5 turns multi-password on.
        results.setMultiPassword((((options[0] >> 5) & 1)) == 0);
      }

      // Value 3 maps to the same PIN settings as value 0.
      switch (((options[0] >> 6) & 3)) {
        case 0:
          results.setPinTypeOption(15);
          results.setPinModeOption(17);
          break;

        case 1:
          results.setPinTypeOption(15);
          results.setPinModeOption(18);
          break;

        case 2:
          results.setPinTypeOption(14);
          results.setPinModeOption(17);
          break;

        case 3:
          results.setPinTypeOption(15);
          results.setPinModeOption(17);
      }

      // Byte 1 layout: bits 0-2 minimum PIN, bits 3-5 PIN attempts, bit 6 user ID display, and bit
      // 7 quick log mode.
      results.setMinPINOption(TokenOptions.getFirstMinPINOption() + (options[1] & 7));
      results.setPinAttemptsOption(TokenOptions.getFirstPinAttemptsOption() + ((options[1] >> 3) & 7));

      // For these token types the user ID display is fixed and bit 6 is ignored.
      if ((tokenType == 8) || (tokenType == 264)) {
        results.setUserIdDisplayOption(36);
      } else if (tokenType == 4) {
        results.setUserIdDisplayOption(37);
      } else {
        results.setUserIdDisplay(((options[1] >> 6) & 1) != 0);
      }
      results.setQuickLogMode(((options[1] >> 7) & 1) != 0);
      results.setKeyTypeOption(41);

      // For these token types the challenge display is fixed and bit 2 of byte 2 is ignored.
      if ((tokenType == 2) || (tokenType == 258) ||
          (tokenType == 8) || (tokenType == 264) ||
          (tokenType == 6) || (tokenType == 4)) {
        results.setDispChallengeOption(50);
      } else {
        // A clear bit 2 turns challenge display mode on.
        results.setDispChallengeMode((((options[2] >> 2) & 1)) == 0);
      }

      // Type 256 tokens move the two lowest language codes up by eight
      int languageID = (options[2] >> 3) & 7;
      
      // For example, language code 1 on a type 256 token becomes 9.
      if ((languageID < 2) && (tokenType == 256))
        languageID += 8;
        
      // These token types take neither a language option nor a timeout.
      if ((tokenType != 8) && (tokenType != 264) &&
          (tokenType != 6) && (tokenType != 4)) {
        results.setLanguageOption(TokenOptions.getFirstLanguageOption() + languageID);
        // Bit 6 of byte 2 selects a timeout of 60 rather than 30.
        results.setTimeout(((options[2] >> 6) & 1) != 0 ? 60 : 30);
      }
    } catch (CCTokenException e) {
      CCProgram.getOperationalLog().warn(umiOptionConversion, "DatabaseMgt: Failed to convert options for token '" + tokenName +
                                         "'. This token must be re-created manually.");
      CCException.logException(e);
      // The exception is logged and then rethrown, so the caller still sees the failure.
      throw e;
    }
    return results;
  }

  /*
   * Converts dates in the form mm/dd/yyyy to a CCDate at the start of that day;
   * any other input gives the null date.
   */
  public static CCDate convertV45Date(String date) {
    // Requires exactly "mm/dd/yyyy" with two slashes and eight digits. Any other shape, including
    // single-digit months, returns the null date.
    if ((date.length() == 10) && Character.isDigit(date.charAt(0)) && Character.isDigit(date.charAt(1)) && Character.isDigit(date.charAt(3)) &&
        Character.isDigit(date.charAt(4)) && Character.isDigit(date.charAt(6)) && Character.isDigit(date.charAt(7)) &&
        Character.isDigit(date.charAt(8)) && Character.isDigit(date.charAt(9)) && (date.charAt(2) == '/') && (date.charAt(5) == '/')) {
      int month = Integer.parseInt(date.substring(0, 2));
      int day = Integer.parseInt(date.substring(3, 5));
      int year = Integer.parseInt(date.substring(6, 10));
      Calendar cal = new GregorianCalendar();

      // Calendar months are zero-based, hence month - 1. The default calendar is lenient, so
      // "13/01/2000" rolls over into January 2001. The default time zone is used.
      cal.set(year, month - 1, day, 0, 0, 0);
      cal.set(Calendar.MILLISECOND, 0);

      return new CCDate(cal.getTime());
    }
    return CCDate.getNullDate();
  }

  /**
   * This method converts an old-format encrypted key to the 8-byte key.
   *
   *<pre>
   * for (i = 0; i < 24 ; i++)
   *   KEY[i] = hex value of encryptedKey[2*i..2*i+1]
   * SAVE = KEY[0..15]
   * M1 = MD5(passPhrase + tokenName)
   * for (i = 0 ; i < 16 ; i++)
   *   KEY[i] = KEY[i] XOR M1[i]
   * M2 = MD5(passPhrase + SAVE)
   * for (i = 16 ; i < 24 ; i++)
   *   KEY[i] = KEY[i] XOR M2[i-16]
   * for (i = 0 ; i < 8 ; i++)
   *   RESULT[i] = (KEY[3i] & 3) << 6 + (KEY[3i+1] & 7) << 3 + (KEY[3i+2] & 7)
   *</pre>
   *
   * @param   encryptedKey is the encrypted key as read from the server
   * @param   tokenName is the token name
   * @param   passPhrase is the secret
   * @return Encryption key array
   * @exception CCTokenException if there is an error in converting the key
   */
  public static byte[] convertKey(String encryptedKey, String tokenName, String passPhrase) throws CCTokenException {
    // The key must be 48 hex characters, which decode to 24 bytes.
    if (encryptedKey.length() != 48) {
      CCProgram.getOperationalLog().warn(umiBadKeyLength, "DatabaseMgt: Token '" + tokenName +
                                         "' has in invalid key. This token must be re-created manually.");
      throw new CCTokenException(umiBadKeyLength, "");
    }

    byte[] tempKey = new byte[24];

    for (int i = 0 ; i < 24 ; i++) {
      // Each pair of hex characters forms one byte. For example, "a3" gives 0xA3.
      tempKey[i] =
        (byte)((Character.digit(encryptedKey.charAt(2 * i), 16) << 4) +
               Character.digit(encryptedKey.charAt((2 * i) + 1), 16));
    }
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      int md5Len = md5.getDigestLength();
      // getBytes() uses the platform default charset, so non-ASCII pass phrases or token names
      // hash differently on different platforms.
      md5.update(passPhrase.getBytes());
      md5.update(tokenName.getBytes());
      byte[] md = md5.digest();
      byte[] saveKey = new byte[md5Len];
      // The first 16 bytes are saved before they are XORed, because the second digest must be
      // computed over the still-encrypted bytes.
      System.arraycopy(tempKey, 0, saveKey, 0, md5Len);

      for (int i = 0 ; i < md5Len ; i++) {
        // An MD5 digest is 16 bytes, so this loop covers key bytes 0 through 15.
        tempKey[i] ^= md[i];
      }
      md5.reset();
      md5.update(passPhrase.getBytes());
      md5.update(saveKey);
      md = md5.digest();

      for (int i = 0 ; i < 8 ; i++) {
        // Only the first 8 bytes of the second digest are used, covering key bytes 16 through 23.
        tempKey[md5Len + i] ^= md[i];
      }
      byte[] results = new byte[8];

      for (int i = 0 ; i < 8 ; i++) {
        // Each output byte takes 2+3+3 bits from three key bytes, so 24 key bytes yield an 8-byte
        // key.
        results[i] = (byte)(((tempKey[3 * i] & 3) << 6) + ((tempKey[(3 * i) + 1] & 7) << 3) + (tempKey[(3 * i) + 2] & 7));
      }
      return results;
    } catch (NoSuchAlgorithmException e) {
      throw new CCTokenException(umiMD5Failure, "Unable to instantiate MD5 object.", e);
    }
  }

  /**
   * Reads the secret from the ccsecret file.
   *
   * @param  directory is the directory in which to search for the ccsecret file
   * @return The secret string, or an empty string if the secret could not be read
   */
  public static String getSecret(String directory) {
    BufferedReader ccsecret = null;

    try {
      File inputFile = new File(directory, "ccsecret");

      ccsecret = new BufferedReader(new FileReader(inputFile));

      for (String s = ccsecret.readLine() ; s != null ; s = ccsecret.readLine()) {
        // The first non-empty line that does not start with '#' is the secret. A line of only
        // spaces therefore returns an empty string.
        if (s.length() > 0 && s.charAt(0) != '#')
          return s.trim();
      }
      return "";
    } catch (Exception e) {
      CCException.logException(e);
      return "";
    } finally {
      try {
        if (ccsecret != null) {
          ccsecret.close();
        }
      } catch (Exception e) {
      }
    }
  }
}
