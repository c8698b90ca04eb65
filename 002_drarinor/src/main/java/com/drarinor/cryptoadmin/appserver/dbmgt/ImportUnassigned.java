/*
 * Imports unassigned SecurId tokens for one organisation from key files in a directory into token
 * storage. The constructor records the platform file separator and then runs importSecurId
 * followed by importDrariNor. The SecurId import lists the directory's .asc files, with this class
 * acting as its own filename filter. It reads each file token by token, skips tokens whose
 * unassigned name already exists, and creates the rest with fixed defaults. Failures are logged
 * per token or for the whole run rather than thrown, and counts are logged per file and in total.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.token.SIDToken;
import com.drarinor.cryptoadmin.token.SecurIdKey;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Properties;

public class ImportUnassigned implements FilenameFilter
{
//---------------------------------------------------------
//  Constants
//---------------------------------------------------------
//  CCMSG_ID_xxx         - Message IDs.
private static final String CCMSG_ID_UNASSIGNED_IMPORT_1 = "001";
private static final String CCMSG_ID_UNASSIGNED_IMPORT_2 = "002";
private static final String CCMSG_ID_IMPORT_SUMMARY_1    = "003";
private static final String CCMSG_ID_IMPORT_SUMMARY_2    = "004";
private static final String CCMSG_ID_NOT_IMPORTED        = "005";

private static final CCUniqueMsgId umiUnassignedImport1 =
   new CCUniqueMsgId( "007", "027",
                              CCMSG_ID_UNASSIGNED_IMPORT_1 );
private static final CCUniqueMsgId umiUnassignedImport2 =
   new CCUniqueMsgId( "007", "027",
                              CCMSG_ID_UNASSIGNED_IMPORT_2 );
private static final CCUniqueMsgId umiImportSummary1 =
   new CCUniqueMsgId( "007", "027",
                              CCMSG_ID_IMPORT_SUMMARY_1 );
private static final CCUniqueMsgId umiImportSummary2 =
   new CCUniqueMsgId( "007", "027",
                              CCMSG_ID_IMPORT_SUMMARY_2 );
private static final CCUniqueMsgId umiNotImported1    =
   new CCUniqueMsgId( "007", "027",
                              CCMSG_ID_NOT_IMPORTED );

//---------------------------------------------------------
//  Data members.
//---------------------------------------------------------
private char   m_chFileSeparator;
/**
 * Lower-case suffix with a leading dot, such as ".asc"; written by getFileList and read by accept
 * while the directory is listed.
 */
private String m_strCompareType;

//---------------------------------------------------------
//  Constructors.
//---------------------------------------------------------
public ImportUnassigned(Properties props, String strSIDLocation, String orgName)
   throws CCStorageException
{
   // Only the first character of the separator property is kept; it joins the directory and each
   // listed file name in importSecurId.
   m_chFileSeparator = (System.getProperty("file.separator")).charAt(0);

   // importSecurId catches and logs its own exceptions, so importDrariNor still runs after it when
   // the SecurId import fails.
   importSecurId (props, strSIDLocation, orgName);
   importDrariNor (props, strSIDLocation, orgName);
}

//---------------------------------------------------------
//  SecurId methods.
//---------------------------------------------------------
public void importSecurId(Properties props, String strSIDLocation, String orgName)
   throws CCStorageException
{
   // Null until created, so the finally block closes only an opened connection.
   TokenStorageApi   tsApi    = null;

   try
   {
      // Create the API class.
      tsApi = (TokenStorageApi)StorageFactory.getStorageApi(
         13,
         props.getProperty("Token", ""));

      String            strFileName;
      SIDToken          sidToken;
      File []           fileList;
      int               nImportedFile, nTotalImported, nTotalRead, nReadFile;
      // One key reader and one pair of token records are reused for every token in every file.
      // Per-token fields are overwritten each time, while the options and creator set below are
      // set once and kept.
      SecurIdKey        sidKey = new SecurIdKey("");
      int               rc;
      TokenInfo         newTokenInfo = new TokenInfo(TokenInfo.setDefaultValues());
      TokenSrvX         tsxInfo = new TokenSrvX(TokenSrvX.setDefaultValues());

      // Get a list of the unassigned SecurId .asc files.

      newTokenInfo.setOrgName(orgName);
      // A missing directory yields an empty list, so the loop is skipped and the total reads 0 of
      // 0.
      fileList = getFileList( strSIDLocation, "asc" );

      // Set up data defaults.
      newTokenInfo.getOptions().setPhoneDisplay(false);
      newTokenInfo.getOptions().setResponseLength(6);
      newTokenInfo.getOptions().setPinTypeOption(16);
      newTokenInfo.getOptions().setAllowOffMode(false);

      tsxInfo.setCreatedBy("V4Import");
      tsxInfo.setCreatedDate(CCDate.getCurrentDate());

      // Process the files one by one.
      nTotalRead = nTotalImported = 0;

      for (int nFileNo=0, nFile=fileList.length; nFileNo<nFile; nFileNo++)
      {
         // For example, directory /keys with file a.asc on a platform using '/' gives /keys/a.asc.
         strFileName = strSIDLocation + m_chFileSeparator + fileList[nFileNo].getName();

         sidKey.setFile(strFileName);

         // Per-file counters restart here and are added to the totals after the file is read.
         nImportedFile = nReadFile = 0;

         // A null token ends the current file.
         while ((sidToken = sidKey.getNextToken()) != null)
         {
            // Counted as read before any check, so skipped and failed tokens show as the gap
            // between imported and read.
            nReadFile++;

            // Any exception for one token is logged with its serial number, and the loop moves on
            // to the next token of the same file.
            try
            {
               // Determines if there is a existing token with same name
               newTokenInfo.setSerialNo(sidToken.getSerialNo());
               // The name checked below is read after setSerialNo and setUnassignedName, so both
               // calls must stay ahead of the check.
               newTokenInfo.setUnassignedName();
               tsxInfo.setPropertiesFlag(1);
               if (tsApi.tokenExists(newTokenInfo.getTokenName(), orgName)) rc = 1;
               else rc = 0;
               if (rc == 1)
               {
                  CCProgram.getOperationalLog().info( umiNotImported1,
                     "DatabaseMgt: Unassigned SecurId token "
                     + sidToken.getSerialNo() + " is already present; "
                     + "not imported from file '" + strFileName + "'.");

                  // A token already present is logged and skipped without counting as imported.
                  continue;
               }

               // encryptData receives the token info itself, which already holds this token's
               // serial number and name.
               newTokenInfo.setKey(TokenInfo.encryptData(newTokenInfo, sidToken.getKey()));
               newTokenInfo.setKeyType(48);
               newTokenInfo.setTokenType((short)10);
               newTokenInfo.setAuxParameter(new byte[8]);
               newTokenInfo.setChallenge(new byte[8]);
               newTokenInfo.setOperationalFlag(128);
               newTokenInfo.setPropertiesFlag(2);

               // Each token gets its own random initial PIN, of the hardware maximum PIN length.
               tsxInfo.setInitialPIN(TokenSrvX.makeRandomPIN(TokenPin.getHwMaxPinLength()));
               tsxInfo.setState(TokenSrvX.TS_UnAssigned);
               tsxInfo.setStartDate(sidToken.getStart());
               tsxInfo.setExpiryDate(sidToken.getExpiry()); //Set from SecurID token expiry
               tsxInfo.setLicenseNo(TokenSrvX.notPresentLicenseNo());

               tsApi.createToken(newTokenInfo, tsxInfo);
               nImportedFile++;
            }
            catch (Exception e1)
            {
               // Log an error and continue.
               CCException.logException( umiUnassignedImport1,
                  "DatabaseMgt: Unassigned SecurId token import failed for "
                  + sidToken.getSerialNo() + ".", e1 );
            }
         }

         CCProgram.getOperationalLog().info( umiImportSummary1,
            "DatabaseMgt: Imported " + nImportedFile + " of " + nReadFile
            + " unassigned SecurId tokens from file '" + strFileName + "'.");

         nTotalImported += nImportedFile;
         nTotalRead += nReadFile;
      }

      CCProgram.getOperationalLog().info( umiImportSummary2,
         "DatabaseMgt: Imported " + nTotalImported + " of " + nTotalRead
         + " unassigned SecurId tokens.");
   }
   catch (Exception e)
   {
      // Reached when creating the storage API, listing the directory or reading a key file fails.
      // Remaining files are not processed, and the exception is not rethrown.
      CCException.logException( umiUnassignedImport2,
         "DatabaseMgt: Unassigned SecurId token import failed.", e );
   }
   finally
   {
      // Close the API connection.
      try
      {
         // Close errors are ignored, so the method still returns normally.
         if (tsApi != null)  tsApi.closeConnection();
      }
      catch (Exception e) {}
   }
}


public void importDrariNor(Properties props, String strLocation, String orgName)
   throws CCStorageException
{}


//---------------------------------------------------------
//  Private methods.
//---------------------------------------------------------
private synchronized File [] getFileList( String strFileDir,
   String strSuffix ) throws SecurityException
{
   File  fileDir;

   // The method is synchronized because accept reads this field during listFiles. A suffix of
   // "ASC" becomes ".asc".
   m_strCompareType = "." + strSuffix.toLowerCase();

   fileDir = new File( strFileDir );
   // A missing directory gives an empty array instead of an error.
   if (!fileDir.exists())  return( (new File [0]) );

   // listFiles calls accept once for each entry name.
   return(fileDir.listFiles(this));
}


public boolean accept( File file, String strName )
{
   // Index where the extension would start. For example, "a.asc" gives 5 - 4 = 1, and the tail
   // ".asc" matches.
   int nExtensionStart = (strName.length() - m_strCompareType.length());

   // A name no longer than the suffix, including ".asc" alone, is rejected.
   if (nExtensionStart <= 0)           return(false);

   // Lower-casing the tail makes the match case-insensitive, so "A.ASC" is accepted.
   return(strName.substring(nExtensionStart)
      .toLowerCase().equals(m_strCompareType));
}

}
