package com.drarinor.cryptoadmin.appserver.storageapi;

import static org.junit.Assert.*;

import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.utilities.CCProgram;

import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttributes;

import org.junit.Test;

/** The directory form of the server's records: where their entries live and how they read back. */
public class CCEntryDefinitionTest {

    @Test
    public void organizationsHaveTheirOwnContainer() throws Exception {
        assertEquals("ou=organizations,ou=CRYPTOAdmin,dc=Default",
                     CCOrganizationEntry.getInstance().getSearchingEntryDN("ou=CRYPTOAdmin,dc=Default"));
    }

    @Test
    public void operatorReadsBackItsPermissions() throws Exception {
        CCProgram.makeCCProgram("CCEntryDefinitionTest", "CCEntryDefinitionTest");
        OperatorInfo operator = new OperatorInfo(OperatorInfo.setDefaultValues());
        operator.setPermissionsSet(new String[] {"|Helpdesk:0", "ou=Sales|Managers:1"});
        BasicAttributes entry = new BasicAttributes(true);
        for (Object attribute : CCOperatorEntry.getInstance().getEntryDataAttributes(operator))
            entry.put((Attribute) attribute);
        OperatorInfo read = (OperatorInfo) CCOperatorEntry.getInstance().getInfoBase(entry);
        assertArrayEquals(operator.getPermissionsSetStrings(), read.getPermissionsSetStrings());
    }
}
