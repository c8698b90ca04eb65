/*
 * Main authenticator window, built in jbInit from the constructor with a token selector, a
 * response display, a clipboard button, a Generate button and menus. Heavier setup waits until the
 * window opens. windowOpened then reads the saved "EusAuth" properties, creates an
 * EusAuthenticationController and asks it to refresh the token list. Status messages, responses
 * and token properties come back through handleStatusMessage, handleResponse and
 * handleTokenProperties. The first two may run off the Swing event thread and pass their work to
 * it. Menu and button actions call the inherited getResponse or changePin. close saves the window
 * position and the last token, deregisters callbacks and exits the process.
 */
package com.drarinor.cryptoadmin.softtoken.eus.auth;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;
import com.drarinor.cryptoadmin.api.token.Response;
import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.cryptoadmin.softtoken.eus.AuthBaseFrame;
import com.drarinor.cryptoadmin.softtoken.eus.EusAuthenticationController;
import com.drarinor.cryptoadmin.softtoken.eus.EusControllerBase;
import com.drarinor.cryptoadmin.softtoken.eus.SoftTokenConstants;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.CloseButtonAdapter;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.CloseButtonIF;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.WindowOpenedAdapter;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.WindowOpenedIF;
import com.drarinor.cryptoadmin.softtoken.eus.wizard.WizardLauncher;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.gui.ImageLib;
import com.drarinor.utilities.gui.WindowProperties;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Properties;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Main frame of the authenticator application.
 */
public class AuthenticatorFrame extends AuthBaseFrame implements CloseButtonIF, WindowOpenedIF
{
    /** Status bar label. */
    private JLabel m_statusBar = new JLabel(" ");
    /** Content pane for main window. */
    private JPanel contentPane;
    /** Menu bar for main window. */
    private JMenuBar m_menuMain = new JMenuBar();
    
    /** "Tools" menu item. */
    private JMenu      m_menuTools      = new JMenu();
    /** "File" menu item. */
    private JMenu      m_menuFile       = new JMenu();
    /** "Change PIN" sub menu item on "Tools" menu item. */
    private JMenuItem  m_menuToolsPin   = new JMenuItem();
    /** "Resync" sub menu item on "Tools" menu item. */
    private JMenuItem  m_menuToolsResync = new JMenuItem();
    /**
     * Its action relabels the response field to SignatureLabel before requesting a response.
     */
    private JMenuItem  m_menuToolsSig   = new JMenuItem();
    private JMenuItem  m_menuFileExit   = new JMenuItem();
    private JMenu      m_menuHelp       = new JMenu();
    private JMenuItem  m_menuHelpAbout  = new JMenuItem();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel pnlMain = new JPanel();
    /**
     * Shows the latest Response text; blankDisplay resets it to a single space, and the clipboard
     * button copies whatever text it holds.
     */
    private JLabel txtResponse = new JLabel("");
    /**
     * Switched between SecurePasswordLabel and SignatureLabel by the menu and button actions.
     */
    private JLabel lblResponse = new JLabel();
    /** Token name label. */
    private JLabel m_lblTokenName = new JLabel();

    private JButton m_butClipboard   = new JButton();
    /** Generate response button. */
    private JButton m_butGenerate = new JButton();
    
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private Border border1;
    /** Logo image label. */
    private JLabel lblImage = new JLabel();

    // Tracing
    private static final CCUniqueMsgId CCMSGID_EUS_AUTH_CLIPBOARD = new CCUniqueMsgId( "011", "331", "002" );
    private static final CCUniqueMsgId CC_MSGID_NOHELPFILE        = new CCUniqueMsgId( "011", "331", "003" );
    private static final CCUniqueMsgId CC_MSGID_TRACE1            = new CCUniqueMsgId( "011", "331", "004" );

    /** Mac application event handler. */
    private class Macapp implements ApplicationListener{
        /**
         * A separate listener from the one in Authenticator; both are registered on macOS.
         */
        Application app = new Application();
        Macapp()
        {
             app.addApplicationListener(this);
        }

        public void handleAbout(ApplicationEvent e)
        {
            // Marks the event handled before showing the frame's own about box.
            e.setHandled( true );
            AuthenticatorFrame.this.handleAbout();
        }


        public void handleOpenApplication(ApplicationEvent e)
        {
             //do nothing
        }

        /**
         * Events that arrive before m_fullyRunning is set are ignored here and remembered by
         * Authenticator's startup listener.
         */
        public void handleOpenFile(ApplicationEvent e) {
             //Only load a token once the application is fully running.
            if( m_fullyRunning ){
                WizardLauncher.startLoadTokenWizard( AuthenticatorFrame.this, e.getFilename(),
                    "activating_a_token" );
            }
        }

        public void handlePreferences(ApplicationEvent e) {
            //EUS does not have preferences
        }

        public void handlePrintFile(ApplicationEvent e)
        {
        }

        public void handleQuit( ApplicationEvent e )
        {
            app.removeApplicationListener(this);
            e.setHandled( true );
            // close() ends the process with System.exit.
            close();
        }

        public void handleReOpenApplication(ApplicationEvent e)
        {
            // Marked handled with no other action.
            e.setHandled( true );
        }
    }//Macapp()    
    private Macapp macapp;

    /**
     * Package-private so Authenticator can set it after startup token loading; it is false until
     * then.
     */
    boolean m_fullyRunning;

    /** Constructor */
    public AuthenticatorFrame()
    {
        // Makes processWindowEvent receive window events, which it needs to run close() on
        // WINDOW_CLOSING.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        // Mac application event handler
        if( CCProgram.isMac() )
        {
            // Registered before jbInit builds the components.
            macapp = new Macapp();
        }
        jbInit();
    }//AuthenticatorFrame()

    /**
     * Passes the file's absolute path to the load-token wizard. Unlike Macapp.handleOpenFile, it
     * does not check m_fullyRunning.
     */
    public void handleOpenFile( File file )
    {
         //it's invoked when App is in active state and intercepts events in form of either file drop or document open
         WizardLauncher.startLoadTokenWizard( AuthenticatorFrame.this, file.getAbsolutePath(),
                  "activating_a_token" );
    }

    public void handleQuit()
    {
        close();
    }

    public void handleAbout()
    {
        showAboutBox(
                "DrariNor Token Authenticator",
                "DrariNor",
                "Authenticator",
                SoftTokenConstants.SPLASH_TEXT_COLOR,
                SoftTokenConstants.SPLASH_SHADOW_TEXT_COLOR
        );
    }

    /** 
     * Window opened event from base window class. 
     * */
    public void windowOpened()
    {
        // Window is visible, now we can do the bigger initialization stuff.
        setCursor(SoftTokenConstants.CURSOR_WAIT);

        // Restore saved user preferences. Right now only interested in the last token selected.
        Properties    props = loadProperties( "EusAuth" );
        // An empty default is used when no token was saved.
        m_lastTokenSelected = props.getProperty( "LastTokenSelected", "" );

        // Create the controller.
        m_controller = new EusAuthenticationController( this );

        // Update the token list.
        m_controller.refreshTokenList(this);
        // Focus goes to Generate, which jbInit also made the default button. The cursor is reset
        // only after the token list refresh returns.
        m_butGenerate.requestFocus();
        setCursor(SoftTokenConstants.CURSOR_DEFAULT);
    }//windowOpened()

    /** close event from base window class. */
    public void close()
    {
        // Save our current position and perform any cleanup procedures before we exit this application.
        WindowProperties.saveCurrentPosition( this, "EusAuth" );

        // Save the last token selected.
        if( AuthBaseFrame.sm_token != null )
        {
            // Written only when sm_token is non-null; otherwise close() writes no properties.
            Properties    props = new Properties();
            props.put(       "LastTokenSelected", m_lastTokenSelected );
            saveProperties( props, "EusAuth" );
        }

        // Make sure we deregister the callbacks upon exit.
        EusControllerBase.deregisterCallbacks();
        // Exit the application.
        System.exit(0);
    }//close()

    /**
     * Blank the status bar and response displays.
     */
    public void blankDisplay()
    {
        m_statusBar.setText(" ");
        txtResponse.setText(" ");
    }

    /**
     * Handle a message passed from the callback handler
     * via the controller requested from the controller.
     * @param msg The message to be displayed.
     */
    public void handleStatusMessage( final String msg )
    {
        // invokeLater moves the Swing update onto the event thread without making the caller wait.
        SwingUtilities.invokeLater( new Runnable(){
            String  m_msg = msg;
            public void run()
            {
                // Any message starting with "Invalid PIN" opens a modal error dialog. Every other
                // message goes to the status bar with a leading space.
                if( m_msg.equals("Invalid PIN attempts exceeded.  Token is locked.") ||
                    m_msg.startsWith( "Invalid PIN" ))
                {
                    JOptionPane.showMessageDialog( AuthenticatorFrame.this, m_msg, null, JOptionPane.ERROR_MESSAGE );
                }
                else
                {
                    m_statusBar.setText(" " + msg);
                }
            }
        });
    }//handleStatusMessage()

    /**
     * These suffixes are combined with s_base to build the message ids logged in handleResponse.
     */
    private static final String CCMSG_ID_RESPONSE_INTERRUPTED = "004";
    private static final String CCMSG_ID_RESPONSE_FAILED       = "005";
    private static final CCUmiBase s_base = new CCUmiBase( "011", "331" );

    public void handleResponse( final Response response )
    {
        // clear() is called on the response only after its text has been copied into txtResponse.
        Runnable    disp = new Runnable()
        {
            private Response m_response = response;
            public void run()
            {
                txtResponse.setText(m_response.toString());
                m_response.clear();
            }
        };
        try
        {
            // Runs directly on the event thread, because SwingUtilities.invokeAndWait throws an
            // Error when called from that thread.
            if( SwingUtilities.isEventDispatchThread() )
            {
                disp.run();
            }
            else
            {
                // Blocks the calling thread until the label is set and the response cleared.
                SwingUtilities.invokeAndWait( disp );
            }
        }
        catch( InterruptedException ie )
        {
            // Both failures are logged and not rethrown, so the caller returns normally.
            CCException.logException( new CCUniqueMsgId( s_base, CCMSG_ID_RESPONSE_INTERRUPTED ),
                    "Get response interrupted unexpectedly", ie );
        }
        catch( InvocationTargetException ie )
        {
            CCException.logException( new CCUniqueMsgId( s_base, CCMSG_ID_RESPONSE_FAILED ),
                    "Get response interrupted unexpectedly", ie );
        }
    }//handleResponse()
    
    public void handleTokenProperties( TokenProperties tp )
    {
        super.handleTokenProperties( tp );
        // Change PIN is enabled only for a current token with token-PIN type and a user-changeable
        // mode; for example, a null token disables it.
        boolean    sigSupported = (sm_token != null) && (sm_token.getPinType() == TokenProperties.PIN_TYPE_TOKEN_PIN ) &&
                             (sm_token.getPinMode() == TokenProperties.PIN_MODE_USER_CHANGEABLE);
        m_menuToolsPin.setEnabled( sigSupported );
    }

    protected void processWindowEvent( WindowEvent e )
    {
        super.processWindowEvent( e );
        // Closing the window always runs close(), which exits the process.
        if( e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            close();
        }
    }

    private static final String SecurePasswordLabel = "Secure Password:";
    private static final String SignatureLabel = "Signature:";

    /**
     * Component initialization.
     */
    private void jbInit() 
    {
        border1 = BorderFactory.createLineBorder(Color.black,1);
        this.setIconImage(ImageLib.icoSoftToken32.getImage());
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        this.setTitle("DrariNor Token Authenticator");
        m_statusBar.setForeground(SoftTokenConstants.COLOR_FORGROUND);
        m_statusBar.setFont(SoftTokenConstants.FONT_NORMAL);
        m_statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
        m_statusBar.setText(" ");
        m_lblTokenName.setFont(SoftTokenConstants.FONT_BOLD);
        m_lblTokenName.setForeground(SoftTokenConstants.COLOR_FORGROUND);
        m_lblTokenName.setText("Token Name:");
        m_lblTokenName.setHorizontalAlignment(SwingConstants.TRAILING);
        txtResponse.setMinimumSize(new Dimension(100, 21));
        txtResponse.setPreferredSize(new Dimension(100, 21));
        txtResponse.setFont(SoftTokenConstants.FONT_NORMAL);
        txtResponse.setBorder(BorderFactory.createLineBorder(Color.black));
        txtResponse.setBackground(SoftTokenConstants.COLOR_BACKGROUND);
        txtResponse.setHorizontalAlignment(SwingConstants.CENTER);
        lblResponse.setFont(SoftTokenConstants.FONT_BOLD);
        lblResponse.setForeground(SoftTokenConstants.COLOR_FORGROUND);
        lblResponse.setText(SecurePasswordLabel);
        lblResponse.setHorizontalAlignment(SwingConstants.LEFT);
        m_butGenerate.setFont(SoftTokenConstants.FONT_BOLD);
        m_butGenerate.setText("Generate Password");
        m_butClipboard.setIcon( ImageLib.icoCopyWin16 );
        m_butClipboard.setToolTipText("Copy secure password to clipboard");
        m_butClipboard.setDefaultCapable( false );
        m_cbxTokenName.setComponentsFont(SoftTokenConstants.FONT_NORMAL);
        m_cbxTokenName.setComponentsForeground(SoftTokenConstants.COLOR_FORGROUND);
        pnlMain.setLayout(gridBagLayout1);
        lblImage.setIcon(ImageLib.icoCClogo);
        m_menuTools.setFont(SoftTokenConstants.FONT_NORMAL);
        m_menuTools.setText("Tools");
        m_menuToolsPin.setFont(SoftTokenConstants.FONT_NORMAL);
        m_menuToolsPin.setText("Change PIN");
        m_menuToolsResync.setFont(SoftTokenConstants.FONT_NORMAL);
        m_menuToolsResync.setText("Re-Sync");
        m_menuHelp.setFont(SoftTokenConstants.FONT_NORMAL);
        m_menuHelp.setText("Help");
        m_menuHelpAbout.setFont(SoftTokenConstants.FONT_NORMAL);
        m_menuHelpAbout.setText("About");
        m_menuToolsSig.setFont(SoftTokenConstants.FONT_NORMAL);
        m_menuToolsSig.setText("Signature");
        m_menuFileExit.setFont(SoftTokenConstants.FONT_NORMAL);
        m_menuFileExit.setText("Exit");
        m_menuFile.setFont(SoftTokenConstants.FONT_NORMAL);
        m_menuFile.setText("File");
        m_menuFile.add( m_menuFileExit );
        m_menuTools.add( m_menuToolsPin);
        m_menuTools.add( m_menuToolsResync );
        m_menuTools.add( m_menuToolsSig );
        //create a help set
        m_menuMain.setFont(SoftTokenConstants.FONT_NORMAL);
        try
        {
            String hsName = "helpset.hs";
            // The help set is looked up as a class resource beside AuthenticatorFrame. If it is
            // not found, no help broker is set, and any exception is printed and skipped.
            URL url = (AuthenticatorFrame.class.getResource( hsName ));

            if(url != null)
            {
                HelpSet helpset = new HelpSet(null, url);
                setHelpBroker( helpset.createHelpBroker() );
                // The help item's label differs on macOS.
                JMenuItem item = new JMenuItem( CCProgram.isMac() ? "Authenticator Help" : "Contents" );
                item.addActionListener( new CSH.DisplayHelpFromSource( getHelpBroker() ) );
                m_menuHelp.add( item );
                getHelpBroker().enableHelpKey( getRootPane(), "authenticator_online_help", helpset );
            }
            else
            {
                String errMsg = "Unable to locate help set file: " + hsName;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        
        // On macOS there is no File menu and no About item, since About comes through
        // Macapp.handleAbout, and Help is added only when a help broker exists. On other platforms
        // File, Tools and Help are always added, with About in Help.
        if( CCProgram.isMac() ) 
        {
            m_menuMain.add(m_menuTools);
            if( getHelpBroker() != null )
            {
                m_menuMain.add(m_menuHelp);
            }
        }
        else
        {
            m_menuMain.add(m_menuFile);
            m_menuMain.add(m_menuTools);
            m_menuHelp.add(m_menuHelpAbout);
            m_menuMain.add(m_menuHelp);
        }
        setJMenuBar(m_menuMain);
        contentPane.add(m_statusBar, BorderLayout.SOUTH);
        contentPane.add(pnlMain, BorderLayout.CENTER);
        // Row 0 is the logo spanning two columns, row 1 the token label and selector, row 2 the
        // response label, field and clipboard button, and row 3 Generate. A gridwidth of 0
        // (REMAINDER) makes the selector and the clipboard button end their rows.
        pnlMain.add(lblImage,
                       new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(13, 12, 6, 13), 0, 5));
        pnlMain.add(m_lblTokenName,
                       new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                              GridBagConstraints.EAST,
                                              GridBagConstraints.NONE,
                                              new Insets(6, 12, 6, 3), 0, 0));
        pnlMain.add(m_cbxTokenName,
                       new GridBagConstraints(1, 1, 0, 1, 0.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(6, 13, 6, 13), 0, 0));
        pnlMain.add(lblResponse,
                       new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                                              GridBagConstraints.EAST,
                                              GridBagConstraints.NONE,
                                              new Insets(6, 12, 6, 3), 0, 0));
        pnlMain.add(txtResponse,
                       new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(6, 12, 6, 13), 0, 6));
        pnlMain.add(m_butClipboard,
                       new GridBagConstraints(2, 2, 0, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(6, 13, 6, 13), 0, 0));
        pnlMain.add(m_butGenerate,
                       new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(6, 12, 13, 13), 0, 0));
        // The clipboard button is fixed at 22x22 so the layout keeps it square.
        m_butClipboard.setSize(22, 22);
        m_butClipboard.setPreferredSize(new Dimension(22, 22));
        getRootPane().setDefaultButton(m_butGenerate);                                      
        // Listeners are attached once every component is configured, then pack sizes the frame.
        addListeners();
        pack();        
    }//jbInit()


    /**
     * Copy response to the system clipboard.
     * If security manager does not allow access to the clipboard,
     * do nothing.
     */
    private void copyResponseToClipboard()
    {
        // Copies whatever the response label shows at that moment, including the single space left
        // by blankDisplay.
        StringSelection    selection = new StringSelection(txtResponse.getText());
        SecurityManager    sm = System.getSecurityManager();
        try
        {
            if( sm != null )
            {
                // A denied permission throws SecurityException, which is caught, so nothing is
                // copied and no message is shown.
                sm.checkPermission( new java.awt.AWTPermission( "accessClipboard" ) );
            }
            // The selection is passed as both the contents and the clipboard owner.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents( selection, selection );
        }
        catch( SecurityException resx )
        {
        }
    }
    
    /** 
     * Load/make connections and listeners.
     */
    private void addListeners()
    {
        m_butGenerate.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e)
            {
            lblResponse.setText(SecurePasswordLabel);
            // Generate, Re-Sync and Signature each pass a different code to the inherited
            // getResponse, with null as the second argument.
            getResponse(2, null);
        } });
        
        m_butClipboard.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e )
            {
                copyResponseToClipboard();
            }
        });

        m_menuToolsPin.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                lblResponse.setText(SecurePasswordLabel);
                changePin();
            }
        });
        m_menuToolsResync.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                lblResponse.setText(SecurePasswordLabel);
                getResponse(4, null);
            }
        });

        m_menuToolsSig.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                lblResponse.setText(SignatureLabel);
                getResponse(6, null);
            }
        });
        
        m_menuHelpAbout.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) 
            {handleAbout();} });

        // Exit goes through CloseButtonAdapter, with this frame as its CloseButtonIF.
        m_menuFileExit.addActionListener(new CloseButtonAdapter(this)); 
        
        m_cbxTokenName.addItemListener( new ItemListener(){
            public void itemStateChanged(ItemEvent e)
            {
            // Only SELECTED events act, so the deselect half of a selection change is ignored.
            // Blanking then clears any password shown for the previous token.
            if( e.getStateChange() == ItemEvent.SELECTED )
            {
                // Ugly, but we must coordinate list/map for internal token name.
                String     tokenName = (String) e.getItem();
                // The selector's index is used to look up the matching entry in
                // getTokenRealNameList.
                String     id        = (String) getTokenRealNameList().get(m_cbxTokenName.getComboBox().getSelectedIndex());
                blankDisplay();
            }
        } } );
        // Registers this frame, as its WindowOpenedIF, with WindowOpenedAdapter; windowOpened
        // holds the controller setup that waits until the window is shown.
        addWindowListener(new WindowOpenedAdapter(this));
    }
}//AuthenticatorFrame class
