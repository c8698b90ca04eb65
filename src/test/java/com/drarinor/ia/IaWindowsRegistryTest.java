package com.drarinor.ia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;
import ca.beq.util.win32.registry.ValueType;
import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Group 2, the IIS plug-in and the other Windows-only actions, against the registry stand-in kept
 * in the scratch folder. Where an action asks os.name, it runs as on Windows; CWUpgradeIIS does
 * not ask, and runs as it is (this JDK refuses to start processes under a Windows os.name).
 */
public class IaWindowsRegistryTest
{
    private static final String WINDOWS = "-Dos.name=Windows XP";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void forgetRegistry()
    {
        System.clearProperty("registry.root");
    }

    private RegistryKey key(String path, Object... values)
    {
        System.setProperty("registry.root", new File(tmp.getRoot(), "registry").getPath());
        RegistryKey key = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE, path);
        key.create();
        for (int i = 0; i < values.length; i += 2)
            key.setValue(new RegistryValue((String) values[i],
                    values[i + 1] instanceof Integer ? ValueType.REG_DWORD : ValueType.REG_SZ, values[i + 1]));
        return key;
    }

    @Test
    public void iisUpgradeCapturesTheOldSettingsAndDropsItsUninstallKey() throws Exception
    {
        File scratch = tmp.getRoot();
        String web = "SOFTWARE\\CRYPTOCard\\CRYPTOWeb\\6.1";
        key(web + "\\Log", "EventLogLevel", 2, "MsgLogLevel", 5);
        key(web + "\\SystemInfo", "ProtocolConfig", "ptcl-1");
        key(web + "\\Primary", "CRYPTOBeansServer", "crypto.example:8080", "CRYPTOBeansServerSecure", 1,
                "CRYPTOBeansUser", "iis_user");
        RegistryKey uninstall = key("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\CRYPTO-Web 6.1");
        IaRun.write(new File(scratch, "vars"), "PREV_DIR=C:\\CRYPTOWeb\nUSER_INSTALL_DIR=" + scratch + "\n");

        String out = IaRun.run(scratch, null, "install", CWUpgradeIIS.class.getName());
        for (String set : new String[] {"SERVER_HOST=crypto.example", "EVENT_LOG=2", "MESS_LOG=5", "PTCLSERVER_IP=ptcl-1",
                "P_CS_SEC=1", "P_CS_USER=iis_user", "P_PTCL_HTTP=8081", "S_CS_USER=cryptoweb_user"})
            assertTrue(out, out.contains(set + "\n"));
        assertFalse(uninstall.exists());
    }

    @Test
    public void iisUpgradeTakesAServerWithoutAPortAsTheHost() throws Exception
    {
        File scratch = tmp.getRoot();
        key("SOFTWARE\\CRYPTOCard\\CRYPTOWeb\\6.1\\Primary", "CRYPTOBeansServer", "crypto.example");
        IaRun.write(new File(scratch, "vars"), "PREV_DIR=C:\\CRYPTOWeb\nUSER_INSTALL_DIR=" + scratch + "\n");

        String out = IaRun.run(scratch, null, "install", CWUpgradeIIS.class.getName());
        assertTrue(out, out.contains("SERVER_HOST=crypto.example\n"));
    }

    @Test
    public void eusUpgradeClearsTheOldModuleEntries() throws Exception
    {
        File scratch = tmp.getRoot();
        key("SOFTWARE\\CRYPTOCard\\Eus", "MODULE", "EUS", "ModuleVersion", "6.0", "InstallDir", "C:\\EUS");
        RegistryKey old = key("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\CRYPTOCard EUS 6.0");
        File module = new File(scratch, ".module");
        IaRun.write(module, "old");
        IaRun.write(new File(scratch, "vars"), "OLD_VERSION=6.0\nUSER_INSTALL_DIR=" + scratch + "\n");

        IaRun.run(scratch, null, "install", EusUpgrade.class.getName(), WINDOWS);
        assertFalse(old.exists() || module.exists());
        SimpleRegistryManager registry = new SimpleRegistryManager();
        String eusKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\Eus";
        assertNull(registry.getRegistryKeyValue(eusKey, "Module"));
        assertNull(registry.getRegistryKeyValue(eusKey, "ModuleVersion"));
        assertEquals("C:\\EUS", registry.getRegistryKeyValue(eusKey, "InstallDir"));
    }

    @Test
    public void restoresWithoutABackupKeepTheCurrentFiles() throws Exception
    {
        File scratch = tmp.getRoot();
        key("SOFTWARE\\CRYPTOCard\\Citrix", "InstallDir", scratch + "/citrix");
        key("SOFTWARE\\CheckPoint\\SecuRemote\\5.0", "PRODDIR", scratch + "/securemote");
        File module = new File(scratch + "/citrix\\MODULE.INI");
        File userc = new File(scratch + "/securemote\\database\\userc.C");
        IaRun.write(module, "module");
        IaRun.write(userc, "users");
        IaRun.write(new File(scratch, "vars"), "");

        IaRun.run(scratch, null, "uninstall", RestoreCitrix.class.getName());
        IaRun.run(scratch, null, "uninstall", RestoreSecuRemoteUsercAction.class.getName());
        assertTrue(module.exists() && userc.exists());
    }

    @Test
    public void apacheVersionsOfFiveCharactersAreRead() throws Exception
    {
        File scratch = tmp.getRoot();
        key("SYSTEM\\CurrentControlSet\\Services\\Apache", "Description", "Apache/1.3.9");
        key("SYSTEM\\CurrentControlSet\\Services\\Apache2", "Description", "Apache/2.0.9");
        key("SOFTWARE\\Apache Group\\Apache\\1.3.9", "ServerRoot", "C:\\Apache");
        IaRun.write(new File(scratch, "vars"), "");

        String out = IaRun.run(scratch, null, "install", SetApacheVarsWin32.class.getName());
        for (String set : new String[] {"IS_APACHE_13=true", "APACHE1_VER=1.3.9", "WIN_APACHE1_ROOT=C:\\Apache",
                "IS_APACHE_20=true", "APACHE2_VER=2.0.9"})
            assertTrue(out, out.contains(set + "\n"));
    }
}
