package com.drarinor.utilities.gui;

import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Core component of the wizard framework.
 *
 */
public class WizardCore extends JPanel
{
	// define UMI data
	private static final CCUmiBase sm_umiBase = new CCUmiBase("453", "019");

	// define UMI message ID's for wizards
	private static final String CC_MSG_ID_COULDNOTFINDPAGE = "001";
	/**
	 * This is logged when nextClick catches a CCWizardWarningException.
	 */
	private static final String CCMSG_ID_WIZWARN1 = "002";
	/**
	 * This is logged when backClick catches a CCWizardWarningException.
	 */
	private static final String CCMSG_ID_WIZWARN2 = "003";

	// define some general class-wide constants
	public static Cursor crWait = new Cursor(Cursor.WAIT_CURSOR);
	public static Cursor crDefault = new Cursor(Cursor.DEFAULT_CURSOR);
	/**
	 * This acts as a sentinel: a page whose caption equals it leaves the previous caption on
	 * screen in changePage. Changing it changes that comparison.
	 */
	public static String DEF_CAPTION = "Default Caption";
	/**
	 * This is the same sentinel rule as DEF_CAPTION, applied to the sub-caption.
	 */
	public static String DEF_SUB_CAPTION = "Default sub-caption";

	// define some local variables
	private Window m_owner = null;
	private HashMap resourceHashMap = new HashMap();
	/**
	 * This is an index into m_VecPages. Starting at 0 makes the constructor show element 0 first.
	 */
	private int iCurrentPage = 0;
	/**
	 * This is a stack of page indexes pushed by nextClick and popped by backClick.
	 */
	private Vector m_vecPreviousPages = new Vector();

	// member variables pertaining to the panels
	Vector m_VecPages = null;
	WizardPanel pnlCurrentPage = null;

	// member variables handling copying and other local data
	private String m_sTitle = "<title>";

	//  Swing components and containers
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel pnlBottom = new JPanel();
	JPanel panel1 = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout(FlowLayout.RIGHT, 20, 5);
	JTextArea txtSubCaption = new JTextArea()
	{
		// Never focusable, so Tab moves past the read-only sub-caption.
		public boolean isFocusable()
		{
			return false;
		}
	};
	JPanel pnlHeader = new JPanel();
	JLabel lblIcon = new JLabel();
	JPanel pnlBody = new JPanel();
	JLabel lblCaption = new JLabel();
	BevelledLine beveledLine = new BevelledLine();

	//Footer components
	// footer button types: 1 = cancel, 5 = next/finish, 6 = back
	FooterPanel pnlFooter = null;

	/**
	 * Default/implied constructor.
	 * @param owner a <code>Window</code> reference which is the parent of this Wizard Core object.
	 * @param sTitle a <code>String</code> indicating the title of this Wizard.
	 * @param vecPages a <code>Vector</code> of <code>JPanel</code> references which is the wizard pages
	 *   which the user will page through in the wizard.
	 * @param wizardResources a <code>HashMap</code> indicating the mapping of wizard resources which
	 *   will be used by multiple pages within the wizard.
	 */
	public WizardCore(Window owner, String sTitle, Vector vecPages,
		HashMap wizardResources) throws Exception
	{
		// There is no help broker or help ID, so the footer gets null for both.
		this(owner, sTitle, vecPages, wizardResources, null, null);
	}

	/**
	 * Default/implied constructor.
	 * @param owner a <code>Window</code> reference which is the parent of this Wizard Core object.
	 * @param sTitle a <code>String</code> indicating the title of this Wizard.
	 * @param vecPages a <code>Vector</code> of <code>JPanel</code> references which is the wizard pages
	 *   which the user will page through in the wizard.
	 * @param wizardResources a <code>HashMap</code> indicating the mapping of wizard resources which
	 *   will be used by multiple pages within the wizard.
	 * @param hb the <code>HelpBroker</code> object which manages the wizard's help content.  This may
	 *  be <code>null</code>.
	 * @param helpID an <code>String</code> indicating the help ID within the help broker which will
	 *  be used to show help for this wizard.  This may be <code>null</code>.
	 */
	public WizardCore(Window owner, String sTitle, Vector vecPages,
		HashMap wizardResources, HelpBroker hb, String helpID) throws Exception
	{
		// store some values for the properties (or members, as it may be)
		// of this object
		m_owner = owner;
		m_sTitle = sTitle;
		resourceHashMap = (wizardResources != null) ? wizardResources : new HashMap();
		// Page indexes used by changePage, nextClick and getPageByName are positions in this
		// Vector.
		m_VecPages = vecPages;

		// initialize the footer panel with the active buttons
		pnlFooter = new FooterPanel(FooterPanel.TYPE_NEXT_BACK_CANCEL, hb, helpID);

		// set all wizard pages to use this object as core...
		for(int i=0; i < m_VecPages.size(); i++)
		{
			((WizardPanel)m_VecPages.elementAt(i)).setWizardCore(this);
		}

		if(wizardResources != null)
		{
			resourceHashMap.putAll(wizardResources);
		}

		try
		{
			// Layout failures are only printed, and construction continues to show page 0.
			jbInit();
		}
		catch(Exception exc)
		{
			// handle exception
			exc.printStackTrace();
		}

		// handle mac differences here
		if (CCProgram.isMac())
			lblIcon.setIcon(ImageLib.icoMacAssistant50);

		// switch to the first page
		changePage(iCurrentPage);
	}

	/**
	 * Initializes the components of this object.
	 * @exception Exception any exception that may occur
	 */
	void jbInit() throws Exception
	{
		pnlBottom.setLayout(borderLayout2);
		setLayout(borderLayout1);
		panel1.setLayout(borderLayout4);

		// explicitly set the panel size to something sensible.
		panel1.setMinimumSize(new Dimension(450, 300));
		panel1.setPreferredSize(new Dimension(450, 300));

		flowLayout1.setAlignment(FlowLayout.RIGHT);

		txtSubCaption.setWrapStyleWord(true);
		txtSubCaption.setLineWrap(true);
		txtSubCaption.setText(DEF_SUB_CAPTION);
		txtSubCaption.setEditable(false);
		txtSubCaption.setBackground(Color.white);
		// Style 0 is Font.PLAIN.
		txtSubCaption.setFont(new Font("SansSerif", 0, 12));

		// let the header background show through the text area
		txtSubCaption.setOpaque(false);

		pnlHeader.setLayout(gridBagLayout1);
		pnlHeader.setBackground(Color.white);
		pnlHeader.setBorder(BorderFactory.createEtchedBorder());
		lblIcon.setMaximumSize(new Dimension(50, 50));
		lblIcon.setMinimumSize(new Dimension(50, 50));
		lblIcon.setPreferredSize(new Dimension(50, 50));
		// This is the default icon. On Mac, the constructor replaces it after jbInit returns.
		lblIcon.setIcon(ImageLib.icoWizard50);
		pnlBody.setLayout(borderLayout3);
		// Style 1 is Font.BOLD.
		lblCaption.setFont(new Font("SansSerif", 1, 12));
		lblCaption.setText(DEF_CAPTION);

		// add a footer listener so we can handle events...
		pnlFooter.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					pnlFooter_actionPerformed(e);
				}
			});

		pnlBottom.add(beveledLine, BorderLayout.NORTH);
		panel1.add(pnlBody, BorderLayout.CENTER);
		panel1.add(pnlHeader, BorderLayout.NORTH);
		pnlBottom.add(pnlFooter, BorderLayout.SOUTH);
		panel1.add(pnlBottom, BorderLayout.SOUTH);
		// The icon goes in column 1 and spans both rows. The caption and sub-caption take column 0
		// with weightx 1.0, so extra width goes to the text and the icon stays at the right.
		pnlHeader.add(lblIcon, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 8, 3, 3), 0, 0));
		pnlHeader.add(lblCaption, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(3, 5, 0, 6), 0, 0));
		// The sub-caption fills the remaining header space, indented 28 px from the left.
		pnlHeader.add(txtSubCaption, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 28, 6, 0), 0, 0));
		add(panel1, BorderLayout.CENTER);
	}

	/**
	 * Gets the title for public use, such as titles for dialogs
	 * @return a title string suitable for presentation
	 */
	public static String getWizardTitle()
	{
		if( CCProgram.isMac() )
		{
			// The Mac wording differs; this text also appears in page-not-found errors.
			return "Assistant";
		}
		else
		{
			return "Wizard";
		}
	}

	/**
	 * Shows one page, and hides the rest.
	 * @param iPageNum an integer indicating the page number to be shown.
	 * @throws CCWizardException any wizard exception which may be thrown.
	 */
	public void changePage(int iPageNum) throws CCWizardException
	{
		// display only one panel at a time
		for(int i=0; i<m_VecPages.size(); i++)
		{
			((JPanel)m_VecPages.elementAt(i)).setVisible(false);
		}

		// get a reference to the current page
		pnlCurrentPage = (WizardPanel)m_VecPages.elementAt(iPageNum);

		// initialize the page which is about to be shown
		pnlCurrentPage.initialize();

		// now show the page
		((JPanel)m_VecPages.elementAt(iPageNum)).setVisible(true);

		// set the page's caption and subcaption
		if (!pnlCurrentPage.getCaption().equals(DEF_CAPTION))
			lblCaption.setText(pnlCurrentPage.getCaption());
		// A page keeping the default caption or sub-caption leaves the previous page's text in
		// place.
		if (!pnlCurrentPage.getSubCaption().equals(DEF_SUB_CAPTION))
			txtSubCaption.setText(pnlCurrentPage.getSubCaption());

		// handle enabling/disabling buttons
		pnlFooter.setButtonEnabled(FooterPanel.BTN_BACK, true);

		// handle the last page
		if (pnlCurrentPage.isLastPage())
		{
			// default the bottom right-most button to finish, and disable
			// cancel and back buttons, respectively...
			pnlFooter.setButtonText(FooterPanel.BTN_NEXT, "Finish");
			// On the last page, cancel is disabled and the button of type 5 reads "Finish".
			pnlFooter.setButtonEnabled(FooterPanel.BTN_CANCEL, false);
			pnlFooter.setButtonEnabled(FooterPanel.BTN_BACK, false);
		}
		else
		{
			// default the bottom right-most button to next
			pnlFooter.setButtonTextDefault(FooterPanel.BTN_NEXT);
			// Leaving the last page re-enables cancel. Back was enabled just above and stays
			// enabled unless this is the first page.
			pnlFooter.setButtonEnabled(FooterPanel.BTN_CANCEL, true);
		}

		// disable back button if necessary
		if (pnlCurrentPage.isFirstPage())
		{
			// This check runs after the last-page branch, so a page that is both first and last
			// ends with back disabled.
			pnlFooter.setButtonEnabled(FooterPanel.BTN_BACK, false);
		}

		// add the current panel to the body panel
		pnlBody.add(pnlCurrentPage, BorderLayout.CENTER);
		// Earlier pages stay children of pnlBody but were hidden above. BorderLayout lays out only
		// the most recent CENTER component.
		pnlBody.repaint();
	}

	/**
	 * Used to respond to the user hitting the next (or finish) button,
	 * including display the required next wizard page.
	 */
	public void nextClick()
	{
		// Remember that we JUST looked at this new pnlCurrentPage
		m_vecPreviousPages.add(new Integer(m_VecPages.indexOf(pnlCurrentPage)));

		// A result of 5001 through 5008 is a move code: 5001 goes to the last page, 5002 finishes,
		// 5003/5004 move ±1, 5005/5006 move +2/+3, and 5007/5008 move −2/−3. Any other value is an
		// absolute page index. For example, 5007 on page 4 shows page 2.
		try
		{
			// change the cursor to a wait cursor
			setCursor(crWait);

			// determine which page the next panel should be
			int nextPage = pnlCurrentPage.nextPage();

			// we now know which panel to find
			if (nextPage == 5002)
			{
				// finish the wizard; if our owner is wizard dialog...then set
				// the modal result to OK...
				if(getOwner() instanceof WizardDialog)
				{
					((WizardDialog)getOwner()).setModalResult(Const.MODAL_OK);
				}

				// hide the wizard/window
				m_owner.setVisible(false);
			}
			else if (nextPage == 5001)
			{
				// find the last page
				iCurrentPage = m_VecPages.size()-1;
				// An index outside the Vector throws ArrayIndexOutOfBoundsException from
				// changePage. That is not a CCWizardException, so the catches below do not handle
				// it.
				changePage(iCurrentPage);
			}
			else if (nextPage == 5003)
			{
				// simply show the next page
				changePage(++iCurrentPage);
			}
			else if (nextPage == 5004)
			{
				// simply show the previous page
				changePage(--iCurrentPage);
			}
			else if (nextPage == 5007)
			{
				// go back two pages
				iCurrentPage -=2;
				changePage(iCurrentPage);
			}
			else if (nextPage == 5008)
			{
				// go back three pages
				iCurrentPage -=3;
				changePage(iCurrentPage);
			}
			else if (nextPage == 5005)
			{
				// go forward two pages
				iCurrentPage +=2;
				changePage(iCurrentPage);
			}
			else if (nextPage == 5006)
			{
				// go forward three pages
				iCurrentPage +=3;
				changePage(iCurrentPage);
			}
			else
			{
				// find the next page and keep its position for future
				// reference
				iCurrentPage = nextPage;
				changePage(nextPage);
			}
		}
		catch(CCWizardWarningException we)
		{
			// This pops the entry pushed at the start, so back does not return to the page that
			// failed to leave.
			m_vecPreviousPages.remove(m_vecPreviousPages.size()-1);

			// just display a warning to the operational log
			CCProgram.getOperationalLog().warn(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_WIZWARN1),
				"Silent Wizard Warning", we);
		}
		catch(CCWizardException exc)
		{
			// remove last entry from vecPreviousPages
			m_vecPreviousPages.remove(m_vecPreviousPages.size()-1);

			// exception occurred, display to the user...
			showWarningMessage(exc);
		}
		finally
		{
			// change the cursor back to the default cursor
			setCursor(crDefault);
		}

		// now update the current panel to receive focus
		setCurrentPanelFocus();
	}

	/**
	 * Used to respond to the user hitting the back button,
	 * including display the required previous wizard page.
	 */
	public void backClick()
	{
		// With an empty history, lastElement throws NoSuchElementException. Back is disabled on
		// the first page for this reason.
		try
		{
			// go back to the most recently visited page
			int lastPage = ((Integer)m_vecPreviousPages.lastElement()).intValue();
			// The entry is popped before the page change, so returning to a page does not leave it
			// on the stack.
			m_vecPreviousPages.removeElementAt(m_vecPreviousPages.size()-1);
			iCurrentPage = lastPage;
			changePage(lastPage);
		}
		catch(CCWizardWarningException we)
		{
			// just display a warning to the operational log
			CCProgram.getOperationalLog().warn(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_WIZWARN2),
				"Silent Wizard Warning", we);
		}
		catch(CCWizardException exc)
		{
			// exception occurred, display to the user...
			showWarningMessage(exc);
		}
	}

	/**
	 * Used to respond to the user hitting the cancel button.
	 */
	public void cancelClick()
	{
		// clean up; cancel button doesn't have a separate listener
		// so the cancel button goes here
		if(getOwner() instanceof WizardDialog)
		{
			((WizardDialog)getOwner()).setVisible(false);
			((WizardDialog)getOwner()).setModalResult(Const.MODAL_CANCEL);
		}
		else
		{
			((WizardFrame)getOwner()).setVisible(false);
		}
	}

	/**
	 * Responds to a wizard throwing an exception.
	 * @param exc the exception thrown by the user of this wizard.
	 */
	private void showWarningMessage(CCWizardException exc)
	{
		// exception thrown, display to the user...
		ErrorDialog errDlg = null;
		// The owner must be a Frame or a Dialog. Otherwise errDlg stays null and setData throws
		// NullPointerException.
		if(m_owner instanceof Frame)
		{
			errDlg = new ErrorDialog((Frame)m_owner, exc.getTitle(),
				true, exc.getType());
			errDlg.setLocationRelativeTo((Frame)m_owner);
		}
		else if(m_owner instanceof Dialog)
		{
			errDlg = new ErrorDialog((Dialog)m_owner, exc.getTitle(),
				true, exc.getType());
			errDlg.setLocationRelativeTo((Dialog)m_owner);
		}
		errDlg.setData(exc.getMessage(), exc);
		errDlg.setVisible(true);
	}

	/**
	 * Used to change the caption for this page in the wizard.
	 * @param sCaption a <code>String</code> containing the new caption
	 */
	public void setCaption(String sCaption)
	{
		lblCaption.setText(sCaption);
	}

	/**
	 * Used to change the sub-caption for this page in the wizard.
	 * @param sSubCaption a <code>String</code> containing the new sub caption.
	 */
	public void setSubCaption(String sSubCaption)
	{
		txtSubCaption.setText(sSubCaption);
	}

	/**
	 * Returns an indication of whether this is the last page or not.
	 * @return always <code>false</code>
	 */
	public boolean isLastPage()
	{
		// This is a constant, unrelated to the pages; page position comes from
		// WizardPanel.isLastPage.
		return false;
	}

	/**
	 * Returns an indication of whether this is the first page or not.
	 * @return always <code>true</code>
	 */
	public boolean isFirstPage()
	{
		// This is a constant, unrelated to the pages; page position comes from
		// WizardPanel.isFirstPage.
		return true;
	}

	/**
	 * Gets the list of resources that this wizard is handling.
	 * @return a <code>HashMap</code> which is the mapping of resources used by this wizard.
	 */
	public HashMap getResourceHashMap()
	{
		return resourceHashMap;
	}

	/**
	 * Puts a resource into the wizard resource list.
	 * @param key an <code>Object</code> reference which is the unique identifier (or key) for
	 *  this resource.
	 * @param value an <code>Object</code> reference which is the resource.
	 */
	public void putResource(Object key, Object value)
	{
		// Removing before putting gives the same end state as a plain put: the new value replaces
		// the old one.
		if (getResource(key) != null)
		{
			removeResource(key);
		}

		resourceHashMap.put(key, value);
	}

	/**
	 * Gets the resource with the specified key.
	 * @param key an <code>Object</code> reference which is the unique identifier (or key) for
	 *  the resource.
	 * @return the <code>Object</code> reference which is the resource for this key, or
	 *  <code>null</code> if none exists.
	 */
	public Object getResource(Object key)
	{
		return resourceHashMap.get(key);
	}

	/**
	 * Removes the <code>Object</code> reference which is the resource keyed by the unique identifier
	 * parameter.
	 * @param key an <code>Object</code> reference which is the unique identifier (or key) for
	 *  the resource.
	 */
	public void removeResource(Object key)
	{
		resourceHashMap.remove(key);
	}

	/**
	 * Returns the page index number corresponding to its string page name.
	 * @param strPageName a <code>String</code> indicating the unique page name.
	 * @throws CCWizardException any exception that may be thrown.
	 * @return a <code>int</code> indicating the page number.
	 */
	public int getPageByName(String strPageName) throws CCWizardException
	{
		int iRetVal = 0;
		// Names match with endsWith, and the first match in Vector order wins. A short name can
		// therefore match a longer page name ending in it.
		boolean bPageFound = false;

		// look thru all pages
		for (int i=0; i<m_VecPages.size() && bPageFound==false; i++)
		{
			// check for the page
			if(((WizardPanel) m_VecPages.elementAt(i)).getPageName().endsWith(strPageName))
			{
				// the page is found
				bPageFound = true;
				iRetVal = i;
			}
		}

		// check if page exists
		if(bPageFound == false)
		{
			throw new CCWizardException(new CCUniqueMsgId(sm_umiBase, CC_MSG_ID_COULDNOTFINDPAGE),
				getWizardTitle() + " Error; could not find page: " + strPageName);
		}

		// return the page number
		return iRetVal;
	}

	/**
	 * Gives the current panel the input focus.
	 */
	public void setCurrentPanelFocus()
	{
		// pnlCurrentPage is always set, because the constructor shows page 0 before any caller can
		// reach this.
		pnlCurrentPage.setFocus();
	}

	/**
	 * Sets the smallest size possible for the size for the inner panel of the wizard, which is
	 * housed in a main panel itself.  The reason for so much wrapping, is that we really
	 * don't know how big the parent dialog should be, but we can certainly say that if the
	 * client has said this is the minimum size for their panel, then fine, it's the minimum
	 * size for their panel.  Determining the size for the parent dialog will be a result of
	 * the addition of this new inner panel, and compute its resultant size accordingly.
	 * <p>
	 * The only problem with this is the fact that a basic panel containing no components will
	 * tend to be very small, which seems to not be able to be overcome by setting the minimum
	 * width or height, since the dimensions of the underlying objects themselves are familiar
	 * with those settings, and use them...
	 *
	 * @param width an <code>int</code> indicating the smallest width that this panel can be stretched
	 * @param height an <code>int</code> indicating the smallest height that this panel can be stretched
	 */
	public void setMinSize(int width, int height)
	{
		// The preferred size is set as well, so a later pack on the owning window sizes from it.
		// The default set in jbInit is 450x300.
		panel1.setMinimumSize(new Dimension(width, height));
		panel1.setPreferredSize(new Dimension(width, height));
	}

	/**
	 * Enables or disables to the back button.
	 * @param enabled a <code>boolean</code> flag which controls the back button
	 */
	public void enableBackBtn(boolean enabled)
	{
		// Type 6 is the back button, matching the case in pnlFooter_actionPerformed.
		pnlFooter.setButtonEnabled(FooterPanel.BTN_BACK, enabled);
	}

	/**
	 * Enables or disables to the next or finish button.
	 * @param enabled a <code>boolean</code> flag which controls the next
	 *   or finish button.
	 */
	public void enableNextBtn(boolean enabled)
	{
		// Type 5 is the next/finish button.
		pnlFooter.setButtonEnabled(FooterPanel.BTN_NEXT, enabled);
	}

	/**
	 * Enables or disables the cancel button.
	 * @param enabled a <code>boolean</code> flag which controls the cancel button.
	 */
	public void enableCancelBtn(boolean enabled)
	{
		// Type 1 is the cancel button.
		pnlFooter.setButtonEnabled(FooterPanel.BTN_CANCEL, enabled);
	}

	/**
	 * @return the m_owner
	 */
	public Window getOwner()
	{
		return m_owner;
	}

	/**
	 * Listens for the various buttons clicked on the footer panel.
	 * @param e an <code>ActionEvent</code> reference which describes the
	 *   action which has occurred.
	 */
	void pnlFooter_actionPerformed(ActionEvent e)
	{
		// handle responding to various events
		switch(pnlFooter.getLastButtonTypeClicked())
		{
			// These button type codes must match the ones used with setButtonEnabled and
			// setButtonText.
			case FooterPanel.BTN_NEXT:
				nextClick();
				break;

			case FooterPanel.BTN_BACK:
				backClick();
				break;

			case FooterPanel.BTN_CANCEL:
				cancelClick();
				break;

			// Any other button type, such as help, is handled by the footer and ignored here.
			default:
				break;
		}
	}

	/**
	 * @see FooterPanel#getDefaultButton()
	 */
	public JButton getDefaultButton()
	{
		return pnlFooter.getDefaultButton();
	}

	/**
	 * Sets the text of the next button to either "Finish" or "Next".
	 * @param isFinish <code>true</code> to show "Finish"
	 */
	public void setNextToFinish(boolean isFinish)
	{
		if(isFinish)
		{
			pnlFooter.setButtonText(FooterPanel.BTN_NEXT, "Finish");
		}
		else
		{
			// The label depends on the platform: Mac shows no arrow.
			if (CCProgram.isMac())
				pnlFooter.setButtonText(FooterPanel.BTN_NEXT, "Next");
			else
				pnlFooter.setButtonText(FooterPanel.BTN_NEXT, "Next >");
		}
	}

	/**
	 * Sets the focused button to the specified type.
	 * @param type the type of button that should receive the focus.
	 * @see FooterPanel#setFocusedButton(int)
	 */
	public void setFocusedButton(int type)
	{
		pnlFooter.setFocusedButton(type);
	}
}
