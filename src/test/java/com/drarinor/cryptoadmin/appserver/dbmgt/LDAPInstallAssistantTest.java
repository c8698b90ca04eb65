package com.drarinor.cryptoadmin.appserver.dbmgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.naming.directory.DirContext;

import org.junit.Test;

/**
 * Against the slapd that .ci/run starts on this machine (ldap://localhost:1389/dc=Default).
 */
public class LDAPInstallAssistantTest
{
    @Test
    public void seedsTheBaseEntryAndTheAdminRole() throws Exception
    {
        LDAPInstallAssistant assistant = new LDAPInstallAssistant();

        assertTrue(assistant.isServerExisted("localhost", 1389, "dc=Default", "cn=Manager,dc=Default", "secret"));
        assertFalse(assistant.isServerExisted("localhost", 1389, "dc=Default", "cn=Manager,dc=Default", "wrong"));
        assertTrue(assistant.createLDAPServerInstance("localhost", 1389, "dc=Default", "cn=Manager,dc=Default", "secret"));
        assertFalse(assistant.createLDAPServerInstance("localhost", 1389, "dc=Default", "cn=Manager,dc=Default", "wrong"));

        DirContext ctx = assistant.getConnection("ldap://localhost:1389", "cn=Manager,dc=Default", "secret");
        assertEquals("Default Corporation", ctx.getAttributes("dc=Default").get("o").get());
        assertEquals("Directory Manager", ctx.getAttributes("cn=Manager,dc=Default").get("description").get());
        ctx.close();
    }
}
