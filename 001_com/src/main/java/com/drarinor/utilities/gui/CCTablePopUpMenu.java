/*
 * A popup menu holding one object, which the table sets to the clicked row's object before showing
 * it.
 */
package com.drarinor.utilities.gui;

import javax.swing.JPopupMenu;

public class CCTablePopUpMenu extends JPopupMenu
{
	private Object      m_object;

	public void setObject(Object object)
	{
		m_object = object;
	}
	public Object getObject()
	{
		return m_object;
	}
	
}
