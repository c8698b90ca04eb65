/*
 * Maps user objects held in an LDAP directory to UserInfo and CCEntry objects, and provides the
 * shared services that concrete LDAP mappings build on. The constructors keep the StorageBase,
 * briefly open a connection to choose the storage APIs for bean or non-bean mode, and then load
 * the attribute-mapping properties. Each lookup builds an escaped equality filter on a mapped
 * attribute and ANDs it with the user object class from getSchema. It then searches the subtree
 * under the connection's base DN and turns each result into a UserInfo through convertCCUser. That
 * UserInfo gets the parent DN as its group name and a cloned attribute set. Every connection comes
 * from getConnection and is handed back through closeConnection in a finally block.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDataStoreConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCSummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPUserAttributeMapping;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.AttributeOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.GroupStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.LDAPBase;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageBase;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserPropertiesStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCNotAvailableException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Properties;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.PartialResultException;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

// CHECKSTYLE:OFF

public abstract class BaseLDAPMapping
	implements LDAPMappingApi, Serializable
{

	// default UMI_BASE
	private final static CCUmiBase sm_umiBase = new CCUmiBase("017","044");

	/**
	 * Holds the attribute names used in lookup filters and by convertCCUser; it is only assigned
	 * at the end of a constructor, after the connection work, so it is null while that work runs.
	 */
	private LDAPUserAttributeMapping m_attributeMapping;
	/**
	 * Holds the mapping properties loaded by the constructors; getSchema reads the user object
	 * class from the "User.ObjectClass" key.
	 */
	private Properties m_ldapProperties;
	/**
	 * Every connection, bean, schema and entry-management helper below casts this base to
	 * LDAPBase, so it must be assigned before any of them is called.
	 */
	private StorageBase m_storageBase;
    /**
     * The constructors fill these by mode: the configuration API only in non-bean mode, the group
     * and user-properties APIs only in bean mode, and the token API in both modes.
     */
    private ConfigurationStorageApi m_configApi = null;
	private GroupStorageApi m_groupStorageApi = null;
    private TokenStorageApi m_tokenApi = null;
	private UserPropertiesStorageApi m_userPropertiesApi = null;
	/**
	 * One factory is shared by all instances; getMacSettingEmail locks on it while compiling a
	 * stylesheet, because TransformerFactory instances are not required to be thread-safe.
	 */
	private static TransformerFactory m_transFact =
		TransformerFactory.newInstance();

    /**
     * The stylesheet prints as plain text the string element that follows the key element whose
     * text is mcx_emailAddress. For example, a settings document with
     * <key>mcx_emailAddress</key><string>x</string> yields "x". It is meant for
     * getMacSettingEmail.
     */
    protected static final String MAC_EMAIL_XSL =
    	"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+
    	"<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"+
    	"<xsl:output method=\"text\" version=\"1.0\" encoding=\"UTF-8\" indent=\"no\" />"+
    	"<xsl:template match=\"/\">"+
    	"<xsl:value-of select=\"//key[text()='mcx_emailAddress']/following-sibling::string\" />"+
    	"</xsl:template></xsl:stylesheet>";


	/**
	 * The order matters: the storage base is stored first because getConnection and isBeanMode
	 * delegate to it. The API setup runs inside a try, so any failure there, including a failing
	 * cast, surfaces as a CCLDAPStorageException with code 701. The mapping properties are loaded
	 * only after the connection is closed, and errors at that stage propagate unwrapped.
	 */
	public BaseLDAPMapping(StorageBase base) throws CCStorageException
	{

		m_storageBase = base;

		// Get the LDAP connection.
		CCLDAPConnection connection = null;
		try {
			// Only the bean-mode branch reads the connection, for its directory type. In both
			// modes the finally block closes it again.
			connection = getConnection();
			if (!isBeanMode()) {
				// In non-bean mode the configuration and token API implementations are chosen by
				// the "Configuration" and "Token" master properties; each defaults to an empty
				// string when the property is absent.
				setConfigurationApi(
					(ConfigurationStorageApi)
					StorageFactory.getStorageApi(	2,
										getMasterProperties().getProperty("Configuration",
										"")));
				setTokenStorageApi(
					(TokenStorageApi)
					StorageFactory.getStorageApi(	13,
										getMasterProperties().getProperty("Token",
										"")));
				// Both APIs stay null in this mode, so callers of getGroupApi and
				// getUserPropertiesApi must allow for null.
				setGroupApi(null);
				setUserPropertiesApi(null);
			} else {
				// In bean mode the APIs come from the bean common object, and the configuration
				// API is never set, so getConfigurationApi returns null here.
				setTokenStorageApi(	(TokenStorageApi)
									StorageFactory.getStorageApi(
									13,
									getBeanCommon()));
				setGroupApi((GroupStorageApi)
							StorageFactory.getStorageApi(
							50,
							getBeanCommon(), null, connection.getDirectoryType()));
				setUserPropertiesApi((UserPropertiesStorageApi)
									 StorageFactory.getStorageApi(49,
																  getBeanCommon()));
			}
			
		}
		catch (Exception ex) {
			throw new CCLDAPStorageException(
				new CCUniqueMsgId(sm_umiBase, "701"),
				"Cannot create LDAP Mapping.", ex);
		}
		finally {
			closeConnection(connection);
		}

		setLDAPMappingProperties(getLDAPConfigProperties());
		setAttributeMapping(new LDAPUserAttributeMapping(
			getLDAPMappingProperties()));
	}

	/**
	 * Runs the same API setup as the other constructor; the only difference is that the mapping
	 * properties come from getPtclLDAPConfigProperties. The ptcl argument itself is not read.
	 */
	public BaseLDAPMapping(StorageBase base, boolean ptcl) throws CCStorageException
	{

		m_storageBase = base;

		// Get the LDAP connection.
		CCLDAPConnection connection = null;
		try {
			connection = getConnection();
			if (!isBeanMode()) {
				setConfigurationApi(
					(ConfigurationStorageApi)
					StorageFactory.getStorageApi(	2,
										getMasterProperties().getProperty("Configuration",
										"")));
				setTokenStorageApi(
					(TokenStorageApi)
					StorageFactory.getStorageApi(	13,
										getMasterProperties().getProperty("Token",
										"")));
				setGroupApi(null);
				setUserPropertiesApi(null);
			} else {
				setTokenStorageApi(	(TokenStorageApi)
									StorageFactory.getStorageApi(
									13,
									getBeanCommon()));
				setGroupApi((GroupStorageApi)
							StorageFactory.getStorageApi(
							50,
							getBeanCommon(), null, connection.getDirectoryType()));
				setUserPropertiesApi((UserPropertiesStorageApi)
									 StorageFactory.getStorageApi(49,
																  getBeanCommon()));
			}
			
		}
		catch (Exception ex) {
			throw new CCLDAPStorageException(
				new CCUniqueMsgId(sm_umiBase, "701"),
				"Cannot create LDAP Mapping.", ex);
		}
		finally {
			closeConnection(connection);
		}

		setLDAPMappingProperties(getPtclLDAPConfigProperties());
		setAttributeMapping(new LDAPUserAttributeMapping(
			getLDAPMappingProperties()));
	}

	/**
	 * Escapes a user id so it can be placed inside a search filter; retrieveUserByUserId depends
	 * on it.
	 */
	public String escapedUserId(String userId)
	{
		return escapeFilterValue(userId);
	}

	/**
	 * Escapes the five characters that have special meaning in LDAP filter values (RFC 4515) as a
	 * backslash and two hex digits, and copies every other character unchanged. For example,
	 * "a*(b)" becomes "a\2a\28b\29" and a lone backslash becomes "\5c". A null value is returned
	 * as null.
	 */
	private static String escapeFilterValue(String value)
	{
		if (value == null)
			return value;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Resolves the configured user object class to an OID with its superclasses expanded.
	 * StandardOIDs is consulted first, so no connection is opened for a known class. Otherwise the
	 * class is fetched from the server by name, and StandardOIDs is checked again, first as an
	 * object class and then as an attribute type. That second check succeeds only if the retrieval
	 * made the name known to StandardOIDs.
	 */
	public CCOID getSchema()
		throws CCUnknownOIDException
	{
		String ccUserObject = "";
		// An exception here, such as when the mapping properties are null, gives code 002. A
		// missing key raises nothing: it yields null, which is then passed on as the name to look
		// up.
		try {
			ccUserObject = getLDAPMappingProperties().getProperty(
				"User.ObjectClass");
		}
		catch (Exception ex) {
			throw new CCUnknownOIDException(
				new CCUniqueMsgId(sm_umiBase, "002"),
				"Cannot find OID for LDAP DrariNor User object.");
		}
		CCOID user = StandardOIDs.getObjectOIDByName(ccUserObject);
		if (user != null) {
			return ((ClassOID)user).expandSuperClasses();
		}

		CCLDAPConnection connection = null;
		try {
			// retrieve the schema for the class specified
			connection = getConnection();
			getCCLDAPSchema().retrieveSchemaByName(connection, ccUserObject);
			// look in the standard schemas again
			user = StandardOIDs.getObjectOIDByName(ccUserObject);
			if (user != null)
				return ((ClassOID)user).expandSuperClasses();
			user = StandardOIDs.getAttrOIDByName(ccUserObject);
			if (user != null)
				return ((AttributeOID)user).expandSuperClasses();
		}
		catch (CCLDAPException ex) {
			// we shall now throw the exceptions below
		}
		finally {
			// remember to close the connection
			closeConnection(connection);
		}

		// Reached when the server lookup throws a CCLDAPException or when the name is still
		// unknown after it; both cases report code 003.
		throw new CCUnknownOIDException(
			new CCUniqueMsgId(sm_umiBase, "003"),
			"Cannot find OID for LDAP DrariNor User object.");
	}

	/**
	 * With an empty filter the combined filter becomes "(&(objectclass=X))", where X is the user
	 * class name, so every entry of that class under the base DN is returned.
	 */
	public java.util.Vector retrieveAllUsers()
		throws CCStorageException
	{
		String filter = "";
		return (Vector)retrieveUserInfosByFilter(filter);
	}


	public UserInfo retrieveUser(String userName)
		throws CCStorageException
	{
		String filter;
		UserInfo user = null;
		LDAPUserAttributeMapping mapping = getAttributeMapping();
		// For example, with a user name attribute of cn, the name "a(b" gives the filter
		// "(cn=a\28b)".
		filter = "(" + mapping.getUserNameAttributeName() + "=" + escapeFilterValue(userName) + ")";



		// A CCLDAPStorageException from the lookup is replaced by a new one with code 088 whose
		// cause is a fresh Exception, so the original cause is not chained. Other storage
		// exceptions pass through unchanged.
		try {
			user = retrieveUserInfoByFilter(filter);
		} catch (CCLDAPStorageException ldapex) {	
			throw new CCLDAPStorageException(
					new CCUniqueMsgId(sm_umiBase, "088"),
				"Cannot retrive the user", new Exception("Error on retrieval of user"));
		}
		return user;

	}


	/**
	 * Unlike retrieveUser, this lookup matches on the mapped user id attribute and does not rewrap
	 * exceptions.
	 */
	public UserInfo retrieveUserByUserId(String userId)
		throws CCStorageException
	{
		LDAPUserAttributeMapping mapping = getAttributeMapping();
		String filter = "(" +
		  mapping.getUserIdAttributeName()
		        + "=" + escapedUserId(userId) + ")";
		return retrieveUserInfoByFilter ( filter );
	}

	/**
	 * Returns a full directory entry with a token count and a read-only summary, rather than just
	 * a UserInfo.
	 */
	public CCEntry retrieveUserEntry(String userName) throws CCStorageException
	{
		LDAPUserAttributeMapping mapping = getAttributeMapping();
		String filter = "(" +
				mapping.getUserNameAttributeName()
				+ "=" + escapeFilterValue(userName) + ")";
		return retrieveUserEntryByFilter(filter);
	}


	/**
	 * Finds the first user that matches the filter. The filter is combined with the user object
	 * class, the search runs over the whole subtree, and the result is converted to a UserInfo
	 * with its group name and attribute set filled in. Active Directory results are converted with
	 * checkRequired set to false; all other directory types use true.
	 */
	private UserInfo retrieveUserInfoByFilter(String filter)
		throws CCStorageException
	{
		NamingEnumeration results = null;
		UserInfo user = null;
		String searchBase;
		CCOID userOID = null;
		CCDN userDN = null;
		CCLDAPConnection connection = null;
		try {
			userOID = getSchema();
		}
		catch (CCUnknownOIDException ldapex) {
			throw new CCLDAPStorageException(
				new CCUniqueMsgId(sm_umiBase, "018"),
				"Couldn't retrieve user schema'.",
				ldapex);
		}

		// For example, class person and filter "(cn=a)" give "(&(objectclass=person)(cn=a))". The
		// caller's filter must therefore be empty or a complete parenthesized filter.
		String filterObjectPart = "(objectclass=" + userOID.getName() + ")";
		filter = "(&" + filterObjectPart + filter + ")";

		SearchControls controls = new SearchControls();
		// The server is asked for at most one entry, so when several users match, only the one it
		// returns first is used.
		controls.setCountLimit(1);
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);

		String groupDNName;
		try {
			connection = getConnection();
			searchBase = connection.getBaseDN();
			results = getCCEntryManagement().searchEntry(
				connection, searchBase, filter, controls);

			try
			{
				if (results.hasMore())
				{
					SearchResult sr = (SearchResult)results.next();

					if (connection.getDirectoryType() ==
						DirectoryType.ActiveDirectory)
						user = convertCCUser(sr.getAttributes(),
											 connection, false);
					else
						user = convertCCUser(sr.getAttributes(), connection);

					// The search result name is relative to the search base, so the full DN is that
					// name (one level or more) over the base.
					userDN = new LDAPDN(CCEntryManagement.concatDN(
						getCCEntryManagement().cleanupJNDISpecialChars(sr.getName()), searchBase));

					try
					{
						// Given a DN made as described above, the parent of "cn=a,ou=x" under base
						// "dc=e" is "ou=x,dc=e". An empty parent falls back to the search base.
						groupDNName = userDN.makeParent().getDN();
						if (groupDNName.length() == 0)
							groupDNName = searchBase;

						user.setGroupName(groupDNName);
					}
					catch (CCNotAvailableException ex)
					{
						// user on base of the tree
						CCBeanProgram.getOperationalLog().warn(
							new CCUniqueMsgId(sm_umiBase, "019"), "DN Error.",
							ex);
						// If the parent cannot be derived, a warning is logged with code 019 and
						// the user is still returned, with an empty group name.
						user.setGroupName("");
					}

					try
					{
						// The attributes are cloned so the UserInfo does not share the Attributes
						// object of the search result.
						user.setUserAttributes(new JNDIAttributeSet(
							(Attributes) sr.getAttributes().clone()));
						// This is the only success path. If the attribute set cannot be prepared,
						// control falls through to the not-found exception below.
						return user;
					}
					catch (CCAttributeException ex)
					{
						// log error
						CCBeanProgram.getOperationalLog().warn(
							new CCUniqueMsgId(sm_umiBase, "023"),
							"User: " + user.getUserName() + " and parent DN: " +
							user.getGroupName() +
							" cannot prepare attribute set.");
					}
				}
				else
				{
					// Code 024 marks a search that returned no entry, as distinct from the code
					// 025 fall-through below.
					throw new CCNotInDatabaseException(
						new CCUniqueMsgId(sm_umiBase, "024"),
						"User not found with filter: " + filter);
				}
			}
			catch (PartialResultException ex)
			{
				// referrals left unfollowed after the last entry
			}
			catch (NamingException ex)
			{
				throw new CCLDAPStorageException(
					new CCUniqueMsgId(sm_umiBase, "027"),
					"Couldn't retrieve user with filter: " + filter, ex);
			}
			catch (CCLDAPStorageException lsex)
			{
				// Conversion failures reported by convertCCUser as CCLDAPStorageException leave
				// this method as a plain CCStorageException with code 027.
				throw new CCStorageException(
					new CCUniqueMsgId(sm_umiBase, "027"),
					"Couldn't retrieve user with filter: " + filter, lsex);
			}
			// Reached after an attribute-set failure or a PartialResultException; both are
			// reported as not found with code 025.
			throw new CCNotInDatabaseException(
				new CCUniqueMsgId(sm_umiBase, "025"),
				"User not found with filter: " + filter);
		}
		catch (CCLDAPConnectionException cccEx) {
			// Failures to obtain a connection are reported as CCDataStoreConnectionException with
			// code 026; other CCLDAPExceptions, such as a failing search, get code 027 below.
			throw new CCDataStoreConnectionException(
				new CCUniqueMsgId(sm_umiBase, "026"),
				"Error requesting the LDAP connection.",
				cccEx);
		}
		catch (CCLDAPException cclEx)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "027"),
				  "Couldn't retrieve user with filter: " + filter, cclEx);
		}
		finally
		{
			closeConnection(connection);
		}


	}

	/**
	 * Runs the same single-result search as retrieveUserInfoByFilter, but always converts with
	 * checkRequired true and wraps the user in a JNDIEntry. The token count comes from the token
	 * API, which both constructors set.
	 */
	private CCEntry retrieveUserEntryByFilter(String filter)
		throws CCStorageException
	{

		NamingEnumeration results = null;
		CCOID userOID = null;
		CCLDAPConnection connection = null;

		try {
			userOID = getSchema();
		}
		catch (CCUnknownOIDException ldapex) {
			throw new CCLDAPStorageException(
				new CCUniqueMsgId(sm_umiBase, "018"),
				"Couldn't retrieve user schema'.",
				ldapex);
		}


		String filterObjectPart = "(objectclass=" + userOID.getName() + ")";
		filter = "(&" + filterObjectPart + filter + ")";

		SearchControls controls = new SearchControls();
		controls.setCountLimit(1);
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);

		UserInfo userInfo = null;
		
		try {
			connection = getConnection();
			String searchBase = connection.getBaseDN();
			results = getCCEntryManagement().searchEntry(connection, searchBase, filter, controls);

			try
			{
				if(results.hasMore())
				{
					SearchResult sr = (SearchResult)results.next();
					userInfo = convertCCUser(sr.getAttributes(), connection);
					CCDN userDN = new LDAPDN(CCEntryManagement.concatDN(
						getCCEntryManagement().cleanupJNDISpecialChars(sr.getName()), searchBase));

					String groupDNName;
					try
					{
						groupDNName = userDN.makeParent().getDN();
						if (groupDNName.length() == 0)
							groupDNName = searchBase;

						userInfo.setGroupName(groupDNName);
					}
					catch (CCNotAvailableException ex)
					{
						// user on base of the tree
						CCBeanProgram.getOperationalLog().warn(
							new CCUniqueMsgId(sm_umiBase, "019"), "DN Error.",
							ex);
						userInfo.setGroupName("");
					}
					
					try
					{
						userInfo.setUserAttributes(new JNDIAttributeSet(
							(Attributes) sr.getAttributes().clone()));
						
						// The count stored on the user is the value retrieveNoOwnerTokensByUserId
						// returns for that user's id.
						userInfo.setTokenCount(
							getTokenStorageApi().
							retrieveNoOwnerTokensByUserId(
							userInfo.getUserId()));
						CCSummary summary = new JNDISummary(userInfo);
						summary.setReadOnly(true);
						
						// The numeric OID stored in the entry belongs to the object class that
						// LDAPBaseSchema.getChildObjectClassName picks from the entry's
						// objectclass values, looked up in StandardOIDs.
						String oidStr = StandardOIDs.getObjectOIDByName(
						LDAPBaseSchema.getChildObjectClassName(
						sr.getAttributes().get("objectclass"))).getNumericOid();
						
						// The attributes are cloned a second time, so the entry and its UserInfo
						// each hold their own copy.
						CCEntry user = new JNDIEntry(
							userDN,
							oidStr,
							new JNDIAttributeSet(
								(Attributes) sr.getAttributes().clone()),
							userInfo,
							summary);
						return user;
					}
					catch (CCAttributeException ex)
					{
						// log error
						CCBeanProgram.getOperationalLog().warn(
							new CCUniqueMsgId(sm_umiBase, "023"),
							"User: " + userInfo.getUserName() + " and parent DN: " +
							userInfo.getGroupName() +
							" cannot prepare attribute set.");
					}

					
				}
				else
				{
					throw new CCNotInDatabaseException(
						new CCUniqueMsgId(sm_umiBase, "024"),
						"User not found with filter: " + filter);
				}
			}
			catch (PartialResultException ex)
			{
				// referrals left unfollowed after the last entry
			}
			catch (NamingException ex)
			{
				throw new CCLDAPStorageException(
					new CCUniqueMsgId(sm_umiBase, "027"),
					"Couldn't retrieve user with filter: " + filter, ex);
			}
			
			// Reached after an attribute-set failure or a PartialResultException, both of which
			// are reported as not found with code 025.
			throw new CCNotInDatabaseException(
				new CCUniqueMsgId(sm_umiBase, "025"),
				"User not found with filter: " + filter);
			
		}
		catch (CCLDAPConnectionException cccEx) {
			throw new CCDataStoreConnectionException(
				new CCUniqueMsgId(sm_umiBase, "026"),
				"Error requesting the LDAP connection.",
				cccEx);
		}
		catch (CCLDAPException cclEx)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "027"),
				  "Couldn't retrieve user with filter: " + filter, cclEx);
		}
		finally
		{
			closeConnection(connection);
		}
	}

	/**
	 * Collects every match, since no count limit is set. The users are keyed by user name in a
	 * DuplicateTreeMap, and the collection comes from its returnValues. A user whose attribute set
	 * cannot be prepared is logged with code 019 and left out. A PartialResultException ends the
	 * loop but keeps the users already gathered.
	 */
	private Collection retrieveUserInfosByFilter(String filter)
		throws CCStorageException
	{
		NamingEnumeration results = null;
		Vector userList = new java.util.Vector();
		UserInfo user = null;
		String searchBase;
		CCOID userOID = null;
		CCDN userDN = null;
		CCLDAPConnection connection = null;
		String groupDNName;

		try {
			userOID = getSchema();
		}
		catch (CCUnknownOIDException ldapex) {
			throw new CCLDAPStorageException(
				new CCUniqueMsgId(sm_umiBase, "018"),
				"Couldn't retrieve user schema'.",
				ldapex);
		}

		String filterObjectPart = "(objectclass=" + userOID.getName() + ")";
		filter = "(&" + filterObjectPart + filter + ")";

		SearchControls controls = new SearchControls();
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);

		try
		{
			connection = getConnection();
			searchBase = connection.getBaseDN();

			results = getCCEntryManagement().searchEntry(
				connection, searchBase, filter, controls);

			DuplicateTreeMap userMap = new DuplicateTreeMap();

			try
			{
				while (results.hasMore())
				{
					SearchResult sr = (SearchResult)results.next();
					user = convertCCUser(sr.getAttributes(), connection);

					userDN = new LDAPDN(CCEntryManagement.concatDN(
						getCCEntryManagement().cleanupJNDISpecialChars(sr.getName()), searchBase));

					try
					{
						groupDNName = userDN.makeParent().getDN();
						if (groupDNName.length() == 0)
							groupDNName = searchBase;

						user.setGroupName(groupDNName);
					}
					catch (CCNotAvailableException ex)
					{
						// user on base of the tree
						CCBeanProgram.getOperationalLog().warn(
							new CCUniqueMsgId(sm_umiBase, "019"), "DN Error.",
							ex);
						user.setGroupName("");
					}

					try
					{
						user.setUserAttributes(new JNDIAttributeSet(
							(Attributes) sr.getAttributes().clone()));
					}
					catch (CCAttributeException ex)
					{
						// log error
						CCBeanProgram.getOperationalLog().warn(
							new CCUniqueMsgId(sm_umiBase, "019"),
							"Cannot prepare the Attribute Set.", ex);
						// Skips the map insertion, so a user without a usable attribute set is not
						// included in the result.
						continue;
					}

					userMap.put(user.getUserName(), user);

				}
			}
			catch (PartialResultException ex)
			{
				// referrals left unfollowed after the last entry
			}
			catch (NamingException ex)
			{
				throw new CCLDAPStorageException(
					new CCUniqueMsgId(sm_umiBase, "021"),
					"All Users retrieval failed.", ex);
			}

			// Also reached after a PartialResultException, so referral leftovers never discard the
			// users already found.
			return userMap.returnValues();
		}
		catch (CCLDAPConnectionException cccEx)
		{
			throw new CCDataStoreConnectionException(
			new CCUniqueMsgId(sm_umiBase, "020"),
			"Error requesting the LDAP connection.", cccEx);
		}
		catch (CCLDAPException cclEx)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "021"),
				  "All Users retrieval failed.", cclEx);
		}
		finally
		{
			closeConnection(connection);
		}
	}



	/**
	 * Builds JNDIEntry objects in the same way as retrieveUserEntryByFilter and collects them by
	 * user name. The count limit of 1 means the server returns at most one entry. A
	 * NamingException during enumeration, including one raised for exceeding that limit, is
	 * discarded, and the entries gathered so far are returned.
	 */
	private Collection retrieveUserEntriesByFilter(String filter)
		throws CCStorageException
	{
		NamingEnumeration results = null;
		Vector userEntryList = new java.util.Vector();
		UserInfo user = null;
		String searchBase;
		CCOID userOID = null;
		CCLDAPConnection connection = null;
		DuplicateTreeMap userEntryMap = new DuplicateTreeMap();
		String groupDNName;

		try {
			userOID = getSchema();
		}
		catch (CCUnknownOIDException ldapex) {
			throw new CCLDAPStorageException(
				new CCUniqueMsgId(sm_umiBase, "018"),
				"Couldn't retrieve user schema'.",
				ldapex);
		}

		String filterObjectPart = "(objectclass=" + userOID.getName() + ")";
		filter = "(&" + filterObjectPart + filter + ")";

		SearchControls controls = new SearchControls();
		controls.setCountLimit(1);
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);

		try {
			connection = getConnection();
			searchBase = connection.getBaseDN();

			results = getCCEntryManagement().searchEntry(
					connection, searchBase, filter, controls);

			try
			{
				while (results.hasMore())
				{
					SearchResult sr = (SearchResult)results.next();
					user = convertCCUser(sr.getAttributes(), connection);

					CCDN userDN = new LDAPDN(CCEntryManagement.concatDN(
						getCCEntryManagement().cleanupJNDISpecialChars(sr.getName()), searchBase));

					try
					{
						groupDNName = userDN.makeParent().getDN();
						if (groupDNName.length() == 0)
							groupDNName = searchBase;

						user.setGroupName(groupDNName);
					}
					catch (CCNotAvailableException ex)
					{
						// user on base of the tree
						CCBeanProgram.getOperationalLog().warn(
							new CCUniqueMsgId(sm_umiBase, "019"), "DN Error.",
							ex);
						user.setGroupName("");
					}

					try
					{
						user.setUserAttributes(new JNDIAttributeSet(
							(Attributes) sr.getAttributes().clone()));
						user.setTokenCount(
							getTokenStorageApi().retrieveNoOwnerTokensByUserId(
							user.getUserId()));
						CCSummary summary = new JNDISummary(user);
						summary.setReadOnly(true);

						String oidStr = StandardOIDs.getObjectOIDByName(
						LDAPBaseSchema.getChildObjectClassName(
						sr.getAttributes().get("objectclass"))).getNumericOid();

						CCEntry userEntry = new JNDIEntry(
							userDN,
							oidStr,
							new JNDIAttributeSet(
							(Attributes) sr.getAttributes().clone()),
							user,
							summary);
						userEntryMap.put(user.getUserName(), userEntry);
					}
					catch (CCAttributeException ex)
					{
						// log error
						CCBeanProgram.getOperationalLog().warn(
							new CCUniqueMsgId(sm_umiBase, "023"),
							"User: " + user.getUserName() + " and parent DN: " +
							user.getGroupName() +
							" cannot prepare attribute set.");
					}

				}
			} catch (NamingException ex) {}

		return userEntryMap.returnValues();

		}
		catch (CCLDAPConnectionException cccEx) {
			throw new CCDataStoreConnectionException(
				new CCUniqueMsgId(sm_umiBase, "026"),
				"Error requesting the LDAP connection.",
				cccEx);
		}
		catch (CCLDAPException cclEx)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "027"),
				  "Couldn't retrieve user with filter: " + filter, cclEx);
		}
		finally
		{
			closeConnection(connection);
		}
	}
	
	/**
	 * Converts with checkRequired set to true; this is the form the lookups use except for Active
	 * Directory.
	 */
	public UserInfo convertCCUser(Attributes attr,
								  CCLDAPConnection connection)
		throws CCStorageException
	{
		return convertCCUser(attr, connection, true);
	}

	/**
	 * Starts from a UserInfo with default values and copies the first value of each mapped
	 * attribute that is present. A missing user name or user id is set to "Unknown User", and the
	 * info type is set to 51. Missing name, email and phone fields keep their defaults. A
	 * NamingException becomes a CCLDAPStorageException with code 190.
	 */
	public UserInfo convertCCUser(Attributes attr,
								  CCLDAPConnection connection,
								  boolean checkRequired)
		throws CCStorageException
	{
		LDAPUserAttributeMapping mapping = getAttributeMapping();
		UserInfo user = new UserInfo(UserInfo.setDefaultValues());
		try {
			// Retrieve UserName
			if (attr.get(mapping.getUserNameAttributeName()) != null) {
				user.setUserName((String)
				attr.get(mapping.getUserNameAttributeName()).get());
			}
			else {
				user.setUserName("Unknown User");
				user.SetInfoType(51);
			}

			//Retrieve User ID
			if (attr.get(mapping.getUserIdAttributeName()) != null) {
				// The id is taken with toString rather than a cast, so a non-String value does not
				// raise a ClassCastException here, unlike the fields read with (String).
				user.setUserId(
				attr.get(mapping.getUserIdAttributeName()).get().toString());
			}
			else {
				user.setUserId("Unknown User");
				user.SetInfoType(51);
			}

			// Retrieve Last Name
			if (attr.get(mapping.getLastNameAttributeName()) != null)
			{
				user.setLastName((String)
				attr.get(mapping.getLastNameAttributeName()).get());
			}

			// Retrieve First Name
			if (attr.get(mapping.getFirstNameAttributeName()) != null) {
				user.setFirstName((String)
				attr.get(mapping.getFirstNameAttributeName()).get());
			}

			// Retrieve E-mail
			if (attr.get(mapping.getEMailAttributeName()) != null) {
				user.setEMail((String)
				attr.get(mapping.getEMailAttributeName()).get());
			}

			// Retrieve Phone No.
			if (attr.get(mapping.getPhoneNoAttributeName()) != null) {
				user.setPhoneNo((String)
				attr.get(mapping.getPhoneNoAttributeName()).get());
			}

			// Retrieve Cell No.
			if (attr.get(mapping.getCellNoAttributeName()) != null)
			{
				user.setCellNo((String)
				attr.get(mapping.getCellNoAttributeName()).get());
			}
		}
		catch (javax.naming.NamingException nmEx) {
			throw new CCLDAPStorageException(
				new CCUniqueMsgId(sm_umiBase, "190"),
				"Error Converting LDAP user object to UserInfo!", nmEx);
		}

		return user;
	}

	/**
	 * Builds a dotted name from the values of the base DN's RDNs. It starts at the last element of
	 * getDNArray and ends at the first, with no dot after the final value. For example, an array
	 * whose RDN values are p, q and r yields "r.q.p". The connection is needed only to read the
	 * base DN and is closed before parsing.
	 */
	protected String getDirectoryDomainName()
		throws CCLDAPException
	{
		String domainName = "";
		CCLDAPConnection connection = null;
		CCDN baseDN;
		try {
			connection = getConnection();
			baseDN = new LDAPDN(connection.getBaseDN());
		}
		finally {
			closeConnection(connection);
		}
		String[] rootRDNs = baseDN.getDNArray();
		for (int i=rootRDNs.length-1; i>=0; i--)
		{
			String rdn = CCRelativeDN.getAttributeValue(rootRDNs[i]);
			if (i == 0)
			{
				domainName+=rdn;
			}
			else
			{
				domainName+=rdn + ".";
			}
		}
		return domainName;
	}

	/**
	 * Applies the given stylesheet, usually MAC_EMAIL_XSL, to the settings XML and returns the
	 * text output. Any exception is swallowed, so an empty result can mean either no match or a
	 * failure. A new Transformer is compiled for each call, and only that compilation runs under
	 * the lock on the shared factory.
	 */
	protected String getMacSettingEmail(String settings, String transformSheet)
	{
		String mcxEmail = "";
		try
		{
		    StreamSource transSheetSource = new StreamSource(new StringReader(transformSheet));
	        StreamSource settingsSource = new StreamSource(new StringReader(settings));
		    StringWriter stringWriter = new StringWriter();
		    StreamResult textResult = new StreamResult(stringWriter);

            Transformer transformer;
            synchronized (m_transFact)
            {
                transformer = m_transFact.newTransformer(transSheetSource);
            }
            transformer.transform(settingsSource, textResult);
            mcxEmail = stringWriter.toString();
        }
        catch(Exception e)
        {}

        return mcxEmail;
	}
	
	/**
	 * Loads properties recursively from the outermost key inwards, so a keyword stored under a
	 * longer key overrides the same keyword from its parents. For example, "a.b.c" loads "a", then
	 * "a.b", then "a.b.c".
	 */
	protected Properties retrieveConfigurationProperties(String baseKey,
        ConfigurationStorageApi configApi)
		throws CCStorageException
	{
		Properties properties;
		String superKey = getNextLevel(baseKey);
		if (superKey == null) {
			properties = new Properties();
	   	}
	   	else {
			properties = retrieveConfigurationProperties(superKey, configApi);
	   	}

        Vector config = configApi.retrieveConfigurationRecords(baseKey);
	   	for (int i=0; i<config.size(); i++) {
	   		ConfigurationInfo configurationInfo
	   			= (ConfigurationInfo)config.elementAt(i);
		    properties.put(configurationInfo.getKeyWord(),
		    	configurationInfo.getValue());
	  	}
	  	return properties;
	}
		
	/**
	 * This method returns the configuration key looking for default properties
	 * one level up.
	 *
	 * @param	key 	the base configuration key
	 * @return	the string representing the next level
	 */
	private String getNextLevel(String key) 
	{
		// For example, "a.b.c" gives "a.b", "a." gives "a", and "a", which has no dot, gives null,
		// which ends the recursion.
		int pos = key.lastIndexOf('.');
		if (pos < 0) {
	  		return null;
		}
		else {
			return key.substring(0, pos);
	  	}
	}



	protected Properties getLDAPMappingProperties()
	{
		return m_ldapProperties;
	}

	private void setLDAPMappingProperties(Properties props)
	{
		m_ldapProperties = props;
	}

	public LDAPUserAttributeMapping getAttributeMapping()
	{
		return m_attributeMapping;
	}

	private void setAttributeMapping(LDAPUserAttributeMapping mapping)
	{
		m_attributeMapping = mapping;
	}

	/**
	 * These delegates cast the storage base to LDAPBase on every call; any other base raises
	 * ClassCastException, which the constructors report as code 701.
	 */
	protected CCBeanCommon getBeanCommon()
	{
		return ((LDAPBase)(m_storageBase)).getBeanCommon();
	}

	protected boolean isBeanMode()
	{
		return ((LDAPBase)(m_storageBase)).isBeanMode();
	}

	protected Properties getMasterProperties()
	{
		return ((LDAPBase)(m_storageBase)).getMasterProperties();
	}

	protected CCLDAPConnection getConnection()
		throws CCLDAPConnectionException
	{
		return ((LDAPBase)(m_storageBase)).getConnection();
	}

	/**
	 * Each method here that calls getConnection passes the result to this method in a finally
	 * block, whether it succeeds or fails.
	 */
	public void closeConnection(CCLDAPConnection ldapDb)
	{
		((LDAPBase)(m_storageBase)).closeConnection(ldapDb);
	}

	private CCEntryManagement getCCEntryManagement()
	{
		return ((LDAPBase)(m_storageBase)).getCCEntryManagement();
	}

	/**
	 * Returns null in bean mode, because only the non-bean branch of the constructors sets it.
	 */
	protected ConfigurationStorageApi getConfigurationApi() {
		return m_configApi;
	}

	private void setConfigurationApi(ConfigurationStorageApi configApi) {
		m_configApi = configApi;
	}

	protected TokenStorageApi getTokenStorageApi()
	{
		return m_tokenApi;
	}

	private void setTokenStorageApi(TokenStorageApi tokenApi)
	{
		m_tokenApi = tokenApi;
	}

	/**
	 * The constructors set this to null in non-bean mode; callers may install an implementation
	 * later through the public setter.
	 */
	public UserPropertiesStorageApi getUserPropertiesApi()
	{
		return m_userPropertiesApi;
	}

	public void setUserPropertiesApi(UserPropertiesStorageApi apiIn)
	{
		m_userPropertiesApi = apiIn;
	}
	private String getDataSource()
	{
		return ((LDAPBase)(m_storageBase)).getDataSourceName();
	}

	private LDAPSchema getCCLDAPSchema() {
		return ((LDAPBase)(m_storageBase)).getCCLDAPSchema();
	}
	
	/**
	 * Returns null in non-bean mode; only bean mode creates a group API, using the connection's
	 * directory type.
	 */
	protected GroupStorageApi getGroupApi()
	{
		return m_groupStorageApi;
	}
	
	private void setGroupApi(GroupStorageApi groupApi)
	{
		m_groupStorageApi = groupApi;
	}
}
