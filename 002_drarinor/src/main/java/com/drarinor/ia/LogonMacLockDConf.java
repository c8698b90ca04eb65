/*
 * Edits /etc/ttys at install time so the Mac console login window runs with a LoginHook script
 * from the install directory. The code finds the first line that begins with "console" and
 * comments it out in place. It inserts a marker comment and a new console line after it, then
 * rewrites the rest of the file, which was buffered before the write. I/O errors are printed to
 * stderr and not thrown.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.RandomAccessFile;

public class LogonMacLockDConf extends CustomCodeAction 
{
	public void install(InstallerProxy ip) throws InstallException 
    {
		String configFileName = "/etc/ttys";
		String addition1 = "#CRYPTO-Logon modification for Smartcard Locking Process";
		
		String installDir = ip.substitute("$USER_INSTALL_DIR$");
		String addition2 = "console \"/System/Library/CoreServices/loginwindow.app/Contents/MacOS/loginwindow -LoginHook " + installDir + "/bin/maclockd.sh\" vt100 on secure onoption=\"/usr/libexec/gety std.9600\"";  

		String newline = System.getProperty("line.separator");

        RandomAccessFile options = null;        
        long pos = 0;
        long fileLength = 0;
        byte[] buf = null;
        
        // pos1 = end of target line,  pos2 = start of target line
        long pos1 = 0, pos2 = 0;  
        long pos3 = 0;     
        int bytesRead = 0;
        boolean found = false;
        
		try
		{
			options = new RandomAccessFile(configFileName, "rw" );
			
			fileLength = options.length();
			
			// Sized to the whole file, so the remaining tail always fits.
			buf = new byte[  (int)fileLength+1 ];
			
            String currentLine;
            pos = 0;
			while( (currentLine = options.readLine() ) != null && !found )
			{
				// The match must start at column zero, so a line already commented out with "#" is
				// skipped.
				if( currentLine.indexOf( "console" ) == 0 ) 
				{
					pos = options.getFilePointer();
					pos1 = pos;
					// Steps back over the line plus one terminator byte to reach the line's start.
					pos2 = pos-(currentLine.length()+1);
					bytesRead = options.read( buf, 0, (int)(fileLength-pos) );  // read everything after desired line
					options.seek(pos1);
					options.seek(pos2);
					// The "#" prefix and the added lines shift every later byte, which is why the
					// tail was read into buf first. The file only grows, so no truncation is
					// needed.
					options.writeBytes("#");
					options.writeBytes(currentLine+newline);
					options.writeBytes(addition1+newline);
					options.writeBytes(addition2+newline);
					pos3 = options.getFilePointer();
					options.write( buf, 0, bytesRead );
					// Stops after the first match. On a later run, the inserted console line would
					// itself match.
					found = true;
				}
			}
			options.close();
		}
		catch( IOException ex ) 
		{ 
			System.err.println("Configuration of /etc/ttys caused error: " + ex.getMessage() ); 
		}
    }
    
    public void uninstall(UninstallerProxy up) throws InstallException { }

	public String getInstallStatusMessage() { return "Configuring /etc/ttys for CRYPTO-Logon"; }
	public String getUninstallStatusMessage() { return ""; }
    
	public static void main(String[] args)
	{
		try { new LogonMacLockDConf().install(null); } 
		catch (Exception e) { e.printStackTrace(); }
	}
}
