/*
 * Static helpers that turn numeric codes and flags from error exceptions, container properties and
 * token properties into display text, plus small utilities that wipe PIN buffers and check or trim
 * token file paths. A caller that catches an EusUserException can call getMessage for a short text
 * and getLongMessage for a fuller sentence. Container and token details become text through
 * getContainerStatus, getContainerType, getTokenCapacity and the token helpers, each of which
 * reads one property and maps it with a switch or a test. No method keeps state, so they may be
 * called in any order and from any thread, and the only shared data are the constant strings.
 */
package com.drarinor.cryptoadmin.api.eus;

import com.drarinor.cryptoadmin.api.token.TokenProperties;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Holds only static methods and constant strings, so nothing is carried from one call to the next;
 * a changed constant changes the wording everywhere that uses it.
 */
public class EusUtil
{
    /**
     * Starting value for the result variables in the mapping methods, and the value getTokenName
     * keeps when the path yields no element, which then leads to its null result.
     */
    public static final String TXT_EMPTY_STRING = "";

    /**
     * Button labels are kept here as constants so every dialog that uses them shows the same
     * wording.
     */
    public static final String TXT_OK = "OK";
    public static final String TXT_CANCEL = "Cancel";
    public static final String TXT_BROWSE = "Browse...";
    public static final String TXT_CLOSE = "Close";

    public static final String TXT_ENTER_PIN = "Enter PIN";

    /**
     * TXT_PIN_COUNT_EXCEDED is also the text that both getMessage and getLongMessage return for a
     * locked token, so editing it changes the dialogs and the error texts together.
     */
    public static final String TXT_PIN_NOT_CHANGEABLE = "PIN is not changeable";
    public static final String TXT_PIN_COUNT_EXCEDED = "Invalid PIN attempts exceeded.  Token is locked.";
    public static final String TXT_PIN_INCORRECT = "Invalid PIN";
    public static final String TXT_PIN_CHANGE_OK = "PIN change successful";
    public static final String TXT_PIN_NOT_MATCH = "New PINs do not match";

    /**
     * Progress and result texts for loading tokens; they are not read by any method in this class.
     */
    public static final String TXT_NO_TOKEN_AVAILABLE = "No tokens available.";
    public static final String TXT_LOADING_TOKENS = "Loading tokens, Please wait...";
    public static final String TXT_TOKENS_LOADED = "Tokens Loaded.";
    public static final String TXT_BAD_FILENAME = "Bad file";

    /**
     * Progress texts for finding containers and loading smart card tokens.
     */
    public static final String TXT_LOADING_CONTAINERS = "Discovering token containers, Please wait...";
    public static final String TXT_LOADING_SC_TOKENS = "Loading Smart Card tokens, Please wait...";
    public static final String TXT_CONTAINERS_READY = "Containers ready.";

    /**
     * Progress and result texts for setting up a container or taking out its applet.
     */
    public static final String TXT_INITIALIZING_CONTAINERS = "Initializing container, Please wait...";
    public static final String TXT_REMOVING_SMARTCARD_APPLET = "Removing Smartcard Applet. Please wait...";
    public static final String TXT_CONTAINERS_INITIALIZED = "Container initialization complete.";
    public static final String TXT_APPLET_REMOVED = "Container Applet removed.";
    public static final String TXT_NO_CONTAINER_SELECTED = "No container selected.";

    /**
     * TXT_UNLIMITED stands in for a number in getTokenCapacity and getMaxPinAttempts, and the
     * TXT_CONTAINER_ texts are the results of getContainerType, with TXT_CONTAINER_UNK as its
     * fallback.
     */
    public static final String TXT_UNLIMITED = "Unlimited";
    public static final String TXT_CONTAINER_SC = "Smart Card token container";
    public static final String TXT_CONTAINER_ST = "Software token container";
    public static final String TXT_CONTAINER_UB = "Usb Dongle container";
    public static final String TXT_CONTAINER_UB2 = "UB2 container";
    public static final String TXT_CONTAINER_MS = "USB Mass Storage container";
    public static final String TXT_CONTAINER_UNK = "Unknown container type";

    /**
     * Texts for a failed or ended connection to the tool service.
     */
    public static final String TXT_ERROR_EUS_CONNECT = "Error connecting to DrariNor Software Tools.";

    public static final String TXT_EUS_DISCONNECT = "Connection to DrariNor Software Tools terminated";

    /**
     * ERROR_COMM is the shared result for the three communication and timeout codes in both
     * message methods.
     */
    public static final String ERROR_COMM = "Communication Error";
    public static final String ERROR_NOT_SUPP = "Not Supported";
    public static final String ERROR_WIN9X = "This option is only available on Windows NT or higher.";
    public static final String ERROR_LINUX = "This option is not available on Linux.";

    /**
     * Digits only; getValidPinChars returns this set for tokens with a numeric PIN, and it is also
     * built into VALID_CHARS_ALPHA.
     */
    public static final String VALID_CHARS_NUM = "0123456789";
    /**
     * Space, a set of punctuation, the digits, both cases of the Latin letters and four closing
     * symbols; not every printable symbol is here, for example '+', ':' and '@' are absent, so a
     * PIN for an alphanumeric token is limited to exactly these characters.
     */
    public static final String VALID_CHARS_ALPHA = " !\"#$%&'()*=,-./" +
            VALID_CHARS_NUM +
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
            "abcdefghijklmnopqrstuvwxyz" +
            "{|}~";

    /**
     * Maps the exception's error code to a short text through a switch; several codes share one
     * text, so the result alone can't tell them apart. A null exception throws
     * NullPointerException on the getErrorCode call.
     */
    public static String getMessage(EusUserException e)
    {
        // Every branch below, including the default, overwrites this value, so the method never
        // returns the empty string.
        String message = TXT_EMPTY_STRING;

        // Java requires each case label to be a distinct constant, so adding a case whose code
        // equals one already listed stops the class from compiling.
        switch (e.getErrorCode())
        {
            case EusUserException.USER_EX_SUCCESS:
                message = "Success";
                break;
            case EusUserException.USER_EX_INVALID_TOKEN_PIN:
                message = "Invalid PIN";
                break;
            case EusUserException.USER_EX_TOKEN_FILE_NOT_FOUND:
                message = "Unable to load token";
                break;
            // Server communication, client timeout and client communication failures all read as
            // the same message.
            case EusUserException.USER_EX_SERVER_COMMUNICATION_ERROR:
            case EusUserException.USER_EX_CLIENT_TIMEOUT:
            case EusUserException.USER_EX_CLIENT_COMMUNICATION_ERROR:
                message = EusUtil.ERROR_COMM;
                break;
            case EusUserException.USER_EX_BAD_ADMINISTRATOR_PASSWORD:
                message = "Bad administrator Password";
                break;
            case EusUserException.USER_EX_OBJECT_NOT_FOUND:
                message = "Unable to find required hardware";
                break;
            // The corrupt token and corrupt token file codes are merged here, while getLongMessage
            // also puts the invalid PIN code into that group.
            case EusUserException.USER_EX_CORRUPT_TOKEN:
            case EusUserException.USER_EX_CORRUPT_TOKEN_FILE:
                message = "Corrupt token";
                break;
            case EusUserException.USER_EX_TOKEN_ALREADY_EXISTS:
                message = "Token already exists";
                break;
            case EusUserException.USER_EX_TOKEN_NOT_FOUND:
                message = "Token not found";
                break;
            case EusUserException.USER_EX_BAD_CHALLENGE:
                message = "Invalid challenge";
                break;
            case EusUserException.USER_EX_INVALID_PARAMETER:
                message = "Invalid challenge";
                break;
            case EusUserException.EUS_PIN_CHANGE_REQUIRED:
                message = "PIN change required";
                break;
            case EusUserException.EUS_CORRUPT_CONTAINER:
                message = "Corrupt container";
                break;
            // Uses the shared lockout constant rather than a literal, so this text always matches
            // getLongMessage for the same code.
            case EusUserException.EUS_TOKEN_LOCKED:
                message = EusUtil.TXT_PIN_COUNT_EXCEDED;
                break;
            case EusUserException.EUS_CARD_FULL:
                message = "No available token slots on Smart Card";
                break;
            case EusUserException.EUS_PIN_VALIDATION_NEEDED:
                message = "PIN validation required";
                break;
            case EusUserException.EUS_NO_SOFT_TOKEN_CONTAINER:
                message = "No SoftToken container available";
                break;
            case EusUserException.EUS_CONTAINER_DOES_NOT_SUPPORT_TOKEN:
                message = "Container does not support token type";
                break;
            case EusUserException.EUS_DUPLICATE_TOKEN_PIN:
                message = "New PIN must be different from old PIN";
                break;
            case EusUserException.EUS_INVALID_CHANGED_PIN:
                message = "Invalid format for new PIN";
                break;
            case EusUserException.EUS_INVALID_CREDENTIAL:
                message = "Invalid credential";
                break;
            // Returns the same text as USER_EX_OBJECT_NOT_FOUND, so the two codes look alike to
            // the user.
            case EusUserException.EUS_NO_CONTAINER_DEVICE:
                message = "Unable to find required hardware";
                break;
            case EusUserException.EUS_UNABLE_LOAD_APPLET:
                message = "Unable to load token applet";
                break;

            // 1xxx M2M api errors
            case EusUserException.M2M_E_TOKEN_NOT_FOUND:
                message = "The requested token could not be found";
                break;
            case EusUserException.M2M_E_COMPONENT_NOT_FOUND:
                message = "The requested component could not be found";
                break;
            case EusUserException.M2M_E_NO_MEMORY:
                message = "Insufficient memory to complete the request";
                break;
            case EusUserException.M2M_E_NOT_AN_EVENT:
                message = "An internal error has occurred";
                break;
            case EusUserException.M2M_E_NOT_REGISTERED:
                message = "There are no application callbacks registered with M2M";
                break;
            case EusUserException.M2M_E_BAD_DATA_LENGTH:
                message = "The data in the queue is the wrong length";
                break;
            case EusUserException.M2M_E_CANNOT_CREATE_THREAD:
                message = "The waiting thread cannot be created";
                break;
            case EusUserException.M2M_E_NO_DEVICE:
                message = "The token plugin or device is not present on the system";
                break;
            case EusUserException.M2M_E_CANNOT_OPEN_TRANSPORT_FILE:
                message = "An I/O error occurred trying to opent the transport file";
                break;
            case EusUserException.M2M_E_CANNOT_READ_TRANSPORT_FILE:
                message = "An I/O error occurred reading the token file";
                break;
            case EusUserException.M2M_E_BAD_TRANSPORT_FILE:
                message = "The filename part of the file path is not the token serial number";
                break;
            case EusUserException.M2M_E_TOKEN_DECAYED:
                message = "The expiration date of the token has passed";
                break;
            case EusUserException.M2M_E_BAD_USER:
                message = "The data in the user name field of the token is incorrect";
                break;
            case EusUserException.M2M_E_UNRECOGNIZED_SERVER_VERSION:
                message = "The version of CRYPTO-Server that generated the token is unknown";
                break;
            case EusUserException.M2M_E_TOKEN_ALREADY_EXISTS:
                message = "A token with the same serial number already exists on the device";
                break;

            case EusUserException.M2M_E_BAD_CHALLENGE_BASE_LENGTH:
                message = "The length of data for the challenge base is incorrect";
                break;
            case EusUserException.M2M_E_INCORRECT_PIN:
                message = "The pin validation has failed";
                break;
            case EusUserException.M2M_E_PIN_MUST_CHANGE:
                message = "The token has passed the pin change date";
                break;
            case EusUserException.M2M_E_PERMISSION_DENIED:
                message = "The token cannot be used for the requested operation";
                break;
            case EusUserException.M2M_E_ACCESS_DENIED:
                message = "The token does not allow the requested operation";
                break;
            case EusUserException.M2M_E_PIN_TOO_SHORT:
                message = "The pin is too short";
                break;
            case EusUserException.M2M_E_PIN_CONTAINS_BAD_CHARACTERS:
                message = "The pin contains invalid characters";
                break;
            case EusUserException.M2M_E_PIN_TOO_WEAK:
                message = "The new pin is too weak";
                break;
            case EusUserException.M2M_E_PIN_TOO_TRIVIAL:
                message = "The new pin is too trivial";
                break;
            case EusUserException.M2M_E_TOKEN_IS_NOT_LOCKED:
                message = "The token is not locked";
                break;
            case EusUserException.M2M_E_RECOVERY_FAILED:
                message = "The pin recovery failed";
                break;

            case EusUserException.M2M_E_BAD_DECIMAL_CONVERSION:
                message = "The token options contain invalid data";
                break;
            case EusUserException.M2M_E_BAD_NEXT_CHALLENGE_ALGORITHM:
                message = "The token options 'Challenge' algorithm contains invalid data";
                break;
            case EusUserException.M2M_E_DEVICE_NOT_SET_UP:
                message = "The device has not been initialized";
                break;
            case EusUserException.M2M_E_PIN_MUST_BE_DIFFERENT:
                message = "The pin must be different";
                break;
            case EusUserException.M2M_E_NOT_CONFIGURED:
                message = "The file m2mconfig is incorrect";
                break;
            case EusUserException.M2M_E_BAD_TRANSPORT_FILE_NAME:
                message = "The file name does not contain the token serial number";
                break;
            case EusUserException.M2M_E_TOO_MANY_DEVICES:
                message = "There are too many devices for this token type";
                break;
            case EusUserException.M2M_E_OPERATION_NOT_AVAILABLE:
                message = "The requested operation is not available";
                break;
            case EusUserException.M2M_E_TOKEN_EXPIRED:
                message = "The token's shelf life has expired";
                break;

            // These three codes are listed on purpose and get "An unknown error has occurred",
            // which differs from the default "Unknown Error" returned for codes with no case at
            // all.
            case EusUserException.USER_EX_RESULT_NOT_KNOWN:
            case EusUserException.EUS_NOT_IMPLEMENTED:
            case EusUserException.M2M_E_UNKNOWN:
                message = "An unknown error has occurred";
                break;
            case EusUserException.USER_EX_SOFTWARE_ERROR:
                message = "Software Error";
                break;
            // Reached by any code without a case, including codes added to EusUserException later,
            // until a case is written for them here.
            default:
                message = "Unknown Error";
                break;
        }

        // The result is always one of the literals or constants assigned above, never null.
        return message;
    }

    /**
     * Maps the same error codes as getMessage to fuller sentences for a details view. The groups
     * differ from getMessage, so a change of wording must be made in both methods to keep them
     * consistent.
     */
    public static String getLongMessage(EusUserException e)
    {
        String message = TXT_EMPTY_STRING;

        switch (e.getErrorCode())
        {
            case EusUserException.USER_EX_SUCCESS:
                message = "Success";
                break;
            // Corrupt token file, invalid PIN and corrupt token share one sentence here, because
            // the text says the PIN may be wrong or the file may be invalid.
            case EusUserException.USER_EX_CORRUPT_TOKEN_FILE:
            case EusUserException.USER_EX_INVALID_TOKEN_PIN:
            case EusUserException.USER_EX_CORRUPT_TOKEN:
                message = "You may have entered an incorrect PIN or your token file may be invalid.";
                break;
            case EusUserException.USER_EX_TOKEN_ALREADY_EXISTS:
                message = "The token you are attempting to activate already exists.";
                break;
            case EusUserException.USER_EX_TOKEN_FILE_NOT_FOUND:
                message = "The token you are attempting to activate was not found.";
                break;
            case EusUserException.USER_EX_TOKEN_NOT_FOUND:
                message = "Token not found";
                break;
            case EusUserException.USER_EX_SERVER_COMMUNICATION_ERROR:
            case EusUserException.USER_EX_CLIENT_TIMEOUT:
            case EusUserException.USER_EX_CLIENT_COMMUNICATION_ERROR:
                message = ERROR_COMM;
                break;
            case EusUserException.USER_EX_BAD_ADMINISTRATOR_PASSWORD:
                message = "Bad administrator Password";
                break;
            case EusUserException.USER_EX_OBJECT_NOT_FOUND:
                message = "Unable to find the hardware needed to service your request";
                break;
            case EusUserException.USER_EX_BAD_CHALLENGE:
                message = "Invalid challenge";
                break;
            case EusUserException.USER_EX_INVALID_PARAMETER:
                message = "Invalid challenge";
                break;
            case EusUserException.EUS_PIN_CHANGE_REQUIRED:
                message = "PIN change required";
                break;
            // Unlike the short text, this sentence tells the user to contact the system
            // administrator.
            case EusUserException.EUS_UNABLE_LOAD_APPLET:
                message = "Unable to load token applet. Please contact your system administrator";
                break;
            case EusUserException.EUS_CARD_FULL:
                message = "There are no token slots available on the Smart Card.";
                break;
            case EusUserException.EUS_PIN_VALIDATION_NEEDED:
                message = "PIN validation required";
                break;
            case EusUserException.EUS_NO_SOFT_TOKEN_CONTAINER:
                message = "No SoftToken container is available.";
                break;
            case EusUserException.EUS_TOKEN_LOCKED:
                message = EusUtil.TXT_PIN_COUNT_EXCEDED;
                break;
            case EusUserException.EUS_CORRUPT_CONTAINER:
                message = "The token container is corrupt, please contact your System Administrator.";
                break;
            case EusUserException.EUS_CONTAINER_DOES_NOT_SUPPORT_TOKEN:
                message = "No token containers were available for token activation.";
                break;
            case EusUserException.EUS_DUPLICATE_TOKEN_PIN:
                message = "New PIN must be different from old PIN.";
                break;
            case EusUserException.EUS_INVALID_CHANGED_PIN:
                message = "Invalid format for new PIN";
                break;
            case EusUserException.EUS_INVALID_CREDENTIAL:
                message = "Invalid credential";
                break;
            case EusUserException.EUS_NO_CONTAINER_DEVICE:
                message = "Unable to find the hardware needed to service your request";
                break;

            case EusUserException.M2M_E_TOKEN_NOT_FOUND:
                message = "The token could not be found.";
                break;
            case EusUserException.M2M_E_COMPONENT_NOT_FOUND:
                message = "The requested component could not be found on the token.";
                break;
            case EusUserException.M2M_E_NO_MEMORY:
                message = "The memory for the token could not be allocated. You are out of memory.";
                break;
            // Not-an-event, not-registered and bad-user all show the generic internal error
            // sentence here, though getMessage gives each of them its own short text.
            case EusUserException.M2M_E_NOT_AN_EVENT:
                message = "An internal error has occurred.";
                break;
            case EusUserException.M2M_E_NOT_REGISTERED:
                message = "An internal error has occurred.";
                break;
            case EusUserException.M2M_E_BAD_DATA_LENGTH:
                message = "The data in the queue is the wrong length.";
                break;
            case EusUserException.M2M_E_CANNOT_CREATE_THREAD:
                message = "The waiting thread could not be created.";
                break;
            case EusUserException.M2M_E_NO_DEVICE:
                message = "The appropriate token plugin or token device is not present on the system.";
                break;
            case EusUserException.M2M_E_CANNOT_OPEN_TRANSPORT_FILE:
                message = "An error occurred trying to open the token transport file.";
                break;
            case EusUserException.M2M_E_CANNOT_READ_TRANSPORT_FILE:
                message = "An error occurred trying to read the token transport file.";
                break;
            case EusUserException.M2M_E_BAD_TRANSPORT_FILE:
                message = "The file name part of the file path is not the token's serial number.";
                break;
            case EusUserException.M2M_E_TOKEN_DECAYED:
                message = "The expiration date of the token has passed.";
                break;
            case EusUserException.M2M_E_BAD_USER:
                message = "An internal error has occurred.";
                break;
            case EusUserException.M2M_E_UNRECOGNIZED_SERVER_VERSION:
                message = "The version of the server that has generated the token is unknown.";
                break;
            case EusUserException.M2M_E_TOKEN_ALREADY_EXISTS:
                message = "A token with the same serial number already exists on the container.";
                break;
            case EusUserException.M2M_E_BAD_CHALLENGE_BASE_LENGTH:
                message = "The length of data for 'Challenge Base 1' is incorrect. The token is corrupted.";
                break;
            case EusUserException.M2M_E_INCORRECT_PIN:
                message = "The PIN validation has failed.";
                break;
            case EusUserException.M2M_E_PIN_MUST_CHANGE:
                message = "The toekn's PIN has passed the PIN change date for the token or this token has it's 'Force PIN change on next use' flag set.";
                break;
            case EusUserException.M2M_E_PERMISSION_DENIED:
                message = "The token cannot be used for the requested operation.";
                break;
            case EusUserException.M2M_E_ACCESS_DENIED:
                message = "The token does not allow the requested operation.";
                break;
            case EusUserException.M2M_E_PIN_TOO_SHORT:
                message = "The token's PIN is restricted to being longer than the new PIN provided.";
                break;
            case EusUserException.M2M_E_PIN_CONTAINS_BAD_CHARACTERS:
                message = "The token's PIN must not contain one of the characters in the new PIN.";
                break;
            case EusUserException.M2M_E_PIN_TOO_WEAK:
                message = "The new PIN is easily guessable.";
                break;
            case EusUserException.M2M_E_PIN_TOO_TRIVIAL:
                message = "The new PIN is too simple.";
                break;
            case EusUserException.M2M_E_TOKEN_IS_NOT_LOCKED:
                message = "An attempt was made to unlock a token that was not locked.";
                break;
            case EusUserException.M2M_E_RECOVERY_FAILED:
                message = "The PIN recovery has failed.";
                break;
            case EusUserException.M2M_E_BAD_DECIMAL_CONVERSION:
                message = "The token's options contain invalid data";
                break;
            case EusUserException.M2M_E_BAD_NEXT_CHALLENGE_ALGORITHM:
                message = "The token's options challenge algorithm contains invalid data.";
                break;
            case EusUserException.M2M_E_DEVICE_NOT_SET_UP:
                message = "The token has not been initialized, or the directory containing the tokens is missing.";
                break;
            case EusUserException.M2M_E_PIN_MUST_BE_DIFFERENT:
                message = "The new PIN is the same as the old PIN.";
                break;
            case EusUserException.M2M_E_NOT_CONFIGURED:
                message = "The file m2mconfig is missing.";
                break;
            case EusUserException.M2M_E_BAD_TRANSPORT_FILE_NAME:
                message = "The file name part of the file path is not the token's serial number.";
                break;
            case EusUserException.M2M_E_TOO_MANY_DEVICES:
                message = "Too many smartcard devices are attached to the system.";
                break;
            case EusUserException.M2M_E_OPERATION_NOT_AVAILABLE:
                message = "The requested operation is not applicable to the token in question.";
                break;
            case EusUserException.M2M_E_TOKEN_EXPIRED:
                message = "The token's expiration date has passed.";
                break;

            // The same three codes as in getMessage, with advice to contact the administrator
            // added.
            case EusUserException.USER_EX_RESULT_NOT_KNOWN:
            case EusUserException.EUS_NOT_IMPLEMENTED:
            case EusUserException.M2M_E_UNKNOWN:
                message = "An unknown error has occurred. Please contact your system administrator.";
                break;
            case EusUserException.USER_EX_SOFTWARE_ERROR:
                message = "Software Error";
                break;
            // Same fallback text as getMessage, so an unmapped code reads alike in both views.
            default:
                message = "Unknown Error";
                break;
        }
        return message;
    }

    /**
     * Returns a sentence for the container's status code directly from each case, with no shared
     * result variable; a null argument throws NullPointerException on getStatus.
     */
    public static String getContainerStatus(EusContainerProperties cp)
    {
        switch (cp.getStatus())
        {
            case EusContainerProperties.CONTAINER_AVAILABLE:
                return "Container is available for normal use.";
            case EusContainerProperties.APPLET_NOT_LOADED:
                return "Smart card does not contain an applet.";
            case EusContainerProperties.UNABLE_INSTALL_APPLET:
                return "Unable to install the DrariNor token applet.";
            case EusContainerProperties.CARD_NOT_SUPPORTED:
                return "Smart Card is not supported by DrariNor.";
            case EusContainerProperties.UNABLE_CREATE_SECURE_CHANNEL:
                return "Unable to establish a secure channel to the Smart Card.";
            case EusContainerProperties.UNABLE_CONTACT_SMART_CARD:
                return "Unable to contact the Smart Card through PC/SC and the Smart Card driver.";
            case EusContainerProperties.SMART_CARD_CORRUPT:
                return "The Smart Card container data structures are corrupt.";
            case EusContainerProperties.NO_CONTAINER_PRESENT:
                return "There is no container present on the system.";
            case EusContainerProperties.UNABLE_READ_SOFT_TOKEN_CONTAINER:
                return "The Software token container is unreadable.";
            case EusContainerProperties.SOFT_TOKEN_CONTAINER_MISSING:
                return "The Software token container is missing.";
            case EusContainerProperties.SOFT_TOKEN_TAMPERING_DETECTED:
                return "Tampering in the Software token container has been detected.";
            case EusContainerProperties.SOFT_TOKEN_CONTAINER_CORRUPT:
                return "The Software token container data structures are corrupt.";
            case EusContainerProperties.CONTAINER_INITIALIZING:
                return "Container is not setup";
            // Any status without a case, including one added later, gets this neutral text instead
            // of an exception.
            default:
                return "No status available";
        }
    }

    /**
     * Maps the container's type code to one of the TXT_CONTAINER_ constants, so these labels can
     * change in one place.
     */
    public static String getContainerType(EusContainerProperties cp)
    {
        switch (cp.getType())
        {
            case EusContainerProperties.SOFT_TOKEN_CONTAINER:
                return TXT_CONTAINER_ST;
            case EusContainerProperties.SMART_CARD_CONTAINER:
                return TXT_CONTAINER_SC;
            // The EGATE_CONTAINER type is shown with the USB dongle label.
            case EusContainerProperties.EGATE_CONTAINER:
                return TXT_CONTAINER_UB;
            case EusContainerProperties.UB2_DONGLE_CONTAINER:
                return TXT_CONTAINER_UB2;
            case EusContainerProperties.MS_DONGLE_CONTAINER:
                return TXT_CONTAINER_MS;
            default:
                return TXT_CONTAINER_UNK;
        }
    }

    /**
     * Turns the capacity into text; the UNLIMITED_CAPACITY sentinel becomes TXT_UNLIMITED and any
     * other number is shown as it is.
     */
    public static String getTokenCapacity(EusContainerProperties cp)
    {
        int tokenCapacity = cp.getTokenCapacity();

        // Only the exact sentinel value counts as unlimited; a capacity of 12 returns "12", and
        // any other value, zero included, is printed as a number.
        if (tokenCapacity == EusContainerProperties.UNLIMITED_CAPACITY)
        {
            return TXT_UNLIMITED;
        }
        else
        {
            return String.valueOf(tokenCapacity);
        }
    }

    /**
     * Overwrites each char of the PIN with zero in place, so the caller's array no longer holds
     * the PIN; an empty array is left as it is and null throws NullPointerException.
     */
    public static void clear(char[] pin)
    {
        for (int i = 0; i < pin.length; i++)
        {
            pin[i] = 0;
        }
    }

    /**
     * Byte version of the PIN wipe, working the same way as the char version.
     */
    public static void clear(byte[] pin)
    {
        for (int i = 0; i < pin.length; i++)
        {
            pin[i] = 0;
        }
    }

    /**
     * Tests the name's ending with case-sensitive endsWith, so "a.tok" and "a.TOK" pass while
     * "a.Tok" and "a.TOKEN" fail; a null name throws NullPointerException.
     */
    public static boolean isValidToken(String token)
    {
        // check token name. acceptable token extensions are .token, .tok, .TOK, .sc and .cfg
        return (token.endsWith(".token")
                || token.endsWith(".tok")
                || token.endsWith(".TOK")
                || token.endsWith(".sc")
                || token.endsWith(".cfg"));
    }

    /**
     * Returns the last element of a path with its final extension cut off, or null if that element
     * has no dot.
     */
    public static String getTokenName(String tokenLocation)
    {
        // StringTokenizer treats each character of File.separator as a delimiter and skips empty
        // pieces, so doubled or trailing separators add no elements; a path that uses the other
        // platform's separator is not split.
        StringTokenizer tokens = new StringTokenizer(tokenLocation, File.separator);
        String tokenName = TXT_EMPTY_STRING;

        // Keeps only the last piece; for "/home/u/abc.tok" on a "/" system the pieces are home, u
        // and abc.tok, so tokenName ends as "abc.tok". An empty path or one made only of
        // separators leaves it empty.
        while (tokens.hasMoreTokens())
        {
            tokenName = tokens.nextToken();
        }

        // the last path element must have an extension, which is stripped from the name

        if (tokenName.indexOf(".") != -1)
        {
            // Cuts at the last dot, so "abc.tok" gives "abc", "x.y.tok" gives "x.y", and ".tok"
            // gives an empty name.
            return tokenName.substring(0, tokenName.lastIndexOf("."));
        }
        else
        {
            // Reached when the last element has no dot, and also for an empty or separator-only
            // path, so callers must check for null.
            return null;
        }
    }

    /**
     * Picks the allowed PIN character set from the token's numeric-PIN flag, returning one of the
     * two shared constants.
     */
    public static String getValidPinChars(TokenProperties token)
    {
        String validPinChars = TXT_EMPTY_STRING;

        if (token.isNumericPin())
        {
            // only use numbers
            validPinChars = VALID_CHARS_NUM;
        }
        else
        {
            // use the alphanumeric character set
            validPinChars = VALID_CHARS_ALPHA;
        }
        return validPinChars;
    }

    /**
     * Gives a one-word label for the same numeric-PIN flag that getValidPinChars tests, so the
     * label and the character set always agree.
     */
    public static String getValidPinCharsText(TokenProperties token)
    {
        String validPinChars = TXT_EMPTY_STRING;

        if (token.isNumericPin())
        {
            // only use numbers
            validPinChars = "Numeric";
        }
        else
        {
            // use the alphanumeric character set
            validPinChars = "Alphanumeric";
        }
        return validPinChars;
    }


    /**
     * Turns the token's PIN attempt limit into text, reading zero as no limit.
     */
    public static String getMaxPinAttempts(TokenProperties token)
    {
        int maxPinAttempts = token.getPinAttempts();
        String cnt = TXT_EMPTY_STRING;

        // Only zero means unlimited; a limit of 5 returns "5", and other values, negatives
        // included, are printed as they are.
        if (maxPinAttempts == 0)
        {
            cnt = TXT_UNLIMITED;
        }
        else
        {
            cnt = String.valueOf(maxPinAttempts);
        }
        return cnt;
    }

    /**
     * Maps the token type code to a label; the soft, smart card and USB dongle types get short
     * model labels, the rest a descriptive phrase.
     */
    public static String getTokenType(TokenProperties token)
    {
        int tokenType = token.getTokenType();

        switch (tokenType)
        {
            case TokenProperties.HARDWARE_TOKEN:
                return "Hardware Token";
            case TokenProperties.SOFT_TOKEN:
                return "ST-A";
            case TokenProperties.SMART_CARD_TOKEN:
                return "SC-3";
            case TokenProperties.USB_DONGLE_TOKEN:
                return "UB-1";
            case TokenProperties.OTHER_TOKEN:
                return "Other Token";
            // An unmapped type code gets a marked placeholder instead of an exception.
            default:
                return "*** Unknown Token ***";
        }
    }

    /**
     * Maps the PIN type code to a label, returning "Unknown" for any other value.
     */
    public static String getTokenPinType(TokenProperties token)
    {
        int pinType = token.getPinType();

        switch (pinType)
        {
            case TokenProperties.PIN_TYPE_NO_PIN:
                return "No PIN";
            case TokenProperties.PIN_TYPE_TOKEN_PIN:
                return "Token PIN";
            case TokenProperties.PIN_TYPE_SERVER_PIN:
                return "Server PIN";
            default:
                return "Unknown";
        }
    }

    /**
     * Maps the PIN mode code to a label; any code without a case returns "Unknown", the same
     * fallback as getTokenPinType.
     */
    public static String getTokenPinMode(TokenProperties token)
    {
        int pinMode = token.getPinMode();

        switch (pinMode)
        {
            case TokenProperties.PIN_MODE_FIXED:
                return "Fixed PIN";
            case TokenProperties.PIN_MODE_USER_CHANGEABLE:
                return "User changeable PIN";
            case TokenProperties.PIN_MODE_SERVER_CHANGEABLE:
                return "Server changeable PIN";
            default:
                return "Unknown";

        }
    }

    /**
     * Chooses between two labels from a single boolean, so every token is shown as either
     * quick-log or challenge-response.
     */
    public static String getTokenMode(TokenProperties token)
    {
        if (token.isQuickLog())
        {
            return "Quicklog";
        }
        else
        {
            return "Challenge-Response";
        }
    }
}
