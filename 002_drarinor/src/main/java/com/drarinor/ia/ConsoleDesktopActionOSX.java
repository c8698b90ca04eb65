/*
 * Writes the Info.plist of the console application bundle in the install directory, so the bundle
 * starts the Java console with a set class path, properties and VM options. The XML is emitted
 * element by element through XMLWriter: a prolog and DOCTYPE, then nested plist, dict and array
 * elements opened by startElement and closed by endElement, with key and value pairs written by
 * putElement. Values built from the install directory go through XMLWriter.escape. Any exception
 * is printed and not raised, so install continues either way.
 */
package com.drarinor.ia;

import com.drarinor.xml.StringPair;
import com.drarinor.xml.XMLWriter;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class ConsoleDesktopActionOSX extends CustomCodeAction {
    public void install(InstallerProxy ip) throws InstallException {
        String installDir = ip.substitute("$USER_INSTALL_DIR$");
        String plistFile = installDir + File.separator + "CRYPTO-Console.app" +
                File.separator + "Contents" + File.separator + "Info.plist";

        try {
            XMLWriter xmlOut = new XMLWriter(plistFile, false);
            xmlOut.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            xmlOut.write("<!DOCTYPE plist SYSTEM \"file://localhost/System/Library/DTDs/PropertyList.dtd\">\n");

            StringPair attr[] = new StringPair[1];
            attr[0] = new StringPair("version", "1.0");
            // Every startElement here needs a matching endElement, in reverse order, giving plist
            // > dict > Java dict > ClassPath array, Properties dict and VMOptions array.
            xmlOut.startElement("plist", attr, true);

            xmlOut.startElement("dict", null, true);

            // Inside a dict, entries alternate: each key element is followed directly by its
            // value, here a string or a nested container.
            xmlOut.putElement("key", null, "CFBundlePackageType");
            xmlOut.putElement("string", null, "APPL");

            xmlOut.putElement("key", null, "CFBundleSignature");
            xmlOut.putElement("string", null, "????");

            xmlOut.putElement("key", null, "CFBundleDevelopmentRegion");
            xmlOut.putElement("string", null, "English");

            xmlOut.putElement("key", null, "CFBundleInfoDictionaryVersion");
            xmlOut.putElement("string", null, "6.0");

            xmlOut.putElement("key", null, "CFBundleName");
            xmlOut.putElement("string", null, "CRYPTO-Console");

            xmlOut.putElement("key", null, "CFBundleExecutable");
            xmlOut.putElement("string", null, "CRYPTO-Console");

            xmlOut.putElement("key", null, "CFBundleVersion");
            xmlOut.putElement("string", null, "5.0");

            xmlOut.putElement("key", null, "CFBundleGetInfoString");
            xmlOut.putElement("string", null, "InstallAnywhere 7.1, Copyright 2005 Zero G Software");

            xmlOut.putElement("key", null, "CFBundleIconFile");
            xmlOut.putElement("string", null, "LaunchAnywhere.icns");

            // The value of Java is a nested dict holding MainClass, JVMVersion, ClassPath,
            // Properties and VMOptions, and it stays open until after VMOptions.
            xmlOut.putElement("key", null, "Java");
            xmlOut.startElement("dict", null, true);   // Java Dict.

            xmlOut.putElement("key", null, "MainClass");
            // MainClass names the launcher class; the console's own main class is given separately
            // as lax.main.class under Properties.
            xmlOut.putElement("string", null, "com.zerog.lax.LAX");

            xmlOut.putElement("key", null, "JVMVersion");
            xmlOut.putElement("string", null, "1.5*");

            // Entries are written in this order, which fixes the class path order; the last uses
            // the $JAVAROOT placeholder instead of a plain relative path.
            xmlOut.putElement("key", null, "ClassPath");
            xmlOut.startElement("array", null, true);
            xmlOut.putElement("string", null, "lib/jaas.jar");
            xmlOut.putElement("string", null, "lib/jbosssx.jar");
            xmlOut.putElement("string", null, "lib/jnet.jar");
            xmlOut.putElement("string", null, "lib/jbossall-client.jar");            
            xmlOut.putElement("string", null, "lib/jsr80_macosx.jar");
            xmlOut.putElement("string", null, "console.jar");
            xmlOut.putElement("string", null, "console-lib.jar");
            xmlOut.putElement("string", null, "console_help.jar");
            xmlOut.putElement("string", null, "$JAVAROOT/lax.jar");

            // Closes only the ClassPath array; the Java dict stays open for Properties.
            xmlOut.endElement(true);

            xmlOut.putElement("key", null, "Properties");
            xmlOut.startElement("dict", null, true);    // Properties

            xmlOut.putElement("key", null, "lax.stdin.redirect");
            xmlOut.putElement("string", null, "console");

            xmlOut.putElement("key", null, "lax.stdout.redirect");
            xmlOut.putElement("string", null, "");

            xmlOut.putElement("key", null, "lax.stderr.redirect");
            xmlOut.putElement("string", null, "");

            xmlOut.putElement("key", null, "lax.main.method");
            xmlOut.putElement("string", null, "main");

            xmlOut.putElement("key", null, "lax.root.install.dir");
            // The install directory is a path chosen at install time, so it is escaped in case it
            // holds characters such as & or < that would break the XML.
            xmlOut.putElement("string", null, XMLWriter.escape(installDir));

            xmlOut.putElement("key", null, "lax.command.line.args");
            xmlOut.putElement("string", null, "");

            xmlOut.putElement("key", null, "lax.version");
            xmlOut.putElement("string", null, "5.0");

            xmlOut.putElement("key", null, "lax.main.class");
            xmlOut.putElement("string", null, "com.drarinor.cryptoadmin.console.Console");

            xmlOut.putElement("key", null, "com.apple.mrj.application.growbox.intrudes");
            xmlOut.putElement("string", null, "true");

            xmlOut.putElement("key", null, "com.apple.macosx.useSolarisWinActiveFocus");
            xmlOut.putElement("string", null, "true");

            xmlOut.putElement("key", null, "com.apple.macos.use-file-dialog-packages");
            xmlOut.putElement("string", null, "true");

            xmlOut.putElement("key", null, "com.apple.macos.useScreenMenuBar");
            xmlOut.putElement("string", null, "true");

            xmlOut.endElement(true);    // Properties

            xmlOut.putElement("key", null, "VMOptions");
            xmlOut.startElement("array", null, true);


            // -Xms2M and -Xmx64M set the initial and maximum heap sizes to 2 MB and 64 MB.
            xmlOut.putElement("string", null, "-Xms2M");
            xmlOut.putElement("string", null, "-Xmx64M");
            xmlOut.putElement("string", null, "-Dbean.name=ejb/drarinor/Admin");
            // Both paths point into the install directory, at auth.conf and client.keystore, and
            // are escaped for the same reason as lax.root.install.dir.
            xmlOut.putElement("string", null, XMLWriter.escape("-Djava.security.auth.login.config="+installDir+"/auth.conf"));
            xmlOut.putElement("string", null, XMLWriter.escape("-Djavax.net.ssl.trustStore="+installDir+"/client.keystore"));


            // Closes the VMOptions array; the three calls after it close the remaining open
            // elements, innermost first.
            xmlOut.endElement(true);

            xmlOut.endElement(true); // Java Dict

            xmlOut.endElement(true); // Root Dict

            xmlOut.endElement(true); // plist

            // Reached only when every write has succeeded; an exception goes straight to the
            // catch.
            xmlOut.close();
        } catch (Exception e) {
            // The error is printed, not rethrown, so the installer carries on even if Info.plist
            // was left incomplete.
            e.printStackTrace();
        }

    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "Configuring DrariNor Console";
    }

    public String getUninstallStatusMessage() {
        return "Removing DrariNor Console";
    }

}
