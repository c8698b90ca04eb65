package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.manager.LicenseManager;
import com.drarinor.cryptoadmin.appserver.manager.ProductsManager;
import com.drarinor.cryptoadmin.appserver.manager.RSAManager;
import com.drarinor.cryptoadmin.appserver.manager.TokenManager;
import com.drarinor.cryptoadmin.appserver.manager.UserManager;
import com.drarinor.cryptoadmin.appserver.manager.ValidationManager;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAdminInvalidStateException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.GroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIAttribute;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.LicenseInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.ServiceInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenUsageQueryInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCProductException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCRollBackRequiredException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.JDBCMasTokenTempStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.JDBCMasTokenTplTempStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.JDBCMasUserTempStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.LicenseStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.MailerApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OperatorStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OrganizationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PermissionsStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyDefnStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerAttributeSet;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerToken;
import com.drarinor.cryptoadmin.appserver.storageapi.ServiceStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.SetStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenTemplateStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenUsageStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPInstallAssistant;
import com.drarinor.cryptoadmin.appserver.webservices.core.stub.WSHardTokenData;
import com.drarinor.cryptoadmin.appserver.webservices.core.stub.WSTimer;
import com.drarinor.cryptoadmin.appserver.webservices.core.stub.WSTokenData;
import com.drarinor.cryptoadmin.licenser.LicenseConst;
import com.drarinor.cryptoadmin.token.CCAuthOutOfBoundsException;
import com.drarinor.cryptoadmin.token.CCAuthRejectException;
import com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException;
import com.drarinor.cryptoadmin.token.CCTokenException;
import com.drarinor.cryptoadmin.token.Challenge;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenConst;
import com.drarinor.cryptoadmin.token.TokenFlagAccess;
import com.drarinor.cryptoadmin.token.TokenFlagDefn;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCInvalidObjectException;
import com.drarinor.utilities.CCLicenseException;
import com.drarinor.utilities.CCOperationException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.jms.Topic;

/**
 * Remote interface of AdminBean: the business methods of AdminLocal for remote clients.
 */
public interface AdminRemote extends EJBObject
{
	public void authenticateOperator(char[] chPswd) throws CCTokenException, CCAuthRejectException,
		CCAdminInvalidStateException, RemoteException;
	public CRYPTODeployLocal getCRYPTODeploy() throws CreateException, CCServerException,
		RemoteException;
	public CRYPTODeployRemote getCRYPTODeployRemote() throws CCServerException, CreateException,
		RemoteException;
	public Vector getCRYPTODeployDepartments() throws CCServerException, RemoteException;
	public void checkAccess() throws CCServerException, RemoteException;
	public CCEntry getRootEntry() throws CCServerException, RemoteException;
	public int openSearchEntryList(CCDN searchBase, CCAttributeSet attrsGet,
		CCAttributeSet attrsSearch, boolean containersOnly) throws CCServerException, RemoteException;
	public int openSearchEntryList(int scope, CCDN searchBase, CCAttributeSet attrsGet,
		CCAttributeSet attrsSearch, boolean containersOnly) throws CCServerException, RemoteException;
	public int getChildEntryListSize(int iListID) throws CCServerException, RemoteException;
	public void removeEntryListItem(int iListID, int iIndex) throws CCServerException,
		RemoteException;
	public int openFilterEntryList(CCDN ccDN, CCAttributeSet fsSet) throws CCServerException,
		RemoteException;
	public int openChildEntryList(CCDN ccDN, int iEntryListType) throws CCServerException,
		RemoteException;
	public int openChildEntryList(CCDN ccDN, int iEntryListType,
		String sUserFilter) throws CCServerException, RemoteException;
	public int openChildEntryList(CCDN ccDN, int iEntryListType, int iClass,
		String sUserFilter) throws CCServerException, RemoteException;
	public int openChildEntryList(CCDN ccDN, int iEntryListType,
		int iClass) throws CCServerException, RemoteException;
	public int getChildListNumberRemaining(int iListID) throws CCServerException, RemoteException;
	public void closeChildEntryList(int iListID) throws CCServerException, RemoteException;
	public Vector getChildEntryList(int iListID, int iIndex, int iCount) throws CCServerException,
		RemoteException;
	public Vector getNextChildEntryList(int iListID, int iCount) throws CCServerException,
		RemoteException;
	public Vector getNextChildEntryList(int iListID, int iIndex,
		int iCount) throws CCServerException, RemoteException;
	public CCEntry getEntry(CCDN ccDN) throws CCServerException, RemoteException;
	public CCEntry getEntry(Vector v) throws CCServerException, RemoteException;
	public CCEntry getEntry(String s) throws CCServerException, RemoteException;
	public String internalGetChallenge(String tokenId, String userName) throws CCServerException,
		CCAuthRejectException, RemoteException;
	public boolean verifyResponse(String tokenId, String userName,
		String tokenResponse) throws CCServerException, CCAuthOutOfBoundsException, RemoteException;
	public boolean verifyResponse(String tokenId, String userName, String tokenResponse,
		String tokenChallenge, int challengeIssued) throws CCServerException,
		CCAuthOutOfBoundsException, RemoteException;
	public boolean verifySignature(String cCardno, String dataToSign, String userPin,
		String field2, String field3) throws CCServerException, RemoteException;
	public void addGroup(Vector v, GroupInfo group) throws CCServerException, RemoteException;
	public void updateGroup(String sRDN, Vector v, GroupInfo group) throws CCServerException,
		RemoteException;
	public void deleteEntry(String sDN, boolean bCatch) throws CCServerException, RemoteException;
	public void addEntry(Vector vDnPath, CCAttributeSet dnent) throws CCServerException,
		RemoteException;
	public void moveUser(Vector vDnPath, CCEntry oldUserEntry) throws CCServerException,
		RemoteException;
	public void pasteEntry(Vector vDnPath, CCEntry oldEntry,
		boolean bIsCutting) throws CCServerException, RemoteException;
	public void addUser(Vector vDnPath, UserInfo usEnt) throws CCServerException, RemoteException;
	public void importMas(Vector vUserEnt,Vector vTokenList, Vector vTemplateList, String userId,
		int nTokenAccountId,String orgName,int usersTableId) throws CCServerException, RemoteException;
	public void updateUser(Vector vDnPath, UserInfo userEntInfo) throws CCServerException,
		RemoteException;
	public void updateEntry(Vector vDnPath, CCAttributeSet dnent) throws CCServerException,
		RemoteException;
	public void updateEntry(CCEntry entry) throws CCServerException, RemoteException;
	public CCOID getSchema(String attrsetname) throws CCServerException, RemoteException;
	public Properties getConfigAndStatus(String sEntity,
		String retrieveType) throws CCServerException, RemoteException;
	public void putConfigAndStatus(String sEntity, String sEntityClassName,
		Properties props) throws CCServerException, RemoteException;
	public void deleteConfigAndStatus(String sEntity, String sKeyword) throws CCServerException,
		RemoteException;
	public boolean isAlive() throws CCServerException, RemoteException;
	public Vector getOperators() throws CCServerException, RemoteException;
	public Vector getPermissionsNames() throws CCServerException, RemoteException;
	public Vector getPermissionsInfos(String permName) throws CCServerException, RemoteException;
	public PermissionsInfo getPermissionsInfo(String permName) throws CCServerException,
		RemoteException;
	public void addPermissionsInfo(PermissionsInfo permissionsInfo) throws CCServerException,
		RemoteException;
	public void deletePermissionsInfo(String sPermissionsDN) throws CCServerException,
		RemoteException;
	public void addOperator(String sFullDN) throws CCServerException, RemoteException;
	public void deleteOperator(String sFullDN) throws CCServerException, RemoteException;
	public void deleteOperatorByADsearch(String sUserName) throws CCServerException, RemoteException;
	public void updateOperator(String sFullDN,
		OperatorInfo filteredOperatorInfo) throws CCServerException, RemoteException;
	public void addOrganization(String sOrgName) throws CCServerException, RemoteException;
	public void deleteOrganization(String sOrgName) throws CCServerException, RemoteException;
	public OrganizationInfo getOrganization(String sOrgName) throws CCServerException,
		RemoteException;
	public Vector getOrganizations() throws CCServerException, RemoteException;
	public Vector getPropertyRecords(Vector vPropertiesContainer) throws CCServerException,
		RemoteException;
	public Vector getPropertyRecords(String userEntityDN) throws CCServerException, RemoteException;
	public Vector getPropertyRecords(Vector vPropertiesContainer,
		int iResetMask) throws CCServerException, RemoteException;
	public void updatePropertyRecord(PropertyInfo filteredPropertyRecord) throws CCServerException,
		RemoteException;
	public void addPropertyRecord(PropertyInfo PropertyInfo) throws CCServerException,
		RemoteException;
	public void updateServiceRecord(ServiceInfo serviceInfo) throws CCServerException,
		RemoteException;
	public void deletePropertyRecord(PropertyInfo PropertyInfo) throws CCServerException,
		RemoteException;
	public void deleteServiceRecord(ServiceInfo doomedService) throws CCServerException,
		RemoteException;
	public Vector getPropertyDefnContexts() throws CCServerException, RemoteException;
	public Vector getPropertyDefnProperties(int iContext) throws CCServerException, RemoteException;
	public Vector getPropertyDefnVendors(int iContext, int iPropertyId) throws CCServerException,
		RemoteException;
	public Vector getPropertyDefnVendorIds(int iContext, int iPropertyId,
		int iVendor) throws CCServerException, RemoteException;
	public Vector getPropertyDefnValues(int iContext, int iPropertyId, int iVendor,
		int iVendorId) throws CCServerException, RemoteException;
	public Vector getServiceRecords(String uniqueId) throws CCServerException, RemoteException;
	public TokenTemplateInfo getTokenTemplate(String templateName) throws CCServerException,
		RemoteException;
	public void updateTokenTemplate(String oldTemplateName,
		TokenTemplateInfo newtemplate) throws CCServerException, RemoteException;
	public void deleteTokenTemplate(String tokenTemplateName) throws CCServerException,
		RemoteException;
	public Vector getTokenTemplateList() throws CCServerException, RemoteException;
	public boolean isEntryParentOfContainer(CCDN locator) throws CCServerException, RemoteException;
	public Vector getObjectClassesByName(String sName) throws CCServerException, RemoteException;
	public int[] getTokenLicensesByInternalLicNo(int iInternalLicNo) throws CCServerException,
		RemoteException;
	public int[] getCurrentTokensByInternalLic(int iInternalLicNo) throws CCServerException,
		RemoteException;
	public int[] getUnallocatedTokens(int iExternalLicNo) throws CCServerException, RemoteException;
	public int[] getAllocationsForExternalLic(int iExternalLicNo) throws CCServerException,
		RemoteException;
	public int[] getAvailableAllocations(int iLicNo) throws CCServerException, RemoteException;
	public int[] getActualTokensForExternalLicense(int iExternalLicNo) throws CCServerException,
		RemoteException;
	public int[] getAvailableTokens(int nLicenseNo) throws CCServerException, RemoteException;
	public void createReportingChannel(Topic reportChannel,
		String controlChannelName) throws javax.ejb.CreateException,
		com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException, RemoteException;
	public void sendControlDirective(String controlChannelName,
		Properties directive) throws javax.ejb.CreateException,
		com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException, RemoteException;
	public String[] getBaseDNs(String host, String port) throws CCServerException, RemoteException;
	public String[] getBaseDNs() throws CCServerException, RemoteException;
	public String getLDAPServerHostName() throws CCServerException, RemoteException;
	public int getLDAPServerPort() throws CCServerException, RemoteException;
	public boolean isValidLDAPConnection(String sURL, String sUsername,
		String sPassword) throws CCServerException, RemoteException;
	public boolean isSecurityFilterGroupOperationPermitted(Vector nameList,
		int operation) throws CCServerException, RemoteException;
	public Object[] getChallenge() throws CCTokenException, CCServerException,
		CCAdminInvalidStateException, RemoteException;
	public String getChallenge(String tokenName, String orgName) throws CCServerException,
		CCAuthRejectException, RemoteException;
	public byte[][] exportUnassignedToken(String tokenName,
		String orgName) throws CCServerException, RemoteException;
	public byte[][] exportToken(String tokenName, String orgName) throws CCServerException,
		RemoteException;
	public void importToken(byte[][] strTokenInfo, String std) throws CCServerException,
		RemoteException;
	public byte[] getEncryptedToken(String tokenName, String orgName) throws CCServerException,
		RemoteException;
	public void updateToken(String tokenName, String orgName,
		TokenDef tokenDef) throws CCServerException, RemoteException;
	public void updateToken(String tokenName, String orgName, String macAddr,
		TokenDef tokenDef) throws CCServerException, RemoteException;
	public boolean isWTDisplayIDUnic(String displayId) throws CCServerException, RemoteException;
	public void updateTokenInitialization(String tokenName, String orgName,
		TokenDef tokenDef) throws CCServerException, RemoteException;
	public void updateTokenInitialization(String tokenName, String orgName, String macAddr,
		TokenDef tokenDef) throws CCServerException, RemoteException;
	public void emailToken(String tokenName, String orgName, int panel) throws CCServerException,
		RemoteException;
	public void emailToken(String tokenName, String orgName, String recipient,
		int panel) throws CCServerException, RemoteException;
	public void addToken(String tokenName, short tokenType, String entryDN, String orgName,
		String tmplName) throws CCServerException, RemoteException;
	public void addToken(String tokenName, long macAddr, String entryDN, String orgName,
		String tmplName) throws CCServerException, RemoteException;
	public TokenDef addToken(short tokenType, String entryDN, String orgName,
		String tmplName) throws CCServerException, RemoteException;
	public void addToken(String tokenName, short tokenType, Vector entryDNList, String orgName,
		String tmplName) throws CCServerException, RemoteException;
	public void addToken(String tokenName, long macAddr, Vector entryDNList, String orgName,
		String tmplName) throws CCServerException, RemoteException;
	public TokenDef addToken(short tokenType, Vector entryDNList, String orgName,
		String tmplName) throws CCServerException, RemoteException;
	public void deleteToken(String tokenName, String std) throws CCServerException, RemoteException;
	public void assignToken(String tokenName, String std, String entryDN) throws CCServerException,
		RemoteException;
	public void deassignToken(String tokenName, String std) throws CCServerException,
		RemoteException;
	public Vector getTokensByOwner(String entryDN) throws CCServerException, RemoteException;
	public Vector getTokensByOwnerUserId(String userId) throws CCServerException, RemoteException;
	public TokenDef getToken(String tokenName, String std) throws CCServerException, RemoteException;
	public TokenDef getToken(long macAddr) throws CCServerException, RemoteException;
	public LicenseInfo getLicenseInfo(int innLicenseNo) throws CCServerException, RemoteException;
	public boolean isEnterpriseSystem() throws CCServerException, RemoteException;
	public void upgradeLicense(int sOldKey, LicenseInfo newLicInfo) throws CCServerException,
		RemoteException;
	public void installLicense(LicenseInfo licenseinfo) throws CCServerException, RemoteException;
	public void addLicenseInfo(LicenseInfo licenseinfo) throws CCServerException, RemoteException;
	public void updateLicenseInfo(LicenseInfo licenseinfo) throws CCServerException, RemoteException;
	public void deleteLicenseInfo(LicenseInfo licenseinfo) throws CCServerException, RemoteException;
	public Vector getLicenses() throws CCServerException, RemoteException;
	public Vector getLicenses(String organizationName, int type) throws CCServerException,
		RemoteException;
	public String retrieveOUID() throws CCServerException, RemoteException;
	public void createNewRegistration(Properties customerInfo) throws CCServerException,
		RemoteException;
	public void modifyExistingRegistration(Properties customerInfo) throws CCServerException,
		RemoteException;
	public void removeExistingRegistration() throws CCServerException, RemoteException;
	public Properties retrieveCustomerRegistrationInfo() throws CCServerException, RemoteException;
	public void importProduct(byte[] jarFileBytes) throws CCServerException, RemoteException;
	public int totalTokenCapacity() throws CCServerException, RemoteException;
	public int totalConsumedTokenCapacity() throws CCServerException, RemoteException;
	public int totalOutStandingTokenCapacity() throws CCServerException, RemoteException;
	public Collection importRSAUsers(CCDN container, Collection users) throws CCServerException,
		RemoteException;
	public Collection importSIDTokens(Collection tokens) throws CCServerException, RemoteException;
	public boolean isLDAP() throws CCServerException, RemoteException;
	public void initializeCRYPTODeploy() throws CCServerException, RemoteException;
	public TokenDef applyTemplate(String tokenName, String organizationName,
		String templateName) throws CCServerException, RemoteException;
	public void resetServerSidePin(long assignedToUserId, String pin) throws CCServerException,
		RemoteException;
	public void resetServerSidePin(long assignedToUserId, String pin,
		boolean unblock) throws CCServerException, RemoteException;
	public UserInfo retrieveUserById(String userId) throws CCServerException, RemoteException;
	public UserInfo retrieveUser(String userName) throws CCServerException, RemoteException;
	public CCEntry retrieveUserEntry(String userName) throws CCServerException, RemoteException;
	public String getBuildVerion() throws RemoteException;
	public void disableToken(String sTokenName, String sOrganization) throws CCServerException,
		RemoteException;
	public void enableToken(String sTokenName, String sOrganization) throws CCServerException,
		RemoteException;
	public void resetUserStaticPassword(String sUserName,
		String newPassword) throws CCServerException, RemoteException;
	public void resetUserStaticPassword(String sUserName, String newPassword, CCDate fromTime,
		CCDate toTime) throws CCServerException, RemoteException;
	public int fetchServerLicenseMode() throws CCServerException, RemoteException;
	public void resetDemoSystemLicense() throws CCServerException, RemoteException;
	public int retreiveServerClass() throws CCServerException, RemoteException;
	public boolean isReplicaLicenseInstalled() throws RemoteException;
	public void setUserNativeAuthentication(String userId,
		boolean oneTimeOverride) throws CCServerException, RemoteException;
	public boolean getUserNativeAuthentication(String userId) throws CCServerException,
		RemoteException;
	public String initialValidation() throws CCServerException, RemoteException;
	public java.util.Vector queryTokenUsage(TokenUsageQueryInfo query) throws CCServerException,
		RemoteException;
	public int deleteTokenUsage(TokenUsageQueryInfo query) throws CCServerException, RemoteException;
	public void installSoftTokenData(String filename, byte[] rawData) throws CCServerException,
		RemoteException;
	public void issueSMSOTP(String tokenSerial, String orgId) throws CCServerException,
		RemoteException;
	public boolean wsAssignTokenToUser(String userPath, String tokenSerial) throws RemoteException;
	public boolean wsDeassignToken(String userPath, String tokenSerial) throws RemoteException;
	public String[] wsGetTokenData() throws RemoteException;
	public WSTokenData[] wsGetUsersTokens(String userPath) throws RemoteException;
	public boolean wsEnableToken(String tokenSerial, boolean bEnable) throws RemoteException;
	public WSTokenData[] wsGetAvailableTokens() throws RemoteException;
	public boolean wsUpdateTokenTable6x() throws RemoteException;
	public boolean wsDeleteToken(String sOperator, String sTokenId) throws RemoteException;
	public boolean wsAllowStaticPasswords(String sOperator, boolean bEnable) throws RemoteException;
	public boolean wsCheckStaticPasswords(String sOperator) throws RemoteException;
	public boolean wsAssignOperatorToken(String sOperator, String sTokenId,
		boolean bExists) throws RemoteException;
	public String wsGetTokenChallenge(String sTokenId) throws RemoteException;
	public boolean wsValidateTokenResponse(String sTokenId, String sResponse) throws RemoteException;
	public boolean wsResetServerSidePIN(String sOperator, String sTokenId) throws RemoteException;
	public boolean wsUpdateTokenProperties(String sTokenId, int nProperty,
		String sValue) throws RemoteException;
	public String[] wsGetTokenTemplates(String sTokenId) throws RemoteException;
	public String[] wsGetTypeTemplates(int nTokenType) throws RemoteException;
	public WSHardTokenData[] wsInitializeHardToken(String sTokenId, String sOwnerName,
		String sTemplateName) throws RemoteException;
	public byte[] wsInitializeSoftToken(String sOwnerName, int nType,
		String sTemplateName) throws RemoteException;
}
