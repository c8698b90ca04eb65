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

/**
 * Device wrapper for a smart-card container. Every container operation holds this object's lock,
 * and so do the accessors of the two connection flags. When a removal exception ends an operation,
 * the container is torn down and the caller gets an EusServerException instead.
 */
public class EGateContainerDevice extends ContainerDevice
{
    private EState m_state;
    private boolean m_otherAccessor;
    private boolean m_connected;


    /**
     * Each trace and error message id joins this base with one of the local codes below, so those
     * codes must stay unique within this class.
     */
    private static final CCUmiBase sm_umiBase =
            new CCUmiBase("015", "018");

    final private static String
            NO_SMART_CARD_PRESENT = "No smart card present";

    final private static String CCMSG_ID_NO_CONTAINER1 = "001";
    final private static String CCMSG_ID_NO_CONTAINER2 = "002";
    final private static String CCMSG_ID_ADD_CONTAINER = "003";
    final private static String CCMSG_ID_REMOVE_CONTAINER = "004";
    final private static String CCMSG_ID_CONTAINER_REMOVED = "005";
    final private static String CCMSG_ID_CONTAINER_REMOVED2 = "006";
    final private static String CCMSG_ID_CONTAINER_REMOVED3 = "007";
    final private static String CCMSG_ID_CONTAINER_REMOVED4 = "008";
    final private static String CCMSG_ID_CONTAINER_REMOVED5 = "009";
    final private static String CCMSG_ID_CONTAINER_REMOVED6 = "010";
    final private static String CCMSG_ID_CONTAINER_REMOVED7 = "011";
    final private static String CCMSG_ID_CONTAINER_REMOVED8 = "012";
    final private static String CCMSG_ID_CONTAINER_REMOVED9 = "013";
    final private static String CCMSG_ID_DEVICE_REMOVED1 = "014";
    final private static String CCMSG_ID_DEVICE_REMOVED2 = "015";
    final private static String CCMSG_ID_OTHER_ACCESSOR = "016";
    final private static String CCMSG_ID_CONNECTED = "017";
    final private static String CCMSG_ID_REMOVE_SMARTCARD_APPLET = "018";
    final private static String CCMSG_ID_REMOVE_SMARTCARD_APPLET2 = "019";

    /**
     * Fill up data for instance variables now contained in this object.
     *
     * @throws EusServerException thrown when a general error occurs.
     */
    public EGateContainerDevice(String name, ContainerDeviceCollectionInterface containerDevices)
            throws EusServerException
    {
        super(name, containerDevices);

        // The reader state object is keyed by the device name given here.
        m_state = new EState( name );
    }

    /**
     * Return EState object associated with device
     */
    public EState getState()
    {
        return m_state;
    }

    synchronized boolean getOtherAccessor()
    {
        return m_otherAccessor;
    }

    synchronized boolean getConnected()
    {
        return m_connected;
    }

    /**
     * Synchronized so that a flag change cannot interleave with a container operation running on
     * another thread.
     */
    synchronized void setOtherAccessor( boolean otherAccessor )
    {
        m_otherAccessor = otherAccessor;

        CCProgram.getTraceLog().debug(
                new CCUniqueMsgId( sm_umiBase, CCMSG_ID_OTHER_ACCESSOR ),
                "Another application has " +
                ( m_otherAccessor ? "connected to " : "disconnected from " ) +
                getName() );
    }

    /**
     * Connecting clears the other-accessor flag, so right after a connect both flags are never
     * true together. A disconnect leaves that flag as it was.
     */
    synchronized void setConnected( boolean connected )
    {
        m_connected = connected;

        CCProgram.getTraceLog().debug(
                new CCUniqueMsgId( sm_umiBase, CCMSG_ID_CONNECTED ),
                "The DrariNor Software Tools has " +
                ( m_connected ? "connected to " : "disconnected from " ) +
                getName() );

        // This runs after the trace line, so the log shows the flag before the reset.
        if ( m_connected )
            m_otherAccessor = false;
    }


    /**
     * For a given token class, determine whether this container
     * supports the presence of tokens of that class.
     *
     * @param tokenClass The class of the token (see EusTokenClasses).
     * @return true if container supports the token class.
     */
    public synchronized boolean supportsTokenClass(int tokenClass)
    {
        // With no container, every token class counts as unsupported.
        boolean supported = false;

        if (getContainer() != null)
            supported = getContainer().supportsTokenClass(tokenClass);

        return (supported);
    }


    /**
     * Tears down the current container and fires the token and container events. With no container
     * this only writes the trace line.
     */
    public synchronized void removeContainer()
            throws EusServerException
    {
        if (getContainer() != null)
        {
            try
            {
                // The token event is fired before cleanup while the token count can still be read,
                // and only when at least one token was present.
                if (getContainer().getTokenCount() > 0)
                    fireTokenEvent(new TokenEvent(this, 2));

                // Zeroes the current state held in the reader state object before the card is
                // released.
                getState().dwCurrentState = 0;

                // LEAVE_CARD releases the card without resetting or powering it down.
                getContainer().cleanup(PCSC.LEAVE_CARD);
                fireContainerEvent(
                        new ContainerEvent(this,
                                getName(), 3));
            }
            catch (ContainerRemovedException e)
            {
                // Container already gone; ignore
            }
            catch (ContainerDeviceRemovedException e)
            {
                // The container is dropped first, so cleanupAfterRemoval does not call
                // removeContainer again. It always throws, so the trace line is not written.
                setContainer(null);
                cleanupAfterRemoval("Container device removed");
            }
            catch(NeedFullConnectException e)
            {
                // Ignored while removing the container
            }

            // This is reached on success and after either of the two ignored exceptions.
            setContainer(null);
        }


        CCProgram.getTraceLog().debug(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_CONTAINER),
                "Container removed in " + getName());
    }


    /**
     * Get the contents of the container managed by
     * this container device.
     *
     * @return the contents
     */
    synchronized String[] getContents()
    {
        // With no container this returns an empty array, not null.
        String[] contents = new String[0];

        if (getContainer() != null)
            contents = getContainer().getContents();

        return (contents);
    }


    /**
     * Get the custom data.
     *
     * @return custom data
     * @throws EusServerException thrown when a general error occurs.
     * @throws NeedFullConnectException thrown when a full connect is needed
     */
    public synchronized CCBytes getCustomData()
            throws EusServerException, NeedFullConnectException
    {
        // With no container this returns an empty CCBytes, not null.
        CCBytes customData = new CCBytes();

        if (getContainer() != null)
        {
            try
            {
                // The container must be a SmartCardContainer, or this cast throws
                // ClassCastException.
                customData = ((SmartCardContainer) getContainer()).getCustomData();
            }
            catch (ContainerRemovedException e)
            {
                cleanupAfterRemoval("Container removed");
            }
            catch (ContainerDeviceRemovedException e)
            {
                cleanupAfterRemoval("Container device removed");
            }

        }

        return (customData);
    }

    /**
     * Returns an array of name strings, one for each token
     * contained in this Container.
     *
     * @return Names of tokens to which this device is connected
     */
    public synchronized String[] getTokenNames()
    {
        String[] names = new String[0];

        if (getContainer() != null)
            names = getContainer().getTokenNames();

        return (names);
    }


    /**
     * Returns an array of display name strings, one for each token
     * contained in this Container.
     *
     * @return Display names of tokens to which this device is connected
     */
    public synchronized String[] getTokenDisplayNames()
    {
        String[] names = new String[0];

        if (getContainer() != null)
            names = getContainer().getTokenDisplayNames();

        return (names);
    }


    /**
     * Removes all tokens and then the applet. With no container it only writes the start trace.
     */
    public synchronized void removeApplet()
            throws EusServerException, NeedFullConnectException
    {
        CCProgram.getTraceLog().debug(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_SMARTCARD_APPLET),
                CCProgram.getThreadReport() +
                        "Starting remove applet in EGate Container");

        if (getContainer() != null)
        {
            try
            {
                // Tokens go first, then the applet, then the cached properties. The token event
                // fires only after all three have succeeded.
                getContainer().removeAllTokens();
                getContainer().removeApplet();
                getContainer().clearTokenProperties();
                fireTokenEvent(new TokenEvent(this, 2));

            }
            catch (ContainerRemovedException e)
            {
                cleanupAfterRemoval("Container removed");
            }
            catch (ContainerDeviceRemovedException e)
            {
                cleanupAfterRemoval("Container device removed");
            }
            finally
            {
                // Runs whether or not removal succeeded, so every start trace that enters the try
                // has a closing trace.
                CCProgram.getTraceLog().debug(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_SMARTCARD_APPLET2),
                        CCProgram.getThreadReport() +
                                "Finishing initializeContainer in EGate Container");

            }
        }
    }

    /**
     * Initialize the container.
     *
     * @throws EusServerException thrown when a general error occurs.
     * @throws NeedFullConnectException thrown when a full connect is needed
     */
    public synchronized void initializeContainer()
            throws EusServerException, NeedFullConnectException
    {
        if (getContainer() != null)
        {
            try
            {
                getContainer().initializeContainer();
            }
            catch (ContainerRemovedException e)
            {
                cleanupAfterRemoval("Container removed");
            }
            catch (ContainerDeviceRemovedException e)
            {
                cleanupAfterRemoval("Container device removed");
            }
        }
    }


    public synchronized boolean isTokenInContainer(String name)
    {
        boolean isTokenInContainer = false;
        if (getContainer() != null)
            isTokenInContainer =
                    getContainer().isTokenInContainer(name);

        return (isTokenInContainer);
    }


    /**
     * Check to see if the token is blocked (too many failed
     * attempts to authenticate).
     *
     * @param name The token name
     * @return true if the token is blocked.
     * @throws EusServerException thrown when a general error occurs.
     * @throws NeedFullConnectException thrown when a full connect is needed
     */
    public synchronized boolean isTokenBlocked(String name)
            throws EusServerException, NeedFullConnectException
    {
        // Returns false when there is no container.
        boolean isTokenBlocked = false;

        try
        {
            if (getContainer() != null)
                isTokenBlocked =
                        getContainer().isTokenBlocked(name);

        }
        catch (ContainerRemovedException e)
        {
            cleanupAfterRemoval("Container removed");
        }
        catch (ContainerDeviceRemovedException e)
        {
            cleanupAfterRemoval("Container device removed");
        }

        return (isTokenBlocked);
    }


    /**
     * Add a credential to the given token.
     *
     * @param name      The token name
     * @param type      The type credential to add
     * @param data      The credential shared secret
     * @param tokenPin  The web card pin info object
     * @throws EusServerException thrown when a general error occurs.
     * @throws NeedFullConnectException thrown when a full connect is needed
     */
    public synchronized void addCredential(String name, int type, byte[] data,
                                           TokenPin tokenPin)
            throws EusServerException, NeedFullConnectException
    {
        // A container must be present, because there is no null check here. The same holds for
        // getCredential, removeCredential, updateNextPinChange, loadToken, storeToken, resetToken,
        // changeTokenPin, validateTokenPin and getSignature.
        getContainer().addCredential(name, type,
                data, tokenPin);
    }


    /**
     * Returns the specified credential.
     *
     * @param name The name of the token containing
     * the credential.
     * @param type The type of credential requested
     * @param tokenPin The web card pin info object
     * @return The requested credential
     * @throws EusServerException thrown when a general error occurs.
     * @throws NeedFullConnectException thrown when a full connect is needed
     */
    public synchronized byte[] getCredential(String name, int type,
                                             TokenPin tokenPin)
            throws EusServerException,
            NeedFullConnectException
    {
        // Any exception from the container passes through unchanged, with no removal cleanup.
        return getContainer().getCredential(name, type, tokenPin);
    }


    /**
     * Removes the specified credential.
     *
     * @param name The name of the token containing
     * the credential.
     * @param type The type of credential being removed
     * @param tokenPin The web card pin info object
     * @throws EusServerException thrown when a general error occurs.
     * @throws NeedFullConnectException thrown when a full connect is needed
     */
    public synchronized void removeCredential(String name, int type,
                                              TokenPin tokenPin)
            throws EusServerException,
            NeedFullConnectException
    {
        // Any exception from the container passes through unchanged, with no removal cleanup.
        getContainer().removeCredential(name, type, tokenPin);
    }


    /**
     * Updates the Next Pin Change information and pass it to
     * and store it at the token's PIN info box.
     *
     * @param name The name of the token
     * @param tokenPin  The web card pin info object
     * @throws EusServerException thrown when a general error occurs.
     * @throws NeedFullConnectException thrown when a full connect is needed
     */
    public synchronized void updateNextPinChange(String name, TokenPin tokenPin)
            throws EusServerException,
            NeedFullConnectException
    {
        // Any exception from the container passes through unchanged, with no removal cleanup.
        getContainer().updateNextPinChange(name, tokenPin);
    }


    /**
     * Loads the token with the given name from this container.
     *
     * @param name  The name of the token to be loaded
     * @param verifyToken true if signing challenge uses PIN
     * @return The token loaded from this card
     * @throws EusServerException thrown when a general error occurs.
     * @throws NeedFullConnectException thrown when a full connect is needed
     * @throws NeedPinChangeException if the pin change is needed
     */
    public synchronized EusToken loadToken(String name, TokenPin tokenPin,
                                           boolean verifyToken)
            throws NeedPinChangeException, EusServerException,
            NeedFullConnectException
    {
        // cleanupAfterRemoval always throws, so null comes back only if the container itself
        // returns null.
        EusToken eusToken = null;

        try
        {
            eusToken = getContainer().loadToken(name, tokenPin, verifyToken);
        }
        catch (ContainerRemovedException e)
        {
            cleanupAfterRemoval("Container removed");
        }
        catch (ContainerDeviceRemovedException e)
        {
            cleanupAfterRemoval("Container device removed");
        }

        return (eusToken);
    }


    /**
     * Store a fully defined eus token to this container, overwriting
     * any existing token with this account name.
     *
     * @param token   The token to be stored
     * @param tokenName The name for the token
     * @param verifyToken true if signing challenge uses PIN
     * @throws EusServerException thrown when a general error occurs.
     * @throws NeedFullConnectException thrown when a full connect is needed
     */
    public synchronized void storeToken(EusToken token, TokenPin tokenPin,
                                        String tokenName,  boolean verifyToken)
            throws EusServerException, NeedFullConnectException
    {
        try
        {
            getContainer().storeToken(token, tokenPin,  tokenName, verifyToken);
        }
        catch (ContainerRemovedException e)
        {
            cleanupAfterRemoval("Container removed");
        }
        catch (ContainerDeviceRemovedException e)
        {
            cleanupAfterRemoval("Container device removed");
        }

        // Reached only after a successful store. A removal exception rethrows from
        // cleanupAfterRemoval, and NeedFullConnectException propagates, so in both cases no event
        // fires.
        fireTokenEvent(new TokenEvent(this, 1));
    }


    /**
     * Resets the token to an uninitialized state.
     *
     * @param name The name of the token to be reset
     * @param tokenPin The web card pin info object
     * @throws EusServerException thrown when a general error occurs.
     * @throws NeedFullConnectException thrown when a full connect is needed
     */
    public synchronized void resetToken(String name, TokenPin tokenPin)
            throws EusServerException, NeedFullConnectException
    {
        try
        {
            getContainer().resetToken(name, tokenPin);
        }
        catch (ContainerRemovedException e)
        {
            cleanupAfterRemoval("Container removed");
        }
        catch (ContainerDeviceRemovedException e)
        {
            cleanupAfterRemoval("Container device removed");
        }
    }


    /**
     * Remove a token from the container.
     *
     * @param name The name of the token
     * @throws EusServerException thrown when a general error occurs.
     * @throws NeedFullConnectException thrown when a full connect is needed
     */
    public synchronized void removeToken(String name)
            throws EusServerException, NeedFullConnectException
    {
        if (getContainer() != null)
        {
            try
            {
                getContainer().removeToken(name);
            }
            catch (ContainerRemovedException e)
            {
                cleanupAfterRemoval("Container removed");
            }
            catch (ContainerDeviceRemovedException e)
            {
                cleanupAfterRemoval("Container device removed");
            }
        }
    }


    /**
     * Remove all tokens from the container.
     *
     * @throws EusServerException thrown when a general error occurs.
     * @throws NeedFullConnectException thrown when a full connect is needed
     */
    public synchronized void removeAllTokens()
            throws EusServerException, NeedFullConnectException
    {
        if (getContainer() != null)
        {
            try
            {
                // The count is read before the removal because it would be zero afterwards. No
                // event fires when the container was already empty.
                if (getContainer().getTokenCount() > 0)
                    fireTokenEvent(new TokenEvent(this, 2));

                getContainer().removeAllTokens();
            }
            catch (ContainerRemovedException e)
            {
                cleanupAfterRemoval("Container removed");
            }
            catch (ContainerDeviceRemovedException e)
            {
                cleanupAfterRemoval("Container device removed");
            }
        }
    }

    /**
     * @return The type (unique id) for this container object
     */
    public int getType()
    {
        // A fixed type id for this container class.
        return 4;
    }

    /**
     * Gets the next challenge/response pair for the given token.
     *
     * @param name The name of the token for which the
     *             challenge is sought
     * @param challenge The previous challenge issued for the token
     * @param tokenPin The web card pin info object
     * @return The next response, as made by the token in accordance
     * with the given challenge.
     * @throws EusServerException thrown when a general error occurs.
     * @throws NeedFullConnectException thrown when a full connect is needed
     */
    public synchronized Response getNextResponse(String name, CCChallenge challenge,
                                                 TokenPin tokenPin)
            throws EusServerException,
            NeedFullConnectException, NeedPinChangeException
    {
        Response resp = null;

        // Unlike the read-only getters, a missing container is an error here rather than an empty
        // result.
        if (getContainer() == null)
        {
            EusServerException ese = new EusServerException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_CONTAINER1),
                    NO_SMART_CARD_PRESENT,
                    EusResult.EUS_OBJECT_NOT_FOUND);
            ese.log();

            throw ese;
        }
        else
        {
            try
            {
                // After a removal exception, cleanupAfterRemoval throws, so resp is returned only
                // from a call that succeeded.
                resp = getContainer().getNextResponse(name, challenge, tokenPin);
            }
            catch (ContainerRemovedException e)
            {
                cleanupAfterRemoval("Container removed");
            }
            catch (ContainerDeviceRemovedException e)
            {
                cleanupAfterRemoval("Container device removed");
            }
        }
        return resp;
    }


    /**
     * Returns the token properties from this token.
     *
     * @param name The name of thetoken
     * @return token properties
     * @throws EusServerException thrown when a general error occurs.
     */
    public synchronized EusTokenProperties getTokenProperties(String name)
            throws EusServerException
    {
        // A missing container is an error here, logged before it is thrown.
        if (getContainer() == null)
        {
            EusServerException ese = new EusServerException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_CONTAINER2),
                    NO_SMART_CARD_PRESENT,
                    EusResult.EUS_OBJECT_NOT_FOUND);
            ese.log();

            throw ese;
        }
        else
        {
            return (EusTokenProperties) getContainer().getTokenProperties(name);
        }
    }


    /**
     * Changes the PIN on the specified token.
     *
     * @param name       The name of the token in the container
     * @param oldTokenPin The web card pin info object
     * @param newTokenPin The web card pin info object
     * @throws EusServerException thrown when a general error occurs.
     * @throws NeedFullConnectException thrown when a full connect is needed
     */
    public synchronized void changeTokenPin(String name,
                                            TokenPin oldTokenPin, TokenPin newTokenPin)
            throws EusServerException, NeedFullConnectException
    {
        // Unlike the other methods, this one keeps its own message ids for each removal case
        // instead of using cleanupAfterRemoval.
        try
        {
            getContainer().changeTokenPin(name, oldTokenPin, newTokenPin);
        }
        catch (ContainerRemovedException e)
        {
            // removeContainer runs unconditionally here, because getContainer() already returned a
            // container when the call above was made.
            removeContainer();
            setContainer(null);
            EusServerException ese = new EusServerException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_REMOVED7),
                    "Container removed",
                    EusResult.EUS_OBJECT_NOT_FOUND);
            ese.log();
            throw ese;
        }
        catch (ContainerDeviceRemovedException e)
        {
            removeContainer();
            setContainer(null);
            EusServerException ese = new EusServerException(
                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DEVICE_REMOVED1),
                    "Container device removed",
                    EusResult.EUS_OBJECT_NOT_FOUND);
            ese.log();
            throw ese;
        }
    }


    /**
     * Checks the given pin against the token
     *
     * @param name The name of the token
     * @param tokenPin The web card pin info object
     * @param verifyToken true if signing challenge uses PIN
     * @throws EusServerException thrown when a general error occurs.
     * @throws NeedFullConnectException thrown when a full connect is needed
     * @throws NeedPinChangeException if the pin change is needed
     */
    public synchronized void validateTokenPin(String name, TokenPin tokenPin,
                                              boolean verifyToken)
            throws EusServerException, NeedFullConnectException, NeedPinChangeException
    {
        try
        {
            getContainer().validateTokenPin(name, tokenPin, verifyToken);
        }
        catch (ContainerRemovedException e)
        {
            cleanupAfterRemoval("Container removed");
        }
        catch (ContainerDeviceRemovedException e)
        {
            cleanupAfterRemoval("Container device removed");
        }
    }


    /**
     * Signs a hash with the given token.
     *
     * @param cc The hash
     * @param name  The name of the token to be used for signing.
     * @param tokenPin The web card pin info object
     * @return The signature.
     * @throws EusServerException thrown when a general error occurs.
     * @throws NeedFullConnectException thrown when a full connect is needed
     */
    public synchronized CCSignature getSignature(String name, CCHash cc,
                                                 TokenPin tokenPin)
            throws EusServerException,
            NeedFullConnectException, NeedPinChangeException
    {
        CCSignature ccSignature = null;
        try
        {
            ccSignature = getContainer().getSignature(name, cc, tokenPin);
        }
        catch (ContainerRemovedException e)
        {
            cleanupAfterRemoval("Container removed");
        }
        catch (ContainerDeviceRemovedException e)
        {
            cleanupAfterRemoval("Container device removed");
        }

        return ccSignature;
    }


    /**
     * Does a full reconnect of the container.
     *
     */
    public synchronized void doFullReconnect()
            throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException
    {
        if (getContainer() != null)
            getContainer().doFullReconnect();
    }


    // If container removed or container device removed,
    // remove the container if it is accessible and inform
    // those using the interface
    private void cleanupAfterRemoval(String messageWord)
            throws EusServerException
    {
        // The null check skips teardown when the container has already been cleared, but the
        // exception is still thrown.
        if (getContainer() != null)
        {
            removeContainer();
            setContainer(null);
        }

        EusServerException ese = new EusServerException(
                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DEVICE_REMOVED2),
                messageWord,
                EusResult.EUS_OBJECT_NOT_FOUND);
        ese.log();
        throw ese;
    }
}
