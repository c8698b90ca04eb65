/*
 * Holds one history record for a token: its identity, options, key, start and expiry dates, and
 * one period with start and end dates, operators and reasons, plus creation data and verification
 * counters. Each field has a default value and a not-present marker, and every constructor fills
 * all fields at once through the private set method. That method sends the serial number through
 * setSerialNo, which derives the token type from it. A record can be taken from a live TokenDef
 * when a period ends, turned back into a TokenInfo and a TokenSrvX, sealed with an SHA-1 control
 * string, and addressed by a short name list from getDN.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException;
import com.drarinor.cryptoadmin.token.CCTokenAccessException;
import com.drarinor.cryptoadmin.token.CCTokenConfigException;
import com.drarinor.cryptoadmin.token.CCTokenOptionException;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenConst;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
 * Every constructor passes INFO_TOKENHISTORY to InfoBase, so all instances carry the same info
 * kind whichever way their fields are filled.
 */
public class TokenHistoryInfo extends InfoBase implements Serializable, Cloneable {
    private String m_strTokenName;
    private String m_strOrgName;
    private String m_strOwnerName;
    /**
     * Never assigned alone inside this class except in setNotPresentToDefaults; set and the public
     * setter both go through setSerialNo so the token type follows the serial.
     */
    private long m_lSerialNo;
    /**
     * Also holds the key type, which has no field of its own; getKeyType and setKeyType read and
     * write it here, so a record with null options cannot answer for its key type.
     */
    private TokenOptions m_toOptions;
    /**
     * Derived from the serial number in setSerialNo rather than passed to set, so it changes
     * whenever the serial does.
     */
    private short m_shTokenType;
    private byte[] m_byKey;
    private int m_nPropertiesFlags;
    private CCDate m_cdtStartDate;
    private CCDate m_cdtExpiryDate;
    private CCDate m_cdtPeriodStartDate;
    private CCDate m_cdtPeriodEndDate;
    private String m_strPeriodStartOperator;
    private String m_strPeriodEndOperator;
    private String m_strPeriodStartReason;
    private String m_strPeriodEndReason;
    private String m_strCreatedBy;
    private CCDate m_cdtCreatedDate;
    private CCDate m_cdtLastAccessDate;
    private int m_nVerifications;
    /**
     * Counted apart from m_nVerifications; nothing in this class resets it, so callers own any
     * daily reset.
     */
    private int m_nTodaysVerifications;

    /**
     * Each default method returns the value a field takes under setDefaults or
     * setNotPresentToDefaults; those returning objects build a fresh value on each call.
     */
    public static String defaultTokenName() {
        return "";
    }

    public static String defaultOrgName() {
        return "";
    }

    public static String defaultOwnerName() {
        return "";
    }

    public static long defaultSerialNo() {
        return 200000000L;
    }

    /**
     * Read from the token configuration on each call, so defaults follow whatever that
     * configuration holds at the time.
     */
    public static TokenOptions defaultOptions() {
        return TokenConfig.getConfigRB2().getTokenDefaults();
    }

    public static short defaultTokenType() {
        return 0;
    }

    /**
     * No field stores a key type; this value and notPresentKeyType are not read by set, isComplete
     * or setNotPresentToDefaults, since the key type lives inside the options.
     */
    public static short defaultKeyType() {
        return 41;
    }

    public static byte[] defaultKey() {
        return new byte[8];
    }

    public static int defaultPropertiesFlags() {
        return 0;
    }

    public static CCDate defaultStartDate() {
        return CCDate.getNullDate();
    }

    public static CCDate defaultExpiryDate() {
        return CCDate.getNullDate();
    }

    public static CCDate defaultPeriodStartDate() {
        return CCDate.getNullDate();
    }

    public static CCDate defaultPeriodEndDate() {
        return CCDate.getNullDate();
    }

    public static String defaultPeriodStartOperator() {
        return "";
    }

    public static String defaultPeriodEndOperator() {
        return "";
    }

    /**
     * Both reason defaults are a readable word rather than empty, so a record filled with defaults
     * still shows a reason.
     */
    public static String defaultPeriodStartReason() {
        return "Unknown";
    }

    public static String defaultPeriodEndReason() {
        return "Unknown";
    }

    public static String defaultCreatedBy() {
        return "";
    }

    public static CCDate defaultCreatedDate() {
        return CCDate.getNullDate();
    }

    public static CCDate defaultLastAccessDate() {
        return CCDate.getNullDate();
    }

    public static int defaultVerifications() {
        return 0;
    }

    public static int defaultTodaysVerifications() {
        return 0;
    }

    /**
     * Each not-present method returns the marker for a missing field: null for object fields and
     * -1 for numeric ones. isComplete and setNotPresentToDefaults compare fields against these
     * markers, so a numeric field that really holds -1 is treated as missing.
     */
    public static String notPresentTokenName() {
        return null;
    }

    public static String notPresentOrgName() {
        return null;
    }

    public static String notPresentOwnerName() {
        return null;
    }

    public static long notPresentSerialNo() {
        return -1L;
    }

    public static TokenOptions notPresentOptions() {
        return null;
    }

    public static short notPresentTokenType() {
        return -1;
    }

    public static short notPresentKeyType() {
        return -1;
    }

    public static byte[] notPresentKey() {
        return null;
    }

    public static int notPresentPropertiesFlags() {
        return -1;
    }

    public static CCDate notPresentStartDate() {
        return null;
    }

    public static CCDate notPresentExpiryDate() {
        return null;
    }

    public static CCDate notPresentPeriodStartDate() {
        return null;
    }

    public static CCDate notPresentPeriodEndDate() {
        return null;
    }

    public static String notPresentPeriodStartOperator() {
        return null;
    }

    public static String notPresentPeriodEndOperator() {
        return null;
    }

    public static String notPresentPeriodStartReason() {
        return null;
    }

    public static String notPresentPeriodEndReason() {
        return null;
    }

    public static String notPresentCreatedBy() {
        return null;
    }

    public static CCDate notPresentCreatedDate() {
        return null;
    }

    public static CCDate notPresentLastAccessDate() {
        return null;
    }

    public static int notPresentVerifications() {
        return -1;
    }

    public static int notPresentTodaysVerifications() {
        return -1;
    }

    /**
     * Pass this to the int constructor to get a record of not-present markers; any other int, such
     * as 0 or 5, selects defaults.
     */
    public static int setNotPresentValues() {
        return -1;
    }

    /**
     * Selects defaults in the int constructor, though only -1 is tested there, so this value just
     * names the default choice.
     */
    public static int setDefaultValues() {
        return 0;
    }

    /**
     * Starts with every field at its not-present marker, so isComplete returns false until each
     * field is set.
     */
    public TokenHistoryInfo() {
        super(InfoBase.INFO_TOKENHISTORY);
        this.setNotPresent();
    }

    public TokenHistoryInfo(int nInitValues) {
        super(InfoBase.INFO_TOKENHISTORY);
        if (nInitValues == TokenHistoryInfo.setNotPresentValues()) {
            this.setNotPresent();
        } else {
            this.setDefaults();
        }

    }

    /**
     * Snapshots a token at the end of its period: identity, options, key and flags come from the
     * TokenInfo, dates and start data from the TokenSrvX. The period end date is the current date,
     * the end operator and reason are the arguments, the last access date is the null date and
     * both counters start at zero.
     */
    public TokenHistoryInfo(TokenDef tokenDef, String strEndOperator, String strEndReason) {
        super(InfoBase.INFO_TOKENHISTORY);
        TokenInfo ti = tokenDef.getTokenInfo();
        TokenSrvX srvx = tokenDef.getTokenSrvX();
        this.set(ti.getTokenName(), ti.getOrgName(), ti.getOwnerName(), ti.getSerialNo(), ti.getOptions(), ti.getKey(), ti.getPropertiesFlags(), srvx.getStartDate(), srvx.getExpiryDate(), srvx.getPeriodStartDate(), CCDate.getCurrentDate(), srvx.getPeriodStartOperator(), strEndOperator, srvx.getPeriodStartReason(), strEndReason, srvx.getCreatedBy(), srvx.getCreatedDate(), CCDate.getNullDate(), 0, 0);
    }

    /**
     * Resets every field through set, so the token type is derived from the default serial by
     * setSerialNo rather than taken from defaultTokenType.
     */
    public void setDefaults() {
        this.set(defaultTokenName(), defaultOrgName(), defaultOwnerName(), defaultSerialNo(), defaultOptions(), defaultKey(), defaultPropertiesFlags(), defaultStartDate(), defaultExpiryDate(), defaultPeriodStartDate(), defaultPeriodEndDate(), defaultPeriodStartOperator(), defaultPeriodEndOperator(), defaultPeriodStartReason(), defaultPeriodEndReason(), defaultCreatedBy(), defaultCreatedDate(), defaultLastAccessDate(), defaultVerifications(), defaultTodaysVerifications());
    }

    /**
     * The not-present serial makes setSerialNo set the token type to its not-present marker too,
     * so all fields end up missing.
     */
    public void setNotPresent() {
        this.set(notPresentTokenName(), notPresentOrgName(), notPresentOwnerName(), notPresentSerialNo(), notPresentOptions(), notPresentKey(), notPresentPropertiesFlags(), notPresentStartDate(), notPresentExpiryDate(), notPresentPeriodStartDate(), notPresentPeriodEndDate(), notPresentPeriodStartOperator(), notPresentPeriodEndOperator(), notPresentPeriodStartReason(), notPresentPeriodEndReason(), notPresentCreatedBy(), notPresentCreatedDate(), notPresentLastAccessDate(), notPresentVerifications(), notPresentTodaysVerifications());
    }

    /**
     * Stores the given references as they are; the token type is not a parameter and is worked out
     * from lSerialNo.
     */
    public TokenHistoryInfo(String strTokenName, String strOrgName, String strOwnerName, long lSerialNo, TokenOptions opTokenOptions, byte[] byKey, int nPropertiesFlags, CCDate cdtStartDate, CCDate cdtExpiryDate, CCDate cdtPeriodStartDate, CCDate cdtPeriodEndDate, String strPeriodStartOperatorName, String strPeriodEndOperatorName, String strPeriodStartReason, String strPeriodEndReason, String strCreatedBy, CCDate cdtCreatedDate, CCDate cdtLastAccessDate, int nVerifications, int nTodaysVerifications) throws CCInvalidSerialNumberException {
        super(InfoBase.INFO_TOKENHISTORY);
        this.set(strTokenName, strOrgName, strOwnerName, lSerialNo, opTokenOptions, byKey, nPropertiesFlags, cdtStartDate, cdtExpiryDate, cdtPeriodStartDate, cdtPeriodEndDate, strPeriodStartOperatorName, strPeriodEndOperatorName, strPeriodStartReason, strPeriodEndReason, strCreatedBy, cdtCreatedDate, cdtLastAccessDate, nVerifications, nTodaysVerifications);
    }

    private void set(String strTokenName, String strOrgName, String strOwnerName, long lSerialNo, TokenOptions opTokenOptions, byte[] byKey, int nPropertiesFlags, CCDate cdtStartDate, CCDate cdtExpiryDate, CCDate cdtPeriodStartDate, CCDate cdtPeriodEndDate, String strPeriodStartOperator, String strPeriodEndOperator, String strPeriodStartReason, String strPeriodEndReason, String strCreatedBy, CCDate cdtCreatedDate, CCDate cdtLastAccessDate, int nVerifications, int nTodaysVerifications) {
        this.m_strTokenName = strTokenName;
        this.m_strOrgName = strOrgName;
        this.m_strOwnerName = strOwnerName;
        // Called before the options are stored so the token type is in place first;
        // setOptions(byte[]) also reads m_lSerialNo, so a serial must be set before it is used.
        this.setSerialNo(lSerialNo);
        this.m_toOptions = opTokenOptions;
        this.m_byKey = byKey;
        this.m_nPropertiesFlags = nPropertiesFlags;
        this.m_cdtStartDate = cdtStartDate;
        this.m_cdtExpiryDate = cdtExpiryDate;
        this.m_cdtPeriodStartDate = cdtPeriodStartDate;
        this.m_cdtPeriodEndDate = cdtPeriodEndDate;
        this.m_strPeriodStartOperator = strPeriodStartOperator;
        this.m_strPeriodEndOperator = strPeriodEndOperator;
        this.m_strPeriodStartReason = strPeriodStartReason;
        this.m_strPeriodEndReason = strPeriodEndReason;
        this.m_strCreatedBy = strCreatedBy;
        this.m_cdtCreatedDate = cdtCreatedDate;
        this.m_cdtLastAccessDate = cdtLastAccessDate;
        this.m_nVerifications = nVerifications;
        this.m_nTodaysVerifications = nTodaysVerifications;
    }

    /**
     * Replaces only fields still at their markers and leaves set fields alone. Serial and token
     * type are handled apart: a missing serial of -1 becomes defaultSerialNo without calling
     * setSerialNo, and a missing token type of -1 becomes defaultTokenType, not a type derived
     * from the new serial.
     */
    public void setNotPresentToDefaults() {
        if (this.m_strTokenName == notPresentTokenName()) {
            this.m_strTokenName = defaultTokenName();
        }

        if (this.m_strOrgName == notPresentOrgName()) {
            this.m_strOrgName = defaultOrgName();
        }

        if (this.m_strOwnerName == notPresentOwnerName()) {
            this.m_strOwnerName = defaultOwnerName();
        }

        if (this.m_lSerialNo == notPresentSerialNo()) {
            this.m_lSerialNo = defaultSerialNo();
        }

        if (this.m_toOptions == notPresentOptions()) {
            this.m_toOptions = defaultOptions();
        }

        if (this.m_shTokenType == notPresentTokenType()) {
            this.m_shTokenType = defaultTokenType();
        }

        if (this.m_byKey == notPresentKey()) {
            this.m_byKey = defaultKey();
        }

        if (this.m_nPropertiesFlags == notPresentPropertiesFlags()) {
            this.m_nPropertiesFlags = defaultPropertiesFlags();
        }

        if (this.m_cdtStartDate == notPresentStartDate()) {
            this.m_cdtStartDate = defaultStartDate();
        }

        if (this.m_cdtExpiryDate == notPresentExpiryDate()) {
            this.m_cdtExpiryDate = defaultExpiryDate();
        }

        if (this.m_cdtPeriodStartDate == notPresentPeriodStartDate()) {
            this.m_cdtPeriodStartDate = defaultPeriodStartDate();
        }

        if (this.m_cdtPeriodEndDate == notPresentPeriodEndDate()) {
            this.m_cdtPeriodEndDate = defaultPeriodEndDate();
        }

        if (this.m_strPeriodStartOperator == notPresentPeriodStartOperator()) {
            this.m_strPeriodStartOperator = defaultPeriodStartOperator();
        }

        if (this.m_strPeriodEndOperator == notPresentPeriodEndOperator()) {
            this.m_strPeriodEndOperator = defaultPeriodEndOperator();
        }

        if (this.m_strPeriodStartReason == notPresentPeriodStartReason()) {
            this.m_strPeriodStartReason = defaultPeriodStartReason();
        }

        if (this.m_strPeriodEndReason == notPresentPeriodEndReason()) {
            this.m_strPeriodEndReason = defaultPeriodEndReason();
        }

        if (this.m_strCreatedBy == notPresentCreatedBy()) {
            this.m_strCreatedBy = defaultCreatedBy();
        }

        if (this.m_cdtCreatedDate == notPresentCreatedDate()) {
            this.m_cdtCreatedDate = defaultCreatedDate();
        }

        if (this.m_cdtLastAccessDate == notPresentLastAccessDate()) {
            this.m_cdtLastAccessDate = defaultLastAccessDate();
        }

        if (this.m_nVerifications == notPresentVerifications()) {
            this.m_nVerifications = defaultVerifications();
        }

        if (this.m_nTodaysVerifications == notPresentTodaysVerifications()) {
            this.m_nTodaysVerifications = defaultTodaysVerifications();
        }

    }

    /**
     * True only when no field holds its marker. Object fields are tested by reference against
     * null, numeric fields against -1; for example, a record from the no-argument constructor
     * returns false, and one that then has setNotPresentToDefaults applied has none of the numeric
     * -1 markers left.
     */
    public boolean isComplete() {
        return this.m_strTokenName != notPresentTokenName() && this.m_strOrgName != notPresentOrgName() && this.m_strOwnerName != notPresentOwnerName() && this.m_lSerialNo != notPresentSerialNo() && this.m_toOptions != notPresentOptions() && this.m_shTokenType != notPresentTokenType() && this.m_byKey != notPresentKey() && this.m_nPropertiesFlags != notPresentPropertiesFlags() && this.m_cdtStartDate != notPresentStartDate() && this.m_cdtExpiryDate != notPresentExpiryDate() && this.m_cdtPeriodStartDate != notPresentPeriodStartDate() && this.m_cdtPeriodEndDate != notPresentPeriodEndDate() && this.m_strPeriodStartOperator != notPresentPeriodStartOperator() && this.m_strPeriodEndOperator != notPresentPeriodEndOperator() && this.m_strPeriodStartReason != notPresentPeriodStartReason() && this.m_strPeriodEndReason != notPresentPeriodEndReason() && this.m_strCreatedBy != notPresentCreatedBy() && this.m_cdtCreatedDate != notPresentCreatedDate() && this.m_cdtLastAccessDate != notPresentLastAccessDate() && this.m_nVerifications != notPresentVerifications() && this.m_nTodaysVerifications != notPresentTodaysVerifications();
    }

    public String getTokenName() {
        return this.m_strTokenName;
    }

    public String getOrgName() {
        return this.m_strOrgName;
    }

    public String getOwnerName() {
        return this.m_strOwnerName;
    }

    public long getSerialNo() {
        return this.m_lSerialNo;
    }

    public TokenOptions getOptions() {
        return this.m_toOptions;
    }

    public short getTokenType() {
        return this.m_shTokenType;
    }

    /**
     * Throws NullPointerException when the options are null, as in a not-present record.
     */
    public int getKeyType() {
        return this.m_toOptions.getKeyTypeOption();
    }

    public byte[] getKey() {
        return this.m_byKey;
    }

    public int getPropertiesFlags() {
        return this.m_nPropertiesFlags;
    }

    public CCDate getStartDate() {
        return this.m_cdtStartDate;
    }

    public CCDate getExpiryDate() {
        return this.m_cdtExpiryDate;
    }

    public CCDate getPeriodStartDate() {
        return this.m_cdtPeriodStartDate;
    }

    public CCDate getPeriodEndDate() {
        return this.m_cdtPeriodEndDate;
    }

    public String getPeriodStartOperator() {
        return this.m_strPeriodStartOperator;
    }

    public String getPeriodEndOperator() {
        return this.m_strPeriodEndOperator;
    }

    public String getPeriodStartReason() {
        return this.m_strPeriodStartReason;
    }

    public String getPeriodEndReason() {
        return this.m_strPeriodEndReason;
    }

    public String getCreatedBy() {
        return this.m_strCreatedBy;
    }

    public CCDate getCreatedDate() {
        return this.m_cdtCreatedDate;
    }

    public CCDate getLastAccessDate() {
        return this.m_cdtLastAccessDate;
    }

    public int getVerifications() {
        return this.m_nVerifications;
    }

    public int getTodaysVerifications() {
        return this.m_nTodaysVerifications;
    }

    public void setTokenName(String strTokenName) {
        this.m_strTokenName = strTokenName;
    }

    public void setOrgName(String strOrgName) {
        this.m_strOrgName = strOrgName;
    }

    public void setOwnerName(String strOwnerName) {
        this.m_strOwnerName = strOwnerName;
    }

    public void setOptions(TokenOptions opTokenOptions) {
        this.m_toOptions = opTokenOptions;
    }

    /**
     * Builds new options from raw bytes checked against the current serial number, so the serial
     * must be set first; an invalid serial raises CCInvalidSerialNumberException and leaves the
     * old options in place.
     */
    public void setOptions(byte[] byOptions) throws CCInvalidSerialNumberException {
        this.m_toOptions = new TokenOptions(byOptions, this.m_lSerialNo);
    }

    public void setTokenType(short shTokenType) {
        this.m_shTokenType = shTokenType;
    }

    /**
     * Changes the options object in place rather than replacing it, so any other holder of the
     * same TokenOptions reference, such as a clone, sees the new key type too.
     */
    public void setKeyType(int nKeyType) throws CCTokenAccessException, CCTokenOptionException, CCTokenConfigException {
        this.m_toOptions.setKeyTypeOption(nKeyType);
    }

    public void setKey(byte[] byKey) {
        this.m_byKey = byKey;
    }

    public void setPropertiesFlags(int nPropertiesFlags) {
        this.m_nPropertiesFlags = nPropertiesFlags;
    }

    public void setStartDate(CCDate cdtStartDate) {
        this.m_cdtStartDate = cdtStartDate;
    }

    public void setExpiryDate(CCDate cdtExpiryDate) {
        this.m_cdtExpiryDate = cdtExpiryDate;
    }

    public void setPeriodStartDate(CCDate cdtPeriodStartDate) {
        this.m_cdtPeriodStartDate = cdtPeriodStartDate;
    }

    public void setPeriodEndDate(CCDate cdtPeriodEndDate) {
        this.m_cdtPeriodEndDate = cdtPeriodEndDate;
    }

    public void setPeriodStartOperator(String strPeriodStartOperator) {
        this.m_strPeriodStartOperator = strPeriodStartOperator;
    }

    public void setPeriodEndOperator(String strPeriodEndOperator) {
        this.m_strPeriodEndOperator = strPeriodEndOperator;
    }

    public void setPeriodStartReason(String strStartReason) {
        this.m_strPeriodStartReason = strStartReason;
    }

    public void setPeriodEndReason(String strPeriodEndReason) {
        this.m_strPeriodEndReason = strPeriodEndReason;
    }

    public void setCreatedBy(String strCreatedBy) {
        this.m_strCreatedBy = strCreatedBy;
    }

    public void setCreatedDate(CCDate cdtCreatedDate) {
        this.m_cdtCreatedDate = cdtCreatedDate;
    }

    public void setLastAccessDate(CCDate cdtLastAccessDate) {
        this.m_cdtLastAccessDate = cdtLastAccessDate;
    }

    public void setVerifications(int nVerifications) {
        this.m_nVerifications = nVerifications;
    }

    public void setTodaysVerifications(int nTodaysVerifications) {
        this.m_nTodaysVerifications = nTodaysVerifications;
    }

    /**
     * Pre-increment, so the new count is returned: 4 becomes 5 and 5 is returned. At
     * Integer.MAX_VALUE the count wraps to Integer.MIN_VALUE.
     */
    public int incVerifications() {
        return ++this.m_nVerifications;
    }

    public int incTodaysVerifications() {
        return ++this.m_nTodaysVerifications;
    }

    /**
     * Keeps the token type in step with the serial. The -1 marker gives the token type's -1
     * marker; any other serial is looked up in TokenConfig.
     */
    public void setSerialNo(long lSerialNo) {
        this.m_lSerialNo = lSerialNo;
        if (lSerialNo == notPresentSerialNo()) {
            this.setTokenType(notPresentTokenType());
        } else {
            try {
                this.setTokenType(TokenConfig.getTokenType(lSerialNo));
            } catch (CCInvalidSerialNumberException e) {
                // An invalid serial is still stored; only the type falls back to unknown, so this
                // method never throws.
                this.setTokenType(TokenConst.CC_TOKEN_UNKNOWN);
            }

        }
    }

    /**
     * Derived from the stored token type, so it follows the serial unless setTokenType was called
     * directly.
     */
    public short getTokenPrimaryType() {
        return TokenConst.getTokenPrimaryType(this.getTokenType());
    }

    /**
     * Object fields that are null (not present) equal only null. The key type is read through the
     * options, so if both objects have null options this throws NullPointerException. Key arrays
     * are compared by content through CCArrays.
     */
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (!(other instanceof TokenHistoryInfo)) {
            return false;
        } else {
            TokenHistoryInfo info = (TokenHistoryInfo)other;
            // Compares field by field and stops at the first mismatch. The token type is compared
            // even though it is derived from the serial, so two records with the same serial can
            // differ here after setTokenType.
            return Objects.equals(this.getTokenName(), info.getTokenName()) && Objects.equals(this.getOrgName(), info.getOrgName()) && Objects.equals(this.getOwnerName(), info.getOwnerName()) && this.getSerialNo() == info.getSerialNo() && Objects.equals(this.getOptions(), info.getOptions()) && this.getTokenType() == info.getTokenType() && this.getKeyType() == info.getKeyType() && CCArrays.equals(this.getKey(), info.getKey()) && this.getPropertiesFlags() == info.getPropertiesFlags() && Objects.equals(this.getStartDate(), info.getStartDate()) && Objects.equals(this.getExpiryDate(), info.getExpiryDate()) && Objects.equals(this.getPeriodStartDate(), info.getPeriodStartDate()) && Objects.equals(this.getPeriodEndDate(), info.getPeriodEndDate()) && Objects.equals(this.getPeriodStartOperator(), info.getPeriodStartOperator()) && Objects.equals(this.getPeriodEndOperator(), info.getPeriodEndOperator()) && Objects.equals(this.getPeriodStartReason(), info.getPeriodStartReason()) && Objects.equals(this.getPeriodEndReason(), info.getPeriodEndReason()) && Objects.equals(this.getCreatedBy(), info.getCreatedBy()) && Objects.equals(this.getCreatedDate(), info.getCreatedDate()) && Objects.equals(this.getLastAccessDate(), info.getLastAccessDate()) && this.getVerifications() == info.getVerifications() && this.getTodaysVerifications() == info.getTodaysVerifications();
        }
    }

    /**
     * Builds the copy through the full constructor, so the copy shares the same options, key array
     * and date objects as this record. Its token type is derived again from the serial, not
     * copied, so a type set by setTokenType is not carried over.
     */
    public Object clone() {
        try {
            return new TokenHistoryInfo(this.m_strTokenName, this.m_strOrgName, this.m_strOwnerName, this.m_lSerialNo, this.m_toOptions, this.m_byKey, this.m_nPropertiesFlags, this.m_cdtStartDate, this.m_cdtExpiryDate, this.m_cdtPeriodStartDate, this.m_cdtPeriodEndDate, this.m_strPeriodStartOperator, this.m_strPeriodEndOperator, this.m_strPeriodStartReason, this.m_strPeriodEndReason, this.m_strCreatedBy, this.m_cdtCreatedDate, this.m_cdtLastAccessDate, this.m_nVerifications, this.m_nTodaysVerifications);
        } catch (CCInvalidSerialNumberException e) {
            // On this path the stack trace is printed and null is returned, so callers must allow
            // for a null clone.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts the record to a TokenInfo carrying its name, org, owner, serial, options, key and
     * flags; fields this record does not hold take TokenInfo defaults or the fixed values below.
     * Returns null after printing the trace if the serial is rejected.
     */
    public TokenInfo makeTokenInfo() {
        try {
            return new TokenInfo(this.getTokenName(), this.getOrgName(), this.getOwnerName(), "temp", this.getSerialNo(), this.getOptions(), this.getKey(), TokenInfo.defaultChallenge(), TokenInfo.defaultSourceSrvr(), TokenInfo.defaultAuxParameter(), this.getPropertiesFlags(), 2, 0, CCDate.getNullDate(), (short)0, TokenInfo.defaultCredentials());
        } catch (CCInvalidSerialNumberException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts from a default TokenSrvX and copies only the start, expiry, period start, start
     * operator, start reason and creation fields. Period end data, last access date and both
     * counters are not carried over and keep the TokenSrvX defaults.
     */
    public TokenSrvX makeTokenSrvX() {
        TokenSrvX srvx = new TokenSrvX(TokenSrvX.setDefaultValues());
        srvx.setStartDate(this.getStartDate());
        srvx.setExpiryDate(this.getExpiryDate());
        srvx.setPeriodStartDate(this.getPeriodStartDate());
        srvx.setPeriodStartOperator(this.getPeriodStartOperator());
        srvx.setPeriodStartReason(this.getPeriodStartReason());
        srvx.setCreatedBy(this.getCreatedBy());
        srvx.setCreatedDate(this.getCreatedDate());
        return srvx;
    }

    /**
     * Hashes every field in a fixed order with SHA-1 and returns the digest as a string.
     * Reordering or adding updates changes every control value, so previously stored ones would no
     * longer pass checkControl. Null options throw NullPointerException at the getBytes call.
     */
    public String getControl() {
        try {
            CCMessageDigest md = CCMessageDigest.getInstance("SHA-1");
            md.update(this.getTokenName());
            md.update(this.getOrgName());
            md.update(this.getOwnerName());
            md.update(this.getSerialNo());
            md.update(this.getOptions().getBytes());
            md.update(this.getTokenType());
            md.update(this.getKeyType());
            md.update(this.getKey());
            md.update(this.getPropertiesFlags());
            md.update(this.getStartDate());
            md.update(this.getExpiryDate());
            md.update(this.getPeriodStartDate());
            md.update(this.getPeriodEndDate());
            md.update(this.getPeriodStartOperator());
            md.update(this.getPeriodEndOperator());
            md.update(this.getPeriodStartReason());
            md.update(this.getPeriodEndReason());
            md.update(this.getCreatedBy());
            md.update(this.getCreatedDate());
            md.update(this.getLastAccessDate());
            md.update(this.getVerifications());
            // The final field goes into the digest call that also finishes the hash, so the count
            // of today's verifications is covered as well.
            return byteToString(md.digest(this.getTodaysVerifications()));
        } catch (CCNoSuchAlgorithmException e) {
            // When SHA-1 is not available, a message is printed and an empty string is returned
            // instead of a digest.
            System.out.println("SHA-1 Message Digest mot available.");
            return "";
        }
    }

    /**
     * Recomputes the control from the current fields and compares it with the stored string; a
     * null argument throws NullPointerException. Any change to a field after the control was made,
     * such as incVerifications, makes this return false.
     */
    public boolean checkControl(String strControl) {
        return strControl.equals(this.getControl());
    }

    /**
     * Joins org name and token name with a colon: org "sales" and token "tok1" give "sales:tok1".
     * A null name is appended by StringBuffer as the text "null".
     */
    public String getIdentifyingName() {
        return (new StringBuffer()).append(this.getOrgName()).append(":").append(this.getTokenName()).toString();
    }

    /**
     * Returns three entries in order: two fixed labels, then the identifying name from
     * getIdentifyingName. The capacity of 4 is only an initial size.
     */
    public Vector getDN() {
        Vector vbDN = new Vector(4);
        vbDN.add("CRYPTOAdmin");
        vbDN.add("history");
        vbDN.add(this.getIdentifyingName());
        return vbDN;
    }
}
