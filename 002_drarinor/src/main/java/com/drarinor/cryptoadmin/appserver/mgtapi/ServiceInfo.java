/*
 * Holds one service property record (owner, service code, token and password authentication modes,
 * audit fields, and a typed value kept as a string) and provides list operations over such
 * records. Int fields use -1 and references use null as a "not present" marker. isComplete treats
 * these markers as gaps, while isMatch treats them as wildcards, so one ServiceInfo can serve as a
 * query pattern against a Vector of others. find, isPresent, remove and removeDuplicates all go
 * through isMatch, and processExclusion and processOverride build pattern objects that drive
 * remove across arrays of lists. getValue and getValueString convert between the stored string and
 * a typed object according to the current value type.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCException;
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

public class ServiceInfo extends InfoBase implements Serializable
{
	/**
	 * A fixed serialization ID keeps serialized instances readable across builds, as long as the
	 * field layout stays compatible.
	 */
	static final long serialVersionUID = -7695762023059771150L;

	/**
	 * Every call to set() resets this to -1, so it must be assigned with setUniqueId afterwards.
	 * It becomes the last element of getDN and the identifying name.
	 */
	private int m_nUniqueId;
	private String m_strOwnerId;
	private int m_nService;
	/**
	 * Only isMetaProperty reads this: a negative ID marks a meta property.
	 */
	private int m_nPropertyId;
	private int m_nTokenAuth;
	private int m_nPasswordAuth;
	private int m_nValueType;
	private String m_strPropValue;
	/**
	 * Kept as an int. isWithoutAuth treats only the exact value 1 as true, so any other non-zero
	 * value reads as false.
	 */
	private int m_bWithoutAuth;

	private String m_strCreatedBy;
	private CCDate m_ccdtCreatedDate;
	private String m_strModifiedBy;
	private CCDate m_ccdtModifiedDate;

	private byte m_bIdentifier;

	/**
	 * Service codes. In isMatch, a pattern whose service is CTX_ALL matches an item of any
	 * service, the same as the -1 marker does.
	 */
	public final static int CTX_NONE		= 0x00000000;
	public final static int CTX_ALL			= 0x00000001;
	public final static int CTX_INTRINSIC	= 0x00000002;
	public final static int CTX_RADIUS		= 0x00000003;
	public final static int CTX_LOGON		= 0x00000004;
	public final static int CTX_VPN			= 0x00000005;
	public final static int CTX_WEB			= 0x00000006;
	public final static int CTX_USER		= 0x20000000;

	/** Get unique ID of "Not present". */
	public static int notPresentUniqueId()
	{
		// All notPresent* methods return -1 for ints and null for references. isComplete and
		// isMatch compare fields against these exact values, so storing -1 in an int field is read
		// as "absent" or "any", never as a real value.
		return -1;
	}

	/** Get Owner ID of "Not present". */
	public static String notPresentOwnerId()
	{
		return null;
	}

	/** Get service of "Not present". */
	public static int notPresentService()
	{
		return -1;
	}

	/** Get token authentication mode of "Not present". */
	public static int notPresentTokenAuth()
	{
		return -1;
	}

	/** Get password authentication mode of "Not present". */
	public static int notPresentPasswordAuth()
	{
		return -1;
	}

	/** Get vendor ID of "Not present". */
	public static int notPresentVendorId()
	{
		return -1;
	}

	/** Get value type of "Not present". */
	public static int notPresentValueType()
	{
		return -1;
	}

	/** Get property value of "Not present". */
	public static String notPresentPropValue()
	{
		return null;
	}

	/** Get indirect of "Not present". */
	public static int notPresentIndirect()
	{
		return -1;
	}

	/** Get check item flag of "Not present". */
	public static int notPresentCheckItem()
	{
		return -1;
	}

	/** Get without-authentication flag of "Not present". */
	public static int notPresentWithoutAuth()
	{
		return -1;
	}

	/** Get createdBy of "Not present". */
	public static String notPresentCreatedBy()
	{
		return null;
	}

	/** Get createdDate of "Not present". */
	public static CCDate notPresentCreatedDate()
	{
		return null;
	}

	/** Get modifiedBy of "Not present". */
	public static String notPresentModifiedBy()
	{
		return null;
	}

	/** Get modifiedDate of "Not present". */
	public static CCDate notPresentModifiedDate()
	{
		return null;
	}

	/** Get unique ID default. */
	public static int defaultUniqueId()
	{
		return 0;
	}

	/** Get Owner ID default. */
	public static String defaultOwnerId()
	{
		return null;
	}

	/** Get service default. */
	public static int defaultService()
	{
		return 0;
	}

	/** Get token authentication mode default. */
	public static int defaultTokenAuth()
	{
		return 0;
	}

	/** Get password authentication mode default. */
	public static int defaultPasswordAuth()
	{
		// The default password mode and vendor ID reuse the not-present -1. A defaulted object
		// therefore never passes isComplete, even after a unique ID is assigned.
		return notPresentPasswordAuth();
	}

	/** Get vendor ID default. */
	public static int defaultVendorId()
	{
		return notPresentVendorId();
	}

	/** Get value type default. */
	public static int defaultValueType()
	{
		return VT_TEXT;
	}

	/** Get property value default. */
	public static String defaultPropValue()
	{
		return "";
	}

	/** Get indirect default. */
	public static boolean defaultIndirect()
	{
		return false;
	}

	/** Get check item default. */
	public static boolean defaultCheckItem()
	{
		return false;
	}

	/** Get without-authentication flag default. */
	public static boolean defaultWithoutAuth()
	{
		return false;
	}

	/** Get createdBy default. */
	public static String defaultCreatedBy()
	{
		return "";
	}

	/** Get createdDate default. */
	public static CCDate defaultCreatedDate()
	{
		return CCDate.getNullDate();
	}

	/** Get modifiedBy default. */
	public static String defaultModifiedBy()
	{
		return "";
	}

	/** Get modifiedDate default. */
	public static CCDate defaultModifiedDate()
	{
		return CCDate.getNullDate();
	}

	public ServiceInfo()
	{
		// set() leaves value type and property value untouched, so a new object keeps the field
		// defaults 0 (VT_TEXT) and null. As a pattern it is therefore not fully wildcarded on
		// value type.
		super(InfoBase.INFO_SERVICE);

		setNotPresent();
	}

	public ServiceInfo(int access)
	{
		super(InfoBase.INFO_SERVICE);

		// The access argument is compared with whatever setNotPresentValues() in the base class
		// returns. An equal value gives a not-present (pattern) object, and any other value gives
		// defaults.
		if (access == setNotPresentValues())
			setNotPresent();
		else
			setDefaults();
	}

	public ServiceInfo(ServiceInfo contextInfo)
	{
		// Only owner, service and the two authentication modes are carried over. The audit fields
		// take their defaults, the unique ID becomes -1, and value type, property value, property
		// ID and without-auth flag are not copied.
		this(	contextInfo.getOwnerId(),
				contextInfo.getService(),
				contextInfo.getTokenAuth(),
				contextInfo.getPasswordAuth());
	}

	public ServiceInfo(	String ownerId,
						int service,
						int tokenAuth,
						int passwordAuth)
	{
		// The audit fields get defaults ("" and CCDate.getNullDate()), and set() resets the unique
		// ID to -1.
		super(InfoBase.INFO_SERVICE);

		set(ownerId, 
			service, 
			tokenAuth, 
			passwordAuth, 
			defaultCreatedBy(), 
			defaultCreatedDate(), 
			defaultModifiedBy(), 
			defaultModifiedDate());
	}

	public ServiceInfo(	String ownerId,
						int service,
						int tokenAuth,
						int passwordAuth,
						String createdBy,
						CCDate createdDate,
						String modifiedBy,
						CCDate modifiedDate)
	{
		super(InfoBase.INFO_SERVICE);

		set(ownerId, 
			service, 
			tokenAuth, 
			passwordAuth, 
			createdBy, 
			createdDate,
			modifiedBy, 
			modifiedDate);
	}

	public void setNotPresent()
	{
		set(notPresentOwnerId(), 
			notPresentService(), 
			notPresentTokenAuth(), 
			notPresentPasswordAuth(), 
			notPresentCreatedBy(), 
			notPresentCreatedDate(), 
			notPresentModifiedBy(), 
			notPresentModifiedDate());
	}

	public void setDefaults()
	{
		set(defaultOwnerId(), 
			defaultService(), 
			defaultTokenAuth(), 
			defaultPasswordAuth(), 
			defaultCreatedBy(), 
			defaultCreatedDate(), 
			defaultModifiedBy(), 
			defaultModifiedDate());
	}

	public void set(String ownerId,
					int service,
					int tokenAuth,
					int passwordAuth,
					String createdBy,
					CCDate createdDate,
					String modifiedBy,
					CCDate modifiedDate)
	{
		// The unique ID is always cleared here rather than taken as a parameter, so every
		// constructor and reset yields an object without an ID.
		setUniqueId(notPresentUniqueId());
		setOwnerId(ownerId);
		setService(service);
		setTokenAuth(tokenAuth);
		setPasswordAuth(passwordAuth);
		setCreatedBy(createdBy);
		setCreatedDate(createdDate);
		setModifiedBy(modifiedBy);
		setModifiedDate(modifiedDate);
	}

	public boolean isComplete()
	{
		// String and date fields are compared by reference against null, so any non-null value
		// counts as present, including "". Example: after setDefaults() this is false because
		// unique ID and password auth are both -1.
		return	( (m_nUniqueId != notPresentUniqueId()) &&
				  (m_strOwnerId != notPresentOwnerId()) &&
				  (m_nService != notPresentService()) &&
				  (m_nTokenAuth != notPresentTokenAuth()) &&
				  (m_nPasswordAuth != notPresentPasswordAuth()) &&
				  (m_strCreatedBy != notPresentCreatedBy()) &&
				  (m_ccdtCreatedDate != notPresentCreatedDate()) &&
				  (m_strModifiedBy != notPresentModifiedBy()) &&
				  (m_ccdtModifiedDate != notPresentModifiedDate())
				);
	}

	public boolean equals(Object object)
	{
		if ((object instanceof ServiceInfo) == false)
			return (false);
		// Owner, creator, modifier and the two dates go through Objects.equals, so null on both
		// sides compares equal.
		ServiceInfo comparator = (ServiceInfo) object;

		// Value type, property value, property ID and without-auth flag are not compared.
		return	( (getUniqueId() == comparator.getUniqueId()) &&
				  (Objects.equals(getOwnerId(), comparator.getOwnerId())) &&
				  (getService() == comparator.getService()) &&
				  (getTokenAuth() == comparator.getTokenAuth()) &&
				  (getPasswordAuth() == comparator.getPasswordAuth()) &&
				  (Objects.equals(getCreatedBy(), comparator.getCreatedBy())) &&
				  (Objects.equals(getCreatedDate(), comparator.getCreatedDate())) &&				
				  (Objects.equals(getModifiedBy(), comparator.getModifiedBy())) &&
				  (Objects.equals(getModifiedDate(), comparator.getModifiedDate()))
				);
	}

	public String getPropValue()
	{
		return m_strPropValue;
	}

	public int getValueType()
	{
		return m_nValueType;
	}

	public int getUniqueId()
	{
		return m_nUniqueId;
	}

	public String getOwnerId()
	{
		return m_strOwnerId;
	}

	public int getService()
	{
		return m_nService;
	}

	public int getTokenAuth()
	{
		return m_nTokenAuth;
	}

	public int getPasswordAuth()
	{
		return m_nPasswordAuth;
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

	public byte getIdentifier()
	{
		return m_bIdentifier;
	}


	public void setUniqueId(int newVal)
	{
		m_nUniqueId = newVal;
	}

	public void setOwnerId(String newVal)
	{
		m_strOwnerId = newVal;
	}

	public void setService(int service)
	{
		m_nService = service;
	}

	public void setTokenAuth(int tokenAuth)
	{
		m_nTokenAuth = tokenAuth;
	}

	public void setPasswordAuth(int passwordAuth)
	{
		m_nPasswordAuth = passwordAuth;
	}

	public void setCreatedBy(String creator)
	{
		m_strCreatedBy = creator;
	}

	public void setCreatedDate(CCDate createDate)
	{
		m_ccdtCreatedDate = createDate;
	}

	public void setModifiedBy(String modifier)
	{
		m_strModifiedBy = modifier;
	}

	public void setModifiedDate(CCDate modifyDate)
	{
		m_ccdtModifiedDate = modifyDate;
	}

	public void setValueType(int newVal)
	{
		m_nValueType = newVal;
	}

	public void setPropValue(String newVal)
	{
		m_strPropValue = newVal;
	}

	public boolean isMetaProperty()
	{
		// Example: MPID_FLAGS is 0xFFFFFFFF, which is -1 as an int, so a property with that ID
		// counts as meta.
		return m_nPropertyId < 0;
	}

	public boolean isWithoutAuth()
	{
		return m_bWithoutAuth == 0x01;
	}

	public String getControl()
	{
		// Returns "" when SHA-1 is unavailable. Otherwise it hashes owner, service, both auth
		// modes and the audit fields in a fixed order, feeding the modified date through digest()
		// as the final input. The unique ID, value type and property value are not part of the
		// hash.
		String control = "";
		try
		{
			CCMessageDigest md = CCMessageDigest.getInstance("SHA-1");
			md.update(getOwnerId());
			md.update(getService());
			md.update(getTokenAuth());
			md.update(getPasswordAuth());
			md.update(getCreatedBy());
			md.update(getCreatedDate());
			md.update(getModifiedBy());
			control = byteToString(md.digest(getModifiedDate()));
		}
		catch (CCNoSuchAlgorithmException e)
		{
			System.out.println("SHA-1 Message Digest mot available.");
		}

		return control;
	}

	public boolean checkControl(String control)
	{
		// The argument must be non-null, because equals is called on it. If the digest is
		// unavailable, the expected control is "", so only "" passes.
		return control.equals(getControl());
	}

	public String getIdentifyingName()
	{
		return Integer.toString(getUniqueId());
	}

	public Vector getDN()
	{
		// Example: with unique ID 42 the path is ["CRYPTOAdmin", "properties", "42"]. An object
		// with no ID yields "-1" as the last element.
		Vector	vectDN = new Vector(3);
		vectDN.add("CRYPTOAdmin");
		vectDN.add("properties");
		vectDN.add(getIdentifyingName());
		return (vectDN);
	}

	public Object clone()
	{
		return (new ServiceInfo(this));
	}



	/**
	* Extracts the owner name from 
	* a relative distinguished name (<code>String</code>) 
	* 
	* @param relativeDn		relative distinguished name
	*
	*
	* @return the owner name.
	* 
	* @exception CCInvalidObjectException thrown if <code>relativeDn</code> 
	*				is invalid.
	*
	*/
	public static String extractOwnerName(String relativeDn) 
			throws CCInvalidObjectException
		{

			String strOwnerName = "";
			// The colon test runs first and short-circuits, so an empty string throws
			// CCInvalidObjectException instead of failing on charAt(0).
			int colon = relativeDn.indexOf(':');

			if ((colon < 0) || (relativeDn.charAt(0) != '"'))
			{
				CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_RDN_1);
				throw new CCInvalidObjectException(umiMsg, "Invalid relative DN: " + relativeDn + ".");
			}
			// Example: "\"owner:5.3\"" has its colon at index 6, so substring(1, 6) yields
			// "owner". The text after the colon is not checked here.
			strOwnerName = relativeDn.substring(1, colon);

			return (strOwnerName);

		}

	/**
	* Extracts the property ids from
	* a relative distinguished name (<code>String</code>) 
	* 
	* @param relativeDn		relative distinguished name
	*
	*
	* @return the array of ints containing pids.
	* 
	* @exception CCInvalidObjectException thrown if <code>relativeDn</code> 
	*				is invalid.
	*
	*/
	public	static int[] extractPIDs(String relativeDn)
			throws CCInvalidObjectException
	{
		// idx[0] is the first colon, and idx[1..3] are the next three dots after it. The final
		// character must be a closing quote and is excluded from the last number.
		int[] pids = new int[4];
		int[] idx = new int[4];
		idx[0] = relativeDn.indexOf(':');
		idx[1] = relativeDn.indexOf('.', idx[0]+1);
		idx[2] = relativeDn.indexOf('.', idx[1]+1);
		idx[3] = relativeDn.indexOf('.', idx[2]+1);
		int eos = relativeDn.length()-1;
		// Exactly one or three dots after the colon are accepted. Two dots make idx[2] positive
		// with idx[3] negative and are rejected. Four or more pass this test, but the last
		// substring then contains a dot and fails to parse.
		if ((idx[0] < 0) ||
			(idx[1] < 0) ||
			(relativeDn.charAt(eos) != '"') ||
			((idx[2] > 0) && (idx[3] < 0)))
		{
			CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_RDN_2);
			throw new CCInvalidObjectException(umiMsg, "Invalid relative DN: " + relativeDn + ".");
		}
		try
		{
			pids[0] = Integer.parseInt(relativeDn.substring(idx[0]+1, idx[1]));
			if (idx[2] < 0)
			{
				pids[1] = Integer.parseInt(relativeDn.substring(idx[1]+1, eos));
				pids[2] = notPresentPasswordAuth();
				pids[3] = notPresentVendorId();
			}
			else
			{
				pids[1] = Integer.parseInt(relativeDn.substring(idx[1]+1, idx[2]));
				pids[2] = Integer.parseInt(relativeDn.substring(idx[2]+1, idx[3]));
				pids[3] = Integer.parseInt(relativeDn.substring(idx[3]+1, eos));
			}
		}
		catch (NumberFormatException nfe)
		{
			CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_RDN_3);
			throw new CCInvalidObjectException(umiMsg, "Invalid relative DN: " + relativeDn + ".", nfe);
		}

		return (pids);
	}


// Property value handling
	public final static int VT_TEXT			= 0x00; // String
	public final static int VT_INTEGER		= 0x01; // Integer
	public final static int VT_SHORT		= 0x02; // Short
	public final static int VT_LONG			= 0x03; // Long
	public final static int VT_IP_ADDRESS	= 0x04; // byte[4]
	public final static int VT_DATE			= 0x05; // CCDate date
	public final static int VT_TIME			= 0x06; // CCDate time
	public final static int VT_DATE_TIME	= 0x07; // CCDate date/time
	public final static int VT_OCTETS		= 0x08; // byte[]
	public final static int VT_TAG_INT		= 0x09; // int[2]
	public final static int VT_TAG_STR		= 0x0A; // String[2]
	/**
	 * Indexed by the VT_* code, so the order must match 0x00 to 0x0A, giving eleven entries.
	 */
	public final static String[] VT_DESC = { "Text", "Integer", "Short", "Long", 
			"IP Address", "Date", "Time", "Date & Time", "Octets", "Tag Int", "Tag Str" };

	public Object getValue()
	{
		Object value = null;

		try
		{
			// An unknown type leaves value null. Any parse failure is logged and also returns
			// null, as does a null property value for non-text types, so callers cannot tell an
			// error from an absent value.
			switch (getValueType())
			{
				case VT_TEXT:		value = getPropValue();							break;
				case VT_INTEGER:	value = Integer.valueOf(getPropValue());		break;
				case VT_SHORT:		value = Short.valueOf(getPropValue());			break;
				case VT_LONG:		value = Long.valueOf(getPropValue());			break;
				case VT_IP_ADDRESS:	value = fromIPAddress(getPropValue());			break;
				// Date strings hold 8 date characters followed by the time part. Padding with
				// "000000" or prefixing "00000000" rebuilds a full date-time, mirroring the
				// substring(0, 8) and substring(8) used in getValueString.
				case VT_DATE:		value = new CCDate(getPropValue() + "000000");	break;
				case VT_TIME:		value = new CCDate("00000000" + getPropValue());break;
				case VT_DATE_TIME:	value = new CCDate(getPropValue());				break;
				case VT_OCTETS:		value = hexStringToByte(getPropValue());		break;
				case VT_TAG_INT:	value = fromTagInt(getPropValue());				break;
				case VT_TAG_STR:	value = fromTagString(getPropValue());			break;
			}
		}
		catch (Throwable e)
		{
			CCException.logException(e);
		}

		return (value);
	}

	public void setValue(Object ppValue)
			throws CCInvalidObjectException
	{
		// If conversion throws, the stored property value is left unchanged.
		setPropValue(getValueString(ppValue));
	}

	public String getValueString(Object ppValue)
			throws CCInvalidObjectException
	{
		String strValue = null;

		try
		{
			switch (getValueType())
			{
				case VT_TEXT:
					// A null argument passes this cast, so a null value for VT_TEXT returns null
					// instead of raising the null-pointer error.
					strValue = (String) ppValue;
					break;
				case VT_INTEGER:
				case VT_SHORT:
				case VT_LONG:
					// Any object is accepted here through toString(), so for example a String "12"
					// is stored as-is without checking that it is numeric.
					strValue = ppValue.toString();
					break;
				case VT_IP_ADDRESS:
					strValue = toIPAddress((byte[]) ppValue);
					break;
				case VT_DATE:
					// Keeps only the first 8 characters of the date-only form. getValue later pads
					// the time back with zeros.
					strValue = ((CCDate) ppValue).dateOnly().toString().substring(0, 8);
					break;
				case VT_TIME:
					strValue = ((CCDate) ppValue).timeOnly().toString().substring(8);
					break;
				case VT_DATE_TIME:
					strValue = ((CCDate) ppValue).toString();
					break;
				case VT_OCTETS:
					strValue = byteToString((byte[]) ppValue);
					break;
				case VT_TAG_INT:
					strValue = toTagInt((int[]) ppValue);
					break;
				case VT_TAG_STR:
					strValue = toTagString((String[]) ppValue);
					break;
				default:
					CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_1);
					throw new CCInvalidObjectException(umiMsg, "Invalid property type (" + 
							getValueType() + ") in ServiceInfo.getValueString.");
			}
		}
		catch (ClassCastException e)
		{
			// ppValue is non-null here, because a failed cast implies a non-null object, so
			// getClass() is reachable.
			CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_2);
			throw new CCInvalidObjectException(umiMsg, "Invalid object type (" + 
				ppValue.getClass().getName() + ") in ServiceInfo.getValueString.", e);
		}
		catch (NullPointerException npe)
		{
			// Reached when ppValue is null for any type other than VT_TEXT, or when an array
			// conversion receives null.
			CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_3);
			throw new CCInvalidObjectException(umiMsg, "Null pointer in ServiceInfo.getValueString.");
		}

		return (strValue);
	}

	public String getValueString(long ppValue)
			throws CCInvalidObjectException
	{
		String strValue = null;

		switch (getValueType())
		{
			case VT_INTEGER:
			case VT_LONG:
			case VT_SHORT:
				// The number is written as a decimal without checking that it fits the declared
				// width. getValue later parses it with Integer, Short or Long valueOf, so an
				// oversized value comes back as null.
				strValue = Long.toString(ppValue);
				break;
			default:
				CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_4);
				throw new CCInvalidObjectException(umiMsg, "Invalid property type (" + 
						getValueType() + ") in ServiceInfo.getValueString.");
		}

		return (strValue);
	}

	private byte[] fromIPAddress(String ppStrIpAddress)
			throws CCInvalidObjectException
	{
		try
		{
			// getByName takes a literal address without a lookup, but a host name would be
			// resolved. An IPv6 literal returns 16 bytes rather than 4. Any exception becomes the
			// single format error below.
			InetAddress inet = InetAddress.getByName(ppStrIpAddress);
			return inet.getAddress();
		}
		catch (Exception e)
		{
			CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_FORMAT_1);
			throw new CCInvalidObjectException(umiMsg, "Invalid format '" + ppStrIpAddress + 
					"' for IP address; expected 'nnn.nnn.nnn.nnn'.");
		}
	}

	private String toIPAddress(byte[] ppByteIpAddress)
			throws CCInvalidObjectException
	{
		if (ppByteIpAddress.length != 4)
		{
			CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_5);
			throw new CCInvalidObjectException(umiMsg, "Invalid IP address array size (" + 
					ppByteIpAddress.length + ") in ServiceInfo.getValueString.");
		}

		// Octets are written unsigned (0-255)
		StringBuffer strRetVal = new StringBuffer(15);
		strRetVal.append(ppByteIpAddress[0] & 0xFF).append('.');
		strRetVal.append(ppByteIpAddress[1] & 0xFF).append('.');
		strRetVal.append(ppByteIpAddress[2] & 0xFF).append('.');
		strRetVal.append(ppByteIpAddress[3] & 0xFF);

		return strRetVal.toString();
	}

	private int[] fromTagInt(String ppStrIntTag)
			throws NumberFormatException
	{
		int[] intTag = null;
		// Splits at the first colon only. "12:34" gives {12, 34}, no colon gives null, and "1:2:3"
		// throws NumberFormatException on "2:3", which getValue catches and logs.
		int colon = ppStrIntTag.indexOf(':');
		if (colon >= 0)
		{
			intTag = new int[2];
			intTag[0] = Integer.parseInt(ppStrIntTag.substring(0, colon));
			intTag[1] = Integer.parseInt(ppStrIntTag.substring(colon + 1));
		}
		return intTag;
	}

	private String toTagInt(int[] ppByteIpAddress)
			throws NumberFormatException, CCInvalidObjectException
	{
		// Exactly two elements are required. Example: {12, 34} becomes "12:34", which fromTagInt
		// reads back unchanged.
		if (ppByteIpAddress.length != 2)
		{
			CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_6);
			throw new CCInvalidObjectException(umiMsg, "Invalid tag integer array size (" + 
					ppByteIpAddress.length + ") in ServiceInfo.getValueString.");
		}

		StringBuffer strRetVal = new StringBuffer(20);
		strRetVal.append(ppByteIpAddress[0]).append(':');
		strRetVal.append(ppByteIpAddress[1]);

		return strRetVal.toString();
	}

	private String[] fromTagString(String ppStrIntTag)
	{
		String[] strTag = null;
		// Splits at the first colon, so "a:b:c" gives {"a", "b:c"}, and a string without a colon
		// gives null.
		int colon = ppStrIntTag.indexOf(':');
		if (colon >= 0)
		{
			strTag = new String[2];
			strTag[0] = ppStrIntTag.substring(0, colon);
			strTag[1] = ppStrIntTag.substring(colon + 1);
		}
		return strTag;
	}

	private String toTagString(String[] ppByteTagString)
			throws NumberFormatException, CCInvalidObjectException
	{
		if (ppByteTagString.length != 2)
		{
			CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_7);
			throw new CCInvalidObjectException(umiMsg, "Invalid tag string array size (" + 
					ppByteTagString.length + ") in ServiceInfo.getValueString.");
		}

		StringBuffer strRetVal = new StringBuffer();
		// No escaping is done. {"a:b", "c"} becomes "a:b:c", which fromTagString reads back as
		// {"a", "b:c"}. A null element is appended as the text "null".
		strRetVal.append(ppByteTagString[0]).append(':');
		strRetVal.append(ppByteTagString[1]);

		return strRetVal.toString();
	}


	public boolean isMatch(ServiceInfo item)
	{
		// This object is the pattern and item the candidate. Each pattern field equal to its
		// not-present marker matches anything, and a service of CTX_ALL also matches any service.
		// Owner and property value use equals only when the pattern's value is non-null, so a null
		// owner or value on item fails a non-null pattern.
		return ((getOwnerId() == notPresentOwnerId()) ||
				getOwnerId().equals(item.getOwnerId())) && 
				((getService() == notPresentService()) ||
				(getService() == CTX_ALL) ||
				(getService() == item.getService())) &&
				((getTokenAuth() == notPresentTokenAuth()) ||
				(getTokenAuth() == item.getTokenAuth())) &&
				((getPasswordAuth() == notPresentPasswordAuth()) ||
				(getPasswordAuth() == item.getPasswordAuth())) &&
				((getValueType() == notPresentValueType()) ||
				(getValueType() == item.getValueType())) &&
				((getPropValue() == notPresentPropValue()) ||
				getPropValue().equals(item.getPropValue()));
	}

	public boolean isPresent(Vector itemList)
			throws CCInvalidObjectException
	{
		try
		{
			// Stops at the first match. Any failure, including a non-ServiceInfo element or a null
			// list, is rethrown as CCInvalidObjectException with only the original message kept.
			for (int i = 0; i < itemList.size (); i++)
				if (isMatch((ServiceInfo) itemList.elementAt(i)))
					return (true);
			return (false);
		}
		catch (Throwable i)
		{
			CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_8);
			throw new CCInvalidObjectException(umiMsg, 
					"Invalid object in ServiceInfo.isPresent: " + i.getMessage());
		}
	}

	public boolean isDerived()
	{
		// The property value must be non-null. An empty value means derived, and any text means
		// not derived.
		if(m_strPropValue.length()>0)
			return false;
		else
			return true;
	}
	
	public ServiceInfo Merge(ServiceInfo item)
	{
		
			// ORs the modes into this object in place and returns this for chaining. Example: 1 |
			// 2 gives 3, but if either side is -1 the result is -1, the not-present marker.
			setTokenAuth (getTokenAuth() | item.getTokenAuth());
			setPasswordAuth(getPasswordAuth() | item.getPasswordAuth());
		
		return this;
	}
	
	public ServiceInfo find(Vector itemList)
			throws CCInvalidObjectException
	{
		ServiceInfo retVal = null;
		ServiceInfo item = null;

		try
		{
			for (int i = 0; i < itemList.size (); i++)
			{
				item = (ServiceInfo) itemList.elementAt(i);

				// Returns the list's own element, so changes to the result affect the list. Null
				// means no element matched.
				if (isMatch(item))
					return item;
			}
		}
		catch (Throwable t)
		{
			CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_9);
			throw new CCInvalidObjectException(umiMsg, 
					"Invalid object in ServiceInfo.find: " + t.getMessage());
		}

		return retVal;
	}

	public void remove(Vector itemList)
			throws CCInvalidObjectException
	{
		Iterator keysIter = null;

		try
		{
			// Removing through the iterator deletes every match in one pass without skipping
			// neighbours. If an exception occurs partway, the elements already removed stay
			// removed.
			keysIter = itemList.iterator();
			while (keysIter.hasNext())
			{
				if (isMatch((ServiceInfo) keysIter.next()))
					keysIter.remove();
			}
		}
		catch (Throwable e)
		{
			CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_10);
			throw new CCInvalidObjectException(umiMsg, 
					"Invalid object in ServiceInfo.remove: " + e.getMessage());
		}
	}

	public static Vector getMetaProperties(Vector itemList)
			throws CCInvalidObjectException
	{
		Vector metaProperties = null;
		ServiceInfo item = null;
		Iterator keysIter = null;

		try
		{
			metaProperties = new Vector();

			keysIter = itemList.iterator();
			while (keysIter.hasNext())
			{
				item = (ServiceInfo) keysIter.next();
				// Moves meta properties out of the input list into the new Vector, keeping their
				// order. The caller's list is modified.
				if (item.isMetaProperty())
				{
					keysIter.remove();
					metaProperties.add(item);
				}
			}
		}
		catch (Throwable e)
		{
			CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_11);
			throw new CCInvalidObjectException(umiMsg, 
					"Invalid object in ServiceInfo.getMetaProperties: " + e.getMessage());
		}

		return metaProperties;
	}

	public static Vector filterUnauthenticated(Vector itemList)
			throws CCInvalidObjectException
	{
		Vector retVal = null;
		ServiceInfo item = null;

		try
		{
			retVal = new Vector();
			for (Iterator i = itemList.iterator(); i.hasNext();)
			{
				item = (ServiceInfo) i.next();
				// Builds a new list of items whose without-auth flag is exactly 1, leaving the
				// input list unchanged.
				if (item.isWithoutAuth())
					retVal.add(item);
			}
		}
		catch (Throwable e)
		{
			CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_12);
			throw new CCInvalidObjectException(umiMsg, 
					"Invalid object in ServiceInfo.filterUnauthenticated: " + e.getMessage());
		}

		return retVal;
	}

	public static Vector removeDuplicates(Vector itemList)
			throws CCInvalidObjectException
	{
		Vector retVal = null;
		ServiceInfo item = null;
		ServiceInfo tmp = null;

		try
		{
			retVal = new Vector();
			// Drains itemList completely, leaving it empty. Each round keeps the first element and
			// removes everything sharing its owner, service and authentication modes. The element
			// always matches its own wildcarded copy, so each round removes at least one item and
			// the loop ends.
			while (itemList.size() > 0)
			{
				item = (ServiceInfo) itemList.elementAt(0);
				retVal.add(item);

				// The copy carries only owner, service and the two auth modes. Clearing value type
				// and property value to markers makes items differing only in value count as
				// duplicates.
				tmp = new ServiceInfo(item);
				tmp.setPropValue(notPresentPropValue());
				tmp.setValueType(notPresentValueType());
				tmp.remove(itemList);
			}
		}
		catch (Throwable e)
		{
			CCUniqueMsgId umiMsg = new CCUniqueMsgId(sm_umiBase, CCMSG_INVALID_OBJECT_13);
			throw new CCInvalidObjectException(umiMsg, 
					"Invalid object in ServiceInfo.filterUnauthenticated: " + e.getMessage());
		}

		return retVal;
	}

	public static Vector processMetaProperties(Vector[] propertyLists)
			throws CCInvalidObjectException
	{
		return null;
	}

	public static Vector processMetaProperties(Vector[] propertyLists, int context)
			throws CCInvalidObjectException
	{
		return null;
	}

	public static Vector processMetaProperties(Vector[] propertyLists, int context, boolean flag)
			throws CCInvalidObjectException
	{
		return null;
	}

	/**
	* For each meta property in <code>metaProperties[source]</code> matching
	* <code>flag</code>, removes all properties of that service from the
	* <code>target</code> lists.
	*/
	private static void processExclusion(ServiceInfo flag,
										 Vector[] properties,
										 Vector[] metaProperties,
										 int source,
										 int target)
			throws CCInvalidObjectException
	{
		// The filter is reused across iterations, and only its service changes. A meta whose
		// service is CTX_ALL or -1 makes the filter match any service.
		ServiceInfo serviceFilter = new ServiceInfo();

		// Each pass ends by removing meta, which always matches itself, so the source list shrinks
		// on every pass and the loop ends once no flag match remains.
		for (ServiceInfo meta = flag.find(metaProperties[source]);
			 meta != null;
			 meta = flag.find(metaProperties[source]))
		{
			serviceFilter.setService(meta.getService());
			serviceFilter.remove(properties[target]);
			serviceFilter.remove(metaProperties[target]);
			// Uses meta as the pattern, so any other source entries with the same fields are
			// removed in the same step.
			meta.remove(metaProperties[source]);
		}
	}

	/**
	* For each meta property in <code>metaProperties[source]</code> matching
	* <code>flag</code>, removes from <code>properties[target]</code> every
	* property that is also present in <code>properties[source]</code>.
	*/
	private static void processOverride(ServiceInfo flag,
										Vector[] properties,
										Vector[] metaProperties,
										int source,
										int target)
			throws CCInvalidObjectException
	{
		ServiceInfo serviceFilter = new ServiceInfo();

		for (ServiceInfo meta = flag.find(metaProperties[source]);
			 meta != null;
			 meta = flag.find(metaProperties[source]))
		{
			serviceFilter.setService(meta.getService());

			// Only items in the source list's properties of the flagged service drive removals.
			// Each item is widened to ignore value type and property value, so a target entry with
			// the same owner, service and auth modes is dropped whatever its value.
			Vector sourceList = properties[source];
			for (int i = 0; i < sourceList.size(); i++)
			{
				ServiceInfo item = (ServiceInfo) sourceList.elementAt(i);
				if (serviceFilter.isMatch(item))
				{
					ServiceInfo tmp = new ServiceInfo(item);
					tmp.setPropValue(notPresentPropValue());
					tmp.setValueType(notPresentValueType());
					tmp.remove(properties[target]);
				}
			}

			// Removing meta from the source list guarantees the enclosing find eventually returns
			// null.
			meta.remove(metaProperties[source]);
		}
	}

// Property IDs
	public final static int PID_USERNAME		= 0x00;
	public final static int PID_CONTAINERNAME	= 0x01;
	public final static int PID_USAGE_FLAGS		= 0x02;
	public final static int PID_RADIUS_VENDOR_SPECIFIC = 0x1A;

	/**
	 * Property IDs repeat across groups, for example 0x00 here and in PID_USERNAME, and 0x01 in
	 * several logon, VPN and web constants, so these constants cannot be told apart by value
	 * alone.
	 */
	public final static int PID_PLATFORM		= 0x00;

	public final static int PVAL_WIN_SINGLE_LOGON	= 0x00;
	public final static int PVAL_WIN_DUAL_LOGON		= 0x01;
	public final static int PVAL_OSX_LOGON			= 0x02;
	public final static int PVAL_LNX_LOGON			= 0x03;
	public final static int PVAL_SOL_LOGON			= 0x04;
	public final static int PVAL_NO_PLATFORM		= -1;

	public final static int PID_WIN_LOGON_USERNAME	= 0x01;
	public final static int PID_WIN_LOGON_PASSWORD	= 0x02;
	public final static int PID_WIN_LOGON_DOMAIN	= 0x03;

	public final static int PID_SOL_LOGON_USERNAME	= 0x0B;
	public final static int PID_SOL_LOGON_PASSWORD	= 0x0C;

	public final static int PID_LIN_LOGON_USERNAME	= 0x15;
	public final static int PID_LIN_LOGON_PASSWORD	= 0x16;

	public final static int PID_OSX_LOGON_USERNAME	= 0x1F;
	public final static int PID_OSX_LOGON_PASSWORD	= 0x20;

	public final static int PID_CISCO_VPN_USERNAME	= 0x01;
	public final static int PID_CHKPT_VPN_USERNAME	= 0x0B;
	public final static int PID_NORTEL_VPN_USERNAME	= 0x15;

	public final static int PID_WEB_APP_1_USERNAME	= 0x01;
	public final static int PID_WEB_APP_2_USERNAME	= 0x02;

	public final static int PID_USER		= 0x20000000;

	public final static int VID_NULL		= 0;
	/**
	 * 0xFFFFFFFF is -1 as a Java int, which is both negative for isMetaProperty and equal to the
	 * int not-present marker.
	 */
	public final static int MPID_FLAGS		= 0xFFFFFFFF;

	public final static String MPF_NO_TOKEN			= "NO_TOKEN";
	public final static String MPF_NO_USER			= "NO_USER";
	public final static String MPF_NO_CONTAINER		= "NO_CONTAINER";
	public final static String MPF_OVERRIDE_TOKEN	= "OVERRIDE_TOKEN";
	public final static String MPF_OVERRIDE_USER	= "OVERRIDE_USER";

	/**
	 * Index values 0 to 2, with NUM_PROPERTY_LOCATIONS as the count, so an array indexed by all of
	 * them needs length 3.
	 */
	public final static int TOKEN_PROPERTY_INDEX	= 0;
	public final static int USER_PROPERTY_INDEX		= 1;
	public final static int CONTAINER_PROPERTY_INDEX= 2;
	public final static int NUM_PROPERTY_LOCATIONS	= 3;

	/**
	 * Combined with a message code in each CCUniqueMsgId created by this class.
	 */
	private static final CCUmiBase sm_umiBase = new CCUmiBase("014", "007");
// Message IDs
	private static final String CCMSG_INVALID_OBJECT_1 = "001";
	/**
	 * Each throw site in this class uses a different code, so a logged message identifies the
	 * check that raised it.
	 */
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
}
