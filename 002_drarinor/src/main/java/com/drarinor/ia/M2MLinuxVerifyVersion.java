/*
 * Probes a Linux host and publishes three installer variables: DISTRO, KDE and GNOME. install runs
 * the three detectors in order, and the distribution result must come first because gnomeDetection
 * uses it to choose which gnome-version.xml to read. Each detector turns a failure or missing data
 * into the string "invalid" instead of throwing, so install always sets all three variables. The
 * distribution comes from rpm package queries, the KDE version from the output of kded, and the
 * Gnome version from an XML file.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Detects the Linux distribution and the installed KDE and Gnome versions.
 */
public class M2MLinuxVerifyVersion extends CustomCodeAction {

    public void install(InstallerProxy ip) throws InstallException {
        String osType = "";
        String kdeVersion = "";
        String gnomeVersion = "";
        
	//Test OS type
        osType = osDetection();
        
        //Test KDE Version
        kdeVersion = kdeDetection();
        
        //Test Gnome Version
        gnomeVersion = gnomeDetection(osType);
        
        //set variables
        ip.setVariable("DISTRO", osType);
        ip.setVariable("KDE", kdeVersion);
        ip.setVariable("GNOME", gnomeVersion);
    }
    
    /**
     * Uninstall this component.
     */
    public void uninstall(UninstallerProxy up) {
    }

    public String getInstallStatusMessage() {
        return "Setting PtclServer Configuration...";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
    
    /**
     * Detect the OS type
     *
     * @return Operating System (invalid, redhat, suse)
     */
    private String osDetection() throws InstallException {
        // osType starts empty, but every path below assigns "redhat", "suse" or "invalid" before
        // the return.
        String osType = "";
        Runtime  r = null;
        try{
            // rpm -qi exits with status 0 only when the package is installed. redhat-release is
            // checked first, so a host with both packages is reported as redhat.
            String[] packageDistCommandRedhat = {"rpm", "-qi", "redhat-release"};
            //Verify the OS
            r = Runtime.getRuntime();
            Process gnomePackageDistQueryRedhat = r.exec(packageDistCommandRedhat);
            BufferedReader gnomePackageDistQueryOutputRedhat = new BufferedReader(new InputStreamReader(gnomePackageDistQueryRedhat.getInputStream()));
            // Each process's standard output is read to the end before waitFor, so the child
            // cannot block on a full pipe. The Red Hat query's output is thrown away.
            String gnomeLineRedhat;
            
            //Wait For the Command to finish
            while ((gnomeLineRedhat = gnomePackageDistQueryOutputRedhat.readLine()) != null) ;
            
            //Check for Distrubution
            if (gnomePackageDistQueryRedhat.waitFor() != 0) {
                gnomePackageDistQueryRedhat = null;
                gnomePackageDistQueryOutputRedhat = null;
                // Reached only when the redhat-release query exits non-zero. The SUSE query's
                // output is echoed to standard output while it is drained.
                String[] packageDistCommandSuse = {"rpm", "-qi", "sles-release"};
                Process gnomePackageDistQuerySuse = r.exec(packageDistCommandSuse);
                BufferedReader gnomePackageDistOutputQuerySuse = new BufferedReader(new InputStreamReader(gnomePackageDistQuerySuse.getInputStream()));
                String gnomeLineSuse;
                
                //Wait For the Command to finish
                while ((gnomeLineSuse = gnomePackageDistOutputQuerySuse.readLine()) != null) 
                    System.out.println(gnomeLineSuse);
                
                // Exit status 0 means sles-release is installed and gives "suse". Any other status
                // gives "invalid".
                if(gnomePackageDistQuerySuse.waitFor() != 0) {
                    osType = "invalid";
                } else {
                    osType ="suse";
                }
            }
            
           else { 
                osType ="redhat";
            }
        } catch (Exception e) {
            // Any exception gives invalid instead of aborting the install. Examples are an
            // IOException when rpm cannot be started or an InterruptedException from waitFor.
            osType = "invalid";
        }
        return osType;
    }

   
    /**
     * Test KDE Version
     *
     * @return KDE Version (invalid, 3.5)
     */
    private String kdeDetection() throws InstallException {
        String kdeVersion = "";
        Runtime r = null;
        
        try {
            String kdfResults = ""; 
            int startOfVersion = 0;
            // Runs kded -version and scans its standard output for a line that begins with "KDE:".
            String[] kdeCommand = {"kded", "-version"};
            
            r = Runtime.getRuntime();
            Process kdeProcess = r.exec(kdeCommand);
            BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(kdeProcess.getInputStream()));
            String line;
            
            Thread.currentThread().sleep(500);
            
            while ((line = inputStreamReader.readLine()) != null) {
                // Only lines starting exactly with "KDE:" count. If several do, the last one
                // decides the result.
                if (line.indexOf("KDE:") == 0) {
                    if(line.indexOf(".") != -1) {
                        startOfVersion = line.indexOf(".");
                        if(startOfVersion > 0 && startOfVersion < line.length()) {
                            // Takes one character before the first dot through one character after
                            // it. For example, "KDE: 3.5.10" has its first dot at index 6, giving
                            // substring(5, 8) = "3.5". Likewise "KDE: 4.10" gives "4.1".
                            kdeVersion = line.substring((startOfVersion - 1), (startOfVersion + 2));
                        } else {
                            kdeVersion = "invalid";
                        }
                    } else {
                        kdeVersion = "invalid";
                     }
                 }
             }
             // Empty means no line began with "KDE:", which is also reported as invalid.
             if (kdeVersion.equals("")) {
                 kdeVersion = "invalid";
            }
        } catch (Exception e) {
            // Any exception here gives invalid. That includes a kded command that cannot be
            // started and a substring that runs past the end of the line.
            kdeVersion = "invalid";
            }
        return kdeVersion;
     }
   
     /**
      * Get Gnome Version
      *
      * @return Gnome Version (invalid, base.minor)
      */
    private String gnomeDetection(String osType) throws InstallException {
        String gnomeBaseVersion = "";
        File gnomeCfgPath = null;
        
        // Only "redhat" reads the /usr/share file. Both "suse" and "invalid" read the /opt/gnome
        // file.
        if(osType.equals("redhat")) {
            gnomeCfgPath = new File("/usr/share/gnome-about/gnome-version.xml");
        } else {
            gnomeCfgPath = new File("/opt/gnome/share/gnome-about/gnome-version.xml");
        }
        BufferedReader gnomeInputStream = null;
        try
        {
            String gnomeLine = ""; 
            int startOfPlatform = 0, endOfPlatform = 0, startOfMinor = 0, endOfMinor = 0;
            gnomeInputStream = new BufferedReader(new FileReader(gnomeCfgPath));
            // Scans the whole file. A line containing "platform" replaces the base version, and a
            // line containing "minor" appends "." and its value, so a correct result needs the
            // platform line to come before the minor line.
            while((gnomeLine = gnomeInputStream.readLine()) != null)
            {
                if (gnomeLine.indexOf("platform") != -1) {
                    if(gnomeLine.indexOf(">") != -1 && gnomeLine.indexOf("<") != -1) {
                        startOfPlatform = gnomeLine.indexOf(">");
                        endOfPlatform = gnomeLine.lastIndexOf("<");
                        // A self-closing tag such as "<platform/>" has its last '<' before its
                        // first '>', so it fails this test and yields invalid.
                        if(startOfPlatform > 0 && endOfPlatform < gnomeLine.length() && startOfPlatform < endOfPlatform) {
                            // Keeps the text between the first '>' and the last '<'. For example,
                            // "<platform>2</platform>" has '>' at index 9 and its last '<' at
                            // index 11, giving "2". A later "<minor>12</minor>" line then makes
                            // "2.12".
                            gnomeBaseVersion = gnomeLine.substring((startOfPlatform + 1), (endOfPlatform));
                        } else {
                            gnomeBaseVersion = "invalid";
                        }
                    } else {
                        gnomeBaseVersion = "invalid";
                    }
                }
                if(gnomeLine.indexOf("minor") != -1) {
                    if(gnomeLine.indexOf(">") != -1 && gnomeLine.indexOf("<") != -1) {
                        startOfMinor = gnomeLine.indexOf(">");
                        endOfMinor = gnomeLine.lastIndexOf("<");
                        if(startOfMinor > 0 && endOfMinor < gnomeLine.length() && startOfMinor < endOfMinor) {
                            gnomeBaseVersion = gnomeBaseVersion + "." + gnomeLine.substring((startOfMinor + 1), (endOfMinor));
                        } else {
                            gnomeBaseVersion = "invalid";
                        }
                    } else {
                        gnomeBaseVersion = "invalid";
                    }
                }
            }
            // Empty means no line contained either tag word.
            if (gnomeBaseVersion.equals("")) {
                gnomeBaseVersion = "invalid";
            }
        } catch (IOException m) {
            // A missing or unreadable gnome-version.xml yields invalid.
            gnomeBaseVersion = "invalid";
        } finally {
            // The reader is closed on every path. A failure while closing is ignored, so the
            // computed version is still returned.
            if (gnomeInputStream != null) {
                try {
                    gnomeInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return gnomeBaseVersion;
    }
}
