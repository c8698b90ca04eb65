package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.cryptoadmin.eus.ContainerProperties;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.NeedPinChangeException;
import com.drarinor.cryptoadmin.eus.server.ContainerEvent;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.TokenEvent;
import com.drarinor.cryptoadmin.token.CCChallenge;
import com.drarinor.cryptoadmin.token.CCHash;
import com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException;
import com.drarinor.cryptoadmin.token.CCSignature;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.Response;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenNameComparator;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.TreeMap;

/**
 * Base for token containers. It keeps a cache of token properties keyed by token name and passes
 * container and token events to the owning ContainerDevice.
 */
public abstract class Container
{
    /**
     * Keys are compared with TokenNameComparator, not equals, so two names that the comparator
     * treats as equal share one entry.
     */
    protected TreeMap m_properties = new TreeMap(TokenNameComparator.getComparator());
    
    private ContainerProperties 
        m_containerProperties;
        
    private ContainerDevice 
        m_cd;
    
    /**
     * Last part of the CCUniqueMsgId for each error this class raises.
     */
    private static final String
        CCMSG_ID_INVALID_PROPERTIES1        = "001",
        CCMSG_ID_INVALID_PROPERTIES2        = "002",
        CCMSG_ID_INVALID_PROPERTIES3        = "003",
        CCMSG_ID_TOKEN_NOT_FOUND            = "004",
        CCMSG_ID_NO_CONTAINER_PROPERTIES    = "005",
        CCMSG_ID_BAD_CONTAINER_STATUS       = "006";
    
    public Container(ContainerDevice owner)
    {
        // Both fields are set only here, and owner.getType() is called first, so owner must not be
        // null.
        m_containerProperties = new ContainerProperties(owner.getType());
        m_cd = owner;
    }
    
    /**
     *  Returns the container properties instance associated wtih this
     *  containter.
     */
    public ContainerProperties getContainerProperties()
    {
        return m_containerProperties;
    }
    
    /**
     *  Returns the number of tokens managed by this container.
     *  
     *  @return The total number of tokens in this container.
     */
    int getTokenCount()
    {
        return(m_properties.size());
    }
    
    /**
     *  Provides the name of the device containing this tokne container.
     */
    String getContainerName()
    {
        return(m_cd.getName());
    }
    
    /**
     *  Gets the container type of this container.
     */
    public int getContainerType()
    {
        return(m_cd.getType());
    }
    
    /**
     *  Forwards a container event to the ContainerDevice
     */
    void fireContainerEvent(ContainerEvent 
                            evt)
    {
        m_cd.fireContainerEvent(evt);
    }

    /**
     *  Tests the container to be sure it is usable
     */
    boolean isContainerUsable()
    {
        //
        //        If we have not connect then record unusable.
        //
        return (m_containerProperties != null) ?
            (m_containerProperties.getStatus() <= 1)
            : false;
    }

    /**
     *    Tests the container status and throws if the container
     *    is unusable.
     */
    void testContainerUsable()
        throws EusServerException
    {
        //
        //        If we have not connect then fail.
        //
        if (m_containerProperties != null)
        {
            // This is looser than isContainerUsable. Statuses 2 and 101 pass here, but
            // isContainerUsable returns false for them. Any status above 2 other than 101 throws
            // EUS_CORRUPT_CONTAINER.
            int check = m_containerProperties.getStatus();
            if ((check <= 2) ||
                (check == 101))
            {
                return;
            }
            EusServerException e = new EusServerException(
                    new CCUniqueMsgId("010",
                                      "014",
                                      CCMSG_ID_BAD_CONTAINER_STATUS),
                    "Container has bad status " +
                    check +
                    " and is unusable", EusResult.EUS_CORRUPT_CONTAINER);
            e.log();
            throw e;
        }
        // Reached only when there are no container properties. It gives the same
        // EUS_CORRUPT_CONTAINER code as a bad status, with a different message id.
        EusServerException e = new EusServerException(
                new CCUniqueMsgId("010",
                                  "014",
                                  CCMSG_ID_NO_CONTAINER_PROPERTIES),
                "No container properties",
                EusResult.EUS_CORRUPT_CONTAINER);
        e.log();
        throw e;
    }

    /**
     *  Removes all cached token properties from this container
     */
    void clearTokenProperties()
    {
        m_properties.clear();
    }
    
    /**
     *  Returns the names of the tokens managed by this container.
     */
    public abstract String[] getTokenNames();

    /**
     *  Returns the display names of the tokens managed by this container.
     */
    public abstract String[] getTokenDisplayNames();

    /**
     * Enumerates the names of the tokens in this container.
     */
    abstract String[] enumerateTokenNames();

    /**
     * Returns the contents of this container.
     */
    abstract String[] getContents();

    /**
     *  Returns true if the specified token class is supported by this
     *  container.
     */
    public abstract boolean supportsTokenClass(int type);

    /**
     *    Returns true if the named token is in this container.
     */
    public abstract boolean isTokenInContainer(String name);

    /**
     * Performs any setup work required in order to use this container object for store
     * and retrieve operations.  The base class fires a container event.
     */
    public void initializeContainer()
        throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, 
               NeedFullConnectException
    {
        // initializeContainer and removeApplet fire the same event code 4 for this container's
        // name. Subclasses that override them keep this only if they call super.
        m_cd.fireContainerEvent(new ContainerEvent(this, getContainerName(),
                                                   4));        
    }

    /**
     * Remove the applet from this container.  The base class fires a
     * container event.
     */
    public void removeApplet()
        throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException,
               NeedFullConnectException
    {
        m_cd.fireContainerEvent(new ContainerEvent(this, getContainerName(),
                                                   4));        
    }

    /**
     *  A helper routine to determine if a token is currently 
     *  blocked.
     */
    public abstract boolean isTokenBlocked(String tokenName)
        throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException,
               NeedFullConnectException;

    /**
     * Add a credential to a stored token.
     * 
     * @param   tokenName
     * @param   credentialKey
     * @param   seed
     * @param   pin
     */
    public abstract void addCredential(String tokenName, int credentialKey, byte[] seed, TokenPin pin)
        throws EusServerException, NeedFullConnectException;

    /**
     * Retrieve a credential from a stored token.
     * 
     * @param   tokenName
     * @param   credentialKey
     * @param   pin
     * 
     * @return  The credential data from the token.
     */
    public abstract byte[] getCredential(String tokenName, int credentialKey, TokenPin pin)
        throws EusServerException, NeedFullConnectException;

    /**
     * Remove a credential from a stored token.
     * 
     * @param   tokenName
     * @param   credentialKey
     * @param   pin
     */
    public abstract void removeCredential(String tokenName, int credentialKey, TokenPin pin)
        throws EusServerException, NeedFullConnectException;

    /**
     *  Updates the next PIN change date tracked for the specified
     *  token.
     */
    public abstract void updateNextPinChange(String tokenName, TokenPin pin)
        throws EusServerException, NeedFullConnectException;
    
    /**
     *    Stores the specified token in the container.
     * @param    token
     */
    abstract void storeToken(EusToken token, TokenPin pin, String userPassword,
            boolean trim)
        throws EusServerException, ContainerRemovedException, 
               ContainerDeviceRemovedException, NeedFullConnectException;
    
    /**
     *    Loads and returns a requested token.
     * @param    tokenName
     */
    abstract EusToken loadToken(String   tokenName,
                                TokenPin pin, 
                                boolean  fullLoad)
        throws EusServerException, ContainerRemovedException, 
               ContainerDeviceRemovedException, NeedFullConnectException,
               NeedPinChangeException;

    /**
     *    Changes the Pin for the specfied token on the container.
     * @param    tokenName
     */
    abstract void changeTokenPin(String tokenName,TokenPin oldPin, TokenPin newPin)
        throws EusServerException, ContainerRemovedException, 
               ContainerDeviceRemovedException, NeedFullConnectException;

    /**
     *  Validates the specfied token is accesible based on the PIN. 
     *  
     *  @param    tokenName
     *  @param    pin
     *  @param    present
     */
    abstract void validateTokenPin(String tokenName, TokenPin pin, boolean present)
        throws EusServerException, ContainerRemovedException, 
               ContainerDeviceRemovedException, NeedFullConnectException,
               NeedPinChangeException;
    
    /**
     *  Resets the specified token.
     */
    abstract void resetToken(String tokenName, TokenPin oldPin)
        throws EusServerException, ContainerRemovedException, 
               ContainerDeviceRemovedException, NeedFullConnectException;

    /**
     *  Removes the cached information about the specified token.
     */
    void removeToken(String name)
        throws EusServerException, ContainerRemovedException, 
               ContainerDeviceRemovedException, NeedFullConnectException
    {
        // Drops only the cached entry. The name is matched through the comparator, and an unknown
        // name is ignored.
        m_properties.remove(name);
    }


    /**
     *  Removes all token information from this container.
     */
    void removeAllTokens()
        throws EusServerException, ContainerRemovedException, 
               ContainerDeviceRemovedException, NeedFullConnectException
    {
        m_properties.clear();
    }

    /**
     * Container spoecific cleanup done by the specific container instance.
     *  
     * @param mode the release mode.
     *   
     * @throws EusServerException
     * @throws ContainerRemovedException
     * @throws ContainerDeviceRemovedException
     * @throws NeedFullConnectException
     */
    abstract void cleanup(int mode)
        throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException,
               NeedFullConnectException;

    /**
     *    Returns true if the container is enabled.
     */
    abstract boolean isEnabled();

    /**
     * Get the next response for the specified token and challenge.
     */
    abstract Response getNextResponse(String tokenName, CCChallenge challenge, TokenPin pin)
        throws EusServerException, ContainerRemovedException, 
               ContainerDeviceRemovedException, NeedFullConnectException,
               NeedPinChangeException;

    /**
     * A token has been accessed and an impact to validation retry
     * has been found.  Update the settings for this.
     * 
     * @param tokenName   the token name
     * @param retry       the new retry value
     * @exception EusServerException
     */
    void postTokenPinRetryChange(String tokenName, int retry)
        throws EusServerException
    {
        // Throws EusServerException when the token is unknown. It throws ClassCastException if the
        // entry is not an EusTokenProperties.
        EusTokenProperties tp =
            (EusTokenProperties) getTokenProperties(tokenName);
        // The old count is compared before it is overwritten, so the event fires only on a real
        // change. The value is written either way.
        boolean update = (tp.getPinValidationFailCount() != retry);
        tp.setPinValidationFailCount(retry);

        //
        //  Have to fire a change event if the token changed.
        //
        if (update)
        {
            fireTokenEvent(new TokenEvent(this,
                    3));
        }
    }


    /**
     *  Retrieves information about the specified token.  An
     *  EusServerException is thrown if the token is not managed by
     *  this container.
     *  
     *  @param tokenName    the token name
     */
    public final TokenProperties getTokenProperties(String tokenName)
        throws EusServerException
    {
        // A cached value that is not an EusTokenProperties makes this cast throw
        // ClassCastException. The cacheTokenProperties methods store only EusTokenProperties.
        TokenProperties info = (EusTokenProperties) m_properties.get(tokenName);

        if (info == null)
        {
            // On a cache miss the subclass is asked. This method does not put the result into
            // m_properties, so caching is left to the subclass and cacheTokenProperties.
            info = retrieveTokenProperties(tokenName);

            // A null from the subclass becomes an EusServerException with EUS_TOKEN_NOT_FOUND, so
            // callers never get null.
            if (info == null)
            {
                EusServerException e = new EusServerException(new CCUniqueMsgId(
                        "015",
                        "014",
                        CCMSG_ID_TOKEN_NOT_FOUND), "Token \"" + tokenName
                        + "\"not found", EusResult.EUS_TOKEN_NOT_FOUND);
                e.log();
                throw e;
            }
        }
        return info;
    }

    /**
     * Retrieves information about the specified token.  Null is return
     * if the token is not managed by this container.
     * 
     * @param tokenname    the token name
     */
    abstract TokenProperties retrieveTokenProperties(String tokenname)
        throws EusServerException;

    /**
     * A signing operation, the response is the signed data returned.
     * 
     * @param tokenName    the token name
     */
    public abstract CCSignature getSignature(String tokenName, CCHash hash, TokenPin pin)
        throws EusServerException, ContainerRemovedException,
               ContainerDeviceRemovedException, NeedFullConnectException,
               NeedPinChangeException;

    /**
     * Performs a full reconnect.  The base class does nothing.
     */
    void doFullReconnect()
        throws EusServerException, ContainerRemovedException,
               ContainerDeviceRemovedException
    {
    }

    /**
     * Refresh the cached properties associated with a container.  The
     * base class does nothing.
     */
    protected void refreshTokenPropertiesCache()
        throws EusServerException
    {
    }


    /**
     * Raise a token event, if it has been set for the created token
     * manager.
     */
    public void fireTokenEvent(TokenEvent tokenEvent)
    {
        if (m_cd != null)
        {
            m_cd.fireTokenEvent(tokenEvent);
        }
    }

    /** 
     * Updates information about a token.
     * 
     * @param    pi    the new token information.
     */
    protected final void cacheTokenProperties(EusTokenProperties pi)
    {
        // Replaces any earlier entry whose name the comparator treats as equal.
        m_properties.put(pi.getTokenName(), pi);
    }

    /** 
     * Updates information about a cached token from the specified TokenInfo.
     * 
     * @param    tInfo    the new token information.
     */
    protected final void cacheTokenProperties(TokenInfo tInfo) 
    {
        //  Build up new EUS token properties
        //
        EusTokenProperties 
            tp = new EusTokenProperties();
    
        tp.setTokenName(tInfo.getTokenName());
        tp.setTokenDisplayName(tInfo.getDisplayId());
        tp.setOrgName(tInfo.getOrgName());
        tp.setSerialNumber(tInfo.getSerialNo());
        tp.setQuickLog(tInfo.getOptions().isQuickLogMode());
        // An unknown or invalid serial number gives token type 0. See getTokenClass.
        tp.setTokenType(getTokenClass(tInfo.getSerialNo()));
    
        //  Map the token's PIN type option to a property value
        //
        switch(tInfo.getOptions().getPinTypeOption())
        {
            // Only options 14 and 16 have their own values. Any other option, including unknown
            // ones, maps to 2.
            case 14:
                tp.setPinType(1);
                break;
            case 16:
                tp.setPinType(3);
                break;
            default:
                tp.setPinType(2);
                break;
        }
    
        //  Map the token's PIN mode option to a property value
        //
        int mode = tInfo.getOptions().getPinModeOption();
        switch(mode)
        {
            // Same pattern as the PIN type: 17 gives 1, 19 gives 3, and every other mode gives 2.
            case 17:
                tp.setPinMode(1);
                break;
            case 19:
                tp.setPinMode(3);
                break;
            default:
                tp.setPinMode(2);
                break;
        }
    
    
        tp.setMinimumPinLength(tInfo.getOptions().getMinPIN());
        tp.setPinAttempts(tInfo.getOptions().getPinAttempts());
    
        // Only an alpha PIN option of exactly 0 counts as numeric. Any other value gives false.
        tp.setNumericPin(tInfo.getOptions().getAlphaPINOption() == 0);
        tp.setForceChangePin(tInfo.isOperationSet(2));
        tp.setMk2Algorithm(tInfo.getOptions().isMk2AlgorithmMode());
    
        tp.setNextPinChangeDate(tInfo.getPINChangeDate().getDate().getTime());
        tp.setPinPeriod(tInfo.getPINPeriod());
        // A count above the short range wraps when cast. For example, 32768 is stored as -32768.
        tp.setCredentialCount((short)tInfo.getCredentialCount());
        // Goes through the EusTokenProperties overload, so a token already cached under this name
        // is replaced.
        cacheTokenProperties(tp);
    }

    /**
     * Maps the token configuration class of a serial number to a token
     * class; 0 if unknown.
     */
    static private final int getTokenClass(long serial)
    {
        try
        {
            // An unknown serial throws CCInvalidSerialNumberException, which falls through to
            // return 0.
            TokenConfig tc = TokenConfig.getTokenConfig(serial);
            switch (tc.getTokenClass())
            {
                // Classes 1, 2 and 6 map to 1, 3 to 3, 4 to 7, 5 to 2 and 8 to 4. Every other
                // class, for example 7, gives 0.
                case 1:
                case 2:
                case 6:
                    return 1;

                case 3:
                    return 3;

                case 4:
                    return 7;

                case 5:
                    return 2;

                case 8:
                    return 4;
            }
        }
        catch (CCInvalidSerialNumberException ex)
        {
            //  Unknown serial number
        }
        return 0;
    }
}
