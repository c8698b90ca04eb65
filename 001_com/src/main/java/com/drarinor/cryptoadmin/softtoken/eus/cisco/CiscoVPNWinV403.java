package com.drarinor.cryptoadmin.softtoken.eus.cisco;

import com.drarinor.utilities.CCProgram;

/**
 * Attempts connection using ccv4 softtoken authentication
 */
public class CiscoVPNWinV403 extends CiscoVPNWin
{
	public CiscoVPNWinV403(CiscoVPNFrame ciscoVPNFrame)
	{
		super(ciscoVPNFrame);
	}

	/**
	 * This implementation supports challenge response
	 */
	public boolean supportsChallengeResponse()
	{
		return true;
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

	public void handleResponse(String response)
	{
		// Responses go to the shared helper, which exec was given the frame for.
		m_ciscoHelper.handleResponse(response);
	}

	/**
	 * Executes cisco client application with parameters set.  Once
	 * connection is established, the command returns.
	 */
	public void runCommand(String connectionEntry,String otpToken)
	{
		// A fixed dummy PIN is passed to the helper.
		String dummyPIN = "111-1111";
		
	     // Unlike V363, no token response is requested here before the call; the frame is passed
	     // to exec instead.
	     String[] sStatusMsgs = m_ciscoHelper.exec(connectionEntry,otpToken,
				 dummyPIN, m_vpnFrame,CiscoVPNHelper.VPN_VERSION_4);
	     
	     for(int i=0;i<sStatusMsgs.length;i++)
	     {
		     // Null and empty output lines are neither logged nor shown.
		     if(sStatusMsgs[i] != null && !sStatusMsgs[i].equals(""))
		     {
				CCProgram.getTraceLog().debug(CCMSGID_EUS_CISCO_RUN_CMD,
					"Output returned:\n"+sStatusMsgs[i]);
		     	m_vpnFrame.handleStatusMessage(sStatusMsgs[i]);
		     }
	     }
	     
	     // Runs even when exec returns no lines, which then ends in the failure dialog.
	     connectionComplete();
	}
}
