package com.drarinor.utilities.gui;

import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
Title:			ErrorDialog
Description:	The ErrorDialog accepts an exception and optional message to dispaly.
				It will also process and format a CCException type and its nested CCException's.
				The minimum size of the dialog is controlled using MinSizeDialog.
@see     		MinSizeDialog
 */
public class ErrorDialog extends MinSizeDialog
{
	private static final CCUmiBase	sm_umiBase = new CCUmiBase("453", "024");		//unique message id base
	
	private static final String		CC_MSG_ID_GETNESTEDMSG				= "001";

	JPanel edPanel1 = new JPanel();
	BorderLayout edBorderLayout1 = new BorderLayout();
	FooterPanel pnlFooter = null;
	HeaderPanel pnlHeader = new HeaderPanel();

	private static final int height_small = 250;
	private static final int height_large = 450;
	private boolean m_bIsLarge; 
	private int m_iWidth = 410;

	private static final String TEXT_MAKE_LARGE = "View Details >>";
	private static final String TEXT_MAKE_SMALL = "<< Hide Details";

	private String m_sDetails; //nested message text
	private int m_iMessageType = JOptionPane.ERROR_MESSAGE; //default

	FlowLayout flowLayout1 = new FlowLayout();
	JPanel pnlBody = new JPanel();
	JButton btnResize = new JButton();
	JScrollPane scrDetails = new JScrollPane();
	JTextArea txtDetails = new JTextArea();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	BevelledLine bevelledLine = new BevelledLine();

	/**
	Constructs a non-modal error dialog with an empty title and a new parent frame.
	 */
	public ErrorDialog()
	{
		// A fresh Frame is created as owner, so the dialog has no relation to any existing window.
		this(new Frame(),"",false);
	}

	/**
	Constructs an error dialog with a given title.
	@param dialog parent dialog calling this dialog
	@param title title of the dialog
	@param modal is this dialog to be modal
	 */
	public ErrorDialog(Dialog dialog, String title, boolean modal)
	{
		this(dialog, title, modal, JOptionPane.ERROR_MESSAGE);
	}

	/**
	Constructs an error dialog with a given title.
	@param frame parent frame calling this dialog
	@param title title of the dialog
	@param modal is this dialog to be modal
	 */
	public ErrorDialog(Frame frame, String title, boolean modal)
	{
		this(frame, title, modal, JOptionPane.ERROR_MESSAGE);
	}

	/**
	Constructs an error dialog with a given title.
	@param dialog parent dialog calling this dialog
	@param title title of the dialog
	@param modal is this dialog to be modal
	@param messageType one of: JOptionPane.ERROR_MESSAGE, JOptionPane.INFORMATION_MESSAGE or JOptionPane.WARNING_MESSAGE
	 */
	public ErrorDialog(Dialog dialog, String title, boolean modal,int messageType)
	{
		this(dialog, title, modal, messageType, false);
	}

	/**
	Constructs an error dialog with a given title.
	@param frame parent frame calling this dialog
	@param title title of the dialog
	@param modal is this dialog to be modal
	@param messageType one of: JOptionPane.ERROR_MESSAGE, JOptionPane.INFORMATION_MESSAGE or JOptionPane.WARNING_MESSAGE
	 */
	public ErrorDialog(Frame frame, String title, boolean modal,int messageType)
	{
		this(frame, title, modal, messageType, false);
	}

	/**
	Constructs an error dialog with a given title.
	@param dialog parent dialog calling this dialog
	@param title title of the dialog
	@param modal is this dialog to be modal
	@param messageType one of: JOptionPane.ERROR_MESSAGE, JOptionPane.INFORMATION_MESSAGE or JOptionPane.WARNING_MESSAGE
	@param continueFooter set to true to display 'continue' and 'cancel' buttons instead of the default 'close' button
	 */
	public ErrorDialog(Dialog dialog, String title, boolean modal,int messageType, boolean continueFooter)
	{
		// pnlFooter must be assigned before jbInit runs, because jbInit registers a listener on
		// it.
		super(dialog, title, modal);

		m_iMessageType = messageType;

		if(continueFooter)
			pnlFooter = new FooterPanel(FooterPanel.TYPE_CONTINUE_CANCEL); //add 'continue' button
		else
			pnlFooter = new FooterPanel(FooterPanel.TYPE_CLOSE);

		try { jbInit(); } catch(Exception e) {e.printStackTrace();}

		// jbInit has already sized the dialog through setSizeState(false) to m_iWidth by
		// height_small, e.g. 410x250. The width is then raised to at least 400 and becomes the
		// minimum size, so m_iWidth ends as 410.
		int iWidth = getWidth();
		if(iWidth < 400)
			iWidth = 400;
		Dimension dim = new Dimension(iWidth, getHeight());
		setSize(dim);
		setMinSize(dim);
		m_iWidth = (int)getSize().getWidth();
	}
	
	/**
	Constructs an error dialog with a given title.
	@param frame parent frame calling this dialog
	@param title title of the dialog
	@param modal is this dialog to be modal
	@param messageType one of: JOptionPane.ERROR_MESSAGE, JOptionPane.INFORMATION_MESSAGE or JOptionPane.WARNING_MESSAGE
	@param continueFooter set to true to display 'continue' and 'cancel' buttons instead of the default 'close' button
	 */
	public ErrorDialog(Frame frame, String title, boolean modal,int messageType, boolean continueFooter)
	{
		// Unlike the Dialog-owner variant, this constructor applies no 400-pixel width floor and
		// does not re-read m_iWidth. The size stays as jbInit set it.
		super(frame, title, modal);

		m_iMessageType = messageType;

		if(continueFooter)
			pnlFooter = new FooterPanel(FooterPanel.TYPE_CONTINUE_CANCEL); //add 'continue' button
		else
			pnlFooter = new FooterPanel(FooterPanel.TYPE_CLOSE);

		try { jbInit(); } catch(Exception e) {e.printStackTrace();}
	}
	
	void jbInit() throws Exception
	{
		edPanel1.setLayout(edBorderLayout1);

		pnlFooter.addActionListener( new java.awt.event.ActionListener() { public void actionPerformed(ActionEvent e) { pnlFooter_actionPerformed(e); }});

		pnlBody.setLayout(gridBagLayout1);
		btnResize.setText(TEXT_MAKE_LARGE);
		btnResize.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {btnResize_actionPerformed(e);}});

		txtDetails.setEditable(false);
		txtDetails.setLineWrap(true);
		txtDetails.setWrapStyleWord(true);

		// The 400-pixel minimum and preferred width of the line keeps the body at least as wide as
		// the dialog's width floor.
		bevelledLine.setMinimumSize(new Dimension(400,10));
		bevelledLine.setPreferredSize(new Dimension(400,10));

		getContentPane().add(edPanel1);
		edPanel1.add(pnlFooter, BorderLayout.SOUTH);
		edPanel1.add(pnlHeader, BorderLayout.NORTH);
		edPanel1.add(pnlBody, BorderLayout.CENTER);


		pnlBody.add(btnResize, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 
			new Insets(6, 12, 0, 11), 0, 0));                           

		// Only the details row has vertical weight, so it takes all extra height when the dialog
		// grows to height_large.
		pnlBody.add(scrDetails, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
			new Insets(6, 12, 0, 11), 0, 0));                                          

		pnlBody.add(bevelledLine, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
			new Insets(0, 0, 0, 0), 0, 0));                                          

		scrDetails.getViewport().add(txtDetails, null);

		setSizeState(false); //set small
	}

	/**
	Populates the panel data. Sets the text of the header panel from the caller's message text and the icon
	matching the message type.
	It determines the type of exception: if an CCException then use our getNestedMessage() to obtain the
	exception message and its nested sub-exceptions (if any), if not, the exception is wrapped in a CCException
	so that its message is shown as a nested message.
	The nested message will be displayed when the details button is selected.
	@param strText	caller's message text
	@param ePrimary the exception caught by the caller
	 */
	public void setData(String strText, Exception ePrimary)
	{
		// The error icon is preset, so any messageType outside the three handled cases still shows
		// the error icon.
		Icon errIcon = UIManager.getIcon("OptionPane.errorIcon");

		switch(m_iMessageType)
		{
			case JOptionPane.ERROR_MESSAGE:
				errIcon = UIManager.getIcon("OptionPane.errorIcon");
			break;

			case JOptionPane.INFORMATION_MESSAGE:
				errIcon = UIManager.getIcon("OptionPane.informationIcon");
			break;

			case JOptionPane.WARNING_MESSAGE:
				errIcon = UIManager.getIcon("OptionPane.warningIcon");
			break; 
		}

		pnlHeader.setHeaderInfo(strText, errIcon);

		String strException = "";
		
		if(ePrimary instanceof CCException)
		{
			//what is nested exception message?
			strException = getNestedMessage((CCException)ePrimary);
		}
		else
			strException = getNestedMessage(
				new CCException(new CCUniqueMsgId("999", "999", "999"), "", ePrimary));

		// The details are only copied into the text area when the large state is entered. Calling
		// setData while the dialog is already large does not refresh the visible text.
		m_sDetails = strException;
	}

	/**
	Puts the message text from CCException's and sub-exceptions into a single string of_text
	each separated by a new line character. Sub-exceptions of a CCException are accesses via
	the CCException.getNextException() method. For a non CCException its class name and message
	text are used and no further sub-exceptions are followed.
	@param e	The exception object to obtain the message text from
	@return		Primary and and nested exception messages contatenated together separated by a new line character
	 */
	public String getNestedMessage(CCException e) 
	{
		// The result starts with the top exception's message. Each CCException in the chain adds a
		// line of the form "id: message". The walk ends at the first exception that is not a
		// CCException.
		String strReturn = e.getMessage();
		String nl = "\n";
		Throwable eSub = null;
		Throwable eSubSub = null;

		eSub = e.getNextException();
		while(eSub != null)
		{
			if(eSub instanceof CCException)
			{
				//it's a CCException
				CCException ccESub = (CCException)eSub;
				String strEMsg = eSub.getMessage();
				strReturn = strReturn + nl + ccESub.getUniqueIdString() + ": " + ccESub.getMessage();
				eSub = ccESub.getNextException();
			}
			else
			{
				String strClass = eSub.getClass().getName();
				String strEMsg = "";
				// The class name is reduced to its last dotted segment, e.g. "java.io.IOException"
				// becomes "IOException".
				StringTokenizer st = new StringTokenizer(strClass,".");
				String strEType = "";
				while (st.hasMoreElements())
				{
					strEType = (String)st.nextElement();
				}
				strEMsg = eSub.getMessage();
				// With no message of its own, the exception falls back to its cause's message,
				// then to toString(). The fallback text is framed by newlines.
				if(strEMsg == null)
				{
					Throwable cause = eSub.getCause();
					if(cause != null && cause.getMessage() != null)
						strEMsg = nl + cause.getMessage() + nl;	//getMessage failed so try getCause().getMessage()
					else
						strEMsg = nl + eSub.toString() + nl;			//getCause().getMessage() failed so try toString()
				}
				// For this type, the wrapped throwable's message replaces whatever text was chosen
				// above.
				if(eSub instanceof UndeclaredThrowableException)
				{
					UndeclaredThrowableException ute = (UndeclaredThrowableException)eSub;
					Throwable t = ute.getUndeclaredThrowable();
					strEMsg = t.getMessage();

				}

				strReturn = strReturn + nl + strEType + ": " + strEMsg;
				// A non-CCException always ends the walk, so its own causes are never listed as
				// further lines.
				eSub = null;
			}
		}

		return strReturn;
	}

	void closeClick()
	{
		setVisible(false);
	}

	void pnlFooter_actionPerformed(ActionEvent e)
	{
		// All three buttons just hide the dialog. The caller tells them apart with
		// getLastFooterButtonTypeClicked, which FooterPanel sets before notifying this listener.
		switch(pnlFooter.getLastButtonTypeClicked())
		{
			case FooterPanel.BTN_CANCEL:
			case FooterPanel.BTN_CLOSE:
			case FooterPanel.BTN_CONTINUE:
				closeClick();
			break;
		}
	}

	/**
	Returns the membef of the FooterPanel  the last button was clicked
	@return	a number indicating the button clicked: e.g. BTN_CONTINUE, BTN_CANCEL
	 */
	public int getLastFooterButtonTypeClicked()
	{
		return pnlFooter.getLastButtonTypeClicked();
	}

	private void toggleSizeState()
	{
		setSizeState(!m_bIsLarge);
	}

	/**
	 * In both states the minimum height stays height_small, so the user can shrink a large dialog
	 * back to 250. Clearing the text when small keeps nothing stale in the hidden area.
	 */
	private void setSizeState(boolean aLarge)
	{
		if(!aLarge)	//go small
		{
			txtDetails.setText("");
			scrDetails.setVisible(false);	//hide details panel
			setMinSize(new Dimension(m_iWidth, height_small));
			setSize(m_iWidth,height_small);
			btnResize.setText(TEXT_MAKE_LARGE);
		}
		else //make large, include details
		{
			txtDetails.setText(m_sDetails);
			scrDetails.setVisible(true);
			setMinSize(new Dimension(m_iWidth, height_small));
			setSize(m_iWidth, height_large);
			btnResize.setText(TEXT_MAKE_SMALL);
		}
		m_bIsLarge = aLarge;
		invalidate();
		repaint();
	}

	void btnResize_actionPerformed(ActionEvent e)
	{
		toggleSizeState();
	}
}
