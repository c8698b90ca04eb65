/*
 * Base class for the platform plugins that run the VPN client. getInstance picks one subclass and
 * caches it. The frame calls its methods to list entries, connect, pass responses and disconnect,
 * and the trigger methods hand results back to the frame. The methods here are the defaults for a
 * plugin that overrides nothing.
 */
package com.drarinor.cryptoadmin.softtoken.eus.cisco;

import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class CiscoVPNExecutable
{
    protected CiscoVPNFrame m_vpnFrame;
    private static CiscoVPNExecutable m_instance = null;

    /**
     * Log message ids open to subclasses.
     */
    protected static final CCUniqueMsgId CCMSGID_EUS_CISCO_RUN_CMD = new CCUniqueMsgId("011", "341", "001");
    protected static final CCUniqueMsgId CCMSGID_EUS_CISCO_GET_INSTDIR = new CCUniqueMsgId("011", "341", "002");
    protected static final CCUniqueMsgId CCMSGID_EUS_CISCO_GET_CONN = new CCUniqueMsgId("011", "341", "003");
    protected static final CCUniqueMsgId CCMSGID_EUS_CISCO_GET_EXEDIR = new CCUniqueMsgId("011", "341", "004");

    protected CiscoVPNExecutable(CiscoVPNFrame ciscoFrame)
    {
        m_vpnFrame = ciscoFrame;
    }

    /**
     * The first call fixes the platform subclass and the frame it serves; later calls ignore
     * oldFrame. Unix systems, the Mac among them, drive the vpnclient program.
     */
    public static CiscoVPNExecutable getInstance(CiscoVPNFrame oldFrame)
    {
        if (m_instance == null)
        {
            // On a platform that is neither Unix nor Windows, m_instance stays null and null is
            // returned.
            if (CCProgram.isUnix())
                m_instance = new CiscoVPNMac(oldFrame);
            else if (CCProgram.isWindows() || CCProgram.isWin9x())
                m_instance = CiscoVPNWin.getWindowsInstance(oldFrame);
        }

        return m_instance;
    }

    public void triggerConnected()
    {
        m_vpnFrame.triggerConnected();
    }

    public void triggerUnableToConnect()
    {
        // The display is cleared at once, while the frame's own failure handling is queued on the
        // event thread.
        m_vpnFrame.blankDisplay();
        m_vpnFrame.triggerUnableToConnect();
    }

    /**
     * Defaults: no close prompt, never connected, and no entry list.
     */
    public boolean promptBeforeClose()
    {
        return false;
    }

    public boolean isConnected()
    {
        return false;
    }

    public String[] getConnectionEntries()
    {
        return null;
    }

    public void loadMenuBar(JMenuBar menuMain, JMenu menuFile, JMenu menuHelp, JMenuItem menuFileExit, JMenuItem menuHelpAbout)
    {
    }

    public void handleResponse(String tokenResponse)
    {
    }

    public void runCommand(String connectionName, String lastTokenSelected)
    {
    }

    public void disconnect()
    {
    }

    /**
     * Joins the arguments with single spaces and quotes any that hold a space or tab, so
     * {"connect", "My Entry"} gives connect "My Entry".
     */
    protected String formatCommandLine(String[] args)
    {
        StringBuffer line = new StringBuffer(80);
        for (int i = 0; i < args.length; ++i)
        {
            if (i > 0)
                line.append(' ');
            String arg = args[i];
            if (arg.indexOf(' ') < 0 && arg.indexOf('\t') < 0)
                line.append(arg);
            else if (arg.charAt(0) != '"')
            {
                line.append('"');
                line.append(arg);
                line.append('"');
            } else if (!arg.endsWith("\""))
                throw new IllegalArgumentException();
            else
                line.append(arg);
        }

        return line.toString();
    }
}
