package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.drarinor.cryptoadmin.appserver.dbmgt.LDAPFailoverInstallAssistant;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPConnectionException;
import com.drarinor.utilities.CCProgram;

import java.util.Properties;

import javax.naming.directory.Attributes;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The connection centre built from the settings the install tools write, against the slapd that
 * .ci/run starts on this machine (ldap://localhost:1389/dc=Default); nothing listens on port 1390.
 */
public class LDAPConnectCentreTest
{
    @BeforeClass
    public static void startLogging() throws Exception
    {
        CCProgram.makeCCProgram("LDAPConnectCentreTest", "LDAPConnectCentreTest");
    }

    @After
    public void removeCentre()
    {
        LDAPConnectCentre.remove();
    }

    private static Properties settings(String hosts, String ports)
    {
        Properties props = LDAPFailoverInstallAssistant.bundleLDAPProperties(hosts, ports, "cn=Manager,dc=Default", "secret", "dc=Default", false);
        props.setProperty(LDAPConstants.LDAP_CONFIG_KEY_NW_TIMEOUT, "300");
        return props;
    }

    @Test
    public void failsOverToTheSecondHostWhenTheFirstIsDown() throws Exception
    {
        LDAPConnectCentre.create(settings("localhost localhost", "1390 1389"));
        CCLDAPConnection conn = LDAPConnectCentre.getInstance().getCCLDAPConnection();

        assertEquals("dc=Default", conn.getBaseDN());
        assertEquals(DirectoryType.OpenLDAPDirectory, conn.getDirectoryType());
        Attributes root = conn.getAttributes("", new String[] {"namingContexts"});
        assertEquals("dc=Default", root.get("namingContexts").get());
        conn.close();
    }

    @Test
    public void aHostThatIsDownGivesNoConnection() throws Exception
    {
        LDAPConnectCentre.create(settings("localhost", "1390"));
        try
        {
            LDAPConnectCentre.getInstance().getCCLDAPConnection();
            fail("connected to a host that is down");
        }
        catch (CCLDAPConnectionException e)
        {
        }
    }
}
