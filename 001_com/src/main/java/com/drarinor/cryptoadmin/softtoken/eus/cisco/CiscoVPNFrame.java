/*
 * Main window of the plugin. When opened it fills the token and connection-entry lists, and its
 * Connect button works as a connect/disconnect toggle driven by the m_connected flag. Connecting
 * saves the chosen entry and token, then hands off to the platform CiscoVPNExecutable; the outcome
 * comes back through triggerConnected or triggerUnableToConnect, which update the controls on the
 * Swing event thread. While a token prompt is open, m_blankDisplay is held false so status text is
 * not wiped. Closing the window, or the MRJ quit handler, saves the window position and ends the
 * program.
 */
package com.drarinor.cryptoadmin.softtoken.eus.cisco;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJQuitHandler;
import com.drarinor.cryptoadmin.api.token.Response;
import com.drarinor.cryptoadmin.softtoken.eus.AuthBaseFrame;
import com.drarinor.cryptoadmin.softtoken.eus.EusAuthenticationController;
import com.drarinor.cryptoadmin.softtoken.eus.SoftTokenConstants;
import com.drarinor.cryptoadmin.softtoken.eus.VpnBaseFrame;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.CloseButtonIF;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.WindowOpenedAdapter;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.WindowOpenedIF;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.gui.WindowProperties;

import java.awt.AWTEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Properties;

import javax.help.HelpBroker;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class CiscoVPNFrame extends VpnBaseFrame
        implements CloseButtonIF, WindowOpenedIF,
                   MRJQuitHandler, MRJAboutHandler
{

    private boolean m_connected = false;
    /**
     * While this is false, blankDisplay does nothing; getTokenResponse clears it around the token
     * prompt.
     */
    private boolean m_blankDisplay = true;
    /**
     * Field initializers run before the constructor body, so the executable already exists when
     * loadMenuBar is called. The first frame created is the one the shared instance serves.
     */
    private CiscoVPNExecutable m_executable = CiscoVPNExecutable.getInstance(this);

    /**
     * Tags the debug log line written for each connection entry.
     */
    protected static final CCUniqueMsgId CCMSGID_EUS_CISCO_GET_CONN = new CCUniqueMsgId("011", "341", "001");

    private JMenuBar m_menuMain = new JMenuBar();
    private JMenu m_menuFile = new JMenu();
    private JMenu m_menuHelp = new JMenu();
    private JMenuItem m_menuFileExit = new JMenuItem();
    private JMenuItem m_menuHelpAbout = new JMenuItem();

    public CiscoVPNFrame()
    {
        super("Select the token name and Connection Entry (which was configured in the Cisco VPN client) then click Connect.");
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setTitle("DrariNor CiscoVPN");

        m_executable.loadMenuBar(m_menuMain, m_menuFile, m_menuHelp, m_menuFileExit, m_menuHelpAbout);

        // The adapter makes windowOpened run once the window first opens.
        addWindowListener(new WindowOpenedAdapter(this));
    }

    public void setFrameHelpBroker(HelpBroker hb)
    {
        setHelpBroker(hb);
    }

    public void setOSSpecificMenuBar(JMenuBar oSSpecificMenuBar)
    {
        setJMenuBar(oSSpecificMenuBar);
    }

    public void blankDisplay()
    {
        if (m_blankDisplay)
            super.blankDisplay();
    }

    /**
     * Returns the entries for the Connection Entry list as supplied
     * by the plugin
     */
    protected String[] getConnectionEntries()
    {
        return m_executable.getConnectionEntries();
    }

    //MRJAboutHandler method (for apps which run on a MAC)
    public void handleAbout()
    {
        showAboutBox("DrariNor CiscoVPN", "DrariNor", "CiscoVPN Plugin",
                     SoftTokenConstants.SPLASH_TEXT_COLOR,
                     SoftTokenConstants.SPLASH_SHADOW_TEXT_COLOR);
    }

    //MRJQuitHandler method (for apps which run on a MAC)
    public void handleQuit()
    {
        close();
    }

    public void tokenLoadFinished()
    {
        // Connect and Close stay disabled while super.tokenLoadFinished runs and are enabled
        // afterwards. When already connected, the lists are locked so the user can only disconnect
        // or close.
        controlUI(true, true, false, false);
        blankDisplay();

        super.tokenLoadFinished();

        if (m_executable.isConnected())
        {
            triggerConnected();
            controlUI(false, false, true, true);
        }
        else
            controlUI(true, true, true, true);
    }

    /**
     * Sets the enabled flag of the various gui buttons
     */
    private void controlUI(boolean enableConnectionEntries,
                           boolean enableTokenName,
                           boolean enableConnect,
                           boolean enableClose)
    {
        m_cbxConnectionEntry.setEnabled(enableConnectionEntries);
        m_cbxTokenName.setEnabled(enableTokenName);
        m_btnConnect.setEnabled(enableConnect);
        m_btnClose.setEnabled(enableClose);
    }

    //method is called when the window is opened
    public void windowOpened()
    {
        setCursor(SoftTokenConstants.CURSOR_WAIT);

        try
        {
            String[] connections;
            // Restores the entry and token chosen last time, as saved by connectToVPN under the
            // same "CiscoVPN" name.
            Properties properties = loadProperties("CiscoVPN");

            m_sLastConnectionEntry = properties.getProperty("LastConnectionEntry", "");
            m_lastTokenSelected = properties.getProperty("LastTokenSelected", "");

            m_controller = new EusAuthenticationController(this);
            // Fill the token list
            m_controller.refreshTokenList(this);

            // get list of current connection entries
            connections = m_executable.getConnectionEntries();
            // The entries array may carry trailing null slots, so the loop stops at the first
            // null; the saved entry is selected if it is among them.
            for (int i = 0; i < connections.length; i++)
            {
                if (connections[i] == null)
                    break;
                CCProgram.getOperationalLog().debug(CCMSGID_EUS_CISCO_GET_CONN, new StringBuffer().append("connections[i]: ").append(connections[i]).toString());
                m_cbxConnectionEntry.addItem(connections[i]);
                if (connections[i].equals(m_sLastConnectionEntry))
                    m_cbxConnectionEntry.setSelectedItem(m_sLastConnectionEntry);
            }

        }
        catch (Throwable t)
        {
            // Any failure while loading is only printed; the focus, default button and cursor
            // below are still set.
            t.printStackTrace();
        }
        m_btnConnect.requestFocus();
        getRootPane().setDefaultButton(m_btnConnect);
        setResizable(false);
        setCursor(SoftTokenConstants.CURSOR_DEFAULT);
        return;
    } //end windowOpened

    /**
     * Disconnects the VPN connection if the plugin requires it, then saves
     * the current window position and exits the application.
     */
    public void close()
    {
        // The connection is dropped on close only when the plugin asks for a prompt before closing
        // and also reports that it is connected.
        if (m_executable.promptBeforeClose() && m_executable.isConnected())
        {
            blankDisplay();
            disconnect();
        }
        WindowProperties.saveCurrentPosition(this, "CiscoVPN");
        System.exit(0);
    }

    /**
     * A response with no value (a cancelled dialog or a refused PIN, all zero bytes) is handed on
     * as "", which the plugins take for no connection.
     */
    public void handleResponse(Response response)
    {
        // Any other response is passed on with its text untrimmed.
        m_executable.handleResponse(response.toString().trim().length() == 0 ? "" : response.toString());
    }

    public String getTokenResponse(int challengeType, String challenge)
    {
        // Lowering the flag keeps blankDisplay calls made during the prompt from clearing it;
        // m_response holds the answer once getResponse returns.
        m_blankDisplay = false;
        getResponse(challengeType, challenge);
        m_blankDisplay = true;
        return m_response;
    }

    protected void processWindowEvent(WindowEvent e)
    {
        // The superclass handles the event first; on closing, close ends the program rather than
        // just hiding the window.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            close();
    }

    /**
     * Disconnects if connected, otherwise saves the selected entries and
     * asks the plugin to connect
     */
    protected void connectToVPN()
    {
        // All controls are disabled at once so a second click cannot start another attempt; each
        // early return enables them again.
        controlUI(false, false, false, false);

        if (m_connected)
        {
            blankDisplay();
            disconnect();
        }
        else
        {
            blankDisplay();

            // Holds the last used connection and token entries
            Properties vpnProps = new Properties();

            // store selected Connection Entry
            String connEntry = (String) m_cbxConnectionEntry.getSelectedItem();
            if (connEntry == null)
            {
                handleStatusMessage("No connections available.");
                controlUI(true, true, true, true);
                return;
            }
            vpnProps.put("LastConnectionEntry", connEntry);

            // get token name
            String selectedToken = (String) m_cbxTokenName.getSelectedItem();
            // The token name is the item text from two characters past the first ':' up to the
            // first ')', trimmed, so "Soft (id: T1)" gives "T1". The item must contain both
            // characters.
            m_lastTokenSelected = selectedToken == null ? null
                    : selectedToken.substring(selectedToken.indexOf(":") + 2, selectedToken.indexOf(")")).trim();
            if (m_lastTokenSelected == null)
            {
                blankDisplay();
                handleStatusMessage("No tokens available.");
                controlUI(true, true, true, true);
                return;
            }

            // store selected token name
            if (AuthBaseFrame.sm_token != null)
                vpnProps.put("LastTokenSelected", m_lastTokenSelected);

            // store everything
            saveProperties(vpnProps, "CiscoVPN");

            handleStatusMessage("Authentication in progress...");

            // runCommand returns nothing. m_connected becomes true only in triggerConnected, so
            // the button stays Connect until that runs.
            m_executable.runCommand(connEntry, m_lastTokenSelected);
        }
    } //end connectToVPN

    public void triggerConnected()
    {
        // The update is posted to the Swing event thread, so callers on other threads can use this
        // method.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // When the plugin wants a prompt before closing, Close stays disabled, so the user
                // must disconnect first.
                if (m_executable.promptBeforeClose())
                    controlUI(false, false, true, false);
                else
                    controlUI(false, false, true, true);
                blankDisplay();
                handleStatusMessage("Your VPN Connection is Secure.");
                m_btnConnect.setText("Disconnect");
                m_connected = true;
                //restore the default cursor
                setCursor(SoftTokenConstants.CURSOR_DEFAULT);
            }
        });
    }

    public void triggerUnableToConnect()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // The disconnect call below enables every control again and resets the button to
                // Connect.
                m_connected = false;
                handleStatusMessage("Terminating VPN Connection Attempt...");
                disconnect();
                //restore the default cursor
                setCursor(SoftTokenConstants.CURSOR_DEFAULT);
            }
        });
    }

    /**
     * Gets the listModel from the GUI and returns the enumeration of the elements
     */
    public Enumeration listTextInList()
    {
        return m_listModel.elements();
    }

    //method to tell the connecting machine to disconnect
    public void disconnect()
    {
        // The plugin drops the connection first; the controls then go back to their idle state
        // with all of them enabled.
        m_executable.disconnect();
        m_btnConnect.setText("Connect");
        m_btnClose.setEnabled(true);
        controlUI(true, true, true, true);
        m_connected = false;

    } //end disconnect

} //end of class
