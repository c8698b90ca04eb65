package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Vector;

/**
 * <B>Interfaces:</B>
 *    Serializable - to enable objects to be written and restored
 */

public class UserRoleInfo extends InfoBase implements Serializable
{

    //**************************************************************************
    // CLASS MEMBERS
    //**************************************************************************

    static final long serialVersionUID = 2054309995546500591L;

    //**************************************************************************
    // INSTANCE DATA MEMBERS
    //**************************************************************************

    /**
     * Unique identifier
     */
    private int      m_nUniqueId;

    /**
     * User Name
     */
    private String   m_strUserName;

    /**
     * User Role
     */
    private String   m_strUserRole;

    /**
     * User who created this record
     */
    private String   m_strCreatedBy;

    /**
     * Date this record was created
     */
    private CCDate   m_ccdtCreatedDate;

    /**
     * User who last modified this record
     */
    private String   m_strModifiedBy;

    /**
     * Date this record was last modified
     */
    private CCDate   m_ccdtModifiedDate;

    //**************************************************************************
    // INITIALIZERS
    //**************************************************************************

    //----------------------------------------------------------------------
    // NOT PRESENT AND DEFAULT VALUE FUNCTIONS
    //----------------------------------------------------------------------

    /**
     * Returns the not present value for uniqueId
     */
    public static int notPresentUniqueId() {
        return(-1);
    }

    /**
     * Returns the not present value for userName
     */
    public static String notPresentUserName() {
        return(null);
    }

    /**
     * Returns the not present value for userRole
     */
    public static String notPresentUserRole() {
        return(null);
    }

    /**
     * Returns the not present value for createdBy
     */
    public static String notPresentCreatedBy() {
        return(null);
    }

    /**
     * Returns the not present value for createdDate
     */
    public static CCDate notPresentCreatedDate() {
        return(null);
    }

    /**
     * Returns the not present value for modifiedBy
     */
    public static String notPresentModifiedBy() {
        return(null);
    }

    /**
     * Returns the not present value for modifiedDate
     */
    public static CCDate notPresentModifiedDate() {
        return(null);
    }

    /**
     * Returns the default value for uniqueId
     */
    public static int defaultUniqueId() {
        return(0);
    }

    /**
     * Returns the default value for userName
     */
    public static String defaultUserName() {
        return("");
    }

    /**
     * Returns the default value for userRole
     */
    public static String defaultUserRole() {
        return("");
    }

    /**
     * Returns the default value for createdBy
     */
    public static String defaultCreatedBy() {
        return("");
    }

    /**
     * Returns the default value for createdDate
     */
    public static CCDate defaultCreatedDate() {
        return(CCDate.getNullDate());
    }

    /**
     * Returns the default value for modifiedBy
     */
    public static String defaultModifiedBy() {
        return("");
    }

    /**
     * Returns the default value for modifiedDate
     */
    public static CCDate defaultModifiedDate() {
        return(CCDate.getNullDate());
    }

    //**************************************************************************
    // CONSTRUCTORS
    //**************************************************************************

    /**
     * Naked constructor
     */
    public UserRoleInfo() {
        super(InfoBase.INFO_USERROLE);
        setNotPresent();
    }

    /**
     * @param a_nInitLevel
     */
    public UserRoleInfo(int a_nInitLevel) {
        super(InfoBase.INFO_USERROLE);
        if(a_nInitLevel == setNotPresentValues())
            setNotPresent();
        else
            setDefaults();
    }

    /**
     * @param a_strUserName
     * @param a_strUserRole
     */
    public UserRoleInfo(String a_strUserName, String a_strUserRole) {
        super(InfoBase.INFO_USERROLE);
        setDefaults();
        setUserName(a_strUserName);
        setUserRole(a_strUserRole);
    }

    /**
     * @param a_strUserName
     * @param a_strUserRole
     * @param a_strCreatedBy
     * @param a_ccdtCreatedDate
     * @param a_strModifiedBy
     * @param a_ccdtModifiedDate
     */
    public UserRoleInfo(String a_strUserName, String a_strUserRole,
                           String a_strCreatedBy, CCDate a_ccdtCreatedDate,
                           String a_strModifiedBy, CCDate a_ccdtModifiedDate)
    {
        super(InfoBase.INFO_USERROLE);
        setUserName(a_strUserName);
        setUserRole(a_strUserRole);
        setCreatedBy(a_strCreatedBy);
        setCreatedDate(a_ccdtCreatedDate);
        setModifiedBy(a_strModifiedBy);
        setModifiedDate(a_ccdtModifiedDate);
    }

    //**************************************************************************
    // CONVENIENCE FUNCTIONS
    //**************************************************************************

    /**
     * Set all fields to the default values
     */
    public void setDefaults() {
        setUniqueId(defaultUniqueId());
        setUserName(defaultUserName());
        setUserRole(defaultUserRole());
        setCreatedBy(defaultCreatedBy());
        setCreatedDate(defaultCreatedDate());
        setModifiedBy(defaultModifiedBy());
        setModifiedDate(defaultModifiedDate());
    }

    /**
     * Sets all fields to the "not present" value
     */
    public void setNotPresent() {
        setUniqueId(notPresentUniqueId());
        setUserName(notPresentUserName());
        setUserRole(notPresentUserRole());
        setCreatedBy(notPresentCreatedBy());
        setCreatedDate(notPresentCreatedDate());
        setModifiedBy(notPresentModifiedBy());
        setModifiedDate(notPresentModifiedDate());
    }

    /**
     * Determines if any "not present" values are contained
     */
    public boolean isComplete() {
        return((m_nUniqueId != notPresentUniqueId()) &&
               (m_strUserName != notPresentUserName()) &&
               (m_strUserRole != notPresentUserRole()) &&
               (m_strCreatedBy != notPresentCreatedBy()) &&
               (m_ccdtCreatedDate != notPresentCreatedDate()) &&
               (m_strModifiedBy != notPresentModifiedBy()) &&
               (m_ccdtModifiedDate != notPresentModifiedDate()));
    }

    /**
     * Determines if object is equal to this one
     */
    public boolean equals(Object a_objToCompare) {
        // only another UserRoleInfo can be equal
        if(a_objToCompare instanceof UserRoleInfo) {
            UserRoleInfo objUserRole = (UserRoleInfo)a_objToCompare;
            // compare each field
            if((getUniqueId() == objUserRole.getUniqueId()) &&
               fieldEquals(getUserName(), objUserRole.getUserName()) &&
               fieldEquals(getUserRole(), objUserRole.getUserRole()) &&
               fieldEquals(getCreatedBy(), objUserRole.getCreatedBy()) &&
               fieldEquals(getCreatedDate(), objUserRole.getCreatedDate()) &&
               fieldEquals(getModifiedBy(), objUserRole.getModifiedBy()) &&
               fieldEquals(getModifiedDate(), objUserRole.getModifiedDate())) {

                return(true);
            }
            else {
                return(false);
            }
        }
        else {
            return(false);
        }
    }

    /**
     * Compares two field values, treating two nulls as equal
     */
    private static boolean fieldEquals(Object a_obj1, Object a_obj2) {
        return((a_obj1 == null) ? (a_obj2 == null) : a_obj1.equals(a_obj2));
    }

    //**************************************************************************
    // PROPERTIES
    //**************************************************************************

    /**
     * Gets the uniqueId property (int) value.
     */
    public int getUniqueId() { return(m_nUniqueId); }
    
    /**
     * Gets the userName property (java.lang.String) value.
     */
    public String getUserName() { return(m_strUserName); }
    
    /**
     * Gets the userRole property (java.lang.String) value.
     */
    public String getUserRole() { return(m_strUserRole); }
    
    /**
     * Gets the createdBy property (java.lang.String) value.
     */
    public String getCreatedBy() { return(m_strCreatedBy); }
    
    /**
     * Gets the createdDate property (com.drarinor.utilities.CCDate) value.
     */
    public CCDate getCreatedDate() { return(m_ccdtCreatedDate); }
    
    /**
     * Gets the modifiedBy property (java.lang.String) value.
     */
    public String getModifiedBy() { return(m_strModifiedBy); }
    
    /**
     * Gets the modifiedDate property (com.drarinor.utilities.CCDate) value.
     */
    public CCDate getModifiedDate() { return(m_ccdtModifiedDate); }
    
    /**
     * Sets the uniqueId property (int) value.
     */
    public void setUniqueId(int m_nUniqueId) {
        this.m_nUniqueId = m_nUniqueId;
    }

    /**
     * Sets the userName property (java.lang.String) value.
     */
    public void setUserName(String m_strUserName) {
        this.m_strUserName = m_strUserName;
    }
    
    /**
     * Sets the userRole property (java.lang.String) value.
     */
    public void setUserRole(String m_strUserRole) {
        this.m_strUserRole = m_strUserRole;
    }
    
    /**
     * Sets the createdBy property (java.lang.String) value.
     */
    public void setCreatedBy(String m_strCreatedBy) {
        this.m_strCreatedBy = m_strCreatedBy;
    }
    
    /**
     * Sets the createdDate property (com.drarinor.utilities.CCDate) value.
     */
    public void setCreatedDate(CCDate m_ccdtCreatedDate) {
        this.m_ccdtCreatedDate = m_ccdtCreatedDate;
    }
    
    /**
     * Sets the modifiedBy property (java.lang.String) value.
     */
    public void setModifiedBy(String m_strModifiedBy) {
        this.m_strModifiedBy = m_strModifiedBy;
    }
    
    /**
     * Sets the modifiedDate property (com.drarinor.utilities.CCDate) value.
     */
    public void setModifiedDate(CCDate m_ccdtModifiedDate) {
        this.m_ccdtModifiedDate = m_ccdtModifiedDate;
    }
    //**************************************************************************
    // CHECK RECORD TAMPERING
    //**************************************************************************

    /**
     * Returns Control Value for this object
     */
    public String getControl() {
        CCMessageDigest ccmd;
        String strDigest = "";

        try {
            ccmd = CCMessageDigest.getInstance("SHA-1");
            ccmd.update(getUniqueId());
            ccmd.update(getUserName());
            ccmd.update(getUserRole());
            ccmd.update(getCreatedBy());
            ccmd.update(getCreatedDate());
            ccmd.update(getModifiedBy());
            strDigest = byteToString(ccmd.digest(getModifiedDate()));
        }
        catch(CCNoSuchAlgorithmException ccnsaExc) {
            System.out.println("SHA-1 Message Digest mot available.");
            return("");
        }
        return(strDigest);
    }

    /**
     * Checks Object for modification by comparing calculates control value
     * with supplied one
     */
    public boolean checkControl(String a_strControl) {
        if(a_strControl.equals(getControl())) {
            return(true);
        }
        else {
            return(false);
        }
    }

    //**************************************************************************
    // DEFINE OBJECT
    //**************************************************************************

    public String getIdentifyingName() {
        return(Integer.toString(getUniqueId()));
    }

    public Vector getDN() {
        Vector vDN = new Vector(4);

        vDN.add("CRYPTOAdmin");
        vDN.add("Security");
        vDN.add("UserRole");
        vDN.add(getIdentifyingName());

        return(vDN);
    }
} // END: class UserRoleInfo
