/*
 * SetInfo carries one set record: its name, parent, type and flags, contact fields and
 * created/modified audit fields. Every field can hold either a not-present sentinel (null, or -1
 * for ints) or a default (empty string, 0, or a null CCDate). The constructors choose one of these
 * two schemes, and isComplete reports whether any field is still not present. merge copies only
 * the present fields of another instance onto this one, so a mostly-empty SetInfo works as a
 * partial update. getControl hashes every field into a SHA-1 string, and checkControl compares a
 * stored string against a fresh one.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

public class SetInfo extends InfoBase implements Serializable {

	/**
	 * SetInfo Default Serial Version ID
	 */
	static final long serialVersionUID = 2054309999546509591L;

	// Fields
	private int    m_nUniqueId;
	private String m_strSetName;	
	private String m_strParentName;
	private int    m_nSetType;
	private int    m_nSetFlags;
	private String m_strEmail;
	private String m_strOrgName;
	private String m_strURL;
	private String m_strCreatedBy;
	private CCDate   m_ccdtCreatedDate;
	private String m_strModifiedBy;
	private CCDate   m_ccdtModifiedDate;
	
	// Constants
	public static final int ST_CD_DEPARTMENT = 0x01;
	/**
	 * Type codes are exact values matched by setSetType, while the SF_ values are bits combined
	 * with OR into the flags field.
	 */
	public static final int ST_SECURID_GROUP = 0x02;
	public static final int SF_HAS_PARENT    = 0x01;
	public static final int SF_HAS_URL       = 0x02;

	// Not-present and default values
	public static int    notPresentUniqueId() { return -1; }
	/**
	 * Not-present sentinels are null for object fields and -1 for ints; isComplete and merge test
	 * fields against these with != rather than equals.
	 */
	public static String notPresentSetName() { return null; }
	public static String notPresentParentName() { return null; }
	public static int    notPresentSetType() { return -1; }
	public static int    notPresentSetFlags() { return -1; }
	public static String notPresentEmail() { return null; }
	public static String notPresentOrgName() { return null; }
	public static String notPresentURL() { return null; }
	public static String notPresentCreatedBy() { return null; }
	public static CCDate   notPresentCreatedDate() { return null; }
	public static String notPresentModifiedBy() { return null; }
	public static CCDate   notPresentModifiedDate() { return null; }

	/**
	 * Defaults fill a blank record; the dates use CCDate.getNullDate() rather than null, so a
	 * defaulted record still passes isComplete.
	 */
	public static int    defaultUniqueId() { return 0; }
	public static String defaultSetName() { return ""; }
	public static String defaultParentName() { return ""; }
	public static int    defaultSetType() { return 0; }
	public static int    defaultSetFlags() { return 0; }
	public static String defaultEmail() { return ""; }
	public static String defaultOrgName() { return ""; }
	public static String defaultURL() { return ""; }
	public static String defaultCreatedBy() { return ""; }
	public static CCDate   defaultCreatedDate() { return com.drarinor.utilities.CCDate.getNullDate(); }
	public static String defaultModifiedBy() { return ""; }
	public static CCDate   defaultModifiedDate() { return com.drarinor.utilities.CCDate.getNullDate(); }
	
	// Constructors
	public SetInfo()
	{
		// An instance with every field not present suits merge, because merge then copies only the
		// fields the caller sets afterwards.
		super(InfoBase.INFO_SET);
		setNotPresent();
	}

	public SetInfo(int nSetValues)
	{
		super(InfoBase.INFO_SET);
		// setNotPresentValues() comes from InfoBase; a value equal to it gives sentinels, and any
		// other value gives defaults.
		if (nSetValues == setNotPresentValues())
			setNotPresent();
		else
			setDefaults();
	}
	
	public SetInfo(String strSetName, int nSetType, String strParentName)
	{
		super(InfoBase.INFO_SET);
		// Defaults are applied first so the fields this constructor does not take are not left
		// unset; setSetType then derives the flags.
		setDefaults();
		setSetName(strSetName);
		setSetType(nSetType);
		setParentName(strParentName);
	}

	public SetInfo(String strSetName, int nSetType, String strParentName, String strCreatedBy, CCDate ccdtCreatedDate, String strModifiedBy, CCDate ccdtModifiedDate)
	{
		// Delegates to the full constructor, passing the default email, organisation and URL.
		this(strSetName, nSetType, strParentName, defaultEmail(), defaultOrgName(), defaultURL(), strCreatedBy, ccdtCreatedDate, strModifiedBy, ccdtModifiedDate);
	}
	
	public SetInfo( String strSetName,
					int nSetType,
					String strParentName,
					String strEmail,
		        	String strOrgName,
		        	String strURL,
					String strCreatedBy,
					CCDate ccdtCreatedDate,
					String strModifiedBy,
					CCDate ccdtModifiedDate)
	{
		super(InfoBase.INFO_SET);
		// This constructor has no flags parameter; the flags come from the setSetType call below.
		this.setUniqueId(defaultUniqueId());
		this.setSetName(strSetName);
		this.setParentName(strParentName);
		this.setSetType(nSetType);
		this.setEmail(strEmail);
		this.setOrgName(strOrgName);
		this.setURL(strURL);
		this.setCreatedBy(strCreatedBy);
		this.setCreatedDate(ccdtCreatedDate);
		this.setModifiedBy(strModifiedBy);
		this.setModifiedDate(ccdtModifiedDate);
	}
	
	public void setDefaults()
	{
		// setSetType(0) falls to the default branch and sets flags to 0, and the setSetFlags call
		// after it sets the same value again.
		this.setUniqueId(defaultUniqueId());
		this.setSetName(defaultSetName());
		this.setParentName(defaultParentName());
		this.setSetType(defaultSetType());
		this.setSetFlags(defaultSetFlags());
		this.setEmail(defaultEmail());
		this.setOrgName(defaultOrgName());
		this.setURL(defaultURL());
		this.setCreatedBy(defaultCreatedBy());
		this.setCreatedDate(defaultCreatedDate());
		this.setModifiedBy(defaultModifiedBy());
		this.setModifiedDate(defaultModifiedDate());
	}
	
	public void setNotPresent()
	{
		this.setUniqueId(notPresentUniqueId());
		this.setSetName(notPresentSetName());
		this.setParentName(notPresentParentName());
		// setSetType must run before setSetFlags: setSetType(-1) resets the flags to 0, and only
		// the following call restores the -1 sentinel.
		this.setSetType(notPresentSetType());
		this.setSetFlags(notPresentSetFlags());
		this.setEmail(notPresentEmail());
		this.setOrgName(notPresentOrgName());
		this.setURL(notPresentURL());
		this.setCreatedBy(notPresentCreatedBy());
		this.setCreatedDate(notPresentCreatedDate());
		this.setModifiedBy(notPresentModifiedBy());
		this.setModifiedDate(notPresentModifiedDate());
	}
	
	public boolean isComplete()
	{
		// Returns false as soon as any field equals its sentinel, so a record from setDefaults
		// passes and one from setNotPresent fails.
		return (m_nUniqueId      != notPresentUniqueId()	&&
			    m_strSetName     != notPresentSetName() 	&&
			    m_strParentName  != notPresentParentName()	&&
			    m_nSetType       != notPresentSetType()	&&
			    m_nSetFlags      != notPresentSetFlags() 	&&
			    m_strEmail       != notPresentEmail()		&&
			    m_strOrgName     != notPresentOrgName()	&&
			    m_strURL         != notPresentURL()		&&
			    m_strCreatedBy   != notPresentCreatedBy()	&&
			    m_ccdtCreatedDate != notPresentCreatedDate()	&&
			    m_strModifiedBy  != notPresentModifiedBy()	&&
			    m_ccdtModifiedDate != notPresentModifiedDate());
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof SetInfo) {
			SetInfo siCompare = (SetInfo)obj;
			// Compares all twelve fields, with Objects.equals for references so that two nulls
			// count as equal.
			return (getUniqueId() == siCompare.getUniqueId() &&
					(Objects.equals(getSetName(), siCompare.getSetName())) &&
					(Objects.equals(getParentName(), siCompare.getParentName())) &&
					(getSetType() == siCompare.getSetType()) &&
					(getSetFlags() == siCompare.getSetFlags()) &&
					(Objects.equals(getEmail(), siCompare.getEmail())) &&
					(Objects.equals(getOrgName(), siCompare.getOrgName())) &&
					(Objects.equals(getURL(), siCompare.getURL())) &&
					(Objects.equals(getCreatedBy(), siCompare.getCreatedBy())) &&
					(Objects.equals(getCreatedDate(), siCompare.getCreatedDate())) &&
					(Objects.equals(getModifiedBy(), siCompare.getModifiedBy())) &&
					(Objects.equals(getModifiedDate(), siCompare.getModifiedDate())));
		}
		else
			return false;
	}
	
	public int    getUniqueId() { return m_nUniqueId; }
	public String getSetName() { return m_strSetName; }
	public String getParentName() { return m_strParentName; }
	public int    getSetType() { return m_nSetType; }
	public int    getSetFlags() { return m_nSetFlags; }
	public String getEmail() { return m_strEmail; }
	public String getOrgName() { return m_strOrgName; }
	public String getURL() { return m_strURL; }
	public String getCreatedBy() { return m_strCreatedBy; }
	public CCDate   getCreatedDate() { return m_ccdtCreatedDate; }
	public String getModifiedBy() { return m_strModifiedBy; }
	public CCDate   getModifiedDate() { return m_ccdtModifiedDate; }

	public void setUniqueId(int nUniqueId) { m_nUniqueId = nUniqueId; } 
	public void setSetName(String strSetName) { m_strSetName = strSetName; }
	public void setParentName(String strParentName) { m_strParentName = strParentName; }
	public void setSetFlags(int nSetFlags) { m_nSetFlags = nSetFlags; }
	public void setEmail(String strEmail) { m_strEmail = strEmail; }
	public void setOrgName(String strOrgName) { m_strOrgName = strOrgName; }
	public void setURL(String strURL) { m_strURL = strURL; }
	public void setCreatedBy(String strCreatedBy) { m_strCreatedBy = strCreatedBy; }
	public void setCreatedDate(CCDate ccdtCreatedDate) { m_ccdtCreatedDate = ccdtCreatedDate; }
	public void setModifiedBy(String strModifiedBy) { m_strModifiedBy = strModifiedBy; }
	public void setModifiedDate(CCDate ccdtModifiedDate) { m_ccdtModifiedDate = ccdtModifiedDate; }
	// special cases: the set type also determines the set flags
	public void setSetType(int nSetType) { 
		m_nSetType = nSetType;
		switch (nSetType)
		{
		  case ST_SECURID_GROUP:
			setSetFlags(0);
			break;
		  case ST_CD_DEPARTMENT:
			setSetFlags(SF_HAS_PARENT | SF_HAS_URL);
			break;
		  default:
			setSetFlags(0);
			break;
		}
	}

	public String getControl()
	{
		try {
            // Fields are fed to the digest in a fixed order, and the modified date goes through
            // digest() as the final input. Reordering these calls changes every control string.
            CCMessageDigest sha1 = CCMessageDigest.getInstance("SHA-1");
            sha1.update(getUniqueId());
            sha1.update(getSetName());
            sha1.update(getParentName());
            sha1.update(getSetType());
            sha1.update(getSetFlags());
            sha1.update(getEmail());
            sha1.update(getOrgName());
            sha1.update(getURL());
            sha1.update(getCreatedBy());
            sha1.update(getCreatedDate());
            sha1.update(getModifiedBy());
            byte[] digest = sha1.digest(getModifiedDate());
            // byteToString comes from InfoBase and turns the digest bytes into the returned
            // string.
            return byteToString(digest);
		} catch (CCNoSuchAlgorithmException e) {
			System.out.println("SHA-1 Message Digest mot available.");
		}
		// Returned when SHA-1 is unavailable, so every record then has the same control value.
		return "";
	}

	public boolean checkControl(String strControl)
	{
		String strCompare = getControl();
		// A null strControl throws NullPointerException here.
		return strControl.equals(strCompare);
	}
	
	public String getIdentifyingName()
	{
		return getSetName();
	}

	public Vector getDN()
	{
		// The parent name is split by SQLDN into its components, and the set name is appended as
		// the last element.
		Vector vctDN = (new SQLDN(getParentName())).getDNVector();
		vctDN.add(getSetName());
		return vctDN;
	}
	
	public void merge(SetInfo setsiFrom)
	{
		// The unique id is always taken from the source, even when it is the -1 sentinel. The
		// modified date is set to the current date, and the source's own modified date is never
		// copied.
		this.setUniqueId(setsiFrom.getUniqueId());
		this.setModifiedDate(CCDate.getCurrentDate());

		if (setsiFrom.getSetName() != SetInfo.notPresentSetName())
			this.setSetName(setsiFrom.getSetName());

		if (setsiFrom.getParentName() != SetInfo.notPresentParentName())
			this.setParentName(setsiFrom.getParentName());

		if (setsiFrom.getSetType() != SetInfo.notPresentSetType())
			this.setSetType(setsiFrom.getSetType());

		// This runs after the type copy so that explicit source flags override the flags
		// setSetType just derived. For example, a source with type 1 and flags 0 ends with flags
		// 0, not 3.
		if (setsiFrom.getSetFlags() != SetInfo.notPresentSetFlags())
			this.setSetFlags(setsiFrom.getSetFlags());

		if (setsiFrom.getEmail() != SetInfo.notPresentEmail())
			this.setEmail(setsiFrom.getEmail());

		if (setsiFrom.getOrgName() != SetInfo.notPresentOrgName())
			this.setOrgName(setsiFrom.getOrgName());

		if (setsiFrom.getURL() != SetInfo.notPresentURL())
			this.setURL(setsiFrom.getURL());

		if (setsiFrom.getCreatedDate() != SetInfo.notPresentCreatedDate())
			this.setCreatedDate(setsiFrom.getCreatedDate());
		
		// Created-by and modified-by follow the same rule: they are copied only when the source
		// holds a non-null value.
		if (setsiFrom.getCreatedBy() != SetInfo.notPresentCreatedBy())
			this.setCreatedBy(setsiFrom.getCreatedBy());
		
		if (setsiFrom.getModifiedBy() != SetInfo.notPresentModifiedBy())
			this.setModifiedBy(setsiFrom.getModifiedBy());
	}

}
