/*
 * Tracks one smart card reader and passes token, credential and PIN operations on to the card
 * container currently in it. Each public operation that touches the container is synchronized on
 * the device, so the container, the connection flags and the removal cleanup are never changed by
 * two threads at once. When the container reports that the card or the reader has gone, most
 * methods call cleanupAfterRemoval, which drops the container and throws EusServerException. A
 * missing container usually yields an empty or false result, while getNextResponse and
 * getTokenProperties treat it as an error. Token and container events are fired to listeners after
 * stores and before or after removals.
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

// This class represents a reader.
public class SmartCardContainerDevice extends ContainerDevice
{
    // State of the physical device.
    private EState m_state;
    
    // Are other applications accessing this reader.
    private boolean m_otherAccessor;
    
    // Have we connected to the smart card.
    private boolean m_connected;

    // Message handling.
    private final static CCUmiBase sm_umiBase = new CCUmiBase("015", "018");

    /**
     * Message for the EusServerException thrown by getNextResponse and getTokenProperties when no
     * container is present.
     */
    private static final String NO_SMART_CARD_PRESENT =
        "No smart card present";
    
    /**
     * Each id is combined with sm_umiBase in a CCUniqueMsgId to tag a trace line or a thrown
     * exception.
     */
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

    // Constructor.
    public SmartCardContainerDevice(String name,
                                    ContainerDeviceCollectionInterface
                                        deviceCollection)
        throws EusServerException
    {
        // The base class keeps the name and the device collection; getName later returns this name
        // for log text and events.
        super(name, deviceCollection);
        // The PC/SC state record is built for the same reader name; removeContainer later zeroes
        // its dwCurrentState.
        m_state = new EState(name);
    } // SmartCardContainerDevice.

    // Get the state.
    public EState getState()
    {
        // Returns the live EState field itself, without the device lock, so a caller may read or
        // change it while another thread holds the lock.
        return m_state;
    } // getState.
    
    // Get other accessor flag.
    synchronized boolean getOtherAccessor()
    {
        // Synchronized so a reader thread sees the value most recently written by setOtherAccessor
        // or setConnected.
        return m_otherAccessor;
    } // getOtherAccessor.

    // Get connected flag.
    synchronized boolean getConnected()
    {
        // Synchronized for the same reason as getOtherAccessor.
        return m_connected;
    } // getConnected.

    // Set the other accessor flag.
    synchronized void setOtherAccessor(boolean otherAccessorValue)
    {
        m_otherAccessor = otherAccessorValue;
        // Logged after the assignment, so the trace text reports the new value.
        CCProgram.getTraceLog().debug(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OTHER_ACCESSOR),
            "Another application has " +
            (m_otherAccessor ? "connected to " : "disconnected from ") +
            getName());
    } // setOtherAccessor.

    // Set the connected flag.
    synchronized void setConnected(boolean connectedValue)
    {
        // Stored before logging so the message matches the flag.
        m_connected = connectedValue;
        CCProgram.getTraceLog().debug(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONNECTED),
            "The DrariNor Software Tools has " +
            (m_connected ? "connected to " : "disconnected from ") +
            getName());
        // Once this program holds the connection, any earlier note that another application was
        // connected is cleared; a disconnect leaves m_otherAccessor as it was.
        if (m_connected) {
            m_otherAccessor = false;
        }
    }
    
    // Does this container support this type of token.
    public synchronized boolean supportsTokenClass(int tokenClass)
    {
        // With no card present every token class is reported as unsupported.
        return getContainer() != null ?
            getContainer().supportsTokenClass(tokenClass) : false;
    } // supportsTokenClass.

    // Remove a smart card container from this container device.
    public synchronized void removeContainer() throws EusServerException
    {
        // With no container nothing is cleaned up and only the trace line below is written.
        if (getContainer() != null) {
            try {
                // Listeners get a token event only when the card still held at least one token.
                if (getContainer().getTokenCount() > 0) {
                    fireTokenEvent(new TokenEvent(this, 2));
                }
                // Zeroes the current state kept in m_state before the card connection is cleaned
                // up.
                getState().dwCurrentState = 0;
                // PCSC.LEAVE_CARD is the PC/SC disposition that leaves the card as it is, neither
                // reset nor ejected, when the connection ends.
                getContainer().cleanup(PCSC.LEAVE_CARD);
                // Fired only if the cleanup above returned normally; any caught exception skips
                // this event.
                fireContainerEvent(new ContainerEvent(this, getName(), 3));
            } catch (ContainerRemovedException e) {
                // Continue even if the card is already removed.
            } catch (ContainerDeviceRemovedException e) {
                // The container is dropped first, so cleanupAfterRemoval does not call
                // removeContainer again. It always throws, so the setContainer(null) below is
                // skipped on this path.
                super.setContainer(null);
                // This throws out of removeContainer. The trace line at the end is then not
                // written, and a caller such as cleanupAfterRemoval gets this "Container device
                // removed" exception in place of its own.
                cleanupAfterRemoval(
                    "Container device removed");
            } catch(NeedFullConnectException nfce) {
                // Do not clean up
            }
            // Reached after success, after ContainerRemovedException or after
            // NeedFullConnectException, so in each of those cases the container is dropped.
            super.setContainer(null);
        }
        // Written only when the method returns normally.
        CCProgram.getTraceLog().debug(
             new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_CONTAINER),
             "Container removed in " + getName());
    } // removeContainer.

    // Get the contents of the container device.
    synchronized String[] getContents()
    {
        // Callers get an empty array, never null from this method, when no card is present.
        if (getContainer() != null) {
            return getContainer().getContents();
        } else {
            return new String[0];
        }
    } // getContents.

    // Get custom data.
    public synchronized CCBytes getCustomData() throws EusServerException,
            NeedFullConnectException
    {
        // The container is cast to SmartCardContainer, so any other container type here would
        // raise ClassCastException.
        if (getContainer() != null) {
            try {
                return ((SmartCardContainer)getContainer()).
                    getCustomData();
            } catch(ContainerRemovedException cre) {
                // cleanupAfterRemoval always throws, so the empty result on the next line is not
                // returned at run time.
                cleanupAfterRemoval(
                    "Container removed");
                return new CCBytes();
            } catch(ContainerDeviceRemovedException cdre) {
                cleanupAfterRemoval(
                    "Container device removed");
                return new CCBytes();
            }
        } else {
            // No card present gives empty data rather than an exception.
            return new CCBytes();
        }
    } // getCustomData.

    // Get a list of token names from the container.
    public synchronized String[] getTokenNames()
    {
        // Same pattern as getContents: an empty array when there is no container.
        if (getContainer() != null) {
            return getContainer().getTokenNames();
        } else {
            return new String[0];
        }
    } // getTokenNames.

    // Get a list of token display names from the container.
    public synchronized String[] getTokenDisplayNames()
    {
        // Empty array with no container, so callers can loop over the result without a null check.
        if (getContainer() != null) {
            return getContainer().getTokenDisplayNames();
        } else {
            return new String[0];
        }
    } // getTokenDisplayNames.

    /**
     * Does nothing when no container is present; a removal reported during initialization ends in
     * cleanupAfterRemoval's exception.
     */
    public synchronized void initializeContainer() throws EusServerException,
            NeedFullConnectException
    {
        if (getContainer() != null) {
            try {
                getContainer().initializeContainer();
            } catch (ContainerRemovedException e) {
                cleanupAfterRemoval("Container removed");
            } catch(ContainerDeviceRemovedException e) {
                cleanupAfterRemoval(
                    "Container device removed");
            }
        }
    } // initializeContainer.

    /**
     * Clears the card's tokens, applet and cached token properties under the device lock, then
     * tells listeners.
     */
    public synchronized void removeApplet() throws EusServerException,
            NeedFullConnectException
    {
        // The thread report prefix ties the start and finish trace lines to the calling thread.
        CCProgram.getTraceLog().debug(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_SMARTCARD_APPLET),
            CCProgram.getThreadReport() +
            "Starting remove applet in Smartcard Container");
        if(getContainer() != null ){
            try {
                // Tokens are removed before the applet, and cached properties are cleared after
                // it; the token event fires only if all three steps succeed.
                getContainer().removeAllTokens();
                getContainer().removeApplet();
                getContainer().clearTokenProperties();
                fireTokenEvent(new TokenEvent(this, 2));
            } catch(ContainerDeviceRemovedException e) {
                // Throws, so the token event above is skipped; the finally block still writes its
                // trace line.
                cleanupAfterRemoval(
                        "Container device removed");
            } catch(ContainerRemovedException e) {
                cleanupAfterRemoval(
                    "Container removed");
            } finally {
                // Runs on every path, including when cleanupAfterRemoval throws, so every start
                // trace line has a matching finish line.
                CCProgram.getTraceLog().debug(
                    new CCUniqueMsgId(sm_umiBase,
                        CCMSG_ID_REMOVE_SMARTCARD_APPLET2),
                    CCProgram.getThreadReport() +
                    "Finishing initializeContainer in Smartcard Container");
            }
        }
    } // removeApplet.

    /**
     * No container means the token is reported as absent, with no exception.
     */
    public synchronized boolean isTokenInContainer(String tokenName)
    {
        // Only the container's own answer is used while a card is present.
        if (getContainer() != null) {
            return getContainer().isTokenInContainer(tokenName);
        } else {
            return false;
        }
    } // isTokenInContainer.

    // Returns true if this token is blocked.
    public synchronized boolean isTokenBlocked(String tokenName)
        throws EusServerException, NeedFullConnectException
    {
        // false when no card is present; a removal reported by the container throws instead of
        // returning.
        try {
            return getContainer() != null ?
                        getContainer().isTokenBlocked(tokenName) :
                        false;
        } catch (ContainerRemovedException e) {
            // Both catch paths throw, so the final return false is not reached from them.
            cleanupAfterRemoval("Container removed");
        } catch (ContainerDeviceRemovedException e) {
            cleanupAfterRemoval("Container device removed");
        }
        return false;
    } // isTokenBlocked.

    // Add a credential to this token.
    public synchronized void addCredential(String tokenName,
                                           int credentialType,
                                           byte[] credential,
                                           TokenPin initialPin)
        throws EusServerException, NeedFullConnectException
    {
        // No null check or removal handling here: whatever getContainer or the container throws
        // reaches the caller unchanged.
        getContainer().addCredential(tokenName, credentialType, credential,
                                     initialPin);
    } // addCredential.

    // Get a credential from this token.
    public synchronized byte[] getCredential(String tokenName,
                                             int credentialType,
                                             TokenPin tokenPin)
        throws EusServerException, NeedFullConnectException
    {
        // Like addCredential, exceptions from the container pass straight to the caller.
        return getContainer().getCredential(tokenName, credentialType,
                                            tokenPin);
    } // getCredential.

    // Remove a credential from this token.
    public synchronized void removeCredential(String tokenName,
                                              int credentialType,
                                              TokenPin tokenPin)
        throws EusServerException, NeedFullConnectException
    {
        // Removal is not caught here, so no cleanupAfterRemoval runs on this path.
        getContainer().removeCredential(tokenName, credentialType, tokenPin);
    } // removeCredential.

    /**
     * Passes the PIN-change update straight to the container, with no null check or removal
     * cleanup.
     */
    public synchronized void updateNextPinChange(String tokenName,
                                                 TokenPin tokenPin)
        throws EusServerException, NeedFullConnectException
    {
        getContainer().updateNextPinChange(tokenName, tokenPin);
    }

    // Load a token from this container.
    public synchronized EusToken loadToken(String tokenName,
                                           TokenPin pin,
                                           boolean forceReload)
        throws NeedPinChangeException, EusServerException,
            NeedFullConnectException
    {
        // forceReload is passed on unchanged; NeedPinChangeException from the container reaches
        // the caller.
        try {
            return getContainer().loadToken(tokenName, pin, forceReload);
        } catch (ContainerRemovedException e) {
            cleanupAfterRemoval("Container removed");
        } catch (ContainerDeviceRemovedException e) {
            cleanupAfterRemoval("Container device removed");
        }
        // Neither catch path gets here, because cleanupAfterRemoval always throws; the line gives
        // the method a return on every path.
        return null;
    } // loadToken.

    // Store a token.
    public synchronized void storeToken(EusToken token,           // New token.
                                        TokenPin pin,             // Token pin
                                        String archivePassphrase, // Archive
                                                                  // passphrase.
                                        boolean forceReset)       // New Pin
                                                                  // required.
        throws EusServerException, NeedFullConnectException
    {
        // A removal during the store throws through cleanupAfterRemoval, so the token event below
        // is never fired for a failed store.
        try {
            getContainer().storeToken(token, pin, archivePassphrase,
                                      forceReset);
        } catch (ContainerRemovedException e) {
            cleanupAfterRemoval("Container removed");
        } catch (ContainerDeviceRemovedException e) {
            cleanupAfterRemoval("Container device removed");
        }
        // Fired only after the container accepted the token.
        fireTokenEvent(new TokenEvent(this, 1));
    } // storeToken.

    // Reset a token's pin.
    public synchronized void resetToken(String tokenName,
                                        TokenPin pin)
        throws EusServerException, NeedFullConnectException
    {
        try {
            // Unlike storeToken, no token event follows a reset.
            getContainer().resetToken(tokenName, pin);
        } catch (ContainerRemovedException e) {
            cleanupAfterRemoval("Container removed");
        } catch (ContainerDeviceRemovedException e) {
            cleanupAfterRemoval("Container device removed");
        }
    } // resetToken.

    // Remove a token from this container.
    public synchronized void removeToken(String tokenName)
        throws EusServerException, NeedFullConnectException
    {
        // No token event is fired for a single removal, unlike removeAllTokens.
        if (getContainer() != null) {
            try {
                getContainer().removeToken(tokenName);
            } catch (ContainerRemovedException e) {
                cleanupAfterRemoval("Container removed");
            } catch (ContainerDeviceRemovedException e) {
                cleanupAfterRemoval("Container device removed");
            }
        }
    } // removeToken.

    // Remove all the tokens from this container.
    public synchronized void removeAllTokens() throws EusServerException,
            NeedFullConnectException
    {
        if (getContainer() != null) {
            try {
                // The event is fired before the tokens are removed, so listeners are told even if
                // removeAllTokens below then fails.
                if (getContainer().getTokenCount() > 0) {
                    fireTokenEvent(new TokenEvent(this, 2));
                }
                getContainer().removeAllTokens();
            } catch (ContainerRemovedException e) {
                cleanupAfterRemoval("Container removed");
            } catch (ContainerDeviceRemovedException e) {
                cleanupAfterRemoval("Container device removed");
            }
        }
    } // removeAllTokens.

    // Get the type of this container device.
    public int getType()
    {
        // A constant, read without the device lock.
        return 2;
    } // getType.

    // Get the next OTP response.
    public synchronized Response getNextResponse(String tokenName,
                                                 CCChallenge challenge,
                                                 TokenPin tokenPin)
        throws EusServerException, NeedFullConnectException,
            NeedPinChangeException
    {
        // Here a missing card is an error, not an empty result.
        if (getContainer() == null) {
            EusServerException cse =
                    new EusServerException(
                            new CCUniqueMsgId(sm_umiBase,
                                              CCMSG_ID_NO_CONTAINER1),
                            NO_SMART_CARD_PRESENT,
                            EusResult.EUS_OBJECT_NOT_FOUND);
            // The exception is logged before it is thrown, so the failure is recorded even if the
            // caller swallows it.
            cse.log();
            throw cse;
        }
        try {
            // NeedPinChangeException from the container is not caught and reaches the caller.
            return getContainer().getNextResponse(tokenName, challenge,
                                                  tokenPin);
        } catch (ContainerRemovedException e) {
            cleanupAfterRemoval("Container removed");
        } catch (ContainerDeviceRemovedException e) {
            cleanupAfterRemoval("Container device removed");
        }
        // Not reached from either catch path, since both throw.
        return null;
    } // getNextResponse.

    public synchronized EusTokenProperties getTokenProperties(String tokenName)
            throws EusServerException
    {
        // As in getNextResponse, no card present is reported as EUS_OBJECT_NOT_FOUND.
        if (getContainer() == null) {
            EusServerException cse =
                    new EusServerException(
                            new CCUniqueMsgId(sm_umiBase,
                                              CCMSG_ID_NO_CONTAINER2),
                            NO_SMART_CARD_PRESENT,
                            EusResult.EUS_OBJECT_NOT_FOUND);
            cse.log();
            throw cse;
        }
        // The result is cast to EusTokenProperties; removal exceptions are not caught here.
        return (EusTokenProperties)getContainer().getTokenProperties(tokenName);
    } // getTokenProperties.

    public synchronized void changeTokenPin(String tokenName,
                                            TokenPin oldPin,
                                            TokenPin newPin)
        throws EusServerException, NeedFullConnectException
    {
        // Removal is handled in place rather than through cleanupAfterRemoval, so each case throws
        // with its own message id.
        try {
            getContainer().changeTokenPin(tokenName, oldPin, newPin);
        } catch (ContainerRemovedException e) {
            // If removeContainer itself throws, on its device-removed path, that exception leaves
            // this method and the one built below is not thrown.
            removeContainer();
            super.setContainer(null);
            EusServerException cse =
                    new EusServerException(
                            new CCUniqueMsgId(sm_umiBase,
                                              CCMSG_ID_CONTAINER_REMOVED7),
                            "Container removed",
                            EusResult.EUS_OBJECT_NOT_FOUND);
            // Logged before throwing, as elsewhere in the class.
            cse.log();
            throw cse;
        } catch (ContainerDeviceRemovedException e) {
            // Same order as the case above: drop the container, then report the device as removed.
            removeContainer();
            super.setContainer(null);
            EusServerException cse =
                    new EusServerException(
                            new CCUniqueMsgId(sm_umiBase,
                                             CCMSG_ID_DEVICE_REMOVED1),
                            "Container device removed",
                            EusResult.EUS_OBJECT_NOT_FOUND);
            cse.log();
            throw cse;
        }
    } // changeTokenPin

    /**
     * checkExpiration is passed on unchanged; NeedPinChangeException from the container is not
     * caught here.
     */
    public synchronized void validateTokenPin(String tokenName,
                                              TokenPin tokenPin,
                                              boolean checkExpiration)
            throws EusServerException, NeedFullConnectException,
                NeedPinChangeException
    {
        try {
            // No null check: the container must be present for this call.
            getContainer().validateTokenPin(tokenName, tokenPin, checkExpiration);
        } catch (ContainerRemovedException e) {
            cleanupAfterRemoval("Container removed");
        } catch (ContainerDeviceRemovedException e) {
            cleanupAfterRemoval("Container device removed");
        }
    } // validateTokenPin.

    // Sign a hash with this token.
    public synchronized CCSignature getSignature(String tokenName,
                                                 CCHash toSign,
                                                 TokenPin tokenPin)
        throws EusServerException, NeedFullConnectException,
            NeedPinChangeException
    {
        // Returns the container's signature; a reported removal throws through
        // cleanupAfterRemoval.
        try {
            return getContainer().getSignature(tokenName, toSign, tokenPin);
        } catch (ContainerRemovedException e) {
            cleanupAfterRemoval("Container removed");
        } catch (ContainerDeviceRemovedException e) {
            cleanupAfterRemoval("Container device removed");
        }
        // Neither catch path reaches this line, since both throw.
        return null;
    } // getSignature.

    // Do a full reconnect to the container.
    public synchronized void doFullReconnect() throws EusServerException,
        ContainerRemovedException, ContainerDeviceRemovedException
    {
        // Removal exceptions go to the caller instead of through cleanupAfterRemoval.
        if (getContainer() != null) {
            // With no container the call does nothing.
            getContainer().doFullReconnect();
        }
    } // doFullReconnect.

    // Drop the container and report its removal; always throws.
    private void cleanupAfterRemoval(String message)
        throws EusServerException
    {
        // Runs under the caller's lock: every method that calls this one is synchronized.
        if (getContainer() != null) {
            // If removeContainer hits ContainerDeviceRemovedException it drops the container and
            // calls back here; that nested call finds no container and throws "Container device
            // removed", which then leaves here in place of this call's message.
            removeContainer();
            super.setContainer(null);
        }
        // Every path through this method uses the same message id; only the message text tells a
        // card removal from a reader removal.
        EusServerException cse =
                new EusServerException(
                        new CCUniqueMsgId(sm_umiBase,
                                         CCMSG_ID_DEVICE_REMOVED2),
                        message,
                        EusResult.EUS_OBJECT_NOT_FOUND);
        // Logged first, then thrown, so callers never get a normal return from this method.
        cse.log();
        throw cse;
    }

} // class SmartCardContainerDevice.
