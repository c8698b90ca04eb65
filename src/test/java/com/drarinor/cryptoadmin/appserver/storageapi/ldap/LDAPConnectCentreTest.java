package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drarinor.cryptoadmin.appserver.dbmgt.LDAPFailoverInstallAssistant;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.utilities.CCProgram;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.naming.Context;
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

    @Test
    public void aConnectionThatComesAfterTheTimeoutIsClosed() throws Exception
    {
        // A server that answers the bind only after the caller has stopped waiting
        ServerSocket server = new ServerSocket(0);
        CountDownLatch closed = new CountDownLatch(1);
        new Thread(() -> {
            try (Socket s = server.accept())
            {
                InputStream in = s.getInputStream();
                in.read(new byte[256]);
                Thread.sleep(500);
                // a successful BindResponse to message 1
                s.getOutputStream().write(new byte[] {0x30, 0x0c, 0x02, 0x01, 0x01, 0x61, 0x07, 0x0a, 0x01, 0x00, 0x04, 0x00, 0x04, 0x00});
                while (in.read() >= 0);
                closed.countDown();
            }
            catch (Exception e)
            {
            }
        }).start();
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://localhost:" + server.getLocalPort() + "/");
        env.put(Context.SECURITY_PRINCIPAL, "cn=Manager,dc=Default");
        env.put(Context.SECURITY_CREDENTIALS, "secret");
        try
        {
            new LDAPConnectionMonitor().getConnectionWithTimeout(env, 100);
            fail("connected before the server answered");
        }
        catch (CCLDAPException e)
        {
        }
        assertTrue("the late connection was left open", closed.await(5, TimeUnit.SECONDS));
        server.close();
    }
}
