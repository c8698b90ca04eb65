package com.drarinor.registration.utilities;

import com.drarinor.registration.api.CCKitTokenDecryptorException;
import com.drarinor.registration.api.CCKitTokenEncryptorException;
import com.drarinor.registration.api.CustomerInfo;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * This class encrypts a Kit File Stream using an AES cipher<P>
 *
 * Please take note that the CustomerInfo passed in the encryption
 * and decryption algorithms need to be identical (same fieldName/Value pairs)
 * in order for the algothirm to run successfully.
 */
public class KitFileEncoder
{
    private static final int AES_KEY_LENGTH = 16;


    /**
     * Encodes the the set of bytes using an AES cipher.
     * This function is used to encrypt the kit file.<P>
     *
     * The key for our AES cipher is derived from the SHA-1 hash of the
     * customer information (email, name, company, address, city, state,
     * country and telephone).
     */
    public static OutputStream encrypt(CustomerInfo p_oCustInfo, InputStream p_oInStream)throws CCKitTokenEncryptorException
    {

        BlockCipher v_oCipher = prepareCipher(true, getInternalHash(p_oCustInfo));

        try
        {
            ByteArrayOutputStream v_baOutStream = new ByteArrayOutputStream();
            streamCopier(p_oInStream, v_baOutStream, v_oCipher);
            
            v_baOutStream.close();
            p_oInStream.close();
            
            return v_baOutStream;
            
        }
        catch ( Exception v_oExc )
        {
            throw new CCKitTokenEncryptorException("Error encrypting product file.", v_oExc);
        }
    }

    /**
     * Decodes the the file bytes using an AES cipher.
     * This function is used to decrypt the kit file.
     */
    public static OutputStream decrypt(CustomerInfo p_oCustInfo, InputStream p_oInStream) throws CCKitTokenDecryptorException
    {
        BlockCipher v_oCipher = prepareCipher(false, getInternalHash(p_oCustInfo));

        try
        {
            ByteArrayOutputStream v_baOutStream = new ByteArrayOutputStream();
            streamCopier(p_oInStream, v_baOutStream, v_oCipher);
            p_oInStream.close();
            v_baOutStream.close();
            return v_baOutStream;
        }
        catch ( Exception v_oExc )
        {
        	throw new CCKitTokenDecryptorException("Error decrypting product file.", v_oExc);
        }
    }

    /**
     * Utility method to prepare the Cipher.
     * The hash value is squared until it yields at least AES_KEY_LENGTH
     * bytes; the IV is the byte sequence 0, 1, 2, ...
     */
    private static BlockCipher prepareCipher(boolean p_fForEncryption, byte p_ayBaseKey[])
    {
        BigInteger v_oBigIntHashValue = new BigInteger(p_ayBaseKey);

        byte v_aBigIntHashValueBytes[] = v_oBigIntHashValue.toByteArray();
        while ( v_aBigIntHashValueBytes.length < AES_KEY_LENGTH )
        {
                v_oBigIntHashValue = v_oBigIntHashValue.multiply(v_oBigIntHashValue);
                v_aBigIntHashValueBytes = v_oBigIntHashValue.toByteArray();
        }

        byte v_aRealKey[] = new byte[ AES_KEY_LENGTH ];
        System.arraycopy ( v_aBigIntHashValueBytes, 0, v_aRealKey, 0, AES_KEY_LENGTH );

        byte init_iv[];

        CBCBlockCipher v_oCBCBlockCipher;
        v_oCBCBlockCipher = new CBCBlockCipher ( new AESEngine() );

        init_iv = new byte[v_oCBCBlockCipher.getBlockSize()];
        for ( int i = 0; i < init_iv.length; i++ )
        {
                init_iv[i] = ( byte ) i;
        }

        KeyParameter v_oKeyParam = new KeyParameter ( v_aRealKey );

        v_oCBCBlockCipher.init ( p_fForEncryption, new ParametersWithIV ( v_oKeyParam, init_iv ) );
        return v_oCBCBlockCipher;
    }

    private static void streamCopier(InputStream p_oInStream, OutputStream p_oOutStream, BlockCipher p_oCipher ) throws IOException
    {
        synchronized (p_oInStream)
        {
            synchronized(p_oOutStream)
            {
                while(true)
                {
                    byte v_ayInBytes[] = new byte[p_oCipher.getBlockSize()];

                    byte v_ayOutBytes[] = new byte[p_oCipher.getBlockSize()];

                    int v_iBytesRead = 0;
                    if ( (v_iBytesRead = p_oInStream.read(v_ayInBytes)) == -1 )
                    {
                        break;
                    }
                    int v_iBytes2copy = 0;
                    v_iBytes2copy = p_oCipher.processBlock ( v_ayInBytes, v_iBytes2copy, v_ayOutBytes, v_iBytes2copy );

                    p_oOutStream.write( v_ayOutBytes, 0, v_iBytes2copy);
                }
            }
        }

    }

    /**
     * Utility method to create a SHA-1 hash value of the
     * customer fields (all except the OUID).
     */
    private static byte[] getInternalHash(CustomerInfo p_oCustInfo)
    {
        try
        {
            CCMessageDigest v_oMD = CCMessageDigest.getInstance("SHA-1");
            v_oMD.update(p_oCustInfo.getEmail());
            v_oMD.update(p_oCustInfo.getFirstName());
            v_oMD.update(p_oCustInfo.getLastName());
            v_oMD.update(p_oCustInfo.getCompany());
            v_oMD.update(p_oCustInfo.getAddress());
            v_oMD.update(p_oCustInfo.getCity());
            v_oMD.update(p_oCustInfo.getState());
            v_oMD.update(p_oCustInfo.getCountry());
            return v_oMD.digest(p_oCustInfo.getTelephone());
        }
        catch (CCNoSuchAlgorithmException v_oExc)
        {
            System.out.println("SHA-1 Message Digest not available.");
        }
        return new byte[16];
    }

    public static void main(String args[])
    {
        try
        {
            CustomerInfo v_oCustomerInfo = new CustomerInfo("123-12312", "jane.doe@mail.example", "Jane", "Doe", "Example Corp", "1 Sample Street", "Springfield", "ON", "Canada", "555-010-0000");
            new CustomerInfo("123-12312", "jane.doe@mail.example", "Jane", "Doe1", "Example Corp", "1 Sample Street", "Springfield", "ON", "Canada", "555-010-0000");

            ByteArrayOutputStream v_oByteArrayOutStream = (ByteArrayOutputStream) KitFileEncoder.encrypt(v_oCustomerInfo, new FileInputStream(new File("C:/registration/reg/zip/1825837274.zip")));

            FileOutputStream v_oOutStream = new FileOutputStream(new File("C:/registration/reg/zip/1825837274.zip.enc"));
            byte[] v_ayBytes = v_oByteArrayOutStream.toByteArray();
            v_oOutStream.write(v_ayBytes);
            v_oOutStream.close();

            v_oOutStream.close();
        }
        catch (Exception v_oExc)
        {
            System.out.println(v_oExc.getMessage());
        }
    }
}
