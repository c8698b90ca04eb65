/*
 * Turns a 5.1.6 token, read from a file or from bytes together with its PIN, into a v6 TokenInfo.
 * The constructors load the old token and fix its name. getV6token and getConvertableV6token then
 * build the new info from its name, serial, filtered options, key and next challenge, plus the
 * TokenInfo defaults. main runs this whole path for one file and writes the v6 token file beside
 * it.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCException;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

/////////////////////////////////////////////////////////////////////
//
//   file:        CCVer5TokenConverter.java
//
//   overview:    Generate a new v6 token based on an existing 5.1.6 token.
//
/////////////////////////////////////////////////////////////////////

public class CCVer5TokenConverter
{
    /**
     * Empty when the token came from bytes.
     */
    private final String m_v5fileName;
    private final String m_tokenName;
    private final String m_v5pin;
    private final Basic516Token m_v5token;

    /**
     * The token name comes from the file name, not from the name stored in the token.
     */
    public CCVer5TokenConverter(final String v5fileName, final String v5pin) throws CCException
    {
        m_v5fileName = v5fileName;
        m_v5pin = v5pin;
        m_v5token = new ST516Token(m_v5fileName, m_v5pin);
        m_tokenName = getTokenName(m_v5fileName);
    }

    /**
     * With no file, the name is taken from the token itself and the file name is left empty.
     */
    public CCVer5TokenConverter(final byte [] versionFiveTokenData, final TokenPin tokenPin) throws CCException
    {
        m_v5pin = tokenPin.toString();
        m_v5token = new ST516Token(versionFiveTokenData, m_v5pin);
        m_v5fileName = "";
        m_tokenName = m_v5token.getTokenName();
    }

    public static void main(String[] args)
    {
        File v5file;

        try
        {
        	// An empty argument exits with status 1; a missing argument raises the array exception
        	// that is caught at the end.
        	if(args[0].length() == 0)
        	{
        		System.out.println("Please specify a valid token file");
        		System.exit(1);
            }
        	
        	v5file = new File(args[0]);
        	
            if(!v5file.canRead())
            {
                System.out.println("can't read input file " + v5file.getCanonicalPath());
            }

            // The path is passed as given, so a file outside the working directory is read too.
            CCVer5TokenConverter v5el = new CCVer5TokenConverter(v5file.getPath(), "111");

            // The v6 file goes into the parent directory of the input's canonical path and is
            // named after the input file without its extension.
            TokenFile v6tf = new TokenFile((new File(v5file.getCanonicalPath()).getParent()), v5el.getV6TokenName(), v5el.getV6token());
            // Stored with the PIN bytes derived from the PIN that opened the old token.
            v6tf.storeToken(v5el.getV6tokenPin());
        }
        catch (IOException ex)
        {
            System.out.println("I/O error: " + ex.getMessage());
        }
        catch (CCException e)
        {
        	System.out.println(e.getMessage());
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
        	System.out.println("Please specify a valid token file");        	  
        }
    }

    public final TokenInfo getV6token() 
    throws CCException
    {
        // Options are filtered against the token type configured for this serial. The key is
        // passed through TokenInfo.encryptData under the v6 name and the default organisation. The
        // next challenge string is turned into bytes in the platform default charset.
        TokenInfo v6tokenInfo = new TokenInfo(getV6TokenName(),
                                              TokenInfo.defaultOrgName(),
                                              TokenInfo.defaultOwnerName(),
                                              m_v5token.getTokenName(),
                                              m_v5token.getSerialNumber(),
                                              (new TokenOptionFilter()).filterOptions(m_v5token.getTokenOptions(),
                                                                                      TokenConfig.getTokenConfig(m_v5token.getSerialNumber()).getTokenType()),
                                              TokenInfo.encryptData(getV6TokenName(), TokenInfo.defaultOrgName(), m_v5token.getKey()),
                                              new Challenge(m_v5token.getNextChallenge().getBytes()),
                                              TokenInfo.defaultSourceSrvr(),
                                              TokenInfo.defaultAuxParameter(),
                                              TokenInfo.defaultPropertiesFlags(),
                                              TokenInfo.defaultUsageFlags(),
                                              TokenInfo.defaultOperationalFlags(),
                                              TokenInfo.defaultPINChangeDate(),
                                              TokenInfo.defaultPINPeriod(),
                                              TokenInfo.defaultCredentials());
        // Checked after filtering, so the flag follows the filtered options and not the raw 5.1.6
        // ones.
        if (v6tokenInfo.getOptions().getPinTypeOption() == 18)
            v6tokenInfo.setOperationalFlag(2);
        return v6tokenInfo;
    }

    public final TokenInfo getConvertableV6token()
    throws CCException
    {
        // Same as getV6token, except that the options come from getConvertableTokenOptions, the
        // token's options as a conversion would leave them.
        TokenInfo v6tokenInfo = new TokenInfo(getV6TokenName(),
                                              TokenInfo.defaultOrgName(),
                                              TokenInfo.defaultOwnerName(),
                                              m_v5token.getTokenName(),
                                              m_v5token.getSerialNumber(),
                                              (new TokenOptionFilter()).filterOptions(m_v5token.getConvertableTokenOptions(),
                                                                                      TokenConfig.getTokenConfig(m_v5token.getSerialNumber()).getTokenType()),
                                              TokenInfo.encryptData(getV6TokenName(), TokenInfo.defaultOrgName(), m_v5token.getKey()),
                                              new Challenge(m_v5token.getNextChallenge().getBytes()),
                                              TokenInfo.defaultSourceSrvr(),
                                              TokenInfo.defaultAuxParameter(),
                                              TokenInfo.defaultPropertiesFlags(),
                                              TokenInfo.defaultUsageFlags(),
                                              TokenInfo.defaultOperationalFlags(),
                                              TokenInfo.defaultPINChangeDate(),
                                              TokenInfo.defaultPINPeriod(),
                                              TokenInfo.defaultCredentials());
        if (v6tokenInfo.getOptions().getPinTypeOption() == 18)
            v6tokenInfo.setOperationalFlag(2);
        return v6tokenInfo;
    }

    public final String getV6TokenName() {
        return m_tokenName;
    }
    
    public final TokenPin getV6tokenPin() throws CCException {
        byte b;
        // Each char keeps only its low eight bits, so "111" becomes bytes 0x31 0x31 0x31, while a
        // char above 0xFF such as U+0141 becomes 0x41.
        int end = m_v5pin.length();
        byte[] pin = new byte[end];
        for (int i = 0; i < end; i++){
            b = (byte)(m_v5pin.charAt(i) & 0xFF);
            pin[i] = b;
        }
        return new TokenPin(pin);
    }

    public final String getV5response(String challenge) {
        // The response always uses the PIN given at construction.
        return m_v5token.getResponse(challenge, m_v5pin);
    }

    private String getTokenName(String fname) {

        // The path is split at each separator char and the last piece is kept; with / as
        // separator, "dir/sub/user.v5.tok" gives "user.v5.tok".
        StringTokenizer st = new StringTokenizer(fname, File.separator);
        String tokName = "";
        for (; st.hasMoreTokens();) {
            tokName = st.nextToken();
        }
        
        // Only the text from the last dot onward is dropped, so "user.v5.tok" becomes "user.v5";
        // an empty path leaves the name empty.
        if (tokName.indexOf(".") != -1) {
            return tokName.substring(0, tokName.lastIndexOf("."));
        }
        else{
            // A name with no dot is kept whole.
            return tokName;
        }

    }
}
