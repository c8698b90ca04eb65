package com.drarinor.ia;

import com.drarinor.config.ConfigManager;
import com.drarinor.config.ConfigManagerFactory;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * <p>Prototype for Apache Removal of CCAuth directive in httpd.conf.</p>
 */
public class ApacheRemoveHttpdConf extends CustomCodeAction{
	/** Message Identification Prefix */
    private static final CCUniqueMsgId MSGID_INSTALL = new CCUniqueMsgId("888", "895", "003"); 
    private static final CCUniqueMsgId MSGID_UNINSTALL = new CCUniqueMsgId("888", "895", "004");
    
    /**
     * <p>Default Constructor for this class.
     */
    public ApacheRemoveHttpdConf(){
    }
    
    /** 
     * <p>Records the manual input value in the install log so that the uninstall can read it back.
     * 
     */
    public void install(InstallerProxy ip) throws InstallException {
    	String manual = "";
    	manual = ip.substitute("$USER_INPUT_MANUAL$");
    	
    	try {
    		// Exactly one UTF string is written to the install log; uninstall reads it back with
    		// one readUTF, so the two must stay in step.
    		ip.getLogOutput().writeUTF(manual);
    	}catch (IOException ioe) {
    		ioe.printStackTrace();
    	}
    }
    
    /**
     * <p>Removes the CRYPTO-Web configuration block from httpd.conf.&nbsp;The location of httpd.conf is read
     * from the registry on Windows and from the CRYPTOWeb configuration on Mac OS X and Linux.</p>
     */
    public void uninstall(UninstallerProxy ip) throws InstallException {
    	String httpdPath = "";
    	
    	DataInput readIn = ip.getLogInput();
    	// If the log cannot be read, the value stays "0" and the block is still removed.
    	String nullText = "0";
    	try {
    		nullText = readIn.readUTF();
    	}catch (IOException e) {
    		e.printStackTrace();
    	}
    	
    	// httpd.conf is edited only when the value recorded at install time is "0".
    	if(nullText.equals("0")){
    		String osName = "";
    		//Check the OS Type (XP/Vista for example)
            osName = System.getProperty("os.name","unknown");
            String CRLF = System.getProperty("line.separator");
    		SimpleRegistryManager mgr = null;
	    		// Any OS other than Mac OS X or Linux is treated as Windows and the path is read
	    		// from the registry.
	    		if (osName.indexOf("Mac OS X") == -1 && osName.indexOf("Linux") == -1) {
		    		mgr = (SimpleRegistryManager) ip.getService(SimpleRegistryManager.class);
			    		httpdPath = (String) mgr.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\CRYPTOCard\\CRYPTO-Web\\Apache",
			    		"ApacheConf");
			    		if (httpdPath == null)
			    			httpdPath = "";
			    } else {
			    	try {
			    		CCProgram.makeCCProgram("ApacheRemoveHttpdConf", "ApacheRemoveHttpdConf");
			            CCProgram.getTraceLog().debug(MSGID_UNINSTALL, "Removing Httpd.conf CC Configuration");
			            ConfigManager configManager = ConfigManagerFactory.getConfigManager();
			            httpdPath = configManager.getConfigValue("CRYPTOWeb.HttpdConf", "");
			    	} catch(Exception e) {
			    		// Any failure while reading the configuration leaves the path empty.
			    		httpdPath = "";
			    		e.printStackTrace();
			    	}
			    }//End the else part of Win or Linux configs
	    		
	    		File httpdConf = new File(httpdPath);
	    		// The temporary copy is made beside httpd.conf, so the final rename stays within
	    		// one directory.
	    		String tmpString = httpdConf.getParent() + File.separator + "httpdconf.tmp";
	    		File tmpFile = new File(tmpString);
	    		FileWriter fw = null;
	    		String fetchLine = "";
	    		String ccCfgLineOne = "LoadModule cc_auth_module ";
	    		String ccCfgLineTwo = "AddModule mod_auth_cc.c";
	    		String ccCfgLineThree = "#DrariNor: Configuration for the CRYPTO-Web Apache Module";
	    		String ccCfgLineFour = "#DrariNor: End of Configuration for CRYPTO-Web Apache Module";
	    		RandomAccessFile raf = null;
	    		RandomAccessFile rafTmp = null;
	    		boolean endPtrn = false;
	    		
	    		try { 
	    			/*
	    			 * Copy httpd.conf to a temporary file, leaving out the CRYPTO-Web
	    			 * configuration block, then replace httpd.conf with it.
	    			 */
	    			if (tmpFile.exists()){
	    				// A leftover temporary file is removed so the copy starts empty; mode "rw"
	    				// would otherwise keep old bytes past the new end.
	    				tmpFile.delete();
	    			}
	    			raf = new RandomAccessFile(httpdConf, "r");
	    			rafTmp = new RandomAccessFile(tmpFile,"rw");
	    			// readLine turns each byte into one char and writeBytes keeps only the low
	    			// byte, so bytes are copied unchanged; line endings become the platform
	    			// separator.
	    			while ((fetchLine = raf.readLine()) != null) {
	    				
	    				if(fetchLine.indexOf(ccCfgLineThree) != -1) {
	    					System.out.println("Removed: " + fetchLine);
	    					// Lines up to and including the end marker are dropped. The loop test
	    					// reads one more line before it checks endPtrn, and that line falls
	    					// through to the write below, so it is kept.
	    					while ((fetchLine = raf.readLine()) != null && !endPtrn) {
	    						System.out.println("Removed: " + fetchLine);
	    						if(fetchLine.indexOf(ccCfgLineFour) != -1)
	    							endPtrn = true;
	    					}
	    					
	    				}
	    				if (fetchLine != null)
    						rafTmp.writeBytes(fetchLine + CRLF);
	    			}
	    			
	    			raf.close();
	    			rafTmp.close();
	    			// renameTo may refuse to replace an existing file on some platforms, so the
	    			// original is moved aside first, and put back if the rename fails.
	    			File oldFile = new File(httpdConf.getParent() + File.separator + "httpdconf.old");
	    			oldFile.delete();
	    			if(httpdConf.renameTo(oldFile)){
	    				System.out.println(httpdConf.getAbsolutePath()+" moved aside!");
	    				if(tmpFile.renameTo(httpdConf)){
	    					System.out.println(tmpFile.getAbsolutePath()+" written out!");
	    					oldFile.delete();
	    				} else {
	    					oldFile.renameTo(httpdConf);
	    				}
	    			}
	    		} catch(IOException ioe) {
	    			System.out.println("Error:" + CRLF + ioe.getMessage()+CRLF+"HttpConf: "+httpdConf.getAbsolutePath()+CRLF+"Temp: "+tmpFile.getAbsolutePath());
	    			try { if (raf != null) raf.close(); } catch (IOException e) { }
	    			try { if (rafTmp != null) rafTmp.close(); } catch (IOException e) { }
	    			tmpFile.delete();
	    		}
    	}//End Null Text Comparison
    }

    public String getInstallStatusMessage() {
    	return "";   
    }

    public String getUninstallStatusMessage() {   
    	return "";   
    }
    
    /**
     * <p>For standalone Testing only, handles the main method for this class.
     */
    public static void main(String args[]) {
    	try
        {
    		new ApacheRemoveHttpdConf().uninstall(null);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}
