package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCUniqueMsgId;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** Reads and writes the tokens from/to a disk file.
 * The TokenFile object is similar in concept to the
 * Java File object.  It is a mechanism used for identifying
 * a physical location on the disk where the token contents
 * resides.  The token is representated in memory as a
 * ClientToken object.  The TokenFile object concept
 * splits the general token concept into two separate objects
 * so that the layout and file storage of the token can be
 * abstracted away from the actual token contents.<P>
 * A special method is supplied that generates the proper
 * file name suffix associated with DrariNor tokens.
 */
public class TokenFile {
    /** The internal ClientToken object. */
    private ClientToken m_contents;
    /** The directory path of the file. */
    private String m_pathName;
    /** The name of the file itself. */
    private String m_fileName;

    /** Indicates use the latest (current) token layout. */
    public static int sm_currentTokenLayout = 0;
    /** Indicates to use the version 5 token layout. */
    public static int sm_version5TokenLayout = 1;
    /* Indicates to use the version 6 token layout. */
    public static int sm_version6TokenLayout = 2;

    /** Error message. */
    private static final String sm_badPath =
        new String( "Insufficient information to generate a full path" );

    /** Standard file suffix. */
    public static final String sm_tokenSuffix = new String( "token" );

    /** Error message. */
    private static final String sm_noToken =
        new String( "No token information supplied" );

    /** Error message id. */
    private static final String CCMSG_ID_NO_TOKEN =
        new String( "001" );
    /** Error message id. */
    private static final String CCMSG_ID_TOKENIO =
        new String( "002" );
    /** Error message id. */
    private static final String CCMSG_ID_TOKEN_NOT_FOUND =
        new String( "003" );
    /** Error message id. */
    private static final String CCMSG_ID_CORRUPT_TOKEN_FILE =
        new String( "004" );
    /** Error message id. */
    private static final String CCMSG_ID_INSUFFICIENT_DATA =
        new String( "005" );
    /** Error message id. */
    private static final String CCMSG_ID_PATH_NOT_FOUND =
        new String( "006" );

    /** Simple constructor.  Does nothing. */
    public TokenFile() { }

    /** Constructs a file object with just a pathname. */
    public TokenFile( String path ) {
        m_pathName = path;
    }

    /** Constructs a file object with a pathname and filename. */
    public TokenFile( String path, String name ) {
        m_pathName = path;
        m_fileName = name;
    }

    /** Constructs a file object with a pathname, filename and file contents. */
    public TokenFile( String path, String name, ClientToken contents ) {
        m_pathName = path;
        m_fileName = name;
        m_contents = contents;
    }

    /** Constructs a file object with a pathname, filename
     * and description of the token to be created. */
    public TokenFile( String path, String name, TokenInfo info )
        throws CCTokenException {
        m_pathName = path;
        m_fileName = name;
        m_contents = new UserToken( info );
    }

    /** Returns a reference to the contents.
     */
    public ClientToken getContents() {
        return(m_contents);
    }

    /** Sets a new token contents object.
     */
    public void setContents( ClientToken contents ) {
        m_contents = contents;
    }

    /** Returns the path name component.
     */
    public String getPathName() {
        return(m_pathName);
    }

    /** Sets a new path name.
     */
    public void setPathName( String path ) {
        m_pathName = path;
    }

    /** Returns the file name.
     */
    public String getFileName() {
        return(m_fileName);
    }

    /** Sets a new file name.
     */
    public void setFileName( String name ) {
        m_fileName = name;
    }

    /** Generates the full path name.  An exception will be
     * thrown if sufficient information is not present.
     */
    public String getFullPath()
        throws CCTokenFileException {
        // Fails only when there is neither a token name from the contents nor an explicit file
        // name; either one is enough to build a path.
        if(( m_contents == null || m_contents.getTokenName() == null ) && m_fileName == null ) {
            CCTokenFileException fail = new CCTokenFileException(
                new CCUniqueMsgId( "006", "015", CCMSG_ID_INSUFFICIENT_DATA ),
                sm_badPath,
                1 );
            fail.log();
            throw( fail );
        }
        StringBuffer retValue = new StringBuffer();
        // The directory is optional; when it is null, the bare file name is returned and resolves
        // against the working directory.
        if( m_pathName != null ) {
            File pathName = new File( m_pathName );
            // A directory that is set must already exist; this method never creates it. A missing
            // directory raises the path-not-found id rather than the insufficient-data id.
            if( !pathName.exists() || !pathName.isDirectory() ) {
                CCTokenFileException fail = new CCTokenFileException(
                    new CCUniqueMsgId( "006", "015", CCMSG_ID_PATH_NOT_FOUND ),
                    sm_badPath,
                    1 );
                fail.log();
                throw( fail );
            }
            // File.separatorChar keeps the joined path native, e.g. "dir" and "T1.token" give
            // "dir/T1.token" on Unix.
            retValue.append( m_pathName ).append( File.separatorChar );
        }
        // Token contents with a token name take precedence over m_fileName here, which is the
        // reverse of the order used by getTokenFileName.
        if( m_contents != null && m_contents.getTokenName() != null ) {
            retValue.append( m_contents.getTokenFileName());
        }
        else {
            retValue.append( m_fileName );
        }
        return( retValue.toString());
    }

    /** Stores a token file to disk in the current token
     * file format, i.e. the latest format.
     */
    public void storeToken( TokenPin pin )
        throws CCTokenFileException, CCTokenStreamingException, CCBadPinFormatException {
        exportToken( pin, sm_currentTokenLayout );
    }

    /** Loads a token into memory.
     * @exception CCTokenFileException File not found or I/O problem.
     * @exception CCTokenStreamingException The token contents seem to be mangled.
     * @exception CCTokenDigestException Token contents problem
     * @exception CCInvalidSerialNumberException The token is not valid for DrariNor
     * @exception CCTokenException Bug
     */
    public void loadToken( TokenPin pin )
        throws CCTokenFileException, CCTokenStreamingException, CCTokenDigestException,
                CCInvalidSerialNumberException, CCTokenException, CCTokenPinValidationException {
        String path = null;
        byte[] fullImage = null;
        FileInputStream inStream = null;
        try {
            // getFullPath is called inside the try, so its exception passes straight out and is
            // not reported as a missing token.
            path = getFullPath();
            inStream = new FileInputStream( path );
            int amount = inStream.available();
            fullImage = new byte[amount];
            inStream.read( fullImage, 0, amount );
            inStream.close();
        }
        catch( FileNotFoundException fnfe ) {
            CCTokenFileException fail = new CCTokenFileException(
                new CCUniqueMsgId( "006", "015", CCMSG_ID_TOKEN_NOT_FOUND ),
                "Token at " + path + " not found",
                2,
                fnfe );
            fail.log();
            throw( fail );
        }
        catch( IOException ioe ) {
            CCTokenFileException fail = new CCTokenFileException(
                new CCUniqueMsgId( "006", "015", CCMSG_ID_PATH_NOT_FOUND ),
                "Unable to read token " + path,
                3,
                ioe );
            fail.log();
            try {
                if( inStream != null ) {
                    inStream.close();
                }
            }
            catch( IOException ioe2 ) { }
            throw( fail );
        }
        // Parsing happens after the file is closed and outside the try, so digest, serial number
        // and PIN errors propagate unwrapped. The result is always wrapped as an EusToken,
        // whatever token type was stored.
        m_contents = new EusToken( TokenInfo.reconstructToken( fullImage, pin ));
    }

    /** Stores a token file to disk in the given token layout.
     */
    public void exportToken( TokenPin pin, int layout )
        throws CCTokenFileException, CCTokenStreamingException, CCBadPinFormatException {
        byte[] oThis = null;
        // The current and version 6 layouts both serialize through generateStream, so contents
        // must be present for them.
        if( layout == sm_currentTokenLayout || layout == sm_version6TokenLayout ) {
            if( m_contents == null ) {
                CCTokenFileException fail = new CCTokenFileException(
                    new CCUniqueMsgId( "006", "015", CCMSG_ID_NO_TOKEN ),
                    sm_noToken,
                    1 );
                fail.log();
                throw( fail );
            }
            // The stream is built before the file is opened, so a PIN or streaming failure leaves
            // any existing token file unchanged.
            oThis = m_contents.generateStream( pin );
        }
        else {
            CCTokenFileException fail = new CCTokenFileException(
                new CCUniqueMsgId( "006", "015", CCMSG_ID_TOKENIO ),
                "Token layout not supported for export",
                1 );
            fail.log();
            throw( fail );
        }
        FileOutputStream outStream = null;
        String path = null;
        try {
            path = getFullPath();
            // Opening truncates an existing file, so from here on a failure can lose the previous
            // token.
            outStream = new FileOutputStream( path );
            outStream.write( oThis );
            outStream.close();
        }
        catch( IOException ioe ) {
            CCTokenFileException fail = new CCTokenFileException(
                new CCUniqueMsgId( "006", "015", CCMSG_ID_TOKENIO ),
                null,
                4,
                ioe );
            fail.log();
            // Remove the partially written file.
            if( outStream != null ) {
                try {
                    outStream.close();
                    File thisFile = new File( path );
                    thisFile.delete();
                }
                catch( IOException ioe2 ) { }
            }
            throw( fail );
        }
    }

    /** Returns true if the token already exists, false
     * otherwise.
     */
    public boolean tokenExists()
        throws CCTokenFileException {
        // Throws instead of returning false when the path cannot be built or the directory is
        // missing.
        File temp = new File( getFullPath());
        return( temp.exists());
    }

    /** Deletes the token file.
     */
    public boolean deleteToken()
        throws CCTokenFileException {
        File temp = new File( getFullPath());
        // Returns false when the file was not there or could not be removed. Path errors throw as
        // in getFullPath.
        return( temp.delete());
    }

    /** Returns the explicit token file name if one was
     * supplied, otherwise the token name.
     */
    public String getTokenFileName() {
        StringBuffer temp = new StringBuffer();
        // An explicit file name wins over the token name. With neither set, the result is an empty
        // string, never null.
        if( m_fileName != null ) {
            temp.append( m_fileName );
        }
        else {
            if( m_contents != null ) {
                temp.append( m_contents.getTokenName());
            }
        }
        return( temp.toString());
    }

    /** Generates a file name based on the token
     * name and the standard suffix.
     */
    public static String getDefaultTokenFileName( String tokenName ) {
        // A null name gives a null result rather than "null.token".
        if( tokenName == null ) {
            return( null );
        }
        StringBuffer temp = new StringBuffer();
        // For example, "T1" becomes "T1.token".
        temp.append( tokenName ).append( '.' ).append( sm_tokenSuffix );
        return( temp.toString());
    }
}
