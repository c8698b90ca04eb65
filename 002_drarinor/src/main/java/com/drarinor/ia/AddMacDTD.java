package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.RandomAccessFile;

public class AddMacDTD extends CustomCodeAction
{

    public String getInstallStatusMessage()
    {
        return "Configuring Mac authrization file";
    }
    
    /**
     * This method is called by InstallAnywhere to perform any custom actions when
     * the product is installed.
     */
    public void install(InstallerProxy ip)  throws InstallException
    {       
	    String path = ip.substitute("$AUTH_FILE$");
	    String strLine = null;
	    RandomAccessFile raf = null;
	    String s = System.getProperty("line.separator");
	    long pos = 0;
	    String str1 = null;
	    String str2 = null;
	    byte[] buf = null;
	    long fileLength = 0;
	    int numberBytes = 0;
	    boolean done = false;
	    
	    try {
	    
//	    Load the authorization file
	    	raf = new RandomAccessFile( path, "rw");
	    	
//	    	Locate the section connecting to the property list DTD
	    	fileLength = raf.length();
	    	// The buffer holds the whole file plus one byte, and the int cast caps the file size
	    	// it can take.
	    	buf = new byte[(int)fileLength+1];
	    	while( ((strLine = raf.readLine()) != null) && !done)
	    	{
	    		// "> 0" rejects a match at column 0, so the URL must follow other text on the
	    		// line.
	    		if ( (pos = strLine.indexOf("http://www.apple.com/DTDs/PropertyList-1.0.dtd")) > 0) {
	    			
	    			long offset = raf.getFilePointer();
	    			long finalPos = offset;
	    			// This saves every byte after the matching line so it can be written back once
	    			// the line is replaced.
	    			numberBytes = raf.read(buf,0,(int)(fileLength-offset));
	    			raf.seek(finalPos);
	    			
                                // This assumes a one-byte line terminator. For example, a
                                // 100-character line with the pointer at 500 after it gives a line
                                // start of 399.
                                long startPos = offset - (strLine.length() + 1 ); 
	    			raf.seek(startPos);
	    			String dtdEntry = "<!DOCTYPE plist PUBLIC \"-//Apple Computer//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">";
	    			// The trailing spaces pad the new line. The file is truncated after the
	    			// rewrite, so no bytes of the old content remain past the end.
	    			str2 = new String(dtdEntry + "       ");
                                dtdEntry = str2 + s;
	    			// writeBytes keeps only the low byte of each char, so the entry must stay
	    			// ASCII.
	    			raf.writeBytes(dtdEntry);
                                offset = raf.getFilePointer();
                                raf.write(buf, 0, numberBytes);
                                raf.setLength(raf.getFilePointer());
	    			
	    			done = true;
	    			
	    		}
	    		
	    	}
	    	raf.close();
	    	
	    } catch(IOException e) {
	    	// I/O errors are only printed, so the install step does not fail.
	    	System.err.println("Configuration of Mac authrization file caused error: " + e.getMessage() );
	    }
	    
    }       
              
    /**    
      * This method is called by InstallAnywhere to perform any custom actions     
      * when the product is uninstalled.                                                  
      */        
    public void uninstall(UninstallerProxy up) throws InstallException
                                          
    {                                                                                                                          
    }              

    public String getUninstallStatusMessage()                           
    {                                                    
        return "";                        
    }                                                       

//////////////////////////////////////////////////////// 
// helper method used for testing
    public static void main(String args[]) 
    {          
    	try {
    		
    	AddMacDTD amd = new AddMacDTD();
    	amd.install(null);
    	
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
          
    }                    

}
