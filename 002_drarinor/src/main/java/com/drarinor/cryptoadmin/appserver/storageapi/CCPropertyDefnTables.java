/*
 * Maps PropertyDefnInfo objects to and from a 15-column storage record in several forms: SQL
 * result sets and prepared statements, LDAP and XML strings, and plain objects or attribute sets.
 * A static block builds the column list PROPERTY_TABLE and the name-to-index map PROPERTY_NAMES,
 * both keyed by the integer constants CN through Control, and every per-field method switches on
 * those constants. The public readers and writers first check that the target is a
 * PropertyDefnInfo. They then send text columns through setString/getString and numeric columns
 * through setInt/getInt. prepareForCreate seeds the shared table with built-in definitions, and
 * failures are raised as CCStorageException carrying a message id built from sm_umiBase.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyDefnInfo;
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
import java.util.Vector;

/**
 * One shared instance holds no per-object state; all table data lives in the static fields, so
 * every caller of getInstance sees the same PROPERTY_TABLE and PROPERTY_NAMES.
 */
public class CCPropertyDefnTables extends CCTable 
implements Serializable
{
  /**
   * Built before the static block runs; the constructor is empty, so creating it early does not
   * depend on PROPERTY_TABLE being filled yet.
   */
  private static final CCPropertyDefnTables m_table = new CCPropertyDefnTables();
  /**
   * Column indices 0 to 14, one for each of the 15 slots declared by PropertyTableSize. Each value
   * is both the slot given to addField and a case label in the switches below. A new column needs
   * a new constant, a larger size, an addField and PROPERTY_NAMES entry, and a case in each
   * switch.
   */
  public static final int CN              = 0;
  public static final int PropertyType    = 1;
  public static final int PropertyName    = 2;
  public static final int Context         = 3;
  public static final int PropertyId      = 4;
  public static final int Vendor          = 5;
  public static final int VendorId        = 6;
  public static final int ValueType       = 7;
  public static final int ConstValue      = 8;
  public static final int PropertyFlags   = 9;
  public static final int CreatedBy       = 10;
  public static final int CreatedDate     = 11;
  public static final int ModifiedBy      = 12;
  public static final int ModifiedDate    = 13;
  public static final int Control         = 14;
  private static final int PropertyTableSize = 15;
    
 
  /**
   * Column metadata for the CCPropertyDefn table, sized to PropertyTableSize; getTableFields
   * returns it, and getString, remove and setDefault look up field names and sizes in it.
   */
  public static final CCTableFields PROPERTY_TABLE =
  new CCTableFields("CCPropertyDefn",
                "Holds a property value associated with a token and context", PropertyTableSize);
  
  /**
   * Reverse lookup from a field's name to its Integer index, so code holding a column or attribute
   * name can reach the constant the switches expect; getHashtable returns this shared map itself.
   */
  public static final Hashtable PROPERTY_NAMES = new Hashtable();
  
  /**
   * Base for every CCUniqueMsgId raised here; each throw pairs it with its own three-digit suffix.
   */
  private static final CCUmiBase sm_umiBase;

  static
  {
    // Fields are added in index order. The six from PropertyType to VendorId are registered
    // through getPrimary(), and the rest use the plain descriptors.
    PROPERTY_TABLE.addField(CN,             CCField.sm_fCN);
    PROPERTY_TABLE.addField(PropertyType,   CCField.sm_fPropertyType.getPrimary());
    PROPERTY_TABLE.addField(PropertyName,   CCField.sm_fPropertyName.getPrimary());
    PROPERTY_TABLE.addField(Context,        CCField.sm_fContext.getPrimary());
    PROPERTY_TABLE.addField(PropertyId,     CCField.sm_fPropertyId.getPrimary());
    PROPERTY_TABLE.addField(Vendor,         CCField.sm_fVendor.getPrimary());
    PROPERTY_TABLE.addField(VendorId,       CCField.sm_fVendorId.getPrimary());
    PROPERTY_TABLE.addField(ValueType,      CCField.sm_fValueType);
    PROPERTY_TABLE.addField(ConstValue,     CCField.sm_fConstValue);
    PROPERTY_TABLE.addField(PropertyFlags,  CCField.sm_fPropertyFlags);

    PROPERTY_TABLE.addField(CreatedBy,      CCField.sm_fCreatedBy);
    PROPERTY_TABLE.addField(CreatedDate,    CCField.sm_fCreatedDate);
    PROPERTY_TABLE.addField(ModifiedBy,     CCField.sm_fModifiedBy);
    PROPERTY_TABLE.addField(ModifiedDate,   CCField.sm_fModifiedDate);

    PROPERTY_TABLE.addField(Control,        CCField.sm_fControl);
    
    // Keys are taken from the plain descriptors' getName, even for the six fields registered above
    // through getPrimary().
    PROPERTY_NAMES.put(CCField.sm_fCN.getName(),        new Integer(CN));
    PROPERTY_NAMES.put(CCField.sm_fPropertyType.getName(), new Integer(PropertyType));
    PROPERTY_NAMES.put(CCField.sm_fPropertyName.getName(), new Integer(PropertyName));
    PROPERTY_NAMES.put(CCField.sm_fContext.getName(),     new Integer(Context));
    PROPERTY_NAMES.put(CCField.sm_fPropertyId.getName(), new Integer(PropertyId));
    PROPERTY_NAMES.put(CCField.sm_fVendor.getName(),      new Integer(Vendor));
    PROPERTY_NAMES.put(CCField.sm_fVendorId.getName(),   new Integer(VendorId));
    PROPERTY_NAMES.put(CCField.sm_fValueType.getName(), new Integer(ValueType));
    PROPERTY_NAMES.put(CCField.sm_fConstValue.getName(),new Integer(ConstValue));
    PROPERTY_NAMES.put(CCField.sm_fPropertyFlags.getName(), new Integer(PropertyFlags));
    PROPERTY_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
    PROPERTY_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
    PROPERTY_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(ModifiedBy));
    PROPERTY_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(ModifiedDate));
    PROPERTY_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
   
    sm_umiBase = new CCUmiBase("005", "068");
  }

  // ---- CCPropertyDefnTables::CCPropertyDefnTables (Constructor) ----
  // This private constructor enforces the singleton design pattern.

  private CCPropertyDefnTables()
  {
  }

  // ---- CCPropertyDefnTables::getInstance ----
  /**
  * @return       The singleton instance.
  **/

  public static final CCPropertyDefnTables getInstance()
  {
    return m_table;
  }

  /**
   * Returns the shared static table rather than a copy, so changes made through it are seen by
   * every user of this class.
   */
  public CCTableFields getTableFields()
  {
    return PROPERTY_TABLE;
  }

  public void prepareForCreate()
  {
    //add the indexes
    
    CCIndex ix = new CCIndex("CCPDPropCtxtIndex");
    // Two indexes are added: one over PropertyType plus Context, and one over Context alone.
    ix.addField(CCField.sm_fPropertyType);
    ix.addField(CCField.sm_fContext);
    PROPERTY_TABLE.addIndex(ix);

    ix = new CCIndex("CCPDContextIndex");
    ix.addField(CCField.sm_fContext);
    PROPERTY_TABLE.addIndex(ix);
    
    PropertyDefnInfo empty = null;
    // The lookup table is opened before any PropertyDefnInfo is built here and released only after
    // the last helper has added its definitions, so every construction and addDefns call below
    // must stay between these two calls.
    PropertyDefnInfo.initLookupTable();

    //Create the built-in context properties, each from a name and a context

    PropertyDefnInfo intrinsic = 
      new PropertyDefnInfo("Intrinsic", 2);
    // Each built-in context record pairs a name with a fixed integer, 2 through 6 in this order.
    // addRecord appends it to PROPERTY_TABLE's record list, which isPreDefined later scans.
    PROPERTY_TABLE.addRecord(intrinsic);

    PropertyDefnInfo cam = 
      new PropertyDefnInfo("RADIUS", 3);
    PROPERTY_TABLE.addRecord(cam);

    PropertyDefnInfo logon = 
      new PropertyDefnInfo("Logon", 4);
    PROPERTY_TABLE.addRecord(logon);

    PropertyDefnInfo vpn = 
      new PropertyDefnInfo("VPN", 5);
    PROPERTY_TABLE.addRecord(vpn);

    PropertyDefnInfo web = 
      new PropertyDefnInfo("WEB", 6);
    PROPERTY_TABLE.addRecord(web);

    // The helpers receive the singleton, so their definitions land in the same PROPERTY_TABLE; the
    // non-RADIUS set goes first, then the four RADIUS groups in sequence.
    CCPropertyDefnNonRADIUS.addDefns(getInstance() );
    
    CCPropertyDefnRADIUS1.addRADIUSDefns(getInstance());
    CCPropertyDefnRADIUS2.addRADIUSDefns(getInstance());
    CCPropertyDefnRADIUS3.addRADIUSDefns(getInstance());
    CCPropertyDefnRADIUS4.addRADIUSDefns(getInstance());
   
    // Released once all definitions exist; any PropertyDefnInfo built from here on is outside the
    // open/release window.
    PropertyDefnInfo.releaseLookupTable();

    //now set the create to the superuser and set to now...
    CCDate now = CCDate.getCurrentDate();
    // Stamping runs after every add, so helper-created records get the same creator as the
    // built-in ones. The single CCDate taken before the loop gives them all an identical created
    // date.
    for(int i=0; i< PROPERTY_TABLE.getRecords().size(); i++)
    {
      PropertyDefnInfo pd = 
        (PropertyDefnInfo)PROPERTY_TABLE.getRecord(i);      
      // a record an earlier create in the same run has stored is cleared to null
      if (pd == null) continue;
      // Every seeded definition is attributed to the super-operator owner name, overwriting
      // whatever creator its constructor set.
      pd.setCreatedBy(OperatorInfo.superOperatorOwnerName());
      pd.setCreatedDate(now);
    }
  }


  /**
   * Hands out the shared static map, not a copy; a caller that changes it changes it for everyone.
   */
  public Hashtable getHashtable()
  {
    return PROPERTY_NAMES;
  }

  /**
   * Answers by a linear scan of the seeded records using PropertyDefnInfo.equals, so the cost
   * grows with the record count. Anything other than a PropertyDefnInfo, including null, gives
   * false because instanceof fails.
   */
  public boolean isPreDefined(Object o)
  {
    if(o instanceof PropertyDefnInfo)   
    {
      PropertyDefnInfo obj = (PropertyDefnInfo)o;
      Vector v = PROPERTY_TABLE.getRecords();
      for(int i=0; i< v.size(); i++)
        if(obj.equals(v.elementAt(i))  )
          return true;    
    }
    return false;
  }

  /**
   * Copies one result-set column into the matching PropertyDefnInfo property and returns true on
   * success. Text columns pass through oracleInFix first, numeric columns are read as int, and the
   * date text and Control check are handled inside setString.
   */
  public boolean setSQLField(int fieldIndex,
                             int colIndex, 
                             ResultSet row,
                             Object obj)
    throws SQLException, 
           CCStorageException
  {
    // The empty branch is only a type guard: any other object, or null, is rejected with a storage
    // exception before the cast below can fail.
    if(obj instanceof PropertyDefnInfo)
    {

    }
    else
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "015"),
        "Invalid object passed to CCPropertyDefnTables.setSQLField.");    

    PropertyDefnInfo pd = (PropertyDefnInfo)obj;

    try
    {
      switch (fieldIndex)
      {
        case CN:
        case PropertyName:
        case ConstValue:
        case CreatedBy: 
        case CreatedDate:
        case ModifiedBy:
        case ModifiedDate:
        case Control:
          // Dates and the Control value also arrive as strings here. setString turns dates into
          // CCDate and checks Control against the record instead of storing it.
          setString(fieldIndex, oracleInFix(fieldIndex, row.getString(colIndex)), pd);
          return true;
        case PropertyType: 
        case Context:
        case PropertyId:
        case Vendor:
        case VendorId:
        case ValueType:
        case PropertyFlags:
          // ResultSet.getInt returns 0 for SQL NULL, so a null numeric column is stored as 0
          // rather than as the field's not-present value.
          setInt(fieldIndex, row.getInt(colIndex), pd);
          return true;
        default:
          throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "001"), "Invalid field index: " + fieldIndex);
      }
    }
    catch (CCStorageException ex)
    {
      // Rethrown unchanged so that storage errors already raised below, such as a failed Control
      // check or a bad field index, keep their own message id instead of being rewrapped as a
      // corrupted field.
      throw ex;
    }

    catch (Throwable ex)
    {
      // Any other failure, such as a SQLException from the getter or an unchecked exception from a
      // setter, is rewrapped with the raw column text. For example, if reading column 3 as
      // PropertyType fails, the message reads "Corrupted field 1, value '…'". If the value cannot
      // be re-read or is null, "<not available>" is shown instead.
      String value = null;
      try
      {
        value = row.getString(colIndex);
      }
      catch (Throwable ignore)
      {
      }
      if (value == null)
        value = "<not available>";
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "024"), "Corrupted field " + fieldIndex + ", value '" + value + "' in PropertyDefn record.", ex);
    }
  }

  /**
   * Loads one property from its LDAP string form: text fields are stored as given, numeric fields
   * are parsed as decimal, and an unknown index throws.
   */
  public void setLDAPField(int fieldIndex, String obj, Object o) throws CCStorageException 
  {
    if(o instanceof PropertyDefnInfo)
    {

    }
    else
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "016"),
        "Invalid object passed to CCPropertyDefnTables.setLDAPField.");    

    PropertyDefnInfo cert = (PropertyDefnInfo)o;
    switch(fieldIndex)
    {
      case CN:
      case PropertyName:
      case ConstValue:
      case CreatedBy: 
      case CreatedDate:
      case ModifiedBy:
      case ModifiedDate:
      case Control:
        setString(fieldIndex,  obj, cert);
        return;

      case PropertyType:
      case Context:
      case PropertyId:
      case Vendor:
      case VendorId:
      case ValueType:
      case PropertyFlags:
        // new Integer(String) throws an unchecked NumberFormatException for null or non-decimal
        // text; it is not caught here, so it escapes as that exception rather than as
        // CCStorageException.
        setInt(fieldIndex, new Integer(obj).intValue(), cert);
        return;
      default:
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "002"),
        "Invalid field index: " + fieldIndex);

    }
  }

  /**
   * Same routing as setLDAPField, except that text values are first unwrapped with
   * StorageBase.xmlDataToString; getXMLField applies stringToXMLData on the way out.
   */
  public void setXMLField(int fieldIndex, String obj, Object o) throws CCStorageException 
  {
    if(o instanceof PropertyDefnInfo)
    {

    }
    else
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "017"),
        "Invalid object passed to CCPropertyDefnTables.setXMLField.");    

    PropertyDefnInfo cert = (PropertyDefnInfo)o;
    switch(fieldIndex)
    {
      case CN:
      case PropertyName:
      case ConstValue:
      case CreatedBy: 
      case CreatedDate:
      case ModifiedBy:
      case ModifiedDate:
      case Control:
        setString(fieldIndex,  StorageBase.xmlDataToString(obj), cert);
        return;

      case PropertyType:
      case Context:
      case PropertyId:
      case Vendor:
      case VendorId:
      case ValueType:
      case PropertyFlags:
        setInt(fieldIndex, new Integer(obj).intValue(), cert);
        return;
      default:
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "003"),
        "Invalid field index: " + fieldIndex);

    }
  }


  /**
   * Loads one property from an in-memory value. Text fields expect a String, and the cast throws
   * ClassCastException for any other non-null type. Numbers go through getIntValue, and dates go
   * through getDate into a string that setString then parses into a CCDate.
   */
  public void setObjects(int fieldIndex, Object obj, Object o) throws CCStorageException 
  {
    if(o instanceof PropertyDefnInfo)
    {

    }
    else
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "018"),
        "Invalid object passed to CCPropertyDefnTables.setSQLField.");    

    PropertyDefnInfo cert = (PropertyDefnInfo)o;
    switch(fieldIndex)
    {
      case CN:
      case PropertyName:
      case ConstValue:
      case CreatedBy: 
      case ModifiedBy:
        setString(fieldIndex, (String)obj, cert);
        return;

      case PropertyType:
      case Context:
      case PropertyId:
      case Vendor:
      case VendorId:
      case ValueType:
      case PropertyFlags:
        setInt(fieldIndex, getIntValue(obj), cert);
        return;
      case CreatedDate:
      case ModifiedDate:
        setString(fieldIndex, getDate(obj), cert);
        return;
      // Control is ignored on this path, so unlike the SQL, LDAP and XML loaders no checkControl
      // runs when loading from objects.
      case Control:
        return;
      default:
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "004"),
        "Invalid field index: " + fieldIndex);

    }
  }


  /**
   * Single place where text values are written into a PropertyDefnInfo. Only text indices are
   * accepted; a numeric index lands in the default case and throws with suffix 005.
   */
  private void setString(int fieldindex, String data, PropertyDefnInfo cert)
          throws CCStorageException
  {
    switch (fieldindex)
    {
      case CN:
        // Can not set the CN.
        return;
      case PropertyName:
        cert.setPropertyName(data);
        return;
      case ConstValue:
        cert.setConstValue(data);
        return;
      case CreatedBy:
        cert.setCreatedBy(data);
        return;
      case CreatedDate:
        // Dates are held as text in every storage form and are rebuilt as CCDate here; the
        // modified date is handled the same way.
        cert.setCreatedDate(new CCDate(data));
        return;
      case ModifiedBy:
        cert.setModifiedBy(data);
        return;
      case ModifiedDate:
        cert.setModifiedDate(new CCDate(data));
        return;
      case Control:
        // The Control text is verified against the record, not stored. On a mismatch the record is
        // reported to the operational alarm log under the same message id before the exception is
        // thrown, so a corrupt row is both logged and refused.
        if (!cert.checkControl(data))
        {
          String msg = "PropertyDefn record " + cert.getIdentifyingName() +
                        " is corrupt.";
          CCUniqueMsgId msgId = new CCUniqueMsgId(sm_umiBase, "025");
          CCProgram.getOperationalAlarmLog().error(msgId, msg);
          throw new CCStorageException(msgId, msg);
        }
        return;
      default:
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "005"), "Invalid field index: " + fieldindex);
    }
  }

  /**
   * Counterpart of setString for the seven numeric fields; any other index, including a text
   * field, throws with suffix 006.
   */
  private void setInt(int fieldindex, int data, PropertyDefnInfo cert)
          throws CCStorageException
  {
    switch(fieldindex)
    {
      case PropertyType:
        cert.setPropertyType(data);
        return;
      case Context:
        cert.setContext(data);
        return;
      case PropertyId:
        cert.setPropertyId(data);
        return;
      case Vendor:
        cert.setVendor(data);
        return;
      case VendorId:
        cert.setVendorId(data);
        return;
      case ValueType:
        cert.setValueType(data);
        return;
      case PropertyFlags:
        cert.setPropertyFlags(data);
        return;
      default:
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "006"),
                                      "Invalid field index: " + fieldindex);
    }
  }

  /**
   * Binds one property into the prepared statement at colIndex and returns true. Text values come
   * from getString, so an oversize value throws before anything is bound; they then pass through
   * oracleOutFix.
   */
  public boolean getSQLField(int fieldIndex, 
                             int colIndex, 
                             PreparedStatement statement, 
                             Object obj)
    throws SQLException, 
           CCStorageException
  {
    if(obj instanceof PropertyDefnInfo)
    {

    }
    else
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "019"),
        "Invalid object passed to CCPropertyDefnTables.getSQLField.");    

    PropertyDefnInfo pd = (PropertyDefnInfo)obj;
    switch (fieldIndex)
    {
      case CN:
      case PropertyName:
      case ConstValue:
      case CreatedBy: 
      case CreatedDate:
      case ModifiedBy:
      case ModifiedDate:
      case Control:
        statement.setString(colIndex, 
          oracleOutFix(fieldIndex, getString(fieldIndex, pd)));
        return true;
      case PropertyType: 
      case Context:
      case PropertyId:
      case Vendor:
      case VendorId:
      case ValueType:
      case PropertyFlags:
        statement.setInt(colIndex, getInt(fieldIndex, pd));
        return true;
      default:
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "007"),
          "Invalid field index: " + fieldIndex);
    }
  }

  /**
   * Returns the LDAP string for one field. Numbers are written in decimal, for example Context 5
   * becomes "5", and text fields can come back null when the property is unset.
   */
  public String getLDAPField(int fieldIndex, Object o) throws CCStorageException
  {
    if(o instanceof PropertyDefnInfo)
    {

    }
    else
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "020"),
        "Invalid object passed to CCPropertyDefnTables.getLDAPField.");    

    PropertyDefnInfo cert = (PropertyDefnInfo)o;
    switch(fieldIndex)
    {
      case CN:
      case PropertyName:
      case ConstValue:
      case CreatedBy: 
      case CreatedDate:
      case ModifiedBy:
      case ModifiedDate:
      case Control:
        return (getString(fieldIndex, cert));

      case PropertyType: 
      case Context:
      case PropertyId:
      case Vendor:
      case VendorId:
      case ValueType:
      case PropertyFlags:
        return (Integer.toString(getInt(fieldIndex, cert)));

      default:
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "008"),
        "Invalid field index: " + fieldIndex);

    }
  }

  /**
   * Like getLDAPField, but text values are wrapped with StorageBase.stringToXMLData; numbers are
   * written in plain decimal.
   */
  public String getXMLField(int fieldIndex, Object o) throws CCStorageException
  {
    if(o instanceof PropertyDefnInfo)
    {

    }
    else
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "021"), 
        "Invalid object passed to CCPropertyDefnTables.getXMLField.");    

    PropertyDefnInfo cert = (PropertyDefnInfo)o;
    switch(fieldIndex)
    {
      case CN:
      case PropertyName:
      case ConstValue:
      case CreatedBy: 
      case CreatedDate:
      case ModifiedBy:
      case ModifiedDate:
      case Control:
        return (StorageBase.stringToXMLData(getString(fieldIndex, cert)));

      case PropertyType: 
      case Context:
      case PropertyId:
      case Vendor:
      case VendorId:
      case ValueType:
      case PropertyFlags:
        return (Integer.toString(getInt(fieldIndex, cert)));

      default:
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "009"),
        "Invalid field index: " + fieldIndex);

    }
  }

  
  /**
   * Numbers come back boxed as Integer. Dates come back as their date strings, not CCDate objects,
   * which matches the getDate conversion that setObjects expects.
   */
  public Object getObjects(int fieldIndex, Object o) throws CCStorageException
  {
    if(o instanceof PropertyDefnInfo)
    {

    }
    else
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "022"),
        "Invalid object passed to CCPropertyDefnTables.getSQLField.");    

    PropertyDefnInfo cert = (PropertyDefnInfo)o;
    switch(fieldIndex)
    {
      case CN:
      case PropertyName:
      case ConstValue:
      case CreatedBy: 
      case CreatedDate:
      case ModifiedBy:
      case ModifiedDate:
      case Control:
        return getString(fieldIndex, cert);

      case PropertyType: 
      case Context:
      case PropertyId:
      case Vendor:
      case VendorId:
      case ValueType:
      case PropertyFlags:
        return (new Integer(getInt(fieldIndex, cert)));

      default:
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "010"),
        "Invalid field index: " + fieldIndex);
    }
  }

  /**
   * Reads one text field. Only PropertyName, ConstValue, CreatedBy and ModifiedBy go through the
   * size check after the switch, because the other cases return early.
   */
  private String getString(int fieldindex, PropertyDefnInfo cert)
          throws CCStorageException
  {
    String data = null;
    CCDate date = null;
    switch(fieldindex)
    {
      // CN is the record's identifying name and returns straight away, so it is never
      // size-checked.
      case CN:
        data = cert.getIdentifyingName();
        return(data); 
      case PropertyName:
        data = cert.getPropertyName();
        break;
      case ConstValue:
        data = cert.getConstValue();
        break;
      case CreatedBy:
        data = cert.getCreatedBy();
        break;
      case CreatedDate:
        date = cert.getCreatedDate();
        // Dates are returned as getDateString text, or null when unset, without a size check.
        return( (date == null)? null : date.getDateString());
      case ModifiedBy:
        data = cert.getModifiedBy();
        break;
      case ModifiedDate:
        date = cert.getModifiedDate();
        return( (date == null)? null : date.getDateString());
      case Control:
        // The Control value is returned as the record produces it, also outside the size check.
        return(cert.getControl());
      default:
        throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "011"),
                             "Invalid field index: " + fieldindex);
    }  //switch 
    // Reject values whose UTF-8 encoding is longer than the column size.
    CCField f = getTableFields().getField(fieldindex);
    try {
      // The limit counts UTF-8 bytes, not characters. For example, with a column size of 20,
      // eleven "é" characters take 22 bytes and are rejected, and the message reports size 11
      // because it prints data.length(). A null value passes. UTF-8 support is required of every
      // Java runtime, so the encoding branch is not expected to run.
      if (data != null && data.getBytes("UTF8").length > f.getSize()) {
          throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "026"),
                                       "Invalid size (" + data.length() + ") for field " + getTableFields().getField(fieldindex).getName() + ".");
      }
    }
    catch (UnsupportedEncodingException e) {
          throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "027"), "Field encoding exception", e);
    }
    return(data);
  }

  /**
   * Counterpart of getString for the seven numeric fields; any other index throws with suffix 012.
   */
  private int getInt(int fieldindex, PropertyDefnInfo cert)
          throws CCStorageException
  {
    switch(fieldindex)
    {
      case PropertyType:
        return(cert.getPropertyType());
      case Context:
        return(cert.getContext());
      case PropertyId:
        return(cert.getPropertyId());
      case Vendor:
        return(cert.getVendor());
      case VendorId:
        return(cert.getVendorId());
      case ValueType:
        return(cert.getValueType());
      case PropertyFlags:
        return(cert.getPropertyFlags());
      default:
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "012"),
                                      "Invalid field index: " 
                                       + fieldindex);
    }
  }

  /**
   * Reports whether a field holds something other than PropertyDefnInfo's not-present sentinel. CN
   * has no test of its own and falls through to PropertyType's, so CN counts as present exactly
   * when PropertyType does.
   */
  public boolean isPresent(int fieldindex, Object obj)
          throws CCStorageException
  {
    if(obj instanceof PropertyDefnInfo)
    {

    }
    else
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "021"),
        "Invalid field index: " + fieldindex);

    PropertyDefnInfo cert = (PropertyDefnInfo)obj;
    switch(fieldindex)
    {
      case CN:
      case PropertyType:
         return (cert.getPropertyType() != 
            PropertyDefnInfo.notPresentPropertyType());
      case PropertyName:
         // For object-valued fields, != compares references, so only the very sentinel object
         // counts as absent; an equal but separate value counts as present.
         return(cert.getPropertyName() !=
                PropertyDefnInfo.notPresentPropertyName());
      case Context:
        return(cert.getContext() != 
           PropertyDefnInfo.notPresentContext());
      case PropertyId:
        return(cert.getPropertyId() != 
           PropertyDefnInfo.notPresentPropertyId());
      case Vendor:
        return(cert.getVendor() != 
           PropertyDefnInfo.notPresentVendor());
      case VendorId:
        return(cert.getVendorId() != 
           PropertyDefnInfo.notPresentVendorId());
      case ValueType:
        return(cert.getValueType() != 
           PropertyDefnInfo.notPresentValueType());
      case ConstValue:
         return (cert.getConstValue() !=                               PropertyDefnInfo.notPresentConstValue());
      case PropertyFlags:
         return (cert.getPropertyFlags() !=                               PropertyDefnInfo.notPresentPropertyFlags());
      case CreatedBy:
         return(cert.getCreatedBy() != PropertyDefnInfo.notPresentCreatedBy());
      case CreatedDate:
         return(cert.getCreatedDate() != PropertyDefnInfo.notPresentCreatedDate());
      case ModifiedBy:
         return(cert.getModifiedBy() != PropertyDefnInfo.notPresentModifiedBy());
      case ModifiedDate:
         return(cert.getModifiedDate() != PropertyDefnInfo.notPresentModifiedDate());
      case Control:
        // Control is always reported present; it has no not-present sentinel.
        return(true);
      default:
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "011"),
                                      "Invalid field index: " + fieldindex);
    }
  }


  /**
   * Writes each field's not-present sentinel into the record. CN and Control are left untouched,
   * which matches isPresent's handling of them.
   */
  public void setNotPresent(int fieldIndex, Object obj)
     throws CCStorageException
  {
    if(obj instanceof PropertyDefnInfo)
    {

    }
    else
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "022"),
        "Invalid object passed to CCLicenseTables.isPresent.");    

    PropertyDefnInfo cert = (PropertyDefnInfo)obj;
    switch(fieldIndex)
    {
      case CN:
        return;
      case PropertyType:
        cert.setPropertyType(
            PropertyDefnInfo.notPresentPropertyType());
        return;
      case PropertyName:
        cert.setPropertyName(
                PropertyDefnInfo.notPresentPropertyName());
        return ;
      case Context:
        cert.setContext(
            PropertyDefnInfo.notPresentContext());
        return ;
      case PropertyId:
        cert.setPropertyId(
            PropertyDefnInfo.notPresentPropertyId());
        return ;
      case Vendor:
        cert.setVendor(
            PropertyDefnInfo.notPresentVendor());
        return ;
      case VendorId:
        cert.setVendorId(
            PropertyDefnInfo.notPresentVendorId());
        return ;
      case ValueType:
        cert.setValueType(
            PropertyDefnInfo.notPresentValueType());
        return;
      case ConstValue:
        cert.setConstValue(
            PropertyDefnInfo.notPresentConstValue());          
        return;
      case PropertyFlags:
        cert.setPropertyFlags(
            PropertyDefnInfo.notPresentPropertyFlags());
        return ;
      case CreatedBy:
        cert.setCreatedBy(PropertyDefnInfo.notPresentCreatedBy());
        return;
      case CreatedDate:
        cert.setCreatedDate(PropertyDefnInfo.notPresentCreatedDate());
        return;
      case ModifiedBy:
        cert.setModifiedBy(PropertyDefnInfo.notPresentModifiedBy());
        return;
      case ModifiedDate:
        cert.setModifiedDate(PropertyDefnInfo.notPresentModifiedDate());
        return;
      case Control:
        return;
      default:
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "012"),
                                      "Invalid field index: " + fieldIndex);
    }
  }

  /**
   * Turns the index into the field's name through the shared table and removes that key from the
   * attribute set; nothing else in the set changes.
   */
  public void remove(int fieldIndex, CCAttributeSet attributes) 
    throws CCStorageException
  {
    String name = getTableFields().getField(fieldIndex).getName();
    attributes.remove(name);  
  }

  /**
   * Returns the sentinel that setNotPresent would store, boxing numeric ones as Integer. CN shares
   * PropertyType's sentinel. Control and unknown indices return null instead of throwing, unlike
   * the other switches here.
   */
  public Object getNotPresentValue(int fieldIndex)
    throws CCStorageException
  {    
    switch(fieldIndex)
    {
      case CN: 
      case PropertyType:
        return(new Integer(PropertyDefnInfo.notPresentPropertyType()));
      case PropertyName:
          return(PropertyDefnInfo.notPresentPropertyName());
      case Context:
        return(new Integer(
                   PropertyDefnInfo.notPresentContext()));
      case PropertyId:
        return(new Integer(
                   PropertyDefnInfo.notPresentPropertyId()));
      case Vendor:return(new Integer(
                   PropertyDefnInfo.notPresentVendor()));
      case VendorId:
        return(new Integer(
                 PropertyDefnInfo.notPresentVendorId()));
      case ValueType:
        return(new Integer(
                   PropertyDefnInfo.notPresentValueType()));
      case ConstValue:
        return(
                   PropertyDefnInfo.notPresentConstValue());          
      case PropertyFlags:
        return(new Integer(
                   PropertyDefnInfo.notPresentPropertyFlags()));          
      case CreatedBy:
        return PropertyDefnInfo.notPresentCreatedBy();
      case CreatedDate:
        return PropertyDefnInfo.notPresentCreatedDate();
      case ModifiedBy:
        return PropertyDefnInfo.notPresentModifiedBy();
      case ModifiedDate:
        return PropertyDefnInfo.notPresentModifiedDate();
      default:
        return(null);  
    }
  }

  /**
   * Puts one field of the record back to its PropertyDefnInfo default; CN and Control are left as
   * they are.
   */
  public void setDefault(int fieldIndex, Object obj)
     throws CCStorageException
  {
    if(obj instanceof PropertyDefnInfo)
    {

    }
    else
      throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "023"),
        "Invalid object passed to CCLicenseTables.isPresent.");    

    PropertyDefnInfo cert = (PropertyDefnInfo)obj;
    switch(fieldIndex)
    {
      case CN:
        return;
      case PropertyType:
        cert.setPropertyType(PropertyDefnInfo.defaultPropertyType());
        return;
      case PropertyName:
        cert.setPropertyName(PropertyDefnInfo.defaultPropertyName());
        return;
      case Context:
        cert.setContext(PropertyDefnInfo.defaultContext());
        return ;
      case PropertyId:
        cert.setPropertyId(PropertyDefnInfo.defaultPropertyId());
        return ;
      case Vendor:
        cert.setVendor(PropertyDefnInfo.defaultVendor());
        return ;
      case VendorId:
        cert.setVendorId(PropertyDefnInfo.defaultVendorId());
        return ;
      case ValueType:
        cert.setValueType(PropertyDefnInfo.defaultValueType());
        return;
      case ConstValue:
        cert.setConstValue(PropertyDefnInfo.defaultConstValue());
          return;
      case PropertyFlags:
        cert.setPropertyFlags(PropertyDefnInfo.defaultPropertyFlags());
        return;
      case CreatedBy:
        cert.setCreatedBy(PropertyDefnInfo.defaultCreatedBy());
        return;
      case CreatedDate:
        cert.setCreatedDate(PropertyDefnInfo.defaultCreatedDate());
        return;
      case ModifiedBy:
        cert.setModifiedBy(PropertyDefnInfo.defaultModifiedBy());
        return;
      case ModifiedDate:
        cert.setModifiedDate(PropertyDefnInfo.defaultModifiedDate());
        return;
      case Control:
        return;
      default:
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "013"),
                                      "Invalid field index: " + fieldIndex);
    }
  }

  /**
   * Stores a field's default under its field name in an attribute set. CN falls through to
   * ConstValue, so the CN attribute gets the ConstValue default. The default dates are wrapped in
   * new CCDate, and Control adds nothing.
   */
  public void setDefault(int fieldIndex, CCAttributeSet attributes)
     throws CCStorageException
  {
    String name = getTableFields().getField(fieldIndex).getName();  
    switch (fieldIndex)
    {
      case PropertyType:
        attributes.put(name,  new Integer(PropertyDefnInfo.defaultPropertyType()) );
        return;
      case PropertyName:
        attributes.put (name, PropertyDefnInfo.defaultPropertyName());
        return;
      case Context:
        attributes.put(name, new Integer(PropertyDefnInfo.defaultContext()));
        return;
      case PropertyId:
        attributes.put (name, new Integer(PropertyDefnInfo.defaultPropertyId()) );
        return;
      case Vendor:
        attributes.put (name, new Integer(PropertyDefnInfo.defaultVendor()) );
        return;
      case VendorId:
        attributes.put (name, new Integer(PropertyDefnInfo.defaultVendorId()) );
        return;
      case ValueType:
        attributes.put (name, new Integer(PropertyDefnInfo.defaultValueType()));
        return;
      case CN:
      case ConstValue:
        attributes.put(name, PropertyDefnInfo.defaultConstValue());
          return;
      case PropertyFlags:
        attributes.put(name, new Integer(PropertyDefnInfo.defaultPropertyFlags()) );
        return;
      case CreatedBy:
        attributes.put(name, PropertyDefnInfo.defaultCreatedBy());
        return;
      case CreatedDate:
        attributes.put(name, new CCDate(PropertyDefnInfo.defaultCreatedDate()));
        return;
      case ModifiedBy:
        attributes.put(name, PropertyDefnInfo.defaultModifiedBy());
        return;
      case ModifiedDate:
        attributes.put (name, new CCDate(PropertyDefnInfo.defaultModifiedDate()));
        return;
      case Control:
        return;
      default:
         throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "014"), "Invalid field index: " + fieldIndex);
    }
  }

}
