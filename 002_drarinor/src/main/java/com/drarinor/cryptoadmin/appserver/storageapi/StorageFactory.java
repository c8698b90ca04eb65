/*
 * Builds the storage access object for a numeric API id. It chooses a JDBC class, an LDAP class or
 * a custom class loaded by reflection, depending on the backend type configured for that id. The
 * source argument supplies the configuration. A bean or a storage-API common object gives the type
 * from its properties and the data source name from getDbSource. A String is treated as the path
 * of a properties file: its "type" entry is read, and the path itself is passed on as the data
 * source name. The four-argument getStorageApi reports failures as CCStorageException, while the
 * five-argument variant returns null when selection or construction fails, and every shorter
 * overload delegates to one of those two.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.PtclAuthenticatorBean;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCLDAPGroupStorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.DirectoryType;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

/**
*	This class is the main 'storage factory' object. Storage APIs are
*	created by calling its static methods.
*/
public class StorageFactory
{

	/**
	 * Shared base combined with each CCMSG_ID constant below to build the unique message id
	 * attached to every CCStorageException created in this class.
	 */
	private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "000");
	
////////////////////////////////////////////////////////////////////////////////////////////////////
/////////																			//////////////
/////////	All CCUniqueMsgId attributes must be referenced as follows:				//////////////
/////////																			//////////////
/////////			new CCUniqueMsgId(sm_umiBase, CCMSG_ID_XXX)						//////////////
/////////																			//////////////
/////////	where CCMSG_ID_XXX is any of the static String variables in this class.	//////////////
/////////																			//////////////
////////////////////////////////////////////////////////////////////////////////////////////////////

	private static final String CCMSG_ID_INVALID_CLASS_1 = "001";
	/**
	 * Used when the source argument is null; that check runs before any instanceof test.
	 */
	private static final String CCMSG_ID_INVALID_CLASS_2 = "002";
	/**
	 * Used when makeObject hands back null for a custom type.
	 */
	private static final String CCMSG_ID_INVALID_CLASS_3 = "003";
	/**
	 * Wraps any exception raised while loading or constructing a custom class. In the
	 * four-argument factory this includes the CCMSG_ID_INVALID_CLASS_3 exception itself.
	 */
	private static final String CCMSG_ID_INVALID_CLASS_4 = "004";
	/**
	 * Used when the lowercased type is none of jdbc, ldap or custom. This includes the empty
	 * string that a properties file gives when it has no "type" entry.
	 */
	private static final String CCMSG_ID_INVALID_TYPE_1 = "005";
	/**
	 * Used when the type is jdbc but no JDBC case matches the id.
	 */
	private static final String CCMSG_ID_INVALID_JDBC_REQUEST = "006";
	/**
	 * Used when the type is ldap but the id is not 16, 18 or 50, the only LDAP cases.
	 */
	private static final String CCMSG_ID_INVALID_LDAP_REQUEST = "007";
	/**
	 * Used by getProperties when the file cannot be opened or parsed.
	 */
	private static final String CCMSG_ID_PROPERTY_LOAD_FAILURE = "008";
	
////////////////////////////////////////////////////////////////////////////////////////////////////
/////////																			//////////////
/////////	Factory methods.														//////////////
/////////																			//////////////
////////////////////////////////////////////////////////////////////////////////////////////////////

	public static StorageBaseApi getStorageApi(final int apiId, final Object source) throws CCStorageException{
		// Passes null properties and a null directory type. LDAP user and container stores
		// therefore get no extra properties, and group store creation receives a null
		// DirectoryType.
		return getStorageApi(apiId, source, null, null);
	}

	public static StorageBaseApi getStorageApi(final int apiId, 
	                                           final Object source, 
	                                           final boolean caseInsensitiveLDAP) throws CCStorageException{
		// Goes to the five-argument variant, so unlike the other short overloads this one returns
		// null instead of throwing once the source has been read.
		return getStorageApi(apiId, source, null, null, caseInsensitiveLDAP);
	}
	

	public static StorageBaseApi getStorageApi(final int apiId, final Object source, final Properties properties) 
	throws CCStorageException
	{
		// Passes a null directory type, which only matters for the LDAP group case, id 50.
		return getStorageApi(apiId, source, properties, null);
	}
	
	/**
	 * Reads the backend type and data source name from source, then switches on apiId inside the
	 * branch for that type. The id must have a case in that branch: a bean whose type property for
	 * id 50 is "jdbc" fails with CCMSG_ID_INVALID_JDBC_REQUEST, because 50 exists only as an LDAP
	 * case. Exceptions from getProperties and from the JDBC and LDAP constructors propagate
	 * unchanged.
	 */
	public static StorageBaseApi getStorageApi(final int apiId, final Object source, final Properties properties, 
												final DirectoryType ldapDirectory) 
	throws CCStorageException
	{
		String type = null;
		String rsAttr = null;
		// The source is either a bean, a storage API common object or the name of a properties file
		CCBeanCommon common = null;
		// common1 is only used to read the type and source name and is never passed to a
		// constructor. API-object and file sources therefore reach the constructors with common
		// still null.
		CCStorageApiCommon common1 = null;
		
		if ( source == null )
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_CLASS_2),
				"Null object type passed to 'getStorageApi'.");
		}
			
		// These flags are kept beyond source parsing because case 18 picks a
		// JDBCContainerStorageApi constructor by source kind.
		final boolean bean = (source instanceof CCBeanCommon);
		final boolean api = (source instanceof CCStorageApiCommon);
		final boolean props = (source instanceof String);
				
		if ( bean )
		{
			common = (CCBeanCommon) source;
			// getDbType(apiId) supplies the property key that holds the backend type. Its value is
			// fetched as a String and lowercased, so "LDAP" and "ldap" select the same branch.
			type = ((String)common.getProperty(common.getDbType(apiId), String.class)).toLowerCase();
			rsAttr = common.getDbSource(apiId);
		}
		else if ( api )
		{
			common1 = (CCStorageApiCommon) source;
			type = ((String)common1.getProperty(common1.getDbType(apiId), String.class)).toLowerCase();
			rsAttr = common1.getDbSource(apiId);
		}
		else if ( props )
		{
			// For a file source the path itself becomes rsAttr, and the file is read here only for
			// "type". That entry defaults to "" when absent, and "" then fails the final type
			// check.
			rsAttr = (String) source;
			type = getProperties(rsAttr).getProperty("type","").toLowerCase();
		}
		else
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_CLASS_1),
					"Invalid object type passed to 'getStorageApi'.");
		}
		
		StorageBaseApi sApi = null;
		
		// Example: a file containing type=JDBC, requested with apiId 14, gives "jdbc" and creates
		// JDBCTokenHistoryStorageApi(null, path).
		if (type.equals("jdbc"))
		{
			switch ( apiId )
			{
				case 3:
				{
					sApi = new JDBCLicenseStorageApi(common, rsAttr);
					break;
				}
				case 2:
				{
					sApi = new JDBCConfigurationStorageApi(common, rsAttr);
					break;
				}
				case 6:
				{
					sApi = new JDBCOperatorStorageApi(common, rsAttr);
					break;
				}
				case 7:
				{
					sApi = new JDBCOperatorMessageApi(common, rsAttr);
					break;
				}
				case 8:
				{
					sApi = new JDBCOrganizationStorageApi(common, rsAttr);
					break;
				}
				case 9:
				{
					sApi = new JDBCPermissionsStorageApi(common, rsAttr);
					break;
				}
				case 16:
				{
					sApi = new JDBCUserStorageApi(common, rsAttr);
					break;
				}
				case 13:
				{
					sApi = new JDBCTokenStorageApi(common, rsAttr);
					break;
				}
				case 1:
				{
					sApi = new JDBCAnnualAccessStorageApi(common, rsAttr);
					break;
				}
				case 17:
				{
					sApi = new JDBCWeeklyAccessStorageApi(common, rsAttr);
					break;
				}
				case 10:
				{
					sApi = new JDBCPropertyStorageApi(common, rsAttr);
					break;
				}
				case 11:
				{
					sApi = new JDBCPropertyDefnStorageApi(common, rsAttr);
					break;
				}
				case 18:
				{
					if (bean)
					{						
						sApi = new JDBCContainerStorageApi(common, rsAttr);						
					}
					else if (api)
					{						
						// An API-object source has no bean, so here the container store is built
						// from the data source name and the flag true rather than from a null
						// bean. The file branch below still passes the null common.
						sApi = new JDBCContainerStorageApi(rsAttr, true);						
					}
					else // props
					{
						sApi = new JDBCContainerStorageApi(common, rsAttr);
					}					
					
					break;
				}
				case 15:
				{
					sApi = new JDBCTokenTemplateStorageApi(common, rsAttr);
					break;
				}
				case 22:
				{
					sApi = new JDBCSetStorageApi(common, rsAttr);
					break;
				}
				case 14:
				{
					sApi = new JDBCTokenHistoryStorageApi(common, rsAttr);
					break;
				}
				case 45:
				{
					sApi = new JDBCTokenUsageStorageApi(common, rsAttr);
					break;
				}
				case 12:
				{
					sApi = new JDBCStatusStorageApi(common, rsAttr);
					break;
				}
				case 5:
				{
					sApi = new JDBCMailerApi(common, rsAttr);
					break;
				}
				case 31:
				{
					sApi = new JDBCTokenRequestStorageApi(common, rsAttr);
					break;
				}
				case 26:
				{
					sApi = new JDBCSignupPageStorageApi(common, rsAttr);
					break;
				}
				case 27:
				{
					sApi = new JDBCSignupPageRecStorageApi(common, rsAttr);
					break;
				}
				case 28:
				{
					sApi = new JDBCSignupRecordStorageApi(common, rsAttr);
					break;
				}
				case 29:
				{
					sApi = new JDBCSignupValueStorageApi(common, rsAttr);
					break;
				}
				case 23:
				{
					sApi = new JDBCDeptSignupStorageApi(common, rsAttr);
					break;
				}
				case 24:
				{
					sApi = new JDBCDeptTknDeployStorageApi(common, rsAttr);
					break;
				}
				case 25:
				{
					sApi = new JDBCDeptTknTypeStorageApi(common, rsAttr);
					break;
				}
				case 32:
				{
					sApi = new JDBCAutoDeployStorageApi(common, rsAttr);
					break;
				}
				case 30:
				{
					sApi = new JDBCTokenReqApprvrStorageApi(common, rsAttr);
					break;
				}
				case 46:
				{
					sApi = new JDBCHttpServerStorageApi(common, rsAttr);
					break;
				}
				case 47:
				{
					sApi = new JDBCProtectedURIStorageApi(common, rsAttr);
					break;
				}
				case 48:
				{
					sApi = new JDBCCookieStorageApi(common, rsAttr);
					break;
				}
				case 49:
				{
					sApi = new JDBCUserPropertiesStorageApi(common, rsAttr);
					break;
				}				
				case 37:
				{
					sApi = new JDBCApproverStorageApi(common, rsAttr);
					break;
				}
				case 41:
				{
					sApi = new JDBCUserRoleStorageApi(common, rsAttr);
					break;
				}
				case 40:
				{
					sApi = new JDBCBeanUserStorageApi(common, rsAttr);
					break;
				}
				case 54:
				{
					sApi = new JDBCServiceStorageApi(common, rsAttr);
					break;
				}
				case 55:
				{
					sApi = new JDBCMasUserTempStorageApi(common, rsAttr);
					break;
				}
				case 56:
				{
					sApi = new JDBCMasTokenTempStorageApi(common, rsAttr);
					break;
				}
				case 57:
				{
					sApi = new JDBCMasTokenTplTempStorageApi(common, rsAttr);
					break;
				}
				case 39:
				{
					sApi = new JDBCMailTemplateStorageApi(common, rsAttr);
					break;
				}	
				case 44:
				{
					sApi = new JDBCTokenReqDeployrStorageApi(common, rsAttr);
					break;
				}
				case 34:
				{
					sApi = new JDBCDeployDiagramStorageApi(common, rsAttr);
					break;
				}
				case 36:
				{
					sApi = new JDBCDeployNodeStorageApi(common, rsAttr);
					break;
				}
				case 35:
				{
					sApi = new JDBCDeployLinkStorageApi(common, rsAttr);
					break;
				}
				case 33:
				{
					sApi = new JDBCDeployMailStorageApi(common, rsAttr);
					break;
				}
				case 38:
				{
					sApi = new JDBCDeployerStorageApi(common, rsAttr);
					break;
				}
				default:
					// The message carries the requested id; for example, apiId 99 gives "Request
					// for unknown JDBC API type (99)."
					throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_JDBC_REQUEST),
							"StorageFactory: Request for unknown JDBC API type ("+apiId+").");
			}
		} 
		else if (type.equals("ldap"))
		{
			switch ( apiId )
			{
				case 16:
				{
					// Only a PtclAuthenticatorBean source selects the constructor with the extra
					// true argument. API-object and file sources leave common null, so they take
					// the shorter constructor.
					if (common instanceof PtclAuthenticatorBean){
						sApi = new LDAPUserStorageApi(common, rsAttr, properties, true);
					} else {
						sApi = new LDAPUserStorageApi(common, rsAttr, properties);
					}
					break;
				}
				case 18:
				{
					if (common instanceof PtclAuthenticatorBean){
						sApi = new LDAPContainerStorageApi(common, rsAttr, properties, true);
					} else {
						sApi = new LDAPContainerStorageApi(common, rsAttr, properties);
					}
					break;
				}
				case 50:
				{
					if (common instanceof PtclAuthenticatorBean){
						// ldapDirectory is read only here, to pick the group store through
						// CCLDAPGroupStorageFactory. properties is read only by the LDAP user and
						// container cases.
						sApi = CCLDAPGroupStorageFactory.createGroupStorageApi(ldapDirectory, common, rsAttr, true);
					} else {
						sApi = CCLDAPGroupStorageFactory.createGroupStorageApi(ldapDirectory, common, rsAttr);
					}
					break;
				}
				default:
					throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_LDAP_REQUEST),
							"StorageFactory: Request for unknown LDAP API type (" + apiId + ").");
			}
		}
		else if (type.equals("custom"))
			{
			try
			{
				// makeObject loads the class named by configuration and calls its (bean, String)
				// constructor by reflection; the constructor rules are described at makeObject.
				sApi = makeObject(common, rsAttr);
				
				if (sApi == null)
				{
					// This throw sits inside the try, so the catch below rewraps it as
					// CCMSG_ID_INVALID_CLASS_4 with this exception as its cause. The message names
					// the configured class for a bean source and the properties file path
					// otherwise.
					throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_CLASS_3),
						"Class '"+(common != null ? common.getProperty(rsAttr+"/class", String.class) : rsAttr) +"' does not implement storage API.");
				}
			}
			catch (Exception e)
			{
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_CLASS_4),
						"Unable to instantiate class '"+(common != null ? common.getProperty(rsAttr+"/class", String.class) : rsAttr)+"' for custom storage API.", e);
			}
		} 
		else
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_TYPE_1),
					"Invalid storage specifier: '" + type +"'.");
		}
		
		// Every branch above either assigns sApi or throws before reaching this return.
		return sApi;
	}
	
	/**
	*	Same as the four argument form, except that any failure while creating the
	*	storage API yields null instead of an exception.
	*/
	public static StorageBaseApi getStorageApi(final int apiId, final Object source, final Properties properties, 
												final DirectoryType ldapDirectory, final boolean caseInsensitiveLDAP) 
	throws CCStorageException
	{
		// Source parsing and type dispatch match the four-argument method; only the error handling
		// differs.
		String type = null;
		String rsAttr = null;
		CCBeanCommon common = null;
		CCStorageApiCommon common1 = null;
		
		// The source checks and the property-file read run before the try. A null or unsupported
		// source, or an unreadable file, still throws CCStorageException here instead of giving
		// null.
		if ( source == null )
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_CLASS_2),
				"Null object type passed to 'getStorageApi'.");
		}
			
		final boolean bean = (source instanceof CCBeanCommon);
		final boolean api = (source instanceof CCStorageApiCommon);
		final boolean props = (source instanceof String);
				
		if ( bean )
		{
			common = (CCBeanCommon) source;
			type = ((String)common.getProperty(common.getDbType(apiId), String.class)).toLowerCase();
			rsAttr = common.getDbSource(apiId);
		}
		else if ( api )
		{
			common1 = (CCStorageApiCommon) source;
			type = ((String)common1.getProperty(common1.getDbType(apiId), String.class)).toLowerCase();
			rsAttr = common1.getDbSource(apiId);
		}
		else if ( props )
		{
			rsAttr = (String) source;
			type = getProperties(rsAttr).getProperty("type","").toLowerCase();
		}
		else
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_CLASS_1),
					"Invalid object type passed to 'getStorageApi'.");
		}
		
		StorageBaseApi sApi = null;
		
		// From here on, every exception ends in the catch below and turns into a null result. That
		// covers the CCStorageExceptions for unknown ids and types and any runtime exception from
		// a constructor.
		try
		{
			if (type.equals("jdbc"))
			{
				switch ( apiId )
				{
					case 3:
					{
						sApi = new JDBCLicenseStorageApi(common, rsAttr);
						break;
					}
					case 2:
					{
						sApi = new JDBCConfigurationStorageApi(common, rsAttr);
						break;
					}
					case 6:
					{
						sApi = new JDBCOperatorStorageApi(common, rsAttr);
						break;
					}
					case 7:
					{
						sApi = new JDBCOperatorMessageApi(common, rsAttr);
						break;
					}
					case 8:
					{
						sApi = new JDBCOrganizationStorageApi(common, rsAttr);
						break;
					}
					case 9:
					{
						sApi = new JDBCPermissionsStorageApi(common, rsAttr);
						break;
					}
					case 16:
					{
						sApi = new JDBCUserStorageApi(common, rsAttr);
						break;
					}
					case 13:
					{
						sApi = new JDBCTokenStorageApi(common, rsAttr);
						break;
					}
					case 1:
					{
						sApi = new JDBCAnnualAccessStorageApi(common, rsAttr);
						break;
					}
					case 17:
					{
						sApi = new JDBCWeeklyAccessStorageApi(common, rsAttr);
						break;
					}
					case 10:
					{
						sApi = new JDBCPropertyStorageApi(common, rsAttr);
						break;
					}
					case 11:
					{
						sApi = new JDBCPropertyDefnStorageApi(common, rsAttr);
						break;
					}
					case 18:
					{
						if (bean)
						{
							sApi = new JDBCContainerStorageApi(common, rsAttr);
						}
						else if (api)
						{
							// As in the four-argument method, an API-object source builds the
							// container store without a bean.
							sApi = new JDBCContainerStorageApi(rsAttr, true);
						}
						else // props
						{
							sApi = new JDBCContainerStorageApi(common, rsAttr);
						}
						
						break;
					}
					case 15:
					{
						sApi = new JDBCTokenTemplateStorageApi(common, rsAttr);
						break;
					}
					case 22:
					{
						sApi = new JDBCSetStorageApi(common, rsAttr);
						break;
					}
					case 14:
					{
						sApi = new JDBCTokenHistoryStorageApi(common, rsAttr);
						break;
					}
					case 45:
					{
						sApi = new JDBCTokenUsageStorageApi(common, rsAttr);
						break;
					}
					case 12:
					{
						sApi = new JDBCStatusStorageApi(common, rsAttr);
						break;
					}
					case 5:
					{
						sApi = new JDBCMailerApi(common, rsAttr);
						break;
					}
					case 31:
					{
						sApi = new JDBCTokenRequestStorageApi(common, rsAttr);
						break;
					}
					case 26:
					{
						sApi = new JDBCSignupPageStorageApi(common, rsAttr);
						break;
					}
					case 27:
					{
						sApi = new JDBCSignupPageRecStorageApi(common, rsAttr);
						break;
					}
					case 28:
					{
						sApi = new JDBCSignupRecordStorageApi(common, rsAttr);
						break;
					}
					case 29:
					{
						sApi = new JDBCSignupValueStorageApi(common, rsAttr);
						break;
					}
					case 23:
					{
						sApi = new JDBCDeptSignupStorageApi(common, rsAttr);
						break;
					}
					case 24:
					{
						sApi = new JDBCDeptTknDeployStorageApi(common, rsAttr);
						break;
					}
					case 25:
					{
						sApi = new JDBCDeptTknTypeStorageApi(common, rsAttr);
						break;
					}
					case 32:
					{
						sApi = new JDBCAutoDeployStorageApi(common, rsAttr);
						break;
					}
					case 30:
					{
						sApi = new JDBCTokenReqApprvrStorageApi(common, rsAttr);
						break;
					}
					case 46:
					{
						sApi = new JDBCHttpServerStorageApi(common, rsAttr);
						break;
					}
					case 47:
					{
						sApi = new JDBCProtectedURIStorageApi(common, rsAttr);
						break;
					}
					case 48:
					{
						sApi = new JDBCCookieStorageApi(common, rsAttr);
						break;
					}
					case 49:
					{
						sApi = new JDBCUserPropertiesStorageApi(common, rsAttr);
						break;
					}
					case 37:
					{
						sApi = new JDBCApproverStorageApi(common, rsAttr);
						break;
					}
					case 41:
					{
						sApi = new JDBCUserRoleStorageApi(common, rsAttr);
						break;
					}
					case 40:
					{
						sApi = new JDBCBeanUserStorageApi(common, rsAttr);
						break;
					}
					case 54:
					{
						sApi = new JDBCServiceStorageApi(common, rsAttr);
						break;
					}
					case 55:
					{
						sApi = new JDBCMasUserTempStorageApi(common, rsAttr);
						break;
					}
					case 56:
					{
						sApi = new JDBCMasTokenTempStorageApi(common, rsAttr);
						break;
					}
					case 57:
					{
						sApi = new JDBCMasTokenTplTempStorageApi(common, rsAttr);
						break;
					}
					case 39:
					{
						sApi = new JDBCMailTemplateStorageApi(common, rsAttr);
						break;
					}
					case 44:
					{
						sApi = new JDBCTokenReqDeployrStorageApi(common, rsAttr);
						break;
					}
					case 34:
					{
						sApi = new JDBCDeployDiagramStorageApi(common, rsAttr);
						break;
					}
					case 36:
					{
						sApi = new JDBCDeployNodeStorageApi(common, rsAttr);
						break;
					}
					case 35:
					{
						sApi = new JDBCDeployLinkStorageApi(common, rsAttr);
						break;
					}
					case 33:
					{
						sApi = new JDBCDeployMailStorageApi(common, rsAttr);
						break;
					}
					case 38:
					{
						sApi = new JDBCDeployerStorageApi(common, rsAttr);
						break;
					}
					default:
						throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_JDBC_REQUEST),
								"StorageFactory: Request for unknown JDBC API type ("+apiId+").");
				}
			}
			else if (type.equals("ldap"))
			{
				switch ( apiId )
				{
					case 16:
					{
						if (common instanceof PtclAuthenticatorBean){
							sApi = new LDAPUserStorageApi(common, rsAttr, properties, true);
						} else {
							sApi = new LDAPUserStorageApi(common, rsAttr, properties);
						}
						break;
					}
					case 18:
					{
						if (common instanceof PtclAuthenticatorBean){
							sApi = new LDAPContainerStorageApi(common, rsAttr, properties, true);
						} else {
							sApi = new LDAPContainerStorageApi(common, rsAttr, properties);
						}
						break;
					}
					case 50:
					{
						if (common instanceof PtclAuthenticatorBean){
							sApi = CCLDAPGroupStorageFactory.createGroupStorageApi(ldapDirectory, common, rsAttr, true);
						} else {
							sApi = CCLDAPGroupStorageFactory.createGroupStorageApi(ldapDirectory, common, rsAttr);
						}
						break;
					}
					default:
						throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_LDAP_REQUEST),
								"StorageFactory: Request for unknown LDAP API type (" + apiId + ").");
				}
			}
			else if (type.equals("custom"))
			{
				// The CCMSG_ID_INVALID_CLASS_4 wrapping done by the inner catch is thrown away by
				// the outer catch, which returns null.
				try
				{
					sApi = makeObject(common, rsAttr);
					
					if (sApi == null)
					{
						throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_CLASS_3),
							"Class '"+common.getProperty(type+"/class", String.class) +"' does not implement storage API.");
					}
				}
				catch (Exception e)
				{
					throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_CLASS_4),
							"Unable to instantiate class '"+common.getProperty(type+"/class", String.class)+"' for custom storage API.", e);
				}
			}
			else
			{
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_TYPE_1),
						"Invalid storage specifier: '" + type +"'.");
			}
		}
		catch (Exception e)
		{
			// Callers must check for null, because the exception is neither rethrown nor kept. For
			// example, apiId 99 with type jdbc returns null here, where the four-argument form
			// throws.
			return null;
		}
		
		return sApi;
	}
	
////////////////////////////////////////////////////////////////////////////////////////////////////
/////////																			//////////////
/////////	Public business methods.												//////////////
/////////																			//////////////
////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static Properties getProperties(final String propsFile) 
	throws CCStorageException
	{
		// try-with-resources closes the stream whether load succeeds or fails. A relative path is
		// resolved against the process working directory.
		try (FileInputStream in = new FileInputStream(propsFile))
		{
			final Properties properties = new Properties();
			properties.load(in);
			return properties;
		}
		catch(Exception e)
		{
			// Any failure is wrapped with the path in the message and the original exception as
			// cause. This covers a missing file, a malformed escape in the file and a null path.
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_PROPERTY_LOAD_FAILURE),
				"Couldn't load properties file '"+propsFile+"'. Failed to initialise storage API.", e);
		}
	}
	
////////////////////////////////////////////////////////////////////////////////////////////////////
/////////																			//////////////
/////////	Private methods - Only called by other methods within this class.		//////////////
/////////																			//////////////
////////////////////////////////////////////////////////////////////////////////////////////////////

	private static StorageBaseApi makeObject(CCBeanCommon common, String storageAttr)
		throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException,
		 IllegalAccessException, InstantiationException, CCStorageException
	{
		// With a bean, the class name comes from the bean property "<storageAttr>/class".
		// getConstructor matches parameter types exactly against the bean's runtime class. For a
		// PtclAuthenticatorBean source, the custom class needs a public (PtclAuthenticatorBean,
		// String) constructor; one declared with CCBeanCommon is not found and gives
		// NoSuchMethodException.
		if(common != null){
			final Class classToInstantiate = Class.forName((String) common.getProperty(storageAttr + "/class", String.class));			

			final Constructor constructor = classToInstantiate.getConstructor(
				new Class[]{common.getClass(), String.class});
	
			// newInstance wraps exceptions thrown by the constructor in InvocationTargetException.
			// The cast throws ClassCastException when the class is not a StorageBaseApi, and the
			// callers report that as an instantiation failure.
			return (StorageBaseApi)constructor.newInstance(new Object[] {common, storageAttr});
		} else {
			// Without a bean, storageAttr is a properties file path and its "class" entry names
			// the class. A missing entry gives an empty class name, which Class.forName cannot
			// load. The file is read again here after getStorageApi already read it for "type".
			final Class classToInstantiate = Class.forName(getProperties(storageAttr).getProperty("class",""));

			final Constructor constructor = classToInstantiate.getConstructor(
				new Class[]{CCBeanCommon.class, storageAttr.getClass()});
	
			// The class needs a public constructor declared as (CCBeanCommon, String). It receives
			// a null bean and the file path.
			return (StorageBaseApi)constructor.newInstance(new Object[] {null, storageAttr});		
			}
	}
}
