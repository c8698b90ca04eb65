/*
 * Defines the shared core of a token container. It keeps a per-container cache of token properties
 * keyed by token name, checks the container's status before use, and forwards container and token
 * events to the owning ContainerDevice. Subclasses supply token storage, PIN handling, credentials
 * and signatures through the abstract methods. They fill the cache through cacheTokenProperties,
 * either directly or by converting a TokenInfo. getTokenProperties reads the cache first, falls
 * back to the subclass's retrieveTokenProperties on a miss, and throws a logged EusServerException
 * when neither yields a result.
 */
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

public abstract class Container {

    private ContainerProperties             m_containerProperties;
    private ContainerDevice                 m_cd;
    /**
     * Cache of token properties, ordered and matched by TokenNameComparator rather than plain
     * string equality. This class only ever inserts EusTokenProperties, and getTokenProperties and
     * postTokenPinRetryChange cast on that basis.
     */
    protected TreeMap                       m_properties = new TreeMap(TokenNameComparator.getComparator());

    // Message IDs for error messages in this class
    private static final String             CCMSG_ID_INVALID_PROPERTIES1    = "001";
    private static final String             CCMSG_ID_INVALID_PROPERTIES2    = "002";
    private static final String             CCMSG_ID_INVALID_PROPERTIES3    = "003";
    private static final String             CCMSG_ID_TOKEN_NOT_FOUND        = "004";
    private static final String             CCMSG_ID_NO_CONTAINER_PROPERTIES= "005";
    private static final String             CCMSG_ID_BAD_CONTAINER_STATUS   = "006";

    /**
     * The container properties start fresh for the device's type; a null device fails here at
     * cd.getType().
     */
    public Container(ContainerDevice cd) {
        m_containerProperties = new ContainerProperties(cd.getType());
        m_cd = cd;
    }

    public ContainerProperties getContainerProperties() {
        return m_containerProperties;
    }

    /**
     * Counts only cached entries, which fill lazily, so it can be lower than the number of tokens
     * the subclass actually stores.
     */
    int getTokenCount() {
        return m_properties.size();
    }

    String getContainerName() {
        return m_cd.getName();
    }

    public int getContainerType() {
        return m_cd.getType();
    }

    void fireContainerEvent(ContainerEvent ce) {
        m_cd.fireContainerEvent(ce);
    }

    /**
     * Only statuses of 1 or below count as usable; missing container properties always mean
     * unusable.
     */
    boolean isContainerUsable() {
        if (m_containerProperties != null) {
            int status = m_containerProperties.getStatus();
            return status <= 1;
        }
        return false;
    }

    /**
     * The thresholds differ from isContainerUsable: status 2 passes here but is unusable there,
     * and CARD_NOT_SUPPORTED passes here whatever its numeric value. For example, status 3 throws
     * unless it equals CARD_NOT_SUPPORTED. Each failure is logged before being thrown with
     * EUS_CORRUPT_CONTAINER.
     */
    void testContainerUsable() throws EusServerException {
        if (m_containerProperties != null) {
            int status = m_containerProperties.getStatus();
            if (status > 2
                    &&
                status != ContainerProperties.CARD_NOT_SUPPORTED) {
                EusServerException ce = new EusServerException(
                        new CCUniqueMsgId(
                                "010",
                                "014",
                                CCMSG_ID_BAD_CONTAINER_STATUS),
                        "Container has bad status "+m_containerProperties.getStatus()+" and is unusable",
                        EusResult.EUS_CORRUPT_CONTAINER);
                ce.log();
                throw ce;
            }
        }
        else {
            EusServerException ce = new EusServerException(
                    new CCUniqueMsgId(
                        "010",
                        "014",
                        CCMSG_ID_NO_CONTAINER_PROPERTIES),
                        "No container properties",
                        EusResult.EUS_CORRUPT_CONTAINER);
                ce.log();
                throw ce;
        }
    }

    void clearTokenProperties() {
        m_properties.clear();
    }

    /**
     * Base Container methods to be implemented by sub-classes
     */

    public abstract String[] getTokenNames();

    public abstract String[] getTokenDisplayNames();

    abstract String[] enumerateTokenNames();

    abstract String[] getContents();

    public abstract boolean supportsTokenClass(int tokenClass);

    /**
     *
     * @return true if the specified token name exists, false otherwise
     */
    public abstract boolean isTokenInContainer(String tokenName);

    /**
     * The base version does no container work and only fires a CONTAINER_CHANGED_REASON event
     * through the device.
     */
    public void initializeContainer() throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException {
        m_cd.fireContainerEvent(new ContainerEvent(this, this.getContainerName(), ContainerEvent.CONTAINER_CHANGED_REASON));
    }

    /**
     * Like initializeContainer, the base version only fires a container-changed event.
     */
    public void removeApplet() throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException {
        m_cd.fireContainerEvent(new ContainerEvent(this, this.getContainerName(), ContainerEvent.CONTAINER_CHANGED_REASON));
    }

    public abstract boolean isTokenBlocked(String tokenName) throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException;

    public abstract void addCredential(String tokenName, int credentialType, byte[] credential, TokenPin pin) throws EusServerException, NeedFullConnectException;

    public abstract byte[] getCredential(String tokenName, int credentialType, TokenPin pin) throws EusServerException, NeedFullConnectException;

    public abstract void removeCredential(String tokenName, int credentialType, TokenPin pin) throws EusServerException, NeedFullConnectException;

    public abstract void updateNextPinChange(String tokenName, TokenPin pin) throws EusServerException, NeedFullConnectException;

    // package protected
    abstract void storeToken(EusToken token, TokenPin pin, String orgName, boolean setPin) throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException;

    abstract EusToken loadToken(String tokenName, TokenPin pin, boolean force) throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException, NeedPinChangeException;

    abstract void changeTokenPin(String tokenName, TokenPin oldPin, TokenPin newPin) throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException;

    abstract void validateTokenPin(String tokenName, TokenPin pin, boolean force) throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException, NeedPinChangeException;

    abstract void resetToken(String tokenName, TokenPin pin) throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException;

    /**
     * The base version only drops the cached properties for this name and touches no stored token
     * data.
     */
    void removeToken(String tokenName) throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException {
        m_properties.remove(tokenName);
    }

    /**
     * The base version empties the properties cache only, the same as clearTokenProperties.
     */
    void removeAllTokens() throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException {
        m_properties.clear();
    }

    abstract void cleanup(int cleanupLevel) throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException;

    abstract boolean isEnabled();

    abstract Response getNextResponse(String tokenName, CCChallenge challenge, TokenPin pin) throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException, NeedPinChangeException;

    // Updates the cached fail count and fires an update event when it changed
    void postTokenPinRetryChange(String tokenName, int failCount) throws EusServerException{
        // Throws if the token is unknown. The count is written to whatever object
        // getTokenProperties returns, which is the cached entry when one exists. For example, a
        // stored 2 and a new 3 fires TOKEN_CHANGED_REASON, while a stored 3 and a new 3 writes the
        // value but fires nothing.
        EusTokenProperties tp = (EusTokenProperties)getTokenProperties(tokenName);
        // existing value
        boolean changed = (tp.getPinValidationFailCount() != failCount); // should we require notification if the fail count goes DOWN?

        // set new value
        tp.setPinValidationFailCount(failCount);
        if (changed)
            fireTokenEvent(new TokenEvent( this, TokenEvent.TOKEN_CHANGED_REASON));
    }

    /**
     * A cache hit returns at once. On a miss, the result of retrieveTokenProperties is returned
     * but not put in the cache here, so caching it is left to the subclass, for example via
     * cacheTokenProperties. When both come back null, a logged EUS_TOKEN_NOT_FOUND error is
     * raised, so the method never returns null.
     */
    public final TokenProperties getTokenProperties(String tokenName) throws EusServerException{
        TokenProperties properties = (EusTokenProperties)m_properties.get(tokenName);
        if (properties == null) {
            properties = retrieveTokenProperties(tokenName);
            if (properties == null){
            EusServerException ce = new EusServerException(
                    new CCUniqueMsgId(
                            "015",
                            "014",
                            CCMSG_ID_TOKEN_NOT_FOUND),
                            "Token \""+tokenName+"\"not found",
                            EusResult.EUS_TOKEN_NOT_FOUND);
                    ce.log();
                    throw ce;
            }
        }
        return properties;
    }

    abstract TokenProperties retrieveTokenProperties(String tokenName) throws EusServerException;

    public abstract CCSignature getSignature(String tokenName, CCHash hash, TokenPin pin) throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException, NeedPinChangeException;

    /**
     * Base Container methods that may be overridden if necessary
     */
    void doFullReconnect() throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException {
    }

    /**
     * Hook with an empty body here; a subclass may override it to reload m_properties.
     */
    protected void refreshTokenPropertiesCache() throws EusServerException {
        //do nothing by default
    }

    /**
     * The event is dropped silently when no device is attached.
     */
    public void fireTokenEvent(TokenEvent te) {
        if (m_cd != null) {
            m_cd.fireTokenEvent(te);
        }
    }

    /**
     * Protected Container methods to be used by sub-classes
     */
    protected final void cacheTokenProperties(EusTokenProperties tp) {
        // Replaces any existing entry whose name compares equal under TokenNameComparator.
        m_properties.put(tp.getTokenName(), tp);
    }

    /**
     * Converts a TokenInfo into the cached properties form, so subclasses that read token data can
     * fill the cache without building EusTokenProperties themselves.
     */
    protected final void cacheTokenProperties(TokenInfo ti) {
        EusTokenProperties tp = new EusTokenProperties();
        tp.setTokenName(ti.getTokenName());
        tp.setTokenDisplayName(ti.getDisplayId());
        tp.setOrgName(ti.getOrgName());
        tp.setSerialNumber(ti.getSerialNo());
        tp.setQuickLog(ti.getOptions().isQuickLogMode());
        // The token type comes from the serial number's token configuration, not from the
        // TokenInfo options.
        tp.setTokenType(getTokenClass(ti.getSerialNo()));
        // Option 14 maps to no PIN and 16 to a server PIN; every other value, including unlisted
        // ones, falls back to a token PIN.
        switch (ti.getOptions().getPinTypeOption()) {
            case 14:
                tp.setPinType(TokenProperties.PIN_TYPE_NO_PIN);
                break;
            case 16:
                tp.setPinType(TokenProperties.PIN_TYPE_SERVER_PIN);
                break;
            default:
                tp.setPinType(TokenProperties.PIN_TYPE_TOKEN_PIN);
                break;
        }
        // Option 17 gives a fixed PIN and 19 a server-changeable one; anything else becomes
        // user-changeable.
        switch (ti.getOptions().getPinModeOption()) {
            case 17:
                tp.setPinMode(TokenProperties.PIN_MODE_FIXED);
                break;
            case 19:
                tp.setPinMode(TokenProperties.PIN_MODE_SERVER_CHANGEABLE);
                break;
            default:
                tp.setPinMode(TokenProperties.PIN_MODE_USER_CHANGEABLE);
                break;
        }
        tp.setMinimumPinLength(ti.getOptions().getMinPIN());
        tp.setPinAttempts(ti.getOptions().getPinAttempts());
        // The PIN is marked numeric only when the alpha option is 0; any non-zero value allows
        // letters.
        tp.setNumericPin(ti.getOptions().getAlphaPINOption() == 0);
        tp.setForceChangePin(ti.isOperationSet(2));
        tp.setMk2Algorithm(ti.getOptions().isMk2AlgorithmMode());
        tp.setNextPinChangeDate(ti.getPINChangeDate().getDate().getTime());
        tp.setPinPeriod(ti.getPINPeriod());
        // The count is narrowed to short, so values above 32767 wrap around.
        tp.setCredentialCount((short)ti.getCredentialCount());

        // Goes through the other overload, so the entry is keyed by its token name like any other.
        cacheTokenProperties(tp);
    }

    // Maps the token class of the serial number's configuration to an EUS token type
    private static final int getTokenClass(long serialNumber) {
        // Class values 1, 2 and 6 all map to the hardware type, while 3, 4, 5 and 8 each map to
        // one type. Any other value, such as 7, leaves UNKNOWN_TOKEN. An invalid serial number
        // also yields UNKNOWN_TOKEN instead of propagating, but other exceptions from
        // getTokenConfig are not caught here.
        int tc = TokenProperties.UNKNOWN_TOKEN;
        try{
            TokenConfig tokenConfig = TokenConfig.getTokenConfig(serialNumber);
            switch (tokenConfig.getTokenClass()){
                case 1:
                case 2:
                case 6:
                    tc = TokenProperties.HARDWARE_TOKEN;
                    break;
                case 3:
                    tc = TokenProperties.SMART_CARD_TOKEN;
                    break;
                case 4:
                    tc = TokenProperties.OTHER_TOKEN;
                    break;
                case 5:
                    tc = TokenProperties.SOFT_TOKEN;
                    break;
                case 8:
                    tc = TokenProperties.USB_DONGLE_TOKEN;
                    break;
                default:
                    break;
            }
        }
        catch (CCInvalidSerialNumberException ex) {
            tc = TokenProperties.UNKNOWN_TOKEN;
        }

        return tc;
    }
}
