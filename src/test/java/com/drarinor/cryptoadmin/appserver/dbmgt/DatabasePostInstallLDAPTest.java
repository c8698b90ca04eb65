package com.drarinor.cryptoadmin.appserver.dbmgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCLDAPConnection;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPConnectCentre;
import com.drarinor.utilities.CCProgram;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.runner.ActionRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * The installer's LDAP actions write the connection settings into the configuration database
 * (MariaDB on this machine) through DatabasePostInstall, and the connection centre connects with
 * them to the slapd that .ci/run starts (ldap://localhost:1389/dc=Default; nothing listens on 1390).
 */
public class DatabasePostInstallLDAPTest
{
    private static InstallerProxy runAction(File installDir, String action) throws Exception
    {
        File vars = new File(installDir, "vars");
        Files.write(vars.toPath(), ("USER_INSTALL_DIR=" + installDir.getPath() + "\nLDAP_HOST=localhost\nLDAP_PORT=1389\n"
                + "LDAP_USER=cn\\=Manager,dc\\=Default\nLDAP_PASSWORD=secret\nBASE_DN=dc\\=Default\nLDAP_SSL=false\n"
                + "TRUST_NAME=\nLDAP_PHRASE=\n").getBytes("UTF-8"));
        return ActionRunner.run(true, action, vars, null);
    }

    private static String connectedBaseDN(Properties settings) throws Exception
    {
        LDAPConnectCentre.create(settings);
        try
        {
            CCLDAPConnection conn = LDAPConnectCentre.getInstance().getCCLDAPConnection();
            String baseDN = conn.getBaseDN();
            conn.close();
            return baseDN;
        }
        finally
        {
            LDAPConnectCentre.remove();
        }
    }

    @Test
    public void writesAndUpgradesTheConnectionSettingsThatTheCentreConnectsWith() throws Exception
    {
        CCProgram.makeCCProgram("DatabasePostInstallLDAPTest", "DatabasePostInstallLDAPTest");
        File installDir = Files.createTempDirectory("postinstall").toFile();
        File jdbc = com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPStorageApiTest.configurationDatabase(installDir);
        Files.write(new File(installDir, "DbConfig.mysql.properties").toPath(), ("Configuration=" + jdbc.getPath() + "\n").getBytes("UTF-8"));
        ConfigAndStatus config = new ConfigAndStatus(jdbc.getPath());

        InstallerProxy run = runAction(installDir, "com.drarinor.ia.ConfigLDAPAction");
        assertNull(run.getSetVariables().get("SQL_ERROR"));
        Properties written = config.retrieveConfigurationProperties("LDAPConnection");
        assertEquals("localhost", written.getProperty("Hostname"));
        assertEquals("dc=Default", connectedBaseDN(written));

        // the settings as an older release numbered them, the first host down
        config.deleteConfigurationValues("LDAPConnection");
        Properties old = new Properties();
        old.setProperty("Hostname.1", "localhost");
        old.setProperty("Port.1", "1390");
        old.setProperty("BaseDN.1", "dc=Default");
        old.setProperty("Principal.1", "cn=Manager,dc=Default");
        old.setProperty("Credentials.1", "secret");
        old.setProperty("Hostname.2", "localhost");
        old.setProperty("Port.2", "1389");
        old.setProperty("SSLEnabled", "false");
        config.setConfigurationProperties("LDAPConnection", old);

        run = runAction(installDir, "com.drarinor.ia.UpgradeLDAPAction");
        assertNull(run.getSetVariables().get("SQL_ERROR"));
        Properties upgraded = config.retrieveConfigurationProperties("LDAPConnection");
        assertNull(upgraded.getProperty("Hostname.1"));
        assertEquals("localhost localhost", upgraded.getProperty("Hostname"));
        assertEquals("1390 1389", upgraded.getProperty("Port"));
        assertEquals("dc=Default", connectedBaseDN(upgraded));
    }
}
