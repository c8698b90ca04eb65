/*
 * Three stateless static lookups turn an integer type code into a fixed label: a "Next" keyword
 * for a token type, a license-increment keyword for a token type, and a license-increment keyword
 * for an application type. Each is a plain switch and returns null for any code it does not list,
 * so callers must check for null rather than expect an exception.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.utilities.CCUmiBase;

public class ServerConst {

	private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "132");

	private static final String CCMSG_ID_STRING_TO_BYTE_1 = "001";

	/**
	 * Covers token codes 4 to 18 and 26 to 34, twenty-four in all; codes 0 to 3, 19 to 25 and any
	 * other value give null. The label is "Next " plus the type's name with a hyphen, so 26 gives
	 * "Next ST-R1".
	 */
	public static String getTokenKeyWord(int tokenType){
		String tokenKeyWord = null;
		switch(tokenType){
			case 4:
				tokenKeyWord = "Next ST-1";
				break;
			case 5:
				tokenKeyWord = "Next PT-1";
				break;
			case 6:
				tokenKeyWord = "Next SC-1";
				break;
			case 7:
				tokenKeyWord = "Next ST-3";
				break;
			case 8:
				tokenKeyWord = "Next ST-A1";
				break;
			case 9:
				tokenKeyWord = "Next ST-A2";
				break;
			case 10:
				tokenKeyWord = "Next ST-A3";
				break;
			case 11:
				tokenKeyWord = "Next PT-3";
				break;
			case 12:
				tokenKeyWord = "Next PT-A1";
				break;
			case 13:
				tokenKeyWord = "Next PT-A2";
				break;
			case 14:
				tokenKeyWord = "Next PT-A3";
				break;
			case 15:
				tokenKeyWord = "Next SC-3";
				break;
			case 16:
				tokenKeyWord = "Next SC-R1";
				break;
			case 17:
				tokenKeyWord = "Next SC-R2";
				break;
			case 18:
				tokenKeyWord = "Next SC-R3";
				break;
			case 26:
				tokenKeyWord = "Next ST-R1";
				break;
			case 27:
				tokenKeyWord = "Next ST-R2";
				break;
			case 28:
				tokenKeyWord = "Next ST-R3";
				break;
			case 29:
				tokenKeyWord = "Next WT-1";
				break;
			case 30:
				tokenKeyWord = "Next WT-3";
				break;
			case 31:
				tokenKeyWord = "Next WT-A1";
				break;
			case 32:
				tokenKeyWord = "Next WT-A2";
				break;
			case 33:
				tokenKeyWord = "Next WT-A3";
				break;
			case 34:
				tokenKeyWord = "Next UB-1";
				break;
			default:
				tokenKeyWord = null;
				break;
		}
		return tokenKeyWord;
	}
	
	/**
	 * Covers each token code from 0 to 34, plus 37; 35, 36, negatives and higher codes give null.
	 * For codes shared with getTokenKeyWord the name matches with an underscore in place of the
	 * hyphen, so 26 gives "ST_R1 license increment" where getTokenKeyWord gives "Next ST-R1"; an
	 * entry changed in one table needs the matching change in the other to stay aligned.
	 */
	public static String getTokenIncrementKeyWord(int tokenType){
		String tokenIncrementKeyWord = null;
		switch(tokenType){
			case 0:
				tokenIncrementKeyWord = "RB_1 license increment";
				break;
            case 1:
            	tokenIncrementKeyWord = "RB_3 license increment";
				break;
            case 2:
            	tokenIncrementKeyWord = "KT_1 license increment";
				break;
            case 3:
            	tokenIncrementKeyWord = "KT_3 license increment";
				break;
            case 4:
            	tokenIncrementKeyWord = "ST_1 license increment";
				break;
            case 5:
            	tokenIncrementKeyWord = "PT_1 license increment";
				break;
            case 6:
            	tokenIncrementKeyWord = "SC_1 license increment";
				break;
            case 7:
            	tokenIncrementKeyWord = "ST_3 license increment";
				break;
            case 8:
            	tokenIncrementKeyWord = "ST_A1 license increment";
				break;
            case 9:
            	tokenIncrementKeyWord = "ST_A2 license increment";
				break;
            case 10:
            	tokenIncrementKeyWord = "ST_A3 license increment";
				break;
            case 11:
            	tokenIncrementKeyWord = "PT_3 license increment";
				break;
            case 12:
            	tokenIncrementKeyWord = "PT_A1 license increment";
				break;
            case 13:
            	tokenIncrementKeyWord = "PT_A2 license increment";
				break;
            case 14:
            	tokenIncrementKeyWord = "PT_A3 license increment";
				break;
            case 15:
            	tokenIncrementKeyWord = "SC_3 license increment";
				break;
            case 16:
            	tokenIncrementKeyWord = "SC_R1 license increment";
				break;
            case 17:
            	tokenIncrementKeyWord = "SC_R2 license increment";
				break;
            case 18:
            	tokenIncrementKeyWord = "SC_R3 license increment";
				break;
            case 19:
            	tokenIncrementKeyWord = "SD_1 license increment";
				break;
            // Codes 19 to 25 have increment keywords here but no case in getTokenKeyWord, so those
            // token types get null from it.
            case 20:
            	tokenIncrementKeyWord = "RB_A1 license increment";
				break;
            case 21:
            	tokenIncrementKeyWord = "RB_A2 license increment";
				break;
            case 22:
            	tokenIncrementKeyWord = "RB_A3 license increment";
				break;
            case 23:
            	tokenIncrementKeyWord = "KT_A1 license increment";
				break;
            case 24:
            	tokenIncrementKeyWord = "KT_A2 license increment";
				break;
            case 25:
            	tokenIncrementKeyWord = "KT_A3 license increment";
				break;
            case 26:
            	tokenIncrementKeyWord = "ST_R1 license increment";
				break;
            case 27:
            	tokenIncrementKeyWord = "ST_R2 license increment";
				break;
            case 28:
            	tokenIncrementKeyWord = "ST_R3 license increment";
				break;
            case 29:
            	tokenIncrementKeyWord = "WT_1 license increment";
				break;
            case 30:
            	tokenIncrementKeyWord = "WT_3 license increment";
				break;
            case 31:
            	tokenIncrementKeyWord = "WT_A1 license increment";
				break;
            case 32:
            	tokenIncrementKeyWord = "WT_A2 license increment";
				break;
            case 33:
            	tokenIncrementKeyWord = "WT_A3 license increment";
				break;
            case 34:
            	tokenIncrementKeyWord = "UB_1 license increment";
				break;
            case 37:
            	tokenIncrementKeyWord = "KT_2 license increment";
            	break;
			default:
				tokenIncrementKeyWord = null;
				break;
		}
		return tokenIncrementKeyWord;
	}
	
	/**
	 * Application codes fall in three bands, 0 to 2, 10 to 13 and 20 to 31, nineteen codes in all;
	 * the gaps 3 to 9 and 14 to 19, and any other value, give null. Each label ends in "
	 * application increment".
	 */
	public static String getApplicationIncrementKeyWord(int applicationType){
		String applicationIncrementKeyWord = null;
		switch(applicationType){
			case 0:
				applicationIncrementKeyWord = "CRYPTODeploy application increment";
				break;
            case 1:
            	applicationIncrementKeyWord = "CRYPTOWeb application increment";
				break;
            case 2:
            	applicationIncrementKeyWord = "WebGuard application increment";
				break;
            case 10:
            	applicationIncrementKeyWord = "CAP ptcl application increment";
				break;
            case 11:
            	applicationIncrementKeyWord = "RADIUS ptcl application increment";
				break;
            case 12:
            	applicationIncrementKeyWord = "HTTP/HTTPS/SOAP ptcl application increment";
				break;
            case 13:
            	applicationIncrementKeyWord = "Legacy ptcl application increment";
				break;
            // Codes 20 to 31 form the third band; a new code needs its own case, since anything
            // unmatched falls to the null default.
            case 20:
            	applicationIncrementKeyWord = "Logon applet application increment";
				break;
            case 21:
            	applicationIncrementKeyWord = "Win32 logon application increment";
				break;
            case 22:
            	applicationIncrementKeyWord = "OS X logon application increment";
				break;
            case 23:
            	applicationIncrementKeyWord = "Linux PAM application increment";
				break;
            case 24:
            	applicationIncrementKeyWord = "Solaris PAM application increment";
				break;
            case 25:
            	applicationIncrementKeyWord = "Citrix logon application increment";
				break;
            case 26:
            	applicationIncrementKeyWord = "Cisco VPN application increment";
				break;
            case 27:
            	applicationIncrementKeyWord = "Checkpoint VPN application increment";
				break;
            case 28:
            	applicationIncrementKeyWord = "Microsoft VPN application increment";
				break;
            case 29:
            	applicationIncrementKeyWord = "Nortel VPN application increment";
				break;
            case 30:
            	applicationIncrementKeyWord = "Cisco ACS application increment";
				break;
            case 31:
            	applicationIncrementKeyWord = "Funk SBR application increment";
				break;
			default:
				applicationIncrementKeyWord = null;
				break;
		}
		// Null for unlisted codes comes from both the initial value and the default branch.
		return applicationIncrementKeyWord;
	}

}
