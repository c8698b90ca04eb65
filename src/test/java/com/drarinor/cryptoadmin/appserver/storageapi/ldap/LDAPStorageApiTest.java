package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.LDAPDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.utilities.CCProgram;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.naming.NameAlreadyBoundException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import org.junit.Test;

/**
 * The storage API over LDAP as DatabaseMgt and the upgrade tools open it: master properties whose
 * User and Group name an LDAP properties file (the slapd that .ci/run starts on this machine) and
 * whose Configuration and Token name the MariaDB database, where the OpenLDAP mapping lives.
 */
public class LDAPStorageApiTest
{
    public static File write(File file, String... keysAndValues) throws Exception
    {
        Properties props = new Properties();
        for (int i = 0; i < keysAndValues.length; i += 2)
            props.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            props.store(out, null);
        }
        return file;
    }

    /** The MariaDB properties file, with the configuration table (and its default LDAP mappings) made. */
    public static File configurationDatabase(File folder) throws Exception
    {
        File jdbc = write(new File(folder, "jdbc.properties"), "type", "jdbc", "driver", "com.mysql.jdbc.Driver",
                "url", "jdbc:mysql://localhost:3306/cryptoadmin?useSSL=false", "user", "cryptoadmin", "password", "cryptoadmin");
        ConfigurationStorageApi config = (ConfigurationStorageApi) StorageFactory.getStorageApi(2, jdbc.getPath());
        try
        {
            config.retrieveConfigurationRecords("LDAPMapping.OPENLDAP");
        }
        catch (CCStorageException e)
        {
            config.createTable();
        }
        return jdbc;
    }

    private static void add(DirContext ctx, String dn, BasicAttributes attrs) throws Exception
    {
        try
        {
            ctx.createSubcontext(dn, attrs);
        }
        catch (NameAlreadyBoundException e)
        {
        }
    }

    /** The slapd of this machine, as its manager, connected by the installer's LDAPInstallAssistant. */
    public static DirContext directory() throws Exception
    {
        return new com.drarinor.cryptoadmin.appserver.dbmgt.LDAPInstallAssistant().getConnection(
                "ldap://localhost:1389", "cn=Manager,dc=Default", "secret");
    }

    /** An entry of the object class with the attributes given as name, value pairs. */
    public static BasicAttributes entry(String objectClass, String... keysAndValues)
    {
        BasicAttributes attrs = new BasicAttributes(true);
        attrs.put(new BasicAttribute("objectClass", objectClass));
        for (int i = 0; i < keysAndValues.length; i += 2)
            attrs.put(keysAndValues[i], keysAndValues[i + 1]);
        return attrs;
    }

    @Test
    public void findsUsersAndGroupsAndDeletesAUser() throws Exception
    {
        CCProgram.makeCCProgram("LDAPStorageApiTest", "LDAPStorageApiTest");
        File folder = java.nio.file.Files.createTempDirectory("ldapstorage").toFile();
        File jdbc = configurationDatabase(folder);
        File ldap = write(new File(folder, "ldap.properties"), "type", "ldap", "url", "ldap://localhost:1389/dc=Default",
                "user", "cn=Manager,dc=Default", "password", "secret");
        Properties master = new Properties();
        master.setProperty("User", ldap.getPath());
        master.setProperty("Group", ldap.getPath());
        master.setProperty("Configuration", jdbc.getPath());
        master.setProperty("Token", jdbc.getPath());

        DirContext ctx = directory();
        add(ctx, "ou=People,dc=Default", entry("organizationalUnit"));
        add(ctx, "uid=jdoe,ou=People,dc=Default", entry("inetOrgPerson", "uid", "jdoe", "cn", "John Doe",
                "givenName", "John", "sn", "Doe", "mail", "jdoe@example.com"));
        add(ctx, "uid=jroe,ou=People,dc=Default", entry("inetOrgPerson", "uid", "jroe", "cn", "Jane Roe", "sn", "Roe"));
        add(ctx, "cn=staff,ou=People,dc=Default", entry("posixGroup", "cn", "staff", "gidNumber", "500", "memberUid", "jdoe"));
        ctx.close();

        UserStorageApi users = (UserStorageApi) StorageFactory.getStorageApi(16, ldap.getPath(), master);
        UserInfo jdoe = users.retrieveUser("jdoe");
        assertEquals("jdoe", jdoe.getUserId());
        assertEquals("John", jdoe.getFirstName());
        assertEquals("Doe", jdoe.getLastName());
        assertEquals("jdoe@example.com", jdoe.getEMail());
        assertTrue(jdoe.getGroupName(), jdoe.getGroupName().equalsIgnoreCase("ou=People,dc=Default"));
        assertEquals("Roe", users.retrieveUserByUserId("jroe").getLastName());

        // create and update leave the customer's directory as it is
        UserInfo changed = users.retrieveUser("jroe");
        changed.setLastName("Changed");
        users.updateUser("jroe", changed);
        changed.setUserName("jnew");
        changed.setUserId("jnew");
        users.createUser(changed);
        assertEquals("Roe", users.retrieveUser("jroe").getLastName());
        assertFalse(users.userExists("jnew"));

        ContainerStorageApi containers = (ContainerStorageApi) StorageFactory.getStorageApi(18, ldap.getPath(), master);
        assertTrue(containers.retrieveAllDirGroups(new LDAPDN("ou=People,dc=Default")).contains("cn=staff"));
        assertTrue(containers.retrieveAllDirUsers(new LDAPDN("ou=People,dc=Default")).contains("uid=jroe"));

        assertTrue(users.deleteUser(new LDAPDN("uid=jroe,ou=People,dc=Default")));
        assertFalse(users.userExists("jroe"));
        assertFalse(containers.retrieveAllDirUsers(new LDAPDN("ou=People,dc=Default")).contains("uid=jroe"));
    }
}
