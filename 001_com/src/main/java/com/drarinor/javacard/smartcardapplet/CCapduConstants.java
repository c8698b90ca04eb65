package com.drarinor.javacard.smartcardapplet;

/** This class contains the APDU constants used by the DrariNor smart card applet.
 */

public class CCapduConstants {

   /**
    * Class CLA for ISO 7816 compliant APDUs
    */
   public static byte ISO_CLA = 0x00;
   
   /**
    * Class CLA for non-secure DrariNor APDUs (most significant bit set, as in 0x80)
    */
   public static final byte CLEAR_CLA = (byte) 0x80;
   
   /**
    * Class CLA for secure DrariNor APDUs (0x84)
    */
   public static final byte SECURE_CLA = (byte)0x84;

   

   /* START OF ISO APDU SECTION */
   /** Delete (GlobalPlatform) */
   public static final byte DELETE = (byte)0xE4;
   /** External authenticate (GlobalPlatform) */
   public static final byte EXTERNAL_AUTHENTICATE = (byte)0x82;
   /** Retrieve data (ISO 7816) */
   public static final byte GET_DATA = (byte)0xCA;
   /** Retrieves information about Security Domains and Applications on the chip */
   public static final byte GET_STATUS= (byte)0xF2;
   /** Establish mutual authentication (GlobalPlatform) */
   public static final byte INITIALIZE_UPDATE = (byte)0x50;
   /** Install (GlobalPlatform) */
   public static final byte INSTALL = (byte)0xE6;
   /** Load (GlobalPlatform) */
   public static final byte LOAD = (byte)0xE8;
   /** Used to change the PIN (ISO 7816-4) */
   public static final byte PIN_CHANGE = (byte)0x24;
   
   
   /** Store data (ISO 7816) */
   public static final byte PUT_DATA = (byte)0xDA;
   /** Replace or add a single key (GlobalPlatform) */
   public static final byte PUT_KEY = (byte)0xD8;
   /** Used to SELECT an ISO 7816-4 Application */
   public static final byte SELECT_APPLICATION = (byte)0xA4;
   /** Modify Life Cycle State (GlobalPlatform) */
   public static final byte SET_STATUS = (byte)0xF0;
   /** Used to indicate Application ID in ISO 7816-4 */
   public static final byte P1_AID_SUPPLIED = (byte)0x04;
   /** This command starts at the first AID */
   public static byte P2_FIRST_AID = 0x00;
   /** Use when retrieving next AID in a series when executing a get status */
   public static final byte P2_NEXT_AID = (byte)0x01;
   /** LE = 0x22 = 34, Card Security Domain */
   public static final byte LE_FCI_CARD_SECURITY = (byte)0x22;
   /** LE = 0x16 = 22, Card Applets */
   public static final byte LE_FCI_APPLET = (byte)0x16;
   
   
     
   
   /* START OF DRARINOR APDU SECTION */
   
   /* Received with CLA="Clear Text"  */
   /** Get custom data */
   public static final byte GET_CUSTOM_DATA = (byte)0x30;
   /** Get remaining response data */
   public static final byte GET_RESPONSE = (byte) 0x32;
   /** Get token properties */
   public static final byte GET_PROPERTIES = (byte)0x34;
   /** Continue a GET_PROPERTIES command */
   public static final byte GET_PROPERTIES_CONTINUE = (byte)0x36;
   /** Get encrypted user token contents */
   public static final byte GET_SECURE_DATA = (byte)0x38;
   /** Continue a GET_SECURE_DATA command */
   public static final byte GET_SECURE_DATA_CONTINUE = (byte)0x3A;
   /** Return the version of the token structure supported by the token. */
   public static final byte GET_TOKEN_VERSION = (byte)0x3C;
   /** Return the version of the applet */
   public static final byte GET_APPLET_VERSION = (byte)0x3E;
   /** Set custom data */
   public static final byte SET_CUSTOM_DATA = (byte)0x2C;
   
   /* Received with CLA = "Secure Messaging" 0x84 */
   /** Change an existing token PIN */
   public static final byte CHANGE_TOKEN_PIN = (byte)0x40;
   /** Verify the token PIN */
   public static final byte VERIFY_TOKEN_PIN = (byte)0x42;
   /** Delete a DrariNor user token from applet memory */
   public static final byte DELETE_TOKEN = (byte)0x44;
   /** Initialize a Token currently on the smartcard */
   public static final byte INIT_TOKEN = (byte)0x46; 
   /** Command to return the selected token */
   public static final byte GET_SEL_TOKEN = (byte)0x48; 
   /** Command to select a token to make active */
   public static final byte SELECT_TOKEN = (byte)0x4A;
   /** Command to return summary information about a specified token */
   public static final byte GET_TOKEN_SUMMARY = (byte)0x4C;
   /** Reset the currently selected token. */
   public static final byte RESET_TOKEN = (byte)0x4E;
   /** Generate a response to a challenge. */
   public static final byte GET_SIGNATURE = (byte)0x52;
   /** Return the number of consecutive invalid pin attempts since last successful. */
   public static final byte GET_VALIDATION_RETRY_COUNT = (byte)0x72;
   /** Add a credential to the smart card. */
   public static final byte ADD_CREDENTIAL = (byte)0x56;
   /** Get a credential from the smart card. */
   public static final byte GET_CREDENTIAL = (byte)0x58;
   /** Remove a credential from the smart card. */
   public static final byte REMOVE_CREDENTIAL = (byte)0x5A;
   /** Update a token */
   public static final byte UPDATE_TOKEN = (byte)0x5C;

   
   
   
   
  
   /* STATUS WORDS:  Messages the Applet sends to the client to indicate the status of the token */


   /** Verification failed */
   public static final short SW_VERIFICATION_FAILED = (short)0x6300; 
   /** PIN verification is required */
   public static final short SW_PIN_VERIFICATION_REQUIRED = (short)0x6301; 
   /** Token PIN not initialized */
   public static final short SW_INITIALIZATION_REQUIRED = (short)0x6302;
   /** Protocol error */
   public static final short SW_PROTOCAL_ERROR = (short)0x6303;
   /** Token is blocked */
   public static final short SW_TOKEN_BLOCKED = (short)0x6304;
   /** PIN entered is trivial */
   public static final short SW_TRIVIAL_PIN_DETECTED = (short)0x6305;
   /** Incomplete list of properties returned */
   public static final short SW_MORE_PROPERTIES_AVAILABLE = (short)0x6306;
   /** Token slot not used */
   public static final short SW_TOKEN_NOT_USED = (short)0x6307;
   /** Selected token is not present */
   public static final short SW_TOKEN_NOT_PRESENT = (short)0x6308;
   /** Commit buffer full */
   public static final short SW_COMMIT_FULL = (short)0x6309;  
   /** A Transaction has already started */
   public static final short SW_NESTED_TRANSACTION = (short)0x630A;
   /** A required Transaction was not started */
   public static final short SW_NO_TRANSACTION = (short)0x630B;
   /** Internal transaction problem */
   public static final short SW_INTERNAL_TRANSACTION_PROBLEM = (short)0x630C; 
   /** Attempted to use a token when none was selected in this session */
   public static final short SW_NO_TOKEN_SELECTED = (short)0x630D;
   /** The Token contains invalid or corrupt data */ 
   public static final short SW_TOKEN_CORRUPT = (short)0x630E;
   /** Unsupported token version */ 
   public static final short SW_BAD_TOKEN_VERSION = (short)0x630F;
   /** Arithmetic error */
   public static final short SW_ARITHMETIC_ERROR = (short)0x6311;
   /** Array index error */
   public static final short SW_ARRAY_INDEX_ERROR = (short)0x6312;
   /** Array store error */
   public static final short SW_ARRAY_STORE_ERROR = (short)0x6313;
   /** Class cast error */
   public static final short SW_CLASS_CAST_ERROR = (short)0x6314;
   /** Negative index error */
   public static final short SW_NEGATIVE_INDEX_ERROR = (short)0x6315;
   /** Null pointer */
   public static final short SW_NULL_POINTER = (short)0x6316;
   /** Security error */
   public static final short SW_SECURITY_ERROR = (short)0x6317;
   /** PIN error */
   public static final short SW_PIN_ERROR = (short)0x6318;
   /** User error */
   public static final short SW_USER_ERROR = (short)0x6319;
   /** APDU bad length */
   public static final short SW_APDU_BAD_LENGTH = (short)0x631A;
   /** APDU buffer bounds */
   public static final short SW_APDU_BUFFER_BOUNDS = (short)0x631B;
   /** APDU illegal use */
   public static final short SW_APDU_ILLEGAL_USE = (short)0x631C;
   /** APDU I/O error */
   public static final short SW_APDU_IO_ERROR = (short)0x631D;
   /** No T=0 get response */
   public static final short SW_NO_T0_GET_RESPONSE = (short)0x631E;
   /** IFD abort */
   public static final short SW_IFD_ABORT = (short)0x631F;
   /** APDU internal error */
   public static final short SW_APDU_INTERNAL_ERROR = (short)0x6320;
   /** Illegal AID */
   public static final short SW_ILLEGAL_AID = (short)0x6321;
   /** Illegal transient */
   public static final short SW_ILLEGAL_TRANSIENT = (short)0x6322;
   /** Illegal value */
   public static final short SW_ILLEGAL_VALUE = (short)0x6323;
   /** No resource */
   public static final short SW_NO_RESOURCE = (short)0x6324;
   /** No transient space */
   public static final short SW_NO_TRANSIENT_SPACE = (short)0x6325;
   /** System internal error */
   public static final short SW_SYSYEM_INTERNAL_ERROR = (short)0x6326;
   /** Crypto illegal use */
   public static final short SW_CRYPTO_ILLEGAL_USE = (short)0x6327;
   /** Crypto illegal value */
   public static final short SW_CRYPTO_ILLEGAL_VALUE = (short)0x6328;
   /** Crypto invalid init */
   public static final short SW_CRYPTO_INVALID_INIT = (short)0x6329;
   /** Crypto no such algorithm */
   public static final short SW_CRYPTO_NO_SUCH_ALGORITHM = (short)0x632A;
   /** Crypto uninitialized key */
   public static final short SW_CRYPTO_UNINITIALIZED_KEY = (short)0x632B;
   /** Crypto internal error */
   public static final short SW_CRYPTO_INTERNAL_ERROR = (short)0x632C;
   /** Not all of the required properties were set on the token */
   public static final short SW_BAD_PROPERTY_SEQUENCE = (short)0x632D; 
 
   /** Not enough memory to hold the token */
   public static final short SW_NO_SPACE_FOR_TOKEN = (short)0x632E; 
   /** Unknown token field */
   public static final short SW_UNKNOWN_TOKEN_FIELD = (short)0x632F; 
   /** Unknown credential */
   public static final short SW_UNKNOWN_CREDENTIAL = (short)0x6330; 
   
   
   
   /** Internal applet error */
   public static final short SW_INTERNAL_ERROR = (short)0x6399;


   
    
   /**
    * Applet version major number.
    */
   public static final byte APPLET_VERSION_MAJOR =(byte)3;

   /**
    * Applet version minor number.
    */
   public static final byte APPLET_VERSION_MINOR =(byte)1;
   
   
   // Field size definitions.
   /** serial number length */
   public final static short SERIAL_NO_LEN = (short)8;
   /** token name field length */
   public final static short TOKEN_NAME_LEN = (short)128;
   /** display text field length */
   public final static short DISPLAY_NAME_LEN = (short)64;
   /** organisation name field length */
   public final static short ORG_NAME_LEN = (short)128;
   /** credential & keyvalue length */
   public final static short CREDENTIAL_LENGTH = (short)32;
   /** 3DES key length */
   public final static short MAX_KEY_SIZE = (short)24;
   /** Maximum Challenge length in bytes */
   public final static short MAX_CHALLENGE_SIZE = (short)8;
   /** Serial Number Size - 8 bytes */
   public final static byte SERIAL_NUM_SIZE = (byte)8;
   /** Munged token PIN size - 8 bytes */
   public final static byte MUNGED_PIN_SIZE = (byte)8;
   /** Token Version Data field */
   public final static byte VERSION_DATA_LENGTH = (byte)0x02;
   /** Token Custom Data field */
   public final static byte CUSTOM_DATA_LENGTH = (byte)0x20;
   /** Fixed portion of each element of the credential */
   public final static byte CREDENTIAL_BASE_LENGTH = (byte)0x02;
   /** Max number of tokens that can be stored on the smart card */
   public final static short MAX_TOKENS = (short) 2;

   
   

   //**************************************************************************
   // TLV HEADER LAYOUT
   //**************************************************************************
   /** Position of the tag byte within a TLV header */
   public static byte TAG_OFFSET = (byte)0x00;
   /** Position of the offset-in-field byte within a TLV header */
   public final static byte OFFSET_IN_FIELD = (byte)0x01;

   /** Value length (LEN) byte of a TLV header */
   public final static byte VALUE_LENGTH = (byte)0x03;
   /** Starting position of the value within a TLV */
   public final static byte VALUE_START = (byte)0x04;
   /** Size of a TLV header */
   public final static short TLV_LENGTH = (short)0x04;
   /** Length of the end marker */
   public final static byte END_MARKER_LENGTH = (byte)0x01;

   
   //*************************
   // TLV field tags for token
   // **********************
   public final static byte TOKEN_VERSION = (byte)0x01;
   public final static byte TOKEN_NAME = (byte)0x02;
   public final static byte PARTIAL_TOKEN_NAME = (byte)0x03;
   public final static byte KEY_VALUE = (byte)0x04;
   public final static byte PARTIAL_KEY_VALUE = (byte)0x05;
   public final static byte SERIAL_NUMBER= (byte)0x06;
   public final static byte TOKEN_OPTIONS = (byte)0x07;
   public final static byte KEY_TYPE = (byte)0x08;
   public final static byte PIN_ATTEMPTS = (byte)0x09;
   public final static byte PIN_VALIDATION= (byte)0x0A;
   public final static byte CHALLENGE= (byte)0x0B;
   public final static byte PIN_CHANGE_AT_NEXT_USE= (byte)0x0C;
   public final static byte IS_MK2_ALGORITHM= (byte)0x0D;
   /** Token Organization Name */
   public final static byte ORGANIZATION = (byte)0x0E;
   /** Part of an organization name that does not fit one TLV */
   public final static byte PARTIAL_ORGANIZATION = (byte)0x0F; 
   /** Number of credentials attached to a token */
   public final static byte CREDENTIAL_COUNT = (byte)0x10; 
   public final static byte NEXT_PIN_CHANGE = (byte)0x11; 
   public final static byte PIN_CHANGE_PERIOD = (byte)0x12; 
   public final static byte TOKEN_DISPLAY_NAME = (byte)0x13; 

   
   
   /** Value lengths of the token TLV fields */
   public final static byte KEY_TYPE_LENGTH = (byte)0x02;
   public final static byte TOKEN_OPTIONS_LENGTH = (byte)0x08;
   public final static byte PIN_ATTEMPTS_LENGTH= (byte)0x01;
   public final static byte CHALLENGE_LENGTH = (byte)0x08;
   public final static byte RESPONSE_LENGTH = (byte)0x08;
   public final static byte PIN_VFIELD_LENGTH = (byte)0x08;
   public final static byte PIN_ENCRYPTED_VFIELD_LENGTH = (byte)0x08;
   public final static byte PIN_VALIDATION_LENGTH = (byte)0x10;
   public final static byte TOKEN_VERSION_LENGTH = (byte)0x02; // two bytes: MAJOR, MINOR
   public final static byte PIN_CHANGE_AT_NEXT_USE_LENGTH = (byte)0x01;
   /** Is the algorithm MK2 or not? 1 byte */
   public final static byte IS_MK2_ALGORITHM_LENGTH = (byte)0x01;
   public final static byte CREDENTIAL_COUNT_LENGTH = (byte)0x01;
   public final static byte NEXT_PIN_CHANGE_LENGTH = (byte)0x08;
   /** Pin Change Period length */
   public final static byte PIN_CHANGE_PERIOD_LENGTH = (byte)0x02;
   /** Length of the validation retry count */
   public final static byte VALIDATION_RETRY_LENGTH = (byte)0x01;
   
   
   // Key lengths in bits  DES:40h = 64d  3key-3DES:C0h = 192d
   public final static short LENGTH_DES= (short)0x40; 
   public final static short LENGTH_DES3_3KEY = (short)0xC0;
   
   /** Length of an ISO status word */
   public final static byte ISO_STATUS_LENGTH = (byte)0x02;
}
