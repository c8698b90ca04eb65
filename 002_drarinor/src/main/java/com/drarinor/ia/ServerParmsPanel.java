/*
 * Collects database, mail and optional replica and LDAP settings in an installer panel built from
 * absolutely positioned Swing widgets, then publishes them as installer variables. setupUI reads
 * INSTALL_MYSQL and CONFIG_MYSQL once per display, then calls createWidgets, addWidgets and
 * setWidgetValues in that order. okToContinue copies the widget text into fields and builds the
 * driver class name and JDBC URLs from CONFIG_MYSQL. For a replica it first asks the master
 * through hasReplicaLicense, and sets no variable if that fails. Both leaving paths clear the
 * panel and reset initialized, so each return rebuilds it from the current variables.
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.appserver.mgtapi.ConsoleClient;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ServerParmsPanel extends CustomCodePanel {
	
	// SQL constants
	static String MYSQL_DRIVER        = "com.mysql.jdbc.Driver"; 
	static String DEFAULT_MYSQL_HOST     = "localhost";
	static String DEFAULT_MYSQL_PORT     = "3306";
	static String DEFAULT_MYSQL_USERNAME = "root";
	static String DEFAULT_MYSQL_PASSWORD = "";

	static String MSSQL_DRIVER        = "com.inet.tds.TdsDriver"; 
	static String DEFAULT_MSSQL_HOST     = "localhost";
	static String DEFAULT_MSSQL_PORT     = "1433";
	static String DEFAULT_MSSQL_USERNAME = "sa";
	static String DEFAULT_MSSQL_PASSWORD = "";
	
	static String ORACLE_DRIVER         = "oracle.jdbc.driver.OracleDriver"; 
	static String DEFAULT_ORACLE_HOST     = "localhost";
	static String DEFAULT_ORACLE_PORT     = "1521";
	static String DEFAULT_ORACLE_USERNAME = "system";
	static String DEFAULT_ORACLE_PASSWORD = "";
	
	/**
	 * True only when INSTALL_MYSQL substitutes to exactly "1". It decides whether the host, port,
	 * user and password widgets are created at all, so those fields stay null in bundled mode.
	 */
	private boolean installBundledMySQL;
	/**
	 * Raw CONFIG_MYSQL value. In the driver and URL helpers "2" selects Oracle, "1" SQL Server and
	 * any other value MySQL, while only "0" shows the second-database field.
	 */
	private String configSQLServer;
	private boolean bBackup = false;

	// The data collected from the user
	private String stringHost;
	private String strBackup;
	private String stringPort;
	private String stringName;
	private String stringPassword;
	private String stringSMTPHost;
	/**
	 * Set to 1 when LDAP was ticked on the last accepted continue. createWidgets reads it so the
	 * recreated checkbox comes back ticked.
	 */
	private int intLDAP = 0;

	// strings to flip Installanywhere flags
	private String strReplica;
	private String strMaster;	
	
	// Have we run the init code?
	private boolean initialized = false;

	// The components supporting the user interface
	private JLabel labelHost;
	private JLabel labelPort;
	private JLabel lblUserName;
	private JLabel lblPassword;
	private JLabel lblMAIL;
	private JLabel lblSMTPHost;
	private JLabel lblOptConfig;	
	private JLabel lblMasterIP;
	private JLabel lblBackup;
	
	private JTextField txtBackup;
	private JTextField    txtHost;
	private JTextField    txtPort;
	private JTextField txtMasterIP;
	private JTextField    txtUserName;
	private JPasswordField    txtPassword;
	private JTextField    txtSMTPHost;
	private JCheckBox	  cbLDAP;	
	private JCheckBox	  cbIsReplica;
	
	private void createWidgets() {
		// Used only to skip the white background on Mac OS X. A missing property gives "unknown",
		// which takes the non-Mac path.
		String strOS = System.getProperty ("os.name", "unknown");
		
		// Connection widgets exist only for an external database, because the bundled server uses
		// fixed defaults.
		if (!installBundledMySQL) {
			labelHost = new JLabel("Host:");
			labelHost.setBounds(new Rectangle(11, 30, 40, 20));
			txtHost = new JTextField("");
			txtHost.setBounds(new Rectangle(60, 30, 100, 20));
			
			labelPort = new JLabel("Port:");
			labelPort.setBounds(new Rectangle(170, 30, 40, 20));
			txtPort = new JTextField("");
			txtPort.setBounds(new Rectangle(215, 30, 100, 20));
			
			lblUserName = new JLabel ("Username:");
			lblUserName.setBounds(new Rectangle(11, 56, 75, 20));
			txtUserName = new JTextField ();
			txtUserName.setBounds(new Rectangle(95, 56, 100, 20));
			
			lblPassword = new JLabel ("Password:");
			lblPassword.setBounds(new Rectangle(11, 82, 75, 20));
			txtPassword = new JPasswordField ();
			txtPassword.setBounds(new Rectangle(95, 82, 100, 20));
			txtPassword.setEchoChar('*');
		}
		
		lblMAIL = new JLabel ("MAIL");
		lblMAIL.setBounds (new Rectangle (11, 112, 52, 20));
		lblSMTPHost = new JLabel ("SMTP Host:");
		lblSMTPHost.setBounds (new Rectangle (11, 138, 90, 20));
		txtSMTPHost = new JTextField ();
		txtSMTPHost.setBounds (new Rectangle (110, 138, 250, 20));

		lblOptConfig = new JLabel ("Optional Configuration");
		lblOptConfig.setBounds (new Rectangle (11, 164, 150, 20));
		
		lblBackup = new JLabel ("2nd DB:");
		lblBackup.setBounds (new Rectangle (11, 190, 70, 20));
		txtBackup = new JTextField ("");
		txtBackup.setBounds (new Rectangle (90, 190, 250, 20));		
		
		cbLDAP = new JCheckBox("Configure LDAP (for LDAP only installation)");
		cbLDAP.setBounds(new Rectangle(11, 216, 350, 20));
		// On any OS other than Mac OS X the checkbox gets a white background, and on Mac the
		// default is kept.
		if (strOS.indexOf("Mac OS X") == -1)
			cbLDAP.setBackground (Color.WHITE);
		
		if (installBundledMySQL) {
			// setup the Is Replica checkbox
			cbIsReplica = new JCheckBox("Install as Replica Server? [Replica License Required]");
			cbIsReplica.setBounds(new Rectangle(11, 242, 350, 20));
			// The listener runs only on a click, after lblMasterIP and txtMasterIP are assigned
			// below, so using them here before their creation lines is fine. Unticking also clears
			// the typed address.
			cbIsReplica.addActionListener(new ActionListener ( ) {
				public void actionPerformed (ActionEvent evt) {
					if (cbIsReplica.isSelected()) {
						lblMasterIP.setEnabled (true);
						txtMasterIP.setEnabled (true);
						txtMasterIP.repaint();
					} else {
						lblMasterIP.setEnabled (false);
						txtMasterIP.setText ("");
						txtMasterIP.setEnabled (false);						
					}
				}});
			if (strOS.indexOf ("Mac OS X") == -1)
				cbIsReplica.setBackground (Color.WHITE);
			
			// setup the MasterIP text box
			lblMasterIP = new JLabel ("Master IP:");
			lblMasterIP.setBounds (new Rectangle (11, 268, 70, 20));
			// Disabled to match the unticked initial state of the replica box.
			lblMasterIP.setEnabled (false);
			txtMasterIP = new JTextField ("");
			txtMasterIP.setBounds (new Rectangle (90, 268, 250, 20));
			txtMasterIP.setEnabled (false);
		}

		// Restores the LDAP choice from the previous continue, since the checkbox is recreated on
		// each rebuild.
		if (intLDAP == 1)
			cbLDAP.setSelected (true);			
	}

	private void addWidgets() {
		//Add the labels and text fields 
		if (!installBundledMySQL) {
			add(labelHost);
			add(txtHost);
			add(labelPort);
			add(txtPort);
			add(lblUserName);
			add(txtUserName);
			add(lblPassword);
			add(txtPassword);
		}
		
		add(lblMAIL);
		add(lblSMTPHost);
		add(txtSMTPHost);
		add(lblOptConfig);

		// Only "0" shows the second-database field. Otherwise the LDAP box moves up to y=190 into
		// the freed slot. txtBackup is still created, so okToContinue reads its unchanged text and
		// sets no backup host.
		if (configSQLServer.equals("0")) { 
			add(lblBackup); 
			add(txtBackup);
		} else
			cbLDAP.setBounds (new Rectangle(11, 190, 350, 20));

		add(cbLDAP);
		
		if (installBundledMySQL) {
			add(cbIsReplica);
			add(lblMasterIP);
			add(txtMasterIP);
		}
	}

	private void setWidgetValues()
	{		
		// Prefills the connection fields for the selected database. For example, CONFIG_MYSQL "1"
		// gives localhost, port 1433 and user sa.
		if (!installBundledMySQL) {
			if(configSQLServer.equals("2")) {
				txtHost.setText(DEFAULT_ORACLE_HOST);
				txtPort.setText(DEFAULT_ORACLE_PORT);
				txtUserName.setText(DEFAULT_ORACLE_USERNAME);
				txtPassword.setText(DEFAULT_ORACLE_PASSWORD);
			} else if(configSQLServer.equals("1")) {
				txtHost.setText(DEFAULT_MSSQL_HOST);
				txtPort.setText(DEFAULT_MSSQL_PORT);
				txtUserName.setText(DEFAULT_MSSQL_USERNAME);
				txtPassword.setText(DEFAULT_MSSQL_PASSWORD);
			} else {
				txtHost.setText(DEFAULT_MYSQL_HOST);
				txtPort.setText(DEFAULT_MYSQL_PORT);
				txtUserName.setText(DEFAULT_MYSQL_USERNAME);
				txtPassword.setText(DEFAULT_MYSQL_PASSWORD);
			}
		}
	}

	public boolean setupUI(final CustomCodePanelProxy customCodePanelProxy) {
		if (!initialized) {
			// Read the configuration type from the Install Anywhere system variable
			installBundledMySQL = customCodePanelProxy.substitute("$INSTALL_MYSQL$").equals("1")? true : false;			
			configSQLServer = customCodePanelProxy.substitute("$CONFIG_MYSQL$");

			// setup the panel to allow the user interface components to be
			// placed where specified by setBounds
			setLayout(null);

			// Order matters: addWidgets and setWidgetValues use the widgets that createWidgets
			// assigns.
			createWidgets();
			addWidgets();
			setWidgetValues();

			initialized = true;
		}
		IAInstallerLogger.log("  In setupUI    ");
		return true;
	}

	public void panelIsDisplayed() {
	}

	public boolean okToGoPrevious() {
		// Clearing the components and the flag makes the next setupUI rebuild the panel and reread
		// the installer variables.
		removeAll();
		initialized= false;
		return true;
	}

	public boolean okToContinue() {
		boolean bOK = true;
		String strTitle = "Master CRYPTO-Server is Missing Replica License";
		
		String strMessage = "You must: \n 1. Register a Replica License in the Master CRYPTO-Server, &\n " +
						"2. Configure the Master CRYPTO-Server for Replication; \nBefore you may install the Replica CRYPTO-Server. \n \n" +
						"Please ensure the the provided Master CRYPTO-Server hostname / IP is correct.";
		
		// The frame is fetched up front so that the failure dialog can be parented to the
		// installer window.
		Frame parentFrame = null;
		
		GUIAccess guiAccess = null;

        // The GUIAccess class object is loaded on first use and cached in the static
        // guiAccessClass, and later calls reuse it.
        guiAccess = (GUIAccess)customCodePanelProxy.getService(guiAccessClass == null ? (guiAccessClass = loadClass("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);
        parentFrame = guiAccess.getFrame();


		// Bundled mode has no connection widgets, so the fixed MySQL defaults take their place.
		if (!installBundledMySQL) {
			stringHost     = txtHost.getText();
			IAInstallerLogger.log("   HOST: " + stringHost);
			stringPort     = txtPort.getText();
			stringName     = txtUserName.getText();
			stringPassword = txtPassword.getText();
		} else {
			// Bundled MySQL
			stringHost = DEFAULT_MYSQL_HOST;
			stringPort = DEFAULT_MYSQL_PORT;
			stringName =  DEFAULT_MYSQL_USERNAME;
			stringPassword = DEFAULT_MYSQL_PASSWORD;

			// Check if this is a Replica Server
			if (cbIsReplica.isSelected()) {
				strReplica = "true";
				strMaster = txtMasterIP.getText();

				bOK = hasReplicaLicense (strMaster);
			} else {
				strReplica = "false"; strMaster = "";
			}
		}
		
		stringSMTPHost = txtSMTPHost.getText();
		strBackup = txtBackup.getText();
		// bBackup is true only when a second host was typed.
		if (!strBackup.equalsIgnoreCase("") && strBackup != null)
			bBackup = true;
		else
			bBackup = false;

		// Variables are set only after the replica check passes, so a failed check leaves every
		// variable as it was.
		if (bOK) {			
			// set the jdbc variables
			customCodePanelProxy.setVariable("JDBC_JDBC", getJDBC_JDBC());
			customCodePanelProxy.setVariable("INSTALL_DRIVER", getInstall_Driver());
			// Both start as the single-host URL for the chosen database, and only strValue can be
			// rewritten to the failover form.
			String strValue = get_jdbcURL();
			String strActualValue = get_jdbcURL();
			
			// create the url for the mysql failover
			if (bBackup && configSQLServer.equals("0")) {
				strValue = "jdbc:mysql://" + stringHost + "," + strBackup + ":" + stringPort + "/CRYPTOAdmin6";
			}

			customCodePanelProxy.setVariable("JDBC_HOST",stringHost);
			customCodePanelProxy.setVariable("JDBC_PORT",stringPort);			
			customCodePanelProxy.setVariable("JDBC_URL",strValue);
			customCodePanelProxy.setVariable("INSTALL_URL",strActualValue);
			customCodePanelProxy.setVariable("JDBC_USER",stringName);
			customCodePanelProxy.setVariable("JDBC_PASSWORD",stringPassword);
			customCodePanelProxy.setVariable("SMTP_HOST", stringSMTPHost);

			customCodePanelProxy.setVariable ("REPLICA",strReplica);
			customCodePanelProxy.setVariable("MASTER_IP", strMaster);
			customCodePanelProxy.setVariable ("SQL_BACKUP", strBackup);
			
			// intLDAP is kept so that the box is ticked again if the panel is rebuilt.
			if (cbLDAP.isSelected ()) {
				customCodePanelProxy.setVariable("CONFIGURE_LDAP", "1");
				intLDAP = 1;
			} else {
				customCodePanelProxy.setVariable("CONFIGURE_LDAP", "0");
				intLDAP = 0;
			}
			
			// Cleanup the panel and continue
			removeAll ();
			initialized = false;
			return true;
		}
		
		// Reached only when the replica license check failed. The modal dialog blocks until it is
		// closed, and returning false keeps the user on this panel with the widgets intact.
		ZGStandardDialog fail = new ZGStandardDialog (parentFrame, strTitle, strMessage);
		fail.setCancelButtonVisible (false);
		fail.setModal (true);
		fail.show();
		
		return false;		
	}

	/**
	 * This and getInstall_Driver map CONFIG_MYSQL the same way, so JDBC_JDBC and INSTALL_DRIVER
	 * always receive the same class name.
	 */
	private String getJDBC_JDBC(){
		String strReturn = "";

		if(configSQLServer.equals("2")){
			strReturn = ORACLE_DRIVER;
		} else if(configSQLServer.equals("1")) {
			strReturn = MSSQL_DRIVER;
		} else {
			strReturn = MYSQL_DRIVER;
		}
		return strReturn ;
	}
	private String getInstall_Driver(){
		String strReturn = "";

		if(configSQLServer.equals("2")){
			strReturn = ORACLE_DRIVER;
		} else if(configSQLServer.equals("1")) {
			strReturn = MSSQL_DRIVER;
		} else {
			strReturn = MYSQL_DRIVER;
		}
		return strReturn ;
	}

	private String get_jdbcURL(){
		String strReturn = "";

		if(configSQLServer.equals("2")){
			strReturn = "jdbc:oracle:thin:@" + stringHost + ":" + stringPort + ":CRYPTOAdmin6";
		} else if(configSQLServer.equals("1")) {
			strReturn = "jdbc:inetdae:" + stringHost + ":" + stringPort + "?database=CRYPTOAdmin6";
		} else {
			strReturn = "jdbc:mysql://" + stringHost + ":" + stringPort + "/CRYPTOAdmin6";
		}
		return strReturn ;
	}


	public String getTitle() {
		return "Server Parameters";
	}

	/**
	 * Connects a ConsoleClient to the master on port 8080 and asks whether a replica license is
	 * installed. Any exception, such as an unreachable host, is printed and reported as false, so
	 * okToContinue then shows the license dialog.
	 */
	public boolean hasReplicaLicense (String strMasterIP)
	{
		ConsoleClient cc = new ConsoleClient (strMasterIP, 8080);
		boolean bOK = false;

		try {
			bOK = cc.isReplicaLicenseInstalled ();
		} catch (Exception e) {
			bOK = false;
			e.printStackTrace ();
		}	

		return bOK;
	}
	   
    /**
     * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError with the original as its
     * cause, so callers need not catch a checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
    /**
     * Cache for the GUIAccess class used by okToContinue, null until the first lookup.
     */
    static Class guiAccessClass;
}
