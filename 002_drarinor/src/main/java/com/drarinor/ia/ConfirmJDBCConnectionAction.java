/*
 * Tests the database settings gathered by the installer and reports the outcome through installer
 * variables. install loads the driver class named by $JDBC_JDBC$, builds a URL from driver, host
 * and port with get_jdbcURL, then opens and at once closes a connection. VALID_DATABASE becomes
 * "true" only when both steps succeed. A missing driver class or any SQLException sets it to
 * "false" and puts the exception message in SQL_ERROR.
 */
package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConfirmJDBCConnectionAction extends CustomCodeAction {
    public void install(InstallerProxy ip) throws InstallException {
        String jdbcDriver = ip.substitute("$JDBC_JDBC$");
        String jdbcUser = ip.substitute("$JDBC_USER$");
        String jdbcPassword = ip.substitute("$JDBC_PASSWORD$");
        String jdbcHost = ip.substitute("$JDBC_HOST$");
        String jdbcPort = ip.substitute("$JDBC_PORT$");

        // need to get the driver class
        try {
            IAInstallerLogger.log("  JDBC_JDBC: " + jdbcDriver);
            // Loading the class lets a JDBC driver register itself with DriverManager, so
            // getConnection below can find it.
            Class.forName(jdbcDriver);

        } catch (ClassNotFoundException clfe) {
            ip.setVariable("VALID_DATABASE", "false");
            ip.setVariable("SQL_ERROR", clfe.getMessage());
            IAInstallerLogger.log(clfe.toString());
            return;
        }

        try {
            String jdbcURL = get_jdbcURL(jdbcDriver,jdbcHost,jdbcPort);
            IAInstallerLogger.log("   URL = "+ jdbcURL + "   ");
            Connection connection = DriverManager.getConnection(jdbcURL, jdbcUser, jdbcPassword);

            connection.close();
            IAInstallerLogger.log("SUCCESS");
        } catch( SQLException sqe ) {
            IAInstallerLogger.log(sqe.toString());
            ip.setVariable("VALID_DATABASE", "false");
            ip.setVariable("SQL_ERROR", sqe.getMessage());
            return;
        }
        ip.setVariable("VALID_DATABASE", "true");
    }
    
    private String get_jdbcURL(String jdbcDriver,String jdbcHost,String jdbcPort) {
    	String jdbcURL = "";
    	if (jdbcDriver.equals(ServerParmsPanel.ORACLE_DRIVER)) {
    		jdbcURL = "jdbc:oracle:thin:@"+jdbcHost+":"+jdbcPort+":CRYPTOAdmin6";
    	} else if (jdbcDriver.equals(ServerParmsPanel.MSSQL_DRIVER)) {
    		jdbcURL = "jdbc:inetdae:"+jdbcHost+":"+jdbcPort;
    	} else {
    		jdbcURL = "jdbc:mysql://"+jdbcHost+":"+jdbcPort+"/";    	    
    	}
    	return jdbcURL;    	
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "Confirming JDBC Connection";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
}
