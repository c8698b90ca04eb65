package com.drarinor.cryptoadmin.softtoken.eus.cisco;

import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.InputStream;
import java.io.PipedInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents the Cisco VPN plugin.
 *
 */
public class CiscoVPNHelper
{
    private static int CHALLENGE_LENGTH = 8;
    private String LIBRARY_NAME = "CiscoVPNHelper";
    public static int VPN_STATUS_STAT = 0;
    /**
     * Consecutive values: STAT 0, DISCONNECT 1, VERSION_3 2, VERSION_4 3, VERSION_4_4 4.
     */
    public static int VPN_STATUS_DISCONNECT = VPN_STATUS_STAT + 1;
    public static int VPN_VERSION_3 = VPN_STATUS_DISCONNECT + 1;
    public static int VPN_VERSION_4 = VPN_VERSION_3 + 1;
    public static int VPN_VERSION_4_4 = VPN_VERSION_4 + 1;
    //This variable is here in case a plug-in would want to capture
    //the output from the process
    private InputStream m_is = null;
    private CiscoVPNFrame m_frame = null;

    //constants
    private static String m_eusRoot = CCProgram.rootDirectory();

    private static final CCUniqueMsgId CCMSGID_EXEC = new CCUniqueMsgId("011", "018", "001");

    /**
     * Runs the native connect command for the given connection entry and token.
     * @param connectionName Connection name the user selected
     * @param tokenName token name the user selected
     * @param response input string passed to the native command
     * @param frame frame used to request token responses
     * @param version Cisco VPN client version
     */
    public String[] exec(String connectionName, String tokenName, String response, CiscoVPNFrame frame, int version)
    {

        m_frame = frame;

        CCProgram.getTraceLog().debug(CCMSGID_EXEC, new StringBuffer().append("ConnectionName: ").append(connectionName).toString());
        CCProgram.getTraceLog().debug(CCMSGID_EXEC, new StringBuffer().append("tokenName: ").append(tokenName).toString());
        CCProgram.getTraceLog().debug(CCMSGID_EXEC, new StringBuffer().append("response length: ").append(response == null ? 0 : response.length()).toString());
        CCProgram.getTraceLog().debug(CCMSGID_EXEC, new StringBuffer().append("version: ").append(version).toString());

        //now load the library 
        System.loadLibrary(LIBRARY_NAME);
        //return the values from the array
        return convertVectorToStringArray(runCommand(connectionName, tokenName, response, m_eusRoot, version));
    } //end exec

    /**
     * This method will be called from the various pieces of the plugin when
     * they perform a callback to this frame and request a response
     * to the challenge displayed.
     */
    public void getResponse(String challengeStr)
    {
        // Only the first CHALLENGE_LENGTH (8) characters are passed on, e.g. "1234567890" becomes
        // "12345678". m_frame is set by exec, so exec must have run first.
        if (challengeStr.length() > CHALLENGE_LENGTH)
            challengeStr = challengeStr.substring(0, CHALLENGE_LENGTH);
        m_frame.getTokenResponse(4, challengeStr);
    }

    /**
     * Returns the inputstream that was set from the plugin, or an empty
     * piped stream if none was set.
     */
    public InputStream getProcessOutput()
    {
        // Without a stream, a new unconnected PipedInputStream is returned on each call, never
        // null.
        if (m_is != null)
            return m_is;
        else
            return new PipedInputStream();
    }

    /**
     * This method will call a native method to query the most uptodate status
     */
    public String[] updateVPNStatus(int connectionState)
    {
        System.loadLibrary(LIBRARY_NAME);
        //return the values from the array
        return convertVectorToStringArray(updateVPNStatusNative(connectionState, m_eusRoot));
    }

    /**
     * This method will call the native method to query the Cisco VPN client for the
     * default and saved connection entries
     */
    public String[] getConnectionEntries()
    {
        System.loadLibrary(LIBRARY_NAME);
        return convertVectorToStringArray(getConnectionEntriesNative(m_eusRoot));
    }

    /**
     * Will take a Vector and parse it into a String array
     */
    private String[] convertVectorToStringArray(Vector in)
    {
        //used to split the strings in the vector on \r\n
        char[] value = new char[2];
        value[0] = '\r';
        value[1] = '\n';
        String delimeter = new String(value);

        ArrayList list = new ArrayList();
        Enumeration e = in.elements();
        String current;
        int found, rowCount = 0;

        while (e.hasMoreElements())
        {

            current = (String) e.nextElement();
            //check for \r\n\r\n in the string
            found = current.indexOf(new StringBuffer().append(delimeter).append(delimeter).toString());

            // StringTokenizer drops empty tokens, so a blank line between two "\r\n" would vanish;
            // a space inserted after the first "\r\n" keeps it as " ". Example: "a\r\n\r\nb" gives
            // "a", " ", "b". Only the first such pair is handled, and not one at index 0.
            if (found > 0)
            {
                StringBuffer sb = new StringBuffer(current);
                sb.insert(found + 2, " ");
                current = sb.toString();
            }

            // '\r' and '\n' each act as a delimiter on their own, so a lone '\n' also splits.
            StringTokenizer st = new StringTokenizer(current, delimeter);
            while (st.hasMoreTokens())
            {
                list.add(st.nextToken());
            }
            rowCount++;
        }

        // With fewer than 5 tokens the result still has length 5, with null after the last token.
        return (String[]) list.toArray(new String[5]);
    }

    /**
     * This method will normally be called after the a response has been
     * asked for from the application
     * @param tokenResponse challenge response
     */
    public native void handleResponse(String tokenResponse);

    /**
     * Queries the native library for the current VPN status.
     */
    private native Vector updateVPNStatusNative(int connectionState, String eusRoot);

    /**
     * Like the other natives, this needs the library loaded first; handleResponse has no wrapper
     * and relies on an earlier exec, updateVPNStatus or getConnectionEntries call.
     */
    private native Vector getConnectionEntriesNative(String eusRoot);

    //Runs the command necessary to connect to the connection entry using the token specified
    private native Vector runCommand(String connectionName, String tokenName, String param, String eusDir, int version);
}
