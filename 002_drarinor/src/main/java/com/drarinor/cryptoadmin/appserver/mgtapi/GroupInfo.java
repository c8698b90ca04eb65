package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
 * Value object for one group record. The group type is stored in the InfoBase subtype, not in a
 * field here. "Not present" means null for strings and dates and -1 for ints, and isComplete tests
 * for those sentinels.
 */
public class GroupInfo extends InfoBase implements Serializable {
    static final long serialVersionUID = 821344203091002839L;

    /// Group Id
    private int     m_nGroupId;

    /// Name of this group without any ancestor group names.
    private String  m_strRelativeName;

    /// Group Id of immediate parent.
    private int     m_nParentId;

    /// Name of parent group with all ancestor group names.
    private String  m_strParentName;

    /// Free form text description of this group.
    private String  m_strDescription;

    /// Identity of the person who created this entry.
    private String  m_strCreatedBy;

    /// Date this entry was created.
    private CCDate m_cdtCreatedDate;
    /**
     * Only its own getter and setter touch this field. set(), the copy constructor, clone(),
     * equals() and getControl() all ignore it, so a copy starts with null here.
     */
    private String m_LDAPGroupId = null;

    public static final String CA_GROUP_NAME = "CRYPTOAdmin";
    public static final String TOKENS_GROUP_NAME = "tokens";
    public static final String LICENSES_GROUP_NAME = "licenses";
    public static final String OPERATORS_GROUP_NAME = "operators";
    public static final String TEMPLATES_GROUP_NAME = "templates";
    public static final String TOKEN_TEMPLATES_GROUP_NAME = "token";
    public static final String TOKEN_HISTORY_GROUP_NAME = "history";
    public static final String ANNUAL_ACCESS_GROUP_NAME = "annualaccess";
    public static final String WEEKLY_ACCESS_GROUP_NAME = "weeklyaccess";
    public static final String PERMISSIONS_GROUP_NAME = "permissions";
    public static final String PROPERTIES_GROUP_NAME = "properties";
    public static final String PROPERTYDEFNS_GROUP_NAME = "propertydefinitions";
    public static final String CONFIG_GROUP_NAME = "configuration";
    public static final String STATIONID_GROUP_NAME = "stationid";
    public static final String STATUS_GROUP_NAME = "status";
    public static final String USERS_GROUP_NAME = "Users";
    public static final String CRYPTODEPLOY_GROUP_NAME = "CRYPTODeploy";
    public static final String DEPT_SIGNUP_GROUP_NAME = "DeptSignup";
    public static final String DEPT_TKN_DEPLOY_GROUP_NAME = "DeptTokenDeploy";
    public static final String DEPT_TKN_TYPE_GROUP_NAME = "DeptTokenType";
    public static final String SIGNUP_PAGE_GROUP_NAME = "SignupPage";
    public static final String SIGNUP_PAGE_RECORD_GROUP_NAME = "SignupPageRecord";
    public static final String SIGNUP_RECORD_GROUP_NAME = "SignupRecord";
    public static final String SIGNUP_VALUE_GROUP_NAME = "SignupValue";
    public static final String TOKEN_REQ_APPRVR_GROUP_NAME = "TokenRequestApprover";
    public static final String TOKEN_REQUEST_GROUP_NAME = "TokenRequest";
    public static final String AUTO_DEPLOY_GROUP_NAME = "AutoDeploy";
    public static final String DEPLOY_MAIL_GROUP_NAME = "DeployMail";
    public static final String DEPLOY_DIAGRAM_NAME = "DeployDiagram";
    public static final String DEPLOY_LINK_NAME = "DeployLink";
    public static final String DEPLOY_NODE_NAME = "DeployNode";
    public static final String APPROVER_NAME = "Approver";
    public static final String DEPLOYER_NAME = "Deployer";
    public static final String SECURITY_GROUP_NAME = "Security";
    public static final String BEANUSER_NAME = "BeanUser";
    public static final String USERROLE_NAME = "UserRole";

    /**
     * This is 0, the same as setDefaultValues(), so a defaulted group is always TYPE_GENERIC.
     */
    public static final int TYPE_GENERIC = INFO_UNKNOWN;
    public static final int TYPE_ROOT = 1;
    public static final int TYPE_CRYPTOADMIN = 2;
    public static final int TYPE_LICENSES = 3;
    public static final int TYPE_ORGANIZATION = 4;
    public static final int TYPE_OPERATORS = 5;
    public static final int TYPE_TEMPLATES = 6;
    public static final int TYPE_TOKENTEMPLATES = 7;
    public static final int TYPE_ANNUALACCESS = 8;
    public static final int TYPE_WEEKLYACCESS = 9;
    public static final int TYPE_PERMISSIONS = 10;
    public static final int TYPE_PROPERTIES = 11;
    public static final int TYPE_PROPERTYDEFNS = 12;
    public static final int TYPE_CONFIGURATIONS = 13;
    public static final int TYPE_STATIONIDS = 14;
    public static final int TYPE_HISTORIES = 15;
    public static final int TYPE_STATUS = 16;

    /**
     * This is distinct from both the "not present" id (-1) and the default id (0).
     */
    public static final int LDAP_GROUP_ID = -389;

    /**
     * Returns the default vaule of Group Id.
     *
     * @return Default vaule of Group Id.
     */
    public static int defaultGroupId()
    {
        // Returns 0.
        return InfoBase.setDefaultValues();
    }

    /**
     * Returns the default vaule of Group Name.
     *
     * @return Default vaule of Group Name.
     */
    public static String defaultRelativeName()
    {
        return "";
    }

    /**
     * Returns the default vaule of Parent Id.
     *
     * @return Default vaule of Parent Id.
     */
    public static int defaultParentId()
    {
        return InfoBase.setDefaultValues();
    }

    /**
     * Returns the default vaule of Parent Name.
     *
     * @return Default vaule of Parent Name.
     */
    public static String defaultParentName()
    {
        return "";
    }

    /**
     * Returns the default vaule of Description.
     *
     * @return Default vaule of Description.
     */
    public static String defaultDescription()
    {
        return "";
    }

    /**
     * Returns the default vaule of Group Type.
     *
     * @return Default vaule of Group Type.
     */
    public static int defaultGroupType()
    {
        return TYPE_GENERIC;
    }

    /**
     * Returns the default vaule of Created By.
     *
     * @return Default vaule of Created By.
     */
    public static String defaultCreatedBy()
    {
        return "";
    }

    /**
     * Returns the default vaule of Created Date.
     *
     * @return Default vaule of Created Date.
     */
    public static CCDate defaultCreatedDate()
    {
        // This is evaluated on each call, so two objects defaulted at different times differ in
        // created date, and equals() treats them as unequal.
        return CCDate.getCurrentDate();
    }

    /**
     * Returns the vaule of Group Id when not present in the database.
     *
     * @return Not Present vaule of Group Id.
     */
    public static int notPresentGroupId()
    {
        // Returns -1. An id of -1 therefore always reads as "not present".
        return InfoBase.setNotPresentValues();
    }

    /**
     * Returns the vaule of Group Name when not present in the database.
     *
     * @return Not Present vaule of Group Name.
     */
    public static String notPresentRelativeName()
    {
        return null;
    }

    /**
     * Returns the vaule of Parent Id when not present in the database.
     *
     * @return Not Present vaule of Parent Id.
     */
    public static int notPresentParentId()
    {
        return InfoBase.setNotPresentValues();
    }

    /**
     * Returns the vaule of Parent Name when not present in the database.
     *
     * @return Not Present vaule of Parent Name.
     */
    public static String notPresentParentName()
    {
        return null;
    }

    /**
     * Returns the vaule of Description when not present in the database.
     *
     * @return Not Present vaule of Description.
     */
    public static String notPresentDescription()
    {
        return null;
    }

    /**
     * Returns the vaule of Group Type when not present in the database.
     *
     * @return Not Present vaule of Group Type.
     */
    public static int notPresentGroupType()
    {
        return InfoBase.setNotPresentValues();
    }

    /**
     * Returns the vaule of Created By when not present in the database.
     *
     * @return Not Present vaule of Created By.
     */
    public static String notPresentOperator()
    {
        return null;
    }

    /**
     * Returns the vaule of Created Date when not present in the database.
     *
     * @return Not Present vaule of Created Date.
     */
    public static CCDate notPresentDate()
    {
        return null;
    }

    /**
     * Returns the vaule of Created By when not present in the database.
     *
     * @return Not Present vaule of Created By.
     */
    public static String notPresentCreatedBy()
    {
        return null;
    }

    /**
     * Returns the vaule of Created Date when not present in the database.
     *
     * @return Not Present vaule of Created Date.
     */
    public static CCDate notPresentCreatedDate()
    {
        return null;
    }

    /**
     * Constructor: Default Constructor
     *
     */
    public GroupInfo()
    {
        // This does not call setDefaults() or setNotPresent(). Ints stay 0 and the strings and
        // date stay null, so isComplete() is false and getControl() needs the fields set first.
        super(InfoBase.INFO_GROUP);
    }

    /**
     * Constructor: Constructs a GroupInfo object with given default or "not
     * present" values.
     *
     * @param nDefault Property selecting default or "not present" values.
     * - If it is InfoBase.setNotPresentValues(), then all data values will be set to
     *   their "not present" values. Otherwise, they will all be set to
     *   their default values.
     */
    public GroupInfo(int nDefault)
    {
        super(InfoBase.INFO_GROUP);
        // Only -1 selects "not present"; every other value, including 0, selects defaults.
        if (nDefault == InfoBase.setNotPresentValues())
        {
            setNotPresent();
        }
        else
        {
            setDefaults();
        }
    }

    /**
     * Constructor: Constructs a GroupInfo object with given values.
     *
     * @param nGroupId Value to assign to the group id property.
     * @param strRelativeName Value to assign to the name property.
     * @param nParentId Value to assign to the parent id property.
     * @param strDescription Value to assign to the description property.
     * @param strCreatedBy Value to assign to the created by property.
     * @param cdtCreatedDate Value to assign to the created date property.
     */
    public GroupInfo(int nGroupId, String strRelativeName,
        int nParentId, String strDescription,
        String strCreatedBy, CCDate cdtCreatedDate)
    {
        // The parent name is set to null ("not present"). An object built this way is never
        // complete until setParentName is called.
        super(InfoBase.INFO_GROUP);
        set(nGroupId, strRelativeName,
            nParentId, notPresentParentName(), strDescription, TYPE_GENERIC,
            strCreatedBy, cdtCreatedDate);
    }

    /**
     * Constructor: Constructs a GroupInfo object with given values.
     *
     * @param nGroupId Value to assign to the group id property.
     * @param strRelativeName Value to assign to the name property.
     * @param nParentId Value to assign to the parent id property.
     * @param strParentName Value to assign to the parent name property.
     * @param strDescription Value to assign to the description property.
     * @param nGroupType Value to assign to the group type property.
     * @param strCreatedBy Value to assign to the created by property.
     * @param cdtCreatedDate Value to assign to the created date property.
     */
    public GroupInfo(int nGroupId, String strRelativeName,
        int nParentId, String strParentName,
        String strDescription, int nGroupType,
        String strCreatedBy, CCDate cdtCreatedDate)
    {
        // The subtype is given to super and then written again by set(); both carry the same
        // value.
        super(InfoBase.INFO_GROUP, nGroupType);
        set(nGroupId, strRelativeName,
            nParentId, strParentName, strDescription, nGroupType,
            strCreatedBy, cdtCreatedDate);
    }

    /**
     * Constructor: Constructs an new GroupInfo object which is a copy of
     * the supplied GroupInfo object.
     *
     * @param GroupInfoMake A copy is made of this GroupInfo object.
     */
    public GroupInfo(GroupInfo GroupInfoMake)
    {
        // The strings and the CCDate reference are shared with the source, not duplicated. The
        // LDAP group id is not carried over.
        super(InfoBase.INFO_GROUP, GroupInfoMake.getGroupType());
        set(GroupInfoMake.getGroupId(),
            GroupInfoMake.getRelativeName(),
            GroupInfoMake.getParentId(),
            GroupInfoMake.getParentName(),
            GroupInfoMake.getDescription(),
            GroupInfoMake.getGroupType(),
            GroupInfoMake.getCreatedBy(),
            GroupInfoMake.getCreatedDate());
    }

    public void setDefaults()
    {
        set(defaultGroupId(), defaultRelativeName(),
            defaultParentId(), defaultParentName(),
            defaultDescription(), defaultGroupType(),
            defaultCreatedBy(), defaultCreatedDate());
    }

    public void setNotPresent()
    {
        set(notPresentGroupId(), notPresentRelativeName(),
            notPresentParentId(), notPresentParentName(),
            notPresentDescription(), notPresentGroupType(),
            notPresentCreatedBy(), notPresentCreatedDate());
    }

    /**
     * Method: set, Set all properties.
     *
     * @param nGroupId Value to assign to the group id property.
     * @param strRelativeName Value to assign to the group name property.
     * @param nParentId Value to assign to the parent id property.
     * @param strParentName Value to assign to the parent name property.
     * @param strDescription Value to assign to the description property.
     * @param nGroupType Value to assign to the group type property.
     * @param strCreatedBy Value to assign to the created by property.
     * @param cdtCreatedDate Value to assign to the created date property.
     */
    public void set(int nGroupId, String strRelativeName,
        int nParentId, String strParentName,
        String strDescription, int nGroupType,
        String strCreatedBy, CCDate cdtCreatedDate)
    {
        // The group type goes to the InfoBase subtype, so getGroupType() and getInfoSubtype()
        // always agree.
        setGroupType(nGroupType);
        m_nGroupId = nGroupId;
        m_strRelativeName = strRelativeName;
        m_nParentId = nParentId;
        m_strParentName = strParentName;
        m_strDescription = strDescription;
        m_strCreatedBy = strCreatedBy;
        m_cdtCreatedDate = cdtCreatedDate;
    }

    public boolean isComplete()
    {
        // Strings and the date are compared by reference against null, so an empty string counts
        // as present. Ints are compared against -1. The group type is tested through the subtype.
        return m_nGroupId != notPresentGroupId()
            && m_strRelativeName != notPresentRelativeName()
            && m_nParentId != notPresentParentId()
            && m_strParentName != notPresentParentName()
            && m_strDescription != notPresentDescription()
            && getInfoSubtype() != notPresentGroupType()
            && m_strCreatedBy != notPresentOperator()
            && m_cdtCreatedDate != notPresentDate();
    }

    /**
     * Method: getGroupId, Return Group Id.
     *
     * @return Value of the group id property.
     */
    public int getGroupId()
    {
        return m_nGroupId;
    }

    /**
     * Method: getRelativeName, Return Group Name
     *
     * @return Value of the group name property.
     */
    public String getRelativeName()
    {
        return m_strRelativeName;
    }

    /**
     * Method: getParentId, Return Parent Id
     *
     * @return Value of the parent id property.
     */
    public int getParentId()
    {
        return m_nParentId;
    }

    /**
     * Method: getParentName, Return Parent Name
     *
     * @return Value of the parent name property.
     */
    public String getParentName()
    {
        return m_strParentName;
    }

    /**
     * Method: getDescription, Return Description
     *
     * @return Value of the description property.
     */
    public String getDescription()
    {
        return m_strDescription;
    }

    /**
     * Method: getGroupType, Return Group Type
     *
     * @return Value of the group type property.
     */
    public int getGroupType()
    {
        return getInfoSubtype();
    }

    /**
     * Method: getCreatedBy, Return Created By
     *
     * @return Value of the created_by property.
     */
    public String getCreatedBy()
    {
        return m_strCreatedBy;
    }

    /**
     * Method: getCreatedDate, Return Created Date
     *
     * @return Value of the created_date property.
     */
    public CCDate getCreatedDate()
    {
        return m_cdtCreatedDate;
    }

    /**
     * Method: setGroupId, Set the Group Id to the provided Group Id
     *
     * @param param Group Id to be set.
     */
    public void setGroupId(int param)
    {
        m_nGroupId = param;
    }

    /**
     * Method: setRelativeName, Set the Group Name
     * to the provided Group Name string.
     *
     * @param param Group Name to be set.
     */
    public void setRelativeName(String param)
    {
        m_strRelativeName = param;
    }

    /**
     * Method: setParentId, Set the Parent ID to the provided Parent ID.
     *
     * @param param Parent Id to be set.
     */
    public void setParentId(int param)
    {
        m_nParentId = param;
    }

    /**
     * Method: setParentName, Set the Parent Name to the provided Parent Name.
     *
     * @param param Parent Name to be set.
     */
    public void setParentName(String param)
    {
        m_strParentName = param;
    }

    /**
     * Method: setDescription, Set Group Descriptiption to the provided string.
     *
     * @param param Description to be set.
     */
    public void setDescription(String param)
    {
        m_strDescription =  param;
    }

    /**
     * Method: setGroupType, Set Group Type to the provided integer value.
     *
     * @param param Group Type to be set.
     */
    public void setGroupType(int param)
    {
        setInfoSubtype(param);
    }

    /**
     * Method: setCreatedBy, Set Created By to the provided string.
     *
     * @param param Created By to be set.
     */
    public void setCreatedBy(String param)
    {
        m_strCreatedBy =  param;
    }

    /**
     * Method: setCreatedDate, Set Created Date to the provided date.
     *
     * @param param Created Date to be set.
     */
    public void setCreatedDate(CCDate param)
    {
        m_cdtCreatedDate =  param;
    }

    public boolean equals(Object obj)
    {
        // The LDAP group id takes no part in the comparison.
        return obj instanceof GroupInfo
            && getGroupId() == ((GroupInfo)obj).getGroupId()
            && Objects.equals(getRelativeName(), ((GroupInfo)obj).getRelativeName())
            && getParentId() == ((GroupInfo)obj).getParentId()
            && Objects.equals(getParentName(), ((GroupInfo)obj).getParentName())
            && Objects.equals(getDescription(), ((GroupInfo)obj).getDescription())
            && getGroupType() == ((GroupInfo)obj).getGroupType()
            && Objects.equals(getCreatedBy(), ((GroupInfo)obj).getCreatedBy())
            && Objects.equals(getCreatedDate(), ((GroupInfo)obj).getCreatedDate());
    }

    /**
     * Hash over the fields compared by equals(), except the created date.
     */
    public int hashCode()
    {
        int nHash = getGroupId();
        nHash = 31 * nHash + (getRelativeName() == null ? 0 : getRelativeName().hashCode());
        nHash = 31 * nHash + getParentId();
        nHash = 31 * nHash + (getParentName() == null ? 0 : getParentName().hashCode());
        nHash = 31 * nHash + (getDescription() == null ? 0 : getDescription().hashCode());
        nHash = 31 * nHash + getGroupType();
        nHash = 31 * nHash + (getCreatedBy() == null ? 0 : getCreatedBy().hashCode());
        return nHash;
    }

    /**
     * Only the types listed below get their own text. TYPE_LICENSES, TYPE_PROPERTIES,
     * TYPE_PROPERTYDEFNS, TYPE_STATIONIDS, TYPE_HISTORIES, TYPE_STATUS, TYPE_GENERIC and any
     * unknown value all return "Generic".
     */
    public static String getGroupTypeDescription(int nGroupType)
    {
        String strDescription;
        switch (nGroupType)
        {
          case TYPE_ROOT:
            strDescription = "Root";
            break;
          case TYPE_CRYPTOADMIN:
            strDescription = "CRYPTOAdmin";
            break;
          case TYPE_ORGANIZATION:
            strDescription = "CRYPTOAdmin Organization";
            break;
          case TYPE_OPERATORS:
            strDescription = "CRYPTOAdmin Operators";
            break;
          case TYPE_TEMPLATES:
            strDescription = "CRYPTOAdmin Templates";
            break;
          case TYPE_TOKENTEMPLATES:
            strDescription = "CRYPTOAdmin Token Templates";
            break;
          case TYPE_ANNUALACCESS:
            strDescription = "CRYPTOAdmin Annual Access Templates";
            break;
          case TYPE_WEEKLYACCESS:
            strDescription = "CRYPTOAdmin Weekly Access Templates";
            break;
          case TYPE_PERMISSIONS:
            strDescription = "CRYPTOAdmin Permissions Templates";
            break;
          case TYPE_CONFIGURATIONS:
            strDescription = "CRYPTOAdmin Configuration values";
            break;
          default:
            strDescription = "Generic";
            break;
        }
        return strDescription;
    }

    /**
     * Control hash over every persisted field, in a fixed order; changing the order or the field
     * set changes every stored control value. The SHA-1 result is 20 bytes, which byteToString
     * turns into 40 letters in 'a'..'p'. If SHA-1 is unavailable this returns an empty string.
     */
    public String getControl()
    {
        try
        {
            CCMessageDigest messageDigestMake = CCMessageDigest.getInstance("SHA-1");
            messageDigestMake.update(getGroupId());
            messageDigestMake.update(getRelativeName());
            messageDigestMake.update(getParentId());
            messageDigestMake.update(getParentName());
            messageDigestMake.update(getDescription());
            messageDigestMake.update(getGroupType());
            messageDigestMake.update(getCreatedBy());

            // The created date is fed last, through digest(), which also finishes the hash.
            byte[] aby = messageDigestMake.digest(getCreatedDate());
            String strHash = byteToString(aby);

            return strHash;
        }
        catch (CCNoSuchAlgorithmException CCNoSuchAlgorithmException_e)
        {
            System.out.println("SHA-1 Message Digest mot available.");
            return "";
        }
    }

    /**
     * strControl must be non-null; it is compared against a freshly computed hash.
     */
    public boolean checkControl(String strControl)
    {
        String strHash = getControl();
        return strControl.equals(strHash);
    }

    /**
     * Group id and relative name joined by a colon, e.g. id 12 and name "tokens" give "12:tokens".
     */
    public String getIdentifyingName()
    {
        return new StringBuffer()
            .append(getGroupId()).append(":")
            .append(getRelativeName())
            .toString();
    }

    /**
     * The parent name is parsed by SQLDN into components, and this group's relative name is
     * appended as the last element.
     */
    public Vector getDN()
    {
        String strParentName         = getParentName();
        SQLDN SQLDNMake = new SQLDN( strParentName );
        Vector vecDN = SQLDNMake.getDNVector();
        vecDN.add(getRelativeName());

        return vecDN;
    }

    /**
     * This overrides the throwing InfoBase.clone() through the copy constructor, so the clone
     * shares string and date references and drops the LDAP group id.
     */
    public Object clone()
    {
        return (new GroupInfo( this ));
    }

    public String getLDAPGroupId()
    {
        return m_LDAPGroupId;
    }
    public void setLDAPGroupId( String strLdapGroupId )
    {
        m_LDAPGroupId = strLdapGroupId;
    }

}
