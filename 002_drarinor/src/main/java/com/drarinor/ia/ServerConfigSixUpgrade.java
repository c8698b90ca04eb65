/*
 * Reads the settings of an already installed server during an upgrade and copies them into
 * installer variables. install first requires both drarinor-ds.xml and CAServer.jar in the deploy
 * directory. It pulls the connection URL, driver class, user name and password out of the
 * data-source file with getTextLine and getInfo, one tag per line. It then extracts the jar's
 * ejb-jar.xml to a local file with getEjbFile. getEjbFile must run before isLDAP and getLdapInfo,
 * which read that extracted file. When LDAP is in use, the URL from getLdapInfo is split into
 * host, port and base DN.
 */
package com.drarinor.ia;

import com.drarinor.ia.util.FileUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * CRYPTO-Server Upgrade Configuration Information Gathering
 */
public class ServerConfigSixUpgrade extends CustomCodeAction {

    /**
     * Fills the JDBC_* and INSTALL_* variables from the data-source file, and the LDAP_* variables
     * only when the descriptor names LDAP; if a file is missing it returns early without setting
     * anything.
     */
    public void install(InstallerProxy ip) throws InstallException {

        String installDir = ip.substitute("$USER_INSTALL_DIR$");
        // Builds <install dir>/jboss-3.2/server/drarinor/deploy/ with a trailing separator, so the
        // file names below are simply appended.
        String serverDir = installDir + File.separator + "jboss-3.2" + File.separator + "server" + File.separator
                + "drarinor" + File.separator + "deploy" + File.separator;
        String serverDSFile = serverDir + "drarinor-ds.xml";
        String serverEJBJarFile = serverDir + "CAServer.jar";
        File jar = new File(serverEJBJarFile);

        String ejbFileName = "ejb-jar.xml";

        String searching = "connection-url";

        int searchingLength = 0;
        BufferedInputStream buf = null;
        ZipEntry entry = null;
        InputStream str = null;
        File ejbFile = null;
        File dsFile = null;
        String jdbc = "JDBC";
        String url = "";
        String mysqlDriver = "org.gjt.mm.mysql.Driver";
        String jdbcurl = "";
        String user = "";
        String pass = "";
        String driver = "";
        String[] ldapvalues = { "", "", "" };
        String ldapurl = "";
        String ldapuser = "";
        String ldappass = "";
        String jdbcHost = "";
        String jdbcPort = "";

        dsFile = new File(serverDSFile);
        // Both files are required; if either is missing, no variable is set and the action returns
        // without error.
        boolean filesExist = (dsFile.exists() && jar.exists()) ? true : false;
        String check = "";

        if (!filesExist) {
            return;
        }
        // getTextLine returns the first line containing the tag, cut to start at its first '<', or
        // null when no line matches.
        check = getTextLine(searching, dsFile);
        if (check != null) { // connection-url
            jdbcurl = getInfo(searching, check);
            ip.setVariable("JDBC_URL", jdbcurl);
            ip.setVariable("INSTALL_URL", jdbcurl);
            if (jdbcurl.indexOf("mysql") >= 0) {
                // localhost lookups for mysql
                if (jdbcurl.indexOf("localhost") >= 0 || jdbcurl.indexOf("127.0.0.1") >= 0) {
                    ip.setVariable("INSTALL_MYSQL", "1");
                }
                else {
                    // usually offboard mysql
                    ip.setVariable("INSTALL_MYSQL", "0");
                }
            }
            else {
                ip.setVariable("INSTALL_MYSQL", "0");
            }
            url = null;
            check = null;

        }

        searching = "driver-class";
        check = getTextLine(searching, dsFile);
        if (check != null) {
            driver = getInfo(searching, check);
            ip.setVariable("JDBC_JDBC", driver);
            // A MySQL URL forces the fixed mysqlDriver class into INSTALL_DRIVER whatever
            // driver-class says, while JDBC_JDBC keeps the file's value. If no connection-url was
            // found, jdbcurl is still empty, indexOf gives -1 and the file's driver is used.
            if (jdbcurl.indexOf("mysql") >= 0)
                ip.setVariable("INSTALL_DRIVER", mysqlDriver);
            else
                ip.setVariable("INSTALL_DRIVER", driver);
            check = null;
            driver = null;
        }

        searching = "user-name";
        check = getTextLine(searching, dsFile);
        if (check != null) {
            user = getInfo(searching, check);
            ip.setVariable("JDBC_USER", user);
            check = null;
            user = null;
        }

        // The search is a plain substring match, so the first line containing "password" anywhere
        // is the one parsed.
        searching = "password";
        check = getTextLine(searching, dsFile);
        if (check != null) {
            pass = getInfo(searching, check);
            ip.setVariable("JDBC_PASSWORD", pass);
            check = null;
            pass = null;
        }

        // getEjbFile writes the descriptor to new-ejb.xml in the working directory and returns
        // null if the jar has no descriptor or reading fails.
        ejbFile = getEjbFile(jar);
        if (ejbFile != null && ejbFile.exists()) {

            // the files are here, check for ldap
            String configureldap = "jdbc";
            if (isLDAP(ejbFile)) {
                configureldap = "ldap";
                ServerConfigSixUpgrade sc = new ServerConfigSixUpgrade();
                ldapvalues = sc.getLdapInfo(ejbFile);
                // A null here ends install with the JDBC variables already set but no LDAP
                // variable set.
                if (ldapvalues == null)
                    return; // no usable ldap resource in the descriptor
                ldapurl = ldapvalues[0];
                ldapuser = ldapvalues[1];
                ldappass = ldapvalues[2];
                // get host
                int preLength = "://".length();
                int urlPos1 = ldapurl.indexOf("://");
                int hostPos = urlPos1 + preLength;
                int colonPos = ldapurl.indexOf(":", hostPos);
                int portPos = ldapurl.indexOf("/", hostPos);
                if (colonPos < 0 || colonPos > portPos) {
                    colonPos = portPos;
                }
                String ldapHost = ldapurl.substring(hostPos, colonPos);
                colonPos++;
                String ldapPort = ldapurl.substring(Math.min(colonPos, portPos), portPos);
                // Everything after the first '/' following the host becomes the base DN.
                String baseDN = ldapurl.substring(portPos + 1);
                ip.setVariable("CONFIGURE_LDAP", "1");
                ip.setVariable("LDAP_URL", ldapurl);
                ip.setVariable("LDAP_HOST", ldapHost);
                ip.setVariable("LDAP_PORT", ldapPort);
                // SSL is set off and the trust and phrase fields are cleared whatever the
                // descriptor holds.
                ip.setVariable("LDAP_SSL", "false");
                ip.setVariable("BASE_DN", baseDN);
                ip.setVariable("LDAP_TRUST", "");
                ip.setVariable("LDAP_PHRASE", "");
                ip.setVariable("TRUST_NAME", "");
                ip.setVariable("LDAP_USER_TEMP", ldapuser);
                ip.setVariable("LDAP_PASSWORD", ldappass);

            }
            else {
                // jdbc
            }

        }

    }

    public String getInstallStatusMessage() {
        return "Gathering Configuration Information for CRYPTO-Server Upgrade";
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    /**
     * Search for the firstLine of an xml file relevant to the searching tag
     * 
     * @param searching
     *            The name of the tag which we are looking for
     * @param xmlFile
     *            The name of the xml File
     * @return the first line of the tag
     */
    public String getTextLine(String searching, File xmlFile) {
        RandomAccessFile ra = null;
        String check = "";
        int lessPos = 0;
        try {
            // RandomAccessFile.readLine maps each byte to one char, so non-ASCII text in the file
            // is not decoded as UTF-8.
            ra = new RandomAccessFile(xmlFile, "r");
            while ((check = ra.readLine()) != null) {
                if (check.indexOf(searching) >= 0) {
                    lessPos = check.indexOf("<");
                    // Drops leading whitespace and anything else before the first '<', so getInfo
                    // can count from index 0. For example, "    <user-name>sa</user-name>" becomes
                    // "<user-name>sa</user-name>".
                    check = check.substring(lessPos);
                    break;
                }
            }
            ra.close();
            ra = null;
            // If no line matched, the loop ended with readLine returning null, so null is
            // returned.
            return check;
        }
        catch (FileNotFoundException fnfe) {
            // A missing file gives null, just like a missing tag.
            check = null;
            lessPos = 0;
            return check;
        }
        catch (IOException ioe) {
            // On a read error the file is closed quietly and null is returned, the same as for a
            // missing tag.
            FileUtils.closeQuietly(ra);
            check = null;
            return check;
        }
    }

    /**
     * Get the value of the tag
     * 
     * @param tag
     *            The name of the tag
     * @param firstLine
     *            The first line of the tag
     * @return the value of the tag
     */
    public String getInfo(String tag, String firstLine) {
        // Skips the '<', the tag name and the '>'. For "<user-name>sa</user-name>" the offset is 9
        // + 2 = 11 and the first "</" after it is at 13, so the value is "sa".
        int searchingLength = tag.length() + 2;
        String tempCheck = null;
        // The value must close on the same line and the opening tag must carry no attributes,
        // because the offset assumes exactly "<tag>".
        int endPos = firstLine.indexOf("</", searchingLength);

        // Returns null when firstLine does not contain the tag at all.
        if (firstLine.indexOf(tag) >= 0) {

            tempCheck = firstLine.substring(searchingLength, endPos);
        }
        return tempCheck;
    }

    /**
     * Return the ejb-jar.xml file from the JAR File
     * 
     * @param jar
     *            The name of the jar file
     * @return The location of the ejb-jar.xml file
     */
    public File getEjbFile(File jar) {
        ZipEntry entry = null;
        InputStream str = null;
        BufferedInputStream buf = null;
        File ejbFile = null;
        String ejbFileName = "META-INF/ejb-jar.xml";
        int readCount = -1;
        long bufferSize = 0L;
        JarFile jar2 = null;
        FileOutputStream ejbFOS = null;
        try {
            jar2 = new JarFile(jar);
            // getEntry returns null when the jar has no META-INF/ejb-jar.xml, and the method then
            // returns null.
            entry = jar2.getEntry(ejbFileName);

            if (entry != null) {
                str = jar2.getInputStream(entry);
                buf = new BufferedInputStream(str);
                bufferSize = entry.getSize();
                // The buffer is sized from the entry's recorded uncompressed size and filled by a
                // single read call, then written out whole.
                byte[] byteWrapper = new byte[(int) bufferSize];
                readCount = buf.read(byteWrapper, 0, (int) bufferSize);

                if (readCount > 0) {
                    // The relative name puts new-ejb.xml in the process's working directory,
                    // replacing any earlier copy; this is the file isLDAP and getLdapInfo read.
                    ejbFile = new File("new-ejb.xml");
                    ejbFOS = new FileOutputStream(ejbFile);
                    ejbFOS.write(byteWrapper);
                    buf.close();
                    buf = null;
                    ejbFOS.close();
                    ejbFOS = null;
                }
                else {
                    // A read that returns no bytes is treated as no descriptor.
                    ejbFile = null;
                    buf.close();
                    buf = null;
                }
            }
            jar2.close();
            jar2 = null;
            if (str != null) {
                str.close();
                str = null;
            }
        }
        catch (IOException ioe) {
            // Any I/O error gives null after closing whatever streams were opened.
            ejbFile = null;
            FileUtils.closeQuietly(ejbFOS);
            FileUtils.closeQuietly(buf);
            FileUtils.closeQuietly(str);
            FileUtils.closeQuietly(jar2);
        }
        return ejbFile;
    }

    /**
     * Check to see if the database used by the server is an LDAP Directory or not.
     * 
     * @param ejbFile
     *            The location of the ejb-jar.xml file.
     * @return true if LDAP false otherwise.
     */
    public boolean isLDAP(File ejbFile) {
        RandomAccessFile ra = null;
        boolean isLdap = false;
        String temp = "";
        if (ejbFile.exists()) {
            try {
                ra = new RandomAccessFile(ejbFile, "r");
                while ((temp = ra.readLine()) != null) {
                    // The data type is looked for two lines below the marker line, so one line is
                    // skipped and the next is tested for "ldap"; otherwise scanning continues
                    // after it.
                    if (temp.indexOf("DrariNor/UserDataType") >= 0) {
                        temp = ra.readLine();

                        temp = ra.readLine();
                        if (temp.indexOf("ldap") >= 0) {
                            isLdap = true;
                            break;
                        }
                    }

                }
                ra.close();
            }
            catch (IOException ioe) {
                FileUtils.closeQuietly(ra);
                // A read error or a missing file both answer false, which install treats as the
                // JDBC case.
                return false;
            }
        }
        else {
            return false;
        }
        return isLdap;
    }

    /**
     * If the server database is ldap returns the attributes of the LDAP Database (e.g. URL, username, password)
     * 
     * @param ejbFile
     *            The location of the ejb-jar.xml file.
     * @return The array of LDAP attributes.
     */
    public String[] getLdapInfo(File ejbFile) {
        // Slots hold the URL, the user name and the password, in that order, as install reads
        // them.
        String[] values = { "", "", "" };
        RandomAccessFile ra = null;
        String temp = "";
        int start = 0;
        int end = 0;
        if (ejbFile.exists()) {
            try {
                ra = new RandomAccessFile(ejbFile, "r");
                while ((temp = ra.readLine()) != null) {
                    if (temp.indexOf("DrariNor/LDAPResource") >= 0) {
                        // the value is two lines further down
                        temp = ra.readLine();
                        temp = ra.readLine();
                        break;
                    }

                }
                ra.close();
            }
            catch (IOException ioe) {
                FileUtils.closeQuietly(ra);
                return null;
            }
            // temp is null when the marker was never found, so that case and a value without
            // "ldap" both return null.
            if (temp != null && temp.indexOf("ldap") >= 0) {
                // parse for | separated values
                // start after CDATA[
                final String CDATA = "CDATA[";
                start = temp.indexOf(CDATA) + CDATA.length();
                end = temp.indexOf("|", start);
                values[0] = temp.substring(start, end);
                // get next two
                start = end + 1;
                end = temp.indexOf("|", start);
                values[1] = temp.substring(start, end);
                start = end + 1;
                end = temp.indexOf("]", start);
                values[2] = temp.substring(start, end);
            }
            else {
                values = null;
                return values;
            }

        }
        else {
            values = null;
            return values;
        }
        return values;
    }

    /**
     * Test entry point
     * 
     * @param toTest
     */
    public static void main(String toTest[]) {
        // Runs the helpers against fixed local copies of the data-source file and the jar, and
        // prints what they return, including the LDAP password.
        File file = new File("C:\\Documents and Settings\\tester\\Desktop\\cryptocard-ds.xml");
        File jar = new File("C:\\Documents and Settings\\tester\\Desktop\\CAServer.jar");

        File ejbFile = null;

        String searching = "password";
        String check2 = "";
        String[] ldapvalues = { "", "", "" };

        check2 = new ServerConfigSixUpgrade().getTextLine(searching, file);
        String answer = new ServerConfigSixUpgrade().getInfo(searching, check2);
        System.out.println("this is the answer: " + answer);
        ejbFile = new ServerConfigSixUpgrade().getEjbFile(jar);
        if (ejbFile != null && ejbFile.exists()) {
            System.out.println("This is where the ejb jar file is : " + ejbFile.getAbsolutePath());
            // check for ldap
            if (new ServerConfigSixUpgrade().isLDAP(ejbFile)) {
                ServerConfigSixUpgrade sc = new ServerConfigSixUpgrade();
                System.out.println("LDAP Info: ");
                ldapvalues = sc.getLdapInfo(ejbFile);
                System.out.println("URL: " + ldapvalues[0]);
                System.out.println("Username: " + ldapvalues[1]);
                System.out.println("Password: " + ldapvalues[2]);

            }
            else {
                System.out.println("JDBC");
            }

        }

    }

}
