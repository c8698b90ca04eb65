/*
 * Defines the device side of a container: a named device of one type that may or may not currently
 * hold a Container. The device forwards token and container events to its collection interface.
 * Subclasses implement token storage, PIN, credential and signature operations.
 * getContainerProperties answers even when no container is attached, reporting
 * NO_CONTAINER_PRESENT. A static helper reads a definition file from the client root directory
 * into a numbered table of class names.
 */
package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.ContainerProperties;
import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.NeedPinChangeException;
import com.drarinor.cryptoadmin.eus.server.ContainerEvent;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.TokenEvent;
import com.drarinor.cryptoadmin.eus.server.TokenEventHandler;
import com.drarinor.cryptoadmin.token.CCChallenge;
import com.drarinor.cryptoadmin.token.CCHash;
import com.drarinor.cryptoadmin.token.CCSignature;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.Response;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

public abstract class ContainerDevice {

    // Supported container types
    public final static int CC_SOFT_TOKEN_CONTAINER_DEVICE  = 1;
    public final static int CC_SMART_CARD_CONTAINER_DEVICE  = 2;
    public final static int CC_PALM_PILOT_CONTAINER_DEVICE  = 3;
    public final static int CC_EGATE_CONTAINER_DEVICE       = 4;
    public final static int CC_UB2_CONTAINER_DEVICE         = 5;

    /**
     * Null whenever no container is present; isContainerPresent and getContainerProperties both
     * decide by testing it.
     */
    private Container               m_Container             = null;
    private TokenEventHandler       m_tokenEventHandler     = null;
    /**
     * Receives every token and container event this device fires; when it is null, those events
     * are dropped.
     */
    private ContainerDeviceCollectionInterface m_cdci;
    private String                  m_deviceName;

    public ContainerDevice(String deviceName, ContainerDeviceCollectionInterface cdci) {
        m_deviceName = deviceName;
        m_cdci = cdci;
    }

    // Subclasses must implement/provide all support feature for tokens that
    //  reside on the Container

    public Container getContainer() {
        return m_Container;
    }

    /**
     * Package-private, so only this package attaches or detaches a container; passing null makes
     * the device report that no container is present.
     */
    void setContainer(Container container) {
        m_Container = container;
    }

    public String getName() {
        return m_deviceName;
    }

    public abstract int getType();

    public synchronized boolean isContainerPresent() {
        return m_Container != null;
    }

    /**
     * With no container, a new properties object is built on each call with status
     * NO_CONTAINER_PRESENT, so changes made to it are not kept.
     */
    public ContainerProperties getContainerProperties() {
        if (m_Container != null) {
            return m_Container.getContainerProperties();

        } else {
            ContainerProperties cp = new ContainerProperties(getType());
            cp.setStatus(ContainerProperties.NO_CONTAINER_PRESENT);
            return cp;
        }
    }

    public abstract boolean supportsTokenClass(int tokenClass);

    public abstract String[] getTokenNames();

    public abstract String[] getTokenDisplayNames();

    public abstract void initializeContainer() throws EusServerException,NeedFullConnectException;

    public abstract void removeApplet() throws EusServerException, NeedFullConnectException;

    /**
     *
     * @return true if the specified token name exists, false otherwise
     */
    public abstract boolean isTokenInContainer(String tokenName);

    public abstract boolean isTokenBlocked(String tokenName) throws EusServerException,NeedFullConnectException;

    public abstract void addCredential(String tokenName, int credentialType, byte[] credential, TokenPin pin) throws EusServerException, NeedFullConnectException;

    public abstract byte[] getCredential(String tokenName, int credentialType, TokenPin pin) throws EusServerException, NeedFullConnectException;

    public abstract void removeCredential(String tokenName, int credentialType, TokenPin pin) throws EusServerException, NeedFullConnectException;

    public abstract void updateNextPinChange(String tokenName, TokenPin pin) throws EusServerException, NeedFullConnectException;

    //package protected
    abstract EusToken loadToken(String tokenName, TokenPin tokenPin, boolean force)
            throws EusServerException, NeedFullConnectException, NeedPinChangeException;

    public abstract void storeToken(EusToken token, TokenPin tokenPin, String tokenName, boolean setToAdminPin)
            throws EusServerException, NeedFullConnectException;

    public abstract void resetToken(String tokenName, TokenPin tokenPin)
            throws EusServerException, NeedFullConnectException;

    public abstract void removeContainer() throws EusServerException;

    public abstract void removeToken(String tokenName)
            throws EusServerException, NeedFullConnectException;

    public abstract void removeAllTokens()
            throws EusServerException, NeedFullConnectException;

    public abstract Response getNextResponse(
                    String tokenName,
                    CCChallenge challenge,
                    TokenPin tokenPin) throws EusServerException, NeedFullConnectException, NeedPinChangeException;

    public abstract EusTokenProperties getTokenProperties(String tokenName)
                    throws EusServerException;

    /* Used to change token pin on token */
    public abstract void changeTokenPin(String tokenName, TokenPin oldTokenPin, TokenPin newTokenPin)
            throws EusServerException, NeedFullConnectException;

    public abstract void validateTokenPin(String tokenName, TokenPin tokenPin, boolean update)
            throws EusServerException, NeedFullConnectException, NeedPinChangeException;

    public abstract CCSignature getSignature(String tokenName, CCHash hash, TokenPin pin)
            throws EusServerException, NeedFullConnectException, NeedPinChangeException;

    public void setTokenEventHandler(TokenEventHandler teh) {
        m_tokenEventHandler = teh;
    }

    /**
     * Events are discarded when no collection interface was supplied to the constructor.
     */
    public void fireTokenEvent(TokenEvent te) {
        if (null != m_cdci)
            m_cdci.fireTokenEvent(te);
    }

    /**
     * Container events follow the same route as token events and are dropped the same way when the
     * collection interface is null.
     */
    public void fireContainerEvent(ContainerEvent ce) {
        if (m_cdci != null)
            m_cdci.fireContainerEvent(ce);
    }

    // message IDs
    private static String CCMSG_ID_MISSING_DEF_FILE    = "001";
    private static String CCMSG_ID_IO_ERROR            = "002";

    // messages
    private static final CCUniqueMsgId MissingContainerDefFile =
        new CCUniqueMsgId(
            "012",
            "014",
            CCMSG_ID_MISSING_DEF_FILE);

    /**
     * Both message IDs share their first two parts and differ only in the last, which separates
     * the missing-file case from the read-error case.
     */
    private static final CCUniqueMsgId ContainerDefFileIOError =
        new CCUniqueMsgId(
            "012",
            "014",
            CCMSG_ID_IO_ERROR);

    /**
     * The default is a no-op, so calling it on a device that does not override it has no effect.
     */
    public void doFullReconnect() throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException {
        // no impl
    }

    /**
     * helper function for loading list of classnames for specific types of
     * containers and locations where available.
     */
    public static final String smartcardDefFile = "SmartcardDefs.txt";
    public static final String dongleDefFile = "DongleDefs.txt";
    /**
     * Returns a table mapping the keys "0", "1" and so on to class names in file order, and never
     * returns null. Errors are logged rather than thrown, so a missing file yields an empty table
     * and a read failure keeps the lines already read.
     */
    public static Hashtable loadDefintionFile(String filename) {
        Hashtable containers = new Hashtable();
        BufferedReader reader = null;
        // Counts only accepted lines, so keys stay consecutive even when blank lines and comments
        // are skipped.
        int pathCount = 0;
        File file = null;
        try {
            // An IOException from resolving the canonical root path also lands in the read-error
            // branch.
            String iterationDirName = EusClientConnectionProperties.getRootDirectory().getCanonicalPath();

            file = new File(iterationDirName, filename );
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming first means a '#' that follows leading spaces still marks the line as a
                // comment.
                line = line.trim();
                //skip empty lines and comments
                if (line.length() != 0 && line.charAt(0) != '#') {
                    // Only the text before the first comma is kept: "com.example.Foo,extra" stores
                    // "com.example.Foo" under the next key, and a line without a comma is taken
                    // whole.
                    int eol = line.indexOf(',');
                    eol = eol == -1 ? line.length() : eol;
                    String classname = line.substring(0,eol);
                    containers.put(Integer.toString(pathCount), classname);
                    pathCount++;
                }
            }
        }
        catch(FileNotFoundException ex){
            CCProgram.getOperationalLog().error(MissingContainerDefFile, "Missing Container definition file: " + filename, ex);
        }
        catch(IOException ex){
            CCProgram.getOperationalLog().error(ContainerDefFileIOError, "Unable to read Container definition file: " + filename, ex);
        }
        finally {
            // The reader stays null when the file could not be opened, so then there is nothing to
            // close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    // nothing left to do on a failed close
                }
            }
        }

        return containers;
    }
}
