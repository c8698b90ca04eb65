package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import java.io.Serializable;

/**
 * The interface class for utility operations for the LDAP storage.
 */
public interface DirectoryUtility extends Serializable
{
}
