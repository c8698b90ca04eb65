package com.drarinor.utilities.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.RectangularShape;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Lines up to place fields on top of one another
 */
public class BevelledLine extends JPanel {

    public static final String CLASS_ID= "011";

    private String m_sCaption= null;

    /**
     * Constructor for class BevelledLine.
     */
    public BevelledLine() {
        // 10 by 10 leaves room for the groove at y 5 and its highlight at y 6.
        setMinimumSize( new Dimension( 10, 10));
        setPreferredSize( new Dimension( 10, 10));
    }

    /**
     * Constructor for class BevelledLine.
     *
     * @param p_sCaption The caption
     */
    public BevelledLine( String p_sCaption) {
        this();
        m_sCaption= p_sCaption;
    }

    /**
     * overriden from super class JPanel
     *
     * @param g the graphics context
     */
    public void paintComponent( Graphics g) {
        super.paintComponent( g);

        //get the width
        int iWidth= getWidth();

        //Draw the groove
        int nStartX= 8;
        // The groove runs 8 px in from each side; below 16 px of width its end lies left of its
        // start.
        int nStartY= 5;
        int nEndX= iWidth- 8;
        int nEndY= 5;

        // A look-and-feel shadow line with a white line just below gives the bevelled look.
        g.setColor( UIManager.getColor( "CheckBox.shadow"));
        g.drawLine( nStartX, nStartY, nEndX, nEndY);
        g.setColor( Color.white);
        g.drawLine( nStartX, nStartY + 1, nEndX, nEndY + 1);

        if ( m_sCaption != null) {

            //now get the current font information
            FontMetrics fontMetrics= getFontMetrics( getFont());
            int iStringWidth= fontMetrics.stringWidth( m_sCaption);

            //Compute the bounds of the text
            RectangularShape rectStringBounds= fontMetrics.getStringBounds( m_sCaption, g);

            //Determine space required for text position
            setMinimumSize( new Dimension( 10, ( int) rectStringBounds.getHeight()));
            // The caption height sets the size during painting, so the new size only takes effect
            // on a later layout pass.
            setPreferredSize( new Dimension( 10, ( int) rectStringBounds.getHeight()));
            invalidate();  //mandatory for changes to size to take effect

            //Draw the text on the opaque background
            int iXPosition= nStartX + 3;

            // The fill hides the groove behind the caption: it starts at x 11 and is 4 px wider
            // than the text, leaving 2 px each side.
            g.setColor( getBackground());
            g.fillRect( iXPosition, 0, iStringWidth + 4,
                        ( int) rectStringBounds.getHeight());
            g.setColor( getForeground());
            // The baseline is fixed at 11 whatever the font; the text starts at x 13 (8 + 3 + 2).
            g.drawString( m_sCaption, iXPosition + 2, 11);
        }
    }
}
