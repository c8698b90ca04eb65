package com.drarinor.cryptoadmin.softtoken.eus;

import com.drarinor.cryptoadmin.api.eus.EusUtil;
import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.CloseButtonIF;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.WindowClosedAdapter;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.WindowClosedIF;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.WindowOpenedAdapter;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.WindowOpenedIF;
import com.drarinor.utilities.gui.BevelledLine;
import com.drarinor.utilities.gui.CCTextFieldDocument;
import com.drarinor.utilities.gui.FooterPanel;
import com.drarinor.utilities.gui.MinSizeDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 *
 * a challenge dialog. It shows a PIN field and author-
 * izes access to some functions.
 */
public class PinDialog extends MinSizeDialog
                           implements WindowOpenedIF, CloseButtonIF, WindowClosedIF
{
   //variables declaration

   private JPanel panel1 = new JPanel();
   /**
    * Laid out with GridBagLayout. Which rows appear depends on m_operType.
    */
   private JPanel m_pnlMain = new JPanel();

   /**
    * Uses the default document, so the valid-character set applied to the new-PIN fields is not
    * applied here. 8 is only the column width.
    */
   private JPasswordField m_txtCurrentPin = new JPasswordField(8);
   /**
    * Created only when isChangePin() is true and null otherwise. getNewPin1, getNewPin2 and
    * okPressed's new-PIN check depend on that.
    */
   private JPasswordField m_txtNewPin1;
   private JPasswordField txtNewPin2;

   private JTextField m_txtChallenge = new JTextField(8);
   private JLabel m_lblChallenge = new JLabel();
   private JLabel m_lblCurrentPin = new JLabel();
   private JLabel m_lblNewPin1 = new JLabel();
   private JLabel m_lblNewPin2 = new JLabel();
   private FlowLayout m_flowLayout = new FlowLayout();
   private GridBagLayout m_gridBagLayout = new GridBagLayout();
   private BorderLayout m_borderLayout = new BorderLayout();

   private FooterPanel m_footerPanel = new FooterPanel(FooterPanel.TYPE_OK_CANCEL);

   /**
    * Next free grid row. Each row's last add post-increments it, so the two components of a row
    * share one value.
    */
   private int gridY = 0;
   /**
    * With the three-argument constructor this stays -1 and jbInit never runs.
    */
   private int m_operType = -1;

   private String m_validChars;
   
   /**
    * Before OK or cancel is handled this is 0, the same value as DLG_EXIT_OK.
    */
   private int m_exitCode;

   /**
    * Constructs an instance of <code>PinDialog</code>.
    *
    * @param frame a reference to the parent <code>Frame</code>
    * @param title the title of the dialog
    * @param modal <code>true</code> if the window is open as a modal dialog
    * @param operType the operational type of this dialog
    * @param tokenProperties The properties of the token for which a PIN must be retrieved.
    */
   public PinDialog(Frame frame, String title, boolean modal,
         int operType, TokenProperties tokenProperties)
   {
      super(frame, title, modal);
      // Must be set before jbInit, which chooses rows by the operation type.
      m_operType = operType;

      // Read by jbInit when it builds the new-PIN documents, so it has to be assigned first.
      m_validChars = EusUtil.getValidPinChars( tokenProperties );

      jbInit();
   }

   /**
    * Constructs an instance of <code>PinDialog</code> with a preset challenge;
    * the challenge row is not shown.
    *
    * @param frame a reference to the parent <code>Frame</code>
    * @param title the title of the dialog
    * @param modal <code>true</code> if the window is open as a modal dialog
    * @param operType the operational type of this dialog
    * @param tokenProperties The properties of the token for which a PIN must be retrieved.
    * @param challenge the preset challenge
    */
   public PinDialog(Frame frame, String title, boolean modal,
         int operType, TokenProperties tokenProperties, String challenge)
   {
      super(frame, title, modal);

      m_operType = operType;

      m_validChars = EusUtil.getValidPinChars( tokenProperties );

      jbInit();
      // jbInit runs first so the challenge field exists. The preset text stays in the field after
      // it is taken off the panel, so getChallenge still returns it.
      m_txtChallenge.setText(challenge);
      m_pnlMain.remove(m_lblChallenge);
      m_pnlMain.remove(m_txtChallenge);
   }

   /**
    * Constructs an instance of <code>PinDialog</code>.
    *
    * @param frame a reference to the parent <code>Frame</code>
    * @param title the title of the dialog
    * @param modal <code>true</code> if the window is open as a modal dialog
    */
   public PinDialog(Frame frame, String title, boolean modal)
   {
      // Builds no components, listeners or valid-character set. The dialog is left empty.
      super(frame, title, modal);
   }

   /*
    * Request focus for the PIN field.
    *
    * @see WindowOpenedIF#windowOpened()
    */
   public void windowOpened()
   {
      // Invoked through WindowOpenedAdapter once the window is shown. A focus request made before
      // then would not take effect.
      m_txtCurrentPin.getCaret().setVisible(true);
      m_txtCurrentPin.requestFocus();
   }

   /**
    * Follow the cancel button.
    *
    * @see CloseButtonIF#cancelAction()
    */
   public void cancelAction()
   {
      // Set before hiding, so a caller blocked on a modal setVisible reads CANCEL once control
      // returns.
      m_exitCode = SoftTokenConstants.DLG_EXIT_CANCEL;
      setVisible(false);
      dispose();
   }

   public void close()
   {

   }

   /*
    * Cancel the dialog when the window is closed.
    *
    * @see WindowClosedIF#closing()
    */
   public void closing()
   {
      // Closing the window counts as cancel.
      cancelAction();
   }

   /**
    * Returns the exit code of the PinDialog.
    *
    * @return The exit code.
    */
   public int getExitCode()
   {
      return m_exitCode;
   }

   /**
    * Returns the current PIN.
    *
    * @return the current token PIN.
    */
   public char[] getCurrentPin()
   {
      // getPassword returns a new array on each call. The caller owns it and can clear it.
      return m_txtCurrentPin.getPassword();
   }

   /**
    * Returns the new PIN.
    *
    * @return the new token PIN.
    */
   public char[] getNewPin1()
   {
      return m_txtNewPin1.getPassword();
   }

   /**
    * Returns the retyped new PIN.
    *
    * @return the retyped new token PIN.
    */
   public char[] getNewPin2()
   {
      return txtNewPin2.getPassword();
   }

   /**
    * Returns the challenge field.
    *
    * @return the challenge.
    */
   public String getChallenge()
   {
      return m_txtChallenge.getText();
   }

   // components layout
   // the layout depends on the operational mode:
   // PIN only, PIN & resync, PIN & unlock, PIN & change PIN, PIN & all

   private void jbInit()
   {
      // layout section:
      // default layout panel
      panel1.setLayout( m_borderLayout );
      m_pnlMain.setLayout( m_gridBagLayout );

      // main panel
      getContentPane().add(panel1);

      BevelledLine horizontalLine = new BevelledLine();

      // The red subtitle appears for operation types 12, 14 and 16. Plain CHANGE_PIN (10) does not
      // get it.
      if(isChangePin() &&(isExtendedMode() || m_operType == SoftTokenConstants.CHANGE_PIN_AND_UNLOCK))
      {
         JLabel changePinSubtitle = new JLabel("PIN must be changed prior to next use");
         changePinSubtitle.setFont(SoftTokenConstants.FONT_NORMAL);
         changePinSubtitle.setHorizontalAlignment(JLabel.CENTER);
         changePinSubtitle.setForeground(Color.RED);

         m_pnlMain.add( changePinSubtitle, new GridBagConstraints( 0, gridY++, 2, 1, 1.0, 0.0
                     ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
                     new Insets(6, 6, 6, 6), 0, 0));
      }

      // PIN field first row and caption
      m_txtCurrentPin.setFont(SoftTokenConstants.FONT_NORMAL);
      m_txtCurrentPin.setEchoChar('*');

      m_lblCurrentPin.setFont(SoftTokenConstants.FONT_NORMAL);
      m_lblCurrentPin.setForeground(SoftTokenConstants.COLOR_FORGROUND);

      if(isChangePin())
         m_lblCurrentPin.setText("Current PIN");
      else
         m_lblCurrentPin.setText("Enter PIN");

      // The label and field share row gridY. Only the second add increments it.
      m_pnlMain.add( m_lblCurrentPin, new GridBagConstraints(0, gridY, 1, 1, .5, 0
                  ,GridBagConstraints.EAST, GridBagConstraints.NONE,
                  new Insets(6, 6, 6, 6), 0, 0));

      m_pnlMain.add( m_txtCurrentPin, new GridBagConstraints(1, gridY++, 1, 1, .5, 0
                  ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                  new Insets(6, 6, 6, 6), 0, 6));

      // Both new-PIN fields limit input to 8 characters drawn from m_validChars.
      if(isChangePin())
      {
         // new pin field first row and caption
         m_txtNewPin1 = new JPasswordField( new CCTextFieldDocument( 8, null, m_validChars ), "", 8 );
         txtNewPin2 = new JPasswordField( new CCTextFieldDocument( 8, null, m_validChars ), "", 8 );

         m_txtNewPin1.setFont(SoftTokenConstants.FONT_NORMAL);
         m_txtNewPin1.setEchoChar('*');
         txtNewPin2.setFont(SoftTokenConstants.FONT_NORMAL);
         txtNewPin2.setEchoChar('*');

         m_lblNewPin1.setFont(SoftTokenConstants.FONT_NORMAL);
         m_lblNewPin1.setForeground(SoftTokenConstants.COLOR_FORGROUND);
         m_lblNewPin1.setText("New PIN");
         m_lblNewPin2.setFont(SoftTokenConstants.FONT_NORMAL);
         m_lblNewPin2.setForeground(SoftTokenConstants.COLOR_FORGROUND);
         m_lblNewPin2.setText("Confirm New PIN");

         m_pnlMain.add( m_txtNewPin1, new GridBagConstraints(1, gridY, 1, 1, 0, 0
                     ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                     new Insets(6, 6, 6, 6), 0, 6));
         // The field was added first. The increment must stay on this second add, or label and
         // field land on different rows.
         m_pnlMain.add( m_lblNewPin1, new GridBagConstraints(0, gridY++, 1, 1, 1.0, 0
                     ,GridBagConstraints.EAST, GridBagConstraints.NONE,
                     new Insets(6, 6, 6, 6), 0, 0));

         m_pnlMain.add( txtNewPin2, new GridBagConstraints(1, gridY, 1, 1, 0, 0
                     ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                     new Insets(6, 6, 6, 6), 0, 6));
         m_pnlMain.add( m_lblNewPin2, new GridBagConstraints(0, gridY++, 1, 1, 1.0, 0
                     ,GridBagConstraints.EAST, GridBagConstraints.NONE,
                     new Insets(6, 6, 6, 6), 0, 0));
      }

      // challenge row
      if(isExtendedMode())
      {
         m_txtChallenge.setFont(SoftTokenConstants.FONT_NORMAL);

         m_lblChallenge.setFont(SoftTokenConstants.FONT_NORMAL);
         m_lblChallenge.setForeground(SoftTokenConstants.COLOR_FORGROUND);
         // Types 6 and 16 reuse the challenge row to show a hash instead.
         if(isSignature())
         {
            m_lblChallenge.setText("Generated Hash");
         }
         else
         {
            m_lblChallenge.setText("Challenge from server");
         }
         m_pnlMain.add( m_txtChallenge, new GridBagConstraints(1, gridY, 1, 1, 0, 0
                  ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                  new Insets(6, 6, 6, 6), 0, 6));
         m_pnlMain.add( m_lblChallenge, new GridBagConstraints(0, gridY++, 1, 1, 1.0, 0
                  ,GridBagConstraints.EAST, GridBagConstraints.NONE,
                  new Insets(6, 6, 6, 6), 0, 0));
      }

      // horizontal line
      m_pnlMain.add( horizontalLine, new GridBagConstraints(0, gridY++, 2, 1, 1, 0,
               GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
               new Insets(0,0,0,0), 0, 0));

      // add components to the main panel
      panel1.add(m_pnlMain, BorderLayout.CENTER);

      // footer panel (OK + cancel buttons)
      panel1.add(m_footerPanel, BorderLayout.SOUTH);

      // setting the default button
      getRootPane().setDefaultButton(m_footerPanel.getDefaultButton());

      // adding listeners
      addListeners();

      // packing
      pack();
   }

   // core listeners
   private void okPressed()
   {
      // Assumes success, then falls back to CANCEL on a validation failure. The dialog then stays
      // open for another attempt.
      m_exitCode = SoftTokenConstants.DLG_EXIT_OK;

      // current pin
      if( m_txtCurrentPin.getPassword().length == 0 )
      {
         JOptionPane.showMessageDialog(this, "You must supply a PIN", null
            , JOptionPane.ERROR_MESSAGE);
         // No PIN was given, so the new-PIN fields are not checked.
         m_exitCode = SoftTokenConstants.DLG_EXIT_CANCEL;
      }
      // check for new pins
      else if(isChangePin() &&
            (m_txtNewPin1.getPassword().length == 0 ||
             txtNewPin2.getPassword().length == 0))
      {
         JOptionPane.showMessageDialog(this, "You must supply a new PIN and a retyped new PIN", null
               , JOptionPane.ERROR_MESSAGE);
         m_exitCode = SoftTokenConstants.DLG_EXIT_CANCEL;
      }

      // Only a fully valid entry hides and disposes the dialog.
      if( m_exitCode == SoftTokenConstants.DLG_EXIT_OK )
      {
         setVisible(false);
         dispose();
      }
   }

   private void keyWasPressed(KeyEvent event)
   {
      // enter pressed
      if(event.getKeyChar() == '\n')
         okPressed();
   }

   private boolean isChangePin()
   {
      // All change-PIN codes are 10 or more and all others are below. For example, 12 gives true
      // and 6 gives false.
      if(m_operType >= SoftTokenConstants.CHANGE_PIN)
         return true;
      else
         return false;
   }

   private boolean isExtendedMode()
   {
      // Extended operation types are 4, 6, 14 and 16. Only these show the challenge row.
      if(m_operType == SoftTokenConstants.CHANGE_PIN_AND_RESYNC || m_operType == SoftTokenConstants.CHANGE_PIN_AND_SIG
            || m_operType == SoftTokenConstants.RESYNC || m_operType == SoftTokenConstants.SIGNATURE)
         return true;
      else
         return false;
   }

   private boolean isSignature()
   {
      if(m_operType == SoftTokenConstants.SIGNATURE || m_operType == SoftTokenConstants.CHANGE_PIN_AND_SIG)
         return true;
      else
         return false;
   }

   private void checkNewPins()
   {
      if(Arrays.equals(m_txtNewPin1.getPassword(), txtNewPin2.getPassword()))
      {
         m_txtChallenge.setEditable(true);
         pack();
      }
   }

   // add listeners
   private void addListeners()
   {
      // OK button
      m_footerPanel.addActionListener(FooterPanel.BTN_OK, new ActionListener() {
            // Index 0 is the OK button of the footer.
            public void actionPerformed(ActionEvent event)
            {
               okPressed();
            }
         });

      // cancel button
      m_footerPanel.addActionListener(FooterPanel.BTN_CANCEL, new ActionListener() {
               // Index 1 is the cancel button.
               public void actionPerformed(ActionEvent event)
               {
                  cancelAction();
               }
            });

      // Together these route window open to windowOpened and window close to closing.
      addWindowListener(new WindowOpenedAdapter(this));
      addWindowListener(new WindowClosedAdapter(this));
   }
}
