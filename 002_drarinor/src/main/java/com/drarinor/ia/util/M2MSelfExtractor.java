/*
 * Unpacks the jar that holds this class into CURR_DIR under the user's home, then writes an
 * Info.plist carrying optional -D arguments into the nested app bundle. It then marks two
 * executables runnable and starts the outer one without waiting. A failed extraction sets
 * extractFailed, and main exits with status 1 before anything is launched. Every step logs through
 * debug, which appends a timestamped line to LOG_FILE.
 */
package com.drarinor.ia.util;

import com.drarinor.xml.StringPair;
import com.drarinor.xml.XMLWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class M2MSelfExtractor {

    /**
     * Set by getJarFileName to this class's resource path, for example
     * com/drarinor/ia/util/M2MSelfExtractor.class.
     */
    private String myClassName;
    private boolean extractFailed = false;
    private static final String MANIFEST = "META-INF/MANIFEST.MF";

    // Directories
    private static final String FILE_SEP = File.separator;
    private static final String USER_HOME = System.getProperty("user.home");
    private static final String CURR_DIR = USER_HOME + FILE_SEP + ".Trash";
    private static final String
        INSTALLER_NAME = "DrariNor_Software_Tools_6.4";
    private static final String
        INSTALLER_BASE = INSTALLER_NAME + ".app";
    private static final String
        INSTALLER_BASE_DIR = CURR_DIR + FILE_SEP + INSTALLER_BASE;
    private static final String CONTENTS_DIR = "Contents";
    private static final String RESOURCES_DIR = CONTENTS_DIR + FILE_SEP + "Resources";
    private static final String INFO_PLIST_FILE = CONTENTS_DIR + FILE_SEP + "Info.plist";
    private static final String
        EXECUTABLE = CONTENTS_DIR + FILE_SEP + "MacOS" + FILE_SEP + INSTALLER_NAME;
    private static final String LOG_FILE = CURR_DIR + FILE_SEP + "DrariNor-EUS.log";

    public M2MSelfExtractor() {
    }

    public static void main(String[] args) {
        M2MSelfExtractor installer = new M2MSelfExtractor();

        System.setProperty("user.dir", CURR_DIR);

        debug("Working Directory = " + CURR_DIR);
        debug("Starting Extraction...");
        // getJarFileName runs first as the argument, so myClassName is set before extract compares
        // entry names with it. If it were still null, that comparison would throw and the
        // extraction would be marked failed.
        installer.extract(installer.getJarFileName());
        if (installer.extractFailed) {
            debug("Extraction failed, installer not launched");
            System.exit(1);
        }

        // Both properties default to "", which leaves them out. With values /t and 9000 the result
        // is "-Dcc.token.file=/t -Dcc.confirm.port=9000"; with only the port set, the result keeps
        // a leading space.
        String tokenDirPath = System.getProperty("cc.token.file", "");
        String confirmPort = System.getProperty("cc.confirm.port", "");
        String tokenDirArg = "";
        if (tokenDirPath.length() > 0) {
            debug("cc.token.file=" + tokenDirPath);
            tokenDirArg += "-Dcc.token.file="+tokenDirPath;
        }
        if (confirmPort.length() > 0) {
            debug("cc.confim.port=" + confirmPort);
            tokenDirArg += " -Dcc.confirm.port="+confirmPort;
        }

        // Builds INSTALLER_BASE_DIR/Contents/Resources/<INSTALLER_NAME>.app/Contents/Info.plist,
        // which is the plist of the bundle nested inside the outer one.
        StringBuffer sb = new StringBuffer(INSTALLER_BASE_DIR);
        sb.append(FILE_SEP);
        sb.append(RESOURCES_DIR);
        sb.append(FILE_SEP);
        sb.append(INSTALLER_NAME+".app");
        sb.append(FILE_SEP);
        sb.append(INFO_PLIST_FILE);
        String infoPath = sb.toString();
        debug("Adding " + tokenDirArg + " to: "+infoPath);
        installer.createInfoPlistFile(tokenDirArg, infoPath);

        try {
            // Files written by extract through FileOutputStream lack the execute bit, so u+x is
            // set here. With wait and showOutput both false, each runCommand returns -1 once the
            // process starts, and no result is checked.
            String chModPath = INSTALLER_BASE_DIR+FILE_SEP+EXECUTABLE;
            debug("Making "+chModPath+" executable");
            FileUtils.runCommand(
                new String[] { "chmod", "u+x", chModPath }, false, false);
            chModPath = INSTALLER_BASE_DIR + FILE_SEP + 
                RESOURCES_DIR + FILE_SEP + INSTALLER_NAME + ".app" + FILE_SEP + EXECUTABLE;
            debug("Making "+chModPath+" executable");
            FileUtils.runCommand(new String[] { "chmod", "u+x", chModPath }, false, false);

            String exeCommand = INSTALLER_BASE_DIR + FILE_SEP + EXECUTABLE;
            debug("Running Installer \n"+exeCommand);
            FileUtils.runCommand(new String[] { exeCommand }, false, false);
        }
        catch (Exception e) {
            debug("Error launching Installer " + e.getMessage());
        }

         // Exits with 0 once the launch has been started, whatever the launched process later
         // does.
         System.exit(0);
     }

    /**
     * Trims the resource URL jar:file:/x/a.jar!/com/drarinor/ia/util/M2MSelfExtractor.class to
     * file:/x/a.jar, and URI.getPath turns that into /x/a.jar with escapes such as %20 decoded.
     * The class must be loaded from a jar, because the cut needs the "!/" marker.
     */
    private String getJarFileName() {

        // Create the class name this code is running in
        myClassName = getClass().getName();
        // Make the class name into a resource-ish kind of thing.
        myClassName = myClassName.replace('.','/');
        myClassName = myClassName + ".class";
        // Get the URL of the jar file containing me
        String url = ClassLoader.getSystemResource(myClassName).toString();
        // Display the jar file
        debug("URL Jar String =  " + url);
        // Strip the jar file out of the URL
        url = URI.create(url.substring("jar:".length(), url.indexOf("!/"))).getPath();
        // Display the file
        debug("Jar name = " + url);
        return url;
    }

    /**
     * Writes each file entry except this class and the manifest, creates missing parent folders
     * and restores each entry's time. Directory entries are skipped, since their folders appear
     * through the files inside them. The first exception ends the whole extraction and sets
     * extractFailed, and files written before it stay on disk.
     */
    public void extract(String zipfileName) {

        File zipFile = new File(zipfileName);
        File outputDir = new File(CURR_DIR);
        byte[] buffer = new byte[1024];

        ZipFile zip = null;
        FileOutputStream out = null;
        InputStream in = null;
        try {
            zip = new ZipFile(zipFile);
            Enumeration zipFileEnum = zip.entries();
            int totalEntries = zip.size();
            int entryCount = 0;

            for (int i = 0; i < totalEntries; i++) {
	        ZipEntry entry = (ZipEntry)zipFileEnum.nextElement();
	        if (!entry.isDirectory()) {
                    String name = entry.getName();
                    // The manifest check upper-cases the name, so any letter case of
                    // META-INF/MANIFEST.MF is skipped; the class-file check is exact.
                    if (!myClassName.equals(name) && !MANIFEST.equals(name.toUpperCase())){
	                File targetFile = new File(outputDir, name);
                        // Canonical paths resolve ".." and links, so an entry such as
                        // ../other/a.txt that would land outside CURR_DIR is skipped rather than
                        // written.
                        if (!isWithinDirectory(outputDir, targetFile)) {
                            debug("Skipping entry outside of " + CURR_DIR + ": " + name);
                            continue;
                        }
                        entryCount++;
                        in = zip.getInputStream(entry);
                        Date entryTime = new Date(entry.getTime());
                        // targetFile was built under outputDir, so getParent returns a path here,
                        // and mkdirs creates every missing level of it.
                        File parent = new File( targetFile.getParent() );
                        if (parent != null && !parent.exists()) {
	                    parent.mkdirs();
                        }
	                out = new FileOutputStream(targetFile); 
                        int len = 0;
                        while ( (len = in.read(buffer, 0, buffer.length)) > 0) {
			    out.write(buffer, 0, len);
                        }
                        out.close();
                        in.close();
                        // The time is set after the stream is closed, so no later write can change
                        // it.
                        targetFile.setLastModified(entryTime.getTime());
                    }
                }
            }
            zip.close();
        }
        catch (Exception e) {
            debug("Extract caused: "+e.getMessage());
            extractFailed = true;
            if (zip != null) {
                try { zip.close(); }
                catch(IOException ioe) {}
            }
            if (out != null) {
                try { out.close(); }
                catch(IOException ioe) {}
            }
            if (in != null) {
                try { in.close(); }
                catch(IOException ioe) {}
            }
        }
    }       

    /**
     * A trailing separator is added before the prefix test, so /home/u/dirX/f is not taken to be
     * inside /home/u/dir. An IOException from resolving a path reaches extract and counts as a
     * failure.
     */
    private static boolean isWithinDirectory(File baseDir, File target) throws IOException {
        String base = baseDir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    /**
     * Opens LOG_FILE for append on every call and writes one line of the form "yyyy.MM.dd
     * HH:mm:ss  - msg" in the default time zone. If the log can't be written, a fixed notice goes
     * to System.err and msg is dropped.
     */
    public static void debug(String msg) {
        try {
            TimeZone tz = TimeZone.getDefault();
            Date now = new Date();
            DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
            formatter.setTimeZone(tz);
            String timestamp = formatter.format(now);

            FileWriter fout = new FileWriter(LOG_FILE, true);

            String lineSeparator = System.getProperty("line.separator");
            fout.write(timestamp + " - " + msg+lineSeparator);
            fout.flush();
            fout.close();
        }
        catch (IOException e) {
            System.err.println("CCinstall - error writing to log file");
        }
    }

    /**
     * javaArgs goes through XMLWriter.escape and becomes the lax.command.line.args value. Any
     * exception is printed with its stack trace.
     */
    private void createInfoPlistFile(String javaArgs, String filepath) {
        XMLWriter fout = null;
        try {
            fout = new XMLWriter(filepath, false);

            fout.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            fout.write("<!DOCTYPE plist SYSTEM \"file://localhost/System/Library/DTDs/PropertyList.dtd\">\n");
            StringPair sp = new StringPair("version", "1.0");
            fout.startElement("plist", new StringPair[] {sp}, true);
            fout.startElement("dict", null, true);
            // In a plist dict each key element is followed by its value element, so entries must
            // be added or removed in pairs.
            fout.putElement("key", null, "CFBundlePackageType");
            fout.putElement("string", null, "APPL");
            fout.putElement("key", null, "CFBundleSignature");
            fout.putElement("string", null, "????");
            fout.putElement("key", null, "CFBundleDevelopmentRegion");
            fout.putElement("string", null, "English");
            fout.putElement("key", null, "CFBundleInfoDictionaryVersion");
            fout.putElement("string", null, "6.0");
            fout.putElement("key", null, "CFBundleName");
            fout.putElement("string", null, "DrariNor_Software_Tools");
            fout.putElement("key", null, "CFBundleExecutable");
            fout.putElement("string", null, "DrariNor_Software_Tools");
            fout.putElement("key", null, "CFBundleVersion");
            fout.putElement("string", null, "5.0");
            fout.putElement("key", null, "CFBundleGetInfoString");
            fout.putElement("string", null, "InstallAnywhere 5.0, Copyright 2002 Zero G Software");
            fout.putElement("key", null, "CFBundleIconFile");
            fout.putElement("string", null, "SelfExtractor.icns");
            fout.putElement("key", null, "Java");
            fout.startElement("dict", null, true);
            fout.putElement("key", null, "ClassPath");
            fout.startElement("array", null, true);
            fout.putElement("string", null, "$JAVAROOT/Execute.zip");
            fout.putElement("string", null, "$JAVAROOT/IAClasses.zip");
            fout.putElement("string", null, "$JAVAROOT/installscript.zip");
            fout.putElement("string", null, "$JAVAROOT/Resource1.zip");
            fout.putElement("string", null, "$JAVAROOT");
            fout.endElement(true);
            fout.putElement("key", null, "MainClass");
            fout.putElement("string", null, "com.zerog.lax.LAX");
            fout.putElement("key", null, "Properties");
            fout.startElement("dict", null, true);
            fout.putElement("key", null, "lax.stdout.redirect");
            fout.putElement("string", null, "");
            fout.putElement("key", null, "lax.stderr.redirect");
            fout.putElement("string", null, "");
            fout.putElement("key", null, "lax.main.method");
            fout.putElement("string", null, "main");
            fout.putElement("key", null, "lax.command.line.args");
            fout.putElement("string", null, XMLWriter.escape(javaArgs));
            fout.putElement("key", null, "lax.version");
            fout.putElement("string", null, "5.0");
            fout.putElement("key", null, "lax.main.class");
            fout.putElement("string", null, "com.zerog.ia.installer.Main");
            fout.putElement("key", null, "com.apple.mrj.application.growbox.intrudes");
            fout.putElement("string", null, "true");
            fout.endElement(true);
            fout.putElement("key", null, "VMOptions");
            fout.startElement("array", null, true);
            fout.putElement("string", null, "-Xms16M");
            fout.putElement("string", null, "-Xmx48M");
            fout.endElement(true);
            // Six startElement calls pair with six endElement calls, and by count these last three
            // match the Java dict, the top dict and plist. A new nested element needs its own
            // endElement.
            fout.endElement(true);
            fout.endElement(true);
            fout.endElement(true);
            fout.close();

        }
        catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }
}
