package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenHistoryInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * <P>JDBCTokenHistoryStorageApi</P>
 * <P>Token  history storage using a JDBC middleware repository.</P>
 *
 * @see    StorageApi
 * @see    CCTable
 * @see    CCTableFields
 * @see    CCTokenHistoryTables
 */
public class JDBCTokenHistoryStorageApi extends JDBCBase
  implements TokenHistoryStorageApi, Serializable
  {
  /**
   * Insert database statement.
   */
  private static String sm_strInsertStmt;
  /**
   * Select database statement.
   */
  private static String sm_strSelect1Stmt;
  /**
   * Select database statement.
   */
  private static String sm_strSelect2Stmt;
  /**
   * Select database statement.
   */
  private static String sm_strSelect3Stmt;
  /**
   * Select database statement.
   */
  private static String sm_strSelect4Stmt;
  /**
   * Delete database statement.
   */
  private static String sm_strDelete1Stmt;
  /**
   * Delete database statement.
   */
  private static String sm_strDelete2Stmt;
  /**
   * Delete database statement.
   */
  private static String sm_strDelete3Stmt;

  // static initialization of data access components.
  // Field 3: owner name, field 4: serial number, field 11: start date, field 12: end date.
  static
    {
    // The statements are built once, when the class loads. Any change to the table fields needs a
    // restart before it takes effect here.
    CCTableFields tableFields = CCTokenHistoryTables.getInstance().getTableFields();

    sm_strInsertStmt     = generateInsertStmt( tableFields );

    // Select1, Delete1 and the WHERE clause built in updateTokenHistory all match on the same
    // three fields. Keep them in step.
    sm_strSelect1Stmt    = new StringBuffer().append( "select * from " ).append( tableFields.getTableName() ).append( " where " )
                                             .append( tableFields.getField( 3  ).getName() ).append( " = ? and " )
                                             .append( tableFields.getField( 4   ).getName() ).append( " = ? and " )
                                             .append( tableFields.getField( 11 ).getName() ).append      ( " = ?" )
                                             .toString();
    
    sm_strSelect2Stmt    = new StringBuffer().append( "select * from " ).append( tableFields.getTableName() ).append( " where " )
                                             .append( tableFields.getField( 3  ).getName() ).append( " = ? and " )
                                             .append( tableFields.getField( 4   ).getName() ).append( " = ?" )
                                             .toString();

    // This is the only statement that matches the owner with "like". Every other statement and the
    // deletes compare it with "=".
    sm_strSelect3Stmt    = new StringBuffer().append( "select * from " ).append( tableFields.getTableName() ).append( " where " )
                                             .append( tableFields.getField( 3  ).getName() ).append( " like ?" )
                                             .toString();

    // This matches rows whose period contains the given moment, inclusive at both ends. A record
    // running from D1 to D2 is returned for D1, for D2 and for anything between.
    sm_strSelect4Stmt    = new StringBuffer().append( "select * from " ).append( tableFields.getTableName() ).append( " where " )
                                             .append( tableFields.getField( 3  ).getName() ).append( " = ? and " )
                                             .append( tableFields.getField( 11 ).getName() ).append      ( " <= ? and " )
                                             .append( tableFields.getField( 12   ).getName() ).append      ( " >= ?" )
                                             .toString();

    sm_strDelete1Stmt    = new StringBuffer().append( "delete from " ).append( tableFields.getTableName() ).append( " where " )
                                             .append( tableFields.getField( 3  ).getName() ).append( " = ? and " )
                                             .append( tableFields.getField( 4   ).getName() ).append( " = ? and " )
                                             .append( tableFields.getField( 11 ).getName() ).append      ( " = ?" )
                                             .toString();
    
    sm_strDelete2Stmt    = new StringBuffer().append( "delete from " ).append( tableFields.getTableName() ).append( " where " )
                                             .append( tableFields.getField( 3  ).getName() ).append( " = ? and " )
                                             .append( tableFields.getField( 4   ).getName() ).append( " = ?" )
                                             .toString();
                                             
    sm_strDelete3Stmt    = new StringBuffer().append( "delete from " ).append( tableFields.getTableName() ).append( " where " )
                                             .append( tableFields.getField( 3  ).getName() ).append( " = ?" )
                                             .toString();
    }

  /**
   * UMI base for all JDBCTokenHistoryStorageApi objects.
   */
  private static final CCUmiBase  sm_umiBase = new CCUmiBase( "005", "013" );

  /**
   * CCUniqueMsgId ids for all JDBCTokenHistoryStorageApi objects.
   */
  private static final String     CCMSG_ID_CREATE_FAILURE_1       = "001";
  /**
   * Each failure path has its own id under sm_umiBase, so a logged message points back to the one
   * place that raised it.
   */
  private static final String     CCMSG_ID_RETRIEVE_FAILURE_1     = "002";
  private static final String     CCMSG_ID_RETRIEVE_FAILURE_2     = "003";
  private static final String     CCMSG_ID_RETRIEVE_FAILURE_3     = "004";
  private static final String     CCMSG_ID_RETRIEVE_FAILURE_4     = "005";
  private static final String     CCMSG_ID_RETRIEVE_FAILURE_5     = "006";
  private static final String     CCMSG_ID_RETRIEVE_FAILURE_6     = "007";
  private static final String     CCMSG_ID_UPDATE_FAILURE_1       = "008";
  private static final String     CCMSG_ID_UPDATE_FAILURE_2       = "009";
  private static final String     CCMSG_ID_DELETE_FAILURE_1       = "010";
  private static final String     CCMSG_ID_DELETE_FAILURE_2       = "011";
  private static final String     CCMSG_ID_DELETE_FAILURE_3       = "012";
  private static final String     CCMSG_ID_TOKEN_HISTORY_NOT_FOUND     = "013";
  private static final String     CCMSG_ID_MULTIPLE_TOKEN_HISTORIES    = "014";
  private static final String     CCMSG_ID_UNKNOWN_OID_1          = "015";
  private static final String     CCMSG_ID_SEARCH_FAILURE_1       = "016";


  /**
  * JDBCTokenHistoryStorageApi( CCBeanCommon, String )
  * <P>Base JDBCTokenHistoryStorageApi CTOR, supports a config bean and instance name argument.</P>
  *
  * @param     obj  CCBeanCommon
  * @param     strInstanceName String
  *
  * @return    (no return value)
  *
  * @exception CCStorageException
  */
  public JDBCTokenHistoryStorageApi( CCBeanCommon obj, String strInstanceName )
    throws CCStorageException
    {
    super( obj, strInstanceName, "TokenHistory" );
    }

  /**
   * Returns the schema type.
   */
  public CCOID getSchema() throws CCUnknownOIDException
    {
    // A table name with no registered OID is reported as CCUnknownOIDException rather than as a
    // null result.
    ClassOID ooid = StandardOIDs.getObjectOIDByName(CCTokenHistoryTables.getInstance().getTableName());
    
    if(ooid != null)
      return ooid.expandSuperClasses();
    else
      throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
                                      "Cannot find OID for SQL token history object.");
    }

  /**
   * create( TokenHistoryInfo )
   * <P>Create a token history record.</P>
   *
   * @param     dbrcri  TokenHistoryInfo record to add
   *
   * @return    (no return value)
   *
   * @exception CCStorageException
   */
  public void create( TokenHistoryInfo dbrcri )
    throws CCStorageException
    {
    create( CCTokenHistoryTables.getInstance(), sm_strInsertStmt, dbrcri );
    }

  /**
   * create( Object )
   * <P>Create a token history object.</P>
   *
   * @param     obj         TokenHistoryInfo object
   *
   * @return    (no return value)
   *
   * @exception CCStorageException
   */
  public void create( Object obj ) throws CCStorageException
    {
    // Only a TokenHistoryInfo is accepted. Any other type, or null, fails with CREATE_FAILURE_1.
    if(obj instanceof TokenHistoryInfo)
      create((TokenHistoryInfo)obj);

    else
      throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_CREATE_FAILURE_1 ),
                                    "Invalid object passed to create method.");
    }

   /**
   * tokenHistoryExists( String, long )
   * <P>Return whether a token history record with the [ owner, serial number ] combination exists.</P>
   *
   * @param     str  token history owner name
   * @param     l    token serial number
   *
   * @return    boolean  token history record with the [ owner, serial number ] combination exists.
   */
  public boolean tokenHistoryExists( String str, long l )
    {
    try
    	{
      retrieveTokenHistory( str, l );
      return true;
    	}
    catch ( CCStorageException e )
      {
      return false;
      }
    }

   /**
   * tokenHistoryExists( String, long, CCDate )
   * <P>Return whether a token history record with the [ owner, serial number, date ] combination exists.</P>
   *
   * @param     str  token history owner name
   * @param     l    token serial number
   * @param     ddt  CCDate starting date
   *
   * @return    boolean  token history record with the [ owner, serial number, date ] combination exists.
   */
  public boolean tokenHistoryExists( String str, long l, CCDate ddt )
    {
    try
    	{
      // Any storage failure, including a SQL error, is treated as the record not existing.
      retrieveTokenHistory( str, l, ddt );
      return true;
    	}
    catch ( CCStorageException e )
      {
      return false;
      }
    }

  /**
   * exists( TokenHistoryInfo, boolean )
   * <P>Return whether the token history record exists.  If the second argument is true, then do an equality
   * comparison between retrieved data and the argument.</P>
   *
   * @return    boolean  token history record exists
   */
  public boolean exists(TokenHistoryInfo thi, boolean fCompare )
    {
    try
    	{
      TokenHistoryInfo dbrcriTest = retrieveTokenHistory( thi.getOwnerName(), thi.getSerialNo(), thi.getStartDate());
      
      // With fCompare set, the stored record must also be equal to the argument.
      if(fCompare)
        return dbrcriTest.equals( thi );

      else
        return true;
    	}
    catch ( CCStorageException e )
      {
      return false;
      }
    }

  /**
   * retrieveTokenHistory( String, long, CCDate )
   * <P>Retrieve a token history record with the [ owner, serial number, date ] combination.</P>
   *
   * @param     str  token history owner name
   * @param     l    token serial number
   * @param     ddt  CCDate starting date
   *
   * @return    TokenHistoryInfo  token history record with the [ owner, serial number, date ] combination.
   *
   * @exception CCStorageException
   */
  public TokenHistoryInfo retrieveTokenHistory ( String str, long l, CCDate ddt )
    throws CCStorageException
    {
    PreparedStatement stmt = null;
    ResultSet         rslt = null;

    try
      {
      connect();
      stmt = getConnection().prepareStatement( sm_strSelect1Stmt );
      stmt.setString( 1, str );
      // The serial number is bound as its decimal string, so 42 is sent as "42".
      stmt.setString( 2, String.valueOf(l) );
      // A null date throws NullPointerException here. It is not a SQLException, so the catch below
      // does not wrap it.
      stmt.setString( 3, ddt.toString() );

      rslt = stmt.executeQuery();

      // Check our results.
      if ( rslt.next() )
        {
        // Only the first matching row is returned; any further rows are ignored. The result is
        // built before the finally block closes the result set.
        return( buildTokenHistory( rslt ) );
        }
      else
        {
        // A missing row is reported as a CCStorageException. The exists methods depend on this to
        // return false.
        throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1 ),
                                      new StringBuffer().append( "TokenHistoryStorage: no record found for selection '" )
                                                        .append( str ).append( "/" ).append( l )
                                                        .append( "'." )
                                                        .toString() );
        }

      }
    catch ( SQLException e )
      {
      throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2 ),
                                    new StringBuffer().append( "TokenHistoryStorage retrieval failed for selection '" )
                                                      .append( str ).append( "/" ).append( l )
                                                      .append( "'." )
                                                      .toString(),
                                    e );
      }
    finally
      {
      close( stmt, rslt );
      }
    }

  /**
   * retrieveTokenHistory( String, long )
   * <P>Retrieve all token history records with the [ owner, serial number ] combination.</P>
   *
   * @param     str  token history owner name
   * @param     l    token serial number
   *
   * @return    Vector  token history records with the [ owner, serial number ] combination.
   *
   * @exception CCStorageException
   */
  public Vector retrieveTokenHistory ( String str, long l )
    throws CCStorageException
    {
    PreparedStatement stmt = null;
    ResultSet         rslt = null;

    try
      {
      connect();
      stmt = getConnection().prepareStatement( sm_strSelect2Stmt );
      stmt.setString( 1, str );
      stmt.setString( 2, String.valueOf(l) );

      rslt = stmt.executeQuery();

      // An empty vector means no record matched. It is not an error.
      Vector vector = new Vector();
      while ( rslt.next() )
        {
        vector.add( buildTokenHistory( rslt ) );
        }

      return( vector );
      }
    catch ( SQLException e )
      {
      throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3 ),
                                    new StringBuffer().append( "TokenHistoryStorage retrieval failed for selection '" )
                                                      .append( str ).append( "/" ).append( l )
                                                      .append( "'." )
                                                      .toString(),
                                    e );
      }
    finally
      {
      close( stmt, rslt );
      }
    }

  /**
   * retrieveTokenHistory( String, CCDate )
   * <P>Retrieve all token history records for the owner at the specified time.</P>
   *
   * @param     str  token history owner name
   * @param     ddt  CCDate time of interest
   *
   * @return    Vector  token history records for the owner at the specified time.
   *
   * @exception CCStorageException
   */
  public Vector retrieveTokenHistory ( String str, CCDate ddt )
    throws CCStorageException
    {
    PreparedStatement stmt = null;
    ResultSet   rslt = null;

    try
      {
      connect();
      stmt = getConnection().prepareStatement( sm_strSelect4Stmt );
      stmt.setString( 1, str );
      // Both range ends get the same value, so one moment is tested against start and end.
      stmt.setString( 2, ddt.toString() );
      stmt.setString( 3, ddt.toString() );

      rslt = stmt.executeQuery();

      Vector vector = new Vector();
      while ( rslt.next() )
        {
        vector.add( buildTokenHistory( rslt ) );
        }

      return( vector );
      }
    catch ( SQLException e )
      {
      throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4 ),
                                    new StringBuffer().append( "TokenHistoryStorage retrieval of all records for " )
                                                      .append( str ).append( " at " ).append( ddt.toString() )
                                                      .append( " failed." )
                                                      .toString(),
                                    e );
      }
    finally
      {
      close( stmt, rslt );
      }
    }

  /**
   * retrieveTokenHistory( String )
   * <P>Retrieve all token history records with owners matching the specified pattern.</P>
   *
   * @param     str  token history owner name pattern
   *
   * @return    Vector  token history records with owners matching the specified pattern.
   *
   * @exception CCStorageException
   */
  public Vector retrieveTokenHistory ( String str )
    throws CCStorageException
    {
    PreparedStatement stmt = null;
    ResultSet         rslt = null;

    try
      {
      connect();
      stmt = getConnection().prepareStatement( sm_strSelect3Stmt );
      // The owner argument is used as a pattern here, not as an exact name.
      stmt.setString( 1, makeSQLPattern(str) );

      rslt = stmt.executeQuery();

      Vector vector = new Vector();
      while ( rslt.next() )
        {
        vector.add( buildTokenHistory( rslt ) );
        }

      return( vector );
      }
    catch ( SQLException e )
      {
      throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_5 ),
                                    new StringBuffer().append( "TokenHistoryStorage retrieval of all records for " )
                                                      .append( str )
                                                      .append( " failed." )
                                                      .toString(),
                                    e );
      }
    finally
      {
      close( stmt, rslt );
      }
    }

  /**
   * retrieveTokenHistoryEntries( CCDN )
   * <P>Retrieve JNDIEntry token history entries with DNs matching the specified CCDN.</P>
   *
   * @param     cd  CCDN base distinguished name for retrieval
   *
   * @return    Vector  JNDIEntry token history entries
   *
   * @exception CCStorageException
   */
  public Vector retrieveTokenHistoryEntries(CCDN cd) throws CCStorageException
    {
    // The DN string is used as the owner-name pattern for the "like" select.
    Vector        vector   = retrieveTokenHistory( cd.getDN() );
    JNDIEntry     entry    = null;
    Vector        entries  = new Vector();
    TokenHistoryInfo    tki      = null;
    JNDISummary   jnds     = null;

    for(int i = 0; i < vector.size(); i++)
      {
      tki   = (TokenHistoryInfo)vector.elementAt(i);
      jnds  = new JNDISummary((TokenHistoryInfo)vector.elementAt(i));
      // Every entry carries the base DN cd itself, not a per-record child DN as in
      // searchTokenHistoryEntries.
      entry = new JNDIEntry(cd,
                            StandardOIDs.getObjectOIDByName(CCTokenHistoryTables.getInstance().getTableName()).getNumericOid(),
                            ServerAttributeSet.getAttributes(tki), tki, jnds);
      entries.add(entry);
      }

    return entries;
    }

  /**
   * retrieveTokenHistoryEntries( CCDN, CCDate)
   * <P>Retrieve JNDIEntry token history entries with DNs matching the specified CCDN for the date specified.</P>
   *
   * @param     cd  CCDN base distinguished name for retrieval
   * @param     ddt CCDate time of interest
   *
   * @return    Vector  JNDIEntry token history entries at time ddt
   *
   * @exception CCStorageException
   */
  public Vector retrieveTokenHistoryEntries(CCDN cd, CCDate ddt) throws CCStorageException
    {
    Vector        vector   = retrieveTokenHistory( cd.getDN(), ddt );
    JNDIEntry     entry    = null;
    Vector        entries  = new Vector();
    TokenHistoryInfo    tki      = null;
    JNDISummary   jnds     = null;

    for(int i = 0; i < vector.size(); i++)
      {
      tki   = (TokenHistoryInfo)vector.elementAt(i);
      jnds  = new JNDISummary((TokenHistoryInfo)vector.elementAt(i));
      entry = new JNDIEntry(cd,
                            StandardOIDs.getObjectOIDByName(CCTokenHistoryTables.getInstance().getTableName()).getNumericOid(),
                            ServerAttributeSet.getAttributes(tki), tki, jnds);
      entries.add(entry);
      }

    return entries;
    }

  /**
   * searchTokenHistoryEntries( CCDN, InfoBase, InfoBase )
   * <P>Search for a set of JNDIEntry entries, yielding attributes between the set bounded by the
   * two attribute sets from and to.</P>
   *
   * @param     cd  CCDN base distinguished name for retrieval
   * @param     infoFrom  InfoBase lower bounding attribute set
   * @param     infoTo    InfoBase upper bounding attribute set
   *
   * @return    Vector  JNDIEntry entries
   *
   * @exception CCStorageException.
   */
  public Vector searchTokenHistoryEntries( CCDN cd, InfoBase infoFrom, InfoBase infoTo) throws CCStorageException
    {
    // Convert null bounds to empty info objects.
    if(infoFrom == null) infoFrom = new TokenHistoryInfo(TokenHistoryInfo.setNotPresentValues());
    // A null bound becomes an info with every value not present, which leaves that side of the
    // range open.
    if(infoTo   == null) infoTo   = new TokenHistoryInfo(TokenHistoryInfo.setNotPresentValues());

    // check to see if we were supplied proper info bases
    if(infoFrom.getInfoType() != InfoBase.INFO_TOKENHISTORY ||
       infoTo.getInfoType()   != InfoBase.INFO_TOKENHISTORY )
        throw new CCStorageException(new CCUniqueMsgId( sm_umiBase, CCMSG_ID_SEARCH_FAILURE_1 ),
                                     "Search failed -- incorrect object type." );

    // Any bound whose info type is not 14 has already been rejected before the statement is
    // generated.
    String              sql  = generateSearchStmt( CCTokenHistoryTables.getInstance(), infoFrom, infoTo );
    PreparedStatement   stmt = null;
    ResultSet           rslt = null;
    TokenHistoryInfo          tki  = null;
    CCDN                ccdn = null;
    String              soid = null;
    JNDIEntry           entry= null;
    JNDISummary         jnds = null;

    try
      {
      connect();
      stmt = getConnection().prepareStatement( sql );

      // No parameters are bound, so the statement runs exactly as generateSearchStmt returned it.
      rslt = stmt.executeQuery();

      Vector vector = new Vector();
      // The numeric OID is the same for every row, so it is looked up once before the loop.
      soid = StandardOIDs.getObjectOIDByName(CCTokenHistoryTables.getInstance().getTableName()).getNumericOid();

      while ( rslt.next() )
        {
        tki  = buildTokenHistory( rslt );
        // Each hit gets its own DN below the base: cd / owner / serial / period start date. A
        // serial number of 42 becomes the child "42".
        ccdn = cd.makeChild(tki.getOwnerName()).makeChild(Long.toString(tki.getSerialNo())).makeChild(tki.getPeriodStartDate().toString());
        jnds = new JNDISummary(tki);
        // Search entries carry null attributes. retrieveTokenHistoryEntries instead fills them
        // from ServerAttributeSet.
        vector.add(new JNDIEntry(ccdn, soid, null, tki, jnds ));
        }

      return( vector );
      }
    catch ( SQLException e )
      {
      throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_6 ),
                                    "ConfigurationStorage retrieval failed.",
                                    e );
      }
    finally
      {
      close( stmt, rslt );
      }
    }

  /**
   * updateTokenHistory( TokenHistoryInfo )
   * <P>Update a token history record.</P>
   *
   * @param     dbrcri  TokenHistoryInfo record to update
   *
   * @return    (no return value)
   *
   * @exception CCStorageException
   */
  public void updateTokenHistory ( TokenHistoryInfo dbrcri )
    throws CCStorageException
    {
    PreparedStatement stmt = null;

    try
      {
      // The record must already exist under [ owner, serial number, period start date ]. If it
      // does not, the else branch throws UPDATE_FAILURE_1 and nothing is written.
      CCTable       table     = CCTokenHistoryTables.getInstance();
      CCTableFields fields    = table.getTableFields();

      // first, check to see if this already exists.
      if ( tokenHistoryExists( dbrcri.getOwnerName(), dbrcri.getSerialNo(), dbrcri.getPeriodStartDate()) )
        {
        String              strOwnerName   = dbrcri.getOwnerName();
        long                lSerialNo      = dbrcri.getSerialNo();
        String              strStartDate   = dbrcri.getPeriodStartDate().toString();
        String              strWhere       = new StringBuffer().append( fields.getField( 3  ).getName() ).append( " = ? and " )
                                                               .append( fields.getField( 4   ).getName() ).append( " = ? and " )
                                                               .append( fields.getField( 11 ).getName() ).append      ( " = ?" )
                                                               .toString();

        // Before the update statement is built, the three key fields are swapped for not-present
        // values so they stay out of the SET list. They are bound again later as WHERE arguments.
        // The argument object is changed in place: after this method returns, its owner name,
        // serial number and period start date hold the not-present values rather than what the
        // caller passed in.
        dbrcri.setOwnerName( TokenHistoryInfo.notPresentOwnerName() );
        dbrcri.setSerialNo( TokenHistoryInfo.notPresentSerialNo() );
        dbrcri.setPeriodStartDate( TokenHistoryInfo.notPresentPeriodStartDate() );

        String              sql            = buildUpdateStmt( table, strWhere, dbrcri );

        // A null statement skips the update entirely. No exception is thrown and nothing is
        // logged.
        if ( sql != null )
          {
          connect();
          stmt = getConnection().prepareStatement( sql );

          // Parameter positions count only the fields that table.isPresent reports for the record,
          // taken in field order from getFirstSQL. If five fields are present, they take
          // parameters 1 to 5, and owner, serial number and start date take 6, 7 and 8. This order
          // has to match the columns that buildUpdateStmt put in the statement.
          int index       = 1;
          int maxIndex    = fields.getFields().length;

          // set stmt args and execute.
          for(int i = fields.getFirstSQL(); i < maxIndex; i++)
            if (table.isPresent(i, dbrcri))
              table.getSQLField(i, index++, stmt, dbrcri);

          // The three key values are bound after all field values, so the key placeholders must be
          // the last ones in the statement. Owner, serial number and start date are bound in the
          // same order as field 3, field 4 and field 11 in strWhere.
          stmt.setString( index++, strOwnerName );
          stmt.setString( index++, String.valueOf(lSerialNo));
          stmt.setString( index++, strStartDate );

          // executeUpdate returns how many rows the key matched and changed.
          int row_count = stmt.executeUpdate();
          // A row count other than 1 is only logged as a warning, never thrown. A count of 0 means
          // no row matched the key when the update ran, even though the existence check above
          // passed. A count above 1 means the [ owner, serial number, start date ] key was not
          // unique.
          if ( row_count != 1 )
            {
            if ( row_count == 0 )
              { CCBeanProgram.getTraceLog().warn( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_TOKEN_HISTORY_NOT_FOUND    ),
                                           new StringBuffer().append( "Token history '" )
                                                             .append( dbrcri.getOwnerName() ).append( ":" )
                                                             .append( dbrcri.getSerialNo() ).append( ":" )
                                                             .append( dbrcri.getPeriodStartDate() )
                                                             .append( "' not found." )
                                                             .toString() );
              }
            else
              { CCBeanProgram.getTraceLog().warn( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_MULTIPLE_TOKEN_HISTORIES ),
                                           new StringBuffer().append( "Multiple token history objects found with name '" )
                                                             .append( dbrcri.getOwnerName() ).append( ":" )
                                                             .append( dbrcri.getSerialNo() ).append( ":" )
                                                             .append( dbrcri.getPeriodStartDate() )
                                                             .append( "'." )
                                                             .toString() );
              }
            }
          }
        }
      else
        {
        throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_UPDATE_FAILURE_1 ),
                                      new StringBuffer().append( "Token history '" )
                                                        .append( dbrcri.getOwnerName() ).append( ":" )
                                                        .append( dbrcri.getSerialNo() ).append( ":" )
                                                        .append( dbrcri.getPeriodStartDate() )
                                                        .append( "' does not exist; update failed." )
                                                        .toString() );
        }
    }
    catch ( SQLException e )
      {
      throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_UPDATE_FAILURE_2 ),
                                    new StringBuffer().append( "Couldn't update token history '" )
                                                      .append( dbrcri.getOwnerName() ).append( ":" )
                                                      .append( dbrcri.getSerialNo() ).append( ":" )
                                                      .append( dbrcri.getPeriodStartDate() )
                                                      .append( "'." )
                                                      .toString(),
                                    e );
      }
    finally
      {
      // There is no result set on the update path, so only the statement is closed.
      close( stmt, null );
      }
    }

  /**
   * deleteTokenHistory( String, long, CCDate )
   * <P>Delete the token history record associated with the [ owner, serial number, date ] combination.</P>
   *
   * @param     str  token history owner name
   * @param     l    token serial number
   * @param     ddt  CCDate starting date
   *
   * @return    (no return value)
   *
   * @exception CCStorageException
   */
  public void deleteTokenHistory ( String str, long l, CCDate ddt )
    throws CCStorageException
    {
    PreparedStatement stmt = null;

    try
      {
      connect();
      stmt = getConnection().prepareStatement( sm_strDelete1Stmt );

      stmt.setString( 1, str );
      stmt.setString( 2, String.valueOf(l) );
      stmt.setString( 3, ddt.toString() );

      // The affected row count is not checked, so deleting a key that matches nothing completes
      // without error.
      stmt.executeUpdate();
      }
    catch ( SQLException e )
      {
      throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_DELETE_FAILURE_1 ),
                                    new StringBuffer().append( "Failed to delete TokenHistory record '" )
                                                      .append( str ).append( ":" ).append( l )
                                                      .append( ":" ).append( ddt )
                                                      .append( "'." )
                                                      .toString(),
                                    e );
      }
    finally
      {
      close( stmt, null );
      }
    }

  /**
   * deleteTokenHistory( String, long )
   * <P>Delete the token history records associated with the [ owner, serial number ] combination.</P>
   *
   * @param     str  token history owner name
   * @param     l    token serial number
   *
   * @return    (no return value)
   *
   * @exception CCStorageException
   */
  public void deleteTokenHistory ( String str, long l )
    throws CCStorageException
    {
    PreparedStatement stmt = null;

    try
      {
      connect();
      stmt = getConnection().prepareStatement( sm_strDelete2Stmt );

      stmt.setString( 1, str );
      stmt.setString( 2, String.valueOf(l) );

      stmt.executeUpdate();
      }
    catch ( SQLException e )
      {
      throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_DELETE_FAILURE_2 ),
                                    new StringBuffer().append( "Failed to delete TokenHistory record '" )
                                                      .append( str ).append( "/" ).append( l )
                                                      .append( "'." )
                                                      .toString(),
                                    e );
      }
    finally
      {
      close( stmt, null );
      }
    }

  /**
   * deleteTokenHistory( String )
   * <P>Delete the token history records associated with owner name.</P>
   *
   * @param     str  token history owner name
   *
   * @return    (no return value)
   *
   * @exception CCStorageException
   */
  public void deleteTokenHistory ( String str )
    throws CCStorageException
    {
    PreparedStatement stmt = null;

    try
      {
      connect();
      stmt = getConnection().prepareStatement( sm_strDelete3Stmt );

      stmt.setString( 1, str );
      // The owner is matched exactly here, unlike the pattern used by retrieveTokenHistory( String
      // ).
      stmt.executeUpdate();
      }
    catch ( SQLException e )
      {
      throw new CCStorageException( new CCUniqueMsgId( sm_umiBase, CCMSG_ID_DELETE_FAILURE_3 ),
                                    new StringBuffer().append( "Failed to delete TokenHistory records  for")
                                                      .append( str )
                                                      .append( "." )
                                                      .toString(),
                                    e );
      }
    finally
      {
      close( stmt, null );
      }
    }

  /**
  * buildTokenHistory( ResultSet )
  * <P>Build a token history data record retrieved from a query ResultSet.</P>
  *
  * @param     rslt ResultSet object from query
  *
  * @return    TokenHistoryInfo token history data record
  *
  * @exception SQLException or CCStorageException if query fails.
  */
  private TokenHistoryInfo buildTokenHistory ( ResultSet rslt ) throws SQLException, CCStorageException
    {
    // Starting from default values means any field not filled from the row keeps its default.
    TokenHistoryInfo dbrcri = new TokenHistoryInfo( TokenHistoryInfo.setDefaultValues() );
    CCTable      table     = CCTokenHistoryTables.getInstance();
    CCTableFields      fields    = table.getTableFields();

    int max = fields.getFields().length;
    // i walks the field definitions, and j is the result column read next. j moves on only when
    // setSQLField reports that it consumed a column, so a field that maps to no column uses up no
    // column. Both start at getFirstSQL, and the "select *" column order must follow the field
    // order.
    for(int i = fields.getFirstSQL(), j = fields.getFirstSQL(); i < max; i++)
      if(table.setSQLField(i, j, rslt, dbrcri))
        j++;

    // return our found record.
    return( dbrcri );
    }

  /**
   * Helper for JDBCApi class.
   *
   * @exception CCStorageException
   */
  public void createTable() throws CCStorageException
    {
    // Table creation and deletion use the same table definition as every statement in this class.
    createTable(CCTokenHistoryTables.getInstance());
    }

  /**
   * Helper for JDBCApi class.
   *
   * @exception CCStorageException
   */
  public void deleteTable() throws CCStorageException
    {
    deleteTable(CCTokenHistoryTables.getInstance());
    }
  }
