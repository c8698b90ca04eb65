package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPStorageApiTest.directory;
import static com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPStorageApiTest.entry;

import com.drarinor.cryptoadmin.appserver.dbmgt.LDAPFailoverInstallAssistant;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocal;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ServerLDAPGroupInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.GroupStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.utilities.CCAdditionalInfo;
import com.drarinor.utilities.CCProgram;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import javax.naming.directory.DirContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The group storage API (StorageFactory id 50) as the server makes it for its LDAP user store: from
 * a bean whose settings name LDAP for the user groups, whose configuration (the LDAPConnection
 * settings of the slapd that .ci/run starts, and the OpenLDAP mapping that createTable writes in
 * MariaDB) comes through ConfigAndStatus. The bean is a proxy standing for the server's, as the
 * server's own beans run only inside the container.
 */
public class LDAPGroupStorageApiTest
{
    private static final String PID = String.valueOf(ProcessHandle.current().pid());
    private static final String OU = "ou=Groups" + PID + ",dc=Default";
    private DirContext m_ctx;

    @Before
    public void addEntries() throws Exception
    {
        CCProgram.makeCCProgram("LDAPGroupStorageApiTest", "LDAPGroupStorageApiTest");
        m_ctx = directory();
        m_ctx.createSubcontext(OU, entry("organizationalUnit"));
        m_ctx.createSubcontext("uid=member" + PID + "," + OU, entry("inetOrgPerson", "uid", "member" + PID, "cn", "Member", "sn", "Member"));
        m_ctx.createSubcontext("uid=loner" + PID + "," + OU, entry("inetOrgPerson", "uid", "loner" + PID, "cn", "Loner", "sn", "Loner"));
        m_ctx.createSubcontext("cn=team" + PID + "," + OU, entry("posixGroup", "cn", "team" + PID, "gidNumber", PID, "memberUid", "member" + PID));
    }

    @After
    public void removeEntries() throws Exception
    {
        LDAPConnectCentre.remove();
        for (String rdn : new String[] {"cn=team", "uid=loner", "uid=member"})
            m_ctx.destroySubcontext(rdn + PID + "," + OU);
        m_ctx.destroySubcontext(OU);
        m_ctx.close();
    }

    /** The server's bean as the storage sees it: user groups in LDAP, configuration through ConfigAndStatus. */
    private static CCBeanCommon bean(final ConfigAndStatus config, final Properties connection)
    {
        final ConfigAndStatusLocal configLocal = (ConfigAndStatusLocal) Proxy.newProxyInstance(
                LDAPGroupStorageApiTest.class.getClassLoader(), new Class[] {ConfigAndStatusLocal.class},
                (proxy, method, args) -> "LDAPConnection".equals(args[0]) ? connection
                        : config.retrieveConfigurationProperties((String) args[0]));
        final CCAdditionalInfo info = new CCAdditionalInfo("Admin", "AdminBean", "Session");
        return (CCBeanCommon) Proxy.newProxyInstance(LDAPGroupStorageApiTest.class.getClassLoader(),
                new Class[] {CCBeanCommon.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getDbType": return StorageApi.getDbType((Integer) args[0]);
                        case "getDbSource": return StorageApi.getDbSource((Integer) args[0]);
                        case "getProperty": return "LDAP";
                        case "getCnSMgrLocal": return configLocal;
                        case "getAdditionalInfo": return info;
                        default: return null;
                    }
                });
    }

    @Test
    public void listsReadsAndFindsTheGroupsOfAUser() throws Exception
    {
        File jdbc = LDAPStorageApiTest.configurationDatabase(Files.createTempDirectory("ldapgroups").toFile());
        Properties connection = LDAPFailoverInstallAssistant.bundleLDAPProperties("localhost", "1389",
                "cn=Manager,dc=Default", "secret", "dc=Default", false);
        connection.setProperty(LDAPConstants.LDAP_CONFIG_KEY_NW_TIMEOUT, "300");
        GroupStorageApi groups = (GroupStorageApi) StorageFactory.getStorageApi(50,
                bean(new ConfigAndStatus(jdbc.getPath()), connection), null, DirectoryType.OpenLDAPDirectory);

        assertTrue(Arrays.asList(groups.retrieveAllGroups()).contains("team" + PID));
        ServerLDAPGroupInfo team = groups.retrieveGroup("cn=team" + PID + "," + OU);
        assertEquals("team" + PID, team.getGroupDisplayName());
        assertEquals(PID, team.getGroupId());

        assertArrayEquals(new String[] {"team" + PID}, groups.retrieveGroupsByUserId("member" + PID));
        assertArrayEquals(new String[] {PID}, groups.retrieveGroupIdsByUserId("member" + PID));
        assertArrayEquals(new String[0], groups.retrieveGroupsByUserId("loner" + PID));
        try
        {
            groups.retrieveGroupsByUserId("nobody" + PID);
            fail("groups of a user who is not in the directory");
        }
        catch (CCNotInDatabaseException expected)
        {
        }
        // an entry that is no group has no group id
        try
        {
            groups.retrieveGroup("uid=loner" + PID + "," + OU);
            fail("a user read as a group");
        }
        catch (CCStorageException expected)
        {
        }
    }
}
