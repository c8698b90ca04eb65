/*
 * Unpacks the jar this class runs from into the .Trash folder under the user's home directory. It
 * then writes a property list carrying JVM options and two optional system properties, marks two
 * installer executables as user-executable and launches one of them. main fixes the order:
 * getJarFileName resolves the jar path and also sets my_class_name, which extract needs so it can
 * skip its own class file. extract reports failure only through the extract_failed field, which
 * main checks before going on. Each step logs through debug, which appends a timestamped line to a
 * log file in the same folder.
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

public class ReaderDriversSelfExtractor {

	/**
	 * Slash-separated resource path of this class ending in ".class". extract compares entry names
	 * against it, so getJarFileName must run before extract.
	 */
	private String    my_class_name;
	/**
	 * Set only in extract's catch block; main reads it to decide whether to stop with exit status
	 * 1.
	 */
	private boolean   extract_failed = false;
	private static final String MANIFEST = "META-INF/MANIFEST.MF";
	private static final String FILE_SEP = File.separator;
	private static final String USER_HOME = System.getProperty("user.home");
	/**
	 * Extraction target, log folder and the value main puts into user.dir; for example, with home
	 * /Users/a it is /Users/a/.Trash.
	 */
	private static final String CURR_DIR = USER_HOME+FILE_SEP+".Trash";

	private static final String INSTALLER_NAME = "DrariNor_PCCARD_DRIVERS";
	private static final String INSTALLER_BASE = INSTALLER_NAME+".app";
	/**
	 * Top of the unpacked bundle, for example /Users/a/.Trash/DrariNor_PCCARD_DRIVERS.app.
	 */
	private static final String INSTALLER_BASE_DIR = CURR_DIR+FILE_SEP+INSTALLER_BASE;
	
	private static final String CONTENTS_DIR = "Contents";
	private static final String RESOURCES_DIR = CONTENTS_DIR+FILE_SEP+"Resources";

	private static final String INFO_PLIST_FILE = CONTENTS_DIR+FILE_SEP+"Info.plist";
	
	/**
	 * Relative to a bundle directory; main joins it both to the outer bundle and to the bundle
	 * nested under Resources.
	 */
	private static final String EXECUTABLE = 
		CONTENTS_DIR+FILE_SEP+"MacOS"+FILE_SEP+INSTALLER_NAME;
	
	private static final String LOG_FILE = CURR_DIR+FILE_SEP+INSTALLER_NAME+".log";
  
  	public static void main(String args[]) {

		ReaderDriversSelfExtractor me = 
			new ReaderDriversSelfExtractor();
			
		// Records the extraction folder as user.dir for the rest of the run; the paths built below
		// are absolute in any case.
		System.setProperty("user.dir", CURR_DIR);
		ReaderDriversSelfExtractor.debug("Working Directory = "+CURR_DIR);
		
		ReaderDriversSelfExtractor.debug("Starting Extraction...");
		// getJarFileName is evaluated first as the argument, which also fills my_class_name before
		// extract reads it.
		me.extract(me.getJarFileName());
		if (me.extract_failed) {
			ReaderDriversSelfExtractor.debug("Extraction failed, installer not launched");
			System.exit(1);
		}
		
		// Both properties default to the empty string, so a missing property and an empty one are
		// treated alike and add nothing.
		String token_file = System.getProperty("cc.token.file","");
		String confirm_port = System.getProperty("cc.confirm.port", "");
		
		// For example, token file /tmp/t and port 5000 give "-Dcc.token.file=/tmp/t
		// -Dcc.confirm.port=5000".
		String command_line_args = "";
		
		if (token_file.length() > 0) {
			ReaderDriversSelfExtractor.debug("cc.token.file="+token_file);
			command_line_args = command_line_args + "-Dcc.token.file="+token_file;
		}
		
		if (confirm_port.length() > 0) {
			ReaderDriversSelfExtractor.debug("cc.confim.port="+confirm_port);
			command_line_args = command_line_args + " -Dcc.confirm.port="+confirm_port;
		}
		
		// Points into the nested bundle:
		// INSTALLER_BASE_DIR/Contents/Resources/DrariNor_PCCARD_DRIVERS.app/Contents/Info.plist,
		// which createInfoPlistFile overwrites.
		StringBuffer tmp = new StringBuffer(INSTALLER_BASE_DIR);
		tmp.append(FILE_SEP);
		tmp.append(RESOURCES_DIR);
		tmp.append(FILE_SEP);
		tmp.append(INSTALLER_BASE);
		tmp.append(FILE_SEP);
		tmp.append(INFO_PLIST_FILE);
		String plist_file_name = tmp.toString();

		ReaderDriversSelfExtractor.debug("Adding "+command_line_args+" to: "+plist_file_name);
		// createInfoPlistFile catches its own exceptions, so a failure there does not stop the
		// chmod and launch steps.
		me.createInfoPlistFile(command_line_args,
									plist_file_name);
		try {
		
			tmp = new StringBuffer(INSTALLER_BASE_DIR);
			tmp.append(FILE_SEP);
			tmp.append(EXECUTABLE);
			String exec_name =  tmp.toString();
			
			ReaderDriversSelfExtractor.debug("Making "+exec_name+" executable");
			
			// The first chmod targets the outer bundle's executable; only index 2 is then replaced
			// to reach the nested bundle's executable.
			String[] cmd_array = new String[3];
			cmd_array[0] = "chmod";
			cmd_array[1] = "u+x";
			cmd_array[2] = exec_name;

			FileUtils.runCommand(cmd_array,false,false);

			tmp = new StringBuffer(INSTALLER_BASE_DIR);
			tmp.append(FILE_SEP);
			tmp.append(RESOURCES_DIR);
			tmp.append(FILE_SEP);
			tmp.append(INSTALLER_BASE);
			tmp.append(FILE_SEP);
			tmp.append(EXECUTABLE);
			exec_name =  tmp.toString();
			
			ReaderDriversSelfExtractor.debug("Making "+exec_name+" executable");
			
			cmd_array[2] = exec_name;

			FileUtils.runCommand(cmd_array,false,false);

			ReaderDriversSelfExtractor.debug("Running Installer \n" + INSTALLER_BASE_DIR
											+FILE_SEP+EXECUTABLE);

			// The launch uses the outer bundle's executable and passes no arguments.
			cmd_array = new String[1];
			cmd_array[0] = INSTALLER_BASE_DIR+FILE_SEP+EXECUTABLE;
			FileUtils.runCommand(cmd_array,false,false);
			
		} catch (Exception e) {
			// An exception from any of the three commands skips the commands after it and is only
			// logged.
			ReaderDriversSelfExtractor.debug("Error launching Installer "+e.getMessage());
		}		
		// Once extraction has succeeded, the exit status is 0 whether launching succeeded or not.
		System.exit(0);
	}

  	/**
  	 * Builds the class's resource name, asks the system class loader for its URL and keeps the
  	 * text between "jar:file:" and "!/". The URI round trip decodes percent escapes, so
  	 * "jar:file:/Users/a/My%20Dir/x.jar!/..." yields "/Users/a/My Dir/x.jar". If the class is not
  	 * inside a jar, indexOf returns -1 and substring throws, which ends main.
  	 */
  	private String getJarFileName() {
    	/** Returns the path of the jar file this class was loaded from. */

		String url_jar_string;
		String jar_file;

		//get the name of my class without the .class suffix and convert to path format...
		my_class_name = getClass().getName() ;
		// For example, com.drarinor.ia.util.ReaderDriversSelfExtractor becomes
		// com/drarinor/ia/util/ReaderDriversSelfExtractor.class, the same form as a zip entry
		// name.
		my_class_name =  my_class_name.replace('.', '/');
		my_class_name =  my_class_name + ".class";

		//get the url where my class resides.
		url_jar_string = ClassLoader.getSystemResource(my_class_name).toString();
		ReaderDriversSelfExtractor.debug("URL Jar String =  "+url_jar_string);

		//jar file name starts after jar:file: and ends before !/
		int jby  = "jar:file:".length();
		int jay = url_jar_string.indexOf("!/");

		jar_file = URI.create("file:" + url_jar_string.substring(jby, jay)).getPath();
		ReaderDriversSelfExtractor.debug("Jar name = "+jar_file);
		return jar_file;
  }

  	/**
  	 * Copies every non-directory entry except this class and the manifest into CURR_DIR, keeping
  	 * each relative path and restoring its modification time. Any exception stops the loop, closes
  	 * the open handles and sets extract_failed; files already written stay in place.
  	 */
  	public void extract(String myJarFile) {

		File jarFile = new File(myJarFile);
		File currentDirectory = new File(CURR_DIR);
  		byte[] buf = new byte[1024];

  		ZipFile zfile = null;
  		FileOutputStream os = null;
  		InputStream is = null;

  		try {
			zfile = new ZipFile(jarFile);
      		int size = zfile.size();

	  		int entryCount = 0;
      		Enumeration entries = zfile.entries();
      		// The count from size() bounds the walk over the enumeration, one entry per step.
      		for (int i = 0; i < size; i++) {
        		ZipEntry entry = (ZipEntry)entries.nextElement();

        		if (entry.isDirectory()) {
          			continue;
        		}

				String name = entry.getName();

				// The manifest test upper-cases the entry name, so "meta-inf/manifest.mf" is
				// skipped too; the class-name test is case-sensitive.
				if (! ((my_class_name.equals(name)) ||
		   				(MANIFEST.equals(name.toUpperCase())))) {  //don't unload/over write self, or manifest
          			entryCount++;

					is = zfile.getInputStream(entry);
					// An entry named a/b.txt lands at CURR_DIR/a/b.txt.
					File destinationFile = new File(currentDirectory, name);

					// flag to set file date to the date in the zip file
					Date entry_date = new Date(entry.getTime());

					File destinationParent = new File(destinationFile.getParent());

					// Create only the output directory presently needed,
					// rather than all the directories in the jar file.
					if ((destinationParent != null) && (!destinationParent.exists())) {
						destinationParent.mkdirs();
					}
					// Get the bits from jar file and write them to file.
					os = new FileOutputStream(destinationFile);
					int n;
					// Copies in chunks of up to 1024 bytes; the loop ends when read returns -1 at
					// the end of the entry.
					while ((n = is.read(buf, 0, buf.length)) > 0) {
						os.write(buf, 0, n);
					}
					// Each pair of streams is closed before the next entry opens, so the catch
					// block only ever has the latest pair to close.
					os.close();
					is.close();
					// Set after closing, so no later write changes the time again.
					destinationFile.setLastModified(entry_date.getTime());
				}
      		}
      		zfile.close();
    	}
		catch(Exception e){
			ReaderDriversSelfExtractor.debug("Extract caused: " + e.getMessage());
			extract_failed = true;

			if (zfile != null) {
				try {
					zfile.close();
				} catch(IOException exc){
           			// do nothing
				}
			}
			if (os != null) {
		  		try {
					os.close();
				} catch (IOException ex){
            			// do nothing
				}
			}
			if (is != null) {
		  		try {
					is.close();
				} catch (IOException exp) {
           				// do nothing
				}
			}
		}
	}

  	/**
  	 * Opens, appends to and closes the log on every call, so each line is on disk even when main
  	 * calls System.exit right after. Write errors go to stderr and never reach the caller.
  	 */
  	public static void debug(String message) {
		try {
      		TimeZone timeZone = TimeZone.getDefault();
      		Date date = new Date();
			// The pattern gives the date and 24-hour time plus a trailing space; " - " and the
			// message follow.
			DateFormat df = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
			df.setTimeZone(timeZone);
			String dateStr = df.format(date);
			
			FileWriter fw = new FileWriter(LOG_FILE,true); // append...
			fw.write(dateStr + " - " + message +
								System.getProperty("line.separator"));
				fw.flush();
				fw.close();
		} catch (IOException ioex) {
			System.err.println("CCinstall - error writing to log file");
		}
  	}	


	/**
	 * Writes the property list through XMLWriter as plist, then dict, then the Java dict, which
	 * holds the ClassPath array, the Properties dict and the VMOptions array. The six startElement
	 * calls are closed in reverse order by six endElement calls, so any added nested block needs
	 * one of each. Each key element must be followed directly by its value element, as
	 * property-list dicts pair them by position. Exceptions are only printed, so the caller
	 * carries on.
	 */
	private void createInfoPlistFile(
	String command_line_args,
	String file_name) {

		try {
			XMLWriter plistFile = new XMLWriter(file_name, false);

			// The XML declaration and doctype are written as raw text before the first element.
			plistFile.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"); 
			plistFile.write("<!DOCTYPE plist SYSTEM " +
			"\"file://localhost/System/Library/DTDs/PropertyList.dtd\">\n");
			StringPair version = 
				new StringPair("version", "1.0");
				
			plistFile.startElement("plist",
										new StringPair[] { version }, true);
			plistFile.startElement("dict", null, true);
			plistFile.putElement("key", null, "CFBundlePackageType");
			plistFile.putElement("string", null, "APPL");

			plistFile.putElement("key", null, "CFBundleSignature");
			plistFile.putElement("string", null, "????");
			
			plistFile.putElement("key", null, "CFBundleDevelopmentRegion");
			plistFile.putElement("string", null, "English");
			
			plistFile.putElement("key", null, "CFBundleInfoDictionaryVersion");
			plistFile.putElement("string", null, "6.0");
			
			plistFile.putElement("key", null, "CFBundleName");
			plistFile.putElement("string", null, INSTALLER_NAME);
			
			plistFile.putElement("key", null, "CFBundleExecutable");
			plistFile.putElement("string", null, INSTALLER_NAME);
			
			plistFile.putElement("key", null, "CFBundleVersion");
			plistFile.putElement("string", null, "5.0");

			plistFile.putElement("key", null, "CFBundleGetInfoString");
			plistFile.putElement("string", null, 
						"InstallAnywhere 5.0, Copyright 2002 Zero G Software");
			
			plistFile.putElement("key", null, "CFBundleIconFile");
			plistFile.putElement("string", null, "SelfExtractor.icns");
			
			plistFile.putElement("key", null, "Java");
			plistFile.startElement("dict", null, true);

			plistFile.putElement("key", null, "ClassPath");
			plistFile.startElement("array", null, true);
			plistFile.putElement("string", null, "$JAVAROOT/Execute.zip");  
			plistFile.putElement("string", null, "$JAVAROOT/IAClasses.zip"); 
			plistFile.putElement("string", null, "$JAVAROOT/installscript.zip");
			plistFile.putElement("string", null, "$JAVAROOT/Resource1.zip");
			plistFile.putElement("string", null, "$JAVAROOT");
			plistFile.endElement(true);


				
			plistFile.putElement("key", null, "MainClass");
			plistFile.putElement("string", null, "com.zerog.lax.LAX");
			
			plistFile.putElement("key", null, "Properties");
			plistFile.startElement("dict", null, true);
			
				plistFile.putElement("key",     null, "lax.stdout.redirect");
				plistFile.putElement("string",  null, "");
				plistFile.putElement("key",     null, "lax.stderr.redirect");
				plistFile.putElement("string",  null, "");
				plistFile.putElement("key",     null, "lax.main.method");
				plistFile.putElement("string",  null, "main");

				plistFile.putElement("key", null, "lax.command.line.args");
				// The one value that comes from outside this method; it goes through
				// XMLWriter.escape and is an empty string when neither system property was given.
				plistFile.putElement("string", null, XMLWriter.escape(command_line_args));	
				
				plistFile.putElement("key",     null,
										"lax.version");
				plistFile.putElement("string",  null,
										"5.0");
				plistFile.putElement("key",     null,
										"lax.main.class");
				plistFile.putElement("string",  null,
									"com.zerog.ia.installer.Main");
   			plistFile.putElement("key",     null,
								"com.apple.mrj.application.growbox.intrudes");
   			plistFile.putElement("string",  null,
								"true");
										
			plistFile.endElement(true);
			
					
			plistFile.putElement("key", null, "VMOptions");
			plistFile.startElement("array", null, true);

				// Standard JVM heap flags: 16 MB initial, 48 MB maximum.
				plistFile.putElement("string", null, "-Xms16M");  
				plistFile.putElement("string", null, "-Xmx48M"); 

			plistFile.endElement(true);

			plistFile.endElement(true);
			plistFile.endElement(true);

			plistFile.endElement(true);
			plistFile.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
