package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
 * The TokenReqApprvrInfo wraps settings for TokenReqApprvr in a single class.
 * This information object may be used to set/get individual values or you
 * may merge an information object and updating the modification date.
 *
 */
public class TokenReqApprvrInfo extends InfoBase implements Serializable {
    //  The TokenReqApprvr unique id.
    private int                 m_nUniqueId;
    //  The TokenReqApprvr Approval Status.
    private int                 m_nApprovalStatus;
    //  The TokenReqApprvr Token Request.
    private int                 m_nTokenRequest;
    //  The TokenReqApprvr Approver.
    private int                 m_nApprover;
    //  The TokenReqApprvr created by.
    private String              m_strCreatedBy;
    //  The TokenReqApprvr created date.
    private CCDate              m_ccdtCreatedDate;
    //  The TokenReqApprvr modified by.
    private String              m_strModifiedBy;
    //  The TokenReqApprvr modified date.
    private CCDate              m_ccdtModifiedDate;

    static final long serialVersionUID          = 2054309998546509591L;


    /**
     * A not-present value marks a member as not supplied. merge skips such members, and isComplete
     * is false while any remains. The int members use -1, so merge can never copy a real value of
     * -1 into them.
     */
    public static int notPresentUniqueId() {
        return -1;
    }

    public static int notPresentApprovalStatus() {
        return -1;
    }

    public static int notPresentTokenRequest() {
        return -1;
    }

    public static int notPresentApprover() {
        return -1;
    }

    public static String notPresentCreatedBy() {
        return null;
    }

    public static CCDate notPresentCreatedDate() {
        return null;
    }

    public static String notPresentModifiedBy() {
        return null;
    }

    public static CCDate notPresentModifiedDate() {
        return null;
    }

    /**
     * Defaults are zero for the ids, empty strings for names and CCDate.getNullDate() for dates.
     */
    public static int defaultUniqueId() {
        return 0;
    }

    public static int defaultApprovalStatus() {
        return 0;
    }

    public static int defaultTokenRequest() {
        return 0;
    }

    public static int defaultApprover() {
        return 0;
    }

    public static String defaultCreatedBy() {
        return "";
    }

    public static CCDate defaultCreatedDate() {
        return CCDate.getNullDate();
    }

    public static String defaultModifiedBy() {
        return "";
    }

    public static CCDate defaultModifiedDate() {
        return CCDate.getNullDate();
    }


    /**
     * Constructor without parameters; all members are set to not-present values.
     */
    public TokenReqApprvrInfo() {
        super(InfoBase.INFO_TOKEN_REQ_APPRVR);
        setNotPresent();
    }

    /**
     * Constructor with flag.
     * @param flag setNotPresentValues() for not-present values, anything else for defaults.
     */
    public TokenReqApprvrInfo(int flag) {
        super(InfoBase.INFO_TOKEN_REQ_APPRVR);

        // Only the exact value returned by setNotPresentValues() selects not-present values; any
        // other flag gives defaults.
        if (flag == setNotPresentValues()) {
            setNotPresent();
        }
        else {
            setDefaults();
        }
    }

    /**
     * Constructor with required fields.
     * @param approver Approver.
     * @param approvalStatus Approval status.
     * @param tokenRequest Token request.
     */
    public TokenReqApprvrInfo(int approver, int approvalStatus, int tokenRequest) {
        super(InfoBase.INFO_TOKEN_REQ_APPRVR);

        // Defaults go in first so the name and date members are non-null and the unique id is 0
        // before the three supplied values are set.
        setDefaults();

        setApprovalStatus(approvalStatus);
        setTokenRequest(tokenRequest);
        setApprover(approver);
    }

    /**
     * Constructor with all fields except the unique id.
     * @param approver Approver.
     * @param approvalStatus Approval status.
     * @param tokenRequest Token request.
     * @param createdBy Created by.
     * @param createdDate Created date.
     * @param modifiedBy Modified by.
     * @param modifiedDate Modified date.
     */
    public TokenReqApprvrInfo(int approver, int approvalStatus, int tokenRequest, String createdBy,
                        CCDate createdDate, String modifiedBy, CCDate modifiedDate) {
        super(InfoBase.INFO_TOKEN_REQ_APPRVR);

        // No defaults are applied here, so the unique id keeps Java's initial 0 and any null
        // argument stays null.
        setApprovalStatus(approvalStatus);
        setTokenRequest(tokenRequest);
        setApprover(approver);
        setCreatedBy(createdBy);
        setCreatedDate(createdDate);
        setModifiedBy(modifiedBy);
        setModifiedDate(modifiedDate);
    }

    /**
     * Sets all members to default values.
     */
    public void setDefaults() {
        setUniqueId(defaultUniqueId());
        setApprovalStatus(defaultApprovalStatus());
        setTokenRequest(defaultTokenRequest());
        setApprover(defaultApprover());
        setCreatedBy(defaultCreatedBy());
        setCreatedDate(defaultCreatedDate());
        setModifiedBy(defaultModifiedBy());
        setModifiedDate(defaultModifiedDate());
    }

    /**
     * Sets all members to not-present values.
     */
    public void setNotPresent() {
        setUniqueId(notPresentUniqueId());
        setApprovalStatus(notPresentApprovalStatus());
        setTokenRequest(notPresentTokenRequest());
        setApprover(notPresentApprover());
        setCreatedBy(notPresentCreatedBy());
        setCreatedDate(notPresentCreatedDate());
        setModifiedBy(notPresentModifiedBy());
        setModifiedDate(notPresentModifiedDate());
    }

    /**
     * Returns true if no member is set to its not-present value.
     * @return True if all members are set.
     */
    public boolean isComplete() {
        // For strings and dates only a null reference counts as not present, so an empty string
        // still counts as present.
        if ((m_nUniqueId != notPresentUniqueId())
            && (m_nApprovalStatus != notPresentApprovalStatus())
            && (m_nTokenRequest != notPresentTokenRequest())
            && (m_nApprover != notPresentApprover())
            && (m_strCreatedBy != notPresentCreatedBy())
            && (m_ccdtCreatedDate != notPresentCreatedDate())
            && (m_strModifiedBy != notPresentModifiedBy())
            && (m_ccdtModifiedDate != notPresentModifiedDate())) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Return true if two information objects are equal.
     * @param objInfo Information object to compare to.
     * @return True if the two information objects are equal.
     */
    public boolean equals(Object objInfo) {

        if (objInfo instanceof TokenReqApprvrInfo) {
            TokenReqApprvrInfo info = (TokenReqApprvrInfo)objInfo;

            // Every member takes part. String and date members that are null (not present) compare
            // equal only to null.
            return ((getUniqueId() == info.getUniqueId()) &&
                    (getApprovalStatus() == info.getApprovalStatus()) &&
                    (getTokenRequest() == info.getTokenRequest()) &&
                    (getApprover() == info.getApprover()) &&
                    (Objects.equals(getCreatedBy(), info.getCreatedBy())) &&
                    (Objects.equals(getCreatedDate(), info.getCreatedDate())) &&
                    (Objects.equals(getModifiedBy(), info.getModifiedBy())) &&
                    (Objects.equals(getModifiedDate(), info.getModifiedDate())));
        }

        return false;
    }
    /**
     * Gets a particular setting.
     * @return The requested value.
     */
    public int getUniqueId() {
        return m_nUniqueId;
    }

    /**
     * Gets a particular setting.
     * @return The requested value.
     */
    public int getApprovalStatus() {
        return m_nApprovalStatus;
    }

    /**
     * Gets a particular setting.
     * @return The requested value.
     */
    public int getTokenRequest() {
        return m_nTokenRequest;
    }

    /**
     * Gets a particular setting.
     * @return The requested value.
     */
    public int getApprover() {
        return m_nApprover;
    }

    /**
     * Gets a particular setting.
     * @return The requested value.
     */
    public String getCreatedBy() {
        return m_strCreatedBy;
    }

    /**
     * Gets a particular setting.
     * @return The requested value.
     */
    public CCDate getCreatedDate() {
        return m_ccdtCreatedDate;
    }

    /**
     * Gets a particular setting.
     * @return The requested value.
     */
    public String getModifiedBy() {
        return m_strModifiedBy;
    }

    /**
     * Gets a particular setting.
     * @return The requested value.
     */
    public CCDate getModifiedDate() {
        return m_ccdtModifiedDate;
    }

    /**
     * Sets a particular setting.
     * @param val The requested value.
     */
    public void setUniqueId(int val) {
        m_nUniqueId = val;
    }

    /**
     * Sets a particular setting.
     * @param val The requested value.
     */
    public void setApprovalStatus(int val) {
        m_nApprovalStatus = val;
    }

    /**
     * Sets a particular setting.
     * @param val The requested value.
     */
    public void setTokenRequest(int val) {
        m_nTokenRequest = val;
    }

    /**
     * Sets a particular setting.
     * @param val The requested value.
     */
    public void setApprover(int val) {
        m_nApprover = val;
    }

    /**
     * Sets a particular setting.
     * @param val The requested value.
     */
    public void setCreatedBy(String val) {
        m_strCreatedBy = val;
    }

    /**
     * Sets a particular setting.
     * @param val The requested value.
     */
    public void setCreatedDate(CCDate val) {
        m_ccdtCreatedDate = val;
    }

    /**
     * Sets a particular setting.
     * @param val The requested value.
     */
    public void setModifiedBy(String val) {
        m_strModifiedBy = val;
    }

    /**
     * Sets a particular setting.
     * @param val The requested value.
     */
    public void setModifiedDate(CCDate val) {
        m_ccdtModifiedDate = val;
    }

     /**
     * Gets the control string sent in this information object.
     * @return The control string for this information object.
     */
    public String getControl() {
        String      strControl = "";

        try {
            // The members are digested in a fixed order. Reordering them or adding a member
            // changes every control string, so controls made earlier no longer pass checkControl.
            CCMessageDigest digest = CCMessageDigest.getInstance("SHA-1");

            digest.update(getUniqueId());
            digest.update(getApprovalStatus());
            digest.update(getTokenRequest());
            digest.update(getApprover());
            digest.update(getCreatedBy());
            digest.update(getCreatedDate());
            // The unique id and the creation data are digested as well, so changing either changes
            // the control.
            digest.update(getModifiedBy());

            // Use the modified date as a salt value.
            strControl = byteToString(digest.digest(getModifiedDate()));
        } catch (CCNoSuchAlgorithmException ex) {
            // When SHA-1 is unavailable, only a message is printed and an empty control is
            // returned instead of an exception.
            System.out.println("SHA-1 Message Digest mot available.");
        }

        return strControl;
    }

    /**
     * Checks the control string (generated externally) with that generated in this object.
     * @param  control The control string to check.
     * @return True if the control where generated from the same information object members.
     */
    public boolean checkControl(String control) {
        // The argument must be non-null. The control is recomputed from the current members, so
        // any change made after the control was issued makes this return false.
        return (control.equals(getControl()));
    }

     /**
     * Returns the name for this  DN.
     * @return The name for DN.
     */
    public String getIdentifyingName() {
        // The name is the unique id in decimal, e.g. 42 gives "42", and a not-present id gives
        // "-1".
        return Integer.toString(getUniqueId());
    }

    /**
     * Gets the DN for this TokenReqApprvr.
     * @return The Distinguished Name for this TokenReqApprvr object.
     */
    public Vector getDN() {
        // The DN is ordered from the root down to this entry, e.g. unique id 42 gives
        // [CRYPTOAdmin, CRYPTODeploy, TokenRequestApprover, 42].
        Vector vectDN = new Vector(4);

        vectDN.add("CRYPTOAdmin");
        vectDN.add("CRYPTODeploy");
        vectDN.add("TokenRequestApprover");
        vectDN.add(getIdentifyingName());

        return vectDN;
    }

    /**
     * Merges existing setting with values supplied in the information object that are present
     * (not equal to the not-present value).
     * @param info Information object to merge with this information object.
     */
    public void merge(TokenReqApprvrInfo info) {
        // The unique id is always copied from info, even when it holds the not-present value.
        setUniqueId(info.getUniqueId());
        // Every merge stamps the current date as the modified date. The modified date held in info
        // is never copied.
        setModifiedDate(CCDate.getCurrentDate());

        if (info.getApprovalStatus() != notPresentApprovalStatus()) {
            setApprovalStatus(info.getApprovalStatus());
        }
        if (info.getTokenRequest() != notPresentTokenRequest()) {
            setTokenRequest(info.getTokenRequest());
        }
        if (info.getApprover() != notPresentApprover()) {
            setApprover(info.getApprover());
        }
        // These are null-reference tests, so an empty string in info still overwrites the member
        // here.
        if (info.getCreatedDate() != notPresentCreatedDate()) {
            setCreatedDate(info.getCreatedDate());
        }
        if (info.getCreatedBy() != notPresentCreatedBy()) {
            setCreatedBy(info.getCreatedBy());
        }
        if (info.getModifiedBy() != notPresentModifiedBy()) {
            setModifiedBy(info.getModifiedBy());
        }
    }
}
