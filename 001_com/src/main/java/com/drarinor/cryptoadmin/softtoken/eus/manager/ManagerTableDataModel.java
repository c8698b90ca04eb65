/*
 * Presents a list of EusTokenProperties as a read-only, one-column Swing table model. The rows
 * live in one Vector. setDataVector replaces it by reference, and getDataVector returns that same
 * live object, so changes made through either reference show up in getRowCount and getValueAt.
 * Each cell is built on demand from the token's display name and login ID. getEusTokenPropertiesAt
 * maps a selected row back to its token.
 */
package com.drarinor.cryptoadmin.softtoken.eus.manager;

import com.drarinor.cryptoadmin.token.EusTokenProperties;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ManagerTableDataModel extends AbstractTableModel
{
	private Vector 	m_VecData = new Vector();
	public	static	String[]	colNames	= {"Token Name"};

public ManagerTableDataModel()
{
	super();
}
	public Vector	getDataVector()	{
		return m_VecData;
	}
	/**
	 * Swaps in the given vector by reference; no table-change event is fired here.
	 */
	public void		setDataVector( Vector vec)	{
		m_VecData = vec;
	}

public EusTokenProperties getEusTokenPropertiesAt( int row )
{
	EusTokenProperties token = null;

	// A row at or past the end gives null, but a negative row still reaches elementAt and throws
	// ArrayIndexOutOfBoundsException.
	if (row < m_VecData.size())
		token = (EusTokenProperties) m_VecData.elementAt(row);

	return token;
}

public Object getValueAt(int row, int column)
{
	String tokenDisplayName = "";
	String tokenName = "";
	String tokenLoginId = "";
	String tokenLoginName = "";
	String tokenType = "Unknown token type";
	int		iTokenType = 0;

	Object obj = null;
	obj = m_VecData.elementAt(row);
	if (obj instanceof EusTokenProperties) {
		tokenName = ((EusTokenProperties)obj).getTokenName();
		tokenDisplayName = ((EusTokenProperties)obj).getTokenDisplayName();
		String tokenUserName = ((EusTokenProperties)obj).getTokenUserName();
		iTokenType = ((EusTokenProperties)obj).getTokenType();
		// the login ID is the part of the user name before the first '~'
		StringTokenizer st = new StringTokenizer( tokenUserName, "~" );
		// StringTokenizer skips empty tokens, so "~abc~x" gives "abc", and an empty or all-'~'
		// user name throws NoSuchElementException.
		tokenLoginId = st.nextToken();
		st = null;
	}

	switch( iTokenType )
	{
		case EusTokenProperties.SOFT_TOKEN:
		{
			tokenType = "Software token";
			break;
		}

		case EusTokenProperties.HARDWARE_TOKEN:
		{
			tokenType = "Hardware Token";
			break;
		}
		case EusTokenProperties.SMART_CARD_TOKEN:
		{
			tokenType = "Smart Card token";
			break;
		}
		case EusTokenProperties.USB_DONGLE_TOKEN:
		{
			tokenType = "Usb Dongle token";
			break;
		}
		case EusTokenProperties.UB2_DONGLE_TOKEN:
		{
			tokenType = "UB2 Dongle token";
			break;
		}
		case EusTokenProperties.OTHER_TOKEN:
		{
			tokenType = "Other token";
			break;
		}
	}

	Object value = null;
	switch (column)
	{
		// The single column reads like "Main ( ID: abc )". An element that is not
		// EusTokenProperties gives " ( ID:  )", and any other column index returns null.
		case	0:	value = tokenDisplayName + " ( ID: " + tokenLoginId + " )";
					break;
	}
	return value;
}

public boolean isCellEditable(int row, int column)
{
	return false;
}
/**
 *
 *		Methods from AbstractTableModel
 *
*/
public void setValueAt(Object object, int row, int column)
{
}

public int getColumnCount()
{
	return colNames.length;
}
public java.lang.String getColumnName(int column)
{
	return colNames[column];
}
public int getRowCount()
{
	return m_VecData.size();
}
public Class getColumnClass(int column)
{
	Class cl = null;
	String className = null;

	try
	{
		className = "java.lang.Object";
		cl = Class.forName( className );
	}
	catch( ClassNotFoundException cnfe )
	{
		cl = null;
	}
	return cl;
}
}
