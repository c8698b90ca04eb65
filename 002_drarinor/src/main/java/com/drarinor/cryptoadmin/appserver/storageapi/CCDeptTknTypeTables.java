package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeptTknTypeInfo;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * The CCDeptTknTypeTables class describes what department token type fields
 *  appear in the database and what values can be placed in the field. It is
 *  implemented as a singleton class.
 *
 */

public class CCDeptTknTypeTables extends CCTable implements Serializable
{
//  TABLE VARIABLES
   
   private static final CCDeptTknTypeTables m_table = new CCDeptTknTypeTables( );

//  TABLE INDEXES

   public static final int CN          = 0;
   public static final int UniqueId    = 1;
   public static final int TokenType   = 2;
   public static final int Department  = 3;
   public static final int Default     = 4;
   public static final int TemplateName  = 5;
   public static final int CreatedBy   = 6;
   public static final int CreatedDate = 7;
   public static final int ModifiedBy  = 8;
   public static final int ModifiedDate = 9;
   public static final int Control     = 10;

   /**
    * This is the count of index constants, CN (0) through Control (10), giving 11. Adding a field
    * means raising it and adding matching entries to both static blocks and to every switch below.
    */
   private static final int DeptTknTypeTableSize = 11;
   
//  TABLE

   public static final CCTableFields DEPT_TKN_TYPE_TABLE =
                     new CCTableFields( "CCDeptTokenType",
                                        "Defines a department entry on a signup page",
                                        DeptTknTypeTableSize );

//  TABLE NAMES

   public static final Hashtable DEPT_TKN_TYPE_NAMES = new Hashtable( );
   
//  UMI OBJECTS

   private static final CCUmiBase sm_umiBase = new CCUmiBase( "005", "089" );

//  ERROR CODES

   private static final String CCMSG_ID_INVALID_FIELD_INDEX_1 = "001";
   /**
    * Each of these ids is combined with sm_umiBase in a CCUniqueMsgId, so changing one changes the
    * id reported for the error raised with it.
    */
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_2 = "002";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_3 = "003";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_4 = "004";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_5 = "005";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_6 = "006";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_7 = "007";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_8 = "008";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_9 = "009";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_10 = "010";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_11 = "011";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_12 = "012";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_13 = "013";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_14 = "014";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_15 = "015";
   private static final String CCMSG_ID_INVALID_OBJECT_1 = "016";
   private static final String CCMSG_ID_INVALID_OBJECT_2 = "017";
   private static final String CCMSG_ID_INVALID_OBJECT_3 = "018";
   private static final String CCMSG_ID_INVALID_OBJECT_4 = "019";
   private static final String CCMSG_ID_INVALID_OBJECT_5 = "020";
   private static final String CCMSG_ID_INVALID_OBJECT_6 = "021";
   private static final String CCMSG_ID_INVALID_OBJECT_7 = "022";
   private static final String CCMSG_ID_INVALID_OBJECT_8 = "023";
   private static final String CCMSG_ID_INVALID_OBJECT_9 = "024";
   private static final String CCMSG_ID_INVALID_OBJECT_10 = "025";
   private static final String CCMSG_ID_INVALID_FIELD_1 = "026";
   private static final String CCMSG_ID_CORRUPT_RECORD = "027";
   private static final String CCMSG_ID_INVALID_FIELD_SIZE_1 = "028";
   private static final String CCMSG_ID_INVALID_FIELD_CODING_1 = "029";
   private static final String CCMSG_ID_INVALID_OBJECT_11 = "030";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_16 = "031";

//  TABLE STATIC DATA BLOCK
   
   static
   {
      // Each field is added under its index constant, and every accessor below switches on the
      // same constants. This block runs after m_table has been created, which works only because
      // the constructor reads none of these static fields.
      DEPT_TKN_TYPE_TABLE.addField( CN, 
                                    CCField.sm_fCN );
      
      // UniqueId is the only field added in its getPrimary() form rather than as the shared
      // CCField itself.
      DEPT_TKN_TYPE_TABLE.addField( UniqueId,
                                    CCField.sm_fUniqueId.getPrimary() );
      
      DEPT_TKN_TYPE_TABLE.addField( TokenType,
                                    CCField.sm_fTokenType );
      
      DEPT_TKN_TYPE_TABLE.addField( Department,
                                    CCField.sm_fDepartment );
      
      DEPT_TKN_TYPE_TABLE.addField( Default,
                                    CCField.sm_fDefault );
      
      DEPT_TKN_TYPE_TABLE.addField( TemplateName,
                                    CCField.sm_fTemplateName );
      
      DEPT_TKN_TYPE_TABLE.addField( CreatedBy,
                                    CCField.sm_fCreatedBy );
      
      DEPT_TKN_TYPE_TABLE.addField( CreatedDate,
                                    CCField.sm_fCreatedDate );
      
      DEPT_TKN_TYPE_TABLE.addField( ModifiedBy,
                                    CCField.sm_fModifiedBy );
      
      DEPT_TKN_TYPE_TABLE.addField( ModifiedDate,
                                    CCField.sm_fModifiedDate );
      
      DEPT_TKN_TYPE_TABLE.addField( Control,
                                    CCField.sm_fControl );

   }

//  TABLE NAMES STATIC DATA BLOCK
   
   static
   {
      // The Integer values here are literals, not the index constants, so they must be kept equal
      // to CN through Control by hand. A mismatch would map a field name to another field's index.
      DEPT_TKN_TYPE_NAMES.put( CCField.sm_fCN.
                       getName(),
                       new Integer(0) );
      
      DEPT_TKN_TYPE_NAMES.put( CCField.sm_fUniqueId.
                       getName(),
                       new Integer(1) );
      
      DEPT_TKN_TYPE_NAMES.put( CCField.sm_fTokenType.
                       getName(),
                       new Integer(2) );
      
      DEPT_TKN_TYPE_NAMES.put( CCField.sm_fDepartment.
                       getName(),
                       new Integer(3) );
      
      DEPT_TKN_TYPE_NAMES.put( CCField.sm_fDefault.
                       getName(),
                       new Integer(4) );
      
      DEPT_TKN_TYPE_NAMES.put( CCField.sm_fTemplateName.
                       getName(),
                       new Integer(5) );
      
      DEPT_TKN_TYPE_NAMES.put( CCField.sm_fCreatedBy.
                       getName(),
                       new Integer(6) );
      
      DEPT_TKN_TYPE_NAMES.put( CCField.sm_fCreatedDate.
                       getName(),
                       new Integer(7) );
      
      DEPT_TKN_TYPE_NAMES.put( CCField.sm_fModifiedBy.
                       getName(),
                       new Integer(8) );
      
      DEPT_TKN_TYPE_NAMES.put( CCField.sm_fModifiedDate.
                       getName(),
                       new Integer(9) );
      
      DEPT_TKN_TYPE_NAMES.put( CCField.sm_fControl.
                       getName(),
                       new Integer(10) );
   }

//  METHODS
   
   /**
    * Constructor
    */
   
   private CCDeptTknTypeTables( )
   {
   }

   /**
    * Retrieves an instance of the CCDeptTknTypeTables class.
    *
    * @return CCTable: The single instance of the CCDeptTknTypeTables class.
    */

   public static final CCTable getInstance()
   {
      // The instance is created when the class is initialised and is never replaced. Every call
      // returns the same object, and the static tables it exposes are shared by all callers.
      return m_table;
   }
   
   /**
    * Retrieves the department token type table structure describing the
    *  structure of a department token type record in the database.
    *
    * @return CCTableFields The department token type table information describing the
    *      department token type record in the database.
    */
   
   public CCTableFields getTableFields()
   {
      return DEPT_TKN_TYPE_TABLE;
   }
   
   /**
    * Performs any preparation necessary for creating a department token type record
    *  in the database.
    *
    */

   public void prepareForCreate()
   {
      // The indexes go onto the shared static table, so every user of the singleton sees them.
      // Each call builds new index objects and adds them again.
      CCIndex index = new CCIndex( "CCDTTType" );
      
         index.addField( CCField.sm_fTokenType );
         
         DEPT_TKN_TYPE_TABLE.addIndex( index );
      
      index = new CCIndex( "CCDTTMethod" );
      
         // This index covers only the Department field.
         index.addField( CCField.sm_fDepartment );
         
         DEPT_TKN_TYPE_TABLE.addIndex( index );
   }
   
   /**
    * Returns a hashtable of the names of the fields belonging to a department token type
    *  object
    *
    * @return java.util.Hashtable The department tokens type table names.
    */
   
   public Hashtable getHashtable()
   {
      // The shared static Hashtable is returned itself, so entries put into it through this
      // reference change the lookup for every caller.
      return DEPT_TKN_TYPE_NAMES;
   }
   
   /**
    * Gets a field from a row in a SQL query and puts the field
    *  and the field's data into the department token type object.
    *
    * @param fieldIndex: The index of the field being set.
    * @param index: The index of the field within the SQL query
    * @param result: The information retrieved from the SQL query.
    * @param object: The object being returned with the information.
    * @return Boolean: An indicator of the success of the operation.
    * @throws SQLException: An SQL DB violation occurred in the table.
    * @throws CCStorageException: A possible corruption in the storage API.
    */
   
   public boolean setSQLField( int                             fieldIndex,
                               int                             index,
                               ResultSet                       result,
                               Object                          object )
                throws SQLException,
                       CCStorageException
   {
      // The type check sits outside the try block, so its exception reaches the caller directly
      // instead of being rewrapped as a corrupted field.
      if ( object instanceof DeptTknTypeInfo == false )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                          CCMSG_ID_INVALID_OBJECT_1 ),
                                       "Invalid object passed to CCDeptTknTypeTables.setSQLField." );
      }
      
      DeptTknTypeInfo dtt = (DeptTknTypeInfo) object;

      try
      {
         // index is the column position in the result set and fieldIndex is the table field being
         // loaded. The two are independent, and only fieldIndex selects the case.
         switch ( fieldIndex )
         {
            case CN:
            {
               // The CN column is read and passed through oracleInFix, but setString ignores CN,
               // so its value is not stored on the object.
               setString( fieldIndex,
                          oracleInFix( fieldIndex,
                                       result.getString( index ) ),
                          dtt );
            }
            
            break; // end case CN;
            
            case UniqueId:
            {
               // ResultSet.getInt returns 0 for an SQL NULL. A null integer column therefore loads
               // as 0, not as the DeptTknTypeInfo not-present value, and isPresent will treat it
               // as present unless 0 is that value.
               setInt( fieldIndex,
                       result.getInt( index ),
                       dtt );
            }
            
            break; // end case UniqueId;
            
            case TokenType:
            {
               setInt( fieldIndex,
                       result.getInt( index ),
                       dtt );
            }
            
            break; // end case TokenType;
            
            case Department:
            {
               setInt( fieldIndex,
                       result.getInt( index ),
                       dtt );
            }
            
            break; // end case Department;
            
            case Default:
            {
               setInt( fieldIndex,
                       result.getInt( index ),
                       dtt );
            }
            
            break; // end case Default;
            
            case TemplateName:
            {
               setString( fieldIndex,
                          oracleInFix( fieldIndex,
                                       result.getString( index ) ),
                          dtt );
            }
            
            break; // end case TemplateName;
            
            case CreatedBy:
            {
               setString( fieldIndex,
                          oracleInFix( fieldIndex,
                                       result.getString( index ) ),
                          dtt );
            }
            
            break; // end case CreatedBy;
            
            case CreatedDate:
            {
               setString( fieldIndex,
                          oracleInFix( fieldIndex,
                                       result.getString( index ) ),
                          dtt );
            }
            
            break; // end case CreatedDate;
            
            case ModifiedBy:
            {
               setString( fieldIndex,
                          oracleInFix( fieldIndex,
                                       result.getString( index ) ),
                          dtt );
            }
            
            break; // end case ModifiedBy;
            
            case ModifiedDate:
            {
               setString( fieldIndex,
                          oracleInFix( fieldIndex,
                                       result.getString( index ) ),
                          dtt );
            }
            
            break; // end case ModifiedDate;
            
            case Control:
            {
               setString( fieldIndex,
                          oracleInFix( fieldIndex,
                                       result.getString( index ) ),
                          dtt );
            }
            
            break; // end case Control;
            
            default:
            {
               throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                                CCMSG_ID_INVALID_FIELD_INDEX_1 ),
                                             "Invalid field index: " +
                                               fieldIndex );
            }
         }  // end switch
      }
      catch( CCStorageException se )
      {
         // Storage exceptions raised inside the switch are rethrown unchanged. These include the
         // invalid index error and the corrupt control error from setString. Without this clause
         // the Throwable handler below would rewrap them under the generic corrupted-field id, and
         // the original id would be lost.
         throw se;
      }
      catch( Throwable t )
      {
         // The raw column is read a second time only to build the message. If that read fails, or
         // the column is SQL NULL, the message shows "<not available>" instead.
         String value;
         
         try { value = result.getString( index ); }
         
         catch( Throwable t1 ) { value = null; }
         
         if ( value == null ) { value = "<not available>"; }
         
         // Every other failure is reported as a CCStorageException with the original as its cause.
         // This includes SQLException from the result set and runtime exceptions from the CCDate
         // constructor or the setters. So SQLException never leaves the field conversion itself,
         // only the message id changes.
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                          CCMSG_ID_INVALID_FIELD_1 ),
                                       "Corrupted field " +
                                       fieldIndex         +
                                       ", value '"        +
                                       value              +
                                       "' in DeptTknType record.",
                                       t );
      }

      // True is returned on every path that does not throw; failures are reported only through
      // exceptions.
      return true;
   }
   
   /**
    * Takes a field from DeptTknType table and assigns the value
    *  to the Object. Requires a String value from an LDAP search.
    *
    * @param fieldIndex: The index of the field being set.
    * @param value: The value of the field being passed in.
    * @param object: The object being returned with the information.
    * @throws CCStorageException: A possible corruption in the storage API.
    */

   public void setLDAPField( int                            fieldIndex,
                             String                         value,
                             Object                         object )
               throws CCStorageException
   {
      if ( object instanceof DeptTknTypeInfo == false )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                          CCMSG_ID_INVALID_OBJECT_2 ),
                                       "Invalid object passed to CCDeptTknTypeTables.setLDAPField." );
      }
      
      DeptTknTypeInfo dtt = (DeptTknTypeInfo) object;

      // Unlike setSQLField, this switch has no catch, so exceptions from parsing or from the
      // CCDate constructor reach the caller unchanged.
      switch ( fieldIndex )
      {
         case CN:
         {
            setString( fieldIndex,
                       value,
                       dtt );
         }
         
         break; // end case CN;
         
         case UniqueId:
         {
            // The integer fields need a decimal string such as "42". For null or non-numeric text
            // the Integer constructor throws NumberFormatException, which is unchecked and is not
            // turned into a CCStorageException here.
            setInt( fieldIndex,
                    new Integer( value ),
                    dtt );
         }
         
         break; // end case UniqueId;
         
         case TokenType:
         {
            setInt( fieldIndex,
                    new Integer( value ),
                    dtt );
         }
         
         break; // end case TokenType;
         
         case Department:
         {
            setInt( fieldIndex,
                    new Integer( value ),
                    dtt );
         }
         
         break; // end case Department;
         
         case Default:
         {
            setInt( fieldIndex,
                    new Integer( value ),
                    dtt );
         }
         
         break; // end case Default;
         
         case TemplateName:
         {
            setString( fieldIndex,
                       value,
                       dtt );
         }
         
         break; // end case TemplateName;
         
         case CreatedBy:
         {
            setString( fieldIndex,
                       value,
                       dtt );
         }
         
         break; // end case CreatedBy;
         
         case CreatedDate:
         {
            setString( fieldIndex,
                       value,
                       dtt );
         }
         
         break; // end case CreatedDate;
         
         case ModifiedBy:
         {
            setString( fieldIndex,
                       value,
                       dtt );
         }
         
         break; // end case ModifiedBy;
         
         case ModifiedDate:
         {
            setString( fieldIndex,
                       value,
                       dtt );
         }
         
         break; // end case ModifiedDate;
         
         case Control:
         {
            setString( fieldIndex,
                       value,
                       dtt );
         }
         
         break; // end case Control;
         
         default:
         {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                             CCMSG_ID_INVALID_FIELD_INDEX_2 ),
                                          "Invalid field index: " +
                                            fieldIndex );
         }
      }  // end switch
   }
   
   /**
    * Takes a field from an XML document and assigns the value to the
    *  Object. Requires a String value in XML data form.
    *
    * @param fieldIndex: The index of the field being set.
    * @param value: The value of the field being passed in.
    * @param object: The object being returned with the information.
    * @throws CCStorageException: A possible corruption in the storage API.
    */

   public void setXMLField( int                             fieldIndex,
                            String                          value,
                            Object                          object )
               throws CCStorageException
   {
      if ( object instanceof DeptTknTypeInfo == false )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                          CCMSG_ID_INVALID_OBJECT_3 ),
                                       "Invalid object passed to CCDeptTknTypeTables.setXMLField." );
      }
      
      DeptTknTypeInfo dtt = (DeptTknTypeInfo) object;

      switch ( fieldIndex )
      {
         case CN:
         {
            // Text fields are decoded with StorageBase.xmlDataToString. The integer fields below
            // are parsed directly, matching getXMLField, which writes them as plain decimal
            // without XML encoding.
            setString( fieldIndex,
                       StorageBase.xmlDataToString( value ),
                       dtt );
         }
         
         break; // end case CN;
         
         case UniqueId:
         {
            // As in setLDAPField, null or non-numeric text makes the Integer constructor throw
            // NumberFormatException.
            setInt( fieldIndex,
                    new Integer( value ),
                    dtt );
         }
         
         break; // end case UniqueId;
         
         case TokenType:
         {
            setInt( fieldIndex,
                    new Integer( value ),
                    dtt );
         }
         
         break; // end case TokenType;
         
         case Department:
         {
            setInt( fieldIndex,
                    new Integer( value ),
                    dtt );
         }
         
         break; // end case Department;
         
         case Default:
         {
            setInt( fieldIndex,
                    new Integer( value ),
                    dtt );
         }
         
         break; // end case Default;
         
         case TemplateName:
         {
            setString( fieldIndex,
                       StorageBase.xmlDataToString( value ),
                       dtt );
         }
         
         break; // end case TemplateName;
         
         case CreatedBy:
         {
            setString( fieldIndex,
                       StorageBase.xmlDataToString( value ),
                       dtt );
         }
         
         break; // end case CreatedBy;
         
         case CreatedDate:
         {
            setString( fieldIndex,
                       StorageBase.xmlDataToString( value ),
                       dtt );
         }
         
         break; // end case CreatedDate;
         
         case ModifiedBy:
         {
            setString( fieldIndex,
                       StorageBase.xmlDataToString( value ),
                       dtt );
         }
         
         break; // end case ModifiedBy;
         
         case ModifiedDate:
         {
            setString( fieldIndex,
                       StorageBase.xmlDataToString( value ),
                       dtt );
         }
         
         break; // end case ModifiedDate;
         
         case Control:
         {
            setString( fieldIndex,
                       StorageBase.xmlDataToString( value ),
                       dtt );
         }
         
         break; // end case Control;
         
         default:
         {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                             CCMSG_ID_INVALID_FIELD_INDEX_3 ),
                                          "Invalid field index: " +
                                            fieldIndex );
         }
      }  // end switch
   }
   
   /**
    * Assigns one of the generic objects to the department token type object.
    *  String fields take a String, integer fields a value accepted by
    *  getIntValue, date fields a value accepted by getDate. The Control
    *  field is ignored.
    *
    * @param fieldIndex: The index of the field being set.
    * @param value: The value of the field being passed in.
    * @param object: The object being returned with the information.
    * @throws CCStorageException: A possible corruption in the storage API.
    */

   public void setObjects( int     fieldIndex,
                           Object  value,
                           Object  object )
               throws CCStorageException
   {
      if ( object instanceof DeptTknTypeInfo == false )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                          CCMSG_ID_INVALID_OBJECT_4 ),
                                       "Invalid object passed to CCDeptTknTypeTables.setSQLField." );
      }
      
      DeptTknTypeInfo dtt = (DeptTknTypeInfo) object;

      switch ( fieldIndex )
      {
         case CN:
         {
            setString( fieldIndex,
                       (String) value,
                       dtt );
         }
         
         break; // end case CN;
         
         case UniqueId:
         {
            setInt( fieldIndex,
                    getIntValue( value ),
                    dtt );
         }
         
         break; // end case UniqueId;
         
         case TokenType:
         {
            setInt( fieldIndex,
                    getIntValue( value ),
                    dtt );
         }
         
         break; // end case TokenType;
         
         case Department:
         {
            setInt( fieldIndex,
                    getIntValue( value ),
                    dtt );
         }
         
         break; // end case Department;
         
         case Default:
         {
            setInt( fieldIndex,
                    getIntValue( value ),
                    dtt );
         }
         
         break; // end case Default;
         
         case TemplateName:
         {
            // A value that is not a String fails this cast with ClassCastException, which is not
            // converted to a CCStorageException. A null value passes the cast and is stored as
            // null.
            setString( fieldIndex,
                       (String) value,
                       dtt );
         }
         
         break; // end case TemplateName;
         
         case CreatedBy:
         {
            setString( fieldIndex,
                       (String) value,
                       dtt );
         }
         
         break; // end case CreatedBy;
         
         case CreatedDate:
         {
            // The date goes through getDate to become a string, and setString then parses it into
            // a CCDate. Whatever getDate returns must therefore be text the CCDate constructor
            // accepts.
            setString( fieldIndex,
                       getDate( value ),
                       dtt );
         }
         
         break; // end case CreatedDate;
         
         case ModifiedBy:
         {
            setString( fieldIndex,
                       (String) value,
                       dtt );
         }
         
         break; // end case ModifiedBy;
         
         case ModifiedDate:
         {
            setString( fieldIndex,
                       getDate( value ),
                       dtt );
         }
         
         break; // end case ModifiedDate;
         
         // Control is ignored here, so no control check runs for objects filled through
         // setObjects.
         case Control:
         {
            // Do Nothing.
         }
         
         break; // end case Control;
         
         default:
         {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                             CCMSG_ID_INVALID_FIELD_INDEX_4 ),
                                          "Invalid field index: " +
                                            fieldIndex );
         }
      }  // end switch
   }
   
   /**
    * Helper function. Sets a string field on the department token type
    *  object, or verifies the record's control value.
    *
    * @param fieldIndex: The index of the field being set.
    * @param string: The string being passed in.
    * @param dtt: The object receiving the information.
    * @throws CCStorageException: A possible corruption in the storage API.
    */
   
   private void setString( int                       fieldIndex,
                           String                    string,
                           DeptTknTypeInfo           dtt )
                throws CCStorageException
   {
         switch ( fieldIndex )
         {
            // CN is accepted and dropped, so a load path can pass every column index, CN included,
            // without an error.
            case CN:
            {
               // Do nothing.
            }
            
            break; // end case CN;
            
            case TemplateName:
            {
               dtt.setTemplateName( string );
            }
            
            break; // end case TemplateName;
            
            case CreatedBy:
            {
               dtt.setCreatedBy( string );
            }
            
            break; // end case CreatedBy;
            
            case CreatedDate:
            {
               // Date fields arrive as text and are turned into a CCDate here. Text the CCDate
               // constructor rejects fails at this point, and the failure is wrapped only when the
               // call came from setSQLField.
               dtt.setCreatedDate( new CCDate( string ) );
            }
            
            break; // end case CreatedDate;
            
            case ModifiedBy:
            {
               dtt.setModifiedBy( string );
            }
            
            break; // end case ModifiedBy;
            
            case ModifiedDate:
            {
               dtt.setModifiedDate( new CCDate( string ) );
            }
            
            break; // end case ModifiedDate;
            
            case Control:
            {
               // The control value is checked only when a record is loaded through setSQLField,
               // setLDAPField or setXMLField. setObjects ignores Control, so an object filled that
               // way never passes through this check.
               if ( dtt.checkControl( string ) == false )
               {
                  String errString = "DeptTknType record " +
                                       dtt.getIdentifyingName( ) +
                                       " is corrupt.";

                  // One message id object is given to both the alarm log and the exception, so the
                  // logged entry and the thrown error carry the same id and text.
                  CCUniqueMsgId umi = new CCUniqueMsgId( sm_umiBase,
                                                         CCMSG_ID_CORRUPT_RECORD);

                  // The failure is logged before the throw, so the corrupt record still appears on
                  // the operational alarm log if a caller catches and drops the exception.
                  CCProgram.getOperationalAlarmLog().error( umi,
                                                            errString );

                  throw new CCStorageException( umi,
                                                errString );
               }
            }
            
            break; // end case Control;
            
            // Integer indexes reaching this helper fall to the default and throw; they must go
            // through setInt.
            default:
            {
               throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                                CCMSG_ID_INVALID_FIELD_INDEX_5 ),
                                             "Invalid field index: " +
                                               fieldIndex );
            }
         } // end switch
   }
   
   /**
    * Helper function. Sets an integer field on the department token type
    *  object.
    *
    * @param fieldIndex: The index of the field being set.
    * @param value: The value being passed in.
    * @param dtt: The object receiving the information.
    * @throws CCStorageException: A possible corruption in the storage API.
    */

   private void setInt( int                         fieldIndex,
                        int                         value,
                        DeptTknTypeInfo             dtt )
                throws CCStorageException
   {
         // Only UniqueId, TokenType, Department and Default are accepted here. String, date, CN
         // and Control indexes throw.
         switch ( fieldIndex )
         {
            case UniqueId:
            {
               dtt.setUniqueId( value );
            }
            
            break; // end case UniqueId;
            
            case TokenType:
            {
               dtt.setTokenType( value );
            }
            
            break; // end case TokenType;
            
            case Department:
            {
               dtt.setDepartment( value );
            }
            
            break; // end case Department;
            
            case Default:
            {
               dtt.setDefault( value );
            }
            
            break; // end case Default;
            
            default:
            {
               throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                                CCMSG_ID_INVALID_FIELD_INDEX_6 ),
                                             "Invalid field index: " +
                                               fieldIndex );
            }
         }  // end switch
   }
   
   /**
    * Gets a field from the department token type object and
    *  puts the field's data into a prepared statement.
    *
    * @param fieldIndex: The index of the field being set.
    * @param index: The index of the field within the prepared statement.
    * @param statement: The prepared statement into which to stick the field.
    * @param object: The object being returned with the information.
    * @return Boolean: An indicator of the success of the operation.
    * @throws SQLException: An SQL DB violation occurred in the table.
    * @throws CCStorageException: A possible corruption in the storage API.
    */

   public boolean getSQLField( int                     fieldIndex,
                               int                     index,
                               PreparedStatement       statement,
                               Object                  object )
                throws SQLException,
                       CCStorageException
   {
      if ( object instanceof DeptTknTypeInfo == false )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                          CCMSG_ID_INVALID_OBJECT_5 ),
                                       "Invalid object passed to CCDeptTknTypeTables.getSQLField." );
      }
      
      DeptTknTypeInfo dtt = (DeptTknTypeInfo) object;

      // There is no catch here. An SQLException from binding a parameter, or a size error from
      // getString, reaches the caller directly. Parameters bound earlier in the same statement
      // stay bound.
      switch ( fieldIndex )
      {
         case CN:
         {
            // Each string column goes through getString before oracleOutFix, so a value that is
            // too long fails before this parameter is bound.
            statement.setString( index,
                                 oracleOutFix( fieldIndex,
                                               getString( fieldIndex,
                                                          dtt ) ) );
         }
         
         break; // end case CN;
         
         case UniqueId:
         {
            statement.setInt( index,
                              getInt( fieldIndex,
                                      dtt ) );
         }
         
         break; // end case UniqueId;
         
         case TokenType:
         {
            statement.setInt( index,
                              getInt( fieldIndex,
                                      dtt ) );
         }
         
         break; // end case TokenType;
         
         case Department:
         {
            statement.setInt( index,
                              getInt( fieldIndex,
                                      dtt ) );
         }
         
         break; // end case Department;
         
         case Default:
         {
            statement.setInt( index,
                              getInt( fieldIndex,
                                      dtt ) );
         }
         
         break; // end case Default;
         
         case TemplateName:
         {
            statement.setString( index,
                                 oracleOutFix( fieldIndex,
                                               getString( fieldIndex,
                                                          dtt ) ) );
         }
         
         break; // end case TemplateName;
         
         case CreatedBy:
         {
            statement.setString( index,
                                 oracleOutFix( fieldIndex,
                                               getString( fieldIndex,
                                                          dtt ) ) );
         }
         
         break; // end case CreatedBy;
         
         case CreatedDate:
         {
            statement.setString( index,
                                 oracleOutFix( fieldIndex,
                                               getString( fieldIndex,
                                                          dtt ) ) );
         }
         
         break; // end case CreatedDate;
         
         case ModifiedBy:
         {
            statement.setString( index,
                                 oracleOutFix( fieldIndex,
                                               getString( fieldIndex,
                                                          dtt ) ) );
         }
         
         break; // end case ModifiedBy;
         
         case ModifiedDate:
         {
            statement.setString( index,
                                 oracleOutFix( fieldIndex,
                                               getString( fieldIndex,
                                                          dtt ) ) );
         }
         
         break; // end case ModifiedDate;
         
         case Control:
         {
            // Control takes the value of getControl without a size check, because getString
            // returns it before reaching the check.
            statement.setString( index,
                                 oracleOutFix( fieldIndex,
                                               getString( fieldIndex,
                                                          dtt ) ) );
         }
         
         break; // end case Control;
         
         default:
         {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                             CCMSG_ID_INVALID_FIELD_INDEX_7 ),
                                          "Invalid field index: " +
                                            fieldIndex );
         }
      }  // end switch

      // True is returned on every path that does not throw; errors are thrown.
      return true;
   }
   
   /**
    * Takes a field from the department token type object. This field is
    *  then returned as a String to the LDAP database.
    *
    * @param fieldIndex: The index of the field being set.
    * @param object: The object being returned with the information.
    * @return String: A String containing the values being sent to the LDAP database.
    * @throws CCStorageException: A possible corruption in the storage API.
    */
   
   public String getLDAPField( int                        fieldIndex,
                               Object                     object )
                 throws CCStorageException
   {
      String retValue = null;
      
      if ( object instanceof DeptTknTypeInfo == false )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                          CCMSG_ID_INVALID_OBJECT_6 ),
                                       "Invalid object passed to CCDeptTknTypeTables.getLDAPField." );
      }
      
      DeptTknTypeInfo dtt = (DeptTknTypeInfo) object;

      switch ( fieldIndex )
      {
         case CN:
         {
            retValue = getString( fieldIndex,
                                  dtt );
         }
         
         break; // end case CN;
         
         case UniqueId:
         {
            // Integers are written as plain decimal text, the form setLDAPField parses back with
            // the Integer constructor. For example -5 becomes "-5" and 42 becomes "42".
            retValue = Integer.toString( getInt( fieldIndex,
                                                 dtt ) );
         }
         
         break; // end case UniqueId;
         
         case TokenType:
         {
            retValue = Integer.toString( getInt( fieldIndex,
                                                 dtt ) );
         }
         
         break; // end case TokenType;
         
         case Department:
         {
            retValue = Integer.toString( getInt( fieldIndex,
                                                 dtt ) );
         }
         
         break; // end case Department;
         
         case Default:
         {
            retValue = Integer.toString( getInt( fieldIndex,
                                                 dtt ) );
         }
         
         break; // end case Default;
         
         case TemplateName:
         {
            retValue = getString( fieldIndex,
                                  dtt );
         }
         
         break; // end case TemplateName;
         
         case CreatedBy:
         {
            retValue = getString( fieldIndex,
                                  dtt );
         }
         
         break; // end case CreatedBy;
         
         case CreatedDate:
         {
            retValue = getString( fieldIndex,
                                  dtt );
         }
         
         break; // end case CreatedDate;
         
         case ModifiedBy:
         {
            retValue = getString( fieldIndex,
                                  dtt );
         }
         
         break; // end case ModifiedBy;
         
         case ModifiedDate:
         {
            retValue = getString( fieldIndex,
                                  dtt );
         }
         
         break; // end case ModifiedDate;
         
         case Control:
         {
            retValue = getString( fieldIndex,
                                  dtt );
         }
         
         break; // end case Control;
         
         default:
         {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                             CCMSG_ID_INVALID_FIELD_INDEX_8 ),
                                          "Invalid field index: " +
                                            fieldIndex );
         }
      }  // end switch

      return retValue;
   }
   
   /**
    * Takes a field from the department token type object and returns it as
    *  a string in XML data form.
    *
    * @param fieldIndex: The index of the field being set.
    * @param object: The object being returned with the information.
    * @return String: A string containing the field value as XML data.
    * @throws CCStorageException: A possible corruption in the storage API.
    */

   public String getXMLField( int                     fieldIndex,
                              Object                  object )
                 throws CCStorageException
   {
      String retValue = null;
      
      if ( object instanceof DeptTknTypeInfo == false )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                          CCMSG_ID_INVALID_OBJECT_7 ),
                                       "Invalid object passed to CCDeptTknTypeTables.getXMLField." );
      }
      
      DeptTknTypeInfo dtt = (DeptTknTypeInfo) object;

      switch ( fieldIndex )
      {
         case CN:
         {
            // Strings are encoded with stringToXMLData, the counterpart of xmlDataToString in
            // setXMLField. The integers below are written without encoding.
            retValue = StorageBase.
                         stringToXMLData(
                           getString( fieldIndex,
                                      dtt ) );
         }
         
         break; // end case CN;
         
         case UniqueId:
         {
            retValue = Integer.toString( getInt( fieldIndex,
                                                 dtt ) );
         }
         
         break; // end case UniqueId;
         
         case TokenType:
         {
            retValue = Integer.toString( getInt( fieldIndex,
                                                 dtt ) );
         }
         
         break; // end case TokenType;
         
         case Department:
         {
            retValue = Integer.toString( getInt( fieldIndex,
                                                 dtt ) );
         }
         
         break; // end case Department;
         
         case Default:
         {
            retValue = Integer.toString( getInt( fieldIndex,
                                                 dtt ) );
         }
         
         break; // end case Default;
         
         case TemplateName:
         {
            retValue = StorageBase.
                         stringToXMLData(
                           getString( fieldIndex,
                                      dtt ) );
         }
         
         break; // end case TemplateName;
         
         case CreatedBy:
         {
            retValue = StorageBase.
                         stringToXMLData(
                           getString( fieldIndex,
                                      dtt ) );
         }
         
         break; // end case CreatedBy;
         
         case CreatedDate:
         {
            retValue = StorageBase.
                         stringToXMLData(
                           getString( fieldIndex,
                                      dtt ) );
         }
         
         break; // end case CreatedDate;
         
         case ModifiedBy:
         {
            retValue = StorageBase.
                         stringToXMLData(
                           getString( fieldIndex,
                                      dtt ) );
         }
         
         break; // end case ModifiedBy;
         
         case ModifiedDate:
         {
            retValue = StorageBase.
                         stringToXMLData(
                           getString( fieldIndex,
                                      dtt ) );
         }
         
         break; // end case ModifiedDate;
         
         case Control:
         {
            retValue = StorageBase.
                         stringToXMLData(
                           getString( fieldIndex,
                                      dtt ) );
         }
         
         break; // end case Control;
         
         default:
         {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                             CCMSG_ID_INVALID_FIELD_INDEX_9 ),
                                          "Invalid field index: " +
                                            fieldIndex );
         }
      }  // end switch

      return retValue;
   }
   
   /**
    * Takes one of the department token type object fields and returns it as
    *  a generic object.
    *
    * @param fieldIndex: The index of the field being set.
    * @param object: The object being returned with the information.
    * @return Object: The field value; null for the Control field.
    * @throws CCStorageException: A possible corruption in the storage API.
    */

   public Object getObjects( int     fieldIndex,
                             Object  object )
                 throws CCStorageException
   {
      // retObject starts as null, so the Control case, which assigns nothing, returns null.
      Object retObject = null;

      if ( object instanceof DeptTknTypeInfo == false )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                          CCMSG_ID_INVALID_OBJECT_8 ),
                                       "Invalid object passed to CCDeptTknTypeTables.getSQLField." );
      }
      
      DeptTknTypeInfo dtt = (DeptTknTypeInfo) object;

      switch ( fieldIndex )
      {
         case CN:
         {
            retObject = getString( fieldIndex,
                                   dtt );
         }
         
         break; // end case CN;
         
         case UniqueId:
         {
            // The four integer fields are boxed, so the result is an Integer for these indexes and
            // a String or null for the others.
            retObject = new Integer( getInt( fieldIndex,
                                             dtt ) );
         }
         
         break; // end case UniqueId;
         
         case TokenType:
         {
            retObject = new Integer( getInt( fieldIndex,
                                             dtt ) );
         }
         
         break; // end case TokenType;
         
         case Department:
         {
            retObject = new Integer ( getInt( fieldIndex,
                                              dtt ) );
         }
         
         break; // end case Department;
         
         case Default:
         {
            retObject = new Integer( getInt( fieldIndex,
                                             dtt ) );
         }
         
         break; // end case Default;
         
         case TemplateName:
         {
            retObject = getString( fieldIndex,
                                   dtt );
         }
         
         break; // end case TemplateName;
         
         case CreatedBy:
         {
            retObject = getString( fieldIndex,
                                   dtt );
         }
         
         break; // end case CreatedBy;
         
         case CreatedDate:
         {
            // Dates come back as the getDateString text, not as CCDate objects.
            retObject = getString( fieldIndex,
                                   dtt );
         }
         
         break; // end case CreatedDate;
         
         case ModifiedBy:
         {
            retObject = getString( fieldIndex,
                                   dtt );
         }
         
         break; // end case ModifiedBy;
         
         case ModifiedDate:
         {
            retObject = getString( fieldIndex,
                                   dtt );
         }
         
         break; // end case ModifiedDate;
         
         case Control:
         {
            // does nothing.
         }
         
         break; // end case Control;
         
         default:
         {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                             CCMSG_ID_INVALID_FIELD_INDEX_10 ),
                                          "Invalid field index: " +
                                            fieldIndex );
         }
      }  // end switch

      return retObject;
   }

   /**
    * Returns a string containing selected values from a DeptTknType object.
    *  These values are those in the fields referred to by the CN,
    *  TemplateName, CreatedBy, CreatedDate, ModifiedBy, ModifiedDate, and
    *  Control indices. Plain string values are checked against the field size.
    *
    * @param fieldIndex: The index defining the field from which the value is taken.
    * @param dtt: The department token type object from which the string is derived.
    * @return String: The value of the field.
    * @throws CCStorageException: A possible corruption in the storage API.
    */
   
   private String getString( int                       fieldIndex,
                             DeptTknTypeInfo            dtt )
                 throws CCStorageException
   {
         String retString;

         switch ( fieldIndex )
         {
            case CN:  // 0
            {
               retString = dtt.getTemplateName();
            }
            
            break; // end case CN;
            
            case TemplateName:  // 5
            {
               retString = dtt.getTemplateName();
            }
            
            break; // end case TemplateName;
            
            case CreatedBy:  // 6
            {
               retString = dtt.getCreatedBy();
            }
            
            break; // end case CreatedBy;
            
            case CreatedDate:  // 7
            {
               CCDate date = dtt.getCreatedDate();

               // A missing date yields null rather than an exception; the same holds for
               // ModifiedDate below.
               return (date == null ? null : date.getDateString());
            }
            
            case ModifiedBy:  // 8
            {
               retString = dtt.getModifiedBy();
            }
            
            break; // end case ModifiedBy;
            
            case ModifiedDate:  // 9
            {
               CCDate date = dtt.getModifiedDate();

               return (date == null ? null : date.getDateString());
            }
            
            case Control:  // 10
            {
               // The control value is returned as held by the object. Returning here skips the
               // size check at the end of the method.
               return dtt.getControl();
            }
            
            default:
            {
               throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                                CCMSG_ID_INVALID_FIELD_INDEX_11 ),
                                             "Invalid field index: " +
                                               fieldIndex );
            }

         }  // end switch
         
         // Only CN, TemplateName, CreatedBy and ModifiedBy reach this size check. The CreatedDate,
         // ModifiedDate and Control cases return straight out of the switch, so their strings are
         // never compared with the field size.
         CCField field = this.getTableFields( ).
                            getField( fieldIndex );
         
         try
         {
            // The limit is counted in UTF-8 bytes, not characters. With a field size of 32, a
            // 32-character ASCII value encodes to 32 bytes and passes. A 20-character value made
            // of two-byte characters encodes to 40 bytes and is rejected. A null value skips the
            // check and is returned as null.
            if ( (retString != null) &&
                 (retString.getBytes( "UTF8" ).
                  length > field.getSize()) )
            {
               // The message reports retString.length(), the character count. The test above
               // compared the encoded byte count, so for non-ASCII text the number shown can be
               // below the field size.
               throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                                CCMSG_ID_INVALID_FIELD_SIZE_1 ),
                                             "Invalid size (" +
                                               retString.length() +
                                               ") for field " +
                                               this.getTableFields( ).
                                                 getField( fieldIndex ).
                                                 getName() +
                                               "." );
            }
         }
         catch( UnsupportedEncodingException uee )
         {
            // "UTF8" is a charset every Java runtime must support, so this branch is not expected
            // to run. It exists because getBytes(String) declares the checked exception.
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                             CCMSG_ID_INVALID_FIELD_CODING_1 ),
                                          "Field encoding exception",
                                          uee );
         }
         
         return retString;
   }
   
   /**
    * Returns an integer containing selected values from a DeptTknType object.
    *  These values are those in the fields referred to by the UniqueId,
    *  TokenType, Department, and Default indices.
    *
    * @param fieldIndex: The index defining the field from which the value is taken.
    * @param dtt: The department token type object from which the value is derived.
    * @return int: The value of the field.
    * @throws CCStorageException: A possible corruption in the storage API.
    */
   
   private int getInt( int                      fieldIndex,
                       DeptTknTypeInfo          dtt )
                 throws CCStorageException
   {
         // Integers have no size check; whatever int the object holds is returned as is.
         switch ( fieldIndex )
         {
            case UniqueId:
            {
               return dtt.getUniqueId();
            }
            
            case TokenType:
            {
               return dtt.getTokenType();
            }
            
            case Department:
            {
               return dtt.getDepartment();
            }
            
            case Default:
            {
               return dtt.getDefault();
            }
            
            default:
            {
               throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                                CCMSG_ID_INVALID_FIELD_INDEX_12 ),
                                             "Invalid field index: " +
                                               fieldIndex );
            }

         }  // end switch
   }
   
   /**
    * Determines if a field is present in a department token type object.
    *
    * @param fieldIndex: The index defining the field being looked for in the department
    *     token type object.
    * @param object: The object being returned with the information.
    * @return Boolean: An indicator confirming the field's presence.
    * @throws CCStorageException: A possible corruption in the storage API.
    */

   public boolean isPresent( int       fieldIndex,
                             Object    object )
                  throws CCStorageException
   {
      boolean retValue = false;

      if ( object instanceof DeptTknTypeInfo == false )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                          CCMSG_ID_INVALID_OBJECT_9 ),
                                       "Invalid object passed to CCDeptTknTypeTables.isPresent." );
      }
      
      DeptTknTypeInfo dtt = (DeptTknTypeInfo) object;

      switch ( fieldIndex )
      {
         case CN:
         case UniqueId:
         {
            retValue = ( dtt.getUniqueId() !=
                         DeptTknTypeInfo.notPresentUniqueId() );
         }
         
         break; // end case UniqueId;
         
         case TokenType:
         {
            // The integer fields compare by value, so a field holding exactly the not-present
            // number is treated as absent, whatever set it.
            retValue = ( dtt.getTokenType() !=
                         DeptTknTypeInfo.notPresentTokenType() );
         }
         
         break; // end case TokenType;
         
         case Department:
         {
            retValue = ( dtt.getDepartment() !=
                         DeptTknTypeInfo.notPresentDepartment() );
         }
         
         break; // end case Department;
         
         case Default:
         {
            retValue = ( dtt.getDefault() !=
                         DeptTknTypeInfo.notPresentDefault() );
         }
         
         break; // end case Default;
         
         case TemplateName:
         {
            // For the string and date fields the test is reference inequality. A field counts as
            // present unless it holds the very object returned by the matching notPresent method,
            // or, if that method returns null, unless it is null. An equal but separate object
            // still counts as present.
            retValue = ( dtt.getTemplateName() !=
                         DeptTknTypeInfo.notPresentTemplateName() );
         }
         
         break; // end case TemplateName;
         
         case CreatedBy:
         {
            retValue = ( dtt.getCreatedBy() !=
                         DeptTknTypeInfo.notPresentCreatedBy() );
         }
         
         break; // end case CreatedBy;
         
         case CreatedDate:
         {
            retValue = ( dtt.getCreatedDate() !=
                         DeptTknTypeInfo.notPresentCreatedDate() );
         }
         
         break; // end case CreatedDate;
         
         case ModifiedBy:
         {
            retValue = ( dtt.getModifiedBy() !=
                         DeptTknTypeInfo.notPresentModifiedBy() );
         }
         
         break; // end case ModifiedBy;
         
         case ModifiedDate:
         {
            retValue = ( dtt.getModifiedDate() !=
                         DeptTknTypeInfo.notPresentModifiedDate() );
         }
         
         break; // end case ModifiedDate;
         
         case Control:
         {
            // Control is always reported present, whatever value it holds.
            retValue = true;
         }
         
         break; // end case Control;
         
         default:
         {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                             CCMSG_ID_INVALID_FIELD_INDEX_13 ),
                                          "Invalid field index: " +
                                            fieldIndex );
         }
      }  // end switch
      
      return retValue;
   }
   
   /**
    * Returns the "not present" value of a field in a DeptTknType object.
    *
    * @param fieldIndex: The index defining the field that is used in the department
    *     token type object.
    * @return Object: The "not present" value of the field indicated by the index,
    *     or null if there is none.
    * @throws CCStorageException: A possible corruption in the storage API.
    */
   
   public Object getNotPresentValue( int       fieldIndex )
                 throws CCStorageException
   {
      Object retValue = null;

            // This switch has no Control case and no default. Control and any unknown index return
            // null instead of throwing, unlike the other accessors.
            switch ( fieldIndex )
            {
               case CN:  // 0
               {
                  retValue = null;
               }
               
               break; // end case CN;
               
               case UniqueId:
               {
                  retValue = new Integer( DeptTknTypeInfo.
                                            notPresentUniqueId() );
               }
               
               break; // end case UniqueId;
               
               case TokenType:
               {
                  retValue = new Integer( DeptTknTypeInfo.
                                            notPresentTokenType() );
               }
               
               break; // end case TokenType;
               
               case Department:
               {
                  retValue = new Integer( DeptTknTypeInfo.
                                            notPresentDepartment() );
               }
               
               break; // end case Department;
               
               case Default:
               {
                  retValue = new Integer( DeptTknTypeInfo.
                                            notPresentDefault() );
               }
               
               break; // end case Default;
               
               case TemplateName:
               {
                  retValue = DeptTknTypeInfo.
                               notPresentTemplateName();
               }
               
               break; // end case TemplateName;
               
               case CreatedBy:
               {
                  retValue = DeptTknTypeInfo.
                               notPresentCreatedBy();
               }
               
               break; // end case CreatedBy;
               
               case CreatedDate:
               {
                  retValue = DeptTknTypeInfo.
                               notPresentCreatedDate();
               }
               
               break; // end case CreatedDate;
               
               case ModifiedBy:
               {
                  retValue = DeptTknTypeInfo.
                               notPresentModifiedBy();
               }
               
               break; // end case ModifiedBy;
               
               case ModifiedDate:
               {
                  retValue = DeptTknTypeInfo.
                               notPresentModifiedDate();
               }
               
               break; // end case ModifiedDate;
               
            }  // end switch
      
      return retValue;
   }
   
   /**
    * Puts a field in a department token type object and forces it
    *  to its default state.
    *
    * @param fieldIndex: The index defining the field that is used in the department
    *     token type object.
    * @param object: The object into which the field is placed in its
    *     default state.
    * @throws CCStorageException: A possible corruption in the storage API.
    */

   public void setDefault( int          fieldIndex,
                           Object       object )
                 throws CCStorageException
   {
      if ( object instanceof DeptTknTypeInfo == false )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                          CCMSG_ID_INVALID_OBJECT_10 ),
                                       "Invalid object passed to CCDeptTknTypeTables.setDefault." );
      }
      
      DeptTknTypeInfo dtt = (DeptTknTypeInfo) object;

      switch ( fieldIndex )
      {
         // CN and Control are left as they are; only the nine data fields are reset to their
         // DeptTknTypeInfo defaults.
         case CN:
         {
            // Do nothing
         }
         
         break; // end case CN;
         
         case UniqueId:
         {
            dtt.setUniqueId( DeptTknTypeInfo.
                                 defaultUniqueId() );
         }
         
         break; // end case UniqueId;
         
         case TokenType:
         {
            dtt.setTokenType( DeptTknTypeInfo.
                                 defaultTokenType() );
         }
         
         break; // end case TokenType;
         
         case Department:
         {
            dtt.setDepartment( DeptTknTypeInfo.
                                 defaultDepartment() );
         }
         
         break; // end case Department;
         
         case Default:
         {
            dtt.setDefault( DeptTknTypeInfo.
                               defaultDefault() );
         }
         
         break; // end case Default;
         
         case TemplateName:
         {
            dtt.setTemplateName( DeptTknTypeInfo.
                                    defaultTemplateName() );
         }
         
         break; // end case TemplateName;
         
         case CreatedBy:
         {
            dtt.setCreatedBy( DeptTknTypeInfo.
                                 defaultCreatedBy() );
         }
         
         break; // end case CreatedBy;
         
         case CreatedDate:
         {
            dtt.setCreatedDate( DeptTknTypeInfo.
                                   defaultCreatedDate() );
         }
         
         break; // end case CreatedDate;
         
         case ModifiedBy:
         {
            dtt.setModifiedBy( DeptTknTypeInfo.
                                  defaultModifiedBy() );
         }
         
         break; // end case ModifiedBy;
         
         case ModifiedDate:
         {
            dtt.setModifiedDate( DeptTknTypeInfo.
                                    defaultModifiedDate() );
         }
         
         break; // end case ModifiedDate;
         
         case Control:
         {
            // Do nothing
         }
         
         break; // end case Control;
         
         default:
         {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                             CCMSG_ID_INVALID_FIELD_INDEX_14 ),
                                          "Invalid field index: " +
                                            fieldIndex );
         }
      }  // end switch
   }

   /**
    * Puts the default value of a department token type field into an
    *  attribute set, under the field's name.
    *
    * @param fieldIndex: The index defining the field whose default value is used.
    * @param attributes: The attribute set receiving the default value.
    * @throws CCStorageException: A possible corruption in the storage API.
    */
   
   public void setDefault( int                fieldIndex,
                           CCAttributeSet     attributes )
                throws CCStorageException
   {
      // The field name is looked up before the switch, so an unknown index reaches getField before
      // it can reach the default case below.
      String fieldName = this.getTableFields( ).
                            getField( fieldIndex ).
                            getName();

         switch ( fieldIndex )
         {
            case CN:  // 0
            case UniqueId:
            {
               attributes.
                  put( fieldName,
                       new Integer( DeptTknTypeInfo.
                                       defaultUniqueId() ) );
            }
            
            break; // end case UniqueId;
            
            case TokenType:
            {
               attributes.put( fieldName,
                               new Integer( DeptTknTypeInfo.
                                               defaultTokenType() ) );
            }
            
            break; // end case TokenType;
            
            case Department:
            {
               attributes.put( fieldName,
                               new Integer( DeptTknTypeInfo.
                                               defaultDepartment() ) );
            }
            
            break; // end case Department;
            
            case Default:
            {
               attributes.put( fieldName,
                               new Integer( DeptTknTypeInfo.
                                               defaultDefault() ) );
            }
            
            break; // end case Default;
            
            case TemplateName:
            {
               attributes.put( fieldName,
                               DeptTknTypeInfo.
                                  defaultTemplateName() );
            }
            
            break; // end case TemplateName;
            
            case CreatedBy:
            {
               attributes.put( fieldName,
                               DeptTknTypeInfo.
                                  defaultCreatedBy() );
            }
            
            break; // end case CreatedBy;
            
            case CreatedDate:
            {
               attributes.put( fieldName,
                               DeptTknTypeInfo.
                                  defaultCreatedDate() );
            }
            
            break; // end case CreatedDate;
            
            case ModifiedBy:
            {
               attributes.put( fieldName,
                               DeptTknTypeInfo.
                                  defaultModifiedBy() );
            }
            
            break; // end case ModifiedBy;
            
            case ModifiedDate:
            {
               attributes.put( fieldName,
                               DeptTknTypeInfo.
                                  defaultModifiedDate() );
            }
            
            break; // end case ModifiedDate;
            
            // Control adds nothing to the attribute set.
            case Control:
            {
               // do nothing
            }
            
            break; // end case Control;
            
            default:
            {
               throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                                CCMSG_ID_INVALID_FIELD_INDEX_15 ),
                                             "Invalid field index: " +
                                               fieldIndex );
            }
         }  // end switch
   }
   
   /**
    * Forces a field of a department token type object to a "not present" state.
    *
    * @param fieldIndex: The index defining the field being set.
    * @param object: The department token type object containing the field.
    * @throws CCStorageException: A possible corruption in the storage API.
    */
   
   public void setNotPresent( int         fieldIndex,
                              Object      object )
                 throws CCStorageException
   {
      if ( object instanceof DeptTknTypeInfo == false )
      {
         throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                          CCMSG_ID_INVALID_OBJECT_11 ),
                                       "Invalid object passed to CCDeptTknTypeTables.setNotPresent." );
      }
      
      DeptTknTypeInfo dtt = (DeptTknTypeInfo) object;

      switch ( fieldIndex )
      {
         // CN and Control keep their current values. The other fields are set to the same
         // not-present values that isPresent and getNotPresentValue compare against.
         case CN:
         {
            // Do nothing
         }
         
         break; // end case CN;
         
         case UniqueId:
         {
            dtt.setUniqueId( DeptTknTypeInfo.
                                notPresentUniqueId() );
         }
         
         break; // end case UniqueId;
         
         case TokenType:
         {
            dtt.setTokenType( DeptTknTypeInfo.
                                 notPresentTokenType() );
         }
         
         break; // end case TokenType;
         
         case Department:
         {
            dtt.setDepartment( DeptTknTypeInfo.
                                  notPresentDepartment() );
         }
         
         break; // end case Department;
         
         case Default:
         {
            dtt.setDefault( DeptTknTypeInfo.
                               notPresentDefault() );
         }
         
         break; // end case Default;
         
         case TemplateName:
         {
            dtt.setTemplateName( DeptTknTypeInfo.
                                    notPresentTemplateName() );
         }
         
         break; // end case TemplateName;
         
         case CreatedBy:
         {
            dtt.setCreatedBy( DeptTknTypeInfo.
                                 notPresentCreatedBy() );
         }
         
         break; // end case CreatedBy;
         
         case CreatedDate:
         {
            dtt.setCreatedDate( DeptTknTypeInfo.
                                   notPresentCreatedDate() );
         }
         
         break; // end case CreatedDate;
         
         case ModifiedBy:
         {
            dtt.setModifiedBy( DeptTknTypeInfo.
                                  notPresentModifiedBy() );
         }
         
         break; // end case ModifiedBy;
         
         case ModifiedDate:
         {
            dtt.setModifiedDate( DeptTknTypeInfo.
                                    notPresentModifiedDate() );
         }
         
         break; // end case ModifiedDate;
         
         case Control:
         {
            // Do nothing
         }
         
         break; // end case Control;
         
         default:
         {
            throw new CCStorageException( new CCUniqueMsgId( sm_umiBase,
                                                             CCMSG_ID_INVALID_FIELD_INDEX_16 ),
                                          "Invalid field index: " +
                                            fieldIndex );
         }
      }  // end switch
   }
}
