/*
 * Wraps a Bouncy Castle RSA engine that encrypts and decrypts byte ranges block by block,
 * configured from a cipher/mode/padding string in which only RSA is accepted. SHA-1 mode adds an
 * HMAC, and PKCS#1 padding wraps the engine. encryptByteArray appends the HMAC before running RSA,
 * while decryptByteArray runs RSA and then hands the result to verifyHMac. Each RSA pass
 * reinitializes the engine with the key chosen by m_usePrivate.
 */
package com.drarinor.utilities;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.RSAKeyParameters;

/**
 * 
 * CCCryptoServiceAsymmetric class is a wrapper class for all
 * asymmetric encryption operations. Cryptographic algorithms
 * supported by CCCryptoServiceAsymmetric class are
 * 
 * RSA with PKCS1 padding and SHA-1 digest
 *
 */
public class CCCryptoServiceAsymmetric extends CCCryptographicServices {

    /**
     * Creates the service for the given transformation. The private key
     * is used whenever one is supplied, otherwise the public key.
     * 
     * @param transformation
     * @param publicKey 
     * @param privateKey
     * @throws CCCryptographicException
     */
    public CCCryptoServiceAsymmetric(String transformation, 
                                     RSAKeyParameters publicKey, 
                                     RSAKeyParameters privateKey)
                                     throws 
                                     CCCryptographicException {
        m_pubKey = publicKey;
        m_privKey = privateKey;
        // Must come after the key assignments, because SHA-1 mode reads the modulus of m_pubKey,
        // or of m_privKey when there is no public key.
        init( transformation );
        // Set after parsing, so a supplied private key is used in both directions until
        // initializeCipher changes the choice.
        m_usePrivate = ( m_privKey != null );
    }
    

    private void init(String transformation ) 
    throws CCCryptographicException {

        String cipherName = null;
        String modeName = null;
        String paddingName = null;
        m_doPadding = false;
        m_doDigest = false;
        m_keyArray = null;
     
        // Splits on the first two slashes: RSA/SHA-1/PKCS#1 gives cipher RSA, mode SHA-1 and
        // padding PKCS#1; RSA/ECB leaves padding null; RSA alone leaves both null.
        int sIndex = transformation.indexOf('/');
        if (sIndex >= 0) {
            cipherName = transformation.substring(0, sIndex);
            int oldSIndex = ++sIndex;
            sIndex = transformation.indexOf('/', sIndex);
            if (sIndex >= 0) {
                modeName = transformation.substring(oldSIndex, sIndex);
                paddingName = transformation.substring(sIndex + 1);
            }
            else 
                modeName = transformation.substring(oldSIndex);
        }
        else
            cipherName = transformation;
        
        cipherName = cipherName.toUpperCase();
        if (modeName != null)
            modeName = modeName.toUpperCase();
        if (paddingName != null) 
            paddingName = paddingName.toUpperCase();
        
        if (!cipherName.equals("RSA"))
            throw new CCCryptographicException(sm_badAlgorithm, 
                                  "Unrecognized cryptographic algorithm");
        else  {
            m_CipherEngine = new RSAEngine();

            // An absent, ECB or NONE mode means plain RSA, and any mode other than SHA-1 is
            // rejected.
            if (modeName != null && !modeName.equals("ECB") && 
                !modeName.equals("NONE")) 
                if (modeName.equals("SHA-1")) {
                    m_Digest = new HMac(new SHA1Digest());
                    m_doDigest = true;
                    // The HMAC key is the first DIGEST_KEY_LENGTH bytes of the modulus's
                    // two's-complement encoding. Public and private RSA keys share one modulus, so
                    // either key yields the same HMAC key.
                    if (m_pubKey != null)
                        System.arraycopy(m_pubKey.getModulus().
                                         toByteArray(), 0, m_key, 0, 
                                         DIGEST_KEY_LENGTH);
                    else

                        System.arraycopy(m_privKey.getModulus().
                                         toByteArray(), 0, m_key, 0, 
                                         DIGEST_KEY_LENGTH);
                }
                else
                    throw new CCCryptographicException(sm_badMode, 
                                      "Unrecognized mode");
        
            if (paddingName != null && !paddingName.equals("NONE"))
                if (paddingName.equals("PKCS#1")) {
                    // The wrapper replaces the raw engine, so every later call goes through PKCS#1
                    // encoding, block sizes included.
                    m_CipherEngine = new PKCS1Encoding(m_CipherEngine);
                    m_doPadding = true;
                }
                else
                    throw new CCCryptographicException(sm_badPadding,
                                                "Unrecognized padding " +
                                                "request");
        }
    }

    /**
     * Return the input block size for the underlying Cipher Engine
     *
     * @return the input block size
     */

    public int getBlockSize() {
        return getBlockSize( INPUT );
    }

    /**
     * Return the input or output block size for the underlying Cipher Engine
     *
     * @param isInput is true for input block size otherwise false for the 
     *                output block size
     * @return the appropriate block size
     */

    public int getBlockSize( boolean isInput ) {

        // Bouncy Castle reports these sizes for the direction and key of the engine's last init,
        // so they only have meaning after initializeRSA has run.
        return isInput ? m_CipherEngine.getInputBlockSize() : 
               m_CipherEngine.getOutputBlockSize();
    }
    

    public CCBytes encryptByteArray(CCBytes data, int offset, int length) 
    throws CCCryptographicException {
        
        if (!m_doDigest)
            return processRSA(true, data, offset, length);
        else {
            // The HMAC and RSA calls below read this new CCBytes from index 0. The HMAC-SHA1 tag
            // adds 20 bytes, so 30 input bytes become 50 to encrypt.
            data = new CCBytes(data.getBytes(), offset, length);
            byte[] mac = processHMAC(data.getBytes(), 0, length);
            data.append(mac, mac.length);
            return processRSA(true, data, 0, length + mac.length);
        }
    }

    public CCBytes decryptByteArray(CCBytes cipher, int offset,int length)
    throws CCCryptographicException {
        
        // RSA runs first because the HMAC was appended to the plaintext before encryption.
        CCBytes res = processRSA(false, cipher, offset, length);    
        
        if (m_doDigest)
            return verifyHMac(res, offset, length);
        else
            return res;        
    }
    
    /* Selects whether the private or the public key is used.
     */
    
    protected void initializeCipher(boolean usePrivate) {
        // This only records the choice; it takes effect at the next processRSA, which
        // reinitializes the engine.
        m_usePrivate = usePrivate;
    }
    
    private void initializeRSA(boolean doEncrypt) {
        if (m_usePrivate) 
            m_CipherEngine.init(doEncrypt, m_privKey);
        else
            m_CipherEngine.init(doEncrypt, m_pubKey);
    }

    private CCBytes processRSA(boolean doEncrypt,CCBytes buffer,int offset,
                               int length) 
    throws CCCryptographicException {
    	
      byte[] tempResult = null;
      byte[] result = null;
      long resultLen = 0;
      int blockLength = 0;
      int inputProcessed = 0;
      int totalBytesProcessed = 0;
        
        try  {
            
            // The engine is reinitialized on every call so that its direction and key match this
            // operation.
            initializeRSA(doEncrypt);
            
            // One output block for every started input block
            resultLen = ( long ) Math.ceil( ( double ) length / 
                        ( double ) getBlockSize( INPUT ) );
            result = 
            new byte[( int ) resultLen * getBlockSize( OUTPUT )];
            blockLength = getBlockSize( INPUT );

            while ( inputProcessed != length ) {
                // Only the final chunk can be shorter than the input block size.
                if ( length - inputProcessed < blockLength )
                    blockLength = length - inputProcessed;
                
                tempResult = m_CipherEngine.processBlock( buffer.getBytes(),
                                               offset + inputProcessed, 
                                               blockLength );
                
                System.arraycopy( tempResult, 0, result,
                                  totalBytesProcessed, tempResult.length );
                // This is tracked separately because a block's output can be shorter than the
                // output block size, for example after PKCS#1 decoding strips the padding.
                totalBytesProcessed += tempResult.length;
                inputProcessed += blockLength;
            }

            CCBytes returnVal = 
            new CCBytes( totalBytesProcessed );
            // Copies only the bytes actually produced and drops the unused tail of the reserved
            // buffer.
            returnVal.copy( result, 0, 0, 
                            totalBytesProcessed );
            return returnVal;
        }
        catch( CryptoException e ) {
            // Bouncy Castle failures in either direction, including bad padding on decryption, are
            // wrapped with the encrypt error id.
            throw new CCCryptographicException(sm_badEncrypt,
                                  "Error during encryption",
                                  e );
        }
    }
    
    
    /**
     * Public RSA key.
     */

    RSAKeyParameters m_pubKey;

    /**
     * Private RSA key.
     */

    RSAKeyParameters m_privKey;
    
    /**
     * Either the RSAEngine or the PKCS1Encoding that wraps it, chosen by init.
     */
    AsymmetricBlockCipher m_CipherEngine;
    
    boolean m_doPadding;
    
    /**
     * True selects m_privKey and false selects m_pubKey each time initializeRSA runs.
     */
    boolean m_usePrivate;

    /**
     * The following declares the Null Key error Unique Message Id
     */
    private static CCUniqueMsgId NULL_KEY_ERROR =
                                     new CCUniqueMsgId("001","014","001");

    /**
     * Passed to getBlockSize(boolean) to ask for the input or the output size.
     */
    private static boolean INPUT = true;
    
    private static boolean OUTPUT = false;
}
