/*
 * Maps the nine fields of a deployer record between DeployerInfo objects and four storage forms:
 * SQL result rows and prepared statements, LDAP strings, XML strings and plain Java objects. Each
 * public accessor first checks that the target is a DeployerInfo, then switches on a field index
 * taken from the constants near the end of the class. String fields go through setString and
 * getString, and number fields go through setInt and getInt. One shared instance, returned by
 * getInstance, is built at class load along with the static field table DEPLOYER_TABLE and the
 * name-to-index map DEPLOYER_NAMES. Reading in the Control field runs a record check that logs an
 * alarm and throws on failure, and outgoing strings are checked against each field's declared byte
 * size.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeployerInfo;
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

/**************************************************************************
 * This CCTable derived class handles CCDeployer SQL/LDAP field definitions and
 * accessors.
 **************************************************************************/
public class CCDeployerTables extends CCTable implements Serializable
{
   /**
    * Private, so the only instance is the static m_table that getInstance hands out.
    */
   private CCDeployerTables()
   {
      // intentionally left blank. 
   }
   
   /**
    * Returns the one shared instance, typed as the CCTable base so callers use the base contract.
    */
   public static final CCTable getInstance()
   {
      return m_table;
   }

   /**
    * Returns the static field table; getString also reads it to find each field's size and name.
    */
   public CCTableFields getTableFields()
   {
      return DEPLOYER_TABLE;
   }

   public void prepareForCreate()
   {
      // nothing to do
   }

   /**
    * Returns the map from each field's name to its boxed index, filled in the second static block
    * below.
    */
   public Hashtable getHashtable()
   {
      return DEPLOYER_NAMES;
   }

   /**
    * Copies one column of the current result row into the DeployerInfo: fieldIndex picks the
    * deployer field and sqlFieldIndex the column position. String columns pass through oracleInFix
    * before setString, and UniqueId and Department are read as ints. Because the catch-all below
    * also catches SQLException, an SQL failure inside the try reaches the caller as a
    * CCStorageException even though SQLException is declared.
    */
   public boolean setSQLField(int fieldIndex, int sqlFieldIndex,
      ResultSet sqlResults, Object destObject) throws SQLException, CCStorageException
   {
      DeployerInfo d = null;
      // Every public accessor opens with this type guard, each with its own message id, so a
      // logged id shows which method rejected the object.
      if (destObject instanceof DeployerInfo)
         d = (DeployerInfo) destObject;
      else
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_1), "Invalid object passed to " +
            "CCDeployerTables.setSQLField.");
      try
      {
         switch (fieldIndex)
         {
            case CN:
            case OperatorName:
            case CreatedBy:
            case CreatedDate:
            case ModifiedBy:
            case ModifiedDate:
            case Control:
               // For Control, setString stores nothing and only calls checkControl on d as it
               // stands at that moment, so the outcome can depend on which fields were already
               // copied into d.
               setString(fieldIndex, oracleInFix(fieldIndex, sqlResults.getString(sqlFieldIndex)), d);
               break;
            case UniqueId:
            case Department:
               // JDBC getInt returns 0 for an SQL NULL, so a NULL Department column arrives as 0,
               // not as an error.
               setInt(fieldIndex, sqlResults.getInt(sqlFieldIndex), d);
               break;
            default:
               throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
                  CCMSG_ID_INVALID_FIELD_INDEX_1), "Invalid field index: " +
                  fieldIndex);
         }
         return true;
      }
      catch (CCStorageException cse)
      {
         // Rethrown unchanged so the catch-all below does not wrap this class's own errors, such
         // as the corrupt-record error raised by setString.
         throw cse;
      }
      catch (Throwable t)
      {
         // Any other failure, such as an SQL error or an exception from building a CCDate, is
         // reported as a corrupted field, and the raw column is read again as text for the
         // message.
         String value = null;
         try
         {
            // This second read can fail too; that failure is dropped so the original cause stays
            // the one attached.
            value = sqlResults.getString(sqlFieldIndex);
         }
         catch (Throwable t2)
         {
            // ignore
         }
         // Used both when the column is NULL and when it could not be read.
         if (value == null)
            value = "<not available>";
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_FIELD_1), "Corrupted field " + fieldIndex +
            ", value '" + value + "' in Deployer record.", t);
      }
   }

   /**
    * Fills one field from an LDAP attribute value. Strings are stored as given, and Control is
    * verified rather than stored.
    */
   public void setLDAPField(int fieldIndex, String value, Object destObject)
      throws CCStorageException
   {
      DeployerInfo d = null;
      if (destObject instanceof DeployerInfo)
         d = (DeployerInfo) destObject;
      else
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_2), "Invalid object passed to " +
            "CCDeployerTables.setLDAPField.");
      switch (fieldIndex)
      {
         case CN:
         case OperatorName:
         case CreatedBy:
         case CreatedDate:
         case ModifiedBy:
         case ModifiedDate:
         case Control:
            setString(fieldIndex, value, d);
            break;
         case UniqueId:
         case Department:
            // new Integer throws the unchecked NumberFormatException for null or non-numeric text,
            // and this method does not catch it. Example: "12" unboxes to 12, while "" or "x"
            // escapes as NumberFormatException.
            setInt(fieldIndex, new Integer(value), d);
            break;
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
               CCMSG_ID_INVALID_FIELD_INDEX_2), "Invalid field index: " +
               fieldIndex);
      }
   }

   /**
    * Same as setLDAPField, except that string values are first decoded from their XML form by
    * StorageBase.xmlDataToString.
    */
   public void setXMLField(int fieldIndex, String value, Object destObject)
      throws CCStorageException
   {
      DeployerInfo d = null;
      if (destObject instanceof DeployerInfo)
         d = (DeployerInfo) destObject;
      else
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_3), "Invalid object passed to " +
            "CCDeployerTables.setXMLField.");
      switch (fieldIndex)
      {
         case CN:
         case OperatorName:
         case CreatedBy:
         case CreatedDate:
         case ModifiedBy:
         case ModifiedDate:
         case Control:
            setString(fieldIndex, StorageBase.xmlDataToString(value), d);
            break;
         case UniqueId:
         case Department:
            setInt(fieldIndex, new Integer(value), d);
            break;
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
               CCMSG_ID_INVALID_FIELD_INDEX_3), "Invalid field index: " +
               fieldIndex);
      }
   }

   /**
    * Fills one field from a Java object. Strings are cast, ints go through getIntValue and dates
    * through getDate, and Control is ignored.
    */
   public void setObjects(int fieldIndex, Object value, Object destObject)
      throws CCStorageException
   {
      DeployerInfo d = null;
      if (destObject instanceof DeployerInfo)
         d = (DeployerInfo) destObject;
      else
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_4), "Invalid object passed to " +
            "CCDeployerTables.setSQLField.");
      switch (fieldIndex)
      {
         case CN:
         case OperatorName:
         case CreatedBy:
         case ModifiedBy:
            // A value that is not a String fails here with ClassCastException, not
            // CCStorageException.
            setString(fieldIndex, (String) value, d);
            break;
         case UniqueId:
         case Department:
            setInt(fieldIndex, getIntValue(value), d);
            break;
         case CreatedDate:
         case ModifiedDate:
            // getDate turns the value into a string, which setString then parses into a CCDate.
            setString(fieldIndex, getDate(value), d);
            break;
         // Skipped, so on this path checkControl never runs.
         case Control:
            break;
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
               CCMSG_ID_INVALID_FIELD_INDEX_4), "Invalid field index: " +
               fieldIndex);
      }
   }

   /**
    * Writes one string-typed field into d. The two date fields are parsed into CCDate objects, and
    * Control is checked, not stored.
    */
   private void setString(int fieldIndex, String value, DeployerInfo d)
      throws CCStorageException
   {
      switch (fieldIndex)
      {
         // CN has no property of its own on DeployerInfo, so writes to it are dropped; on read,
         // getString serves CN from the operator name.
         case CN:
            break;
         case OperatorName:
            d.setOperatorName(value);
            break;
         case CreatedBy:
            d.setCreatedBy(value);
            break;
         case CreatedDate:
            d.setCreatedDate(new CCDate(value));
            break;
         case ModifiedBy:
            d.setModifiedBy(value);
            break;
         case ModifiedDate:
            d.setModifiedDate(new CCDate(value));
            break;
         case Control:
            // A failed check is both logged to the operational alarm log and thrown, with the same
            // message id and text, so the alarm and the exception can be matched.
            if (!d.checkControl(value))
            {
               String errMsg = "Deployer record " + d.getIdentifyingName() +
                  " is corrupt.";
               CCUniqueMsgId msgId = new CCUniqueMsgId(sm_umiBase,
                  CCMSG_ID_CORRUPT_RECORD);
               CCProgram.getOperationalAlarmLog().error(msgId, errMsg);
               throw new CCStorageException(msgId, errMsg);
            }
            break;
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
               CCMSG_ID_INVALID_FIELD_INDEX_5), "Invalid field index: " +
               fieldIndex);
      }
   }

   /**
    * Writes one int-typed field; only UniqueId and Department are valid here.
    */
   private void setInt(int fieldIndex, int value, DeployerInfo d)
      throws CCStorageException
   {
      switch (fieldIndex)
      {
         case UniqueId:
            d.setUniqueId(value);
            break;
         case Department:
            d.setDepartment(value);
            break;
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
               CCMSG_ID_INVALID_FIELD_INDEX_6), "Invalid field index: " +
               fieldIndex);
      }
   }

   /**
    * Binds one field of the DeployerInfo to parameter sqlFieldIndex of the statement. Strings come
    * from getString, which enforces the size limit, and then pass through oracleOutFix. The method
    * returns true whenever it does not throw.
    */
   public boolean getSQLField(int fieldIndex, int sqlFieldIndex,
      PreparedStatement sqlStatement, Object sourceObject)
      throws SQLException, CCStorageException
   {
      DeployerInfo d = null;
      if (sourceObject instanceof DeployerInfo)
         d = (DeployerInfo) sourceObject;
      else
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_5), "Invalid object passed to " +
            "CCDeployerTables.getSQLField.");
      switch (fieldIndex)
      {
         case CN:
         case OperatorName:
         case CreatedBy:
         case CreatedDate:
         case ModifiedBy:
         case ModifiedDate:
         case Control:
            sqlStatement.setString(sqlFieldIndex, oracleOutFix(fieldIndex,
               getString(fieldIndex, d)));
            break;
         case UniqueId:
         case Department:
            // Ints are bound as they are; a field that was never set is written with whatever
            // value DeployerInfo holds, such as its not-present value.
            int i = getInt(fieldIndex, d);
            sqlStatement.setInt(sqlFieldIndex, i);
            break;
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
               CCMSG_ID_INVALID_FIELD_INDEX_7), "Invalid field index: " +
               fieldIndex);
      }
      return true;
   }

   /**
    * Renders one field as LDAP text. Ints become decimal strings, so Department 7 gives "7", and
    * string fields may come back as null.
    */
   public String getLDAPField(int fieldIndex, Object sourceObject)
      throws CCStorageException
   {
      DeployerInfo d = null;
      if (sourceObject instanceof DeployerInfo)
         d = (DeployerInfo) sourceObject;
      else
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_6), "Invalid object passed to " +
            "CCDeployerTables.getLDAPField.");
      switch (fieldIndex)
      {
         case CN:
         case OperatorName:
         case CreatedBy:
         case CreatedDate:
         case ModifiedBy:
         case ModifiedDate:
         case Control:
            return getString(fieldIndex, d);
         case UniqueId:
         case Department:
            int i = getInt(fieldIndex, d);
            return Integer.toString(i);
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
               CCMSG_ID_INVALID_FIELD_INDEX_8), "Invalid field index: " +
               fieldIndex);
      }
   }

   /**
    * Like getLDAPField, but string values are encoded by StorageBase.stringToXMLData.
    */
   public String getXMLField(int fieldIndex, Object sourceObject)
      throws CCStorageException
   {
      DeployerInfo d = null;
      if (sourceObject instanceof DeployerInfo)
         d = (DeployerInfo) sourceObject;
      else
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_7), "Invalid object passed to " +
            "CCDeployerTables.getXMLField.");
      switch (fieldIndex)
      {
         case CN:
         case OperatorName:
         case CreatedBy:
         case CreatedDate:
         case ModifiedBy:
         case ModifiedDate:
         case Control:
            return StorageBase.stringToXMLData(getString(fieldIndex, d));
         case UniqueId:
         case Department:
            int i = getInt(fieldIndex, d);
            return Integer.toString(i);
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
               CCMSG_ID_INVALID_FIELD_INDEX_9), "Invalid field index: " +
               fieldIndex);
      }
   }

   /**
    * Returns a field as a Java object: strings as String, ints boxed as Integer, and null for
    * Control, which setObjects also ignores.
    */
   public Object getObjects(int fieldIndex, Object sourceObject)
      throws CCStorageException
   {
      DeployerInfo d = null;
      if (sourceObject instanceof DeployerInfo)
         d = (DeployerInfo) sourceObject;
      else
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_8), "Invalid object passed to " +
            "CCDeployerTables.getSQLField.");
      switch (fieldIndex)
      {
         case CN:
         case OperatorName:
         case CreatedBy:
         case CreatedDate:
         case ModifiedBy:
         case ModifiedDate:
            return getString(fieldIndex, d);
         case UniqueId:
         case Department:
            int i = getInt(fieldIndex, d);
            return new Integer(i);
         case Control:
            return null;
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
               CCMSG_ID_INVALID_FIELD_INDEX_10), "Invalid field index: " +
               fieldIndex);
      }
   }

   /**
    * Reads one string-typed field from d. The CN and OperatorName indices both return the operator
    * name. Only the cases that fall through the break (CN, OperatorName, CreatedBy, ModifiedBy)
    * reach the size check below.
    */
   private String getString(int fieldIndex, DeployerInfo d)
      throws CCStorageException
   {
      String result = null;
      switch (fieldIndex)
      {
         case CN:
         case OperatorName:
            result =  d.getOperatorName();
            break;
         case CreatedBy:
            result =  d.getCreatedBy();
            break;
         case CreatedDate:
            // dates and the control value are returned without the size check
            CCDate createdDate =  d.getCreatedDate();
            if (createdDate == null)
               return null;
            else
               return createdDate.getDateString();
         case ModifiedBy:
            result =  d.getModifiedBy();
            break;
         case ModifiedDate:
            CCDate modifiedDate =  d.getModifiedDate();
            if (modifiedDate == null)
               return null;
            else
               return modifiedDate.getDateString();
         case Control:
            return d.getControl();
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
               CCMSG_ID_INVALID_FIELD_INDEX_11), "Invalid field index: " +
               fieldIndex);
      }
      // Looked up only after the switch, so only the checked cases pay for the lookup.
      CCField field = getTableFields().getField(fieldIndex);
      try
      {
         // The limit is counted in UTF-8 bytes. Example: with a size of 10, a 9-character name
         // containing two 'ü' is 11 bytes and is rejected; the message reports the character
         // count, 9.
         if (result != null && result.getBytes("UTF8").length > field.getSize())
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, 
               CCMSG_ID_INVALID_FIELD_SIZE_1), "Invalid size" +
               " (" + result.length() + ") for field " +
               getTableFields().getField(fieldIndex).getName() + ".");
      }
      catch (UnsupportedEncodingException uee)
      {
         // Wraps the checked exception that String.getBytes(String) declares for an unknown
         // charset name.
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_FIELD_CODING_1), "Field encoding exception", uee);
      }
      return result;
   }

   /**
    * Reads one int-typed field; only UniqueId and Department are valid here.
    */
   private int getInt(int fieldIndex, DeployerInfo d) throws CCStorageException
   {
      switch (fieldIndex)
      {
         case UniqueId:
            return d.getUniqueId();
         case Department:
            return d.getDepartment();
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
               CCMSG_ID_INVALID_FIELD_INDEX_12), "Invalid field index: " +
               fieldIndex);
      }
   }

   /**
    * Reports whether a field holds a real value by comparing it with DeployerInfo's not-present
    * sentinel. For the string and date fields, != compares references, so a field reads as absent
    * only when it holds the identical object that the notPresent method returns, which is what
    * setNotPresent stores.
    */
   public boolean isPresent(int fieldIndex, Object obj) throws CCStorageException
   {
      DeployerInfo d = null;
      if (obj instanceof DeployerInfo)
         d = (DeployerInfo) obj;
      else
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_9), "Invalid object passed to " +
            "CCDeployerTables.isPresent.");
      switch (fieldIndex)
      {
         case CN:
         case UniqueId:
            // CN takes its presence from UniqueId.
            return (d.getUniqueId() != DeployerInfo.notPresentUniqueId());
         case OperatorName:
            return (d.getOperatorName() != DeployerInfo.notPresentOperatorName());
         case CreatedBy:
            return (d.getCreatedBy() != DeployerInfo.notPresentCreatedBy());
         case CreatedDate:
            return (d.getCreatedDate() != DeployerInfo.notPresentCreatedDate());
         case ModifiedBy:
            return (d.getModifiedBy() != DeployerInfo.notPresentModifiedBy());
         case ModifiedDate:
            return (d.getModifiedDate() != DeployerInfo.notPresentModifiedDate());
         case Department:
            return (d.getDepartment() != DeployerInfo.notPresentDepartment());
         case Control:
            // Control is always reported present.
            return true;
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
               CCMSG_ID_INVALID_FIELD_INDEX_13), "Invalid field index: " +
               fieldIndex);
      }
   }

   /**
    * Returns the sentinel that marks each field absent, with ints boxed. Unlike the other methods,
    * an unknown index returns null here instead of throwing, and CN also returns null.
    */
   public Object getNotPresentValue(int fieldIndex) throws CCStorageException
   {
      switch(fieldIndex)
      {
         case CN:
            return null;
         case UniqueId:
            return new Integer(DeployerInfo.notPresentUniqueId());
         case OperatorName:
            return DeployerInfo.notPresentOperatorName();
         case CreatedBy:
            return DeployerInfo.notPresentCreatedBy();
         case CreatedDate:
            return DeployerInfo.notPresentCreatedDate();
         case ModifiedBy:
            return DeployerInfo.notPresentModifiedBy();
         case ModifiedDate:
            return DeployerInfo.notPresentModifiedDate();
         case Department:
            return new Integer(DeployerInfo.notPresentDepartment());
         default:
            return null;
      }
   }

   /**
    * Resets the chosen field of the DeployerInfo to DeployerInfo's default value for it. CN and
    * Control are left untouched.
    */
   public void setDepartment(int fieldIndex, Object obj) throws CCStorageException
   {
      DeployerInfo d = null;
      if (obj instanceof DeployerInfo)
         d = (DeployerInfo) obj;
      else
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_10), "Invalid object passed to " +
            "CCDeployerTables.setDepartment.");
      switch (fieldIndex)
      {
         case CN:
            break;
         case UniqueId:
            d.setUniqueId(DeployerInfo.defaultUniqueId());
            break;
         case OperatorName:
            d.setOperatorName(DeployerInfo.defaultOperatorName());
            break;
         case CreatedBy:
            d.setCreatedBy(DeployerInfo.defaultCreatedBy());
            break;
         case CreatedDate:
            d.setCreatedDate(DeployerInfo.defaultCreatedDate());
            break;
         case ModifiedBy:
            d.setModifiedBy(DeployerInfo.defaultModifiedBy());
            break;
         case ModifiedDate:
            d.setModifiedDate(DeployerInfo.defaultModifiedDate());
            break;
         case Department:
            d.setDepartment(DeployerInfo.defaultDepartment());
            break;
         case Control:
            break;
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
               CCMSG_ID_INVALID_FIELD_INDEX_14), "Invalid field index: " +
               fieldIndex);
      }
   }

   /**
    * Puts the chosen field's default value into the attribute set under the field's name. The name
    * is looked up before the switch, so it is read even for Control, which adds nothing.
    */
   public void setDepartment(int fieldIndex, CCAttributeSet attributes)
      throws CCStorageException
   {
      String name = getTableFields().getField(fieldIndex).getName();
      switch (fieldIndex)
      {
         case CN:
         case UniqueId:
            // CN is given UniqueId's default value, but under CN's own name.
            attributes.put(name, new Integer(DeployerInfo.defaultUniqueId()));
            break;
         case OperatorName:
            attributes.put(name, DeployerInfo.defaultOperatorName());
            break;
         case CreatedBy:
            attributes.put(name, DeployerInfo.defaultCreatedBy());
            break;
         case CreatedDate:
            attributes.put(name, DeployerInfo.defaultCreatedDate());
            break;
         case ModifiedBy:
            attributes.put(name, DeployerInfo.defaultModifiedBy());
            break;
         case ModifiedDate:
            attributes.put(name, DeployerInfo.defaultModifiedDate());
            break;
         case Department:
            attributes.put(name, new Integer(DeployerInfo.defaultDepartment()));
            break;
         case Control:
            break;
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
               CCMSG_ID_INVALID_FIELD_INDEX_15), "Invalid field index: " +
               fieldIndex);
      }
   }

   /**
    * Marks one field absent by storing its sentinel, the counterpart of isPresent. CN and Control
    * have nothing to clear.
    */
   public void setNotPresent(int fieldIndex, Object obj) throws CCStorageException
   {
      DeployerInfo d = null;
      if (obj instanceof DeployerInfo)
         d = (DeployerInfo) obj;
      else
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
            CCMSG_ID_INVALID_OBJECT_11), "Invalid object passed to " +
            "CCDeployerTables.setNotPresent.");
      switch (fieldIndex)
      {
         case CN:
            break;
         case UniqueId:
            d.setUniqueId(DeployerInfo.notPresentUniqueId());
            break;
         case OperatorName:
            d.setOperatorName(DeployerInfo.notPresentOperatorName());
            break;
         case CreatedBy:
            d.setCreatedBy(DeployerInfo.notPresentCreatedBy());
            break;
         case CreatedDate:
            d.setCreatedDate(DeployerInfo.notPresentCreatedDate());
            break;
         case ModifiedBy:
            d.setModifiedBy(DeployerInfo.notPresentModifiedBy());
            break;
         case ModifiedDate:
            d.setModifiedDate(DeployerInfo.notPresentModifiedDate());
            break;
         case Department:
            d.setDepartment(DeployerInfo.notPresentDepartment());
            break;
         case Control:
            break;
         default:
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,
               CCMSG_ID_INVALID_FIELD_INDEX_16), "Invalid field index: " +
               fieldIndex);
      }
   }

   /**
    * Static fields are initialised in textual order, so this instance is built before the field
    * table and message ids below. That is harmless only because the constructor does nothing and
    * touches none of them.
    */
   private static final CCDeployerTables m_table = new CCDeployerTables();

   /**
    * Each index is both the field's slot in DEPLOYER_TABLE and the case label used in every switch
    * above, so renumbering one means changing all of them together.
    */
   public static final int CN = 0;
   public static final int UniqueId = 1;
   public static final int Department = 2;
   public static final int OperatorName = 3;
   public static final int CreatedBy = 4;
   public static final int CreatedDate = 5;
   public static final int ModifiedBy = 6;
   public static final int ModifiedDate = 7;
   public static final int Control = 8;
   /**
    * Equals 9 because Control is the highest index; a field added after Control needs this
    * expression changed.
    */
   private static final int DeployerTableSize = (Control+1);

   /**
    * Sized to hold exactly the nine indices registered in the static block that follows.
    */
   public static final CCTableFields DEPLOYER_TABLE = new CCTableFields
      ("CCDeployer", "Defines a department entry on a signup page",
         DeployerTableSize);
   /**
    * Registers each shared CCField definition at its index. UniqueId is added through
    * getPrimary(), while the other fields use the shared definitions directly.
    */
   static
   {
      DEPLOYER_TABLE.addField(CN, com.drarinor.cryptoadmin.appserver.
         storageapi.CCField.sm_fCN);
      DEPLOYER_TABLE.addField(UniqueId, com.drarinor.cryptoadmin.appserver.
         storageapi.CCField.sm_fUniqueId.getPrimary());
      DEPLOYER_TABLE.addField(Department, com.drarinor.cryptoadmin.appserver.
         storageapi.CCField.sm_fDepartment);
      DEPLOYER_TABLE.addField(OperatorName, com.drarinor.cryptoadmin.
         appserver.storageapi.CCField.sm_fOperatorName);
      DEPLOYER_TABLE.addField(CreatedBy, com.drarinor.cryptoadmin.appserver.
         storageapi.CCField.sm_fCreatedBy);
      DEPLOYER_TABLE.addField(CreatedDate, com.drarinor.cryptoadmin.
         appserver.storageapi.CCField.sm_fCreatedDate);
      DEPLOYER_TABLE.addField(ModifiedBy, com.drarinor.cryptoadmin.
         appserver.storageapi.CCField.sm_fModifiedBy);
      DEPLOYER_TABLE.addField(ModifiedDate, com.drarinor.cryptoadmin.appserver.
         storageapi.CCField.sm_fModifiedDate);
      DEPLOYER_TABLE.addField(Control, com.drarinor.cryptoadmin.appserver.
         storageapi.CCField.sm_fControl);
   }
   /**
    * A raw Hashtable mapping each CCField name to its boxed index. Because put replaces an
    * existing entry, two fields with the same name would leave only the later index.
    */
   public static final Hashtable DEPLOYER_NAMES = new Hashtable();
   static
   {
      DEPLOYER_NAMES.put(com.drarinor.cryptoadmin.appserver.storageapi.
         CCField.sm_fCN.getName(), new Integer(CN));
      DEPLOYER_NAMES.put(com.drarinor.cryptoadmin.appserver.storageapi.
         CCField.sm_fUniqueId.getName(), new Integer(UniqueId));
      DEPLOYER_NAMES.put(com.drarinor.cryptoadmin.appserver.storageapi.
         CCField.sm_fDepartment.getName(), new Integer(Department));
      DEPLOYER_NAMES.put(com.drarinor.cryptoadmin.appserver.storageapi.
         CCField.sm_fOperatorName.getName(), new Integer(OperatorName));
      DEPLOYER_NAMES.put(com.drarinor.cryptoadmin.appserver.storageapi.
         CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
      DEPLOYER_NAMES.put(com.drarinor.cryptoadmin.appserver.storageapi.
         CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
      DEPLOYER_NAMES.put(com.drarinor.cryptoadmin.appserver.storageapi.
         CCField.sm_fModifiedBy.getName(), new Integer(ModifiedBy));
      DEPLOYER_NAMES.put(com.drarinor.cryptoadmin.appserver.storageapi.
         CCField.sm_fModifiedDate.getName(), new Integer(ModifiedDate));
      DEPLOYER_NAMES.put(com.drarinor.cryptoadmin.appserver.storageapi.
         CCField.sm_fControl.getName(), new Integer(Control));
   }

   /**
    * Base that every message id in this class is combined with through CCUmiBase.
    */
   private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "080");
   // base for the following: (sm_umiBase, "0xx") where x = integer.
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_1 = "001";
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
   /**
    * The invalid-object ids carry on from 016 after the fifteen field-index ids. Each constant in
    * this list is used at exactly one throw site, so a logged id points to one place in the code.
    */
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
   /**
    * These two ids come after the record-error ids, so neither the object ids nor the index ids
    * form one unbroken run; new ids should continue from 032.
    */
   private static final String CCMSG_ID_INVALID_OBJECT_11 = "030";
   private static final String CCMSG_ID_INVALID_FIELD_INDEX_16 = "031";
}
