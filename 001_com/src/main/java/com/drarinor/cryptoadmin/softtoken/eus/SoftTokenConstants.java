/*
 * Gathers the soft-token UI's shared constants: fonts and colors read from the current Swing look
 * and feel, cursors, dialog exit codes, display text, wizard keys, PIN character sets and
 * operation codes. PinDialog reads the fonts and foreground color for its labels and fields, the
 * exit codes for its OK and cancel handlers, and the operation codes to choose its rows. The
 * operation codes are compared by size as well as by equality, so their numeric order matters.
 */
package com.drarinor.cryptoadmin.softtoken.eus;

import com.drarinor.utilities.CCUniqueMsgId;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * Application constants for the SoftToken.
 * 
 */
public class SoftTokenConstants
{
   //Fonts, Colors and Cursors
   public static final Font FONT_NORMAL = UIManager.getFont("TextField.font");
   /**
    * Being static final, the fonts and colors are read from UIManager once, when this class first
    * loads; a look and feel installed after that is not reflected here.
    */
   public static final Font FONT_BOLD = UIManager.getFont("Button.font");

   public static final Color COLOR_BACKGROUND = UIManager.getColor("Button.background");
   /**
    * PinDialog gives this color to every PIN and challenge label it builds.
    */
   public static final Color COLOR_FORGROUND = UIManager.getColor("Button.foreground");

   public static final Cursor CURSOR_WAIT = new Cursor(Cursor.WAIT_CURSOR);
   public static final Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);

   //Exit codes
   public static final int DLG_EXIT_NONE = -1;
   /**
    * PinDialog's okPressed sets this first, and it stays only when every required PIN field is
    * non-empty; only then does the dialog hide and dispose itself.
    */
   public static final int DLG_EXIT_OK = 0;
   /**
    * Set by the cancel button and by window closing, and also by okPressed when a PIN field is
    * empty, in which case the dialog stays open.
    */
   public static final int DLG_EXIT_CANCEL = 1;
   public static final int DLG_EXIT_CONNECT = 2;
   public static final int DLG_EXIT_ERROR = 3;
   
   //Strings
   public static final String TXT_PRODUCT_NAME_AUTH = "ExampleCorp Token Authenticator";
   public static final String TXT_PRODUCT_NAME_MANAGER = "ExampleCorp Token Manager";
   public static final String TXT_PRODUCT_NAME_CISCOVPN = "ExampleCorp CiscoVPN";
   public static final String TXT_SPLASH_NAME_AUTH = "Authenticator";
   
   public static final String CISCOVPN_HELP_FILE_NAME = "helpset.hs";

   public static final String TXT_SPLASH_NAME_MAN = "Token Manager";
   public static final String TXT_SPLASH_NAME_CISCO = "CiscoVPN Plugin";
   public static final String TXT_SHORT_NAME_MAN = "EusMan";
   public static final String TXT_SHORT_NAME_AUTH = "EusAuth";
   public static final String TXT_SHORT_NAME_CISCOVPN = "CiscoVPN";

   public static final String TXT_COMPANY_NAME = "ExampleCorp";
   
   public static final String TXT_ERROR_EUS_CONNECT = "Error connecting to ExampleCorp Software Tools.";
   public static final String TXT_EUS_DISCONNECT = "Connection to ExampleCorp Software Tools terminated";

   public static final String TXT_ACTIVATE_WIZ_CANCEL = "Activate Token Wizard did not complete.";
   public static final String TXT_UPGRADE_WIZ_CANCEL = "Upgrade Token Wizard did not complete.";
   public static final String TXT_NO_TOKEN_SELECTED = "No token selected.";
   public static final String TXT_NO_TOKEN_AVAILABLE = "No tokens available.";
   public static final String TXT_NO_CONN_AVAILABLE = "No connections available.";
   public static final String TXT_WIZARD_COMM_ERROR = "Unable to connect to the ExampleCorp Software Tools. \n The wizard will now exit.";
   /**
    * Ends in two line breaks, so any text placed after it starts after a blank line.
    */
   public static final String TXT_WIZARD_NO_LOAD = "The wizard was unable to activate your token. \n\n";
   
   public static final String TXT_CLICK_NEXT = "Click next to continue.";
   public static final String TXT_CLICK_NEXT2 = "Click next to begin.";

   public static final String TXT_LOCATE_TOKEN = "Locate your ExampleCorp token.";
   public static final String TXT_CONTAINER_MANAGER = "Container Manager";
   public static final String TXT_EUS_CONFIG = "ExampleCorp Software Tools Config";
   public static final String TXT_TOKEN_INFO = "Token Information";
   public static final String TXT_CONTAINER_INFO = "Container Information";
   public static final String TXT_CLIPBOARD_TOOLTIP = "Copy secure password to clipboard";

   public static final String TOKEN_UPGRADE_FILE = "drarinor.install.dir";
   public static final String PROP_LASTTOKEN = "LastTokenSelected";
   public static final String PROP_LASTCONNECTIONENTRY = "LastConnectionEntry";
   
   //Wizard constants
   public static final String WIZ_TOKEN_LIST = "TokenList";
   public static final String WIZ_TOKEN_FILE = "TokenFileName";
   public static final String WIZ_PIN = "TokenPin";
   public static final String WIZ_BASE = "Base";
   public static final String WIZ_TOKEN_PATH = "TokenPath";
   public static final String WIZ_FRIENDLY_NAME = "FriendlyName";
   public static final String WIZ_LOGIN_NAME = "LoginName";
   public static final String WIZ_SOFT_TOKEN_LOCATION = "SoftTokenLocation";
   public static final String WIZ_DRIVE_IDENTIFIER = "DriveIdentifier";
   public static final String WIZ_SETUP_RESULT = "SetupResult";

   // PIN-related constants
   public static final String VALID_CHARS_NUM = "0123456789";
   /**
    * Digits followed by upper- and lower-case Latin letters, 62 characters in all.
    */
   public static final String VALID_CHARS_ALPHA = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

   // operational codes
   public static final int UNLOCK = 2;
   /**
    * The values are spaced by two. PinDialog counts every code at or above CHANGE_PIN as a
    * change-PIN mode, so UNLOCK, RESYNC and SIGNATURE must stay below 10 and all combined codes at
    * 10 or above.
    */
   public static final int RESYNC = 4;
   /**
    * Together with CHANGE_PIN_AND_SIG, this makes PinDialog label its extra row "Generated Hash"
    * instead of "Challenge from server".
    */
   public static final int SIGNATURE = 6;
   public static final int CHANGE_PIN = 10;
   /**
    * Example: 12 is at least 10, so PinDialog shows the new-PIN rows and the red "must be changed"
    * subtitle. It is not an extended mode, so no challenge row is shown.
    */
   public static final int CHANGE_PIN_AND_UNLOCK = 12;
   /**
    * Example: 14 is a change-PIN mode and also an extended mode, so PinDialog shows the subtitle,
    * both new-PIN rows and the challenge row.
    */
   public static final int CHANGE_PIN_AND_RESYNC = 14;
   public static final int CHANGE_PIN_AND_SIG = 16;

   //Help file reference
   public static final String LOAD_TOKEN_WIZARD_HELP = "activating_a_token";

   //Splash Screen
   public static final Color SPLASH_TEXT_COLOR = Color.black;
   public static final Color SPLASH_SHADOW_TEXT_COLOR = Color.white;

   /**
    * Built from three string parts in the same form as the controller's delete and load message
    * ids.
    */
   private static final CCUniqueMsgId CCMSGID_EUS_UTIL = new CCUniqueMsgId( "011", "302", "001" );
}
