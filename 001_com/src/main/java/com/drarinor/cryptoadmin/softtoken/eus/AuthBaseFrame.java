/*
 * Swing frame that lists tokens in a combo box and drives PIN-protected token operations through
 * an EusAuthenticationController. Token load callbacks may come from any thread and are moved onto
 * the event dispatch thread, where they fill the combo box and the static m_tokenNamesList in step
 * so that a combo index maps to a raw token name. getResponse and changeTokenPin read the selected
 * index, ask the controller for that token's properties, check the lock state and show a
 * PinDialog. They then run the controller call on a new background thread, which reports back
 * through handleResponse and handleStatusMessage. Program settings are read and written as
 * .properties files in a .drarinor folder under the user's home directory.
 */
package com.drarinor.cryptoadmin.softtoken.eus;

import com.drarinor.cryptoadmin.api.eus.EusContainerProperties;
import com.drarinor.cryptoadmin.api.eus.EusServerProperties;
import com.drarinor.cryptoadmin.api.token.AlphaPin;
import com.drarinor.cryptoadmin.api.token.BadPin;
import com.drarinor.cryptoadmin.api.token.BinaryHash;
import com.drarinor.cryptoadmin.api.token.Challenge;
import com.drarinor.cryptoadmin.api.token.DomainException;
import com.drarinor.cryptoadmin.api.token.Hash;
import com.drarinor.cryptoadmin.api.token.NumericChallenge;
import com.drarinor.cryptoadmin.api.token.Pin;
import com.drarinor.cryptoadmin.api.token.Response;
import com.drarinor.cryptoadmin.api.token.Signature;
import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenConst;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.gui.AboutBox;
import com.drarinor.utilities.gui.MinSizeFrame;
import com.drarinor.utilities.gui.SingleValueComboBox;

import java.awt.Color;
import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class AuthBaseFrame
    extends MinSizeFrame
    implements EusClientView
{

  /**
   * Shows the labels built by handleTokenName; item i of this combo box always pairs with entry i
   * of m_tokenNamesList, because both are appended together and cleared together.
   */
  protected SingleValueComboBox m_cbxTokenName             = new SingleValueComboBox(true,
                                                               "No tokens available.");
  /**
   * Static, so every frame shares one list, and each constructor call replaces it with a new empty
   * Vector; getTokenRealNameList returns it.
   */
  protected static Vector             m_tokenNamesList;
  /**
   * Raw token name last used by getResponse or changeTokenPin; when a reload adds that name again,
   * handleTokenName reselects its combo item.
   */
  protected String                    m_lastTokenSelected       = "";
  /**
   * Properties of the selected token, static and shared by all frames; handleTokenProperties
   * overwrites it, and getResponse, changeTokenPin and isTokenLocked read it.
   */
  protected static TokenProperties    sm_token                  = new EusTokenProperties();
  /**
   * Starts null and is used by getResponse and changeTokenPin without a null check, so it must be
   * set before either runs.
   */
  protected EusAuthenticationController m_controller             = null;

  // Directory storing the program property files
  private String                    m_propDirectory           = new StringBuffer().append(System.getProperty("user.home")).append(File.separator).append(".drarinor").toString();

  /**
   * Base combined with the short suffix strings below to form the full message ids used when
   * logging load failures.
   */
  private static final CCUmiBase CCUMIBASE_SOFT_AUTH = new CCUmiBase("011", "301");
  private static final CCUniqueMsgId CCMSGID_EUS_CLIENT_LOAD_PROPS = new CCUniqueMsgId("011", "301", "004");
  private static final CCUniqueMsgId CCMSGID_EUS_CLIENT_SAVE_PROPS = new CCUniqueMsgId("011", "301", "005");
  private static final CCUniqueMsgId CCMSGID_EUS_AUTH_GET_RESP = new CCUniqueMsgId("011", "301", "006");
  private static final CCUniqueMsgId CCMSGID_EUS_NO_CURSOR1 = new CCUniqueMsgId("011", "301", "007");
  private static final CCUniqueMsgId CCMSGID_EUS_NO_CURSOR2 = new CCUniqueMsgId("011", "301", "008");
  /**
   * Suffixes only; each becomes a full message id when paired with CCUMIBASE_SOFT_AUTH at the
   * point of logging.
   */
  private static final String CCMSG_ID_TOKEN_ENUM_INTERRUPTED = "009";
  private static final String CCMSG_ID_TOKEN_ENUM_FAILED = "010";
  private static final String CCMSG_ID_TOKEN_LOAD_INTERRUPTED = "011";
  private static final String CCMSG_ID_TOKEN_LOAD_INTERRUPTED2 = "012";
  private static final String CCMSG_ID_TOKEN_LOAD_INTERRUPTED3 = "013";
  private static final String CCMSG_ID_TOKEN_LOAD_INTERRUPTED4 = "014";


  /**
   * Scratch PIN objects built from dialog input; the finally blocks of getResponse and
   * changeTokenPin clear and null them, so they hold nothing between calls.
   */
  private Pin m_pin;
  private Pin m_newPin1;
  private Pin m_newPin2;
  /**
   * Parsed challenge or hash for the current operation; each worker copies the reference when it
   * is built, so nulling these fields afterwards leaves the worker's copy in place.
   */
  private Challenge m_challenge;
  private Hash m_hash;

  private static final CCUniqueMsgId CC_MSGID_TRACE1 = new CCUniqueMsgId("011", "331", "001");

  /** Create a new AuthBaseFrame */
  public AuthBaseFrame () {
    m_tokenNamesList = new Vector ();
  }

  /**
   * Reports the load outcome from the combo item count and repacks the frame to its new preferred
   * size. On the event dispatch thread the work runs directly, because invokeAndWait throws an
   * Error there; on any other thread the caller blocks until the event thread has run it.
   */
  public void tokenLoadFinished () {
    final Runnable worker = new Runnable () {
          public void run () {
            if (m_cbxTokenName.getItemCount() == 0) {
              handleStatusMessage("No tokens available.");
            } else {
              handleStatusMessage("Tokens Loaded.");
            }

            pack();
          }
        };
    try {
      if (SwingUtilities.isEventDispatchThread()) {
        worker.run();
      }
      else {
        SwingUtilities.invokeAndWait(worker);
      }
    }
    catch (InterruptedException e1) {
      // Failures are only logged; the caller carries on as if the update had run.
      CCException.logException(new CCUniqueMsgId(CCUMIBASE_SOFT_AUTH, CCMSG_ID_TOKEN_LOAD_INTERRUPTED3),
                               "Token load completion interrupted", e1);
    }
    catch (InvocationTargetException e2) {
      CCException.logException(new CCUniqueMsgId(CCUMIBASE_SOFT_AUTH, CCMSG_ID_TOKEN_LOAD_INTERRUPTED4),
                               "Token load completion failed", e2);
    }
  }

  /**
   * Clears the combo box and the name list together so their indices stay aligned for the entries
   * handleTokenName appends next.
   */
  public void tokenLoadStarted () {
    final Runnable worker = new Runnable () {
          public void run () {
            blankDisplay();
            handleStatusMessage("Loading tokens, Please wait...");
            m_cbxTokenName.removeAllItems();
            m_tokenNamesList.clear();
          }
        };
    try {
      if (SwingUtilities.isEventDispatchThread()) {
        worker.run();
      }
      else {
        SwingUtilities.invokeAndWait(worker);
      }
    }
    catch (InterruptedException e1) {
      CCException.logException(new CCUniqueMsgId(CCUMIBASE_SOFT_AUTH, CCMSG_ID_TOKEN_LOAD_INTERRUPTED2),
                               "Starting token load interrupted", e1);
    }
    catch (InvocationTargetException e2) {
      CCException.logException(new CCUniqueMsgId(CCUMIBASE_SOFT_AUTH, CCMSG_ID_TOKEN_LOAD_INTERRUPTED),
                               "Starting token load failed", e2);
    }
  }

  public void containerLoadStarted () {
    // Unlike the other load callbacks, this calls handleStatusMessage on the calling thread
    // without moving to the event dispatch thread.
    handleStatusMessage("Loading Smart Card tokens, Please wait...");
  }

  /**
   * Same status and repack logic as tokenLoadFinished, but failures are printed to standard error
   * instead of being logged.
   */
  public void containerLoadFinished () {
    final Runnable worker = new Runnable () {
          public void run () {
            if (m_cbxTokenName.getItemCount() == 0) {
              handleStatusMessage("No tokens available.");
            } else {
              handleStatusMessage("Tokens Loaded.");
            }

            pack();
          }
        };
    try {
      if (SwingUtilities.isEventDispatchThread()) {
        worker.run();
      }
      else {
        SwingUtilities.invokeAndWait(worker);
      }
    }
    catch (InterruptedException e1) {
      e1.printStackTrace();
    }
    catch (InvocationTargetException e2) {
      e2.printStackTrace();
    }
  }

  /**
   * No-op in this class: blankDisplay is called before each operation, and handleStatusMessage
   * receives every user-facing message of this frame.
   */
  public void blankDisplay () {
  }

  public void handleStatusMessage (String msg) {
  }

  /**
   * Does nothing here; the three-argument overload below is the one that fills the combo box.
   */
  public void handleTokenName (String msg) {
  }

  /**
   * Adds one token with the label "display ( type : user )". Example: tokenName " 42 " trims to
   * serial 42, that serial's class name goes through helpTokenType, and display name A with user B
   * then gives "A ( ST : B )" when the class name contains ST. A name already in the list is
   * ignored, so repeated callbacks never add a second item.
   */
  public void handleTokenName (final String tokenName, final String tokenDisplayName, final String tokenUserName) {
    final Runnable worker = new Runnable () {
          int                  nPos    = 0;
          int                  nPos1    = 0;
          int                  nPos2    = 0;
          int                  nPos3    = 0;
          long                 serial   = 0;

          public void run () {
            String tokType = "";
            // The serial is appended only if it is not already listed. Otherwise no combo box
            // item is added either.
            if (!m_tokenNamesList.contains(tokenName))
            {
              // Inserting at size() is a plain append, which keeps this entry at the same index as
              // the combo item added below.
              int tempInt = m_tokenNamesList.size();
              m_tokenNamesList.add(tempInt, tokenName);
            }
            else
            {
              return;
            }

            // Any failure in this chain, such as a NumberFormatException for a name that is not a
            // number, sets the type to Unknown; the token is still listed.
            try {
              serial = Long.valueOf(tokenName.trim()).longValue();
              short tokenClass = TokenConfig.getTokenType(serial);
              int     iTokenType = TokenConst.getTokenClass(tokenClass);
              String  sTokenClass = TokenConst.getTokenClassName(iTokenType);
              tokType = helpTokenType(sTokenClass);
            } catch (Exception e) {
              tokType = "Unknown";
            }

            // Only the type part has a fallback; the display and user names are inserted exactly
            // as passed in.
            String newTokenName = tokenDisplayName + " ( "+tokType+ " : " +tokenUserName + " )";

            m_cbxTokenName.addItem(newTokenName);

            // Reselects the token used last, so a reload keeps the user's earlier choice.
            if (tokenName.equals(m_lastTokenSelected))
            {
              m_cbxTokenName.setSelectedItem(newTokenName);
            }
          }
        };

    try {
      if (SwingUtilities.isEventDispatchThread()) {
        worker.run();
      }
      else {
        SwingUtilities.invokeAndWait(worker);
      }
    }
    catch (InterruptedException e1) {

      CCException.logException(new CCUniqueMsgId(CCUMIBASE_SOFT_AUTH, CCMSG_ID_TOKEN_ENUM_INTERRUPTED),
                                                 "Token retrieval interrupted", e1);
    }
    catch (InvocationTargetException e2) {
      CCException.logException(new CCUniqueMsgId(CCUMIBASE_SOFT_AUTH, CCMSG_ID_TOKEN_ENUM_FAILED),
                               "Token retrieval interrupted", e2);
    }
  }

  // Helper function to change the token type code into a string value
  private String helpTokenType(String tokenClass)
  {
      String tokType = "";
        // Checks ST, then SC, then UB, and the first match wins: a class name containing both ST
        // and SC gives ST, and one containing none of them gives Unknown.
        int tok = tokenClass.indexOf("ST");
        int mob = tokenClass.indexOf("SC");
        int bus = tokenClass.indexOf("UB");

        if(tok != -1)
          tokType = "ST";
        else if(mob != -1)
          tokType = "SC";
        else if(bus != -1)
          tokType = "UB";
        else
          tokType = "Unknown";

        return tokType;
  }

  public void handleContainerName (String containerName) {
  }

  public void handleTokenProperties (TokenProperties tProps) {
    // Writes the static field, so the new properties are seen by every frame and by the next
    // isTokenLocked check.
    AuthBaseFrame.sm_token = tProps;
  }

  public void handleEusServerProperties (EusServerProperties eusProps) {
  }

  public void handleContainerDeviceProperties (EusContainerProperties containerProps) {
  }

  public void handleResponse (Response response) {
  }

  /**
   * Applies the cursor on the event dispatch thread; interruptions and invocation failures are
   * ignored.
   */
  public void setCurrentCursor (final Cursor type) {
    final Runnable worker = new Runnable () {
            Cursor m_type = type;
            public void run () {
              setCursor(m_type);
            }
    };

    try {
      if (SwingUtilities.isEventDispatchThread()) {
        worker.run();
      }
      else {
        SwingUtilities.invokeAndWait(worker);
      }
    }
    catch (InterruptedException ie){
      // Ignore
    }
    catch (InvocationTargetException ite) {
      // Ignore
    }
  }

  /**
   * Protected entry point to the change-PIN flow in changeTokenPin.
   */
  protected void changePin () {
    changeTokenPin ();
  }

  protected void showAboutBox (String title, String textOne, String textTwo, Color btnColor, Color textColor) {
    // Clears the display, then shows a modal about box centred on this frame; show blocks until
    // the box is closed.
    blankDisplay();
    AboutBox aboutBox = new AboutBox(this, title, true, textOne, textTwo, btnColor, textColor);
    aboutBox.setLocationRelativeTo(this);
    aboutBox.setModal(true);
    aboutBox.show();
  }

  /*
   * Save Program Properties
   */
  protected void saveProperties (Properties programProps, String fileName) {
    try {
       // Writes to <home>/.drarinor/<fileName>.properties. mkdir creates only that last folder
       // level, and any IOException is swallowed, so the caller is never told whether the save
       // worked.
       File propDir = new File(m_propDirectory);
       if (!propDir.exists())
       {
         propDir.mkdir();
       }
       FileOutputStream out = new FileOutputStream(new StringBuffer().append(m_propDirectory) .append(File.separator) .append(fileName) .append(".properties") .toString() );
       try {
         programProps.store(out, null);
       } finally {
         // Closing in finally releases the file even when store throws.
         out.close();
       }
    } catch (java.io.IOException ioe) {
      // Properties could not be saved; ignore
    }
  }

  /*
   *Load Program Properties
   */
  protected Properties loadProperties (String fileName) {
     // When the file is missing or cannot be read, the caller gets this empty Properties object
     // instead of null.
     Properties programProps = new Properties();
     try {
           File propFile = new File(new StringBuffer()
                                    .append(m_propDirectory).append(File.separator).append(fileName).append(".properties").toString() );

           if (propFile.exists()) {
             FileInputStream in = new FileInputStream(propFile);
             try {
               programProps.load(in);
             } finally {
               in.close();
             }
           }
     } catch (java.io.IOException ioe) {
       // No properties, set defaults and continue
     }
     return programProps;
 }


  protected void getResponse(int opType) {
    // Passes a null preset PIN, so the dialog title is chosen from the operation type.
    getResponse(opType, null);
  }

  // Operation types: 2 = response, 4 = challenge/response, 6 = signature; +10 when the PIN must be changed
  protected void getResponse(int opType, String newTempPIN) {
    final int finalOpType = opType;
    final String presetPin = newTempPIN;

    // op is the operation actually run; it may change from 2 to 4 and gain 10 below, while opType
    // keeps the caller's value for the log message in the default case.
    int op = finalOpType;
    blankDisplay();
    // The combo index picks the raw token name from the parallel list; an index of -1 means
    // nothing is selected.
    int selectedItem = m_cbxTokenName.getComboBox().getSelectedIndex();
    String serialString = selectedItem < 0 ? null : (String)getTokenRealNameList().get(selectedItem);
    if (serialString == null) {
      handleResponse(new com.drarinor.cryptoadmin.token.Response());
      handleStatusMessage("No tokens available.");
      return;
    }
    m_lastTokenSelected = serialString;
    // sm_token is read right after this call, and handleTokenProperties is the method here that
    // replaces it; the checks below see the selected token's properties only if the controller
    // calls back before returning.
    m_controller.getTokenProperties(this,m_lastTokenSelected);
    if (sm_token == null) {
      handleResponse(new com.drarinor.cryptoadmin.token.Response());
      handleStatusMessage("No tokens available.");
      return;
    }

    // The lock check uses whatever sm_token holds at this point; a locked token ends the operation
    // before any dialog opens.
    if(isTokenLocked())
    {
      handleResponse(new com.drarinor.cryptoadmin.token.Response());
      handleStatusMessage("Invalid PIN attempts exceeded.  Token is locked." );
      return;
    }

    String PinDialogString = "";
    // Example: opType 2 for a token that is not quick-log becomes 4 with the prompt "Enter PIN";
    // if the token also needs a PIN change it becomes 14 and runs the challenge plus change-PIN
    // branch. A quick-log token keeps 2 and needs no challenge. Values other than 2, 4 and 6 stop
    // here.
    if (op == 6) {
      PinDialogString = "Validate Signature";
    } else if (op == 2)
    {
      if (sm_token.isQuickLog())
        PinDialogString = "Enter PIN";
      else{
        PinDialogString = "Enter PIN";
        op = 4;
      }
    } else if (op == 4)
      PinDialogString = "Enter Challenge";
    else {
      handleResponse(new com.drarinor.cryptoadmin.token.Response());
      return;
    }

    if(sm_token.changePin())
      op = op + 10;

    PinDialog pinDialog;
    // A preset PIN always gets the "Enter PIN" title and the six-argument dialog constructor,
    // whatever the operation.
    if(presetPin == null)
      pinDialog = new PinDialog(this, PinDialogString, true, op, sm_token);
    else
      pinDialog = new PinDialog(this, "Enter PIN", true, op, sm_token, presetPin);

    pinDialog.setLocationRelativeTo(this);
    pinDialog.show();
    // Any exit code other than OK, not only cancel, ends the operation.
    if (pinDialog.getExitCode() != SoftTokenConstants.DLG_EXIT_OK) {
      handleResponse(new com.drarinor.cryptoadmin.token.Response());
      return;
    }

    final String challenge = pinDialog.getChallenge();
    // The finally block below resets this cursor as soon as the switch exits, which is right after
    // a worker thread starts, not when the worker finishes.
    setCurrentCursor(SoftTokenConstants.CURSOR_WAIT);

    final char[] currentPin = pinDialog.getCurrentPin();
    final char[] newPinChars;
    // Only the change-PIN branches read newPinChars; the others get an empty array.
    if(sm_token.changePin())
      newPinChars = pinDialog.getNewPin1();
    else
      newPinChars = new char[0];

    try {  m_pin = new AlphaPin(pinDialog.getCurrentPin()); } 
	catch (DomainException e) 	{ m_pin = new BadPin();  }

    try {
    // Each branch builds a Runnable whose fields take the token name, PIN characters and parsed
    // challenge or hash while still on this thread, then runs the controller call on a new thread
    // so this method returns without waiting. Taking these values up front matters because the
    // finally block below nulls the shared fields straight away.
    switch (op) {
    case 2: {
        final Runnable worker = new Runnable() {
            Response response = null;
            StringBuffer statusMsg = new StringBuffer();
            String token = m_lastTokenSelected;
            Pin pin;
            char [] pin2;
            {
              pin = null;
              // arraycopy gives the worker its own copy of the PIN characters, made before the
              // thread starts.
              pin2 = new char[currentPin.length];
              System.arraycopy(currentPin, 0, pin2, 0, currentPin.length);
            }
            public void run() {
                try{
                  try {
                    pin = new AlphaPin(currentPin);
                  } catch (DomainException e) {
                   pin = new BadPin();
                  }
                   // The controller may write a user message into statusMsg; it is shown after the
                   // response.
                   response = m_controller.getNextResponse(token, pin, statusMsg);
                  if (response != null) {
                    handleResponse(response);
                  } else {
                    handleResponse(new com.drarinor.cryptoadmin.token.Response());
                  }
                  // An empty statusMsg means nothing is shown, so an earlier status message stays
                  // on screen.
                  if (statusMsg.length() > 0) {
                    handleStatusMessage(statusMsg.toString());
                  }
                }
                finally {
                  // clear the members
                  response = null;
                  statusMsg = null;
                  if(pin != null)
                    pin.clear();
                  pin = null;
                  token = null;
                  pin2 = null;
                }
            }   // END run() METHOD
          };  // END Runnable() CLASS
        Thread workerThread = new Thread(worker);
        workerThread.start();
      }
      break;
    case 4: {
        try {
          // A challenge that NumericChallenge rejects shows the exception message and breaks out
          // without starting a worker or calling handleResponse; the outer finally still resets
          // the cursor.
          m_challenge = new NumericChallenge(challenge);
        } catch (DomainException e) {
          handleStatusMessage(e.getMessage());
          break;
        }
       final Runnable worker = new Runnable() {
            Response response = null;
            StringBuffer statusMsg = new StringBuffer();
            String token = m_lastTokenSelected;
            // Takes the challenge reference now, since the outer finally may set m_challenge to
            // null before run executes.
            Challenge challenge = m_challenge;
            Pin pin;
            char [] pin2;
            {
             pin = null;
             pin2 = new char[currentPin.length];
             System.arraycopy(currentPin, 0, pin2, 0, currentPin.length);
            }

          public void run() {
              try{
                try {
                  pin = new AlphaPin(pin2);
                } catch (DomainException e) {
                  pin = new BadPin();
                }
                 response = m_controller.getNextResponse(token, pin, challenge, statusMsg);
                if (response != null) {
                  handleResponse(response);
                } else {
                  handleResponse(new com.drarinor.cryptoadmin.token.Response());
                }
                if (statusMsg.length() > 0) {
                  handleStatusMessage(statusMsg.toString());
                }
              }
              finally {
                response = null;
                statusMsg = null;
                if(pin != null)
                  pin.clear();
                // Clearing in finally happens whether the controller call returned normally or
                // threw.
                if(challenge != null)
                  challenge.clear();
                pin = null;
                pin2 = null;
                challenge = null;
                token = null;
                pin2 = null;
              }
          }  // END run() METHOD
        };   // END Runnable() CLASS
      Thread workerThread = new Thread(worker);
      workerThread.start();
      }
      break;
    case 6: {
        try {
          // The text from the dialog's challenge field is parsed as a hash to sign here; a parse
          // error ends the operation the same way as in case 4.
          m_hash = new BinaryHash(challenge);
        } catch (DomainException e) {
          handleStatusMessage(e.getMessage());
          break;
       }
       final Runnable worker= new Runnable() {
            Signature signature = null;
            StringBuffer statusMsg = new StringBuffer();
            String token = m_lastTokenSelected;
            Pin pin;
            char [] pin2;
            Hash h = m_hash;
            {
             pin = null;
             pin2 = new char[currentPin.length];
             System.arraycopy(currentPin, 0, pin2, 0, currentPin.length);
            }

          public void run() {
              try{
                try {
                  pin = new AlphaPin(pin2);
                } catch (DomainException e) {
                  pin = new BadPin();
                }
                 // handleResponse takes a Response, so the Signature returned here is passed to
                 // the same hook as a Response.
                 signature = m_controller.getSignature(token, pin, h, statusMsg);
                if (signature != null) {
                  handleResponse(signature);
                } else {
                  handleResponse(new com.drarinor.cryptoadmin.token.Response());
                }
                if (statusMsg.length() > 0) {
                  handleStatusMessage(statusMsg.toString());
                }
               }
               finally {
                 signature = null;
                 statusMsg = null;
                 if(pin != null)
                   pin.clear();
                 if(h != null)
                   h.clear();
                 pin2 = null;
                 pin = null;
                 h = null;
                 token = null;
                 pin2 = null;
               }
          } // END run() METHOD
        };  // END Runnable() CLASS
      Thread workerThread = new Thread(worker);
      workerThread.start();
      }
      break;
    case 12:
      {
        // Both new PIN entries become Pin objects, with a BadPin for any entry AlphaPin rejects,
        // and equals then decides whether they match.
        try {  m_newPin1 = new AlphaPin(pinDialog.getNewPin1()); } 
			catch (DomainException e) { m_newPin1 = new BadPin();}
        try {  m_newPin2 = new AlphaPin(pinDialog.getNewPin2()); } 
			catch (DomainException e) { m_newPin2 = new BadPin();}

        // On a mismatch only a status message is shown: no worker starts and handleResponse is not
        // called.
        if(!m_newPin1.equals(m_newPin2))
          handleStatusMessage("New PINs do not match");
        else {
           final Runnable worker = new Runnable() {
                Response response = null;
                StringBuffer statusMsg = new StringBuffer();
                String token = m_lastTokenSelected;
                Pin pin;
                Pin newPin;
                char [] pin2;
                char [] newPin2;
                {
                  pin = null;
                  pin2 = new char[currentPin.length];
                  System.arraycopy(currentPin, 0, pin2, 0, currentPin.length);
                  // newPinChars comes from getNewPin1, the entry just compared with the second
                  // one.
                  newPin2 = new char[newPinChars.length];
                  System.arraycopy(newPinChars, 0, newPin2, 0, newPinChars.length);
                }

                public void run() {
                  try {
                    try {
                      pin = new AlphaPin(pin2);
                    } catch (DomainException e) {
                      pin = new BadPin();
                    }
                    try {
                      newPin = new AlphaPin(newPin2);
                    } catch (DomainException e) {
                      newPin = new BadPin();
                    }
                    // Changes the PIN and fetches the next response in a single controller call.
                    response = m_controller.changePinAndGetNextResponse(token, pin, newPin, statusMsg);

                    if (response != null) {
                      handleResponse(response);
                    } else {
                      handleResponse(new com.drarinor.cryptoadmin.token.Response());
                    }
                    if (statusMsg.length() > 0) {
                      handleStatusMessage(statusMsg.toString());
                    }
                  }
                  finally {
                    response = null;
                    statusMsg = null;
                    if(pin != null)
                      pin.clear();
                    if(newPin != null)
                      newPin.clear();
                    pin = null;
                    newPin = null;
                    token = null;
                    pin2 = null;
                    newPin2 = null;
                    response = null;
                    statusMsg = null;
                  }
                }  // END run() METHOD
              };   // END Runnable() CLASS
            Thread workerThread = new Thread(worker);
            workerThread.start();
        }
       }
       break;
    case 14:
      {
        try {
          // Case 14 combines cases 4 and 12; the challenge is parsed first, so a bad challenge
          // ends the flow before the new PINs are compared.
          m_challenge = new NumericChallenge(challenge);
        } catch (DomainException e) {
          handleStatusMessage(e.getMessage());
          break;
        }
        try {  m_newPin1 = new AlphaPin(pinDialog.getNewPin1()); } 
			catch (DomainException e) { m_newPin1 = new BadPin();}
        try {  m_newPin2 = new AlphaPin(pinDialog.getNewPin2()); } 
			catch (DomainException e) { m_newPin2 = new BadPin();}

        if(!m_newPin1.equals(m_newPin2))
          handleStatusMessage("New PINs do not match");
        else {
           final Runnable worker = new Runnable() {
                Response response = null;
                StringBuffer statusMsg = new StringBuffer();
                String token = m_lastTokenSelected;
                Challenge challenge = m_challenge;
                Pin pin;
                Pin newPin;
                char [] pin2;
                char [] newPin2;
                {
                  pin = null;
                  newPin = null;
                  pin2 = new char[currentPin.length];
                  System.arraycopy(currentPin, 0, pin2, 0, currentPin.length);
                  newPin2 = new char[newPinChars.length];
                  System.arraycopy(newPinChars, 0, newPin2, 0, newPinChars.length);
                }

                public void run() {
                  try {
                    try {
                      pin = new AlphaPin(pin2);
                    } catch (DomainException e) {
                      pin = new BadPin();
                    }
                    try {
                      newPin = new AlphaPin(newPin2);
                    } catch (DomainException e) {
                      newPin = new BadPin();
                    }
                    response = m_controller.changePinAndGetNextResponse(token, pin, newPin, challenge, statusMsg);

                    if (response != null) {
                      handleResponse(response);
                    } else {
                      handleResponse(new com.drarinor.cryptoadmin.token.Response());
                    }
                    if (statusMsg.length() > 0) {
                      handleStatusMessage(statusMsg.toString());
                    }
                  }
                  finally {
                    if(pin != null)
                      pin.clear();
                    if(newPin != null)
                      newPin.clear();
                    if(challenge != null)
                      challenge.clear();
                    pin = null;
                    newPin = null;
                    challenge = null;
                    pin2 = null;
                    newPin2 = null;
                    response = null;
                    statusMsg = null;
                    token = null;
                  }
                }  // END run() METHOD
              };   // END Runnable() CLASS
            Thread workerThread = new Thread(worker);
            workerThread.start();
        }
       }
       break;
    case 16:
      {
        try {
          // Case 16 combines cases 6 and 12 in the same order: the hash is parsed first, then the
          // new PINs are checked.
          m_hash = new BinaryHash(challenge);
        } catch (DomainException e) {
          handleStatusMessage(e.getMessage());
          break;
        }
        try {  m_newPin1 = new AlphaPin(pinDialog.getNewPin1()); } 
	    catch (DomainException e) {  m_newPin1 = new BadPin();}
        try {  m_newPin2 = new AlphaPin(pinDialog.getNewPin2()); } 
		catch (DomainException e) {  m_newPin2 = new BadPin();}

        if(!m_newPin1.equals(m_newPin2))
          handleStatusMessage("New PINs do not match");
        else {
              final Runnable worker = new Runnable() {
                Signature signature = null;
                StringBuffer statusMsg = new StringBuffer();
                String token = m_lastTokenSelected;
                Pin pin;
                Pin newPin;
                Hash h = m_hash;
                char [] pin2;
                char [] newPin2;
                {
                  pin = null;
                  newPin = null;
                  pin2 = new char[currentPin.length];
                  System.arraycopy(currentPin, 0, pin2, 0, currentPin.length);
                  newPin2 = new char[newPinChars.length];
                  System.arraycopy(newPinChars, 0, newPin2, 0, newPinChars.length);
                }

              public void run() {
                try{
                  try {
                    pin = new AlphaPin(pin2);
                  } catch (DomainException e) {
                    pin = new BadPin();
                  }
                  try {
                    newPin = new AlphaPin(newPin2);
                  } catch (DomainException e) {
                    newPin = new BadPin();
                  }
                  // Changes the PIN and signs the hash in a single controller call.
                  signature = m_controller.changePinAndGetSignature(token, pin, newPin, h, statusMsg);

                  if (signature != null) {
                    handleResponse(signature);
                  } else {
                    handleResponse(new com.drarinor.cryptoadmin.token.Response());
                  }
                  if (statusMsg.length() > 0) {
                    handleStatusMessage(statusMsg.toString());
                  }
                }
                finally {
                  signature = null;
                  statusMsg = null;
                  if(pin != null)
                    pin.clear();
                  if(newPin != null)
                    newPin.clear();
                  if(h != null)
                    h.clear();
                  pin = null;
                  newPin = null;
                  h = null;
                  pin2 = null;
                  newPin2 = null;
                  token = null;
                  signature = null;
                }
              }    // END run() METHOD
           };     // END Runnable() CLASS
         Thread workerThread = new Thread(worker);
         workerThread.start();
       }
    }
    break;
    default:
      // Logs the caller's opType, which can differ from op after the quick-log and change-PIN
      // adjustments above.
      CCProgram.getOperationalLog().error(CCMSGID_EUS_AUTH_GET_RESP, new StringBuffer().append("Incorrect operation type: ").append(opType).toString());
      break;
    }   // END SWITCH STATEMENT
    }
    finally {
      // Runs on every exit from the switch, including breaks after parse errors and PIN
      // mismatches, and right after any worker thread has been started.
      if(m_pin != null)
        m_pin.clear();
      if(m_newPin1 != null)
        m_newPin1.clear();
      if(m_newPin2 != null)
        m_newPin2.clear();
       m_pin = null;
       m_newPin1= null;
       m_newPin2= null;
      m_challenge = null;
      m_hash = null;
      setCurrentCursor(SoftTokenConstants.CURSOR_DEFAULT);
    }
  }

  /**
   * Same selection, property refresh and lock checks as getResponse, followed by a change-PIN
   * dialog; here only the CANCEL exit code ends the flow, and early exits do not call
   * handleResponse.
   */
  private void changeTokenPin () {
    // Keeps the last DomainException from the three PIN parses, so a single invalid entry stops
    // the change and its message is shown.
    Exception e = null;
    try {
      blankDisplay();
      int selectedItem = m_cbxTokenName.getComboBox().getSelectedIndex();
      String serialString = selectedItem < 0 ? null : (String)getTokenRealNameList().get(selectedItem);
      if (serialString == null) {
        handleStatusMessage("No tokens available.");
        return;
      }
      m_lastTokenSelected = serialString;
      m_controller.getTokenProperties(this,m_lastTokenSelected);
      if (sm_token == null) {
        handleStatusMessage("No tokens available.");
        return;
      }

        if(isTokenLocked())
        {
          handleStatusMessage("Invalid PIN attempts exceeded.  Token is locked." );
          return;
        }

      // 10 = change PIN operation
      PinDialog pinDialog = new PinDialog(this, "Enter PIN", true,
                                          SoftTokenConstants.CHANGE_PIN, sm_token);
      pinDialog.setLocationRelativeTo(this);
      pinDialog.show();
      if (pinDialog.getExitCode() == SoftTokenConstants.DLG_EXIT_CANCEL) {
        blankDisplay();
        return;
      }

      setCurrentCursor(SoftTokenConstants.CURSOR_WAIT);

      try { m_pin = new AlphaPin(pinDialog.getCurrentPin()); }
	  catch (DomainException e2) { m_pin = new BadPin();  e = e2; }
      try {  m_newPin1 = new AlphaPin(pinDialog.getNewPin1()); }
      catch (DomainException e2) {  m_newPin1 = new BadPin();  e = e2;}
      try { m_newPin2 = new AlphaPin(pinDialog.getNewPin2());}
	  catch (DomainException e2) {  m_newPin2 = new BadPin();  e = e2;}

      if (e != null) {
        handleStatusMessage(e.getMessage());
      }
      else if (!m_newPin1.equals(m_newPin2)) {
        handleStatusMessage("New PINs do not match");
      } else {
           final Runnable worker = new Runnable() {
                AuthBaseFrame base = AuthBaseFrame.this;
                StringBuffer statusMsg = new StringBuffer();
                // The worker takes the current PIN and first new PIN objects themselves, not
                // copies, and clears them after the controller call.
                Pin pin1 = m_pin;
                Pin pin2 = m_newPin1;
                public void run() {
                  m_controller.changePin(m_lastTokenSelected, pin1, pin2, statusMsg);
                  if (statusMsg.length() > 0) {
                    handleStatusMessage(statusMsg.toString());
                  }
                  // Resets the cursor once the change has finished on the worker thread.
                  base.setCurrentCursor(SoftTokenConstants.CURSOR_DEFAULT);
                  pin1.clear();
                  pin2.clear();
                }
             };
           // Nulling these fields hands the two PINs to the worker: without this, the finally
           // block below would clear pin1 and pin2 while the controller may still be using them.
           m_pin = null;
           m_newPin1 = null;
        Thread workerThread = new Thread(worker);
        workerThread.start();
      }
      // The cursor is also reset here right after the worker starts; on Mac setCursor is called
      // directly on this thread instead of through setCurrentCursor.
      if(!CCProgram.isMac() )
        setCurrentCursor(SoftTokenConstants.CURSOR_DEFAULT);
      else
        setCursor(Cursor.getDefaultCursor());

    }
    finally {
      // Clears whatever the worker did not take: m_newPin2 in every case, and all three PINs when
      // no worker was started.
      if(m_pin != null)
        m_pin.clear();
      if(m_newPin1 != null)
        m_newPin1.clear();
      if(m_newPin2 != null)
        m_newPin2.clear();
      m_pin = null;
      m_newPin1= null;
      m_newPin2= null;
    }
  }

  /*
   * Check to see if the token has been locked from too many invalid authentication attempts
   */
  private boolean isTokenLocked ()
  {
    // A token named "No Name" is never treated as locked. A limit of 0 means there is no lock;
    // otherwise, with 3 attempts allowed, a fail count of 3 or more locks the token.
    if(sm_token != null && !sm_token.getTokenName().equals("No Name"))
    {
      if(sm_token.getPinAttempts() == 0)
        return false;
      else if(sm_token.getPinValidationFailCount() >= sm_token.getPinAttempts())
        return true;
      else
        return false;
    }
    return false;
  }

  public static Vector getTokenRealNameList() {
    // Returns the shared list itself, so callers see, and can change, the live data that the combo
    // box indices point into.
    return m_tokenNamesList;
  }

}
