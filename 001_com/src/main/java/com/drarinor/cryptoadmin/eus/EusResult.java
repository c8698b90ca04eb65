package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

/**
 * EUS Result Message
 *
 * The message described in this class is a response from the server to the
 * client indicating the result of a request that had been made. Derived
 * classes read any remaining bytes of their own from the stream.
 *
 */
 
public class EusResult extends EusMessage
{
  /* 
  	Public constants. These are the possible result codes which may be returned
  	by a message.
  */
  public final static Integer		EUS_RESULT_NOT_KNOWN					= new Integer(-1);
  /**
   * Result codes travel as plain ints through write(), so these values must stay fixed; 13 and 14
   * have no constant here.
   */
  public final static Integer		EUS_SUCCESS 									= new Integer(0);
  public final static Integer		EUS_INVALID_TOKEN_PIN 				= new Integer(1);
  public final static Integer		EUS_TOKEN_FILE_NOT_FOUND 			= new Integer(2);
  public final static Integer		EUS_SERVER_COMMUNICATION_ERROR= new Integer(3);
  public final static Integer		EUS_BAD_ADMINISTRATOR_PASSWORD= new Integer(4);
  public final static Integer		EUS_OBJECT_NOT_FOUND 					= new Integer(5);
  public final static Integer		EUS_CLIENT_TIMEOUT 						= new Integer(6);
  public final static Integer		EUS_CLIENT_COMMUNICATION_ERROR= new Integer(7);
  public final static Integer		EUS_CORRUPT_TOKEN 						= new Integer(8);
  public final static Integer		EUS_TOKEN_ALREADY_EXISTS 			= new Integer(9);
  public final static Integer		EUS_CORRUPT_TOKEN_FILE 				= new Integer(10);
  public final static Integer		EUS_TOKEN_NOT_FOUND 					= new Integer(11);
  public final static Integer		EUS_BAD_CHALLENGE 						= new Integer(12);
  public final static Integer		EUS_PIN_CHANGE_REQUIRED 			= new Integer(15);
  public final static Integer		EUS_CORRUPT_CONTAINER 				= new Integer(16);
  public final static Integer		EUS_TOKEN_LOCKED 							= new Integer(17);
  public final static Integer		EUS_CARD_FULL 								= new Integer(18);
  public final static Integer   EUS_PIN_VALIDATION_NEEDED     = new Integer(19);
  public final static Integer   EUS_NOT_IMPLEMENTED           = new Integer(20);
  public final static Integer   EUS_NO_SOFT_TOKEN_CONTAINER   = new Integer(21);
  public final static Integer		EUS_CONTAINER_DOES_NOT_SUPPORT_TOKEN = new Integer(22);
  public final static Integer		EUS_DUPLICATE_TOKEN_PIN 			= new Integer(23);
  public final static Integer   EUS_INVALID_CHANGED_PIN       = new Integer(24);
  public final static Integer   EUS_INVALID_CREDENTIAL        = new Integer(25);
  public final static Integer   EUS_NO_CONTAINER_DEVICE       = new Integer(26);
  public final static Integer   EUS_UNABLE_LOAD_APPLET        = new Integer(27);
  public final static Integer   EUS_UNABLE_REMOVE_APPLET      = new Integer(28);
  public final static Integer		EUS_INTERNAL_ERROR						= new Integer(99);
  
  /* M2M integer result codes. */
  public final static Integer		M2M_E_UNKNOWN 							 = new Integer(1000);
  /**
   * M2M codes start at 1000, so they never overlap the EUS codes above.
   */
  public final static Integer		M2M_E_TOKEN_NOT_FOUND 			   = new Integer(1001);
  public final static Integer		M2M_E_COMPONENT_NOT_FOUND 		 = new Integer(1002);
  public final static Integer		M2M_E_NO_MEMORY 							 = new Integer(1003);
  public final static Integer		M2M_E_NOT_AN_EVENT 						 = new Integer(1004);
  public final static Integer		M2M_E_NOT_REGISTERED 					 = new Integer(1005);
  public final static Integer		M2M_E_BAD_DATA_LENGTH 				 = new Integer(1006);
  public final static Integer		M2M_E_CANNOT_CREATE_THREAD 		 = new Integer(1007);
  public final static Integer		M2M_E_NO_DEVICE 							 = new Integer(1008);
  public final static Integer		M2M_E_CANNOT_OPEN_TRANSPORT_FILE = new Integer(1009);
  public final static Integer		M2M_E_CANNOT_READ_TRANSPORT_FILE = new Integer(1010);
  public final static Integer		M2M_E_BAD_TRANSPORT_FILE 			 = new Integer(1011);

  public final static Integer		M2M_E_TOKEN_DECAYED 					  = new Integer(1012);
  public final static Integer		M2M_E_BAD_USER 					    		= new Integer(1013);
  public final static Integer		M2M_E_UNRECOGNIZED_SERVER_VERSION = new Integer(1014);
  public final static Integer		M2M_E_TOKEN_ALREADY_EXISTS 				= new Integer(1015);
  public final static Integer		M2M_E_NO_SPACE 											=	new Integer(1016);
  public final static Integer		M2M_E_BAD_RESPONSE_LENGTH						= new Integer(1017);
  public final static Integer		M2M_E_BAD_KEY_SIZE 									= new Integer(1018);
  public final static Integer		M2M_E_CRYPT													= new Integer(1019);
  public final static Integer		M2M_E_BAD_CHALLENGE_BASE_LENGTH 		=	new Integer(1020);
  public final static Integer		M2M_E_BAD_KEY_TYPE 									= new Integer(1021);
  public final static Integer		M2M_E_TOKEN_IS_LOCKED 							= new Integer(1022);
  public final static Integer		M2M_E_INCORRECT_PIN 								= new Integer(1023);
  public final static Integer		M2M_E_PIN_MUST_CHANGE 							= new Integer(1024);
  public final static Integer		M2M_E_PERMISSION_DENIED 						= new Integer(1025);
  public final static Integer		M2M_E_ACCESS_DENIED 								= new Integer(1026);
                                                                
  public final static Integer		M2M_E_PIN_TOO_SHORT 								= new Integer(1027);
  public final static Integer		M2M_E_PIN_CONTAINS_BAD_CHARACTERS 	= new Integer(1028);
  public final static Integer		M2M_E_PIN_TOO_WEAK 									= new Integer(1029);
  public final static Integer		M2M_E_PIN_TOO_TRIVIAL 							= new Integer(1030);
  public final static Integer		M2M_E_DATA_POINTER_IS_NULL 				  = new Integer(1031);
                                                                   
  public final static Integer		M2M_E_TOKEN_IS_NOT_LOCKED 					= new Integer(1032);
  public final static Integer		M2M_E_RECOVERY_FAILED 							= new Integer(1033);
  public final static Integer		M2M_E_BAD_DECIMAL_CONVERSION 				= new Integer(1034);
  public final static Integer		M2M_E_BAD_NEXT_CHALLENGE_ALGORITHM 	= new Integer(1035);
  public final static Integer		M2M_E_CANNOT_CREATE_TOKEN_FILE 			= new Integer(1036);
  public final static Integer		M2M_E_PIN_MUST_BE_DIFFERENT 				= new Integer(1037);
  public final static Integer		M2M_E_NOT_CONFIGURED 								= new Integer(1038);

  /**
   * Written as an int after the base message fields. It is read back in that same order by the
   * stream constructor.
   */
  private Integer m_resultCode;
  private long expiryTime = 0;

/**
 * Construct from a message object
 *
 */

  public EusResult( EusMessage msg, Long timeout ) throws CCDebugException
  {
    super ( msg );
    // The code stays EUS_RESULT_NOT_KNOWN until setResult is called.
    m_resultCode = EUS_RESULT_NOT_KNOWN;
    if( timeout != null ) expiryTime = new Date().getTime() + timeout.longValue();
  }


/**
 * Construct from a message object
 *
 */

  public EusResult( EusMessage msg, Integer resultCode ) throws CCDebugException
  {
    super ( msg );
    m_resultCode = resultCode;
  }

/**
 * Constructor from a raw data stream
 * This will initialize all local fields and those inherited by <tt>EusMessage</tt>
 *
 * @param data the data stream to read
 * @exception IOException: If there is a problem with the data stream
 *
 */

  public EusResult( DataInput data ) throws IOException
  {
    super( data );
    // This must be read after the base fields, matching the order used by write().
    m_resultCode = new Integer( data.readInt() );
  }
                                 
/**
 * Constructor from an EusMessage
 * This will convert to an EusResult
 *
 * @param source the data message
  */

  public EusResult( EusMessage source ) throws CCDebugException
  {
    super( source );
    // Only the base message is taken over. The result code resets to EUS_RESULT_NOT_KNOWN, even
    // when the source is already a result.
    this.m_resultCode = EUS_RESULT_NOT_KNOWN;
  }						 

  /**
  * Constructor from another instance: Shallow copy - this is the default
  * 
  * @param source the message object to copy
  */

  protected EusResult( EusResult source )
  {
    super( source );
    // Shares the same Integer reference. The code is not re-created.
    this.m_resultCode = source.m_resultCode;
  }

/**
 * Get the result code
 * @return Integer: The result - zero for success, remainder are operation dependent.
 *
 */
   
  public Integer getResult()
  {
    return m_resultCode;
  }							  

/**
 * Set the result code
 * @param result The result - zero for success, remainder are operation dependent.
 *
 */
   
  public void setResult( Integer result )
  {
    m_resultCode = result;
  }

public boolean hasExpired()
{
  // An expiry time of zero means no expiry was set, so the result never expires.
  if( expiryTime == 0 ) return false;
  else
  {
    Date today = new Date();
    long currentTime = today.getTime();
    if( currentTime > expiryTime )
      return true;
    else
      return false;
  }
}




/**
 * Test to see if a message succeeded
 * @return boolean True if the operation succeeded, false otherwise.
 *
 */

  public boolean succeeded()
  {
    // This compares int values rather than references, because each constant is a separate Integer
    // built with new.
    return ( m_resultCode.intValue() == EUS_SUCCESS.intValue() );
  }

/**
 * write the data published by this class and all base classes to an output data stream
 * 
 * Unlike Externalizable, the constuctor is also assumed to be 
 * symmetrical and initialize base classes. 
 *
 * @param data The DataOutput stream
 * @exception IOException if anything goes wrong or the data stream is insufficiently populated
 *
 */

  public void write( DataOutput data ) throws IOException
  {
    super.write( data );
    // The result code goes right after the base fields, and subclasses append their payload after
    // it.
    data.writeInt( m_resultCode.intValue() );

  } // end of write

  /**
 * Invariant method <p>
 * The invariant method is true if the objects state is internally consistent.
 * This method should be called periodically by all mutator methods in a derived class.
 * 
 * @return boolean: True if the class instance is internally consistent.
 *
 */

public boolean invariant()
{
  return true; // this message cannot really fail on this check
} // end of invariant.
   
  public boolean equals( Object o )
  {
    if( o == this ) return true;
    if( !( o instanceof EusResult ) ) return false;
    
    EusResult other;
    
    other = (EusResult) o;
    // This compares codes by value first and leaves the base-field check to EusMessage.equals.
    if( m_resultCode.intValue() != other.m_resultCode.intValue() )
      return false;
     
    return super.equals( o );
  } // end of method equals
   

/**
 * Get string form of this object
 *
 * @return String name of class
 */

public String toString()
{
  String result =  new String( "Result code = " + m_resultCode.toString() + ", " );
  return result.concat( super.toString() );
} // end of toString

/**
 * Factory method for reading an EusResult without the hassle of
 * reading the class and revision
 *
 * @param data The data stream to process.
 * @return EusResult the result.
 *
 */

static public EusResult factory( DataInput data ) 
  throws IOException, CCDebugException
{
	// This reads only the base fields and the result code. The chosen subclass constructor then
	// reads whatever payload follows in the same stream.
	EusResult msg = new EusResult( data );
  EusResult result = null;
  
	// create the result from the message id
	result = null;
	// Each case must match the id its request message passes to super(id, sequence); for
	// example, GetContainerPropertiesMessage uses GET_CONTAINER_PROPERTIES.
	switch( msg.getMessageId() )
	{
		case EusMessage.ADD_CONTAINER_EVENT_LISTENER:
			result = new AddContainerEventListenerResult( msg, data );

			break;
		case EusMessage.ADD_TOKEN_EVENT_LISTENER:
			result = new AddTokenEventListenerResult( msg, data );

			break;
		case EusMessage.GET_NEXT_RESPONSE:
			result = new GetNextResponseResult( msg, data );
			break;
		case EusMessage.GET_TOKEN_PROPERTIES:
			result = new GetTokenPropertiesResult( msg, data );
			break;
		case EusMessage.ENUMERATE_TOKEN_DISPLAY_NAMES:
			result = new EnumerateAllTokenDisplayNamesResult( msg, data );
			break;
		// Results built from msg alone carry no payload beyond the result code.
		case EusMessage.SHUTDOWN:
			result = new EusShutdownResult( msg );
      break;
    case EusMessage.ENUMERATE_ALL_TOKEN_NAMES:
      result = new EnumerateAllTokenNamesResult( msg, data );
      break;
     
		case EusMessage.NULL_MESSAGE:
			result = new EusNullResult( msg );
      break;
    case EusMessage.LOAD_TOKEN:
      result = new LoadTokenResult( msg );
      break;
    case EusMessage.DELETE_TOKEN:
      result = new DeleteTokenResult( msg );
      break;
    case EusMessage.DELETE_ALL_TOKENS:
    	result = new DeleteAllTokensResult( msg );
      break;
    
    case EusMessage.CHANGE_TOKEN_PIN:
    	result = new ChangeTokenPinResult( msg );
    	break;
    case EusMessage.VALIDATE_TOKEN_PIN:
    	result = new ValidateTokenPinResult( msg );
    	break;
		case EusMessage.GET_CONTAINER_PROPERTIES:
			result = new GetContainerPropertiesResult(msg,data);
			break;

    case EusMessage.INITIALIZE_CONTAINER:
      result = new InitializeContainerResult(msg,data);
      break;
    case EusMessage.GET_EUS_PROPERTIES:
      result = new GetEusPropertiesResult(msg,data);
      break;
    case EusMessage.ENUMERATE_CONTAINER_DEVICE_NAMES:
    	// These two types are built first and then fill their payload with readExternal, in that
    	// order.
    	result = new EnumerateContainerDeviceNamesResult( msg );
    	((EnumerateContainerDeviceNamesResult)result).readExternal( data );
    	break;
    case EusMessage.GET_SIGNATURE:
    	result = new GetSignatureResult( msg );
    	((GetSignatureResult)result).readExternal( data );
    	break;
    case EusMessage.REMOVE_APPLET:
    	result = new RemoveAppletResult( msg, data );
    	break;
    case EusMessage.EUS_CONNECT_MESSAGE:
      result = new EusConnectResult( msg, data );
      break;
    case EusMessage.GET_SERVICE_TOKEN_MESSAGE:
      result = new GetServiceTokenResult( msg, data );
      break;
    case EusMessage.SET_SERVICE_TOKEN_MESSAGE:
      result = new SetServiceTokenResult( msg, data );
      break;
    case EusMessage.ADD_CREDENTIAL:
      result = new AddCredentialResult( msg );
      break;
    case EusMessage.GET_CREDENTIAL:
      result = new GetCredentialResult( msg, data );
      break;
    case EusMessage.REMOVE_CREDENTIAL:
      result = new RemoveCredentialResult( msg );
      break;
			     
		// Unknown ids come back as a plain EusResult. Any payload that follows is left unread in
		// the stream.
		default:
			// just leave it in msg form
			result = msg;
			break;
	} // end of switch

	return result;

} // end of factory

} // end of class
