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
 * SmartCardContainer is the abstraction of phyiscal smart cards. SmartCardContainers
 * contain all the OpenPlatform applications that are loaded onto the card.
 * Security domains and tokens are contained within the particular applets that
 * are loaded into a container.
 *
 */

public class SmartCardContainer extends Container implements SmartCardContainerAccess {

    Context                 m_context; // PCSC context that can be used to
                                       // connect to smart card
    Card                    m_card; // Connect pcsc implementation of the
                                    // card
    SmartCardContainerDevice   m_device;
    /**
     * Holds the state from the last refreshCardState, and stays PCSC.UNKNOWN until the first
     * refresh.
     */
    int                     m_cardState; // State of smart card
    boolean                 m_appletPresent; // Identifies if the client
                                                // applet is on the smart card
    byte[]                  m_atr; // byte array of ATR of smart card
    OpenPlatformCardManager m_cardManager; // Card Manager Applet of the smart
                                           // card
    SecurityDomain          m_DrariNorSecurityDomain; // DrariNor Security
                                                        // Domain Applet of the
                                                        // smart card
    Applet                  m_tokenApplet; // EUS Token Applet of the smart
                                           // card
    EusClientConnectionProperties m_prop;
    /**
     * Set from the matching ATR entry and not cleared when a later card is unsupported.
     */
    String                  m_appletSuffix;
    /**
     * Cleared by refreshCardState when the ATR is unknown.
     */
    boolean                 m_bCardSupported;
    
    // Selected application and the possible selection values
    int                     m_appSelected;
    /**
     * Values stored in m_appSelected through setSelectedApp.
     */
    static final int        sm_nothingSelected  = 0;
    static final int        sm_cardManagerSelected  = 1;
    static final int        sm_tokenAppletSelected  = 2;
    static final int        sm_securityDomain = 3;


    // Constants representing the default and Schlumberger development 
    // card manager AIDs
    private static final byte[] sm_CardManagerDefaultAID =
    { (byte) 0xA0, 0x00, 0x00, 0x00, 0x03, 0x00, 0x00 };
    private static final byte[] sm_CardManagerSchlumbergerDevelopmentAID =
    { (byte) 0xA0, 0x00, 0x00, 0x00, 0x03, 0x00, 0x01 };

    /**
     * Base for every message id built in this class.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("015", "019"); //$NON-NLS-1$ //$NON-NLS-2$

    private static final String CCMSG_ID_TOKEN_LOAD = "001"; //$NON-NLS-1$
    private static final String CCMSG_ID_INVALID_CHALLENGE1= "002"; //$NON-NLS-1$
    private static final String CCMSG_ID_INVALID_CHALLENGE2 = "003"; //$NON-NLS-1$
    private static final String CCMSG_ID_INVALID_DIRECTORY = "004"; //$NON-NLS-1$
    private static final String CCMSG_ID_NO_CARD_MANAGER = "005"; //$NON-NLS-1$
    private static final String CCMSG_ID_BAD_CARD_INIT = "006"; //$NON-NLS-1$
    private static final String CCMSG_ID_UNABLE_STORE_TOKEN = "007"; //$NON-NLS-1$
    private static final String CCMSG_ID_UNABLE_LOAD_TOKEN = "008"; //$NON-NLS-1$
    private static final String CCMSG_ID_SOFTWARE_ERROR1 = "009"; //$NON-NLS-1$
    private static final String CCMSG_ID_SOFTWARE_ERROR2 = "010"; //$NON-NLS-1$
    private static final String CCMSG_ID_SOFTWARE_ERROR3 = "011"; //$NON-NLS-1$
    private static final String CCMSG_ID_UNABLE_GET_CUSTOM_DATA = "012"; //$NON-NLS-1$
    private static final String CCMSG_ID_UNABLE_LOAD_TOKEN_PROPERTIES = "013"; //$NON-NLS-1$
    private static final String CCMSG_ID_TOKEN_PROPERTIES = "014"; //$NON-NLS-1$
    
    private static final String CCMSG_ID_BAD_SIGNATURE = "015"; //$NON-NLS-1$
    private static final String CCMSG_ID_NO_CARD_MGR1 = "016"; //$NON-NLS-1$
    private static final String CCMSG_ID_NO_VALIDATION_RETRY_COUNT = "017"; //$NON-NLS-1$
    private static final String CCMSG_ID_CONTAINER_UNUSABLE = "018"; //$NON-NLS-1$
    private static final String CCMSG_ID_PREPARE_CONTAINER = "019"; //$NON-NLS-1$
    private static final String CCMSG_ID_PREPARE_CONTAINER2 = "020"; //$NON-NLS-1$
    private static final String CCMSG_ID_NUM_TOKENS = "021"; //$NON-NLS-1$
    private static final String CCMSG_ID_NUM_TOKENS2 = "022"; //$NON-NLS-1$
    private static final String CCMSG_ID_INITIALIZE_CONTAINER = "023"; //$NON-NLS-1$
    private static final String CCMSG_ID_INITIALIZE_CONTAINER2 = "024"; //$NON-NLS-1$
    private static final String CCMSG_ID_REFRESH_CARD_STATE = "025"; //$NON-NLS-1$
    private static final String CCMSG_ID_REFRESH_CARD_STATE2 = "026"; //$NON-NLS-1$
    private static final String CCMSG_ID_DELETE_APPLET = "027"; //$NON-NLS-1$
    private static final String CCMSG_ID_DELETE_APPLET2 = "028"; //$NON-NLS-1$
    private static final String CCMSG_ID_GET_CUSTOM_DATA = "029"; //$NON-NLS-1$
    private static final String CCMSG_ID_GET_CUSTOM_DATA2 = "030"; //$NON-NLS-1$
    private static final String CCMSG_ID_INITIALIZE_CARD = "031"; //$NON-NLS-1$
    private static final String CCMSG_ID_INITIALIZE_CARD2 = "032"; //$NON-NLS-1$
    private static final String CCMSG_ID_IS_TOKEN_BLOCKED = "033"; //$NON-NLS-1$
    private static final String CCMSG_ID_IS_TOKEN_BLOCKED2 = "034"; //$NON-NLS-1$
    private static final String CCMSG_ID_STORE_TOKEN = "035"; //$NON-NLS-1$
    private static final String CCMSG_ID_STORE_TOKEN2 = "036"; //$NON-NLS-1$
    private static final String CCMSG_ID_LOAD_PROPERTIES = "037"; //$NON-NLS-1$
    private static final String CCMSG_ID_LOAD_PROPERTIES2 = "038"; //$NON-NLS-1$
    private static final String CCMSG_ID_LOAD_TOKEN = "039"; //$NON-NLS-1$
    private static final String CCMSG_ID_LOAD_TOKEN2 = "040"; //$NON-NLS-1$
    private static final String CCMSG_ID_RESET_TOKEN = "041"; //$NON-NLS-1$
    private static final String CCMSG_ID_RESET_TOKEN2 = "042"; //$NON-NLS-1$
    private static final String CCMSG_ID_REMOVE_TOKEN = "043"; //$NON-NLS-1$
    private static final String CCMSG_ID_REMOVE_TOKEN2 = "044"; //$NON-NLS-1$
    private static final String CCMSG_ID_REMOVE_ALL_TOKENS = "045"; //$NON-NLS-1$
    private static final String CCMSG_ID_REMOVE_ALL_TOKENS2 = "046"; //$NON-NLS-1$
    private static final String CCMSG_ID_GET_NEXT_RESPONSE = "047"; //$NON-NLS-1$
    private static final String CCMSG_ID_GET_NEXT_RESPONSE2 = "048"; //$NON-NLS-1$
    private static final String CCMSG_ID_CHANGE_TOKEN_DISPLAY_NAME = "049"; //$NON-NLS-1$
    private static final String CCMSG_ID_CHANGE_TOKEN_DISPLAY_NAME2 = "050"; //$NON-NLS-1$
    private static final String CCMSG_ID_CHANGE_TOKEN_PIN = "051"; //$NON-NLS-1$
    private static final String CCMSG_ID_CHANGE_TOKEN_PIN2 = "052"; //$NON-NLS-1$
    private static final String CCMSG_ID_VALIDATE_TOKEN_PIN = "053"; //$NON-NLS-1$
    private static final String CCMSG_ID_VALIDATE_TOKEN_PIN2 = "054"; //$NON-NLS-1$
    private static final String CCMSG_ID_GET_SIGNATURE = "055"; //$NON-NLS-1$
    private static final String CCMSG_ID_GET_SIGNATURE2 = "056"; //$NON-NLS-1$
    private static final String CCMSG_ID_QUERY_TOKEN_PRESENCE = "057"; //$NON-NLS-1$
    private static final String CCMSG_ID_QUERY_TOKEN_PRESENCE2 = "058"; //$NON-NLS-1$
    private static final String CCMSG_ID_SELECT_TOKEN_RELATIVE = "059"; //$NON-NLS-1$
    private static final String CCMSG_ID_SELECT_TOKEN_RELATIVE2 = "060"; //$NON-NLS-1$
    private static final String CCMSG_ID_SELECT_TOKEN_BY_NAME = "061"; //$NON-NLS-1$
    private static final String CCMSG_ID_SELECT_TOKEN_BY_NAME2 = "062"; //$NON-NLS-1$
    private static final String CCMSG_ID_DISCONNECT_SMART_CARD = "063"; //$NON-NLS-1$
    private static final String CCMSG_ID_NO_APPLET = "064"; //$NON-NLS-1$
    private static final String CCMSG_ID_CARD_REMOVED = "065"; //$NON-NLS-1$
    private static final String CCMSG_ID_READER_REMOVED = "066"; //$NON-NLS-1$
    private static final String CCMSG_ID_FAIL_CONNECT = "067"; //$NON-NLS-1$
    private static final String CCMSG_ID_NO_ATR = "068"; //$NON-NLS-1$
    private static final String CCMSG_ID_ADD_CREDENTIAL = "069"; //$NON-NLS-1$
    private static final String CCMSG_ID_ADD_CREDENTIAL2 = "070"; //$NON-NLS-1$
    private static final String CCMSG_ID_UNABLE_ADD_CREDENTIAL = "071"; //$NON-NLS-1$
    private static final String CCMSG_ID_SOFTWARE_ERROR4 = "072"; //$NON-NLS-1$
    private static final String CCMSG_ID_UPDATE_PIN_CHANGE = "073"; //$NON-NLS-1$
    private static final String CCMSG_ID_UPDATE_PIN_CHANGE2 = "074"; //$NON-NLS-1$
    private static final String CCMSG_ID_UNABLE_UPDATE_PIN_CHANGE = "075"; //$NON-NLS-1$
    private static final String CCMSG_ID_SOFTWARE_ERROR5 = "076"; //$NON-NLS-1$
    private static final String CCMSG_ID_GET_CREDENTIAL = "077"; //$NON-NLS-1$
    private static final String CCMSG_ID_GET_CREDENTIAL2 = "078"; //$NON-NLS-1$
    private static final String CCMSG_ID_UNABLE_REMOVE_CREDENTIAL = "079"; //$NON-NLS-1$
    private static final String CCMSG_ID_REMOVE_CREDENTIAL = "080"; //$NON-NLS-1$
    private static final String CCMSG_ID_REMOVE_CREDENTIAL2 = "081"; //$NON-NLS-1$
    private static final String CCMSG_ID_DO_FULL_RECONNECT = "082"; //$NON-NLS-1$
    private static final String CCMSG_ID_DO_FULL_RECONNECT2 = "083"; //$NON-NLS-1$
    private static final String CCMSG_NO_APPLET_LOADED = "084"; //$NON-NLS-1$
    private static final String CCMSG_ID_REMOVE_SMARTCARD_APPLET = "085"; //$NON-NLS-1$
    private static final String CCMSG_ID_REMOVE_SMARTCARD_APPLET2 = "086"; //$NON-NLS-1$

    /**
     * No card connection is made here; refreshCardState connects later, during prepareContainer.
     */
    public SmartCardContainer(SmartCardContainerDevice device, Context context, EusClientConnectionProperties prop) {

        super(device);

        // Capacity stays -1 until prepareContainer reads it from the token applet.
        getContainerProperties().setTokenCapacity(-1);
        getContainerProperties().setType(2);
        getContainerProperties().setName(device.getName());
        m_device = device;
        m_context = context;
        m_prop = prop;
        m_cardState = PCSC.UNKNOWN;
        m_bCardSupported = true; //Assume card is supported until we know anything different
        
    }

    /**
     * prepareContainer connects and prepares a smart card to be used by the
     * EUS.
     * 
     *@throws EusServerException
     *             If an error occurs connecting to the smart card
     */
    public synchronized void prepareContainer() throws EusServerException, ContainerRemovedException, 
                                  ContainerDeviceRemovedException, NeedFullConnectException{

        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PREPARE_CONTAINER), 
                CCProgram.getThreadReport() + "Starting prepareContainer in SmartCardContainer");
        try {
	        if (this.m_context != null) {
	        	// Reset on every preparation so an unsupported result from an earlier card does
	        	// not stick. refreshCardState sets it to false when the ATR is unknown.
	        	m_bCardSupported = true; //assume card is supported until we prove otherwise
	
	            refreshCardState(); // Refresh the state of the smart card
	            // The superclass check is used here because this class's override throws while
	            // m_tokenApplet is null. It is always null after cleanup() and stays null until
	            // the applet is created below.
	            super.testContainerUsable();
	
	            //Create the card manager
	            m_cardManager = new OpenPlatformCardManager(this,m_prop);
	
	            // The card manager is built before this check and then discarded, so an
	            // unsupported card ends with status 101 and no card manager.
	            if ( !m_bCardSupported ) {
	            	//card is unsupported
	            	this.getContainerProperties().setStatus(101);
	            	m_cardManager = null;
	            	return;
	           	}
	            
	            // An invalid card manager object is dropped and the container is marked status
	            // 105.
	            if (m_cardManager == null || (m_cardManager.m_validObject == false)) {
	            	m_cardManager = null;
	                //If cardmanager could not be created then the container is unusable
	                this.getContainerProperties().setStatus(105);
	                return;
	
	            } else {
	
	                if (m_cardManager.isValidApplication()) {
	                	
	                    if (CCArrays.equals(m_cardManager.getAid(), OpenPlatformCardManager.sm_defaultDrariNor_CardManager)) {
	                        if (m_cardManager.getCardManagerStatus() != 2) {
	                        }
	                    }
	
	                 
	                    try {
	                        // The applet shares the card manager's secure channel. If it cannot be
	                        // built, the container is marked status 105 with no applet.
	                        m_tokenApplet = new Applet(this, m_prop, m_cardManager.getSecureChannel());
	
	                    } catch (EusServerException exp) {
	                    	m_tokenApplet = null;
	                        getContainerProperties().setStatus(105);
	                        return;
	                    }
	                } else {
	                	// A card manager that is not a valid application returns with the status
	                	// unchanged and m_tokenApplet left as it was.
	                	return;
	                }
	                this.m_cardManager.runTransaction(1, (byte) 3);
	                // Only applet statuses 10 and 11 continue to full preparation. Any other value
	                // records status 2 and returns, leaving m_tokenApplet set but with its
	                // properties unloaded.
	                if ((m_cardManager.getDrariNorTokenAppletStatus() != 10)
	                        &&(m_cardManager.getDrariNorTokenAppletStatus() != 11)) {
	                    //If there is no EUS jcapi token applet then
	                    // the container is initialized
	                    this.getContainerProperties().setStatus(2);
	                    CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_APPLET), 
	                            CCProgram.getThreadReport() + "No applet present on smart card");
	                    return;
	                }
	                
	                
	                // This is checked only after the applet status, so a card without the applet
	                // ends at status 2 even if the Applet object is invalid.
	                if (!m_tokenApplet.m_validObject) {
	                	m_tokenApplet = null;
	                	getContainerProperties().setStatus(105);
	                	return;
	                }

	                // Loaded before the capacity and token count are taken from the applet below.
	                m_tokenApplet.loadInitialProperties();

	                //If we made it this far then everything is operational
	                getContainerProperties().setTokenCapacity(getContainerCapacity());
	                // getNumberOfTokens passes its usability check here because m_tokenApplet is
	                // now set.
	                getContainerProperties().setTokenCount(getNumberOfTokens(false));
	                getContainerProperties().setStatus(1);
	
	                if (getContainerProperties().getTokenCount() > 0) {
	                    // Event type 1 is fired only when the card already holds tokens.
	                    this.fireTokenEvent(new TokenEvent(this, 1));
	                }
	
	            }
	            return;
	        }
		} catch (PCSCException pexp) {
			// handlePCSCException always throws, so card or reader removal leaves as its own
			// exception and this return is never reached.
			handlePCSCException(pexp, "Unable to prepare smart card container", EusResult.EUS_CORRUPT_CONTAINER);
            return;
		}
		catch (NeedPinChangeException nexp) {}
		finally{
            CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PREPARE_CONTAINER2), 
                    CCProgram.getThreadReport() + "Finishing prepareContainer in SmartCardContainer");
		}
    }
	
	/**
	 * To be called by the token applet to get back the names of the tokens
	 * contained within the smart card.
	 * 
	 * @return a list of strings where each string is the name of a token
	 */
    public String[] getTokenNames() {

        return enumerateTokenNames();
    }

	/**
	 * Token names on the smart card are returned here.
	 * 
	 * @returns array of string values representing the token names on the smart card.
	 */
    synchronized String[] enumerateTokenNames() {
        String[] names;

      
            if (m_tokenApplet != null) {
                names = m_tokenApplet.enumerateTokenNames();
            } else {
                // Without an applet the result is an empty array, never null.
                names = new String[0];

            }
        return (names);
    }

	/**
	 * To be called by the token applet to get back the display names of the
	 * tokens contained within the smart card.
	 * 
	 * @return a list of strings where each string is the display name of a
	 *         token
	 */
    public synchronized String[] getTokenDisplayNames() {

        String tokenDisplayNames[];

            if (m_tokenApplet != null) {
                tokenDisplayNames = m_tokenApplet.enumerateTokenDisplayNames();

                for (int i = 0; i < tokenDisplayNames.length; i++) {
                    // Each entry of the array returned by the applet is replaced with the suffix
                    // appended; for example "tok1" becomes "tok1SC-3".
                    tokenDisplayNames[i] = tokenDisplayNames[i] + "SC-3";
                }
            } else {
                tokenDisplayNames = new String[0];
            }

        return (tokenDisplayNames);
    }

	/**
	 * To be called by the token applet to get back the user names of the
	 * tokens contained within the smart card.
	 * 
	 * @return array of strings where each string is the user name of a token.
	 */
    public synchronized String[] getTokenUserNames() {
        if (m_tokenApplet == null) {
            return new String[0];
        }
        return (m_tokenApplet.enumerateTokenUserNames());
    }

    /**
     * To be called by the token applet to get the properties of a token given
     * the token name.
     * 
     * @param tokenName
     *            the name of the token to get the properties of.
     * @return the token properties of that token.
     * 
     * @exception EusServerException
     *                thrown if an error occurs retrieving the properties
     */
    TokenProperties retrieveTokenProperties(String tokenName)
            throws EusServerException {

        // The applet takes its inputs as state, and the token name set here is the one
        // loadProperties acts on.
        m_tokenApplet.setTokenName(tokenName);

        try {
            EusToken token = new EusToken((TokenInfo) m_tokenApplet.loadProperties());

            TokenProperties properties = token.getProperties();
            // Only non-null properties are cached, but a null result is still returned to the
            // caller.
            if (properties != null) {
                this.cacheTokenProperties((EusTokenProperties) properties);
            }
            return (properties);
        } catch (CCTokenException exp) {
            throw new EusServerException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_PREPARE_CONTAINER2),
                    "Unable to get properties", EusResult.EUS_CORRUPT_TOKEN,
                    exp);
        }
    }

    /**
     * @return Smart Card state value.
     */
    synchronized int getCardState() {
        return (this.m_cardState);
    }

    /**
     * @return OpenPlatformCardManager the card manager for the smart card
     *         represented by this container.
     */
    public synchronized OpenPlatformCardManager getCardManager() {

        return (this.m_cardManager);
    }

    /**
     * @return Returns an existing m_DrariNorSecurityDomain.
     */
    synchronized SecurityDomain getDrariNorSecurityDomain() {
        return m_DrariNorSecurityDomain;
    }

    /**
     * @param domain
     *            The DrariNorSecurityDomain to set.
     */
    public synchronized void setSecurityDomain(SecurityDomain domain) {
        m_DrariNorSecurityDomain = domain;
    }

    /**
     * @return Returns an existing M_TokenApplet.
     */
    synchronized Applet getTokenApplet() {
        return m_tokenApplet;
    }

    /**
     * @return Returns the application string generated from the Atr database
     *         entry
     */
    public String getAppletSuffix() {
        return m_appletSuffix;
    }

    /**
     * @param applet
     *            The TokenApplet to set.
     */
    public synchronized void setTokenApplet(Applet applet) {
        this.m_tokenApplet = applet;
    }

    /**
     * @return returns pcsc Card object that is used to connect to smart card
     */
    public Card getCard() {
        return (this.m_card);
    }

	/**
	 * To be called by the tokens contained inside the card.
	 * 
	 * @param tokenClass -
	 *            what class of token is to be supported
	 * @return true if supported, false otherwise
	 */
    public synchronized boolean supportsTokenClass(int tokenClass) {
        return (tokenClass == 3);
    }

	/**
	 * @param scan -
	 *            if true then all ids need to be scanned.
	 * @return the Number of ids on the smart card represented by this
	 *         container.
	 * @throws EusServerException
	 */
    public synchronized int getNumberOfTokens(boolean scan) throws EusServerException, ContainerRemovedException, 
                                                  ContainerDeviceRemovedException, NeedFullConnectException {

        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NUM_TOKENS), 
                CCProgram.getThreadReport() + "Starting getNumberOfTokens in SmartCardContainer");
        try {
    		testContainerUsable();
    	
            return m_tokenApplet == null ? 0 : m_tokenApplet.getNumTokens();
            
        } finally {
            CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NUM_TOKENS2), 
                    CCProgram.getThreadReport() + "Finishing getNumberOfTokens in SmartCardContainer");
        }
    }

	/**
	 * Initializes a smartcard container. It will verify that the card is in a
	 * state where an applet load may possibly succeed.
	 *  
	 */
    public synchronized void initializeContainer()
            throws EusServerException, ContainerRemovedException, 
                                  ContainerDeviceRemovedException, NeedFullConnectException {


        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INITIALIZE_CONTAINER), 
                CCProgram.getThreadReport() + "Starting initializeContainer in SmartCardContainer");
    	
    	try {
	        // initializeCard returning false is turned into EUS_UNABLE_LOAD_APPLET.
	        if (!initializeCard()) {
	             
	            EusServerException exp = new EusServerException(new CCUniqueMsgId(sm_umiBase,
	                    CCMSG_NO_APPLET_LOADED), "Unable to load token applet", EusResult.EUS_UNABLE_LOAD_APPLET);
	            exp.log();
	            throw (exp);
	        }
	        this.getContainerProperties().setStatus(1);
	        // Capacity is read from the token applet, so this must run after initializeCard has
	        // succeeded.
	        this.getContainerProperties().setTokenCapacity(getContainerCapacity());
	    	super.initializeContainer();
	    } finally {
	        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INITIALIZE_CONTAINER2), 
	                CCProgram.getThreadReport() + "Finishing initializeContainer in SmartCardContainer");
    	
    	}

    }
    
    /**
     * Removes the token applet from the smartcard container.
     * 
     * @exception EusServerException
     * @exception ContainerDeviceRemovedException
     * @exception ContainerRemovedException 
     * @exception NeedFullConnectException
     *  
     */
    public synchronized void removeApplet()
            throws EusServerException, ContainerRemovedException, 
                                  ContainerDeviceRemovedException, NeedFullConnectException {


        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_SMARTCARD_APPLET), 
                CCProgram.getThreadReport() + "Starting remove applet in Smartcard Container");
    	
    	try {
	        if (!deleteApplet()) {
	             
	            EusServerException exp = new EusServerException(new CCUniqueMsgId(sm_umiBase,
	                    CCMSG_ID_REMOVE_SMARTCARD_APPLET), "Unable to load token applet", EusResult.EUS_UNABLE_LOAD_APPLET);
	            exp.log();
	            throw (exp);
	        }
	        // Properties are cleared first and status 2 is written afterwards. It is the same
	        // status prepareContainer records when no token applet is present.
	        this.getContainerProperties().clear();
	        this.getContainerProperties().setStatus(2);
	    } finally {
	        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_SMARTCARD_APPLET2), 
	                CCProgram.getThreadReport() + "Finishing remove applet in Smartcard Container");
    	
    	}

    }

	/**
	 * Refreshes the state of the smart card, connecting to it if needed.
	 * 
	 * @return Smart Card state
	 *  
	 */
    public synchronized int refreshCardState() throws EusServerException, ContainerRemovedException, 
                                  ContainerDeviceRemovedException, NeedFullConnectException {


        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REFRESH_CARD_STATE), 
                CCProgram.getThreadReport() + "Starting refreshCardState in SmartCardContainer");
    	
    	try {
    		super.testContainerUsable();
            // Cleared before each refresh. The value returned is the state read from the card in
            // this call.
            m_cardState = 0;
            // A connection is opened only when none is held. Shared mode leaves the reader usable
            // by other PC/SC clients, and T0|T1 lets the card settle on either protocol.
            if (m_card == null) {
                try {
                    m_card = m_context.Connect(m_device.getName(),
                            PCSC.SHARE_SHARED,
                            PCSC.PROTOCOL_T0 | PCSC.PROTOCOL_T1);
                } catch (PCSCException pexp) {
                	// Status 103 is recorded and m_card dropped before handlePCSCException throws,
                	// so the next refresh reconnects from scratch.
                	getContainerProperties().setStatus(103);
                	m_card = null;
                	handlePCSCException(pexp, "Unable to connect to card", EusResult.EUS_OBJECT_NOT_FOUND);
                }
            }
            if (m_card != null) {
                EState cardStatus = null;
                try {
                	cardStatus = m_card.Status();
                } catch (PCSCException pexp) {
               		// As above, m_card is dropped so a later refresh opens a new connection.
               		getContainerProperties().setStatus(103);
                	try {
                		m_card.Disconnect(PCSC.RESET_CARD);
                	} catch (PCSCException pexp2) {
                	}
                	m_card = null;
                	handlePCSCException(pexp, "Unable to connect to card", EusResult.EUS_OBJECT_NOT_FOUND);                	
                }
                // handlePCSCException throws on every path, so a failed Status() call never
                // reaches this line with cardStatus still null.
                m_cardState = cardStatus.dwCurrentState;
                // m_atr gets its own copy, so it does not share the array held by cardStatus.
                m_atr = new byte[cardStatus.rgbAtr.length];
                System.arraycopy(cardStatus.rgbAtr, 0, m_atr, 0, cardStatus.rgbAtr.length);
                // A null Atr means the ATR matches no known entry. The card is marked unsupported
                // and m_appletSuffix keeps its previous value.
                Atr atr = Atr.getAtr(new CCBytes(cardStatus.rgbAtr));
                if (atr == null) {
                    //Card does not support any EUS token applet or card manager
                	getContainerProperties().setStatus(101);
                	m_bCardSupported = false;
                } else {
                	m_appletSuffix = atr.getAppletSuffix();                	
                }

            }

            return m_cardState;

        }
        finally{
            CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REFRESH_CARD_STATE2), 
                    CCProgram.getThreadReport() + "Finishing refreshCardState in SmartCardContainer");
        }
    }

    /**
     * Maps a PC/SC failure to the exception that callers react to. It always throws and never
     * returns normally. A removed card or no media gives ContainerRemovedException. An unavailable
     * or unsupported reader gives ContainerDeviceRemovedException. An unresponsive card gives
     * NeedFullConnectException, which is not logged. Any other code gives a logged
     * EusServerException that carries message, resultsCode and the original exception.
     */
    void handlePCSCException(PCSCException pexp, String message, Integer resultsCode) throws ContainerDeviceRemovedException, ContainerRemovedException, 
                         EusServerException, NeedFullConnectException{
        EusServerException exp = null;

       //This routine will handle the exceptions and map the errors depending on what type of errors they are

	    if (pexp.getReturnCode() == PCSC.SCARD_W_REMOVED_CARD 
	    		|| pexp.getReturnCode() == PCSC.ERROR_NO_MEDIA_IN_DRIVE) {
	    	ContainerRemovedException exp2 = new ContainerRemovedException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CARD_REMOVED), 
	        		"Card removed during smart card operation");
	    	exp2.log();
	    	throw exp2;
	    }  else if (pexp.getReturnCode() == PCSC.SCARD_E_READER_UNAVAILABLE 
	    		|| pexp.getReturnCode() == PCSC.SCARD_E_READER_UNSUPPORTED) {
	    	ContainerDeviceRemovedException exp2 = new ContainerDeviceRemovedException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_READER_REMOVED), 
	        		"Reader removed during smart card operation");
	    	exp2.log();
	    	throw exp2;
	    }
	    else if (pexp.getReturnCode() == PCSC.SCARD_W_UNRESPONSIVE_CARD) {
	    	throw new NeedFullConnectException();
	    }
	    exp = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_CARD_MANAGER), message, resultsCode, pexp);
	    exp.log();
	    throw (exp);
        
    }
	

    /**
     * This method will delete the applet with the tokens in it.
     * 
     * @exception EusServerException
     *  
     */
    public synchronized boolean deleteApplet()
            throws EusServerException, ContainerRemovedException, 
                                  ContainerDeviceRemovedException, NeedFullConnectException {

        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_APPLET), 
                CCProgram.getThreadReport() + "Starting deleteApplet in SmartCardContainer");

        try {
            super.testContainerUsable();
	        // Stays false when there is no card manager.
	        boolean retStatus = false;

	        if (m_tokenApplet != null) {
	            // The applet is disposed and later set to null even when the delete transaction
	            // returns false.
	            m_tokenApplet.dispose();
	        }

	        if (m_cardManager != null) {
    			try {
	        		retStatus = (Boolean) m_cardManager.runTransaction(8, (byte) 3);
            	} catch (PCSCException pexp) {
	            	handlePCSCException(pexp, "Failed to delete applet", EusResult.EUS_CORRUPT_CONTAINER);
            	}
    		}
        	
	        this.m_tokenApplet = null;

	        return (retStatus);
	    } finally {
            CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_APPLET2), 
                    CCProgram.getThreadReport() + "Finishing deleteApplet in SmartCardContainer");
    	}

    }


    /*
     * Test to see whether the EUS JCAPI applet is present and the container
     * is useable. Throws an exception if it is not.
     */
    synchronized void testContainerUsable() throws EusServerException {
    	
        // Requires the token applet. Methods that run before it exists call the superclass check
        // directly.
        if(m_tokenApplet == null) {
            EusServerException exp = new EusServerException(new CCUniqueMsgId(sm_umiBase,
                    CCMSG_ID_CONTAINER_UNUSABLE), "Container is not usable - missing applet", EusResult.EUS_CORRUPT_CONTAINER);
            exp.log();
            throw exp;
        }
    	
    	super.testContainerUsable();
    }
    
    
    /**
     * This method will retrieve any custom data that has
     * been added to the smart card.
     * 
     * @return custom data on smart card.
     * @exception EusServerException
     *  
     */
    public synchronized CCBytes getCustomData()
            throws EusServerException, ContainerRemovedException, 
                                  ContainerDeviceRemovedException, NeedFullConnectException {

        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GET_CUSTOM_DATA), 
                CCProgram.getThreadReport() + "Starting getCustomData in SmartCardContainer");
    	
    	try {
    	    testContainerUsable(); 	

	        Object result = null;
	   		try {
	   			result = m_tokenApplet.runTransaction(9, (byte) 3);
            } catch (PCSCException pexp) {
	           	handlePCSCException(pexp, "Failed to get custom data", EusResult.EUS_CORRUPT_CONTAINER);
	           	return null;
        	}
       		if (result == null) {
	            EusServerException exp = new EusServerException(new CCUniqueMsgId(sm_umiBase,
	                    CCMSG_ID_UNABLE_GET_CUSTOM_DATA), "Unable to get custom data from card", EusResult.EUS_CORRUPT_CONTAINER);
		        exp.log();
		        throw exp;
		 	}
	        
	        return((CCBytes)result);
       
	    } catch (NeedPinChangeException nexp) {
        } finally {
            CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GET_CUSTOM_DATA2), 
                    CCProgram.getThreadReport() + "Finishing getCustomData in SmartCardContainer");
    	}   
        // Reached only when a NeedPinChangeException was swallowed, so callers must accept null.
        return null;
    }

	/**
	 * This method performs the actual initialization of the smart card. It clears
	 * the cached tokens and loads the applet.
	 */
    public synchronized boolean initializeCard()
            throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException {

        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INITIALIZE_CARD), 
                CCProgram.getThreadReport() + "Starting initializeCard in SmartCardContainer");

        try {
	        // Without a card manager nothing is cleared and false is returned.
	        if (m_cardManager == null) {
	        	return false;
	        }
	        	
	        // Event type 2 is fired while the old token count is still readable, before the caches
	        // are cleared.
	        if(getTokenCount() > 0) {
	        	fireTokenEvent(new TokenEvent(this, 2));
	        }           

	        //Remove any tokens from the hashArray
	        clearTokenProperties();
	        getContainerProperties().clear();
	        
	        try {	        
	        	Boolean b = false;
	        	// The card manager transaction must succeed before the applet transaction runs.
	        	// Either failure records status 100.
	        	if ((b = (Boolean)m_cardManager.runTransaction(0, (byte) 3)) != true) {
	        		getContainerProperties().setStatus(100);
	        		return false;
	        	}
	        	try {
	        		if (m_tokenApplet == null) {
	        			m_tokenApplet = new Applet(this, m_prop, m_cardManager.getSecureChannel());
	        		}
	        		b = (Boolean) m_tokenApplet.runTransaction(23, (byte) 3);
	        	} catch(NeedPinChangeException pexp) {}
	        	if (b != true) {
	        		getContainerProperties().setStatus(100);
	        		return false;
	        	}
	        	
	        } catch (PCSCException pexp) {
	            handlePCSCException(pexp, "Unable to initialize card", EusResult.EUS_CORRUPT_CONTAINER);
	            return false;
	        }
	    
            return (true);

        } finally {
            CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INITIALIZE_CARD2), 
                    CCProgram.getThreadReport() + "Finishing initializeCard in SmartCardContainer");
        }

    }

	/**
	 * This method determines if the token is blocked or not.
	 * 
	 * @return if blocked is true else false.
	 * @exception EusServerException
	 */
    public synchronized boolean isTokenBlocked(String tokenName)
            throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException {

        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_IS_TOKEN_BLOCKED), 
                CCProgram.getThreadReport() + "Starting isTokenBlocked in SmartCardContainer");

        try {
    		testContainerUsable();
            // Every transaction first stages its inputs (name, PIN, key and so on) on the one
            // shared applet. The methods are synchronized so another thread cannot replace them
            // before runTransaction reads them.
            m_tokenApplet.setTokenName(tokenName);
           	Object result = m_tokenApplet.runTransaction(17, (byte) 3);    
           	
	    	// Anything but an Integer, including null, is treated as a container error.
	    	if ((result == null) || !(result instanceof Integer)) {
	            EusServerException exp = new EusServerException(new CCUniqueMsgId(sm_umiBase,
	              CCMSG_ID_NO_VALIDATION_RETRY_COUNT), "Unable to get validation retry count from card", EusResult.EUS_CORRUPT_CONTAINER);
	            exp.log();
	            throw(exp);
	    	}
 
	    	// The token counts as blocked once the card's retry count reaches the configured PIN
	    	// attempts. With 3 attempts allowed, a count of 3 is blocked and 2 is not.
	    	return(((Integer)(result)).intValue() >= getTokenProperties(tokenName).getPinAttempts());
	    	
        } catch (PCSCException pexp) {
            handlePCSCException(pexp, "Unable to determine if token blocked", EusResult.EUS_CORRUPT_CONTAINER);
            return false;

    	} catch (NeedPinChangeException e) {
    
        } finally {
            CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_IS_TOKEN_BLOCKED2), 
                    CCProgram.getThreadReport() + "Finishing isTokenBlocked in SmartCardContainer");
	    	
        }
        
        // Reached only after a swallowed NeedPinChangeException, in which case the token is
        // reported as not blocked.
        return false;
    	
    }

    /**
     * To be called by the token applet to find out whether a token is within
     * the container.
     * 
     * @param tokenName
     *            found within the container
     * @return true if the token was found, false if the token was not
     */
    public boolean isTokenInContainer(String tokenName) {

        if (m_tokenApplet != null) {
            return (m_tokenApplet.isTokenInContainer(tokenName));

        }
        return (false);

    }
    
    /**
     * Getter for the contents (Tokens) in this container
     * 
     * @return String[] An empty array because SmartCards can get this from the tokenApplet
     */
    public String[] getContents() {
    	
    	// No contents are reported here; token names come from the token applet through
    	// getTokenNames.
    	return(new String[0]);
    }


   /**
     * This method stores a credential value on a smart card given a token; an
     * pin, and key identifier for the token.
     * 
     * @param tokenName
     *            to store credential value for
     * @param pin
     *            to be used for this operation
     * @param keyIndex key index
     * @param credentialValue credential value
     */
    public synchronized void addCredential(String tokenName, int keyIndex, byte[] credentialValue, TokenPin pin)
	        throws EusServerException, NeedFullConnectException {

	 
       CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ADD_CREDENTIAL), 
               CCProgram.getThreadReport() + "Starting addCredential in SmartCardContainer");
   
   		try {
    		testContainerUsable();
    		
            if (m_tokenApplet != null) {
                m_tokenApplet.setTokenName(tokenName);
                m_tokenApplet.setKey(keyIndex);
                m_tokenApplet.setCredentialValue(credentialValue);
                m_tokenApplet.setPin(pin);
                // The count returned by the card replaces the cached count. shortValue keeps the
                // low 16 bits, so 40000 would be stored as -25536.
                Integer credentialCount = (Integer) m_tokenApplet.runTransaction(20, (byte) 3);
                ((EusTokenProperties) getTokenProperties(tokenName)).setCredentialCount(credentialCount.shortValue());
            }
       
    	} catch ( NeedPinChangeException ex ) {

    	} finally {
            // The PIN is cleared on every path, failures included, so callers cannot reuse the
            // same TokenPin after this call.
            pin.clear();
	        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ADD_CREDENTIAL2), 
	                CCProgram.getThreadReport() + "Finishing addCredential in SmartCardContainer");
        }
    }
	    
	/**
	     * This method gets a credential value from the smart card given a token;
	     * an pin, and key identifier for the token.
	     * 
	     * @param tokenName
	     *            to get credential value for
	     * @param pin
	    *            to be used for this operation
	    * @param keyIndex key index
	     */
    public synchronized byte[] getCredential(String tokenName, int keyIndex, TokenPin pin) throws EusServerException, NeedFullConnectException {
 
       CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GET_CREDENTIAL), 
               CCProgram.getThreadReport() + "Starting getCredential in SmartCardContainer");
	    
        try {
    		testContainerUsable();
    		
            if (m_tokenApplet != null) {
               	m_tokenApplet.setTokenName(tokenName);
                m_tokenApplet.setKey(keyIndex);
                m_tokenApplet.setPin(pin);
                Object returnObject = m_tokenApplet.runTransaction(21, (byte) 3);

                // Any result that is not CCBytes, null included, is an internal error.
                if (!(returnObject instanceof CCBytes)) {
                    EusServerException exp = new EusServerException(new CCUniqueMsgId(sm_umiBase, 
                    	CCMSG_ID_SOFTWARE_ERROR5), "Software error getting credential", EusResult.EUS_INTERNAL_ERROR);
                    exp.log();
                    throw (exp);
                }
                
                CCBytes requestBytes = (CCBytes) returnObject;
                return(requestBytes.getBytes());
            }
    	} catch (NeedPinChangeException pexp) {
  
       	} finally {
            pin.clear();
	        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GET_CREDENTIAL2), 
	                CCProgram.getThreadReport() + "Finishing getCredential in SmartCardContainer");
        }
		
	    return(null);	
    }

 
     /**
     * This method removes a credential value from the smart card given a token;
     * an pin, and key identifier for the token.
     * 
     * @param tokenName
     *            to remove credential value for
     * @param pin
     *            to be used for this operation
     * @param keyIndex key index
     */
    public synchronized void removeCredential(String tokenName, int keyIndex, TokenPin pin)
	        throws EusServerException, NeedFullConnectException {

        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_CREDENTIAL), 
                CCProgram.getThreadReport() + "Starting getCredential in SmartCardContainer");

    	try {
        	testContainerUsable();

            if (m_tokenApplet != null) {
                m_tokenApplet.setTokenName(tokenName);
                m_tokenApplet.setKey(keyIndex);
                pin.clear();
                Integer credentialCount = (Integer) m_tokenApplet.runTransaction(22, (byte) 3);
                
                ((EusTokenProperties) getTokenProperties(tokenName)).setCredentialCount(credentialCount.shortValue());
            }

        } catch (NeedPinChangeException nexp) {

        } finally {
            // The PIN is cleared on every path.
            pin.clear();
	        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_CREDENTIAL2), 
	                CCProgram.getThreadReport() + "Finishing getCredential in SmartCardContainer");
        }
    }
   
       
  /**
     * This method updates the next pin change date of a token on the smart card
     * given a token name and a pin.
     * 
     * @param tokenName
     *            the token to update
     * @param pin
     *            to be used for this operation
     */
    public synchronized void updateNextPinChange(String tokenName, TokenPin pin)
	        throws EusServerException, NeedFullConnectException {
    	
        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_PIN_CHANGE), 
                CCProgram.getThreadReport() + "Starting updateNextPinChange in SmartCardContainer");

        try {
    		testContainerUsable();
            if (m_tokenApplet != null) {
                m_tokenApplet.setTokenName(tokenName);
                m_tokenApplet.setPin(pin);
                Object returnObject = m_tokenApplet.runTransaction(24, (byte) 3);

                // This transaction signals failure with a Boolean and success with null. Any other
                // object is an internal error.
                if (returnObject instanceof Boolean) {
                    EusServerException exp;
                    exp = new EusServerException(new CCUniqueMsgId(sm_umiBase,
                            CCMSG_ID_UNABLE_UPDATE_PIN_CHANGE), "Unable to add credential",
                            EusResult.EUS_CORRUPT_CONTAINER);
                    exp.log();
                    throw (exp);
                }
                if (returnObject != null) {
                    EusServerException exp = new EusServerException(new CCUniqueMsgId(sm_umiBase, 
                            CCMSG_ID_SOFTWARE_ERROR5), "Software error adding credential", EusResult.EUS_INTERNAL_ERROR);
                    exp.log();
                    throw (exp);
                }
                EusTokenProperties properties = (EusTokenProperties) this.getTokenProperties(tokenName);
                properties.setForceChangePin(false);
                // The cached flag and date change only after the card accepted the update.
                properties.setNewPinChangeDate();
            }
      
        } catch (NeedPinChangeException nexp) {

        } finally {
            pin.clear();
	        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_PIN_CHANGE2), 
	                CCProgram.getThreadReport() + "Finishing updateNextPinChange in SmartCardContainer");
        }
    }

	/**
	 * To be used by the token applet to store a token.
	 * 
	 * @param token
	 *            the token that needs to be stored
	 */
    public synchronized void storeToken(EusToken token, TokenPin pin, String displayName, boolean replace)
            throws EusServerException, ContainerRemovedException, 
			ContainerDeviceRemovedException, NeedFullConnectException {

        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_STORE_TOKEN), 
                CCProgram.getThreadReport() + "Starting storeToken in SmartCardContainer");
     
    	try {

    		// Only the superclass check runs here. The token applet may not be loaded yet, and
    		// initializeCard below can load it; this class's override would reject the call first.
    		super.testContainerUsable();
    	    
	    	if ( m_cardManager == null ) {
 	            EusServerException exp = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_CARD_MGR1),
	                "Card support is not active", EusResult.EUS_CORRUPT_CONTAINER);
	            exp.log();
	            throw (exp);
	    	}
    	
       
	        // If card is not prepared then try to load applet, failing if
	        // that does not succeed
	
	        if (!getCardManager().isCardPrepared()) {
	            if (!initializeCard()) {
		                
						EusServerException exp = new EusServerException(new CCUniqueMsgId(sm_umiBase,
		                        CCMSG_ID_BAD_CARD_INIT), "Unable to initialize a smart card", EusResult.EUS_UNABLE_LOAD_APPLET);
		                exp.log();
		                throw (exp);
		         
	            }
	        }

	        if (m_tokenApplet != null) {
	
	            m_tokenApplet.setToken(token);
	            m_tokenApplet.setPin(pin);
	            m_tokenApplet.setTokenDisplayName(token.getTokenDisplayName());
	            m_tokenApplet.setTokenName(token.getTokenName()); 
	            Object returnObject;
    	       	returnObject = m_tokenApplet.runTransaction(5, (byte) 3);
		            // Same result convention: a Boolean is failure, null is success, and anything
		            // else is an internal error.
		            if (returnObject instanceof Boolean) {
	            	EusServerException exp = new EusServerException(new CCUniqueMsgId(sm_umiBase,
	                    CCMSG_ID_UNABLE_STORE_TOKEN), "Unable to store token", EusResult.EUS_CORRUPT_CONTAINER);
	                exp.log();
	                throw (exp);
	            }
	            if (returnObject != null) {
	                EusServerException exp = new EusServerException(new CCUniqueMsgId(sm_umiBase,
	                        CCMSG_ID_SOFTWARE_ERROR2), "Software error storing token", EusResult.EUS_INTERNAL_ERROR);
	                exp.log();
	                throw (exp);
	            }
	            this.cacheTokenProperties(token.getInfo());
	            // The cached count is incremented locally instead of being read again from the
	            // card.
	            getContainerProperties().setTokenCount(getContainerProperties().getTokenCount()+1);
	        }
    
	    } catch (PCSCException pexp) {
            handlePCSCException(pexp, "Unable to store token", EusResult.EUS_CORRUPT_CONTAINER);

	    } catch (NeedPinChangeException nexp) {
	    
  	    } finally {
            // The PIN is cleared on every path, including failed stores.
            pin.clear();
	        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_STORE_TOKEN2), 
	                CCProgram.getThreadReport() + "Finishing storeToken in SmartCardContainer");
        } 
    }

	/**
	 * This method loads the specified token from the container.
	 * 
	 * @param tokenName
	 *            the name of the token to be loaded
	 * @return the EusToken matching the tokenName passed in
	 */
    public synchronized EusToken loadToken(String tokenName, TokenPin pin, boolean bResetCount)
            throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException {

        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LOAD_TOKEN), 
                CCProgram.getThreadReport() + "Starting loadToken in SmartCardContainer");

	    try {
    		testContainerUsable();
    		
	        EusToken token = null;
	        Object returnObject = null;
	
	        if (m_tokenApplet != null) {
	        	m_tokenApplet.setTokenName(tokenName);
	        	m_tokenApplet.setPin(pin);
				returnObject = m_tokenApplet.runTransaction(7, (byte) 3);
				// TokenInfo is success and a Boolean is failure. Any other object, null included,
				// is an internal error.
				if (returnObject instanceof TokenInfo) {
	                TokenInfo info = (TokenInfo) returnObject;

	                try {
	                    token = new EusToken(info, null, CCProgram.getProgram());
	                } catch (CCTokenException exp) {
	                    throw new EusServerException(new CCUniqueMsgId(
	                            "012", "019",
	                            CCMSG_ID_TOKEN_LOAD), null, EusResult.EUS_CORRUPT_TOKEN, exp);
	                }

	                this.cacheTokenProperties(token.getInfo());
	            } else if (returnObject instanceof Boolean) {
	                EusServerException exp = new EusServerException(new CCUniqueMsgId(sm_umiBase,
	                        CCMSG_ID_UNABLE_LOAD_TOKEN), "Unable to load token from card", EusResult.EUS_CORRUPT_TOKEN);
	                exp.log();
	                throw (exp);
	            } else {
	                EusServerException exp = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SOFTWARE_ERROR1),
	                        "Software error while loading token", EusResult.EUS_INTERNAL_ERROR);
	                exp.log();
	                throw (exp);
            }
	        }
	        
	        return (token);
	    } catch (PCSCException pexp) {
            handlePCSCException(pexp, "Unable to load token", EusResult.EUS_CORRUPT_CONTAINER);
   
	    } catch (NeedPinChangeException nexp) {
    	
	    } finally {
            // The PIN is cleared here on success as well as on failure.
            pin.clear();
	        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_LOAD_TOKEN2), 
	                CCProgram.getThreadReport() + "Finishing loadToken in SmartCardContainer");
	        
	    }
	    // Reached only after a swallowed NeedPinChangeException, so callers must accept a null
	    // token.
	    return(null);
    }
    
    
    /**
     * This method resets the given token
     * @param tokenName 
     * @param pin
     *  
     */
    public synchronized void resetToken(String tokenName, TokenPin pin)
            throws EusServerException, ContainerRemovedException, 
			ContainerDeviceRemovedException, NeedFullConnectException {

        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RESET_TOKEN), 
                CCProgram.getThreadReport() + "Starting resetToken in SmartCardContainer");

	    try {
    		testContainerUsable();
	        if (m_tokenApplet != null) {
	            m_tokenApplet.setTokenName(tokenName);
	            m_tokenApplet.setPin(pin);
	            m_tokenApplet.runTransaction(14, (byte) 3);    
	        }
	   	    
	    } catch (PCSCException pexp) {

	        
	    	handlePCSCException(pexp, "Unable to reset token", EusResult.EUS_CORRUPT_CONTAINER);

	    } catch (NeedPinChangeException nexp) {

	    } finally {
	        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RESET_TOKEN2), 
	                CCProgram.getThreadReport() + "Starting resetToken in SmartCardContainer");

	    }
    }

	/**
	 * Once a token has been reported by this as being removed from the
	 * container, this method is called. The container can do any cleanup tasks
	 * that need to be completed after the token is removed.
	 * 
	 * @param tokenName
	 *            name of the token that was removed
	 */

    synchronized void removeToken(String tokenName) throws ContainerDeviceRemovedException, ContainerRemovedException, 
                                                         EusServerException, NeedFullConnectException {

        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_TOKEN), 
                CCProgram.getThreadReport() + "Starting removeToken in SmartCardContainer");
    	try {
	  	    
    		testContainerUsable();
    		
	        if (m_tokenApplet != null) {
	            m_tokenApplet.setTokenName(tokenName);
	  	    	// The count is taken before removal, so the event depends on the tokens present
	  	    	// beforehand.
	  	    	int count = getTokenCount();
    			// The container count drops only when the card reports the token removed. The
    			// superclass removal below runs whatever the card result.
    			if ((Boolean) m_tokenApplet.runTransaction(12, (byte) 3)) {
    				getContainerProperties().setTokenCount(getContainerProperties().getTokenCount()-1);
    	  	        if (count > 0) {
    	  	            this.fireTokenEvent(new TokenEvent(this, 2));
    	  	        }
    			}
	        }   
	        
	        super.removeToken(tokenName);
	        
	    } catch (PCSCException pexp) {

	    	handlePCSCException(pexp, "Unable to remove token", EusResult.EUS_CORRUPT_CONTAINER);
	    
	    } catch (NeedPinChangeException nexp) {

	    } finally {
	        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_TOKEN2), 
	                CCProgram.getThreadReport() + "Finishing removeToken in SmartCardContainer");
	    }
    }

	/**
	 * Cleans up any resources that the container has allocated, and attempts to
	 * shutdown the communication device without waiting for card to be removed.
	 */
    synchronized void cleanup(int disconnectType)
            throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException {

        // The applet and card manager are disposed before the card is disconnected. disconnectType
        // is passed to the PC/SC disconnect, for example RESET_CARD from doFullReconnect.
        PCSCException disconnectFailure = null;
        if (m_card != null) {

            CCProgram
                    .getTraceLog()
                    .debug(
                            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DISCONNECT_SMART_CARD), 
                            		CCProgram.getThreadReport() + "Disconnecting from smart card");

	        try {
		        if (m_tokenApplet != null) {
					m_tokenApplet.dispose();
	            }
				if (m_cardManager != null) {
					m_cardManager.dispose();
	            }
		        if( m_card != null ) {
		            m_card.Disconnect(disconnectType);
		        }
	        } catch (PCSCException pexp) {
	        	disconnectFailure = pexp;
        	}
            // Cleared so the next refreshCardState opens a new connection.
            m_card = null;
        }
        
    	m_appletPresent = false;
    	
        m_DrariNorSecurityDomain = null;
        m_atr = null;
        m_tokenApplet = null;
        m_cardManager = null;

        // Calls the superclass version so only the cached tokens are dropped. This class's
        // removeAllTokens would send a remove transaction to the card and would throw, because
        // m_tokenApplet is now null.
        super.removeAllTokens();
        if (disconnectFailure != null) {
        	handlePCSCException(disconnectFailure, "Unable to cleanup container with disconnect type " + disconnectType, EusResult.EUS_CORRUPT_CONTAINER);
        }
        
    }

	/*
	 * This method removes all tokens from the smart card.
	 * 
	 * @see com.drarinor.cryptoadmin.eus.server.tokenmanager.Container#removeAllTokens()
	 */
    public synchronized void removeAllTokens()
            throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException {

        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_ALL_TOKENS), 
                CCProgram.getThreadReport() + "Starting removeAllTokens in SmartCardContainer");

	    try {
    		testContainerUsable();
            m_tokenApplet.runTransaction(6, (byte) 3);

            // Cached tokens are dropped only after the card transaction returned without an
            // exception.
            super.removeAllTokens();	        

        } catch (PCSCException pexp) {
        	handlePCSCException(pexp, "Unable to remove all tokens from smart card", EusResult.EUS_CORRUPT_CONTAINER);
        	
    	} catch (NeedPinChangeException nexp) {

    	} finally {
	        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_ALL_TOKENS2), 
	                CCProgram.getThreadReport() + "Starting removeAllTokens in  SmartCardContainer");
	    }
    }

	/**
	 * Method to find out if the container is enabled (returns true) or not
	 * 
	 * @return the container status
	 */
	public synchronized boolean isEnabled() {
    	// Delegates to the superclass usability flag.
    	return isContainerUsable();
	}	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drarinor.cryptoadmin.eus.server.tokenmanager.Container#getNextResponse(java.lang.String,
	 *          com.drarinor.cryptoadmin.token.CCChallenge)
	 */
    public synchronized Response getNextResponse(String tokenName,
            CCChallenge challenge, TokenPin pin) throws EusServerException, ContainerRemovedException, 
			ContainerDeviceRemovedException, NeedFullConnectException, NeedPinChangeException {

        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GET_NEXT_RESPONSE), 
                CCProgram.getThreadReport() + "Starting getNextResponse in SmartCardContainer");

		try {
    		testContainerUsable();
						    	
    		if (m_tokenApplet == null) {
    			return(null);
    		}
        	
    		m_tokenApplet.setTokenName(tokenName);
    		m_tokenApplet.setPin(pin);
    		m_tokenApplet.setChallenge(challenge);

    		Object returnObject =null;
    		
   			returnObject = m_tokenApplet.runTransaction(13, (byte) 3);
   			// Any other result, null included, yields null rather than an exception.
   			if (returnObject != null && returnObject instanceof Response) {
	            return ((Response) returnObject);
	        }
	
	        return (null);

       	} catch (PCSCException pexp) {
            handlePCSCException(pexp, "", EusResult.EUS_CORRUPT_CONTAINER);
           	return (null);
            
       	} finally {
            pin.clear();
	        CCProgram.getTraceLog()
	                .debug(
	                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GET_NEXT_RESPONSE2), 
	                       		CCProgram.getThreadReport() + "Finishing getNextResponse in  SmartCardContainer");
        }
    }

	/**
	 * To change a token's display name.
	 * 
	 * @param tokenName
	 *            the token that needs its name changed
	 */
    public synchronized void changeTokenDisplayName(String tokenName, String displayName, TokenPin pin)
            throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException {

	    CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CHANGE_TOKEN_DISPLAY_NAME), 
	            CCProgram.getThreadReport() + "Starting changeTokenDisplayName in SmartCardContainer");
	
        testContainerUsable();
		
	    try {
            // The display name change is done as load, remove and store. Between removeToken and
            // storeToken the card holds no copy of the token. loadToken clears the PIN, so its
            // bytes are put back for storeToken.
            byte[] byPin = pin.getPin().clone();
            EusToken token = this.loadToken(tokenName, pin, true);
            System.arraycopy(byPin, 0, pin.getPin(), 0, byPin.length);
            CCArrays.fill(byPin, (byte) 0);
            token.getInfo().setDisplayId(displayName);
            this.removeToken(tokenName);

            this.storeToken(token, pin, tokenName, true);

            pin.clear();
	    }
	    catch (ContainerRemovedException exp) {
    		CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CHANGE_TOKEN_DISPLAY_NAME2), 
	                CCProgram.getThreadReport() + "ContainerRemoved exception thrown during changeTokenDisplayName in SmartcardContainer.");
	    	throw exp;
	    }
	    catch (ContainerDeviceRemovedException exp) {
	    	CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CHANGE_TOKEN_DISPLAY_NAME2), 
		            CCProgram.getThreadReport() + "ContainerDeviceRemoved exception thrown during changeTokenDisplayName in SmartcardContainer.");
	    	throw exp;
	    }
	    catch (NeedFullConnectException exp) {
	    	CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CHANGE_TOKEN_DISPLAY_NAME2), 
		            CCProgram.getThreadReport() + "NeedFullConnectException thrown during changeTokenDisplayName in SmartcardContainer.");
	    	throw exp;
	    }


	    CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CHANGE_TOKEN_DISPLAY_NAME2), 
                CCProgram.getThreadReport() + "Finishing changeTokenDisplayName in SmartCardContainer");

     }

	/**
	 * To change a token's pin.
	 * 
	 * @param tokenName
	 *            the token that needs its pin changed
	 */
    public synchronized void changeTokenPin(String tokenName, TokenPin pin, TokenPin newPin)
            throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException {

	    CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CHANGE_TOKEN_PIN), 
	            CCProgram.getThreadReport() + "Starting changeTokenPin in SmartCardContainer");

	    try {
    		testContainerUsable();

           if (m_tokenApplet != null) {
		        m_tokenApplet.setTokenName(tokenName);
		        m_tokenApplet.setPin(pin);
		        m_tokenApplet.setNewPin(newPin);
	    	    // The force-change flag is cleared only when the card reports the change
	    	    // succeeded.
	    	    if ((Boolean) m_tokenApplet.runTransaction(15, (byte) 3)) {
	             	((EusTokenProperties) getTokenProperties(tokenName)).setForceChangePin(false);
			    }
           }
	    }
		catch (PCSCException pexp){
			
			// Reported as a token error, not a container error.
			handlePCSCException(pexp, "Unable to change token PIN", EusResult.EUS_CORRUPT_TOKEN);
		}
		catch (NeedPinChangeException pexp) {

		} finally {
	        // Both PINs are cleared on every path.
	        pin.clear();
	        newPin.clear();
	        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CHANGE_TOKEN_PIN2), 
	                CCProgram.getThreadReport() + "Finishing changeTokenPin in SmartCardContainer");
        }
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drarinor.cryptoadmin.eus.server.tokenmanager.Container#validateTokenPin(java.lang.String,
	 *          com.drarinor.cryptoadmin.token.TokenPin)
	 */
    public synchronized void validateTokenPin(String tokenName, TokenPin pin, boolean bResetRetryCount)
            throws EusServerException, ContainerDeviceRemovedException, ContainerRemovedException, NeedPinChangeException, NeedFullConnectException {

	    CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_VALIDATE_TOKEN_PIN), 
	            CCProgram.getThreadReport() + "Starting validateTokenPin in SmartCardContainer");

	    try {
    		testContainerUsable();
		        if (m_tokenApplet != null) {
		            m_tokenApplet.setTokenName(tokenName);
		            m_tokenApplet.setPin(pin);
		            // The transaction result is ignored, and a rejected PIN is reported only
		            // through exceptions. NeedPinChangeException is not caught here, unlike most
		            // methods of this class, so it reaches the caller.
		            m_tokenApplet.runTransaction(11, (byte) 3);
		        }
	    } catch (PCSCException pexp) {
            handlePCSCException(pexp, "Unable to complete PIN validation", EusResult.EUS_CORRUPT_TOKEN);
	        
	    } finally {
	        pin.clear();
	        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_VALIDATE_TOKEN_PIN2),  
	                CCProgram.getThreadReport() + "Finishing validateTokenPin in SmartCardContainer");
	    }
    }

	/**
	 * To be used by the tokens contained inside the card fo retrieve the
	 * signature of a hash.
	 * 
	 * @param tokenName
	 *            name of the token responsible for generating the signature
	 * @param hash
	 *            hash that needs to be signed
	 * @return the CCSignature object
	 */
    public synchronized CCSignature getSignature(String tokenName, CCHash hash,
            TokenPin pin) throws EusServerException, ContainerDeviceRemovedException, ContainerRemovedException, NeedFullConnectException, NeedPinChangeException {

        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GET_SIGNATURE), 
                CCProgram.getThreadReport() + "Starting getSignature in SmartCardContainer");

        try {
    		testContainerUsable();
    	
    	   	
    		if (m_tokenApplet == null) {
    			return(null);
    		}

        	m_tokenApplet.setTokenName(tokenName);
        	m_tokenApplet.setPin(pin);
        
    	   	m_tokenApplet.setHash(hash);
    	  			
    	   	Object result = m_tokenApplet.runTransaction(16, (byte) 3);
    	   	// && binds tighter than ||, so the result is rejected when it is null or is neither a
    	   	// Signature nor a Response.
    	   	if (result == null || !(result instanceof Signature) && !(result instanceof Response)) {
                EusServerException exp = new EusServerException(new CCUniqueMsgId(sm_umiBase,
                        CCMSG_ID_BAD_SIGNATURE), "Unable to generate a signature", EusResult.EUS_CORRUPT_TOKEN);
                exp.log();
                throw (exp);
		    } else {
		    	return((CCSignature) result);
		    }
	    } catch (PCSCException pexp) {
            handlePCSCException(pexp, "Unable to get signature", EusResult.EUS_CORRUPT_TOKEN);
	        
	    } finally {
	        pin.clear();
	        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GET_SIGNATURE2), 
	                CCProgram.getThreadReport() + "Finishing getSignature in SmartCardContainer");
        }
	    return (null);
    }

	/**
	 * Resets the card and prepares the container again.
	 */
	void doFullReconnect() throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException {

        CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DO_FULL_RECONNECT), 
                CCProgram.getThreadReport() + "Starting doFullReconnect in SmartCardContainer");

        try{
            // The reset disconnect drops the card's state before the container is prepared again
            // from the start.
            cleanup(PCSC.RESET_CARD);
            this.prepareContainer();
        }
        catch (NeedFullConnectException exp) {
        	this.getContainerProperties().setStatus(105);
        	fireContainerEvent(new ContainerEvent(this, this.getContainerName(), 4));
        	EusServerException exp2 = new EusServerException(new CCUniqueMsgId(sm_umiBase, 
        			CCMSG_ID_FAIL_CONNECT), 
                CCProgram.getThreadReport() + "Failed to do full smart card reconnect", EusResult.EUS_OBJECT_NOT_FOUND, exp);
		    exp2.log();
		    throw(exp2);
       	} finally {
            CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DO_FULL_RECONNECT2), 
                    CCProgram.getThreadReport() + "Completed doFullReconnect in SmartCardContainer");
	    }
	}

	/**
	 * Token capacity of the container: -1 for token applets with a major
	 * version below 3, otherwise 2.
	 */
	private int getContainerCapacity() {
		// A major version of 2 gives -1, the same value set in the constructor, and 3 or above
		// gives 2. m_tokenApplet must be set.
		return ( m_tokenApplet.m_majorVersion < 3 ) ? -1 : 2;
	}

	/**
	 * Simple getter for constant value
	 */
	public int getTokenAppletSelected() { return sm_tokenAppletSelected; }

	/**
	 * Simple setter for selection value
	 */
	public void setSelectedApp(int selection) {	m_appSelected = selection; }

	/**
	 * Simple getter for selection value
	 */
	public int getSelectedApp() { return m_appSelected; }

}
