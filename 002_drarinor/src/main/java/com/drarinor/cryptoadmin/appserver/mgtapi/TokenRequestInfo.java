package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
 * The TokenRequestInfo object wraps settings for TokenRequest in a single class.
 * This information object may be used to set/get individual values or you
 * may merge an information object into it.
 *
 */
public class TokenRequestInfo extends InfoBase implements Serializable {

    /**
     * The unique id of this token request.
     */
    private int                 m_nUniqueId;

    /**
     * The signup page that started this request.
     */
    private int                 m_nSignupPage;

    /**
     * The department id.
     */
    private int                 m_nDepartment;

    /**
     * The token type associated to the department.
     */
    private int                 m_nDeptTokenType;

    /**
     * The delivery method for this token request.
     */
    private int                 m_nDeploymentMethod;

    /**
     * The date this token request was created.
     */
    private CCDate               m_ccdtCreatedDate;

    static final long serialVersionUID          = 2054309999596509591L;


    /**
     * A not-present value marks a member as not supplied. merge skips such members, and isComplete
     * is false while any remains. The int members use -1, so merge can never copy a real value of
     * -1 into them.
     */
    public static int notPresentUniqueId() {
        return -1;
    }

    public static int notPresentSignupPage() {
        return -1;
    }

    public static int notPresentDepartment() {
        return -1;
    }

    public static int notPresentDeptTokenType() {
        return -1;
    }

    public static int notPresentDeploymentMethod() {
        return -1;
    }

    public static CCDate notPresentCreatedDate() {
        return null;
    }

    /**
     * Defaults are zero for the ids and CCDate.getNullDate() for the created date.
     */
    public static int defaultUniqueId() {
        return 0;
    }

    public static int defaultSignupPage() {
        return 0;
    }

    public static int defaultDepartment() {
        return 0;
    }

    public static int defaultDeptTokenType() {
        return 0;
    }

    public static int defaultDeploymentMethod() {
        return 0;
    }

    public static CCDate defaultCreatedDate() {
        return CCDate.getNullDate();
    }

    /**
     * Constructor without parameters; all members are set to not-present values.
     */
    public TokenRequestInfo() {
        super(InfoBase.INFO_TOKEN_REQUEST);
        setNotPresent();
    }

    /**
     * Constructor with flag.
     * @param flag setNotPresentValues() for not-present values, anything else for defaults.
     */
    public TokenRequestInfo(int flag) {
        super(InfoBase.INFO_TOKEN_REQUEST);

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
     * Constructor with some required fields.
     * @param signupPage The signup page id.
     * @param department The department id.
     * @param deptTokenType The department token type id.
     * @param deploymentMethod The requested delivery method id.
     */
    public TokenRequestInfo(int signupPage, int department, int deptTokenType, int deploymentMethod) {
        super(InfoBase.INFO_TOKEN_REQUEST);

        // Defaults go in first so the created date is non-null and the unique id is 0 before the
        // four supplied values are set.
        setDefaults();

        setSignupPage(signupPage);
        setDepartment(department);
        setDeptTokenType(deptTokenType);
        setDeploymentMethod(deploymentMethod);
    }

    /**
     * Constructor with all fields except the unique id.
     * @param signupPage The signup page id.
     * @param department The department id.
     * @param deptTokenType The department token type id.
     * @param deploymentMethod The requested delivery method id.
     * @param createdDate The created date.
     */
    public TokenRequestInfo(int signupPage, int department, int deptTokenType, int deploymentMethod, CCDate createdDate) {
        super(InfoBase.INFO_TOKEN_REQUEST);

        // No defaults are applied here, so the unique id keeps Java's initial 0 and a null created
        // date stays null.
        setSignupPage(signupPage);
        setDepartment(department);
        setDeptTokenType(deptTokenType);
        setDeploymentMethod(deploymentMethod);
        setCreatedDate(createdDate);
    }

    /**
     * Sets all members to default values.
     */
    public void setDefaults() {
        setUniqueId(defaultUniqueId());
        setSignupPage(defaultSignupPage());
        setDepartment(defaultDepartment());
        setDeptTokenType(defaultDeptTokenType());
        setDeploymentMethod(defaultDeploymentMethod());
        setCreatedDate(defaultCreatedDate());
    }

    /**
     * Sets all members to not-present values.
     */
    public void setNotPresent() {
        setUniqueId(notPresentUniqueId());
        setSignupPage(notPresentSignupPage());
        setDepartment(notPresentDepartment());
        setDeptTokenType(notPresentDeptTokenType());
        setDeploymentMethod(notPresentDeploymentMethod());
        setCreatedDate(notPresentCreatedDate());
    }

    /**
     * Returns true if no member is set to its not-present value.
     * @return True if all members are set.
     */
    public boolean isComplete() {
        // For the created date only a null reference counts as not present.
        if ((m_nUniqueId != notPresentUniqueId()) &&
            (m_nSignupPage != notPresentSignupPage()) &&
            (m_nDepartment != notPresentDepartment()) &&
            (m_nDeptTokenType != notPresentDeptTokenType()) &&
            (m_nDeploymentMethod != notPresentDeploymentMethod()) &&
            (m_ccdtCreatedDate != notPresentCreatedDate())) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns true if two information objects are equal.
     * @param objInfo Information object to compare to.
     * @return True if the two information objects are equal.
     */
    public boolean equals(Object objInfo) {
        if (objInfo instanceof TokenRequestInfo) {
            TokenRequestInfo info = (TokenRequestInfo) objInfo;

            // Every member takes part. A null (not present) created date equals only null.
            return ((getUniqueId() == info.getUniqueId()) &&
                    (getSignupPage() == info.getSignupPage()) &&
                    (getDepartment() == info.getDepartment()) &&
                    (getDeptTokenType() == info.getDeptTokenType()) &&
                    (getDeploymentMethod() == info.getDeploymentMethod()) &&
                    (Objects.equals(getCreatedDate(), info.getCreatedDate())));
        }
        else {
            return false;
        }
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
    public int getSignupPage() {
      return m_nSignupPage;
    }

    /**
     * Gets a particular setting.
     * @return The requested value.
     */
    public int getDepartment() {
      return m_nDepartment;
    }

    /**
     * Gets a particular setting.
     * @return The requested value.
     */
    public int getDeptTokenType() {
      return m_nDeptTokenType;
    }

    /**
     * Gets a particular setting.
     * @return The requested value.
     */
    public int getDeploymentMethod() {
      return m_nDeploymentMethod;
    }

    /**
     * Gets a particular setting.
     * @return The requested value.
     */
    public CCDate getCreatedDate() {
        return m_ccdtCreatedDate;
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
    public void setSignupPage(int val) {
        m_nSignupPage = val;
    }

    /**
     * Sets a particular setting.
     * @param val The requested value.
     */
    public void setDepartment(int val) {
        m_nDepartment = val;
    }

    /**
     * Sets a particular setting.
     * @param val The requested value.
     */
    public void setDeptTokenType(int val) {
        m_nDeptTokenType = val;
    }

    /**
     * Sets a particular setting.
     * @param val The requested value.
     */
    public void setDeploymentMethod(int val) {
        m_nDeploymentMethod = val;
    }

    /**
     * Sets a particular setting.
     * @param val The requested value.
     */
    public void setCreatedDate(CCDate val) {
        m_ccdtCreatedDate = val;
    }

     /**
     * Gets the control string sent in this information object.
     * @return The control string for this information object.
     */
    public String getControl() {
        String      strControl = "";

        try {
            // The five ids are digested in a fixed order. Reordering them or adding a member
            // changes every control string, so controls made earlier no longer pass checkControl.
            CCMessageDigest digest = CCMessageDigest.getInstance("SHA-1");

            digest.update(getUniqueId());
            digest.update(getSignupPage());
            digest.update(getDepartment());
            digest.update(getDeptTokenType());
            // The created date is the final digest input, so changing it also changes the control.
            digest.update(getDeploymentMethod());

            // Use the created date as a salt value.
            strControl = byteToString(digest.digest(getCreatedDate()));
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
        // The name is the unique id in decimal, e.g. 12 gives "12", and a not-present id gives
        // "-1".
        return Integer.toString(getUniqueId());
    }

    /**
     * Gets the DN for this entry.
     * @return The Distinguished Name for this TokenRequestInfo object.
     */
    public Vector getDN() {
        // The DN is ordered from the root down to this entry, e.g. unique id 12 gives
        // [CRYPTOAdmin, CRYPTODeploy, TokenRequest, 12].
        Vector vectDN = new Vector(4);

        vectDN.add("CRYPTOAdmin");
        vectDN.add("CRYPTODeploy");
        vectDN.add("TokenRequest");
        vectDN.add(getIdentifyingName());

        return vectDN;
    }

    /**
     * Merges existing setting with values supplied in the information object that are present
     * (not equal to the not-present value).
     * @param info Information object to merge with this information object.
     */
    public void merge(TokenRequestInfo info) {
        // The unique id is copied from info only when it is present.
        // Unlike the approver and deployer objects, no date is stamped on merge here.
        if (info.getUniqueId() != notPresentUniqueId()) {
            setUniqueId(info.getUniqueId());
        }

        if (info.getSignupPage() != notPresentSignupPage()) {
            setSignupPage(info.getSignupPage());
        }
        if (info.getDepartment() != notPresentDepartment()) {
            setDepartment(info.getDepartment());
        }
        if (info.getDeptTokenType() != notPresentDeptTokenType()) {
            setDeptTokenType(info.getDeptTokenType());
        }
        if (info.getDeploymentMethod() != notPresentDeploymentMethod()) {
            setDeploymentMethod(info.getDeploymentMethod());
        }
        // Any non-null created date in info replaces this one, so a merge can change the creation
        // date and with it the control.
        if (info.getCreatedDate() != notPresentCreatedDate()) {
            setCreatedDate(info.getCreatedDate());
        }
    }
}
