package com.drarinor.jpcsc;

/**
 * PC/SC constants: return codes, reader states, share modes, protocols, dispositions and scopes,
 * with the values the PC/SC resource manager uses.
 */
public class PCSC {
    // Return codes
    public static final int SUCCESS = 0;
    public static final int SCARD_S_SUCCESS = 0;
    public static final int SCARD_E_CANCELLED = 0x80100002;
    public static final int SCARD_E_INVALID_HANDLE = 0x80100003;
    public static final int SCARD_E_TIMEOUT = 0x8010000A;
    public static final int SCARD_E_NO_SMARTCARD = 0x8010000C;
    public static final int SCARD_E_UNKNOWN_READER = 0x80100009;
    public static final int SCARD_E_READER_UNAVAILABLE = 0x80100017;
    public static final int SCARD_E_READER_UNSUPPORTED = 0x8010001A;
    public static final int SCARD_E_NO_SERVICE = 0x8010001D;
    public static final int SCARD_E_UNSUPPORTED_FEATURE = 0x80100022;
    public static final int SCARD_E_COMM_DATA_LOST = 0x8010002F;
    public static final int SCARD_W_UNRESPONSIVE_CARD = 0x80100066;
    public static final int SCARD_W_RESET_CARD = 0x80100068;
    public static final int SCARD_W_REMOVED_CARD = 0x80100069;
    /** Operating system error: no media in drive. */
    public static final int ERROR_NO_MEDIA_IN_DRIVE = 1112;

    // Reader states
    public static final int STATE_UNAWARE = 0x0000;
    public static final int STATE_IGNORE = 0x0001;
    public static final int STATE_CHANGED = 0x0002;
    public static final int STATE_UNKNOWN = 0x0004;
    public static final int STATE_UNAVAILABLE = 0x0008;
    public static final int STATE_EMPTY = 0x0010;
    public static final int STATE_PRESENT = 0x0020;
    public static final int STATE_ATRMATCH = 0x0040;
    public static final int STATE_EXCLUSIVE = 0x0080;
    public static final int STATE_INUSE = 0x0100;
    public static final int STATE_MUTE = 0x0200;
    public static final int STATE_UNPOWERED = 0x0400;

    /** Card state before anything is known of the card. */
    public static final int UNKNOWN = 0;

    // Share modes, protocols, dispositions and scopes
    public static final int SHARE_SHARED = 2;
    public static final int PROTOCOL_T0 = 1;
    public static final int PROTOCOL_T1 = 2;
    public static final int LEAVE_CARD = 0;
    public static final int RESET_CARD = 1;
    public static final int SCOPE_SYSTEM = 2;

    /**
     * Describes a return code.
     * @param code a PC/SC return code
     * @return the name of the code, or its hexadecimal value when the code is not known
     */
    public static String getCodeDescription(int code) {
        switch (code) {
        case SCARD_S_SUCCESS: return "SCARD_S_SUCCESS";
        case SCARD_E_CANCELLED: return "SCARD_E_CANCELLED";
        case SCARD_E_INVALID_HANDLE: return "SCARD_E_INVALID_HANDLE";
        case SCARD_E_TIMEOUT: return "SCARD_E_TIMEOUT";
        case SCARD_E_NO_SMARTCARD: return "SCARD_E_NO_SMARTCARD";
        case SCARD_E_UNKNOWN_READER: return "SCARD_E_UNKNOWN_READER";
        case SCARD_E_READER_UNAVAILABLE: return "SCARD_E_READER_UNAVAILABLE";
        case SCARD_E_READER_UNSUPPORTED: return "SCARD_E_READER_UNSUPPORTED";
        case SCARD_E_NO_SERVICE: return "SCARD_E_NO_SERVICE";
        case SCARD_E_UNSUPPORTED_FEATURE: return "SCARD_E_UNSUPPORTED_FEATURE";
        case SCARD_E_COMM_DATA_LOST: return "SCARD_E_COMM_DATA_LOST";
        case SCARD_W_UNRESPONSIVE_CARD: return "SCARD_W_UNRESPONSIVE_CARD";
        case SCARD_W_RESET_CARD: return "SCARD_W_RESET_CARD";
        case SCARD_W_REMOVED_CARD: return "SCARD_W_REMOVED_CARD";
        case ERROR_NO_MEDIA_IN_DRIVE: return "ERROR_NO_MEDIA_IN_DRIVE";
        default: return "0x" + Integer.toHexString(code);
        }
    }
}
