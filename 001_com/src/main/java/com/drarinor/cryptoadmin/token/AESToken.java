/*
 * Encrypts and decrypts 16-byte blocks with a Rijndael cipher in ECB mode with no padding, and
 * keeps the token's challenge in its TokenInfo. setKey must run first, because it checks or
 * generates the key, stores it through the parent class and builds the cipher that crypt uses.
 * Shorter inputs are repeated to fill a block before ciphering. Failures in crypt are logged and
 * answered with null rather than thrown.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCCryptoServiceSymmetric;
import com.drarinor.utilities.CCCryptographicException;
import com.drarinor.utilities.CCCryptographicServices;
import com.drarinor.utilities.CCDebug;
import com.drarinor.utilities.CCLogger;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.security.SecureRandom;

/////////////////////////////////////////////////////////////////////
//
//  file:           AESToken.java
//
//  package:        com.drarinor.cryptoadmin.token
//  purpose:        Token encryption using AES algorithm
//
/////////////////////////////////////////////////////////////////////

class AESToken extends TokenCrypt implements Serializable
{

    //////////////////////////////////////////////////////////////////
    // constants
    //////////////////////////////////////////////////////////////////

    private static final String sm_strAlgorithm = "Rijndael";

    /**
     * Each message id below is built from this base plus one of the three-digit suffixes that
     * follow.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("006", "009");
    private static final String CCMSG_ID_KEY_ERROR = "001";
    private static final String CCMSG_ID_INVALID_KEYLENGTH_1 = "002";
    private static final String CCMSG_ID_INVALID_KEYLENGTH_2 = "003";
    private static final String CCMSG_ID_INVALID_KEYLENGTH_3 = "004";
    private static final String CCMSG_ID_INVALID_KEYTYPE = "005";
    private static final String CCMSG_ID_INVALID_BASELENGTH_1 = "006";
    private static final String CCMSG_ID_ENCRYPTION_ERROR = "007";

    //////////////////////////////////////////////////////////////////
    // members
    //////////////////////////////////////////////////////////////////

    private CCCryptographicServices m_cEncObject;

    //////////////////////////////////////////////////////////////////
    // constructors
    //////////////////////////////////////////////////////////////////

    AESToken (TokenInfo info, TokenGlobal global, CCLogger logger)
    throws CCTokenException
    {
        super(info, global, logger);
    }

    //////////////////////////////////////////////////////////////////
    // interface
    //////////////////////////////////////////////////////////////////

    // key types: 42 = AES-128, 43 = AES-192, 44 = AES-256
    protected void setKey (int type, byte[] aesKey)
    throws CCTokenCipherException, CCTokenAccessException, CCTokenOptionException, CCTokenConfigException
    {
        // A null, empty or default key is replaced by a newly generated key of the length that the
        // type calls for.
        if (aesKey == null || aesKey.length == 0 || CCArrays.equals(aesKey, TokenInfo.defaultKey()))
            aesKey = createKey(type);

        // Length checks come before the type check. For example, type 43 with a 16-byte key fails
        // here with the second length message, while an unknown type such as 45 passes these
        // checks and fails at the type test.
        if (type == 42 && aesKey.length != 16)
            throw new CCTokenCipherException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_KEYLENGTH_1),
                                             new StringBuffer().append("Invalid key length: ").append(aesKey.length).append(".").toString());
        else if (type == 43 && aesKey.length != 24)
            throw new CCTokenCipherException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_KEYLENGTH_2),
                                             new StringBuffer().append("Invalid key length: ").append(aesKey.length).append(".").toString());
        else if (type == 44 && aesKey.length != 32)
            throw new CCTokenCipherException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_KEYLENGTH_3),
                                             new StringBuffer().append("Invalid key length: ").append(aesKey.length).append(".").toString());
        if (type != 42 && type != 43 && type != 44)
            throw new CCTokenCipherException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_KEYTYPE),
                                             new StringBuffer().append("Invalid key type: ").append(type).append(".").toString());

        // The key is handed to the parent before the cipher is built from it.
        super.setKey(type, aesKey);

        createAES(aesKey);
    }

    protected byte[] crypt (byte[] data, boolean encryptToken)
    {
        try
        {
            // Any other length goes through expandData, so an 8-byte challenge becomes the same
            // eight bytes written twice.
            if (data.length != 16)
                data = expandData(data);

            if (encryptToken)
                data = m_cEncObject.encryptByteArray(data);
            else
                data = m_cEncObject.decryptByteArray(data);
        }
        catch (CCCryptographicException ex)
        {
            getLogger().getOperationalAlarmLogger().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_ERROR),
                                                          new StringBuffer().append((encryptToken ? "Encryption" : "Decryption")).append(" failed; ").append(ex.getMessage()).toString());
            // Null means the encrypt or decrypt failed and has already been logged, so callers
            // must check for it.
            return null;
        }
        return data;
    }

    protected void setChallengeBase (byte[] baseChallenge)
    {
        // A null base is not stored: the challenge is reset to a zero-filled 16-byte array and the
        // error is logged.
        if (baseChallenge == null)
        {
            resetChallengeBase();
            getLogger().getOperationalLogger().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_BASELENGTH_1),
                                                     "Null challenge base received; performed base reset.");
        }
        else
            getInfo().setChallenge(baseChallenge);
    }

    protected void initializeChallenge ()
    {
        // The first challenge is eight random bytes, which crypt later repeats to fill a 16-byte
        // block.
        byte [] v5Challenge = new byte[8];
        new SecureRandom().nextBytes(v5Challenge);
        getInfo().setChallenge(v5Challenge);
    }

    public void postInitializeChallenge ()
    {
        // Replaces the challenge with its encryption passed through increment, so setKey must
        // already have built the cipher that crypt uses.
        getInfo().setChallenge(increment(crypt(getInfo().getChallenge(), true)));
    }

    //////////////////////////////////////////////////////////////////
    // operations
    //////////////////////////////////////////////////////////////////

    void resetChallengeBase ()
    {
        getInfo().setChallenge(new byte[16]);
    }

    //////////////////////////////////////////////////////////////////
    // implementation
    //////////////////////////////////////////////////////////////////

    private byte[] createKey (int type)
    {
        // Any type other than the two shorter AES types gets a 32-byte key, the AES-256 length.
        int keyLen = 32;
        switch (type)
        {
        case TokenOptions.CT_AES128:
            keyLen = 16;
            break;
        case TokenOptions.CT_AES192:
            keyLen = 24;
            break;
        }
        // The generated key is passed through TokenInfo.encryptData with this token's info before
        // it goes back to setKey.
        return TokenInfo.encryptData(getInfo(), CCCryptographicServices.generateAESKey(keyLen));
    }

    private void createAES (byte[] aesKey)
    throws CCTokenCipherException
    {
        try
        {
            // The cipher is built from the key after TokenInfo.encryptData, and that derived array
            // is cleared right after the cipher object is created.
            byte[] key = TokenInfo.encryptData(getInfo(), aesKey);
            m_cEncObject = new CCCryptoServiceSymmetric("Rijndael/ECB/NONE", key);
            TokenInfo.clear(key);
        }
        catch (Exception ex)
        {
            // A failure of any type while building the cipher is rethrown as a cipher exception,
            // with the original attached as cause.
            throw new CCTokenCipherException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_KEY_ERROR),
                                             "Invalid key", ex);
        }
    }

    // repeats the data until a 16-byte block is filled
    private byte[] expandData (byte[] data)
    {
        // Copies the whole input at offsets 0, n, 2n and so on until 16 bytes are covered, so
        // lengths 1, 2, 4, 8 and 16 fill the block exactly.
        byte[] expandedData = new byte[16];
        try
        {
            int i = 0;
            while (i < 16)
            {
                System.arraycopy(data, 0, expandedData, i, data.length);
                i += data.length;
            }
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            // Reached when a copy runs past the end of the block, as with a length of 3 or one
            // over 16; the debug assertion fires and null is returned.
            CCDebug.assertTrue(false);
            return( null );
        }    	
        return expandedData;
    }
}
