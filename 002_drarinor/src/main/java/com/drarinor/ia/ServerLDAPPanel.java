/*
 * Collects and checks LDAP connection settings on an installer panel, then hands them to later
 * install steps as installer variables. setupUI builds the absolutely positioned widgets once per
 * cycle, guarded by initialized. Anonymous listeners react to the user: they switch the port and
 * the trust store fields with the SSL box, fetch base DNs through the shared LDAPInstallAssistant,
 * and check the user DN before base-DN appending is allowed. okToContinue validates everything
 * through the same assistant and publishes variables only on an empty result string. Both a
 * successful continue and going back remove all components and reset initialized, so the next
 * setupUI rebuilds from defaults. The shared state is sTrustStore, bAppendDN and the JVM-wide
 * javax.net.ssl.trustStore property.
 */
package com.drarinor.ia;

import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPInstallAssistant;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ServerLDAPPanel extends CustomCodePanel implements ActionListener {
	/*********************************************************************************************
	 * Constants for Strings and Variable Names
	 *********************************************************************************************/
	final String DEFAULT_HOSTNAME = "localhost";
	final String DEFAULT_PORT = "389";
	/**
	 * Message texts that okToContinue shows, chosen by matching the status string returned from
	 * isPermissionsEnough against a fixed set of codes.
	 */
	public final static String CONNECT_FAILURE = "There has been an error connecting to your LDAP Server.\nPlease ensure that you have entered the correct hostname and port number.";
	public final static String NOT_SSL = "The LDAP Directory you are trying to connect to, is not an SSL-Enabled directory.\nIf you entend to connect" + 
						" to a SSL-Enabled LDAP Directory, then please ensure that you have configured your LDAP Directory to be SSL-Enabled.\n" +
						"If you want to connect to your LDAP Directory in clear text, then please make sure that you do not select the SSL option.\n" +
						"Clicking ok will automatically de-select the SSL option.";
	public final static String INVALID_BASEDN = "There has been an error connecting to your LDAP's Base DN.\n Please ensure that you have entered a correctly formatted Base DN.\n If need be, use the Fetch DN button to retrieve the correct BASE DN.";
	public final static String INVALID_LOGIN = "There has been an error with the user credentials you supplied.\n Please ensure that you have entered the correct username and password.";
	public final static String INSUFF_USER = "The user you are connecting to your LDAP Server with has insufficient priveleges.\n Please ensure that your user has proper administration rights.";
	/**
	 * Guards setupUI from building widgets twice; it is cleared whenever the components are
	 * removed, so the panel is rebuilt on its next display.
	 */
	private boolean initialized = false;
	/**
	 * Set only by the append checkbox listener, after the user DN passes the "=" check;
	 * okToContinue reads it to decide whether to validate and store "userDN,baseDN" or the user DN
	 * alone.
	 */
	private boolean bAppendDN = false;
	/**
	 * One assistant instance serves both the Fetch DNs listener and the validation in
	 * okToContinue.
	 */
	private LDAPInstallAssistant ldapInstallAssistant = new LDAPInstallAssistant();
	/*********************************************************************************************
	 * Installer UI objects
	 *********************************************************************************************/
	private JTextField txtHostname = null;
	private JTextField txtPort = null;
	private JButton bGetDNs = null;
	/**
	 * The base DN combo box is created and added only when the installer runs its Swing UI.
	 */
	private boolean isSwing = false;
	private JComboBox cbEditBaseDN = null;
	private JTextField txtUserDN = null;
	private JCheckBox cbAppendDN = null;
	private JPasswordField txtPassword = null;
	private JCheckBox cbNovell = null;
	private JCheckBox cbSSL = null;
	private JLabel lblCerts = null;
	private JLabel lblTrustStore = null;
	private JLabel lblPassphrase = null;
	private JTextField txtPassphrase = null;
	private JButton bTrustStore = null;
	/**
	 * Absolute path picked through Browse, while the label shows only the file name; okToContinue
	 * replaces a missing path with the literal text "null" before storing it.
	 */
	private String sTrustStore = null;
	
	public boolean setupUI(CustomCodePanelProxy panelProxy) {
		String os = System.getProperty("os.name", "unknown");
		panelProxy.substitute("$INSTALL_DRIVE_ROOT$");

		// Clears the trust store property on every setup, so a path chosen earlier takes effect
		// again only when Fetch DNs or okToContinue sets it.
		System.setProperty("javax.net.ssl.trustStore", "");
		// With a null layout, each component is placed by its own setBounds rectangle in pixels.
		if (!initialized) {
			setLayout(null);
			isSwing = "SWING".equals(panelProxy.substitute("$INSTALLER_UI$"));
			// Labels for Panel Obj.s
			JLabel lblHostname = new JLabel("Hostname:");
			lblHostname.setBounds(new Rectangle(11, 4, 75, 20));
			
			txtHostname = new JTextField(DEFAULT_HOSTNAME, 250);
			txtHostname.setBounds(new Rectangle(100, 4, 250, 20));

			JLabel lblPort = new JLabel("Port:");
			lblPort.setBounds(new Rectangle(11, 30, 65, 20));
			txtPort = new JTextField(DEFAULT_PORT, 100);
			txtPort.setBounds(new Rectangle(100, 30, 80, 20));
			cbSSL = new JCheckBox("SSL-Enabled LDAP");
			cbSSL.setBounds(new Rectangle(185, 30, 145, 20));
			cbSSL.setSelected(false);
			// Toggling SSL overwrites any typed port with 636 or 389. Unchecking clears the label
			// text and the passphrase, but sTrustStore keeps its old path until okToContinue
			// replaces it.
			cbSSL.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if (cbSSL.isSelected()) {
						txtPort.setText("636");
						bTrustStore.setEnabled(true);
						lblTrustStore.setEnabled(true);
						lblPassphrase.setEnabled(true);
						txtPassphrase.setEnabled(true);
						lblCerts.setEnabled(true);
					} else {
						txtPort.setText("389");
						bTrustStore.setEnabled(false);
						lblTrustStore.setText("");
						lblTrustStore.setEnabled(false);
						lblPassphrase.setEnabled(false);
						txtPassphrase.setEnabled(false);
						lblCerts.setEnabled(false);
						txtPassphrase.setText("");
						txtPassphrase.repaint();
						lblPassphrase.repaint();
						lblTrustStore.repaint();
						lblCerts.repaint();
					}
					txtPort.repaint();
				}
			});
			// The white background is applied unless os.name contains "Mac OS X"; the same test
			// recurs for the other checkboxes and the trust store border.
			if (!(os.indexOf("Mac OS X") != -1))
			    cbSSL.setBackground(Color.WHITE);

			lblCerts = new JLabel("SSL Certs:");
			lblCerts.setBounds(new Rectangle(11, 56, 65, 20));
			lblCerts.setEnabled(false);
			bTrustStore = new JButton("Browse");
			bTrustStore.setBounds(new Rectangle(235, 56,	100, 20));
			bTrustStore.setEnabled(false);
			lblTrustStore = new JLabel("");
			lblTrustStore.setBounds(new Rectangle(80, 56, 150, 20));
			if (!(os.indexOf("Mac OS X") != -1))
			    lblTrustStore.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			lblTrustStore.setEnabled(false);
			bTrustStore.addActionListener(new ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			        // The parent frame comes from the installer's GUIAccess service, whose Class
			        // object is resolved on first use and cached in the static field.
			        Frame f = ((GUIAccess)customCodePanelProxy.getService(guiAccessClass == null ? 
			                guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess") : guiAccessClass)).getFrame();
			        JFileChooser fc = new JFileChooser();
			        java.io.File file = null;
			        
			        int returnVal = fc.showOpenDialog(f);
			        // Cancelling, or approving without a file, leaves the previous path and label
			        // as they were.
			        if (returnVal == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null) {
			            sTrustStore = fc.getSelectedFile().getAbsolutePath();
			            String trName = fc.getSelectedFile().getName();
			            lblTrustStore.setText(trName);
			            lblTrustStore.repaint();
			        }
			    }
			});
			JLabel lblBaseDN = new JLabel("Base DN:");
			lblBaseDN.setBounds(new Rectangle(11, 82, 65, 20));
			bGetDNs = new JButton("Fetch DNs");
			bGetDNs.setBounds(new Rectangle(80, 82, 100, 20));
			cbNovell = new JCheckBox("Novell Directory");
			cbNovell.setBounds(new Rectangle(185, 82, 150, 20));
			cbNovell.setSelected(false);
			// Selecting Novell disables fetching and replaces the list with one empty entry, so
			// okToContinue sends an empty base DN. Unchecking re-enables both widgets without
			// restoring earlier entries.
			cbNovell.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					bGetDNs.setEnabled(!cbNovell.isSelected());
					cbEditBaseDN.setEnabled(!cbNovell.isSelected());
					if (cbNovell.isSelected()) {
						cbEditBaseDN.removeAllItems();
						cbEditBaseDN.addItem("");
						cbEditBaseDN.repaint();
					}
				}
			});
			if (!(os.indexOf("Mac OS X") != -1))
			    cbNovell.setBackground(Color.WHITE);
			bGetDNs.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					String[] baseDNs = null;
					int iPort = 389;
					int ldapversion = 1;
					String mech = null;
					String host = txtHostname.getText();
					boolean ssl = cbSSL.isSelected();
					
					// Point the JVM at the selected trust store before connecting over SSL.
					if (ssl) {
						// An empty or missing path still sets the property, to an empty string.
						if (sTrustStore == null || sTrustStore.equalsIgnoreCase(""))
							sTrustStore = "";
						System.setProperty("javax.net.ssl.trustStore", sTrustStore);
					}
					int iport; 
					// A port that does not parse falls back to the mode default, for example "abc"
					// with SSL gives 636; the text field itself keeps "abc".
					try
					{
							iport = (new Integer(txtPort.getText())).intValue();
					}
					catch (Exception e)
					{
							if (ssl)
								iport = 636;
							else
								iport = 389;
					}
					// On success the list is replaced by the fetched DNs. Any exception, including
					// a null array failing at length after the list was cleared, appends one empty
					// entry instead.
					try
					{						
						baseDNs = ldapInstallAssistant.fetchBaseDNs(host, iport, ssl);
						cbEditBaseDN.removeAllItems();
						for (int i = 0; i < baseDNs.length; i++) {
							cbEditBaseDN.addItem(baseDNs[i]);
						}
					}
					catch (Exception av)
					{
						cbEditBaseDN.addItem("");
					}
				}
			});
			// Editable, so a DN that was not fetched can be typed; okToContinue then reads the
			// typed text as the selected item.
			if (isSwing) {
				cbEditBaseDN = new JComboBox();
				cbEditBaseDN.setBounds(80, 108, 250, 20);
				cbEditBaseDN.setEditable(true);
				cbEditBaseDN.addItem("");
			}
			JLabel lblUserDN = new JLabel("User DN:");
			lblUserDN.setBounds(new Rectangle(11, 134, 62, 20));
			txtUserDN = new JTextField("", 250);
			txtUserDN.setBounds(new Rectangle(100, 134, 250, 20));
			cbAppendDN = new JCheckBox("Append Base DN to User DN");
			cbAppendDN.setBounds(new Rectangle(11, 160, 220, 20));
			cbAppendDN.setSelected(bAppendDN);
			// When the box is checked, the user DN must contain "=": "CN=Admin" passes, "Admin"
			// does not. On failure a modal dialog is shown, then doClick unchecks the box,
			// re-entering this listener through the branch that sets bAppendDN false.
			cbAppendDN.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					String userName = "", errMsg = "The User DN has to be of the form CN=Admin or CN=Admin,CN=Users in order to append the Base DN";
					String title = "Invalid User DN";
		
					ZGStandardDialog zgsd;
					int numVarChars = -1;
					Frame f = ((GUIAccess)customCodePanelProxy.getService(guiAccessClass == null ? 
			                guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess") : guiAccessClass)).getFrame();
					if (cbAppendDN.isSelected()) {
						userName = txtUserDN.getText();
						numVarChars = userName.indexOf("=");
						if (userName == "" || numVarChars == -1) {
							zgsd = new ZGStandardDialog(f, title, errMsg);
							zgsd.setCancelButtonVisible(false);
							zgsd.setModal(true);
							zgsd.show();
							cbAppendDN.doClick();
						} else {
							bAppendDN = true;
						}
					} else {
						bAppendDN = false;
					}
				}
			});
			if (!(os.indexOf("Mac OS X") != -1))
			    cbAppendDN.setBackground(Color.WHITE);
			JLabel lblPassword = new JLabel("Password:");
			lblPassword.setBounds(new Rectangle(11, 186, 65, 20));
			txtPassword = new JPasswordField("", 100);
			txtPassword.setBounds(new Rectangle(80, 186, 100, 20));
			txtPassword.setEchoChar('*');
			lblPassphrase = new JLabel("Passphrase:");
			lblPassphrase.setBounds(new Rectangle(11, 212, 85, 20));
			lblPassphrase.setEnabled(false);
			txtPassphrase = new JTextField("", 250);
			txtPassphrase.setBounds(new Rectangle(100, 212, 250, 20));
			txtPassphrase.setEnabled(false);
			// Added Componets to Pane
			add(lblHostname);
			add(txtHostname);
			add(lblPort);
			add(txtPort);
			add(lblBaseDN);
			add(bGetDNs);
			if (isSwing) {
				add(cbEditBaseDN);
			}
			add(lblUserDN);
			add(txtUserDN);
			add(cbAppendDN);
			add(lblPassword);
			add(txtPassword);
			add(cbSSL);
			add(bTrustStore);
			add(lblTrustStore);
			add(lblCerts);
			add(lblPassphrase);
			add(txtPassphrase);
			initialized = true;
		}
		return true;
	}

	public void panelIsDisplayed() {
	}

	/**
	 * Going back discards every component and the entered values; the next setupUI starts again
	 * from the defaults.
	 */
	public boolean okToGoPrevious() {
		removeAll();
		initialized = false;
		return true;
		 
	}

	/**
	 * Gathers the field values, validates them and returns true only when the assistant reports an
	 * empty status string. For example, with appending on, "CN=Admin" and base DN
	 * "DC=corp,DC=local" are checked as "CN=Admin,DC=corp,DC=local".
	 */
	public boolean okToContinue() {
		String trName = lblTrustStore.getText();
		String passphrase = txtPassphrase.getText();
		String host = txtHostname.getText();
		String port = txtPort.getText();
		String sslStatus = "false";
		boolean bSSL = cbSSL.isSelected();
		
		// Without SSL the stored trust value is the literal "null"; with SSL, a path left unchosen
		// becomes "null" as well, and that value is set as the trust store property.
		if (bSSL) {
			if (bSSL) {
				if (sTrustStore == null || sTrustStore.equalsIgnoreCase(""))
					sTrustStore = "null";
				System.setProperty("javax.net.ssl.trustStore", sTrustStore);
			}
		} else
			sTrustStore = "null";
		String base_dn = "";
		// If reading the combo throws, for instance when it was never created outside Swing, the
		// base DN falls back to empty.
		try {
		if (cbEditBaseDN.getSelectedItem() != null)
			base_dn = cbEditBaseDN.getSelectedItem().toString();
		} catch (Exception li) {
			base_dn = "";
		}
		String uname = txtUserDN.getText();
		String password = txtPassword.getText();
		String sErrorDN = "all parameters failed";
        String errMsg = "The LDAP parameter validation received errors.\nPlease ensure that all parameters are correct.";
        String title = "Invalid LDAP Parameters";
        ZGStandardDialog zgsd;
        Frame f = ((GUIAccess)customCodePanelProxy.getService(guiAccessClass == null ? 
                guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess") : guiAccessClass)).getFrame();
        if (bSSL)
            sslStatus = "true";
        new LDAPInstallAssistant();
        // Exceptions from validation become a generic message, which matches no known code and so
        // lands in the generic branch of the error mapping below.
        if (bAppendDN) {
        	try {
        		sErrorDN = ldapInstallAssistant.isPermissionsEnough(host, port, base_dn, new StringBuffer().append(uname).append(",").append(base_dn).toString(), password, bSSL);
        	} catch (Exception jg) {
        		sErrorDN = "The has been an error in validating your LDAP Server parameters. Please ensure that all input has been inputed correctly.";
        	}
        }
        else {
        	try {
        		sErrorDN = ldapInstallAssistant.isPermissionsEnough(host, port, base_dn, uname, password, bSSL);
        	} catch(Exception h) {
        		sErrorDN = "The has been an error in validating your LDAP Server parameters. Please ensure that all input has been inputed correctly.";
        	}
        }
        // Success publishes the installer variables, with LDAP_USER_TEMP holding the same DN
        // string that was validated. It then clears the panel like going back does.
        if (sErrorDN.equalsIgnoreCase("")) {
        	customCodePanelProxy.setVariable("LDAP_HOST", host);
        	customCodePanelProxy.setVariable("LDAP_PORT", port);
        	customCodePanelProxy.setVariable("LDAP_SSL", sslStatus);
        	customCodePanelProxy.setVariable("BASE_DN", base_dn);
        	customCodePanelProxy.setVariable("LDAP_TRUST", sTrustStore);
        	customCodePanelProxy.setVariable("LDAP_PHRASE", passphrase);
        	customCodePanelProxy.setVariable("TRUST_NAME", trName);
        	if (bAppendDN)
        		customCodePanelProxy.setVariable("LDAP_USER_TEMP", new StringBuffer().append(uname).append(",").append(base_dn).toString());
        	else
        		customCodePanelProxy.setVariable("LDAP_USER_TEMP", uname);
        	customCodePanelProxy.setVariable("LDAP_PASSWORD", password);
        	customCodePanelProxy.setVariable("VALID_LDAP", "true");
        	removeAll();
            initialized = false;
            return true;            	
        }
        else {
            // Known status codes map to the fixed messages above; any other text is appended after
            // the generic explanation.
            if (sErrorDN.equalsIgnoreCase("INVALID_URL"))
                errMsg = CONNECT_FAILURE;
            else if (sErrorDN.equalsIgnoreCase("NOT_SSL"))
                errMsg = NOT_SSL;
            else if (sErrorDN.equalsIgnoreCase("INVALID_CREDENTIALS"))
                errMsg = INVALID_LOGIN;
            else if (sErrorDN.equalsIgnoreCase("BASEDN_INVALID"))
                errMsg = INVALID_BASEDN;
            else if (sErrorDN.equalsIgnoreCase("INSUFFICIENT_RIGHTS"))
                errMsg = INSUFF_USER;
            else
                errMsg = errMsg + "\nThe generic LDAP error(s) received:\n" + sErrorDN;
            zgsd = new ZGStandardDialog(f, title, errMsg);
            zgsd.setCancelButtonVisible(false);
            zgsd.setModal(true);
            zgsd.show();
            // After NOT_SSL, doClick unchecks SSL, which fires its listener to reset the port to
            // 389 and disable the trust store widgets; false keeps the installer on this panel.
            if (sErrorDN.equalsIgnoreCase("NOT_SSL") && bSSL)
                cbSSL.doClick();
            return false;
        }
    }

	public String getTitle() {
		return "LDAP Parameters";
	}

	public void actionPerformed(ActionEvent e) {
	}

	public static void main(String[] args) {
		ServerLDAPPanel test = new ServerLDAPPanel();
		test.setupUI(null);
		test.okToContinue();
	}

	// GUIAccess class, resolved lazily to look up the installer frame.
	static Class guiAccessClass;
    /**
     * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError carrying the cause, so
     * listeners can call it without declaring exceptions.
     */
    static Class classForName(String s)
    {
        Class class1;
        try
        {
            class1 = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(classnotfoundexception);
        }
        return class1;
    }
}
