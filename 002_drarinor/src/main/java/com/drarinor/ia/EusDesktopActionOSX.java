/*
 * Generates the Info.plist of the Authenticator.app bundle inside the install directory's bin
 * folder. The XML is written in one pass: a raw header and DOCTYPE, then nested startElement,
 * putElement and endElement calls that build one plist dictionary of bundle keys, a document types
 * list, and a Java section with main class, class path, launcher properties and VM options. Any
 * exception is printed and swallowed, so install never fails from here; uninstall does nothing.
 */
package com.drarinor.ia;

import com.drarinor.xml.StringPair;
import com.drarinor.xml.XMLWriter;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class EusDesktopActionOSX extends CustomCodeAction {

  public void install (InstallerProxy proxy) throws InstallException {
    String installDir = proxy.substitute ("$USER_INSTALL_DIR$");

    // Joined with File.separator; with install directory /Applications/App this is
    // /Applications/App/bin/Authenticator.app/Contents/Info.plist.
    String filename = installDir + File.separator + "bin" + File.separator +
        "Authenticator.app" + File.separator + "Contents" + File.separator +
        "Info.plist";
    try {
      XMLWriter xmlwriter = new XMLWriter (filename, false);
      // The header and DOCTYPE are raw writes, so they must come before the first startElement.
      xmlwriter.write ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      xmlwriter.write (
          "<!DOCTYPE plist SYSTEM " +
          "\"file://localhost/System/Library/DTDs/PropertyList.dtd\">\n");
      xmlwriter.
          startElement (
          "plist", new StringPair[] {new StringPair ("version", "1.0")}, true);
      // Inside a plist dict each key element must be directly followed by its value element, so
      // key and value calls stay in pairs whenever entries are added or moved.
      xmlwriter.startElement ("dict", null, true);
      xmlwriter.putElement ("key", null, "CFBundlePackageType");
      xmlwriter.putElement ("string", null, "APPL");
      xmlwriter.putElement ("key", null, "CFBundleSignature");
      xmlwriter.putElement ("string", null, "????");
      xmlwriter.putElement ("key", null, "CFBundleDevelopmentRegion");
      xmlwriter.putElement ("string", null, "English");
      xmlwriter.putElement ("key", null, "CFBundleInfoDictionaryVersion");
      // This is the dictionary format version, separate from CFBundleVersion below.
      xmlwriter.putElement ("string", null, "6.0");
      xmlwriter.putElement ("key", null, "CFBundleName");
      xmlwriter.putElement ("string", null, "Authenticator");
      xmlwriter.putElement ("key", null, "CFBundleExecutable");
      xmlwriter.putElement ("string", null, "Authenticator");
      xmlwriter.putElement ("key", null, "CFBundleVersion");
      xmlwriter.putElement ("string", null, "5.0");
      xmlwriter.putElement ("key", null, "CFBundleGetInfoString");
      xmlwriter.putElement ("string", null,
                            "InstallAnywhere 5.0, Copyright 2002 Zero G Software");
      xmlwriter.putElement ("key", null, "CFBundleIconFile");
      xmlwriter.putElement ("string", null, "LaunchAnywhere.icns");
      xmlwriter.putElement ("key", null, "CFBundleDocumentTypes");
      // The document types value is an array holding one dict, for token files.
      xmlwriter.startElement ("array", null, true);
      xmlwriter.startElement ("dict", null, true);
      xmlwriter.putElement ("key", null, "CFBundleTypeName");
      xmlwriter.putElement ("string", null, "DrariNor Tokens");
      xmlwriter.putElement ("key", null, "CFBundleTypeIconFile");
      xmlwriter.putElement ("string", null, "tokenfile.icns");
      xmlwriter.putElement ("key", null, "CFBundleTypeExtensions");
      // Extensions are listed without a leading dot.
      xmlwriter.startElement ("array", null, true);
      xmlwriter.putElement ("string", null, "tok");
      xmlwriter.putElement ("string", null, "token");
      xmlwriter.putElement ("string", null, "sc");
      // Closes the extensions array; the role pair after it still belongs to the document type
      // dict, which the next two calls close along with the outer array.
      xmlwriter.endElement (true);
      xmlwriter.putElement ("key", null, "CFBundleTypeRole");
      xmlwriter.putElement ("string", null, "Editor");
      xmlwriter.endElement (true);
      xmlwriter.endElement (true);
      // The Java key's value is a nested dict holding the launch settings.
      xmlwriter.putElement ("key", null, "Java");
      xmlwriter.startElement ("dict", null, true);
      xmlwriter.putElement ("key", null, "MainClass");
      xmlwriter.putElement ("string", null, "com.zerog.lax.LAX");
      xmlwriter.putElement ("key", null, "JVMVersion");
      xmlwriter.putElement ("string", null, "1.4+");
      xmlwriter.putElement ("key", null, "ClassPath");
      // The first two class path entries are relative; the $JAVAROOT prefix of the last is written
      // as literal text and not resolved by this code.
      xmlwriter.startElement ("array", null, true);
      xmlwriter.putElement ("string", null, "../lib/eus.jar");
      xmlwriter.putElement ("string", null, "../lib/authenticator_help.jar");
      xmlwriter.putElement ("string", null, "$JAVAROOT/lax.jar");
      xmlwriter.endElement (true);
      xmlwriter.putElement ("key", null, "Properties");
      xmlwriter.startElement ("dict", null, true);
      xmlwriter.putElement ("key", null, "CRYPTORoot");
      // The install directory is escaped because it is the only value here not fixed in this code;
      // CRYPTORoot and lax.root.install.dir both receive it.
      xmlwriter.putElement ("string", null, XMLWriter.escape(installDir));
      xmlwriter.putElement ("key", null, "lax.stdin.redirect");
      xmlwriter.putElement ("string", null, "console");
      xmlwriter.putElement ("key", null, "lax.stdout.redirect");
      xmlwriter.putElement ("string", null, "log/eus-client-output.log");
      xmlwriter.putElement ("key", null, "lax.stderr.redirect");
      xmlwriter.putElement ("string", null, "log/eus-client-output.log");
      xmlwriter.putElement ("key", null, "lax.main.method");
      xmlwriter.putElement ("string", null, "launchEusAuth");
      xmlwriter.putElement ("key", null, "lax.root.install.dir");
      xmlwriter.putElement ("string", null, XMLWriter.escape(installDir));
      xmlwriter.putElement ("key", null, "lax.command.line.args");
      // $CMD_LINE_ARGUMENTS$ is written as literal text; this code does not substitute it.
      xmlwriter.putElement ("string", null,
                            "conf/eus-client.properties $CMD_LINE_ARGUMENTS$");
      xmlwriter.putElement ("key", null, "lax.version");
      xmlwriter.putElement ("string", null, "4.5");
      xmlwriter.putElement ("key", null, "lax.main.class");
      xmlwriter.putElement ("string", null, "EusLauncher");
      xmlwriter.putElement ("key", null,
                            "com.apple.mrj.application.growbox.intrudes");
      xmlwriter.putElement ("string", null, "true");
      xmlwriter.putElement ("key", null,
                            "com.apple.macosx.useSolarisWinActiveFocus");
      xmlwriter.putElement ("string", null, "true");
      xmlwriter.putElement ("key", null,
                            "com.apple.macos.use-file-dialog-packages");
      xmlwriter.putElement ("string", null, "true");
      xmlwriter.putElement ("key", null, "com.apple.macos.useScreenMenuBar");
      xmlwriter.putElement ("string", null, "true");
      xmlwriter.putElement ("key", null, "apple.laf.useScreenMenuBar");
      xmlwriter.putElement ("string", null, "true");
      // Closes the Properties dict before VMOptions, which is a sibling key in the Java dict.
      xmlwriter.endElement (true);
      xmlwriter.putElement ("key", null, "VMOptions");
      // VM options set a 2M initial and 64M maximum heap.
      xmlwriter.startElement ("array", null, true);
      xmlwriter.putElement ("string", null, "-Xms2M");
      xmlwriter.putElement ("string", null, "-Xmx64M");
      xmlwriter.endElement (true);
      // The last three endElement calls close the Java dict, the top-level dict and plist in turn;
      // nine startElement calls are balanced by nine endElement calls.
      xmlwriter.endElement (true);
      xmlwriter.endElement (true);
      xmlwriter.endElement (true);
      xmlwriter.close ();
    }
    catch (Exception ex) {
      // Only printed; no InstallException is thrown, so a failed write does not stop the
      // installation.
      ex.printStackTrace ();
    }
  }

  public void uninstall (UninstallerProxy proxy) throws InstallException {
  }

  public String getInstallStatusMessage () {
    return "Configuring DrariNor EUS";
  }

  public String getUninstallStatusMessage () {
    return "Removing DrariNor EUS";
  }

}
