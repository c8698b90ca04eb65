/*
 * Shows a read-only summary of one token container: a grid of bold captions beside plain values, a
 * separator line, and a Close button below. The constructor stores the properties, then jbInit
 * builds, fills and lays out the components, and then context help is attached if the parent has a
 * help broker. Last, pack sizes the dialog to its contents. Values are copied into labels once,
 * during construction, so later changes to the properties object are not shown. The Close button,
 * closing() and closeWindow() all end in dispose(), while close() leaves the dialog open.
 */
package com.drarinor.cryptoadmin.softtoken.eus.manager;

import com.drarinor.cryptoadmin.api.eus.EusContainerProperties;
import com.drarinor.cryptoadmin.api.eus.EusUtil;
import com.drarinor.cryptoadmin.softtoken.eus.SoftTokenConstants;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.WindowClosedIF;
import com.drarinor.utilities.gui.BevelledLine;
import com.drarinor.utilities.gui.MinSizeDialog;
import com.drarinor.utilities.gui.MinSizeFrame;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Description: Displays brief information about a token container. Container information is passed to the dialog 
 * through the constructor.</p>
 * 
 * @ingroup soft_token
 * @see com.drarinor.cryptoadmin.api.eus.EusContainerProperties com.drarinor.cryptoadmin.api.eus.EusContainerProperties
 */
public class ContainerInfoDialog extends MinSizeDialog implements WindowClosedIF
{
  /**
   * Root panel: the info grid goes in its CENTER and the button panel in its SOUTH.
   */
  private JPanel m_pnlMain = new JPanel();
  private BorderLayout m_borderLayout = new BorderLayout();
  private FlowLayout m_flowLayout = new FlowLayout();
  private JPanel m_pnlContainerInfo = new JPanel();
  private JPanel m_pnlButton = new JPanel();
  private JLabel m_lblName = new JLabel();
  private JLabel m_lblType = new JLabel();
  private JLabel m_lblCapacity = new JLabel();
  private JLabel m_lblTokenCount = new JLabel();
  private JLabel m_lblStatus = new JLabel();
  /**
   * Value labels, paired row by row with the caption labels above; their text comes from
   * m_container.
   */
  private JLabel m_lblNameValue = new JLabel();
  private JLabel m_lblTypeValue = new JLabel();
  private JLabel m_lblCapacityValue = new JLabel();
  private JLabel m_lblTokenCountValue = new JLabel();
  private JLabel m_lblStatusValue = new JLabel();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JButton m_btnClose = new JButton();
  private BevelledLine m_beveledLine = new BevelledLine();
  /**
   * Read by jbInit, so it must be set before jbInit runs; a null value there fails with a
   * NullPointerException.
   */
  private EusContainerProperties m_container;

  /**
   * Constructs a ContainerInfoDialog object
   * @param parent parent frame, also the source of the help broker
   * @param title of the dialog
   * @param modal is the dialog modal or not
   * @param dialogInput container information 
   */
  public ContainerInfoDialog(MinSizeFrame parent, String title, boolean modal, EusContainerProperties dialogInput)
  {
    super(parent, title, modal);
    // Must come before jbInit, which reads m_container to fill the value labels.
    this.m_container = dialogInput;
    jbInit();

    // register the contextual help
    if (parent.getHelpBroker() != null)
    {
      // The dialog and its root pane are both bound to the same help topic; this is skipped when
      // the parent has no help broker, but parent itself must be non-null.
      parent.getHelpBroker().enableHelp(this, "managing_token_containers", parent.getHelpSet());
      parent.getHelpBroker().enableHelpKey(getRootPane(), "managing_token_containers", parent.getHelpSet());
    }
    // Runs after jbInit so the preferred size already reflects the filled-in label texts.
    pack();
  }

  /**
   * Intentionally empty; calling it leaves the dialog open.
   */
  public void close()
  {
  }

  /**
   * Sends the close path through closeWindow, the same method the Close button uses.
   */
  public void closing()
  {
    closeWindow();
  }
  
  public void closeWindow()
  {
    this.dispose();
  }

  private void jbInit()
  {
    // Copies the family name and size of FONT_BOLD but forces the BOLD style, so captions are bold
    // whatever style that constant carries.
    Font labelFont = new Font(SoftTokenConstants.FONT_BOLD.getName(), Font.BOLD, SoftTokenConstants.FONT_BOLD.getSize());

    m_pnlMain.setLayout(m_borderLayout);
    m_pnlContainerInfo.setLayout(gridBagLayout1);
    m_pnlButton.setLayout(m_flowLayout);
    m_lblName.setForeground(SoftTokenConstants.COLOR_FORGROUND);
    m_lblName.setFont(labelFont);
    m_lblName.setText("Container name:");
    m_lblType.setForeground(SoftTokenConstants.COLOR_FORGROUND);
    m_lblType.setFont(labelFont);
    m_lblType.setText("Container type:");
    m_lblCapacity.setForeground(SoftTokenConstants.COLOR_FORGROUND);
    m_lblCapacity.setFont(labelFont);
    m_lblCapacity.setText("Container capacity:");
    m_lblTokenCount.setForeground(SoftTokenConstants.COLOR_FORGROUND);
    m_lblTokenCount.setFont(labelFont);
    m_lblTokenCount.setText("Token count:");
    m_lblStatus.setForeground(SoftTokenConstants.COLOR_FORGROUND);
    m_lblStatus.setFont(labelFont);
    m_lblStatus.setText("Container status:");
    m_lblNameValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
    m_lblNameValue.setFont(SoftTokenConstants.FONT_NORMAL);
    m_lblTypeValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
    m_lblTypeValue.setFont(SoftTokenConstants.FONT_NORMAL);
    m_lblCapacityValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
    m_lblCapacityValue.setFont(SoftTokenConstants.FONT_NORMAL);
    m_lblTokenCountValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
    m_lblTokenCountValue.setFont(SoftTokenConstants.FONT_NORMAL);
    m_lblStatusValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
    m_lblStatusValue.setFont(SoftTokenConstants.FONT_NORMAL);

    // Type, capacity and status are turned into display text by EusUtil; the token count is an int
    // turned into text directly, e.g. 3 becomes "3".
    m_lblNameValue.setText(m_container.getName());
    m_lblTypeValue.setText(EusUtil.getContainerType(m_container));
    m_lblCapacityValue.setText(EusUtil.getTokenCapacity(m_container));
    m_lblTokenCountValue.setText(String.valueOf(m_container.getTokenCount()));
    m_lblStatusValue.setText(EusUtil.getContainerStatus(m_container));
    

    m_btnClose.setForeground(SoftTokenConstants.COLOR_FORGROUND);
    m_btnClose.setFont(SoftTokenConstants.FONT_BOLD);
    m_btnClose.setText("Close");

    // Adding the panel before its children are added is fine, since nothing is sized until pack()
    // runs in the constructor.
    this.getContentPane().add(m_pnlMain);
    m_pnlButton.add(m_btnClose, null);

    // Captions keep 12 px from the left edge and values 13 px from the right; the 6 px right inset
    // of a caption plus the 6 px left inset of its value gives a 12 px gap between the two
    // columns.
    Insets labelInsets = new Insets(6, 12, 6, 6); // top, left, bottom, right
    Insets valueInsets = new Insets(6, 6, 6, 13);

    // The first row uses a top inset of 13 instead of 6 to leave extra space at the dialog's top
    // edge. Captions anchor EAST so they right-align against the values in column 1, which anchor
    // WEST.
    m_pnlContainerInfo.add(m_lblName,
                           new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.EAST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(13, 12, 6, 6), 0, 0));
    m_pnlContainerInfo.add(m_lblType,
                           new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.EAST,
                                                  GridBagConstraints.NONE,
                                                  labelInsets, 0, 0));
    // Grid row order is name, type, status, capacity, token count, so status sits at gridy 2 even
    // though its labels are set up after token count.
    m_pnlContainerInfo.add(m_lblStatus,
                           new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.EAST,
                                                  GridBagConstraints.NONE,
                                                  labelInsets, 0, 0));
    m_pnlContainerInfo.add(m_lblCapacity,
                           new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.EAST,
                                                  GridBagConstraints.NONE,
                                                  labelInsets, 0, 0));
    m_pnlContainerInfo.add(m_lblTokenCount,
                           new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.EAST,
                                                  GridBagConstraints.NONE,
                                                  labelInsets, 0, 0));
    m_pnlContainerInfo.add(m_lblNameValue,
                           new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(13, 6, 6, 13), 0, 0));
    m_pnlContainerInfo.add(m_lblTypeValue,
                           new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  valueInsets, 0, 0));
    m_pnlContainerInfo.add(m_lblStatusValue,
                           new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  valueInsets, 0, 0));
    m_pnlContainerInfo.add(m_lblCapacityValue,
                           new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  valueInsets, 0, 0));
    m_pnlContainerInfo.add(m_lblTokenCountValue,
                           new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  valueInsets, 0, 0));
    // Spans both columns at row 5; weightx 1.0 with HORIZONTAL fill stretches the line across the
    // full grid width, between the info rows and the button panel.
    m_pnlContainerInfo.add(m_beveledLine,
                           new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,
                                                  GridBagConstraints.CENTER,
                                                  GridBagConstraints.HORIZONTAL,
                                                  new Insets(0, 0, 0, 0), 0, 0));

    // SOUTH keeps the button row at its preferred height below the grid, and CENTER gives the grid
    // any extra space.
    m_pnlMain.add(m_pnlButton, BorderLayout.SOUTH);
    m_pnlMain.add(m_pnlContainerInfo, BorderLayout.CENTER);

    // The button calls the same closeWindow as closing(); because it is made the root pane's
    // default button below, pressing Enter also closes the dialog.
    m_btnClose.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        closeWindow();
      }
    });
    // set the default button
    this.getRootPane().setDefaultButton(m_btnClose);
  }
}
