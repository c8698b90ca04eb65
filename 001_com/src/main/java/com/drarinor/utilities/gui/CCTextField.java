/*
 * A text field that removes its border and becomes non-opaque while it is not editable or not
 * enabled. When switched back, it restores the border captured at construction. The three-argument
 * constructor installs a document that limits length and characters.
 */
package com.drarinor.utilities.gui;

import javax.swing.JTextField;
import javax.swing.border.Border;

public class CCTextField
    extends JTextField
{
	public static final String		CLASS_ID = "018";

	private Border		DEFAULT_BORDER;

	public CCTextField()
	{
	    super();
	    // The look-and-feel border is captured here so it can be restored after setBorder(null).
	    DEFAULT_BORDER = getBorder();
	}

	public CCTextField(String sText)
	{
	    super(sText);
	    DEFAULT_BORDER = getBorder();
	}
	public CCTextField(int iMaxLength, String sInvalidChars, String sValidChars)
	{
		super(new CCTextFieldDocument(iMaxLength, sInvalidChars, sValidChars), "", iMaxLength);
		DEFAULT_BORDER = getBorder();
	}
	public void setEditable(boolean flag)
	{
		// Skip when the state is unchanged, so a border set by a caller is not replaced by the
		// default.
		if (flag == isEditable())
		    return;

		super.setEditable(flag);
		if (flag)
		{
			setBorder(DEFAULT_BORDER);
			setOpaque(true);
		}
		else
		{
		    setBorder(null);
			setOpaque(false);
		}
	}

	public void setEnabled(boolean flag)
	{
		if (flag == isEnabled())
		    return;

		super.setEnabled(flag);
		if (flag)
		{
			setBorder(DEFAULT_BORDER);
			setOpaque(true);
		}
		else
		{
		    setBorder(null);
			setOpaque(false);
		}
	}
}
