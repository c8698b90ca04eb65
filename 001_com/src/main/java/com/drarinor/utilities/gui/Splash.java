/*
 * Builds an undecorated splash window that shows an icon through a SplashLabel placed at the top
 * of the window's content pane.
 */
package com.drarinor.utilities.gui;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class Splash extends JWindow {
    JPanel m_pnlMain = new JPanel();
    SplashLabel m_label=null;
    Icon m_icon;
    boolean m_showBuildNumber;

    public Splash(Icon icon, boolean showBuildNumber) {
        super();
        m_label=new SplashLabel();
        m_icon=icon;
        m_showBuildNumber=showBuildNumber;
        try {
            jbInit();
        }
        catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public Splash(Icon icon, boolean showBuildNumber,
                  String text, String textPosition, Color fontColor,
                  Color fontShadowColor ) {
        // The version line is shown.
        this(icon,showBuildNumber,text,textPosition,fontColor,fontShadowColor,true);
    }

    public Splash(Icon icon, boolean showBuildNumber,
                  String text, String textPosition, Color fontColor,
                  Color fontShadowColor, boolean showVersion) {
        super();
        m_label=new SplashLabel(text,textPosition,fontColor,fontShadowColor,showVersion);
        m_icon=icon;
        m_showBuildNumber=showBuildNumber;
        try {
            jbInit();
        }
        catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * The width is asked of the label rather than measured from the window.
     */
    public int getSplashWidth(){
      return m_label.getSplashWidth();
    }

    /**
     * This must run after m_label, m_icon and m_showBuildNumber are set, because it copies the
     * icon and the flag onto the label; each constructor calls it last.
     */
    private void jbInit() throws Exception {
        m_label.setToolTipText("");
        m_label.setIcon(m_icon);

        m_label.setShowBuildNumber(m_showBuildNumber);
        // "North" is the BorderLayout.NORTH constraint of the content pane's default BorderLayout.
        getContentPane().add( m_label , "North" );
    }

}
