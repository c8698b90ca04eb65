/*
 * Assigns a fixed string code to each message class of the LDAP component, with one constant per
 * component class. Each code is a three-digit, zero-padded number. Every value from "000" to "060"
 * is used exactly once, and no two constants share a code. Code elsewhere refers to these
 * constants, or implements the interface, to tag its messages with the owning class.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

/**
 * Fields declared in an interface are implicitly public, static and final, so the repeated
 * modifiers add nothing. Zero padding keeps the codes the same length, so comparing them as text
 * gives the same order as comparing them as numbers.
 */
public interface LDAPClasses {

	/** LDAP component defined message classes */

	public static final String CCMSG_CLASS_LDAP_RUNTIME_DEFINITION 	= "000"; // message classes range: [000-060]

	/**
	 * Codes 001 to 005 follow one another in step with the schema definition kinds named in the
	 * constants.
	 */
	public static final String CCMSG_CLASS_LDAP_ATTRIBUTES_DEFINITION 	= "001";
	public static final String CCMSG_CLASS_LDAP_OBJECT_CLASSES_DEFINITION 	= "002";
	public static final String CCMSG_CLASS_LDAP_SYNTAX_DEFINITION 	= "003";
	public static final String CCMSG_CLASS_LDAP_MATCHING_RULES_DEFINITION 	= "004";
	public static final String CCMSG_CLASS_LDAP_MATCHING_RULES_USE_DEFINITION = "005";

	/**
	 * Code 006 sits between the definition codes and the directory-specific entry codes 007 and
	 * 008.
	 */
	public static final String CCMSG_CLASS_LDAP_AD_ATTRIBUTE_SYNTAX = "006";

	// IPlanet Message Classes
	public static final String CCMSG_CLASS_LDAP_IPLANET_ENTRY = "007";
	// End IPlanet Message Classes

	// AD Message Classes
	public static final String CCMSG_CLASS_LDAP_AD_ENTRY = "008";
	// End AD Message Classes	

	public static final String CCMSG_CLASS_LDAP_UTILITY = "009";

	// IPlanet Message Classes
	public static final String CCMSG_CLASS_LDAP_IPLANET_SCHEMA = "010";
	// End IPlanet Message Classes

	public static final String CCMSG_CLASS_LDAP_ACTIVE_DIRECTORY_SCHEMA = "011";

	/**
	 * Code 012 follows the two directory-specific schema codes, 010 and 011.
	 */
	public static final String CCMSG_CLASS_LDAP_SCHEMA_UTILITY = "012";

	/**
	 * From 013 onward the codes run without gaps in the order the constants are declared, so a
	 * code cannot be deduced from a class name.
	 */
	public static final String CCMSG_CLASS_LDAP_CONNECTION_MANAGER = "013";
	public static final String CCMSG_CLASS_CC_LDAP_CONNECTION	= "014";
	public static final String CCMSG_CLASS_CC_LDAP_ENTRY = "015";
	public static final String CCMSG_CLASS_LDAP_MANAGER = "016";
	public static final String CCMSG_CLASS_DIRECTORY_SCHEMA = "017";
	public static final String CCMSG_CLASS_CC_CONTAINER = "018";
	public static final String CCMSG_CLASS_CC_IPLANET_CONTAINER = "019";
	public static final String CCMSG_CLASS_CC_DIRCONTEXT = "020";
	public static final String CCMSG_CLASS_CC_RELATIVE_DN = "021";
	public static final String CCMSG_CLASS_CC_ENTRY_MANAGEMENT = "022";
	public static final String CCMSG_CLASS_LDAP_BASE_SCHEMA = "023";
	public static final String CCMSG_CLASS_CC_LDAP_SCHEMA_FACTORY = "024";
	public static final String CCMSG_CLASS_CC_LDAP_ENTRY_FACTORY = "025";
	public static final String CCMSG_CLASS_CC_CONTAINER_FACTORY = "026";
	public static final String CCMSG_CLASS_CC_LDAP_BASE_ENTRY = "027";
	public static final String CCMSG_CLASS_CC_LDAP_BASE_USER = "028";
	public static final String CCMSG_CLASS_CC_LDAP_AD_USER = "029";
	public static final String CCMSG_CLASS_CC_LDAP_IPLANET_USER = "030";
	public static final String CCMSG_CLASS_CC_LDAP_USER_FACTORY = "031";

	/**
	 * Codes 032 to 035 form one group whose constant names share the OpenLDAP label.
	 */
	public static final String CCMSG_CLASS_CC_OPENLDAP_CONTAINER = "032";
	public static final String CCMSG_CLASS_LDAP_OPENLDAP_ENTRY = "033";
	public static final String CCMSG_CLASS_LDAP_OPENLDAP_SCHEMA = "034";
	public static final String CCMSG_CLASS_CC_LDAP_OPENLDAP_USER = "035";

	/**
	 * Codes 036 to 039 form one group of constants named for authentication.
	 */
	public static final String CCMSG_CLASS_CC_LDAP_AUTHENTICATION_FACTORY = "036";
	public static final String CCMSG_CLASS_CC_ABSTRACT_NATIVE_LDAP_AUTHENTICATION = "037";
	public static final String CCMSG_CLASS_CC_WINDOWS_LDAP_AUTHENTICATION = "038";
	public static final String CCMSG_CLASS_CC_MACOSX_LDAP_AUTHENTICATION = "039";

	/**
	 * Codes 040 to 044 form one group of constants named for mapping.
	 */
	public static final String CCMSG_CLASS_CC_LDAP_MAPPING_FACTORY = "040";
	public static final String CCMSG_CLASS_CC_ACTIVE_DIRECTORY_LDAP_MAPPING = "041";
	public static final String CCMSG_CLASS_CC_OSX_LDAP_MAPPING = "042";
	public static final String CCMSG_CLASS_CC_OPEN_LDAP_MAPPING = "043";
	public static final String CCMSG_CLASS_CC_BASE_LDAP_MAPPING = "044";

	/**
	 * Codes 045 to 049 form one group of constants named for group storage.
	 */
	public static final String CCMSG_CLASS_CC_BASE_LDAP_GROUP_STORAGE_API = "045";
	public static final String CCMSG_CLASS_CC_ACTIVE_DIRECTORY_LDAP_GROUP_STORAGE_API = "046";
	public static final String CCMSG_CLASS_CC_OSX_LDAP_GROUP_STORAGE_API = "047";
	public static final String CCMSG_CLASS_CC_OPENLDAP_LDAP_GROUP_STORAGE_API = "048";
	public static final String CCMSG_CLASS_CC_LDAP_GROUP_STORAGE_FACTORY_API = "049";

	/**
	 * The two Novell-named codes, 050 and 051, sit apart from the group-storage and mapping blocks
	 * they resemble.
	 */
	public static final String CCMSG_CLASS_CC_NOVELL_LDAP_GROUP_STORAGE_API = "050";
	public static final String CCMSG_CLASS_CC_NOVELL_LDAP_MAPPING = "051";

	public static final String CCMSG_CLASS_DEFAULT_LDAP_SCHEMA = "052";

	public static final String CCMSG_CLASS_DEFAULT_LDAP_ENTRY = "053";

	public static final String CCMSG_CLASS_CC_DEFAULT_LDAP_AUTHENTICATION = "054";
	public static final String CCMSG_CLASS_CC_NOVELL_LDAP_AUTHENTICATION = "055";

	/**
	 * Codes 056 to 059 form one group of constants named for failover, connection and host
	 * monitoring.
	 */
	public static final String CCMSG_CLASS_LDAP_FAILOVER_CONNECTION_MANAGER = "056";
	public static final String CCMSG_CLASS_LDAP_FAILOVER_CONNECTION_MONITOR = "057";
	public static final String CCMSG_CLASS_LDAP_CONNECT_CENTRE = "058";
	public static final String CCMSG_CLASS_LDAP_HOST_MONITOR = "059";
	
	/**
	 * Code 060 is the top of the range noted beside code 000. Every value in that range is already
	 * taken, so none is left free inside it.
	 */
	public static final String CCMSG_CLASS_CC_ACTIVE_DIRECTORY_LDAP_PSEARCH = "060";

}
