package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.SignupPageRecInfo;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * The Object Tables for Signup Page Record Objects.
 * This class contains the CCTable info and conversion routines
 * between SQL, XML, LDAP, and Java Objects for the Signup Page Record (SignupPageRec.java) Object.
 * The table field names and the hashtables are also contained in this class.
 * @see CCTable
 */
public
class CCSignupPageRecTables extends CCTable implements Serializable
{
   // class declarations
   private static final CCSignupPageRecTables m_table = new CCSignupPageRecTables();

   // CCSignupPageRec object index
   /** Common name field index */
   public static final int CN             = 0;
   /** Unique Id field index */
   public static final int UniqueId       = 1;
   /** Signup Page Id field index */
   public static final int SignupPage   = 2;
   /** Signup Record Id field index */
   public static final int SignupRecord     = 3;
   /** Sort Order field index */
   public static final int SortOrder   = 4;
   /** Required field index */
   public static final int Required   = 5;
   /** Prompt field index */
   public static final int Prompt   = 6;
   /** Error Message field index */
   public static final int ErrorMsg   = 7;
   /** Created By field index */
   public static final int CreatedBy   = 8;
   /** Created Date field index */
   public static final int CreatedDate   = 9;
   /** Modified By field index */
   public static final int ModifiedBy   = 10;
   /** Modified Date field index */
   public static final int ModifiedDate   = 11;
   /** Control String field index */
   public static final int Control        = 12;

   /** Number of fields in the table */
   private static final int SignupPageRecTableSize = 13;

   /**
    * Positions 0 to 12 are filled by addField in the static block below. The size given here must
    * equal the number of index constants, 13.
    */
   public static final CCTableFields SIGNUP_PAGE_REC_TABLE =
      new CCTableFields("CCSignupPageRecord",
                        "Defines a department entry on a signup page",
                        SignupPageRecTableSize);
   /**
    * This hashtable maps the signup page rec's field names to their field indexes.
    */
   public static final Hashtable SIGNUP_PAGE_REC_NAMES = new Hashtable();

   static
   {
      // Each field is registered at the position equal to its index constant, so the table and
      // every switch below agree. A new field needs all of these: a constant, an addField call, a
      // names entry, a larger table size, and a case in each switch. The UniqueId slot takes the
      // field returned by getPrimary(), not sm_fUniqueId itself.
      SIGNUP_PAGE_REC_TABLE.addField(CN, CCField.sm_fCN);
      SIGNUP_PAGE_REC_TABLE.addField(UniqueId, CCField.sm_fUniqueId.getPrimary());
      SIGNUP_PAGE_REC_TABLE.addField(SignupPage, CCField.sm_fSignupPage);
      SIGNUP_PAGE_REC_TABLE.addField(SignupRecord, CCField.sm_fSignupRecord);
      SIGNUP_PAGE_REC_TABLE.addField(SortOrder, CCField.sm_fSortOrder);
      SIGNUP_PAGE_REC_TABLE.addField(Required, CCField.sm_fRequired);
      SIGNUP_PAGE_REC_TABLE.addField(Prompt, CCField.sm_fPrompt);
      SIGNUP_PAGE_REC_TABLE.addField(ErrorMsg, CCField.sm_fErrorMsg);
      SIGNUP_PAGE_REC_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);
      SIGNUP_PAGE_REC_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
      SIGNUP_PAGE_REC_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);
      SIGNUP_PAGE_REC_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);
      SIGNUP_PAGE_REC_TABLE.addField(Control, CCField.sm_fControl);

      // This maps each field's name to its boxed index. getHashtable returns this same instance,
      // so a change made through it is seen by every user of the class.
      SIGNUP_PAGE_REC_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
      SIGNUP_PAGE_REC_NAMES.put(CCField.sm_fUniqueId.getName(), new Integer(UniqueId));
      SIGNUP_PAGE_REC_NAMES.put(CCField.sm_fSignupPage.getName(), new Integer(SignupPage));
      SIGNUP_PAGE_REC_NAMES.put(CCField.sm_fSignupRecord.getName(), new Integer(SignupRecord));
      SIGNUP_PAGE_REC_NAMES.put(CCField.sm_fSortOrder.getName(), new Integer(SortOrder));
      SIGNUP_PAGE_REC_NAMES.put(CCField.sm_fRequired.getName(), new Integer(Required));
      SIGNUP_PAGE_REC_NAMES.put(CCField.sm_fPrompt.getName(), new Integer(Prompt));
      SIGNUP_PAGE_REC_NAMES.put(CCField.sm_fErrorMsg.getName(), new Integer(ErrorMsg));
      SIGNUP_PAGE_REC_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
      SIGNUP_PAGE_REC_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
      SIGNUP_PAGE_REC_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(ModifiedBy));
      SIGNUP_PAGE_REC_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(ModifiedDate));
      SIGNUP_PAGE_REC_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
   }

   /**
    * Every CCUniqueMsgId raised in this class combines this base with one of the ids below.
    */
   private static final CCUmiBase sm_umiBase=new CCUmiBase("005", "091");

/* unique msg id */
private final static String CCMSG_ID_INVALID_FIELD_INDEX_1   = "001";
private final static String CCMSG_ID_INVALID_FIELD_INDEX_2   = "002";
private final static String CCMSG_ID_INVALID_FIELD_INDEX_3   = "003";
private final static String CCMSG_ID_INVALID_FIELD_INDEX_4   = "004";
private final static String CCMSG_ID_INVALID_FIELD_INDEX_5   = "005";
private final static String CCMSG_ID_INVALID_FIELD_INDEX_6   = "006";
private final static String CCMSG_ID_INVALID_FIELD_INDEX_7   = "007";
private final static String CCMSG_ID_INVALID_FIELD_INDEX_8   = "008";
private final static String CCMSG_ID_INVALID_FIELD_INDEX_9   = "009";
private final static String CCMSG_ID_INVALID_FIELD_INDEX_10  = "010";
private final static String CCMSG_ID_INVALID_FIELD_INDEX_11  = "011";
private final static String CCMSG_ID_INVALID_FIELD_INDEX_12  = "012";
private final static String CCMSG_ID_INVALID_FIELD_INDEX_13  = "013";
private final static String CCMSG_ID_INVALID_FIELD_INDEX_14  = "014";
private final static String CCMSG_ID_INVALID_FIELD_INDEX_15  = "015";

private final static String CCMSG_ID_INVALID_OBJECT_1        = "016";
private final static String CCMSG_ID_INVALID_OBJECT_2        = "017";
private final static String CCMSG_ID_INVALID_OBJECT_3        = "018";
private final static String CCMSG_ID_INVALID_OBJECT_4        = "019";
private final static String CCMSG_ID_INVALID_OBJECT_5        = "020";
private final static String CCMSG_ID_INVALID_OBJECT_6        = "021";
private final static String CCMSG_ID_INVALID_OBJECT_7        = "022";
private final static String CCMSG_ID_INVALID_OBJECT_8        = "023";
private final static String CCMSG_ID_INVALID_OBJECT_9        = "024";
private final static String CCMSG_ID_INVALID_OBJECT_10       = "025";

private final static String CCMSG_ID_INVALID_FIELD_1         = "026";
private final static String CCMSG_ID_CORRUPT_RECORD          = "027";
private final static String CCMSG_ID_INVALID_FIELD_SIZE_1    = "028";
private final static String CCMSG_ID_INVALID_FIELD_CODING_1  = "029";
private final static String CCMSG_ID_INVALID_OBJECT_11       = "030";
private final static String CCMSG_ID_INVALID_FIELD_INDEX_16  = "031";



/**
 * The constructor is private so that m_table, returned by getInstance, stays the only instance.
 */
private
   CCSignupPageRecTables() {
   }


  /**
   * PUBLIC GETINSTANCE
   *
   * Retrieve the reference to the table object.
   **/
  public static final CCTable getInstance() { return m_table; }

  /**
   *  PUBLIC GETTABLEFIELDS
   *
   *  Return the reference to the embedded CCTableFields object.
   */
  public CCTableFields getTableFields() { return SIGNUP_PAGE_REC_TABLE; }

   /**
    * PUBLIC PREPAREFORCREATE
    *
    * This method is called to initialize any fields or variables required to
    * be initialized before the table can be created.
    */
   public void prepareForCreate()
   {
      /*
      ** create an index for signup page id
      */
      CCIndex resRefIdx = new CCIndex("CCSPRPage");
      // Lookups by signup page id and by signup record id each get a single-column index. Both are
      // added to the shared static table definition every time this method runs.
      resRefIdx.addField(CCField.sm_fSignupPage);
      SIGNUP_PAGE_REC_TABLE.addIndex(resRefIdx);

      /*
      ** create an index for signup record id
      */
      CCIndex otherIdx = new CCIndex("CCSPRRecord");
      otherIdx.addField(CCField.sm_fSignupRecord);
      SIGNUP_PAGE_REC_TABLE.addIndex(otherIdx);
   }


   /**
    * PUBLIC GETHASHTABLE
    *
    * Retrieve the current hashtable for this table object.
    */
   public Hashtable getHashtable()
   {
      return SIGNUP_PAGE_REC_NAMES;
   }

   /**
    * PUBLIC SETSQLFIELD
    *
    * This method sets the Java Object's field data from a SQL result set.
    *
    * @param fieldIndex This is the CCSignupPageRec.* index.
    * @param valIndex   This is the SQL result set field index.
    * @param rs         This is the SQL result set.
    * @param obj        This is the CCSignupPageRec object ref cast to an 'Object'.
    * @return boolean   Returns true.
    * @exception SQLException   Thrown if any errors with the SQL.
    * @exception CCStorageException Throws any exceptions that are not related to SQL.
    */
   public boolean setSQLField(int fieldIndex, int valIndex, ResultSet rs, Object obj)
      throws SQLException, CCStorageException
   {
      // Every public entry point checks the type first. A wrong object then fails with
      // CCStorageException instead of a ClassCastException at the cast.
      if (!(obj instanceof SignupPageRecInfo))
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1),
            "Invalid object passed to CCSignupPageRecTables.setSQLField."
         );

      SignupPageRecInfo spr = (SignupPageRecInfo)obj;

      // switch to the field argument
      // the 0 case will be caught by setString(0) and not set the value
      // NOTE: EVERY CASE MUST have an associated setObjects
      try {
         // The switch covers all 13 field indexes. Any other value is rejected with its own
         // message id.
         switch (fieldIndex) {
            case CN:
            case Prompt:
            case ErrorMsg:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
               // On the SQL path, strings pass through oracleInFix before the setter. The LDAP and
               // XML paths do not, and getSQLField applies oracleOutFix on the way back out. CN
               // and Control are accepted here, but setString leaves the record unchanged for
               // both.
               setString(fieldIndex, oracleInFix(fieldIndex, rs.getString(valIndex)), spr);
               break;
   
            case UniqueId:
            case SignupPage:
            case SignupRecord:
            case SortOrder:
            case Required:
               // JDBC getInt returns 0 for SQL NULL. So a NULL column lands in the record as 0,
               // not as the not-present value.
               setInt(fieldIndex, rs.getInt(valIndex), spr);
               break;
   
            default:
               throw new CCStorageException(
                  new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_1),
                  "Invalid field index: " + fieldIndex
                  );
         }
      } catch (CCStorageException e) {
         // This rethrows unchanged, so an invalid field index keeps its own message id. Without
         // it, the catch below would report it as a corrupted field.
         throw e;
      } catch (Throwable t) {
         // Any other failure in the conversion or the setters is reported as a corrupted field.
         // The raw value is read again only for the message text. If that second read fails or
         // yields SQL NULL, "<not available>" is shown instead.
         String data;
         try {
            data = rs.getString(valIndex);
         } catch (Throwable t2) {data = null;}
         if (data == null)  data = "<not available>";
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_1),
            "Corrupted field "+fieldIndex+", value '"+data+"' in SignupPageRec record.",
            t
         );
      }
   
      // This always returns true. Failures surface only as exceptions.
      return true;
   }

   /**
    * PUBLIC SETLDAPFIELD
    *
    * This method sets the Java Object's field data from LDAP data.
    *
    * @param fieldIndex This is the CCSignupPageRec.* index.
    * @param value      This is the LDAP field String.
    * @param obj        This is the CCSignupPageRec object ref cast to an 'Object'.
    * @exception CCStorageException Throws any exceptions that are not related to SQL.
    */
   public void setLDAPField(int fieldIndex, String value, Object obj)
   throws CCStorageException
   {
      if (!(obj instanceof SignupPageRecInfo))
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
            "Invalid object passed to CCSignupPageRecTables.setLDAPField."
         );

      SignupPageRecInfo spr = (SignupPageRecInfo)obj;
      
      // switch to the field argument
      // the 0 case will be caught by setString(0) and not set the value
      // NOTE: EVERY CASE MUST have an associated setObjects
      switch (fieldIndex)
      {
         case CN:
         case Prompt:
         case ErrorMsg:
         case CreatedBy:
         case CreatedDate:
         case ModifiedBy:
         case ModifiedDate:
         case Control:
            // LDAP values are stored as given, with no decoding or size check.
            setString(fieldIndex, value, spr);
            break;

         case UniqueId:
         case SignupPage:
         case SignupRecord:
         case SortOrder:
         case Required:
            // new Integer(value) throws NumberFormatException for null or non-numeric text. It is
            // not wrapped, so callers get an unchecked exception rather than CCStorageException.
            // For example, "12" gives 12, but " 12" with a leading space fails.
            setInt(fieldIndex, (new Integer(value)).intValue(), spr);
            break;

         default:
            throw new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_2),
               "Invalid field index: " + fieldIndex
            );
      }
   }


   /**
    * PUBLIC SETXMLFIELD
    *
    * This method sets the Java Object's field data from XML field tag data.
    *
    * @param fieldIndex This is the CCSignupPageRec.* index.
    * @param value      This is the XML field tag string.
    * @param obj        This is the CCSignupPageRec object ref cast to an 'Object'.
    * @exception CCStorageException Throws any exceptions that are not related to SQL.
    */
   public void setXMLField(int fieldIndex, String value, Object obj)
   throws CCStorageException
   {
      if (!(obj instanceof SignupPageRecInfo))
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
            "Invalid object passed to CCSignupPageRecTables.setXMLField."
         );

      SignupPageRecInfo spr = (SignupPageRecInfo)obj;

      // switch to the field argument
      // the 0 case will be caught by setString(0) and not set the value
      // NOTE: EVERY CASE MUST have an associated setObjects
      switch (fieldIndex)
      {
         case CN:
         case Prompt:
         case ErrorMsg:
         case CreatedBy:
         case CreatedDate:
         case ModifiedBy:
         case ModifiedDate:
         case Control:
            // XML text is decoded here. getXMLField applies the matching stringToXMLData on the
            // way out, so both directions must change together.
            setString(fieldIndex, StorageBase.xmlDataToString(value), spr);
            break;

         case UniqueId:
         case SignupPage:
         case SignupRecord:
         case SortOrder:
         case Required:
            // The same parsing rules as the LDAP path apply. Digits are parsed as they stand,
            // without the xmlDataToString decoding that the string fields get.
            setInt(fieldIndex, (new Integer(value)).intValue(), spr);
            break;

         default:
            throw new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_3),
               "Invalid field index: " + fieldIndex
            );
      }
   }


   /**
    * PUBLIC SETOBJECTS
    *
    * This method sets the Java Object's field data from an Object by key.
    *
    * @param fieldIndex This is the CCSignupPageRec.* index.
    * @param value      This is the java object containing the new value.
    * @param obj        This is the CCSignupPageRec object ref cast to an 'Object'.
    * @exception CCStorageException Throws any exceptions that are not related to SQL.
    */
   public void setObjects(int fieldIndex, Object value, Object obj)
   throws CCStorageException
   {
      if (!(obj instanceof SignupPageRecInfo))
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4),
            "Invalid object passed to CCSignupPageRecTables.setSQLField."
         );

      SignupPageRecInfo spr = (SignupPageRecInfo)obj;

      // switch to the field argument
      // the 0 case will be caught by setString(0) and not set the value
      // NOTE: EVERY CASE MUST have an associated setObjects
      switch (fieldIndex)
      {
         case CN:
         case Prompt:
         case ErrorMsg:
         case CreatedBy:
         case ModifiedBy:
            // The cast throws ClassCastException, not CCStorageException, when value is not a
            // String. A null value is passed straight to the setter.
            setString(fieldIndex, (String) value, spr);
            break;

         case UniqueId:
         case SignupPage:
         case SignupRecord:
         case SortOrder:
         case Required:
            // getIntValue converts whatever object the caller supplies. A value it cannot convert
            // fails here, before any field of the record changes.
            setInt(fieldIndex, getIntValue(value), spr);
            break;

         case CreatedDate:
         case ModifiedDate:
            // Dates arrive as objects and are turned into a string by getDate. setString then
            // parses that string with new CCDate, as every other path does.
            setString(fieldIndex, getDate(value), spr);
            break;

         // Nothing is stored for Control. getObjects returns null for it, so a get-then-set round
         // trip over all keys leaves Control untouched.
         case Control:
            break;

         default:
            throw new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_4),
               "Invalid field index: " + fieldIndex
            );
      }
   }

   // Private class methods(SET)
   /**
    * PRIVATE SETSTRING
    *
    * Sets the String Object in the SignupPageRec.
    */
   private void setString(int index, String s, SignupPageRecInfo spr)
      throws CCStorageException
   {
      switch (index) {
         case CN:
            break;

         case Prompt:
            spr.setPrompt(s);
            break;

         case ErrorMsg:
            spr.setErrorMsg(s);
            break;

         case CreatedBy:
            spr.setCreatedBy(s);
            break;

         case CreatedDate:
            spr.setCreatedDate(new CCDate(s));
            break;

         case ModifiedBy:
            spr.setModifiedBy(s);
            break;

         case ModifiedDate:
            spr.setModifiedDate(new CCDate(s));
            break;

         case Control:
            break;

         default:
            throw new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_5),
               "Invalid field index: "+index
            );
      }
   }

   /**
    * PRIVATE SETINT
    *
    * Sets the Int Object in the SignupPageRec.
    * This function is like the setString, but for Integer Objects.
    */
   private void setInt(int index, int i, SignupPageRecInfo spr)
      throws CCStorageException
   {
      switch (index) {
         case UniqueId:
            // Integers are stored without validation, so a not-present value read from storage
            // stays not-present.
            spr.setUniqueId(i);
            break;

         case SignupPage:
            spr.setSignupPage(i);
            break;

         case SignupRecord:
            spr.setSignupRecord(i);
            break;

         case SortOrder:
            spr.setSortOrder(i);
            break;

         case Required:
            spr.setRequired(i);
            break;

         default:
            throw new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_6),
               "Invalid field index: " + index
            );
      }
   }


   // Get Methods
   /**
    * PUBLIC GETSQLFIELD
    *
    * This method sets the Java Object's field data on a SQL prepared statement.
    *
    * @param fieldIndex This is the CCSignupPageRec.* index of the field desired.
    * @param idx This is the JDBC index of this field.
    * @param ps This is the JDBC prepared statement.
    * @param obj This is the SignupPageRec object ref cast to an 'Object'.
    * @return Returns true.
    * @exception SQLException Throws SQLExceptions.
    * @exception CCStorageException Throws any exceptions that are not related to SQL.
    */
   public boolean getSQLField(
      int fieldIndex, int idx, PreparedStatement ps, Object obj)
      throws SQLException, CCStorageException
   {
      if (!(obj instanceof SignupPageRecInfo))
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_5),
            "Invalid object passed to CCSignupPageRecTables.getSQLField."
         );

      SignupPageRecInfo spr = (SignupPageRecInfo)obj;

      // switch to field argument
      // NOTE: EVERY CASE MUST have an associated getObjects
      switch (fieldIndex) {
         case CN:
         case Prompt:
         case ErrorMsg:
         case CreatedBy:
         case CreatedDate:
         case ModifiedBy:
         case ModifiedDate:
         case Control:
            // getString throws CCStorageException when a value exceeds the field's byte size. In
            // that case the parameter is never bound. oracleOutFix is the write-side counterpart
            // of oracleInFix in setSQLField.
            ps.setString(idx, oracleOutFix(fieldIndex, getString(fieldIndex, spr)));
            break;

         case UniqueId:
         case SignupPage:
         case SignupRecord:
         case SortOrder:
         case Required:
            // Integers are bound without any range check. Not-present values are written exactly
            // as they are held in the record.
            ps.setInt(idx, getInt(fieldIndex, spr));
            break;
   
         default:
            throw new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_7),
               "Invalid field index: "+fieldIndex
            );
      }
   
      // This always returns true. Failures surface only as exceptions.
      return true;
   }

   /**
    * PUBLIC GETLDAPFIELD
    *
    * This method retrieves the Java Object's field data as a LDAP field/value pair.
    *
    * @param fieldIndex This is the CCSignupPageRec.* index of the field desired.
    * @param obj This is the SignupPageRec object ref cast to an 'Object'.
    * @return Returns the LDAP field data string.
    * @exception CCStorageException Throws any exceptions that are not related to SQL.
    */
   public String getLDAPField(int fieldIndex, Object obj)
   throws CCStorageException
   {
      if (!(obj instanceof SignupPageRecInfo))
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_6),
            "Invalid object passed to CCSignupPageRecTables.getLDAPField."
         );

      SignupPageRecInfo spr = (SignupPageRecInfo)obj;

      // switch to field argument
      // NOTE: EVERY CASE MUST have an associated getObjects
      switch (fieldIndex)
      {
         case CN:
         case Prompt:
         case ErrorMsg:
         case CreatedBy:
         case CreatedDate:
         case ModifiedBy:
         case ModifiedDate:
         case Control:
            // LDAP strings go out with no encoding. A null from getString is returned as null.
            return getString(fieldIndex, spr);

         case UniqueId:
         case SignupPage:
         case SignupRecord:
         case SortOrder:
         case Required:
            // An int becomes plain decimal text that setLDAPField can parse back. For example, 42
            // becomes "42" and -1 becomes "-1".
            return Integer.toString(getInt(fieldIndex, spr));

         default:
            throw new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_8),
               "Invalid field index: "+fieldIndex
            );
      }
   }

   /**
    * PUBLIC GETXMLFIELD
    *
    * This method retrieves the Java Object's field data as a XML field/value pair.
    *
    * @param fieldIndex This is the CCSignupPageRec.* index of the field desired.
    * @param obj This is the SignupPageRec object ref cast to an 'Object'.
    * @return Returns the String containing the field data object.
    * @exception CCStorageException Throws any exceptions that are not related to SQL.
    */
   public String getXMLField(int fieldIndex, Object obj)
   throws CCStorageException
   {
      if (!(obj instanceof SignupPageRecInfo))
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_7),
            "Invalid object passed to CCSignupPageRecTables.getXMLField."
         );

      SignupPageRecInfo spr = (SignupPageRecInfo)obj;

      // switch to field argument
      // NOTE: EVERY CASE MUST have an associated getObjects
      switch (fieldIndex)
      {
         case CN:
         case Prompt:
         case ErrorMsg:
         case CreatedBy:
         case CreatedDate:
         case ModifiedBy:
         case ModifiedDate:
         case Control:
            // The matching decoder is StorageBase.xmlDataToString in setXMLField.
            return StorageBase.stringToXMLData(getString(fieldIndex, spr));

         case UniqueId:
         case SignupPage:
         case SignupRecord:
         case SortOrder:
         case Required:
            return Integer.toString(getInt(fieldIndex, spr));

         default:
            throw new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_9),
               "Invalid field index: "+fieldIndex
            );
      }
   }

   // getObject Methods
   /**
    * PUBLIC GETOBJECTS
    *
    * This method retrieves the Java Object's field data as an Object by key.
    *
    * @param fieldIndex This is the CCSignupPageRec.* index of the field desired.
    * @param obj This is the SignupPageRec object ref cast to an 'Object'.
    * @return Returns an Object containing the field data object.
    * @exception CCStorageException Throws any exceptions that are not related to SQL.
    */
   public Object getObjects(int fieldIndex, Object obj)
   throws CCStorageException
   {
      if (!(obj instanceof SignupPageRecInfo))
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_8),
            "Invalid object passed to CCSignupPageRecTables.getSQLField."
         );

      SignupPageRecInfo spr = (SignupPageRecInfo)obj;

      // switch to field argument
      // NOTE: EVERY CASE MUST have an associated setObjects
      switch (fieldIndex) {
         case CN:
         case Prompt:
         case ErrorMsg:
         case CreatedBy:
         case CreatedDate:
         case ModifiedBy:
         case ModifiedDate:
            // Dates are returned as their date string, not as CCDate objects. setObjects turns
            // them back through getDate.
            return getString(fieldIndex, spr);

         case UniqueId:
         case SignupPage:
         case SignupRecord:
         case SortOrder:
         case Required:
            // Integer fields are returned boxed. setObjects reads them back with getIntValue.
            return new Integer(getInt(fieldIndex, spr));

         case Control:
            // Control has no object form. setObjects ignores it in turn.
            return null;

         default:
            throw new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_10),
               "Invalid field index: " + fieldIndex
            );
      }
   }

   // Private class methods(GET)
   /**
    * PRIVATE GETSTRING
    *
    * Retrieves the String Field from the SignupPageRec.
    */
   private String getString(int index, SignupPageRecInfo spr)
      throws CCStorageException
   {
      String s = null;
      switch (index) {
         case CN:
         case Prompt:
            s = spr.getPrompt();
            break;

         case ErrorMsg:
            s = spr.getErrorMsg();
            break;

         case CreatedBy:
            s = spr.getCreatedBy();
            break;

         case CreatedDate:
            CCDate date = spr.getCreatedDate();
            // A missing date returns null at once, without reaching the size check below.
            if (date == null)
               return null;
            return date.getDateString();

         case ModifiedBy:
            s = spr.getModifiedBy();
            break;

         case ModifiedDate:
            date = spr.getModifiedDate();
            if (date == null)
               return null;
            return date.getDateString();

         // Control comes straight from the record, without the size check.
         case Control:
            return spr.getControl();

         default:
            throw new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_11),
               "Invalid field index: "+index
            );
      }

      // Only values that reach the end of the switch are checked here. The date cases and Control
      // return earlier and skip this check. The limit is counted in UTF-8 bytes, not characters.
      // For example, a 10-character prompt with 5 two-byte accented letters is 15 bytes, so it
      // fails a field of size 12. The message still reports the character count, 10.
      CCField field = getTableFields().getField(index);
      try {
         if( s != null &&
             s.getBytes("UTF8").length > field.getSize() )
            throw new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_SIZE_1),
               "Invalid size (" + s.length() + ") for field " +
               getTableFields().getField(index).getName()+"."
            );
      } catch( UnsupportedEncodingException e ) {
         // Every Java runtime must support UTF-8, so this branch is not expected to run. It only
         // turns the checked exception into a CCStorageException.
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_CODING_1),
            "Field encoding exception",
            e
         );
      }
      return s;
   }

   /**
    * PRIVATE GETINT
    *
    * Retrieves the Integer Field from the SignupPageRec.
    * This function is like the getString, but for Integer Objects.
    */
   private int getInt(int index, SignupPageRecInfo spr)
      throws CCStorageException
   {
      switch (index) {
         case UniqueId:
            return spr.getUniqueId();

         case SignupPage:
            return spr.getSignupPage();

         case SignupRecord:
            return spr.getSignupRecord();

         case SortOrder:
            return spr.getSortOrder();

         case Required:
            return spr.getRequired();

         default:
            throw new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_12),
               "Invalid field index: "+index);
      }
   }


   /**
    * PUBLIC ISPRESENT
    *
    * This procedure checks the data member specified and returns true if it is
    * present.  The test is done by comparing the value with a known constant
    * that is published for that purpose.  Note: the field may be present even
    * if it contains the same data value as the constant used to indicate "not
    * present".
    *
    * @param fieldIndex This is the CCSignupPageRec.* index of the field desired.
    * @param obj This is the SignupPageRec object ref cast to an 'Object'.
    * @return Returns true if the data member is present.
    * @exception CCStorageException Throws any exceptions that are not related to SQL.
    */
   public boolean isPresent(int fieldIndex, Object obj)
   throws CCStorageException
   {
      if (!(obj instanceof SignupPageRecInfo))
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_9),
            "Invalid object passed to CCSignupPageRecTables.isPresent."
         );

      SignupPageRecInfo spr = (SignupPageRecInfo)obj;

      // switch to the field argument
      switch (fieldIndex)
      {
         case CN:
         case UniqueId:
            // CN has no presence of its own; it is present exactly when the unique id is. A field
            // equal to its published not-present constant counts as absent, even if that value was
            // set on purpose.
            return ( (spr.getUniqueId() !=
                  SignupPageRecInfo.notPresentUniqueId()) );

         case SignupPage:
            return ( (spr.getSignupPage() !=
                 SignupPageRecInfo.notPresentSignupPage()) );

         case SignupRecord:
            return ( (spr.getSignupRecord() !=
                 SignupPageRecInfo.notPresentSignupRecord()) );

         case SortOrder:
            return ( (spr.getSortOrder() !=
                 SignupPageRecInfo.notPresentSortOrder()) );

         case Required:
            return ( (spr.getRequired() !=
                 SignupPageRecInfo.notPresentRequired()) );

         case Prompt:
            return ( (spr.getPrompt() !=
                 SignupPageRecInfo.notPresentPrompt()) );

         case ErrorMsg:
            return ( (spr.getErrorMsg() !=
                 SignupPageRecInfo.notPresentErrorMsg()) );

         case CreatedBy:
            return ( (spr.getCreatedBy() !=
                 SignupPageRecInfo.notPresentCreatedBy()) );

         case CreatedDate:
            return ( (spr.getCreatedDate() !=
                 SignupPageRecInfo.notPresentCreatedDate()) );

         case ModifiedBy:
            return ( (spr.getModifiedBy() !=
                 SignupPageRecInfo.notPresentModifiedBy()) );

         case ModifiedDate:
            return ( (spr.getModifiedDate() !=
                 SignupPageRecInfo.notPresentModifiedDate()) );

         // the control field is always present, even if not set
         case Control:
            return true;

         default:
            throw new CCStorageException(
               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_13),
               "Invalid field index: " + fieldIndex
            );
      }
   }

   /**
    * PUBLIC GETNOTPRESENTVALUE
    *
    * This procedure returns an Object class which will be used by the isPresent
    * call to verify if the field type is present.
    *
    * @param fieldIndex This is the CCSignupPageRec.* index of the field desired.
    * @return Returns an Object containing a field data object.
    */
   public Object getNotPresentValue(int fieldIndex)
   throws CCStorageException
   {
      switch( fieldIndex )
      {
         case CN            :
                              // CN has no not-present value, so null is returned.
                              return null;

         case UniqueId      :
                              // Integer not-present values are boxed, the same way getObjects
                              // boxes the live values.
                              return new Integer(SignupPageRecInfo.notPresentUniqueId());

         case SignupPage    :
                              return new Integer(SignupPageRecInfo.notPresentSignupPage());

         case SignupRecord  :
                              return new Integer(SignupPageRecInfo.notPresentSignupRecord());

         case SortOrder     :
                              return new Integer(SignupPageRecInfo.notPresentSortOrder());

         case Required      :
                              return new Integer(SignupPageRecInfo.notPresentRequired());

         case Prompt        :
                              return SignupPageRecInfo.notPresentPrompt();

         case ErrorMsg      :
                              return SignupPageRecInfo.notPresentErrorMsg();

         case CreatedBy     :
                              return SignupPageRecInfo.notPresentCreatedBy();

         case CreatedDate   :
                              return SignupPageRecInfo.notPresentCreatedDate();

         case ModifiedBy    :
                              return SignupPageRecInfo.notPresentModifiedBy();

         case ModifiedDate  :
                              return SignupPageRecInfo.notPresentModifiedDate();
      }

      // This is reached for Control and for any index outside 0 to 12. Unlike the other methods
      // here, no exception is raised for an unknown index.
      return null;
   }

   /**
    * PUBLIC SETDEFAULT
    *
    * This method is used to set the member data specified to its default value.
    *
    * @param fieldIndex This is the CCSignupPageRec.* index of the field to default.
    * @param obj This is the SignupPageRec object ref cast to an 'Object'.
    * @exception CCStorageException Throws any exceptions that are not related to SQL.
    */
   public void setDefault(int fieldIndex, Object obj)
   throws CCStorageException
   {
      if (!(obj instanceof SignupPageRecInfo))
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_10),
            "Invalid object passed to CCSignupPageRecTables.setDefault."
         );

      SignupPageRecInfo spr = (SignupPageRecInfo)obj;

      // switch to the field argument
      switch ( fieldIndex )
      {
         // CN and Control keep their current values. Every other field takes the default published
         // by SignupPageRecInfo.
         case CN           :
                             break;

         case UniqueId     :
                             spr.setUniqueId(SignupPageRecInfo.defaultUniqueId());
                             break;

         case SignupPage   :
                             spr.setSignupPage(SignupPageRecInfo.defaultSignupPage());
                             break;

         case SignupRecord :
                             spr.setSignupRecord(SignupPageRecInfo.defaultSignupRecord());
                             break;

         case SortOrder    :
                             spr.setSortOrder(SignupPageRecInfo.defaultSortOrder());
                             break;

         case Required     :
                             spr.setRequired(SignupPageRecInfo.defaultRequired());
                             break;

         case Prompt       :
                             spr.setPrompt(SignupPageRecInfo.defaultPrompt());
                             break;

         case ErrorMsg     :
                             spr.setErrorMsg(SignupPageRecInfo.defaultErrorMsg());
                             break;

         case CreatedBy    :
                             spr.setCreatedBy(SignupPageRecInfo.defaultCreatedBy());
                             break;

         case CreatedDate  :
                             spr.setCreatedDate(SignupPageRecInfo.defaultCreatedDate());
                             break;

         case ModifiedBy   :
                             spr.setModifiedBy(SignupPageRecInfo.defaultModifiedBy());
                             break;

         case ModifiedDate :
                             spr.setModifiedDate(SignupPageRecInfo.defaultModifiedDate());
                             break;

         case Control      :
                             break;

         default:
                             throw new CCStorageException(
                              new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_14),
                              "Invalid field index: " + fieldIndex
                              );
      }
   }

   /**
    * PUBLIC SETDEFAULT
    *
    * This method is used to set the member data specified to its default value.
    *
    * @param fieldIndex This is the CCSignupPageRec.* index of the field to default.
    * @param attrs This is attribute list associated with the SignupPageRec object.
    * @exception CCStorageException Throws any exceptions that are not related to SQL.
    */
   public void setDefault(int fieldIndex, CCAttributeSet attrs)
   throws CCStorageException
   {
      // Get the field name
      String fName = getTableFields().getField(fieldIndex).getName();

      // switch to field argument
      switch (fieldIndex)
      {
         // The field name is looked up before this switch, so an out-of-range index reaches
         // getField before the default branch. For CN, the default unique id is stored under CN's
         // own field name. Only attrs is changed; no record is touched, and Control adds no entry.
         case CN:
         case UniqueId:
                  attrs.put( fName, new Integer(SignupPageRecInfo.defaultUniqueId()));
                  break;

         case SignupPage:
                  attrs.put( fName, new Integer(SignupPageRecInfo.defaultSignupPage()));
                  break;

         case SignupRecord:
                  attrs.put( fName, new Integer(SignupPageRecInfo.defaultSignupRecord()));
                  break;

         case SortOrder:
                  attrs.put( fName, new Integer(SignupPageRecInfo.defaultSortOrder()));
                  break;

         case Required:
                  attrs.put( fName, new Integer(SignupPageRecInfo.defaultRequired()));
                  break;

         case Prompt:
                  attrs.put( fName, SignupPageRecInfo.defaultPrompt());
                  break;

         case ErrorMsg:
                  attrs.put( fName, SignupPageRecInfo.defaultErrorMsg());
                  break;

         case CreatedBy:
                  attrs.put( fName, SignupPageRecInfo.defaultCreatedBy());
                  break;

         case CreatedDate:
                  attrs.put( fName, SignupPageRecInfo.defaultCreatedDate());
                  break;

         case ModifiedBy:
                  attrs.put( fName, SignupPageRecInfo.defaultModifiedBy());
                  break;

         case ModifiedDate:
                  attrs.put( fName, SignupPageRecInfo.defaultModifiedDate());
                  break;

         case Control:
                  break;

         default: throw new CCStorageException(
                     new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_15),
                     "Invalid field index: " + fieldIndex
                  );
      }
   }

   /**
    * PUBLIC SETNOTPRESENT
    *
    * This procedure sets the member data specified to its not present value.  This
    * is done by setting the value to a constant that is published for that
    * purpose.
    *
    * @param fieldIndex This is the CCSignupPageRec.* index of the field to default.
    * @param obj This is the SignupPageRec object ref cast to an 'Object'.
    * @exception CCStorageException Throws any exceptions that are not related to SQL.
    */
   public void setNotPresent(int fieldIndex, Object obj)
   throws CCStorageException
   {
      if (!(obj instanceof SignupPageRecInfo))
         throw new CCStorageException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_11),
            "Invalid object passed to CCSignupPageRecTables.setNotPresent."
         );

      SignupPageRecInfo spr = (SignupPageRecInfo)obj;

      // switch to the field argument
      switch ( fieldIndex )
      {
         // CN and Control are left unchanged. isPresent still reports Control as present, and CN
         // follows the unique id.
         case CN             :
                               break;

         case UniqueId       :
                               spr.setUniqueId(SignupPageRecInfo.notPresentUniqueId());
                               break;

         case SignupPage     :
                               spr.setSignupPage(SignupPageRecInfo.notPresentSignupPage());
                               break;

         case SignupRecord   :
                               spr.setSignupRecord(SignupPageRecInfo.notPresentSignupRecord());
                               break;

         case SortOrder      :
                               spr.setSortOrder(SignupPageRecInfo.notPresentSortOrder());
                               break;

         case Required       :
                               spr.setRequired(SignupPageRecInfo.notPresentRequired());
                               break;

         case Prompt         :
                               spr.setPrompt(SignupPageRecInfo.notPresentPrompt());
                               break;

         case ErrorMsg       :
                               spr.setErrorMsg(SignupPageRecInfo.notPresentErrorMsg());
                               break;

         case CreatedBy      :
                               spr.setCreatedBy(SignupPageRecInfo.notPresentCreatedBy());
                               break;

         case CreatedDate    :
                               spr.setCreatedDate(SignupPageRecInfo.notPresentCreatedDate());
                               break;

         case ModifiedBy     :
                               spr.setModifiedBy(SignupPageRecInfo.notPresentModifiedBy());
                               break;

         case ModifiedDate   :
                               spr.setModifiedDate(SignupPageRecInfo.notPresentModifiedDate());
                               break;

         case Control        :
                               break;

         default             :
                               throw new CCStorageException(
                               new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_FIELD_INDEX_16),
                               "Invalid field index: " + fieldIndex
                               );
      }
   }

}
