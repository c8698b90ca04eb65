package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.NeedPinChangeException;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.TokenEvent;
import com.drarinor.cryptoadmin.token.CCBadPinFormatException;
import com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException;
import com.drarinor.cryptoadmin.token.CCTokenStreamingException;
import com.drarinor.cryptoadmin.token.CCVer5TokenConverter;
import com.drarinor.cryptoadmin.token.ConfigurationFile;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCBytes;
import com.drarinor.utilities.CCBytesStreamingException;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import org.bouncycastle.crypto.InvalidCipherTextException;

/**
 * Stored form of one soft token inside a Container: user name, token bytes, properties, PIN retry
 * count, PIN validation phrase and token version. writeExternal and readExternal must keep these
 * fields in the same order.
 */
public class SoftTokenContainerImage implements Serializable {
    /**
     * getToken and setToken write this same value (600) into m_tokenVersion.
     */
    public static final int CURRENT_TOKEN = 600;
    private static final String CCMSG_ID_TOKEN_NOT_EXTRACTED = "001";
    private static final String CCMSG_ID_BAD_TOKEN_STORE = "002";
    private static final String CCMSG_ID_INVALID_PIN = "003";
    private static final String CCMSG_ID_ENCRYPTION_FAILURE = "004";
    private static final String CCMSG_ID_ENCRYPTION_FAILURE2 = "005";
    private static final String CCMSG_ID_BLOCKED_PIN = "006";
    private static final String CCMSG_ID_INVALID_PIN2 = "007";
    private static final String CCMSG_ID_BAD_WRITE1 = "008";
    private static final String CCMSG_ID_BAD_WRITE2 = "009";
    private static final String CCMSG_ID_BAD_READ1 = "010";
    private static final String CCMSG_ID_BAD_READ2 = "011";
    private static final String CCMSG_ID_BAD_READ3 = "012";
    private static final String CCMSG_ID_BAD_PIN = "013";
    private static final String CCMSG_ID_INVALID_TOKEN_PIN2 = "014";
    private static final String CCMSG_ID_PIN_CHANGE_DATA = "015";
    private static final String CCMSG_ID_BAD_READ4 = "016";
    private static final String CCMSG_ID_BAD_READ5 = "017";
    private static final String CCMSG_ID_BAD_READ6 = "018";

    private static final CCUmiBase sm_umiBase = new CCUmiBase(CCMSG_ID_PIN_CHANGE_DATA, "025");
    private static final CCUniqueMsgId sm_badTokenExtraction = new CCUniqueMsgId(CCMSG_ID_PIN_CHANGE_DATA, "025", CCMSG_ID_TOKEN_NOT_EXTRACTED);
    private static final CCUniqueMsgId sm_badTokenStore = new CCUniqueMsgId(CCMSG_ID_PIN_CHANGE_DATA, "025", CCMSG_ID_BAD_TOKEN_STORE);
    private static final CCUniqueMsgId sm_invalidPin = new CCUniqueMsgId(CCMSG_ID_PIN_CHANGE_DATA, "025", CCMSG_ID_INVALID_PIN);
    private static final CCUniqueMsgId sm_encryptionFailure = new CCUniqueMsgId(CCMSG_ID_PIN_CHANGE_DATA, "025", CCMSG_ID_ENCRYPTION_FAILURE);
    private static final CCUniqueMsgId sm_encryptionFailure2 = new CCUniqueMsgId(CCMSG_ID_PIN_CHANGE_DATA, "025", CCMSG_ID_ENCRYPTION_FAILURE2);
    private static final CCUniqueMsgId sm_blockedPin = new CCUniqueMsgId(CCMSG_ID_PIN_CHANGE_DATA, "025", CCMSG_ID_BLOCKED_PIN);
    private static final CCUniqueMsgId sm_invalidPin2 = new CCUniqueMsgId(CCMSG_ID_PIN_CHANGE_DATA, "025", CCMSG_ID_INVALID_PIN2);
    private static final CCUniqueMsgId sm_pinChangeData = new CCUniqueMsgId(CCMSG_ID_PIN_CHANGE_DATA, "025", CCMSG_ID_PIN_CHANGE_DATA);

    /**
     * Fixed plaintext that is encrypted under the PIN to form m_pinValidationPhrase. A PIN is
     * accepted when decrypting the stored phrase gives these bytes back. Changing them breaks
     * every phrase already stored.
     */
    private static final byte[] sm_validationPhrase =
            {(byte) 0x87, (byte) 0xf6, (byte) 0x0b, (byte) 0x39, (byte) 0xb2, (byte) 0x70, (byte) 0x13, (byte) 0xdd};

    /**
     * Name of the user bound to the token
     */
    private String m_userName;

    /**
     * Holds binary form of EusToken
     */
    private CCBytes m_tokenData = new CCBytes();

    /**
     * Admin-specific properties
     */
    private EusTokenProperties m_properties;

    /**
     * Number of validation retries
     */
    int m_retryCount;

    /**
     * Pin validation phrase.
     */
    CCBytes m_pinValidationPhrase = new CCBytes();

    /**
     * Token version.
     */
    int m_tokenVersion;

    /**
     * The Container that holds this token
     */
    private Container m_container;

    /**
     * Reference to the Container is necessary for the listeners
     *
     * @param container the Container that stores this token
     */
    public SoftTokenContainerImage(Container container) {
        m_container = container;
    }

    /**
     * Returns retry count
     *
     * @return retry count
     */
    int getRetryCount() {
        return m_retryCount;
    }

    /**
     * Returns token version
     *
     * @return token version
     */
    int getTokenVersion() {
        return m_tokenVersion;
    }

    /**
     * Whether the retry count has reached the allowed number of PIN attempts.
     *
     * @return true if locked.
     */
    boolean isTokenLocked() {
        // Zero PIN attempts means there is no limit. With 3 attempts, a retry count of 3 or more
        // is locked.
        return (m_properties.getPinAttempts() != 0) &&
                (m_retryCount >= m_properties.getPinAttempts());
    }

    /**
     * Returns encoded token
     *
     * @return encoded token
     */
    byte[] getEncryptedToken() {
        return m_tokenData.getBytes();
    }


    /**
     * Reconstruct token
     * First check if it's an old token.  If it's an old token it is converted and returned, and the token
     * version in the container image is set to the current version.
     * Return token or throw exception.
     *
     * @param pin               PIN
     * @param checkOutdatedPins Whether to check if the user's pin is outdated
     * @return Token
     * @throws EusServerException     if anything goes wrong reconstructing token
     * @throws NeedPinChangeException if the user's pin needs to be changed
     */
    EusToken getToken(TokenPin pin, boolean checkOutdatedPins) throws EusServerException, NeedPinChangeException {
        // check the version of the token.  If it's an old token we have to jump through some hoops...
        if (m_tokenVersion == 0 || m_tokenVersion >= 532) {
            // Version 0, or 532 and above, is already in the current format. The PIN is checked
            // before the token is decoded, so a blocked token is refused and a wrong PIN counts as
            // a failed attempt. readExternal sets 532 for pre-6.0 stores, so they also take this
            // path.
            validatePin(pin, checkOutdatedPins);
            try {
                // force the version to be correct
                EusToken retval = new EusToken(TokenInfo.reconstructToken(m_tokenData.getBytes(), pin), null, CCProgram.getProgram());
                // Marked as current, so a later writeExternal records version 600 and the
                // conversion branch is not used again.
                m_tokenVersion = 600;
                return retval;
            } catch (CCException ccex) {
                EusServerException ex = new EusServerException(sm_badTokenExtraction, "Unable to extract token", EusResult.EUS_INVALID_TOKEN_PIN, ccex);
                ex.log();
                throw ex;
            }
        } else {
            checkNotBlocked();
            // do conversion
            try {
                // There is no validatePin call here, but the retry count and lock are consulted
                // above. The phrase is rebuilt from this PIN once the conversion has succeeded,
                // and a PIN the converter cannot use ends in the catch below, reported as an
                // invalid token PIN and counted as a failed attempt.
                CCVer5TokenConverter tokenConverter = new CCVer5TokenConverter(m_tokenData.getBytes(), pin);
                EusToken retVal = new EusToken(tokenConverter.getV6token(), null, CCProgram.getProgram());
                setPinValidation(pin);
                m_retryCount = 0;
                m_properties.setPinValidationFailCount(m_retryCount);
                if (retVal.getInfo().getOptions().getPinModeOption() == 18) {
                    retVal.getInfo().setOperationalFlag(2);
                }
                m_tokenVersion = 600;
                return retVal;
            } catch (CCException ccex) {
                EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_TOKEN_PIN2),
                        "Unable to complete token conversion", EusResult.EUS_INVALID_TOKEN_PIN, ccex);
                m_retryCount++;
                m_properties.setPinValidationFailCount(m_retryCount);
                ccex.log();
                throw ex;
            }
        }

    }

    /**
     * Create the container image from a token.
     *
     * @param tkn      EusToken to hold inside the container
     * @param tokenPin PIN to lock the container
     * @param userName name of the user bound to the token
     * @throws EusServerException for any error, such as streaming errors.
     */
    void setToken(EusToken tkn, TokenPin tokenPin, String userName) throws EusServerException {
        m_userName = userName;

        m_properties = (EusTokenProperties) tkn.getProperties();
        // A PIN period with no next change date (zero or less) is set to now. The next validatePin
        // with checkOutdatedPins then asks for a PIN change at once, because the date is not after
        // now.
        if ((m_properties.getPinPeriod() != 0) &&
                (m_properties.getNextPinChangeDate() <= 0)) {
            m_properties.setNextPinChangeDate((new Date()).getTime());
        }

        try {
            // The phrase and the token stream use the same PIN, so validatePin can check a PIN
            // without decoding the token. The version is set only after both steps succeed.
            setPinValidation(tokenPin);
            m_tokenData.setBytes(tkn.generateStream(tokenPin));
            m_tokenVersion = 600;
        } catch (CCTokenStreamingException e1) {
            EusServerException e2 = new EusServerException(sm_badTokenStore,
                    "Unable to store token in soft token container",
                    EusResult.EUS_CORRUPT_CONTAINER, e1);
            e2.log();
            throw e2;
        } catch (CCBadPinFormatException e2) {
            EusServerException e3 = new EusServerException(sm_badTokenStore,
                    "Unable to store token in soft token container",
                    EusResult.EUS_INVALID_TOKEN_PIN, e2);
            e2.log();
            throw e3;
        }
    }

    /**
     * This is for the old configuration file
     *
     * @param configurationFile - the configuration file to migrate
     * @throws EusServerException if anything got wrong
     */
    void setToken(ConfigurationFile configurationFile)
            throws EusServerException {
        // A migrated configuration file has no bound user. The empty string keeps writeExternal
        // working, because DataOutput.writeUTF cannot take null.
        m_userName = "";

        try {
            m_properties = configurationFile.getProperties();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();

            // Keeps the configuration file's own version, so getToken sends older versions through
            // conversion. The validation phrase stays as it was until getToken rebuilds it.
            configurationFile.writeTokenBytes(new DataOutputStream(outStream));
            m_tokenData.setBytes(outStream.toByteArray());
            m_tokenVersion = configurationFile.getVersion();
        } catch (CCInvalidSerialNumberException se) {
            EusServerException e = new EusServerException(sm_badTokenStore, "Unable to store token in soft token container",
                    EusResult.EUS_CORRUPT_CONTAINER, se);
            e.log();

            throw e;

        }
    }

    /**
     * Retrieve token properties
     *
     * @return protected properties
     */
    EusTokenProperties getTokenProperties() {
        return m_properties;
    }

    /**
     * Get user name
     *
     * @return user name of the associated user
     */
    String getUserName() {
        return m_userName;
    }

    /**
     * Marshal the iamge.
     *
     * @param out                 destination of the marshalling
     * @param migratingPre60Store if the eus is migrating from a pre60 version eus
     * @throws EusServerException upon failure
     */void writeExternal(DataOutput out, boolean migratingPre60Store) throws EusServerException {

        try {
            // Field order must match readExternal. The version int is written only outside pre-6.0
            // migration, which mirrors the read side.
            out.writeUTF(m_userName);
            m_tokenData.writeExternal(out);
            m_properties.writeExternal(out);
            out.writeInt(m_retryCount);
            m_pinValidationPhrase.writeExternal(out);
            if (!migratingPre60Store) {
                out.writeInt(m_tokenVersion);
            }

        } catch (IOException e) {
            EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_WRITE1),
                    "Unable to write token", EusResult.EUS_CORRUPT_TOKEN_FILE, e);
            ex.log();
            throw ex;
        } catch (CCBytesStreamingException se) {
            EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_WRITE2),
                    "Unable to write token", EusResult.EUS_CORRUPT_TOKEN_FILE, se);
            ex.log();
            throw ex;
        }
    }

    /**
     * Unmarshal the image.
     *
     * @param in                  source of the marshalled data
     * @param migratingPre60Store if the eus is migrating from a pre60 version eus
     * @param container           container to host this created token object
     * @return Reconstructed container.
     * @throws EusServerException upon failure
     */
    static SoftTokenContainerImage readExternal
    (DataInputStream in, boolean migratingPre60Store, Container container) throws EusServerException {

        try {
            SoftTokenContainerImage retVal = new SoftTokenContainerImage(container);
            retVal.m_userName = in.readUTF();
            retVal.m_tokenData = CCBytes.readExternal(in);
            retVal.m_properties = EusTokenProperties.readExternal(in, migratingPre60Store);
            retVal.m_retryCount = in.readInt();
            retVal.m_pinValidationPhrase = CCBytes.readExternal(in);
            // Pre-6.0 stores have no version int. They are given 532 so that getToken treats them
            // as current format and checks the PIN against the stored phrase.
            if (!migratingPre60Store) {
                retVal.m_tokenVersion = in.readInt();
            } else {
                retVal.m_tokenVersion = 532;
            }
            return retVal;
        } catch (EOFException e) {
            EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_READ1),
                    "Unable to read token", EusResult.EUS_CORRUPT_TOKEN_FILE, e);
            ex.log();
            throw ex;
        } catch (IOException e) {
            EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_READ2),
                    "Unable to read token", EusResult.EUS_CORRUPT_TOKEN_FILE, e);

            ex.log();

            throw ex;
        } catch (CCBytesStreamingException se) {
            EusServerException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_READ3),
                    "Unable to read token", EusResult.EUS_CORRUPT_TOKEN_FILE, se);

            ex.log();

            throw ex;
        }
    }

    /**
     * Create the pin validation value.
     *
     * @param tokenPin - the token pin
     * @throws EusServerException wrapper for any error
     */
    private void setPinValidation(TokenPin tokenPin) throws EusServerException {
        // Cleared first, so a failed encryption leaves an empty phrase rather than one made with
        // an earlier PIN.
        m_pinValidationPhrase.clear();
        try {
            m_pinValidationPhrase.setBytes(tokenPin.encrypt(sm_validationPhrase,
                    sm_validationPhrase.length));
        } catch (CCTokenStreamingException cse) {
            EusServerException e1 = new EusServerException(sm_encryptionFailure2,
                    "Encryption failed", EusResult.EUS_CORRUPT_CONTAINER, cse);
            e1.log();
            throw e1;
        }
    }

    /**
     * Validate a pin.
     *
     * @param tokenPin - the token pin
     * @throws EusServerException wrapper for any error
     */
    void validatePin(TokenPin tokenPin, boolean checkOutdatedPins) throws EusServerException, NeedPinChangeException {
        // The blocked check comes first, so a blocked token does not count any more attempts.
        checkNotBlocked();
        Date now = new Date();

        // A PIN change is needed when the properties ask for one, or when a period is set, a next
        // date exists and that date has been reached. For example, next = 1000 and now = 1000
        // needs a change. The exception comes before the PIN is checked, so the retry count is not
        // touched.
        if (checkOutdatedPins && ((m_properties.changePin()) || ((m_properties.getPinPeriod() != 0) &&
                (m_properties.getNextPinChangeDate() > 0) &&
                (m_properties.getNextPinChangeDate() <= now.getTime())))) {
            CCProgram.getTraceLog().debug(sm_pinChangeData, "Pin change data -" +
                    " next change: " + m_properties.getNextPinChangeDate() +
                    "now: " + now.getTime());
            throw new NeedPinChangeException();
        }

        // *** validate

        try {
            // Any decrypt failure, not only a mismatch, leads to a second try. Success resets the
            // count to zero and copies it into the properties.
            byte[] out = tokenPin.decrypt(m_pinValidationPhrase.getBytes());
            if (!CCArrays.equals(out, sm_validationPhrase)) {
                retryPinValidation(tokenPin);
            } else {
                m_retryCount = 0;
                m_properties.setPinValidationFailCount(m_retryCount);
            }
        } catch (EusServerException e) {
            throw e;
        } catch (Exception e) {
            retryPinValidation(tokenPin);
        }
    }

    /**
     * Refuses a blocked token. A limit of zero turns off blocking.
     *
     * @throws EusServerException when the failed attempts have reached the limit
     */
    private void checkNotBlocked() throws EusServerException {
        int maxRetries = m_properties.getPinAttempts();
        if ((maxRetries > 0) && (m_retryCount >= maxRetries)) {
            EusServerException e = new EusServerException(sm_blockedPin, "Token is blocked",
                    EusResult.EUS_TOKEN_LOCKED);
            e.log();
            throw e;
        }
    }

    /**
     * Retry failed validation.
     *
     * @param pin the pin to validate
     * @throws EusServerException on any error
     */
    private void retryPinValidation(TokenPin pin) throws EusServerException {
        try {
            // The same PIN is set again with the flag true and decrypted once more. Only if this
            // also fails does the attempt count as bad.
            pin.setPin(pin.getPin(), true);
            byte[] out = pin.decrypt(m_pinValidationPhrase.getBytes());
            if (!CCArrays.equals(out, sm_validationPhrase)) {
                reportBadPin();
            } else {
                m_retryCount = 0;
                m_properties.setPinValidationFailCount(m_retryCount);
            }
        } catch (CCBadPinFormatException pe) {
            reportBadPin();
        } catch (CCTokenStreamingException cse) {
            EusServerException e1;
            // A cipher-text error from decryption is reported as an invalid PIN. Any other
            // streaming error is reported as corruption. Both raise the retry count before the
            // throw.
            if (cse.getNextException() != null &&
                    cse.getNextException() instanceof InvalidCipherTextException) {
                e1 = new EusServerException(sm_invalidPin2, "PIN is invalid",
                        EusResult.EUS_INVALID_TOKEN_PIN);
            } else {
                e1 = new EusServerException(sm_encryptionFailure,
                        "Pin corruption detected", EusResult.EUS_CORRUPT_TOKEN,
                        cse);
            }
            m_retryCount++;
            m_properties.setPinValidationFailCount(m_retryCount);
            e1.log();
            throw e1;
        }
    }

    /**
     * Report a bad pin.
     *
     * @throws EusServerException on any error
     */
    private void reportBadPin()
            throws EusServerException {
        // The count is raised and copied into the properties before the throw, so the failure
        // stays recorded after the exception leaves.
        m_retryCount++;
        m_properties.setPinValidationFailCount(m_retryCount);

        EusServerException e1 = new EusServerException(sm_invalidPin,
                "PIN is invalid", EusResult.EUS_INVALID_TOKEN_PIN);
        e1.log();
        throw e1;
    }


    /**
     * Sets the PIN validation fail count in the properties and fires a token event if it changed.
     *
     * @param retryCount - the last validation count
     */
    void setValidationPinRetryCount(int retryCount) {
        // The values are compared before the set, so an event is fired only when the count really
        // changes.
        boolean change = (m_properties.getPinValidationFailCount() != retryCount);
        m_properties.setPinValidationFailCount(retryCount);
        m_retryCount = retryCount;
        if (change) {
            m_container.fireTokenEvent(new TokenEvent(this, TokenEvent.TOKEN_CHANGED_REASON));
        }
    }

}


// end of file
