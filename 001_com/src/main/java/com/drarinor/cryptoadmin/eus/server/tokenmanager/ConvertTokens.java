package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.ValueIterator;

import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.token.ConfigurationFile;
import com.drarinor.cryptoadmin.token.OldTokenConversionException;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * The class to convert old Windows registry token entries into token files.
 * A property file called cvt.properties in the tokens directory specifies
 * what options are changed:
 * <UL>
 * <LI> ConvertToV4=TRUE|FALSE
 * <LI> UseStrongPin=TRUE|FALSE
 * </UL>
 * <P>Options missing from the property file default to FALSE.</P>
 */
public class
ConvertTokens
{
	// Some switch names
	static final String	CONVERT_TO_V4	= "ConvertToV4";
	static final String	USE_STRONG_PIN	= "UseStrongPin";

	// Used to turn on a value
	static final String	TRUE			= "TRUE";
	static final String	FALSE			= "FALSE";

	// Where tokens are stored in the registry in
	// HKEY_LOCAL_MACHINE.
	static final String TOKENS_REGISTRY_PATH	= "Software\\CRYPTOCard\\Agent\\Tokens";

	// The file suffix for the old tokens
	static final String	FILE_SUFFIX	= "tok";

	// The directory the tokens were stored in
	static final String	TOKEN_DIRECTORY	= "tokens";

	// The conversion properties file:
	//	ConvertToV4=TRUE|FALSE
	//	UseStrongPin=TRUE|FALSE
	//	MinimumPinLength
	static final String	PROPERTIES_FILE	= "cvt.properties";
	
	// Constants and options for minimum pin length as property and
	// as option in a .cfg file

	static final String DEFAULT_MIN_PIN	= "0";
	static final String MIN_PIN_LENGTH	= "MinimumPinLength";
	int m_pinLength;

	private SoftTokenContainer m_container;
	// property field to determine which type of option to convert to
	boolean m_convertToV4;
	// turn on the strong PIN options for the converted tokens
	boolean m_useStrongPin;

	// Various Exception Ids
	private static final CCUmiBase sm_base 						  = new CCUmiBase("006", "037");
	private static final String CCMSG_ID_NO_PROPERTIES			  = "001";
	private static final String CCMSG_ID_NO_PROPERTIES_READ		  = "002";
	private static final String CCMSG_ID_NO_TARGET				  = "003";
	private static final String CCMSG_ID_NO_OPTION_CONVERT		  = "004";
	private static final String CCMSG_ID_NO_WRITE				  = "005";
	private static final String CCMSG_ID_CORRUPT_PROPERTIES		  = "006";
	private static final String CCMSG_ID_CONVERT_REGISTRY		  = "007";
	

	public ConvertTokens(
		final SoftTokenContainer container
		)
	{
		m_container	= container;

		// Read in all the properties for the conversion
		final Properties props = new Properties();
		// Defaults are set before loading so getProperty never returns null for these keys. A file
		// overrides them.
		props.setProperty( CONVERT_TO_V4,	FALSE );
		props.setProperty( USE_STRONG_PIN, FALSE );
		props.setProperty( MIN_PIN_LENGTH,	DEFAULT_MIN_PIN );

		// Resolves to the tokens directory under the program root, file cvt.properties.
		File propertyFile = new File( new StringBuffer().append(CCProgram.rootDirectory()).append(File.separator).append(TOKEN_DIRECTORY).toString(), PROPERTIES_FILE );

		// The properties file exists so read it in
		if ( (propertyFile != null) && (propertyFile.exists()) )
		{
			FileInputStream in = null;
			try
			{
				in = new FileInputStream(propertyFile);
				props.load( new BufferedInputStream(in) );
			}
			catch ( FileNotFoundException fnf )
			{
				CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_base, CCMSG_ID_NO_PROPERTIES), "Missing conversion properties file", fnf);
			}
			catch( IOException ioe )
			{
				// A missing or unreadable file leaves the defaults in place.
				CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_base, CCMSG_ID_CORRUPT_PROPERTIES), "Unreadable conversion properties file", ioe);			}
			finally
			{
				if ( in != null )
				{
					try
					{
						in.close();
					}
					catch ( IOException ignored )
					{
					}
				}
			}
		}

		// Only the exact text TRUE switches an option on; "true" or "yes" leave it off.
		if (props != null)
		{
			// Set local properties according to read in properties
			m_convertToV4	= props.getProperty( CONVERT_TO_V4 ).equals( TRUE );
			m_useStrongPin	= props.getProperty( USE_STRONG_PIN ).equals( TRUE );			
			try
			{
				m_pinLength	= Integer.parseInt( props.getProperty( MIN_PIN_LENGTH ).trim() );
			}
			catch ( NumberFormatException nfe )
			{
				m_pinLength	= Integer.parseInt( DEFAULT_MIN_PIN );
				CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_base, CCMSG_ID_CORRUPT_PROPERTIES), "Invalid minimum PIN length in conversion properties file", nfe);
			}
		}
	}
	
	public void
	run()
		throws EusServerException
	{
		// Registry conversion is not performed
	}

	/**
	 * Converts a Windows registry entry to a newer token entry.
	 * @param key the registry key holding the old tokens
	 */
	private void
	convertRegistryEntry(
		final RegistryKey key
		)
		throws EusServerException
	{
		// Cleared when any token fails, so the key is deleted only if every value converted.
		boolean deleteKeys = true;
		CCProgram.getOperationalLog().debug (new CCUniqueMsgId(sm_base, CCMSG_ID_CONVERT_REGISTRY), "Converting tokens in " + key.toString() );
		
		ValueIterator values;

		for ( values=key.values(); values.hasNext(); )
		{
			try
			{
				RegistryValue value = (RegistryValue)values.next();
				String valueName = value.getName();

				// Only values whose names end in .cfg are converted and deleted.
				if ( valueName.endsWith(".cfg") )
				{
					// The value is actually a configuration file so it is in the proper format
					ConfigurationFile cf	= new ConfigurationFile( (byte[])value.getData() );
					// convertOptions reads this version. 400 rebuilds options from the old fields,
					// while 500 keeps the stored options.
					cf.setVersion( m_convertToV4 ? 400 : 500 );
					// The serial is rewritten before convertOptions because that method looks up
					// the token configuration from it.
					cf.serialNumber = convertSerialNumber( cf );
					
					// Only cf.options.length bytes of the new options are copied back.
					TokenOptions options = convertOptions( cf );				

					// Get the new options back into the options parameter from the
					// new token options
					System.arraycopy( options.getBytes(), 0, cf.options, 0, cf.options.length );

					// Set the high bit of option byte 7
					cf.options[7] |= 0x80;
				
					// Write the new registry file into the configuration file
					m_container.storeToken( cf );

					// The current value has been converted so delete it and restart looking for all the new
					// old entries
					key.deleteValue(valueName);
					// A fresh iterator is taken after each deletion, so the next pass sees only
					// values still in the key.
					values=key.values();
				}
			}
			catch ( final OldTokenConversionException otce )
			{	
				// Unable to convert this token so do not delete any of the keys
				deleteKeys = false;
				// A failed value stays in the key, and the remaining values are still processed.
				CCException.logException (otce);
			}
		}

		// If everything was completed successfully then the keys
		// can be removed from the registry
		if ( deleteKeys )
		{
			key.delete();
		}
	}

	/**
	 * Converts the options for an old configuration file and translates it into
	 * the new options.
	 * @param cf the old configuration file to translate.
	 * @return the new options for the given configuration file.
	 * @throws OldTokenConversionException if an error occurred during conversion
	 */
	TokenOptions
	convertOptions(
		final ConfigurationFile cf
		)
		throws OldTokenConversionException
	{
		TokenOptions	newOptions;
		
		// The serial bytes must be decimal digits. Anything else throws and is wrapped below.
		try
		{
			// This token configuration will be needed to setup the new token options
			TokenConfig config	= TokenConfig.getTokenConfig(Long.valueOf(new String(cf.serialNumber)).longValue());

			if ( cf.getVersion() == 400 )
			{
				int pinLength;	
				int pinRetry;
	
				// Starts from a clone so the shared defaults are not modified.
				newOptions	= (TokenOptions)config.getTokenDefaults().clone();
				// Set the PIN change option from the configuration file
				int isPinChg = cf.pin_change.value & 0x01; 				
				// Only the low bit of pin_change counts.
				newOptions.setOption( (isPinChg == 1) ? 18 : 17 );

				// Choose the pin length from the minimum pin length
				// property or from the configuration file
				if (m_pinLength != Integer.valueOf(DEFAULT_MIN_PIN).intValue())
				{	
					// Minimum Pin Length is configured, use it capped at 8
					pinLength = m_pinLength;  
					// The file's pin_length is only read when m_pinLength is at its default 0.
					pinLength = (pinLength > 8) ? 8: pinLength;
				}
				else
					{
				    // Use the configuration file pin length
					pinLength = cf.pin_length.value;  
				}
								
				// Map the pin length to its token option
				switch ( pinLength )
				{
				// Lengths 3 to 7 map to 23 to 27, and 8 or 0 map to 20. Any other length falls
				// back to 23, the option for 3.
				case 8:
					pinLength = TokenOptions.CT_minPIN8;
					break;
				case 3:
					pinLength = TokenOptions.CT_minPIN3;
					break;
				case 4:
					pinLength = TokenOptions.CT_minPIN4;
					break;
				case 5:
					pinLength = TokenOptions.CT_minPIN5;
					break;
				case 6:
					pinLength = TokenOptions.CT_minPIN6;
					break;
				case 7:
					pinLength = TokenOptions.CT_minPIN7;
					break;
				case 0:
					pinLength = TokenOptions.CT_minPIN8;
					break;
				default:
					pinLength = TokenOptions.CT_minPIN3;
				}
				newOptions.setOption( pinLength );
	
				// Map the pin retry count to its token option
				switch ( cf.pin_retry.value )
				{
				// Retry counts 0 to 7 map to 28 to 35. Any other value falls back to 31, the
				// option for 3.
				case 0:
					pinRetry = TokenOptions.CT_unlimPINAttempts;
					break;
				case 1:
					pinRetry = TokenOptions.CT_1PINAttempts;
					break;
				case 2:
					pinRetry = TokenOptions.CT_2PINAttempts;
					break;
				case 3:
					pinRetry = TokenOptions.CT_3PINAttempts;
					break;
				case 4:
					pinRetry = TokenOptions.CT_4PINAttempts;
					break;
				case 5:
					pinRetry = TokenOptions.CT_5PINAttempts;
					break;
				case 6:
					pinRetry = TokenOptions.CT_6PINAttempts;
					break;
				case 7:
					pinRetry = TokenOptions.CT_7PINAttempts;
					break;
				default:
					pinRetry = TokenOptions.CT_3PINAttempts;
				}
				newOptions.setOption( pinRetry );
	
				// Set the challenge options and display types
				newOptions.setOption( ((cf.challenge_mode.value & 0x01) == 0x01) ? 38 : 39 );
	
				// Bits 0 and 1 of display_format each choose one option of a pair.
				newOptions.setOption( ((cf.display_format.value & 0x01) == 0x01) ? 2 : 1 );
				newOptions.setOption( ((cf.display_format.value & 0x02) == 0x02) ? 9 : 8 );
			}
			else
			{
				// Keep the options from the configuration file
				newOptions	= new TokenOptions(cf.options, TokenConfig.getTokenConfig(Long.valueOf(new String(cf.serialNumber)).longValue()));
			}
	
			// Turn on the strong PIN options if this option
			// is turned on
			if ( m_useStrongPin == true )
			{
				// Applied in both branches, on top of any converted PIN options.
				newOptions.setOption( TokenOptions.CT_strongAlphaPIN );
				newOptions.setOption( TokenOptions.CT_noTrivialPIN );
			}
		}
		catch (Exception e)
		{
			// The caller catches this per value, leaves that value in the key and continues.
			throw new OldTokenConversionException (new CCUniqueMsgId(sm_base, CCMSG_ID_NO_OPTION_CONVERT), "Unable to convert token options", e);
		}

		return newOptions;
	}


	/** 
	 * Converts the compatible serial number given the old
	 * serial number.
	 * @param cf is the configuration file which contains the serial number to convert
	 * @return the converted serial number.
	 */
	byte[]
	convertSerialNumber(
		final ConfigurationFile cf
		)
	{
		// Make a copy of the serial number so the new serial can
		// be modified.
		byte[] newSerialNumber = new byte[cf.serialNumber.length];
		// A copy, so cf.serialNumber is untouched until the caller assigns the result. At least
		// two bytes are needed.
		System.arraycopy( cf.serialNumber, 0, newSerialNumber, 0, cf.serialNumber.length );

		// If the token is not a magic token then the first two bytes must be converted
		// into the magic values.
		if ( newSerialNumber[0] != '7' )
		{
			newSerialNumber[0] = (byte)'7';
			newSerialNumber[1] = (byte)'0';
		}
		
		// Clear the V4 marker
		if ( newSerialNumber[1] == (byte)'9' )
		{
			newSerialNumber[1] = (byte)'0';
		}

		// Mark the serial number as V4 when converting to V4
		if ( m_convertToV4 )
		{
			newSerialNumber[1] = (byte)'9';
		}
	
		// Examples: "12345" becomes "70345", or "79345" when converting to V4. "79123" becomes
		// "70123" unless converting to V4.
		return newSerialNumber;
	}

}
