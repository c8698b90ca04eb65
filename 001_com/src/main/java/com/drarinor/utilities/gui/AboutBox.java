package com.drarinor.utilities.gui;

import com.drarinor.utilities.CCProgram;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * The about box that appears with all product
 * utilities.
 */
public class AboutBox extends MinSizeDialog implements ActionListener {

    BorderLayout abBorderLayout1= new BorderLayout();

    FooterPanel pnlFooter= new FooterPanel( FooterPanel.TYPE_CLOSE);

    JPanel jPanel2= new JPanel();

    /**
     * These are read as the fields initialise, before the constructor body runs, so the table
     * shows values from construction time.
     */
    String sCryptoadminVersion= CCProgram.getVersionString();

    /**
     * The build number is a fixed literal, not read from the program.
     */
    String sCryptoadminBuildNumber= String.valueOf( 81);

    String sUserName= System.getProperty( "user.name");

    String sUserDirectory= System.getProperty( "user.dir");

    String sUserHome= System.getProperty( "user.home");

    String sJavaVersion= System.getProperty( "java.version");

    String sJavaVendor= System.getProperty( "java.vendor");

    String sJavaVendorUrl= System.getProperty( "java.vendor.url");

    String sJavaHome= System.getProperty( "java.home");

    String sJavaClassPath= System.getProperty( "java.class.path");

    String sOSName= System.getProperty( "os.name");

    String sOSArch= System.getProperty( "os.arch");

    String sOSVersion= System.getProperty( "os.version");

    CCTable tableAbout;

    JTabbedPane tabbedPane= new JTabbedPane();

    JPanel pnlAbout= new JPanel();

    SplashLabel imageLabel;

    JPanel pnlInfo= new JPanel();

    BorderLayout borderLayout3= new BorderLayout();

    JScrollPane scrollPane= new JScrollPane();

    FlowLayout flowLayout2= new FlowLayout();

    JPanel pnlTechSupport= new JPanel();

    BorderLayout borderLayout2= new BorderLayout();

    JLabel lblIcon= new JLabel();

    JPanel pnlNorth= new JPanel();

    JTextArea txtHeader= new JTextArea();

    GridBagLayout gridBagLayout2= new GridBagLayout();

    FlowLayout flowLayout1= new FlowLayout();

    boolean m_bShowSupportInfo;

    /**
     * Constructor for class AboutBox. Constructor with the frame
     * and program name parameters
     *
     * @param p_frame The frame that owns the dialog
     * @param p_sProductName The product name
     * @param p_sLandLine1 Splash screeen phone and url
     * @param p_sLandLine2 Splash screeen address
     * @param p_bShowSupportInfo boolean available of tech support
     * @param p_colorForeground first splash label color
     * @param p_colorBackground second splash label color
     */
    public AboutBox( Frame p_frame, String p_sProductName,
                     boolean p_bShowSupportInfo, String p_sLandLine1, String p_sLandLine2, Color p_colorForeground,
                     Color p_colorBackground) {
        super( p_frame, "About", true);
        m_bShowSupportInfo= p_bShowSupportInfo;
        // imageLabel and tableAbout have no initialisers and must be created here, before jbInit
        // uses them.
        imageLabel = new SplashLabel( p_sLandLine1, p_sLandLine2, p_colorForeground, p_colorBackground);
        tableAbout= new CCTable();
        tableAbout.addCCTableColumn( new CCTableColumn( "name"));
        tableAbout.addCCTableColumn( new CCTableColumn( "value"));
        tableAbout.addCCTableItem( new KeyValuePairTableItem(
                                           p_sProductName + " Version",
                                           sCryptoadminVersion));
        tableAbout.addCCTableItem( new KeyValuePairTableItem(
                                           p_sProductName + " Build",
                                           sCryptoadminBuildNumber));
        tableAbout.addCCTableItem( new KeyValuePairTableItem( "User Name",
                                           sUserName));
        tableAbout.addCCTableItem( new KeyValuePairTableItem( "User Directory",
                                           sUserDirectory));
        tableAbout.addCCTableItem( new KeyValuePairTableItem( "User Home",
                                           sUserHome));
        tableAbout.addCCTableItem( new KeyValuePairTableItem( "Java Version",
                                           sJavaVersion));
        tableAbout.addCCTableItem( new KeyValuePairTableItem( "Java Vendor",
                                           sJavaVendor));
        tableAbout.addCCTableItem( new KeyValuePairTableItem( "Java Vendor Url",
                                           sJavaVendorUrl));
        tableAbout.addCCTableItem( new KeyValuePairTableItem( "Java Home",
                                           sJavaHome));
        tableAbout.addCCTableItem( new KeyValuePairTableItem( "Java Class Path",
                                           sJavaClassPath));
        tableAbout.addCCTableItem( new KeyValuePairTableItem( "OS name",
                                           sOSName));
        tableAbout.addCCTableItem( new KeyValuePairTableItem( "OS Version",
                                           sOSVersion));
        tableAbout.addCCTableItem( new KeyValuePairTableItem( "OS architecture",
                                           sOSArch));
        // Lets processWindowEvent see window events even with no listener, so closing the window
        // disposes the dialog.
        enableEvents( AWTEvent.WINDOW_EVENT_MASK);

        // A failure in jbInit is only printed; the dialog is still packed and may be partly laid
        // out.
        try {
            jbInit();
        }
        catch ( Exception exception) {
            exception.printStackTrace();
        }

        // Packed after jbInit so the size reflects the added components.
        pack();
    }

    /**
     * Add an entry to the panel
     *
     * @param p_sKey The name of the property to add
     * @param p_sValue The value of the property to add
     */
    public void addTableItem( String p_sKey, String p_sValue) {
        tableAbout.addCCTableItem( new KeyValuePairTableItem( p_sKey, p_sValue));
        // Refresh so a row added after construction shows up.
        tableAbout.refresh();
    }

    /**
     * jbInit: initializes and lays out the dialog components.
     *
     * @throws Exception if initialization fails
     */
    private void jbInit() throws Exception {
        this.setTitle( "About");

        this.getContentPane().setLayout( abBorderLayout1);

        imageLabel.setIcon( ImageLib.imgSplash);
        imageLabel.setToolTipText( "");
        pnlInfo.setLayout( borderLayout3);
        // Disabled so the rows are for display only.
        tableAbout.setEnabled( false);
        pnlAbout.setLayout( flowLayout2);
        // Minimum and preferred are both 340 by 310, which sets the size pack gives the tabs.
        tabbedPane.setMinimumSize( new Dimension( 340, 310));
        tabbedPane.setPreferredSize( new Dimension( 340, 310));
        pnlTechSupport.setLayout( borderLayout2);
        lblIcon.setIcon( ImageLib.icoConfig32);
        pnlNorth.setLayout( gridBagLayout2);
        txtHeader.setEditable( false);
        txtHeader.setLineWrap( true);
        txtHeader.setWrapStyleWord( true);
        txtHeader.setOpaque( false);
        // Style 0 is Font.PLAIN.
        txtHeader.setFont( new Font( "SansSerif", 0, 12));

        pnlFooter.setLayout( flowLayout1);
        // Footer clicks go to pnlFooter_actionPerformed, which acts on the last button type
        // clicked.
        pnlFooter.addActionListener( new java.awt.event.ActionListener() {

            public void actionPerformed( ActionEvent e) {
                pnlFooter_actionPerformed( e);
            }
        });

        this.getContentPane().add( pnlFooter,  BorderLayout.SOUTH);
        this.getContentPane().add( tabbedPane, BorderLayout.CENTER);

        tabbedPane.add( pnlAbout, "About");
        // The Tech Support tab exists only when requested, so the Info tab's index is 1 or 2.
        if ( m_bShowSupportInfo)
            tabbedPane.add( pnlTechSupport, "Tech Support");
        tabbedPane.add( pnlInfo,  "Info");
        pnlAbout.add( imageLabel, null);
        pnlInfo.add( scrollPane, BorderLayout.CENTER);
        // The table sits in the scroll pane's viewport so long values such as the class path can
        // scroll.
        scrollPane.getViewport().add( tableAbout, null);
        pnlNorth.add( lblIcon, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets( 13, 10, 6, 6), 0, 0));
        pnlNorth.add( txtHeader, new GridBagConstraints( 1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 10, 6, 6, 10), 0, 0));
        pnlTechSupport.add(  pnlNorth, BorderLayout.NORTH);

        // The text is set even when its tab is not shown.
        txtHeader.setText( "Technical support for Sample Vendor products can be obtained by " +
                           "contacting:\n\n" +
                           "Sample Vendor Ltd.\n\n" +
                           "Phone:  555-555-0100\n" +
                           "FAX:  555-555-0101\n" +
                           "In North America:  800-555-0102\n\n" +
                           "Email:  support@vendor.example\n" +
                           "Web:  http://www.vendor.example");
    }

    /**
     * Overridden so the dialog is closed when the window is closed
     *
     * @param e The window event
     */
    protected void processWindowEvent( WindowEvent e) {
        // The dialog is disposed before the superclass passes the event on to listeners.
        if ( e.getID() == WindowEvent.WINDOW_CLOSING) {
            cancel();
        }
        super.processWindowEvent( e);
    }

    /**
     * cancel: closes the dialog.
     */
    void cancel() {
        dispose();
    }

    /**
     * action Performed: Close the dialog
     *
     * @param e The action event
     */
    public void actionPerformed( java.awt.event.ActionEvent e) {
        dispose();
    }

    /**
     * Handles clicks on the footer buttons.
     *
     * @param e The action event
     */
    void pnlFooter_actionPerformed( ActionEvent e) {

        // Only button type 3, the same value given to FooterPanel above, closes the dialog; other
        // types are ignored.
        switch ( pnlFooter.getLastButtonTypeClicked()) {
        case FooterPanel.BTN_CLOSE: {
            cancel();

            break;
        }

        default:

            break;
        }
    }

    /**
     * Table item showing a key and its value.
     */
    class KeyValuePairTableItem extends DefaultCCTableItem {

         /**
          * Constructor for class KeyValuePairTableItem.
          *
          * @param p_sKey Key of type String
          * @param p_sValue Value of type String
          */
        public KeyValuePairTableItem( String p_sKey, String p_sValue) {
            super();
            setObject( new KeyValuePair( p_sKey, p_sValue));
        }

         /**
          * Returns the text of the given column.
          *
          * @param p_ccColumn the column index
          *
          * @return the key for column 0, the value for column 1, else empty
          */
        public String getText( int p_ccColumn) {
            // Columns other than 0 and 1 give an empty string; the table has just those two.
            String sRet = "";

            switch ( p_ccColumn) {
            case 0: {
                // The cast holds because the constructor always stores a KeyValuePair.
                sRet = ( ( KeyValuePair) super.getObject()).getKey();

                break;
            }

            case 1: {
                sRet = ( ( KeyValuePair) super.getObject()).getValue();

                break;
            }

            default:

                break;
            }

            return sRet;
        }
    }

    /**
     * A key and its value.
     */
    class KeyValuePair {

        String m_sKey;

        String m_sValue;

         /**
          * Constructor for class KeyValuePair.
          *
          * @param p_sKey Key of type String
          * @param p_sValue Value of type String
          */
        public KeyValuePair( String p_sKey, String p_sValue) {
            m_sKey = p_sKey;
            m_sValue = p_sValue;
        }

        public String getKey() {
           return m_sKey;
        }

        public String getValue() {
           return m_sValue;
        }
    }
}
