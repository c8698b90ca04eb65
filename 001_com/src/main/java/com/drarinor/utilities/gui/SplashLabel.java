package com.drarinor.utilities.gui;

import com.drarinor.utilities.CCProgram;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RectangularShape;

import javax.swing.JLabel;

/**
 * A JLabel which is used as a splash screen label.  The text is antialiased
 * for drawing purposes.
 *
 */
public class SplashLabel extends JLabel
{
	// these variables store the text data
	//   drawn on the splash screen
	String m_sTitleLine1 = null;
	/**
	 * A null or empty line is neither drawn nor measured, and leaves no gap. If line 1 is empty,
	 * line 2 moves up to baseline 50 (35 + 0 + 15).
	 */
	String m_sTitleLine2 = null;

	/**
	 * This only matters while m_bShowVersion is true, because the build number is appended to the
	 * version line.
	 */
	boolean m_showBuildNumber = true;

	// text draw properties
	Color m_textColor = Color.white;
	/**
	 * The shadow color is drawn first and the text color is drawn over it, offset up and to the
	 * left.
	 */
	Color m_textShadowColor = Color.black;

	// this variable stores the pixel width necessary
	//   to specifically fit the text
	int m_width = 0;

	// whether the version line is drawn
	private boolean m_bShowVersion = false;

	/**
	 * Default constructor, does nothing as of yet.
	 */
	public SplashLabel()
	{
	}

	/**
	 * Primary/default constructor.
	 * @param line1Str a String describing the first line of text.
	 * @param line2Str a String describing the second line of text.
	 * @param textColor Color describing the color to draw the text.
	 * @param textShadowColor Color describing the color to draw the text shadow.
	 */
	public SplashLabel(String line1Str, String line2Str, Color textColor,
		Color textShadowColor)
	{
		// Callers of this form always get the version line.
		this(line1Str, line2Str, textColor, textShadowColor, true);
	}

	/**
	 * Primary/default constructor.
	 * @param line1Str a String describing the first line of text.
	 * @param line2Str a String describing the second line of text.
	 * @param textColor Color describing the color to draw the text.
	 * @param textShadowColor Color describing the color to draw the text shadow.
	 * @param showVersion a boolean flag indicating whether or not to show the
	 *   program's version/build number
	 */
	public SplashLabel(String line1Str, String line2Str, Color textColor,
		Color textShadowColor, boolean showVersion)
	{
		m_sTitleLine1 = line1Str;
		m_sTitleLine2 = line2Str;
		m_textColor = textColor;
		m_textShadowColor = textShadowColor;
		m_bShowVersion = showVersion;
	}

	/**
	 * Determines whether or not the current build number should
	 * be displayed.
	 * @param showBuildNumber a boolean flag indicating whether or not the
	 * current build number should be displayed.
	 */
	public void setShowBuildNumber(boolean showBuildNumber)
	{
		m_showBuildNumber = showBuildNumber;
	}

	/**
	 * Indicates whether or not the current build number should be
	 * displayed.
	 * @return a boolean indicating whether or not the current build
	 * number should be displayed.
	 */
	public boolean isShowBuildNumber()
	{
		return m_showBuildNumber;
	}

	/**
	 * Returns the maximum width necessary to display this splash label
	 * @return the splash label maximum width, an int.
	 */
	public int getSplashWidth()
	{
		// This is only set inside paintComponent. It stays 0 until the first paint with a
		// non-empty title line. A paint with both lines empty keeps the previous value.
		return m_width;
	}

	public void paintComponent(Graphics graphics)
	{
		super.paintComponent(graphics);
		graphics.setColor(m_textColor);

		// make the font a bolded version of the "inherited" font
		graphics.setFont(new Font(this.getFont().getName(), Font.BOLD,
			this.getFont().getSize()));

		// set the initial draw position
		int y = this.getHeight() - 26;

		// get the program/library version and build number
		String programStr = "version " + CCProgram.getVersionString();
		if(isShowBuildNumber())
		{
			// The build number is a fixed literal here, not read from CCProgram.
			programStr += " (build " + 81 + ")";
		}

		// draw the version information line of the splash screen
		if(m_bShowVersion)
		{
			graphics.drawString(programStr, 10, y);
		}

		// move down and draw the copyright information line of the splash screen
		y += 17;

		graphics.drawString(CCProgram.getCopyright(), 10, y);

		// turn on some antialiasing
		Graphics2D g2 = (Graphics2D)graphics;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// make the font plain/non-bolded version for the text
		g2.setColor(m_textShadowColor);
		// Titles use a fixed 32-point size whatever the inherited font size is.
		g2.setFont(new Font(this.getFont().getName(), Font.PLAIN, 32));

		// now the text
		// handle the first text line
		if((m_sTitleLine1 != null) && (!m_sTitleLine1.equals("")))
		{
			g2.drawString(m_sTitleLine1, 10, 35);
		}

		// determine the height of the first line, and width of the maximum
		//   text string.  we will use this info when drawing the second line
		//   and tracking the maximum required width based on all the text.
		int line1Height = 0;
		if((m_sTitleLine1 != null) && (!m_sTitleLine1.equals("")))
		{
			// determine the height of this string
			RectangularShape stringShape =
				this.getFontMetrics(g2.getFont()).getStringBounds(m_sTitleLine1, graphics);
			// Line 2 is placed line1Height + 15 below line 1's baseline.
			line1Height = (int)stringShape.getHeight();

			// store the initial max size
			m_width = (int)stringShape.getWidth() + 20;
		}

		// handle the second text line, make sure that we initially
		// draw off-centered a little
		if((m_sTitleLine2 != null) && (!m_sTitleLine2.equals("")))
		{
			// The shadow of line 2 starts 5 px further right than line 1 (x 15 against 10), which
			// gives the intended off-centre indent.
			g2.drawString(m_sTitleLine2, 15, 35 + line1Height + 15);
		}

		if((m_sTitleLine2 != null) && (!m_sTitleLine2.equals("")))
		{
			// determine the bounds of this string
			RectangularShape stringShape =
				this.getFontMetrics(g2.getFont()).getStringBounds(m_sTitleLine2, graphics);

			// check against the currently stored max size
			m_width = Math.max(m_width, ((int)stringShape.getWidth() + 20) );
		}

		// now that we've drawn and measured the text, lets go back and
		//   prettify
		g2.setColor(m_textColor);

		// first row
		if((m_sTitleLine1 != null) && (!m_sTitleLine1.equals("")))
		{
			// The foreground is drawn 3 px left of and 2 px above the shadow at (10,35), so the
			// shadow shows down and to the right.
			g2.drawString(m_sTitleLine1, 7, 33);
		}

		// second line again, with a little different offset
		if((m_sTitleLine2 != null) && (!m_sTitleLine2.equals("")))
		{
			// This uses the same 3 px left and 2 px up offset as line 1, relative to line 2's
			// shadow at x 15.
			g2.drawString(m_sTitleLine2, 12, 33 + line1Height + 15);
		}
	}
}
