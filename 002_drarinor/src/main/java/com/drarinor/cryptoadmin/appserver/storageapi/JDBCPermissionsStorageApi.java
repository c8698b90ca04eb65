package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class JDBCPermissionsStorageApi extends JDBCBase
   implements PermissionsStorageApi, Serializable
{
    //
    // Private Data
    //

    private static String         sm_strInsertStmt;
    private static String         sm_strSelect1Stmt;
    private static String         sm_strSelect2Stmt;
    private static String         sm_strSelect3Stmt;
    private static String         sm_strDelete1Stmt;
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "011");

    //
    // Static Initializations
    //

    static
    {
        // The SQL text is built once when the class loads and shared by every instance. Field 1 is
        // the set's name and field 2 its level, matching the name/level pair bound by the retrieve
        // and delete methods.
        CCTableFields  staticTableFields =
            CCPermissionsTables.getInstance().getTableFields();
        sm_strInsertStmt = generateInsertStmt(staticTableFields);
        // Looks up exactly one record. The name is bound as a string and the level as a short, in
        // that order.
        sm_strSelect1Stmt = new StringBuffer().append("select * from ").
            append(staticTableFields.getTableName()).
            append(" where ").append(staticTableFields.getField(1).getName()).
            append(" = ? and ").append(staticTableFields.getField(2).getName()).
            append(" = ?").toString();
        // Uses a LIKE match on the name column only, so it returns every level of every matching
        // name, ordered by name.
        sm_strSelect2Stmt = new StringBuffer().append("select * from ").
            append(staticTableFields.getTableName()).
            append(" where ").append(staticTableFields.getField(1).getName()).
            append(" like ? order by ").
            append(staticTableFields.getField(1).getName()).toString();
        // Has no parameters and returns every row, ordered by name. Rows with the same name keep
        // no defined level order.
        sm_strSelect3Stmt = new StringBuffer().append("select * from ").
            append(staticTableFields.getTableName()).
            append(" order by ").append(staticTableFields.getField(1).getName()).
            toString();
        // Uses the same name/level key as the single-record select, so it deletes at most the
        // record that select would find.
        sm_strDelete1Stmt = new StringBuffer().append("delete from ").
            append(staticTableFields.getTableName()).
            append(" where ").append(staticTableFields.getField(1).getName()).
            append(" = ? and ").append(staticTableFields.getField(2).getName()).
            append(" = ?").toString();
    }

    //
    // Constructors
    //

    /**
     * Creates an PermissionsStorage object using the specified caller.
     *
     * @param caller is the Bean that created this PermissionsStorage object.
     * @param realmName is the name of the realm that owns the objects being stored.
     *
     * @exception CCStorageException indicates general failure of the storage
     * subsystem.
     */

    public JDBCPermissionsStorageApi(CCBeanCommon caller, String realmName)
        throws CCStorageException
    {
        super(caller, realmName, "Permissions");
    }

    //
    // Public Method Overrides (required by PermissionsStorageApi)
    //

    /**
     * Returns an OID Object that defines the schema of the PermissionsSets.
     *
     * @return An OID object that defines the schema of the Permission Sets.
     *
     * @exception CCUnknownOIDException indicates the OID for the "PermissionsSet"
     * schema could not be found.
     */

    public CCOID getSchema()
        throws CCUnknownOIDException
    {
        ClassOID  result =
            StandardOIDs.getObjectOIDByName(CCPermissionsTables.getInstance().
                getTableName());

        // The lookup is by table name. A missing schema is reported as an unknown OID with message
        // 009, not as a storage error.
        if (result != null)
            return result.expandSuperClasses();
        else
            throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, "009"),
                "Cannot find OID for SQL permissions object.");
    }

    /**
     * Creates the specified PermissionsInfo object in the permissions storage.
     *
     * @param permissions is the PermissionsInfo object to be created.
     *
     * @exception CCStorageException indicates the object could not be created
     * in the storage subsystem.
     */

    public void create(PermissionsInfo permissions)
        throws CCStorageException
    {
        create(CCPermissionsTables.getInstance(), sm_strInsertStmt, permissions);
    }

    /**
     * Creates the specified PermissionsInfo object in the permissions storage.
     * This is a convenience method: if the parameter object is a
     * PermissionsInfo, create() is called with it; otherwise an exception is
     * thrown.
     *
     * @param permissions is the PermissionsInfo object to be created.
     *
     * @exception CCStorageException indicates the object could not be created
     * in the storage subsystem.
     */

    public void create(Object permissions)
        throws CCStorageException
    {
        // A null argument also fails the instanceof test and is rejected with message 001.
        if (permissions instanceof PermissionsInfo)
            create((PermissionsInfo) permissions);
        else
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "001"),
                "Invalid object passed to create method.");
    }

    /**
     * Checks the existence of the specified PermissionsInfo object in the
     * permissions storage. If you set compareAttributes to true then this
     * method will compare ALL of the attribute fields (excluding the
     * CreatedBy, CreatedDate, ModifiedBy, and ModifiedDate fields). If any
     * differ then it is indicated that the record does not exist.
     *
     * @param permissionsSet is the PermissionsInfo object to be checked.
     * @param compareAttributes indicates that all attribute fields are to be
     * compared too.
     *
     * @return true if the record exists, false otherwise.
     */

    public boolean exists(PermissionsInfo permissionsSet, boolean compareAttributes)
    {
        try
        {
            PermissionsInfo  actual =
                retrievePermissionsRecord(permissionsSet.getIdentifyingName());

            if (actual == null)
                return false;

            if (compareAttributes)
            {
                // The four audit fields are copied from the argument onto the stored copy, so
                // equals() compares only the remaining attributes. This changes only the local
                // copy, not storage.
                actual.setCreatedBy(permissionsSet.getCreatedBy());
                actual.setCreatedDate(permissionsSet.getCreatedDate());
                actual.setModifiedBy(permissionsSet.getModifiedBy());
                actual.setModifiedDate(permissionsSet.getModifiedDate());
                return actual.equals(permissionsSet);
            }
            else
                return true;
        }
        catch (CCStorageException ex)
        {
            // Any storage failure counts as "does not exist". This includes a name with no colon
            // and a level that is not a number.
            return false;
        }
    }

    /**
     * Retrieves the specified PermissionsInfo object from the permissions
     * storage.
     *
     * @param permissionsSetName is the selection string for the permissions set
     * in the form <name>:<level>.
     *
     * @return the specified PermissionsInfo (or null if not found).
     *
     * @exception CCStorageException indicates the selection string is invalid
     * or the object could not be retrieved.
     */

    public PermissionsInfo retrievePermissionsRecord(String permissionsSetName)
        throws CCStorageException
    {
        PreparedStatement  stmt = null;
        ResultSet          rs = null;

        try
          {
            String  permissionsName = permissionsSetName;
            // The selection is split at the first colon. "Admin:3" gives name "Admin" and level 3.
            // In "a:b:3", the level text "b:3" fails to parse and is reported under message 004.
            int     colonPos = permissionsSetName.indexOf(':');

            if (colonPos >= 0)
            {
                permissionsName = permissionsSetName.substring(0, colonPos);
                // Moves past the colon so the substring below holds only the level text.
                colonPos++;
            }
            else
                throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "002"),
                    "Invalid PermissionsStorage name: '" +
                    permissionsSetName + "'.");

            // The level must fit in a short (-32768 to 32767). An empty level, as in "Admin:", or
            // an out-of-range level throws NumberFormatException, which is wrapped below.
            short  permissionsLevel =
                Short.parseShort(permissionsSetName.substring(colonPos));

            connect();
            stmt = getConnection().prepareStatement(sm_strSelect1Stmt);
            stmt.setString(1, permissionsName);
            stmt.setShort(2, permissionsLevel);
            rs = stmt.executeQuery();
            if (rs.next())
                return buildPermissions(rs);
            else
                return null;
        }
        catch (SQLException ex)
        {
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "003"),
                "PermissionsStorage retrieval failed for selection '" +
                permissionsSetName + "'.", ex);
        }
        catch (NumberFormatException nfex)
        {
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "004"),
                "PermissionsStorage retrieval failed for selection '" +
                permissionsSetName + "'.", nfex);
        }
        finally
        {
            // Runs on every path, including the early returns, so the statement and result set are
            // always released.
            close(stmt, rs);
        }
    }

    /**
     * Retrieves a set of PermissionsInfo objects from the permissions storage.
     *
     * @param selection is the search pattern to be used for retrieval; any
     * ":<level>" suffix is ignored.
     *
     * @return the set of PermissionsInfo objects found. Can result in empty
     * vector.
     *
     * @exception CCStorageException indicates there is difficulty accessing
     * the underlying storage.
     */

    public Vector retrievePermissionsRecords(String selection)
        throws CCStorageException
    {
        PreparedStatement  stmt = null;
        ResultSet          rs = null;

        try
        {
            int     colonPos = selection.indexOf(':');

            // Anything from the first colon on is dropped, so "Admin:3" searches on "Admin" and
            // matches records at every level. The error message below shows this trimmed value.
            if (colonPos >= 0)
                selection = selection.substring(0, colonPos);
            connect();
            stmt = getConnection().prepareStatement(sm_strSelect2Stmt);
            stmt.setString(1, makeSQLPattern(selection));
            rs = stmt.executeQuery();

            Vector  results = new Vector();

            while (rs.next())
                results.add(buildPermissions(rs));
            return results;
        }
        catch (SQLException ex)
        {
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "005"),
                "PermissionsStorage retrieval of all records for " +
                selection + " failed.", ex);
        }
        finally
        {
            close(stmt, rs);
        }
    }

    /**
     * Retrieves the names and levels of all of the permissions sets that have
     * been stored.
     *
     * @return A vector of permissions set names -- can be empty.
     *
     * @exception CCStorageException indicates there is an error in the underlying
     * storage technology.
     */

    public Vector retrievePermissionsNames()
        throws CCStorageException
    {
        PreparedStatement  stmt = null;
        ResultSet          rs = null;

        try
        {
            connect();
            stmt = getConnection().prepareStatement(sm_strSelect3Stmt);
            rs = stmt.executeQuery();

            Vector  names = new Vector();
            String  last = "";

            // One entry is added per row and duplicates are not merged. Names are in the column's
            // sort order.
            while (rs.next())
                names.add(buildPermissions(rs).getIdentifyingName());
            return names;
        }
        catch (SQLException ex)
        {
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "006"),
                "PermissionsStorage retrieval of permissions set names failed.", ex);
        }
        finally
        {
            close(stmt, rs);
        }
    }

    /**
     * Retrieves a specific CCEntry object from the Permissions storage. The
     * CCEntry can be used for searching using JNDI APIs.
     *
     * @param requestedEntry is the request CCDN that represents the object to
     * be retrieved. Its relative name selects the permissions set.
     *
     * @return a CCEntry object describing the desired object.
     *
     * @exception CCStorageException indicates the underlying technology cannot
     * process the request or the object was not found.
     */

    public CCEntry retrievePermissionsEntry(CCDN requestedEntry)
        throws CCStorageException
    {
        PermissionsInfo  record =
            retrievePermissionsRecord(requestedEntry.getRelativeName());

        // Unlike retrievePermissionsRecord, a missing record is an error here, not a null. The
        // relative name must be in name:level form, or the lookup itself throws.
        if (record != null)
            return new JNDIEntry(requestedEntry,
                StandardOIDs.getObjectOIDByName(CCPermissionsTables.getInstance().
                getTableName()).getNumericOid(),
                ServerAttributeSet.getAttributes(record),
                record, new JNDISummary(record));
        else
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "007"),
                "Permissions entry for '" + requestedEntry.getDN() +
                "' not found.");
    }

    /**
     * Retrieves a vector of JNDIEntry objects from the Permissions storage.
     * The JNDIEntry can be used for searching using JNDI APIs.
     *
     * @param baseDN is the DN to be used for basing the objects being retrieved.
     *
     * @return a vector of JNDIEntry objects of all the permissions records.
     *
     * @exception CCStorageException indicates there is a problem in the storage
     * system.
     */

    public Vector retrievePermissionsEntries(CCDN baseDN)
        throws CCStorageException
    {
        PermissionsInfo  info;
        // The "*" pattern goes through the same makeSQLPattern path as any other selection.
        Vector           permissionsSets = retrievePermissionsRecords("*");
        Vector           results = new Vector(permissionsSets.size());
        // The OID depends only on the table, so it is looked up once, outside the loop.
        String           sTableOID =
            StandardOIDs.getObjectOIDByName(CCPermissionsTables.getInstance().
            getTableName()).getNumericOid();

        for (int i=0 ; i<permissionsSets.size() ; i++)
        {
            info = (PermissionsInfo) permissionsSets.elementAt(i);
            // Each child DN is named by the record's identifying name under baseDN.
            results.add(new JNDIEntry(baseDN.makeChild(info.getIdentifyingName()),
                sTableOID, ServerAttributeSet.getAttributes(info),
                info, new JNDISummary(info)));
        }

        return results;
    }

    /**
     * Removes the selected Permissions record from the backing storage.
     *
     * @param selection is the permissions record selection string to delete.
     * It must be in the form <name>:<poLevel>.
     *
     * @exception CCStorageException indicates the selection string is invalid
     * or the underlying storage technology failed to delete the record.
     */

    public void deletePermissionsRecord(String selection)
        throws CCStorageException
    {
        PreparedStatement  stmt = null;

        try
        {
            String  permissionsName = selection;
            // Parses the selection the same way as retrievePermissionsRecord and reuses message
            // 002 for a missing colon. A non-numeric or out-of-range level is reported under
            // message 008.
            int     colonPos = permissionsName.indexOf(':');

            if (colonPos >= 0)
            {
                permissionsName = permissionsName.substring(0, colonPos);
                colonPos++;
            }
            else
                throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "002"),
                    "Invalid PermissionsStorage name: '" + selection + "'.");

            short  permissionsLevel =
                Short.parseShort(selection.substring(colonPos));

            connect();
            stmt = getConnection().prepareStatement(sm_strDelete1Stmt);
            stmt.setString(1, permissionsName);
            stmt.setShort(2, permissionsLevel);
            // The update count is not checked, so deleting a record that does not exist succeeds
            // silently.
            stmt.executeUpdate();
        }
        catch (SQLException ex)
        {
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "008"),
                "Failed to delete Permissions record '" + selection + "'.", ex);
        }
        catch (NumberFormatException nfex)
        {
            throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, "008"),
                "Failed to delete Permissions record '" + selection + "'.", nfex);
        }
        finally
        {
            // Only a statement is open here, so no result set is passed.
            close(stmt, null);
        }
    }

    //
    // Private Methods
    //

    /**
     * Builds a PermissionsInfo object from a ResultSet that was positioned on
     * a valid record of Permissions data.
     *
     * @param rs is the SQL result set that has been positioned at the valid
     * record of data.
     *
     * @return a PermissionsInfo object representing the current record.
     *
     * @exception SQLException indicates there is difficulty translating the
     * results into a PermissionsInfo object.
     * @exception CCStorageException indicates a field could not be set from
     * the ResultSet.
     */

    private PermissionsInfo buildPermissions(ResultSet rs)
        throws SQLException, CCStorageException
    {
        PermissionsInfo  result = new PermissionsInfo();

        CCTable             tbl = CCPermissionsTables.getInstance();
        CCTableFields      tblFields = tbl.getTableFields();
        int                   nFields = tblFields.getFields().length;
        // Both the field index and the column index start at getFirstSQL and stay equal until a
        // field is skipped. For example, if the field at getFirstSQL + 1 is not read, the field
        // after it takes column getFirstSQL + 1.
        int                   nextSQLIndex = tblFields.getFirstSQL();

        // The SQL column index only advances for fields that were read.
        for (int i=tblFields.getFirstSQL() ; i<nFields ; i++)
        {
            if (tbl.setSQLField(i, nextSQLIndex, rs, result))
                nextSQLIndex++;
        }

        return result;
    }

    /**
     * Delegates to the base class using the permissions table definition.
     */
    public void createTable() throws CCStorageException
      {
        createTable(CCPermissionsTables.getInstance());
      }

    public void deleteTable() throws CCStorageException
      {
        deleteTable(CCPermissionsTables.getInstance());
      }
}
