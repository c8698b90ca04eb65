package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
 * The DeptSignupInfo class contains the Signup Page assigned to a
 * CRYPTODeploy Department.
 */
public class DeptSignupInfo extends InfoBase implements Serializable
{
	// methods for handling "not present" values
	/**
	 * Returns the value for the DeptSignup Unique ID that means "Not Present".
	 * May not be used as a valid DeptSignup Unique ID.
	 *
	 * @return a value which is "not Present".
	 */
	public static int notPresentUniqueId(){
		return -1;
	}
	/**
	 * Returns the value for the Department that means "Not Present".
	 * May not be used as a valid Department.
	 *
	 * @return a value which is "not Present".
	 */
	public static int notPresentDepartment(){
		return -1;
	}
	/**
	 * Returns the value for the Signup Page that means "Not Present".
	 * May not be used as a valid Signup Page.
	 *
	 * @return a value which is "not Present".
	 */
	public static int notPresentSignupPage(){
		return -1;
	}
	/**
	 * Returns the value for the "Created By" that means "Not Present".
	 *
	 * @return a value which is "not Present".
	 */

	public static String notPresentCreatedBy(){
		return null;
	}
	/**
	 * Returns the value for the "Created Date" that means "Not Present".
	 *
	 * @return a value which is "not Present".
	 */
	public static CCDate notPresentCreatedDate(){
		return null;
	}
	/**
	 * Returns the value for the "Modified By" that means "Not Present".
	 *
	 * @return a value which is "not Present".
	 */
	public static String notPresentModifiedBy(){
		return null;
	}
	/**
	 * Returns the value for the "Modified Date" that means "Not Present".
	 *
	 * @return a value which is "not Present".
	 */
	public static CCDate notPresentModifiedDate(){
		return null;
	}

	/**
	 * Returns the default value for the unique id.
	 *
	 * @return a value which is a default.
	 */
	public static int defaultUniqueId(){
		return 0;
	}
	/**
	 * Returns the default value for the Department.
	 *
	 * @return a value which is a default.
	 */
	public static int defaultDepartment(){
		return 0;
	}
	/**
	 * Returns the default value for the Signup Page.
	 *
	 * @return a value which is a default.
	 */
	public static int defaultSignupPage(){
		return 0;
	}
	/**
	 * Returns the default value for the "Created By".
	 *
	 * @return a value which is a default.
	 */
	public static String defaultCreatedBy(){
		return "";
	}
	/**
	 * Returns the default value for the "Created Date".
	 *
	 * @return a value which is a default.
	 */
	public static CCDate defaultCreatedDate(){
		return CCDate.getNullDate();
	}
	/**
	 * Returns the default value for the "Modified By".
	 *
	 * @return a value which is a default.
	 */
	public static String defaultModifiedBy(){
		return "";
	}
	/**
	 * Returns the default value for the "Modified Date".
	 *
	 * @return a value which is a default.
	 */
	public static CCDate defaultModifiedDate(){
		return CCDate.getNullDate();
	}

	/**
	 * Changing this value stops instances serialized under the old value from being deserialized.
	 */
	static final long serialVersionUID = 2054309990546509591L;

	// The data members
	private int		m_nUniqueId;         // database assigned unique id
	private int		m_nDepartment;       // the CRYPTODeploy Department
	private int		m_nSignupPage;     // The Customer Signup Page.
	private String 	m_strCreatedBy;     // The creating Operator's Name
	private CCDate	m_ccdtCreatedDate;  // The date when this record was created 
	private String 	m_strModifiedBy;   // The modifying Operator's Name
	private CCDate	m_ccdtModifiedDate; // the date when this record was last modified

	/**
	 * constructor for the object.
	 * This constructor sets all the values in this object to "notPresent" values.
	 */
	public DeptSignupInfo() {
		// object type id of a department signup
		super( InfoBase.INFO_DEPT_SIGNUP );
		// All fields start not present, so isComplete is false until every field is set.
		setNotPresent();
	}
	/**
	 * constructor for the object with an explicitly-provided "notpresent" setting.
	 * If the value equals setNotPresentValues(), all fields are set to
	 * "notpresent"; otherwise all fields are set to their defaults.
	 * @param nIncludedFieldMask selects "notpresent" or default values.
	 */
	public DeptSignupInfo(int nIncludedFieldMask) {
		super( InfoBase.INFO_DEPT_SIGNUP );
		// Only an exact match with setNotPresentValues() selects not-present values. Any other
		// mask gives defaults for all fields.
		if (nIncludedFieldMask ==  setNotPresentValues())
			setNotPresent();
		else
			setDefaults();
	}

	/**
	 * constructor for the object with required fields.
	 *
	 * @param nDepartment The CRYPTODeploy Department
	 * @param nSignupPage The Customer Signup Page.
	 */
	public DeptSignupInfo( int nDepartment, int nSignupPage )
	{
		super( InfoBase.INFO_DEPT_SIGNUP );
		// Defaults fill the unique id and audit fields this constructor does not take. The id
		// becomes 0, the names empty, and the dates CCDate.getNullDate().
		setDefaults();
		setDepartment( nDepartment );	
		setSignupPage( nSignupPage );	
	}

	/**
	 * constructor for the object with initial information.
	 *
	 * @param nDepartment The CRYPTODeploy Department
	 * @param nSignupPage The Customer Signup Page.
	 * @param strCreatedBy Operator name of who created record
	 * @param ccdtCreatedDate the date when this record was created 
	 * @param strModifiedBy the last operator which modified the record
	 * @param ccdtModifiedDate the date when this record was last modified
	 */
	public DeptSignupInfo( int nDepartment, int nSignupPage, String strCreatedBy, CCDate ccdtCreatedDate, String strModifiedBy, CCDate ccdtModifiedDate )
	{
		// set object type and flag as valid
		super( InfoBase.INFO_DEPT_SIGNUP );

		// setDefaults is not called here, unlike the two-argument constructor, so this constructor
		// never assigns the unique id.
		setDepartment( nDepartment );	
		setSignupPage( nSignupPage );	
		setCreatedBy( strCreatedBy );	
		setCreatedDate( ccdtCreatedDate );
		setModifiedBy( strModifiedBy );	
		setModifiedDate( ccdtModifiedDate );
	}
	/**
	 * Sets default values for all data fields.
	 * 
	 */
	public void setDefaults(){
		setUniqueId( defaultUniqueId() );	
		setDepartment(defaultDepartment());
		setSignupPage( defaultSignupPage() );	
		setCreatedBy( defaultCreatedBy() );	
		setCreatedDate( defaultCreatedDate() );	
		setModifiedBy( defaultModifiedBy() );	
		setModifiedDate( defaultModifiedDate() );
	}
	/**
	 * Sets all values of the object to "notpresent" values.
	 */
	public void setNotPresent(){
		setUniqueId( notPresentUniqueId() );	
		setDepartment(notPresentDepartment());
		setSignupPage( notPresentSignupPage() );	
		setCreatedBy( notPresentCreatedBy() );	
		setCreatedDate( notPresentCreatedDate() );	
		setModifiedBy( notPresentModifiedBy() );	
		setModifiedDate( notPresentModifiedDate() );
	}

	/**
	 * returns a value which is true if the object's value has been set.
	 */
	public boolean isComplete(){
		boolean bComplete;
		// Present means not -1 for the id, department and signup page, and not null for names and
		// dates. Defaults of 0, "" and the null date all count as present.
		bComplete = (m_nUniqueId != notPresentUniqueId());
		bComplete = bComplete && (m_nDepartment != notPresentDepartment());
		bComplete = bComplete && (m_nSignupPage != notPresentSignupPage());
		bComplete = bComplete && (m_strCreatedBy != notPresentCreatedBy());
		bComplete = bComplete && (m_ccdtCreatedDate != notPresentCreatedDate());
		bComplete = bComplete && (m_strModifiedBy != notPresentModifiedBy());
		bComplete = bComplete && (m_ccdtModifiedDate != notPresentModifiedDate());
		return bComplete;
	}

	/**
	 * Compares another object with this one.
	 */
	public boolean equals( Object other )
	{
		if( other instanceof DeptSignupInfo == false )
			return false;
		DeptSignupInfo otherInfo = (DeptSignupInfo) other;

		// Names and dates that are null (not present) equal only null. The unique id takes part,
		// so two records for the same department and page under different ids are unequal.
		return( getUniqueId() == otherInfo.getUniqueId() &&
				getDepartment() == otherInfo.getDepartment() &&
				getSignupPage() == otherInfo.getSignupPage() &&
				Objects.equals(getCreatedBy(), otherInfo.getCreatedBy()) &&
				Objects.equals(getCreatedDate(), otherInfo.getCreatedDate()) &&
				Objects.equals(getModifiedBy(), otherInfo.getModifiedBy()) &&
				Objects.equals(getModifiedDate(), otherInfo.getModifiedDate()) );

	}

	// getters 
	public int getUniqueId(){return m_nUniqueId; }
	public int getDepartment(){return m_nDepartment; }
	public int getSignupPage(){return m_nSignupPage; }
	public String getCreatedBy(){return m_strCreatedBy; }
	public CCDate getCreatedDate(){return m_ccdtCreatedDate; }
	public String getModifiedBy(){return m_strModifiedBy; }
	public CCDate getModifiedDate(){return m_ccdtModifiedDate; }


	// setters 
	public void setUniqueId( int nUniqueId ){ m_nUniqueId =  nUniqueId; }
	public void setDepartment( int nDepartment ){ m_nDepartment =  nDepartment; }
	public void setSignupPage( int nSignupPage ){ m_nSignupPage =  nSignupPage; }
	public void setCreatedBy( String strCreatedBy ){ m_strCreatedBy = strCreatedBy; }
	public void setCreatedDate( CCDate strCreatedDate ){ m_ccdtCreatedDate = strCreatedDate; }
	public void setModifiedBy( String strModifiedBy ){ m_strModifiedBy = strModifiedBy; }
	public void setModifiedDate( CCDate ccdtModifiedDate ){ m_ccdtModifiedDate = ccdtModifiedDate; }

	/**
	 * get a unique code for this code for this package.
	 *
	 * @return a string containing the control code.
	 */
	public String getControl()
	{
		try{
			CCMessageDigest md = CCMessageDigest.getInstance("SHA-1");
			// Fields go in a fixed order, with the modified date last and passed to digest.
			// Reordering or adding a field changes every control code, so codes issued earlier
			// stop passing checkControl.
			md.update(getUniqueId());
			md.update(getDepartment());
			md.update(getSignupPage());
			md.update(getCreatedBy());
			md.update(getCreatedDate());
			md.update(getModifiedBy());
			return byteToString(md.digest(getModifiedDate()));
		} catch (CCNoSuchAlgorithmException e) {
			// No exception reaches the caller; the control code is then the empty string.
			System.out.println("SHA-1 Message Digest mot available.");
		}
		return "";
	}
	/**
	 * checkControl - check the control code against the contents of the object.
	 *
	 * @param strControl  control code to check.
	 *
	 * @return true if the control code is a match.
	 */
	public boolean checkControl( String strControl )
	{
		// strControl must not be null. merge always resets the modified date, so a code taken
		// before a merge no longer matches afterwards.
		return( strControl.equals( getControl() ) );
	}

	/** 
	 * getIdentifyingName returns a string that is used for naming the object.
	 * this string will be different from any other name in use by a 
	 * CryptoAuth object at the same level in the heirarchy.
	 *
	 * For example, two CryptoAuth objects may b in use with
	 * The names "John Doe" and "Joe Smith".  These names are 
	 * returned by this method for each of these two objects.
	 * 
	 * @return String "John Doe"
	 */
	public String getIdentifyingName(){
		// Returns the decimal unique id: 8 gives "8", and the not-present id gives "-1".
		return Integer.toString(getUniqueId());
	}

	/**
	 * Returns the canonical name for this object to be used with LDAP.
	 *
	 * @return Vector for creating the LDAP distinguished name.
	 */
	public Vector getDN(){
		// Elements run from the root down. Id 8 gives CRYPTOAdmin, CRYPTODeploy, DeptSignup, 8.
		Vector DN = new Vector(4);
		DN.add("CRYPTOAdmin");
		DN.add("CRYPTODeploy");	
		DN.add("DeptSignup");
		DN.add(getIdentifyingName());
		return DN;
	}

	/**
	 * merge takes all present values from the passed object, and 
	 * merges them into this object.
	 *
	 * This method is used for performing updates, where only the non-key 
	 * values which need to change are transmitted in a request.
	 *
	 * The DeptSignup information being modified is contained in the 
	 * DeptSignupInfo object passed as a parameter, and the values being set 
	 * in this object are then updated. 
	 *
	 * The unique id is always taken from the parameter object and the
	 * modified date is set to the current date.
	 *    
	 * Fields that are "notpresent" in the parameter object leave the
	 * values already in place unchanged.
	 *
	 * @param info  the DeptSignupInfo object with values to merge into this one.
	 */
	public void merge(DeptSignupInfo info) {
		// set the required elements first

		// read only elements
		this.setUniqueId(info.getUniqueId());

		// beef up the "modified date"
		this.setModifiedDate(CCDate.getCurrentDate());

		// The id and modified date above are set before any check. The id is copied even when info
		// holds -1, and info's modified date is never used.
		if (info.getDepartment() != info.notPresentDepartment())
			this.setDepartment(info.getDepartment());

		// A signup page or department of 0 is present and overwrites. A value of -1 can never be
		// merged in, because it means not present.
		if (info.getSignupPage() != info.notPresentSignupPage())
			this.setSignupPage(info.getSignupPage());
		// Presence for dates and names is a null test only, so a null-date object or an empty name
		// still overwrites.
		if (info.getCreatedDate() != info.notPresentCreatedDate())
			this.setCreatedDate(info.getCreatedDate());
		if (info.getCreatedBy() != info.notPresentCreatedBy())
			this.setCreatedBy(info.getCreatedBy());
		// When modified by is not sent, the previous operator name stays beside the new modified
		// date.
		if (info.getModifiedBy() != info.notPresentModifiedBy())
			this.setModifiedBy(info.getModifiedBy());
		}

}
