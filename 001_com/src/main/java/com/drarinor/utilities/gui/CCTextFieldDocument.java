package com.drarinor.utilities.gui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document for CCTextField that limits the text length and the characters
 * that may be entered.
 */
public class CCTextFieldDocument
    extends PlainDocument
{
	public static final String	CLASS_ID					= "019";
    
	private int					iMaxLength;
	private String				sInvalidChars				= "";
	private String				sValidChars                 = "";
	private boolean				beepOnInvalid				= false;


	/**
	 * iMaxLength stays 0, so every insert is refused.
	 */
	public CCTextFieldDocument()
	{
	}
	public CCTextFieldDocument(int iMaxLength)
	{
		this.iMaxLength = iMaxLength;

		this.sInvalidChars = null;
		this.sValidChars = null;
	}
	public CCTextFieldDocument(int iMaxLength, String sInvalidChars, String sValidChars)
	{
		this.iMaxLength = iMaxLength;
		this.sInvalidChars = sInvalidChars;		// don't allow these characters
		this.sValidChars = sValidChars;		// allow only these characters
	}

	/**
	 * Override of parent method.  See JDK javax.swing.text.PlainDocument
	 * for a complete description.
	 */
	public void insertString(int offs, String str, AttributeSet a)
		throws BadLocationException
	{
		// An insert is refused once the text already holds iMaxLength characters. A longer string
		// is cut to the room left below iMaxLength characters. Then
		// every character must appear in sValidChars and none in sInvalidChars; a null set skips
		// its check.
		boolean bOK = true;
		if (getLength() >= iMaxLength)
			bOK = false;
		else if (str.length() > iMaxLength - getLength())
			str = str.substring(0,iMaxLength - getLength());
		if (bOK)
		{
			if (sValidChars != null)
			{
				char[] chars = str.toCharArray();
				for (int i = 0; i < chars.length; i++)
				{
					if (sValidChars.indexOf(chars[i]) == -1)
						bOK = false;
				}
			}
			if (sInvalidChars != null)
			{
				char[] chars = sInvalidChars.toCharArray();
				for (int i = 0; i < chars.length; i++)
				{
					if ( str.indexOf(chars[i]) > -1 )
						bOK = false;
				}
			}
		}
		if ( !bOK )
		{
			if (str.length() > 0 && beepOnInvalid)
				Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.insertString(offs, str, a);
	}
}
