/*
 * Locates a token file on disk and moves a ClientToken between that file and memory. Every
 * operation gets its path from getFullPath, which joins an optional directory with a file name,
 * either the token's own or the stored one; the directory must already exist. Export turns
 * m_contents into a byte stream under a PIN and writes it out. Load reads the whole file back and
 * rebuilds m_contents with the PIN. Each failure is logged and then thrown as a
 * CCTokenFileException carrying one of the message-ID suffixes declared below.
 */
package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCUniqueMsgId;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
This class manages the storage of on-disk tokens.
*/
public class TokenFile
{   
    //--------------------------------------------------------------------------------
    // Private constants
    //
    private static final String sm_badPath = 
        new String("Insufficient information to generate a full path");

    // Unique message IDs
    private static final String CCMSG_ID_NO_TOKEN           = new String("001");
    /**
     * These suffixes are always combined with the fixed prefixes "006" and "015" in every
     * CCUniqueMsgId this class builds, so the suffix is the part that varies per failure.
     */
    private static final String CCMSG_ID_TOKENIO            = new String("002");
    private static final String CCMSG_ID_TOKEN_NOT_FOUND    = new String("003");
    private static final String CCMSG_ID_CORRUPT_TOKEN_FILE = new String("004");
    private static final String CCMSG_ID_INSUFFICIENT_DATA  = new String("005");
    private static final String CCMSG_ID_PATH_NOT_FOUND     = new String("006");
    
    // Current token format
    public static int sm_currentTokenLayout      = 0;
    // Version 5 format
    public static int sm_version5TokenLayout     = 1;
    // Version 6 format - exported the same way as the current format
    public static int sm_version6TokenLayout     = 2;

    // Public constants
    public static final String sm_tokenSuffix    = new String("token");

    // Package constants
    final private static String sm_noToken       = new String("No token information supplied");
    
    //--------------------------------------------------------------------------------
    // Private attributes
    //
    private String m_pathName;
    /**
     * File name used by getFullPath only when m_contents has no token name; getTokenFileName, by
     * contrast, prefers this field.
     */
    private String m_fileName;
    /**
     * In-memory token: written by storeToken and exportToken, replaced by loadToken, and consulted
     * by getFullPath for its file name.
     */
    private ClientToken m_contents;
    
    //--------------------------------------------------------------------------------
    // Public functions
    //

    /**
    Default constructor
    */
    public TokenFile()
    {       
    }

    /**
    Constructor with a path
    */
    public TokenFile(String pathName)
    {
        m_pathName = pathName;
    }

    /**
    Constructor with a path and name.
    */
    public TokenFile(String pathName, String fileName)
    {
        m_pathName = pathName;
        m_fileName = fileName;
    }

    /**
    Constructor with existing token contents
    */
    public TokenFile(String pathName, String fileName, ClientToken contents)
    {
        m_pathName = pathName;
        m_fileName = fileName;
        m_contents = contents;
    }

    /**
    Constructor for user tokens
    */
    public TokenFile(String pathName, String fileName, TokenInfo ti)
        throws CCTokenException
    {
        m_pathName = pathName;
        m_fileName = fileName;
        // The UserToken is built here, so a CCTokenException from it stops the TokenFile from
        // being created at all.
        m_contents = new UserToken(ti);
    }
    
    /**
    Return the contents
    */
    public ClientToken getContents()
    {
        return m_contents;
    }
    
    /**
    Store the contents
    */
    public void setContents(ClientToken contents)
    {
        m_contents = contents;
    }
    
    /**
    Return the path
    */
    public String getPathName()
    {
        return m_pathName;
    }

    /**
    Set the path
    */
    public void setPathName(String pathName)
    {
        m_pathName = pathName;
    }
    

    /**
    Return the file name
    */
    public String getFileName()
    {
        return m_fileName;
    }

    /**
    Set the file name
    */
    public void setFileName(String fileName)
    {
        m_fileName = fileName;
    }
    
    /**
    Get the full path
    */
    public String getFullPath()
        throws CCTokenFileException
    {
        // With neither a named token nor a file name there is nothing to name the file, so this
        // fails before the file system is touched.
        if ( (m_contents == null || m_contents.getTokenName() == null)&&
            m_fileName == null)
        {
            // The numeric argument is 1 for these argument errors; the read failures below pass 2
            // and 3, and the write failure passes 4.
            CCTokenFileException cftx = new CCTokenFileException(
                    new CCUniqueMsgId("006",
                                      "015",
                                      CCMSG_ID_INSUFFICIENT_DATA),
                    sm_badPath,
                    1);
            // Each exception is logged before it is thrown, so the failure is recorded even if a
            // caller catches and ignores it.
            cftx.log();
            throw cftx;
        }
        
        StringBuffer path = new StringBuffer();
        
        // With no directory the result is the bare name, which the java.io file classes resolve
        // against the working directory.
        if (m_pathName != null)
        {
            // the directory must already exist
            File testPath = new File(m_pathName);
            // A missing directory, or a path that names a plain file, is reported here with the
            // PATH_NOT_FOUND suffix instead of surfacing later as an open error.
            if (!testPath.exists() || !testPath.isDirectory())
            {
                CCTokenFileException cftx = new CCTokenFileException(
                        new CCUniqueMsgId("006",
                                          "015",
                                          CCMSG_ID_PATH_NOT_FOUND),
                        sm_badPath,
                        1);
                cftx.log();
                throw cftx;                
            }
                
            path.append(m_pathName);
            // Example: directory "/var/tokens", file name "alice.token" and no named contents give
            // "/var/tokens/alice.token" where the separator is '/'.
            path.append(File.separatorChar);
        }

        // When contents with a token name are set, their file name wins and m_fileName is ignored
        // here; getTokenFileName prefers the other way round.
        String name = (m_contents != null && m_contents.getTokenName() != null)?
            m_contents.getTokenFileName() : m_fileName;
        path.append(name);

        return path.toString();
    }
    
    /**
    Store the token in the current layout
    */
    public void storeToken(TokenPin pin)
        throws CCTokenFileException,
               CCTokenStreamingException,
               CCBadPinFormatException
    {
        // Layout 0 is the current format, so storing is exportToken with sm_currentTokenLayout.
        exportToken(pin, sm_currentTokenLayout);
    }

    /**
    Load the token from its file
    */
    public void loadToken(TokenPin pin)
        throws CCTokenFileException,
               CCTokenStreamingException,
               CCTokenDigestException,
               CCInvalidSerialNumberException,
               CCTokenPinValidationException,
               CCTokenException
    {
        byte[] token_stream = null;
        FileInputStream token = null;
        String fullPath = null;
        
        try
        {
            // Resolved inside the try so fullPath is already set when the error messages below are
            // built.
            fullPath = getFullPath();
            
            token = new FileInputStream(fullPath);
            int length = token.available();
            token_stream = new byte[length];
            token.read(token_stream,0, length);
            // The whole file is read into one array and the stream is closed before any decoding
            // starts.
            token.close();
        }
        catch (FileNotFoundException fx)
        {
            // FileNotFoundException is a subclass of IOException, so it must be caught first to
            // get its own TOKEN_NOT_FOUND ID.
            CCTokenFileException cftx = new CCTokenFileException(
                    new CCUniqueMsgId("006",
                                      "015",
                                      CCMSG_ID_TOKEN_NOT_FOUND),
                    new StringBuffer().append("Token at ")
                    .append(fullPath)
                    .append(" not found").toString(),
                    2,
                    fx);
            cftx.log();
            throw cftx;
        }
        catch (IOException iox)
        {
            CCTokenFileException cftx = new CCTokenFileException(
                    new CCUniqueMsgId("006",
                                      "015",
                                      CCMSG_ID_PATH_NOT_FOUND),
                    new StringBuffer()
                    .append("Unable to read token ")
                    .append(fullPath)
                    .toString(),
                    3,
                    iox);
            cftx.log();
            // Closing here keeps a failed read from leaving the file handle open; if the close
            // itself fails, that is ignored and cftx is still thrown.
            try
            {
                if (null != token)
                    token.close();
            }
            catch (IOException fiox)
            {
                token = null;
            }
            throw cftx;       
        }

        // reconstructToken decodes the bytes with the PIN; m_contents is replaced only if it
        // returns, so any exception it throws leaves the old contents in place.
        m_contents = new EusToken(TokenInfo.reconstructToken(token_stream, pin));
    }
    
    /**
    Like storeToken, but with a layout to be specified.
    @param layout the token layout as enumerated at the head of this class
    */
    public void exportToken(TokenPin pin, int layout)
        throws CCTokenFileException,
               CCTokenStreamingException,
               CCBadPinFormatException
    {
        byte[] token_stream = null;
        
        // Only layouts 0 and 2 pass this test; the version 5 layout (1) and any other value end in
        // the unsupported-layout exception.
        if (layout == sm_currentTokenLayout || layout == sm_version6TokenLayout)
        {
            if (m_contents == null)
            {
                CCTokenFileException cftx = new CCTokenFileException(
                        new CCUniqueMsgId("006",
                                          "015",
                                          CCMSG_ID_NO_TOKEN),
                        sm_noToken,
                        1);
                cftx.log();
                throw cftx;
            }

            // The stream is generated before the file is opened, so a PIN or streaming error
            // leaves any existing file untouched.
            token_stream = m_contents.generateStream(pin);
        }
        else
        {
            CCTokenFileException cftx = new CCTokenFileException(
                    new CCUniqueMsgId("006",
                                      "015",
                                      CCMSG_ID_TOKENIO),
                    "Token layout not supported for export",
                    1);
            cftx.log();
            throw cftx;
        }
        
        FileOutputStream token = null;
        String fullPath = null;
        
        try
        {
            fullPath = getFullPath();
            
            // Without the append flag, FileOutputStream truncates an existing file, so storing
            // replaces the previous token.
            token = new FileOutputStream(fullPath);
            token.write(token_stream);
            token.close();
        }
        catch (IOException iox)
        {
            CCTokenFileException cftx = new CCTokenFileException(
                    new CCUniqueMsgId("006",
                                      "015",
                                      CCMSG_ID_TOKENIO),
                    null,
                    4,
                    iox);
            cftx.log();
            try
            {
               // token is non-null only if the open succeeded, so the partial file is deleted only
               // when this call created or truncated it.
               if (token != null)
               {
                    token.close();
                    File file_to_delete = new File(fullPath);
                    file_to_delete.delete();
                }
            }
            catch (IOException cx)
            {
                token = null;
            }
            throw cftx;       
        }
    }
    
    /**
    Return whether a token exists
    */
    public boolean tokenExists()
        throws CCTokenFileException
    {
        File existchk = new File(getFullPath());
        // A missing file gives false, but a missing directory still makes getFullPath throw.
        return existchk.exists();
    }
    
    /**
    Delete a token from the system.
    */
    public boolean deleteToken()
        throws CCTokenFileException
    {
        File existchk = new File(getFullPath());
        // File.delete reports failure by returning false rather than throwing.
        return existchk.delete();
    }

    /**
    Return the file name, or the token name if no file name is set.
    */
    public String getTokenFileName()
    {
        StringBuffer sb = new StringBuffer();
        
        // Example: with m_fileName "a.token" set, the result is "a.token" whatever the token name;
        // with neither field set, the result is an empty string.
        if (m_fileName != null)
        {
            sb.append(m_fileName);
        }
        else if (m_contents != null)
        {
            sb.append(m_contents.getTokenName());
        }
        
        return sb.toString();
    }
    
    /**
    Compute the fully-qualified token name, from the given base.  This
    takes a token name and adds the standard extension.
    */
    public static String getDefaultTokenFileName(String base)
    {
        // A null base gives null instead of a name built from it.
        if (base == null)
        {
            return null;
        }
        
        StringBuffer fileName = new StringBuffer();
        fileName.append(base);
        fileName.append('.');
        // Example: base "alice" gives "alice.token".
        fileName.append(sm_tokenSuffix);
        
        return fileName.toString();
    }
}
