/*
 * Starts the plugin as a standalone program. main records an optional log-properties path, sets
 * the system look and feel and registers the token and device callbacks, then constructs CiscoVPN,
 * whose constructor does the rest. The constructor shows a splash, builds the logging properties,
 * creates the CCProgram instance, then builds and positions the frame, and only after that swaps
 * the splash for the frame. m_logProps is static and the constructor reads it, so main must set it
 * before the constructor runs.
 */
package com.drarinor.cryptoadmin.softtoken.eus.cisco;

import com.drarinor.cryptoadmin.softtoken.eus.auth.M2MRegister;
import com.drarinor.m2m.EventBase;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCLogProperties;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.gui.ImageLib;
import com.drarinor.utilities.gui.Splash;
import com.drarinor.utilities.gui.WindowProperties;

import java.awt.Color;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.UIManager;

public class CiscoVPN
{
    private static String m_splashLine1 = "CiscoVPN Plugin";
    private static String m_splashLine2 = "";
    private static Color m_clrSplashText = Color.black;
    private static Color m_clrSplashShadowText = Color.white;
    /**
     * Path of a log properties file given on the command line; it stays empty when none is given.
     */
    private static String m_logProps = "";

    /* Used to keep the m2m callbacks from getting garbage collected */
    static M2MRegister register = null;

    public CiscoVPN()
    {
        Splash splash;

        splash = new Splash(ImageLib.imgSplash, false, m_splashLine1, m_splashLine2, m_clrSplashText, m_clrSplashShadowText);
        splash.setSize(325, 250);
        WindowProperties.center(splash);
        splash.setVisible(true);
        splash.repaint();

        try
        {
            Properties properties = null;

            // With no argument, or an empty one, the default log properties are used.
            if ("".equals(m_logProps))
                properties = new CCLogProperties();
            else
            {
                properties = new Properties();
                FileInputStream propsIn = new FileInputStream(m_logProps);
                // The finally block closes the stream whether or not load fails.
                try
                {
                    properties.load(propsIn);
                }
                finally
                {
                    propsIn.close();
                }
            }

            String key, fileName;
            // A key is rewritten only with the default properties. The first key ending in "File",
            // in the table's own order, gets the user's home directory and "/" put in front of it,
            // so "vpn.log" becomes "/home/u/vpn.log". The break leaves any other such keys
            // unchanged.
            Enumeration keys = properties.keys();

            while (keys.hasMoreElements())
            {
                key = (String) keys.nextElement();
                if (key.endsWith("File") && "".equals(m_logProps))
                {
                    fileName = (String) properties.get(key);
                    properties.remove(key);
                    properties.put(key, new StringBuffer().append(System.getProperty("user.home")).append("/").append(fileName).toString());
                    break;
                }
            }

            // CCProgram must exist before the frame is built, because the frame writes to its logs
            // and CiscoVPNExecutable.getInstance uses its platform checks.
            CCProgram.getInstance(properties, "DrariNor CiscoVPN", "CiscoVPN");
        }
        catch (CCException ccEx)
        {
            ccEx.printStackTrace();
            System.err.println(new StringBuffer().append("Could not create CCProgram: ").append(ccEx.getMessage()).toString());
            System.exit(0);
        }
        catch (java.lang.Throwable propsEx)
        {
            propsEx.printStackTrace();
            System.err.println(new StringBuffer().append("Could not open properties file: ").append(propsEx.getMessage()).toString());
            System.exit(0);
        }

        CiscoVPNFrame frame = new CiscoVPNFrame();
        WindowProperties.restoreSavedPosition(frame, "CiscoVPN");
        frame.pack();
        try
        {
            // Keeps the splash up for a further 1.5 seconds after setup; an interrupt only ends
            // the wait early.
            Thread.sleep(1500);
        }
        catch (InterruptedException exception)
        {
        }
        splash.dispose();
        frame.setVisible(true);

    }

    /**
     * Main method.
     */
    public static void main(String[] args)
    {
        try
        {
            // Something like java CiscoVPN /etc/CCProgram.properties
            switch (args.length)
            {
                // Only exactly one argument is used; any other count keeps the default log
                // properties.
                case 1:
                    m_logProps = args[0];
                    break;
            }
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
            // A look-and-feel failure is only printed, and startup goes on.
            e.printStackTrace();
        }

        registerCallbacks();

        new CiscoVPN();
    }

    /**
     * This method registers the M2M token and device callbacks
     */
    private static void registerCallbacks()
    {
        // Register the callbacks for the token and device changed
        register = new M2MRegister();
        // The one M2MRegister object is registered for all five events and is kept in the static
        // field for the life of the program.
        EventBase.registerTokenInsertCallback(register, 0);
        EventBase.registerTokenRemoveCallback(register, 0);
        EventBase.registerTokenChangeCallback(register, 0);
        EventBase.registerDeviceInsertCallback(register, 0);
        EventBase.registerDeviceRemoveCallback(register, 0);
    }
}
