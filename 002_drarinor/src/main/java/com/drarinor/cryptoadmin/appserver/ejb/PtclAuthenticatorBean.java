/*
 * Answers authentication requests that arrive as attribute lists. serviceAccessRequest reads the
 * request type from vendor list 1609, works out the user's organization and tokens, and then hands
 * off to the token issue, challenge, one-time-password, static-password, PIN-change, signature and
 * SMS/e-mail OTP handlers. Each request runs in a UserTransaction that is begun on entry and
 * committed in a finally block, and authenticate rolls it back and begins a new one at several
 * points. Replies are built from stored properties of the token's DN, its owner and the owner's
 * groups, and some values are derived from the MSCHAP material held in an EncryptionDescriptor.
 * initAuthenticatorBean or ejbActivate must set up the storage APIs and configuration first, and
 * the fields nAuthenticationProtocolL and m_serialNumberL carry state from one step to the next.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.api.cap_ejb.Attribute;
import com.drarinor.cryptoadmin.api.cap_ejb.AttributeList;
import com.drarinor.cryptoadmin.api.cap_ejb.VendorSpecific;
import com.drarinor.cryptoadmin.api.cap_ejb.mschapV2;
import com.drarinor.cryptoadmin.appserver.dao.api.ServerLicenseInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.ServiceInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenUsageInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJMSException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCRollBackRequiredException;
import com.drarinor.cryptoadmin.appserver.storageapi.AnnualAccessStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.LicenseStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OperatorStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerToken;
import com.drarinor.cryptoadmin.appserver.storageapi.ServiceStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.WeeklyAccessStorageApi;
import com.drarinor.cryptoadmin.auxserver.winserver.WinLogonMsg;
import com.drarinor.cryptoadmin.token.CCAuthGetNewPINException;
import com.drarinor.cryptoadmin.token.CCAuthInvalidPINFormatException;
import com.drarinor.cryptoadmin.token.CCAuthNextPassCodeException;
import com.drarinor.cryptoadmin.token.CCAuthRejectException;
import com.drarinor.cryptoadmin.token.CCAuthSetNewPINException;
import com.drarinor.cryptoadmin.token.CCTokenException;
import com.drarinor.cryptoadmin.token.EncryptionDescriptor;
import com.drarinor.cryptoadmin.token.TokenGlobal;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCInvalidDataException;
import com.drarinor.utilities.CCInvalidObjectException;
import com.drarinor.utilities.CCNotAvailableException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.transaction.UserTransaction;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD4Digest;
import org.bouncycastle.crypto.engines.RC4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.util.Base64;

public class PtclAuthenticatorBean extends CommonAuthentication 
{
	/**
	 * Home that logTokenUsage uses to create one usage record for each logged action. It is looked
	 * up again in both ejbActivate and initAuthenticatorBean, because every request path ends in
	 * logTokenUsage and would fail if this were null.
	 */
	private TokenUsageLocalHome m_tokenUsageLocalHome;
	/**
	 * Client name that was passed to initBean. It is kept so that ejbActivate can run initBean
	 * again with the same value after passivation, which restores the log identity set through
	 * setAdditionalInfo.
	 */
	private String m_strAuthClientNameL;
	private PropertyStorageApi m_propertyApi;
	/**
	 * Station-id map loaded from the "StationId" configuration section. getStationId looks up
	 * client names, IP-address prefixes and user realms as keys in this map to find an
	 * organization name.
	 */
	private Properties m_pStationIds;
	/**
	 * Instance field that serviceAccessRequest sets for each request from vendor attribute 95, or
	 * to 0 when that attribute is absent or unreadable. authenticate, authenticateToken and
	 * changePIN compare it with 1 to decide whether to add attribute 17 and the hashed window
	 * responses.
	 */
	private int nAuthenticationProtocolL = 0;
	/**
	 * Serial of the last token that passed, or that asked for a PIN change, in authenticate. The
	 * 269 branch of serviceAccessRequest reads it, requires exactly nine characters and resets it
	 * to "" after use. It lives on the bean instance, so it can carry over into a later request
	 * when it is not reset.
	 */
	private String m_serialNumberL = "";

	/**
	 * When vendor attribute 96 holds this value, authenticateToken calls the checkTokenResponse
	 * overloads that take no method argument. Any other value, including the default 0, is passed
	 * on as the method.
	 */
	private final static int N_NO_GREENBOX = 1024;
	/**
	 * When attribute 96 holds this value, authenticateToken leaves out the hashed window responses
	 * even when protocol 1 and disconnected authentications would otherwise add them.
	 */
	private final static int N_GREENBOX_DONT = 1025;

	/**
	 * Master license read during initialization or activation. It stays null when none is stored.
	 * checkLicenseExpiryDate treats a null here as a reason to reject.
	 */
	private transient ServerLicenseInfo t_masterLicenseInfo;

	//hexadecimal character constant
	private final static char[] hex = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
	private final static char A = '7';

	/**
	 * JMS queue name. processWindowsLogon prefixes it with "queue/" before it opens the queue.
	 */
	private static final String WIN_LOGON_QUEUE = "DRARINOR/WINLOGON";
	/**
	 * Length of each generated Windows password, and also the size of the random byte buffer: one
	 * random byte produces one character.
	 */
	private static final int MAX_WINDOWS_PASSWORD = 14;
	/**
	 * Symbol set of 86 characters: 10 digits, 52 letters and 24 punctuation marks.
	 * generateRandomWindowsPassword reduces each random byte modulo this length to pick a
	 * character.
	 */
	private static final String sm_strPasswordSymbols = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ~!@#$%^&*()_-+=|?/;:<>,.";

	/**
	 * Base for every CCUniqueMsgId raised in this bean. Each constant below adds only the
	 * per-message part of the id.
	 */
	private final static CCUmiBase sm_umiBase = new CCUmiBase("004", "002");

	private final static String CCMSG_ID_TOKEN_ALARM_7 = "014";
	private final static String CCMSG_ID_TOKEN_ALARM_8 = "015";
	private final static String CCMSG_ID_NO_USER_NAME = "101";
	private final static String CCMSG_ID_NO_RESPONSE_1 = "102";
	private final static String CCMSG_ID_NO_RESPONSE_2 = "103";
	private final static String CCMSG_ID_INVALID_FUNCTION = "104";
	private final static String CCMSG_ID_AUTH_CREATE_1 = "105";
	private final static String CCMSG_ID_TOKEN_ISSUED_1 = "106";
	private final static String CCMSG_ID_TOKEN_ISSUED_2 = "107";
	private final static String CCMSG_ID_GLOBAL_CONFIG_ERROR = "108";
	private final static String CCMSG_ID_NO_HASH_2 = "109";
	private final static String CCMSG_ID_NO_HASH_3 = "110";
	private final static String CCMSG_ID_NO_HASH_4 = "111";
	private final static String CCMSG_ID_AUTH_ERROR_1 = "112";
	private final static String CCMSG_ID_AUTH_ERROR_2 = "113";
	private final static String CCMSG_ID_AUTH_ERROR_3 = "114";
	private final static String CCMSG_ID_DN_FAILURE_2 = "115";
	private final static String CCMSG_ID_NO_OLD_PIN = "116";
	private final static String CCMSG_ID_NO_NEW_PIN = "117";
	private final static String CCMSG_ID_NOT_SERVER_PIN_1 = "118";
	private final static String CCMSG_ID_NOT_SERVER_PIN_2 = "119";
	private final static String CCMSG_ID_NOT_SERVER_PIN_3 = "120";
	private final static String CCMSG_ID_NOT_SERVER_PIN_4 = "121";
	private final static String CCMSG_ID_NOT_SERVER_PIN_5 = "122";
	private final static String CCMSG_ID_PIN_ATTRIBUTES = "123";
	private final static String CCMSG_ID_NEW_PIN = "124";
	private final static String CCMSG_ID_CHANGE_PIN = "125";
	private final static String CCMSG_ID_PIN_MISMATCH_1 = "126";
	private final static String CCMSG_ID_PIN_MISMATCH_2 = "127";
	private final static String CCMSG_ID_DISABLE_TOKEN = "128";
	private final static String CCMSG_ID_TOKEN_ACCESS_1 = "129";
	private final static String CCMSG_ID_TOKEN_UPDATE_1 = "130";
	private final static String CCMSG_ID_TOKEN_UPDATE_2 = "131";
	private final static String CCMSG_ID_TOKEN_UPDATE_3 = "132";
	public final static String CCMSG_ID_GET_NEW_PIN = "133";
	public final static String CCMSG_ID_SET_NEW_PIN = "134";
	private final static String CCMSG_ID_BAD_PIN_1 = "135";
	private final static String CCMSG_ID_BAD_PIN_3 = "136";
	public final static String CCMSG_ID_INVALID_PIN = "137";
	private final static String CCMSG_ID_PROP_ERROR_1 = "138";
	private final static String CCMSG_ID_PROP_ERROR_2 = "139";
	private final static String CCMSG_ID_PROP_ERROR_3 = "140";
	private final static String CCMSG_ID_PROP_ERROR_4 = "141";
	private final static String CCMSG_ID_ATTRIBUTES_1 = "142";
	private final static String CCMSG_ID_ATTRIBUTES_2 = "143";
	private final static String CCMSG_ID_ACTIVATE_ERROR_1 = "144";
	private final static String CCMSG_ID_SIG_FAIL = "145";
	private final static String CCMSG_ID_UNASSIGNED = "146";
	private final static String CCMSG_ID_UNEXPECTED_1 = "147";
	private final static String CCMSG_ID_UPDATETOKEN_1 = "148";
	private final static String CCMSG_ID_UPDATETOKEN_2 = "149";
	private final static String CCMSG_ID_UPDATETOKEN_3 = "150";
	private final static String CCMSG_ID_UPDATETOKEN_4 = "151";
	private final static String CCMSG_ID_WIN_DOMAIN = "152";
	private final static String CCMSG_ID_WIN_MESSAGE = "153";
	private final static String CCMSG_ID_SECURE_RANDOM = "154";
	private final static String CCMSG_ID_INVALID_PROPERTY_1 = "155";
	private final static String CCMSG_ID_INVALID_PROPERTY_2 = "156";
	private final static String CCMSG_ID_INVALID_PROPERTY_3 = "157";
	private final static String CCMSG_ID_INVALID_PROPERTY_4 = "158";
	private final static String CCMSG_ID_NOT_DOWNLOADABLE = "159";
	private final static String CCMSG_ID_ILLEGAL_INETADDR = "160";
	private final static String CCMSG_ID_NO_TOKENS_1 = "161";
	private final static String CCMSG_ID_TOKEN_USAGE_1 = "162";
	private final static String CCMSG_ID_CHANGE_PIN_1 = "163";
	private final static String CCMSG_ID_ACTIVATE_ERROR_2 = "164";
	private final static String CCMSG_ID_AUTH_CREATE_2 = "165";
	private final static String CCMSG_ID_ACTIVATE_ERROR_3 = "166";
	public final static String CCMSG_ID_NEXT_PASSCODE = "167";
	private final static String CCMSG_ID_NO_USER_1 = "168";

	/**
	 * The 900-series ids are used for transaction begin and commit failures, and also for the
	 * token lookup and type errors in getTokenResponse, getTokenResponses and issueSMSOTP.
	 */
	private final static String CCMSG_ID_TEMP1 = "900";
	private final static String CCMSG_ID_TEMP2 = "901";
	private final static String CCMSG_ID_TEMP3 = "902";

	protected PropertyStorageApi getPropertyApi() {
		return m_propertyApi;
	}
	protected Properties getStationIds() {
		return m_pStationIds;
	}
	protected void setPropertyApi(PropertyStorageApi po) {
		m_propertyApi = po;
	}
	protected void setStationIds(Properties i) {
		m_pStationIds = i;
	}

	/**
		Create the session bean. You must initialize the bean later by running initAuthenticatorBean().
	*/
	public void ejbCreate() throws CreateException {

		//nothing to do
		return;
	}
	/**
		Remove the bean
	*/
	public void ejbRemove() {
		// Releases the storage APIs through the inherited cleanUpAPIs. Unlike ejbPassivate, it
		// does not go through passivate.
		System.out.println("PtclAuthenticatorBean: ejbRemove");
		cleanUpAPIs();

	}
	/**
		Activate the bean, called by the session manager when the bean needs to be brought back into memory
	*/
	public void ejbActivate() {
		// The CAServer and configuration local beans are created first, because initBean (through
		// configureGlobals) and the configuration reads below all go through getPtclCnSMgrLocal().
		// A CreateException is only logged, so activation continues with whatever could be set up.
		try {
			setCAServerLocal(((CAServerHome) getHome("CAServerLocal", CAServerHome.class)).create());
			setPtclCnSMgrLocal(((PtclConfigAndStatusLocalHome) getHome("PtclConfigAndStatusLocal",
				PtclConfigAndStatusLocalHome.class)).create());
		} catch (CreateException e) {
			getOperationalLogger().error(
				new CCUniqueMsgId(sm_umiBase,
					CCMSG_ID_ACTIVATE_ERROR_1), "Activation error.",
					getAdditionalInfo(), e);
		}
		m_tokenUsageLocalHome  = (TokenUsageLocalHome) getHome("TokenUsageLocal", TokenUsageLocalHome.class);

		// Clears the log identity. serviceAccessRequest sets it to "user:org" for each request and
		// clears it again in its finally block.
		setUserName("");

		try {
			// Each numeric id given to StorageFactory pairs with the cast on the same line, for
			// example 13 with TokenStorageApi. initAuthenticatorBean repeats the same pairs, so
			// change both places together.
			initBean(m_strAuthClientNameL);
			setTokenApi((TokenStorageApi) StorageFactory.getStorageApi(13, this));
			setUserApi((UserStorageApi) StorageFactory.getStorageApi(16, this));
			setServiceApi((ServiceStorageApi) StorageFactory.getStorageApi(54, this));
			setLicenseApi((LicenseStorageApi) StorageFactory.getStorageApi(3, this));
			setOperatorApi((OperatorStorageApi) StorageFactory.getStorageApi(6, this));
			setPropertyApi((PropertyStorageApi) StorageFactory.getStorageApi(10, this));
			setContainerApi((ContainerStorageApi) StorageFactory.getStorageApi(18, this));
			setAnnualAccessApi((AnnualAccessStorageApi) StorageFactory.getStorageApi(1, this));
			setWeeklyAccessApi((WeeklyAccessStorageApi) StorageFactory.getStorageApi(17, this));

			// "MgtServer" supplies the general configuration. "StationId" fills the map that
			// getStationId searches.
			setConfiguration(getPtclCnSMgrLocal().retrieveConfigurationProperties("MgtServer"));
			setStationIds(getPtclCnSMgrLocal().retrieveConfigurationProperties("StationId"));

			// SMS posting is switched on when the SMS/postmessages value starts with 'y' or 'Y'.
			// For example, "Yes" turns it on and "no" turns it off.
			setSMSRunning(Character.toLowerCase((getPtclCnSMgrLocal().
				retrieveConfigurationValue("SMS", "postmessages")).charAt(0)) == 'y');

		} catch (CCStorageException e) {

			getOperationalLogger().error(
				new CCUniqueMsgId(sm_umiBase,
					CCMSG_ID_ACTIVATE_ERROR_2), "Activation error.",
					getAdditionalInfo(), e);
		}
		// A missing master license is only debug-logged and leaves t_masterLicenseInfo unchanged.
		// Other storage errors are logged as activation errors. The superclass activation runs
		// last in both cases.
		try {
			t_masterLicenseInfo = getLicenseApi().retrieveMasterLicense();
		} catch (CCNotInDatabaseException e) {
			CCBeanProgram.getOperationalLog().debug(
				new CCUniqueMsgId(sm_umiBase,
					"971"), "Failed to locate the master license.");
		} catch (CCStorageException e) {
			getOperationalLogger().error(
				new CCUniqueMsgId(sm_umiBase,
					CCMSG_ID_ACTIVATE_ERROR_3), "Activation error.",
					getAdditionalInfo(), e);
		}
		super.ejbActivate();
	}
	/**
		Passivate the bean, called by the session manager when the bean needs to be released from memory
	*/
	public void ejbPassivate() {

		// Passivation and its cleanup are kept in passivate, so subclasses and the session manager
		// share one path.
		passivate();
	}
	/**
		Activate the bean
	*/
	protected void activate() {

		super.activate();
	}
	/**
		Passivate the bean, called during removal of the bean or by the passivate() call
	*/
	protected void passivate() {

		// Drops the configuration manager and closes the property connection before the superclass
		// passivates. The null check covers an activation that failed before the property API was
		// set.
		setCnSMgrLocal(null);
		if (getPropertyApi() != null)
			getPropertyApi().closeConnection();

		super.passivate();
	}
	/**
		Part of the license security.  Rejects any authorization when the license expiry date has passed.
	*/
	private void checkLicenseExpiryDate() throws CCAuthRejectException {
		// Starts out rejecting. The flag is cleared only when a master license is present and its
		// expiry date is either the null date or later than today. For example, a license that
		// expired yesterday keeps the flag true and the request is rejected with id 982.
		boolean tf2 = true;

		if (t_masterLicenseInfo != null) {

			if (t_masterLicenseInfo.getExpiryDate().isNullDate()) {
				tf2 = false;
			} else {
				if (t_masterLicenseInfo.getExpiryDate().isLaterThan(
					CCDate.getCurrentDate())) tf2 = false;
			}
		}

		if (tf2) throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase,
			"982"),"Authentication Reject.  License is not installed or expired...");

	}
	/**
		Perform a MD4 hash operation on the unicode form of the <CODE>input</CODE>.
	*/
	private static  byte[] ntHash(byte[] input) {

		// Expands the input to two bytes per character, capped at 256 bytes, and runs MD4 over it
		// to get a 16-byte digest. Any exception makes the method return null. Request type 254,
		// prepMSCHAPPinChange and the MSCHAP2 PIN-change reject all take this value.
		try {
			byte[] bnti=toUnicode(input, 256);
			
			Digest d=new MD4Digest();
			byte[] md=new byte[d.getDigestSize()];
			d.update(bnti, 0, bnti.length);
			d.doFinal(md, 0);
			return md; 
		} catch (Exception e) {};
		return null;
	}
	/**
		Convenience for <CODE>ntHash()</CODE>.
	*/
	private static  byte[] toUnicode(byte[] b, int max) throws CCNotAvailableException {
		// The output length is twice the input length, capped at max. The loop writes input byte i
		// at position 2i and leaves the odd positions zero. For example, {0x61,0x62} becomes
		// {0x61,0,0x62,0}. With max 256, an input of 129 bytes or more keeps only its first 128
		// bytes.
		byte bn[]=new byte[b.length>max/2 ? max : (b.length*2)];
		for(int x=0; x<bn.length; x++) {
			bn[x++]=b[x/2];
		}
		return bn;
	}
	/**
		Initialize the authentication bean.
	*/
	public void initAuthenticatorBean(String m_strAuthClientName) 
			throws RemoteException, CreateException 
	{
		// Unlike ejbActivate, failures here end bean creation with a CreateException rather than
		// being logged and skipped. CCBeanProgram.getInstance(this) runs once the CAServer bean is
		// available.
		try {
			setCAServerLocal(((CAServerHome) getHome("CAServerLocal", CAServerHome.class)).create());
			CCBeanProgram.getInstance(this);
		} catch (CCException e) {
			e.printStackTrace();
			throw new CreateException("Failed to create Authenticator session bean.");
		};

		m_tokenUsageLocalHome  = (TokenUsageLocalHome) getHome("TokenUsageLocal", TokenUsageLocalHome.class);

		setUserName("");		
		// The configuration bean has to exist before initBean, because configureGlobals inside
		// initBean reads the "Token" section through it.
		try {
			setPtclCnSMgrLocal(((PtclConfigAndStatusLocalHome) getHome("PtclConfigAndStatusLocal",
				PtclConfigAndStatusLocalHome.class)).create());
			initBean(m_strAuthClientName);
			setTokenApi((TokenStorageApi) StorageFactory.getStorageApi(13, this));
			setUserApi((UserStorageApi) StorageFactory.getStorageApi(16, this));
			setServiceApi((ServiceStorageApi) StorageFactory.getStorageApi(54, this));
			setLicenseApi((LicenseStorageApi) StorageFactory.getStorageApi(3, this));
			setOperatorApi((OperatorStorageApi) StorageFactory.getStorageApi(6, this));
			setPropertyApi((PropertyStorageApi) StorageFactory.getStorageApi(10, this));
			setContainerApi((ContainerStorageApi) StorageFactory.getStorageApi(18, this));
			setAnnualAccessApi((AnnualAccessStorageApi) StorageFactory.getStorageApi(1, this));
			setWeeklyAccessApi((WeeklyAccessStorageApi) StorageFactory.getStorageApi(17, this));

			setConfiguration(getPtclCnSMgrLocal().retrieveConfigurationProperties("MgtServer"));
			setStationIds(getPtclCnSMgrLocal().retrieveConfigurationProperties("StationId"));

			setSMSRunning(Character.toLowerCase(getPtclCnSMgrLocal().
				retrieveConfigurationValue("SMS", "postmessages").charAt(0)) == 'y');

		} catch (CCStorageException e) {
			e.log(new CCUniqueMsgId(sm_umiBase,
					CCMSG_ID_AUTH_CREATE_1), "Failed to create Authenticator session bean.");
			throw new CreateException("Failed to create Authenticator session bean.");
		} 
		// A missing master license is tolerated and only debug-logged. checkLicenseExpiryDate then
		// sees null. A storage error ends creation.
		try {
			t_masterLicenseInfo = getLicenseApi().retrieveMasterLicense();
		} catch (CCNotInDatabaseException e) {
			CCBeanProgram.getOperationalLog().debug(
				new CCUniqueMsgId(sm_umiBase,
					"971"), "Failed to locate the master license.");
		} catch (CCStorageException e) {
			e.log(new CCUniqueMsgId(sm_umiBase,
					CCMSG_ID_AUTH_CREATE_2), "Failed to create Authenticator session bean.");
			throw new CreateException("Failed to create Authenticator session bean.");
		} 
		return;
	}
	/**
		The primary method for doing authentication. Dispatches on the request type: issue token, token challenge,
		verify response, PIN handling, token attributes and SMS OTP requests.
	*/
	public AttributeList serviceAccessRequest(AttributeList attrList) throws CCAuthRejectException {

		// The transaction begun here is committed in the finally block whether the body returns or
		// throws. If begin fails, the request is rejected with TEMP2, and the finally block still
		// tries a commit, which then logs at debug.
		UserTransaction ut = getSessionContext().getUserTransaction();
		AttributeList returnAttrs = null;

		try {
			try {
				ut.begin();
			} catch (Exception e) {
				CCBeanProgram.getOperationalLog().error(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TEMP2)
					,"Failed to acquire a new transaction!", e);
				throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TEMP2),"Failed to acquire a new transaction!",e);
			}
			//Token Usage Info
			TokenUsageInfo tokenUsageInfo = new TokenUsageInfo();
			// The usage record gets its time now. Its serial starts as nine zeros and is replaced
			// below once a token serial is known.
			tokenUsageInfo.setCurrentTime();
			// Vendor list 1609 carries the request type (245), the protocol (95) and the
			// organization (94). Attribute 32 is the client name passed to getStationId.
			AttributeList vssAttrList = attrList.getVendorSpecificAttributeList(1609);
			String clientNameL = attrList.getStringAttribute(32);
			int requestTypeL = vssAttrList.getInt(245);//get the req type
			// Reset here because the field outlives the request. If attribute 95 is missing or
			// unreadable, the exception is swallowed and the value stays 0.
			nAuthenticationProtocolL = 0;//get the network protocol
			try {
				nAuthenticationProtocolL= vssAttrList.getInt(95);
			} catch(Exception e) {}
			String userName = attrList.getStringAttribute(1);//get the username 
			InetAddress IPaddress = attrList.getIPAttribute(4);//get the IP Address
			String orgNameL = vssAttrList.getStringAttribute(94);

			// The organization comes from the request when present; otherwise getStationId derives
			// it. The log identity becomes "user:org", for example "user1:Sales", only when both
			// parts are known.
			if (userName != null && orgNameL == null) {
				orgNameL = getStationId(IPaddress, clientNameL, userName);
			}
			if (userName != null && orgNameL != null) {
				setUserName(userName + ":" + orgNameL);
			}
			tokenUsageInfo.setUserName(userName);

			if (IPaddress != null) {
				tokenUsageInfo.setSourceIP(IPaddress.getHostAddress());
			} else {
				tokenUsageInfo.setSourceIP("Undefined");
			}
			tokenUsageInfo.setProtocol(nAuthenticationProtocolL);
			tokenUsageInfo.setTokenSerialNo("000000000");

			// Chooses the token list by request type. Type 256 uses active tokens through the
			// AndWT lookup, types 261/262 use the serial in attribute 115, types 269/270 use
			// tokens whose PIN style is 90, type 6 uses all tokens, and every other type uses
			// active tokens. Each entry is a String[] with the name at index 0 and the serial at
			// index 1.
			int nTokens = 0;
			Collection colTokenNames = null;
			// The user name may be missing only for request type 251, the signature check. That
			// type can also identify the signer through attribute 223.
			if (userName == null && requestTypeL != 251) {
				logAndReject (getOperationalLogger(), 1, CCMSG_ID_NO_USER_NAME,
					"User name not present.", getAdditionalInfo());
			} else {
				try {
					if (requestTypeL == 256) {
						colTokenNames = getUserApi().retrieveUserTokenNamesByActiveAndWT(userName, orgNameL);
						nTokens = colTokenNames.size();
					} else if(requestTypeL == 261 || requestTypeL == 262) {
						// A missing user or a user without tokens is rejected before the serial is
						// examined.
						UserInfo uif = getUserApi().retrieveUser(userName);
						if(uif == null) {
							logAndReject (getOperationalLogger(), 1, CCMSG_ID_NO_USER_1,
								"The user doesn't exist.", getAdditionalInfo());
						} else {
							Vector m_vUserTokens = getTokenApi().retrieveTokensByOwner(uif.getUserId());
							if(m_vUserTokens.isEmpty()) {
								logAndReject (getOperationalLogger(), 1, CCMSG_ID_NO_TOKENS_1,
									"User's token(s) cannot be retrieved.", getAdditionalInfo());
							} else {
								// The serial must be exactly nine characters long and must name an
								// existing token. The organization is then replaced by the
								// organization of the user's first token, and the active tokens
								// are filtered down to the entries carrying this serial.
								String currSerialNumberL = vssAttrList.getStringAttribute(115);
								if(currSerialNumberL != null && currSerialNumberL.length() == 9 && getTokenApi().tokenExists(Long.parseLong(currSerialNumberL.trim()))) {
									ArrayList aListSerial = new ArrayList();
									orgNameL = ((TokenInfo)m_vUserTokens.get(0)).getOrgName();
									Collection vCurrentTokens = getUserApi().retrieveUserTokenNamesByActive(userName, orgNameL);
									for (Iterator it = vCurrentTokens.iterator(); it.hasNext(); ) {
										String item[] = (String[]) it.next();
										if(item[1].equals(currSerialNumberL)) aListSerial.add(item);
									}
									colTokenNames = aListSerial;
									nTokens = colTokenNames.size();
								} else {
									logAndReject (getOperationalLogger(), 1, CCMSG_ID_NO_TOKENS_1,
										"User's token(s) cannot be retrieved.", getAdditionalInfo());
								}
							}
						}
					} else if(requestTypeL == 269 || requestTypeL == 270) {
						UserInfo uif = getUserApi().retrieveUser(userName);
						if(uif == null) {
							logAndReject (getOperationalLogger(), 1, CCMSG_ID_NO_USER_1,
								"The user doesn't exist.", getAdditionalInfo());
						} else {
							Vector m_vUserTokens = getTokenApi().retrieveTokensByOwner(uif.getUserId());
							if(m_vUserTokens.isEmpty()) {
								logAndReject (getOperationalLogger(), 1, CCMSG_ID_NO_TOKENS_1,
									"User's token(s) cannot be retrieved.", getAdditionalInfo());
							} else {
								// Keeps only the active tokens whose PIN style option is 90. The
								// single-token branch and the loop apply the same test, so the
								// result is the same for any list size.
								ArrayList aListSerial = new ArrayList();
								orgNameL = ((TokenInfo)m_vUserTokens.get(0)).getOrgName();
								Collection vCurrentTokens = getUserApi().retrieveUserTokenNamesByActive(userName, orgNameL);
								Iterator it = vCurrentTokens.iterator();
								String item[];
								if(vCurrentTokens.size() == 1) {
									item = (String[]) it.next();
									String currSerialNumberL = item[1];
									if(getTokenApi().retrieveToken(Long.parseLong(currSerialNumberL.trim())).getTokenInfo().getOptions().getPinStyleOption() == 90) {
										aListSerial.add(item);
									}
								} else {
									while (it.hasNext()) {
										item = (String[]) it.next();
										String currSerialNumberL = item[1];
										if(getTokenApi().retrieveToken(Long.parseLong(currSerialNumberL.trim())).getTokenInfo().getOptions().getPinStyleOption() == 90) {
											aListSerial.add(item);
										}
									}
								}
								colTokenNames = aListSerial;
								nTokens = colTokenNames.size();
							}
						}
					} else if (requestTypeL == 6) {
						// Request type 6 looks at all of the user's tokens, not just the active
						// ones, because getToken tries each one in turn.
						colTokenNames = getUserApi().retrieveUserTokenNames(userName, orgNameL);
						nTokens = colTokenNames.size();
					} else {
						colTokenNames = getUserApi().retrieveUserTokenNamesByActive(userName, orgNameL);
						nTokens = colTokenNames.size();
					}
				} catch (CCStorageException e) {
					logAndReject (getOperationalLogger(), 1, CCMSG_ID_NO_TOKENS_1,
						"User's token(s) cannot be retrieved.", getAdditionalInfo());
				}

				// Zero tokens is rejected except for types 6 and 8; type 8 can still fall back to
				// a static password. More than one token is rejected except for the listed types,
				// which handle several tokens themselves. Types 7 and 251 first record usage
				// actions 15/16 (no token) or 17/18 (several tokens).
				if (nTokens == 0 && requestTypeL != 8 && requestTypeL != 6) {
					if(requestTypeL == 7) {
						tokenUsageInfo.setAction(15);
						logTokenUsage(tokenUsageInfo);
					} else if(requestTypeL == 251) {
						tokenUsageInfo.setAction(16);
						logTokenUsage(tokenUsageInfo);
					}
					logAndReject (getOperationalLogger(), 1, CCMSG_ID_NO_USER_NAME,"User doesn't have token assigned.", getAdditionalInfo());
				} else if (nTokens > 1 && requestTypeL != 8 && requestTypeL != 227
						&& requestTypeL != 256 && requestTypeL != 6 && requestTypeL != 269 && requestTypeL != 270
						&& requestTypeL != 261 && requestTypeL != 262) {
					if(requestTypeL == 7) {
						tokenUsageInfo.setAction(17);
						logTokenUsage(tokenUsageInfo);
					} else if(requestTypeL == 251) {
						tokenUsageInfo.setAction(18);
						logTokenUsage(tokenUsageInfo);
					}
					logAndReject (getOperationalLogger(), 1, CCMSG_ID_NO_USER_NAME,"User has more than one token assigned.", getAdditionalInfo());
				}
			} 
			// For type 6, the serials are collected into arrTemp for the array overload of
			// getToken. Every other type takes the name and serial of the first entry, so when a
			// type allows several tokens, tokenName is the first one.
			String tokenName = null;
			String tokenSerial = null;
			String[] arrTemp = null;
			//set token name and token serial 
			if (colTokenNames != null &&  colTokenNames.size() != 0) {
				if(requestTypeL == 6) {
					arrTemp = new String[colTokenNames.size()];
					Iterator it = colTokenNames.iterator();
					for (int i = 0; i < arrTemp.length; i++) {
						String item[] = (String[]) it.next();
						arrTemp[i] = item[1];
					}
				} else {
					Iterator  iterator = colTokenNames.iterator();
					arrTemp = (String[]) iterator.next();
					tokenName = arrTemp[0];
					tokenSerial = arrTemp[1];
				}
			} else {
				tokenName = null;
				tokenSerial = null;
			}
			if (tokenSerial != null) {
				tokenUsageInfo.setTokenSerialNo(tokenSerial);
			}
			//based on requestType determine which procedure to execute
			switch (requestTypeL) {
				// Type 6 passes the serials as token names, with the PIN from attribute 225, to
				// the getToken overload that tries each token in turn.
				case 6:
					returnAttrs = getToken(arrTemp, orgNameL, vssAttrList.getStringAttribute(225),false);
					break;
				// Records action 5 on success, or action 6 on a reject before the reject is
				// rethrown. The cases below follow the same pattern with their own action pairs.
				case 7:			
					try {
						returnAttrs = getTokenChallenge(tokenName,orgNameL,attrList, vssAttrList,null);
						tokenUsageInfo.setAction(5);
						logTokenUsage(tokenUsageInfo);
					} catch (CCAuthRejectException e) {
						tokenUsageInfo.setAction(6);
						logTokenUsage(tokenUsageInfo);
						throw e;
					}
					break;
				case 8:
					returnAttrs = authenticate(ut, colTokenNames, tokenUsageInfo, userName, orgNameL, attrList, vssAttrList);
					break;
				// Changes the PIN of every token flagged for a change at next use, using the same
				// old and new PIN for each. The reply is the one from the last token changed. When
				// no token is flagged, the reply stays null.
				case 227: {
					String sOldPin = vssAttrList.getStringAttribute(225);
					String sNewPin = vssAttrList.getStringAttribute(226);
					Iterator iter = colTokenNames.iterator();
					String tokenNameL = "";
					String tokenSerialL = "";
					while(iter.hasNext()){
						String[] item = (String[]) iter.next();
						tokenNameL = item[0];
						tokenSerialL = item[1];
						if(isTokenPinChangeAtNextUse(tokenNameL, orgNameL)) {
							try {
								//MSCHAP using PEAP
								String authType = vssAttrList.getStringAttribute(243);
								// With MSCHAP2, the new PIN is not taken from attribute 226. It is
								// decrypted from the joined chunks of attribute 6 in vendor list
								// 311, which depends on the password hash that prepMSCHAPPinChange
								// stored earlier.
								if (authType != null && authType.equals("MSCHAP2")) {
									// decrypt the new pin sent in the PEAP attributes
									sNewPin = decryptMSCHAPv2PIN(tokenNameL, orgNameL, assembleEncryptedPW(attrList.getVendorSpecificAttributeList(311). 
										getAllStringAttributesBytes(6)));
								} 
								returnAttrs = changePIN(tokenNameL, orgNameL, sOldPin, sNewPin, attrList, vssAttrList);
								tokenUsageInfo.setAction(11);
								logTokenUsage(tokenUsageInfo);
							} catch (CCAuthRejectException e) {
								tokenUsageInfo.setAction(12);
								logTokenUsage(tokenUsageInfo);
								throw e;
							}
						}
					}
					break;
				}
				case 228:
					try {
						returnAttrs = disableToken(tokenName, orgNameL);
						tokenUsageInfo.setAction(13);
						logTokenUsage(tokenUsageInfo);
					} catch (CCAuthRejectException e) {
						tokenUsageInfo.setAction(14);
						logTokenUsage(tokenUsageInfo);
						throw e;
					}
					break;
				case 229: {
					String pin = vssAttrList.getStringAttribute(225);
					try {
						returnAttrs = getNewPIN(tokenName, orgNameL, pin);
						tokenUsageInfo.setAction(9);
						logTokenUsage(tokenUsageInfo);
					} catch (CCAuthRejectException e) {
						tokenUsageInfo.setAction(10);
						logTokenUsage(tokenUsageInfo);
						throw e;
					}
					break;
				}
				case 230:
					returnAttrs = getPINAttributes(tokenName, orgNameL, vssAttrList.getStringAttribute(225));
					break;
				case 250:
					returnAttrs = getTokenAttributes(tokenName, orgNameL, vssAttrList);
					break;
				case 251:
					try {
						returnAttrs = checkTokenSignature(tokenName, orgNameL, vssAttrList);
						tokenUsageInfo.setAction(7);
						logTokenUsage(tokenUsageInfo);
					} catch (CCAuthRejectException e) {
						tokenUsageInfo.setAction(8);
						logTokenUsage(tokenUsageInfo);
						throw e;
					}
					break;
				case 252:
					returnAttrs = getTokenResponse(tokenName, orgNameL, vssAttrList);
					break;
				case 253:
					returnAttrs = getToken(tokenName, orgNameL, vssAttrList.getStringAttribute(225));
					break;
				// Replies with only the 16-byte ntHash of the inherited clear response, placed in
				// attribute 2. When ntHash fails, the value added is null.
				case 254: {
					returnAttrs = new AttributeList();
					byte[] hash=ntHash(getClrAuthResp());
					returnAttrs.addAttribute(2,hash);
					break;
				}
				case 256:
					try {
						// Looks up a user by cell number, using the user-name attribute as the
						// cell number. The result is thrown away; only a storage failure matters,
						// and it rejects the request.
						getUserApi().retrieveUserByCellNum(userName, orgNameL);
					} catch (CCStorageException e) {
						logAndReject (getOperationalLogger(), 1, CCMSG_ID_NO_TOKENS_1,
							"User's token(s) cannot be retrieved.", getAdditionalInfo());
					}
					returnAttrs = issueSMSOTP(tokenName, orgNameL, vssAttrList);
					break;
				// Issues a challenge. A null result sends back state 261 so the client asks again.
				// Otherwise the reply carries the token name in 115, the organization in 94, the
				// challenge in 2, an empty message in 116 and next state 262.
				case 261:		
					try {
						AttributeList smsOtpAttrs = getTokenChallenge(tokenName,orgNameL,attrList, vssAttrList,null);
						if(smsOtpAttrs == null) {
							returnAttrs = new AttributeList();
							returnAttrs.clearAttributes();
							returnAttrs.addAttribute(18, Integer.toString(261));
						} else {
							String challenge = smsOtpAttrs.getStringAttribute(18);  
							returnAttrs = new AttributeList();
							returnAttrs.clearAttributes();
							returnAttrs.addAttribute(115, tokenName);
							returnAttrs.addAttribute(94, orgNameL);
							returnAttrs.addAttribute(2, challenge);
							returnAttrs.addAttribute(116, "");
							returnAttrs.addAttribute(18, Integer.toString(262));
							tokenUsageInfo.setAction(5);
							logTokenUsage(tokenUsageInfo);
						}
					} catch (CCAuthRejectException e) {
						tokenUsageInfo.setAction(6);
						logTokenUsage(tokenUsageInfo);
						throw e;
					}
					break;
				// A successful authentication, and the PIN-change exceptions, reply with state
				// 263. A null result or any other failure fetches a new challenge and replies
				// "Resync Fail." with state 262 so the client can retry. The break inside the try
				// or catch leaves the switch.
				case 262:
					try {
						returnAttrs = authenticate(ut, colTokenNames, tokenUsageInfo, userName, orgNameL, attrList, vssAttrList);
						if(returnAttrs == null) {
							String challenge = getTokenChallenge(tokenName, orgNameL, attrList,
								vssAttrList, null).getStringAttribute(18);
							returnAttrs = new AttributeList();
							returnAttrs.clearAttributes();
							returnAttrs.addAttribute(115, tokenName);
							returnAttrs.addAttribute(94, orgNameL);
							returnAttrs.addAttribute(2, challenge);
							returnAttrs.addAttribute(116, "Resync Fail.");
							returnAttrs.addAttribute(18, Integer.toString(262));
							break;
						}
						returnAttrs.addAttribute(18, Integer.toString(263));
					} catch (Exception e) {
						returnAttrs = new AttributeList();
						returnAttrs.clearAttributes();
						if(!(e instanceof CCAuthGetNewPINException) && !(e instanceof CCAuthSetNewPINException)) {
							String challenge = getTokenChallenge(tokenName, orgNameL, attrList,
								vssAttrList, null).getStringAttribute(18);
							returnAttrs = new AttributeList();
							returnAttrs.clearAttributes();
							returnAttrs.addAttribute(115, tokenName);
							returnAttrs.addAttribute(94, orgNameL);
							returnAttrs.addAttribute(2, challenge);
							returnAttrs.addAttribute(116, "Resync Fail.");
							returnAttrs.addAttribute(18, Integer.toString(262));
							break;
						}
						returnAttrs.addAttribute(18, Integer.toString(263));
					}
					break;
				// After a successful authentication with a nine-character serial remembered in
				// m_serialNumberL, the authentication reply is extended with the PIN rules from
				// getPINOptions, next state 270, the serial and the organization. The serial is
				// then cleared.
				case 269:
					try {
						AttributeList m_rtrnAttr = authenticate(ut, colTokenNames, tokenUsageInfo, userName, orgNameL, attrList, vssAttrList);
						if(m_rtrnAttr != null && m_serialNumberL != null && m_serialNumberL.length() == 9) {
							returnAttrs = this.getPINOptions(m_rtrnAttr, m_serialNumberL, orgNameL);
							returnAttrs.addAttribute(18, Integer.toString(270));
							returnAttrs.addAttribute(115, m_serialNumberL);
							returnAttrs.addAttribute(94, orgNameL);
							m_serialNumberL = "";
							break;
						}
						returnAttrs = new AttributeList();
						returnAttrs.clearAttributes();
						returnAttrs.addAttribute(18, Integer.toString(269));
					} catch (Exception e) {
						// The && groups before the ||. A failure that is not a PIN-change
						// exception, or a serial that is missing or not nine characters long,
						// replies with state 269. A PIN-change exception with a valid serial goes
						// on to the PIN options.
						if(!(e instanceof CCAuthGetNewPINException) && !(e instanceof CCAuthSetNewPINException)
								|| m_serialNumberL == null || m_serialNumberL.length() != 9) {
							returnAttrs = new AttributeList();
							returnAttrs.clearAttributes();
							returnAttrs.addAttribute(18, Integer.toString(269));
							break;
						}
						returnAttrs = this.getPINOptions(new AttributeList(), m_serialNumberL, orgNameL);
						returnAttrs.addAttribute(18, Integer.toString(270));
						returnAttrs.addAttribute(115, m_serialNumberL);
						returnAttrs.addAttribute(94, orgNameL);
						m_serialNumberL = "";
					}
					break;
				// The serial in attribute 115 must match one of the PIN-style-90 tokens found for
				// this user before its PIN can change. A successful change replies with state 271.
				case 270: {
					String currPin = vssAttrList.getStringAttribute(225);
					String nextPin = vssAttrList.getStringAttribute(226);
					String currSerialNumberL = vssAttrList.getStringAttribute(115);
					try {
						boolean tfOwnToken = false;
						if (currSerialNumberL != null && colTokenNames != null) {
							for (Iterator it = colTokenNames.iterator(); it.hasNext(); ) {
								String item[] = (String[]) it.next();
								if (currSerialNumberL.equals(item[1])) {
									tfOwnToken = true;
									break;
								}
							}
						}
						if (!tfOwnToken) {
							logAndReject (getOperationalLogger(), 1, CCMSG_ID_NO_TOKENS_1,
								"User's token(s) cannot be retrieved.", getAdditionalInfo());
						}
						returnAttrs = changePIN(currSerialNumberL, orgNameL, currPin, nextPin, attrList, vssAttrList);
						returnAttrs.addAttribute(18, Integer.toString(271));
						tokenUsageInfo.setAction(11);
						logTokenUsage(tokenUsageInfo);
					} catch (CCAuthRejectException e) {
						tokenUsageInfo.setAction(12);
						logTokenUsage(tokenUsageInfo);
						throw e;
					}
					break;
				}
				// Unknown request types are recorded as usage action 99 and then rejected.
				default:
					tokenUsageInfo.setAction(99);
					logTokenUsage(tokenUsageInfo);

					logAndReject(getOperationalLogger(), 1, CCMSG_ID_INVALID_FUNCTION,
						"Unrecognized request type: " + requestTypeL, getAdditionalInfo());
			}

		} finally {
			// Clears the log identity and commits on every exit. A commit error is only
			// debug-logged, so it does not replace the reply or the exception already on its way
			// out.
			try {
				setUserName("");
				ut.commit();
			} catch (Exception e) {
				CCBeanProgram.getOperationalLog().debug(
					new CCUniqueMsgId(sm_umiBase,
						CCMSG_ID_TEMP3), "Failed to commit the transaction.  May be there is no transaction participating.",e);
			}
		}
		return returnAttrs;
	}
	/**
		The primary method for retrieving the user groups.
	*/
	public String[] getUsersGroup(AttributeList attrList) throws CCAuthRejectException {

		// Follows the same setup as serviceAccessRequest, but it always uses the active tokens and
		// returns the groups from the inherited getTokenGroups.
		UserTransaction ut = getSessionContext().getUserTransaction();
		//start the transaction
		try {
			ut.begin();
		} catch (Exception e) {
			CCBeanProgram.getOperationalLog().error(
			new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TEMP2)
				,"Failed to acquire a new transaction!", e);
			throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TEMP2),"Failed to acquire a new transaction!",e);
		}

		String[] tokenGroups = null;
		try {
		//Token Usage Info
		TokenUsageInfo tokenUsageInfo = new TokenUsageInfo();
		// As in serviceAccessRequest, the serial starts as nine zeros and is replaced once a token
		// is known.
		tokenUsageInfo.setCurrentTime();
		AttributeList vssAttrList = attrList.getVendorSpecificAttributeList(1609);
		String clientNameL = attrList.getStringAttribute(32);
		int requestTypeL = vssAttrList.getInt(245);//get the req type
		// This local hides the field of the same name, so the field keeps whatever value the last
		// serviceAccessRequest stored.
		int nAuthenticationProtocolL = 0;//get the network protocol
		try {
			nAuthenticationProtocolL= vssAttrList.getInt(95);
		} catch(Exception e) {}
		String userName = attrList.getStringAttribute(1);//get the username 
		InetAddress IPaddress = attrList.getIPAttribute(4);//get the IP Address
		String orgNameL = vssAttrList.getStringAttribute(94);

		if (userName != null && orgNameL == null) {
			orgNameL = getStationId(IPaddress, clientNameL, userName);
		}
		if (userName != null && orgNameL != null) {
			setUserName(userName + ":" + orgNameL);
		}
		tokenUsageInfo.setUserName(userName);

		if (IPaddress != null) {
			tokenUsageInfo.setSourceIP(IPaddress.getHostAddress());
		} else {
			tokenUsageInfo.setSourceIP("Undefined");
		}
		tokenUsageInfo.setProtocol(nAuthenticationProtocolL);
		tokenUsageInfo.setTokenSerialNo("000000000");

		int nTokens = 0;
		Collection colTokenNames = null;
		if (userName == null && requestTypeL != 251) {
			logAndReject (getOperationalLogger(), 1, CCMSG_ID_NO_USER_NAME,
				"User name not present.", getAdditionalInfo());
		} else {
			try {
				colTokenNames = getUserApi().retrieveUserTokenNamesByActive(userName, orgNameL);
				nTokens = colTokenNames.size();
			} catch (CCStorageException e) {
				logAndReject (getOperationalLogger(), 1, CCMSG_ID_NO_TOKENS_1,
					"User's token(s) cannot be retrieved.", getAdditionalInfo());
			}

			// Zero tokens is accepted only for type 8. More than one token is accepted only for
			// types 8 and 227.
			if (nTokens == 0 && requestTypeL != 8) {
				if(requestTypeL == 7) {
					tokenUsageInfo.setAction(15);
					logTokenUsage(tokenUsageInfo);
				} else if(requestTypeL == 251) {
					tokenUsageInfo.setAction(16);
					logTokenUsage(tokenUsageInfo);
				}
				logAndReject (getOperationalLogger(), 1, CCMSG_ID_NO_USER_NAME,"User doesn't have token assigned.", getAdditionalInfo());
			} else if (nTokens > 1 && requestTypeL != 8 && requestTypeL != 227) {
				if(requestTypeL == 7) {
					tokenUsageInfo.setAction(17);
					logTokenUsage(tokenUsageInfo);
				} else if(requestTypeL == 251) {
					tokenUsageInfo.setAction(18);
					logTokenUsage(tokenUsageInfo);
				}
				logAndReject (getOperationalLogger(), 1, CCMSG_ID_NO_USER_NAME,"User has more than one token assigned.", getAdditionalInfo());
			}
		} 
		String tokenName = null;
		String tokenSerial = null;
		//set token name and token serial 
		if (colTokenNames != null &&  colTokenNames.size() != 0) {
			// With no token found, the user name itself is used as the token name for
			// getTokenGroups.
			Iterator  iterator = colTokenNames.iterator();
			String[] arrTemp = (String[]) iterator.next();
			tokenName = arrTemp[0];
			tokenSerial = arrTemp[1];
		} else {
			tokenName = userName;
			tokenSerial = null;
		}
		if (tokenSerial != null) {
			tokenUsageInfo.setTokenSerialNo(tokenSerial);
		}
		tokenGroups = getTokenGroups(tokenName, orgNameL);
		} finally {
		try {
			setUserName("");
			ut.commit();
		} catch (Exception e) {
			CCBeanProgram.getOperationalLog().debug(
				new CCUniqueMsgId(sm_umiBase,
					CCMSG_ID_TEMP3), "Failed to commit the transaction.  May be there is no transaction participating.",e);
		}
		}
		return tokenGroups;
	}	
	/**
		Authenticate the user with the assigned token(s), or with the static password when the service rules permit it.
	*/
	private AttributeList authenticate(UserTransaction ut, Collection colTokens,
			TokenUsageInfo tokenUsageInfo , String userName, String orgNameL, AttributeList attrList, 
			AttributeList vssAttrList) throws CCAuthRejectException {

		// Tries the token path first and falls back to the static-password path. It returns the
		// reply attributes or throws a CCAuthRejectException. Usage actions logged here: 1 for
		// success, 2 for the final reject, 3 for a PIN-change request and 4 for a next-passcode
		// request.
		AttributeList returnAttrs = null;
		ServiceInfo service = null;
		UserInfo uif = null;
		boolean bRollBack = false;
		boolean bTokenSuccess = false;
		tokenUsageInfo.setTokenSerialNo("000000000");
		// A failed user lookup is swallowed and leaves uif null. The next block then fails
		// straight away, its exception is swallowed too, and service stays null, which selects the
		// token path.
		try {
			uif = getUserApi().retrieveUser(userName).getUserInfo();
		} catch (Exception e) {
		}
		// Service rules come from the first group with a non-empty id, with later groups merged
		// into it, and a record stored for the user id itself replaces the group result. The
		// service type is read from attribute 99.
		try {
			String[] m_arrGroupIds;
			if(uif.getUserDataSource() == 0) {
				m_arrGroupIds = uif.getGroupIds();
			} else {
				m_arrGroupIds = getContainerApi().retrieveGroupIds(uif.getGroupName());
			}	
			if(m_arrGroupIds.length > 0) {
				for(int j = 0; j < m_arrGroupIds.length; j++) {
					if(service == null && m_arrGroupIds[j].length() > 0) {
						service = getServiceInfo(m_arrGroupIds[j], vssAttrList.getInt(99));
					} else if(m_arrGroupIds[j].length() > 0){
						ServiceInfo temp = null;
						temp = getServiceInfo(m_arrGroupIds[j], vssAttrList.getInt(99));
						if(temp != null)
							service.Merge(temp);
					}
				}
			}
			ServiceInfo temp = null;
			temp = getServiceInfo(getUserApi().retrieveUser(userName).getUserId(), vssAttrList.getInt(99));
			if(temp != null)
				service = temp;
		} catch (Exception e) {
		}
		// Token authentication is used when no service record applies or when the service has
		// tokenAuth set to 1.
		if(service == null || service.getTokenAuth() == 1) {
			// Authenticate using token
			Iterator iter = colTokens.iterator();
			String arrTemp[] = null;
			// With one token, success records action 1 and remembers its serial. A PIN-change or
			// next-passcode exception is logged and rethrown. Any other reject is dropped here, so
			// the static-password path below still gets a chance.
			if (colTokens.size() == 1) {
				arrTemp = (String[]) iter.next();
				String tokenNameL = arrTemp[0];
				String tokenSerialL = arrTemp[1];
				tokenUsageInfo.setTokenSerialNo(tokenSerialL);
				try {
					returnAttrs = authenticateToken(attrList, vssAttrList, tokenNameL, orgNameL);
					tokenUsageInfo.setAction(1);
					logTokenUsage(tokenUsageInfo);
					bTokenSuccess = true;
					m_serialNumberL = tokenSerialL;
				} catch (CCAuthRejectException autherr) {
					if(autherr instanceof CCAuthGetNewPINException || autherr instanceof CCAuthSetNewPINException) {
						tokenUsageInfo.setAction(3);
						logTokenUsage(tokenUsageInfo);
						m_serialNumberL = tokenSerialL;
						// Under MSCHAP2, a set-new-PIN response first stores the password hash
						// through prepMSCHAPPinChange, so that a later request type 227 can
						// decrypt the new PIN.
						String authTypeL = vssAttrList.getStringAttribute(243);
						//MSCHAP using PEAP
						if (autherr instanceof CCAuthSetNewPINException && authTypeL != null && authTypeL.equals("MSCHAP2")) {
							prepMSCHAPPinChange(attrList, vssAttrList, tokenNameL, orgNameL,ntHash(getClrAuthResp()));
						}
						throw autherr;
					} else if(autherr instanceof CCAuthNextPassCodeException) {
						tokenUsageInfo.setAction(4);
						logTokenUsage(tokenUsageInfo);
						throw autherr;
					}
				}
			} else if (colTokens.size() > 1) {
				// Each token is tried in turn, and the serial is updated first so that usage
				// records name the token being tried.
				while (iter.hasNext()) {
					arrTemp = (String[]) iter.next();
					String tokenNameL = arrTemp[0];
					String tokenSerialL = arrTemp[1];
					tokenUsageInfo.setTokenSerialNo(tokenSerialL);
					try {
						returnAttrs = authenticateToken(attrList, vssAttrList, tokenNameL, orgNameL);
						getAuditLogger().info(new CCUniqueMsgId(sm_umiBase, "903"),("User: "+ userName + " Authenticated."), getAdditionalInfo());
						tokenUsageInfo.setAction(1);
						logTokenUsage(tokenUsageInfo);
						bTokenSuccess = true;
						m_serialNumberL = tokenSerialL;
						// After a success, the transaction is rolled back and begun again, which
						// throws away every update made so far in it, including those from the
						// tokens tried earlier. The successful token's check is then repeated and
						// its usage logged again in the new transaction.
						try {
							ut.rollback();
							bRollBack = true;
						} catch (Exception e) {
							CCBeanProgram.getOperationalLog().error(
							new CCUniqueMsgId(sm_umiBase, "904")
								,"Failed to rollback the transaction!", e);
						}
						if(bRollBack) {
							try {
								ut.begin();
							} catch (Exception e) {
								CCBeanProgram.getOperationalLog().error(
								new CCUniqueMsgId(sm_umiBase, "905")
									,"Failed to acquire a new transaction!", e);
							}
							returnAttrs = authenticateToken(attrList, vssAttrList, tokenNameL, orgNameL);
							logTokenUsage(tokenUsageInfo);
						}
						break;
					} catch (CCAuthRejectException autherr) {
						// A PIN-change exception from one of several tokens gets the same
						// rollback, new transaction and repeated check. A PIN-change exception
						// from the repeat is rethrown; any other outcome lets the loop go on to
						// the next token.
						if(autherr instanceof CCAuthGetNewPINException || autherr instanceof CCAuthSetNewPINException) {
							tokenUsageInfo.setAction(3);
							logTokenUsage(tokenUsageInfo);
							m_serialNumberL = tokenSerialL;
							try {
								ut.rollback();
								bRollBack = true;
							} catch (Exception e) {
								CCBeanProgram.getOperationalLog().error(
								new CCUniqueMsgId(sm_umiBase, "906")
									,"Failed to rollback the transaction!", e);
							}
							if(bRollBack) {
								try {
									ut.begin();
								} catch (Exception e) {
									CCBeanProgram.getOperationalLog().error(
									new CCUniqueMsgId(sm_umiBase, "907")
										,"Failed to acquire a new transaction!", e);
								}
								try {
									returnAttrs = authenticateToken(attrList, vssAttrList, tokenNameL, orgNameL);
								} catch (CCAuthRejectException e) {
									if(e instanceof CCAuthGetNewPINException || e instanceof CCAuthSetNewPINException) {
										tokenUsageInfo.setAction(3);
										logTokenUsage(tokenUsageInfo);
										throw e;
									}
								} 
							}
						}else if(autherr instanceof CCAuthNextPassCodeException) {
							// A next-passcode request is handled like the PIN change. Only a
							// next-passcode exception from the repeated check is rethrown.
							tokenUsageInfo.setAction(4);
							logTokenUsage(tokenUsageInfo);
							try {
								ut.rollback();
								bRollBack = true;
							} catch (Exception e) {
								CCBeanProgram.getOperationalLog().error(
								new CCUniqueMsgId(sm_umiBase, "908")
									,"Failed to rollback the transaction!", e);
							}
							if(bRollBack) {
								try {
									ut.begin();
								} catch (Exception e) {
									CCBeanProgram.getOperationalLog().error(
									new CCUniqueMsgId(sm_umiBase, "909")
										,"Failed to acquire a new transaction!", e);
								}
								try {
									returnAttrs = authenticateToken(attrList, vssAttrList, tokenNameL, orgNameL);
								} catch (CCAuthRejectException e) {
									if(e instanceof CCAuthNextPassCodeException) {
										tokenUsageInfo.setAction(4);
										logTokenUsage(tokenUsageInfo);
										throw e;
									}
								} 
							}
						}
					}
				}
			}
		}
		//successfull authentication
		if (bTokenSuccess) {
			// After a token success, the failure counter of every listed token is reset and any
			// errors are ignored. Protocol 1 also adds attribute 17 with value 1 to the reply.
			for (Iterator iter1 = colTokens.iterator(); iter1.hasNext(); ) {
				String[] arrSerial =  (String[]) iter1.next();
				String tokenNameLv = arrSerial[0];
				tokenUsageInfo.setTokenSerialNo(arrSerial[1]);
				try {
					resetConsecutiveFailedToken (attrList, vssAttrList, tokenNameLv, orgNameL);
				} catch (Exception err) {
					//do nothing if this exception occurs
				}
			}
			if (nAuthenticationProtocolL == 1) {
				returnAttrs.addAttribute(17, 1);
			}
			return returnAttrs;
		}

		// Authenticate using static password
		int nLockedToken=0;
		// A storage error while counting locked tokens sets the count to 9999, which counts as
		// locked and blocks the first half of the static-password condition.
		try {
			nLockedToken = getUserApi().retrieveNoOfLockedUserToken(userName, orgNameL);
		} catch(CCStorageException e) {
			CCBeanProgram.getOperationalLog().error(
				new CCUniqueMsgId(sm_umiBase,
					"910"), "Failed to retrieve locked token count.  User Name: " + userName,e );
			// Treat the tokens as locked
			nLockedToken = 9999;
		}
		// The && groups first. The static password is allowed when the user has no tokens and none
		// are locked, or when the service has passwordAuth set to 1. For example, a user with one
		// unlocked token that failed, and no service record, is rejected with id 915.
		if(nLockedToken == 0 && colTokens.size() == 0 || 
			(service != null && service.getPasswordAuth() == 1)) {
			tokenUsageInfo.setTokenSerialNo("STATIC-PW");
			AuthResponse response = getResponse(attrList, vssAttrList);
			try {
				if (!response.isEncrypted()) {
					// A plain response is checked as it is. An encrypted one is checked together
					// with its descriptor. In both cases the start and expiry dates of the static
					// password are then enforced.
					getUserApi().nativeAuthentication(
						getUserApi().retrieveUser(userName).getUserId(), response.getResponse(),service);
					// check the static password start and expiry dates
					verifyStartAndExpiry(getUserApi().retrieveUser(userName));
				} else {
					getUserApi().nativeAuthentication(getUserApi().retrieveUser(userName).getUserId(),response.getResponse(), response.getEd(), service);
					// check the static password start and expiry dates
					verifyStartAndExpiry(getUserApi().retrieveUser(userName));
				}
				// The transaction is rolled back and a new one begun before the properties are
				// read. Errors at this step are only logged.
				try {
					ut.rollback();
					ut.begin();
				} catch (Exception e) {
					CCBeanProgram.getOperationalLog().error(
					new CCUniqueMsgId(sm_umiBase, "911")
						,"Failed to rollback the transaction!", e);
				}
				// The requested property ids come from every attribute 232. Under algorithm 4, the
				// descriptor is passed on so that derived MSCHAP values can be computed.
				int[] nPropertyIds = vssAttrList.getAllIntAttributes(232);
				if (response.descriptor!=null && response.descriptor.getAuthAlgorithm()==4) {
					returnAttrs = getUserProperties(getUserApi().retrieveUser(userName), vssAttrList, nPropertyIds, response.getResponse(), true, response.descriptor);
				} else {
					returnAttrs = getUserProperties(getUserApi().retrieveUser(userName), vssAttrList, nPropertyIds, response.getResponse(), true);
				}
				// Protocol 1 replies with attribute 17 set to 0, plus one hashed copy of the
				// static password for each disconnected authentication.
				if (nAuthenticationProtocolL == 1) {
					returnAttrs.addAttribute(17, 0);
					addPurpleResponses(userName, orgNameL, new String(response.getResponse()), returnAttrs);
				}
				tokenUsageInfo.setAction(1);
				logTokenUsage(tokenUsageInfo);
				return returnAttrs;
			} catch (CCStorageException e) {
				CCBeanProgram.getOperationalLog().error(
					new CCUniqueMsgId(sm_umiBase,
						"914"), "Failed to perform native authentication.  User Name: " + userName,e );
			}
		}
		// Reached when the token path failed and the static path was either not allowed or failed
		// in storage; logged as usage action 2.
		tokenUsageInfo.setAction(2);
		logTokenUsage(tokenUsageInfo);
		throw new CCAuthRejectException (new CCUniqueMsgId(sm_umiBase, "915"),"Authentication Reject!");
	}
	private AuthResponse getResponse(AttributeList attrList, AttributeList vssAttrList) throws CCAuthRejectException {
		// decodeAuthAlgorithm turns the type in attribute 243 into an algorithm number. Algorithm
		// 0 means a plain-text response; every other value builds an EncryptionDescriptor.
		String encryptTypeL = vssAttrList.getStringAttribute(243);
		int algorithm=decodeAuthAlgorithm(encryptTypeL);
		if (algorithm==0) {
			String stringResp = attrList.getStringAttribute(2);
			if (stringResp == null) {
				logAndReject(getOperationalLogger(), 1, CCMSG_ID_NO_RESPONSE_1,
					"Response not present.", getAdditionalInfo());
			}
			// The plain response is the string in attribute 2, turned into bytes with the platform
			// charset.
			return new AuthResponse(stringResp.getBytes(), false, null);
		}
		// The descriptor starts with only the algorithm set. Each case fills in the fields that
		// algorithm needs.
		EncryptionDescriptor ed= new EncryptionDescriptor(algorithm, 0, null, 0, null, false);
		
		byte[] stringRespL = null;
		try {
			switch (algorithm) {
				case 1: {

					// Algorithm 1 takes its encryption type, key, hash type, hash IV and
					// hash-first flag from attributes 235 to 239.
					int nEncryptionType= vssAttrList.getInt(235);
					byte[] bytEncryptionKey = vssAttrList.
						getBinaryAttribute(236);
					int nHashType= vssAttrList.getInt(237);
					byte[] bytHashIV = vssAttrList.
						getBinaryAttribute(238);
					boolean tfHashFileData= vssAttrList.getInt(239)!=0;
					ed.setEncryptionType(nEncryptionType);
					ed.setEncryptionKey(bytEncryptionKey);
					ed.setHashType(nHashType);
					ed.setHashKey(bytHashIV); 
					ed.setHashFirst(tfHashFileData);
					break;
				}

				// Algorithm 2 uses the response from attribute 3 and the challenge from attribute
				// 60.
				case 2:
					stringRespL = attrList.getBinaryAttribute(3);
					ed.setAdditional1(attrList.getBinaryAttribute(60));
					ed.setAdditional2(stringRespL);
					break;

				// Algorithms 3 and 4 read from vendor list 311. The challenge is in 11. A response
				// found in 1 keeps algorithm 3; otherwise 27, and then 25, are tried, and finding
				// one switches to algorithm 4 with attribute 1 stored as Additional3.
				case 3:
				case 4: {
					AttributeList vssAttrList2= attrList.getVendorSpecificAttributeList(311);
					byte[] msChallenge = vssAttrList2.getBinaryAttribute(11);
					ed.setAdditional1(msChallenge);

					stringRespL=vssAttrList2.getBinaryAttribute(1);
					int nat=3;
					if (stringRespL==null) {
						stringRespL = vssAttrList2.
							getBinaryAttribute(27);
						ed.setAdditional3(attrList.
							getBinaryAttribute(1));
						nat=4;
					};
					if (stringRespL==null) {
						stringRespL = vssAttrList2.
							getBinaryAttribute(25);
						nat=4;
						ed.setAdditional3(attrList.
							getBinaryAttribute(1));
					};

					ed.setAdditional2(stringRespL);
					ed.setAuthAlgorithm(nat);

					// Only responses of 50 or 68 bytes are accepted. deriveAttribute relies on
					// these two layouts.
					if (msChallenge == null || stringRespL == null ||
						(stringRespL.length != 50 && stringRespL.length != 68)) {
						logAndReject(getOperationalLogger(), 1, CCMSG_ID_AUTH_ERROR_2,
							"MSCHAP(2) parameters not present or invalid.", getAdditionalInfo());
					}
					break;
				}

				// Algorithm 5 uses the response in attribute 2, plus a single byte taken from the
				// integer in attribute 10.
				case 5: {
					stringRespL = attrList.getBinaryAttribute(2);
					byte[] bAddl1= new byte[1];
					bAddl1[0]=(byte) vssAttrList.getInt(10);
					ed.setAdditional1(bAddl1);
					ed.setAdditional2(stringRespL);
					break;
				}

				default:
					logAndReject(getOperationalLogger(), 3, CCMSG_ID_AUTH_ERROR_3,
						"Invalid encryption type: " + encryptTypeL+".", getAdditionalInfo());
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// An ArrayIndexOutOfBoundsException raised while reading the parameters is turned into
			// a reject saying they are missing.
			logAndReject(getOperationalLogger(), 1, CCMSG_ID_AUTH_ERROR_1,
				"Encryption parameters not present.", getAdditionalInfo(), e);
		}

		// Every encrypted algorithm has to end up with response bytes. Algorithm 1 sets none in
		// its case, so it is rejected here.
		if(stringRespL == null) {
			logAndReject(getOperationalLogger(), 1, CCMSG_ID_NO_RESPONSE_2,
				"Binary response not present.", getAdditionalInfo());
		}

		return new AuthResponse(stringRespL, true, ed);
	}
	private void logReturnAttributes(AttributeList attrList) {

		// Writes each attribute's name and value to the debug log, one entry per attribute.
		Enumeration enumi = attrList.elements();
		while (enumi.hasMoreElements()) {
			Attribute attr = (Attribute) enumi.nextElement();
			CCBeanProgram.getOperationalLog().debug(
				new CCUniqueMsgId(sm_umiBase,
					"914"), 
				"Attribute name: " + attr.getName() +
				" Attribute value: " + attr.toString() + ".");
		}
	}
	private void logTokenUsage(TokenUsageInfo tokenUsageInfo) {
		// A CreateException is logged at info and ignored, so a usage record that cannot be
		// created does not fail the request.
		try {
			m_tokenUsageLocalHome.create(tokenUsageInfo);
		} catch (CreateException e) {
			CCBeanProgram.getOperationalLog().info(
				new CCUniqueMsgId(sm_umiBase,
					CCMSG_ID_TOKEN_USAGE_1), 
				"Error creating the token usage record.",e );
		}					
	}
	/**
		Get token response for Kerberos authentication
	*/
	private AttributeList getTokenResponse(String tokenName, String orgName, AttributeList vssAttrList) throws CCAuthRejectException {

		try {
			// Only the "KRB5" authentication type is served here; anything else is rejected as an
			// incorrect type.
			String encryptTypeL = vssAttrList == null ? null :
				vssAttrList.getStringAttribute(243);
			if(encryptTypeL == null || !encryptTypeL.equals("KRB5")) {
				throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TEMP1),"Incorrect authentication type.");
			}
			TokenDef token = getTokenApi().retrieveToken(tokenName, orgName);
			ServerToken stoken = new ServerToken(token, getTokenGlobal(),this);
			// Moves the token to its next response. The update below writes back only the token
			// name and the new challenge, set on objects that start from setNotPresentValues().
			String response = stoken.getNextResponse().toString();

			TokenInfo tkInfo = new TokenInfo(TokenInfo.setNotPresentValues());
			TokenSrvX tkxSrv = new TokenSrvX(TokenSrvX.setNotPresentValues());

			tkInfo.setTokenName(stoken.getInfo().getTokenName());
			tkInfo.setChallenge(stoken.getInfo().getChallenge());
			getTokenApi().updateToken(tokenName, orgName, tkInfo, tkxSrv);

			AttributeList attrL = new AttributeList();
			attrL.addAttribute(18,response);
			return attrL;
		} catch (CCRollBackRequiredException e) {
			getSessionContext().setRollbackOnly();
			throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATETOKEN_1),"Update token error; token is unchanged.", e);
		} catch (CCStorageException e) {
			throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TEMP2),"Failed to locate token.", e);
		} catch (CCTokenException e) {
			throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TEMP3),"Invalid token.", e);
		} catch (Exception err) {
			throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNEXPECTED_1),"Failed to locate token.", err);
		}
	}
	/** 
		Get token responses.
	*/
	private VendorSpecific[] getTokenResponses(String tokenName, String orgName, AttributeList vssAttrList) throws CCAuthRejectException {

		try {
			TokenDef token = getTokenApi().retrieveToken(tokenName, orgName);
			ServerToken stoken = new ServerToken(token, getTokenGlobal(),this);
			// Builds one vendor list per disconnected authentication. For example, a count of 3
			// gives three lists, each holding one attribute 97 with a hashed next response. The
			// responses are taken from the in-memory ServerToken, and nothing is written back in
			// this method.
			int x = stoken.getSrvX().getDisconnectedAuths();
			VendorSpecific[] windowResponses = new VendorSpecific[x];
			for (int i = 0; i < x; i++) {
				windowResponses[i] = new VendorSpecific(1609);
				String sc=stoken.getNextResponse().toString();
				String hsh;
				// For PIN type 16, the current PIN is put in front of the code before hashing, so
				// the hash covers PIN and code together.
				if (stoken.getInfo().getOptions().getPinTypeOption() == 16) {
					String pin = new String(stoken.getSrvX().getCurrentPIN());
					hsh = hashWTFOTP(pin + sc);
				} else {
					hsh = hashWTFOTP(sc);
				}
				windowResponses[i].addAttribute(97, hsh);
			}
			return windowResponses;
		} catch (CCStorageException e) {
			throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TEMP2),"Failed to locate token.", e);
		} catch (CCTokenException e) {
			throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TEMP3),"Invalid token.", e);
		} catch (Exception err) {
			throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNEXPECTED_1),"Failed to locate token.", err);
		}
	}
	private void addPurpleResponses(String userDN, String orgName, String currentDomainPW, AttributeList returnAttrs) {
		// The count comes from the disconnected authentications of the user's first token. Any
		// failure, or a user with no tokens, returns without adding anything.
		int x=0;
		try {
			Object[] obj = getUserApi().retrieveUserTokens( userDN, orgName).toArray();
			if (obj.length == 0) return;
			x = ((TokenDef) obj[0]).getTokenSrvX().getDisconnectedAuths();
		} catch (Throwable e) {
			return;
		}
		// One hash of the static password is repeated once for each disconnected authentication.
		String hsh=hashWTF(currentDomainPW);

		for (int i = 0; i < x; i++) {
			VendorSpecific vssAttr = new VendorSpecific(1609);
			vssAttr.addAttribute(97,hsh);
			returnAttrs.addAttribute(vssAttr.getAttribute());
		}
		return;
	}

	// SMS OTP
	private AttributeList issueSMSOTP(String tokenName, String orgName,
			AttributeList vssAttrList) throws CCAuthRejectException {
		try {
			TokenDef token = getTokenApi().retrieveToken(tokenName, orgName);
			ServerToken stoken = new ServerToken(token, getTokenGlobal(), this);
			// Takes the next token code. SMS delivery needs SMS posting to be on and operation
			// flag 16. E-mail delivery is tried next under flag 32. Without either, only an audit
			// entry is written.
			String tokenCode = stoken.getNextResponse().toString();
			String ownerUserId = stoken.getInfo().getOwnerUserId();
			UserInfo userInfo = getUserApi().retrieveUserByUserId(ownerUserId);
			if (isSMSRunning() && stoken.getInfo().isOperationSet(16)) {
				issueSMSmsg(tokenCode, userInfo.getCellNo(), orgName);
				getAuditLogger().info(new CCUniqueMsgId(sm_umiBase,
						CCMSG_ID_NO_USER_1), "SMS OTP issued.",
						getAdditionalInfo());
			} else if (stoken.getInfo().isOperationSet(32)) {
				issueEMail(tokenCode, userInfo.getEMail());
				getAuditLogger().info(new CCUniqueMsgId(sm_umiBase,
						"169"), "SMS OTP issued.",
						getAdditionalInfo());
			} else {
				getAuditLogger().info(
						new CCUniqueMsgId(sm_umiBase, "170"),
						"SMS OTP not issued.", getAdditionalInfo());
			}

			// The reply says "OTP Sent." whichever branch ran, including when nothing was sent.
			AttributeList attrL = new AttributeList();
			attrL.clearAttributes();
			attrL.addAttribute(18, "OTP Sent.");

			return attrL;
		} catch (CCRollBackRequiredException e) {
			getSessionContext().setRollbackOnly();
			throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase,
					CCMSG_ID_UPDATETOKEN_1), "Update token error; token is unchanged.",
					e);
		} catch (CCStorageException e) {
			throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase,
					CCMSG_ID_TEMP2), "Failed to locate token.", e);
		} catch (Exception err) {
			throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase,
					CCMSG_ID_UNEXPECTED_1), "Failed to locate token.", err);
		}
	}	
	/**
		Authenicate against the token
	*/
	private AttributeList authenticateToken(AttributeList attrList, AttributeList vssAttrList, String tokenName, String orgName) throws CCAuthRejectException {

		int nChallengeTypeL = 0;
		int nGreenBoxMethod= 0;
		AttributeList returnAttrs = new AttributeList();
		// Attribute 234 selects challenge type 2 and attribute 233 selects type 1. When neither is
		// present the type stays 0 and smsL stays null.
		String smsL = vssAttrList.getStringAttribute(234);
		if (smsL != null) {
			nChallengeTypeL = 2;
		} else {
			smsL = vssAttrList.getStringAttribute(233);
			if (smsL != null) nChallengeTypeL = 1;
		}
		try {
			// The method value from attribute 96 defaults to 0 when it is missing or unreadable.
			nGreenBoxMethod= vssAttrList.getInt(96);
		} catch (Exception err) {
		}
		ServerToken cttk = null;

		// Plain responses are checked as text. Encrypted responses pass the bytes and the
		// descriptor, with the fixed label "encrypted response" in place of text.
		AuthResponse response=getResponse(attrList, vssAttrList);

		if(!response.isEncrypted()) {
			if(nGreenBoxMethod == N_NO_GREENBOX) {
				cttk = checkTokenResponse (tokenName, orgName, new String(response.getResponse()), smsL, nChallengeTypeL);
			} else {
				cttk = checkTokenResponse (tokenName, orgName, new String(response.getResponse()), smsL, nChallengeTypeL, nGreenBoxMethod);
			}
		} else {

			if(nGreenBoxMethod == N_NO_GREENBOX) {
				cttk = checkTokenResponse (tokenName, orgName, "encrypted response", response.getResponse(), smsL, nChallengeTypeL, null, response.getEd());
			} else {
				cttk = checkTokenResponse (tokenName, orgName, "encrypted response", response.getResponse(), smsL, nChallengeTypeL, null, response.getEd(),nGreenBoxMethod);
			}	
		}
		// A token with no owner cannot authenticate, even when its code was accepted.
		if (cttk.getInfo().isUnassigned()) logAndReject(getOperationalLogger(), 1, CCMSG_ID_UNASSIGNED,
					"Cannot authenticate an unassigned token.", getAdditionalInfo());
		//check to see if the PIN need to be changed:
		if(cttk.getInfo().getOptions().getPinStyleOption() != 89
				&& cttk.getInfo().getOptions().isServerPinType() && cttk.getInfo().isPinChangeNeeded()) {
			// A PIN change is required when the PIN style is not 89, the token uses a server PIN
			// and a change is due. PIN mode 19 asks the client to fetch a generated PIN; any other
			// mode asks it to set one.
			String reqCode = CCMSG_ID_SET_NEW_PIN;
			if(cttk.getInfo().getOptions().getPinModeOption() == 19) {
				reqCode = CCMSG_ID_GET_NEW_PIN;
			}
			// reqCode is compared by reference, which works because it can only hold one of the
			// two constants. Under MSCHAP2, the set-new-PIN reject also carries the ntHash of the
			// clear response.
			String authTypeL = vssAttrList.getStringAttribute(243);
			//MSCHAP using PEAP
			if (authTypeL != null && reqCode == CCMSG_ID_SET_NEW_PIN && authTypeL.equals("MSCHAP2")) {
				logAndReject(getOperationalLogger(), 1, reqCode,
				"PIN Change required.", getAdditionalInfo(), null, ntHash(getClrAuthResp()));
			} else {
				logAndReject(getOperationalLogger(), 1, reqCode,
					"PIN Change required.", getAdditionalInfo());
			}
		}

		int[] nPropertyIds = vssAttrList.getAllIntAttributes(232);
		// Algorithm 4 goes through the descriptor overload so that derived values can be computed.
		// Otherwise, protocol 1 with disconnected authentications, and a method other than
		// N_GREENBOX_DONT, appends the hashed window responses.
		if (response.descriptor!=null &&
				response.descriptor.getAuthAlgorithm()==4) {
			returnAttrs = getTokenProperties(cttk, vssAttrList, nPropertyIds, true,
				response.descriptor);
		} else {
			returnAttrs = getTokenProperties(cttk, vssAttrList, nPropertyIds, true );
			if (nAuthenticationProtocolL == 1 && cttk.getSrvX().getDisconnectedAuths() > 0 && nGreenBoxMethod != N_GREENBOX_DONT) {
				VendorSpecific[] windowResponses = getTokenResponses(tokenName, orgName, vssAttrList);
				for (int i = 0; i < windowResponses.length; i++) {
					returnAttrs.addAttribute(windowResponses[i].getAttribute());
				}
			}
		}
		return returnAttrs;
	}
	/**
		Check the user start and expiry date for the purpose of the static password.
	*/
	private void verifyStartAndExpiry(UserInfo userInfo) throws CCAuthRejectException {
		// Null dates skip their check. For example, a start date of tomorrow is rejected with
		// TOKEN_ALARM_7, and an end date of yesterday with TOKEN_ALARM_8.
		CCDate now = CCDate.getCurrentDate();
		CCDate startDate = userInfo.getStaticPasswdStartDate();
		CCDate endDate = userInfo.getStaticPasswdEndDate();

		if(!startDate.isNullDate() && startDate.isLaterThan(now)) {
			logAndReject(getAuditLogger(), 1, CCMSG_ID_TOKEN_ALARM_7,
				"Attempted authentication before start date.", getAdditionalInfo());
		}
		if (!endDate.isNullDate() && endDate.isEarlierThan(now)) {
			logAndReject(getAuditLogger(), 1, CCMSG_ID_TOKEN_ALARM_8,
				"Attempted authentication after expiry date.", getAdditionalInfo());
		}
	}
	private void resetConsecutiveFailedToken(AttributeList attrList, AttributeList vssAttrList, String tokenName, String orgName) throws CCAuthRejectException {
		String smsL;
		int nChallengeTypeL = 0;

		// Works out the challenge type the same way authenticateToken does, so the reset targets
		// the same response check.
		smsL = vssAttrList.getStringAttribute(234);
		if (smsL != null) {
			nChallengeTypeL = 2;
		} else {
			smsL = vssAttrList.getStringAttribute(233);
			if (smsL != null) nChallengeTypeL = 1;
		}

		// The response bytes are passed on as text whether or not they were encrypted.
		AuthResponse b = getResponse(attrList, vssAttrList);

		resetConsecutiveFailures (tokenName, orgName, new String(b.getResponse()), smsL, nChallengeTypeL);
	}
	// Stores the password hash for a later MSCHAPv2 PEAP PIN change of the token
	private void prepMSCHAPPinChange(AttributeList attrList, AttributeList vssAttrList, String tokenName, String orgNameL,byte[] pwhash) throws CCAuthRejectException {		
		try {
			// Copies the first 50 bytes of the MSCHAP response. The PIN size stored is one more
			// than byte 1; for example, byte 1 equal to 5 gives 6. The record is kept under the
			// owner name for decryptMSCHAPv2PIN to find.
			byte[] enc = new byte[50];
			TokenDef token = getTokenApi().retrieveToken(tokenName, orgNameL);
			token.getTokenInfo().getOptions();
			System.arraycopy( getResponse(attrList, vssAttrList).getEd().getAdditional2(), 0, enc, 0, enc.length );
			int sizeOfPIN = 1 + enc[1];
			setTransiantDataRecord(token.getTokenInfo().getOwnerName(), token.getTokenInfo().getTokenName(), toHexString(pwhash), sizeOfPIN);
		}  catch (Exception err) {
			logAndReject(getAuditLogger(), 1, CCMSG_ID_PIN_ATTRIBUTES,
				"Failed to get PIN attributes for token.", getAdditionalInfo(), err);
		}
	}
	private AttributeList checkTokenSignature(String tokenName, String orgName, AttributeList attrList) throws CCAuthRejectException {
		// Hash (240), signature (241) and date-time (228) are required. The check is tried first
		// against the token and then against the user named in attribute 223.
		String strHash = attrList.getStringAttribute(240);
		if(strHash == null) logAndReject(getOperationalLogger(), 1, CCMSG_ID_NO_HASH_2,
					"Hash not present.", getAdditionalInfo());
		String strSign = attrList.getStringAttribute(241);
		if(strSign == null) logAndReject(getOperationalLogger(), 1, CCMSG_ID_NO_HASH_3,
					"Signature not present.", getAdditionalInfo());
		String strDateTime = attrList.getStringAttribute(228);
		if(strDateTime == null) logAndReject(getOperationalLogger(), 1, CCMSG_ID_NO_HASH_4,
					"Signature date and time not present.", getAdditionalInfo());
		String userName = attrList.getStringAttribute(223);
		CCAuthRejectException excep = null;
		try {
			if(tokenName != null)
				return checkTokenSignature(tokenName, orgName, strHash, strSign, strDateTime);
		} catch ( CCAuthRejectException e) {
			// The first failure is kept so that the final reject reports it, even if the
			// user-based check also fails.
			excep = e;
		}
		try {
			if(userName != null)
				return checkTokenSignature(userName, strHash, strSign, strDateTime);
		} catch ( CCAuthRejectException e) {
			if(excep == null)
				excep = e;
		}
		logAndReject(getOperationalLogger(), 1, CCMSG_ID_SIG_FAIL,
					"Signature verification failed.", getAdditionalInfo(), excep);
		return null;
	}
	/**
		Return the PIN parameters (i.e. alphanum, symbols, length, etc).
	*/
	private AttributeList getPINAttributes(String tokenName, String orgName, String pin) throws CCAuthRejectException {

		try {
			TokenDef token = getTokenApi().retrieveToken(tokenName, orgName);
			TokenOptions tkOptions = token.getTokenInfo().getOptions();

			// Only tokens that use a server PIN have PIN attributes to report.
			if (!tkOptions.isServerPinType()) {
				logAndReject(getOperationalLogger(), 1, CCMSG_ID_NOT_SERVER_PIN_1,
					"Server PIN not supported by token.", getAdditionalInfo());
			}

			getTraceLogger().info(new CCUniqueMsgId(sm_umiBase,
				CCMSG_ID_TOKEN_ACCESS_1), "Token PIN attributes retrieved.", getAdditionalInfo());

			VendorSpecific vssAttrL = new VendorSpecific(1609);
			// Mode and alpha options are sent as offsets from the first option value. Attribute
			// 227 is the response length, minus one for phone-display tokens; for example, a
			// length of 8 with phone display gives 7.
			vssAttrL.addAttribute(224, (tkOptions.getPinModeOption() - TokenOptions.getFirstPinModeOption()));
			vssAttrL.addAttribute(220, (tkOptions.getAlphaPINOption() - TokenOptions.getFirstAlphaPINOption()));
			vssAttrL.addAttribute(222, tkOptions.getMinPIN());
			vssAttrL.addAttribute(221, TokenPin.getMaxPinLength());
			vssAttrL.addAttribute(227, tkOptions.getResponseLength()-
				(tkOptions.isPhoneDisplay()?1:0));
			AttributeList returnAttrs = new AttributeList();
			returnAttrs.addAttribute(vssAttrL.getAttribute());
			return returnAttrs;
		} catch (Exception err) {
			logAndReject(getAuditLogger(), 1, CCMSG_ID_PIN_ATTRIBUTES,
				"Failed to get PIN attributes for token.", getAdditionalInfo(), err);
		}
		return null;
	}
	/**
		Return the new randomly generated PIN to be transfered to the user.
	*/
	private AttributeList getNewPIN(String tokenName, String orgName, String pin) throws CCAuthRejectException {

		try {
			TokenDef token = getTokenApi().retrieveToken(tokenName, orgName);
			TokenInfo tkInfo = token.getTokenInfo();

			TokenOptions tkOptions = tkInfo.getOptions();

			// A new PIN can be generated only for server-PIN tokens in PIN mode 19.
			if (!tkOptions.isServerPinType()) {
				logAndReject(getOperationalLogger(), 1, CCMSG_ID_NOT_SERVER_PIN_2,
					"Server PIN not supported by token.", getAdditionalInfo());
			}

			if (tkOptions.getPinModeOption() != 19) {
				logAndReject(getOperationalLogger(), 1, CCMSG_ID_NOT_SERVER_PIN_3,
					"New PIN must be provided by user.", getAdditionalInfo());
			}

			// When no change is due, the caller has to prove the current PIN. When a change is
			// due, the PIN is not checked.
			if(!tkInfo.isPinChangeNeeded() && (pin == null ||
				!Arrays.equals(token.getTokenSrvX().getCurrentPIN(), pin.getBytes()))) {
				logAndReject(getAuditLogger(), 1, CCMSG_ID_BAD_PIN_3,
						"Current PIN is incorrect.", getAdditionalInfo());
			}

			// A fresh TokenInfo and a TokenSrvX holding only the next PIN and the modification
			// data are passed to updateToken. The random PIN uses the token's minimum length and
			// alpha option.
			TokenInfo newTkInfo = new TokenInfo();
			TokenSrvX tkxSrv = new TokenSrvX();
			tkxSrv.setNextPIN(TokenSrvX.makeRandomPIN(
				tkOptions.getMinPIN(), tkOptions.getAlphaPINOption()));
			tkxSrv.setModifiedBy("SVR:" + tokenName);
			tkxSrv.setModifiedDate(CCDate.getCurrentDate());
			
			getTokenApi().updateToken(tokenName, orgName, newTkInfo, tkxSrv);

			getOperationalLogger().info(new CCUniqueMsgId(sm_umiBase,
				CCMSG_ID_TOKEN_UPDATE_1), "New PIN generated.", getAdditionalInfo());

			VendorSpecific vssAttrL = new VendorSpecific(1609);
			// The generated PIN goes back to the client in attribute 226 of vendor list 1609.
			vssAttrL.addAttribute(226, new String(tkxSrv.getNextPIN()));
			AttributeList returnAttrs = new AttributeList();
			returnAttrs.addAttribute(vssAttrL.getAttribute());
			return returnAttrs;

		} catch (CCRollBackRequiredException e) {
			getSessionContext().setRollbackOnly();
			logAndReject(getAuditLogger(), 1, CCMSG_ID_UPDATETOKEN_2,
				"Update token error; token is unchanged.", getAdditionalInfo(), e);
		} catch (Exception err) {
			logAndReject(getAuditLogger(), 1, CCMSG_ID_NEW_PIN,
				"Failed to get new PIN for token.", getAdditionalInfo(), err);
		}
		return null;
	}
	private AttributeList disableToken(String tokenName, String orgName) throws CCAuthRejectException {

		try {
			TokenDef token = getTokenApi().retrieveToken(tokenName, orgName);
			// Changes the stored token's state to disabled and records the bean's own token name
			// as the modifier before writing the whole token back.
			TokenSrvX tkxSrv = token.getTokenSrvX();
			tkxSrv.setState(TokenSrvX.TS_Disabled);
			tkxSrv.setModifiedBy("SVR:" + getTokenName());
			tkxSrv.setModifiedDate(CCDate.getCurrentDate());
			
			getTokenApi().updateToken(tokenName, orgName, token.getTokenInfo(), tkxSrv);

			getOperationalLogger().info(new CCUniqueMsgId(sm_umiBase,
				CCMSG_ID_TOKEN_UPDATE_2), "Token disabled by client.", getAdditionalInfo());

			return new AttributeList();
		} catch (CCRollBackRequiredException e) {
			getSessionContext().setRollbackOnly();
			logAndReject(getAuditLogger(), 1, CCMSG_ID_UPDATETOKEN_3,
				"Update token error; token is unchanged.", getAdditionalInfo(), e);
		} catch (Exception err) {
			logAndReject(getAuditLogger(), 1, CCMSG_ID_DISABLE_TOKEN,
				"Failed to disable token.", getAdditionalInfo(), err);
		}
		return null;
	}
	private boolean isTokenPinChangeAtNextUse(String tokenName, String orgName ) {		
		
		// Any lookup failure is treated as "no change needed".
		try {
			TokenDef token = getTokenApi().retrieveToken(tokenName, orgName);
			TokenInfo tkInfo = token.getTokenInfo();
			if(!tkInfo.isPinChangeNeeded()) {
				return false;
			}
		} catch (Exception err) {
			return false;
		}
		return true;
	}
	/**
		Method to set a new PIN.
	*/
	private AttributeList changePIN(String tokenName, String orgName, String currentPIN,
			String newPin, AttributeList attrList, AttributeList vssAttrList) 
				throws CCAuthRejectException 
	{
		try {
			TokenDef token = getTokenApi().retrieveToken(tokenName, orgName);
			TokenInfo tkInfo = token.getTokenInfo();
			TokenSrvX tkxSrv = token.getTokenSrvX();
			TokenOptions tkOptions = tkInfo.getOptions();
			// The ServerToken and the response descriptor are built before the checks. They are
			// used only to build the reply after the PIN has been stored.
			ServerToken stoken = new ServerToken(token, m_tokenGlobal, this);
			AuthResponse b= getResponse(attrList, vssAttrList);
			if (!tkOptions.isServerPinType()) {
				logAndReject(getOperationalLogger(), 1, CCMSG_ID_NOT_SERVER_PIN_4,
					"Server PIN not supported by token.", getAdditionalInfo());
			}

			// Users can set their own PIN only in PIN mode 18.
			if (tkOptions.getPinModeOption() != 18) {
				logAndReject(getAuditLogger(), 1, CCMSG_ID_NOT_SERVER_PIN_5,
					"User cannot change PIN.", getAdditionalInfo());
			}

			// With no old PIN given, the stored PIN is used, but only when a server-PIN change is
			// already due. Otherwise the request is rejected.
			if (currentPIN == null) {
				if (tkInfo.getOptions().isServerPinType() && tkInfo.isPinChangeNeeded()) {
					currentPIN = new String(tkxSrv.getCurrentPIN());
				} else {
					logAndReject(getOperationalLogger(), 1, CCMSG_ID_NO_OLD_PIN,
						"Old PIN not present.",getAdditionalInfo());
				}
			}
			if (!Arrays.equals(tkxSrv.getCurrentPIN(), currentPIN.getBytes())) {
				logAndReject(getAuditLogger(), 1, CCMSG_ID_PIN_MISMATCH_1,
					"Old PIN is incorrect.",getAdditionalInfo());
			}

			if (newPin == null) logAndReject(getOperationalLogger(), 1, CCMSG_ID_NO_NEW_PIN,
				"New PIN not present.",getAdditionalInfo());

			// The new PIN has to be present, has to differ from the current one, and has to pass
			// the token's own format check, in that order.
			byte[] newPINbytes = newPin.getBytes();

			if(Arrays.equals(tkxSrv.getCurrentPIN(), newPINbytes)) {
				logAndReject(getOperationalLogger(), 1, CCMSG_ID_PIN_MISMATCH_2,
					"Old PIN is same as new PIN.",getAdditionalInfo());
			}

			if (!token.isValidPIN(newPINbytes)) {
				logAndReject(getOperationalLogger(), 1, CCMSG_ID_INVALID_PIN,
					"New PIN format is invalid.", getAdditionalInfo());
			}

			// Only the PIN, the modification data, the forced next change date and the operational
			// flags (with flag 2 cleared) are sent to updateToken.
			TokenInfo newTkInfo = new TokenInfo();
			TokenSrvX newTkxSrv = new TokenSrvX();

			newTkxSrv.setCurrentPIN(newPin);
			newTkxSrv.setModifiedBy("USR:" + tokenName);
			newTkxSrv.setModifiedDate(CCDate.getCurrentDate());
			tkInfo.forceNextPINChangeDate();
			tkInfo.clearOperationalFlag(2);
			newTkInfo.setPINChangeDate(tkInfo.getPINChangeDate());
			newTkInfo.setOperationalFlags(tkInfo.getOperationalFlags());
			getTokenApi().updateToken(tokenName, orgName, newTkInfo, newTkxSrv);

			getOperationalLogger().info(new CCUniqueMsgId(sm_umiBase,
				CCMSG_ID_TOKEN_UPDATE_3), "User set new PIN '"+"********"+"'.", getAdditionalInfo());
			AttributeList returnAttrs = new AttributeList();
			// Algorithm 4 puts the new PIN in the descriptor as the clear response and derives the
			// reply from it. Protocol 1 replies with attribute 17 set to 1, plus window responses
			// when disconnected authentications exist. Other cases reply with the token
			// properties.
			if (b.descriptor!=null) {
				if (b.descriptor.getAuthAlgorithm()==4) {
					b.descriptor.setclrResp(newPin.getBytes());
					returnAttrs=getTokenProperties(stoken, vssAttrList,
						vssAttrList.getAllIntAttributes(232), 
						true, b.descriptor);
					return returnAttrs;
				}
			}
			if (nAuthenticationProtocolL == 1) {
				returnAttrs.addAttribute(17, 1);
			} else {
				returnAttrs=getTokenProperties(stoken, vssAttrList,
					vssAttrList.getAllIntAttributes(232), true );
			}
			if (nAuthenticationProtocolL == 1 && stoken.getSrvX().getDisconnectedAuths() > 0 ) {
				VendorSpecific[] windowResponses = getTokenResponses(tokenName, orgName, vssAttrList);
				for (int i = 0; i < windowResponses.length; i++) {
					returnAttrs.addAttribute(windowResponses[i].getAttribute());
				}
			}
			return returnAttrs;
		} catch (CCRollBackRequiredException e) {
			// Rejects raised in the body are caught here, marked with setHasToken(true), logged
			// once more under the change-PIN id and rethrown. Unexpected exceptions also mark the
			// transaction rollback-only.
			getSessionContext().setRollbackOnly();
			logAndReject(getAuditLogger(), 1, CCMSG_ID_UPDATETOKEN_4,
				"Update token error; token is unchanged.", getAdditionalInfo(), e);
		} catch (CCAuthInvalidPINFormatException ipe) {
			ipe.setHasToken(true);
			logAndReject(getAuditLogger(), 1, CCMSG_ID_CHANGE_PIN,
				"Failed to change PIN for token.", getAdditionalInfo(), ipe);
			throw ipe;
		} catch (CCAuthRejectException car) {
			car.setHasToken(true);
			logAndReject(getAuditLogger(), 1, CCMSG_ID_CHANGE_PIN,
				"Failed to change PIN for token.", getAdditionalInfo(), car);
			throw car;
		} catch (Exception err) {
			getSessionContext().setRollbackOnly();
			logAndReject(getAuditLogger(), 1, CCMSG_ID_CHANGE_PIN,
				"Failed to change PIN for token.", getAdditionalInfo(), err);
		}
		return null;
	}
	// Decrypts the new PIN sent in an MSCHAPv2 PEAP PIN change
	private String decryptMSCHAPv2PIN(String tokenName, String orgName,
			byte[] encryptedData) throws CCAuthRejectException {
		String strNewPIN = null;
		try {
			TokenDef token = getTokenApi().retrieveToken(tokenName, orgName);
			TokenInfo tkInfo = token.getTokenInfo();
			token.getTokenSrvX();
			tkInfo.getOptions();
			TransiantDataLocal transiantData = getTransiantDataRecord(token.getTokenInfo().getOwnerName());
			byte decryptedData []= new byte[encryptedData.length];
			// The RC4 key is the hex password hash that prepMSCHAPPinChange stored for the owner.
			byte[] derivedKey = fromHex(transiantData.getHash());//get the bytes from passwordhash
			RC4Engine rc4 = new RC4Engine();  
			rc4.init(false,new KeyParameter(derivedKey));  
			rc4.processBytes(encryptedData, 0, encryptedData.length, decryptedData, 0);//decrypt the data
			// The byte four from the end gives the length of the encoded PIN, which sits just
			// before those last four bytes. Only every second byte is kept; for example, a length
			// of 8 gives a four-character PIN.
			byte passwordByte[] = new byte[decryptedData[decryptedData.length - 4]];
			byte passwordstuff[] = new byte[passwordByte.length/2];
			System.arraycopy(decryptedData, (decryptedData.length - 4) - passwordByte.length, passwordByte, 0, passwordByte.length);//we get the password from decrypted data
			for (int i = 0; i < passwordByte.length/2; i++) {
				passwordstuff[i] = passwordByte[i*2];
			}
			strNewPIN = new String(passwordstuff);
			// The stored record is removed once the PIN has been decrypted.
			transiantData.remove();
		}catch (Exception err) {
				logAndReject(getAuditLogger(), 1, CCMSG_ID_CHANGE_PIN,
					"Failed to change PIN for token.", getAdditionalInfo(), err);
		}
		return strNewPIN;
	}	
	private AttributeList getTokenAttributes(String tokenName, String orgName, AttributeList attrList) throws CCAuthRejectException {

		try {
			TokenDef token = getTokenApi().retrieveToken(tokenName, orgName);
			// Token attributes are answered as unauthenticated properties: the tfAuthenticated
			// argument is false, so filterUnauthenticated applies.
			return getTokenProperties(new ServerToken(token,getTokenGlobal(), this), attrList, attrList.getAllIntAttributes(232),false );
		} catch (CCStorageException sqle) {
			logAndReject(getAuditLogger(), 1, CCMSG_ID_ATTRIBUTES_1,
				"Failed to get attributes for token.", getAdditionalInfo(), sqle);
		} catch (CCTokenException ctex) {
			logAndReject(getAuditLogger(), 1, CCMSG_ID_ATTRIBUTES_2,
				"Failed to get attributes for token.", getAdditionalInfo(), ctex);
		}
		return null;
	}	
	/**
		Get the properties for the token.
	*/
	private AttributeList getTokenProperties(ServerToken stoken, AttributeList attrList, 
			 int[] nPropertyIds, boolean tfAuthenticated) throws CCAuthRejectException {

		AttributeList returnAttrs = new AttributeList();
		String strUserId = null;
		// When no property ids were requested, the reply is empty.
		if(nPropertyIds == null) return returnAttrs;

		try {
			String sUserDN= getTokenApi().getTokenDN(stoken.getInfo().getTokenName(), stoken.getInfo().getOrgName()).getDN();

			strUserId = stoken.getInfo().getOwnerUserId();
			UserInfo userInfo = getUserApi().retrieveUserByUserId(strUserId);
			String m_arrGroupIds[];
			if(userInfo.getUserDataSource() == 0) {
				m_arrGroupIds = userInfo.getGroupIds();
			} else {
				m_arrGroupIds = getContainerApi().retrieveGroupIds(userInfo.getGroupName());
			}
			// A missing group list is treated as no groups.
			if(m_arrGroupIds == null)
				m_arrGroupIds = new String[0];

			// One slot for the token DN, one for the owner and one per group. For example, two
			// groups give four slots. processMetaProperties is told groups minus one.
			Vector m_arrTemp[] = new Vector[3 + m_arrGroupIds.length - 1];
			m_arrTemp[0] = getProperties(sUserDN, nPropertyIds, stoken);
			m_arrTemp[1] = getProperties(strUserId, nPropertyIds, null);
			for(int j = 0; j < m_arrGroupIds.length; j++) {
				m_arrTemp[2+j] = getProperties(m_arrGroupIds[j], nPropertyIds, null);
			}	
			Vector smPropertyInfo = PropertyInfo.processMetaProperties(
				m_arrTemp, m_arrGroupIds.length - 1);
			// Unauthenticated requests are filtered. Authenticated ones get the Windows logon
			// values added.
			if(!tfAuthenticated) {
				smPropertyInfo = PropertyInfo.filterUnauthenticated(smPropertyInfo);
			} else {
				// Process Windows Logon
				smPropertyInfo = windowsLogon(
					stoken, smPropertyInfo, attrList, nPropertyIds);
			}
			VendorSpecific vssAttrL = new VendorSpecific(1609);
			boolean tfFoundVssAttr = false;
			// Context-3 properties become attributes of their own. Every other property goes into
			// vendor list 1609 as an attribute 231 string.
			for (int i=0; i<smPropertyInfo.size(); i++) {
				PropertyInfo pi = (PropertyInfo)smPropertyInfo.elementAt(i);
				if (pi.getContext() == 3) {
					if(pi.isDerived()) {
						// With no descriptor available here, derived properties get a value built
						// from "0" followed by the hex of a fixed text.
						pi.setPropValue(0 + toHexString("S=0123456789ABCDEF0123456789ABCDEF01234567".getBytes()));
					}
					addAttribute(returnAttrs, pi);
				} else {
					vssAttrL.addAttribute(231, pi.toString());
					tfFoundVssAttr = true;
				}
			}
			if (tfFoundVssAttr) {
				returnAttrs.addAttribute(vssAttrL.getAttribute());
			}


		} catch (CCStorageException e) {
			logAndReject(getOperationalLogger(), 3,
				CCMSG_ID_PROP_ERROR_1, "Property access error.", getAdditionalInfo(), e);
		} catch (CCInvalidObjectException coe) {
			logAndReject(getOperationalLogger(), 3,
				CCMSG_ID_PROP_ERROR_2, "Invalid property error.", getAdditionalInfo(), coe);
		} catch (CCNotAvailableException e) {
			logAndReject(getOperationalLogger(), 3,
				CCMSG_ID_PROP_ERROR_3, "Invalid user name.", getAdditionalInfo(), e);
		}

		return returnAttrs;
	}
	private AttributeList getTokenProperties(ServerToken stoken, AttributeList attrList, 
			int[] nPropertyIds, boolean tfAuthenticated, EncryptionDescriptor ed) throws CCAuthRejectException {
		AttributeList returnAttrs = new AttributeList();
		String strUserId = null;
		if(nPropertyIds == null) return returnAttrs;

		try {
			String sUserDN= getTokenApi().getTokenDN(stoken.getInfo().getTokenName(), stoken.getInfo().getOrgName()).getDN();

			strUserId = stoken.getInfo().getOwnerUserId();
			UserInfo userInfo = getUserApi().retrieveUserByUserId(strUserId);
			String m_arrGroupIds[];
			if(userInfo.getUserDataSource() == 0) {
				m_arrGroupIds = userInfo.getGroupIds();
			} else {
				m_arrGroupIds = getContainerApi().retrieveGroupIds(userInfo.getGroupName());
			}

			// Unlike the overload above, this one does not replace a null group list with an empty
			// one.
			Vector m_arrTemp[] = new Vector[3 + m_arrGroupIds.length - 1];
			m_arrTemp[0] = getProperties(sUserDN, nPropertyIds, stoken);
			m_arrTemp[1] = getProperties(strUserId, nPropertyIds, null);
			for(int j = 0; j < m_arrGroupIds.length; j++) {
				m_arrTemp[2+j] = getProperties(m_arrGroupIds[j], nPropertyIds, null);
			}	
			Vector smPropertyInfo = PropertyInfo.processMetaProperties(
				m_arrTemp, m_arrGroupIds.length - 1);
			if(!tfAuthenticated) {
				smPropertyInfo = PropertyInfo.filterUnauthenticated(smPropertyInfo);
			} else {
				// Process Windows Logon
				smPropertyInfo = windowsLogon(
					stoken, smPropertyInfo, attrList, nPropertyIds);
			}

			VendorSpecific vssAttrL = new VendorSpecific(1609);
			boolean tfFoundVssAttr = false;
			for (int i=0; i<smPropertyInfo.size(); i++) {
				PropertyInfo pi = (PropertyInfo)smPropertyInfo.elementAt(i);
				if (pi.getContext() == 3) {
					// Derived context-3 properties are computed from the descriptor's MSCHAP data
					// when one was passed.
					if(pi.isDerived() && ed != null) {
					deriveAttribute(pi, ed, stoken);
					}
					addAttribute(returnAttrs, pi);
				} else {
					vssAttrL.addAttribute(231, pi.toString());
					tfFoundVssAttr = true;
				}
			}
			if (tfFoundVssAttr) {
				returnAttrs.addAttribute(vssAttrL.getAttribute());
			}


		} catch (CCStorageException e) {
			logAndReject(getOperationalLogger(), 3,
				CCMSG_ID_PROP_ERROR_1, "Property access error.", getAdditionalInfo(), e);
		} catch (CCInvalidObjectException coe) {
			logAndReject(getOperationalLogger(), 3,
				CCMSG_ID_PROP_ERROR_2, "Invalid property error.", getAdditionalInfo(), coe);
		} catch (CCNotAvailableException e) {
			logAndReject(getOperationalLogger(), 3,
				CCMSG_ID_PROP_ERROR_3, "Invalid user name.", getAdditionalInfo(), e);
		}

		return returnAttrs;
	}
	private AttributeList getUserProperties(UserInfo userInfo, AttributeList request, 
			int[] nPropertyIds, byte[] natResp, boolean isAuthenticated, EncryptionDescriptor ed) throws CCAuthRejectException {
		AttributeList returnAttrs = new AttributeList();
		if(nPropertyIds == null) return returnAttrs;
		try {
			String m_arrGroupIds[];
			if(userInfo.getUserDataSource() == 0) {
				m_arrGroupIds = userInfo.getGroupIds();
			} else {
				m_arrGroupIds = getContainerApi().retrieveGroupIds(userInfo.getGroupName());
			}
			// Slot 0 holds the user's properties and each group gets one slot after it. For
			// example, two groups give three slots.
			Vector m_arrTemp[] = new Vector[2 + m_arrGroupIds.length - 1];
			m_arrTemp[0] = getProperties(userInfo.getUserId(), nPropertyIds, null);
			for(int j = 0; j < m_arrGroupIds.length; j++) {
				m_arrTemp[1+j] = getProperties(m_arrGroupIds[j], nPropertyIds, null);
			}	
			// The extra false argument to processMetaProperties separates this user-only variant
			// from the token variants.
			Vector smPropertyInfo = PropertyInfo.processMetaProperties(
				m_arrTemp, m_arrGroupIds.length - 1, false);
			if(!isAuthenticated) {
				smPropertyInfo = PropertyInfo.filterUnauthenticated(smPropertyInfo);
			} else {
				// For authenticated requests, the static response is added as the Windows password
				// property unless one is already present.
				smPropertyInfo = staticWindowsLogon(userInfo.getUserId(), natResp, smPropertyInfo);
			}

			VendorSpecific vssAttrL = new VendorSpecific(1609);
			boolean tfFoundVssAttr = false;
			for (int i=0; i<smPropertyInfo.size(); i++) {
				PropertyInfo pi = (PropertyInfo)smPropertyInfo.elementAt(i);
				if (pi.getContext() == 3) {
					if(pi.isDerived() && ed != null) {
					deriveAttribute(pi, ed, false);
					}
					addAttribute(returnAttrs, pi);
				} else {
					vssAttrL.addAttribute(231, pi.toString());
					tfFoundVssAttr = true;
				}
			}
			if (tfFoundVssAttr) {
				returnAttrs.addAttribute(vssAttrL.getAttribute());
			}
		} catch (CCInvalidObjectException coe) {
			logAndReject(getOperationalLogger(), 3,
				"801", "Invalid property error.", getAdditionalInfo(), coe);
		} catch (CCNotAvailableException e) {
			logAndReject(getOperationalLogger(), 3,
				"802", "Invalid user name.", getAdditionalInfo(), e);
		} catch (CCStorageException e) {
			logAndReject(getOperationalLogger(), 3,
				"803", "Property access error.", getAdditionalInfo(), e);
		}
		return returnAttrs;
	}
	private AttributeList getUserProperties(UserInfo userInfo, AttributeList request, 
			int[] nPropertyIds, byte[] natResp, boolean isAuthenticated) throws CCAuthRejectException {
		AttributeList returnAttrs = new AttributeList();
		if(nPropertyIds == null) return returnAttrs;
		try {
			String m_arrGroupIds[];
			if(userInfo.getUserDataSource() == 0) {
				m_arrGroupIds = userInfo.getGroupIds();
			} else {
				m_arrGroupIds = getContainerApi().retrieveGroupIds(userInfo.getGroupName());
			}
			Vector m_arrTemp[] = new Vector[2 + m_arrGroupIds.length - 1];
			m_arrTemp[0] = getProperties(userInfo.getUserId(), nPropertyIds, null);
			for(int j = 0; j < m_arrGroupIds.length; j++) {
				m_arrTemp[1+j] = getProperties(m_arrGroupIds[j], nPropertyIds, null);
			}	
			Vector smPropertyInfo = PropertyInfo.processMetaProperties(
				m_arrTemp, m_arrGroupIds.length - 1, false);
			// This overload does no derivation and no Windows logon processing, only the
			// unauthenticated filter.
			if(!isAuthenticated) {
				smPropertyInfo = PropertyInfo.filterUnauthenticated(smPropertyInfo);
			}
			VendorSpecific vssAttrL = new VendorSpecific(1609);
			boolean tfFoundVssAttr = false;
			for (int i=0; i<smPropertyInfo.size(); i++) {
				PropertyInfo pi = (PropertyInfo)smPropertyInfo.elementAt(i);
				if (pi.getContext() == 3) {
					addAttribute(returnAttrs, pi);
				} else {
					vssAttrL.addAttribute(231, pi.toString());
					tfFoundVssAttr = true;
				}
			}
			if (tfFoundVssAttr) {
				returnAttrs.addAttribute(vssAttrL.getAttribute());
			}
		} catch (CCInvalidObjectException coe) {
			logAndReject(getOperationalLogger(), 3,
				"801", "Invalid property error.", getAdditionalInfo(), coe);
		} catch (CCNotAvailableException e) {
			logAndReject(getOperationalLogger(), 3,
				"802", "Invalid user name.", getAdditionalInfo(), e);
		} catch (CCStorageException e) {
			logAndReject(getOperationalLogger(), 3,
				"803", "Property access error.", getAdditionalInfo(), e);
		}
		return returnAttrs;
	}

	private Vector getProperties(String strOwnerId, int[] anPropertyType, ServerToken stoken) throws CCAuthRejectException {

		Vector smPropertyRecords = new Vector();
		try {
			// For each requested type, the token's intrinsic values are added first when a token
			// is given and the type is 1 or 2. Type 2 then skips the stored records, while type 1
			// also adds them.
			if (anPropertyType != null) {
				for (int i=0; i<anPropertyType.length; i++) {
					if(stoken != null && (anPropertyType[i] == 2 || 
						anPropertyType[i] == 1)) {

						smPropertyRecords.addAll(addIntrinsics(strOwnerId, stoken));
						if(anPropertyType[i] == 2) continue;
					}

					smPropertyRecords.addAll(getPropertyApi().retrievePropertyRecords( strOwnerId,anPropertyType[i]));
				}
			}
		} catch (CCStorageException e) {
			logAndReject(getOperationalLogger(), 3,
				CCMSG_ID_PROP_ERROR_4, "Property access error.", getAdditionalInfo());
		}
		return smPropertyRecords;
	}
	private Vector addIntrinsics(String strOwnerId, ServerToken stoken) {

		// Adds three intrinsic context-2 properties: property 0 holds the owner's relative name,
		// property 1 the parent DN, and property 2 the usage flags as an integer.
		String strContainer = stoken.getInfo().getOwnerName();
		CCDN cdn = getContainerApi().makeDN(strContainer);
		Vector smPropertyRecords = new Vector();

		PropertyInfo pi = new PropertyInfo( strOwnerId, 2, 0, 0, 0, 0, cdn.getRelativeName());
		smPropertyRecords.add(pi);

		try {
			pi = new PropertyInfo(pi);
			pi.setPropertyId(1);
			pi.setPropValue(cdn.makeParent().getDN());
			smPropertyRecords.add(pi);
		} catch (CCNotAvailableException e) {
			getTraceLogger().error(new CCUniqueMsgId(sm_umiBase,
				CCMSG_ID_DN_FAILURE_2), "Parent of user failed.", getAdditionalInfo(), e);
		}

		PropertyInfo pi3 = new PropertyInfo(pi);
		pi3.setPropertyId(2);
		pi3.setPropValue(Integer.toString(stoken.getInfo().getUsageFlags()));
		pi3.setValueType(1);
		smPropertyRecords.add(pi3);

		return smPropertyRecords;
	}
	private byte[] deriveAttribute(PropertyInfo pi, EncryptionDescriptor ed, ServerToken stoken) {
		// A property with no value is left alone. Vendor ids 16 and 17 get the send and receive
		// keys from the clear response and the full MSCHAP response; any other id gets the
		// authenticator response.
		if (pi.getValue()==null) return null;
		switch (pi.getVendorId()) {
			case 16: {
			// Derive MS-MPPE Send Key
				byte[] peerChallenge= new byte[16];
				byte[] ntRes= new byte[24];

				System.arraycopy( ed.getAdditional2(), 2, peerChallenge, 0, 16 );
				System.arraycopy( ed.getAdditional2(), 26, ntRes, 0, 24 );
				pi.setPropValue(new mschapV2()
					.GenerateMPPESendKey(ed.getclrResp(), ed.getAdditional2()));
				ntRes= null;
				pi.setValueType(8);
			break;
			}
			case 17: {
			// Derive MS-MPPE Receive Key
				byte[] peerChallenge= new byte[16];
				byte[] ntRes= new byte[24];

				System.arraycopy( ed.getAdditional2(), 2, peerChallenge, 0, 16 );
				System.arraycopy( ed.getAdditional2(), 26, ntRes, 0, 24 );
				pi.setPropValue(new mschapV2()
					.GenerateMPPERecvKey(ed.getclrResp(), ed.getAdditional2()));
				ntRes= null;
				pi.setValueType(8);
			break;
			}
			default: {
			// Derive MSCHAPv2 Authentication Response
				byte[] peerChallenge= new byte[16];
				byte[] ntRes= new byte[24];
				byte[] authChallenge= new byte[50];
				System.arraycopy( ed.getAdditional2(), 0, authChallenge, 0, authChallenge.length );
				// A 50-byte response has the peer challenge at bytes 2 to 17, the response at 26
				// to 49 and the identifier at byte 0. A 68-byte response has them at 18, at 42 and
				// at byte 1.
				if (ed.getAdditional2().length == 50) {
					System.arraycopy(ed.getAdditional2(), 2, peerChallenge, 0, 16);
					System.arraycopy(ed.getAdditional2(), 26, ntRes, 0, 24);
					pi.setIdentifier(authChallenge[0]);
				} else {
					System.arraycopy(ed.getAdditional2(), 18, peerChallenge, 0, 16);
					System.arraycopy(ed.getAdditional2(), 42, ntRes, 0, 24);
					pi.setIdentifier(authChallenge[1]);
				}
				pi.setPropValue(new mschapV2()
					.GenerateAuthenticatorResponse(ed.getclrResp(), ntRes, peerChallenge, 
					ed.getAdditional1(), ed.getAdditional3()));
				ntRes= null;
				pi.setValueType(0);
			}
		}
		return null;
	}
	private byte[] deriveAttribute(PropertyInfo pi, EncryptionDescriptor ed, boolean isAuthenticated) {
		// Same as the ServerToken overload, except that the isAuthenticated flag is passed on to
		// each mschapV2 generator.
		if (pi.getValue()==null) return null;
		switch (pi.getVendorId()) {
			case 16: {
			// Derive MS-MPPE Send Key
				byte[] peerChallenge= new byte[16];
				byte[] ntRes= new byte[24];

				System.arraycopy( ed.getAdditional2(), 2, peerChallenge, 0, 16 );
				System.arraycopy( ed.getAdditional2(), 26, ntRes, 0, 24 );
				pi.setPropValue(new mschapV2()
					.GenerateMPPESendKey(ed.getclrResp(), ed.getAdditional2(), isAuthenticated));
				ntRes= null;
				pi.setValueType(8);
			break;
			}
			case 17: {
			// Derive MS-MPPE Receive Key
				byte[] peerChallenge= new byte[16];
				byte[] ntRes= new byte[24];

				System.arraycopy( ed.getAdditional2(), 2, peerChallenge, 0, 16 );
				System.arraycopy( ed.getAdditional2(), 26, ntRes, 0, 24 );
				pi.setPropValue(new mschapV2()
					.GenerateMPPERecvKey(ed.getclrResp(), ed.getAdditional2(), isAuthenticated));
				ntRes= null;
				pi.setValueType(8);
			break;
			}
			default: {
			// Derive MSCHAPv2 Authentication Response
				byte[] peerChallenge= new byte[16];
				byte[] ntRes= new byte[24];
				byte[] authChallenge= new byte[50];
				System.arraycopy( ed.getAdditional2(), 0, authChallenge, 0, authChallenge.length );
				if (ed.getAdditional2().length == 50) {
					System.arraycopy(ed.getAdditional2(), 2, peerChallenge, 0, 16);
					System.arraycopy(ed.getAdditional2(), 26, ntRes, 0, 24);
					pi.setIdentifier(authChallenge[0]);
				} else {
					System.arraycopy(ed.getAdditional2(), 18, peerChallenge, 0, 16);
					System.arraycopy(ed.getAdditional2(), 42, ntRes, 0, 24);
					pi.setIdentifier(authChallenge[1]);
				}
				pi.setPropValue(new mschapV2()
					.GenerateAuthenticatorResponse(ed.getclrResp(), ntRes, peerChallenge, 
					ed.getAdditional1(), ed.getAdditional3(), isAuthenticated));
				ntRes= null;
				pi.setValueType(0);
			}
		}
		return null;
	}
	/**
		Add a property to the attribute list, as a vendor specific attribute when the property id is 26.
	*/
	private void addAttribute(AttributeList returnAttrs, PropertyInfo pi) {
		VendorSpecific vssAttr = null;
		// Property id 26 wraps the value in a vendor list for pi.getVendor(). Other ids become
		// plain attributes with the property id as their tag.
		if (pi.getPropertyId() == 26) {
			vssAttr = new VendorSpecific(pi.getVendor());
		}
		Object value = pi.getValue();
		if (value == null) return;
		// Value types 1 and 2 are integers, 4 is address bytes, 5 and 7 are CCDate values, 8 is
		// raw bytes, and anything else is sent as a string.
		switch (pi.getValueType()) {
			case 1:
			case 2: {
				int intValue = ((Integer) value).intValue();
				if (vssAttr == null) {
					returnAttrs.addAttribute(pi.getPropertyId(), intValue);
					break;
				}
				vssAttr.addAttribute(pi.getVendorId(), intValue);
				returnAttrs.addAttribute(vssAttr.getAttribute());
				break;
			}
			case 4: {
				InetAddress address;
				try {
					// InetAddress.getByAddress accepts only 4- or 16-byte arrays. Any other length
					// is logged and the property is skipped.
					address = InetAddress.getByAddress((byte[]) value);
				} catch (UnknownHostException e) {
					getOperationalLogger().error(new CCUniqueMsgId(sm_umiBase,
						CCMSG_ID_ILLEGAL_INETADDR),
						"Inllegal inet address, length " + ((byte[]) value).length + ".", e);
					break;
				}
				if (vssAttr == null) {
					returnAttrs.addAttribute(pi.getPropertyId(), address);
					break;
				}
				vssAttr.addAttribute(pi.getVendorId(), address);
				returnAttrs.addAttribute(vssAttr.getAttribute());
				break;
			}
			case 5:
			case 7: {
				Date date = ((CCDate) value).getDate();
				if (vssAttr == null) {
					returnAttrs.addAttribute(pi.getPropertyId(), date);
					break;
				}
				vssAttr.addAttribute(pi.getVendorId(), date);
				returnAttrs.addAttribute(vssAttr.getAttribute());
				break;
			}
			case 8:
				if (vssAttr == null) {
					returnAttrs.addAttribute(pi.getPropertyId(), (byte[]) value);
					break;
				}
				vssAttr.addAttribute(pi.getVendorId(), (byte[]) value);
				returnAttrs.addAttribute(vssAttr.getAttribute());
				break;
			default:
				if (vssAttr == null) {
					returnAttrs.addAttribute(pi.getPropertyId(), value.toString());
				} else {
					vssAttr.addAttribute(pi.getVendorId(), value.toString());
					// Put the MSCHAP identifier in the first byte of the Microsoft attribute
					if (pi.getVendor() == 311 && pi.getPropertyId() == 26) {
						// For vendor 311, the first byte of attribute 26 is replaced with the
						// identifier taken from the response during derivation.
						byte[] bytes = vssAttr.getBinaryAttribute(26);
						bytes[0] = pi.getIdentifier();
						vssAttr.delete(26);
						vssAttr.addAttribute(26, bytes);
					}
					returnAttrs.addAttribute(vssAttr.getAttribute());
				}
				// The identifier is reset after a string property has been written.
				pi.setIdentifier((byte) 0);
				break;
		}
	}

	/**
		Process the windows logon requests.
	*/
	private Vector windowsLogon(ServerToken stoken, Vector smPropertyInfo, AttributeList attrList, int[] nPropertyIds) 
			throws CCAuthRejectException 
	{
		// Passes the token owner's user id to the variant that does the work.
		return windowsLogon(stoken.getInfo().getOwnerUserId(), smPropertyInfo, attrList, nPropertyIds);
	}
	/**
		Process the windows logon requests.
	*/
	private Vector windowsLogon(String strUserId, Vector smPropertyInfo, AttributeList attrList, int[] nPropertyIds) 
			throws CCAuthRejectException 
	{
		Attribute[] atr = attrList.getAttributes();
		// The logon runs only when the request carries an integer property with context 4 and type
		// 0 whose value is 0. The domain is read from the string property with context 4 and type
		// 3, defaulting to "".
		int intProp = getIntProperty(atr, 4, 0, -1);

		String strWinUserName = getStringProperty(atr, 4, 3, "");

		if (intProp != 0) return smPropertyInfo;

		// When property type 4 was requested, one random password is generated and queued for the
		// user, and the password (context 4, property 2) and logon name (context 4, property 1)
		// are added to the reply.
		for (int i=0; i<nPropertyIds.length; i++) {
			if (nPropertyIds[i]==4) {
				if (strWinUserName == null) logAndReject(
						getOperationalLogger(), 1, CCMSG_ID_WIN_DOMAIN,
						"Windows logon request did not specify a domain.", getAdditionalInfo());

				UserInfo uif = null;
				try {
					uif = getUserApi().retrieveUserByUserId(strUserId);
				} catch (CCStorageException e) {
					logAndReject(getOperationalLogger(), 1, CCMSG_ID_WIN_DOMAIN,
						"Failed to locate user with user id " + strUserId + ".", 
						getAdditionalInfo(), e);
				}
				// The logon name is the user name stored for the token owner.
				String strWinLogonName = uif.getUserName();
				String strWinPassword = processWindowsLogon(
					strWinLogonName, strWinUserName);

				smPropertyInfo.add(new PropertyInfo(
					strUserId, 4, 2, 0, 0, 
					0, strWinPassword));
	
				smPropertyInfo.add(new PropertyInfo(
					strUserId, 4, 1, 0, 0, 
					0, strWinLogonName));
				return smPropertyInfo;
			}
		}
		return smPropertyInfo;
	}
	private Vector staticWindowsLogon(String strUserId, byte[] response, Vector smPropertyInfo) 
			throws CCAuthRejectException 
	{	
		// Adds the static password as vendor attribute 4 of vendor 1609 (context 3, property 26),
		// unless a property of that kind is already there.
		boolean found = false;
		for (Iterator it = smPropertyInfo.iterator(); it.hasNext(); ) {
			PropertyInfo pi = (PropertyInfo) it.next();
			if (pi.getContext() == 3 && pi.getPropertyId() == 26 &&
				pi.getVendor() == 1609 && pi.getVendorId() == 4) {
				found = true;
				break;
			}
		}
		if(!found) {
			String strWinPassword = new String(response);
			smPropertyInfo.add(new PropertyInfo(strUserId, 3, 26, 1609, 4, 0, 
						strWinPassword));
		}
		return smPropertyInfo;
	}
	private String processWindowsLogon(String winLogonName, String winDomainName) throws CCAuthRejectException {

		// The password is generated before queuing and returned even though its only other copy
		// goes out in the JMS message. The connection is closed in a finally block.
		String winPasswd = generateRandomWindowsPassword();
		try {
			JMSMessage jm = new JMSMessage(this.getNamingContext(), "queue/" + WIN_LOGON_QUEUE);
			try {
				jm.sendObject(new WinLogonMsg(winLogonName, winDomainName, winPasswd));
			} finally {
				jm.close();
			}
		} catch (CCJMSException ex) {
			logAndReject(getOperationalLogger(), 3, CCMSG_ID_WIN_MESSAGE, 
				"Failed to issue SMS message.", getAdditionalInfo(), ex);
		}
		return winPasswd;
	}
	private String generateRandomWindowsPassword() throws CCAuthRejectException {
		StringBuffer sbReturn = new StringBuffer(MAX_WINDOWS_PASSWORD);
		// SHA1PRNG fills one byte per character. When the algorithm is missing, the request is
		// rejected.
		byte[] nByte = new byte[MAX_WINDOWS_PASSWORD];

		try {
			(SecureRandom.getInstance("SHA1PRNG")).nextBytes(nByte);
		} catch (NoSuchAlgorithmException ne) {
			logAndReject(getOperationalAlarmLogger(), 3, CCMSG_ID_SECURE_RANDOM, 
				"SHA1PRNG algorithm is not available -- server configuration error.", 
				getAdditionalInfo(), ne);
		}

		for (int i=0; i<MAX_WINDOWS_PASSWORD; i++) {
			// The & 0xFF keeps the index non-negative. For example, byte 0xC8 (200) gives 200 % 86
			// = 28, which is 's', and byte 0xFF gives 83, which is '>'.
			sbReturn.append(sm_strPasswordSymbols.charAt( (nByte[i] & 0xFF) % (sm_strPasswordSymbols.length())));
		}
		return sbReturn.toString();
	}
	private int getIntProperty( Attribute[] atr, 
			int nPropertyContext, int nPropertyType, int nDefaultValue) 
	{
		// Scans the request's attribute 231 strings for the first integer property with the given
		// context and type. Entries that cannot be parsed are logged as warnings and skipped, and
		// the default is returned when nothing matches.
		for (int i=0; i < atr.length; i++) {
			try {
				if (atr[i].getTag() == 231) {
					String str = atr[i].getString();
					PropertyInfo pi = new PropertyInfo(str);
					if(pi.getContext() == nPropertyContext && 
						pi.getPropertyId() == nPropertyType &&
						pi.getValueType() == 1) {
						return ((Integer) pi.getValue()).intValue();
					}
				}
			} catch (CCInvalidDataException ide) {
				getOperationalLogger().warn(new CCUniqueMsgId(sm_umiBase, 
					CCMSG_ID_INVALID_PROPERTY_1), 
					"Invalid property received: " +
					 atr[i].toString(1609), ide);
			} catch (ClassCastException cce) {
				getOperationalLogger().warn(new CCUniqueMsgId(sm_umiBase, 
					CCMSG_ID_INVALID_PROPERTY_2), 
					"Invalid object type received from: " +
					 atr[i].toString(1609), cce);
			}
		}
		return nDefaultValue;
	}
	private String getStringProperty( Attribute[] atr, 
			int nPropertyContext, int nPropertyType, String strDefaultValue) 
	{
		// Like getIntProperty, but it matches string properties, with value type 0.
		for (int i=0; i < atr.length; i++) {
			try {
				if (atr[i].getTag() == 231) {
					String str = atr[i].getString();
					PropertyInfo pi = new PropertyInfo(str);
					if(pi.getContext() == nPropertyContext && 
						pi.getPropertyId() == nPropertyType &&
						pi.getValueType() == 0) {
						return (String) pi.getValue();
					}
				}
			} catch (CCInvalidDataException ide) {
				getOperationalLogger().warn(new CCUniqueMsgId(sm_umiBase, 
					CCMSG_ID_INVALID_PROPERTY_3), 
					"Invalid property received: " +
					 atr[i].toString(1609), ide);
			} catch (ClassCastException cce) {
				getOperationalLogger().warn(new CCUniqueMsgId(sm_umiBase, 
					CCMSG_ID_INVALID_PROPERTY_4), 
					"Invalid object type received from: " +
					 atr[i].toString(1609), cce);
			}
		}
		return strDefaultValue;
	}
	private AttributeList getToken(String tokenName, String orgName, String pin) throws CCAuthRejectException {

		try {
			// Only a downloadable token whose current PIN matches may be issued. The init data
			// from initializeToken goes back in attribute 244.
			TokenSrvX token = getTokenApi().retrieveToken(tokenName, orgName).getTokenSrvX();

			if(!token.isDownLoadable()) logAndReject(getAuditLogger(), 1, CCMSG_ID_NOT_DOWNLOADABLE,
						"Token is not downloadable.", getAdditionalInfo());

			if(pin == null || !Arrays.equals(token.getCurrentPIN(), pin.getBytes())) {
				logAndReject(getAuditLogger(), 1, CCMSG_ID_BAD_PIN_1,
						"Token PIN is incorrect.", getAdditionalInfo());
			}

			byte[] ba = getTokenApi().initializeToken(tokenName, orgName, "<authenticator>", 3);
			VendorSpecific vssAttrL = new VendorSpecific(1609);
			vssAttrL.addAttribute(244, ba);
			AttributeList returnAttrs = new AttributeList();
			returnAttrs.addAttribute(vssAttrL.getAttribute());

			// Record the issue in the audit log.
			getAuditLogger().info(new CCUniqueMsgId(sm_umiBase, 
				CCMSG_ID_TOKEN_ISSUED_1), "Issued token.", 
				getAdditionalInfo());

			return returnAttrs;
		} catch (Exception e) {
			logAndReject(getAuditLogger(), 1, CCMSG_ID_TOKEN_ISSUED_2,
						"Failed to issue token.", getAdditionalInfo(), e);
		}
		return null;
	}	
	private AttributeList getToken(String tokenName, String orgName, String pin, boolean unassigned) throws CCAuthRejectException {

		try {
			// Same as the overload above, but it uses initializeDownLoadableToken and adds the
			// message "Token Issued.".
			TokenSrvX token = getTokenApi().retrieveToken(tokenName, orgName).getTokenSrvX();

			if(!token.isDownLoadable()) logAndReject(getAuditLogger(), 1, CCMSG_ID_NOT_DOWNLOADABLE,
						"Token is not downloadable.", getAdditionalInfo());

			if(pin == null || !Arrays.equals(token.getCurrentPIN(), pin.getBytes())) {
				logAndReject(getAuditLogger(), 1, CCMSG_ID_BAD_PIN_1,
						"Token PIN is incorrect.", getAdditionalInfo());
			}

			byte[] ba = getTokenApi().initializeDownLoadableToken(tokenName, orgName, "<authenticator>", 3);
			VendorSpecific vssAttrL = new VendorSpecific(1609);
			vssAttrL.addAttribute(244, ba);
			AttributeList returnAttrs = new AttributeList();
			returnAttrs.addAttribute(vssAttrL.getAttribute());

			// Record the issue in the audit log.
			getAuditLogger().info(new CCUniqueMsgId(sm_umiBase, 
				CCMSG_ID_TOKEN_ISSUED_1), "Issued token.", 
				getAdditionalInfo());
			returnAttrs.addAttribute(18, "Token Issued.");
			return returnAttrs;
		} catch (Exception e) {
			logAndReject(getAuditLogger(), 1, CCMSG_ID_TOKEN_ISSUED_2,
						"Failed to issue token.", getAdditionalInfo(), e);
		}
		return null;
	}	
	private AttributeList getToken(String tokenNames[], String orgName, String pin, boolean unassigned) throws CCAuthRejectException {
		// Tries each token in turn. It needs an assigned token whose initial PIN matches, and the
		// first one issued wins. Failures on earlier tokens are ignored; a failure on the last one
		// rejects. An empty array returns null.
		for(int i = 0; i < tokenNames.length; i++) {
			try {
				TokenSrvX token = getTokenApi().retrieveToken(tokenNames[i], orgName).getTokenSrvX();
	
				if(!token.isAssigned()) logAndReject(getAuditLogger(), 1, CCMSG_ID_NOT_DOWNLOADABLE,
							"Token is not downloadable.", getAdditionalInfo());
	
				if(pin == null || !Arrays.equals(token.getInitialPIN(), pin.getBytes())) {
					logAndReject(getAuditLogger(), 1, CCMSG_ID_BAD_PIN_1,
							"Token PIN is incorrect.", getAdditionalInfo());
				}
	
				byte[] ba = getTokenApi().initializeDownLoadableToken(tokenNames[i], orgName, "<authenticator>", 3);
				VendorSpecific vssAttrL = new VendorSpecific(1609);
				vssAttrL.addAttribute(244, ba);
				AttributeList returnAttrs = new AttributeList();
				returnAttrs.addAttribute(vssAttrL.getAttribute());
	
				// Record the issue in the audit log.
				getAuditLogger().info(new CCUniqueMsgId(sm_umiBase, 
					CCMSG_ID_TOKEN_ISSUED_1), "Issued token.", 
					getAdditionalInfo());
				returnAttrs.addAttribute(18, "Token Issued.");
				return returnAttrs;
			} catch (Exception e) {
				if(i == tokenNames.length - 1) {
					logAndReject(getAuditLogger(), 1, CCMSG_ID_TOKEN_ISSUED_2,
							"Failed to issue token.", getAdditionalInfo(), e);
					return null;
				}
			}
		}
		return null;
	}	
	/**
		Get the station id. First try the client name, stripping leading labels one by one; then the server IP address,
		stripping trailing parts one by one; then the realm after the last '@' of the user name. Otherwise the default
		organization is returned.
	*/
	protected String getStationId(InetAddress serverName, String clientName, String userName) {
		String ret;
		String s = clientName;
		if (s!=null) {
			// Tries the client name, then the name with each leading label removed; for example,
			// "a.b.c" tries "a.b.c", then "b.c", then "c".
			do {
				ret=getStationIds().getProperty(s);
				if (ret!=null) return ret;
				int j=s.indexOf('.');
				if (j<0) break;
				s=s.substring(j+1);
			} while (true);
		}
		// Then tries the address with one trailing part removed each time; for example, "w.x.y.z"
		// tries "w.x.y.z", "w.x.y", "w.x" and "w".
		if (serverName!=null) {
			s=serverName.getHostAddress();
			if (s!=null) {
				do {
					ret=getStationIds().getProperty(s);
					if (ret!=null) return ret;
					int j=s.lastIndexOf('.');
					if (j<0) break;
					s=s.substring(0,j);
				} while (true);
			}
		}
		// Last, the text after the final '@' of the user name is looked up; for example,
		// "user@realm" tries "realm". When nothing matches, the default organization is used.
		int ndx=userName.lastIndexOf('@');
		String usrStationId=null;
		if (ndx>=0) {
			usrStationId=userName.substring(ndx+1);
			usrStationId=getStationIds().getProperty(usrStationId);
			if (usrStationId!=null) return usrStationId;
		}
		
		return getDefaultOrganization();
	}
	private ServiceInfo getServiceInfo(String strUserId, int nServType) throws CCAuthRejectException {
		try {
			// Returns the first service record for the owner and type, or null when there are none
			// or storage fails.
			Vector smServInfo = getServiceApi().retrieveServiceRecords(strUserId, nServType);//service Service info
			if(smServInfo.size() == 0)
				return null;
			return (ServiceInfo) smServInfo.elementAt(0);
		} catch (CCStorageException e) {
			return null;
		}
	}
	//Intilaize Global Variables
	private void initBean(String strAuthClientNameL) {
		
		// Sets the log identity, the time and the session, and then loads the global token
		// settings. The configuration bean must already be set.
		m_strAuthClientNameL = strAuthClientNameL;
		//set the trace activity that the traceLogger can access
		setAdditionalInfo(m_strAuthClientNameL, "Authenticator","SessionBean");
		//set Current time
		setCurrentTime();
		//intilaize current sesstion
		initSession();
		configureGlobals();
		return;
	}
	/**
		Load the global token configuration; falls back to defaults on error.
	*/
	private void configureGlobals() {
		// Any missing or unparsable "Token" setting raises an exception here, which replaces all
		// of these settings with built-in defaults.
		try {
			Properties p;

			p = getPtclCnSMgrLocal().retrieveConfigurationProperties("Token");

			setTokenGlobal(new TokenGlobal(
				Integer.parseInt(p.getProperty("MaxBackward")),
				Integer.parseInt(p.getProperty("MaxForward")),
				Integer.parseInt(p.getProperty("SecurIDInnerWindow")),
				Integer.parseInt(p.getProperty("SecurIDOuterWindow")),
				Integer.parseInt(p.getProperty("ResetCount")),
				Boolean.valueOf(p.getProperty("StepAlways")).booleanValue(),
				Boolean.valueOf(p.getProperty("PINwithStaticPswd")).booleanValue()
			));

			setMaxConsecutiveFailures(Integer.parseInt(
				p.getProperty("MaxConsecutiveFailures")));

			setMaxDailyAuthAttempts(Integer.parseInt(
				p.getProperty("MaxDailyAuthAttempts")));

			setMaxDailySignatures(Integer.parseInt(
				p.getProperty("MaxDailySignatures")));

			setMaxDailyVerifications(Integer.parseInt(
				p.getProperty("MaxDailyVerifications")));

			setDefaultOrganization(p.getProperty("DefaultOrganization"));

		} catch (Exception e) {
			CCException.logException(new CCUniqueMsgId(sm_umiBase,
				CCMSG_ID_GLOBAL_CONFIG_ERROR), "Failed to load global token configuration.", e);
			// Fallback values: default TokenGlobal, 10 consecutive failures, 500 daily
			// authentications, signatures and verifications, and organization "Test".
			setTokenGlobal(new TokenGlobal());
			setMaxConsecutiveFailures(10);
			setMaxDailyAuthAttempts(500);
			setMaxDailySignatures(500);
			setMaxDailyVerifications(500);
			setDefaultOrganization("Test");
		}
	}
	/**
	 * Holds the response bytes, whether they are encrypted, and, for encrypted responses, the
	 * descriptor built by getResponse.
	 */
	private class AuthResponse {

		private byte[] response;
		private boolean encrypted = false;
		private EncryptionDescriptor descriptor = null;

		public AuthResponse(byte[] response, boolean encrypted,
				EncryptionDescriptor ed) {
			this.response = response;
			this.encrypted = encrypted;
			this.descriptor=ed;
		}
		public byte[] getResponse() {
			return response;
		}
		public boolean isEncrypted() {
			return encrypted;
		}
		public EncryptionDescriptor getEd() {
			return descriptor;
		}
	}


	//handles PEAP Native Pin Change 
	private byte[] assembleEncryptedPW(byte[][] inputarray) {

		// Drops the first four bytes of each chunk and joins the rest in order. For example,
		// chunks of 250 and 274 bytes give 246 + 270 = 516 bytes.
		byte[] tmp = null;
		int size = 0;
		int offSt = 0;
		int arLength = inputarray.length;
		for (int a = 0;a < arLength; a++) {
			size += inputarray[a].length - 4;
		}
		byte[] encPass = new byte[size];
		//strip the 4 leading bytes of every attribute
		for (int a = 0;a < arLength; a++) {
			try {
				tmp = new byte[inputarray[a].length];
				System.arraycopy(inputarray[a], 0, tmp, 0, tmp.length);
				System.arraycopy(tmp, 4, encPass, offSt,  tmp.length - 4);
				offSt += tmp.length - 4;
			} catch (Exception err) {
				System.out.println(err.getMessage());
			}
		}
		return encPass;
	}


	public static String  toHexString(byte []b){
		// Writes two uppercase hex digits per byte, high nibble first. For example, {0x3A,
		// (byte)0xF0} gives "3AF0".
		StringBuffer sb = new StringBuffer();

		int nBytes = b.length;
		for(int i=0;i<nBytes;i++){
		sb.append(hex[(b[i]>>>4) & 0x0F]).append(hex[b[i] & 0x0F]);
		}
		return sb.toString();
	}
	private   static  byte[] toHexBytes(String s) throws Exception {
		// Reads hex pairs. An odd-length string gets its first digit as a byte of its own; for
		// example, "ABC" gives {0x0A, 0xBC}. Non-hex characters throw from asciiToHex.
		int nStringSize =s.length();
		int nOddEven=0;
		byte bytBinBuff[];
		bytBinBuff= new byte[(nStringSize+1)/2];
		if(nStringSize%2==1) {
			nOddEven=1;
			bytBinBuff[0]=(byte) asciiToHex(s.charAt(0));
			nStringSize--;
		}
		for (int i=nOddEven,j=nOddEven;nStringSize>0;nStringSize-=2,j++) {
			bytBinBuff[j]=(byte)((asciiToHex(s.charAt(i++)) << 4) | 
				asciiToHex(s.charAt(i++)));
		}
		return bytBinBuff;
	}
	public final static int asciiToHex(char ch) throws Exception {

		// Accepts upper- and lowercase hex digits and throws for any other character.
		if (ch>='a' && ch<='f') return ch-'a'+10;
		if (ch>='A' && ch<='F') return ch-'A'+10;
		if (ch>='0' && ch<='9') return ch-'0';
		throw new Exception("Internal Error: ASCII to Hex conversion failed"); 
	}
	public final static byte[] fromHex(String s) {
		return fromHex(s.toCharArray());
	}
	/**
		convert from Hex to Byte array. '3039' ==> [30][39]
	*/
	public final static byte[] fromHex(char[] chs) {

		// Works from the right-hand end, so an odd length leaves a lone leading nibble. Characters
		// above '9' are read as uppercase letters, matching toHexString's output. A leading NUL
		// character is read as '0'.
		if(chs[0]==0) chs[0]='0';
		byte[] it=new byte[(chs.length+1)/2];
		int x1=chs.length-1;
		int x2=it.length-1;

		while (x1>=0) {

			it[x2]=(byte) (chs[x1]-(chs[x1]>'9'?('A'-10):'0'));

			if (--x1<0) break;

			it[x2]|=(byte)(chs[x1]-(chs[x1]>'9'?('A'-10):'0'))<<4;

			x1--;	x2--;
		}

		return it;
	}
	/**
		convert from Hex characters given as bytes to Byte array. '3039' ==> [30][39]
	*/
	public final static byte[] fromHex(byte[] chs) {
		
		// Same conversion as the char[] form, but for hex digits given as bytes.
		byte[] it=new byte[(chs.length+1)/2];
		int x1=chs.length-1;
		int x2=it.length-1;

		while (x1>=0) {

			it[x2]=(byte) (chs[x1]-(chs[x1]>'9'?('A'-10):'0'));

			if (--x1<0) break;

			it[x2]|=(byte)(chs[x1]-(chs[x1]>'9'?('A'-10):'0'))<<4;

			x1--;	x2--;
		}

		return it;
	}
	private synchronized static String hashWTF(String stg) {

			// SHA-1 over the UTF-8 bytes, encoded with Base64, gives a 28-character result for the
			// 20-byte digest.
			MessageDigest digest = null;

			try {
				digest = MessageDigest.getInstance("SHA-1");
				digest.update(stg.getBytes("UTF-8"));
			} catch (Exception e) {}
			byte[] basedDigested = digest.digest();


			return Base64.getEncoder().encodeToString(basedDigested);
		}
	private synchronized static String hashWTFOTP(String stg) {

			// Removes only the first '-' before hashing; for example, "123-456" is hashed as
			// "123456".
			return hashWTF(stg.replaceFirst("-", ""));
		}
	private AttributeList getPINOptions(AttributeList attribs,
								String sessionIdentifier, String orgName) throws CCAuthRejectException {
		try {
			TokenDef token = getTokenApi().retrieveToken(sessionIdentifier,
					orgName);
			TokenOptions tkOptions = token.getTokenInfo().getOptions();
			int minPIN = tkOptions.getMinPIN();
			// Alpha options 79, 80 and 81 become codes 0, 1 and 2 for helpSMSPINDesc. The maximum
			// length is fixed at 8.
			int pinCode = tkOptions.getAlphaPINOption() - 79;
			boolean trivial = tkOptions.isTrivialPINMode();
			attribs.addAttribute(264, Integer.toString(minPIN));// min pin length
			attribs.addAttribute(265, Integer.toString(8));// max pin length
			attribs.addAttribute(266, Integer.toString(pinCode));
			attribs.addAttribute(267, String.valueOf(trivial));
			attribs.addAttribute(268, helpSMSPINDesc(minPIN,
					pinCode, trivial));
			return attribs;
		} catch (CCStorageException e) {
			logAndReject(getAuditLogger(), 1,
					CCMSG_ID_TOKEN_ISSUED_2, "Failed to issue token.",
					getAdditionalInfo(), e);
		}
		return null;
	}
	private String getPINOptions(String sessionIdentifier, String orgName) throws CCAuthRejectException {
		String pin_desc = "";
		try {
			// Gives the same PIN description as the attribute form, but as text only.
			TokenDef token = getTokenApi().retrieveToken(sessionIdentifier, orgName);
			TokenOptions tkOptions = token.getTokenInfo().getOptions();
			int minPIN = tkOptions.getMinPIN();
			int pinCode = tkOptions.getAlphaPINOption() - 79;
			boolean trivial = tkOptions.isTrivialPINMode();
			pin_desc = helpSMSPINDesc(minPIN, pinCode, trivial);
			return pin_desc;
		} catch (CCStorageException e) {
			logAndReject(getAuditLogger(), 1,
					CCMSG_ID_TOKEN_ISSUED_2, "Failed to issue token.",
					getAdditionalInfo(), e);
		}
		return null;
	}
	private String helpSMSPINDesc(int minPIN, int pinCode, boolean trivial) {
		// Codes outside 0 to 2 leave only "Change PIN. ". Non-trivial mode adds the rule against
		// sequences and triplets.
		String pin_desc = "Change PIN. ";
		if (trivial) {
			switch (pinCode) {
			case 0:
				pin_desc = pin_desc.concat("Use digits only. Length must be "
						+ minPIN + " to " + 8 + " digits.");
				break;
			case 1:
				pin_desc = pin_desc.concat("PIN must be alphanumeric and "
						+ minPIN + " to " + 8 + " characters in length.");
				break;
			case 2:
				pin_desc = pin_desc
						.concat("Choose from each range: A-Z, a-z, 0-9. PIN must be "
								+ minPIN + " to " + 8 + " characters in length.");
				break;
			}
		} else {
			switch (pinCode) {
			case 0:
				pin_desc = pin_desc
						.concat("Use digits only. PIN must be "
								+ minPIN
								+ " to "
								+ 8
								+ " characters in length. Sequences (123) and triplets (111) not permitted.");
				break;
			case 1:
				pin_desc = pin_desc
						.concat("PIN must be alphanumeric and "
								+ minPIN
								+ " to "
								+ 8
								+ " characters in length. Sequences (123/ABC) and triplets (111/AAA) not permitted.");
				break;
			case 2:
				pin_desc = pin_desc
						.concat("Choose from each range: A-Z, a-z, 0-9. PIN must be "
								+ minPIN
								+ " to "
								+ 8
								+ " characters in length. Sequences (123/ABC) and triplets (111/AAA) are not permitted.");
				break;
			}
		}
		return pin_desc;
	}
}
