/*
 * Detects Apache 1.3 and 2.0 by scanning two text files at the filesystem root, /apacheTwo and
 * /apacheOne, for the substrings "Apache/1.3" and "Apache/2.0". The results go into the installer
 * variables IS_APACHE_13 and IS_APACHE_20. /apacheTwo is read only when /opt/apache2 exists, while
 * /apacheOne is read whenever it exists, and both files are deleted afterwards. During the scan
 * the variables hold placeholder or error strings that show how far detection got. The final
 * "true" values are set only after every read, so a match in either file wins over any earlier
 * placeholder.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SetApacheVarsMacOSX extends CustomCodeAction
{

	public SetApacheVarsMacOSX(){
	}

	public void install(InstallerProxy ip) throws InstallException
	{
		boolean bApache13 = false;
		boolean bApache20 = false;
		int iMaxDescLength = 7;
		int iMinDescLength = 13;
		// The result files are read from fixed absolute paths.
		File fApacheOneResults = new File("/apacheOne");
                File fApacheTwoResults = new File("/apacheTwo");
                RandomAccessFile raf = null;
		String sTmp = null;
                // Whether this directory exists decides if /apacheTwo is consulted at all.
                String sApacheOneOutput = "/opt/apache2";
		File fApacheOne = new File(sApacheOneOutput);
		
                
                try {
                    if (fApacheOne.exists()) {
                        // This placeholder survives only if /apacheTwo is missing, /apacheOne is
                        // missing, and no 2.0 match was found.
                        ip.setVariable("IS_APACHE_20", "No Version Two File");
                           try {
                               if ( fApacheTwoResults.exists() ) {
                                    raf = new RandomAccessFile("/apacheTwo", "rw");
                                    // Once the file opens, both variables drop to "false". A match
                                    // only sets a local flag, which is applied at the end.
                                    ip.setVariable("IS_APACHE_13", "false");
                                    ip.setVariable("IS_APACHE_20", "false");
                                    // Each line is tested for both substrings, so a single file
                                    // can set both flags.
                                    while ((sTmp = raf.readLine()) != null) { 
                                        if (sTmp.indexOf("Apache/1.3") != -1)
                                            bApache13 = true;
                                        if (sTmp.indexOf("Apache/2.0") != -1)
                                            bApache20 = true;
                                    }
                               }
                           }
                           catch (IOException ioe) {
                               // After a read error both variables read "IO Error", but any flag
                               // already set still turns its variable to "true" at the end.
                               ip.setVariable("IS_APACHE_13", "IO Error");
                               ip.setVariable("IS_APACHE_20", "IO Error");
                           }
                           finally {
                               if (raf != null) try { raf.close(); } catch (IOException e) { }
                           }
                           raf = null;
                    }

                    // This unconditionally overwrites whatever the /apacheTwo pass left in
                    // IS_APACHE_13. A 1.3 match from that pass is kept in bApache13.
                    ip.setVariable("IS_APACHE_13", "No Version One File");
                    if ( fApacheOneResults.exists() ) {
                           try {
                               raf = new RandomAccessFile("/apacheOne", "rw");
                               // Both variables reset to "false" here, replacing values from the
                               // first pass; the local flags are kept.
                               ip.setVariable("IS_APACHE_13", "false");
                               ip.setVariable("IS_APACHE_20", "false");
                               while ((sTmp = raf.readLine()) != null) { 
                                    if (sTmp.indexOf("Apache/1.3") != -1)
                                            bApache13 = true;
                                    if (sTmp.indexOf("Apache/2.0") != -1)
                                            bApache20 = true;
                               }
                           }
                           catch (IOException ioe) {
                               ip.setVariable("IS_APACHE_13", "IO Error");
                               ip.setVariable("IS_APACHE_20", "IO Error");
                           }
                           finally {
                               if (raf != null) try { raf.close(); } catch (IOException e) { }
                           }
                           raf = null;
                    }
                    // Both files are deleted whether or not they were read. delete simply returns
                    // false when a file is absent.
                    fApacheOneResults.delete();
                    fApacheTwoResults.delete();
                }
                catch(Exception ioe) {
                    // Any other exception gets its own error strings, and these too are overridden
                    // by a flag set before the failure.
                    ip.setVariable("IS_APACHE_13", "General IO Error");
                    ip.setVariable("IS_APACHE_20", "General Error");
                }
                
		// The flags are applied last so that a match takes precedence over every placeholder and
		// error value.
		if (bApache13) {
                    ip.setVariable("IS_APACHE_13", "true");
                }
                if (bApache20) {
                    ip.setVariable("IS_APACHE_20", "true");
                }
	}

	public void uninstall(UninstallerProxy uninstallerproxy)
	{
	}	

	public String getInstallStatusMessage()
	{
		return "Setting PtclServer Configuration...";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}

        public static void main(String args[]) {
        }

}
