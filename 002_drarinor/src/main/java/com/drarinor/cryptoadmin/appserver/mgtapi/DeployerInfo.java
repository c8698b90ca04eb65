package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
 * The DeployerInfo class contains the details of a CRYPTODeploy Operator.
 */
public class DeployerInfo extends InfoBase implements Serializable
{
	// methods for handling "not present" values
/**
 * Returns the value for the Deployer Unique ID that means "Not Present".
 * May not be used as a valid Deployer Unique ID.
 *
 * @return a value which is "not Present".
 */
public static int notPresentUniqueId(){
	return -1;
}
/**
 * Returns the value for the Operator Name that means "Not Present".
 *
 * @return a value which is "not Present".
 */
public static String notPresentOperatorName(){
	return null;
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
 * Returns the default value for the Operator Name.
 *
 * @return a value which is a default.
 */
public static String defaultOperatorName(){
	return "";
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
	static final long serialVersionUID = 2054309995546523591L;

	// The data members
	private int m_nUniqueId;             // database assigned unique id
	private String m_strOperatorName;   // The Operator's Name
	private int m_nDepartment;           // The Department 
	private String m_strCreatedBy;      // The creating Operator's Name
	private CCDate m_ccdtCreatedDate;                  // The date when this Operator was created 
	private String m_strModifiedBy;    // The modifying Operator's Name
	private CCDate m_ccdtModifiedDate;                 // the date when this Operator was last modified

/**
 * constructor for the object.
 * This constructor sets all the values in this object to "notPresent" values.
 */
public DeployerInfo() {
	// object type id of a deployer
	super( InfoBase.INFO_DEPLOYER );
	// All fields start not present, so isComplete is false until every field, including both
	// dates, is set.
	setNotPresent();
}
/**
 * constructor for the object with an explicitly-provided "notpresent" setting.
 * If the value equals setNotPresentValues(), all fields are set to
 * "notpresent"; otherwise all fields are set to their defaults.
 * @param nIncludedFieldMask selects "notpresent" or default values.
 */
public DeployerInfo(int nIncludedFieldMask) {
	super( InfoBase.INFO_DEPLOYER );
	// Only an exact match with setNotPresentValues() selects not-present values. Any other mask
	// gives defaults for all fields.
	if (nIncludedFieldMask ==  setNotPresentValues())
		setNotPresent();
	else
		setDefaults();
}

/**
 * constructor for the object with required fields.
 *
 * @param nDepartment The Department
 * @param strOperatorName  The Operator's Name
 */
public DeployerInfo( int nDepartment, String strOperatorName )
{
	super( InfoBase.INFO_DEPLOYER );
	// Defaults fill the unique id and the four audit fields this constructor does not take. The id
	// becomes 0, the names empty, and the dates CCDate.getNullDate().
	setDefaults();
	// load the supplied values into re-useable variable

	setOperatorName( strOperatorName );	
	setDepartment( nDepartment );	
}

/**
 * constructor for the object with initial information.
 *
 * @param nDepartment The Department
 * @param strOperatorName  The Operator's Name
 * @param strCreatedBy Operator name of who created record
 * @param ccdtCreatedDate the date when this Operator was created 
 * @param strModifiedBy the last operator which modified the Operator object
 * @param ccdtModifiedDate the date when this Operator was last modified
 */
public DeployerInfo( int nDepartment, String strOperatorName, String strCreatedBy, CCDate ccdtCreatedDate, String strModifiedBy, CCDate ccdtModifiedDate )
{
	// set object type and flag as valid
	super( InfoBase.INFO_DEPLOYER );

	// load the supplied values into re-useable variable

	setOperatorName( strOperatorName );	
	// setDefaults is not called here, unlike the two-argument constructor, so this constructor
	// never assigns the unique id.
	setDepartment( nDepartment );	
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
	setOperatorName( defaultOperatorName() );
	setDepartment( defaultDepartment() );	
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
	setOperatorName( notPresentOperatorName() );
	setDepartment( notPresentDepartment() );	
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
	// Present means not -1 for ints and not null for strings and dates. The default null date is a
	// non-null object, so a defaulted record is complete.
	bComplete = (m_nUniqueId != notPresentUniqueId());
	bComplete = bComplete && (m_strOperatorName != notPresentOperatorName());
	bComplete = bComplete && (m_nDepartment != notPresentDepartment());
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
	if( other instanceof DeployerInfo == false )
		return false;
	DeployerInfo otherInfo = (DeployerInfo) other;

	// The unique id is compared, so the same content under another id is unequal.
	return( getUniqueId() == otherInfo.getUniqueId() &&
			Objects.equals(getOperatorName(), otherInfo.getOperatorName()) &&
			getDepartment() == otherInfo.getDepartment() &&
			Objects.equals(getCreatedBy(), otherInfo.getCreatedBy()) &&
			Objects.equals(getCreatedDate(), otherInfo.getCreatedDate()) &&
			Objects.equals(getModifiedBy(), otherInfo.getModifiedBy()) &&
			Objects.equals(getModifiedDate(), otherInfo.getModifiedDate()) );
			
}

// getters 
public int getUniqueId(){return m_nUniqueId; }
public String getOperatorName(){return m_strOperatorName; }
public int getDepartment(){return m_nDepartment; }
public String getCreatedBy(){return m_strCreatedBy; }
public CCDate getCreatedDate(){return m_ccdtCreatedDate; }
public String getModifiedBy(){return m_strModifiedBy; }
public CCDate getModifiedDate(){return m_ccdtModifiedDate; }


// setters 
public void setUniqueId( int nUniqueId ){ m_nUniqueId =  nUniqueId; }
public void setOperatorName( String strOperatorName ){ m_strOperatorName = strOperatorName; }
public void setDepartment( int nDepartment ){ m_nDepartment = nDepartment; }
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
		// Fields go in a fixed order, with the modified date last and passed to digest. Reordering
		// or adding a field changes every control code, so codes issued earlier stop passing
		// checkControl.
		CCMessageDigest md = CCMessageDigest.getInstance("SHA-1");
		md.update(getUniqueId());
		md.update(getOperatorName());
		md.update(getDepartment());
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
	// strControl must not be null. Any change to a field, including the modified date set by
	// merge, changes the expected code.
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
	// Returns the decimal unique id: 5 gives "5", and the not-present id gives "-1".
	return Integer.toString(getUniqueId());
}

/**
 * Returns the canonical name for this object to be used with LDAP.
 *
 * @return Vector for creating the LDAP distinguished name.
 */
public Vector getDN(){
	// Elements run from the root down. Id 5 gives CRYPTOAdmin, CRYPTODeploy, Deployer, 5.
	Vector DN = new Vector(4);
	DN.add("CRYPTOAdmin");
	DN.add("CRYPTODeploy");	
	DN.add("Deployer");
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
 * The Deployer information being modified is contained in the 
 * DeployerInfo object passed as a parameter, and the values being set 
 * in this object are then updated. 
 *
 * The unique id is always taken from the parameter object and the
 * modified date is set to the current date.
 *    
 * Fields that are "notpresent" in the parameter object leave the
 * values already in place unchanged.
 *
 * @param info  the DeployerInfo object with values to merge into this one.
 */
public void merge(DeployerInfo info) {
	// set the required elements first
	
	// read only elements
	this.setUniqueId(info.getUniqueId());

	// beef up the "modified date"
	this.setModifiedDate(CCDate.getCurrentDate());

	// The id and modified date above are set before any check. The id is copied even when info
	// holds -1, and info's modified date is never used, so the stamp always reflects this merge.
	if (info.getOperatorName() != info.notPresentOperatorName())
		this.setOperatorName(info.getOperatorName());
	// A department of 0 is present and overwrites. A department of -1 can never be merged in,
	// because -1 means not present.
	if (info.getDepartment() != info.notPresentDepartment())
		this.setDepartment(info.getDepartment());
	// Presence for strings and dates is a null test only, so an empty name or a null-date object
	// still overwrites.
	if (info.getCreatedDate() != info.notPresentCreatedDate())
		this.setCreatedDate(info.getCreatedDate());
	if (info.getCreatedBy() != info.notPresentCreatedBy())
		this.setCreatedBy(info.getCreatedBy());
	// When modified by is not sent, the previous operator name stays beside the new modified date.
	if (info.getModifiedBy() != info.notPresentModifiedBy())
		this.setModifiedBy(info.getModifiedBy());
}

}
