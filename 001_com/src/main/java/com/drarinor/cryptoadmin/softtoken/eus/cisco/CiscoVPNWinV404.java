package com.drarinor.cryptoadmin.softtoken.eus.cisco;

import com.drarinor.utilities.CCProgram;

/**
 * Attempts connection using ccv4 softtoken authentication
 */
public class CiscoVPNWinV404 extends CiscoVPNWin
{
	
	/**
	 * Written by handleResponse and read by the polling loop in runCommand.
	 */
	private volatile boolean m_bValidResponse = false;
	private volatile boolean m_bResponseHandled = false;
	
	public CiscoVPNWinV404(CiscoVPNFrame ciscoVPNFrame)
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
		m_ciscoHelper.handleResponse(response);
		
		// Exactly eight spaces counts as no valid response. Any other text, including an empty
		// string, counts as valid.
		if(response.compareTo("        ")==0)
		{
			m_bValidResponse = false;
		}
		else
		{
			m_bValidResponse = true;
		}
		
		m_bResponseHandled = true;
	}

	/**
	 * Executes cisco client application with parameters set.  Once
	 * connection is established, the command returns.
	 * 
	 * The token response is requested first; the client is only run
	 * if a valid response was entered.
	 */
	public void runCommand(String connectionEntry,String otpToken)
	{
	    String dummyPIN = "111-1111";
	    
	    //
	    // Request the one-time password and wait until handleResponse
	    // has been called.
	    //
		m_vpnFrame.getTokenResponse(2,null);
        // Polls every 500 ms with no timeout. handleResponse must be called from another thread,
        // or this loop never ends.
        while(!m_bResponseHandled)
        {
		   try
		   {
			   Thread.sleep(500);
		   }
		   catch(Exception e){}
        }
        
        //
        // Reset response handled flag
        //
        m_bResponseHandled = false;
        
        // The client runs only after a valid response; otherwise only connectionComplete runs.
        if(m_bValidResponse == true)
        {
	       	 String[] sStatusMsgs = m_ciscoHelper.exec(connectionEntry,otpToken,
				 dummyPIN, m_vpnFrame,CiscoVPNHelper.VPN_VERSION_4_4);
	       	 
	       	 for(int i=0;i<sStatusMsgs.length;i++)
	       	 {
			     if(sStatusMsgs[i] != null && !sStatusMsgs[i].equals(""))
			     {
					CCProgram.getTraceLog().debug(CCMSGID_EUS_CISCO_RUN_CMD,
						"Output returned:\n"+sStatusMsgs[i]);
			     	m_vpnFrame.handleStatusMessage(sStatusMsgs[i]);
			     }
	       	 }
        }

	     // Also runs after a rejected response, which gives the failure dialog unless a secure
	     // message is already listed.
	     connectionComplete();
	}
}
