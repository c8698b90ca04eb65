/*
 * Builds a Swing window with a header, token and connection-entry combo boxes, a scrolling output
 * list and Connect/Close buttons, and leaves the VPN work to subclasses. Status text goes through
 * handleStatusMessage into the list model behind the output list. The load callbacks clear that
 * list before passing on to the superclass. Connect runs the subclass's connectToVPN on a new
 * background thread, and Close reaches the subclass's close through CloseButtonAdapter.
 */
package com.drarinor.cryptoadmin.softtoken.eus;

import com.drarinor.cryptoadmin.api.token.Response;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.CloseButtonAdapter;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.CloseButtonIF;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.gui.BevelledLine;
import com.drarinor.utilities.gui.CCButton;
import com.drarinor.utilities.gui.HeaderPanel;
import com.drarinor.utilities.gui.ImageLib;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Base frame for VPN support, a subclass of AuthBaseFrame.
 */
public abstract class VpnBaseFrame extends AuthBaseFrame implements CloseButtonIF {
   
   protected String m_sLastConnectionEntry = "";
   protected JComboBox m_cbxConnectionEntry = new JComboBox();
   
   /**
    * Text of the last Response given to handleResponse; blankDisplay resets it to empty.
    */
   protected String m_response = "";
   // list model for output
   protected DefaultListModel m_listModel = new DefaultListModel();
   
   private Border m_border;
   private JPanel m_contentPane;
   private JPanel m_pnlFooter = new JPanel();
   private HeaderPanel m_pnlHeader = new HeaderPanel();
   private String m_headerText;
   private JPanel m_pnlBody = new JPanel();
   private JLabel m_lblTokenName = new JLabel();
   private JLabel m_lblConnectionEntry = new JLabel();
   private BorderLayout m_borderLayout = new BorderLayout();
   private GridBagLayout m_footerLayout = new GridBagLayout();
   private GridBagLayout m_gridBagLayout = new GridBagLayout();
   protected CCButton m_btnConnect = new CCButton();
   protected CCButton m_btnClose = new CCButton();
   private JScrollPane m_scrOutput = new JScrollPane();
   private BevelledLine m_bevelledLine = new BevelledLine();
   /**
    * m_listModel is declared above, so it already exists when this initializer runs, and rows
    * added to or cleared from the model show up here directly.
    */
   private JList m_lstOutput = new JList(m_listModel);

   //Construct the frame
   public VpnBaseFrame(String headerText) {
      // Must be set before jbInit, which reads it to fill the header panel.
      m_headerText = headerText;
      // Turns on delivery of window events to this frame's processWindowEvent even when no window
      // listener is registered.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      jbInit();
   }

   public void handleResponse(Response response) {
      // Keeps the text first, because the response object is emptied on the next line.
      m_response = response.toString();
      response.clear();
   }
   
   
   public void blankDisplay() {      
      // Empties the output list and forgets the last response; each load callback below calls this
      // before the superclass handler.
      m_listModel.clear();      
      m_response = "";
   }
   
   public void containerLoadFinished()
   {
      blankDisplay();
      super.containerLoadFinished();
   }
   
   public void containerLoadStarted()
   {
      blankDisplay();
      super.containerLoadStarted();
   }
   
   public void handleStatusMessage(String strMsg) {
      
      // Any message that starts with "Invalid PIN", the locked-token text included, opens a modal
      // error dialog instead of adding a row; every other message becomes a new list row. A null
      // message throws NullPointerException here.
      if (strMsg.equals("Invalid PIN attempts exceeded.  Token is locked.") || strMsg.startsWith("Invalid PIN")) {
         JOptionPane.showMessageDialog(this, strMsg, null, JOptionPane.ERROR_MESSAGE);
         
      } else {
         m_listModel.addElement(strMsg);
      }
      
   }

   public void tokenLoadFinished() {
      blankDisplay();
      
      // m_cbxTokenName is inherited; an empty combo box means no token was found, which is
      // reported through the same output list.
      if (m_cbxTokenName.getItemCount() == 0) {
         handleStatusMessage("No tokens available.");
         
      } else {
         handleStatusMessage("Tokens Loaded.");
      }
      
      // Re-lays out the frame at its preferred size after the list changed.
      pack();
   }

   /**
    * Component initialization
    */
   private void jbInit() {
      setIconImage(ImageLib.icoSoftToken32.getImage());
      m_contentPane = (JPanel)this.getContentPane();
      // pack() sizes the frame around this fixed content size of 450 by 350.
      m_contentPane.setPreferredSize(new Dimension(450, 350));
      
      
      // Lowered bevel for the output scroll pane, with white highlights and two darker shadow
      // tones.
      m_border = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(165, 163, 151),new Color(115, 114, 105));
      m_contentPane.setLayout(m_borderLayout);
      
      m_pnlHeader.setHeaderInfo(m_headerText, ImageLib.icoSoftToken32);
      
      m_btnConnect.setText("Connect");
      m_cbxConnectionEntry.setEditable(false);
      
      m_pnlBody.setLayout(m_gridBagLayout);
      
      m_lblTokenName.setText("Token name:");
      m_lblTokenName.setForeground(SoftTokenConstants.COLOR_FORGROUND);
      m_lblConnectionEntry.setText("Connection entry:");
      m_lblConnectionEntry.setForeground(SoftTokenConstants.COLOR_FORGROUND);
      m_btnClose.setText("Close");
      m_pnlFooter.setLayout(m_footerLayout);
      
      m_lstOutput.setBackground(SoftTokenConstants.COLOR_BACKGROUND);
      m_scrOutput.setBorder(m_border);
      
      m_contentPane.add(m_pnlFooter, BorderLayout.SOUTH);
      m_contentPane.add(m_pnlHeader, BorderLayout.NORTH);      
      m_contentPane.add(m_pnlBody, BorderLayout.CENTER);
      
      // Column 1 has weightx 1, so both combo boxes stretch with the window, while column 0 holds
      // right-aligned labels; rows are 0 token, 1 connection entry, 2 output list, 3 bevelled
      // line.
      m_pnlBody.add(m_cbxTokenName, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 3, 0, 11), 0, 0));
      m_pnlBody.add(m_lblTokenName, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(8, 12, 0, 0), 0, 0));
      m_pnlBody.add(m_lblConnectionEntry, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
      m_pnlBody.add(m_cbxConnectionEntry, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 3, 0, 11), 0, 0));
      m_pnlBody.add(m_bevelledLine, new GridBagConstraints(0, 3, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 1, 5), 0, 0));
      // Only the output pane has weighty 1, so it takes all spare height; its gridy, not the order
      // of the add calls, puts it above the bevelled line.
      m_pnlBody.add(m_scrOutput, new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 12, 11, 11), 0, 0));
      m_scrOutput.getViewport().add(m_lstOutput, null);
      // On Mac, Close sits in column 0 with weightx 1, which pushes both buttons east and leaves
      // Connect rightmost.
      if (CCProgram.isMac())
      {
         m_pnlFooter.add(m_btnConnect, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 6, 8, 17), 0, 0));
         m_pnlFooter.add(m_btnClose, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 6, 8, 0), 0, 0));
      }
      else
      // On other platforms the close button goes on the right and connect on the left.
      {
         m_pnlFooter.add(m_btnClose, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 6, 8, 10), 0, 0));
         m_pnlFooter.add(m_btnConnect, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 6, 8, 0), 0, 0));         
      }
      // Listeners are wired once every component exists, and pack runs last so the sizes reflect
      // the finished layout.
      addListeners();
      
      pack();
   }

   private void addListeners() {
      // Each click starts a new ConnectThread, so connectToVPN runs off the event dispatch thread,
      // and a second click during a connection starts another thread.
      m_btnConnect.addActionListener(
            new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                  ConnectThread connectThread = new ConnectThread(VpnBaseFrame.this);
                  connectThread.start();
               }
            });
      
      // Routes the Close button to this frame's close(), which subclasses implement.
      m_btnClose.addActionListener(new CloseButtonAdapter(this));
   }

	/**
	 * Runs on a ConnectThread, not on the event dispatch thread.
	 */
	protected abstract void connectToVPN(); 
	protected abstract String[] getConnectionEntries();
	public abstract void close();

	/**
	 * Static nested class whose only link to the frame is the field below; the thread's name is
	 * passed to the Thread constructor.
	 */
	private static class ConnectThread extends Thread {
		private final VpnBaseFrame vpnFrame;
		
		ConnectThread(VpnBaseFrame frame) {
			super("VPN Connect Thread");
			this.vpnFrame = frame;
		}
		
		public void run() {
			vpnFrame.connectToVPN();			
		}
	}	
}
