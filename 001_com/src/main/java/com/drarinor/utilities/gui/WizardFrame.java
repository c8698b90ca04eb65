/*
 * Puts a WizardCore panel in a frame whose closing or hiding ends the whole program. The
 * constructor builds the core before calling jbInit, because jbInit adds it to the content pane,
 * and the root pane's default button comes from the core. When the window opens, keyboard focus is
 * passed to the core's current panel.
 */
package com.drarinor.utilities.gui;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Vector;

public class WizardFrame extends MinSizeFrame 
{
  private WizardCore pnlWizardCore = null;
  
  public WizardFrame(String strTitle, Vector a_vctPages, HashMap a_hmpResources) throws Exception 
  {
    super(strTitle);
    // The core must exist before jbInit runs, because jbInit places it in the centre of the
    // content pane.
    pnlWizardCore = new WizardCore(this, strTitle, a_vctPages, a_hmpResources);
    setIconImage(ImageLib.icoServer16.getImage());
    try 
    {
      jbInit();
    } 
    catch (Exception e) 
    {
      e.printStackTrace();
    }
    pack();
    getRootPane().setDefaultButton(pnlWizardCore.getDefaultButton());
  }

  private void jbInit() throws Exception 
  {
    this.addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        this_windowOpened(e);
      }
    });
    getContentPane().add(pnlWizardCore, BorderLayout.CENTER);
  }
  
  void this_windowOpened(WindowEvent e) 
  {
    pnlWizardCore.setCurrentPanelFocus();
  }
  
  /**
   * Hiding the frame calls System.exit(0), so this frame can never be hidden and shown again.
   */
  public void setVisible(boolean a_blnVisible)
  {
    super.setVisible(a_blnVisible);
    if (!a_blnVisible)
      System.exit(0);
  }
  
  protected void processWindowEvent(WindowEvent a_clsWindowEvent)
  {
    super.processWindowEvent(a_clsWindowEvent);
    // The exit runs after the superclass has handled the closing event.
    if (a_clsWindowEvent.getID() == WindowEvent.WINDOW_CLOSING)
      System.exit(0);
  }
  
  public WizardCore getWizardCore()
  {
    return pnlWizardCore;
  }
  
}
