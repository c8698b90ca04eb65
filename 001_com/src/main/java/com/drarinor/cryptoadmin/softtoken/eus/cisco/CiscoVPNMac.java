/*
 * Drives the Cisco command-line VPN client on Mac OS by launching the vpnclient executable with
 * stat, connect or disconnect arguments and scanning its text output. The executable's directory
 * is read once from vpnclient.ini and then cached. Connection profiles come from the .pcf files in
 * the same configuration directory. Connecting takes two steps: runCommand stores the profile and
 * token name and asks the frame for a token response, then handleResponse starts the connect
 * process and hands its output to AuthStatusThread, which reports success or disconnection back to
 * the frame.
 */
package com.drarinor.cryptoadmin.softtoken.eus.cisco;

import com.apple.mrj.MRJApplicationUtils;
import com.drarinor.cryptoadmin.softtoken.eus.SoftTokenConstants;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class CiscoVPNMac extends CiscoVPNExecutable
{
	/**
	 * Base configuration directory: vpnclient.ini is read from here and profiles are listed from
	 * its Profiles subdirectory.
	 */
	private static final String VPN_DIR = "/etc/CiscoSystemsVPNClient";
	private static final String CLIENT_DIR = "/usr/local/bin";
	private static final String EXE_NAME = "/vpnclient";
	/**
	 * Lazily filled by getCiscoClientExeDir. Once set, it is never re-read for the life of this
	 * object.
	 */
	private String m_vpnClientExeDir = null;
	/**
	 * Set by runCommand and read by handleResponse, so runCommand must run first or the connect
	 * arguments are null.
	 */
	private String m_lastTokenSelected = null;
	private String m_connectionEntry = null;
	
	private static final CCUniqueMsgId CC_MSGID_NOHELPFILE =
		new CCUniqueMsgId("011", "321", "002");

	/**
	 * Constructor for Cisco VPNs on Mac
	 * @param ciscoVPNFrame CiscoVPN main frame
	 */
	public CiscoVPNMac(CiscoVPNFrame ciscoVPNFrame)
	{
		super(ciscoVPNFrame);
		// Registers the frame to receive the Mac application menu's About and Quit events.
		MRJApplicationUtils.registerAboutHandler(ciscoVPNFrame);
		MRJApplicationUtils.registerQuitHandler(ciscoVPNFrame);
	}

	public boolean promptBeforeClose()
	{
		return true;
	}
	
	/**
	 * Reads in the file helpset.hs, located relative to the CiscoVPNFrame class,
	 * and adds the labelled Help menu to the menu bar.
	 */
	public void loadMenuBar(JMenuBar menuBar, JMenu fileMenu, JMenu helpMenu,
		JMenuItem helpMenuItem, JMenuItem fileMenuItem)
	{
		try
		{
			// Resolved relative to CiscoVPNFrame's package on the classpath. Getting null here
			// means the help menu and the menu bar are never installed.
			URL helpSetURL = CiscoVPNFrame.class.getResource("helpset.hs");
			if(helpSetURL != null)
			{
				HelpSet helpSet = new HelpSet(null, helpSetURL);
				
				m_vpnFrame.setFrameHelpBroker(helpSet.createHelpBroker());
				 
				JMenuItem helpItem = new JMenuItem("CiscoVPN Help");
				helpItem.addActionListener(new CSH.DisplayHelpFromSource(
					m_vpnFrame.getHelpBroker()));
					
				helpMenu.setFont(SoftTokenConstants.FONT_NORMAL);
				helpMenu.setText("Help");				
				helpMenu.add(helpItem);
				menuBar.add(helpMenu);
				
				// Only reached when the help set loads, so the frame gets no OS-specific menu bar
				// without helpset.hs.
				m_vpnFrame.setOSSpecificMenuBar(menuBar);
				m_vpnFrame.getHelpBroker().enableHelpKey(
					m_vpnFrame.getRootPane(),"ciscovpn_online_help",helpSet);
			}
			else
			{
				// The classpath is logged because getResource searches it for the file.
				String msgDetail = "Unable to locate help set file: helpset.hs\nClasspath is " +
					System.getProperty("java.class.path");
				CCProgram.getOperationalLog().error(CC_MSGID_NOHELPFILE, msgDetail);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @see com.drarinor.cryptoadmin.softtoken.eus.cisco.CiscoVPNExecutable#isConnected()
	 */
	public boolean isConnected()
	{
		Process process = null;
		try
		{
			// The argument array keeps a directory containing spaces as one argument.
			process = Runtime.getRuntime().exec(new String[]{getCiscoClientExeDir()+EXE_NAME, "stat"});
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			
			String line;
			while((line = reader.readLine()) != null)
			{
				// The first stdout line containing this phrase counts as connected. Output ending
				// without it, or any IOException, gives false.
				if(line.indexOf("tunnel information.") != -1)
					return true;
			}
		}
		catch (IOException e)
		{
		}
		finally
		{
			// All three process streams are closed whether or not the scan returned early.
			if(process != null)
			{
				try
				{
					process.getInputStream().close();
					process.getOutputStream().close();
					process.getErrorStream().close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return false;
	}
	
	public String getCiscoClientExeDir()
	{
		// Falls back to /usr/local/bin when the ini file is missing, unreadable or has no
		// BinDirPath line. That fallback is cached just like a value read from the file.
		if(m_vpnClientExeDir == null)
		{
			String clientExeDir = CLIENT_DIR;
			FileInputStream reader = null;
			BufferedReader input = null;
			try
			{
				reader = new FileInputStream(VPN_DIR+"/vpnclient.ini");
				input = new BufferedReader(new InputStreamReader(reader));
				String buffer;
				while((buffer = input.readLine()) != null) // Parse the key-value pairs.
				{
					if(buffer.startsWith("BinDirPath="))
					{
						clientExeDir = "";
						// For example, "BinDirPath=/opt/cisco/bin" gives "/opt/cisco/bin". Only
						// the first matching line is used.
						clientExeDir = buffer.substring("BinDirPath=".length(), buffer.length());
						break; // Exit at the first hit.
					}
				}
			}
			catch (IOException e)
			{
				CCProgram.getOperationalLog().error(CCMSGID_EUS_CISCO_GET_EXEDIR,
					"An error while reading Cisco vpnclient.ini",e);
			}
			finally
			{
				if(reader != null)
				{
					try
					{
						reader.close();
					}
					catch (IOException e)
					{
					}
				}

				if(input != null)
				{
					try
					{
						input.close();
					}
					catch (IOException e)
					{
					}
				}
			}
			m_vpnClientExeDir = clientExeDir;
		}
		return m_vpnClientExeDir;
	}

	public String[] getConnectionEntries()
	{
		// list returns null when Profiles is missing or unreadable. That case is turned into an
		// empty array below.
		String[] connections = new File(VPN_DIR+"/Profiles").list(
			new CiscoConnecionFilter());
		
		if(connections == null)
		{
			CCProgram.getTraceLog().debug(CCMSGID_EUS_CISCO_GET_CONN,"Unable to list connections");
			return new String[]{};
		}
		else
		{
			for(int i=0;i<connections.length;i++)
			{
				// Strips the four-character extension, so "office.pcf" becomes "office". The
				// filter guarantees every name ends in ".pcf".
				connections[i] = connections[i].substring(0,connections[i].length()-".pcf".length());
				CCProgram.getTraceLog().debug(CCMSGID_EUS_CISCO_GET_CONN,"Found "+connections[i]);
			}
		}
			
		return connections;
	}

	public void runCommand(String connectionEntry, String lastTokenSelected)
	{
		m_connectionEntry = connectionEntry;
		m_lastTokenSelected = lastTokenSelected;
		// The connection itself is not started here but in handleResponse, once the frame supplies
		// the response.
		m_vpnFrame.getTokenResponse(2,null);
	}

	public void handleResponse(String response)
	{
		// An empty response ends the attempt without launching the client.
		if("".equals(response)) // User cancelled, or demasked pin incorrectly.
			m_vpnFrame.triggerUnableToConnect();
		else
		{
			// The command is passed to exec as an argument array, so a value containing spaces
			// stays one argument.
			String[] abStatusMessages = new String[]{getCiscoClientExeDir()+EXE_NAME, "connect",
				m_connectionEntry, "user", m_lastTokenSelected, "pwd", response};
			
			// The password is masked in the logged command line.
			String[] logArgs = new String[]{getCiscoClientExeDir()+EXE_NAME, "connect",
				m_connectionEntry, "user", m_lastTokenSelected, "pwd", "********"};
			
			// Only the masked copy of the arguments is logged, so the response value never reaches
			// the log.
			CCProgram.getOperationalLog().debug(CCMSGID_EUS_CISCO_RUN_CMD,
				"Executing " + formatCommandLine(logArgs));
			
			try
			{
				Process p = Runtime.getRuntime().exec(abStatusMessages);
				// The connect process is watched on its own thread, so this method returns without
				// waiting for the client's output.
				new AuthStatusThread(this, p).start();
			}
			catch(Exception ex)
			{
				m_vpnFrame.handleStatusMessage(ex.toString());
			}
		}
	}

	public void disconnect()
	{
		try
		{
			Runtime.getRuntime().exec(new String[]{getCiscoClientExeDir()+EXE_NAME, "disconnect"});
			// Waits one second after launching disconnect, without waiting for the process to
			// finish. Any failure, including an interrupt, is ignored.
			Thread.sleep(1000);
		}
		catch (Exception e)
		{
		}
	}

	public void triggerUnableToConnect()
	{
		m_vpnFrame.blankDisplay();
		m_vpnFrame.handleStatusMessage("Unable to establish a Secure VPN Connection.");
		// Adds an empty status line after the failure message.
		m_vpnFrame.handleStatusMessage("");
		m_vpnFrame.triggerUnableToConnect();
	}

	class CiscoConnecionFilter implements FilenameFilter
	{
		public boolean accept(File dir, String name)
		{
			// The match is case-sensitive, so a name ending ".PCF" is skipped.
			if(name.endsWith(".pcf"))
				return true;
			return false;
		}
	}
	
	
	/**
	 * Reads the vpnclient output until the connection is reported secure, then
	 * changes the status notification in the main application.
	 */
	static class AuthStatusThread extends Thread
	{
		private Process m_authThread;
		private final CiscoVPNMac mac;

		public AuthStatusThread(CiscoVPNMac mac, Process authThread)
		{
			this.mac = mac;
			m_authThread = authThread;
		}
		
		public void run()
		{
			try
			{ 
				BufferedReader input = new BufferedReader (
					new InputStreamReader(m_authThread.getInputStream()));
				String line;

				while ((line = input.readLine ()) != null)
				{
					// On success the thread returns without destroying the client process.
					if(line.startsWith("Your VPN connection is secure"))
					{
						mac.triggerConnected();
						return;
					}
				}
			}
			catch (IOException e)
			{
				CCProgram.getOperationalLog().debug(CCMSGID_EUS_CISCO_GET_EXEDIR,e.getMessage());
			}

			// Reached when the output ends without the success line or reading fails. The process
			// is destroyed and the frame is told it is disconnected.
			m_authThread.destroy();

			mac.m_vpnFrame.blankDisplay();
			mac.m_vpnFrame.handleStatusMessage("Disconnected");
			mac.m_vpnFrame.disconnect();
		}
		
	}
	
	/**
	 * Polls isConnected once per second, up to 15 times, instead of reading the client's output.
	 */
	static class CheckStatusThread extends Thread
	{
		private Process m_authThread;
		private final CiscoVPNMac mac;
		
		public CheckStatusThread(CiscoVPNMac mac, Process authThread)
		{
			this.mac = mac;
			m_authThread = authThread;
		}
		
		public void run()
		{
			// Counts down from 15: each failed check sleeps one second and decrements. When the
			// count reaches 0, the process is destroyed and the attempt is reported as failed.
			int iCount = 15;
			
			while(true)
			{
				try
				{
					// The countdown message is written at error level on every pass.
					CCProgram.getOperationalLog().error(CCMSGID_EUS_CISCO_GET_EXEDIR,"Waiting "+String.valueOf(iCount) +
						" seconds for VPN Connection");

					if(mac.isConnected())
					{
						mac.triggerConnected();
						break;
					}
					else
					{
						Thread.sleep(1000);
						// An InterruptedException from the sleep skips this decrement, so that
						// pass does not count toward the 15.
						if(--iCount == 0)
						{
							m_authThread.destroy();
							mac.triggerUnableToConnect();
							break;
						}
					}
				}
				catch(InterruptedException ignore){}
			}
		}
	}	
}
