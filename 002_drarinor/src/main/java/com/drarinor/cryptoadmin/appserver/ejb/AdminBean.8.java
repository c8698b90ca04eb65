package com.drarinor.cryptoadmin.appserver.ejb;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAdminInvalidStateException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.LicenseInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCRollBackRequiredException;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPInstallAssistant;
import com.drarinor.cryptoadmin.token.CCAuthRejectException;
import com.drarinor.cryptoadmin.token.CCTokenException;
import com.drarinor.cryptoadmin.token.Challenge;
import com.drarinor.utilities.CCLicenseException;
import com.drarinor.utilities.CCOperationException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Entry point class into the server.
 */
public class AdminBean extends CommonAuthentication {

    /** Major identifier for this class. */
    private final static CCUmiBase sm_umiBase = new CCUmiBase( "004", "003" );

    /** Identifiers for log messages. */
    private final static CCUniqueMsgId umiPswdLogon = new CCUniqueMsgId( "004", "003", "008" );

    /** Current operator's security filter */
    private SecurityFilter m_secFilter;


    /**
     * Returns the base DNs of the given LDAP host.
     * @param host The LDAP host name
     * @param port The LDAP port; 0 if not a number
     * @return The base DNs.
     * @exception CCServerException If an error occurs.
     */
    public String[] getBaseDNs( String host, String port )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "384" ),
                "Method trigger: AdminBean.getBaseDNs" );
        int iPort = 0;
        try {
            iPort = Integer.parseInt( port );
        }
        catch ( NumberFormatException exc ) {
        }
        return new LDAPInstallAssistant().fetchBaseDNs( host, iPort );
    }

    /**
     * Returns the base DNs of the configured LDAP server.
     * @return The base DNs.
     * @exception CCServerException If an error occurs.
     */
    public String[] getBaseDNs()
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "384" ),
                "Method trigger: AdminBean.getBaseDNs" );
        String ldapServer = (String) super.getProperty( CommonBeanMgt.getLDAPServer(), String.class );
        // The URL is the part before the first '|'
        String url = ldapServer.substring( 0, ldapServer.indexOf( "|" ) );
        String host = LDAPInstallAssistant.fetchHostFromURL( url );
        int port = new Integer( LDAPInstallAssistant.fetchPortFromURL( url ) ).intValue();
        return new LDAPInstallAssistant().fetchBaseDNs( host, port );
    }

    /**
     * Returns the host name of the configured LDAP server.
     * @return The host name.
     * @exception CCServerException If an error occurs.
     */
    public String getLDAPServerHostName()
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "392" ),
                "Method trigger: AdminBean.getLDAPServerHostName" );
        String ldapServer = (String) super.getProperty( CommonBeanMgt.getLDAPServer(), String.class );
        return LDAPInstallAssistant.fetchHostFromURL( ldapServer.substring( 0, ldapServer.indexOf( "|" ) ) );
    }

    /**
     * Returns the port of the configured LDAP server.
     * @return The port.
     * @exception CCServerException If an error occurs.
     */
    public int getLDAPServerPort()
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "393" ),
                "Method trigger: AdminBean.getLDAPServerPort" );
        String ldapServer = (String) super.getProperty( CommonBeanMgt.getLDAPServer(), String.class );
        String url = ldapServer.substring( 0, ldapServer.indexOf( "|" ) );
        return new Integer( LDAPInstallAssistant.fetchPortFromURL( url ) ).intValue();
    }

    /**
     * Checks whether the given LDAP connection has enough permissions.
     * @param sURL The LDAP URL
     * @param sUsername The user name
     * @param sPassword The password
     * @return true if the connection is valid.
     * @exception CCServerException If an error occurs.
     */
    public boolean isValidLDAPConnection( String sURL, String sUsername, String sPassword )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "385" ),
                "Method trigger: AdminBean.isValidLDAPConnection; sURL=" + sURL +
                "; sUsername=" + sUsername + "; sPassword=*****" );
        String problem = new LDAPInstallAssistant().isPermissionsEnough( sURL, sUsername, sPassword, false );
        if ( problem != null && !problem.equals( "" ) ) {
            return false;
        }
        return true;
    }

    /**
     * Checks whether the operation is permitted on the group given by its name list.
     * @param nameList The group name list
     * @param operation The operation
     * @return true if permitted.
     * @exception CCServerException If an error occurs.
     */
    public boolean isSecurityFilterGroupOperationPermitted( Vector nameList, int operation )
            throws CCServerException {
        CCDN groupDN = getContainerApi().makeDN( nameList );
        boolean permitted;
        try {
            permitted = m_secFilter.isGroupOperationPermitted( groupDN, operation );
        }
        catch ( CCOperationException exc ) {
            permitted = false;
        }
        return permitted;
    }

    /**
     * Returns the current operator's challenge, token name and token type.
     */
    public Object[] getChallenge()
            throws CCTokenException, CCServerException, CCAdminInvalidStateException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "136" ),
                "Method trigger: AdminBean.getChallenge" );

        if ( getState() != 0 ) {
            getAuditLogger().info( new CCUniqueMsgId( sm_umiBase, "001" ),
                    "Operator authentication attempted while operator '" +
                    getOperatorName() + "' logged on.",
                    getAdditionalInfo() );
            throw new CCAdminInvalidStateException( new CCUniqueMsgId( sm_umiBase, "002" ),
                    "Operator '" + getOperatorName() + " is already authenticated." );
        }

        // Logon via password is not permited
        if ( getOperatorInfo().getLogonMode() == 0 ) {
            throw new CCTokenException( umiPswdLogon,
                    "Logon via password." );
        }

        String challenge = internalGetChallenge( getOperatorInfo().getTokenName(),
                getOperatorInfo().getOrgName() );

        short type = 255;

        try {
			type = getTokenManager().retrieveToken( getOperatorInfo().getTokenName(),
					getOperatorInfo().getOrgName() ).getTokenInfo().getTokenType();
		}
		catch (CCStorageException exc) {
			getOperationalLogger().error( new CCUniqueMsgId( sm_umiBase, "266" ),
                "Unable to determine operator token type.", exc );
		}

        Object[] challengeArray = new Object[] {
            new Challenge( challenge ),
            getOperatorInfo().getTokenName(),
            new Short(type)
        };

        return challengeArray;
    }

    /**
     * Returns a challenge for the given token.
     * @param tokenName The token name
     * @param orgName The token organization
     * @return The challenge.
     * @exception CCServerException If an error occurs.
     * @exception CCAuthRejectException If the authentication is rejected.
     */
    public String getChallenge( String tokenName, String orgName )
            throws CCServerException, CCAuthRejectException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "151" ),
                "Method trigger: AdminBean.getChallenge" );
        checkForValidOperator();
        return internalGetChallenge( tokenName, orgName );
    }

    /**
     * Method exportUnassignedToken
     *
     * @param tokenName
     * @param orgName
     * @return 
     * @throws CCServerException 
     */
    public byte[][] exportUnassignedToken( String tokenName, String orgName )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "160" ),
                "Method trigger: AdminBean.exportUnassignedToken" );
        checkForValidOperator();
        return getTokenManager().exportUnassignedToken( tokenName, orgName );
    }

    /**
     * Export an assigned token.
     * @param tokenName
     * @param orgName
     * @return The exported token information.
     * @exception CCServerException If an error occurs.
     */
    public byte[][] exportToken( String tokenName, String orgName )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "134" ),
                "Method trigger: AdminBean.exportToken" );
        checkForValidOperator();
        return getTokenManager().exportToken( tokenName, orgName );
    }

    /**
     * Import a token into the database.
     * @param strTokenInfo The token dump
     * @param std The standard to apply imported tokens
     * @exception CCServerException If an error occurs.
     */
    public void importToken( byte[][] strTokenInfo, String std )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "138" ),
                "Method trigger: AdminBean.importToken" );
        checkForValidOperator();

        getTokenManager().importToken( strTokenInfo, std );
    }

    /**
     * Export an encrypted assigned token.
     * @param tokenName
     * @param orgName
     * @return A byte array containing the encrypted token.
     * @exception CCServerException If an error occurs.
     */
    public byte[] getEncryptedToken( String tokenName, String orgName )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "150" ),
                "Method trigger: AdminBean.getEncryptedToken" );
        checkForValidOperator();

        return getTokenManager().getEncryptedToken( getOperatorName(), tokenName, orgName );
    }

    /**
     * Update an already imported token.
     * @param tokenName The token name to update
     * @param orgName The organisation
     * @param tokenDef A TokenDef object
     * @exception CCServerException If an error occurs.
     */
    public void updateToken( String tokenName, String orgName, TokenDef tokenDef )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "163" ),
                "Method trigger: AdminBean.updateToken" );
        checkForValidOperator();
        try {
            getTokenManager().updateToken( tokenName, orgName, tokenDef );
        }
        catch ( CCRollBackRequiredException exctbrr ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "007" ),
                    "Update token error; token is unchanged.",
                    exctbrr );
        }
        catch ( CCStorageException exc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "008" ),
                    "Unable to update token.", exc );
        }
    }

    /**
     * Update an already imported token.
     * @param tokenName The token name to update
     * @param orgName The organisation
     * @param macAddr
     * @param tokenDef A TokenDef object
     * @exception CCServerException If an error occurs.
     */
    public void updateToken( String tokenName, String orgName, String macAddr, TokenDef tokenDef )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "163" ),
                "Method trigger: AdminBean.updateToken" );
        checkForValidOperator();
        try {
            getTokenManager().updateToken( tokenName, orgName, macAddr, tokenDef );
        }
        catch ( CCRollBackRequiredException exctbrr ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "007" ),
                    "Update token error; token is unchanged.",
                    exctbrr );
        }
        catch ( CCStorageException exc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "008" ),
                    "Unable to update token.", exc );
        }
    }

    /**
     * Check if wtDisplayID given by displayId is unique
     * @param displayId
     * @return 
     * @throws CCServerException 
     */
    public boolean isWTDisplayIDUnic( String displayId )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "163" ),
                "Method trigger: AdminBean.isWTDisplayIDUnic" );
        return getTokenManager().isWTDisplayIDUnic( displayId );
    }

    /**
     * Update the initialization info of an already imported token.
     * @param tokenName The token name to update
     * @param orgName The organisation
     * @param tokenDef A TokenDef object
     * @exception CCServerException If an error occurs.
     */
    public void updateTokenInitialization( String tokenName, String orgName,
            TokenDef tokenDef )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "163" ),
                "Method trigger: AdminBean.updateTokenInitialization" );
        checkForValidOperator();
        try {
            getTokenManager().updateTokenInitialization( tokenName, orgName, tokenDef );
        }
        catch ( CCRollBackRequiredException rbrexc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "010" ),
                    "Update token error; token is unchanged.",
                    rbrexc );
        }
        catch ( CCStorageException exc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "011" ),
                    "Unable to update token for initialization.", exc );
        }
    }

    /**
     * Update the initialization info of an already imported token.
     * @param tokenName The token name to update
     * @param orgName The organisation
     * @param macAddr
     * @param tokenDef A TokenDef object
     * @exception CCServerException If an error occurs.
     */
    public void updateTokenInitialization( String tokenName, String orgName,
            String macAddr, TokenDef tokenDef )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "163" ),
                "Method trigger: AdminBean.updateTokenInitialization" );
        checkForValidOperator();
        try {
            getTokenManager().updateTokenInitialization( tokenName, orgName, macAddr, tokenDef );
        }
        catch ( CCRollBackRequiredException rbrexc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "010" ),
                    "Update token error; token is unchanged.",
                    rbrexc );
        }
        catch ( CCStorageException exc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "011" ),
                    "Unable to update token for initialization.", exc );
        }
    }

    /**
     * Method emailToken
     *
     * @param tokenName
     * @param orgName
     * @param panel 
     * @throws CCServerException 
     */
    public void emailToken( String tokenName, String orgName, int panel )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "164" ),
                "Method trigger: AdminBean.emailToken" );
        checkForValidOperator();
        getTokenManager().emailToken( getOperatorName(), tokenName, orgName, panel );
    }

    /**
     * Method emailToken
     *
     * @param tokenName
     * @param orgName
     * @param recipient 
     * @param panel 
     * @throws CCServerException 
     */
    public void emailToken( String tokenName, String orgName, String recipient,
            int panel )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "164" ),
                "Method trigger: AdminBean.emailToken" );
        checkForValidOperator();
        getTokenManager().emailToken( getOperatorName(), tokenName, orgName, recipient, panel );
    }

    /**
     * Method addToken
     *
     * @param tokenName
     * @param tokenType
     * @param entryDN
     * @param orgName
     * @param tmplName 
     * @throws CCServerException 
     */
    public void addToken( String tokenName, short tokenType, String entryDN,
            String orgName, String tmplName )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "166" ),
                "Method trigger: AdminBean.addToken" );

        checkForValidOperator();

        TokenTemplateInfo tokenTemplate = null;
        if ( tmplName != null && !tmplName.equals( "" ) )
            tokenTemplate = getTokenTemplate( tmplName );

        getTokenManager().addDrariNorToken( getOperatorInfo(), tokenTemplate, tokenName,
                orgName, tokenType, entryDN, TokenSrvX.defaultLicenseNo() );
    }

    /**
     * Method addToken
     *
     * @param tokenName
     * @param macAddr
     * @param entryDN
     * @param orgName
     * @param tmplName 
     * @throws CCServerException 
     */
    public void addToken( String tokenName, long macAddr, String entryDN,
            String orgName, String tmplName )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "166" ),
                "Method trigger: AdminBean.addToken" );

        checkForValidOperator();

        TokenTemplateInfo tokenTemplate = null;
        if ( tmplName != null && !tmplName.equals( "" ) )
            tokenTemplate = getTokenTemplate( tmplName );

        getTokenManager().addDrariNorToken( getOperatorInfo(), tokenTemplate, tokenName,
                orgName, macAddr, entryDN, TokenSrvX.defaultLicenseNo() );
    }

    /**
     * Method addToken
     *
     * @param tokenType
     * @param entryDN
     * @param orgName
     * @param tmplName
     * @return 
     * @throws CCServerException 
     */
    public TokenDef addToken( short tokenType, String entryDN, String orgName, String tmplName )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "971" ),
                "Method trigger: AdminBean.addToken" );
        checkForValidOperator();

        TokenTemplateInfo tokenTemplate = null;

        if ( tmplName != null && !tmplName.equals( "" ) )
            tokenTemplate = getTokenTemplate( tmplName );

        TokenDef fromTokenName = getTokenManager().addDrariNorToken( getOperatorInfo(), tokenTemplate,
                orgName, tokenType, entryDN, TokenSrvX.defaultLicenseNo() );

        return fromTokenName;
    }

    /**
     * Method addToken
     *
     * @param tokenName
     * @param tokenType
     * @param entryDNList
     * @param orgName
     * @param tmplName 
     * @throws CCServerException 
     */
    public void addToken( String tokenName, short tokenType, Vector entryDNList,
            String orgName, String tmplName )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "166" ),
                "Method trigger: AdminBean.addToken" );

        checkForValidOperator();

        TokenTemplateInfo tokenTemplate = null;
        if ( tmplName != null && !tmplName.equals( "" ) )
            tokenTemplate = getTokenTemplate( tmplName );

        getTokenManager().addDrariNorToken( getOperatorInfo(), tokenTemplate, tokenName,
                orgName, tokenType, entryDNList, TokenSrvX.defaultLicenseNo() );
    }

    /**
     * Method addToken
     *
     * @param tokenName
     * @param macAddr
     * @param entryDNList
     * @param orgName
     * @param tmplName 
     * @throws CCServerException 
     */
    public void addToken( String tokenName, long macAddr,
            Vector entryDNList, String orgName, String tmplName )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "166" ),
                "Method trigger: AdminBean.addToken" );

        checkForValidOperator();

        TokenTemplateInfo tokenTemplate = null;
        if ( tmplName != null && !tmplName.equals( "" ) )
            tokenTemplate = getTokenTemplate( tmplName );

        getTokenManager().addDrariNorToken( getOperatorInfo(), tokenTemplate, tokenName,
                orgName, macAddr, entryDNList, TokenSrvX.defaultLicenseNo() );
    }

    /**
     * Method addToken
     *
     * @param tokenType
     * @param entryDNList
     * @param orgName
     * @param tmplName
     * @return 
     * @throws CCServerException 
     */
    public TokenDef addToken( short tokenType, Vector entryDNList, String orgName, String tmplName )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "971" ),
                "Method trigger: AdminBean.addToken" );
        checkForValidOperator();

        TokenTemplateInfo tokenTemplate = null;

        if ( tmplName != null && !tmplName.equals( "" ) )
            tokenTemplate = getTokenTemplate( tmplName );

        TokenDef fromTokenName = getTokenManager().addDrariNorToken( getOperatorInfo(), tokenTemplate,
                orgName, tokenType, entryDNList, TokenSrvX.defaultLicenseNo() );

        return fromTokenName;
    }

    /**
     * Method deleteToken
     *
     * @param tokenName
     * @param std 
     * @throws CCServerException 
     */
    public void deleteToken( String tokenName, String std )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "202" ),
                "Method trigger: AdminBean.deleteToken; tokenname=" +
                tokenName + "; sOrganization=" + std );

        checkForValidOperator();

        TokenDef chekctoken = null;
        try {
            chekctoken = getTokenManager().retrieveToken( tokenName, std );
            getTokenManager().deleteToken( chekctoken, getOperators() );
        }
        catch ( CCStorageException ccstexc ) {
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "257" ),
                    "Error deleting token, could not get token from storage api.", ccstexc );
        }

    }

    /**
     * Method assignToken
     *
     * @param tokenName
     * @param std
     * @param entryDN 
     * @throws CCServerException 
     */
    public void assignToken( String tokenName, String std, String entryDN )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "377" ),
                "Method trigger: AdminBean.assignToken; tokenname=" +
                tokenName + "; sOrganization=" + std + "; sOwnerDN=" + entryDN );
        checkForValidOperator();
        getTokenManager().assignToken( tokenName, std, entryDN );
    }

    /**
     * Method deassignToken
     *
     * @param tokenName
     * @param std 
     * @throws CCServerException 
     */
    public void deassignToken( String tokenName, String std )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "377" ),
                "Method trigger: AdminBean.deassignToken; tokenname=" +
                tokenName + "; sOrganization=" + std );
        checkForValidOperator();

        try {
            getToken( tokenName, std ).getTokenSrvX().getTemplateName();
            getTokenManager().deassignToken( tokenName, std );
        }
        catch ( CCOperationException ccoexc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "000" ),
                    "Update token error; token is unchanged.",
                    ccoexc );
        }
        catch ( CCRollBackRequiredException ccrbrexc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "000" ),
                    "Update token error; token is unchanged.",
                    ccrbrexc );
        }
        catch ( CCStorageException ccsexc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "000" ),
                    "Error de-assigning token '" + tokenName + "' in organization '" + std + "'.",
                    ccsexc );
        }

    }

    /**
     * Method getTokensByOwner
     *
     * @param entryDN
     * @return 
     * @throws CCServerException 
     */
    public Vector getTokensByOwner( String entryDN )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "172" ),
                "Method trigger: AdminBean.getTokensByOwner" );
        checkForValidOperator();
        return getTokenManager().getTokensByOwner( entryDN );
    }

    /**
     * Method getTokensByOwnerUserId
     *
     * @param userId
     * @return 
     * @throws CCServerException 
     */
    public Vector getTokensByOwnerUserId( String userId )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "701" ),
                "Method trigger: AdminBean.getTokensByOwnerUserId" );
        checkForValidOperator();

        return getTokenManager().getTokensByOwnerUserId( userId );
    }

    /**
     * Return the token with the given name in the given organization.
     * @param tokenName
     * @param std
     * @return 
     * @throws CCServerException 
     */
    public TokenDef getToken( String tokenName, String std )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "173" ),
                "Method trigger: AdminBean.getToken" );
        checkForValidOperator();
        return getTokenManager().getToken( tokenName, std );
    }

    /**
     * Return the token with the given serial number.
     * @param macAddr
     * @return 
     * @throws CCServerException 
     */
    public TokenDef getToken( long macAddr )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "173" ),
                "Method trigger: AdminBean.getToken" );
        checkForValidOperator();
        try {
            return getTokenManager().retrieveToken( macAddr );
        }
        catch ( CCStorageException sce ) {
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "023" ),
                    "Failed to retrieve token with serial no ".concat( "" + macAddr ),
                    sce );
        }

    }

    /**
     * Gets the licenses info.
     * @param innLicenseNo The license number.
     * @return The license info.
     * @exception CCServerException If an error occurs.
     */
    public LicenseInfo getLicenseInfo( int innLicenseNo )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "155" ),
                "Method trigger: AdminBean.getLicenseInfo; iLicenseNo" + innLicenseNo );

        checkForValidOperator();

        try {
            LicenseInfo returnLicenseInfo = getLicenseManager().retrieveLicense( innLicenseNo );
            return (LicenseInfo)m_secFilter.filterRead( returnLicenseInfo );
        }
        catch ( CCStorageException sce ) {
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "029" ),
                    "Error getting license number: ".concat( "" + innLicenseNo ), sce );
        }
        catch ( Throwable exc ) {
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "254" ),
                    "Unexpected server error.", exc );
        }
    }

    /**
     * Return true if the given license or any installed license is a full enterprise license
     * @param info
     * @return 
     * @throws CCServerException 
     */
	private boolean isEnterpriseSystem( LicenseInfo info )
			throws CCServerException {
		CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "156" ),
				"Method trigger: AdminBean.isEnterpriseSystem" );
		boolean isEnterprise = ( info.isFullLicense() == true && info.isEnterpriseLicense() == true );
		LicenseInfo[] allInfos = null;
		Enumeration enumInfos = getLicenses().elements();
		while ( enumInfos.hasMoreElements() ) {
			allInfos = new LicenseInfo[ 1 ];
			allInfos[ 0 ] = (LicenseInfo)enumInfos.nextElement();
			isEnterprise = ( isEnterprise ||
					( allInfos[ 0 ].isFullLicense() == true && allInfos[ 0 ].isEnterpriseLicense() == true ) );
		}
		return isEnterprise;
	}

    /**
     * Method isEnterpriseSystem
     *
     * @return 
     * @throws CCServerException 
     */
    public boolean isEnterpriseSystem()
            throws CCServerException {
        boolean returnIsEnterprise = false;
        try {
            returnIsEnterprise = getLicenseManager().isEnterpriseSystem();
        }
        catch ( CCLicenseException lexc ) {
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "396" ),
                    "Unable to read license.", lexc );
        }
        return returnIsEnterprise;
    }

    /**
     * Method upgradeLicense
     *
     * @param sOldKey
     * @param newLicInfo 
     * @throws CCServerException 
     */
    public void upgradeLicense( int sOldKey, LicenseInfo newLicInfo )
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "382" ),
                "Method trigger: AdminBean.updateLicense; iOldLicNo=" +
                sOldKey + "; new lic number=" + newLicInfo.getLicenseNo() );

        checkForValidOperator();

        try {
            LicenseInfo filtered = (LicenseInfo)m_secFilter.filterCreate( newLicInfo );

            getLicenseManager().upgradeLicense( sOldKey, filtered );
        }
        catch ( CCOperationException scr ) {
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "250" ),
                    "Security error upgrading license.", scr );
        }
        catch ( CCLicenseException sce ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "250" ),
                    "Unable to upgrade license.", sce );
        }
        catch ( Throwable exc ) {
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "251" ),
                    "Unexpected server error.", exc );
        }
    }
}
