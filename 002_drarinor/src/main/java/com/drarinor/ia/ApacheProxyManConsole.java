package com.drarinor.ia;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.File;

/**
 * <p>CustomCode for IZ installer.</p>
 * <p>This console action asks for the location of the httpd binary and stores
 * its name and directory in installer variables.
 */
public class ApacheProxyManConsole extends CustomCodeConsoleAction {

    /**
     * The default is shown in the prompt and also offered as the value to fall back on.
     */
    final String DEFAULT_LOC = "/usr/sbin/httpd2";
    private String varLoc = "";
    private String stringLoc = "";
    
    private ConsoleUtils cu;
    private String displayTxt = "Please specify where your httpd file is located." +
                                 "E.g. /usr/sbin/httpd2\n";
    
    /**
     * Default Constructor for this class.
     */
    public ApacheProxyManConsole() {
        cu = (ConsoleUtils)this.cccp.getService(ConsoleUtils.class);
    }

    /**
     * Call this method to set up the console input object
     */
    public boolean setup() {
        return true;
    }

    /**
     * The interface to be called during console installation
     * @exception PreviousRequestException
     */
    public void executeConsoleAction() throws PreviousRequestException {
    	stringLoc = cu.promptAndGetValueWithDefaultValue(displayTxt,
    			DEFAULT_LOC);
    	
    	File file = new File(stringLoc);
    	// Both variables are set only when the path exists; otherwise they keep whatever value
    	// they had before this prompt.
    	if(file.exists()){
    		// The path is split so ApacheProxyManStaticDetect can join it back with new File(path,
    		// name): "/usr/sbin/httpd2" gives "httpd2" and "/usr/sbin".
    		cccp.setVariable("USER_APACHE_BIN", file.getName());
    		cccp.setVariable("USER_APACHE_BIN_PATH", file.getParent());
    	}
    }
    
    /**
     * A node can be provided in the built in tree structure view
     * @return node title identifies the what will appear in the tree view.
     */
    public String getTitle() {
        return "HTTPD";
    } 
}
