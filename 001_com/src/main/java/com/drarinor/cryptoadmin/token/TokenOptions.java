package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/** These options are used to configure tokens. Each option value designates a setting
that is stored as bits in the options bytes.

Some options can also be writeable, depending on the particular token model.
Write access is determined by the TokenConfig object associated with these options.

@see OptionDefinition
 */

public class TokenOptions implements Cloneable, Serializable {

    /**
     * Holds the option fields packed as flag bits. A fresh array is all zero, and zero is the
     * first option of every group: normal display, 8-character response, hexadecimal, multiple
     * passwords, no PIN, fixed mode, and so on.
     */
    private byte[] m_byOptions   = new byte[CT_ARRAY_SIZE];
    private TokenConfig m_config;
    public static final int CT_ARRAY_SIZE = 8;

/* Token options designators
 */
    static final long serialVersionUID = 169511031151446219L;
    /**
     * Designators double as indexes into sm_opMapping and the text tables, so the numbering must
     * stay dense and in table order. Each group is a contiguous run whose first member decodes
     * from a zero field.
     */
    public static final int	CT_null                 = 0;	// for internal use
    public static final int	CT_normalDisplay        = 1;
    public static final int	CT_phoneDisplay         = 2;
    public static final int	CT_responseLength8      = 3;
    public static final int	CT_responseLength7      = 4;
    public static final int	CT_responseLength6      = 5;
    public static final int	CT_responseLength5      = 6;
    public static final int	CT_responseLengthRaw    = 7;
    public static final int	CT_hexDisplay           = 8;
    public static final int	CT_decDisplay           = 9;
    public static final int	CT_base32Display        = 10;
    public static final int	CT_base64Display        = 11;
    public static final int	CT_multiPassword        = 12;
    public static final int	CT_singlePassword       = 13;
    public static final int	CT_noPin               	= 14;
    public static final int	CT_tokenPin             = 15;
    public static final int	CT_serverPin            = 16;
    public static final int	CT_fixedPin          	= 17;
    public static final int	CT_userChangeablePin 	= 18;
    public static final int	CT_serverChangeablePin 	= 19;
    public static final int	CT_minPIN8          	= 20;
    public static final int	CT_minPIN1          	= 21;
    public static final int	CT_minPIN2          	= 22;
    public static final int	CT_minPIN3          	= 23;
    public static final int	CT_minPIN4          	= 24;
    public static final int	CT_minPIN5          	= 25;
    public static final int	CT_minPIN6          	= 26;
    public static final int	CT_minPIN7          	= 27;
    public static final int	CT_unlimPINAttempts 	= 28;
    public static final int	CT_1PINAttempts     	= 29;
    public static final int	CT_2PINAttempts     	= 30;
    public static final int	CT_3PINAttempts     	= 31;
    public static final int	CT_4PINAttempts     	= 32;
    public static final int	CT_5PINAttempts     	= 33;
    public static final int	CT_6PINAttempts     	= 34;
    public static final int	CT_7PINAttempts     	= 35;
    public static final int	CT_noUserId             = 36;
    public static final int	CT_dispUserId          	= 37;
    public static final int	CT_crMode         	= 38;
    public static final int	CT_qlMode        	= 39;
    public static final int	CT_DES3                	= 40;
    public static final int	CT_DES                 	= 41;
    public static final int	CT_AES128               = 42;
    public static final int	CT_AES192               = 43;
    public static final int	CT_AES256               = 44;
    public static final int	CT_RSA512               = 45;
    public static final int	CT_RSA1024              = 46;
    public static final int	CT_RSA2048              = 47;
    public static final int	CT_SecureId             = 48;
    public static final int	CT_qlChallenge          = 49;
    public static final int	CT_qlNoChallenge        = 50;
    public static final int	CT_English              = 51;
    public static final int	CT_Dutch                = 52;
    public static final int	CT_French               = 53;
    public static final int	CT_German               = 54;
    public static final int	CT_Italian              = 55;
    public static final int	CT_Portuguese           = 56;
    public static final int	CT_Swedish              = 57;
    public static final int	CT_Spanish              = 58;
    public static final int	CT_English1             = 59;
    public static final int	CT_English2             = 60;
    public static final int	CT_timeout30            = 61;
    public static final int	CT_timeout60            = 62;
    public static final int	CT_timeout90            = 63;
    public static final int	CT_chalAfterTest        = 64;
    public static final int	CT_noChalAfterTest      = 65;
    public static final int	CT_allowOff             = 66;
    public static final int	CT_prohibitOff          = 67;
    public static final int	CT_ccConversion         = 68;
    public static final int	CT_dpConversion         = 69;
    public static final int	CT_ccMk2Conversion      = 70;
    public static final int	CT_dispReady            = 71;
    public static final int	CT_noDispReady          = 72;
    public static final int	CT_noDistressPIN        = 73;
    public static final int	CT_distressPIN          = 74;
    public static final int	CT_trivialPIN           = 75;
    public static final int	CT_noTrivialPIN         = 76;
    public static final int	CT_mk1Algorithm         = 77;
    public static final int	CT_mk2Algorithm         = 78;
    public static final int	CT_noAlphaPIN           = 79;
    public static final int	CT_alphaPIN           	= 80;
    public static final int	CT_strongAlphaPIN      	= 81;
    public static final int	CT_stdSecurity          = 82;
    public static final int	CT_highSecurity         = 83;
    public static final int	CT_localOperation       = 84;
    public static final int	CT_remoteOperation      = 85;
    public static final int CT_NoPINStyle           = 86;
    public static final int CT_TknFixedPINStyle     = 87;
    public static final int CT_TknUChgPINStyle      = 88;
    public static final int CT_SvrFixedPINStyle     = 89;
    public static final int CT_SvrUChgPINStyle      = 90;
    public static final int CT_SvrSChgPINStyle      = 91;

    /**
     * Zero is excluded because CT_null names no setting.
     */
    public static final int CT_MinValue             = CT_normalDisplay;
    /**
     * Designators from here up are PIN styles. Each is a pair of a PIN type and a PIN mode; they
     * have no bit mapping and are set through setPinStyleOption.
     */
    public static final int CT_FirstCompound                = CT_NoPINStyle;
    /**
     * Last entry of sm_strOptionText_English. The mapping and caption tables stop one group
     * earlier, at CT_remoteOperation.
     */
    public static final int CT_MaxValue                     = CT_SvrSChgPINStyle;





/* Token options byte indices
 */
    public static final byte TI_PHONE_BYTE				= 0;
    /**
     * Several fields share one byte and are kept apart by their masks. A new field in a shared
     * byte needs bits that no existing mask covers.
     */
    public static final byte TI_RESP_LEN_BYTE				= 0;
    public static final byte TI_DISPLAY_BYTE				= 0;
    public static final byte TI_PIN_TYPE_BYTE				= 0;
    public static final byte TI_PIN_LENGTH_BYTE				= 1;
    public static final byte TI_PIN_ATTEMPTS_BYTE			= 1;
    public static final byte TI_DISP_USERID_BYTE			= 1;
    public static final byte TI_QL_MODE_BYTE				= 1;
    public static final byte TI_PIN_MODE_BYTE				= 2;
    public static final byte TI_LANGUAGE_BYTE				= 2;
    public static final byte TI_TIMEOUT_BYTE				= 2;
    public static final byte TI_DISP_CHALG_BYTE				= 3;
    public static final byte TI_CH_AFTER_TEST_BYTE			= 3;
    public static final byte TI_ALLOW_OFF_BYTE				= 3;
    public static final byte TI_DP_CONVERSION_BYTE			= 3;
    public static final byte TI_DISP_READY_BYTE				= 3;
    public static final byte TI_DISTRESS_PIN_BYTE           = 3;
    public static final byte TI_TRIVIAL_PIN_BYTE            = 3;
    /**
     * Byte 4 carries five fields, including the two separate alpha PIN bits.
     */
    public static final byte TI_ALGORITHM_BYTE              = 4;
    public static final byte TI_ALPHA_PIN_BYTE              = 4;
    public static final byte TI_HIGH_SECURITY_BYTE          = 4;
    public static final byte TI_OPERATION_LOC_BYTE          = 4;
    public static final byte TI_MULTI_PSWD_BYTE             = 4;
    /**
     * Key type has byte 5 to itself and uses its low four bits.
     */
    public static final byte TI_KEY_BYTE                    = 5;
    /**
     * Matches CT_ARRAY_SIZE.
     */
    public static final byte TI_NUM_OPTION_BYTES            = 8;

/* Token options flags
 */
    public static final int TF_NORMAL_DISPLAY				= 0x00;
    /**
     * Flag values are already in bit position and are ORed in without shifting. The zero flag of
     * each group is its first option.
     */
    public static final int TF_PHONE_DISPLAY				= 0x01;
    /**
     * Response length steps by 2 because the field starts at bit 1. After the shift, 8, 7, 6 and 5
     * characters and raw are 0 to 4.
     */
    public static final int TF_DISPLAY_LEN_8				= 0x00;
    public static final int TF_DISPLAY_LEN_7				= 0x02;
    public static final int TF_DISPLAY_LEN_6				= 0x04;
    public static final int TF_DISPLAY_LEN_5				= 0x06;
    public static final int TF_DISPLAY_LEN_RAW				= 0x08;
    public static final int TF_DISPLAY_HEX  				= 0x00;
    public static final int TF_DISPLAY_DEC  				= 0x10;
    public static final int TF_DISPLAY_32 				    = 0x20;
    public static final int TF_DISPLAY_64 				    = 0x30;
    public static final int TF_TYPE_NOPIN 				    = 0x00;
    public static final int TF_TYPE_TKNPIN				    = 0x40;
    public static final int TF_TYPE_SRVPIN				    = 0x80;
    public static final int TF_MIN_PIN8					    = 0x00;
    public static final int TF_MIN_PIN1					    = 0x01;
    public static final int TF_MIN_PIN2					    = 0x02;
    public static final int TF_MIN_PIN3					    = 0x03;
    public static final int TF_MIN_PIN4					    = 0x04;
    public static final int TF_MIN_PIN5					    = 0x05;
    public static final int TF_MIN_PIN6					    = 0x06;
    public static final int TF_MIN_PIN7					    = 0x07;
    public static final int TF_UNLIM_ATTEMPTS 				= 0x00;
    /**
     * Attempts step by 8 because the field starts at bit 3; 0x18 shifted right by 3 gives 3
     * attempts.
     */
    public static final int TF_1PIN_ATTEMPT   				= 0x08;
    public static final int TF_2PIN_ATTEMPT   				= 0x10;
    public static final int TF_3PIN_ATTEMPT   				= 0x18;
    public static final int TF_4PIN_ATTEMPT   				= 0x20;
    public static final int TF_5PIN_ATTEMPT   				= 0x28;
    public static final int TF_6PIN_ATTEMPT   				= 0x30;
    public static final int TF_7PIN_ATTEMPT   				= 0x38;
    public static final int TF_NO_USERID	  				= 0x00;
    public static final int TF_DISP_USERID    				= 0x40;
    public static final int TF_CR_MODE	      				= 0x00;
    public static final int TF_QL_MODE        				= 0x80;
    /**
     * PIN mode values are plain numbers because the field sits at bit 0 of byte 2.
     */
    public static final int TF_MODE_FIXED					    = 0;
    public static final int TF_MODE_UCPIN					= 1;
    public static final int TF_MODE_SCPIN					= 2;
    public static final int TF_LANG_ENGLISH                 = 0x00;
    /**
     * Languages step by 4 from bit 2.
     */
    public static final int TF_LANG_DUTCH					= 0x04;
    public static final int TF_LANG_FRENCH                  = 0x08;
    public static final int TF_LANG_GERMAN                  = 0x0c;
    public static final int TF_LANG_ITALIAN                 = 0x10;
    public static final int TF_LANG_PORTUGUESE              = 0x14;
    public static final int TF_LANG_SWEDISH                 = 0x18;
    public static final int TF_LANG_SPANISH                 = 0x1c;
    public static final int TF_LANG_ENGLISH1                = 0x20;
    public static final int TF_LANG_ENGLISH2                = 0x24;
    public static final int TF_TIMEOUT_30					= 0x00;
    public static final int TF_TIMEOUT_60                   = 0x40;
    public static final int TF_TIMEOUT_90                   = 0x80;
    public static final int TF_QL_CHALLENGE		            = 0x00;
    public static final int TF_QL_NO_CHALLENGE              = 0x01;
    public static final int TF_CH_AFTER_TEST	            = 0x00;
    public static final int TF_NO_CH_AFTER_TEST             = 0x02;
    public static final int TF_ALLOW_OFF		            = 0x00;
    public static final int TF_PROHIBIT_OFF		            = 0x04;
    public static final int TF_CC_CONV	                    = 0x00;
    public static final int TF_DP_CONV	                    = 0x08;
    public static final int TF_CC_MK2_CONV	                = 0x10;
    public static final int TF_DISP_READY                   = 0x00;
    public static final int TF_NO_DISP_READY                = 0x20;
    public static final int TF_NO_DISTRESS_PIN              = 0x00;
    public static final int TF_DISTRESS_PIN                 = 0x40;
    public static final int TF_TRIVIAL_PIN                  = 0x00;
    public static final int TF_NO_TRIVIAL_PIN               = 0x80;
    public static final int TF_MK1_ALG                      = 0x00;
    public static final int TF_MK2_ALG                      = 0x01;
    public static final int TF_NO_ALPHA_PIN                 = 0x00;
    public static final int TF_ALPHA_PIN                    = 0x02;
    /**
     * Strong alpha uses bit 5, not the bit next to the alpha flag, so the alpha field spans two
     * separate bits.
     */
    public static final int TF_STRONG_ALPHA_PIN             = 0x20;
    public static final int TF_STD_SECURITY                 = 0x00;
    public static final int TF_HIGH_SECURITY                = 0x04;
    public static final int TF_OPERATION_LOCAL              = 0x00;
    public static final int TF_OPERATION_REMOTE             = 0x08;
    public static final int TF_MP                           = 0x00;
    public static final int TF_SP                           = 0x10;
    public static final int TF_KEY_DES3 		            = 0x00;
    public static final int TF_KEY_DES              		= 0x01;
    public static final int TF_KEY_AES128              		= 0x02;
    public static final int TF_KEY_AES192              		= 0x03;
    public static final int TF_KEY_AES256              		= 0x04;
    public static final int TF_KEY_RSA512                   = 0x05;
    public static final int TF_KEY_RSA1024                  = 0x06;
    public static final int TF_KEY_RSA2048                  = 0x07;
    /**
     * The highest key value, 0x08, needs the fourth bit of the key byte.
     */
    public static final int TF_KEY_SECUREID          		= 0x08;


/* Token option masks
 */
    public static final int TM_PHONE_MASK     = TF_PHONE_DISPLAY;
    /**
     * Equals 0x0E. The zero flag of a group adds nothing, so each mask is the union of the group's
     * non-zero flags.
     */
    public static final int TM_RESP_LEN_MASK = TF_DISPLAY_LEN_8|TF_DISPLAY_LEN_7|TF_DISPLAY_LEN_6|TF_DISPLAY_LEN_5|TF_DISPLAY_LEN_RAW;
    public static final int TM_DISPLAY_MASK = TF_DISPLAY_DEC|TF_DISPLAY_32|TF_DISPLAY_64;
    public static final int TM_PIN_TYPE_MASK = TF_TYPE_TKNPIN|TF_TYPE_SRVPIN;
    /**
     * Equals 0x07.
     */
    public static final int TM_PIN_LENGTH_MASK = TF_MIN_PIN1|TF_MIN_PIN2|TF_MIN_PIN3|TF_MIN_PIN4|TF_MIN_PIN5|TF_MIN_PIN6|TF_MIN_PIN7;
    /**
     * Equals 0x38.
     */
    public static final int TM_PIN_ATTEMPTS_MASK = TF_1PIN_ATTEMPT|TF_2PIN_ATTEMPT|TF_3PIN_ATTEMPT|TF_4PIN_ATTEMPT
            |TF_5PIN_ATTEMPT|TF_6PIN_ATTEMPT|TF_7PIN_ATTEMPT;
    public static final int TM_DISP_USERID_MASK = TF_DISP_USERID;
    public static final int TM_QL_MODE_MASK = TF_QL_MODE;
    /**
     * Covers both PIN mode bits directly, since the flags are plain 0 to 2.
     */
    public static final int TM_PIN_MODE_MASK = 0x03;
    /**
     * Equals 0x3C, bits 2 to 5.
     */
    public static final int TM_LANGUAGE_MASK = TF_LANG_DUTCH|TF_LANG_FRENCH|TF_LANG_GERMAN|TF_LANG_ITALIAN
            |TF_LANG_PORTUGUESE|TF_LANG_SWEDISH|TF_LANG_SPANISH|TF_LANG_ENGLISH1|TF_LANG_ENGLISH2;
    public static final int TM_TIMEOUT_MASK = TF_TIMEOUT_60|TF_TIMEOUT_90;
    public static final int TM_DISP_CHALG_MASK = TF_QL_NO_CHALLENGE;
    public static final int TM_CH_AFTER_TEST_MASK = TF_NO_CH_AFTER_TEST;
    public static final int TM_ALLOW_OFF_MASK = TF_PROHIBIT_OFF;
    public static final int TM_DP_CONVERSION_MASK = TF_DP_CONV|TF_CC_MK2_CONV;
    public static final int TM_DISP_READY_MASK = TF_NO_DISP_READY;
    public static final int TM_DISTRESS_PIN_MASK = TF_DISTRESS_PIN;
    public static final int TM_TRIVIAL_PIN_MASK = TF_NO_TRIVIAL_PIN;
    public static final int TM_ALGORITHM_MASK = TF_MK2_ALG;
    /**
     * Equals 0x22. Clearing it before writing any alpha value drops both flags, so rawSetOption
     * leaves at most one of them set.
     */
    public static final int TM_ALPHA_PIN_MASK = TF_ALPHA_PIN|TF_STRONG_ALPHA_PIN;
    public static final int TM_HIGH_SECURITY_MASK = TF_HIGH_SECURITY;
    public static final int TM_OPERATION_LOC_MASK = TF_OPERATION_REMOTE;
    public static final int TM_MULTI_PSWD_MASK = TF_SP;
    /**
     * Equals 0x0F.
     */
    public static final int TM_KEY_MASK = TF_KEY_DES|TF_KEY_AES128|TF_KEY_AES192|TF_KEY_AES256|TF_KEY_RSA512|TF_KEY_RSA1024|TF_KEY_RSA2048|TF_KEY_SECUREID;


    /**
     * Right shift that turns a masked field into its offset from the group's first designator.
     * Every flag in a group must be a multiple of 1 << shift.
     */
    private static final byte TS_PHONE_SHIFT				= 0;
    private static final byte TS_RESP_LEN_SHIFT             = 1;
    private static final byte TS_DISPLAY_SHIFT              = 4;
    private static final byte TS_PIN_TYPE_SHIFT             = 6;
    private static final byte TS_PIN_LENGTH_SHIFT           = 0;
    private static final byte TS_PIN_ATTEMPTS_SHIFT			= 3;
    private static final byte TS_DISP_USERID_SHIFT			= 6;
    private static final byte TS_QL_MODE_SHIFT				= 7;
    private static final byte TS_PIN_MODE_SHIFT				= 0;
    private static final byte TS_LANGUAGE_SHIFT				= 2;
    private static final byte TS_TIMEOUT_SHIFT				= 6;
    private static final byte TS_DISP_CHALG_SHIFT			= 0;
    private static final byte TS_CH_AFTER_TEST_SHIFT		= 1;
    private static final byte TS_ALLOW_OFF_SHIFT			= 2;
    private static final byte TS_DP_CONVERSION_SHIFT		= 3;
    private static final byte TS_DISP_READY_SHIFT			= 5;
    private static final byte TS_DISTRESS_PIN_SHIFT			= 6;
    private static final byte TS_TRIVIAL_PIN_SHIFT			= 7;
    private static final byte TS_ALGORITHM_SHIFT			= 0;
    private static final byte TS_ALPHA_PIN_SHIFT			= 1;
    private static final byte TS_HIGH_SECURITY_SHIFT		= 2;
    private static final byte TS_OPERATION_LOC_SHIFT		= 3;
    private static final byte TS_MULTI_PSWD_SHIFT			= 4;
    private static final byte TS_STRONG_ALPHA_PIN_SHIFT     = 5;
    private static final byte TS_KEY_SHIFT					= 0;

    /** Maps each option designator to its byte index, bit value and bit mask
    in the options bytes.
     */
    private static final OptionMapping sm_opMapping[] =

/*			{ByteIndex,	Value,	Mask}	*/


/*0 CT_null				*/	{new OptionMapping(TI_PHONE_BYTE,0,0),
/*1 CT_normalDisplay	*/	 new OptionMapping(TI_PHONE_BYTE,0,TM_PHONE_MASK),
/*2 CT_phoneDisplay		*/	 new OptionMapping(TI_PHONE_BYTE,1,TM_PHONE_MASK),

/*3 CT_responseLength8	*/	 new OptionMapping(TI_RESP_LEN_BYTE,0,TM_RESP_LEN_MASK),
/*4 CT_responseLength7	*/	 new OptionMapping(TI_RESP_LEN_BYTE,TF_DISPLAY_LEN_7,TM_RESP_LEN_MASK),
/*5 CT_responseLength6	*/	 new OptionMapping(TI_RESP_LEN_BYTE,TF_DISPLAY_LEN_6,TM_RESP_LEN_MASK),
/*6 CT_responseLength5	*/	 new OptionMapping(TI_RESP_LEN_BYTE,TF_DISPLAY_LEN_5,TM_RESP_LEN_MASK),
/*7 CT_responseLengthRaw*/	 new OptionMapping(TI_RESP_LEN_BYTE,TF_DISPLAY_LEN_RAW,TM_RESP_LEN_MASK),

/*8 CT_hexDisplay		*/	 new OptionMapping(TI_DISPLAY_BYTE,0,TM_DISPLAY_MASK),
/*9 CT_decDisplay		*/	 new OptionMapping(TI_DISPLAY_BYTE,0x10,TM_DISPLAY_MASK),

/*10 CT_base32Display 	*/	 new OptionMapping(TI_DISPLAY_BYTE,0x20,TM_DISPLAY_MASK),
/*11 CT_base64Display	*/	 new OptionMapping(TI_DISPLAY_BYTE,0x30,TM_DISPLAY_MASK),

/*12 CT_multiPassword		*/	 new OptionMapping(TI_MULTI_PSWD_BYTE,0x0,TM_MULTI_PSWD_MASK),
/*13 CT_singlePassword	*/	 new OptionMapping(TI_MULTI_PSWD_BYTE,0x10,TM_MULTI_PSWD_MASK),

/*14 CT_noPIN			*/	 new OptionMapping(TI_PIN_TYPE_BYTE,0x0,TM_PIN_TYPE_MASK),
/*15 CT_tokenPIN			*/	 new OptionMapping(TI_PIN_TYPE_BYTE,0x40,TM_PIN_TYPE_MASK),
/*16 CT_serverPIN			*/	 new OptionMapping(TI_PIN_TYPE_BYTE,0x80,TM_PIN_TYPE_MASK),

/*17 CT_fixedPin         */	 new OptionMapping(TI_PIN_MODE_BYTE,0x0,TM_PIN_MODE_MASK),
/*18 CT_userChangeablePin*/	 new OptionMapping(TI_PIN_MODE_BYTE,0x1,TM_PIN_MODE_MASK),
/*19 CT_serverChangeablePin*/	 new OptionMapping(TI_PIN_MODE_BYTE,0x2,TM_PIN_MODE_MASK),

/*20 CT_minPIN8			*/	 new OptionMapping(TI_PIN_LENGTH_BYTE,0x00,TM_PIN_LENGTH_MASK),
/*21 CT_minPIN1			*/	 new OptionMapping(TI_PIN_LENGTH_BYTE,0x01,TM_PIN_LENGTH_MASK),
/*22 CT_minPIN2			*/	 new OptionMapping(TI_PIN_LENGTH_BYTE,0x02,TM_PIN_LENGTH_MASK),
/*23 CT_minPIN3			*/	 new OptionMapping(TI_PIN_LENGTH_BYTE,0x03,TM_PIN_LENGTH_MASK),
/*24 CT_minPIN4			*/	 new OptionMapping(TI_PIN_LENGTH_BYTE,0x04,TM_PIN_LENGTH_MASK),
/*25 CT_minPIN5			*/	 new OptionMapping(TI_PIN_LENGTH_BYTE,0x05,TM_PIN_LENGTH_MASK),
/*26 CT_minPIN6			*/	 new OptionMapping(TI_PIN_LENGTH_BYTE,0x06,TM_PIN_LENGTH_MASK),
/*27 CT_minPIN7			*/	 new OptionMapping(TI_PIN_LENGTH_BYTE,0x07,TM_PIN_LENGTH_MASK),

/*28 CT_unlimPINAttempts	*/	 new OptionMapping(TI_PIN_ATTEMPTS_BYTE,0x00,TM_PIN_ATTEMPTS_MASK),
/*29 CT_1PINAttempts		*/	 new OptionMapping(TI_PIN_ATTEMPTS_BYTE,0x08,TM_PIN_ATTEMPTS_MASK),
/*30 CT_2PINAttempts		*/	 new OptionMapping(TI_PIN_ATTEMPTS_BYTE,0x10,TM_PIN_ATTEMPTS_MASK),
/*31 CT_3PINAttempts		*/	 new OptionMapping(TI_PIN_ATTEMPTS_BYTE,0x18,TM_PIN_ATTEMPTS_MASK),
/*32 CT_4PINAttempts		*/	 new OptionMapping(TI_PIN_ATTEMPTS_BYTE,0x20,TM_PIN_ATTEMPTS_MASK),
/*33 CT_5PINAttempts		*/	 new OptionMapping(TI_PIN_ATTEMPTS_BYTE,0x28,TM_PIN_ATTEMPTS_MASK),
/*34 CT_6PINAttempts		*/	 new OptionMapping(TI_PIN_ATTEMPTS_BYTE,0x30,TM_PIN_ATTEMPTS_MASK),
/*35 CT_7PINAttempts		*/	 new OptionMapping(TI_PIN_ATTEMPTS_BYTE,0x38,TM_PIN_ATTEMPTS_MASK),
/*36 CT_noUserId			*/	 new OptionMapping(TI_DISP_USERID_BYTE,0x00,TM_DISP_USERID_MASK),
/*37 CT_dispUserId		*/	 new OptionMapping(TI_DISP_USERID_BYTE,0x40,TM_DISP_USERID_MASK),

/*38 CT_crMode			*/	 new OptionMapping(TI_QL_MODE_BYTE,0x00,TM_QL_MODE_MASK),
/*39 CT_qlMode			*/	 new OptionMapping(TI_QL_MODE_BYTE,0x80,TM_QL_MODE_MASK),

/*40 CT_DES3				*/	 new OptionMapping(TI_KEY_BYTE,0x00,TM_KEY_MASK),
/*41 CT_DES				*/	 new OptionMapping(TI_KEY_BYTE,0x1,TM_KEY_MASK),
/*42 CT_AES128			*/	 new OptionMapping(TI_KEY_BYTE,0x2,TM_KEY_MASK),
/*43 CT_AES192			*/	 new OptionMapping(TI_KEY_BYTE,0x3,TM_KEY_MASK),
/*44 CT_AES256			*/	 new OptionMapping(TI_KEY_BYTE,0x4,TM_KEY_MASK),
/*45 CT_RSA512			*/	 new OptionMapping(TI_KEY_BYTE,0x5,TM_KEY_MASK),
/*46 CT_RSA1024			*/	 new OptionMapping(TI_KEY_BYTE,0x6,TM_KEY_MASK),
/*47 CT_RSA2048			*/	 new OptionMapping(TI_KEY_BYTE,0x7,TM_KEY_MASK),
/*48 CT_SecureId			*/	 new OptionMapping(TI_KEY_BYTE,0x8,TM_KEY_MASK),

/*49 CT_qlChallenge		*/	 new OptionMapping(TI_DISP_CHALG_BYTE,0x00,TM_DISP_CHALG_MASK),
/*50 CT_qlNoChallenge		*/	 new OptionMapping(TI_DISP_CHALG_BYTE,0x01,TM_DISP_CHALG_MASK),

/*51 CT_English			*/	 new OptionMapping(TI_LANGUAGE_BYTE,0x00,TM_LANGUAGE_MASK),
/*52 CT_Dutch				*/	 new OptionMapping(TI_LANGUAGE_BYTE,0x04,TM_LANGUAGE_MASK),
/*53 CT_French			*/	 new OptionMapping(TI_LANGUAGE_BYTE,0x08,TM_LANGUAGE_MASK),
/*54 CT_German			*/	 new OptionMapping(TI_LANGUAGE_BYTE,0x0c,TM_LANGUAGE_MASK),
/*55 CT_Italian			*/	 new OptionMapping(TI_LANGUAGE_BYTE,0x10,TM_LANGUAGE_MASK),
/*56 CT_Portuguese		*/	 new OptionMapping(TI_LANGUAGE_BYTE,0x14,TM_LANGUAGE_MASK),
/*57 CT_Swedish			*/	 new OptionMapping(TI_LANGUAGE_BYTE,0x18,TM_LANGUAGE_MASK),
/*58 CT_Spanish			*/	 new OptionMapping(TI_LANGUAGE_BYTE,0x1c,TM_LANGUAGE_MASK),
/*59 CT_English1			*/	 new OptionMapping(TI_LANGUAGE_BYTE,0x20,TM_LANGUAGE_MASK),
/*60 CT_English2			*/	 new OptionMapping(TI_LANGUAGE_BYTE,0x24,TM_LANGUAGE_MASK),

/*61 CT_timeout30			*/	 new OptionMapping(TI_TIMEOUT_BYTE,0x00,TM_TIMEOUT_MASK),
/*62 CT_timeout60			*/	 new OptionMapping(TI_TIMEOUT_BYTE,0x40,TM_TIMEOUT_MASK),
/*63 CT_timeout90			*/	 new OptionMapping(TI_TIMEOUT_BYTE,0x80,TM_TIMEOUT_MASK),

/*64 CT_chalAfterTest     */	 new OptionMapping(TI_CH_AFTER_TEST_BYTE,0x00,TM_CH_AFTER_TEST_MASK),
/*65 CT_noChalAfterTest   */	 new OptionMapping(TI_CH_AFTER_TEST_BYTE,0x02,TM_CH_AFTER_TEST_MASK),

/*66 CT_allowOff          */	 new OptionMapping(TI_ALLOW_OFF_BYTE,0x00,TM_ALLOW_OFF_MASK),
/*67 CT_prohibitOff       */	 new OptionMapping(TI_ALLOW_OFF_BYTE,0x04,TM_ALLOW_OFF_MASK),

/*68 CT_ccConversion      */	 new OptionMapping(TI_DP_CONVERSION_BYTE,0x00,TM_DP_CONVERSION_MASK),
/*69 CT_dpConversion      */	 new OptionMapping(TI_DP_CONVERSION_BYTE,0x08,TM_DP_CONVERSION_MASK),
/*70 CT_ccMk2Conversion   */	 new OptionMapping(TI_DP_CONVERSION_BYTE,0x10,TM_DP_CONVERSION_MASK),

/*71 CT_dispReady         */	 new OptionMapping(TI_DISP_READY_BYTE,0x00,TM_DISP_READY_MASK),
/*72 CT_noDispReady       */	 new OptionMapping(TI_DISP_READY_BYTE,0x20,TM_DISP_READY_MASK),

/*73 CT_noDistressPin     */	 new OptionMapping(TI_DISTRESS_PIN_BYTE,0x00,TM_DISTRESS_PIN_MASK),
/*74 CT_distressPin       */	 new OptionMapping(TI_DISTRESS_PIN_BYTE,0x40,TM_DISTRESS_PIN_MASK),

/*75 CT_trivialPin        */	 new OptionMapping(TI_TRIVIAL_PIN_BYTE,0x00,TM_TRIVIAL_PIN_MASK),
/*76 CT_noTrivialPin      */	 new OptionMapping(TI_TRIVIAL_PIN_BYTE,0x80,TM_TRIVIAL_PIN_MASK),

/*77 CT_mk1Algorithm      */	 new OptionMapping(TI_ALGORITHM_BYTE,0x00,TM_ALGORITHM_MASK),
/*78 CT_mk2Algorithm      */	 new OptionMapping(TI_ALGORITHM_BYTE,0x01,TM_ALGORITHM_MASK),

/*79 CT_noAlphaPIN        */	 new OptionMapping(TI_ALPHA_PIN_BYTE,0x00,TM_ALPHA_PIN_MASK),
/*80 CT_alphaPIN          */	 new OptionMapping(TI_ALPHA_PIN_BYTE,0x02,TM_ALPHA_PIN_MASK),
/*81 CT_strongAlphaPIN    */	 new OptionMapping(TI_ALPHA_PIN_BYTE,0x20,TM_ALPHA_PIN_MASK),

/*82 CT_stdSecurity       */	 new OptionMapping(TI_HIGH_SECURITY_BYTE,0x00,TM_HIGH_SECURITY_MASK),
/*83 CT_highSecurity      */	 new OptionMapping(TI_HIGH_SECURITY_BYTE,0x04,TM_HIGH_SECURITY_MASK),

/*84 CT_localOperation    */	 new OptionMapping(TI_OPERATION_LOC_BYTE,0x00,TM_OPERATION_LOC_MASK),
/*85 CT_remoteOperation   */	 new OptionMapping(TI_OPERATION_LOC_BYTE,0x08,TM_OPERATION_LOC_MASK)};

    /**
     * Indexed by the raw language offset 0 to 9, so the order must follow CT_English to
     * CT_English2.
     */
    private static final String[] sm_strLanguage = {"English", "Dutch", "French", "German", "Italian",
                                                    "Portuguese", "Swedish", "Spanish", "English 1", "English 2"};
    public static final boolean READ = true;
    public static final boolean WRITE = false;
    /**
     * Indexed directly by designator, from CT_null's empty text at 0 to the six PIN style texts at
     * the end. A new designator needs its text at the same position.
     */
    public static final String[] sm_strOptionText_English = {
        "",
        "No",
        "Yes",
        "8 characters",
        "7 characters",
        "6 characters",
        "5 characters",
        "Raw response",
        "Hexadecimal",
        "Decimal",
        "Base 32",
        "Base 64",
        "Multiple",
        "Single",
        "No PIN",
        "PIN stored on Token",
        "PIN stored on Server",
        "Fixed PIN",
        "User-changeable PIN",
        "Server-changeable PIN",
        "8 digits",
        "1 digits",
        "2 digits",
        "3 digits",
        "4 digits",
        "5 digits",
        "6 digits",
        "7 digits",
        "Unlimited",
        "1 PIN attempt",
        "2 PIN attempts",
        "3 PIN attempts",
        "4 PIN attempts",
        "5 PIN attempts",
        "6 PIN attempts",
        "7 PIN attempts",
        "No",
        "Yes",
        "Challenge-response",
        "QuickLog",
        "Triple DES key",
        "DES key",
        "AES 128 bit key",
        "AES 192 bit key",
        "AES 256 bit key",
        "RSA 512 bit key",
        "RSA 1024 bit key",
        "RSA 2048 bit key",
        "SecurID key",
        "Yes",
        "No",
        "English",
        "Dutch",
        "French",
        "German",
        "Italian",
        "Portuguese",
        "Swedish",
        "Spanish",
        "English 1",
        "English 2",
        "30 seconds",
        "60 seconds",
        "90 seconds",
        "Display challenge after display test",
        "Don't display challenge after display test",
        "Yes",
        "No",
        "DrariNor decimal conversion",
        "Digital Pathways decimal conversion",
        "DrariNor Mk 2 conversion",
        "Display 'Ready' prompt",
        "Don't display 'Ready' prompt",
        "No distress PIN",
        "Use distress PIN",
        "Yes",
        "No",
        "Mk 1 Algorithm",
        "Mk 2 Algorithm",
        "Digits only",
        "Alpha-numeric",
        "Strong Alpha-numeric",
        "Standard",
        "High (double)",
        "Local operation",
        "Remote operation",
        "No PIN",
        "Fixed PIN",
        "User-changeable PIN",
        "Stored on server, Fixed PIN",
        "Stored on server, User-changeable PIN",
        "Stored on server, Server-changeable PIN"};


    private static final String sm_strPhoneMode             = "Phone mode";
    private static final String sm_strResponseLength        = "Response length";
    private static final String sm_strDisplayMode           = "Display mode";
    private static final String sm_strPswdPerCycle          = "Password per power cycle";
    private static final String sm_strPinType               = "PIN type";
    private static final String sm_strPinMode               = "PIN mode";
    private static final String sm_strMinPinLength          = "Min. PIN length";
    private static final String sm_strPinAttempts           = "PIN attempts";
    private static final String sm_strDisplayId             = "Display token Id.";
    private static final String sm_strResponseMode          = "Response mode";
    private static final String sm_strKeyType               = "Key type";
    private static final String sm_strDispQlChallenge       = "Display QuickLog challenge";
    private static final String sm_strLanguageCaption       = "Language";
    private static final String sm_strTimeout               = "Timeout";
    private static final String sm_strAfterDispTest         = "After display test";
    private static final String sm_strPowerOff              = "Power off";
    private static final String sm_strDecConversion         = "Decimal conversion";
    private static final String sm_strDispReady             = "Prompt";
    private static final String sm_strDistressPin           = "Distress PIN";
    private static final String sm_strTrivialPin            = "Trivial PIN";
    private static final String sm_strAlgorithm             = "Algorithm";
    private static final String sm_strAlphaPin              = "PIN characters";
    private static final String sm_strHighSecurity          = "Security";
    private static final String sm_strOperationalLocation   = "Operational location";

    /**
     * Indexed by designator like the option texts, but ends at CT_remoteOperation; PIN style
     * designators have no caption here.
     */
    private static final String[] sm_strCaptionText_English = {
        "",
        sm_strPhoneMode,
        sm_strPhoneMode,
        sm_strResponseLength,
        sm_strResponseLength,
        sm_strResponseLength,
        sm_strResponseLength,
        sm_strResponseLength,
        sm_strDisplayMode,
        sm_strDisplayMode,
        sm_strDisplayMode,
        sm_strDisplayMode,
        sm_strPswdPerCycle,
        sm_strPswdPerCycle,
        sm_strPinType,
        sm_strPinType,
        sm_strPinType,
        sm_strPinMode,
        sm_strPinMode,
        sm_strPinMode,
        sm_strMinPinLength,
        sm_strMinPinLength,
        sm_strMinPinLength,
        sm_strMinPinLength,
        sm_strMinPinLength,
        sm_strMinPinLength,
        sm_strMinPinLength,
        sm_strMinPinLength,
        sm_strPinAttempts,
        sm_strPinAttempts,
        sm_strPinAttempts,
        sm_strPinAttempts,
        sm_strPinAttempts,
        sm_strPinAttempts,
        sm_strPinAttempts,
        sm_strPinAttempts,
        sm_strDisplayId,
        sm_strDisplayId,
        sm_strResponseMode,
        sm_strResponseMode,
        sm_strKeyType,
        sm_strKeyType,
        sm_strKeyType,
        sm_strKeyType,
        sm_strKeyType,
        sm_strKeyType,
        sm_strKeyType,
        sm_strKeyType,
        sm_strKeyType,
        sm_strDispQlChallenge,
        sm_strDispQlChallenge,
        sm_strLanguageCaption,
        sm_strLanguageCaption,
        sm_strLanguageCaption,
        sm_strLanguageCaption,
        sm_strLanguageCaption,
        sm_strLanguageCaption,
        sm_strLanguageCaption,
        sm_strLanguageCaption,
        sm_strLanguageCaption,
        sm_strLanguageCaption,
        sm_strTimeout,
        sm_strTimeout,
        sm_strTimeout,
        sm_strAfterDispTest,
        sm_strAfterDispTest,
        sm_strPowerOff,
        sm_strPowerOff,
        sm_strDecConversion,
        sm_strDecConversion,
        sm_strDecConversion,
        sm_strDispReady,
        sm_strDispReady,
        sm_strDistressPin,
        sm_strDistressPin,
        sm_strTrivialPin,
        sm_strTrivialPin,
        sm_strAlgorithm,
        sm_strAlgorithm,
        sm_strAlphaPin,
        sm_strAlphaPin,
        sm_strAlphaPin,
        sm_strHighSecurity,
        sm_strHighSecurity,
        sm_strOperationalLocation,
        sm_strOperationalLocation};

    private static final CCUmiBase sm_umiBase = new CCUmiBase("006","002");

    /**
     * Message ids under sm_umiBase. Some setters pass the same strings as literals, so these
     * values must not be renumbered.
     */
    private static final java.lang.String CCMSG_ID_ACCESS_DENIED                = "000";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_1             = "001";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_2             = "002";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_3             = "003";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_4             = "004";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_5             = "005";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_6             = "006";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_7             = "007";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_8             = "008";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_9             = "009";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_10            = "010";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_11            = "011";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_12            = "012";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_13            = "013";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_14            = "014";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_15            = "015";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_16            = "016";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_17            = "017";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_18            = "018";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_19            = "019";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_20            = "020";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_21            = "021";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_22            = "022";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_23            = "023";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_24            = "024";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_25            = "025";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_26            = "026";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_28            = "027";
    private static final java.lang.String CCMSG_ID_INVALID_OPTION_29            = "028";
    private static final java.lang.String CCMSG_ID_INVALID_VALUE                = "029";
    private static final java.lang.String CCMSG_ID_NOT_SUPPORTED                = "030";
    private static final java.lang.String CCMSG_ID_BAD_OPTION_READ              = "031";
    private static final java.lang.String CCMSG_ID_BAD_OPTION_WRITE             = "032";

    /** Get the first of the phone display options.
     */
    public static final int getFirstPhoneDisplayOption(){
        // Each getFirst and getLast pair brackets a contiguous run of designators. The getters add
        // the raw field offset to the first one, so members must stay in flag order.
        return CT_normalDisplay;
    }

    /** Get the last of the phone display options.
     */
    public static final int getLastPhoneDisplayOption(){
        return CT_phoneDisplay;
    }

    /** Get the first of the response length options.
     */
    public static final int getFirstResponseLengthOption(){
        return CT_responseLength8;
    }

    /** Get the last of the response length options
     */
    public static final int getLastResponseLengthOption(){
        return CT_responseLengthRaw;
    }

    /** Get the first of the response mode options.
     */
    public static final int getFirstRespModeOption(){
        return CT_hexDisplay;
    }

    /** Get the last of the response mode options
     */
    public static final int getLastRespModeOption(){
        return CT_base64Display;
    }

    /** Get the first of the multi-password options.
     */
    public static final int getFirstMultiPswdOption(){
        return CT_multiPassword;
    }

    /** Get the last of the multi-password options
     */
    public static final int getLastMultiPswdOption(){
        return CT_singlePassword;
    }

    /** Get the first of the PIN type options.
     */
    public static final int getFirstPinTypeOption(){
        return CT_noPin;
    }

    /** Get the last of the PIN type options
     */
    public static final int getLastPinTypeOption(){
        return CT_serverPin;
    }

    /** Get the first of the PIN mode options.
     */
    public static final int getFirstPinModeOption(){
        return CT_fixedPin;
    }

    /** Get the last of the PIN mode options
     */
    public static final int getLastPinModeOption(){
        return CT_serverChangeablePin;
    }

    /** Get the first of the minimum PIN options.
     */
    public static final int getFirstMinPINOption(){
        return CT_minPIN8;
    }

    /** Get the last of the minimum PIN options
     */
    public static final int getLastMinPINOption(){
        return CT_minPIN7;
    }

    /** Get the first of the PIN attempts options.
     */
    public static final int getFirstPinAttemptsOption(){
        return CT_unlimPINAttempts;
    }

    /** Get the last of the PIN attempts options
     */
    public static final int getLastPinAttemptsOption(){
        return CT_7PINAttempts;
    }

    /** Get the first of the display user ID options.
     */
    public static final int getFirstUserIdDisplayOption(){
        return CT_noUserId;
    }

    /** Get the last of the display user ID options
     */
    public static final int getLastUserIdDisplayOption(){
        return CT_dispUserId;
    }

    /** Get the first of the QuickLog options.
     */
    public static final int getFirstQuickLogOption(){
        return CT_crMode;
    }

    /** Get the last of the QuickLog options
     */
    public static final int getLastQuickLogOption(){
        return CT_qlMode;
    }

    /** Get the first of the key type options.
     */
    public static final int getFirstKeyTypeOption(){
        return CT_DES3;
    }

    /** Get the last of the key type options
     */
    public static final int getLastKeyTypeOption(){
        return CT_SecureId;
    }

    /** Get the first of the display QuickLog challenge options.
     */
    public static final int getFirstDispChallengeOption(){
        return CT_qlChallenge;
    }

    /** Get the last of the display QuickLog challenges options
     */
    public static final int getLastDispChallengeOption(){
        return CT_qlNoChallenge;
    }

    /** Get the first of the language options.
     */
    public static final int getFirstLanguageOption(){
        return CT_English;
    }

    /** Get the last of the language options
     */
    public static final int getLastLanguageOption(){
        return CT_English2;
    }

    /** Get the first of the timeout options.
     */
    public static final int getFirstTimeoutOption(){
        return CT_timeout30;
    }

    /** Get the last of the timeout options
     */
    public static final int getLastTimeoutOption(){
        return CT_timeout90;
    }

    /** Get the first of the challenge after display test options.
     */
    public static final int getFirstChalgAfterTestOption(){
        return CT_chalAfterTest;
    }

    /** Get the last of the challenge after display test options.
     */
    public static final int getLastChalgAfterTestOption(){
        return CT_noChalAfterTest;
    }

    /** Get the first of the allow turn off options.
     */
    public static final int getFirstAllowOffOption(){
        return CT_allowOff;
    }

    /** Get the last of the allow turn off options.
     */
    public static final int getLastAllowOffOption(){
        return CT_prohibitOff;
    }

    /** Get the first of the decimal conversion options.
     */
    public static final int getFirstDpConversionOption(){
        return CT_ccConversion;
    }

    /** Get the last of the decimal conversion options.
     */
    public static final int getLastDpConversionOption(){
        return CT_ccMk2Conversion;
    }

    /** Get the first of the display ready options.
     */
    public static final int getFirstDisplayReadyOption(){
        return CT_dispReady;
    }

    /** Get the last of the display ready options.
     */
    public static final int getLastDisplayReadyOption(){
        return CT_noDispReady;
    }

    /** Get the first of the distress PIN options.
     */
    public static final int getFirstDistressPINOption(){
        return CT_noDistressPIN;
    }

    /** Get the last of the distress PIN options.
     */
    public static final int getLastDistressPINOption(){
        return CT_distressPIN;
    }

    /** Get the first of the trivial PIN options.
     */
    public static final int getFirstTrivialPINOption(){
        return CT_trivialPIN;
    }

    /** Get the last of the trivial PIN options.
     */
    public static final int getLastTrivialPINOption(){
        return CT_noTrivialPIN;
    }

    /** Get the first of the algorithm options.
     */
    public static final int getFirstAlgorithmOption(){
        return CT_mk1Algorithm;
    }

    /** Get the last of the algorithm options.
     */
    public static final int getLastAlgorithmOption(){
        return CT_mk2Algorithm;
    }

    /** Get the first of the alphanumeric PIN options.
     */
    public static final int getFirstAlphaPINOption(){
        return CT_noAlphaPIN;
    }

    /** Get the last of the alphanumeric PIN options.
     */
    public static final int getLastAlphaPINOption(){
        return CT_strongAlphaPIN;
    }

    /** Get the first of the high security options.
     */
    public static final int getFirstHighSecurityOption(){
        return CT_stdSecurity;
    }

    /** Get the last of the high security options.
     */
    public static final int getLastHighSecurityOption(){
        return CT_highSecurity;
    }

    /** Get the first of the operation location options.
     */
    public static final int getFirstOperationLocationOption(){
        return CT_localOperation;
    }

    /** Get the last of the operation location options.
     */
    public static final int getLastOperationLocationOption(){
        return CT_remoteOperation;
    }

    /** Get the first of the PIN style options.
     */
    public static final int getFirstPINStyleOption(){
        return CT_NoPINStyle;
    }

    /** Get the last of the PIN style options.
     */
    public static final int getLastPINStyleOption(){
        // Ends at CT_MaxValue; setPinStyleOption uses this pair as its range check.
        return CT_SvrSChgPINStyle;
    }

    /** Create a token options object from the given raw options bytes and configuration.
       At most CT_ARRAY_SIZE bytes are copied.
       @param byOpts The raw token options values
       @param oConfig The token configuration
     */
    public TokenOptions(byte[] byOpts, TokenConfig oConfig){

        // Shorter input leaves the trailing bytes zero, and longer input is cut to CT_ARRAY_SIZE.
        // A null array throws NullPointerException here.
        int nLength = byOpts.length < CT_ARRAY_SIZE ? byOpts.length : CT_ARRAY_SIZE;
        System.arraycopy(byOpts, 0, m_byOptions, 0, nLength);
        // The config is stored, not copied, so it is shared with the caller.
        m_config = oConfig;
    }

    /** Create a copy of the given token options.
       @param oOpts The token options to copy
     */
    public TokenOptions(TokenOptions oOpts){

        // Copies the bytes but shares the config object.
        this(oOpts.m_byOptions, oOpts.m_config);
    }

    /** Create a set of token option settings for the token model
       corresponding to the given serial number. The new token options
       will have the default option settings and write accesses
       for that token model.

       @param serial The serial number of the token
       @exception com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException This token model
        or serial number is not supported
       @see #getWriteAccess
     */

    public TokenOptions(long serial) throws CCInvalidSerialNumberException{
        // Delegates to the copy constructor, so later changes to this object leave the model's
        // default bytes untouched.
        this(TokenConfig.getTokenConfig(serial).getTokenDefaults());

    }

    /** Creates a new instance of the TokenOptions class with the default
       option settings of the given model number.
       @param model The model number of the token
       @exception com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException This token model is not supported
       @see #TokenOptions(long)
     */

    public TokenOptions(short model) throws CCInvalidSerialNumberException{
        this(TokenConfig.getConfig(model).getTokenDefaults());

    }

    /** Create a token options object with the default option settings of the
       given model number and sets the key type to <code>keyType</code> if it
       differs from the default and is permitted.

       @param serial The model number of the token
       @param keyType The key type option
       @exception com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException This token model is not supported
       @see #getWriteAccess
     */
    public TokenOptions(short serial, int keyType) throws CCInvalidSerialNumberException {
        // Starts from the model defaults. The key type is changed only afterwards, and only when
        // it differs and the config permits it.
        this(TokenConfig.getConfig(serial).getTokenDefaults());

        // Looked up a second time because no statement may precede the this(...) call.
        TokenConfig config = TokenConfig.getConfig(serial);
        try {
            // A keyType of 0, CT_null, keeps the model's default key.
            if (keyType != 0
            && keyType != getKeyTypeOption()
            && config.isKeyTypePermitted(keyType))
                setKeyTypeOption(keyType);
        }

        catch (CCTokenException ex) {
            // Any refusal while setting the key, including a write-access denial, surfaces as
            // CCInvalidSerialNumberException with the original as its cause.
            throw new CCInvalidSerialNumberException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_1),
               "Invalid token key type: " + keyType + ".", ex);
        }

    }

    /** Creates a new instance of the TokenOptions class.
     */
    public TokenOptions(){

        // Leaves the bytes all zero and no config. Setters, testAccess and getOptionsBytes throw
        // NullPointerException until setConfig supplies a config.
        m_config = null;
    }

    /** Create a token options object initialized to the specified raw options values and
       default write access values for the token with the specified serial number.
       @param byOpts The token options values for the token.
       @param model The token serial number
       @exception  com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException This token is not supported
     */
    public TokenOptions(byte[] byOpts, long model) throws CCInvalidSerialNumberException{
        // The long is resolved with getTokenConfig, the same lookup TokenOptions(long) uses.
        this(byOpts, TokenConfig.getTokenConfig(model));

    }

    /** Constructor that sets the initial options byte array to the value of <code>rgOptions</code> and the initial
        write accesses to the default for the specified token model number.

       @param rgOptions  Initial options values
       @param model Model type to use determine token write access
     */
    public TokenOptions(byte[] rgOptions,short model){
        // The short is resolved with getConfig, the lookup the model constructors use.
        this(rgOptions,TokenConfig.getConfig(model));

    }

    /** This clone method copies the current options data to the clone. The clone's options data may
       be written to, any changes are not reflected by the cloned object's options data.
    */
    @Override
    public Object clone(){

        // Bytes are copied, so the clone can be changed independently; the config is shared.
        return new TokenOptions(m_byOptions, m_config);
    }//TokenOptions.clone

    /** Gets the write access definition.
    @return The byte array defining write access to the relevant options settings.
    */
    public byte[] getWriteAccess(){

        // A set bit in a byte of this array denies writes to every field whose mask covers that
        // bit; see testAccess.
        return m_config.getWriteAccess();
    }


	public TokenConfig getConfig(){
		return m_config;
    }


    /** Set an option for this TokenOptions object if the configuration permits it.
       @param nOption The option value to set
       @exception com.drarinor.cryptoadmin.token.CCTokenOptionException not a permitted option value
       @exception com.drarinor.cryptoadmin.token.CCTokenAccessException Permission denied
     */
    public void setOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        // Two checks run in order: the config must permit this value, then rawSetOption checks
        // write access. A refused value throws CCTokenOptionException; a read-only field throws
        // CCTokenAccessException.
        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_1),
               "Invalid token option value " + getOptionText(nOption, CT_English) + " in 'setOption'.");
    }

    /** Sets the bits of an option in the given options bytes.

     */
    private static void rawSetOption(int nOption, byte[] rgBytes){


        // nOption must be below CT_FirstCompound, since PIN style designators have no entry here.
        OptionMapping opMap = sm_opMapping[nOption];
        // Clears the whole field first so no earlier value of the group survives; other fields
        // sharing the byte are untouched. For byte 0x41 and CT_responseLength6: 0x41 & ~0x0E =
        // 0x41, then | 0x04 = 0x45.
        rgBytes[opMap.m_byIndex] &= ~opMap.m_nMask;
        rgBytes[opMap.m_byIndex] |= opMap.m_nValue;

    }

    /** Set an option for this TokenOptions object after checking write access.

     */

    private void rawSetOption(int nOption) throws CCTokenAccessException{

        // Access is tested before anything is written, so a denied call leaves the bytes
        // unchanged.
        testAccess(nOption);
        rawSetOption(nOption, m_byOptions);
    }



    /** Set an option for a TokenOptions object.
       @param nOption The option value to set
       @param rgBytes The array containing the TokenOptions data
       @exception com.drarinor.cryptoadmin.token.CCTokenOptionException not a valid option value
     */
    public static void setOption(int nOption, byte[] rgBytes) throws CCTokenOptionException{

        // Range check only. This static form never consults a config or write access, and works on
        // any caller-supplied array of at least six bytes.
        if (nOption < CT_MinValue || nOption >= CT_FirstCompound)
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_2),
               "Invalid token option value " + getOptionText(nOption, CT_English) + " in 'setOption'.");

    rawSetOption(nOption, rgBytes);

    }




    /** Tests for write access for an option setting. Normally, these methods are called
       internally when setting an option. However, these methods are also available if it is
       required to query a TokenOptions object before attempting to write to it.
       @param nOption The the option value to test for write access
       @exception com.drarinor.cryptoadmin.token.CCTokenAccessException Permission denied
     */
    public void testAccess(int nOption) throws CCTokenAccessException{

        // Guards the table lookup below. getOptionText copes with an out-of-range value in the
        // message.
        if (nOption < CT_MinValue || nOption >= CT_FirstCompound)
            throw new CCTokenAccessException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_3),
               "Invalid token option value " + getOptionText(nOption, CT_English) + "" + " in 'testAccess'.");

        OptionMapping opMap = sm_opMapping[nOption];

        // Any write-access bit inside the field's mask denies the whole field. A write-access byte
        // 1 of 0x38 locks PIN attempts but not the minimum PIN length.
        if ((m_config.getWriteAccess()[opMap.m_byIndex] & opMap.m_nMask) != 0)
            throw new CCTokenAccessException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_ACCESS_DENIED),
               "Denied write access to token option " + getOptionText(nOption, CT_English));

    }//TokenOptions.testAccess

    /** Tests whether the option may be written.
       @return True if write access to the option is granted
     */

    public boolean isWritable(int nOption){

        // Any exception counts as not writable, including an unset config or an out-of-range
        // option.
        try {
        testAccess(nOption);
        return true;
        }
        catch (Exception ex) {//protection against bogus option values
        return false;
        }
    }

    /** Get the phone display option.
       @return The phone display option
       @see #setPhoneDisplayOption
     */
    public int getPhoneDisplayOption(){

        // The phone field is bit 0, so its raw value is the offset without a shift.
        return getFirstPhoneDisplayOption() + (m_byOptions[TI_PHONE_BYTE] & TM_PHONE_MASK);
    }

    /** Set the phone mode option.
       @see #isPhoneDisplay
       @see #getPhoneDisplayOption

     */
    public void setPhoneDisplayOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        // Same checks and exceptions as setOption; only the message id and text differ. The same
        // holds for the other single-group setters below.
        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_4),
               "Invalid phone option value " + getOptionText(nOption, CT_English));
    }


	public boolean isPhoneDisplay(){

		return (m_byOptions[TI_PHONE_BYTE]  & TM_PHONE_MASK) == TF_PHONE_DISPLAY;
	}


	public void setPhoneDisplay(boolean bPhone) throws CCTokenAccessException, CCTokenConfigException, CCTokenOptionException {
		// TF_ values 0 and 1 double as offsets because the field needs no shift.
		setOption(getFirstPhoneDisplayOption() + (bPhone ? TF_PHONE_DISPLAY : TF_NORMAL_DISPLAY));
	}


    /** Get the response length option.
       @see #setResponseLengthOption
     */
    public int getResponseLengthOption(){

        // Raw 0x04 shifts to 2 and gives CT_responseLength6.
        return getFirstResponseLengthOption() + ((m_byOptions[TI_RESP_LEN_BYTE] & TM_RESP_LEN_MASK) >>> TS_RESP_LEN_SHIFT);
    }


    /** Sets the response length option.

       @param nOption The value of the response length option to set
       @exception com.drarinor.cryptoadmin.token.CCTokenOptionException Not a valid option
       @exception com.drarinor.cryptoadmin.token.CCTokenAccessException Permission denied
       @see #getResponseLengthOption
    */

    public void setResponseLengthOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException{

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_5),
               "Invalid display length option value " + getOptionText(nOption, CT_English));
    }


	public int getResponseLength(){

		// Offsets 0 to 3 give 8 down to 5 characters. The raw option, offset 4, reads as 4.
		return 8 - ((m_byOptions[TI_RESP_LEN_BYTE] & TM_RESP_LEN_MASK) >>> TS_RESP_LEN_SHIFT);
	}

	public void setResponseLength(int nSize) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException{

		// Inverse of getResponseLength: 6 gives CT_responseLength6, and 4 selects
		// CT_responseLengthRaw.
		setOption(getFirstResponseLengthOption() + 8 - nSize);
	}


    /**
       @see #setRespModeOption
     */

    public int getRespModeOption(){

        // Bits 4 and 5: 0x20 shifts to 2 and gives CT_base32Display.
        return getFirstRespModeOption() + ((m_byOptions[TI_DISPLAY_BYTE] & TM_DISPLAY_MASK) >>> TS_DISPLAY_SHIFT);
    }

    /**

       @param nOption The value of the response mode option to set.
       @see #getRespModeOption
    */

    public void setRespModeOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException{

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_6),
               "Invalid display mode option value " + getOptionText(nOption, CT_English));
    }



    /** Gets the multi-password option.
       @see #setMultiPassword
     */
    public int getMultiPswdOption(){

        // Bit 4 of byte 4: clear means multiple passwords, set means single.
        return getFirstMultiPswdOption() + ((m_byOptions[TI_MULTI_PSWD_BYTE] & TM_MULTI_PSWD_MASK) >>> TS_MULTI_PSWD_SHIFT);
    }

    /** Sets the multi-password option.
       @see #getMultiPswdOption
    */
    public void setMultiPswdOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException{

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_7),
               "Invalid multi-password option value " + getOptionText(nOption, CT_English));
    }

    /** Get multi-password setting.
       @see #setMultiPassword
     */
    public boolean isMultiPassword(){

        return (m_byOptions[TI_MULTI_PSWD_BYTE] & TM_MULTI_PSWD_MASK) == TF_MP;
    }

    /** Sets multi-password option.
    @param bMultiPswd TRUE = set the multi-password option.
    */
    public void setMultiPassword(boolean bMultiPswd) throws CCTokenAccessException, CCTokenConfigException, CCTokenOptionException{

        // false selects offset 1, CT_singlePassword.
        setOption(getFirstMultiPswdOption() + (bMultiPswd ? 0 : 1));
    }


    /**
       @see #getPinTypeOption
     */
    public void setPinTypeOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_8),
               "Invalid PIN type option value " + getOptionText(nOption, CT_English));

    }

    /**
       @see #setPinTypeOption
    */
    public int getPinTypeOption(){

    int nPinType = 0;

    // The byte is sign-extended to int, but the positive mask drops those bits before the unsigned
    // shift. 0x80 gives 2, CT_serverPin.
    nPinType = (m_byOptions[TI_PIN_TYPE_BYTE] & TM_PIN_TYPE_MASK) >>> TS_PIN_TYPE_SHIFT;
    return getFirstPinTypeOption() + nPinType;
    }

    public int getPinType(){

        // Raw 0 is no PIN, 1 is on the token, 2 is on the server.
        return (m_byOptions[TI_PIN_TYPE_BYTE] & TM_PIN_TYPE_MASK) >>> TS_PIN_TYPE_SHIFT;
    }

    /**
       @return TRUE if this token is configured for no pin.
       @see #getPinType
     */
    public boolean isNoPinType(){

        return getPinTypeOption() == CT_noPin;
    }


    /**
       @return True if this token is configured for local pin validation
       @see #getPinTypeOption
       @see #getPinType
       @see #getPinModeOption
     */
    public boolean isTokenPinType(){

        return getPinTypeOption() == CT_tokenPin;
    }

    /**
       @return True if this token is configured for remote pin validation
       @see #getPinTypeOption
       @see #getPinType
       @see #getPinModeOption
     */
    public boolean isServerPinType(){

        return getPinTypeOption() == CT_serverPin;
    }

    /** Gets the available PIN character options for tokens having a local PIN
     @return The integer array containing the available PIN character option(s) for tokens having a
                 local PIN
     @see #getServerPinType
     **/
    public static int[] getTokenPinType(){
        // A new array on each call, so callers may change it. Token PINs offer digits only.
        return  new int[] {CT_noAlphaPIN};
    }

    /** Gets the available PIN character options for tokens having a server-side PIN
     @return The array containing the available PIN character option(s) for tokens having a server-side PIN
     @see #getTokenPinType
     **/
    public static int[] getServerPinType(){
        // Server PINs offer all three character choices.
        return  new int[] {CT_noAlphaPIN, CT_alphaPIN, CT_strongAlphaPIN};

    }







    /** Get the PIN mode option
       @see #setPinModeOption
     */
    public int getPinModeOption(){

        // The shift is zero, so the value is the first PIN mode plus the raw two-bit field.
        return getFirstPinModeOption() + (m_byOptions[TI_PIN_MODE_BYTE] & TM_PIN_MODE_MASK) >>> TS_PIN_MODE_SHIFT;
    }

    /** Sets the PIN mode option for the token.
       @see #getPinModeOption
     */
    public void setPinModeOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException{

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_9),
               "Invalid PIN mode option value " + getOptionText(nOption, CT_English));
    }

    public int getPinMode(){

        // Raw 0 is fixed, 1 user-changeable, 2 server-changeable.
        return (m_byOptions[TI_PIN_MODE_BYTE] & TM_PIN_MODE_MASK) >>> TS_PIN_MODE_SHIFT;
    }

    public int getPinStyleOption(){

        // Combines PIN type and mode into one compound designator. The mode is ignored when there
        // is no PIN.
        switch (getPinTypeOption()) {
            case CT_tokenPin:

                // Any non-fixed mode on a token PIN reports as user-changeable, since no token
                // style is server-changeable.
                return (getPinModeOption() == CT_fixedPin) ? CT_TknFixedPINStyle : CT_TknUChgPINStyle;

            case CT_serverPin:

                return getPinModeOption() == CT_fixedPin ? CT_SvrFixedPINStyle :
                    getPinModeOption() == CT_userChangeablePin ? CT_SvrUChgPINStyle : CT_SvrSChgPINStyle;

            default:

                return CT_NoPINStyle;

        }

    }//TokenOptions.getPinStyleOption

    public void setPinStyleOption(int nStyle) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        // Only the six compound PIN styles are accepted.
        if (nStyle < getFirstPINStyleOption() || nStyle > getLastPINStyleOption())
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_10),
               "Invalid PIN style option value: " + nStyle);
        // The type is written before the mode, and each write runs its own permission and access
        // checks. If the mode write is refused, the new type stays.
        switch (nStyle) {
            case CT_NoPINStyle:

                setPinTypeOption(CT_noPin);
                // A style with no PIN still writes the fixed mode, leaving the mode bits of byte 2
                // at zero.
                setPinModeOption(CT_fixedPin);
                break;

            case CT_TknFixedPINStyle:

                setPinTypeOption(CT_tokenPin);
                setPinModeOption(CT_fixedPin);
                break;

            case CT_TknUChgPINStyle:

                setPinTypeOption(CT_tokenPin);
                setPinModeOption(CT_userChangeablePin);
                break;

            case CT_SvrFixedPINStyle:

                setPinTypeOption(CT_serverPin);
                setPinModeOption(CT_fixedPin);
                break;

            case CT_SvrUChgPINStyle:

                setPinTypeOption(CT_serverPin);
                setPinModeOption(CT_userChangeablePin);
                break;

            case CT_SvrSChgPINStyle:

                setPinTypeOption(CT_serverPin);
                setPinModeOption(CT_serverChangeablePin);
                break;

            default:

                throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_11),
                   "Invalid PIN style option value " + nStyle);

        }

    }//TokenOptions.setPinStyleOption

    /**
       @return The minimum PIN length enumeration
       @see #getMinPIN
     */
    public int getMinPINOption(){

        // The shift is zero, so raw 0 to 7 maps straight onto CT_minPIN8 to CT_minPIN7; raw 0
        // means eight digits.
        return getFirstMinPINOption() + (m_byOptions[TI_PIN_LENGTH_BYTE] & TM_PIN_LENGTH_MASK) >>> TS_PIN_LENGTH_SHIFT;
    }

    /** Set the minimum PIN number of digits.
       @see #getMinPINOption
       @see #setMinPIN
     */
    public void setMinPINOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_12),
               "Invalid min. PIN option value " + getOptionText(nOption, CT_English));
    }


    /**
       @return The minimum PIN length for this token.
       @see #getMinPINOption
     */
    public int getMinPIN(){
/* raw value 0 stands for 8 digits */

        return (((m_byOptions[TI_PIN_LENGTH_BYTE] & TM_PIN_LENGTH_MASK)>>>TS_PIN_LENGTH_SHIFT)+TM_PIN_LENGTH_MASK)%(TM_PIN_LENGTH_MASK+1)+1;
    }


    /** Sets the minimum PIN length for the TokenOptions object.
       @see #getMinPIN
     */
    public void setMinPIN(int nLength) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException{
    /* a length of 8 maps to the first option */

        setOption(getFirstMinPINOption() + nLength%(TM_PIN_LENGTH_MASK+1));
    }


    /** Get the number of valid attempts to enter a PIN before resetting Token.
       @see #setPinAttemptsOption
     */
    public int getPinAttemptsOption(){

        // Raw 0x18 shifts to 3 and gives CT_3PINAttempts; raw 0 means unlimited.
        return getFirstPinAttemptsOption() + ((m_byOptions[TI_PIN_ATTEMPTS_BYTE] & TM_PIN_ATTEMPTS_MASK) >>> TS_PIN_ATTEMPTS_SHIFT);
    }

    /** Set the number of valid attempts to enter a PIN before resetting Token.
       @see #getPinAttemptsOption
     */
    public void setPinAttemptsOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_13),
               "Invalid PIN attempts option value " + getOptionText(nOption, CT_English));
    }

    /** Get the number of valid attempts to enter a PIN before resetting Token.
       @see #setPinAttempts
     */
    public int getPinAttempts(){

        // 0 means unlimited; 1 to 7 is the attempt count.
        return (m_byOptions[TI_PIN_ATTEMPTS_BYTE] & TM_PIN_ATTEMPTS_MASK) >>> TS_PIN_ATTEMPTS_SHIFT;
    }

    /** Set the number of valid attempts to enter a PIN before resetting Token.
       @see #getPinAttempts
     */
    public void setPinAttempts(int nAttempts) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException{

        // Wraps modulo 8, so 0 and 8 both select unlimited attempts.
        setOption(getFirstPinAttemptsOption() + nAttempts%8);

    }

    /** Get the User Id display option.
       @see #setUserIdDisplayOption
     */
    public int getUserIdDisplayOption(){

        return getFirstUserIdDisplayOption() + ((m_byOptions[TI_DISP_USERID_BYTE] & TM_DISP_USERID_MASK) >>> TS_DISP_USERID_SHIFT);
    }

    /** Set the User Id display option.  Write the User Id display option to the Token Options object.
       @see #getUserIdDisplayOption
     */
    public void setUserIdDisplayOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_14),
               "Invalid display UserId option value " + getOptionText(nOption, CT_English));
    }

    /** Get the User Id display option.
       @see #setUserIdDisplay
     */
    public boolean isUserIdDisplay(){

        return (m_byOptions[TI_DISP_USERID_BYTE] & TM_DISP_USERID_MASK) == TF_DISP_USERID;
    }

    /** Set the  User Id display option.
       @see #isUserIdDisplay
     */
    public void setUserIdDisplay(boolean bDisplay) throws CCTokenAccessException, CCTokenConfigException, CCTokenOptionException{

        setOption(getFirstUserIdDisplayOption() + (bDisplay ? 1 : 0));
    }


    /** Get the QuickLog mode option.
       @see #setQuickLogOption
     */
    public int getQuickLogOption(){

        // Bit 7 makes the byte negative when set. Masking before the unsigned shift keeps the
        // offset at 1 rather than a sign-filled value.
        return getFirstQuickLogOption() + ((m_byOptions[TI_QL_MODE_BYTE] & TM_QL_MODE_MASK) >>> TS_QL_MODE_SHIFT);
    }




    /** Set the QuickLog mode.
       @see #setQuickLogMode
    */
    public void setQuickLogOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_15),
               "Invalid quicklog mode option value " + getOptionText(nOption, CT_English));
    }


    /** QuickLog mode is enabled/disabled depending on the value of this option.
       @return True if QuickLog mode is enabled
       @see #setQuickLogMode
       @see #getQuickLogOption
     */
    public boolean isQuickLogMode(){

        return (m_byOptions[TI_QL_MODE_BYTE] & TM_QL_MODE_MASK) == TF_QL_MODE;
    }

    /** Set the QuickLog mode.
       @see #isQuickLogMode
       @see #setQuickLogOption
    */
    public void setQuickLogMode(boolean bQLMode) throws CCTokenAccessException, CCTokenConfigException, CCTokenOptionException {

        setOption(getFirstQuickLogOption() + (bQLMode ? 1 : 0));
    }


    /** Get the key type option.
       @see #setKeyTypeOption
     */
    public int getKeyTypeOption(){

        int nKeyType = 0;

        // Raw 0 to 8 maps onto CT_DES3 to CT_SecureId.
        nKeyType = (m_byOptions[TI_KEY_BYTE] & TM_KEY_MASK) >>> TS_KEY_SHIFT;
        return getFirstKeyTypeOption() + nKeyType;
    }

    /** Set the key type option.
       @see #getKeyTypeOption
       @see #getKeyCount
     */
    public void setKeyTypeOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_16),
               "Invalid key type option value " + getOptionText(nOption, CT_English));
    }


    /**
       @see #getKeyTypeOption
       @see #setKeyTypeOption
     */
    public int getKeyCount(){

        // The raw key field plus one: CT_DES3 gives 1, CT_AES128 gives 3.
        return getKeyTypeOption() - getFirstKeyTypeOption() + 1;
    }


    /** Get the display QuickLog challenge option.
       @see #setDispChallengeOption
     */
    public int getDispChallengeOption(){

        return getFirstDispChallengeOption() + ((m_byOptions[TI_DISP_CHALG_BYTE] & TM_DISP_CHALG_MASK) >>> TS_DISP_CHALG_SHIFT);
    }

    /** Set the display QuickLog challenge option.
       @see #setDispChallengeMode
     */
    public void setDispChallengeOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_17),
               "Invalid display challenge option value " + getOptionText(nOption, CT_English));
    }

    /** Display the QuickLog challenge.
       @return True if QuickLog challenge is selected
       @see #setDispChallengeMode
       @see #getDispChallengeOption
     */
    public boolean isDispChallengeMode(){

        // A clear bit means the challenge is shown.
        return (m_byOptions[TI_DISP_CHALG_BYTE] & TM_DISP_CHALG_MASK) == TF_QL_CHALLENGE;
    }

    /** Set the display QuickLog challenge option.
       @see #isDispChallengeMode
    */
    public void setDispChallengeMode(boolean bDisplay) throws CCTokenAccessException, CCTokenConfigException, CCTokenOptionException{

        // TF_ values 0 and 1 double as offsets, so true picks CT_qlChallenge.
        setOption(getFirstDispChallengeOption() + (bDisplay ? TF_QL_CHALLENGE : TF_QL_NO_CHALLENGE));
    }

    /** Get the language token option.
       @see #setLanguageOption
    */
    public int getLanguageOption(){

        // Bits 2 to 5: raw 0x0c shifts to 3 and gives CT_German.
        return getFirstLanguageOption() + ((m_byOptions[TI_LANGUAGE_BYTE] & TM_LANGUAGE_MASK) >>> TS_LANGUAGE_SHIFT);
    }

    /** Get the name of the language.
       @see #getLanguageOption
    */
    public String getLanguageString(){

        // Uses the same offset as getLanguageOption as an index into sm_strLanguage; offsets 0 to
        // 9 are the defined languages.
        return sm_strLanguage[((m_byOptions[TI_LANGUAGE_BYTE] & TM_LANGUAGE_MASK) >>> TS_LANGUAGE_SHIFT)];
    }

    /** Set the language option.
       @see #getLanguageOption
    */
    public void setLanguageOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_18),
               "Invalid token option value " + getOptionText(nOption, CT_English));
    }


    /** Get the timeout period option.
       @see #getTimeout
       @see #setTimeoutOption
    */
    public int getTimeoutOption(){

        return getFirstTimeoutOption() + ((m_byOptions[TI_TIMEOUT_BYTE] & TM_TIMEOUT_MASK) >>> TS_TIMEOUT_SHIFT);
    }

    /** Set the timeout option.
       @see #setTimeout
    */
    public void setTimeoutOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_19),
               "Invalid timeout option value: " + getOptionText(nOption, CT_English));
    }

    /** Timeout is 30, 60 or 90 seconds depending on this option.
       @return The timeout period in seconds
       @see #getTimeoutOption
       @see #setTimeout
    */
    public int getTimeout(){

        // Raw 0, 1 and 2 give 30, 60 and 90 seconds.
        return (((m_byOptions[TI_TIMEOUT_BYTE] & TM_TIMEOUT_MASK) >>> TS_TIMEOUT_SHIFT) + 1) * 30;
    }

    /** Set the timeout period
       @see #getTimeout
    */
    public void setTimeout(int nTimeout) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        // Only 30, 60 and 90 pass. 60 maps to offset 1, CT_timeout60.
        if (nTimeout % 30 != 0 || nTimeout < 30 || nTimeout > 90)
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,"029"),
            "Invalid timeout value: " + nTimeout);

        setOption(getFirstTimeoutOption() + (nTimeout / 30) - 1);
    }

    /** Get the display challenge after display test option.
       @see #setChalgAfterTestMode
       @see #setChalgAfterTestOption
    */

    public int getChalgAfterTestOption(){

        return getFirstChalgAfterTestOption() + ((m_byOptions[TI_CH_AFTER_TEST_BYTE] & TM_CH_AFTER_TEST_MASK) >>> TS_CH_AFTER_TEST_SHIFT);
    }

    public void setChalgAfterTestOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException{

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_20),
               "Invalid display challenge after test option value: " + getOptionText(nOption, CT_English));
    }

    /** Challenge is displayed after the LCD test depending on this option.
       @return True if the challenge is displayed after the display test.
       @see #setChalgAfterTestMode
    */
    public boolean isChalgAfterTestMode(){

        // A clear bit means the challenge is displayed after the test.
        return (m_byOptions[TI_CH_AFTER_TEST_BYTE] & TM_CH_AFTER_TEST_MASK) == TF_CH_AFTER_TEST;
    }

    /** Sets the "challenge after test" option.
       @see #isChalgAfterTestMode
    */
    public void setChalgAfterTestMode(boolean bAfterTest) throws CCTokenAccessException, CCTokenConfigException, CCTokenOptionException{

        // true is offset 0, because the set bit means not displayed.
        setOption(getFirstChalgAfterTestOption() + (bAfterTest ? 0 : 1));
    }

    /**
       @see #isAllowOffMode
       @see #setAllowOffMode
    */
    public int getAllowOffOption(){

        return getFirstAllowOffOption() + ((m_byOptions[TI_ALLOW_OFF_BYTE] & TM_ALLOW_OFF_MASK) >>> TS_ALLOW_OFF_SHIFT);
    }

    /** Set the allow turn-off option.
       @see #isAllowOffMode
    */
    public void setAllowOffOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_21),
               "Invalid allow turn off option value: " + getOptionText(nOption, CT_English));
    }

    /** Allows turning off of the token.
       @return True if turn off is allowed
       @see #getAllowOffOption
       @see #setAllowOffMode
    */
    public boolean isAllowOffMode(){

        // A clear bit means turning off is allowed.
        return (m_byOptions[TI_ALLOW_OFF_BYTE] & TM_ALLOW_OFF_MASK) == TF_ALLOW_OFF;
    }

    /** Set the allow turn-off option.
       @see #isAllowOffMode
    */
    public void setAllowOffMode(boolean bAllow) throws CCTokenAccessException, CCTokenConfigException, CCTokenOptionException{

        setOption(getFirstAllowOffOption() + (bAllow ? 0 : 1));
    }

    /**
       @see #isDpConversionMode
       @see #setDpConversionMode
    */
    public int getDpConversionOption(){

        // Bits 3 and 4: 0x08 gives 1, CT_dpConversion, and 0x10 gives 2, CT_ccMk2Conversion.
        return getFirstDpConversionOption() + ((m_byOptions[TI_DP_CONVERSION_BYTE] & TM_DP_CONVERSION_MASK) >>> TS_DP_CONVERSION_SHIFT);
    }

    /**
       @see #getDpConversionOption
       @see #setDpConversionMode
    */
    public void setDpConversionOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_22),
               "Invalid DP conversion option value: " + getOptionText(nOption, CT_English));
    }

    /**
       @see #getDpConversionOption
       @see #setDpConversionMode
    */
    public boolean isDpConversionMode(){

        // Exact match, so the Mk 2 value does not count as DP conversion.
        return (m_byOptions[TI_DP_CONVERSION_BYTE] & TM_DP_CONVERSION_MASK) == TF_DP_CONV;
    }



    /**
       @see #getDpConversionOption
       @see #setDpConversionMode
    */
    public boolean isCCConversionMode(){

        return (m_byOptions[TI_DP_CONVERSION_BYTE] & TM_DP_CONVERSION_MASK) == TF_CC_CONV;
    }


    /**
       @see #getDpConversionOption
       @see #setDpConversionMode
    */
    public boolean isMk2ConversionMode(){

        return (m_byOptions[TI_DP_CONVERSION_BYTE] & TM_DP_CONVERSION_MASK) == TF_CC_MK2_CONV;
    }


    /**
       @see #isDpConversionMode
       @see #getDpConversionOption
    */
    public void setDpConversionMode(boolean bDPMode) throws CCTokenAccessException, CCTokenConfigException, CCTokenOptionException{

        // false picks CT_ccConversion; this setter never selects CT_ccMk2Conversion.
        setOption(getFirstDpConversionOption() + (bDPMode ? 1 : 0));
    }

    /**
       @see #isDisplayReadyMode
       @see #setDisplayReadyMode
    */
    public int getDisplayReadyOption(){

        return getFirstDisplayReadyOption() + ((m_byOptions[TI_DISP_READY_BYTE] & TM_DISP_READY_MASK) >>> TS_DISP_READY_SHIFT);
    }

    /** Set the display ready option.
       @see #isDisplayReadyMode
       @see #getDisplayReadyOption
    */
    public void setDisplayReadyOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_23),
               "Invalid display ready option value: " + getOptionText(nOption, CT_English));
    }

    /** Get the display ready mode.
       @see #getDisplayReadyOption
       @see #setDisplayReadyOption
       @see #setDisplayReadyMode
    */
    public boolean isDisplayReadyMode(){

        // A clear bit means the ready prompt is shown.
        return (m_byOptions[TI_DISP_READY_BYTE] & TM_DISP_READY_MASK) == TF_DISP_READY;
    }

    /** Set the display ready mode.
       @see #isDisplayReadyMode
       @see #setDisplayReadyOption
    */
    public void setDisplayReadyMode(boolean bReady) throws CCTokenAccessException, CCTokenConfigException, CCTokenOptionException{

        setOption(getFirstDisplayReadyOption() + (bReady ? 0 : 1));
    }

    /** Get the distress PIN setting.
       @see #setDistressPINMode
    */
    public int getDistressPINOption(){

        return getFirstDistressPINOption() + ((m_byOptions[TI_DISTRESS_PIN_BYTE] & TM_DISTRESS_PIN_MASK) >>> TS_DISTRESS_PIN_SHIFT);
    }

    /** Set the distress PIN option.
       @see #setDistressPINMode
    */
    public void setDistressPINOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_24),
               "Invalid distress PIN option value: " + getOptionText(nOption, CT_English));
    }

    /** The distress PIN setting.
       @return True if a distress PIN is enabled on this token.
       @see #setDistressPINMode
    */
    public boolean isDistressPINMode(){

        return (m_byOptions[TI_DISTRESS_PIN_BYTE] & TM_DISTRESS_PIN_MASK) == TF_DISTRESS_PIN;
    }

    /** Set the distress PIN mode.
       @see #isDistressPINMode
    */
    public void setDistressPINMode(boolean bAllow) throws CCTokenAccessException, CCTokenConfigException, CCTokenOptionException{

        setOption(getFirstDistressPINOption() + (bAllow ? 1 : 0));
    }

    /** Get the trivial PIN setting.
       @see #setTrivialPINMode
    */
    public int getTrivialPINOption(){

        return getFirstTrivialPINOption() + ((m_byOptions[TI_TRIVIAL_PIN_BYTE] & TM_TRIVIAL_PIN_MASK) >>> TS_TRIVIAL_PIN_SHIFT);
    }

    /** Set the trivial PIN option.
       @see #setTrivialPINMode
    */
    public void setTrivialPINOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_25),
               "Invalid trivial PIN option value: " + getOptionText(nOption, CT_English));
    }

    /** The trivial PIN setting.
       @return True if trivial PINs are allowed on this token.
       @see #setTrivialPINMode
    */
    public boolean isTrivialPINMode(){

        // A clear bit means trivial PINs are allowed.
        return (m_byOptions[TI_TRIVIAL_PIN_BYTE] & TM_TRIVIAL_PIN_MASK) == TF_TRIVIAL_PIN;
    }

    /** Set the trivial PIN mode.
       @see #isTrivialPINMode
    */
    public void setTrivialPINMode(boolean bAllow) throws CCTokenAccessException, CCTokenOptionException, CCTokenConfigException{

        // true is offset 0, because the set bit forbids trivial PINs.
        setOption(getFirstTrivialPINOption() + (bAllow ? 0 : 1));
    }

    /** Get the algorithm option.
       @see #setMk2AlgorithmMode
    */
    public int getAlgorithmOption(){

        return getFirstAlgorithmOption() + ((m_byOptions[TI_ALGORITHM_BYTE] & TM_ALGORITHM_MASK) >>> TS_ALGORITHM_SHIFT);
    }

    /** Set the algorithm option.
       @see #setMk2AlgorithmMode
    */
    public void setAlgorithmOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_INVALID_OPTION_26),
               "Invalid algorithm option value: " + getOptionText(nOption, CT_English));
    }

    /** The algorithm setting.
       @return True if the Mk2 algorithm is enabled on this token.
       @see #setMk2AlgorithmMode
    */
    public boolean isMk2AlgorithmMode(){

        return (m_byOptions[TI_ALGORITHM_BYTE] & TM_ALGORITHM_MASK) == TF_MK2_ALG;
    }

    /** Set the algorithm mode.
       @see #isMk2AlgorithmMode
    */
    public void setMk2AlgorithmMode(boolean bMk2) throws CCTokenAccessException, CCTokenOptionException, CCTokenConfigException{

        // TF_MK1_ALG and TF_MK2_ALG are 0 and 1 and work as offsets because the field is bit 0.
        setOption(getFirstAlgorithmOption() + (bMk2 ? TF_MK2_ALG : TF_MK1_ALG));
    }

    /** Get the alpha PIN option.
       @see #setAlphaPINMode
    */
    public int getAlphaPINOption(){

        // Masking keeps bits 1 and 5 of byte 4. After the shift the alpha bit becomes 1 and the
        // strong alpha bit becomes 16, so the two flags land far apart and are folded back into an
        // offset below.
        int nShifted =  (m_byOptions[TI_ALPHA_PIN_BYTE] & TM_ALPHA_PIN_MASK) >>> TS_ALPHA_PIN_SHIFT;

//      the alpha bit gives 1, the strong alpha bit gives 2
        return getFirstAlphaPINOption() + (nShifted & 1 | nShifted >>> 3);
    }

    /** Set the alpha PIN option.
       @see #setAlphaPINMode
    */
    public void setAlphaPINOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,"024"),
               "Invalid alphanumeric PIN option value: " + getOptionText(nOption, CT_English));
    }

    /** A token's alpha PIN is configured depending on this flag.
       @return True if an alphanumeric PIN is enabled on this token.
       @see #setAlphaPINMode
    */
    public boolean isAlphaPINMode(){

        // Either alpha bit makes the shifted value at least 1: 1 for alpha, 16 for strong alpha.
        // Both therefore count as alphanumeric here.
        return ((m_byOptions[TI_ALPHA_PIN_BYTE] & TM_ALPHA_PIN_MASK) >>> TS_ALPHA_PIN_SHIFT) >= 1;
    }

    /** The strong alphanumeric PIN setting.
       @return True if a strong alphanumeric PIN is enabled on this token.
       @see #setStrongAlphaPINMode
    */
    public boolean isStrongAlphaPINMode(){

        // Only the strong bit lifts the shifted value above 1, to 16 or 17. The plain alpha bit
        // alone gives exactly 1.
        return ((m_byOptions[TI_ALPHA_PIN_BYTE] & TM_ALPHA_PIN_MASK) >>> TS_ALPHA_PIN_SHIFT) > 1;
    }

    /** Tests to determine the type of PIN that is implemented (numeric or alphanumeric)
     @return True if a numeric PIN is enabled on this token
     @see #setNumericPINMode
     @see #isAlphaPINMode
     @see #isStrongAlphaPINMode
     **/
    public boolean isNumericPINMode(){
        // Digits only exactly when neither alpha bit is set.
        return !isAlphaPINMode();
    }

    /** Set the alpha PIN mode.
       @see #isAlphaPINMode
       @see #getAlphaPINOption
    */

    public void setAlphaPINMode(boolean bAlpha) throws CCTokenAccessException, CCTokenOptionException, CCTokenConfigException{

        // false selects digits only and true the plain alphanumeric value; strong needs
        // setStrongAlphaPINMode.
        setAlphaPINOption(getFirstAlphaPINOption() + (bAlpha ? 1 : 0));
    }

    /** Sets the numeric PIN option
     @see #setAlphaPINMode
     @see #setStrongAlphaPINMode
     @see #isAlphaPINMode
     @see #getAlphaPINOption
     @see #isStrongAlphaPINMode
     @see #isNumericPINMode
     */
    public void setNumericPINMode() throws CCTokenAccessException, CCTokenOptionException , CCTokenConfigException{

        setAlphaPINOption(CT_noAlphaPIN);
    }

    /** Sets the PIN characters to alphanumeric.
       @see #isAlphaPINMode
       @see #getAlphaPINOption
    */
    public void setAlphaPINMode() throws CCTokenAccessException, CCTokenOptionException , CCTokenConfigException{

        setAlphaPINOption(CT_alphaPIN);
    }

    /** Sets the PIN characters to strong alphanumeric.
     @see #isStrongAlphaPINMode
     @see #getAlphaPINOption
     */
    public void setStrongAlphaPINMode() throws CCTokenAccessException, CCTokenOptionException , CCTokenConfigException{

        // Goes through setOption, so a refusal carries setOption's message id rather than the one
        // setAlphaPINOption uses. The mask covers both alpha bits, so writing the strong value
        // also clears the plain alpha bit.
        setOption(CT_strongAlphaPIN);
    }

    /**
       @see #setHighSecurityMode
    */
    public int getHighSecurityOption(){

        return getFirstHighSecurityOption() + ((m_byOptions[TI_HIGH_SECURITY_BYTE] & TM_HIGH_SECURITY_MASK) >>> TS_HIGH_SECURITY_SHIFT);
    }

    /** Set the high security option.
       @see #isHighSecurityMode
    */
    public void setHighSecurityOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,"027"),
               "Invalid high security option value: " + getOptionText(nOption, CT_English));
    }

    /** Return the high security option.
       @return true if the high security option is selected.
       @see #setHighSecurityOption
    */
    public boolean isHighSecurityMode(){

        return (m_byOptions[TI_HIGH_SECURITY_BYTE] & TM_HIGH_SECURITY_MASK) == TF_HIGH_SECURITY;
    }

    /** Set the high security mode.
       @see #isHighSecurityMode
    */
    public void setHighSecurityMode(boolean bHighSecurity) throws CCTokenAccessException, CCTokenOptionException, CCTokenConfigException{

        setOption(getFirstHighSecurityOption() + (bHighSecurity ? 1 : 0));
    }

    /**
       @see #setOperationLocationOption
    */
    public int getOperationLocationOption(){

        return getFirstOperationLocationOption() + ((m_byOptions[TI_OPERATION_LOC_BYTE] & TM_OPERATION_LOC_MASK) >>> TS_OPERATION_LOC_SHIFT);
    }

    /** Set the operation location option.
       @see #getOperationLocationOption
       @see #isRemoteOperationMode
       @see #setOperationLocationMode
    */

    public void setOperationLocationOption(int nOption) throws CCTokenOptionException, CCTokenAccessException, CCTokenConfigException {

        if (m_config.getOptionDefinition(OptionDefinition.getOdIndex(nOption)).isPermitted(nOption))
            rawSetOption(nOption);
        else
            throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,"028"),
               "Invalid operation location option value: " + getOptionText(nOption, CT_English));
    }

    /**
       @see #getOperationLocationOption
       @see  #setOperationLocationOption
    */

    public boolean  isRemoteOperationMode(){

        return (m_byOptions[TI_OPERATION_LOC_BYTE] & TM_OPERATION_LOC_MASK) == TF_OPERATION_REMOTE;
    }

    /** Set the operation location.
       @see #isRemoteOperationMode
    */
    public void setOperationLocationMode(boolean bRemote) throws CCTokenAccessException, CCTokenOptionException, CCTokenConfigException{

        setOption(getFirstOperationLocationOption() + (bRemote ? 1 : 0));
    }

    /** Get the raw option bytes for the token options defined in this object.

     */

    public byte[] getBytes(){

        // Returns the internal array, not a copy. Writes through it skip permission and access
        // checks and show up in this object.
        return m_byOptions;
    }



    /** Returns the token model-specific options bytes

     */

    public byte[] getOptionsBytes() throws CCInvalidSerialNumberException, CCTokenOptionException{

        // The options type comes from the config. Each case adapts the standard hardware layout,
        // and any other type throws CCTokenOptionException.
        switch (m_config.getOptionsType()) {
            case 1:

                return getRbClassicOptionsBytes();

            case 2:

                return getRb23OptionsBytes();

            case 3:

                return getKfOptionsBytes();

            case 4:

                return getKtOptionsBytes();

            case 5:

                return getPICOptionsBytes();

            default:

                throw new CCTokenOptionException(new CCUniqueMsgId(sm_umiBase,"030"),"Options bytes for these " +
                   "tokens are not yet supported");

        }
    }



    public byte[] getRbClassicOptionsBytes(){

        byte[] tk = getStdHardwareOptions();

        // Clears bit 7, which getStdHardwareOptions always sets, then drops all of byte 3.
        tk[2]&= 0x7f;
        tk[3]=0;
        return tk;

    }



    public byte[] getRb23OptionsBytes(){

        byte[] tk = getStdHardwareOptions();

        // Clears bit 2, the display-challenge flag, then sets it again only when the challenge is
        // not displayed.
        tk[2]&= 0xfb;

        if (!isDispChallengeMode())
            tk[2]|= 4;
        return tk;
    }//TokenOptions.getRb23OptionsBytes

    public byte[] getKfOptionsBytes(){

        byte[] tk = getStdHardwareOptions();

        // Clears the always-set bit 7 and keeps byte 3 as built.
        tk[2]&= 0x7f;
        tk[3]|=0;
        return tk;
    }


    public byte[] getKtOptionsBytes(){

        // Standard hardware layout, unchanged.
        return getStdHardwareOptions();
    }



    public byte[] getPICOptionsBytes(){

// start with the standard hardware bytes
        byte[] tk = getStdHardwareOptions();

// key type in the low three bits of byte 2
        tk[2]&=~7 ;
        // Three key bits are written instead of the standard two, so key offset bit 2 takes the
        // place of the display-challenge flag. CT_AES256, offset 4, sets bit 2.
        tk[2]|=(getKeyTypeOption() - getFirstKeyTypeOption() & 0x7) ;

// byte 3: timeout, allow off, algorithm and trivial PIN flags
        tk[3]=
                (byte)(

                (getTimeoutOption() == CT_timeout90 ? 1 : 0)
                |((getAllowOffOption() - getFirstAllowOffOption()) << 2)
                |((getAlgorithmOption() - getFirstAlgorithmOption()) << 3)
                |((getAlgorithmOption() - getFirstAlgorithmOption()) << 5)
                |((getTrivialPINOption() - getFirstTrivialPINOption()) << 6)
                )
                ;
        // Byte 3 was rebuilt from scratch above. The challenge-after-test, decimal conversion and
        // ready-prompt bits of the standard layout are therefore not carried over.
        return tk;
    }


    /** Builds the hardware options bytes; their layout differs from the option byte indices.
     */
    public byte[] getStdHardwareOptions(){

        // A new array on each call, built from the decoded options rather than copied from
        // m_byOptions. Bytes 4 to 7 stay zero, so of the fields held in bytes 4 and 5 only
        // multi-password and the key's low bits are carried, in bytes 0 and 2. Distress PIN is not
        // carried.
        byte bytes[]=new byte[CT_ARRAY_SIZE];

        // Byte 0 holds phone in bit 0, response length from bit 1, response mode from bit 3,
        // multi-password in bit 5 and the PIN code in bits 6 to 7. Phone display, 6 characters,
        // decimal, multiple passwords and a fixed token PIN give 0x01|0x04|0x08|0xC0 = 0xCD.
        bytes[0] = (byte)(
	         (getPhoneDisplayOption() - getFirstPhoneDisplayOption() & 0x01)
	         |((getResponseLengthOption() - getFirstResponseLengthOption()) << 1)
	         |((getRespModeOption() - getFirstRespModeOption()) << 3)
	         |((getMultiPswdOption() - getFirstMultiPswdOption()) << 5)
                 |(getHwPinCode() << 6)
                 );
        // Byte 1 keeps the internal layout: minimum PIN in bits 0 to 2, attempts in bits 3 to 5,
        // user Id in bit 6 and QuickLog in bit 7.
        bytes[1] = (byte)(
                 (getMinPINOption() - getFirstMinPINOption() & 0x7)
                 |((getPinAttemptsOption() - getFirstPinAttemptsOption()) << 3)
                 |((getUserIdDisplayOption() - getFirstUserIdDisplayOption()) << 6)
                 |((getQuickLogOption() - getFirstQuickLogOption()) << 7)
                 );
        // Byte 2 holds the key in bits 0 to 1, display challenge in bit 2, language in bits 3 to 5
        // and the 60-second timeout in bit 6. The timeout is split across two bytes: 30 sets
        // neither bit, 60 sets bit 6 here, and 90 sets bit 0 of byte 3.
        bytes[2] = (byte)(
                (getKeyTypeOption() - getFirstKeyTypeOption() & 0x03)
                |((getDispChallengeOption() - getFirstDispChallengeOption()) & 0x01) << 2
                |((getLanguageOption() - getFirstLanguageOption()) & 0x7) << 3
                |(getTimeoutOption() == CT_timeout60 ? 1 : 0) << 6
// bit 7 is always set
                |(0x80)
                );
        // Byte 3 holds the 90-second timeout in bit 0, challenge after test in bit 1, allow off in
        // bit 2, decimal conversion in bit 3 (clear for Mk2 conversion), ready prompt in bit 4 and
        // trivial PIN in bit 6.
        bytes[3] = (byte)(
                (getTimeoutOption() == CT_timeout90 ? 1 : 0)
                |((getChalgAfterTestOption() - getFirstChalgAfterTestOption()) << 1)
                |((getAllowOffOption() - getFirstAllowOffOption()) << 2)
                |((getDpConversionOption() - getFirstDpConversionOption()) & 0x01) << 3
                |((getDisplayReadyOption() - getFirstDisplayReadyOption()) << 4)
                |((getTrivialPINOption() - getFirstTrivialPINOption()) << 6)
                );
        return bytes;
    }

    private byte getHwPinCode()
    {
        // Two-bit PIN code for byte 0. A fixed token PIN gives 3 and a user-changeable token PIN
        // gives 1. Every other combination gives 2, including no PIN and any server PIN.
        switch (getPinTypeOption())
        {
            case CT_tokenPin:
                switch (getPinModeOption())
                {
                    case CT_fixedPin:
                        return 3;
                    case CT_userChangeablePin:
                        return 1;
                    default:
                        return 2;
                }
            case CT_serverPin:
                return 2;
            default:
                return 2;
        }
    }

    public static String[] getOptionText(int nOption) {
        // Returns the whole English table for any argument.
        if (nOption < getFirstLanguageOption() || nOption > getLastLanguageOption()) nOption = CT_English;

        return sm_strOptionText_English;

    }//TokenOptions.getOptionText

    /** Get option description.
       @param nOption the option code whose text is required
       @param nLanguage The language in which the text is required
       @return the text associated with an option.
    */
    public static String getOptionText(int nOption, int nLanguage){

        // Every language reads the English table.
        if (nLanguage < getFirstLanguageOption() || nLanguage > getLastLanguageOption()) nLanguage = CT_English;

        String strRet = "<unknown option value: " + nOption + ">";

        try {
            // Values outside the table, negative or too large, fall back to the number as text; 99
            // gives "99".
            strRet = sm_strOptionText_English[nOption];
        } catch (ArrayIndexOutOfBoundsException err) {
            strRet = Integer.toString(nOption);
        }
        return strRet;
    }


    public String[] getCaptionText(int nLanguage){

        // The same English captions for every language.
        return sm_strCaptionText_English;
    }

    public String getCaptionText(int nOption, int nLanguage){

        // nOption must lie between 0 and CT_remoteOperation; any other value throws
        // ArrayIndexOutOfBoundsException.
        return sm_strCaptionText_English[nOption];
    }


    @Override
    public boolean equals(Object oObj){

        if (oObj != null && oObj instanceof TokenOptions){

            TokenOptions oOpts = (TokenOptions) oObj;
            // Equality needs the same bytes and the very same config object, not merely an equal
            // one.
            if (!CCArrays.equals(m_byOptions, oOpts.m_byOptions))

                return false;
            if (m_config != oOpts.m_config)

                return false;
            else
                return true;
        }
        return false;
    }

    /**
     * readExternal leaves the config null; this is the only method here that attaches one
     * afterwards.
     */
    void setConfig(TokenConfig oConfig){

        m_config = oConfig;
    }



    static TokenOptions readExternal(DataInput oDataStream, int nSerialVersion) throws
           CCTokenStreamingException{

        // The result has no config. The caller must attach one with setConfig before setting
        // options.
        TokenOptions oOptions = new TokenOptions();

        try {

// reading in token options
            if (nSerialVersion >= 3) {
                // Version 3 and later streams carry an int length before the bytes. Older streams
                // hold exactly CT_ARRAY_SIZE bytes with no prefix.
                int nLength = oDataStream.readInt();
                // Lengths 0 to CT_ARRAY_SIZE are accepted, and a shorter length leaves the
                // trailing option bytes zero. Any other length fails with an IOException, wrapped
                // below.
                if (nLength < 0 || nLength > CT_ARRAY_SIZE)
                    throw new IOException("Invalid token options length: " + nLength);
                byte[] byRead = new byte[nLength];
                oDataStream.readFully(byRead);
                System.arraycopy(byRead, 0, oOptions.m_byOptions, 0, nLength);
            } else
                oDataStream.readFully(oOptions.m_byOptions);
            return oOptions;
        } catch (IOException iException) {

            // Any IOException, including end of stream, becomes CCTokenStreamingException with the
            // cause kept.
            throw new CCTokenStreamingException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_BAD_OPTION_READ),
               "Unable to deserialize options",iException);
        }
    }




    void writeExternal(DataOutput oDataStream, boolean bExportVersion) throws CCTokenStreamingException{

        try {
            // The export form omits the length, giving the fixed layout readExternal expects
            // before version 3. The other form matches version 3 and later.
            if (!bExportVersion)
                oDataStream.writeInt(m_byOptions.length);
            // Always writes all CT_ARRAY_SIZE bytes.
            oDataStream.write(m_byOptions);
        } catch (IOException iException) {

            throw new CCTokenStreamingException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_BAD_OPTION_WRITE),
               "Unable to externalize token options", iException);
        }
    }




    /**
     * One entry of sm_opMapping: the byte a designator lives in, its flag value already in bit
     * position, and the mask of its whole field. The designator is the index, so table entries
     * must stay in designator order.
     */
    static class OptionMapping {

        protected byte m_byIndex;
        /**
         * Not shifted; rawSetOption ORs it in as it stands.
         */
        protected int m_nValue;
        /**
         * Shared by every designator of a group, so clearing it resets the whole group.
         */
        protected int m_nMask;

        OptionMapping(byte byIndex, int nValue, int nMask) {

            m_byIndex = byIndex;
            m_nValue = nValue ;
            m_nMask = nMask;
        }
    }




}
