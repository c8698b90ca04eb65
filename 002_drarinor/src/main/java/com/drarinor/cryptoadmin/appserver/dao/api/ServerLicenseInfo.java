/*
 * Holds one server-side license record (identity strings, a mode letter, start and expiry dates,
 * 40-entry arrays of licensed and in-use token and application counts, flags, a server maximum and
 * two hash fields) and the rules for checking and dividing it. The primary hash is a SHA-1 digest
 * over the license fields. Its first 16 bytes key a Rijndael cipher that encrypts a second,
 * clear-text marker made of a date and a three-character flag, which isBadLicense later decrypts
 * and ages. Every constructor and both reset methods go through the private set, which stores the
 * primary hash before it rebuilds the encrypted marker, so the key is in place first. External
 * (full or incremental) licenses can absorb incremental ones or be split into internal limited or
 * unlimited sub-licenses, and limited ones are charged against the parent's in-use counts.
 */
package com.drarinor.cryptoadmin.appserver.dao.api;

import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.LicenseInfo;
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
 * Serializable so the record can travel whole; getClientLicenseInfo converts it to the client-side
 * LicenseInfo by passing the same nineteen values its detailed constructor takes.
 */
public class ServerLicenseInfo
    extends InfoBase
    implements Serializable
    {
    
    /**
     * Fixed serialization identifier; changing it makes previously serialized instances
     * unreadable.
     */
    static final long serialVersionUID = 1244446741935446823L;
    
    // Members.
    private int m_nLicenseNo;
    /**
     * Compared against LicenseConst.getCurrentFormat() in addIncremental and against
     * getFirstV6Format() when calculateHash builds a license string.
     */
    private int m_nLicenseFormat;
    private String m_strCustomerName;
    private String m_strServerName;
    private String m_strCustomerId;
    private String m_strServerId;
    private String m_strOrgName;
    /**
     * Holds one of the mode letters below; isInternalLicense and isExternalLicense group them, and
     * DEMO belongs to neither group.
     */
    private char m_chLicenseMode;
    // Dates for date-based licenses.
    private CCDate m_ccdStartDate;
    /**
     * Null means no expiry, so expires() and isExpired() are both false; getInternalHash replaces
     * a null start or expiry date with CCDate's null date before hashing.
     */
    private CCDate m_ccdExpiryDate;
    /**
     * For an incremental or internal license, the number of the license it hangs from;
     * addIncremental requires it to equal the base license's number, and both create methods set
     * it to the parent's number.
     */
    private int m_nFullLicenseNo;
    /**
     * Turned into text by LicenseConst.getOsTypeString in getOsString.
     */
    private int m_nOsType;
    /**
     * Index is a token license type and the entry is the number of tokens licensed of that type;
     * defaults allocate 40 entries and most loops here assume at least 40.
     */
    private int [] m_nTokenLicenses;    // Per token license.
    /**
     * In-use counts per token type, raised by incCurrentTokens and createLimitedLicense; those two
     * paths refuse to take an entry above the matching licensed count.
     */
    private int [] m_nCurrentTokens;    // Per CRYPTOCards sold.
    /**
     * Licensed count per application index, added up by addIncremental and reset to zero by
     * createUnlimitedLicense.
     */
    private int [] m_nAppLicenses;      // Per app.
    /**
     * In-use counts per application, kept at or below m_nAppLicenses by incCurrentApps and
     * addCurrentApps.
     */
    private int [] m_nCurrentApps;      // Per app.
    /**
     * Bit field: value 1 is tested by isEnterpriseLicense and value 2 by isCdEnabled.
     */
    private int m_nLicenseFlags;
    /**
     * Default 100, not-present -1; addIncremental replaces it with the increment's value when that
     * value is nonzero.
     */
    private int m_nServerMax;
    /**
     * Primary hash, normally the 20-byte SHA-1 digest from getInternalHash; checkValidity compares
     * it with a fresh digest, and its first 16 bytes are the cipher key for m_byHashCode2.
     */
    private byte[] m_byHashCode;
    /**
     * Encrypted form of the clear-text marker (date text plus a three-character flag) read by
     * isBadLicense; set and setHashCode leave it null whenever the primary hash is null.
     */
    private byte[] m_byHashCode2;
    
    // License modes.
    public static final char FULL        = 'F';
    /**
     * Neither internal nor external, so both create methods reject it and getDN files it under the
     * tokens branch.
     */
    public static final char DEMO        = 'D';
    public static final char INCREMENTAL = 'I';
    public static final char LIMITED     = 'L';
    public static final char UNLIMITED   = 'U';
    
    // Token license or token type All.
    public static final int All = 0;
    public static final int Internal = 1;
    public static final int External = 2;
    
    /**
     * Character set used to turn the marker text into bytes before encryption and back after
     * decryption; both directions must use the same one for the text to round-trip.
     */
    private static final String ENCODING = "Cp1252";

    // Private (class) constants.
    private static final SimpleDateFormat sm_sdfDateValue = new SimpleDateFormat("yyyyMMdd");
    
    /**
     * Field separator in the string built by calculateHash.
     */
    private static final  char sm_chSeparator = ';';
    
    /**
     * Length in bytes of a SHA-1 digest, reported by getDigestLength; calculateHash2 uses only the
     * first 16 of those bytes as its key.
     */
    private static int sm_nDigestLength = 20;
    
    /**
     * Prefix for every message identifier below; each identifier string is combined with it in a
     * CCUniqueMsgId for log entries and exceptions.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("014", "004");
    
    /**
     * INVALID_ADDITION_1 serves both the non-full base license check and the format check in
     * addIncremental.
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
    /**
     * Raised by addCurrentTokens and addCurrentApps when a requested sub-license would push an
     * in-use total past the licensed total.
     */
    private static final String CCMSG_ID_REQUEST_TOO_LARGE = "012";
    /**
     * The two number-format IDs tell a bad entry inside the comma list (013) from a bad final
     * entry after the last comma (014).
     */
    private static final String CCMSG_ID_INVALID_NUMBER_FORMAT_1 = "013";
    private static final String CCMSG_ID_INVALID_NUMBER_FORMAT_2 = "014";
    private static final String CCMSG_ID_LIC_CHANGE_ERROR        = "015";
    private static final String CCMSG_ID_TO_STRING               = "016";
    
    
    // Defaults.
    public static int notPresentLicenseNo() { return -1; }
    public static int notPresentLicenseFormat() { return -1; }
    public static String notPresentCustomerName() { return null; }
    public static String notPresentServerName() { return null; }
    public static String notPresentCustomerId() { return null; }
    public static String notPresentServerId() { return null; }
    public static String notPresentOrgName() { return null; }
    public static char notPresentLicenseMode() { return 0xffff; }
    public static CCDate notPresentStartDate() { return null; }
    public static CCDate notPresentExpiryDate() { return null; }
    public static int notPresentFullLicenseNo() { return -1; }
    public static int notPresentOsType() { return -1; }
    public static int [] notPresentTokenLicenses() { return null; }
    public static int [] notPresentCurrentTokens() { return null; }
    public static int [] notPresentAppLicenses() { return null; }
    public static int [] notPresentCurrentApps() { return null; }
    public static int notPresentTokenLicense() { return -1; }
    public static int notPresentCurrentToken() { return -1; }
    public static int notPresentAppLicense() { return -1; }
    public static int notPresentCurrentApp() { return -1; }
    public static String notPresentTokenLicenseString() { return null; }
    public static String notPresentCurrentTokenString() { return null; }
    public static String notPresentAppLicenseString() { return null; }
    public static String notPresentCurrentAppString() { return null; }
    public static int notPresentLicenseFlags() { return 0; }
    public static int notPresentServerMax() { return -1; }
    public static byte[] notPresentHashCode() { return null; }
    public static byte[] notPresentRawHashCode2() { return null; }
    public static String notPresentHashCode2() { return null; }

    /**
     * Values for a new, empty license: zero numbers, empty strings, the current format, FULL mode,
     * CCDate null dates, zero-filled 40-entry arrays and a server maximum of 100.
     */
    public static int defaultLicenseNo() { return 0; }
    public static int defaultLicenseFormat() { return LicenseConst.getCurrentFormat(); }
    public static String defaultCustomerName() { return ""; }
    public static String defaultServerName() { return ""; }
    public static String defaultCustomerId() { return ""; }
    public static String defaultServerId() { return ""; }
    public static String defaultOrgName() { return ""; }
    public static char defaultLicenseMode() { return FULL; }
    public static CCDate defaultStartDate()  { return CCDate.getNullDate(); }
    public static CCDate defaultExpiryDate() { return CCDate.getNullDate(); }
    public static int defaultFullLicenseNo() { return 0; }
    public static int defaultOsType() { return 0; }
    /**
     * A new array on every call, so two defaulted objects never share count storage.
     */
    public static int [] defaultTokenLicenses() { return new int[40]; }
    public static int defaultTokenLicenseEntry() { return 0; }
    public static int [] defaultCurrentTokens() { return new int[40]; }
    public static int defaultCurrentTokenEntry() { return 0; }
    public static int [] defaultAppLicenses() { return new int[40]; }
    public static int defaultAppLicenseEntry() { return 0; }
    public static int [] defaultCurrentApps() { return new int[40]; }
    public static int defaultCurrentAppEntry() { return 0; }
    public static int defaultLicenseFlags() { return 0; }
    public static int defaultServerMax() { return 100; }
    public static byte[] defaultHashCode() { return null; }
    /**
     * Clear-text marker that setHashCode falls back on when there is no old key to decrypt with:
     * the null date's text followed by '???', which isBadLicense ages against its 15-day limit.
     */
    public static String defaultHashCode2() { return (new StringBuffer()).append(CCDate.getNullDate()).append("???").toString(); }
    
    /**
     * Selector values for the int constructor; -1 chooses not-present values, and any other value,
     * not only 0, chooses defaults.
     */
    public static int setNotPresentValues() { return -1; }
    public static int setDefaultValues() { return 0; }
    
    
    // Default constructor.
    public ServerLicenseInfo() {
        super(3);
        // The no-argument form gives the not-present state, so both hash fields are null and the
        // string getters return null.
        setNotPresent();
    }
    
    
    // Constructor with defaults or NotPreset choice.
    public ServerLicenseInfo(int nDefaults) {
        super(3);
        if (nDefaults == setNotPresentValues()) {
            setNotPresent();
        } else {
            setDefaults();
        }
    }
    
    
    // Detailed constructor.
    public ServerLicenseInfo(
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
        int [] nTokenLicenses, 
        int [] nCurrentTokens, 
        int [] nAppLicenses, 
        int [] nCurrentApps, 
        int nLicenseFlags,
        int nServerMax,
        byte[] byHashCode)
        {
        // All values pass through set, so arrays and the hash array are stored as given and the
        // encrypted marker is derived afresh from today's date.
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
    
    
    // Construct based on License.
    public ServerLicenseInfo(License license) {
        // The mode can only come out as FULL or INCREMENTAL, taken from License.isFullLicense;
        // in-use counts start as zero 40-entry arrays because License carries none, and both dates
        // are wrapped in new CCDate objects.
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
            new int[40],    // Not in License.
            license.getAppVector(), 
            new int[40],    // Not in License.
            license.getLicenseFlags(),
            license.getServerMax(),
            license.getHashCode()
            );
        }
    
    // Copy Constructor.
    public ServerLicenseInfo(ServerLicenseInfo li) {
        // Copies identity, dates (as new CCDate objects), licensed counts and primary hash, but
        // starts in-use counts at zero. The token, app and hash arrays are the source's own array
        // objects, since set stores references as given, and the marker is rebuilt from today's
        // date.
        super(3);
        
        set(
            li.getLicenseNo(), 
            li.getLicenseFormat(),
            li.getCustomerName(),
            li.getServerName(),
            li.getCustomerId(),
            li.getServerId(),
            li.getOrgName(),
            li.getLicenseMode(),
            new CCDate(li.getStartDate()),
            new CCDate(li.getExpiryDate()),
            li.getFullLicenseNo(),
            li.getOsType(),
            li.getTokenLicenses(),
            new int[40],    // Not in object.
            li.getAppLicenses(), 
            new int[40],    // Not in object.
            li.getLicenseFlags(),
            li.getServerMax(),
            li.getHashCode()
            );
        }
    
    // Construct based on a client LicenseInfo.
    public ServerLicenseInfo(LicenseInfo li) {
        // Same pattern as the copy constructor, reading from a client LicenseInfo: in-use counts
        // restart at zero and the marker is rebuilt.
        super(3);
        
        set(
            li.getLicenseNo(), 
            li.getLicenseFormat(),
            li.getCustomerName(),
            li.getServerName(),
            li.getCustomerId(),
            li.getServerId(),
            li.getOrgName(),
            li.getLicenseMode(),
            new CCDate(li.getStartDate()),
            new CCDate(li.getExpiryDate()),
            li.getFullLicenseNo(),
            li.getOsType(),
            li.getTokenLicenses(),
            new int[40],    // Not in object.
            li.getAppLicenses(), 
            new int[40],    // Not in object.
            li.getLicenseFlags(),
            li.getServerMax(),
            li.getHashCode()
            );
        }
    
    // Copier.
    public LicenseInfo getClientLicenseInfo() {
        // Passes every field, in-use counts included, to the client-side LicenseInfo; the
        // encrypted marker is not among the arguments.
        return new LicenseInfo(
            getLicenseNo(),
            getLicenseFormat(),
            getCustomerName(),
            getServerName(),
            getCustomerId(),
            getServerId(),
            getOrgName(),
            getLicenseMode(),
            getStartDate(),
            getExpiryDate(),
            getFullLicenseNo(),
            getOsType(),
            getTokenLicenses(),
            getCurrentTokens(),
            getAppLicenses(),
            getCurrentApps(),
            getLicenseFlags(),
            getServerMax(),
            getHashCode()
            );
        }
    
    
    // Reset all fields to their defaults.
    public void setDefaults() {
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
            notPresentHashCode());
    }
    
    // Reset all fields to their not-present values.
    public void setNotPresent() {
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
            notPresentHashCode());
        }
    
    
    // Set and make sure the second hash code is updated.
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
        int [] nTokenLicenses,
        int [] nCurrentTokens, 
        int [] nAppLicenses, 
        int [] nCurrentApps, 
        int nLicenseFlags,
        int nServerMax,
        byte[] byHashCode)
        {
        
        // Plain field stores in parameter order; no value is checked here.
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
        // The primary hash must be stored before setHashCode2, because setHashCode2 encrypts with
        // it and yields null when it is null; with a null hash, both hash fields end up null.
        setHashCode(byHashCode);
        // The marker is rebuilt from today's date on every call, so an object built from stored
        // values gets a fresh marker rather than the one it was saved with.
        setHashCode2(makeHashCode2());
        }
    
    
    // Object.
    public boolean equals(Object oTest) {
        boolean blnResult = false;
        
        // Compares every field, in-use counts and both hash arrays included, so two otherwise
        // equal objects whose markers were made on different days compare unequal.
        if (oTest instanceof ServerLicenseInfo) {
            ServerLicenseInfo liTest = (ServerLicenseInfo)oTest;
            blnResult = 
                getLicenseNo() == liTest.getLicenseNo() &&
                getLicenseFormat() == liTest.getLicenseFormat() &&
                getCustomerName().equals(liTest.getCustomerName()) &&
                getServerName().equals(liTest.getServerName()) &&
                getCustomerId().equals(liTest.getCustomerId()) &&
                getServerId().equals(liTest.getServerId()) &&
                getOrgName().equals(liTest.getOrgName()) &&
                getLicenseMode() == liTest.getLicenseMode() &&
                getStartDate().equals(liTest.getStartDate()) &&
                getExpiryDate().equals(liTest.getExpiryDate()) &&
                getFullLicenseNo() == liTest.getFullLicenseNo() &&
                getOsType() == liTest.getOsType() &&
                CCArrays.equals(getTokenLicenses(), liTest.getTokenLicenses()) &&
                CCArrays.equals(getCurrentTokens(), liTest.getCurrentTokens()) &&
                CCArrays.equals(getAppLicenses(), liTest.getAppLicenses()) &&
                CCArrays.equals(getCurrentApps(), liTest.getCurrentApps()) &&
                getLicenseFlags() == liTest.getLicenseFlags() &&
                getServerMax() == liTest.getServerMax() &&
                CCArrays.equals(getHashCode(), liTest.getHashCode()) &&
                CCArrays.equals(getRawHashCode2(), liTest.getRawHashCode2());
            }
        return blnResult;
        }
    
    
    // Basic Accessors and Predicates.
    public int getLicenseNo() { return m_nLicenseNo; }
    public int getLicenseFormat() { return m_nLicenseFormat; }
    public String getCustomerName() { return m_strCustomerName; }
    public String getServerName() { return m_strServerName; }
    public String getCustomerId() { return m_strCustomerId; }
    public String getServerId() { return m_strServerId; }
    public String getOrgName() { return m_strOrgName; }
    public char getLicenseMode() { return m_chLicenseMode; }
    /**
     * Mode predicates compare against the letter constants; the not-present mode 0xffff matches
     * none of them.
     */
    public boolean isFullLicense() { return m_chLicenseMode == FULL; }
    public boolean isIncrementalLicense() { return m_chLicenseMode == INCREMENTAL; }
    public boolean isLimitedLicense() { return m_chLicenseMode == LIMITED; }
    public boolean isUnlimitedLicense() { return m_chLicenseMode == UNLIMITED; }
    /**
     * Internal means LIMITED or UNLIMITED and external means FULL or INCREMENTAL; DEMO and any
     * other letter are neither.
     */
    public boolean isInternalLicense() { return isLimitedLicense() || isUnlimitedLicense(); }
    public boolean isExternalLicense() { return isFullLicense() || isIncrementalLicense(); }
    public CCDate getStartDate() { return m_ccdStartDate; }
    public CCDate getExpiryDate() { return m_ccdExpiryDate; }
    public boolean expires() { return m_ccdExpiryDate != null; }
    /**
     * Empty text instead of null when a date is absent.
     */
    public String getStartString() { return (m_ccdStartDate == null ? "" : m_ccdStartDate.toString()); }
    public String getExpiryString() { return (m_ccdExpiryDate == null ? "" : m_ccdExpiryDate.toString()); }
    /**
     * A missing start date counts as started; otherwise only CCDate.isEarlierThan against today is
     * consulted, with no same-day check of the kind isExpired has.
     */
    public boolean isStarted() { return m_ccdStartDate == null || m_ccdStartDate.isEarlierThan(CCDate.getCurrentDate()); }
    public boolean isExpired() { 
        // Expired only when an expiry date exists and is neither the current date nor later than
        // it, so the license stays usable through its expiry day.
        return m_ccdExpiryDate != null && 
            !m_ccdExpiryDate.isSameDateAs(CCDate.getCurrentDate()) &&
            !m_ccdExpiryDate.isLaterThan(CCDate.getCurrentDate());
        }
    public boolean isActive() { return isStarted() && !isExpired(); }
    public int getFullLicenseNo() { return m_nFullLicenseNo; }
    public int getOsType() { return m_nOsType; }
    public int [] getTokenLicenses() { return m_nTokenLicenses; }
    /**
     * Indexed getters throw ArrayIndexOutOfBoundsException outside 0 to length-1, and
     * NullPointerException while the array is still not present.
     */
    public int getTokenLicenses(int nLicense) { return m_nTokenLicenses[nLicense]; }
    public int [] getCurrentTokens() { return m_nCurrentTokens; }
    public int getCurrentTokens(int nLicense) { return m_nCurrentTokens[nLicense]; }
    public int [] getAppLicenses() { return m_nAppLicenses; }
    public int getAppLicenses(int nAppLicense) { return m_nAppLicenses[nAppLicense]; }
    public int [] getCurrentApps() { return m_nCurrentApps; }
    public int getCurrentApps(int nAppLicense) { return m_nCurrentApps[nAppLicense]; }
    public int getLicenseFlags() { return m_nLicenseFlags; }
    public boolean isEnterpriseLicense() { return (m_nLicenseFlags & 1) != 0; }
    public boolean isCdEnabled()         { return (m_nLicenseFlags & 2) != 0; }
    public int getServerMax() { return m_nServerMax; }
    public byte[] getHashCode() { return m_byHashCode; }
    public byte[] getRawHashCode2() { return m_byHashCode2; }
    /**
     * Returns the decrypted clear-text marker, or null when there is no primary hash to serve as
     * key; decrypt also yields null if decryption fails.
     */
    public String getHashCode2() { return (m_byHashCode == null ? null : decrypt(m_byHashCode2)); }
    
    // Extended Accessors.
    public void setLicenseNo(int nLicenseNo) { m_nLicenseNo = nLicenseNo; }
    public void setLicenseFormat(int nLicenseFormat) { m_nLicenseFormat = nLicenseFormat; }
    public void setCustomerName(String strCustomerName) { m_strCustomerName = strCustomerName; } 
    public void setServerName(String strServerName) { m_strServerName = strServerName; } 
    public void setCustomerId(String strCustomerId) {  m_strCustomerId = strCustomerId; }
    public void setServerId(String strServerId) { m_strServerId = strServerId; }
    public void setOrgName(String strOrgName) { m_strOrgName = strOrgName; }
    public void setLicenseMode(char chLicenseMode) { m_chLicenseMode = chLicenseMode; }
    public void setStartDate(CCDate ccdStartDate) { m_ccdStartDate = ccdStartDate; }
    public void setExpiryDate(CCDate ccdExpiryDate) { m_ccdExpiryDate = ccdExpiryDate; }
    public void setFullLicenseNo(int nFullLicenseNo) { m_nFullLicenseNo = nFullLicenseNo; }
    public void setOsType(int nOsType) { m_nOsType = nOsType; }
    /**
     * Stores the caller's array itself, so later changes through either reference affect both.
     */
    public void setTokenLicenses(int [] nTokenLicenses) { m_nTokenLicenses = nTokenLicenses; }
    public void setTokenLicenses(int nLicense, int nValue) { m_nTokenLicenses[nLicense] = nValue; }
    public void setCurrentTokens(int [] nCurrentTokens) { m_nCurrentTokens = nCurrentTokens; }
    public void setCurrentTokens(int nLicense, int nValue) { m_nCurrentTokens[nLicense] = nValue; } 
    public void setAppLicenses(int [] nAppLicenses) { m_nAppLicenses = nAppLicenses; }
    public void setAppLicenses(int nAppLicense, int nValue) { m_nAppLicenses[nAppLicense] = nValue; }
    public void setCurrentApps(int [] nCurrentApps) { m_nCurrentApps = nCurrentApps; }
    public void setCurrentApps(int nAppLicense, int nValue) { m_nCurrentApps[nAppLicense] = nValue; } 
    public void setLicenseFlags(int nLicenseFlags) { m_nLicenseFlags = nLicenseFlags; }
    /**
     * setLicenseFlag ORs bits in and clearLicenseFlag masks them out: flags 1 with
     * setLicenseFlag(2) gives 3, then clearLicenseFlag(1) gives 2.
     */
    public void setLicenseFlag(int nLicenseFlag) { m_nLicenseFlags |= nLicenseFlag; }
    public void clearLicenseFlag(int nLicenseFlag) { m_nLicenseFlags &= ~nLicenseFlag; }
    public void setServerMax(int nServerMax) { m_nServerMax = nServerMax; }
    public void setRawHashCode2(byte[] byHashCode2) { m_byHashCode2 = byHashCode2; }
    
    // Utility.
    public String getOsString() throws CCLicenseException { return LicenseConst.getOsTypeString(getOsType()); }
    
    /**
     * Each string setter allocates a 40-entry array if the field is null, then overlays the parsed
     * values; entries beyond the parsed list keep their previous values.
     */
    public void setTokenLicenses(String strTokenLicenses) { 
        if (m_nTokenLicenses == notPresentTokenLicenses()) {
            m_nTokenLicenses = new int[40];
            }
        insertCounts(m_nTokenLicenses, strTokenLicenses); 
        }
    
    public void setCurrentTokens(String strCurrentTokens) { 
        if (m_nCurrentTokens == notPresentCurrentTokens()) {
            m_nCurrentTokens = new int[40];
            }
        insertCounts(m_nCurrentTokens, strCurrentTokens); 
        }
    
    public void setAppLicenses(String strAppLicenses) { 
        if (m_nAppLicenses == notPresentAppLicenses()) {
            m_nAppLicenses = new int[40];
            }
        insertCounts(m_nAppLicenses, strAppLicenses); 
        }
    
    public void setCurrentApps(String strCurrentApps) { 
        if (m_nCurrentApps == notPresentTokenLicenses()) {
            m_nCurrentApps = new int[40];
            }
        insertCounts(m_nCurrentApps, strCurrentApps); 
        }
    
    // Common code for the above...
    // Parses a comma separated list of counts; invalid numbers become 0.
    private void insertCounts(int [] nCounts, String strCounts) {
        // Walks the comma positions, and each segment between nNext and the next comma fills the
        // next slot until the array is full. For "3,5,x" the loop stores 3 and 5, then the tail
        // "x" fails and slot 2 becomes 0. A trailing comma, as getCounts writes, leaves nNext at
        // the end so no tail is parsed.
        int nNext = 0;
        int nToken = 0;
        int nIx;
        while ((nIx = strCounts.indexOf(',', nNext)) >= 0) {
            try {
                // The index is evaluated, and nToken incremented, before parseInt runs, so the
                // catch must use nToken - 1 to reach the failed slot; an empty segment such as the
                // middle of "1,,2" fails parsing and stores 0.
                nCounts[nToken++] = Integer.parseInt(strCounts.substring(nNext, nIx));
            } catch(NumberFormatException e) {
                nCounts[nToken - 1] = 0;
                CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_NUMBER_FORMAT_1),
                        "Invalid number in license counts.",
                        e);
                }
            nNext = nIx + 1;
            // Checked after advancing so a list longer than the array stops without writing past
            // its end; extra entries are ignored.
            if (nToken >= nCounts.length) break;
            }
        // Parses the final entry that has no comma after it; skipped when the array is already
        // full or the string ended in a comma. An empty string skips both the loop and this step
        // and leaves the array unchanged.
        if (nToken < nCounts.length && nNext < strCounts.length()) {
            try {
                nCounts[nToken] = Integer.parseInt(strCounts.substring(nNext));
            } catch(NumberFormatException e) { 
                nCounts[nToken] = 0;
                CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_NUMBER_FORMAT_2),
                        "Invalid number in license counts.",
                        e);
                }                    
            }            
        }
    
    public String getTokenLicenseString() {
        return getCounts(m_nTokenLicenses);
        }
    
    public String getCurrentTokenString() {
        return getCounts(m_nCurrentTokens);
        }
    
    public String getAppLicenseString() {
        return getCounts(m_nAppLicenses);
        }
    
    public String getCurrentAppString() {
        return getCounts(m_nCurrentApps);
        }
    
    // Common code for the above...
    private String getCounts(int [] nCounts) {
        // Every value, the last included, is followed by a comma, so {3,5,0} gives "3,5,0,";
        // insertCounts accepts that form, so a string from here parses back to the same values.
        StringBuffer sb = new StringBuffer(512);
        for (int nI = 0; nI < nCounts.length; nI++) {
            sb.append(Integer.toString(nCounts[nI])).append(',');
            }
        return sb.toString();
        }
    
    // Create a Hash Code from this object.
    public void setInternalHash() {
        // Replaces the primary hash directly, bypassing setHashCode and its re-encryption of the
        // marker under the new key.
        m_byHashCode = getInternalHash();
        }
    
    // Calculate the hash code over the license fields.
    public byte[] getInternalHash() {
        byte[] byHash = null;
        try {
            // Missing dates are written back as CCDate's null date, so computing the hash also
            // changes these fields and expires() returns true afterwards.
            if (m_ccdStartDate == null) {
                m_ccdStartDate = CCDate.getNullDate();
                }
            if (m_ccdExpiryDate == null) {
                m_ccdExpiryDate = CCDate.getNullDate();
                }
            // Fields are fed in a fixed order, and in-use counts and both hash fields are left
            // out, so allocating tokens does not change the digest; reordering or adding an update
            // changes every stored hash.
            CCMessageDigest md = CCMessageDigest.getInstance("SHA-1");
            md.update(m_nLicenseNo);
            md.update(m_nLicenseFormat);
            md.update(m_strCustomerName);
            md.update(m_strServerName);
            md.update(m_strCustomerId);
            md.update(m_strServerId);
            md.update(m_strOrgName);
            md.update(m_chLicenseMode);
            md.update(m_ccdStartDate);
            md.update(m_ccdExpiryDate);
            md.update(m_nFullLicenseNo);
            md.update(m_nOsType);
            md.update(m_nTokenLicenses);
            md.update(m_nAppLicenses);
            md.update(m_nLicenseFlags);
            // Folds in the last field and finishes the digest in one call.
            byHash = md.digest(m_nServerMax);
        } catch(CCNoSuchAlgorithmException e) {
            // We should never get here but handle this nicely if we do.
            System.out.println("SHA-1 Message Digest mot available.");
            // A one-byte placeholder hash; it is shorter than the 16 bytes calculateHash2 copies,
            // so encrypting or decrypting the marker with it fails.
            byHash = new byte[1]; 
            }
        return byHash;
        }    
    
    // Set the hash code, re-encrypting the second hash with the new key.
    // Carefully preserve hash2 using only clear strings.
    public void setHashCode(byte[] byHashCode) {
        // Acts only when the new hash is null, there is no current hash, or the bytes differ;
        // setting the same bytes again changes nothing.
        if (byHashCode == null || 
            m_byHashCode == null ||
            !CCArrays.equals(m_byHashCode, byHashCode)) {
            // A null hash clears both fields, since the marker cannot be kept without a key.
            if (byHashCode == null) {
                m_byHashCode = null;
                m_byHashCode2 = null;           // Unset primary hash == unset secondary hash.
            } else if (m_byHashCode2 == null) { 
                // With no marker yet, only the hash needs storing.
                m_byHashCode = byHashCode;      // Pass through if no encrypted hash already exists.
            } else {                            // Now we have two hashes, the first is probably decrypted, and the second is encrypted.
                // The old marker's clear text is recovered with the old key before the key
                // changes; with no old key, the default null-date '???' marker is used instead.
                String strHash2ClearText = defaultHashCode2();
                if (m_byHashCode != null) {
                    strHash2ClearText = decrypt(m_byHashCode2);     
                    }
                m_byHashCode = byHashCode;          // Set the hash.
                if (byHashCode != null) {           // If the hash is not null...
                    if (strHash2ClearText != null) {
                        // Re-encrypts the recovered text under the new key; if decryption returned
                        // null, the old encrypted bytes stay as they were.
                        m_byHashCode2 = encrypt(strHash2ClearText); // Encrypt the clear-text hash with the new hash.
                        }
                    }
                }
            }
        }
        
    // Encrypt the clear second hash code with the current hash code.
    public void setHashCode2(String strHashCode2) {
        // Null when there is no primary hash to use as key; encrypt itself returns null on
        // failure.
        m_byHashCode2 = (m_byHashCode == null ? null : encrypt(strHashCode2));
        }
        
    // Create the second hash code for the license.
    private String makeHashCode2() {
        // The marker is today's date text plus a three-character flag: 'BAD' when an expiry date
        // is set and today's difference from it is negative, otherwise '???'. isBadLicense accepts
        // '???' for 15 days after that date and 'BAD' for 1 day.
        CCDate ccdCurrent = CCDate.getCurrentDate();  
        if (getExpiryDate() != null && ccdCurrent.difference(getExpiryDate()) < 0) {
            return (new StringBuffer()).append(ccdCurrent.toString()).append("BAD").toString();
            } else {
            return (new StringBuffer()).append(ccdCurrent.toString()).append("???").toString();
            }
        }
    
    // Determine whether or not the ServerLicenseInfo object represents a bad license.
    public boolean isBadLicense() {
        // Null means either no primary hash or a marker that could not be decrypted; both count as
        // bad.
        String strHash2 = getHashCode2();
        if (strHash2 == null) {
            return true;        // This means the hash code is either 
            }                   // itself null or the clear hash code2 is null;
        // The first CCDate.length() characters must parse to a valid CCDate, and the next three
        // characters are the flag.
        CCDate ccdHash2 = new CCDate(strHash2.substring(0, CCDate.length()));
        if (!ccdHash2.isValid()) {
            return true;
            }
        String strFlag = strHash2.substring(CCDate.length(), CCDate.length() + 3);
        // Time since the marker's date, checked against limits written in milliseconds: 15 * 24 *
        // 60 * 60 * 1000 = 1,296,000,000 for 'OK ' or '???', and 86,400,000 for 'BAD'. A '???'
        // marker dated 10 days back is not bad; one dated 16 days back is.
        long lngElapsed = CCDate.getCurrentDate().difference(ccdHash2);
        if (strFlag.equals("OK ") || strFlag.equals("???")) {
            return (lngElapsed > 15l * 24 * 60 * 60 * 1000);        // 15 days.
            } 
        if (strFlag.equals("BAD")) {
            return (lngElapsed > 1l * 24 * 60 * 60 * 1000);         // 1 day.
            }
        // Any other flag text counts as bad.
        return true;
        }
        
        
    // Increment the current tokens... If the increment is not allowed return false, else return true;
    public boolean incCurrentTokens(int nToken) {
        // Increments only while the licensed count exceeds the in-use count: licensed 5 with 4 in
        // use becomes 5 and returns true, and a further call returns false.
        if (getTokenLicenses(nToken) > getCurrentTokens(nToken)) {
            m_nCurrentTokens[nToken]++;
            return true;    // Can increment.
            } else {
            return false;   // Cannot increment.
            }
        }
    
    
    // Increment the current apps... If the increment is not allowed return false, else return true;
    public boolean incCurrentApps(int nApp) {
        // Same rule for applications: in use may rise only up to the licensed count.
        if (getAppLicenses(nApp) > getCurrentApps(nApp)) {
            m_nCurrentApps[nApp]++;
            return true;    // Can increment.
            } else {
            return false;   // Cannot increment.
            }
        }
    
    
    // Decrement the current tokens.  If the decrement is not allowed return false, else return true;
    public boolean decCurrentTokens(int nToken) {
        // Never takes an in-use count below zero; at zero it returns false and changes nothing.
        if (getCurrentTokens(nToken) > 0) { 
            m_nCurrentTokens[nToken]--;
            return true;
            } else {
            return false;
            }
        }
    
    
    // Decrement the current apps.  If the decrement is not allowed return false, else return true;
    public boolean decCurrentApps(int nApp) {
        // Same floor of zero for application counts.
        if (getCurrentApps(nApp) > 0) { 
            m_nCurrentApps[nApp]--;
            return true;
            } else {
            return false;
            }
        }
    
    
    // Add a Separate LicenseInfo object to this one.
    public void addIncremental(ServerLicenseInfo li) throws CCLicenseException {
        int nI;
        // Only a FULL base license can absorb increments.
        if (!isFullLicense()) {
            throw new CCLicenseException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_ADDITION_1),
                "Base license " + getLicenseNo() + " must be a full license.");
            }
        // The added license must be INCREMENTAL and name this license as its full license, so base
        // 1001 accepts an increment whose getFullLicenseNo() is 1001.
        if (!li.isIncrementalLicense() || getLicenseNo() != li.getFullLicenseNo()) {
            throw new CCLicenseException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_ADDITION_2),
                "Added license " + li.getLicenseNo() + " must be an incremental license for " +
                getLicenseNo() + ".");
            }
        // Both sides must be in the current format, so arrays and flags are read under the same
        // layout.
        if (getLicenseFormat() != LicenseConst.getCurrentFormat() ||
            li.getLicenseFormat() != LicenseConst.getCurrentFormat()) {
            throw new CCLicenseException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_ADDITION_1),
                    "Both licenses " + getLicenseNo() + " and " + li.getLicenseNo() +
                    " must be the current format.");
            }
        // Licensed counts add per index, so 10 tokens of a type plus 5 from the increment gives
        // 15. In-use counts, dates and hashes are left as they are, and both arrays need at least
        // 40 entries.
        for (nI = 0; nI < 40; nI++) {
            setTokenLicenses(nI, getTokenLicenses(nI) + li.getTokenLicenses(nI));
            }
        for (nI = 0; nI < 40; nI++) {
            setAppLicenses(nI, getAppLicenses(nI) + li.getAppLicenses(nI));
            }
        // Nonzero flags and server maximum from the increment replace this license's values rather
        // than combining with them: flags 1 plus an increment with flags 2 leaves 2.
        if (li.getLicenseFlags() != 0) {
            setLicenseFlags(li.getLicenseFlags());
            }
        if (li.getServerMax() != 0) {
            setServerMax(li.getServerMax());
            }
        }
    
    public int [] retrieveValidTokenTypes() {
        return retrieveValidTokenTypes(getTokenLicenses());
    }
    
    
    // Helper function to take a vector of integers and return the valid token licenses.
    public int [] retrieveValidTokenTypes(int [] tokenLicenses) {
        // Keeps the LicenseConst token types whose count is positive, in LicenseConst's order:
        // types {1,4,7} with counts 0, 2 and 5 give {4,7}. Each type is used directly as an index
        // into tokenLicenses.
        Vector<Integer> vecKeepElements = new Vector<Integer>();
        int [] tokenLicenseTypes = LicenseConst.getTokenLicenseTypes();
        for (int nI = 0; nI < tokenLicenseTypes.length; nI++) {
            if (tokenLicenses[tokenLicenseTypes[nI]] > 0) {
                vecKeepElements.add(new Integer(tokenLicenseTypes[nI]));
                }
            }
        // The Vector is copied into an exactly sized int array.
        int [] nResult = new int[vecKeepElements.size()];
        for (int nI = 0; nI < vecKeepElements.size(); nI++) {
            nResult[nI] = vecKeepElements.elementAt(nI).intValue();
            }
        return nResult;
        }

    
    // Determine if this license is valid, i.e. contains, for the
    // specified token class, a license for at least one token.
    public boolean isValidLicenseForTokenClass(int nTokenClass) {
        // True if any token type listed for the class has a positive licensed count, and false for
        // an empty list; the loop checks every type even after a match.
        short [] sTokenLicenseTypes = 
            LicenseConst.getTokenLicenseTypeListByTokenClass(nTokenClass);
        boolean blnValid = false;
        for (int nI = 0; nI < sTokenLicenseTypes.length; nI++) {
            if (getTokenLicenses(sTokenLicenseTypes[nI]) > 0) {
                blnValid = true;
                }
            }
        return blnValid;
        }
    
    
    // Strip out Token types that have not been licensed.
    public short [] filterLicenseTokenTypes(short [] sTokenTypes) {
        // Keeps the given types whose licensed count is positive, preserving order and duplicates:
        // {2,3,2} with only type 2 licensed gives {2,2}.
        Vector<Short> vecKeepElements = new Vector<Short>();
        for (int nToken = 0; nToken < sTokenTypes.length; nToken++) {
            short sTokenType = sTokenTypes[nToken];
            if (getTokenLicenses(sTokenType) > 0) {
                vecKeepElements.add(new Short(sTokenType));
                }
            }
        short [] sResult = new short[vecKeepElements.size()];
        for (int nI = 0; nI < vecKeepElements.size(); nI++) {
            sResult[nI] = vecKeepElements.elementAt(nI).shortValue();
            }
        return sResult;
        }
    
    
    // Create the encrypted version of the binary data form of the hash2 field.
    public byte[] encrypt(String strClearText) {
        // Encodes the text in ENCODING and encrypts it through calculateHash2; any failure,
        // including a missing or short key, is logged and yields null.
        byte [] byResult = null;
        try {
            byResult = calculateHash2(
                strClearText.getBytes(ENCODING), 
                true);
        } catch(Exception e) {
            CCProgram.getOperationalLog().error(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_ERROR_1),
                "Failed to encrypt license data.",
                e);
            }
        return byResult;
        }
    
    public String decrypt(byte[] byEncryptedText) {
        String strResult = null;
        try {
            // Reverses encrypt with the same key and character set; failures are logged and give
            // null, which isBadLicense treats as a bad license.
            strResult = new String(
                calculateHash2(
                    byEncryptedText, 
                    false),
                ENCODING);
        } catch(Exception e) {
            CCProgram.getOperationalLog().error(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_ERROR_2),
                "Failed to encrypt license data.",
                e);
            }
        return strResult;
        }
    
    
    // Encrypt or decrypt the binary stored in the hash2 field.  Use the hash as the key.
    private byte[] calculateHash2(byte[] byInput, boolean blnEncrypt) throws CCLicenseException {
        byte [] byResult = new byte[0];
        try {
            // The key is the first 16 bytes of the primary hash, a 128-bit key. A null hash or one
            // shorter than 16 bytes makes arraycopy throw, and that is wrapped in
            // CCLicenseException. A new primary hash means a new key, which is why setHashCode
            // re-encrypts the marker.
            byte [] byKey = new byte[16];
            System.arraycopy(getHashCode(), 0, byKey, 0, byKey.length);
            // ECB mode with PKCS5 padding: the same key and text always give the same bytes, and
            // the output length is a multiple of the 16-byte block.
            CCCryptographicServices cs = new CCCryptoServiceSymmetric(
                "Rijndael/ECB/PKCS5Padding",
                byKey);
            if (blnEncrypt) {
                byResult = cs.encryptByteArray(byInput);
            } else {
                byResult = cs.decryptByteArray(byInput);
                }
        } catch(Exception e) {
            throw new CCLicenseException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_ERROR_3), 
                "Failed to encrypt license data.",
                e);
            }
        return byResult;
        }    
    
    
    // Check that the hash is correct after a response is received.
    public void checkValidity() throws CCLicenseException {
        // Recomputes the digest over the current fields and compares it with the stored hash, so
        // any change to a hashed field since setInternalHash makes this throw; getInternalHash may
        // also fill in null dates on the way.
        if (!Arrays.equals(getHashCode(), getInternalHash())) {
            throw new CCLicenseException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_LICENSE_1), 
                "Invalid License");
            }
        }
    
    
    // Generate the license string.
    public String calculateHash(License lic) throws CCLicenseException {
        // Builds a semicolon-separated text from the given License rather than from this object's
        // fields, and returns that text itself; no digest is computed here.
        StringBuffer strLic = new StringBuffer(512);
        try {
            strLic.append(lic.getLicenseFormat()).append(sm_chSeparator);
            strLic.append(lic.getCustomerName()).append(sm_chSeparator);
            strLic.append(lic.getServerName()).append(sm_chSeparator);
            strLic.append(lic.getLicenseNo()).append(sm_chSeparator);
            strLic.append(lic.getCustomerId()).append(sm_chSeparator);
            strLic.append(lic.getServerId()).append(sm_chSeparator);
            // The organisation name appears only in V6-or-later formats, so older strings have one
            // field fewer at this point.
            if (lic.getLicenseFormat() >= LicenseConst.getFirstV6Format()) {
                strLic.append(lic.getOrgName()).append(sm_chSeparator);
                }
            strLic.append(lic.isFullLicense() ? "F" : "I").append(sm_chSeparator);
            strLic.append(sm_sdfDateValue.format(lic.getStartDate())).append(sm_chSeparator);
            // An absent expiry date leaves an empty field between separators; likewise the full
            // license number is written only for incremental licenses.
            if (lic.getExpiryDate() != null) {
                strLic.append(sm_sdfDateValue.format(lic.getExpiryDate()));
                }
            strLic.append(sm_chSeparator);
            if (lic.isIncrementalLicense()) {
                strLic.append(lic.getFullLicenseNo());
                }
            strLic.append(sm_chSeparator);
            strLic.append(lic.getOsType());
            strLic.append(sm_chSeparator);
            // appendIntArray comes from License; the app array and the flags field are added only
            // for V6-or-later formats, and the server maximum and a final separator always close
            // the string.
            lic.appendIntArray(strLic, lic.getTokenVector());
            if (lic.getLicenseFormat() >= LicenseConst.getFirstV6Format()) {
                lic.appendIntArray(strLic, lic.getAppVector());
                }
            if (lic.getLicenseFormat() >= LicenseConst.getFirstV6Format()) {
                strLic.append(lic.getLicenseFlags());
                strLic.append(sm_chSeparator);
                }
            strLic.append(lic.getServerMax());
            strLic.append(sm_chSeparator);
        } catch(Exception e) {
            throw new CCLicenseException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TO_STRING), 
                "Failed to create license string",
                e);
            }
        return strLic.toString();
    }
    
    
    // Create an unlimited internal license based on an external license.
    public ServerLicenseInfo createUnlimitedLicense() throws CCLicenseException {
        ServerLicenseInfo li; 
        // Only FULL or INCREMENTAL licenses whose marker passes isBadLicense may spawn an internal
        // license.
        if (!isExternalLicense()) {
            throw new CCLicenseException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_LICENSE_2), 
                "License " + getLicenseNo() + " is not an external license.");
            }
        if (isBadLicense()) {
            throw new CCLicenseException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_LICENSE_3), 
                "License " + getLicenseNo() + " is a bad license.");
            }
        // The copy starts with zero in-use counts; the next calls make it UNLIMITED, give it a
        // random internal number with this license as parent, and zero its licensed counts. The
        // parent itself is not changed.
        li = new ServerLicenseInfo(this);
        li.setLicenseMode(UNLIMITED);
        li.setLicenseNo(makeInternalLicenseNo());
        li.setFullLicenseNo(getLicenseNo());
        li.setTokenLicenses(defaultTokenLicenses());
        li.setAppLicenses(defaultAppLicenses());
        // Recomputed last so the hash covers the changed mode, numbers and counts.
        li.setInternalHash();
        return li;
        }

    // Returns the available licenses by subtracting the current tokens from the max tokens
    public int[] getAvailableTokenLicenses() {
    	// Licensed minus in-use per index: 10 licensed and 6 in use gives 4. Both arrays need at
    	// least 40 entries, and a result is negative if in-use was set above licensed through a
    	// direct setter.
    	int tokens[]=new int[40];
    	int current[]=getCurrentTokens();
    	int max[]=getTokenLicenses();
    	for (int i=0;i<40;i++) {
    		tokens[i]=max[i]-current[i];
    	}
    	return tokens;
    }
    
    // Returns the available apps by subtracting the current apps from the max apps
    public int[] getAvailableAppLicenses() {
    	// Same subtraction for applications.
    	int apps[]=new int[40];
    	int current[]=getCurrentApps();
    	int max[]=getAppLicenses();
    	for (int i=0;i<40;i++) {
    		apps[i]=max[i]-current[i];
    	}
    	return apps;
    }
    
    // Creates an array of boolean from an array of int
    // Any int > 0 will return true and any int<=0 will return false
    public static boolean[] getLicenseFlags(int apps[]) {
    	// Maps each count to true when positive: {0,3,-1} gives {false,true,false}.
    	boolean licenses[]=new boolean[apps.length];
    	for (int i=0;i<licenses.length;i++)
    		licenses[i]=apps[i]>0;
    	return licenses;
    }
    
    
    // Create a limited license based on a full or incremental external license. 
    // Check that there are enough external licenses to provision these quantities.
    public ServerLicenseInfo createLimitedLicense(
        int [] nTokenLicenses,
        int [] nAppLicenses)
            throws CCLicenseException {
                
        ServerLicenseInfo li;
        if (!isExternalLicense()) {
            throw new CCLicenseException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_LICENSE_4), 
                "License " + getLicenseNo() + " is not an external license.");
            }
        if (isBadLicense()) {
            throw new CCLicenseException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_LICENSE_5), 
                "License " + getLicenseNo() + " is a bad license.");
            }
        // The child takes the requested counts as its licensed counts, sharing the caller's
        // arrays.
        li = new ServerLicenseInfo(this);
        li.setLicenseMode(LIMITED);
        li.setLicenseNo(makeInternalLicenseNo());
        li.setFullLicenseNo(getLicenseNo());
        li.setTokenLicenses(nTokenLicenses);
        li.setAppLicenses(nAppLicenses);
        // The child's hash is computed before the parent's totals are checked, but the child is
        // returned only if both checks pass.
        li.setInternalHash();
        // Charges the requested counts to this license's in-use totals; addCurrentTokens throws
        // before the token totals are stored if any type would exceed its licensed count.
        setCurrentTokens(addCurrentTokens(this, nTokenLicenses));
        setCurrentApps(addCurrentApps(this, nAppLicenses));
        return li;
        }
    
    
    // Add to the the current number of licensed tokens, but make sure 
    // that we do not exceed the maximum number of salable tokens.
    private static int [] addCurrentTokens(
        ServerLicenseInfo sli,
        int [] nCurrentTokens) 
            throws CCLicenseException {
        
        // The new in-use total per index is current in-use plus the request, and must not exceed
        // the licensed count: licensed 10, in use 6, request 3 gives 9, while a request of 5 would
        // give 11 and throws, naming the type. The result is a fresh array, and the request needs
        // at least 40 entries.
        int [] nResult = defaultCurrentTokens();
        int [] nSellable = sli.getCurrentTokens();
        int [] nSold = sli.getTokenLicenses();
        for (int nI = 0; nI < 40; nI++) {
            nResult[nI] = nSellable[nI] + nCurrentTokens[nI];
            if (nResult[nI] > nSold[nI]) {
                throw new CCLicenseException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REQUEST_TOO_LARGE), 
                    "Sub-license is requesting too many " + 
                        LicenseConst.getTokenName(nI) + " tokens.");
                }
            }
        return nResult;
        }    
    
    private static int [] addCurrentApps(
        ServerLicenseInfo sli,
        int [] nCurrentApps) 
            throws CCLicenseException {

        // Same check for applications, naming the application through LicenseConst.getAppName.
        int [] nResult = defaultCurrentApps();
        int [] nSellable = sli.getCurrentApps();
        int [] nSold = sli.getAppLicenses();
        for (int nI = 0; nI < 40; nI++) {
            nResult[nI] = nSellable[nI] + nCurrentApps[nI];
            if (nResult[nI] > nSold[nI]) {
                throw new CCLicenseException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REQUEST_TOO_LARGE), 
                    "Sub-license is requesting too many " + 
                        LicenseConst.getAppName(nI) + " tokens.");
                }
            }
        return nResult;
        }
    
    
    // Name used to identify this license.
    public String getIdentifyingName() {
        // Decimal text of the license number, the last element of getDN.
        return Integer.toString(getLicenseNo());
        }
    
    public static String getAppLicenseErrors(boolean [] notLicensed, boolean [] invalidLicense) {
        // Lists each application that is active, marked not licensed and not marked invalid,
        // joined with ", ". Apps A and B give "...available: A, B. " once the last comma becomes a
        // period. With nothing listed the result is null, and the other two arrays must be at
        // least as long as notLicensed.
        StringBuffer sbLicenses = new StringBuffer(512);
        boolean blnError = false;
        sbLicenses.append("The following licenses were not available: ");
        boolean [] activeApps = LicenseConst.getActiveApplications();
        for (int nI = 0; nI < notLicensed.length; nI++) {
            if (activeApps[nI] && notLicensed[nI] && !invalidLicense[nI]) {
                try {
                    sbLicenses.append(LicenseConst.getAppName(nI)).append(", ");
                } catch(CCLicenseException e) {
                    CCProgram.getOperationalLog().error(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LIC_CHANGE_ERROR),
                        "Internal failure.",
                        e);
                    }
                blnError = true;
                }
            }
        if (blnError) {
            // Length minus 2 is the comma of the final ", " pair.
            sbLicenses.setCharAt(sbLicenses.length() - 2, '.');
            return sbLicenses.toString();
        } else { 
            return null;
            }
        }
    
    
    // Get usage Flags for all flags that are true.
    public static final int getUsageFlags(boolean [] blnUsedLicenses) {
        // ORs in the LicenseConst usage flag for each true index, so true at 0 and 2 gives flag(0)
        // | flag(2), and all false gives 0.
        int nResult = 0;
        for (int nI = 0; nI < blnUsedLicenses.length; nI++) {
            if (blnUsedLicenses[nI]) {
                nResult |= LicenseConst.getTokenUsageFlag(nI);
                }
            }
        return nResult;
        }
    
    
    // Get the DN as in LDAP, for tokens or licenses.
    public Vector getDN() {
        // Path parts from the root down: a fixed root name, then "licenses" for external licenses
        // or "tokens" plus the organisation name for all others, then the license number. External
        // license 1001 gives three parts; a LIMITED one gives four.
        Vector<String> ccvDN = new Vector<String>(4);
        ccvDN.add("CRYPTOAdmin");
        if (isExternalLicense()) {
            ccvDN.add("licenses");
        } else {
            ccvDN.add("tokens");
            ccvDN.add(getOrgName());
            }
        ccvDN.add(getIdentifyingName());
        return ccvDN;
        }
    
    
    // Create an Internal license number.
    public static int makeInternalLicenseNo() {
        // nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, and OR with 0x40000000 sets bit 30,
        // so each result lies between 1073741824 and 2147483647; a draw of 5 becomes 1073741829.
        // Uniqueness is not checked here.
        SecureRandom rand = new SecureRandom();
        return rand.nextInt(Integer.MAX_VALUE) | 0x40000000;
        }
    
    /**
     * Returns 20, the SHA-1 digest length in bytes.
     */
    public static final int getDigestLength() {
        return sm_nDigestLength;
    }

}
