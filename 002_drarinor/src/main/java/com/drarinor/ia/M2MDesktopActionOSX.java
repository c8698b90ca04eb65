/*
 * Rewrites the Info.plist of the Authenticator app bundle under the install directory, so the
 * bundle launches the Java client from that directory. The whole file is written in one pass with
 * XMLWriter. It starts with a header, then nested plist, dict and array elements that startElement
 * opens and endElement closes in reverse order, with key and string pairs added by putElement. The
 * install directory is the only value taken from the installer; every other entry is a literal.
 * Uninstall leaves the file in place.
 */
package com.drarinor.ia;

import com.drarinor.xml.StringPair;
import com.drarinor.xml.XMLWriter;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class M2MDesktopActionOSX extends CustomCodeAction
{

	public void install(InstallerProxy installerProxy) throws InstallException
	{
		String eusDir = installerProxy.substitute("$USER_INSTALL_DIR$");

		// The path is <install dir>/bin/Authenticator.app/Contents/Info.plist, built with the
		// platform separator.
		String filename = eusDir+File.separator+"bin"+File.separator+"Authenticator.app" +
						  File.separator+"Contents"+File.separator+"Info.plist";
		        
        /*
        **  Here's where we recreate the file
        */
        try
        {
	        // The writer is opened on the target path. If any later write throws, control jumps to
	        // the catch below and the remaining elements are not written.
	        XMLWriter xmlWriter = new XMLWriter(filename, false);
	        // The XML declaration and the DOCTYPE are written as raw text before the root element
	        // is opened.
	        xmlWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
	        xmlWriter.write("<!DOCTYPE plist SYSTEM \"file://localhost/System/Library/DTDs/PropertyList.dtd\">\n");
	
	        StringPair plistVersion = new StringPair("version", "1.0");
	        // Each element opened from here on is closed by a later endElement call, innermost
	        // first.
	        xmlWriter.startElement("plist", new StringPair[] { plistVersion }, true);
	        	xmlWriter.startElement("dict", null, true);
	        	// Inside a plist dict, every key element is followed by the value element it
	        	// names, so the order of these pairs must be kept.
	        	xmlWriter.putElement("key", null, "CFBundlePackageType");
	        	xmlWriter.putElement("string", null, "APPL");
	        	xmlWriter.putElement("key", null, "CFBundleSignature");
	        	xmlWriter.putElement("string", null, "????");
	        	xmlWriter.putElement("key", null, "CFBundleDevelopmentRegion");
	        	xmlWriter.putElement("string", null, "English");
	        	xmlWriter.putElement("key", null, "CFBundleInfoDictionaryVersion");
	        	xmlWriter.putElement("string", null, "6.0");
	        	xmlWriter.putElement("key", null, "CFBundleName");
	        	xmlWriter.putElement("string", null, "Authenticator");
	        	xmlWriter.putElement("key", null, "CFBundleExecutable");
	        	xmlWriter.putElement("string", null, "Authenticator");
	        	xmlWriter.putElement("key", null, "CFBundleVersion");
	        	xmlWriter.putElement("string", null, "5.0");
	        	xmlWriter.putElement("key", null, "CFBundleGetInfoString");
	        	xmlWriter.putElement("string", null, "InstallAnywhere 7.1, Copyright 2005 Zero G Software");
	        	xmlWriter.putElement("key", null, "CFBundleIconFile");
	        	xmlWriter.putElement("string", null, "LaunchAnywhere.icns");
	        	
	        	// The document types value is an array holding one dict. That dict declares the
	        	// token file type, its icon, the extensions tok, token and sc, and the Editor
	        	// role.
	        	xmlWriter.putElement("key", null, "CFBundleDocumentTypes");
	        	xmlWriter.startElement("array", null, true);
		        	xmlWriter.startElement("dict", null, true);
		        	xmlWriter.putElement("key", null, "CFBundleTypeName");
		        	xmlWriter.putElement("string", null, "DrariNor Tokens");
		        	
		        	xmlWriter.putElement("key", null, "CFBundleTypeIconFile");
		        	xmlWriter.putElement("string", null, "tokenfile.icns");
		        	
		        	xmlWriter.putElement("key", null, "CFBundleTypeExtensions");
		        	xmlWriter.startElement("array", null, true);
			        	xmlWriter.putElement("string", null, "tok");
			        	xmlWriter.putElement("string", null, "token");
			        	xmlWriter.putElement("string", null, "sc");
		        	xmlWriter.endElement(true);
		        	
		        	xmlWriter.putElement("key", null, "CFBundleTypeRole");
		        	xmlWriter.putElement("string", null, "Editor");
		        	// The first call closes the type dict, and the second closes the document
		        	// types array.
		        	xmlWriter.endElement(true);	        	
	        	xmlWriter.endElement(true);
	        	
	        	// The Java dict holds the launcher main class, the JVM version pattern, the class
	        	// path, the launcher Properties, and the VM options.
	        	xmlWriter.putElement("key", null, "Java");
	        	xmlWriter.startElement("dict", null, true);	        	
	        		xmlWriter.putElement("key", null, "MainClass");
	        		xmlWriter.putElement("string", null, "com.zerog.lax.LAX");
	        		
	        		xmlWriter.putElement("key", null, "JVMVersion");
	        		xmlWriter.putElement("string", null, "1.5*");

	        		xmlWriter.putElement("key", null, "ClassPath");
	        		xmlWriter.startElement("array", null, true);
	        			xmlWriter.putElement("string", null, "../lib/M2M.jar");
	        			xmlWriter.putElement("string", null, "../lib/authenticator_help.jar");
	        			// $JAVAROOT here and $CMD_LINE_ARGUMENTS$ below are written literally;
	        			// this method does not substitute them.
	        			xmlWriter.putElement("string", null, "$JAVAROOT/lax.jar");
	        		xmlWriter.endElement(true);

	        		xmlWriter.putElement("key", null, "Properties");
	        		xmlWriter.startElement("dict", null, true);	        		
	        			xmlWriter.putElement("key", null, "CRYPTORoot");
	        			// The install directory passes through XMLWriter.escape before it is
	        			// written, both here and for lax.root.install.dir. It is the only value in
	        			// this method that is not fixed.
	        			xmlWriter.putElement("string", null, XMLWriter.escape(eusDir));	        							
	
	        			xmlWriter.putElement("key", null, "lax.stdin.redirect");
	        			xmlWriter.putElement("string", null, "console");	        			
	        		
	        			xmlWriter.putElement("key", null, "lax.stdout.redirect");
	        			// stdout and stderr are both sent to the same log path.
	        			xmlWriter.putElement("string", null, "log/eus-client-output.log");

	        			xmlWriter.putElement("key", null, "lax.stderr.redirect");
	        			xmlWriter.putElement("string", null, "log/eus-client-output.log");
	        			
	        			xmlWriter.putElement("key", null, "lax.main.method");
	        			xmlWriter.putElement("string", null, "launchEusAuth");
	        			
	        			xmlWriter.putElement("key", null, "lax.root.install.dir");
	        			xmlWriter.putElement("string", null, XMLWriter.escape(eusDir));
	        			
	        			xmlWriter.putElement("key", null, "lax.command.line.args");
	        			xmlWriter.putElement("string", null, "conf/eus-client.properties $CMD_LINE_ARGUMENTS$");	        			
	        			
	        			xmlWriter.putElement("key", null, "lax.version");
	        			xmlWriter.putElement("string", null, "4.5");
	        			
	        			xmlWriter.putElement("key", null, "lax.main.class");
	        			xmlWriter.putElement("string", null, "EusLauncher");	        			
	
	        			xmlWriter.putElement("key", null, "com.apple.mrj.application.growbox.intrudes");
	        			xmlWriter.putElement("string", null, "true");	        			
	
	        			xmlWriter.putElement("key", null, "com.apple.macosx.useSolarisWinActiveFocus");
	        			xmlWriter.putElement("string", null, "true");	        			
	
	        			xmlWriter.putElement("key", null, "com.apple.macos.use-file-dialog-packages");
	        			xmlWriter.putElement("string", null, "true");	        			
	
	        			xmlWriter.putElement("key", null, "com.apple.macos.useScreenMenuBar");
	        			xmlWriter.putElement("string", null, "true");	        			
	
	        			xmlWriter.putElement("key", null, "apple.laf.useScreenMenuBar");
	        			xmlWriter.putElement("string", null, "true");	        			
	        		
	        		xmlWriter.endElement(true);

	        		xmlWriter.putElement("key", null, "VMOptions");
	        		xmlWriter.startElement("array", null, true);
	        			// Sets an initial heap of 2 MB and a maximum of 64 MB for the launched
	        			// JVM.
	        			xmlWriter.putElement("string", null, "-Xms2M");
	        			xmlWriter.putElement("string", null, "-Xmx64M");
	        		xmlWriter.endElement(true);	        			
	        	
	        	// These three calls close, in turn, the Java dict, the top-level dict and the
	        	// plist root; close then finishes the file.
	        	xmlWriter.endElement(true);	        	
	        xmlWriter.endElement(true);
	        xmlWriter.endElement(true);
	        xmlWriter.close();
        }
        catch (Exception e)
        {
        	// Errors are printed and not raised, so the install carries on even when the plist was
        	// not written.
        	e.printStackTrace();
        }
	}

	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
	{
	}

	public String getInstallStatusMessage() 
	{
		return "Configuring DrariNor EUS";
	}

	public String getUninstallStatusMessage() 
	{
		return "Removing DrariNor EUS";
	}
}
