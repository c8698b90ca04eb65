package com.drarinor.ia.util;

import com.drarinor.xml.StringPair;
import com.drarinor.xml.XMLWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This class is used to extract self-extracting installers for MacOS X clients
 * and launch them. Reads the following system properties, which are passed on
 * to the installer's command line:
 * 
 * cc.token.file
 * cc.confirm.port
 *  
 */
public class EusSelfExtractor
{

	private String myClassName;

	private boolean extractFailed = false;
	
	private static final String MANIFEST = "META-INF/MANIFEST.MF"; // contains the jar's info

	private static final String FILE_SEP = File.separator;

	private static final String USER_HOME = System.getProperty("user.home");

	// where we extract the installer to
	private static final String CURR_DIR = USER_HOME + FILE_SEP + ".Trash"; 
	
	private static final String INSTALLER_NAME = "DrariNor_EUS";

	private static final String INSTALLER_BASE = INSTALLER_NAME + ".app";

	private static final String INSTALLER_BASE_DIR = CURR_DIR + FILE_SEP
			+ INSTALLER_BASE;

	private static final String CONTENTS_DIR = "Contents";

	private static final String RESOURCES_DIR = CONTENTS_DIR + FILE_SEP
			+ "Resources";
		
	private static final String INFO_PLIST_FILE = CONTENTS_DIR + FILE_SEP
			+ "Info.plist";

	private static final String EXECUTABLE = CONTENTS_DIR + FILE_SEP + "MacOS"
			+ FILE_SEP + INSTALLER_NAME;

	private static final String LOG_FILE = CURR_DIR + FILE_SEP
			+ "DrariNor-EUS.log";

	
	public static void main(String[] args)
	{
		EusSelfExtractor extractor = new EusSelfExtractor();
		// All paths below are built absolute from CURR_DIR.
		System.setProperty("user.dir", CURR_DIR);
		
		debug("Working Directory = " + CURR_DIR);
		
		// STEP 1 - Extract the installer from the jar file
		debug("Starting Extraction...");
		// getJarFileName runs first as the argument and sets myClassName, which extract compares
		// entries against. Calling extract without it would fail on a null myClassName.
		extractor.extract(extractor.getJarFileName()); // extracts the installer from
											// the jar file - contains only the
											// installer
		if (extractor.extractFailed)
		{
			debug("Extraction failed, installer not launched");
			System.exit(1);
		}
		
		// STEP 2 - update values in Info.plist
		String tokenFile = System.getProperty("cc.token.file","");
		String confirmPort = System.getProperty("cc.confirm.port","");
		String propertiesString = ""; // string to be inserted into Info.plist
										// file
		if (tokenFile.length() > 0)
		{
			debug("cc.token.file="+tokenFile);
			propertiesString = propertiesString + "-Dcc.token.file=" + tokenFile;
		}
		if (confirmPort.length() > 0)
		{
			debug("cc.confim.port="+confirmPort);
			propertiesString = propertiesString + " -Dcc.confirm.port="
					+ confirmPort;
		}

		// update info plist properties with ones specified in bootstrap
		StringBuffer infoPListFile = new StringBuffer(INSTALLER_BASE_DIR);
		infoPListFile.append(FILE_SEP);
		infoPListFile.append(RESOURCES_DIR);
		infoPListFile.append(FILE_SEP);
		infoPListFile.append(INSTALLER_BASE);
		infoPListFile.append(FILE_SEP);
		infoPListFile.append(INFO_PLIST_FILE);
		String fullInfoPListPath = infoPListFile.toString();
		debug("Adding " + propertiesString + " to: " + fullInfoPListPath);
		extractor.createInfoPlistFile(propertiesString, fullInfoPListPath);
		
		try
		{
			// STEP 3 - now that we've updated the info plist with the
			// properties, let's run it!
			String fullExePath = INSTALLER_BASE_DIR + FILE_SEP + EXECUTABLE;
			// make sure executables have the proper attributes
			debug("Making " + fullExePath + " executable");
			// Both the outer and the nested bundle executables get u+x. The array is reused, and
			// only index 2 changes.
			String chmodCmd[] = {"chmod","u+x",fullExePath};
			FileUtils.runCommand(chmodCmd,false,false);
			String fullExePath1 = INSTALLER_BASE_DIR + FILE_SEP + RESOURCES_DIR + FILE_SEP + INSTALLER_BASE
					+ FILE_SEP + EXECUTABLE;
            debug("Making " + fullExePath1 + " executable");
            chmodCmd[2] = fullExePath1;
            FileUtils.runCommand(chmodCmd,false,false);

			debug("Running Installer \n" + fullExePath);
			// Only the outer bundle executable is launched.
			String launchCmd[] = {fullExePath};
			FileUtils.runCommand(launchCmd,false,false);
		} catch (Exception e)
		{
			debug("Error launching Installer " + e.getMessage());
		}
		
		// Exits with 0 whatever happened in steps 2 and 3; the outcome is visible only in the log.
		System.exit(0);

	} // end main()

	/**
	 * Turns e.g. "jar:file:/apps/EUS.jar!/com/drarinor/ia/util/EusSelfExtractor.class" into
	 * "/apps/EUS.jar". This works only when the class is loaded from a jar, since otherwise "!/"
	 * is missing and substring throws.
	 */
	private String getJarFileName()
	{
		myClassName = this.getClass().getName();
		myClassName = myClassName.replace('.', '/');
		myClassName = myClassName + ".class";
		String urlStr = ClassLoader.getSystemResource(myClassName).toString();
		debug("URL Jar String =  " + urlStr);
		urlStr = urlStr
				.substring("jar:file:".length(), urlStr.indexOf("!/")); // remove
		// the
		// embedded
		// jar
		// info
		// to leave
		// the jar
		// file
		// name
		try
		{
			urlStr = new URI("file:" + urlStr).getPath();
		} catch (URISyntaxException e)
		{
			debug("Could not decode jar path: " + e.getMessage());
		}
		debug("Jar name = " + urlStr);
		return urlStr;
	}

	public void extract(String jarName)
	{

		// local file for the jar we are currently running in
		File zipFile = new File(jarName);
		File outDir = new File(CURR_DIR); // directory where to extract to
		String entryName = ""; // name of jar entry currently being processed
		ZipFile zf = null; // this is the jar file we are going to open to
							// extract from
		FileOutputStream fos = null; // used for writing to files
		InputStream is = null; // used for reading input stream from jar file
		byte[] buff = new byte[1024]; // 1 kb used for writing to files

		try
		{
			zf = new ZipFile(zipFile);
			int jarFileCount = zf.size();

			int numFiles = 0; // number of files to extract
			Enumeration en = zf.entries(); // used to enume thru entries in jar
											// file
			for (int i = 0; i < jarFileCount; i++)
			{
				ZipEntry ze = (ZipEntry) en.nextElement(); // get the next entry
															// in the jar file.
															// entry = to a
															// file or directory
				if (!ze.isDirectory())
				{
					// don't process class and manifest example: META-INF/MANIFEST.MF
					entryName = ze.getName(); // get the jar file entry name
					// The manifest is compared in upper case, so a lower-case meta-inf/manifest.mf
					// is skipped as well.
					if (this.myClassName.equals(entryName)
							|| MANIFEST.equals(entryName.toUpperCase())) continue;
					
					numFiles++;

					is = zf.getInputStream(ze); // get the input stream from the
												// extraced file
					File newFile = new File(outDir, entryName);
					Date d = new Date(ze.getTime()); // get the stored date of
														// the file

					// get the parent directory of the output file and create if
					// necessary
					File newDir = new File(newFile.getParent());
					if (newDir != null)
					{
						if (!newDir.exists())
							newDir.mkdirs();
					}

					fos = new FileOutputStream(newFile); // create the output
															// file for writing

					while (true)
					{
						int sizeBytes = is.read(buff, 0, buff.length);
						// read returns -1 at the end of the entry, which stops the copy.
						if (sizeBytes <= 0)
							break; // nothing left to read

						fos.write(buff, 0, sizeBytes); // write the bytes read
														// to the output file
					} // close while

					fos.close(); // close the output stream
					is.close();
					// Set after close, so no later write changes the restored entry time.
					newFile.setLastModified(d.getTime()); // set its last
															// modification
															// time to the
															// saved one
				}
			} // close for

			// we are done with the zip file, close it to release any file locks
			zf.close();

		} // close try
		catch (Exception e)
		{
			// Extraction stops at the failing entry. Files already written stay, and open handles
			// are closed.
			debug("Extract caused: " + e.getMessage());
			extractFailed = true;

			try
			{
				if (zf != null)
					zf.close();
			} catch (IOException d)
			{ /* ignore */
			}
			try
			{
				if (fos != null)
					fos.close();
			} catch (IOException e2)
			{ /* ignore */
			}
			try
			{
				if (is != null)
					is.close();
			} catch (IOException e3)
			{ /* ignore */
			}
		}
	}

	/**
	 * Appends one timestamped line per call, opening and closing the log each time. The format
	 * uses a 24-hour HH field and two spaces between date and time.
	 */
	public static void debug(String msg)
	{
		try
		{
			TimeZone timeZone = java.util.TimeZone.getDefault();
			Date date = new java.util.Date();
			DateFormat gmtformat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss ");
			gmtformat.setTimeZone(timeZone);
			String dte = gmtformat.format(date);

			FileWriter fw = new FileWriter(LOG_FILE, true);
			fw.write(dte + " - " + msg + System.getProperty("line.separator"));
			fw.flush();
			fw.close();
		}
		catch (IOException ioe)
		{
			System.err.println("CCinstall - error writing to log file");
		}
	}
	
    /**
     * Overwrites the whole Info.plist. propertiesString becomes lax.command.line.args, which
     * carries the cc.* properties to the launched installer.
     */
    private void createInfoPlistFile(String propertiesString, String infoPListFile)
    {
        
        try
        {
            
            // write the installer's Info.plist
            XMLWriter xw = new XMLWriter(infoPListFile, false);
            xw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            xw.write("<!DOCTYPE plist SYSTEM \"file://localhost/System/Library/DTDs/PropertyList.dtd\">\n");

            
            StringPair versionSP = new StringPair("version","1.0");
            StringPair[] rootSA = {versionSP};
            // Nesting is plist > dict > Java dict > ClassPath array, Properties dict and VMOptions
            // array. Each endElement closes the latest open element, so starts and ends must pair.
            xw.startElement("plist",rootSA,true);
            xw.startElement("dict",null,true);
            
            xw.putElement("key",null,"CFBundlePackageType");
            xw.putElement("string",null,"APPL");

            xw.putElement("key",null,"CFBundleSignature");
            xw.putElement("string",null,"????");

            xw.putElement("key",null,"CFBundleDevelopmentRegion");
            xw.putElement("string",null,"English");

            xw.putElement("key",null,"CFBundleInfoDictionaryVersion");
            xw.putElement("string",null,"6.0");

            xw.putElement("key",null,"CFBundleName");
            xw.putElement("string",null,"DrariNor_EUS");

            xw.putElement("key",null,"CFBundleExecutable");
            xw.putElement("string",null,"DrariNor_EUS");

            xw.putElement("key",null,"CFBundleVersion");
            xw.putElement("string",null,"5.0");

            xw.putElement("key",null,"CFBundleGetInfoString");
            xw.putElement("string",null,"InstallAnywhere 5.0, Copyright 2002 Zero G Software");

            xw.putElement("key",null,"CFBundleIconFile");
            xw.putElement("string",null,"SelfExtractor.icns");

            xw.putElement("key",null,"Java");
            xw.startElement("dict",null,true);
            
            xw.putElement("key",null,"ClassPath");
            xw.startElement("array",null,true);
            xw.putElement("string",null,"$JAVAROOT/Execute.zip");
            xw.putElement("string",null,"$JAVAROOT/IAClasses.zip");
            xw.putElement("string",null,"$JAVAROOT/installscript.zip");
            xw.putElement("string",null,"$JAVAROOT/Resource1.zip");
            xw.putElement("string",null,"$JAVAROOT");
            xw.endElement(true);

            xw.putElement("key",null,"MainClass");
            xw.putElement("string",null,"com.zerog.lax.LAX");

            xw.putElement("key",null,"Properties");
            xw.startElement("dict",null,true);
            
            xw.putElement("key",null,"lax.stdout.redirect");
            xw.putElement("string",null,"");

            xw.putElement("key",null,"lax.stderr.redirect");
            xw.putElement("string",null,"");

            xw.putElement("key",null,"lax.main.method");
            xw.putElement("string",null,"main");

            xw.putElement("key",null,"lax.command.line.args");
            xw.putElement("string",null,XMLWriter.escape(propertiesString));

            xw.putElement("key",null,"lax.version");
            xw.putElement("string",null,"5.0");

            xw.putElement("key",null,"lax.main.class");
            xw.putElement("string",null,"com.zerog.ia.installer.Main");
            
            xw.putElement("key",null,"com.apple.mrj.application.growbox.intrudes");
            xw.putElement("string",null,"true");
            xw.endElement(true);
            
            xw.putElement("key",null,"VMOptions");
            xw.startElement("array",null,true);
            
            xw.putElement("string",null,"-Xms16M");
            xw.putElement("string",null,"-Xmx48M");
            xw.endElement(true);
            
            // Closes the Java dict, then the top dict and finally plist.
            xw.endElement(true);            

            xw.endElement(true);
            xw.endElement(true);
            xw.close();

        }
        catch (Exception e1)
        {
        	// A failure is only printed, so the launch still goes ahead.
        	e1.printStackTrace();
        }
    }	

}
