package com.drarinor.cryptoadmin.softtoken.eus.manager;

import com.drarinor.cryptoadmin.softtoken.eus.SoftTokenConstants;
import com.drarinor.cryptoadmin.softtoken.eus.auth.M2MRegister;
import com.drarinor.m2m.EventBase;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.gui.ImageLib;
import com.drarinor.utilities.gui.Splash;
import com.drarinor.utilities.gui.WindowProperties;

import javax.swing.UIManager;

/** 
 * <p>Description: This is the main class for the Token Manager GUI module. 
 *  Running the main method in this class will result in the display of a splash 
 *  screen followed by the Token Manager GUI itself. The \em LookAndFeel property 
 *  for the module is set in the main method.</p>
 * 
 * @ingroup soft_token 
 */
public class Manager
{
  static M2MRegister register = null;
  private static String m_LogProps = null;
  
  /**
   * Constructs a Manager object
   */
  public Manager()
  {
    // Logging first, from the log properties named on the command line.
    try
    {
      CCProgram.makeCCProgram("DrariNor Token Manager", SoftTokenConstants.TXT_SHORT_NAME_MAN, m_LogProps);
    }
    catch (CCException ccex)
    {
      System.err.println("Could not create CCProgram: " + ccex.getMessage());
      System.exit(0);
    }


    Splash splash = new Splash(ImageLib.imgSplash, false, "DrariNor", "Token Manager",
        SoftTokenConstants.SPLASH_TEXT_COLOR, 
        SoftTokenConstants.SPLASH_SHADOW_TEXT_COLOR);
    int w = splash.getSplashWidth();
    // Uses 325 when the splash reports zero or a negative width. Widths below 325 are also raised
    // to 325, so 280 becomes 325. The height is always 250.
    w = w>0?w:325;
    splash.setSize(Math.max(w, 325), 250);

    //center the splash screen
    WindowProperties.center(splash);
    //display the splash screen
    splash.setVisible(true);
    splash.repaint();

    //instantiate the manager frame
    ManagerFrame frame = new ManagerFrame();
    // The saved position is looked up under the key "EusMan".
    WindowProperties.restoreSavedPosition(frame, "EusMan");
    frame.pack();

    //sleep 1.5 seconds, then close splash
    try
    {
      // The splash stays up for the frame's build time plus 1.5 seconds. An interrupt just ends
      // the wait early.
      Thread.sleep(1500);
    }
    catch (InterruptedException ex)
    {
    }
    splash.dispose();
    //display the frame
    frame.setVisible(true);
  }

  private static void registerCallbacks()
  {
    register = new M2MRegister();
      
    // All five callbacks share one M2MRegister. They are registered before the Manager constructor
    // runs, so events during startup are delivered.
    EventBase.registerTokenInsertCallback(register, 0);
    EventBase.registerTokenRemoveCallback(register, 0);
    EventBase.registerTokenChangeCallback(register, 0);
    
    EventBase.registerDeviceInsertCallback(register, 0);
    EventBase.registerDeviceRemoveCallback(register, 0);
  
  }
  

  /**
   * Main method to be executed. <b>Usage:</b><br>
   * <ul><li><code>java {@link com.drarinor.cryptoadmin.softtoken.eus.manager.Manager Manager} &lt;path&gt;</code></li></ul>
   * <p>&lt;path&gt;  Optional path to the log properties</p>
   * @param args command line arguments
   */
  public static void main(String[] args)
  {
    try
    {
      // Only exactly one argument is taken as the log properties path. Any other count is ignored.
      switch(args.length)
      {
        case 1:
          m_LogProps = args[0];
          break;
      }
      // Set before any Swing component exists so the splash and frame both use it. On failure the
      // trace is printed and startup continues with the default look and feel.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    registerCallbacks();  
    new Manager();
  }
}
