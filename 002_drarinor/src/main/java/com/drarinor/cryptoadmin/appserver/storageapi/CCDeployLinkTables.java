/*
 * Maps the seven columns of a deploy-link record onto a DeployLinkInfo bean so that the generic
 * CCTable machinery can move that record between SQL result sets and prepared statements, LDAP
 * strings, XML text and plain objects. A single shared instance, reached through getInstance,
 * carries the column layout (DEPLOY_LINK_TABLE) and the name-to-ordinal map (DEPLOY_LINK_NAMES).
 * Every public accessor first checks that the data store is a DeployLinkInfo, then switches on the
 * column ordinal and sends string columns through setString/getString and integer columns through
 * setInt/getInt. CN and Control are handled by the string paths, but the bean only stores
 * Properties, so values written to those two columns are dropped. Each throw site uses its own
 * message id under sm_umiBase, so a logged id points to exactly one place in this class.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeployLinkInfo;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * The class is stateless apart from its static tables, so one instance can serve every caller; the
 * constructor is private and callers use getInstance.
 */
public class CCDeployLinkTables extends CCTable implements Serializable {


   //--------------------------------------------------------------------------------------------------
   // CCDeployLinkTables:
   // This class contains the definations for a DeployLink
   //--------------------------------------------------------------------------------------------------

   private static final int DeployLinkTableSize             =  7;
   /**
    * Singleton returned by getInstance; it holds no per-record data, since every record travels in
    * the dataStore argument.
    */
   private static final CCDeployLinkTables m_table          = new CCDeployLinkTables();
   /**
    * Column layout shared by every method here and by callers of getTableFields; its size of seven
    * must cover ordinals 0 through 6 below.
    */
   public static final CCTableFields DEPLOY_LINK_TABLE   = new CCTableFields(
                                                                             "CCDeployLink",
                                                                             "Defines a department entry on a signup page",
                                                                             DeployLinkTableSize);
   //
   // THESE ENUMERATIONS MUST MATCH THE SEQUENCE OF THE DEPLOY_LINK_TABLE STATEMENTS BELOW
   //
   public static final int CN                              =  0;
   /**
    * The ordinals below are the field values that every switch in this class accepts, and any
    * other value reaches a default branch.
    */
   public static final int UniqueId                        =  1;
   public static final int Org                             =  2;
   public static final int Dst                             =  3;
   public static final int Properties                      =  4;
   public static final int DiagramId                       =  5;
   public static final int Control                         =  6;


   static {
      // Each field is registered under its explicit ordinal, so Properties (4) and DiagramId (5)
      // end up in the slots their constants name whatever order the calls run in; the unique-id
      // field is registered in its primary-key form.
      DEPLOY_LINK_TABLE.addField(CN,        CCField.sm_fCN);
      DEPLOY_LINK_TABLE.addField(UniqueId,  CCField.sm_fUniqueId.getPrimary());
      DEPLOY_LINK_TABLE.addField(Org,       CCField.sm_fOrg);
      DEPLOY_LINK_TABLE.addField(Dst,       CCField.sm_fDst);
      DEPLOY_LINK_TABLE.addField(DiagramId, CCField.sm_fDiagramId);
      DEPLOY_LINK_TABLE.addField(Properties, CCField.sm_fProperties);
      DEPLOY_LINK_TABLE.addField(Control, CCField.sm_fControl);
   }


   /**
    * Lookup from column name to boxed ordinal, returned by getHashtable so callers can turn a name
    * into the index this class switches on.
    */
   public static final Hashtable DEPLOY_LINK_NAMES = new Hashtable();
   static {
      // The keys come from the same CCField objects used for DEPLOY_LINK_TABLE, so names and
      // ordinals stay consistent with the column layout.
      DEPLOY_LINK_NAMES.put(CCField.sm_fCN.getName(),               new Integer(CN));
      DEPLOY_LINK_NAMES.put(CCField.sm_fUniqueId.getName(),         new Integer(UniqueId));
      DEPLOY_LINK_NAMES.put(CCField.sm_fOrg.getName(),              new Integer(Org));
      DEPLOY_LINK_NAMES.put(CCField.sm_fDst.getName(),              new Integer(Dst));
      DEPLOY_LINK_NAMES.put(CCField.sm_fDiagramId.getName(),        new Integer(DiagramId));
      DEPLOY_LINK_NAMES.put(CCField.sm_fProperties.getName(),       new Integer(Properties));
      DEPLOY_LINK_NAMES.put(CCField.sm_fControl.getName(),          new Integer(Control));
   }

   //
   // UMI information
   //
   private static final CCUmiBase sm_umiBase                 = new CCUmiBase ("005","084");

   /**
    * Message ids for bad field indexes, one per method: the numeric suffix shows which switch
    * rejected the field.
    */
   private static final String    CCMSG_ID_INVALID_FIELD_INDEX_1            = "001";
   private static final String    CCMSG_ID_INVALID_FIELD_INDEX_2            = "002";
   private static final String    CCMSG_ID_INVALID_FIELD_INDEX_3            = "003";
   private static final String    CCMSG_ID_INVALID_FIELD_INDEX_4            = "004";
   private static final String    CCMSG_ID_INVALID_FIELD_INDEX_5            = "005";
   private static final String    CCMSG_ID_INVALID_FIELD_INDEX_6            = "006";
   private static final String    CCMSG_ID_INVALID_FIELD_INDEX_7            = "007";
   private static final String    CCMSG_ID_INVALID_FIELD_INDEX_8            = "008";
   private static final String    CCMSG_ID_INVALID_FIELD_INDEX_9            = "009";
   private static final String    CCMSG_ID_INVALID_FIELD_INDEX_10           = "010";
   private static final String    CCMSG_ID_INVALID_FIELD_INDEX_11           = "011";
   private static final String    CCMSG_ID_INVALID_FIELD_INDEX_12           = "012";
   private static final String    CCMSG_ID_INVALID_FIELD_INDEX_13           = "013";
   private static final String    CCMSG_ID_INVALID_FIELD_INDEX_14           = "014";
   private static final String    CCMSG_ID_INVALID_FIELD_INDEX_15           = "015";

   /**
    * Message ids for a data store that is not a DeployLinkInfo, again one per public method.
    */
   private static final String    CCMSG_ID_INVALID_OBJECT_1                 = "016";
   private static final String    CCMSG_ID_INVALID_OBJECT_2                 = "017";
   private static final String    CCMSG_ID_INVALID_OBJECT_3                 = "018";
   private static final String    CCMSG_ID_INVALID_OBJECT_4                 = "019";
   private static final String    CCMSG_ID_INVALID_OBJECT_5                 = "020";
   private static final String    CCMSG_ID_INVALID_OBJECT_6                 = "021";
   private static final String    CCMSG_ID_INVALID_OBJECT_7                 = "022";
   private static final String    CCMSG_ID_INVALID_OBJECT_8                 = "023";
   private static final String    CCMSG_ID_INVALID_OBJECT_9                 = "024";
   private static final String    CCMSG_ID_INVALID_OBJECT_10                = "025";

   /**
    * Raised when setSQLField fails while converting a column value for a reason other than a
    * storage exception.
    */
   private static final String    CCMSG_ID_INVALID_FIELD_1                  = "026";
   private static final String    CCMSG_ID_CORRUPT_RECORD                   = "027";

   /**
    * Raised by getString when Properties does not fit its column size or cannot be encoded.
    */
   private static final String    CCMSG_ID_INVALID_FIELD_SIZE_1             = "028";
   private static final String    CCMSG_ID_INVALID_FIELD_CODING_1           = "029";
   private static final String    CCMSG_ID_INVALID_OBJECT_11                = "030";
   private static final String    CCMSG_ID_INVALID_FIELD_INDEX_16           = "031";


   //------------------------------------------------------------------------------------------------
   // CONSTRUCTOR CCDeployLinkTables:
   //------------------------------------------------------------------------------------------------
   private CCDeployLinkTables() {
   }

   //------------------------------------------------------------------------------------------------
   // METHOD getInstance:
   //------------------------------------------------------------------------------------------------
   public static final CCTable getInstance()
   {
      // Every call returns the same object, so state added to it, such as the index added by
      // prepareForCreate, is seen by all callers.
      return m_table;
   }

   //------------------------------------------------------------------------------------------------
   // METHOD getTableFields:
   //------------------------------------------------------------------------------------------------
   public CCTableFields getTableFields()
   {
      // The static layout is returned, not a copy, so changes made through it reach every user of
      // this table.
      return DEPLOY_LINK_TABLE;
   }

   //------------------------------------------------------------------------------------------------
   // METHOD prepareForCreate:
   // decorate this object with fields for subsequent create
   //-----------------------------------------------------------------------------------------------
   public void prepareForCreate()
   {
      // Adds an index on DiagramId to the shared static table definition before the table is
      // created; the index lists only that one column.
      CCIndex index = new CCIndex("CCDLDeploy");
      index.addField(CCField.sm_fDiagramId);
      DEPLOY_LINK_TABLE.addIndex(index);
   }

   //------------------------------------------------------------------------------------------------
   // METHOD getHashtable:
   // returns a hashtable mapping column names to ordinals
   //------------------------------------------------------------------------------------------------
   public Hashtable getHashtable()
   {
      // Returns the shared static map itself, so callers see and affect the same entries.
      return DEPLOY_LINK_NAMES;
   }


   //------------------------------------------------------------------------------------------------
   // METHOD setSQLField:
   //------------------------------------------------------------------------------------------------
   public boolean setSQLField( int        field,
                               int        index,
                               ResultSet  rs,
                               Object     dataStore )
          throws SQLException,
                 CCStorageException
   {
      // The type check comes before the cast so that a wrong bean raises a storage exception with
      // this class's message id instead of a ClassCastException.
      if( !( dataStore instanceof DeployLinkInfo )) {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_1),
                                      "Invalid object passed to CCDeployLinkTables.setSQLField.");
      }
      DeployLinkInfo executorInfo = (DeployLinkInfo)dataStore;

      try{
         // The field argument selects the bean property and index selects the result-set column,
         // so the two can differ when the query orders columns differently.
         switch( field ) {
                  //
                  // fields of type string
                  //
            case CN:
            case Properties:
            case Control:
               // The raw column text goes through oracleInFix before being stored; setString keeps
               // the result only for Properties, so CN and Control are read but discarded.
               setString( field, oracleInFix( field, rs.getString( index )), executorInfo );
               break;
                  //
                  // fields of type Integer
                  //
            case UniqueId:
            case Org:
            case Dst:
            case DiagramId:
               // JDBC getInt returns 0 for an SQL NULL, so a null integer column sets the property
               // to 0 rather than to its not-present value.
               setInt( field, rs.getInt( index ), executorInfo );
               break;
            default:
               // Any ordinal outside 0 through 6 is rejected here, and the catch below passes the
               // exception on unchanged.
               throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_1),
                                            "Invalid field index: "+field);
         }
      }
      catch( CCStorageException e ) {
         // Storage exceptions are passed on as they are, so their specific message ids are not
         // replaced by the generic corrupt-field id below.
         throw e;
      }
      catch( Throwable t ){
         // Any other failure, such as an SQLException or a runtime error during conversion, is
         // wrapped with the field number and the column text to help locate the bad record.
         String dataValue = null;

         try {
            // Reading the column again can itself fail, for example on a closed result set; that
            // failure is swallowed so the original cause is still reported.
            dataValue = rs.getString( index );
         }
         catch( Throwable tt ) {
            // ignore, we did our best!
         }

         if( dataValue == null ) {
            // A failed re-read and an SQL NULL both end up shown as "<not available>".
            dataValue = "<not available>";
         }

         // The original throwable is kept as the cause, so its stack trace survives the wrap.
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_1),
                                      "Corrupted field "+field+", value '"+dataValue+"' in DeployLink record.",
                                      t);

      }
      // The method returns true whenever it does not throw.
      return true;
   }

   //------------------------------------------------------------------------------------------------
   // METHOD setLDAPField:
   //------------------------------------------------------------------------------------------------
   public void setLDAPField( int field,
                             String data,
                             Object dataStore )
          throws CCStorageException
   {
      if( !( dataStore instanceof DeployLinkInfo )) {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_2),
                                      "Invalid object passed to CCDeployLinkTables.setLDAPField.");
      }
      DeployLinkInfo executorInfo = (DeployLinkInfo)dataStore;


      // LDAP values arrive as plain strings and are stored without the oracle fix-up used by the
      // SQL path.
      switch( field ) {
         //
         // fields of type string
         //
         case CN:
         case Properties:
         case Control:
            setString( field, data, executorInfo );
            break;
         //
         // fields of type Integer
         //
         case UniqueId:
         case Org:
         case Dst:
         case DiagramId:
            // new Integer(data) parses decimal text, so "42" sets 42; null or non-numeric text
            // throws NumberFormatException, which is not turned into a storage exception here.
            setInt( field, new Integer( data ).intValue(), executorInfo );
            break;
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_2),
                                         "Invalid field index: "+field);
      }
   }

   //------------------------------------------------------------------------------------------------
   // METHOD setXMLField:
   //------------------------------------------------------------------------------------------------
   public void setXMLField( int field,
                            String data,
                            Object dataStore )
          throws CCStorageException
   {
      if( !( dataStore instanceof DeployLinkInfo )) {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_3),
                                      "Invalid object passed to CCDeployLinkTables.setXMLField.");
      }
      DeployLinkInfo executorInfo = (DeployLinkInfo)dataStore;

      // Unlike the LDAP path, string columns are decoded from XML form with
      // StorageBase.xmlDataToString before being stored.
      switch( field ) {
         //
         // fields of type string
         //
         case CN:
         case Properties:
         case Control:
            setString( field, StorageBase.xmlDataToString( data ), executorInfo );
            break;
         //
         // fields of type Integer
         //
         case UniqueId:
         case Org:
         case Dst:
         case DiagramId:
            // Integer columns are parsed straight from the XML text with no decoding, so "7" sets
            // 7 and any non-numeric text throws NumberFormatException.
            setInt( field, new Integer( data ).intValue(), executorInfo );
            break;
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_3),
                                         "Invalid field index: "+field);
      }
   }

   //------------------------------------------------------------------------------------------------
   // METHOD setObjects:
   //------------------------------------------------------------------------------------------------
   public void setObjects( int       field,
                           Object    data,
                           Object    dataStore )
          throws CCStorageException
   {
      if( !( dataStore instanceof DeployLinkInfo )) {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_4),
                                      "Invalid object passed to CCDeployLinkTables.setSQLField.");
      }
      DeployLinkInfo executorInfo = (DeployLinkInfo)dataStore;

      // Values arrive as objects; the string columns are cast to String, so passing another type
      // raises ClassCastException instead of a storage exception.
      switch( field ) {
         //
         // fields of type string
         //
         case CN:
         case Properties:
            setString( field, (String) data, executorInfo );
            break;
            //
            // fields of type Integer
            //
         case UniqueId:
         case Org:
         case Dst:
         case DiagramId:
            // Integer columns are converted with getIntValue before setInt stores them.
            setInt( field, getIntValue( data ), executorInfo );
            break;
            //
            // Control is not set from objects
            //
         case Control:
            // Control is accepted and ignored here, while the other setters send it to setString,
            // which ignores it as well.
            break;
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_4),
                                         "Invalid field index: "+field);
      }
   }

   //------------------------------------------------------------------------------------------------
   // METHOD setString:
   //------------------------------------------------------------------------------------------------
   private void setString( int field, String data, DeployLinkInfo executorInfo )
          throws CCStorageException
   {
      // Central write point for string columns: only Properties reaches the bean, and CN and
      // Control are accepted without effect so that callers can pass every string column without
      // special cases.
      switch( field ) {
               //
               // fields of type string
               //
         case CN:
            break;
         case Properties:
            executorInfo.setProperties(data);
            break;
         case Control:
            break;
         default:
            // An integer ordinal routed here by mistake, such as UniqueId, ends here and is not
            // silently dropped.
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_5),
                                         "Invalid field index: "+field);
      }
   }

   //------------------------------------------------------------------------------------------------
   // METHOD setInt:
   //------------------------------------------------------------------------------------------------
   private void setInt( int field, int data, DeployLinkInfo executorInfo )
          throws CCStorageException
   {
      // Central write point for the four integer columns; every setter above goes through it after
      // converting its input to int.
      switch( field ) {
               //
               // fields of type Integer
               //
         case UniqueId:
            executorInfo.setUniqueId(data);
            break;
         case Org:
            executorInfo.setOrg(data);
            break;
         case Dst:
            executorInfo.setDst(data);
            break;
         case DiagramId:
            executorInfo.setDiagramId(data);
            break;
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_6),
                                         "Invalid field index: "+field);
      }
   }

   //------------------------------------------------------------------------------------------------
   // METHOD getSQLField:
   //------------------------------------------------------------------------------------------------
   public boolean getSQLField( int field, int index, PreparedStatement ps, Object dataStore )
          throws SQLException,
                 CCStorageException
   {
      // Writing direction: bean values are bound into the prepared statement at the given
      // parameter index.
      if( !( dataStore instanceof DeployLinkInfo )) {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_5),
                                      "Invalid object passed to CCDeployLinkTables.getSQLField.");
      }
      DeployLinkInfo executorInfo = (DeployLinkInfo)dataStore;

      switch( field ) {
         //
         // fields of type string
         //
         case CN:
         case Properties:
         case Control:
            // getString runs first, so an oversized Properties value throws before anything is
            // bound; the result then goes through oracleOutFix, the output counterpart of the
            // fix-up in setSQLField.
            ps.setString( index, oracleOutFix(field,
                                              getString( field, executorInfo ) ) );
            break;
         //
         // fields of type Integer
         //
         case UniqueId:
         case Org:
         case Dst:
         case DiagramId:
            // The int is bound directly, so a property holding its not-present value is written as
            // that number, not as SQL NULL.
            ps.setInt( index,
                       getInt( field, executorInfo ) );
            break;
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_7),
                                         "Invalid field index: "+field);
      }
      // As with setSQLField, the return value is always true unless an exception is thrown.
      return true;
   }

   //------------------------------------------------------------------------------------------------
   // METHOD getLDAPField:
   //------------------------------------------------------------------------------------------------
   public String getLDAPField( int field, Object dataStore )
          throws CCStorageException
   {
      if( !( dataStore instanceof DeployLinkInfo )) {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_6),
                                      "Invalid object passed to CCDeployLinkTables.getLDAPField.");
      }
      DeployLinkInfo executorInfo = (DeployLinkInfo)dataStore;

      // String columns are returned as getString yields them, including null, and integer columns
      // as decimal text.
      switch( field ) {
         //
         // fields of type string
         //
         case CN:
         case Properties:
         case Control:
            return getString( field, executorInfo);
         //
         // fields of type Integer
         //
         case UniqueId:
         case Org:
         case Dst:
         case DiagramId:
            // For example an Org of 17 is returned as "17", which setLDAPField can parse back.
            return Integer.toString(getInt( field, executorInfo ));
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_8),
                                         "Invalid field index: "+field);
      }
   }

   //------------------------------------------------------------------------------------------------
   // METHOD getXMLField:
   //------------------------------------------------------------------------------------------------
   public String getXMLField( int field, Object dataStore )
          throws CCStorageException
   {
      if( !( dataStore instanceof DeployLinkInfo )) {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_7),
                                      "Invalid object passed to CCDeployLinkTables.getXMLField.");
      }
      DeployLinkInfo executorInfo = (DeployLinkInfo)dataStore;

      // String columns are XML-encoded with StorageBase.stringToXMLData so that setXMLField can
      // decode them back with xmlDataToString.
      switch( field ) {
         //
         // fields of type string
         //
         case CN:
         case Properties:
         case Control:
            return StorageBase.stringToXMLData( getString( field, executorInfo ));
         //
         // fields of type Integer
         //
         case UniqueId:
         case Org:
         case Dst:
         case DiagramId:
            return Integer.toString( getInt( field, executorInfo ));
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_9),
                                         "Invalid field index: "+field);
      }
   }

   //------------------------------------------------------------------------------------------------
   // METHOD getObjects:
   //------------------------------------------------------------------------------------------------
   public Object getObjects( int field, Object dataStore )
          throws CCStorageException
   {
      if( !( dataStore instanceof DeployLinkInfo )) {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_8),
                                      "Invalid object passed to CCDeployLinkTables.getSQLField.");
      }
      DeployLinkInfo executorInfo = (DeployLinkInfo)dataStore;

      // Object form: strings as they are, integers boxed, and Control hidden.
      switch( field ) {
         //
         // fields of type string
         //
         case CN:
         case Properties:
            return getString( field, executorInfo);
         //
         // Control is not exposed as an object
         //
         case Control:
            // Control always yields null here, matching setObjects, which never stores it.
            return null;
         //
         // fields of type Integer
         //
         case UniqueId:
         case Org:
         case Dst:
         case DiagramId:
            // The int is boxed, so callers compare it with the boxed values from
            // getNotPresentValue to recognise a missing column.
            return new Integer( getInt( field, executorInfo ));
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_10),
                                         "Invalid field index: "+field);
      }
   }

   //------------------------------------------------------------------------------------------------
   // METHOD getString:
   //------------------------------------------------------------------------------------------------
   private String getString( int field, DeployLinkInfo executorInfo )
          throws CCStorageException
   {
      // Central read point for string columns; CN is taken from the bean's identifying name and is
      // not stored as a column of its own.
      switch( field ) {
         //
         // fields of type string
         //
         case CN:
            return executorInfo.getIdentifyingName();
         case Properties:
            // Properties is the only column whose length is checked against the table layout, and
            // the check runs on every read path that uses getString.
            String fieldValue = executorInfo.getProperties();
            CCField attributes = getTableFields().getField(field);
            try {
               // The limit is counted in UTF-8 bytes, so a three-character value such as "aéb"
               // counts as four bytes and fails a limit of three; a null value skips the check and
               // is returned as null.
               if ( ((fieldValue != null) && (fieldValue.getBytes("UTF8").length) > attributes.getSize() )){
                  // The message reports fieldValue.length(), the character count, which can be
                  // smaller than the byte count that was compared.
                  throw new CCStorageException (  new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1 ),
                                                  "Invalid size (" + fieldValue.length() + ") for field " +
                                                  getTableFields().getField( field ).getName() + "." );
               }
               return fieldValue;
            } catch (UnsupportedEncodingException e) {
               // String.getBytes(String) declares UnsupportedEncodingException, so it must be
               // caught; it is passed on as a storage exception with its own message id.
               throw new CCStorageException (  new CCUniqueMsgId( sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1 ),
                                               "Field encoding exception", e );
            }
         case Control:
            return executorInfo.getControl();

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_11),
                                         "Invalid field index: "+field);
      }
   }

   //------------------------------------------------------------------------------------------------
   // METHOD getInt:
   //------------------------------------------------------------------------------------------------
   private int getInt( int field, DeployLinkInfo executorInfo )
          throws CCStorageException
   {
      // Central read point for the four integer columns, used by the SQL, LDAP, XML and object
      // getters.
      switch( field ) {
         //
         // fields of type Integer
         //
         case UniqueId:
            return executorInfo.getUniqueId();
         case Org:
            return executorInfo.getOrg();
         case Dst:
            return executorInfo.getDst();
         case DiagramId:
            return executorInfo.getDiagramId();
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_12),
                                         "Invalid field index: "+field);
      }
   }

   //------------------------------------------------------------------------------------------------
   // METHOD isPresent:
   //------------------------------------------------------------------------------------------------
   public boolean isPresent( int field, Object dataStore )
          throws CCStorageException
   {
      if( !( dataStore instanceof DeployLinkInfo )) {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_9),
                                      "Invalid object passed to CCDeployLinkTables.isPresent.");
      }
      DeployLinkInfo executorInfo = (DeployLinkInfo)dataStore;

      // A field counts as present when its bean value differs from the value DeployLinkInfo
      // reports for not-present.
      switch( field ) {
         case CN:
         // CN has no stored value of its own, so its presence follows the unique id.
         case UniqueId:
            return( executorInfo.getUniqueId() !=
                    DeployLinkInfo.notPresentUniqueId());
         case Org:
            return( executorInfo.getOrg() !=
                    DeployLinkInfo.notPresentOrg());
         case Dst:
            return( executorInfo.getDst() !=
                    DeployLinkInfo.notPresentDst());
         case Properties:
            // This compares references, so Properties counts as present unless getProperties
            // returns the same object that notPresentProperties returns; an equal but separate
            // string counts as present.
            return( executorInfo.getProperties() !=
                    DeployLinkInfo.notPresentProperties());
         case DiagramId:
            return( executorInfo.getDiagramId() !=
                    DeployLinkInfo.notPresentDiagramId());
         case Control:
            // Control is never reported as present, so callers relying on isPresent will not pick
            // it up.
            return false;

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_13),
                                         "Invalid field index: "+field);
      }
   }

   //------------------------------------------------------------------------------------------------
   // METHOD getNotPresentValue:
   //------------------------------------------------------------------------------------------------
   public Object getNotPresentValue( int field )
           throws CCStorageException
   {
      // Gives the boxed marker a caller can compare with getObjects output; the integer markers
      // come from DeployLinkInfo's not-present values.
      switch( field ) {
         //
         // fields of type string
         //
         case CN:
            return null;
         case UniqueId:
            return new Integer( DeployLinkInfo.notPresentUniqueId());
         case Org:
            return new Integer( DeployLinkInfo.notPresentOrg());
         case Dst:
            return new Integer( DeployLinkInfo.notPresentDst());
         case Properties:
            return DeployLinkInfo.notPresentProperties();
         case DiagramId:
            return (Object) new Integer( DeployLinkInfo.notPresentDiagramId() );
         default:
            // Unlike the other methods, an unknown ordinal returns null here instead of throwing,
            // and Control also lands in this branch.
            return null;
      }
   }

   //------------------------------------------------------------------------------------------------
   // METHOD setDefault:
   //------------------------------------------------------------------------------------------------
   public void setDefault( int field, Object dataStore )
          throws CCStorageException
   {
      if( !( dataStore instanceof DeployLinkInfo )) {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_10),
                                      "Invalid object passed to CCDeployLinkTables.setDefault.");
      }
      DeployLinkInfo executorInfo = (DeployLinkInfo)dataStore;

      // CN and Control have no stored property, so resetting them to a default changes nothing.
      switch( field ) {
         //
         // fields of type string
         //
         case CN:
            break;
         case UniqueId:
            executorInfo.setUniqueId( DeployLinkInfo.
                                      defaultUniqueId());
            break;
         case Org:
            executorInfo.setOrg( DeployLinkInfo.
                                 defaultOrg());
            break;
         case Dst:
            executorInfo.setDst( DeployLinkInfo.
                                 defaultDst() );
            break;
         case Properties:
            executorInfo.setProperties( DeployLinkInfo.
                                        defaultProperties());
            break;
         case DiagramId:
            executorInfo.setDiagramId( DeployLinkInfo.
                                       defaultDiagramId() );
            break;
         case Control:
            break;

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_14),
                                         "Invalid field index: "+field);
      }
   }

   //------------------------------------------------------------------------------------------------
   // METHOD setDefault:
   //------------------------------------------------------------------------------------------------
   public void setDefault( int field, CCAttributeSet changedAttributes )
          throws CCStorageException
   {
      // The key is the column name from the table layout, the same name used in DEPLOY_LINK_NAMES,
      // and is looked up before the switch.
      String key = getTableFields().getField( field ).getName();

      switch( field ) {
         // CN falls through to the UniqueId case, so the CN column name is given the default
         // unique id as its value.
         case CN:
         case UniqueId:
            changedAttributes.put( key,
                                   new Integer( DeployLinkInfo.
                                                defaultUniqueId()));
            break;
         case Org:
            changedAttributes.put( key,
                                   new Integer( DeployLinkInfo.
                                                defaultOrg()));
            break;
         case Dst:
            changedAttributes.put( key,
                                   new Integer( DeployLinkInfo.
                                                defaultDst() ));
            break;
         case Properties:
            changedAttributes.put( key,
                                   DeployLinkInfo.
                                   defaultProperties());
            break;
         case DiagramId:
            changedAttributes.put( key,
                                   new Integer( DeployLinkInfo.
                                                defaultDiagramId() ));
            break;
         case Control:
            // Control adds nothing to the changed set, in line with it never being stored.
            break;

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_15),
                                         "Invalid field index: "+field);
      }
   }

   //------------------------------------------------------------------------------------------------
   // METHOD setNotPresent:
   //------------------------------------------------------------------------------------------------
   public void setNotPresent( int field, Object dataStore )
          throws CCStorageException
   {
      if( !( dataStore instanceof DeployLinkInfo )) {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OBJECT_11),
                                      "Invalid object passed to CCDeployLinkTables.setNotPresent.");
      }
      DeployLinkInfo executorInfo = (DeployLinkInfo)dataStore;

      // Sets each stored property to its not-present value so that isPresent then returns false
      // for it; CN and Control have nothing to clear.
      switch( field ) {
         //
         // fields of type string
         //
         case CN:
            break;
         case UniqueId:
            executorInfo.setUniqueId( DeployLinkInfo.notPresentUniqueId());
            break;
         case Org:
            executorInfo.setOrg( DeployLinkInfo.notPresentOrg());
            break;
         case Dst:
            executorInfo.setDst( DeployLinkInfo.notPresentDst());
            break;
         case Properties:
            executorInfo.setProperties( DeployLinkInfo.notPresentProperties());
            break;
         case Control:
            break;
         case DiagramId:
            // DiagramId also drives the index added by prepareForCreate; here it only receives its
            // not-present value like the other integer columns.
            executorInfo.setDiagramId( DeployLinkInfo.notPresentDiagramId() );
            break;

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_FIELD_INDEX_16),
                                         "Invalid field index: "+field);
      }
   }
}
