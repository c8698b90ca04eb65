/*
 * Shows the wizard that loads a token file. It builds four pages in a fixed order and hands them
 * the file name and parent frame through a shared map. It attaches help when the frame has a help
 * broker, then shows the dialog, disposes it and clears the map. A static flag records that a
 * wizard has been started, and any exception during the run is logged rather than thrown.
 */
package com.drarinor.cryptoadmin.softtoken.eus.wizard;

import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.gui.MinSizeFrame;
import com.drarinor.utilities.gui.WindowProperties;
import com.drarinor.utilities.gui.WizardDialog;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Vector;

/////////////////////////////////////////////////////////////////////
//
//    file:         WizardLauncher.java
//
//    overview:     Simple class that provides the method for
//                  starting the wizard.
//
/////////////////////////////////////////////////////////////////////

public class WizardLauncher 
{

    /**
     * Shared by all callers: startLoadTokenWizard sets it, and other code reads or resets it
     * through the two accessors.
     */
    private static boolean m_pending = false;
    /**
     * Title and log prefix use Assistant wording when CCProgram.isMac() returns true and Wizard
     * wording otherwise.
     */
    private static final String sm_activationTitle = CCProgram.isMac() ? "Activate Token Assistant" : "Activate Token Wizard";
    private static final String sm_activationError = CCProgram.isMac() ? "Activate Token Assistant caused: " : "Activate Token Wizard caused: ";
    private static final CCUniqueMsgId CCMSGID_EUS_WIZ = new CCUniqueMsgId("011", "321", "002");

    public static boolean isWizardPending ()
    {
        return m_pending;
    }

    public static void setWizardPending (boolean pending)
    {
        m_pending = pending;
    }

    public static void startLoadTokenWizard (MinSizeFrame base, String tokFileName, String helpDisplayId)
    {
        // Set before anything is built, so the flag is already true even if building or showing
        // the dialog throws.
        setWizardPending(true);

        try 
        {
            // The pages go in the order start, locate, PIN, end, and the dialog receives them as
            // this vector.
            Vector wizPages = new Vector ();
            wizPages.add(new LoadTokenWizardStart());
            wizPages.add(new LoadTokenWizardLocate());
            wizPages.add(new LoadTokenWizardPin());
            wizPages.add(new LoadTokenWizardEnd());

            HashMap wizData = new HashMap ();
            wizData.put("TokenFileName", tokFileName);
            wizData.put("Base", base);

            WizardDialog wizDlg = new WizardDialog(base, sm_activationTitle, true, wizPages, wizData);
            wizDlg.setSize(new Dimension(480, 370));
            wizDlg.setResizable(false);
            if (base.getHelpBroker() != null)
            {
                base.getHelpBroker().enableHelp(wizDlg, helpDisplayId, base.getHelpSet());
                base.getHelpBroker().enableHelpKey(wizDlg.getRootPane(), helpDisplayId, base.getHelpSet());
            }
            WindowProperties.center(wizDlg);
            wizDlg.show();
            wizDlg.dispose();
            wizData.clear();            
        }
        catch (Exception ex)
        {
            // Only the exception's message text is logged, after the platform-specific prefix, and
            // the exception is not rethrown to the caller.
            CCProgram.getOperationalLog().error(CCMSGID_EUS_WIZ, new StringBuffer().append(sm_activationError).append(ex.getMessage()).toString());
        }
    }
}
