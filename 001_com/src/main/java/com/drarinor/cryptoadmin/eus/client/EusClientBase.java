/*
 * Provides a client for managing tokens and container devices, shared through createBase and
 * getBase with a reference count. Connecting, keepalive, server-property and pin-validation
 * requests go to the End User Service through the transmitter. Each of these blocks on a
 * PendingResult that the receiver holds. Token and container queries go through
 * sendAndWaitForResultM2M instead, which picks an m2m method by message id; that method calls
 * Token and Device in this process and wraps the outcome, or an M2MException code, in the matching
 * result class. The public request methods turn a null reply or a reply of the wrong class into an
 * EusUserException. Listener lists for token, container and disconnect events are filled by the
 * add methods and called from processEvent. A disconnect runs closeSession, which clears the
 * pending results and interrupts and joins the monitor threads that createSession started.
 */
package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusContainerEvent;
import com.drarinor.cryptoadmin.api.eus.EusContainerEventListener;
import com.drarinor.cryptoadmin.api.eus.EusContainerProperties;
import com.drarinor.cryptoadmin.api.eus.EusDisconnectListener;
import com.drarinor.cryptoadmin.api.eus.EusDomainException;
import com.drarinor.cryptoadmin.api.eus.EusServerProperties;
import com.drarinor.cryptoadmin.api.eus.EusTokenEvent;
import com.drarinor.cryptoadmin.api.eus.EusTokenEventListener;
import com.drarinor.cryptoadmin.api.eus.EusUserException;
import com.drarinor.cryptoadmin.api.token.Pin;
import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.cryptoadmin.eus.AddContainerEventListenerMessage;
import com.drarinor.cryptoadmin.eus.AddTokenEventListenerMessage;
import com.drarinor.cryptoadmin.eus.ChangeTokenPinMessage;
import com.drarinor.cryptoadmin.eus.ChangeTokenPinResult;
import com.drarinor.cryptoadmin.eus.ContainerProperties;
import com.drarinor.cryptoadmin.eus.DeleteTokenMessage;
import com.drarinor.cryptoadmin.eus.DeleteTokenResult;
import com.drarinor.cryptoadmin.eus.EnumerateAllTokenDisplayNamesMessage;
import com.drarinor.cryptoadmin.eus.EnumerateAllTokenDisplayNamesResult;
import com.drarinor.cryptoadmin.eus.EnumerateAllTokenNamesMessage;
import com.drarinor.cryptoadmin.eus.EnumerateAllTokenNamesResult;
import com.drarinor.cryptoadmin.eus.EnumerateAllTokenUserNamesMessage;
import com.drarinor.cryptoadmin.eus.EnumerateAllTokenUserNamesResult;
import com.drarinor.cryptoadmin.eus.EnumerateContainerDeviceNamesMessage;
import com.drarinor.cryptoadmin.eus.EnumerateContainerDeviceNamesResult;
import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.EusConnectMessage;
import com.drarinor.cryptoadmin.eus.EusConnectResult;
import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusNullMessage;
import com.drarinor.cryptoadmin.eus.EusNullResult;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.GetContainerPropertiesMessage;
import com.drarinor.cryptoadmin.eus.GetContainerPropertiesResult;
import com.drarinor.cryptoadmin.eus.GetEusPropertiesMessage;
import com.drarinor.cryptoadmin.eus.GetEusPropertiesResult;
import com.drarinor.cryptoadmin.eus.GetNextResponseMessage;
import com.drarinor.cryptoadmin.eus.GetNextResponseResult;
import com.drarinor.cryptoadmin.eus.GetSignatureMessage;
import com.drarinor.cryptoadmin.eus.GetSignatureResult;
import com.drarinor.cryptoadmin.eus.GetTokenPropertiesMessage;
import com.drarinor.cryptoadmin.eus.GetTokenPropertiesResult;
import com.drarinor.cryptoadmin.eus.InitializeContainerMessage;
import com.drarinor.cryptoadmin.eus.InitializeContainerResult;
import com.drarinor.cryptoadmin.eus.LoadTokenMessage;
import com.drarinor.cryptoadmin.eus.LoadTokenResult;
import com.drarinor.cryptoadmin.eus.RemoveAppletMessage;
import com.drarinor.cryptoadmin.eus.RemoveAppletResult;
import com.drarinor.cryptoadmin.eus.ValidateTokenPinMessage;
import com.drarinor.cryptoadmin.eus.ValidateTokenPinResult;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.Response;
import com.drarinor.cryptoadmin.token.Signature;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenConst;
import com.drarinor.m2m.Device;
import com.drarinor.m2m.M2MException;
import com.drarinor.m2m.Token;
import com.drarinor.utilities.CCDebugException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCSemaphore;
import com.drarinor.utilities.CCTimer;
import com.drarinor.utilities.CCTimerTask;
import com.drarinor.utilities.CCUniqueMsgId;

import java.awt.AWTEvent;
import java.awt.Component;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Extends Component so that token, container and disconnect events can be routed through
 * processEvent. It passes itself as the handler to the receiver and to the two monitor threads
 * that createSession starts. The static pair sm_base and sm_baseRefCount, guarded by the class
 * lock in createBase, makes one instance shared by all createBase callers.
 */
public class EusClientBase extends Component implements EusCommonClient, DisconnectHandler,ContainerEventHandler, EusTokenEventHandler
{

    /**
     * Timeouts in milliseconds. Request methods pass the matching value through scaleTimeout, but
     * only sendAndWaitForResult actually waits on it; sendAndWaitForResultM2M takes the value and
     * does not read it. For example, validateTokenPin waits at most 60000 ms, or 600000000 ms when
     * debug timeouts are on.
     */
    final static long POOL_PENDING_RESULT_TIMEOUT           = 250L;
    final static long EUS_NULL_MESSAGE_TIMEOUT              = 2000L;
    final static long EUS_CONNECT_MESSAGE_TIMEOUT           = 2000L;
    final static long EUS_SHUTDOWN_MESSAGE_TIMEOUT          = 10000L;
    final static long ENUMERATE_CONTAINER_DEVICE_NAMES_TIMEOUT = 120000L;
    final static long LOAD_TOKEN_TIMEOUT                    = 120000L;
    final static long GET_NEXT_RESPONSE_TIMEOUT             = 120000L;
    final static long ENUMERATE_ALL_TOKEN_NAMES_TIMEOUT     = 120000L;
    final static long DELETE_ALL_TOKENS_TIMEOUT             = 120000L;
    final static long GET_TOKEN_PROPERTIES_TIMEOUT          = 60000L;
    final static long CHANGE_DISPLAY_NAME_TIMEOUT           = 120000L;
    final static long DELETE_TOKEN_TIMEOUT                  = 120000L;
    final static long CHANGE_TOKEN_PIN_TIMEOUT              = 120000L;
    final static long VALIDATE_TOKEN_PIN_TIMEOUT            = 60000L;
    final static long GET_SIGNATURE_TIMEOUT                 = 60000L;
    /**
     * Added to the time to live returned by the connect reply to form m_keepaliveInterval. A time
     * to live of 30000 gives a keepalive period of 30750.
     */
    final static long KEEPALIVE_TIME_MARGIN                 = 750L;
    final static long GET_CONTAINER_PROPERTIES_TIMEOUT      = 60000L;
    final static long GET_EUS_PROPERTIES_TIMEOUT            = 5000L;
    final static long INITIALIZE_CONTAINER_TIMEOUT          = 120000L;

    final static long ADD_CREDENTIAL_TIMEOUT                = 120000L;
    final static long GET_CREDENTIAL_TIMEOUT                = 120000L;
    final static long REMOVE_CREDENTIAL_TIMEOUT             = 120000L;

    /**
     * scaleTimeout multiplies by this when m_useDebugTimeout is set, so the 2000 ms connect
     * timeout becomes 20000000 ms. The largest timeout here, 120000, scales to 1200000000, far
     * inside the range of a long.
     */
    final static long DEBUG_SCALING_FACTOR                  = 10000L;

    private static final String CONSTRUCTOR_FAILURE     = new String("Unable to initialize logging. Service will exit.");

    /**
     * Byte index into the array read with 135, and the mask for its top bit. Any set top bit makes
     * the quick log property true.
     */
    private static final int QUICKLOG_TOKEN_OPTION      = 6;
    private static final int QUICKLOG_MASK              = 128;

    /**
     * The pin type sits in the top two bits of byte 7 of the array read with 135. Masking with 192
     * keeps bits 6 and 7, and shifting right by 6 gives 0 to 3.
     */
    private static final int PIN_TYPE_TOKEN_OPTION      = 7;
    private static final int PIN_TYPE_SHIFT             = 6;
    private static final int PIN_TYPE_MASK              = 192;

    /**
     * Added to both the pin type and the pin mode, so each is stored as 1 to 4 rather than 0 to 3.
     * The pin mode is the low two bits of byte 5 of the array read with 135.
     */
    private static final int TYPE_MODE_OFFSET           = 1;
    private static final int PIN_MODE_TOKEN_OPTION      = 5;
    private static final int PIN_MODE_MASK              = 3;

    /**
     * This is an index into the array read with 142, like NUMERIC_PIN_USER_OPTION.
     */
    private static final int MIN_PIN_LENGTH_USER_OPTION = 0;
    /**
     * The forced pin change flag is bit 1 of byte 11 of the array read with 136. The mask is 1 <<
     * 1 = 2, and shifting by 1 brings the bit down to 0 or 1.
     */
    private static final int CHANGE_PIN_USER_OPTION     = 11;
    private static final int CHANGE_PIN_SHIFT           = 1;
    private static final int CHANGE_PIN_MASK            = 1 << CHANGE_PIN_SHIFT;

    /**
     * Byte 1 of the array read with 142, masked to its low two bits. A result of zero marks the
     * pin as numeric, and any other value marks it as not numeric.
     */
    private static final int NUMERIC_PIN_USER_OPTION    = 1;
    private static final int NUMERIC_PIN_MASK           = 3;

    /**
     * The lowest bit of byte 3 of the array read with 135 sets the Mk2 algorithm property.
     */
    private static final int MK2_TOKEN_OPTION           = 3;
    private static final int MK2_MASK                   = 1;

    /**
     * Id parts that are combined with the fixed prefix "010" into the CCUniqueMsgId values below,
     * which tag the debug trace entries.
     */
    private static final String CCMSG_ID_OPERATION_TIMEOUT  = "001";
    private static final String CCMSG_ID_SOCKET_CLOSED      = "002";
    private static final String CCMSG_ID_TRACE_RESPONSE     = "003";

    /**
     * Tags the debug entry that sendAndWaitForResult writes when no reply arrives within the
     * timeout.
     */
    private static final CCUniqueMsgId TIMED_OUT =
        new CCUniqueMsgId("010", 
                          CCMSG_ID_TRACE_RESPONSE, 
                          CCMSG_ID_OPERATION_TIMEOUT);
    
    private static final CCUniqueMsgId SOCKET_CLOSED =
        new CCUniqueMsgId("010", 
                          CCMSG_ID_TRACE_RESPONSE, 
                          CCMSG_ID_SOCKET_CLOSED);
                                     
    /**
     * Tags the debug entry that records each reply sendAndWaitForResult hands back to its caller.
     */
    private static final CCUniqueMsgId TRACE_RESPONSE =
        new CCUniqueMsgId("010", 
                          CCMSG_ID_TRACE_RESPONSE, 
                          CCMSG_ID_TRACE_RESPONSE);

    /**
     * Shared instance, built by the first successful createBase. It stays null until then, and
     * getBase returns it without taking the class lock.
     */
    private static EusClientBase  sm_base           = null;

    /**
     * Set back to 0 when the instance is built and raised by one on every successful createBase
     * call, so the first caller leaves it at 1.
     */
    private static int  sm_baseRefCount   = 0;

    /**
     * Sends every service-bound message to the host address and server port taken from
     * connectionProperties.
     */
    private final EusClientTransmitter      m_transmitter;

    /**
     * Owns the local port that is sent in the connect message, and keeps the PendingResult objects
     * that requests and monitor threads wait on.
     */
    private final EusClientReceiver m_receiver;

    /**
     * Each list is locked on itself while it is changed or copied. The add methods skip a listener
     * that is already present, so a listener appears at most once.
     */
    private final Vector m_disconnectListeners      = new Vector();
    private final Vector m_containerEventListeners  = new Vector();
    private final Vector m_tokenEventListeners      = new Vector();

    /**
     * Loaded once in the constructor. It supplies the service host and port and the client user
     * name sent when connecting.
     */
    private EusClientConnectionProperties connectionProperties  = null;

    private CCTimer       m_timer                   = new CCTimer(true);

    /**
     * Set true only at the end of a createSession that threw nothing, and set false by
     * closeSession.
     */
    private boolean             m_validConnection           = false;

    /**
     * Holds the container and token monitor threads, so closeSession can find, interrupt and join
     * them without keeping separate references.
     */
    private ThreadGroup         m_listenerThreads           = new ThreadGroup("EventListeners");

    private boolean             m_useDebugTimeout           = false;

    /**
     * Zero until createSession stores the id from the connect reply; every request built
     * afterwards carries this id.
     */
    private int                 m_clientId                  = 0;

    /**
     * Time to live from the connect reply plus KEEPALIVE_TIME_MARGIN; it is used as both timing
     * arguments of the keepalive task.
     */
    private long                m_keepaliveInterval         = 0;

    private CCSemaphore       m_semaphore = new CCSemaphore();

    /**
     * Opens the UDP session with the End User Service named by eusclientconnection.properties.
     * Requests routed through sendAndWaitForResultM2M do not use it.
     */
    public EusClientBase()
    throws InterruptedException, EusUserException
    {
        // The order matters. The properties must exist before the transmitter and receiver are
        // built from them, and the receiver must exist before createSession, because its port goes
        // into the connect message and it must hold the pending result for the reply.
        connectionProperties = new EusClientConnectionProperties();

        m_transmitter  = new EusClientTransmitter(connectionProperties);

        m_receiver = new EusClientReceiver(connectionProperties);

        // Blocks until the connect reply arrives or the scaled EUS_CONNECT_MESSAGE_TIMEOUT passes.
        // A timeout throws EusUserException out of the constructor, so no instance is created.
        createSession(m_receiver.getPort(), connectionProperties.getClientUsername());
    }

    /**
     * Builds the shared instance on the first call and counts every call. The class lock makes two
     * threads that call at the same time build only one instance. The constructor runs inside the
     * lock, so a slow connect makes other callers wait. If the constructor throws, sm_base stays
     * null and the count is unchanged, so the next call tries again.
     */
    static EusClientBase createBase()
        throws EusUserException, InterruptedException
    {
        synchronized( EusClientBase.class )
        {
            if (sm_base == null)
            {
                sm_base = new EusClientBase();
                sm_baseRefCount = 0;
            }
            sm_baseRefCount++;
        }
        
        return sm_base;
    }

    /**
     * Returns null until createBase has succeeded once; it does not change the reference count.
     */
    public static EusClientBase getBase()
    {
        return sm_base;
    }

    /**
     * The request goes through sendAndWaitForResultM2M, so m2mTokenProperties serves it in this
     * thread and the timeout has no effect. A null name is rejected before any token is touched.
     * The result code from an unsuccessful reply is copied into the exception, so callers can tell
     * M2MException codes apart.
     */
    public TokenProperties getTokenProperties( String tokenName )
        throws InterruptedException, EusUserException, EusDomainException
    {
        if( tokenName == null )
        { 
            throw( new EusDomainException( "Token name is null" ) );
        } 
 
        EusMessage response =
            sendAndWaitForResultM2M
            (new GetTokenPropertiesMessage(m_clientId, tokenName),
             scaleTimeout(GET_TOKEN_PROPERTIES_TIMEOUT) );

        // A null reply means the m2m handler could not build a result at all, for example when the
        // token name gives no numeric serial. That case is reported as code 0.
        if( response == null )
        { 
            throw( new EusUserException
                   ("Unsuccessful token properties retrieval.",
                    0) );
        } 

        if( ! (response instanceof GetTokenPropertiesResult))
        { 
            throw( new EusUserException("Unexpected reply received.",
                                        response.getMessageId()));
        } 

        GetTokenPropertiesResult result = (GetTokenPropertiesResult)response;
        
        // A result built from an M2MException carries that exception's error code, and the code
        // ends up here.
        if( result.succeeded() == false )
        {
            throw( new EusUserException("Unsuccessful token properties retrieval.",
                                        result.getResult().intValue()) );
        } 

        return( result.getTokenProperties() );
    }

    /**
     * Performs the same checks as getTokenProperties, but calls m2mTokenPartialProperties directly
     * and skips the dispatcher. The returned properties have only the name, display name and user
     * name filled in.
     */
    public TokenProperties getTokenPartialProperties( String tokenName )
        throws InterruptedException, EusUserException, EusDomainException
    {
        if( tokenName == null )
        { 
            throw( new EusDomainException( "Token name is null" ) );
        } 
 
        EusMessage response =
             m2mTokenPartialProperties(new GetTokenPropertiesMessage(m_clientId, tokenName) );

        if( response == null )
        { 
            throw( new EusUserException
                   ("Unsuccessful token properties retrieval.",
                    0) );
        } 

        if( ! (response instanceof GetTokenPropertiesResult))
        { 
            throw( new EusUserException("Unexpected reply received.",
                                        response.getMessageId()));
        } 

        GetTokenPropertiesResult result = (GetTokenPropertiesResult)response;
        
        if( result.succeeded() == false )
        {
            throw( new EusUserException("Unsuccessful token properties retrieval.",
                                        result.getResult().intValue()) );
        } 

        return( result.getTokenProperties() );
    }

    /**
     * Unlike the token queries, this request goes to the service over the transmitter and waits at
     * most the scaled 5000 ms. When no reply arrives, sendAndWaitForResult throws a timeout
     * EusUserException before the null check below is reached.
     */
    public EusServerProperties getEusServerProperties()
    throws InterruptedException, EusUserException
    {
        EusMessage response;
        
        response =
            sendAndWaitForResult
            (new GetEusPropertiesMessage(m_clientId),
             scaleTimeout(GET_EUS_PROPERTIES_TIMEOUT) );
        
        if( response == null )
        { 
            throw( new EusUserException
                   ("Unsuccessful Sample Suite server properties retrieval.",
                    0) );
        } 

        if( ! (response instanceof GetEusPropertiesResult))
        { 
            throw( new EusUserException("Unexpected reply received.",
                                        response.getMessageId()));
        } 

        GetEusPropertiesResult result = (GetEusPropertiesResult)response;

        if( result.succeeded() == false )
        {
            throw( new EusUserException("Unsuccessful Sample Suite server properties retrieval.",
                                        result.getResult().intValue()) );
        } 

        return( result.getEusProperties() );
    }

    /**
     * Served locally by m2mEnumContainerDeviceProperties, which works out the type and capacity
     * from the device name and counts the tokens on that device.
     */
    public EusContainerProperties getContainerDeviceProperties(String containerDeviceName)
    throws InterruptedException, EusUserException, EusDomainException
    {
        if(containerDeviceName == null)
        { 
            throw(new EusDomainException("Container device name is null"));
        } 
        
        EusMessage response = sendAndWaitForResultM2M(
            new GetContainerPropertiesMessage(m_clientId, containerDeviceName), 
            scaleTimeout(GET_CONTAINER_PROPERTIES_TIMEOUT));
        
        if(response == null)
        { 
            throw(new EusUserException(
                "Unsuccessful container properties retrieval.", 
                0));
        } 
        
        if(!(response instanceof GetContainerPropertiesResult))
        { 
            throw( new EusUserException("Unexpected reply received.",
                                        response.getMessageId()));
        } 
        
        GetContainerPropertiesResult result = 
            (GetContainerPropertiesResult)response;

        if(result.succeeded() == false )
        {
            throw(new EusUserException(
                "Unsuccessful container properties retrieval.",
                result.getResult().intValue()));
        } 

        return(result.getContainerProperties());
    }

    /**
     * Returns true unconditionally, whatever the session or connection state.
     */
    public boolean isCommunicationEnabled()
    { 
        return(true);
    } 

    /**
     * Served by m2mEnumContainerDeviceNames from Device.findDevices. When findDevices returns
     * null, the reply carries EUS_NO_CONTAINER_DEVICE, and what this method does with it then
     * depends on succeeded() for that code.
     */
    public String[] enumerateContainerDeviceNames()
    throws InterruptedException, EusUserException
    {
        String[] emptyList = new String[] { "" };
        EusMessage response;
        
        response = sendAndWaitForResultM2M(
            new EnumerateContainerDeviceNamesMessage(m_clientId),
            scaleTimeout(ENUMERATE_CONTAINER_DEVICE_NAMES_TIMEOUT));
            
        if( response == null )
        { 
            throw( new EusUserException
                   ("Unsuccessful token enumeration.",
                    0) );
        } 

        if( ! (response instanceof EnumerateContainerDeviceNamesResult))
        { 
            throw( new EusUserException("Unexpected reply received.",
                                        response.getMessageId()));
        } 

        EnumerateContainerDeviceNamesResult result = 
            (EnumerateContainerDeviceNamesResult)response;

        if( (result.succeeded()) )
        { 
            return( result.getDeviceNames() );
        } 
        else
        {
            throw( new EusUserException("Unsuccessful token enumeration.",
                                        result.getResult().intValue()) );
        } 
    } 

    /**
     * Asks with an empty container name. The EusDomainException caught here is thrown only for a
     * null name, so with "" the empty-array fallback is not reached through that path.
     */
    public String[] enumerateTokenNames()
        throws InterruptedException, EusUserException
    {
        try
        { 
            return( enumerateTokenNames("") );
        } 
        catch(EusDomainException e)
        { 
        
        } 
        
        return(new String[0]);
    } 

    /**
     * Same pattern as enumerateTokenNames(): an empty container name, with an empty array as the
     * fallback.
     */
    public String[] enumerateTokenDisplayNames()
        throws InterruptedException, EusUserException
    {   
        try
        { 
            return( enumerateTokenDisplayNames("") );
        } 
        catch(EusDomainException e)
        { 
        
        } 
        
        return(new String[0]);
    } 

    /**
     * Same pattern as enumerateTokenNames(): an empty container name, with an empty array as the
     * fallback.
     */
    public String[] enumerateTokenUserNames()
        throws InterruptedException, EusUserException
    { 
        try
        { 
            return( enumerateTokenUserNames("") );
        } 
        catch(EusDomainException e)
        { 
        
        } 
        
        return(new String[0]);
    } 

    /**
     * The container name is checked and placed in the message, but m2mEnumTokenDisplayNames lists
     * every token that Token.findAllTokens finds and does not read the name.
     */
    public String[] enumerateTokenDisplayNames( String containerDeviceName )
        throws InterruptedException, EusUserException, EusDomainException
    {
        if(containerDeviceName == null)
        { 
            throw( new EusDomainException("Container device name is null") );
        } 
        
        String[] emptyList = new String[] { "" };
        EusMessage response;
        
        response = sendAndWaitForResultM2M(
            new EnumerateAllTokenDisplayNamesMessage(m_clientId,containerDeviceName),
            scaleTimeout(ENUMERATE_ALL_TOKEN_NAMES_TIMEOUT));
            
        if( response == null )
        { 
            throw( new EusUserException
                   ("Unsuccessful token enumeration.",
                    0) );
        } 

        if( ! (response instanceof EnumerateAllTokenDisplayNamesResult))
        { 
            throw( new EusUserException("Unexpected reply received.",
                                        response.getMessageId()));
        } 

        EnumerateAllTokenDisplayNamesResult result = 
            (EnumerateAllTokenDisplayNamesResult)response;

        if( (result.succeeded()) )
        { 
            return( result.getTokenDisplayNames() );
        } 
        else
        {
            throw( new EusUserException("Unsuccessful token enumeration.",
                                        result.getResult().intValue()) );
        } 
    } 

    /**
     * Like the display-name query. The handler reads value 132 from each token without a pin and
     * does not filter by container.
     */
    public String[] enumerateTokenUserNames( String containerDeviceName )
        throws InterruptedException, EusUserException, EusDomainException
    {
        if(containerDeviceName == null)
        { 
            throw(new EusDomainException("Container device name is null"));
        } 
        
        String[] emptyList = new String[] { "" };
        EusMessage response;
        
        response = sendAndWaitForResultM2M(
            new EnumerateAllTokenUserNamesMessage(m_clientId,containerDeviceName),
            scaleTimeout(ENUMERATE_ALL_TOKEN_NAMES_TIMEOUT));
            
        if( response == null )
        { 
            throw( new EusUserException
                   ("Unsuccessful token enumeration.",
                    0) );
        } 

        if( ! (response instanceof EnumerateAllTokenUserNamesResult))
        { 
            throw( new EusUserException("Unexpected reply received.",
                                        response.getMessageId()));
        } 

        EnumerateAllTokenUserNamesResult result = 
            (EnumerateAllTokenUserNamesResult)response;

        if( (result.succeeded()) )
        { 
            return( result.getTokenUserNames() );
        } 
        else
        {
            throw( new EusUserException("Unsuccessful token enumeration.",
                                        result.getResult().intValue()) );
        } 
    } 

    /**
     * Returns one entry per token found by Token.findAllTokens, each the token's serial as a
     * decimal string. The container name is not used to filter the list.
     */
    public String[] enumerateTokenNames( String containerDeviceName )
        throws InterruptedException, EusUserException, EusDomainException
    {
        if(containerDeviceName == null)
        { 
            throw( new EusDomainException("Container device name is null"));
        } 
        
        String[] emptyList = new String[] { "" };
        EusMessage response;
        response = sendAndWaitForResultM2M(
            new EnumerateAllTokenNamesMessage(
                m_clientId,containerDeviceName), 
                scaleTimeout(ENUMERATE_ALL_TOKEN_NAMES_TIMEOUT));

        if( response == null )
        { 
            throw( new EusUserException
                   ("Unsuccessful token enumeration.",
                    0) );
        } 

        if( ! (response instanceof EnumerateAllTokenNamesResult))
        { 
            throw( new EusUserException("Unexpected reply received.",
                response.getMessageId()));
        } 

        EnumerateAllTokenNamesResult result = 
            (EnumerateAllTokenNamesResult)response;
        
        if( result.succeeded() )
        { 
            return( result.getTokenNames() );
        } 
        else
        {
            throw( new EusUserException("Unsuccessful token enumeration.",
                                        result.getResult().intValue()) );
        } 
    } 

    /**
     * Handles only action 129, by looking up a serial through m2mGetSerial with flags as the
     * request value. Any other action returns the empty string. The password is not read. The
     * lookup may itself return null when zero or several tokens match.
     */
    protected String findToken(int action, int flags, String nameAddr, String password) throws InterruptedException, EusUserException
    {
        String result = "";


        switch ( action ) {
            case 129:
                result = m2mGetSerial(flags, nameAddr);
                break;
        
            default:
                break;
        }
        return result;
    }

    /**
     * The request is sent to the service rather than handled locally. Unlike the other queries, an
     * unsuccessful result does not throw; its code is returned to the caller.
     */
    public int validateTokenPin( String tokenName, Pin pin )
        throws InterruptedException, EusUserException, EusDomainException
    {
        if( tokenName == null )
        { 
            throw( new EusDomainException( "Token name is null" ) );
        } 

        if( pin == null )
        { 
            throw( new EusDomainException( "Pin is null" ) );
        } 

        EusMessage response;
        
        response = 
            sendAndWaitForResult
            ( new ValidateTokenPinMessage( m_clientId, tokenName, pin.toRaw() ),
              scaleTimeout(VALIDATE_TOKEN_PIN_TIMEOUT) );

        if( response == null )
        { 
            throw( new EusUserException("Token pin error.",
                                        0) );
        } 

        if( ! (response instanceof ValidateTokenPinResult))
        { 
            throw( new EusUserException("Unexpected reply received.",
                                        response.getMessageId()));
        } 

        ValidateTokenPinResult result = (ValidateTokenPinResult)response;

        // EUS_PIN_CHANGE_REQUIRED is mapped to 303; every other code, success included, is
        // returned unchanged.
        if( EusResult.EUS_PIN_CHANGE_REQUIRED == result.getResult() )
        { 
            return(303);
        } 
        else
        {
            return( result.getResult() );
        } 
    }

    /**
     * Null is rejected. Adding a listener that is already present does nothing, so a listener is
     * called once per event however often it is added.
     */
    public void addTokenEventListener( EusTokenEventListener listener )
    throws EusDomainException
    {
        if( listener == null )
        { 
            throw( new EusDomainException( "Token event listener is null" ) );
        } 
        
        synchronized( m_tokenEventListeners )
        { 
            if( m_tokenEventListeners.contains( listener ) == false )
            { 
                m_tokenEventListeners.addElement( listener );
            } 
        } 
    } 

    /**
     * Same rules as addTokenEventListener: null is rejected and a duplicate is ignored.
     */
    public void addContainerEventListener( EusContainerEventListener listener )
    throws EusDomainException
    {
        if( listener == null )
        { 
            throw( new EusDomainException( "Container event listener is null" ) );
        } 
        
        synchronized( m_containerEventListeners )
        { 
            if( m_containerEventListeners.contains( listener ) == false )
            { 
                m_containerEventListeners.addElement( listener );
            } 
        } 
    } 

    /**
     * The list rules match the other add methods. In addition, each call registers this object
     * with the receiver as its disconnect handler, so that registration happens here rather than
     * in the constructor.
     */
    public void addDisconnectListener( EusDisconnectListener listener )
        throws EusDomainException
    {
        if( listener == null )
        { 
            throw( new EusDomainException( "Disconnect listener is null" ) );
        } 
        
        synchronized( m_disconnectListeners )
        { 
            if( m_disconnectListeners.contains( listener ) == false )
            { 
                m_disconnectListeners.addElement( listener );
            } 
        } 

        m_receiver.setDisconnectHandler( this );
    } 

    /**
     * Removing a listener that is not in the list leaves the list unchanged.
     */
    public void removeDisconnectListener( EusDisconnectListener listener )
    throws EusDomainException
    {
        if( listener == null )
        { 
            throw( new EusDomainException( "Disconnect listener is null" ) );
        } 
        
        synchronized( m_disconnectListeners )
        { 
            m_disconnectListeners.removeElement( listener );
        } 
    } 

    public void removeTokenEventListener( EusTokenEventListener listener )
    throws EusDomainException
    {
        if( listener == null )
        { 
            throw( new EusDomainException( "Token event listener is null" ) );
        } 
        
        synchronized( m_tokenEventListeners )
        { 
            m_tokenEventListeners.removeElement( listener );
        } 
    } 

    public void removeContainerEventListener( EusContainerEventListener listener )
    throws EusDomainException
    {
        if( listener == null )
        { 
            throw( new EusDomainException( "Container event listener is null" ) );
        } 
        
        synchronized( m_containerEventListeners )
        { 
            m_containerEventListeners.removeElement( listener );
        } 
    } 

    /**
     * Listeners are called in list order while the list lock is held, and the lock is taken again
     * for each index. When every listener has returned, closeSession ends the session. A listener
     * that throws a runtime exception stops the loop, and closeSession is then not reached.
     */
    public void fireDisconnectEvent( DisconnectEvent event )
    throws EusDomainException
    {
        EusDisconnectListener listener;
        
        if( event == null )
        { 
            throw( new EusDomainException( "Event is null" ) );
        } 

        for(int i = 0; i < m_disconnectListeners.size(); i++)
        {
            synchronized( m_disconnectListeners )
            { 
                listener = (EusDisconnectListener)m_disconnectListeners.
                    elementAt( i );
        
                listener.disconnected( event );
            } 
        } 

        closeSession();
    } 

    /**
     * Runs closeSession if and when the garbage collector finalizes this object; this may happen
     * after a disconnect has already closed the session.
     */
    public void finalize()
    {
        closeSession();
    } 

    /**
     * The lock covers only the copy of the listener list, and the listener itself runs outside it.
     * Reason 1 means added, 2 removed and 3 changed; any other reason is dropped silently. A null
     * event raises NullPointerException at getReason().
     */
    public void fireTokenEvent( EusTokenEvent event )
    {
        final int reason = event.getReason();
        EusTokenEventListener listener;

        Object[] snapshot;
        synchronized( m_tokenEventListeners )
        {
            snapshot = m_tokenEventListeners.toArray();
        }
        for(int i = 0; i < snapshot.length; i++)
        {
            listener = (EusTokenEventListener) snapshot[i];

            // The reason is read once before the loop. An unknown reason still walks the whole
            // snapshot without calling any listener.
            switch(reason)
            { 
                case EusTokenEvent.TOKEN_ADDED_REASON:
                    listener.tokenAdded( event );
                    break;
                    
                case EusTokenEvent.TOKEN_REMOVED_REASON:
                    listener.tokenRemoved( event );
                    break;
                    
                case EusTokenEvent.TOKEN_CHANGED_REASON:
                    listener.tokenChanged( event );
                    break;

                default:
                    break;
            } 
        } 
    } 

    public void fireContainerEvent( EusContainerEvent event )
    {
        // A null event throws NullPointerException here. Only the four container reasons below are
        // handled, and each listener receives the event through the method that matches the
        // reason.
        final int reason = event.getReason();
        EusContainerEventListener listener;
        
        // The list is copied once before the loop, so listeners added or removed during dispatch
        // do not change which listeners are called for this event.
        Object[] snapshot;
        synchronized( m_containerEventListeners )
        {
            snapshot = m_containerEventListeners.toArray();
        }
        for(int i = 0, size = snapshot.length; i < size; i++)
        {
            listener = (EusContainerEventListener) snapshot[i];

            switch(reason)
            { 
                case EusContainerEvent.CONTAINER_ADDED_REASON:
                    listener.containerAdded( event );
                    break;
                    
                case EusContainerEvent.CONTAINER_READY_REASON:
                    listener.containerReady( event );
                    break;
                
                case EusContainerEvent.CONTAINER_REMOVED_REASON:
                    listener.containerRemoved( event );
                    break;
                    
                case EusContainerEvent.CONTAINER_CHANGED_REASON:
                    listener.containerChanged( event );
                    break;

                default:
                    break;
            } 
        } 
    } 

    /**
     * Routes AWT events by id to the three fire methods; the casts rely on events with these ids
     * being of the matching class. Any other id goes to the default Component handling.
     */
    public void processEvent( AWTEvent event )
    {
        switch( event.getID() )
        { 
            case TokenEvent.EUS_TOKEN_EVENT_ID:
                fireTokenEvent( (TokenEvent)event );
                break;

            case ContainerEvent.EUS_CONTAINER_EVENT_ID:
                fireContainerEvent( (ContainerEvent)event );
                break;

            // fireDisconnectEvent throws EusDomainException only for a null event. That cannot
            // happen here, because event.getID() above would already have thrown, so the empty
            // catch only satisfies the declared exception.
            case DisconnectEvent.EUS_DISCONNECT_EVENT_ID:
                try
                { 
                    fireDisconnectEvent( (DisconnectEvent)event );
                } 
                catch(EusDomainException e)
                { 
                } 
                break;

            default:
                super.processEvent( event );
                break;
        } 
    }

    /**
     * Walks backwards so that removing element i does not shift the indices still to be visited.
     * Each removal goes through removeDisconnectListener, which locks the same Vector again; Java
     * monitors are reentrant, so this does not block.
     */
    public void clearConnectionListeners()
        throws EusDomainException
    {
        for (int i=m_disconnectListeners.size()-1; i>=0; i--)
        {
            synchronized( m_disconnectListeners )
            { 
                removeDisconnectListener(
                    (EusDisconnectListener)m_disconnectListeners.elementAt(i));
            } 
        }    
    }

    /**
     * Removes container listeners from last to first, so removals do not shift the indices still
     * to be visited.
     */
    public void clearContainerListeners()
        throws EusDomainException 
    {
        for (int i=m_containerEventListeners.size()-1; i>=0; i--)
        {
            synchronized( m_containerEventListeners )
            { 
                removeContainerEventListener(
                    (EusContainerEventListener) m_containerEventListeners.
                    elementAt(i));
            } 
        }
    }

    /**
     * Removes token listeners from last to first, so removals do not shift the indices still to be
     * visited.
     */
    public void clearTokenEventListeners()
        throws EusDomainException
    {
        for (int i=m_tokenEventListeners.size()-1; i>=0; i--)
        {
            synchronized( m_tokenEventListeners )
            { 
                removeTokenEventListener(
                    (EusTokenEventListener)m_tokenEventListeners.elementAt(i));
            } 
        }
    }

    /**
     * Keepalive request, sent by the timer task that createSession schedules. A timeout throws
     * EusUserException, and the task discards it.
     */
    protected boolean nullMessage()
    throws InterruptedException, EusUserException  
    { 
        EusMessage response = sendAndWaitForResult(
            new EusNullMessage(m_clientId), 
            scaleTimeout(EUS_NULL_MESSAGE_TIMEOUT) );

        // sendAndWaitForResult throws instead of returning null, so this check only catches a
        // reply of another class.
        if 
        (
            ! (response instanceof EusNullResult)
        )
        {
            throw 
            ( 
                new EusUserException
                (
                    "Unexpected reply received.",
                    response.getMessageId()
                )
            ); 
        } 
        
        return((EusNullResult)response).succeeded();
    } 

    /**
     * Sends one message to the service and blocks for its reply. The receiver is given the pending
     * result before the message goes out, and the result is checked before waiting, so a reply
     * that arrives before this thread starts to wait is not lost.
     */
    protected EusResult sendAndWaitForResult( EusMessage message, 
                                             long msTimeout )
        throws InterruptedException, EusUserException  
    {
        EusResult result = null;
        Object lock = null;
        
        PendingResult pendingResult = new PendingResult(
            message.getRequest(),
            false /* doesKeepalive */
            );

        // Registering after the send would leave a gap in which a fast reply had no pending result
        // to match.
        m_receiver.addPendingResult(pendingResult);

        m_transmitter.send( message, 
                           connectionProperties.getHostAddress(),
                           connectionProperties.getServerPort() );

        // The thread waits at most once, for up to msTimeout. A notify or a spurious wakeup also
        // ends the wait early; in every case a result that is still null counts as a timeout. A
        // timeout of 0 would make wait block until notified.
        synchronized( pendingResult ) 
        {
            result = pendingResult.getResult();
            lock = null;

            if( null == result )
            {
                pendingResult.wait( msTimeout );

                result = pendingResult.getResult();
                pendingResult.setResult( null );
                lock = null;
            } 
        } 
        // The exception carries USER_EX_CLIENT_TIMEOUT, so callers can tell a lost reply from a
        // refused request.
        if( null == result )
        {
            if( CCProgram.getTraceLog().isDebugEnabled() )
            {
                CCProgram.getTraceLog().debug( TIMED_OUT, 
                    new StringBuffer().append(CCProgram.getThreadReport())
                        .append("Timed out waiting for response to request -- ")
                        .append(message.toString())
                        .toString()
                );
            }

            throw( 
                new EusUserException
                (
                    "Timeout between application and End User Service",
                    EusUserException.USER_EX_CLIENT_TIMEOUT
                )
            );
        } 

        // The isDebugEnabled test avoids building the thread report and message text when debug
        // logging is off.
        if( CCProgram.getTraceLog().isDebugEnabled() )
        {
            CCProgram.getTraceLog().debug( TRACE_RESPONSE, 
                new StringBuffer().append(CCProgram.getThreadReport())
                    .append("Final disposition for -- ")
                    .append(result.toString())
                    .toString()
            );
        } 

        return result;
    }

    int getClientId()
    { 
        return( m_clientId );
    } 

    /**
     * Takes effect only for timeouts scaled after the call; a request that is already waiting
     * keeps the value it started with.
     */
    void setDebugTimeout( boolean useDebugTimeout )
    { 
        m_useDebugTimeout = useDebugTimeout;
    } 

    /**
     * The body is empty, so this never throws and never checks the connection.
     */
    void checkForValidConnection()
        throws EusUserException, InterruptedException
    { 
    } 

    /**
     * Returns true without sending anything to the service.
     */
    boolean shutdownMessage()
        throws InterruptedException, EusUserException
    { 
        return( true );
    }     

    /**
     * Example: 60000 with debug timeouts off stays 60000; with them on it becomes 60000 × 10000 =
     * 600000000.
     */
    long scaleTimeout(long timeout)
    { 
        return(timeout * (useDebugTimeout() ? 
            DEBUG_SCALING_FACTOR : 1));
    } 

    boolean useDebugTimeout()
    { 
        return(m_useDebugTimeout);
    } 

    /**
     * Nothing here checks m_validConnection, so every call, from a disconnect or from finalize,
     * repeats the clearing, the interrupts and the joins. The keepalive timer is left as it is.
     */
    private void closeSession()
    {
        m_validConnection = false;

        // Drops every pending result, including the two long-lived ones that the monitor threads
        // were given.
        m_receiver.clearPendingResultList();

        // Interrupt and wait for every event listener thread.
        Thread[] listeners =
            new Thread[ m_listenerThreads.activeCount() ];

        // enumerate copies live threads of the group into the array, sized from the activeCount
        // estimate taken just before.
        m_listenerThreads.enumerate(listeners);

        for(int i = 0; i < listeners.length; i++)
        {
            listeners[ i ].interrupt();
            
            try
            { 
                // join has no time limit, so closeSession returns only after each interrupted
                // monitor thread has ended. An InterruptedException during join is dropped and the
                // loop moves on.
                listeners[ i ].join();
            } 
            catch(InterruptedException e)
            { 
            } 
        } 
    } 

    /**
     * The constructor passes the receiver's port as connectionType and the client user name as
     * connectionInfo. After the connect reply, the method starts the keepalive and sets up two
     * long-lived event channels, one for container events and one for token events. Each channel
     * gets a pending result, a daemon monitor thread and a registration message.
     */
    private void createSession(int connectionType, String connectionInfo)
          throws InterruptedException, EusUserException  
    {
        EusMessage response =
            sendAndWaitForResult
            (new EusConnectMessage(connectionType, connectionInfo),
             scaleTimeout(EUS_CONNECT_MESSAGE_TIMEOUT) );

        // sendAndWaitForResult never returns null, so only a reply of another class reaches this
        // throw.
        if(!(response instanceof EusConnectResult))
        {
            throw( new EusUserException("Unexpected reply received.",
                                        response.getMessageId()));
        } 
        
        EusConnectResult result = (EusConnectResult)response;

        // The id must be stored before the add-listener messages and the keepalive below are
        // built, because each of them carries it.
        m_clientId = result.getNewClientId();
        // Example: a time to live of 30000 gives an interval of 30750, and that value is passed as
        // both timing arguments to the timer.
        m_keepaliveInterval = result.getTimeToLive() + KEEPALIVE_TIME_MARGIN;
        m_timer.schedule(new CCTimerTask() {
            public void run() {
                // Any failure of the keepalive, a timeout included, is swallowed so that it does
                // not escape the timer task.
                try { nullMessage(); } catch (Exception e) { }
            }
        }, m_keepaliveInterval, m_keepaliveInterval);

        EusMessage containerMessage =
            new AddContainerEventListenerMessage(m_clientId);
        
        // doesKeepalive is true here, unlike in sendAndWaitForResult, which marks this pending
        // result as one that stays for the whole session to carry a stream of events.
        PendingResult containerPendingResult =
            new PendingResult
            (
                containerMessage.getRequest(),
                true /* doesKeepalive */
            );

        // Registered before the registration message is sent, so the first event reply already has
        // a pending result to match.
        m_receiver.addPendingResult( containerPendingResult );

        EusMessage tokenMessage =
            new AddTokenEventListenerMessage(m_clientId);
        
        PendingResult tokenPendingResult =
            new PendingResult
            (
                tokenMessage.getRequest(),
                true /* doesKeepalive */
            );

        m_receiver.addPendingResult( tokenPendingResult );

        // The monitor runs in m_listenerThreads with this object as its handler. The group
        // membership is what lets closeSession find the thread later.
        Thread containerListener;
        containerListener = 
            new Thread(
                m_listenerThreads, 
                new ContainerListChangedHandler
                (
                    containerPendingResult, 
                    this 
                ), 
                "Container Event Monitor"
            );

        // Daemon threads do not keep the JVM alive. The thread is started before its registration
        // message is sent, so it is already waiting when the first event arrives.
        containerListener.setDaemon( true );
        containerListener.start();

        // Sent to the same host and port as every other service request.
        m_transmitter.send
        ( 
            containerMessage,
            connectionProperties.getHostAddress(),
            connectionProperties.getServerPort()
        );

        Thread tokenListener;
        
        tokenListener = 
            new Thread(
                m_listenerThreads, 
                new TokenEventHandler
                (
                    tokenPendingResult, 
                    this 
                ), 
                "Token Event Monitor"
            );

        tokenListener.setDaemon( true );
        tokenListener.start();

        m_transmitter.send
        ( 
            tokenMessage,
            connectionProperties.getHostAddress(),
            connectionProperties.getServerPort()
        );

        // Reached only when every step above has returned without an exception.
        m_validConnection = true;
    } 

    /**
     * The body is empty; calling it has no effect.
     */
    public void shutdownReceiver()
    { 
    } 

    // Dispatches the message locally by message id instead of sending it.
    protected EusResult sendAndWaitForResultM2M( EusMessage message,
                                             long msTimeout )
        throws InterruptedException, EusUserException  
    {
        // Handlers run to completion in the calling thread, and msTimeout is not read. A message
        // id with no case, or a handler that could not build a result, gives null; the public
        // callers turn that into an EusUserException with code 0.
        EusResult       result = null;
        
        switch ( message.getMessageId() ) {
       	    case EusMessage.LOAD_TOKEN:
                result = m2mLoadToken(message);
                break;

            case EusMessage.ENUMERATE_CONTAINER_DEVICE_NAMES:
                result = m2mEnumContainerDeviceNames(message);
                break;
        
            case EusMessage.ENUMERATE_ALL_TOKEN_NAMES:
                result = m2mEnumTokenNames(message);
                break;
        
            case EusMessage.GET_NEXT_RESPONSE:
                result = m2mGetResponse(message);
                break;

            case EusMessage.GET_TOKEN_PROPERTIES:
                result = m2mTokenProperties(message);
                break;

            case EusMessage.DELETE_TOKEN:
                result = m2mDeleteToken(message);
                break;

            case EusMessage.CHANGE_TOKEN_PIN:
                result = m2mChangeTokenPin(message);
                break;

            // A challenge request is served by the same code as a response request.
            case EusMessage.GET_NEXT_CHALLENGE:
                result = m2mGetChallenge(message);
                break;

            case EusMessage.GET_SIGNATURE:
                result = m2mGetSignature(message);
                break;

            case EusMessage.GET_CONTAINER_PROPERTIES:
                result = m2mEnumContainerDeviceProperties(message);
                break;
                     
            case EusMessage.INITIALIZE_CONTAINER:
                result = m2mDeviceSetup(message);
                break;

            case EusMessage.ENUMERATE_TOKEN_DISPLAY_NAMES:
                result = m2mEnumTokenDisplayNames(message);
                break;
        
            case EusMessage.ENUMERATE_TOKEN_USER_NAMES:
                result = m2mEnumTokenUserNames(message);
                break;
        
            case EusMessage.REMOVE_APPLET:
                result = m2mRemoveSmartCardApplet(message);
                break;
        
            default:
            break;
            
        }

        return result;
    }

    /**
     * Keeps only the low 32 bits of the little-endian value. For example, {0x05, 0x01} gives 5 +
     * 1·256 = 261.
     */
    private int byteArrayToInt(byte[] value)
    {
        return(new 
            Long(byteArrayToLong(value)).intValue());
    } 

    // Little-endian, unsigned bytes.
    private long byteArrayToLong(byte[] value)
    {
        // An empty array gives 0. For example, {(byte)0xFF, 0x00} gives 255 because a negative
        // byte has 256 added. From the ninth byte on, the shift count wraps modulo 64, as Java
        // does for long shifts, so that byte adds into the lowest byte again.
        long result = 0L;

        for(int i = 0; i < value.length; i++)
        {
            result += (value[ i ] >= 0 ? value[ i ] : 256L + value[ i ]) <<
                (8 * i);
        } 
        return(result);
    } 

    /**
     * Keeps the low 16 bits. For example, {0x00, 0x80} gives 32768, which becomes -32768 as a
     * short.
     */
    private short byteArrayToShort(byte[] value)
    {
        return(new
            Integer(byteArrayToInt(value)).shortValue());
    } 

    /**
     * Looks up the token by the serial from m2mGetSerial(130, name), asks it for a response to the
     * challenge with the pin, releases it, and wraps the response bytes in a success result. When
     * m2mGetSerial returns null, or a name that is not a number, new Long throws
     * NumberFormatException and the method returns null.
     */
    private EusResult m2mGetResponse(EusMessage message) 
    {
        EusResult   result              = null;
        Token       tk                  = null;
        String      response            = null;
        String      pin                 = null;
        String      chall               = null;
        byte[]      rawchallenge;
        boolean     numericChallenge    = true;
        GetNextResponseMessage   msg    = (GetNextResponseMessage) message;
        
        try
        {
            // Token.token takes the serial as a Long, so the name must parse as a decimal number
            // unless m2mGetSerial resolved an admin name to a serial.
            tk = Token.token
            ((new Long(m2mGetSerial(130, msg.getTokenName()))));

            if(new 
            String(msg.getPin()) == null) 
            pin = null; 
            else pin = new String(msg.getPin());
            rawchallenge = msg.getChallenge().toRaw();

            // Only a purely numeric challenge is passed to the token.
            for(int x = 0; x < rawchallenge.length; x++)
            {
                if( !Character.isDigit( (char)rawchallenge[x] ) )
                {
                    numericChallenge = false;
                } 
            }

            // Any byte that is not an ASCII digit leaves chall null, so the token is asked without
            // a challenge. An empty challenge counts as numeric and is passed on.
            if ( numericChallenge ) {
                chall = msg.getChallenge().toString();
            }

            // Released right away and set to null, so the finally block does not release the token
            // a second time.
            response = tk.getResponse(chall,pin);
            tk.releaseToken();
            tk = null;
            // The response text is turned into bytes with the platform's default charset.
            result =  new GetNextResponseResult(
                msg,
                new Integer(EusResult.EUS_SUCCESS)
                      );
            ((GetNextResponseResult)result).setResponse(
                new Response(response.getBytes()));
        }
        catch (M2MException me)
        {
            try
            {
                // Failures from the token are reported as a result carrying the M2MException code
                // rather than as null.
                result = new GetNextResponseResult(
                    msg,
                    new Integer(me.getErrorCode())
                          );
            }
            catch (CCDebugException e)
            {
                result = null;
            }
        }
        catch (CCDebugException e)
        {
            // A CCDebugException, raised when the result object cannot be built, gives null to the
            // caller.
            result = null;
        }
        catch (NumberFormatException e)
        {
            result = null;
        }
        finally
        {
            // On success tk is already null, so this releases the token only when an exception
            // left it held.
            releaseHeldToken(tk);
        }
        return result;
    }

    /**
     * Looks up the token by serial, as m2mGetResponse does, and changes its pin. Token failures
     * become a result with the M2MException code; a name that is not numeric or cannot be resolved
     * gives null.
     */
    private EusResult m2mChangeTokenPin(EusMessage message) 
    {
        EusResult           result              = null;
        Token               tk                  = null;
        String              oldPin              = null;
        String              newPin              = null;
        ChangeTokenPinMessage   msg     = (ChangeTokenPinMessage) message;
        try
        {
            tk = Token.token
            ((new Long(m2mGetSerial(130, msg.getTokenName()))));

            oldPin = new String(msg.getOldPin());
            newPin = new String(msg.getNewPin());

            // An empty old or new pin is passed to changePin as null rather than as "".
            if (oldPin == null || oldPin.length() == 0)
            { 
                oldPin = null;
            } 

            if (newPin == null || newPin.length() == 0)
            {
                newPin = null; 
            } 

            // Released right after the change, so the finally block has nothing left to release on
            // success.
            tk.changePin(oldPin, newPin);

            tk.releaseToken();
            tk = null;
            result =  new ChangeTokenPinResult(
                msg,
                new Integer(EusResult.EUS_SUCCESS)
                      );
        }
        catch (M2MException me)
        {
            try
            {
                result = new ChangeTokenPinResult(
                    msg,
                    new Integer(me.getErrorCode())
                          );
            }
            catch (CCDebugException e)
            {
                result = null;
            }
        }
        catch (CCDebugException e)
        {
            result = null;
        }
        catch (NumberFormatException e)
        {
            result = null;
        }
        finally
        {
            releaseHeldToken(tk);
        }
        return result;
    }

    /**
     * Builds no challenge of its own; it calls m2mGetResponse, which casts the message to
     * GetNextResponseMessage.
     */
    private EusResult m2mGetChallenge(EusMessage message)
    {
        return( m2mGetResponse( message ) );
    }

    /**
     * Signs the hash with the token found by serial and returns the signature wrapped in a success
     * result. The error handling matches m2mGetResponse: M2MException codes become results, and a
     * bad name gives null.
     */
    private EusResult m2mGetSignature(EusMessage message) 
    {
        EusResult                   result      = null;
        Token                       tk          = null;
        String                      sig         = null;
        String                      pin         = null;
        String                      chall       = null;
        Signature                   signature   = null;
        GetSignatureMessage         msg         = 
                                         (GetSignatureMessage) message;
        
        try
        {
            tk = Token.token
            ((new Long(m2mGetSerial(130, msg.getTokenName()))));

            // The hash is turned into text and passed to the token as the value to sign.
            chall = msg.getHash().toString();
            
            if(new 
            String(msg.getPin()) == null) 
            pin = null; 
            else pin = new String(msg.getPin());
            // An empty hash string is passed as null; otherwise the string is rebuilt from the
            // hash.
            chall = 
                (chall == null || 
                 chall.length() == 0) ? 
                 null : msg.getHash().toString();

            sig = tk.getSignature(chall,pin);
            tk.releaseToken();
            tk = null;
            signature = new Signature(sig);
            result =  new GetSignatureResult(
                msg,
                new Integer(EusResult.EUS_SUCCESS)
                      );
            ((GetSignatureResult)result).setSignature(signature);
        }
        catch (M2MException me)
        {
            try
            {
                result = new GetSignatureResult(
                    msg,
                    new Integer(me.getErrorCode())
                          );
            }
            catch (CCDebugException e)
            {
                result = null;
            }
        }
        catch (CCDebugException e)
        {
            result = null;
        }
        catch (NumberFormatException e)
        {
            result = null;
        }
        finally
        {
            releaseHeldToken(tk);
        }
        return result;
    }

    /**
     * Loads a token file into a container, with an admin token file going to "ST" and an empty
     * container name passed as null. When the load fails with 1036, the device for the file's
     * serial is set up and the load is tried once more without a container.
     */
    private EusResult m2mLoadToken(EusMessage message) 
    {
        EusResult           result          = null;
        Token               tk              = null;
        String              containerName   = null;
        String              pin             = null;
        String              tokenFriendlyName    = null;
        
        LoadTokenMessage    msg             = ((LoadTokenMessage) message);
        try 
        {
            pin = new String(msg.getPin());
            if(pin==null) pin = null; else pin = new String(msg.getPin());

            String tokenString = msg.getTokenFileName();
            int loc = tokenString.lastIndexOf(File.separatorChar);
            String fileName = "";
            
            // fileName is the text after the last separator; it stays empty when the separator is
            // missing or at index 0. Example: "dir/admin-1.tok" on a system using '/' gives loc 3
            // and fileName "admin-1.tok", so the container becomes "ST". A bare "admin-1.tok"
            // gives loc -1 and keeps the requested container.
            if ( loc > 0 )
            {
            	fileName = tokenString.substring(loc+1); 
            } 
            
        	tokenFriendlyName = msg.getTokenFriendlyName();
        	String tokenLoginID = msg.getTokenLoginID();
        	
            containerName = msg.getContainerDeviceName();

            // Admin token files always go to the software container.
            if ( fileName.startsWith("admin-") )
            { 
            	containerName = "ST";
            } 
            
            // An empty container name is passed to loadToken as null.
            if ( containerName.length() == 0 )
            { 
            	containerName = null;     
            } 

            // The full path is passed, not the extracted file name.
            tk = Token.loadToken(msg.getTokenFileName(),containerName,pin,
        					tokenFriendlyName,tokenLoginID);
            tk.releaseToken();
            tk = null;
            result =  new LoadTokenResult(
                msg,
                new Integer(EusResult.EUS_SUCCESS)
                  );
        }
        catch (M2MException me)
        {
            try 
            {
                // Device not set up: set up the device named by the file's serial and retry.
                if ( me.getErrorCode() == 1036 )
                {
                    String tokenFile;
                    tokenFile = msg.getTokenFileName();
                    File tFile = new File(msg.getTokenFileName());
                    if(tFile.isFile())
                    {
                        String serial;
                        // The serial is the file name from the start up to its first dot. Example:
                        // "/t/12345.tok" on a system using '/' gives "12345.tok" and then serial
                        // 12345. A path with no separator gives lastIndexOf -1, so the whole path
                        // is used.
                        tokenFile = tokenFile.substring(
                            tokenFile.lastIndexOf(File.separator,
                                tokenFile.length())+1);
                        serial = tokenFile.substring(0,
                            tokenFile.indexOf("."));
                        long lserial = (new Long(serial)).longValue();
                        // The first device reported for that serial is the one set up.
                        String[] devices = Device.findDevices(lserial);

                        EusMessage temp = new InitializeContainerMessage(
                             msg.getClientId(),
                             devices[0]);
                        // The result of the set-up is not checked; the load is retried in any
                        // case.
                        m2mDeviceSetup(temp);

                        tokenFriendlyName = msg.getTokenFriendlyName();
                        String tokenLoginID = msg.getTokenLoginID();
                        
                        // The retry passes a null container, whatever container the request named.
                        tk = Token.loadToken(msg.getTokenFileName(),null,
                             pin,tokenFriendlyName,tokenLoginID);
                        tk.releaseToken();
                        tk = null;
                        result =  new LoadTokenResult(
                            msg,
                            new Integer(EusResult.EUS_SUCCESS)
                              );
                    }
                }

                // Reached with result still null when the code was not 1036 or the path was not an
                // existing file; the first error code is then reported.
                if ( result == null )
                {
                    result =  new LoadTokenResult(
                        msg,
                        new Integer(me.getErrorCode())
                          );
                }
            }
            catch (M2MException | RuntimeException me2)
            {
                try
                {
                    // A failure during the set-up or the retry (a file name that names no serial
                    // included) reports the first error code (me), not the retry's code.
                    result =  new LoadTokenResult(
                        msg,
                        new Integer(me.getErrorCode())
                          );
                }
                catch (CCDebugException e)
                {
                    result = null;
                }
            }
            catch (CCDebugException e)
            {
                result = null;
            }
        }
        catch (CCDebugException e)
        {
            result = null;
        }
        return result;
    }

    /** Releases a token that a failed request still holds; a failure to release is ignored. */
    private static void releaseHeldToken(Token tk)
    {
        if (tk != null)
        {
            try { tk.releaseToken(); } catch (Exception e) { }
        }
    }

    /**
     * Deletes the token found by serial, passing the trimmed administrator password to
     * removeToken. Token failures become a result with the M2MException code; a name that gives no
     * numeric serial returns null.
     */
    private EusResult m2mDeleteToken(EusMessage message) 
    {
        EusResult                   result          = null;
        Token                       tk              = null;
        DeleteTokenMessage          msg             = 
                                        (DeleteTokenMessage) message;
        String                      adminPin        = null;
                
        try 
        {
            // Leading and trailing white space is removed from the password before use.
            adminPin = new String(msg.getAdministratorPassword()).trim();
            if(adminPin==null) 
            adminPin = null; 
            else adminPin = (new String(msg.getAdministratorPassword())).trim();
         
            tk = Token.token((new Long
            (m2mGetSerial
                (130, msg.getTokenName()))));

            // The token is released right after removal and set to null, so the finally block does
            // nothing on success.
            tk.removeToken(adminPin);
            tk.releaseToken();
            tk = null;

            result =  new DeleteTokenResult(
                msg,
                new Integer(EusResult.EUS_SUCCESS)
                );
        }
        catch (M2MException me)
        {
            try
            {
                result =  new DeleteTokenResult(
                    msg,
                    new Integer(me.getErrorCode())
                      );
            }
            catch (CCDebugException e)
            {
                result = null;
            }
        }
        catch (CCDebugException e)
        {
            result = null;
        }
        catch (NumberFormatException e)
        {
            result = null;
        }
        finally
        {
            releaseHeldToken(tk);
        }
        return result;
    }

    /**
     * Builds the full property set from the token's values read with the caller's pin. Text values
     * are decoded as UTF-8 and trimmed, the pin counters are little-endian numbers, and several
     * flags are bits of the option arrays. Token failures give a result with the M2MException
     * code. Any other failure leaves result null, including an unparseable date or an option array
     * too short for its index, and getTokenProperties reports null as code 0.
     */
    private EusResult m2mTokenProperties(EusMessage message) 
    {
        EusResult                       result          = null;
        EusTokenProperties              prop            = null;
        Token                           tk              = null;
        int                             code            = 0;
        int                             token_option    = 0;

        GetTokenPropertiesMessage       msg         = 
                                        (GetTokenPropertiesMessage) message;

        String                          cuPin           = null;
        GetTokenPropertiesResult        tpResult        = null;
        byte[]                          qualityArray    = null;
        byte[]                          dataArray       = null;
        byte[]                          smArray         = null;
        
        try 
        {
            // The success result is created before any token access, but it is returned only if
            // every read below succeeds.
            tpResult = new 
                GetTokenPropertiesResult
                (msg,new Integer(EusResult.EUS_SUCCESS));
            prop = new EusTokenProperties();

            tk = Token.token((new Long
            (m2mGetSerial
                (130, msg.getTokenName()))));

                // An empty pin is passed to getValue as null rather than as "".
                if(new String(msg.getTokenPin()) == null || 
                   new String(msg.getTokenPin()).length() == 0)
                { 
                    cuPin = null; 
                } 
                else {
                    cuPin = new String(msg.getTokenPin());
                }

                prop.setTokenName(new
                    String(tk.getValue(130,cuPin), "UTF-8").trim());
                    prop.setTokenDisplayName(new
                        String(tk.getValue(133,cuPin), "UTF-8").trim());
                    prop.setTokenUserName(new
                        String(tk.getValue(132,cuPin), "UTF-8").trim());
                    prop.setOrgName(new
                        String(tk.getValue(131,cuPin), "UTF-8").trim());
                    long llSerial = tk.getSerial(); 

                    prop.setSerialNumber(llSerial);

                    // The type is looked up from the serial through TokenConfig and TokenConst,
                    // and the class name is then mapped to a TokenProperties constant by
                    // helpTokenType.
                    int tokenType = helpTokenType(
                        TokenConst.getTokenClassName(
                            TokenConst.getTokenClass(
                                TokenConfig.getTokenType(llSerial))));
                    prop.setTokenType(tokenType);

                    // Both counters are little-endian byte arrays, cut down to int.
                    prop.setPinAttempts(
                        byteArrayToInt(tk.getValue(144,cuPin)));

                    prop.setPinValidationFailCount(
                        byteArrayToInt(tk.getValue(143,cuPin)));

                    // The next pin change date is stored as ASCII digits.
                    byte[] nextPinChangeInBytes = tk.getValue(145,cuPin);
                    // Trimmed so that padding does not reach the Long parser; text that is not a
                    // number throws and ends the read with a null result.
                    String dateString = new String(nextPinChangeInBytes, "US-ASCII").trim();
                    prop.setNextPinChangeDate((new Long(dateString)).longValue());

                    // The pin period keeps only the low 16 bits of the stored value.
                    prop.setPinPeriod(byteArrayToShort(tk.getValue(146,cuPin)));

                    // These two arrays, with smArray below, supply every option flag. Only the
                    // values read from them are used after the token is released.
                    qualityArray = tk.getValue(135,cuPin);
                    dataArray = tk.getValue(136,cuPin);
                    // Example: byte 6 equal to (byte)0x80 gives 0x80 & 128 = 128, which casts to
                    // -128 as a byte; that is non-zero, so quick log is true.
                    prop.setQuickLog(
                        (byte)(qualityArray[QUICKLOG_TOKEN_OPTION] & QUICKLOG_MASK) != 0 ? true : false);

                    // Example: byte 7 equal to (byte)0x80 becomes the int -128; -128 & 192 = 128,
                    // shifted right by 6 gives 2, and adding 1 gives pin type 3.
                    token_option = qualityArray[PIN_TYPE_TOKEN_OPTION] & PIN_TYPE_MASK;
                    token_option = token_option >>> PIN_TYPE_SHIFT;
                    token_option += TYPE_MODE_OFFSET;
                    prop.setPinType(token_option);

                    // Example: byte 5 equal to 0x06 gives 0x06 & 3 = 2, and adding 1 gives pin
                    // mode 3.
                    token_option = (byte)(qualityArray[PIN_MODE_TOKEN_OPTION] & PIN_MODE_MASK);
                    token_option += TYPE_MODE_OFFSET;
                    prop.setPinMode((byte)token_option);

                    smArray = tk.getValue(142,cuPin);
                    // The byte at index 0 is used as the minimum length as is, so a stored value
                    // above 127 would arrive negative.
                    prop.setMinimumPinLength(smArray[MIN_PIN_LENGTH_USER_OPTION]);

                    // The token is released here, before the last flags are worked out, because
                    // they come only from arrays already read.
                    tk.releaseToken();
                    tk = null;

                    // Example: byte 1 equal to 0x00 gives 0, so the pin is numeric; 0x01 gives 1,
                    // so it is not.
                    byte alphaNumeric = smArray[NUMERIC_PIN_USER_OPTION];
                    alphaNumeric = (byte)(alphaNumeric & NUMERIC_PIN_MASK);
                    prop.setNumericPin(alphaNumeric == 0 ? true : false);

                    // Example: byte 11 equal to 0x02 gives 0x02 & 2 = 2, shifted right by 1 gives
                    // 1, so a change is forced; 0x01 gives 0, so it is not.
                    byte forceChange = 
                     (byte)(dataArray[CHANGE_PIN_USER_OPTION] & CHANGE_PIN_MASK);
                    forceChange = (byte)(forceChange >>> CHANGE_PIN_SHIFT);
                    prop.setForceChangePin(forceChange == 0 ? false : true);

                    // Example: byte 3 equal to 0x01 sets the Mk2 flag; 0x02 leaves it false.
                    prop.setMk2Algorithm((byte)(qualityArray[MK2_TOKEN_OPTION] & MK2_MASK) != 0 ? true : false);

                    // The credential count is set to zero whatever the token holds.
                    prop.setCredentialCount((short)0);

                    tpResult.setTokenProperties(prop);
                    result =  tpResult;
            }
        catch (M2MException me)
        {
            try
            {
                result =  new GetTokenPropertiesResult(
                    msg,
                    new Integer(me.getErrorCode())
                          );
            }
            catch (CCDebugException e)
            {
                result = null;
            }
        }
        catch (CCDebugException e)
        {
            result = null;
        } catch (UnsupportedEncodingException e) {
            
        } catch (Throwable t) {
        	code += 123; code += 456;
        } finally {
            releaseHeldToken(tk);
        }
        return result;
    }

    /**
     * Reads only the name, display name and user name, with the same pin handling and failure
     * rules as m2mTokenProperties. Because it stops after three values, it needs none of the
     * option arrays.
     */
    private EusResult m2mTokenPartialProperties(EusMessage message) 
    {
        EusResult                   result          = null;
        EusTokenProperties          prop            = null;
        Token                       tk              = null;
        String                      cuPin           = null;
        int                         code            = 0;
        GetTokenPropertiesResult    tpResult        = null;
        
        GetTokenPropertiesMessage   msg         = (GetTokenPropertiesMessage) message;
        
        try 
        {
            tpResult = new GetTokenPropertiesResult(msg,new Integer(EusResult.EUS_SUCCESS));
            
            prop = new EusTokenProperties();

            tk = Token.token((new Long
            (m2mGetSerial
                (130, msg.getTokenName()))));

                if(new String(msg.getTokenPin()) == null || 
                   new String(msg.getTokenPin()).length() == 0)
                { 
                    cuPin = null; 
                } 
                else {
                    cuPin = new String(msg.getTokenPin());
                }

                prop.setTokenName(new
                    String(tk.getValue(130,cuPin), "UTF-8").trim());
                    prop.setTokenDisplayName(new
                        String(tk.getValue(133,cuPin), "UTF-8").trim());
                    prop.setTokenUserName(new
                        String(tk.getValue(132,cuPin), "UTF-8").trim());

                    tk.releaseToken();
                    tk = null;

                    tpResult.setTokenProperties(prop);
                    result =  tpResult;
            }
        catch (M2MException me)
        {
            try
            {
                result =  new GetTokenPropertiesResult(
                    msg,
                    new Integer(me.getErrorCode())
                          );
            }
            catch (CCDebugException e)
            {
                result = null;
            }
        }
        catch (CCDebugException e)
        {
            result = null;
        } catch (UnsupportedEncodingException e) {
            
        } catch (Throwable t) {
        	code += 123; code += 456;
        } finally {
            releaseHeldToken(tk);
        }
        return result;
    }

    /**
     * Tests substrings in a fixed order, so the first match wins. Example: "XSTSC" contains "ST"
     * and maps to SOFT_TOKEN even though it also contains "SC". A name matching none of the five
     * codes maps to UNKNOWN_TOKEN.
     */
    private int helpTokenType(String typeStr)
    {
        int re = -1;
        
        if( typeStr.indexOf("ST") != -1 )
        { 
            re = TokenProperties.SOFT_TOKEN;
        } 
        else if ( typeStr.indexOf("SC") != -1 )
        { 
            re = TokenProperties.SMART_CARD_TOKEN;
        } 
        else if (typeStr.indexOf("UB") != -1)
        {
            re = TokenProperties.USB_DONGLE_TOKEN;
        } 
        else if (typeStr.indexOf("RB")!=-1 || typeStr.indexOf("KT")!=-1)
        {
            re = TokenProperties.HARDWARE_TOKEN;
        } 
        else
        {
            re = TokenProperties.UNKNOWN_TOKEN;
        } 

        return re;
    }

    /**
     * Lists the serial of every token found by Token.findAllTokens. Like the other enumeration and
     * container-property handlers, it is synchronized on this object, so these scans never run at
     * the same time as each other. The load, delete and pin handlers are not synchronized.
     */
    private synchronized EusResult m2mEnumTokenNames(EusMessage message)
    {
        EusResult                       result      = null;
        final EnumerateAllTokenNamesMessage msg =
                                    (EnumerateAllTokenNamesMessage) message;
        Token[]                         tokens      = null;
        EnumerateAllTokenNamesResult    rList       = null;
        String[]                        builtArray  = null;
        String                          temp        = "";
        
        try
        {
            rList = new EnumerateAllTokenNamesResult(msg,
                                                     EusResult.EUS_SUCCESS);
            
            // An empty token array gives an empty name array and a success result.
            tokens = Token.findAllTokens();
            
            builtArray = new String[tokens.length];

            // Each token is released right after its serial is read, so only one entry at a time
            // needs the token.
            for(int i=0; i < builtArray.length; i++)
            {
                temp = (new Long(tokens[i].getSerial())).toString().trim();
                tokens[i].releaseToken();
                tokens[i] = null;
                if ( temp != null && ! temp.equals("") )
                {
                    builtArray[i] = temp;
                }
            }
            rList.addTokenNames(builtArray);
            result = rList;
        }
        catch (M2MException me)
        {
            try
            {
                result = new EnumerateAllTokenNamesResult
                    (msg, new Integer(me.getErrorCode()) );
            }
            catch (CCDebugException e)
            {
                result = null;
            }
        }        
        catch (CCDebugException e)
        {
            result = null;
        }
        return result;
    }

    /**
     * Reads value 133 from each token without a pin and decodes it as UTF-8 after trimming white
     * space. An M2MException becomes a result with its code; an encoding failure gives null.
     */
    private synchronized EusResult m2mEnumTokenDisplayNames(EusMessage message)
    {
        EusResult                       result      = null;
        final EnumerateAllTokenDisplayNamesMessage msg =
                                    (EnumerateAllTokenDisplayNamesMessage) message;
        Token[]                         tokens      = null;
        EnumerateAllTokenDisplayNamesResult    rList       = null;
        String[]                        builtArray  = null;

        try
        {
            rList = new EnumerateAllTokenDisplayNamesResult(msg,
                                                     EusResult.EUS_SUCCESS);
            
            tokens = Token.findAllTokens();
            
            builtArray = new String[tokens.length];

            for(int i=0; i < builtArray.length; i++)
            {
                // No pin is passed, so this works only if the token hands out value 133 without
                // one.
                builtArray[i] = new String(tokens[i].getValue(133,null), "UTF-8").trim();
                tokens[i].releaseToken();
                tokens[i] = null;
            }
            rList.addTokenDisplayNames(builtArray);
            result = rList;
        }
        catch (M2MException me)
        {
            try
            {
                result = new EnumerateAllTokenDisplayNamesResult
                    (msg, new Integer(me.getErrorCode()) );
            }
            catch (CCDebugException e)
            {
                result = null;
            }
        }        
        catch (CCDebugException e)
        {
            result = null;
        } catch (UnsupportedEncodingException e) {
            result = null;
        }
        return result;
    }

    /**
     * Reads value 132 from each token without a pin and has the same error handling as the
     * display-name handler. The names are stored with addTokenNames.
     */
    private synchronized EusResult m2mEnumTokenUserNames(EusMessage message)
    {
        EusResult                       result      = null;
        final EnumerateAllTokenUserNamesMessage msg =
                                    (EnumerateAllTokenUserNamesMessage) message;
        Token[]                         tokens      = null;
        EnumerateAllTokenUserNamesResult    rList       = null;
        String[]                        builtArray  = null;

        try
        {
            rList = new EnumerateAllTokenUserNamesResult(msg,
                                                     EusResult.EUS_SUCCESS);
            
            tokens = Token.findAllTokens();
            
            builtArray = new String[tokens.length];

            for(int i=0; i < builtArray.length; i++)
            {
                builtArray[i] = new String(tokens[i].getValue(132,null), "UTF-8").trim();
                tokens[i].releaseToken();
                tokens[i] = null;
            }
            rList.addTokenNames(builtArray);
            result = rList;
        }
        catch (M2MException me)
        {
            try
            {
                result = new EnumerateAllTokenUserNamesResult
                    (msg, new Integer(me.getErrorCode()) );
            }
            catch (CCDebugException e)
            {
                result = null;
            }
        }        
        catch (CCDebugException e)
        {
            result = null;
        } catch (UnsupportedEncodingException e) {
            result = null;
        }
        return result;
    }

    /**
     * Wraps the names from Device.findDevices in a result. A null list becomes
     * EUS_NO_CONTAINER_DEVICE, and an empty array still counts as success.
     */
    private synchronized EusResult m2mEnumContainerDeviceNames(EusMessage message)
    {
        EusResult                               result          = null;
        final EnumerateContainerDeviceNamesMessage msg =
            (EnumerateContainerDeviceNamesMessage) message;
        EnumerateContainerDeviceNamesResult     deviceList      = null;
        String[]                                deviceArray     = null;
        
        try
        {
            deviceArray = Device.findDevices();

            if (deviceArray != null) {
                deviceList = new EnumerateContainerDeviceNamesResult(msg,
                    EusResult.EUS_SUCCESS);
                deviceList.addDeviceNames(deviceArray);
                result = deviceList;
            } 
            else
            {
                result = new EnumerateContainerDeviceNamesResult(
                    msg, EusResult.EUS_NO_CONTAINER_DEVICE );
            }
        }
        catch (M2MException me)
        {
            try
            {
                result = new EnumerateContainerDeviceNamesResult(msg,
                     new Integer(me.getErrorCode()));
            }
            catch (CCDebugException e)
            {
                result = null;
            }
        }
        catch (CCDebugException e)
        {
            result = null;
        }
        return result;
    }

    /**
     * Works out the container type and capacity from the device name alone, checks whether the
     * device is set up, and counts the tokens on it. Example: "ub2-0" contains "ub2", so it
     * becomes a UB2 dongle container with capacity 1, while "XY" falls through to a smart card
     * container with capacity 2. Names are compared here ignoring case.
     */
    private synchronized EusResult m2mEnumContainerDeviceProperties(EusMessage message)
    {
        EusResult                               result      = null;
        final GetContainerPropertiesMessage     msg         = 
            (GetContainerPropertiesMessage) message;
        GetContainerPropertiesResult            cpResult    = null;
        ContainerProperties                     cp          = null;
        String                                  deviceName  = "";
        
        try
        {
            cp = new ContainerProperties();

            deviceName = msg.getContainerDeviceName();

            cp.setName( deviceName );

            // Type and capacity are derived from the device name.
            if( deviceName.equalsIgnoreCase("ST") )
            {
                // The soft token container is the only one given UNLIMITED_CAPACITY.
                cp.setType( EusContainerProperties.SOFT_TOKEN_CONTAINER );
                cp.setTokenCapacity( EusContainerProperties.UNLIMITED_CAPACITY );
            }
            else if (deviceName.toLowerCase().indexOf("e-gate") > -1  ||  
                     deviceName.toLowerCase().indexOf("egate") > -1 )
            {
                cp.setType( EusContainerProperties.EGATE_CONTAINER );
                cp.setTokenCapacity( 2 );
            }
            else if (deviceName.toLowerCase().indexOf("ub2") > -1 )
            {
                cp.setType( EusContainerProperties.UB2_DONGLE_CONTAINER );
                cp.setTokenCapacity( 1 );
            }
            else if (deviceName.equalsIgnoreCase("MS"))
            { 
                cp.setType( EusContainerProperties.MS_DONGLE_CONTAINER );
                cp.setTokenCapacity( 1 );
            }
            else
            {
                cp.setType( EusContainerProperties.SMART_CARD_CONTAINER );
                cp.setTokenCapacity( 2 );
            } 

            // A device that is not yet set up reports CONTAINER_INITIALIZING rather than being
            // left out.
            if( Device.isDeviceSetup(msg.getContainerDeviceName()) )
            {
                cp.setStatus( EusContainerProperties.CONTAINER_AVAILABLE ); 
            }
            else
            {
                cp.setStatus( EusContainerProperties.CONTAINER_INITIALIZING ); 
            }

            Token[] tokenArray = Token.findAllTokens();
            int currCount = 0;
            
            for( int i=0; i < tokenArray.length; i++)
            {
                // Unlike the type tests, this comparison is case-sensitive, so a token's device
                // must equal the requested name exactly to be counted. Every token is released,
                // whether it was counted or not.
                if(tokenArray[i].getDevice().equals(msg.getContainerDeviceName()))
                { 
                    currCount++;
                } 
                tokenArray[i].releaseToken();
                tokenArray[i] = null;
            } 

            cp.setTokenCount(currCount);

            cpResult = new GetContainerPropertiesResult
                (msg,EusResult.EUS_SUCCESS);
            cpResult.setContainerProperties(cp);
            result = cpResult;
        } 
        catch (M2MException me)
        { 
            try
            {
                result = new GetContainerPropertiesResult(msg,
                     new Integer(me.getErrorCode()));
            }
            catch (CCDebugException e)
            {
                result = null;
            }
        } 
        catch (CCDebugException e)
        { 
            result = null;
        } 

        return(result);
    } 

    /**
     * Destroys the device named by the container; M2MException codes are returned in the result.
     */
    private EusResult m2mRemoveSmartCardApplet(EusMessage message)
    {
        EusResult                               result      = null;
        final RemoveAppletMessage               msg         = 
            (RemoveAppletMessage) message;
        
        try
        {
            final String container = msg.getContainerDeviceName();
            Device.deviceDestroy(container);
            result =  new RemoveAppletResult
                (msg,new Integer(EusResult.EUS_SUCCESS));
        } 

        catch (M2MException me)
        { 
            try
            {
                result = new RemoveAppletResult(msg,
                     new Integer(me.getErrorCode()));
            }
            catch (CCDebugException e)
            {
                result = null;
            }
        } 
        catch (CCDebugException e)
        { 
            result = null;
        } 
        return(result);
    } 

    /**
     * Sets up the named device. m2mLoadToken also calls it during its retry and ignores the
     * result.
     */
    private EusResult m2mDeviceSetup(EusMessage message)
    {
        final InitializeContainerMessage    msg         = 
            (InitializeContainerMessage) message;
        EusResult                           result      = null;
        
        try 
        {
            Device.deviceSetup(msg.getContainerDeviceName());
            result =  new InitializeContainerResult
                (msg,new Integer(EusResult.EUS_SUCCESS));
        } 
        catch (M2MException me)
        { 
            try
            {
                result = new InitializeContainerResult(msg,
                     new Integer(me.getErrorCode()));
            }
            catch (CCDebugException e)
            {
                result = null;
            }
        } 
        catch (CCDebugException e)
        { 
            result = null;
        } 

        return(result);
    } 

    // Names not starting with "admin" are used as the serial directly;
    // otherwise the serial of the single matching token is returned, or null.
    private String m2mGetSerial(int request, String desc) 
    {
        Token[]             tokens      = null;
        String              result      = "";

        if ( desc.startsWith("admin") == false )
        {
            return(desc);
        }

        try
        {
            // findTokens searches with the given request value and description and no third
            // argument.
            tokens = Token.findTokens(request,desc,null);

            // Zero matches or several matches both give null after every found token is released.
            // Callers then pass null to new Long, which throws NumberFormatException.
            if ( tokens.length != 1 )
            {
                result = null;
                for(int i=0; i < tokens.length; i++)
                {
                    tokens[i].releaseToken();
                    tokens[i] = null;
                }
            }
            else
            {
                result = (new Long(tokens[0].getSerial())).toString();
                for(int i=0; i < tokens.length; i++)
                {
                    tokens[i].releaseToken();
                    tokens[i] = null;
                }
            } 
        }
        catch (M2MException me)
        {
            // A lookup failure is printed and gives null, just as an ambiguous match does.
            me.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * EusUserException with a fixed message and code 3001 that keeps the client it concerns. The
     * base field is private and has no getter.
     */
    static class InvalidConfiguration extends EusUserException
    {
        private final EusClientBase base;

        public InvalidConfiguration(EusClientBase base)
        {
            super("Invalid EusClient configuration", 3001);

            this.base = base;
        } 
    } 

}
