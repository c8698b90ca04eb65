/*
 * Windows side of the Cisco VPN client wrapper. getWindowsInstance runs a status query through a
 * CiscoVPNHelper shared by the class and picks a subclass from the version text in its output.
 * Subclasses reach the client through that helper, and connectionComplete decides success by
 * searching the frame's status lines. loadMenuBar builds the File and Help menus.
 * getCiscoInstallDir reads the install directory from a configuration file and falls back to a
 * fixed default.
 */
package com.drarinor.cryptoadmin.softtoken.eus.cisco;

import com.drarinor.cryptoadmin.softtoken.eus.SoftTokenConstants;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.CloseButtonAdapter;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * class to obtain OS specific command sets, and deals with Cisco.
 */
public class CiscoVPNWin extends CiscoVPNExecutable
{
	/**
	 * Static, so every instance and subclass uses the same helper.
	 */
	static protected CiscoVPNHelper m_ciscoHelper = new CiscoVPNHelper();

	/**
	 * Marker searched for in the status output. The version text starts one character after it.
	 */
	protected static final String VERSION_STRING = "Version";
	
	private static final CCUniqueMsgId CC_MSGID_NOHELPFILE =
		new CCUniqueMsgId("011", "321", "003");

	protected CiscoVPNWin(CiscoVPNFrame ciscoVPNFrame)
	{
		super(ciscoVPNFrame);
	}

	public void loadMenuBar(JMenuBar menuBar, JMenu fileMenu, JMenu helpMenu,
		JMenuItem aboutItem, JMenuItem exitItem)
	{
		// Labels and fonts are set on the supplied menus and items before anything is added to
		// them.
		helpMenu.setFont(SoftTokenConstants.FONT_NORMAL);
		helpMenu.setText("Help");

		aboutItem.setFont(SoftTokenConstants.FONT_NORMAL);
		aboutItem.setText("About");

		exitItem.setFont(SoftTokenConstants.FONT_NORMAL);
		exitItem.setText("Exit");

		fileMenu.setFont(SoftTokenConstants.FONT_NORMAL);
		fileMenu.setText("File");

		try
		{
			URL helpSetURL = CiscoVPNFrame.class.getResource("helpset.hs");
			if(helpSetURL != null)
			{
				HelpSet helpSet = new HelpSet(null, helpSetURL);
							
				m_vpnFrame.setFrameHelpBroker(helpSet.createHelpBroker());
				 
				JMenuItem helpItem = new JMenuItem("Contents");
				helpItem.addActionListener(new CSH.DisplayHelpFromSource(
					m_vpnFrame.getHelpBroker()));
	
				// Contents is added before About, so About follows it in the Help menu whenever
				// the help set loads.
				helpMenu.add(helpItem);
				m_vpnFrame.getHelpBroker().enableHelpKey(
					m_vpnFrame.getRootPane(),"ciscovpn_online_help",helpSet);
			}
			else
			{
				String msgDetail = "Unable to locate help set file: helpset.hs\nClasspath is " +
					System.getProperty("java.class.path");
				CCProgram.getOperationalLog().error(CC_MSGID_NOHELPFILE, msgDetail);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// The File and Help menus, Exit and About are installed whether or not the help set
		// loaded.
		fileMenu.add(exitItem);
		helpMenu.add(aboutItem);
		menuBar.add(fileMenu);
		menuBar.add(helpMenu);

		m_vpnFrame.setJMenuBar(menuBar);

		exitItem.addActionListener(new
			CloseButtonAdapter(m_vpnFrame));

		aboutItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				m_vpnFrame.handleAbout();
			}
		});

		m_vpnFrame.pack();
	}

	/**
	 * Concatenates the lines with no separator, so {"a", "b"} gives "ab". Version and phrase
	 * searches therefore run over one joined string.
	 */
	protected static String assembleProcessOutput(String[] sOutput)
	{
		StringBuffer statusString = new StringBuffer();
		for(int i=0;i<sOutput.length;i++)
		{
			statusString.append(sOutput[i]);
		}
		
		return statusString.toString();
	}

	/**
	 * Obtains the correct Cisco Executable for the system, then initializes it.
	 */
	public static CiscoVPNWin getWindowsInstance(CiscoVPNFrame ciscoVPNFrame)
	{
		// Runs the status query immediately, before any instance exists.
		ciscoVPNFrame.handleStatusMessage("Initializing VPN Connection...");
		
		String statusString = assembleProcessOutput(
			m_ciscoHelper.updateVPNStatus(CiscoVPNHelper.VPN_STATUS_STAT));
		
		int iIndex = statusString.indexOf(VERSION_STRING);
		if(iIndex != -1)
		{
			// Skips "Version" plus one following character and keeps everything to the end of the
			// joined output. For example, "...Version 4.0.3 (Rel)..." gives "4.0.3 (Rel)...".
			String versionString = statusString.substring(
				iIndex+VERSION_STRING.length()+1, statusString.length());
			
			// "4.0 " needs its trailing space so that 4.0.x versions are not matched here. With
			// it, "4.0 (Rel)" selects V363, while "4.0.2" falls through.
			if(versionString.startsWith("3.") ||
				 versionString.startsWith("4.0 ") ||
				 versionString.startsWith("4.0.1"))
			{
				return new CiscoVPNWinV363(ciscoVPNFrame);
			}
			else
			{
				if(versionString.startsWith("4.0.2") || versionString.startsWith("4.0.3"))
				{
					return new CiscoVPNWinV403(ciscoVPNFrame);
				}
				else
				{
					// Any other version, for example "4.0.5" or "5.0", selects V404.
					return new CiscoVPNWinV404(ciscoVPNFrame);
				}
			}
		}
		else
		{
			//
			// If no version string assume Cisco default or 4.0.4.x
			//
			return new CiscoVPNWinV404(ciscoVPNFrame);
		}		
	}

	/**
	 * @see com.drarinor.cryptoadmin.softtoken.eus.cisco.CiscoVPNExecutable#runCommand(String,String)
	 */
	public void runCommand(String connectionEntryName, String otpToken)
	{
	}

	/**
	 * @see com.drarinor.cryptoadmin.softtoken.eus.cisco.CiscoVPNExecutable#getConnectionEntries()
	 */
	public String[] getConnectionEntries()
	{
		return m_ciscoHelper.getConnectionEntries();
	}

	/**
	 * Returns the installation directory for the Cisco Systems VPN Client.
	 * @return ciscoInstallDir	The directory in which the Cisco Systems VPN Client was installed.
	 */
	protected String getCiscoInstallDir()
	{
		// Default used when cisco-conf cannot be read, or when it is read but reports no data
		// ready.
		String ciscoInstallDir = "C:/program files/cisco systems/vpn client";

		try
		{
			String fn = CCProgram.rootDirectory() + File.separator + "conf" +
				File.separator + "cisco-conf";
			CCProgram.getOperationalLog().debug(CCMSGID_EUS_CISCO_GET_INSTDIR,
				"Reading Cisco InstallDir from " + fn);

			FileInputStream ciscoConfStream = new FileInputStream(fn);
			BufferedReader reader = new BufferedReader(
				new InputStreamReader(ciscoConfStream));


			// Only the first line of the file is used.
			if(reader.ready())
			{
				ciscoInstallDir = reader.readLine();
			}

			ciscoConfStream.close();
			reader.close();

			// Removes one trailing separator, so "D:\Cisco\" becomes "D:\Cisco" when the separator
			// is a backslash.
			if(ciscoInstallDir.endsWith(File.separator))
			{
				ciscoInstallDir = ciscoInstallDir.substring(0,ciscoInstallDir.length()-1);
			}
		}
		catch (IOException e)
		{
			CCProgram.getOperationalLog().error(CCMSGID_EUS_CISCO_GET_INSTDIR,
				"An error while reading Cisco install dir",e);
		}

      CCProgram.getOperationalLog().debug(CCMSGID_EUS_CISCO_GET_INSTDIR,
		  "Cisco install found at " + ciscoInstallDir);
		return ciscoInstallDir;
	}

	protected void connectionComplete()
	{
		// Success is judged from the status lines already shown in the frame, not by querying the
		// client.
		Enumeration eList = m_vpnFrame.listTextInList();
		boolean bConnected = false;

		while(eList.hasMoreElements())
		{
			String message = (String) eList.nextElement();
			if(message.indexOf("VPN connection is secure.") != -1)
			{
				bConnected = true;
				// The frame is closed on the first matching line.
				m_vpnFrame.close();
				
				break;
			}
		}

		// With no matching line, the user sees a dialog and the frame's failure handling runs.
		if(!bConnected)
		{
			JOptionPane.showMessageDialog(m_vpnFrame, "Unable to connect.");
			m_vpnFrame.triggerUnableToConnect();
		}
	}
}
