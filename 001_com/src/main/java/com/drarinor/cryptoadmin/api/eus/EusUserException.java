/*
 * Checked exception that carries an int error code alongside an optional message. Codes fall into
 * bands: -1 for an unknown result, 0 to 13 for general results, 15 to 27 for application errors,
 * 1000 to 1042 for M2M errors and 9999 for a generic software error. Callers read the code with
 * getErrorCode and compare it with these constants. Codes 1, 15 and 17 match the return codes with
 * the same meaning in EusCommonClient.
 */
package com.drarinor.cryptoadmin.api.eus;

public class EusUserException extends Exception {

    // Software Errors

    public final static int USER_EX_RESULT_NOT_KNOWN=-1;
    /**
     * Zero means success, matching EusCommonClient.EUS_SUCCESS.
     */
    public final static int USER_EX_SUCCESS=0;
    public final static int USER_EX_INVALID_TOKEN_PIN=1;
    public final static int USER_EX_TOKEN_FILE_NOT_FOUND=2;
    public final static int USER_EX_SERVER_COMMUNICATION_ERROR=3;
    public final static int USER_EX_BAD_ADMINISTRATOR_PASSWORD=4;
    public final static int USER_EX_OBJECT_NOT_FOUND=5;
    public final static int USER_EX_CLIENT_TIMEOUT=6;
    public final static int USER_EX_CLIENT_COMMUNICATION_ERROR=7;
    public final static int USER_EX_CORRUPT_TOKEN=8;
    public final static int USER_EX_TOKEN_ALREADY_EXISTS=9;
    public final static int USER_EX_CORRUPT_TOKEN_FILE=10;
    public final static int USER_EX_TOKEN_NOT_FOUND=11;
    public final static int USER_EX_BAD_CHALLENGE=12;
    public final static int USER_EX_INVALID_PARAMETER=13;

    // Application specific errors

    public final static int EUS_PIN_CHANGE_REQUIRED=15;
    /**
     * Application codes resume at 15, and no constant here uses 14; 15 and 17 equal the like-named
     * codes in EusCommonClient.
     */
    public final static int EUS_CORRUPT_CONTAINER=16;
    public final static int EUS_TOKEN_LOCKED=17;
    public final static int EUS_CARD_FULL=18;
    public final static int EUS_PIN_VALIDATION_NEEDED=19;
    public final static int EUS_NOT_IMPLEMENTED=20;
    public final static int EUS_NO_SOFT_TOKEN_CONTAINER=21;
    public final static int EUS_CONTAINER_DOES_NOT_SUPPORT_TOKEN=22;
    public final static int EUS_DUPLICATE_TOKEN_PIN=23;
    public final static int EUS_INVALID_CHANGED_PIN=24;
    public final static int EUS_INVALID_CREDENTIAL=25;
    public final static int EUS_NO_CONTAINER_DEVICE=26;
    public final static int EUS_UNABLE_LOAD_APPLET=27;
    
    // Other

    public final static int USER_EX_SOFTWARE_ERROR=9999;

    // M2M Errors

    public final static int M2M_E_UNKNOWN=1000;
    /**
     * M2M codes occupy 1000 to 1042, so a code in that span can be told apart from the smaller
     * software and application codes by range alone.
     */
    public final static int M2M_E_TOKEN_NOT_FOUND=1001;
    public final static int M2M_E_COMPONENT_NOT_FOUND=1002;
    public final static int M2M_E_NO_MEMORY=1003;
    public final static int M2M_E_NOT_AN_EVENT=1004;
    public final static int M2M_E_NOT_REGISTERED=1005;
    public final static int M2M_E_BAD_DATA_LENGTH=1006;
    public final static int M2M_E_CANNOT_CREATE_THREAD=1007;
    public final static int M2M_E_NO_DEVICE=1008;
    public final static int M2M_E_CANNOT_OPEN_TRANSPORT_FILE=1009;
    public final static int M2M_E_CANNOT_READ_TRANSPORT_FILE=1010;
    public final static int M2M_E_BAD_TRANSPORT_FILE=1011;
    public final static int M2M_E_TOKEN_DECAYED=1012;
    public final static int M2M_E_BAD_USER=1013;
    public final static int M2M_E_UNRECOGNIZED_SERVER_VERSION=1014;
    public final static int M2M_E_TOKEN_ALREADY_EXISTS=1015;
    public final static int M2M_E_NO_SPACE=1016;
    public final static int M2M_E_BAD_RESPONSE_LENGTH=1017;
    public final static int M2M_E_BAD_KEY_SIZE=1018;
    public final static int M2M_E_CRYPT=1019;
    public final static int M2M_E_BAD_CHALLENGE_BASE_LENGTH=1020;
    public final static int M2M_E_BAD_KEY_TYPE=1021;
    /**
     * Locked, incorrect PIN and must-change have M2M forms here (1022 to 1024) as well as the
     * smaller codes 17, 1 and 15, so a check for one of these conditions may need to test both
     * values.
     */
    public final static int M2M_E_TOKEN_IS_LOCKED=1022;
    public final static int M2M_E_INCORRECT_PIN=1023;
    public final static int M2M_E_PIN_MUST_CHANGE=1024;
    public final static int M2M_E_PERMISSION_DENIED=1025;
    public final static int M2M_E_ACCESS_DENIED=1026;
    public final static int M2M_E_PIN_TOO_SHORT=1027;
    public final static int M2M_E_PIN_CONTAINS_BAD_CHARACTERS=1028;
    public final static int M2M_E_PIN_TOO_WEAK=1029;
    public final static int M2M_E_PIN_TOO_TRIVIAL=1030;
    public final static int M2M_E_DATA_POINTER_IS_NULL=1031;
    public final static int M2M_E_TOKEN_IS_NOT_LOCKED=1032;
    public final static int M2M_E_RECOVERY_FAILED=1033;
    public final static int M2M_E_BAD_DECIMAL_CONVERSION=1034;
    public final static int M2M_E_BAD_NEXT_CHALLENGE_ALGORITHM=1035;
    public final static int M2M_E_DEVICE_NOT_SET_UP=1036;
    public final static int M2M_E_PIN_MUST_BE_DIFFERENT=1037;
    public final static int M2M_E_NOT_CONFIGURED=1038;
    public static final int M2M_E_BAD_TRANSPORT_FILE_NAME = 1039;
    public static final int M2M_E_TOO_MANY_DEVICES = 1040;
    public static final int M2M_E_OPERATION_NOT_AVAILABLE = 1041;
    public static final int M2M_E_TOKEN_EXPIRED = 1042;

    /**
     * Set once by each constructor and never changed afterward; getErrorCode returns it.
     */
    private int m_Error;

    // ===================================================================================
    // Constructors
    // ===================================================================================

    public EusUserException(String s,int error)
	{
		super(s);
		// The message goes to Exception and the code is stored separately, so getMessage and
		// getErrorCode are independent.
		m_Error=error;
	}
	public EusUserException(Integer error) {
		// No message is passed to super, so getMessage returns null; unboxing a null Integer
		// throws NullPointerException here.
		m_Error=error.intValue();
	}

    // ===================================================================================
    // Public Methods
    // ===================================================================================

    public int getErrorCode() {return m_Error;}
}
