/*
 * Starts the token authenticator application. main reads up to two arguments: the first sets the
 * log properties, and the second, if present, sets a token file. It then sets the system look and
 * feel, registers token and device event callbacks, and constructs Authenticator. The constructor
 * sets up CCProgram and shows a splash screen while the main frame is built. It then shows the
 * frame and, when a token file name is known, starts the load-token wizard before marking the
 * frame fully running. On macOS, the inner Macapp listener can fill in the token file name from an
 * open-file event that arrives before startup finishes.
 */
package com.drarinor.cryptoadmin.softtoken.eus.auth;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;
import com.drarinor.cryptoadmin.softtoken.eus.SoftTokenConstants;
import com.drarinor.cryptoadmin.softtoken.eus.wizard.WizardLauncher;
import com.drarinor.m2m.EventBase;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.gui.ImageLib;
import com.drarinor.utilities.gui.Splash;
import com.drarinor.utilities.gui.WindowProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.UIManager;

/**
 * Authenticator main class.
 */
public class Authenticator
{
    /**
     * The same object is passed to each EventBase registration, and the static field keeps it
     * reachable for the program's lifetime.
     */
    static M2MRegister register = null;
    /**
     * Set by main before the constructor passes it to CCProgram.makeCCProgram; it stays empty when
     * no arguments are given.
     */
    private static String m_logProps = "";
    /**
     * Token file to load once the frame is shown, taken from the second argument or from
     * Macapp.handleOpenFile during startup; an empty string means no file.
     */
    private static String m_tokenFileName = "";
    /**
     * Filled by checkForOldInstall from the first line of the indicator file.
     */
    private static String m_oldInstallPath = "";
    private Macapp macapp; // application Handler
    /**
     * Read by the Macapp handlers, which test it for null because it is unset until the
     * constructor assigns it.
     */
    AuthenticatorFrame authFrame;
    
    private static final CCUniqueMsgId CCMSGID_LOAD_TOKEN       = new CCUniqueMsgId( "011", "330", "001" );
    private static final CCUniqueMsgId CCMSGID_OLD_INSTALL      = new CCUniqueMsgId( "011", "330", "002" );
    private static final CCUniqueMsgId CCMSGID_UPGRADE          = new CCUniqueMsgId( "011", "330", "003" );
    private static final CCUniqueMsgId CCMSGID_TRACE1           = new CCUniqueMsgId( "011", "330", "004" );
    private static final CCUniqueMsgId CCMSGID_TRACE2           = new CCUniqueMsgId( "011", "330", "005" );
    
    /**
     * Constructor
     */
    public Authenticator()
    {
        // Initialize the CCProgram information.
        try
        {
            // If this fails, the message is printed and the process exits with status 0 before any
            // window is created.
            CCProgram.makeCCProgram("DrariNor Token Authenticator","TokenAuth", m_logProps );
        }
        catch (CCException ccex)
        {
            System.err.println( "Could not create CCProgram: " + ccex.getMessage() );
            System.exit(0);
        }
        if( CCProgram.isMac() )
        {
            // Created before the frame and before the splash pause, so an open-file event that
            // arrives during startup is captured into m_tokenFileName.
            macapp = new Macapp();
        }
        Splash splashScreen = new Splash(ImageLib.imgSplash, false, "DrariNor", "Authenticator",
                                         SoftTokenConstants.SPLASH_TEXT_COLOR, SoftTokenConstants.SPLASH_SHADOW_TEXT_COLOR);

        // The width falls back to 325 when the splash reports zero or less, and Math.max raises
        // smaller widths too: 200 gives a 325x250 window, while 400 gives 400x250.
        int width = splashScreen.getSplashWidth();
        width = (width > 0) ? width : 325;
        splashScreen.setSize( Math.max( width, 325), 250);
        WindowProperties.center(splashScreen);
        splashScreen.setVisible(true);
        // If we want the splash screen and main frame to appear at the same time, we have to
        // force the splash screen to repaint now, otherwise it waits until the after the frame painting which
        // is unacceptable.
        splashScreen.repaint();
        
        authFrame = new AuthenticatorFrame();
        WindowProperties.restoreSavedPosition( authFrame, "EusAuth" );
        authFrame.pack();
        // Pause for 1.5 seconds.
        try {
            // Keeps the splash visible for 1.5 seconds; an interrupt only ends the pause early.
            Thread.sleep( 1500 );
        }
        catch( InterruptedException ix )
        {
        }
        splashScreen.setVisible(false);
        splashScreen.dispose();
        authFrame.setVisible(true);
        // A non-empty name means a file came from the command line or from a macOS open event
        // received while starting.
        if( !"".equals( m_tokenFileName ) ){
            WizardLauncher.startLoadTokenWizard( authFrame, m_tokenFileName, "activating_a_token" );
            // When the launcher reports a pending wizard, the process exits. Otherwise
            // m_fullyRunning is set, and from then on open-file events are handled by the frame's
            // own listener.
            if( WizardLauncher.isWizardPending() )
            {
                System.exit(0);
            }
            else
            {
                authFrame.m_fullyRunning = true;
            }
        }
        else
        {
            authFrame.m_fullyRunning = true;
        }
    }

    /**
     * Standard main m_method.
     * @param args String[]
     */
    public static void main(String [] args )
    {
        try
        {
            // One argument sets only the log properties, and two set the log properties and then
            // the token file. With zero or three or more arguments, both values stay empty.
            switch( args.length )
            {
            case 1:
                m_logProps = args[0];
                break;

            case 2:
                m_logProps = args[0];
                m_tokenFileName = args[1];
                break;

            default:
                break;
            }

            // Set the look and feel here!!
            // Note: could change the look and feel if necessary.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch(Exception e)
        {
            // A look-and-feel failure is only printed, and startup continues with the default
            // look.
            e.printStackTrace();
        }
        // Runs before the constructor, so the callbacks are in place before the frame and its
        // controller exist.
        registerCallbacks();
        new Authenticator();
    }
    
    private static void registerCallbacks()
    {
        register = new M2MRegister();
        EventBase.registerTokenInsertCallback(register, 0);
        EventBase.registerTokenRemoveCallback(register, 0);
        EventBase.registerTokenChangeCallback(register, 0);
        EventBase.registerDeviceInsertCallback(register, 0);
        EventBase.registerDeviceRemoveCallback(register, 0);
    }
    
    /**
     * Returns true once the indicator file exists and has been opened, even if it was empty and
     * m_oldInstallPath was left unchanged. The file is deleted after reading, so a second call
     * returns false. An IOException before the flag is set yields false.
     */
    private boolean checkForOldInstall()
    {
        boolean upgrade = false;

        // See if there's an upgrade indicator file holding the old install path
        File upgradeDir = new File( CCProgram.rootDirectory() + File.separator + "drarinor.install.dir" );
        try
        {
            if( !upgradeDir.exists() )
            {
                return false;
            }
            FileInputStream  upgradeDirIn  = new FileInputStream( upgradeDir );
            BufferedReader   upgradeDirReader = new BufferedReader(new InputStreamReader( upgradeDirIn ));

            if( upgradeDirReader.ready() )
            {
                m_oldInstallPath = upgradeDirReader.readLine();
            }
            upgradeDirIn.close();
            upgradeDirReader.close();
            upgradeDir.delete();
            CCProgram.getTraceLog().debug( CCMSGID_OLD_INSTALL, "Found token upgrade directory: " + m_oldInstallPath );
            upgrade = true;
        }
        catch( IOException iox ) {}
        return( upgrade );
    }
    
    private class Macapp implements ApplicationListener{
        Application app = new Application();
        Macapp()
        {
             app.addApplicationListener( this );
        }

        public void handleAbout( ApplicationEvent e )
        {
            //so far Authenticator doesn't have "About" dialog
        }
        public void handleOpenApplication( ApplicationEvent e )
        {
            //do nothing
        }

        /**
         * In that later case the event is also not marked handled, so the frame's listener loads
         * the file instead.
         */
        public void handleOpenFile( ApplicationEvent e )
        {
            //Once the frame is fully running the event is left unhandled here.
            //Before that, the file is remembered and loaded by the constructor.
            if( authFrame != null && authFrame.m_fullyRunning )
            {
                return;
            }
            else
            {
                m_tokenFileName = e.getFilename();
            }
            e.setHandled( true );          
        }

        public void handlePreferences( ApplicationEvent e )
        {
        //EUS does not have preferences
        }

        public void handlePrintFile( ApplicationEvent e )
        {
        }

        /**
         * The listener is removed first. When the frame exists, its close() saves state and exits;
         * otherwise the process exits directly.
         */
        public void handleQuit( ApplicationEvent e )
        {
            app.removeApplicationListener( this );
            e.setHandled( true );
            if( authFrame != null )
            {
                authFrame.close();
            }
            else
            {
                System.exit(0);
            }
        }

        public void handleReOpenApplication( ApplicationEvent e )
        {
          //EUS does not have documents
        }
    }//Macapp()
 }//Authenticator class
