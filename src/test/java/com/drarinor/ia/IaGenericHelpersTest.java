package com.drarinor.ia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarinor.ia.util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Group 5: the generic helpers, each run through the installer runner on a scratch folder. */
public class IaGenericHelpersTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileHelpersSetTheirVariablesAndDelete() throws Exception
    {
        File scratch = tmp.getRoot();
        File victim = new File(scratch, "opt/app/old.cfg");
        IaRun.write(victim, "x");
        IaRun.write(new File(scratch, "vars"), "SEARCH_FILE=" + victim + "\nFILE_TO_DELETE=" + victim
                + "\nUSER_INSTALL_DIR=/opt/app/eus\nSEARCH_FOR=old.cfg\nSEARCH_BASE_DIR=" + scratch + "\n");

        assertTrue(IaRun.run(scratch, null, "install", FileExists.class.getName()).contains("FILE_EXIST=true"));
        assertTrue(IaRun.run(scratch, null, "install", GetBasenameUnix.class.getName()).contains("BASENAME=/opt/app"));
        assertTrue(IaRun.run(scratch, null, "install", FindFileAction.class.getName()).contains("OLD_ST_DIR=true"));
        IaRun.run(scratch, null, "install", DeleteAction.class.getName());
        assertFalse(victim.exists());
        assertTrue(IaRun.run(scratch, null, "install", FileExists.class.getName()).contains("FILE_EXIST=false"));
        assertFalse(IaRun.run(scratch, null, "install", FindFileAction.class.getName()).contains("OLD_ST_DIR"));
    }

    /** A child that writes more than a pipe holds must not hang a waiting runCommand. */
    @Test(timeout = 60000)
    public void runCommandWaitsForAChildWithMuchOutput() throws Exception
    {
        String[] cmd = {"/bin/sh", "-c", "seq 100000; seq 100000 >&2; exit 3"};
        assertEquals(3, FileUtils.runCommand(cmd, true, false));
        assertEquals(3, FileUtils.runCommand(cmd, null, tmp.getRoot(), true, false));
    }

    @Test
    public void confirmInstallSendsToTheLocalPort() throws Exception
    {
        File scratch = tmp.getRoot();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            IaRun.write(new File(scratch, "vars"), "cc.confirm.port=" + server.getLocalPort() + "\n");
            IaRun.run(scratch, null, "install", ConfirmInstallAction.class.getName());
            try (Socket s = server.accept(); InputStream in = s.getInputStream())
            {
                assertEquals("confirmed.", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
            }
        }
    }

    @Test
    public void osDetectionRefusesMacOsBeforeTenThree() throws Exception
    {
        File scratch = tmp.getRoot();
        IaRun.write(new File(scratch, "vars"), "");
        assertTrue(IaRun.run(scratch, null, "install",
                OsDetectActionOSX.class.getName(), "-Dos.version=10.2.8").contains("VALID_OS=false"));
    }
}
