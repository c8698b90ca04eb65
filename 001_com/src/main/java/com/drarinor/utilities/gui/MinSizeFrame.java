package com.drarinor.utilities.gui;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JFrame;

/**
 *  <p>This class provides minimum size loading for a JFrame.</p>
 *
 *  <p>It takes the window size captured when the frame is packed and
 *  stores it so we can use it as the minimum when resizing occurs.</p>
 */
public class MinSizeFrame extends JFrame {

    //+---- 1 MEMBER DATA
    //=====================================================================
    protected Dimension m_dimMinSize = null;
    private HelpBroker m_helpBroker;
    /**
     * When true, pack() records the preferred size as the minimum instead of the packed size.
     */
    private boolean m_preferredIsMin = false;

    //+---- 2 ACCESS
    //=====================================================================
    public MinSizeFrame(String title) {
        super(title);
        this.addComponentListener(
            new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    // Clamps the size after every resize, using the minimum recorded by the last
                    // pack().
                    this_componentResized();
                }
            }
            );

    }


    /**
     * This allows specification of the minimum size not to be the
     * current size of the Frame, but the preferred size of the Frame
     */
    public MinSizeFrame(String title, boolean preferredIsMin) {
        this(title);
        m_preferredIsMin = preferredIsMin;
    }


    /**
     * Creates a JFrame object with no specific title 
     */
    public MinSizeFrame() {
        this("");
    }


    /*
     * java.awt.Window.pack()
     *
     * We override the pack() to capture the minimum possible size for the
     * frame.
     */
    public void pack() {
        super.pack();
        // Read after super.pack() so the recorded size reflects the packed layout.
        m_dimMinSize =  m_preferredIsMin ? getPreferredSize() : getSize();
    }


    /*
     * java.awt.event.ComponentAdapter.componentResized(
     *      java.awt.event.ComponentEvent e)
     *
     * This method ensures that the width and height of the frame cannot
     * be smaller than the minimum size.
     *
     * By doing this we ensure that the panels don't display incorrectly.
     */
    void this_componentResized() {
        Dimension dim = getSize();
        int iNewHeight = (int)dim.getHeight();
        int iNewWidth = (int)dim.getWidth();

        if( m_dimMinSize != null ) {
            if( dim.getHeight() < m_dimMinSize.getHeight() ) {
                iNewHeight = (int)m_dimMinSize.getHeight();
            }
            if( dim.getWidth() < m_dimMinSize.getWidth() ) {
                iNewWidth = (int)m_dimMinSize.getWidth();
            }
        }
        // Each axis is clamped separately; a size already at or above the minimum is set back
        // unchanged.
        this.setSize( iNewWidth, iNewHeight );
    }

    /**
     * Returns the HelpBroker associated with this frame.
     *
     * @return  the HelpBroker associated with this frame.
     */
    public HelpBroker getHelpBroker() {
        return m_helpBroker;
    }

    /**
     * Returns the HelpSet associated with this frame.
     */
    public HelpSet getHelpSet() {
        // m_helpBroker is null until setHelpBroker() is called, so this requires a broker to have
        // been set first.
        return getHelpBroker().getHelpSet();
    }

    /**
     * Sets the value of the protected field containing the broker
     * of the JHelp system to allow popup of JHelp windows.
     *
     * @param   broker the HelpBroker for this frame.
     */
    protected void setHelpBroker(HelpBroker broker) {
        m_helpBroker = broker;
    }

}
