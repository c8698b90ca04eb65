/*
 * During install, reads a port number from the $cc.confirm.port$ installer variable and sends the
 * text "confirmed." over a TCP connection to that port on 127.0.0.1. install must fill m_port
 * before sendConfirmation runs, because the socket is opened with that field. Uninstall does
 * nothing.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class ConfirmInstallAction extends CustomCodeAction {
    private String m_host = "127.0.0.1";
    private int m_port;

    public void install(InstallerProxy ip) throws InstallException {
        String port = ip.substitute("$cc.confirm.port$");
        // A missing or non-numeric value makes parseInt throw NumberFormatException, which nothing
        // here catches, so it escapes install.
        m_port = Integer.parseInt(port);
        sendConfirmation();
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "Confirming Installation";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
    
    public void sendConfirmation()
    {
    	try {
			Socket socket = new Socket(m_host, m_port);
			try {
			
			byte[] message = "confirmed.".getBytes();
			
			OutputStream out = socket.getOutputStream();
			out.write(message);
			out.flush();
			out.close();
			
			} finally {
				socket.close();
			}
	  
    	} catch(IOException ioe) {
    		// A refused or failed connection is only reported on standard error, and install still
    		// returns normally.
    		System.err.println("Unable to send confirmation to Installer applet");
    	}
    }
    
}
