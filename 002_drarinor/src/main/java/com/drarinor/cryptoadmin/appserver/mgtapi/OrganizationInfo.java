package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
  *<code>OrganizationInfo</code> is an encapsulation of a Organization profile.
*/
public class OrganizationInfo extends InfoBase implements Serializable {
	
	private String m_strOrgName;		//name of organization
	private String m_strCreatedBy;		//operator who created it
	private CCDate m_ccdtCreatedDate;	//date and time of creation
	private String m_strModifiedBy;		//operator who last modified it
	private CCDate m_ccdtModifiedDate;	//date and time of last modification
	
	/**
	 * Changing this value stops previously serialized instances from deserializing into this
	 * class.
	 */
	static final long serialVersionUID = 2054309133546509591L;
	
	/**
	  *Not-present and default values for the properties of the Organization Class
	*/
	public static String notPresentOrgName() { return null; }
	public static String notPresentCreatedBy() { return null; }
	public static CCDate notPresentCreatedDate() { return null; }
	public static String notPresentModifiedBy() { return null; }
	public static CCDate notPresentModifiedDate() { return null; }
	
	public static String defaultOrgName() { return ""; }
	public static String defaultCreatedBy() { return ""; }
	/**
	 * The default dates are CCDate objects, not null, so an object holding default values counts
	 * as complete.
	 */
	public static CCDate defaultCreatedDate() { return CCDate.getNullDate(); }
	public static String defaultModifiedBy() { return ""; }
	public static CCDate defaultModifiedDate() { return CCDate.getNullDate(); }
	
	/**
	  *Constructs a OrganizationInfo object with properties containing not-present values..
	*/
	public OrganizationInfo() {
		// Unlike OperatorMessageInfo, the no-argument constructor leaves every property
		// not-present (null), not defaulted.
		super(InfoBase.INFO_ORGANIZATION);
		setNotPresent();
	}
	
	/**
	  *Constructs a OrganizationInfo object with properties containing not-present or default values..
	  *@param setPresentFlag if equal to <code>setNotPresentValues()</code> the object's properties are set to not-present, otherwise default values
	*/
	public OrganizationInfo(int setPresentFlag) {
		super(InfoBase.INFO_ORGANIZATION);
		// Any flag other than setNotPresentValues() produces default values.
		if (setPresentFlag == setNotPresentValues())
			setNotPresent();
		else
			setDefaults();
	}
	
	/**
	  *Constructs an OrganizationInfo object with default values.
	  *@param orgName the name of organization
	*/
	public OrganizationInfo(String orgName) {
		super(InfoBase.INFO_ORGANIZATION);
		// Defaults are applied first so that the given name replaces the default empty string.
		setDefaults();
		setOrgName(orgName);
	}
	
	/**
	  *Constructs an OrganizationInfo object with starting values.
	  *@param orgName the name of organization
	  *@param createdBy operator who created it
	  *@param createdDate date and time of creation
	  *@param modifiedBy operator who last modified it
	  *@param modifiedDate date and time of last modification
	*/
	public OrganizationInfo(String orgName, String createdBy, CCDate createdDate,
							String modifiedBy, CCDate modifiedDate) {
		super(InfoBase.INFO_ORGANIZATION);
		
		// Arguments are stored as given; a null argument leaves that property not-present.
		setOrgName(orgName);
		setCreatedBy(createdBy);
		setCreatedDate(createdDate);
		setModifiedBy(modifiedBy);
		setModifiedDate(modifiedDate);
	}
	
	/**
	  *Sets all properties to default values.
	*/
	public void setDefaults() {
		setOrgName(defaultOrgName());
		setCreatedBy(defaultCreatedBy());
		setCreatedDate(defaultCreatedDate());
		setModifiedBy(defaultModifiedBy());
		setModifiedDate(defaultModifiedDate());
	}
	
	/**
	  *Sets all properties to not-present values.
	*/
	public void setNotPresent() {
		setOrgName(notPresentOrgName());
		setCreatedBy(notPresentCreatedBy());
		setCreatedDate(notPresentCreatedDate());
		setModifiedBy(notPresentModifiedBy());
		setModifiedDate(notPresentModifiedDate());
	}
	
	/**
	  *Tests if this OrganizationInfo object is complete, meaning that no property is set to a not-present value.
	  *@return true if the OrganizationInfo is complete
	*/
	public boolean isComplete() {
		return m_strOrgName != notPresentOrgName()
				&& m_strCreatedBy != notPresentCreatedBy()
				&& m_ccdtCreatedDate != notPresentCreatedDate()
				&& m_strModifiedBy != notPresentModifiedBy()
				&& m_ccdtModifiedDate != notPresentModifiedDate();
	}
	
	/**
	  *Tests if this OrganizationInfo object is equivalent to the specified parameter.
	  *@param obj the object to test for equality
	  *@return true if objects are equal
	*/
	public boolean equals(Object obj) {
		
		if (obj instanceof OrganizationInfo == false)
			return false;
		
		OrganizationInfo objInfo = (OrganizationInfo)obj;
		
		return ((getOrgName() == notPresentOrgName() && objInfo.getOrgName() == notPresentOrgName())
				|| (getOrgName() != notPresentOrgName() && getOrgName().equals(objInfo.getOrgName())))
				&& Objects.equals(getCreatedBy(), objInfo.getCreatedBy())
				&& Objects.equals(getCreatedDate(), objInfo.getCreatedDate())
				&& Objects.equals(getModifiedBy(), objInfo.getModifiedBy())
				&& Objects.equals(getModifiedDate(), objInfo.getModifiedDate());
	}
	
	/**
	  *@return the name of the organization
	*/
	public String getOrgName() { return m_strOrgName; }
	
	/**
	  *@return the who created the organization
	*/
	public String getCreatedBy() { return m_strCreatedBy; }
	
	/**
	  *@return the date the organization was created
	*/
	public CCDate getCreatedDate() { return m_ccdtCreatedDate; }
	
	/**
	  *@return the who last modified the organization
	*/
	public String getModifiedBy() { return m_strModifiedBy; }
	
	/**
	  *@return the date the organization was last modified
	*/
	public CCDate getModifiedDate() { return m_ccdtModifiedDate; }
	
	/**
	  *Sets name of the organization.
	  *@param orgName the name of the organization
	*/
	public void setOrgName(String orgName) { m_strOrgName = orgName; }
	
	/**
	  *Sets who created the organization.
	  *@param createdBy who created the organization
	*/
	public void setCreatedBy(String createdBy) { m_strCreatedBy = createdBy; }
	
	/**
	  *Sets the date the organization was created.
	  *@param createdDate the date the organization was created
	*/
	public void setCreatedDate(CCDate createdDate) { m_ccdtCreatedDate = createdDate; }
	
	/**
	  *Sets who last modified the organization.
	  *@param modifiedBy who modified the organization
	*/
	public void setModifiedBy(String modifiedBy) { m_strModifiedBy = modifiedBy; }
	
	/**
	  *Sets the date the organization was last modified.
	  *@param modifiedDate the date the organization was modified
	*/
	public void setModifiedDate(CCDate modifiedDate) { m_ccdtModifiedDate = modifiedDate; }
	
	/**
	  *Returns a string representing a checksum of this object.
	  *@return the control checksum
	*/
	public String getControl() {
		
		try {
			// Hash order is org name, created by, created date, modified by, then modified date.
			// Changing the order or the set of fields changes every checksum.
			CCMessageDigest digest = CCMessageDigest.getInstance("SHA-1");
			
			digest.update(getOrgName());
			digest.update(getCreatedBy());
			digest.update(getCreatedDate());
			digest.update(getModifiedBy());

			// The modified date is hashed last, by the same call that finishes the digest.
			byte[] chksum = digest.digest(getModifiedDate());
			return byteToString(chksum);
		}
		catch (CCNoSuchAlgorithmException e) {
			// When SHA-1 is unavailable, control falls through and an empty string is returned.
			System.out.println("SHA-1 Message Digest mot available.");
		}
		
		return "";
	}
	
	/**
	  *Tests control checksum.
	  *@param checksum check this with control checksum
	  *@return true if checksum is equal to control checksum
	*/
	public boolean checkControl(String checksum) {
		
		// checksum must be non-null, or this throws NullPointerException.
		if (checksum.equals(getControl()))
			return true;
		
		return false;
	}
	
	/**
	  *Returns a unique identifying name for this object, for example, an user id, or a group name.
	  *@return identifying name string
	*/
	public String getIdentifyingName() {
		return getOrgName();
	}
	
	/**
	  *Returns a Distinguished Name vector for the object.
	  *@return Distinguished Name vector
	*/
	public Vector getDN() {
		// The elements are fixed in order: the root name, then "tokens", then the org name. A
		// not-present org name puts a null element in the vector.
		Vector dn = new Vector(4);
		dn.add("CRYPTOAdmin");
		dn.add("tokens");
		dn.add(getIdentifyingName());
		
		return dn;
	}
	
}
