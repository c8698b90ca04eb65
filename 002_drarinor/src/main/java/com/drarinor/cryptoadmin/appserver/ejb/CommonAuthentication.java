/*
 * Shared base for session beans that issue token challenges, check one-time responses, verify hash
 * signatures against live tokens or their history records, and send notices by mail or through a
 * JMS SMS queue. Entry points such as getTokenChallenge2, checkTokenResponse2 and
 * checkTokenSignature2 first call setTokenContext, which builds the shared TokenGlobal and opens
 * the access-schedule storage APIs, and release those APIs through cleanUpAPIs in a finally block.
 * Each check loads a TokenDef, wraps it in a ServerToken, runs the policy checks and the
 * cryptographic test, then writes a partial update record of counters, state and PIN fields
 * through the token storage API. Every rejection goes through logAndReject, which logs and then
 * always throws, so each call to it ends the calling path. A static cache keeps the last license
 * verdict, shared by every instance of the class.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.api.cap_ejb.AttributeList;
import com.drarinor.cryptoadmin.appserver.dao.api.ServerLicenseInfo;
import com.drarinor.cryptoadmin.appserver.manager.TokenManager;
import com.drarinor.cryptoadmin.appserver.mgtapi.AltAuth;
import com.drarinor.cryptoadmin.appserver.mgtapi.AnnualAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.LicenseInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenHistoryInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCAuthBadPINException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJMSException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCRollBackRequiredException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCTokenNotFoundException;
import com.drarinor.cryptoadmin.appserver.storageapi.AnnualAccessStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.LicenseStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OperatorStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OrganizationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerToken;
import com.drarinor.cryptoadmin.appserver.storageapi.ServiceStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenHistoryStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.WeeklyAccessStorageApi;
import com.drarinor.cryptoadmin.licenser.LicenseConst;
import com.drarinor.cryptoadmin.token.CCAuthGetNewPINException;
import com.drarinor.cryptoadmin.token.CCAuthInvalidPINFormatException;
import com.drarinor.cryptoadmin.token.CCAuthNextPassCodeException;
import com.drarinor.cryptoadmin.token.CCAuthOutOfBoundsException;
import com.drarinor.cryptoadmin.token.CCAuthRejectException;
import com.drarinor.cryptoadmin.token.CCAuthSMSRejectException;
import com.drarinor.cryptoadmin.token.CCAuthSetNewPINException;
import com.drarinor.cryptoadmin.token.CCResponse;
import com.drarinor.cryptoadmin.token.CCTokenException;
import com.drarinor.cryptoadmin.token.EncryptionDescriptor;
import com.drarinor.cryptoadmin.token.Hash;
import com.drarinor.cryptoadmin.token.Response;
import com.drarinor.cryptoadmin.token.Signature;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenGlobal;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.utilities.CCAdditionalInfo;
import com.drarinor.utilities.CCCategoryIf;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCLicenseException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Base class for session beans that issue token challenges, check token responses,
 * verify token signatures and send SMS and e-mail notifications.
 */
public class CommonAuthentication extends SessionBeanMgt
{
	/**
	 * Upper bound on consecutive failed responses, loaded by checkTokenResponse2 from the
	 * MaxConsecutiveFailures property. authCheckConsecutiveFailures compares with a strict '>', so
	 * a value of 5 lets five failures in a row pass and locks the token on the sixth.
	 */
	private int m_nMaxConsecutiveFailures;
	/**
	 * Daily attempt limit from MaxDailyAuthAttempts. authCheckDailyLimit uses it to refuse an
	 * attempt before the response is tested, and authCheckDailyAuthLimit uses it to lock after a
	 * failure; both act only once today's count exceeds it.
	 */
	private int m_nMaxDailyAuthAttempts;
	/**
	 * Per-day signature and verification limits, loaded by checkTokenSignature2 from
	 * MaxDailySignatures and MaxDailyVerifications and used by sigCheckDailyLimit with the same
	 * strict '>' comparison.
	 */
	private int m_nMaxDailySignatures;
	private int m_nMaxDailyVerifications;
	/**
	 * Set by checkTokenResponse2 when the SMS configuration value postmessages begins with 'y' or
	 * 'Y'; subclasses read it through isSMSRunning.
	 */
	private boolean m_bSMSRunning;
	/**
	 * Mailer ReplyTo address read by setTokenContext; issueEMail(CCResponse, String) uses it as
	 * both sender and reply-to.
	 */
	private String m_strSMSEMailReplyTo;
	private String m_strDefOrganization;
	private String m_strLocalTimeZone, m_strUserTimeZone;
	/**
	 * Filled lazily by getAltAuth through getAltAuthConfiguration and then reused for later calls
	 * on this instance.
	 */
	private AltAuth m_altAuth;
	/**
	 * Window and resync settings built by setTokenContext from the Token configuration. Every
	 * ServerToken created here receives this object, so setTokenContext must have run on this
	 * instance before a challenge, response or signature check.
	 */
	protected TokenGlobal m_tokenGlobal;
	/**
	 * The storage APIs are injected through the setters below, and passivate closes whichever are
	 * set. The annual and weekly APIs are also opened by setTokenContext and closed and cleared
	 * again by cleanUpAPIs.
	 */
	private TokenStorageApi m_tokenApi;
	private UserStorageApi m_userApi;
	private ServiceStorageApi m_serviceApi;
	private LicenseStorageApi m_licenseApi;
	private OrganizationStorageApi m_organizationApi;
	private OperatorStorageApi m_operatorApi;
	private ContainerStorageApi m_containerApi;
	private TokenHistoryStorageApi m_tokenHistoryApi;
	private AnnualAccessStorageApi m_annualAccessApi;
	private WeeklyAccessStorageApi m_weeklyAccessApi;
	/**
	 * Result of token.getClrResp() taken after every response check, whether it succeeded or not;
	 * subclasses read it through getClrAuthResp after the call returns or throws.
	 */
	private byte[] m_clrAuthResp;
	/**
	 * Resolved while the instance is constructed, because field initializers run then;
	 * setTransiantDataRecord and getTransiantDataRecord work through this home.
	 */
	private TransiantDataLocalHome m_tdLocalHome = lookupTransiantData();

	/**
	 * License cache shared by every instance of the class in the class loader: the date of the
	 * last license check and its verdict. validateLicense reuses the verdict only while it is true
	 * and was computed today.
	 */
	private static CCDate m_lastLicenseCheck = null;
	private static boolean m_lastLicenseValue = false;
	/**
	 * Number of days added to the latest license expiry date before validateLicense compares it
	 * with the current date.
	 */
	private static int GRACE_PERIOD = 8;


	/**
	 * Base combined with one of the three-digit ids below to form every CCUniqueMsgId this class
	 * logs or throws.
	 */
	private final static CCUmiBase sm_umiBase = new CCUmiBase("004", "012");
	/**
	 * logAndReject turns ids 039, 046 and 054 into CCAuthSMSRejectException,
	 * CCAuthOutOfBoundsException and CCAuthNextPassCodeException, so changing these values changes
	 * which exception type reaches callers.
	 */
	private final static String CCMSG_ID_AUTHORIZATION_REJECT_1		= "001";
	private final static String CCMSG_ID_AUTHORIZATION_REJECT_2		= "002";
	private final static String CCMSG_ID_CHALLENGE_ISSUED_1			= "003";
	private final static String CCMSG_ID_CHALLENGE_ISSUED_2			= "004";
	private final static String CCMSG_ID_RESPONSE_CHECKED_1			= "005";
	private final static String CCMSG_ID_RESPONSE_CHECKED_2			= "006";
	private final static String CCMSG_ID_RESPONSE_CHECKED_3			= "007";
	private final static String CCMSG_ID_TOKEN_ALARM_1				= "008";
	private final static String CCMSG_ID_TOKEN_ALARM_2				= "009";
	private final static String CCMSG_ID_TOKEN_ALARM_3				= "010";
	private final static String CCMSG_ID_TOKEN_ALARM_4				= "011";
	private final static String CCMSG_ID_TOKEN_ALARM_5				= "012";
	private final static String CCMSG_ID_TOKEN_ALARM_6				= "013";
	private final static String CCMSG_ID_TOKEN_ALARM_7				= "014";
	private final static String CCMSG_ID_TOKEN_ALARM_8				= "015";
	private final static String CCMSG_ID_TOKEN_ALARM_9				= "016";
	private final static String CCMSG_ID_TOKEN_ALARM_10				= "017";
	private final static String CCMSG_ID_TOKEN_ALARM_11				= "018";
	private final static String CCMSG_ID_TOKEN_ALARM_12				= "019";
	private final static String CCMSG_ID_TOKEN_ALARM_13				= "020";
	private final static String CCMSG_ID_TOKEN_ALARM_14				= "021";
	private final static String CCMSG_ID_TOKEN_ALARM_15				= "022";
	private final static String CCMSG_ID_TOKEN_ALARM_16				= "023";
	private final static String CCMSG_ID_TOKEN_ALARM_17				= "024";
	private final static String CCMSG_ID_ACCESS_WARN_1				= "025";
	private final static String CCMSG_ID_CHALLENGE_FAILED_1			= "026";
	private final static String CCMSG_ID_RESPONSE_FAILED_1			= "027";
	private final static String CCMSG_ID_SIGNATURE_CHECKED_1		= "028";
	private final static String CCMSG_ID_SIGNATURE_CHECKED_2		= "029";
	private final static String CCMSG_ID_SIGNATURE_CHECKED_3		= "030";
	private final static String CCMSG_ID_SIGNATURE_CHECKED_4		= "031";
	private final static String CCMSG_ID_SIGNATURE_CHECKED_5		= "032";
	private final static String CCMSG_ID_SIGNATURE_REJECT_1			= "033";
	private final static String CCMSG_ID_SIGNATURE_REJECT_2			= "034";
	private final static String CCMSG_ID_SIGNATURE_FAILED_2			= "035";
	private final static String CCMSG_ID_GROUP_CHECK_FAILED_1		= "036";
	private final static String CCMSG_ID_GROUP_CHECK_FAILED_2		= "037";
	private final static String CCMSG_ID_INVALID_CONFIG				= "038";
	private final static String CCMSG_ID_AUTHORIZATION_REJECT_SMS	= "039";
	private final static String CCMSG_ID_BAD_SMS_MODE				= "040";
	private final static String CCMSG_ID_SMS_ERROR					= "041";
	private final static String CCMSG_ID_TOKEN_CONFIG_1				= "042";
	private final static String CCMSG_ID_TOKEN_CONFIG_2				= "043";
	private final static String CCMSG_ID_SUPER_OPERATOR				= "044";
	private final static String CCMSG_ID_ALTERNATE_AUTH				= "045";
	private final static String CCMSG_ID_AUTH_OUT_OF_BOUNDS			= "046";
	private final static String CCMSG_ID_AUTH_TYPE_ERROR_1			= "047";
	private final static String CCMSG_ID_APPID_ERROR_1				= "048";
	private final static String CCMSG_ID_APPID_ERROR_2				= "049";
	private final static String CCMSG_ID_APPID_ERROR_3				= "050";
	private final static String CCMSG_ID_UPDATETOKEN_1				= "051";
	private final static String CCMSG_ID_UPDATETOKEN_2				= "052";
	private final static String CCMSG_ID_UPDATETOKEN_3				= "053";
	private final static String CCMSG_ID_AUTH_NEXT_PASSCODE			= "054";
	private final static String CCMSG_ID_LICENSE_EXPIRED            = "055";
	private final static String CCMSG_ID_LICENSE_VALIDATION_ERROR   = "056";

	protected CommonAuthentication() {}

	protected int getMaxConsecutiveFailures() { return m_nMaxConsecutiveFailures; }
	protected int getMaxDailyAuthAttempts() { return m_nMaxDailyAuthAttempts; }
	protected int getMaxDailySignatures() { return m_nMaxDailySignatures; }
    protected int getMaxDailyVerifications() { return m_nMaxDailyVerifications; }
    protected boolean isSMSRunning() { return m_bSMSRunning; }
    protected String getSMSEMailReplyTo() { return m_strSMSEMailReplyTo; }
    protected String getDefaultOrganization() { return m_strDefOrganization; }
    /**
     * The token name and the user name written by setUserName share the same Id4 slot of the
     * additional info, so this returns whichever of the two was set last.
     */
    protected String getTokenName() { return getAdditionalInfo().getId4(); }
    protected String getLocalTimeZone() { return m_strLocalTimeZone; }
    protected String getUserTimeZone() { return m_strUserTimeZone; }
    /**
     * Returns the cached AltAuth or loads it; getAltAuthConfiguration stores a default AltAuth
     * when the configuration cannot be read, so the lookup is not repeated on later calls.
     */
    protected AltAuth getAltAuth() { return m_altAuth!=null?m_altAuth:getAltAuthConfiguration(); }

    protected TokenGlobal getTokenGlobal() { return m_tokenGlobal; }
    protected TokenStorageApi getTokenApi() { return m_tokenApi; }
    protected UserStorageApi getUserApi() { return m_userApi; }
    protected ServiceStorageApi getServiceApi() { return m_serviceApi; }
    protected LicenseStorageApi getLicenseApi() { return m_licenseApi; }
    protected OrganizationStorageApi getOrganizationApi() { return m_organizationApi; }
    public OperatorStorageApi getOperatorApi() { return m_operatorApi; }
    protected ContainerStorageApi getContainerApi() { return m_containerApi; }
    protected TokenHistoryStorageApi getTokenHistoryApi() { return m_tokenHistoryApi; }
    protected AnnualAccessStorageApi getAnnualAccessApi() { return m_annualAccessApi; }
    protected WeeklyAccessStorageApi getWeeklyAccessApi() { return m_weeklyAccessApi; }

	protected byte[] getClrAuthResp() { return m_clrAuthResp; }

	protected void setMaxConsecutiveFailures(int nMaxConsecutiveFailures) { m_nMaxConsecutiveFailures = nMaxConsecutiveFailures; }
	protected void setMaxDailyAuthAttempts(int nMaxDailyAuthAttempts) { m_nMaxDailyAuthAttempts = nMaxDailyAuthAttempts; }
	protected void setMaxDailySignatures(int nMaxDailySignatures) { m_nMaxDailySignatures = nMaxDailySignatures; }
	protected void setMaxDailyVerifications(int nMaxDailyVerifications) { m_nMaxDailyVerifications = nMaxDailyVerifications; }
	protected void setSMSRunning(boolean bSMSRunning) { m_bSMSRunning = bSMSRunning; }
	protected void setSMSEMailReplyTo(String strSMSEMailReplyTo) { m_strSMSEMailReplyTo = strSMSEMailReplyTo; }
	protected void setDefaultOrganization(String strDefOrganization) { m_strDefOrganization = strDefOrganization; }
	protected void setUserName(String strUserName) { getAdditionalInfo().setId4(strUserName); }
	protected void setAltAuth(AltAuth altAuth) { m_altAuth = altAuth; }

	protected void setTokenGlobal(TokenGlobal tokenGlobal) { m_tokenGlobal = tokenGlobal; }
    protected void setTokenApi(TokenStorageApi tokenApi) { m_tokenApi = tokenApi; }
    protected void setUserApi(UserStorageApi userApi) { m_userApi = userApi; }
    protected void setLicenseApi(LicenseStorageApi licenseApi) { m_licenseApi = licenseApi; }
    protected void setOrganizationApi(OrganizationStorageApi organizationApi) { m_organizationApi = organizationApi; }
    protected void setOperatorApi(OperatorStorageApi operatorApi) { m_operatorApi = operatorApi; }
    protected void setContainerApi(ContainerStorageApi containerApi) { m_containerApi = containerApi; }
    protected void setTokenHistoryApi(TokenHistoryStorageApi tokenHistoryApi) { m_tokenHistoryApi = tokenHistoryApi; }
    protected void setAnnualAccessApi(AnnualAccessStorageApi annualAccessApi) { m_annualAccessApi = annualAccessApi; }
    protected void setWeeklyAccessApi(WeeklyAccessStorageApi weeklyAccessApi) { m_weeklyAccessApi = weeklyAccessApi; }

	protected void setClrAuthResp(byte[] clrAuthResp) { m_clrAuthResp = clrAuthResp; }

	protected void setServiceApi(ServiceStorageApi serviceApi) { m_serviceApi = serviceApi; }

	/**
	 * Closes the storage connection of every API this bean holds before the container passivates
	 * it, then lets the base class passivate. Each API is tested for null first, since the setters
	 * are optional and any of them may be unset.
	 */
	protected void passivate()
	{
//explicitly closing connections.
		if(getTokenApi() != null) getTokenApi().closeConnection();
		if(getUserApi() != null) getUserApi().closeConnection();
		if(getServiceApi() != null) getServiceApi().closeConnection();
		if(getLicenseApi() != null) getLicenseApi().closeConnection();
		if(getOperatorApi() != null) getOperatorApi().closeConnection();
		if(getContainerApi() != null) getContainerApi().closeConnection();
		if(getTokenHistoryApi() != null) getTokenHistoryApi().closeConnection();
		if(getAnnualAccessApi() != null) getAnnualAccessApi().closeConnection();
		if(getWeeklyAccessApi() != null) getWeeklyAccessApi().closeConnection();

		super.passivate();
	}

    /**
     * Sets up the token context and issues a challenge for the token without a license check.
     * 
     * @param strTokenName Token serial number, used to retrieve the token.
     * @param strOrganization Token organization, used to retrieve the token.
     * @return attributelist of challenge
     * @throws CCAuthRejectException
     */
	protected AttributeList getTokenChallenge2(final String strTokenName, final String strOrganization)
		throws CCAuthRejectException
	{
		// Opens the token context and issues the challenge. A CCAuthRejectException passes through
		// unchanged; any other failure, including a configuration error from setTokenContext,
		// becomes a rejection with id 026.
		try
		{
			// Must run first: it builds m_tokenGlobal, which the ServerToken constructor receives,
			// and opens the schedule APIs that the finally block closes.
			setTokenContext();
			// Passing null attribute lists makes decodeAuthAlgorithm return 0, so the challenge is
			// returned as plain text in attribute 18, with an empty prefix leaving it as issued.
			return getTokenChallenge2(strTokenName, strOrganization, null, null, "");
		}
		catch(CCAuthRejectException ee) { throw ee; }
		catch(Exception ee)
		{
			throw new CCAuthRejectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CHALLENGE_FAILED_1),
				"Token challenge retrieval failed.",
				ee);
		}
		finally
		{
			// Runs on success and on failure alike, so the annual and weekly storage connections
			// opened by setTokenContext do not outlive the call.
			cleanUpAPIs();
		}
	}

	/**
	 * Issues the next challenge for a stored token, encodes it for the requested authentication
	 * type and persists the challenge counters. Unlike the five-argument getTokenChallenge2 it
	 * refuses tokens with a positive disconnected-auth count and accepts a null prefix.
	 */
	protected AttributeList getTokenChallenge(final String strTokenName,
		final String strOrganization,
		final AttributeList aoiRequestAttributes,
		final AttributeList aoiAttributes,
		final String strChallengePrefix)
		throws CCAuthRejectException
	{
		try
		{

			TokenDef tokenDef = m_tokenApi.retrieveToken(strTokenName, strOrganization);
			TokenInfo tokenInfo = tokenDef.getTokenInfo();
			TokenSrvX tokenSrvX = tokenDef.getTokenSrvX();
			ServerToken token = new ServerToken(tokenDef, m_tokenGlobal, this);
			// This rejection is thrown inside the try, so the generic handler below logs it a
			// second time under the same id and logAndReject then rethrows the same exception.
			if (tokenInfo.getDisconnectedauths() > 0)
				logAndReject(getAuditLogger(), 1, CCMSG_ID_CHALLENGE_ISSUED_2,
					"Failed to get challenge for token.", getAdditionalInfo(),
					new Exception("Failed to get challenge for token."));

			// Tokens linked to a super operator skip the state, capability, owner and start/expiry
			// checks done by authVerifyToken.
			if (!isSuperToken(token))
				authVerifyToken(token);
			AttributeList rResp = new AttributeList();
			final String strChallenge = token.getNextChallenge().toString();

			// Encode an EncryptionDescriptor based on the token authantication type and
			// save it in the response attributes.
			final int nAuthAlgorithm = decodeAuthAlgorithm((aoiAttributes == null)? null :
				aoiAttributes.getStringAttribute(243));
			// decodeAuthAlgorithm maps the string in attribute 243 to an algorithm code and
			// rejects strings it does not know. Codes 0 and 7 send the challenge as text; any
			// other code encodes it through an EncryptionDescriptor. For example CHAP gives 2 and
			// takes the descriptor branch, while EAPOTP and EAPGTC map to 0 and stay plain.
			if ((nAuthAlgorithm == 0)			// PAP
			 || (nAuthAlgorithm == 7))			// KRB5
			{
				// attribute 18 holds the authentication request
				if (strChallengePrefix != null)
					rResp.addAttribute(18, strChallengePrefix + strChallenge);
				else
					rResp.addAttribute(18, strChallenge);
			}
			else
			{
				// The default descriptor is given the decoded algorithm code before it encodes the
				// challenge string.
				final EncryptionDescriptor descriptor = EncryptionDescriptor.getDefault();
				descriptor.setAuthAlgorithm(nAuthAlgorithm);
				rResp.addAttribute(18, descriptor.getChallenge(strChallenge));
			}

//explicitly setting only ancillary values that have been used.
			tokenInfo.setNotPresent();
			// tokenInfo and tokenSrvX become a partial update record: after setNotPresent only the
			// fields set below are written by updateToken, while current counter values are read
			// from the ServerToken's own SrvX.
			tokenSrvX.setNotPresent();
			tokenSrvX.setChallengesIssued(token.getSrvX().incChallengesIssued());
			tokenSrvX.setBackScan(token.getBackScan());
			final CCDate currentDate = new CCDate(new Date());
			// Today's challenge count restarts when the last challenge fell on another day: with 7
			// challenges recorded yesterday, the in-memory count is set to 0, incremented to 1,
			// and that 1 is stored together with today's date.
			if (!token.getSrvX().getLastChallengeDate().isSameDateAs(currentDate))
			{
				token.getSrvX().setTodaysChallenges(0);
				tokenSrvX.setLastChallengeDate(currentDate);
			}
			tokenSrvX.setTodaysChallenges(token.getSrvX().incTodaysChallenges());
			m_tokenApi.updateToken(strTokenName, strOrganization, tokenInfo, tokenSrvX);

			getAuditLogger().info(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CHALLENGE_ISSUED_1),
				"Issued challenge '"+strChallenge+"'.",
				getAdditionalInfo());

			return(rResp);
		}
		catch(CCRollBackRequiredException ee)
		{
			// Marks the container transaction rollback-only so the token write that failed is not
			// committed as part of this transaction, then rejects with id 051.
			getSessionContext().setRollbackOnly();
			logAndReject(getAuditLogger(), 1, CCMSG_ID_UPDATETOKEN_1,
				"Update token error; token is unchanged.", getAdditionalInfo(), ee);
		}
		catch(Exception ee)
		{
			logAndReject(getAuditLogger(), 1, CCMSG_ID_CHALLENGE_ISSUED_2,
				"Failed to get challenge for token.", getAdditionalInfo(), ee);
		}
		// logAndReject always throws, so this return is only there because Java requires a
		// value-returning method to end every path in a return or throw.
		return(null);
	}

	/**
	 * Same sequence as getTokenChallenge without the disconnected-auth refusal. The prefix is
	 * concatenated without a null test, and Java renders a null string operand as the text 'null',
	 * so a caller must pass a non-null prefix.
	 */
	protected AttributeList getTokenChallenge2(final String strTokenName,
		final String strOrganization,
		final AttributeList aoiRequestAttributes,
		final AttributeList aoiAttributes,
		final String strChallengePrefix)
		throws CCAuthRejectException
	{
		try
		{

			TokenDef tokenDef = m_tokenApi.retrieveToken(strTokenName, strOrganization);
			TokenInfo tokenInfo = tokenDef.getTokenInfo();
			TokenSrvX tokenSrvX = tokenDef.getTokenSrvX();
			ServerToken token = new ServerToken(tokenDef, m_tokenGlobal, this);

			if (!isSuperToken(token))
				authVerifyToken(token);
			AttributeList rResp = new AttributeList();
			final String strChallenge = token.getNextChallenge().toString();

			// Encode an EncryptionDescriptor based on the token authantication type and
			// save it in the response attributes.
			final int nAuthAlgorithm = decodeAuthAlgorithm((aoiAttributes == null)? null :
				aoiAttributes.getStringAttribute(243));
			if ((nAuthAlgorithm == 0)			// PAP
			 || (nAuthAlgorithm == 7))			// KRB5
			{
				// attribute 18 holds the authentication request
				rResp.addAttribute(18, strChallengePrefix + strChallenge);
			}
			else
			{
				final EncryptionDescriptor descriptor = EncryptionDescriptor.getDefault();
				descriptor.setAuthAlgorithm(nAuthAlgorithm);
				rResp.addAttribute(18, descriptor.getChallenge(strChallenge));
			}

//explicitly setting only ancillary values that have been used.
			tokenInfo.setNotPresent();
			tokenSrvX.setNotPresent();
			tokenSrvX.setChallengesIssued(token.getSrvX().incChallengesIssued());
			tokenSrvX.setBackScan(token.getBackScan());
			final CCDate currentDate = new CCDate(new Date());
			if (!token.getSrvX().getLastChallengeDate().isSameDateAs(currentDate))
			{
				token.getSrvX().setTodaysChallenges(0);
				tokenSrvX.setLastChallengeDate(currentDate);
			}
			tokenSrvX.setTodaysChallenges(token.getSrvX().incTodaysChallenges());
			m_tokenApi.updateToken(strTokenName, strOrganization, tokenInfo, tokenSrvX);

			getAuditLogger().info(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CHALLENGE_ISSUED_1),
				"Issued challenge '"+strChallenge+"'.",
				getAdditionalInfo());

			return(rResp);
		}
		catch(CCRollBackRequiredException ee)
		{
			getSessionContext().setRollbackOnly();
			logAndReject(getAuditLogger(), 1, CCMSG_ID_UPDATETOKEN_1,
				"Update token error; token is unchanged.", getAdditionalInfo(), ee);
		}
		catch(Exception ee)
		{
			logAndReject(getAuditLogger(), 1, CCMSG_ID_CHALLENGE_ISSUED_2,
				"Failed to get challenge for token.", getAdditionalInfo(), ee);
		}
		return(null);
	}


	/**
	 * Sets up the token context and limits, then checks the response for the token.
	 *
	 * @param strTokenName Token serial number, used to retrieve the token.
	 * @param strOrganization Token organization, used to retrieve the token.
	 * @param strResponse Response to be checked.
	 * @param group Group name in which to authenticate.
	 * @param groupCheckMode Group name transformation mode.
	 * @return attributelist of authenticatin decision.
	 * @throws CCAuthRejectException
	 */
	protected AttributeList checkTokenResponse2(final String strTokenName,
		final String strOrganization,
		final String strResponse,
        final String group,
        final int groupCheckMode)
		throws CCAuthRejectException
	{
		// Loads the Token configuration, the two response limits and the SMS flag, then runs
		// checkTokenResponse. Success is signalled only by returning normally, and the
		// AttributeList returned is always empty; the checked ServerToken is not passed back.
		try
		{

			final Properties pProperties = setTokenContext();
            // An absent MaxConsecutiveFailures or MaxDailyAuthAttempts property makes
            // Integer.parseInt throw NumberFormatException, which the generic handler below turns
            // into a rejection with id 027.
            setMaxConsecutiveFailures(Integer.parseInt(pProperties.getProperty("MaxConsecutiveFailures")));
            setMaxDailyAuthAttempts(Integer.parseInt(pProperties.getProperty("MaxDailyAuthAttempts")));
            // Only the first character of the postmessages value matters: 'yes' or 'Y' enables
            // SMS, anything else disables it. A null or zero-length value throws and ends in the
            // same id 027 rejection.
            setSMSRunning(Character.toLowerCase(getCnSMgrLocal().retrieveConfigurationValue("SMS",
                "postmessages").charAt(0)) == 'y');

            ServerToken st = checkTokenResponse(strTokenName, strOrganization, strResponse, group, groupCheckMode);
            AttributeList rResp = new AttributeList();

			return(rResp);
		}
		catch(CCAuthRejectException ee) { throw ee; }
		catch(Exception ee)
		{
			throw new CCAuthRejectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RESPONSE_FAILED_1),
				"Token challenge retrieval failed.",
				ee);
		}
		finally
		{
			// Closes the schedule APIs opened by setTokenContext even when the check throws.
			cleanUpAPIs();
		}
	}



	/**
	 * Return list of groups assigned to this token's owner.
	 *
	 * @param strTokenName Token serial number, used to retrieve the token.
	 * @param strOrganization Token organization, used to retrieve the token.
     * @return list of groups
     */
	protected String[] getTokenGroups(final String strTokenName, final String strOrganization)
		throws CCAuthRejectException
	{
		// Finds the owner of the token and returns that user's group names. If no token matches,
		// the token name is retried as a user name, so a user name passed in place of a token name
		// also yields groups; any other failure is rejected.
		try
		{

			TokenDef tokenDef = m_tokenApi.retrieveToken(strTokenName, strOrganization);
			TokenInfo tokenInfo = tokenDef.getTokenInfo();
			TokenSrvX tokenSrvX = tokenDef.getTokenSrvX();
			ServerToken token = new ServerToken(tokenDef, m_tokenGlobal, this);

			String userID = tokenInfo.getOwnerUserId();
			UserInfo ui = this.getUserApi().retrieveUserByUserId(userID);
	        return ui.getGroupNames();
		}
		catch(CCTokenNotFoundException aoi)
		{
		    try
		    {
		        UserInfo ui = this.getUserApi().retrieveUser(strTokenName);
		        return ui.getGroupNames();
		        
		    }
		    catch (Exception e)
		    {
		        // logAndReject throws here, so a failed user lookup does not fall through to the
		        // null return.
		        logAndReject(getAuditLogger(), 1, CCMSG_ID_CHALLENGE_ISSUED_2,
		                "Failed to get groups for token/user.", getAdditionalInfo(), e);
		    }
		    
		}
		catch(CCRollBackRequiredException ee)
		{
			getSessionContext().setRollbackOnly();
			logAndReject(getAuditLogger(), 1, CCMSG_ID_UPDATETOKEN_1,
				"Update token error; token is unchanged.", getAdditionalInfo(), ee);
		}
		catch(Exception ee)
		{
			logAndReject(getAuditLogger(), 1, CCMSG_ID_CHALLENGE_ISSUED_2,
				"Failed to get group for token.", getAdditionalInfo(), ee);
		}
		return(null);
	}


	/**
	 * Verify that a structured response is valid for the specified token
	 *
	 * Application ids may be appended to the response in '[' ']' brackets.
	 *
	 * @param strTokenName Token serial number, used to retrieve the token.
	 * @param strOrganization Token organization, used to retrieve the token.
	 * @param strResponse Response to be checked.
	 * @param strGroup Group name in which to authenticate.
	 * @param nGroupCheckMode Group name transformation mode.
	 * @return The token with updated state and statistics.
	 * @throws CCAuthRejectException
	 */
	protected ServerToken checkTokenResponse(final String strTokenName,
		final String strOrganization,
		      String strResponse,
		final String strGroup,
		final int nGroupCheckMode)
		throws CCAuthRejectException
	{
		// Bracketed application ids are parsed first and then cut off, so the token sees only the
		// passcode: '123456[7][12]' yields ids {7, 12} and the response '123456'. Without any '['
		// the response passes through unchanged and the id array is null.
		final int[] anApplicationIds = extractApplicationIds(strResponse);
		if (anApplicationIds != null)
		{
			// truncate response at first '['
			final int nIndex = strResponse.indexOf('[');
			if (nIndex >= 0)
				strResponse = strResponse.substring(0, nIndex);
		}
		// String.getBytes uses the platform default charset, so the bytes the token checks depend
		// on it for non-ASCII input.
		return checkTokenResponse(strTokenName, strOrganization, strResponse,
			strResponse.getBytes(), strGroup, nGroupCheckMode, anApplicationIds, null);
	}

	/**
	 * Verify that a structured response is valid for the specified token
	 *
	 * Application ids may be appended to the response in '[' ']' brackets.
	 *
	 * @param strTokenName Token serial number, used to retrieve the token.
	 * @param strOrganization Token organization, used to retrieve the token.
	 * @param strResponse Response to be checked.
	 * @param strGroup Group name in which to authenticate.
	 * @param nGroupCheckMode Group name transformation mode.
	 * @param nTypeCheck Passed to the token for the second response check.
	 * @return The token with updated state and statistics.
	 * @throws CCAuthRejectException
	 */
	protected ServerToken checkTokenResponse(final String strTokenName,
		final String strOrganization,
		      String strResponse,
		final String strGroup,
		final int nGroupCheckMode, final int nTypeCheck)
		throws CCAuthRejectException
	{
		// Same bracket handling as the overload above; nTypeCheck is forwarded to drive the second
		// response check of the nine-argument checkTokenResponse.
		final int[] anApplicationIds = extractApplicationIds(strResponse);
		if (anApplicationIds != null)
		{
			// truncate response at first '['
			final int nIndex = strResponse.indexOf('[');
			if (nIndex >= 0)
				strResponse = strResponse.substring(0, nIndex);
		}
		return checkTokenResponse(strTokenName, strOrganization, strResponse,
			strResponse.getBytes(), strGroup, nGroupCheckMode, anApplicationIds, null, nTypeCheck);
	}

	/**
	 * Reset the consecutive failure count of the specified token.
	 *
	 * Application ids may be appended to the response in '[' ']' brackets.
	 *
	 * @param strTokenName Token serial number, used to retrieve the token.
	 * @param strOrganization Token organization, used to retrieve the token.
	 * @param strResponse Response.
	 * @param strGroup Group name.
	 * @param nGroupCheckMode Group name transformation mode.
	 * @return null
	 * @throws CCAuthRejectException
	 */
	protected ServerToken resetConsecutiveFailures(final String strTokenName,
		final String strOrganization,
		      String strResponse,
		final String strGroup,
		final int nGroupCheckMode)
		throws CCAuthRejectException
	{
		// Application ids are parsed only so the brackets can be stripped; the overload called
		// below does not check them.
		final int[] anApplicationIds = extractApplicationIds(strResponse);
		if (anApplicationIds != null)
		{
			// truncate response at first '['
			final int nIndex = strResponse.indexOf('[');
			if (nIndex >= 0)
				strResponse = strResponse.substring(0, nIndex);
		}
		return resetConsecutiveFailures(strTokenName, strOrganization, strResponse,
			strResponse.getBytes(), strGroup, nGroupCheckMode, anApplicationIds, null);
	}

	/**
	 * Verify that a structured response is valid for the specified token
	 *
	 * @param strTokenName Token serial number, used to retrieve the token.
	 * @param strOrganization Token organization, used to retrieve the token.
	 * @param strResponse Response to be checked.
	 * @return The token with updated state and statistics.
	 * @throws CCAuthRejectException
	 */
	protected ServerToken checkTokenResponse(final String strTokenName,
		final String strOrganization,
		final String strResponse,
		final byte[] abResponse,
		final String strGroup,
		final int nGroupCheckMode,
		final int[] anApplicationIds,
		EncryptionDescriptor encryptionDescriptor)
		throws CCAuthRejectException
	{
		// License gate: when validateLicense reports no valid license, only tokens owned by
		// '<system>' continue. logAndReject throws, so the null return is not reached. A failure
		// while reading licenses inside validateLicense also rejects here.
		if (! validateLicense() && ! isAdminToken(strTokenName, strOrganization))
		{
			logAndReject(getOperationalLogger(), 1, CCMSG_ID_LICENSE_EXPIRED, "License expired.", getAdditionalInfo());
			return null;
		}

		if (encryptionDescriptor == null)
			encryptionDescriptor = EncryptionDescriptor.getDefault();

		ServerToken token = null;
		TokenInfo tokenInfo = null;
		TokenSrvX tokenSrvX = null;
		try
		{
			// setCurrentTime runs before the token is read. If retrieval or ServerToken
			// construction fails, logAndReject throws with id 005, so token, tokenInfo and
			// tokenSrvX are non-null for the rest of the method.
			setCurrentTime();
			final TokenDef tokenDef = m_tokenApi.retrieveToken(strTokenName, strOrganization);
			tokenInfo = tokenDef.getTokenInfo();
			tokenSrvX = tokenDef.getTokenSrvX();
			token = new ServerToken(tokenDef, m_tokenGlobal, this);
		}
		catch (final Exception ee)
		{
			logAndReject(getAuditLogger(), 1, CCMSG_ID_RESPONSE_CHECKED_1, "Authentication failed.", getAdditionalInfo(), ee);
		}

		boolean bAuthenticated = false;
		boolean bST1Version4Used = false;
        boolean bStaticPasswordUsed = false;
		// Properties bit 1<<2 (value 4) enables the ST-1 version 4 retry below; it is sampled from
		// the stored record before any check can change it.
		final boolean bST1Version4Set = tokenInfo.isPropertySet(1<<2);
        // Static passwords are tried only when an expiry date exists and differs from TokenSrvX's
        // default expiry date.
        final boolean bStaticPasswordActive =
            tokenSrvX.getSimplePswdExpiryDate() != null
                && ! tokenSrvX.getSimplePswdExpiryDate().equals(
                    TokenSrvX.defaultSimplePswdExpiryDate());
		// Starts as 1, the failure code of checkResponse; 2 is treated below as a PIN-change
		// response, and any other value counts as authenticated.
		int nResponseType = 1;		// failed response
		Exception exception = null;
		// Every policy and cryptographic failure in this block is caught and held in exception
		// instead of thrown, so attempt counts, bad-PIN counts and locks are still written before
		// the rejection is raised.
		try
		{
			// The group check runs for every token, including unassigned and super-operator
			// tokens.
			authVerifyGroup(token, strGroup, nGroupCheckMode);

			// Unassigned tokens and super-operator tokens skip the state, application and
			// daily-limit checks and go straight to the response test.
			if (! token.getInfo().isUnassigned())
			{
				if (! isSuperToken(token))
				{
					authVerifyToken(token);

					if (anApplicationIds != null)
						authCheckApplications(token, anApplicationIds);

					authCheckDailyLimit(token);
				}
			}

			final Response response = new Response(abResponse);
			nResponseType = token.checkResponse(response, encryptionDescriptor);
			if (nResponseType != 1)
				bAuthenticated = true;

			if (! bAuthenticated)
			{
				// Fallback order after a failed response: the static password first, then, if the
				// version 4 flag is set, a retry with ST-1 version 4 options.
				if (bStaticPasswordActive)
				{
					bAuthenticated = token.checkStaticResponse(response, encryptionDescriptor);
	                bStaticPasswordUsed = bAuthenticated;					
				}
				if (! bAuthenticated)
				{
					if (bST1Version4Set)
					{
						// With the flag set on anything other than token type 8 in MK1 mode the
						// configuration is inconsistent, so the attempt is rejected with an
						// error-level log instead of retried.
						if (token.getInfo().getTokenType() != 8 || token.getInfo().getOptions().isMk2AlgorithmMode())	// not an ST-1 in MK1 mode
							logAndReject(getOperationalLogger(), 3, CCMSG_ID_INVALID_CONFIG,
								"Authentication failed; ST-1 version 4 flag set in invalid configuration.",
								getAdditionalInfo());

						// The retry uses a separate ServerToken built from the token's info, SrvX,
						// global settings and logger, then given options made from the token's
						// option bytes under the ST-1 version 4 configuration.
						final ServerToken st1Version4Token = new ServerToken(token.getInfo(), token.getSrvX(), token.getGlobal(), token.getLogger());
						final TokenOptions tokenOptionsVersion4 = new TokenOptions(st1Version4Token.getInfo().getOptions().getBytes(),
							TokenConfig.getConfigST1V4());
						st1Version4Token.getInfo().setOptions(tokenOptionsVersion4);
						nResponseType = st1Version4Token.checkResponse(response, encryptionDescriptor);
						if (nResponseType != 1)
							bAuthenticated = bST1Version4Used = true;
					}
				}
			}
		}
		catch (final Exception ee)
		{
			exception = ee;
		}

		// Taken whether or not the check succeeded, so a subclass can still read it after catching
		// the rejection raised below.
		m_clrAuthResp = token.getClrResp();
		try
		{
			// Out-of-bounds and next-passcode outcomes are booked as successes, resetting the
			// failure counters and saving the token state, yet they are still rejected further
			// down with their own exception types.
			if ((exception instanceof CCAuthOutOfBoundsException)
                || (exception instanceof CCAuthNextPassCodeException))
				bAuthenticated = true;

//explicitly setting only ancillary values that have been used.
			tokenInfo.setNotPresent();
			tokenSrvX.setNotPresent();

			// A bad PIN raises the bad-PIN count and locks once it reaches the token's
			// PIN-attempts option, if that option is positive: with 3 allowed and 2 recorded, this
			// attempt makes 3 and locks. An option of 0 disables this lock.
			if ((exception != null) && (exception instanceof CCAuthBadPINException))
			{
				tokenSrvX.setBadPINs(token.getSrvX().incBadPINs());
				final int nBadPINs = tokenSrvX.getBadPINs();
				final int nAllowedBadPINs = token.getInfo().getOptions().getPinAttempts();
				if ((nAllowedBadPINs > 0) && (nBadPINs >= nAllowedBadPINs))
				{
					tokenSrvX.setState(TokenSrvX.TS_Locked);		// locked
				}
			}
			// Every attempt, successful or not, raises the total attempt count; today's counts are
			// reset first when the last attempt fell on another day, so today's count always
			// includes this attempt.
			tokenSrvX.setAuthAttempts(token.getSrvX().incAuthAttempts());
			final CCDate lastauth = token.getSrvX().getLastAuthAttemptDate();
			final CCDate currentDate = new CCDate(new Date());
			if (! lastauth.isSameDateAs(currentDate))
			{
				token.getSrvX().resetTodaysCounts();
				tokenSrvX.setLastAuthAttemptDate(currentDate);
			}
			tokenSrvX.setTodaysAuthAttempts(token.getSrvX().incTodaysAuthAttempts());
			tokenSrvX.setLastAccessDate(currentDate);

			// On success the serial number, aux parameter, challenge, back-scan and success count
			// are stored and both the consecutive-failure and bad-PIN counts are set to 0.
			if (bAuthenticated)
			{
				tokenInfo.setSerialNo(token.getInfo().getSerialNo());
				tokenInfo.setAuxParameter(token.getInfo().getAuxParameter());
				tokenInfo.setChallenge(token.getInfo().getChallenge(strTokenName), strTokenName);
				tokenSrvX.setBackScan(token.getBackScan());
				tokenSrvX.setSuccessfulResponses(token.getSrvX().incSuccessfulResponses());
				tokenSrvX.setConsecutiveFailures(0);
				tokenSrvX.setBadPINs(0);
				tokenInfo.setPropertiesFlags(token.getInfo().getPropertiesFlags());

				if (nResponseType == 2)							// if the current response was the one to change the PIN
				{
					token.getInfo().setNextPINChangeDate();												// update the next PIN change date and
					token.getInfo().clearOperationalFlag(2);			// clear the activation mode operational flag
					tokenInfo.setPINChangeDate(token.getInfo().getPINChangeDate());					// ... set for storage
					tokenInfo.setOperationalFlags(token.getInfo().getOperationalFlags());
					tokenSrvX.setCurrentPIN(token.getSrvX().getNextPIN());								// and set the current PIN...
					tokenSrvX.setNextPIN(TokenSrvX.defaultNextPIN());										// from the next PIN and set the next PIN to null
				}

				if (bST1Version4Set && ! bST1Version4Used)												// if the token flag is set but response was not ST-1 version 4
					tokenInfo.clearPropertiesFlag(1<<2);										// clear the flag

                // A successful static-password login keeps the remaining static passwords and
                // their expiry date; success by any other means clears them.
                if (bStaticPasswordActive)
                {
                    if (! bStaticPasswordUsed)
                        tokenSrvX.clearSimplePasswords();
                    else
                    {
                        tokenSrvX.setSimplePasswords(token.getSrvX().getSimplePasswords());
                        tokenSrvX.setSimplePswdExpiryDate(token.getSrvX().getSimplePswdExpiryDate());
                    }
                }
                
				if (tokenInfo.getPropertiesFlags() != token.getInfo().getPropertiesFlags())
					tokenInfo.setPropertiesFlags(TokenInfo.notPresentPropertiesFlags());

				// After a successful login with operational flag 128 set, the current PIN is
				// written and the flag is cleared in the stored record.
				if (token.getInfo().isOperationSet(128))		// temporary admin login
				{
					tokenSrvX.setCurrentPIN(token.getSrvX().getCurrentPIN());
					tokenInfo.setOperationalFlags(token.getInfo().getOperationalFlags());
					tokenInfo.clearOperationalFlag(128);
				}
			}
			else
			{
				// On failure both failure counts rise, and the token is locked when either the
				// consecutive-failure or the daily-attempt limit is exceeded; the || skips the
				// daily test once the first returns true.
				tokenSrvX.setFailedResponses(token.getSrvX().incFailedResponses());
				tokenSrvX.setConsecutiveFailures(token.getSrvX().incConsecutiveFailures());

				// With MaxConsecutiveFailures 5, the sixth failure in a row makes the count 6,
				// which exceeds 5 and locks. The daily test sees today's count, which already
				// includes this attempt.
				if (authCheckConsecutiveFailures(token) || authCheckDailyAuthLimit(token))
					tokenSrvX.setState(TokenSrvX.TS_Locked);		// locked
			}

			// The update is written before any rejection is raised below, so the stored counters
			// and locks reflect this attempt.
			m_tokenApi.updateToken(strTokenName, strOrganization, tokenInfo, tokenSrvX);

			// Held exceptions are raised now: the out-of-bounds and next-passcode cases throw
			// their own types, and every other exception is logged under id 007 and rethrown by
			// logAndReject.
			if (exception != null)
			{
				if (exception instanceof CCAuthOutOfBoundsException)
				{
					logAndReject(getOperationalLogger(), 1, CCMSG_ID_AUTH_OUT_OF_BOUNDS,
						"Authentication out of bounds -- retry.", getAdditionalInfo());
				}
                    else if (exception instanceof CCAuthNextPassCodeException)
                    {
                        logAndReject(getOperationalLogger(), 1, CCMSG_ID_AUTH_NEXT_PASSCODE,
                                "Token re-sync required -- authenticate again..", getAdditionalInfo());
                    }

				logAndReject(getAuditLogger(), 1, CCMSG_ID_AUTHORIZATION_REJECT_1, "Authentication failed.", getAdditionalInfo(), exception);
			}
			// A plain failed response carries no exception and is rejected here with id 002.
			if (! bAuthenticated)
				logAndReject(getAuditLogger(), 1, CCMSG_ID_AUTHORIZATION_REJECT_2, "Invalid authentication response.", getAdditionalInfo());

			// Reached only when authentication succeeded and no exception was held.
			getAuditLogger().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RESPONSE_CHECKED_2), "Authenticated successfully.", getAdditionalInfo());
			
			return token;
		}
		catch(CCRollBackRequiredException ee)
		{
			// A failed update marks the transaction rollback-only and rejects with id 052.
			getSessionContext().setRollbackOnly();
			logAndReject(getAuditLogger(), 1, CCMSG_ID_UPDATETOKEN_2, "Update token error; token is unchanged.", getAdditionalInfo(), ee);
		}
		catch(CCAuthRejectException ee) { throw(ee); }
		catch(Exception ee)
		{
			// Rejections raised above pass through the preceding handler unchanged; only
			// unexpected errors, such as a failing token update other than a rollback request,
			// reach this one.
			logAndReject(getAuditLogger(), 1, CCMSG_ID_RESPONSE_CHECKED_3,
				"Authentication of response failed.", getAdditionalInfo(), ee);
		}
		return(null);
	}



	/**
	 * Verify that a structured response is valid for the specified token
	 *
	 * @param strTokenName Token serial number, used to retrieve the token.
	 * @param strOrganization Token organization, used to retrieve the token.
	 * @param strResponse Response to be checked.
	 * @param nTypeCheck Passed to the token for the second response check.
	 * @return The token with updated state and statistics.
	 * @throws CCAuthRejectException
	 */
	protected ServerToken checkTokenResponse(final String strTokenName,
		final String strOrganization,
		final String strResponse,
		final byte[] abResponse,
		final String strGroup,
		final int nGroupCheckMode,
		final int[] anApplicationIds,
		EncryptionDescriptor encryptionDescriptor, final int nTypeCheck)
		throws CCAuthRejectException
	{
		// Same flow as the eight-argument overload, adding a second response test with nTypeCheck
		// when the first fails. The license gate and all counter handling are identical.
		if (! validateLicense() && ! isAdminToken(strTokenName, strOrganization))
		{
			logAndReject(getOperationalLogger(), 1, CCMSG_ID_LICENSE_EXPIRED, "License expired.", getAdditionalInfo());
			return null;
		}

		if (encryptionDescriptor == null)
			encryptionDescriptor = EncryptionDescriptor.getDefault();

		ServerToken token = null;
		TokenInfo tokenInfo = null;
		TokenSrvX tokenSrvX = null;
		try
		{
			setCurrentTime();
			final TokenDef tokenDef = m_tokenApi.retrieveToken(strTokenName, strOrganization);
			tokenInfo = tokenDef.getTokenInfo();
			tokenSrvX = tokenDef.getTokenSrvX();
			token = new ServerToken(tokenDef, m_tokenGlobal, this);
		}
		catch (final Exception ee)
		{
			logAndReject(getAuditLogger(), 1, CCMSG_ID_RESPONSE_CHECKED_1, "Authentication failed.", getAdditionalInfo(), ee);
		}

		boolean bAuthenticated = false;
		boolean bST1Version4Used = false;
        boolean bStaticPasswordUsed = false;
		final boolean bST1Version4Set = tokenInfo.isPropertySet(1<<2);
        final boolean bStaticPasswordActive =
            tokenSrvX.getSimplePswdExpiryDate() != null
                && ! tokenSrvX.getSimplePswdExpiryDate().equals(
                    TokenSrvX.defaultSimplePswdExpiryDate());
		int nResponseType = 1;		// failed response
		Exception exception = null;
		try
		{
			authVerifyGroup(token, strGroup, nGroupCheckMode);

			if (! token.getInfo().isUnassigned())
			{
				if (! isSuperToken(token))
				{
					authVerifyToken(token);

					if (anApplicationIds != null)
						authCheckApplications(token, anApplicationIds);

					authCheckDailyLimit(token);
				}
			}

			// Not final, because the second test replaces it with a new Response built from the
			// same bytes; the static-password and version 4 fallbacks then use that new Response.
			Response response = new Response(abResponse);
			nResponseType = token.checkResponse(response, encryptionDescriptor);
			if (nResponseType != 1)
				bAuthenticated = true;

			// Check again on a fresh response, using the type check mode
			if (! bAuthenticated)
			{
				response = new Response(abResponse);
		    	nResponseType = token.checkResponse(response, encryptionDescriptor, nTypeCheck);
	            	if (nResponseType != 1)
	    			bAuthenticated = true;
			}
			
			if (! bAuthenticated)
			{
				if (bStaticPasswordActive)
				{
					bAuthenticated = token.checkStaticResponse(response, encryptionDescriptor);
	                bStaticPasswordUsed = bAuthenticated;					
				}
				if (! bAuthenticated)
				{
					if (bST1Version4Set)
					{
						if (token.getInfo().getTokenType() != 8 || token.getInfo().getOptions().isMk2AlgorithmMode())	// not an ST-1 in MK1 mode
							logAndReject(getOperationalLogger(), 3, CCMSG_ID_INVALID_CONFIG,
								"Authentication failed; ST-1 version 4 flag set in invalid configuration.",
								getAdditionalInfo());

						final ServerToken st1Version4Token = new ServerToken(token.getInfo(), token.getSrvX(), token.getGlobal(), token.getLogger());
						final TokenOptions tokenOptionsVersion4 = new TokenOptions(st1Version4Token.getInfo().getOptions().getBytes(),
							TokenConfig.getConfigST1V4());
						st1Version4Token.getInfo().setOptions(tokenOptionsVersion4);
						nResponseType = st1Version4Token.checkResponse(response, encryptionDescriptor);
						if (nResponseType != 1)
							bAuthenticated = bST1Version4Used = true;
					}
				}
			}
		}
		catch (final Exception ee)
		{
			exception = ee;
		}

		m_clrAuthResp = token.getClrResp();
		try
		{
			if ((exception instanceof CCAuthOutOfBoundsException)
                || (exception instanceof CCAuthNextPassCodeException))
				bAuthenticated = true;

//explicitly setting only ancillary values that have been used.
			tokenInfo.setNotPresent();
			tokenSrvX.setNotPresent();

			if ((exception != null) && (exception instanceof CCAuthBadPINException))
			{
				tokenSrvX.setBadPINs(token.getSrvX().incBadPINs());
				final int nBadPINs = tokenSrvX.getBadPINs();
				final int nAllowedBadPINs = token.getInfo().getOptions().getPinAttempts();
				if ((nAllowedBadPINs > 0) && (nBadPINs >= nAllowedBadPINs))
				{
					tokenSrvX.setState(TokenSrvX.TS_Locked);		// locked
				}
			}
			tokenSrvX.setAuthAttempts(token.getSrvX().incAuthAttempts());
			final CCDate lastauth = token.getSrvX().getLastAuthAttemptDate();
			final CCDate currentDate = new CCDate(new Date());
			if (! lastauth.isSameDateAs(currentDate))
			{
				token.getSrvX().resetTodaysCounts();
				tokenSrvX.setLastAuthAttemptDate(currentDate);
			}
			tokenSrvX.setTodaysAuthAttempts(token.getSrvX().incTodaysAuthAttempts());
			tokenSrvX.setLastAccessDate(currentDate);

			if (bAuthenticated)
			{
				tokenInfo.setSerialNo(token.getInfo().getSerialNo());
				tokenInfo.setAuxParameter(token.getInfo().getAuxParameter());
				tokenInfo.setChallenge(token.getInfo().getChallenge(strTokenName), strTokenName);
				tokenSrvX.setBackScan(token.getBackScan());
				tokenSrvX.setSuccessfulResponses(token.getSrvX().incSuccessfulResponses());
				tokenSrvX.setConsecutiveFailures(0);
				tokenSrvX.setBadPINs(0);
				tokenInfo.setPropertiesFlags(token.getInfo().getPropertiesFlags());

				if (nResponseType == 2)							// if the current response was the one to change the PIN
				{
					token.getInfo().setNextPINChangeDate();												// update the next PIN change date and
					token.getInfo().clearOperationalFlag(2);			// clear the activation mode operational flag
					tokenInfo.setPINChangeDate(token.getInfo().getPINChangeDate());					// ... set for storage
					tokenInfo.setOperationalFlags(token.getInfo().getOperationalFlags());
					tokenSrvX.setCurrentPIN(token.getSrvX().getNextPIN());								// and set the current PIN...
					tokenSrvX.setNextPIN(TokenSrvX.defaultNextPIN());										// from the next PIN and set the next PIN to null
				}

				if (bST1Version4Set && ! bST1Version4Used)												// if the token flag is set but response was not ST-1 version 4
					tokenInfo.clearPropertiesFlag(1<<2);										// clear the flag

                if (bStaticPasswordActive)
                {
                    if (! bStaticPasswordUsed)
                        tokenSrvX.clearSimplePasswords();
                    else
                    {
                        tokenSrvX.setSimplePasswords(token.getSrvX().getSimplePasswords());
                        tokenSrvX.setSimplePswdExpiryDate(token.getSrvX().getSimplePswdExpiryDate());
                    }
                }
                
				if (tokenInfo.getPropertiesFlags() != token.getInfo().getPropertiesFlags())
					tokenInfo.setPropertiesFlags(TokenInfo.notPresentPropertiesFlags());

				if (token.getInfo().isOperationSet(128))		// temporary admin login
				{
					tokenSrvX.setCurrentPIN(token.getSrvX().getCurrentPIN());
					tokenInfo.setOperationalFlags(token.getInfo().getOperationalFlags());
					tokenInfo.clearOperationalFlag(128);
				}
			}
			else
			{
				tokenSrvX.setFailedResponses(token.getSrvX().incFailedResponses());
				tokenSrvX.setConsecutiveFailures(token.getSrvX().incConsecutiveFailures());

				if (authCheckConsecutiveFailures(token) || authCheckDailyAuthLimit(token))
					tokenSrvX.setState(TokenSrvX.TS_Locked);		// locked
			}

			m_tokenApi.updateToken(strTokenName, strOrganization, tokenInfo, tokenSrvX);

			if (exception != null)
			{
				if (exception instanceof CCAuthOutOfBoundsException)
				{
					logAndReject(getOperationalLogger(), 1, CCMSG_ID_AUTH_OUT_OF_BOUNDS,
						"Authentication out of bounds -- retry.", getAdditionalInfo());
				}
                else if (exception instanceof CCAuthNextPassCodeException)
                {
                    logAndReject(getOperationalLogger(), 1, CCMSG_ID_AUTH_NEXT_PASSCODE,
                            "Token re-sync required -- authenticate again..", getAdditionalInfo());
                }

				logAndReject(getAuditLogger(), 1, CCMSG_ID_AUTHORIZATION_REJECT_1, "Authentication failed.", getAdditionalInfo(), exception);
			}
			if (! bAuthenticated)
				logAndReject(getAuditLogger(), 1, CCMSG_ID_AUTHORIZATION_REJECT_2, "Invalid authentication response.", getAdditionalInfo());

			getAuditLogger().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RESPONSE_CHECKED_2), "Authenticated successfully.", getAdditionalInfo());
			
			return token;
		}
		catch(CCRollBackRequiredException ee)
		{
			getSessionContext().setRollbackOnly();
			logAndReject(getAuditLogger(), 1, CCMSG_ID_UPDATETOKEN_2, "Update token error; token is unchanged.", getAdditionalInfo(), ee);
		}
		catch(CCAuthRejectException ee) { throw(ee); }
		catch(Exception ee)
		{
			logAndReject(getAuditLogger(), 1, CCMSG_ID_RESPONSE_CHECKED_3,
				"Authentication of response failed.", getAdditionalInfo(), ee);
		}
		return(null);
	}


	/**
	 * Verify that a structured response is valid for the specified token, without a license check.
	 *
	 * @param strTokenName Token serial number, used to retrieve the token.
	 * @param strOrganization Token organization, used to retrieve the token.
	 * @param strResponse Response to be checked.
	 * @return The token with updated state and statistics.
	 * @throws CCAuthRejectException
	 */
	protected ServerToken IssueWirelessOTP(final String strTokenName,
		final String strOrganization,
		final String strResponse,
		final byte[] abResponse,
		final String strGroup,
		final int nGroupCheckMode,
		final int[] anApplicationIds,
		EncryptionDescriptor encryptionDescriptor)
		throws CCAuthRejectException
	{
		// Same checks and bookkeeping as the eight-argument checkTokenResponse but without the
		// license gate, so a lapsed license does not block this path.
		if (encryptionDescriptor == null)
			encryptionDescriptor = EncryptionDescriptor.getDefault();

		ServerToken token = null;
		TokenInfo tokenInfo = null;
		TokenSrvX tokenSrvX = null;
		try
		{
			setCurrentTime();
			final TokenDef tokenDef = m_tokenApi.retrieveToken(strTokenName, strOrganization);
			tokenInfo = tokenDef.getTokenInfo();
			tokenSrvX = tokenDef.getTokenSrvX();
			token = new ServerToken(tokenDef, m_tokenGlobal, this);
		}
		catch (final Exception ee)
		{
			logAndReject(getAuditLogger(), 1, CCMSG_ID_RESPONSE_CHECKED_1, "Authentication failed.", getAdditionalInfo(), ee);
		}

		boolean bAuthenticated = false;
		boolean bST1Version4Used = false;
        boolean bStaticPasswordUsed = false;
		final boolean bST1Version4Set = tokenInfo.isPropertySet(1<<2);
        final boolean bStaticPasswordActive =
            tokenSrvX.getSimplePswdExpiryDate() != null
                && ! tokenSrvX.getSimplePswdExpiryDate().equals(
                    TokenSrvX.defaultSimplePswdExpiryDate());
		int nResponseType = 1;		// failed response
		Exception exception = null;
		try
		{
			authVerifyGroup(token, strGroup, nGroupCheckMode);

			if (! token.getInfo().isUnassigned())
			{
				if (! isSuperToken(token))
				{
					authVerifyToken(token);

					if (anApplicationIds != null)
						authCheckApplications(token, anApplicationIds);

					authCheckDailyLimit(token);
				}
			}

			final Response response = new Response(abResponse);
			nResponseType = token.checkResponse(response, encryptionDescriptor);
			if (nResponseType != 1)
				bAuthenticated = true;

			if (! bAuthenticated)
			{
				if (bStaticPasswordActive)
				{
					bAuthenticated = token.checkStaticResponse(response, encryptionDescriptor);
	                bStaticPasswordUsed = bAuthenticated;					
				}
				if (! bAuthenticated)
				{
					if (bST1Version4Set)
					{
						if (token.getInfo().getTokenType() != 8 || token.getInfo().getOptions().isMk2AlgorithmMode())	// not an ST-1 in MK1 mode
							logAndReject(getOperationalLogger(), 3, CCMSG_ID_INVALID_CONFIG,
								"Authentication failed; ST-1 version 4 flag set in invalid configuration.",
								getAdditionalInfo());

						final ServerToken st1Version4Token = new ServerToken(token.getInfo(), token.getSrvX(), token.getGlobal(), token.getLogger());
						final TokenOptions tokenOptionsVersion4 = new TokenOptions(st1Version4Token.getInfo().getOptions().getBytes(),
							TokenConfig.getConfigST1V4());
						st1Version4Token.getInfo().setOptions(tokenOptionsVersion4);
						nResponseType = st1Version4Token.checkResponse(response, encryptionDescriptor);
						if (nResponseType != 1)
							bAuthenticated = bST1Version4Used = true;
					}
				}
			}
		}
		catch (final Exception ee)
		{
			exception = ee;
		}

		m_clrAuthResp = token.getClrResp();
		try
		{
			if ((exception instanceof CCAuthOutOfBoundsException)
                || (exception instanceof CCAuthNextPassCodeException))
				bAuthenticated = true;

//explicitly setting only ancillary values that have been used.
			tokenInfo.setNotPresent();
			tokenSrvX.setNotPresent();

			if ((exception != null) && (exception instanceof CCAuthBadPINException))
			{
				tokenSrvX.setBadPINs(token.getSrvX().incBadPINs());
				final int nBadPINs = tokenSrvX.getBadPINs();
				final int nAllowedBadPINs = token.getInfo().getOptions().getPinAttempts();
				if ((nAllowedBadPINs > 0) && (nBadPINs >= nAllowedBadPINs))
				{
					tokenSrvX.setState(TokenSrvX.TS_Locked);		// locked
				}
			}
			tokenSrvX.setAuthAttempts(token.getSrvX().incAuthAttempts());
			final CCDate lastauth = token.getSrvX().getLastAuthAttemptDate();
			final CCDate currentDate = new CCDate(new Date());
			if (! lastauth.isSameDateAs(currentDate))
			{
				token.getSrvX().resetTodaysCounts();
				tokenSrvX.setLastAuthAttemptDate(currentDate);
			}
			tokenSrvX.setTodaysAuthAttempts(token.getSrvX().incTodaysAuthAttempts());
			tokenSrvX.setLastAccessDate(currentDate);

			if (bAuthenticated)
			{
				tokenInfo.setSerialNo(token.getInfo().getSerialNo());
				tokenInfo.setAuxParameter(token.getInfo().getAuxParameter());
				tokenInfo.setChallenge(token.getInfo().getChallenge(strTokenName), strTokenName);
				tokenSrvX.setBackScan(token.getBackScan());
				tokenSrvX.setSuccessfulResponses(token.getSrvX().incSuccessfulResponses());
				tokenSrvX.setConsecutiveFailures(0);
				tokenSrvX.setBadPINs(0);
				tokenInfo.setPropertiesFlags(token.getInfo().getPropertiesFlags());

				if (nResponseType == 2)							// if the current response was the one to change the PIN
				{
					token.getInfo().setNextPINChangeDate();												// update the next PIN change date and
					token.getInfo().clearOperationalFlag(2);			// clear the activation mode operational flag
					tokenInfo.setPINChangeDate(token.getInfo().getPINChangeDate());					// ... set for storage
					tokenInfo.setOperationalFlags(token.getInfo().getOperationalFlags());
					tokenSrvX.setCurrentPIN(token.getSrvX().getNextPIN());								// and set the current PIN...
					tokenSrvX.setNextPIN(TokenSrvX.defaultNextPIN());										// from the next PIN and set the next PIN to null
				}

				if (bST1Version4Set && ! bST1Version4Used)												// if the token flag is set but response was not ST-1 version 4
					tokenInfo.clearPropertiesFlag(1<<2);										// clear the flag

                if (bStaticPasswordActive)
                {
                    if (! bStaticPasswordUsed)
                        tokenSrvX.clearSimplePasswords();
                    else
                    {
                        tokenSrvX.setSimplePasswords(token.getSrvX().getSimplePasswords());
                        tokenSrvX.setSimplePswdExpiryDate(token.getSrvX().getSimplePswdExpiryDate());
                    }
                }
                
				if (tokenInfo.getPropertiesFlags() != token.getInfo().getPropertiesFlags())
					tokenInfo.setPropertiesFlags(TokenInfo.notPresentPropertiesFlags());

				if (token.getInfo().isOperationSet(128))		// temporary admin login
				{
					tokenSrvX.setCurrentPIN(token.getSrvX().getCurrentPIN());
					tokenInfo.setOperationalFlags(token.getInfo().getOperationalFlags());
					tokenInfo.clearOperationalFlag(128);
				}
			}
			else
			{
				tokenSrvX.setFailedResponses(token.getSrvX().incFailedResponses());
				tokenSrvX.setConsecutiveFailures(token.getSrvX().incConsecutiveFailures());

				if (authCheckConsecutiveFailures(token) || authCheckDailyAuthLimit(token))
					tokenSrvX.setState(TokenSrvX.TS_Locked);		// locked
			}

			m_tokenApi.updateToken(strTokenName, strOrganization, tokenInfo, tokenSrvX);

			if (exception != null)
			{
				if (exception instanceof CCAuthOutOfBoundsException)
				{
					logAndReject(getOperationalLogger(), 1, CCMSG_ID_AUTH_OUT_OF_BOUNDS,
						"Authentication out of bounds -- retry.", getAdditionalInfo());
				}
                else if (exception instanceof CCAuthNextPassCodeException)
                {
                    logAndReject(getOperationalLogger(), 1, CCMSG_ID_AUTH_NEXT_PASSCODE,
                            "Token re-sync required -- authenticate again..", getAdditionalInfo());
                }

				logAndReject(getAuditLogger(), 1, CCMSG_ID_AUTHORIZATION_REJECT_1, "Authentication failed.", getAdditionalInfo(), exception);
			}
			if (! bAuthenticated)
				logAndReject(getAuditLogger(), 1, CCMSG_ID_AUTHORIZATION_REJECT_2, "Invalid authentication response.", getAdditionalInfo());

			getAuditLogger().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RESPONSE_CHECKED_2), "Authenticated successfully.", getAdditionalInfo());
			
			return token;
		}
		catch(CCRollBackRequiredException ee)
		{
			getSessionContext().setRollbackOnly();
			logAndReject(getAuditLogger(), 1, CCMSG_ID_UPDATETOKEN_2, "Update token error; token is unchanged.", getAdditionalInfo(), ee);
		}
		catch(CCAuthRejectException ee) { throw(ee); }
		catch(Exception ee)
		{
			logAndReject(getAuditLogger(), 1, CCMSG_ID_RESPONSE_CHECKED_3,
				"Authentication of response failed.", getAdditionalInfo(), ee);
		}
		return(null);
	}
	
	
	
	/**
	 * Reset the consecutive failure count of the specified token.
	 *
	 * @param strTokenName Token serial number, used to retrieve the token.
	 * @param strOrganization Token organization, used to retrieve the token.
	 * @param strResponse Response.
	 * @return null
	 * @throws CCAuthRejectException
	 */
	protected ServerToken resetConsecutiveFailures(final String strTokenName,
		final String strOrganization,
		final String strResponse,
		final byte[] abResponse,
		final String strGroup,
		final int nGroupCheckMode,
		final int[] anApplicationIds,
		final EncryptionDescriptor encryptionDescriptor)
		throws CCAuthRejectException
	{
		// Reads the token and writes it back with the consecutive-failure count set to 0. No
		// policy check or response test is made, and the method returns null whenever it does not
		// throw.
		TokenInfo tokenInfo = null;
		TokenSrvX tokenSrvX = null;
		try
		{
			setCurrentTime();
			final TokenDef tokenDef = m_tokenApi.retrieveToken(strTokenName, strOrganization);
			tokenInfo = tokenDef.getTokenInfo();
			tokenSrvX = tokenDef.getTokenSrvX();
		}
		catch (final Exception ee)
		{
			logAndReject(getAuditLogger(), 1, CCMSG_ID_RESPONSE_CHECKED_1, "Authentication failed.", getAdditionalInfo(), ee);
		}
		
		// Unlike the response checks, the records are not cleared with setNotPresent, so every
		// field read above is passed back to updateToken. A failed read has already thrown through
		// logAndReject, so tokenSrvX is non-null here.
		tokenSrvX.setConsecutiveFailures(0);
		try {
			m_tokenApi.updateToken(strTokenName, strOrganization, tokenInfo, tokenSrvX);
		}
		catch (final Exception ee)
		{
			// Any update failure, not only CCRollBackRequiredException, marks the transaction
			// rollback-only before rejecting with id 053.
			getSessionContext().setRollbackOnly();
			logAndReject(getAuditLogger(), 1, CCMSG_ID_UPDATETOKEN_3, "Update token error; token is unchanged.", getAdditionalInfo(), ee);
		}
		return(null);
	}
	




	/**
	 * Sets up the token context and signature limits, then verifies the signature of a hash.
	 * A null hash time is replaced by the current date.
	 *
	 * @param strTokenName Token serial number, used to retrieve the token.
     * @param strOrganization Token organization, used to retrieve the token.
     * @param strHash Hash string
     * @param strSignature Signed message.
     * @param strHashTime Time hash is to be associated with.
     * @return An empty AttributeList if the signature is valid.
	 * @throws CCAuthRejectException
	 */
	protected AttributeList checkTokenSignature2(final String strTokenName,
	    final String strOrganization,
        final String strHash,
	    final String strSignature,
		String strHashTime)
		throws CCAuthRejectException
	{
		// Loads the Token configuration and the two signature limits, then verifies the signature.
		// Absent limit properties or any other non-rejection failure become a rejection with id
		// 035, and the schedule APIs are released in finally.
		try
		{
			final Properties pProperties = setTokenContext();
            setMaxDailySignatures(Integer.parseInt(pProperties.getProperty("MaxDailySignatures")));
            setMaxDailyVerifications(Integer.parseInt(pProperties.getProperty("MaxDailyVerifications")));

			// A hash time equal to CCDate's null date string is treated as now and replaced by
			// today's date string.
			if (strHashTime.equals(CCDate.getNullDate().getDateString()))
				strHashTime = CCDate.getCurrentDate().getDateString();

			return checkTokenSignature(strTokenName, strOrganization, strHash, strSignature, strHashTime);
		}
		catch(CCAuthRejectException ee) { throw ee; }
		catch(Exception ee)
		{
			throw new CCAuthRejectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SIGNATURE_FAILED_2),
				"Token signature verification failed.",
				ee);
		}
		finally
		{
			cleanUpAPIs();
		}
	}


	/**
	 * Verifies the signature of a hash with the specified token and updates the
	 * token's verification statistics.
	 *
	 * @param strTokenName Token serial number, used to retrieve the token.
     * @param strOrganization Token organization, used to retrieve the token.
     * @param strHash Hash string
     * @param strSignature Signed message.
     * @param strHashTime Time hash is to be associated with.
     * @return An empty AttributeList if the signature is valid.
	 * @throws CCAuthRejectException
	 */
	protected AttributeList checkTokenSignature(final String strTokenName,
		final String strOrganization,
        final String strHash,
		final String strSignature,
		final String strHashTime)
		throws CCAuthRejectException
	{
		// Verifies a signature against the current token record in this order: state and
		// capability, daily limits, hash time against the period start, then the signature itself.
		// The verification counters are updated even when the signature turns out invalid.
		ServerToken token = null;
		TokenInfo tokenInfo = null;
		TokenSrvX tokenSrvX = null;
		try
		{
			setCurrentTime();
			final TokenDef tokenDef = m_tokenApi.retrieveToken(strTokenName, strOrganization);
			tokenInfo = tokenDef.getTokenInfo();
			tokenSrvX = tokenDef.getTokenSrvX();
			token = new ServerToken(tokenDef, m_tokenGlobal, this);
		}
		catch (final Exception ee)
		{
			logAndReject(getAuditLogger(), 1, CCMSG_ID_SIGNATURE_CHECKED_1, "Authentication failed.", getAdditionalInfo(), ee);
		}

		boolean bAuthenticated = false;
		try
		{
			sigVerifyToken(token);
			try
			{
				// A daily-limit rejection is handled separately so the locked state is written
				// before the rejection is rethrown; other rejections leave the stored state
				// unchanged.
				sigCheckDailyLimit(token);
			}
			catch (final CCAuthRejectException ee)
			{
				tokenInfo.setNotPresent();
				tokenSrvX.setNotPresent();
				tokenSrvX.setState(TokenSrvX.TS_Locked);		// locked
				m_tokenApi.updateToken(strTokenName, strOrganization, tokenInfo, tokenSrvX);
				throw ee;
			}

			// The hash time string is parsed into a CCDate and must fall after the token's period
			// start when one is set.
			sigCheckDateTime(token, new CCDate(strHashTime));

			final Hash hash = new Hash(strHash);
			final Signature signature = new Signature(strSignature);
			bAuthenticated = token.validateSignature(hash, signature);

//explicitly setting only ancillary values that have been used.
			tokenInfo.setNotPresent();
			tokenSrvX.setNotPresent();

			tokenSrvX.setVerifications(token.getSrvX().incVerifications());
			final CCDate currentDate = CCDate.getCurrentDate();
			// Today's verification count restarts from 0 when the last verification was on another
			// day, so the stored count becomes 1 and the new date is written with it.
			if (! token.getSrvX().getLastVerificationDate().isSameDateAs(currentDate))
			{
				token.getSrvX().setTodaysVerifications(0);
				token.getSrvX().setLastVerificationDate(currentDate);
				tokenSrvX.setLastVerificationDate(currentDate);
			}
			tokenSrvX.setTodaysVerifications(token.getSrvX().incTodaysVerifications());

			m_tokenApi.updateToken(strTokenName, strOrganization, tokenInfo, tokenSrvX);

			// An invalid signature is rejected only after its verification has been counted and
			// stored.
			if (! bAuthenticated)
				logAndReject(getAuditLogger(), 1, CCMSG_ID_SIGNATURE_REJECT_1, "Invalid authentication response.", getAdditionalInfo());

			getAuditLogger().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SIGNATURE_CHECKED_2),
				"Authenticated hash '"+strHash+"' and signature '"+strSignature+"'.", getAdditionalInfo());
			
			return(new AttributeList());
		}
		catch(CCRollBackRequiredException ee)
		{
			getSessionContext().setRollbackOnly();
			logAndReject(getAuditLogger(), 1, CCMSG_ID_UPDATETOKEN_3, "Update token error; token is unchanged.", getAdditionalInfo(), ee);
		}
		catch(Exception ee)
		{
			// A CCAuthRejectException from the checks, including the daily-limit one rethrown
			// above, is logged again under id 034 and rethrown as the same exception; other
			// exceptions are wrapped.
			logAndReject(getAuditLogger(), 1, CCMSG_ID_SIGNATURE_REJECT_2, "Authentication failed.", getAdditionalInfo(), ee);
		}
		return(null);
	}


	/**
	 * Verifies the signature of a hash against the token history records for the hash time,
	 * and updates the verification statistics of the matching history record.
	 *
	 * @param strTokenName Token serial number, used to retrieve the token history.
	 * @param strHash Hash string
	 * @param strSignature Signed message.
	 * @param strHashTime Time hash is to be associated with.
	 * @return An empty AttributeList if the signature is valid.
	 * @throws CCAuthRejectException
	 */
	protected AttributeList checkTokenSignature(final String strTokenName,
	    final String strHash,
	    final String strSignature,
	    final String strHashTime)
	    throws CCAuthRejectException
	{
		// Verifies a signature against the token history records for the hash time instead of the
		// live token. The first record whose token passes the checks and validates the signature
		// wins; that record's verification counts are updated and the search stops.
		boolean bAuthenticated = false;
		try
		{
			setCurrentTime();

    		// Check the hash against the history records for the hash time.
			// If no history record validates it, the signature is invalid.

            Vector vv = m_tokenHistoryApi.retrieveTokenHistory(strTokenName, new CCDate(strHashTime)); 
		    
			TokenHistoryInfo ithi = null;
			ServerToken token = null;
    		// Records that cannot be turned into a ServerToken are skipped.
    		for (int ii = 0, mm = vv.size(); ii < mm; ii += 1)
            {
                try
                {
                	ithi = (TokenHistoryInfo)vv.elementAt(ii);
        			TokenInfo ti = ithi.makeTokenInfo();
        			TokenSrvX tsv = ithi.makeTokenSrvX(); 
        			token = new ServerToken(new TokenDef(ti, tsv), m_tokenGlobal, this);
                }
                catch (final CCTokenException ee)
                {
                	continue;
                }
        		
        		// Each candidate must pass the state, capability, date and daily-limit checks; a
        		// rejection from any of them, or a signature that does not validate, moves on to
        		// the next record instead of ending the call.
        		try
                {
                    sigVerifyToken(token);
                    sigCheckDailyLimit(token);
    
                    final Hash hash = new Hash(strHash);
                    final Signature signature = new Signature(strSignature);				
                    if (token.validateSignature(hash, signature))
                    {
                    	bAuthenticated = true;
                		//explicitly setting only ancillary values that have been used.
           				TokenHistoryInfo thi = new TokenHistoryInfo(TokenHistoryInfo.setNotPresentValues());
        				// The update record starts with every value marked not present and carries
        				// the matched record's owner name, serial number and period start together
        				// with the new verification counts.
        				thi.setOwnerName(ithi.getOwnerName());
        				thi.setSerialNo(ithi.getSerialNo());
        				thi.setPeriodStartDate(ithi.getPeriodStartDate());
                        thi.setVerifications(ithi.incVerifications());
                        final CCDate currentDate = CCDate.getCurrentDate();
                        // The history record's last access date decides the daily reset: on
                        // another day today's verifications restart at 0 and the new date is
                        // stored.
                        if (! ithi.getLastAccessDate().isSameDateAs(currentDate))
                        {
                        	ithi.setTodaysVerifications(0);
                        	thi.setLastAccessDate(currentDate);
                        }
                        thi.setTodaysVerifications(ithi.incTodaysVerifications());
                		m_tokenHistoryApi.updateTokenHistory(thi);
                        getAuditLogger().info(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SIGNATURE_CHECKED_5),
                            "Authenticated hash '"+strHash+"' and signature '"+strSignature+"' for '"+strTokenName+"' at "+strHashTime+".", getAdditionalInfo());
                        break;
                    }
                }
                catch (final CCAuthRejectException ee) { }
            }

			// No record validated the signature, so the call is rejected with id 030; logAndReject
			// throws, so the null return is not reached.
			if (! bAuthenticated)
			{
				logAndReject(getAuditLogger(), 1, CCMSG_ID_SIGNATURE_CHECKED_3,
					"Failed to authenticated hash '"+strHash+"' and signature '"+strSignature+"' for '"+strTokenName+"' at "+strHashTime+".", getAdditionalInfo());
				return(null);
			}
			
			return(new AttributeList());
		}
		catch(Exception ee)
		{
			// The id 030 rejection arrives here and is rethrown unchanged; only unexpected errors,
			// such as a failed history query or update, are logged under id 031.
			if (ee instanceof CCAuthRejectException)
				throw((CCAuthRejectException)ee);
			logAndReject(getAuditLogger(), 1, CCMSG_ID_SIGNATURE_CHECKED_4,
				"Error authenticating hash '"+strHash+"' and signature '"+strSignature+"' for '"+strTokenName+"' at "+strHashTime+".", getAdditionalInfo(), ee);
		}
		return(null);
	}

	/**
	 * extract and decode any ApplicationIds associated with a response
	 *
	 * @param strResponse response that may contain '[' prefixed application ids
	 * @return the application ids, -1 for any that cannot be parsed, or null if there are none
	 */
	private int[] extractApplicationIds(final String strResponse)
	{
		// count the '[' characters
		int nApplicationIds = 0;
		// Two passes over the string: the first counts '[' characters to size the array, the
		// second parses the digits after each '['. Closing brackets are not required. For
		// '123[45][x]' the result is {45, -1}, because no digit follows the second '['.
		int nIndex = -1;
		while ((nIndex = strResponse.indexOf('[', nIndex + 1)) >= 0)
		{
			nApplicationIds++;
		}
		if (nApplicationIds == 0)
			return null;

		// loop to collect the digits following each '['

		int nBaseIndex = -1;
		int nAltIndex = 0;
		final int[] anApplicationIds = new int[nApplicationIds];
		while ((nBaseIndex = strResponse.indexOf('[', nBaseIndex + 1)) >= 0)
		{
			nBaseIndex++;	// first character after the '['
			nIndex = nBaseIndex;
			// Digits are consumed up to the first non-digit or the end of the string.
			while ((strResponse.length() > nIndex) && (Character.isDigit(strResponse.charAt(nIndex))))
				nIndex++;
			try
			{
				anApplicationIds[nAltIndex++] = Integer.parseInt(strResponse.substring(nBaseIndex, nIndex));
			}
			catch (NumberFormatException ee)
			{
				// Unparseable ids, including digit runs too large for an int such as
				// '[99999999999]', are stored as -1 and logged, and parsing continues with the
				// next '['.
				anApplicationIds[nAltIndex++] = -1;
				getOperationalLogger().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_APPID_ERROR_1),
					"Invalid application Id ("+ strResponse.substring(nBaseIndex, nIndex) +") in response.",
					getAdditionalInfo(), ee);
			}
		}
		return anApplicationIds;
	}

	/**
	 * Reports whether any operator record linked to this token is a super operator. A storage
	 * failure is logged and the token is treated as ordinary, so the normal checks apply.
	 */
	private boolean isSuperToken(final ServerToken token)
	{
		try
		{
			final TokenInfo tokenInfo = token.getInfo();
			final Vector opv = getOperatorApi().retrieveOperatorsByToken(tokenInfo.getTokenName(), tokenInfo.getOrgName());
			for (int nn = 0; nn < opv.size(); nn += 1)
				if (((OperatorInfo)opv.elementAt(nn)).isSuperOperator())
					return(true);
		}
		catch(final CCStorageException ee)
		{
			ee.log(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SUPER_OPERATOR),
				"Exception occurred while checking super-operator status.");
		}
		return(false);
	}

	/**
	 * Manages the verification of token group.
	 *
	 * @param token The token whose owner's group is checked.
	 * @param strGroup Group name in which to authenticate.
	 * @param nMode 1 to accept descendant groups, 2 for the exact group; other modes skip the check.
	 * @throws CCAuthRejectException
	 */
	private void authVerifyGroup(final ServerToken token, final String strGroup, final int nMode)
		throws CCAuthRejectException
	{
		// Mode 1 accepts a requested group that isAncestorOf the owner's group, mode 2 only an
		// equal group, both compared after normalizing the DNs; any other mode skips the check.
		// Every exception, including the mismatch rejection, is logged under id 037, and
		// logAndReject rethrows the mismatch with its own id 036 while wrapping other errors.
		try
		{
			switch(nMode)
			{
			case 1:		// descendant group check
			case 2:		// exact group check
				final String strUserId = token.getInfo().getOwnerUserId();
				final UserInfo userInfo = getUserApi().retrieveUserByUserId(strUserId);
				final CCDN dnUser = getContainerApi().makeDN(userInfo.getGroupName()).normalize();
				final CCDN dnGroup = getContainerApi().makeDN(strGroup).normalize();
				boolean bAcceptable = false;

				if (nMode == 1)
					bAcceptable = dnGroup.isAncestorOf(dnUser);
				else
					bAcceptable = dnGroup.equals(dnUser);

		        if (! bAcceptable)
					throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GROUP_CHECK_FAILED_1), "Group check failed.");
				break;

			default:
				break;
			}
		}
		catch (final Exception ee)
		{
			logAndReject(getAuditLogger(), 1, CCMSG_ID_GROUP_CHECK_FAILED_2, "Attempted "+((nMode == 2)? "exact " : "")+
				"group authentication in group '"+strGroup+"'.", getAdditionalInfo(), ee);
		}
	}

	/**
	 * Checks token state and authentication capability through TokenManager, confirms the owner
	 * exists, then checks the start and expiry dates. An absent owner marks the token orphaned in
	 * memory and rejects; that rejection is raised inside the try, so the handler below logs it
	 * again under id 009 or 011 before it propagates unchanged.
	 */
	private void authVerifyToken(final ServerToken token)
		throws CCAuthRejectException
	{
		try
		{
			TokenManager.verifyToken(token);

			TokenManager.verifyAuthenticationCapability(token);

			if (! getUserApi().userExists(token.getInfo().getOwnerUserId()))
			{
				final UserInfo userInfo = getUserApi().retrieveUser(token.getInfo().getOwnerUserId());
				token.getSrvX().setState(TokenSrvX.TS_Orphaned);		// invalid assignment
				logAndReject(getAuditLogger(), 1, CCMSG_ID_TOKEN_ALARM_1,
					"Authentication failed to find user with user id '"+token.getInfo().getOwnerUserId()+"'.",
					getAdditionalInfo());
			}
		}
		catch(final CCStorageException ee)
		{
			logAndReject(getAuditLogger(), 1, CCMSG_ID_TOKEN_ALARM_2,
				"Error accessing data source during authentication attempt.",
				getAdditionalInfo(), ee);
		}
		catch(final CCAuthRejectException ee)
		{
			// Bit 1 of the usage flags distinguishes a rejection for disabled authentication use
			// from one caused by the token's state.
			if ((token.getInfo().getUsageFlags() & 1) == 0)		// authentication usage not enabled
				logAndReject(getAuditLogger(), 1, CCMSG_ID_TOKEN_ALARM_2,
					"Attempted authentication in authentication disabled mode.",
					getAdditionalInfo(), ee);
			else
				logAndReject(getAuditLogger(), 1, CCMSG_ID_TOKEN_ALARM_4,
					"Attempted authentication in "+token.getSrvX().getStateName()+" state.", getAdditionalInfo(), ee);
		}
		// Reached only when no rejection was raised above.
		verifyStartAndExpiry(token);
	}

	/**
	 * Verify that the application is licensed.  Log for each unlicensed application detected.
	 *
	 * @param token The authentication token.
	 * @param anApplicationIds An array of application Ids
	 */
	private void authCheckApplications(final ServerToken token, final int[] anApplicationIds) throws CCAuthRejectException
	{
		// Each id maps through LicenseConst to a usage flag bit that must be set on the token; ids
		// whose flag is negative are ignored. logAndReject throws, so the first unlicensed id ends
		// the check.
		final int nUsageFlags = token.getInfo().getUsageFlags();

		for (int nIndex = 0; nIndex < anApplicationIds.length; nIndex++)
		{
			final int nFlag = LicenseConst.getTokenUsageFlag(anApplicationIds[nIndex]);
			if (nFlag >= 0)
			{
				if ((nFlag & nUsageFlags) == 0)
				{
					try
					{
						// getAppName runs while the message is built, so an unknown id throws
						// CCLicenseException before anything is logged and is reported under id
						// 050 instead.
						logAndReject(getOperationalLogger(), 1, CCMSG_ID_APPID_ERROR_2,
							"Attempted authentication through application " +  LicenseConst.getAppName(anApplicationIds[nIndex]) + " without license.",
							getAdditionalInfo());
					}
					catch (CCLicenseException ee)
					{
						logAndReject(getOperationalLogger(), 1, CCMSG_ID_APPID_ERROR_3,
							"Attempted authentication through unknown application license " + anApplicationIds[nIndex] + ".",
							getAdditionalInfo());
					}
				}
			}
		}
	}

	/**
	 * Signature counterpart of authVerifyToken: TokenManager state and signature-capability
	 * checks, then start and expiry dates, with no owner check.
	 */
	private void sigVerifyToken(final ServerToken token)
		throws CCAuthRejectException
	{
		try
		{
			TokenManager.verifyToken(token);
			TokenManager.verifySignatureCapability(token);
		}
		catch(final CCAuthRejectException ee)
		{
			logAndReject(getAuditLogger(), 1, CCMSG_ID_TOKEN_ALARM_6,
				"Attempted authentication in "+token.getSrvX().getStateName()+" state.", getAdditionalInfo(), ee);
		}
		verifyStartAndExpiry(token);
	}

	/**
	 * A null start or expiry date leaves that side unbounded.
	 */
	private void verifyStartAndExpiry(final ServerToken token)
		throws CCAuthRejectException
	{
		final CCDate startDate = token.getSrvX().getStartDate();
		final CCDate expiryDate = token.getSrvX().getExpiryDate();
		final CCDate currentDate = CCDate.getCurrentDate();
		if (! startDate.isNullDate() && startDate.isLaterThan(currentDate))
			logAndReject(getAuditLogger(), 1, CCMSG_ID_TOKEN_ALARM_7, "Attempted authentication before start date.", getAdditionalInfo());
		if (! expiryDate.isNullDate() && expiryDate.isEarlierThan(currentDate))
			logAndReject(getAuditLogger(), 1, CCMSG_ID_TOKEN_ALARM_8, "Attempted authentication after expiry date.", getAdditionalInfo());
	}

	/**
	 * Refuses the attempt before the response is tested when today's recorded attempts exceed the
	 * limit and the last attempt was today, locking the in-memory state. With a limit of 10 the
	 * count is 11 after the eleventh attempt, so the twelfth attempt of the day is refused; a
	 * count left from an earlier day is ignored.
	 */
	private void authCheckDailyLimit(final ServerToken token) throws CCAuthRejectException
	{
		final CCDate currentDate = new CCDate(new Date());
		if (token.getSrvX().getTodaysAuthAttempts() > m_nMaxDailyAuthAttempts)
		{
			if (token.getSrvX().getLastAuthAttemptDate().isSameDateAs(currentDate))
			{
				token.getSrvX().setState(TokenSrvX.TS_Locked);		// locked
				logAndReject(getAuditAlarmLogger(), 2, CCMSG_ID_TOKEN_ALARM_9,
					"Exceeded maximum daily authentication attempts.  Token has been locked.",
					getAdditionalInfo());
			}
		}
	}

	/**
	 * Used after a failure with the already incremented count, which the caller has reset for
	 * today just before, so no date test is needed. With a limit of 10 a failed eleventh attempt
	 * locks the token.
	 */
	private boolean authCheckDailyAuthLimit(final ServerToken token) throws CCAuthRejectException
	{
		if (token.getSrvX().getTodaysAuthAttempts() > m_nMaxDailyAuthAttempts)
		{
			token.getSrvX().setState(TokenSrvX.TS_Locked);		// locked
			return(true);
		}
		return(false);
	}

	/**
	 * Locks and rejects when today's signatures or today's verifications exceed their limit, each
	 * count mattering only when its own last date is today.
	 */
	private void sigCheckDailyLimit(final ServerToken token) throws CCAuthRejectException
	{
		final CCDate currentDate = CCDate.getCurrentDate();
		if (((token.getSrvX().getTodaysSignatures() > m_nMaxDailySignatures) && token.getSrvX().getLastSignatureDate().isSameDateAs(currentDate)) ||
			((token.getSrvX().getTodaysVerifications() > m_nMaxDailyVerifications) && token.getSrvX().getLastVerificationDate().isSameDateAs(currentDate)))
		{
			token.getSrvX().setState(TokenSrvX.TS_Locked);		// locked
			logAndReject(getAuditAlarmLogger(), 2, CCMSG_ID_TOKEN_ALARM_10,
				"Exceeded maximum daily authentication attempts.  Token has been locked.",
				getAdditionalInfo());
		}
	}

	/**
	 * With a period start set, the hash time must be later than it as judged by isEarlierThan,
	 * otherwise the attempt is rejected at warning level. A null period start accepts any time.
	 */
	private void sigCheckDateTime(final ServerToken token, final CCDate hashTime)
		throws CCAuthRejectException
	{
		final CCDate periodStartDate = token.getSrvX().getPeriodStartDate();
		if (! periodStartDate.isNullDate())
		{
			if (periodStartDate.isEarlierThan(hashTime))
				return;
			logAndReject(getAuditAlarmLogger(), 2, CCMSG_ID_TOKEN_ALARM_11,
				"Attempted signature verification at "+hashTime.toString()+", outside token time frame.",
				getAdditionalInfo());
		}
	}

	/**
	 * Returns true and logs a warning once the consecutive failure count exceeds the limit; the
	 * caller writes the locked state.
	 */
	private boolean authCheckConsecutiveFailures(final ServerToken token)
	{
		boolean bLocked = false;
		if (token.getSrvX().getConsecutiveFailures() > m_nMaxConsecutiveFailures)
		{
			getAuditLogger().warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_ALARM_12),
				"Exceeded maximum consecutive failures.  Token has been locked.",
				getAdditionalInfo());
			bLocked = true;
		}
		return(bLocked);
	}

	/**
	 * Checks the date against the token's annual access schedule to verify that it
	 * is allowable for the token to authenticate.
	 *
	 * Returns normally if the token is allowed to authenticate; otherwise, or if the
	 * schedule cannot be read, the authentication request is rejected.
	 *
	 * @param token The authentication token.
	 */
	private void authCheckAnnualAccess(final ServerToken token) throws CCAuthRejectException
	{
		// Schedule 0 means no annual restriction. An empty schedule table is only warned about and
		// access is allowed.
		short nScheduleId = token.getSrvX().getAnnualSchedule();
		if (nScheduleId == 0)		// no annual schedule
			return;
		
		try
		{
			AnnualAccessInfo ali = getAnnualAccessApi().retrieveAnnualAccessRecord(nScheduleId);

			if(ali.getTable().size() < 1)
			{
				getOperationalLogger().warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ACCESS_WARN_1),
					"Annual access schedule "+nScheduleId+" is missing.",
					getAdditionalInfo());
				return;
			}

			// The local date cd is tested against the time zones recorded for today, tomorrow and
			// yesterday. checkTimeZone returns false when a recorded zone's current date equals
			// cd, and any false result rejects; access is allowed only when all three calls return
			// true.
			final CCDate cd = new CCDate(getCurrentTime()).dateOnly();
			if (checkTimeZone(ali, cd, cd))
			{
				// check the following and the preceding day as well
				final Calendar calendar = (Calendar)getCurrentTime().clone();
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				if (checkTimeZone(ali, cd, new CCDate(calendar).dateOnly()))
				{
					calendar.add(Calendar.DAY_OF_MONTH, -2);
					if (checkTimeZone(ali, cd, new CCDate(calendar).dateOnly()))
						return;
				}
			}
	
			logAndReject(getAuditLogger(), 2, CCMSG_ID_TOKEN_ALARM_13,
				"Attempted authentication on forbidden date.",
				getAdditionalInfo());
		}
		catch(CCStorageException ee)
		{
			logAndReject(getAuditLogger(), 2, CCMSG_ID_TOKEN_ALARM_14,
				"Date validation failed, authentication rejected.",
				getAdditionalInfo(), ee);
		}
	}

	/**
	 * Retrieve the time zone from the annual access info for a date and compare the
	 * current date in that time zone with the given date.
	 *
	 * @return true if there is no time zone for the date or the current date in that time zone differs from cdComp
	 */
	private boolean checkTimeZone(final AnnualAccessInfo ali, final CCDate cdComp, final CCDate cd)
	{
		// Only dates that have a time zone entry in the schedule can fail; the comparison uses the
		// date string of the current time in that zone.
		String strTimeZone = ali.getTimeZone(cd);
		if (strTimeZone != null)
		{
			final TimeZone tz = TimeZone.getTimeZone(strTimeZone);
			final GregorianCalendar gc = new GregorianCalendar(tz);
			return(! new CCDate(gc).dateOnly().getDateString().equals(cdComp.getDateString()));
		}
		return(true);
	}

	/**
	 * Checks the time against the token's weekly access schedule to verify that it
	 * is allowable for the token to authenticate.
	 *
	 * Returns normally if the token is allowed to authenticate; otherwise, or if the
	 * schedule cannot be read, the authentication request is rejected.
	 *
	 * @param token The authentication token.
	 */
	private void authCheckWeeklyAccess(final ServerToken token) throws CCAuthRejectException
	{
		// Schedule 0 disables the weekly check and schedule 1 rejects every attempt; other ids are
		// looked up and tested for the current five-minute slot. logAndReject throws, so schedule
		// 1 does not reach the lookup.
		short nScheduleId = token.getSrvX().getWeeklySchedule();
		if (nScheduleId == 0)
			// if there is no schedule, this function should do nothing
			return;
		if (nScheduleId == 1)
			// reject if the schedule is "no access"
			logAndReject(getAuditLogger(), 2, CCMSG_ID_TOKEN_ALARM_15,
				"Attempted authentication with No Access.",
				getAdditionalInfo());
				
		// Slots count from Sunday 00:00 using Calendar.DAY_OF_WEEK, where Sunday is 1: Tuesday
		// 10:07 gives ((3-1)*1440 + 10*60 + 7) / 5 = 3487 / 5 = 697 with integer division, and a
		// week spans slots 0 to 2015.
		try
		{
			// five-minute slot within the week
			int nSlot = ((getCurrentTime().get(Calendar.DAY_OF_WEEK) - 1) * 60 * 24 + getCurrentTime().get(Calendar.HOUR_OF_DAY) * 60 + getCurrentTime().get(Calendar.MINUTE)) / 5;
			if (getWeeklyAccessApi().retrieveWeeklyAccessRecord(nScheduleId).isAvailable(nSlot))
				return;

			logAndReject(getAuditLogger(), 2, CCMSG_ID_TOKEN_ALARM_16,
				"Attempted authentication at forbidden time.",
				getAdditionalInfo());
		}
		catch(CCStorageException ee)
		{
			logAndReject(getAuditLogger(), 2, CCMSG_ID_TOKEN_ALARM_17,
				"Time of day validation failed, authentication rejected.",
				getAdditionalInfo(), ee);
		}
	}

	/**
	 * Sends the response text by mail as both subject and body; sender and reply-to are the Mailer
	 * ReplyTo address, so setTokenContext must have set it first.
	 */
	protected void issueEMail(final CCResponse response, final String strEMailAddress)
		throws MessagingException
	{
		// The mail Session is obtained through getProperty for the mail server; the Session Class
		// object is loaded once and then reused from a static field.
		Session session = (Session)getProperty(getMailServer(), (mailSessionClass == null) ? (mailSessionClass = classForName("javax.mail.Session")) : mailSessionClass);
		Message message = new MimeMessage(session);
		BodyPart bodyPart = new MimeBodyPart();
		bodyPart.setText(response.toString());
		MimeMultipart multipart = new MimeMultipart();
		multipart.addBodyPart(bodyPart);
		message.setContent(multipart);
		message.setSubject(response.toString());
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(strEMailAddress));
		message.setFrom(new InternetAddress(getSMSEMailReplyTo()));
		message.setReplyTo(new InternetAddress[] { new InternetAddress(getSMSEMailReplyTo()) });
		message.setSentDate(new Date());
		Transport.send(message);
	}

	/**
	 * Plain-text variant: the body starts with a 'flash' line before the message, the message is
	 * also the subject, and no sender or reply-to is set here.
	 */
	protected void issueEMail(final String strMessage, final String strEMailAddress)
		throws MessagingException
	{
		Session session = (Session)getProperty(getMailServer(), (mailSessionClass == null) ? (mailSessionClass = classForName("javax.mail.Session")) : mailSessionClass);
		Message message = new MimeMessage(session);
		BodyPart bodyPart = new MimeBodyPart();
		bodyPart.setText("flash\n"+strMessage);
		MimeMultipart multipart = new MimeMultipart();
		multipart.addBodyPart(bodyPart);
		message.setContent(multipart);
		message.setSubject(strMessage.toString());
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(strEMailAddress));
		Transport.send(message);
	}

	/**
	 * Posts the response text with the phone number on the JMS SMS queue. The message sender is
	 * closed in finally even when sending fails, and a JMS failure is logged at error level and
	 * rejected with id 041.
	 */
	protected void issueSMSmsg(final CCResponse response, final String strPhoneNumber)
		throws CCAuthRejectException
	{
		try
		{
			JMSMessage jmsMessage = new JMSMessage(getNamingContext(), "queue/DRARINOR/SMS");
			try
			{
				jmsMessage.sendText(strPhoneNumber, response.toString());
			}
			finally
			{
				jmsMessage.close();
			}
		}
		catch (CCJMSException ee)
		{
			logAndReject(getOperationalLogger(), 3, CCMSG_ID_SMS_ERROR, "Failed to issue SMS message.", getAdditionalInfo(), ee);
		}
	}

	/**
	 * Same as above with a ready-made message text.
	 */
	protected void issueSMSmsg(final String strSMSMessage, final String strPhoneNumber)
		throws CCAuthRejectException
	{
		try
		{
			JMSMessage jmsMessage = new JMSMessage(getNamingContext(), "queue/DRARINOR/SMS");
			try
			{
				jmsMessage.sendText(strPhoneNumber, strSMSMessage);
			}
			finally
			{
				jmsMessage.close();
			}
		}
		catch (CCJMSException ee)
		{
			logAndReject(getOperationalLogger(), 3, CCMSG_ID_SMS_ERROR, "Failed to issue SMS message.", getAdditionalInfo(), ee);
		}
	}
	
	/**
	 * Variant that also passes a sender value with the queued message.
	 */
	protected void issueSMSmsg(final String strSMSMessage, final String strPhoneNumber, final String strFrom)
        throws CCAuthRejectException
    {
        try
        {
            JMSMessage jmsMessage = new JMSMessage(getNamingContext(), "queue/DRARINOR/SMS");
            try
            {
                jmsMessage.sendText(strPhoneNumber, strSMSMessage, strFrom);
            }
            finally
            {
                jmsMessage.close();
            }
        }
        catch (CCJMSException ee)
        {
            logAndReject(getOperationalLogger(), 3, CCMSG_ID_SMS_ERROR, "Failed to issue SMS message.", getAdditionalInfo(), ee);
        }
    }

	/**
	 * Opens the annual and weekly access storage APIs and stores them for cleanUpAPIs, builds
	 * TokenGlobal from the Token configuration, reads the Mailer reply-to, and returns the Token
	 * properties so callers can read their limits. Each call should be paired with cleanUpAPIs in
	 * a finally block.
	 */
	protected Properties setTokenContext() throws CCStorageException
	{
		AnnualAccessStorageApi annualAccessApi = null;
		WeeklyAccessStorageApi weeklyAccessApi = null;

		try
		{
			annualAccessApi = (AnnualAccessStorageApi)StorageFactory.getStorageApi(1, this);		// annual access storage
			setAnnualAccessApi(annualAccessApi);
			weeklyAccessApi = (WeeklyAccessStorageApi)StorageFactory.getStorageApi(17, this);		// weekly access storage
			setWeeklyAccessApi(weeklyAccessApi);
			// The ConfigAndStatus local bean is created on each call; a CreateException becomes a
			// CCStorageException with id 042.
			final ConfigAndStatusLocal configAndStatus = ((ConfigAndStatusLocalHome)getHome("ConfigAndStatusLocal", (configAndStatusLocalHomeClass == null) ? (configAndStatusLocalHomeClass = classForName("com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocalHome")) : configAndStatusLocalHomeClass)).create();
			final Properties pProperties = configAndStatus.retrieveConfigurationProperties("Token");
			// MaxBackward, MaxForward and ResetCount must be present integers or parseInt throws
			// NumberFormatException, which is not caught here. The SecurID windows default to 0,
			// and both flags read as false when absent because Boolean.valueOf(null) is false.
			final TokenGlobal tokenGlobal = new TokenGlobal(Integer.parseInt(pProperties.getProperty("MaxBackward")),
				Integer.parseInt(pProperties.getProperty("MaxForward")),
				Integer.parseInt(pProperties.getProperty("SecurIDInnerWindow","0")),
				Integer.parseInt(pProperties.getProperty("SecurIDOuterWindow","0")),
				Integer.parseInt(pProperties.getProperty("ResetCount")),
				Boolean.valueOf(pProperties.getProperty("StepAlways")).booleanValue(),
				Boolean.valueOf(pProperties.getProperty("PINwithStaticPswd")).booleanValue());
			setTokenGlobal(tokenGlobal);
			final Properties pMailerProps = configAndStatus.retrieveConfigurationProperties("Mailer");
			setSMSEMailReplyTo(pMailerProps.getProperty("ReplyTo", ""));
			return(pProperties);
		}
		catch(final CreateException ee)
		{
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_CONFIG_1),
				"Failed to retrieve token configuration values.",
				ee);
		}
	}

	/**
	 * Closes and clears only the annual and weekly APIs opened by setTokenContext; clearing them
	 * makes a repeated call do nothing and lets the next setTokenContext install fresh ones.
	 */
	protected void cleanUpAPIs()
	{
		if (getAnnualAccessApi() != null)
		{
			getAnnualAccessApi().closeConnection();
			setAnnualAccessApi(null);
		}
		if (getWeeklyAccessApi() != null)
		{
			getWeeklyAccessApi().closeConnection();
			setWeeklyAccessApi(null);
		}
	}

	/**
	 * Maps the authentication type string to the code used for challenge encoding: null, PAP,
	 * EAPOTP and EAPGTC give 0, CIPHER 1, CHAP 2, MSCHAP 3, MSCHAP2 4, EAPMD5 5, EAPTLS 6, KRB5 7.
	 * Matching is case-sensitive, and any other string is rejected with id 047.
	 */
	protected int decodeAuthAlgorithm(final String strAuthType)
		throws CCAuthRejectException
	{
		if ((strAuthType == null) || (strAuthType.equals("PAP")))
			return 0;
		else if (strAuthType.equals("CIPHER"))
			return 1;
		else if (strAuthType.equals("CHAP"))
			return 2;
		else if (strAuthType.equals("MSCHAP"))
			return 3;
		else if (strAuthType.equals("MSCHAP2"))
			return 4;
		else if (strAuthType.equals("EAPMD5"))
			return 5;
		else if (strAuthType.equals("EAPTLS"))
			return 6;
		else if (strAuthType.equals("EAPOTP"))
			return 0;
		else if (strAuthType.equals("EAPGTC"))
			return 0;
		else if (strAuthType.equals("KRB5"))
			return 7;
		else
			logAndReject(getOperationalLogger(), 1, CCMSG_ID_AUTH_TYPE_ERROR_1,
				"Authentication type ("+strAuthType+") not recognized.",
				getAdditionalInfo());
		// Every branch above returns or throws, so this return only satisfies Java's rule for
		// value-returning methods.
		return 0;
	}

	/**
	 * Reads AltAuth from the AuthServer configuration; a null value gives a default AltAuth, and
	 * any failure is logged with id 045 and also falls back to a default.
	 */
	protected AltAuth getAltAuthConfiguration()
	{
		try
		{
			String strAltAuth = getCnSMgrLocal().retrieveConfigurationValue("AuthServer", "AltAuth");
			if (strAltAuth == null)
				setAltAuth(new AltAuth());
			else
				setAltAuth(new AltAuth(strAltAuth));
		}
		catch (Exception ee)
		{
			getOperationalLogger().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ALTERNATE_AUTH),
				"Unable to retrieve alternate authentication configuration.",
				getAdditionalInfo(), ee);
			setAltAuth(new AltAuth());
		}
		return getAltAuth();
	}

	/**
	 * Form without an exception; it delegates to the six-argument version and, like it, always
	 * throws.
	 */
	protected void logAndReject(final CCCategoryIf category,
		final int nLevel,
		final String strMsgId,
		final String strMessage,
		final CCAdditionalInfo addInfo)
		throws CCAuthRejectException
	{
		logAndReject(category, nLevel, strMsgId, strMessage, addInfo, null);
	}

	/**
	 * Logs at the given level (0 debug up to 4 fatal; any other level logs an error naming the bad
	 * level) and then always throws. With an exception, a CCAuthInvalidPINFormatException or
	 * CCAuthRejectException is rethrown as is and anything else is wrapped; without one, the
	 * message id picks the exception type.
	 */
	protected void logAndReject(final CCCategoryIf category,
		final int nLevel,
		final String strMsgId,
		final String strMessage,
		final CCAdditionalInfo addInfo,
		final Exception exception)
		throws CCAuthRejectException
	{
		final CCUniqueMsgId umi = new CCUniqueMsgId(sm_umiBase, strMsgId);
		switch(nLevel)
		{
		case 0: category.debug(umi, strMessage, addInfo, exception); break;
		case 1: category.info(umi, strMessage, addInfo, exception); break;
		case 2: category.warn(umi, strMessage, addInfo, exception); break;
		case 3: category.error(umi, strMessage, addInfo, exception); break;
		case 4: category.fatal(umi, strMessage, addInfo, exception); break;
		default: category.error(umi, "***** Invalid log level: "+nLevel+", message: "+strMessage+"", addInfo, exception); break;
		}
		if (exception != null)
		{
			if (exception instanceof CCAuthInvalidPINFormatException)
				throw (CCAuthInvalidPINFormatException)exception;
			if (exception instanceof CCAuthRejectException)
				throw (CCAuthRejectException)exception;
			throw (new CCAuthRejectException(umi, strMessage, exception));
		}
		// Literal ids 133 and 134 and the constants for ids 039, 046 and 054 select dedicated
		// exception types, 137 and 127 give CCAuthInvalidPINFormatException, and every other id
		// yields a plain CCAuthRejectException.
		if (strMsgId.equals("133"))
		    throw (new CCAuthGetNewPINException(umi, strMessage));
		if (strMsgId.equals("134"))
            throw (new CCAuthSetNewPINException(umi, strMessage));
		if (strMsgId.equals(CCMSG_ID_AUTHORIZATION_REJECT_SMS))
			throw (new CCAuthSMSRejectException(umi, strMessage));
        if (strMsgId.equals(CCMSG_ID_AUTH_OUT_OF_BOUNDS))
            throw (new CCAuthOutOfBoundsException(umi, strMessage));
        if (strMsgId.equals(CCMSG_ID_AUTH_NEXT_PASSCODE))
            throw (new CCAuthNextPassCodeException(umi, strMessage));
		if (strMsgId.equals("137"))
			throw(new CCAuthInvalidPINFormatException(umi, strMessage));
        if (strMsgId.equals("127"))
            throw(new CCAuthInvalidPINFormatException(umi, strMessage));
		throw (new CCAuthRejectException(umi, strMessage));
	}

	/**
	 * Same as the six-argument form but attaches the extended info bytes to the message id; here
	 * id 127 ends in a plain CCAuthRejectException.
	 */
	protected void logAndReject(final CCCategoryIf category,
		final int nLevel,
		final String strMsgId,
		final String strMessage,
		final CCAdditionalInfo addInfo,
		final Exception exception,
		final byte[] abExtendedInfo)
		throws CCAuthRejectException
	{
		final CCUniqueMsgId umi = new CCUniqueMsgId(sm_umiBase, strMsgId, abExtendedInfo);
		switch(nLevel)
		{
		case 0: category.debug(umi, strMessage, addInfo, exception); break;
		case 1: category.info(umi, strMessage, addInfo, exception); break;
		case 2: category.warn(umi, strMessage, addInfo, exception); break;
		case 3: category.error(umi, strMessage, addInfo, exception); break;
		case 4: category.fatal(umi, strMessage, addInfo, exception); break;
		default: category.error(umi, "***** Invalid log level: "+nLevel+", message: "+strMessage+"", addInfo, exception); break;
		}
		if (exception != null)
		{
			if (exception instanceof CCAuthRejectException)
				throw (CCAuthRejectException)exception;
			throw (new CCAuthRejectException(umi, strMessage, exception));
		}
		if (strMsgId.equals("133"))
		    throw (new CCAuthGetNewPINException(umi, strMessage));
		if (strMsgId.equals("134"))
            throw (new CCAuthSetNewPINException(umi, strMessage));
        if (strMsgId.equals(CCMSG_ID_AUTHORIZATION_REJECT_SMS))
            throw (new CCAuthSMSRejectException(umi, strMessage));
        if (strMsgId.equals(CCMSG_ID_AUTH_OUT_OF_BOUNDS))
            throw (new CCAuthOutOfBoundsException(umi, strMessage));
        if (strMsgId.equals(CCMSG_ID_AUTH_NEXT_PASSCODE))
            throw (new CCAuthNextPassCodeException(umi, strMessage));
		if (strMsgId.equals("137"))
			throw(new CCAuthInvalidPINFormatException(umi, strMessage));
		
		throw (new CCAuthRejectException(umi, strMessage));
	}
	
	/**
	 * Resolves the local home of the TransiantDataBeanLocal bean; it is called from the
	 * m_tdLocalHome initializer, so it runs during construction.
	 */
	private TransiantDataLocalHome lookupTransiantData()
	{
		Object objRef = null;

		TransiantDataLocalHome transiantDataLocalHome = 
			(TransiantDataLocalHome)getLocalHome(
				"TransiantDataBeanLocal",
				(transiantDataLocalHomeClass == null) ? (transiantDataLocalHomeClass = classForName("com.drarinor.cryptoadmin.appserver.ejb.TransiantDataLocalHome")) : transiantDataLocalHomeClass);

		return transiantDataLocalHome;
	}
	
	/**
	 * Creates a transient record keyed by the transaction id. If creation fails, the record with
	 * that key is removed and creation is retried once; failures of the retry are caught and not
	 * reported to the caller.
	 */
	protected void setTransiantDataRecord(String strTransactionId,
	    String strType, String strObjId,
	    int nFailure)
	{
		try
		{
			m_tdLocalHome.create(strTransactionId, strType,
				strObjId, nFailure);
		}
		catch (CreateException ce)
		{
			System.out.println(ce.getMessage());
			try
			{
				m_tdLocalHome.findByPrimaryKey(strTransactionId).remove();
				m_tdLocalHome.create(strTransactionId, strType, 
					strObjId, nFailure);
			}
			catch(FinderException ee) {}
			catch (CreateException e) {}
			catch (RemoveException e) {}
		}
	}

	/**
	 * Returns null when no record exists for the transaction id, after printing the finder message
	 * to standard output.
	 */
	protected TransiantDataLocal getTransiantDataRecord(String strTransactionId)
	{
		TransiantDataLocal tdLocal = null;

		try 
		{
			tdLocal = m_tdLocalHome.findByPrimaryKey(strTransactionId);
		}
		catch (FinderException e3)
		{
			System.out.println(e3.getMessage());
		}

		return tdLocal;
	}

	private boolean validateLicense()
	throws CCAuthRejectException
	{
		CCDate currentDate = CCDate.getCurrentDate();

		// A new check is due on the first call, after any false verdict, or on a new day, so a
		// true verdict is reused for the rest of that day.
		if ((m_lastLicenseCheck == null) ||
			((m_lastLicenseCheck != null)
			&& (!m_lastLicenseValue
				|| !m_lastLicenseCheck.isSameDateAs(currentDate))))
		{
			LicenseStorageApi licenseApi = getLicenseApi();

			try
			{
			    // Without a license API nothing is recomputed and the previous verdict, false
			    // until a check succeeds, is returned.
			    if (licenseApi != null)
			    {
			    	// The check date is recorded before the query, so a failing query still counts
			    	// as today's check; since a failure leaves the verdict unchanged, a false
			    	// verdict is still rechecked on the next call.
			    	m_lastLicenseCheck = currentDate;			    	
					Vector licenseList = licenseApi.retrieveAllLicenses();
					CCDate maxExpiryDate = new CCDate();
					boolean validLicense = false; 
					boolean validLicenseNeedGracePeriod = false;
					for (Enumeration e = licenseList.elements(); e.hasMoreElements();)
					{
						ServerLicenseInfo serverLicenseInfo = (ServerLicenseInfo) e.nextElement();
						LicenseInfo licenseInfo = serverLicenseInfo.getClientLicenseInfo();
						
						CCDate licenseExpiry = new CCDate(licenseInfo.getExpiryDate());
						if(licenseExpiry.getDateString().equals((new CCDate()).getDateString())) 
						{
							if((licenseInfo.getLicenseMode() == 'F') ||
								(licenseInfo.getLicenseMode() == 'I') || 
								(licenseInfo.getLicenseMode() == 'U')) 
							{
								validLicenseNeedGracePeriod = true;
							} 
							continue;
						}
						
						if (licenseExpiry.isLaterThan(maxExpiryDate))
						{
							maxExpiryDate = licenseExpiry;
						}
					}

					// If no license was later than the starting value, maxExpiryDate keeps it, and
					// the verdict depends only on whether a set-aside license needed the grace
					// period.
					if (maxExpiryDate.getDateString().equals((new CCDate()).getDateString()))
					{
						if (validLicenseNeedGracePeriod)
							validLicense = true;
					}
					else
					{
						// Example: a latest expiry on the 10th gives the 18th, and the license
						// counts as valid while that date is later than the current date.
						CCDate expiryDateAccountedGracePeriod = 
							new CCDate(maxExpiryDate.add(Calendar.DAY_OF_MONTH, (int) GRACE_PERIOD));
						if (expiryDateAccountedGracePeriod.isLaterThan(currentDate))
						{
							validLicense = true;
						}
					}

	                m_lastLicenseValue = validLicense;
			    }
			}
			catch(Exception ee)
			{
				// Any failure while reading licenses rejects the call with id 056, leaving the
				// verdict at its previous value.
				logAndReject(getOperationalLogger(), 1, CCMSG_ID_LICENSE_VALIDATION_ERROR,
					"License Validation error", getAdditionalInfo());
			}
		}

		return m_lastLicenseValue;
	}

	// a token is treated as an admin token when its owner name is <system>
	private boolean isAdminToken(String tokenName, String organization)
	{
		// Any failure, including an absent token, leaves the result false, so the token stays
		// subject to the license gate.
		boolean isAdmin = false;
		
		try
		{
			TokenDef tokenDef = m_tokenApi.retrieveToken(tokenName, organization);
			if(tokenDef != null)
			{
				if (tokenDef.getTokenInfo().getOwnerName().trim().equals("<system>")) isAdmin = true;
			}				
		}
		catch(Exception e){}	
		
		return isAdmin;
	} 


	/**
	 * Class objects cached by the conditional expressions at their use sites and reused after the
	 * first load through classForName.
	 */
	static Class mailSessionClass;
	static Class configAndStatusLocalHomeClass;
	static Class transiantDataLocalHomeClass;

	/**
	 * Loads a class by name, turning a missing class into a NoClassDefFoundError.
	 */
	static Class classForName(String strClassName)
	{
		try
		{
			// A ClassNotFoundException is turned into a NoClassDefFoundError carrying it as the
			// cause, so callers get an unchecked error instead of a checked exception.
			return Class.forName(strClassName);
		}
		catch(NoClassDefFoundError ee)
		{
			throw ee;
		}
		catch(ClassNotFoundException ee)
		{
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ee);
		}
	}
}
