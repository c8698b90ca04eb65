/*
 * Supplies default behaviour for one wizard page: captions, first/last flags, an empty initialize
 * and setFocus, and a nextPage that returns PAGE_NEXT, all of which a subclass may override. Every
 * other method forwards to the WizardCore given to setWizardCore. Through it, a page can read and
 * write the core's resource map, look up pages by name, trigger the core's next, back and cancel
 * handlers, and show modal error or warning dialogs owned by the core's owner window.
 */
package com.drarinor.utilities.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.HashMap;

import javax.swing.JPanel;

public class WizardPanel extends JPanel 
{
  public static final String CLASS_ID = "065";
  
  private WizardCore m_wizardCore = null;

  /**
   * The page codes are consecutive ints starting at 5000: FIRST 5000, LAST 5001, EXIT 5002, NEXT
   * 5003, BACK 5004, FW_2 5005, FW_3 5006, BK_2 5007, BK_3 5008.
   */
  public static final int PAGE_FIRST = 5000;
  public static final int PAGE_LAST = PAGE_FIRST + 1;
  public static final int PAGE_EXIT = PAGE_LAST + 1;

  public static final int PAGE_NEXT = PAGE_EXIT + 1;
  public static final int PAGE_BACK = PAGE_NEXT + 1;

  public static final int PAGE_FW_2 = PAGE_BACK + 1;
  public static final int PAGE_FW_3 = PAGE_FW_2 + 1;

  public static final int PAGE_BK_2 = PAGE_FW_3 + 1;
  public static final int PAGE_BK_3 = PAGE_BK_2 + 1;

  public void initialize() throws CCWizardException
  {
    
  }

  /**
   * Defaults to the fully qualified class name, so two instances of the same page class report the
   * same name.
   */
  public String getPageName()
  {
    return this.getClass().getName();
  }

  public String getCaption()
  {
    return WizardCore.DEF_CAPTION;
  }

  public String getSubCaption()
  {
    return WizardCore.DEF_SUB_CAPTION;
  }

  public int nextPage()  throws CCWizardException
  {
    return WizardPanel.PAGE_NEXT;
  }

  public boolean isLastPage()
  {
    return false;
  }

  public boolean isFirstPage()
  {
    return false;
  }

  public void setFocus()
  {
    
  }

  /**
   * Call this before any forwarding method, since every one of them dereferences getWizardCore()
   * without a null check.
   */
  public void setWizardCore(WizardCore a_wizardCore)
  {
    m_wizardCore = a_wizardCore;
  }

  public WizardCore getWizardCore()
  {
    return m_wizardCore;
  }

  public HashMap getResourceHashMap()
  {
    return getWizardCore().getResourceHashMap();
  }

  public void putResource(Object key, Object value)
  {
    getWizardCore().putResource(key, value);
  }

  public Object getResource(Object key)
  {
    return getWizardCore().getResource(key);
  }

  public void removeResource(Object key)
  {
    getWizardCore().removeResource(key);
  }

  public int getPageByName(String a_strPageName) throws CCWizardException
  {
    return getWizardCore().getPageByName(a_strPageName);
  }

  public void goToNext()
  {
    getWizardCore().nextClick();
  }

  public void goToCancel()
  {
    getWizardCore().cancelClick();
  }

  public void goToBack()
  {
    getWizardCore().backClick();
  }

  /**
   * Uses error type 0 and the title "Error"; showWarningDialog differs only in using type 2 and
   * the title "Warning".
   */
  public void showErrorDialog(String a_strMessage, Exception a_clsException)
  {
    final ErrorDialog clsDialog;
    final int intErrorType = 0;

    // =======================================================
    // PICK THE CONSTRUCTOR MATCHING THE OWNER'S TYPE
    if (getWizardCore().getOwner() instanceof Dialog)
      clsDialog = new ErrorDialog((Dialog)this.getWizardCore().getOwner(), "Error", true, intErrorType);
    else
      clsDialog = new ErrorDialog((Frame)this.getWizardCore().getOwner(), "Error", true, intErrorType);

    // Centres the dialog over the owner window that was used to construct it.
    clsDialog.setLocationRelativeTo(getWizardCore().getOwner());
    clsDialog.setData(a_strMessage, a_clsException);
    clsDialog.setVisible(true);
    // Disposes the dialog as soon as setVisible(true) returns, releasing its native window
    // resources.
    clsDialog.dispose();
  }

  public void showWarningDialog(String a_strMessage, Exception a_clsException)
  {
    final ErrorDialog clsDialog;
    final int intErrorType = 2;

    // =======================================================
    // PICK THE CONSTRUCTOR MATCHING THE OWNER'S TYPE
    if (getWizardCore().getOwner() instanceof Dialog)
      clsDialog = new ErrorDialog((Dialog)this.getWizardCore().getOwner(), "Warning", true, intErrorType);
    else
      clsDialog = new ErrorDialog((Frame)this.getWizardCore().getOwner(), "Warning", true, intErrorType);

    clsDialog.setLocationRelativeTo(getWizardCore().getOwner());
    clsDialog.setData(a_strMessage, a_clsException);
    clsDialog.setVisible(true);
    clsDialog.dispose();
  }  
}
