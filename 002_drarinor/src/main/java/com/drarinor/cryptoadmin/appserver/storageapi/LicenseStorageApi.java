package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.dao.api.ServerLicenseInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

/**
 * Storage contract for server license records. Records are addressed by int id, and entries are
 * addressed by CCDN and returned as CCEntry. licenseExists declares no exception, so an
 * implementation must report storage failures through its boolean.
 */
public interface LicenseStorageApi extends StorageBaseApi
{

   /**
    * Returns the license object class OID, or throws CCUnknownOIDException when it cannot be
    * resolved.
    */
   public CCOID
   getSchema()
      throws CCUnknownOIDException;


   /**
    * create a new license record.
    * @param info      license object to be stored.
    * @exception CCStorageException
    */
    public void createLicense(ServerLicenseInfo info)
       throws CCStorageException;

   /**
    * checks if an license record exists.
    * @param idLicense    id of license record.
    */
    public boolean licenseExists(int idLicense);

   /**
    * retrieve a license record.
    * @param idLice    id of license record to retrieve.
    * @exception CCStorageException
    */
    public ServerLicenseInfo retrieveLicense(int idLice)
       throws CCStorageException;

   /**
    * retrieve all license records.
    * @exception CCStorageException
    */
    public Vector retrieveAllLicenses()
       throws CCStorageException;

    /**
    * retrieve all license records for an license name.
    * @param strGroupName   organization name
    * @exception CCStorageException
    */
    public Vector retrieveLicenses(String strGroupName)
       throws CCStorageException;
                                                                            
    /**
    * retrieve all license records for an organization.
    * @param strOrganizationName	organization name
    * @exception CCStorageException
    */
    public Vector retrieveLicensesByOrganization(String strOrganizationName)
        throws CCStorageException;

    /**
     * retrieve all licenses entries for an organization name.
     * @param dnOrganization        distinguished name related to organization
     * @exception CCStorageException
     */
     public Vector retrieveLicenseEntriesByOrganization(CCDN dnOrganization)
        throws CCStorageException;

    /**
     * retrieve an license entry.
     * @param dnLicenseName    distinguished name related to license record
     * @exception CCStorageException
     */
     public CCEntry retrieveLicenseEntry(CCDN dnLicenseName)
        throws CCStorageException;

   /**
    * search all license records.
    * @param dnLicenseName    distinguished name related to license record
    * @param aclRequest		 infobase access control list request
    * @param aclProhibit		 infobase access control list request
    * @exception CCStorageException
    */
    public Vector searchLicenseEntries(
         CCDN dnLicenseName,
         InfoBase aclRequest,
         InfoBase aclProhibit)
       throws CCStorageException;

    /**
     * search all license records.
     * @param dnLicenseName    distinguished name related to license record
     * @param aclRequest		 infobase access control list request
     * @param aclProhibit		 infobase access control list request
	 * @param nScope			scope of search.
     * @exception CCStorageException
     */
     public Vector searchLicenseEntries(
          CCDN dnLicenseName,
          InfoBase aclRequest,
          InfoBase aclProhibit,
		  int nScope)
        throws CCStorageException;

   /**
    * update a license record
    * @param info      license record to update
    * @exception CCStorageException
    */
   public void updateLicense(ServerLicenseInfo info)
      throws CCStorageException;

   /**
    * delete an license record.
    * @param idLicense   id of license record
    * @exception CCStorageException
    */
    public boolean deleteLicense(int idLicense)
       throws CCStorageException;
    // Delete the demo license
    public void deleteDemoLicense() throws CCStorageException;


    /**
     * Removes every license record. deleteLicense, by contrast, targets a single id and reports
     * the outcome as a boolean.
     */
    public void deleteAllLicenses() 
            throws CCStorageException;


    /**
     * These counts come back as plain ints, and failures are signalled by CCStorageException
     * rather than by a sentinel value.
     */
    public int licenseEntriesCount()
       throws CCStorageException;
    public int tokenCapacityCount()
       throws CCStorageException;

    /**
     * Takes no key; the implementation decides which stored record is returned.
     */
    public ServerLicenseInfo retrieveMasterLicense()
       throws CCStorageException;
    /**
     * The license type is passed as a single char code.
     */
    public boolean isLicenseTypeExist(char licenseType)
       throws CCStorageException;
    //returns true if the server expiration date has expired
    public boolean isServerExpired()throws CCStorageException;
}
