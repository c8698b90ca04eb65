/*
 * Holds one signup page record: ints for the signup page, the signup record, a sort order and a
 * required flag, a prompt and an error message, and created/modified audit fields, all keyed by a
 * unique id. Every field has a not-present value (-1 or null) and a default value (0, "" or
 * CCDate.getNullDate()), and the constructors, setNotPresent and setDefaults choose which set a
 * new object starts with. isComplete reports whether any field is still not present, while merge
 * copies only the present fields of a partial record onto this one and stamps the modified date.
 * getControl hashes every field with SHA-1 into a string that checkControl recomputes and
 * compares, and getDN builds a four-part name ending in the unique id.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Vector;

public class SignupPageRecInfo extends InfoBase implements Serializable {

    /**
     * The serial version is fixed so that serialized instances stay readable while the field set
     * stays compatible; changing it makes previously serialized objects fail to deserialize.
     */
    static final long serialVersionUID = 2054309995546509591L;
    /**
     * This is -1 when not present and 0 by default; merge always overwrites it, and
     * getIdentifyingName and getDN turn it into the entry's name.
     */
    private int m_nUniqueId;
    private int m_nSignupPage;
    private int m_nSignupRecord;
    private int m_nSortOrder;
    /**
     * This is kept as an int rather than a boolean so that -1 can mark it not present. 1 means
     * required and 0 means not required, and any other value makes both isRequired and
     * isNotRequired false.
     */
    private int m_nRequired;
    private String m_strPrompt;
    private String m_strErrorMsg;
    private String m_strCreatedBy;
    private CCDate m_ccdtCreatedDate;
    private String m_strModifiedBy;
    private CCDate m_ccdtModifiedDate;

    // ----------------------------------------------------------
    public static int notPresentUniqueId() {
        // -1 is the marker that isComplete and merge test for, so a real value of -1 in any int
        // field is treated as missing and merge does not copy it.
        return -1;
    }

    // ----------------------------------------------------------
    public static int notPresentSignupPage() {
        return -1;
    }

    // ----------------------------------------------------------
    public static int notPresentSignupRecord() {
        return -1;
    }

    // ----------------------------------------------------------
    public static int notPresentSortOrder() {
        return -1;
    }

    // ----------------------------------------------------------
    public static int notPresentRequired() {
        return -1;
    }

    // ----------------------------------------------------------
    public static String notPresentPrompt() {
        // null marks a missing string. isComplete and merge compare with == and !=, so only null
        // counts as missing and an empty string is a real value.
        return null;
    }

    // ----------------------------------------------------------
    public static String notPresentErrorMsg() {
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
        // Default ints are 0, which differs from the -1 marker, so a defaulted field counts as
        // present.
        return 0;
    }

    // ----------------------------------------------------------
    public static int defaultSignupPage() {
        return 0;
    }

    // ----------------------------------------------------------
    public static int defaultSignupRecord() {
        return 0;
    }

    // ----------------------------------------------------------
    public static int defaultSortOrder() {
        return 0;
    }

    // ----------------------------------------------------------
    public static int defaultRequired() {
        return 0;
    }

    // ----------------------------------------------------------
    public static String defaultPrompt() {
        return "";
    }

    // ----------------------------------------------------------
    public static String defaultErrorMsg() {
        return "";
    }

    // ----------------------------------------------------------
    public static String defaultCreatedBy() {
        return "";
    }

    // ----------------------------------------------------------
    public static CCDate defaultCreatedDate() {
        // The default is the non-null CCDate.getNullDate() rather than null, so a defaulted record
        // passes isComplete and equals can call equals on its dates.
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
    public SignupPageRecInfo() {
        // Every field starts not present, so when this object is passed to merge, only the fields
        // set afterwards are copied.
        super(InfoBase.INFO_SIGNUP_PAGE_RECORD);
        setNotPresent();
    }

    // ----------------------------------------------------------
    /**
     * Creates a new SignupPageRecInfo object.
     *
     * @param inNew
     *            int
     */
    public SignupPageRecInfo(int inNew) {
        super(InfoBase.INFO_SIGNUP_PAGE_RECORD);
        // Only the exact value returned by InfoBase.setNotPresentValues() gives a not-present
        // object; every other int gives defaults.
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
    public SignupPageRecInfo(int nSortOrder, int nRequired, int nSignupPage, int nSignupRecord, String strPrompt,
            String strErrorMsg) {
        super(InfoBase.INFO_SIGNUP_PAGE_RECORD);
        // setDefaults runs first so that the unique id and the audit fields get 0, "" and the null
        // date before the six given values overwrite their own fields.
        setDefaults();
        setSignupPage(nSignupPage);
        setSignupRecord(nSignupRecord);
        setSortOrder(nSortOrder);
        setRequired(nRequired);
        setPrompt(strPrompt);
        setErrorMsg(strErrorMsg);
    }

    // ----------------------------------------------------------
    /**
     * Instantiates new object
     */
    public SignupPageRecInfo(int nSortOrder, int nRequired, int nSignupPage, int nSignupRecord, String strPrompt,
            String strErrorMsg, String strCreatedBy, CCDate ccdtCreatedDate, String strModifiedBy,
            CCDate ccdtModifiedDate) {
        // Unlike the six-argument constructor, this one calls neither setDefaults nor setUniqueId,
        // so the unique id keeps whatever the InfoBase constructor left in it.
        super(InfoBase.INFO_SIGNUP_PAGE_RECORD);
        setSignupPage(nSignupPage);
        setSignupRecord(nSignupRecord);
        setSortOrder(nSortOrder);
        setRequired(nRequired);
        setPrompt(strPrompt);
        setErrorMsg(strErrorMsg);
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
        // Every field needs its setter call here; a field left out would keep its earlier value,
        // such as -1 or null from setNotPresent.
        setUniqueId(SignupPageRecInfo.defaultUniqueId());
        setSignupPage(SignupPageRecInfo.defaultSignupPage());
        setSignupRecord(SignupPageRecInfo.defaultSignupRecord());
        setSortOrder(SignupPageRecInfo.defaultSortOrder());
        setRequired(SignupPageRecInfo.defaultRequired());
        setPrompt(SignupPageRecInfo.defaultPrompt());
        setErrorMsg(SignupPageRecInfo.defaultErrorMsg());
        setCreatedBy(SignupPageRecInfo.defaultCreatedBy());
        setCreatedDate(SignupPageRecInfo.defaultCreatedDate());
        setModifiedBy(SignupPageRecInfo.defaultModifiedBy());
        setModifiedDate(SignupPageRecInfo.defaultModifiedDate());
    }

    /**
     * Set all private variables to be not present, i.e., unable to get them
     */
    // ----------------------------------------------------------
    public void setNotPresent() {
        setUniqueId(SignupPageRecInfo.notPresentUniqueId());
        setSignupPage(SignupPageRecInfo.notPresentSignupPage());
        setSignupRecord(SignupPageRecInfo.notPresentSignupRecord());
        setSortOrder(SignupPageRecInfo.notPresentSortOrder());
        setRequired(SignupPageRecInfo.notPresentRequired());
        setPrompt(SignupPageRecInfo.notPresentPrompt());
        setErrorMsg(SignupPageRecInfo.notPresentErrorMsg());
        setCreatedBy(SignupPageRecInfo.notPresentCreatedBy());
        setCreatedDate(SignupPageRecInfo.notPresentCreatedDate());
        setModifiedBy(SignupPageRecInfo.notPresentModifiedBy());
        setModifiedDate(SignupPageRecInfo.notPresentModifiedDate());
    }

    // ----------------------------------------------------------
    public boolean isComplete() {
        // Each field is compared with its not-present marker, and for strings and dates == against
        // null is a plain null check. Example: an object from setDefaults holds 0, "" and the null
        // date everywhere and returns true. An object from the no-arg constructor with only
        // setPrompt("Name") called still returns false.
        if (m_nUniqueId == notPresentUniqueId() || m_nSignupPage == notPresentSignupPage()
                || m_nSignupRecord == notPresentSignupRecord() || m_nSortOrder == notPresentSortOrder()
                || m_nRequired == notPresentRequired() || m_strPrompt == notPresentPrompt()
                || m_strErrorMsg == notPresentErrorMsg() || m_strCreatedBy == notPresentCreatedBy()
                || m_ccdtCreatedDate == notPresentCreatedDate() || m_strModifiedBy == notPresentModifiedBy()
                || m_ccdtModifiedDate == notPresentModifiedDate()) {
            return false;
        } else {
            return true;
        }
    }

    // ----------------------------------------------------------
    /**
     * Compare this SignupPageRecInfo with another
     *
     * @param oCompare
     *            The other SignupPageRecInfo object.
     * @return true if the contents are the same
     */
    public boolean equals(Object oCompare) {
        // instanceof is false for null, so equals(null) returns false before any field is read.
        if (!(oCompare instanceof SignupPageRecInfo)) {
            return false;
        }
        SignupPageRecInfo SPR = (SignupPageRecInfo) oCompare;
        // Strings and dates are compared by calling equals on this object's values, so those
        // values need to be non-null, as they are after setDefaults or the fully filled
        // constructor. A null on the other object just counts as a difference.
        if ((getUniqueId() != SPR.getUniqueId()) || (getSignupPage() != SPR.getSignupPage())
                || (getSignupRecord() != SPR.getSignupRecord()) || (getSortOrder() != SPR.getSortOrder())
                || (getRequired() != SPR.getRequired()) || !getPrompt().equals(SPR.getPrompt())
                || !getErrorMsg().equals(SPR.getErrorMsg()) || !getCreatedBy().equals(SPR.getCreatedBy())
                || !getCreatedDate().equals(SPR.getCreatedDate()) || !getModifiedBy().equals(SPR.getModifiedBy())
                || !getModifiedDate().equals(SPR.getModifiedDate())) {
            return false;
        }
        return true;
    }

    // ----------------------------------------------------------
    public int getUniqueId() {
        return m_nUniqueId;
    }

    // ----------------------------------------------------------
    public int getSignupPage() {
        return m_nSignupPage;
    }

    // ----------------------------------------------------------
    public int getSignupRecord() {
        return m_nSignupRecord;
    }

    // ----------------------------------------------------------
    public int getSortOrder() {
        return m_nSortOrder;
    }

    // ----------------------------------------------------------
    public int getRequired() {
        return m_nRequired;
    }

    // ----------------------------------------------------------
    public boolean isRequired() {
        return m_nRequired == 1;
    }

    // ----------------------------------------------------------
    public boolean isNotRequired() {
        return m_nRequired == 0;
    }

    // ----------------------------------------------------------
    public String getPrompt() {
        return m_strPrompt;
    }

    // ----------------------------------------------------------
    public String getErrorMsg() {
        return m_strErrorMsg;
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
    public void setSignupPage(int nNew) {
        m_nSignupPage = nNew;
    }

    // ----------------------------------------------------------
    public void setSignupRecord(int nNew) {
        m_nSignupRecord = nNew;
    }

    // ----------------------------------------------------------
    public void setSortOrder(int nNew) {
        m_nSortOrder = nNew;
    }

    // ----------------------------------------------------------
    public void setRequired(int nNew) {
        m_nRequired = nNew;
    }

    // ----------------------------------------------------------
    public void setRequired(boolean bNew) {
        // Maps true to 1 and false to 0, so this overload can never produce the -1 not-present
        // value.
        m_nRequired = bNew ? 1 : 0;
    }

    // ----------------------------------------------------------
    public void setPrompt(String strNew) {
        m_strPrompt = strNew;
    }

    // ----------------------------------------------------------
    public void setErrorMsg(String strNew) {
        m_strErrorMsg = strNew;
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
        // All eleven fields go into one SHA-1 digest in a fixed order, the last through
        // digest(getModifiedDate()), and the inherited byteToString turns the bytes into text.
        // Changing any field changes the input, including the modified date that merge resets.
        // Reordering these calls would change every control string, so strings computed earlier
        // would no longer match in checkControl.
        CCMessageDigest cmdSHA;
        byte bArray[];
        try {
            cmdSHA = CCMessageDigest.getInstance("SHA-1");
            cmdSHA.update(getUniqueId());
            cmdSHA.update(getSignupPage());
            cmdSHA.update(getSignupRecord());
            cmdSHA.update(getSortOrder());
            cmdSHA.update(getRequired());
            cmdSHA.update(getPrompt());
            cmdSHA.update(getErrorMsg());
            cmdSHA.update(getCreatedBy());
            cmdSHA.update(getCreatedDate());
            cmdSHA.update(getModifiedBy());
            bArray = cmdSHA.digest(getModifiedDate());
            return byteToString(bArray);
        } catch (CCNoSuchAlgorithmException e) {
            System.out.println("SHA-1 Message Digest mot available.");
        }
        return "";
    }

    // ----------------------------------------------------------
    public boolean checkControl(String strCompare) {
        // The control is recomputed from the current fields on every call, and strCompare must be
        // non-null because equals is called on it.
        return strCompare.equals(getControl());
    }

    /**
     * Get the identifying name for this entry
     *
     * @return The indentifying name
     */
    public String getIdentifyingName() {
        // This is the decimal unique id: 42 gives "42", and a not-present id gives "-1".
        return Integer.toString(getUniqueId());
    }

    /**
     * Get the distinquished name
     */
    public Vector getDN() {
        // The result always has four entries in this order; for unique id 42 it is CRYPTOAdmin,
        // CRYPTODeploy, SignupPageRecord, "42".
        Vector vIt = new Vector(4);
        vIt.add("CRYPTOAdmin");
        vIt.add("CRYPTODeploy");
        vIt.add("SignupPageRecord");
        vIt.add(getIdentifyingName());
        return vIt;
    }

    // ----------------------------------------------------------
    /**
     * Merge the information from another signup page record into this one.
     *
     * All field settings that are present in the other record are copied.
     *
     * The unique identifier is always copied, The modification date is set to
     * now.
     *
     * @param SignupPageRec
     */
    public void merge(SignupPageRecInfo SignupPageRec) {
        // The unique id is copied without a present check, so a source built with the no-arg
        // constructor and no setUniqueId call gives this object -1. The modified date is set to
        // now, and the source's modified date is never copied.
        setUniqueId(SignupPageRec.getUniqueId());
        setModifiedDate(CCDate.getCurrentDate());
        // Each int field is copied only when the source does not hold -1. Example: this object has
        // sort order 2 and required 1, and the source is not present except for sort order 5.
        // Afterwards sort order is 5 and required stays 1.
        if (SignupPageRec.getSignupPage() != SignupPageRecInfo.notPresentSignupPage()) {
            setSignupPage(SignupPageRec.getSignupPage());
        }
        if (SignupPageRec.getSignupRecord() != SignupPageRecInfo.notPresentSignupRecord()) {
            setSignupRecord(SignupPageRec.getSignupRecord());
        }
        if (SignupPageRec.getSortOrder() != SignupPageRecInfo.notPresentSortOrder()) {
            setSortOrder(SignupPageRec.getSortOrder());
        }
        if (SignupPageRec.getRequired() != SignupPageRecInfo.notPresentRequired()) {
            setRequired(SignupPageRec.getRequired());
        }
        // String and date checks use != against null, so an empty string in the source overwrites
        // this object's value, while null leaves it unchanged.
        if (SignupPageRec.getPrompt() != SignupPageRecInfo.notPresentPrompt()) {
            setPrompt(SignupPageRec.getPrompt());
        }
        if (SignupPageRec.getErrorMsg() != SignupPageRecInfo.notPresentErrorMsg()) {
            setErrorMsg(SignupPageRec.getErrorMsg());
        }
        if (SignupPageRec.getCreatedDate() != SignupPageRecInfo.notPresentCreatedDate()) {
            setCreatedDate(SignupPageRec.getCreatedDate());
        }
        if (SignupPageRec.getCreatedBy() != SignupPageRecInfo.notPresentCreatedBy()) {
            setCreatedBy(SignupPageRec.getCreatedBy());
        }
        if (SignupPageRec.getModifiedBy() != SignupPageRecInfo.notPresentModifiedBy()) {
            setModifiedBy(SignupPageRec.getModifiedBy());
        }
    }
}
