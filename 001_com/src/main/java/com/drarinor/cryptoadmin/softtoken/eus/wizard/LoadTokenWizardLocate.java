/*
 * Shows a wizard page that asks for a token file path, either typed or picked through a native
 * file dialog opened by Browse. nextPage checks the path with EusUtil.isValidToken. A valid path
 * is stored as the "TokenFileName" resource, which the activation page reads, and the wizard moves
 * to the page named "LoadTokenWizardPin". An invalid path throws CCWizardException. The dialog's
 * owner comes from the Frame stored under the "Base" resource.
 */
package com.drarinor.cryptoadmin.softtoken.eus.wizard;

import com.drarinor.cryptoadmin.api.eus.EusUtil;
import com.drarinor.cryptoadmin.softtoken.eus.SoftTokenConstants;
import com.drarinor.cryptoadmin.softtoken.eus.TokenFileFilter;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.gui.CCWizardException;
import com.drarinor.utilities.gui.WizardPanel;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class LoadTokenWizardLocate extends WizardPanel 
{
  private GridBagLayout m_gbLayout = new GridBagLayout();
  private JTextField m_txtFilename = new JTextField();
  private JButton m_btnBrowse = new JButton();
  private JTextArea m_txtMain = new JTextArea();
  private JLabel m_lblNext = new JLabel();
 
  private static final CCUniqueMsgId CCMSGID_EUS_WIZ_ERROR = new CCUniqueMsgId("011", "306", "001");
  

  public LoadTokenWizardLocate()
  {
    jbInit();
  }

  private void jbInit() 
  {
    this.setLayout(m_gbLayout);

    //m_txtFilename
    m_txtFilename.setFont( SoftTokenConstants.FONT_NORMAL );
    m_txtFilename.setForeground( SoftTokenConstants.COLOR_FORGROUND );

    //m_btnBrowse
    m_btnBrowse.setText("Browse...");
    // Browse fills the text field from the dialog, then moves focus to wizard button 5.
    m_btnBrowse.addActionListener( new ActionListener() 
      {
        public void actionPerformed(ActionEvent e) 
        {
          locateTokenFile();
          getWizardCore().setFocusedButton( 5 );
        }
      });

    //m_txtMain
    m_txtMain.setBackground( SoftTokenConstants.COLOR_BACKGROUND );
    m_txtMain.setForeground( SoftTokenConstants.COLOR_FORGROUND );
    m_txtMain.setFont( SoftTokenConstants.FONT_NORMAL );
    m_txtMain.setEditable( false );
    m_txtMain.setText( "Locate your token file by clicking Browse." );

    //m_lblNext
    m_lblNext.setFont( SoftTokenConstants.FONT_NORMAL );
    m_lblNext.setForeground( SoftTokenConstants.COLOR_FORGROUND );
    m_lblNext.setText( "Click next to continue." );

    //add
    add( m_txtMain, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, (new Insets(13, 12, 6, 13)), 0, 0) );
    add( m_lblNext, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, (new Insets(13, 12, 15, 13)), 0, 0) );
    add( m_txtFilename, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, (new Insets(6, 12, 6, 6)), 0, 0) );
    add( m_btnBrowse, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.NONE, (new Insets(6, 6, 6, 13)), 0, 0) );
  }

  public String getCaption() { return "Locate Token File"; }
  public String getSubCaption() { return "Which token do you want to activate?"; }
  /**
   * Shows the caret and takes focus so a path can be typed straight away.
   */
  public void setFocus(){m_txtFilename.getCaret().setVisible(true);m_txtFilename.requestFocus(); }
  public boolean isFirstPage() { return false; }

  public int nextPage() throws CCWizardException
  {
    
    String fileName = m_txtFilename.getText();    
    // The text is checked exactly as typed, with no trimming, so surrounding spaces reach
    // isValidToken.
    if ( EusUtil.isValidToken( fileName ) ) 
    {
      // Save off the token filename for later use
      putResource( "TokenFileName", fileName );    
      return getPageByName( "LoadTokenWizardPin");
    } 
    
    // bogus filename specified
    throw new CCWizardException(CCMSGID_EUS_WIZ_ERROR, "Please specify the path to your DrariNor Token", "Invalid Token", 0);
  }
    
    /**
     * Locate a token file on the filesystem
   */
  void locateTokenFile()
  {
    // The "Base" resource must hold a Frame; any other type makes this cast throw
    // ClassCastException.
    Frame baseFrame = (Frame) getResource( "Base" );      
 
    FileDialog dialog = new FileDialog(baseFrame, "Locate your DrariNor token.", FileDialog.LOAD);
    dialog.setFilenameFilter(new TokenFileFilter());    
    
    String userHome = System.getProperty("user.home");
    
    // This is a hack for Windows; i.e. set the filter to the specific filename
    // extension we're looking for.    
    if (CCProgram.isWindows()) 
    {
      dialog.setFile("*.tok; *.sc; *.token");
      // The dialog starts in the Desktop folder under the user's home when it exists, otherwise in
      // the home folder itself; for a home of C:\Users\a, the candidate is C:\Users\a\Desktop.
      File desktop = new File(userHome + File.separator + "Desktop");
      if (desktop.exists()) 
      {
        dialog.setDirectory(desktop.getAbsolutePath());  
      } 
      else 
      {
        dialog.setDirectory(userHome);
      }
    } 
    else 
    {
      dialog.setDirectory(userHome);    
    }
    
    // A FileDialog is modal, so this call returns only after the user picks a file or cancels.
    dialog.show();
    
    String borrowName = dialog.getFile();   
    
    // getFile returns null when the dialog is cancelled, leaving any path already in the field
    // untouched.
    if (borrowName != null)  
    {
      // The chosen directory and file name are joined by plain concatenation.
      m_txtFilename.setText(dialog.getDirectory() + borrowName);
    }
    dialog.dispose();
  }
}
