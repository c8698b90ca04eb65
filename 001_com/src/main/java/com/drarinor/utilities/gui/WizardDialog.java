package com.drarinor.utilities.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.JPanel;

/**
 * Wizard Dialog where the user interface for a wizard can be displayed
 * and shown to the user.
 *
 */
public class WizardDialog extends MinSizeDialog
{
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * This is created in the constructor. Everything from jbInit onward assumes it is non-null.
	 */
	WizardCore pnlWizardCore = null;

	/**
	 * Default/implied constructor.
	 * @param owner a <code>Frame</code> reference which is the parent of this WizardDialog object.
	 * @param sTitle a <code>String</code> indicating the title of this WizardDialog.
	 * @param modal a <code>boolean</code> indicating whether this WizardDialog is modal (true) or
	 *  modeless (false).
	 * @param vecPages a <code>Vector</code> of <code>JPanel</code> references which is the wizard pages
	 *   which the user will page through in the wizard.
	 * @param wizardResources a <code>HashMap</code> indicating the mapping of wizard resources which
	 *   will be used by multiple pages within the wizard.
	 */
	public WizardDialog(Frame owner, String sTitle, boolean modal, Vector vecPages,
		HashMap wizardResources) throws Exception
	{
		// No help broker or help ID is passed on.
		this(owner, sTitle, modal, vecPages, wizardResources, null, null);
	}

	/**
	 * Default/implied constructor.
	 * @param owner a <code>Frame</code> reference which is the parent of this WizardDialog object.
	 * @param sTitle a <code>String</code> indicating the title of this WizardDialog.
	 * @param modal a <code>boolean</code> indicating whether this WizardDialog is modal (true) or
	 *  modeless (false).
	 * @param vecPages a <code>Vector</code> of <code>JPanel</code> references which is the wizard pages
	 *   which the user will page through in the wizard.
	 * @param wizardResources a <code>HashMap</code> indicating the mapping of wizard resources which
	 *   will be used by multiple pages within the wizard.
	 * @param hb the <code>HelpBroker</code> object which manages the wizard's help content.  This may
	 *  be <code>null</code>.
	 * @param helpID an <code>String</code> indicating the help ID within the help broker which will
	 *  be used to show help for this wizard.  This may be <code>null</code>.
	 */
	public WizardDialog(Frame owner, String sTitle, boolean modal, Vector vecPages,
		HashMap wizardResources, HelpBroker hb, String helpID) throws Exception
	{
		// This must come first in the constructor. The dialog then exists before being handed to
		// WizardCore as its owner.
		super(owner, sTitle, modal);

		// instantiate the wizard core and make sure this WizardDialog object
		// is identified as the owner.
		pnlWizardCore = new WizardCore(this, sTitle, vecPages, wizardResources, hb, helpID);

		// WizardCore was built with this dialog as owner, so finish and cancel can set the modal
		// result. It has already shown page 0, before jbInit adds it to the dialog.
		try
		{
			// continue initializing components and such.
			jbInit();
			// Pack runs after the core is added, so the dialog is sized from the core's preferred
			// size (450x300 unless setMinSize changed it). Errors here are printed and the dialog
			// is still returned. Closing from the title bar disposes the dialog without going
			// through cancelClick.
			pack();
		}
		catch(Exception exc)
		{
			// handle exception
			exc.printStackTrace();
		}

		// dispose of the wizard when the user closes it
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// make sure we set the default button
		getRootPane().setDefaultButton(pnlWizardCore.getDefaultButton());
	}

	/**
	 * Initializes the components of this object.
	 * @exception Exception any exception that may occur
	 */
	void jbInit() throws Exception
	{
		panel1.setLayout(borderLayout1);
		this.getContentPane().add(panel1);
		// In CENTER, the core takes all of the dialog's space.
		panel1.add(pnlWizardCore, BorderLayout.CENTER);
	}

	/**
	 * Gets a reference to the WizardCore object which is being
	 * dialogged by this wizard.
	 * @return A WizardCore reference is returned.
	 */
	public WizardCore getWizardCore()
	{
		return pnlWizardCore;
	}

}
