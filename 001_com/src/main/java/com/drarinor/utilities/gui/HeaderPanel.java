package com.drarinor.utilities.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Title:			HeaderPanel
 * Description:		The Hearder Panel is displayed at the top
 *					of most dialogs/panels. A possible image (error) icon, associated at construction and / or a 
 *					text string associated by the user.
 * @see				FooterPanel
 */
public class HeaderPanel extends JPanel 
{
	JLabel lblIcon = new JLabel();
	// make header a JTextArea so we can Automatic wrapping of too long text
	JTextArea txtHeader = new JTextArea()
	{
		// The header is read-only text, so it is kept out of the keyboard focus cycle.
		public boolean isFocusable()
		{
			return false;
		}
	};
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	public HeaderPanel()
	{
		try { jbInit(); } catch(Exception e) {e.printStackTrace();}
	}

	/** Constructs a HeaderPanel with the specified header text
	 *	@param text  the header text to display within the HeaderPanel
	 */
	public HeaderPanel(String text)
	{
		this();
		setHeaderInfo(text);
	}

	/** Constructs a HeaderPanel with the specified header and image
	 *	@param text  the header text to display within the HeaderPanel
	 *	@param imageIcon 	the ImageIcon containing the Icon which will be displayed to the left of the header text
	 *
	 */
	public HeaderPanel(String text, ImageIcon imageIcon)
	{
		this();
		setHeaderInfo(text, imageIcon);
	}

	public void jbInit()
	{
		// This placeholder text stays until an icon is set through setHeaderInfo(text, icon).
		lblIcon.setText("icon");
		this.setLayout(gridBagLayout1);
		// Borrowing a button's font makes the header text use the look-and-feel's button font
		// instead of the text area's own font.
		txtHeader.setFont(new JButton().getFont());
		// The transparent, non-editable text area reads as a wrapping label.
		txtHeader.setOpaque(false);		//don't draw background
		txtHeader.setEditable(false);	//don't allow any changes
		txtHeader.setText("HeaderPanel sample text");
		txtHeader.setBackground(this.getBackground()); 
		txtHeader.setLineWrap(true);  //Automatic wrapping of too long text
		txtHeader.setWrapStyleWord(true);

		this.add(lblIcon, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 11, 6, 0), 0, 0));
		this.add(txtHeader, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
			new Insets(12, 11, 12, 11), 0, 0));
	}

	/**
	Changes the header information displayed within this HeaderPanel
	@param text  the header text to display within the HeaderPanel
	 */
	public void setHeaderInfo(String text)
	{
		// The text-only form hides the icon label entirely.
		lblIcon.setVisible(false);
		txtHeader.setText(text);
	}

	/**
	 * Changes the header information and image displayed within this HeaderPanel. If imageIcon is null the only the 
	 * text is set
	 * @param text  the header text to display within the HeaderPanel
	 * @param imageIcon	the ImageIcon object used to display the image. This value can be null
	 */ 
	public void setHeaderInfo(String text, Icon imageIcon)
	{
		if(imageIcon == null)
		{
			setHeaderInfo(text);
			return;
		}

		txtHeader.setText(text);
		lblIcon.setIcon(imageIcon);
		lblIcon.setText("");
		lblIcon.setVisible(true);
	}

	/** Changes the header information and image displayed within this HeaderPanel. If imageIcon is null the only the 
	 *  text is set.
	 *	@param text  the header text to display within the HeaderPanel
	 *	@param imageIcon	the ImageIcon object used to display the image. This value can be null
	 */ 
	public void setHeaderInfo(String text, ImageIcon imageIcon)
	{
		// The cast selects the Icon overload and prevents this method from calling itself.
		setHeaderInfo(text, (Icon)imageIcon);
	}

	/**
	 * Changes the header information but the HeaderPanel image (if any) remains unchanged
	 * @param text  the header text to display within the HeaderPanel
	 */
	public void setText(String text)
	{
		txtHeader.setText(text);
	}
}
