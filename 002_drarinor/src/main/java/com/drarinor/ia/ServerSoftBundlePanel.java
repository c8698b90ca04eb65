package com.drarinor.ia;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JTextArea;

/**
 * This class implements the GUI that is displayed to the user
 * when it is time to choose the bundled software to be installed
 */

public class ServerSoftBundlePanel extends CustomCodePanel
{

	// --------------------------------------------------------------------------
	//							  PRIVATE FIELDS
	// --------------------------------------------------------------------------
	private String isMACOSX = null;
	private String installBundledMySQL = null;
	private String canConfigMySQL = null;
	private JComboBox dropDown;
	private JTextArea txtMySQLDescription = null;
	private boolean initialized = false;

	// --------------------------------------------------------------------------
	//								PUBLIC METHODS
	// --------------------------------------------------------------------------
	/**
	 * @see com.zerog.ia.api.pub.CustomCodePanel#setupUI(CustomCodePanelProxy)
	 */
	public boolean setupUI(CustomCodePanelProxy ccpp)
	{
		boolean canContinue = false;
		this.isMACOSX = ccpp.substitute("$IS_MACOSX$");
		this.installBundledMySQL = ccpp.substitute("$INSTALL_MYSQL$");
		this.canConfigMySQL = ccpp.substitute("$CONFIG_MYSQL$");

		// Set layout to null so we can add everything
		// that needs to be added by placing it where we want
		this.setLayout(null);
		
		// If the OS isn't Mac, allow the user to continue with bundled mysql installation
		this.isMACOSX = "false";
		// isMACOSX is set to "false" just above, so this branch always runs and the substituted
		// value is not used here.
		if (this.isMACOSX.equals("false")) 
		{
			// setupUI can run again when the panel is revisited, and this flag stops the controls
			// being added twice. okToGoPrevious and okToContinue clear it after removeAll, so the
			// next visit rebuilds them.
			if (!this.initialized) {
				// Add the controls to the pane that will enable the user to
				// choose if he wants to install MySQL or not (does he have
				// MySQL installed locally or can he upgrade to the latest?)
				this.dropDown = new JComboBox();
				// Item order must match the index cases in okToContinue and the console list.
				this.dropDown.addItem("Locally install MySQL");
				this.dropDown.addItem("Use existing MySQL");
				this.dropDown.addItem("Use existing MS SQL");
				this.dropDown.addItem("Use existing Oracle");
				// With the null layout every control needs explicit bounds. The description starts
				// at y 30, just below the drop-down at y 4 with height 25.
				this.dropDown.setBounds(11, 4, 250, 25);
				
				// Only the wording differs: with INSTALL_MYSQL "1" the text also names Oracle.
				if (this.installBundledMySQL.equals("1")) 
				{ 
					this.txtMySQLDescription = new JTextArea("Warning:\n", 20, 230);
					this.txtMySQLDescription.append("CRYPTO-Server requires a JDBC-compatible database for storing token ");
					this.txtMySQLDescription.append("information.  Install MySQL if you do not have an existing JDBC-compatible ");
					this.txtMySQLDescription.append("database installed on your network, or you don't want to use an existing ");
					this.txtMySQLDescription.append("database.");
					this.txtMySQLDescription.append("\n");
					this.txtMySQLDescription.append("This installer can configure CRYPTO-Server to use an existing MySQL, MS SQL and Oracle database.");
					this.txtMySQLDescription.append("\n");
				} 
				else 
				{
					this.txtMySQLDescription = new JTextArea("Warning:\n", 20, 230);
					this.txtMySQLDescription.append("CRYPTO-Server requires a JDBC-compatible database for storing token ");
					this.txtMySQLDescription.append("information.  Install MySQL if you do not have an existing JDBC-compatible ");
					this.txtMySQLDescription.append("database installed on your network, or you don't want to use an existing ");
					this.txtMySQLDescription.append("database.");
					this.txtMySQLDescription.append("\n");
					this.txtMySQLDescription.append("This installer can configure CRYPTO-Server to use an existing MySQL or MS SQL database.");
					this.txtMySQLDescription.append("\n");
				}				
				this.txtMySQLDescription.setLineWrap(true);
				this.txtMySQLDescription.setWrapStyleWord(true);
				this.txtMySQLDescription.setEditable(false);
				// Under the null layout these bounds set the size, not the 20 rows and 230 columns
				// given to the constructor.
				this.txtMySQLDescription.setBounds(new Rectangle(11, 30, 360, 188));
				
				this.add(this.dropDown);
				this.add(this.txtMySQLDescription);
				
				this.initialized = true;
			}
			
			canContinue = true;
		}

		return (canContinue);
	}

	/**
	 * @see com.zerog.ia.api.pub.CustomCodePanel#panelIsDisplayed()
	 */
	public void panelIsDisplayed()
	{
	}

	/**
	 * @see com.zerog.ia.api.pub.CustomCodePanel#okToGoPrevious()
	 */
	public boolean okToGoPrevious()
	{
		// Clear the screen
		this.removeAll();
		// Clearing the flag makes setupUI rebuild the controls on the next visit.
		this.initialized = false;

		return (true);
	}

	/**
	 * @see com.zerog.ia.api.pub.CustomCodePanel#okToContinue()
	 */
	public boolean okToContinue()
	{
		boolean setVariable = false;
		boolean retVal = false;

		if (this.isMACOSX.compareTo("false") == 0) 
		{
			// An index outside 0-3, such as -1 when nothing is selected, leaves setVariable false
			// and keeps the user on the panel.
			switch (this.dropDown.getSelectedIndex())
			{
				case 0:
					// Local   CONFIG_MYSQL: 0=None, 1=MSSQL, 2=Oracle
					this.customCodePanelProxy.setVariable("INSTALL_MYSQL", "1");
					this.customCodePanelProxy.setVariable("CONFIG_MYSQL", "0");
					setVariable = true;
					break;
				case 1:
					this.customCodePanelProxy.setVariable("INSTALL_MYSQL", "0");
					this.customCodePanelProxy.setVariable("CONFIG_MYSQL", "0");
					setVariable = true;
					break;
				case 2:
					this.customCodePanelProxy.setVariable("INSTALL_MYSQL", "0");
					this.customCodePanelProxy.setVariable("CONFIG_MYSQL", "1");
					setVariable = true;
					break;
				case 3:
					this.customCodePanelProxy.setVariable("INSTALL_MYSQL", "0");
					this.customCodePanelProxy.setVariable("CONFIG_MYSQL", "2");
					setVariable = true;
					break;
			}
		} 
		else 
		{
			this.customCodePanelProxy.setVariable("CONFIG_MYSQL", "0");
			setVariable = true;
		}
		
		// Controls are removed only when moving on, so a refused continue keeps the current
		// selection on screen.
		if (setVariable)
		{
			retVal = true;
			
			// Clear the screen if we can continue
			this.removeAll();
			this.initialized = false;
		}
		
		return (retVal);
	}

	/**
	 * @see com.zerog.ia.api.pub.CustomCodePanel#getTitle()
	 */
	public String getTitle()
	{
		return ("Bundled Software");
	}

}
