package com.drarinor.ia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Group 3 (protocol server, log server, console, logon, EUS and M2M clients): the config keys
 * written and cleared through ConfigManagerFactory, the upgrade check that reads them, and the
 * move of an old install to silent uninstall.
 */
public class IaClientConfigTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void protocolServerKeysAreWrittenFoundAndCleared() throws Exception
    {
        File scratch = tmp.getRoot();
        IaRun.write(new File(scratch, "vars"), "USER_INSTALL_DIR=/opt/proto\nINSTALL_TYPE=typical\n"
                + "HOSTNAME=crypto.example\nWEB_PORT=8080\nPTCLSERVER_IP=ptcl-1\n");
        IaRun.run(scratch, null, "install", ProtoConfigActionUnixInstall.class.getName());
        String keys = IaRun.read(new File(scratch, "DrariNor.xml"));
        assertTrue(keys, keys.contains("PROTO.CRYPTOServer") && keys.contains("crypto.example:8080")
                && keys.contains("/opt/proto") && keys.contains("ptcl-1"));

        String out = IaRun.run(scratch, null, "install", ProtoUpgradeActionUnix.class.getName());
        assertTrue(out, out.contains("UPGRADE=true") && out.contains("PROTO_INSTALL_DIR=/opt/proto"));

        IaRun.run(scratch, null, "uninstall", ProtoConfigActionUnixUninstall.class.getName());
        assertFalse(IaRun.read(new File(scratch, "DrariNor.xml")).contains("PROTO."));
        assertFalse(IaRun.run(scratch, null, "install", ProtoUpgradeActionUnix.class.getName()).contains("UPGRADE=true"));
    }

    @Test
    public void protocolServerAddressWithoutPathIsSplit() throws Exception
    {
        File scratch = tmp.getRoot();
        IaRun.write(new File(scratch, "server.properties"), "CRYPTOServer=http://crypto.example:8080\n");
        IaRun.write(new File(scratch, "vars"), "FILE_TO_SEARCH=" + scratch + "/server.properties\nSEARCH_INDEX=CRYPTOServer\n");
        String out = IaRun.run(scratch, null, "install", ProtoGetHostAndPort.class.getName());
        assertTrue(out, out.contains("HOSTNAME=crypto.example") && out.contains("APPSERVER_PORT=8080"));
    }

    @Test
    public void m2mAuthenticatorInfoPlistIsClosed() throws Exception
    {
        File scratch = tmp.getRoot();
        File plist = new File(scratch, "m2m/bin/Authenticator.app/Contents/Info.plist");
        plist.getParentFile().mkdirs();
        IaRun.write(new File(scratch, "vars"), "USER_INSTALL_DIR=" + scratch + "/m2m\n");
        IaRun.run(scratch, null, "install", M2MDesktopActionOSX.class.getName());
        String text = IaRun.read(plist);
        assertTrue(text, text.trim().endsWith("</plist>"));
    }

    @Test
    public void eusClientKeysLeadTheUpgradeThatReadsTheOldVersion() throws Exception
    {
        File scratch = tmp.getRoot();
        IaRun.write(new File(scratch, "vars"), "USER_INSTALL_DIR=/opt/eus\nINSTALL_TYPE=typical\n");
        IaRun.run(scratch, null, "install", EusConfigActionUnixInstall.class.getName());
        IaRun.run(scratch, null, "install", EusUpgradeActionUnix.class.getName());
        String vars = IaRun.read(new File(scratch, "vars"));
        assertTrue(vars, vars.contains("\nUPGRADE=true\n") && vars.contains("\nOLD_VERSION=6.3\n")
                && vars.contains("\nOLD_EUS_DIR=/opt/eus\n"));

        IaRun.run(scratch, null, "uninstall", EusConfigActionUnixUninstall.class.getName());
        assertFalse(IaRun.read(new File(scratch, "DrariNor.xml")).contains("EUS."));
    }

    @Test
    public void upgradeMoveMakesTheOldUninstallerSilentAndRunsIt() throws Exception
    {
        File scratch = tmp.getRoot();
        File proto = new File(scratch, "proto");
        new File(scratch, "proto-upgrade").mkdirs();
        File contents = new File(proto, "UninstallerData/Uninstall_Proto.app/Contents/Resources/Uninstall_Proto.app/Contents");
        File marker = new File(scratch, "uninstalled");
        File uninstaller = new File(contents, "MacOS/Uninstall_Proto");
        IaRun.write(uninstaller, "#!/bin/sh\ntouch '" + marker + "'\n");
        uninstaller.setExecutable(true);
        IaRun.write(new File(contents, "Info.plist"), "<plist><dict>\n<key>lax.command.line.args</key>\n"
                + "<string>$CMD_LINE_ARGUMENTS$</string>\n<key>lax.stdin.redirect</key>\n<string>console</string>\n"
                + "<key>lax.stdout.redirect</key>\n<string>console</string>\n<key>lax.stderr.redirect</key>\n"
                + "<string>console</string>\n</dict></plist>\n");
        IaRun.write(new File(scratch, "vars"), "USER_INSTALL_DIR=" + proto + "\n");

        IaRun.run(scratch, null, "install", ProtoUpgradeMove.class.getName(), "-Dos.name=Mac OS X");
        String plist = IaRun.read(new File(contents, "Info.plist"));
        assertEquals("<plist><dict>\n<key>lax.command.line.args</key>\n<string>null -i silent</string>\n"
                + "<key>lax.stdin.redirect</key>\n<string></string>\n<key>lax.stdout.redirect</key>\n<string></string>\n"
                + "<key>lax.stderr.redirect</key>\n<string></string>\n</dict></plist>\n", plist);
        assertTrue(marker.exists());
    }

    @Test
    public void oldUninstallersThatWriteMuchToStandardErrorRunToTheEnd() throws Exception
    {
        File marker = new File(tmp.getRoot(), "uninstalled");
        File uninstaller = new File(tmp.getRoot(), "Uninstall");
        // 70000 bytes overfill a pipe of the error output; one inherited from this JVM has none to fill.
        IaRun.write(uninstaller, "#!/bin/sh\n[ /proc/$$/fd/2 -ef /proc/$PPID/fd/2 ] || head -c 70000 /dev/zero >&2\n"
                + "touch '" + marker + "'\n");
        uninstaller.setExecutable(true);
        String path = uninstaller.getPath();
        PrintStream out = System.out, err = System.err;
        try
        {
            System.setOut(new PrintStream(OutputStream.nullOutputStream()));
            System.setErr(System.out);
            for (Runnable uninstall : new Runnable[] {new UninstallCWebIIS(path, false), new UninstallConsole(path, false),
                    new UninstallLog(path, false), new UninstallProto(path, false), new UninstallServer(path, false)})
            {
                marker.delete();
                Thread t = new Thread(uninstall);
                t.start();
                t.join(30000);
                assertFalse(uninstall.getClass().getSimpleName(), t.isAlive());
                assertTrue(uninstall.getClass().getSimpleName(), marker.exists());
            }
        }
        finally
        {
            System.setOut(out);
            System.setErr(err);
        }
    }

    @Test
    public void macAuthorizationFileKeepsItsTailWhenTheDtdIsPutBack() throws Exception
    {
        File scratch = tmp.getRoot();
        File auth = new File(scratch, "authorization");
        String dtd = "<!DOCTYPE plist PUBLIC \"-//Apple Computer//DTD PLIST 1.0//EN\" "
                + "\"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">";
        IaRun.write(auth, "<?xml version=\"1.0\"?>\n  " + dtd + "\n<plist version=\"1.0\">\n<dict/>\n</plist>\n");
        IaRun.write(new File(scratch, "vars"), "AUTH_FILE=" + auth + "\n");

        IaRun.run(scratch, null, "install", RemoveMacDTD.class.getName());
        IaRun.run(scratch, null, "install", AddMacDTD.class.getName());
        assertEquals("<?xml version=\"1.0\"?>\n" + dtd + "       \n<plist version=\"1.0\">\n<dict/>\n</plist>\n",
                IaRun.read(auth));
    }
}
