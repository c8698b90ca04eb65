package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.NeedPinChangeException;
import com.drarinor.cryptoadmin.eus.server.ContainerEvent;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.TokenEvent;
import com.drarinor.cryptoadmin.token.CCChallenge;
import com.drarinor.cryptoadmin.token.CCHash;
import com.drarinor.cryptoadmin.token.CCSignature;
import com.drarinor.cryptoadmin.token.CCTokenException;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.Response;
import com.drarinor.cryptoadmin.token.Signature;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.jpcsc.Card;
import com.drarinor.jpcsc.Context;
import com.drarinor.jpcsc.EState;
import com.drarinor.jpcsc.PCSC;
import com.drarinor.jpcsc.PCSCException;
import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCBytes;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

/**
 * The EGateContainer provides access to and management of tokens stored on
 *  a smart card.  <br>
 * Methods which interact with the smart card are synchronized, so that only
 *  one thread at a time (either foreground or background) accesses the smart card.
 */
public class EGateContainer
    extends   Container
    implements SmartCardContainerAccess
{
    /**
     * All card access goes through these fields under the object lock. cleanup resets m_card,
     * m_cardManager, m_tokenApplet, m_DrariNorSecurityDomain and m_atr.
     */
    Context                   m_context;
    /**
     * Connection to the card. refreshCardState opens it when it is null and reuses it otherwise; a
     * failed Status call and cleanup set it back to null, so the next refresh connects again.
     */
    Card                      m_card;
    /**
     * Reader this container is bound to. Its name is used both as the container name and as the
     * reader name passed to Connect.
     */
    EGateContainerDevice      m_device;
    /**
     * PC/SC state of the card as last read by Status. It holds PCSC.UNKNOWN until the first
     * refresh, and each refreshCardState sets it to 0 before reading the real value.
     */
    int                       m_cardState;
    boolean                   m_appletPresent;
    /**
     * Private copy of the ATR bytes from the last successful Status call, made with
     * System.arraycopy so it does not share the state object's array; cleanup sets it to null.
     */
    byte[]                    m_atr;
    /**
     * Built by prepareContainer and needed by initializeCard and storeToken. It is set to null
     * when the card is unsupported, when the manager is not a valid object, and by cleanup.
     */
    OpenPlatformCardManager   m_cardManager;
    /**
     * Set from outside through setSecurityDomain and read through getDrariNorSecurityDomain;
     * cleanup clears it along with the other card objects.
     */
    SecurityDomain            m_DrariNorSecurityDomain;
    /**
     * A null value makes the container unusable: the overriding testContainerUsable throws, and
     * the name enumerators return empty arrays. prepareContainer or initializeCard create it on
     * the card manager's secure channel, setTokenApplet replaces it, and deleteApplet and cleanup
     * clear it.
     */
    Applet                    m_tokenApplet;
    /**
     * Connection properties passed on to every OpenPlatformCardManager and Applet this class
     * constructs.
     */
    EusClientConnectionProperties m_prop;
    /**
     * Suffix taken from the Atr entry that matches the card's ATR. When no entry matches it keeps
     * its previous value, which is null before the first match.
     */
    String                    m_appletSuffix;
    /**
     * Only stored and returned, through setSelectedApp and getSelectedApp.
     */
    int                       m_appSelected;
    /**
     * Set true by the constructor and again at the start of each prepareContainer.
     * refreshCardState sets it false when the ATR matches no Atr entry, and prepareContainer then
     * sets status 101 and stops.
     */
    boolean                   m_bCardSupported;

    private static final byte[] sm_CardManagerDefaultAID 
    = { (byte)0xA0,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x03, (byte)0x00, (byte)0x00};
    private static final byte[] sm_CardManagerSchlumbergerDevelopmentAID 
    = { (byte)0xA0,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x03, (byte)0x00, (byte)0x01};
    /**
     * Base combined with each CCMSG_ID value below into a CCUniqueMsgId for trace messages and
     * exceptions. loadToken is the one place that builds its CCUniqueMsgId from literal strings
     * instead.
     */
    private static final CCUmiBase  sm_umiBase
        = new CCUmiBase ("015",
                         "019");
    /**
     * Message identifiers. Most come in pairs: one is traced when a method starts and the other
     * when it finishes in its finally block, so each call leaves a matching start and finish
     * trace.
     */
    private static final String CCMSG_ID_TOKEN_LOAD 				  = "001";
    private static final String CCMSG_ID_INVALID_CHALLENGE1 		  = "002";
    private static final String CCMSG_ID_INVALID_CHALLENGE2 		  = "003";
    private static final String CCMSG_ID_INVALID_DIRECTORY			  = "004";
    private static final String CCMSG_ID_NO_CARD_MANAGER			  = "005";
    private static final String CCMSG_ID_BAD_CARD_INIT				  = "006";
    private static final String CCMSG_ID_UNABLE_STORE_TOKEN			  = "007";	
    private static final String CCMSG_ID_UNABLE_LOAD_TOKEN			  = "008";
    private static final String CCMSG_ID_SOFTWARE_ERROR1			  = "009";
    private static final String CCMSG_ID_SOFTWARE_ERROR2			  = "010";
    private static final String CCMSG_ID_SOFTWARE_ERROR3			  = "011";
    private static final String CCMSG_ID_UNABLE_GET_CUSTOM_DATA		  = "012";
    private static final String CCMSG_ID_UNABLE_LOAD_TOKEN_PROPERTIES = "013";
    private static final String CCMSG_ID_TOKEN_PROPERTIES             = "014";
    private static final String CCMSG_ID_BAD_SIGNATURE                = "015";
    private static final String CCMSG_ID_NO_CARD_MGR1                 = "016";
    private static final String CCMSG_ID_NO_VALIDATION_RETRY_COUNT    = "017";
    private static final String CCMSG_ID_CONTAINER_UNUSABLE           = "018";
    private static final String CCMSG_ID_PREPARE_CONTAINER 		   	  = "019";
    private static final String CCMSG_ID_PREPARE_CONTAINER2  		   = "020";
    private static final String CCMSG_ID_NUM_TOKENS                   = "021";
    private static final String CCMSG_ID_NUM_TOKENS2                  = "022";
    private static final String CCMSG_ID_INITIALIZE_CONTAINER         = "023";
    private static final String CCMSG_ID_INITIALIZE_CONTAINER2        = "024";
    private static final String CCMSG_ID_REFRESH_CARD_STATE           = "025";
    private static final String CCMSG_ID_REFRESH_CARD_STATE2          = "026";
    private static final String CCMSG_ID_DELETE_APPLET                = "027";
    private static final String CCMSG_ID_DELETE_APPLET2               = "028";
    private static final String CCMSG_ID_GET_CUSTOM_DATA              = "029";
    private static final String CCMSG_ID_GET_CUSTOM_DATA2             = "030";
    private static final String CCMSG_ID_INITIALIZE_CARD              = "031";
    private static final String CCMSG_ID_INITIALIZE_CARD2             = "032";
    private static final String CCMSG_ID_IS_TOKEN_BLOCKED             = "033";
    private static final String CCMSG_ID_IS_TOKEN_BLOCKED2            = "034";
    private static final String CCMSG_ID_STORE_TOKEN                  = "035";
    private static final String CCMSG_ID_STORE_TOKEN2                 = "036";
    private static final String CCMSG_ID_LOAD_PROPERTIES              = "037";
    private static final String CCMSG_ID_LOAD_PROPERTIES2             = "038";
    private static final String CCMSG_ID_LOAD_TOKEN                   = "039";
    private static final String CCMSG_ID_LOAD_TOKEN2                  = "040";
    private static final String CCMSG_ID_RESET_TOKEN                  = "041";
    private static final String CCMSG_ID_RESET_TOKEN2                 = "042";
    private static final String CCMSG_ID_REMOVE_TOKEN                 = "043";
    private static final String CCMSG_ID_REMOVE_TOKEN2                = "044";
    private static final String CCMSG_ID_REMOVE_ALL_TOKENS            = "045";
    private static final String CCMSG_ID_REMOVE_ALL_TOKENS2           = "046";
    private static final String CCMSG_ID_GET_NEXT_RESPONSE            = "047";
    private static final String CCMSG_ID_GET_NEXT_RESPONSE2           = "048";
    private static final String CCMSG_ID_CHANGE_TOKEN_DISPLAY_NAME    = "049";
    private static final String CCMSG_ID_CHANGE_TOKEN_DISPLAY_NAME2   = "050";
    private static final String CCMSG_ID_CHANGE_TOKEN_PIN             = "051";
    private static final String CCMSG_ID_CHANGE_TOKEN_PIN2            = "052";
    private static final String CCMSG_ID_VALIDATE_TOKEN_PIN           = "053";
    private static final String CCMSG_ID_VALIDATE_TOKEN_PIN2          = "054";
    private static final String CCMSG_ID_GET_SIGNATURE                = "055";
    private static final String CCMSG_ID_GET_SIGNATURE2               = "056";
    private static final String CCMSG_ID_QUERY_TOKEN_PRESENCE         = "057";
    private static final String CCMSG_ID_QUERY_TOKEN_PRESENCE2        = "058";
    private static final String CCMSG_ID_SELECT_TOKEN_RELATIVE        = "059";
    private static final String CCMSG_ID_SELECT_TOKEN_RELATIVE2       = "060";
    private static final String CCMSG_ID_SELECT_TOKEN_BY_NAME         = "061";
    private static final String CCMSG_ID_SELECT_TOKEN_BY_NAME2        = "062";
    private static final String CCMSG_ID_DISCONNECT_SMART_CARD        = "063";
    private static final String CCMSG_ID_NO_APPLET                    = "064";
    private static final String CCMSG_ID_CARD_REMOVED                 = "065";
    private static final String CCMSG_ID_READER_REMOVED               = "066";
    private static final String CCMSG_ID_FAIL_CONNECT                 = "067";
    private static final String CCMSG_ID_NO_ATR					      = "068";
    private static final String CCMSG_ID_ADD_CREDENTIAL               = "069";
    private static final String CCMSG_ID_ADD_CREDENTIAL2              = "070";
    private static final String CCMSG_ID_UNABLE_ADD_CREDENTIAL        = "071";
    private static final String CCMSG_ID_SOFTWARE_ERROR4              = "072";
    private static final String CCMSG_ID_UPDATE_PIN_CHANGE            = "073";
    private static final String CCMSG_ID_UPDATE_PIN_CHANGE2           = "074";
    private static final String CCMSG_ID_UNABLE_UPDATE_PIN_CHANGE     = "075";
    private static final String CCMSG_ID_SOFTWARE_ERROR5              = "076";
    private static final String CCMSG_ID_GET_CREDENTIAL               = "077";
    private static final String CCMSG_ID_GET_CREDENTIAL2              = "078";
    private static final String CCMSG_ID_UNABLE_REMOVE_CREDENTIAL     = "079";
    private static final String CCMSG_ID_REMOVE_CREDENTIAL            = "080";
    private static final String CCMSG_ID_REMOVE_CREDENTIAL2           = "081";
    private static final String CCMSG_ID_DO_FULL_RECONNECT            = "082";
    private static final String CCMSG_ID_DO_FULL_RECONNECT2           = "083";
    private static final String CCMSG_NO_APPLET_LOADED                = "084";
    private static final String CCMSG_ID_REMOVE_EGATE_APPLET          = "085";
    private static final String CCMSG_ID_REMOVE_EGATE_APPLET2         = "086";
//  Card states
    /**
     * Token applet state - not selected, invalid or unknown
     */
    static final int sm_nothingSelected    =  0;
    /**
     * Token applet state - card manager selected but no applet
     */
    static final int sm_cardManagerSelected =  1;
    /**
     * Token applet state - token applet selected
     */
    static final int sm_tokenAppletSelected =  2;
    /**
     * Token applet state - security domain selected but no applet
     */
    static final int sm_securityDomain      =  3;
    /**
     * Create an object to manage a specific smart card device.
     * May not contact the smart card device.
     */
    public EGateContainer (EGateContainerDevice device, 
    						Context context,
    						EusClientConnectionProperties prop)
    {
        super(device);
        // Capacity starts at -1. getContainerCapacity replaces it once an applet is loaded, in
        // prepareContainer or initializeContainer.
        this.getContainerProperties().setTokenCapacity(-1);
        this.getContainerProperties().setType(2);
        this.getContainerProperties().setName(device.getName());
        this.m_device = device;
        this.m_context = context;
        this.m_prop = prop;
        
        // The card is not contacted here. m_cardState holds PCSC.UNKNOWN until refreshCardState
        // reads the real state from the reader.
        m_cardState    = PCSC.UNKNOWN;
        m_bCardSupported = true;
    }
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Setup the information about the token container and prepare it for use.
     * @throws EusServerException
     * @throws ContainerRemovedException
     * @throws ContainerDeviceRemovedException
     * @throws NeedFullConnectException
     */
    public synchronized void prepareContainer ()
        throws EusServerException,
               ContainerRemovedException,
               ContainerDeviceRemovedException,
               NeedFullConnectException
    {
        CCProgram.getTraceLog().debug(
			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_PREPARE_CONTAINER),
			CCProgram.getThreadReport() + "Starting prepareContainer in EGate Container");
        try
    	{
	    	// With no PC/SC context nothing is attempted, and the method returns with the
	    	// container status unchanged.
	    	if (m_context != null)
	    	{
	            // Reset before every refresh so that a card that was unsupported earlier is
	            // checked again. refreshCardState sets it false when the ATR is not recognised.
	            m_bCardSupported = true;
	    		// Connects if needed and reads the ATR. This call and the next check use the base
	    		// class test, not this class's override, because the override throws while no
	    		// token applet exists yet.
	    		refreshCardState ();
                super.testContainerUsable ();
                
                // The card manager is built before the supported check. If the card turned out
                // unsupported, the manager is discarded at once and the status becomes 101.
                m_cardManager = new OpenPlatformCardManager (this,m_prop);
                
                if (!m_bCardSupported)
                {
                	getContainerProperties().setStatus(101);
                	m_cardManager = null;
                  	return;
                }
                
                // A card manager that did not construct properly (m_validObject false) leaves the
                // container with status 105 and no manager.
                if ((m_cardManager != null) &&
                    (m_cardManager.m_validObject))
                {	
    				// Decides between loading the token applet and reporting status 2. Status 2 is
    				// the same status removeApplet sets after deleting the applet.
    				if (m_cardManager.isValidApplication())
   					{
    					if (CCArrays.equals(m_cardManager.getAid(),
    										OpenPlatformCardManager.sm_defaultDrariNor_CardManager))
    					{
    						if (m_cardManager.getCardManagerStatus() == 2)
    						{
    						}
                            
    					}
    			        try
    			        {
    			            // The applet talks over the card manager's secure channel. If it
    			            // cannot be created, the container keeps status 105 and no applet, so
    			            // later calls fail testContainerUsable.
    			            m_tokenApplet = new Applet (this,m_prop,m_cardManager.getSecureChannel());
    			        }
    			        catch (EusServerException ex)
    			        {
    			            m_tokenApplet = null;
    			            getContainerProperties().setStatus(105);
    			            return;
    			        }
	                    // Transaction 1 runs on the card manager before its token applet status is
	                    // queried below. Its return value is not used.
	                    m_cardManager.runTransaction (1,
	                   		  				          (byte) 3);
	                    // For applet status 10 or 11, an applet whose construction did not give a
	                    // valid object is discarded with status 105. For any other status the
	                    // applet is used as built.
	                    if ((m_cardManager.getDrariNorTokenAppletStatus() == 10) ||
	                        (m_cardManager.getDrariNorTokenAppletStatus() == 11))
	                    {
	                        // Applet needs updating
	                        if (!m_tokenApplet.m_validObject)
	                        {
	                            m_tokenApplet = null;
	                            getContainerProperties().setStatus(105);
	                            return;
	                        }
	                    }
	                    // getContainerCapacity and getNumberOfTokens both rely on m_tokenApplet
	                    // being set by this point. getNumberOfTokens runs the full usability check
	                    // and asks the applet on the card for its count.
	                    m_tokenApplet.loadInitialProperties ();
	                  	getContainerProperties().setTokenCapacity(getContainerCapacity());
	                    getContainerProperties().setTokenCount (getNumberOfTokens (false));
	                    // Status 1 is set only on this path. Listeners get a TokenEvent of type 1
	                    // only when the card already holds at least one token; for example, a
	                    // count of 0 fires nothing and a count of 2 fires one event.
	                    getContainerProperties().setStatus(1);
	                    if (getContainerProperties().getTokenCount() > 0)
	                    {
	                        fireTokenEvent (new TokenEvent (this,1));
	                    }
	                    return;
   				}
		  		else
		  		{
		  			getContainerProperties().setStatus(2);
					CCProgram.getTraceLog().debug(
							new CCUniqueMsgId(sm_umiBase,CCMSG_ID_NO_APPLET),
							CCProgram.getThreadReport() + "No applet present on smart card");
		  			
		  			return;
		  		}
                   
                }
                else
                {
                    m_cardManager = null;
               		getContainerProperties().setStatus(105);
                   	return;
                }
	    	}
    	}
    	catch (PCSCException ex)
    	{
    	    // Reader errors become the specific exception types chosen by handlePCSCException, and
    	    // any other PC/SC code is reported as a corrupt container.
    	    handlePCSCException(
    					ex,
    					"Unable to prepare smart card container",
    					EusResult.EUS_CORRUPT_CONTAINER);
    	}
    	catch (NeedPinChangeException e)
    	{
    	}
    	finally
    	{
    		// The finish trace is written on every exit, including the early returns and a
    		// swallowed NeedPinChangeException. In that last case the container is left in
    		// whatever state it had reached when the exception arose.
    		CCProgram.getTraceLog().debug(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_PREPARE_CONTAINER2),
					CCProgram.getThreadReport() + "Finishing prepareContainer in EGate Container");    		
    	}
    }
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Return the names of the tokens in the container
     * An empty string will be returned if there are no
     * tokens in the container
     * @return String[] - the array of token names for the container
     */
    public String[] getTokenNames ()
    {
        // Not synchronized itself; the lock is taken inside enumerateTokenNames.
        return enumerateTokenNames ();
    }
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Return the names of the tokens in the container
     * Strings are in the order they are presented on the smart card.
     * An empty string will be returned if there are no
     * tokens in the container
     * @return String[] - the array of token names for the container
     */
    synchronized String [] enumerateTokenNames ()
    {
        if (m_tokenApplet != null)
        {
            return m_tokenApplet.enumerateTokenNames ();
        }
        else
        {
            // A zero-length array, not null, is returned without an applet, so callers can iterate
            // the result without a null check.
            return new String [0];
        }
    }

//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Return the display names of all the tokens in the container.
     * An empty string will be returned if there are no
     * tokens in the container
     * @return String[] - the array of display names for the container
     */
    public synchronized String [] getTokenDisplayNames ()
    {
        String s[];
        if (m_tokenApplet != null)
        {
            s = m_tokenApplet.enumerateTokenDisplayNames ();
            for (int i=0;i<s.length;i++)
            {
                // Each display name from the applet gets the fixed text UB-1 appended, in place in
                // the returned array. For example, a name Main becomes MainUB-1.
                s[i] = s[i] + "UB-1";
            }
            return s;
        }
        else
        {
            return new String [0];
        }
    }
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Return the usernames of all the tokens in the container.
     * An empty string will be returned if there are no
     * tokens in the container
     * @return String[] - the array of display names for the container
     */
    public synchronized String [] getTokenUserNames ()
    {
        // With no applet the result is a zero-length array, as in the sibling methods.
        if (m_tokenApplet == null)
        {
            return new String [0];
        }
        return m_tokenApplet.enumerateTokenUserNames ();
    }
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Retrieve the properties of the specified token from the smart card.
     * @param tokenName Name of the token.
     * @return TokenProperties   Properties of the token.
     * @throws EusServerException
     */
    TokenProperties retrieveTokenProperties (
                    String tokenName)
        throws EusServerException
    {
        // The applet works on the token name set last, so the name must be set before
        // loadProperties runs.
        m_tokenApplet.setTokenName (tokenName);
        try
        {
			// The raw properties are wrapped in an EusToken to get its TokenProperties view. A
			// non-null result is cached through cacheTokenProperties as EusTokenProperties before
			// it is returned.
			TokenProperties ti = (new EusToken ((TokenInfo)m_tokenApplet.loadProperties())).getProperties();
			if (ti != null)
			{
			    cacheTokenProperties ((EusTokenProperties)ti);
			}
			return ti;
		
        }
        catch (CCTokenException e)
        {
			// A token whose properties cannot be turned into an EusToken is reported as a corrupt
			// token, with the CCTokenException kept as the cause.
			throw new EusServerException(
		  			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_PREPARE_CONTAINER2),
        			"Unable to get properties",
					EusResult.EUS_CORRUPT_TOKEN,
					e);
        }
    }
//
//  ===========================================================================
//  ===========================================================================
//
    synchronized int getCardState ()
    {
        return m_cardState;
    }
//
//  ===========================================================================
//  ===========================================================================
//
    public synchronized OpenPlatformCardManager getCardManager ()
    {
        return m_cardManager;
    }
//
//  ===========================================================================
//  ===========================================================================
//
    synchronized SecurityDomain getDrariNorSecurityDomain ()
    {
        return m_DrariNorSecurityDomain;
    }
//
//  ===========================================================================
//  ===========================================================================
//
    public synchronized void setSecurityDomain (SecurityDomain sd)
    {
        m_DrariNorSecurityDomain = sd;
    }
//
//  ===========================================================================
//  ===========================================================================
//
    synchronized Applet getTokenApplet ()
    {
        return m_tokenApplet;
    }
//
//  ===========================================================================
//  ===========================================================================
//
    public String getAppletSuffix ()
    {
        // Not synchronized. The value stays null until refreshCardState has matched the ATR to an
        // Atr entry.
        return m_appletSuffix;
    }
//
//  ===========================================================================
//  ===========================================================================
//
    public synchronized void setTokenApplet (Applet tokenApplet)
    {
        m_tokenApplet = tokenApplet;
        
    }

//
//  ===========================================================================
//  ===========================================================================
//
    public Card getCard ()
    {
        return m_card;
    }

//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Query the capabilities of the container relating to token class.
     * This method must be implemented by the actual container class to
     * identify which token classes it can support.
     * @param tokenClass The class of token that is being querried.
     * @return true if the token class can be stored on the container -
     *        the container performs no tests to enforce this.
     */
    public synchronized boolean supportsTokenClass (int tokenClass)
    {
        // Only token class 4 is accepted. As the doc says, nothing here enforces this when a token
        // is stored.
        return ((tokenClass == 4));
    }

    /**
     * Return the number of tokens in the container. This method must be
     * implemented by the actual container class to determine the correct
     * number of tokens.
     * @return the number of tokens in the container.
     */
    public synchronized int getNumberOfTokens (boolean fast)
    	throws EusServerException,
    			ContainerRemovedException,
    			ContainerDeviceRemovedException,
    			NeedFullConnectException
    {
    	CCProgram.getTraceLog().debug(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_NUM_TOKENS),
				CCProgram.getThreadReport() + "Starting getNumberOfTokens in EGate");
    	try
    	{
	        // This is the overriding check, so with no applet loaded the method throws before the
	        // applet is consulted.
	        testContainerUsable ();
	        if (m_tokenApplet == null)
	        {
	            return 0;
	        }
	        
	        // The count comes from the card through the applet, not from the cached container
	        // properties.
	        return this.m_tokenApplet.getNumTokens ();
    	}
    	finally
    	{
    		CCProgram.getTraceLog().debug(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_NUM_TOKENS2),
					CCProgram.getThreadReport() + "Finishing getNumberOfTokens in EGate Container");    		    		
    	}
    }
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Delete the token applet from the smart card
     * @throws EusServerException
     * @throws ContainerRemovedException
     * @throws ContainerDeviceRemovedException
     * @throws NeedFullConnectException
     */
    public synchronized void removeApplet () 
    	throws EusServerException,
    			ContainerRemovedException,
    			ContainerDeviceRemovedException,
				NeedFullConnectException
    {
    	CCProgram.getTraceLog().debug(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_REMOVE_EGATE_APPLET),
				CCProgram.getThreadReport() + "Starting remove applet in EGate Container");
    	try
    	{
    		// deleteApplet reports false when the card manager is absent or transaction 8 reports
    		// failure; that outcome becomes an exception here. Only a successful delete clears the
    		// container properties and sets status 2.
    		if (!deleteApplet ())
    		{
	    		EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_REMOVE_EGATE_APPLET),
	        					   "Unable to load token applet",
	        					   EusResult.EUS_UNABLE_LOAD_APPLET);
	    		ex.log ();
	    		throw ex;
    		}
    		getContainerProperties().clear();
    	  	getContainerProperties().setStatus(2);
    	}
    	finally
    	{
    		CCProgram.getTraceLog().debug(
					new CCUniqueMsgId(sm_umiBase,CCMSG_ID_REMOVE_EGATE_APPLET2),
					CCProgram.getThreadReport() + "Finishing remove applet in EGate Container");    		    		
    	}
    }
//
//  ===========================================================================
//  ===========================================================================
//
    public synchronized void initializeContainer ()
        throws EusServerException,
               ContainerRemovedException,
               ContainerDeviceRemovedException,
               NeedFullConnectException
    {
    	CCProgram.getTraceLog().debug(
				new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INITIALIZE_CONTAINER),
				CCProgram.getThreadReport() + "Starting initializeContainer in EGate Container");
      try
      {
        // On its success path initializeCard creates m_tokenApplet when it is missing, and
        // getContainerCapacity below reads that applet's major version.
        if (!initializeCard ())
        {
        	EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_NO_APPLET_LOADED),
        					   "Unable to load token applet",
        					   EusResult.EUS_UNABLE_LOAD_APPLET);
        	ex.log ();
        	throw ex;
        }
        getContainerProperties().setStatus(1);
        getContainerProperties().setTokenCapacity(getContainerCapacity());
        // The base class initialization runs last, after status and capacity have been set.
        super.initializeContainer();
      }
      finally
      {
    	CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INITIALIZE_CONTAINER2),
    			CCProgram.getThreadReport() + "Finishing initializeContainer in EGate Container");        
      }
    }
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Refresh the state of the smart card device connection.
     * @throws EusServerException 			An error relating to the executing call occurred
     * @throws ContainerRemovedException 	The smart card was removed while it was in use
     */
    public synchronized int refreshCardState ()
        throws EusServerException,
               ContainerRemovedException,
               ContainerDeviceRemovedException,
               NeedFullConnectException
    {
        CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_REFRESH_CARD_STATE),
    			CCProgram.getThreadReport() + "Starting refreshCardState in EGate Container");        
        try
        {
	    	// Only the base check is used here, because this method must run before any applet
	    	// exists; prepareContainer calls it first.
	    	super.testContainerUsable();
	        // Reset first, so that if no card object is obtained the method returns 0.
	        m_cardState = 0;
	        // The if governs only the following try statement. An existing connection is reused,
	        // while Status is read again on every call.
	        if (m_card == null)
            try
            {
                // Shared mode lets other PC/SC clients use the reader at the same time, and either
                // T=0 or T=1 may be negotiated.
                m_card = m_context.Connect (m_device.getName(),
                                            PCSC.SHARE_SHARED,
                                            PCSC.PROTOCOL_T0|
                                            PCSC.PROTOCOL_T1);
            }
            catch (PCSCException ex)
            {
        	    // Status 103 is recorded before handlePCSCException throws, so the container
        	    // status reflects the failed connection.
        	    getContainerProperties().setStatus(103);
                m_card = null;
                handlePCSCException (
                            ex,
                            "Unable to connect to card",
                            EusResult.EUS_OBJECT_NOT_FOUND);
            }
            if (m_card != null)
            {
                EState state = null;
                try
                {
                    state = m_card.Status ();
                }
                catch (PCSCException ex)
                {
            	    // After a failed Status the card is reset on disconnect and the connection is
            	    // dropped, so the next refresh starts again. A failure of that disconnect is
            	    // ignored, and the Status error is the one reported. handlePCSCException
            	    // always throws, so the code below never sees a null state.
            	    getContainerProperties().setStatus(103);
                    try
                    {
                        m_card.Disconnect (PCSC.RESET_CARD);
                    }
                    catch (PCSCException ex2)
                    {
                    }
                    m_card = null;
                    handlePCSCException (
                            ex,
                            "Unable to connect to card",
                            EusResult.EUS_OBJECT_NOT_FOUND);
                }
                m_cardState = state.dwCurrentState;
                // The ATR is copied into m_atr and also looked up in the Atr table. An unknown ATR
                // sets status 101 and marks the card unsupported, but the method still returns
                // normally and prepareContainer then stops.
                m_atr =  new byte[state.rgbAtr.length];
                System.arraycopy (state.rgbAtr, 0, m_atr, 0, state.rgbAtr.length);
                Atr ab = Atr.getAtr(new CCBytes (state.rgbAtr));
                if (ab == null)
                {
                    getContainerProperties().setStatus(101);
                    m_bCardSupported = false;
                  	
                }
                else
                {
                    // The suffix is kept for other classes, which read it through getAppletSuffix.
                    m_appletSuffix = ab.getAppletSuffix();
                }
            }
           
            // The value returned is the PC/SC dwCurrentState from the card, not one of the sm_
            // applet state constants.
            return m_cardState;
        }
        finally
        {
            CCProgram.getTraceLog().debug(
        			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_REFRESH_CARD_STATE2),
        			CCProgram.getThreadReport() + "Finishing refreshCardState in EGate Container");        
        }
    }
/**
 * Handler for PCSC exceptions that occur during EGate invocation.
 * @param pEx Exception generated.
 * @param message 
 * @param errorCode
 * @throws ContainerDeviceRemovedException
 * @throws ContainerRemovedException
 * @throws EusServerException
 * @throws NeedFullConnectException
 */    
    void handlePCSCException (
                    PCSCException  pEx,
                    String message,
                    Integer errorCode)
        throws ContainerDeviceRemovedException,
        	   ContainerRemovedException,
               EusServerException,
               NeedFullConnectException
    {
        // Every path ends in a throw. Each recognised return code maps to one exception type, and
        // every other code falls through to a logged EusServerException carrying the caller's
        // message, error code and the PC/SC exception as cause. A call to this method therefore
        // ends the caller's normal path.
        int rc = pEx.getReturnCode();
        // A removed card and a drive with no media both mean the card is gone while the reader is
        // still present.
        if ((rc == PCSC.SCARD_W_REMOVED_CARD) ||
            (rc == PCSC.ERROR_NO_MEDIA_IN_DRIVE))
        {
                ContainerRemovedException ex =
    				new ContainerRemovedException(
    			  			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CARD_REMOVED),
    			  			"Card removed during smart card operation");
    	 		ex.log ();
    			throw ex;
        }
        // An unavailable or unsupported reader means the device itself is gone. This is reported
        // with a different exception type than a missing card.
        if ((rc == PCSC.SCARD_E_READER_UNAVAILABLE) ||
            (rc == PCSC.SCARD_E_READER_UNSUPPORTED))
        {
    			ContainerDeviceRemovedException ex2 =
    				new ContainerDeviceRemovedException(
    			  			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_READER_REMOVED),
    			  			"Reader removed during smart card operation");
    	 		ex2.log ();
    			throw ex2;
        }
        // An unresponsive card raises NeedFullConnectException without logging, unlike the other
        // cases. doFullReconnect turns this exception into a logged server error when it arises
        // during a reconnect.
        if (rc == PCSC.SCARD_W_UNRESPONSIVE_CARD)
        {
           		throw new NeedFullConnectException();
        }
        // All remaining codes share the CCMSG_ID_NO_CARD_MANAGER identifier, whatever message the
        // caller passed.
        EusServerException ex3 = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_NO_CARD_MANAGER),
                                         message,
                                         errorCode,
                                         pEx);
        ex3.log ();
        throw ex3;
    }
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Delete the applet if it exists
     * @return true if the applet was deleted
     * @throws EusServerException 
     * @throws ContainerDeviceRemovedException 
     * @throws ContainerRemovedException 
     * @throws NeedFullConnectException 
     */
    public synchronized boolean deleteApplet ()
        throws EusServerException,
               ContainerRemovedException,
               ContainerDeviceRemovedException,
               NeedFullConnectException
    {
        CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_DELETE_APPLET),
    			CCProgram.getThreadReport() + "Starting deleteApplet in EGate Container");        
        try
        {	
        	// Only the base check is used, so deletion also works when no applet object is loaded.
        	super.testContainerUsable();
	        boolean rc = false;
	        
	        // The local applet object is disposed before the card manager deletes the applet from
	        // the card.
	        if (m_tokenApplet != null)
            {
	    		m_tokenApplet.dispose ();
            }
	        if (m_cardManager != null)
	        {
	            try
	            {
	                // Transaction 8 on the card manager returns a Boolean saying whether the
	                // deletion succeeded. Without a card manager rc stays false and no transaction
	                // runs.
	                rc = ((Boolean)m_cardManager.runTransaction (
	                            8,
	                            (byte) 3)).booleanValue();
	            }
	            catch (PCSCException ex)
	            {
	                handlePCSCException (
					        ex,
	                        "Failed to delete applet",
							EusResult.EUS_CORRUPT_CONTAINER);
	                return rc;
	            }
	        }
	        // m_tokenApplet is cleared even when rc is false. After a normal return the container
	        // fails testContainerUsable until an applet is created again.
	        m_tokenApplet = null;
	        return rc;
        }
        finally
        {
            CCProgram.getTraceLog().debug(
        			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_DELETE_APPLET2),
        			CCProgram.getThreadReport() + "Finishing deleteApplet in EGate Container");        
        }
    }
    /**
     * Test whether the container is usable - must have an applet
     * @throws EusServerException
     */
    synchronized void testContainerUsable ()
    	throws EusServerException
    {
        // The applet test comes first, so a container without an applet reports
        // EUS_CORRUPT_CONTAINER even when the base test would also fail.
        if (m_tokenApplet == null)
        {
        	EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CONTAINER_UNUSABLE),
    					   			   "Container is not usable - missing applet",
    					   			   EusResult.EUS_CORRUPT_CONTAINER);
        	ex.log ();
        	throw ex;
        }
		super.testContainerUsable ();
    }
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Return the custom data for a specific smart card.
     * @throws EusServerException
     * @throws ContainerDeviceRemovedException
     * @throws ContainerRemovedException
     * @throws NeedFullConnectException
     */
    public synchronized CCBytes getCustomData ()
    	throws EusServerException,
    			ContainerRemovedException,
    			ContainerDeviceRemovedException,
    			NeedFullConnectException
    {
        CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_GET_CUSTOM_DATA),
    			CCProgram.getThreadReport() + "Starting getCustomData in EGate Container");        
        try
        {
	        testContainerUsable ();
	        Object o = null;
	        try
	        {
	            // Transaction 9 runs on the token applet, not the card manager. A null result is
	            // reported as a corrupt container, and any other result is cast to CCBytes.
	            o = m_tokenApplet.runTransaction (
	                        9,
	                        (byte) 3);
	            if (o == null)
	            {
	            	EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_UNABLE_GET_CUSTOM_DATA),
	    							   "Unable to get custom data from card",
	        				   		   EusResult.EUS_CORRUPT_CONTAINER);
	            	ex.log ();
	            	throw ex;
	            }
	            return (CCBytes)o;
	        }
	        catch (PCSCException ex)
	        {
	            handlePCSCException (
					        ex,
	                        "Failed to get custom data",
							EusResult.EUS_CORRUPT_CONTAINER);
	            return null;
	        }
	        catch (NeedPinChangeException e)
	        {
	            // A NeedPinChangeException gives null rather than an error, so callers must allow
	            // for a null result.
	            return null;
	        }
        }
        finally
        {
            CCProgram.getTraceLog().debug(
        			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_GET_CUSTOM_DATA2),
        			CCProgram.getThreadReport() + "Finishing getCustomData in EGate Container");        
        }
    }
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Initialize the token container on a smart card
     * @return true if successful
     * @throws EusServerException
     * @throws ContainerRemovedException
     * @throws ContainerDeviceRemovedException
     * @throws NeedFullConnectException
     */
    public synchronized boolean initializeCard ()
    	throws EusServerException,
    			ContainerRemovedException,
    			ContainerDeviceRemovedException,
    			NeedFullConnectException
    {
        CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INITIALIZE_CARD),
    			CCProgram.getThreadReport() + "Starting initializeCard in EGate Container");        
        try
        {
	        // Without a card manager nothing is written to the card, and the method reports
	        // failure before touching any local state.
	        if (m_cardManager == null)
		        return false;
			// Listeners get a TokenEvent of type 2 only when the token count is positive. The
			// event is sent before the cached token properties and the container properties are
			// discarded.
			if (this.getTokenCount() > 0)
		        fireTokenEvent (new TokenEvent (this, 2));
			clearTokenProperties ();
			getContainerProperties().clear();
	    	
	    	try
	    	{
		        // Transaction 0 runs on the card manager first. A false result sets status 100 and
		        // stops before any applet work.
		        Boolean result = (Boolean)m_cardManager.runTransaction (
                                                0,
                            					(byte) 3);
		        if (!result.booleanValue())
		        {
		            getContainerProperties().setStatus(100);
		            return false;
		        }
	    	
		        try
		        {
			        // An existing applet object is reused; otherwise one is built on the card
			        // manager's secure channel, as prepareContainer does.
			        if (m_tokenApplet == null)
			        {
			            m_tokenApplet = new Applet (this,m_prop,m_cardManager.getSecureChannel());
			        }
			        // Transaction 23's Boolean result replaces the one from transaction 0. If it
			        // throws NeedPinChangeException, result keeps the true value from transaction
			        // 0, so the method returns true.
			        result = (Boolean)m_tokenApplet.runTransaction (
			        										23,
			        										(byte) 3);
		        }
				catch (NeedPinChangeException e)
				{
				}
			    if (result.booleanValue())
			    {
					return true;
			    }
			    else
			    {
		            // Both failure paths set status 100 before returning false.
		            getContainerProperties().setStatus(100);
			    }
	    	}
	        catch (PCSCException ex)
	        {
	    		handlePCSCException (
	    							ex,
	                                "Unable to initialize card",
	    							EusResult.EUS_CORRUPT_CONTAINER);
	    		return false;
	        }
            return false;
        }
        finally
        {
            CCProgram.getTraceLog().debug(
        			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INITIALIZE_CARD2),
        			CCProgram.getThreadReport() + "Finishing initializeCard in EGate Container");        
        }
	}
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Determine whether the named token is blocked, by comparing its
     * validation retry count with the permitted PIN attempts.
     * @return boolean - true if the token is blocked
     * @throws EusServerException 
     * @throws ContainerDeviceRemovedException 
     * @throws ContainerRemovedException 
     * @throws NeedFullConnectException 
     */
    public synchronized boolean isTokenBlocked (String tokenName)
        throws EusServerException,
               ContainerRemovedException,
               ContainerDeviceRemovedException,
               NeedFullConnectException
    {
        CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_IS_TOKEN_BLOCKED),
    			CCProgram.getThreadReport() + "Starting isTokenBlocked in EGate Container");        
        try
        {
	        testContainerUsable ();
	        boolean rc = false;
	        try
	        {	
	            // Transaction 17 returns the token's validation retry count as an Integer. Any
	            // other result, including null, is reported as a corrupt container.
	            m_tokenApplet.setTokenName (tokenName);
	            Object result = m_tokenApplet.runTransaction (
	                                    17,
	                                    (byte) 3);
	            if ((result != null) && (result instanceof Integer))
	            {
	            		// The token counts as blocked once the retry count reaches the token's PIN
	            		// attempt limit. With 3 attempts allowed, a count of 2 gives false, and 3
	            		// or 4 gives true.
	            		rc = (((Integer)result).intValue() >= this.getTokenProperties(tokenName).getPinAttempts());
	            }
	            else
	            {
	                	EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_NO_VALIDATION_RETRY_COUNT),
	                   		  					   "Unable to get validation retry count from card",
	                   		  					   EusResult.EUS_CORRUPT_CONTAINER);
	                	ex.log ();
	                	throw ex;
	            }
	        }
	        catch (PCSCException ex)
	        {
	        	handlePCSCException (
							ex,
							"Unable to determine if token blocked",
							EusResult.EUS_CORRUPT_CONTAINER);
	        }
	        catch (NeedPinChangeException e)
	        {
	        }
	        // A NeedPinChangeException leaves rc false, so such a token is reported as not
	        // blocked.
	        return rc;
        }
        finally
        {
            CCProgram.getTraceLog().debug(
        			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_IS_TOKEN_BLOCKED2),
        			CCProgram.getThreadReport() + "Finishing isTokenBlocked in EGate Container");        
        }
    }
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Query the token container to see if a token is present.
     * @param tokenName Name of the token being searched for.
     * @return true if token exists in container, false if not
     */
    public boolean isTokenInContainer (
                    String tokenName)
    {
        // Not synchronized. With no applet the answer is false, and the card is not consulted.
        if (m_tokenApplet != null)
        {
            return m_tokenApplet.isTokenInContainer (tokenName);
        }
	    else
	    {
	        return false;
	    }
    }

    public String[] getContents ()
    {
        // Always returns an empty array for this container type.
        return new String[0];
    }
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * @param tokenName
     * @param clazz
     * @param credentialValue
     * @param pin
     * @throws EusServerException
     */
    public synchronized void addCredential (
                    String tokenName,
                    int clazz,
                    byte[] credentialValue,
                    TokenPin pin)
        throws EusServerException,
               NeedFullConnectException
    {
        CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_ADD_CREDENTIAL),
    			CCProgram.getThreadReport() + "Starting addCredential in EGate Container");        
        try
        {
    		testContainerUsable ();
            if (m_tokenApplet != null)
            {
	            // The name, key, credential value and PIN are all set before transaction 20 runs,
	            // and the clazz argument is passed as the key.
	            m_tokenApplet.setTokenName (tokenName);
	            m_tokenApplet.setKey (clazz);
	            m_tokenApplet.setCredentialValue (credentialValue);
	            m_tokenApplet.setPin (pin);
	            // Transaction 20 returns the new credential count. It is narrowed to short and
	            // written into the cached properties of the named token.
	            Integer i = (Integer)m_tokenApplet.runTransaction (
	                            20,
	                            (byte) 3);
	            ((EusTokenProperties)this.getTokenProperties(tokenName)).setCredentialCount (i.shortValue());
            }	
        }
        catch (NeedPinChangeException e)
        {
        }
        finally
        {
			// The PIN is cleared on every exit, including failures and a swallowed
			// NeedPinChangeException.
			pin.clear ();
			CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_ADD_CREDENTIAL2),
    			CCProgram.getThreadReport() + "Finishing addCredential in EGate Container");        
        }
    }
//
//  ===========================================================================
//  ===========================================================================
//
    public synchronized byte[] getCredential (
                    String tokenName,
                    int clazz,
                    TokenPin pin)
        throws EusServerException,
               NeedFullConnectException
    {
        CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_GET_CREDENTIAL),
    			CCProgram.getThreadReport() + "Starting getCredential in EGateContainer");        
        try
        {
    		testContainerUsable ();
            if (m_tokenApplet != null)
            {
	            m_tokenApplet.setTokenName (tokenName);
	            m_tokenApplet.setKey (clazz);
	            m_tokenApplet.setPin (pin);
	            // Transaction 21 must return CCBytes. Null also fails the instanceof test, so any
	            // other outcome is an internal error, and on success the bytes of the CCBytes
	            // result are returned.
	            Object o = m_tokenApplet.runTransaction (
	                                21,
	                                (byte) 3);
	            if (!(o instanceof CCBytes))
	            {
	            	EusServerException esx = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_SOFTWARE_ERROR5),
					     	  			   "Software error getting credential",
										   EusResult.EUS_INTERNAL_ERROR);
	            	esx.log ();
	            	throw esx;
	            }
	            return ((CCBytes)o).getBytes();
            }
            else
            {
                return null;
            }
        }
    	catch (NeedPinChangeException e)
    	{	
    	    // A NeedPinChangeException gives null, the same result as having no applet.
    	    return null;
    	}
        finally
        {
            pin.clear ();
			CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_GET_CREDENTIAL2),
    			CCProgram.getThreadReport() + "Finishing getCredential in EGate Container");        
        }
    }
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * @param tokenName
     * @param clazz
     * @param pin
     */
    public synchronized void removeCredential (
                    String tokenName,
                    int clazz,
                    TokenPin pin)
        throws EusServerException,
               NeedFullConnectException
    {
        CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_REMOVE_CREDENTIAL),
    			CCProgram.getThreadReport() + "Starting getCredential in EGate Container");        
	    try
	    {
    		testContainerUsable ();
	        if (m_tokenApplet != null)
	        {
		        m_tokenApplet.setTokenName (tokenName);
		        m_tokenApplet.setKey (clazz);
	            // No PIN is set on the applet here. The caller's PIN is cleared before transaction
	            // 22 runs and again in finally.
	            pin.clear();
		        // As in addCredential, the returned Integer becomes the token's cached credential
		        // count.
		        Integer i = (Integer)m_tokenApplet.runTransaction (
		                            22,
		                            (byte) 3);
		        ((EusTokenProperties)this.getTokenProperties(tokenName)).setCredentialCount (i.shortValue());
	        }
	    }
	    catch (NeedPinChangeException e)
	    {
	    }
		finally
		{
			pin.clear ();
			CCProgram.getTraceLog().debug(
        			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_REMOVE_CREDENTIAL2),
        			CCProgram.getThreadReport() + "Finishing getCredential in EGate Container");        
		}
    }
//
//  ===========================================================================
//  ===========================================================================    
    /**
     * Update the next PIN change on this token
     * @param tokenName The name of the token
     * @param pin       The PIN for the token
     */
    public synchronized void updateNextPinChange (
                    String tokenName,
                    TokenPin pin)
        throws EusServerException,
               NeedFullConnectException
    {
    	CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_UPDATE_PIN_CHANGE),
    			CCProgram.getThreadReport() + "Starting updateNextPinChange in EGate Container");        
	    try
	    {
    		testContainerUsable ();
	        if (m_tokenApplet != null)
	        {
		        m_tokenApplet.setTokenName (tokenName);
		        m_tokenApplet.setPin (pin);
		        // Transaction 24 signals success with null. A Boolean result is reported as a
		        // corrupt container, and any other object as an internal error.
		        Object result = m_tokenApplet.runTransaction (
		                            24,
		                            (byte) 3);
		        if (result instanceof Boolean)
		        {
		        	EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_UNABLE_UPDATE_PIN_CHANGE),
	    						   "Unable to add credential",
								   EusResult.EUS_CORRUPT_CONTAINER);
		        	ex.log ();
		        	throw ex;
		        }
		        if (result != null)
		        {
		    		EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_SOFTWARE_ERROR5),
			     	  			   "Software error adding credential",
								   EusResult.EUS_INTERNAL_ERROR);
		    		ex.log ();
		    		throw ex;
		        }
		    	// The cached properties change only after success: the forced PIN change flag is
		    	// cleared and a new PIN change date is recorded.
		    	EusTokenProperties properties = 
		    	    			((EusTokenProperties)getTokenProperties(tokenName));
		    	properties.setForceChangePin (false);
		        properties.setNewPinChangeDate ();
	        }
	    }
	    catch (NeedPinChangeException e)
	    {
	    }
		finally
		{
			pin.clear ();
			CCProgram.getTraceLog().debug(
	    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_UPDATE_PIN_CHANGE2),
	    			CCProgram.getThreadReport() + "Finishing updateNextPinChange in EGate Container");        
		}
    }
//
//  ===========================================================================
//  ===========================================================================
//
	/**
	 * Store a token in the container
	 * @param token     The token to be stored
	 * @param pin       The PIN for the token
	 * @param tokenName The name for the token
	 * @param supportsContainer Not used for Java card implementation
	 * @throws EusServerException
	 * @throws ContainerRemovedException
	 * @throws ContainerDeviceRemovedException
	 * @throws NeedFullConnectException
	 */
	public synchronized void storeToken (
                    EusToken token,
                    TokenPin pin,
                    String tokenName,
                    boolean supportsContainer)
        throws EusServerException,
               ContainerRemovedException,
               ContainerDeviceRemovedException,
               NeedFullConnectException
	{
        CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_STORE_TOKEN),
    			CCProgram.getThreadReport() + "Starting storeToken in EGate Container");        
        try
        {
            // Only the base check is used here, because initializeCard below may be what creates
            // the applet on a card that is not yet prepared.
            super.testContainerUsable ();
	        if (m_cardManager == null)
	        {
	    		EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_NO_CARD_MGR1),
	  								   "Card support is not active",
	  								   EusResult.EUS_CORRUPT_CONTAINER);
	    		ex.log ();
	    		throw ex;
	        }
	        // A card that is not prepared is initialized first. If that fails, storing stops with
	        // EUS_UNABLE_LOAD_APPLET.
	        if (!getCardManager().isCardPrepared ())
	        {
	            if (!initializeCard ())
	            {
	        		EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_BAD_CARD_INIT),
   											   "Unable to initialize a smart card",
											   EusResult.EUS_UNABLE_LOAD_APPLET);
	        		ex.log ();
	        		throw ex;
	            }
	        }
            if (m_tokenApplet != null)
            {
	            m_tokenApplet.setToken (token);
	            m_tokenApplet.setPin (pin);
	            m_tokenApplet.setTokenDisplayName (token.getTokenDisplayName());
	            // The token name comes from the token itself. The tokenName argument is not given
	            // to the applet, and supportsContainer is not used.
	            m_tokenApplet.setTokenName (token.getTokenName());
	            // Transaction 5 returns null on success. A Boolean result is reported as a corrupt
	            // container, and any other object as an internal error.
	            Object result = m_tokenApplet.runTransaction (5,
                						(byte) 3);
	            if (result instanceof Boolean)
	            {
	        		EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_UNABLE_STORE_TOKEN),
    								   "Unable to store token",
								   	   EusResult.EUS_CORRUPT_CONTAINER);
	            	ex.log ();
	            	throw ex;
	            }
	            if (result != null)
	            {
	        		EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_SOFTWARE_ERROR2),
  				   "Software error storing token",
					   EusResult.EUS_INTERNAL_ERROR);
	        		ex.log ();
	        		throw ex;
	            }
	            // After the cache update the local token count rises by one. This balances the
	            // decrement made by removeToken when changeTokenDisplayName removes and then
	            // stores a token.
	            cacheTokenProperties (token.getInfo());
				getContainerProperties().setTokenCount(getContainerProperties().getTokenCount() + 1);
            }
            
        }
        catch (PCSCException ex)
        {
        	handlePCSCException (
						ex,
						"Unable to store token",
						EusResult.EUS_CORRUPT_CONTAINER);
        }
        catch (NeedPinChangeException e)
        {
        }
	    finally
	    {
		    pin.clear ();
	        CCProgram.getTraceLog().debug(
	    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_STORE_TOKEN2),
	    			CCProgram.getThreadReport() + "Finishing storeToken in EGate Container");        
	    }
	}
//
//  ===========================================================================
//  ===========================================================================
//
	/**
	 * Load a token from the Container based on the token name.
	 * @param tokenName         The name of the token being loaded.
	 * @param pin               The PIN of the token being loaded.
	 * @param supportsContainer Not used for Java card implementation
	 * @return EusToken object representing the loaded token.
	 * @throws EusServerException
	 * @throws ContainerRemovedException
	 * @throws ContainerDeviceRemovedException
	 * @throws NeedFullConnectException
	 */
	public synchronized EusToken loadToken (
                    String tokenName,
                    TokenPin pin,
                    boolean supportsContainer)
        throws EusServerException,
               ContainerRemovedException,
               ContainerDeviceRemovedException,
               NeedFullConnectException
	{
        CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_LOAD_TOKEN),
    			CCProgram.getThreadReport() + "Starting loadToken in EGate Container");        
        try
        {
    		// Unlike storeToken, this uses the full check, so an applet must already be loaded.
    		testContainerUsable ();
		    EusToken token = null;
		    Object result = null;	
            if (m_tokenApplet != null)
            {	
		        m_tokenApplet.setTokenName (tokenName);
		        m_tokenApplet.setPin (pin);
		        // Transaction 7 returns a TokenInfo on success. A Boolean result is reported as a
		        // corrupt token, and anything else, including null, as an internal error.
		        result = m_tokenApplet.runTransaction (7,
									   					(byte) 3);
		        if (result instanceof TokenInfo)
		    	{
		            TokenInfo info = (TokenInfo)result;
		    		try
		    		{
		                // The token is rebuilt from the TokenInfo, with null as the second
		                // argument and the running program as the third. A CCTokenException
		                // becomes EUS_CORRUPT_TOKEN with no message text.
		                token = new EusToken (info,
		                                      null,
		                                      CCProgram.getProgram ());
		    		}
		    		catch (CCTokenException e)
		    		{
		    	        throw new EusServerException(
		    			  			new CCUniqueMsgId("012",
		    					  							"019",
		    					  							CCMSG_ID_TOKEN_LOAD),
		        					null,
		        					EusResult.EUS_CORRUPT_TOKEN,
		        					e);
		    		}
		    		// Loading a token also refreshes its cached properties.
		    		cacheTokenProperties (token.getInfo());
		    	}
	    		else if (result instanceof Boolean)
	    		{
	        		EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_UNABLE_LOAD_TOKEN),
    								   "Unable to load token from card",
								   	   EusResult.EUS_CORRUPT_TOKEN);
	        		ex.log ();
	        		throw ex;
	    		}
	    		else
	    		{
		        	EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_SOFTWARE_ERROR1),
	     	  			   "Software error while loading token",
						   EusResult.EUS_INTERNAL_ERROR);
		        	ex.log ();
		        	throw ex;
	    		}
		    
            }
	        return token;
        }
        catch (PCSCException ex)
        {
        	handlePCSCException (
						ex,
						"Unable to load token",
						EusResult.EUS_CORRUPT_CONTAINER);
        	return null;
        }
        catch (NeedPinChangeException e)
    	{
    	    return null;
    	}
		finally
		{
		    // The PIN is cleared here even on success, which is why changeTokenDisplayName keeps a
		    // copy before calling this method.
		    pin.clear();
			CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_LOAD_TOKEN2),
    			CCProgram.getThreadReport() + "Finishing loadToken in EGate Container");                    
		}
	}
//
//  ===========================================================================
//  ===========================================================================
//
        /**
         * Reset the named token on the smart card.
         * @throws EusServerException 
         * @throws ContainerDeviceRemovedException 
         * @throws ContainerRemovedException 
         * @throws NeedFullConnectException 
         */
        public synchronized void resetToken (
                        String tokenName,
                        TokenPin pin)
            throws EusServerException,
                   ContainerRemovedException,
                   ContainerDeviceRemovedException,
                   NeedFullConnectException
        {
            CCProgram.getTraceLog().debug(
                    new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RESET_TOKEN),
                    CCProgram.getThreadReport() + "Starting resetToken in EGate Container");        
            try
        {
    		testContainerUsable ();
            if (m_tokenApplet != null)
            {
	            m_tokenApplet.setTokenName (tokenName);
	            m_tokenApplet.setPin (pin);
		        // Transaction 14's result is not inspected, so only an exception signals failure.
		        // This method does not clear the PIN.
		        m_tokenApplet.runTransaction (
		                            14,
		                            (byte) 3);
            }   
        }
        catch (PCSCException ex)
        {
        	handlePCSCException (
						ex,
						"Unable to reset token",
						EusResult.EUS_CORRUPT_CONTAINER);
        }
        catch (NeedPinChangeException e)
    	{
    	}
		finally
		{
            CCProgram.getTraceLog().debug(
                    new CCUniqueMsgId(sm_umiBase,CCMSG_ID_RESET_TOKEN2),
                    CCProgram.getThreadReport() + "Starting resetToken in EGate Container");        
		}
        }
//
//  ===========================================================================
//  ===========================================================================
//
        /**
         * Remove the specified token.
         * @param tokenName Name of token being removed.
         * @throws ContainerDeviceRemovedException
         * @throws ContainerRemovedException
         * @throws EusServerException
         * @throws NeedFullConnectException
         */
        synchronized void removeToken (String tokenName)
            throws ContainerDeviceRemovedException,
            	   ContainerRemovedException,
                   EusServerException,
                   NeedFullConnectException
        {
            CCProgram.getTraceLog().debug(
                    new CCUniqueMsgId(sm_umiBase,CCMSG_ID_REMOVE_TOKEN),
                    CCProgram.getThreadReport() + "Starting removeToken in EGate Container");        
            try
        {
    		testContainerUsable ();
            if (m_tokenApplet != null)
            {
	            m_tokenApplet.setTokenName (tokenName);
	            // The token count is read before the transaction, so the event decision uses the
	            // count from before the removal.
	            int st = this.getTokenCount();
	     		// Transaction 12 returns a Boolean. On true the container count drops by one, and
	     		// a TokenEvent of type 2 fires if the earlier count was positive; on false the
	     		// local count is left as it was.
	     		if (((Boolean)m_tokenApplet.runTransaction (12,
						                            (byte) 3)).booleanValue())
				{
				    getContainerProperties().setTokenCount (getContainerProperties().getTokenCount() - 1);
				    if (st > 0)
				        fireTokenEvent (new TokenEvent (this, 2));
			    }
            }
            // The base class removal runs whether or not the card confirmed the removal, provided
            // no exception occurred.
            super.removeToken (tokenName);
        }
        catch (PCSCException ex)
        {
        	handlePCSCException (
						ex,
						"Unable to remove token",
						EusResult.EUS_CORRUPT_CONTAINER);
        }
        catch (NeedPinChangeException e)
    	{
    	}
		finally
		{
            CCProgram.getTraceLog().debug(
                    new CCUniqueMsgId(sm_umiBase,CCMSG_ID_REMOVE_TOKEN2),
                    CCProgram.getThreadReport() + "Finishing removeToken in EGate Container");        
		}
        }
//
//  ===========================================================================
//  ===========================================================================
//
        /**
         * Dispose of the applet and card manager, disconnect from the smart
         * card with the given disconnect type and clear the cached tokens.
         * @throws EusServerException 
         * @throws ContainerDeviceRemovedException 
         * @throws ContainerRemovedException 
         * @throws NeedFullConnectException 
         */
        synchronized void cleanup (int disconnectType)
            throws EusServerException,
                   ContainerRemovedException,
                   ContainerDeviceRemovedException,
                   NeedFullConnectException
        {
            // A disconnect failure is held here so that all fields can be reset and the cached
            // tokens removed before the failure is reported.
            PCSCException disconnectFailure = null;
            // With no card connection nothing is disposed or disconnected, but the fields below
            // are still reset.
            if ((m_card == null))
            {
                ;
            }
            else
            {
	            CCProgram.getTraceLog().debug(
        			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_DISCONNECT_SMART_CARD),
        			CCProgram.getThreadReport() + "Disconnecting from smart card");        
	            try
	            {
		            if (m_tokenApplet != null)
		            {
		                m_tokenApplet.dispose ();
		            }
		            if (m_cardManager != null)
		            {
		                m_cardManager.dispose ();
		            }
	                if (m_card != null)
	                {
	                    // disconnectType is passed straight to PC/SC; doFullReconnect passes
	                    // PCSC.RESET_CARD.
	                    m_card.Disconnect (disconnectType);
	                  }
	                
	            }
	            catch (PCSCException ex)
	            {
	                // Reported once the fields and cached tokens below are reset.
	                disconnectFailure = ex;
	            }
	            m_card = null;
            }	            

            m_appletPresent = false;
            m_DrariNorSecurityDomain = null;
            m_atr = null;
            
            m_tokenApplet = null;
            m_cardManager = null;
            
            // The base class token cache is emptied along with the card objects.
            super.removeAllTokens ();
            if (disconnectFailure != null)
            {
                // The failure is reported through handlePCSCException, which always throws. A
                // failed disconnect therefore still ends this method with an exception, but only
                // after the reset is complete.
                handlePCSCException (
                                  disconnectFailure,
                                  "Unable to cleanup container with disconnect type "+disconnectType,
                                  EusResult.EUS_CORRUPT_CONTAINER);
            }

       }
//
//  ===========================================================================
//  ===========================================================================
//
        /**
         * Remove all the tokens from a smart card.
         */
        public synchronized void removeAllTokens ()
        throws EusServerException,
               ContainerRemovedException,
               ContainerDeviceRemovedException,
               NeedFullConnectException
        {
            CCProgram.getTraceLog().debug(
        			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_REMOVE_ALL_TOKENS),
        			CCProgram.getThreadReport() + "Starting removeAllTokens in EGate Container");        
        	try
        	{
                testContainerUsable ();
	        	// Transaction 6 runs on the applet, and its result is not checked before the base
	        	// class token cache is cleared.
	        	m_tokenApplet.runTransaction (6,
													(byte) 3);
				super.removeAllTokens ();
           	}
            catch (PCSCException ex)
            {
            	handlePCSCException (
    					ex,
    					"Unable to remove all tokens from smart card",
    					EusResult.EUS_CORRUPT_CONTAINER);
            }
            catch (NeedPinChangeException e)
	    	{
	    	}
			finally
			{
	            CCProgram.getTraceLog().debug(
            			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_REMOVE_ALL_TOKENS2),
            			CCProgram.getThreadReport() + "Starting removeAllTokens in  EGate Container");        
			}

        }

    /**
     * Return whether the container is usable.
     */
    public synchronized boolean isEnabled()
    {
        return isContainerUsable ();
    }
//
//  ===========================================================================
//  ===========================================================================
//
        /**
         * Get the next response of the named token for the given challenge.
         * @param challenge
         * @return the response, or null if none was produced
         */
        public synchronized Response getNextResponse (
                        						String tokenName,
                                                CCChallenge challenge,
                                                TokenPin pin)
            throws EusServerException,
                   ContainerRemovedException,
                   ContainerDeviceRemovedException,
                   NeedFullConnectException,
                   NeedPinChangeException
        {
            CCProgram.getTraceLog().debug(
        			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_GET_NEXT_RESPONSE),
        			CCProgram.getThreadReport() + "Starting getNextResponse in EGate Container");        
        	try
        	{
        		testContainerUsable();
        		if (m_tokenApplet == null)
        		{
        		    return null;
        		}
        		
        		// The name, PIN and challenge are all set on the applet before transaction 13
        		// runs.
        		m_tokenApplet.setTokenName (tokenName);
        		m_tokenApplet.setPin (pin);
        		m_tokenApplet.setChallenge (challenge);
	    		
	            Response response = null;
	            Object oMsg =  
	                    m_tokenApplet.runTransaction
	                    		  (13,
	                    		   (byte) 3);
	            // Only a Response result is returned; null or any other object gives null rather
	            // than an error. NeedPinChangeException is not caught here and reaches the caller.
	            if ((oMsg != null) &&
	                 (oMsg instanceof Response))
	            {
	            	response = (Response)oMsg;
	            }
	            return response;
        	}
            catch (PCSCException ex)
            {
                // An empty message is passed, so a general PC/SC failure here carries no message
                // text.
                handlePCSCException (
        							ex,
        							"",
        							EusResult.EUS_CORRUPT_CONTAINER);
		        return null;
		    }
			finally
			{
				pin.clear();
	            CCProgram.getTraceLog().debug(
            			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_GET_NEXT_RESPONSE2),
            			CCProgram.getThreadReport() + "Finishing getNextResponse in  EGate Container");                    
			}
        }
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Change the display name for a token by loading the token, setting the
     * new display name and storing it again.
     * @param tokenName 	Name of the token whose display name is being changed.
     * @param displayName 	The new display name of the token.
     * @param pin 			The users pin.
     */
    public synchronized void changeTokenDisplayName (
                        				String tokenName,
                        				String displayName,
                        				TokenPin pin)
    	throws EusServerException,
	   		   ContainerRemovedException,
	   		   ContainerDeviceRemovedException,
	   		   NeedFullConnectException
    {
        CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CHANGE_TOKEN_DISPLAY_NAME),
    			CCProgram.getThreadReport() + "Starting changeTokenDisplayName in EGate Container");        
    	// The usability check sits outside the try, so its EusServerException is not traced by the
    	// handlers below.
    	testContainerUsable ();
    	try
    	{
	    	// The token is loaded, given the new display name, removed and then stored again.
	    	// Removing before storing keeps the local token count unchanged, because removeToken
	    	// decrements it when the card confirms the removal and storeToken increments it.
	    	// loadToken clears the PIN, so its bytes are put back for storeToken.
	    	byte[] byPin = pin.getPin ().clone ();
	    	EusToken token = loadToken (
				                        tokenName,
	                    				pin,
	                    				true);
	    	System.arraycopy (byPin, 0, pin.getPin (), 0, byPin.length);
	    	CCArrays.fill (byPin, (byte) 0);
	    	// Only the display id in the loaded TokenInfo changes. The token is then written back
	    	// under the name it was loaded with.
	    	token.getInfo().setDisplayId (displayName);
	        removeToken (tokenName);
	        storeToken (token, pin, tokenName,true);
	    	// storeToken already clears the PIN in its finally block, and this second clear runs
	    	// only on success.
	    	pin.clear();
    	}
    	catch (ContainerRemovedException ex)
    	{
            // Removal of the card or reader, and a needed full reconnect, are traced here and
            // then passed on to the caller, as is an EusServerException.
            CCProgram.getTraceLog().debug(
        			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CHANGE_TOKEN_DISPLAY_NAME2),
        			CCProgram.getThreadReport() + "ContainerRemoved exception thrown during changeTokenDisplayName in EGate Container.");                    
            throw ex;
    	}
    	catch (ContainerDeviceRemovedException ex)
    	{
            CCProgram.getTraceLog().debug(
        			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CHANGE_TOKEN_DISPLAY_NAME2),
        			CCProgram.getThreadReport() + "ContainerDeviceRemoved exception thrown during changeTokenDisplayName in EGate Container.");                    
            throw ex;
    	}
    	catch (NeedFullConnectException ex)
    	{
            CCProgram.getTraceLog().debug(
        			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CHANGE_TOKEN_DISPLAY_NAME2),
        			CCProgram.getThreadReport() + "NeedFullConnectException thrown during changeTokenDisplayName in EGate Container.");                    
            throw ex;
    	}
        CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CHANGE_TOKEN_DISPLAY_NAME2),
    			CCProgram.getThreadReport() + "Finishing changeTokenDisplayName in EGateContainer");                
    }
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Change a token's pin from the current pin to the new pin.
     * @param tokenName The name of the token whose pin is being changed.
     * @param oldPin  The current pin of the token.
     * @param newPin  The new pin of the token.
     */
    public synchronized void changeTokenPin (
                    String tokenName,
                    TokenPin oldPin,
                    TokenPin newPin)
        throws EusServerException,
               ContainerRemovedException,
               ContainerDeviceRemovedException,
               NeedFullConnectException
    {
        CCProgram.getTraceLog().debug(
        			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CHANGE_TOKEN_PIN),
        			CCProgram.getThreadReport() + "Starting changeTokenPin in EGateContainer");        
	    try
	    {
    		testContainerUsable ();
            if (m_tokenApplet != null)
            {
	            m_tokenApplet.setTokenName (tokenName);
	            // Both PINs are given to the applet before transaction 15 runs, and both are
	            // cleared in finally whatever the outcome.
	            m_tokenApplet.setPin (oldPin);
	            m_tokenApplet.setNewPin (newPin);
	            
	            Boolean result = (Boolean)m_tokenApplet.runTransaction 
		                                    (15,
						                            (byte) 3);
	
	            // On true the cached forced PIN change flag is cleared. On false the method
	            // returns without an error and nothing local changes.
	            if ((boolean)result == true)
	            {
	                ((EusTokenProperties)getTokenProperties 
	                                        (tokenName)).setForceChangePin (false);
	            }
            }
	    }
	    catch (PCSCException ex)
	    {
	        handlePCSCException (
						ex,
						"Unable to change token PIN",
						EusResult.EUS_CORRUPT_TOKEN);
	    }
	    catch (NeedPinChangeException e)
    	{
    	}
		finally
		{
			oldPin.clear();newPin.clear();
	    	CCProgram.getTraceLog().debug(
        			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_CHANGE_TOKEN_PIN2),
        			CCProgram.getThreadReport() + "Finishing changeTokenPin in EGateContainer");        		
		}
    }
//
//  ===========================================================================
//  ===========================================================================
//
    /**
     * Validate the pin of the named token on the smart card.
     * @throws EusServerException
     * @throws ContainerDeviceRemovedException
     * @throws ContainerRemovedException
     * @throws NeedFullConnectException
     */
    public synchronized void validateTokenPin (
                    String tokenName,
                    TokenPin pin,
                    boolean supportsContainer)
        throws EusServerException,
               ContainerDeviceRemovedException,
               ContainerRemovedException,
               NeedPinChangeException,
               NeedFullConnectException
    {
        CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_VALIDATE_TOKEN_PIN),
    			CCProgram.getThreadReport() + "Starting validateTokenPin in EGateContainer");        
    	try
    	{
    		testContainerUsable ();
            if (m_tokenApplet != null)
            {
	            m_tokenApplet.setTokenName (tokenName);
	            m_tokenApplet.setPin (pin);
	    
	    	    // Transaction 11's result is not inspected, so this method reports failure only by
	    	    // exception. NeedPinChangeException is declared and passed to the caller uncaught.
	    	    m_tokenApplet.runTransaction (11,
	    	    							(byte) 3);
	    		    
            }
    	}
    	catch (PCSCException ex)
    	{
    		handlePCSCException (
					ex,
					"Unable to complete PIN validation",
					EusResult.EUS_CORRUPT_TOKEN);
    	}
    	finally
    	{	
            pin.clear ();
            CCProgram.getTraceLog().debug(
        			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_VALIDATE_TOKEN_PIN2),
        			CCProgram.getThreadReport() + "Finishing validateTokenPin in EGateContainer");        
    	}
    }
//
//  ===========================================================================
//  ===========================================================================
//
    public synchronized CCSignature getSignature (
                    String tokenName,
                    CCHash hash,
                    TokenPin pin)
        throws EusServerException,
               ContainerDeviceRemovedException,
               ContainerRemovedException,
               NeedFullConnectException,
               NeedPinChangeException
    {
        CCProgram.getTraceLog().debug(
        			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_GET_SIGNATURE),
        			CCProgram.getThreadReport() + "Starting getSignature in EGateContainer");        
	    try
	    {
    		testContainerUsable ();
            if (m_tokenApplet == null)
	        {
	            return null;
	        }
		    m_tokenApplet.setTokenName (tokenName);
		    m_tokenApplet.setPin (pin);
		    m_tokenApplet.setHash (hash);
		    
		    // Transaction 16 may return either a Signature or a Response. Null or any other type
		    // is reported as a corrupt token, and the result is returned as a CCSignature.
		    Object result = m_tokenApplet.runTransaction (
		        										16,
		        										(byte) 3);
		    if ((result == null) ||
		        ((!(result instanceof Signature)) && 
		        (!(result instanceof Response))))
		    {
		        EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_BAD_SIGNATURE),
				  		     "Unable to generate a signature",
				  		     EusResult.EUS_CORRUPT_TOKEN);
		        ex.log ();
		        throw ex;
		    }
		    return (CCSignature)result;
	    }
	    catch (PCSCException ex)
	    {
	    	handlePCSCException (
				ex,
				"Unable to get signature",
				EusResult.EUS_CORRUPT_TOKEN);
		    return null;
	    }
		finally
		{
			pin.clear ();
			CCProgram.getTraceLog().debug(
		    		new CCUniqueMsgId(sm_umiBase,CCMSG_ID_GET_SIGNATURE2),
		    		CCProgram.getThreadReport() + "Finishing getSignature in EGateContainer");        
		}
    }
//
//  ===========================================================================
//  ===========================================================================
//
    void doFullReconnect ()
        throws EusServerException,
               ContainerRemovedException,
               ContainerDeviceRemovedException
    {
        CCProgram.getTraceLog().debug(
    			new CCUniqueMsgId(sm_umiBase,CCMSG_ID_DO_FULL_RECONNECT),
    			CCProgram.getThreadReport() + "Starting doFullReconnect in EGateContainer");        
    	try
    	{
        	// The card is reset on disconnect and then prepared again, which rebuilds the
        	// connection, card manager and applet.
        	cleanup (PCSC.RESET_CARD);
            prepareContainer ();
    	}
    	catch (NeedFullConnectException ex)
    	{
      	    // If either step throws NeedFullConnectException, the container gets status 105,
      	    // listeners get a ContainerEvent of type 4, and the failure is rethrown as
      	    // EUS_OBJECT_NOT_FOUND wrapping the original. Other exceptions pass through unchanged.
      	    getContainerProperties().setStatus(105);
         	fireContainerEvent (new ContainerEvent (
									this,getContainerName(), 
									4));
   	    	EusServerException ex2 = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_FAIL_CONNECT),
			  		                         CCProgram.getThreadReport() + "Failed to do full smart card reconnect",
   			  		                         EusResult.EUS_OBJECT_NOT_FOUND,
   			  		                         ex);
   	    	ex2.log ();
			throw ex2;
    	}
		finally
		{
			CCProgram.getTraceLog().debug(
		    		new CCUniqueMsgId(sm_umiBase,CCMSG_ID_DO_FULL_RECONNECT2),
		    		CCProgram.getThreadReport() + "Completed doFullReconnect in EGateContainer");        
		}
    }
//  ===========================================================================
//  ===========================================================================
/**
 * Return the capacity of the token container depending upon its version
 * @return The capacity of the container
 */
    private int getContainerCapacity ()
    {
        // Applets below major version 3 give -1, the same value the constructor sets, and version
        // 3 or later gives 2. For example, version 2 gives -1 and version 4 gives 2. m_tokenApplet
        // must be set before this is called.
        return (m_tokenApplet.m_majorVersion < 3? -1 : 2);
    }
//
//  ======================================================
//  ======================================================
//
/**
 * return the selected applet
 * @return The selected applet 
 */
public int getTokenAppletSelected()
{
    // Returns the constant sm_tokenAppletSelected (2), not the value held in m_appSelected.
    return EGateContainer.sm_tokenAppletSelected;
}

public void setSelectedApp (int selectedApp)
{
    // The value is stored as given, and it is not checked against the sm_ state constants.
    m_appSelected = selectedApp;
}
public int getSelectedApp ()
{
    return m_appSelected;
}
}
