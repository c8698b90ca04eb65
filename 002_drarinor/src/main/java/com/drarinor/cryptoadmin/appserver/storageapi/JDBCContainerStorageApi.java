package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.dao.api.ServerLicenseInfo;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.AnnualAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttribute;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDataStoreConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.GroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.LoggerInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.MailInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyDefnInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.StatusInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.WeeklyAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCNotSupportedStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.AttributeOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.cryptoadmin.token.CCTokenException;
import com.drarinor.cryptoadmin.token.TokenGlobal;
import com.drarinor.utilities.CCInvalidObjectException;
import com.drarinor.utilities.CCNotAvailableException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/**
 * JDBC access to the CRYPTOAdmin group table.
 */
public class JDBCContainerStorageApi extends JDBCBase
    implements ContainerStorageApi, Serializable {

    /**
     * Set only by the bean mode constructor. The file mode constructors leave it and m_userApi
     * null, and clear() checks for that.
     */
    private TokenStorageApi m_tokenApi = null;

    private UserStorageApi m_userApi = null;

    /**
     * Shared by all instances. Only createTable sets it, and only for the length of that call.
     * While it is true, createGroup inserts rows with their given Ids.
     */
    private static boolean m_bRawMode = false;

    /**
     * Built once in the static block from the group table layout. Field 1 is the group Id, field 2
     * is the name matched by Select1, and field 3 is the parent Id.
     */
    private static String sm_strInsertStmt;
    private static String sm_strSelect1Stmt;
    private static String sm_strSelect2Stmt;
    private static String sm_strSelect3Stmt;
    private static String sm_strSelect4Stmt;
    private static String sm_strDelete1Stmt;

    /**
     * Compared with a DN vector by Vector.equals in getSubGroups, so the order and exact spelling
     * of both elements matter.
     */
    private static final Vector sm_vTokenGroup;
    static {
        // All field indexes used below refer to positions in this layout, so reordering the
        // table's fields changes every statement.
        CCTableFields ccgFields = CCGroupTables.getInstance().getTableFields();

        // Used only by createGroup(GroupInfo).
        sm_strInsertStmt =
            generateInsertStmt(ccgFields);

        // Select a group by name and parent Id.
        sm_strSelect1Stmt =
            new StringBuffer().append("select * from ").append(ccgFields.getTableName()).append(" where ").
            append(ccgFields.getField(2).getName()).append(" = ? and ").
            append(ccgFields.getField(3).getName()).append(" = ?").toString();

        // Select a group by Id.
        sm_strSelect2Stmt =
            new StringBuffer().append("select * from ").append(ccgFields.getTableName()).append(" where ").
            append(ccgFields.getField(1).getName()).append(" = ?").toString();

        // Select all children of a parent, ordered by Id.
        sm_strSelect3Stmt =
            new StringBuffer().append("select * from ").append(ccgFields.getTableName()).append(" where ").
            append(ccgFields.getField(3).getName()).append(" = ? order by ").
            append(ccgFields.getField(1).getName()).toString();

        // Select children of a parent whose field 6 is 0, ordered by Id.
        sm_strSelect4Stmt =
            new StringBuffer().append("select * from ").append(ccgFields.getTableName()).append(" where ").
            append(ccgFields.getField(3).getName()).append(" = ? and ").
            append(ccgFields.getField(6).getName()).append(" = 0 ").
            append(" order by ").append(ccgFields.getField(1).getName()).toString();

        // Deletes one row by Id and leaves children alone.
        sm_strDelete1Stmt =
            new StringBuffer().append("delete from ").append(ccgFields.getTableName()).append(" where ").
            append(ccgFields.getField(1).getName()).append(" = ?").toString();

        sm_vTokenGroup = new Vector(2);
        sm_vTokenGroup.add("CRYPTOAdmin");
        sm_vTokenGroup.add("tokens");
    }

    /**
     * Message ids below are paired with this base. createEntry matches one of them by unique id,
     * so the ids must stay distinct.
     */
    private static final CCUmiBase sm_umiBase =
        new CCUmiBase("005",
                      "004");

    private static final String CCMSG_ID_CREATE_FAILURE_1 =    "001";
    private static final String CCMSG_ID_CREATE_FAILURE_2 =    "002";
    private static final String CCMSG_ID_CREATE_FAILURE_3 =    "003";
    private static final String CCMSG_ID_CREATE_FAILURE_4 =    "004";
    private static final String CCMSG_ID_CREATE_FAILURE_5 =    "005";
    private static final String CCMSG_ID_CREATE_FAILURE_6 =    "006";
    private static final String CCMSG_ID_CREATE_FAILURE_7 =    "007";
    private static final String CCMSG_ID_CREATE_FAILURE_8 =    "008";
    private static final String CCMSG_ID_CREATE_FAILURE_9 =    "009";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "010";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "011";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_4 = "012";
    private static final String CCMSG_ID_DELETE_FAILURE_1 =   "013";
    private static final String CCMSG_ID_DELETE_FAILURE_6 =   "014";
    private static final String CCMSG_ID_DELETE_FAILURE_7 =   "015";
    private static final String CCMSG_ID_DELETE_FAILURE_8 =   "016";
    private static final String CCMSG_ID_DELETE_FAILURE_9 =   "017";
    private static final String CCMSG_ID_ROOT_FAILURE =       "018";
    private static final String CCMSG_ID_SCHEMA_FAILURE =     "019";
    private static final String CCMSG_ID_ENTRY_NOT_FOUND =    "020";
    private static final String CCMSG_ID_DOES_NOT_EXIST_1 =   "021";
    private static final String CCMSG_ID_NOT_FOUND_1 =        "022";
    private static final String CCMSG_ID_UNKNOWN_OID_1 =      "023";
    private static final String CCMSG_ID_UNKNOWN_OID_2 =      "024";
    private static final String CCMSG_ID_UNKNOWN_OID_3 =      "025";
    private static final String CCMSG_ID_UPDATE_FAILURE_1 =   "026";
    private static final String CCMSG_ID_UPDATE_FAILURE_2 =   "027";
    private static final String CCMSG_ID_UPDATE_FAILURE_3 =   "028";
    private static final String CCMSG_ID_UPDATE_FAILURE_4 =   "029";
    private static final String CCMSG_ID_UPDATE_FAILURE_5 =   "030";
    private static final String CCMSG_ID_UPDATE_FAILURE_6 =   "031";
    private static final String CCMSG_ID_UPDATE_FAILURE_7 =   "032";
    private static final String CCMSG_ID_UPDATE_FAILURE_8 =   "033";
    private static final String CCMSG_ID_UPDATE_FAILURE_9 =   "034";
    private static final String CCMSG_ID_UPDATE_FAILURE_10 =  "035";
    private static final String CCMSG_ID_UPDATE_FAILURE_11 =  "036";
    private static final String CCMSG_ID_UPDATE_FAILURE_12 =  "037";
    private static final String CCMSG_ID_UPDATE_FAILURE_14 =  "038";
    private static final String CCMSG_ID_UPDATE_FAILURE_15 =  "039";
    private static final String CCMSG_ID_SEARCH_FAILURE_1 =   "040";
    private static final String CCMSG_ID_SEARCH_FAILURE_2 =   "041";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_5 = "042";

    /**
     * Bean Mode Constructor.
     * <p>
     */
    public JDBCContainerStorageApi(CCBeanCommon beanCommon, String contextToUse)
        throws CCStorageException {
        // In bean mode the sibling token and user APIs come from the bean context. Otherwise they
        // come from the properties file this instance was built from.
        super(beanCommon, contextToUse, "Container");
        if (super.isBeanMode()) {
            setTokenStorageApi((TokenStorageApi) StorageFactory.getStorageApi(13, getBeanCommon()));
            setUserStorageApi((UserStorageApi) StorageFactory.getStorageApi(16, getBeanCommon()));
        } else {
            setTokenStorageApi((TokenStorageApi) StorageFactory.getStorageApi(13, getPropFileName()));
            setUserStorageApi((UserStorageApi) StorageFactory.getStorageApi(16, getPropFileName()));
        }
    }

    /**
     * File Mode Constructor.
     * <p>
     * @param propFileName the name of the CRYPTOAdmin properties file.
     * @throws CCStorageException if an error occurs
     * during initialization.
     */
    public JDBCContainerStorageApi(String propFileName)
        throws CCStorageException {
        // Leaves the token and user APIs unset.
        super(propFileName, "Container", false);
    }

    /**
     * bRawMode goes to the base class. It does not set the static m_bRawMode used by createGroup.
     */
    public JDBCContainerStorageApi(String propFileName, boolean bRawMode) throws CCStorageException {
        super(propFileName, "Container", bRawMode);
    }
    /**
     * Return the root (top level) distinguished name for this storage type.
     * @return CCDN the root SQLDN object.
     */
    public CCDN getRootDN() {
        // Ease of use: Send root (top level) SQLDN
        return new SQLDN("");
    }

    /**
     * Return true if this storage type uses SQL based distinguished names; i.e. SQLDN.
     * @return boolean true if SQL distinguished names are used.
     */
    public boolean isSQLDN() {
        return true;
    }

    /**
     * Create DN from String
     * @return the SQLDN object.
     */
    public CCDN makeDN(String dn) {
        return new SQLDN(dn);
    }

    /**
     * Create DN from String array
     * @return the SQLDN object.
     */
    public CCDN makeDN(String[] dn) {
        return new SQLDN(dn);
    }

    /**
     * Create DN from String Vector
     * @return the SQLDN object.
     */
    public CCDN makeDN(Vector dn) {
        return new SQLDN(dn);
    }

    /**
     * Retrieve a list of object class names by class type name.
     * <p>
     * @param className the type name to use to retrieve object class names.
     * @throws CCStorageException if an error occurrs.
     * @throws CCUnknownOIDException if the requested class name is not avaiable from any
     * of the object class managers.
     * @return a <code>java.util.Collection</code> of object class names.
     */
    public Collection getObjectClassesByName(String className) throws
        CCStorageException, CCUnknownOIDException {

        Vector vClasses = new Vector();

        CCBeanCommon beanCommon = getBeanCommon();

        // Exact, case-sensitive names. "allObjectClasses" returns an empty collection, and any
        // other name throws.
        if (className.equals("drarinorUser")) {
            UserStorageApi userStorageApi = getUserStorageApi();
            vClasses.add(userStorageApi.getSchema().getName());
        } else if (className.equals("drarinorGroup")) {
            vClasses.add(StandardOIDs.getObjectOIDByName(CCGroupTables.getInstance().getTableName()).getName());
        }
        else if (className.equals("allObjectClasses")) {
            ; // No classes are returned for all.
        }
        else {
            throw new CCLDAPStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_5),
                new StringBuffer().append("Unknown DrariNor type name '").append(className).append("'.").toString());
        }

        return vClasses;
    }

    /**
     * Retrieve the schema for the CCOID by object name.  This can be any CCOID; i.e. object class, attribute, syntax, matching rule, and matching rule use.
     * <p>
     * @param name the name of the schema object to retrieve.
     * @throws CCStorageException if an error occurred retrieving an object class  manager.
     * @throws CCUnknownOIDException if the requested object class is not avaiable from any
     * of the object class managers.
     * @return the requested <code>com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID</code> object.
     */
    public CCOID getSchemaByName(String name)
        throws CCStorageException, CCUnknownOIDException {

        CCOID returnOid = null;

        CCBeanCommon beanCommon = getBeanCommon();

        // Names are matched exactly as spelled here. The first matching branch wins.
        if (name.equals("drarinorAnnualAcess")) {
            AnnualAccessStorageApi storageApi = (AnnualAccessStorageApi) StorageFactory.getStorageApi(1, beanCommon);
            returnOid = storageApi.getSchema();
        } else if (name.equals("drarinorConfiguration")) {
            ConfigurationStorageApi storageApi = (ConfigurationStorageApi) StorageFactory.getStorageApi(2, beanCommon);
            returnOid = storageApi.getSchema();
        } else if (name.equals("drarinorLicense")) {
            LicenseStorageApi storageApi = (LicenseStorageApi) StorageFactory.getStorageApi(3, beanCommon);
            returnOid = storageApi.getSchema();
        } else if (name.equals("drarinorLogger")) {
            LoggerApi storageApi = (LoggerApi) StorageFactory.getStorageApi(4, beanCommon);
            returnOid = storageApi.getSchema();
        } else if (name.equals("drarinorOperator")) {
            OperatorStorageApi storageApi = (OperatorStorageApi) StorageFactory.getStorageApi(6, beanCommon);
            returnOid = storageApi.getSchema();
        } else if (name.equals("drarinorOrganization")) {
            OrganizationStorageApi storageApi = (OrganizationStorageApi) StorageFactory.getStorageApi(8, beanCommon);
            returnOid = storageApi.getSchema();
        } else if (name.equals("drarinorPermissions")) {
            PermissionsStorageApi storageApi = (PermissionsStorageApi) StorageFactory.getStorageApi(9, beanCommon);
            returnOid = storageApi.getSchema();
        } else if (name.equals("drarinorProperty")) {
            PropertyStorageApi storageApi = (PropertyStorageApi) StorageFactory.getStorageApi(10, beanCommon);
            returnOid = storageApi.getSchema();
        } else if (name.equals("drarinorPropertyDefn")) {
            PropertyDefnStorageApi storageApi = (PropertyDefnStorageApi) StorageFactory.getStorageApi(11, beanCommon);
            returnOid = storageApi.getSchema();
        } else if (name.equals("drarinorStatus")) {
            StatusStorageApi storageApi = (StatusStorageApi) StorageFactory.getStorageApi(12, beanCommon);
            returnOid = storageApi.getSchema();
        // Try SQLToken
        } else if (name.equals("drarinorToken")) {
            returnOid = getTokenStorageApi().getSchema();
        } else if (name.equals("drarinorTokenTemplate")) {
            TokenTemplateStorageApi storageApi = (TokenTemplateStorageApi) StorageFactory.getStorageApi(15, beanCommon);
            returnOid = storageApi.getSchema();
        } else if (name.equals("drarinorWeeklyAccess")) {
            WeeklyAccessStorageApi storageApi = (WeeklyAccessStorageApi) StorageFactory.getStorageApi(17, beanCommon);
            returnOid = storageApi.getSchema();
        } else if (name.equals("drarinorUser")) {
            UserStorageApi userStorageApi = getUserStorageApi();
            returnOid = userStorageApi.getSchema();
        } else if (name.equals("drarinorGroup")) {
            returnOid = StandardOIDs.getObjectOIDByName(CCGroupTables.getInstance().getTableName());
        } else {
            // Fallback order is object class, attribute, syntax, matching rule, then rule use. A
            // name found in two tables resolves to the earlier one.
            CCOID oid = StandardOIDs.getObjectOIDByName(name);

            if (oid == null) {
                oid = StandardOIDs.getAttrOIDByName(name);
            }

            if (oid == null) {
                oid = StandardOIDs.getSyntaxOIDByName(name);
            }

            if (oid == null) {
                oid = StandardOIDs.getRuleOIDByName(name);
            }

            if (oid == null) {
                oid = StandardOIDs.getRuleUseOIDByName(name);
            }

            returnOid = oid;
        }

        // A null from any branch, including a sibling API returning no schema, becomes
        // CCUnknownOIDException.
        if (returnOid == null) {
            throw new CCUnknownOIDException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
                new StringBuffer().append("Unknown object name '").append(name).append("'.").toString());
        }

        return returnOid;
    }

    /**
     * Retrieve CCOID by numeric OID.  If the OID references an object class or attribute, then the CCOID includes all of the attributes in superclasses.
     * <p>
     * @param numericOid the numeric OID to use to retrieve the schema.
     * @throws CCStorageException if an error occurred retrieving an object class  manager.
     * @throws CCUnknownOIDException if the requested CCOID is not avaiable from any of the stored managers.
     * @return the requested <code>com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID</code> object.
     */
    public CCOID getSchemaByNumericOID(String numericOid)
        throws CCStorageException, CCUnknownOIDException {

        CCOID returnOid =
            StandardOIDs.getOIDByNumericOid(numericOid);

        if (returnOid == null) {
            throw new CCUnknownOIDException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_2),
                new StringBuffer().append("Requested OID '").append(numericOid).append("' is unavailable.").toString());
        }

        // Expand the super class information.
        if (returnOid instanceof ClassOID) {
            // Only class and attribute OIDs get superclass expansion. Syntax and rule OIDs are
            // returned as found.
            returnOid = ((ClassOID) returnOid).expandSuperClasses();
        } else if (returnOid instanceof AttributeOID) {
            returnOid = ((AttributeOID) returnOid).expandSuperClasses();
        }

        return returnOid;
    }

    /**
     * Retrieve the schema this storage type; i.e. "drarinorGroup".
     * @throws CCStorageException if an error occurred retrieving an object class  manager.
     * @throws CCUnknownOIDException if the group object class is not available.
     * @return the <code>com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID</code> object.
     */
    public CCOID getSchema() throws CCStorageException, CCUnknownOIDException {

        // Unlike getSchema(CCDN), the class OID returned here is expanded with its superclasses.
        ClassOID returnOid =
           StandardOIDs.getObjectOIDByName(CCGroupTables.getInstance().getTableName());

        if (returnOid != null) {
            return returnOid.expandSuperClasses();
        } else {
            throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_3),
                                            "Cannot find OID for SQL container object.");
        }
    }

    /**
     * Create a new entry.
     * <p>
     * @param entry the entry to create.
     * @throws CCStorageException if an error occurred creating the entry.
     */
    public void createEntry(CCEntry entry) throws CCStorageException {

        // The attribute set is checked before the DN, so an entry missing both reports the
        // attribute set.
        if (entry.getAttributeSet() == null) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_3),
                new StringBuffer().append("Failed to create new object: Entry '").
                    append(entry.getDN()).append("' does not contain an attribute set.").toString());
        }

        ServerAttributeSet serverSet = null;
        InfoBase info = null;

        if (entry.getCCDN() == null) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_1),
                "A distinguished name was not provided for the new object.");
        }

        // Make sure entry does not exist.
        try {
            // Built with default values, so attributes not supplied take defaults in the stored
            // record.
            serverSet = ServerAttributeSet.makeServerAttributeSet(entry.getAttributeSet());
            info = serverSet.getInfoObject(InfoBase.setDefaultValues());

            String relativeName = null;

            // Only the user (16), group (18) and organization (8) types add a relative name, cast
            // to the Info classes shown. For other types the existence check looks at the entry DN
            // itself.
            switch (info.getInfoType()) {
                case InfoBase.INFO_USER :
                    UserInfo userInfo = (UserInfo) info;
                    relativeName = userInfo.getUserName();
                    break;
                case InfoBase.INFO_GROUP : {
                    GroupInfo groupInfo = (GroupInfo) info;
                    relativeName = groupInfo.getRelativeName();
                    break;
                }
                case InfoBase.INFO_ORGANIZATION : {
                    OrganizationInfo organizationInfo = (OrganizationInfo) info;
                    relativeName = organizationInfo.getOrgName();
                    break;
                }
            }

            CCDN dnToUse = entry.getCCDN();
            // A null or empty relative name means the entry DN alone is checked.
            if (relativeName != null && !relativeName.equals("")) {
                dnToUse = dnToUse.makeChild(relativeName);
            }

            // Already exists?
            CCEntry foundEntry = retrieveEntry(dnToUse);
            // A clash counts only when the found entry has the same info type. An entry of another
            // type at the same DN does not block creation. retrieveEntry throws rather than
            // returning when nothing is found, and that is handled by the catch below.
            if (foundEntry != null && info.getInfoType() == foundEntry.getInfo().getInfoType()) {
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
                    "An object already exists with this name.");
            }
        } catch (CCStorageException e) {
            // Every storage error from the existence check is swallowed, including "not found" and
            // connection errors. The only exception is the duplicate-name error, recognised by its
            // unique message id and rethrown. Changing that id or reusing it elsewhere changes
            // which errors escape.
            if (e.getUniqueId().equals(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2)))
                throw e;
        } catch (CCInvalidObjectException e) {
            // This uses the same unique id as the duplicate error above, so callers matching on
            // that id see both cases.
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
                new StringBuffer().append("Failed to create new object in '").
                    append(entry.getCCDN().getDN()).append("; entry does not have correct attribute set.").toString(),
                e);
        }

        try {
            // Not built by the existence check, build it now.
            if (info == null) {
                // info is still null when building it in the existence check threw a storage
                // exception that was swallowed. It is rebuilt here, so a failure of that step
                // surfaces from this second attempt instead.
                serverSet = ServerAttributeSet.makeServerAttributeSet(entry.getAttributeSet());
                info = serverSet.getInfoObject(InfoBase.setDefaultValues());
            }

            CCBeanCommon beanCommon = getBeanCommon();

            // Each info type goes to its own API through the cast shown. The cast fails if the
            // info object's class does not match its type.
            switch (info.getInfoType()) {
                case InfoBase.INFO_ANNUALACCESS:
                    AnnualAccessStorageApi annualAccessApi = (AnnualAccessStorageApi) StorageFactory.getStorageApi(1, beanCommon);
                    annualAccessApi.create((AnnualAccessInfo) info);
                    break;
                case InfoBase.INFO_CONFIGURATION:
                    ConfigurationStorageApi configurationApi = (ConfigurationStorageApi) StorageFactory.getStorageApi(2, beanCommon);
                    configurationApi.create((ConfigurationInfo) info);
                    break;
                case InfoBase.INFO_LICENSE:
                    LicenseStorageApi licenseApi = (LicenseStorageApi) StorageFactory.getStorageApi(3, beanCommon);
                    licenseApi.createLicense((ServerLicenseInfo) info);
                    break;
                case InfoBase.INFO_LOGGER:
                    // For this type, "create" writes a log record through the logger API.
                    LoggerApi loggerApi = (LoggerApi) StorageFactory.getStorageApi(4, beanCommon);
                    loggerApi.log((LoggerInfo) info);
                    break;
                case InfoBase.INFO_MAIL:
                    MailerApi mailerApi = (MailerApi) StorageFactory.getStorageApi(5, beanCommon);
                    mailerApi.createMail((MailInfo) info);
                    break;
                case InfoBase.INFO_OPERATOR:
                    OperatorStorageApi operatorApi = (OperatorStorageApi) StorageFactory.getStorageApi(6, beanCommon);
                    operatorApi.createOperator((OperatorInfo) info);
                    break;
                case InfoBase.INFO_ORGANIZATION:
                    OrganizationStorageApi organizationApi = (OrganizationStorageApi) StorageFactory.getStorageApi(8, beanCommon);
                    organizationApi.create((OrganizationInfo) info);
                    break;
                case InfoBase.INFO_PERMISSIONS:
                    PermissionsStorageApi permissionsApi = (PermissionsStorageApi) StorageFactory.getStorageApi(9, beanCommon);
                    permissionsApi.create((PermissionsInfo) info);
                    break;
                case InfoBase.INFO_PROPERTY:
                    PropertyStorageApi propertyApi = (PropertyStorageApi) StorageFactory.getStorageApi(10, beanCommon);
                    propertyApi.create((PropertyInfo) info);
                    break;
                case InfoBase.INFO_PROPERTY_DEFN:
                    PropertyDefnStorageApi propertyDefnApi = (PropertyDefnStorageApi) StorageFactory.getStorageApi(11, beanCommon);
                    propertyDefnApi.create((PropertyDefnInfo) info);
                    break;
                case InfoBase.INFO_STATUS:
                    StatusStorageApi statusApi = (StatusStorageApi) StorageFactory.getStorageApi(12, beanCommon);
                    statusApi.create((StatusInfo) info);
                    break;
                case InfoBase.INFO_TOKEN:
                    TokenDef tokenDef = (TokenDef) info;
                    // The token definition is wrapped with a new TokenGlobal, and the token API
                    // receives the info and srvX parts separately.
                    ServerToken serverToken = new ServerToken(tokenDef, new TokenGlobal());
                    TokenStorageApi tokenApi = getTokenStorageApi();
                    tokenApi.createToken(serverToken.getInfo(), serverToken.getSrvX());
                    break;
                case InfoBase.INFO_TOKENTEMPLATE:
                    TokenTemplateStorageApi tokenTemplateApi = (TokenTemplateStorageApi) StorageFactory.getStorageApi(15, beanCommon);
                    tokenTemplateApi.create((TokenTemplateInfo) info);
                    break;
                case InfoBase.INFO_USER:
                    UserInfo userInfo = (UserInfo) info;
                    // In createEntry the entry DN names the containing group, and the user name
                    // comes from the info. updateEntry differs: there the entry DN ends with the
                    // user name.
                    userInfo.setGroupName(entry.getCCDN().getDN());
                    UserStorageApi userApi = getUserStorageApi();
                    userApi.createUser(userInfo);
                    break;
                case InfoBase.INFO_WEEKLYACCESS:
                    WeeklyAccessStorageApi weeklyAccessApi = (WeeklyAccessStorageApi) StorageFactory.getStorageApi(17, beanCommon);
                    weeklyAccessApi.create((WeeklyAccessInfo) info);
                    break;
                case InfoBase.INFO_GROUP :  {
                    // The group info is read from serverSet, not from info. The entry DN is
                    // treated as the parent under which the group path is created.
                    createGroup(entry.getCCDN(), serverSet.getGroupInfo());
                    break;
                }
                // Any type without a case here is rejected with CREATE_FAILURE_4.
                default :
                    throw new CCStorageException(
                        new CCUniqueMsgId(
                            sm_umiBase,
                            CCMSG_ID_CREATE_FAILURE_4),
                        new StringBuffer().append("Failed to create new object in '").
                            append(entry.getCCDN().getDN()).append("'; entry has unknown info object.").toString());
            }
        } catch (CCInvalidObjectException e) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_5),
                new StringBuffer().append("Failed to create new object in '").
                    append(entry.getCCDN().getDN()).append("; entry does not have correct attribute set.").toString(),
                e);
        } catch (CCAttributeException e) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_6),
                new StringBuffer().append("Failed to create new object in '").
                    append(entry.getCCDN().getDN()).append("'; entry contains an invalid attribute.").toString(),
                e);
        } catch (CCTokenException e) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_7),
                new StringBuffer().append("Failed to create new token in '").
                    append(entry.getCCDN().getDN()).append("'; failed to instantiate token.").toString(),
                e);
        }
    }

    /**
     * Create a new entry (from LDAP interface).
     * @param entryInterface the entry to create.
     * @throws CCAttributeException
     * @throws CCStorageException if an error occurred creating the entry.
     */
    public void create(Object entryInterface) throws CCAttributeException, CCStorageException {

        // Only CCEntry objects are accepted.
        if (entryInterface instanceof CCEntry) {
            CCEntry entry = (CCEntry) entryInterface;
            createEntry(entry);
        } else {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_8),
                "Invalid object passed to create method.");
        }
    }

    /**
     * Determine if entry exists.
     * @param dn the distinguished name to use to retrieve the entry.
     * @return boolean true if entry exists.
     */
    public boolean entryExists(CCDN dn) {

        // True once retrieveEntry returns without throwing; the returned value is not examined.
        // Any storage error, including a connection failure, gives false.
        boolean exists = false;

        try {
            CCEntry entry = retrieveEntry(dn);
            exists = true;
        } catch (CCStorageException e) {
        }

        return exists;
    }

    /**
     * Determine if entry exists.
     * @param dn the distinguished name to use to retrieve the entry.
     * @return boolean true if entry exists.
     */
    public boolean entryExists(String dn) {

        return entryExists(new SQLDN(dn));
    }

    /**
     * Determine if entry exists.
     * @param dn the distinguished name to use to retrieve the entry; elements are separated by commas.
     * @return boolean true if entry exists.
     */
    public boolean entryExists(String[] dn) {

        return entryExists(new SQLDN(dn));
    }

    /**
     * Determine if an entry exists.
     * @param name the relative name of the requested entry.
     * @param parent the parent entry.
     * @return boolean true if entry exists.
     */
    public boolean entryExists(String name, CCEntry parent) {
        // Adds to a clone so the parent entry's DN object is not the one passed to add.
        return entryExists(((CCDN) parent.getCCDN().clone()).add(name));
    }


    /**
     * Not found gives false. With compareAll, the Id, parent Id, creator and created date are
     * copied from the argument onto the stored group, so equals compares only the remaining
     * fields.
     */
    public boolean exists(GroupInfo groupInfo, boolean compareAll) {
        boolean bReturnVal = false;
        CCDN dn = null;
        GroupInfo existingGroup = null;
        try {
            dn = makeDN(groupInfo.getParentName());
            if (!groupInfo.getRelativeName().trim().equals("")) {
                dn = dn.makeChild(groupInfo.getRelativeName().trim());
            }
            existingGroup = retrieveGroup(dn);
            if (compareAll) {
                existingGroup.setGroupId(groupInfo.getGroupId());
                existingGroup.setParentId(groupInfo.getParentId());
                existingGroup.setCreatedBy(groupInfo.getCreatedBy());
                existingGroup.setCreatedDate(groupInfo.getCreatedDate());
                if (existingGroup.equals(groupInfo))
                    bReturnVal = true;
            }
            else {
                bReturnVal = true;
            }
        }
        catch (CCStorageException e) {
            bReturnVal = false;
        }

        return bReturnVal;
    }


    /**
     * Retrieve an entry.
     * <p>
     * @param dn the distinguished name to use to retrieve the entry.
     * @return the retrieved CCEntry
     * @throws CCStorageException if an error occurrs.
     */
    public CCEntry retrieveEntry(CCDN dn) throws CCStorageException {
        // The connection is opened and closed only to probe the data store. A failure is reported
        // with message id "901". The lookups below connect again themselves.
        try {
            connect();
        } catch (Exception e) {
            throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase, "901"), "Error requesting the JDBC connection.", e);
        } finally {
            closeConnection();
        }

        // The group table is tried first. If the DN is not a group, any storage error sends the
        // lookup to getGroupEntry, which routes by path to the other storage APIs.
        try {
            GroupInfo group = retrieveGroup(dn);
            JNDISummary summary = new JNDISummary(group, true, isParentOfContainer(dn), false);
            // A group entry carries the numeric OID of the group table's object class and the
            // attributes built from the group row.
            return new JNDIEntry(dn, StandardOIDs.getObjectOIDByName(CCGroupTables.getInstance().getTableName()).getNumericOid(), ServerAttributeSet.getAttributes(group), group, summary);
        } catch (CCStorageException e) {
            return getGroupEntry(dn);
        }
    }


    /**
     * Returns the group Id as a decimal string, or null if the DN is not a group. A connection
     * failure still throws, with id "902".
     */
    public String groupId(CCDN dn) throws CCStorageException{
        try {
            connect();
        } catch (Exception e) {
            throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase, "902"), "Error requesting the JDBC connection.", e);
        } finally {
            closeConnection();
        }

        try {
            GroupInfo group = retrieveGroup(dn);

            return new Integer(group.getGroupId()).toString();
        } catch (CCStorageException e) {
            return null;
        }
    }


    /**
     * Retrieve an entry.
     * <p>
     * @param dn the distinguished name to use to retrieve the entry.
     * @return the retrieved CCEntry
     * @throws CCStorageException if an error occurrs.
     */
    public CCEntry retrieveEntry(String dn) throws CCStorageException {
        return retrieveEntry(new SQLDN(dn));
    }

    /**
     * Retrieve an entry.
     * <p>
     * @param dn the distinguished name to use to retrieve the entry; elements are separated by commas.
     * @return the retrieved CCEntry
     * @throws CCStorageException if an error occurrs.
     */
    public CCEntry retrieveEntry(String[] dn) throws CCStorageException {
        return retrieveEntry(new SQLDN(dn));
    }

    /**
     * Retrieve an entry.
     * <p>
     * @param relativeName the name of the entry to retrieve relative to the provided parent.
     * @param parent the parent entry (containing DN) to use to retrieve the entry.
     * @return the retrieved CCEntry
     * @throws CCStorageException if an error occurrs.
     */
    public CCEntry retrieveEntry(String relativeName, CCEntry parent) throws CCStorageException {
        CCDN absoluteName = ((CCDN) parent.getCCDN().clone()).add(relativeName);

        return retrieveEntry(absoluteName);
    }

    /**
     * Get a list of all containers beneath the distinguished name.
     * @param dn the parent distinguished name.
     * @return the <code>java.util.Collection</code> of CCEntry objects.
     * @throws CCStorageException if an error occurred retrieving the name list.
     */
    public Collection retrieveContainers(CCDN dn) throws CCStorageException {
        return retrieveSubgroups(dn);
    }

    /**
     * Get a list of all containers beneath the distinguished name.
     * <p>
     * @param dn the parent distinguished name.
     * @return the <code>java.util.Collection</code> of CCEntry objects.
     * @throws CCStorageException if an error occurred retrieving the name list.
     */
    public Collection retrieveContainers(String dn) throws CCStorageException {
        return retrieveContainers(new SQLDN(dn));
    }

    /**
     * Get a list of all containers beneath the distinguished name.
     * <p>
     * @param dn the parent distinguished name; elements are separated by commas.
     * @return the <code>java.util.Collection</code> of CCEntry objects.
     * @throws CCStorageException if an error occurred retrieving the name list.
     */
    public Collection retrieveContainers(String[] dn) throws CCStorageException {
        return retrieveContainers(new SQLDN(dn));
    }

    /**
     * Retrieve a list of all containers beneath the parent entry.
     * <p>
     * @param relativeName the name of the entry to retrieve relative to the provided parent.
     * @param parent the parent entry (containing DN) to use to retrieve the entry.
     * @return the <code>java.util.Collection</code> of CCEntry objects.
     * @throws CCStorageException if an error occurrs.
     */
    public Collection retrieveContainers(String relativeName, CCEntry parent)
        throws CCStorageException {
        CCDN absoluteName = ((CCDN) parent.getCCDN().clone()).add(relativeName);

        return retrieveContainers(absoluteName);
    }

    /**
     * Retrieve an entry and all of its subcontainers.
     * <p>
     * @param dn the distinguished name used to retrieve the entry and its subcontainers.
     * @return the <code>java.util.Collection</code> of CCEntry objects.
     * @throws CCStorageException
     * if an error occurrs.
     */
    public Collection retrieveAllContainers(CCDN dn) throws CCStorageException {
        Vector allSubContainers = new Vector();

        CCEntry entry = retrieveEntry(dn);

        if (entry != null) {
            allSubContainers.add(entry);

            // Retrieve subcontainers for each container.
            for (int ii = 0; ii < allSubContainers.size(); ii++) {
                // The vector grows while it is iterated, and size() is re-read each pass, so this
                // is a breadth-first walk. For example, A with children B and C, where B has child
                // D, gives A, B, C, D. It ends only if the parent links form a tree.
                Vector subContainers =
                    (Vector) retrieveContainers(((CCEntry) allSubContainers.elementAt(ii)).getCCDN());

                if (subContainers.size() > 0) {
                    allSubContainers.addAll(subContainers);
                }
            }
        }
        return allSubContainers;
    }

    /**
     * Retrieve a list of all containers and subcontainers.
     * <p>
     * @param dn the distinguished name to use as the initial base for the search.
     * @return the <code>java.util.Collection</code> of CCEntry objects.
     * @throws CCStorageException if an error occurred retrieving the entry names.
     */
    public Collection retrieveAllDirContainers(CCDN dn) throws CCStorageException {
        Vector allSubContainers = new Vector();

        CCEntry entry = retrieveEntry(dn);

        if (entry != null) {
            allSubContainers.add(entry);

            // Retrieve subcontainers for each container.
            for (int ii = 0; ii < allSubContainers.size(); ii++) {
                Vector subContainers =
                    (Vector) retrieveContainers(((CCEntry) allSubContainers.elementAt(ii)).getCCDN());

                if (subContainers.size() > 0) {
                    allSubContainers.addAll(subContainers);
                }
            }
        }
        return allSubContainers;
    }

    /**
     * Retrieve a list of all containers and subcontainers.
     * <p>
     * @param dn the distinguished name to use as the initial base for the search.
     * @return the <code>java.util.Collection</code> of CCEntry objects.
     * @throws CCStorageException if an error occurrs.
     */
    public Collection retrieveAllContainers(String dn) throws CCStorageException {
        return retrieveAllContainers(new SQLDN(dn));
    }

    /**
     * Retrieve a list of all containers and subcontainers.
     * <p>
     * @param dn the distinguished name to use as the initial base for the search.; elements are separated by commas.
     * @return the <code>java.util.Collection</code> of CCEntry objects.
     * @throws CCStorageException if an error occurrs.
     */
    public Collection retrieveAllContainers(String[] dn) throws CCStorageException {
        return retrieveAllContainers(new SQLDN(dn));
    }

    /**
     * Get a list of all entries beneath the distinguished name.
     * @param dn the parent distinguished name.
     * @return the <code>java.util.Collection</code> of CCEntry objects.
     * @throws CCStorageException if an error occurred retrieving the name list.
     */
    public Collection retrieveEntries(CCDN dn) throws CCStorageException {
        // Routing by path: CRYPTOAdmin/tokens lists organizations. CRYPTOAdmin/tokens/<org> lists
        // licenses, then tokens. CRYPTOAdmin/templates/<kind> lists that template kind. The
        // operators, configuration, permissions, properties and propertydefinitions nodes are
        // listed at depth two.
        String[] dnList = dn.getDNArray();
        int dnCnt = dnList.length;
        CCBeanCommon beanCommon = getBeanCommon();
        if (dnCnt > 0 && dnList[0].equals("CRYPTOAdmin")) {
            if (dnCnt > 1) {
                if (dnList[1].equals("tokens")) {
                    if (dnCnt == 2) {
                        OrganizationStorageApi storageApi = (OrganizationStorageApi) StorageFactory.getStorageApi(8, beanCommon);
                        return storageApi.retrieveAllOrganizationEntries();
                    } else if (dnCnt == 3) {
                        LicenseStorageApi storageApi = (LicenseStorageApi) StorageFactory.getStorageApi(3, beanCommon);
                        Vector entryList = storageApi.retrieveLicenseEntriesByOrganization(dn);
                        // Tokens are appended after licenses in the vector returned by the license
                        // API.
                        entryList.addAll(getTokenStorageApi().retrieveTokenEntries(dn, "*"));
                        return entryList;
                    }
                } else if (dnList[1].equals("templates")) {
                    if (dnCnt == 3) {
                        if (dnList[2].equals("token")) {
                            TokenTemplateStorageApi storageApi = (TokenTemplateStorageApi) StorageFactory.getStorageApi(15, beanCommon);
                            return storageApi.retrieveTokenTemplateEntries(dn, "*");
                        } else if (dnList[2].equals("licenses")) {
                            LicenseStorageApi storageApi = (LicenseStorageApi) StorageFactory.getStorageApi(3, beanCommon);
                            return storageApi.retrieveLicenseEntriesByOrganization(dn);
                        } else if (dnList[2].equals("annualaccess")) {
                            AnnualAccessStorageApi storageApi = (AnnualAccessStorageApi) StorageFactory.getStorageApi(1, beanCommon);
                            return storageApi.retrieveAnnualAccessEntries();
                        } else if (dnList[2].equals("weeklyaccess")) {
                            WeeklyAccessStorageApi storageApi = (WeeklyAccessStorageApi) StorageFactory.getStorageApi(17, beanCommon);
                            return storageApi.retrieveWeeklyAccessEntries();
                        }
                    }
                } else if (dnCnt == 2) {
                    if (dnList[1].equals("operators")) {
                        OperatorStorageApi storageApi = (OperatorStorageApi) StorageFactory.getStorageApi(6, beanCommon);
                        return storageApi.retrieveOperatorEntries(dn, "*");
                    } else if (dnList[1].equals("configuration")) {
                        ConfigurationStorageApi storageApi = (ConfigurationStorageApi) StorageFactory.getStorageApi(2, beanCommon);
                        return storageApi.retrieveConfigurationRecordEntries(dn);
                    } else if (dnList[1].equals("permissions")) {
                        PermissionsStorageApi storageApi = (PermissionsStorageApi) StorageFactory.getStorageApi(9, beanCommon);
                        return storageApi.retrievePermissionsEntries(dn);
                    } else if (dnList[1].equals("properties")) {
                        PropertyStorageApi storageApi = (PropertyStorageApi) StorageFactory.getStorageApi(10, beanCommon);
                        return storageApi.retrieveAllPropertyEntries();
                    } else if (dnList[1].equals("propertydefinitions")) {
                        PropertyDefnStorageApi storageApi = (PropertyDefnStorageApi) StorageFactory.getStorageApi(11, beanCommon);
                        return storageApi.retrieveAllPropertyDefnEntries();
                    }
                }
            }
            // Any other path under CRYPTOAdmin has no entries and gives an empty vector, not an
            // error.
            return (new Vector());
        } else {
            // A path whose first element is not CRYPTOAdmin is treated as a user group, and its
            // users are listed with "*".
            UserStorageApi userStorageApi = getUserStorageApi();
            return userStorageApi.retrieveUserEntries(dn, "*");
        }
    }

    public Collection retrieveUserEntries(CCDN dn) throws CCStorageException {
        UserStorageApi userStorageApi = getUserStorageApi();
        return userStorageApi.retrieveUsers(dn.getDN());
    }

    /**
     * Retrieve a list of all users beneath the distinguished name.
     * @param dn the distinguished name to use as the initial base for the search.
     * @return the <code>java.util.Collection</code> of users.
     * @throws CCStorageException if an error occurred retrieving the entry names.
     */
    public Collection retrieveAllDirUsers(CCDN dn) throws CCStorageException {
        UserStorageApi userStorageApi = getUserStorageApi();
        return userStorageApi.retrieveUsers(dn.getDN());
    }

    /**
     * Get a list of all entries beneath the distinguished name.
     * @param dn the parent distinguished name.
     * @return the <code>java.util.Collection</code> of CCEntry objects.
     * @throws CCStorageException if an error occurred retrieving the name list.
     */
    public Collection retrieveEntries(String dn) throws CCStorageException {
        return retrieveEntries(new SQLDN(dn));
    }

    /**
     * Get a list of all entries beneath the distinguished name.
     * <p>
     * @param dn the parent distinguished name; elements are separated by commas.
     * @return the <code>java.util.Collection</code> of CCEntry objects.
     * @throws CCStorageException if an error occurred retrieving the name list.
     */
    public Collection retrieveEntries(String[] dn) throws CCStorageException {
        return retrieveEntries(new SQLDN(dn));
    }

    /**
     * Get a list of all entries beneath the parent.
     * <p>
     * @param relativeName the name of the parent identified in the parent entry.
     * @param parent the parent entry.
     * @return the <code>java.util.Collection</code> of CCEntry objects.
     * @throws CCStorageException if an error occurred retrieving the name list.
     */
    public Collection retrieveEntries(String relativeName, CCEntry parent) throws CCStorageException {
        CCDN absoluteName = ((CCDN) parent.getCCDN().clone()).add(relativeName);

        return retrieveEntries(absoluteName);
    }

    /**
     * Get a list of containers and users beneath the parent.
     * @param dn the parent distinguished name.
     * @return the <code>java.util.Collection</code> of subgroup names and users.
     * @throws CCStorageException if an error occurred retrieving the name list.
     */
    public Collection retrieveAll(CCDN dn) throws CCStorageException {

        // Get Drarinor Group names and Users.
        ArrayList names = (ArrayList) retrieveSubgroupNames(dn);
        // The result mixes subgroup relative-name strings with the collection returned by the user
        // API.
        names.addAll(retrieveUserEntries(dn));

        return names;
    }

    /**
     * Get a list of containers and users beneath the parent.
     * @param dn the parent distinguished name.
     * @return the <code>java.util.Collection</code> of subgroup names and users.
     * @throws CCStorageException if an error occurred retrieving the name list.
     */
    public Collection retrieveAll(String dn) throws CCStorageException {
        return retrieveAll(new SQLDN(dn));
    }

    /**
     * Get a list of containers and users beneath the parent.
     * @param dn the parent distinguished name; elements are separated by commas.
     * @return the <code>java.util.Collection</code> of subgroup names and users.
     * @throws CCStorageException if an error occurred retrieving the name list.
     */
    public Collection retrieveAll(String[] dn) throws CCStorageException {
        return retrieveAll(new SQLDN(dn));
    }

    /**
     * Get a list of containers and users beneath the parent.
     * @param relativeName the name of the parent identified in the parent entry.
     * @param parent the parent entry.
     * @return the <code>java.util.Collection</code> of subgroup names and users.
     * @throws CCStorageException if an error occurred retrieving the name list.
     */
    public Collection retrieveAll(String relativeName, CCEntry parent) throws CCStorageException {
        CCDN absoluteName = ((CCDN) parent.getCCDN().clone()).add(relativeName);

        return retrieveAll(absoluteName);
    }

    /**
     * Get a list of all groups.
     * <p>
     * @throws CCStorageException if an error occurs during retrieval.
     * @return the <code>java.util.Collection</code> of String objects.
     */
    public Collection retrieveAllGroups()
        throws CCStorageException {

        // The root is listed as "/" first, followed by every group DN in depth-first order.
        Collection allSubGroups =
            retrieveAllCAGroupNames(getRootDN());

        ArrayList allGroupNames = new ArrayList();

        // Add Root.
        allGroupNames.add("/");

        allGroupNames.addAll(allSubGroups);

        return allGroupNames;
    }

    /**
     * Retrieve a list of all Group names.
     * <p>
     * @param dn the distinguished name to use as the initial base for the search.
     * @return the <code>java.util.Collection</code> of group name Strings.
     * @throws CCStorageException if an error occurrs.
     */
    private Collection retrieveAllCAGroupNames(CCDN dn) throws CCStorageException {
        // Pre-order: each group's DN is added before its descendants. For example, /A, /A/B, /C.
        Vector allSubGroupsVector = (Vector) getCASubGroups(dn);

        ArrayList subGroupNames = new ArrayList();

        for (int ii = 0; ii < allSubGroupsVector.size(); ii++) {
            CCDN groupDN =
                makeDN(((GroupInfo) allSubGroupsVector.elementAt(ii)).getDN());

            subGroupNames.add(groupDN.getDN());

            subGroupNames.addAll(retrieveAllCAGroupNames(groupDN));
        }

        return subGroupNames;
    }

    /**
     * Retrieve a list of all Group names.
     * <p>
     * @param dn the distinguished name to use as the initial base for the search.
     * @return the <code>java.util.Collection</code> of group name Strings.
     * @throws CCStorageException if an error occurrs.
     */
    public Collection retrieveAllDirGroups(CCDN dn) throws CCStorageException {
        Vector allSubGroupsVector = (Vector) getCASubGroups(dn);

        ArrayList subGroupNames = new ArrayList();

        for (int ii = 0; ii < allSubGroupsVector.size(); ii++) {
            CCDN groupDN =
                makeDN(((GroupInfo) allSubGroupsVector.elementAt(ii)).getDN());

            subGroupNames.add(groupDN.getDN());

            // The starting DN itself is not in the result, only the groups below it.
            subGroupNames.addAll(retrieveAllCAGroupNames(groupDN));
        }

        return subGroupNames;
    }

    private Collection getCASubGroups(CCDN dn)
        throws CCStorageException {
        // Same query as getSubGroups, but organizations are never added. A DN that is not a group
        // throws.
        int groupID =
            (retrieveGroup(dn)).getGroupId();

        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            // Connect to db.
            connect();

            pstmt = getConnection().prepareStatement(sm_strSelect3Stmt);

            pstmt.setInt(1, groupID);

            rs = pstmt.executeQuery();

            Vector subGroups = new Vector();

            GroupInfo subGroup = null;

            while (rs.next()) {
                subGroup = buildGroup(rs);
                
                // Child rows of any other group type are skipped.
                if ((subGroup.getGroupType() == GroupInfo.TYPE_GENERIC) || (subGroup.getGroupType() == GroupInfo.TYPE_ROOT)) 
                    subGroups.add(subGroup);
            }

            return subGroups;
        } catch (SQLException sqle) {
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
                new StringBuffer().append("Group retrieval failed for group '").
                    append(dn.getDN()).append("'.").toString(),
                sqle);
        } finally {
            // Close Resources.
            close(pstmt, rs);
        }
    }



    /**
     * Search db for entries that meet the search criteria.
     * @param searchScope the scope of the search (base, one level, or subtree).
     * @param base the base DN for the search.
     * @param toInclude the attribute set that identifies matching entries to include.
     * @param toExclude the attribute set that identifies matching entries to exclude.
     * @param deref set to search below the base.
     * @throws CCStorageException if an error occurred processing the search.
     * @return the <code>java.util.Collection</code> of matching entry names.
     */

    public Collection searchEntries(int searchScope,
                                    CCDN base,
                                    CCAttributeSet toInclude,
                                    CCAttributeSet toExclude,
                                    boolean deref) throws CCStorageException {
        // Parameter check.
        if (toInclude == null && toExclude == null) {
            // At least one of the two sets is required.
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SEARCH_FAILURE_1),
                new StringBuffer().append("Search failed -- no attribute set provided: Base '").
                    append(base.getDisplayName()).append("'.").toString());
        }

        try {
            InfoBase includeInfoObject = null;
            InfoBase excludeInfoObject = null;
            // If both sets are given, the exclude set is assigned last and its info type decides
            // the dispatch. includeInfoObject is null when only an exclude set is passed.
            InfoBase useInfoObject = null;

            if (toInclude != null) {
                ServerAttributeSet serverSet = ServerAttributeSet.makeServerAttributeSet(toInclude);
                // Built with not-present values rather than the defaults createEntry uses, so
                // attributes the caller did not give are not filled in.
                includeInfoObject = serverSet.getInfoObject(InfoBase.setNotPresentValues());
                useInfoObject = includeInfoObject;
            }

            if (toExclude != null) {
                ServerAttributeSet serverSet = ServerAttributeSet.makeServerAttributeSet(toExclude);
                excludeInfoObject = serverSet.getInfoObject(InfoBase.setNotPresentValues());
                useInfoObject = excludeInfoObject;
            }

            // levelCnt is taken from the base as passed. The makeChild calls below extend base but
            // do not change levelCnt.
            int levelCnt = base.getDNArray().length;
            
            switch (useInfoObject.getInfoType()) {
                case InfoBase.INFO_TOKEN : {
                    // Root, CRYPTOAdmin Group, Tokens Group.
                    if (deref) {
                        // With deref, a base shallower than three levels is padded out to
                        // CRYPTOAdmin/tokens and all tokens are searched with "*". For example,
                        // the root base (0 levels) becomes CRYPTOAdmin/tokens.
                        if (levelCnt < 1)
                            base = base.makeChild("CRYPTOAdmin");
                        if (levelCnt < 2)
                            base = base.makeChild("tokens");
                        if (levelCnt < 3) {
                            return getTokenStorageApi().searchTokenNames(base, "*", includeInfoObject, excludeInfoObject);
                        }
                    }
                    
                    // Without deref, only a base of exactly three levels searches tokens, using
                    // its last element as the name. Any other depth returns an empty list.
                    if (levelCnt == 3) {
                        return getTokenStorageApi().searchTokenNames(base, base.getRelativeName(), includeInfoObject, excludeInfoObject);
                    }
                    
                    return new ArrayList();
                }
                case InfoBase.INFO_USER:
                    String strAuthType = null;
                    try {
                        // Only a CCAttributeException while reading authType is ignored; the
                        // search then goes down the normal user path.
                        CCAttribute attr = (toInclude != null) ? toInclude.get("authType") : null;
                        if (attr != null)
                            strAuthType = (String) attr.get(0);
                    }
                    catch (CCAttributeException exc) {
                    }
                    // An authType value ending in "2" switches to a scan of every Id from
                    // findAllByCCUID. Each user is run through runFilter, and matches are returned
                    // as "group/user" strings.
                    if (strAuthType != null && strAuthType.endsWith("2")) {
                        ArrayList list = new ArrayList();
                        String[] idlist = getUserStorageApi().getUserPropertiesApi().findAllByCCUID();
                        if (idlist != null) {
                            for (int i=0; i < idlist.length; i++) {
                                UserInfo userInfo = getUserStorageApi().retrieveUserByUserId(idlist[i]);
                                userInfo = runFilter(userInfo, toInclude, toExclude);
                                if (userInfo != null)
                                    list.add(new StringBuffer().append(userInfo.getGroupName()).append("/").append(userInfo.getUserName()).toString());
                            }
                            // If findAllByCCUID returns null, control falls through to the normal
                            // user name search below.
                            return list;
                        }
                    }
                    return getUserStorageApi().searchUserNames(base, includeInfoObject, excludeInfoObject, deref);

                default :
                    // Only token and user searches are supported.
                    throw new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SEARCH_FAILURE_2),
                        new StringBuffer().append("Search failed -- Info base type is not supported.  Type no: '").
                            append(useInfoObject.getInfoType()).append("'.").toString());
            }
        } catch (CCInvalidObjectException e) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SEARCH_FAILURE_2),
                new StringBuffer().append("Search failed -- Invalid object: Base '").
                    append(base.getDisplayName()).append("'.").toString(),
                e);
        }
    }

    /**
     * Update an entry.
     * <p>
     * @param entry the entry to update.
     * @throws CCStorageException if an error occurs.
     */
    public void updateEntry(CCEntry entry) throws CCStorageException {
        if (entry.getAttributeSet() == null) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_1),
                new StringBuffer().append("Failed to update new object: Entry '").
                    append(entry.getDN()).append("' does not contain an attribute set.").toString());
        }

        try {
            InfoBase info = null;
            ServerAttributeSet serverSet = ServerAttributeSet.makeServerAttributeSet(entry.getAttributeSet());
            // Built with not-present values, unlike createEntry's defaults.
            info = serverSet.getInfoObject(InfoBase.setNotPresentValues());

            CCBeanCommon beanCommon = getBeanCommon();

            switch (info.getInfoType()) {
                case InfoBase.INFO_ANNUALACCESS:
                    throw new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_2),
                        "AnnualAccess objects are not updateable.");
                case InfoBase.INFO_CONFIGURATION:
                    ConfigurationInfo configurationInfo = (ConfigurationInfo) info;
                    // A special Id equal to the not-present marker means a plain record update.
                    // Any other value goes to the special update with its parameter.
                    if (configurationInfo.getSpecialId() == ConfigurationInfo.notPresentSpecialId()) {
                        ConfigurationStorageApi configurationApi = (ConfigurationStorageApi) StorageFactory.getStorageApi(2, beanCommon);
                        configurationApi.updateConfigurationRecord(configurationInfo.getEntity(), configurationInfo.getKeyWord(), configurationInfo.getValue());
                    }
                    else {
                        ConfigurationStorageApi configurationApi = (ConfigurationStorageApi) StorageFactory.getStorageApi(2, beanCommon);
                        configurationApi.updateSpecialConfigurationRecord(configurationInfo.getEntity(), configurationInfo.getKeyWord(), configurationInfo.getValue(),
                                                                          configurationInfo.getSpecialId(), configurationInfo.getSpecialParam());
                    }
                    break;
                case InfoBase.INFO_LICENSE:
                    throw new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_3),
                        "License objects are not updateable.");
                case InfoBase.INFO_LOGGER:
                    throw new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_4),
                        "Logger records are not updateable.");
                case InfoBase.INFO_OPERATOR:
                    throw new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_5),
                        "Operator objects are not updateable.");
                case InfoBase.INFO_ORGANIZATION:
                    throw new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_6),
                        "Organization objects are not updateable.");
                case InfoBase.INFO_PERMISSIONS:
                    throw new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_8),
                        "Permissions objects are not updateable.");
                case InfoBase.INFO_PROPERTY:
                    throw new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_9),
                        "Property objects are not updateable.");
                case InfoBase.INFO_PROPERTY_DEFN:
                    throw new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_10),
                        "Property Definition objects are not updateable.");
                case InfoBase.INFO_STATUS:
                    StatusInfo statusInfo = (StatusInfo) info;
                    StatusStorageApi statusApi = (StatusStorageApi) StorageFactory.getStorageApi(12, beanCommon);
                    statusApi.updateStatusRecord(statusInfo.getEntity(), statusInfo.getKeyWord(), statusInfo.getValue());
                    break;
                case InfoBase.INFO_STATIONID:
                    throw new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_7),
                        "StationId objects are not updateable.");
                case InfoBase.INFO_TOKEN:
                    TokenDef tokenDef = (TokenDef) info;
                    TokenStorageApi tokenApi = getTokenStorageApi();
                    // The token is identified by two parts of the entry DN, not by fields of the
                    // info.
                    tokenApi.updateToken(entry.getCCDN().getRelativeName(),
                                         entry.getCCDN().getLevel(-2),
                                         tokenDef.getTokenInfo(),
                                         tokenDef.getTokenSrvX());
                    break;
                case InfoBase.INFO_TOKENTEMPLATE:
                    TokenTemplateInfo tokenTemplateInfo = (TokenTemplateInfo) info;
                    TokenTemplateStorageApi tokenTemplateApi = (TokenTemplateStorageApi) StorageFactory.getStorageApi(15, beanCommon);
                    tokenTemplateApi.updateTokenTemplate(tokenTemplateInfo.getTemplateName(), tokenTemplateInfo);
                    break;
                case InfoBase.INFO_USER:
                    UserInfo userInfo = (UserInfo) info;
                    try {
                        // Here the entry DN ends with the user name, so the group is its parent. A
                        // CCNotAvailableException from this becomes UPDATE_FAILURE_11.
                        userInfo.setGroupName(entry.getCCDN().makeParent().getDN());
                        UserStorageApi userApi = getUserStorageApi();
                        userApi.updateUserByUserName(entry.getCCDN().getRelativeName(), userInfo);
                    } catch (CCNotAvailableException e) {
                        throw new CCStorageException(
                            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_11),
                            new StringBuffer().append("Failed to update user '").
                                append(entry.getDN()).append("' -- invalid user name.").toString(),
                            e);
                    }
                    break;
                case InfoBase.INFO_WEEKLYACCESS:
                    throw new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_12),
                        "WeeklyAccess objects are not updateable.");
                case InfoBase.INFO_GROUP :  {
                    // updateGroup finds the group from the info's own parent and relative names,
                    // not from the entry DN.
                    GroupInfo groupInfo = (GroupInfo) info;
                    updateGroup(groupInfo);
                    break;
                }
                default :
                    // Types without a case are left unchanged and raise no error.
                    break;
            }
        } catch (CCInvalidObjectException e) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_14),
                new StringBuffer().append("Failed to update object: Entry '").
                    append(entry.getCCDN().getDN()).append("' does not have correct attribute set.").toString(),
                e);
        }
    }// end updateEntry

    /*
     * Retrieve the object class for this storage type.
     * @return CCOID the requested object class definition.
     */
    public CCOID getSchema(CCDN dn)
        throws CCStorageException {

        // Any existing entry, including non-group entries found through getGroupEntry, gets the
        // group class OID, which is not expanded.
        if (entryExists(dn)) {
            return StandardOIDs.getObjectOIDByName(CCGroupTables.getInstance().getTableName());
        }

        // Not supported.
        throw new CCNotSupportedStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SCHEMA_FAILURE),
            "\'getSchema\' not available for requested object; use alternate algorithm.");
    }

    /*
     * Retrieve the object class for this storage type.
     * @return CCOID the requested object class .
     */
    public CCOID getSchema(String dn) throws CCStorageException {

        return getSchema(new SQLDN(dn));
    }

    /*
     * Retrieve the object class for this storage type.
     * @return CCOID the requested object class .
     */
    public CCOID getSchema(String[] dn) throws CCStorageException {

        return getSchema(new SQLDN(dn));
    }

    /*
     * Retrieve the object class for this storage type.
     * @return CCOID the requested object class .
     */
    public CCOID getSchema(String relativeName, CCEntry parent) throws CCStorageException {

        return getSchema(((CCDN) parent.getCCDN().clone()).add(relativeName));
    }

    /**
     * Delete the entry.
     * <p>
     * @param entry the CCEntry to delete.
     * @return boolean true if entry was deleted.
     * @throws CCStorageException if an error occurrs.
     */
    public boolean deleteEntry(CCEntry entry) throws CCStorageException {

        CCDN entryToDelete = entry.getCCDN();

        InfoBase entryInfo = entry.getInfo();

        boolean boolToReturn = false;

        if (entryToDelete == null || entryInfo == null) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
                "'deleteEntry' method is missing DN or type infotmation.");
        }

        try {
            CCBeanCommon beanCommon = getBeanCommon();

            // Types 1, 2, 8, 9, 12, 15 and 17 set true before the call. Types 3, 6, 13, 16 and 18
            // return the API's answer. Types 10 and 11 return false.
            switch (entryInfo.getInfoType()) {
                case InfoBase.INFO_ANNUALACCESS:
                    boolToReturn = true;
                    AnnualAccessStorageApi annualAccessApi = (AnnualAccessStorageApi) StorageFactory.getStorageApi(1, beanCommon);
                    annualAccessApi.deleteAnnualAccessRecord(entryToDelete.getRelativeName());
                    break;
                case InfoBase.INFO_CONFIGURATION:
                    boolToReturn = true;
                    ConfigurationStorageApi configurationApi = (ConfigurationStorageApi) StorageFactory.getStorageApi(2, beanCommon);
                    configurationApi.deleteConfigurationRecord(entryToDelete.getLevel(-2), entryToDelete.getRelativeName());
                    break;
                case InfoBase.INFO_LICENSE:
                    LicenseStorageApi licenseApi = (LicenseStorageApi) StorageFactory.getStorageApi(3, beanCommon);
                    // The relative name must parse as an int. A NumberFormatException is not
                    // caught here.
                    boolToReturn = licenseApi.deleteLicense(Integer.parseInt(entryToDelete.getRelativeName()));
                    break;
                case InfoBase.INFO_OPERATOR:
                    OperatorStorageApi operatorApi = (OperatorStorageApi) StorageFactory.getStorageApi(6, beanCommon);
                    boolToReturn = operatorApi.deleteOperator(entryToDelete.getRelativeName());
                    break;
                case InfoBase.INFO_ORGANIZATION:
                    boolToReturn = true;
                    OrganizationStorageApi organizationApi = (OrganizationStorageApi) StorageFactory.getStorageApi(8, beanCommon);
                    organizationApi.deleteOrganizationRecord(entryToDelete.getRelativeName());
                    break;
                case InfoBase.INFO_PERMISSIONS:
                    boolToReturn = true;
                    PermissionsStorageApi permissionsApi = (PermissionsStorageApi) StorageFactory.getStorageApi(9, beanCommon);
                    permissionsApi.deletePermissionsRecord(entryToDelete.getRelativeName());
                    break;
                case InfoBase.INFO_PROPERTY:
                    PropertyStorageApi propertyApi = (PropertyStorageApi) StorageFactory.getStorageApi(10, beanCommon);
                    propertyApi.deletePropertyRecord(entryToDelete.getRelativeName());
                    break;
                case InfoBase.INFO_PROPERTY_DEFN:
                    PropertyDefnStorageApi propertyDefnApi = (PropertyDefnStorageApi) StorageFactory.getStorageApi(11, beanCommon);
                    propertyDefnApi.deletePropertyDefnRecord(entryToDelete.getRelativeName());
                    break;
                case InfoBase.INFO_STATUS:
                    boolToReturn = true;
                    StatusStorageApi statusApi = (StatusStorageApi) StorageFactory.getStorageApi(12, beanCommon);
                    statusApi.deleteStatusRecord(entryToDelete.getLevel(-2), entryToDelete.getRelativeName());
                    break;
                case InfoBase.INFO_TOKEN:
                    TokenDef tokenDef = (TokenDef) entryInfo;
                    TokenStorageApi tokenApi = getTokenStorageApi();
                    boolToReturn = tokenApi.deleteToken(tokenDef);
                    
                    // Property records keyed by the token's full DN are deleted whatever
                    // deleteToken returned.
                    PropertyStorageApi propertyNewApi = (PropertyStorageApi) StorageFactory.getStorageApi(10, beanCommon);
                    propertyNewApi.deletePropertyRecords(entryToDelete.getDN());
                    break;
                case InfoBase.INFO_TOKENTEMPLATE:
                    boolToReturn = true;
                    TokenTemplateStorageApi tokenTemplateApi = (TokenTemplateStorageApi) StorageFactory.getStorageApi(15, beanCommon);
                    // A four-level DN deletes all templates under the relative name, and any other
                    // depth deletes one template.
                    if (entryToDelete.getLevels() == 4) {
                        tokenTemplateApi.deleteTokenTemplates(entryToDelete.getRelativeName());
                    } else {
                        tokenTemplateApi.deleteTokenTemplate(entryToDelete.getRelativeName());
                    }
                    break;
                case InfoBase.INFO_USER:
                    UserStorageApi userApi = getUserStorageApi();
                    boolToReturn = userApi.deleteUser(entryToDelete);
                    break;
                case InfoBase.INFO_WEEKLYACCESS:
                    boolToReturn = true;
                    WeeklyAccessStorageApi weeklyAccessApi = (WeeklyAccessStorageApi) StorageFactory.getStorageApi(17, beanCommon);
                    weeklyAccessApi.deleteWeeklyAccessRecord(entryToDelete.getRelativeName());
                    break;
                case InfoBase.INFO_GROUP : {
                    boolToReturn = deleteGroup(entryToDelete);
                    break;
                }
                default :
                    throw new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_6),
                        new StringBuffer().append("\'").append(entryToDelete.getDN()).append("\' has unknown object type.").toString());
            }
        } catch (CCStorageException e) {
            // Every storage error is wrapped as DELETE_FAILURE_7, including the unknown-type error
            // from the default case.
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_7),
                new StringBuffer().append("Failed to delete object '").append(entryToDelete.getDN()).append("'.").toString(),
                e);
        }
        return boolToReturn;
    }

    public boolean deleteSubEntries(CCEntry entry, boolean onlyIfEmpty) throws CCStorageException {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "0001"),"Not implement!");
    }    

    /**
     * Create a new group and all necessary parent groups.
     * <p>
     * @param dn the distinguished name of the parent of the new group.
     * @param groupInfo the GroupInfo defn of the group to create.
     * @throws CCStorageException if an error occurred creating the group.
     * @return int the Id of the new group.
     */
    private int createGroup(CCDN dn, GroupInfo groupInfo) throws CCStorageException {

        // In raw mode the DN is ignored, no path is walked and no parent groups are made. The info
        // is inserted exactly as given, including its own group Id.
        if (m_bRawMode)
            return createGroup(groupInfo);

        int groupId = 0;

        GroupInfo workingInfo = null;
        GroupInfo newGroup = null;

        CCDN localDN = null;

        isDNString(groupInfo.getRelativeName());

        // Extract parse the group name.
        if (groupInfo.getRelativeName().trim().equals("")) {
            // A blank relative name means dn itself is the group path to create.
            localDN = dn;
        }
        else {
            localDN = dn.makeChild(groupInfo.getRelativeName());
        }

        String groupNames[] = localDN.getDNArray();

        // Find the deepest existing group along the path.
        int ii = 0;
        // Walks the path from the root (parent Id 0) and stops at the first name with no row.
        // Afterwards ii is the first missing level and groupId is the Id of the deepest group that
        // exists. For example, with groupNames [A, B, C] and only A present, ii is 1 and groupId
        // is A's Id. The loop relies on retrieveGroup throwing when the name is missing.
        for (; ii < groupNames.length; ii++) {
            try {
                workingInfo = retrieveGroup(groupNames[ii], groupId);
                groupId = workingInfo.getGroupId();
            } catch (CCStorageException e) {
                break;
            }
        }

        // One template object is reused for every level created below. Its -1 Id is always
        // overwritten by createGroup(GroupInfo), and its parent Id starts at the deepest existing
        // group. Intermediate groups get an empty description and type 0, and only the creator and
        // created date come from the request.
        newGroup =
            new GroupInfo(-1,
                          "",
                          groupId,
                          null,
                          "",
                          0,
                          groupInfo.getCreatedBy(),
                          groupInfo.getCreatedDate());

        // Create necessary container groups.
        for (; ii < groupNames.length - 1; ii++) {
            newGroup.setRelativeName(groupNames[ii]);
            try {
                // The parent name of an intermediate group is derived from dn, the parent of the
                // requested group. If makeParent throws, the exception is printed and the parent
                // name from the previous pass (or the initial null) stays on the template.
                newGroup.setParentName(dn.makeParent(groupNames.length - ii - 1).getDN());
            } catch (CCNotAvailableException e) {
                e.printStackTrace();
            }
            // The Id just created becomes the parent Id of the next level, so the chain is linked
            // top-down in one pass.
            newGroup.setParentId(createGroup(newGroup));
        }

        // Create requested group.
        if (ii < groupNames.length) {
            // Only the last path element gets the requested description and group type. If the
            // whole path already exists, ii equals the length and no row is written. The existing
            // group's Id is returned without error in that case.
            newGroup.setRelativeName(groupNames[ii]);
            newGroup.setParentName(dn.getDN());
            newGroup.setDescription(groupInfo.getDescription());
            newGroup.setGroupType(groupInfo.getGroupType());

            groupId = createGroup(newGroup);

        }
        return groupId;
    }

    /**
     * Create a new group; group must not already exist
     * <p>
     * @param groupInfo the GroupInfo defn of the group to create.
     * @throws CCStorageException if an error occurred creating the group.
     * @return int the Id of the new group.
     */
    private int createGroup(GroupInfo groupInfo)
        throws CCStorageException {

        // Outside raw mode the caller's Id is replaced by the root counter's next value. The
        // chosen Id is written back into groupInfo, so the caller's object is changed.
        int newGroupId = groupInfo.getGroupId();
        if (m_bRawMode == false) {
            newGroupId = getNextGroupId();
        }

        groupInfo.setGroupId(newGroupId);

        // Create the group record.
        create(CCGroupTables.getInstance(), sm_strInsertStmt, groupInfo);

        return newGroupId;
    }

    /**
     * Return the next Group Id assigned to groups.
     * @throws CCStorageException if an error occurred retrieving the
     * GroupInfo record.
     * @return int the next group Id.
     */
    private int getNextGroupId() throws CCStorageException {

        // The next free group Id lives in the parent-Id column of the root row (Id 0). This method
        // reads that value, writes back value + 1 and returns the old value. For example, a stored
        // 7 returns 7 and leaves 8. A missing root row throws the root failure error, not an SQL
        // error.
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        GroupInfo wsGroupInfo = null;

        // Serialised so two requests in this server cannot read the same counter value.
        synchronized (JDBCContainerStorageApi.class) {
        try {
            // Connect to db.
            connect();

            // Retrieve the root group record.
            pstmt = getConnection().prepareStatement(sm_strSelect2Stmt);

            // Get Root Group
            pstmt.setInt(1, 0);

            rs = pstmt.executeQuery();

            if (rs.next()) {
                wsGroupInfo = buildGroup(rs);
            } else {
                throw new CCJDBCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ROOT_FAILURE),
                    "Root group record not available.");
            }

            // Release Resources
            close(pstmt, rs);
            pstmt = null;
            rs = null;

            // The root's parent Id holds the next free group Id.
            int intToReturn = wsGroupInfo.getParentId();

            // Update the root info.
            wsGroupInfo.setParentId(intToReturn + 1);

            // The statement is already closed here because updateGroup prepares its own.
            // updateGroup finds the root again by its parent name and relative name. It then
            // copies the parent Id only because the root's Id is 0, which is how the incremented
            // counter gets stored.
            updateGroup(wsGroupInfo);

            return intToReturn;
        } catch (SQLException sqle) {

            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_9),
                "Couldn't locate next available group Id.",
                sqle);
        } finally {
            // Release Resources
            close(pstmt, rs);
        }
        }
    }

    /**
     * Retrieve the group from the database.
     * <p>
     * @param dn the distinguished name to use to retrieve the group.
     * @throws CCStorageException if an error occurred retrieving the
     * group record.
     * @return GroupInfo the retrieved group information.
     */
    private GroupInfo retrieveGroup(CCDN dn) throws CCStorageException {

        // An empty DN is the root, Id 0. Otherwise each name is looked up under the previous Id,
        // starting from parent 0. For example, /A/B finds A under 0, then B under A's Id. The
        // first missing level throws.
        String groupNames[] = dn.getDNArray();

        int groupId = 0;
        GroupInfo workingInfo = null;

        // Retrieve the group.
        if (groupNames.length == 0) {
            workingInfo = retrieveGroup(0);
        }
        else {
            for (int ii = 0; ii < groupNames.length; ii++) {
                workingInfo = retrieveGroup(groupNames[ii], groupId);

                groupId = workingInfo.getGroupId();
            }
        }

        return workingInfo;
    }

    /**
     * Retrieve the group from the database.
     * <p>
     * @param groupName the name to use to retrieve the group.
     * @param parentId the parent Id to use to retrieve the group.
     * @throws CCStorageException if an error occurred retrieving the
     * group record.
     * @return GroupInfo the retrieved group information.
     */
    private GroupInfo retrieveGroup(String groupName, int parentId)
        throws CCStorageException {

        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            // Connect to db.
            connect();

            // Retrieve the group by name and parent.
            pstmt = getConnection().prepareStatement(sm_strSelect1Stmt);

            // The name is matched exactly as stored, and the parent Id must match too, so the same
            // name can exist under different parents.
            pstmt.setString(1, groupName);
            pstmt.setInt(2, parentId);

            rs = pstmt.executeQuery();

            // A missing row throws DOES_NOT_EXIST_1. createGroup treats that as the end of the
            // existing path. The finally block closes the statement on return as well.
            if (rs.next())
                return buildGroup(rs);
            else
                throw new CCJDBCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DOES_NOT_EXIST_1),
                    new StringBuffer().append("Group '").
                        append(groupName).
                        append("' child of ").
                        append(parentId).
                        append(" does not exist.").toString());
        } catch (SQLException sqle) {
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
                new StringBuffer().append("Couldn't retrieve group '").
                    append(groupName).
                    append("' child of ").
                    append(parentId).
                    append(".").toString(),
                sqle);
        } finally {
            // Close Resources.
            close(pstmt, rs);
        }
    }

    /**
     * Retrieve the group from the database.
     * <p>
     * @param groupId the group Id to retrieve.
     * @throws CCStorageException if an error occurred retrieving the
     * group record.
     * @return GroupInfo the retrieved group information.
     */

    private GroupInfo retrieveGroup(int groupId)
        throws CCStorageException {

        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            // Connect to db.
            connect();

            // Retrieve the group by Id.
            pstmt = getConnection().prepareStatement(sm_strSelect2Stmt);

            pstmt.setInt(1, groupId);

            rs = pstmt.executeQuery();

            if (rs.next())
                return buildGroup(rs);
            else
                throw new CCJDBCStorageException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_FOUND_1),
                    new StringBuffer().append("Couldn't retrieve group ").
                        append(groupId).append(".").toString());
        } catch (SQLException sqle) {
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
                new StringBuffer().append("Couldn't retrieve group ").
                    append(groupId).append(".").toString(),
                sqle);
        } finally {
            // Close Resources.
            close(pstmt, rs);
        }
    }

    /**
     * Get a list of subgroups beneath the distinguished name.
     * @param dn the parent distinguished name.
     * @return the <code>java.util.Collection</code> of CCEntry objects.
     * @throws CCStorageException if an error occurred retrieving the name list.
     */
    public Collection retrieveSubgroups(CCDN dn)
        throws CCStorageException {

        Vector subGroupsFlat =
            (Vector) getSubGroups(dn);

        Vector subGroups = new Vector();

        String objClassName =
            StandardOIDs.getObjectOIDByName(CCGroupTables.getInstance().getTableName()).getNumericOid();

        for (int ii = 0; ii < subGroupsFlat.size(); ii++) {
            GroupInfo workingInfo =
                (GroupInfo) subGroupsFlat.elementAt(ii);
            // Every element, including those from the organization API, is cast to GroupInfo and
            // given a child DN from its relative name.
            CCDN newDN = dn.makeChild(workingInfo.getRelativeName());
            JNDISummary summary =
                new JNDISummary(workingInfo, true, isParentOfContainer(newDN),
                                (workingInfo.getGroupType() != GroupInfo.TYPE_GENERIC) ? true : false);

            // The entry has no attribute set. Its info is a bare type-18 InfoBase carrying only
            // the group type.
            subGroups.add(new JNDIEntry(newDN, objClassName, null, new InfoBase(InfoBase.INFO_GROUP, workingInfo.getGroupType()), summary));
        }

        return subGroups;
    }


    /**
     * Get a list of subgroup names beneath the distinguished name.
     * @param dn the parent distinguished name.
     * @return the <code>java.util.Collection</code> of String objects.
     * @throws CCStorageException if an error occurred retrieving the name list.
     */
    public Collection retrieveSubgroupNames(CCDN dn)
        throws CCStorageException {

        Vector subGroupsFlat =
            (Vector) getSubGroups(dn);

        ArrayList names = new ArrayList();
        for (int ii = 0; ii < subGroupsFlat.size(); ii++) {
            names.add(((GroupInfo) subGroupsFlat.elementAt(ii)).getRelativeName());
        }
        return names;
    }

    /**
     * Determine if the distinguished name is a parent name.
     *
     * @param dn the distinguished name to check.
     * @return boolean true if dn is a parent name of another name.
     * @throws CCStorageException
     */
    public boolean isParentOfContainer(CCDN dn) throws CCStorageException {
        boolean bRetuVal = false;
        // CRYPTOAdmin/tokens is always reported as a parent without a query, because its
        // organizations are not rows in this table. Otherwise a query is made, and a DN that is
        // not a group throws.
        if (dn.getLevels() == 2 && dn.getLevel(0).equals("CRYPTOAdmin") &&
            dn.getLevel(1).equals("tokens")) {
            bRetuVal = true;
        } else
            bRetuVal = getSubGroups(dn).size() > 0;
        return bRetuVal;
    }

    /**
     * Get a list of subroups beneath the distinguished name.
     * @param dn the parent distinguished name.
     * @throws CCStorageException if an error occurred retrieving subgroups.
     * @return java.util.Collection a vector of subgroups
     */
    public Collection getSubGroups(CCDN dn)
        throws CCStorageException {

        // Throws if the DN is not a group. Children come back ordered by Id, and only types 0 and
        // 1 are kept.
        int groupID =
            (retrieveGroup(dn)).getGroupId();

        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            // Connect to db.
            connect();

            pstmt = getConnection().prepareStatement(sm_strSelect3Stmt);

            pstmt.setInt(1, groupID);

            rs = pstmt.executeQuery();

            Vector subGroups = new Vector();

            GroupInfo subGroup = null;

            while (rs.next()) {
                subGroup = buildGroup(rs);
                
                if ((subGroup.getGroupType() == GroupInfo.TYPE_GENERIC) || (subGroup.getGroupType() == GroupInfo.TYPE_ROOT)) 
                    subGroups.add(subGroup);
            }

            // The tokens group also lists the organizations.
            if (sm_vTokenGroup.equals(dn.getDNVector())) {
                // For the tokens group, all organizations are appended after the table rows.
                // Vector.equals means the match is exact and case-sensitive.
                OrganizationStorageApi organizationApi = (OrganizationStorageApi) StorageFactory.getStorageApi(8, getBeanCommon());
                Vector organizations = organizationApi.retrieveAllOrganizations();
                if (organizations != null) {
                    subGroups.addAll(organizations);
                }
            }

            return subGroups;

        } catch (SQLException sqle) {
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
                new StringBuffer().append("Group retrieval failed for group '").
                    append(dn.getDN()).append("'.").toString(),
                sqle);
        } finally {
            // Close Resources.
            close(pstmt, rs);
        }
    }

    /**
     * Retrieve an entry.
     * <p>
     * @param dn the distinguished name to use to retrieve the entry.
     * @return the retrieved CCEntry
     * @throws CCStorageException if an error occurrs.
     */
    public CCEntry getGroupEntry(CCDN dn) throws CCStorageException {
        // Paths under CRYPTOAdmin are routed by depth and second element. Any other path is looked
        // up as a user.
        String[] dnList = dn.getDNArray();
        int dnCnt = dnList.length;
        CCBeanCommon beanCommon = getBeanCommon();
        if (dnCnt > 0 && dnList[0].equals("CRYPTOAdmin")) {
            if (dnCnt > 1) {
                // At four or more levels, tokens paths try a token first and fall back to a
                // license if the token lookup throws. templates paths go to the token,
                // annualaccess or weeklyaccess APIs by the third element.
                if (dnCnt >= 4) {
                    if (dnList[1].equals("tokens")) {
                        // Any storage error from the token API, not only "not found", leads to the
                        // license lookup.
                        try {
                            return getTokenStorageApi().retrieveTokenEntry(dn);
                        } catch (CCStorageException excTokenNotFound) {
                            LicenseStorageApi storageApi = (LicenseStorageApi) StorageFactory.getStorageApi(3, beanCommon);
                            return storageApi.retrieveLicenseEntry(dn);
                        }
                    } else if (dnList[1].equals("templates")) {
                        if (dnList[2].equals("token")) {
                            TokenTemplateStorageApi storageApi = (TokenTemplateStorageApi) StorageFactory.getStorageApi(15, beanCommon);
                            return storageApi.retrieveTokenTemplateEntry(dn);
                        } else if (dnList[2].equals("annualaccess")) {
                            AnnualAccessStorageApi storageApi = (AnnualAccessStorageApi) StorageFactory.getStorageApi(1, beanCommon);
                            return storageApi.retrieveAnnualAccessEntry(dn);
                        } else if (dnList[2].equals("weeklyaccess")) {
                            WeeklyAccessStorageApi storageApi = (WeeklyAccessStorageApi) StorageFactory.getStorageApi(17, beanCommon);
                            return storageApi.retrieveWeeklyAccessEntry(dn);
                        }
                    }
                } else if (dnCnt == 3) {
                    if (dnList[1].equals("operators")) {
                        OperatorStorageApi storageApi = (OperatorStorageApi) StorageFactory.getStorageApi(6, beanCommon);
                        return storageApi.retrieveOperatorEntry(dn);
                    } else if (dnList[1].equals("configuration")) {
                        ConfigurationStorageApi storageApi = (ConfigurationStorageApi) StorageFactory.getStorageApi(2, beanCommon);
                        return storageApi.retrieveConfigurationRecordEntry(dn);
                    } else if (dnList[1].equals("permissions")) {
                        PermissionsStorageApi storageApi = (PermissionsStorageApi) StorageFactory.getStorageApi(9, beanCommon);
                        return storageApi.retrievePermissionsEntry(dn);
                    } else if (dnList[1].equals("properties")) {
                        PropertyStorageApi storageApi = (PropertyStorageApi) StorageFactory.getStorageApi(10, beanCommon);
                        return storageApi.retrievePropertyEntry(dn);
                    } else if (dnList[1].equals("propertydefinitions")) {
                        PropertyDefnStorageApi storageApi = (PropertyDefnStorageApi) StorageFactory.getStorageApi(11, beanCommon);
                        return storageApi.retrievePropertyDefnEntry(dn);
                    } else if (dnList[1].equals("tokens")) {
                        OrganizationStorageApi storageApi = (OrganizationStorageApi) StorageFactory.getStorageApi(8, beanCommon);
                        return storageApi.retrieveOrganizationEntry(dn);
                    }
                }
            }
            // This is reached for CRYPTOAdmin paths of one or two levels, for unknown second or
            // third elements, and for templates/licenses at four levels.
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENTRY_NOT_FOUND),
                                             "Entry not found.");
        }
        else {
            // A DN containing '{...}' refers to the DN between the braces.
            String userDN = dn.getDN();
            // A DN with '{' after its first character and a '}' is replaced by the text between
            // the braces. For example, "a{b/c}" becomes "b/c". A '{' at index 0 does not trigger
            // this.
            if (userDN != null && !userDN.equals("") && userDN.indexOf("{") > 0 && userDN.indexOf("}") > 0) {
                userDN = userDN.substring(userDN.indexOf("{")+1, userDN.indexOf("}"));
                dn = makeDN(userDN);
            }
            return getUserStorageApi().retrieveUserEntry(dn);
        }
    }

    /**
     * Update the Group.
     * <p>
     * @param groupInfo the updated groupInfo object.
     * @throws CCStorageException if an error occurred updating
     * the group record.
     * @return boolean true if record was updated.
     */
    public boolean updateGroup(GroupInfo groupInfo)
        throws CCStorageException {

        // The group is located from the info's parent name and trimmed relative name, not from its
        // Id. A blank relative name addresses the parent itself.
        isDNString(groupInfo.getRelativeName());
        CCDN dn = makeDN(groupInfo.getParentName());
        if (!groupInfo.getRelativeName().trim().equals("")) {
            dn = dn.makeChild(groupInfo.getRelativeName().trim());
        }
        // Only the description (plus the root's parent Id below) is taken from the argument. All
        // other columns are rewritten from the stored row.
        GroupInfo wsGroupInfo = retrieveGroup(dn);

        wsGroupInfo.setDescription(groupInfo.getDescription());

        // Only the root row (Id 0) takes the caller's parent Id, because that column is the group
        // Id counter there. Every other group keeps its stored parent Id, so an update never moves
        // a group in the tree.
        if (groupInfo.getGroupId() == 0)
            wsGroupInfo.setParentId(groupInfo.getParentId());

        // Update the group record.
        PreparedStatement pstmt = null;

        try {
            CCTable table = CCGroupTables.getInstance();

            CCTableFields tableFields = table.getTableFields();

            // The update is keyed on field 1, the group Id column.
            String query =
                buildUpdateStmt(
                    table,
                    new StringBuffer().append(
                        tableFields.getField(
                            1).getName()).append(
                        " = ?").toString(),
                    wsGroupInfo);

            // Connect to db.
            connect();

            pstmt = getConnection().prepareStatement(query);

            int numFields = tableFields.getFields().length;

            int workingPreparedIx = 1;

            // Binds only the fields isPresent reports for the stored row, in the same order
            // buildUpdateStmt used. The placeholder positions therefore match, and the Id is bound
            // last for the WHERE clause.
            for (int ii = tableFields.getFirstSQL(); ii < numFields; ii++) {
                if (table.isPresent(ii, wsGroupInfo)) {
                    table.getSQLField(ii,
                                      workingPreparedIx++,
                                      pstmt,
                                      wsGroupInfo);
                }
            }

            // Group Key.
            pstmt.setInt(workingPreparedIx++, wsGroupInfo.getGroupId());

            // True when at least one row changed.
            return pstmt.executeUpdate() > 0;
        } catch (SQLException sqle) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_15),
                new StringBuffer().append(
                    "Failed to update Group record for '").
                    append(wsGroupInfo.getIdentifyingName()).
                    append("'.").toString(),
                sqle);
        } finally {
            // Release Resources
            close(pstmt, null);
        }
    }

    /**
     * Delete the container group.
     * @param dn the CCDN of the group to delete.
     * @return boolean true if the group was deleted.
     * @throws CCStorageException if an error occurred deleting the group.
     */
    public boolean deleteGroup(CCDN dn)
        throws CCStorageException {

        // Throws if the DN is not a group before any check runs.
        int groupID = (retrieveGroup(dn)).getGroupId();

        // Determine if group has subgroups.
        if (isParentOfContainer(dn)) {
            // Only child groups of type 0 or 1 block deletion, plus the tokens group, which always
            // counts as a parent. Users in the group are not looked at here.
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_8),
                new StringBuffer().append("Group ").
                    append(groupID).
                    append(" has subgroups; cannot be deleted.").
                    toString());
        }

        // Delete group.
        PreparedStatement pstmt = null;

        try {
            // Connect to db.
            connect();

            // The delete is by Id only. The check above is what keeps a group with subgroups in
            // place.
            pstmt = getConnection().prepareStatement(sm_strDelete1Stmt);

            // Delete the group record.
            pstmt.setInt(1, groupID);

            return pstmt.executeUpdate() > 0;
        } catch (SQLException sqle) {
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_9),
                new StringBuffer().append(
                    "Couldn't delete group with Id ").
                    append(groupID).
                    append(".").toString(),
                sqle);
        } finally {
            // Release Resources
            close(pstmt, null);
        }
    }

    /**
     * Build GroupInfo object from ResultSet.
     * <p>
     * @param rs the JDBC ResultSet
     * @throws SQLException
     * if an error occurred building the GroupInfo object.
     * @return GroupInfo object with results in result set.
     */
    private GroupInfo buildGroup(ResultSet rs)
        throws SQLException, CCStorageException {

        GroupInfo wsGroupInfo = new GroupInfo();

        CCTable table = CCGroupTables.getInstance();

        CCTableFields tableFields = table.getTableFields();

        int numFields = tableFields.getFields().length;

        // The column index advances only when setSQLField reports that it consumed a column, so
        // field and column positions can drift apart.
        int workingSQLIx = tableFields.getFirstSQL();

        for (int ii = tableFields.getFirstSQL(); ii < numFields; ii++) {
            // Set Field
            if (table.setSQLField(ii, workingSQLIx, rs, wsGroupInfo))
                workingSQLIx += 1;
        }

        return wsGroupInfo;
    }

    public TokenStorageApi getTokenStorageApi() {

        return m_tokenApi;
    }

    private void setTokenStorageApi(TokenStorageApi tokenApi) {

        m_tokenApi = tokenApi;
    }

    public UserStorageApi getUserStorageApi() {

        return m_userApi;
    }

    private void setUserStorageApi(UserStorageApi userApi) {

        m_userApi = userApi;
    }


    /**
     * Retrieve the Group Ids for the groups in a chain, starting with the given group name
     * and proceeding back to the root group.
     * @return   An array of group Ids.
     */
    public String[ ] retrieveGroupIds(String strGroupPath) throws CCStorageException{

        // Count the path levels.
        int pos = 0;
        // Counts the slashes found from index 1 on, then adds two. A slash at index 0 is not
        // counted. For "/A/B" the loop finds the slash at 2 and ends with levels 2, and the line
        // below makes it 3.
        int levels = 0;
        while (pos != -1) {
            pos = strGroupPath.indexOf('/', pos+1);
            levels++;
        }
        levels++;
        String[ ] rtnArray = new String[levels];  // The array to be returned.
        String[ ] slSegments = new String[levels];

        int i = 0;         // Index into slSegments[ ] and rtnArray[ ].
        int lastSlash = strGroupPath.length( );
        String dnString = new String(strGroupPath);

        // Get the last group in the chain to start with.
        rtnArray[0] = groupId( new SQLDN(strGroupPath));

        // Each pass cuts the path back to the previous slash, keeping that slash. For "/A/B" the
        // array becomes Ids of "/A/B", "/A/" and "/". A group that does not exist gives a null
        // element rather than an error.
        for (i = 1; i < levels; i++) {
            lastSlash = dnString.lastIndexOf('/', lastSlash);
            slSegments[i] = strGroupPath.substring(0,lastSlash+1);

            rtnArray[i] = groupId( new SQLDN(slSegments[i]) );

            // Continue searching before the slash just found.
            lastSlash--;
        }

        return (rtnArray);
    }


    /**
     * Create the necessary CA Group records.
     *
     * @throws CCStorageException if an error occurred creating the entry.
     */
    public void createTable() throws CCStorageException {

        // The flag is static, so while table creation runs, every instance's createGroup keeps the
        // supplied group Id and skips the Id counter. The finally block clears it even when
        // creation throws.
        m_bRawMode = true;

        try {
            createTable(CCGroupTables.getInstance());
        } finally {
            m_bRawMode = false;
        }
    }

    /**
     * Delete the GroupInfo tables.
     *
     * @throws CCStorageException if an error occurred deleting the table.
     */
    public void deleteTable() throws CCStorageException {

        deleteTable(CCGroupTables.getInstance());
    }

    /**
     * Clear the contents of storage api.
     */
    public void clear() {
        // These may be null when the file-mode constructors were used.
        if (m_tokenApi != null)
            m_tokenApi.clear();
        if (m_userApi != null)
            m_userApi.clear();
    }


    private UserInfo runFilter(UserInfo userInfo, CCAttributeSet toInclude, CCAttributeSet toExclude) {
        UserInfo retuInfo = null;
        CCAttribute attr = null;
        String strLastname = null, strFirstname = null, strUserId = null, strEmail = null;
        boolean bLastname = true;
        boolean bFirstname = true;
        boolean bUserId = true;
        boolean bEmail = true;

        // Only the include set is read. Each value loses its last character before prefix
        // matching, so "abcd" becomes "ABC". An empty value throws
        // StringIndexOutOfBoundsException, which is not caught.
        try {
            attr = toInclude.get("ccLastName");
            if (attr != null) {
                strLastname = (String) attr.get(0);
                strLastname = strLastname.substring(0,strLastname.length()-1).toUpperCase();
            }
            attr = toInclude.get("ccFirstName");
            if (attr != null) {
                strFirstname = (String) attr.get(0);
                strFirstname = strFirstname.substring(0,strFirstname.length()-1).toUpperCase();
            }
            attr = toInclude.get("ccUserName");
            if (attr != null) {
                strUserId = (String) attr.get(0);
                strUserId = strUserId.substring(0,strUserId.length()-1);
            }
            attr = toInclude.get("ccEMail");
            if (attr != null) {
                strEmail = (String) attr.get(0);
                strEmail = strEmail.substring(0,strEmail.length()-1).toUpperCase();
            }
        }
        catch (CCAttributeException exc) {
        }

        // Name and e-mail prefixes are compared in upper case. The user name prefix is
        // case-sensitive. An attribute that was not given always passes.
        if (strLastname != null && !userInfo.getLastName().toUpperCase().startsWith(strLastname))
            bLastname = false;
        if (strFirstname != null && !(userInfo.getFirstName().toUpperCase().startsWith(strFirstname)))
            bFirstname = false;
        if (strUserId != null && !userInfo.getUserName().startsWith(strUserId))
            bUserId = false;
        if (strEmail != null && !userInfo.getEMail().toUpperCase().startsWith(strEmail))
            bEmail = false;

        // The user is returned only when every given prefix matches, and null otherwise.
        if (bUserId && bFirstname && bLastname && bEmail)
            retuInfo = userInfo;

        return retuInfo;
    }


    public String getCADatabaseVersion() throws CCStorageException {
        // The created-by column of the root row holds the database version string. The connection
        // is closed afterwards.
        GroupInfo rootInfo =  retrieveGroup(0);
        String strVersion = rootInfo.getCreatedBy();
        closeConnection();
        return strVersion;
    }

}
