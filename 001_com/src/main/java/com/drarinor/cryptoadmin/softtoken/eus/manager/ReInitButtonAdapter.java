/*
 * Forwards each action event it receives to the owning ContainerDialog's reInitButtonClicked
 * method.
 */
package com.drarinor.cryptoadmin.softtoken.eus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReInitButtonAdapter implements ActionListener
{
	private ContainerDialog m_adaptee;
	ReInitButtonAdapter(ContainerDialog adaptee)
	{
		m_adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		m_adaptee.reInitButtonClicked();
	}
}
