package com.drarinor.utilities;

import java.util.Locale;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 *
 * Purpose of this class is to provide symmetric algorithms
 * 
 * Supported algorithms
 * <OL>
 * <LI>Rijndael, DES and Triple DES in ECB or CBC mode</LI>
 * <LI>Optional PKCS5 padding</LI>
 * <LI>Optional SHA-1 HMAC with PKCS5 padding</LI>
 * </OL>
 */
public class CCCryptoServiceSymmetric extends CCCryptographicServices {

    /**
     * Constructs an object to use a symmetric algorithm to encrypt or 
     * decrypt data.  The transformation is an algorithm name optionally 
     * followed by /mode and /padding.
     * <DL>
     * <DT>Algorithms</DT><DD>Rijndael, DESede, DES3, DES</DD>
     * <DT>Modes</DT><DD>ECB, NONE, CBC, SHA-1 (HMAC digest with 
     * PKCS5 padding)</DD>
     * <DT>Padding</DT><DD>NONE, PKCS5Padding</DD>
     * </DL>
     * 
     * @param transformation the encryption algorithm
     * @param key the key
     * @param iv the initial value for the CBC chaining algorithm
     * @exception CCCryptographicException
     */
    public CCCryptoServiceSymmetric(String transformation, CCBytes key, 
                                   byte[] iv) 
                                   throws CCCryptographicException {
            init(transformation, key, iv);
    }

    /**
     * Constructs an object to use a symmetric algorithm to  
     * encrypt or decrypt data.  The transformation is an algorithm 
     * name optionally followed by /mode and /padding.
     * 
     * @param transformation the encryption algorithm
     * @param key an array of 8-bit values representing the key
     * @param iv the initial value for the CBC chaining algorithm
     * @exception CCCryptographicException
     */
    public CCCryptoServiceSymmetric(String transformation, byte[] key, 
                                    byte[] iv) 
                                    throws CCCryptographicException {
        init(transformation, new CCBytes( key ), iv);
    }
    
    /**
     * Constructs an object to use a symmetric algorithm to 
     * encrypt or decrypt data.  The transformation is an algorithm 
     * name optionally followed by /mode and /padding.
     * 
     * @param transformation the encryption algorithm
     * @param key an array of 8-bit values representing the key. An 
     * initialization vector of zero bytes, one cipher block long, is used.
     * @exception CCCryptographicException
     */
	public CCCryptoServiceSymmetric(String transformation, byte[] key) 
		throws CCCryptographicException {
		
        init(transformation, 
             new CCBytes( key )
             , sm_iv);
    }

	/**
     * Constructs an uninitialized object; call init() before use.
     * 
     * @exception CCCryptographicException
     */
	public CCCryptoServiceSymmetric() 
		throws CCCryptographicException {        
    }
    
    
    /**
     * Intialize the object to use a symmetric algorithm to encrypt or decrypt 
     * data.  The transformation is an algorithm name optionally followed by 
     * /mode and /padding.
     * <DL>
     * <DT>Algorithms</DT><DD>Rijndael, DESede, DES3, DES</DD>
     * <DT>Modes</DT><DD>ECB, NONE, CBC, SHA-1 (HMAC digest with 
     * PKCS5 padding)</DD>
     * <DT>Padding</DT><DD>NONE, PKCS5Padding</DD>
     * </DL>
     * An initialization vector of zero bytes, one cipher block long, is used.
     * 
     * @param transformation the encryption algorithm
     * @param key an array of 8-bit values representing the key
     * @exception CCCryptographicException
     */
    public void init(String transformation, byte[] key) 
		throws CCCryptographicException {
        
		init(transformation, new CCBytes( key )
             , sm_iv);
    }


    private static final byte[] sm_iv = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 
                                          0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 
                                          0x00, 0x00, 0x00, 0x00 };
    

    private void init(String transformation, CCBytes key, byte[] iv) 
    throws CCCryptographicException {

        String cipherName = null;
        String modeName = null;
        String paddingName = null;
        m_doChaining = false;
        m_doDigest = false;
        m_doPadding = false;
        m_keyArray = null;
     
        Locale neutralLocale = CCProgram.getNeutralLocale();
        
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
        
        cipherName = cipherName.toUpperCase(neutralLocale);
        if (modeName != null)
            modeName = modeName.toUpperCase(neutralLocale);
        if (paddingName != null) 
            paddingName = paddingName.toUpperCase(neutralLocale);

        //Initialize the cipherEngine
        if (cipherName.equals("RIJNDAEL"))
            m_sCipherEngine = new AESEngine();
        else if (cipherName.equals("DESEDE") || 
                 cipherName.equals("DES3"))
            m_sCipherEngine = new DESedeEngine();
        else if (cipherName.equals("DES"))
            m_sCipherEngine = new DESEngine();
        else 
            throw new CCCryptographicException(sm_badAlgorithm, "Unrecognized cryptographic algorithm");
        
        //Now set up the mode
        if (modeName != null && !modeName.equals("ECB") && !modeName.equals("NONE"))
            if (modeName.equals("SHA-1")) {
                m_Digest = new HMac(new SHA1Digest());
                m_doDigest = true;
                paddingName = "PKCS5PADDING"; //post MAC padding
            }
            else if (modeName.equals("CBC")) {
                m_sCipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(m_sCipherEngine));
                m_doPadding = true;
                m_doChaining = true;
            }
            else
                throw new CCCryptographicException(sm_badMode, "Unrecognized mode");
    
        if (paddingName != null && !paddingName.equals("NONE"))
            if (paddingName.equals("PKCS5PADDING")) {
                m_doPadding = true;
                if (!m_doChaining)
                    m_sCipher = new PaddedBufferedBlockCipher(m_sCipherEngine);
            }
            else
                throw new CCCryptographicException(sm_badPadding, "Unrecognized padding request");
        
        //Key Parms
        if (m_doChaining) {
            KeyParameter keyParms = new KeyParameter(key.getBytes());
            m_keyArray = keyParms.getKey();
            m_iv = new ParametersWithIV(keyParms, iv == sm_iv ? new byte[m_sCipherEngine.getBlockSize()] : iv);
        }
        else {
            m_keyParms = new KeyParameter(key.getBytes());
            m_keyArray = m_keyParms.getKey();
        }
        
        //Block size of the padded cipher when padding, otherwise of the cipher engine
        m_blockSize = m_doPadding ? m_sCipher.getBlockSize() : m_sCipherEngine.getBlockSize();
        
    }
    
    /**
     * Reset the object.
     */
    public void reset() {
        if (m_doPadding) {
            m_sCipher.reset();
        }
        else
            m_sCipherEngine.reset();
        super.reset();
    }
    
    /**
     * Initializes the cipher for encryption or decryption.
     */
    protected void initializeCipher(boolean useForEncrypt) {
        if (m_doPadding)
            if (m_doChaining)
                m_sCipher.init(useForEncrypt, m_iv);
            else
                m_sCipher.init(useForEncrypt, m_keyParms);                
        else
            m_sCipherEngine.init(useForEncrypt, m_keyParms);
    }    
    
    /**
     * Return the input block size expected by the underlying cipher. Note if 
     * padding is requested, or digesting is requested, additional data may 
     * be added in either case so the encrypted output will be larger than the 
     * input.
     *
     * @return the requested block size
     */
    public int getBlockSize() {
        return m_blockSize;
    }  

    public CCBytes encryptByteArray(CCBytes data, int offset, int length) 
    throws CCCryptographicException {
        
        try {
            int temp = 0;
            
            initializeCipher(true);
            
            if (m_doDigest) {
                data = new CCBytes(data.getBytes(), offset, length);
                byte[] mac = processHMAC(data.getBytes(), 0, length);
                data.append(mac, mac.length);
                offset = 0;
                length += mac.length;
            }
            
            CCBytes result;
            if (m_doPadding) {
                result = new CCBytes(m_sCipher.getOutputSize(length));
                temp = m_sCipher.processBytes(
                        data.getBytes(), offset, length, result.getBytes(), 0);

                temp = m_sCipher.doFinal(result.getBytes(), temp); 
            }
            else {
                //Note that the length should be a multiple of the block size
                result = new CCBytes(length);
                for (int ii = 0; ii < result.getLength(); ii += m_blockSize)
                    temp += m_sCipherEngine.processBlock(data.getBytes(), offset+ii, result.getBytes(), ii);
            }
            
            return result;
        }        
        catch (CryptoException ex) {
            throw new CCCryptographicException(sm_badEncrypt,
                                  "Error during encryption", ex);
        }
    }
    
    public CCBytes decryptByteArray(CCBytes cipher, int offset, int length) 
    	throws CCCryptographicException {
        
    	CCBytes result;
    	try {
    			initializeCipher(false);
        		int temp = 0;    		
        		if (m_doPadding) {
        		
        			byte[] tempBytes = new byte[m_sCipher.getOutputSize(length)];
        			temp = m_sCipher.processBytes(cipher.getBytes(), offset, length, tempBytes, 0);
        			temp += m_sCipher.doFinal(tempBytes, temp);
        		
        			// Keep only the bytes actually produced
                    if (temp < tempBytes.length) {
                        result = new CCBytes(temp);
                        System.arraycopy(tempBytes, 0, result.getBytes(), 0, temp);
                    }
                    else
                        result = new CCBytes(tempBytes);
        		}
        		else {
        			//Note that the length should be a multiple of the block size
        			byte[] resultByte = new byte[length];
                	for (int ii = 0; ii < resultByte.length; ii += m_blockSize)
                		m_sCipherEngine.processBlock(cipher.getBytes(), offset+ii, resultByte, ii);
                	result = new CCBytes(resultByte);
        		}
    	}
    	catch (CryptoException ex) {
    		throw new CCCryptographicException(sm_badDecrypt,
                    "Error during decryption" + ex.getLocalizedMessage() , ex);
    	}
        
        if (m_doDigest)
            return verifyHMac(result, offset, length);
        else
            return result;        
    }

    /**
     * Cipher encryption engine.
     */
    BlockCipher m_sCipherEngine;
    
    /**
     * Padded cipher.
     */
    BufferedBlockCipher m_sCipher;
    
    /**
     * Key parameters.
     */
    KeyParameter m_keyParms;
    
    /**
     * Initialization Vector for CBCMode and IV.
     */
    ParametersWithIV m_iv;
    
    int m_blockSize;
    
    boolean m_doChaining;
    
    boolean m_doPadding;
}
