package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.manager.LicenseManager;
import com.drarinor.cryptoadmin.appserver.manager.ProductsManager;
import com.drarinor.cryptoadmin.appserver.manager.RSAManager;
import com.drarinor.cryptoadmin.appserver.manager.TokenManager;
import com.drarinor.cryptoadmin.appserver.manager.UserManager;
import com.drarinor.cryptoadmin.appserver.manager.ValidationManager;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAdminInvalidStateException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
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
import com.drarinor.cryptoadmin.token.CCAuthRejectException;
import com.drarinor.cryptoadmin.token.CCTokenException;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCOperationException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 * Stateful session bean for one operator. State 0 means created but not authenticated, and state 1
 * means authenticated. Only authenticateOperator moves the state from 0 to 1.
 * checkForValidOperator and checkAccess refuse work unless the state is 1.
 */
public class AdminBean extends CommonAuthentication {
    private OperatorInfo m_operatorInfo;
    private int m_nState;
    private String m_strOperatorName;
    private MailerApi m_mailerStorageApi;
    private PermissionsStorageApi m_permissionsStorageApi;
    private PropertyStorageApi m_propertyStorageApi;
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
    /**
     * Keys are the string forms of the list handles, "9000" or "9001". Values are open EntryList
     * objects.
     */
    private Hashtable m_htEntryListHandles = new Hashtable<>();
    private static AdminBean s_singleton = null;
    private static final CCUmiBase sm_umiBase = new CCUmiBase("004", "003");
    /**
     * Built from the same two leading parts as sm_umiBase, and exposed through getPswdLogonMsgId.
     */
    private static final CCUniqueMsgId umiPswdLogon = new CCUniqueMsgId("004", "003", "008");
    static final CCUniqueMsgId umiEntryList = new CCUniqueMsgId("004", "003", "012");
    static Class class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome;
    static Class class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome;
    static Class class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployLocalHome;
    static Class class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployHome;

    /**
     * The order matters. initBean must set m_strOperatorName before the operator record is fetched
     * by that name. The record must be loaded before setState(0) and authenticateOperator, which
     * read it. A CCException while getting the CAServer local is only printed, and creation
     * carries on.
     */
    public void ejbCreate(String strOperatorName, String pswd) throws CreateException {
        strOperatorName.toLowerCase();
        try {
            setCAServerLocal(((CAServerHome)getHome("CAServerLocal", class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome == null ? (class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome = class$("com.drarinor.cryptoadmin.appserver.ejb.CAServerHome")) : class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome)).create());
            CCBeanProgram.getInstance(this);
        } catch (CCException e) {
            e.printStackTrace();
        }
        initBean(strOperatorName);
        // This empty record only holds the place until the stored operator record replaces it
        // below.
        this.m_operatorInfo = new OperatorInfo();
        try {
            setCnSMgrLocal(((ConfigAndStatusLocalHome)getHome("ConfigAndStatusLocal", class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome == null ? (class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome = class$("com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocalHome")) : class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome)).create());
            setTokenApi((TokenStorageApi)StorageFactory.getStorageApi(13, this));
            setLicenseApi((LicenseStorageApi)StorageFactory.getStorageApi(3, this));
            setOrganizationApi((OrganizationStorageApi)StorageFactory.getStorageApi(8, this));
            setCalledByOperator(true);
            setPermissionsApi((PermissionsStorageApi)StorageFactory.getStorageApi(9, this));
            setPropertyApi((PropertyStorageApi)StorageFactory.getStorageApi(10, this));
            setServiceApi((ServiceStorageApi)StorageFactory.getStorageApi(54, this));
            setPropertyDefnApi((PropertyDefnStorageApi)StorageFactory.getStorageApi(11, this));
            setTokenTemplateApi((TokenTemplateStorageApi)StorageFactory.getStorageApi(15, this));
            setMailerApi((MailerApi)StorageFactory.getStorageApi(5, this));
            setSetStorageApi((SetStorageApi)StorageFactory.getStorageApi(22, this));
            setTokenUsageStorageApi((TokenUsageStorageApi)StorageFactory.getStorageApi(45, this));
            // The filter is created after the storage APIs are set, and the managers below share
            // this one instance.
            this.m_secFilter = new SecurityFilter(this);
            this.m_licenseManager = new LicenseManager(this, this.m_secFilter);
            // ProductsManager receives the LicenseManager created just above, so that one must be
            // built first.
            this.m_productsManager = new ProductsManager(this, this.m_secFilter, this.m_tokenManager, this.m_licenseManager);
            this.m_validationManager = new ValidationManager(this, this.m_secFilter);
            setConfiguration(getCnSMgrLocal().retrieveConfigurationProperties("MgtServer"));
            setOperatorApi((OperatorStorageApi)StorageFactory.getStorageApi(6, this));
            this.m_operatorInfo = getOperatorApi().retrieveOperator(this.m_strOperatorName);
            // The name is taken from the stored record, so later log lines use the stored spelling
            // rather than the caller's argument.
            setOperatorName(this.m_operatorInfo.getOperatorName());
            // authenticateOperator only accepts state 0.
            setState(0);
            // Authentication runs last. Any rejection it throws is caught by the Throwable handler
            // and becomes a CreateException, so a wrong password or token response means no bean
            // is created.
            authenticateOperator(pswd.toCharArray());
        } catch (CCStorageException ex) {
            ex.log(new CCUniqueMsgId(sm_umiBase, "005"), new StringBuffer().append("Admin bean creation failed for operator '").append(strOperatorName).append("'; ").append(ex.getMessage()).toString());
            throw new CreateException(ex.getMessage());
        } catch (Throwable e2) {
            CCException e1 = new CCException(new CCUniqueMsgId(sm_umiBase, "007"), new StringBuffer().append("Unexpected error during Admin bean creation; ").append(e2.getMessage()).toString(), e2);
            e1.log();
            throw new CreateException(e1.getMessage());
        }
    }

    /**
     * The handle table is set to null, so the bean must not serve openSearchEntryList after
     * removal.
     */
    public void ejbRemove() {
        setCnSMgrLocal(null);
        this.m_htEntryListHandles.clear();
        this.m_htEntryListHandles = null;
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "135"), "Method trigger: AdminBean.ejbRemove");
    }

    /**
     * The operator record is read again by m_strOperatorName because ejbPassivate clears it. A
     * failure to get the local homes is only logged and activation continues. A storage failure
     * aborts activation with an EJBException. m_nState is not reset here, so an authenticated
     * operator stays authenticated across passivation.
     */
    public void ejbActivate() {
        try {
            setCAServerLocal(((CAServerHome)getHome("CAServerLocal", class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome == null ? (class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome = class$("com.drarinor.cryptoadmin.appserver.ejb.CAServerHome")) : class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome)).create());
            setCnSMgrLocal(((ConfigAndStatusLocalHome)getHome("ConfigAndStatusLocal", class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome == null ? (class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome = class$("com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocalHome")) : class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome)).create());
        } catch (CreateException e) {
            getOperationalLogger().error(new CCUniqueMsgId(AdminBean.sm_umiBase, "131"), "Activation error.", getAdditionalInfo(), e);
        }
        try {
            setOperatorApi((OperatorStorageApi)StorageFactory.getStorageApi(6, this));
            this.m_operatorInfo = getOperatorApi().retrieveOperator(this.m_strOperatorName);
            setCalledByOperator(true);
            setOperatorName(this.m_operatorInfo.getOperatorName());
        } catch (CCStorageException ex) {
            ex.log(new CCUniqueMsgId(sm_umiBase, "006"), new StringBuffer().append("Admin bean creation failed for operator '").append(this.m_strOperatorName).append("'.").toString());
            throw new EJBException(ex);
        }
        // The superclass is activated only after the operator record and name are back in place.
        super.ejbActivate();
    }

    /**
     * Cleared here and reloaded in ejbActivate. Anything that reads operator info fails while the
     * bean is passivated.
     */
    public void ejbPassivate() {
        this.m_operatorInfo = null;
        super.ejbPassivate();
    }

    /**
     * Each storage API is null-checked because creation can fail before all of them are set.
     */
    public void passivate() {
        setCnSMgrLocal(null);
        if (this.m_permissionsStorageApi != null) {
            this.m_permissionsStorageApi.closeConnection();
        }
        if (this.m_propertyStorageApi != null) {
            this.m_propertyStorageApi.closeConnection();
        }
        if (this.m_propertyDefnStorageApi != null) {
            this.m_propertyDefnStorageApi.closeConnection();
        }
        if (this.m_tokenTemplateStorageApi != null) {
            this.m_tokenTemplateStorageApi.closeConnection();
        }
        if (this.m_mailerStorageApi != null) {
            this.m_mailerStorageApi.closeConnection();
        }
        if (this.m_setStorageApi != null) {
            this.m_setStorageApi.closeConnection();
        }
        if (this.m_tokenUsageStorageApi != null) {
            this.m_tokenUsageStorageApi.closeConnection();
        }
        super.passivate();
    }

    private int getState() {
        return this.m_nState;
    }

    private void setState(int nState) {
        this.m_nState = nState;
    }

    private static AdminBean getSingleton() {
        return s_singleton;
    }

    private static void setSingleton(AdminBean bean) {
        s_singleton = bean;
    }

    public OperatorInfo getOperatorInfo() {
        return this.m_operatorInfo;
    }

    public void setOperatorInfo(OperatorInfo operatorInfo) {
        this.m_operatorInfo = operatorInfo;
    }

    /**
     * This depends on operator info being loaded. The info is null between ejbPassivate and
     * ejbActivate.
     */
    public String getOperatorName() {
        return getOperatorInfo().getOperatorName();
    }

    public PermissionsStorageApi getPermissionsApi() {
        return this.m_permissionsStorageApi;
    }

    public PropertyDefnStorageApi getPropertyDefnApi() {
        return this.m_propertyDefnStorageApi;
    }

    public PropertyStorageApi getPropertyApi() {
        return this.m_propertyStorageApi;
    }

    public TokenTemplateStorageApi getTokenTemplateApi() {
        return this.m_tokenTemplateStorageApi;
    }

    public MailerApi getMailerApi() {
        return this.m_mailerStorageApi;
    }

    public SetStorageApi getSetStorageApi() {
        return this.m_setStorageApi;
    }

    public LicenseManager getLicenseManager() {
        return this.m_licenseManager;
    }

    public TokenManager getTokenManager() {
        return this.m_tokenManager;
    }

    public RSAManager getRSAManager() {
        return this.m_rsaManager;
    }

    public ProductsManager getProductsManager() {
        return this.m_productsManager;
    }

    public UserManager getUserManager() {
        return this.m_userManager;
    }

    public ValidationManager getValidationManager() {
        return this.m_validationManager;
    }

    public void setPermissionsApi(PermissionsStorageApi permissionsAPI) {
        this.m_permissionsStorageApi = permissionsAPI;
    }

    public void setPropertyDefnApi(PropertyDefnStorageApi propertyDefnAPI) {
        this.m_propertyDefnStorageApi = propertyDefnAPI;
    }

    public void setPropertyApi(PropertyStorageApi propertyAPI) {
        this.m_propertyStorageApi = propertyAPI;
    }

    public void setServiceApi(ServiceStorageApi m_serviceStorageApi) {
        this.m_serviceStorageApi = m_serviceStorageApi;
    }

    public void setTokenTemplateApi(TokenTemplateStorageApi tokenTemplateAPI) {
        this.m_tokenTemplateStorageApi = tokenTemplateAPI;
    }

    public void setMailerApi(MailerApi m_mailerStorageApi) {
        this.m_mailerStorageApi = m_mailerStorageApi;
    }

    public void setSetStorageApi(SetStorageApi setStorageAPI) {
        this.m_setStorageApi = setStorageAPI;
    }

    public void setTokenManager(TokenManager tokenManager) {
        this.m_tokenManager = tokenManager;
    }

    /**
     * This may only be called once per bean, from state 0. A second attempt is audit-logged and
     * rejected. Logon mode 0 checks the stored password. Any other mode passes the characters to
     * checkTokenResponse2 as a token response string. The state becomes 1 only if that check
     * returns normally.
     */
    public void authenticateOperator(char[] chPswd) throws CCTokenException, CCAuthRejectException, CCAdminInvalidStateException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "137"), "Method trigger: AdminBean.authenticateOperator");
        if (getState() != 0) {
            getAuditLogger().info(new CCUniqueMsgId(AdminBean.sm_umiBase, "003"), new StringBuffer().append("Operator authentication attempted while operator '").append(getOperatorName()).append("' logged on.").toString(), getAdditionalInfo());
            throw new CCAdminInvalidStateException(new CCUniqueMsgId(AdminBean.sm_umiBase, "004"), new StringBuffer().append("Operator '").append(getOperatorName()).append(" is already authenticated.").toString());
        }
        if (getOperatorInfo().getLogonMode() == 0) {
            if (!getOperatorInfo().checkPassword(chPswd)) {
                getAuditLogger().info(new CCUniqueMsgId(AdminBean.sm_umiBase, "009"), new StringBuffer().append("Invalid password submitted for operator '").append(getOperatorName()).append("'.").toString(), getAdditionalInfo());
                throw new CCAuthRejectException(new CCUniqueMsgId(AdminBean.sm_umiBase, "010"), new StringBuffer().append("Invalid password submitted for operator '").append(getOperatorName()).append("'.").toString());
            }
        } else {
            checkTokenResponse2(getOperatorInfo().getTokenName(), getOperatorInfo().getOrgName(), new String(chPswd), null, 0);
        }
        setState(1);
        getAuditLogger().info(new CCUniqueMsgId(AdminBean.sm_umiBase, "011"), new StringBuffer().append("Operator '").append(getOperatorName()).append("' authenticated.").toString(), getAdditionalInfo());
    }

    /**
     * Host and protocol are fixed values. Together with the user name they form the additional
     * info passed to the audit and operational log calls.
     */
    public void initBean(String userName) {
        this.m_strOperatorName = userName;
        String host = "Admin";
        String protocol = "SessionBean";
        setAdditionalInfo(userName, host, protocol);
        initSession();
    }

    public static final CCUniqueMsgId getPswdLogonMsgId() {
        return umiPswdLogon;
    }

    /**
     * This never returns false. An invalid state always throws, so callers can ignore the return
     * value.
     */
    private boolean checkForValidOperator() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "139"), "Method trigger: AdminBean.checkForValidOperator");
        boolean valid = getState() == 1;
        if (!valid) {
            throw new CCServerException("Operator not in valid state.");
        }
        return valid;
    }

    /**
     * Each call creates a new local CRYPTODeploy bean. It is handed this session's local object
     * and operator record.
     */
    public CRYPTODeployLocal getCRYPTODeploy() throws CreateException, CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "387"), "Method trigger: AdminBean.getCRYPTODeploy");
        return ((CRYPTODeployLocalHome)getHome("CRYPTODeployLocal", class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployLocalHome == null ? (class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployLocalHome = class$("com.drarinor.cryptoadmin.appserver.ejb.CRYPTODeployLocalHome")) : class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployLocalHome)).create(getSessionContext().getEJBLocalObject(), getOperatorInfo());
    }

    /**
     * Requires an authenticated operator. The new remote bean receives this session's local object
     * and operator record.
     */
    public CRYPTODeployRemote getCRYPTODeployRemote() throws CCServerException, CreateException, RemoteException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "388"), "Method trigger: AdminBean.getCRYPTODeployRemote");
        checkForValidOperator();
        EJBLocalObject ejbLocalObject = getSessionContext().getEJBLocalObject();
        return ((CRYPTODeployHome)getHome("CRYPTODeploy", class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployHome == null ? (class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployHome = class$("com.drarinor.cryptoadmin.appserver.ejb.CRYPTODeployHome")) : class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployHome)).create(ejbLocalObject, getOperatorInfo());
    }

    /**
     * All sets are read, then reduced by the security filter to those the operator may read. Any
     * failure is wrapped under id 268.
     */
    public Vector getCRYPTODeployDepartments() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "386"), "Method trigger: AdminBean.getCRYPTODeployDepartments");
        checkForValidOperator();
        Vector setnames = null;
        try {
            setnames = getSetStorageApi().retrieveAllSets();
            setnames = this.m_secFilter.filterRead(setnames);
            return setnames;
        } catch (Throwable e) {
            throw new CCServerException(new CCUniqueMsgId(AdminBean.sm_umiBase, "268"), "Error retrieving all CRYPTODeploy departments.", e);
        }
    }

    /**
     * Same state rule as checkForValidOperator, but public and with its own message id.
     */
    public void checkAccess() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "140"), "Method trigger: AdminBean.checkAccess");
        if (getState() != 1) {
            throw new CCServerException(new CCUniqueMsgId(AdminBean.sm_umiBase, "133"), "Operator not in valid state.");
        }
    }

    /**
     * The root entry passes through the security filter. Storage errors, filter errors and
     * anything else map to ids 014, 096 and 097 respectively.
     */
    public CCEntry getRootEntry() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "141"), "Method trigger: AdminBean.getRootEntry");
        checkForValidOperator();
        CCEntry entry = null;
        try {
            CCDN rootDN = getContainerApi().getRootDN();
            entry = getContainerApi().retrieveEntry(rootDN);
            entry = this.m_secFilter.filterRead(entry);
            return entry;
        } catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(AdminBean.sm_umiBase, "014"), "Error retrieving root entry.", ex);
        } catch (CCOperationException ex2) {
            throw new CCServerException(new CCUniqueMsgId(AdminBean.sm_umiBase, "096"), "SecurityFilter error.", ex2);
        } catch (Throwable e) {
            throw new CCServerException(new CCUniqueMsgId(AdminBean.sm_umiBase, "097"), "Unexpected server error.", e);
        }
    }

    /**
     * Convenience form that searches with scope 0.
     */
    public int openSearchEntryList(CCDN searchBase, CCAttributeSet attrsGet, CCAttributeSet attrsSearch, boolean containersOnly) throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "142"), "Method trigger: AdminBean.openSearchEntryList");
        return openSearchEntryList(0, searchBase, attrsGet, attrsSearch, containersOnly);
    }

    /**
     * Each object type has one fixed handle: 9001 for type 16 and 9000 for type 13, and any other
     * type is rejected. A bean therefore holds at most one open list per type. Opening again
     * closes and replaces the earlier list under the same number, so a caller holding that number
     * now reads the new list.
     */
    public int openSearchEntryList(int scope, CCDN searchBase, CCAttributeSet attrsGet, CCAttributeSet attrsSearch, boolean containersOnly) throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "142"), "Method trigger: AdminBean.openSearchEntryList");
        checkForValidOperator();
        EntryList list = null;
        String listKey = null;
        int retVal = 0;
        try {
            try {
                int nSearchType = searchObjectType(attrsGet);
                if (nSearchType == 16) {
                    retVal = 9001;
                    listKey = String.valueOf(retVal);
                } else {
                    if (nSearchType != 13) {
                        // This exception is caught by the outer Throwable handler below and
                        // rewrapped under id 016, so callers see 016 rather than 015.
                        throw new CCServerException(new CCUniqueMsgId(AdminBean.sm_umiBase, "015"), "Unsupport search type.");
                    }
                    retVal = 9000;
                    listKey = String.valueOf(retVal);
                }
                list = (EntryList)this.m_htEntryListHandles.get(listKey);
                if (list != null) {
                    list.close();
                    this.m_htEntryListHandles.remove(listKey);
                }
                // A null base means the root entry. Fetching it also applies the security filter.
                if (searchBase == null) {
                    searchBase = getRootEntry().getCCDN();
                }
                list = new EntryList(scope, searchBase, getContainerApi(), attrsGet, attrsSearch);
                this.m_htEntryListHandles.put(listKey, list);
                return retVal;
            } catch (CCStorageException e1) {
                String strError = e1.getMessage();
                getAuditLogger().error(umiEntryList, strError);
                throw new CCServerException(new CCUniqueMsgId(AdminBean.sm_umiBase, "015"), "Unable to create list of entries.", e1);
            }
        } catch (Throwable e2) {
            throw new CCServerException(new CCUniqueMsgId(AdminBean.sm_umiBase, "016"), "Unexpected server error.", e2);
        }
    }
}
