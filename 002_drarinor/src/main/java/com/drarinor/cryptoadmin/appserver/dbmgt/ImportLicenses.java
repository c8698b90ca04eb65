/*
 * Reads every license from a license file and stores it through a license storage API, logging
 * progress to the operational log. All work happens in the constructor. The file is opened first,
 * and only a failure there is thrown to the caller; any later failure is logged instead. Each
 * license is stored on its own, so one bad license is logged and skipped while the rest continue.
 * Full licenses, and those with a real expiry date, also get an unlimited tokens sublicense stored
 * ahead of them. The storage connection is closed at the end whatever happened.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.dao.api.ServerLicenseInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.LicenseInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.LicenseStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.licenser.CCLicenserException;
import com.drarinor.cryptoadmin.licenser.License;
import com.drarinor.cryptoadmin.licenser.Licenser;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;
import java.util.Vector;

public class ImportLicenses
{
//---------------------------------------------------------
//  Constants
//---------------------------------------------------------
//  CCMSG_ID_xxx         - Message IDs.
private static final String CCMSG_ID_LICENSE_IMPORT_1   = "001";
private static final String CCMSG_ID_LICENSE_IMPORT_2   = "002";
private static final String CCMSG_ID_LICENSE_IMPORT_3   = "003";
private static final String CCMSG_ID_IMPORT_SUMMARY_1   = "004";
private static final String CCMSG_ID_IMPORT_INFO_1      = "005";
private static final String CCMSG_ID_IMPORT_INFO_2      = "006";

/**
 * Each unique message ID pairs the same two leading codes with one of the local IDs above, giving
 * every log event of this class its own identifier.
 */
private static final CCUniqueMsgId umiLicenseImport1 =
   new CCUniqueMsgId( "007", "024",
                              CCMSG_ID_LICENSE_IMPORT_1 );
private static final CCUniqueMsgId umiLicenseImport2 =
   new CCUniqueMsgId( "007", "024",
                              CCMSG_ID_LICENSE_IMPORT_2 );
private static final CCUniqueMsgId umiLicenseImport3 =
   new CCUniqueMsgId( "007", "024",
                              CCMSG_ID_LICENSE_IMPORT_3 );
private static final CCUniqueMsgId umiImportSummary1 =
   new CCUniqueMsgId( "007", "024",
                              CCMSG_ID_IMPORT_SUMMARY_1 );
private static final CCUniqueMsgId umiImportInfo1 =
   new CCUniqueMsgId( "007", "024",
                              CCMSG_ID_IMPORT_INFO_1 );
private static final CCUniqueMsgId umiImportInfo2 =
   new CCUniqueMsgId( "007", "024",
                              CCMSG_ID_IMPORT_INFO_2 );

//---------------------------------------------------------
//  Constructors.
//---------------------------------------------------------
public ImportLicenses( Properties props, String strLicenseFile )
   throws CCStorageException
{
   // Counts only licenses whose own record was stored; sublicenses and failed licenses are not
   // counted.
   int                  nImported = 0;
   Licenser             licenser  = null;
   // Kept null until the storage API is created, so the finally block closes only a connection
   // that exists.
   LicenseStorageApi    lsApi     = null;
   LicenseInfo          thisLicense;
   ServerLicenseInfo    serverLicense;

   // Open the license file.
   try
   {
      licenser = new Licenser(strLicenseFile);
   }
   catch (CCLicenserException e)
   {
      // Opening the file is the only failure thrown to the caller, and nothing has been stored yet
      // at this point.
      throw new CCStorageException( umiLicenseImport1,
         "Failed to retrieve licenses.", e );
   }

   // Import the licenses.
   try
   {
      Vector vLicenses = licenser.getLicenses();

      // Create the API class.
      lsApi = (LicenseStorageApi)StorageFactory.getStorageApi(
         3,
         props.getProperty("License",
                           ""));

      // A failure on one license is caught inside the loop body, so the index always moves on to
      // the next license.
      for (int iLic=0; iLic<vLicenses.size(); iLic++)
      {
         License license = (License)vLicenses.elementAt(iLic);

         try
         {
            thisLicense = new LicenseInfo(license);

            // For a full license, or one with a real expiry date,
            // also add an unlimited tokens sublicense.

            if (thisLicense.isFullLicense() ||
                !thisLicense.getExpiryDate().equals(CCDate.getNullDate()))
            {
               // Create an unlimited tokens license.
               LicenseInfo ulLicense =
                  thisLicense.createUnlimitedLicense();

               // Retries until the sublicense is stored. Every CCStorageException is treated as a
               // license number clash: it is logged and the store is retried with a freshly made
               // internal number. Any other exception leaves the loop and fails the whole license.
               for(;;)
               {
                  try
                  {
                     serverLicense = new ServerLicenseInfo(ulLicense);
                     lsApi.createLicense(serverLicense);
                     break;
                  }
                  catch(CCStorageException e)
                  {
                     // When there is a licence no clash, try again.
                     CCException.logException( umiImportInfo2,
                        "Warning: Sublicense number clash.", e );

                     ulLicense.setLicenseNo(LicenseInfo.makeInternalLicenseNo());
                  }
               }
            }

            // Store the license itself.
            serverLicense = new ServerLicenseInfo(thisLicense);
            // The license is stored after its sublicense. If this call fails, the sublicense
            // already stored remains and the license is logged as failed.
            lsApi.createLicense (serverLicense);

            CCProgram.getOperationalLog().info(umiImportInfo1,
               "DatabaseMgt: Imported license "
                  + license.getLicenseNo() + ".");
            nImported++;
         }
         catch (Exception e1)
         {
            CCException.logException( umiLicenseImport2,
               "DatabaseMgt: Failed to import license "
                  + license.getLicenseNo() + ".", e1 );
         }
      }

      // A summary message.
      CCProgram.getOperationalLog().info(umiImportSummary1,
         "DatabaseMgt: Imported " + nImported + " licenses.");
   }
   catch (Exception e)
   {
      // Reached when reading the licenses or creating the storage API fails. No summary is logged
      // then, and the exception is not passed on.
      CCException.logException( umiLicenseImport3,
         "DatabaseMgt: License import failed.", e );
   }
   finally
   {
      // Close the license storage API connection.
      try
      {
         if (lsApi != null)
         {
            // Close errors are swallowed, so closing never makes the constructor fail.
            lsApi.closeConnection();
         }
      }
      catch (Exception e) {}
   }
}

}
