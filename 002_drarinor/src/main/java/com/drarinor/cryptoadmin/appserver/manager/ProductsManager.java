/*
 * Manages one server's customer registration, its licenses and tokens, and token capacity figures.
 * Registration data is a set of properties stored under a single configuration entity in the
 * config-and-status service. importProduct reads that registration to build the customer info that
 * decrypts an uploaded kit. It then unzips the kit and installs every license entry before any
 * token entry, all for the first organization in storage. Capacity figures come from the
 * LicenseManager and TokenManager given to the constructor, so a registration must exist before
 * any import.
 */
package com.drarinor.cryptoadmin.appserver.manager;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocal;
import com.drarinor.cryptoadmin.appserver.ejb.SecurityFilter;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCProductException;
import com.drarinor.cryptoadmin.appserver.storageapi.OrganizationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.registration.api.CCKitTokenDecryptorException;
import com.drarinor.registration.api.CCZipInfo;
import com.drarinor.registration.api.CustomerInfo;
import com.drarinor.registration.api.CustomerInfoHelper;
import com.drarinor.registration.utilities.FileZipper;
import com.drarinor.registration.utilities.KitFileEncoder;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCLicenseException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Handles maintenance tasks for LicenseInfo and importing product streams.
 */
public class ProductsManager implements Serializable
{

  //Products Manager
  /***************************************************************/ // Begin Ownership,Products,and Registration
  public static final String OUID_FIELD = "OUID_FIELD";
  /**
   * A zip entry is treated as a license when its lower-cased name contains this text after the
   * first character. indexOf must be greater than 0, so a name that begins with ".lic" does not
   * match.
   */
  public static final String LICENSE_EXTENSION = ".lic";
  /**
   * A zip entry is treated as a token file by the same rule as the license extension.
   */
  public static final String TOKEN_EXTENSION = ".data";
  public static final String EMPTY_OUID_VALUE = "";
  /***************************************************************/ // Begin Ownership,Products,and Registration
  public static final String PRODUCT_MANAGER_ENTITY_NAME = "ProductManager";
  public static final String SUFFIX_CUSTOMER_REGISTRATION_ENTITY_NAME = "CustomerRegistration";
  /**
   * Evaluates to "ProductManager.CustomerRegistration". Every registration read, write and delete
   * in this class uses this entity name.
   */
  public static final String PRODUCT_CUSTOMER_REGISTRATION_ENTITY_NAME = PRODUCT_MANAGER_ENTITY_NAME + "."+ SUFFIX_CUSTOMER_REGISTRATION_ENTITY_NAME;
  /**
   * The OUID is read from incoming registration properties under the same key that stores it in
   * configuration.
   */
  public static final String PRODUCT_MANAGER_OUID_KEYWORD = OUID_FIELD;
	
	

  private CCBeanCommon m_bean;
  private SecurityFilter m_secFilter;

  private OrganizationStorageApi m_organizationApi;
  private ConfigAndStatusLocal m_cnSMgrLocal;

  private TokenManager m_tokenManager;	
  private LicenseManager m_licenseManager;	

  /**
   * Base for message ids. Each failure path appends its own suffix, "001" to "024", so each thrown
   * CCProductException can be told apart.
   */
  private static final CCUmiBase	sm_umiBase = new CCUmiBase("031", "003");

//-----------------------------------------
//	Constructor
//-----------------------------------------
  public ProductsManager(CCBeanCommon a_bean, SecurityFilter a_secFilter, TokenManager a_tokenManager, LicenseManager a_licenseManager)
      throws CCStorageException
  {
    setBean(a_bean);
    // The organization storage API is obtained from the factory using the bean just set. A
    // CCStorageException from this lookup propagates out of the constructor.
    setOrganizationApi((OrganizationStorageApi) StorageFactory.getStorageApi(8, getBean()));
    setCnSMgrLocal(a_bean.getCnSMgrLocal());
    m_secFilter = a_secFilter;

    setTokenManager(a_tokenManager);
    setLicenseManager(a_licenseManager);
  }


//-----------------------------------------
//	Token information
//-----------------------------------------
  public int totalTokenCapacity() throws CCProductException
  {
    int result = 0;
    try
    {
      // Total capacity comes from the license side. A storage failure is wrapped as message 001.
      result = getLicenseManager().tokenCapacityCount();
    }
    catch (CCStorageException e)
    {
      throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "001"), "Fail to retrieve total token capacity.", e);
    }

    return result;
  }

  public int totalConsumedTokenCapacity() throws CCProductException
  {
    int result = 0;
    try
    {
      // Consumed capacity comes from the token side. A storage failure is wrapped as message 002.
      result = getTokenManager().consumedTokenCapacity();
    }
    catch (CCStorageException e)
    {
      throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "002"), "Fail to retrieve total outstanding token capacity.", e);
    }

    return result;
  }

  //@no license checking
  public int totalOutStandingTokenCapacity() throws CCProductException
  {
    // Outstanding equals total minus consumed. For example, a total of 100 with 30 consumed gives
    // 70. No lower bound is applied, so the result is negative when consumed exceeds total.
    int result = this.totalTokenCapacity() - this.totalConsumedTokenCapacity();
    return result;
  }

  public void resetDemoSystemLicense() throws CCProductException
  {
    try
    {
      // The registration entity is deleted before the demo license. If the license delete fails,
      // the registration is already gone. A CCException from either step is wrapped as 003.
      getCnSMgrLocal().deleteConfigurationValues(PRODUCT_CUSTOMER_REGISTRATION_ENTITY_NAME);
      getLicenseManager().deleteDemoLicense();
    }
    catch (CCException e)
    {
      throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "003"), "Fail to remove the demo license.", e);
    }
  }

//-----------------------------------------
//	Import product files
//-----------------------------------------
  public void importProduct(byte[] a_productData) throws CCProductException
  {

    CCZipInfo zipInfo;

    String orgName = "";
    
    // This call sits outside the try blocks, so a missing registration (020) or a storage error
    // (021) propagates unchanged before any decryption is tried.
    CustomerInfo custInfo = CustomerInfoHelper.convert2CustomerInfo(retrieveCustomerRegistrationInfo());

    try
    {
      // Retrieve organization name
      OrganizationInfo orgInfo;
      try
      {
        Vector orgList;

        orgList = getOrganizationApi().retrieveAllOrganizations();
        // Only the first organization returned is used. Its name is passed to every license and
        // token import below.
        orgInfo = (OrganizationInfo) orgList.firstElement();
        orgName = orgInfo.getOrgName();

      }
      catch (CCStorageException e)
      {
        throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "004"), "Fail to retrieve organization name in server.", e);
      }

      // Decrypt product stream
      ByteArrayInputStream productInputStream = new ByteArrayInputStream(a_productData);

      // Decryption uses the stored registration as its key material. A
      // CCKitTokenDecryptorException is caught at the end of the method as 011.
      ByteArrayOutputStream zipStream = (ByteArrayOutputStream)KitFileEncoder.decrypt(custInfo, productInputStream);

      // The decrypted bytes are unzipped into a list of entries. An IOException becomes 012, and
      // an empty archive is rejected as 005.
      Vector zipInfoList = FileZipper.unzipFileArray(new ByteArrayInputStream(zipStream.toByteArray()));
      if (zipInfoList.size() == 0)
      {
        throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "005"), "There is no product file.");
      }

      //	License installation
      boolean demoSystem = false;
      boolean fullSystem = false;
      
      try
      {
	      // Both flags are read once, before any entry is processed, so every check in the loop
	      // sees the server class as it was before this import.
	      demoSystem = getLicenseManager().isDemoSystem();
	      fullSystem = getLicenseManager().isFullSystem();
      }
      catch(CCLicenseException e)
      {
         throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "006"), "Fail to determine the server class.", e);	
      }
      
      for (Enumeration enumList = zipInfoList.elements(); enumList.hasMoreElements(); )
      {
        zipInfo = (CCZipInfo) enumList.nextElement();
        // Example: an entry named "Server.LIC" lower-cases to "server.lic", where indexOf returns
        // 6, so the entry is handled as a license.
        if (zipInfo.getFileName().toLowerCase().indexOf(LICENSE_EXTENSION) > 0)
        {
          byte[] fileData = zipInfo.getFileData();
          
	      try
	      {
	      // The getServerLicenseInfo call only runs on a full system. A license is imported when
	      // the system is not full, or when its full license number is not 6. Otherwise it is
	      // rejected as 007. A demo system rejects every license with 008.
	      if(!fullSystem || getLicenseManager().getServerLicenseInfo(fileData).getFullLicenseNo()!= 6)
	      {
	      	if(demoSystem)
	      	{
	      		throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "008"), "Server is in demo mode.  No more new products allow.");
	      	}
	      	getLicenseManager().importLicense(orgName, fileData);
	      	
	      }
	      else
	      {
	        throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "007"), "Demo License cannot be installed to a system which already has a license.");
	      }
	      }
	      catch(Exception e)
	      {
	        // This catch also catches the 007 and 008 exceptions thrown above. Callers therefore
	        // see 009 with those as the cause. Licenses imported earlier in the loop are not
	        // undone.
	        throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "009"), "Fail to import license product stream.", e);	        
	      }
        }
      }

      // Tokens are installed in a second pass and only on a non-demo system. By that point every
      // license entry in the kit has already been imported.
      if(!demoSystem)
      {
	      //	Token installation
	      for (Enumeration enumList = zipInfoList.elements(); enumList.hasMoreElements(); )
	      {
	        zipInfo = (CCZipInfo) enumList.nextElement();
	        if (zipInfo.getFileName().toLowerCase().indexOf(TOKEN_EXTENSION) > 0)
	        {
	          byte[] fileData = zipInfo.getFileData();
	          try
	          {
	            // Any failure stops the loop and is wrapped as 010. Tokens imported earlier in
	            // this pass are not rolled back here.
	            m_tokenManager.importTokens(orgName, fileData);		
	          }
	          catch(Exception e)
	          {
	            throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "010"), "Fail to import token product stream.", e);          	
	          }
	        }
	      }
      }
    }
    catch (CCKitTokenDecryptorException e)
    {
      throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "011"), "Fail to decrypt product stream.", e);
    }
    catch (IOException e)
    {
      throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "012"), "Error unzip the product zip stream.", e);
    }
  }

//-----------------------------------------
//	Registration
//-----------------------------------------
  public String retrieveOUID() throws CCProductException
  {
    String result;
    try
    {
      // A null or empty value is reported as 013. That exception is not caught by the
      // CCStorageException handler below, so it reaches the caller unchanged.
      result = getCnSMgrLocal().retrieveConfigurationValue(PRODUCT_CUSTOMER_REGISTRATION_ENTITY_NAME, OUID_FIELD);
      if (result == null || result.equals(EMPTY_OUID_VALUE))
      {
        throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "013"), "Customer OUID doesn't exist.");
      }
    }
    catch (CCStorageException e)
    {
      throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "014"), "Error retrieving OUID.", e);
    }

    return (result);
  }

  public void createNewRegistration(Properties a_custRegInfo) throws CCProductException
  {
    // Every value is trimmed and written back into the caller's own Properties object before
    // validation. This also affects the caller's data when creation later fails.
    Enumeration enumKeys = a_custRegInfo.keys();
    for (; enumKeys.hasMoreElements(); )
    {
      String key = (String) enumKeys.nextElement();
      String value = a_custRegInfo.getProperty(key);
      if (value != null)
      {
        value = value.trim();
      }
      a_custRegInfo.setProperty(key, value);
    }

    // check if the customer registration already exists
    if (isCustomerRegistrationExist())
    {
      // Any existing non-empty registration blocks creation. Because a lookup storage error also
      // counts as absent, creation is then attempted.
      throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "015"), "Customer Registration Info already exists.");
    }
    else
    {
      String ouid = a_custRegInfo.getProperty(PRODUCT_MANAGER_OUID_KEYWORD);
      // An OUID that is missing or empty after trimming makes creation fail with 016. Nothing is
      // written in that case.
      if (ouid == null || ouid.equals(EMPTY_OUID_VALUE))
      {
        throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "016"), "Customer Registration doesn't contain OUID.");
      }
      else
      {
        try
        {
          // The whole trimmed property set is stored, including the OUID.
          getCnSMgrLocal().setConfigurationProperties(PRODUCT_CUSTOMER_REGISTRATION_ENTITY_NAME, a_custRegInfo);
        }
        catch (CCStorageException e)
        {
          throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "017"), "Error creating the Customer Registration Info.", e);
        }
      }
    }
  }

  public void modifyExistingRegistration(Properties a_custRegInfo) throws CCProductException
  {
    if (!isCustomerRegistrationExist())
    {
      throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "018"), "Customer Registration Info doesn't exist.");
    }
    else
    {
      String ouid = a_custRegInfo.getProperty(PRODUCT_MANAGER_OUID_KEYWORD);
      // A supplied OUID is removed from the caller's Properties, so a modify never writes an OUID.
      // For example, {OUID_FIELD=X, name=Y} is written as {name=Y} only.
      if (ouid != null && !ouid.equals(EMPTY_OUID_VALUE))
      {
        // ignore the input for the OUID parameter
        a_custRegInfo.remove(PRODUCT_MANAGER_OUID_KEYWORD);
      }

      try
      {
        getCnSMgrLocal().setConfigurationProperties(PRODUCT_CUSTOMER_REGISTRATION_ENTITY_NAME, a_custRegInfo);
      }
      catch (CCStorageException e)
      {
        throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "019"), "Error creating the Customer Registration Info.", e);
      }
    }
  }

  public Properties retrieveCustomerRegistrationInfo() throws CCProductException
  {
    Properties result = null;

    try
    {
      result = getCnSMgrLocal().retrieveConfigurationProperties(PRODUCT_CUSTOMER_REGISTRATION_ENTITY_NAME);
      // An empty property set counts as no registration and fails with 020.
      // isCustomerRegistrationExist relies on this to return false.
      if (result.size() <= 0)
      {
        throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "020"), "Customer registration not present.");
      }
    }
    catch (CCStorageException e)
    {
      throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "021"), "Error retrieving Customer Registration Info.", e);
    }

    return result;
  }

  public void removeRegistration() throws CCProductException
  {
    if (!isCustomerRegistrationExist())
    {
      // no such entity
      throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "022"), "Customer Registration Info does not exist.");
    }
    else
    {
      try
      {
        // All values under the registration entity are deleted, including the OUID. After this,
        // importProduct fails until a new registration is created.
        getCnSMgrLocal().deleteConfigurationValues(PRODUCT_CUSTOMER_REGISTRATION_ENTITY_NAME);
      }
      catch (CCStorageException e)
      {
        throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "023"), "Error removing the Customer Registration Info.", e);
      }
    }
  }

  /**
   * Returns true only when retrieveCustomerRegistrationInfo succeeds. A "not present" result (020)
   * and a storage error (021) both yield false.
   */
  private boolean isCustomerRegistrationExist()
  {
    boolean result = false;
    try
    {
      retrieveCustomerRegistrationInfo();
      result = true;
    }
    catch (CCProductException e)
    {
    }
    return result;
  }

  private boolean isOUIDExist() throws CCProductException
  {
    boolean result = false;

    try
    {
      String curOUID = getCnSMgrLocal().retrieveConfigurationValue(PRODUCT_CUSTOMER_REGISTRATION_ENTITY_NAME, OUID_FIELD);
      // Returns true only when the stored value is neither the notPresentValue marker nor empty. A
      // storage error is wrapped as 024.
      if (curOUID != ConfigurationInfo.notPresentValue() && !curOUID.equals(EMPTY_OUID_VALUE))
      {
        result = true;
      }
    }
    catch (CCStorageException e)
    {
      throw new CCProductException(new CCUniqueMsgId(sm_umiBase, "024"), "Error lookup the existence of OUID.", e);
    }

    return result;
  }

  /**
   * Clears the bean, organization API and security filter references. The license, token and
   * config-and-status references are left in place.
   */
  public void destory()
  {
    m_organizationApi = null;
    m_bean = null;
    m_secFilter = null;
  }


  private CCBeanCommon getBean()
  {
    return (m_bean);
  }

  private OrganizationStorageApi getOrganizationApi()
  {
    return (m_organizationApi);
  }

  private ConfigAndStatusLocal getCnSMgrLocal()
  {
    return (m_cnSMgrLocal);
  }

  private LicenseManager getLicenseManager()
  {
    return (m_licenseManager);
  }

  private TokenManager getTokenManager()
  {
    return (m_tokenManager);
  }

  private void setBean(CCBeanCommon a_bean)
  {
    m_bean = a_bean;
  }

  private void setOrganizationApi(OrganizationStorageApi a_api)
  {
    m_organizationApi = a_api;
  }

  private void setCnSMgrLocal(ConfigAndStatusLocal a_cnSMgrLocal)
  {
    this.m_cnSMgrLocal = a_cnSMgrLocal;
  }

  private void setLicenseManager(LicenseManager a_licenseManager)
  {
    m_licenseManager = a_licenseManager;
  }

  private void setTokenManager(TokenManager a_tokenManager)
  {
    m_tokenManager = a_tokenManager;
  }
}
