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
 * Soft token container image.
 * Holds a soft token in encrypted form together with its properties, the PIN
 * retry count and the PIN validation phrase, and reads and writes them to a stream.
 */
public class SoftTokenContainerImage implements Serializable
{
    /**
     * Current soft token version
     *
     */
    public static final int CURRENT_TOKEN = 600;

    private static final String CCMSG_ID_TOKEN_NOT_EXTRACTED     = "001";
    private static final String CCMSG_ID_BAD_TOKEN_STORE         = "002";
    private static final String CCMSG_ID_INVALID_PIN             = "003";
    private static final String CCMSG_ID_ENCRYPTION_FAILURE      = "004";
    private static final String CCMSG_ID_ENCRYPTION_FAILURE2     = "005";
    private static final String CCMSG_ID_BLOCKED_PIN             = "006";
    private static final String CCMSG_ID_INVALID_PIN2            = "007";
    private static final String CCMSG_ID_BAD_WRITE1              = "008";
    private static final String CCMSG_ID_BAD_WRITE2              = "009";
    private static final String CCMSG_ID_BAD_READ1               = "010";
    private static final String CCMSG_ID_BAD_READ2               = "011";
    private static final String CCMSG_ID_BAD_READ3               = "012";
    private static final String CCMSG_ID_BAD_PIN                 = "013";
    private static final String CCMSG_ID_INVALID_TOKEN_PIN2      = "014";
    private static final String CCMSG_ID_PIN_CHANGE_DATA         = "015";

    private static final String CCMSG_ID_BAD_READ4               = "016";
    private static final String CCMSG_ID_BAD_READ5               = "017";
    private static final String CCMSG_ID_BAD_READ6               = "018";
    
    
    /**
     * This is the base for message ids built on demand, such as the read and write failure ids. It
     * uses the same two codes as the prebuilt ids below.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("015", "025");

    private static final CCUniqueMsgId sm_badTokenExtraction = new CCUniqueMsgId("015", "025", CCMSG_ID_TOKEN_NOT_EXTRACTED);
    private static final CCUniqueMsgId sm_badTokenStore      = new CCUniqueMsgId("015", "025", CCMSG_ID_BAD_TOKEN_STORE);
    private static final CCUniqueMsgId sm_invalidPin         = new CCUniqueMsgId("015", "025", CCMSG_ID_INVALID_PIN);
    private static final CCUniqueMsgId sm_encryptionFailure  = new CCUniqueMsgId("015", "025", CCMSG_ID_ENCRYPTION_FAILURE);
    private static final CCUniqueMsgId sm_encryptionFailure2 = new CCUniqueMsgId("015", "025", CCMSG_ID_ENCRYPTION_FAILURE2);
    private static final CCUniqueMsgId sm_blockedPin         = new CCUniqueMsgId("015", "025", CCMSG_ID_BLOCKED_PIN);
    private static final CCUniqueMsgId sm_invalidPin2        = new CCUniqueMsgId("015", "025", CCMSG_ID_INVALID_PIN2);
    private static final CCUniqueMsgId sm_pinChangeData      = new CCUniqueMsgId("015", "025", CCMSG_ID_PIN_CHANGE_DATA);


    /** Known plaintext encrypted with the PIN to check it */
    private static final byte[] sm_validationPhrase = new byte[] {-121, -10, 11, 57, -78, 112, 19, -35};
 
    private String m_userName;
    /** Token data */
    private CCBytes m_tokenData;
    private EusTokenProperties m_properties;
    /** Number of unsuccessful pin attempts */
    int m_retryCount;
    /** Pin validation phrase */
    CCBytes m_pinValidationPhrase;
    /** Token version */
    int m_tokenVersion;
    private Container m_container;

    /**
     * Constructor<br>
     *
     */
    public SoftTokenContainerImage(Container pserMan)
    {
        super();
        m_pinValidationPhrase = new CCBytes();
        // m_properties stays null until setToken or readExternal sets it. Methods that read the
        // properties need one of those calls first.
        m_tokenData = new CCBytes();
        m_container = pserMan;
    }

    /**
     * Get Retry count
     * @return Returns the m_retryCount.
     */
    int getRetryCount()
    {
        return m_retryCount;
    }

    /**
     * Get token version<br>
     *
     *@return
     */
    int getTokenVersion()
    {
        return m_tokenVersion;
    }

    boolean isTokenLocked()
    {
        // A pin-attempt limit of 0 means the token never locks.
        return getTokenProperties().getPinAttempts() != 0 && m_retryCount >= getTokenProperties().getPinAttempts();
    }

    byte[] getEncryptedToken()
    {
        return m_tokenData.getBytes();
    }

    /**
     * Get a V6 Token from the container<br>
     *
     *@param pin                  
     *@return
     *@exception EusServerException
     * @throws NeedPinChangeException
     */
    EusToken getToken(TokenPin pin, boolean checkPinChangeData) throws EusServerException, NeedPinChangeException
    {
        EusToken token = null;

        // Versions 0 and 532 or above hold the current format: the PIN is checked, including the
        // block and PIN change checks, before any decryption. Older versions take the conversion
        // path below, which never calls validatePin but consults the retry count and lock
        // itself.
        if (m_tokenVersion  == 0 || m_tokenVersion >= 532)
        {
            validatePin(pin, checkPinChangeData);
            try
            {
                ConfigurationFile confFile = TokenInfo.reconstructToken(m_tokenData.getBytes(), pin);
                token = new EusToken(confFile,  null, CCProgram.getProgram());
                // Extracting the token changes this image's version to CURRENT_TOKEN (600), so a
                // later non-legacy writeExternal records 600.
                m_tokenVersion = CURRENT_TOKEN;
            }
            catch (CCException caught)
            {
                EusServerException EusException = new EusServerException(sm_badTokenExtraction, "Unable to extract token",
                                                                         EusResult.EUS_INVALID_TOKEN_PIN, caught);
                EusException.log();
                throw EusException;
            }
        }
        else
        {
            checkNotBlocked();
            // convert token to V6 format
            try
            {
                // The conversion path writes a new validation phrase from the supplied PIN once
                // the conversion below has succeeded.
                CCVer5TokenConverter converter = new CCVer5TokenConverter(m_tokenData.getBytes(), pin);
                token = new EusToken(converter.getV6token(), null, CCProgram.getProgram());
                setPinValidation(pin);
                m_retryCount = 0;
                m_properties.setPinValidationFailCount(m_retryCount);

                // set operational flag 2 on converted tokens with pin mode 18
                if (token.getInfo().getOptions().getPinModeOption() == 18)
                {
                    token.getInfo().setOperationalFlag(2);
                }
                m_tokenVersion = CURRENT_TOKEN;
            }
            catch (CCException caught)
            {
                EusServerException EusException = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_TOKEN_PIN2),
                                "Unable to complete token conversion", EusResult.EUS_INVALID_TOKEN_PIN, caught);
                // The underlying cause is logged here rather than the wrapping exception.
                m_retryCount++;
                m_properties.setPinValidationFailCount(m_retryCount);
                caught.log();
                throw EusException;
            }
        }

        return token;
    }

    /**
     * Update a V6 token in the container<br>
     *
     *@param token                the new token to save in this container image
     *@param pin
     *@exception EusServerException
     */
    void setToken(EusToken token, TokenPin pin, String userName) throws EusServerException
    {
        m_userName = userName;
        m_properties = (EusTokenProperties)token.getProperties();

        // A nonzero PIN period with no change date yet sets the next change date to now. For
        // example, with period 30 and date 0 the date becomes the current milliseconds, so the
        // next validatePin with checkPinChangeData throws NeedPinChangeException.
        if (m_properties.getPinPeriod() != 0 && m_properties.getNextPinChangeDate() <= 0)
        {
            //start the pin change cycle
            m_properties.setNextPinChangeDate(new Date().getTime());
        }

        try
        {
            // The validation phrase is replaced before the token is streamed. If generateStream
            // throws, the phrase already matches the new PIN while m_tokenData and the version
            // keep their old values.
            setPinValidation(pin);
            m_tokenData.setBytes(token.generateStream(pin));
            m_tokenVersion = CURRENT_TOKEN;
        }
        catch (CCTokenStreamingException caught)
        {
            EusServerException EusException = new EusServerException(sm_badTokenStore, "Unable to store token in soft token container",
                                                                     EusResult.EUS_CORRUPT_CONTAINER, caught);
            EusException.log();
            throw EusException;
        }
        catch (CCBadPinFormatException caught)
        {
            EusServerException EusException = new EusServerException(sm_badTokenStore, "Unable to store token in soft token container",
                                                                     EusResult.EUS_INVALID_TOKEN_PIN, caught);
            caught.log();
            throw EusException;
        }

    }

    /**
     * Store the token and properties of a configuration file in this container
     * @param conf
     */
    void setToken(ConfigurationFile conf) throws EusServerException
    {
        // A token loaded from a configuration file has no user name. Its version comes from the
        // file, so a version below 532 is converted on the next getToken.
        m_userName = "";

        try
        {
            m_properties = conf.getProperties();

            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            DataOutputStream outStream = new DataOutputStream(bas);
            conf.writeTokenBytes(outStream);
            // The bytes are stored exactly as the configuration file wrote them, with no PIN
            // applied here.
            m_tokenData.setBytes(bas.toByteArray());
            m_tokenVersion = conf.getVersion();
        }
        catch (CCInvalidSerialNumberException caught)
        {
            EusServerException EusException = new EusServerException(sm_badTokenStore,
                                                                     "Unable to store token in soft token container",
                                                                     EusResult.EUS_CORRUPT_CONTAINER, caught);
            EusException.log();
            throw EusException;
        }

    }

    /**
     * Get the properties of this token
     *@return
     */
    EusTokenProperties getTokenProperties()
    {
        return m_properties;
    }

    /**
     * Get the username for this token
     * @return
     */
    String getUserName()
    {
        return m_userName;
    }

    /**
     * Write the contents of this image to the output<br>
     *
     *@param out                  
     *@exception EusServerException
     */
    void writeExternal(DataOutput out, boolean isLegacy) throws EusServerException
    {
        try
        {
            // The field order here must match readExternal exactly. Legacy output omits only the
            // trailing version int.
            out.writeUTF(m_userName);
            m_tokenData.writeExternal(out);
            m_properties.writeExternal(out);
            out.writeInt(m_retryCount);
            m_pinValidationPhrase.writeExternal(out);
            if ( ! isLegacy)
            {
                out.writeInt(m_tokenVersion);
            }
        }
        catch (IOException caught)
        {
            EusServerException EusException = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_WRITE1),
                                                                     "Unable to write token", EusResult.EUS_CORRUPT_TOKEN_FILE, caught);
            EusException.log();
            throw EusException;
        }
        catch (CCBytesStreamingException caught)
        {
            EusServerException EusException = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_WRITE2),
                                                                     "Unable to write token", EusResult.EUS_CORRUPT_TOKEN_FILE, caught);
            EusException.log();
            throw EusException;
        }
    }

    /**
     * Read the contents of this image from the input<br>
     *
     *@param in                   
     *@return
     *@exception EusServerException
     */
    static SoftTokenContainerImage readExternal(DataInputStream in, boolean isLegacy, Container tokenContainerManager) throws EusServerException
    {
        try
        {
            SoftTokenContainerImage newImage = new SoftTokenContainerImage(tokenContainerManager);
            newImage.m_userName = in.readUTF();
            newImage.m_tokenData = CCBytes.readExternal(in);
            newImage.m_properties = EusTokenProperties.readExternal(in, isLegacy);
            // The retry count is restored from the stream, so a lock survives a reload.
            newImage.m_retryCount = in.readInt();
            newImage.m_pinValidationPhrase = CCBytes.readExternal(in);
            if ( ! isLegacy)
            {
                newImage.m_tokenVersion = in.readInt();
            }
            else
            {
                // Legacy streams carry no version, so 532 is assumed. That value sends getToken
                // down the current-format path because 532 passes the ">= 532" test.
                newImage.m_tokenVersion = 532;
            }
            return newImage;
        }
        catch (EOFException caught)
        {
            // A truncated stream gets its own message id. EOFException is caught before
            // IOException because it is a subclass of it.
            EusServerException EusException = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_READ1),
                                                                     "Unable to read token", EusResult.EUS_CORRUPT_TOKEN_FILE, caught);
            EusException.log();
            throw EusException;
        }
        catch (IOException caught)
        {
            EusServerException EusException = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_READ2),
                                                                     "Unable to read token", EusResult.EUS_CORRUPT_TOKEN_FILE, caught);
            EusException.log();
            throw EusException;
        }
        catch (CCBytesStreamingException caught)
        {
            EusServerException EusException = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_READ3),
                                                                     "Unable to read token", EusResult.EUS_CORRUPT_TOKEN_FILE, caught);
            EusException.log();
            throw EusException;
        }
    }

    /**
     * Set the validation phrase<br>
     *
     *@param pin                  
     *@exception EusServerException
     */
    private void setPinValidation(TokenPin pin) throws EusServerException
    {
        // The phrase is cleared first, so a failed encryption leaves it empty rather than holding
        // the phrase for an earlier PIN.
        m_pinValidationPhrase.clear();

        try
        {
            // The fixed phrase is encrypted with the PIN. validatePin later decrypts it and
            // compares the result with the same bytes.
            byte[] encrypted = pin.encrypt(sm_validationPhrase, sm_validationPhrase.length);
            m_pinValidationPhrase.setBytes(encrypted);
        }
        catch (CCTokenStreamingException caught)
        {
            EusServerException EusException = new EusServerException(sm_encryptionFailure2, "Encryption failed",
                                                                     EusResult.EUS_CORRUPT_CONTAINER, caught);
            EusException.log();
            throw EusException;
        }
    }

    /**
     * Validate a pin against the container<br>
     *
     *@param pin                  
     *@exception EusServerException
     * @throws NeedPinChangeException
     */
    void validatePin(TokenPin pin, boolean checkPinChangeData) throws EusServerException, NeedPinChangeException
    {

        // The block check comes first, so a locked token never reaches decryption and its count
        // stops growing.
        checkNotBlocked();

        //verify next pin change date has already occurred
        Date nowTime = new Date();
        // The PIN change demand is raised before the PIN is checked, so it says nothing about
        // whether the PIN is correct and leaves the retry count unchanged. A change date of 0 or
        // less means the change cycle has not started.
        if (checkPinChangeData && 
                (m_properties.changePin() || (m_properties.getPinPeriod() != 0 &&
                m_properties.getNextPinChangeDate() > 0 &&
                m_properties.getNextPinChangeDate() <= nowTime.getTime())))
        {
            CCProgram.getTraceLog().debug(sm_pinChangeData, "Pin change data - next change: " +
                                          m_properties.getNextPinChangeDate() + "now: " + nowTime.getTime());
            throw new NeedPinChangeException();
        }

        byte[] decrypted;

        try
        {
            //try to decrypt the pin validation phrase with the pin
            byte[] encrypted = m_pinValidationPhrase.getBytes();
            // Any exception from this first decrypt, as well as a mismatch, falls through to
            // retryPinValidation. Only that second attempt counts a failure.
            decrypted = pin.decrypt(encrypted);

            if (!CCArrays.equals(decrypted, sm_validationPhrase))
            {
                retryPinValidation(pin);
            }
            else
            {
                //pin is valid, reset the failure count
                m_retryCount = 0;
                // The reset count is also copied into the properties, so both stay equal.
                m_properties.setPinValidationFailCount(m_retryCount);
            }
        }
        catch (EusServerException caught)
        {
            throw caught;
        }
        //any failure while decrypting falls back to the retry check
        catch (Exception caught)
        {
            retryPinValidation(pin);
        }
    }

    
    /**
     * Refuses a blocked token. A limit of 0 or less disables locking.
     * @exception EusServerException when the failed attempts have reached the limit
     */
    private void checkNotBlocked() throws EusServerException
    {
        int retryLimit = m_properties.getPinAttempts();
        if ( retryLimit > 0 &&  m_retryCount >= retryLimit)
        {
            EusServerException EusException = new EusServerException(sm_blockedPin, "Token is blocked", EusResult.EUS_TOKEN_LOCKED);
            EusException.log();
            throw EusException;
        }
    }

    /**
     * Second attempt at validating a pin that failed the first check.
     * @param pin The TokenPin being validated
     * @exception EusServerException In the event that we cannot validate the pin.
     */
    private void retryPinValidation(TokenPin pin) throws EusServerException
    {
        byte[] validationBytes;

        try
        {
            //set the pin again with the flag on and retry the decryption
            pin.setPin(pin.getPin(), true);
            // The caller's TokenPin has just been reset with the flag set to true. It keeps that
            // state after this method returns, whether or not validation succeeds.
            validationBytes = pin.decrypt(m_pinValidationPhrase.getBytes());

            if (!CCArrays.equals(validationBytes, sm_validationPhrase))
            {
                reportBadPin();
            }
            else
            {
                m_retryCount = 0;
                m_properties.setPinValidationFailCount(m_retryCount);
            }
        }
        catch (CCBadPinFormatException caught)
        {
            reportBadPin();
        }
        catch (CCTokenStreamingException caught2)
        {
            EusServerException EusException = null;

            // An InvalidCipherTextException as the cause is reported as a wrong PIN. Any other
            // streaming failure is reported as token corruption. Both count as a failed attempt.
            if (caught2.getNextException() != null && caught2.getNextException() instanceof InvalidCipherTextException)
            {
                EusException = new EusServerException(sm_invalidPin2, "PIN is invalid", EusResult.EUS_INVALID_TOKEN_PIN);
            }
            else
            {
                EusException = new EusServerException(sm_encryptionFailure, "Pin corruption detected", EusResult.EUS_CORRUPT_TOKEN, caught2);
            }

            m_retryCount++;
            m_properties.setPinValidationFailCount(m_retryCount);
            EusException.log();
            throw EusException;
        }

    }

    /**
     * Reports bad validation PIN
     */
    private void reportBadPin() throws EusServerException
    {
        // Each failed attempt raises the in-memory count and copies it into the properties.
        // Neither is kept across a reload until writeExternal runs.
        m_retryCount++;
        m_properties.setPinValidationFailCount(m_retryCount);
        EusServerException Ex = new EusServerException(sm_invalidPin, "PIN is invalid", EusResult.EUS_INVALID_TOKEN_PIN);
        Ex.log();
        throw Ex;
    }

    /**
     * Set the current validation pin retry count
     * @param count
     */
    void setValidationPinRetryCount(int count)
    {
        // The token event is fired only when the stored count actually changes. Setting the same
        // value again is silent.
        boolean changed = (getTokenProperties().getPinValidationFailCount() != count);
        getTokenProperties().setPinValidationFailCount(count);
        m_retryCount = count;

        if (changed)
        {
            m_container.fireTokenEvent(new TokenEvent(this, 3));
        }
    }

}
