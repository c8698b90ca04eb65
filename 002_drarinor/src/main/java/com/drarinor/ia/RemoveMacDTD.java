/*
 * Install action that edits the Mac authorization file named by $AUTH_FILE$ in place. It reads
 * lines until one contains the PropertyList DTD URL, then overwrites that line wrapped as an XML
 * comment and writes the rest of the file back after it. Only the first matching line is changed,
 * and IO errors are printed while the install continues.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RemoveMacDTD extends CustomCodeAction {

    public void install(InstallerProxy proxy) 
        throws InstallException {
            String authFile = proxy.substitute( "$AUTH_FILE$" );
            String curLine = null;
            String tmpString = null;
            long filePtr =0;
            long fileSize =0;
            boolean done =false;
            int lineNum = 0;
            RandomAccessFile theFile = null;
            String lineseperator = System.getProperty("line.separator");
            long lastPtr = 0;
	    int bytesWritten = 0;
            int i;
            try {
                 theFile = new RandomAccessFile (authFile, "rw");
                 fileSize = theFile.length();
                 // One byte more than the file size, which is always enough to hold the tail that
                 // follows any line.
                 byte[]  buf  = new byte[(int)fileSize+1];
                 // done is tested after readLine. After a rewrite the pointer is already at the
                 // end of the file, so that read returns null.
                 while (( curLine=theFile.readLine() ) != null && done ==false) {
                   // indexOf > 0 requires at least one character before the URL, so a line that
                   // begins with the URL does not match.
                   if(curLine.indexOf("http://www.apple.com/DTDs/PropertyList-1.0.dtd") > 0){
                       // we found the one we're looking for.
			lastPtr = theFile.getFilePointer();
			// buffer the rest of the file after the matching line
			i=  theFile.read(buf, 0, (int) (fileSize - lastPtr));
                        // file pointer back to the end of the matching line
			theFile.seek( lastPtr);
                        // file pointer back to the beginning of the matching line,
                        // then rewrite it wrapped in <!-- and -->
                        theFile.seek((lastPtr -( curLine.length()+1)) );
                        // The seek above steps back curLine.length()+1 bytes, which is the line
                        // plus a one-byte line end. The wrapped line is 7 bytes longer, so a
                        // 60-byte line is rewritten as 67 bytes plus the separator.
                        tmpString = "<!--"+curLine + "-->";
                        theFile.writeBytes(tmpString+lineseperator);                       
			lastPtr =  theFile.getFilePointer();
			// i is the byte count actually read into buf, so exactly the saved tail is written
			// after the new line, shifted later by the added bytes.
			theFile.write (buf, 0, i);
			done= true;

                   }              
              }
              theFile.close();
            } 
            catch (IOException ee){
                System.err.println("Configuration of Mac authrization file caused error: " +ee.getMessage());
            }
    }
    public void uninstall(UninstallerProxy proxy) throws InstallException {

    }
    public String getInstallStatusMessage() {
        return "Configuring Mac authrization file";
    }
    public String getUninstallStatusMessage() {

        return "";
    }

    public static void main(String[] args) {
        try {
            RemoveMacDTD config = new RemoveMacDTD();
            config.install(null);
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
