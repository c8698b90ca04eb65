/*
 * Installer action that copies a browser plug-in's resource file into the plug-in's rsrc path in
 * two places on Mac OS X. The first is the system-wide /Library/Internet Plug-Ins folder and the
 * second is the install's browser-plugins folder. After each copy it runs the bundled setfctypes
 * script through /bin/sh to tag that plug-in. All four streams are opened before any byte is
 * copied, so a missing source or an unopenable target aborts with an InstallException. Uninstall
 * does nothing.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This is a custom code action that is called from the InstallAnywhere
 * EUS installer.  It copies a binary resource file into the plug-in
 * and sets its fork type so that it is recognized by Netscape.
 */
public class EusMacNSPlugin extends CustomCodeAction
{
    public void install(InstallerProxy installerProxy) throws InstallException
    {

        // Holds one byte per read, or -1 at end of stream; each copy loop stops on the first
        // negative value.
        int b = -1;
        OutputStream fout;
        OutputStream targetfout;

        String installDir = installerProxy.substitute("$USER_INSTALL_DIR$");

        String copyDir = "/Library/Internet Plug-Ins/";
        // Ends with a separator so file names can be appended directly, e.g. install dir
        // /Applications/X gives /Applications/X/browser-plugins/setfctypes.
        String targetDir = installDir + File.separator + "browser-plugins" + File.separator;
        String setCommand = targetDir + "setfctypes";
        // Used only to test for the script and delete it once both copies are tagged.
        File setCommandFile = new File(setCommand);

        String filePrefix = "npCCAuthenMac";
        // The same source name is read from both folders, so both must hold it.
        String infile = filePrefix + "RS";

        InputStream in = null;
        InputStream targetin = null;

        fout = null;
        targetfout = null;

        // If the second open fails, the first stream is closed before the failure is reported.
        try
        { in = new FileInputStream(copyDir + infile);
          targetin = new FileInputStream(targetDir + infile);
        }
        catch (FileNotFoundException fnf)
        { FileUtils.closeQuietly(in);
          throw new InstallException("Could not open plug-in resource file: " + fnf);
        }

        // Each target is the rsrc entry beneath the filePrefix path in its folder; the action
        // aborts if that entry cannot be opened for writing in either folder.
        try
        { fout = new FileOutputStream(copyDir + filePrefix + "/rsrc");
          targetfout = new FileOutputStream(targetDir + filePrefix + "/rsrc");
        }
        catch (FileNotFoundException fnf)
        { FileUtils.closeQuietly(in); FileUtils.closeQuietly(targetin); FileUtils.closeQuietly(fout);
          throw new InstallException("Could not create plug-in resource file: " + fnf);
        }
        // work with default plug-in dir.
        try
        { b = in.read();
            while ( b >= 0 )
            { fout.write(b);
                b = in.read();
            }
            // Closed before the script runs, so every byte is written out when setfctypes tags the
            // plug-in.
            fout.close();

            // The script is given the plug-in path, not the rsrc entry just written.
            String cmds[] = {"/bin/sh", setCommand, "-f","'BRPL'",copyDir + filePrefix};
            FileUtils.runCommand(cmds, true, false);

            // work with overriding plug-in dir.

            b = -1;
            // Second pass repeats the copy and the tagging for the install's own browser-plugins
            // folder.
            b = targetin.read();
            while ( b >= 0 )
            { targetfout.write(b);
                b = targetin.read();
            }
            targetfout.close();

            String cmds2[] = {"/bin/sh", setCommand, "-f","'BRPL'",targetDir + filePrefix};

            FileUtils.runCommand(cmds2, true, false);
            // Both runs use the script, so it is removed only here after the second; an
            // IOException earlier leaves it in place.
            if (setCommandFile.exists())
	            setCommandFile.delete();
        }
        catch (IOException ioe)
        { throw new InstallException("Could not configure plug-in: " + ioe);
        } // End Catch
        finally
        { FileUtils.closeQuietly(in); FileUtils.closeQuietly(targetin); FileUtils.closeQuietly(fout); FileUtils.closeQuietly(targetfout);
        }

    }
    public void uninstall(UninstallerProxy uninstallerProxy)
    { }
    public String getInstallStatusMessage()
    { return "Configuring Netscape Plug-in for Mac OS X."; }
    public String getUninstallStatusMessage()
    { return ""; }

    public static void main(String[] args)
    {
        try
        {
            EusMacNSPlugin eus = new EusMacNSPlugin();
            eus.install(null);
        }
        catch (InstallException ie)
        {
            ie.printStackTrace();
        }

    }
}
