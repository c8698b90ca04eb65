package com.drarinor.cryptoadmin.token;

import com.drarinor.cryptoadmin.api.token.TokenProperties;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

/**
 * Holder for one token's settings. writeExternal fixes the binary field order, and both the stream
 * constructor and readExternal must read that same order. Display type, response length, telephone
 * mode and user name are kept in memory only and are never written.
 */
public class EusTokenProperties implements Serializable, TokenProperties
{
	private String  m_TokenName;				// token name
    private String  m_TokenDisplayName;
    private String  m_TokenUserName;
	private String  m_OrgName;
	private long 	m_SerialNumber;	// token serial number
	private boolean m_QuickLog;			// whether this token is quicklog locked
	private int 	m_TokenType;		// the type of token
	private int 	m_PinType;			// the pin type of this token
	private int 	m_PinMode;				// the pin mode
	private int 	m_MinimumPinLength;	// the minimum permissible length for the pin for this token
	private int 	m_PinAttempts;		// the maximum number of sequential pin fails allowed
	private int 	m_PinValidationFailCount;			// the pin fail count of token
    private boolean m_NumericPin;
    private boolean m_ChangePin;
    private boolean m_isMk2Algorithm;	// true, if mk2 algorithm is to be used
    private short   m_credentialCount;
    /**
     * A value of 0 means no date is set. changePin then ignores it and toString prints "not
     * specified".
     */
    private long    m_nextPinChange;	// the next time the pin needs to be changed
                                        // in milliseconds from 1970
    private short   m_pinPeriod;		// how many days for pin to be valid before it needs to be changed

    /**
     * These three are left out of writeExternal, equals and toString.
     */
    private int m_nDisplayType;
    private int m_nResponseLength;
    private boolean m_bTelephoneMode;

	private static final String 	DEFAULT_TOKEN_NAME = "No Name";
    private static final String 	DEFAULT_TOKEN_DISPLAY_NAME = "Default Token Display name";
	private static final String 	DEFAULT_ORG_NAME = "Default";
	private static final long		DEFAULT_SERIAL_NUMBER = 999999999;
	private static final boolean 	DEFAULT_QUICKLOG = true;
	private static final int 		DEFAULT_PIN_TYPE = 2;
	private static final int 		DEFAULT_PIN_MODE = 2;
	private static final int		DEFAULT_TOKEN_CLASS = 0;
	private static final int        DEFAULT_MIN_PIN_LENGTH = 3;
	private static final int        DEFAULT_PIN_ATTEMPTS = 3;
	private static final boolean 	DEFAULT_NUMERIC_PIN = false;
	private static final boolean 	DEFAULT_FORCE_CHANGE_PIN = false;
	private static final int		DEFAULT_VALIDATION_FAIL_COUNT = 0;
  	private static final boolean	DEFAULT_ALGORITHM = true;
	private static final short		DEFAULT_CREDENTIAL_COUNT = 0;
	private static final long		DEFAULT_NEXT_PIN_CHANGE = 0;
	private static final short		DEFAULT_PIN_CHANGE_PERIOD = 0;
	/**
	 * A char literal stored in a short keeps its character code, so both defaults hold the code of
	 * 'E'.
	 */
	private static final short		DEFAULT_DISPLAY_TYPE = 'E';
	private static final short		DEFAULT_RESPONSE_LENGTH = 'E';
	private static final boolean	DEFAULT_TELEPHONE_MODE = true;

    /*------------------------------------------------------------------------*\
       NAME:    EusTokenProperties

       SCOPE:   public
       PURPOSE: default constructor
    \*------------------------------------------------------------------------*/
    public EusTokenProperties()
    {
        super();

        m_TokenName  = DEFAULT_TOKEN_NAME;                   // token name
        m_TokenDisplayName = DEFAULT_TOKEN_DISPLAY_NAME;
        m_OrgName    = DEFAULT_ORG_NAME;
        m_SerialNumber    = DEFAULT_SERIAL_NUMBER;
        m_QuickLog   = DEFAULT_QUICKLOG;			// whether this token is quicklog
        m_TokenType  = DEFAULT_TOKEN_CLASS;		// the type of token
        m_PinType    = DEFAULT_PIN_TYPE; 		// the pin type of this token
        m_PinMode    = DEFAULT_PIN_MODE;	    // the pin mode
        
        m_MinimumPinLength = DEFAULT_MIN_PIN_LENGTH;	// the minimum permissible length for the pin for this token
        m_PinAttempts = DEFAULT_PIN_ATTEMPTS;  // the number of sequential pin fails needed before locking the token
        m_NumericPin = DEFAULT_NUMERIC_PIN;
        m_ChangePin = DEFAULT_FORCE_CHANGE_PIN;
        m_PinValidationFailCount = DEFAULT_VALIDATION_FAIL_COUNT;
        m_isMk2Algorithm = DEFAULT_ALGORITHM;
        m_credentialCount = DEFAULT_CREDENTIAL_COUNT;
        m_nextPinChange = DEFAULT_NEXT_PIN_CHANGE;
        m_pinPeriod = DEFAULT_PIN_CHANGE_PERIOD;
        m_nResponseLength = DEFAULT_RESPONSE_LENGTH;
        m_nDisplayType = DEFAULT_DISPLAY_TYPE;
        m_bTelephoneMode = DEFAULT_TELEPHONE_MODE;
    }

	/*------------------------------------------------------------------------*\
	   NAME:    EusTokenProperties

	   SCOPE:   public
	   PURPOSE: constructor from stream
	   		PARAMS: inStream - stream to read properties from
	\*------------------------------------------------------------------------*/
	public EusTokenProperties(DataInput inStream) throws IOException
	{
		// This reads the layout written by writeExternal. Unlike readExternal it does not start
		// from the default constructor. So user name stays null, and display type, response length
		// and telephone mode stay 0 or false rather than the DEFAULT_ values.
		super();

        m_TokenName  = inStream.readUTF();
        m_TokenDisplayName = inStream.readUTF();
		m_OrgName    = inStream.readUTF();
		m_SerialNumber    = inStream.readLong();
		m_QuickLog   = inStream.readBoolean();
		m_TokenType  = inStream.readInt();
		m_PinType    = inStream.readInt();
		m_PinMode    = inStream.readInt();
		m_MinimumPinLength = inStream.readInt();
		m_PinAttempts = inStream.readInt();
		m_PinValidationFailCount = inStream.readInt();
		m_NumericPin = inStream.readBoolean();
		m_ChangePin = inStream.readBoolean();
		m_isMk2Algorithm = inStream.readBoolean();
		
		// Shorter records are accepted. If the stream ends before the credential count, the count,
		// next change date and period all take their defaults. If it ends after the count, only
		// the date and period do. DataInput reports a short read with EOFException, so a record
		// that stops partway through the long counts as missing too.
		try {
			m_credentialCount = inStream.readShort();
			
			try {
				m_nextPinChange = inStream.readLong();
				m_pinPeriod = inStream.readShort();
			}
			catch (EOFException eof) {
				m_nextPinChange = DEFAULT_NEXT_PIN_CHANGE;
				m_pinPeriod = DEFAULT_PIN_CHANGE_PERIOD;
			}
		}
		catch (EOFException eof) {
			m_credentialCount = DEFAULT_CREDENTIAL_COUNT;
			m_nextPinChange = DEFAULT_NEXT_PIN_CHANGE;
			m_pinPeriod = DEFAULT_PIN_CHANGE_PERIOD;
		}
	}

    /*------------------------------------------------------------------------*\
       NAME:    getTokenName

       SCOPE:   public
       ACTION:  returns the token name
       RETURNS: String
    \*------------------------------------------------------------------------*/
    public final String getTokenName()
    {
        return(m_TokenName);
    }

    /*------------------------------------------------------------------------*\
       NAME:    setTokenName

       SCOPE:   public
       ACTION:  sets the token name to tokenName
       PARAMS:  tokenName - the name to set for the token
    \*------------------------------------------------------------------------*/
    public final void setTokenName(String tokenName)
    {
        m_TokenName = tokenName;
    }

    public final String getTokenDisplayName()
    {
        return(m_TokenDisplayName);
    }

    public final void setTokenDisplayName(String tokenDisplayName)
    {
        m_TokenDisplayName = tokenDisplayName;
    }

    public final String getTokenUserName()
    {
        return(m_TokenUserName);
    }

    public final void setTokenUserName(String tokenUserName)
    {
        m_TokenUserName = tokenUserName;
    }

    public final int getTokenDisplayType()
    {
        return(m_nDisplayType);
    }

    public final int getTokenResponseLength()
    {
        return(m_nResponseLength);
    }

    public final boolean getTokenTelephoneMode()
    {
        return(m_bTelephoneMode);
    }

    /*------------------------------------------------------------------------*\
       NAME:    getOrgName

       SCOPE:   public
       ACTION:  returns the organisation name
       RETURNS: String
    \*------------------------------------------------------------------------*/
    public final String getOrgName()
    {
        return(m_OrgName);
    }

    /*------------------------------------------------------------------------*\
       NAME:    setOrgName

       SCOPE:   public
       ACTION:  sets the organisation name
       PARAMS:  orgName - the organisation name
    \*------------------------------------------------------------------------*/
    public final void setOrgName(String orgName)
    {
        m_OrgName = orgName;
    }

    /*------------------------------------------------------------------------*\
       NAME:    getSerialNumber

       SCOPE:   public
       ACTION:  returns the serial number
       RETURNS: long
    \*------------------------------------------------------------------------*/
    public final long getSerialNumber()
    {
        return(m_SerialNumber);
    }

    /*------------------------------------------------------------------------*\
       NAME:    setSerialNumber

       SCOPE:   public
       ACTION:  sets the serial number
       PARAMS:  SerialNumber - serial number of token
    \*------------------------------------------------------------------------*/
    public final void setSerialNumber(long SerialNumber)
    {
        m_SerialNumber = (int)SerialNumber;
    }

    /*------------------------------------------------------------------------*\
       NAME:    isQuickLog

       SCOPE:   public
       ACTION:  returns if the token is quick Log or not
       RETURNS: boolean
    \*------------------------------------------------------------------------*/
    public final boolean isQuickLog()
    {
        return(m_QuickLog);
    }

    /*------------------------------------------------------------------------*\
       NAME:    setQuickLog

       SCOPE:   public
       ACTION:  sets the quick log
       PARAMS:  QuickLog - quick log state
    \*------------------------------------------------------------------------*/
    public final void setQuickLog(boolean QuickLog)
    {
        m_QuickLog = QuickLog;
    }

    /*------------------------------------------------------------------------*\
       NAME:    getTokenType

       SCOPE:   public
       ACTION:  Returns the type of token
       RETURNS: int
    \*------------------------------------------------------------------------*/
    public final int getTokenType()
    {
        return(m_TokenType);
    }

    /*------------------------------------------------------------------------*\
       NAME:    setTokenType

       SCOPE:   public
       ACTION:  sets the type of token
       PARAMS:  TokenType - integer representing the token type
    \*------------------------------------------------------------------------*/
    public final void setTokenType(int TokenType)
    {
        m_TokenType = TokenType;
    }

    /*------------------------------------------------------------------------*\
       NAME:    getPinType

       SCOPE:   public
       ACTION:  Returns the pin type of token
       RETURNS: int
    \*------------------------------------------------------------------------*/
    public final int getPinType()
    {
        return(m_PinType);
    }

    /*------------------------------------------------------------------------*\
       NAME:    setPinType

       SCOPE:   public
       ACTION:  sets the pin type of the token
       PARAMS:  int PinType - integer representing the token pin type
    \*------------------------------------------------------------------------*/
    public final void setPinType(int PinType)
    {
        m_PinType = PinType;
    }

    /*------------------------------------------------------------------------*\
       NAME:    getPinMode

       SCOPE:   public
       ACTION:  Returns the pin mode of token
       RETURNS: int
    \*------------------------------------------------------------------------*/
    public final int getPinMode()
    {
        return(m_PinMode);
    }

    /*------------------------------------------------------------------------*\
       NAME:    setPinMode

       SCOPE:   public
       ACTION:  sets the pin mode of the token
       PARAMS:  int nPinMode - integer representing the token pin mode
    \*------------------------------------------------------------------------*/
    public final void setPinMode(int nPinMode)
    {
        m_PinMode = nPinMode;
    }

    /*------------------------------------------------------------------------*\
       NAME:    getMinimumPinLength

       SCOPE:   public
       ACTION:  Returns the minimum allowable pin length
       RETURNS: int
    \*------------------------------------------------------------------------*/
    public final int getMinimumPinLength()
    {
        return(m_MinimumPinLength);
    }

    /*------------------------------------------------------------------------*\
       NAME:    setMinimumPinLength

       SCOPE:   public
       ACTION:  sets the minimum allowable pin length
       PARAMS:  MinimumPinLength - integer representing minimum allowable pin length
    \*------------------------------------------------------------------------*/
    public final void setMinimumPinLength(int MinimumPinLength)
    {
        m_MinimumPinLength = MinimumPinLength;
    }


    /*------------------------------------------------------------------------*\
       NAME:    getPinAttempts

       SCOPE:   public
       ACTION:  Returns the number of sequential pin validation fails allowed
       RETURNS: int
    \*------------------------------------------------------------------------*/
    public int getPinAttempts()
    {
        return(m_PinAttempts);
    }

    /*------------------------------------------------------------------------*\
       NAME:    setPinAttempts

       SCOPE:   public
       ACTION:  sets the number of sequential pin validation fails needed to lock the device
       PARAMS:  PinAttempts - integer representing the pin attempts
    \*------------------------------------------------------------------------*/
    public final void setPinAttempts(int PinAttempts)
    {
        m_PinAttempts = PinAttempts;
    }

    /*------------------------------------------------------------------------*\
       NAME:    isNumericPin

       SCOPE:   public
       ACTION:  returns if numeric pin is enforced
       RETURNS: - boolean
    \*------------------------------------------------------------------------*/
    public boolean isNumericPin()
    {
        return(m_NumericPin);
    }

    /*------------------------------------------------------------------------*\
       NAME:    setNumericPin

       SCOPE:   public
       ACTION:  sets if numeric pin is enforced
       PARAMS:  boolean
    \*------------------------------------------------------------------------*/
    public final void setNumericPin(boolean NumericPin)
    {
        m_NumericPin = NumericPin;
    }

    /*------------------------------------------------------------------------*\
       NAME:    changePin

       SCOPE:   public
       ACTION:  returns if forced pin change is enforced
       RETURNS: - boolean
    \*------------------------------------------------------------------------*/
    public final boolean changePin()
    {
        // Milliseconds since 1970, the same unit as m_nextPinChange.
        long nDate = (new Date()).getTime();

        // A change is required when it is forced, or when a period is set and a set date has
        // passed. With period 30 and a date one millisecond in the past this is true. With the
        // date at 0 it is false whatever the period.
        return(m_ChangePin || ((m_pinPeriod != 0) && (m_nextPinChange > 0 && m_nextPinChange < nDate)));
    }

    /*------------------------------------------------------------------------*\
       NAME:    setForceChangePin

       SCOPE:   public
       ACTION:  sets if forced pin change is enforced
       PARAMS:  boolean
    \*------------------------------------------------------------------------*/
    public final void setForceChangePin(boolean bForcePinChange)
    {
        m_ChangePin = bForcePinChange;
    }
    
	/*------------------------------------------------------------------------*\
       NAME:    getPinValidationFailCount

       SCOPE:   public
       ACTION:  returns the present pin fail count
       RETURNS: - int
    \*------------------------------------------------------------------------*/
	public final int getPinValidationFailCount()
	{
		return(m_PinValidationFailCount);
	}

    /*------------------------------------------------------------------------*\
       NAME:    setPinValidationFailCount

       SCOPE:   public
       ACTION:  sets the pin fail count
       PARAMS:  int
    \*------------------------------------------------------------------------*/
	public final void setPinValidationFailCount(int nPinValidationFailCount)
	{
		m_PinValidationFailCount = nPinValidationFailCount;
	}

    /*------------------------------------------------------------------------*\
       NAME:    isMk2Algorithm

       SCOPE:   public
       ACTION:  returns the algorithm
       RETURNS: - boolean
    \*------------------------------------------------------------------------*/
    public final boolean isMk2Algorithm()
    {
        return(m_isMk2Algorithm);
    }

    /*------------------------------------------------------------------------*\
       NAME:    setMk2Algorithm

       SCOPE:   public
       ACTION:  sets the algorithm
       PARAMS:  boolean
    \*------------------------------------------------------------------------*/
    public final void setMk2Algorithm(boolean bIsMk2Algorithm)
    {
        m_isMk2Algorithm = bIsMk2Algorithm;
    }
    
	/*------------------------------------------------------------------------*\
       NAME:    getCredentialCount

       SCOPE:   public
       ACTION:  returns the count of credentials that have been allocated
       RETURNS: - short
    \*------------------------------------------------------------------------*/
	public final short getCredentialCount()
	{
		return(m_credentialCount);
	}

	/*------------------------------------------------------------------------*\
       NAME:    setCredentialCount

       SCOPE:   public
       ACTION:  sets the credential count
       PARAMS:  short
    \*------------------------------------------------------------------------*/
	public final void setCredentialCount(short nCredentialCount)
	{
		m_credentialCount = nCredentialCount;
	}

	public long getNextPinChangeDate()
	{
		return(m_nextPinChange);
	}

	public void setNextPinChangeDate(long nextPinChange)
	{
		m_nextPinChange = nextPinChange;
		// Negative times are stored as 0, the value that means no date is set.
		if (m_nextPinChange < 0)
			 m_nextPinChange = 0; 
	}
	
	public void setNewPinChangeDate()
	{
		// A new date is set only when one already exists; with 0 the token stays unscheduled. The
		// period is in days, so 30 days is 30 * 24 * 3600 * 1000 = 2,592,000,000 ms. That is above
		// the int maximum of 2,147,483,647, so the cast to long has to come before the
		// multiplication. The forced flag is cleared in both cases.
		if (m_nextPinChange > 0) 
			 m_nextPinChange = (new Date()).getTime() + ((long) m_pinPeriod * 24 * 3600 * 1000);
        // the above line uses the old pin period to calculate a new pin change date
        m_ChangePin = false; // reset forced pin change

	}

	public short getPinPeriod()
	{
		return(m_pinPeriod);
	}

	/**
	 * Any short value is kept, including negatives; changePin only tests it against 0.
	 */
	public void setPinPeriod(short pinPeriod)
	{
		m_pinPeriod = pinPeriod;
	}

    public final void setTokenDisplayType(int nDisplayType)
    {
        m_nDisplayType = nDisplayType;
    }

    public final void setTokenResponseLength(int nResponseLength)
    {
        m_nResponseLength = nResponseLength;
    }

    public final void setTokenTelephoneMode(boolean bTelephoneMode)
    {
        m_bTelephoneMode = bTelephoneMode;
    }

    /*------------------------------------------------------------------------*\
       NAME:    toString

       SCOPE:   public
       PURPOSE: converts properties in readable text
       RETURN:  String
    \*------------------------------------------------------------------------*/
    public String toString()
    {
    	String result;
    	// Uses the platform line separator. The last line, the PIN change period, has none after
    	// it.
    	String sLineSeparator = System.getProperty("line.separator");
    	StringBuffer outStr = new StringBuffer();	// string buffer for converting data to text format
    	
    	outStr.append("\tToken name: - ");
    	outStr.append(m_TokenName);
    	outStr.append(sLineSeparator);

    	outStr.append("\tToken Display Name: - ");
    	outStr.append(m_TokenDisplayName);
    	outStr.append(sLineSeparator);

    	outStr.append("\tOrganization Name: - ");
    	outStr.append(m_OrgName);
    	outStr.append(sLineSeparator);

    	outStr.append("\tSerial Number: - ");
    	outStr.append(m_SerialNumber);
    	outStr.append(sLineSeparator);

    	outStr.append("\tQuickLog mode: - ");
    	outStr.append(m_QuickLog);
    	outStr.append(sLineSeparator);

    	outStr.append("\tToken Type: - ");
    	outStr.append(m_TokenType);
    	outStr.append(sLineSeparator);

    	outStr.append("\tPin Type - ");
    	outStr.append(m_PinType);
    	outStr.append(sLineSeparator);

    	outStr.append("\tPin Mode - ");
    	outStr.append(m_PinMode);
    	outStr.append(sLineSeparator);

    	outStr.append("\tMinimum pin length: - ");
    	outStr.append(m_MinimumPinLength);
    	outStr.append(sLineSeparator);

    	outStr.append("\tPin Attempts: - ");
    	outStr.append(m_PinAttempts);
    	outStr.append(sLineSeparator);

    	outStr.append("\tPin Validation Fail Count: - ");
    	outStr.append(m_PinValidationFailCount);
    	outStr.append(sLineSeparator);

    	outStr.append("\tPin is numeric: - ");
    	outStr.append(m_NumericPin);
    	outStr.append(sLineSeparator);

    	outStr.append("\tPin change required: - ");
    	outStr.append(m_ChangePin);
    	outStr.append(sLineSeparator);

    	outStr.append("\tUses Mk2 algorithm: - ");
    	outStr.append(m_isMk2Algorithm);
    	outStr.append(sLineSeparator);
    		
    	outStr.append("\tCredential count: - ");
    	outStr.append(m_credentialCount);
    	outStr.append(sLineSeparator);

    	outStr.append("\tNext PIN change date: - ");
    	// A date of 0 prints as "not specified" rather than as a 1970 date.
    	outStr.append(m_nextPinChange != 0 ? (new Date(m_nextPinChange)).toString() : "not specified");
    	outStr.append(sLineSeparator);

    	outStr.append("\tPIN change period: - ");
    	// A period of 0 prints as "not specified".
    	outStr.append(m_pinPeriod != 0 ? new Integer(m_pinPeriod).toString() : "not specified");
    	
    	result = outStr.toString();
    	return (result);
    }
    
    /*------------------------------------------------------------------------*\
       NAME:    equals

       SCOPE:   public
       PURPOSE: equals operator
       PARAMS:  Object
	   RETURNS: boolean
    \*------------------------------------------------------------------------*/
    public boolean equals(Object obj)
    {
    	boolean result;
    	EusTokenProperties tokenProp;
 
     	if (this == obj)
        {
    		result = true;
        }
        else if (!(obj instanceof EusTokenProperties))
        {
        	result = false;
        }
        else
        {
        	tokenProp = (EusTokenProperties) obj;
            // All persisted fields are compared except the PIN validation fail count. User name,
            // display type, response length and telephone mode are not compared either. The three
            // name fields are dereferenced on this object, so they must be non-null here.
            result = m_TokenName.equals(tokenProp.m_TokenName) &&
            		(m_TokenDisplayName.equals(tokenProp.m_TokenDisplayName)) &&
            		(m_OrgName.equals(tokenProp.m_OrgName)) &&
            		(m_SerialNumber == tokenProp.m_SerialNumber )&&
					(m_QuickLog == tokenProp.m_QuickLog) &&
					(m_TokenType == tokenProp.m_TokenType) &&								
					(m_PinType == tokenProp.m_PinType) &&
					(m_PinMode == tokenProp.m_PinMode) &&									
					(m_MinimumPinLength == tokenProp.getMinimumPinLength()) &&				
					(m_PinAttempts == tokenProp.m_PinAttempts) &&									
					(m_NumericPin == tokenProp.m_NumericPin) &&						
					(m_ChangePin == tokenProp.m_ChangePin) &&							
					(m_isMk2Algorithm == tokenProp.m_isMk2Algorithm) &&				
					(m_credentialCount == tokenProp.m_credentialCount) &&			
					(m_nextPinChange == tokenProp.m_nextPinChange) &&				
					(m_pinPeriod == tokenProp.m_pinPeriod);
        }

       	return (result);
    }

    /*------------------------------------------------------------------------*\
       NAME:    writeExternal

       SCOPE:   public
       PURPOSE: writes the properties to a data stream
       PARAMS:  outStream - stream to write properties to
    \*------------------------------------------------------------------------*/
    public void writeExternal(DataOutput outStream) throws IOException
    {
        // Null strings are written as "", so they read back as empty strings, not null. writeUTF
        // throws UTFDataFormatException if a string's encoded form exceeds 65535 bytes.
        outStream.writeUTF((m_TokenName != null) ? m_TokenName : "");
        outStream.writeUTF((m_TokenDisplayName != null) ? m_TokenDisplayName : "");
    	outStream.writeUTF((m_OrgName != null) ? m_OrgName : "");
    	outStream.writeLong(m_SerialNumber);
    	outStream.writeBoolean(m_QuickLog);
    	outStream.writeInt(m_TokenType);
    	outStream.writeInt(m_PinType);
    	outStream.writeInt(m_PinMode);
    	outStream.writeInt(m_MinimumPinLength);
    	outStream.writeInt(m_PinAttempts);
    	outStream.writeInt(m_PinValidationFailCount);
    	outStream.writeBoolean(m_NumericPin);
    	outStream.writeBoolean(m_ChangePin);
    	outStream.writeBoolean(m_isMk2Algorithm);
    	// These three fields come last. Both readers fall back to defaults when the stream ends
    	// before the date and period.
    	outStream.writeShort(m_credentialCount);
    	outStream.writeLong(m_nextPinChange);
    	outStream.writeShort(m_pinPeriod);
    }
    
	/*------------------------------------------------------------------------*\
	   NAME:    readExternal

	   SCOPE:   public static
	   PURPOSE: reads an EusTokenProperties object from a data stream
	   		PARAMS: inStream - stream to read properties from
	   				readNoCredential - true if no credential count is to be read
	   		RETURN: EusTokenProperties
	\*------------------------------------------------------------------------*/
	public static EusTokenProperties readExternal(DataInput inStream, boolean readNoCredential) throws EOFException, IOException
	{
		// Starting from the default constructor means fields not in the stream keep their DEFAULT_
		// values. With readNoCredential true no short is read and the count is 0. The stream must
		// then lack that field, or its two bytes would be read as the start of the next change
		// date.
		EusTokenProperties result;

		result = new EusTokenProperties();
		
        // The read order must match writeExternal exactly; one field out of place shifts every
        // later read.
        result.m_TokenName  = inStream.readUTF();
        result.m_TokenDisplayName = inStream.readUTF();
		result.m_OrgName    = inStream.readUTF();
		result.m_SerialNumber    = inStream.readLong();
		result.m_QuickLog   = inStream.readBoolean();
		result.m_TokenType  = inStream.readInt();
		result.m_PinType    = inStream.readInt();
		result.m_PinMode    = inStream.readInt();
		result.m_MinimumPinLength = inStream.readInt();
		result.m_PinAttempts = inStream.readInt();
		result.m_PinValidationFailCount = inStream.readInt();
		result.m_NumericPin = inStream.readBoolean();
		result.m_ChangePin = inStream.readBoolean();
		result.m_isMk2Algorithm = inStream.readBoolean();
		if (readNoCredential==false)
			result.m_credentialCount = inStream.readShort();
		else // the credential count is not read from the stream
			result.m_credentialCount = 0;
		
		// If the stream ends before either field, both take their defaults, even when the date
		// itself was read in full.
		try {
			result.m_nextPinChange = inStream.readLong();
			result.m_pinPeriod = inStream.readShort();
		}
		catch (EOFException eof) {
			result.m_nextPinChange = DEFAULT_NEXT_PIN_CHANGE;
			result.m_pinPeriod = DEFAULT_PIN_CHANGE_PERIOD;
		}

		return(result);
	}    	    
    
}
