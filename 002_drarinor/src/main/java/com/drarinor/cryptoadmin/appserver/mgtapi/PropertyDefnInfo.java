package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCInvalidObjectException;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  This class is a container or holder for information
 *  regarding a property definition in the CRYPTOAdmin system.
 */
public class PropertyDefnInfo extends InfoBase implements Serializable
{
	/**
	 * Serialized instances only read back while this value is unchanged, so change it only when
	 * the serialized form changes on purpose.
	 */
	static final long serialVersionUID = 1142340069327753760L;

	/**
	 *  The type of property.
	 */
	private int m_nPropertyType;
	/**
	 *  The name of the property.
	 */
	private String m_strPropertyName;
	/**
	 *  The context of the property.
	 */
	private int m_nContext;

	/**
	 *  The id of the property.  If this property is part of a vendor attribute, this is the id of that vendor attribute.
	 *  If this property is part of a vendor property, this id is the id of that vendor property.
	 */
	private int m_nPropertyId;
	/**
	 *  If this property is part of a vendor specific property, or property value, this is the vendor id of that property.
	 *  Values of 'not present' (-1) means that this property is not part of a vendor specific property.
	 */
	private int m_nVendor;
	/**
	 *  If this property is part of a vendor specific property, this is the 'sub-id' of the vendor specific property.
	 *  Values of 'not present' (-1) means that this property is not part of a vendor specific property.
	 */
	private int m_nVendorId;
	/**
	 *  The type of the value for the property.
	 */
	private int m_nValueType;
	/**
	 *  If this property is a constant property, this is the name of the constant.
	 */
	private String m_strConstValue;
	/**
	 *  Property flags for the property.
	 *  The least nibble of the 32 bit int represents the request for values of this property.
	 *  The next higher nibble represents the accept values of this property value.
	 *  The next higher nibble represents the reject values.
	 *  The next higher nibble represents the challenge values.
	 *  The next higher nibble represents the account requests.
	 *  The next higher bit represents how to format the user id in reports etc.
	 */
	private int m_nPropertyFlags;
	/**
	 *  The user who created this property.
	 */
	private String m_strCreatedBy;
	/**
	 *  The date this property was created.
	 */
	private CCDate m_ccdtCreatedDate;
	/**
	 *  The user who last modified this property.
	 */
	private String m_strModifiedBy;
	/**
	 *  The date this property was last modified.
	 */
	private CCDate m_ccdtModifiedDate;

	// Lookup tables, filled only between initLookupTable() and releaseLookupTable().
	private static Hashtable htVendors, htIdentifiers;

	/** Property Definition Context Constant. */
	static public final int PD_CONTEXT		= 0;
	/** Property Definition Vendor Constant. */
	static public final int PD_VENDOR		= (PD_CONTEXT+1);
	/** Property Definition Identifier Constant. */
	static public final int PD_IDENTIFIER	= (PD_VENDOR+1);
	/** Property Definition Value Constant. */
	static public final int PD_VALUE		= (PD_IDENTIFIER+1);
	
	/** Property Flags. */
	static final public int PF_ZERO				= 0;
	/**
	 * The multiplicity values 0 to 3 each fit in one four-bit field of the property flags.
	 */
	static final public int PF_ONE				= 1;
	static final public int PF_ZERO_ONE			= 2;
	static final public int PF_ZERO_MANY		= 3;
	/** Property Flags Masks. */
	static final public int PF_REQUEST_MASK		= 0x0000000F;
	/**
	 * Each field is read as (flags & MASK) >> SHIFT. For example, request PF_ONE and accept
	 * PF_ZERO_MANY pack to (3 << 4) | 1 = 0x31.
	 */
	static final public int PF_REQUEST_SHIFT	= 0;
	static final public int PF_ACCEPT_MASK		= 0x000000F0;
	static final public int PF_ACCEPT_SHIFT		= 4;
	static final public int PF_REJECT_MASK		= 0x00000F00;
	static final public int PF_REJECT_SHIFT		= 8;
	static final public int PF_CHALLENGE_MASK	= 0x0000F000;
	static final public int PF_CHALLENGE_SHIFT	= 12;
	static final public int PF_ACCT_REQUEST_MASK	= 0x000F0000;
	static final public int PF_ACCT_REQUEST_SHIFT	= 16;
	/**
	 * This is a single bit above the five nibbles, tested with a mask only.
	 */
	static final public int PF_USR_MNC_FORMAT		= 0x00100000;
	
	/** Vendor property. */
	final public static int VENDOR		= 0;


	private static final CCUmiBase sm_umiBase = new CCUmiBase("014","008");
	private static final String CCMSG_INVALID_RDN_1 = "017";
	private static final String CCMSG_INVALID_RDN_2 = "018";
	private static final String CCMSG_INVALID_RDN_3 = "019";

	/**
	 * The not present and default values of the fields.
	 */
	
	static public int  notPresentPropertyType(){ return -1; }
	static public String notPresentPropertyName() { return null; }
	static public int  notPresentContext(){ return -1; }
	static public int  notPresentPropertyId(){ return -1; }
	static public int  notPresentVendor(){ return -1; }
	static public int  notPresentVendorId(){ return -1; }
	static public int  notPresentValueType(){ return -1; }
	static public String notPresentConstValue(){ return null; }
	static public int  notPresentPropertyFlags(){ return -1; }
	static public String notPresentCreatedBy(){ return null; }
	static public CCDate notPresentCreatedDate(){ return null; }
	static public String notPresentModifiedBy(){ return null; }
	static public CCDate notPresentModifiedDate(){ return null; }

	/**
	 * A default object is an identifier type, not a context.
	 */
	static public int  defaultPropertyType(){ return PD_IDENTIFIER; }
	static public String defaultPropertyName() { return ""; }
	static public int  defaultContext(){ 
		return 5;
	}
	static public int  defaultPropertyId(){ return 0; }
	static public int  defaultVendor(){ return 0; }
	static public int  defaultVendorId(){ return 0; }
	static public int  defaultValueType(){ return 0; }
	static public String defaultConstValue(){ return ""; }
	static public int  defaultPropertyFlags(){ return 0; }
	
	static public String defaultCreatedBy(){ return ""; }
	static public CCDate defaultCreatedDate(){ return CCDate.getNullDate(); }
	static public String defaultModifiedBy(){ return ""; }
	static public CCDate defaultModifiedDate(){ return CCDate.getNullDate(); }

/**
   *  Creates a not present PropertyDefnInfo.
   */
  public PropertyDefnInfo()
  {
    super(InfoBase.INFO_PROPERTY_DEFN);
    setNotPresent();
  }
  /**
   *  Creates a PropertyDefnInfo with default values, or with not present
   *  values if value equals setNotPresentValues().
   */
  public PropertyDefnInfo(int value)
  {
		super(InfoBase.INFO_PROPERTY_DEFN);
		// Only the exact value returned by setNotPresentValues() gives not-present fields; any
		// other int gives the defaults.
		if(value == setNotPresentValues()) {
	    setNotPresent();
	  } else {
	    setDefaults();
	  }
	}
	/**
	 *  This is the constructor for a context only property.
	 */
	public PropertyDefnInfo(String strName, int nContext)
	{
		super(InfoBase.INFO_PROPERTY_DEFN);
		set( 		PD_CONTEXT, strName, nContext, notPresentPropertyId(), notPresentVendor(), notPresentVendorId(),
					defaultValueType(), defaultConstValue(), PF_ZERO ,defaultCreatedBy(), defaultCreatedDate(), 
					defaultModifiedBy(), defaultModifiedDate() );
	}
	/**
	 *	Constructor for a vendor specific property.
  	 *  The id is set to 26 for context 3, otherwise it is not present.
	 */
	public PropertyDefnInfo( String strName, int nVendor, int nContext )
	{
		super(InfoBase.INFO_PROPERTY_DEFN);
		set( 		PD_VENDOR, strName, nContext,
					(nContext == 3 ? 26 : notPresentPropertyId()),
					nVendor, notPresentVendorId(),
					defaultValueType(), defaultConstValue(), defaultPropertyFlags(),
					defaultCreatedBy(), defaultCreatedDate(), defaultModifiedBy(), defaultModifiedDate() );
		// Registers by name only while the lookup tables exist. A later vendor with the same name
		// replaces the earlier one in the table.
		if(htVendors != null) htVendors.put( strName, this );
	}
	/**
	 *	Constructor for a vendor specific property with a given id.
	 */
	public PropertyDefnInfo( String strName, int nVendor, int nContext, int nId )
	{
		super(InfoBase.INFO_PROPERTY_DEFN);
		set( 		PD_VENDOR, strName, nContext, nId,
					nVendor, notPresentVendorId(),
					defaultValueType(), defaultConstValue(), defaultPropertyFlags(),
					defaultCreatedBy(), defaultCreatedDate(), defaultModifiedBy(), defaultModifiedDate() );
		if(htVendors != null) htVendors.put( strName, this );
	}
	/**
	 *  This is the c'tor for the common identifier type.
	 */
	public PropertyDefnInfo( String strName, int nContext, 
			int nId, int nValueType, int nFlags ) {
		super(InfoBase.INFO_PROPERTY_DEFN);
		set( 		PD_IDENTIFIER, strName, nContext, 
					nId, notPresentVendor(), notPresentVendorId(),
					nValueType, defaultConstValue(), nFlags,
					defaultCreatedBy(), defaultCreatedDate(), defaultModifiedBy(), defaultModifiedDate() );
		// The key has an empty vendor part, so getPropertyId(name, "") and the other lookups find
		// it.
		if(htIdentifiers != null) htIdentifiers.put(":" + strName, this);
	}
	/**
	 *  This is the c'tor for a vendor specific identifier type.
	 */
	public PropertyDefnInfo(
		String strName, int nContext, int nId, 
		String strVendor, int nVendorId, int nValueType, int nFlags) {
		super(InfoBase.INFO_PROPERTY_DEFN);
		set( 		PD_IDENTIFIER, strName, nContext, 
					nId, getVendor( strVendor), nVendorId, 
					nValueType, defaultConstValue(), nFlags,
					defaultCreatedBy(), defaultCreatedDate(), defaultModifiedBy(), defaultModifiedDate() );
		// The key is vendor name, ':' and identifier name, which is the form the static lookups
		// build.
		if(htIdentifiers != null)
			htIdentifiers.put(strVendor + ":" + strName, this);
	}
	/**
	 *  This is the c'tor for a vendor specific identifier type.
	 */
	public PropertyDefnInfo(
		String strName, int nContext, int nId, 
		int nVendor, int nVendorId, int nValueType, int nFlags) {
		// Unlike the string-vendor form, this constructor never registers in the lookup table, so
		// the static lookups cannot find it.
		super(InfoBase.INFO_PROPERTY_DEFN);
		set( 		PD_IDENTIFIER, strName, nContext, 
					nId, nVendor, nVendorId, 
					nValueType, defaultConstValue(), nFlags,
					defaultCreatedBy(), defaultCreatedDate(), defaultModifiedBy(), defaultModifiedDate() );
	}
	/**
	 *  This is the c'tor for the common value constant type.
	 */
   	public PropertyDefnInfo( String strName, int nContext, 
			int nId, int nValueType, String strConstValue ) {
		super(InfoBase.INFO_PROPERTY_DEFN);
		set( 		PD_VALUE, strName, nContext, 
					nId, notPresentVendor(), notPresentVendorId(),
					nValueType, strConstValue, PF_ZERO,
					defaultCreatedBy(), defaultCreatedDate(), defaultModifiedBy(), defaultModifiedDate() );
	}
	/**
	 *  This is the c'tor for a vendor specific value constant type.
  	 */
	public PropertyDefnInfo( String strName, int nContext, 
			int nId, int nVendor, int nVendorId, int nValueType, String strConstValue ) {
		super(InfoBase.INFO_PROPERTY_DEFN);
		set( 		PD_VALUE, strName, nContext, 
					nId, nVendor, nVendorId, 
					nValueType, strConstValue, PF_ZERO,
					defaultCreatedBy(), defaultCreatedDate(), defaultModifiedBy(), defaultModifiedDate() );
	}
	/**
	 *  This is the c'tor for the common value constant type.
	 *  The correct id and value type are found for this property.
	 */
	public PropertyDefnInfo( String strName, int nContext, String strIdentifier, String strConstValue ) {
		// The id and value type are looked up here, during construction. The identifier must
		// already have been built while the tables existed, or both become -1.
		super(InfoBase.INFO_PROPERTY_DEFN);
		set( 		PD_VALUE, strName, nContext, 
					getPropertyId(strIdentifier, ""),
					notPresentVendor(), notPresentVendorId(),
					getValueType( strIdentifier, "" ), strConstValue, PF_ZERO,
					defaultCreatedBy(), defaultCreatedDate(), defaultModifiedBy(), defaultModifiedDate() );
	}
	/**
	 *  This is the c'tor for a vendor specific value constant.
 	 *  The correct value type is found for this property.
	 */
	public PropertyDefnInfo( String strName, int nContext, 
			int nId, String strVendor, String strIdentifier, String strConstValue ) {
		// The vendor is found by name in the vendor table. The vendor id and value type are found
		// under the vendor:identifier key, and each is -1 when missing.
		super(InfoBase.INFO_PROPERTY_DEFN);
		set( 		PD_VALUE, strName, nContext, 
					nId, getVendor(strVendor),
					getVendorId( strIdentifier, strVendor),
					getValueType( strIdentifier, strVendor ), strConstValue, PF_ZERO,
					defaultCreatedBy(), defaultCreatedDate(), defaultModifiedBy(), defaultModifiedDate() );
	}
	/**
 	 *  This is the c'tor that takes everything available.
   	 */
  	public PropertyDefnInfo(	int nType, String strName, int nC, int nId,
  				int nVendor, int nVendorId, int nValueType, String strConstValue,
				int nFlags, String strCB, CCDate strCD, String strMB, CCDate strMD ) {
		super(InfoBase.INFO_PROPERTY_DEFN);
		set( nType, strName, nC, nId, nVendor, nVendorId, nValueType, strConstValue, nFlags,
				strCB, strCD, strMB, strMD );
	}
  	/** Copy constructor. */
  	public PropertyDefnInfo(PropertyDefnInfo info) {
		super(InfoBase.INFO_PROPERTY_DEFN);
		set( info.getPropertyType(), info.getPropertyName(), info.getContext(), info.getPropertyId(),
				info.getVendor(), info.getVendorId(), info.getValueType(), info.getConstValue(),
				info.getPropertyFlags(), info.getCreatedBy(), info.getCreatedDate(), 
				info.getModifiedBy(), info.getModifiedDate() );
	}
	/**
	 *  Sets all the fields.
	 */
	private void set( int nType, String strName, int nC, int nId,
				int nVendor, int nVendorId, int nValueType, String strConstValue, int nFlags,
				String strCB, CCDate strCD, String strMB, CCDate strMD ){
			// Each setter only assigns, so nothing is validated or copied. Every object built
			// through here shares the passed-in CCDate instances.
			setPropertyType(nType);
			setPropertyName(strName);
			setContext(nC);
			setPropertyId(nId);
			setVendor( nVendor );
			setVendorId( nVendorId );
			setValueType(nValueType);
			setConstValue(strConstValue);
			setPropertyFlags( nFlags );
			setCreatedBy(strCB);
			setCreatedDate(strCD);
			setModifiedBy(strMB);
			setModifiedDate(strMD);
	}
	/**
	 *  Set the not present values on the object.
	 */
	public void setNotPresent() {
		set( notPresentPropertyType(), notPresentPropertyName(), notPresentContext(),
				notPresentPropertyId(), notPresentVendor(), notPresentVendorId(),
				notPresentValueType(), notPresentConstValue(), notPresentPropertyFlags(),
				notPresentCreatedBy(), notPresentCreatedDate(), 
				notPresentModifiedBy(), notPresentModifiedDate() );
	}
	/**
	 *  Set the default values on the object.
	 */
	public void setDefaults() {
		set( defaultPropertyType(), defaultPropertyName(), defaultContext(), 
				defaultPropertyId(), defaultVendor(), defaultVendorId(),
				defaultValueType(), defaultConstValue(), defaultPropertyFlags(),
				defaultCreatedBy(), defaultCreatedDate(), 
				defaultModifiedBy(), defaultModifiedDate() );
	}
	/**
	 *  Check if the information is complete.
	 */
	public boolean isComplete() {
		// Not-present strings and dates are null, so == works here. Defaults ("" and
		// CCDate.getNullDate()) count as present.
		if( m_strCreatedBy			== notPresentCreatedBy() ) return false;
		if( m_ccdtCreatedDate			== notPresentCreatedDate() ) return false;
		if( m_strModifiedBy			== notPresentModifiedBy() ) return false;
		if( m_ccdtModifiedDate		== notPresentModifiedDate() ) return false;
		switch( m_nPropertyType ) {
		case PD_CONTEXT:
			if( m_strPropertyName		== notPresentPropertyName() ) return false;
			if( m_nContext				== notPresentContext() ) return false;
			break;
		case PD_VENDOR:
			if( m_strPropertyName		== notPresentPropertyName() ) return false;
			// A vendor entry is complete only with context 3, id 26 and a vendor other than -1.
			if( m_nContext				!= 3 || m_nPropertyId != 26 ||
				m_nVendor				== notPresentVendor() ) 
					return false;
			break;
		case PD_IDENTIFIER:
			if( m_strPropertyName		== notPresentPropertyName() ) return false;
			if( m_nContext				== notPresentContext() ) return false;
			if( m_nPropertyId			== notPresentPropertyId() ) return false;
			break;
		case PD_VALUE:
			if( m_strPropertyName		== notPresentPropertyName() ) return false;
			if( m_nContext				== notPresentContext() ) return false;
			if( m_nPropertyId			== notPresentPropertyId() ) return false;
			if( m_nValueType			== notPresentValueType() ) return false;
			if( m_strConstValue			== notPresentConstValue() ) return false;
			break;
		// This covers the not-present type -1 and any unknown type.
		default:
			return false;
		}
		return true;
	}

	/**
	 *  Implementation of the equals operation of the Object.
	 */
	public boolean equals( Object o ) {
		// A null argument fails the instanceof test and gives false.
		if( !(o instanceof PropertyDefnInfo) ) return false;
		PropertyDefnInfo odi = (PropertyDefnInfo)o;
		if(	getPropertyType() != odi.getPropertyType() )
			return false;
		// The name, creator, modifier and both dates may be null, as in a not present object.
		if(!same(getPropertyName(), odi.getPropertyName()))
			return false;
		if(	getContext() != odi.getContext() )
			return false;
		if(	getPropertyId() != odi.getPropertyId() )
			return false;
		if(	getVendor() != odi.getVendor() )
			return false;
		if(	getVendorId() != odi.getVendorId() )
			return false;
		if(	getValueType() != odi.getValueType() )
			return false;
		if(!((getConstValue() == null && odi.getConstValue() == null) 
			|| (getConstValue() != null && getConstValue().equals(odi.getConstValue()))) )
			return false;
		if(	getPropertyFlags() != odi.getPropertyFlags() )
			return false;
		if(	!same(getCreatedBy(), odi.getCreatedBy()))
			return false;
		if( !same(getCreatedDate(), odi.getCreatedDate()) )
			return false;
		if(	!same(getModifiedBy(), odi.getModifiedBy()) )
			return false;
		if( !same(getModifiedDate(), odi.getModifiedDate()) )
			return false;
		return true;
	}
	/**
	 *  Compares two values, either of which may be null.
	 */
	private static boolean same( Object a, Object b ) {
		return (a == null) ? (b == null) : a.equals(b);
	}
	/**
	*  Get the type of property of this object.
	*/
	public int getPropertyType() {
		return m_nPropertyType;
	}

	/** Gets the name of the property. */
    public String getPropertyName(){
        return m_strPropertyName;
    }
    /** Gets the context for this property. */
    public int getContext(){
        return m_nContext;
    }
	/**
     * Gets the id of this property.
     */
    public int getPropertyId(){
        return m_nPropertyId;
    }
    /**
     * Gets the id of the vendor, if this property is a vendor specific
     * property.
     */
    public int getVendor(){
        return m_nVendor;
    }
    /**
     * Gets the id of this property, if it is a vendor specific
     * property.
     */
    public int getVendorId(){
        return m_nVendorId;
    }
    /**
     * Gets the type of this property value.
     */
    public int getValueType(){
        return m_nValueType;
    }
    /**
     * Gets the constant value for this property value, if there is one.
     */
    public String getConstValue(){
        return m_strConstValue;
    }
    /**
     * Gets the flags for this property.
     */
    public int getPropertyFlags() {
        return m_nPropertyFlags;
    }
    /**
     * Gets the string representation of who created this property.
     */
    public String getCreatedBy(){
        return m_strCreatedBy;
    }
    /**
     * Gets the date when this property was created.
     */
    public CCDate getCreatedDate(){
        return m_ccdtCreatedDate;
    }
    /**
     * Gets the string representation of who modified this property.
     */
    public String getModifiedBy(){
        return m_strModifiedBy;
    }
    /**
     * Gets the date this property was modified.
     */
    public CCDate getModifiedDate(){
        return m_ccdtModifiedDate;
    }

	/**
	 *  Sets the type of property of this object.
	 */
	public void setPropertyType(int value) {
		this.m_nPropertyType = value;
	}
    /**
     * Sets the name of this property.
     */
    public void setPropertyName(String value){
        this.m_strPropertyName = value;
    }
    /**
     * Sets the context for this property.
     */
    public void setContext(int value){
        this.m_nContext = value;
    }
    /**
     * Sets the id of this property.
     */
    public void setPropertyId(int value){
        this.m_nPropertyId = value;
    }
    /**
     * Sets the id of the vendor if this property is vendor specific.
     */
    public void setVendor(int value){
        this.m_nVendor = value;
    }
    /**
     * Sets the id of this property, if it is a vendor specific
     * property.
     */
    public void setVendorId(int value){
        this.m_nVendorId = value;
    }
    /**
     * Sets the type for this property's value.
     */
    public void setValueType(int value){
        this.m_nValueType = value;
    }
    /**
     * Sets the constant value of this property.
     */
    public void setConstValue(String value){
        this.m_strConstValue = value;
    }
    /**
     * Sets the flags for this property.
     */
    public void setPropertyFlags( int nFlags ) {
        this.m_nPropertyFlags = nFlags;
    }
    /**
     * Sets the name of whom created this property.
     */
    public void setCreatedBy(String value){
        this.m_strCreatedBy = value;
    }
    /**
     * Sets the date when this property was created.
     */
    public void setCreatedDate(CCDate value){
        this.m_ccdtCreatedDate = value;
    }
    /**
     * Sets the name of who last modified this property.
     */
    public void setModifiedBy(String value){
        this.m_strModifiedBy = value;
    }
    /**
     * Sets the date this property was last modified.
     */
    public void setModifiedDate(CCDate value){
        this.m_ccdtModifiedDate = value;
    }

	/**
	 *	This method returns the String name description
	 *	of the property type given.
	 */
	public static String getPropertyTypeDescription( int nType ) {
		switch(nType) {
			case PD_CONTEXT:	return "context";
			case PD_VENDOR:		return "vendor Id.";
			case PD_IDENTIFIER:	return "property Id.";
			case PD_VALUE:		return "property value";
			default:			return "???";
		}
	}
	/**
	 *  This method creates the tables that can be used to lookup property definitions.
	 */
	public static void initLookupTable() {
		// Each call starts new, empty tables and drops everything registered before.
		htIdentifiers = new Hashtable();
		htVendors = new Hashtable();
	}
	/**
	 *  This method releases the tables that were created for lookup.
	 */
	public static void releaseLookupTable() {
		// After release, constructors stop registering, and every lookup returns -1 until
		// initLookupTable is called again.
		htIdentifiers = null;
		htVendors = null;
	}
	/**
	 *  This method gets the identifier (property id) from a lookup table of values.
	 */
	public static int getPropertyId(String strIdentifier, String strVendor) {
		PropertyDefnInfo pdi = (htIdentifiers == null) ? null : (PropertyDefnInfo)htIdentifiers.get(strVendor + ":" + strIdentifier);
		// A miss returns -1, the same as the not-present id, vendor id, value type and vendor.
		return (pdi != null) ? pdi.getPropertyId() : -1;
	}
	/**
	 *  This method gets the vendor id from a lookup table of values.
	 */
	public static int getVendorId(String strIdentifier, String strVendor) {
		PropertyDefnInfo pdi = (htIdentifiers == null) ? null : (PropertyDefnInfo)htIdentifiers.get(strVendor + ":" + strIdentifier);
		return (pdi != null) ? pdi.getVendorId() : -1;
	}
	/**
	 *  This method gets the value type from a lookup table of values.
	 */
	public static int getValueType( String strIdentifier, String strVendor ) {
		PropertyDefnInfo pdi = (htIdentifiers == null) ? null : (PropertyDefnInfo)htIdentifiers.get(strVendor + ":" + strIdentifier);
		return (pdi != null) ? pdi.getValueType() : -1;
	}
	/**
	 *  This method gets the vendor from a lookup table of values.
	 */
	public static  int getVendor( String strVendor ) {
		PropertyDefnInfo pdi = (htVendors == null) ? null : (PropertyDefnInfo)htVendors.get(strVendor);
		// Vendors are keyed by bare name, with no ':'.
		return (pdi != null) ? pdi.getVendor() : -1;
	}
  
  	/**
  	 *  This method returns the control string (a SHA-1 digest of all fields)
  	 *  that is used to check both sides have the same object to work with.
  	 */
  	public String getControl() {
  		// The thirteen fields are digested in a fixed order. Both sides must use the same order
  		// and values, or the control strings differ.
  		try {
			CCMessageDigest md = CCMessageDigest.getInstance("SHA-1");
			md.update( getPropertyType() );
			md.update( getPropertyName() );
			md.update( getContext() );
			md.update( getPropertyId() );
			md.update( getVendor() );
			md.update( getVendorId() );
			md.update( getValueType() );
			md.update( getConstValue() );
			md.update( getPropertyFlags() );
			md.update( getCreatedBy() );
			md.update( getCreatedDate() );
			md.update( getModifiedBy() );
			// The modified date is the last input, passed straight to digest().
			return byteToString(md.digest( getModifiedDate() ));
  		} catch( CCNoSuchAlgorithmException e ) {
  			// Without SHA-1 the control is "", so checkControl then matches only "".
  			System.out.println("SHA-1 Message Digest mot available.");
  			return "";
  		}
  	}
  	/**
  	 *  This method determines if the control string given matches the control string
  	 *	of this object.
  	 *  It is used to check both sides have the same object to work with.
  	 *
  	 *  @param	control			the control string that to check against.
  	 *  @return					boolean true -> controls match.
  	 */
  	public boolean checkControl(String control) {
  		String thisControl = this.getControl();
  		// A null control throws NullPointerException, not false.
  		return control.equals( thisControl );
  	}
	
	/**
	 *  This method returns the value that uniquely identifies this object,
	 *	relative to its parent.
	 */
	public String getIdentifyingName() {
		// Identifying name is:
		//		Name:
		//		Property Type.
		//		Context.
		//		Identifier
		//		(if present) .Vendor
		//		(if present) .Vendor Id.
		StringBuffer sb = new StringBuffer(256);
		// For example, name "Foo", type 2, context 5, id 7, vendor 9 and vendor id 3 give
		// "Foo:2.5.7.9.3". Without a vendor the result is "Foo:2.5.7". extractPIDs parses this
		// back, and extractPropertyName cuts at the first ':', so a name containing ':' does not
		// round-trip.
		sb.append( getPropertyName() );
		sb.append(":");
		sb.append( getPropertyType() );
		sb.append(".");
		sb.append( getContext() );
		sb.append(".");
		sb.append( getPropertyId() );
		// The vendor id is appended whenever a vendor is present, even if it is -1, for example
		// "Foo:2.5.7.9.-1".
		if(getVendor() != notPresentVendor()) {
			sb.append(".");
			sb.append( getVendor() );
			sb.append(".");
			sb.append( getVendorId() );
		}
		return sb.toString();
	}
	
	/**
	 *  This method creates a hierachy of items (String's) that represent
	 *  the DN that identifies this object.
	 */
	public Vector getDN() {
		// The DN is a list of names:
		//		CRYPTOAdmin
		//		propertydefinitions
		//		the identifying name
		Vector v = new Vector(3);
		// There are always three levels: the two fixed names, then the identifying name.
		v.add( "CRYPTOAdmin" );
		v.add( "propertydefinitions" );
		v.add( getIdentifyingName() );
		return v;
	}
	/**
	 *	This method clones the PropertyDefnInfo.
	 */
	public Object clone(){
		// The copy shares the CCDate objects with the source, because set assigns references.
		return new PropertyDefnInfo(this);
	}
    
    /**
    * Extracts property name from the string containing
    * relative DN.
    *
    * @param   relDN Relative DN.
    *
    * @return   String Property name extracted from.
    *
    * @exception   CCInvalidObjectException Is thrown if
    *         given relative DN does not contain a ':'.
	*/
    public static String extractPropertyName(String relDN)
			throws CCInvalidObjectException {
	
    	int nPos;

    	// The first ':' ends the name. A null relDN throws NullPointerException.
    	nPos = relDN.indexOf(':');
	    if (nPos < 0)       // Illegal string for property.
    	{
    		throw new CCInvalidObjectException(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_INVALID_RDN_1), 
  			"Invalid relative DN: " + relDN + ".");
    	}
    	else 
    	{
   			return relDN.substring( 0, nPos);
   		}
   	}
   	
	/**
	* Extracts property ids, vendor ids etc. from the
	* string containing relative DN.
 	*
	* @param   relDN Relative DN.
	*
	* @return   int[] property type, context, property id, and vendor & vendor id if present
 	*
	* @exception   CCInvalidObjectException Is thrown if
	*         given relative DN does not contain a name nor property id or vendor information.
	*/
	public static int[] extractPIDs(String relDN)
			throws CCInvalidObjectException {
	
    	int ids[] = new int[5];
    	int nPosNew[] = new int[5];

    	// Each search starts after the previous separator. A missing ':' (-1) makes the next
    	// search start at 0, and the check below rejects the string.
    	nPosNew[0] = relDN.indexOf(':');
    	nPosNew[1] = relDN.indexOf('.', nPosNew[0]+1);
    	nPosNew[2] = relDN.indexOf('.', nPosNew[1]+1);
    	nPosNew[3] = relDN.indexOf('.', nPosNew[2]+1);
	    nPosNew[4] = relDN.indexOf('.', nPosNew[3]+1);
    
    	// At least two dots after ':' are required. A fourth dot with no fifth dot means a vendor
    	// with no vendor id, which is rejected.
    	if (nPosNew[0] < 0 || nPosNew[1] < 0 || nPosNew[2] < 0 ||
        	 (nPosNew[3] > 0 && nPosNew[4] < 0))
    	{
    		throw new CCInvalidObjectException(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_INVALID_RDN_2),
  				"Invalid relative DN: " + relDN + ".");
    	}
    
    	try
		{
			// ids[0] is the property type, ids[1] the context and ids[2] the property id.
			ids[0] = Integer.parseInt(
				relDN.substring(nPosNew[0]+1,nPosNew[1]));
			ids[1] = Integer.parseInt(
				relDN.substring(nPosNew[1]+1,nPosNew[2]));
        
			// With the three-number form the vendor slots get -1, which matches getIdentifyingName
			// leaving them out.
			if (nPosNew[3] < 0)
    		{
    			ids[2] = Integer.parseInt(
    				relDN.substring(nPosNew[2]+1));
    			ids[3] = notPresentVendor();
    			ids[4] = notPresentVendorId();
			}
			else
			{
    			ids[2] = Integer.parseInt(
    				relDN.substring(nPosNew[2]+1,nPosNew[3]));
        		// In "Foo:2.5.7.9.3" this slot is 9 and the last one is 3. Any further dot ends up
        		// inside the last segment and fails to parse.
        		ids[3] = Integer.parseInt(
        			relDN.substring(nPosNew[3]+1,nPosNew[4]));
        		ids[4] = Integer.parseInt(
        			relDN.substring(nPosNew[4]+1));
			}
		}
		catch (NumberFormatException e)
		{
			// This covers empty or non-numeric segments, such as "Foo:.5.7" or "Foo:2.x.7", and
			// numbers out of int range.
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase,CCMSG_INVALID_RDN_3),
				"Invalid relative DN: " + relDN + ".", e);
		}
    	return( ids );
	}

	public String toString()
	{
		// This is null for a not-present object.
		return getPropertyName();
	}

}
