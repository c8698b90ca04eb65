package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * CCMasTokenTplTempTables stores the definitons of the tables required to
 * hold a TokenTemplate - being the MAS_TOKEN_TEMPLATE_TABLE.
 *
 */
public class CCMasTokenTplTempTables extends CCTable implements Serializable
{  
   /**
    * Static fields initialise in textual order, so this instance is built before
    * MAS_TOKEN_TEMPLATE_TABLE, MAS_TOKEN_TEMPLATE_NAMES and sm_umiBase are assigned and before the
    * static block has run. The constructor must never touch them, because they are still null at
    * that point.
    */
   private static final CCMasTokenTplTempTables    m_table  = new CCMasTokenTplTempTables();
   
   // Token template table
   public static final int CN                  = 0;
   public static final int TemplateName        = 1;
   public static final int Options             = 2;
   public static final int InitialPINLength    = 3;
   public static final int LicenseNo           = 4;
   public static final int PINPeriod           = 5;
   public static final int PropertiesFlags     = 6;
   public static final int UsageFlags          = 7;
   public static final int OperationalFlags    = 8;
   public static final int WeeklySchedule      = 9;
   public static final int AnnualSchedule      = 10;
   public static final int StartDate           = 11;
   public static final int ExpiryDate          = 12;
   public static final int InitialPIN          = 13;
   public static final int RandomPIN           = 14;
   public static final int TokenTypes          = 15;
   public static final int CreatedBy           = 16;
   public static final int CreatedDate         = 17;
   public static final int ModifiedBy          = 18;
   public static final int ModifiedDate        = 19;
   public static final int Control             = 20;
   public static final int DisconnectedAuths   = 21;
   
   /**
    * This must equal the number of field indexes above, currently 0 to 21. Adding a field needs
    * four things: a new index, a larger size here, an addField and a put in the static block, and
    * a case in every switch below. A missing case ends in the invalid-field-index exception for
    * that method.
    */
   private static final int TokenTemplateTableSize    = 22;
   
   /**
    * Table definition.
    */
   public static final CCTableFields MAS_TOKEN_TEMPLATE_TABLE = new CCTableFields("CCMasTokenTplTemp",
                                                          "Holds a token template",
                                                          TokenTemplateTableSize);
   /**
    * Hashtable for use in storage maps.
    */
   public static final Hashtable MAS_TOKEN_TEMPLATE_NAMES = new Hashtable();

   /**
    * Every message id below is combined with this base. Each throw site has its own id, so keep
    * the ids distinct when adding one.
    */
   private static final CCUmiBase       sm_umiBase      = new CCUmiBase("005", "142");

   // Exception ID's.
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_1    = "001";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_2    = "002";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_3    = "003";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_4    = "004";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_5    = "005";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_6    = "006";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_7    = "007";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_8    = "008";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_9    = "009";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_10   = "010";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_11   = "011";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_12   = "012";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_13   = "013";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_14   = "014";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_15   = "015";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_16   = "016";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_17   = "017";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_18   = "018";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_19   = "019";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_20   = "020";
   private static final String CCMSG_ID_NULL_POINTER             = "021";
   private static final String CCMSG_ID_INVALID_OBJECT_1         = "022";
   private static final String CCMSG_ID_INVALID_OBJECT_2         = "023";
   private static final String CCMSG_ID_INVALID_OBJECT_3         = "024";
   private static final String CCMSG_ID_INVALID_OBJECT_4         = "025";
   private static final String CCMSG_ID_INVALID_OBJECT_5         = "026";
   private static final String CCMSG_ID_INVALID_OBJECT_6         = "027";
   private static final String CCMSG_ID_INVALID_OBJECT_7         = "028";
   private static final String CCMSG_ID_INVALID_OBJECT_8         = "029";
   private static final String CCMSG_ID_INVALID_OBJECT_9         = "030";
   private static final String CCMSG_ID_INVALID_OBJECT_10        = "031";
   private static final String CCMSG_ID_INVALID_OBJECT_11        = "032";
   private static final String CCMSG_ID_INVALID_FIELD_1          = "033";
   private static final String CCMSG_ID_INVALID_FIELD_2          = "034";
   private static final String CCMSG_ID_INVALID_FIELD_3          = "035";
   private static final String CCMSG_ID_INVALID_FIELD_4          = "036";
   private static final String CCMSG_ID_CORRUPT_RECORD           = "037";
   private static final String CCMSG_ID_INVALID_FIELD_SIZE_1     = "038";
   private static final String CCMSG_ID_INVALID_FIELD_CODING_1   = "039";

   static
   {
      MAS_TOKEN_TEMPLATE_TABLE.addField(CN, CCField.sm_fCN);
      // TemplateName is the only field registered through getPrimary(); every other field is added
      // as it stands.
      MAS_TOKEN_TEMPLATE_TABLE.addField(TemplateName,
                                        CCField.sm_fTemplateName.getPrimary());
      MAS_TOKEN_TEMPLATE_TABLE.addField(Options, CCField.sm_fOptions);
      MAS_TOKEN_TEMPLATE_TABLE.addField(InitialPINLength, CCField.sm_fInitialPINLength);
      MAS_TOKEN_TEMPLATE_TABLE.addField(LicenseNo, CCField.sm_fLicenseNo);
      MAS_TOKEN_TEMPLATE_TABLE.addField(PINPeriod, CCField.sm_fPINPeriod);
      MAS_TOKEN_TEMPLATE_TABLE.addField(PropertiesFlags, CCField.sm_fPropertiesFlags);
      MAS_TOKEN_TEMPLATE_TABLE.addField(OperationalFlags, CCField.sm_fOperationalFlags);
      MAS_TOKEN_TEMPLATE_TABLE.addField(UsageFlags, CCField.sm_fUsageFlags);
      MAS_TOKEN_TEMPLATE_TABLE.addField(WeeklySchedule, CCField.sm_fWeeklySchedule);
      MAS_TOKEN_TEMPLATE_TABLE.addField(AnnualSchedule, CCField.sm_fAnnualSchedule);
      MAS_TOKEN_TEMPLATE_TABLE.addField(StartDate, CCField.sm_fStartDate);
      MAS_TOKEN_TEMPLATE_TABLE.addField(ExpiryDate, CCField.sm_fExpiryDate);
      MAS_TOKEN_TEMPLATE_TABLE.addField(InitialPIN, CCField.sm_fInitialPIN);
      MAS_TOKEN_TEMPLATE_TABLE.addField(RandomPIN, CCField.sm_fRandomPIN);
      MAS_TOKEN_TEMPLATE_TABLE.addField(TokenTypes, CCField.sm_fTokenTypes);
      MAS_TOKEN_TEMPLATE_TABLE.addField(DisconnectedAuths, CCField.sm_fDisconnectedAuths);
      MAS_TOKEN_TEMPLATE_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);
      MAS_TOKEN_TEMPLATE_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
      MAS_TOKEN_TEMPLATE_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);
      MAS_TOKEN_TEMPLATE_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);
      MAS_TOKEN_TEMPLATE_TABLE.addField(Control, CCField.sm_fControl);

      // This maps each field's name to its index as an Integer. getHashtable() hands out this
      // table for name-based lookups. The names are taken from the same CCField constants that
      // were registered above.
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fTemplateName.getName(), new Integer(TemplateName));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fOptions.getName(), new Integer(Options));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fInitialPINLength.getName(), new Integer(InitialPINLength));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fLicenseNo.getName(), new Integer(LicenseNo));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fPINPeriod.getName(), new Integer(PINPeriod));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fPropertiesFlags.getName(), new Integer(PropertiesFlags));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fUsageFlags.getName(), new Integer(UsageFlags));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fOperationalFlags.getName(), new Integer(OperationalFlags));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fWeeklySchedule.getName(), new Integer(WeeklySchedule));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fAnnualSchedule.getName(), new Integer(AnnualSchedule));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fStartDate.getName(), new Integer(StartDate));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fExpiryDate.getName(), new Integer(ExpiryDate));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fInitialPIN.getName(), new Integer(InitialPIN));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fRandomPIN.getName(), new Integer(RandomPIN));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fTokenTypes.getName(), new Integer(TokenTypes));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fDisconnectedAuths.getName(), new Integer(DisconnectedAuths));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(ModifiedBy));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(ModifiedDate));
      MAS_TOKEN_TEMPLATE_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
   }


   /**
    * Private constructor - use getInstance().
    */
   private CCMasTokenTplTempTables()
   {

   }

   /**
    * Get the instance of this singleton.
    *
    * @return		The instance of the object.
    */
   public final static CCTable getInstance()
   {
      // The instance is created once at class load, so every caller shares it and the static
      // tables behind it.
      return m_table;
   }

   /**
    * Get the table definition.
    *
    * @return      the table definition.
    */
   public CCTableFields getTableFields()
   {
      return MAS_TOKEN_TEMPLATE_TABLE;
   }

   /**
    * Ensure the table fields are ready to create objects.
    */
   public void prepareForCreate()
   {
      MAS_TOKEN_TEMPLATE_TABLE.clearIndex();
   }

   /**
    * Get the hashtable for the table.
    *
    * @return	the hashtable for the table.
    */
   public Hashtable getHashtable()
   {
      return MAS_TOKEN_TEMPLATE_NAMES;
   }

   /**
    * Is the data in the object a predefined token template.
    *
    * @param object     the object to test.
    *
    * @return         <code>true</code> if it is a predefined template,
    *                 <code>false</code> otherwise.
    */
   public boolean isPreDefined(Object object)
   {
      // A null argument, or any object that is not a TokenTemplateInfo, is never predefined.
      if (object instanceof TokenTemplateInfo)
      {
         TokenTemplateInfo tplTemp = (TokenTemplateInfo)object;

         // Predefined templates are the records held in MAS_TOKEN_TEMPLATE_TABLE. The match uses
         // equals, so the result depends on TokenTemplateInfo.equals. An empty record list always
         // gives false.
         Vector records = MAS_TOKEN_TEMPLATE_TABLE.getRecords();
         for (int i = 0; i < records.size(); i ++)
         {
            if (tplTemp.equals(records.elementAt(i)))
            {
               return true;
            }
         }
         return false;
      }
      else
      {
         return false;
      }
   }

   /**
    * Set the value of a field from the given SQL result set.
    *
    * The field index specifies the column of the token template table row, whereas
    * the parameter index specifies the column of the db result set.
    *
    * The object parameter is required to be an instance of TokenTemplateInfo. The data is
    * set in this object.
    *
    * @param	fieldIndex	field index of object column to set.
    * @param 	paramIndex	parameter index of db resulset column to get from.
    * @param 	rs		    reference to result set.
    * @param 	object		to write the data to.
    *
    * @return   <code>true</code> if the row has been modified, <code>false</code>
    *            otherwise.
    *
    * @exception	SQLException
    * 				    thrown if error encountered by SQL API level.
    * @exception	CCStorageException
    * 				    thrown if invalid object passed as parameter.
    */
   public boolean setSQLField(int fieldIndex,  // field index for this table.
                              int paramIndex,  // parameter index for SQL query.
                              ResultSet rs,    // resultset supplied by db.
                              Object object)   // object to store result in.
                                 throws SQLException, CCStorageException
   {
      // instanceof is false for null, so a null object is reported as an invalid object and never
      // causes a NullPointerException. Every public per-object method in this class starts with
      // the same guard.
      if (!(object instanceof TokenTemplateInfo))
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                        CCMSG_ID_INVALID_OBJECT_1),
                                      "Invalid object passed to CCMasTokenTplTempTables.setSQLField.");

      TokenTemplateInfo token = (TokenTemplateInfo)object;

      try
      {
         // for String types, convert between null and empty string if required.
         switch (fieldIndex)
         {
            case CN:
            case TemplateName:
            case StartDate:
            case ExpiryDate:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
               setString(fieldIndex, oracleInFix(fieldIndex,
                                                 rs.getString(paramIndex)),
                                                 token);
               // Every successful path in this method returns true. A failure always leaves by an
               // exception.
               return true;

            case Options:
            case InitialPIN:
            case TokenTypes:
               // Byte fields are stored as text. StorageBase.stringToByte here must stay the
               // inverse of StorageBase.byteToString in getSQLField, or a value changes on a
               // write-then-read round trip.
               setBytes(fieldIndex, StorageBase.stringToByte(rs.getString(paramIndex)), token);
               return true;

            case InitialPINLength:
            case LicenseNo:
            case PropertiesFlags:
            case UsageFlags:
            case OperationalFlags:
            case DisconnectedAuths:
            case RandomPIN:
               setInt(fieldIndex, rs.getInt(paramIndex), token);
               return true;

            case PINPeriod:
            case WeeklySchedule:
            case AnnualSchedule:
               setShort(fieldIndex, rs.getShort(paramIndex), token);
               return true;

            default:
               throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                              CCMSG_ID_INVALID_FIELD_INDEX_1),
                                            "Invalid field index: " + fieldIndex);
         }
      }
      catch (CCStorageException e)
      {
         // A CCStorageException is rethrown unchanged so that an unknown index, or a failed
         // Control check, keeps its own message id. Otherwise it would be reported as a corrupted
         // field by the next catch.
         throw e;
      }
      catch (Throwable e)
      {
         // Any other failure is raised with the raw column value in the message. This covers a
         // malformed byte string or an error from the driver. Unlike the LDAP, XML and object
         // setters, this path substitutes no default. The exception leaves the method and the
         // field keeps whatever value it had before.
         String data = null;
         try
         {
            // Reading the column again can itself fail, for example when the first failure came
            // from the driver. That second error is swallowed so the original cause is the one
            // reported. A null column, or one that could not be re-read, shows as "<not
            // available>".
            data = rs.getString(paramIndex);
         }
         catch (Throwable ee)
         {
            // do nothing
         }
         if (data == null)
            data = "<not available>";

         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                        CCMSG_ID_INVALID_FIELD_1),
                                      "Corrupted field "+ fieldIndex +
                                      ", value '" + data +
                                      "' in TokenTemplate record.", e);
      }
   }

   /**
    * Set the value of a field from the given LDAP result set.
    *
    * The field index specifies the column of the token template table row.
    *
    * The object parameter is required to be an instance of TokenTemplateInfo. The data is
    * set in this object.
    *
    * @param	fieldIndex	field index of object column to set.
    * @param 	fieldValue	value.
    * @param 	object		to write the data to.
    *
    * @exception	CCStorageException
    * 				    thrown if invalid object passed as parameter.
    */
   public void setLDAPField(int fieldIndex,  // field index for this table.
                            String fieldValue,
                            Object object)   // object to store result in.
                                 throws CCStorageException
   {
      if (!(object instanceof TokenTemplateInfo))
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                        CCMSG_ID_INVALID_OBJECT_2),
                                      "Invalid object passed to CCMasTokenTplTempTables.setLDAPField.");

      TokenTemplateInfo token = (TokenTemplateInfo)object;

      try
      {
         switch (fieldIndex)
         {
            case CN:
            case TemplateName:
            case StartDate:
            case ExpiryDate:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
               setString(fieldIndex, fieldValue, token);
               return;

            case Options:
            case InitialPIN:
            case TokenTypes:
               // This uses the same text form and the same pairing as the SQL path: getLDAPField
               // writes with byteToString, and this reads with stringToByte.
               setBytes(fieldIndex, StorageBase.stringToByte(fieldValue), token);
               return;


            case InitialPINLength:
            case LicenseNo:
            case PropertiesFlags:
            case UsageFlags:
            case OperationalFlags:
            case DisconnectedAuths:
            case RandomPIN:
               // new Integer(String) throws NumberFormatException for null, empty or non-numeric
               // text such as "12a", and for values beyond the int range. The catch below then
               // substitutes the field default.
               setInt(fieldIndex, (new Integer(fieldValue)).intValue(), token);
               return;

            case PINPeriod:
            case WeeklySchedule:
            case AnnualSchedule:
               // new Short(String) also rejects text outside -32768..32767. For example, "40000"
               // fails and falls back to the default.
               setShort(fieldIndex, (new Short(fieldValue)).shortValue(), token);
               return;

            default:
               throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                              CCMSG_ID_INVALID_FIELD_INDEX_2),
                                            "Invalid field index: " + fieldIndex);
         }
      }
      catch (Throwable e)
      // reset field to default - except for CN.
      {
         // Everything thrown in the try lands here, including the CCStorageException for an
         // unknown index and the one from a failed Control check. For an unknown index, setDefault
         // throws again, so that error still leaves the method, but under setDefault's own message
         // id. A failed Control check is raised again, as setDefault does nothing for Control and
         // the record would otherwise load as valid. setString has already written the alarm entry.
         if (fieldIndex == Control && e instanceof CCStorageException)
            throw (CCStorageException)e;
         setDefault(fieldIndex, object);
         CCException.logException(new CCUniqueMsgId(sm_umiBase,
                                                    CCMSG_ID_INVALID_FIELD_2),
                                  "Default value substituted for corrupted field "+ fieldIndex +
                                  ", value ' " + fieldValue +
                                  "' in TokenTemplate record.", e);
      }
   }

   /**
    * Set the value of a field from the given XML result set.
    *
    * The field index specifies the column of the token template table row.
    *
    * The object parameter is required to be an instance of TokenTemplateInfo. The data is
    * set in this object.
    *
    * @param	fieldIndex	field index of object column to set.
    * @param 	fieldValue	value.
    * @param 	object		to write the data to.
    *
    * @exception	CCStorageException
    * 				    thrown if invalid object passed as parameter.
    */
   public void setXMLField(int fieldIndex,  // field index for this table.
                           String fieldValue,
                           Object object)   // object to store result in.
                                 throws CCStorageException
   {
      if (!(object instanceof TokenTemplateInfo))
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                        CCMSG_ID_INVALID_OBJECT_3),
                                      "Invalid object passed to CCMasTokenTplTempTables.setSQLField.");

      TokenTemplateInfo token = (TokenTemplateInfo)object;

      try
      {
         switch (fieldIndex)
         {
            case CN:
            case TemplateName:
            case StartDate:
            case ExpiryDate:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
               // XML string fields go through xmlDataToString, which must stay the counterpart of
               // stringToXMLData in getXMLField. Byte and numeric fields use the same plain text
               // form as LDAP.
               setString(fieldIndex, StorageBase.xmlDataToString(fieldValue), token);
               return;

            case Options:
            case InitialPIN:
            case TokenTypes:
               setBytes(fieldIndex, StorageBase.stringToByte(fieldValue), token);
               return;

            case InitialPINLength:
            case LicenseNo:
            case PropertiesFlags:
            case UsageFlags:
            case OperationalFlags:
            case DisconnectedAuths:
            case RandomPIN:
               // Like the LDAP path, malformed or out-of-range numbers throw NumberFormatException
               // and end in the field default.
               setInt(fieldIndex, (new Integer(fieldValue)).intValue(), token);
               return;

            case PINPeriod:
            case WeeklySchedule:
            case AnnualSchedule:
               setShort(fieldIndex, (new Short(fieldValue)).shortValue(), token);
               return;

            default:
               throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                              CCMSG_ID_INVALID_FIELD_INDEX_3),
                                            "Invalid field index: " + fieldIndex);
         }
      }
      catch (Throwable e)
      // reset field to default - except for CN.
      {
         // This catch works the same way as in setLDAPField. An unknown index escapes through
         // setDefault's exception. A failed Control check is raised again.
         // Malformed numbers and bytes are replaced by the field default.
         if (fieldIndex == Control && e instanceof CCStorageException)
            throw (CCStorageException)e;
         setDefault(fieldIndex, object);
         CCException.logException(new CCUniqueMsgId(sm_umiBase,
                                                    CCMSG_ID_INVALID_FIELD_3),
                                  "Default value substituted for corrupted field "+ fieldIndex +
                                  ", value ' " + fieldValue +
                                  "' in TokenTemplate record.", e);
      }
   }

   /**
    * Set the value of a field from the given object.
    *
    * The fieldIndex specifies the attribute of the object.
    *
    * The object parameter is required to be an instance of TokenTemplateInfo. The data is
    * set in this object.
    *
    * @param	fieldIndex	field index of object column to set.
    * @param 	value    	to read the data from.
    * @param 	object		to write the data to.
    *
    * @exception CCStorageException
    *                      thrown if invalid object passed as parameter.
    */
   public void setObjects(int fieldIndex,          // field index for this table.
                          Object value,            // value to set.
                          Object object)           // object to store result in.
                                 throws CCStorageException
   {
      if (!(object instanceof TokenTemplateInfo))
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                        CCMSG_ID_INVALID_OBJECT_4),
                                      "Invalid object passed to CCMasTokenTplTempTables.setSQLField.");

      TokenTemplateInfo token = (TokenTemplateInfo)object;

      try
      {
         switch (fieldIndex)
         {
            case CN:
            case TemplateName:
            case CreatedBy:
            case ModifiedBy:
               setString(fieldIndex, (String)value, token);
               return;

            case Options:
            case InitialPIN:
            case TokenTypes:
               setBytes(fieldIndex, (byte[])value, token);
               return;

            case InitialPINLength:
            case LicenseNo:
            case PropertiesFlags:
            case UsageFlags:
            case OperationalFlags:
            case DisconnectedAuths:
            case RandomPIN:
               setInt(fieldIndex, getIntValue(value), token);
               return;

            case PINPeriod:
            case WeeklySchedule:
            case AnnualSchedule:
               setShort(fieldIndex, getShortValue(value), token);
               return;

            // getDate turns the value into its date string, and setString then parses that string
            // back into a CCDate with new CCDate(s).
            case StartDate:
            case ExpiryDate:
            case CreatedDate:
            case ModifiedDate:
               setString(fieldIndex, getDate(value), token);
               return;

            // Control values supplied through this method are ignored, so a caller cannot set
            // Control this way.
            case Control:
               return;

            default:
               throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                              CCMSG_ID_INVALID_FIELD_INDEX_4),
                                            "Invalid field index: " + fieldIndex);
         }
      }
      catch (Throwable e)
      {
         // A value of the wrong type fails its cast and is replaced by the field default rather
         // than raised. For example, an Integer passed for TemplateName or a String passed for
         // Options is handled this way. Control never reaches this catch, because its case returns
         // before any conversion.
         setDefault(fieldIndex, object);
         CCException.logException(new CCUniqueMsgId(sm_umiBase,
                                                    CCMSG_ID_INVALID_FIELD_4),
                                  "Default value substituted for corrupted field "+ fieldIndex +
                                  ", value ' " + value +
                                  "' in TokenTemplate record.", e);
      }
   }

   /**
    * Set token parameters.
    *
    * @param	fieldIndex	field index of object column to set.
    * @param 	s           value to set. May be null.
    * @param 	token		  to write the data to. May not be null.
    *
    * @exception	CCStorageException
    * 				thrown if field identifier is invalid.
    */
   private void setString(int fieldIndex,           // column number to be set.
                          String s,                 // value.
                          TokenTemplateInfo token)       // object to write to.
                             throws CCStorageException
   {
      switch (fieldIndex)
      {
         // CN is not read back into the object. On the write side getString derives it from the
         // identifying name, so any stored CN value is ignored here.
         case CN:
            // do nothing
            return;

         case TemplateName:
            token.setTemplateName(s);
            return;

         case StartDate:
            token.setStartDate(new CCDate(s));
            return;

         case ExpiryDate:
            token.setExpiryDate(new CCDate(s));
            return;

         case CreatedBy:
            token.setCreatedBy(s);
            return;

         case CreatedDate:
            token.setCreatedDate(new CCDate(s));
            return;

         case ModifiedBy:
            token.setModifiedBy(s);
            return;

         case ModifiedDate:
            token.setModifiedDate(new CCDate(s));
            return;

         // The stored Control value is not kept on the object; it is only checked against the
         // token as populated so far. A mismatch is written to the operational alarm log and then
         // raised.
         case Control:
            if (!token.checkControl(s))
            {
               String exception = "TokenTemplate record " + token.getIdentifyingName()+
                                     " is corrupt.";
               CCUniqueMsgId msgId = new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_RECORD);
               CCProgram.getOperationalAlarmLog().error(msgId, exception);
               throw new CCStorageException(msgId, exception);
            }
            return;

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                           CCMSG_ID_INVALID_FIELD_INDEX_5),
                                         "Invalid field index: " + fieldIndex);
      }
   }

   /**
    * Set Int parameters.
    *
    * @param	fieldIndex	field index of object column to set.
    * @param 	i		    value to set.
    * @param 	token		  to write the data to. May not be null.
    *
    * @exception	CCStorageException
    * 				thrown if field identifier is invalid.
    */
   private void setInt(int fieldIndex,         // column number to be set.
                       int i,
                       TokenTemplateInfo token)     // object to write to.
                          throws CCStorageException
   {
      switch (fieldIndex)
      {
         case InitialPINLength:
            token.setInitialPINLength(i);
            return;

         case LicenseNo:
            token.setLicenseNo(i);
            return;

         case PropertiesFlags:
            token.setPropertiesFlags(i);
            return;

         case OperationalFlags:
            token.setOperationalFlags(i);
            return;

         case UsageFlags:
            token.setUsageFlags(i);
            return;

         case DisconnectedAuths:
            token.setDisconnectedAuths(i);
            return;

         case RandomPIN:
            // Any non-zero value, for example 2 or -1, sets the flag true; only 0 sets it false.
            token.setRandomPIN(i != 0);
            return;

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                           CCMSG_ID_INVALID_FIELD_INDEX_6),
                                         "Invalid field index: " + fieldIndex);
      }
   }

   /**
    * Set short parameters.
    *
    * @param	fieldIndex	field index of object column to set.
    * @param 	s		    value to set.
    * @param 	token		  to write the data to. May not be null.
    *
    * @exception	CCStorageException
    * 				thrown if field identifier is invalid.
    */
   private void setShort(int fieldIndex,           // column number to be set.
                       short s,                    // value to set.
                       TokenTemplateInfo token)         // object to write to.
                          throws CCStorageException
   {
      switch (fieldIndex)
      {
         case PINPeriod:
            token.setPINPeriod(s);
            return;

         case WeeklySchedule:
            token.setWeeklySchedule(s);
            return;

         case AnnualSchedule:
            token.setAnnualSchedule(s);
            return;

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                           CCMSG_ID_INVALID_FIELD_INDEX_7),
                                         "Invalid field index: " + fieldIndex);
      }
   }

   /**
    * Set bytes parameters.
    *
    * @param	fieldIndex	field index of object column to set.
    * @param 	bytes		    value to set.
    * @param 	token		  to write the data to. May not be null.
    *
    * @exception	CCStorageException
    * 				thrown if field identifier is invalid.
    */
   private void setBytes(int fieldIndex,               // column number to be set.
                         byte[] bytes,                 // value to set.
                         TokenTemplateInfo token)           // object to write to.
                            throws CCStorageException
   {
      try
      {
         switch (fieldIndex)
         {
            case Options:
               token.setOptions(bytes);
               return;

            case InitialPIN:
               token.setInitialPIN(bytes);
               return;

            case TokenTypes:
               token.setTokenTypes(bytes);
               return;

            default:
               throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                              CCMSG_ID_INVALID_FIELD_INDEX_8),
                                            "Invalid field index: " + fieldIndex);
         }
      }
      catch (NullPointerException e)
      {
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                        CCMSG_ID_NULL_POINTER),
                                      "Attempting to set values in object with null reference.", e);
      }
   }

   /**
    * Get the value of a field into the given SQL statement.
    *
    * The field index specifies the column of the token template table row, whereas
    * the parameter index specifies the parameter of the db statement.
    *
    * The object parameter is required to be an instance of TokenTemplateInfo. The data is
    * read from this object.
    *
    * @param	fieldIndex	field index of object column to get.
    * @param 	paramIndex	parameter index of db statement to set.
    * @param 	st		    to write the data to.
    * @param 	object		to read the data from.
    *
    * @return   <code>true</code> if the row has been modified, <code>false</code>
    *            otherwise.
    *
    * @exception	SQLException
    * 				thrown if error encountered by SQL API level.
    * @exception	CCStorageException
    * 				thrown if invalid object passed as parameter.
    */
   public boolean getSQLField(int fieldIndex,          // field index for this table.
                              int paramIndex,          // parameter index for SQL query.
                              PreparedStatement st,    // statement to write to.
                              Object object)           // object to get result from.
                                 throws SQLException, CCStorageException
   {

      if (!(object instanceof TokenTemplateInfo))
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                        CCMSG_ID_INVALID_OBJECT_5),
                                      "Invalid object passed to CCMasTokenTplTempTables.setSQLField.");

      TokenTemplateInfo token = (TokenTemplateInfo)object;

      switch (fieldIndex)
      {
         case CN:
         case TemplateName:
         case StartDate:
         case ExpiryDate:
         case CreatedBy:
         case CreatedDate:
         case ModifiedBy:
         case ModifiedDate:
         case Control:
            // oracleOutFix must mirror the oracleInFix used in setSQLField, so that a string
            // written and read back is unchanged.
            st.setString(paramIndex, oracleOutFix(fieldIndex, getString(fieldIndex, token)));
            return true;

         case Options:
         case InitialPIN:
         case TokenTypes:
            // This must stay the inverse of stringToByte in setSQLField.
            st.setString(paramIndex,
                         StorageBase.byteToString(getBytes(fieldIndex, token)));
            return true;

         case InitialPINLength:
         case LicenseNo:
         case PropertiesFlags:
         case UsageFlags:
         case OperationalFlags:
         case RandomPIN:
         case DisconnectedAuths:
            // RandomPIN is written as the number getRandomPIN returns. On read, any non-zero
            // number becomes true, so only 0 and non-zero are preserved.
            st.setInt(paramIndex, getInt(fieldIndex, token));
            return true;

         case PINPeriod:
         case WeeklySchedule:
         case AnnualSchedule:
            st.setShort(paramIndex, getShort(fieldIndex, token));
            return true;

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                           CCMSG_ID_INVALID_FIELD_INDEX_9),
                                         "Invalid field index: " + fieldIndex);
      }
   }

   /**
    * Get the value of a field for LDAP storage.
    *
    * The field index specifies the column of the token template table row.
    *
    * The object parameter is required to be an instance of TokenTemplateInfo. The data is
    * read from this object.
    *
    * @param	fieldIndex	field index of object column to get.
    * @param 	object		to read the data from.
    *
    * @return   the value of the field as a string.
    *
    * @exception	CCStorageException
    * 				    thrown if invalid object passed as parameter.
    */
   public String getLDAPField(int fieldIndex,   // field index for this table.
                              Object object)    // object to get result from.
                                 throws CCStorageException
   {
      if (!(object instanceof TokenTemplateInfo))
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                        CCMSG_ID_INVALID_OBJECT_6),
                                      "Invalid object passed to CCMasTokenTplTempTables.setLDAPField.");

      TokenTemplateInfo token = (TokenTemplateInfo)object;

      switch (fieldIndex)
      {
         case CN:
         case TemplateName:
         case StartDate:
         case ExpiryDate:
         case CreatedBy:
         case CreatedDate:
         case ModifiedBy:
         case ModifiedDate:
         case Control:
            return getString(fieldIndex, token);

         case Options:
         case InitialPIN:
         case TokenTypes:
            return StorageBase.byteToString(getBytes(fieldIndex, token));

         case InitialPINLength:
         case LicenseNo:
         case PropertiesFlags:
         case UsageFlags:
         case OperationalFlags:
         case DisconnectedAuths:
         case RandomPIN:
            return Integer.toString(getInt(fieldIndex, token));

         case PINPeriod:
         case WeeklySchedule:
         case AnnualSchedule:
            return Short.toString(getShort(fieldIndex, token));

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                           CCMSG_ID_INVALID_FIELD_INDEX_10),
                                         "Invalid field index: " + fieldIndex);
      }
   }

   /**
    * Get the value of a field for XML storage.
    *
    * The field index specifies the column of the token template table row.
    *
    * The object parameter is required to be an instance of TokenTemplateInfo. The data is
    * read from this object.
    *
    * @param	fieldIndex	field index of object column to get.
    * @param 	object		to read the data from.
    *
    * @return   the value of the field as a string.
    *
    * @exception	CCStorageException
    * 				    thrown if invalid object passed as parameter.
    */
   public String getXMLField(int fieldIndex,  // field index for this table.
                             Object object)   // object to get result from.
                                 throws CCStorageException
   {
      if (!(object instanceof TokenTemplateInfo))
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                        CCMSG_ID_INVALID_OBJECT_7),
                                      "Invalid object passed to CCMasTokenTplTempTables.getXMLField.");

      TokenTemplateInfo token = (TokenTemplateInfo)object;

      switch (fieldIndex)
      {
         case CN:
         case TemplateName:
         case StartDate:
         case ExpiryDate:
         case CreatedBy:
         case CreatedDate:
         case ModifiedBy:
         case ModifiedDate:
         case Control:
            // This must stay the counterpart of xmlDataToString in setXMLField.
            return StorageBase.stringToXMLData(getString(fieldIndex, token));

         case Options:
         case InitialPIN:
         case TokenTypes:
            return StorageBase.byteToString(getBytes(fieldIndex, token));

         case InitialPINLength:
         case LicenseNo:
         case PropertiesFlags:
         case UsageFlags:
         case OperationalFlags:
         case DisconnectedAuths:
         case RandomPIN:
            return Integer.toString(getInt(fieldIndex, token));

         case PINPeriod:
         case WeeklySchedule:
         case AnnualSchedule:
            return Short.toString(getShort(fieldIndex, token));

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                           CCMSG_ID_INVALID_FIELD_INDEX_11),
                                         "Invalid field index: " + fieldIndex);
      }
   }

   /**
    * Get the value of a field from the given object.
    *
    * The fieldIndex specifies the table column of the result.
    * The field (if recognised) will be converted to an object
    * type as required.
    * It is advisable to call isPresent first - otherwise
    * non-present fields may return their not present values.
    *
    * @param	fieldIndex	field index of object column to get.
    * @param 	object		to read the data from.
    *
    * @exception CCStorageException
    *                      thrown if invalid object passed as parameter.
    */
   public Object getObjects(int fieldIndex,            // field index for this table.
                            Object object)             // table record.
                               throws CCStorageException
   {
      if (!(object instanceof TokenTemplateInfo))
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                        CCMSG_ID_INVALID_OBJECT_8),
                                      "Invalid object passed to CCMasTokenTplTempTables.getSQLField.");

      TokenTemplateInfo token = (TokenTemplateInfo)object;

      switch (fieldIndex)
      {
		   case CN:
		   case TemplateName:
            case StartDate:
            case ExpiryDate:
		   case CreatedBy:
            case CreatedDate:
		   case ModifiedBy:
               case ModifiedDate:
            // Dates are returned as the strings from getDateString, not as CCDate objects, and are
            // null when unset. setObjects accepts them back through getDate.
            return getString(fieldIndex, token);

         case Options:
         case InitialPIN:
         case TokenTypes:
            return getBytes(fieldIndex, token);

         case InitialPINLength:
         case LicenseNo:
         case PropertiesFlags:
         case UsageFlags:
         case OperationalFlags:
         case DisconnectedAuths:
         case RandomPIN:
            return new Integer(getInt(fieldIndex, token));

         case PINPeriod:
         case WeeklySchedule:
         case AnnualSchedule:
            return new Short(getShort(fieldIndex, token));

         case Control:
            // Control is never handed out as an object value. Together with setObjects ignoring
            // it, this means Control can be neither read nor written through the object accessors.
            return null;

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                           CCMSG_ID_INVALID_FIELD_INDEX_12),
                                         "Invalid field index: " + fieldIndex);
      }
   }

   /**
    * Get a String parameter.
    *
    * @param 	fieldIndex        index of parameter to get.
    * @param		token		          parameters to read from. May not be null.
    *
    * @return      the String parameter or null if not set.
    *
    * @exception	CCStorageException
    * 				thrown if field index is invalid or a name is too long.
    */
   private String getString(int fieldIndex,        // column number to get value.
                            TokenTemplateInfo token)    // object to read from.
                               throws CCStorageException
   {
      String name;
      switch (fieldIndex)
      {
         case CN:
            // CN is derived from the template's identifying name, not from a stored member. It
            // returns here, before the size check below.
            return token.getIdentifyingName();

         case TemplateName:
            name = token.getTemplateName();
            break;

         case StartDate:
            CCDate date = token.getStartDate();
            // An unset date yields null rather than an exception. The same rule holds for the
            // other three date fields below.
            return date == null ? null : date.getDateString();

         case ExpiryDate:
            date = token.getExpiryDate();
            return date == null ? null : date.getDateString();

         case CreatedBy:
            name = token.getCreatedBy();
            break;

         case CreatedDate:
            date = token.getCreatedDate();
            return date == null ? null : date.getDateString();

         case ModifiedBy:
            name = token.getModifiedBy();
            break;

         case ModifiedDate:
            date = token.getModifiedDate();
            return date == null ? null : date.getDateString();

         case Control:
            return token.getControl();

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                           CCMSG_ID_INVALID_FIELD_INDEX_13),
                                         "Invalid field index: " + fieldIndex);
         
      }

      // name fields must fit the field size in UTF-8 bytes.
      CCField field = getTableFields().getField(fieldIndex);
      try
      {
         // Only TemplateName, CreatedBy and ModifiedBy reach this check. CN, the dates and Control
         // return above it without a size check. A null name is allowed and passes. The limit
         // counts UTF-8 bytes, not characters: a 20-character name made of two-byte characters
         // such as "é" is 40 bytes and fails a field size of 30.
         if (name != null)
         {            
            if (name.getBytes("UTF8").length > field.getSize())
               throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                              CCMSG_ID_INVALID_FIELD_SIZE_1),
                                            "Invalid size (" + name.length() +
                                            ") for field " + getTableFields().getField(fieldIndex).getName() + ".");
         }
         
         return name;
      }
      catch (UnsupportedEncodingException e)
      {
         // Every Java platform is required to support UTF-8, so this branch is not expected to
         // run.
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                        CCMSG_ID_INVALID_FIELD_CODING_1),
                                      "Field encoding exception", e);
      }
   }

   /**
    * Get an int parameter.
    *
    * @param 	fieldIndex        index of parameter to get.
    * @param		token		          parameters to read from. May not be null.
    *
    * @return      the int parameter.
    *
    * @exception	CCStorageException
    * 				thrown if field index is invalid.
    */
   private int getInt(int fieldIndex,                // column number to get value.
                      TokenTemplateInfo token)       // object to read from.
                         throws CCStorageException
   {
      switch (fieldIndex)
      {
         case InitialPINLength:
            return token.getInitialPINLength();

         case LicenseNo:
            return token.getLicenseNo();

         case PropertiesFlags:
            return token.getPropertiesFlags();

         case OperationalFlags:
            return token.getOperationalFlags();

         case UsageFlags:
            return token.getUsageFlags();

         case DisconnectedAuths:
            return token.getDisconnectedAuths();

         case RandomPIN:
            // This is returned as the object's numeric value so it can be written to an int
            // column. setInt turns it back into a flag on read.
            return token.getRandomPIN();

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                           CCMSG_ID_INVALID_FIELD_INDEX_14),
                                         "Invalid field index: " + fieldIndex);
         
      }
   }

   /**
    * Get a short parameter.
    *
    * @param 	fieldIndex        index of parameter to get.
    * @param		token		          parameters to read from. May not be null.
    *
    * @return      the short parameter.
    *
    * @exception	CCStorageException
    * 				thrown if field index is invalid.
    */
   private short getShort(int fieldIndex,                  // column number to get value.
                          TokenTemplateInfo token)         // object to read from.
                              throws CCStorageException
   {
      switch (fieldIndex)
      {
         case PINPeriod:
            return token.getPINPeriod();

         case WeeklySchedule:
            return token.getWeeklySchedule();

         case AnnualSchedule:
            return token.getAnnualSchedule();

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                           CCMSG_ID_INVALID_FIELD_INDEX_15),
                                         "Invalid field index: " + fieldIndex);
         
      }
   }

   /**
    * Get a bytes parameter.
    *
    * @param 	fieldIndex        index of parameter to get.
    * @param		token		          parameters to read from. May not be null.
    *
    * @return      the bytes parameter or null if not set.
    *
    * @exception	CCStorageException
    * 				thrown if field index is invalid.
    */
   private byte[] getBytes(int fieldIndex,                  // column number to get value.
                           TokenTemplateInfo token)         // object to read from.
                              throws CCStorageException
   {
      switch (fieldIndex)
      {
         case Options:
            TokenOptions options = token.getOptions();
            // Null options yield null bytes rather than an exception.
            return options == null ? null : options.getBytes();

         case InitialPIN:
            return token.getInitialPIN();

         case TokenTypes:
            return token.getTokenTypeBytes();

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                           CCMSG_ID_INVALID_FIELD_INDEX_16),
                                         "Invalid field index: " + fieldIndex);
         
      }
   }

   /**
    * Is a parameter present.
    *
    * Returns information about the parameter index if it is present in the object.
    * CN is present when the template name is present.
    *
    * @param 	fieldIndex        index of parameter to get.
    * @param      object		      the object to test.
    *
    * @exception	CCStorageException
    * 				thrown if object is of the wrong type.
    */
   public boolean isPresent(int fieldIndex,               // column number to test for value.
                            Object object)          // object to read from.
                               throws CCStorageException
   {
      if (!(object instanceof TokenTemplateInfo))
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                        CCMSG_ID_INVALID_OBJECT_9),
                                      "Invalid object passed to CCMasTokenTplTempTables.setSQLField.");
      TokenTemplateInfo token = (TokenTemplateInfo)object;

      // Reference fields use !=, which compares identity. These are the names, options, initial
      // PIN and dates. Only the exact instance returned by the matching notPresent method reads as
      // absent; an equal but separate object reads as present. Numeric fields compare by value.
      switch (fieldIndex)
      {
         // CN has no value of its own. getString derives it from getIdentifyingName(), so it
         // counts as present exactly when the template name does.
         case CN:
         case TemplateName:
         {
            return token.getTemplateName() != TokenTemplateInfo.notPresentTemplateName();
         }

         case Options:
         {
            return token.getOptions() != TokenTemplateInfo.notPresentOptions();
         }

         case InitialPINLength:
         {
            return token.getInitialPINLength() != TokenTemplateInfo.notPresentInitialPINLength();
         }

         case InitialPIN:
         {
            return token.getInitialPIN() != TokenTemplateInfo.notPresentInitialPIN();
         }

         case LicenseNo:
         {
            return token.getLicenseNo() != TokenTemplateInfo.notPresentLicenseNo();
         }

         case PINPeriod:
         {
            return token.getPINPeriod() != TokenTemplateInfo.notPresentPINPeriod();
         }

         case PropertiesFlags:
         {
            return token.getPropertiesFlags() != TokenTemplateInfo.notPresentPropertiesFlags();
         }

         case OperationalFlags:
         {
            return token.getOperationalFlags() != TokenTemplateInfo.notPresentOperationalFlags();
         }

         case UsageFlags:
         {
            return token.getUsageFlags() != TokenTemplateInfo.notPresentUsageFlags();
         }

         case DisconnectedAuths:
         {
            return token.getDisconnectedAuths() != TokenTemplateInfo.notPresentDisconnectedAuths();
         }

         case WeeklySchedule:
         {
            return token.getWeeklySchedule() != TokenTemplateInfo.notPresentWeeklySchedule();
         }

         case AnnualSchedule:
         {
            return token.getAnnualSchedule() != TokenTemplateInfo.notPresentAnnualSchedule();
         }

         case RandomPIN:
         {
            return token.getRandomPIN() != TokenTemplateInfo.notPresentRandomPIN();
         }

         case TokenTypes:
         {
            return token.getTokenTypes() != TokenTemplateInfo.notPresentTokenTypes();
         }

         case StartDate:
         {
            return token.getStartDate() != TokenTemplateInfo.notPresentStartDate();
         }

         case ExpiryDate:
         {
            return token.getExpiryDate() != TokenTemplateInfo.notPresentExpiryDate();
         }

         case CreatedBy:
         {
            return token.getCreatedBy() != TokenTemplateInfo.notPresentCreatedBy();
         }

         case CreatedDate:
         {
            return token.getCreatedDate() != TokenTemplateInfo.notPresentCreatedDate();
         }

         case ModifiedBy:
         {
            return token.getModifiedBy() != TokenTemplateInfo.notPresentModifiedBy();
         }

         case ModifiedDate:
         {
            return token.getModifiedDate() != TokenTemplateInfo.notPresentModifiedDate();
         }

         // Control has no not-present state. getNotPresentValue returns null for it, and
         // setNotPresent leaves it alone.
         case Control:
         {
            return true;
         }

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                           CCMSG_ID_INVALID_FIELD_INDEX_17),
                                         "Invalid field index: " + fieldIndex);
      }
   }

   /**
    * Get the not present value of a field.
    *
    * @param      fieldIndex      index of the field.
    *
    * @return     the not present value, or null if the field has none.
    */
   public Object getNotPresentValue(int fieldIndex)   // field index of object column to get.
                                       throws CCStorageException
   {
      switch (fieldIndex)
      {
         case TemplateName:
            return TokenTemplateInfo.notPresentTemplateName();

         case Options:
            return TokenTemplateInfo.notPresentOptions();

         case InitialPINLength:
            return new Integer(TokenTemplateInfo.notPresentInitialPINLength());

         case LicenseNo:
            return new Integer(TokenTemplateInfo.notPresentLicenseNo());

         case PINPeriod:
            return new Short(TokenTemplateInfo.notPresentPINPeriod());

         case PropertiesFlags:
            return new Integer(TokenTemplateInfo.notPresentPropertiesFlags());

         case OperationalFlags:
            return new Integer(TokenTemplateInfo.notPresentOperationalFlags());

         case UsageFlags:
            return new Integer(TokenTemplateInfo.notPresentUsageFlags());

         case DisconnectedAuths:
            return new Integer(TokenTemplateInfo.notPresentDisconnectedAuths());

         case WeeklySchedule:
            return new Short(TokenTemplateInfo.notPresentWeeklySchedule());

         case AnnualSchedule:
            return new Short(TokenTemplateInfo.notPresentAnnualSchedule());

         case RandomPIN:
            // RandomPIN's not-present value is boxed as a Byte, whereas getObjects returns the
            // field as an Integer. Byte.equals(Integer) is always false, so comparing the two
            // objects with equals fails even for the same number; compare their numeric values
            // instead.
            return new Byte(TokenTemplateInfo.notPresentRandomPIN());

         case TokenTypes:
            return TokenTemplateInfo.notPresentTokenTypes();

         case InitialPIN:
            return TokenTemplateInfo.notPresentInitialPIN();

         case StartDate:
            return TokenTemplateInfo.notPresentStartDate();

         case ExpiryDate:
            return TokenTemplateInfo.notPresentExpiryDate();

         case CreatedBy:
            return TokenTemplateInfo.notPresentCreatedBy();

         case CreatedDate:
            return TokenTemplateInfo.notPresentCreatedDate();

         case ModifiedBy:
            return TokenTemplateInfo.notPresentModifiedBy();

         case ModifiedDate:
            return TokenTemplateInfo.notPresentModifiedDate();

         default:
            // Unknown indexes, CN and Control return null here rather than throwing, unlike the
            // other per-field methods of this class.
            return null;
      }
   }

   /**
    * Set the not present value of a field.
    *
    * @param	  fieldIndex	field index of object column to set.
    * @param 	object		      to write the data to.
    *
    * @exception	CCStorageException
    *    				      thrown if invalid object passed as parameter.
    */
   public void setNotPresent(int fieldIndex,     // column number to be set.
                             Object object)      // object to write to.
                                throws CCStorageException
   {
      if (!(object instanceof TokenTemplateInfo))
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                        CCMSG_ID_INVALID_OBJECT_10),
                                      "Invalid object passed to CCTokenTemplatnTables.setNotPresent.");

      TokenTemplateInfo token = (TokenTemplateInfo)object;

      switch(fieldIndex)
      {
         // CN is derived from the template name, so it has nothing of its own to clear.
         case CN:
            return;

         case TemplateName:
            token.setTemplateName(TokenTemplateInfo.notPresentTemplateName());
            return;

         case Options:
            token.setOptions(TokenTemplateInfo.notPresentOptions());
            return;

         case InitialPINLength:
            token.setInitialPINLength(TokenTemplateInfo.notPresentInitialPINLength());
            return;

         case InitialPIN:
            token.setInitialPIN(TokenTemplateInfo.notPresentInitialPIN());
            return;

         case LicenseNo:
            token.setLicenseNo(TokenTemplateInfo.notPresentLicenseNo());
            return;

         case PINPeriod:
            token.setPINPeriod(TokenTemplateInfo.notPresentPINPeriod());
            return;

         case PropertiesFlags:
            token.setPropertiesFlags(TokenTemplateInfo.notPresentPropertiesFlags());
            return;

         case UsageFlags:
            token.setUsageFlags(TokenTemplateInfo.notPresentUsageFlags());
            return;

         case DisconnectedAuths:
            token.setDisconnectedAuths(TokenTemplateInfo.notPresentDisconnectedAuths());
            return;

         case OperationalFlags:
            token.setOperationalFlags(TokenTemplateInfo.notPresentOperationalFlags());
            return;

         case WeeklySchedule:
            token.setWeeklySchedule(TokenTemplateInfo.notPresentWeeklySchedule());
            return;

         case AnnualSchedule:
            token.setAnnualSchedule(TokenTemplateInfo.notPresentAnnualSchedule());
            return;

         case RandomPIN:
            token.setRandomPIN(TokenTemplateInfo.notPresentRandomPIN());
            return;

         case TokenTypes:
            token.setTokenTypes(TokenTemplateInfo.notPresentTokenTypes());
            return;

         case StartDate:
            token.setStartDate(TokenTemplateInfo.notPresentStartDate());
            return;

         case ExpiryDate:
            token.setExpiryDate(TokenTemplateInfo.notPresentExpiryDate());
            return;

         case CreatedBy:
            token.setCreatedBy(TokenTemplateInfo.notPresentCreatedBy());
            return;

         case CreatedDate:
            token.setCreatedDate(TokenTemplateInfo.notPresentCreatedDate());
            return;

         case ModifiedBy:
            token.setModifiedBy(TokenTemplateInfo.notPresentModifiedBy());
            return;

         case ModifiedDate:
            token.setModifiedDate(TokenTemplateInfo.notPresentModifiedDate());
            return;

         case Control:
            return;

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                           CCMSG_ID_INVALID_FIELD_INDEX_18),
                                         "Invalid field index: " + fieldIndex);
      }
   }

   /**
    * Set the default value of a field.
    *
    * @param	  fieldIndex	field index of object column to set.
    * @param 	object		      to write the data to.
    *
    * @exception	CCStorageException
    *    				      thrown if invalid object passed as parameter.
    */
   public void setDefault(int fieldIndex,     // column number to be set.
                          Object object)      // object to write to.
                             throws CCStorageException
   {
      // This is also called from the catch blocks of setLDAPField, setXMLField and setObjects.
      // Throwing here for an unknown index is the only way such an index escapes those catches.
      if (!(object instanceof TokenTemplateInfo))
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                        CCMSG_ID_INVALID_OBJECT_11),
                                      "Invalid object passed to CCTokenTables.setSQLField.");

      TokenTemplateInfo token = (TokenTemplateInfo)object;

      switch(fieldIndex)
      {
         // CN is derived from the template name, so it has nothing of its own to reset.
         case CN:
            return;

         case TemplateName:
            token.setTemplateName(TokenTemplateInfo.defaultTemplateName());
            return;

         case Options:
            token.setOptions(TokenTemplateInfo.defaultOptions());
            return;

         case InitialPINLength:
            token.setInitialPINLength(TokenTemplateInfo.defaultInitialPINLength());
            return;

         case InitialPIN:
            token.setInitialPIN(TokenTemplateInfo.defaultInitialPIN());
            return;

         case LicenseNo:
            token.setLicenseNo(TokenTemplateInfo.defaultLicenseNo());
            return;

         case PINPeriod:
            token.setPINPeriod(TokenTemplateInfo.defaultPINPeriod());
            return;

         case PropertiesFlags:
            token.setPropertiesFlags(TokenTemplateInfo.defaultPropertiesFlags());
            return;

         case UsageFlags:
            token.setUsageFlags(TokenTemplateInfo.defaultUsageFlags());
            return;

         case DisconnectedAuths:
            token.setDisconnectedAuths(TokenTemplateInfo.defaultDisconnectedAuths());
            return;

         case OperationalFlags:
            token.setOperationalFlags(TokenTemplateInfo.defaultOperationalFlags());
            return;

         case WeeklySchedule:
            token.setWeeklySchedule(TokenTemplateInfo.defaultWeeklySchedule());
            return;

         case AnnualSchedule:
            token.setAnnualSchedule(TokenTemplateInfo.defaultAnnualSchedule());
            return;

         case RandomPIN:
            token.setRandomPIN(TokenTemplateInfo.defaultRandomPIN());
            return;

         case TokenTypes:
            token.setTokenTypes(TokenTemplateInfo.defaultTokenTypes());
            return;

         case StartDate:
            token.setStartDate(TokenTemplateInfo.defaultStartDate());
            return;

         case ExpiryDate:
            token.setExpiryDate(TokenTemplateInfo.defaultExpiryDate());
            return;

         case CreatedBy:
            token.setCreatedBy(TokenTemplateInfo.defaultCreatedBy());
            return;

         case CreatedDate:
            token.setCreatedDate(TokenTemplateInfo.defaultCreatedDate());
            return;

         case ModifiedBy:
            token.setModifiedBy(TokenTemplateInfo.defaultModifiedBy());
            return;

         case ModifiedDate:
            token.setModifiedDate(TokenTemplateInfo.defaultModifiedDate());
            return;

         // Control keeps its value. That is why a failed Control check in the LDAP and XML setters
         // is raised again rather than replaced by a default.
         case Control:
            return;

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                           CCMSG_ID_INVALID_FIELD_INDEX_19),
                                         "Invalid field index: " + fieldIndex);
      }
   }

   /**
    * Set the default value of a field.
    *
    * @param      fieldIndex     index of the field to reset.
    * @param      attributeSet   the attribute set to set.
    *
    * @exception	CCStorageException
    * 				thrown if field index is invalid.
    */
   public void setDefault(int fieldIndex,                   // field index of object column to set.
                          CCAttributeSet attributeSet)      // object to write to.
                             throws CCStorageException
   {
      // The key is fetched before the switch checks the index, so an out-of-range index reaches
      // getField before it can reach the default case below.
      String key = getTableFields().getField(fieldIndex).getName();

      switch (fieldIndex)
      {
         // CN and TemplateName both receive the default template name, each under its own field
         // name as the key.
         case CN:
         case TemplateName:
            attributeSet.put(key, TokenTemplateInfo.defaultTemplateName());
            return;

         case Options:
            attributeSet.put(key, TokenTemplateInfo.defaultOptions());
            return;

         case InitialPINLength:
            attributeSet.put(key, new Integer(TokenTemplateInfo.defaultInitialPINLength()));
            return;

         case LicenseNo:
            attributeSet.put(key, new Integer(TokenTemplateInfo.defaultLicenseNo()));
            return;

         case PINPeriod:
            attributeSet.put(key, new Short(TokenTemplateInfo.defaultPINPeriod()));
            return;

         case PropertiesFlags:
            attributeSet.put(key, new Integer(TokenTemplateInfo.defaultPropertiesFlags()));
            return;

         case UsageFlags:
            attributeSet.put(key, new Integer(TokenTemplateInfo.defaultUsageFlags()));
            return;

         case DisconnectedAuths:
            attributeSet.put(key, new Integer(TokenTemplateInfo.defaultDisconnectedAuths()));
            return;

         case OperationalFlags:
            attributeSet.put(key, new Integer(TokenTemplateInfo.defaultOperationalFlags()));
            return;

         case WeeklySchedule:
            attributeSet.put(key, new Short(TokenTemplateInfo.defaultWeeklySchedule()));
            return;

         case AnnualSchedule:
            attributeSet.put(key, new Short(TokenTemplateInfo.defaultAnnualSchedule()));
            return;

         case RandomPIN:
            // RandomPIN's default is boxed as a Byte here, as in getNotPresentValue, not as the
            // Integer that getObjects returns.
            attributeSet.put(key, new Byte(TokenTemplateInfo.defaultRandomPIN()));
            return;

         case InitialPIN:
            attributeSet.put(key, TokenTemplateInfo.defaultInitialPIN());
            return;

         case TokenTypes:
            attributeSet.put(key, TokenTemplateInfo.defaultTokenTypes());
            return;

         case StartDate:
            // In the attribute set, date defaults are wrapped in a new CCDate. setDefault(int,
            // Object) instead passes the default straight to the token setter.
            attributeSet.put(key, new CCDate(TokenTemplateInfo.defaultStartDate()));
            return;

         case ExpiryDate:
            attributeSet.put(key, new CCDate(TokenTemplateInfo.defaultExpiryDate()));
            return;

         case CreatedBy:
            attributeSet.put(key, TokenTemplateInfo.defaultCreatedBy());
            return;

         case CreatedDate:
            attributeSet.put(key, new CCDate(TokenTemplateInfo.defaultCreatedDate()));
            return;

         case ModifiedBy:
            attributeSet.put(key, TokenTemplateInfo.defaultModifiedBy());
            return;

         case ModifiedDate:
            attributeSet.put(key, new CCDate(TokenTemplateInfo.defaultModifiedDate()));
            return;

         // Control gets no entry in the attribute set.
         case Control:
            return;

         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                                                           CCMSG_ID_INVALID_FIELD_INDEX_20),
                                         "Invalid field index: " + fieldIndex);
      }
   }
}
