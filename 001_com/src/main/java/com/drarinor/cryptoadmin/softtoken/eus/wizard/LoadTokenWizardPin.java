/*
 * Wizard page that collects a friendly name, PIN and login ID for a token file chosen earlier, and
 * on Windows lets the user pick where a soft token goes. The constructor builds the form and the
 * location combo; initialize() fills the intro text from the "TokenFileName" resource and disables
 * the destination choice unless the file name's serial number maps to a soft token type.
 * nextPage() validates the input and converts the token, or loads it as is, to learn its serial
 * number. It then checks that the friendly name is unique and publishes the results as wizard
 * resources before moving to "LoadTokenWizardEnd".
 */
package com.drarinor.cryptoadmin.softtoken.eus.wizard;

import com.drarinor.cryptoadmin.api.eus.EusDomainException;
import com.drarinor.cryptoadmin.api.eus.EusUserException;
import com.drarinor.cryptoadmin.api.eus.EusUtil;
import com.drarinor.cryptoadmin.api.token.AlphaPin;
import com.drarinor.cryptoadmin.api.token.DomainException;
import com.drarinor.cryptoadmin.softtoken.eus.SoftTokenConstants;
import com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException;
import com.drarinor.cryptoadmin.token.CCVer5TokenConverter;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenConst;
import com.drarinor.cryptoadmin.token.TokenFile;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.m2m.internal.OS;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.EusAccess;
import com.drarinor.utilities.gui.CCTextField;
import com.drarinor.utilities.gui.CCWizardException;
import com.drarinor.utilities.gui.WizardPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 *         <p/>
 *         PIN and container name selection/supply functionality. 
 */


public class LoadTokenWizardPin extends WizardPanel {

    // Separator for combo box items.
    private final String SEPARATOR = "SEPARATOR";


    private final String sInvalidChars = "~`!#$%^&*()+={}:;\"<>?/";
    /**
     * Characters accepted in names; the same literal is passed to both CCTextField constructors
     * below.
     */
    private static final String sValidChars = 
        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-_.,'@ ";
    // This is a public alias for sValidChars.
    public static String VALID_USERNAME_CHARS = sValidChars;

    // Directories where token images are located.
    private static String ALL_USERS = "All Users";
    private static String ETC_DIRECTORY = "etc";
    private static String M2M_TOKEN_DIR = ".M2MTokens";
    
    // The A:, B:, C: drives should be excluded when
    // determining locations for token configuration data.
    private final String [] winDrivesNotToSearch = { "A:\\", "B:\\", "C:\\" };

    // The character lengths of user-supplied strings.
    private final int m_maxFriendlyNameLen = 32;
    private final int m_maxLoginIdLen = 26;
    private final int m_maxTokenType = 4;

    //
    // UI components.
    //
    private JPasswordField m_txtPin = new JPasswordField(8);
    private JTextArea m_txtMain = new JTextArea();
    private JLabel m_lblPIN = new JLabel();
    private JLabel m_lblNext = new JLabel();
    private JLabel m_lblFriendlyName = new JLabel();
    private JLabel m_lblLoginID = new JLabel();
    private Vector driveComboItems = new Vector();
    private Vector driveRoots = new Vector();
    /**
     * Drive letter from OS.isDeviceSetup, or "" when the device reports none; published as
     * "DriveIdentifier". It is only set on Windows, so it stays null on Linux and Mac.
     */
    private String sDriveLetter;
    char driveLetter[];
    /**
     * Low 16 bits of the isDeviceSetup result, published as "SetupResult"; it stays 0 on Linux and
     * Mac.
     */
    int nErrCode;

    private JLabel m_lblDestination = new JLabel();
    private JComboBox m_comboBoxLocation;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * The width 32 and the two character sets match m_maxFriendlyNameLen, sInvalidChars and
     * sValidChars.
     */
    private CCTextField m_txtFriendlyName = 
        new CCTextField(32, "~`!#$%^&*()+={}:;\"<>?/", 
                        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-_.,'@ ");
    /**
     * The width 26 matches m_maxLoginIdLen.
     */
    private CCTextField m_txtLoginID = 
        new CCTextField(26, "~`!#$%^&*()+={}:;\"<>?/", 
                  "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-_.,'@ ");

    private static final CCUniqueMsgId CCMSGID_EUS_WIZ_ERROR = new CCUniqueMsgId("011", "307", "001");


    public LoadTokenWizardPin() {
        jbInit();
    }
        
    //
    // Initialize the UI components.
    //
    private void jbInit() {
        setLayout( gridBagLayout1 );
        m_lblFriendlyName.setFont(SoftTokenConstants.FONT_NORMAL);
        m_lblFriendlyName.setForeground(SoftTokenConstants.COLOR_FORGROUND);
        m_lblFriendlyName.setText("Friendly Name:");

        m_lblPIN.setFont(SoftTokenConstants.FONT_NORMAL);
        m_lblPIN.setForeground(SoftTokenConstants.COLOR_FORGROUND);
        m_lblPIN.setText("PIN:");

        m_txtMain.setBackground(SoftTokenConstants.COLOR_BACKGROUND);
        m_txtMain.setForeground(SoftTokenConstants.COLOR_FORGROUND);
        m_txtMain.setFont(SoftTokenConstants.FONT_NORMAL);
        m_txtMain.setEditable(false);
        m_txtMain.setLineWrap(true);
        m_txtMain.setWrapStyleWord(true);

        m_lblNext.setFont(SoftTokenConstants.FONT_NORMAL);
        m_lblNext.setForeground(SoftTokenConstants.COLOR_FORGROUND);
        m_lblNext.setText("Click next to continue.");
        m_lblLoginID.setText("Login ID:");
        m_lblDestination.setText("Destination:");

        // On Windows, the combo offers the default location plus any drive reported by the device
        // probe, and picking is allowed; on Linux and Mac it shows one disabled "Default Location"
        // entry.
        if (!(CCProgram.isLinux() || CCProgram.isMac()))
        {
            // The probe packs two values into one int: the drive letter in the top byte and an
            // error code in the low 16 bits. For example, 0x45000003 gives letter 'E' and code 3.
            int result = OS.isDeviceSetup("MS");
            driveLetter = new char[1];
            driveLetter[0] = (char) (result >> 24);
            sDriveLetter = String.copyValueOf(driveLetter);
            nErrCode = result & 0xFFFF;
            // A zero top byte means no drive was reported, so the letter becomes empty and no
            // drive item is added to the combo.
            if (result >> 24 == 0) {
                sDriveLetter = "";
            }
            // This must run before the JComboBox is built, because the combo wraps the
            // driveComboItems Vector that this call fills.
            determineAvailableLocations(sDriveLetter);
            m_comboBoxLocation = new JComboBox(driveComboItems);
            m_comboBoxLocation.setRenderer(new ComboRenderer());
            // The listener's constructor selects index 0, so "Default Location" is the initial
            // choice.
            m_comboBoxLocation.addActionListener(new ComboListener(m_comboBoxLocation));
        }
        else
        {
            driveComboItems.add(new ComboItem("Default Location"));
            m_comboBoxLocation = new JComboBox(driveComboItems);
            m_comboBoxLocation.setRenderer(new ComboRenderer());
            m_lblDestination.setEnabled(false);
            m_comboBoxLocation.setEnabled(false);
        }

        m_txtLoginID.setText("");

        // 
        // Add elements to GridBagLayout.
        // 
        add(m_txtFriendlyName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                                     ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                                                     new Insets(6, 6, 0, 12), 0, 0));
        add(m_lblFriendlyName,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                   ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                   new Insets(6, 6, 0, 11), 0, 0));
        add(m_txtPin, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                                            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                            new Insets(6, 6, 0, 12), 0, 0));
        add(m_lblPIN, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                            new Insets(6, 6, 0, 12), 0, 0));
        add(m_txtLoginID, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                                                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                new Insets(6, 6, 0, 12), 150, 0));
        add(m_lblLoginID, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                                                ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                new Insets(6, 6, 0, 12), 0, 0));
        add(m_lblDestination, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                                                    ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                    new Insets(6, 6, 0, 12), 0, 0));
        add(m_comboBoxLocation, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
                                                      ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                      new Insets(6, 6, 0, 12), 0, 0));
        // The 60-pixel top inset pushes the hint well below the form rows.
        add(m_lblNext, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                                             ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
                                             new Insets(60, 6, 0, 12), 0, 0));
        m_txtFriendlyName.setEditable(true);
        m_txtLoginID.setEditable(true);
    }


    //******************************************************************************
    // Overriden methods
    //******************************************************************************

    public void initialize() throws CCWizardException {
        // Each time the page is shown, it reads "TokenFileName", so an earlier page must already
        // have stored that resource.
        displayTokenName();
        getWizardCore().enableCancelBtn(true);
        // Only narrows the combo: it disables the destination for non-soft tokens but never
        // re-enables it, so on Linux and Mac it stays disabled.
        setDestinationMenuAndCombo();
    }

    public void setFocus() {
        m_txtFriendlyName.getCaret().setVisible(true);
        m_txtFriendlyName.requestFocus();
    }

    public String getCaption() {
        return 
            "Enter Friendly Name, Token PIN and Login ID for this token";
    }

    public String getSubCaption() {
        return "Create a unique identifier for your token.";
    }

    public boolean isFirstPage() {
        return false;
    }
    

    //
    // Validate the data entered and add the token to the user's data space.
    //
    public int nextPage() throws CCWizardException {
        int nLocationSetting = 0;
        String[] sPump = {""};
        String tokName = "No Container";

        // The empty-field checks run in order, so when both fields are empty one combined message
        // is shown instead of two.
        if (m_txtFriendlyName.getText().length() == 0 &&
            m_txtLoginID.getText().length() == 0) {
            throw new CCWizardException(CCMSGID_EUS_WIZ_ERROR,
                                        "You must supply a friendly name and "+
                                        "a login ID.",
                                        "No friendly name/login ID supplied", 0);
        } else if (m_txtFriendlyName.getText().length() == 0) {
            throw new CCWizardException(CCMSGID_EUS_WIZ_ERROR,
                                        "You must supply a friendly name.",
                                        "No friendly name supplied", 0);
        } else if (m_txtLoginID.getText().length() == 0) { 
            throw new CCWizardException(CCMSGID_EUS_WIZ_ERROR,
                                        "Login ID must be supplied.",
                                        "No Login ID", 0);
        }

        // Any CCWizardException thrown inside this block is caught below and rethrown with its
        // message kept and the title "Bad file". Other caught failures skip the resource
        // publishing yet still return the end page.
        try {
            // The PIN wrapper that is later published as "TokenPin". Its constructor may throw
            // DomainException, which is reported as "Invalid PIN".
            AlphaPin m_tempPin = new AlphaPin(m_txtPin.getPassword() );

            //
            // Read the login ID and friendly name.
            //
            String sLoginID = m_txtLoginID.getText();
            String sFriendlyName = 
                m_txtFriendlyName.getText();

            String sFileName = (String)getResource("TokenFileName");

            File fileRef = new File( sFileName );
            String sFileNameRef = fileRef.getName();
            
            //
            // Verify the token file name has a known extension.
            //
            int tokenType = -1;
            int tempTokenType = -1;
            int defTokenType = -1;
            // indexOf searches anywhere in the name, not just at the end. ".token" is tested first
            // because any name containing it also contains ".tok". Only the throw for a name with
            // none of the three matters here.
            int nRet = sFileNameRef.indexOf(".token");
            int nRet2 = sFileNameRef.indexOf(".tok");
            int nRet3 = sFileNameRef.indexOf(".sc");
            if (nRet > -1) {
                // Get basename.
                String sMinusExt = sFileNameRef.substring(0, nRet);
            } else if (nRet2 > -1) {
                String sMinusExt = sFileNameRef.substring(0, nRet2);
            } else if (nRet3 > -1) {
                String sMinusExt = sFileNameRef.substring(0, nRet3);
            } else {
                throw new CCWizardException(CCMSGID_EUS_WIZ_ERROR,
                                            "Token file name isn't in a known format.",
                                            "Bad file name", 0);
            }

            // Overwritten on both successful paths below: by conversion, or by loading the token
            // unchanged.
            long token_SN = -42;

            char[] pinChars = m_txtPin.getPassword();
            String tempstr= new String(pinChars);
            TokenPin tempTokenPin = new TokenPin(tempstr.getBytes());
            
            try {
                // First tries to convert a version-5 token with the PIN, save it as a version-6
                // token in the same directory, and take its serial number.
                CCVer5TokenConverter ver5TokenConverter = new CCVer5TokenConverter(sFileName, tempstr);

                TokenInfo newTokenInfo_v6 = ver5TokenConverter.getConvertableV6token();
                // Empty second argument: the file name is left to TokenFile, and the path it chose
                // is read back with getFullPath() below.
                TokenFile newTokenFile = new TokenFile(fileRef.getParent(), "", newTokenInfo_v6);

                // store the token
                try {
                    newTokenFile.storeToken(tempTokenPin);
                } catch (Throwable ex) {
                    // Storage failures are wrapped here. Because CCWizardException is thrown from
                    // a method, it is an exception type, so the catch(Exception) below can catch
                    // it and fall back to loading the file unchanged.
                    throw new CCWizardException(CCMSGID_EUS_WIZ_ERROR, ex.getMessage(), "Token Storage Error", 0);
                }
            
                // get tokens serial number
                token_SN = newTokenInfo_v6.getSerialNo();

                // transfer the token save path up to the application
                putResource("TokenFileName", newTokenFile.getFullPath());

            } catch (Exception ex) {
                // The token could not be converted, so load it as it is
                // to get its serial number.
                try {
                    // Fallback when conversion fails: load the original file with the same PIN
                    // only to read its serial number. If this also fails, the page stops with
                    // "Token Conversion Error".
                    TokenFile newTokenFile = new TokenFile(fileRef.getParent(), fileRef.getName());

                    newTokenFile.loadToken(tempTokenPin);
                    // get tokens serial number
                    token_SN = newTokenFile.getContents().getSerialNumber();
                } catch (Exception e) {
                    // we couldn't convert the token
                    throw new CCWizardException(CCMSGID_EUS_WIZ_ERROR, e.getMessage(), "Token Conversion Error", 0);
                }
            }

            // verify that friendly name being used is unique
            String tokTypDesc = null;
            short tokType = -1;
            try {
                // Both the token type and its description come from the serial number, and the
                // uniqueness check is scoped to that type, so the same friendly name may exist
                // under another type.
                tokType = TokenConfig.getTokenType(token_SN);
                tokTypDesc = TokenConst.getDescByTokenType(tokType);

                // make sure naming isn't already in use on this container
                if (!EusAccess.isFriendlyNameUnique(sFriendlyName, tokType)) {
                    throw new CCWizardException(CCMSGID_EUS_WIZ_ERROR, 
                                                "The friendly name '" +
                                                sFriendlyName + 
                                                "' already exists on this "+
                                                tokTypDesc + " container.",
                                                "Duplicate friendly name", 0);
                }
            } catch (CCInvalidSerialNumberException ie) {
                // A serial number that cannot be decoded is only logged. The uniqueness check is
                // then skipped and the page goes on to publish the resources.
                CCException.logException(CCMSGID_EUS_WIZ_ERROR, "Error decoding serial number. Is it actually a serial number?", ie);
            }

            // With a drive present the combo holds [Default, SEPARATOR, drive], so the stored
            // index is 0 for the default or 2 for the drive. -1 means the choice was disabled,
            // either because this is not Windows or because the token is not a soft token.
            if (m_comboBoxLocation.isEnabled())
            {
                nLocationSetting = m_comboBoxLocation.getSelectedIndex();
            }
            else
            {
                nLocationSetting = -1;
            }

            // Resources are stored as Strings; the location index and setup code are converted
            // from ints.
            String value = new Integer(nLocationSetting).toString();
            putResource("LoginName", sLoginID);
            putResource("FriendlyName", sFriendlyName );
            putResource("TokenPin", 
                        m_tempPin);
            putResource("SoftTokenLocation", value);

            String value2 = (new Integer(nErrCode)).toString();
            putResource("DriveIdentifier", sDriveLetter);
            putResource("SetupResult", value2);

        } catch (com.drarinor.cryptoadmin.api.token.DomainException ex) {
            throw new CCWizardException(CCMSGID_EUS_WIZ_ERROR,
                                        ex.getMessage(), 
                                        "Invalid PIN", 0);      
        } catch (com.drarinor.cryptoadmin.api.eus.EusUserException ex) {
            // Reports the failure in the page's text area and re-enables Back and Next instead of
            // throwing. Execution still reaches the return below, so the wizard moves on without
            // the resources from this page.
            handleMessage( "The wizard was unable to activate your token. \n\n" +
                           EusUtil.getLongMessage(ex), ex );
            getWizardCore().enableBackBtn(true);
            getWizardCore().enableNextBtn(true);
            getWizardCore().setFocusedButton( 6 );
        } catch (InterruptedException ex) {
            handleMessage( "The wizard was unable to activate your token. \n\n" +
                           "Please contact your administrator", ex );
        } catch (CCWizardException cwe) {
            // Rewraps every wizard error raised above (bad extension, storage, conversion,
            // duplicate name) under one title while keeping the detailed message.
            throw new CCWizardException(CCMSGID_EUS_WIZ_ERROR, cwe.getMessage(), "Bad file", 0);
        } catch (com.drarinor.cryptoadmin.api.eus.EusDomainException ede) {
            // eat the exception here
        } catch (Exception e) {
            // Anything else is logged, not shown, and the wizard still advances to the end page.
            CCException.logException( CCMSGID_EUS_WIZ_ERROR, 
                                      "Generic error returned while trying to determine if friendly name is unique.", e);
        }
        return getPageByName( "LoadTokenWizardEnd" );
    } // end public int nextPage()


    ///
    /// Display the token file name the user selected to open.
    ///
    private void displayTokenName() {
        // getResource() must not return null here, or toString() fails. The shown token name comes
        // from EusUtil.getTokenName on the full path.
        String sFullFileName = getResource("TokenFileName").toString();
        m_txtMain.setText( 
                          "We have located a DrariNor token named: "+
                          EusUtil.getTokenName( sFullFileName ) + 
                          "\n\n" +
                          "Please enter the token's friendly name and PIN "+
                          "(provided by your system administrator) for this token." );
    }


    //
    // Informational message dialog.
    //
    private void handleMessage( String message, Exception ex ) {
        // Replaces the intro text, so the message stays visible on this page, and also writes it
        // with the exception to the operational log.
        m_txtMain.setText( message );
        CCProgram.getOperationalLog().error( CCMSGID_EUS_WIZ_ERROR, message, ex );
    }

       
    //
    // Builds the path of the shared M2M token directory under "All Users".
    //
    private String doWindowsStuffToFindTokenDirectory() {
        String osFileSeparator = System.getProperty( "file.separator" );
        String osUserHome      = System.getProperty( "user.home" );
        File fileRef = new File( osUserHome );

        String parent = fileRef.getParent();
        parent = parent + osFileSeparator;
        String allUsers = parent + ALL_USERS;
        allUsers = allUsers + osFileSeparator;
        String allUsersETC = allUsers + ETC_DIRECTORY;
        allUsersETC = allUsersETC + osFileSeparator;
        String tokenDir = allUsersETC +  M2M_TOKEN_DIR;
        
        return tokenDir;
    }

    //
    // Determine which removeable storage locations are available
    // on the user's computer.
    //
    private void determineAvailableLocations( String sCurrentDrive ) {
        File[] paths;

        // Roots are copied as strings into driveRoots, and the excluded Windows drives are then
        // removed by exact match. The combo items are built only from sCurrentDrive, not from
        // these roots.
        paths = File.listRoots();
        String sCurrentOS = System.getProperty( "os.name", "unknown" );

        for (int i = 0; i < paths.length; i++) {
            driveRoots.addElement(paths[i].toString());
        }

        // on Windows we exclude A:\ B:\ and C:\ drives.
        // this loop will remove from consideration the root entries that
        // don't interest us.
        for (int i = 0; i < driveRoots.size() ; i++) {

            for (int k = 0; k < winDrivesNotToSearch.length; k++) {
                String sRootEntryFromOS = (String)driveRoots.elementAt(i);
                if (sRootEntryFromOS != null) {
                    if (sRootEntryFromOS.equals(winDrivesNotToSearch[k])) {
                        driveRoots.remove(i);
                    }
                }
            }
        }

        driveComboItems.add(new ComboItem("Default Location"));
        if (sCurrentDrive.length() > 0) {
            // Turns a letter such as "E" into the root form "E:\".
            String actual = sCurrentDrive + ":\\";
            driveComboItems.add(new ComboItem(actual));
        }
        // The separator goes at index 1 only when a drive entry follows the default. With no
        // drive, the combo holds just "Default Location".
        if (driveComboItems.size() > 1) {
            driveComboItems.add(1, new ComboItem(SEPARATOR, false));
        }
    }

    //
    // The destination choice is only available for soft tokens.
    //
    private void setDestinationMenuAndCombo()  {
        // The page calls this after the combo is enabled in jbInit; a false result disables both
        // the combo and its label.
        if (!isSelectedTokenSoftToken()) {
            m_comboBoxLocation.setEnabled(false);
            m_lblDestination.setEnabled(false);
        }
    }

    private boolean isSelectedTokenSoftToken() {
        String fileName = (String)getResource("TokenFileName");
        File fileRef = new File( fileName );
        String sFileNameRef = fileRef.getName();
	    boolean returnVal = false;
        String sBaseFileName = fileRef.getName();

        //
        // Verify the token is of a valid type.
        //
        int tokenType = -1;
        long tempTokSN = -1;
        // don't allow a soft token to be saved to a hardtoken
        int nRet = sBaseFileName.indexOf(".token");
        int nRet2 = sBaseFileName.indexOf(".tok");
        int nRet3 = sBaseFileName.indexOf(".sc");
        if (nRet > -1) {
            // Get basename.
            sBaseFileName = sBaseFileName.substring(0, nRet);
        } else if (nRet2 > -1) {
            sBaseFileName = sBaseFileName.substring(0, nRet2);
        } else if (nRet3 > -1) {
            sBaseFileName = sBaseFileName.substring(0, nRet3);
        }
        try {
            // Long.parseLong throws NumberFormatException for a non-numeric base name. Only
            // CCInvalidSerialNumberException is caught below, and that case returns false.
            long token_SN = Long.parseLong(sBaseFileName);
            tempTokSN = token_SN;
            tokenType = TokenConfig.getTokenType(token_SN);
            // soft token types
            if ((tokenType == 11) ||
                (tokenType == 267) ||
                (tokenType == 523)){
                returnVal = true;
            }
        } catch (CCInvalidSerialNumberException ie) {
            // we'll return false here
        }
        return returnVal;
    }

    //
    // Start of Inner Classes
    //

    //
    // A simple inner class for an item in the location combo box.
    //
	private interface CanEnable {
	    void setEnabled(boolean state);
	    boolean isEnabled();
	}

    /**
     * Wraps a display object with a selectable flag; the combo shows the object's toString().
     */
    private class ComboItem implements CanEnable {
        Object obj;
        boolean isEnabled;

	    /**
	     * Only the separator is created with state false; every other item uses the one-argument
	     * constructor and is enabled.
	     */
	    ComboItem(Object obj, boolean state) {
            this.obj = obj;
            this.isEnabled = state;
	    }

	    ComboItem(Object obj) { 
            this(obj, true); 
        }

	    public boolean isEnabled() {
            return isEnabled;
        }

	    public void setEnabled(boolean state) { 
            isEnabled = state;
        }

	    public String toString() {
            return obj.toString();
        }
    }

    //
    // A simple inner class for a cell renderer.
    //
    private class ComboRenderer extends JLabel implements ListCellRenderer {

        /**
         * One shared separator component is returned for every SEPARATOR cell.
         */
        JSeparator separator;
        public ComboRenderer() {
            super();
            setOpaque(true);
            setBorder(new EmptyBorder(1,1,1,1));
            separator = new JSeparator(JSeparator.HORIZONTAL);
        }
        
        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
	        // The separator is matched by its text alone, so a real item whose text is "SEPARATOR"
	        // would also be drawn as a divider.
	        String str = (value == null) ? "" : value.toString();
            if (SEPARATOR.equals(str)) {
                return separator;
            }
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            // This cast assumes every combo value is a ComboItem. Disabled items keep the normal
            // background even when selected, and only their text is greyed.
            if (!((CanEnable)value).isEnabled()) {
                setBackground(list.getBackground());
                setForeground(UIManager.getColor("Label.disabledForeground"));
            }
            setFont(list.getFont());
            setText((value == null) ? "" : value.toString());
            return this;
        }
    } // end private class ComboRenderer extends JLabel implements ListCellRenderer {

    //
    // A simple action listener for the location combo box.  This listener
    // is used to prohibit the user from selecting a menu item marked as
    // disabled/unusable. The separator item is currently the only disabled
    // menu item in use.
    //
    private class ComboListener implements ActionListener {
        /**
         * Keeps the last enabled selection so a click on a disabled item can be undone.
         */
        JComboBox combo;
        Object currentItem;

	    ComboListener(JComboBox comboBox) {
            this.combo = comboBox;
            // Forces a valid starting point (index 0, the enabled default) so currentItem is never
            // a disabled item.
            comboBox.setSelectedIndex(0);
            currentItem = comboBox.getSelectedItem();
	    }

	    public void actionPerformed(ActionEvent e) {
            Object tmp = combo.getSelectedItem();
            // Choosing a disabled entry, such as the separator, puts the selection back to the
            // previous item. setSelectedItem fires this listener again, but that item is enabled,
            // so the second call only stores it again.
            if (!((CanEnable)tmp).isEnabled()) {
                combo.setSelectedItem(currentItem);
            } else {
                currentItem = tmp;
            }
	    }
    }
    
    //
    // End of Inner Classes
    //
} // end public class LoadTokenWizardPin extends WizardPanel
