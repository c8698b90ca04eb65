/*
 * Integer codes for modal results; NONE and CONNECT are final, while the other three can be
 * reassigned.
 */
package com.drarinor.utilities.gui;

public class Const
{
	public static final int				MODAL_NONE		= -1;
	public static int					MODAL_OK		= 0;
	public static int					MODAL_CANCEL	= 1;
	public static int					MODAL_ERROR		= 2;
	public static final int				MODAL_CONNECT	= 3;
}
