/*
 * Holds one license record (identity fields, validity dates, per-type token and application
 * counts, flags and a server maximum) and checks it against a stored hash code. That hash code has
 * two jobs: checkValidity compares it with a recomputed value, and its first 16 bytes are the
 * symmetric key that encrypts a short status string kept in m_byHashCode2. Every constructor and
 * reset goes through set(), which applies the fields in a fixed order and then rebuilds the
 * encrypted status from today's date. External licenses (full or incremental) can be merged with
 * addIncremental or split into internal limited or unlimited sub-licenses. Splitting charges the
 * requested counts against this record's current counts, and each internal sub-license is sealed
 * with its own internal digest.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.cryptoadmin.licenser.License;
import com.drarinor.cryptoadmin.licenser.LicenseConst;
import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCCryptoServiceSymmetric;
import com.drarinor.utilities.CCCryptographicServices;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCLicenseException;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Vector;

/**
 * A serializable license record whose token and application count arrays are indexed by type
 * number; the rest of this class assumes 40 slots in each.
 */
public class LicenseInfo extends InfoBase implements Serializable
{
	/**
	 * Fixed serial version, so that serialized copies of this class still deserialize after the
	 * class is changed.
	 */
	static final long serialVersionUID = 1244446741935446823L;

	private int m_nLicenseNo;
	private int m_nLicenseFormat;

	/**
	 * Still a serialized field, but nothing in this class reads or writes it.
	 */
	private int m_nLicenseCapacity; // Obsolete.
	private int m_nServerClass; // Obsolete.

	private CCDate m_ccdStartDate;
	private CCDate m_ccdExpiryDate;

	private String m_strCustomerName;
	private String m_strServerName;

	private String m_strCustomerId;
	private String m_strServerId;
	private String m_strOrgName;

	/**
	 * One of the mode characters declared below (F, D, N, I, L or U), or the not-present marker
	 * 0xFFFF.
	 */
	private char m_chLicenseMode;

	private int m_nFullLicenseNo;
	private int m_nOsType;

	/**
	 * Licensed counts per token type; null when not present, otherwise 40 entries.
	 */
	private int[] m_nTokenLicenses;

	/**
	 * Counts already handed out to sub-licenses or in use; incCurrentTokens keeps each one at or
	 * below the matching licensed count.
	 */
	private int[] m_nCurrentTokens;


	private int[] m_nAppLicenses;

	private int[] m_nCurrentApps;


	private int m_nLicenseFlags;
    private int m_nServerMax;


	/**
	 * Stored hash or digest of the license fields; also the key material for m_byHashCode2, so
	 * while this is null m_byHashCode2 is kept null.
	 */
	private byte[] m_byHashCode;


    // Encrypted status data, keyed by the hash code.
	private byte[] m_byHashCode2;


	public static final char FULL              = 'F';
	public static final char DEMO              = 'D';
	public static final char NONE              = 'N';

	public static final char INCREMENTAL       = 'I';

	public static final char LIMITED           = 'L';
	public static final char UNLIMITED         = 'U';

	public static final int All      = 0;
	public static final int Internal = 1;
	public static final int External = 2;



	/**
	 * Charset used to turn the status string into bytes before encryption and back after
	 * decryption; both directions must use the same one.
	 */
	private static final String ENCODING = "Cp1252";
	/**
	 * Date pattern used when building the canonical license string in calculateHash, e.g. a start
	 * date in March 2024 day 5 becomes 20240305.
	 */
	private static final SimpleDateFormat sm_sdfDateValue =
		new SimpleDateFormat("yyyyMMdd");
	private static final char sm_chSeparator = ';';

	/**
	 * Length in bytes of a SHA-1 digest, which is what getInternalHash produces.
	 */
	private static int sm_nDigestLength = 20;


    // UMI.
	private static final CCUmiBase sm_umiBase =
		new CCUmiBase(
		    "014",
		    "004");

	/**
	 * Message suffixes that are combined with sm_umiBase in CCUniqueMsgId to tag each error or log
	 * entry raised by this class.
	 */
	private static final String CCMSG_ID_INVALID_ADDITION_1 = "001";
	private static final String CCMSG_ID_INVALID_ADDITION_2 = "002";
	private static final String CCMSG_ID_ENCRYPTION_ERROR_1 = "003";
	private static final String CCMSG_ID_ENCRYPTION_ERROR_2 = "004";
	private static final String CCMSG_ID_ENCRYPTION_ERROR_3 = "005";
	private static final String CCMSG_ID_INVALID_LICENSE_1 = "006";
	private static final String CCMSG_ID_INVALID_LICENSE_2 = "007";
	private static final String CCMSG_ID_INVALID_LICENSE_3 = "008";
	private static final String CCMSG_ID_INVALID_LICENSE_4 = "009";
	private static final String CCMSG_ID_INVALID_LICENSE_5 = "010";
	private static final String CCMSG_ID_INVALID_LICENSE_6 = "011";
	private static final String CCMSG_ID_REQUEST_TOO_LARGE = "012";
	private static final String CCMSG_ID_INVALID_NUMBER_FORMAT_1 = "013";
	private static final String CCMSG_ID_INVALID_NUMBER_FORMAT_2 = "014";
	private static final String CCMSG_ID_LIC_CHANGE_ERROR = "015";
	private static final String CCMSG_ID_TO_STRING = "016";

	/**
	 * The notPresent* values are markers for "field not supplied"; setNotPresent applies all of
	 * them.
	 */
	public static int notPresentLicenseNo()        { return -1; }
	public static int notPresentLicenseFormat()    { return -1; }

	public static String notPresentCustomerName()  { return null; }
	public static String notPresentServerName()    { return null; }

	public static String notPresentCustomerId()  { return null; }
	public static String notPresentServerId()    { return null; }
	public static String notPresentOrgName()     { return null; }

	/**
	 * 0xFFFF matches none of the mode constants, so every is*License test returns false for a
	 * record that is not present.
	 */
	public static char notPresentLicenseMode()     { return 0xFFFF; }

	public static CCDate notPresentStartDate()     { return null; }
	public static CCDate notPresentExpiryDate()    { return null; }

	public static int notPresentFullLicenseNo()    { return -1; }
	public static int notPresentOsType()           { return -1; }

	public static int[] notPresentTokenLicenses()  { return null; }
	public static int[] notPresentCurrentTokens()  { return null; }

	public static int[] notPresentAppLicenses()    { return null; }
	public static int[] notPresentCurrentApps()    { return null; }


	public static int notPresentTokenLicense()     { return -1; }
	public static int notPresentCurrentToken()     { return -1; }

	public static int notPresentAppLicense()       { return -1; }
	public static int notPresentCurrentApp()       { return -1; }

	public static String notPresentTokenLicenseString()  { return null; }
	public static String notPresentCurrentTokenString()  { return null; }

	public static String notPresentAppLicenseString()    { return null; }
	public static String notPresentCurrentAppString()    { return null; }

	public static int notPresentLicenseFlags()     { return 0; }

	public static int notPresentServerMax()        { return -1; }

	public static byte[] notPresentHashCode()      { return  null; }
	public static byte[] notPresentRawHashCode2() { return null; }
	public static String notPresentHashCode2()     { return null; }


	/**
	 * The default* values give a blank but usable record; setDefaults applies all of them except
	 * the hash code, which stays null.
	 */
	public static int defaultLicenseNo()           { return 0; }
	public static int defaultLicenseFormat()
		{ return LicenseConst.getCurrentFormat(); }

	public static String defaultCustomerName()     { return ""; }
	public static String defaultServerName()       { return ""; }

	public static String defaultCustomerId()     { return ""; }
	public static String defaultServerId()       { return ""; }
	public static String defaultOrgName()        { return ""; }


	public static char defaultLicenseMode()        { return FULL; }

	public static CCDate defaultStartDate()        { return CCDate.getNullDate(); }
	public static CCDate defaultExpiryDate()       { return CCDate.getNullDate(); }

	public static int defaultFullLicenseNo()       { return 0; }
	public static int defaultOsType()              { return 0; }

	/**
	 * Each call returns a new zeroed array, so records built from defaults never share count
	 * arrays.
	 */
	public static int[] defaultTokenLicenses()     { return new int[40]; }
	public static int defaultTokenLicenseEntry()   { return 0; }
	public static int[] defaultCurrentTokens()     { return new int[40]; }
	public static int defaultCurrentTokenEntry()   { return 0; }

	// List is all zeroes.
	public static int[] defaultAppLicenses()     { return new int[40]; }
	public static int defaultAppLicenseEntry()   { return 0; }
	public static int[] defaultCurrentApps()     { return new int[40]; }
	public static int defaultCurrentAppEntry()   { return 0; }


	public static int defaultLicenseFlags()  { return 0; }
	public static int defaultServerMax()     { return 100; }


	public static byte[] defaultHashCode()         { return null; }
	/**
	 * Same layout as makeHashCode2 builds: a date string followed by a three-character status.
	 */
	public static String defaultHashCode2()
	{
		return CCDate.getNullDate() + "???";
	}

	/**
	 * Pass this to LicenseInfo(int) to get a not-present record; any other value, including
	 * setDefaultValues(), gives the defaults.
	 */
	public static int setNotPresentValues()        { return -1; }
	public static int setDefaultValues()           { return 0; }

	/**
	 * Every field starts in its not-present state, so the hash code and the encrypted status are
	 * both null.
	 */
	public LicenseInfo()
	{
		super(3);
		// Mark all fields as not present.
		setNotPresent();
	}

	public LicenseInfo(
		int nState)
	{
		super(3);
		// The value is compared only with -1; every other number falls through to the defaults.
		if (nState == setNotPresentValues()) {
			setNotPresent();
		} else {
			setDefaults();
		}
	}

	/**
	 * Builds a record from explicit values; the arrays and dates are stored by reference, not
	 * copied.
	 */
	public LicenseInfo(
		int nLicenseNo,
		int nLicenseFormat,

		String strCustomerName,
		String strServerName,

		String strCustomerId,
		String strServerId,
		String strOrgName,

		char chLicenseMode,

		CCDate ccdStartDate,
		CCDate ccdExpiryDate,

		int nFullLicenseNo,
		int nOsType,
		int[] nTokenLicenses,
		int[] nCurrentTokens,

		int[] nAppLicenses,
		int[] nCurrentApps,

		int nLicenseFlags,
		int nServerMax,

		byte[] byHashCode
	)
	{
		super(3);
		set(
			nLicenseNo,
			nLicenseFormat,
			strCustomerName,
			strServerName,
			strCustomerId,
			strServerId,
			strOrgName,
			chLicenseMode,
			ccdStartDate,
			ccdExpiryDate,
			nFullLicenseNo,
			nOsType,
			nTokenLicenses,
			nCurrentTokens,
			nAppLicenses,
			nCurrentApps,
			nLicenseFlags,
			nServerMax,
			byHashCode);
	}

	/**
	 * Copies a decoded License. The mode becomes FULL or INCREMENTAL only, the current counts
	 * start at zero, and the encrypted status is regenerated from today's date.
	 */
	public LicenseInfo(
		License license
	)
	{
		super(3);
		set(
			license.getLicenseNo(),
			license.getLicenseFormat(),
			license.getCustomerName(),
			license.getServerName(),
			license.getCustomerId(),
			license.getServerId(),
			license.getOrgName(),
		    (license.isFullLicense() ? FULL : INCREMENTAL),
			new CCDate(license.getStartDate()),
			new CCDate(license.getExpiryDate()),
			license.getFullLicenseNo(),
			license.getOsType(),
			license.getTokenVector(),
			new int[40],
			license.getAppVector(),
			new int[40],
			license.getLicenseFlags(),
			license.getServerMax(),
			license.getHashCode()
		);
	}

	/**
	 * getTokenLicenses returns the field and set stores that reference, so this copy shares its
	 * licensed-count arrays with the source. The current counts are new zeroed arrays. The status
	 * is rebuilt from today's date rather than copied.
	 */
	public LicenseInfo(
		LicenseInfo licenseInfo
	)
	{
		super(3);
		set(
			licenseInfo.getLicenseNo(),
			licenseInfo.getLicenseFormat(),
			licenseInfo.getCustomerName(),
			licenseInfo.getServerName(),
			licenseInfo.getCustomerId(),
			licenseInfo.getServerId(),
			licenseInfo.getOrgName(),
			licenseInfo.getLicenseMode(),
			new CCDate(licenseInfo.getStartDate()),
			new CCDate(licenseInfo.getExpiryDate()),
			licenseInfo.getFullLicenseNo(),
			licenseInfo.getOsType(),
			licenseInfo.getTokenLicenses(),
			new int[40],
			licenseInfo.getAppLicenses(),
			new int[40],
			licenseInfo.getLicenseFlags(),
			licenseInfo.getServerMax(),
			licenseInfo.getHashCode()
		);
	}

	/**
	 * The hash code is reset to null, which makes set() leave the encrypted status null as well.
	 */
	public void setDefaults()
	{
		set(
			defaultLicenseNo(),
			defaultLicenseFormat(),
			defaultCustomerName(),
			defaultServerName(),
			defaultCustomerId(),
			defaultServerId(),
			defaultOrgName(),
			defaultLicenseMode(),
			defaultStartDate(),
			defaultExpiryDate(),
			defaultFullLicenseNo(),
			defaultOsType(),
			defaultTokenLicenses(),
			defaultCurrentTokens(),
			defaultAppLicenses(),
			defaultCurrentApps(),
			defaultLicenseFlags(),
			defaultServerMax(),
			notPresentHashCode()
			);
	}

	public void setNotPresent()
	{
		set(
			notPresentLicenseNo(),
			notPresentLicenseFormat(),
			notPresentCustomerName(),
			notPresentServerName(),
			notPresentCustomerId(),
			notPresentServerId(),
			notPresentOrgName(),
			notPresentLicenseMode(),
			notPresentStartDate(),
			notPresentExpiryDate(),
			notPresentFullLicenseNo(),
			notPresentOsType(),
			notPresentTokenLicenses(),
			notPresentCurrentTokens(),
			notPresentAppLicenses(),
			notPresentCurrentApps(),
			notPresentLicenseFlags(),
			notPresentServerMax(),
			notPresentHashCode()
			);
	}

	/**
	 * Assigns all the fields in a fixed order. setHashCode must come before setHashCode2, because
	 * encryption uses the hash code as its key. The status from makeHashCode2 then replaces
	 * whatever status setHashCode may have re-encrypted.
	 */
	private void set(
		int nLicenseNo,
		int nLicenseFormat,
		String strCustomerName,
		String strServerName,
		String strCustomerId,
		String strServerId,
		String strOrgName,
		char chLicenseMode,
		CCDate ccdStartDate,
		CCDate ccdExpiryDate,
		int nFullLicenseNo,
		int nOsType,
		int[] nTokenLicenses,
		int[] nCurrentTokens,
		int[] nAppLicenses,
		int[] nCurrentApps,
		int nLicenseFlags,
		int nServerMax,
		byte[] byHashCode
		)
	{
		setLicenseNo(nLicenseNo);
		setLicenseFormat(nLicenseFormat);
		setCustomerName(strCustomerName);
		setServerName(strServerName);
		setCustomerId(strCustomerId);
		setServerId(strServerId);
		setOrgName(strOrgName);
		setLicenseMode(chLicenseMode);
		setStartDate(ccdStartDate);
		setExpiryDate(ccdExpiryDate);
		setFullLicenseNo(nFullLicenseNo);
		setOsType(nOsType);
		setTokenLicenses(nTokenLicenses);
		setCurrentTokens(nCurrentTokens);

		setAppLicenses(nAppLicenses);
		setCurrentApps(nCurrentApps);

		setLicenseFlags(nLicenseFlags);
		setServerMax(nServerMax);
		setHashCode(byHashCode);

		setHashCode2(makeHashCode2());
	}

	/**
	 * Field-by-field comparison. The string and date getters are dereferenced on this object, so
	 * calling it on a not-present record throws NullPointerException. The raw encrypted status is
	 * compared too, so two records created on different days are not equal.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof LicenseInfo)) {
			return false;
		}
		LicenseInfo other = (LicenseInfo)obj;

		return
		(
			getLicenseNo() == other.getLicenseNo() &&
			getLicenseFormat() == other.getLicenseFormat() &&
			getCustomerName().equals(other.getCustomerName()) &&
			getServerName().equals(other.getServerName()) &&
			getCustomerId().equals(other.getCustomerId()) &&
			getServerId().equals(other.getServerId()) &&
			getOrgName().equals(other.getOrgName()) &&
			getLicenseMode() == other.getLicenseMode() &&
			getStartDate().equals(other.getStartDate()) &&
			getExpiryDate().equals(other.getExpiryDate()) &&
			getFullLicenseNo() == other.getFullLicenseNo() &&
			getOsType() == other.getOsType() &&
			CCArrays.equals(getTokenLicenses(), other.getTokenLicenses()) &&
			CCArrays.equals(getCurrentTokens(), other.getCurrentTokens()) &&
			CCArrays.equals(getAppLicenses(), other.getAppLicenses()) &&
			CCArrays.equals(getCurrentApps(), other.getCurrentApps()) &&
		    getLicenseFlags() == other.getLicenseFlags() &&
		    getServerMax() == other.getServerMax() &&
			CCArrays.equals(getHashCode(), other.getHashCode()) &&
			CCArrays.equals(getRawHashCode2(), other.getRawHashCode2())
		);
	}


	public int getLicenseNo()
	{
		return m_nLicenseNo;
	}
	public int getLicenseFormat()
	{
		return m_nLicenseFormat;
	}

	public String getCustomerName()
	{
		return m_strCustomerName;
	}
	public String getServerName()
	{
		return m_strServerName;
	}

	public String getCustomerId()
	{
		return m_strCustomerId;
	}
	public String getServerId()
	{
		return m_strServerId;
	}
	public String getOrgName()
	{
		return m_strOrgName;
	}

	public char getLicenseMode()
	{
		return m_chLicenseMode;
	}

	/**
	 * isFull/isIncremental/isLimited/isUnlimited each test a single mode character.
	 */
	public boolean isFullLicense()
	{
		return m_chLicenseMode == FULL;
	}

	public boolean isIncrementalLicense()
	{
		return m_chLicenseMode == INCREMENTAL;
	}

	public boolean isLimitedLicense()
	{
		return m_chLicenseMode == LIMITED;
	}

	public boolean isUnlimitedLicense()
	{
		return m_chLicenseMode == UNLIMITED;
	}

	/**
	 * Limited and unlimited records are the internal sub-licenses; DEMO and NONE modes count as
	 * neither internal nor external.
	 */
	public boolean isInternalLicense()
	{
		return isLimitedLicense() || isUnlimitedLicense();
	}

	public boolean isExternalLicense()
	{
		return isFullLicense() || isIncrementalLicense();
	}

	public CCDate getStartDate()
	{
		return m_ccdStartDate;
	}
	public CCDate getExpiryDate()
	{
		return m_ccdExpiryDate;
	}

	/**
	 * Tests only for null, so a record whose expiry is CCDate.getNullDate() still counts as
	 * expiring.
	 */
	public boolean expires()
	{
		return (m_ccdExpiryDate != null);
	}

	public String getStartString()
	{
		return
		(
			(m_ccdStartDate == null) ? "" : m_ccdStartDate.toString()
		);
	}
	public String getExpiryString()
	{
		return
		(
			(m_ccdExpiryDate == null) ? "" : m_ccdExpiryDate.toString()
		);
	}

	/**
	 * A null start date means the license has always been started; otherwise the start must be
	 * strictly earlier than today, so the license is not started on its start day itself.
	 */
	public boolean isStarted()
	{
		return
		(	(m_ccdStartDate == null) ||
			m_ccdStartDate.isEarlierThan(CCDate.getCurrentDate())
		);
	}

	/**
	 * A license counts as expired on its expiry day itself, because the expiry date must be
	 * strictly later than today to remain valid.
	 */
	public boolean isExpired()
	{
		return
		(
			(m_ccdExpiryDate != null) &&
			(!m_ccdExpiryDate.isLaterThan(CCDate.getCurrentDate()))
		);
	}

	public boolean isActive()
	{
		return isStarted() && (!isExpired());
	}

	public int getFullLicenseNo()
	{
		return m_nFullLicenseNo;
	}

	public int getOsType()
	{
		return m_nOsType;
	}

	public int[] getTokenLicenses()
	{
		return m_nTokenLicenses;
	}

	/**
	 * The index is a token type number; out-of-range numbers throw ArrayIndexOutOfBoundsException,
	 * and a not-present array throws NullPointerException.
	 */
	public int getTokenLicenses(int nTokenType)
	{
		return m_nTokenLicenses[nTokenType];
	}

	public int[] getCurrentTokens()
	{
		return m_nCurrentTokens;
	}

	public int getCurrentTokens(int nTokenType)
	{
		return m_nCurrentTokens[nTokenType];
	}


	public int[] getAppLicenses()
	{
		return m_nAppLicenses;
	}

	public int getAppLicenses(int nAppType)
	{
		return m_nAppLicenses[nAppType];
	}

	public int[] getCurrentApps()
	{
		return m_nCurrentApps;
	}

	public int getCurrentApps(int nAppType)
	{
		return m_nCurrentApps[nAppType];
	}

	public int getLicenseFlags()
	{
		return m_nLicenseFlags;
	}

	/**
	 * Bit 0 of the flags word; isCdEnabled tests bit 1. For example, flags 3 sets both.
	 */
	public boolean isEnterpriseLicense()
	{
		return ((m_nLicenseFlags & 1) != 0);
	}

	public boolean isCdEnabled()
	{
		return ((m_nLicenseFlags & 2) != 0);
	}

	public int getServerMax()
	{
		return m_nServerMax;
	}

	/**
	 * Returns the stored array itself, so any change the caller makes to it changes the key used
	 * for the encrypted status.
	 */
	public byte[] getHashCode()
	{
		return m_byHashCode;
	}

	public byte[] getRawHashCode2()
	{
		return m_byHashCode2;
	}

	/**
	 * Decrypts with the current hash code as the key; returns null when there is no hash code or
	 * when decryption fails.
	 */
	public String getHashCode2()
	{
		return
		(
			(m_byHashCode == null) ?
				null :
		 	decrypt(m_byHashCode2)
		);
	}


	// License updaters.

	public void setLicenseNo(int nLicenseNo)
	{
		m_nLicenseNo = nLicenseNo;
	}

	public void setLicenseFormat(int nLicenseFormat)
	{
		m_nLicenseFormat = nLicenseFormat;
	}

	public void setCustomerName(String strCustomerName)
	{
		m_strCustomerName = strCustomerName;
	}
	public void setServerName(String strServerName)
	{
		m_strServerName = strServerName;
	}

	public void setCustomerId(String strCustomerId)
	{
		m_strCustomerId = strCustomerId;
	}
	public void setServerId(String strServerId)
	{
		m_strServerId = strServerId;
	}
	public void setOrgName(String strOrgName)
	{
		m_strOrgName = strOrgName;
	}

	public void setLicenseMode(char chLicenseMode)
	{
		m_chLicenseMode = chLicenseMode;
	}

	public void setStartDate(CCDate ccdStartDate)
	{
		m_ccdStartDate = ccdStartDate;
	}
	public void setExpiryDate(CCDate ccdExpiryDate)
	{
		m_ccdExpiryDate = ccdExpiryDate;
	}

	public void setFullLicenseNo(int nFullLicenseNo)
	{
		m_nFullLicenseNo = nFullLicenseNo;
	}

	public void setOsType(int nOsType)
	{
		m_nOsType = nOsType;
	}

	public void setTokenLicenses(int[] nTokenLicenses)
	{
		m_nTokenLicenses = nTokenLicenses;
	}

	public void setTokenLicenses(int nTokenType, int nCount)
	{
		// Writes a single slot in place; an array shared with another record through the copy
		// constructor changes there too.
		m_nTokenLicenses[nTokenType] = nCount;
	}

	public void setCurrentTokens(int[] nCurrentTokens)
	{
		m_nCurrentTokens = nCurrentTokens;
	}

	public void setCurrentTokens(int nTokenType, int nCount)
	{
		m_nCurrentTokens[nTokenType] = nCount;
	}


	public void setAppLicenses(int[] nAppLicenses)
	{
		m_nAppLicenses = nAppLicenses;
	}

	public void setAppLicenses(int nTokenType, int nCount)
	{
		m_nAppLicenses[nTokenType] = nCount;
	}

	public void setCurrentApps(int[] nCurrentApps)
	{
		m_nCurrentApps = nCurrentApps;
	}

	public void setCurrentApps(int nTokenType, int nCount)
	{
		m_nCurrentApps[nTokenType] = nCount;
	}


	public void setLicenseFlags(int nLicenseFlags)
	{
		m_nLicenseFlags = nLicenseFlags;
	}

	/**
	 * Sets the given bits and keeps the others; clearLicenseFlag removes only the given bits.
	 */
	public void setLicenseFlag(int nLicenseFlag)
	{
		m_nLicenseFlags |= nLicenseFlag;
	}

	public void clearLicenseFlag(int nLicenseFlag)
	{
		// For example, flags 3 with argument 1 leaves 2.
		m_nLicenseFlags &= ~nLicenseFlag;
	}

	public void setServerMax(int nServerMax)
	{
		m_nServerMax = nServerMax;
	}


	public void setRawHashCode2(byte[] byHashCode2)
	{
		m_byHashCode2 = byHashCode2;
	}


	/**
	 * The numeric OS type is mapped to its name by LicenseConst, which throws CCLicenseException
	 * for codes it does not know.
	 */
	public String getOsString()
		throws CCLicenseException
	{
		return LicenseConst.getOsTypeString(getOsType());
	}

	// Note this is to be used ONLY to initialize counts.
	public void setTokenLicenses(String strCounts)
	{
		// Allocates a zeroed array only when none exists; otherwise the parsed values overwrite
		// the existing slots in place, and slots not covered by the string keep their old values.
		if (m_nTokenLicenses == notPresentTokenLicenses()) {
			m_nTokenLicenses = new int[40];
		}
		insertCounts(m_nTokenLicenses, strCounts);
	}

	public void setCurrentTokens(String strCounts)
	{
		if (m_nCurrentTokens == notPresentCurrentTokens()) {
			m_nCurrentTokens = new int[40];
		}
		insertCounts(m_nCurrentTokens, strCounts);
	}

	public void setAppLicenses(String strCounts)
	{
		if (m_nAppLicenses == notPresentAppLicenses()) {
			m_nAppLicenses = new int[40];
		}
		insertCounts(m_nAppLicenses, strCounts);
	}

	public void setCurrentApps(String strCounts)
	{
		// notPresentTokenLicenses and notPresentCurrentApps both return null, so this test behaves
		// the same as the other three setters.
		if (m_nCurrentApps == notPresentTokenLicenses()) {
			m_nCurrentApps = new int[40];
		}
		insertCounts(m_nCurrentApps, strCounts);
	}

	// Parses a comma separated list of counts into the array.
	private void insertCounts(
		int[] nCounts,
		String strCounts)
	{
		// Parses comma-separated integers into successive slots starting at index 0. For "3,0,5",
		// the loop stores 3 and 0, and the final block stores 5 in slot 2. A trailing comma, as
		// getCounts writes, leaves nothing after it, so no extra slot is written.
		int nEnd;
		int nBegin = 0;
		int nCount = 0;
		while ((
			nEnd = strCounts.indexOf(',', nBegin)) >= 0)
		{
			// nCount is incremented before parseInt runs, so when parsing fails the slot just
			// claimed is at nCount - 1. For example, "3,,5" puts 0 in slot 1 and logs an error.
			try {
				nCounts[nCount++] =
					Integer.parseInt(
						strCounts.substring(nBegin, nEnd));
			} catch (NumberFormatException x) {
				nCounts[nCount - 1] = 0;
				CCProgram.getOperationalLog().error(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_NUMBER_FORMAT_1),
					"Invalid number in license counts.",
					x);
			}
			nBegin = nEnd + 1;
			// Stops once all 40 slots are filled; any further text in the string is ignored.
			if (nCount >= nCounts.length) {
				break;
			}
		}

		// Parse the last entry if there is room for it.
		if (nCount < nCounts.length) {
			// Skips the tail when the string ends with a comma or is empty.
			if (nBegin < strCounts.length()) {
				try {
					nCounts[nCount] = Integer.parseInt(strCounts.substring(nBegin));
				} catch (NumberFormatException x) {
					// Default to zero if couldn't parse.
					nCounts[nCount] = 0;
					CCProgram.getOperationalLog().error(
						new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_NUMBER_FORMAT_2),
						"Invalid number in license counts.",
						x);
				}
			}
		}
	}


	public String getTokenLicenseString()
	{
		return getCounts(m_nTokenLicenses);
	}

	public String getCurrentTokenString()
	{
		return getCounts(m_nCurrentTokens);
	}

	public String getAppLicenseString()
	{
		return getCounts(m_nAppLicenses);
	}

	public String getCurrentAppString()
	{
		return getCounts(m_nCurrentApps);
	}

	/**
	 * Writes each count followed by a comma, so the result always ends with a comma, e.g. {3,0,5}
	 * gives "3,0,5,". A null array throws NullPointerException.
	 */
	private String getCounts(
		int[] nCounts)
	{
		StringBuffer sbCounts = new StringBuffer(512);
		for (int i=0; i<nCounts.length; i++) {
			sbCounts.append(Integer.toString(nCounts[i])).append(',');
		}
		return sbCounts.toString();
	}

	/**
	 * Overwrites the hash field directly rather than going through setHashCode, so the encrypted
	 * status is not re-encrypted under the new key.
	 */
	public void setInternalHash()
	{
		m_byHashCode = getInternalHash();
	}

	/**
	 * SHA-1 digest over the license fields in a fixed order. Reordering the updates changes every
	 * digest and makes existing internal licenses fail checkValidity. The current counts and the
	 * encrypted status are not included.
	 */
	public byte[] getInternalHash()
	{
		try {
			// Null dates are replaced in the fields themselves, not just for hashing, so this call
			// changes the record.
			if (m_ccdStartDate == null) {
				m_ccdStartDate = CCDate.getNullDate();
			}
			if (m_ccdExpiryDate == null) {
				m_ccdExpiryDate = CCDate.getNullDate();
			}

			CCMessageDigest hash = CCMessageDigest.getInstance("SHA-1");

			hash.update(m_nLicenseNo);
			hash.update(m_nLicenseFormat);

			hash.update(m_strCustomerName);
			hash.update(m_strServerName);

			hash.update(m_strCustomerId);
			hash.update(m_strServerId);
			hash.update(m_strOrgName);

			hash.update(m_chLicenseMode);

			hash.update(m_ccdStartDate);
			hash.update(m_ccdExpiryDate);

			hash.update(m_nFullLicenseNo);
			hash.update(m_nOsType);

			hash.update(m_nTokenLicenses);
			hash.update(m_nAppLicenses);

			hash.update(m_nLicenseFlags);

			// digest(m_nServerMax) adds the server maximum as the last input and finishes the
			// digest in one call.
			return hash.digest(m_nServerMax);

		} catch (CCNoSuchAlgorithmException x) {
			System.out.println("SHA-1 Message Digest mot available.");
			// Should never get this error.
			return new byte[1];
		}
	}

	/**
	 * Order matters here: the old status is decrypted with the old key, then the new key is
	 * stored, then the status is encrypted again, because encrypt and decrypt both read the key
	 * from the hash field.
	 */
	public void setHashCode(byte[] byHashCode)
	{
		// Nothing to do if the hash code is unchanged.
		if (byHashCode != null &&
			m_byHashCode != null &&
			CCArrays.equals(m_byHashCode, byHashCode)) {
			return;
		}

		// If this is being removed.
		if (byHashCode == null) {
			m_byHashCode = null;
			m_byHashCode2 = null;
			return;
		}

		// Re-encrypt the existing status data under the new hash code.
		if (m_byHashCode2 != null) {
			// When there was no previous key, the existing ciphertext cannot be read, so the
			// status restarts as the null date followed by "???".
			String strHashCode2 = defaultHashCode2();
			if (m_byHashCode != null) {
				strHashCode2 = decrypt(m_byHashCode2);
			}
			m_byHashCode = byHashCode;

			if (m_byHashCode != null && strHashCode2 != null) {
				m_byHashCode2 = encrypt(strHashCode2);
			}
		} else {
			m_byHashCode = byHashCode;
		}
	}

	/**
	 * Encrypts the status with the first 16 bytes of the current hash code; if encryption fails,
	 * encrypt logs the error and null is stored.
	 */
	public void setHashCode2(String strHashCode2)
	{
		// Can't be stored without having a license code.
		m_byHashCode2 =
			((m_byHashCode == null) ? null : encrypt(strHashCode2));
	}

	/**
	 * Builds a date-plus-status string from today's date. When an expiry exists and
	 * today.difference(expiry) is negative, the status is "BAD"; otherwise it is "???".
	 */
	private String makeHashCode2()
	{
		String strHashCode2;

		CCDate ccdCurrent = CCDate.getCurrentDate();
		// A null expiry always produces "???".
		if ((getExpiryDate() != null) &&
			(ccdCurrent.difference(getExpiryDate()) < 0)) {
			strHashCode2 =
				ccdCurrent.toString() + "BAD";
		} else {
			strHashCode2 =
				ccdCurrent.toString() + "???";
		}
		return strHashCode2;
	}

	/**
	 * Decides from the decrypted status string whether an external license should be treated as
	 * bad. A missing or unreadable status, an invalid date, or an unknown status code all count as
	 * bad.
	 */
	public boolean isBadLicense()
	{
		if (isInternalLicense()) {
			// There isn't any way to know in this case.
			return false;
	 	}

		// Parse out current days and current bad status.
		String strBatteryInfo = getHashCode2();
		// Null means there is no hash code or decryption failed.
		if (strBatteryInfo == null) {
			return true;
		}

		// The first segment contains the date of the last status update.
		CCDate ccdBatteryStatusUpdated =
			new CCDate(strBatteryInfo.substring(0, CCDate.length()));
		// substring throws StringIndexOutOfBoundsException if the decrypted text is shorter than a
		// date string.
		if (! ccdBatteryStatusUpdated.isValid()) {
			return true;
		}

		// The three characters right after the date hold the status code.
		String strBattery =
			strBatteryInfo.substring(
				CCDate.length(), CCDate.length() + 3);

		// The result of difference is compared against day counts expressed as 24 × 60 × 60 × 1000
		// per day, so this value must use the same unit.
		long lDaysStale =
			CCDate.getCurrentDate().difference(ccdBatteryStatusUpdated);
		// "OK " and "???" allow a staleness of up to 15 × 86,400,000; "BAD" allows one such day;
		// any other code is bad straight away.
		if (strBattery.equals("OK ") ||
			strBattery.equals("???")) {
			// 15 days.
			return
			(	lDaysStale >
					((24L * 60 * 60 * 1000) * 15)
			);
		} else if (strBattery.equals("BAD")) {
			// One day.
			return
				(lDaysStale > (24L * 60 * 60 * 1000));
		} else {
			// Unknown battery state?
			return true;
		}
	}


	/**
	 * Increments only while the current count is below the licensed count. For example, with
	 * licensed 5 and current 5, it returns false and leaves the count unchanged.
	 */
	public boolean incCurrentTokens(int nToken)
	{
		if (getTokenLicenses(nToken) > getCurrentTokens(nToken)) {
			m_nCurrentTokens[nToken]++;

			return true;
		} else {
			return false;
		}
	}

	public boolean incCurrentApps(int nToken)
	{
		if (getAppLicenses(nToken) > getCurrentApps(nToken)) {
			m_nCurrentApps[nToken]++;

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Never lets a count go below zero; returns false when the count is already 0.
	 */
	public boolean decCurrentTokens(int nToken)
	{
		if (getCurrentTokens(nToken) > 0) {
			m_nCurrentTokens[nToken]--;

			return true;
		} else {
			return false;
		}
	}

	public boolean decCurrentApps(int nToken)
	{
		if (getCurrentApps(nToken) > 0) {
			m_nCurrentApps[nToken]--;

			return true;
		} else {
			return false;
		}
	}

	// Called on BASE (and updated) license.
	public void addIncremental(LicenseInfo licenseInfo)
		throws CCLicenseException
	{
		// Only a FULL base may receive additions; any other mode is rejected before anything is
		// changed.
		if (! isFullLicense()) {
			throw new CCLicenseException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_ADDITION_1),
				"Base license " + getLicenseNo() +
				" must be a full license.");
		}
		// The added license must be INCREMENTAL, and its full-license number must equal this
		// license's number.
		if ((!licenseInfo.isIncrementalLicense()) ||
		     getLicenseNo() != licenseInfo.getFullLicenseNo()) {
			throw new CCLicenseException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_ADDITION_2),
				"Added license " + licenseInfo.getLicenseNo() +
				" must be an incremental license for " +
				getLicenseNo() + ".");
		}
		// Both licenses must use the current format, so the count arrays are compatible and have
		// 40 slots.
		if ((getLicenseFormat() != LicenseConst.getCurrentFormat()) ||
			(licenseInfo.getLicenseFormat() != LicenseConst.getCurrentFormat())) {
			throw new CCLicenseException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_ADDITION_1),
				"Both licenses " +
					getLicenseNo() +
			        " and " +
			        licenseInfo.getLicenseNo() +
					" must be the current format.");
		}

		// Adds slot by slot, e.g. base token slot 3 = 10 plus added 5 gives 15. The arrays are
		// written in place.
		for (int i=0; i < 40; i++) {
			setTokenLicenses(i,
					getTokenLicenses(i) + licenseInfo.getTokenLicenses(i));
		}

		for (int i=0; i < 40; i++) {
			setAppLicenses(i,
						   getAppLicenses(i) + licenseInfo.getAppLicenses(i));
		}

		// Nonzero flags in the added license replace this license's flags rather than being OR-ed
		// into them.
		if (licenseInfo.getLicenseFlags() != 0) {
			setLicenseFlags(licenseInfo.getLicenseFlags());
		}

		// A nonzero server maximum in the added license replaces the current one; zero keeps the
		// existing value.
		if (licenseInfo.getServerMax() != 0) {
			setServerMax(licenseInfo.getServerMax());
		}
	}


	/**
	 * Uses the licensed token counts, not the current counts.
	 */
	public int[] retrieveValidTokenTypes()
	{
		return retrieveValidTokenTypes(getTokenLicenses());
	}


	// Returned array follows the order of LicenseConst.getTokenLicenseTypes().
	public int[] retrieveValidTokenTypes(int[] nCounts)
	{
		// Collects each type number whose count is above zero, then unboxes the Vector into an int
		// array of exactly that size.
		Vector vecTypes = new Vector();

		int[] nOrderedTypes = LicenseConst.getTokenLicenseTypes();
		for (int i=0; i<nOrderedTypes.length; i++) {
			if (nCounts[nOrderedTypes[i]] > 0) {
				vecTypes.add(new Integer(nOrderedTypes[i]));
			}
		}

		int[] nTypes = new int[vecTypes.size()];
		for (int i=0; i<vecTypes.size(); i++) {
			nTypes[i] = ((Integer)vecTypes.elementAt(i)).intValue();
		}

		return nTypes;
	}


	// Send the token class and determine if license contains any of the
	// token types for the class.
	public boolean isValidLicenseForTokenClass(int nTokenClass)
	{
		// Checks every type in the class without stopping early; the result is true if any of them
		// has a licensed count above zero.
		short[] nTypes =
			LicenseConst.getTokenLicenseTypeListByTokenClass(nTokenClass);

		boolean fValid = false;

		for (int i = 0; i < nTypes.length; i++) {
			if (getTokenLicenses(nTypes[i]) > 0) {
				fValid = true;
			}
		}
		return fValid;
	}

	// Filters the list and returns only valid entries.
	public short[] filterLicenseTokenTypes(short[] nTypes)
	{
		// Keeps the input order and drops types with a licensed count of zero, e.g. {2,5,7} with
		// only type 5 licensed gives {5}.
		Vector vecTypes = new Vector();
		for (int i = 0; i < nTypes.length; i++) {
			short nTokenType = nTypes[i];
			if (getTokenLicenses(nTokenType) > 0) {
				vecTypes.add(new Short(nTokenType));
			}
		}

		// Make a short array from the vector and return it.
		short[] nShortTypes = new short[vecTypes.size()];
		for (int i = 0; i < vecTypes.size(); i++) {
			nShortTypes[i] = ((Short)vecTypes.elementAt(i)).shortValue();
		}

		return nShortTypes;
	}


	/**
	 * Encrypts the status bytes using the hash-derived key. Any failure, including a null hash
	 * code, is logged and null is returned.
	 */
	public byte[] encrypt(String strData)
	{
		try {
			return calculateHash2(strData.getBytes(ENCODING), true);
		} catch (Exception x) {
			CCProgram.getOperationalLog().error(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_ERROR_1),
				"Failed to encrypt license data.",
				x);
			return null;
		}
	}

	/**
	 * Inverse of encrypt: returns null after logging on any failure, such as a wrong key or
	 * corrupt ciphertext.
	 */
	public String decrypt(byte[] byHashCode2)
	{
		try {
			return new String(calculateHash2(byHashCode2, false), ENCODING);
		} catch (Exception x) {
			CCProgram.getOperationalLog().error(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_ERROR_2),
				"Failed to encrypt license data.",
				x);
			return null;
		}
	}

 	/**
 	 * Uses the first 16 bytes of the hash code as a Rijndael key in ECB mode with PKCS5 padding.
 	 * The hash code must therefore be at least 16 bytes long; SHA-1's 20 bytes qualify.
 	 */
 	private byte[] calculateHash2(byte[] rawData, boolean fEncrypt)
		throws CCLicenseException
	{
		try {
			byte[] byKey = new byte[16];
			// arraycopy throws when the hash code is null or shorter than 16 bytes; the catch
			// below turns that into a CCLicenseException.
			System.arraycopy(getHashCode(), 0, byKey, 0, byKey.length);
			CCCryptographicServices cysCP =
				new CCCryptoServiceSymmetric(
					"Rijndael/ECB/PKCS5Padding", byKey);

			if (fEncrypt) {
				return cysCP.encryptByteArray(rawData);

			} else {
				return cysCP.decryptByteArray(rawData);
			}
		} catch (Exception x) {
			throw new CCLicenseException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_ERROR_3),
				"Failed to encrypt license data.",
				x);
		}
	}

	/**
	 * Throws CCLicenseException unless the stored hash matches. Internal licenses are compared
	 * with a recomputed SHA-1 digest; external licenses are checked by LicenseConst against their
	 * canonical string and must also pass isBadLicense.
	 */
	public void checkValidity()
		throws CCLicenseException
	{
		// getInternalHash replaces null dates with null dates in the fields as a side effect.
		if (isInternalLicense()) {
			if (! Arrays.equals(getHashCode(), getInternalHash())) {
				throw new CCLicenseException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_LICENSE_1),
					"Invalid License");
			}
		} else {
			// The record is converted back to a License, with null dates turned into null, so
			// calculateHash gives the same string that was signed. Both dates must be non-null
			// here, or isNullDate throws NullPointerException.
			if (!LicenseConst.checkHash(
				calculateHash(
					new License(
						getLicenseFormat(),
						getCustomerName(),
						getServerName(),
						getLicenseNo(),
						getCustomerId(),
						getServerId(),
						getOrgName(),
						isFullLicense(),
						((getStartDate().isNullDate()) ?
							null :
							getStartDate().getDate()),
						((getExpiryDate().isNullDate()) ?
							null :
							getExpiryDate().getDate()),
						getFullLicenseNo(),
						getOsString(),
						getTokenLicenses(),
						getAppLicenses(),
						getLicenseFlags(),
						getServerMax(),
						// Battery info.
						null, null, null)),
				 m_byHashCode)
			|| isBadLicense()) {
				throw new CCLicenseException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_LICENSE_6),
					"Invalid License");
			}
		}
	}

	/**
	 * Builds the canonical semicolon-separated license string that the external hash is checked
	 * against; any change to the fields or their order changes every result.
	 */
	public String calculateHash(License license)
		throws CCLicenseException
	{
		StringBuffer sbLicense = new StringBuffer(512);

		try {
			sbLicense.append(license.getLicenseFormat()).append(sm_chSeparator);
			sbLicense.append(license.getCustomerName()).append(sm_chSeparator);
			sbLicense.append(license.getServerName()).append(sm_chSeparator);

			sbLicense.append(license.getLicenseNo()).append(sm_chSeparator);
			sbLicense.append(license.getCustomerId()).append(sm_chSeparator);
			sbLicense.append(license.getServerId()).append(sm_chSeparator);

			// Formats from the first V6 format onward also include the organisation name, the app
			// vector and the flags.
			if (license.getLicenseFormat() >= LicenseConst.getFirstV6Format()) {
				sbLicense.append(license.getOrgName()).append(sm_chSeparator);
			}

			sbLicense.append((license.isFullLicense() ? "F" : "I")).append(sm_chSeparator);

			// A null start date makes format throw; that exception is wrapped as a
			// CCLicenseException below.
			sbLicense.append(sm_sdfDateValue.format(license.getStartDate())).append(sm_chSeparator);

			// With no expiry, the separator is still appended, so two separators appear in a row,
			// e.g. "20240305;;".
			if (license.getExpiryDate() != null) {
				sbLicense.append(sm_sdfDateValue.format(license.getExpiryDate()));
			}
			sbLicense.append(sm_chSeparator);

			// The full-license number is written only for incremental licenses; for full ones the
			// field is left empty between separators.
			if (license.isIncrementalLicense()) {
				sbLicense.append(license.getFullLicenseNo());
			}
			sbLicense.append(sm_chSeparator);

			sbLicense.append(license.getOsType());
			sbLicense.append(sm_chSeparator);

			license.appendIntArray(
				sbLicense,
				license.getTokenVector());

			if (license.getLicenseFormat() >= LicenseConst.getFirstV6Format()) {
				license.appendIntArray(
					sbLicense,
					license.getAppVector());
			}

			if (license.getLicenseFormat() >= LicenseConst.getFirstV6Format()) {
				sbLicense.append(license.getLicenseFlags());
				sbLicense.append(sm_chSeparator);
			}

			sbLicense.append(license.getServerMax());
			sbLicense.append(sm_chSeparator);

			return sbLicense.toString();

		} catch (Exception x) {
			throw new CCLicenseException(
						new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TO_STRING),
						"Failed to create license string", x);
		}
	}

	/**
	 * Creates an internal unlimited sub-license from an external, non-bad license. This license's
	 * counts are not touched.
	 */
	public LicenseInfo createUnlimitedLicense()
		throws CCLicenseException
	{
		if (! isExternalLicense()) {
			throw new CCLicenseException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_LICENSE_2),
				"License " + getLicenseNo() + " is not an external license.");
		}

		// Do NOT create an unlimited license from an invalid license.
		if (isBadLicense()) {
			throw new CCLicenseException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_LICENSE_3),
				"License " + getLicenseNo() + " is a bad license.");
		}

		// The copy shares this license's count arrays until the two setters below replace them
		// with new zeroed arrays.
		LicenseInfo singleSlot = new LicenseInfo(this);

		// The new record takes a random internal number and keeps this license's number as its
		// parent.
		singleSlot.setLicenseMode(LicenseInfo.UNLIMITED);
		singleSlot.setLicenseNo(makeInternalLicenseNo());
		singleSlot.setFullLicenseNo(getLicenseNo());

		// No counts in unlimited licenses.
		singleSlot.setTokenLicenses(LicenseInfo.defaultTokenLicenses());
		singleSlot.setAppLicenses(LicenseInfo.defaultAppLicenses());

		// Redo unlimited hashcode due to changes in license counts.
		singleSlot.setInternalHash();

		return singleSlot;
	}

	/**
	 * Available = licensed minus current for each of the 40 slots, e.g. 10 - 3 = 7; the result is
	 * negative if the current count exceeds the licensed one.
	 */
	public int[] getAvailableTokenLicenses()
	{
		int[] nLicenseAvailable = new int[40];
		int nCounts[] = getCurrentTokens();
		int[] nLicenses = getTokenLicenses();
		for (int i=0; i < 40; i++) {
			nLicenseAvailable[i] = nLicenses[i] - nCounts[i];
		}
		return nLicenseAvailable;
	}

	public int[] getAvailableAppLicenses()
	{
		int[] nLicenseAvailable = new int[40];
		int nCounts[] = getCurrentApps();
		int[] nLicenses = getAppLicenses();
		for (int i=0; i < 40; i++) {
			nLicenseAvailable[i] = nLicenses[i] - nCounts[i];
		}
		return nLicenseAvailable;
	}

	/**
	 * True for each slot with a positive count, e.g. {0,2,0} gives {false,true,false}.
	 */
	public static boolean[] getLicenseFlags(int[] nCounts)
	{
		boolean[] fFlags = new boolean[nCounts.length];
		for (int i=0; i < fFlags.length; i++) {
			fFlags[i] = (nCounts[i] > 0);
		}
		return fFlags;
	}

	// This incrementally updates the current counts.
	public LicenseInfo createLimitedLicense(int[] nTokens, int[] nApps)
		throws CCLicenseException
	{
		// Creates an internal limited sub-license holding exactly the requested counts and charges
		// those counts to this license's current counts.
		if (! isExternalLicense()) {
			throw new CCLicenseException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_LICENSE_4),
				"License " + getLicenseNo() + " is not an external license.");
		}

		// Do NOT create a limited license from an invalid license.
		if (isBadLicense()) {
			throw new CCLicenseException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_LICENSE_5),
				"License " + getLicenseNo() + " is a bad license.");
		}

		// The sub-license is built and hashed before the counts are checked, but it is returned
		// only if both additions below succeed.
		LicenseInfo lccSlot = new LicenseInfo(this);

		lccSlot.setLicenseMode(LIMITED);
		lccSlot.setLicenseNo(makeInternalLicenseNo());
		lccSlot.setFullLicenseNo(getLicenseNo());

		lccSlot.setTokenLicenses(nTokens);
		lccSlot.setAppLicenses(nApps);
		lccSlot.setInternalHash();

		// Tokens are committed before apps are checked, so if the app request is too large the new
		// token counts are already stored.
		this.setCurrentTokens(
			addCurrentTokens(this, nTokens));
		this.setCurrentApps(
			addCurrentApps(this, nApps));

		return lccSlot;
	}


	// If this method sees anything it doesn't like it throws an
	// exception.
	private static int[] addCurrentTokens(
		LicenseInfo licenseInfo,
		int[] nTokens)
		throws CCLicenseException
	{
		// Works on a new array, so an over-large request leaves this license's token counts
		// untouched. Both inputs need at least 40 slots.
		int[] nAllocTokens = defaultCurrentTokens();
		int[] nCurrentTokens = licenseInfo.getCurrentTokens();
		int[] nLicenseTokens = licenseInfo.getTokenLicenses();
		for (int i=0; i<40; i++) {
			nAllocTokens[i] = nCurrentTokens[i] + nTokens[i];
			// For example, current 2 plus requested 3 against licensed 4 gives 5 > 4, so it
			// throws.
			if (nAllocTokens[i] > nLicenseTokens[i]) {
				throw new CCLicenseException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REQUEST_TOO_LARGE),
					"Sub-license is requesting too many " +
						LicenseConst.getTokenName(i) +
						" tokens.");
			}
		}
		return nAllocTokens;
	}

	private static int[] addCurrentApps(
		LicenseInfo licenseInfo,
		int[] nTokens)
		throws CCLicenseException
	{
		int[] nAllocTokens = defaultCurrentApps();
		int[] nCurrentApps = licenseInfo.getCurrentApps();
		int[] nLicenseTokens = licenseInfo.getAppLicenses();
		for (int i=0; i<40; i++) {
			nAllocTokens[i] = nCurrentApps[i] + nTokens[i];
			if (nAllocTokens[i] > nLicenseTokens[i]) {
				throw new CCLicenseException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REQUEST_TOO_LARGE),
					"Sub-license is requesting too many " +
						LicenseConst.getAppName(i) +
						" tokens.");
			}
		}
		return nAllocTokens;
	}

	/**
	 * The license number as decimal text; it is also the last element of getDN.
	 */
	public String getIdentifyingName()
	{
		return (Integer.toString(getLicenseNo()));
	}

	// Lists the active applications that were requested but not licensed;
	// returns null if there are none.
	public static String getAppLicenseErrors(boolean[] fAppsRequested,
		boolean[] fAppsLicensed)
	{
		// Indexes the available and licensed arrays by positions in the requested array, so both
		// must be at least as long as it.
		StringBuffer sbErrorText = new StringBuffer(512);
		sbErrorText.append("The following licenses were not available: ");
		boolean fErrorFound = false;

		// Applications that LicenseConst does not mark as active are never reported.
		boolean[] fAppsAvailable = LicenseConst.getActiveApplications();
		for (int i = 0; i < fAppsRequested.length; i++) {
			if (fAppsAvailable[i]) {
				if (fAppsRequested[i] && !fAppsLicensed[i]) {
					try {
						sbErrorText.append(LicenseConst.getAppName(i)).append(", ");
					} catch (CCLicenseException x) {
						CCProgram.getOperationalLog().error(
							new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LIC_CHANGE_ERROR),
							"Internal failure.",
							x);
					}
					fErrorFound = true;
				}
			}
		}
		// Replaces the last comma with a period, which leaves a trailing space, e.g. "A, B, "
		// becomes "A, B. ".
		if (fErrorFound) {
			// Replaces the trailing comma with a period.
			sbErrorText.setCharAt(sbErrorText.length() - 2, '.');
			return sbErrorText.toString();

		} else {
			return null;
		}
	}

	// This method returns a value to be used in passthrough license
	// usage flags.
	public static final int getUsageFlags(boolean[] fFlags)
	{
		// ORs the usage flag bit of each true position, e.g. positions 0 and 2 give flag(0) |
		// flag(2).
		int nFlags = 0;
		for (int i = 0; i < fFlags.length; i++) {
			if (fFlags[i]) {
				nFlags |= LicenseConst.getTokenUsageFlag(i);
			}
		}
		return nFlags;
	}


	/**
	 * Directory-style path: "CRYPTOAdmin", then "licenses" for external licenses, or "tokens" plus
	 * the organisation name for any other mode, and finally the license number.
	 */
	public Vector getDN()
	{

		Vector vecDN = new Vector(4);
		vecDN.add("CRYPTOAdmin");

		if (isExternalLicense()) {
			vecDN.add("licenses");
		} else {
			vecDN.add("tokens");
			vecDN.add(getOrgName());
		}

		vecDN.add(getIdentifyingName());
		return vecDN;
	}

	/**
	 * nextInt(Integer.MAX_VALUE) gives 0 to 2147483646; OR-ing in 0x40000000 sets bit 30. Every
	 * result therefore lies between 1073741824 and 2147483647, e.g. 5 becomes 1073741829.
	 */
	public static int makeInternalLicenseNo()
	{
		SecureRandom random = new SecureRandom();
		int nLocalNo = random.nextInt(Integer.MAX_VALUE);
		nLocalNo = nLocalNo | 0x40000000;
		return nLocalNo;
	}

	/**
	 * The length in bytes of the SHA-1 digest that getInternalHash produces.
	 */
	public static final int getDigestLength()
	{
		return sm_nDigestLength;
	}
}
