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
import javax.jms.Topic;

/**
 * Local interface of AdminBean: its business methods, for clients in the container
 * (SecurityFilter, the web-service facade, the local clients of the jobs).
 */
public interface AdminLocal extends EJBLocalObject
{
	public void authenticateOperator(char[] chPswd) throws CCTokenException, CCAuthRejectException,
		CCAdminInvalidStateException;
	public CRYPTODeployLocal getCRYPTODeploy() throws CreateException, CCServerException;
	public CRYPTODeployRemote getCRYPTODeployRemote() throws CCServerException, CreateException,
		RemoteException;
	public Vector getCRYPTODeployDepartments() throws CCServerException;
	public void checkAccess() throws CCServerException;
	public CCEntry getRootEntry() throws CCServerException;
	public int openSearchEntryList(CCDN searchBase, CCAttributeSet attrsGet,
		CCAttributeSet attrsSearch, boolean containersOnly) throws CCServerException;
	public int openSearchEntryList(int scope, CCDN searchBase, CCAttributeSet attrsGet,
		CCAttributeSet attrsSearch, boolean containersOnly) throws CCServerException;
	public int getChildEntryListSize(int iListID) throws CCServerException;
	public void removeEntryListItem(int iListID, int iIndex) throws CCServerException;
	public int openFilterEntryList(CCDN ccDN, CCAttributeSet fsSet) throws CCServerException;
	public int openChildEntryList(CCDN ccDN, int iEntryListType) throws CCServerException;
	public int openChildEntryList(CCDN ccDN, int iEntryListType,
		String sUserFilter) throws CCServerException;
	public int openChildEntryList(CCDN ccDN, int iEntryListType, int iClass,
		String sUserFilter) throws CCServerException;
	public int openChildEntryList(CCDN ccDN, int iEntryListType,
		int iClass) throws CCServerException;
	public int getChildListNumberRemaining(int iListID) throws CCServerException;
	public void closeChildEntryList(int iListID) throws CCServerException;
	public Vector getChildEntryList(int iListID, int iIndex, int iCount) throws CCServerException;
	public Vector getNextChildEntryList(int iListID, int iCount) throws CCServerException;
	public Vector getNextChildEntryList(int iListID, int iIndex,
		int iCount) throws CCServerException;
	public CCEntry getEntry(CCDN ccDN) throws CCServerException;
	public CCEntry getEntry(Vector v) throws CCServerException;
	public CCEntry getEntry(String s) throws CCServerException;
	public String internalGetChallenge(String tokenId, String userName) throws CCServerException,
		CCAuthRejectException;
	public boolean verifyResponse(String tokenId, String userName,
		String tokenResponse) throws CCServerException, CCAuthOutOfBoundsException;
	public boolean verifyResponse(String tokenId, String userName, String tokenResponse,
		String tokenChallenge, int challengeIssued) throws CCServerException,
		CCAuthOutOfBoundsException;
	public boolean verifySignature(String cCardno, String dataToSign, String userPin,
		String field2, String field3) throws CCServerException;
	public void addGroup(Vector v, GroupInfo group) throws CCServerException;
	public void updateGroup(String sRDN, Vector v, GroupInfo group) throws CCServerException;
	public void deleteEntry(String sDN, boolean bCatch) throws CCServerException;
	public void addEntry(Vector vDnPath, CCAttributeSet dnent) throws CCServerException;
	public void moveUser(Vector vDnPath, CCEntry oldUserEntry) throws CCServerException;
	public void pasteEntry(Vector vDnPath, CCEntry oldEntry,
		boolean bIsCutting) throws CCServerException;
	public void addUser(Vector vDnPath, UserInfo usEnt) throws CCServerException;
	public void importMas(Vector vUserEnt,Vector vTokenList, Vector vTemplateList, String userId,
		int nTokenAccountId,String orgName,int usersTableId) throws CCServerException;
	public void updateUser(Vector vDnPath, UserInfo userEntInfo) throws CCServerException;
	public void updateEntry(Vector vDnPath, CCAttributeSet dnent) throws CCServerException;
	public void updateEntry(CCEntry entry) throws CCServerException;
	public CCOID getSchema(String attrsetname) throws CCServerException;
	public Properties getConfigAndStatus(String sEntity,
		String retrieveType) throws CCServerException;
	public void putConfigAndStatus(String sEntity, String sEntityClassName,
		Properties props) throws CCServerException;
	public void deleteConfigAndStatus(String sEntity, String sKeyword) throws CCServerException;
	public boolean isAlive() throws CCServerException;
	public Vector getOperators() throws CCServerException;
	public Vector getPermissionsNames() throws CCServerException;
	public Vector getPermissionsInfos(String permName) throws CCServerException;
	public PermissionsInfo getPermissionsInfo(String permName) throws CCServerException;
	public void addPermissionsInfo(PermissionsInfo permissionsInfo) throws CCServerException;
	public void deletePermissionsInfo(String sPermissionsDN) throws CCServerException;
	public void addOperator(String sFullDN) throws CCServerException;
	public void deleteOperator(String sFullDN) throws CCServerException;
	public void deleteOperatorByADsearch(String sUserName) throws CCServerException;
	public void updateOperator(String sFullDN,
		OperatorInfo filteredOperatorInfo) throws CCServerException;
	public void addOrganization(String sOrgName) throws CCServerException;
	public void deleteOrganization(String sOrgName) throws CCServerException;
	public OrganizationInfo getOrganization(String sOrgName) throws CCServerException;
	public Vector getOrganizations() throws CCServerException;
	public Vector getPropertyRecords(Vector vPropertiesContainer) throws CCServerException;
	public Vector getPropertyRecords(String userEntityDN) throws CCServerException;
	public Vector getPropertyRecords(Vector vPropertiesContainer,
		int iResetMask) throws CCServerException;
	public void updatePropertyRecord(PropertyInfo filteredPropertyRecord) throws CCServerException;
	public void addPropertyRecord(PropertyInfo PropertyInfo) throws CCServerException;
	public void updateServiceRecord(ServiceInfo serviceInfo) throws CCServerException;
	public void deletePropertyRecord(PropertyInfo PropertyInfo) throws CCServerException;
	public void deleteServiceRecord(ServiceInfo doomedService) throws CCServerException;
	public Vector getPropertyDefnContexts() throws CCServerException;
	public Vector getPropertyDefnProperties(int iContext) throws CCServerException;
	public Vector getPropertyDefnVendors(int iContext, int iPropertyId) throws CCServerException;
	public Vector getPropertyDefnVendorIds(int iContext, int iPropertyId,
		int iVendor) throws CCServerException;
	public Vector getPropertyDefnValues(int iContext, int iPropertyId, int iVendor,
		int iVendorId) throws CCServerException;
	public Vector getServiceRecords(String uniqueId) throws CCServerException;
	public TokenTemplateInfo getTokenTemplate(String templateName) throws CCServerException;
	public void updateTokenTemplate(String oldTemplateName,
		TokenTemplateInfo newtemplate) throws CCServerException;
	public void deleteTokenTemplate(String tokenTemplateName) throws CCServerException;
	public Vector getTokenTemplateList() throws CCServerException;
	public boolean isEntryParentOfContainer(CCDN locator) throws CCServerException;
	public Vector getObjectClassesByName(String sName) throws CCServerException;
	public int[] getTokenLicensesByInternalLicNo(int iInternalLicNo) throws CCServerException;
	public int[] getCurrentTokensByInternalLic(int iInternalLicNo) throws CCServerException;
	public int[] getUnallocatedTokens(int iExternalLicNo) throws CCServerException;
	public int[] getAllocationsForExternalLic(int iExternalLicNo) throws CCServerException;
	public int[] getAvailableAllocations(int iLicNo) throws CCServerException;
	public int[] getActualTokensForExternalLicense(int iExternalLicNo) throws CCServerException;
	public int[] getAvailableTokens(int nLicenseNo) throws CCServerException;
	public void createReportingChannel(Topic reportChannel,
		String controlChannelName) throws javax.ejb.CreateException,
		com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
	public void sendControlDirective(String controlChannelName,
		Properties directive) throws javax.ejb.CreateException,
		com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
	public String[] getBaseDNs(String host, String port) throws CCServerException;
	public String[] getBaseDNs() throws CCServerException;
	public String getLDAPServerHostName() throws CCServerException;
	public int getLDAPServerPort() throws CCServerException;
	public boolean isValidLDAPConnection(String sURL, String sUsername,
		String sPassword) throws CCServerException;
	public boolean isSecurityFilterGroupOperationPermitted(Vector nameList,
		int operation) throws CCServerException;
	public Object[] getChallenge() throws CCTokenException, CCServerException,
		CCAdminInvalidStateException;
	public String getChallenge(String tokenName, String orgName) throws CCServerException,
		CCAuthRejectException;
	public byte[][] exportUnassignedToken(String tokenName, String orgName) throws CCServerException;
	public byte[][] exportToken(String tokenName, String orgName) throws CCServerException;
	public void importToken(byte[][] strTokenInfo, String std) throws CCServerException;
	public byte[] getEncryptedToken(String tokenName, String orgName) throws CCServerException;
	public void updateToken(String tokenName, String orgName,
		TokenDef tokenDef) throws CCServerException;
	public void updateToken(String tokenName, String orgName, String macAddr,
		TokenDef tokenDef) throws CCServerException;
	public boolean isWTDisplayIDUnic(String displayId) throws CCServerException;
	public void updateTokenInitialization(String tokenName, String orgName,
		TokenDef tokenDef) throws CCServerException;
	public void updateTokenInitialization(String tokenName, String orgName, String macAddr,
		TokenDef tokenDef) throws CCServerException;
	public void emailToken(String tokenName, String orgName, int panel) throws CCServerException;
	public void emailToken(String tokenName, String orgName, String recipient,
		int panel) throws CCServerException;
	public void addToken(String tokenName, short tokenType, String entryDN, String orgName,
		String tmplName) throws CCServerException;
	public void addToken(String tokenName, long macAddr, String entryDN, String orgName,
		String tmplName) throws CCServerException;
	public TokenDef addToken(short tokenType, String entryDN, String orgName,
		String tmplName) throws CCServerException;
	public void addToken(String tokenName, short tokenType, Vector entryDNList, String orgName,
		String tmplName) throws CCServerException;
	public void addToken(String tokenName, long macAddr, Vector entryDNList, String orgName,
		String tmplName) throws CCServerException;
	public TokenDef addToken(short tokenType, Vector entryDNList, String orgName,
		String tmplName) throws CCServerException;
	public void deleteToken(String tokenName, String std) throws CCServerException;
	public void assignToken(String tokenName, String std, String entryDN) throws CCServerException;
	public void deassignToken(String tokenName, String std) throws CCServerException;
	public Vector getTokensByOwner(String entryDN) throws CCServerException;
	public Vector getTokensByOwnerUserId(String userId) throws CCServerException;
	public TokenDef getToken(String tokenName, String std) throws CCServerException;
	public TokenDef getToken(long macAddr) throws CCServerException;
	public LicenseInfo getLicenseInfo(int innLicenseNo) throws CCServerException;
	public boolean isEnterpriseSystem() throws CCServerException;
	public void upgradeLicense(int sOldKey, LicenseInfo newLicInfo) throws CCServerException;
	public void installLicense(LicenseInfo licenseinfo) throws CCServerException;
	public void addLicenseInfo(LicenseInfo licenseinfo) throws CCServerException;
	public void updateLicenseInfo(LicenseInfo licenseinfo) throws CCServerException;
	public void deleteLicenseInfo(LicenseInfo licenseinfo) throws CCServerException;
	public Vector getLicenses() throws CCServerException;
	public Vector getLicenses(String organizationName, int type) throws CCServerException;
	public String retrieveOUID() throws CCServerException;
	public void createNewRegistration(Properties customerInfo) throws CCServerException;
	public void modifyExistingRegistration(Properties customerInfo) throws CCServerException;
	public void removeExistingRegistration() throws CCServerException;
	public Properties retrieveCustomerRegistrationInfo() throws CCServerException;
	public void importProduct(byte[] jarFileBytes) throws CCServerException;
	public int totalTokenCapacity() throws CCServerException;
	public int totalConsumedTokenCapacity() throws CCServerException;
	public int totalOutStandingTokenCapacity() throws CCServerException;
	public Collection importRSAUsers(CCDN container, Collection users) throws CCServerException;
	public Collection importSIDTokens(Collection tokens) throws CCServerException;
	public boolean isLDAP() throws CCServerException;
	public void initializeCRYPTODeploy() throws CCServerException;
	public TokenDef applyTemplate(String tokenName, String organizationName,
		String templateName) throws CCServerException;
	public void resetServerSidePin(long assignedToUserId, String pin) throws CCServerException;
	public void resetServerSidePin(long assignedToUserId, String pin,
		boolean unblock) throws CCServerException;
	public UserInfo retrieveUserById(String userId) throws CCServerException;
	public UserInfo retrieveUser(String userName) throws CCServerException;
	public CCEntry retrieveUserEntry(String userName) throws CCServerException;
	public String getBuildVerion();
	public void disableToken(String sTokenName, String sOrganization) throws CCServerException;
	public void enableToken(String sTokenName, String sOrganization) throws CCServerException;
	public void resetUserStaticPassword(String sUserName,
		String newPassword) throws CCServerException;
	public void resetUserStaticPassword(String sUserName, String newPassword, CCDate fromTime,
		CCDate toTime) throws CCServerException;
	public int fetchServerLicenseMode() throws CCServerException;
	public void resetDemoSystemLicense() throws CCServerException;
	public int retreiveServerClass() throws CCServerException;
	public boolean isReplicaLicenseInstalled();
	public void setUserNativeAuthentication(String userId,
		boolean oneTimeOverride) throws CCServerException;
	public boolean getUserNativeAuthentication(String userId) throws CCServerException;
	public String initialValidation() throws CCServerException;
	public java.util.Vector queryTokenUsage(TokenUsageQueryInfo query) throws CCServerException;
	public int deleteTokenUsage(TokenUsageQueryInfo query) throws CCServerException;
	public void installSoftTokenData(String filename, byte[] rawData) throws CCServerException;
	public void issueSMSOTP(String tokenSerial, String orgId) throws CCServerException;
	public boolean wsAssignTokenToUser(String userPath, String tokenSerial);
	public boolean wsDeassignToken(String userPath, String tokenSerial);
	public String[] wsGetTokenData();
	public WSTokenData[] wsGetUsersTokens(String userPath);
	public boolean wsEnableToken(String tokenSerial, boolean bEnable);
	public WSTokenData[] wsGetAvailableTokens();
	public boolean wsUpdateTokenTable6x();
	public boolean wsDeleteToken(String sOperator, String sTokenId);
	public boolean wsAllowStaticPasswords(String sOperator, boolean bEnable);
	public boolean wsCheckStaticPasswords(String sOperator);
	public boolean wsAssignOperatorToken(String sOperator, String sTokenId, boolean bExists);
	public String wsGetTokenChallenge(String sTokenId);
	public boolean wsValidateTokenResponse(String sTokenId, String sResponse);
	public boolean wsResetServerSidePIN(String sOperator, String sTokenId);
	public boolean wsUpdateTokenProperties(String sTokenId, int nProperty, String sValue);
	public String[] wsGetTokenTemplates(String sTokenId);
	public String[] wsGetTypeTemplates(int nTokenType);
	public WSHardTokenData[] wsInitializeHardToken(String sTokenId, String sOwnerName,
		String sTemplateName);
	public byte[] wsInitializeSoftToken(String sOwnerName, int nType, String sTemplateName);
}
