/*
 * Loads a token from a transport file named by the client into a container device.
 * loadTokenTransportFile() picks a reader from the file suffix: older formats go through a
 * converter, and the current format is decoded directly with the PIN. The result is wrapped in an
 * EusToken. determineContainerDeviceName() then picks the device, either the one named in the
 * request or the first device of the matching type that supports the token's class. run() stores
 * the token under the connected user's name, deletes the transport file if it is writable, and
 * sends a LoadTokenResult. On an unexpected failure the result is set to EUS_CORRUPT_TOKEN and
 * run() tries to remove the token from the device.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.LoadTokenMessage;
import com.drarinor.cryptoadmin.eus.LoadTokenResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDevice;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;
import com.drarinor.cryptoadmin.token.CCVer5TokenConverter;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCFileToByteArray;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

public class ProcessLoadToken extends LoadTokenMessage implements EusMessageHandlerInterface {

    /**
     * Suffixes compared, after lower-casing, with the text after the last dot of the transport
     * file name.
     */
    private static final String V5_SOFT_TOKEN_EXT_NEW = "tok";
    private static final String V5_SOFT_TOKEN_EXT_OLD = "cfg";
    private static final String V5_SMART_CARD_EXT = "sc";
    private static final String V6_TOKEN_EXT = "token";
    /**
     * Codes returned by determineTokenTransportFileType. UNKNOWN_TOKEN_FILE falls through to the
     * unsupported-file error in loadTokenTransportFile.
     */
    private static final int UNKNOWN_TOKEN_FILE = 0;
    private static final int V5_SOFT_TOKEN_FILE_NEW = 1;
    private static final int V5_SOFT_TOKEN_FILE_OLD = 2;
    private static final int V5_SMART_CARD_FILE = 3;
    private static final int V6_TOKEN_FILE = 4;

    private final ConnectionHandler m_connections;
    private final ContainerDeviceCollectionInterface m_cdc;

    /**
     * Message identifiers combined with sm_umiBase in CCUniqueMsgId to tag each logged
     * EusServerException.
     */
    private static final String CCMSG_ID_NO_TOKEN_SUPPORT1 = "001";
    private static final String CCMSG_ID_NO_TOKEN_SUPPORT2 = "002";
    private static final String CCMSG_ID_UNSUPPORTED_TOKEN_CLASS = "003";
    private static final String CCMSG_ID_UNEXPECTED_IO_ERROR = "004";
    private static final String CCMSG_ID_BAD_TOKEN_FILE = "005";
    private static final String CCMSG_ID_PROBLEM_CONVERTING_TOKEN_FILE = "006";
    private static final String CCMSG_ID_UNRECOGNIZED_TOKEN_FILE = "007";
    private static final String CCMSG_ID_BAD_TOKEN_NAME = "008";
    private static final String CCMSG_ID_BAD_PIN1 = "009";
    private static final String CCMSG_ID_BAD_PIN2 = "010";
    private static final String CCMSG_ID_BAD_PIN = "011";
    private static final String CCMSG_ID_CONTAINER_NOT_FOUND = "012";
    private static final String CCMSG_ID_MISSING_FILE = "013";
    private static final String CCMSG_ID_NO_CONTAINER_DEVICE = "014";

    /**
     * Base for the identifiers above. The default-case and IOException errors build their
     * CCUniqueMsgId from the same two strings directly.
     */
    private final static CCUmiBase sm_umiBase = new CCUmiBase("012", "027");

    /**
     * Separator placed after both the friendly name and the login ID: friendly name Work and login
     * u7 give the display ID Work~u7~.
     */
    private final static String sDelimeter="~";

    /**
     * Builds a load request from explicit fields and keeps the shared connection handler and
     * device collection for run().
     */
    ProcessLoadToken(
            int messageId,
            String clientInstance,
            String tokenFileName,
            byte[] pin,
            String tokenFriendlyName,
            String tokenLoginID,
            ConnectionHandler connections,
            ContainerDeviceCollectionInterface cdc
    )
            throws IOException {
        super(messageId,
                clientInstance,
                tokenFileName,
                pin,
                tokenFriendlyName,
                tokenLoginID);
        m_connections = connections;
        m_cdc = cdc;
    }


    /**
     * Builds the handler from a received header and the stream holding the message body, both
     * passed to the parent message constructor.
     */
    public ProcessLoadToken(EusMessage msg,
                            DataInput input,
                            ConnectionHandler ch,
                            ContainerDeviceCollectionInterface cdc)
            throws IOException {
        super(msg, input);
        m_connections = ch;
        m_cdc = cdc;
    }

    public void run() {
        LoadTokenResult loadTokenResult = null;

        ContainerDevice cd = null;
        String tokenName = null;

        // Runs once in the usual case; each failure sets a code and breaks out to the send. Only
        // CCDebugException restarts the body, which rebuilds the result from scratch.
        while (true) {
            try {
                loadTokenResult = new LoadTokenResult(this, EusResult.EUS_SUCCESS);

                // A null or empty file name fails before any PIN handling or file access.
                if (getTokenFileName() == null || getTokenFileName().equals("")) {
                    loadTokenResult.setResult(EusResult.EUS_TOKEN_FILE_NOT_FOUND);
                    break;
                }

                TokenPin pin = new TokenPin(getPin());

                // For missing, unreadable, unsupported or wrongly unlocked files this throws
                // EusServerException with a specific code, which the catch below sends as the
                // result.
                EusToken token = loadTokenTransportFile(pin);


                /*
                 * set unique display ID for this token
                 * friendlyName + loginID
                 */
                tokenName    = token.getTokenName();
               java.lang.String friendlyName    = getTokenFriendlyName();
               java.lang.String loginID         = getTokenLoginID();
               // A null friendly name or login becomes the text "null" through string
               // concatenation.
               java.lang.String displayID       = friendlyName + sDelimeter + loginID + sDelimeter;
                token.getInfo().setDisplayId(displayID);


                // A token without a name cannot be looked up or stored, so it is reported as a
                // corrupt file.
                if ((tokenName == null) || (tokenName.length() == 0)) {
                    loadTokenResult.setResult(EusResult.EUS_CORRUPT_TOKEN_FILE);
                    break;
                }

                // Throws EusServerException when no device fits the token class or the named
                // device does not support it.
                String tokenLocation = determineContainerDeviceName(token.getTokenClass());
                cd = m_cdc.getContainerDevice(tokenLocation);

                // The device must exist and report its container present before anything is
                // stored.
                if (cd == null || !cd.isContainerPresent()) {
                    loadTokenResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
                    break;
                }

                // A token with the same name already in the container is not overwritten.
                if (cd.isTokenInContainer(token.getTokenName())) {
                    loadTokenResult.setResult(EusResult.EUS_TOKEN_ALREADY_EXISTS);
                    break;
                }

                // The token is stored with its PIN under the username of the connection that sent
                // the request.
                cd.storeToken(
                        token,
                        pin,
                        m_connections.getConnection(getClientId()).getUsername(),
                        true);

                try {
                    File transportFile = new File(getTokenFileName());
                    // The transport file is removed only after a successful store and only if it
                    // is writable. Any deletion error is ignored and leaves the success result
                    // unchanged.
                    if (transportFile.canWrite()) {
                        // delete the transport file
                        transportFile.delete();
                    }
                }
                catch (Throwable t) {}

                // On success the loop ends with EUS_SUCCESS still set on the result.
                break;
            } catch (com.drarinor.utilities.CCDebugException debugException) {
                /*
                 *
                 * loop again, something went wrong, try again
                 *
                 */
                continue;
            } catch (com.drarinor.cryptoadmin.eus.server.EusServerException eusException) {
                // The exception's own result code is sent unchanged, and no cleanup is attempted.
                loadTokenResult.setResult(eusException.getErrorCode());
                break;
            } catch (java.lang.Throwable t) {
                // the token was considered corrupt
                loadTokenResult.setResult(EusResult.EUS_CORRUPT_TOKEN);

                // if we got that far, we could at least try to remove the token
                //
                if (cd != null) {
                    // Allows one reconnect only: a second NeedFullConnectException ends cleanup
                    // and keeps the code already set.
                    boolean retried = false;
                    while (true) {
                        try {
                            // Removal uses the name read from the loaded token. cd is set only by
                            // the device lookup, so failures before that point skip this cleanup.
                            cd.removeToken(tokenName);
                            break;

                        } catch (com.drarinor.cryptoadmin.eus.server.EusServerException eusException) {
                            // A cleanup error replaces EUS_CORRUPT_TOKEN with its own code.
                            loadTokenResult.setResult(eusException.getErrorCode());
                            break;

                        } catch (com.drarinor.cryptoadmin.eus.server.tokenmanager.NeedFullConnectException noConnectException) {
                            /*
                             * we try one more time, but after doing a full
                             * reconnect.
                             */
                            if (retried) {
                                break;
                            }
                            retried = true;
                            try {
                                cd.doFullReconnect();
                            } catch (com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerRemovedException er) {
                                loadTokenResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
                                break;
                            } catch (com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceRemovedException er) {
                                loadTokenResult.setResult(EusResult.EUS_OBJECT_NOT_FOUND);
                                break;
                            } catch (com.drarinor.cryptoadmin.eus.server.EusServerException er) {
                                loadTokenResult.setResult(er.getErrorCode());
                                break;
                            }
                        }
                    }
                }
                // After cleanup, whatever its outcome, the outer loop ends.
                break;
            }
        }

        try {
            // Reached on every exit from the loop; send errors are swallowed.
            m_connections.sendToConnection(getClientId(), loadTokenResult);
        } catch (java.lang.Throwable t) {
            // a failed send is ignored
        }
    }

    public boolean runThreaded() {
        return true;
    }

    /**
     * Reads the transport file and returns it as an EusToken. Each checked failure is turned into
     * an EusServerException, which is logged before it is thrown.
     */
    private final EusToken loadTokenTransportFile(TokenPin pin)
            throws com.drarinor.cryptoadmin.eus.server.EusServerException {
        try {
            // Make sure user has identified a file that exists
            File transportFile = new File(getTokenFileName());

            // Existence is checked first, so a wrong path reports EUS_TOKEN_FILE_NOT_FOUND rather
            // than a read error.
            if (!transportFile.exists()) {
                com.drarinor.cryptoadmin.eus.server.EusServerException ccse =
                    new com.drarinor.cryptoadmin.eus.server.EusServerException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MISSING_FILE),
                        new StringBuffer().append("Missing token file ").append(getTokenFileName()).toString(),
                        EusResult.EUS_TOKEN_FILE_NOT_FOUND
                    );
                ccse.log();
                throw ccse;
            }

            TokenInfo tokenInfo = null;
            // Throws when the name has no dot. An unrecognised suffix returns UNKNOWN_TOKEN_FILE
            // and reaches the default branch.
            int transFileType = determineTokenTransportFileType(getTokenFileName());

            switch (transFileType) {
                case V5_SOFT_TOKEN_FILE_NEW:
                case V5_SOFT_TOKEN_FILE_OLD:
                case V5_SMART_CARD_FILE: {
                    // The older formats take the PIN as a String built from its bytes with the
                    // platform default charset; the converter is given the file name, not its
                    // contents.
                    byte[] pvBytes = pin.getPin();
                    String pinValue = new String(pvBytes, 0, pvBytes.length);
                    CCVer5TokenConverter conv = new CCVer5TokenConverter(getTokenFileName(), pinValue);
                    tokenInfo = conv.getV6token();
                } // switch
                break;

                case V6_TOKEN_FILE: {
                    // The current format is read into a byte array, which reconstructToken decodes
                    // with the PIN.
                    CCFileToByteArray riddler = new CCFileToByteArray(getTokenFileName());
                    byte[] foo = riddler.getData();
                    riddler.close();

                    try {
                        tokenInfo = TokenInfo.reconstructToken(foo, pin);

                    }
                    catch (com.drarinor.cryptoadmin.token.CCTokenPinValidationException e) {
                            // A PIN that fails validation becomes EUS_INVALID_TOKEN_PIN, tagged
                            // with its own message id.
                            com.drarinor.cryptoadmin.eus.server.EusServerException cpe =
                            new com.drarinor.cryptoadmin.eus.server.EusServerException(
                                 new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_PIN),  "Bad PIN for token", EusResult.EUS_INVALID_TOKEN_PIN, e);
                        cpe.log();
                        throw cpe;
                    }

                } // switch
                break;

                default: {
                    com.drarinor.cryptoadmin.eus.server.EusServerException ccse =
                            new com.drarinor.cryptoadmin.eus.server.EusServerException(
                                    new CCUniqueMsgId("012", "027", CCMSG_ID_UNRECOGNIZED_TOKEN_FILE),
                                    "Not a supported token file", EusResult.EUS_CORRUPT_TOKEN_FILE);
                    ccse.log();
                    throw ccse;
                } // switch
            } // switch

            // Only the new soft-token and smart-card formats go through forcePinChange; the old
            // soft-token and current formats skip it.
            if ((transFileType == V5_SOFT_TOKEN_FILE_NEW) ||
                    (transFileType == V5_SMART_CARD_FILE)) {
                forcePinChange(tokenInfo);
            }

            return new EusToken(tokenInfo, null, com.drarinor.utilities.CCProgram.getProgram());
        } catch (com.drarinor.cryptoadmin.eus.server.EusServerException ccse) {
            // Already built and logged, so it is rethrown unchanged rather than wrapped by the
            // handlers below.
            throw ccse;
        } catch (java.io.IOException ioe) {
            // A read failure is reported as a corrupt token file, not as a missing one.
            com.drarinor.cryptoadmin.eus.server.EusServerException cpe =
                    new com.drarinor.cryptoadmin.eus.server.EusServerException(
                            new CCUniqueMsgId("012", "027", CCMSG_ID_BAD_TOKEN_FILE), "Problem reading token file", EusResult.EUS_CORRUPT_TOKEN_FILE, ioe);
            cpe.log();
            throw cpe;
        } catch (com.drarinor.cryptoadmin.token.CCTokenStreamingException streamException) {
            // Streaming and digest failures are both reported as a PIN problem, each under a
            // distinct message id.
            com.drarinor.cryptoadmin.eus.server.EusServerException cpe =
                    new com.drarinor.cryptoadmin.eus.server.EusServerException(
                            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_PIN1), "Problem with token PIN", EusResult.EUS_INVALID_TOKEN_PIN, streamException);
            cpe.log();
            throw cpe;
        } catch (com.drarinor.cryptoadmin.token.CCTokenDigestException digestException) {
            com.drarinor.cryptoadmin.eus.server.EusServerException cpe =
                    new com.drarinor.cryptoadmin.eus.server.EusServerException(
                            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_PIN2), "Problem with token PIN", EusResult.EUS_INVALID_TOKEN_PIN, digestException);
            cpe.log();
            throw cpe;
        } catch (com.drarinor.utilities.CCException e) {
            // Any remaining CCException is reported as a problem converting the file, with code
            // EUS_CORRUPT_TOKEN_FILE.
            com.drarinor.cryptoadmin.eus.server.EusServerException cpe =
                    new com.drarinor.cryptoadmin.eus.server.EusServerException(
                            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROBLEM_CONVERTING_TOKEN_FILE), "Problem converting token file", EusResult.EUS_CORRUPT_TOKEN_FILE, e);
            cpe.log();
            throw cpe;
        }
    }


    /**
     * Sets operational flag 2 on the token info only when its PIN mode option equals 18; any other
     * mode leaves the flags unchanged.
     */
    private final void forcePinChange(TokenInfo ti) {
        if (ti.getOptions().getPinModeOption() == 18) {
            ti.setOperationalFlag(2);
        }
    }

    /**
     * Classifies the file by the text after its last dot, ignoring case: "Key.TOK" gives
     * V5_SOFT_TOKEN_FILE_NEW and "a.b.token" gives V6_TOKEN_FILE. The name must be non-null, which
     * run() checks before loading.
     */
    private final int determineTokenTransportFileType(String tokenFileName)
        throws com.drarinor.cryptoadmin.eus.server.EusServerException {
        int pos = tokenFileName.lastIndexOf(".");
        int transportFileType = UNKNOWN_TOKEN_FILE;

        if (pos == -1) {
            com.drarinor.cryptoadmin.eus.server.EusServerException ccse =
                    new com.drarinor.cryptoadmin.eus.server.EusServerException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_TOKEN_NAME),
                        "No file suffix for token file name",
                        EusResult.EUS_TOKEN_FILE_NOT_FOUND
                    );
            ccse.log();
            throw ccse;
        }

        String fileType = tokenFileName.substring(pos + 1).toLowerCase();

        if (fileType.equals(V5_SOFT_TOKEN_EXT_NEW)) {
            transportFileType = V5_SOFT_TOKEN_FILE_NEW;

        } else if (fileType.equals(V5_SOFT_TOKEN_EXT_OLD)) {
            transportFileType = V5_SOFT_TOKEN_FILE_OLD;

        } else if (fileType.equals(V5_SMART_CARD_EXT)) {
            transportFileType = V5_SMART_CARD_FILE;

        } else if (fileType.equals(V6_TOKEN_EXT)) {
            transportFileType = V6_TOKEN_FILE;
        } // if

        return transportFileType;
    }

    /**
     * Returns the name of the device to store the token in. A device name given in the request is
     * used as is and only checked. When that name is null or empty, devices of the type mapped
     * from the token class are scanned in collection order.
     */
    private final String determineContainerDeviceName(int tokenClass)
            throws com.drarinor.cryptoadmin.eus.server.EusServerException {
        String containerName = getContainerDeviceName();

        if ((containerName == null) || (containerName.length() == 0)) {
            java.util.ArrayList cdl = null;

            // pick the container device type matching the token class
            if (tokenClass == 2) {
                cdl = m_cdc.getContainerDevices(1);

            } else if (tokenClass == 3) {
                cdl = m_cdc.getContainerDevices(2);

            } else if (tokenClass == 4) {
                cdl = m_cdc.getContainerDevices(4);

            } else if (tokenClass == 5) {
                cdl = m_cdc.getContainerDevices(5);

            } else {
                com.drarinor.cryptoadmin.eus.server.EusServerException ccse =
                        new com.drarinor.cryptoadmin.eus.server.EusServerException(
                                new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNSUPPORTED_TOKEN_CLASS),
                                "Token class not supported by DrariNor Software Tools - " + tokenClass, EusResult.EUS_OBJECT_NOT_FOUND);
                ccse.log();
                throw ccse;
            }

            // If no listed device supports the class, containerName is left as the last one
            // scanned, and the checks below raise the does-not-support error for it. With an empty
            // list it keeps its null or empty value.
            Iterator cdlItr = cdl.iterator();

            while (cdlItr.hasNext()) {
                containerName = ((ContainerDevice) cdlItr.next()).getName();

                ContainerDevice cd = m_cdc.getContainerDevice(containerName);

                // A listed device that the name lookup cannot find aborts the search instead of
                // moving on to the next one.
                if (cd == null) {
                    com.drarinor.cryptoadmin.eus.server.EusServerException ccse =
                            new com.drarinor.cryptoadmin.eus.server.EusServerException(
                                    new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_NOT_FOUND), "Container not found", EusResult.EUS_OBJECT_NOT_FOUND);
                    ccse.log();
                    throw ccse;
                }

                if (cd.supportsTokenClass(tokenClass)) {
                    return containerName;
                }
            }
        }

        ContainerDevice cd = m_cdc.getContainerDevice(containerName);

        // Reached with a requested name, or a scanned one that fit no device; a failed lookup
        // reports EUS_NO_CONTAINER_DEVICE.
        if (cd == null) {
            com.drarinor.cryptoadmin.eus.server.EusServerException ccse =
                    new com.drarinor.cryptoadmin.eus.server.EusServerException(
                            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_CONTAINER_DEVICE), "No container available for token", EusResult.EUS_NO_CONTAINER_DEVICE);
            ccse.log();
            throw ccse;
        }

        if (cd.supportsTokenClass(tokenClass)) {
            return containerName;
        }

        // The named device exists but does not support the token class.
        com.drarinor.cryptoadmin.eus.server.EusServerException ccse =
                new com.drarinor.cryptoadmin.eus.server.EusServerException(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_TOKEN_SUPPORT1), "Container does not support token", EusResult.EUS_CONTAINER_DOES_NOT_SUPPORT_TOKEN);
        ccse.log();
        throw ccse;
    }

}
