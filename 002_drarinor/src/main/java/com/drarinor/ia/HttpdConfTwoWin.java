/*
 * Edits httpd.conf in place through one read-write RandomAccessFile, running four passes that each
 * start at offset 0. The first scan returns early when the marker comment is already in the file,
 * so a rerun makes no change. The next passes insert a LoadModule line after the last line
 * beginning with LoadModule and an AddModule line after the last line beginning with AddModule.
 * The last pass puts the marker comment and two Location blocks after the line following the first
 * ServerRoot line. At each insertion point, the rest of the file is read into a buffer, the new
 * text is written, and the buffer is written back after it.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Inserts the module's LoadModule and AddModule lines and two Location blocks into conf\httpd.conf
 * under the Apache 2 root. A file that already holds the block is left alone.
 */
public class HttpdConfTwoWin extends CustomCodeAction {

    public void install(InstallerProxy ip) throws InstallException {
        // The installer variable gives the Apache root; httpd.conf is read from its conf
        // subdirectory, built with backslash separators.
        String dir = ip.substitute("$WIN_APACHE2_ROOT$");
        String addLoadModule = "LoadModule cc_auth_module ";
        String addLoadValue = "modules/mod_auth_cc.so";
        String addModule = "AddModule mod_auth_cc.c";
        // The middle line is the marker the first scan looks for; if the two texts differ, running
        // the action twice duplicates all insertions.
        String commentStr = "#\n#DrariNor: Configuration for the CRYPTO-Web Apache Module\n#\n";
        String cryptoEnumStr = "<Location /--drarinor-enum>\n" +
                "SetHandler drarinor-enum\n" +
                "order allow,deny\n" +
                "allow from all\n</Location>\n";
        String cryptoWdyhStr = "<Location /--drarinor-wdyh>\n" +
                "SetHandler drarinor-wdyh\n" +
                "order allow,deny\n" +
                "allow from all\n</Location>\n";
        String line = null;
        String httpdConf = dir + "\\conf\\httpd.conf";
        long start2, len = 0;
        byte[] buf = null;
        byte[] buf2 = null;
        byte[] buf3 = null;
        RandomAccessFile raf;
        try {
            raf = new RandomAccessFile(httpdConf, "rw");
            while ((line = raf.readLine()) != null) {
                if (line.indexOf("#DrariNor: Configuration for the CRYPTO-Web Apache Module") >= 0) {
                    raf.close();
                    return;
                }
            }
            raf.seek(0L);
            long len2 = raf.length();
            buf = new byte[(int) len2 + 1];
            long start = 0L;
            len = start;
            int read = 0;
            int read2 = 0;
            while ((line = raf.readLine()) != null) {
                // Only lines starting with LoadModule at column zero qualify, so commented or
                // indented entries are skipped, and a file with none is left without the new line.
                if (line.indexOf("LoadModule") == 0) {
                    int laterLoadModule = 0;
                    long start3 = raf.getFilePointer();
                    // Looks for another LoadModule line further down; readLine is evaluated before
                    // the flag, so one line beyond a match is also read, which the seek to start3
                    // cancels.
                    while ((line = raf.readLine()) != null && laterLoadModule == 0) {
                        if (line.indexOf("LoadModule") == 0) {
                            laterLoadModule = 1;
                        }
                    }
                    raf.seek(start3);
                    // Only the last LoadModule line gets here. If it ends at byte 800 of a
                    // 2400-byte file, 1600 bytes are buffered, the new line is written at 800 and
                    // the 1600 bytes after it, leaving the pointer at the end.
                    if (laterLoadModule == 0) {
                        long start4 = start3;
                        len = start4;
                        int read4 = raf.read(buf, 0, (int) (len2 - start3));
                        raf.seek(start4);
                        raf.writeBytes(addLoadModule + addLoadValue + "\n");
                        raf.getFilePointer();
                        raf.write(buf, 0, read4);
                    }
                }
                raf.getFilePointer();
            }
            long len3 = raf.length();
            buf2 = new byte[(int) len3 + 1];
            len = 0;
            long start5 = len;
            int read5 = 0;
            int read6 = 0;
            raf.seek(start5);
            while ((line = raf.readLine()) != null) {
                // Same last-match rule for lines beginning with AddModule, applied to the file
                // already grown by the LoadModule pass.
                if (line.indexOf("AddModule") == 0) {
                    int laterAddModule = 0;
                    long start6 = raf.getFilePointer();
                    while ((line = raf.readLine()) != null && laterAddModule == 0) {
                        if (line.indexOf("AddModule") == 0) {
                            laterAddModule = 1;
                        }
                    }
                    raf.seek(start6);
                    if (laterAddModule == 0) {
                        long start7 = start6;
                        len = start7;
                        int read8 = raf.read(buf2, 0, (int) (len3 - start6));
                        raf.seek(start7);
                        raf.writeBytes(addModule + "\n");
                        raf.getFilePointer();
                        raf.write(buf2, 0, read8);
                    }
                }
                raf.getFilePointer();
            }
            long len4 = raf.length();
            buf3 = new byte[(int) len4 + 1];
            long start8 = 0L;
            len = start8;
            int read9 = 0;
            int read10 = 0;
            raf.seek(start8);
            while ((line = raf.readLine()) != null) {
                // Skips the line after ServerRoot before inserting; start10 keeps start9 only when
                // ServerRoot ends the file.
                if (line.indexOf("ServerRoot") == 0) {
                    long start9 = raf.getFilePointer();
                    long start10 = start9;
                    if (raf.readLine() != null) {
                        start10 = raf.getFilePointer();
                    }
                    raf.seek(start10);
                    long start11 = start10;
                    len = start11;
                    int read11 = raf.read(buf3, 0, (int) (len4 - start10));
                    raf.seek(start11);
                    // The block ends with a blank line; with the tail restored the pointer is at
                    // the end, so only the first ServerRoot line is used.
                    raf.writeBytes(commentStr + cryptoEnumStr + cryptoWdyhStr + "\n");
                    raf.getFilePointer();
                    raf.write(buf3, 0, read11);
                }
                raf.getFilePointer();
            }
            raf.close();
        } catch (IOException ioe) {
            // The failure message goes to standard error and is rethrown as an InstallException
            // with identical text.
            System.err.println(new StringBuffer().append("Configuration of HTTPD.CONF caused ").append(ioe.getMessage()).toString());
            throw new InstallException("Configuration of HTTPD.CONF caused " + ioe.getMessage());
        }
    }

    public void uninstall(UninstallerProxy uir) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    /**
     * Calling substitute on the null proxy throws NullPointerException, which this catch prints.
     */
    public static void main(String[] args) {
        try {
            new HttpdConfTwoWin().install(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
