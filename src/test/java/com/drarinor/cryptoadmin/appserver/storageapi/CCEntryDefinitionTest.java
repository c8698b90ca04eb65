package com.drarinor.cryptoadmin.appserver.storageapi;

import static org.junit.Assert.*;

import org.junit.Test;

/** The directory form of the server's records: where their entries live and how they read back. */
public class CCEntryDefinitionTest {

    @Test
    public void organizationsHaveTheirOwnContainer() throws Exception {
        assertEquals("ou=organizations,ou=CRYPTOAdmin,dc=Default",
                     CCOrganizationEntry.getInstance().getSearchingEntryDN("ou=CRYPTOAdmin,dc=Default"));
    }
}
