/*
 * Swing dialog that lists token containers in a table and lets the user view a container's
 * details, initialize it, or remove its applet. When the window opens it registers itself with the
 * EusManagementController and asks for a container list. The EusClientView callbacks, such as
 * containerLoadStarted, handleContainerDeviceProperties and containerLoadFinished, fill the table
 * model's data vector, which the dialog shares as m_containers. Button state follows the table
 * selection through valueChanged, the key listener and AdjustDialogButtons. Initialize and
 * remove-applet each run on their own thread, which disables the buttons on the event dispatch
 * thread, calls the controller, then re-enables them.
 */
package com.drarinor.cryptoadmin.softtoken.eus.manager;

import com.drarinor.cryptoadmin.api.eus.EusContainerProperties;
import com.drarinor.cryptoadmin.api.eus.EusServerProperties;
import com.drarinor.cryptoadmin.api.token.Response;
import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.cryptoadmin.softtoken.eus.EusClientView;
import com.drarinor.cryptoadmin.softtoken.eus.EusManagementController;
import com.drarinor.cryptoadmin.softtoken.eus.SoftTokenConstants;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.RemoveAppletButtonAdapter;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.RemoveAppletButtonIF;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.ShowInfoButtonAdapter;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.ShowInfoButtonIF;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.ShowInfoTableAdapter;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.WindowClosedAdapter;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.WindowClosedIF;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.WindowOpenedAdapter;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.WindowOpenedIF;
import com.drarinor.m2m.Device;
import com.drarinor.m2m.M2MException;
import com.drarinor.utilities.CCSemaphore;
import com.drarinor.utilities.CCSemaphoreException;
import com.drarinor.utilities.gui.MinSizeDialog;
import com.drarinor.utilities.gui.MinSizeFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ContainerDialog extends MinSizeDialog
	implements	EusClientView,
				ShowInfoButtonIF,
				WindowOpenedIF,
				WindowClosedIF,
				RemoveAppletButtonIF,
				ListSelectionListener
{
	private JPanel m_contentPane;
	private JPanel m_pnlMain = new JPanel();
	private BorderLayout m_borderLayout = new BorderLayout();
	private GridBagLayout m_gridBagLayout = new GridBagLayout();
	private ContainerTableModel m_tableModel = new ContainerTableModel();
	private JTable m_tblContainers = new JTable(m_tableModel);
	private JScrollPane m_tableScrollPane;
	/**
	 * Replaced in jbInit by the table model's own data vector, so adding to or removing from this
	 * Vector changes the table rows directly; the Vector created here is discarded.
	 */
	private Vector m_containers = new Vector();
	private JLabel m_statusBar = new JLabel(" ");
	private JLabel m_lblTitle = new JLabel("Container Manager");

	private JButton m_btnInit = new JButton();
	private JButton m_btnContainerInfo = new JButton();
	private JButton m_btnRemoveApplet = new JButton();
	private JButton m_btnClose = new JButton("Close");

	private MinSizeFrame m_frame;
	/**
	 * Set true while initializeContainer or removeApplet is running on its worker thread, and
	 * cleared on every exit path of both.
	 */
	private boolean m_cntrInitPending = false;

	/**
	 * True from tokenLoadStarted until tokenLoadFinished.
	 */
	private boolean m_tokenLoadInProgress = false;
	private EusManagementController m_controller;

	/**
	 * Released in containerLoadFinished and taken through acquireSemaphore.
	 */
	private CCSemaphore m_semaphore = new CCSemaphore();
	private boolean m_containerLoadInProgress = true;

	/**
	 * @throws java.awt.HeadlessException
	 * @see java.awt.Dialog#Dialog(Frame, String, boolean)
	 */
	public ContainerDialog(
							MinSizeFrame frame,
							String title,
							boolean modal,
							EusManagementController controller
	)
	{
		super(frame, title, modal);
		m_controller = controller;
		m_frame = frame;
		jbInit();
		if(frame.getHelpBroker() != null)
		{
			frame.getHelpBroker().enableHelp(this, "managing_token_containers", frame.getHelpSet());
			frame.getHelpBroker().enableHelpKey(getRootPane(), "managing_token_containers", frame.getHelpSet());
		}

		getRootPane().setDefaultButton(m_btnClose);
		// Init and remove-applet start disabled until AdjustDialogButtons sees a selected row with
		// properties; the info button stays enabled, and showInfo reports "No container selected."
		// when there is no usable row.
		m_btnRemoveApplet.setEnabled(false);
		m_btnInit.setEnabled(false);
		pack();
	}

	public void showInfo()
	{
		int selectedIndex = m_tblContainers.getSelectedRow();
		// getSelectedRow returns -1 when no row is selected, which sends control to the else
		// branch.
		if ( (selectedIndex >= 0) &&
			 (selectedIndex <= m_tblContainers.getRowCount()) )
		{
			handleStatusMessage("");
			EusContainerProperties contProp = m_tableModel.getContainerPropertiesAt(selectedIndex);
			if ( contProp == null )
			{
				handleStatusMessage("No container selected.");
			}
			else
			{
				// The info dialog is modal, so show() blocks here until the user closes it.
				ContainerInfoDialog infoDialog = new ContainerInfoDialog(m_frame, "Container Information", true, contProp);
				infoDialog.setLocationRelativeTo(this);
				infoDialog.show();
			}
		}
		else
		{
			handleStatusMessage("No container selected.");
		}
	}

	/* Handle Hierarchy Messages */
	public void windowOpened() 
	{
		// Registering before the refresh means this dialog is already a known view when the
		// refresh starts.
		m_controller.registerView(this);
		m_controller.refreshContainerList(this);
	}

	public void tokenLoadFinished() 
	{
		m_tokenLoadInProgress = false;
		// A finished token load may change the containers, so the list is requested again.
		m_controller.refreshContainerList(this);
	}
	
	public void tokenLoadStarted()
	{
		// The old rows are dropped as soon as a token load begins, so stale containers are not
		// shown during the load.
		clearTable();
		m_tokenLoadInProgress = true;
	}
	
	public void containerLoadStarted() 
	{
		clearTable();
		handleStatusMessage("Discovering token containers, Please wait...");
	}
	
	public void containerLoadFinished() 
	{
		m_tblContainers.revalidate();
		m_btnContainerInfo.requestFocus();
		// The reload left no row selected, because clearTable cleared the selection, so every
		// action button is disabled until the user picks a row.
		m_btnContainerInfo.setEnabled(false);
		m_btnRemoveApplet.setEnabled(false);
		m_btnInit.setEnabled(false);
		handleStatusMessage("Containers ready.");

		// Frees the semaphore for a waiter in acquireSemaphore.
		m_semaphore.release();
	}

	public void blankDisplay() 
	{
		m_statusBar.setText(" ");
	}

	public void handleStatusMessage(String message) 
	{
		m_statusBar.setText(" " + message);
	}

	public void handleErrorMessage(String message) 
	{
		JOptionPane.showMessageDialog(this, message, null, JOptionPane.ERROR_MESSAGE);
	}

	public void handleTokenName(String name) 
	{
	}
	
	public void handleTokenName(String tName, String eusName, String containerName) 
	{
	}

	public void handleContainerName(String containerName) 
	{
		// Only the name arrives here; the properties are requested from the controller for this
		// container.
		m_controller.getContainerDeviceProperties(this, containerName);
	}

	public void handleTokenProperties(TokenProperties tokenProperties) 
	{
	}

	public void handleEusServerProperties(EusServerProperties m_serverProperties) 
	{
	}

	public void handleResponse(Response response) 
	{
	}
	
	public void handleContainerDeviceProperties(EusContainerProperties deviceProp)
	{
		// Check to see if the container already exists in our list first
		// then add
		Enumeration devices = m_containers.elements();
		// Any entry with the same name is removed and the new properties are appended, so a
		// re-reported container moves to the end instead of appearing twice; for example [A, B]
		// plus a new A gives [B, A].
		while(devices.hasMoreElements())
		{
			EusContainerProperties tempDev = (EusContainerProperties)devices.nextElement();
			if(tempDev.getName().equals(deviceProp.getName()))
			{
				m_containers.remove(tempDev);
			}
		}
		m_containers.add(deviceProp);
	}
	
	public void closeWindow() 
	{
		// Hidden first, then unregistered so the controller stops addressing this view, then its
		// window resources are released.
		setVisible(false);
		m_controller.removeView(this);
		dispose();
	}

	void reInitButtonClicked()
	{
		// Used to put a blank line between the warning and the question in the confirm box.
		String lineSep = System.getProperty("line.separator");
		int selectedIndex = m_tblContainers.getSelectedRow();
		if ( (selectedIndex >= 0) &&
			 (selectedIndex <= m_tblContainers.getRowCount()) )
		{
			handleStatusMessage("");
			EusContainerProperties contProp = m_tableModel.getContainerPropertiesAt(selectedIndex);
			if ( contProp == null )
			{
				handleStatusMessage("No container selected.");
			}
			else
			{
				// Ask the user to confirm before initializing.
				int returnValue = JOptionPane.showConfirmDialog(this,
						"Initializing a container will remove any tokens in the container." + 
						lineSep + 
						lineSep +
						"Do you want to continue?"
						,
						null,
						JOptionPane.YES_NO_OPTION);
				if(returnValue != JOptionPane.YES_OPTION) 
				{
					return;
				}
				// The initialization runs on its own thread so the controller calls happen outside
				// the event dispatch thread.
				InitThread initThread = new InitThread(this, contProp.getName());
				initThread.start();
			}
		}
		else
		{
			handleStatusMessage("No container selected.");
		}
	}
	
	private void removeApplet(final String deviceName)
	{
		// Runs on a RemoveAppletThread, not the event dispatch thread.
		m_cntrInitPending = true;

		Runnable r = new Runnable()
		{
			public void run()
			{
				setCursor(SoftTokenConstants.CURSOR_WAIT);
				m_btnClose.setEnabled(false);
				m_btnContainerInfo.setEnabled(false);
				m_btnInit.setEnabled(false);
				m_btnRemoveApplet.setEnabled(false);
			}
		};
		try
		{
			// SwingUtilities.invokeAndWait throws an Error when called from the event dispatch
			// thread, so the runnable is run directly in that case.
			if ( SwingUtilities.isEventDispatchThread() )
			{
				r.run();
			}
			else
			{
				SwingUtilities.invokeAndWait(r);
			}
		}
		catch (Exception e) {}
		
		// Blocks this worker thread until the controller returns, while the buttons stay disabled.
		m_controller.removeContainerApplet(this, deviceName);

		Runnable ru = new Runnable()
		{
			public void run()
			{
				// The remove-applet button is not re-enabled here; it stays off until
				// AdjustDialogButtons runs for a new selection.
				m_btnClose.setEnabled(true);
				m_btnContainerInfo.setEnabled(true);
				m_btnInit.setEnabled(true);
				setCursor(SoftTokenConstants.CURSOR_DEFAULT);
			}
		};
		try
		{
			if ( SwingUtilities.isEventDispatchThread() )
			{
				ru.run();
			}
			else
			{
				SwingUtilities.invokeAndWait(ru);
			}
		}
		catch (Exception e) {}
		m_cntrInitPending = false;
	}
	
	private void initializeContainer(final String deviceName)
	{
		m_cntrInitPending = true;
		Runnable r = new Runnable()
		{
			public void run()
			{
				setCursor(SoftTokenConstants.CURSOR_WAIT);
				m_btnClose.setEnabled(false);
				m_btnContainerInfo.setEnabled(false);
				m_btnInit.setEnabled(false);
				m_btnRemoveApplet.setEnabled(false);
			}
		};
		try
		{
			if ( SwingUtilities.isEventDispatchThread() )
			{
				r.run();
			}
			else
			{
				SwingUtilities.invokeAndWait(r);
			}
		}
		catch (Exception e) {}

		try
		{
			// if the device is setup, then remove the applet
			// if not, just reinitialize the conatiner
			if(Device.isDeviceSetup(deviceName))
			{
				m_controller.removeContainerApplet(this, deviceName);
			}
		}
		catch(M2MException m2me)
		{
			// On a failed device check the buttons are restored asynchronously and an error box is
			// shown, and the container is not initialized.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					m_btnClose.setEnabled(true);
					m_btnContainerInfo.setEnabled(true);
					m_btnInit.setEnabled(true);
					m_btnRemoveApplet.setEnabled(true);
					setCursor(SoftTokenConstants.CURSOR_DEFAULT);
					handleErrorMessage("The container could not be initialized.");
				}
			});
			m_cntrInitPending = false;
			return;
		}
		
		// Reached both after an applet removal and when the device was not set up.
		m_controller.initializeContainer(this, deviceName);

		Runnable ru = new Runnable()
		{
			public void run()
			{
				m_btnClose.setEnabled(true);
				m_btnContainerInfo.setEnabled(true);
				m_btnInit.setEnabled(true);
				m_btnRemoveApplet.setEnabled(true);
				setCursor(SoftTokenConstants.CURSOR_DEFAULT);
			}
		};
		try
		{
			if ( SwingUtilities.isEventDispatchThread() )
			{
				ru.run();
			}
			else
			{
				SwingUtilities.invokeAndWait(ru);
			}
		}
		catch (Exception e) {}
		m_cntrInitPending = false;
	}

	/**
	 * Worker thread that holds the dialog and container name and calls initializeContainer on the
	 * dialog.
	 */
	private static class InitThread extends Thread
	{
		private String m_cntr;
		private final ContainerDialog dialog;

		InitThread(ContainerDialog dialog, String containerName)
		{
			super("Manager Init Thread");
			this.dialog = dialog;
			m_cntr = containerName;
		}

		public void run()
		{
			dialog.initializeContainer(m_cntr);
		}

	}
	
	/**
	 * Worker thread that calls removeApplet on the dialog for one container name.
	 */
	private static class RemoveAppletThread extends Thread
	{
		private String m_container;
		private final ContainerDialog dialog;

		RemoveAppletThread(ContainerDialog dialog, String containerName)
		{
			super("Remove Applet Thread.");
			this.dialog = dialog;
			m_container = containerName;
		}

		public void run()
		{
			dialog.removeApplet(m_container);
		}
	}
	
	private void clearTable()
	{
		// Empties the model's own data vector through the shared reference, then drops the
		// selection so no stale row index stays selected.
		m_containers.removeAllElements();		
		m_tblContainers.revalidate();
		m_tblContainers.clearSelection();
	}

	//Component initialization
	private void jbInit()
	{
		m_contentPane = (JPanel) this.getContentPane();
		m_contentPane.setLayout(m_borderLayout);
		m_pnlMain.setLayout(m_gridBagLayout);
		m_statusBar.setForeground(SoftTokenConstants.COLOR_FORGROUND);
		m_statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
		
		m_tblContainers.getTableHeader().setReorderingAllowed(false);
		m_tblContainers.setPreferredScrollableViewportSize(new Dimension(300,150));
		m_tblContainers.addMouseListener(new ShowInfoTableAdapter(this));
		m_tblContainers.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		m_tblContainers.getSelectionModel().addListSelectionListener(this);

		m_tableScrollPane = new JScrollPane(m_tblContainers);
						
		// From here on m_containers and the table model share one Vector; every later add or
		// remove goes through this reference.
		m_containers = m_tableModel.getDataVector();
		
		m_lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		m_lblTitle.setForeground(SoftTokenConstants.COLOR_FORGROUND);

		m_btnInit.setText("Initialize Container");
		m_btnContainerInfo.setText("Container Information");
		m_btnRemoveApplet.setText("Remove Applet...");

		m_btnInit.addActionListener(new ReInitButtonAdapter(this)); 
		m_btnContainerInfo.addActionListener(new ShowInfoButtonAdapter(this)); 
		m_btnRemoveApplet.addActionListener(new RemoveAppletButtonAdapter(this)); 

		this.addWindowListener(new WindowOpenedAdapter(this));
		this.addWindowListener(new WindowClosedAdapter(this));

		// Update the buttons when the selection is moved with the keyboard
		m_tblContainers.addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent e)
				{
					super.keyReleased(e);
					ContainerDialog.this.handleTableContainersKeyPressed(e);
				}
			});

		// Row 0 holds the title across three columns, row 1 the table across all four, and row 2
		// the four buttons, one per column.
		m_pnlMain.add(m_lblTitle, new GridBagConstraints(0,
			0,
			3,
			1,
			0.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(12, 12, 6, 12), 0, 0));
		// Weights of 1.0 with BOTH fill make the table take all extra space when the dialog is
		// resized.
		m_pnlMain.add(m_tableScrollPane, new GridBagConstraints(0,
			1,
			4,
			1,
			1.0,
			1.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(6, 12, 13, 13), 0, 0));
		m_pnlMain.add(m_btnInit, new GridBagConstraints(0,
			2,
			1,
			1,
			0.0,
			0.0,
			GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));
		m_pnlMain.add(m_btnContainerInfo, new GridBagConstraints(1,
			2,
			1,
			1,
			0.0,
			0.0,
			GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));
		m_pnlMain.add(m_btnRemoveApplet, new GridBagConstraints(2,
			2,
			1,
			1,
			0.0,
			0.0,
			GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));
		m_pnlMain.add(m_btnClose, new GridBagConstraints(3,
			2,
			1,
			1,
			0.0,
			0.0,
			GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));

		m_contentPane.add(m_pnlMain,  BorderLayout.CENTER);
		m_contentPane.add(m_statusBar, BorderLayout.SOUTH);
		m_btnClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeWindow();
			}
		});
	}

	private boolean acquireSemaphore(String string) 
	{
		try 
		{
			// Returns whatever acquire reports for the 2000 timeout; a CCSemaphoreException is
			// also reported as false.
			return m_semaphore.acquire(string, 2000);
		}
		catch (CCSemaphoreException e)
		{
			return false;
		}
	}

	public void closing()
	{
		this.closeWindow();
	}

	/**
	 * Left empty; closing() is the method that hides and disposes the dialog.
	 */
	public void close()
	{
	
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Only selection changes still in progress update the buttons.
		if (!e.getValueIsAdjusting())
    		return;
   		// A first index of -1 carries no row, so the buttons are left as they are.
   		if ( e.getFirstIndex() == -1 )
			return;

        if (e.getSource() instanceof DefaultListSelectionModel)
    	{
        	DefaultListSelectionModel dlsm = (DefaultListSelectionModel)e.getSource();
			// The anchor is the row last clicked; for example, pressing the mouse on row 2 gives
			// anchor 2, and AdjustDialogButtons(2) sets the buttons for that container.
			int idx = dlsm.getAnchorSelectionIndex();
			AdjustDialogButtons(idx);
		}
    }

	public void removeApplet()
	{
		// Unlike reInitButtonClicked, there is no range check on the row; the method returns
		// quietly when the selected row yields no properties.
		String lineSep = System.getProperty("line.separator");
		int selectedIndex = m_tblContainers.getSelectedRow();
		handleStatusMessage("");
		EusContainerProperties contProp = m_tableModel.getContainerPropertiesAt(selectedIndex);
		if ( contProp == null )
		{
			return;
		}
			
		int returnValue = JOptionPane.showConfirmDialog(this,
			"Are you sure you want to remove the applet off this smartcard?" + 
			lineSep + 
			lineSep +
			"WARNING: All tokens will be removed as well." +
			lineSep + 
			lineSep +
			""
			,
			null,
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE);
		if(returnValue != JOptionPane.YES_OPTION) 
		{
			return;
		}
		// The removal runs on its own thread, and removeApplet(String) handles disabling and
		// re-enabling the buttons.
		RemoveAppletThread appletThread = new RemoveAppletThread(this, contProp.getName());
		appletThread.start();
	}

	void handleTableContainersKeyPressed(KeyEvent e)
	{
		// Called on key release, when the keyboard move has already changed the selected row.
		AdjustDialogButtons(m_tblContainers.getSelectedRow());
	}
	
	void AdjustDialogButtons(int nIndex)
	{
		EusContainerProperties props = null;
		boolean btnRemoveApplet = false;

		// A negative index or a row without properties returns early and leaves every button as it
		// was.
		props = nIndex < 0 ? null : m_tableModel.getContainerPropertiesAt(nIndex);
		if ( props == null )
		{
			return;
		}
		m_btnInit.setEnabled(true);
		
		int sType = props.getType();

		// Remove-applet is enabled only for types 2 and 3, and then only when the device reports
		// that it is set up; for example, type 2 with a set-up device enables it, type 1 disables
		// it, and a failed device check also disables it.
		if(sType == 2 || sType == 3)
		{
			try
			{
				btnRemoveApplet = Device.isDeviceSetup(props.getName());
			}
			catch(M2MException e)
			{
				btnRemoveApplet = false;
			}
		}
		m_btnRemoveApplet.setEnabled(btnRemoveApplet);
		m_btnContainerInfo.setEnabled(true);
	}

}
