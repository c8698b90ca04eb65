/*
 * Shows the final wizard page, which activates a token on a background thread using values that
 * earlier pages stored as resources: login name, friendly name, token file, location code, setup
 * result and PIN. It then reports the outcome in a read-only text area. The location code chooses
 * the activation type: -1 passes an empty type and 0 passes "ST". Any other value passes "MS", and
 * a positive value first runs and checks device setup. Success clears the PIN, paints the success
 * text on the Swing event thread and enables Next. Failures are shown and logged through
 * handleMessage.
 */
package com.drarinor.cryptoadmin.softtoken.eus.wizard;

import com.drarinor.cryptoadmin.api.eus.EusDomainException;
import com.drarinor.cryptoadmin.api.eus.EusUserException;
import com.drarinor.cryptoadmin.api.eus.EusUtil;
import com.drarinor.cryptoadmin.api.token.Pin;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.client.EusManagementFactory;
import com.drarinor.cryptoadmin.softtoken.eus.SoftTokenConstants;
import com.drarinor.m2m.Device;
import com.drarinor.m2m.M2MException;
import com.drarinor.m2m.internal.OS;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.gui.WizardPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class LoadTokenWizardEnd extends WizardPanel 
{
  private JTextArea m_txtMain = new JTextArea();
  private GridBagLayout m_gridBagLayout = new GridBagLayout();
  
  private static final CCUniqueMsgId CCMSGID_EUS_WIZ_ERROR = new CCUniqueMsgId("011", "308", "003");  
  private static final CCUniqueMsgId CCMSGID_EUS_WIZ_INVOKE = new CCUniqueMsgId("011", "308", "001");


  public LoadTokenWizardEnd()
  {
    jbInit();
  }

  private void jbInit() 
  {
    //m_txtMain
    m_txtMain.setText( "Status of token load" );
    m_txtMain.setBackground( SoftTokenConstants.COLOR_BACKGROUND );
    m_txtMain.setForeground( SoftTokenConstants.COLOR_FORGROUND );
    m_txtMain.setFont( SoftTokenConstants.FONT_NORMAL );
    m_txtMain.setEditable( false );
    m_txtMain.setLineWrap( true );
    m_txtMain.setWrapStyleWord( true );
    
    //setLayout
    this.setLayout( m_gridBagLayout );  
    add( m_txtMain, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, (new Insets(6, 12, 6, 13)), 0, 0));
  }


  /**
   * Next is locked and the activation runs on its own thread, so the event thread stays free to
   * paint the "please wait" text; the button calls inside run are made from that worker thread.
   */
  public void initialize()
  {
    // Lock the next button 
    getWizardCore().enableNextBtn( false );     
    m_txtMain.setText( "Token is being loaded. Please wait.");
    
    Runnable activateTask = new Runnable()
    {
      public void run()
      {
        getWizardCore().enableCancelBtn( false );
        
        try
        {      
          String macLoginName = (String) getResource("LoginName");        
          String macFriendlyName = (String) getResource("FriendlyName");
          String tokLocation = (String) getResource("TokenFileName");
          String softTokenLocation = (String) getResource("SoftTokenLocation");
          String setupResult = (String) getResource("SetupResult");
   
          Pin wizardTokenPin = (Pin)getResource( "TokenPin" );
          
          // Both resources must be numeric strings; a null or non-numeric value throws
          // NumberFormatException, which none of the catches below handle.
          int nSoftTokenLocation = Integer.parseInt(softTokenLocation);
          Integer eusResult = new Integer(Integer.parseInt(setupResult));
          // Device setup runs only when token file creation failed and the location is positive;
          // for example, location 1 with that result code calls deviceSetup("MS"), while location
          // 0 or -1 skips it.
          if ((eusResult.equals(EusResult.M2M_E_CANNOT_CREATE_TOKEN_FILE)) 
              && (nSoftTokenLocation > 0 ))
            // The token file could not be created; set up the device.
            Device.deviceSetup("MS");
          
          // Fail if the device is still not set up.
          int intDeviStatus = OS.isDeviceSetup("MS");
          // Only the low 16 bits of the status count as the error code: 0x00010000 passes, while
          // 0x00010005 throws M2MException(5). The check applies only to positive locations.
          if (((intDeviStatus & 0xffff) != 0 ) && (nSoftTokenLocation > 0 ))
            throw new M2MException(intDeviStatus & 0xffff);
            
          // Any value other than -1 and 0, including other negatives, falls through to the "MS"
          // activation.
          if ( nSoftTokenLocation == -1 )
          {
          // activate the token       
          EusManagementFactory.getManagementClient().activateToken( "", tokLocation, wizardTokenPin, macLoginName, macFriendlyName);
          }else
          {
            if ( nSoftTokenLocation == 0 )
            {
              // activate the token 
              EusManagementFactory.getManagementClient().activateToken( "ST", tokLocation, wizardTokenPin, macLoginName, macFriendlyName);
            }else
            {
              // activate the token 
              EusManagementFactory.getManagementClient().activateToken( "MS", tokLocation, wizardTokenPin, macLoginName, macFriendlyName);
            }
          }
          // Reached only when activateToken returns normally.
          wizardTokenPin.clear();
         
          Runnable displayTask = new Runnable()
          {
            public void run()
            {
              m_txtMain.setText( "Your token has been ACTIVATED successfully. It can now be used to generate secure passwords.\n\nYou will require the token's PIN each time you use your DrariNor token.\n\nNote: For security reasons you may be required to change your token's PIN the first time it is used." );
            }
          };
          
          try
          {
            // invokeAndWait blocks this worker until the success text is set, so the text is in
            // place before the buttons change; an InterruptedException from it reaches the catch
            // below.
            SwingUtilities.invokeAndWait(displayTask);
          } 
          catch (InvocationTargetException e)
          {
            CCException.logException(CCMSGID_EUS_WIZ_INVOKE, "Error painting display", e);
          }
         
          // After success Back is disabled and focus goes to button 5, whereas the user, domain
          // and device failure paths enable Back and focus button 6.
          WizardLauncher.setWizardPending( false );
          getWizardCore().enableBackBtn( false ); 
          getWizardCore().enableNextBtn( true );
          getWizardCore().setFocusedButton( 5 );
        }
        catch (EusUserException e)
        {                 
          handleMessage("The wizard was unable to activate your token. \n\n" + EusUtil.getLongMessage(e), e);
          getWizardCore().enableBackBtn( true ); 
          getWizardCore().enableNextBtn( true );
          getWizardCore().setFocusedButton( 6 );
        }           
        catch (InterruptedException e1) 
        { 
          // Unlike the other failures, this path leaves the buttons as they were, so Next and
          // Cancel stay disabled.
          handleMessage("The wizard was unable to activate your token. \n\nPlease contact your administrator", e1);
        }  
        catch (EusDomainException e) 
        {
          handleMessage("The wizard was unable to activate your token. \n\nPlease contact your administrator", e);
          getWizardCore().enableBackBtn( true ); 
          getWizardCore().enableNextBtn( true );
          getWizardCore().setFocusedButton( 6 );
        }
        catch (M2MException f) 
        { 
          handleMessage("The wizard was unable to activate your token. \n\nThe device could not be initialized.", f);
          getWizardCore().enableBackBtn( true ); 
          getWizardCore().enableNextBtn( true );
          getWizardCore().setFocusedButton( 6 );
        }
      }
    };
    
    Thread initTask = new Thread( activateTask );
    initTask.start();
  }
  
  /**
   * Display a message to the user and log it.
  */
  private void handleMessage( final String msg, Exception e )
  {
    // Callers run on the worker thread, so the text update is queued onto the event thread, while
    // the log entry is written at once without waiting for it.
    SwingUtilities.invokeLater( new Runnable()
    {
      public void run()
      {
        m_txtMain.setText( msg );
      }
    } );
    CCProgram.getOperationalLog().error( CCMSGID_EUS_WIZ_ERROR, msg, e );
  }

  public String getCaption() { return "Token status"; }
  public String getSubCaption() { return ""; }
  public boolean isFirstPage() { return false; }
  public boolean isLastPage() { return true; }
  /**
   * Returns the same page id whatever the activation outcome.
   */
  public int nextPage() { return 5002; }
}
