/*
 * Interface that data-model classes implement to add, remove and modify LDAP entries, look up an
 * entry's type, and compare the object-class types of two attribute sets, with all failures
 * reported as CCLDAPException. Add and remove work on a DirContext, while modifications go through
 * a CCLDAPConnection, either as a whole attribute set or as a list of JNDI ModificationItems.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;

import java.io.Serializable;

import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

/**
 * The CC_AC data model interface. This must be implemented by all data model classes.
 */
public interface LDAPEntry
    extends Serializable
{
  public abstract DirContext addEntry(DirContext a_dirContext, String a_objectName, Attributes a_attributes)
      throws CCLDAPException;

  public abstract void removeEntry(DirContext a_dirContext, String a_objectName)
      throws CCLDAPException;

  public abstract void modifyEntry(CCLDAPConnection a_connection, String a_entryRDN,
                                   Attributes a_entryAttributes)
      throws CCLDAPException;

  /**
   * Each ModificationItem names its own operation and attribute, unlike the overload above, which
   * takes only an attribute set.
   */
  public abstract void modifyEntry(CCLDAPConnection a_connection, String a_entryRDN,
                                   ModificationItem[] a_entryModifiedAttributes)
      throws CCLDAPException;

  public abstract String ccEntryTypeLookup(DirContext a_entry)
      throws CCLDAPException;

  public abstract boolean isAttributesOCTypeMatch(CCLDAPConnection a_connection, CCEntryManagement a_ccEntryManagement,
                                                  Attributes a_entryAttr, Attributes a_com_entryAttr)
      throws CCLDAPException;
}
