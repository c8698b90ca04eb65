package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;

/**
 * Describes the legal values of a token configuration option and maps
 * option numbers to option indexes.
 *
 */
public class OptionDefinition implements Serializable
{
	private int m_nLowValue;
	private int m_nHighValue;
	private short m_nLegalValues;
	private String m_sOptionName;

	/**
	 * Indexes of the token configuration options.
	 *
	 */
	public static final int
		CC_OD_PHONE_OPTION = 0,
		CC_OD_RESPONSE_LENGTH_OPTION = 1,
		CC_OD_DISPLAY_BASE_OPTION = 2,
		CC_OD_MULTI_PASSWORD_OPTION = 3,
		CC_OD_PIN_TYPE_OPTION = 4,
		CC_OD_PIN_LENGTH_OPTION = 5,
		CC_OD_PIN_ATTEMPTS_OPTION = 6,
		CC_OD_DISPLAY_USERID_OPTION = 7,
		CC_OD_QUICKLOG_MODE_OPTION = 8,
		CC_OD_PIN_MODE_OPTION = 9,
		CC_OD_LANGUAGE_OPTION = 10,
		CC_OD_TOKEN_TIMEOUT_OPTION = 11,
		CC_OD_DISPLAY_CHALLENGE_OPTION = 12,
		CC_OD_CHALLENGE_AFTER_TEST_OPTION = 13,
		CC_OD_ALLOW_POWER_OFF_OPTION = 14,
		CC_OD_DP_CONVERSION_OPTION = 15,
		CC_OD_DISPLAY_READY_OPTION = 16,
		CC_OD_DISTRESS_PIN_OPTION = 17,
		CC_OD_TRIVIAL_PIN_OPTION = 18,
		CC_OD_ALGORITHM_OPTION = 19,
		CC_OD_ALPHA_PIN_OPTION = 20,
		CC_OD_HIGH_SECURITY_OPTION = 21,
		CC_OD_OPERATION_LOCATION_OPTION = 22,
		CC_OD_KEY_TYPE_OPTION = 23,
		CC_OD_PIN_STYLE_OPTION = 24,
		CC_OD_NUMBER_OPTIONS = 25,	// Number of options

		DES3 = 40,
		SECURED_ID = 48;		
		
	private static final int[] sm_nOptionIndexTable =
	{
		/* 0 */
		-1,
		/* 1 */
		CC_OD_PHONE_OPTION,
		CC_OD_PHONE_OPTION,						
		CC_OD_RESPONSE_LENGTH_OPTION,				
		CC_OD_RESPONSE_LENGTH_OPTION,				
		CC_OD_RESPONSE_LENGTH_OPTION,				
		CC_OD_RESPONSE_LENGTH_OPTION,				
		CC_OD_RESPONSE_LENGTH_OPTION,// 7: RESPONSE_8DIGITS
		CC_OD_DISPLAY_BASE_OPTION,					
		CC_OD_DISPLAY_BASE_OPTION,// 9: DISP_DECIMAL
		CC_OD_DISPLAY_BASE_OPTION,
		CC_OD_DISPLAY_BASE_OPTION,
		CC_OD_MULTI_PASSWORD_OPTION,					
		CC_OD_MULTI_PASSWORD_OPTION,				
		CC_OD_PIN_TYPE_OPTION,
		CC_OD_PIN_TYPE_OPTION,				
		CC_OD_PIN_TYPE_OPTION,				
		CC_OD_PIN_MODE_OPTION,
		CC_OD_PIN_MODE_OPTION,					
		CC_OD_PIN_MODE_OPTION,				
		CC_OD_PIN_LENGTH_OPTION, /* 20 */
		CC_OD_PIN_LENGTH_OPTION,
		CC_OD_PIN_LENGTH_OPTION,
		CC_OD_PIN_LENGTH_OPTION,
		CC_OD_PIN_LENGTH_OPTION,
		CC_OD_PIN_LENGTH_OPTION,
		CC_OD_PIN_LENGTH_OPTION,
		CC_OD_PIN_LENGTH_OPTION, /* 27 */
		CC_OD_PIN_ATTEMPTS_OPTION,
		CC_OD_PIN_ATTEMPTS_OPTION,
		CC_OD_PIN_ATTEMPTS_OPTION,
		CC_OD_PIN_ATTEMPTS_OPTION,
		CC_OD_PIN_ATTEMPTS_OPTION, 					
		CC_OD_PIN_ATTEMPTS_OPTION,
		CC_OD_PIN_ATTEMPTS_OPTION,
		CC_OD_PIN_ATTEMPTS_OPTION,
		CC_OD_DISPLAY_USERID_OPTION, /* 36 */
		CC_OD_DISPLAY_USERID_OPTION,
		CC_OD_QUICKLOG_MODE_OPTION,
		CC_OD_QUICKLOG_MODE_OPTION,
		CC_OD_KEY_TYPE_OPTION,		// 40
		CC_OD_KEY_TYPE_OPTION,
		CC_OD_KEY_TYPE_OPTION,
		CC_OD_KEY_TYPE_OPTION,
		CC_OD_KEY_TYPE_OPTION,
		CC_OD_KEY_TYPE_OPTION,
		CC_OD_KEY_TYPE_OPTION,
		CC_OD_KEY_TYPE_OPTION,
		CC_OD_KEY_TYPE_OPTION,		// 48
		CC_OD_DISPLAY_CHALLENGE_OPTION, /* 49 */ 		
		CC_OD_DISPLAY_CHALLENGE_OPTION,
		CC_OD_LANGUAGE_OPTION,
		CC_OD_LANGUAGE_OPTION,			
		CC_OD_LANGUAGE_OPTION,			
		CC_OD_LANGUAGE_OPTION,			
		CC_OD_LANGUAGE_OPTION,			
		CC_OD_LANGUAGE_OPTION,			
		CC_OD_LANGUAGE_OPTION,			
		CC_OD_LANGUAGE_OPTION,			
		CC_OD_LANGUAGE_OPTION,			
		CC_OD_LANGUAGE_OPTION,			
		CC_OD_TOKEN_TIMEOUT_OPTION,		
		CC_OD_TOKEN_TIMEOUT_OPTION,		
		CC_OD_TOKEN_TIMEOUT_OPTION, /* 63 */ 					
		CC_OD_CHALLENGE_AFTER_TEST_OPTION,		
		CC_OD_CHALLENGE_AFTER_TEST_OPTION,	
		CC_OD_ALLOW_POWER_OFF_OPTION, /* 66 */ 	
		CC_OD_ALLOW_POWER_OFF_OPTION,	
		CC_OD_DP_CONVERSION_OPTION,	/* 68 */ 	
		CC_OD_DP_CONVERSION_OPTION,	
		CC_OD_DP_CONVERSION_OPTION,	
		CC_OD_DISPLAY_READY_OPTION, /* 71 */
		CC_OD_DISPLAY_READY_OPTION,
		CC_OD_DISTRESS_PIN_OPTION, /* 73 */
		CC_OD_DISTRESS_PIN_OPTION,			
		CC_OD_TRIVIAL_PIN_OPTION,
		CC_OD_TRIVIAL_PIN_OPTION,
		CC_OD_ALGORITHM_OPTION,
		CC_OD_ALGORITHM_OPTION,
		CC_OD_ALPHA_PIN_OPTION,
		CC_OD_ALPHA_PIN_OPTION,
		CC_OD_ALPHA_PIN_OPTION,
		CC_OD_HIGH_SECURITY_OPTION,
		CC_OD_HIGH_SECURITY_OPTION,
		CC_OD_OPERATION_LOCATION_OPTION,
		CC_OD_OPERATION_LOCATION_OPTION,
		CC_OD_PIN_STYLE_OPTION, /* 86 */
		CC_OD_PIN_STYLE_OPTION,			
		CC_OD_PIN_STYLE_OPTION,			
		CC_OD_PIN_STYLE_OPTION,			
		CC_OD_PIN_STYLE_OPTION,			
		CC_OD_PIN_STYLE_OPTION /* 91 */
	};
		
	private static final CCUmiBase sm_umiBase = new CCUmiBase("006", "013");

	private static final String
		CCMSG_ID_INVALID_OPTION = "001",
		CCMSG_ID_INVALID_OPTION_INDEX = "003";

	public OptionDefinition()
	{
	}
	
	public OptionDefinition(int nLowValue, int nHighValue, short nLegalValues, String sOptionName)
	{
		m_nLowValue = nLowValue;
		m_nHighValue = nHighValue;
		m_nLegalValues = nLegalValues;
		m_sOptionName = sOptionName;
	}

	/**
	 * Used by the Option Definition manipulation methods in
	 * order to determine if a requested option setting is supported.
	 *
	 */
	public int getLowValue()
	{
		return m_nLowValue;
	}

	/**
	 * Used by the Option Definition manipulation methods in
	 * order to determine if a requested option setting is supported.
	 *
	 */
	public int getHighValue()
	{
		return m_nHighValue;
	}

	/**
	 * Used by the Option Definition manipulation methods in order to determine
	 *		if a requested option setting is supported.
	 * @return bit mask of the legal values, bit 0 standing for the low value.
	 *
	 */
	public short getLegalValues()
	{
		return m_nLegalValues;
	}

	/**
	 * Accessor method for the name of the OptionDefinition.
	 *
	 */
	public String getOptionName()
	{
		return m_sOptionName;
	}

	/**
	 * Checks the validity of value assignments for this option.
	 * An Exception is thrown if the value lies outside the option's range.
	 *
	 * @return true if the requested option value is legal 
	 * for the option index.
	 *
	 */
	public boolean isPermitted(int nOptionValue) throws CCTokenConfigException
	{
		// values from DES3 to SECURED_ID are always permitted
		if (nOptionValue < DES3 || nOptionValue > SECURED_ID)
		{
			if (nOptionValue < m_nLowValue || nOptionValue > m_nHighValue)
			{
				throw new CCTokenConfigException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OPTION),
					"Invalid option " + Integer.toString(nOptionValue) + "for " + m_sOptionName);
			}
			return ((m_nLegalValues & (1 << ((nOptionValue - m_nLowValue) & 0x0f))) != 0);
		}
		return true;
	}

	/**
	 * Provides an index into the option definition table from a one-based option
	 * definition number.  This is a static method.
	 *
	 * @param option one-based option number (1-91)
	 * @return zero-based option index
	 * @throws com.drarinor.cryptoadmin.token.CCTokenConfigException
	 */
	public static int getOdIndex(int option) throws CCTokenConfigException
	{
		if (option < 1 || option > 91)
		{
			throw new CCTokenConfigException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OPTION_INDEX),
					"Invalid option " + Integer.toString(option));
		}
		return sm_nOptionIndexTable[option];
	}

}
