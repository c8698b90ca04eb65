package com.drarinor.cryptoadmin.softtoken.eus.cisco;

import com.drarinor.utilities.CCProgram;

/**
 * Attempts connection using ccv3 softtoken authentication
 */
public class CiscoVPNWinV363 extends CiscoVPNWin
{
	/**
	 * These hold the runCommand arguments until handleResponse runs.
	 */
	private String m_lastTokenSelected = null;
	private String m_connectionEntry = null;

	public CiscoVPNWinV363(CiscoVPNFrame ciscoVPNFrame)
	{
		super(ciscoVPNFrame);
	}

	/**
	 * This implementation does not support challenge response
	 */
	public boolean supportsChallengeResponse()
	{
		return false;
	}

	/**
	 * Disconnects VPN connection
	 */
	public void disconnect()
	{
		m_ciscoHelper.updateVPNStatus(CiscoVPNHelper.VPN_STATUS_DISCONNECT);
		m_vpnFrame.handleStatusMessage("Disconnected");
	}

	/**
	 * Checks CiscoVPN to determine if executable is successfully connected
	 * @return	boolean		If the executable is currently connected to a
	 *						VPN, true.
	 */
	public boolean isConnected()
	{
		String[] sStatusMsgs = m_ciscoHelper.updateVPNStatus(CiscoVPNHelper.VPN_STATUS_STAT);

		String statusString = assembleProcessOutput(sStatusMsgs);

		if(statusString.indexOf("tunnel information.") != -1)
			return true;
		else
			return false;
	}

	/**
	 * Stores the connection parameters and requests the one-time password
	 * from the frame; the connection is made in handleResponse.
	 */
	public void runCommand(String connectionEntry,String otpToken)
	{
		m_connectionEntry = connectionEntry;
		m_lastTokenSelected = otpToken;

		m_vpnFrame.getTokenResponse(2,null);
	}

	public void handleResponse(String response)
	{
		if("".equals(response)) // User cancelled, or demaskedpin was incorrect.
			connectionComplete();
		else
		{
			// exec returns the collected output, which is shown only after the call completes.
			String[] sStatusMsgs = m_ciscoHelper.exec(m_connectionEntry,m_lastTokenSelected,
		        response,null,CiscoVPNHelper.VPN_VERSION_3);
		    
		    for(int i=0;i<sStatusMsgs.length;i++)
		    {
			    // Null and empty lines are skipped. connectionComplete then looks for the secure
			    // message among the lines shown.
			    if(sStatusMsgs[i] != null && !sStatusMsgs[i].equals(""))
			    {
					CCProgram.getTraceLog().debug(CCMSGID_EUS_CISCO_RUN_CMD,
						"Output returned:\n"+sStatusMsgs[i]);
			    	m_vpnFrame.handleStatusMessage(sStatusMsgs[i]);
			    } 
		    }
		    // Runs on both paths, so a cancel or a failed run ends in the "Unable to connect."
		    // dialog.
		    connectionComplete();
		}
	}
}
