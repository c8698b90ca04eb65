package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.storageapi.CCAnnualAccessEntry;
import com.drarinor.cryptoadmin.appserver.storageapi.CCConfigurationEntry;
import com.drarinor.cryptoadmin.appserver.storageapi.CCEntryDefinition;
import com.drarinor.cryptoadmin.appserver.storageapi.CCLicenseEntry;
import com.drarinor.cryptoadmin.appserver.storageapi.CCOperatorEntry;
import com.drarinor.cryptoadmin.appserver.storageapi.CCOrganizationEntry;
import com.drarinor.cryptoadmin.appserver.storageapi.CCPermissionsEntry;
import com.drarinor.cryptoadmin.appserver.storageapi.CCPropertyDefnEntry;
import com.drarinor.cryptoadmin.appserver.storageapi.CCPropertyEntry;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTokenEntry;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTokenHistoryEntry;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTokenTemplateEntry;
import com.drarinor.cryptoadmin.appserver.storageapi.CCWeeklyAccessEntry;

import java.util.Hashtable;

/**
 * The object classes of the DrariNor entries kept in the LDAP directory.
 */
public class LDAPObjectClassesDefinition
{
    private static Hashtable s_drariNorEntries = null;

    /**
     * The definition of every DrariNor entry, built once.
     * @return a Hashtable keyed by the entry's object class name, whose values are the
     *         CCEntryDefinition singletons.
     */
    public static synchronized Hashtable getDrariNorEntries()
    {
        if (s_drariNorEntries == null)
        {
            CCEntryDefinition[] entries = {
                CCAnnualAccessEntry.getInstance(), CCConfigurationEntry.getInstance(),
                CCLicenseEntry.getInstance(), CCOperatorEntry.getInstance(),
                CCOrganizationEntry.getInstance(), CCPermissionsEntry.getInstance(),
                CCPropertyDefnEntry.getInstance(), CCPropertyEntry.getInstance(),
                CCTokenEntry.getInstance(), CCTokenHistoryEntry.getInstance(),
                CCTokenTemplateEntry.getInstance(), CCWeeklyAccessEntry.getInstance() };

            s_drariNorEntries = new Hashtable();
            for (int i = 0; i < entries.length; i++)
                s_drariNorEntries.put(entries[i].getEntryObjectClassName(), entries[i]);
        }
        return s_drariNorEntries;
    }
}
