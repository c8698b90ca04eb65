/*
 * Provides the RSA version of the token's key setup, challenge, response and signature operations.
 * setKey checks the key type and, when no usable key is given, generates a key pair and packs it.
 * It then hands the key to the superclass and builds the RSA cipher service and SHA-1 digest that
 * every later call relies on, so setKey must run before any challenge or response method.
 * Challenge data passes through preprocessData, which hashes it and stretches it to the key type's
 * block length. Responses are the RSA encryption of a block. checkResponse and validateSignature
 * decrypt a response and compare it byte for byte with the expected block.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCCryptoServiceAsymmetric;
import com.drarinor.utilities.CCCryptographicException;
import com.drarinor.utilities.CCCryptographicServices;
import com.drarinor.utilities.CCDebug;
import com.drarinor.utilities.CCLogger;
import com.drarinor.utilities.CCNotAvailableException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.UnpackRSAKey;

import java.io.Serializable;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.bouncycastle.crypto.params.RSAKeyParameters;

/**
 * This class implements the CCC RSA token encryption and CAP operations.
 *
 * Instance variables:
 *
 *   m_cEncObject: Used to perform RSA encryption and decryption
 *   m_md:         Provides hash values for preprocessing challenge data.
 *
 */
class RSAToken extends TokenCrypt implements Serializable
{
    /**
     * Built in createRSA from both the public and private key parameters, and null until setKey
     * has succeeded.
     */
    public CCCryptographicServices m_cEncObject;
    /**
     * SHA-1 digest created in createRSA and reused by each preprocessData call, which resets it
     * first.
     */
    private MessageDigest          m_md;

    /**
     * Each message id in this class combines this base with one of the suffix constants below.
     */
    private static final CCUmiBase sm_umiBase =
        new CCUmiBase("006", "010");

    private static final String sm_strAlgorithm = "RSA";

    private static final String CCMSG_ID_KEY_ERROR_1          = "001";
    private static final String CCMSG_ID_KEY_ERROR_2          = "002";
    private static final String CCMSG_ID_KEY_ERROR_3          = "003";
    private static final String CCMSG_ID_INVALID_KEYLENGTH_1  = "004";
    private static final String CCMSG_ID_INVALID_KEYTYPE      = "005";
    private static final String CCMSG_ID_ENCRYPTION_ERROR_1   = "006";
    private static final String CCMSG_ID_ENCRYPTION_ERROR_2   = "007";
    private static final String CCMSG_ID_INVALID_ALGORITHM    = "008";
    private static final String CCMSG_ID_INVALID_TOKEN_TYPE_1 = "009";
    private static final String CCMSG_ID_INVALID_TOKEN_TYPE_2 = "010";
    private static final String CCMSG_ID_BAD_CHALLENGE        = "011";
    private static final String CCMSG_ID_SIGNATURE_FAILURE_1  = "012";
    private static final String CCMSG_ID_SIGNATURE_FAILURE_2  = "013";


    /**
     * Constructs an RSA token
     **/
    RSAToken(TokenInfo info, TokenGlobal defaults, CCLogger logger)
	throws CCTokenException
    {
        super(info, defaults, logger);
    }


    /**
     * Loads the key and initializes the objects necessary to perform
     * encryption and decryption
     **/
    protected void setKey(int keyType, byte[] keyData)
	throws CCTokenCipherException,
	       CCTokenAccessException, CCTokenOptionException,
	       CCTokenConfigException 
    {
        //
        // Validate the key type
        //
        switch (keyType)
        {
            // Only the three RSA sizes are accepted; any other type fails here, before a key is
            // generated or handed to the superclass.
            case TokenOptions.CT_RSA512: break;
            case TokenOptions.CT_RSA1024: break;
            case TokenOptions.CT_RSA2048: break;
            default:
                throw new CCTokenCipherException
                    (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_KEYTYPE),
                     "Invalid key type: " + keyType + ".");
        }

        // A missing, empty or default key causes a fresh key pair to be generated, so the token
        // gets its own key instead of the default one.
        if (keyData==null || keyData.length == 0 ||
            CCArrays.equals(keyData, TokenInfo.defaultKey()) )
        {
            // createKey returns the packed key already passed through TokenInfo.encryptData, or a
            // 6-byte array for server tokens, and that form is what the superclass and createRSA
            // receive.
            byte packKey[] = createKey(keyType);
            keyData = packKey;
        }

        super.setKey(keyType, keyData);

        //
        // Create the objects necessary to perform RSA encryption
        // and decryption
        //
        createRSA(keyData);
    }


    /**
     * Challenge methods
     **/
    protected CCChallenge getChallenge(byte[] name)
    {
        // The name is hashed and expanded to the block length before it becomes a challenge.
        return new RSAChallenge(preprocessData(name));
    }

    protected void setNextChallenge(byte[] nextChallenge)
    {
        // The challenge base is the last 8 bytes of the preprocessed value; for a block of length
        // n that is bytes n-8 through n-1.
        byte rawChallenge[] = new byte[8];
        nextChallenge = preprocessData(nextChallenge);

        System.arraycopy(nextChallenge, nextChallenge.length-rawChallenge.length,
                         rawChallenge, 0, rawChallenge.length);

        setChallengeBase(rawChallenge);
        // The back-scan count is reset because the base has just been replaced.
        setBackScan(0);
    }


    /**
     * Accepts every challenge.
     **/
    protected void validateChallenge(CCChallenge challenge)
        throws CCInvalidChallengeException
    {
    }

    protected CCResponse calculateResponse(byte[] challenge)
    {
        // The bytes are encrypted as given; getNextResponse preprocesses them first, while
        // getCRResponse passes raw challenge bytes.
        return new RSAResponse(crypt(challenge, true));
    }

    protected CCResponse getNextResponse()
    {
        // The current challenge is preprocessed before encryption, and the base is advanced only
        // after the response exists, so the next call answers the following challenge.
        byte[] challenge = preprocessData(getInfo().getChallenge());
        CCResponse response = calculateResponse(challenge);

        incChallengeBase();
        return response;
    }

    protected CCResponse getCRResponse(CCChallenge challenge)
    {
        byte[] challengeBytes = challenge.toRaw();
        return new RSAResponse(crypt(challengeBytes, true));
    }

    protected CCResponse getQLResponse(CCChallenge challenge)
    {
        // A QuickLog response is computed exactly like a challenge-response one.
        CCResponse response = getCRResponse(challenge);

        return response;
    }

    protected int checkResponse(CCResponse response,
                                CCChallenge challenge,
                                CCChallenge workingChallenge,
                                EncryptionDescriptor encDesc)
        throws CCNotAvailableException
    {
        // -1: no match, 1: match, 0: QuickLog match
        int result = -1;

        try
        {
            byte[] challengeBytes = preprocessData(challenge.toRaw());
            // The response is decrypted with the same call and flag that crypt uses for
            // decryption.
            byte[] checkBytes = m_cEncObject.decryptByteArray
                                                 (false, response.toRaw());

            if (CCArrays.equals(checkBytes, challengeBytes))
            {
                // A decrypted block equal to the preprocessed challenge yields 0.
                result = 0;
            }
            else if (getOptions().isQuickLogMode()
                     || TokenConfig.getConfig(getInfo().getTokenType()).isSoftware())
            {
                // The QuickLog form is tried only in QuickLog mode or for software tokens: the
                // challenge is preprocessed twice, cut to its last 8 bytes, then preprocessed a
                // third time for comparison.
                CCChallenge QLChallenge = makeCRChallenge(challenge);
                byte[] QLChallengeBytes = QLChallenge.toRaw();
                QLChallengeBytes = preprocessData(QLChallengeBytes);

                if (CCArrays.equals(checkBytes, QLChallengeBytes))
                {
                    // A match with the QuickLog form yields 1; otherwise the result stays -1.
                    result = 1;
                }
            }
        }
        catch(CCCryptographicException ce)
        {
            // A decryption failure is raised as CCNotAvailableException rather than returned as
            // -1, so callers can tell it apart from a mismatch.
            throw new CCNotAvailableException(
                                  new CCUniqueMsgId(sm_umiBase,
                                       CCMSG_ID_SIGNATURE_FAILURE_1),
                                  "RSA sigature verification failed for "+
                                  TokenConst.getDescByTokenType(
                                                    getInfo().getTokenType())+".");
        }

        return result;
    }

    protected CCChallenge makeCRChallenge(CCChallenge challenge)
    {
        byte[] rawChallenge = new byte[8];
        byte[] working = challenge.toRaw();

        // The second pass hashes the first pass's full block output, not the original challenge.
        working = preprocessData(working);
        working = preprocessData(working);

        System.arraycopy(working, working.length - rawChallenge.length,
                         rawChallenge, 0, rawChallenge.length);

        return new Challenge(rawChallenge);
    }


    /**
     * CAP Signature methods
     **/
    public CCSignature getSignature(CCHash hash)
        throws CCInvalidChallengeException
    {
        // validateChallenge has an empty body here, so the signature is simply the getCRResponse
        // encryption of the hash's raw bytes.
        validateChallenge(hash);
        CCSignature signature = new RSASignature(getCRResponse(hash));

        return signature;
    }

    protected boolean validateSignature(CCChallenge signed,
                                        CCResponse signature)
        throws CCInvalidChallengeException
    {
        boolean result = false;

        try
        {
            byte[] validation = m_cEncObject.decryptByteArray
                                          (false, signature.toRaw());

            // The raw signed bytes are compared without preprocessing, matching getSignature,
            // which encrypts raw bytes.
            result = CCArrays.equals(signed.toRaw(), validation);
        }
        catch(CCCryptographicException ce)
        {
            throw new CCInvalidChallengeException(
                                  new CCUniqueMsgId(sm_umiBase,
                                      CCMSG_ID_SIGNATURE_FAILURE_2),
                                  "RSA sigature verification failed for "+
                                  TokenConst.getDescByTokenType(
                                                    getInfo().getTokenType())+".");
        }

        return result;
    }


    /**
     * Implementation-specific encryption and decryption methods
     **/
    protected byte[] crypt(byte[] toCrypt, boolean encrypt)
    {
        // On a cryptographic failure the error is logged and null is returned instead of an
        // exception, so callers receive null data.
        byte[] cryptData = null;

        try
        {
            if (encrypt)
                cryptData = m_cEncObject.encryptByteArray(true, toCrypt);
            else
                cryptData = m_cEncObject.decryptByteArray(false, toCrypt);
        }
        catch (CCCryptographicException ce)
        {
            String opStr = encrypt ? "Encryption" : "Decryption";
            getLogger().getOperationalAlarmLogger().error(
                        new CCUniqueMsgId(sm_umiBase, CCMSG_ID_ENCRYPTION_ERROR_2),
                        opStr + " failed; " + ce.getMessage());
        }

        return cryptData;
    }


    /**
     * Hashes the input data and expands the hash to the block
     * length of the key type.
     **/
    protected byte[] preprocessData(byte[] input)
    {
        // The reset discards any partial state left on the shared digest.
        m_md.reset();

        byte[] digested = m_md.digest(input);
        // The output length depends only on the token's key type, not on the input length.
        int length = TokenConst.getBlockLength(getInfo().getKeyType());
        byte[] result = new byte[length];
        int copyFrom = 0;
        int digestLen = digested.length;

        // Bytes are copied from the current digest. When it runs out, the next digest is computed
        // as hash(previous digest followed by input). With 20-byte SHA-1 output, a 64-byte block
        // uses D1=H(input), D2=H(D1+input), D3=H(D2+input) and the first 4 bytes of
        // D4=H(D3+input).
        for (int i=0; i<length; i++)
        {
            result[i] = digested[copyFrom++];

            if (copyFrom == digestLen)
            {
                copyFrom = 0;
                m_md.reset();
                m_md.update(digested);
                digested = m_md.digest(input);
                digestLen = digested.length;
            }
        }

        return result;
    }

    protected byte[] createKey(int keyType) throws CCTokenCipherException
    {
        byte[] result = null;
        // Client key generation is allowed only for token types 16, 272 and 528; other types are
        // refused below.
        short type = getInfo().getOptions().getConfig().getTokenType();

        if (getGlobal().isServerToken())
        {
            // No key pair is generated for server tokens, whatever key type is requested.
            result = new byte[6];   // placeholder key for server tokens
        }
        else if (   type != 16
                 && type != 272
                 && type != 528)
        {
            throw new CCTokenCipherException
                (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_TOKEN_TYPE_1),
                 "RSA key creation not supported for token type " +
                 TokenConst.getDescByTokenType(type) + ".");
        }
        else
        {
            try
            {
                int size = 0;

                // Translate the requested key type to a byte length
                switch (keyType)
                {
                    // Byte lengths are 64, 128 or 256; they are multiplied by 8 again when the
                    // generator is initialised.
                    case TokenOptions.CT_RSA512: size = 512/8;  break;
                    case TokenOptions.CT_RSA1024: size = 1024/8; break;
                    case TokenOptions.CT_RSA2048: size = 2048/8; break;
                    default:
                        throw new CCTokenCipherException
                            (
                             new CCUniqueMsgId(sm_umiBase,
					       CCMSG_ID_INVALID_TOKEN_TYPE_2),
                             "RSA key creation not supported for key type " +
                             TokenOptions.getOptionText
                                    (keyType, 51) +
                             "."
                             );
                }

                //
                // Generate the new key pair 
                //
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		// This gives modulus sizes of 512, 1024 or 2048 bits, with a fresh SecureRandom as the
		// randomness source.
		g.initialize(size*8, new SecureRandom());
                KeyPair pair = g.generateKeyPair();

                //
                // Pack the key components
                //
                RSAPrivateKey priv = (RSAPrivateKey)pair.getPrivate();
                RSAPublicKey pub = (RSAPublicKey)pair.getPublic();
                // toByteArray gives a signed big-endian form, so a modulus with its top bit set
                // gains a leading zero byte; a 1024-bit modulus packs as 129 bytes. The argument
                // order means the packed order is modulus, public exponent, then private exponent.
                byte tmp[] = storeKey(pub.getModulus().toByteArray(),
                                      priv.getPrivateExponent().toByteArray(),
                                      pub.getPublicExponent().toByteArray());

                //
                // Encrypt the packed key and return it
                //
                byte encKey[] = TokenInfo.encryptData(getInfo(), tmp);
                // The generated key is returned only in its TokenInfo.encryptData form.
                result = encKey;
            }
            catch (NoSuchAlgorithmException nsae)
            {
                // A missing RSA provider is reported as a cipher exception that carries the cause.
                throw new CCTokenCipherException
                    (
                     new CCUniqueMsgId(sm_umiBase,
				       CCMSG_ID_INVALID_ALGORITHM),
                     "Failed to create new RSA key.",
                     nsae
                     );
            }
        }

        return(result);
    }

    private void createRSA(byte[] keyData)
	throws CCTokenCipherException
    {
        try
        {
            // The stored key data is passed through TokenInfo.encryptData before UnpackRSAKey
            // reads the public and private parameters from the result.
            byte encKey[] = TokenInfo.encryptData(getInfo(), keyData);

            RSAKeyParameters publicKey = UnpackRSAKey.unpackPublicKey(encKey);
            RSAKeyParameters privateKey = UnpackRSAKey.unpackPrivateKey(encKey);
            // The intermediate array is handed to TokenInfo.clear as soon as both parameter sets
            // have been read.
            TokenInfo.clear(encKey);

            // One service holds both key halves, so crypt, checkResponse and validateSignature all
            // share it.
            m_cEncObject = new CCCryptoServiceAsymmetric
                ("RSA/ECB/PKCS#1",
                 publicKey,privateKey);

            // Digest used by preprocessData()
            m_md = MessageDigest.getInstance("SHA-1");
        }
        catch (Exception ex)
        {
            // Any failure, including malformed key data or a missing SHA-1 provider, is reported
            // as an invalid key.
            throw new CCTokenCipherException
                (
                 new CCUniqueMsgId(sm_umiBase,  CCMSG_ID_KEY_ERROR_1),
                 "Invalid key",
                 ex
                 );
        }
    }

    /**
     * Layout: a 2-byte big-endian length followed by the bytes, for the modulus, then pExp, then
     * exponent, so the total is the three lengths plus 6. A 129-byte modulus gets the header 0x00
     * 0x81.
     */
    private byte[] storeKey(byte[] modulus, byte exponent[], byte pExp[])
    {
        byte[] result = new byte[modulus.length + exponent.length +
                                 pExp.length + 6];

        int position = 0;
        result[position++] = (byte)(modulus.length / 256);
        result[position++] = (byte)(modulus.length % 256);
        System.arraycopy(modulus, 0, result, position, modulus.length);
        position += modulus.length;

        result[position++] = (byte)(pExp.length / 256);
        result[position++] = (byte)(pExp.length % 256);
        // The copy is skipped for an empty exponent, but its zero length header is still written.
        if (pExp.length > 0)
            System.arraycopy(pExp, 0, result, position, pExp.length);
        position += pExp.length;

        result[position++] = (byte)(exponent.length / 256);
        result[position++] = (byte)(exponent.length % 256);
        if (exponent.length > 0)
            System.arraycopy(exponent, 0, result, position, exponent.length);
        position += exponent.length;

        // The write position must end exactly at the array's end, confirming that the length
        // computation and the writes agree.
        CCDebug.assertTrue(position == result.length);
        return result;
    }
}
