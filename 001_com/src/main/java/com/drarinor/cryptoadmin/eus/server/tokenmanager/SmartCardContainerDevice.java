/*
 * Wraps one smart-card reader as a container device: it keeps the reader's PC/SC state object and
 * two connection flags, and forwards token, credential, PIN and signature calls to the container
 * held by the superclass. Most forwarding methods catch the two removal exceptions and pass them
 * to cleanupAfterRemoval, which detaches the container through removeContainer and then throws an
 * EusServerException, so callers see a removed card as an error rather than as a plain result.
 * removeContainer fires a token-removed event when tokens were present, zeroes the reader state,
 * cleans up the container while leaving the card in place, and fires a container-removed event.
 * Apart from getState and getType, the public methods are synchronized on the device, so calls and
 * container swaps do not interleave.
 */
package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.NeedPinChangeException;
import com.drarinor.cryptoadmin.eus.server.ContainerEvent;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.TokenEvent;
import com.drarinor.cryptoadmin.token.CCChallenge;
import com.drarinor.cryptoadmin.token.CCHash;
import com.drarinor.cryptoadmin.token.CCSignature;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.Response;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.jpcsc.EState;
import com.drarinor.jpcsc.PCSC;
import com.drarinor.utilities.CCBytes;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

public class SmartCardContainerDevice extends ContainerDevice {

    /**
     * PC/SC reader state created from the reader name; removeContainer zeroes its dwCurrentState.
     */
    private EState m_state;
    /**
     * True while another application is connected to the reader; cleared whenever this program
     * connects.
     */
    private boolean m_otherAccessor;
    /**
     * True while this program is connected to the reader.
     */
    private boolean m_connected;

    /**
     * Base combined with each three-digit id below to build the unique message id of every trace
     * line and exception in this class.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("015", "018");
    private static final String NO_SMART_CARD_PRESENT = "No smart card present";
    private static final String CCMSG_ID_NO_CONTAINER1 = "001";
    private static final String CCMSG_ID_NO_CONTAINER2 = "002";
    private static final String CCMSG_ID_ADD_CONTAINER = "003";
    private static final String CCMSG_ID_REMOVE_CONTAINER = "004";
    private static final String CCMSG_ID_CONTAINER_REMOVED = "005";
    private static final String CCMSG_ID_CONTAINER_REMOVED2 = "006";
    private static final String CCMSG_ID_CONTAINER_REMOVED3 = "007";
    private static final String CCMSG_ID_CONTAINER_REMOVED4 = "008";
    private static final String CCMSG_ID_CONTAINER_REMOVED5 = "009";
    private static final String CCMSG_ID_CONTAINER_REMOVED6 = "010";
    private static final String CCMSG_ID_CONTAINER_REMOVED7 = "011";
    private static final String CCMSG_ID_CONTAINER_REMOVED8 = "012";
    private static final String CCMSG_ID_CONTAINER_REMOVED9 = "013";
    private static final String CCMSG_ID_DEVICE_REMOVED1 = "014";
    private static final String CCMSG_ID_DEVICE_REMOVED2 = "015";
    private static final String CCMSG_ID_OTHER_ACCESSOR = "016";
    private static final String CCMSG_ID_CONNECTED = "017";
    private static final String CCMSG_ID_REMOVE_SMARTCARD_APPLET = "018";
    private static final String CCMSG_ID_REMOVE_SMARTCARD_APPLET2 = "019";

    public SmartCardContainerDevice(String readerName, ContainerDeviceCollectionInterface containerDevices)
            throws EusServerException {
        super(readerName, containerDevices);
        // The state object is bound to the same reader name that is passed to the superclass.
        this.m_state = new EState(readerName);
    }

    public EState getState() {
        return this.m_state;
    }

    synchronized boolean getOtherAccessor() {
        return this.m_otherAccessor;
    }

    synchronized boolean getConnected() {
        return this.m_connected;
    }

    /**
     * Synchronized like the getter, so the flag and its trace line change together.
     */
    synchronized void setOtherAccessor(boolean flag) {
        this.m_otherAccessor = flag;
        CCProgram.getTraceLog().debug(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OTHER_ACCESSOR),
                new StringBuffer().append("Another application has ").append(
                        this.m_otherAccessor ? "connected to " : "disconnected from ").append(
                        this.getName()).toString());
    }

    synchronized void setConnected(boolean flag) {
        this.m_connected = flag;
        CCProgram.getTraceLog().debug(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONNECTED),
                new StringBuffer().append("The DrariNor Software Tools has ").append(
                        this.m_connected ? "connected to " : "disconnected from ").append(
                        this.getName()).toString());
        // Connecting resets the other-accessor flag, but disconnecting leaves it as it was.
        if (this.m_connected)
            this.m_otherAccessor = false;
    }

    public synchronized boolean supportsTokenClass(int type) {
        // Without a container, no token class is supported.
        return getContainer() != null ? getContainer().supportsTokenClass(type) : false;
    }

    public synchronized void removeContainer() throws EusServerException {
        /* Clear all tokens from our list and change state to unknown so
         * a new reader state will trigger initializing. */
        if (getContainer() != null) {
            try {
                // The removed event fires only when the container actually held tokens, so an
                // empty card produces only the container event below.
                if (getContainer().getTokenCount() > 0)
                    fireTokenEvent(new TokenEvent(this, TokenEvent.TOKEN_REMOVED_REASON));
                // Zeroed after the token event but before cleanup, so the state is reset even if
                // cleanup then throws a removal exception.
                getState().dwCurrentState = 0;
                getContainer().cleanup(PCSC.LEAVE_CARD);
                fireContainerEvent(new ContainerEvent(this, getName(), ContainerEvent.CONTAINER_REMOVED_REASON));
            } catch (ContainerRemovedException e) {
            } catch (ContainerDeviceRemovedException cdrex) {
                // Clearing the container first makes cleanupAfterRemoval skip its own call back
                // into this method and just throw, so this path ends with an EusServerException
                // and skips the trace line below.
                super.setContainer(null);
                cleanupAfterRemoval("Container device removed");
            } catch (NeedFullConnectException nfce) {
            }
            // Reached after success or after either swallowed exception, so the container is
            // detached in every case except the device-removed one, which already detached it and
            // threw.
            super.setContainer(null);
        }
        // The removal is logged even when there was no container.
        CCProgram.getTraceLog().debug(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_CONTAINER),
                new StringBuffer().append("Container removed in ").append(
                        this.getName()).toString());
    }

    synchronized String[] getContents() {
        return getContainer() != null ? getContainer().getContents() : new String[0];
    }

    public synchronized CCBytes getCustomData() throws EusServerException,
            NeedFullConnectException {

        if (getContainer() != null)
            try {
                // The cast requires the container to be a SmartCardContainer; any other container
                // type would raise a ClassCastException.
                return ((SmartCardContainer) (getContainer())).getCustomData();
            } catch (ContainerRemovedException e) {
                cleanupAfterRemoval("Container removed");
            } catch (ContainerDeviceRemovedException cdrex) {
                cleanupAfterRemoval("Container device removed");
            }

        // An empty value is returned only when there is no container; a removal during the read
        // ends in an exception from cleanupAfterRemoval instead.
        return new CCBytes();
    }

    public synchronized String[] getTokenNames() {
        return getContainer() != null ? getContainer().getTokenNames() : new String[0];
    }

    public synchronized String[] getTokenDisplayNames() {
        return getContainer() != null ? getContainer().getTokenDisplayNames() : new String[0];
    }

    public synchronized void initializeContainer() throws EusServerException,
            NeedFullConnectException {
        if (getContainer() != null)
            try {
                // With no container this method does nothing and reports no error.
                getContainer().initializeContainer();

            } catch (ContainerRemovedException cremex) {
                cleanupAfterRemoval("Container removed");
            } catch (ContainerDeviceRemovedException cdrex) {
                cleanupAfterRemoval("Container device removed");
            }
    }

    public synchronized void removeApplet() throws EusServerException,
            NeedFullConnectException {
        CCProgram.getTraceLog().debug(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_SMARTCARD_APPLET),
                new StringBuffer().append(CCProgram.getThreadReport()).
                        append("Starting remove applet in Smartcard Container").toString());
        if (getContainer() != null)
            try {
                // Tokens are removed before the applet and properties are cleared after it; the
                // removed event fires only if all three steps succeed.
                getContainer().removeAllTokens();
                getContainer().removeApplet();
                getContainer().clearTokenProperties();

                fireTokenEvent(new TokenEvent(this, TokenEvent.TOKEN_REMOVED_REASON));
            } catch (ContainerDeviceRemovedException cdrex) {
                cleanupAfterRemoval("Container device removed");
            } catch (ContainerRemovedException cremex) {
                cleanupAfterRemoval("Container removed");
            } finally {
                // Runs whether the steps succeeded or threw, so each start trace line has a
                // matching finish line.
                CCProgram.getTraceLog().debug(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_SMARTCARD_APPLET2),
                        new StringBuffer().append(CCProgram.getThreadReport()).
                                append("Finishing initializeContainer in Smartcard Container").
                                toString());
            }
    }

    public synchronized boolean isTokenInContainer(String tokenName) {
        return getContainer() != null ? getContainer().isTokenInContainer(tokenName) : false;
    }

    public synchronized boolean isTokenBlocked(String tokenName)
            throws EusServerException, NeedFullConnectException {

        try {
            // A missing container answers false, while a removal during the check ends in an
            // exception from cleanupAfterRemoval.
            return getContainer() != null ? getContainer().isTokenBlocked(tokenName) : false;
        } catch (ContainerRemovedException e) {
            cleanupAfterRemoval("Container removed");
        } catch (ContainerDeviceRemovedException cdrex) {
            cleanupAfterRemoval("Container device removed");
        }
        return false;
    }


    public synchronized void addCredential(String name, int type, byte[] data,
            TokenPin pin) throws EusServerException, NeedFullConnectException {
        getContainer().addCredential(name, type, data, pin);
    }

    /**
     * @param name the name of the item to get.
     * @param type the type of item to get.
     */
    public synchronized byte[] getCredential(String name, int type,
            TokenPin pin) throws EusServerException, NeedFullConnectException {
        return getContainer().getCredential(name, type, pin);
    }

    /**
     * @param name the name of the item to remove.
     * @param type the type of item to remove.
     */
    public synchronized void removeCredential(String name, int type,
            TokenPin pin) throws EusServerException, NeedFullConnectException {
        getContainer().removeCredential(name, type, pin);
    }

    /**
     * @param name the name of the token in the container's core properties to
     * update.
     */
    public synchronized void updateNextPinChange(String name, TokenPin pin)
            throws EusServerException, NeedFullConnectException {
        getContainer().updateNextPinChange(name, pin);
    }

    /**
     * @param name   The name of the token to load.
     * @link Loads the specified token from the Container.
     */
    public synchronized EusToken loadToken(String name, TokenPin pin, boolean forLog)
            throws NeedPinChangeException, EusServerException, NeedFullConnectException {

        try {
            // A removal is reported by the exception from cleanupAfterRemoval, so a container that
            // is present and returns normally gives the loaded token.
            return getContainer().loadToken(name, pin, forLog);
        } catch (ContainerRemovedException e) {
            cleanupAfterRemoval("Container removed");
        } catch (ContainerDeviceRemovedException cdrex) {
            cleanupAfterRemoval("Container device removed");
        }
        return null;
    }

    /**
     * @param token  The token to store to the container.
     * @link Stores the specified token in the Smart Card.
     */
    public synchronized void storeToken(EusToken token, TokenPin pin, String bypass,
            boolean forLog) throws EusServerException, NeedFullConnectException {
        try {
            getContainer().storeToken(token, pin, bypass, forLog);
        } catch (ContainerRemovedException e) {
            cleanupAfterRemoval("Container removed");
        } catch (ContainerDeviceRemovedException cdrex) {
            cleanupAfterRemoval("Container device removed");
        }
        // Fires only after a successful store, because both removal handlers end by throwing.
        fireTokenEvent(new TokenEvent(this, TokenEvent.TOKEN_ADDED_REASON));
    }

    /**
     * @param name   The name of the token to reset.
     * @param pin    Contains the PIN to be set as the initial PIN for the
     * token.
     */
    public synchronized void resetToken(String name, TokenPin pin)
            throws EusServerException, NeedFullConnectException {
        try {
            // Removal is turned into an EusServerException through cleanupAfterRemoval, like the
            // other forwarding methods.
            getContainer().resetToken(name, pin);

        } catch (ContainerRemovedException e) {
            cleanupAfterRemoval("Container removed");
        } catch (ContainerDeviceRemovedException cdrex) {
            cleanupAfterRemoval("Container device removed");
        }
    }

    public synchronized void removeToken(String name)
            throws EusServerException, NeedFullConnectException {

        // With no container, removing a named token is silently skipped.
        if (getContainer() != null)
            try {
                getContainer().removeToken(name);

            } catch (ContainerRemovedException e) {
                cleanupAfterRemoval("Container removed");
            } catch (ContainerDeviceRemovedException cdrex) {
                cleanupAfterRemoval("Container device removed");
            }
    }

    public synchronized void removeAllTokens() throws EusServerException,
            NeedFullConnectException {
        if (getContainer() != null)
            try {
                // The event is fired before the tokens are removed, so listeners are told even if
                // the removal then fails; an empty container produces no event.
                if (getContainer().getTokenCount() > 0)
                    fireTokenEvent(new TokenEvent(this, TokenEvent.TOKEN_REMOVED_REASON));

                getContainer().removeAllTokens();

            } catch (ContainerRemovedException e) {
                cleanupAfterRemoval("Container removed");
            } catch (ContainerDeviceRemovedException cdrex) {
                cleanupAfterRemoval("Container device removed");
            }
    }

    /**
     * @return the type of the container
     */
    @Override
    public int getType() {
        // Fixed type constant identifying this device as a smart card container.
        return CC_SMART_CARD_CONTAINER_DEVICE;
    }

    public synchronized Response getNextResponse(String name,
            CCChallenge challenge, TokenPin pin) throws EusServerException,
            NeedFullConnectException, NeedPinChangeException {
        // Unlike most methods here, a missing container is reported at once as a logged
        // object-not-found error with its own message id.
        if (getContainer() == null) {
            EusServerException e = new EusServerException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_NO_CONTAINER1), SmartCardContainerDevice.NO_SMART_CARD_PRESENT,
                    EusResult.EUS_OBJECT_NOT_FOUND);
            e.log();
            throw e;
        }

        try {
            // On a removal, cleanupAfterRemoval throws, so the response is returned only from a
            // present container.
            return getContainer().getNextResponse(name, challenge, pin);
        } catch (ContainerRemovedException e) {
            cleanupAfterRemoval("Container removed");
        } catch (ContainerDeviceRemovedException cdrex) {
            cleanupAfterRemoval("Container device removed");
        }
        return null;

    }

    public synchronized EusTokenProperties getTokenProperties(String tokenName)
            throws EusServerException {
        // Same missing-container check as getNextResponse but with a separate message id, so the
        // log shows which call found no card.
        if (getContainer() == null) {
            EusServerException e = new EusServerException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_NO_CONTAINER2), NO_SMART_CARD_PRESENT,
                    EusResult.EUS_OBJECT_NOT_FOUND);
            e.log();
            throw e;
        }
        // Removal exceptions are not caught here, and the result is cast to EusTokenProperties.
        return (EusTokenProperties) getContainer().getTokenProperties(tokenName);
    }

    public synchronized void changeTokenPin(String tokenName, TokenPin oldPin,
            TokenPin newPin) throws EusServerException, NeedFullConnectException {
        try {
            getContainer().changeTokenPin(tokenName, oldPin, newPin);
        } catch (ContainerRemovedException e) {
            // This method handles removal itself instead of calling cleanupAfterRemoval, so the
            // thrown error carries a pin-change-specific message id.
            removeContainer();
            // removeContainer already clears the container, so this only confirms it is detached;
            // if removeContainer itself throws, that exception propagates instead of the one built
            // below.
            super.setContainer(null);
            EusServerException cex = new EusServerException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_CONTAINER_REMOVED7), "Container removed",
                    EusResult.EUS_OBJECT_NOT_FOUND);
            cex.log();
            throw cex;
        } catch (ContainerDeviceRemovedException cdrex) {
            // Same handling as above, with the device-removed message id.
            removeContainer();
            super.setContainer(null);
            EusServerException cex = new EusServerException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_DEVICE_REMOVED1), "Container device removed",
                    EusResult.EUS_OBJECT_NOT_FOUND);
            cex.log();
            throw cex;
        }
    }

    public synchronized void validateTokenPin(String tokenName, TokenPin pin,
            boolean forPinChange) throws EusServerException, NeedFullConnectException,
            NeedPinChangeException {
        try {
            // Removal during validation is turned into an EusServerException through
            // cleanupAfterRemoval.
            getContainer().validateTokenPin(tokenName, pin, forPinChange);
        } catch (ContainerRemovedException e) {
            cleanupAfterRemoval("Container removed");
        } catch (ContainerDeviceRemovedException cdrex) {
            cleanupAfterRemoval("Container device removed");
        }
    }

    public synchronized CCSignature getSignature(String tokenName,
            CCHash hash, TokenPin pin) throws EusServerException,
            NeedFullConnectException, NeedPinChangeException {
        try {
            // A signature is returned only when the container answers; a removal ends in the
            // exception thrown by cleanupAfterRemoval.
            return getContainer().getSignature(tokenName, hash, pin);
        } catch (ContainerRemovedException e) {
            cleanupAfterRemoval("Container removed");
        } catch (ContainerDeviceRemovedException cdrex) {
            cleanupAfterRemoval("Container device removed");
        }
        return null;
    }

    public synchronized void doFullReconnect() throws EusServerException,
            ContainerRemovedException, ContainerDeviceRemovedException {

        // Unlike the other methods, both removal exceptions pass to the caller unchanged, and no
        // container means nothing happens.
        if (getContainer() != null)
            getContainer().doFullReconnect();

    }
    /**
     * Always throws, so callers that return a default after calling it never reach that return
     * through this path. The null check stops a second removeContainer when the container is
     * already detached, as happens inside removeContainer's own device-removed handler.
     */
    private void cleanupAfterRemoval(String message) throws EusServerException {
        if (getContainer() != null) {
            removeContainer();
            super.setContainer(null);
        }
        // Every removal routed here uses the same message id; only the message text tells
        // container removal from device removal.
        EusServerException ce = new EusServerException(new CCUniqueMsgId(sm_umiBase,
                CCMSG_ID_DEVICE_REMOVED2), message,
                EusResult.EUS_OBJECT_NOT_FOUND);
        ce.log();
        throw ce;
    }
}
