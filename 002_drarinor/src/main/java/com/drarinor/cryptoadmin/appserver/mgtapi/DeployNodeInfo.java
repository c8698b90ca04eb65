package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
 * The DeployNodeInfo class contains the details of a node
 * that is being deployed to the production environment.
 */
public class DeployNodeInfo extends InfoBase implements Serializable
{
	// methods for handling "not present" values
/**
 * Returns the value for the Node Unique Id that means "Not Present".
 * May not be used as a valid Node Unique Id.
 *
 * @return a value which is "not Present".
 */
public static int notPresentUniqueId(){
	return -1;
}
/**
 * Returns the value for the Node Index that means "Not Present".
 * May not be used as a valid Node Index.
 *
 * @return a value which is "not Present".
 */
public static int notPresentNodeIndex(){
	return -1;
}
/**
 * Returns the value for the Node Name that means "Not Present".
 *
 * @return a value which is "not Present".
 */
public static String notPresentName(){
	return null;
}
/**
 * Returns the value for the Node Type that means "Not Present".
 *
 * @return a value which is "not Present".
 */
public static String notPresentType(){
	return null;
}
/**
 * Returns the value for the Node Properties that means "Not Present".
 *
 * @return a value which is "not Present".
 */
public static String notPresentProperties(){
	return null;
}
/**
 * Returns the value for the Diagram Id that means "Not Present".
 * May not be used as a valid Diagram Id.
 *
 * @return a value which is "not Present".
 */
public static int notPresentDiagramId(){
	return -1;
}
/**
 * Returns the default value for the Node Unique Id.
 *
 * @return a default value.
 */
public static int defaultUniqueId(){
	return 0;
}
/**
 * Returns the default value for the Node Index.
 * May not be used as a valid Node Index.
 *
 * @return a default value.
 */
public static int defaultNodeIndex(){
	return 0;
}
/**
 * Returns the default value for the Node Name.
 *
 * @return a default value.
 */
public static String defaultName(){
	return "";
}
/**
 * Returns the default value for the Node Type.
 *
 * @return a default value.
 */
public static String defaultType(){
	return "";
}
/**
 * Returns the default value for the Node Properties.
 *
 * @return a default value.
 */
public static String defaultProperties(){
	return "";
}
/**
 * Returns the default value for the Diagram Id.
 * May not be used as a valid Diagram Id.
 *
 * @return a default value.
 */
public static int defaultDiagramId(){
	return 0;
}

	/**
	 * Changing this value stops instances serialized under the old value from being deserialized.
	 */
	static final long serialVersionUID = 2000307777546509591L;

	// The data members
	private int	m_nUniqueId;		// database-assigned record ID
	private int	m_nNodeIndex;		// index into the node array
	private String  m_strName;
	private String  m_strType;
	private String  m_strProperties;	
	private int	m_nDiagramId;     // reference to the Diagram 

/**
 * constructor for the object.
 * This constructor sets all the values in this object to "notPresent" values.
 */
public DeployNodeInfo() {
	// object type id of a deploy node
	super( InfoBase.INFO_DEPLOY_NODE );

	// Every field starts not present, so isComplete returns false until each field has been given
	// a value.
	setNotPresent();
}
/**
 * constructor for the object with an explicitly-provided "notpresent" setting.
 * If the value equals setNotPresentValues(), all fields are set to
 * "notpresent"; otherwise all fields are set to their defaults.
 * @param nIncludedFieldMask selects "notpresent" or default values.
 */
public DeployNodeInfo(int nIncludedFieldMask) {
	super( InfoBase.INFO_DEPLOY_NODE );
	// Only an exact match with setNotPresentValues() selects not-present values. Any other mask
	// gives defaults for all fields, not a per-field choice.
	if (nIncludedFieldMask ==  setNotPresentValues())
		setNotPresent();
	else
		setDefaults();
}

/**
 * constructor for the object with initial information.
 *
 * @param nNodeIndex  index into a node array
 * @param strName  node name
 * @param strType  node type
 * @param strProperties  node properties
 * @param nDiagramId  Diagram Unique ID
 */
public DeployNodeInfo( int nNodeIndex, String strName, String strType, String strProperties, int nDiagramId)
{
	// set object type and flag as valid 
	super( InfoBase.INFO_DEPLOY_NODE );

	// Defaults come first because this constructor takes no unique id. The id becomes 0 instead of
	// staying unset, and the fields below overwrite their defaults.
	setDefaults();

	// load the supplied values 
	setNodeIndex( nNodeIndex );
	// A null passed here is stored as is, and the object then reads as incomplete.
	setName( strName );
	setType( strType );
	setProperties( strProperties );	
	setDiagramId( nDiagramId );

}
/**
 * Sets default values for all data fields.
 * 
 */
public void setDefaults(){
	setUniqueId( defaultUniqueId() );
	setNodeIndex( defaultNodeIndex() );
	setName( defaultName() );
	setType( defaultType() );
	setProperties( defaultProperties() );	
	setDiagramId( defaultDiagramId() );
}
/**
 * Sets all values of the object to "notpresent" values.
 */
public void setNotPresent(){
	setUniqueId( notPresentUniqueId() );
	setNodeIndex(notPresentNodeIndex());
	setName(notPresentName());
	setType(notPresentType());
	setProperties(notPresentProperties() );
	setDiagramId( notPresentDiagramId() );
}
public boolean isComplete(){
	boolean bComplete;
	// Reference comparison works because every not-present string is null. An empty default string
	// counts as present, and a default id of 0 differs from -1, so a defaulted object is complete.
	bComplete = (m_nUniqueId != notPresentUniqueId());
	bComplete = bComplete && (m_nNodeIndex != notPresentNodeIndex());
	bComplete = bComplete && (m_strName != notPresentName());
	bComplete = bComplete && (m_strType != notPresentType());
	bComplete = bComplete && (m_strProperties != notPresentProperties());
	bComplete = bComplete && (m_nDiagramId != notPresentDiagramId());
	return bComplete;
}

/**
 * Compares another object with this one.
 */
public boolean equals( Object other )
{
	if( other instanceof DeployNodeInfo == false )
		return false;
	DeployNodeInfo otherInfo = (DeployNodeInfo) other;

	// A null (not present) name, type or properties equals only null. The unique id is compared
	// too, so equal content under different ids is unequal.
	return( getUniqueId() == otherInfo.getUniqueId() &&
			getNodeIndex() == otherInfo.getNodeIndex() &&
	 		Objects.equals(getName(), otherInfo.getName()) &&
	 		Objects.equals(getType(), otherInfo.getType()) &&
	 		Objects.equals(getProperties(), otherInfo.getProperties()) &&
			getDiagramId() == otherInfo.getDiagramId() );
}

/** 
 * getUniqueId() returns the node's Unique Id.
 */
public int getUniqueId(){
	return m_nUniqueId; 
}

/** 
 * getNodeIndex() returns the node's Node Index.
 */
public int getNodeIndex(){
	return m_nNodeIndex; 
}
/**
 * getName() returns the node Name.
 *
 * @return node Name.
 */
public String getName(){
	return m_strName;
}
/**
 * getType() returns the node Type.
 *
 * @return node Type.
 */
public String getType(){
	return m_strType;
}
/**
 * getProperties() returns the node Properties.
 *
 * @return node Properties.
 */
public String getProperties(){
	return m_strProperties;
}
/**
 * getDiagramId() returns Diagram Unique Id.
 *
 * @return node Diagram Unique Id.
 */
public int getDiagramId(){
	return m_nDiagramId;
}

/**
 * setUniqueId sets the node's Unique Id.
 */
public void setUniqueId( int nUniqueId ){
	m_nUniqueId =  nUniqueId;
}

/**
 * setNodeIndex sets the node's Node Index.
 */
public void setNodeIndex( int nNodeIndex ){
	m_nNodeIndex =  nNodeIndex;
}

/**
 * setName() sets the node Name.
 *
 * @param strName node Name.
 */
public void setName( String strName ){
	m_strName = strName;
}
/**
 * setType() sets the node Type.
 *
 * @param strType node Type.
 */
public void setType( String strType ){
	m_strType = strType;
}
/**
 * setProperties() sets the node Properties.
 *
 * @param strProperties node Properties.
 */
public void setProperties( String strProperties ){
	m_strProperties =strProperties;
}
/**
 * setDiagramId() sets Diagram Unique Id.
 *
 * @param nDiagramId Diagram Unique Id.
 */
public void setDiagramId( int nDiagramId ){
	m_nDiagramId =nDiagramId;
}


/**
 * get a unique code for this code for this package.
 *
 * @return a string containing the control code.
 */
public String getControl()
{
	try{
		// Fields go in a fixed order, with the diagram id last and passed to digest. Reordering or
		// adding a field changes every control code, so codes issued earlier stop passing
		// checkControl.
		CCMessageDigest md = CCMessageDigest.getInstance("SHA-1");
		md.update(getUniqueId());
		md.update(getNodeIndex());
		md.update(getName());
		md.update(getType());
		md.update(getProperties());
		return byteToString(md.digest(getDiagramId()));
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
	// strControl must not be null. The code is recomputed from the current fields, so any field
	// change after the code was issued makes this return false.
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
	// Returns the decimal unique id: 17 gives "17", and the not-present id gives "-1".
	return Integer.toString(getUniqueId());
}

/**
 * Returns the canonical name for this object to be used with LDAP.
 *
 * @return Vector for creating the LDAP distinguished name.
 */
public Vector getDN(){
	// Elements run from the root down. Id 17 gives CRYPTOAdmin, CRYPTODeploy, DeployNode, 17.
	Vector DN = new Vector(4);
	DN.add("CRYPTOAdmin");
	DN.add("CRYPTODeploy");	
	DN.add("DeployNode");
	DN.add(Integer.toString(getUniqueId()));	
	return DN;
}

}
