/*
 * Holds one signup record definition: a system id, a default order, a default-info flag, a prompt,
 * a description and a default error message, plus created/modified audit fields and a unique id.
 * Public constants give numbers 1 to 8 for record kinds and the two values of the default-info
 * flag. Every field has a not-present value (-1 or null) and a default (0, "" or
 * CCDate.getNullDate()). setNotPresent and setDefaults fill all fields from one of these sets, and
 * isComplete checks that none is still missing. merge lays the present fields of a partial record
 * over this one, getControl hashes every field into a SHA-1 string that checkControl recomputes
 * and compares, and getDN names the entry by its unique id.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Vector;

public class SignupRecordInfo extends InfoBase implements Serializable {

    /**
     * This value must stay fixed for previously serialized objects of this class to deserialize;
     * it differs from the page record class's serial version.
     */
    static final long serialVersionUID = 2054309996546509591L;
    private int m_nUniqueId;
    private int m_nSystemId;
    private int m_nDefaultOrder;
    /**
     * 1 means default info and 0 means not, matching DEFAULT_INFO and NOT_DEFAULT_INFO. -1 marks
     * the field not present, and then neither isDefaultInfo nor isNotDefaultInfo returns true.
     */
    private int m_nDefaultInfo;
    private String m_strPrompt;
    private String m_strDescription;
    private String m_strDefaultErrorMsg;
    private String m_strCreatedBy;
    private CCDate m_ccdtCreatedDate;
    private String m_strModifiedBy;
    private CCDate m_ccdtModifiedDate;
    /**
     * Record kinds are numbered 1 to 8; each is distinct and none equals the -1 not-present
     * marker.
     */
    public static int TOKEN_NAME_RECORD = 1;
    public static int FIRST_NAME_RECORD = 2;
    public static int LAST_NAME_RECORD = 3;
    public static int EMAIL_RECORD = 4;
    public static int SERIAL_NO_RECORD = 5;
    public static int RESPONSE_RECORD = 6;
    public static int CELL_PHONE_RECORD = 7;
    public static int USER_NAME_RECORD = 8;

    /**
     * isDefaultInfo and isNotDefaultInfo test for these two values, and setDefaultInfo(boolean)
     * writes them. The default of 0 from defaultDefaultInfo equals NOT_DEFAULT_INFO.
     */
    public static int DEFAULT_INFO = 1;
    public static int NOT_DEFAULT_INFO = 0;

    // ----------------------------------------------------------
    public static int notPresentUniqueId() {
        // A real -1 cannot be told apart from this marker, so merge skips such a field and
        // isComplete reports the record incomplete.
        return -1;
    }

    // ----------------------------------------------------------
    public static int notPresentSystemId() {
        return -1;
    }

    // ----------------------------------------------------------
    public static int notPresentDefaultOrder() {
        return -1;
    }

    // ----------------------------------------------------------
    public static int notPresentDefaultInfo() {
        return -1;
    }

    // ----------------------------------------------------------
    public static String notPresentPrompt() {
        // Missing strings are null and are tested by reference, so "" is treated as present and
        // merge copies it.
        return null;
    }

    // ----------------------------------------------------------
    public static String notPresentDescription() {
        return null;
    }

    // ----------------------------------------------------------
    public static String notPresentDefaultErrorMsg() {
        return null;
    }

    // ----------------------------------------------------------
    public static String notPresentCreatedBy() {
        return null;
    }

    // ----------------------------------------------------------
    public static CCDate notPresentCreatedDate() {
        return null;
    }

    // ----------------------------------------------------------
    public static String notPresentModifiedBy() {
        return null;
    }

    // ----------------------------------------------------------
    public static CCDate notPresentModifiedDate() {
        return null;
    }

    // ----------------------------------------------------------
    public static int defaultUniqueId() {
        return 0;
    }

    // ----------------------------------------------------------
    public static int defaultSystemId() {
        return 0;
    }

    // ----------------------------------------------------------
    public static int defaultDefaultOrder() {
        return 0;
    }

    // ----------------------------------------------------------
    public static int defaultDefaultInfo() {
        return 0;
    }

    // ----------------------------------------------------------
    public static String defaultPrompt() {
        return "";
    }

    // ----------------------------------------------------------
    public static String defaultDescription() {
        return "";
    }

    // ----------------------------------------------------------
    public static String defaultDefaultErrorMsg() {
        return "";
    }

    // ----------------------------------------------------------
    public static String defaultCreatedBy() {
        return "";
    }

    // ----------------------------------------------------------
    public static CCDate defaultCreatedDate() {
        // Defaulting to the non-null null date rather than null keeps isComplete true and lets
        // equals call equals on the date.
        return CCDate.getNullDate();
    }

    // ----------------------------------------------------------
    public static String defaultModifiedBy() {
        return "";
    }

    // ----------------------------------------------------------
    public static CCDate defaultModifiedDate() {
        return CCDate.getNullDate();
    }

    // ----------------------------------------------------------
    /**
     * Instantiates new, empty object do not present
     */
    public SignupRecordInfo() {
        // All fields start not present, so merging this object later copies only what the caller
        // sets on it.
        super(InfoBase.INFO_SIGNUP_RECORD);
        setNotPresent();
    }

    // ----------------------------------------------------------
    /**
     * Creates a new SignupRecordInfo object.
     *
     * @param inNew
     *            int
     */
    public SignupRecordInfo(int inNew) {
        super(InfoBase.INFO_SIGNUP_RECORD);
        // Only the value returned by InfoBase.setNotPresentValues() gives a not-present object;
        // any other value gives defaults.
        if (inNew == InfoBase.setNotPresentValues()) {
            setNotPresent();
        } else {
            setDefaults();
        }
    }

    // ----------------------------------------------------------
    /**
     * Instantiates new object
     */
    public SignupRecordInfo(String strPrompt, String strDescription, String strDefaultErrorMsg) {
        super(InfoBase.INFO_SIGNUP_RECORD);
        // Defaults are applied first, so the unique id, system id, order and default info are 0
        // and the audit fields are "" and the null date. Only the three texts come from the
        // caller.
        setDefaults();
        setPrompt(strPrompt);
        setDescription(strDescription);
        setDefaultErrorMsg(strDefaultErrorMsg);
    }

    // ----------------------------------------------------------
    /**
     * Instantiates new object
     */
    public SignupRecordInfo(int nSystemId, int nDefaultOrder, int nDefaultInfo, String strPrompt, String strDescription,
            String strDefaultErrorMsg, String strCreatedBy, CCDate ccdtCreatedDate, String strModifiedBy,
            CCDate ccdtModifiedDate) {
        super(InfoBase.INFO_SIGNUP_RECORD);
        // The unique id is set to its default of 0 here because this constructor does not call
        // setDefaults; every other field comes from the arguments.
        setUniqueId(SignupRecordInfo.defaultUniqueId());
        setSystemId(nSystemId);
        setDefaultOrder(nDefaultOrder);
        setDefaultInfo(nDefaultInfo);
        setPrompt(strPrompt);
        setDescription(strDescription);
        setDefaultErrorMsg(strDefaultErrorMsg);
        setCreatedBy(strCreatedBy);
        setCreatedDate(ccdtCreatedDate);
        setModifiedBy(strModifiedBy);
        setModifiedDate(ccdtModifiedDate);
    }

    /**
     * Set all private variables to their default values
     */
    // ----------------------------------------------------------
    public void setDefaults() {
        // Every field gets a setter call, so nothing from an earlier setNotPresent survives. A new
        // field needs an entry here and in setNotPresent, isComplete, equals, getControl and
        // merge.
        setUniqueId(SignupRecordInfo.defaultUniqueId());
        setSystemId(SignupRecordInfo.defaultSystemId());
        setDefaultOrder(SignupRecordInfo.defaultDefaultOrder());
        setDefaultInfo(SignupRecordInfo.defaultDefaultInfo());
        setPrompt(SignupRecordInfo.defaultPrompt());
        setDescription(SignupRecordInfo.defaultDescription());
        setDefaultErrorMsg(SignupRecordInfo.defaultDefaultErrorMsg());
        setCreatedBy(SignupRecordInfo.defaultCreatedBy());
        setCreatedDate(SignupRecordInfo.defaultCreatedDate());
        setModifiedBy(SignupRecordInfo.defaultModifiedBy());
        setModifiedDate(SignupRecordInfo.defaultModifiedDate());
    }

    /**
     * Set all private variables to be not present, i.e., unable to get them
     */
    // ----------------------------------------------------------
    public void setNotPresent() {
        setUniqueId(SignupRecordInfo.notPresentUniqueId());
        setSystemId(SignupRecordInfo.notPresentSystemId());
        setDefaultOrder(SignupRecordInfo.notPresentDefaultOrder());
        setDefaultInfo(SignupRecordInfo.notPresentDefaultInfo());
        setPrompt(SignupRecordInfo.notPresentPrompt());
        setDescription(SignupRecordInfo.notPresentDescription());
        setDefaultErrorMsg(SignupRecordInfo.notPresentDefaultErrorMsg());
        setCreatedBy(SignupRecordInfo.notPresentCreatedBy());
        setCreatedDate(SignupRecordInfo.notPresentCreatedDate());
        setModifiedBy(SignupRecordInfo.notPresentModifiedBy());
        setModifiedDate(SignupRecordInfo.notPresentModifiedDate());
    }

    // ----------------------------------------------------------
    public boolean isComplete() {
        // Returns false as soon as any field equals its not-present marker. Example: after the
        // three-argument constructor with "Email", "Address" and "Required", every field is set
        // and the result is true. With a null description it is false.
        if (m_nUniqueId == notPresentUniqueId() || m_nSystemId == notPresentSystemId()
                || m_nDefaultOrder == notPresentDefaultOrder() || m_nDefaultInfo == notPresentDefaultInfo()
                || m_strPrompt == notPresentPrompt() || m_strDescription == notPresentDescription()
                || m_strDefaultErrorMsg == notPresentDefaultErrorMsg() || m_strCreatedBy == notPresentCreatedBy()
                || m_ccdtCreatedDate == notPresentCreatedDate() || m_strModifiedBy == notPresentModifiedBy()
                || m_ccdtModifiedDate == notPresentModifiedDate()) {
            return false;
        } else {
            return true;
        }
    }

    // ----------------------------------------------------------
    /**
     * Compare this SignupRecordInfo with another
     *
     * @param oCompare
     *            The other SignupRecordInfo object.
     * @return true if the contents are the same
     */
    public boolean equals(Object oCompare) {
        // A null or differently typed argument fails instanceof and returns false.
        if (!(oCompare instanceof SignupRecordInfo)) {
            return false;
        }
        SignupRecordInfo SR = (SignupRecordInfo) oCompare;
        // Ints are compared by value, and strings and dates by equals called on this object's
        // values, so this object must hold no null strings or dates. The result is true only when
        // all eleven fields match, including the unique id and the audit fields.
        if ((getUniqueId() != SR.getUniqueId()) || (getSystemId() != SR.getSystemId())
                || (getDefaultOrder() != SR.getDefaultOrder()) || (getDefaultInfo() != SR.getDefaultInfo())
                || !getPrompt().equals(SR.getPrompt()) || !getDescription().equals(SR.getDescription())
                || !getDefaultErrorMsg().equals(SR.getDefaultErrorMsg()) || !getCreatedBy().equals(SR.getCreatedBy())
                || !getCreatedDate().equals(SR.getCreatedDate()) || !getModifiedBy().equals(SR.getModifiedBy())
                || !getModifiedDate().equals(SR.getModifiedDate())) {
            return false;
        }
        return true;
    }

    // ----------------------------------------------------------
    public int getUniqueId() {
        return m_nUniqueId;
    }

    // ----------------------------------------------------------
    public int getSystemId() {
        return m_nSystemId;
    }

    // ----------------------------------------------------------
    public int getDefaultOrder() {
        return m_nDefaultOrder;
    }

    // ----------------------------------------------------------
    public int getDefaultInfo() {
        return m_nDefaultInfo;
    }

    // ----------------------------------------------------------
    public boolean isDefaultInfo() {
        return m_nDefaultInfo == 1;
    }

    // ----------------------------------------------------------
    public boolean isNotDefaultInfo() {
        return m_nDefaultInfo == 0;
    }

    // ----------------------------------------------------------
    public String getPrompt() {
        return m_strPrompt;
    }

    // ----------------------------------------------------------
    public String getDescription() {
        return m_strDescription;
    }

    // ----------------------------------------------------------
    public String getDefaultErrorMsg() {
        return m_strDefaultErrorMsg;
    }

    // ----------------------------------------------------------
    public String getCreatedBy() {
        return m_strCreatedBy;
    }

    // ----------------------------------------------------------
    public CCDate getCreatedDate() {
        return m_ccdtCreatedDate;
    }

    // ----------------------------------------------------------
    public String getModifiedBy() {
        return m_strModifiedBy;
    }

    // ----------------------------------------------------------
    public CCDate getModifiedDate() {
        return m_ccdtModifiedDate;
    }

    // ----------------------------------------------------------
    public void setUniqueId(int nNew) {
        m_nUniqueId = nNew;
    }

    // ----------------------------------------------------------
    public void setSystemId(int nNew) {
        m_nSystemId = nNew;
    }

    // ----------------------------------------------------------
    public void setDefaultOrder(int nNew) {
        m_nDefaultOrder = nNew;
    }

    // ----------------------------------------------------------
    public void setDefaultInfo(int nNew) {
        m_nDefaultInfo = nNew;
    }

    // ----------------------------------------------------------
    public void setDefaultInfo(boolean bNew) {
        // true becomes DEFAULT_INFO (1) and false becomes NOT_DEFAULT_INFO (0), so this overload
        // never writes the -1 marker.
        m_nDefaultInfo = bNew ? 1 : 0;
    }

    // ----------------------------------------------------------
    public void setPrompt(String strNew) {
        m_strPrompt = strNew;
    }

    // ----------------------------------------------------------
    public void setDescription(String strNew) {
        m_strDescription = strNew;
    }

    // ----------------------------------------------------------
    public void setDefaultErrorMsg(String strNew) {
        m_strDefaultErrorMsg = strNew;
    }

    // ----------------------------------------------------------
    public void setCreatedBy(String strNew) {
        m_strCreatedBy = strNew;
    }

    // ----------------------------------------------------------
    public void setCreatedDate(CCDate ccdtNew) {
        m_ccdtCreatedDate = ccdtNew;
    }

    // ----------------------------------------------------------
    public void setModifiedBy(String strNew) {
        m_strModifiedBy = strNew;
    }

    // ----------------------------------------------------------
    public void setModifiedDate(CCDate ccdtNew) {
        m_ccdtModifiedDate = ccdtNew;
    }

    // ----------------------------------------------------------
    /**
     * Get the current control string.
     */
    public String getControl() {
        // The digest covers all eleven fields in this order, the last through
        // digest(getModifiedDate()), and the base class's byteToString renders the bytes as text.
        // merge resets the modified date, which is part of this input.
        CCMessageDigest cmdSHA;
        byte bArray[];
        try {
            cmdSHA = CCMessageDigest.getInstance("SHA-1");
            cmdSHA.update(getUniqueId());
            cmdSHA.update(getSystemId());
            cmdSHA.update(getDefaultOrder());
            cmdSHA.update(getDefaultInfo());
            cmdSHA.update(getPrompt());
            cmdSHA.update(getDescription());
            cmdSHA.update(getDefaultErrorMsg());
            cmdSHA.update(getCreatedBy());
            cmdSHA.update(getCreatedDate());
            cmdSHA.update(getModifiedBy());
            bArray = cmdSHA.digest(getModifiedDate());
            return byteToString(bArray);
        } catch (CCNoSuchAlgorithmException e) {
            // A missing SHA-1 algorithm is reported only on standard output; callers get ""
            // instead of an exception.
            System.out.println("SHA-1 Message Digest mot available.");
        }
        return "";
    }

    // ----------------------------------------------------------
    public boolean checkControl(String strCompare) {
        // The control is recomputed on each call and compared as exact text, and the argument must
        // be non-null.
        return strCompare.equals(getControl());
    }

    /**
     * Get the identifying name for this entry
     *
     * @return The indentifying name
     */
    public String getIdentifyingName() {
        // For unique id 15 this gives "15".
        return Integer.toString(getUniqueId());
    }

    /**
     * Get the distinquished name
     */
    public Vector getDN() {
        // For id 15 the result is CRYPTOAdmin, CRYPTODeploy, SignupRecord, "15". The third entry
        // is what separates these names from page record names with the same id.
        Vector vIt = new Vector(4);
        vIt.add("CRYPTOAdmin");
        vIt.add("CRYPTODeploy");
        vIt.add("SignupRecord");
        vIt.add(getIdentifyingName());
        return vIt;
    }

    // ----------------------------------------------------------
    /**
     * Merge the information from another signup record into this one.
     *
     * All field settings that are present in the other record are copied.
     *
     * The unique identifier is always copied, The modification date is set to
     * now.
     *
     * @param SignupRecord
     */
    public void merge(SignupRecordInfo SignupRecord) {
        // The unique id is copied even when it is -1. The modified date is stamped with the
        // current date first, and the source's modified date is ignored.
        setUniqueId(SignupRecord.getUniqueId());
        setModifiedDate(CCDate.getCurrentDate());
        // Example: this object has system id 3 and default order 10, and the source comes from the
        // no-arg constructor with setUniqueId(9) and setDefaultOrder(20). After merge the unique
        // id is 9, the system id stays 3, the default order is 20 and the modified date is now.
        if (SignupRecord.getSystemId() != SignupRecordInfo.notPresentSystemId()) {
            setSystemId(SignupRecord.getSystemId());
        }
        if (SignupRecord.getDefaultOrder() != SignupRecordInfo.notPresentDefaultOrder()) {
            setDefaultOrder(SignupRecord.getDefaultOrder());
        }
        if (SignupRecord.getDefaultInfo() != SignupRecordInfo.notPresentDefaultInfo()) {
            setDefaultInfo(SignupRecord.getDefaultInfo());
        }
        if (SignupRecord.getPrompt() != SignupRecordInfo.notPresentPrompt()) {
            setPrompt(SignupRecord.getPrompt());
        }
        if (SignupRecord.getDescription() != SignupRecordInfo.notPresentDescription()) {
            setDescription(SignupRecord.getDescription());
        }
        if (SignupRecord.getDefaultErrorMsg() != SignupRecordInfo.notPresentDefaultErrorMsg()) {
            setDefaultErrorMsg(SignupRecord.getDefaultErrorMsg());
        }
        // The created date and created-by values are copied whenever they are non-null, so merge
        // can also replace the creation audit data.
        if (SignupRecord.getCreatedDate() != SignupRecordInfo.notPresentCreatedDate()) {
            setCreatedDate(SignupRecord.getCreatedDate());
        }
        if (SignupRecord.getCreatedBy() != SignupRecordInfo.notPresentCreatedBy()) {
            setCreatedBy(SignupRecord.getCreatedBy());
        }
        if (SignupRecord.getModifiedBy() != SignupRecordInfo.notPresentModifiedBy()) {
            setModifiedBy(SignupRecord.getModifiedBy());
        }
    }
}
