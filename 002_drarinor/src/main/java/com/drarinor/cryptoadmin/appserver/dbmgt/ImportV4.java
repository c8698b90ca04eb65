/*
 * Loads token records from two text files in an import directory into the database, through
 * storage APIs obtained from StorageFactory. Constructing the class runs the whole import. First
 * importCCInit reads the ccinit file and makes sure the organization exists. For each record it
 * creates the group if missing, then the token and its owning user. Then importCryptocards reads
 * the cryptocards file and sets the challenge on tokens found by name and organization. Both
 * passes skip blank and '#' lines, and log and skip a failing record. A failure outside one
 * record, such as a missing file, ends that pass with a CCJDBCStorageException after its reader
 * and connections are closed.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.GroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.storageapi.CCGroupTables;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OrganizationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerAttributeSet;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenKernel;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.SecureRandom;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 *  Class: ImportV4
 *  Description:
 *      Imports tokens from the ccinit and cryptocards files found in the
 *      import directory (ccinit first, then cryptocards).
 *
 **/
public class ImportV4
{

    /** Number of fields in a ccinit record */
    private static final int NUM_CCI_FIELDS = 9;

    /**
     * Positions in the data array for the fields that follow the token name on a ccinit line.
     * Indices 0 to 7 are required and filled in this order by the read loop. CCI_GROUP is the only
     * optional field and is set to "" when the line ends early.
     */
    private static final int CCI_OPTIONS_1 = 0;

    private static final int CCI_OPTIONS_2 = 1;

    private static final int CCI_OPTIONS_3 = 2;

    private static final int CCI_KEY = 3;

    private static final int CCI_DISPLAY_ID = 4;

    private static final int CCI_PIN = 5;

    private static final int CCI_SERIAL_NO = 6;

    private static final int CCI_PROG_DATE = 7;
    
    private static final int CCI_GROUP = 8;    

    /** Number of fields in the cryptocards file */
    private static final int NUM_CCD_FIELDS = 3;

    /** UMI message IDs */
    private static final String CCMSG_ID_IMPORTV4_FAILURE_1 = "001";
    
    /**
     * Each of these message ids pairs with one CCUniqueMsgId below, which tags a specific log
     * entry or exception raised by the import.
     */
    private static final String CCMSG_ID_IMPORTV4_FAILURE_2 = "002";

    private static final String CCMSG_ID_IMPORT4_SUMMARY_1  = "003";
    
    private static final String CCMSG_ID_IMPORT4_SUMMARY_2  = "004";

    private static final String CCMSG_ID_TOKEN_IMPORT_1  = "005";
    
    private static final String CCMSG_ID_TOKEN_IMPORT_2  = "006";
    
    private static final String CCMSG_ID_INCOMPLETE_TOKEN_1 = "007";
    
    private static final String CCMSG_ID_INCOMPLETE_TOKEN_2 = "008";
    
    private static final String CCMSG_ID_INVALID_SERIAL_NO  = "009";
    
    private static final String CCMSG_ID_TOKEN_EXISTS       = "010";
    
    private static final String CCMSG_ID_TOKEN_UPDATE       = "011";
    
    private static final String CCMSG_ID_IMPORT4_PROGRESS_1  = "012";
    
    private static final String CCMSG_ID_IMPORT4_PROGRESS_2  = "013";    
    
    private static final String CCMSG_ID_USER_EXISTS         = "014";
    
    private static final String CCMSG_ID_USER_SUMMARY        = "015";  
    
    private static final String CCMSG_ID_IMPORT4_INFO_1      = "016";
    
    private static final String CCMSG_ID_IMPORT4_INFO_2      = "017";  
    
    private static final String CCMSG_ID_IMPORT4_INFO_3      = "018";
    
    private static final String CCMSG_ID_IMPORT4_INFO_4      = "019";  
    
    private static final String CCMSG_ID_IMPORT4_INFO_5      = "020";  
    
    private static final String CCMSG_ID_CHANGED_SERIAL_NO   = "021";
    
    /** UMI Identifiers */
    private static final CCUniqueMsgId umiImportV4Failure1 = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_IMPORTV4_FAILURE_1 );
    
    /**
     * Every identifier here shares the same first two arguments and differs only in its message
     * id. Log entries from this class can therefore be told apart by that last part alone.
     */
    private static final CCUniqueMsgId umiImportV4Failure2 = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_IMPORTV4_FAILURE_2 );
    
    private static final CCUniqueMsgId umiProgress1        = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_IMPORT4_PROGRESS_1 );
    
    private static final CCUniqueMsgId umiProgress2        = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_IMPORT4_PROGRESS_2 );        

    private static final CCUniqueMsgId umiImport4Summary1  = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_IMPORT4_SUMMARY_1 );

    private static final CCUniqueMsgId umiImport4Summary2  = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_IMPORT4_SUMMARY_2 );    

    private static final CCUniqueMsgId umiTokenImport1     = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_TOKEN_IMPORT_1 );

    private static final CCUniqueMsgId umiTokenImport2     = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_TOKEN_IMPORT_2 );

    private static final CCUniqueMsgId umiIncompleteToken1 = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_INCOMPLETE_TOKEN_1 );

    private static final CCUniqueMsgId umiIncompleteToken2 = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_INCOMPLETE_TOKEN_2 );

    private static final CCUniqueMsgId umiInvalidSerialNo  = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_INVALID_SERIAL_NO );

    private static final CCUniqueMsgId umiTokenExists      = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_TOKEN_EXISTS );

    private static final CCUniqueMsgId umiTokenUpdate      = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_TOKEN_UPDATE );    
    
    private static final CCUniqueMsgId umiUserExists       = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_USER_EXISTS );
    
    private static final CCUniqueMsgId umiUserSummary      = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_USER_SUMMARY );     
    
    private static final CCUniqueMsgId umiImport4Info1     = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_IMPORT4_INFO_1 );
    
    private static final CCUniqueMsgId umiImport4Info2     = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_IMPORT4_INFO_2 );
    
    private static final CCUniqueMsgId umiImport4Info3     = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_IMPORT4_INFO_3 );
    
    private static final CCUniqueMsgId umiImport4Info4     = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_IMPORT4_INFO_4 );
    
    private static final CCUniqueMsgId umiImport4Info5     = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_IMPORT4_INFO_5 );    
    
    private static final CCUniqueMsgId umiChangedSerialNo  = new CCUniqueMsgId( "007",
                                                                                "021",
                                                                                CCMSG_ID_CHANGED_SERIAL_NO );

    /**
     *  Method: ImportV4
     *  Description:
     *      Calls the ImportV4 constructor with default values for 
     *      the remaining parameters.
     *
     *  @param  dbInfo
     *      Database information read from properties file
     *  @param  importPath
     *      Import file path
     *  @param  orgName
     *      Organization identifier imported credentials belong in
     *
     **/
    public ImportV4( Properties dbInfo,
                     String importPath,
                     String orgName ) throws CCStorageException
    {
        // Defaults leave both conversions off and pass usage flags 1, so each imported token ends
        // up with usage flags 1.
        this( dbInfo, importPath, orgName, false, false, 1 );
    }

    /**
     *  Method: ImportV4 (Constructor)
     *  Description:
     *      Calls the ImportV4 constructor with default values for 
     *      the remaining parameters.
     *
     *  @param  dbInfo
     *      Database information read from properties file
     *  @param  importPath
     *      Import file path
     *  @param  orgName
     *      Organization identifier imported credentials belong in
     *  @param  recSST
     *      If true static secret tokens are converted so that they
     *      generate CA version 4 responses
     *
     **/
    public ImportV4( Properties dbInfo,
                     String importPath,
                     String orgName,
                     boolean recSST ) throws CCStorageException
    {
        // Only the static secret conversion is chosen by the caller; the program key flag stays
        // off and usage flags stay 1.
        this( dbInfo, importPath, orgName, recSST, false, 1 );
    }

    /**
     *  Method: ImportV4 (Constructor)
     *  Description:
     *      Imports credentials into the database.
     *
     *  @param  dbInfo
     *      Database information read from properties file
     *  @param  importPath
     *      Import file path
     *  @param  orgName
     *      Organization identifier imported credentials belong in
     *  @param  recSST
     *      If true static secret tokens are converted so that they
     *      generate CA version 4 responses
     *  @param  recPGK
     *      If true the program key usage flag is set on imported tokens
     *
     *  @exception      CCJDBCStorageException
     *      thrown on import failure
     *
     **/
    public ImportV4( Properties dbInfo,
                     String importPath,
                     String orgName,
                     boolean recSST,
                     boolean recPGK ) throws CCStorageException
    {
        // Usage flags default to 1. With recPGK true, importCCInit ORs in 2, so tokens get usage
        // flags 3.
        this( dbInfo, importPath, orgName, recSST, recPGK, 1 );
    }

    /**
     *  Method: ImportV4 (Constructor)
     *  Description:
     *      Imports credentials into the database.
     *
     *  @param  dbInfo
     *      Database information read from properties file
     *  @param  importPath
     *      Import file path
     *  @param  orgName
     *      Organization identifier imported credentials belong in
     *  @param  recSST
     *      If true static secret tokens are converted so that they
     *      generate CA version 4 responses
     *  @param  recPGK
     *      If true the program key usage flag is set on imported tokens
     *  @param  usageFlags
     *      Credential usage flags
     *
     *  @exception      CCJDBCStorageException
     *      thrown on import failure
     *
     **/
    public ImportV4( Properties dbInfo,
                     String importPath,
                     String orgName,
                     boolean recSST,
                     boolean recPGK,
                     int usageFlags ) throws CCStorageException
    {
        // The whole import runs inside the constructor, so a constructed instance means both
        // passes have finished.
        CCProgram.getOperationalLog().info( umiImport4Info1,
            "DatabaseMgt Import4: Importing tokens for organization '" + 
            orgName + "'." );

        // The ccinit pass must come first because importCryptocards only updates tokens that
        // already exist. If this call throws, the cryptocards pass and the closing log entry are
        // both skipped.
        importCCInit( dbInfo, importPath, orgName, recSST, recPGK, usageFlags );
        importCryptocards( dbInfo, importPath, orgName );

        CCProgram.getOperationalLog().info( umiImport4Info2,
            "DatabaseMgt Import4: Imported tokens for organization '" + 
            orgName + "'." );
    }

    /**
     *  Method: importCCInit
     *  Description:
     *      Imports a ccinit file into the database, creating the
     *      organization, groups and users as needed.
     *
     *  @param  dbInfo
     *      Database information read from properties file
     *  @param  importPath
     *      Import file path
     *  @param  orgName
     *      Organization identifier imported credentials belong in
     *  @param  recSST
     *      If true static secret tokens are converted so that they
     *      generate CA version 4 responses
     *  @param  recPGK
     *      If true the program key usage flag is set on imported tokens
     *  @param  usageFlags
     *      Credential usage flags
     *
     *  @exception      CCJDBCStorageException
     *      thrown on import failure
     *
     **/
    public void importCCInit( Properties dbInfo,
                              String importPath,
                              String orgName,
                              boolean recSST,
                              boolean recPGK,
                              int usageFlags ) throws CCStorageException
    {
        // The warning is logged once per run, before any file is opened, so it appears even if the
        // import later fails.
        if( recSST )
        {
            CCProgram.getOperationalLog().warn( umiImport4Info4,
                "DatabaseMgt Import4: ST tokens will generate CA version 4 " +
                "responses." );
        }
        
        CCProgram.getOperationalLog().info( umiImport4Info3,
            "DatabaseMgt Import4: Importing tokens from ccinit file." );
        
        OrganizationStorageApi orgApi    = null;
        TokenStorageApi   tapi           = null;
        UserStorageApi    uapi           = null;
        ContainerStorageApi capi         = null;
        int               count          = 0;
        int               cryptoTokens   = 0;
        int               userCount      = 0;
        BufferedReader    reader         = null;
        // One timestamp is taken for the whole run and used as the creation date of the
        // organization, every group, token and user created in this pass.
        CCDate            now            = CCDate.getCurrentDate();
        // The group object class OID is looked up once from the group table name and reused for
        // every group entry created below.
        CCOID             oid            = StandardOIDs.getObjectOIDByName( CCGroupTables.getInstance().getTableFields().getTableName() );
        OrganizationInfo  org            = new OrganizationInfo( orgName, "Import", now, "", CCDate.getNullDate() );
        // The data array, token and tokenSrvData are allocated once and reused for every record.
        // Each field must therefore be set again on every line, or a value from the previous
        // record would carry over.
        String            data[]         = new String[ NUM_CCI_FIELDS ];
        TokenInfo         token          = new TokenInfo( TokenInfo.setDefaultValues() );
        TokenSrvX         tokenSrvData    = new TokenSrvX( TokenSrvX.setDefaultValues() );

        token.setOrgName( orgName );
        // Usage flags are fixed for the whole file. For example, usageFlags 1 with recPGK true
        // gives 1 | 2 = 3 on every token.
        token.setUsageFlags( usageFlags | ( recPGK ? 2 : 0 ) );
        tokenSrvData.setState( TokenSrvX.TS_Active );
        tokenSrvData.setCreatedBy( "V4Import" );
        tokenSrvData.setCreatedDate( now );
        tokenSrvData.setPeriodStartDate( now );
        tokenSrvData.setPeriodStartOperator( "V4Import" );
        tokenSrvData.setPeriodStartReason( "V4Import" );

        try
        {
            // Each storage API is picked by a numeric id and configured from the matching
            // property, defaulting to "" when the property is absent. A failure here leaves the
            // later APIs null, which the finally block tolerates.
            orgApi = (OrganizationStorageApi)StorageFactory.getStorageApi( 
                    8, 
                    dbInfo.getProperty( "Organization", "" ) );
            tapi = (TokenStorageApi)StorageFactory.getStorageApi(
                    13,
                    dbInfo.getProperty( "Token", "" ) );
            uapi = (UserStorageApi)StorageFactory.getStorageApi(
                    16,
                    dbInfo.getProperty( "User", "" ) );
            capi = (ContainerStorageApi)StorageFactory.getStorageApi(
                    18,
                    dbInfo.getProperty( "Group", "" ) );
            
            // The organization is created only when missing, so rerunning the import for the same
            // organization does not fail here.
            if ( !orgApi.exists( org, false ) )
            {
                orgApi.create( org );
            }

            File importFile = new File( importPath, "ccinit" );
            reader = new BufferedReader( new FileReader( importFile ) );

            String input = reader.readLine();
            String t     = null;
            // The secret is read once from the import directory and used for every key conversion
            // below. A failure reading it aborts the pass through the outer catch.
            String key   = ImportCommon.getSecret( importPath );

            while( input != null )
            {
                t = null;

                // The check runs before the line is parsed. Blank or comment lines do not advance
                // count, so the same figure can be logged more than once.
                if ( ( count % 100 == 0 ) && ( count != 0 ) )
                {
                    CCProgram.getOperationalLog().info( umiProgress1, "DatabaseMgt Import4: " + count + " tokens processed." );
                }

                // Any exception from here on affects only this line. It is logged with the token
                // name when known, and the loop continues with the next line.
                try
                {
                    // Fields are separated by any run of spaces or tabs. A blank line gives no
                    // tokens and is skipped without being counted.
                    StringTokenizer tokens = new StringTokenizer( input, " \t", false );

                    if( tokens.hasMoreTokens() )
                    {
                        t = tokens.nextToken();

                        // A line whose first field starts with '#' is a comment. It is neither
                        // counted nor imported.
                        if( t.charAt( 0 ) != '#' )
                        {
                            // count is raised before the fields are checked, so incomplete or
                            // failing records still appear in the summary's total.
                            count++;

                            // The loop reads the eight required fields that follow the name
                            // (NUM_CCI_FIELDS - 1). A line that ends early throws, and the
                            // per-line catch logs it. Anything after the optional group field is
                            // ignored.
                            for( int i = 0; i < NUM_CCI_FIELDS - 1; i++ )
                            {
                                if( tokens.hasMoreTokens() )
                                {
                                    data[ i ] = tokens.nextToken();
                                }
                                else
                                {
                                    // All fields except the group are required
                                    throw new CCJDBCStorageException( umiIncompleteToken1, 
                                                                    "DatabaseMgt Import4: Token '" + t + "' is incomplete." );
                                }
                            }

                            // Optional group entry may exist... if not, set to ""
                            if( tokens.hasMoreTokens() )
                            {
                                data[ CCI_GROUP ] = tokens.nextToken();
                            }
                            else
                            {
                                data[ CCI_GROUP ] = "";
                            }

                            token.setTokenName( t );
                            token.setOwnerUserId( t );
                            
                            // The serial number is parsed as an int before widening, so text that
                            // is not a number or exceeds the int range throws
                            // NumberFormatException and the record is skipped.
                            long serialNo = (long)Integer.parseInt( data[ CCI_SERIAL_NO ] );

                            short tokenType = 255;
                            
                            try
                            {
                                // The token type is derived from the serial number. An invalid
                                // serial does not reject the record: it is given type 256 and a
                                // serial rebuilt from its last eight digits.
                                tokenType = TokenKernel.getTokenType( serialNo );
                            }
                            catch( CCInvalidSerialNumberException cisne )
                            {
                                CCProgram.getOperationalLog().warn( umiInvalidSerialNo,
                                    "DatabaseMgt Import4: Invalid serial number " + serialNo + " for token '" +
                                    t + "': token forced to RB-1." );
                                tokenType = 256;
                                // This keeps the last eight digits and puts 4 in front. For
                                // example, 123456789 % 100000000 = 23456789, giving 423456789.
                                serialNo  = 400000000L + serialNo % 100000000L;
                            }

                            token.setDisplayId( data[ CCI_DISPLAY_ID ] );
                            
                            // The conversion applies only when recSST is set and the derived type
                            // is 8. A type already replaced by 256 above is never converted.
                            if( recSST && tokenType == 8 )
                            {
                                tokenType = 264;
                                
                                // Move the token into its own serial number range
                                serialNo = 790000000L + ( serialNo % 10000000L );
                            }

                            token.setTokenType( tokenType );

                            // If the serial number is already taken, replace its last six
                            // digits with random ones until an unused one is found.
                            if( tapi.tokenExists( serialNo ) )
                            {
                                // Log a message changing the Serial Number
                                long origSerialNo = serialNo;
                                
                                // The generator is created only when a collision occurs. If the
                                // algorithm is unavailable, the exception fails just this record.
                                SecureRandom rand = SecureRandom.getInstance( "SHA1PRNG" );
                                
                                do
                                {
                                    // Produce a number from 0 to 999999
                                    int serialSub    = rand.nextInt( 1000000 );
                                    // The leading digits are kept and only the lowest six are
                                    // replaced. For example, 792345678 / 1000000 = 792, so the new
                                    // serial is 792000000 plus a random value from 0 to 999999.
                                    // The loop repeats until the database reports the serial
                                    // unused.
                                    int multiplier   = (int)( serialNo / 1000000L );
                                    
                                    serialNo = ( multiplier * 1000000L ) + serialSub;
                                }
                                while( tapi.tokenExists( serialNo ) );

                                // The change is logged before the token-name check further down. A
                                // record whose token name already exists can therefore still
                                // report a changed serial that is never stored.
                                CCProgram.getOperationalLog().warn( umiChangedSerialNo,
                                    "DatabaseMgt Import4: Duplicate serial number for token '" +
                                     t + "' changed from " + origSerialNo + " to " + serialNo );
                            }

                            // Remaining flags are all initialized to 0
                            token.setPropertiesFlags( 0 );

                            // This tests the type just set on the reused token, after any
                            // conversion, so a converted 264 token does not get property flag 4.
                            if( token.getTokenType() == 8 )
                            {
                                // Mark it as an identification-only credential.
                                token.setPropertiesFlag( 4 );
                            }
                            
                            // The serial is stored only after collision handling, so the token
                            // carries the final, unused value.
                            token.setSerialNo( serialNo );
                            // Initial and current PIN both start as the file's PIN field. The
                            // license number is reset for each record because tokenSrvData is
                            // shared across lines.
                            tokenSrvData.setLicenseNo( TokenSrvX.notPresentLicenseNo() );
                            tokenSrvData.setInitialPIN( data[ CCI_PIN ] );
                            tokenSrvData.setCurrentPIN( data[ CCI_PIN ] );
                            // The three option fields are joined as text before conversion. The
                            // final serial and the token name are also passed to convertOptions.
                            token.setOptions( ImportCommon.convertOptions( data[ CCI_OPTIONS_1 ] +
                                                                           data[ CCI_OPTIONS_2 ] +
                                                                           data[ CCI_OPTIONS_3 ],
                                                                           serialNo, t ) );
                            token.setKeyType( 41 );
                            // The key from the file is converted with the shared secret, then
                            // encrypted through TokenInfo.encryptData with the token object as it
                            // stands. By this point its serial number, type and options have been
                            // set for this record.
                            token.setKey( TokenInfo.encryptData( token, ImportCommon.convertKey( data[ CCI_KEY ], t, key ) ) );
                            
                            // The programming date from the file becomes the token's initialized
                            // date, while the created and period dates stay at the run's
                            // timestamp.
                            tokenSrvData.setInitializedDate( ImportCommon.convertV45Date( data[ CCI_PROG_DATE ] ) );

                            // The group field, which may be "", is turned into a DN by parseGroup
                            // and makeDN. Every record therefore resolves to some group entry,
                            // created below when absent.
                            CCDN dn = capi.makeDN( ImportCommon.parseGroup( data[ CCI_GROUP ] ) );

                            if ( !capi.entryExists( dn ) )
                            {
                                // Group doesn't exist... create it
                                GroupInfo dGrp = new GroupInfo( -1, dn.getRelativeName(),
                                    -1, null,
                                    "", 0, "Import", now );
                                
                                JNDISummary entrySummary = new JNDISummary( dGrp );
                                JNDIEntry writeEntry = new JNDIEntry( dn.makeParent(), oid.getNumericOid(),
                                                                      ServerAttributeSet.getAttributes( dGrp ),
                                                                      dGrp, entrySummary );
                                capi.createEntry( writeEntry );
                            }
                            
                            // The owner becomes the DN of a child entry named after the token
                            // under the group. This replaces the plain name set a few lines
                            // earlier.
                            token.setOwnerUserId( dn.makeChild( t ).getDN() );
                            
                            // An existing token with this name in this organization is left
                            // unchanged and not counted as imported. The record still goes on to
                            // user creation.
                            if ( tapi.tokenExists( t, orgName ) )
                            {
                                CCProgram.getOperationalLog().warn( umiTokenExists, "DatabaseMgt Import4: Token '" + 
                                                                  t + "/" + orgName + "' already exists in database; record ignored." );
                            }
                            else
                            {
                                // cryptoTokens counts only tokens actually created, which is why
                                // the summary reports it against count.
                                tapi.createToken( token, tokenSrvData );
                                cryptoTokens++;
                            }

                            // The user is looked up by token name under the group DN. A token that
                            // already existed can still get a new user if none exists in that
                            // group.
                            if( uapi.userExists( t, dn.getDN() ) )
                            {
                                CCProgram.getOperationalLog().warn( umiUserExists,
                                    "DatabaseMgt Import4: User '" + t + "/" + orgName + "' already exists in database." );
                            }
                            else
                            {
                                // The user takes the token's name and the group DN, with the
                                // creator set to V4Import and the run's timestamp. The remaining
                                // values come from UserInfo defaults.
                                uapi.createUser( new UserInfo( t,
                                    "", "", "", dn.getDN(), UserInfo.defaultEMail(),
                                    UserInfo.defaultPhoneNo(), UserInfo.defaultCellNo(),
                                    "V4Import", now, UserInfo.defaultModifiedBy(),
                                    CCDate.getNullDate(), UserInfo.defaultStaticPasswdStartDate(),
                                    UserInfo.defaultStaticPasswdEndDate() ) );

                                userCount++;
                            }
                        }
                    }
                }
                catch( Exception e )
                {
                    CCException.logException( umiTokenImport1,
                        "DatabaseMgt Import4: Failed to import token '" + t + "'.", e );
                }

                // The next line is read outside the per-line try, so an I/O error here ends the
                // whole pass through the outer catch.
                input = reader.readLine();
            }
        }
        catch( Exception e )
        {
            // Reaching here means the pass could not go on, for example because the file is
            // missing or a storage API failed. Records already created stay in the database, and
            // the caller gets a CCJDBCStorageException.
            throw new CCJDBCStorageException( umiImportV4Failure1, "Couldn't import token(s) -- see above Exception Log." );
        }
        finally
        {
            // Errors while closing are swallowed, so a close failure never replaces the exception
            // being thrown from the catch above.
            try
            {
                if ( reader != null )
                {
                    reader.close();
                }

                if ( tapi != null )
                {
                    tapi.closeConnection();
                }
                
                if( uapi != null )
                {
                    uapi.closeConnection();
                }
                
                if( capi != null )
                {
                    capi.closeConnection();
                }

                if( orgApi != null )
                {
                    orgApi.closeConnection();
                }
            }
            catch( Exception e2 ) {}

            // The summaries sit in finally, so they are logged even after a failure and report the
            // counts reached up to that point.
            CCProgram.getOperationalLog().info( umiImport4Summary1, "DatabaseMgt Import4: Imported " + cryptoTokens + " of " + count + " tokens from ccinit file." );
            CCProgram.getOperationalLog().info( umiUserSummary, "DatabaseMgt Import4: Created " + userCount + " users." );
        }
    }

    /**
     *  Method: importCryptocards
     *  Description:
     *      Imports a cryptocards file into the database by updating the
     *      challenge of tokens that already exist in the database.
     *
     *  @param  dbInfo
     *      Database information read from properties file
     *  @param  importPath
     *      Import file path
     *  @param  orgName
     *      Organization identifier imported credentials belong in
     *
     *  @exception      CCJDBCStorageException
     *      thrown on import failure
     *
     **/
    public void importCryptocards( Properties dbInfo,
                                   String importPath,
                                   String orgName ) throws CCStorageException
    {
        // This pass opens only the token storage API, since it changes existing tokens and creates
        // nothing.
        CCProgram.getOperationalLog().info( umiImport4Info5,
            "DatabaseMgt Import4: Importing tokens from cryptocards file." );
        
        // The token and species objects are built empty and reused for every line. Only the
        // challenge is set on the token before each update.
        TokenInfo         token          = new TokenInfo();
        TokenSrvX         species        = new TokenSrvX();
        TokenStorageApi        tapi           = null;
        int               count          = 0;
        int               cryptoTokens   = 0;
        BufferedReader    reader         = null;

        try
        {
            tapi = (TokenStorageApi)StorageFactory.getStorageApi(
                    13,
                    dbInfo.getProperty( "Token", "" ) );

            File importFile = new File( importPath, "cryptocards" );
            reader = new BufferedReader( new FileReader( importFile ) );

            String input = reader.readLine();
            String t     = null, challenge = null;

            // Lines are filtered the same way as in the ccinit pass: blank lines and '#' lines are
            // skipped without being counted.
            while( input != null )
            {
                t         = null;
                challenge = null;

                if ( ( count % 100 == 0 ) && ( count != 0 ) )
                {
                    CCProgram.getOperationalLog().info( umiProgress2, "DatabaseMgt Import4: " + count + " tokens processed." );
                }

                try
                {
                    StringTokenizer tokens = new StringTokenizer( input, " \t", false );

                    if( tokens.hasMoreTokens() )
                    {
                        t = tokens.nextToken();

                        if( t.charAt( 0 ) != '#' )
                        {
                            count++;

                            // The challenge is the last field; it defaults when missing
                            for( int i = 0; i < NUM_CCD_FIELDS; i++ )
                            {
                                if( tokens.hasMoreTokens() )
                                {
                                    challenge = tokens.nextToken();
                                }
                                else if( i == NUM_CCD_FIELDS - 1 )
                                {
                                    challenge = "87654321";
                                }
                                else
                                {
                                    throw new CCJDBCStorageException( umiIncompleteToken2,
                                                                    new StringBuffer("Token '").append(t).append("' is incomplete.")
                                                                     .toString() );
                                }
                            }

                            // The token name is passed along with the challenge, so setChallenge
                            // can use both for this record.
                            token.setChallenge( challenge, t );

                            // A failed update, for example for a token not created by the ccinit
                            // pass, is logged with its own message and not counted. The loop then
                            // moves on.
                            try
                            {
                                // The token is found by name within the organization, and the
                                // shared token and species objects supply the update.
                                tapi.updateToken( t, orgName, token, species );
                                cryptoTokens++;
                            }
                            catch( CCStorageException dbme )
                            {
                                CCException.logException( umiTokenUpdate, "DatabaseMgt Import4: Token '" + 
                                                        t + "/" + orgName + "' update failed; challenge ignored.", dbme );
                            }
                        }
                    }
                }
                catch( Exception socx )
                {
                    // This catches incomplete lines and other failures on a single line. They are
                    // logged with the token name and the record is skipped.
                    CCException.logException( umiTokenImport2,
                                              "DatabaseMgt Import4: Failed to import token '" + t + "'.", socx );
                }

                // The next line is read outside the per-line try, so an I/O error here ends the
                // pass through the outer catch.
                input = reader.readLine();
            }
        }
        catch( Exception e )
        {
            // The whole cryptocards pass stops here. Challenges already updated stay in place, and
            // the caller receives a CCJDBCStorageException.
            throw new CCJDBCStorageException( umiImportV4Failure2,
                                              "Couldn't import token(s) -- see above Exception Log." );
        }
        finally
        {
            try
            {
                if ( reader != null )
                {
                    reader.close();
                }

                if ( tapi != null )
                {
                    tapi.closeConnection();
                }
            }
            catch( Exception e2 ) {}

            // Logged in finally, so the partial counts still appear when the pass fails part way.
            CCProgram.getOperationalLog().info( umiImport4Summary2, "DatabaseMgt Import4: Imported " + cryptoTokens + " of " + count + " tokens from cryptocards file." );
        }
    }
}
