package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDataStoreConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPUserAttributeMapping;
import com.drarinor.cryptoadmin.appserver.mgtapi.ServerLDAPGroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.GroupStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.LDAPBase;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Group lookups against the LDAP store, using attribute names read from the mapping properties
 * once at construction.
 */
public abstract class BaseLDAPGroupStorageApi extends LDAPBase implements GroupStorageApi, java.io.Serializable {

    /* CCUmiBase used to identify this msg */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "045");

    /* Configuration Api */
    private ConfigurationStorageApi m_configApi = null;

    /* LDAP Mapping properties */
    private java.util.Properties m_ldapProperties = null;

    //LDAP Mapping Prop
    private String userName = "";
    /**
     * These empty defaults are overwritten by setupGroupMapping. A key missing from the properties
     * leaves the field null, not "".
     */
    private String groupObjectClassName = "";
    private String userObjectClassName = "";
    private String userUniqueIdAttributeName = "";
    private String groupUniqueIdAttributeName = "";
    private String groupAttributeName = "";
    private String userGroupAttributeName = "";
    private boolean isUserGroupAttributeDN = false;
	
	/* Constructor
     * @param aBeanCommon The CCBeanCommon object
     * @param aLoggedOnUserId The logged on user id
     * @param aMappingFileName The mapping file name
     * @exception CCStorageException Thrown when an error is encountered.
     */
    public BaseLDAPGroupStorageApi(CCBeanCommon aBeanCommon, 
							String aLoggedOnUserId, 
							String aMappingFileName)
							       
        throws CCStorageException    
    {
        // The superclass must be built first, because the config properties, bean mode and
        // connections used below all come from LDAPBase. The mapping fields are read only after
        // the properties are stored.
        super(aBeanCommon, aLoggedOnUserId, aMappingFileName);
        

        /* Set the Configuration Api when not in bean mode */
        if (!super.isBeanMode()) {
			// Outside bean mode a configuration api is taken from StorageFactory; in bean mode it
			// stays null.
			setConfigurationApi((ConfigurationStorageApi) StorageFactory.getStorageApi(
		    2, aLoggedOnUserId));
        }

        /* setup our mapping properties */
        setLDAPMappingProperties(getLDAPConfigProperties());

        /* go ahead and setup the attribute mappings */
        setupGroupMapping(getLDAPMappingProperties());

    }

    /* Constructor
     * @param aBeanCommon The CCBeanCommon object
     * @param aLoggedOnUserId The logged on user id
     * @param aMappingFileName The mapping file name
     * @exception CCStorageException Thrown when an error is encountered.
     */
    public BaseLDAPGroupStorageApi(CCBeanCommon aBeanCommon, 
							        String aLoggedOnUserId, 
							        String aMappingFileName,
							        boolean aReadOnlyMode)
							       
        throws CCStorageException    
    {
        super(aBeanCommon, aLoggedOnUserId, aMappingFileName, aReadOnlyMode);

        // Same as the first constructor, except the mapping is read from
        // getPtclLDAPConfigProperties() and the read-only flag goes to the superclass.
        if (!super.isBeanMode()) {
			setConfigurationApi((ConfigurationStorageApi) StorageFactory.getStorageApi(
		    2, aLoggedOnUserId));
        }

        /* setup our mapping properties */
        setLDAPMappingProperties(getPtclLDAPConfigProperties());

        /* go ahead and setup the attribute mappings */
        setupGroupMapping(getLDAPMappingProperties());

    }

    /** Setup the group attribute mappings from the LDAP properties */
    private void setupGroupMapping(java.util.Properties aProperties) {
        
        /* set the group object class names from the mapping (used for filtering) */
        groupObjectClassName = aProperties.getProperty("Group.ObjectClass");

        /* set the user object class names from the mapping (used for filtering) */
        userObjectClassName = aProperties.getProperty("User.ObjectClass");

        /* set the user name attribute from the mapping */
        userName = aProperties.getProperty(LDAPUserAttributeMapping.FIELDS_USER_TABLE_NAME[0]);

		/* get the group unique id attr mapping */
		groupUniqueIdAttributeName =     
			aProperties.getProperty("ccGID");

        /* get the user unique id attr mapping */
		userUniqueIdAttributeName =     
			aProperties.getProperty("ccUID");

        /* get the user group attr mapping */
		userGroupAttributeName =	
			aProperties.getProperty("Group.User.Attribute.Name");

        /* get the group attr mapping */
		groupAttributeName =	
			aProperties.getProperty("Group.Attribute.Name");

		/** determine whether to pass DN or groupname */
		String strValue =
			aProperties.getProperty("Group.User.Attribute.Type");
		// A missing "Group.User.Attribute.Type" property makes strValue null, so this throws and
		// the constructor fails. Only a match with USER_GROUP_ATTRIBUTE_TYPE[0], ignoring case,
		// marks the attribute as a DN; any other value means a plain value.
		if (strValue.equalsIgnoreCase(LDAPUserAttributeMapping.USER_GROUP_ATTRIBUTE_TYPE[0])) {
			isUserGroupAttributeDN = true;
		}
		else {
			isUserGroupAttributeDN = false;
		}
        
    }

    /** 
	 * Gets all the groups for the given
	 * user id
	 * 
	 * @param aUserId The major name of the extranal user name 
	 *
	 * @return Returns a list of group names
	 * 
	 * @exception CCStorageException
	 */ 
	public String[]retrieveGroupsByUserId(String aUserId) 
		throws CCStorageException {

        // Always an empty array, never null, whatever aUserId is.
        return new String[] {};

    }

    /** 
	 * Gets all the group ids for the given
	 * user id
	 * 
	 * @param aUserId The major name of the extranal user name 
	 *
	 * @return Returns a list of group id
	 * 
	 * @exception CCStorageException
	 */ 
	public String[]retrieveGroupIdsByUserId(String aUserId) 
		throws CCStorageException {

        // Always an empty array, never null, whatever aUserId is.
        return new String[] {};

    } 

    /** 
    * Returns a list of all the group names
    * 
    *	
    * @return Returns a list of group names
    * 
    * @exception CCStorageException
    */ 
     public String[]retrieveAllGroups() 
                throws CCStorageException {

        int i = 0;
        CCLDAPConnection connectionApi = null;
        // Only a connection failure is wrapped here; a CCStorageException from
        // retrieveAllGroupObjects passes through unchanged. If getConnection throws, connectionApi
        // is still null when finally runs.
        try {

            /* Get the connection from the storage base */
            connectionApi = super.getConnection();

            /* get all of the group objects */
            Collection groupObjectCollection = retrieveAllGroupObjects(connectionApi);
            
            /* populate array */     
            String[] groupNameArray = new String[groupObjectCollection.size()];
            // i advances with the iterator, and the array is sized from the same collection, so
            // every slot is filled. Names keep collection order, and duplicates stay.
            Iterator iter = groupObjectCollection.iterator();
            while (iter.hasNext()) {

                ServerLDAPGroupInfo info = (ServerLDAPGroupInfo)iter.next();
                groupNameArray[i] = info.getGroupDisplayName();
                i++;

            }

            return groupNameArray;
               
        }
        catch (CCLDAPConnectionException cce) {

        // Rethrow the exception the caller will need
        // to do something about this error
        throw new CCDataStoreConnectionException(
                new CCUniqueMsgId(sm_umiBase, "001"),
                "Error requesting the LDAP connection.",
                cce);
        }
        finally {

        // Close the connection
        super.closeConnection(connectionApi);
        }

    }

    /** 
    * Returns ServerLDAPGroupInfo object from group DN
    * 	
    * @param aGroupDN group distinguish name
    *
    * return ServerLDAPGroupInfo object
    * 
    * @exception CCStorageException
    */ 
    public ServerLDAPGroupInfo retrieveGroup(String aGroupDN)
                throws CCStorageException {

        /* The Connection Api which will be used to retrieve
        * information
        */
		CCLDAPConnection connectionApi = null;
		ServerLDAPGroupInfo targetObject = null;
		try {

			/* Get the connection from the pool */
			connectionApi = super.getConnection();
			// Reads all attributes of the entry at aGroupDN. Any failure other than obtaining the
			// connection, including a mapping failure, is wrapped with id "004".
			Attributes attrs = 
            getCCEntryManagement().retrieveEntryAttributes(connectionApi, aGroupDN);

            targetObject = mappingGroupInfo(attrs);

		}
		catch(CCLDAPConnectionException cce)
		{
			// Rethrow the exception the caller will need
			// to do something about this error
			throw new CCDataStoreConnectionException(
					new CCUniqueMsgId(sm_umiBase, "003"),
					"Error requesting the LDAP connection.",
					cce);
		}
		catch (Exception e) {

            // Rethrow the exception the caller will need
            // to do something about this error
            throw new CCLDAPStorageException(
                new CCUniqueMsgId(sm_umiBase, "004"),
                new StringBuffer("Error retrieving Group DN: '")
                .append(aGroupDN)
                .append("'.").toString(),
                e);

		}   
		finally 
		{
			// Close the connection
			super.closeConnection(connectionApi);
		}

        return targetObject;

    }

    /** 
    * Returns Collection LDAPObjects of all groups
    * 	
    * @param aConnectionApi CCLDAPConnection object
    * 
    * @exception CCStorageException
    */ 
    public Collection retrieveAllGroupObjects(CCLDAPConnection aConnectionApi)
                throws CCStorageException {
        

        Attributes attributes = null;
        ArrayList groupObjectArray = new ArrayList();

        // The filter is built from the mapped class name; for example, "group" gives
        // "(objectclass=group)".
        String filter = new StringBuffer("(objectclass=")
                                    .append(getGroupObjectClassName()).append(")").toString();
		
		/* rather then get a list of all objects in the context, do a subtree search from the element to the
		* bottom of the context tree
		*/
		SearchControls searchControls = new SearchControls();
		searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		
        try {

            // The search starts at the server base DN with subtree scope, so groups at any depth
            // below it are found.
            String subtreeDN = aConnectionApi.getServerBaseDN();
             NamingEnumeration searchResults = 
             getCCEntryManagement().searchEntry(aConnectionApi, subtreeDN, filter, searchControls);


                /* Iterate through the responses and store them to the response collection
                * Retrieve all the attributes for the entry then
                * pass all those to be mapped. and add attributes to mapped object
                */
                try {
                    // Entries that fail to map are skipped without error. A NamingException while
                    // iterating ends the loop, and the groups collected so far are returned as a
                    // normal result.
                    while (searchResults.hasMore()) {
                        SearchResult result = (SearchResult) searchResults.next();
                        attributes = result.getAttributes();
                        if (attributes != null) {

                            try{
                                groupObjectArray.add(mappingGroupInfo(attributes));
                            }
                            catch(CCStorageException e) 
                            {
                                // Ignore this attribute fetch
                            }
                        }
                    }
                }
                catch (javax.naming.NamingException ne) 
                {
                    // Stop iterating and return what was collected
                }
                finally
                {
                    try {
                        searchResults.close();
                    }
                    catch (javax.naming.NamingException ce) {
                        // Ignore close failure
                    }
                }


        }
        catch(Exception e) {

            // Rethrow the storage exception the caller will need
            // to do something about this error
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, "002"),
                new StringBuffer("Couldn't retrieve group objects : ")
                .append(filter)
                .toString(),
                e);

        }

        // May be empty but is never null.
        return groupObjectArray;

    }

    /** 
    * Mapping the Attributes object to ServerLDAPGroupInfo
    * 	
    * @param aAttributes the returned LDAP attributes
    * 
    * @return ServerLDAPGroupInfo object
    * 
    * @exception CCStorageException
    */ 
    public ServerLDAPGroupInfo mappingGroupInfo(Attributes aAttributes)
                throws CCStorageException {
        
       ServerLDAPGroupInfo gi = new ServerLDAPGroupInfo();
		try {
            // Attributes.get returns null when the mapped attribute is absent. The call on it then
            // throws and is wrapped here, so an entry without a group id never yields a partly
            // filled object.
            Object val = aAttributes.get(getGroupUniqueIdAttributeName()).get();
			gi.setGroupId(val.toString());
		}
		catch (Exception e) {
            throw new CCStorageException(
                new CCUniqueMsgId(sm_umiBase, "003"),
                "Couldn't map the group id",
                e);
		}

		/* 
		* if we have this config property set, it is possible that we have 
		* a multi-value setting. 
		* just take the first value available.
		*/
		try {
            // A missing display name attribute fails the same way, after the group id has already
            // been set on gi.
            Object val = aAttributes.get(getGroupAttributeName()).get();
			gi.setGroupDisplayName(val.toString());
		}
		catch (Exception e) {
			throw new CCStorageException(
				new CCUniqueMsgId(sm_umiBase, "004"),
				"Couldn't map the group display name",
                e);
		}

        return gi;

    }

    /** 
    * Getter for the Group Object Class Name
    * 
    * @return String group object class name
    * 
    */
    public String getGroupObjectClassName() {
        
        return groupObjectClassName;

    }

    /** 
    * Getter for the User Object Class Name
    * 
    * @return String user object class name
    * 
    */
    public String getUserObjectClassName() {
        
        return userObjectClassName;

    }

    /** 
    * Getter for the User Unique Id Attribute Mapping
    * 
    * @return string mapped user unique id attribute name
    * 
    */
    public String getUserUniqueIdAttributeName() {
        
        return userUniqueIdAttributeName;

    }

    /** 
    * Getter for the Group Unique Id Attribute Mapping
    * 
    * @return string mapped group unique id attribute name
    * 
    */
    public String getGroupUniqueIdAttributeName() {
        
        return groupUniqueIdAttributeName;

    }

    /** 
    * Getter for the Group Attribute Mapping
    * 
    * @return string mapped group attribute name
    * 
    */
    public String getGroupAttributeName() {
        
        return groupAttributeName;

    }

    /** 
    * Getter for the User Group Attribute Mapping
    * 
    * @return string mapped user group attribute name
    * 
    */
    public String getUserGroupAttributeName() {
        
        return userGroupAttributeName;

    }

    /** 
    * Boolean True if the attribute is DN and False if it is Value
    * 
    * @return boolean value of group attribute type
    * 
    */
    public boolean isUserGroupAttributeDN() {
        
        // Fixed at construction from "Group.User.Attribute.Type".
        return isUserGroupAttributeDN;

    }

    /** 
    * Getter for the user name attribute mapping
    * 
    * @return String user name attribute mapping 
    * 
    */
    public String getUserName() {
        
        return userName;

    }
    
    /**
     * Returns the stored Properties object itself, so changes made by a caller are seen by this
     * instance.
     */
    protected java.util.Properties getLDAPMappingProperties() {
        return m_ldapProperties;
    }

    private void setLDAPMappingProperties(java.util.Properties aProps) {
    m_ldapProperties = aProps;
    }

    /**
     * Getter for the configuration api.
     *
     * @return ConfigurationStorageApi
     */
    protected ConfigurationStorageApi getConfigurationApi()
    {
    return m_configApi;
    }

    /**
     * Set the configuration api.
     *
     * @param aApi - The api.
     */
    protected void setConfigurationApi(ConfigurationStorageApi aApi)
    {
    m_configApi = aApi;
    }

}
