/*
 * Declares the user-store operations a directory backend offers: reading LDAP configuration
 * properties, giving the schema OID, converting a raw attribute set into UserInfo, escaping a user
 * id, and looking up one or all users along with the attribute mapping in use.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPUserAttributeMapping;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Properties;
import java.util.Vector;

import javax.naming.directory.Attributes;

/**
 * All storage calls report failures as CCStorageException, except getSchema, which throws
 * CCUnknownOIDException, and the two methods that declare no checked exception.
 */
public interface LDAPMappingApi {
    public Properties getLDAPConfigProperties() throws CCStorageException;

    public Properties getPtclLDAPConfigProperties() throws CCStorageException;

    public CCOID getSchema() throws CCUnknownOIDException;

    public UserInfo convertCCUser(Attributes attrs, CCLDAPConnection ldapConnection) throws CCStorageException;

    public UserInfo convertCCUser(Attributes attrs, CCLDAPConnection ldapConnection, boolean bRetrievePassword) throws CCStorageException;

    public String escapedUserId(String userName);

    public Vector retrieveAllUsers() throws CCStorageException;

    public com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo retrieveUser(String userName) throws CCStorageException;

    public com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo retrieveUserByUserId(String userId) throws CCStorageException;

    public com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry retrieveUserEntry(String userName) throws CCStorageException;

    public LDAPUserAttributeMapping getAttributeMapping();
}
