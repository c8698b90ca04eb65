package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;

/**
 * Reads the directory's schema definitions into the product's OID registry. Implemented by
 * LDAPBaseSchema.
 */
public interface LDAPSchema
{
    public abstract ClassOID getClassOIDByObjectClassName(CCLDAPConnection conn, String ocname)
        throws CCLDAPException;

    public abstract String retrieveNumericOIDByOCName(CCLDAPConnection conn, String ocname)
        throws CCLDAPException;

    public abstract void retrieveSchemaByNumericOID(CCLDAPConnection conn, String numericoid)
        throws CCLDAPException;

    public abstract void retrieveSchemaByName(CCLDAPConnection conn, String schemaname)
        throws CCLDAPException;
}
