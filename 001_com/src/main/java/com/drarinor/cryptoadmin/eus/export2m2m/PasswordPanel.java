package com.drarinor.cryptoadmin.eus.export2m2m;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;


/**
 * Modal PIN prompt. After it hides, the caller reads getButtonClicked and getUserPinText.
 */
public class PasswordPanel extends JDialog
{
    /**
     * A result of 0 means neither button was used, for example when the window was closed from its
     * title bar.
     */
    public final static int nOKButton		= 1;
	public final static int nCancelButton	= 2;
	private int nButtonClicked;
    
    // Constructor expects a Frame parent, an array of 2 strings ( the user name and the friendly name
    // of the person that the pin is being sought for ), and the serial number of the token
    public PasswordPanel(JFrame parent, String[] ssaNames, long lSerialNumber)
    {
        // Reset so that any way of closing other than OK or Cancel reports 0.
        nButtonClicked = 0;
        setTitle("Input Token Pin");
        // With a null layout, every component below needs explicit bounds to be visible.
        getContentPane().setLayout(null);
        setSize(385,205);
        setVisible(false);
        label1.setText("Enter the PIN for the user with the token that has the serial");
        getContentPane().add(label1);
        label1.setBounds(12,12,360,24);
        label2.setText("number: " + lSerialNumber );
        getContentPane().add(label2);
        label2.setBounds(12,28,324,24);
        // ssaNames may hold only the first name; the friendly name is then shown empty.
        label3.setText("User Name:     " + ssaNames[0]);
        getContentPane().add(label3);
        label3.setBounds(12,50,324,24);
        label4.setText("Friendly Name: " + (ssaNames.length > 1 ? ssaNames[1] : ""));
        getContentPane().add(label4);
        label4.setBounds(12,66,324,24);
        okButton.setText("OK");
        getContentPane().add(okButton);
        okButton.setBounds(60,132,84,24);
        getContentPane().add(pinField);
        pinField.setBounds(12,104,361,24);
        cancelButton.setText("Cancel");
        getContentPane().add(cancelButton);
        cancelButton.setBounds(264,132,84,24);
        
		// Make the dialog modal.
        super.setModal(true);
        
        // register for button events.
        SymAction action = new SymAction();
        // One listener serves both buttons and dispatches on the event source.
        okButton.addActionListener(action);
        cancelButton.addActionListener(action);
        
        //Make sure that the default button is set to the ok button in the
        // case that they "return" while the pin field has focus.
        getRootPane().setDefaultButton(okButton);
        
	    // Handle esc key strokes from the keyboard and convert them to cancel events.
	    getRootPane().registerKeyboardAction(
	        actionListener, 
	        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), 
	        JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    
    // Event handler for the "OK" button.
    void Ok_actionPerformed(ActionEvent event)
    {
        // get the current contents of the Pin field.
        sUserPin = new String(pinField.getPassword());
		// The dialog is only hidden, not disposed, so the PIN and the button stay readable
		// afterwards.
		nButtonClicked = nOKButton;
		close();
    }
    
    // Event handler for the "Cancel" button.
    void Cancel_actionPerformed(ActionEvent event)
    {
        // Return no pin when cancel is pressed.
        sUserPin = null;
		nButtonClicked = nCancelButton;
        close();
    }
    
    // Return a String containing the user pin.
    public String getUserPinText()
        { return sUserPin; }
    
    public int getButtonClicked()
        { return nButtonClicked; }

	public void close()
	{
		// Hiding a modal dialog lets the caller's blocking setVisible(true) return.
		setVisible(false);
	}

    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if(object == okButton)
                Ok_actionPerformed(event);
            else if (object == cancelButton)
                Cancel_actionPerformed(event);
        }
    }
    
    // Variables declaration
    JLabel label1 = new JLabel();
    JLabel label2 = new JLabel();
    JLabel label3 = new JLabel();
    JLabel label4 = new JLabel();
    JButton okButton = new JButton();
    JPasswordField pinField = new JPasswordField();
    JButton cancelButton = new JButton();
    /**
     * Empty until OK is pressed. Cancel and Escape set it to null.
     */
    String sUserPin = new String();
    // End of variables declaration

	ActionListener actionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent actionEvent)
		{
			// Escape is routed through the cancel path. The null event is fine because that
			// handler never reads it.
			Cancel_actionPerformed(null);
		}
	};
}
