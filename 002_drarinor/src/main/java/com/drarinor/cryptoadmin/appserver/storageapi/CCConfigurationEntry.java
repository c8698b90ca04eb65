/*
 * Maps configuration records in an LDAP directory to and from ConfigurationInfo objects, through
 * one lazily created shared instance. The field layout comes from the CCConfigurationTables
 * singleton, which the superclass uses both to fill a ConfigurationInfo from directory attributes
 * and to build attribute data from one. Reading starts from default values, and any failure is
 * rethrown as a CCLDAPException. Writing accepts only ConfigurationInfo objects.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Collection;

import javax.naming.directory.Attributes;

/** Object representation of a configuration record in an LDAP directory.
  */

public class CCConfigurationEntry extends CCEntryDefinition
  implements Serializable
  {
  private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "110");
  private static CCConfigurationEntry s_singleton;

// ----------------------------------------------------------------

public static synchronized CCConfigurationEntry getInstance()
  {
  // The method is synchronized on the class, so concurrent first calls still create only one
  // instance.
  if (s_singleton == null)
    s_singleton = new CCConfigurationEntry();

  return s_singleton;
  }

// ----------------------------------------------------------------

private CCConfigurationEntry()
  {
  m_ccObjectClass = "CCConfiguration";
  }

// ----------------------------------------------------------------

@Override
public CCTable
getCCTable()
  {
  return CCConfigurationTables.getInstance();
  }

// ----------------------------------------------------------------

@Override
public String
getSearchingEntryDN(String firmDN)
  throws CCLDAPException
  {
  // Searches for configuration entries start at the configuration root under the given firm DN.
  return CCEntryDefinition.getConfigurationRootDN(firmDN);
  }

// ----------------------------------------------------------------

@Override
public InfoBase
getInfoBase(Attributes attributes)
  throws CCLDAPException
  {
  try
    {
    // Default values are set first, so any field that setBaseInfo does not set keeps its default.
    ConfigurationInfo configurationInfo = new ConfigurationInfo(ConfigurationInfo.setDefaultValues());
    super.setBaseInfo(attributes, configurationInfo);
    return configurationInfo;
    }
  catch(Exception e)
    {
    // Every exception, including runtime ones, is wrapped, so callers only ever see a
    // CCLDAPException.
    throw(new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "0001"), "Error getting Configuration info.", e));
    }
  }

// ----------------------------------------------------------------

@Override
public Collection
getEntryDataAttributes(Object object)
  throws CCLDAPException
  {
  // Without an explicit flag, securityInit is false.
  return getEntryDataAttributes(object, false);
  }
  
// ----------------------------------------------------------------

@Override
public Collection
getEntryDataAttributes(Object object, boolean securityInit)
  throws CCLDAPException
  {
  // A null object also fails this check, because instanceof is false for null.
  if (!(object instanceof ConfigurationInfo))
    throw(new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "0002"), "Invalid object passed."));

  return super.getEntryDataAttributes(object, getCCTable(), securityInit);
  }
  
}
