/*
 * Declares a table row: its text for each column index, plus an attached object.
 */
package com.drarinor.utilities.gui;

public interface CCTableItem
{
	public String getText(int iCol);
	public void setObject(Object object);
	public Object getObject();
}
