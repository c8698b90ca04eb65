package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.dao.api.ServerLicenseInfo;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.AnnualAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttribute;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDataStoreConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.GroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIAttribute;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyDefnInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.WeeklyAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPEntryOperationException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCNotSupportedStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.AttributeOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCEntryManagement;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCLDAPConnection;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCRelativeDN;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.DirectoryType;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPBaseSchema;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCInvalidObjectException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCStringTokenizer;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

/**
 * Container storage over an LDAP directory. Entries are classified by their object class into
 * integer info types. DrariNor record types are delegated to their own storage apis through
 * StorageFactory. Directory containers and groups are presented as GroupInfo entries, and anything
 * else as a generic entry. CRYPTOAdmin-style SQL names are either mapped onto directory locations
 * or handed to the per-type apis.
 */
public class LDAPContainerStorageApi extends LDAPBase implements ContainerStorageApi, Serializable {

  /**
   * This is the base for every message id this class raises; each call site appends its own
   * three-digit code.
   */
  private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "043");

  /**
   * These are keys understood by getObjectClassesByName, not directory class names.
   * LDAP_CONTAINERS and LDAP_GROUPS name comma-separated lists in the mapping properties;
   * LDAP_USERS resolves to the user api's schema.
   */
  private static final String LDAP_CONTAINERS = "LDAPCONTAINERS";
  private static final String LDAP_USERS = "LDAPUSERS";
  private static final String LDAP_GROUPS = "LDAPGROUPS";

  private ConfigurationStorageApi m_configApi = null;
  private UserStorageApi m_userApi = null;
  private GroupStorageApi m_groupStorageApi = null;
  private TokenStorageApi m_tokenApi = null;
  /**
   * Bean-mode cache of the mapping properties, filled and refreshed by getLDAPConfigProperties.
   * File mode never uses it.
   */
  private Properties m_ldapConfigProp = null;
  /**
   * Time m_ldapConfigProp was last loaded; null until the first load.
   */
  private Date m_lastConfRetrievalTime = null;

  // Constructs...
  public LDAPContainerStorageApi(CCBeanCommon beanCommon, String schemaDNName)
  throws CCStorageException {
    // Without property values this works only in bean mode; in file mode the constructor below
    // fails.
    this(beanCommon, schemaDNName, null);
  }
  /**
   * Bean mode takes every helper api from the bean context and also builds the group api for the
   * directory type. File mode builds the apis from the property file names and leaves the group
   * api null, so type 19 entries and retrieveAllGroups need bean mode.
   */
  public LDAPContainerStorageApi(CCBeanCommon beanCommon, String schemaDNName,
  Properties propertyFileValues)
  throws CCStorageException {
    super(beanCommon, schemaDNName, propertyFileValues, "Container");

    CCLDAPConnection ldapConn = null;

    try {
      // The connection is opened to learn the directory type for the group api, and is closed in
      // finally on every path.
      ldapConn = super.getConnection();

      if (super.isBeanMode()) {

        setTokenApi((TokenStorageApi) StorageFactory.getStorageApi(
          13, beanCommon));
        setUserApi((UserStorageApi) StorageFactory.getStorageApi(
          16, beanCommon));
        setGroupApi((GroupStorageApi) StorageFactory.getStorageApi(
            50, beanCommon, null, ldapConn.getDirectoryType()));
      } else {
        // This exception is thrown inside the try, so the caller sees it only as the cause of the
        // 701 exception.
        if (propertyFileValues == null) {
          throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "501"),
            "Cannot create the LDAP User Storage Api.");
        }

        setConfigurationApi((ConfigurationStorageApi)
          StorageFactory.getStorageApi(2,
          propertyFileValues.getProperty("Configuration", "")));
        setTokenApi((TokenStorageApi) StorageFactory.getStorageApi(
          13, propertyFileValues.getProperty(
          "Token", "")));
        setUserApi((UserStorageApi) StorageFactory.getStorageApi(
          16,
          propertyFileValues.getProperty("User", ""),
          propertyFileValues));
        setGroupApi(null);

        // No Group.
      }
    } catch (Exception ex) {
      // Every failure, including a factory or cast failure, surfaces as one 701 storage exception.
      throw new CCLDAPStorageException(
        new CCUniqueMsgId(sm_umiBase, "701"),
        "Cannot create Container Storage Api.", ex);
    } finally {
      super.closeConnection(ldapConn);
    }
  }
  /**
   * This does the same setup as the constructor above, except that the property values are handed
   * neither to the base class nor to the user api, and removeMessages is passed to the base class.
   */
  public LDAPContainerStorageApi(CCBeanCommon beanCommon, String schemaDNName,
  Properties propertyFileValues, boolean removeMessages)
  throws CCStorageException {
    super(beanCommon, schemaDNName, "Container", removeMessages);

    CCLDAPConnection ldapConn = null;

    try {
      ldapConn = super.getConnection();

      if (super.isBeanMode()) {

        setTokenApi((TokenStorageApi) StorageFactory.getStorageApi(
          13, beanCommon));
        setUserApi((UserStorageApi) StorageFactory.getStorageApi(
          16, beanCommon));
        setGroupApi((GroupStorageApi) StorageFactory.getStorageApi(
            50, beanCommon, null, ldapConn.getDirectoryType()));
      } else {
        if (propertyFileValues == null) {
          throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "501"),
            "Cannot create the LDAP User Storage Api.");
        }

        setConfigurationApi((ConfigurationStorageApi)
          StorageFactory.getStorageApi(2,
          propertyFileValues.getProperty("Configuration", "")));
        setTokenApi((TokenStorageApi) StorageFactory.getStorageApi(
          13, propertyFileValues.getProperty(
          "Token", "")));
        // Unlike the other file-mode constructor, the user api gets only its file name, not the
        // property values.
        setUserApi((UserStorageApi) StorageFactory.getStorageApi(
          16,
          propertyFileValues.getProperty("User", "")));
        setGroupApi(null);

        // No Group.
      }
    } catch (Exception ex) {
      throw new CCLDAPStorageException(
        new CCUniqueMsgId(sm_umiBase, "701"),
        "Cannot create Container Storage Api.", ex);
    } finally {
      super.closeConnection(ldapConn);
    }
  }

  /**
   This method gets the directory root DN.
   If the base DN cannot be retrieved, a warning is logged and the DN
   is made from an empty string.

   @return Returns the directory root CCDN instance.
   */
  public CCDN getRootDN() {
    String rootDN = "";

    // A failure is only logged. The root DN is then built from an empty string, and comparisons
    // against it in getInfoType and setupSubGroupType stop matching.
    try {
      rootDN = super.getBaseDN();
    } catch (CCLDAPException ex) {
      CCBeanProgram.getOperationalLog().warn(
        new CCUniqueMsgId(sm_umiBase, "003"),
        "Failed to get the Root DN!");
    }

    return this.makeDN(rootDN);
  }
  /**
   This storage api does not use SQL DNs.
   @return Always returns false.
   */
  public boolean isSQLDN() {
    return false;
  }

  /**
   This method make a DN by specified DN string.
   @param dnStr Is a DN string.
   @return Returns a DN instance.
   */
  public CCDN makeDN(String dnStr) {
    // A string holding "/CRYPTOAdmin" anywhere is parsed as an SQL name; everything else is parsed
    // as an LDAP name.
    if (dnStr.indexOf("/CRYPTOAdmin") >= 0) {
      return makeDN(new SQLDN(dnStr).getDNVector());
    } else {
      return makeDN(new LDAPDN(dnStr).getDNVector());
    }
  }

  /**
   This method make a DN by specified DN string in String array.
   @param dnStrArray Is a DN string in String array.
   @return Returns a DN instance.
   */
  public CCDN makeDN(String[] dnStrArray) {
    Vector dnVector = null;

    // A null or empty array leaves the vector null. The contains call in makeDN(Vector) then
    // throws, which is logged there and turns into a null result.
    if ((dnStrArray != null) && (dnStrArray.length > 0)) {
      dnVector = new Vector();

      for (int cnt = 0; cnt < dnStrArray.length; cnt++) {
        dnVector.add(dnStrArray[cnt]);
      }
    }

    return this.makeDN(dnVector);
  }

  /**
   This method make a DN by specified DN string in vector.
   @param dnStrVector Is a DN string in Vector.
   @return Returns a DN instance, or null if the name is invalid.
   */
  public CCDN makeDN(Vector dnStrVector) {
    try {
      // A level equal to "CRYPTOAdmin" keeps the name as an SQLDN; only LDAP names go through
      // filterDrariNorDN.
      if (dnStrVector.contains("CRYPTOAdmin")) {
        return new SQLDN(dnStrVector);
      }
      return this.filterDrariNorDN(new LDAPDN(dnStrVector));
    } catch (Exception ex) {
      // Any failure, including a null vector or a filter error, is logged and reported as a null
      // DN rather than thrown, so callers passing the result on must expect null.
      CCProgram.getOperationalLog().error(
        new CCUniqueMsgId(sm_umiBase, "004"),
        "Invalid entry name is passed.", ex);
    }

    return null;
  }


  /**
   * Return the schema (object classes) for the supplied type.
   *
   * @param containerTypeName   is the human-readable DrariNor object type name.
   *
   * @return Returns the object class names.
   *
   * @throws CCStorageException
   * @throws CCUnknownOIDException
   */
  public Collection getObjectClassesByName(String containerTypeName)
    throws CCStorageException, CCUnknownOIDException {

    Vector objectClasses = new Vector();

    // The type names are lookup keys, not object classes. "allObjectClasses" and the LDAP
    // container and group keys read comma-separated lists from the mapping properties, each
    // defaulting to "organizationalunit". For example, "organizationalunit,container" yields two
    // entries in that order.
    if (containerTypeName.equals(
      "allObjectClasses")) { // Return 'generic' object classes.
      // Each getLDAPConfigProperties call opens a connection to read the directory type, so every
      // list lookup here costs one connection.
      String validValues =
        this.getLDAPConfigProperties().getProperty(
        "Supported.Generic.ObjectClasses",
        "organizationalunit");
      CCStringTokenizer tokenizer = new CCStringTokenizer(validValues, ",");

      while (tokenizer.hasMoreTokens()) {
        objectClasses.add(tokenizer.nextToken());
      }
    } else if (containerTypeName.equals("drarinorUser")) {
      // The DrariNor types yield a single name taken from the resolved schema.
      objectClasses.add(getSchemaByName(
        CCUserTables.getInstance().getTableName()).getName());
    } else if (containerTypeName.equals("drarinorGroup")) {
      objectClasses.add(getSchemaByName(
        CCGroupTables.getInstance().getTableName()).getName());
    } else if (containerTypeName.equals(LDAP_CONTAINERS)) {

      // Return LDAP container/object class.
      String validValues =
        this.getLDAPConfigProperties().getProperty("Container.ObjectClass",
        "organizationalunit");
      CCStringTokenizer tokenizer = new CCStringTokenizer(validValues, ",");

      while (tokenizer.hasMoreTokens()) {
        objectClasses.add(tokenizer.nextToken());
      }
    }  else if (containerTypeName.equals(LDAP_GROUPS)) {
      String validValues =
        this.getLDAPConfigProperties().getProperty("Group.ObjectClass",
        "organizationalunit");
      CCStringTokenizer tokenizer = new CCStringTokenizer(validValues, ",");

      while (tokenizer.hasMoreTokens()) {
        objectClasses.add(tokenizer.nextToken());
      }
    } else if (containerTypeName.equals(LDAP_USERS)) {
      // Return the user object class.
      objectClasses.add(getUserApi().getSchema().getName());
    } else {
      // Any other key is an error. Matching is case sensitive, so callers must use one of the
      // listed names exactly.
      throw new CCLDAPStorageException(
              new CCUniqueMsgId(sm_umiBase, "005"),
              "Unknown DrariNor type name '" + containerTypeName + "'.");
    }

    return objectClasses;
  }

  /**
   * Return the schema (object class) for the supplied container name.
   *
   * @param containerName is the name of the container. Not its DN, not
   *        even its DrariNor-specific attribute values; just the human-
   *        readable container name such as "organisationalunit".
   *
   * @return returns the object class.
   *
   * @throws CCStorageException
   * @throws CCUnknownOIDException
   */
  public CCOID getSchemaByName(String containerName) throws CCStorageException,
      CCUnknownOIDException {
    CCLDAPConnection ldapConn = null;
    // This holds the bean context in bean mode and the property file name otherwise; the factory
    // takes either as its second argument.
    Object beanCommon = null; //Bean common or configuration file name.

    //If BeanCommon parameter not passed, pass the configuration file name.
    if (isBeanMode())
    {
        beanCommon = super.getBeanCommon();
    }
    else
    {
        beanCommon = super.getPropFileName();
    }

    // The DrariNor names in this block return straight from the owning storage api. The factory
    // codes are the same numbers used as info types in deleteEntry and createCCEntryByInfoBase.
    if (containerName.equals("drarinorAnnualAcess"))
      return((AnnualAccessStorageApi)
        StorageFactory.getStorageApi(1, beanCommon)).getSchema();

    if (containerName.equals("drarinorConfiguration"))
      return((ConfigurationStorageApi)
        StorageFactory.getStorageApi(2, beanCommon)).
        getSchema();

    // For 'group', look up the configured group object class instead.
    if (containerName.equals("drarinorGroup")) {
      // "drarinorGroup" is not returned here. It is replaced by the first configured group
      // object class, and that name continues through the OID lookup below.
      containerName = (String) ((Vector) getObjectClassesByName("drarinorGroup")).firstElement();
    } else if (containerName.equals("drarinorLicense")) {
      return((LicenseStorageApi)StorageFactory.getStorageApi(
                 3, beanCommon)).getSchema();
    } else if (containerName.equals("drarinorOperator")) {
      return((OperatorStorageApi)
             StorageFactory.getStorageApi(6, beanCommon)).getSchema();
    } else if (containerName.equals("drarinorOrganization")) {
      return((OrganizationStorageApi)
             StorageFactory.getStorageApi(8, beanCommon)).
          getSchema();
    } else if (containerName.equals("drarinorPermissions")) {
      return((PermissionsStorageApi)
          StorageFactory.getStorageApi(9, beanCommon)).
          getSchema();
    } else if (containerName.equals("drarinorProperty")) {
      return((PropertyStorageApi)
          StorageFactory.getStorageApi(10, beanCommon)).getSchema();
    } else if (containerName.equals("drarinorPropertyDefn")) {
      return((PropertyDefnStorageApi)
          StorageFactory.getStorageApi(11, beanCommon)).
          getSchema();
    } else if (containerName.equals("drarinorToken")) {
      return getTokenApi().getSchema();
    } else if (containerName.equals("drarinorTokenTemplate")) {
      return((TokenTemplateStorageApi)
          StorageFactory.getStorageApi(15, beanCommon)).
          getSchema();
    } else if (containerName.equals("drarinorUser")) {
      return getUserApi().getSchema();
    } else if (containerName.equals("drarinorWeeklyAccess")) {
      return((WeeklyAccessStorageApi)
          StorageFactory.getStorageApi(17, beanCommon)).
          getSchema();
    }

    //Not DrariNor Classes, try OID...
    CCOID objectClass = StandardOIDs.getObjectOIDByName(containerName);

    // The lookup tries object classes, then attributes, syntaxes, matching rules and rule uses,
    // taking the first hit.
    if (objectClass == null) {
      objectClass = StandardOIDs.getAttrOIDByName(containerName);

      if (objectClass == null) {
        objectClass = StandardOIDs.getSyntaxOIDByName(containerName);

        if (objectClass == null) {
          objectClass = StandardOIDs.getRuleOIDByName(containerName);

          if (objectClass == null) {
            objectClass = StandardOIDs.getRuleUseOIDByName(containerName);
          }
        }
      }
    }

    // Only class and attribute OIDs are returned from the cache; a syntax or rule hit falls
    // through to the directory lookup below.
    if (objectClass instanceof ClassOID)
      return ((ClassOID) objectClass).expandSuperClasses();

    if (objectClass instanceof AttributeOID)
      return ((AttributeOID) objectClass).expandSuperClasses();

    // Not cached yet, so retrieve it from the directory.
    try {
      // retrieveSchemaByName is expected to add the definition to the StandardOIDs tables, which
      // is why the same lookups are repeated after it.
      ldapConn = super.getConnection();

      getCCLDAPSchema().retrieveSchemaByName(ldapConn, containerName);

      ClassOID classOID = StandardOIDs.getObjectOIDByName(containerName);

      if (classOID != null) {
        return classOID.expandSuperClasses();
      }

      AttributeOID attrOID = StandardOIDs.getAttrOIDByName(containerName);

      if (attrOID != null) {
        return attrOID.expandSuperClasses();
      }
    } catch (CCLDAPConnectionException cle) {
        throw new CCDataStoreConnectionException(new CCUniqueMsgId(
                sm_umiBase, "006"), "Error requesting the LDAP connection.",
                cle);
    } catch (CCLDAPException ldape) {
    } finally {
      super.closeConnection(ldapConn);
    }

    // This is reached when the directory has no class or attribute of that name, or when the
    // schema read failed; both cases are reported as an unknown OID.
    throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, "007"),
      "Unknown object name '" + containerName + "'.");
  }

  /**
   * Return the schema (object class) for the object with the supplied numeric
   * OID.
   *
   * @param containerNumericOID is the numeric OID of the object class, in
   *        String format.
   *
   * @return returns the object class.
   *
   * @throws CCUnknownOIDException
   * @throws CCStorageException
   */
  public CCOID getSchemaByNumericOID(String containerNumericOID)
      throws CCUnknownOIDException, CCStorageException {

    CCLDAPConnection ldapConn = null;
    CCOID ccoid = null;

    // Cached definitions are used first; only a miss costs a connection.
    ccoid = StandardOIDs.getOIDByNumericOid(containerNumericOID);

    if (ccoid == null) {
        try {
            ldapConn = super.getConnection();
            getCCLDAPSchema().retrieveSchemaByNumericOID(ldapConn, containerNumericOID);

            ccoid = StandardOIDs.getOIDByNumericOid(containerNumericOID);

        } catch (CCLDAPConnectionException cle) {
            throw new CCDataStoreConnectionException(new CCUniqueMsgId(
                    sm_umiBase, "010"), "Error requesting the LDAP connection.",
                    cle);
        } catch (CCLDAPException ldape) {
            // A directory error here is reported as an unknown OID rather than a storage error;
            // connection failures stay connection exceptions.
            throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, "011"),
                    "Requested OID '" + containerNumericOID + "' is unavailable.");

        } finally {
            super.closeConnection(ldapConn);
        }
    }

    // The directory read can succeed without defining the OID, hence this second check.
    if (null == ccoid) {
        throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, "012"),
                "Requested OID '" + containerNumericOID + "' is unavailable.");

    } else if (ccoid instanceof ClassOID) {
        // Classes and attributes are returned with their superclasses expanded; other OID kinds
        // are returned as found.
        ccoid = ((ClassOID) ccoid).expandSuperClasses();
    } else if (ccoid instanceof AttributeOID) {
        ccoid = ((AttributeOID) ccoid).expandSuperClasses();
    }

    return ccoid;
  }

  /**
   * Return the schema object for LDAP containers ("organizationalunit").
   *
   * @return Returns the DrariNor/UMI schema object.
   *
   * @throws CCUnknownOIDException
   * @throws CCStorageException
   */
  public CCOID getSchema()
    throws CCStorageException, CCUnknownOIDException {
    CCLDAPConnection ldapConn = null;
    CCOID ccoid = null;

    // This follows the same cache-then-directory pattern as getSchemaByName, fixed to
    // "organizationalunit". The cast assumes that name resolves to a ClassOID.
    ccoid = StandardOIDs.getObjectOIDByName("organizationalunit");

    if (ccoid != null) {
      return ((ClassOID) ccoid).expandSuperClasses();
    }

    try {
      ldapConn = super.getConnection();

      getCCLDAPSchema().retrieveSchemaByName(ldapConn, "organizationalunit");

      ccoid = StandardOIDs.getObjectOIDByName("organizationalunit");

      if (ccoid != null) {
        return ((ClassOID) ccoid).expandSuperClasses();
      }
    } catch (CCLDAPConnectionException cle) {
        throw new CCDataStoreConnectionException(new CCUniqueMsgId(
                sm_umiBase, "013"), "Error requesting the LDAP connection.",
                cle);
    } catch (CCLDAPException ldape) {
    } finally {
      super.closeConnection(ldapConn);
    }
    // If here, then cannot retrieve the schema...
    throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, "014"),
            "Cannot find OID for LDAP container object.");
  }

  /**
   * Does nothing for LDAP containers.
   */
  public void createEntry(CCEntry entry) throws CCStorageException {
  }

  public void create(Object entry) throws CCStorageException {
    // Only CCEntry instances are accepted, and createEntry does nothing, so a valid call stores
    // nothing.
    if (entry instanceof CCEntry) {
        createEntry((CCEntry) entry);
    } else {
        throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "025"),
                "Invalid object passed to create method.");
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean entryExists(CCDN entryName) {
    // Any storage failure, including a lost connection, reads as "does not exist".
    try {
        CCEntry entry = retrieveEntry(entryName);
        return entry != null;
    } catch (CCStorageException ex) {
        return false;
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean entryExists(String entryName) {
    return this.entryExists(this.makeDN(entryName));
  }

  /**
   * {@inheritDoc}
   */
  public boolean entryExists(String[] entryName) {
    return this.entryExists(this.makeDN(entryName));
  }

  /**
   * Return a flag stating whether the specified entry exists on the server or not.
   *
   * @param relativeName   is a String value to be added to the CCEntry.
   * @param baseEntry      is the entry against which to append the CCDN.
   * @return Returns true or false.
   */
  public boolean entryExists(String relativeName, CCEntry baseEntry) {
    // The base DN is cloned because add changes the DN it is called on and returns it; without the
    // clone, the base entry's own name would grow.
    return entryExists(((CCDN) baseEntry.getCCDN().clone()).add(relativeName));
  }

  /**
   * {@inheritDoc}
   */
  public boolean exists(GroupInfo groupInfo, boolean attachProperties) {
    // Group existence is never reported by this api.
    return false;
  }

  /**
   * Retrieve the specified entry.
   *
   * @param entryName   is the CCDN of the entry.
   * @return Returns the requested CCEntry instance.
   *
   * @throws CCStorageException if anything goes wrong while searching for or
   * retrieving the requested entry.
   */
  public CCEntry retrieveEntry(CCDN entryName)
      throws CCStorageException {

    CCLDAPConnection ldapConn = null;
    CCEntry entry = null;
    Attributes ldapAttributes = null;

    // ----------------------------------------------------------------
    // Retrieve SQL Group, User, or Token.
    // ----------------------------------------------------------------
    if (entryName instanceof SQLDN) {
      // SQL names bypass the directory and go to the per-type apis through getGroupEntry.
      return getGroupEntry(entryName);
    }
    try {
      // CRYPTOAdmin-style names are mapped onto their directory location. If that fails, the
      // original name is used and the read below decides the outcome.
      entryName = filterDrariNorDN(entryName);
    } catch (CCLDAPException ex) {
      CCProgram.getOperationalLog().warn(
        new CCUniqueMsgId(sm_umiBase, "026"),
        "Error filtering to DrariNor DN: " + entryName.getDN(), ex);
    }

    // -------------------------------------------------
    // Extract the attribute set.
    //--------------------------------------------------
    try {
      // The first connection reads the attributes only; it is closed before the entry is
      // classified on a second connection.
      ldapConn = super.getConnection();

      ldapAttributes = this.getCCEntryManagement().retrieveEntryAttributes(ldapConn, entryName.getDN());
    } catch (CCLDAPConnectionException cle) {
        throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase,
                "027"), "Error requesting the LDAP connection.", cle);
    } catch (CCLDAPException ldape) {
        // Any directory error on the read, not only a missing entry, is reported as not in
        // database.
        throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, "029"),
                "Error retrieving Entry DN:"
                        + super.cleanupJNDILDAPPattern(entryName.getDN()));
    } finally {
        super.closeConnection(ldapConn);
    }

    // ----------------------------------------------------------------
    // Retrieve LDAP user/container entry.
    // ----------------------------------------------------------------
    try {
        ldapConn = super.getConnection();
        Attribute attrNumericOIDs = ldapAttributes.get("objectClass");

        if (attrNumericOIDs != null) {
            // Reordering is best effort; on failure the classes keep the order the server sent.
            // The remove and put that follow replace the attribute so later code sees the
            // reordered values.
            try {
                attrNumericOIDs = this.getCCEntryManagement()
                        .reOrderObjectClassAttribute(ldapConn, attrNumericOIDs);
            } catch (CCLDAPException ex) {
                // Accept the attribute as it is.
            }

            ldapAttributes.remove("objectClass");

            // Replace objectClass attribute.
            ldapAttributes.put(attrNumericOIDs);
        }

        // The type decides which storage api builds the entry; containers and non-containers
        // differ only in the flag passed on.
        int entryType = this.getInfoType(ldapConn, entryName, ldapAttributes);

        if (this.isContainer(ldapAttributes)) {
            entry = this.createCCEntryByInfoBase(ldapConn, entryName, entryType,
                    true, ldapAttributes);
        } else {
            entry = this.createCCEntryByInfoBase(ldapConn, entryName, entryType,
                    false, ldapAttributes);
        }

        // Every entry returned from here is read-only.
        filterEntry(entry);

        return entry;
    } catch (CCLDAPConnectionException cle) {
        throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase,
                "030"), "Error requesting the LDAP connection.", cle);
    } catch (Exception ex) {
        // Failures other than connection errors, including storage exceptions from classification
        // or building, are rewrapped as 031 with the DN in the message.
        throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "031"),
                "Entry retrieval failed  '" + entryName.getDN() + "'.",
                ex);
    } finally {
        super.closeConnection(ldapConn);
    }
  }

  /**
   * Make the retrieved entry read only.
   *
   * @param entry the entry to return.
   */
  private void filterEntry(CCEntry entry) {
    entry.setReadOnly(true);
  }

  /**
   * {@inheritDoc}
   */
  public CCEntry retrieveEntry(String entryName) throws CCStorageException {
    return this.retrieveEntry(this.makeDN(entryName));
  }

  /**
   * {@inheritDoc}
   */
  public CCEntry retrieveEntry(String[] entryName) throws CCStorageException {
    return this.retrieveEntry(this.makeDN(entryName));
  }

  /**
   * Retrieve the specified entry.
   *
   * @param relativeName is a String value to be added to the CCEntry.
   * @param baseEntry is the entry against which to append the CCDN.
   * @return returns the requested CCEntry.
   *
   * @throws CCStorageException if anything goes wrong while searching for or
   * retrieving the requested entry.
   */
  public CCEntry retrieveEntry(String relativeName, CCEntry baseEntry)
      throws CCStorageException {
    return retrieveEntry(((CCDN) baseEntry.getCCDN().clone()).add(relativeName));
  }

  /**
   * Retrieve the containers under the specified entry.
   *
   * @param entryName is the CCDN string, if passed in.
   *
   * @return returns the requested collection of CCEntry instances.
   *
   * @throws CCStorageException if anything goes wrong while searching for or
   * retrieving the requested entry.
   */
  public Collection retrieveContainers(String entryName)
      throws CCStorageException {
    return retrieveContainers(this.makeDN(entryName));
  }

  /**
   {@inheritDoc}
   */
  public Collection retrieveContainers(String[] entryName)
  throws CCStorageException {
      return retrieveContainers(this.makeDN(entryName));
  }

  /**
   * Retrieve the containers under the specified entry.
   *
   * @param relativeName is a String value to be added to the CCEntry.
   * @param baseEntry is the entry against which to append the CCDN.
   *
   * @return returns the requested collection of CCEntry instances.
   *
   * @throws CCStorageException if anything goes wrong while searching for or
   * retrieving the requested entry.
   */
  public Collection retrieveContainers(String relativeName,
    CCEntry baseEntry) throws CCStorageException {
    return retrieveContainers(((CCDN) baseEntry.getCCDN().clone()).add(
      relativeName));
  }

  /**
   * Return a collection of container entries that are children of the CCDN.
   *
   * @param entryName is the CCDN string, if passed in.
   *
   * @return returns the requested collection of CCEntry instances.
   *
   * @throws CCStorageException if anything goes wrong while searching for or
   * retrieving the requested entry.
   */
  public Collection retrieveContainers(CCDN entryName)
      throws CCStorageException {

    CCLDAPConnection ldapConn = null;
    Vector containerEntries = new Vector();
    String dnName = "";

        try {
            ldapConn = super.getConnection();
            dnName = entryName.getDN();
            // Only objectClass is requested, but ccLDAPBaseRDN is read below, so each result from
            // retrieveLDAPEntries must carry it.
            String[] returnedAttrs = new String[] { "objectClass" };
            ArrayList ldapSearchResult = this.getCCEntryManagement().retrieveLDAPEntries(ldapConn, dnName, returnedAttrs);
            int size = ldapSearchResult.size();
            Attributes attrs;
            for (int i = 0; i < size; i++) {
              attrs = (Attributes) ldapSearchResult.get(i);
              Attribute attrNumericOIDs = attrs.get("objectClass");
                if (attrNumericOIDs != null) {
                      try {
                          attrNumericOIDs = this.getCCEntryManagement()
                              .reOrderObjectClassAttribute(ldapConn, attrNumericOIDs);
                      } catch (CCLDAPException ex) {
                           // Accept the attribute as it is.
                      }

                      attrs.remove("objectClass");
                      attrs.put(attrNumericOIDs);
                }

                // The child DN is the parent DN plus the child's relative name, with JNDI special
                // characters cleaned up.
                String cleanStr = (String)attrs.get("ccLDAPBaseRDN").get();
                CCDN childName = new LDAPDN(dnName);
                childName.add(this.m_entryManagement.cleanupJNDISpecialChars(cleanStr));

                // This value is removed so it does not appear among the entry's attributes.
                attrs.remove("ccLDAPBaseRDN");
                LDAPDN ldapName = (LDAPDN) childName;
                // Only children classed as containers are kept; other children are skipped
                // silently.
                if (this.isContainer(attrs)) {
                  containerEntries.add(this.createCCEntryByInfoBase(ldapConn,
                     ldapName, this.getInfoType(ldapConn, ldapName,
                        attrs), true, attrs));
                }
            }
        } catch (CCLDAPConnectionException cle) {
            throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase,
                "032"), "Error requesting the LDAP connection.", cle);
        } catch (Exception ex) {
            // A failure on any one child aborts the whole listing.
            throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase,
                "033"), "Error Retrieve Containers by DN.", ex);
        } finally {
            super.closeConnection(ldapConn);
        }

    return containerEntries;
  }

  /**
   * Return a collection of entries that are children of the CCDN; this call
   * recursively traverses the hierarchy, searching for further containers in
   * each level of the hierarchy.
   *
   * @param entryName is the CCDN string, if passed in.
   *
   * @return returns the requested collection of CCEntry instance.
   *
   * @throws CCStorageException if anything goes wrong while searching for or
   * retrieving the requested entry.
   */
  public Collection retrieveAllContainers(CCDN entryName)
      throws CCStorageException {

    Vector containerEntries = new Vector();
    CCEntry entry;
    Vector tempVector;

    // The start entry itself is the first element; if it cannot be read, the exception propagates.
    entry = retrieveEntry(entryName);

    if (entry != null) {
      containerEntries.add(entry);

      // This is a breadth-first walk. size() is re-read on each pass, so containers appended below
      // are visited in turn. The result order is the start entry, then its children, then its
      // grandchildren.
      for (int cnt = 0; cnt < containerEntries.size(); cnt++) {
        tempVector = (Vector) retrieveContainers(((CCEntry)
          containerEntries.elementAt(cnt)).getCCDN());

        if (tempVector.size() > 0) {
          containerEntries.addAll(tempVector);
        }
      }
    }

    return containerEntries;
  }

  /**
   * Return a collection of entries that are children of the CCDN; this call
   * recursively traverses the hierarchy, searching for further containers in
   * each level of the hierarchy.
   *
   * @param entryName is the CCDN string, if passed in.
   *
   * @return returns the requested collection of CCEntry instance.
   *
   * @throws CCStorageException if anything goes wrong while searching for or
   * retrieving the requested entry.
   */
  public Collection retrieveAllContainers(String entryName)
      throws CCStorageException {
    return retrieveAllContainers(this.makeDN(entryName));
  }

  /**
   {@inheritDoc}
   */
  public Collection retrieveAllContainers(String[] entryName)
  throws CCStorageException {
      return retrieveAllContainers(this.makeDN(entryName));
  }

  /**
   * Return a collection of entries that are children of the CCDN.  This call
   * does not recursively traverse the hierarchy, but iterates through the
   * entries at the specified level of the hierarchy (i.e., entry is a child of
   * parentEntry), searching for any non-container entries.
   *
   * @param entryName is the ancestor CCDN string, if passed in.
   *
   * @return returns a vector of CCEntry child entries.
   *
   * @throws CCStorageException if anything goes wrong while searching for or
   * retrieving the requested entries.
   */
  public Collection retrieveEntries(CCDN entryName)
      throws CCStorageException {

    CCLDAPConnection ldapConn = null;
    Vector resultsVector = new Vector();
    String dnName = "";

        try {
            ldapConn = super.getConnection();
            dnName = entryName.getDN();
            String[] returnedAttrs = new String[] { "objectClass" };
            ArrayList ldapSearchResult = this.getCCEntryManagement().retrieveLDAPEntries(ldapConn, dnName, returnedAttrs);
            int size = ldapSearchResult.size();
            for (int i = 0; i < size; i++) {
                Attributes attrs = (Attributes) ldapSearchResult.get(i);
                Attribute attrNumericOIDs = attrs.get("objectClass");
                if (attrNumericOIDs != null) {
                    try {
                        attrNumericOIDs = this.getCCEntryManagement()
                                .reOrderObjectClassAttribute(ldapConn, attrNumericOIDs);
                    } catch (CCLDAPException ex) {
                        // Accept the attribute as it is.
                    }
                    attrs.remove("objectClass");
                    attrs.put(attrNumericOIDs);
                }

                String cleanStr = (String)attrs.get("ccLDAPBaseRDN").get();
                CCDN childName = new LDAPDN(dnName);
                // As in retrieveContainers, JNDI special characters in the relative name are cleaned up.
                childName.add(this.m_entryManagement.cleanupJNDISpecialChars(cleanStr));

                attrs.remove("ccLDAPBaseRDN");
                LDAPDN ldapName = (LDAPDN) childName;
                int entryType = this.getInfoType(ldapConn, ldapName, attrs);
                // Containers and entries of generic type 0 are left out, so unclassified directory
                // objects never appear here.
                if ( !this.isContainer(attrs) && entryType != 0) {
                  resultsVector.add(this.createCCEntryByInfoBase(ldapConn, ldapName, entryType, false, attrs));
                }
            }
        } catch (CCLDAPConnectionException cle) {
            throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase,
                "034"), "Error requesting the LDAP connection.", cle);
        } catch (Exception ex) {
            throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase,
                "035"),
                "Entry retrieval failed  '" + entryName.getDN() + "'.", ex);
        } finally {
            super.closeConnection(ldapConn);
        }

    return resultsVector;
  }

  /**
   * Return a collection of entries that are children of the CCDN.  This call
   * does not recursively traverse the hierarchy, but iterates through the
   * entries at the specified level of the hierarchy (i.e., entry is a child of
   * parentEntry), searching for any non-container entries.
   *
   * @param entryName is the ancestor CCDN string, if passed in.
   *
   * @return returns a vector of CCEntry child entries.
   *
   * @throws CCStorageException if anything goes wrong while searching for or
   * retrieving the requested entries.
   */
  public Collection retrieveEntries(String entryName)
      throws CCStorageException {
    return retrieveEntries(this.makeDN(entryName));
  }

  /**
   {@inheritDoc}
   */
  public Collection retrieveEntries(String[] entryName)
  throws CCStorageException {
     return this.retrieveEntries(this.makeDN(entryName));
  }

  /**
   * Return a collection of entries that are children of the CCDN.  This call
   * does not recursively traverse the hierarchy, but iterates through the
   * entries at the specified level of the hierarchy (i.e., entry is a child of
   * parentEntry), searching for any non-container entries.
   *
   * @param relativeName is a String value to be added to the CCEntry.
   * @param baseEntry is the ancestor entry, against which to to append the
   * CCDN.
   *
   * @return returns a vector of CCEntry child entries.
   *
   * @throws CCStorageException if anything goes wrong while searching for or
   * retrieving the requested entry.
   */
  public Collection retrieveEntries(String relativeName,
    CCEntry baseEntry) throws CCStorageException {
    return retrieveEntries(((CCDN) baseEntry.getCCDN().clone()).add(
      relativeName));
  }

  /**
   * Return a collection of entries with the specified ancestor.
   *
   * @param relativeName is a String value to be added to the CCEntry.
   * @param baseEntry is the entry against which to append the CCDN.
   *
   * @return returns a vector of CCEntry instances related to the base.
   *
   * @throws CCStorageException if anything goes wrong while searching for or
   * retrieving the requested entry.
   */
  public Collection retrieveAll(String relativeName,
    CCEntry baseEntry) throws CCStorageException {
    return retrieveAll(((CCDN) baseEntry.getCCDN().clone()).add(
        relativeName));
  }

  /**
   * Return a collection of entries with the specified ancestor.
   *
   * @param entryName is a String value to be added to the CCEntry.
   *
   * @return returns a vector of CCEntry instances related to the base.
   *
   * @throws CCStorageException if anything goes wrong while searching for or
   * retrieving the requested entry.
   */
  public Collection retrieveAll(String entryName)
      throws CCStorageException {
    return retrieveAll(this.makeDN(entryName));
  }

  /**
   {@inheritDoc}
   */
  public Collection retrieveAll(String[] entryName)
  throws CCStorageException {
      return retrieveAll(this.makeDN(entryName));
  }

  /**
   * Return a collection of entries with the specified ancestor.
   *
   * @param entryName is a String value to be added to the CCEntry.
   *
   * @return returns a vector of CCEntry instances related to the base.
   *
   * @throws CCStorageException if anything goes wrong while searching for or
   * retrieving the requested entry.
   */
  public Collection retrieveAll(CCDN entryName)
      throws CCStorageException {
    // The returned properties are discarded. In bean mode the call still loads or refreshes the
    // cached mapping properties.
    this.getLDAPConfigProperties();
    CCLDAPConnection ldapConn = null;

    try {
        ldapConn = super.getConnection();
        // The result is whatever retrieveChildDNs yields; no CCEntry instances are built here.
        return this.getCCEntryManagement().retrieveChildDNs(ldapConn,
            entryName.getDN());
    } catch (CCLDAPConnectionException cle) {
        throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase,
            "036"), "Error requesting the LDAP connection.", cle);
    } catch (Exception ex) {
        throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "037"),
            "Error Retrieve Child DNs by DN: " + entryName.getDN()
            + ".", ex);
    } finally {
        super.closeConnection(ldapConn);
    }

  }
  /**
  * Return a collection of directory user entries with the specified ancestor.
  * The returned names are relative to the base, NOT CCDN's.
  *
  * @param entryName is a String value to be added to the CCEntry.
  *
  * @return returns a vector of CCEntry instances related to the base.
  *
  * @throws CCStorageException if anything goes wrong while searching for or
  * retrieving the requested entry.
  */
  public Collection retrieveAllDirUsers(CCDN entryName)
    throws CCStorageException {
    getLDAPConfigProperties();
    CCLDAPConnection ldapConn = null;

    try {
      ldapConn = super.getConnection();
      // This falls back to "cn" when no user object class is configured.
      return this.getCCEntryManagement().retrieveChildUsers(ldapConn,
        entryName.getDN(),
        this.getLDAPConfigProperties().getProperty("User.ObjectClass", "cn"));
    } catch (CCLDAPConnectionException cle) {
        throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase,
          "036"), "Error requesting the LDAP connection.", cle);
    } catch (Exception ex) {
        throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "037"),
          "Error Retrieve Child DNs by DN: " + entryName.getDN()
          + ".", ex);
    } finally {
        super.closeConnection(ldapConn);
    }
  }


  /**
  * Return a collection of directory group entries with the specified ancestor.
  * The returned names are relative to the base, NOT CCDN's.
  *
  * @param entryName is a String value to be added to the CCEntry.
  *
  * @return returns a vector of CCEntry instances related to the base.
  *
  * @throws CCStorageException if anything goes wrong while searching for or
  * retrieving the requested entry.
  */
  public Collection retrieveAllDirGroups(CCDN entryName)
    throws CCStorageException {
    getLDAPConfigProperties();
    CCLDAPConnection ldapConn = null;

    try {
      ldapConn = super.getConnection();
      // This falls back to "cn" when no group object class is configured.
      return this.getCCEntryManagement().retrieveChildGroups(ldapConn,
        entryName.getDN(),
        this.getLDAPConfigProperties().getProperty("Group.ObjectClass", "cn"));
    } catch (CCLDAPConnectionException cle) {
        throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase,
          "036"), "Error requesting the LDAP connection.", cle);
    } catch (Exception ex) {
        throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "037"),
          "Error Retrieve Child DNs by DN: " + entryName.getDN()
          + ".", ex);
    } finally {
        super.closeConnection(ldapConn);
    }
  }


  /**
  * Return a collection of directory entries with the specified ancestor.
  * The returned names are relative to the base, NOT CCDN's.
  *
  * @param entryName is a String value to be added to the CCEntry.
  *
  * @return returns a vector of CCEntry instances related to the base.
  *
  * @throws CCStorageException if anything goes wrong while searching for or
  * retrieving the requested entry.
  */
  public Collection retrieveAllDirContainers(CCDN entryName)
    throws CCStorageException {
    getLDAPConfigProperties();
    CCLDAPConnection ldapConn = null;

    try {
      ldapConn = super.getConnection();
      // This makes the same call as retrieveAll.
      return this.getCCEntryManagement().retrieveChildDNs(ldapConn,
        entryName.getDN());
    } catch (CCLDAPConnectionException cle) {
        throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase,
          "036"), "Error requesting the LDAP connection.", cle);
    } catch (Exception ex) {
        throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "037"),
          "Error Retrieve Child DNs by DN: " + entryName.getDN()
          + ".", ex);
    } finally {
        super.closeConnection(ldapConn);
    }
  }


  /**
  * Return a collection of groups in the directory.
  *
  * @return returns a vector of group names.
  *
  * @throws CCStorageException if anything goes wrong while retrieving the groups.
  */
  public Collection retrieveAllGroups()
    throws CCStorageException {

    // The group api is set only in bean mode. The result keeps the order the api returns.
    String[] groups = getGroupApi().retrieveAllGroups();
    Vector results = new Vector();

    for (int i = 0; i < groups.length; i++) {
        results.add(groups[i]);
    }

    return (results);
  }

  /**
   {@inheritDoc}
   */
  public Collection searchEntries(int scope, CCDN BaseEntry,
  CCAttributeSet selectAttributeSet, CCAttributeSet filterAttributeSet,
  boolean attachProperties)
  throws CCStorageException {
      //Search the appropriate stores for these objects...
      InfoBase infoBase = null;
      InfoBase newInfoBase = null;
      InfoBase changedInfoBase = null;

      // At least one attribute set is required; with neither, no type could be derived.
      if (selectAttributeSet == null && filterAttributeSet == null) {
          throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "038"),
                          "Search failed -- no attribute set provided: " + "Base '"
                                  + BaseEntry.getDisplayName() + "'.");
      }

      try {
          if (selectAttributeSet != null) {
              // Both sets are turned into info objects. When both are given, the filter set
              // decides the type because it is assigned last.
              infoBase = ServerAttributeSet
                      .makeServerAttributeSet(selectAttributeSet)
                      .getInfoObject(InfoBase.setNotPresentValues());
              changedInfoBase = infoBase;
          }

          if (filterAttributeSet != null) {
              newInfoBase = ServerAttributeSet.makeServerAttributeSet(
                      filterAttributeSet).getInfoObject(
                      InfoBase.setNotPresentValues());
              changedInfoBase = newInfoBase;
          }
      } catch (CCInvalidObjectException invObj) {
      }

      // 0 means no known type, which yields an empty result.
      int infoBaseType = 0;
      if (changedInfoBase != null)
          infoBaseType = changedInfoBase.getInfoType();
      else {
          // Without an info object, an objectClass naming the configured user class makes this a
          // user search. Any failure here leaves the type at 0.
          try {
              if (isValidLDAPUser(selectAttributeSet)) {
                  infoBaseType = InfoBase.INFO_USER;
              }
          } catch (Exception e) {
          }
      }

      switch (infoBaseType) {
      case InfoBase.INFO_TOKEN: // token
          // Tokens are always searched under CRYPTOAdmin/tokens with "*" as the name pattern,
          // whatever BaseEntry was given.
          CCDN entryName = new SQLDN().makeChild(
                  "CRYPTOAdmin").makeChild(
                  "tokens");
          return getTokenApi().searchTokenNames(entryName, "*", infoBase, newInfoBase);

      case InfoBase.INFO_USER:
          // ldap users..
          CCAttribute attribute = null;
          String userId = null;

          try {
              attribute = (selectAttributeSet != null) ? selectAttributeSet.get("authType") : null;
              if (attribute != null) {
                  userId = (String) attribute.get(0);
              }
          } catch (CCAttributeException cae) {
          }

          // An authType value ending in "2" switches to scanning every user that has a CCUID and
          // filtering each one locally.
          if (userId != null && userId.endsWith("2")) {
              // Get Entries
              ArrayList results = new ArrayList();
              String[] userIds = getUserApi().getUserPropertiesApi()
                      .findAllByCCUID();
              if (userIds != null) {
                  for (int i = 0; i < userIds.length; i++) {
                      // getUser
                      UserInfo user = getUserApi().retrieveUserByUserId(
                              userIds[i]);

                      // These are per-user copies, because runFilter overwrites matched values
                      // with the user's own; the original sets stay as the search pattern for the
                      // next user. Without a filter set, a second copy of the select set stands in.
                      CCAttributeSet tempSelect = (CCAttributeSet) selectAttributeSet
                              .clone();
                      CCAttributeSet tempFilter = (CCAttributeSet) (filterAttributeSet != null
                              ? filterAttributeSet : selectAttributeSet).clone();
                      UserInfo runUser = runFilter(user, tempSelect, tempFilter);

                      // The info objects are rebuilt from the copies so the search below uses this
                      // user's exact values.
                      try {
                          if (selectAttributeSet != null) {
                              infoBase = ServerAttributeSet
                                      .makeServerAttributeSet(tempSelect)
                                      .getInfoObject(
                                              InfoBase.setNotPresentValues());
                          }

                          if (filterAttributeSet != null) {
                              newInfoBase = ServerAttributeSet
                                      .makeServerAttributeSet(tempFilter)
                                      .getInfoObject(
                                              InfoBase.setNotPresentValues());
                          }
                      } catch (CCInvalidObjectException invObj) {
                      }

                      // A user that fails the filter adds nothing; a matching user adds one search
                      // result.
                      if (runUser != null) {
                          results.add(getUserApi().searchForUserName(BaseEntry, infoBase, newInfoBase, attachProperties, ""));
                      }
                  }

                  // This path returns the list of per-user results. If findAllByCCUID gives null,
                  // the normal user search below runs instead.
                  return results;
              }
          }

          return getUserApi().searchUserNames(BaseEntry, infoBase, newInfoBase, attachProperties);

      default:
          return new Vector(0);
      }
  }
  /**
   * Does nothing for LDAP containers.
   *
   * @param entry is the CCEntry to change.
   */
  public void updateEntry(CCEntry entry) throws CCStorageException {
  }

  /*
   * Return the schema name for the supplied CCEntry.
   */
  public CCOID getSchema(CCDN EntryName)
    throws CCStorageException {
    CCLDAPConnection ldapConn = null;

    String dnName = EntryName.getDN();

    Attributes attribs = null;
      try {
        ldapConn = super.getConnection();
        // Only objectClass is read; a directory error is reported as not found.
        attribs = this.getCCEntryManagement().retrieveEntryAttributes(ldapConn, dnName, new String[]{"objectClass"});

      } catch (CCLDAPConnectionException cle) {
          throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase, "056"),
              "Error requesting the LDAP connection.", cle);
      } catch (CCLDAPException ldape) {
          CCProgram.getOperationalLog().warn(new CCUniqueMsgId(sm_umiBase, "057"),
              "Error getting the LDAP Schema DN:" + dnName);
          throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, "058"), "Entry not found.");
      } finally {
          super.closeConnection(ldapConn);
      }

      try {
        Attribute childObjectClassNames = attribs.get("objectClass");

        if (childObjectClassNames != null) {
            // A second connection is opened only when there are classes to reorder.
            ldapConn = super.getConnection();

            try {
                childObjectClassNames = this.getCCEntryManagement()
                   .reOrderObjectClassAttribute(ldapConn, childObjectClassNames);
            } catch (CCLDAPException ex) {
                // Accept the attribute as it is.
            }
            attribs.remove("objectClass");
            // Replace objectClass attribute.
            attribs.put(childObjectClassNames);
        }

        String childObjectClassName = LDAPBaseSchema.getChildObjectClassName(childObjectClassNames);
        CCOID entryOID = getSchemaByName(childObjectClassName);

        return entryOID;

      } catch (CCUnknownOIDException cUuE) {
          // An object class without a known OID is reported as not supported, so callers can fall
          // back to another way.
          throw new CCNotSupportedStorageException(new CCUniqueMsgId(
                  sm_umiBase, "060"),
                  "'getSchema' not available for requested object; use alternate algorithm.",
                  cUuE);
      } catch (CCLDAPConnectionException cle) {
          throw new CCDataStoreConnectionException(new CCUniqueMsgId(
                  sm_umiBase, "059"), "Error requesting the LDAP connection.",
                  cle);
      } catch (CCLDAPException ldapUuE) {
          throw new CCLDAPStorageException(new CCUniqueMsgId(
                  sm_umiBase, "061"), "Error retrieving LDAP schema.",
                  ldapUuE);
      } finally {
          super.closeConnection(ldapConn);
      }
  }

  /**
   * Return the schema name for the supplied CCEntry.
   * @param EntryName is a String value to be addes to CCEntry.
   * @return Returns the DrariNor/UMI schema name.
   */
  public CCOID getSchema(String EntryName)
  throws CCStorageException {
    return this.getSchema(this.makeDN(EntryName));
  }

  /**
   {@inheritDoc}
   */
  public CCOID getSchema(String[] EntryName)
  throws CCStorageException {
     return this.getSchema(this.makeDN(EntryName));
  }

  /**
   * Return the schema name for the supplied CCEntry.
   * @param relativeName is a String value to be addes to CCEntry.
   * @param baseEntry is the entry against which to append the CCDN.
   * @return Returns the DrariNor/UMI schema name.
   */
  public CCOID getSchema(String relativeName,
    CCEntry baseEntry) throws CCStorageException {
    return getSchema(((CCDN) baseEntry.getCCDN().clone()).add(relativeName));
  }

  /**
   * Remove an entry.
   *
   * @param entry is the CCEntry to delete.
   *
   * @return Returns true or false
   */
  public boolean deleteEntry(CCEntry entry) throws CCStorageException {
      CCLDAPConnection ldapConn = null;
      boolean success = false;
      Object infoObj = null;

      // Get attributes to determine type of entry...
      final CCAttributeSet attribSet = entry.getAttributeSet();
      final CCDN entryDN = entry.getCCDN();
      // The attribute set decides the entry type, so an entry without one cannot be deleted.
      if (attribSet == null) {
          throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase,
                  "062"),
                  "Failed to remove existing object: Entry '" + entry.getDN()
                          + "' does not contain attribute set.");
      }

      // ..extract info object to determine which api deletes it.
      try {
          // The info object is built with default values. If the set does not describe one, the
          // type falls back to the user check below, or to generic.
          infoObj = ServerAttributeSet.makeServerAttributeSet(attribSet)
                  .getInfoObject(InfoBase.setDefaultValues());
      } catch (CCInvalidObjectException invObj) {
      }

      Object beanCommon = null; //Bean common or configuration file name.
      //If BeanCommon parameter not passed, pass the configuration file name.
      if (isBeanMode())
      {
          beanCommon = super.getBeanCommon();
      }
      else
      {
          beanCommon = super.getPropFileName();
      }

      int entityType = 0;
      if (infoObj != null)
          entityType = ((InfoBase) infoObj).getInfoType();
      else {
          try {
              if (isValidLDAPUser(attribSet)) {
                  entityType = InfoBase.INFO_USER;
              }
          } catch (Exception e) {
          }
      }

      try {
        // -------------------------------------------------------
        // Iterate through all of the proposed DrariNor objects, and
        // hook up to the respective API's to delete.
        // -------------------------------------------------------
        switch (entityType) {
        // For record types whose delete call returns nothing, success is set before the call. A
        // thrown exception still escapes through the catches below.
        case InfoBase.INFO_ANNUALACCESS: // annual access ----------------------------------
            success = true;
            final AnnualAccessInfo annualAccessObj = (AnnualAccessInfo) infoObj;
            ((AnnualAccessStorageApi)
                StorageFactory.getStorageApi(1, beanCommon)).deleteAnnualAccessRecord(
                    annualAccessObj.getRecordName());
            break;

        case InfoBase.INFO_CONFIGURATION: // configuration ----------------------------------
            success = true;
            final ConfigurationInfo configObj = (ConfigurationInfo) infoObj;
            ((ConfigurationStorageApi)
                StorageFactory.getStorageApi(2, beanCommon)).deleteConfigurationRecord(
                    configObj.getEntity(), configObj.getKeyWord());
            break;

        case InfoBase.INFO_LICENSE: // license ----------------------------------------
            final ServerLicenseInfo serverInfo = (ServerLicenseInfo) infoObj;
            // License and operator deletes report their own result.
            success = ((LicenseStorageApi)
                StorageFactory.getStorageApi(3, beanCommon)).deleteLicense( serverInfo.getLicenseNo());
            break;

        case InfoBase.INFO_OPERATOR: // operator
            final OperatorInfo login = (OperatorInfo) infoObj;
            success = ((OperatorStorageApi)
                StorageFactory.getStorageApi(6, beanCommon)).deleteOperator(login
                    .getOperatorName());
            break;

        case InfoBase.INFO_ORGANIZATION: // organization -----------------------------------
            success = true;
            final OrganizationInfo organizaObj = (OrganizationInfo) infoObj;
            ((OrganizationStorageApi)
                StorageFactory.getStorageApi(8, beanCommon)).deleteOrganizationRecord(
                    organizaObj.getOrgName());
            break;

        case InfoBase.INFO_PERMISSIONS: // permissions ------------------------------------
            success = true;
            final PermissionsInfo permissionsObj = (PermissionsInfo) infoObj;
            ((PermissionsStorageApi)
                StorageFactory.getStorageApi(9, beanCommon)).deletePermissionsRecord(
                    permissionsObj.getPermissionsName());
            break;

        case InfoBase.INFO_PROPERTY: // property --------------------------------------
            success = true;
            final PropertyInfo propObj = (PropertyInfo) infoObj;
            ((PropertyStorageApi)
                StorageFactory.getStorageApi(10, beanCommon)).deletePropertyRecords(
                    propObj.getOwnerName(), propObj.getContext(), propObj
                            .getPropertyId());
            break;

        case InfoBase.INFO_PROPERTY_DEFN: // property definition ---------------------------
            success = true;
            final PropertyDefnInfo propDefnObj = (PropertyDefnInfo) infoObj;
            ((PropertyDefnStorageApi)
                StorageFactory.getStorageApi(11, beanCommon))
                    .deletePropertyDefnRecords(propDefnObj.getPropertyType(),
                            propDefnObj.getContext(), propDefnObj
                                    .getPropertyId());
            break;

        case InfoBase.INFO_TOKEN: // token -----------------------------------------
            // Deleting a token also removes the property records keyed by the token's DN, even
            // when the token delete itself returned false.
            success = getTokenApi().deleteToken((TokenDef) infoObj);

            ((PropertyStorageApi)
                StorageFactory.getStorageApi(10, beanCommon)).deletePropertyRecords(entryDN
                    .getDN());
            break;

        case InfoBase.INFO_TOKENTEMPLATE: // token template --------------------------------
            success = true;
            final TokenTemplateInfo templateObj = (TokenTemplateInfo) infoObj;
            ((TokenTemplateStorageApi)
                StorageFactory.getStorageApi(15, beanCommon)).deleteTokenTemplates(templateObj
                    .getTemplateName());
            break;

        case InfoBase.INFO_USER: // LDAP user
          // LDAP users are deleted by DN, not by info object.
          success = getUserApi().deleteUser(entryDN);
           break;

        case InfoBase.INFO_WEEKLYACCESS: // weekly access ---------------------------------
            success = true;
            final WeeklyAccessInfo weeklyAccessObj = (WeeklyAccessInfo) infoObj;
            ((WeeklyAccessStorageApi)
                StorageFactory.getStorageApi(17, beanCommon)).deleteWeeklyAccessRecord(
                    weeklyAccessObj.getRecordName());
            break;

        // Containers, groups and unrecognised objects are removed directly by DN.
        default: // All else, delete the entry via its DN.

            try {
                ldapConn = super.getConnection();
                final String entryDNStr = entryDN.getDN();
                this.getCCEntryManagement().removeEntry(ldapConn, entryDNStr);
            } catch (CCLDAPConnectionException cle) {
                throw new CCDataStoreConnectionException(new CCUniqueMsgId(
                        sm_umiBase, "063"),
                        "Error requesting the LDAP connection.", cle);
            } catch (CCLDAPException ldape) {
                throw new CCLDAPStorageException(new CCUniqueMsgId(
                        sm_umiBase, "064"),
                        "Error deleting generic LDAP entry.", ldape);
              } finally {
                  super.closeConnection(ldapConn);
                }

            break;

        } // switch (entityType)

      } catch (CCDataStoreConnectionException asc) {
          // Connection failures reach the caller unchanged. Other storage errors, including those
          // from the per-type apis, are wrapped as 065 with the DN.
          throw asc;
      } catch (CCStorageException stg) {
          throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "065"),
                "Failed to delete object '" + entryDN.getDN() + "'.", stg);
      }

      return success;
  }

  /**
   * Removes the entries below si_entry on one connection, passing leaveSubTree through to
   * removeSubEntries. It returns true or throws, and never returns false.
   */
  public boolean deleteSubEntries(CCEntry si_entry,
      boolean leaveSubTree) throws CCStorageException {
    CCLDAPConnection ldapConn = null;
    try {
      CCDN entryDN = si_entry.getCCDN();
      ldapConn = super.getConnection();

      this.getCCEntryManagement().removeSubEntries(ldapConn, entryDN.getDN(), leaveSubTree);

      return true;
    } catch (CCLDAPConnectionException cle) {
        throw new CCDataStoreConnectionException(new CCUniqueMsgId(
                sm_umiBase, "066"),
                "Error requesting the LDAP connection.", cle);
    } catch (CCLDAPException ldape) {
        throw new CCLDAPStorageException(new CCUniqueMsgId(
                sm_umiBase, "067"),
                "Error deleting sub entries.", ldape);
    } finally {
        super.closeConnection(ldapConn);
    }
  }


  /**
   * Retrieve the type of the requested entry.
   *
   * @param ldapConn is the LDAP connection to use.
   * @param entryName is the CCDN of the entry.
   * @param attributes are the entry's attributes.
   *
   * @return Returns the info type.
   *
   * @throws CCStorageException if anything goes wrong while searching for or
   * retrieving the requested entry.
   */
  private int getInfoType(CCLDAPConnection ldapConn, CCDN entryName, Attributes attributes)
      throws CCStorageException {
    try {
      int entityType = 0;
      Attribute attrNumericOIDs = null;

      // A null attribute set is thrown as 068 and then rewrapped as 069 by the catch at the end.
      if (attributes == null) {
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "068"),
          "Failed to retrieve object type.  It is a null attributes.");
      } else {
        attrNumericOIDs = attributes.get("objectClass");

        try {
          attrNumericOIDs = this.getCCEntryManagement()
              .reOrderObjectClassAttribute(ldapConn, attrNumericOIDs);
        } catch (CCLDAPException ex) {
          // Accept the attribute as it is.
        }

        // No objectClass means type 0, a generic entry.
        if (attrNumericOIDs == null) {
          return entityType;
        }
      }

      String childObjectClassName = LDAPBaseSchema.getChildObjectClassName(
          attrNumericOIDs);

      // DrariNor classes are matched by exact, case-sensitive name; the configured directory
      // classes below are compared ignoring case.
      if (childObjectClassName.equals("CCAnnualAccess")) {
        return InfoBase.INFO_ANNUALACCESS;
      } else if (childObjectClassName.equals("CCConfiguration")) {
        return InfoBase.INFO_CONFIGURATION;
      } else if (childObjectClassName.equals("CCLicense")) {
        return InfoBase.INFO_LICENSE;
      } else if (childObjectClassName.equals("CCOperator")) {
        return InfoBase.INFO_OPERATOR;
      } else if (childObjectClassName.equals("CCOrganization")) {
        return InfoBase.INFO_ORGANIZATION;
      } else if (childObjectClassName.equals("CCPermissions")) {
        return InfoBase.INFO_PERMISSIONS;
      } else if (childObjectClassName.equals("CCProperty")) {
        return InfoBase.INFO_PROPERTY;
      } else if (childObjectClassName.equals("CCPropertyDefn")) {
        return InfoBase.INFO_PROPERTY_DEFN;
      } else if (childObjectClassName.equals("CCStationId")) {
        // Station id (21) and token history (14) are recognised here, but createCCEntryByInfoBase
        // has no branch for them, so they are built as generic entries.
        return InfoBase.INFO_STATIONID;
      } else if (childObjectClassName.equals("CCToken")) {
        return InfoBase.INFO_TOKEN;
      } else if (childObjectClassName.equals("CCTokenTemplate")) {
        return InfoBase.INFO_TOKENTEMPLATE;
      } else if (childObjectClassName.equals("CCTokenHistory")) {
        return InfoBase.INFO_TOKENHISTORY;
      } else if (childObjectClassName.equals("CCWeeklyAccess")) {
        return InfoBase.INFO_WEEKLYACCESS;
      } else if (isValidLDAPUser(childObjectClassName)) {
        return InfoBase.INFO_USER;
      } else if (isValidLDAPContainer(childObjectClassName)) {
        return InfoBase.INFO_LDAP_CONTAINER;
      } else if (isValidLDAPGroup(childObjectClassName)) {
          return InfoBase.INFO_LDAP_GROUP;
       } else {
        // An unrecognised class at the directory root still counts as a container (20), so the
        // root always shows up as one; anywhere else it is generic (0).
        if (entryName.equals(this.getRootDN())) { //Return a LDAP OU object.

          return InfoBase.INFO_LDAP_CONTAINER;

        } else { //Return a generic type.
          return entityType;
        }
      }
    } catch (Exception ex) {
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "069"), "Failed to retrieve object type.",
        ex);
    }
  }

  /**
   * Return a flag stating whether the specified entry is a parent of other
   * entries. This call does not validate for the existence of children.
   *
   * @param entryName is the potential parent.
   *
   * @return Always returns true.
   */
  public boolean isParentOfContainer(CCDN entryName)
      throws CCStorageException {

    // Always true, with no directory access; children are not checked.
    boolean isValid = true;

    return isValid;
  }

  /**
   * Check if this attribute set is an LDAP container.
   * @param attribs is a JNDI attribute set.
   *
   * @return Returns true or false.
   */
  private boolean isContainer(Attributes attribs)
      throws CCAttributeException, CCUnknownOIDException, CCStorageException {
    return isContainer(new JNDIAttributeSet(attribs));
  }

  /**
   * Check if this attribute set is an LDAP container.
   * @param attribs is an CC attribute set
   *
   * @return Returns true or false.
   */
  private boolean isContainer(CCAttributeSet attribs)
      throws CCAttributeException, CCUnknownOIDException, CCStorageException {
    boolean isValid = true;


    if (this.isValidLDAPContainer(attribs)) {
      return isValid;
    } else {
      return !isValid;
    }

  }//isContainer

  /**
   * Check if the object classes of this attribute set name an LDAP container.
   *
   * @param attribs is the DrariNor attribute set.
   *
   * @return Returns true or false.
   */
  private boolean isValidLDAPContainer(CCAttributeSet attribs)
      throws CCUnknownOIDException, CCStorageException, CCAttributeException {
    CCLDAPConnection ldapConn = null;

    try {
        // The set must hold objectClass as a JNDIAttribute, or the cast fails.
        Attribute attrNumericOIDs = ((JNDIAttribute) attribs.get("objectClass")).getAttribute();

        ldapConn = super.getConnection();

        try {
            attrNumericOIDs = this.getCCEntryManagement()
                    .reOrderObjectClassAttribute(ldapConn, attrNumericOIDs);
        } catch (CCLDAPException ex) {
            // Accept the attribute as it is.
        }

        String childObjectClassName = LDAPBaseSchema.getChildObjectClassName(attrNumericOIDs);

        // Only the single name picked by getChildObjectClassName is compared, not every class the
        // entry has.
        return this.isValidLDAPContainer(childObjectClassName);
    } catch (CCLDAPConnectionException cle) {
        throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase, "071"),
        "Error requesting the LDAP connection.", cle);
    } finally {
        super.closeConnection(ldapConn);
    }
  }

  /**
   * Check if the object class name is a configured LDAP container class.
   *
   * @param entryType is the object class name.
   *
   * @return Returns true or false.
   */
  private boolean isValidLDAPContainer(String entryType)
      throws CCUnknownOIDException, CCStorageException {

    boolean isValid = false;
    // Each call rereads the configured list through getLDAPConfigProperties and its connection.
    Enumeration iterator = ((Vector) this.getObjectClassesByName(LDAP_CONTAINERS)).elements();

      while (iterator.hasMoreElements()) {
        if (entryType.equalsIgnoreCase((String) iterator.nextElement())) {
              isValid = true;
              break;
            }
      }

      return isValid;
  }


  /**
   * Check if the object class name is a configured LDAP group class.
   *
   * @param entryType is the object class name.
   *
   * @return Returns true or false.
   */
  private boolean isValidLDAPGroup(String entryType)
      throws CCUnknownOIDException, CCStorageException {

      boolean isValid = false;
      Enumeration iterator = ((Vector) this.getObjectClassesByName(LDAP_GROUPS)).elements();

      while (iterator.hasMoreElements()) {
        if (entryType.equalsIgnoreCase((String) iterator.nextElement())) {
              isValid = true;
              break;
            }
      }

      return isValid;
  }



  /**
   * Check if the object classes of this attribute set name an LDAP user.
   * @param attribs is the DrariNor attribute set.
   *
   * @return Returns true or false.
   */
  private boolean isValidLDAPUser(CCAttributeSet attribs)
      throws CCUnknownOIDException, CCStorageException, CCAttributeException {

    CCLDAPConnection ldapConn = null;
    // This is read before the try, so a missing objectClass fails without opening a connection.
    Attribute attrNumericOIDs = ((JNDIAttribute) attribs.get("objectClass")).getAttribute();

    try {
      ldapConn = super.getConnection();

        try {
          attrNumericOIDs = this.getCCEntryManagement()
            .reOrderObjectClassAttribute(ldapConn, attrNumericOIDs);
        } catch (CCLDAPException ex) {
          // Accept the attribute as it is.
        }

        String childObjectClassName = LDAPBaseSchema.getChildObjectClassName(
                attrNumericOIDs);

        return this.isValidLDAPUser(childObjectClassName);
    } catch (CCLDAPConnectionException cle) {
        throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase,
                "072"), "Error requesting the LDAP connection.", cle);
     } finally {
         super.closeConnection(ldapConn);
     }
  }

  /**
   * Check if the object class name is the LDAP user class.
   * @param entryType is the object class name.
   *
   * @return Returns true or false.
   */
  private boolean isValidLDAPUser(String entryType)
      throws CCUnknownOIDException, CCStorageException {

    boolean isValid = false;

    Enumeration iterator = ((Vector) this.getObjectClassesByName(
      LDAP_USERS)).elements();

    while (iterator.hasMoreElements()) {
      if (entryType.equalsIgnoreCase((String) iterator.nextElement())) {
        isValid = true;
        break;
      }
    }

    return isValid;
  }

  /**
   * Builds the CCEntry for the given entry type.
   *
   * @param ldapConn is the LDAP connection to use.
   * @param entryObjName is the CCDN of the entry.
   * @param entityType is the info type of the entry.
   * @param bIsContainer is true if the entry is a container.
   * @param attributes are the entry's attributes.
   *
   * @return Returns the CCEntry.
   *
   * @throws CCStorageException if anything goes wrong while searching for or
   * retrieving the requested entry.
   */
  private CCEntry createCCEntryByInfoBase(CCLDAPConnection ldapConn, CCDN entryObjName,
    int entityType, boolean bIsContainer, Attributes attributes)
      throws CCStorageException {

    Object beanCommon = null; //Bean common or configuration file name.

    //If BeanCommon parameter not passed, pass the configuration file name.
    if (isBeanMode())
    {
        beanCommon = super.getBeanCommon();
    }
    else
    {
        beanCommon = super.getPropFileName();
    }

    try {

      CCEntry entry = null;
      InfoBase infoBase = null;
      JNDISummary si_Summary = null;

      // Record types are rebuilt by their own storage api from the DN alone; the attributes
      // already read are not used for them.
      if (entityType == InfoBase.INFO_ANNUALACCESS) {
        entry = ((AnnualAccessStorageApi)
          StorageFactory.getStorageApi(1, beanCommon)).retrieveAnnualAccessEntry(
                entryObjName);
      } else if (entityType == InfoBase.INFO_CONFIGURATION) {
        entry = ((ConfigurationStorageApi)
          StorageFactory.getStorageApi(2, beanCommon)).retrieveConfigurationRecordEntry(
                entryObjName);
      } else if (entityType == InfoBase.INFO_LICENSE) {
        entry = ((LicenseStorageApi)
          StorageFactory.getStorageApi(3, beanCommon)).retrieveLicenseEntry(
                entryObjName);
      }  else if (entityType == InfoBase.INFO_OPERATOR) {
        entry = ((OperatorStorageApi)
          StorageFactory.getStorageApi(6, beanCommon)).retrieveOperatorEntry(
                entryObjName);
     }else if (entityType == InfoBase.INFO_ORGANIZATION) {
        entry = ((OrganizationStorageApi)
          StorageFactory.getStorageApi(8, beanCommon)).retrieveOrganizationEntry(
              entryObjName);
      } else if (entityType == InfoBase.INFO_PERMISSIONS) {
        entry = ((PermissionsStorageApi)
          StorageFactory.getStorageApi(9, beanCommon)).retrievePermissionsEntry(
              entryObjName);
      } else if (entityType == InfoBase.INFO_PROPERTY) {
        entry = ((PropertyStorageApi)
          StorageFactory.getStorageApi(10, beanCommon)).retrievePropertyEntry(
              entryObjName);
      } else if (entityType == InfoBase.INFO_PROPERTY_DEFN) {
        entry = ((PropertyDefnStorageApi)
          StorageFactory.getStorageApi(11, beanCommon)).retrievePropertyDefnEntry(
              entryObjName);
      }  else if (entityType == InfoBase.INFO_TOKEN) {
        entry = getTokenApi().retrieveTokenEntry(entryObjName);
    } else if (entityType == InfoBase.INFO_TOKENTEMPLATE) {
        entry = ((TokenTemplateStorageApi)
          StorageFactory.getStorageApi(15, beanCommon)).retrieveTokenTemplateEntry(
              entryObjName);
    } else if (entityType == InfoBase.INFO_WEEKLYACCESS) {
        entry = ((WeeklyAccessStorageApi)
          StorageFactory.getStorageApi(17, beanCommon)).retrieveWeeklyAccessEntry(
              entryObjName);
    } else if (entityType == InfoBase.INFO_USER) {
        entry = getUserApi().retrieveUserEntry(entryObjName);
      } else if (entityType == InfoBase.INFO_LDAP_CONTAINER) { // LDAP container, shown as a group.
      // Directory containers are presented as type 20 groups, with a subtype taken from their
      // position below the DrariNor DN.
      infoBase = this.setupSubGroupType(entityType, entryObjName);

      String si_groupName = entryObjName.getRelativeName();

      GroupInfo groupInfo = new GroupInfo(GroupInfo.setDefaultValues());
      groupInfo.SetInfoType(InfoBase.INFO_LDAP_CONTAINER);
      groupInfo.setInfoSubtype(infoBase.getInfoSubtype());
      // The relative name is the value part of the leaf, so "ou=Sales" gives "Sales".
      groupInfo.setRelativeName(CCRelativeDN.getAttributeValue(
          si_groupName));
      // All container groups share group id 20.
      groupInfo.setGroupId(20);

      // The root has no parent, so it is recorded as its own parent.
      if (!entryObjName.equals(this.getRootDN())) {
        groupInfo.setParentName(entryObjName.makeParent().getDN());
      } else {
        groupInfo.setParentName(entryObjName.getDN()); // Set parent to
        // root as itself
      }

      // Container and group entries carry the numeric OID of the configured group class, not their
      // own directory class.
      String objectClass = this.getSchemaByName("drarinorGroup")
          .getNumericOid();
      si_Summary = new JNDISummary(groupInfo, bIsContainer,
          false, true);
      entry = new JNDIEntry(entryObjName, objectClass, ServerAttributeSet
          .getAttributes(groupInfo), groupInfo, si_Summary);

      return entry;
    } else if (entityType == InfoBase.INFO_LDAP_GROUP) { // LDAP group.
        infoBase = this.setupSubGroupType(entityType, entryObjName);

          String si_groupName = entryObjName.getRelativeName();

          GroupInfo groupInfo = new GroupInfo(GroupInfo.setDefaultValues());
          groupInfo.SetInfoType(InfoBase.INFO_LDAP_GROUP);
          groupInfo.setInfoSubtype( infoBase.getInfoSubtype());
          groupInfo.setRelativeName(CCRelativeDN.getAttributeValue(si_groupName));
          // Group ids come from the group api, which exists only in bean mode.
          groupInfo.setLDAPGroupId( this.getGroupApi().mappingGroupInfo(attributes).getGroupId());

          if( !entryObjName.equals(this.getRootDN()) ) {
            groupInfo.setParentName( entryObjName.makeParent().getDN());
          }
          else{
            groupInfo.setParentName( entryObjName.getDN() );                     // Set parent to root as itself
          }

          String objectClass = this.getSchemaByName("drarinorGroup").getNumericOid();
          si_Summary = new JNDISummary(groupInfo,
                                         bIsContainer, false, true);
        entry = new JNDIEntry(entryObjName, objectClass,
              ServerAttributeSet.getAttributes(groupInfo), groupInfo,
              si_Summary);

        return entry;
       } else { // Generic LDAP entry.

        // Unclassified entries become generic info objects; the root gets type 18 with subtype 1.
        if (entryObjName.equals(this.getRootDN())) {
          infoBase = new InfoBase(InfoBase.INFO_GROUP, GroupInfo.TYPE_ROOT);
        } else {
          infoBase = new InfoBase(InfoBase.INFO_UNKNOWN);
        }

        si_Summary = new JNDISummary(infoBase,
                                     bIsContainer, false, true);

        String objectClass = "";
        try{
          // If the numeric OID cannot be derived, the entry keeps an empty object class instead of
          // failing.
          objectClass = this.getCCEntryManagement().retrieveNumericOIDbyAttributes(ldapConn,
            attributes);
        } catch (CCLDAPException ex) {
          // Keep the empty object class.
        }

        entry = new JNDIEntry(entryObjName, objectClass,
            new JNDIAttributeSet(attributes), infoBase, si_Summary);

        return entry;
      }

      return entry;

    } catch (Exception ex) {
     // Any failure, including a failed factory lookup, becomes one 073 exception.
     throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "073"),
            "Error preparing JDNI Entry.", ex);
    }
  }

  /**
   * Maps the well-known DrariNor container DNs to subtypes by exact string comparison with DNs
   * built from the DrariNor DN. For example, the operators root gives 5. The directory root
   * gives 1, and anything else gives 0.
   */
  private InfoBase setupSubGroupType(int entityType, CCDN objName)
      throws CCLDAPException {

    InfoBase objectInfo = null;
    int subGroupType = 0;

    String entryObjName = objName.getDN();

    if (entryObjName != null || !entryObjName.equals("")) {

      if (entryObjName.equals(CCEntryDefinition.getExternalLicenseRootDN(
        super.getDrariNorDN()))) {
        subGroupType = GroupInfo.TYPE_LICENSES;
      }else if (entryObjName.equals(CCEntryDefinition.getOrganizationRootDN(
          super.getDrariNorDN()))) {
          subGroupType = GroupInfo.TYPE_ORGANIZATION;
        } else if (entryObjName.equals(CCEntryDefinition.getOperatorsRootDN(
                    super.getDrariNorDN()))) {
                    subGroupType = GroupInfo.TYPE_OPERATORS;
        } else if (entryObjName.equals(CCEntryDefinition.getTemplatesRootDN(
                    super.getDrariNorDN()))) {
                    subGroupType = GroupInfo.TYPE_TEMPLATES;
        } else if (entryObjName.equals(CCEntryDefinition.getTokenTemplatesRootDN(
                    super.getDrariNorDN()))) {
          subGroupType = GroupInfo.TYPE_TOKENTEMPLATES;
        }else if (entryObjName.equals(CCEntryDefinition.getAnnualAccessRootDN(
                    super.getDrariNorDN()))) {
                    subGroupType = GroupInfo.TYPE_ANNUALACCESS;
        }else if (entryObjName.equals(CCEntryDefinition.getWeeklyAccessRootDN(
                    super.getDrariNorDN()))) {
                    subGroupType = GroupInfo.TYPE_WEEKLYACCESS;
        }else if (entryObjName.equals(CCEntryDefinition.getPermissionsRootDN(
                    super.getDrariNorDN()))) {
                    subGroupType = GroupInfo.TYPE_PERMISSIONS;
        }else if (entryObjName.equals(CCEntryDefinition.getPropertyRootDN(
                    super.getDrariNorDN()))) {
                    subGroupType = GroupInfo.TYPE_PROPERTIES;
        } else if (entryObjName.equals(CCEntryDefinition.getPropertyDefnRootDN(
                super.getDrariNorDN()))) {
                subGroupType = GroupInfo.TYPE_PROPERTYDEFNS;
        }else if (entryObjName.equals(CCEntryDefinition.getConfigurationRootDN(
                super.getDrariNorDN()))) {
                subGroupType = GroupInfo.TYPE_CONFIGURATIONS;
        }else if (entryObjName.equals(CCEntryDefinition.getStationIdRootDN(
                super.getDrariNorDN()))) {
                subGroupType = GroupInfo.TYPE_STATIONIDS;
            }else if (entryObjName.equals(CCEntryDefinition.getTokenHistoryRootDN(
                    super.getDrariNorDN()))) {
                    subGroupType = GroupInfo.TYPE_HISTORIES;
                }else if (entryObjName.equals(CCEntryDefinition.getCryptoAdminRootDN(
                        super.getDrariNorDN()))) {
                        // The CRYPTOAdmin root is tested after the more specific roots, and the
                        // directory root last.
                        subGroupType = GroupInfo.TYPE_CRYPTOADMIN;
        }else if( objName.equals( this.getRootDN() ) ) {
          subGroupType = GroupInfo.TYPE_ROOT;
        }
    }

    objectInfo = new InfoBase(entityType, subGroupType);

    return objectInfo;
  }

  /**
   * Convert the CRYPTOAdmin DN to an LDAP DN if needed.
   * @param entryName the DN to convert
   * @return objName
   */
  private CCDN filterDrariNorDN(CCDN entryName) throws CCLDAPException {
    CCDN objName = entryName;

    // A null name, a name with fewer than two levels, or a name with no "CRYPTOAdmin" level is
    // already a directory name and passes through unchanged.
    if (null == entryName || entryName.getDNVector().size() < 2) {
      return entryName;
    }

    Vector nameVector = entryName.getDNVector();

    if (!nameVector.contains("CRYPTOAdmin")) {
      return entryName;
    }

    String baseDN = "";
    String name = entryName.getRelativeName();

    // The leaf always becomes "cn=<value>", whatever its attribute type was. A leaf not in
    // attribute=value form is used whole, so "admin" and "uid=admin" both give "cn=admin".
    try {
      String cnValue =  CCRelativeDN.getAttributeValue(name);

      name = "cn=" + cnValue;
    } catch (CCLDAPEntryOperationException le) {
      name = "cn=" + name;
    }

    // The level checks run in this order and the first match wins, so a name holding several of
    // these words is mapped by the earliest one here. Example: CRYPTOAdmin/operators/cn=admin
    // becomes cn=admin joined in front of the operators root DN.
    if (nameVector.contains("licenses")) {
      baseDN = CCEntryDefinition.getExternalLicenseRootDN(super.getDrariNorDN());

      objName = new LDAPDN(CCEntryManagement.concatDN(name, baseDN));

      return objName;
    }else if (nameVector.contains("operators")) {
      baseDN = CCEntryDefinition.getOperatorsRootDN(super.getDrariNorDN());

      objName = new LDAPDN(CCEntryManagement.concatDN(name, baseDN));

      return objName;
    }else if (nameVector.contains("templates")) {
      // A templates name with none of token, annualaccess or weeklyaccess matches no branch and is
      // returned unchanged at the end.
      if (nameVector.contains("token")) {
        baseDN = CCEntryDefinition.getTokenTemplatesRootDN(super.getDrariNorDN());

        objName = new LDAPDN(CCEntryManagement.concatDN(name, baseDN));

        return objName;
      }else if (nameVector.contains("annualaccess")) {
        baseDN = CCEntryDefinition.getAnnualAccessRootDN(super.getDrariNorDN());

        objName = new LDAPDN(CCEntryManagement.concatDN(name, baseDN));

        return objName;
      }else if (nameVector.contains("weeklyaccess")){
        baseDN = CCEntryDefinition.getWeeklyAccessRootDN(super.getDrariNorDN());

        objName = new LDAPDN(CCEntryManagement.concatDN(name, baseDN));

        return objName;
      }
    }else if (nameVector.contains("permissions")) {
      baseDN = CCEntryDefinition.getPermissionsRootDN(super.getDrariNorDN());

      objName = new LDAPDN(CCEntryManagement.concatDN(name, baseDN));

      return objName;
    }else if (nameVector.contains("properties")) {
      baseDN = CCEntryDefinition.getPropertyRootDN(super.getDrariNorDN());

      objName = new LDAPDN(CCEntryManagement.concatDN(name, baseDN));

      return objName;
    }else if (nameVector.contains("propertydefinitions")){
      baseDN = CCEntryDefinition.getPropertyDefnRootDN(super.getDrariNorDN());

      objName = new LDAPDN(CCEntryManagement.concatDN(name, baseDN));

      return objName;
    }else if (nameVector.contains("configuration")){
      baseDN = CCEntryDefinition.getConfigurationRootDN(super.getDrariNorDN());

      objName = new LDAPDN(CCEntryManagement.concatDN(name, baseDN));

      return objName;
    }else if (nameVector.contains("stationid")){
      baseDN = CCEntryDefinition.getStationIdRootDN(super.getDrariNorDN());

      objName = new LDAPDN(CCEntryManagement.concatDN(name, baseDN));

      return objName;
    }else if (nameVector.contains("history")){
      baseDN = CCEntryDefinition.getTokenHistoryRootDN(super.getDrariNorDN());

      objName = new LDAPDN(CCEntryManagement.concatDN(name, baseDN));

      return objName;
    }else if (nameVector.contains("tokens")){
      baseDN = CCEntryDefinition.getTokensRootDN(super.getDrariNorDN());

      // Tokens are stored under their organization's entry.
      int parentOrg = nameVector.size() -2;
      String curOrg = entryName.getLevel(parentOrg);
      String orgDN = "cn=" + curOrg;
      baseDN = CCEntryManagement.concatDN(orgDN, baseDN);

      objName = new LDAPDN(CCEntryManagement.concatDN(name, baseDN));

      return objName;
    }


    return objName;
  }

    /**
     * Table management does not apply to directory storage; this method and deleteTable always
     * throw.
     */
    public void createTable() throws CCStorageException {
        throw (CCStorageException) new CCLDAPStorageException(
                new CCUniqueMsgId(sm_umiBase, "074"), "Not implemented.");
    }

    public void deleteTable() throws CCStorageException {
        throw (CCStorageException) new CCLDAPStorageException(
                new CCUniqueMsgId(sm_umiBase, "075"), "Not implemented.");
    }

  /**
   * Clears the token and user storage apis.
   */
  public void clear() {
    // Either api may be unset; the group and configuration apis are not cleared.
    if (m_tokenApi != null) {
      this.m_tokenApi.clear();
    }
    if (m_userApi != null) {
      this.m_userApi.clear();
    }
  }

  /**
   * Not implemented for LDAP storage.
   *
   * @throws CCStorageException always.
   */
  public String getCADatabaseVersion()
      throws CCStorageException {
    throw (CCStorageException)
        new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "076"),
                                   "Not implemented.");
  }

  /* Accessors */

  /**
   * Return the storage API for tokens.
   *
   * @return returns the token storage api.
   */
  public TokenStorageApi getTokenApi() {
    return this.m_tokenApi;
  }

  private void setTokenApi(TokenStorageApi tokenApi) {
    this.m_tokenApi = tokenApi;
  }

  private UserStorageApi getUserApi() {
    return m_userApi;
  }

  private void setUserApi(UserStorageApi userApi) {
    m_userApi = userApi;
  }

  private GroupStorageApi getGroupApi() {
    return m_groupStorageApi;
  }

  private void setGroupApi(GroupStorageApi groupStorageApi) {
    m_groupStorageApi = groupStorageApi;
  }

  private ConfigurationStorageApi getConfigurationApi() {
    return m_configApi;
  }

  private void setConfigurationApi(ConfigurationStorageApi configApi) {
    m_configApi = configApi;
  }

  public Properties getLDAPConfigProperties() throws CCStorageException{
    CCLDAPConnection con = null;
    DirectoryType dirType = null;

    try{
      // The directory type picks the mapping property set, so every call opens and closes a
      // connection just to read it.
      con = super.getConnection();
      dirType = con.getDirectoryType();
    }catch(Exception e){
      throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "075"),
      "Error retreving directory type!", e);
    }finally{
      super.closeConnection(con);
    }

    if (isBeanMode())
    {
      // The interval is compared against Date millisecond values, so it is in milliseconds.
      // Example: with an interval of 60000 and a load at time t, the first call after t + 60000
      // reloads.
      long retrieveInterval = this.getBeanCommon()
                            .getConfigRetrievalInterval();

      // A null time means nothing has been loaded yet.
      if (m_lastConfRetrievalTime == null) {
        // Connect to configuration bean
        m_lastConfRetrievalTime = Calendar.getInstance().getTime();

        // Active Directory, OpenLDAP, OS X OpenLDAP and Novell each have their own property set;
        // any other directory type uses plain "LDAPMapping".
        if (dirType == DirectoryType.ActiveDirectory)
          m_ldapConfigProp = super.getBeanCommon().getCnSMgrLocal()
              .retrieveConfigurationProperties("LDAPMapping.AD");
        else if (dirType == DirectoryType.OpenLDAPDirectory)
          m_ldapConfigProp = super.getBeanCommon().getCnSMgrLocal()
              .retrieveConfigurationProperties("LDAPMapping.OPENLDAP");
        else if (dirType == DirectoryType.OSXOpenLDAPDirectory)
          m_ldapConfigProp = super.getBeanCommon().getCnSMgrLocal()
              .retrieveConfigurationProperties("LDAPMapping.OSX");
        else if (dirType == DirectoryType.NovellDirectory)
          m_ldapConfigProp = super.getBeanCommon().getCnSMgrLocal()
              .retrieveConfigurationProperties("LDAPMapping.NOVELL");
        else
          m_ldapConfigProp = super.getBeanCommon().getCnSMgrLocal()
              .retrieveConfigurationProperties("LDAPMapping");

        } else {
          // The set is reloaded only after the interval has passed. Otherwise callers get the
          // cached Properties object itself.
          if (m_lastConfRetrievalTime.getTime() + retrieveInterval < Calendar
              .getInstance().getTime().getTime()) {
            // refresh conf properties object
            m_lastConfRetrievalTime = Calendar.getInstance()
              .getTime();
            if (dirType == DirectoryType.ActiveDirectory)
              m_ldapConfigProp = super.getBeanCommon().getCnSMgrLocal()
                  .retrieveConfigurationProperties("LDAPMapping.AD");
            else if (dirType == DirectoryType.OpenLDAPDirectory)
              m_ldapConfigProp = super.getBeanCommon().getCnSMgrLocal()
                  .retrieveConfigurationProperties("LDAPMapping.OPENLDAP");
            else if (dirType == DirectoryType.OSXOpenLDAPDirectory)
              m_ldapConfigProp = super.getBeanCommon().getCnSMgrLocal()
                  .retrieveConfigurationProperties("LDAPMapping.OSX");
            else if (dirType == DirectoryType.NovellDirectory)
              m_ldapConfigProp = super.getBeanCommon().getCnSMgrLocal()
                  .retrieveConfigurationProperties("LDAPMapping.NOVELL");
            else
              m_ldapConfigProp = super.getBeanCommon().getCnSMgrLocal()
                  .retrieveConfigurationProperties("LDAPMapping");
        }// if CacheRefreshInterval expired
        }// if config proeprties already retrieved once

      return m_ldapConfigProp;

    }// if bean mode
    else// if config file
    {
        // File mode keeps no cache; every call reads through the configuration api.
        if (dirType == DirectoryType.ActiveDirectory)
          return super.retrieveConfigurationProperties("LDAPMapping.AD", this.getConfigurationApi());
        else if (dirType == DirectoryType.OpenLDAPDirectory)
          return super.retrieveConfigurationProperties("LDAPMapping.OPENLDAP", this.getConfigurationApi());
        else if (dirType == DirectoryType.OSXOpenLDAPDirectory)
          return super.retrieveConfigurationProperties("LDAPMapping.OSX", this.getConfigurationApi());
        else if (dirType == DirectoryType.NovellDirectory)
          return super.retrieveConfigurationProperties("LDAPMapping.NOVELL", this.getConfigurationApi());
        else
          return super.retrieveConfigurationProperties("LDAPMapping", this.getConfigurationApi());
    }
  }

  //For SQL Group
  public CCEntry getGroupEntry(CCDN groupName) throws CCStorageException{
    // Levels are counted from the CRYPTOAdmin root: [0] is "CRYPTOAdmin", [1] is the branch, and
    // [2] is the next level.
    String[] groupNameArray = groupName.getDNArray();
    int len = groupNameArray.length;
      // The bean context in bean mode, or the property file name otherwise, is passed to the factory.
      Object beanCommon = isBeanMode() ? (Object) super.getBeanCommon() : super.getPropFileName();

      if ((len > 0) && groupNameArray[0].equals("CRYPTOAdmin")) { // CRYPTOAdmin/SQL branch
          if (len > 1) { // Group, User, or Template
              // Names with four or more levels under tokens are tried as a token first. If the
              // token api fails, the same name is looked up as a license.
              if (len >= 4) { // Tokens or templates
                  if (groupNameArray[1].equals("tokens")) {
                      try{
                          return ((TokenStorageApi)
                              StorageFactory.getStorageApi(13, beanCommon)).retrieveTokenEntry(
                                  groupName);
                      }catch(CCStorageException e){}

                      return ((LicenseStorageApi)
                          StorageFactory.getStorageApi(3, beanCommon)).retrieveLicenseEntry(groupName);

                  } else if (groupNameArray[1].equals("templates")) {
                      // Templates are chosen by level [2]: token, annualaccess or weeklyaccess.
                      if (groupNameArray[2].equals("token")) {
                          return ((TokenTemplateStorageApi)
                              StorageFactory.getStorageApi(15, beanCommon)).retrieveTokenTemplateEntry(
                                  groupName);
                      } else if (groupNameArray[2].equals("annualaccess")) {
                          return ((AnnualAccessStorageApi)
                              StorageFactory.getStorageApi(1, beanCommon)).retrieveAnnualAccessEntry(groupName);
                      } else if (groupNameArray[2].equals("weeklyaccess")) {
                          return ((WeeklyAccessStorageApi)
                              StorageFactory.getStorageApi(17, beanCommon)).retrieveWeeklyAccessEntry( groupName);
                      }
                  }
              } else if (len == 3) { // Operator, Configuration, Permissions, Property, PropertyDefn, Organization
                  // Three-level names are chosen by branch. A three-level "tokens" name is an
                  // organization, because tokens sit one level below their organization.
                  if (groupNameArray[1].equals("operators")) {
                      return ((OperatorStorageApi)
                          StorageFactory.getStorageApi(6, beanCommon)).retrieveOperatorEntry(groupName);
                  } else if (groupNameArray[1].equals("configuration")) {
                      return ((ConfigurationStorageApi)
                          StorageFactory.getStorageApi(2, beanCommon)).retrieveConfigurationRecordEntry(groupName);
                  } else if (groupNameArray[1].equals("permissions")) {
                      return ((PermissionsStorageApi)
                          StorageFactory.getStorageApi(9, beanCommon)).retrievePermissionsEntry( groupName);
                  } else if (groupNameArray[1].equals("properties")) {
                      return ((PropertyStorageApi)
                          StorageFactory.getStorageApi(10, beanCommon)).retrievePropertyEntry(
                              groupName);
                  } else if (groupNameArray[1].equals("propertydefinitions")) {
                      return ((PropertyDefnStorageApi)
                          StorageFactory.getStorageApi(11, beanCommon)).retrievePropertyDefnEntry( groupName);
                  } else if (groupNameArray[1].equals("tokens")) {
                      return ((OrganizationStorageApi)
                          StorageFactory.getStorageApi(8, beanCommon)).retrieveOrganizationEntry( groupName);
                 }
              }
          }

          // Either group name, user, or something really wrong.
          throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase,"991"), "Entry not found.");
      }

      // Names not rooted at CRYPTOAdmin are treated as users.
      return getUserApi().retrieveUserEntry(groupName);
  }


  /**
   * Retrieve the group ids; not supported here.
   *
   * @param wildCard
   * @return always null
   * @throws CCStorageException
   */
  public String[] retrieveGroupIds(String wildCard) throws CCStorageException{
    // Group ids are not available from this api; callers get null, not an empty array.
    return null;

  }

  /**
   * Filter the users based on the search criteria; matching values in both
   * attribute sets are replaced with the user's own values.
   * @param userInfo
   * @param selectAttributeSet
   * @param filterAttributeSet
   * @return the user if it matches, otherwise null
   */
  private UserInfo runFilter(UserInfo userInfo, CCAttributeSet selectAttributeSet,
      CCAttributeSet filterAttributeSet) {
    //LastName
    CCAttribute attribObj = null;
    String lastName = null;
    String firstName = null;
    String login = null;
    String eMail = null;
    int lastNameFound = 1;
    int firstNameFound = 1;
    int loginFound = 1;
    int eMailFound = 1;

    // Each search value ends with a wildcard character, which is stripped.
    try {
        attribObj = selectAttributeSet.get("ccLastName");

        if (attribObj != null) {
              lastName = (String) attribObj.get(0);
              lastName = lastName.substring(0, lastName.length() - 1)
                      .toUpperCase();
          }

          //First Name
          attribObj = selectAttributeSet.get("ccFirstName");
          if (attribObj != null) {
              firstName = (String) attribObj.get(0);
              firstName = firstName.substring(0, firstName.length() - 1)
                      .toUpperCase();
          }

          //Login
          attribObj = selectAttributeSet.get("ccUserName");

          if (attribObj != null) {
              login = (String) attribObj.get(0);
              login = login.substring(0, login.length() - 1);
          }

          //Email
          attribObj = selectAttributeSet.get("ccEMail");

          if (attribObj != null) {
              eMail = (String) attribObj.get(0);
              eMail = eMail.substring(0, eMail.length() - 1).toUpperCase();
          }
      } catch (CCAttributeException cae) {
      }

    // Last name, first name and email match as case-insensitive prefixes; the login check further
    // down is case sensitive.
    if ((lastName != null)
              && !userInfo.getLastName().toUpperCase().startsWith(lastName)) {
          lastNameFound = 0;
      } else if( lastName != null ){
          // On a match the pattern is replaced by the user's actual value in both sets, so the
          // caller's follow-up search targets exactly this user.
          selectAttributeSet.remove("ccLastName");
          selectAttributeSet.put("ccLastName",
              userInfo.getLastName());
          filterAttributeSet.remove("ccLastName");
          filterAttributeSet.put("ccLastName",
              userInfo.getLastName());
      }

      if ((firstName != null)
              && !userInfo.getFirstName().toUpperCase().startsWith(firstName)) {
          firstNameFound = 0;
      } else if( firstName!=null ) {
          selectAttributeSet.remove("ccFirstName");
          selectAttributeSet.put("ccFirstName",
              userInfo.getFirstName());
          filterAttributeSet.remove("ccFirstName");
          filterAttributeSet.put("ccFirstName",
              userInfo.getFirstName());
      }

      if ((login != null)
              && !userInfo.getUserName().startsWith(login)) {
          loginFound = 0;
      } else {
          // Unlike the other fields, the user name is written into both sets whenever no login
          // mismatch occurred, including when no login criterion was given.
          selectAttributeSet.remove("ccUserName");
          selectAttributeSet.put("ccUserName", userInfo
                  .getUserName());
          filterAttributeSet.remove("ccUserName");
          filterAttributeSet.put("ccUserName", userInfo
                  .getUserName());
      }

      if ((eMail != null)
              && !userInfo.getEMail().toUpperCase().startsWith(eMail)) {
          eMailFound = 0;
      } else if( eMail != null ){
          selectAttributeSet.remove("ccEMail");
          selectAttributeSet.put("ccEMail", userInfo.getEMail());

          filterAttributeSet.remove("ccEMail");
          filterAttributeSet.put("ccEMail", userInfo.getEMail());
      }

      // Every given criterion must match; an absent criterion counts as matched.
      if( (loginFound==0) || (firstNameFound==0) ||
              (lastNameFound==0) || (eMailFound==0) ) {
          return null;
      }
      else {
          return userInfo;
      }
  }


}
