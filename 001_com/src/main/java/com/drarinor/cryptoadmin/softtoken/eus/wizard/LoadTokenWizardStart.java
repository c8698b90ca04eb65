/*
 * First page of the token activation wizard: it shows intro text and a hint, then routes forward.
 * If the file named by the "TokenFileName" resource is already a valid token, it skips to the PIN
 * page; otherwise it goes to the page where the user locates the file. The constructor only lays
 * out the two components.
 */
package com.drarinor.cryptoadmin.softtoken.eus.wizard;

import com.drarinor.cryptoadmin.api.eus.EusUtil;
import com.drarinor.cryptoadmin.softtoken.eus.SoftTokenConstants;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.gui.CCWizardException;
import com.drarinor.utilities.gui.WizardPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * 
 * 
 * A class implementing the introductory user interface for
 *         the soft token "installation" wizard.
 *
 */



public class LoadTokenWizardStart extends WizardPanel {
    private JTextArea m_txtMain = new JTextArea();
    private GridBagLayout m_gridBagLayout = new GridBagLayout();
    private JLabel m_lblNext = new JLabel();



    //
    // Introductory text.
    //
    private static final String sm_activation =
        CCProgram.isMac() ? "This assistant will guide you through the token activation " +
        "process. \n\nYour system administrator should have provided you " +
        "with a token file and a token PIN.\n\nPlease make sure you have " +
        "this info ready." :
        "This wizard will guide you through the token activation process. " +
        "\n\nYour system administrator should have provided you with a " +
        "token file and a token PIN.\n\nPlease make sure you have this " +
        "info ready.";
 

    //
    // Constructor.
    //
    public LoadTokenWizardStart() {
        jbInit();
    }
        
    //
    // Control next page.
    //
    // Go straight to the PIN page if the token file is valid, otherwise
    // let the user locate the token file.
    //
    public int nextPage() throws CCWizardException {
        // The "TokenFileName" resource must be set before Next is pressed, because toString() is
        // called on it. The pages are looked up by name, so the PIN page and the locate page must
        // be registered under these exact names.
        if( EusUtil.isValidToken( getResource("TokenFileName").toString() ))
            return getPageByName( "LoadTokenWizardPin" );
        else 
            return getPageByName( "LoadTokenWizardLocate" );

    }

    public String getCaption() {
        return "Welcome";
    }
    public String getSubCaption() {
        return "Activating your DrariNor Token";
    }

    /**
     * Marks this page as the wizard's entry point.
     */
    public boolean isFirstPage() {
        return true;
    }

    //******************************************************************************
    // Methods
    //******************************************************************************

    private void jbInit() {
        m_txtMain.setBackground(SoftTokenConstants.COLOR_BACKGROUND);
        m_txtMain.setForeground(SoftTokenConstants.COLOR_FORGROUND);
        m_txtMain.setFont(SoftTokenConstants.FONT_NORMAL);
        m_txtMain.setEditable(false);
        m_txtMain.setLineWrap(true);
        m_txtMain.setWrapStyleWord(true);
        m_txtMain.setText(sm_activation);
        
        m_lblNext.setFont(SoftTokenConstants.FONT_NORMAL);
        m_lblNext.setForeground(SoftTokenConstants.COLOR_FORGROUND);
        m_lblNext.setText("Click next to begin.");
        
        setLayout( m_gridBagLayout );
        // The text area has weighty 1.0, so it takes all extra vertical space, while the hint in
        // row 1 keeps its preferred height.
        add(m_txtMain, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                             ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                             new Insets(13, 12, 6, 13), 0, 0));
        
        
        add(m_lblNext, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                             ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                             new Insets(13, 12, 15, 13), 0, 0));
    }
    
} // end public class LoadTokenWizardStart extends WizardPanel
