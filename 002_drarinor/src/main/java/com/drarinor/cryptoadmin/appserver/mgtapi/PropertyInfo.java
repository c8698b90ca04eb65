/*
 * Holds one property record (owner, context, property ID, vendor pair, value type, string value,
 * three int flags, audit fields and a unique ID) and converts it to and from a pipe-delimited
 * string, a relative DN and typed Java values. A pattern instance treats its not-present fields as
 * wildcards in isMatch. The find, remove and filter helpers run that pattern over Vectors of
 * properties. processMetaProperties first strips negative-ID meta-properties out of the token,
 * user and container lists. It then applies their NO_* and OVERRIDE_* flags across those lists
 * before concatenating them.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCInvalidDataException;
import com.drarinor.utilities.CCInvalidObjectException;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.Objects;
import java.util.Vector;

/**
 * Describes a single property: its owner, context, identifiers, value type
 * and value, with helpers for parsing, matching and applying meta-properties.
 */
public class PropertyInfo
	extends InfoBase
	implements Serializable
{
	static final long serialVersionUID = -7695762023059771150L;

	/**
	 * Reset to -1 (not present) by every call to set(), so it has to be set afterwards through
	 * setUniqueId. It feeds getIdentifyingName and getDN.
	 */
	private int m_nUniqueId;
	private String m_strOwnerName;
	/**
	 * One of the CTX_ values. Both -1 and CTX_ALL act as wildcards when this object is the pattern
	 * in isMatch.
	 */
	private int m_nContext;
	/**
	 * A negative value marks a meta-property (see isMetaProperty). Integer.MIN_VALUE is reserved
	 * for "not present", so it is never taken as a meta-property ID in a pattern.
	 */
	private int m_nPropertyId;
	/**
	 * toString writes the vendor pair only when this is greater than 0, and the string parser
	 * stores 0 when no '~' part is present, so both forms round-trip.
	 */
	private int m_nVendor;
	private int m_nVendorId;
	/**
	 * Selects the conversion branch in getValue and getValueString. It must hold the intended type
	 * before setValue is called.
	 */
	private int m_nValueType;
	/**
	 * Always the string encoding of the value. Typed access goes through getValue and setValue.
	 */
	private String m_strPropValue;
	/**
	 * Stored as int so a third state can exist: 1 means true, 0 false, and any other value
	 * (notPresentIndirect gives -1) reads as false from isIndirectValue. The same applies to
	 * m_bCheckItem and m_bWithoutAuth.
	 */
	private int m_bIndirect;
	private int m_bCheckItem;
	private int m_bWithoutAuth;
	private String m_strCreatedBy;
	private CCDate m_ccdtCreatedDate;
	private String m_strModifiedBy;
	private CCDate m_ccdtModifiedDate;
	/**
	 * Set only through setIdentifier. set(), equals and getControl do not read it, so it survives
	 * a call to set() and a copy does not carry it.
	 */
	private byte m_bIdentifier;

	/**
	 * Context codes. The isMatch method treats CTX_ALL in a pattern as matching any context.
	 */
	public static final int CTX_NONE = 0;
	public static final int CTX_ALL = 1;
	public static final int CTX_INTRINSIC = 2;
	public static final int CTX_RADIUS = 3;
	public static final int CTX_LOGON = 4;
	public static final int CTX_VPN = 5;
	public static final int CTX_WEB = 6;
	public static final int CTX_USER = 536870912;

	/**
	 * Several PID_ constants share values (0, 1, 11, 21), so a property ID is only meaningful
	 * together with its context.
	 */
	public static final int PID_USERNAME = 0;
	public static final int PID_CONTAINERNAME = 1;
	public static final int PID_USAGE_FLAGS = 2;
	public static final int PID_RADIUS_VENDOR_SPECIFIC = 26;
	public static final int PID_PLATFORM = 0;

	public static final int PVAL_WIN_SINGLE_LOGON = 0;
	public static final int PVAL_WIN_DUAL_LOGON = 1;
	public static final int PVAL_OSX_LOGON = 2;
	public static final int PVAL_LNX_LOGON = 3;
	public static final int PVAL_SOL_LOGON = 4;
	public static final int PVAL_NO_PLATFORM = -1;

	public static final int PID_WIN_LOGON_USERNAME = 1;
	public static final int PID_WIN_LOGON_PASSWORD = 2;
	public static final int PID_WIN_LOGON_DOMAIN = 3;
	public static final int PID_SOL_LOGON_USERNAME = 11;
	public static final int PID_SOL_LOGON_PASSWORD = 12;
	public static final int PID_LIN_LOGON_USERNAME = 21;
	public static final int PID_LIN_LOGON_PASSWORD = 22;
	public static final int PID_OSX_LOGON_USERNAME = 31;
	public static final int PID_OSX_LOGON_PASSWORD = 32;
	public static final int PID_CISCO_VPN_USERNAME = 1;
	public static final int PID_CHKPT_VPN_USERNAME = 11;
	public static final int PID_NORTEL_VPN_USERNAME = 21;
	public static final int PID_WEB_APP_1_USERNAME = 1;
	public static final int PID_WEB_APP_2_USERNAME = 2;
	public static final int PID_USER = 536870912;

	public static final int VID_NULL = 0;

	/**
	 * Any negative property ID makes isMetaProperty true. This one marks the flag meta-properties
	 * whose text values are the MPF_ strings below.
	 */
	public static final int MPID_FLAGS = -1;

	/**
	 * Values of MPID_FLAGS meta-properties. processMetaProperties searches for them with a VT_TEXT
	 * pattern whose value is one of these strings, so the text must match exactly.
	 */
	public static final String MPF_NO_TOKEN = "NO_TOKEN";
	public static final String MPF_NO_USER = "NO_USER";
	public static final String MPF_NO_CONTAINER = "NO_CONTAINER";
	public static final String MPF_OVERRIDE_TOKEN = "OVERRIDE_TOKEN";
	public static final String MPF_OVERRIDE_USER = "OVERRIDE_USER";

	/**
	 * Value type codes, 0 to 10. They select the branches in getValue and getValueString and index
	 * VT_DESC.
	 */
	public static final int VT_TEXT = 0;
	public static final int VT_INTEGER = 1;
	public static final int VT_SHORT = 2;
	public static final int VT_LONG = 3;
	public static final int VT_IP_ADDRESS = 4;
	public static final int VT_DATE = 5;
	public static final int VT_TIME = 6;
	public static final int VT_DATE_TIME = 7;
	public static final int VT_OCTETS = 8;
	public static final int VT_TAG_INT = 9;
	public static final int VT_TAG_STR = 10;

	/**
	 * Display names indexed by the VT_ code, so the order of the 11 entries must follow the
	 * constants.
	 */
	public static final String[] VT_DESC = {"Text", "Integer", "Short", "Long", "IP Address", "Date", "Time",
		"Date & Time", "Octets", "Tag Int", "Tag Str"};

	/**
	 * Positions in the Vector[] given to processMetaProperties. The exclusion and override order
	 * there depends on these roles.
	 */
	public static final int TOKEN_PROPERTY_INDEX = 0;
	public static final int USER_PROPERTY_INDEX = 1;
	public static final int CONTAINER_PROPERTY_INDEX = 2;
	public static final int NUM_PROPERTY_LOCATIONS = 3;

	/**
	 * Prefix shared by every CCUniqueMsgId this class throws. It is combined with the CCMSG_ codes
	 * below.
	 */
	private static final CCUmiBase sm_umiBase = new CCUmiBase("014", "007");

	/**
	 * Per-site message codes. Each throw site uses its own code, so the code identifies where an
	 * exception was raised.
	 */
	private static final String CCMSG_INVALID_OBJECT_1 = "001";
	private static final String CCMSG_INVALID_OBJECT_2 = "002";
	private static final String CCMSG_INVALID_OBJECT_3 = "003";
	private static final String CCMSG_INVALID_OBJECT_4 = "004";
	private static final String CCMSG_INVALID_OBJECT_5 = "005";
	private static final String CCMSG_INVALID_OBJECT_6 = "006";
	private static final String CCMSG_INVALID_OBJECT_7 = "007";
	private static final String CCMSG_INVALID_OBJECT_8 = "008";
	private static final String CCMSG_INVALID_OBJECT_9 = "009";
	private static final String CCMSG_INVALID_OBJECT_10 = "010";
	private static final String CCMSG_INVALID_OBJECT_11 = "011";
	private static final String CCMSG_INVALID_OBJECT_12 = "012";
	private static final String CCMSG_INVALID_OBJECT_13 = "013";
	private static final String CCMSG_INVALID_OBJECT_14 = "014";
	private static final String CCMSG_INVALID_OBJECT_15 = "015";
	private static final String CCMSG_INVALID_FORMAT_1 = "016";
	private static final String CCMSG_INVALID_RDN_1 = "017";
	private static final String CCMSG_INVALID_RDN_2 = "018";
	private static final String CCMSG_INVALID_RDN_3 = "019";
	private static final String CCMSG_INVALID_PSTRING_1 = "020";
	private static final String CCMSG_INVALID_PSTRING_2 = "021";
	private static final String CCMSG_INVALID_PSTRING_3 = "022";

	/**
	 * The notPresent* values are the markers that isMatch treats as wildcards and isComplete tests
	 * against. Strings and dates use null, and most int fields use -1.
	 */
	public static int notPresentUniqueId()
	{
		return -1;
	}

	public static String notPresentOwnerName()
	{
		return null;
	}

	public static int notPresentContext()
	{
		return -1;
	}

	public static int notPresentPropertyId()
	{
		// Integer.MIN_VALUE; meta-properties use other negative IDs such
		// as MPID_FLAGS.
		return 0x80000000;
	}

	public static int notPresentVendor()
	{
		return -1;
	}

	public static int notPresentVendorId()
	{
		return -1;
	}

	public static int notPresentValueType()
	{
		return -1;
	}

	public static String notPresentPropValue()
	{
		return null;
	}

	public static int notPresentIndirect()
	{
		return -1;
	}

        public static int notPresentCheckItem()
        {
                return -1;
        }

	public static int notPresentWithoutAuth()
	{
		return -1;
	}

	public static String notPresentCreatedBy()
	{
		return null;
	}

	public static CCDate notPresentCreatedDate()
	{
		return null;
	}

	public static String notPresentModifiedBy()
	{
		return null;
	}

	public static CCDate notPresentModifiedDate()
	{
		return null;
	}

	/**
	 * The defaults are used by setDefaults and by the constructors that take no flags or audit
	 * data. They describe a concrete record rather than a pattern.
	 */
	public static int defaultUniqueId()
	{
		return 0;
	}

	public static String defaultOwnerName()
	{
		return null;
	}

	public static int defaultContext()
	{
		return CTX_ALL;
	}

	public static int defaultPropertyId()
	{
		return 0;
	}

	/**
	 * The default vendor pair is the not-present marker, so a default-built object still matches
	 * any vendor when it is used as a pattern.
	 */
	public static int defaultVendor()
	{
		return notPresentVendor();
	}

	public static int defaultVendorId()
	{
		return notPresentVendorId();
	}

	public static int defaultValueType()
	{
		return VT_TEXT;
	}

	/**
	 * An empty default value makes isDerived return true for a default-built object.
	 */
	public static String defaultPropValue()
	{
		return "";
	}

	public static boolean defaultIndirect()
	{
		return false;
	}

        public static boolean defaultCheckItem()
        {
                return false;
        }

	public static boolean defaultWithoutAuth()
	{
		return false;
	}

	public static String defaultCreatedBy()
	{
		return "";
	}

	public static CCDate defaultCreatedDate()
	{
		return CCDate.getNullDate();
	}

	public static String defaultModifiedBy()
	{
		return "";
	}

	public static CCDate defaultModifiedDate()
	{
		return CCDate.getNullDate();
	}

	/**
	 * Default constructor; will create a property information object with
	 * all values marked as not present.
	 */
	public PropertyInfo()
	{
		super(InfoBase.INFO_PROPERTY);
		// All fields become wildcards, so a fresh instance used as an isMatch pattern matches
		// every property until fields are set (processExclusion relies on this).
		setNotPresent();
	}
        
        /**
         * Compares the argument with the value returned by setNotPresentValues(). On a match every
         * field is set to not present; any other value gives the default values.
         */
        public PropertyInfo(int NotPresent)
        {   super(InfoBase.INFO_PROPERTY);
            
            if(NotPresent == setNotPresentValues())
                setNotPresent();
            else
                setDefaults();
                
        }
	/**
	 * Create a new property specification
	 *
	 * @param ownerName the string name of the owner of this attribute
	 * @param context the application context for this attribute
	 * @param propertyId the property identification value
	 * @param propValue the string representation of the value of this
	 * attribute
	 */
	public PropertyInfo(String ownerName, int context, int propertyId,
		int vendor, int vendorId, int valueType, String propValue)
	{
		// Fills the three flags with defaults. set() then applies default audit fields and resets
		// the unique ID.
		this(ownerName, context, propertyId, vendor, vendorId, valueType, 
			propValue, defaultIndirect(), defaultCheckItem(), 
			defaultWithoutAuth());

	}

	/**
	 * Copy constructor; will create a new property description with the
	 * same owner, identifiers, type, value and flags as the specified object.
	 */
	public PropertyInfo(PropertyInfo propertyToCopy)
	{
		// The copy passes only owner, identifiers, type, value and flags. It gets uniqueId -1 and
		// default audit fields, so equals(original) is false whenever the original had a unique ID
		// or audit data.
		this(propertyToCopy.getOwnerName(), propertyToCopy.getContext(),
			propertyToCopy.getPropertyId(), propertyToCopy.getVendor(), 
			propertyToCopy.getVendorId(), propertyToCopy.getValueType(),
			propertyToCopy.getPropValue(), 
			propertyToCopy.isIndirectValue(), propertyToCopy.isCheckItem(), 
			propertyToCopy.isWithoutAuth());
	}

	/**
	 * Create a new property specification
	 *
	 * @param propString the string representation of the property; it has
	 * the format: |context|propertyid~vendor~vendorid|valuetype|value
	 */
	public PropertyInfo(String propString)
		throws CCInvalidDataException
	{
		try
		{
			String ownerName = "";
			int context = -1;
			int pid = -1;
			int vendor = 0;
			int vendorId = 0;
			int valueType = -1;
			String propValue = null;

			// Locates the three '|' separators after the leading one. A missing separator makes
			// the offset -1 and that -1 propagates, so one nOff3 check covers all cases. An empty
			// propString fails at charAt(0) with StringIndexOutOfBoundsException, which the catch
			// below does not convert.
			int nOff1 = propString.charAt(0) != '|' ? 
				-1 : propString.indexOf('|', 1);
			int nOff2 = nOff1 < 0 ? -1 : propString.indexOf('|', nOff1 + 1);
			int nOff3 = nOff2 < 0 ? -1 : propString.indexOf('|', nOff2 + 1);
			if (nOff3 < 0)
				throw new CCInvalidDataException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_PSTRING_1),
					"Invalid property description: " + propString);

			// Trace for "|3|26~9~1|0|abc": nOff1=2, nOff2=9, nOff3=11, so context=3 and
			// temp="26~9~1". The tilde branch then gives vendor 9, vendorId 1 and pid 26, with
			// valueType 0 and value "abc".
			context = Integer.parseInt(propString.substring(1, nOff1));
			String temp = propString.substring(nOff1 + 1, nOff2);

			// The '~' part is optional. Without it vendor and vendorId stay 0. With only one '~'
			// the description is rejected.
			if (temp.indexOf('~') >= 0)
			{
				int nSub1 = temp.indexOf('~');
				int nSub2 = temp.indexOf('~', nSub1 + 1);
				if (nSub2 >= 0)
				{
					vendor = Integer.parseInt(temp.substring(nSub1 + 1, 
						nSub2));
					vendorId = Integer.parseInt(temp.substring(nSub2 + 1));
					temp = temp.substring(0, nSub1);
				}
				else
					throw new CCInvalidDataException(
						new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_PSTRING_2),
						"Invalid property description: " + propString);
			}

			pid = Integer.parseInt(temp);
			valueType = Integer.parseInt(propString.substring(nOff2 + 1, 
				nOff3));
			// Everything after the third separator is the value, so a value may itself contain
			// '|'.
			propValue = propString.substring(nOff3 + 1);

			set(ownerName, context, pid, vendor, vendorId, valueType,
				propValue, defaultIndirect(), defaultCheckItem(), defaultWithoutAuth(),
				defaultCreatedBy(), defaultCreatedDate(), defaultModifiedBy(), defaultModifiedDate());
		}
		catch (NumberFormatException excp)
		{
			// Any non-numeric context, ID, vendor or type field is reported as a
			// CCInvalidDataException that keeps the cause.
			throw new CCInvalidDataException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_PSTRING_3),
				"Invalid property description: " + propString, excp);
		}
	}

	public PropertyInfo(String ownerName, int context, int pid, int vendor,
		int vendorId, int valueType, String propValue, boolean isIndirect, 
		boolean isCheckItem, boolean isWithoutAuth)
	{
		super(InfoBase.INFO_PROPERTY);

		set(ownerName, context, pid, vendor, vendorId, valueType, 
			propValue, isIndirect, isCheckItem, isWithoutAuth, 
			defaultCreatedBy(), defaultCreatedDate(), defaultModifiedBy(), defaultModifiedDate());
	}

	public PropertyInfo(String ownerName, int context, int pid, int vendor,
		int vendorId, int valueType, String propValue, boolean indirect, 
		boolean isCheckItem, boolean isWithoutAuth, String creator, 
		CCDate creationDate, String modifier, CCDate modifiedDate)
	{
		super(InfoBase.INFO_PROPERTY);

		set(ownerName, context, pid, vendor, vendorId, valueType, 
			propValue, indirect, isCheckItem, isWithoutAuth, creator, 
			creationDate, modifier, modifiedDate);
	}

        /**
         * Marks every field not present. The three flags get their default false values, not the
         * -1 markers.
         */
        public void setNotPresent()
	{
		set(notPresentOwnerName(), notPresentContext(), 
			notPresentPropertyId(), notPresentVendor(), notPresentVendorId(),
			notPresentValueType(),
			notPresentPropValue(), defaultIndirect(), defaultCheckItem(), 
			defaultWithoutAuth(), notPresentCreatedBy(), 
			notPresentCreatedDate(), notPresentModifiedBy(), 
			notPresentModifiedDate());
	}

        /**
         * Gives a concrete record with context CTX_ALL, property ID 0, type VT_TEXT and an empty
         * value. The vendor pair stays at the wildcard marker.
         */
        public void setDefaults()
	{
		set(defaultOwnerName(), defaultContext(), 
			defaultPropertyId(), defaultVendor(), defaultVendorId(), 
			defaultValueType(), defaultPropValue(), defaultIndirect(), 
			defaultCheckItem(), defaultWithoutAuth(), defaultCreatedBy(), 
			defaultCreatedDate(), defaultModifiedBy(), 
			defaultModifiedDate());
	}

	public void set(String ownerName, int context, int pid, int vendor,
		int vendorId, int valueType, String propValue, boolean indirect, 
		boolean isCheckItem, boolean isWithoutAuth, String creator, 
		CCDate creationDate, String modifier, CCDate modifiedDate)
	{
		// The unique ID is not a parameter. Every reinitialisation through set() discards it, so
		// callers assign it afterwards.
		setUniqueId(notPresentUniqueId());
		setOwnerName(ownerName);
		setContext(context);
		setPropertyId(pid);
		setVendor(vendor);
		setVendorId(vendorId);
		setValueType(valueType);
		setPropValue(propValue);
		setIndirect(indirect);
		setCheckItem(isCheckItem);
		setWithoutAuth(isWithoutAuth);
		setCreatedBy(creator);
		setCreatedDate(creationDate);
		setModifiedBy(modifier);
		setModifiedDate(modifiedDate);
	}

	/**
	 * The not-present string and date markers are null, so those comparisons are null checks.
	 * Vendor, vendor ID, value type and the flags are not tested.
	 */
	public boolean isComplete()
	{
		return (m_nUniqueId != notPresentUniqueId() &&
			m_strOwnerName != notPresentOwnerName() && 
			m_nContext != notPresentContext() &&
			m_nPropertyId != notPresentPropertyId() &&
			m_strPropValue != notPresentPropValue() &&
			m_strCreatedBy != notPresentCreatedBy() &&
			m_ccdtCreatedDate != notPresentCreatedDate() &&
			m_strModifiedBy != notPresentModifiedBy() &&
			m_ccdtModifiedDate != notPresentModifiedDate());
	}

	/**
	 * Compares every stored field, including unique ID and audit data. Objects.equals lets both
	 * sides hold null markers.
	 */
	public boolean equals(Object otherObject)
	{
		boolean rc = false;

		if (otherObject instanceof PropertyInfo)
		{
			PropertyInfo other = (PropertyInfo)otherObject;

			rc = (getUniqueId() == other.getUniqueId() && 
				Objects.equals(getOwnerName(), other.getOwnerName()) && 
				getContext() == other.getContext() && 
				getPropertyId() == other.getPropertyId() && 
				getVendor() == other.getVendor() && 
				getVendorId() == other.getVendorId() && 
				getValueType() == other.getValueType() && 
				Objects.equals(getPropValue(), other.getPropValue()) && 
				isMetaProperty() == other.isMetaProperty() && 
				isIndirectValue() == other.isIndirectValue() && 
				isCheckItem() == other.isCheckItem() && 
				isWithoutAuth() == other.isWithoutAuth() && 
				Objects.equals(getCreatedBy(), other.getCreatedBy()) && 
				Objects.equals(getCreatedDate(), other.getCreatedDate()) && 
				Objects.equals(getModifiedBy(), other.getModifiedBy()) && 
				Objects.equals(getModifiedDate(), other.getModifiedDate()));
		}

		return rc;
	}

	public int getUniqueId()
	{
		return m_nUniqueId;
	}

	public String getOwnerName()
	{
		return m_strOwnerName;
	}

	public int getContext()
	{
		return m_nContext;
	}

	public int getPropertyId()
	{
		return m_nPropertyId;
	}

	public int getVendor()
	{
		return m_nVendor;
	}

	public int getVendorId()
	{
		return m_nVendorId;
	}

	public int getValueType()
	{
		return m_nValueType;
	}

	public String getPropValue()
	{
		return m_strPropValue;
	}

	/**
	 * True for MPID_FLAGS and also for the not-present ID Integer.MIN_VALUE.
	 */
	public boolean isMetaProperty()
	{
		return m_nPropertyId < 0;
	}

	/**
	 * True only for the stored value 1. Both 0 and the -1 not-present marker read as false.
	 */
	public boolean isIndirectValue()
	{
		return m_bIndirect == 1;
	}

        public boolean isCheckItem()
        {
		return m_bCheckItem == 1;
	}

	public boolean isWithoutAuth()
	{
		return m_bWithoutAuth == 1;
	}

	/**
	 * Returns the raw int so callers and getControl can tell -1 from 0.
	 */
	public int getIndirectValue()
	{
		return m_bIndirect;
	}

        public int getCheckItem()
        {
                return m_bCheckItem;
        }


	public int getWithoutAuth()
	{
		return m_bWithoutAuth;
	}

	public String getCreatedBy()
	{
		return m_strCreatedBy;
	}

	public CCDate getCreatedDate()
	{
		return m_ccdtCreatedDate;
	}

	public String getModifiedBy()
	{
		return m_strModifiedBy;
	}

	public CCDate getModifiedDate()
	{
		return m_ccdtModifiedDate;
	}

	/**
	 * Independent of set(), equals and the control digest.
	 */
	public byte getIdentifier()
	{
		return m_bIdentifier;
	}

	public void setUniqueId(int uniqueId)
	{
		m_nUniqueId = uniqueId;
	}

	public void setOwnerName(String ownerName)
	{
		m_strOwnerName = ownerName;
	}

	public void setContext(int context)
	{
		m_nContext = context;
	}

	public void setPropertyId(int propId)
	{
		m_nPropertyId = propId;
	}

	public void setVendor(int vendor)
	{
		m_nVendor = vendor;
	}

	public void setVendorId(int vendorId)
	{
		m_nVendorId = vendorId;
	}

	public void setValueType(int valueType)
	{
		m_nValueType = valueType;
	}

	public void setPropValue(String propValue)
	{
		m_strPropValue = propValue;
	}

	/**
	 * Maps the boolean to 1 or 0. The int overload below stores any value unchanged, including -1.
	 */
	public void setIndirect(boolean indirect)
	{
		m_bIndirect = indirect ? 1 : 0;
	}

        public void setCheckItem(boolean flag)
        {
                m_bCheckItem = flag ? 1 : 0;
        }

	public void setIdentifier(byte identifier)
	{
		m_bIdentifier = identifier;
	}

	public void setWithoutAuth(boolean withoutAuth)
	{
		m_bWithoutAuth = withoutAuth ? 1 : 0;
	}

	public void setIndirect(int indirect)
	{
		m_bIndirect = indirect;
	}

        public void setCheckItem(int flag)
        {
                m_bCheckItem = flag;
        }

	public void setWithoutAuth(int withoutAuth)
	{
		m_bWithoutAuth = withoutAuth;
	}

	public void setCreatedBy(String createdBy)
	{
		m_strCreatedBy = createdBy;
	}

	public void setCreatedDate(CCDate createdDate)
	{
		m_ccdtCreatedDate = createdDate;
	}

	public void setModifiedBy(String modifiedBy)
	{
		m_strModifiedBy = modifiedBy;
	}

	public void setModifiedDate(CCDate modifiedDate)
	{
		m_ccdtModifiedDate = modifiedDate;
	}

	/**
	 * Gets the property description string.  This method can be overridden
	 * to provide a more descriptive description.
	 */
	public String toString()
	{
		// Writes the format the String constructor parses, for example "|3|26~9~1|0|abc".
		StringBuffer sBuff = new StringBuffer(128);
		sBuff.append('|').append(getContext()).append('|').append(getPropertyId());
		// With vendor 0 or -1 the pair is omitted, and parsing gives vendor 0 and vendorId 0. A
		// vendor of -1 therefore reads back as 0.
		if (getVendor() > 0)
			sBuff.append('~').append(getVendor()).append('~').append(getVendorId());
		sBuff.append('|').append(getValueType()).append('|').append(getPropValue());
		return sBuff.toString();
	}

	/**
	 * Obtain a copy of the control digest of this object
	 */
	public String getControl()
	{
		String sRet = "";
		try
		{
			String algName = "SHA-1";

			// SHA-1 over the fields in a fixed order. Reordering or adding updates changes every
			// stored control value. The unique ID and identifier are not hashed.
			CCMessageDigest mDig = CCMessageDigest.getInstance(algName);
			mDig.update(getOwnerName());
			mDig.update(getContext());
			mDig.update(getPropertyId());
			mDig.update(getVendor());
			mDig.update(getVendorId());
			mDig.update(getValueType());
			mDig.update(getPropValue());
			mDig.update(getIndirectValue());
                        mDig.update(getCheckItem());
			mDig.update(getWithoutAuth());
			mDig.update(getCreatedBy());
			mDig.update(getCreatedDate());
			mDig.update(getModifiedBy());
			// The modified date is the last input and is passed straight to digest().
			byte baHash[] = mDig.digest(getModifiedDate());
			sRet = byteToString(baHash);
		}
		catch (CCNoSuchAlgorithmException excp)
		{
			// If SHA-1 is unavailable the control is the empty string, which checkControl matches
			// only against "".
			System.out.println("SHA-1 Message Digest mot available.");
		}

		return sRet;
	}

	/**
	 * Check the integrity of the control digest
	 *
	 * @param strControl the control digest to compare
	 */
	public boolean checkControl(String strControl)
	{
		// Recomputes the digest and compares strings. A null argument throws NullPointerException.
		return strControl.equals(getControl());
	}

	/**
	 * Obtain the identifying name by which the server object may be identified.
	 * This method is overridden to provide a unique name by which this server 
	 * object may be identified.
	 */
	public String getIdentifyingName()
	{
		// Uses the unique ID, which is "-1" for any instance built or reset through set() until
		// setUniqueId is called.
		return Integer.toString(getUniqueId());
	}

	/**
	 * Returns a three-component path: two fixed names followed by the identifying name.
	 */
	public Vector getDN()
	{
		Vector vDN = new Vector(3);
		vDN.add("CRYPTOAdmin");
		vDN.add("properties");
		vDN.add(getIdentifyingName());

		return vDN;
	}

	/**
	 * Obtain a copy of this object
	 */
	public Object clone()
	{
		// Goes through the copy constructor, so the clone has uniqueId -1 and default audit
		// fields.
		return new PropertyInfo(this);
	}

	/**
	 * The DN must start with a double quote. The owner is the text between that quote and the
	 * first ':'; for "\"own:3.26\"" it returns "own".
	 */
	public static String extractOwnerName(String relativeDN)
		throws CCInvalidObjectException
	{
		String sRet = null;

		int offset1 = relativeDN.indexOf(':');
		if (offset1 < 0 || relativeDN.charAt(0) != '\"')
		{
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_RDN_1), 
				"Invalid relative DN: " + relativeDN + ".");
		}
		else
			sRet = relativeDN.substring(1, offset1);

		return sRet;
	}

	public static int[] extractPIDs(String relativeDN)
		throws CCInvalidObjectException
	{
		int[] pids = new int[4];
                int[] offsets = new int[4];
		offsets[0] = relativeDN.indexOf(':');
		offsets[1] = relativeDN.indexOf('.', offsets[0] + 1);
		offsets[2] = relativeDN.indexOf('.', offsets[1] + 1);
		offsets[3] = relativeDN.indexOf('.', offsets[2] + 1);
		int lastOffset = relativeDN.length() - 1;

		// Requires ':' , at least one '.', and a closing quote. Exactly three dot-separated
		// numbers, as in "own:3.26.9", fail because a third '.' is missing.
		if (offsets[0] < 0 || offsets[1] < 0 ||
                     relativeDN.charAt(lastOffset) != '\"' ||
                     (offsets[2] > 0 && offsets[3] < 0))
		{
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_RDN_2),
				"Invalid relative DN: " + relativeDN + ".");
		}
		else
		{
			try
			{
				pids[0] = Integer.parseInt(relativeDN.substring(offsets[0] + 1, offsets[1]));
				// Two numbers only: the vendor pair is filled with the not-present markers, so the
				// result acts as a vendor wildcard.
				if (offsets[2] < 0)
				{
					pids[1] = Integer.parseInt(relativeDN.substring(offsets[1] + 1, lastOffset));
					pids[2] = notPresentVendor();
					pids[3] = notPresentVendorId();
				}
				else
				{
					pids[1] = Integer.parseInt(relativeDN.substring(offsets[1] + 1, offsets[2]));
					pids[2] = Integer.parseInt(relativeDN.substring(offsets[2] + 1, offsets[3]));
					pids[3] = Integer.parseInt(relativeDN.substring(offsets[3] + 1, lastOffset));
				}
			}
			catch (NumberFormatException nfExcp)
			{
				throw new CCInvalidObjectException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_RDN_3),
					"Invalid relative DN: " + relativeDN + ".",
					nfExcp);
			}
		}

		return pids;
	}

        /**
         * Parses the stored string according to the value type. Any parse failure is logged and
         * yields null, as does an unknown type.
         */
        public Object getValue()
        {
            try
            {
                switch (getValueType())
                {
                case VT_TEXT:
                        return getPropValue();
                case VT_INTEGER:
                        return Integer.valueOf(getPropValue());
		case VT_SHORT:
			return Short.valueOf(getPropValue());
                case VT_LONG:
                        return Long.valueOf(getPropValue());
                case VT_IP_ADDRESS:
                        return fromIPAddress(getPropValue());
                case VT_DATE:
                        // The CCDate string holds the date in its first 8 characters and the time
                        // after them (see getValueString). Date-only values are padded with a zero
                        // time, and time-only values are prefixed with a zero date.
                        return new CCDate(getPropValue() + "000000");
                case VT_TIME:
                        return new CCDate("00000000" + getPropValue());
                case VT_DATE_TIME:
                        return new CCDate(getPropValue());
                case VT_OCTETS:
                        return hexStringToByte(getPropValue());
		case VT_TAG_INT:
			return fromTagInt(getPropValue());
		case VT_TAG_STR:
			return fromTagString(getPropValue());
                }
            }
            catch (java.lang.Throwable excp)
            {
                // Catches Throwable, so even errors are logged and turned into a null result
                // instead of propagating.
                CCException.logException(excp);
            }

            return null;
        }
        
	/**
	 * Converts according to the current value type, so setValueType must be called first when the
	 * type changes.
	 */
	public void setValue(Object value)
		throws CCInvalidObjectException
	{
		setPropValue(getValueString(value));
	}

	/**
	 * Casts the value to the Java type that belongs to the current value type. A wrong type
	 * becomes CCInvalidObjectException code 002, and a null value (except for VT_TEXT) becomes
	 * code 003.
	 */
	public String getValueString(Object value)
		throws CCInvalidObjectException
	{
		String sRet = null;
		try
		{
			switch (getValueType())
			{
			case VT_TEXT:
				// For VT_TEXT a null value is cast without error and stored as null, which is also
				// the not-present value marker.
				sRet = (String)value;
				break;
			case VT_INTEGER:
			case VT_SHORT:
			case VT_LONG:
				sRet = value.toString();
				break;
			case VT_IP_ADDRESS:
				sRet = toIPAddress((byte[])value);
				break;
			case VT_DATE:
				// Keeps only the first 8 characters (the date part). The VT_TIME branch keeps the
				// characters after them.
				sRet = ((CCDate)value).dateOnly().toString().substring(0, 8);
				break;
			case VT_TIME:
				sRet = ((CCDate)value).timeOnly().toString().substring(8);
				break;
			case VT_DATE_TIME:
				sRet = ((CCDate)value).toString();
				break;
			case VT_OCTETS:
				sRet = byteToString((byte[])value);
				break;
			case VT_TAG_INT:
				sRet = toTagInt((int[])value);
				break;
			case VT_TAG_STR:
				sRet = toTagString((String[])value);
				break;
			default:
				throw new CCInvalidObjectException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_1),
					"Invalid property type (" + getValueType() +
					") in PropertyInfo.getValueString.");
			}
		}
		catch (ClassCastException excp)
		{
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_2),
				"Invalid object type (" + value.getClass().getName() +
				") in PropertyInfo.getValueString.", excp);
		}
		catch (NullPointerException excp)
		{
			// The cause is not attached here, unlike the ClassCastException case.
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_3),
				"Null pointer in PropertyInfo.getValueString.");
		}

		return sRet;
	}

	/**
	 * Only the three integral types accept a long. It is written in decimal without range checks,
	 * so a value too large for VT_SHORT is still accepted here.
	 */
	public String getValueString(long longValue)
		throws CCInvalidObjectException
	{
		switch (getValueType())
		{
		case VT_INTEGER:
		case VT_SHORT:
		case VT_LONG:
			return Long.toString(longValue);
		default:
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_4),
				"Invalid property type (" + getValueType() +
				") in PropertyInfo.getValueString.");
                }
        }

        /**
         * InetAddress.getByName also resolves host names by lookup. An IPv6 literal yields 16
         * bytes, which toIPAddress will not write back.
         */
        private byte[] fromIPAddress(String ipAddress)
        	throws CCInvalidObjectException
        {
                try
                {
                        InetAddress addr = InetAddress.getByName(ipAddress);
                        byte[] address = addr.getAddress();

                        return address;
                }
                catch (Exception excp)
                {
                	throw new CCInvalidObjectException(
                                new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_FORMAT_1),
                                "Invalid format '" + ipAddress + "' for IP address; " +
				"expected 'nnn.nnn.nnn.nnn'.");
                }
        }

        private String toIPAddress(byte[] ipAddressArray)
        	throws CCInvalidObjectException
        {
                String ipString = null;

                // Only 4-byte IPv4 arrays are accepted.
                if (ipAddressArray.length != 4)
                {
                	throw new CCInvalidObjectException(
                        	new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_5),
				"Invalid IP address array size (" + ipAddressArray.length + ") " +
				"in PropertyInfo.getValueString.");
                }

		// Octets are unsigned; mask to avoid negative values above 127.
		StringBuffer sBuff = new StringBuffer(15);
		sBuff.append(ipAddressArray[0] & 0xFF).append('.').append(ipAddressArray[1] & 0xFF).append('.').append(ipAddressArray[2] & 0xFF).append('.').append(ipAddressArray[3] & 0xFF);
		ipString = sBuff.toString();

                return ipString;
        }

	/**
	 * "5:7" gives {5, 7}. Text without ':' gives null, and "5:7:9" throws NumberFormatException
	 * (reported as null by getValue).
	 */
	private int[] fromTagInt(String sTagInt)
		throws NumberFormatException
	{
		int[] tagInt = null;

		int nOff = sTagInt.indexOf(':');
		if (nOff >= 0)
		{
			tagInt = new int[2];
			tagInt[0] = Integer.parseInt(sTagInt.substring(0, nOff));
			tagInt[1] = Integer.parseInt(sTagInt.substring(nOff + 1));
		}

		return tagInt;
	}

	/**
	 * Writes the "tag:value" form read by fromTagInt. The array must have exactly two elements.
	 */
	private String toTagInt(int[] tagInt)
		throws NumberFormatException, CCInvalidObjectException
	{
		String sRet = null;
		
		if (tagInt.length != 2)
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_6),
				"Invalid tag integer array size (" + tagInt.length + ") in " +
				"PropertyInfo.getValueString.");

		StringBuffer sBuff = new StringBuffer(20);
		sBuff.append(tagInt[0]).append(':').append(tagInt[1]);
		sRet = sBuff.toString();

		return sRet;
	}

	/**
	 * Splits at the first ':' only, so "a:b:c" gives {"a", "b:c"}. Text without ':' gives null.
	 */
	private String[] fromTagString(String sTagStr)
	{
		String[] tagStr = null;

		int nOff = sTagStr.indexOf(':');
		if (nOff >= 0)
		{
			tagStr = new String[2];
			tagStr[0] = sTagStr.substring(0, nOff);
			tagStr[1] = sTagStr.substring(nOff + 1);
		}

		return tagStr;
	}

	private String toTagString(String[] tagStr)
		throws NumberFormatException, CCInvalidObjectException
	{
		String sRet = null;
		
		if (tagStr.length != 2)
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_7),
				"Invalid tag string array size (" + tagStr.length + ") " +
				"in PropertyInfo.getValueString.");

		// The char ':' joins as text because the left operand is a String.
		sRet = tagStr[0] + ':' + tagStr[1];

		return sRet;
	}

	/**
	 * Determine whether this property pattern will match the 
	 * specified property.  In this comparison, any not-present value in the
	 * pattern is treated as a wild card, and CTX_ALL matches any context.
	 *
	 * @param otherProperty the property to check
	 * @return <CODE>true</CODE> if the other property could also match this
	 * specification.
	 */
	public boolean isMatch(PropertyInfo otherProperty)
	{
		// Only this object's fields can be wildcards: the not-present markers (null or -1,
		// Integer.MIN_VALUE for the ID) and CTX_ALL. Flags and audit fields are ignored. A
		// non-null owner or value in the pattern never matches a null in the other property.
		return ((getOwnerName() == notPresentOwnerName() || getOwnerName().equals(otherProperty.getOwnerName())) && 
			(getContext() == notPresentContext() || (getContext() == CTX_ALL) || getContext() == otherProperty.getContext()) && 
			(getPropertyId() == notPresentPropertyId() || getPropertyId() == otherProperty.getPropertyId()) && 
			(getVendor() == notPresentVendor() || getVendor() == otherProperty.getVendor()) &&
			(getVendorId() == notPresentVendorId() || getVendorId() == otherProperty.getVendorId()) &&
			(getValueType() == notPresentValueType() || getValueType() == otherProperty.getValueType()) && 
			(getPropValue() == notPresentPropValue() || getPropValue().equals(otherProperty.getPropValue())));
	}

	/**
	 * True on the first element the pattern matches. Any failure, including a non-PropertyInfo
	 * element, is wrapped as code 008.
	 */
	public boolean isPresent(Vector found)
		throws CCInvalidObjectException
	{
		try
		{
			for (int i = 0; i < found.size(); i++)
			{
				PropertyInfo property = (PropertyInfo)found.elementAt(i);
				if (isMatch(property))
					return true;
			}
		}
		catch (Throwable excp)
		{
			// The original exception is reduced to its message and not attached as the cause.
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_8),
				"Invalid object in PropertyInfo.isPresent: " + excp.getMessage());
		}

		return false;
	}

	/**
	 * Treats an empty value as derived. A null value (the not-present marker) throws
	 * NullPointerException here.
	 */
	public boolean isDerived()
	{
		if (m_strPropValue.length() <= 0)
			return true;
		return false;
	}

	/**
	 * Find a property in the vector passed
         * that matches the values in this property information object.
	 *
	 * @param found the properties to search
	 * @return the first matching property, or <CODE>null</CODE> if none
	 */
	public PropertyInfo find(Vector found)
		throws CCInvalidObjectException
	{
		PropertyInfo existingProperty = null;

		try
		{
			// Scans in Vector order and returns the first match, so earlier entries win when
			// several match.
			for (int i = 0; i < found.size(); i++)
			{
				PropertyInfo property = (PropertyInfo)found.elementAt(i);
				if (isMatch(property))
				{
					existingProperty = property;
					break;
				}
			}
		}
		catch (Throwable excp)
		{
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_9),
				"Invalid object in PropertyInfo.find: " + excp.getMessage());
		}

		return existingProperty;
	}

	/**
	 * Remove all properties in the vector passed that match the
	 * values in this property information object.
	 */
	public void remove(Vector properties)
		throws CCInvalidObjectException
	{
		try
		{
			// Removal goes through the iterator so that deleting during the scan does not skip
			// elements or throw ConcurrentModificationException. Every match is removed, not only
			// the first.
			Iterator iter = properties.iterator();
			while (iter.hasNext())
			{
				PropertyInfo property = (PropertyInfo)iter.next();
				if (isMatch(property))
					iter.remove();
			}
		}
		catch (Throwable excp)
		{
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_10),
				"Invalid object in PropertyInfo.remove: " + excp.getMessage());
		}
	}


	/**
	 * Extract meta properties from the vector passed; meta properties
	 * all have a negative property ID.
	 */
	public static Vector getMetaProperties(Vector properties)
		throws CCInvalidObjectException
	{
		Vector metaProperties = new Vector();
		try
		{
			// Moves, rather than copies, each negative-ID property. The caller's vector keeps only
			// the ordinary properties, in their original order.
			for (Iterator iter = properties.iterator(); iter.hasNext();)
			{
				PropertyInfo property = (PropertyInfo)iter.next();
				if (property.isMetaProperty())
				{
					iter.remove();
					metaProperties.add(property);
				}
			}
		}
		catch (Throwable excp)
		{
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_11),
				"Invalid object in PropertyInfo.getMetaProperties: " + 
				excp.getMessage());
		}

		return metaProperties;
	}

	/**
	 * Returns the properties from the vector passed that are marked as
	 * usable without authentication.
	 */
	public static Vector filterUnauthenticated(Vector properties)
		throws CCInvalidObjectException
	{
		// Keeps only properties whose without-auth flag is exactly 1. The input vector is left
		// unchanged.
		Vector vRet = new Vector();
		try
		{
			for (Iterator iter = properties.iterator(); iter.hasNext();)
			{
				PropertyInfo property = (PropertyInfo)iter.next();
				if (property.isWithoutAuth())
					vRet.add(property);
			}
		}
		catch (Throwable excp)
		{
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_12),
				"Invalid object in PropertyInfo.filterUnauthenticated: " + 
				excp.getMessage());
		}

		return vRet;
	}

	/*
	 * Remove duplicate values from the vector; the first of each property
	 * is kept in the returned vector and the source vector is emptied.
	 */
	public static Vector removeDuplicates(Vector sourceProperties)
		throws CCInvalidObjectException
	{
		// Empties the source. Each pass keeps the head and removes every property sharing its
		// owner, context, ID and vendor pair, whatever its value or type.
		Vector dest = new Vector();
		try
		{
			while (sourceProperties.size() > 0)
			{
				PropertyInfo found = (PropertyInfo)sourceProperties.elementAt(0);
				dest.add(found);
				// Value and type are wildcarded so that same-key entries with other values count
				// as duplicates. A head with context CTX_ALL or vendor -1 also sweeps away other
				// contexts or vendors.
				PropertyInfo replacement = new PropertyInfo(found);
				replacement.setPropValue(notPresentPropValue());
				replacement.setValueType(notPresentValueType());
				// The head always matches its own pattern, so each pass shrinks the source and the
				// loop ends.
				replacement.remove(sourceProperties);
			}
		}
		catch (Throwable excp)
		{
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_13),
				"Invalid object in PropertyInfo.filterUnauthenticated: " + 
				excp.getMessage());
		}

		return dest;
	}

	/**
	 * Returns all properties as a single list; meta properties will
	 * be applied to the properties.
	 */
	public static Vector processMetaProperties(Vector[] propertyLists)
		throws CCInvalidObjectException
	{
		// Expects exactly the token, user and container lists, at TOKEN_, USER_ and
		// CONTAINER_PROPERTY_INDEX. The lists are changed in place.
		if (propertyLists.length != NUM_PROPERTY_LOCATIONS)
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_14),
				"Property vector length (" + propertyLists.length + ") is incorrect.");

		Vector[] metaProperties = new Vector[propertyLists.length];
		try
		{
			int nNumProperties = 0;
			int nMetaProperties = 0;

			// After this loop the meta-properties sit in a parallel array and the counts cover
			// only the remaining ordinary properties.
			for (int i = 0; i < propertyLists.length; i++)
			{
				metaProperties[i] = PropertyInfo.getMetaProperties(propertyLists[i]);
				nMetaProperties += metaProperties[i].size();
				nNumProperties += propertyLists[i].size();
			}

			// With no ordinary properties left, the token list itself (now holding nothing) is
			// returned rather than a new Vector.
			if(nNumProperties == 0)
				return propertyLists[TOKEN_PROPERTY_INDEX];

			// The criteria pattern matches any owner, context and vendor, and requires ID
			// MPID_FLAGS, type VT_TEXT and the flag text. Token exclusions run first, so a token
			// NO_USER flag also removes the user-level flags before they are applied.
			if (nMetaProperties > 0)
			{
				// Token-level NO_USER and NO_CONTAINER flags exclude user and
				// container properties.
				PropertyInfo criteria = new PropertyInfo(notPresentOwnerName(),
					notPresentContext(), MPID_FLAGS, notPresentVendor(),
					notPresentVendorId(), VT_TEXT, MPF_NO_USER);
				processExclusion(criteria, propertyLists, metaProperties,
					TOKEN_PROPERTY_INDEX, USER_PROPERTY_INDEX);
				// The same criteria object is reused: NO_CONTAINER now serves both the token-level
				// and the user-level step.
				criteria.setPropValue(MPF_NO_CONTAINER);
				processExclusion(criteria, propertyLists, metaProperties,
					TOKEN_PROPERTY_INDEX, CONTAINER_PROPERTY_INDEX);

				// User-level NO_CONTAINER flags exclude container properties.
				processExclusion(criteria, propertyLists, metaProperties,
					USER_PROPERTY_INDEX, CONTAINER_PROPERTY_INDEX);

				// Container-level NO_USER and NO_TOKEN flags and user-level
				// NO_TOKEN flags exclude the corresponding properties.
				criteria.setPropValue(MPF_NO_USER);
				processExclusion(criteria, propertyLists, metaProperties,
					CONTAINER_PROPERTY_INDEX, USER_PROPERTY_INDEX);
				criteria.setPropValue(MPF_NO_TOKEN);
				processExclusion(criteria, propertyLists, metaProperties,
					CONTAINER_PROPERTY_INDEX, TOKEN_PROPERTY_INDEX);
				processExclusion(criteria, propertyLists, metaProperties,
					USER_PROPERTY_INDEX, TOKEN_PROPERTY_INDEX);

				// Overrides run after all exclusions, so they only act on properties and flags
				// that survived them.
				criteria.setPropValue(MPF_OVERRIDE_TOKEN);
				processOverride(criteria, propertyLists, metaProperties,
					USER_PROPERTY_INDEX, TOKEN_PROPERTY_INDEX);
				processOverride(criteria, propertyLists, metaProperties,
					CONTAINER_PROPERTY_INDEX, TOKEN_PROPERTY_INDEX);

				criteria.setPropValue(MPF_OVERRIDE_USER);
				processOverride(criteria, propertyLists, metaProperties,
					CONTAINER_PROPERTY_INDEX, USER_PROPERTY_INDEX );
			}

			// The result lists token, then user, then container properties. Meta-properties are
			// not part of it.
			Vector allProperties = new Vector();
			for (int i = 0; i < NUM_PROPERTY_LOCATIONS; i++)
				allProperties.addAll(propertyLists[i]);

			return allProperties;
		}
		catch (Throwable excp)
		{
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_15),
				"Invalid object in PropertyInfo.filterUnauthenticated: " + 
				excp.getMessage());
		}
	}

	/**
	 * Returns all properties as a single list; meta properties will
	 * be applied to the properties.
	 */
	public static Vector processMetaProperties(Vector[] propertyLists, int nMaxCtxtGroups)
		throws CCInvalidObjectException
	{
		// Same flow, but the array carries nMaxCtxtGroups extra lists after the three fixed
		// positions. Their meta-properties are stripped and their properties appended, while flag
		// processing reads only positions 0 to 2.
		if (propertyLists.length != NUM_PROPERTY_LOCATIONS + nMaxCtxtGroups)
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_14),
				"Property vector length (" + propertyLists.length + ") is incorrect.");

		Vector[] metaProperties = new Vector[propertyLists.length];
		try
		{
			int nNumProperties = 0;
			int nMetaProperties = 0;

			for (int i = 0; i < propertyLists.length; i++)
			{
				metaProperties[i] = PropertyInfo.getMetaProperties(propertyLists[i]);
				nMetaProperties += metaProperties[i].size();
				nNumProperties += propertyLists[i].size();
			}

			if(nNumProperties == 0)
				return propertyLists[TOKEN_PROPERTY_INDEX];

			if (nMetaProperties > 0)
			{
				// Token-level NO_USER and NO_CONTAINER flags exclude user and
				// container properties.
				PropertyInfo criteria = new PropertyInfo(notPresentOwnerName(),
					notPresentContext(), MPID_FLAGS, notPresentVendor(),
					notPresentVendorId(), VT_TEXT, MPF_NO_USER);
				processExclusion(criteria, propertyLists, metaProperties,
					TOKEN_PROPERTY_INDEX, USER_PROPERTY_INDEX);
				criteria.setPropValue(MPF_NO_CONTAINER);
				processExclusion(criteria, propertyLists, metaProperties,
					TOKEN_PROPERTY_INDEX, CONTAINER_PROPERTY_INDEX);

				// User-level NO_CONTAINER flags exclude container properties.
				processExclusion(criteria, propertyLists, metaProperties,
					USER_PROPERTY_INDEX, CONTAINER_PROPERTY_INDEX);

				// Container-level NO_USER and NO_TOKEN flags and user-level
				// NO_TOKEN flags exclude the corresponding properties.
				criteria.setPropValue(MPF_NO_USER);
				processExclusion(criteria, propertyLists, metaProperties,
					CONTAINER_PROPERTY_INDEX, USER_PROPERTY_INDEX);
				criteria.setPropValue(MPF_NO_TOKEN);
				processExclusion(criteria, propertyLists, metaProperties,
					CONTAINER_PROPERTY_INDEX, TOKEN_PROPERTY_INDEX);
				processExclusion(criteria, propertyLists, metaProperties,
					USER_PROPERTY_INDEX, TOKEN_PROPERTY_INDEX);

				criteria.setPropValue(MPF_OVERRIDE_TOKEN);
				processOverride(criteria, propertyLists, metaProperties,
					USER_PROPERTY_INDEX, TOKEN_PROPERTY_INDEX);
				processOverride(criteria, propertyLists, metaProperties,
					CONTAINER_PROPERTY_INDEX, TOKEN_PROPERTY_INDEX);

				criteria.setPropValue(MPF_OVERRIDE_USER);
				processOverride(criteria, propertyLists, metaProperties,
					CONTAINER_PROPERTY_INDEX, USER_PROPERTY_INDEX );
			}

			Vector allProperties = new Vector();
			// Appends the fixed lists and then every extra list, in array order.
			for (int i = 0; i < NUM_PROPERTY_LOCATIONS + nMaxCtxtGroups; i++)
				allProperties.addAll(propertyLists[i]);

			return allProperties;
		}
		catch (Throwable excp)
		{
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_15),
				"Invalid object in PropertyInfo.filterUnauthenticated: " + 
				excp.getMessage());
		}
	}

	/**
	 * Returns all properties as a single list; meta properties will
	 * be applied to the properties.
	 */
	public static Vector processMetaProperties(Vector[] propertyLists, int nMaxCtxtGroups, boolean isRm)
		throws CCInvalidObjectException
	{
		// Expects 2 + nMaxCtxtGroups lists. The flag steps below address positions 0 to 2 by the
		// same index constants.
		if (propertyLists.length != 2 + nMaxCtxtGroups)
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_14),
				"Property vector length (" + propertyLists.length + ") is incorrect.");

		Vector[] metaProperties = new Vector[propertyLists.length];
		try
		{
			int nNumProperties = 0;
			int nMetaProperties = 0;

			for (int i = 0; i < propertyLists.length; i++)
			{
				metaProperties[i] = PropertyInfo.getMetaProperties(propertyLists[i]);
				nMetaProperties += metaProperties[i].size();
				nNumProperties += propertyLists[i].size();
			}

			if(nNumProperties == 0)
				return propertyLists[TOKEN_PROPERTY_INDEX];

			if (nMetaProperties > 0)
			{
				// Token-level NO_USER and NO_CONTAINER flags exclude user and
				// container properties.
				PropertyInfo criteria = new PropertyInfo(notPresentOwnerName(),
					notPresentContext(), MPID_FLAGS, notPresentVendor(),
					notPresentVendorId(), VT_TEXT, MPF_NO_USER);
				processExclusion(criteria, propertyLists, metaProperties,
					TOKEN_PROPERTY_INDEX, USER_PROPERTY_INDEX);
				criteria.setPropValue(MPF_NO_CONTAINER);
				processExclusion(criteria, propertyLists, metaProperties,
					TOKEN_PROPERTY_INDEX, CONTAINER_PROPERTY_INDEX);

				// User-level NO_CONTAINER flags exclude container properties.
				processExclusion(criteria, propertyLists, metaProperties,
					USER_PROPERTY_INDEX, CONTAINER_PROPERTY_INDEX);

				// Container-level NO_USER and NO_TOKEN flags and user-level
				// NO_TOKEN flags exclude the corresponding properties.
				criteria.setPropValue(MPF_NO_USER);
				processExclusion(criteria, propertyLists, metaProperties,
					CONTAINER_PROPERTY_INDEX, USER_PROPERTY_INDEX);
				criteria.setPropValue(MPF_NO_TOKEN);
				processExclusion(criteria, propertyLists, metaProperties,
					CONTAINER_PROPERTY_INDEX, TOKEN_PROPERTY_INDEX);
				processExclusion(criteria, propertyLists, metaProperties,
					USER_PROPERTY_INDEX, TOKEN_PROPERTY_INDEX);

				criteria.setPropValue(MPF_OVERRIDE_TOKEN);
				processOverride(criteria, propertyLists, metaProperties,
					USER_PROPERTY_INDEX, TOKEN_PROPERTY_INDEX);
				processOverride(criteria, propertyLists, metaProperties,
					CONTAINER_PROPERTY_INDEX, TOKEN_PROPERTY_INDEX);

				criteria.setPropValue(MPF_OVERRIDE_USER);
				processOverride(criteria, propertyLists, metaProperties,
					CONTAINER_PROPERTY_INDEX, USER_PROPERTY_INDEX );
			}

			Vector allProperties = new Vector();
			// Concatenates all 2 + nMaxCtxtGroups lists in array order.
			for (int i = 0; i < 2 + nMaxCtxtGroups; i++)
				allProperties.addAll(propertyLists[i]);

			return allProperties;
		}
		catch (Throwable excp)
		{
			throw new CCInvalidObjectException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_15),
				"Invalid object in PropertyInfo.filterUnauthenticated: " + 
				excp.getMessage());
		}
	}

	private static void processExclusion(PropertyInfo criteria,
		Vector[] properties, Vector[] metaProperties, int mainArea,
		int exclusionArea)
		throws CCInvalidObjectException
	{
		// Starts as an all-wildcard pattern, and only its context is narrowed on each pass. A flag
		// whose context is CTX_ALL or -1 therefore excludes the whole target list.
		PropertyInfo dummy = new PropertyInfo();
		PropertyInfo filter = criteria.find(metaProperties[mainArea]);
		while (filter != null)
		{
			dummy.setContext(filter.getContext());
			// Removes both the target area's ordinary properties and its meta-properties in that
			// context, so excluded flags cannot act in later steps.
			dummy.remove(properties[exclusionArea]);
			dummy.remove(metaProperties[exclusionArea]);
			// The flag is used as its own pattern, so it and any identical flags are removed. This
			// guarantees the loop ends.
			filter.remove(metaProperties[mainArea]);
			filter = criteria.find(metaProperties[mainArea]);
		}
	}

	private static void processOverride(PropertyInfo criteria,
		Vector[] properties, Vector[] metaProperties, int mainArea,
		int exclusionArea)
		throws CCInvalidObjectException
	{
		// For each override flag, every main-area property in the flag's context removes the
		// target-area properties with the same owner, context, ID and vendor pair.
		PropertyInfo dummy = new PropertyInfo();
		PropertyInfo filter = criteria.find(metaProperties[mainArea]);
		while (filter != null)
		{
			dummy.setContext(filter.getContext());
			Vector main = properties[mainArea];
			for (int i = 0; i < main.size(); i++)
			{
				PropertyInfo original = (PropertyInfo)main.elementAt(i);
				// With a context-only pattern, a flag context of CTX_ALL or -1 selects every
				// property in the main area.
				if (dummy.isMatch(original))
				{
					PropertyInfo modified = new PropertyInfo(original);
					// Value and type are wildcarded so the main-area entry replaces the target
					// entry whatever value or type that entry holds. Only ordinary properties in
					// the target area are removed; its meta-properties stay.
					modified.setPropValue(notPresentPropValue());
					modified.setValueType(notPresentValueType());
					modified.remove(properties[exclusionArea]);
				}
			}
			// Each flag is removed after use, as in processExclusion, so every flag is applied
			// once.
			filter.remove(metaProperties[mainArea]);
			filter = criteria.find(metaProperties[mainArea]);
		}
	}

}
