package com.drarinor.cryptoadmin.appserver.mgtapi;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Properties;

/**
 *
 * This encapsulates all the attribute to field mapping between 
 * LDAP server attributes and CRYPTOAdmin user attributes.
 */
public class LDAPUserAttributeMapping implements Serializable {
	
	/**
	* Constants for LDAP Attribute-to-Field mappings
	*/
	public static final String 
		MAPPING_USER_OBJECTCLASS = "User.ObjectClass",
		MAPPING_GROUP_OBJECTCLASS = "Group.ObjectClass",
		MAPPING_UID_KEY = "ccUID",
		MAPPING_GID_KEY = "ccGID",
		MAPPING_GROUP_N_USER_ATTRIBUTE_NAME = "Group.User.Attribute.Name",
		MAPPING_GROUP_N_USER_ATTRIBUTE_TYPE = "Group.User.Attribute.Type",
		MAPPING_GROUP_ATTRIBUTE_NAME = "Group.Attribute.Name";
		
	/**
	 * The mappings in Group.User.Attribute.Type
	 *
	 */
	public static final int 
		USER_GROUP_DN = 0, 
		USER_GROUP_ATTRIBUTE = 1;
	/**
	 * Indexed by USER_GROUP_DN and USER_GROUP_ATTRIBUTE. The per-directory
	 * *_GROUP_N_USER_ATTRIBUTE_TYPE constants below read their value from this array, so the entry
	 * order must keep matching those two indices.
	 */
	public static final String USER_GROUP_ATTRIBUTE_TYPE[] = 
		{
			"dn",
			"attribute"		
		};


	/** 
	 * Microsoft Active Directory Constants
	 */
	public static final String 
		MAPPING_AD_UID_NAME = "objectguid",
		MAPPING_AD_GID_NAME = "objectguid",
		MAPPING_AD_GROUP_ATTRIBUTE_NAME = "name",
		MAPPING_AD_GROUP_N_USER_ATTRIBUTE_NAME = "memberof",
		MAPPING_AD_GROUP_N_USER_ATTRIBUTE_TYPE = USER_GROUP_ATTRIBUTE_TYPE[USER_GROUP_DN];
	
	/**
	 * NOVELL e-Directory
	 */
	public static final String 
		MAPPING_NOVELL_UID_NAME = "uid",
		MAPPING_NOVELL_GID_NAME = "cn",
		MAPPING_NOVELL_GROUP_ATTRIBUTE_NAME = "cn",
		MAPPING_NOVELL_GROUP_N_USER_ATTRIBUTE_NAME = "groupmembership",
		MAPPING_NOVELL_GROUP_N_USER_ATTRIBUTE_TYPE = USER_GROUP_ATTRIBUTE_TYPE[USER_GROUP_DN];

	/**
	 * MAC OSX DIRECTORY SERVER
	 */
	public static final String 
		MAPPING_OSX_UID_NAME = "apple-generateduid",
		MAPPING_OSX_GID_NAME = "gidNumber",
		MAPPING_OSX_GROUP_ATTRIBUTE_NAME = "cn",
		MAPPING_OSX_GROUP_N_USER_ATTRIBUTE_NAME = "memberUid",
		MAPPING_OSX_GROUP_N_USER_ATTRIBUTE_TYPE = USER_GROUP_ATTRIBUTE_TYPE[USER_GROUP_ATTRIBUTE];

	/** 
	 * OpenLDAP
	 */
	public static final String
		MAPPING_OPENLDAP_UID_NAME = "uid",
		MAPPING_OPENLDAP_GID_NAME = "gidNumber",
		MAPPING_OPENLDAP_GROUP_ATTRIBUTE_NAME = "cn",
		MAPPING_OPENLDAP_GROUP_N_USER_ATTRIBUTE_NAME = "memberUid",
		MAPPING_OPENLDAP_GROUP_N_USER_ATTRIBUTE_TYPE = USER_GROUP_ATTRIBUTE_TYPE[USER_GROUP_ATTRIBUTE];

	/**
	 * Sun One
	 */
	public static final String
		MAPPING_SUNONE_UID_NAME = "uidNumber",
		MAPPING_SUNONE_GID_NAME = "gidNumber",
		MAPPING_SUNONE_GROUP_ATTRIBUTE_NAME = "cn",
		MAPPING_SUNONE_GROUP_N_USER_ATTRIBUTE_NAME = "gidNumber",
		MAPPING_SUNONE_GROUP_N_USER_ATTRIBUTE_TYPE = USER_GROUP_ATTRIBUTE_TYPE[USER_GROUP_ATTRIBUTE];

	//
	// Members
	//
	private HashMap m_userAttributeNameMapping = new HashMap();
	
	/**
	* Constants for User Attributes
	*/
	public static final int 
		FIELD_USER_NAME = 0,
	    FIELD_FIRST_NAME = 1,
	    FIELD_LAST_NAME = 2,
	    FIELD_EMAIL = 3,
	    FIELD_PHONE_NO = 4,
	    FIELD_CELL_NO = 5,
	    FIELD_ENTRY_RDN = 6,
	    FIELD_USER_PASSWORD = 7,
	    FIELD_USER_ID = 8;
	/**
	 * Indexed by the FIELD_* constants above, so an entry's position must equal its constant. For
	 * example, [FIELD_USER_ID] is [8], which is MAPPING_UID_KEY ("ccUID"). These strings are the
	 * property keys the constructor reads and also the keys of m_userAttributeNameMapping.
	 * Renaming one changes which property is picked up. FIELD_USER_PASSWORD has a key here but no
	 * getter or setter in this class.
	 */
	public static final String FIELDS_USER_TABLE_NAME[] = 
		{
			"ccDisplayID",
			"ccFirstName",
			"ccLastName",
			"ccEMail",
			"ccPhoneNo",
			"ccCellNo",
			"ccEntryRDN",
			"ccPassword",
			MAPPING_UID_KEY
		};
	/**
	 * Plain constants. Nothing in this class applies them; the mapping only holds what the
	 * constructor or the setters put in.
	 */
	public static final String 
		DEFAULT_USER_NAME_ATTRIBUTE_NAME="cn";
	public static final String
		DEFAULT_NOVELL_USER_NAME_ATTRIBUTE_NAME="uid",
		DEFAULT_NOVELL_FIRST_NAME_ATTRIBUTE_NAME="cn";
	public static final String
		DEFAULT_OPENLDAP_USER_NAME_ATTRIBUTE_NAME="uid";
	public static final String
		DEFAULT_MAC_OSX_USER_NAME_ATTRIBUTE_NAME="uid";
	public static final String
		DEFAULT_SUN_ONE_USER_NAME_ATTRIBUTE_NAME="uid";
	public static final String
		DEFAULT_MAC_OSX_USER_SETTING="apple-mcxsettings";
	public static final String 
		DEFAULT_FIRST_NAME_ATTRIBUTE_NAME="givenName",
		DEFAULT_LAST_NAME_ATTRIBUTE_NAME="sn",
		DEFAULT_EMAIL_ATTRIBUTE_NAME="mail",
		DEFAULT_PHONE_NO_ATTRIBUTE_NAME="telephoneNumber",
		DEFAULT_CELL_NO_ATTRIBUTE_NAME="mobile";
	
	/** Constructor
	*/
	public LDAPUserAttributeMapping() {
	}
	
	/** Constructor
	*/
	public LDAPUserAttributeMapping(Properties userFieldMapping) {		
		// Each field is looked up in the Properties under its cc* key. A missing key gives null,
		// which is stored as is, so the matching getter later returns null. A null
		// userFieldMapping throws NullPointerException here.
		this.setUserNameAttributeName(userFieldMapping.getProperty(this.FIELDS_USER_TABLE_NAME[FIELD_USER_NAME]));	
		this.setFirstNameAttributeName(userFieldMapping.getProperty(this.FIELDS_USER_TABLE_NAME[FIELD_FIRST_NAME]));
		this.setLastNameAttributeName(userFieldMapping.getProperty(this.FIELDS_USER_TABLE_NAME[FIELD_LAST_NAME]));
		this.setEMailAttributeName(userFieldMapping.getProperty(this.FIELDS_USER_TABLE_NAME[FIELD_EMAIL]));
		this.setPhoneNoAttributeName(userFieldMapping.getProperty(this.FIELDS_USER_TABLE_NAME[FIELD_PHONE_NO]));
		this.setCellNoAttributeName(userFieldMapping.getProperty(this.FIELDS_USER_TABLE_NAME[FIELD_CELL_NO]));
		this.setUserIdAttributeName(userFieldMapping.getProperty(this.FIELDS_USER_TABLE_NAME[FIELD_USER_ID]));
		// Stored under "ccEntryRDN". getUserEntryDN and setUserEntryDN use that same key.
		this.setUserEntryDN(userFieldMapping.getProperty(this.FIELDS_USER_TABLE_NAME[FIELD_ENTRY_RDN]));
	}

	/**
	 * @return String The User Entry in DN format.
	 */
	public String getUserEntryDN() {
		// All getters cast values from the raw HashMap to String. A field that was never set, or
		// was set to null, comes back as null with no default substituted.
		return (String)this.m_userAttributeNameMapping.get(this.FIELDS_USER_TABLE_NAME[FIELD_ENTRY_RDN]);
	}

	/** Get User Name Attribute Name
	 * @return String The attribute name used for getting the user's name
	*/
	public String getUserNameAttributeName() {
		return (String)this.m_userAttributeNameMapping.get(this.FIELDS_USER_TABLE_NAME[FIELD_USER_NAME]);
	}

	/** Get User Id Attribute Name
	 * @return String The attribute name used for getting the user's id
	*/
	public String getUserIdAttributeName() {
		return (String)this.m_userAttributeNameMapping.get(this.FIELDS_USER_TABLE_NAME[FIELD_USER_ID]);
	}

	/** Get First Name Attribute Name
	 * @return String The attribute name used for getting the user's first name
	*/
	public String getFirstNameAttributeName() {
		return (String)this.m_userAttributeNameMapping.get(this.FIELDS_USER_TABLE_NAME[FIELD_FIRST_NAME]);
	}

	/** Get Last Name Attribute Name
	 * @return String The attribute name used for getting the user's last name
	*/
	public String getLastNameAttributeName() {
		return (String)this.m_userAttributeNameMapping.get(this.FIELDS_USER_TABLE_NAME[FIELD_LAST_NAME]);
	}
 
	/** Get EMail Attribute Name
	 * @return String The attribute name used for getting the user's email
	*/
	public String getEMailAttributeName() {
		return (String)this.m_userAttributeNameMapping.get(this.FIELDS_USER_TABLE_NAME[FIELD_EMAIL]);
	}

	/** Get Phone No Attribute Name
	 * @return String The attribute name used for getting the user's phone no
	*/
	public String getPhoneNoAttributeName() {
		return (String)this.m_userAttributeNameMapping.get(this.FIELDS_USER_TABLE_NAME[FIELD_PHONE_NO]);
	}
 
	/** Get CellNo Attribute Name
	 * @return String The attribute name used for getting the user's cell no
	*/
	public String getCellNoAttributeName() {
		return (String)this.m_userAttributeNameMapping.get(this.FIELDS_USER_TABLE_NAME[FIELD_CELL_NO]);
	}

	/** Set User EntryDN
	 * @param AttributeName The user entry DN.
	*/
	public void setUserEntryDN(String AttributeName) {
		// All setters overwrite the earlier value for their key, and a null argument is stored as
		// null.
		m_userAttributeNameMapping.put(this.FIELDS_USER_TABLE_NAME[FIELD_ENTRY_RDN], AttributeName);
	}

	/** Set User Name Attribute Name
	 * @param AttributeName Attribute names for the user's name.
	*/
	public void setUserNameAttributeName(String AttributeName) {
		m_userAttributeNameMapping.put(this.FIELDS_USER_TABLE_NAME[FIELD_USER_NAME], AttributeName);
	}

	/** Set User Id Attribute Name
	 * @param AttributeName Attribute names for the user's id.
	*/
	public void setUserIdAttributeName(String AttributeName) {
		m_userAttributeNameMapping.put(this.FIELDS_USER_TABLE_NAME[FIELD_USER_ID], AttributeName);
	}
 
	/** Set First Name Attribute Name
	 * @param AttributeName Attribute names for the user's first name.
	*/
	public void setFirstNameAttributeName(String AttributeName) {
		m_userAttributeNameMapping.put(this.FIELDS_USER_TABLE_NAME[FIELD_FIRST_NAME], AttributeName);
	}

	/** Set Last Name Attribute Name
	 * @param AttributeName Attribute names for the user's last name.
	*/
	public void setLastNameAttributeName(String AttributeName) {
		m_userAttributeNameMapping.put(this.FIELDS_USER_TABLE_NAME[FIELD_LAST_NAME], AttributeName);
	}

	/** Set EMail Attribute Name
	 * @param AttributeName Attribute names for the user's email.
	*/
	public void setEMailAttributeName(String AttributeName) {
		m_userAttributeNameMapping.put(this.FIELDS_USER_TABLE_NAME[FIELD_EMAIL], AttributeName);
	}

	/** Set Phone No Attribute Name
	 * @param AttributeName Attribute names for the user's phone no.
	*/
	public void setPhoneNoAttributeName(String AttributeName) {
		m_userAttributeNameMapping.put(this.FIELDS_USER_TABLE_NAME[FIELD_PHONE_NO], AttributeName);
	}
 
	/** Set Cell No Attribute Name
	 * @param AttributeName Attribute names for the user's cell no.
	*/
	public void setCellNoAttributeName(String AttributeName) {
		m_userAttributeNameMapping.put(this.FIELDS_USER_TABLE_NAME[FIELD_CELL_NO], AttributeName);
	}
 
 
	/**
	* Constants for Group Attributes
	*/
	public static final int 
		FIELD_RELATIVE_NAME = 0,
		FIELD_DESCRIPTION_NAME = 1;
	/**
	 * Indexed by FIELD_RELATIVE_NAME and FIELD_DESCRIPTION_NAME, so the entry order must match
	 * those constants.
	 */
	public static final String FIELDS_GROUP_TABLE_NAME[] = 
		{
			"ccRelativeName",
			"ccDescription"
		};
	
	/**
	* LDAP Attribute Names
	*/
	public static final String DEFAULT_CONTAINER_ATTRIBUTE_NAME="ou";
}
