package com.drarinor.utilities.gui;

import com.drarinor.utilities.CCProgram;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
Title:			FooterPanel
Description:	The FooterPanel contains the differnet combinations of Close, OK, Cancel for most dialogs.
				A type can be specifed during contruction to set the approriate buttons: TYPE_CLOSE, TYPE_OK_CANCEL...
				A hand of ActionListener's can be added or the membef of the button clicked can be interrograted.
@see			HeaderPanel
 */
public class FooterPanel extends JPanel 
{
	// Button types to pass to the constructor.
	/** Constructor type representing the OK and Cancel buttons */
	public static final int TYPE_OK_CANCEL			= 0;
	/** Constructor type representing the Connect and Cancel buttons */
	public static final int TYPE_CONNECT_CANCEL		= 1;
	/** Constructor type representing the OK button */
	public static final int TYPE_OK					= 2;
	/** Constructor type representing the CLOSE button */
	public static final int TYPE_CLOSE				= 3;
	/** Constructor type representing the OK, Apply and Cancel buttons */
	public static final int TYPE_OK_APPLY_CANCEL	= 5;
	/** Constructor type representing the Cancel button */
	public static final int TYPE_CANCEL				= 6;
	/** Constructor type representing the Next, Back and Cancel buttons */
	public static final int TYPE_NEXT_BACK_CANCEL	= 7;
	/** Constructor type representing the Continue and Cancel button */
	public static final int TYPE_CONTINUE_CANCEL	= 8;
	/** Constructor type representing the OK and Clear buttons */
	public static final int TYPE_OK_CLEAR			= 9;

	// Internal button idenifiers
	/** Identifies the OK button */
	public static final int BTN_OK					= 0;
	/** Identifies the Cancel button */
	public static final int BTN_CANCEL				= 1;
	/** Identifies the Connect button */
	public static final int BTN_CONNECT				= 2;
	/** Identifies the Close button */
	public static final int BTN_CLOSE				= 3;
	/** Identifies the Apply button */
	public static final int BTN_APPLY				= 4;
	/** Identifies the Next button */
	public static final int BTN_NEXT				= 5;
	/** Identifies the Back button */
	public static final int BTN_BACK				= 6;
	/** Identifies the Continue button */
	public static final int BTN_CONTINUE			= 7;
	/** Identifies the Help button */
	public static final int BTN_HELP				= 8;
	/** Identifies the Clear button */
	public static final int BTN_CLEAR				= 9;


	// Text of buttons. The indexs of this array are the same as the BTN_?' constants' values.
	private final String[] m_sTextMac = 
	{"OK", "Cancel", "Connect", "Close", "Apply", "Next", "Back", "Continue", "Help", "Clear"};
	/**
	 * Both text arrays are indexed by the BTN_ constants. A new BTN_ value needs an entry at the
	 * same position in both arrays.
	 */
	private final String[] m_sTextOther = 
	{"OK", "Cancel", "Connect", "Close", "Apply", "Next >", "< Back", "Continue", "Help", "Clear"};

	private int iInsetTop;
	private int iInsetRight;
	private int iInsetBottom;
	private int iInsetLeft;
	private int iInsetBigLeft;
	private boolean m_bIsMac = CCProgram.isMac();

	private int m_iType;
	private int m_iLastButtonTypeClicked;
	private Vector m_vecActionListeners = new Vector();	//listeners for any ActionEvents
	private ButtonClickListener m_buttonClickListener = new ButtonClickListener();	//our own first listener
	private javax.help.HelpBroker m_helpBroker;
	private String m_sHelpIndex;

	FooterPanelButton m_buttonArray[] = null;
	FooterPanelButton m_defaultButton = null;
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	Constructs a default panel with 'OK' and 'Cancel' buttons and their associated listeners
	 */	
	public FooterPanel()
	{
		this(TYPE_OK_CANCEL);
	}

	/**
	Constructs a FooterPanel using the specified type of buttons and their associated listeners.
	This method calls the contructor FooterPanel(type, null, null)
	@param type	the type of buttons required: TYPE_OK_CANCEL, TYPE_CLOSE ...
	 */	
	public FooterPanel(int type)
	{
		this(type, null, null);	//defer to full constructor
	}		

	/**
	Constructs a FooterPanel using the specified type of buttons and their associated listeners.
	If a valid HelpBroker and a valid helpIndex are passed, a 'Help' button is also added.
	@param type	the type of buttons required: TYPE_OK_CANCEL, TYPE_CLOSE ...
	@param helpBroker  the helpBroker to use for the help button listener (can be null, assumes no help)
	@param helpIndex the helpIndex to goto when the help button is pressed (can be null, assumes no help)
	 */	
	public FooterPanel(int type, javax.help.HelpBroker helpBroker, String helpIndex)
	{
		m_iType = type;
		m_helpBroker = helpBroker;
		m_sHelpIndex = helpIndex;
		// A Help button is added only when both a helpBroker and a non-empty helpIndex are given.
		boolean addHelpButton = !(m_helpBroker == null || m_sHelpIndex == null || m_sHelpIndex.equals("")); //use help button?

		Vector buttonsVector = new Vector();
		// There is no default case. An unlisted type, such as 4, leaves the panel with no buttons
		// and a null default button.
		switch(m_iType)
		{
			case TYPE_OK_CANCEL:
				m_defaultButton = new FooterPanelButton(this, BTN_OK);
				if(m_bIsMac)
				{			//mac cancel then ok order
					buttonsVector.addElement(new FooterPanelButton(this, BTN_CANCEL));
					buttonsVector.addElement(m_defaultButton);
				}
				else
				{			//windows ok then cancel order
					buttonsVector.addElement(m_defaultButton);
					buttonsVector.addElement(new FooterPanelButton(this, BTN_CANCEL));
				}
				if(addHelpButton)
					buttonsVector.insertElementAt(new FooterPanelButton(this, BTN_HELP), 1);
			break;

			case TYPE_CONNECT_CANCEL:
				m_defaultButton = new FooterPanelButton(this, BTN_CONNECT);
				if(m_bIsMac)
				{			//mac cancel then connect order
					buttonsVector.addElement(new FooterPanelButton(this, BTN_CANCEL));
					buttonsVector.addElement(m_defaultButton);
				}
				else
				{			//windows connect then cancel order
					buttonsVector.addElement(m_defaultButton);
					buttonsVector.addElement(new FooterPanelButton(this, BTN_CANCEL));
				}
				if(addHelpButton)
					buttonsVector.insertElementAt(new FooterPanelButton(this, BTN_HELP), 1);			
			break;

			case TYPE_OK:
				m_defaultButton = new FooterPanelButton(this, BTN_OK);
				buttonsVector.addElement(m_defaultButton);
				if(addHelpButton)
					buttonsVector.insertElementAt(new FooterPanelButton(this, BTN_HELP), 0);			
			break;

			case TYPE_CLOSE:
				m_defaultButton = new FooterPanelButton(this, BTN_CLOSE);
				buttonsVector.addElement(m_defaultButton);
				if(addHelpButton)
					buttonsVector.insertElementAt(new FooterPanelButton(this, BTN_HELP), 0);			
			break;

			case TYPE_CANCEL:
				m_defaultButton = new FooterPanelButton(this, BTN_CANCEL);
				buttonsVector.addElement(m_defaultButton);
				if(addHelpButton)
					buttonsVector.insertElementAt(new FooterPanelButton(this, BTN_HELP), 0);
			break;

			case TYPE_OK_APPLY_CANCEL:
				m_defaultButton = new FooterPanelButton(this, BTN_OK);
				if(m_bIsMac)
				{			//mac cancel then apply then ok order
					buttonsVector.addElement(new FooterPanelButton(this, BTN_CANCEL));
					buttonsVector.addElement(new FooterPanelButton(this, BTN_APPLY));
					buttonsVector.addElement(m_defaultButton);
					if(addHelpButton)
						buttonsVector.insertElementAt(new FooterPanelButton(this, BTN_HELP), 1);
				}
				else
				{			//windows ok then apply then cancel order
					buttonsVector.addElement(m_defaultButton);
					buttonsVector.addElement(new FooterPanelButton(this, BTN_APPLY));
					buttonsVector.addElement(new FooterPanelButton(this, BTN_CANCEL));
					if(addHelpButton)
						buttonsVector.insertElementAt(new FooterPanelButton(this, BTN_HELP), 2);
				}
			break;

			case TYPE_NEXT_BACK_CANCEL:
				m_defaultButton = new FooterPanelButton(this, BTN_NEXT);
				if(m_bIsMac)
				{			 //MacOSX cancel then back then next order
					buttonsVector.addElement(new FooterPanelButton(this, BTN_CANCEL));
					buttonsVector.addElement(new FooterPanelButton(this, BTN_BACK));
					buttonsVector.addElement(m_defaultButton);
					if(addHelpButton)
						buttonsVector.insertElementAt(new FooterPanelButton(this, BTN_HELP), 1);
				}
				else
				{			//all others back then next then cancel order
					buttonsVector.addElement(new FooterPanelButton(this, BTN_BACK));
					buttonsVector.addElement(m_defaultButton);
					buttonsVector.addElement(new FooterPanelButton(this, BTN_CANCEL));
					if(addHelpButton)
						buttonsVector.insertElementAt(new FooterPanelButton(this, BTN_HELP), 2);
				}
			break;

			case TYPE_CONTINUE_CANCEL:
				m_defaultButton = new FooterPanelButton(this, BTN_CONTINUE);
				if(m_bIsMac)
				{			//mac cancel then continue order
					buttonsVector.addElement(new FooterPanelButton(this, BTN_CANCEL));
					buttonsVector.addElement(m_defaultButton);
				}
				else
				{			//windows continue then cancel order
					buttonsVector.addElement(m_defaultButton);
					buttonsVector.addElement(new FooterPanelButton(this, BTN_CANCEL));
				}
				if(addHelpButton)
					buttonsVector.insertElementAt(new FooterPanelButton(this, BTN_HELP), 1);			
			break;

			case TYPE_OK_CLEAR:
				m_defaultButton = new FooterPanelButton(this, BTN_OK);
				if(m_bIsMac)
				{			//mac clear then ok order
					buttonsVector.addElement(new FooterPanelButton(this, BTN_CLEAR));
					buttonsVector.addElement(m_defaultButton);
				}
				else
				{			//windows ok then clear order
					buttonsVector.addElement(m_defaultButton);
					buttonsVector.addElement(new FooterPanelButton(this, BTN_CLEAR));
				}
				if(addHelpButton)
					buttonsVector.insertElementAt(new FooterPanelButton(this, BTN_HELP), 1);			
			break;

		}

		// Convert vector to array of our buttons.
		m_buttonArray = new FooterPanelButton[buttonsVector.size()];
		for(int i = 0; i < buttonsVector.size(); i++)
		{
			m_buttonArray[i] = (FooterPanelButton)buttonsVector.elementAt(i);
			// Help buttons get no click listener. Pressing Help therefore neither updates the last
			// clicked type nor notifies panel listeners.
			if(m_buttonArray[i].getType() == BTN_HELP)
				m_helpBroker.enableHelpOnButton(m_buttonArray[i], m_sHelpIndex, m_helpBroker.getHelpSet());
			else
				m_buttonArray[i].addActionListener(m_buttonClickListener);
		}

		try { jbInit(); } catch(Exception e) {e.printStackTrace();}
	}

	void jbInit() throws Exception 
	{
		if(m_bIsMac)
		{	//for MacOSX
			iInsetTop = 14;
			iInsetRight = 20;
			iInsetBottom = 20;
			iInsetLeft = 6;
			iInsetBigLeft = 24;			
		}
		else
		{	//for Windows
			iInsetTop = 5;
			iInsetRight = 7;
			iInsetBottom = 8;
			iInsetLeft = 6;
			iInsetBigLeft = 24;			
		}

		this.setLayout(gridBagLayout1);
		double lastWeightX = 1.0;
		// Only the first button gets weightx 1.0 and absorbs all spare width. Because every button
		// is anchored EAST, the whole row sits against the right edge.
		for(int i = 0; i < m_buttonArray.length; i++) 
		{
			// Only the last button gets a right inset, e.g. on Windows 5,6,8,7 instead of 5,6,8,0.
			if(i+1 == m_buttonArray.length)		//last item
				this.add(m_buttonArray[i], 
					new GridBagConstraints(i, 0, 1, 1, lastWeightX, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
										   new Insets(iInsetTop, iInsetLeft, iInsetBottom, iInsetRight), 0, 0));
			else                        //all other items
				this.add(m_buttonArray[i], 
					new GridBagConstraints(i, 0, 1, 1, lastWeightX, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
										   new Insets(iInsetTop, iInsetLeft, iInsetBottom, 0), 0, 0));
			lastWeightX = 0;
		}
	}

	/**
	Gets the internal identifier of the last button clicked
	@return	the internal identifier of the last button clicked (e.g. BTN_CANCEL)
	 */
	public int getLastButtonTypeClicked()
	{
		return m_iLastButtonTypeClicked;
	}

	/**
	Gets the associated Button used as the default button
	@return	the associated Button used as the default button
	 */
	public FooterPanelButton getDefaultButton()
	{
		return m_defaultButton;
	}

	/**
	Adds an ActionListener to the FooterPanel and its buttons
	@param al  the ActionListener to add
	 */	
	public void addActionListener(ActionListener al) 
	{
		// These listeners are only called through ButtonClickListener, after the clicked type has
		// been recorded.
		m_vecActionListeners.addElement(al);
	}

	/**
	Associates an ActionListener with a button of the specified type
	@param type the type of button the listener is for (e.g. FooterPanel.BTN_CANCEL)
	@param al the ActionListener
	 */
	public void addActionListener(int type, ActionListener al) 
	{
		// Listeners added here go straight onto the matching buttons and bypass the panel's
		// listener list.
		for(int i = 0; i < m_buttonArray.length; i++)
		{
			if(m_buttonArray[i].getType() == type)
				m_buttonArray[i].addActionListener(al);
		}
	}

	/**
	Gets the associated Button with the specified internal id
	@param type the button identifier e.g. BTN_CANCEL
	@return	the FooterPanelButton associated with type
	 */
	public JButton getButton(int type)
	{
		// If no button matches, the result is null. If several buttons match, the last one wins.
		FooterPanelButton button = null;
		for(int i = 0; i < m_buttonArray.length; i++)
		{
			if(m_buttonArray[i].getType() == type)
				button = m_buttonArray[i];
		}

		return button;
	}

	/**
	Sets the enabled state of the button
	@param type the button identifier (e.g. BTN_CANCEL)
	@param enabled true to enable the button
	 */
	public void setButtonEnabled(int type, boolean enabled)
	{
		for(int i = 0; i < m_buttonArray.length; i++)
		{
			if(m_buttonArray[i].getType() == type)
				m_buttonArray[i].setEnabled(enabled);
		}
	}

	/**
	Sets the text of a button.
	@param type the button identifier (e.g. BTN_CANCEL)
	@param strText button text
	 */
	public void setButtonText(int type, String strText)
	{
		for(int i = 0; i < m_buttonArray.length; i++)
		{
			if(m_buttonArray[i].getType() == type)
				m_buttonArray[i].setText(strText);
		}
	}

	/**
	Sets the text of a button to the initial values held by the constructor.
	@param type the button identifier (e.g. BTN_CANCEL)
	 */
	public void setButtonTextDefault(int type)
	{
		// type must be a BTN_ value from 0 to 9, or the array lookup throws.
		String strText = "";
		if(m_bIsMac)
			strText = m_sTextMac[type];
		else
			strText = m_sTextOther[type];
		for(int i = 0; i < m_buttonArray.length; i++)
		{
			if(m_buttonArray[i].getType() == type)
				m_buttonArray[i].setText(strText);
		}
	}

	/**
	 * Sets focus to the specified button on the Footer panel.
	 * @param type the button identifier (e.g. BTN_HELP)
	 */
	public void setFocusedButton(int type)
	{
		for(int i = 0; i < m_buttonArray.length; i++)
		{
			if(m_buttonArray[i].getType() == type)
				m_buttonArray[i].requestFocus();
		}
	}

	/**
	 * Returns the HelpIndex string representing the current help 'associated' with the help button on the Footer panel.
	 * @return HelpIndex representing the current help 'associated' with the help button on the Footer panel
	 */
	public String getHelpIndex()
	{
		return m_sHelpIndex;
	}

	/**
	 * Sets the HelpIndex represented by helpIndex to the help button on the Footer panel.
	 * @param helpIndex the new help index to associate with the help button on the footer panel.
	 */
	public void resetHelpIndex(String helpIndex)
	{
		// This needs a Help button and a non-null broker.
		m_helpBroker.enableHelpOnButton(getButton(BTN_HELP), helpIndex, m_helpBroker.getHelpSet());
		m_sHelpIndex = helpIndex;
	}

	class ButtonClickListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// The cast holds because this listener is only added to FooterPanelButtons.
			FooterPanelButton theButton = (FooterPanelButton)e.getSource();
			m_iLastButtonTypeClicked = theButton.getType();

			for(int i = 0; i < m_vecActionListeners.size(); i++)
				((ActionListener)m_vecActionListeners.elementAt(i)).actionPerformed(e);
		}
	}

	/**
	Title:			FooterPanelButton
	Description:	A extension of the standard CC button. The FooterPanelButton contains a type variable
					representing the button used (e.g. Close, Cancel, OK ...)
	 */
	public static class FooterPanelButton extends CCButton
	{
		private int m_iType;
	
		/**
		Constructs a button of the given type with its default text.
		@param panel	the FooterPanel providing the button texts.
		@param type		the button identifier.
		 */
		public FooterPanelButton(FooterPanel panel, int type)
		{
			m_iType = type;
			String strText = "";			

			// Field initializers of the panel, including m_bIsMac and the text arrays, have run
			// before its constructor body creates these buttons.
			if(panel.m_bIsMac)
				strText = panel.m_sTextMac[type];
			else
				strText = panel.m_sTextOther[type];

			//CCButton
			this.setText(strText);
		}

		/**
		Gets the button identifier of this button as passed to the constructor
		@return the button identifier.
		 */
		public int getType() {return m_iType;}
	}
}
