package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDataStoreConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCSummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPUserAttributeMapping;
import com.drarinor.cryptoadmin.appserver.mgtapi.ServiceInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserPK;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserPropertiesInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPAuthenticationRejectException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCLDAPConnection;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCLDAPMappingFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCRelativeDN;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.DirectoryType;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.DuplicateTreeMap;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPAuthenticationModuleFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPBaseSchema;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPMappingApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.NativeLDAPAuthentication;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.cryptoadmin.token.EncryptionDescriptor;
import com.drarinor.utilities.CCNotAvailableException;
import com.drarinor.utilities.CCStringUtility;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * User storage backed by an LDAP directory. Users are read and searched in the directory, token
 * data comes from the token storage API, and most create, update and delete operations do nothing.
 */
public class LDAPUserStorageApi extends LDAPBase implements UserStorageApi, Serializable {
    /**
     * Every throw and log site combines this base with its own three-digit code. Sites with the
     * same meaning in the search methods share codes, such as 060 to 063.
     */
    private final static CCUmiBase sm_umiBase = new CCUmiBase("005", "042");
    private ConfigurationStorageApi m_configApi = null;
    private TokenStorageApi m_tokenApi = null;
    private UserPropertiesStorageApi m_userPropertiesApi = null;
    private NativeLDAPAuthentication m_nativeLDAPAuthentication = null;
    private LDAPMappingApi m_ldapMapping = null;
    private java.util.Properties m_masterStorageProperties = null;

    /**
     * Create a LDAPUserStorageApi.
     *
     * @param common the bean common.
     * @param configurationName configuration name.
     * @param mstrStorageProps Master Storage Properties.
     * @exception CCStorageException if storage error occurred.
     */
    public LDAPUserStorageApi(CCBeanCommon common, String configurationName, Properties mstrStorageProps) throws CCStorageException {
        super(common, configurationName, mstrStorageProps, "User");

	    // Check the master storage properties
    	m_masterStorageProperties = mstrStorageProps;

        // Outside bean mode the helper APIs are created from names held in the master properties,
        // so the properties must be present. In bean mode they come from the bean common and the
        // properties are not needed.
        if(!super.isBeanMode()) {
            if ( m_masterStorageProperties == null ) {
            	throw new CCLDAPStorageException(
                		new CCUniqueMsgId(sm_umiBase, "501"),  
                		"Cannot create the LDAP User Storage Api."
                );
            }
            setConfigurationApi((ConfigurationStorageApi) StorageFactory.getStorageApi(2,  m_masterStorageProperties.getProperty("Configuration","")));
            setTokenStorageApi((TokenStorageApi) StorageFactory.getStorageApi(13, m_masterStorageProperties.getProperty("Token","")));
            // Outside bean mode there is no user properties API. nativeAuthentication and the
            // native-flag methods need the bean-mode setup.
            setUserPropertiesApi(null);

        } else {
            setTokenStorageApi((TokenStorageApi) StorageFactory.getStorageApi(13, getBeanCommon()));
            setUserPropertiesApi((UserPropertiesStorageApi) StorageFactory.getStorageApi(49, getBeanCommon()));
        }


        CCLDAPConnection conx = null;
        try {
            // The connection is used only to read the directory type and URL, and the finally
            // block returns it even when creation fails.
            conx = super.getConnection();

            // Create the LDAP Mapping API.
            try {
                // Bean mode uses the directory type of the live connection; otherwise the install
                // directory type decides which mapping is built.
                if( super.isBeanMode() )
                    m_ldapMapping = CCLDAPMappingFactory.createLDAPMapping(conx.getDirectoryType(), this);
                else
                    m_ldapMapping = CCLDAPMappingFactory.createLDAPMapping(conx.getInstallDirectoryType(), this);
            } catch ( Exception ex ) {
                throw new CCLDAPStorageException(
                        new CCUniqueMsgId(sm_umiBase, "101"),
                        "Cannot create LDAP Mapping Api.",
                        ex
                );
            }

            // The native authentication module exists only in bean mode, and every
            // nativeAuthentication overload depends on it.
            if(super.isBeanMode()) {
                try {
                    m_nativeLDAPAuthentication = LDAPAuthenticationModuleFactory.createLDAPAuthenticationModule(
                                                        conx.getDirectoryType(),
                                                        conx.getConnectedURL(),
                                                        m_ldapMapping.getAttributeMapping()
                    );
                } catch ( Exception ex ) {
                    throw new CCLDAPStorageException(
                            new CCUniqueMsgId(sm_umiBase, "001"),
                            "Cannot create Native Authentication Module.",
                            ex
                    );
                }
            }

        } catch ( Exception ex ) {
            ex.printStackTrace();
            // This catch also receives the 101 and 001 exceptions thrown above and rewraps them as
            // 001. The inner code survives only in the cause chain.
            throw new CCLDAPStorageException(
                    new CCUniqueMsgId(sm_umiBase, "001"),
                    "Cannot create User LDAP Storage APi.",
                    ex
            );
        } finally {
            super.closeConnection(conx);
        }
    }

	/**
     * Create a LDAPUserStorageApi.
     *
     * @param common the bean common.
     * @param configurationName configuration name.
     * @param mstrStorageProps Master Storage Properties.
     * @param schemaOption Schema Option.
     * @exception CCStorageException if storage error occurred.
     */
     
    public LDAPUserStorageApi(CCBeanCommon common, String configurationName, Properties mstrStorageProps, boolean schemaOption) throws CCStorageException {
        // Same setup as the first constructor, except that the mapping is created with
        // schemaOption.
        super(common, configurationName, "User", schemaOption);

	    m_masterStorageProperties = mstrStorageProps;

        if(!super.isBeanMode()) {
	        // Check the master storage properties
            if ( m_masterStorageProperties == null ) 			
            	throw new CCLDAPStorageException(
                		new CCUniqueMsgId(sm_umiBase, "501"),  
            			"Cannot create the LDAP User Storage Api."
            );
            setConfigurationApi((ConfigurationStorageApi) StorageFactory.getStorageApi(2, m_masterStorageProperties.getProperty("Configuration","")));
            setTokenStorageApi((TokenStorageApi) StorageFactory.getStorageApi(13, m_masterStorageProperties.getProperty("Token","")));
            setUserPropertiesApi( null );

        } else {
            setTokenStorageApi((TokenStorageApi) StorageFactory.getStorageApi(13, getBeanCommon()));
            setUserPropertiesApi((UserPropertiesStorageApi) StorageFactory.getStorageApi(49, getBeanCommon()));
        }


        // Start the creation process
        CCLDAPConnection conx = null;
        DirectoryType ldapServerType = null;
        try {
            // Retrieve a connection from the connection pool
            conx = super.getConnection();
            // Set the directory type based on the top-level options
            ldapServerType = ( !super.isBeanMode() ? conx.getInstallDirectoryType(): conx.getDirectoryType() );

            // Create the LDAP Mapping API.
            try {
                // The mapping and the authentication module use the same directory type, chosen by
                // bean mode above.
                m_ldapMapping = CCLDAPMappingFactory.createLDAPMapping(ldapServerType, this, schemaOption);
            } catch ( Exception ex ) {
                throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "101"), "Cannot create LDAP Mapping Api.", ex);
            }    

            if(super.isBeanMode()) {
                try {
                    m_nativeLDAPAuthentication = LDAPAuthenticationModuleFactory.createLDAPAuthenticationModule(ldapServerType,
						                                                                      conx.getConnectedURL(),
														      m_ldapMapping.getAttributeMapping());
                } catch ( Exception ex ) {
                    throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "001"),  "Cannot create Native Authentication Module.", ex);
                }
            }

        } catch (Exception e) {
            throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "001"), "Cannot create User LDAP Storage APi.", e);
        } finally {
            // Return the connection to the pool
            super.closeConnection(conx);
        }
    }


	/**
     * Create a LDAPUserStorageApi.
     *
     * @param configurationName configuration name.
     * @exception CCStorageException if storage error occurred.
     */
    public LDAPUserStorageApi(String configurationName) throws CCStorageException {
        // This constructor sets only the configuration and token APIs. m_ldapMapping, the native
        // module and the user properties API stay null, so the lookup, search and authentication
        // methods need one of the other constructors.
        super(null, configurationName, "User");
        setConfigurationApi((ConfigurationStorageApi) StorageFactory.getStorageApi(2, configurationName));
        setTokenStorageApi((TokenStorageApi) StorageFactory.getStorageApi(13, configurationName));
    }

    /**
     * Get the Directory's User Schema.
     *
     * @exception CCUnknownOIDException when error occurred.
     * @return CCOID.
     */
    public CCOID getSchema() throws CCUnknownOIDException {
        // Delegates to the mapping, which only the first two constructors create.
        return(m_ldapMapping.getSchema());
    }


    /**************************************************************
     * User Methods
     **************************************************************/

    /**
     * Determines if the user already exists using user id.
     *
     * @param userId String of user id.
     * @return boolean.
     */
    public boolean userExists(String userId) {
        // The match here ignores case, while retrieveUserByUserId matches "<system>" exactly.
        // "<SYSTEM>" counts as existing here without any lookup. A null userId throws
        // NullPointerException.
        if( userId.equalsIgnoreCase( "<system>" ) ){
            return(true);
        }

        // Existence is inferred from a successful lookup, so any CCStorageException, whatever its
        // cause, yields false.
        try {
            retrieveUserByUserId( userId );
            return(true);
        } catch ( CCStorageException stgEx ) {
        }
        return(false);
    }


    /**
     * Determines if the user already exists using user name.
     *
     * @param userName String of userName.
     * @param groupDn String of parent DN (not used).
     * @return boolean.
     */
    public boolean userExists(String userName, String groupDn) {
        // Only the name is looked up. Any CCStorageException, including a connection failure
        // reported as one, yields false.
        try {
            retrieveUser(userName);
            return(true);
        } catch ( CCStorageException stgEx ) {
        }
        return(false);
    }

     /**
     * Return if the user exists.
     *
     * @param info User info of user.
     * @param userClassificationFlg User feild comparision flag.
     * @return boolean.
     */
    public boolean exists(UserInfo info, boolean userClassificationFlg) {
        try {
            UserInfo storeInfo = retrieveUser( info.getUserName() );

            // Without the flag a found name is enough. With it, the audit fields are made equal
            // first so that only user data decides equals.
            if ( userClassificationFlg ) {
                // Copy the audit fields so that only the user data is compared.
                storeInfo.setCreatedBy( info.getCreatedBy() );
                storeInfo.setCreatedDate( info.getCreatedDate() );
                storeInfo.setModifiedBy( info.getModifiedBy() );
                storeInfo.setModifiedDate( info.getModifiedDate() );
             
                return( storeInfo.equals(info) );
            } else {
                return(true);
            }
        } catch ( CCStorageException stgEx ) {
        }
        return(false);
    }


    /**
     * Retrieve user information from LDAP based on given DN.
     *
     * @param dn DN object of CCDN.
     * @exception CCStorageException when error occurred.
     * @return UserInfo object.
     */
    public UserInfo retrieveUser(CCDN dn) throws CCStorageException {
	    CCLDAPConnection conx = null;

	    // "<system>" is answered with default values and no connection. Only an exact,
	    // case-sensitive DN match takes this path.
	    if ( dn.getDN().equals( "<system>" ) ) {
            return( new UserInfo( UserInfo.setDefaultValues() ) );
        }

	    try {
            // Retrieve a connection from the connection pool
	        conx = super.getConnection();

	        // Map the DN into the system DN structure
	        CCDN realUserDN = super.getCCEntryManagement().returnSystemDN(dn, conx.getBaseDN());

	        Attributes attrs = super.getCCEntryManagement().retrieveEntryAttributes(conx, realUserDN.getDN());

	        // The converted user's group is then set to the parent of realUserDN, the mapped
	        // system DN.
	        UserInfo userInfo = m_ldapMapping.convertCCUser(attrs, conx);

            // Set its parent DN to the user info.
            userInfo.setGroupName( realUserDN.makeParent().getDN() );

            return(userInfo);
	    } catch ( CCLDAPConnectionException ldapConxEx ) {
            throw new CCDataStoreConnectionException(
		        new CCUniqueMsgId(sm_umiBase, "011"),
		        "Error requesting the LDAP connection.",
		        ldapConxEx
		    );
        } catch ( Exception e ) {
            // Any other failure, including an entry that is not there, is reported as an invalid
            // user name with code 012.
            throw new CCLDAPStorageException(
                new CCUniqueMsgId(sm_umiBase, "012"),
                "User name '" + dn.getDN() + "' is invalid.",
                e
            );
        } finally {
            // Return the connection to the pool
            super.closeConnection(conx);
        }
    }


     /**
     * Retrieve all user information from LDAP.
     *
     * @exception CCStorageException when error occurred.
     * @return Vector of UserInfo object.
     */
    public Vector retrieveAllUsers() throws CCStorageException {
        // The mapping does the whole search; no connection is taken here.
        return(m_ldapMapping.retrieveAllUsers());
    }


    /**
     * Retrieve user information from LDAP based on given user id.
     *
     * @param userId String of user id.
     * @exception CCStorageException when error occurred.
     * @return UserInfo object.
     */
    public UserInfo retrieveUserByUserId(String userId) throws CCStorageException {
        // Check if its System User
        if( userId.equals( "<system>" ) ) {
            // The system user is built from defaults with id and name forced to "<system>". No
            // directory read happens.
            UserInfo ui = new UserInfo( UserInfo.setDefaultValues() );
            ui.setUserId( "<system>" );  
            ui.setUserName( "<system>" );
            return(ui);
        }

        // Check if its Default User
        if( userId.equals( UserInfo.defaultUserId() ) ) {
            // The default user also returns defaults without a directory read, but its id and name
            // are not overridden.
            return( new UserInfo( UserInfo.setDefaultValues() ) );
        }

        // Otherwise compare user id with LDAP database.
        return( m_ldapMapping.retrieveUserByUserId(userId) );
    }


    /**
     * Retrieve user information from LDAP based on given user name.
     *
     * @param userName String user name.
     * @exception CCStorageException when error occurred.
     * @return UserInfo object.
     */
    public UserInfo retrieveUser(String userName) throws CCStorageException {
        UserInfo userInfo = null;
        
        try {
            userInfo = m_ldapMapping.retrieveUser(userName);
        } catch (CCLDAPStorageException e) {
            // A CCLDAPStorageException from the mapping is replaced, so callers see code 088 with
            // a generic cause. Other CCStorageExceptions pass through unchanged.
            throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "088"), "Cannot retrieve the user", new Exception ("Error on retrieval of user"));
        }
        
        return( userInfo );
    }

    /**
     * Retrieve user information from LDAP based on given user CellNum and organization name.
     *
     * @param cellNum Cell Number.
     * @param orgname Organization Name.
     * @exception CCStorageException when error occurred.
     * @return UserInfo object.
     */
    public UserInfo retrieveUserByCellNum(String cellNum, String orgname) throws CCStorageException {
        // Retrieve corresponsing userId from CellNumber
        String userId = this.m_tokenApi.retrieveOwnerTokenNamesByActiveStateAndWT( cellNum, orgname );
        
        // The owner id from token storage goes straight to the mapping. The "<system>" and
        // default-user shortcuts of retrieveUserByUserId are not applied.
        UserInfo user = this.m_ldapMapping.retrieveUserByUserId( userId );

        return( user );
    }


    /**
     * Retrieve user entry from database based on given user name.
     *
     * @param userName String user name.
     * @exception CCStorageException when error occurred.
     * @return CCEntry object.
     */
    public CCEntry retrieveUserEntry(String userName) throws CCStorageException {    	
        return( m_ldapMapping.retrieveUserEntry(userName) );
    }


    /**
     * Retrieve user tokens information from database based on give user name and group name.
     *
     * @param userName String user name.
     * @param groupName String group name.
     * @exception CCStorageException when error occurred.
     * @return Collection of tokens.
     */
    public Collection retrieveUserTokens(String userName, String groupName) throws CCStorageException {
    	// The token lookups in this group resolve the user by name first and query with its id. A
    	// name that is not found fails here before token storage is touched.
    	UserInfo uInfo = retrieveUser(userName);    	
        return( getTokenStorageApi().retrieveTokensByOwnerOrgName(uInfo.getUserId(), groupName) );
    }

    
    /**
     * Retrieve all tokens names from database within a certain company based on give user name and company name.
     *
     * @param userName String user name.
     * @param companyName String company name.
     * @exception CCStorageException when error occurred.
     * @return Collection of token names.
     */
   public Collection retrieveUserTokenNames(String userName, String companyName) throws CCStorageException {     
        UserInfo uInfo = retrieveUser(userName);
        return( getTokenStorageApi().retrieveOwnerTokenNames(uInfo.getUserId(), companyName) );
    }

    
    /**
     * Retrieve all active tokens names from database within a certain company based on give user name and company name.
     *
     * @param userName String user name.
     * @param companyName String company name.
     * @exception CCStorageException when error occurred.
     * @return Collection of token names.
     */
   public Collection retrieveUserTokenNamesByActive(String userName, String companyName) throws CCStorageException {       
        UserInfo uInfo = retrieveUser(userName);        
        return( getTokenStorageApi().retrieveOwnerTokenNamesByActiveState(uInfo.getUserId(), companyName) );
    }
    
    /**
     * Retrieve all active tokens names from database within a certain company based on give cell number and company name.
     *
     * @param cellNum String cell number.
     * @param companyName String company name.
     * @exception CCStorageException when error occurred.
     * @return Collection of token names.
     */
   public Collection retrieveUserTokenNamesByActiveAndWT(String cellNum, String companyName) throws CCStorageException {       
        UserInfo uInfo = retrieveUserByCellNum(cellNum, companyName);        
        return( getTokenStorageApi().retrieveOwnerTokenNamesByActiveState(uInfo.getUserId(), companyName) );
    }

    /**
     * Retrieve all active tokens names from database within a certain cell number and company name.
     *
     * @param cellNum String cellNum.
     * @param companyName String company name.
     * @exception CCStorageException when error occurred.
     * @return Collection of token names.
     */
   public Collection retrieveUserTokenNamesByActiveAndCellNum(String cellNum, String companyName) throws CCStorageException {       
        UserInfo uInfo = retrieveUserByCellNum( cellNum, companyName );
        return( getTokenStorageApi().retrieveOwnerTokenNamesByActiveState(uInfo.getUserId(), companyName) );
    }


    /**
     * Retrieve the number of locked tokens.
     *
     * @param userName String user name.
     * @param groupName String group name.
     * @exception CCStorageException when error occurred.
     * @return Integer number.
     */
    public int retrieveNoOfLockedUserToken(String userName, String groupName) throws CCStorageException {
    	UserInfo uInfo = retrieveUser(userName);
        return( getTokenStorageApi().retrieveNoOfLockedOwnerToken( uInfo.getUserId(), groupName) );
    }


    /**
     * Retrieve user entry from LDAP based on given DN.
     *
     * @param dn DN object of CCDN.
     * @exception CCStorageException when error occurred.
     * @return CCEntry object.
     */
    public CCEntry retrieveUserEntry(CCDN dn) throws CCStorageException {
        CCLDAPConnection conx = null;

        JNDIEntry entry = null;
        JNDISummary jndiSummary = null;

        try {
            // Retrieve a connection from the connection pool
            conx = super.getConnection();

            // Map the DN into the system DN structure
            CCDN realUserDN = super.getCCEntryManagement().returnSystemDN(dn, conx.getBaseDN());

            // Attributes are read from the DN mapped into the system structure, and realUserDN is
            // used for the group and the entry DN as well.
            Attributes attrs = super.getCCEntryManagement().retrieveEntryAttributes(conx, realUserDN.getDN());

            // Object OID of the entry's child object class
            String attChildOfValue = LDAPBaseSchema.getChildObjectClassName(attrs.get("objectclass"));
            // The entry's OID comes from the entry's own most specific object class, not from the
            // schema.
            String objectName = StandardOIDs.getObjectOIDByName(attChildOfValue).getNumericOid();


            UserInfo userInfo = m_ldapMapping.convertCCUser(attrs, conx);

            // Set its parent DN to the user info.
            userInfo.setGroupName( realUserDN.makeParent().getDN() );
            try {
                // If the attribute set cannot be built, this is logged as 044 and the entry is
                // still returned without it.
                userInfo.setUserAttributes( new JNDIAttributeSet( (Attributes) attrs.clone() ) );
            } catch (CCAttributeException e) {
                CCBeanProgram.getOperationalLog().warn(
                    new CCUniqueMsgId(sm_umiBase, "044"),
                    "User: " + userInfo.getUserName() +
                    " and parent DN: " + userInfo.getGroupName()
                    + " cannot prepare attribute set." );
            }


            // The token count costs one extra token-storage query per call.
            userInfo.setTokenCount(this.getTokenStorageApi().retrieveNoOwnerTokensByUserId(userInfo.getUserId()));

            jndiSummary = new JNDISummary( userInfo );
            jndiSummary.setReadOnly(true);
            // Each holder gets its own clone of the set, so adding or removing attributes in one
            // does not change the other. Attributes.clone does not copy the attribute objects
            // themselves.
            entry = new JNDIEntry( realUserDN, objectName,
                        new JNDIAttributeSet( (Attributes) attrs.clone() ),
                        userInfo, jndiSummary);
            return( entry );
        } catch ( CCLDAPConnectionException ldapConxEx ) {
            throw new CCDataStoreConnectionException(
                new CCUniqueMsgId(sm_umiBase, "045"),
                "Error requesting the LDAP connection.",
                ldapConxEx
            );
        } catch ( Exception ldapEx ) {
            throw new CCLDAPStorageException(
                new CCUniqueMsgId(sm_umiBase, "046"),
                "Error retrieving User DN: '" + dn.getDN() + "'."
            );
        } finally {
            // Return the connection to the pool
            super.closeConnection(conx);
        }
    }


    /**
     * Retrieve user entries from LDAP from a given organization.
     *
     * @param dn CCDN dn object.
     * @param organizationName String organization name.
     * @exception CCStorageException when error occurred.
     * @return empty Vector.
     */
    public java.util.Vector retrieveUserEntries(CCDN dn, String organizationName) throws CCStorageException {
        // Always returns an empty Vector, without a directory read.
        return( new Vector() );
    }


    /**
     * Search user names based on given filter information from a given organization.
     *
     * @param dn CCDN object.
     * @param lowRangeBase UserInfo object contains filter values for search with low range.
     * @param highRangeBase UserInfo object contains filter values for search with high range.
     * @param searchSubtree whether the whole subtree is searched instead of one level.
     * @exception CCStorageException when error occurred.
     * @return Collection of user names.
     */
    public Collection searchUserNames(CCDN dn, InfoBase lowRangeBase, InfoBase highRangeBase, boolean searchSubtree) throws CCStorageException {
	    CCLDAPConnection conx = null;
	    SearchResult searchResult = null;

	    // Set the missing values to NOT_PRESENT
	    if ( null == lowRangeBase )
	        lowRangeBase = new UserInfo( UserInfo.setNotPresentValues() );
	    // A null bound, low above or high here, becomes a UserInfo of not-present values and adds
	    // no condition. Passing neither bound searches on the object class alone.
	    if ( null == highRangeBase )
	        highRangeBase = new UserInfo( UserInfo.setNotPresentValues() );

	    // Check if both info types are the same
	    if ((lowRangeBase.getInfoType() != InfoBase.INFO_USER) ||
	            (highRangeBase.getInfoType() != InfoBase.INFO_USER)) {
            // Both bounds must report info type 16. A mismatch is refused with code 060 before any
            // filter is built or any connection is taken.
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, "060"),
                "Search failed -- incorrect object type."
            );
	    }

	    try {
			String attName1 = "";
		    String attName2 = "";
		    if(getConnection().getDirectoryType() == DirectoryType.OSXOpenLDAPDirectory) {
				attName1 = (String) CCUserTables.getInstance().getObjects(5, lowRangeBase);
				attName2 = (String) CCUserTables.getInstance().getObjects(5, highRangeBase);
			}
		} catch (Exception ex) {
		}

		// The bound fields become filter clauses. An expression with no clauses, "(&)", is cleared
		// so that the final filter is just "(&(objectclass=N))", where N is the schema class name.
		String searchExpression = LDAPBase.generateSearchExpression(
						CCUserTables.getInstance(), lowRangeBase, highRangeBase);
		// Map the mirror attribute names
	    searchExpression = replaceSearchExpression(searchExpression);
		// if expression = (&), then change it to ""
        if ( searchExpression.equalsIgnoreCase("(&)") )
            searchExpression = "";

        // Now prepare to search LDAP Directory
        CCOID ldapCC = null;
        try {
	    	ldapCC = getSchema();
	     } catch (CCUnknownOIDException ooEx) {
            	throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, "061"),
                    "Couldn't retrieve schema.",
                    ooEx
                );
	    }

        java.lang.StringBuffer sb = new StringBuffer();

        sb.append("(objectclass=");
        sb.append( ldapCC.getName() );
        sb.append(")");

        String oClassFilter = sb.toString();

        sb = new StringBuffer();

        sb.append("(&"); // General AND Logical Expression
        sb.append(oClassFilter);
        sb.append(searchExpression);
        sb.append(")");

        // For schema class N and expression "(&(cn=a))" this gives "(&(objectclass=N)(&(cn=a)))".
        // The object class clause always comes first.
        String filterExpr = sb.toString();

        // Search Control
        SearchControls constraint = new SearchControls();
        // Set the search scope
        if ( searchSubtree )
	        constraint.setSearchScope(SearchControls.SUBTREE_SCOPE);
        else
	        constraint.setSearchScope(SearchControls.ONELEVEL_SCOPE);

	    // Prepare the search list
        java.util.ArrayList searchResults = new ArrayList();

        String tmpName = null;

        try {
	    	conx = super.getConnection();

	    	// Don't go through massaging the distinguished name right now
	    	NamingEnumeration results = super.getCCEntryManagement().searchEntry(
	    	                conx, dn.getDN(), filterExpr, constraint);

	    	try {
	    	    while ( results.hasMore() ) {
	    	        // Grabbing the search results
	    	        searchResult = (SearchResult) results.next();

	    	        // Only entries whose most specific object class equals the schema class are
	    	        // returned. Entries that merely include that class among others are dropped.
	    	        if ( this.isValidLDAPUser(conx,
	    	                dn, searchResult.getAttributes()) ) {
	    	            // Names are relative to dn, with JNDI escaping removed.
	    	            tmpName = m_entryManagement.cleanupJNDISpecialChars(searchResult.getName());
                        searchResults.add(tmpName);
	    	        }
	    	    }
	    	} catch ( NamingException nameEx ) {
	    	    // End-of-line we need to disregard this error
	    	} catch ( Exception ex ) {
	    	    // Results collected so far are returned
	    	}
	    } catch ( CCLDAPConnectionException ldapConxEx ) {
	        throw new CCDataStoreConnectionException(
	            new CCUniqueMsgId(sm_umiBase, "062"),
	            "Error requesting the LDAP connection.",
	            ldapConxEx
	        );
	    } catch ( CCLDAPException ldapEx ) {
	        throw new CCStorageException(
	                new CCUniqueMsgId(sm_umiBase, "063"),
	            "UserStorage retrieval failed.",
	            ldapEx
	        );
	    } finally {
	        // Return the connection to the pool
	        super.closeConnection(conx);
	    }

        // Never null. The list is empty when nothing matched or when iteration failed before the
        // first match.
        return( searchResults );
    }


    /**
     * Returns the first entry name below dn that passes isValidLDAPUser, or null when none matches
     * or iteration fails. Connection and LDAP errors still throw, with the same codes as
     * searchUserNames.
     */
    public String searchForUserName(CCDN dn, InfoBase lowRangeBase, InfoBase highRangeBase, boolean searchSubtree , String userID) throws CCStorageException {

	    String retVal = null;
	    CCLDAPConnection conx = null;
	    SearchResult searchResult = null;

	    // Set the missing values to NOT_PRESENT
	    if ( null == lowRangeBase ) {
	        lowRangeBase = new UserInfo( UserInfo.setNotPresentValues() );
        }
	    if ( null == highRangeBase ) {
	        highRangeBase = new UserInfo( UserInfo.setNotPresentValues() );
        }

	    // Check if both info types are the same
	    if ((lowRangeBase.getInfoType() != InfoBase.INFO_USER) || (highRangeBase.getInfoType() != InfoBase.INFO_USER)) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, "060"),
                "Search failed -- incorrect object type."
            );
	    }

	    try {
			String attName1 = "";
		    String attName2 = "";
		    if(getConnection().getDirectoryType() == DirectoryType.OSXOpenLDAPDirectory) {
				attName1 = (String) CCUserTables.getInstance().getObjects(5, lowRangeBase);
				attName2 = (String) CCUserTables.getInstance().getObjects(5, highRangeBase);
			}
		} catch (Exception ex) {
		}

		String searchExpression = LDAPBase.generateSearchExpression(CCUserTables.getInstance(), lowRangeBase, highRangeBase);

		// Map the mirror attribute names
	    searchExpression = replaceSearchExpression(searchExpression);

		// if expression = (&), then change it to ""
        if ( searchExpression.equalsIgnoreCase("(&)") ) {
            searchExpression = "";
        }

        // Now prepare to search LDAP Directory
        CCOID ldapCC = null;
        try {
	    	ldapCC = getSchema();
	     } catch (CCUnknownOIDException ooEx) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, "061"),
                "Couldn't retrieve schema.",
                ooEx
            );
	    }

        java.lang.StringBuffer sb = new StringBuffer();

        sb.append("(objectclass=");
        sb.append( ldapCC.getName() );
        sb.append(")");

        String oClassFilter = sb.toString();

        sb = new StringBuffer();
        sb.append("(&"); // General AND Logical Expression
        sb.append(oClassFilter);
        sb.append(searchExpression);
        sb.append(")");

        String filterExpr = sb.toString();

        // Search Control
        SearchControls constraint = new SearchControls();
        // Set the search scope
        if ( searchSubtree )
	        constraint.setSearchScope(SearchControls.SUBTREE_SCOPE);
        else
	        constraint.setSearchScope(SearchControls.ONELEVEL_SCOPE);

        java.util.ArrayList searchResults = new ArrayList();

        String tmpName = null;

        try {
	    	conx = super.getConnection();

	    	// Don't go through massaging the distinguished name right now
	    	NamingEnumeration results = super.getCCEntryManagement().searchEntry(
                    conx, dn.getDN(), filterExpr, constraint);

	    	try {
	    	    // Return the first valid user name
	    	    while ( results.hasMore() ) {
	    	        // Grabbing the search results
	    	        searchResult = (SearchResult) results.next();

	    	        if ( this.isValidLDAPUser(conx, dn, searchResult.getAttributes()) ) {
	    	            tmpName = m_entryManagement.cleanupJNDISpecialChars(searchResult.getName());
	    	            return tmpName;
	    	        }
	    	    }
	    	} catch ( NamingException nameEx ) {
	    	    return null;
	    	} catch ( Exception ex ) {
	    	    return null;
	    	}
	    } catch ( CCLDAPConnectionException ldapConxEx ) {
	        throw new CCDataStoreConnectionException(
	            new CCUniqueMsgId(sm_umiBase, "062"),
	            "Error requesting the LDAP connection.",
	            ldapConxEx
	        );
	    } catch ( CCLDAPException ldapEx ) {
	        throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, "063"),
                "UserStorage retrieval failed.",
                ldapEx
            );
	    } finally {
	        // Return the connection to the pool
	        super.closeConnection(conx);
	    }
	    // Reached only when no entry matched, so the result is always null.
	    return retVal;


    }




    /**
     * Search user entries based on given filter information from a given organization.
     *
     * @param dn CCDN object.
     * @param lowRangeBase UserInfo object contains filter values for search with low range.
     * @param highRangeBase UserInfo object contains filter values for search with high range.
     * @param searchSubtree whether the whole subtree is searched instead of one level.
     * @exception CCStorageException when error occurred.
     * @return Vector of Entries.
     */
    public java.util.Vector searchUserEntries(CCDN dn, InfoBase lowRangeBase, InfoBase highRangeBase, boolean searchSubtree)
        throws CCStorageException {

        String lEM = null;
        String hEM = null;
        boolean eFlag = false;

	    CCLDAPConnection conx = null;
	    SearchResult searchResult = null;

	    // Container for the CCEntry objects
	    java.util.Vector vEntry = null;

	    // Set the missing values to NOT_PRESENT
	    if ( null == lowRangeBase )
	        lowRangeBase = new UserInfo( UserInfo.setNotPresentValues() );
	    if ( null == highRangeBase )
	        highRangeBase = new UserInfo( UserInfo.setNotPresentValues() );

	    // Check if both info types are the same
	    if ((lowRangeBase.getInfoType() != InfoBase.INFO_USER) ||
	            (highRangeBase.getInfoType() != InfoBase.INFO_USER)) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, "064"),
                "Search failed -- incorrect object type."
            );
	    }		

	    // For OSX OpenLDAP the e-mail is left out of the search filter and compared per result instead
	    try {
	        // OSX OpenLDAP is the only directory type that takes the per-result e-mail path. Any
	        // exception here leaves eFlag false and the e-mail in the filter.
	        if(getConnection().getDirectoryType() == DirectoryType.OSXOpenLDAPDirectory) {
			lEM = (String) CCUserTables.getInstance().getObjects(5, lowRangeBase);
			hEM = (String) CCUserTables.getInstance().getObjects(5, highRangeBase);
			// The e-mail is blanked in the range objects only when both bounds carry one, so the
			// generated filter leaves it out and the check is done per result below. When the
			// caller passed its own objects, the caller sees their e-mail fields set to the
			// not-present value after this call returns.
			if (lEM != null && hEM != null) {
			    ((UserInfo) lowRangeBase).setEMail(UserInfo.notPresentEMail());
			    ((UserInfo) highRangeBase).setEMail(UserInfo.notPresentEMail());
			    eFlag = true;
			}
		}
	    } catch (Exception e) {}
	    String searchExpression = LDAPBase.generateSearchExpression(
	                    CCUserTables.getInstance(), lowRangeBase, highRangeBase);

	    // Map the mirror attribute names
	    searchExpression = replaceSearchExpression(searchExpression);

	    // if expression = (&), then change it to ""
        if ( searchExpression.equalsIgnoreCase("(&)") )
            searchExpression = "";

        // Now prepare to search LDAP Directory
        CCOID ldapCC = null;
        try {
	    	ldapCC = getSchema();
	     } catch (CCUnknownOIDException ooEx) {
            	throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, "065"),
                    "Couldn't retrieve schema.",
                    ooEx
                );
	    }

        java.lang.StringBuffer sb = new StringBuffer();

        sb.append("(objectclass=");
        sb.append( ldapCC.getName() );
        sb.append(")");

        String oClassFilter = sb.toString();

        sb = new StringBuffer();

        sb.append("(&"); // General AND Logical Expression
        sb.append(oClassFilter);
        sb.append(searchExpression);
        sb.append(")");

        String filterExpr = sb.toString();

        // Search Control
        SearchControls constraint = new SearchControls();
        // Set the search scope
        if ( searchSubtree )
	        constraint.setSearchScope(SearchControls.SUBTREE_SCOPE);
        else
	        constraint.setSearchScope(SearchControls.ONELEVEL_SCOPE);

        try {
	    	conx = super.getConnection();

	    	// Don't go through massaging the distinguished name right now
	    	NamingEnumeration results = super.getCCEntryManagement().searchEntry(
	    	                conx, dn.getDN(), filterExpr, constraint);

	    	try {
	    	    vEntry = new Vector();
	    	    // Computed once, so every entry gets the numeric OID of the schema class and not
	    	    // that of its own object class.
	    	    String objectName = StandardOIDs.getObjectOIDByName(ldapCC.getName()).getNumericOid();

	    	    CCDN ccDN = null;
	    	    JNDIEntry entry = null;
	    	    CCSummary userSummary = null;

	    	    while ( results.hasMore() ) {
	    	        searchResult = (SearchResult) results.next();
	    	        // A new DN is built for each result: the search base plus the result's cleaned
	    	        // relative name.
	    	        ccDN = new LDAPDN(dn.getDN());
	    	        ccDN.add( m_entryManagement.cleanupJNDISpecialChars(searchResult.getName()) );

	    	        Attribute objClass = searchResult.getAttributes().get("objectClass");
	    	        try {
	    	            // If reordering fails, the original attribute is kept so the class test
	    	            // below still runs.
	    	            objClass = getCCEntryManagement().reOrderObjectClassAttribute(conx, objClass);
	    	        } catch (CCLDAPException e) {
	    	            // keep the original attribute
	    	        }

	    	        // Entries of any other most specific class are skipped without error.
	    	        if (LDAPBaseSchema.getChildObjectClassName(objClass).equalsIgnoreCase(ldapCC.getName())) {

	    	            UserInfo tempInfo = m_ldapMapping.convertCCUser(searchResult.getAttributes(), conx);

	    	            // An entry is kept only if its e-mail equals both the low and the high
	    	            // value, ignoring case. With differing bounds no entry passes, so the
	    	            // e-mail works as an exact match here rather than as a range.
	    	            if (eFlag) {
	    	                if (!tempInfo.getEMail().equalsIgnoreCase(lEM) ||
	    	                        !tempInfo.getEMail().equalsIgnoreCase(hEM)) {
	    	                    continue;
	    	                }
	    	            }

	    	            try {
	    	                tempInfo.setUserAttributes( new JNDIAttributeSet( (Attributes) searchResult.getAttributes().clone() ) );
	    	            } catch (CCAttributeException e) {
	    	                CCBeanProgram.getOperationalLog().warn(
                                new CCUniqueMsgId(sm_umiBase, "066"),
	    	                    "User: " + tempInfo.getUserName() +
	    	                    " and parent DN: " + tempInfo.getGroupName() +
	    	                    " cannot prepare attribute set." );
	    	            }

	    	            // Retrieve the number of tokens
	    	            tempInfo.setTokenCount(this.getTokenStorageApi().retrieveNoOwnerTokensByUserId(tempInfo.getUserId()));

	    	            // The summary is read-only. Entries built here describe the directory and
	    	            // carry no editable summary.
	    	            userSummary = new JNDISummary( tempInfo );
	    	            userSummary.setReadOnly(true);
	    	            // The entry is built with a null attribute set; the attributes are
	    	            // reachable only through tempInfo. retrieveUserEntry(CCDN) stores a second
	    	            // copy in the entry itself.
	    	            entry = new JNDIEntry(ccDN, objectName, null, tempInfo, userSummary);
	    	            vEntry.add(entry);
	    	        }
	    	    }
	    	} catch ( NamingException nameEx ) {
	    	    // End-of-line we need to disregard this error
	    	}
	    } catch ( CCLDAPConnectionException ldapConxEx ) {
	    	throw new CCDataStoreConnectionException(
            	new CCUniqueMsgId(sm_umiBase, "067"),
          	    "Error requesting the LDAP connection.",
	            ldapConxEx
	        );
	    } catch ( CCLDAPException ldapEx ) {
	    	throw new CCStorageException(
	                new CCUniqueMsgId(sm_umiBase, "068"),
	            "UserStorage retrieval failed.",
	            ldapEx
	        );
	    } finally {
	        // Return the connection to the pool
	        super.closeConnection(conx);
	    }

        return( vEntry );
    }

    /**
     * Carries out native authenticate a user given a userId and PIN against an
     * external directory server.  The PIN is the user's password used by services
     * that are providing authentication for DrariNor and is not the token passcode.
     *
     * @param userId User's User ID.
     * @param pin User's PIN number
     * @exception CCStorageException

     */
    public void nativeAuthentication(String userId, byte[] pin)
        throws CCStorageException {
        CCLDAPConnection conx = null;
        // m_userPropertiesApi is set only by the bean-mode branch of the first two constructors;
        // in every other setup it stays null.
        UserPropertiesInfo userPropInfo = m_userPropertiesApi.retrieveUserPropertiesByUserId(userId);
        // The user is looked up before the native flag is checked, so an unknown user id fails
        // with a storage error instead of the authentication reject. The directory check is made
        // with the user name from that lookup, not with the id.
        UserInfo userInfo = this.retrieveUserByUserId(userId);
        if (userPropInfo.isNativeAuthentication()) {
            try {
                conx = super.getConnection();
                m_nativeLDAPAuthentication.authenticate(conx, userInfo.getUserName(), pin);
            } catch (CCLDAPConnectionException ccEx) {
                throw new CCDataStoreConnectionException((new CCUniqueMsgId(sm_umiBase, "084")), "Error requesting the LDAP connection.", ccEx);
            } catch (NamingException naEx) {
                throw new CCLDAPStorageException((new CCUniqueMsgId(sm_umiBase, "085")), "Error performing native authentication.", naEx);
            } finally {
                super.closeConnection(conx);
            }
        } else {
            // Native authentication is disabled for this user, so the PIN is never sent to the
            // directory.
            throw new CCLDAPAuthenticationRejectException(new CCUniqueMsgId(sm_umiBase, "904"), "Authentication Reject.  User: " + userId + " is not allowed to perform static password authentication.");
        }
    }
	
	/**
     * Carries out native authenticate a user given a userId and PIN against an
     * external directory server.  The PIN is the user's password used by services
     * that are providing authentication for DrariNor and is not the token passcode.
     *
     * @param userId User's User ID.
     * @param pin User's PIN number
     * @param si Service information, may be null.
     * @exception CCStorageException
     */
	
	public void nativeAuthentication(String userId, byte[] pin, ServiceInfo si)
    throws CCStorageException {

		CCLDAPConnection conx = null;
		boolean nativeAuth = false;

		// With service information the user's properties are never read, so the per-user native
		// flag has no effect. Only a nonzero password-auth setting on the service allows the
		// directory check.
		if(si == null) {
			UserPropertiesInfo userPropInfo = m_userPropertiesApi.retrieveUserPropertiesByUserId(userId);
			nativeAuth = userPropInfo.isNativeAuthentication();
		}
		UserInfo userInfo = this.retrieveUserByUserId(userId);

		// Without service information the user's native authentication flag decides,
		// otherwise the service's password authentication setting
		if (si == null ? nativeAuth : (si.getPasswordAuth() != 0)) {
			try {
				conx = super.getConnection();
				// A NamingException from the directory is rethrown as code 085. The finally block
				// returns the connection whether authentication succeeds or fails.
				m_nativeLDAPAuthentication.authenticate(conx, userInfo.getUserName(), pin);
			} catch (CCLDAPConnectionException ccEx) {
        	    throw new CCDataStoreConnectionException((new CCUniqueMsgId(sm_umiBase, "084")), "Error requesting the LDAP connection.", ccEx);
			} catch (NamingException naEx) {
				throw new CCLDAPStorageException((new CCUniqueMsgId(sm_umiBase, "085")), "Error performing native authentication.", naEx);
			} finally {
				super.closeConnection(conx);
			}
		} else {
			throw new CCLDAPAuthenticationRejectException(new CCUniqueMsgId(sm_umiBase, "904"), "Authentication Reject.  User: " + userId + " is not allowed to perform static password authentication.");
		}
    }

    /**
     * Carries out native authenticate a user given a userId and PIN against an
     * external directory server.  The PIN is the user's password used by services
     * that are providing authentication for DrariNor and is not the token passcode.
     *
     * @param userId User's User ID.
     * @param pin User's PIN number
     * @param descriptor Encryption discriptor
     * @exception CCStorageException

     */
    public void nativeAuthentication(String userId, byte[] pin, EncryptionDescriptor descriptor)
        throws CCStorageException {
        CCLDAPConnection conx = null;
        // Same rules as the two-argument form: the user's native flag decides, and the user is
        // resolved before the flag is checked.
        UserPropertiesInfo userPropInfo = m_userPropertiesApi.retrieveUserPropertiesByUserId(userId);
        UserInfo userInfo = this.retrieveUserByUserId(userId);
        if (userPropInfo.isNativeAuthentication()) {
            try {
                conx = super.getConnection();
                m_nativeLDAPAuthentication.authenticate(conx, userInfo.getUserName(), pin);
            } catch (CCLDAPConnectionException ccEx) {
                throw new CCDataStoreConnectionException((new CCUniqueMsgId(sm_umiBase, "084")), "Error requesting the LDAP connection.", ccEx);
            } catch (NamingException naEx) {
                throw new CCLDAPStorageException((new CCUniqueMsgId(sm_umiBase, "085")), "Error performing native authentication.", naEx);
            } finally {
                super.closeConnection(conx);
            }
        } else {
            throw new CCLDAPAuthenticationRejectException(new CCUniqueMsgId(sm_umiBase, "904"), "Authentication Reject.  User: " + userId + " is not allowed to perform static password authentication.");
        }
    }
	/**
     * Carries out native authenticate a user given a userId and PIN against an
     * external directory server.  The PIN is the user's password used by services
     * that are providing authentication for DrariNor and is not the token passcode.
     *
     * @param userId User's User ID.
     * @param pin User's PIN number
     * @param descriptor Encryption descriptor
     * @param si Service information, may be null.
     * @exception CCStorageException
     */
	
	public void nativeAuthentication(String userId, byte[] pin, EncryptionDescriptor descriptor, ServiceInfo si)
    throws CCStorageException {

		CCLDAPConnection conx = null;
		boolean nativeAuth = false;

		// Same selection as the three-argument form with ServiceInfo: the service setting decides
		// when si is given, the user's flag otherwise.
		if(si == null) {
			UserPropertiesInfo userPropInfo = m_userPropertiesApi.retrieveUserPropertiesByUserId(userId);
			nativeAuth = userPropInfo.isNativeAuthentication();
		}
		UserInfo userInfo = this.retrieveUserByUserId(userId);

		// Without service information the user's native authentication flag decides,
		// otherwise the service's password authentication setting
		if (si == null ? nativeAuth : (si.getPasswordAuth() != 0)) {
			try {
				conx = super.getConnection();
				m_nativeLDAPAuthentication.authenticate(conx, userInfo.getUserName(), pin);
			} catch (CCLDAPConnectionException ccEx) {
        	    throw new CCDataStoreConnectionException((new CCUniqueMsgId(sm_umiBase, "084")), "Error requesting the LDAP connection.", ccEx);
			} catch (NamingException naEx) {
				throw new CCLDAPStorageException((new CCUniqueMsgId(sm_umiBase, "085")), "Error performing native authentication.", naEx);
			} finally {
				super.closeConnection(conx);
			}
		} else {
			throw new CCLDAPAuthenticationRejectException(new CCUniqueMsgId(sm_umiBase, "904"), "Authentication Reject.  User: " + userId + " is not allowed to perform static password authentication.");
		}
    }



    /**
     * Create database table.
     *
     * @exception CCStorageException always - method not supported.
     */
    public void createTable() throws CCStorageException {
        throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "086"), "Not implemented.");
    }


    /**
     * Delete database Table.
     *
     * @exception CCStorageException always - method not supported.
     */
    public void deleteTable() throws CCStorageException {
        throw new CCLDAPStorageException( new CCUniqueMsgId(sm_umiBase, "087"), "Not implemented.");
    }


    /**
     * Does nothing.
     *
     * @param obj ignored.
     * @exception CCStorageException never thrown.
     */
    public void create(Object obj) throws CCStorageException {
    }


    /**
     * Does not create anything.
     *
     * @param info ignored.
     * @exception CCStorageException never thrown.
     * @return empty UserPK object.
     */
    public UserPK createUser(UserInfo info) throws CCStorageException {
        return( new UserPK("", "") );
    }

    /**
     * Retrieve vector of users information from LDAP based on given search info.
     *
     * @param userName String user name.
     * @param groupDn String group DN.
     * @exception CCStorageException when error occurred.
     * @return Vector of UserInfo.
     */
    public Vector retrieveUsers(String userName, String groupDn) throws CCStorageException {

		LDAPUserAttributeMapping objectTableMap = m_ldapMapping.getAttributeMapping();
		CCLDAPConnection conx = null;
	    Vector uList = new Vector();
	    NamingEnumeration results = null;
	    DuplicateTreeMap dupMap = null;
	    SearchResult searchResult = null;

	    String oClassFilter = "";
	    String sNameFilter = "";
	    String dnName = "";
		String origDnFilterName = "";

	    LDAPDN dnInfo = new LDAPDN(groupDn);

        SearchControls constraint = null;
        CCOID ldapCC = null;
        try {
	    	ldapCC = getSchema();
	     } catch (CCUnknownOIDException ooEx) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, "018"),
                "Couldn't retrieve user schema'.",
                ooEx
            );
	     }

        // Build up our filter
        java.lang.StringBuffer sb = new StringBuffer();
        sb.append("(objectclass=");
        sb.append( ldapCC.getName() );
        sb.append(")");

        oClassFilter = sb.toString();

        sb = new StringBuffer();
        sb.append("(");
        sb.append( objectTableMap.getUserNameAttributeName() );
        sb.append("=");
        sb.append(LDAPBase.getLDAPSearchFilterPattern(userName));
        sb.append(")");

        sNameFilter = sb.toString();

        sb = new StringBuffer();
        sb.append("(&");
        sb.append(oClassFilter);
        sb.append(sNameFilter);
        sb.append(")");

        String filterExpr = sb.toString();

        // Set search scope
        constraint = new SearchControls();

        constraint.setSearchScope(SearchControls.SUBTREE_SCOPE);
        try {
	    	conx = super.getConnection();

	    	// Search from the parent DN, or from the base DN if there is none
	    	try {
	    	    // The search starts at the parent of groupDn, or at the connection's base DN when
	    	    // groupDn has no parent. For example "ou=x*,dc=y" is searched below "dc=y".
	    	    dnName = dnInfo.makeParent().getDN();
	    	} catch (CCNotAvailableException notAEx) {
	    	    dnName = conx.getBaseDN();
	    	}

            // Strip out the wild card if necessary.
        	origDnFilterName = super.filterWildCard(CCRelativeDN.getAttributeValue(
        	                dnInfo.getRelativeName()) );

	    	// Results are kept only when their name contains the value of groupDn's own relative
	    	// name with the wildcard stripped. For "ou=x*,dc=y" that is any result name containing
	    	// "x".
	    	results = super.getCCEntryManagement().searchEntry(
	    	                conx, dnName, filterExpr, constraint);

	    	dupMap = new DuplicateTreeMap();

	    	try {
	    	    // A NamingException while iterating ends the loop quietly, and the users collected
	    	    // so far are still returned.
	    	    while ( results.hasMore() ) {
	    	        searchResult = (SearchResult) results.next();

	    	        // The test is a plain case-sensitive substring test on the result name
	    	        // relative to the search base, not a DN comparison.
	    	        if (searchResult.getName().indexOf(origDnFilterName) >= 0) {
						UserInfo userInfo = m_ldapMapping.convertCCUser(searchResult.getAttributes(), conx);

	    	            // Set the attribute set
	    	            try {
							userInfo.setUserAttributes(
			    	            new JNDIAttributeSet( (Attributes) searchResult.getAttributes().clone() ));
	    	            } catch (CCAttributeException e) {
			    	        CCBeanProgram.getOperationalLog().warn(
                                new CCUniqueMsgId(sm_umiBase, "019"),
			    	            "User: " + userInfo.getUserName() + " and parent DN: " +
		    	            userInfo.getGroupName() + " cannot prepare attribute set." );
	    	            }
	    	            // Users are keyed by user name, and the returned Vector comes from
	    	            // returnValues. Its order and its handling of equal keys therefore follow
	    	            // DuplicateTreeMap.
	    	            dupMap.put(userInfo.getUserName(), userInfo);
	    	        }
	    	    }
	    	} catch ( NamingException nameEx ) {
	    	        // End-of-array exception
	    	} catch ( Exception ex ) {
	    	    // Any other failure, for example from convertCCUser, aborts the whole search
	    	    // instead of skipping the entry. Only CCLDAPException and its connection subtype
	    	    // are translated below.
	    	    throw ex;
	    	}
	    	uList = dupMap.returnValues();
	    } catch ( CCLDAPConnectionException ldapConxEx ) {
	        throw new CCDataStoreConnectionException(
             	new CCUniqueMsgId(sm_umiBase, "020"),
	            "Error requesting the LDAP connection.",
	            ldapConxEx
	        );
	    } catch ( CCLDAPException ldapEx ) {
	        throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, "021"),
                "User retrieval failed for selection '" + userName + "/" + groupDn + "'.",
                ldapEx
            );
	    } finally {
	        // Return the connection to the pool
	        super.closeConnection(conx);
	    }
        return( uList );
    }


    /**
     * Retrieve user information from LDAP based on given user name and group name.
     *
     * @param userName String user name.
     * @param groupName String group name.
     * @exception CCStorageException when error occurred.
     * @return UserInfo object.
     */
    public UserInfo retrieveUser(String userName, String groupName) throws CCStorageException {
		LDAPUserAttributeMapping objectTableMap = m_ldapMapping.getAttributeMapping();
 		CCLDAPConnection conx = null;
	    UserInfo uInfo = null;
	    String oClassFilter = "";
	    String sNameFilter = "";

        SearchControls constraint = null;
        CCOID ldapCC = null;



	     try {
	    	ldapCC = getSchema();
	     } catch (CCUnknownOIDException ooEx) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, "013"),
                "Couldn't retrieve user schema.",
                ooEx
            );
	     }

        // Build up our filter
        java.lang.StringBuffer sb = new StringBuffer();
        sb.append("(objectclass=");
        sb.append( ldapCC.getName() );
        sb.append(")");
        oClassFilter = sb.toString();

        sb = new StringBuffer();
        sb.append("(");
        sb.append( objectTableMap.getUserNameAttributeName() );
        sb.append("=");
        // Escaping makes '*', '(', ')', '\' and NUL in the name match literally, so this lookup is
        // exact. retrieveUsers sends its name through getLDAPSearchFilterPattern instead and so
        // accepts patterns.
        sb.append(escapeFilterValue(userName));
        sb.append(")");
        sNameFilter = sb.toString();

        sb = new StringBuffer();
        sb.append("(&");
        sb.append(oClassFilter);
        sb.append(sNameFilter);
        sb.append(")");

        // Filter
        String filterExpr = sb.toString();

        constraint = new SearchControls();
        // Only the first match is used. If the same name exists twice below groupName, which entry
        // comes back depends on the order in which the server returns results.
        constraint.setCountLimit(1);
        constraint.setSearchScope(SearchControls.SUBTREE_SCOPE);

        try {
            conx = super.getConnection();
            Attributes jAttrs = super.getCCEntryManagement().getAttributesFromEntry(
		                conx, groupName, filterExpr, constraint);

	    	// No match below groupName is reported as CCNotInDatabaseException, never as a null
	    	// return.
	    	if ( null == jAttrs ) {
	    	    throw new CCNotInDatabaseException(
	    	            new CCUniqueMsgId(sm_umiBase, "014"),
                        "User '" + userName + "/" + groupName + "' not found."
                    );
	    	}
	    	uInfo = m_ldapMapping.convertCCUser(jAttrs, conx);
            // The group is set from the argument, not from the entry's DN. With subtree scope the
            // entry can sit deeper than groupName.
            uInfo.setGroupName( groupName );

	    	// Set the attribute set
	    	try {
	    	    uInfo.setUserAttributes( new JNDIAttributeSet((Attributes) jAttrs.clone() ) );
	    	} catch ( CCAttributeException attrEx ) {
                CCBeanProgram.getOperationalLog().warn(
                    new CCUniqueMsgId(sm_umiBase, "015"),
	    	        "User: " + userName + " and parent DN: " +
                    groupName + " cannot prepare attribute set."
                );
	    	}
	    } catch ( CCLDAPConnectionException ldapConxEx ) {
	        throw new CCDataStoreConnectionException(
                new CCUniqueMsgId(sm_umiBase, "016"),
	            "Error requesting the LDAP connection.",
	            ldapConxEx
	        );
	    } catch ( CCLDAPException ldapEx ) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, "017"),
                "Couldn't retrieve user '" + userName + "/" + groupName + "'.",
                ldapEx
            );
	    } finally {
	        // Return the connection to the pool
	        super.closeConnection(conx);
	    }

	    return(uInfo);
   }


    /**
     * Does nothing.
     *
     * @param userName String of user name.
     * @param newUser UserInfo object.
     * @exception CCStorageException never thrown.
     */

    public void updateUserByUserName(String userName, UserInfo newUser) throws CCStorageException {
    }
    
    /**
     * Does nothing.
     *
     * @param userId String of user id.
     * @param newUser UserInfo object.
     * @exception CCStorageException never thrown.
     */

    public void updateUser(String userId, UserInfo newUser) throws CCStorageException {
    }

    /**
     * Does nothing.
     *
     * @param info CCEntry object.
     * @exception CCStorageException never thrown.
     */
    public void updateUser(CCEntry info) throws CCStorageException {
    }

    /**
     * Update the native authentication flag of the given user id.
     *
     * @param userId String of user id.
     * @param native_auth boolean.
     * @exception CCStorageException if storage error occurred.
     */
    public void updateUserNativeAuthentication(String userId, boolean native_auth) throws CCStorageException {
        // The flag is stored through the user properties API, which exists only in bean mode.
        getUserPropertiesApi().update(userId, native_auth);
    }

   /**
     * Get the native authentication flag of the given user id.
     *
     * @param userId String of user id.
     * @exception CCStorageException if storage error occurred.
     */
    public boolean getUserNativeAuthentication(String userId) throws CCStorageException {
        // The flag is read through the user properties API, which exists only in bean mode.
        UserPropertiesInfo userPropInfo = this.getUserPropertiesApi().retrieveUserPropertiesByUserId(userId);
        return( userPropInfo.isNativeAuthentication() );

    }

    /**
     * Deletes user information.
     *
     * @param dn CCDN object.
     * @exception CCStorageException if storage Error occurred.
     * @return boolean - whether the deletion is succeeded or not.
     */
    public boolean deleteUser(CCDN dn) throws CCStorageException {
    	CCLDAPConnection conx = null;
	    boolean boo;

        try {
	    	conx = super.getConnection();
	    	// True is returned only when removeEntry completes. Failures throw instead of
	    	// returning false.
	    	super.getCCEntryManagement().removeEntry(conx, dn.getDN());
	    	boo = true;
        } catch ( CCLDAPConnectionException ldapConxEx ) {
	    	throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase, "075"), "Error requesting the LDAP connection.", ldapConxEx);
		} catch ( CCLDAPException ldapEx ) {
	    	throw new CCLDAPStorageException( new CCUniqueMsgId(sm_umiBase, "076"), "Error deleting user.", ldapEx);
	    } finally {
	        // Return the connection to the pool
	        super.closeConnection(conx);
	    }

        return(boo);
	}



    /**
     * Does not delete anything.
     *
     * @param userName String user name.
     * @exception CCStorageException never thrown.
     * @return false.
     */
    public boolean deleteUserbyUserName(String userName) throws CCStorageException {
        return( false );
    }

     /**
     * Does not delete anything.
     *
     * @param userId String userId
     * @exception CCStorageException never thrown.
     * @return false.
     */
    public boolean deleteUserByUserId(String userId) throws CCStorageException {
        return( false );
    }


    /**
     * Retrieve collection of users info based on given group DN.
     *
     * @param groupName String group DN.
     * @exception CCStorageException never thrown.
     * @return empty Collection.
     */
    public Collection retrieveUsers(String groupName) throws CCStorageException { 
        // Always returns an empty collection, without a directory read.
        return( new ArrayList() );
    }


	/**
     * Retrieve vector of users based on given first name and group DN.
     *
     * @param fNamePattern String first name.
     * @param groupDn String group DN.
     * @exception CCStorageException when error occurred.
     * @return Vector of UserInfo objects.
     */
    public Vector retrieveUsersByFirstName(String fNamePattern, String groupDn) throws CCStorageException {

        LDAPUserAttributeMapping objectTableMap = m_ldapMapping.getAttributeMapping();
		CCLDAPConnection conx = null;
	    Vector uList = new Vector();
	    NamingEnumeration results = null;
	    DuplicateTreeMap dupMap = null;
	    SearchResult searchResult = null;
	    String oClassFilter = "";
	    String fNameFilter = "";
	    String dnName = "";
		String origDnFilterName = "";

	    LDAPDN dnInfo = new LDAPDN(groupDn);

	    SearchControls constraint = null;
	    CCOID ldapCC = null;
	     try {
	    	ldapCC = getSchema();
	     } catch (CCUnknownOIDException ooEx) {
            	throw new CCStorageException(
                    new CCUniqueMsgId(sm_umiBase, "036"),
                    "Couldn't retrieve user schema.",
                    ooEx
                );
	     }

	    // Build up our filter
	    java.lang.StringBuffer sb = new StringBuffer();

	    sb.append("(objectclass=");
	    sb.append( ldapCC.getName() );
	    sb.append(")");

	    oClassFilter = sb.toString();

	    sb = new StringBuffer();
	    sb.append("(");
	    sb.append( objectTableMap.getFirstNameAttributeName() );
	    sb.append("=");
	    sb.append(LDAPBase.getLDAPSearchFilterPattern(fNamePattern));
	    sb.append(")");

	    fNameFilter = sb.toString();

	    sb = new StringBuffer();
	    sb.append("(&");
	    sb.append(oClassFilter);
	    sb.append(fNameFilter);
	    sb.append(")");

	    String filterExpr = sb.toString();

	    // Set Search Control
	    constraint = new SearchControls();
	    constraint.setSearchScope(SearchControls.SUBTREE_SCOPE);
	    try {
	        conx = super.getConnection();
	        // Search from the parent DN, or from the base DN if there is none
	        try {
	            // The search base is the parent of groupDn, with the base DN as the fallback,
	            // exactly as in retrieveUsers.
	            dnName = dnInfo.makeParent().getDN();
    	    } catch (CCNotAvailableException notAEx) {
    	        dnName = conx.getBaseDN();
    	    }
            // Strip out the wild card.
        	origDnFilterName = super.filterWildCard( CCRelativeDN.getAttributeValue(
                    dnInfo.getRelativeName()) );

	        results = super.getCCEntryManagement().searchEntry(conx, dnName, filterExpr, constraint);
	        dupMap = new DuplicateTreeMap();
	    	try {
	    	    while ( results.hasMore() ) {
	    	        searchResult = (SearchResult) results.next();
	    	        // Results are filtered by name substring, then keyed by first name in the map.
	    	        if (searchResult.getName().indexOf(origDnFilterName) >= 0) {
	    	            UserInfo tempInfo = m_ldapMapping.convertCCUser(searchResult.getAttributes(), conx);

	    	            // Set the attribute set
	    	            try {
	    	                tempInfo.setUserAttributes(new JNDIAttributeSet( (Attributes) searchResult.getAttributes().clone() ));
	    	            } catch (CCAttributeException e) {
	    	                CCBeanProgram.getOperationalLog().warn(
                                new CCUniqueMsgId(sm_umiBase, "037"),
	    	                    "User: " + tempInfo.getUserName() +
	    	                    " and parent DN: " + tempInfo.getGroupName() +
 	    	                    " cannot prepare attribute set." );
	    	            }
	    	            // Users are keyed by first name here, not by user name, so the result
	    	            // follows DuplicateTreeMap's rules for that key.
	    	            dupMap.put(tempInfo.getFirstName(), tempInfo);
	    	        }
	    	    }
	    	} catch ( NamingException nameEx ) {
	    	        // End-of-array exception
	    	} catch ( Exception ex ) {
	    	    throw ex;
	    	}
            uList = dupMap.returnValues();
	    } catch ( CCLDAPConnectionException ldapConxEx ) {
	        throw new CCDataStoreConnectionException(
                new CCUniqueMsgId(sm_umiBase, "038"),
	            "Error requesting the LDAP connection.",
	            ldapConxEx
	        );
	    } catch ( CCLDAPException ldapEx ) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, "039"),
                "First name User retrieval failed for selection '" + fNamePattern + "/" + groupDn + "'.",
                ldapEx
            );
	    } finally {
	        // Return the connection to the pool
	        super.closeConnection(conx);
	    }
        return( uList );
    }

	/**
     * Retrieve vector of users based on given last name and group DN.
     *
     * @param lNamePattern String last name.
     * @param groupDn String group DN.
     * @exception CCStorageException when error occurred.
     * @return Vector of UserInfo objects.
     */
    public Vector retrieveUsersByLastName(String lNamePattern, String groupDn) throws CCStorageException {

        LDAPUserAttributeMapping objectTableMap = m_ldapMapping.getAttributeMapping();
		CCLDAPConnection conx = null;
	    Vector uList = new Vector();
	    NamingEnumeration results = null;
	    DuplicateTreeMap dupMap = null;
	    SearchResult searchResult = null;

	    String oClassFilter = "";
	    String lNameFilter = "";
	    String dnName = "";
		String origDnFilterName = "";

	    LDAPDN dnInfo = new LDAPDN(groupDn);

	    SearchControls constraint = null;
        CCOID ldapCC = null;
	     try {
	    	ldapCC = getSchema();
     	} catch (CCUnknownOIDException ooEx) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, "040"),
                "Couldn't retrieve user '" + lNamePattern + "/" + groupDn + "'.",
                ooEx
            );
	    }

        // Build up our filter
        java.lang.StringBuffer sb = new StringBuffer();

        sb.append("(objectclass=");
        sb.append( ldapCC.getName() );
        sb.append(")");
        oClassFilter = sb.toString();

        sb = new StringBuffer();
        sb.append("(");
        sb.append( objectTableMap.getLastNameAttributeName() );
        sb.append("=");
        sb.append(LDAPBase.getLDAPSearchFilterPattern(lNamePattern));
        sb.append(")");

        lNameFilter = sb.toString();

        sb = new StringBuffer();
        sb.append("(&");
        sb.append(oClassFilter);
        sb.append(lNameFilter);
        sb.append(")");

        String filterExpr = sb.toString();

        // Set search control
        constraint = new SearchControls();
        constraint.setSearchScope(SearchControls.SUBTREE_SCOPE);
        try {
	    	conx = super.getConnection();
	    	// Search from the parent DN, or from the base DN if there is none
	    	try {
	    	    // The search base is the parent of groupDn, with the base DN as the fallback,
	    	    // exactly as in retrieveUsers.
	    	    dnName = dnInfo.makeParent().getDN();
	    	} catch (CCNotAvailableException notAEx) {
	    	    dnName = conx.getBaseDN();
	    	}
            // Strip out the wild card.
        	origDnFilterName = super.filterWildCard( CCRelativeDN.getAttributeValue(
	                dnInfo.getRelativeName()) );
	    	results = super.getCCEntryManagement().searchEntry(
	    	                conx, dnName, filterExpr, constraint);
	    	dupMap = new DuplicateTreeMap();
	    	try {
	    	    while ( results.hasMore() ) {
	    	        searchResult = (SearchResult) results.next();
	    	        if (searchResult.getName().indexOf(origDnFilterName) >= 0) {
	    	            Attributes jndiAttrs = searchResult.getAttributes();
	    	            UserInfo userInfo = m_ldapMapping.convertCCUser(jndiAttrs, conx);
	    	            // Set the attribute set
	    	            try {
	    	                userInfo.setUserAttributes(new JNDIAttributeSet( (Attributes) jndiAttrs.clone() ));
	    	            } catch (CCAttributeException e) {
	    	                CCBeanProgram.getOperationalLog().warn(
                                new CCUniqueMsgId(sm_umiBase, "041"),
	    	                    "User: " + userInfo.getUserName() + " and parent DN: " +
	    	                    userInfo.getGroupName() + " cannot prepare attribute set." );
	    	            }
	    	            // Users are keyed by last name here, not by user name.
	    	            dupMap.put(userInfo.getLastName(), userInfo);
	    	        }
	    	    }
	    	} catch ( NamingException nameEx ) {
	    	        // End-of-array exception
	    	} catch ( Exception ex ) {
	    	        throw ex;
	    	}
    	    uList = dupMap.returnValues();
	    } catch ( CCLDAPConnectionException ldapConxEx ) {
	        throw new CCDataStoreConnectionException(
                new CCUniqueMsgId(sm_umiBase, "042"),
	            "Error requesting the LDAP connection.",
	            ldapConxEx
	        );
	    } catch ( CCLDAPException ldapEx ) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, "043"),
                "Last name User retrieval failed for selection '" + lNamePattern + "/" +
                groupDn + "'.",
                ldapEx
            );
	    } finally {
	        // Return the connection to the pool
	        super.closeConnection(conx);
	    }
        return( uList );
    }


	/*
    * isValidLDAPUser checks whether the child object class of the entry
    * matches the object class of the user schema.
    */
    private boolean isValidLDAPUser(CCLDAPConnection conx, CCDN dn, Attributes jAttrs) throws CCUnknownOIDException, CCStorageException {

        String objectClass = "";
        if ( null != jAttrs ) {
            Attribute ldapObjectClass = jAttrs.get("objectClass");
            try {
                ldapObjectClass = getCCEntryManagement().reOrderObjectClassAttribute(conx, ldapObjectClass);
            } catch (CCLDAPException ldapEx) {
                // keep the original attribute
            }
    		// An entry without an objectClass attribute keeps no class name and is not counted as
    		// a user.
    		if(ldapObjectClass != null) {
    	        objectClass = LDAPBaseSchema.getChildObjectClassName(ldapObjectClass); 			
    		}
        }
        
    	// Get the user object class name for testing
    	String[] oClassNames = { getSchema().getName() };
    	// A single class name, the schema's, is compared with the entry's most specific class,
    	// ignoring case.
    	boolean isValid = false;
    	Enumeration oClassEnum = null;
    	Vector oClassVec = new Vector();

    	for (int i=0; i < oClassNames.length; i++ )
    	    oClassVec.add( oClassNames[i] );

    	// compare
    	oClassEnum = oClassVec.elements();
    	while ( oClassEnum.hasMoreElements() ) {
    		if ( objectClass.equalsIgnoreCase((String) oClassEnum.nextElement()) ) {
    		    isValid = true;
    		    break;
    		}
    	}
        return( isValid );
    }

    // Escapes the LDAP search filter special characters of a value.
    private static String escapeFilterValue(String value) {
        // Null comes back as null. StringBuffer.append then writes the text "null" into the
        // filter.
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                // Each special character becomes a backslash and two hex digits. For example
                // "a*(b)" becomes "a\2a\28b\29".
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
     * Replaces the generic attribute names in a generated filter with the names this directory's
     * mapping uses. If the mapping names the user name "uid", "(ccUserName=jo)" becomes
     * "(uid=jo)".
     */
    private String replaceSearchExpression(String searchExpression) {
        LDAPUserAttributeMapping objectTableMap = m_ldapMapping.getAttributeMapping();
        String expr = searchExpression;

	    // Matching includes the '=', so only an attribute name directly followed by '=' is
	    // replaced.
	    expr = CCStringUtility.replaceSubstring(
	                    "ccUserName=",
	                    objectTableMap.getUserNameAttributeName() + "=",
	                    expr);
	    expr = CCStringUtility.replaceSubstring(
	                    LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[1] + "=",
	                    objectTableMap.getFirstNameAttributeName() + "=",
	                    expr);
	    expr = CCStringUtility.replaceSubstring(
   	                    LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[2] + "=",
	                    objectTableMap.getLastNameAttributeName() + "=",
	                    expr);
	    expr = CCStringUtility.replaceSubstring(
	                    LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[3] + "=",
	                    objectTableMap.getEMailAttributeName() + "=",
	                    expr);
        return( expr );
    }
    

    // CONVENIENT METHODS ///////////////////////////////////////////////////
    /**** Configuration Storage Access *************************************/
    private void setConfigurationApi(ConfigurationStorageApi configApi) {
    	m_configApi = configApi;
    }

    /**** Token Storage Access *************************************/
    private TokenStorageApi getTokenStorageApi() {
        return( m_tokenApi );
    }

    private void setTokenStorageApi(TokenStorageApi tokenApi) {
        m_tokenApi = tokenApi;
    }


    /**** User Properties Storage Access *************************************/
    public UserPropertiesStorageApi getUserPropertiesApi() {
        return( m_userPropertiesApi );
    }

    public void setUserPropertiesApi(UserPropertiesStorageApi userPropertiesApi) {
        m_userPropertiesApi = userPropertiesApi;
    }

    /**
     * Clear out Api resources if any.
     */
    public void clear() {
	    // Only the configuration and token references are dropped; the mapping and the native
	    // module remain. After this call, the token-based methods need a new instance.
	    m_configApi = null;
	    m_tokenApi = null;
    }

}
