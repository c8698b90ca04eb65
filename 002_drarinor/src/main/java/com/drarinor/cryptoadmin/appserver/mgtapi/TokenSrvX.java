/*
 * Holds the server-side record for one token: its PINs, life-cycle state, licensing, schedules, an
 * encoded list of simple passwords, audit names and dates, and usage counters. Every field has a
 * default value and a "not present" sentinel. An instance starts either fully absent or fully
 * defaulted; merge copies only the present fields of another instance, and setNotPresentToDefaults
 * fills the remaining gaps. generateStream writes a versioned binary record followed by a 20-byte
 * SHA-1 digest, and reconstructToken reads one back and checks that digest. The simple passwords
 * are stored encoded under the initial PIN, so any change of that PIN must re-encode them.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.cryptoadmin.token.CCTokenDigestException;
import com.drarinor.cryptoadmin.token.CCTokenStreamingException;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCDateStreamingException;
import com.drarinor.utilities.CCInvalidOperationException;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCSecureRandom;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.security.DigestInputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

/**
 * Supports two independent persistence paths: Java serialization (via Serializable and
 * serialVersionUID) and the hand-written digest-protected stream built by generateStream and read
 * by reconstructToken. Cloneable is honoured by a shallow clone, so arrays and CCDate objects end
 * up shared between copies.
 */
public class TokenSrvX implements Serializable, Cloneable {
	/**
	 * The three PIN fields hold raw bytes; their lengths are written as int prefixes in the
	 * stream, so they may differ from the hardware maximum used by the defaults.
	 */
	private byte[] m_byCurrentPIN;
	private byte[] m_byNextPIN;
	/**
	 * Besides being a PIN, this array is the key that setSimplePasswords and getSimplePasswords
	 * pass to TokenInfo.encryptData, so it must be in place before the simple passwords are set or
	 * read.
	 */
	private byte[] m_byInitialPIN;
	/**
	 * Holds one of the TS_ state codes; -1 marks it absent for merge and isComplete.
	 */
	private short m_shState;
	private short m_shNextState;
	private CCDate m_cdtStateChangeDate;
	/**
	 * Kept within 3 to 8, or -1 for absent, by setInitialPINLength; only setNotPresentToDefaults
	 * and readExternal assign it without that check.
	 */
	private int m_nInitialPINLength;
	private int m_nLicenseNo;
	private int m_nLicenseType;
	private short m_shBackScan;
	private short m_shAuthCount;
	/**
	 * Bit set of SP_ flags; read with isPropertySet and changed one bit at a time with
	 * setPropertiesFlag and clearPropertiesFlag.
	 */
	private int m_nPropertiesFlags;
	/**
	 * Holds one of the CM_ codes; -1 marks it absent.
	 */
	private int m_nCommMethod;	// communication method: none, SMS, e-mail
	private String m_strTemplateName;
	private CCDate m_cdtStartDate;
	private CCDate m_cdtExpiryDate;
	private CCDate m_cdtPeriodStartDate;
	private String m_strPeriodStartOperator;
	private String m_strPeriodStartReason;
	private short m_shWeeklySchedule;
	private short m_shAnnualSchedule;
	/**
	 * Stores the encoded form of a ':' separated list; callers wanting the plain text go through
	 * getSimplePasswords, and the stream writes these encoded bytes as they are.
	 */
	private byte[] m_bySimplePasswords;
	private CCDate m_cdtSimplePswdExpiryDate;
	/**
	 * Indexed by application number; getAppLicenses reads 40 slots, which matches the length that
	 * defaultAppLicenseNos allocates.
	 */
	private int[] m_nAppLicenseNos;
	private String m_strCreatedBy;
	private CCDate m_cdtCreatedDate;
	private String m_strInitializedBy;
	private CCDate m_cdtInitializedDate;
	private String m_strModifiedBy;
	private CCDate m_cdtModifiedDate;
	private CCDate m_cdtLastAccessDate;
	private CCDate m_cdtStatsClearedDate;
	private CCDate m_cdtLastChallengeDate;
	private CCDate m_cdtLastAuthAttemptDate;
	private CCDate m_cdtLastSignatureDate;
	private CCDate m_cdtLastVerificationDate;
	/**
	 * Cumulative counters; resetStats zeroes most of them, and each inc method returns the new
	 * value.
	 */
	private int m_nChallengesIssued;
	private int m_nAuthAttempts;
	private int m_nSignaturesIssued;
	private int m_nVerifications;
	private int m_nSuccessfulResponses;
	private int m_nBadPINs;
	private int m_nFailedResponses;
	private int m_nConsecutiveFailures;
	/**
	 * Per-day counters, which resetTodaysCounts and resetStats set back to zero.
	 */
	private int m_nTodaysChallenges;
	private int m_nTodaysAuthAttempts;
	private int m_nTodaysSignatures;
	private int m_nTodaysVerifications;
	private int m_nDisconnectedAuths;

	/**
	 * Every array default is a new zero-filled array, so two defaulted instances never share a
	 * buffer that setAppLicenseNo or a PIN update could change in both.
	 */
	public static byte[] defaultInitialPIN()				{ return new byte[TokenPin.getHwMaxPinLength()]; }
	public static byte[] defaultCurrentPIN()				{ return new byte[TokenPin.getHwMaxPinLength()]; }
	public static byte[] defaultNextPIN()					{ return new byte[TokenPin.getHwMaxPinLength()]; }
	public static short defaultState()						{ return TS_UnAssigned; } 
	public static short defaultNextState()					{ return TS_UnAssigned; } 
	public static CCDate defaultStateChangeDate()			{ return CCDate.getNullDate(); } 
	public static int defaultInitialPINLength()				{ return TokenPin.getHwMaxPinLength(); }
	public static int defaultLicenseNo()					{ return 0; } 
	/**
	 * This default is the same value, -1, as notPresentLicenseType.
	 */
	public static int defaultLicenseType()					{ return -1; } 
	public static short defaultBackScan()					{ return 0; }
	public static short defaultAuthCount()					{ return 0; }
	public static int defaultPropertiesFlags()				{ return SP_Default; }
	public static int defaultCommMethod()					{ return CM_None; }
	/**
	 * The template name defaults to the literal "Custom" rather than to an empty string.
	 */
	public static String defaultTemplateName()				{ return "Custom"; }
	public static CCDate defaultStartDate()					{ return CCDate.getNullDate(); } 
	public static CCDate defaultExpiryDate()				{ return CCDate.getNullDate(); } 
	public static CCDate defaultPeriodStartDate()			{ return CCDate.getNullDate(); } 
	public static String defaultPeriodStartOperator() 		{ return ""; }
	public static String defaultPeriodStartReason()			{ return "Unknown"; }
	public static short defaultWeeklySchedule()				{ return 0; }
	public static short defaultAnnualSchedule()				{ return 0; }
	/**
	 * Returned as a String because setDefaults and clearSimplePasswords pass it through
	 * setSimplePasswords, which stores it encoded rather than as plain bytes.
	 */
	public static String defaultSimplePasswords()			{ return ""; }
	public static CCDate defaultSimplePswdExpiryDate()		{ return CCDate.getNullDate(); } 
	/**
	 * Forty zeros, meaning no application licence in any slot as far as getAppLicenses is
	 * concerned.
	 */
	public static int[] defaultAppLicenseNos()				{ return new int[40]; }
	public static String defaultCreatedBy()					{ return ""; }
	public static CCDate defaultCreatedDate()				{ return CCDate.getNullDate(); }
	public static String defaultInitializedBy()				{ return ""; }
	public static CCDate defaultInitializedDate()			{ return CCDate.getNullDate(); }
	public static String defaultModifiedBy()				{ return ""; }
	public static CCDate defaultModifiedDate()				{ return CCDate.getNullDate(); }
	public static CCDate defaultLastAccessDate()			{ return CCDate.getNullDate(); }
	public static CCDate defaultStatsClearedDate()			{ return CCDate.getNullDate(); } 
	public static CCDate defaultLastChallengeDate()			{ return CCDate.getNullDate(); } 
	public static CCDate defaultLastAuthAttemptDate()		{ return CCDate.getNullDate(); } 
	public static CCDate defaultLastSignatureDate()			{ return CCDate.getNullDate(); } 
	public static CCDate defaultLastVerificationDate()		{ return CCDate.getNullDate(); } 
	public static int defaultChallengesIssued()				{ return 0; } 
	public static int defaultAuthAttempts()					{ return 0; } 
	public static int defaultSignaturesIssued()				{ return 0; } 
	public static int defaultVerifications()				{ return 0; } 
	public static int defaultSuccessfulResponses()			{ return 0; } 
	public static int defaultBadPINs()						{ return 0; } 
	public static int defaultFailedResponses()				{ return 0; } 
	public static int defaultConsecutiveFailures()			{ return 0; } 
	public static int defaultTodaysChallenges()				{ return 0; } 
	public static int defaultTodaysAuthAttempts()			{ return 0; } 
	public static int defaultTodaysSignatures()				{ return 0; } 
	public static int defaultTodaysVerifications()			{ return 0; } 
	public static int defaultDisconnectedAuths()			{ return 0; }

	/**
	 * Not-present sentinels: null for every reference field and -1 for most numeric ones. merge,
	 * isComplete and setNotPresentToDefaults compare against them with == and !=, so each
	 * reference sentinel has to stay null for those identity tests to work.
	 */
	public static byte[] notPresentInitialPIN()				{ return null; }
	public static byte[] notPresentCurrentPIN()				{ return null; }
	public static byte[] notPresentNextPIN()				{ return null; }
	public static short notPresentState()					{ return -1; }
	public static short notPresentNextState()				{ return -1; }
	public static CCDate notPresentStateChangeDate()		{ return null; }
	public static int notPresentInitialPINLength()			{ return -1; }
	public static int notPresentLicenseNo()					{ return -1; }
	public static int notPresentLicenseType()				{ return -1; }
	public static short notPresentBackScan()				{ return -1; }
	public static short notPresentAuthCount()				{ return -1; }
	/**
	 * For the flags, the sentinel is SP_Reserved, so only a flags word exactly equal to 0x80000000
	 * counts as absent; -1 here is an ordinary value with every bit set.
	 */
	public static int notPresentPropertiesFlags()			{ return SP_Reserved; }
	public static int notPresentCommMethod()				{ return -1; }
	public static String notPresentTemplateName()			{ return null; }
	public static CCDate notPresentStartDate()				{ return null; }
	public static CCDate notPresentExpiryDate()				{ return null; }
	public static CCDate notPresentPeriodStartDate()		{ return null; }
	public static String notPresentPeriodStartOperator()	{ return null; }
	public static String notPresentPeriodStartReason()		{ return null; }
	public static short notPresentWeeklySchedule()			{ return -1; }
	public static short notPresentAnnualSchedule()			{ return -1; }
	public static byte[] notPresentSimplePasswords()		{ return null; }
	public static CCDate notPresentSimplePswdExpiryDate()	{ return null; }
	public static int[] notPresentAppLicenseNos()			{ return null; }
	public static String notPresentAppLicenseNoString()		{ return null; }
	public static String notPresentCreatedBy()				{ return null; }
	public static CCDate notPresentCreatedDate()			{ return null; }
	public static String notPresentInitializedBy()			{ return null; }
	public static CCDate notPresentInitializedDate()		{ return null; }
	public static String notPresentModifiedBy()				{ return null; }
	public static CCDate notPresentModifiedDate()			{ return null; }
	public static CCDate notPresentLastAccessDate()			{ return null; }
	public static CCDate notPresentStatsClearedDate()		{ return null; }
	public static CCDate notPresentLastChallengeDate()		{ return null; }
	public static CCDate notPresentLastAuthAttemptDate()	{ return null; }
	public static CCDate notPresentLastSignatureDate()		{ return null; }
	public static CCDate notPresentLastVerificationDate()	{ return null; }
	public static int notPresentChallengesIssued()			{ return -1; }
	public static int notPresentAuthAttempts()				{ return -1; }
	public static int notPresentSignaturesIssued()			{ return -1; }
	public static int notPresentVerifications()				{ return -1; }
	public static int notPresentSuccessfulResponses()		{ return -1; }
	public static int notPresentBadPINs()					{ return -1; }
	public static int notPresentFailedResponses()			{ return -1; }
	public static int notPresentConsecutiveFailures()		{ return -1; }
	public static int notPresentTodaysChallenges()			{ return -1; }
	public static int notPresentTodaysAuthAttempts()		{ return -1; }
	public static int notPresentTodaysSignatures()			{ return -1; }
	public static int notPresentTodaysVerifications()		{ return -1; }
	public static int notPresentDisconnectedAuths()			{ return -1; }

	/**
	 * Selectors for TokenSrvX(int): -1 builds a fully absent instance, and any other value, 0
	 * included, builds a defaulted one.
	 */
	public static int setNotPresentValues()					{ return -1; }
	public static int setDefaultValues()					{ return 0; }

	/**
	 * Flag bits for m_nPropertiesFlags. SP_Permanent is what isPermanentToken tests, and
	 * SP_Reserved doubles as the not-present marker.
	 */
	public static final int SP_Permanent = 0x00000001;
	public static final int SP_Reserved = 0x80000000;
	public static final int SP_Default = 0x00000000;

	/**
	 * Values for m_nCommMethod, compared as whole values rather than as bits.
	 */
	public static final int CM_None = 0x00;
	public static final int CM_SMS = 0x01;
	public static final int CM_EMail = 0x02;

	/**
	 * The eight state codes 0 to 7. getStateName maps each one to display text, and any other
	 * value is reported as unknown.
	 */
	public static final short TS_UnAssigned = 0;
	public static final short TS_Assigned = 1;
	public static final short TS_DownLoadable = 2;
	public static final short TS_Active = 3;
	public static final short TS_Locked = 4;
	public static final short TS_Disabled = 5;
	public static final short TS_Corrupted = 6;
	public static final short TS_Orphaned = 7;

	//Application Authentication Restrictions
	public static final short AA_Unrestricted = 0;

	//Website Access Restrictions
	public static final short WA_Unrestricted = 0;
	public static final short WA_NoAccess = 1;

	/**
	 * Character pools for makeRandomPIN. The numeric pool holds all ten digits.
	 */
	private static final String sm_strNumericPINChars = "0123456789";
	private static final String sm_strAlphaPINChars = "23456789abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
	/**
	 * The strong PIN pools split the alphanumeric set into digits, lowercase and uppercase, so
	 * that addStrongChar can guarantee one character of each class.
	 */
	private static final String sm_strStrongPINChars0 = "23456789";
	private static final String sm_strStrongPINChars1 = "abcdefghijkmnpqrstuvwxyz";
	private static final String sm_strStrongPINChars2 = "ABCDEFGHJKLMNPQRSTUVWXYZ";

	/**
	 * Stream format versions. readExternal expects a next-PIN block only for VERSION2; for
	 * VERSION1 it puts in a default next PIN.
	 */
	public static final short VERSION1 = 1;
	public static final short VERSION2 = 2;

	/**
	 * Written at the start of every stream by writeExternal; readExternal logs an error for any
	 * higher number but keeps reading with the VERSION2 layout minus the next PIN.
	 */
	private static final short CURRENT_VERSION = VERSION2;
	/**
	 * Initial capacity of the working buffer in generateStream; ByteArrayOutputStream grows it if
	 * the record turns out larger.
	 */
	private static final int sm_FileSize = 2048;

	/**
	 * Every CCUniqueMsgId this class logs or throws combines this base with one of the
	 * three-character CCMSG_ID codes below, so each failure site has its own id.
	 */
	private static final CCUmiBase sm_umiBase = new CCUmiBase("014", "009");
	private static final String CCMSG_ID_SETDATES = "001";
	private static final String CCMSG_ID_NO_SHA1_1 = "002";
	private static final String CCMSG_ID_NO_SHA1_2 = "003";
	private static final String CCMSG_ID_INCOMPLETE = "004";
	private static final String CCMSG_ID_BAD_SRVX_READ = "005";
	private static final String CCMSG_ID_INCOMPLETE_SRVX_READ = "006";
	private static final String CCMSG_ID_BAD_SRVX_DATE = "007";
	private static final String CCMSG_ID_BAD_SRVX_WRITE = "008";
	private static final String CCMSG_ID_BAD_DATE_WRITE = "009";
	private static final String CCMSG_ID_UNKNOWN_VERSION = "010";
	private static final String CCMSG_ID_BAD_SRVX_DIGEST = "011";
	private static final String CCMSG_ID_BAD_SRVX_DESERIALIZATION = "012";
	private static final String CCMSG_ID_SETINITIALPIN = "013";

	/**
	 * Fixed so that Java serialization of this class stays compatible; it has no effect on the
	 * custom stream format.
	 */
	static final long serialVersionUID = -4988831944402631668L;

	/**
	 * Starts fully absent, so an instance built here and given only a few setters can be passed to
	 * merge, which copies just those fields.
	 */
	public TokenSrvX() {
		setNotPresent();
	}

	/**
	 * readExternal calls this with setDefaultValues() (0) so that any field the stream does not
	 * carry keeps its default.
	 */
	public TokenSrvX(int nCompleteState) {
		if (nCompleteState == TokenSrvX.setNotPresentValues())
			setNotPresent();
		else
			setDefaults();
	}

	/**
	 * Assigns the default to every field. The initial PIN is set before setSimplePasswords,
	 * because that call encodes the empty list under getInitialPIN().
	 */
	public void setDefaults() {
		m_byCurrentPIN = defaultCurrentPIN();
		m_byInitialPIN = defaultInitialPIN();
		m_byNextPIN = defaultNextPIN();
		m_shState = defaultState();
		m_shNextState = defaultNextState();
		m_cdtStateChangeDate = defaultStateChangeDate();
		m_nInitialPINLength = defaultInitialPINLength();
		m_nLicenseNo = defaultLicenseNo();
		m_nLicenseType = defaultLicenseType();
		m_shBackScan = defaultBackScan();
		m_shAuthCount = defaultAuthCount();
		m_nPropertiesFlags = defaultPropertiesFlags();
		m_nCommMethod = defaultCommMethod();
		m_strTemplateName = defaultTemplateName();
		m_cdtStartDate = defaultStartDate();
		m_cdtExpiryDate = defaultExpiryDate();
		m_cdtPeriodStartDate = defaultPeriodStartDate();
		m_strPeriodStartOperator = defaultPeriodStartOperator();
		m_strPeriodStartReason = defaultPeriodStartReason();
		m_shWeeklySchedule = defaultWeeklySchedule();
		m_shAnnualSchedule = defaultAnnualSchedule();
		setSimplePasswords(defaultSimplePasswords());	//set to encrypted version of the raw string
		m_cdtSimplePswdExpiryDate = defaultSimplePswdExpiryDate();
		m_nAppLicenseNos = defaultAppLicenseNos();
		m_strCreatedBy = defaultCreatedBy();
		m_cdtCreatedDate = defaultCreatedDate();
		m_strInitializedBy = defaultInitializedBy();
		m_cdtInitializedDate = defaultInitializedDate();
		m_strModifiedBy = defaultModifiedBy();
		m_cdtModifiedDate = defaultModifiedDate();
		m_cdtLastAccessDate = defaultLastAccessDate();
		m_cdtStatsClearedDate = defaultStatsClearedDate();
		m_cdtLastChallengeDate = defaultLastChallengeDate();
		m_cdtLastAuthAttemptDate= defaultLastAuthAttemptDate();
		m_cdtLastSignatureDate = defaultLastSignatureDate();
		m_cdtLastVerificationDate = defaultLastVerificationDate();
		m_nChallengesIssued = defaultChallengesIssued();
		m_nAuthAttempts = defaultAuthAttempts();
		m_nSignaturesIssued = defaultSignaturesIssued();
		m_nVerifications = defaultVerifications();
		m_nSuccessfulResponses = defaultSuccessfulResponses();
		m_nBadPINs = defaultBadPINs();
		m_nFailedResponses = defaultFailedResponses();
		m_nConsecutiveFailures = defaultConsecutiveFailures();
		m_nTodaysChallenges = defaultTodaysChallenges();
		m_nTodaysAuthAttempts = defaultTodaysAuthAttempts();
		m_nTodaysSignatures = defaultTodaysSignatures();
		m_nTodaysVerifications = defaultTodaysVerifications();
		m_nDisconnectedAuths = defaultDisconnectedAuths();
	}

	/**
	 * Puts every field to its sentinel, which makes isComplete false and makes merge treat this
	 * instance as carrying nothing.
	 */
	public void setNotPresent() {
		m_byCurrentPIN = notPresentCurrentPIN();
		m_byInitialPIN = notPresentInitialPIN();
		m_byNextPIN = notPresentNextPIN();
		m_shState = notPresentState();
		m_shNextState = notPresentNextState();
		m_cdtStateChangeDate = notPresentStateChangeDate();
		m_nInitialPINLength = notPresentInitialPINLength();
		m_nLicenseNo = notPresentLicenseNo();
		m_nLicenseType = notPresentLicenseType();
		m_shBackScan = notPresentBackScan();
		m_shAuthCount = notPresentAuthCount();
		m_nPropertiesFlags = notPresentPropertiesFlags();
		m_nCommMethod = notPresentCommMethod();
		m_strTemplateName = notPresentTemplateName();
		m_cdtStartDate = notPresentStartDate();
		m_cdtExpiryDate = notPresentExpiryDate();
		m_cdtPeriodStartDate = notPresentPeriodStartDate();
		m_strPeriodStartOperator = notPresentPeriodStartOperator();
		m_strPeriodStartReason = notPresentPeriodStartReason();
		m_shWeeklySchedule = notPresentWeeklySchedule();
		m_shAnnualSchedule = notPresentAnnualSchedule();
		// Assigned directly rather than through setSimplePasswords, since the sentinel is null and
		// there is nothing to encode.
		m_bySimplePasswords = notPresentSimplePasswords();
		m_cdtSimplePswdExpiryDate = notPresentSimplePswdExpiryDate();
		m_nAppLicenseNos = notPresentAppLicenseNos();
		m_strCreatedBy = notPresentCreatedBy();
		m_cdtCreatedDate = notPresentCreatedDate();
		m_strInitializedBy = notPresentInitializedBy();
		m_cdtInitializedDate = notPresentInitializedDate();
		m_strModifiedBy = notPresentModifiedBy();
		m_cdtModifiedDate = notPresentModifiedDate();
		m_cdtLastAccessDate = notPresentLastAccessDate();
		m_cdtStatsClearedDate = notPresentStatsClearedDate();
		m_cdtLastChallengeDate = notPresentLastChallengeDate();
		m_cdtLastAuthAttemptDate= notPresentLastAuthAttemptDate();
		m_cdtLastSignatureDate = notPresentLastSignatureDate();
		m_cdtLastVerificationDate = notPresentLastVerificationDate();
		m_nChallengesIssued = notPresentChallengesIssued();
		m_nAuthAttempts = notPresentAuthAttempts();
		m_nSignaturesIssued = notPresentSignaturesIssued();
		m_nVerifications = notPresentVerifications();
		m_nSuccessfulResponses = notPresentSuccessfulResponses();
		m_nBadPINs = notPresentBadPINs();
		m_nFailedResponses = notPresentFailedResponses();
		m_nConsecutiveFailures = notPresentConsecutiveFailures();
		m_nTodaysChallenges = notPresentTodaysChallenges();
		m_nTodaysSignatures = notPresentTodaysSignatures();
		m_nTodaysAuthAttempts = notPresentTodaysAuthAttempts();
		m_nTodaysVerifications = notPresentTodaysVerifications();
		m_nDisconnectedAuths = notPresentDisconnectedAuths();
	}

	/**
	 * Stores every array and object argument by reference, without copying. m_nDisconnectedAuths
	 * is not a parameter here, so it keeps the Java default 0.
	 */
	public TokenSrvX(byte[] byInitialPIN, byte[] byCurrentPIN, byte byNextPIN[], int nInitialPINLength, int nLicenseNo,
		int nLicenseType, short shState, short shNextState, CCDate cdtStateChangeDate, short shBackScan,
		short shAuthCount, int nPropertiesFlags, int nCommMethod, String strTemplateName, CCDate cdtStartDate,
		CCDate cdtExpiryDate, CCDate cdtPeriodStartDate, String strPeriodStartOperator, String strPeriodStartReason,
		short shWeeklySchedule, short shAnnualSchedule, String bySimplePasswords, CCDate cdtSimplePswdExpiryDate,
		int[] nAppLicenseNos, String strCreatedBy, CCDate cdtCreatedDate, String strInitializedBy, CCDate cdtInitializedDate,
		String strModifiedBy, CCDate cdtModifiedDate, CCDate cdtLastAccessDate, CCDate cdtStatsClearedDate,
		CCDate cdtLastChallengeDate, CCDate cdtLastAuthAttemptDate, CCDate cdtLastSignatureDate, CCDate cdtLastVerificationDate,
		int nChallengesIssued, int nAuthAttempts, int nSignaturesIssued, int nVerifications, int nSuccessfulResponses,
		int nBadPINs, int nFailedResponses, int nConsecutiveFailures, int nTodaysChallenges, int nTodaysAuthAttempts,
		int nTodaysSignatures, int nTodaysVerifications) {

		// The initial PIN has to be assigned before setSimplePasswords further down, which encodes
		// the passwords under it.
		m_byInitialPIN = byInitialPIN;
		m_byCurrentPIN = byCurrentPIN;
		m_byNextPIN = byNextPIN;
		// Goes through the validating setter. Since the field starts at 0, an out-of-range
		// argument such as 12 is logged and leaves the length at 0.
		setInitialPINLength(nInitialPINLength);
		m_nLicenseNo = nLicenseNo;
		m_nLicenseType = nLicenseType;
		m_shState = shState;
		m_shNextState = shNextState;
		m_cdtStateChangeDate = cdtStateChangeDate;
		m_shBackScan = shBackScan;
		m_shAuthCount = shAuthCount;
		m_nPropertiesFlags = nPropertiesFlags;
		m_nCommMethod = nCommMethod;
		m_strTemplateName = strTemplateName;
		m_cdtStartDate = cdtStartDate;
		m_cdtExpiryDate = cdtExpiryDate;
		m_cdtPeriodStartDate = cdtPeriodStartDate;
		m_strPeriodStartOperator = strPeriodStartOperator;
		m_strPeriodStartReason = strPeriodStartReason;
		m_shWeeklySchedule = shWeeklySchedule;
		m_shAnnualSchedule = shAnnualSchedule;
		// The plain password string is encoded here; a null argument would fail on getBytes with a
		// NullPointerException.
		setSimplePasswords(bySimplePasswords);
		m_cdtSimplePswdExpiryDate = cdtSimplePswdExpiryDate;
		m_nAppLicenseNos = nAppLicenseNos;
		m_strCreatedBy = strCreatedBy;
		m_cdtCreatedDate = cdtCreatedDate;
		m_strInitializedBy = strInitializedBy;
		m_cdtInitializedDate = cdtInitializedDate;
		m_strModifiedBy = strModifiedBy;
		m_cdtModifiedDate = cdtModifiedDate;
		m_cdtLastAccessDate = cdtLastAccessDate;
		m_cdtStatsClearedDate = cdtStatsClearedDate;
		m_cdtLastChallengeDate = cdtLastChallengeDate;
		m_cdtLastAuthAttemptDate= cdtLastAuthAttemptDate;
		m_cdtLastSignatureDate = cdtLastSignatureDate;
		m_cdtLastVerificationDate = cdtLastVerificationDate;
		m_nChallengesIssued = nChallengesIssued;
		m_nAuthAttempts = nAuthAttempts;
		m_nSignaturesIssued = nSignaturesIssued;
		m_nVerifications = nVerifications;
		m_nSuccessfulResponses = nSuccessfulResponses;
		m_nBadPINs = nBadPINs;
		m_nFailedResponses = nFailedResponses;
		m_nConsecutiveFailures = nConsecutiveFailures;
		m_nTodaysChallenges = nTodaysChallenges;
		m_nTodaysAuthAttempts = nTodaysAuthAttempts;
		m_nTodaysSignatures = nTodaysSignatures;
		m_nTodaysVerifications = nTodaysVerifications;
	}

	/**
	 * Same as the previous constructor, but it also takes the disconnected-authentication count.
	 */
	public TokenSrvX(byte[] byInitialPIN, byte[] byCurrentPIN, byte byNextPIN[], int nInitialPINLength, int nLicenseNo,
		int nLicenseType, short shState, short shNextState, CCDate cdtStateChangeDate, short shBackScan,
		short shAuthCount, int nPropertiesFlags, int nCommMethod, String strTemplateName, CCDate cdtStartDate,
		CCDate cdtExpiryDate, CCDate cdtPeriodStartDate, String strPeriodStartOperator, String strPeriodStartReason,
		short shWeeklySchedule, short shAnnualSchedule, String bySimplePasswords, CCDate cdtSimplePswdExpiryDate,
		int[] nAppLicenseNos, String strCreatedBy, CCDate cdtCreatedDate, String strInitializedBy, CCDate cdtInitializedDate,
		String strModifiedBy, CCDate cdtModifiedDate, CCDate cdtLastAccessDate, CCDate cdtStatsClearedDate,
		CCDate cdtLastChallengeDate, CCDate cdtLastAuthAttemptDate, CCDate cdtLastSignatureDate, CCDate cdtLastVerificationDate,
		int nChallengesIssued, int nAuthAttempts, int nSignaturesIssued, int nVerifications, int nSuccessfulResponses,
		int nBadPINs, int nFailedResponses, int nConsecutiveFailures, int nTodaysChallenges, int nTodaysAuthAttempts,
		int nTodaysSignatures, int nTodaysVerifications, int nDisconnectedAuths) {

		m_byInitialPIN = byInitialPIN;
		m_byCurrentPIN = byCurrentPIN;
		m_byNextPIN = byNextPIN;
		setInitialPINLength(nInitialPINLength);
		m_nLicenseNo = nLicenseNo;
		m_nLicenseType = nLicenseType;
		m_shState = shState;
		m_shNextState = shNextState;
		m_cdtStateChangeDate = cdtStateChangeDate;
		m_shBackScan = shBackScan;
		m_shAuthCount = shAuthCount;
		m_nPropertiesFlags = nPropertiesFlags;
		m_nCommMethod = nCommMethod;
		m_strTemplateName = strTemplateName;
		m_cdtStartDate = cdtStartDate;
		m_cdtExpiryDate = cdtExpiryDate;
		m_cdtPeriodStartDate = cdtPeriodStartDate;
		m_strPeriodStartOperator = strPeriodStartOperator;
		m_strPeriodStartReason = strPeriodStartReason;
		m_shWeeklySchedule = shWeeklySchedule;
		m_shAnnualSchedule = shAnnualSchedule;
		setSimplePasswords(bySimplePasswords);
		m_cdtSimplePswdExpiryDate = cdtSimplePswdExpiryDate;
		m_nAppLicenseNos = nAppLicenseNos;
		m_strCreatedBy = strCreatedBy;
		m_cdtCreatedDate = cdtCreatedDate;
		m_strInitializedBy = strInitializedBy;
		m_cdtInitializedDate = cdtInitializedDate;
		m_strModifiedBy = strModifiedBy;
		m_cdtModifiedDate = cdtModifiedDate;
		m_cdtLastAccessDate = cdtLastAccessDate;
		m_cdtStatsClearedDate = cdtStatsClearedDate;
		m_cdtLastChallengeDate = cdtLastChallengeDate;
		m_cdtLastAuthAttemptDate= cdtLastAuthAttemptDate;
		m_cdtLastSignatureDate = cdtLastSignatureDate;
		m_cdtLastVerificationDate = cdtLastVerificationDate;
		m_nChallengesIssued = nChallengesIssued;
		m_nAuthAttempts = nAuthAttempts;
		m_nSignaturesIssued = nSignaturesIssued;
		m_nVerifications = nVerifications;
		m_nSuccessfulResponses = nSuccessfulResponses;
		m_nBadPINs = nBadPINs;
		m_nFailedResponses = nFailedResponses;
		m_nConsecutiveFailures = nConsecutiveFailures;
		m_nTodaysChallenges = nTodaysChallenges;
		m_nTodaysAuthAttempts = nTodaysAuthAttempts;
		m_nTodaysSignatures = nTodaysSignatures;
		m_nTodaysVerifications = nTodaysVerifications;
		// The only constructor argument that the other full constructor does not take.
		m_nDisconnectedAuths = nDisconnectedAuths;
	}

	/**
	 * Zeroes the challenge, authentication, signature, verification, success, failure and daily
	 * counters. m_nBadPINs, m_nDisconnectedAuths and all the dates keep their values.
	 */
	public void resetStats() {

		m_nChallengesIssued = 0;
		m_nAuthAttempts = 0;
		m_nSignaturesIssued = 0;
		m_nVerifications = 0;
		m_nSuccessfulResponses = 0;
		m_nFailedResponses = 0;
		m_nConsecutiveFailures = 0;
		m_nTodaysChallenges = 0;
		m_nTodaysAuthAttempts = 0;
		m_nTodaysSignatures = 0;
		m_nTodaysVerifications = 0;
	}

	/**
	 * Replaces only the fields still holding their sentinel, so present values survive. The
	 * initial PIN is handled before the simple passwords, so that their default is encoded under
	 * the real PIN and not under null.
	 */
	public void setNotPresentToDefaults() {
		if (m_byInitialPIN == TokenSrvX.notPresentInitialPIN() )
			m_byInitialPIN = TokenSrvX.defaultInitialPIN();

		if (m_byCurrentPIN == TokenSrvX.notPresentCurrentPIN() )
			m_byCurrentPIN = TokenSrvX.defaultCurrentPIN();

		if (m_byNextPIN == TokenSrvX.notPresentNextPIN() )
			m_byNextPIN = TokenSrvX.defaultNextPIN();

		if (m_shState == TokenSrvX.notPresentState())							
			m_shState = TokenSrvX.defaultState();

		if (m_shNextState == TokenSrvX.notPresentNextState())
			m_shNextState = TokenSrvX.defaultNextState();

		if (m_cdtStateChangeDate == TokenSrvX.notPresentStateChangeDate() )
			m_cdtStateChangeDate = TokenSrvX.defaultStateChangeDate();

		// Assigned directly, so this path skips the 3 to 8 range check that setInitialPINLength
		// applies.
		if (m_nInitialPINLength == TokenSrvX.notPresentInitialPINLength())	
			m_nInitialPINLength = TokenSrvX.defaultInitialPINLength();

		if (m_nLicenseNo == TokenSrvX.notPresentLicenseNo())
			m_nLicenseNo = TokenSrvX.defaultLicenseNo();

		if (m_nLicenseType == TokenSrvX.notPresentLicenseType())
			m_nLicenseType = TokenSrvX.defaultLicenseType();

		if (m_shBackScan == TokenSrvX.notPresentBackScan())								
			m_shBackScan = TokenSrvX.defaultBackScan();

		if (m_shAuthCount == TokenSrvX.notPresentAuthCount())								
			m_shAuthCount = TokenSrvX.defaultAuthCount();

		if (m_nPropertiesFlags == TokenSrvX.notPresentPropertiesFlags())								
			m_nPropertiesFlags = TokenSrvX.defaultPropertiesFlags();

		if (m_nCommMethod == TokenSrvX.notPresentCommMethod())
			m_nCommMethod = TokenSrvX.defaultCommMethod();

		if (m_strTemplateName == TokenSrvX.notPresentTemplateName())								
			m_strTemplateName = TokenSrvX.defaultTemplateName();

		if (m_cdtStartDate == TokenSrvX.notPresentStartDate())	
			m_cdtStartDate = TokenSrvX.defaultStartDate();

		if (m_cdtExpiryDate == TokenSrvX.notPresentExpiryDate())	
			m_cdtExpiryDate = TokenSrvX.defaultExpiryDate();

		if (m_cdtPeriodStartDate == TokenSrvX.notPresentPeriodStartDate())	
			m_cdtPeriodStartDate = TokenSrvX.defaultPeriodStartDate();

		if (m_strPeriodStartOperator == TokenSrvX.notPresentPeriodStartOperator())	
			m_strPeriodStartOperator = TokenSrvX.defaultPeriodStartOperator();

		if (m_strPeriodStartReason == TokenSrvX.notPresentPeriodStartReason())	
			m_strPeriodStartReason = TokenSrvX.defaultPeriodStartReason();

		if (m_shWeeklySchedule == TokenSrvX.notPresentWeeklySchedule())							
			m_shWeeklySchedule = TokenSrvX.defaultWeeklySchedule();

		if (m_shAnnualSchedule == TokenSrvX.notPresentAnnualSchedule())							
			m_shAnnualSchedule = TokenSrvX.defaultAnnualSchedule();

		// Uses the encoding setter because the field holds encoded bytes, not plain text.
		if (m_bySimplePasswords == TokenSrvX.notPresentSimplePasswords())
			setSimplePasswords(TokenSrvX.defaultSimplePasswords());

		if (m_cdtSimplePswdExpiryDate == TokenSrvX.notPresentSimplePswdExpiryDate() )
			m_cdtSimplePswdExpiryDate = TokenSrvX.defaultSimplePswdExpiryDate();

		if (m_nAppLicenseNos == TokenSrvX.notPresentAppLicenseNos())
			m_nAppLicenseNos = TokenSrvX.defaultAppLicenseNos();

		if (m_strCreatedBy == TokenSrvX.notPresentCreatedBy())
			m_strCreatedBy = TokenSrvX.defaultCreatedBy();

		if (m_cdtCreatedDate == TokenSrvX.notPresentCreatedDate())
			m_cdtCreatedDate = TokenSrvX.defaultCreatedDate();

		if (m_strInitializedBy == TokenSrvX.notPresentInitializedBy())
			m_strInitializedBy = TokenSrvX.defaultInitializedBy();

		if (m_cdtInitializedDate == TokenSrvX.notPresentInitializedDate())
			m_cdtInitializedDate = TokenSrvX.defaultInitializedDate();

		if (m_strModifiedBy == TokenSrvX.notPresentModifiedBy())
			m_strModifiedBy = TokenSrvX.defaultModifiedBy();

		if (m_cdtModifiedDate == TokenSrvX.notPresentModifiedDate())
			m_cdtModifiedDate = TokenSrvX.defaultModifiedDate();

		if (m_cdtLastAccessDate == TokenSrvX.notPresentLastAccessDate())								
			m_cdtLastAccessDate = TokenSrvX.defaultLastAccessDate();

		if (m_cdtStatsClearedDate == TokenSrvX.notPresentStatsClearedDate())								
			m_cdtStatsClearedDate = TokenSrvX.defaultStatsClearedDate();

		if (m_cdtLastChallengeDate == TokenSrvX.notPresentLastChallengeDate())								
			m_cdtLastChallengeDate = TokenSrvX.defaultLastChallengeDate();

		if (m_cdtLastAuthAttemptDate== TokenSrvX.notPresentLastAuthAttemptDate())								
			m_cdtLastAuthAttemptDate= TokenSrvX.defaultLastAuthAttemptDate();

		if (m_cdtLastSignatureDate == TokenSrvX.notPresentLastSignatureDate())								
			m_cdtLastSignatureDate = TokenSrvX.defaultLastSignatureDate();

		if (m_cdtLastVerificationDate == TokenSrvX.notPresentLastVerificationDate())								
			m_cdtLastVerificationDate = TokenSrvX.defaultLastVerificationDate();

		if (m_nChallengesIssued == TokenSrvX.notPresentChallengesIssued())								
			m_nChallengesIssued = TokenSrvX.defaultChallengesIssued();

		if (m_nAuthAttempts == TokenSrvX.notPresentAuthAttempts())								
			m_nAuthAttempts = TokenSrvX.defaultAuthAttempts();

		if (m_nSignaturesIssued == TokenSrvX.notPresentSignaturesIssued())								
			m_nSignaturesIssued = TokenSrvX.defaultSignaturesIssued();

		if (m_nVerifications == TokenSrvX.notPresentVerifications())								
			m_nVerifications = TokenSrvX.defaultVerifications();

		if (m_nSuccessfulResponses == TokenSrvX.notPresentSuccessfulResponses())								
			m_nSuccessfulResponses = TokenSrvX.defaultSuccessfulResponses();

		if (m_nBadPINs == TokenSrvX.notPresentBadPINs())								
			m_nBadPINs = TokenSrvX.defaultBadPINs();

		if (m_nFailedResponses == TokenSrvX.notPresentFailedResponses())								
			m_nFailedResponses = TokenSrvX.defaultFailedResponses();

		if (m_nConsecutiveFailures == TokenSrvX.notPresentConsecutiveFailures())								
			m_nConsecutiveFailures = TokenSrvX.defaultConsecutiveFailures();

		if (m_nTodaysChallenges == TokenSrvX.notPresentTodaysChallenges())								
			m_nTodaysChallenges = TokenSrvX.defaultTodaysChallenges();

		if (m_nTodaysAuthAttempts == TokenSrvX.notPresentTodaysAuthAttempts())								
			m_nTodaysAuthAttempts = TokenSrvX.defaultTodaysAuthAttempts();

		if (m_nTodaysSignatures == TokenSrvX.notPresentTodaysSignatures())								
			m_nTodaysSignatures = TokenSrvX.defaultTodaysSignatures();

		if (m_nTodaysVerifications == TokenSrvX.notPresentTodaysVerifications())								
			m_nTodaysVerifications = TokenSrvX.defaultTodaysVerifications();

		if (m_nDisconnectedAuths == TokenSrvX.notPresentDisconnectedAuths())								
			m_nDisconnectedAuths = TokenSrvX.defaultDisconnectedAuths();
	}

	//copies only the fields that are present in the source
	public void merge(TokenSrvX p_XSource) {
		// Copies only the source's present fields, each through its setter. The initial PIN goes
		// first: setInitialPIN re-encodes this instance's existing passwords under the new PIN,
		// and any passwords copied later are encoded under that same merged PIN.
		if ( p_XSource.getInitialPIN() != notPresentInitialPIN() )
			setInitialPIN(p_XSource.getInitialPIN());

		if ( p_XSource.getCurrentPIN() != notPresentCurrentPIN() )
			setCurrentPIN(p_XSource.getCurrentPIN());

		if ( p_XSource.getNextPIN() != notPresentNextPIN() )
			setNextPIN(p_XSource.getNextPIN());

		if (p_XSource.getState() != TokenSrvX.notPresentState() )									
			setState(p_XSource.getState());

		if (p_XSource.getNextState() != TokenSrvX.notPresentNextState() )
			setNextState(p_XSource.getNextState());

		if (p_XSource.getStateChangeDate() != TokenSrvX.notPresentStateChangeDate() )
			setStateChangeDate(p_XSource.getStateChangeDate());

		// Goes through setInitialPINLength, so a source length outside 3 to 8 is logged and not
		// copied.
		if (p_XSource.getInitialPINLength() != TokenSrvX.notPresentInitialPINLength())				
			setInitialPINLength(p_XSource.getInitialPINLength());

		if (p_XSource.getLicenseNo() != TokenSrvX.notPresentLicenseNo())
			setLicenseNo(p_XSource.getLicenseNo());

		if (p_XSource.getLicenseType() != TokenSrvX.notPresentLicenseType())
			setLicenseType(p_XSource.getLicenseType());

		if (p_XSource.getBackScan() != TokenSrvX.notPresentBackScan() )
			setBackScan(p_XSource.getBackScan());

		if (p_XSource.getAuthCount() != TokenSrvX.notPresentAuthCount() )
			setAuthCount(p_XSource.getAuthCount());

		if (p_XSource.getPropertiesFlags() != TokenSrvX.notPresentPropertiesFlags() )
			setPropertiesFlags(p_XSource.getPropertiesFlags());

		if (p_XSource.getCommMethod() != TokenSrvX.notPresentCommMethod())
			setCommMethod(p_XSource.getCommMethod());

		if (p_XSource.getTemplateName() != TokenSrvX.notPresentTemplateName())
			setTemplateName(p_XSource.getTemplateName());

		if (p_XSource.getStartDate() != TokenSrvX.notPresentStartDate() )
			setStartDate(p_XSource.getStartDate());

		if (p_XSource.getExpiryDate() != TokenSrvX.notPresentExpiryDate() )
			setExpiryDate(p_XSource.getExpiryDate());

		if (p_XSource.getPeriodStartDate() != TokenSrvX.notPresentPeriodStartDate() )
			setPeriodStartDate(p_XSource.getPeriodStartDate());

		if (p_XSource.getPeriodStartOperator() != TokenSrvX.notPresentPeriodStartOperator() )
			setPeriodStartOperator(p_XSource.getPeriodStartOperator());

		if (p_XSource.getPeriodStartReason() != TokenSrvX.notPresentPeriodStartReason() )
			setPeriodStartReason(p_XSource.getPeriodStartReason());

		if (p_XSource.getWeeklySchedule() != TokenSrvX.notPresentWeeklySchedule())
			setWeeklySchedule(p_XSource.getWeeklySchedule());

		if (p_XSource.getAnnualSchedule() != TokenSrvX.notPresentAnnualSchedule())
			setAnnualSchedule(p_XSource.getAnnualSchedule());

		// Presence is tested on the source's raw bytes. What gets copied is the source's decoded
		// string, which setSimplePasswords then encodes again under this instance's initial PIN,
		// since the two PINs may differ.
		if (p_XSource.getRawSimplePasswords() != TokenSrvX.notPresentSimplePasswords())
			setSimplePasswords(p_XSource.getSimplePasswords());

		if ( p_XSource.getSimplePswdExpiryDate() != TokenSrvX.notPresentSimplePswdExpiryDate() )
			setSimplePswdExpiryDate(p_XSource.getSimplePswdExpiryDate());

		if (p_XSource.getAppLicenseNos() != TokenSrvX.notPresentAppLicenseNos())
			setAppLicenseNos(p_XSource.getAppLicenseNos());

		if (p_XSource.getCreatedBy() != TokenSrvX.notPresentCreatedBy() )
			setCreatedBy(p_XSource.getCreatedBy());

		if (p_XSource.getCreatedDate() != TokenSrvX.notPresentCreatedDate() )
			setCreatedDate(p_XSource.getCreatedDate());

		if (p_XSource.getInitializedBy() != TokenSrvX.notPresentInitializedBy() )
			setInitializedBy(p_XSource.getInitializedBy());

		if (p_XSource.getInitializedDate() != TokenSrvX.notPresentInitializedDate() )
			setInitializedDate(p_XSource.getInitializedDate());

		if (p_XSource.getModifiedBy() != TokenSrvX.notPresentModifiedBy() )
			setModifiedBy(p_XSource.getModifiedBy());

		if (p_XSource.getModifiedDate() != TokenSrvX.notPresentModifiedDate() )
			setModifiedDate(p_XSource.getModifiedDate());

		if (p_XSource.getLastAccessDate() != TokenSrvX.notPresentLastAccessDate() )
			setLastAccessDate(p_XSource.getLastAccessDate());

		if (p_XSource.getStatsClearedDate() != TokenSrvX.notPresentStatsClearedDate() )
			setStatsClearedDate(p_XSource.getStatsClearedDate());

		if (p_XSource.getLastChallengeDate() != TokenSrvX.notPresentLastChallengeDate() )
			setLastChallengeDate(p_XSource.getLastChallengeDate());

		if (p_XSource.getLastAuthAttemptDate() != TokenSrvX.notPresentLastAuthAttemptDate() )
			setLastAuthAttemptDate(p_XSource.getLastAuthAttemptDate());

		if (p_XSource.getLastSignatureDate() != TokenSrvX.notPresentLastSignatureDate() )
			setLastSignatureDate(p_XSource.getLastSignatureDate());

		if (p_XSource.getLastVerificationDate() != TokenSrvX.notPresentLastVerificationDate() )
			setLastVerificationDate(p_XSource.getLastVerificationDate());

		if (p_XSource.getChallengesIssued() != TokenSrvX.notPresentChallengesIssued())
			setChallengesIssued(p_XSource.getChallengesIssued());

		if (p_XSource.getAuthAttempts() != TokenSrvX.notPresentAuthAttempts())
			setAuthAttempts(p_XSource.getAuthAttempts());

		if (p_XSource.getSignaturesIssued() != TokenSrvX.notPresentSignaturesIssued())
			setSignaturesIssued(p_XSource.getSignaturesIssued());

		if (p_XSource.getVerifications() != TokenSrvX.notPresentVerifications())
			setVerifications(p_XSource.getVerifications());

		if (p_XSource.getSuccessfulResponses() != TokenSrvX.notPresentSuccessfulResponses() )
			setSuccessfulResponses(p_XSource.getSuccessfulResponses());

		if (p_XSource.getBadPINs() != TokenSrvX.notPresentBadPINs() )
			setBadPINs(p_XSource.getBadPINs());

		if (p_XSource.getFailedResponses() != TokenSrvX.notPresentFailedResponses())
			setFailedResponses(p_XSource.getFailedResponses());

		if (p_XSource.getConsecutiveFailures() != TokenSrvX.notPresentConsecutiveFailures())
			setConsecutiveFailures(p_XSource.getConsecutiveFailures());

		if (p_XSource.getTodaysChallenges() != TokenSrvX.notPresentTodaysChallenges() )
			setTodaysChallenges(p_XSource.getTodaysChallenges());

		if (p_XSource.getTodaysAuthAttempts() != TokenSrvX.notPresentTodaysAuthAttempts() )
			setTodaysAuthAttempts(p_XSource.getTodaysAuthAttempts());

		if (p_XSource.getTodaysSignatures() != TokenSrvX.notPresentTodaysSignatures() )
			setTodaysSignatures(p_XSource.getTodaysSignatures());

		if (p_XSource.getTodaysVerifications() != TokenSrvX.notPresentTodaysVerifications() )
			setTodaysVerifications(p_XSource.getTodaysVerifications());

		if (p_XSource.getDisconnectedAuths() != TokenSrvX.notPresentDisconnectedAuths() )
			setDisconnectedAuths(p_XSource.getDisconnectedAuths());
	}

	/**
	 * True only when every reference field is non-null and every numeric field differs from its
	 * sentinel. generateStream requires this because writeExternal dereferences each object field
	 * without checking for null.
	 */
	public boolean isComplete() {
		return !( m_byCurrentPIN == null ||
			m_byInitialPIN == null ||
			m_byNextPIN == null ||
			m_shState == notPresentState() ||
			m_shNextState == notPresentNextState() ||
			m_cdtStateChangeDate == null ||
			m_nInitialPINLength == notPresentInitialPINLength() ||
			m_nLicenseNo == notPresentLicenseNo() ||
			m_nLicenseType == notPresentLicenseType() ||
			m_shBackScan == notPresentBackScan() ||
			m_shAuthCount == notPresentAuthCount() ||
			m_nPropertiesFlags == notPresentPropertiesFlags() ||
			m_nCommMethod == notPresentCommMethod() ||
			m_strTemplateName == null || 
			m_cdtStartDate == null ||
			m_cdtExpiryDate == null ||
			m_cdtPeriodStartDate == null ||
			m_strPeriodStartOperator == null ||
			m_strPeriodStartReason == null ||
			m_shWeeklySchedule == notPresentWeeklySchedule() ||
			m_shAnnualSchedule == notPresentAnnualSchedule() ||
			m_bySimplePasswords == null ||
			m_cdtSimplePswdExpiryDate == null ||
			m_nAppLicenseNos == null ||
			m_strCreatedBy == null ||
			m_cdtCreatedDate == null ||
			m_strInitializedBy == null ||
			m_cdtInitializedDate == null || 
			m_strModifiedBy == null ||
			m_cdtModifiedDate == null ||
			m_cdtLastAccessDate == null ||
			m_cdtStatsClearedDate == null ||
			m_cdtLastChallengeDate == null ||
			m_cdtLastAuthAttemptDate == null ||
			m_cdtLastSignatureDate == null ||
			m_cdtLastVerificationDate == null ||
			m_nChallengesIssued == notPresentChallengesIssued() ||
			m_nAuthAttempts == notPresentAuthAttempts() ||
			m_nSignaturesIssued == notPresentSignaturesIssued() ||
			m_nVerifications == notPresentVerifications() ||
			m_nSuccessfulResponses == notPresentSuccessfulResponses() ||
			m_nBadPINs == notPresentBadPINs() ||
			m_nFailedResponses == notPresentFailedResponses() ||
			m_nConsecutiveFailures == notPresentConsecutiveFailures() ||
			m_nTodaysChallenges == notPresentTodaysChallenges() ||
			m_nTodaysAuthAttempts == notPresentTodaysAuthAttempts() ||
			m_nTodaysSignatures == notPresentTodaysSignatures() ||
			m_nTodaysVerifications == notPresentTodaysVerifications() ||
			m_nDisconnectedAuths == notPresentDisconnectedAuths());
	}

	/**
	 * Getters return the stored arrays and objects themselves, so a caller who changes a returned
	 * array changes this instance.
	 */
	public byte[] getInitialPIN()								{ return m_byInitialPIN; }
	public byte[] getCurrentPIN()							    { return m_byCurrentPIN; }
	public byte[] getNextPIN()									{ return m_byNextPIN; }
	public int getInitialPINLength()							{ return m_nInitialPINLength; }
	public int getLicenseNo()					    			{ return m_nLicenseNo; }
	public int getLicenseType()								    { return m_nLicenseType; }
	public short getState()										{ return m_shState; }
	public short getNextState()					 				{ return m_shNextState; }
	public CCDate getStateChangeDate()							{ return m_cdtStateChangeDate; }
	public short getBackScan()									{ return m_shBackScan; }
	public short getAuthCount()									{ return m_shAuthCount; }
	public int getPropertiesFlags()								{ return m_nPropertiesFlags; }
	/**
	 * True if any bit of the mask is set. For example, with flags 0x00000001,
	 * isPropertySet(SP_Permanent) is true and isPropertySet(0x2) is false.
	 */
	public boolean isPropertySet( int nFlag )					{ return (m_nPropertiesFlags & nFlag) != 0; }
	public int getCommMethod()					 				{ return m_nCommMethod; }
	public String getTemplateName()								{ return m_strTemplateName; }
	public CCDate getStartDate()								{ return m_cdtStartDate; }
	public CCDate getExpiryDate()					 			{ return m_cdtExpiryDate; }
	public CCDate getPeriodStartDate()					 		{ return m_cdtPeriodStartDate; }
	public String getPeriodStartOperator() 						{ return m_strPeriodStartOperator; }
	public String getPeriodStartReason()					 	{ return m_strPeriodStartReason; }
	public short getWeeklySchedule()							{ return m_shWeeklySchedule; }
	public short getAnnualSchedule()							{ return m_shAnnualSchedule; }
	/**
	 * The stored bytes exactly as they are kept, with no decoding; merge and the null checks use
	 * this form.
	 */
	public byte[] getRawSimplePasswords()						{ return m_bySimplePasswords; }
	/**
	 * Runs the stored bytes back through the same TokenInfo.encryptData call, keyed by the current
	 * initial PIN, and builds a String from the result. The class treats that String as the plain
	 * list.
	 */
	public String getSimplePasswords()							{ return new String(TokenInfo.encryptData(getInitialPIN(), m_bySimplePasswords)); }
	public CCDate getSimplePswdExpiryDate()					 	{ return m_cdtSimplePswdExpiryDate; }
	public int[] getAppLicenseNos()					 			{ return m_nAppLicenseNos; }
	/**
	 * The index is not checked, so a value outside the array throws
	 * ArrayIndexOutOfBoundsException, and an absent (null) array throws NullPointerException.
	 */
	public int getAppLicenseNo(int p_nIndex)					{ return m_nAppLicenseNos[p_nIndex]; }
	public String getCreatedBy()								{ return m_strCreatedBy; }
	public CCDate getCreatedDate()								{ return m_cdtCreatedDate; }
	public String getInitializedBy()							{ return m_strInitializedBy; }
	public CCDate getInitializedDate()				 			{ return m_cdtInitializedDate; }
	public String getModifiedBy()								{ return m_strModifiedBy; }
	public CCDate getModifiedDate()					 			{ return m_cdtModifiedDate; }
	public CCDate getLastAccessDate()					 		{ return m_cdtLastAccessDate; }
	public CCDate getStatsClearedDate()				 			{ return m_cdtStatsClearedDate; }
	public CCDate getLastChallengeDate()					 	{ return m_cdtLastChallengeDate; }
	public CCDate getLastAuthAttemptDate() 						{ return m_cdtLastAuthAttemptDate; }
	public CCDate getLastSignatureDate()					 	{ return m_cdtLastSignatureDate; }
	public CCDate getLastVerificationDate()				 		{ return m_cdtLastVerificationDate; }
	public int getChallengesIssued()							{ return m_nChallengesIssued; }
	public int getAuthAttempts()								{ return m_nAuthAttempts; }
	public int getSignaturesIssued()					 		{ return m_nSignaturesIssued; }
	public int getVerifications()					 			{ return m_nVerifications; }
	public int getSuccessfulResponses()				 			{ return m_nSuccessfulResponses; }
	public int getBadPINs()										{ return m_nBadPINs; }
	public int getFailedResponses()								{ return m_nFailedResponses; }
	public int getConsecutiveFailures()				 			{ return m_nConsecutiveFailures; }
	public int getTodaysChallenges()							{ return m_nTodaysChallenges; }
	public int getTodaysAuthAttempts() 							{ return m_nTodaysAuthAttempts; }
	public int getTodaysSignatures()					 		{ return m_nTodaysSignatures; }
	public int getTodaysVerifications()			 				{ return m_nTodaysVerifications; }
	public int getDisconnectedAuths()						 	{ return m_nDisconnectedAuths; }

	/**
	 * State predicates compare the code exactly, so an absent state (-1) makes every one of them
	 * false.
	 */
	public boolean isUnAssigned()								{ return getState() == TS_UnAssigned; }
	public boolean isAssigned()									{ return getState() == TS_Assigned; }
	public boolean isDownLoadable()								{ return getState() == TS_DownLoadable; }
	public boolean isActive()									{ return getState() == TS_Active; }
	public boolean isLocked()									{ return getState() == TS_Locked; }
	public boolean isDisabled()									{ return getState() == TS_Disabled; }
	public boolean isCorrupted()								{ return getState() == TS_Corrupted; }
	public boolean isOrphaned()									{ return getState() == TS_Orphaned; }

	/**
	 * Changing the initial PIN changes the key of the stored passwords. The passwords are
	 * therefore decoded under the old PIN, the PIN is replaced, and they are encoded again under
	 * the new one; reversing these steps would decode them with the wrong key.
	 */
	public void setInitialPIN(byte[] p_byInitialPIN)			{
		String strEnc = null;
		// When the passwords are absent (null), there is nothing to carry over, and strEnc stays
		// null.
		if (getRawSimplePasswords() != TokenSrvX.notPresentSimplePasswords())
			strEnc = getSimplePasswords();	//forces temp to unencrypted form (using m_byInitialPIN)
		m_byInitialPIN = p_byInitialPIN;
		if (strEnc != null)
			setSimplePasswords(strEnc);	//re-encrypts according to new m_byInitialPIN
	}

	/**
	 * The String overloads convert with the platform default charset via getBytes, so non-ASCII
	 * PINs depend on that charset.
	 */
	public void setInitialPIN(String p_strInitialPIN){ setInitialPIN(p_strInitialPIN.getBytes());}
	public void setCurrentPIN(byte[] p_byCurrentPIN)			{ m_byCurrentPIN = p_byCurrentPIN; }
	public void setCurrentPIN(String p_strCurrentPIN)			{ setCurrentPIN(p_strCurrentPIN.getBytes());}
	public void setNextPIN(byte[] p_byNextPIN)					{ m_byNextPIN = p_byNextPIN; }
	public void setNextPIN(String p_strNextPIN)					{ setNextPIN(p_strNextPIN.getBytes());}

	/**
	 * Accepts 3 to 8 inclusive, or the -1 sentinel; anything else is logged and leaves the old
	 * value. For example, 2 or 9 is rejected, and 8 is stored.
	 */
	public void setInitialPINLength(int p_nInitialPINLength) {

		// The && binds tighter than ||, so this reads as "in 3..8, or exactly -1".
		if ((p_nInitialPINLength >= 3) && (p_nInitialPINLength <= 8) || p_nInitialPINLength == TokenSrvX.notPresentInitialPINLength()) {
        	m_nInitialPINLength = p_nInitialPINLength;
        } else {
           	CCProgram.getOperationalLog().error( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SETINITIALPIN), "Initial PIN length must be in the range 3 - 8 characters.");
        }
	}
	public void setLicenseNo(int p_nLicenseNo)					{ m_nLicenseNo = p_nLicenseNo; }
	public void setLicenseType(int p_nLicenseType)				{ m_nLicenseType = p_nLicenseType; }
	public void setState(short p_shState)						{ m_shState = p_shState; }
	public void setNextState(short p_shNextState)				{ m_shNextState = p_shNextState; }
	public void setStateChangeDate(CCDate p_cdtStateChangeDate)	{ m_cdtStateChangeDate = p_cdtStateChangeDate; }

	public void setBackScan(short p_shBackScan)					{ m_shBackScan = p_shBackScan; }
	public void setAuthCount(short p_shAuthCount)				{ m_shAuthCount = p_shAuthCount; }
	public void setPropertiesFlags(int p_nPropertiesFlags)		{ m_nPropertiesFlags = p_nPropertiesFlags; }
	/**
	 * ORs bits in and leaves other flags alone. For example, with flags 0x0,
	 * setPropertiesFlag(SP_Permanent) gives 0x1.
	 */
	public void setPropertiesFlag(int p_nFlag)					{ m_nPropertiesFlags |= p_nFlag; }
	/**
	 * ANDs with the complement of the mask. For example, with flags 0x3,
	 * clearPropertiesFlag(SP_Permanent) leaves 0x2.
	 */
	public void clearPropertiesFlag(int p_nFlag)				{ m_nPropertiesFlags &= ~ p_nFlag; }
	public void setCommMethod(int p_nCommMethod)				{ m_nCommMethod = p_nCommMethod; }
	public void setTemplateName(String p_strTemplateName)		{ m_strTemplateName = p_strTemplateName; }

	/**
	 * Sets both dates only when the expiry is later than the start according to
	 * CCDate.isLaterThan. Otherwise it throws and neither date changes.
	 */
	public void setStartAndExpiryDates(CCDate cdtStart, CCDate cdtExpiry) throws CCInvalidOperationException {
		if (cdtExpiry.isLaterThan(cdtStart) ) {
			setStartDate(cdtStart);
			setExpiryDate(cdtExpiry);
		} else
			throw new CCInvalidOperationException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SETDATES), "Expiry date must be later than start date.");
	}

	public void setStartDate(CCDate p_cdtStartDate)				{ m_cdtStartDate = p_cdtStartDate; }
	public void setExpiryDate(CCDate p_cdtExpiryDate)			{ m_cdtExpiryDate = p_cdtExpiryDate; }
	public void setPeriodStartDate(CCDate p_cdtPeriodStartDate)	{ m_cdtPeriodStartDate = p_cdtPeriodStartDate; }
	public void setPeriodStartOperator(String p_strOperator)	{ m_strPeriodStartOperator = p_strOperator; }
	public void setPeriodStartReason(String p_strReason)		{ m_strPeriodStartReason = p_strReason; }
	public void setWeeklySchedule(short p_shWeeklySchedule)		{ m_shWeeklySchedule = p_shWeeklySchedule; }
	public void setAnnualSchedule(short p_shAnnualSchedule)		{ m_shAnnualSchedule = p_shAnnualSchedule; }

	/**
	 * The bytes must already be in encoded form, because no encoding happens here.
	 */
	public void setRawSimplePasswords(byte[] p_bySimplePasswords)	{ m_bySimplePasswords = p_bySimplePasswords; }
	/**
	 * Encodes under whatever initial PIN is set at the time of the call, so callers that set both
	 * must set the PIN first.
	 */
	public void setSimplePasswords(String p_strSimplePasswords)	{ m_bySimplePasswords = TokenInfo.encryptData(getInitialPIN(), p_strSimplePasswords.getBytes()); }
	public void setSimplePswdExpiryDate(CCDate p_cdtSimplePswdExpiryDate)	{ m_cdtSimplePswdExpiryDate = p_cdtSimplePswdExpiryDate; }
	public void setAppLicenseNos(int[] p_nAppLicenseNos)		{ m_nAppLicenseNos = p_nAppLicenseNos; }
	/**
	 * Writes into the stored array, which a clone or an earlier getAppLicenseNos caller may share.
	 */
	public void setAppLicenseNo(int p_nIndex, int p_nAppLicenseNo)	{ m_nAppLicenseNos[p_nIndex] = p_nAppLicenseNo; }
	public void setCreatedBy(String p_strCreatedBy)				{ m_strCreatedBy = p_strCreatedBy; }
	public void setCreatedDate(CCDate p_cdtCreatedDate)			{ m_cdtCreatedDate = p_cdtCreatedDate; }
	public void setInitializedBy(String p_strInitializedBy)		{ m_strInitializedBy = p_strInitializedBy; }
	public void setInitializedDate(CCDate p_cdtInitializedDate)	{ m_cdtInitializedDate = p_cdtInitializedDate; }
	public void setModifiedBy(String p_strModifiedBy)			{ m_strModifiedBy = p_strModifiedBy; }
	public void setModifiedDate(CCDate p_cdtModifiedDate)		{ m_cdtModifiedDate = p_cdtModifiedDate; }
	public void setLastAccessDate(CCDate p_cdtLastAccessDate)	{ m_cdtLastAccessDate = p_cdtLastAccessDate; }
	public void setStatsClearedDate(CCDate p_cdtStatsClearedDate){ m_cdtStatsClearedDate = p_cdtStatsClearedDate; }
	public void setLastChallengeDate(CCDate p_cdtLastChallengeDate) { m_cdtLastChallengeDate = p_cdtLastChallengeDate; }
	public void setLastAuthAttemptDate(CCDate p_cdtLastAuthAttemptDate){ m_cdtLastAuthAttemptDate= p_cdtLastAuthAttemptDate; }
	public void setLastSignatureDate(CCDate p_cdtLastSignatureDate) { m_cdtLastSignatureDate = p_cdtLastSignatureDate; }
	public void setLastVerificationDate(CCDate p_cdtLastVerificationDate){ m_cdtLastVerificationDate = p_cdtLastVerificationDate; }
	public void setChallengesIssued(int p_nChallengesIssued)	{ m_nChallengesIssued = p_nChallengesIssued; }
	public void setAuthAttempts(int p_nAuthAttempts)			{ m_nAuthAttempts = p_nAuthAttempts; }
	public void setSignaturesIssued(int p_nSignaturesIssued)	{ m_nSignaturesIssued = p_nSignaturesIssued; }
	public void setVerifications(int p_nVerifications)			{ m_nVerifications = p_nVerifications; }
	public void setSuccessfulResponses(int p_nSuccessfulResponses) { m_nSuccessfulResponses = p_nSuccessfulResponses; }

	public void setBadPINs(int p_nBadPINs)						{ m_nBadPINs = p_nBadPINs; }
	public void setFailedResponses(int p_nFailedResponses) { m_nFailedResponses = p_nFailedResponses; }
	public void setConsecutiveFailures(int p_nConsecutiveFailures){ m_nConsecutiveFailures = p_nConsecutiveFailures; }
	public void setTodaysChallenges(int p_nTodaysChallenges)	{ m_nTodaysChallenges = p_nTodaysChallenges; }
	public void setTodaysAuthAttempts(int p_nTodaysAuthAttempts){ m_nTodaysAuthAttempts = p_nTodaysAuthAttempts; }
	public void setTodaysSignatures(int p_nTodaysSignatures)  	{ m_nTodaysSignatures = p_nTodaysSignatures; }
	public void setTodaysVerifications(int p_nTodaysVerifications)  { m_nTodaysVerifications = p_nTodaysVerifications; }
	/**
	 * Zeroes only the four daily counters; the cumulative totals stay as they are.
	 */
	public void resetTodaysCounts()
		{ m_nTodaysChallenges = 0; m_nTodaysAuthAttempts = 0; m_nTodaysSignatures = 0; m_nTodaysVerifications = 0;}
	public void setDisconnectedAuths(int p_nDisconnectedAuths)  { m_nDisconnectedAuths = p_nDisconnectedAuths; }


	/**
	 * The auth count is a short, so the pre-increment wraps from 32767 to -32768 before it is
	 * widened to the returned int.
	 */
	public int incAuthCount()									{ return ++m_shAuthCount; }
	public int incChallengesIssued()							{ return ++m_nChallengesIssued; }
	public int incAuthAttempts()								{ return ++m_nAuthAttempts; }
	public int incSignaturesIssued()							{ return ++m_nSignaturesIssued; }
	public int incVerifications()								{ return ++m_nVerifications; }
	public int incSuccessfulResponses()							{ return ++m_nSuccessfulResponses; }
	public int incBadPINs()										{ return ++m_nBadPINs; }
	public int incFailedResponses()								{ return ++m_nFailedResponses; }
	public int incConsecutiveFailures()							{ return ++m_nConsecutiveFailures; }
	public int incTodaysChallenges()							{ return ++m_nTodaysChallenges; }
	public int incTodaysAuthAttempts()							{ return ++m_nTodaysAuthAttempts; }
	public int incTodaysSignatures()							{ return ++m_nTodaysSignatures; }
	public int incTodaysVerifications()							{ return ++m_nTodaysVerifications; }

	//simple passwords are stored as a ':' separated list
	public String getSimplePassword(int p_nIndex) {
		// Walks the decoded ':' list to find entry p_nIndex. When the passwords are absent, the
		// answer is null.
		if (getRawSimplePasswords() == null)
			return null;
			
		// nSeparatorPOS holds the last colon found, starting at -1 so that the first entry begins
		// at index 0. For example, in "ab:cd:ef" with index 1, the colons are found at 2 and then
		// 5, and the loop returns substring(3, 5), which is "cd".
		int nCurPOS = 0;
		int nSeparatorPOS = -1;
		String value = getSimplePasswords();
		int nCount = 0;

		while (true) {
			nCurPOS = value.indexOf(':', nSeparatorPOS+1);
			if (nCurPOS < 0) 	//passes if at last value
				break;
			// Entry nCount runs from just after the previous colon up to this colon.
			if (nCount == p_nIndex) {
				return value.substring(nSeparatorPOS+1, nCurPOS);
			}
			nCount++;
			nSeparatorPOS = nCurPOS;
		}
	
		// No colon is left, so nCount equals the index of the last entry. A larger index is past
		// the end: in "ab:cd:ef", nCount ends at 2, so index 3 returns null and index 2 falls
		// through to the final entry.
		if (nCount < p_nIndex)
			return null;
		// A list with no colon at all is one entry, returned whole. For example, "ab" with index 0
		// returns "ab".
		if (nSeparatorPOS < 0)
			return value;
		// The last entry is everything after the final colon; for "ab:cd:ef" that is "ef".
		return value.substring(nSeparatorPOS+1);
	}

	public void removeSimplePassword( int p_nIndex ){
		// Decodes the list, removes entry p_nIndex, and encodes the rest again; an absent list is
		// reset to the empty default.
		if (getRawSimplePasswords() != null) {
			String value = getSimplePasswords();
		
			int nCurPOS = -1;
			int nPrevPOS = -1;
			int nCount = 0;
			while (true) {
				// nPrevPOS is the colon that ends the previous entry, or -1 while still scanning
				// the first entry.
				nCurPOS = value.indexOf(':', nPrevPOS+1);
				if (nCurPOS < 0) {
					// The last entry is dropped by cutting at its leading colon; for example,
					// removing index 2 from "ab:cd:ef" keeps "ab:cd". A list with a single entry
					// has no such colon, so it is cleared instead.
					if (nCount == p_nIndex && nPrevPOS >= 0)
						setSimplePasswords(value.substring(0, nPrevPOS));
					else
						clearSimplePasswords();
					break;
				}
				// Post-increment: the entry that ends at this colon is the one compared to the
				// index, and after that nCount moves on to the next entry.
				if (nCount++ == p_nIndex) {
					// Joins the text before the entry with the text after its closing colon. For
					// example, removing index 1 from "ab:cd:ef" gives "ab:" + "ef", which is
					// "ab:ef", and removing index 0 gives "cd:ef".
					setSimplePasswords(value.substring(0, nPrevPOS + 1) + value.substring(nCurPOS + 1));
					break;
				}
				nPrevPOS = nCurPOS;
			}
		} else
			clearSimplePasswords();
	}

	/**
	 * Resets the expiry date as well as the list, and stores the encoded empty string rather than
	 * null, so isComplete still holds afterwards.
	 */
	public void clearSimplePasswords() {
		setSimplePswdExpiryDate(TokenSrvX.defaultSimplePswdExpiryDate());
		setSimplePasswords(TokenSrvX.defaultSimplePasswords());
	}

	/**
	 * Maps each of the first 40 licence slots to true when its number is non-zero. An array
	 * shorter than 40 throws from getAppLicenseNo.
	 */
	public boolean[] getAppLicenses() {

		boolean[] aLicenses = new boolean[40];

		for (int nCount = 0; nCount < 40; nCount++)
			aLicenses[nCount] = getAppLicenseNo(nCount) != 0;

		return aLicenses;
	}

	public boolean equals(Object p_oSrcToken) {
		// The instanceof test comes first and the && chain short-circuits, so a null or foreign
		// object returns false before xTokenSrvX is dereferenced.
		boolean ret = (p_oSrcToken instanceof TokenSrvX);
		TokenSrvX xTokenSrvX = ret ? (TokenSrvX)p_oSrcToken : null;

		// Arrays are compared by content through CCArrays, and nullable objects through
		// Objects.equals. The simple passwords are compared in decoded form, so both instances
		// must be able to decode theirs.
		ret = ret &&
			CCArrays.equals(this.getInitialPIN(), xTokenSrvX.getInitialPIN()) &&
			CCArrays.equals(this.getCurrentPIN(), xTokenSrvX.getCurrentPIN()) &&
			CCArrays.equals(this.getNextPIN(), xTokenSrvX.getNextPIN()) &&
			this.getInitialPINLength() == xTokenSrvX.getInitialPINLength() &&
			this.getLicenseNo() == xTokenSrvX.getLicenseNo() &&
			this.getLicenseType() == xTokenSrvX.getLicenseType() &&
			this.getState() == xTokenSrvX.getState() &&
			this.getNextState() == xTokenSrvX.getNextState() &&
			Objects.equals(this.getStateChangeDate(), xTokenSrvX.getStateChangeDate()) &&
			this.getBackScan() == xTokenSrvX.getBackScan() &&
			this.getAuthCount() == xTokenSrvX.getAuthCount() &&
			this.getPropertiesFlags() == xTokenSrvX.getPropertiesFlags() &&
			this.getCommMethod() == xTokenSrvX.getCommMethod() &&
			Objects.equals(this.getTemplateName(), xTokenSrvX.getTemplateName()) &&
			Objects.equals(this.getStartDate(), xTokenSrvX.getStartDate()) &&
			Objects.equals(this.getExpiryDate(), xTokenSrvX.getExpiryDate()) &&
			Objects.equals(this.getPeriodStartDate(), xTokenSrvX.getPeriodStartDate()) &&
			Objects.equals(this.getPeriodStartOperator(), xTokenSrvX.getPeriodStartOperator()) &&
			Objects.equals(this.getPeriodStartReason(), xTokenSrvX.getPeriodStartReason()) &&
			this.getWeeklySchedule() == xTokenSrvX.getWeeklySchedule() &&
			this.getAnnualSchedule() == xTokenSrvX.getAnnualSchedule() &&
			this.getSimplePasswords().equals(xTokenSrvX.getSimplePasswords()) &&
			Objects.equals(this.getSimplePswdExpiryDate(), xTokenSrvX.getSimplePswdExpiryDate()) &&
			CCArrays.equals(this.getAppLicenseNos(), xTokenSrvX.getAppLicenseNos()) &&
			Objects.equals(this.getCreatedBy(), xTokenSrvX.getCreatedBy()) &&
			Objects.equals(this.getCreatedDate(), xTokenSrvX.getCreatedDate()) &&
			Objects.equals(this.getInitializedBy(), xTokenSrvX.getInitializedBy()) &&
			Objects.equals(this.getInitializedDate(), xTokenSrvX.getInitializedDate()) &&
			Objects.equals(this.getModifiedBy(), xTokenSrvX.getModifiedBy()) &&
			Objects.equals(this.getModifiedDate(), xTokenSrvX.getModifiedDate()) &&
			Objects.equals(this.getLastAccessDate(), xTokenSrvX.getLastAccessDate()) &&
			Objects.equals(this.getStatsClearedDate(), xTokenSrvX.getStatsClearedDate()) &&
			Objects.equals(this.getLastChallengeDate(), xTokenSrvX.getLastChallengeDate()) &&
			Objects.equals(this.getLastAuthAttemptDate(), xTokenSrvX.getLastAuthAttemptDate()) &&
			Objects.equals(this.getLastSignatureDate(), xTokenSrvX.getLastSignatureDate()) &&
			Objects.equals(this.getLastVerificationDate(), xTokenSrvX.getLastVerificationDate()) &&
			this.getChallengesIssued() == xTokenSrvX.getChallengesIssued() &&
			this.getAuthAttempts() == xTokenSrvX.getAuthAttempts() &&
			this.getSignaturesIssued() == xTokenSrvX.getSignaturesIssued() &&
			this.getVerifications() == xTokenSrvX.getVerifications() &&
			this.getSuccessfulResponses() == xTokenSrvX.getSuccessfulResponses() &&
			this.getBadPINs() == xTokenSrvX.getBadPINs() &&
			this.getFailedResponses() == xTokenSrvX.getFailedResponses() &&
			this.getConsecutiveFailures() == xTokenSrvX.getConsecutiveFailures() &&
			this.getTodaysChallenges() == xTokenSrvX.getTodaysChallenges() &&
			this.getTodaysAuthAttempts() == xTokenSrvX.getTodaysAuthAttempts() &&
			this.getTodaysSignatures() == xTokenSrvX.getTodaysSignatures() &&
			this.getTodaysVerifications() == xTokenSrvX.getTodaysVerifications();
		return ret;
	}

	/**
	 * Object.clone copies the fields only, so the clone shares the PIN arrays, the licence array
	 * and the CCDate objects with the original. Replace those arrays rather than changing them in
	 * place if the copies must differ.
	 */
	public Object clone() {
		Object oClonedObject = null;
		try
		{
			// The class implements Cloneable, so this call does not throw in practice; if it did,
			// the catch would print the trace and null would be returned.
			oClonedObject = super.clone();
		} catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return oClonedObject;
	}

	public String getStateName() {
		return TokenSrvX.getStateName(getState());
	}

	public boolean isPermanentToken() {
		return (isPropertySet(SP_Permanent));
	}

	/**
	 * Display text for a state code; any code outside the eight constants falls through the
	 * switch.
	 */
	public static String getStateName(short shState) {
		switch (shState) {
			case TS_Active:
				return "Active";
			case TS_UnAssigned:
				return "Unassigned";
			case TS_Assigned:
				return "Assigned (not active)";
			case TS_DownLoadable:
				return "Downloadable";
			case TS_Locked:
				return "Locked";
			case TS_Orphaned:
				return "Orphaned";
			case TS_Disabled:
				return "Disabled";
			case TS_Corrupted:
				return "Corrupted";
		}
		// For example, state 9 yields "Unknown (9)", and an absent state yields "Unknown (-1)".
		return "Unknown (" + shState + ")";
	}
	/**
	 * Lists all eight state codes, in display order rather than numeric order.
	 */
	public static short[] getTokenStates() {
		return new short[] { TS_Active,TS_Assigned, TS_DownLoadable, TS_UnAssigned, TS_Corrupted, TS_Disabled, TS_Locked, TS_Orphaned };
	}

	/**
	 * Type 79 matches neither 80 nor 81, so this overload always produces a numeric PIN.
	 */
	public static String makeRandomPIN(int p_nLength){
		return makeRandomPIN(p_nLength, 79);
	}

	//type 81: strong, type 80: alphanumeric, any other type: numeric
	public static String makeRandomPIN(int p_nLength, int p_nType) {
		// Builds the PIN one character at a time, drawing each from CCSecureRandom. A length of 0
		// or less yields an empty string.
		CCSecureRandom secureRandom = new CCSecureRandom();
		StringBuffer strPIN = new StringBuffer(p_nLength);
		for (int nCount = 0 ; nCount < p_nLength ; nCount++) {
			// Strong type: positions 0, 1 and 2 are forced to a digit, a lowercase letter and an
			// uppercase letter, and later positions pick one of the three classes at random. For
			// example, a length-6 PIN always has at least one of each class; a length-2 PIN gets
			// only a digit and a lowercase letter.
			if (p_nType == 81) {
				switch (nCount){
					case 0:
					case 1:
					case 2:
						addStrongChar(strPIN, secureRandom, nCount);
						break;
					default:
						// nextInt(3) returns 0, 1 or 2, which addStrongChar maps to the digit,
						// lowercase and uppercase pools.
						addStrongChar(strPIN, secureRandom, secureRandom.nextInt(3));
				}
			} else if (p_nType == 80) {
				// Each character is drawn uniformly from the 56-character alphanumeric pool.
				strPIN.append(sm_strAlphaPINChars.charAt(secureRandom.nextInt(sm_strAlphaPINChars.length())));
			} else {
				strPIN.append(sm_strNumericPINChars.charAt(secureRandom.nextInt(sm_strNumericPINChars.length())));
			}
		}
		return strPIN.toString();
	}
	
	/**
	 * Selects the pool by class number. 0 is digits and 1 is lowercase, while 2 and any other
	 * value go to uppercase.
	 */
	private static void addStrongChar(StringBuffer p_strPIN, CCSecureRandom p_secureRandom, int p_nCount){
		switch(p_nCount) {
			case 0:
				p_strPIN.append(sm_strStrongPINChars0.charAt(p_secureRandom.nextInt(sm_strStrongPINChars0.length())));
				break;
			case 1:
				p_strPIN.append(sm_strStrongPINChars1.charAt(p_secureRandom.nextInt(sm_strStrongPINChars1.length())));
				break;
			default:
				p_strPIN.append(sm_strStrongPINChars2.charAt(p_secureRandom.nextInt(sm_strStrongPINChars2.length())));
		}
	}

	/**
	 * Feeds the fields to the digest in a fixed order, so any change to that order or to the field
	 * set changes every resulting hash. The simple passwords contribute their decoded string.
	 */
	public void addToHash(CCMessageDigest p_oDigest) {
		p_oDigest.update(getInitialPIN());
		p_oDigest.update(getCurrentPIN());
		p_oDigest.update(getNextPIN());
		p_oDigest.update(getInitialPINLength());
		p_oDigest.update(getLicenseNo());
		p_oDigest.update(getLicenseType());
		p_oDigest.update(getState());
		p_oDigest.update(getNextState());
		p_oDigest.update(getStateChangeDate());
		p_oDigest.update(getBackScan());
		p_oDigest.update(getAuthCount());
		p_oDigest.update(getPropertiesFlags());
		p_oDigest.update(getCommMethod());
		p_oDigest.update(getTemplateName());
		p_oDigest.update(getStartDate());
		p_oDigest.update(getExpiryDate());
		p_oDigest.update(getPeriodStartDate());
		p_oDigest.update(getPeriodStartOperator());
		p_oDigest.update(getPeriodStartReason());
		p_oDigest.update(getWeeklySchedule());
		p_oDigest.update(getAnnualSchedule());

		// Any exception from decoding or hashing the passwords is caught, so the field adds
		// nothing and hashing carries on with the next field.
		try {
			p_oDigest.update(getSimplePasswords());
		} catch (Exception e) {}

		p_oDigest.update(getSimplePswdExpiryDate());
		p_oDigest.update(getAppLicenseNos());
		p_oDigest.update(getCreatedBy());
		p_oDigest.update(getCreatedDate());
		p_oDigest.update(getInitializedBy());
		p_oDigest.update(getInitializedDate());
		p_oDigest.update(getModifiedBy());
		p_oDigest.update(getModifiedDate());
		p_oDigest.update(getLastAccessDate());
		p_oDigest.update(getStatsClearedDate());
		p_oDigest.update(getLastChallengeDate());
		p_oDigest.update(getLastAuthAttemptDate());
		p_oDigest.update(getLastSignatureDate());
		p_oDigest.update(getLastVerificationDate());
		p_oDigest.update(getChallengesIssued());
		p_oDigest.update(getAuthAttempts());
		p_oDigest.update(getSignaturesIssued());
		p_oDigest.update(getVerifications());
		p_oDigest.update(getSuccessfulResponses());
		p_oDigest.update(getBadPINs());
		p_oDigest.update(getFailedResponses());
		p_oDigest.update(getConsecutiveFailures());
		p_oDigest.update(getTodaysChallenges());
		p_oDigest.update(getTodaysAuthAttempts());
		p_oDigest.update(getTodaysSignatures());
		p_oDigest.update(getTodaysVerifications());
	}

	/**
	 * Uses SHA-1, which yields the 20-byte digest that reconstructToken expects at the end of the
	 * stream.
	 */
	public byte[] generateStream() throws CCTokenStreamingException {
		try {
			return generateStream(MessageDigest.getInstance("SHA-1"));
		} catch (NoSuchAlgorithmException e) {
			throw new CCTokenStreamingException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_SHA1_1), "Support for SHA-1 algorithm is unavailable.", e);
		}
	}

	private byte[] generateStream(MessageDigest p_oDigest) throws CCTokenStreamingException {

		// The check comes first because writeExternal dereferences every object field, and an
		// absent field would otherwise fail partway through a write.
		if ( isComplete() == false )
			throw new CCTokenStreamingException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INCOMPLETE), "Token Server extension is incomplete.");

		// The record is written into streamMgr through a DigestOutputStream, so the digest sees
		// exactly the bytes that were written.
		TokenSrvXStream streamMgr = new TokenSrvXStream();
		DigestOutputStream oOutputDigestStream =
			new DigestOutputStream(streamMgr, p_oDigest);

		// No flush is needed, because DataOutputStream writes straight through to the digest
		// stream and the in-memory buffer.
		writeExternal(new DataOutputStream(oOutputDigestStream));

		// The capacity is exactly data length plus 20, so the internal buffer is filled completely
		// and can be returned as it is. For example, 300 data bytes give a 320-byte array whose
		// last 20 bytes are the digest.
		TokenSrvXStream outStream = new TokenSrvXStream(streamMgr.count() + 20);
		outStream.write(streamMgr.buffer(), 0, streamMgr.count()); //writes data
		// digest() also resets p_oDigest.
		outStream.write(p_oDigest.digest() , 0, 20); //writes digest
		// Returns the internal array without copying; because the capacity matched the contents
		// exactly, it holds no unused tail.
		return outStream.buffer();
	}

	/**
	 * Splits off the trailing 20-byte digest, parses the rest with readExternal while hashing it,
	 * and rejects the result if the hashes differ.
	 */
	public static TokenSrvX reconstructToken(byte[] p_byStream) throws CCTokenStreamingException, CCTokenDigestException {

		try {
			MessageDigest p_oDigest;

			try {
				p_oDigest = MessageDigest.getInstance("SHA-1");
			} catch (NoSuchAlgorithmException e) {
				throw new CCTokenStreamingException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_SHA1_2), "Support for SHA-1 algorithm is unavailable.", e);
			}

			//the stream ends with a 20 byte SHA-1 digest of the data
			int nDataLen = p_byStream.length - 20;

			// For example, a 320-byte stream gives nDataLen 300, with the stored digest in bytes
			// 300 to 319. A stream shorter than 20 bytes gives a negative length, and the copy
			// below then throws.
			byte byStoredDigest[] = new byte[20];

			System.arraycopy(p_byStream, nDataLen, byStoredDigest, 0, byStoredDigest.length);

			// Limiting the view to nDataLen keeps the stored digest out of both the parse and the
			// recomputed hash.
			ByteArrayInputStream streamManager = new ByteArrayInputStream(p_byStream, 0, nDataLen);
			DigestInputStream oInputDigestStream = new DigestInputStream(streamManager, p_oDigest);

			// The digest gathers exactly the bytes readExternal consumes, which is the same
			// sequence writeExternal produced.
			TokenSrvX newXTokenSrvX = readExternal(oInputDigestStream);

			// The check runs only after the whole record has been parsed, so parse failures show
			// up as streaming errors rather than digest errors.
			if( CCArrays.equals(p_oDigest.digest(), byStoredDigest) == false )
				throw new CCTokenDigestException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_SRVX_DIGEST), "Token message digest verification failed.");

			return newXTokenSrvX;

		} catch (Exception ex) {
			// Only a digest mismatch is rethrown as it is. Every other failure, including a
			// streaming exception from readExternal, a null input or a short array, is wrapped in
			// a new streaming exception with the deserialization id.
			if( ex instanceof CCTokenDigestException )
				throw (CCTokenDigestException) ex;
			throw new CCTokenStreamingException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_SRVX_DESERIALIZATION), "Unable to deserialize token server exension.", ex);
		}
	}

	private static TokenSrvX readExternal(DigestInputStream p_oInputDigestStream)  throws CCTokenStreamingException {

        // Starting from defaults means that any field the stream does not carry, such as the
        // licence number, the application licence array and the disconnected-auth count, keeps its
        // default value.
        TokenSrvX newXTokenSrvX = new TokenSrvX(TokenSrvX.setDefaultValues());

        DataInput input = new DataInputStream(p_oInputDigestStream);
        try {
			// The fields must be read in the same order that writeExternal writes them, because
			// the format has no field tags.
			short shVerNo = input.readShort();
			// A newer version is logged but not rejected, and parsing continues with the known
			// layout.
			if (shVerNo > CURRENT_VERSION) {
				CCProgram.getOperationalLog().error( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_VERSION), "Token Server extension coded with unknown version: " + shVerNo + ".");
			}
			// Each byte array is prefixed by an int length. A negative length throws
			// NegativeArraySizeException, which reconstructToken's catch-all wraps.
			newXTokenSrvX.m_byInitialPIN = new byte[input.readInt()];
			input.readFully(newXTokenSrvX.m_byInitialPIN);
			newXTokenSrvX.m_byCurrentPIN = new byte[input.readInt()];
			input.readFully(newXTokenSrvX.m_byCurrentPIN);
			// Only VERSION2 carries a next-PIN block. Any other version skips it; for versions
			// other than 1, the default next PIN from the constructor stays in place.
			if (shVerNo == VERSION2) {
				newXTokenSrvX.m_byNextPIN = new byte[input.readInt()];
				input.readFully(newXTokenSrvX.m_byNextPIN);
			} else if (shVerNo == VERSION1) {
				//version 1 streams carry no next PIN
				newXTokenSrvX.m_byNextPIN = defaultNextPIN();
			}
			// The initial PIN length is read straight into the field, bypassing the 3 to 8 range
			// check.
			newXTokenSrvX.m_nInitialPINLength = input.readInt();
			newXTokenSrvX.m_nLicenseType = input.readInt();
			newXTokenSrvX.m_shState = input.readShort();
			newXTokenSrvX.m_shNextState = input.readShort();
			newXTokenSrvX.m_cdtStateChangeDate = CCDate.readExternal(input);
			newXTokenSrvX.m_shBackScan = input.readShort();
			newXTokenSrvX.m_shAuthCount = input.readShort();
			newXTokenSrvX.m_nPropertiesFlags = input.readInt();
			newXTokenSrvX.m_nCommMethod = input.readInt();
			newXTokenSrvX.m_strTemplateName = input.readUTF();
			newXTokenSrvX.m_cdtStartDate = CCDate.readExternal(input);
			newXTokenSrvX.m_cdtExpiryDate	= CCDate.readExternal(input);
			newXTokenSrvX.m_cdtPeriodStartDate = CCDate.readExternal(input);
			newXTokenSrvX.m_strPeriodStartOperator = input.readUTF();
			newXTokenSrvX.m_strPeriodStartReason = input.readUTF();
			newXTokenSrvX.m_shWeeklySchedule = input.readShort();
			newXTokenSrvX.m_shAnnualSchedule = input.readShort();
			// These are the encoded password bytes, which decode correctly only with the initial
			// PIN read above.
			newXTokenSrvX.m_bySimplePasswords = new byte[input.readInt()];
			input.readFully(newXTokenSrvX.m_bySimplePasswords);
			newXTokenSrvX.m_cdtSimplePswdExpiryDate = CCDate.readExternal(input);
			newXTokenSrvX.m_strCreatedBy = input.readUTF();
			newXTokenSrvX.m_cdtCreatedDate = CCDate.readExternal(input);
			newXTokenSrvX.m_strInitializedBy = input.readUTF();
			newXTokenSrvX.m_cdtInitializedDate = CCDate.readExternal(input);
			newXTokenSrvX.m_strModifiedBy = input.readUTF();
			newXTokenSrvX.m_cdtModifiedDate = CCDate.readExternal(input);
			newXTokenSrvX.m_cdtLastAccessDate = CCDate.readExternal(input);
			newXTokenSrvX.m_cdtStatsClearedDate = CCDate.readExternal(input);
			newXTokenSrvX.m_cdtLastChallengeDate = CCDate.readExternal(input);
			newXTokenSrvX.m_cdtLastAuthAttemptDate = CCDate.readExternal(input);
			newXTokenSrvX.m_cdtLastSignatureDate = CCDate.readExternal(input);
			newXTokenSrvX.m_cdtLastVerificationDate = CCDate.readExternal(input);
			newXTokenSrvX.m_nChallengesIssued = input.readInt();
			newXTokenSrvX.m_nAuthAttempts = input.readInt();
			newXTokenSrvX.m_nSignaturesIssued = input.readInt();
			newXTokenSrvX.m_nVerifications = input.readInt();
			newXTokenSrvX.m_nSuccessfulResponses = input.readInt();
			newXTokenSrvX.m_nBadPINs = input.readInt();
			newXTokenSrvX.m_nFailedResponses = input.readInt();
			newXTokenSrvX.m_nConsecutiveFailures = input.readInt();
			newXTokenSrvX.m_nTodaysChallenges = input.readInt();
			newXTokenSrvX.m_nTodaysAuthAttempts = input.readInt();
			newXTokenSrvX.m_nTodaysSignatures = input.readInt();
			newXTokenSrvX.m_nTodaysVerifications = input.readInt();
        } catch (EOFException e) {
			// EOFException is caught before IOException because it is a subclass; in the reverse
			// order, this catch would be unreachable and would not compile.
			throw new CCTokenStreamingException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INCOMPLETE_SRVX_READ), "Incomplete token found while reading.", e);
		} catch (IOException e) {
			throw new CCTokenStreamingException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_SRVX_READ), "Unable to read token.", e);
		} catch (CCDateStreamingException e) {
			throw new CCTokenStreamingException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_SRVX_DATE), "Unable to handle token data.", e);
		}
		return newXTokenSrvX;
    }

	//writes the current version
	private void writeExternal(DataOutput p_oDataOutput) throws CCTokenStreamingException {

		// Writes the layout readExternal parses: the version, three length-prefixed PINs, the
		// numeric and date fields, the UTF strings, the length-prefixed encoded passwords, the
		// audit entries and finally the twelve counters.
		try {

			// Always writes CURRENT_VERSION, so the next-PIN block is always present in output.
			p_oDataOutput.writeShort(CURRENT_VERSION);
			// Each array is preceded by its length as an int, which readExternal uses to size its
			// buffer.
			p_oDataOutput.writeInt(m_byInitialPIN.length);
			p_oDataOutput.write(m_byInitialPIN, 0, m_byInitialPIN.length);
			p_oDataOutput.writeInt(m_byCurrentPIN.length);
			p_oDataOutput.write(m_byCurrentPIN, 0, m_byCurrentPIN.length);
			p_oDataOutput.writeInt(m_byNextPIN.length);	
			p_oDataOutput.write(m_byNextPIN, 0, m_byNextPIN.length);
	
			p_oDataOutput.writeInt(m_nInitialPINLength);
			p_oDataOutput.writeInt(m_nLicenseType);
			p_oDataOutput.writeShort(m_shState);
			p_oDataOutput.writeShort(m_shNextState);

			// CCDate writes its own encoding, and its failures arrive as CCDateStreamingException,
			// which is mapped to a separate message id below.
			m_cdtStateChangeDate.writeExternal(p_oDataOutput);
			p_oDataOutput.writeShort(m_shBackScan);
			p_oDataOutput.writeShort(m_shAuthCount);
			p_oDataOutput.writeInt(m_nPropertiesFlags);
			p_oDataOutput.writeInt(m_nCommMethod);
			// writeUTF fails with UTFDataFormatException, an IOException, when a string encodes to
			// more than 65535 bytes; it also needs a non-null string, which isComplete guarantees.
			p_oDataOutput.writeUTF(m_strTemplateName);
			m_cdtStartDate.writeExternal(p_oDataOutput);
			m_cdtExpiryDate.writeExternal(p_oDataOutput);
			m_cdtPeriodStartDate.writeExternal(p_oDataOutput);
			p_oDataOutput.writeUTF(m_strPeriodStartOperator);
			p_oDataOutput.writeUTF(m_strPeriodStartReason);
			p_oDataOutput.writeShort(m_shWeeklySchedule);
			p_oDataOutput.writeShort(m_shAnnualSchedule);
			// Writes the stored encoded bytes, not the plain text, so the stream never needs the
			// password decoding step.
			p_oDataOutput.writeInt(m_bySimplePasswords.length);
			p_oDataOutput.write(m_bySimplePasswords, 0, m_bySimplePasswords.length);
			m_cdtSimplePswdExpiryDate.writeExternal(p_oDataOutput);

			p_oDataOutput.writeUTF(m_strCreatedBy);
			m_cdtCreatedDate.writeExternal(p_oDataOutput);
			p_oDataOutput.writeUTF(m_strInitializedBy);
			m_cdtInitializedDate.writeExternal(p_oDataOutput);
			p_oDataOutput.writeUTF(m_strModifiedBy);
			m_cdtModifiedDate.writeExternal(p_oDataOutput);
			m_cdtLastAccessDate.writeExternal(p_oDataOutput);
			m_cdtStatsClearedDate.writeExternal(p_oDataOutput);
			m_cdtLastChallengeDate.writeExternal(p_oDataOutput);
			m_cdtLastAuthAttemptDate.writeExternal(p_oDataOutput);
			m_cdtLastSignatureDate.writeExternal(p_oDataOutput);
			m_cdtLastVerificationDate.writeExternal(p_oDataOutput);
			p_oDataOutput.writeInt(m_nChallengesIssued);
			p_oDataOutput.writeInt(m_nAuthAttempts);
			p_oDataOutput.writeInt(m_nSignaturesIssued);
			p_oDataOutput.writeInt(m_nVerifications);
			p_oDataOutput.writeInt(m_nSuccessfulResponses);
			p_oDataOutput.writeInt(m_nBadPINs);
			p_oDataOutput.writeInt(m_nFailedResponses);
			p_oDataOutput.writeInt(m_nConsecutiveFailures);
			p_oDataOutput.writeInt(m_nTodaysChallenges);
			p_oDataOutput.writeInt(m_nTodaysAuthAttempts);
			p_oDataOutput.writeInt(m_nTodaysSignatures);
			p_oDataOutput.writeInt(m_nTodaysVerifications);
		} catch (IOException e) {
			// Wraps the I/O failure in a streaming exception that carries this class's write
			// message id.
			throw new CCTokenStreamingException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_SRVX_WRITE), "Unable to write token." , e);
		} catch (CCDateStreamingException e) {
			throw new CCTokenStreamingException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_DATE_WRITE), "Unable to write token date.", e);
		}
	}

	/**
	 * Gives generateStream direct access to ByteArrayOutputStream's protected buffer and count, so
	 * it can copy or return the bytes without calling toByteArray.
	 */
	private class TokenSrvXStream extends ByteArrayOutputStream {

		TokenSrvXStream() {
			super(TokenSrvX.sm_FileSize);
		}

		TokenSrvXStream(int size) {
			super(size);
		}

		/**
		 * Returns the whole backing array, which can be longer than count(); only the first
		 * count() bytes are valid.
		 */
		byte[] buffer() {
			return this.buf;
		}

		/**
		 * Number of valid bytes written so far.
		 */
		int count() {
			return this.count;
		}
	}
}
