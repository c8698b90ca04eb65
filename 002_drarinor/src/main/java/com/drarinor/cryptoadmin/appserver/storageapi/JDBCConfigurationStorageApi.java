package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.cryptoadmin.licenser.LicenseConst;
import com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException;
import com.drarinor.cryptoadmin.token.CCNotKnownException;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Provides configuration record storage capabilities.
 * 
 */
public class JDBCConfigurationStorageApi
    extends JDBCBase
    implements ConfigurationStorageApi, Serializable
{
    // Statement fields for each of the SQL methods
    private static String sm_strInsertStmt;
    /**
     * Set only in the static block below.
     */
    private static String sm_strSelect1Stmt;
    private static String sm_strSelect2Stmt;
    private static String sm_strSelect3Stmt;
    private static String sm_strSelect4Stmt;
    private static String sm_strDelete1Stmt;
    private static String sm_strDelete2Stmt;
    private static String sm_strModified;

    /**
     * Initial capacity and growth step for buildConfigurationVector: 4 and 2 when only
     * modification records are wanted, 20 and 10 otherwise.
     */
    private static final int VEC_INIT_RESERVED = 4;
    private static final int VEC_INIT = 20;

    // +CCI_UMIBASE- Message IDs
    private static final CCUmiBase sm_umiBase            =
               new CCUmiBase("005",                      // base message ID
                             "007");                     // version
    // -CCI_UMIBASE-
    // +CCC_DECMSG-- Dynamic Message IDs
    private static final String CCMSG_ID_CREATE_FAILURE_1 = "001";
    /**
     * Each throw or log site uses its own ID under base "005", so a logged ID points to one place
     * in this class.
     */
    private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "002";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "003";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_3 = "004";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_4 = "005";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_5 = "006";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_6 = "007";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_7 = "008";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_8 = "009";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_9 = "010";
    private static final String CCMSG_ID_UPDATE_FAILURE_1 = "011";
    private static final String CCMSG_ID_DELETE_FAILURE_1 = "012";
    private static final String CCMSG_ID_DELETE_FAILURE_2 = "013";
    private static final String CCMSG_ID_DELETE_FAILURE_3 = "014";
    private static final String CCMSG_ID_INVALID_KEYWORD_1 = "015";
    private static final String CCMSG_ID_MODIFY_ERROR_1 = "016";
    private static final String CCMSG_ID_MODIFY_ERROR_2 = "017";
    private static final String CCMSG_ID_UNKNOWN_OID_1 = "018";
    private static final String CCMSG_ID_SEARCH_FAILURE_1 = "019";
    private static final String CCMSG_ID_TOKEN_SERIAL_1 = "020";
    private static final String CCMSG_ID_TOKEN_SERIAL_2 = "021";
    private static final String CCMSG_ID_TOKEN_SERIAL_3 = "022";
    private static final String CCMSG_ID_TOKEN_SERIAL_4 = "023";
    private static final String CCMSG_ID_UPDATE_ERROR = "024";
    private static final String CCMSG_ID_BOUNDS_CHECK = "025";

    // -CCC_DECMSG--


    // +CC0_STATIC-- Static initializations
    static
    {
        // Built once when the class loads and shared by every instance. Field 1 names the entity
        // column and field 2 the keyword column in every statement. The filters elsewhere read the
        // special id from field 5, so reordering the table fields changes all of these.
        CCTableFields flds = CCConfigurationTables.getInstance()
                                .getTableFields();

        String strEntityField  = flds.getField(1).getName();
        String strKeywordField = flds.getField(2).getName();

        sm_strInsertStmt =
            generateInsertStmt(flds);

        // Exactly one entity and keyword pair; used for single-record reads.
        sm_strSelect1Stmt = "select * from " +
                            flds.getTableName() +
                            " where " +
                            strEntityField +
                            " = ?" +
                            " and " +
                            strKeywordField +
                            " = ?";

        // All keywords of one entity.
        sm_strSelect2Stmt = "select * from " +           
                            flds.getTableName() +
                            " where " +
                            strEntityField +
                            " = ?";

        // The whole table, with no parameters.
        sm_strSelect3Stmt = "select * from " +           
                            flds.getTableName();

        // LIKE on both columns, for the entry listing under a deeper DN.
        sm_strSelect4Stmt = "select * from " +           
                            flds.getTableName() +
                            " where " +
                            strEntityField +
                            " like ?" +
                            " and " +
                            strKeywordField +
                            " like ?";

        sm_strDelete1Stmt = "delete from " +
                            flds.getTableName() +
                            " where " +
                            strEntityField +
                            " = ?" +
                            " and " +
                            strKeywordField +
                            " = ?";

        // Removes every keyword of the entity at once.
        sm_strDelete2Stmt = "delete from " +
                            flds.getTableName() +
                            " where " +
                            strEntityField +
                            " = ?";

        // Reserved keyword that holds each entity's last-modified date; validateRequest refuses it
        // from callers.
        sm_strModified = "Modified";
    }
    // -CC0_STATIC--

    // +CCC_CONST--- Constructor
    /**
     * Enterprise Java Bean constructor.
     * Obtains and copies the retrieved context for use in making database
     * connections.
     *
     * @param coreBean                  the core bean object to draw the
     *                                  database connection from.
     * @param strRequesterInfo          identification of the requesting user.
     *
     * @exception CCStorageException    thrown by superclass.
     */
    public JDBCConfigurationStorageApi(
        CCBeanCommon coreBean,
        String       strRequesterInfo)
      throws CCStorageException
    {
        // Both constructors pass "Configuration" to the base class as the entity name.
        super(coreBean,                     // get info from core bean
              strRequesterInfo,             // requesting user
              "Configuration");             // entity name
    } // (EJB)constructor
    // -CCC_CONST---

    // +CCC_CONST--- Stand-alone Constructor
    /**
     * Enterprise Java Bean constructor used when the object is not instantiated
     * by a call to a JNDI bean.  This allows for an object to be created by
     * including the ejb-jar in the user's classpath without requiring a
     * connection to an EJB server.
     *
     * @param strRequesterInfo          identifying information about
     *                                  requester.
     *
     * @exception CCStorageException    thrown upon error in retrieving the
     *                                  stand-alone database context from the
     *                                  configuration file.
     */
    public JDBCConfigurationStorageApi(
        String strRequesterInfo)
      throws CCStorageException
    {
        super(strRequesterInfo,             // requesting user
              "Configuration");             // entity name
    } // stand-alone constructor
    // -CCC_CONST---

    // +CCC_METHOD-- getSchema
    /**
     * Returns the schema for the storage medium.
     * These schema represent the class that should be objects in the
     * storage medium.
     *
     * @return                          a fully formed CCOID object describing
     *                                  the schema that should exist in the
     *                                  storage medium.
     *
     * @exception CCUnknownOIDException thrown when the schema of the storage
     *                                  medium cannot be determined.
     */
    public CCOID getSchema()
      throws CCUnknownOIDException
    {
        // The schema OID is looked up by the configuration table name; a null result throws below.
        CCOID coidBase = StandardOIDs.getObjectOIDByName(
                    CCConfigurationTables.getInstance().getTableName());

        if (coidBase != null)
        {
            // The cast requires the OID registered under the table name to be a ClassOID. Its
            // superclasses are expanded before it is returned.
            return (((ClassOID)coidBase).expandSuperClasses());
        } // if base class OID found

        // if OID not present...
        throw new CCUnknownOIDException(
            new CCUniqueMsgId(sm_umiBase,      // base ID
                              CCMSG_ID_UNKNOWN_OID_1), // message ID
            "Cannot find OID for SQL configuration object.");
    } // getSchema
    // -CCC_METHOD--

    // +CCC_METHOD-- create
    /**
     * Creates a new record for this object in the storage medium.
     *
     * @param ivObject                  the new object record to be created.
     *                                  This method is expected to take a copy
     *                                  of the information contained in the
     *                                  object <i>only</i>.  Any subsequent
     *                                  changes to this object should not alter
     *                                  the stored record.
     *
     * @exception CCStorageException    thrown upon failure to create a new
     *                                  record for this object.
     */
    public void create(Object ivObject)
      throws CCStorageException
    {
        // Only ConfigurationInfo is accepted. Anything else, including null, raises the create
        // failure below.
        if (ivObject instanceof ConfigurationInfo)
        {
            create((ConfigurationInfo)ivObject);
        }
        else
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase,          // base ID
                                  CCMSG_ID_CREATE_FAILURE_1),  // message ID
                "Invalid object passed to create method.");
        } // if generic Object interface
    } // create(Object)
    // -CCC_METHOD--

    // +CCC_METHOD-- create
    /**
     * Creates a new ConfigurationInfo object record in the storage medium.
     *
     * @param cfiConfiguration          the ConfigurationInfo object to be
     *                                  created in the storage medium.
     *                                  This method is expected to take a copy
     *                                  of the information contained in the
     *                                  object <i>only</i>.  Any subsequent
     *                                  changes to this object should not alter
     *                                  the stored record.
     *
     * @exception CCStorageException    thrown upon failure to create a new
     *                                  record for this object.
     */
    public void create(ConfigurationInfo cfiConfiguration)
      throws CCStorageException
    {
        // The reserved "Modified" keyword is refused before anything is written.
        validateRequest(cfiConfiguration.getKeyWord());

        // Records of the entity "Config Classes" are written without stamping their entity.
        internalCreate(cfiConfiguration,
                       !(cfiConfiguration.getEntity().equals("Config Classes")));
    } // create(ConfigurationInfo)
    // -CCC_METHOD--

    // +CCC_METHOD-- internalCreate
    /**
     * Creates a new ConfigurationInfo object record in the storage medium.
     *
     * @param cfiConfiguration          the ConfigurationInfo object to be
     *                                  created in the storage medium.
     *                                  This method is expected to take a copy
     *                                  of the information contained in the
     *                                  object <i>only</i>.  Any subsequent
     *                                  changes to this object should not alter
     *                                  the stored record.
     * @param boolFlagModified          indicates whether or not the change
     *                                  should flag an entry as modified in the
     *                                  database.
     *
     * @exception CCStorageException    thrown upon failure to create a new
     *                                  record for this object.
     */
    private void internalCreate(
        final ConfigurationInfo cfiConfiguration,
        final boolean           boolFlagModified)
      throws CCStorageException
    {
        // write the configuration entry
        create(CCConfigurationTables.getInstance(),
               sm_strInsertStmt,
               cfiConfiguration);

        // special id 3 marks a modification record
        if (boolFlagModified &&
            cfiConfiguration.getSpecialId() != 3)
        {
            // Skipped for special id 3, so writing a stamp never stamps again. Also skipped when
            // setConfigurationModified creates the row, because it passes false.
            setConfigurationModified(cfiConfiguration.getEntity());
        } // if something other than a modified flag write, flag a modification
    } // internalCreate
    // -CCC_METHOD--

    // +CCC_METHOD-- getLastModifiedDate
    /**
     * Obtains the most recent post-create write date (i.e. updated or
     * deleted).
     *
     * @param strEntityName             the name of the entity to retrieve
     *                                  the last-modified date of.
     *
     * @return                          the last modified date of the object.
     *
     * @exception CCStorageException    thrown upon failure attempting to
     *                                  discover the last modified date of the
     *                                  entity.
     */
    public CCDate getLastModifiedDate(
        final String strEntityName)
      throws CCStorageException
    {
        try
        {
            // Uses the internal lookup because the public one refuses the reserved "Modified"
            // keyword. Any failure, a SQL error as well as a missing row, leads to a fresh stamp
            // and the current time. A call to this method can therefore write to the database.
            ConfigurationInfo cfiModifyRecord = internalRetrieveConfigurationRecord(
                strEntityName,
                sm_strModified);

            return (new CCDate(cfiModifyRecord.getValue()));
        } // try to obtain keyword record
        catch (CCStorageException csx)
        {
            // one reason this could have occurred is if the keyword record
            //      was not present
            setConfigurationModified(strEntityName);
        } // catch keyword record not present
        // Only reached after the catch. The date is taken again here, so it can be slightly later
        // than the stamp just written.
        return (CCDate.getCurrentDate());
    } // getLastModifiedDate
    // -CCC_METHOD--

    // +CCC_METHOD-- exists
    /**
     * Checks to see if this object record exists in the storage medium.
     *
     * @param ivObject                  the object record to be searched for.
     * @param boolCompare               indicates whether or not to compare the
     *                                  retrieved object with the input object.
     *
     * @return                          <i>true</i> if the object record was
     *                                  found.
     */
    public boolean exists(ConfigurationInfo ivObject,
                          boolean           boolCompare)
    {
        // Any storage failure, including a SQL error, is reported as false. With boolCompare
        // false, a row with the same entity and keyword is enough. With boolCompare true, the
        // stored record must also be equal under ConfigurationInfo.equals. The internal lookup is
        // used, so a "Modified" record can be tested too.
        try
        {
            ConfigurationInfo cfiRetrieved;

            cfiRetrieved =
                    internalRetrieveConfigurationRecord(
                    ivObject.getEntity(),
                    ivObject.getKeyWord());

            if (boolCompare)
            {
                return (ivObject.equals(cfiRetrieved));
            } // if comparing retrieved object with object passed
        } // try to retrieve object

        catch (CCStorageException e)
        {
            return (false);
        } // catch retrieval failure as false

        return (true);
    } // exists
    // -CCC_METHOD--

    // +CCC_METHOD-- retrieveConfigurationRecord
    /**
     * Obtains a particular instance of a configuration record.  If the
     * specified configuration record cannot be found, an exception is thrown.
     *
     * @param strEntityName             identifier of the entity to obtain a
     *                                  configuration record for.  This
     *                                  parameter represents the entity to
     *                                  retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     * @param strKeywordName            identifier of the keyword of a pre-
     *                                  defined keyword <code>String</code>.
     *                                  This parameter represents the keyword
     *                                  to retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     *
     * @return                          a <i>ConfigurationInfo</i> retrieved
     *                                  from the storage medium corresponding
     *                                  to the entity and keyword passed.
     *
     * @exception CCStorageException    thrown upon any Error or inability to
     *                                  fetch the most up-to-date copy of the
     *                                  object.
     */
    public ConfigurationInfo retrieveConfigurationRecord(
        final String strEntityName,
        final String strKeywordName)
      throws CCStorageException
    {
        validateRequest(strKeywordName);
        return (internalRetrieveConfigurationRecord(strEntityName, strKeywordName));
    } // retrieveConfigurationRecord
    // -CCC_METHOD--

    // +CCC_METHOD-- internalRetrieveConfigurationRecord
    /**
     * Obtains a particular instance of a configuration record.  If the
     * specified configuration record cannot be found, an exception is thrown.
     *
     * @param strEntityName             identifier of the entity to obtain a
     *                                  configuration record for.  This
     *                                  parameter represents the entity to
     *                                  retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     * @param strKeywordName            identifier of the keyword of a pre-
     *                                  defined keyword <code>String</code>.
     *                                  This parameter represents the keyword
     *                                  to retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     *
     * @return                          a <i>ConfigurationInfo</i> retrieved
     *                                  from the storage medium corresponding
     *                                  to the entity and keyword passed.
     *
     * @exception CCStorageException    thrown upon any Error or inability to
     *                                  fetch the most up-to-date copy of the
     *                                  object.
     */
    private ConfigurationInfo internalRetrieveConfigurationRecord(
        final String strEntityName,
        final String strKeywordName)
      throws CCStorageException
    {
        // establish a statement with the generated SQL and defined parameters
        PreparedStatement stmt = null;
        ResultSet         rsltSet = null;
        try
        {
            // connect to the storage medium
            connect();           // <database connection established>

            // Entity and keyword are bound as parameters, so their text is never spliced into the
            // SQL.
            stmt = getConnection().prepareStatement(sm_strSelect1Stmt);
            stmt.setString(1,                // parameter entity field
                           strEntityName);   // select configuration record
            stmt.setString(2,                // parameter keyword field
                           strKeywordName);  // select configuration record
            rsltSet = stmt.executeQuery();

            // If several rows share the entity and keyword, only the first one returned is used.
            if (rsltSet.next())
            {
                return(buildConfiguration(rsltSet));
            } // if record is present
            else
            {

                // Not caught by the SQLException handler, so it reaches the caller unchanged.
                // internalDeleteConfigurationRecord relies on this type to treat a missing record
                // as already deleted.
                throw new CCNotInDatabaseException(
                    new CCUniqueMsgId(sm_umiBase,   // base ID
                                      CCMSG_ID_RETRIEVE_FAILURE_1),  // message ID
                    "ConfigurationStorage: no record found for entity '" +
                        strEntityName + "', keyword '" + strKeywordName + "'.");
            }
        } // try database connection and retrieval

        catch (SQLException e)
        {
            throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase,       // base ID
                                      CCMSG_ID_RETRIEVE_FAILURE_2),      // message ID
                    "ConfigurationStorage " +
                    "retrieval failed for configuration entity '" +
                    strEntityName + "', keyword '" + strKeywordName + "'.", e);
        } // catch SQL Exceptions

        finally
        {
            ////////////////////////////////////////////////////////////////////
            // realease the connection to the database even if SQLExceptions
            //     were thrown

            // shutdown the database connection
            close(stmt, rsltSet);
        } // finally
    } // internalRetrieveConfigurationRecord
    // -CCC_METHOD--

    // +CCC_METHOD-- retrieveConfigurationRecords
    /**
     * Obtains all particular instances of a configuration record.  If the
     * specified configuration record cannot be found, the returned
     * <code>Vector</code> will be empty.
     *
     * @param strEntityName             identifier of the entity to obtain
     *                                  configuration records for.  This
     *                                  parameter represents the entity to
     *                                  retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     *
     * @return                          a vector of ConfigurationInfo objects
     *                                  containing the non-modification
     *                                  configuration records for the Entity
     *                                  specified.
     * @exception CCStorageException    thrown upon any Error or inability to
     *                                  fetch the most up-to-date copy of the
     *                                  object.
     */
    public Vector retrieveConfigurationRecords(
        final String strEntityName)
      throws CCStorageException
    {
        PreparedStatement stmt = null;
        try
        {
            // connect to database
            connect();

            stmt = getConnection().prepareStatement(sm_strSelect2Stmt);
            // Modification records (special id 3) are dropped by the false argument passed to
            // buildConfigurationVector.
            stmt.setString(1,                                // parameter configuration entity field
                           makeSQLPattern(strEntityName));   // select configuration record

            // return the objects as defined by the result set
            return(buildConfigurationVector(stmt.executeQuery(), false));
        } // try database connection and retrieval

        catch (SQLException e)
        {
            throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase,             // base ID
                                      CCMSG_ID_RETRIEVE_FAILURE_3),  // message ID
                    "ConfigurationStorage " +
                    "retrieval failed for entity '" +
                    strEntityName + "'.", e);
        } // catch SQL Exceptions

        finally
        {
            ////////////////////////////////////////////////////////////////////
            // realease the connection to the database even if SQLExceptions
            //     were thrown

            // shutdown the database connection
            close(stmt, null);
        } // finally
    } // retrieveConfigurationRecords
    // -CCC_METHOD--

    // +CCC_METHOD-- retrieveAllConfigurationRecords
    /**
     * Obtains all particular instances of a configuration record.  If no
     * configuration record can be found, the returned
     * <code>Vector</code> will be empty.
     *
     * @return                          a vector of ConfigurationInfo objects
     *                                  containing all of the non-modification
     *                                  configuration records.
     *
     * @exception CCStorageException    thrown upon any Error or inability to
     *                                  fetch the most up-to-date copy of the
     *                                  object.
     */
    public Vector retrieveAllConfigurationRecords()
      throws CCStorageException
    {
        PreparedStatement stmt = null;
        try
        {
            // connect to database
            connect();

            // Reads the whole table; modification records are dropped by the false argument below.
            stmt = getConnection().prepareStatement(sm_strSelect3Stmt);

            // return the objects as defined by the result set
            return(buildConfigurationVector(stmt.executeQuery(), false));
        } // try database connection and retrieval

        catch (SQLException e)
        {
            throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase,             // base ID
                                      CCMSG_ID_RETRIEVE_FAILURE_4),  // message ID
                    "ConfigurationStorage " +
                    "retrieval failed for all configuration records.");
        } // catch SQL Exceptions

        finally
        {
            ////////////////////////////////////////////////////////////////////
            // realease the connection to the database even if SQLExceptions
            //     were thrown

            // shutdown the database connection
            close(stmt, null);
        } // finally
    } // retrieveAllConfigurationRecords
    // -CCC_METHOD--

    // +CCC_METHOD-- retrieveConfigurationRecordEntry
    /**
     * Obtains an entry representing a specific configuration record instance
     * represented by the DN provided in the request.
     *
     * @param coidRequest               the name of the configuration record
     *                                  to be generated as an entry.
     *
     * @return                          a single entry corresponding to the
     *                                  configuration record defined in the
     *                                  request.
     *
     * @exception CCStorageException    thrown upon any Error or inability to
     *                                  fetch the most up-to-date copy of the
     *                                  object.
     */
    public CCEntry retrieveConfigurationRecordEntry(CCDN coidRequest)
      throws CCStorageException
    {
        // validate DN and obtain identifying attributes
        if (coidRequest.getLevels() > 2)
        {
            // Only DNs of three or more levels name a record; the relative name holds both entity
            // and keyword. The lookup goes through retrieveConfigurationRecord, so the reserved
            // keyword is refused and a missing record throws instead of returning an empty entry.
            String strIdentifyingName =
                coidRequest.getRelativeName();

            ConfigurationInfo cfiInfo =
                retrieveConfigurationRecord(
                    ConfigurationInfo.extractEntityName(strIdentifyingName),
                    ConfigurationInfo.extractKeyWord   (strIdentifyingName));

            // obtain the attributes for the configuration instance
            CCAttributeSet sasAttributes = ServerAttributeSet.getAttributes(
                cfiInfo);

            // obtain the summary attribute list based on the current object
            JNDISummary jsmSummary = new JNDISummary(cfiInfo);

            return (new JNDIEntry(
                        coidRequest, // RDN DN of the requested object
                        StandardOIDs.getObjectOIDByName(
                            CCConfigurationTables.getInstance()
                                .getTableName()).getNumericOid(),
                        sasAttributes,
                        cfiInfo,
                        jsmSummary));
        } // if configuration entity identified
        else
        {
            // Shallower DNs name the context, not a record, and are refused.
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase,       // base ID
                                  CCMSG_ID_RETRIEVE_FAILURE_5), // message ID
                "Invalid Configuration record name: " +
                coidRequest.getDN() +
                ".");
        } // otherwise
    } // retrieveConfigurationRecordEntry(CCDN)
    // -CCC_METHOD--

    // +CCC_METHOD-- retrieveConfigurationRecordEntries
    /**
     * Obtains all particular instances of a configuration record entries.  If
     * none of the specified configuration records can be found, the returned
     * <code>Vector</code> will be empty.
     *
     * @param ccdnContext               the name of the containing context for
     *                                  all of the entry records to retrieve.
     *
     * @return                          a vector of JNDIEntry objects
     *                                  containing the non-modification
     *                                  configuration records for the context
     *                                  specified.
     * @exception CCStorageException    thrown upon any Error or inability to
     *                                  fetch the most up-to-date copy of the
     *                                  object.
     */
    public Vector retrieveConfigurationRecordEntries(
        CCDN ccdnContext)
      throws CCStorageException
    {
        // A DN of fewer than three levels lists the whole table. A deeper DN splits its relative
        // name into entity and keyword patterns matched with LIKE. Rows with special id 3 are
        // skipped. Each entry is named under CRYPTOAdmin/configuration, has null attributes, and
        // carries new InfoBase(2) instead of the record itself.
        PreparedStatement stmt    = null;
        ResultSet         rsltSet = null;
        try
        {
            // connect to database
            connect();

            // determine the pass-in context and setup the statement
            if (ccdnContext.getLevels() < 3)
            {
                // get all objects when only the base is provided
                stmt = getConnection().prepareStatement(sm_strSelect3Stmt);
            } // if base specified only
            else
            {
                // pull out only the specific record needed
                String strEntry = ccdnContext.getRelativeName();

                stmt = getConnection().prepareStatement(sm_strSelect4Stmt);

                // all configuration entities start with the relative name
                //      as the first element
                stmt.setString(1,                               // configuration entity field
                               makeSQLPattern(
                                    ConfigurationInfo.extractEntityName(
                                        strEntry)));
                // The keyword is matched with its own LIKE pattern, so entity and keyword narrow
                // the result independently.
                stmt.setString(2,                               // configuration keyword field
                               makeSQLPattern(
                                    ConfigurationInfo.extractKeyWord(
                                        strEntry)));
            } // else objects (local) requested

            // retrieve the results
            rsltSet = stmt.executeQuery();

            // return the objects as defined by the result set
            ResultSet rsBuildResultSet = rsltSet;

            Vector vctEntries = new Vector();

            CCTable     ctConfigTable    = CCConfigurationTables.getInstance();
            CCTableFields flds             = ctConfigTable.getTableFields();

            String        strConfigOID     =
                StandardOIDs.getObjectOIDByName(
                    ctConfigTable.getTableName()).getNumericOid();

            ConfigurationInfo cfiConfiguration;

            // build the parent name for the context specified
            CCDN coidParent = new SQLDN(
                new String []
                {
                    "CRYPTOAdmin",
                    "configuration"
                }
            );

            // loop through the returned rows and create objects from them
            while (rsBuildResultSet.next())
            {
                ////////////////////////////////////////////////////////////////
                // skip any modification records (special id 3)
                if (rsBuildResultSet.getInt(flds.getField(5).getName()) != 3)
                {
                    ////////////////////////////////////////////////////////////
                    // build the configuration info from the results
                    cfiConfiguration = buildConfiguration(rsBuildResultSet);

                    // obtain the summary attribute list based on the current object
                    JNDISummary jsmSummary = new JNDISummary(cfiConfiguration);

                    // Unlike searchConfigurationEntries, the entry is named from the fixed parent
                    // and not from the record's own DN, and it does not carry the record.
                    vctEntries.add(
                        new JNDIEntry(
                            coidParent.makeChild(cfiConfiguration.getIdentifyingName()),  // RDN DN of the requested object
                            strConfigOID,                   // segregate by context
                            null,
                            new InfoBase(InfoBase.INFO_CONFIGURATION),
                            jsmSummary));

                } // if not a modify record
            } // while records or results exist

            return (vctEntries);
        } // try database connection and retrieval

        catch (SQLException e)
        {
            throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase,             // base ID
                                      CCMSG_ID_RETRIEVE_FAILURE_6),  // message ID
                    "ConfigurationStorage retrieval failed.", e);
        } // catch SQL Exceptions

        finally
        {
            ////////////////////////////////////////////////////////////////////
            // realease the connection to the database even if SQLExceptions
            //     were thrown

            // shutdown the database connection
            close(stmt, rsltSet);
        } // finally
    } // retrieveConfigurationRecordEntries
    // -CCC_METHOD--

    // +CCC_METHOD-- searchConfigurationEntries
    /**
     * Provides a search operation for the entries retrievable from
     * Configuration records.
     *
     * @param ccdnContext               the starting context to perform the
     *                                  search operation from.
     * @param ivRandomAccessObject      the portion of the object to be
     *                                  queried against to find possible
     *                                  matches.
     * @param ivSortAccessObject        a portion of the object to sort the
     *                                  returned data objects by.
     *
     * @return                          a <code>Vector</code> of
     *                                  <code>CCEntry</code> objects
     *                                  representing the matching entries, if
     *                                  any were found.
     *
     * @exception CCStorageException    thrown upon error in performing the
     *                                  search operation on the entries.
     */
    public Vector searchConfigurationEntries(
        CCDN     ccdnContext,
        InfoBase ivRandomAccessObject,
        InfoBase ivSortAccessObject)
      throws CCStorageException
    {
        // A null search or sort object becomes a record whose fields are all marked not present,
        // so generateSearchStmt never receives null.
        if (ivRandomAccessObject == null)
        {
            ivRandomAccessObject =
                new ConfigurationInfo(ConfigurationInfo.setNotPresentValues());
        } // provide a "not present" object for non-random-searchable fields
        if (ivSortAccessObject    == null)
        {
            ivSortAccessObject =
                new ConfigurationInfo(ConfigurationInfo.setNotPresentValues());
        } // provide a "not present" object for non-sort-searchable fields

        // both objects must be of the configuration info type (2)
        if (ivRandomAccessObject.getInfoType() == InfoBase.INFO_CONFIGURATION &&
            ivSortAccessObject.getInfoType()   == InfoBase.INFO_CONFIGURATION)
        {
            ////////////////////////////////////////////////////////////////////
            // build the SQL generated statements using the random access and
            //    sort fields

            // create the statement retrieval string and order information
            String strSQL =
                generateSearchStmt(
                    CCConfigurationTables.getInstance(),
                    ivRandomAccessObject,
                    ivSortAccessObject);

            PreparedStatement psStmt    = null;
            ResultSet         rsltSet = null;
            try
            {
                // connect to database
                connect();

                // The SQL text is generated from the two objects and has no parameters to bind.
                psStmt = getConnection().prepareStatement(strSQL);

                // retrieve the results
                rsltSet = psStmt.executeQuery();

                // return the objects as defined by the result set
                ResultSet rsBuildResultSet = rsltSet;

                Vector vctEntries = new Vector();

                CCTable     ctConfigTable    = CCConfigurationTables.getInstance();
                CCTableFields flds             = ctConfigTable.getTableFields();

                String        strConfigOID     =
                    StandardOIDs.getObjectOIDByName(
                        ctConfigTable.getTableName()).getNumericOid();

                ConfigurationInfo cfiConfiguration;

                // loop through the returned rows and create objects from them
                while (rsBuildResultSet.next())
                {
                    ////////////////////////////////////////////////////////////
                    // skip any modification records (special id 3)
                    if (rsBuildResultSet.getInt(flds.getField(5).getName()) != 3)
                    {
                        ////////////////////////////////////////////////////////
                        // build the configuration info from the results
                        cfiConfiguration = buildConfiguration(rsBuildResultSet);

                        // obtain the summary attribute list based on the current object
                        JNDISummary jsmSummary = new JNDISummary(cfiConfiguration);

                        // Each entry is named by the record's own DN and carries the full record.
                        vctEntries.add(
                            new JNDIEntry(
                                new SQLDN(cfiConfiguration.getDN()),  // RDN DN of the requested object
                                strConfigOID,               // segregate by context
                                null,
                                cfiConfiguration,
                                jsmSummary));
                    } // if not a modify record
                } // while records or results exist

                return (vctEntries);
            } // try database connection and retrieval

            catch (SQLException e)
            {
                throw new CCStorageException(
                               new CCUniqueMsgId(sm_umiBase,             // base ID
                                          CCMSG_ID_RETRIEVE_FAILURE_7),  // message ID
                               "ConfigurationStorage retrieval failed.", e);
            } // catch SQL Exceptions

            finally
            {
                ////////////////////////////////////////////////////////////////
                // realease the connection to the database even if SQLExceptions
                //     were thrown

                // shutdown the database connection
                close(psStmt, rsltSet);
            } // finally
        } // if both search and sort fields are ConfigurationInfo objects
        else
        {
            // Reached when either object is not of info type 2; no SQL is run.
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase,                     // base ID
                                  CCMSG_ID_SEARCH_FAILURE_1),     // message ID
                "Search failed -- incorrect object type.");
        } // otherwise an incorrect type of Object was passed

    } // searchConfigurationEntries
    // -CCC_METHOD--


    // +CCC_METHOD-- updateConfigurationRecord
    /**
     * Updates an already-present instance of a configuration record.  This
     * method exispects that the <code>ConfigurationInfo</code> object passed
     * will have accurate information; especially item count, key, and attribute
     * values.  If the value of the configuration record cannot be identified or
     * updated, an exception will be thrown.
     *
     * @param cfiConfiguration          the ConfigurationInfo object to be
     *                                  used in replacing the values stored in
     *                                  the configuration record.  The item
     *                                  count, key, and attribute values
     *                                  <i>must</i> be present.  Other values
     *                                  are optional.
     *
     * @return                          <i>true</i> if the object was found and
     *                                  updated, <i>false</i> otherwise.
     *
     * @exception CCStorageException    thrown upon any Error or inability to
     *                                  update the object.
     */
    public boolean updateConfigurationRecord(
        ConfigurationInfo cfiConfiguration)
      throws CCStorageException
    {
        ////////////////////////////////////////////////////////////////////////
        // validate the request
        validateRequest(cfiConfiguration.getKeyWord());

        // change the info to a non-special object
        cfiConfiguration.setSpecialId(
            ConfigurationInfo.defaultSpecialId());
        // The caller's object is changed in place. Its special id and parameter are reset to their
        // defaults, so the record is stored as a plain entry whatever the caller set.
        // updateSpecialConfigurationRecord keeps them.
        cfiConfiguration.setSpecialParam(
            ConfigurationInfo.defaultSpecialParam());
        // update the record, flagging a modification unless it is a class record
        return (internalUpdateConfigurationRecord(
                    cfiConfiguration,
                    !(cfiConfiguration.getEntity().equals("Config Classes"))));
    } // updateConfigurationRecord
    // -CCC_METHOD--

    // +CCC_METHOD-- updateConfigurationRecord
    /**
     * Updates an already-present instance of a configuration record.  This
     * method expects that the values passed and comprise a valid add
     * condition for the storage medium.  If the value of the configuration
     * record cannot be identified or updated, an exception will be thrown.
     * If the configuration record identified by the entity and keyword cannot
     * be found, an exception will be thrown.
     *
     * @param strEntityName             identifier of the entity to obtain a
     *                                  configuration record for.  This
     *                                  parameter represents the entity to
     *                                  retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     * @param strKeywordName            identifier of the keyword of a pre-
     *                                  defined keyword <code>String</code>.
     *                                  This parameter represents the keyword
     *                                  to retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     * @param strValue                  <code>String</code> representation of
     *                                  the value of the entity keyword.
     *
     * @return                          <i>true</i> if the object was found and
     *                                  updated, <i>false</i> otherwise.
     *
     * @exception CCStorageException    thrown upon any Error or inability to
     *                                  update the object.
     */
    public boolean updateConfigurationRecord(
        String strEntityName,
        String strKeywordName,
        String strValue)
      throws CCStorageException
    {
        ////////////////////////////////////////////////////////////////////////
        // validate the request
        validateRequest(strKeywordName);

        // retrieve the configuration record for non-flag settings
        ConfigurationInfo cfiConfigRecord = retrieveConfigurationRecord(
            strEntityName,
            strKeywordName);

        // set the new value
        cfiConfigRecord.setValue(strValue);

        // update the record, flagging a modification unless it is a class record
        return (internalUpdateConfigurationRecord(
                    cfiConfigRecord,
                    !(strEntityName.equals("Config Classes"))));
    } // updateConfigurationRecord
    // -CCC_METHOD--

    // +CCC_METHOD-- internalUpdateConfigurationRecord
    /**
     * Updates an already-present instance of a configuration record.  This
     * method exispects that the <code>ConfigurationInfo</code> object passed
     * will have accurate information; especially item count, key, and attribute
     * values.  If the value of the configuration record cannot be identified or
     * updated, an exception will be thrown.
     *
     * @param cfiConfiguration          the ConfigurationInfo object to be
     *                                  used in replacing the values stored in
     *                                  the configuration record.  The item
     *                                  count, key, and attribute values
     *                                  <i>must</i> be present.  Other values
     *                                  are optional.
     * @param boolFlagModified          indicates whether or not the change
     *                                  should flag an entry as modified in the
     *                                  database.
     *
     * @return                          <i>true</i> if the object was found and
     *                                  updated, <i>false</i> otherwise.
     *
     * @exception CCStorageException    thrown upon any Error or inability to
     *                                  update the object.
     */
    private boolean internalUpdateConfigurationRecord(
        final ConfigurationInfo cfiConfiguration,
        final boolean           boolFlagModified)
      throws CCStorageException
    {
        ////////////////////////////////////////////////////////////////////////
        // check the values before writing and post errors detected
        checkValues(cfiConfiguration);

        PreparedStatement stmt = null;
        try
        {
            ////////////////////////////////////////////////////////////////////
            // build the update SQL statement
            CCTable     ctSetTable    =
                                CCConfigurationTables.getInstance();
            CCTableFields flds          = ctSetTable.getTableFields();
            // The where clause matches on the entity column (field 1) and the keyword column
            // (field 2), the same pair the select and delete statements use. Every row sharing
            // that pair is updated.
            String        strUpdateSQL  =
                buildUpdateStmt(
                    ctSetTable,
                    flds.getField(1).getName() +
                        " = ?" +
                        " and " +
                        flds.getField(2).getName() +
                        " = ?",
                    cfiConfiguration);

            // create a statement based on the SQL
            connect();
            stmt = getConnection().prepareStatement(strUpdateSQL);

            // Parameters are bound in the order the generated update expects: one placeholder per
            // present field, in field order from getFirstSQL, then the entity and the keyword of
            // the where clause. iParam advances only for present fields, so an absent field leaves
            // no gap. If the field order and the placeholder order drift apart, values land in the
            // wrong columns.
            int iParam = 1;

            ////////////////////////////////////////////////////////////////////
            // update the storage medium entry
            int intFields = flds.getFields().length;
            for (int iSQLField = flds.getFirstSQL();
                 iSQLField < intFields;
                 iSQLField++)
            {
                ////////////////////////////////////////////////////////////////
                // copy the current field value into the statement parameter
                // place if present
                if (ctSetTable.isPresent(
                        iSQLField, cfiConfiguration))
                {
                    ctSetTable.getSQLField(
                        iSQLField, iParam++, stmt, cfiConfiguration);
                } // if field present
            } // for each field

            ////////////////////////////////////////////////////////////////////
            // copy the identifier values into the update-specific parameter
            //      locations
            stmt.setString(iParam++, cfiConfiguration.getEntity());
            stmt.setString(iParam++, cfiConfiguration.getKeyWord());

            ////////////////////////////////////////////////////////////////////
            // execute the update operation and get the results
            boolean boolReturn = stmt.executeUpdate() > 0;
            // Closed before the modification stamp because setConfigurationModified re-enters this
            // method through updateSpecialConfigurationRecord. That nested call writes special id
            // 3, so its flag argument is false and the recursion stops after one level. The
            // finally block below passes the same statement to close again.
            stmt.close();
            // The stamp is written even when executeUpdate matched no row and false is returned.
            // An update that finds nothing still advances the entity's last-modified date.
            if (boolFlagModified)
            {
                setConfigurationModified(cfiConfiguration.getEntity());
            } // if modifying a 'normal' configuration
            return (boolReturn);
        } // try update
        catch (SQLException e)
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase,                     // base ID
                                  CCMSG_ID_UPDATE_FAILURE_1),     // message ID
                "Failed to update Configuration records for entity '" +
                                    cfiConfiguration.getIdentifyingName() + "'.", e);
        } // catch exceptions thrown
        finally
        {
            ////////////////////////////////////////////////////////////////////
            // realease the connection to the database even if SQLExceptions
            //     were thrown

            // shutdown the database connection
            close(stmt, null);
        } // finally
    } // internalUpdateConfigurationRecord
    // -CCC_METHOD--
    
    // +CCC_METHOD-- checkValues
    /**
     * Provides a chance to examine the values of the object being written
     * to the database before the write is actually performed.
     * This method will post any errors detected.
     * 
     * @param cfiConfiguration            The configuration information for the
     *                                    object being checked.
     * 
     * @exception CCStorageException      Thrown when a configuration cannot be
     *                                    written due to any error.
     */
    private void checkValues(
        ConfigurationInfo cfiConfiguration)
        throws CCStorageException
    {

        ////////////////////////////////////////////////////////////////////////
        // check for read-only values
        if (!cfiConfiguration.isWritable())
        {
            // Runs before every update, from the public and the special paths alike. These checks
            // therefore also apply to counter write-backs and to "Modified" stamps. A record that
            // is not writable is refused before any value test.
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase,                     // base ID
                                  CCMSG_ID_UPDATE_ERROR),         // message ID
                "Attempting to update read-only item: " + 
                        cfiConfiguration.getEntity() + ", " +
                        cfiConfiguration.getKeyWord() + ".");
        } // if attempting to update a read-only field

        ////////////////////////////////////////////////////////////////////////
        // check for validated values
        switch (cfiConfiguration.getSpecialId())
        {
            // Id 4 marks a bounds-checked value, and its special parameter holds the packed range
            // that boundsCheck decodes. Records with any other id pass without a range test.
            case 4:
            {
                if (!boundsCheck(cfiConfiguration.getValue(),
                           cfiConfiguration.getSpecialParam()))
                {
                    throw new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,
                                          CCMSG_ID_BOUNDS_CHECK),
                        "ConfigurationStorage entity '" +
                                cfiConfiguration.getEntity() + "', " +
                                "keyword '" + cfiConfiguration.getKeyWord() + "': " +
                                "new value '" + cfiConfiguration.getValue() +
                                "' is outside valid range.");
                } // if the bounds check fails
                break;
            } // bound-checked entry
            default:
                break;
        } // switch

        ////////////////////////////////////////////////////////////////////////
        // check the token "next" serial and post errors detected
        if (cfiConfiguration.getEntity().equals(
                    "Server") &&
            cfiConfiguration.getKeyWord().startsWith(
                    "Next "))
        {
            // Only "Server" keywords starting with "Next " are checked. The value must parse as a
            // long serial, and its token type must map to a license type listed below. The keyword
            // must then equal the one ServerConst gives for that license type. A serial of one
            // type written to another type's "Next " keyword is refused.
            boolean boolMatch = false;
            // Built once so all four failures below report the same text; only the message ID
            // tells them apart.
            String  strError =
                "Attempting to update " +
                cfiConfiguration.getEntity() + ", " +
                cfiConfiguration.getKeyWord() +
                " with invalid serial number " +
                cfiConfiguration.getValue() + ".";

            try
            {
                // determine the token type from the requested serial and check
                //     against the entry being written
                switch (LicenseConst.getTokenLicenseType(
                            TokenConfig.getTokenType(
                                Long.parseLong(
                                        cfiConfiguration.getValue()))))
                {
                    // Each case compares against the keyword for its own license type. A new
                    // license type needs its own case here, since the default rejects it.
                    case 4:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(4));
                        break;
                    }
                    case 5:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(5));
                        break;
                    }
                    case 6:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(6));
                        break;
                    }
                    case 7:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(7));
                        break;
                    }
                    case 8:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(8));
                        break;
                    }
                    case 9:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(9));
                        break;
                    }
                    case 10:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(10));
                        break;
                    }
                    case 11:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(11));
                        break;
                    }
                    case 12:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(12));
                        break;
                    }
                    case 13:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(13));
                        break;
                    }
                    case 14:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(14));
                        break;
                    }
                    case 15:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(15));
                        break;
                    }
                    case 16:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(16));
                        break;
                    }
                    case 17:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(17));
                        break;
                    }
                    case 18:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(18));
                        break;
                    }
                    case 26:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(26));
                        break;
                    }
                    case 27:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(27));
                        break;
                    }
                    case 28:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(28));
                        break;
                    }
                    case 29:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(29));
                        break;
                    }
                    case 30:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(30));
                        break;
                    }
                    case 31:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(31));
                        break;
                    }
                    case 32:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(32));
                        break;
                    }
                    case 33:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(33));
                        break;
                    }
                    case 34:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(34));
                        break;
                    }
                    case 37:
                    {
                        boolMatch =
                            cfiConfiguration.getKeyWord().equals(
                                ServerConst.getTokenKeyWord(37));
                        break;
                    }
                    // An unlisted license type leaves boolMatch false and is refused the same way
                    // as a mismatch.
                    default:
                        break;
                } // switch token type

                ////////////////////////////////////////////////////////////////
                // throw exception if check indicates mismatch
                if (!boolMatch)
                {
                    // Not caught by the handlers below. Those handlers only turn parse and lookup
                    // failures into serial-number errors.
                    throw new CCStorageException(
                        new CCUniqueMsgId(sm_umiBase,        // base ID
                                          CCMSG_ID_TOKEN_SERIAL_1), // message ID
                        strError);
                } // if match flag not set
            } // try to parse number

            catch (NumberFormatException e)
            {
                // The value is not numeric or does not fit in a long.
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase,             // base ID
                                      CCMSG_ID_TOKEN_SERIAL_2),      // message ID
                    strError);
            } // catch invalid numeric

            catch (CCInvalidSerialNumberException e)
            {
                // Raised by the token-type or license-type lookup above.
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase,             // base ID
                                      CCMSG_ID_TOKEN_SERIAL_3),      // message ID
                    strError);
            } // catch invalid serial number

            catch (CCNotKnownException e)
            {
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase,             // base ID
                                      CCMSG_ID_TOKEN_SERIAL_4),      // message ID
                    strError);
            } // catch token not known

        } // if checking a "next" entry
    } // checkValues
    // -CCC_METHOD--

    // +CCC_METHOD-- deleteConfigurationRecord
    /**
     * Deletes a predefined keyword <code>String</code> record if the 
     * <i>deletable</i> flag is <i>true</i>.  If it is <i>false</i>, this
     * method will throw an exception.
     *
     * @param strEntityName             identifier of the entity to obtain a
     *                                  configuration record for.  This
     *                                  parameter represents the entity to
     *                                  retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     * @param strKeywordName            identifier of the keyword of a pre-
     *                                  defined keyword <code>String</code>.
     *                                  This parameter represents the keyword
     *                                  to retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     *
     * @exception CCStorageException    thrown upon any Error or inability to
     *                                  delete the object.
     */
    public void deleteConfigurationRecord(
        final String strEntityName,
        final String strKeywordName)
      throws CCStorageException
    {
        validateRequest(strKeywordName);
        internalDeleteConfigurationRecord(strEntityName, strKeywordName);
    } // deleteConfigurationRecord
    // -CCC_METHOD--

    // +CCC_METHOD-- internalDeleteConfigurationRecord
    /**
     * Deletes a predefined keyword <code>String</code> record if the 
     * <i>deletable</i> flag is <i>true</i>.  If it is <i>false</i>, this
     * method will throw an exception.
     *
     * @param strEntityName             identifier of the entity to obtain a
     *                                  configuration record for.  This
     *                                  parameter represents the entity to
     *                                  retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     * @param strKeywordName            identifier of the keyword of a pre-
     *                                  defined keyword <code>String</code>.
     *                                  This parameter represents the keyword
     *                                  to retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     *
     * @exception CCStorageException    thrown upon any Error or inability to
     *                                  delete the object.
     */
    private void internalDeleteConfigurationRecord(
        final String strEntityName,
        final String strKeywordName)
      throws CCStorageException
    {
        ////////////////////////////////////////////////////////////////////////
        // check to make sure the entity is actually deletable
        //      (won't throw exception if doesn't exist)
        try
        {
            // The deletable test goes through retrieveConfigurationRecord, which calls
            // validateRequest again. A "Modified" keyword is therefore refused here even when
            // reached from deleteSpecialConfigurationRecord.
            if (!retrieveConfigurationRecord(
                    strEntityName, strKeywordName).isDeletable())
            {
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase,           // base ID
                                      CCMSG_ID_DELETE_FAILURE_1),  // message ID
                    "Configuration record '" + strEntityName + "', " +
                            "keyword '" + strKeywordName + "' is not deletable.");
            } // if record not deletable
        } // try record retrieval

        catch (CCNotInDatabaseException csx)
        {
            // A missing record counts as deleted: no statement is run and no "Modified" stamp is
            // written.
            return;
        } // catch record not in database as success

        PreparedStatement stmt = null;
        try
        {
            // connect to the storage medium
            connect();           // <database connection established>

            stmt = getConnection().prepareStatement(sm_strDelete1Stmt);
            stmt.setString(1,                // parameter entity field
                           strEntityName);   // delete configuration records
            stmt.setString(2,                // parameter keyword field
                           strKeywordName);  // delete configuration records
            stmt.executeUpdate();
            // Every delete that reaches this point stamps the entity. "Config Classes" gets no
            // exemption here, although create and update give it one. The row count from
            // executeUpdate is ignored.
            setConfigurationModified(strEntityName);
        } // try delete configuration record operation on the storage medium

        catch (SQLException e)
        {
            throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase,             // base ID
                                      CCMSG_ID_DELETE_FAILURE_2),    // message ID
                    "Failed to delete Configuration records for entity '" +
                                    strEntityName + "', keyword '" +
                                    strKeywordName + "'.", e);
        } // catch SQLExceptions thrown

        finally
        {
            ////////////////////////////////////////////////////////////////////
            // realease the connection to the database even if SQLExceptions
            //     were thrown

            // shutdown the database connection
            close(stmt, null);
        } // finally
    } // internalDeleteConfigurationRecord
    // -CCC_METHOD--

    // +CCC_METHOD-- deleteConfigurationRecords
    /**
     * Deletes all the keyword values for a given entity.
     *
     * @param strEntityName             identifier of the entity to obtain a
     *                                  configuration record for.  This
     *                                  parameter represents the entity to
     *                                  retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     *
     * @exception CCStorageException    thrown upon any Error or inability to
     *                                  delete the object.
     */
    public void deleteConfigurationRecords(
        final String strEntityName)
      throws CCStorageException
    {
        PreparedStatement stmt = null;
        try
        {
            // connect to the storage medium
            connect();           // <database connection established>

            // Removes every keyword of the entity in one statement. There is no deletable check,
            // no reserved-keyword check and no stamp. The entity's own "Modified" row goes too,
            // and getLastModifiedDate creates a new one dated now on its next read.
            stmt = getConnection().prepareStatement(sm_strDelete2Stmt);
            stmt.setString(1,                // parameter configuration entity field
                           strEntityName);   // select configuration record
            stmt.executeUpdate();
        } // try delete configuration records operation on the storage medium

        catch (SQLException e)
        {
            throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase,             // base ID
                                      CCMSG_ID_DELETE_FAILURE_3),    // message ID
                    "Failed to delete Configuration records for entity '" +
                                    strEntityName + "'.", e);
        } // catch SQLExceptions thrown

        finally
        {
            ////////////////////////////////////////////////////////////////////
            // realease the connection to the database even if SQLExceptions
            //     were thrown

            // shutdown the database connection
            close(stmt, null);
        } // finally
    } // deleteConfigurationRecords
    // -CCC_METHOD--

    // +CCC_METHOD-- retrieveSpecialConfigurationRecord
    /**
     * Obtains a particular instance of a configuration record which is
     * considered "special-purpose".  If the specified configuration record
     * cannot be found, an exception is thrown.  Default and modification
     * records are returned unchanged; increment and decrement records are
     * advanced and written back before being returned.
     *
     * @param strEntityName             identifier of the entity to obtain a
     *                                  configuration record for.  This
     *                                  parameter represents the entity to
     *                                  retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     * @param strKeywordName            identifier of the keyword of a pre-
     *                                  defined keyword <code>String</code>.
     *                                  This parameter represents the keyword
     *                                  to retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     *
     * @return                          a <i>ConfigurationInfo</i> retrieved
     *                                  from the storage medium corresponding
     *                                  to the entity and keyword passed.
     *
     * @exception CCStorageException    thrown upon any Error or inability to
     *                                  fetch the most up-to-date copy of the
     *                                  object.
     */
    public ConfigurationInfo retrieveSpecialConfigurationRecord(
        final String strEntityName,
        final String strKeywordName)
      throws CCStorageException
    {
        ////////////////////////////////////////////////////////////////////////
        // validate the request
        validateRequest(strKeywordName);

        // establish a statement with the generated SQL and defined parameters
        PreparedStatement stmt = null;
        ResultSet         rsltSet = null;
        try
        {
            // connect to the storage medium
            connect();           // <database connection established>

            stmt = getConnection().prepareStatement(sm_strSelect1Stmt);
            stmt.setString(1,                // parameter entity field
                           strEntityName);   // select configuration record
            stmt.setString(2,                // parameter keyword field
                           strKeywordName);  // select configuration record
            rsltSet = stmt.executeQuery();

            // Only the first row is used if several share the entity and keyword. The statement
            // and result set are closed before the write-back below, which opens its own
            // statement. The finally block hands them to close a second time.
            if (rsltSet.next())
            {
                ////////////////////////////////////////////////////////////////
                // build the object record from the result
                ConfigurationInfo  cfiSpecial = buildConfiguration(rsltSet);
                // clean up the objects
                close(stmt, rsltSet);

                ////////////////////////////////////////////////////////////////
                // either simply return the object, or modify its value and
                //      return the modified value
                String strValue = cfiSpecial.getValue();

                // check the entity for special handling
                switch(cfiSpecial.getSpecialId())
                {
                    // Ids 0 and 3 return the stored record without any write, so reading them has
                    // no side effect.
                    case 0:
                    case 3:
                    {
                        // no modification to default or modified records
                        return (cfiSpecial);
                    } // default or modified entry just return it

                    // Id 1 advances the stored value one step of increment's cycle and stores it
                    // before returning. Each read therefore yields the next value, and the caller
                    // gets the value just stored, not the one before it.
                    case 1:
                    {
                        // increase the value of the object by the param
                        strValue = increment(
                                    strValue, cfiSpecial.getSpecialParam());
                        break;
                    } // returned object value must be incremented

                    // Id 2 does the same as id 1, stepping backwards with decrement.
                    case 2:
                    {
                        // decrease the value of the object by the param
                        strValue = decrement(
                                    strValue, cfiSpecial.getSpecialParam());
                        break;
                    } // returned object value must be decremented

                    // Any other id, such as 4, is written back with its value unchanged, and the
                    // write still runs checkValues. A stored value that fails its bounds check
                    // makes this read throw.
                    default:
                    {
                        // validation handled in the update procedure
                        break;
                    } // any other entry just updates and returns
                } // switch identifier

                ////////////////////////////////////////////////////////////////
                // prepare the object record for return and update
                cfiSpecial.setValue(strValue);
                // Written with the flag false, so advancing a counter never touches the entity's
                // "Modified" record. The record keeps its special id and parameter, whereas
                // updateConfigurationRecord(ConfigurationInfo) resets them.
                internalUpdateConfigurationRecord(cfiSpecial, false);

                return (cfiSpecial);
            } // if record is present
            else
            {
                // A missing record here throws a plain CCStorageException, not the
                // CCNotInDatabaseException that internalRetrieveConfigurationRecord uses.
                throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase,       // base ID
                                      CCMSG_ID_RETRIEVE_FAILURE_8),  // message ID
                    "ConfigurationStorage entity '" +
                    strEntityName + "', keyword '" + strKeywordName +
                    "' not present.");
            }
        } // try database connection and retrieval

        catch (SQLException e)
        {
            throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase,       // base ID
                                      CCMSG_ID_RETRIEVE_FAILURE_9),      // message ID
                    "ConfigurationStorage " +
                    "retrieval failed for configuration entity '" +
                    strEntityName + "', keyword '" + strKeywordName + "'.", e);
        } // catch SQL Exceptions

        finally
        {
            ////////////////////////////////////////////////////////////////////
            // realease the connection to the database even if SQLExceptions
            //     were thrown

            // shutdown the database connection
            close(stmt, rsltSet);
        } // finally
    } // retrieveSpecialConfigurationRecord
    // -CCC_METHOD--

    // +CCC_METHOD-- updateSpecialConfigurationRecord
    /**
     * Updates an already-present instance of a configuration record which is
     * considered "special-purpose".
     * If the value of the configuration record cannot be identified or
     * updated, an exception will be thrown.
     *
     * @param cfiConfiguration          the ConfigurationInfo object to be
     *                                  used in replacing the values stored in
     *                                  the configuration record.  The item
     *                                  count, key, and attribute values
     *                                  <i>must</i> be present.  Other values
     *                                  are optional.
     *
     * @return                          <i>true</i> if the object was found and
     *                                  updated, <i>false</i> otherwise.
     *
     * @exception CCStorageException    thrown upon any Error or inability to
     *                                  update the object.
     */
    public boolean updateSpecialConfigurationRecord(
        final ConfigurationInfo cfiConfiguration)
      throws CCStorageException
    {
        // No reserved-keyword check is made here. Only special id 3 suppresses the stamp, so
        // writing a "Modified" record through this path never stamps again.
        return (internalUpdateConfigurationRecord(
                    cfiConfiguration,
                    cfiConfiguration.getSpecialId() != 3));
    } // updateSpecialConfigurationRecord (ConfigurationInfo)
    // -CCC_METHOD--

    // +CCC_METHOD-- updateSpecialConfigurationRecord
    /**
     * Updates an already-present instance of a configuration record which is
     * considered "special-purpose".
     * If the value of the configuration record cannot be identified or
     * updated, an exception will be thrown.
     *
     * @param strEntity                 identifier of the entity to obtain a
     *                                  configuration record for.  This
     *                                  parameter represents the entity to
     *                                  retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     * @param strKeyword                identifier of the keyword of a pre-
     *                                  defined keyword <code>String</code>.
     *                                  This parameter represents the keyword
     *                                  to retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     * @param strValue                  <code>String</code> representation of
     *                                  the value of the entity keyword.
     * @param strSpecialValue           flag value indicating the special
     *                                  type of the entry.
     * @param strSpecialParameter       parameter for any special handling of
     *                                  the value of the configuration record.
     *
     * @return                          <i>true</i> if the object was found and
     *                                  updated, <i>false</i> otherwise.
     *
     * @exception CCStorageException    thrown upon any Error or inability to
     *                                  update the object.
     */
    public boolean updateSpecialConfigurationRecord(
        final String strEntity,
        final String strKeyword,
        final String strValue,
        final int    strSpecialValue,
        final String strSpecialParameter)
      throws CCStorageException
    {
        // fetch the current date
        CCDate cdCurrentDate = CCDate.getCurrentDate();

        // update the record
        return (internalUpdateConfigurationRecord(
            new ConfigurationInfo(
                strEntity,
                strKeyword,
                strValue,
                1,
                strSpecialValue,
                strSpecialParameter,
                OperatorInfo.superOperatorOwnerName(),
                cdCurrentDate,
                OperatorInfo.superOperatorOwnerName(),
                cdCurrentDate),
            strSpecialValue != 3));
    } // updateSpecialConfigurationRecord (Strings)
    // -CCC_METHOD--

    // +CCC_METHOD-- deleteSpecialConfigurationRecord
    /**
     * Deletes a predefined keyword <code>String</code> record that is 
     * considered "special-purpose".  If the record is not in the storage
     * medium, no exception is thrown.
     *
     * @param strEntityName             identifier of the entity to obtain a
     *                                  configuration record for.  This
     *                                  parameter represents the entity to
     *                                  retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     * @param strKeywordName            identifier of the keyword of a pre-
     *                                  defined keyword <code>String</code>.
     *                                  This parameter represents the keyword
     *                                  to retrieve regardless of the
     *                                  <i>.equals</i> definition with the
     *                                  object record.
     *
     * @exception CCStorageException    thrown upon any Error or inability to
     *                                  delete the object.
     */
    public void deleteSpecialConfigurationRecord(
        final String strEntityName,
        final String strKeywordName)
      throws CCStorageException
    {
        // No explicit keyword check here, but the retrieval inside the internal delete still
        // refuses "Modified".
        internalDeleteConfigurationRecord(strEntityName, strKeywordName);
    } // deleteSpecialConfigurationRecord
    // -CCC_METHOD--

    // +CCC_METHOD-- createTable
    /**
     * Creates the table describing this object in the storage medium.
     *
     * @exception CCStorageException    thrown upon failure to create the table
     *                                  for this object.
     */
    public void createTable()
      throws CCStorageException
    {
        createTable(
            CCConfigurationTables.getInstance());
    } // createTable
    // -CCC_METHOD--

    // +CCC_METHOD-- deleteTable
    /**
     * Deletes the table describing this object from the storage medium.
     *
     * @exception CCStorageException    Thrown upon failure to delete the table
     *                                  for this object.
     */
    public void deleteTable()
      throws CCStorageException
    {
        deleteTable(
            CCConfigurationTables.getInstance());
    } // deleteTable
    // -CCC_METHOD--

    // +CCC_METHOD-- buildConfiguration
    /**
     * Extracts the fields from a result row to build a <i>ConfigurationInfo</i>
     * object.
     *
     * @param rsltSet                   the database result set to read the row
     *                                  data from to populate the cursor object.
     *
     * @return                          a <i>ConfigurationInfo</i> corresponding
     *                                  to the formatted row.
     *
     * @exception SQLException          generic SQL error checking the database.
     * @exception CCStorageException    cursor-specific error.
     */
    private ConfigurationInfo buildConfiguration(
        final ResultSet rsltSet)
      throws SQLException, CCStorageException
    {
        // create the default blank configuration object for population
        ConfigurationInfo cfiNewConfiguration = new ConfigurationInfo(
                                            ConfigurationInfo.setDefaultValues());

        // Fields that setSQLField does not fill keep the defaults set in the object created above.
        CCTable    ctConfigurationTables  = CCConfigurationTables.getInstance();
        CCTableFields flds                 = ctConfigurationTables.getTableFields();

        // create some references to the used fields in the configuration
        int intFields = flds.getFields().length;

        // loop through the fields from the SQL source and set them in the
        //        destination object (for database -> object)
        int iSQLIndex = flds.getFirstSQL();
        // Two indexes move together. iFieldsIndex walks every table field from getFirstSQL.
        // iSQLIndex advances only when setSQLField reports the field present by returning true. A
        // field absent from the row therefore does not shift the column read for the fields after
        // it.
        for (int iFieldsIndex = flds.getFirstSQL();
             iFieldsIndex < intFields;
             iFieldsIndex++)
        {
            ////////////////////////////////////////////////////////////////////
            // copy the result set value into the configuration field location
            if (ctConfigurationTables.setSQLField(
                    iFieldsIndex, iSQLIndex, rsltSet, cfiNewConfiguration))
            {
                // only increment the SQL index if the field is present
                iSQLIndex++;
            } // if SQL index bumped (i.e. field present)
        } // for each field in the configuration fields

        return (cfiNewConfiguration);
    } // buildConfiguration
    // -CCC_METHOD--

    // +CCC_METHOD-- buildConfigurationVector
    /**
     * Extracts the fields from a result row to build a <i>ConfigurationInfo</i>
     * object for each row in the result set.
     *
     * @param rsltSet                   the database result set to read the row
     *                                  data from to populate the cursor object.
     * @param boolSpecialConfigurations indicates whether to return only
     *                                  modification records or only
     *                                  non-modification records.
     *
     * @return                          a <i>Vector</i> of <i>ConfigurationInfo
     *                                  </i> objects filtered by the type
     *                                  specified.
     *
     * @exception SQLException          generic SQL error checking the database.
     * @exception CCStorageException    cursor-specific error.
     */
    private Vector buildConfigurationVector(
        final ResultSet rsltSet,
        final boolean   boolSpecialConfigurations)
      throws SQLException, CCStorageException
    {
        Vector vctConfigurations = new Vector(
                (boolSpecialConfigurations ?
                    (VEC_INIT_RESERVED) :
                    (VEC_INIT)),         // ConfigurationInfo objects vector
                (boolSpecialConfigurations ?
                    (VEC_INIT_RESERVED/2) :
                    (VEC_INIT/2)));      // ConfigurationInfo objects vector

        CCTableFields flds = CCConfigurationTables.getInstance()
                                .getTableFields();

        int iConfigIndicator;
        while (rsltSet.next())
        {
            ////////////////////////////////////////////////////////////////////
            // only return records of the specified type -- modification
            //     (special id 3) vs. non-modification
            iConfigIndicator = rsltSet.getInt(
                flds.getField(5).getName());

            // Keeps exactly one kind of record: modification records (special id 3) when the flag
            // is true, all others when it is false. Every caller in this class passes false.
            if ((!boolSpecialConfigurations &&
                 iConfigIndicator != 3) ||
                (boolSpecialConfigurations &&
                 iConfigIndicator == 3))
            {
                ////////////////////////////////////////////////////////////////
                // add the resulting object to the object array
                vctConfigurations.add(buildConfiguration(rsltSet));
            } // if of the requested type, skip all else
        } // loop through all of the rows

        return (vctConfigurations);
    } // buildConfigurationVector
    // -CCC_METHOD--

    // +CCC_METHOD-- setConfigurationModified
    /**
     * Sets the database up to indicate that a configuration record has
     * been modified.
     *
     * @param strEntity                 entity representing the name of the
     *                                  entity that was modified.
     */
    private void setConfigurationModified(
        final String strEntity)
    {
        ////////////////////////////////////////////////////////////////////////
        // assume the update has not happened until it succeeds
        boolean boolUpdated = false;

        // fetch the current date
        CCDate cdCurrentDate = CCDate.getCurrentDate();

        // attempt to overwrite any present modification entry
        try
        {
            // Tries an update first. updateSpecialConfigurationRecord returns false when the
            // entity has no "Modified" row, and that falls through to the create below. Special id
            // 3 keeps this update from stamping a modification of its own.
            boolUpdated = updateSpecialConfigurationRecord(
                strEntity,
                sm_strModified,
                cdCurrentDate.getDateString(),
                3,
                ConfigurationInfo.defaultSpecialParam());
        } // try updating the entry

        catch (CCStorageException csx)
        {
            ////////////////////////////////////////////////////////////////
            // there are several circumstances in which this could fail,
            //        not necessarily all of them being errors
            csx.log(
                new CCUniqueMsgId(sm_umiBase,       // base ID
                                  CCMSG_ID_MODIFY_ERROR_1),  // message ID
                "Failed to update 'Modified' record.");
        } // catch and log any errors

        ////////////////////////////////////////////////////////////////////////
        // if the update did not succeed for whatever reason, create the entry
        if (!boolUpdated)
        {
            // Also reached when the update threw, since boolUpdated is still false then. The
            // create passes false, so it never calls back into this method.
            try
            {
                // Failures in either step are logged and swallowed, so the caller's write stands
                // even when the stamp cannot be recorded. The date string written here is the
                // value getLastModifiedDate later turns back into a CCDate.
                internalCreate(
                    new ConfigurationInfo(
                            strEntity,
                            sm_strModified,
                            cdCurrentDate.getDateString(),
                            1,
                            3,
                            ConfigurationInfo.defaultSpecialParam(),
                            OperatorInfo.superOperatorOwnerName(),
                            cdCurrentDate,
                            OperatorInfo.superOperatorOwnerName(),
                            cdCurrentDate),
                    false);     // don't flag any modifications
            } // try creating the modification entry

            catch (CCStorageException csx)
            {
                ////////////////////////////////////////////////////////////
                // there are many circumstances under which this might fail
                csx.log(
                    new CCUniqueMsgId(sm_umiBase,       // base ID
                                      CCMSG_ID_MODIFY_ERROR_2),  // message ID
                    "Failed to create 'Modified' record.");
            } // catch

        } // if update failed, create it
    } // setConfigurationModified
    // -CCC_METHOD--

    // +CCC_METHOD-- validateRequest
    /**
     * Performs validation on inputs intended to protect certain entries from
     * access as keywords.
     *
     * @param strKeyword                the keyword to check.
     *
     * @exception CCStorageException    invalid keyword detected.
     */
    private void validateRequest(final String strKeyword)
      throws CCStorageException
    {
        // Only the public entry points call this. The internal methods and
        // updateSpecialConfigurationRecord skip it, which is how this class reads and writes its
        // own "Modified" rows. The comparison is case-sensitive, so "modified" is not reserved. A
        // null keyword throws NullPointerException here.
        if (strKeyword.equals(sm_strModified))
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase,          // base ID
                                  CCMSG_ID_INVALID_KEYWORD_1), // message ID
                "Keyword 'Modified' is reserved.");
        } // if keyword not valid
    } // validateRequest
    // -CCC_METHOD--

    // +CCC_METHOD-- increment
    /**
     * Performs and returns the increment of a string value.
     *
     * @param strValue                  value of the object to increment.
     * @param strParameter              the parameter value, indicating the 
     *                                  divisor to use in performing the
     *                                  increment operation.
     *
     * @return                          the incremented value.
     */
    private String increment(
        final String strValue,
        final String strParameter)
    {
        long lValue     = Long.parseLong(strValue);
        long lParameter = Long.parseLong(strParameter);
        
        // Steps the value inside its block of lParameter. The block base stays fixed, and the
        // remainder cycles through 0 to lParameter-2. With a parameter of 10, 27 becomes 28 and 28
        // wraps back to 20. A value whose remainder is 9, such as 29, is outside the cycle and
        // becomes 21. A parameter of 0 or 1 divides by zero and throws ArithmeticException. Text
        // that is not a number throws NumberFormatException. Neither is caught here, so both leave
        // retrieveSpecialConfigurationRecord before anything is written back.
        return (Long.toString(
            (lValue/lParameter)*lParameter + 
            (((lValue % lParameter) + 1) %
                (lParameter - 1))));
    } // increment
    // -CCC_METHOD--

    // +CCC_METHOD-- decrement
    /**
     * Performs and returns the decrement of a String value.
     *
     * @param strValue                  value of the object to decrement.
     * @param strParameter              the parameter value, indicating the 
     *                                  divisor to use in performing the
     *                                  decrement operation.
     *
     * @return                          the decremented value.
     */
    private String decrement(
        final String strValue,
        final String strParameter)
    {
        long lValue     = Long.parseLong(strValue);
        long lParameter = Long.parseLong(strParameter);
        
        // This is the inverse of increment over the same cycle, because adding lParameter-2 modulo
        // lParameter-1 is the same as subtracting one. With a parameter of 10, 25 becomes 24 and
        // 20 wraps to 28, so increment and decrement undo each other for remainders 0 to 8. The
        // same limits apply: a parameter of 0 or 1 throws ArithmeticException, and non-numeric
        // text throws NumberFormatException to the caller.
        return (Long.toString(
            (lValue/lParameter)*lParameter + 
            (((lValue % lParameter) + (lParameter - 2)) % 
                (lParameter - 1))));
    } // decrement
    // -CCC_METHOD--

    // +CCC_METHOD-- boundsCheck
    /**
     * Performs bounds checking on the entry passed.
     *
     * @param strValue                  value of the object to check against
     *                                  the provided bounds.
     * @param strParameter              the parameter value, indicating the 
     *                                  upper and lower 32-bit values making up
     *                                  the bounds check.
     *
     * @return                          <i>true</i> if the value was within the
     *                                  bounds, <i>false</i> otherwise.
     */
    private boolean boundsCheck(
        final String strValue,
        final String strParameter)
    {
        try
        {
            // A value outside the int range, or any text that is not a number, fails this parse
            // and is reported as out of bounds instead of being thrown. A parameter that is not a
            // valid long is handled the same way.
            int  iValue     = Integer.parseInt(strValue);
            long lBounds    = Long.parseLong(strParameter);
            
            // The parameter packs two ints into one long, with the lower bound in the high 32 bits
            // and the upper bound in the low 32 bits; both bounds are inclusive. For
            // "42949673460", which is (10 << 32) | 500, values 10 to 500 pass and 501 fails. The
            // arithmetic shift keeps the sign, so "-21474836475" decodes to the range -5 to 5. The
            // int cast is what selects the low word. 0xFFFFFFFF is an int literal equal to -1, so
            // it widens to a long with every bit set.
            return ((iValue >= ((int)(lBounds >> 32))) &&
                    (iValue <= ((int)(lBounds & 0xFFFFFFFF))));
        } // try value to integer conversion

        catch (NumberFormatException x)
        {
            return (false);
        } // catch non-int value
    } // bounds check
    // -CCC_METHOD--
} // JDBCConfigurationStorageApi
