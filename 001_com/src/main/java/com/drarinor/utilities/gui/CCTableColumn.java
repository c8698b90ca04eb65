/*
 * Holds one table column's header text, defaulting to "<unnamed>" when built without text.
 */
package com.drarinor.utilities.gui;

public class CCTableColumn
{
	private String			m_sText;

	public CCTableColumn()
	{
		this("<unnamed>");
	}
	public CCTableColumn(String sText)
	{
		m_sText = sText;
	}
	
	public String getText()
	{
		return m_sText;
	}
}
