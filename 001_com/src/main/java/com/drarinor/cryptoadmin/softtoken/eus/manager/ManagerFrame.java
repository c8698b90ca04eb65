package com.drarinor.cryptoadmin.softtoken.eus.manager;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJQuitHandler;
import com.drarinor.cryptoadmin.api.eus.EusContainerProperties;
import com.drarinor.cryptoadmin.api.eus.EusServerProperties;
import com.drarinor.cryptoadmin.api.token.AlphaPin;
import com.drarinor.cryptoadmin.api.token.BadPin;
import com.drarinor.cryptoadmin.api.token.DomainException;
import com.drarinor.cryptoadmin.api.token.Pin;
import com.drarinor.cryptoadmin.api.token.Response;
import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.cryptoadmin.softtoken.eus.EusClientView;
import com.drarinor.cryptoadmin.softtoken.eus.EusControllerBase;
import com.drarinor.cryptoadmin.softtoken.eus.EusManagementController;
import com.drarinor.cryptoadmin.softtoken.eus.SoftTokenConstants;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.CloseButtonAdapter;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.CloseButtonIF;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.ShowInfoButtonAdapter;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.ShowInfoButtonIF;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.ShowInfoTableAdapter;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.WindowOpenedAdapter;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.WindowOpenedIF;
import com.drarinor.cryptoadmin.softtoken.eus.wizard.WizardLauncher;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.gui.AboutBox;
import com.drarinor.utilities.gui.ImageLib;
import com.drarinor.utilities.gui.MinSizeFrame;
import com.drarinor.utilities.gui.WindowProperties;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * Window for listing the tokens loaded, Loading a new a token, and removing tokens.
 */

public class ManagerFrame extends MinSizeFrame implements ShowInfoButtonIF, WindowOpenedIF, CloseButtonIF, MRJQuitHandler, MRJAboutHandler,
                                          EusClientView, ListSelectionListener

{
    //------------------------------------------------
    // public methods
    //------------------------------------------------

    /* Default constructor */
    public ManagerFrame() 
    {
        // Turns on window events so that processWindowEvent runs even without a listener, which is
        // how WINDOW_CLOSING reaches close() and exits.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        //
        // Listen for quit and about commands and handle them
        //
        if (CCProgram.isMac())
        {
            // On MacOS the application menu's About and Quit commands arrive through handleAbout
            // and handleQuit, so jbInit leaves the About and Exit items out of the menus there.
            MRJApplicationUtils.registerAboutHandler(this);
            MRJApplicationUtils.registerQuitHandler(this);
        }

        // m_controller stays null until windowOpened runs, so any action that uses the controller
        // depends on the window having opened first.
        jbInit();
    }


    /**
     * Method that handles quit command from MRJQuitHandler interface.
     *
     */
    public void handleQuit() 
    {
        // close() calls System.exit, so it does not return.
        close();
    }


    /**
     * Method that handles about command from MRJAboutHandler interface.
     *
     */
    public void handleAbout() 
    {
        showAboutBox("DrariNor Token Manager",
                     "DrariNor",
                     "Token Manager",
                     SoftTokenConstants.SPLASH_TEXT_COLOR,
                     SoftTokenConstants.SPLASH_SHADOW_TEXT_COLOR );
    }


    /**
     * Method that handles the "Info" button event from the Token Manager window.
     */
    public void showInfo() 
    {

        // getSelectedRow returns -1 when nothing is selected.
        int row = m_tblTokens.getSelectedRow();
        if (row < 0  ||  row > m_tblTokens.getRowCount())
        {
            handleStatusMessage("No token selected.");
            return;
        }

        // The view row is used as the model row, which holds while the table is neither sorted nor
        // filtered.
        EusTokenProperties currentToken = m_tableModel.getEusTokenPropertiesAt(row);

        // The table row may hold only partial properties, so the full set is fetched from the
        // controller by token name.
        EusTokenProperties propsToken = (EusTokenProperties)m_controller.getTokenPropertiesMgt(this, currentToken.getTokenName());

        handleStatusMessage("");

        // The controller can return null for the name, and that is reported the same way as having
        // no selection.
        if (propsToken == null)
        {
            handleStatusMessage("No token selected.");
            return;
        }

        // Modal dialog, so show() blocks until the user closes it.
        TokenInfoDialog infoDlg = new TokenInfoDialog(this, "Token Information", true, propsToken);
        infoDlg.setLocationRelativeTo(this);

        // The help broker is null when the help set was not found or failed to load in jbInit.
        if (getHelpBroker()!=null)
        {
            //
            // Add the help ids to the help broker.
            //
            getHelpBroker().enableHelpKey(infoDlg.getRootPane(), "item3", getHelpSet());
        }
        infoDlg.show();
    }


    /**
     * Show the About box.
     *
     * @param title Name of program splashed on the the splash screen.
     * @param vendor Name of the vendor of the product.
     * @param product Name of the product.
     * @param textColor Color of the inside part of the letters.
     * @param shadowColor Color of the outline of the letters.
     */
    protected void showAboutBox(String title, String vendor, String product, Color textColor, Color shadowColor)
    {
        // The status bar is cleared first so that no old message is left showing behind the modal
        // About box.
        blankDisplay();
        AboutBox ab = new AboutBox(this, title, true, vendor, product, textColor, shadowColor );
        ab.setLocationRelativeTo(this);
        ab.setModal(true);
        ab.show();
    }


    /**
     *  Callback to invoke after window has opened, to refresh tokens.
     */
    public void windowOpened()
    {
        // The controller is created only once the window is open, so the refresh callbacks that
        // follow find a visible frame to update.
        m_controller = new EusManagementController(this);
        m_controller.refreshTokenList(this);
    }


    /**
     * Cleanup routine, called to close this window and exit the Token Manager program.
     */
    public void close()
    {
        // The "EusMan" key must match the key used when the saved position and size are restored,
        // or the settings are not picked up.
        WindowProperties.saveCurrentPosition(this, "EusMan");
        WindowProperties.saveCurrentSize(this, "EusMan");

        //
        // Remove the callbacks made to the softtoken library.
        //
        EusControllerBase.deregisterCallbacks();
        // Callbacks are removed and settings saved before this line because System.exit does not
        // return.
        System.exit(0);
    }


    /**
     * Callback routine for notification that token loading is complete.
     */
    public void tokenLoadFinished()
    {
        // The table is refreshed and packed before the status message is chosen, so the window
        // fits the newly loaded rows.
        Runnable task = new Runnable()
                        {
                            public void run()
                            {
                                m_tblTokens.revalidate();
                                pack();
                                m_btnInfo.requestFocus();
                            }
                        };

        try
        {
            // invokeAndWait throws an Error if it is called on the event dispatch thread, so the
            // task runs directly when already on it.
            if (SwingUtilities.isEventDispatchThread())
            {
                task.run();
            }
            else
            {
                SwingUtilities.invokeAndWait(task);
            }
        }
        catch (InterruptedException ie)
        {
            // Ignored
        }
        catch (InvocationTargetException ite)
        {
            // Ignored
        }


        // m_tokens is the table model's data vector, so its size is the number of rows shown.
        if (m_tokens.size() == 0)
        {
            handleStatusMessage("No tokens available.");
        }
        else
        {
            handleStatusMessage("Tokens Loaded.");
        }
    }


    /**
     * Callback routine for command handling that the EUS token loading has started.
     */
    public void tokenLoadStarted()
    {
        // The message is queued with invokeLater and the clearing runs after it, so "Loading
        // tokens" appears before the table empties.
        handleStatusMessage("Loading tokens, Please wait...");

        Runnable task = new Runnable()
                        {
                            public void run()
                            {
                                // Empties the vector shared with the table model, so old rows do
                                // not mix with the new load.
                                clearTable();
                            }
                        };

        try
        {
            if (SwingUtilities.isEventDispatchThread())
            {
                task.run();
            }
            else
            {
                SwingUtilities.invokeAndWait(task);
            }
        }
        catch (InterruptedException ie)
        {
            // Ignored
        }
        catch (InvocationTargetException ite)
        {
            // Ignored
        }
    }


    /**
     * Callback routine for command handling that the EUS container loading has started.
     */
    public void containerLoadStarted()
    {
        handleStatusMessage("Discovering token containers, Please wait...");
    }


    /**
     * Callback routine for informing that the EUS container loading has finished.
     */
    public void containerLoadFinished()
    {
        // Uses the same test and messages as tokenLoadFinished.
        if (m_tokens.size() == 0)
        {
            handleStatusMessage("No tokens available.");
        }
        else
        {
            handleStatusMessage("Tokens Loaded.");
        }
    }


    /**
     * Method to empty the status bar.
     */
    public void blankDisplay()
    {
        // A single space rather than an empty string keeps the label's height, so the status bar
        // does not collapse.
        m_statusBar.setText(" ");
    }

    /**
     * Display the given message in the status bar.
     *
     * @param msg Message to display in the token manager status bar.
     */
    public void handleStatusMessage(final String msg)
    {
        // Safe to call from any thread. Messages are queued in order and shown later, so a
        // following call with "" clears an earlier message only once both have run.
        SwingUtilities.invokeLater(new Runnable()
                                   {
                                       String m_msg = msg;
                                       ManagerFrame m_f = ManagerFrame.this;

                                       public void run()
                                       {
                                           // Messages that begin with "Invalid PIN" are shown as a
                                           // modal error dialog instead of in the status bar.
                                           if (msg.equals("Invalid PIN attempts exceeded.  Token is locked.") || m_msg.startsWith("Invalid PIN"))
                                           {
                                               javax.swing.JOptionPane.showMessageDialog(m_f, m_msg, null, javax.swing.JOptionPane.ERROR_MESSAGE);
                                           }
                                           else
                                           {
                                               // The leading space keeps the text off the lowered
                                               // bevel border.
                                               m_statusBar.setText(" " + m_msg);
                                           }
                                       }
                                   });
    }


    /**
     * Callback to request the properties of the given token.
     *
     * @param tokenName Token name to get the properties of.
     */
    public void handleTokenName(String tokenName)
    {
        m_controller.getTokenPartialProperties(this, tokenName);
    }


    /**
     * Callback to request the properties of the given token.
     *
     * @param tokenName Token name to get the properties of.
     * @param manufacturerId Manufacturer id (unused).
     * @param groupId Group id (unused).
     */
    public void handleTokenName(String tokenName, String manufacturerId, String groupId)
    {
        // manufacturerId and groupId are ignored; the request is the same as for the
        // single-argument overload.
        m_controller.getTokenPartialProperties(this, tokenName);
    }


    /**
     * Callback to to show the container properties.
     *
     * This is just a stub to satisfy the EusClientView interface.
     *
     * @param containerName Name of the container.
     */
    public void handleContainerName(String containerName)
    {
        return;
    }


    /**
     * Callback to receive the token properties structure and then add it to this window's list of tokens.
     *
     * @param tokenProperties Structure with detailed information about one token.
     */
    public void handleTokenProperties(TokenProperties tokenProperties)
    {
        // This adds a row straight into the table model's data vector. The table is revalidated
        // only when tokenLoadFinished runs.
        m_tokens.add(tokenProperties);
    }


    /**
     * Callback to received EUS server properties.
     */
    public void handleEusServerProperties(EusServerProperties eusServerProperties)
    {
        return;
    }


    /**
     * Callback to to show the container properties.
     *
     * This is just a stub to satisfy the EusClientView interface.
     *
     * @param containerProperties Detailed information about the container in which the token(s) reside.
     */
    public void handleContainerDeviceProperties(EusContainerProperties containerProperties)
    {
        return;
    }


    /**
     * Callback for responses; does nothing.
     *
     * @param r Response for the action.
     */
    public void handleResponse(Response r)
    {
        return;
    }


    //------------------------------------------------
    // protected methods
    //------------------------------------------------



    /**
     * Method to handle window events.  Exits the program when the window is closing.
     *
     * @param e The <CODE>WindowEvent</CODE> from the window manger.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        // The superclass call comes first so that registered window listeners, including the one
        // that drives windowOpened, still receive every event.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            close();

        return;
    }


    //------------------------------------------------
    // private methods
    //------------------------------------------------

    /**
     * clear token list / clear table
     */
    private void clearTable()
    {
        //
        // Clear the data out of the table model vector
        //
        m_tokens.removeAllElements();
        // The selection is cleared after the rows are removed so that no stale row index is left
        // selected.
        m_tblTokens.revalidate();
        m_tblTokens.clearSelection();
    }


    /**
     * Method to start the load token wizard given an empty string for a new token, or a
     * specific token name.
     *
     * @param szToken Token name to load. Empty string if a new token.
     */
    private void startLoadTokenWizard(String szToken)
    {
        handleStatusMessage("Starting Token Activation Wizard");

        // An empty token name starts the wizard for a new token. "activating_a_token" is the help
        // id passed to it.
        WizardLauncher.startLoadTokenWizard(this, szToken, "activating_a_token");

        // Queued after the start message, so the status clears once the launcher call returns.
        handleStatusMessage("");
    }


    /**
     * Placeholder for server configuration; does nothing.
     *
     */
    private void launchServerConfig()
    {
    }


    /**
     * Used to configure EUS containers on the system.
     *
     */
    private void launchContainerConfig()
    {
        // Modal dialog that shares this frame's controller; show() blocks until it is closed.
        ContainerDialog loadContainers = new ContainerDialog(this, "Container Manager", true, m_controller);
        loadContainers.setLocationRelativeTo(this);
        loadContainers.show();
    }


    /**
     * Method to remove a token. Uses the selected token.
     */
    private void deleteToken()
    {
        // Normally runs on a DeleteTokenThread rather than the event dispatch thread, so the
        // confirmation dialog below has to be handed to the event thread.
        int row = m_tblTokens.getSelectedRow();

        if (row < 0  ||  row > m_tblTokens.getRowCount())
        {
            handleStatusMessage("No token selected.");
            return;
        }

        TokenProperties curToken = (TokenProperties)m_tokens.elementAt(row);
        Object message = null;

        // The prompt shows the display name cut at its tilde, or the full token name when the
        // display name is empty.
        ShowConfirmDialog mySCD = new ShowConfirmDialog(
            this,
            (curToken.getTokenDisplayName().equals("")) ?
                curToken.getTokenName()
                :
                GetTokenDisplayName(curToken.getTokenDisplayName()));

        try
        {
            // invokeAndWait blocks this thread until the user answers, so getRet() holds the
            // choice when it is read below.
            if (SwingUtilities.isEventDispatchThread())
            {
                mySCD.run();
            }
            else
            {
                SwingUtilities.invokeAndWait(mySCD);
            }
        }
        catch (InterruptedException ie)
        {
            // Ignored
        }
        catch (InvocationTargetException ite)
        {
            // Ignored
        }

        // Only an explicit Yes removes the token. No, or closing the dialog, returns a different
        // value.
        if (mySCD.getRet() == JOptionPane.YES_OPTION)
        {
            removeTokenFromEus(curToken.getTokenName(), new char[]{'a', 'b', 'c'});
        }
    }


    /**
     * Removes the given token from the EUS server.
     *
     * @param tokenName Unique name of the token to remove.
     * @param password PIN characters used for the removal request.
     */
    private void removeTokenFromEus(String tokenName, char[] password)
    {
        setCursor(SoftTokenConstants.CURSOR_WAIT);


        Pin pin;
        try
        {
            // A password rejected by AlphaPin with a DomainException becomes a BadPin, so the
            // delete request is still made with that pin.
            pin = new AlphaPin(password);
        }
        catch(DomainException e)
        {
            pin = new BadPin();
        }

        //
        // Tell the EUS controller to talk to EUS and remove the token
        //
        m_controller.deleteToken(this, tokenName, pin);
        setCursor(SoftTokenConstants.CURSOR_DEFAULT);
    }


    /**
     * Determine if the given token is locked.
     *
     * A token is locked when it has used up its allowed number of
     * pin validation attempts.
     *
     * @param info Information about the token in question.
     * @return true if the token is locked.
     */
    private boolean isTokenLocked(TokenProperties info)
    {
        // Determine if token is locked
        int imax = info.getPinAttempts();
        // A PIN attempt limit of 0 means the token is never treated as locked.
        if (imax == 0)
        {
            return false;
        }
        int iused = info.getPinValidationFailCount();

        // A token is locked when no attempts remain. With 3 allowed, 3 failures give 3 - 3 = 0 <
        // 1, so it is locked. 2 failures leave 1, so it is not locked.
        return imax - iused < 1;
    }


    /**
     * Initialize the control objects used by this application.
     *
     */
    private void jbInit()
    {
        //
        // Setup the tokens display window.
        //
        if (CCProgram.isMac())
        {
            //-------------------------------------------------------------------------------
            //
            // Set the MacOS properties for the menu to be inserted as the first part
            // of the active window's menu bar.
            //
            //-------------------------------------------------------------------------------
            // MRJ 1.3.1
            if (System.getProperty(MAC_131_INSERT_MENU) == null)
                System.setProperty(MAC_131_INSERT_MENU, "true");

            // MRJ 1.4.1
            if (System.getProperty(MAC_141_INSERT_MENU) == null)
                System.setProperty(MAC_141_INSERT_MENU, "true");
        }

        setIconImage(ImageLib.icoConfig32.getImage());

        // The cast holds only while the frame keeps its default JPanel content pane.
        m_contentPane = (JPanel)this.getContentPane();
        m_contentPane.setLayout(m_borderLayout);

        setTitle("DrariNor Token Manager");

        m_statusBar.setText(" ");
        m_statusBar.setForeground(SoftTokenConstants.COLOR_FORGROUND);
        m_statusBar.setBorder(BorderFactory.createLoweredBevelBorder());

        m_pnlMain.setLayout(m_gridBagLayout);

        m_btnLoad.setText("Load Token...");
        m_btnRemove.setText("Remove Token...");
        m_btnInfo.setText("Token Information");

        addListeners();

        m_lblTitle.setHorizontalAlignment(JLabel.CENTER);
        m_lblTitle.setText("DrariNor Token Manager");
        m_lblTitle.setForeground(SoftTokenConstants.COLOR_FORGROUND);

        m_lblTitle.setIcon(ImageLib.icoConfig32);

        /*   Menu  ***************************************************************/

        // Texts and listeners for menu items
        m_menuFile.setText("File");

        m_menuRemoveToken.setText("Remove Token...");

        m_menuLoadToken.setText("Load Token...");

        m_menuOptions.setText("Options");

        m_menuOptionsTokenInfo.setText("Token Info...");

        m_menuFileExit.setText("Exit");
        m_menuHelp.setText("Help");
        m_menuHelpAbout.setText("About");

        m_menuOptionsContainers.setText("Container Manager");

        try
        {
             final String helpSetName = "help/helpset.hs";
             // The relative name is resolved against this class's package, so the help set must
             // sit in a "help" folder beside the class.
             URL url = ManagerFrame.class.getResource(helpSetName);
             if (url!=null)
             {

                 HelpSet helpSet = new HelpSet(null,url);
                 // The help broker is set only here. The null checks elsewhere cover the case
                 // where the help set was not found or failed to load.
                 setHelpBroker(helpSet.createHelpBroker());

                 // On MacOS the item is labelled with the program name, in keeping with MacOS help
                 // menus.
                 JMenuItem help = new JMenuItem(CCProgram.isMac() ? "Token Manager Help" : "Contents");
                 CSH.DisplayHelpFromSource csh = new CSH.DisplayHelpFromSource(getHelpBroker());
                 help.addActionListener(csh);
                 m_menuHelp.add(help);
                 //
                 // Add the help ids to the help broker.
                 //
                 getHelpBroker().enableHelpKey(getRootPane(), "tokenmanager_online_help", helpSet);
               }
               else
               {
                   System.err.println(new StringBuffer().append("Unable to locate help set file: ")
                         .append(helpSetName )
                         .append("\nClasspath is ")
                         .append(System.getProperty("java.class.path"))
                         .toString());
               }
        }
        catch (Exception ex)
        {
               // Any help failure is only printed. Startup continues without help, and on MacOS
               // without the Help menu.
               ex.printStackTrace();
        }

        // Add items to menu
        m_menuOptions.add(this.m_menuOptionsTokenInfo);
        m_menuOptions.addSeparator();
        m_menuOptions.add(m_menuOptionsContainers);
        // On MacOS, About and Exit are left out because the application menu provides them through
        // handleAbout and handleQuit.
        if (CCProgram.isMac())
        {
            //
            // MacOS menus
            //
            m_menuFile.add(m_menuLoadToken);
            m_menuFile.add(m_menuRemoveToken);
            m_menuMain.add(m_menuFile);
            m_menuMain.add(m_menuOptions);

            // On MacOS the Help menu would be empty without a help set. On Windows it is always
            // added because it also holds About.
            if (getHelpBroker()!=null)
            {
                m_menuMain.add(m_menuHelp);
            }

        }
        else
        {
            //
            // Windows extensions
            //
            m_menuFile.add(m_menuLoadToken);
            m_menuFile.add(m_menuRemoveToken);

            m_menuFile.addSeparator();
            m_menuFile.add(this.m_menuFileExit);
            m_menuHelp.add(this.m_menuHelpAbout);

            m_menuMain.add(m_menuFile);
            m_menuMain.add(m_menuOptions);

            m_menuMain.add(m_menuHelp);
        }

        // Tell the main menu about the menu we just created
        setJMenuBar(m_menuMain);
        /**********************************************************************************/

        m_tblTokens.getTableHeader().setReorderingAllowed(false);

        // Sets the table's starting size, which pack() in tokenLoadFinished uses to size the
        // window.
        m_tblTokens.setPreferredScrollableViewportSize(new Dimension(300, 150));

        // Single selection, so getSelectedRow identifies the one token that Info and Remove act
        // on.
        m_tblTokens.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

        if (CCProgram.isWindows())
        {
            m_tblTokens.setSurrendersFocusOnKeystroke(true);
        }

        m_tblTokens.setRowSelectionAllowed(true);

        m_tblTokens.setColumnSelectionAllowed(false);

        // Info and Remove start disabled and are enabled only through AdjustDialogButtons once a
        // row is selected.
        m_btnInfo.setEnabled(false);
        m_btnRemove.setEnabled(false);

        m_menuRemoveToken.setEnabled(false);

        m_menuOptionsTokenInfo.setEnabled(false);

        //
        // Listen for selection changes to enable/disable the buttons
        //
        m_tblTokens.getSelectionModel().addListSelectionListener(this);

        // Keyboard changes to the selection update the buttons here, because valueChanged acts
        // only on adjusting events.
        this.m_tblTokens.addKeyListener( new KeyAdapter()
        {
            public void keyReleased(KeyEvent e1)
            {
                super.keyReleased(e1);
                handleTableTokensKeyPressed(e1);
            }
        });

        //
        // Create a scrollpane around the table
        //
        m_tableScrollPane = new JScrollPane(m_tblTokens);

        // Share the table model's data vector as the token list
        m_tokens = m_tableModel.getDataVector();

        //
        // Add all of the controls to the panel and then to the frame
        //
        m_pnlMain.add(m_tableScrollPane,       new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,        new Insets( 6, 12,13,13), 0, 0));
        // Row 0 holds the title and row 1 the table, each spanning three columns. Row 2 holds
        // Load, Remove and Info by gridx, not by the order they are added.
        m_pnlMain.add(m_btnInfo,               new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE,        new Insets( 6,  6, 6, 13), 0, 0));
        m_pnlMain.add(m_btnRemove,             new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,        new Insets( 6,  6, 6,  6), 0, 0));
        m_pnlMain.add(m_btnLoad,               new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,   GridBagConstraints.NONE,        new Insets( 6, 12, 6,  6), 0, 0));
        m_pnlMain.add(m_lblTitle,              new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,  new Insets(12, 12, 6, 12), 0, 0));

        m_contentPane.add(m_statusBar, BorderLayout.SOUTH);
        m_contentPane.add(m_pnlMain, BorderLayout.CENTER);

        // Enter triggers Info. This is also why tokenLoadFinished gives that button the focus.
        this.getRootPane().setDefaultButton(m_btnInfo);

        return;
    }


    /**
     * Attaches the listeners for the menu items, buttons, table and window.
     */
    private void addListeners()
    {
        // File menu items
        m_menuFileExit.addActionListener(new CloseButtonAdapter(this));

        m_menuLoadToken.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // An empty name tells the wizard to load a new token.
                startLoadTokenWizard("");
            }
        });

        m_menuRemoveToken.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Deletion runs off the event dispatch thread so the blocking controller call does
                // not freeze the window. deleteToken hands the confirmation dialog back to the
                // event thread.
                new DeleteTokenThread(ManagerFrame.this).start();
            }

        });

        // Options menu items
        m_menuOptionsTokenInfo.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                showInfo();
            }
        });

        m_menuOptionsContainers.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                launchContainerConfig();
            }
        });

        // Help menu items
        m_menuHelpAbout.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                handleAbout();
            }
        });

        //
        // Setup the buttons displayed on the main window.
        //
        m_btnLoad.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                startLoadTokenWizard("");
            }
        });

        m_btnRemove.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                new DeleteTokenThread(ManagerFrame.this).start();
            }

        });

        m_btnInfo.addActionListener(new ShowInfoButtonAdapter(this));
        m_tblTokens.addMouseListener( new ShowInfoTableAdapter( this ));

        // This adapter drives windowOpened, which creates the controller and starts the first
        // token refresh.
        addWindowListener( new WindowOpenedAdapter(this));
    }


    /**
     * Returns the part of the token name before the tilde, or the whole name if there is none.
     *
     * @param tokenName Full token name that may contain a consumer Id delimited with a
     *                  tilde character.
     */
    private String GetTokenDisplayName(String tokenName)
    {
        String tokenNamePart;
        int tildePos = tokenName.indexOf('~');
        // Only a tilde after the first character splits the name. "tok1~42" gives "tok1", while
        // "~42" and "tok1" are returned whole.
        if (tildePos > 0)
        {
            tokenNamePart = tokenName.substring(0, tildePos);
        }
        else
        {
            tokenNamePart = tokenName;
        }

        return tokenNamePart;
    }


    /**
     * ListSelectionListener method implementation.  Enables/disables buttons while the selection
     * of this window's selection model is adjusting.
     *
     * @param e  ListSelection Event
     */
    public void valueChanged( ListSelectionEvent e )
    {
        // Only act on adjusting events with a valid index
        if ( e.getValueIsAdjusting() && e.getFirstIndex() != -1 )
        {
            // Mouse presses and drags produce adjusting events. The final non-adjusting event is
            // ignored.
            if (e.getSource() instanceof javax.swing.DefaultListSelectionModel)
            {
                int activeRow =
                    ((javax.swing.DefaultListSelectionModel)e.getSource())
                        .getAnchorSelectionIndex();

                AdjustDialogButtons(
                    ((javax.swing.DefaultListSelectionModel)e.getSource()).isSelectionEmpty());
            }

            return;
        }
    }


    /**
     * Key processing handler on the table for detecting deselection events.
     *
     * @param event KeyEvent associated with the handler.
     */
    void handleTableTokensKeyPressed(KeyEvent event)
    {
        // -1 means the keyboard action left no row selected.
        boolean bselectionEmpty = (m_tblTokens.getSelectedRow() < 0);

        AdjustDialogButtons(bselectionEmpty);
    }


    /**
     * Sets the available buttons on the button panel.
     *
     * @param b true to disable the buttons, false to enable them.
     */
    public void AdjustDialogButtons(boolean b)
    {
        // The argument means "selection empty", so it is inverted: true disables the buttons and
        // false enables them.
        boolean bEnabled = true;
        if (b)
        {
            bEnabled = false;
        }
        m_btnInfo.setEnabled(bEnabled);
        m_btnRemove.setEnabled(bEnabled);

        m_menuRemoveToken.setEnabled(bEnabled);
        m_menuOptionsTokenInfo.setEnabled(bEnabled);
    }


    //------------------------------------------------
    // private class
    //------------------------------------------------

    /**
     * Dialog to verify the deletion of tokens from the local EUS server.
     */

    private class ShowConfirmDialog implements Runnable
    {
        //------------------------------------------------
        // private variables
        //------------------------------------------------

        private int m_ret;
        private ManagerFrame m_f;
        private String m_tokenName;


        //------------------------------------------------
        // constructors
        //------------------------------------------------

        /**
         * Initialize the confirmation  information for the token removal.
         *
         * @param f Parent window for the dialog.
         * @param tokenName Unique name of the token to remove.
         */
        public ShowConfirmDialog(ManagerFrame f, String tokenName)
        {
            m_f = f;
            m_tokenName = tokenName;
        }

        //------------------------------------------------
        // public methods
        //------------------------------------------------


        /**
          * Method to run the Conformation dialog, and save the response.
          *
          */
        public void run()
        {
            // The dialog returns YES_OPTION, NO_OPTION, or CLOSED_OPTION when the user closes it
            // without choosing.
            m_ret = javax.swing.JOptionPane.showConfirmDialog(
                m_f,
                "Do you really want to remove token - " + m_tokenName + "?",
                null,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE );
        }


        public int getRet()
        {
            return m_ret;
        }

    } // class ShowConfirmDialog


    //--------------------------------------------------------------
    //--------------------------------------------------------------
    private static class DeleteTokenThread extends Thread
    {
        private final ManagerFrame manager;

        DeleteTokenThread(ManagerFrame manager)
        {
            // The thread name makes this thread easy to pick out in thread dumps.
            super("Delete Token Thread");
            this.manager = manager;
        }

        public void run()
        {
            manager.deleteToken();
        }
    } // DeleteTokenThread


    //--------------------------------------------------------------
    // Member data
    //--------------------------------------------------------------

    private JPanel               m_contentPane;
    private JLabel               m_statusBar = new JLabel();

    private JMenuBar             m_menuMain = new JMenuBar();
    private JMenu                m_menuFile = new JMenu();
    private JMenuItem            m_menuLoadToken = new JMenuItem();
    private JMenuItem            m_menuRemoveToken = new JMenuItem();

    private JMenu                m_menuOptions = new JMenu();
    private JMenuItem            m_menuOptionsConfigServer = new JMenuItem();
    private JMenuItem            m_menuOptionsContainers = new JMenuItem();
    private JMenuItem           m_menuOptionsTokenInfo = new JMenuItem();

    private JMenuItem            m_menuFileExit = new JMenuItem();
    private JMenu                m_menuHelp = new JMenu();
    private JMenuItem            m_menuHelpAbout = new JMenuItem();

    private BorderLayout         m_borderLayout = new BorderLayout();
    private JPanel               m_pnlMain = new JPanel();
    private GridBagLayout        m_gridBagLayout = new GridBagLayout();
    private JLabel               m_lblTitle = new JLabel();
    private ManagerTableDataModel m_tableModel = new ManagerTableDataModel();
    private JTable               m_tblTokens = new JTable(m_tableModel);
    private JScrollPane          m_tableScrollPane;
    /**
     * jbInit replaces this Vector with the table model's data vector, so anything added here
     * before then is lost.
     */
    private Vector               m_tokens = new Vector();

    private EusManagementController m_controller;

    private JMenuItem            m_menuFileLoadToken = new JMenuItem();
    private JMenuItem            m_menuFileRemoveToken = new JMenuItem();

    private JButton              m_btnLoad = new JButton();
    private JButton              m_btnRemove = new JButton();
    private JButton              m_btnInfo = new JButton();

    //
    // Unique message IDs
    //

    private final static CCUniqueMsgId CC_MSGID_NOHELPFILE
                = new CCUniqueMsgId("011", "321", "001");
    private final static CCUniqueMsgId CC_MSGID_NO_CONFIRM1
                = new CCUniqueMsgId("011", "321", "002");
    private final static CCUniqueMsgId CC_MSGID_NO_CONFIRM2
                = new CCUniqueMsgId("011", "321", "003");
    private final static CCUniqueMsgId CC_MSGID_NO_PIN_DIALOG1
                = new CCUniqueMsgId("011", "321", "004");
    private final static CCUniqueMsgId CC_MSGID_NO_PIN_DIALOG2
                = new CCUniqueMsgId("011", "321", "005");
    private final static CCUniqueMsgId CC_MSGID_TOKEN_LOAD1
                = new CCUniqueMsgId("011", "321", "006");
    private final static CCUniqueMsgId CC_MSGID_TOKEN_LOAD2
                = new CCUniqueMsgId("011", "321", "007");
    private final static CCUniqueMsgId CC_MSGID_TOKEN_LOAD3
                = new CCUniqueMsgId("011", "321", "008");
    private final static CCUniqueMsgId CC_MSGID_TOKEN_LOAD4
                = new CCUniqueMsgId("011", "321", "009");
    private final static CCUniqueMsgId CC_MSGID_TOKEN_LOAD5
                = new CCUniqueMsgId("011", "321", "009");

    //--------------------------------------------------------------
    // Constants
    //--------------------------------------------------------------

    // JVM properties that put the menu bar at the top of the screen on MacOS.
    private static final String MAC_131_INSERT_MENU = "com.apple.macos.useScreenMenuBar";
    /**
     * jbInit sets both properties only when they are not already defined, so a value given on the
     * command line takes precedence.
     */
    private static final String MAC_141_INSERT_MENU = "apple.laf.useScreenMenuBar";
}  // ManagerFrame
