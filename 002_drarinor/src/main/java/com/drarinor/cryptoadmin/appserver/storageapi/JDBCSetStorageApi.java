package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.SetInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCNotAvailableException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.security.SecureRandom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class JDBCSetStorageApi extends JDBCBase implements SetStorageApi, Serializable
{
    // SQL statement strings
    private static String sm_strInsertStmt;
    private static String sm_strSelect1Stmt;      // single record select
    private static String sm_strSelect2Stmt;      // multiple record select
    private static String sm_strSelect3Stmt;      // single record select
    private static String sm_strSelect4Stmt;      // select by set name
    private static String sm_strDelete1Stmt;      // single record delete

    // unique message IDs
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "020");
    private static final String CCMSG_ID_CREATE_FAILURE_2    = "001";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_1  = "002";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_2  = "003";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_3  = "004";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_4  = "005";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_5  = "006";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_6  = "007";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_7  = "008";
    private static final String CCMSG_ID_RETRIEVE_FAILURE_8  = "009";
    private static final String CCMSG_ID_DELETE_FAILURE_1    = "010";
    private static final String CCMSG_ID_UNKNOWN_OID_1       = "011";
    private static final String CCMSG_ID_NOT_IN_DATABASE     = "012";
    private static final String CCMSG_ID_UPDATE_FAILURE      = "013";

    static
    {
        // The SQL text is built once when the class loads. Field indices come from the set table's
        // field list: field 1 is bound with setInt as the unique ID, while fields 2 and 3 are
        // bound with the name and parent name in retrieveSetRecord(name, parentName).
        CCTableFields tableFields =
            CCSetTables.getInstance().getTableFields();
        sm_strInsertStmt = generateInsertStmt(tableFields);
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("select * from ");
        strBuffer.append(tableFields.getTableName());
        strBuffer.append(" where ");
        // Parameter 1 is the set name and parameter 2 is the parent name. This order must match
        // the setString calls in retrieveSetRecord(String, String).
        strBuffer.append(tableFields.getField(2).getName());
        strBuffer.append(" = ? and ");
        strBuffer.append(tableFields.getField(3).getName());
        strBuffer.append(" = ?");
        sm_strSelect1Stmt = strBuffer.toString();
        strBuffer = new StringBuffer();
        // This statement has no where clause and returns every row in the set table.
        strBuffer.append("select * from ");
        strBuffer.append(tableFields.getTableName());
        sm_strSelect2Stmt = strBuffer.toString();
        strBuffer = new StringBuffer();
        strBuffer.append("select * from ");
        strBuffer.append(tableFields.getTableName());
        strBuffer.append(" where ");
        // The single-record select and the delete both key on field 1, the unique ID.
        strBuffer.append(tableFields.getField(1).getName());
        strBuffer.append(" = ?");
        sm_strSelect3Stmt = strBuffer.toString();
        strBuffer = new StringBuffer();
        strBuffer.append("select * from ");
        strBuffer.append(tableFields.getTableName());
        strBuffer.append(" where ");
        strBuffer.append(tableFields.getField(2).getName());
        strBuffer.append(" = ?");
        sm_strSelect4Stmt = strBuffer.toString();
        strBuffer = new StringBuffer();
        strBuffer.append("delete from ");
        strBuffer.append(tableFields.getTableName());
        strBuffer.append(" where ");
        strBuffer.append(tableFields.getField(1).getName());
        strBuffer.append(" = ?");
        sm_strDelete1Stmt = strBuffer.toString();
    }

    /**
    Create an uninitialized set storage object.
    **/
    public JDBCSetStorageApi()
    {
        super();
    }

    /**
    Create an SQLBase object that sets up the connection to the DN in the
    passed CCBeanCommon object.
    @param ccbc A reference to the connection information for the SQL table.
    @param dn The name of the SQL bean. If this parameter is null, then the DN
           will be set by the initialize method.
    **/
    public JDBCSetStorageApi(CCBeanCommon ccbc, String dn)
        throws CCStorageException
    {
        super(ccbc, dn, "Set");
    }

    /**
    Return a reference to the SQL Set schema object.
    @return The SQL schema object.
    @exception CCUnknownOIDException If no OID exists for the set table.
    **/
    public CCOID getSchema()
        throws CCUnknownOIDException
    {
        ClassOID oid = StandardOIDs.getObjectOIDByName(
            CCSetTables.getInstance().getTableName());

        if (oid != null)
        {
            // The returned OID includes what expandSuperClasses adds from the class's
            // superclasses.
            return oid.expandSuperClasses();
        }
        throw new CCUnknownOIDException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
            "Cannot find OID for SQL set object.");
    }

    /**
    Create a new set in the storage specified by the SetStorageApi
    implementation.
    @param setInfo A field-level description of the data to store.
    @exception CCStorageException
    **/
    public int create(SetInfo setInfo) throws CCStorageException
    {
        SecureRandom random = null;
        // Ensure that the unique ID doesn't conflict with an existing entry.
        int uniqueId = -1;
        // Both sentinel IDs mean "no ID given", so one is generated. The loop rejects either
        // sentinel and any ID that already has a row. Each pass runs a database lookup, and a
        // lookup failure ends create with a CCStorageException.
        if (setInfo.getUniqueId() == SetInfo.notPresentUniqueId() ||
            setInfo.getUniqueId() == SetInfo.defaultUniqueId())
        {
            random = new SecureRandom();
            do
            {
                uniqueId = Math.abs(random.nextInt());
            } while (uniqueId == SetInfo.defaultUniqueId() ||
                     uniqueId == SetInfo.notPresentUniqueId() ||
                     retrieveSetRecord(uniqueId) != null);
            setInfo.setUniqueId(uniqueId);
        }
        else    // The uniqueID was set, but has it already been used?
        {
            // A caller-supplied ID that is already in use is silently replaced with a fresh random
            // one. Callers must use the returned ID, and setInfo itself is changed.
            if (retrieveSetRecord(setInfo.getUniqueId()) != null)
            {
                random = new SecureRandom();
                do
                {
                    uniqueId = Math.abs(random.nextInt());
                } while (uniqueId == SetInfo.defaultUniqueId() ||
                         uniqueId == SetInfo.notPresentUniqueId() ||
                         retrieveSetRecord(uniqueId) != null);
                setInfo.setUniqueId(uniqueId);
            }
        }
        // The insert is only attempted after the ID has been checked against the table.
        create(CCSetTables.getInstance(), sm_strInsertStmt, (Object)setInfo);
        // This may differ from the ID the caller put in setInfo, as the branches above show.
        return setInfo.getUniqueId();
    }

    /**
    Create a new set in the storage specified by the setStorageApi
    implementation.
    @param object A SetInfo maintained in the generic Object type.
    @exception CCStorageException
    **/
    public void create(Object object) throws CCStorageException
    {
        // A null argument fails instanceof and falls through to the exception, like any
        // non-SetInfo object.
        if (object instanceof SetInfo)
        {
            create((SetInfo) object);
        }
        else
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
                "Invalid object passed to create method.");
        }
    }

    /**
    Check whether the set exists in the storage specified by the
    SetStorageApi instance
    @param setInfo A field-level description of the data to search for.
    @param searchAllFields Flag indicating whether to search only the key
           fields, or all fields.
    @return This call will return TRUE if the set is found in storage, FALSE
            if the set can't be found.
    **/
    public boolean exists(SetInfo setInfo, boolean searchAllFields)
    {
        try
        {
            SetInfo existingGroupInfo =
                retrieveSetRecord(setInfo.getUniqueId());

            // With searchAllFields false, only the unique ID is checked. Name and parent are not
            // consulted.
            return (searchAllFields ?
                    (existingGroupInfo != null && existingGroupInfo.equals(setInfo)) :
                    (existingGroupInfo == null ? false : true));
        }
        catch (CCStorageException e)
        {
            // A storage failure reads as "not found", so callers cannot tell a missing set from a
            // failed lookup.
            return false;
        }
    }

    /**
    Retrieve all Set records from the SQL database.
    @return A Vector of SetInfo objects.
    @exception CCStorageException
    **/
    public Vector retrieveAllSets()
        throws CCStorageException
    {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try
        {
            connect();
            ps = getConnection().prepareStatement(sm_strSelect2Stmt);
            rs = ps.executeQuery();
            // buildVector reads every row before the finally block closes the statement and result
            // set.
            return buildVector(rs);
        }
        catch (SQLException sqle)
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
                "retrieveAllSets retrieval failed.", sqle);
        }
        finally
        {
            // This runs on both success and failure, so the statement and result set are released
            // either way.
            close(ps, rs);
        }
    }

    /**
    Retrieve a Set record from the SQL database. If no record is found,
    it is not considered an error.
    @param uniqueId The unique ID for the record.
    @return The SetInfo object corresponding to the unique Id parameter. If
            no SetInfo was found, null is returned.
    @exception CCStorageException
    **/
    public SetInfo retrieveSetRecord(int uniqueId)
        throws CCStorageException
    {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try
        {
            connect();
            ps = getConnection().prepareStatement(sm_strSelect3Stmt);
            ps.setInt(1, uniqueId);
            rs = ps.executeQuery();
            // Only the first matching row is read. A missing ID returns null rather than throwing,
            // unlike the name/parent lookup below.
            if (!rs.next())
                return null;
            else
                return buildSet(rs);
        }
        catch (SQLException sqle)
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
                "Retrieval failed for set record with unique Id. " +
                uniqueId + ".", sqle);
        }
        finally
        {
            close(ps, rs);
        }
    }

    /**
    Retrieve a Set record from the SQL database. Throw a
    CCNotInDatabaseException if the set cannot be found.
    @param ccdn A CCDN name for this set.
    @return The SetInfo object corresponding to the DN parameter.
    @exception CCStorageException
    **/
    public SetInfo retrieveSetRecord(CCDN ccdn)
        throws CCStorageException
    {
        try
        {
            // The relative name is matched as the set name, and the parent's DN is matched as the
            // parent name.
            return retrieveSetRecord(ccdn.getRelativeName(),
                ccdn.makeParent().getDN());
        }
        catch (CCNotAvailableException naex)
        {
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3),
                "Invalid Set DN: " + ccdn.getDN() + ".", naex);
        }
    }

    /**
    Retrieve a Set record from the SQL database.
    @param name       The name of the set.
    @param parentName The name of the set's parent.
    @return The SetInfo object corresponding to the name parameters.
            If the set record cannot be found, throw a
            CCNotInDatabaseException.
    @exception CCStorageException
    **/
    public SetInfo retrieveSetRecord(String name, String parentName)
        throws CCStorageException
    {
       PreparedStatement ps = null;
       ResultSet rs = null;

        try
        {
            connect();
            ps = getConnection().prepareStatement(sm_strSelect1Stmt);
            ps.setString(1, name);
            ps.setString(2, parentName);
            rs = ps.executeQuery();
            // A missing row throws CCNotInDatabaseException rather than returning null.
            // deleteSetRecord(name, parentName) relies on this to detect an absent set.
            if (rs.next())
                return buildSet(rs);
            else
                throw new CCNotInDatabaseException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
                    "SetStorage: no record found for selection '" + name +
                    ":" + parentName + "'.");
        }
        catch (SQLException sqle)
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_5),
                "SetStorage retrieval failed for selection '" + name +
                ":" + parentName + "'.", sqle);
        }
        finally
        {
            close(ps, rs);
        }
    }

    /**
    Query for a set of SetInfo entries based on a name.
    @param name The name to select on.
    @return A vector containing the retrieved SetInfo instances.
    @exception CCStorageException
    **/
    public Vector retrieveSetRecords(String name)
        throws CCStorageException
    {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try
        {
            connect();
            ps = getConnection().prepareStatement(sm_strSelect4Stmt);
            ps.setString(1, name);
            rs = ps.executeQuery();
            Vector v = new Vector();
            while (rs.next())
            {
                v.add(buildSet(rs));
            }
            return v;
        }
        catch (SQLException sqle)
        {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_6),
                "SetStorage retrieval failed for selection '" + name + "'.",
                sqle);
        }
        finally
        {
            close(ps, rs);
        }
    }

    /**
    Retrieve all Set records from the SQL database. Unpack the SetInfo data.
    @return A Vector of JNDIEntry objects.
    @exception CCStorageException
    **/
    public Vector retrieveAllSetEntries()
        throws CCStorageException
    {
        Vector sets = retrieveAllSets();
        // The capacity matches the number of sets, one entry per set.
        Vector entries = new Vector(sets.size());
        SetInfo setInfo = null;
        JNDIEntry entry = null;

        for (int i = 0; i < sets.size(); i++)
        {
            setInfo = (SetInfo) sets.elementAt(i);
            // Each SetInfo becomes a JNDIEntry named by its own DN, with the set table's numeric
            // OID and its server attributes.
            JNDISummary summary = new JNDISummary(setInfo, true, false, true);
            entry = new JNDIEntry(new SQLDN(setInfo.getDN()),   // name
                             (StandardOIDs.getObjectOIDByName(
                                         CCSetTables.getInstance().
                                             getTableName())).getNumericOid(),
                             ServerAttributeSet.getAttributes(setInfo),
                             setInfo,
                             summary);
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Retrieve one record from the SQL tables. If no record is found,
     * a CCNotInDatabaseException is thrown.
     * @param ccdn A CCDN name for this record; it must have three levels.
     * @exception CCStorageException
     */
    public CCEntry retrieveSetEntry(CCDN ccdn)
        throws CCStorageException
    {
        // Only a three-level DN names a set record. Other depths are rejected before any database
        // access.
        if (ccdn.getLevels() != 3) // There should be three levels.
        {
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_RETRIEVE_FAILURE_8), "Invalid Set record name: " +
                ccdn.getDN() + ".");
        }
        try
        {
            // As in retrieveSetRecord(name, parentName), the last DN component is the set name and
            // the parent DN is the parent name.
            SetInfo setInfo = retrieveSetRecord(ccdn.getRelativeName(),
                                                ccdn.makeParent().getDN());
            JNDISummary summary = new JNDISummary(setInfo, true, false, true);
            CCEntry entry = new JNDIEntry(ccdn,  // the DN
                          StandardOIDs.getObjectOIDByName(CCSetTables.getInstance().
                                                          getTableName()).getNumericOid(), // object Oid
                          ServerAttributeSet.getAttributes(setInfo), // POA
                          setInfo,
                          summary);
            return entry;
        }
        catch (CCNotAvailableException naex)
        {
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_7),
                "Invalid Set DN: " + ccdn.getDN() + ".", naex);
        }
    }

    /**
    Merge any fields in the updateSetInfo that indicate that the field
    is present, with a default SetInfo instance.
    @param updateSetInfo The set update information.
    @return A new SetInfo object.
    **/
    private SetInfo merge(SetInfo updateSetInfo)
    {
        // Set all the fields that aren't present to default values.
        SetInfo returnSetInfo = new SetInfo(SetInfo.setDefaultValues());
 
        // Set the unique ID.
        returnSetInfo.setUniqueId(updateSetInfo.getUniqueId());
 
        // Set the other "present" fields.
        if (updateSetInfo.getSetName() != SetInfo.notPresentSetName())
            returnSetInfo.setSetName(updateSetInfo.getSetName());

        if (updateSetInfo.getParentName() != SetInfo.notPresentParentName())
            returnSetInfo.setParentName(updateSetInfo.getParentName());

        if (updateSetInfo.getSetType() != SetInfo.notPresentSetType())
            returnSetInfo.setSetType(updateSetInfo.getSetType());

        if (updateSetInfo.getSetFlags() != SetInfo.notPresentSetFlags())
            returnSetInfo.setSetFlags(updateSetInfo.getSetFlags());

        if (updateSetInfo.getEmail() != SetInfo.notPresentEmail())
            returnSetInfo.setEmail(updateSetInfo.getEmail());

        if (updateSetInfo.getOrgName() != SetInfo.notPresentOrgName())
            returnSetInfo.setOrgName(updateSetInfo.getOrgName());

        if (updateSetInfo.getURL() != SetInfo.notPresentURL())
            returnSetInfo.setURL(updateSetInfo.getURL());

        return returnSetInfo;
    } 

    /**
    Modify a database entry by merging the contents of a SetInfo into the
    stored record and writing the present fields back. The record is
    selected by its unique ID.
    @param updateSetInfo The set update information.
    @exception CCStorageException
    **/
    public void updateSetRecord(SetInfo updateSetInfo)
        throws CCStorageException
    {
        // The stored record is the base. Only fields the update marks as present replace stored
        // values, and the merged record is what gets written.
        SetInfo currentSetInfo =
            retrieveSetRecord(updateSetInfo.getUniqueId());
        if (currentSetInfo == null)
        {
            throw new CCNotInDatabaseException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE),
                      "Set record '" + updateSetInfo.getUniqueId() +
                      "' not found.");
        }
 
        //
        // Merge any fields in the update information that indicate the
        // field is present, into the current SetInfo.
        //
        currentSetInfo.merge(updateSetInfo);
        SetInfo newSetInfo = currentSetInfo;
 
        PreparedStatement ps = null;
 
        try
        {
            // Query the set table for its field specification.
            CCTableFields tableFields =
                CCSetTables.getInstance().getTableFields();
 
            String updateQuery = buildUpdateStmt(CCSetTables.getInstance(),  
                                                 tableFields.getField(
                                                 1).getName() + " = ?",
                                                 newSetInfo);
 
            // if no fields are specified, nothing is updated.
            if (updateQuery != null)
            {
                connect();
                ps = getConnection().prepareStatement(updateQuery);
                int numSQLFields = tableFields.getFields().length;
                int i, k;
                // Placeholders are numbered from 1 and advance only for present fields, so they
                // must line up with the columns buildUpdateStmt wrote into the statement, in the
                // same field order. For example, if fields 2 and 4 are present, they bind to
                // parameters 1 and 2, and the unique ID goes to parameter 3.
                for (i = tableFields.getFirstSQL(), k = 1;
                    i < numSQLFields; i++)
                {
                    if (CCSetTables.getInstance().isPresent(i, newSetInfo))
                    {
                        CCSetTables.getInstance().getSQLField(i, k++, ps,
                            newSetInfo);
                    }
                }
                // The unique ID is bound last because it fills the trailing "field 1 = ?"
                // condition passed to buildUpdateStmt.
                ps.setInt(k++, newSetInfo.getUniqueId());
                // The update must touch exactly one row. Zero rows means the unique ID no longer
                // matches a record, and that is reported as not in the database.
                if (ps.executeUpdate() != 1)
                {
                    throw new CCNotInDatabaseException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_IN_DATABASE),
                              "Set record '" + newSetInfo.getUniqueId() + 
                              "' not found.");
                }
            }
        }
        catch (SQLException sqle)
        {
             throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_UPDATE_FAILURE),
                 "Couldn't update set record '" +
                 newSetInfo.getUniqueId() + "'.", sqle);
        }
        finally
        {
            close(ps, null);
            // Unlike the other methods, this one also closes the connection, so the next call must
            // connect again.
            closeConnection();
        }
    }

    /**
    Delete a set record from the SQL database. This operation will succeed
    even if the set isn't found.
    @param uniqueId The unique ID for the record.
    @exception CCStorageException
    **/
    public void deleteSetRecord(int uniqueId)
       throws CCStorageException
    {
        PreparedStatement ps = null;

        try
        {
            connect();
            ps = getConnection().prepareStatement(sm_strDelete1Stmt);
            ps.setInt(1, uniqueId);
            // The row count is not checked, so deleting an absent ID succeeds silently.
            ps.executeUpdate();
        }
        catch (SQLException sqle)
        {
            throw new CCStorageException(
             new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
             "Failed to delete Set record '" + uniqueId + "'.", sqle);
        }
        finally
        {
            close(ps, null);
        }
    }

    /**
    Delete a set record from the SQL database. This operation will succeed
    even if the set isn't found.
    @param name The name of the set.
    @param parentName The name of the set's parent.
    @exception CCStorageException
    **/
    public void deleteSetRecord(String name, String parentName)
        throws CCStorageException
    {
        SetInfo setInfo;

        try
        {
            // The lookup by name exists only to get the unique ID that the delete statement keys
            // on.
            setInfo = retrieveSetRecord(name, parentName);
        }
        catch (CCNotInDatabaseException silentException)
        {
            // these exceptions can be ignored
            return;
        }

        // Only reached when the lookup found a row, so setInfo is not null here.
        deleteSetRecord(setInfo.getUniqueId());
    }

    /**
    Build a SetInfo object from a ResultSet.
    @param rs The result set from which to build the SetInfo object.
    @exception SQLException
    @exception CCStorageException
    **/
    private SetInfo buildSet(ResultSet rs)
        throws SQLException, CCStorageException
    {
        SetInfo setInfo = new SetInfo();
        CCTable table = CCSetTables.getInstance();
        CCTableFields tableFields = table.getTableFields();

        int numSQLFields = tableFields.getFields().length;
        int i, resultSetIndex;
        // Column positions follow the table's field order, not the loop index: resultSetIndex
        // starts at getFirstSQL and moves on only when setSQLField reports it read a column. For
        // example, with getFirstSQL of 1 and field 3 not read, field 4 is read from column 3.
        for (i = tableFields.getFirstSQL(), resultSetIndex = i;
            i < numSQLFields; i++)
        {
            if (table.setSQLField(i, resultSetIndex, rs, setInfo))
            {
                resultSetIndex++;
            }
        }
        return setInfo;
    }

    /**
    Create a vector of SetInfo objects, using the data in the result
    set.
    @param rs The result set.
    @return The result vector.
    @exception SQLException
    @exception CCStorageException
    **/
    private Vector buildVector(ResultSet rs)
        throws SQLException, CCStorageException
    {
        Vector v = new Vector();

        while (rs.next())
        {
            v.add(buildSet(rs));
        }
        return v;
    }

    /**
    Create the table used for storing DrariNor sets.
    @exception CCStorageException
    **/
    public void createTable()
        throws CCStorageException
    {
        createTable(CCSetTables.getInstance());
    }

    /**
    Remove the table used for storing DrariNor sets.
    @exception CCStorageException
    **/
    public void deleteTable()
        throws CCStorageException
    {
        deleteTable(CCSetTables.getInstance());
    }
}
