package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The installer's checks of an LDAP server, against the slapd that .ci/run starts on this machine
 * (ldap://localhost:1389/dc=Default); the directory is seeded as the installer does it, and a
 * user who may only read is made for the run.
 */
public class LDAPInstallAssistantTest
{
    private static final String MANAGER = "cn=Manager,dc=Default";
    private static final String READER = "cn=reader,dc=Default";

    @BeforeClass
    public static void seedDirectory() throws Exception
    {
        com.drarinor.cryptoadmin.appserver.dbmgt.LDAPInstallAssistant seeder =
            new com.drarinor.cryptoadmin.appserver.dbmgt.LDAPInstallAssistant();
        seeder.createLDAPServerInstance("localhost", 1389, "dc=Default", MANAGER, "secret");

        DirContext ctx = seeder.getConnection("ldap://localhost:1389", MANAGER, "secret");
        BasicAttributes reader = new BasicAttributes("objectClass", "person", true);
        reader.put("sn", "reader");
        reader.put("userPassword", "reader");
        try
        {
            ctx.createSubcontext(READER, reader);
        }
        catch (NameAlreadyBoundException e)
        {
        }
        ctx.close();
    }

    @Test
    public void aManagerOfTheBaseDNPasses() throws Exception
    {
        LDAPInstallAssistant assistant = new LDAPInstallAssistant();

        assertArrayEquals(new String[] {"dc=Default"}, assistant.fetchBaseDNs("localhost", 1389));
        assertEquals("", assistant.isPermissionsEnough("localhost", 1389, "dc=Default", MANAGER, "secret", false));

        DirContext ctx = LDAPInstallAssistant.connect("localhost", 1389, MANAGER, "secret");
        try
        {
            ctx.getAttributes("ou=test-drarinor,dc=Default");
            throw new AssertionError("the probe entry was left behind");
        }
        catch (NameNotFoundException e)
        {
        }
        ctx.close();
    }

    @Test
    public void eachFaultHasItsResult()
    {
        LDAPInstallAssistant assistant = new LDAPInstallAssistant();

        assertEquals("BASEDN_INVALID", assistant.isPermissionsEnough("localhost", 1389, "dc=Elsewhere", MANAGER, "secret", false));
        assertEquals("INVALID_URL", assistant.isPermissionsEnough("localhost", 1390, "dc=Default", MANAGER, "secret", false));
        assertEquals("INVALID_CREDENTIALS", assistant.isPermissionsEnough("localhost", 1389, "dc=Default", MANAGER, "wrong", false));
        assertEquals("INSUFFICIENT_RIGHTS", assistant.isPermissionsEnough("localhost", 1389, "dc=Default", READER, "reader", false));
    }

    @Test
    public void aURLWithoutAPortGivesItsHost()
    {
        assertEquals("localhost", LDAPInstallAssistant.fetchHostFromURL("ldap://localhost/dc=Default"));
    }
}
