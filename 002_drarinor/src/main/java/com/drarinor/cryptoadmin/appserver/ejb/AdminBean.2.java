package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.manager.LicenseManager;
import com.drarinor.cryptoadmin.appserver.manager.ProductsManager;
import com.drarinor.cryptoadmin.appserver.manager.RSAManager;
import com.drarinor.cryptoadmin.appserver.manager.TokenManager;
import com.drarinor.cryptoadmin.appserver.manager.UserManager;
import com.drarinor.cryptoadmin.appserver.manager.ValidationManager;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.LicenseStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.MailerApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OperatorStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OrganizationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PermissionsStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyDefnStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ServiceStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.SetStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenTemplateStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenUsageStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.cryptoadmin.appserver.webservices.core.stub.WSTimer;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import java.util.Hashtable;
import java.util.Random;

import javax.ejb.CreateException;

/**
 *
 * Stateful session bean giving operators access to the administration
 * functionality. The no-argument create acts as the internal operator
 * "&lt;internal&gt;" and keeps a single shared instance.
 *
 */

public class AdminBean extends CommonAuthentication
{
 //////////////
 // BEGIN CLASS FIELDS
 //////////////

 private static final String CC_MSG_ID_EXPORTTOKEN7 = "287";
 private static final String CC_MSG_ID_EXPORTTOKEN8 = "288";
 private static final String CC_MSG_ID_EXPORTTOKEN9 = "289";
 private static final String CC_MSG_ID_ADDADMIN1    = "290";
 private static final String CC_MSG_ID_ADDADMIN2    = "291";
 private static final String CC_MSG_ID_DELETEFILTERTOKEN = "292";
 private static final String CC_MSG_ID_DELETEOPERATOR4 = "293";
 private static final String CC_MSG_ID_GETORGANIZATIONS1 = "294";
 private static final String CC_MSG_ID_GETORGANIZATIONS2 = "295";
 private static final String CC_MSG_ID_ADDTOKEN8         = "296";

 private static final String CC_MSG_ID_METHODTRIGGER77 = "377";
 private static final String CC_MSG_ID_METHODTRIGGER78 = "378";
 private static final String CC_MSG_ID_METHODTRIGGER79 = "379";
 private static final String CC_MSG_ID_METHODTRIGGER80 = "380";
 private static final String CC_MSG_ID_METHODTRIGGER81 = "381";
 private static final String CC_MSG_ID_METHODTRIGGER82 = "382";
 private static final String CC_MSG_ID_METHODTRIGGER83 = "383";
 private static final String CC_MSG_ID_METHODTRIGGER84 = "384";
 private static final String CC_MSG_ID_METHODTRIGGER85 = "385";
 private static final String CC_MSG_ID_METHODTRIGGER86 = "386";
 private static final String CC_MSG_ID_METHODTRIGGER87 = "387";
 private static final String CC_MSG_ID_METHODTRIGGER88 = "388";
 private static final String CC_MSG_ID_METHODTRIGGER89 = "389";
 private static final String CC_MSG_ID_METHODTRIGGER90 = "390";
 private static final String CC_MSG_ID_METHODTRIGGER91 = "391";
 private static final String CC_MSG_ID_METHODTRIGGER92 = "392";
 private static final String CC_MSG_ID_METHODTRIGGER93 = "393";
 private static final String CC_MSG_ID_METHODTRIGGER94 = "394";

 private static final String CC_MSG_ID_ISENTERPRISE1 = "395";
 private static final String CC_MSG_ID_ISENTERPRISE2 = "396";

 private static final String CC_MSG_ID_METHODTRIGGER95 = "397";
 private static final String CC_MSG_ID_GETCHILDENTRYLIST     = "398";
 private static final String CC_MSG_ID_GETCHILDENTRYLISTSIZE = "399";
 private static final String CC_MSG_ID_METHODTRIGGER96 = "400";

 // Space taken up by open entry lists
 private static final int OPEN_LIST_ENTRY_HANDLE_SPACE         = 10000;

 private static final int TOKEN_SEARCH_ENTRY_HANDLE = 9000;
 private static final int USER_SEARCH_ENTRY_HANDLE = 9001;


 /////////////
 // BEGIN INSTANCE FIELDS
 /////////////

 private   OperatorInfo  m_operatorInfo;

 private int  m_nState;

 // The operator on whose behalf we're acting
 private String  m_strOperatorName;

 // Provides access to mailing APIs
 private MailerApi    m_mailerStorageApi;

 private PermissionsStorageApi  m_permissionsStorageApi;
 private PropertyStorageApi  m_propertyStorageApi;
 private ServiceStorageApi m_serviceStorageApi;
 private PropertyDefnStorageApi m_propertyDefnStorageApi;
 private TokenTemplateStorageApi m_tokenTemplateStorageApi;
 private SetStorageApi m_setStorageApi;
 private TokenUsageStorageApi m_tokenUsageStorageApi;

 private SecurityFilter m_secFilter;

 private LicenseManager m_licenseManager;
 private TokenManager m_tokenManager;
 private RSAManager m_rsaManager;
 private ProductsManager m_productsManager;
 private UserManager m_userManager;
 private ValidationManager m_validationManager;

 // Open list of entry handles
 private Hashtable m_htEntryListHandles = new Hashtable();

 private Random  rand = new Random();

 static final private int AwaitingPassword = 0; 
 static final private int Authenticated = 1;


 private static AdminBean s_singleton = null;
 private static WSTimer wsTimer = null;
 private boolean isLocalLogin = false; 

 private static final CCUmiBase sm_umiBase   = new CCUmiBase("004", "003");
 private static final CCUniqueMsgId umiPswdLogon      = new CCUniqueMsgId("004", "003", "008");
 static final CCUniqueMsgId umiEntryList      = new CCUniqueMsgId("004", "003", "012");

 // cached class objects for home lookups
 static Class class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome;
 static Class class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome;
 static Class class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployLocalHome;
 static Class class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployHome;
 static Class class$com$drarinor$cryptoadmin$appserver$ejb$MessagingSystemHome;
 static Class class$java$lang$String;


 ////////////
 // EJB CALLBACKS
 ////////////
 public void ejbCreate() throws CreateException
 {
       if (AdminBean.getSingleton() == null) {
           String strOperatorName = "<internal>";
           try
           {
             CAServerLocal caServerLocal = ((CAServerHome)getHome("CAServerLocal",
                     class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome == null
                     ? (class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome = class$("com.drarinor.cryptoadmin.appserver.ejb.CAServerHome"))
                     : class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome)).create();
             setCAServerLocal(caServerLocal);
             CCBeanProgram.getInstance(this);
           }
           catch (CCException ce) { ce.printStackTrace();}
           initBean(strOperatorName);
           // always log in as an internal operator
           m_operatorInfo = new OperatorInfo();

           try
           {
            ////////////
            // LOCATE & CONNECT TO EJB'S
            ////////////
           setCnSMgrLocal(((ConfigAndStatusLocalHome)getHome("ConfigAndStatusLocal",
                   class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome == null
                   ? (class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome = class$("com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocalHome"))
                   : class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome)).create());
           setTokenApi((TokenStorageApi) StorageFactory.getStorageApi(13, this));
           setUserApi((UserStorageApi) StorageFactory.getStorageApi(16, this));
           setLicenseApi((LicenseStorageApi) StorageFactory.getStorageApi(3, this));
           setOrganizationApi((OrganizationStorageApi) StorageFactory.getStorageApi(8, this));
           setOperatorApi((OperatorStorageApi) StorageFactory.getStorageApi(6, this));
           setContainerApi((ContainerStorageApi) StorageFactory.getStorageApi(18, this));
           setPermissionsApi((PermissionsStorageApi) StorageFactory.getStorageApi(9, this));
           setPropertyApi((PropertyStorageApi) StorageFactory.getStorageApi(10, this));
           setServiceApi((ServiceStorageApi) StorageFactory.getStorageApi(54, this));
           setPropertyDefnApi((PropertyDefnStorageApi) StorageFactory.getStorageApi(11, this));
           setTokenTemplateApi((TokenTemplateStorageApi)StorageFactory.getStorageApi(15, this));
           setMailerApi((MailerApi) StorageFactory.getStorageApi(5, this));
           setSetStorageApi((SetStorageApi)StorageFactory.getStorageApi(22, this));
           setTokenUsageStorageApi((TokenUsageStorageApi)StorageFactory.getStorageApi(45, this));

           m_secFilter = new SecurityFilter(this);
           m_licenseManager = new LicenseManager(this, m_secFilter);
           m_tokenManager = new TokenManager(this, m_secFilter);
           m_rsaManager = new RSAManager(this, m_secFilter);
           m_productsManager = new ProductsManager(this, m_secFilter, m_tokenManager, m_licenseManager);
           m_userManager = new UserManager(this, m_secFilter);
           m_validationManager = new ValidationManager(this, m_secFilter);
 
           setConfiguration(getCnSMgrLocal().retrieveConfigurationProperties("MgtServer"));
           setState(AwaitingPassword);
           s_singleton = this;
         } catch (CCStorageException cce)
           {
            cce.log(new CCUniqueMsgId(sm_umiBase, "005"),
                    "Admin bean creation failed for operator '" + strOperatorName + "'; " + cce.getMessage());
            throw new CreateException(cce.getMessage());
           } //catch
           catch (Throwable t)
           {
              CCException cce = new CCException(new CCUniqueMsgId(sm_umiBase, "007"),
                                                "Unexpected error during Admin bean creation; " + t.getMessage(), t);
              cce.log();
              throw new CreateException(cce.getMessage());
           }
       } else if (wsTimer != null) {
            wsTimer.reset();
        } // else
 }//end ejbCreate()

 public void ejbCreate(String strOperatorName) throws CreateException
 {
     strOperatorName.toLowerCase();

       try
       {
         CAServerLocal caServerLocal = ((CAServerHome)getHome("CAServerLocal",
                 class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome == null
                 ? (class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome = class$("com.drarinor.cryptoadmin.appserver.ejb.CAServerHome"))
                 : class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome)).create();
         setCAServerLocal(caServerLocal);
         CCBeanProgram.getInstance(this);
       }
       catch (CCException ce) { ce.printStackTrace();}
       initBean(strOperatorName);
       m_operatorInfo = new OperatorInfo();

       try
       {
        ////////////
        // LOCATE & CONNECT TO EJB'S
        ////////////
        setCnSMgrLocal(((ConfigAndStatusLocalHome)getHome("ConfigAndStatusLocal",
                class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome == null
                ? (class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome = class$("com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocalHome"))
                : class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome)).create());
        // locate a TokenStorageApi implementation
         setTokenApi((TokenStorageApi) StorageFactory.getStorageApi(13, this));
         setUserApi((UserStorageApi) StorageFactory.getStorageApi(16, this));
         setLicenseApi((LicenseStorageApi) StorageFactory.getStorageApi(3, this));
         setOrganizationApi((OrganizationStorageApi) StorageFactory.getStorageApi(8, this));
       // locate an operator API implementation
         setOperatorApi((OperatorStorageApi) StorageFactory.getStorageApi(6, this));
         m_operatorInfo = getOperatorApi().retrieveOperator(strOperatorName);
         setCalledByOperator(true);
         setOperatorName(m_operatorInfo.getOperatorName());
         setAnonymous(m_operatorInfo.isAnonymous());
         setLDAPURL(m_operatorInfo.getLDAPURL());
         setLDAPUser(m_operatorInfo.getLDAPUser());
         setLDAPPassword(m_operatorInfo.getLDAPPassword());
         setContainerApi((ContainerStorageApi) StorageFactory.getStorageApi(18, this));         
         setPermissionsApi((PermissionsStorageApi) StorageFactory.getStorageApi(9, this));
         setPropertyApi((PropertyStorageApi) StorageFactory.getStorageApi(10, this));
         setServiceApi((ServiceStorageApi) StorageFactory.getStorageApi(54, this));
         setPropertyDefnApi((PropertyDefnStorageApi) StorageFactory.getStorageApi(11, this));
         setTokenTemplateApi((TokenTemplateStorageApi)StorageFactory.getStorageApi(15, this));
         setMailerApi((MailerApi) StorageFactory.getStorageApi(5, this));
         setSetStorageApi((SetStorageApi)StorageFactory.getStorageApi(22, this));
         setTokenUsageStorageApi((TokenUsageStorageApi)StorageFactory.getStorageApi(45, this));

         m_secFilter = new SecurityFilter(this);
         m_licenseManager = new LicenseManager(this, m_secFilter);
         m_tokenManager = new TokenManager(this, m_secFilter);
         m_rsaManager = new RSAManager(this, m_secFilter);
         m_productsManager = new ProductsManager(this, m_secFilter, m_tokenManager, m_licenseManager);
         m_userManager = new UserManager(this, m_secFilter);
         m_validationManager = new ValidationManager(this, m_secFilter);

         setConfiguration(getCnSMgrLocal().retrieveConfigurationProperties("MgtServer"));
         setState(AwaitingPassword);

     } catch (CCStorageException cce)
       {
        cce.log(new CCUniqueMsgId(sm_umiBase, "005"),
                "Admin bean creation failed for operator '" + strOperatorName + "'; " + cce.getMessage());
        throw new CreateException(cce.getMessage());
       } //catch
       catch (Throwable t)
       {
          CCException cce = new CCException(new CCUniqueMsgId(sm_umiBase, "007"),
                                            "Unexpected error during Admin bean creation; " + t.getMessage(), t);
          cce.log();
          throw new CreateException(cce.getMessage());
       }
 }//end ejbCreate()

 public void ejbCreate(String strOperatorName, boolean anonymousToken) throws CreateException
 {
    strOperatorName.toLowerCase();

       try
       {
         CAServerLocal caServerLocal = ((CAServerHome)getHome("CAServerLocal",
                 class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome == null
                 ? (class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome = class$("com.drarinor.cryptoadmin.appserver.ejb.CAServerHome"))
                 : class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome)).create();
         setCAServerLocal(caServerLocal);
         CCBeanProgram.getInstance(this);
       }
       catch (CCException ce) { ce.printStackTrace();}
       initBean(strOperatorName);
       m_operatorInfo = new OperatorInfo(); // default

       try
       {
        ////////////
        // LOCATE & CONNECT TO EJB'S
        ////////////
        setCnSMgrLocal(((ConfigAndStatusLocalHome)getHome("ConfigAndStatusLocal",
                class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome == null
                ? (class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome = class$("com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocalHome"))
                : class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome)).create());

        // locate a TokenStorageApi implementation
         setTokenApi((TokenStorageApi) StorageFactory.getStorageApi(13, this, anonymousToken));
         setLicenseApi((LicenseStorageApi) StorageFactory.getStorageApi(3, this, anonymousToken));
         setOrganizationApi((OrganizationStorageApi) StorageFactory.getStorageApi(8, this, anonymousToken));
         setUserApi((UserStorageApi) StorageFactory.getStorageApi(16, this, anonymousToken));

         if (getUserApi() != null) { // then we have an operator api
            setOperatorApi((OperatorStorageApi) StorageFactory.getStorageApi(6, this, anonymousToken));
            setContainerApi((ContainerStorageApi) StorageFactory.getStorageApi(18, this, anonymousToken));
         } else {
            setOperatorApi(null);
            setContainerApi(null);
            isLocalLogin = true;
         }

         if (getOperatorApi() != null) {
            m_operatorInfo = getOperatorApi().retrieveOperator(strOperatorName);
            setOperatorName(m_operatorInfo.getOperatorName());
            setAnonymous(m_operatorInfo.isAnonymous());
            setLDAPURL(m_operatorInfo.getLDAPURL());
            setLDAPUser(m_operatorInfo.getLDAPUser());
            setLDAPPassword(m_operatorInfo.getLDAPPassword());
         }
          setCalledByOperator(true);

         setPermissionsApi((PermissionsStorageApi) StorageFactory.getStorageApi(9, this, anonymousToken));
         setPropertyApi((PropertyStorageApi) StorageFactory.getStorageApi(10, this, anonymousToken));
         setServiceApi((ServiceStorageApi) StorageFactory.getStorageApi(54, this, anonymousToken));
         setPropertyDefnApi((PropertyDefnStorageApi) StorageFactory.getStorageApi(11, this, anonymousToken));
         setTokenTemplateApi((TokenTemplateStorageApi)StorageFactory.getStorageApi(15, this, anonymousToken));
         setMailerApi((MailerApi) StorageFactory.getStorageApi(5, this, anonymousToken));
         setSetStorageApi((SetStorageApi)StorageFactory.getStorageApi(22, this, anonymousToken));
         setTokenUsageStorageApi((TokenUsageStorageApi)StorageFactory.getStorageApi(45, this, anonymousToken));

         m_secFilter = new SecurityFilter(this);
         m_licenseManager = new LicenseManager(this, m_secFilter);
         if (getUserApi() != null) {
            m_tokenManager = new TokenManager(this, m_secFilter);
            m_rsaManager = new RSAManager(this, m_secFilter);
            m_userManager = new UserManager(this, m_secFilter);           
         } else {
            m_tokenManager = new TokenManager(this, m_secFilter, (getUserApi() != null));
            m_rsaManager = new RSAManager(this, m_secFilter, (getUserApi() != null));
            m_userManager = new UserManager(this, m_secFilter, (getUserApi() != null));
         }
         m_productsManager = new ProductsManager(this, m_secFilter, m_tokenManager, m_licenseManager);
         m_validationManager = new ValidationManager(this, m_secFilter);

         setConfiguration(getCnSMgrLocal().retrieveConfigurationProperties("MgtServer"));

         setState(Authenticated);
     } catch (CCStorageException cce)
       {
        cce.log(new CCUniqueMsgId(sm_umiBase, "005"),
                "Admin bean creation failed for operator '" + strOperatorName + "'; " + cce.getMessage());
        throw new CreateException(cce.getMessage());
       } //catch
       catch (Throwable t)
       {
          CCException cce = new CCException(new CCUniqueMsgId(sm_umiBase, "007"),
                                            "Unexpected error during Admin bean creation; " + t.getMessage(), t);
          cce.log();
          throw new CreateException(cce.getMessage());
       }
 }//end ejbCreate()
}// end AdminBean
