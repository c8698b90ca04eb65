package com.drarinor.cryptoadmin.appserver.manager;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocal;
import com.drarinor.cryptoadmin.appserver.ejb.SecurityFilter;
import com.drarinor.cryptoadmin.appserver.mgtapi.BaseDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerWarningException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageLicenseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.MailInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCRollBackRequiredException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCTokenNotFoundException;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.LicenseStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.MailerApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OperatorStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.cryptoadmin.licenser.LicenseConst;
import com.drarinor.cryptoadmin.token.CCAuthRejectException;
import com.drarinor.cryptoadmin.token.SIDToken;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenConst;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCOperationException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Vector;

/**
 * Class implementing main manager for token operations.
 */
public class TokenManager implements java.io.Serializable {
    private CCBeanCommon m_bean;

    private MailerApi m_mailerApi;
    private UserStorageApi m_userApi;
    private LicenseStorageApi m_licenseApi;
    private TokenStorageApi m_tokenApi;
    private ContainerStorageApi m_containerApi;
    private OperatorStorageApi m_operatorApi;
    private ConfigAndStatusLocal m_cnSMgrLocal;
    private SecurityFilter m_secFilter;
    
    // Base class ID for unique message identifiers.
    private final static CCUmiBase sm_umiBase =
        new CCUmiBase("031", "002");

    //Constructor.
    public TokenManager(CCBeanCommon bean, SecurityFilter secFilter) throws CCStorageException {
        // The bean must be set first, because every factory call below reads it through getBean.
        setBean(bean);

        //Retrieve API methods to be used for storage.
        setContainerApi((ContainerStorageApi)StorageFactory.getStorageApi(18, getBean()));
        setMailerApi((MailerApi)StorageFactory.getStorageApi(5, getBean()));
        setUserApi((UserStorageApi)StorageFactory.getStorageApi(16, getBean()));
        setLicenseApi((LicenseStorageApi)StorageFactory.getStorageApi(3, getBean()));
        setTokenApi((TokenStorageApi)StorageFactory.getStorageApi(13, getBean()));
        setOperatorApi((OperatorStorageApi)StorageFactory.getStorageApi(6, getBean()));
        setCnSMgrLocal(getBean().getCnSMgrLocal());
        m_secFilter = secFilter;
    }

    //Constructor.
    public TokenManager(CCBeanCommon bean, SecurityFilter secFilter, boolean tokenHouseKeep) throws CCStorageException {
        // Any setup error is swallowed, so a field whose setup failed stays null. Container, user
        // and operator APIs are never set here. Methods that reach them, such as the path
        // overloads, deassign, disable, enable, renaming updates and emailToken, fail on a null
        // reference.
        try {
            setBean(bean);

            //Retrieve API methods to be used for storage.
            setContainerApi(null);
            setMailerApi((MailerApi)StorageFactory.getStorageApi(5, getBean()));
            setUserApi(null);
            setLicenseApi((LicenseStorageApi)StorageFactory.getStorageApi(3, getBean()));
            setTokenApi((TokenStorageApi)StorageFactory.getStorageApi(13, getBean()));
            setOperatorApi(null);
            setCnSMgrLocal(getBean().getCnSMgrLocal());
            m_secFilter = secFilter;
        } catch (Exception e) {
            //Errors during setup are ignored.
        }
    }

    /**
     * Returns Vector of token info and srvX for tokens owned by specified
     * user.
     *
     * @param userId User id of the owner of the tokens to be returned.
     */
    public Vector getTokensByOwnerUserId(String userId) throws CCServerException {
        try {
            Vector v = null;
            try {
                //Retrieve tokens for the specified owner from the database
                //using storage api.
                v = getTokenApi().retrieveTokensByOwnerUserId(userId);
                
                return(m_secFilter.filterRead(v));
            } catch (CCStorageException dse) {
                // This is thrown inside the outer try, so the Throwable catch below re-wraps it.
                // Callers always receive 007, with 006 as the cause.
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "006"),
                    "Error retrieving tokens for owner user Id '"  + userId + "'.", dse);
            }
        } catch (Throwable th) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "007"),
                "Unexpected server error.", th);
        }
    }
    
    /**
     * Returns Vector of token info and srvX for tokens owned by specified
     * user.
     *
     * @param userId User id of the owner of the tokens to be returned.
     */
    public Vector getTokenDefsByOwnerUserId(String userId) throws CCServerException {
        try {
            Vector v = null;
            try {
                //Retrieve tokens for the specified owner from the database
                //using storage api.
                v = getTokenApi().retrieveTokenDefsByOwnerUserId(userId);
                
                return(m_secFilter.filterRead(v));
            } catch (CCStorageException dse) {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "006"),
                    "Error retrieving tokens for owner user Id '"  + userId + "'.", dse);
            }
        } catch (Throwable th) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "007"),
                "Unexpected server error.", th);
        }
    }

    /**
     * Add a token with a default name and default serial number.
     */
    public TokenDef addDrariNorToken(OperatorInfo opInfo, TokenTemplateInfo templateInfo,
                                        String orgName, short tokenType, String userId,
                                        int operation)
            throws CCServerException {
        // A non-numeric default serial number raises NumberFormatException. It is unchecked and
        // not wrapped in CCServerException.
        long serialNo = Long.parseLong(TokenConst.getDefaultSerialNumber(tokenType));
        return(addDrariNorToken(opInfo, templateInfo, "<CC>!123456789!<CC>", orgName, serialNo, userId, operation));
    }

    public TokenDef addDrariNorToken(OperatorInfo opInfo, TokenTemplateInfo templateInfo,
                                        String tokenName, String orgName, short tokenType,
                                        String userId, int operation)
            throws CCServerException {
        long serialNo = Long.parseLong(TokenConst.getDefaultSerialNumber(tokenType));
        return(addDrariNorToken(opInfo, templateInfo, tokenName, orgName, serialNo, userId, operation));
    }

    public TokenDef addDrariNorToken(OperatorInfo opInfo, TokenTemplateInfo templateInfo,
                                        String tokenName, String orgName, long serialNo,
                                        String userId, int operation)
            throws CCServerException {
        
        String[] orgs = opInfo.getOrganizations();
        // An empty or single-space first entry grants access to every organization. Otherwise an
        // entry matches if, after trimming, it equals orgName ignoring case. A null orgName
        // matches no entry.
        boolean exists = (orgs[0].equals("") || orgs[0].equals(" ")) ? true : false;
        for (int i=0; i<orgs.length; i++)
                exists = (exists || orgs[i].trim().equalsIgnoreCase(orgName));

        if (!exists) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "011"),
                    "Unable to add token.  Operator '" + opInfo.getOperatorName() +
                    "' does not have access to organization '" + orgName + "'.");
        }

        TokenInfo tokenInfo = new TokenInfo(TokenInfo.setDefaultValues());

        tokenInfo.setKey(tokenInfo.notPresentKey());

        //Create a token srvX object for the database.  We'll use defaults for this token,
        //except for the name.
        TokenSrvX tokenSrvX = new TokenSrvX(TokenSrvX.setDefaultValues());

        try {

            // The token type stored is the one derived from the serial number. In the short-typed
            // overloads, tokenType only picks the default serial number.
            short tokType = TokenConfig.getTokenConfig(serialNo).getTokenType();

            tokenInfo.setTokenName(tokenName);
            tokenInfo.setTokenType(tokType);
            tokenInfo.setSerialNo(serialNo);
            if (templateInfo == null) {
              tokenInfo.setOptions(TokenConfig.getConfig(tokenInfo.getTokenType()).getTokenDefaults());
              // Usage flag 1 is the bit that verifyAuthenticationCapability requires. Without a
              // template, a new token can authenticate but cannot sign.
              tokenInfo.setUsageFlags(1);
              tokenInfo.setPropertiesFlags(0);
              tokenInfo.setOperationalFlags(0);
              tokenSrvX.setTemplateName("<not_specified>");
              tokenSrvX.setInitialPIN(TokenSrvX.makeRandomPIN(tokenSrvX.getInitialPINLength()));
            } else {
              tokenInfo.setOptions(templateInfo.getOptions());
              tokenInfo.setUsageFlags(templateInfo.getUsageFlags());
              tokenInfo.setPropertiesFlags(templateInfo.getPropertiesFlags());
              tokenInfo.setOperationalFlags(templateInfo.getOperationalFlags());
              tokenSrvX.setTemplateName(templateInfo.getTemplateName());
              // The template's initial PIN length is stored here. The random PIN below is also
              // made with that length, and it uses the alpha option from the template's own
              // options.
              tokenSrvX.setInitialPINLength(templateInfo.getInitialPINLength());
              if (templateInfo.isRandomPIN())
                tokenSrvX.setInitialPIN(TokenSrvX.makeRandomPIN(templateInfo.getInitialPINLength(), templateInfo.getOptions().getAlphaPINOption()));
              else
                tokenSrvX.setInitialPIN(templateInfo.getInitialPIN());
              tokenInfo.setPINPeriod(templateInfo.getPINPeriod());
            }
            tokenSrvX.setLicenseType(LicenseConst.getTokenLicenseType(tokType));
            tokenSrvX.setLicenseNo(TokenSrvX.defaultLicenseNo());
            tokenInfo.setOrgName(orgName);
            tokenInfo.setOwnerUserId(userId);
            tokenSrvX.setState(TokenSrvX.TS_Assigned);

            //Call the security filter.
            TokenDef tokenDef = new TokenDef(tokenInfo, tokenSrvX);
            // The filter sees the not-present key and its return value is not used. The
            // zero-filled key, sized for the key type, replaces the not-present key only after
            // filtering and before createToken.
            m_secFilter.filterCreate(tokenDef);

            //Clear out the key to avoid sending it back to the client.
            tokenInfo.setKey(new byte[TokenConst.getKeyLength(tokenInfo.getKeyType())]);

            //Add the token.
            return(getTokenApi().createToken(tokenDef));

        } catch (CCStorageLicenseException cesl) {
            // Per its message, this exception reports a token that was added anyway. It is
            // therefore raised as a warning instead of a failure. It is caught before the general
            // storage exception so that it is not reported as 013.
            throw new CCServerWarningException(new CCUniqueMsgId(sm_umiBase, "012"),
                "Added token '" + tokenInfo.getTokenName() + "' but there are license warnings.",
                cesl);
        } catch (CCStorageException dse) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "013"),
                "Unable to add token " + tokenInfo.getTokenName() + ".", dse);
        } catch (Throwable th) {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "014"),
                "Unexpected server error.", th);
        }
    }

    /**
     * Imports token info and srvX for all tokens in specified organization.
     *
     * @param orgName Organization name as a String.
     * @param importBytes Serialized stream holding a token count followed by the encrypted data of each token.
     */
    public void importTokens(String orgName, byte[] importBytes) throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCTokenException {
        try {
            java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(importBytes);
            java.io.BufferedInputStream buffStream = new java.io.BufferedInputStream(byteStream);
            // The stream must hold an Integer count followed by exactly that many byte[][]
            // objects. The constructor already reads the stream header, so a malformed or empty
            // array fails here and is reported as the 005 error.
            java.io.ObjectInputStream objStream = new java.io.ObjectInputStream(buffStream) {
                protected Class resolveClass(java.io.ObjectStreamClass desc)
                        throws java.io.IOException, ClassNotFoundException {
                    //The import holds only a token count and the encrypted token data arrays.
                    String name = desc.getName();
                    // Only Integer, its superclass Number, byte[][] and byte[] may be resolved.
                    // Number has to stay in the list because reading an Integer also resolves the
                    // descriptor of its superclass. Any other class in the stream fails the whole
                    // import with InvalidClassException before an object of that class is built.
                    if (!name.equals("java.lang.Integer") && !name.equals("java.lang.Number")
                            && !name.equals("[[B") && !name.equals("[B"))
                        throw new java.io.InvalidClassException(name, "Unexpected class in token import.");
                    return super.resolveClass(desc);
                }

                // Proxy descriptors are rejected outright, because the expected stream never
                // contains one.
                protected Class resolveProxyClass(String[] interfaces)
                        throws java.io.IOException, ClassNotFoundException {
                    throw new java.io.InvalidClassException("Unexpected proxy class in token import.");
                }
            };

            //Get count of token objects in the import.
            Integer count = (Integer)objStream.readObject();
            // A negative count is not rejected here. The loop below then never runs, and the
            // import succeeds with nothing imported.
            if (count == null)
                throw new com.drarinor.utilities.CCException(new CCUniqueMsgId(sm_umiBase, "001"),
                    "Error importing tokens: no count.");
            int importCount = count.intValue();

            //Process each token in the import.
            int tokenCntr = 1;  //Count first token as token number 1 for human interface (not zero based).
            int errorCntr = 0;
            for (int j = 0; j < importCount; j++) {
                // A read or cast failure here is not caught per token. It ends the whole import as
                // the 005 error, and tokens imported before it stay imported.
                byte[][] enc = (byte[][])objStream.readObject();
                // importToken wraps every failure, including a refused permission, in
                // CCServerException. So each bad token is logged and counted, and the loop moves
                // on to the next one.
                try {
                    importToken(enc, orgName);
                } catch (CCServerException ce) {
                    com.drarinor.utilities.CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "002"),
                        "Failed to import token " + tokenCntr + ".", ce);
                    ++errorCntr;
                    //Continue.  If any errors occur it will be reported below.
                }
                ++tokenCntr;
            }
            objStream.close();

            //If any token errors encountered, report it.
            if (errorCntr > 0) {
                // This runs only after every token has been tried, so the successful imports are
                // already stored when this error is raised. For example, 2 failures out of 5
                // leaves 3 tokens imported and still throws.
                com.drarinor.utilities.CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "003"),
                    "" + errorCntr + " token errors encountered during import.");
                // This exception is thrown inside the outer try. The catch below wraps it, so
                // callers receive 005 with 004 as the cause.
                throw new com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCTokenException(new CCUniqueMsgId(sm_umiBase, "004"),
                    "" + errorCntr + " token errors encountered during import.");
            }

        } catch (Exception ce) {
            throw new com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCTokenException(new CCUniqueMsgId(sm_umiBase, "005"),
                "Error importing.", ce);
        }
    }


    /**
     * Returns Vector of token info and srvX for tokens owned by specified
     * owner.
     *
     * @param owner Owner of the tokens to be returned.
     */
    public Vector getTokensByOwner(String owner) throws CCServerException {
        try {
            Vector v = null;
            try {
                //Retrieve tokens for the specified owner from the database
                //using storage api.
                v = getTokenApi().retrieveTokensByOwner(owner);

                return(m_secFilter.filterRead(v));
            } catch (CCStorageException dse) {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "006"),
                    "Error retrieving tokens for owner '"  + owner + "'.", dse);
            }
        } catch (Throwable th) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "007"),
                "Unexpected server error.", th);
        }
    }

    /**
     * This goes to storage directly, without the security filter, and passes storage exceptions
     * through unwrapped.
     */
    public int consumedTokenCapacity() throws CCStorageException {
        return(getTokenApi().consumedTokenCapacity());
    }

    /**
     * This lookup skips the read filter that getToken applies, and its storage exceptions reach
     * the caller unwrapped.
     */
    public TokenDef retrieveToken(String tokenName, String orgName) throws CCStorageException {
        return(getTokenApi().retrieveToken(tokenName, orgName));
    }

    public TokenDef retrieveToken(long serNo) throws CCStorageException {
        return(getTokenApi().retrieveToken(serNo));
    }

    /**
     * Creates a SecureID token.
     *
     * @param token SecureID token to be added.
     * @param orgName Name of organization to which this token is being added.  String.
     */
    public void addSecureIDToken(SIDToken token, String orgName)
            throws CCServerException {

        TokenInfo tokenInfo = new TokenInfo(TokenInfo.setDefaultValues());
        tokenInfo.setOrgName(orgName);
        
        try {
            // If an option setter fails, the trace is printed and the token is still added,
            // keeping whichever options were set before the failure.
            tokenInfo.getOptions().setPhoneDisplay(false);
            tokenInfo.getOptions().setResponseLength(6);
            tokenInfo.getOptions().setPinTypeOption(16);
            tokenInfo.getOptions().setAllowOffMode(false);
        } catch (com.drarinor.cryptoadmin.token.CCTokenException cte) {
            cte.printStackTrace();
        }

        
        TokenSrvX tokenSrvX = new TokenSrvX(TokenSrvX.setDefaultValues());

        tokenInfo.setSerialNo(token.getSerialNo());
        tokenInfo.setUnassignedName();
        tokenSrvX.setLicenseType(19);
        tokenSrvX.setPropertiesFlag(1);
        tokenSrvX.setStartDate(token.getStart());
        tokenSrvX.setExpiryDate(token.getExpiry());

        // The existence check uses the unassigned name set above. A duplicate is refused with 008
        // before any key work, and that error is not wrapped.
        if (getTokenApi().tokenExists(tokenInfo.getTokenName(), orgName)) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "008"),
               "SecureID token " + tokenInfo.getTokenName() +
                    " was not added, it is already present.");
        } else {
            //Add the token using the storage api.
            try {
                // encryptData is given tokenInfo after the serial number and name are set. Aux
                // parameter and challenge are then eight zero bytes each.
                tokenInfo.setKey(TokenInfo.encryptData(tokenInfo, token.getKey()));
                tokenInfo.setKeyType(48);
                tokenInfo.setAuxParameter(new byte[8]);
                tokenInfo.setChallenge(new byte[8]);
                tokenInfo.setTokenType(TokenConst.CC_TOKEN_SD_1);
                tokenSrvX.setInitialPIN(TokenSrvX.makeRandomPIN(tokenSrvX.getInitialPINLength()));
                tokenSrvX.setState(TokenSrvX.TS_UnAssigned);

                //Specify default license no.
                tokenSrvX.setLicenseNo(TokenSrvX.defaultLicenseNo());

                // Here the definition returned by filterCreate is the one stored, unlike in
                // addDrariNorToken, where that return value is ignored.
                TokenDef tokenDef = new TokenDef(tokenInfo, tokenSrvX);

                //Call the security filter.
                tokenDef = (TokenDef)m_secFilter.filterCreate(tokenDef);

                getTokenApi().createToken(tokenDef);
            } catch (CCStorageException cse) {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "009"),
                    "Unable to add SecureID token " + tokenInfo.getTokenName() + ".",
                    cse);
            } catch (Throwable th) {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "010"),
                    "Unexpected server error.", th);
            }
        }
    }

    /**
     * Add a token with a default name and default serial number.
     */
    public TokenDef addDrariNorToken(OperatorInfo opInfo, TokenTemplateInfo templateInfo,
                                        String orgName, short tokenType, Vector path,
                                        int operation)
            throws CCServerException {

        long serialNo = Long.parseLong(TokenConst.getDefaultSerialNumber(tokenType));
        // The default-name overloads route the fixed name placeholder through the path-based add,
        // which resolves the owner from the container.
        return(addDrariNorToken(opInfo, templateInfo, "<CC>!123456789!<CC>", orgName, serialNo, path, operation));
    }

    public void addDrariNorToken(OperatorInfo opInfo, TokenTemplateInfo templateInfo,
                                    String tokenName, String orgName, short tokenType,
                                    Vector path, int operation)
            throws CCServerException {

        long serialNo = Long.parseLong(TokenConst.getDefaultSerialNumber(tokenType));
        addDrariNorToken(opInfo, templateInfo, tokenName, orgName, serialNo, path, operation);
    }

    public TokenDef addDrariNorToken(OperatorInfo opInfo, TokenTemplateInfo templateInfo,
                                        String tokenName, String orgName, long serialNo,
                                        Vector path, int operation)
            throws CCServerException {

        String[] orgs = opInfo.getOrganizations();
        boolean exists = (orgs[0].equals("") || orgs[0].equals(" ")) ? true : false;
        for (int i=0; i<orgs.length; i++)
            exists = (exists || orgs[i].trim().equalsIgnoreCase(orgName));

        if (!exists) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "011"),
                    "Unable to add token.  Operator '" + opInfo.getOperatorName() +
                    "' does not have access to organization '" + orgName + "'.");
        }

        // The container path is turned into a DN before any token object is built. The owner is
        // the user stored at that DN.
        CCDN dn = getContainerApi().makeDN(path);
        
        TokenInfo tokenInfo = new TokenInfo(TokenInfo.setDefaultValues());

        tokenInfo.setKey(tokenInfo.notPresentKey());

        //Create a token srvX object for the database.  We'll use defaults for this token,
        //except for the name.
        TokenSrvX tokenSrvX = new TokenSrvX(TokenSrvX.setDefaultValues());
        
        try {
            
            short tokType = TokenConfig.getTokenConfig(serialNo).getTokenType();

            tokenInfo.setTokenName(tokenName);
            tokenInfo.setTokenType(tokType);
            tokenInfo.setSerialNo(serialNo);
            if (templateInfo == null) {
              tokenInfo.setOptions(TokenConfig.getConfig(tokenInfo.getTokenType()).getTokenDefaults());
              tokenInfo.setUsageFlags(1);
              tokenInfo.setPropertiesFlags(0);
              tokenInfo.setOperationalFlags(0);
              tokenSrvX.setTemplateName("<not_specified>");
              tokenSrvX.setInitialPIN(TokenSrvX.makeRandomPIN(tokenSrvX.getInitialPINLength()));
            } else {
              tokenInfo.setOptions(templateInfo.getOptions());
              tokenInfo.setUsageFlags(templateInfo.getUsageFlags());
              tokenInfo.setPropertiesFlags(templateInfo.getPropertiesFlags());
              tokenInfo.setOperationalFlags(templateInfo.getOperationalFlags());
              tokenSrvX.setTemplateName(templateInfo.getTemplateName());
              // As in the user-id overload, the template's initial PIN length is stored, and a
              // random PIN takes its length from the template.
              tokenSrvX.setInitialPINLength(templateInfo.getInitialPINLength());
              if (templateInfo.isRandomPIN())
                tokenSrvX.setInitialPIN(TokenSrvX.makeRandomPIN(templateInfo.getInitialPINLength(), templateInfo.getOptions().getAlphaPINOption()));
              else
                tokenSrvX.setInitialPIN(templateInfo.getInitialPIN());
              tokenInfo.setPINPeriod(templateInfo.getPINPeriod());
            }
            tokenSrvX.setLicenseType(LicenseConst.getTokenLicenseType(tokType));
            tokenSrvX.setLicenseNo(TokenSrvX.defaultLicenseNo());
            tokenInfo.setOrgName(orgName);
            // The user lookup runs inside the try, so a storage failure here is reported as 013,
            // "Unable to add token".
            tokenInfo.setOwnerUserId(getUserApi().retrieveUser(dn).getUserId());
            tokenSrvX.setState(TokenSrvX.TS_Assigned);

            //Call the security filter.
            TokenDef tokenDef = new TokenDef(tokenInfo, tokenSrvX);
            m_secFilter.filterCreate(tokenDef);

            //Clear out the key to avoid sending it back to the client.
            tokenInfo.setKey(new byte[TokenConst.getKeyLength(tokenInfo.getKeyType())]);

            //Add the token.
            return(getTokenApi().createToken(tokenDef));

        } catch (CCStorageLicenseException cesl) {
            throw new CCServerWarningException(new CCUniqueMsgId(sm_umiBase, "012"),
                "Added token '" + tokenInfo.getTokenName() + "' but there are license warnings.",
                cesl);
        } catch (CCStorageException dse) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "013"),
                "Unable to add token " + tokenInfo.getTokenName() + ".", dse);
        } catch (Throwable th) {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "014"),
                "Unexpected server error.", th);
        }
    }

    /**
     * Updates the token with new attributes.  Does not perform a full token initialization.
     */
    public void updateToken(String tokenName, String orgName, TokenDef tokenDef)
        throws CCServerException, CCStorageException {
        try {
            // The filter runs first, so the rename check below compares the filtered definition. A
            // null name or org counts as unchanged.
            tokenDef = (TokenDef)m_secFilter.filterModify(tokenDef);

            //Check is token name has changed.
            String newName = tokenDef.getTokenInfo().getTokenName();  //New name
            String newOrg = tokenDef.getTokenInfo().getOrgName();
            // Operators are looked up under the old name and org. A token that keeps both can be
            // updated even while an operator uses it.
            if ((newName != null && !newName.equals(tokenName)) || (newOrg != null && !newOrg.equals(orgName))) {
                //Token name has changed.  Check to see if token is associated with an operator.
                Vector ownerLst = getOperatorApi().retrieveOperatorsByToken(tokenName, orgName);
                if (ownerLst.size() > 0) {
                    // This is thrown inside the try, so callers receive it as the cause of 016.
                    throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "015"),
                        "Update token error; cannot rename a token used by an operator.");
                }
            }

            //Perform the update.
            getTokenApi().updateToken(tokenName, orgName, tokenDef.getTokenInfo(), tokenDef.getTokenSrvX());
        } catch (Throwable th) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "016"),
                "Unexpected server error.", th);
        }
    }
    
    /**
     * Updates the token with new attributes.  Does not perform a full token initialization.
     */
    public void updateToken(String currentTokenName, 
                            String originalTokenName , 
                            String newOrgName, 
                            TokenDef tokenDef)
        throws CCServerException, CCStorageException {
        try {
            tokenDef = (TokenDef)m_secFilter.filterModify(tokenDef);

            //Check is token name has changed.
            String newName = tokenDef.getTokenInfo().getTokenName();  //New name
            String newOrg = tokenDef.getTokenInfo().getOrgName();
            // Here the comparison is against newOrgName, and the operator lookup uses
            // currentTokenName with newOrgName.
            if ((newName != null && !newName.equals(currentTokenName)) || (newOrg != null && !newOrg.equals(newOrgName))) {
                //Token name has changed.  Check to see if token is associated with an operator.
                Vector ownerLst = getOperatorApi().retrieveOperatorsByToken(currentTokenName, newOrgName);
                if (ownerLst.size() > 0) {
                    throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "015"),
                        "Update token error; cannot rename a token used by an operator.");
                }
            }

            //Perform the update.
            getTokenApi().updateToken(currentTokenName, originalTokenName, newOrgName, tokenDef.getTokenInfo(), tokenDef.getTokenSrvX());
        } catch (Throwable th) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "016"),
                "Unexpected server error.", th);
        }
    }

    /**
     * Updates all aspects of a token for initialization process.
     */
    public void updateTokenInitialization(String tokenName, String orgName, TokenDef tokenDef)
            throws CCServerException, CCStorageException {

        String deletedTokenName = "";
        boolean overwriteTokenFound = false;

        try {
        
            //Call the security filter.
            tokenDef = (TokenDef)m_secFilter.filterInitialize(tokenDef);

            //Check to see if a token with the serial number already exists.
            if (!String.valueOf(tokenDef.getTokenInfo().getSerialNo()).equals(TokenConst.getDefaultSerialNumber(tokenDef.getTokenInfo().getTokenType()))) {
                // A serial number equal to the default for the token type marks a token with no
                // real serial. It is never checked for collisions.
                try {
                    TokenDef currToken = getTokenApi().retrieveToken(tokenDef.getTokenInfo().getSerialNo());
                    if (currToken != null) {
                        //Token found.  Delete current token so it doesn't interfere with
                        //the update.
                        if (!currToken.getTokenInfo().getTokenName().equals(tokenName)) {
                            // Only the token name is compared, not the organization. A token with
                            // the same serial and the same name in another organization is kept,
                            // while any other holder of the serial is deleted.
                            deletedTokenName = currToken.getTokenInfo().getTokenName() + " (org: " + currToken.getTokenInfo().getOrgName() + ")" ;

                            // The delete happens before the update below and is not undone here if
                            // that update fails.
                            getTokenApi().deleteToken(currToken);
                            overwriteTokenFound = true;
                        }
                    }

                } catch (CCTokenNotFoundException cnfe) {
                }
            }

            //Update token.
            getTokenApi().updateToken(tokenName, orgName, tokenDef.getTokenInfo(), tokenDef.getTokenSrvX());
        } catch (com.drarinor.utilities.CCException e) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "017"),
                "Update token for initialization error.", e);
        } catch (Throwable th) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "018"),
                "Unexpected server error.", th);
        }

        // This is raised after the update has been stored and outside the try, so it reaches
        // callers unwrapped. Callers must treat this warning as a success that deleted another
        // token.
        if (overwriteTokenFound) {
            throw new CCServerWarningException(new CCUniqueMsgId(sm_umiBase, "019"),
                "Initialization succeeded, but an existing token, '" + deletedTokenName +
                "', had the same serial number and was therefore deleted.");
        }
    }
    
     /**
     * Updates all aspects of a token for initialization process.
     */
    public void updateTokenInitialization(String currentTokenName, String originalName, String orgName, TokenDef tokenDef)
            throws CCServerException, CCStorageException {

        String deletedTokenName = "";
        boolean overwriteTokenFound = false;

        try {
        
            //Call the security filter.
            tokenDef = (TokenDef)m_secFilter.filterInitialize(tokenDef);

            //Check to see if a token with the serial number already exists.
            if (!String.valueOf(tokenDef.getTokenInfo().getSerialNo()).equals(TokenConst.getDefaultSerialNumber(tokenDef.getTokenInfo().getTokenType()))) {
                try {
                    TokenDef currToken = getTokenApi().retrieveToken(tokenDef.getTokenInfo().getSerialNo());
                    if (currToken != null) {
                        //Token found.  Delete current token so it doesn't interfere with
                        //the update.
                        if (!currToken.getTokenInfo().getTokenName().equals(currentTokenName)) {
                            deletedTokenName = currToken.getTokenInfo().getTokenName() + " (org: " + currToken.getTokenInfo().getOrgName() + ")" ;

                            getTokenApi().deleteToken(currToken);
                            overwriteTokenFound = true;
                        }
                    }

                } catch (CCTokenNotFoundException cnfe) {
                }
            }

            //Update token.
            getTokenApi().updateToken(currentTokenName, originalName, orgName, tokenDef.getTokenInfo(), tokenDef.getTokenSrvX());
        } catch (com.drarinor.utilities.CCException e) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "017"),
                "Update token for initialization error.", e);
        } catch (Throwable th) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "018"),
                "Unexpected server error.", th);
        }

        if (overwriteTokenFound) {
            throw new CCServerWarningException(new CCUniqueMsgId(sm_umiBase, "019"),
                "Initialization succeeded, but an existing token, '" + deletedTokenName +
                "', had the same serial number and was therefore deleted.");
        }
    }
    
    public void assignToken(String tokenName, String orgName, String userId) throws CCServerException {
        try {
            //The token takes its serial number as name and the user as owner, as the web service assigns it.
            TokenDef tokenDef = getToken(tokenName, orgName);
            tokenDef.getTokenInfo().setTokenName(String.valueOf(tokenDef.getTokenInfo().getSerialNo()));
            tokenDef.getTokenInfo().setOwnerUserId(userId);
            tokenDef.getTokenSrvX().setState(TokenSrvX.TS_Assigned);
            updateToken(tokenName, orgName, tokenDef);
        } catch (CCStorageException e) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "125"),
                "Error assigning token '" + tokenName + "'.", e);
        }
    }

    public void activateToken(String tokenName, String orgName) throws CCServerException {
        //Intentionally does nothing.
    }

    /**
     * Edits only those attributes which need to be changed to deassign a token
     * from its current owner.
     */
    public void deassignToken(String tokenName, String orgName)
            throws CCServerException, CCOperationException, CCRollBackRequiredException,
                CCStorageException {

        //Get the token.
        TokenDef tokenDef = getToken(tokenName, orgName);

        //Check if token is associated with an operator.
        Vector operators = getOperatorApi().retrieveOperatorsByToken(tokenName, orgName);
        // The operator check comes before any edits, so a refused deassign leaves the retrieved
        // definition unchanged.
        if (operators.size() > 0) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "020"),
                "Update token error; cannot deassign a token used by an operator.");
        }

        //Edit the token attributes
        tokenDef.getTokenInfo().setUnassignedName();
        // The owner and display id are cleared before the modify filter runs, so the filter sees
        // the unassigned token.
        tokenDef.getTokenInfo().setOwnerUserId("");
        tokenDef.getTokenInfo().setDisplayId("");

        //Call security filter.
        tokenDef = (TokenDef)m_secFilter.filterModify(tokenDef);

        //Save the initial pin and initial pin length.
        int initPINLen = tokenDef.getTokenSrvX().getInitialPINLength();
        // The initial PIN and its length are saved before setDefaults, which resets srvX
        // attributes including these two.
        byte[] initPIN = tokenDef.getTokenSrvX().getInitialPIN();

        //Reset srvX attributes to the defaults.
        tokenDef.getTokenSrvX().setDefaults();

        //Restore the values saved above; pin types 14 and 16 get a new random initial pin.
        tokenDef.getTokenSrvX().setInitialPINLength(initPINLen);
        // For pin types 14 and 16 a new random PIN is made with the saved length. Any other pin
        // type keeps the saved initial PIN.
        if (tokenDef.getTokenInfo().getOptions().getPinTypeOption() == 14
                || tokenDef.getTokenInfo().getOptions().getPinTypeOption() == 16)
            tokenDef.getTokenSrvX().setInitialPIN(TokenSrvX.makeRandomPIN(initPINLen));
        else
            tokenDef.getTokenSrvX().setInitialPIN(initPIN);

        //Perform the database update
        getTokenApi().updateToken(tokenName, orgName, tokenDef.getTokenInfo(), tokenDef.getTokenSrvX());
        com.drarinor.utilities.CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, "021"),
            "De-assigned token; tokenname=" + tokenName + ", org=" + orgName);

    }

    /**
     * Disable token means changing it's state to disabled.
     */
    public void disableToken(String tokenName, String orgName)
            throws CCServerException, CCStorageException {

        //Get the token.
        TokenDef tokenDef = getToken(tokenName, orgName);
        
        //Call security filter.
        try {
            // The filter runs before the operator check, so a filter refusal is reported as 122
            // before 022 can apply.
            tokenDef = (TokenDef)m_secFilter.filterModify(tokenDef);
        } catch (com.drarinor.utilities.CCOperationException cco) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "122"),
                "Update token error; cannot disable a token used by an operator.", cco);
        }
        
        //Check if token is associated with an operator.
        Vector operators = getOperatorApi().retrieveOperatorsByToken(tokenName, orgName);
        if (operators.size() > 0) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "022"),
                "Update token error; cannot disable a token used by an operator.");
        }

        //Disable token.
        tokenDef.getTokenSrvX().setState(TokenSrvX.TS_Disabled);

        //Perform the database update
        getTokenApi().updateToken(tokenName, orgName, tokenDef.getTokenInfo(), tokenDef.getTokenSrvX());
        com.drarinor.utilities.CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, "023"),
            "Disable token; tokenname=" + tokenName + ", org=" + orgName);
    }


    /**
     * Enable token means re-enabling a token that was disabled.
     */
    public void enableToken(String tokenName, String orgName)
            throws CCServerException, CCStorageException {

        //Get the token.
        TokenDef tokenDef = getToken(tokenName, orgName);
        
        //Call security filter.
        try {
            tokenDef = (TokenDef)m_secFilter.filterModify(tokenDef);
        } catch (com.drarinor.utilities.CCOperationException  cME) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "124"),
                "Update token error; cannot disable a token used by an operator.", cME);
        }

        //Check if token is associated with an operator.
        Vector operators = getOperatorApi().retrieveOperatorsByToken(tokenName, orgName);
        if (operators.size() > 0) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "024"),
                "Update token error; cannot enable a token used by an operator.");
        }

        //Enable token.
        tokenDef.getTokenSrvX().setState(TokenSrvX.TS_Active);
        // Enabling sets state 3 and replaces the key with the not-present key, so the stored key
        // does not survive re-enabling.
        tokenDef.getTokenInfo().setKey(tokenDef.getTokenInfo().notPresentKey());

        //Perform the database update
        getTokenApi().updateToken(tokenName, orgName, tokenDef.getTokenInfo(), tokenDef.getTokenSrvX());
        com.drarinor.utilities.CCProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase, "025"),
            "Enable token; tokenname=" + tokenName + ", org=" + orgName);
    }

    /**
     * Deletes token.  If token is assigned to an operator, exception
     * will be thrown.
     */
    public void deleteToken(TokenDef tokenDef, Vector operators) throws CCServerException {
        try {
            String tokenName = tokenDef.getTokenInfo().getTokenName();
            String orgName = tokenDef.getTokenInfo().getOrgName();

            OperatorInfo opInfo = null;
            // The operators come from the caller. Matching is exact and case-sensitive on both the
            // token name and the org name, unlike the organization check in addDrariNorToken.
            for (int i = 0 ; i < operators.size(); i++) {
                opInfo = (OperatorInfo)operators.elementAt(i);
                // This CCServerException is not wrapped, because only storage and operation
                // exceptions are caught below.
                if (opInfo.getTokenName().equals(tokenName) && opInfo.getOrgName().equals(orgName))
                    throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "026"),
                        "Token '" + tokenName + "' in org '" + orgName +
                        "' is associated with operator '" + opInfo.getOperatorName() +
                        "' so it cannot be deleted.");
            }

            //Call security filter.
            m_secFilter.filterDelete(tokenDef);

            //Token is OK to delete, is not associated with an operator.
            getTokenApi().deleteToken(tokenDef);
        } catch (CCStorageException cse) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "027"),
                "Error deleting token, could not get token from storage api.", cse);
        } catch (com.drarinor.utilities.CCOperationException cco) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "028"),
                "Error deleting token.", cco);
        }
    }

    /**
     * Emails token to user.
     */
    public void emailToken(String pin, String tokenName, String orgName, int messageType)
            throws CCServerException {

        //Retrieve token from database.
        try {
            try {
                TokenDef tokDef = getToken(tokenName, orgName);

                //Get user record.
                String userId = tokDef.getTokenInfo().getOwnerUserId();
                tokDef.getTokenInfo().getDisplayId();
                String address = getUserApi().retrieveUserByUserId(userId).getEMail();
                if (address == null || address.equals("")) {
                    // This is thrown inside the outer try, so callers receive it as the cause of
                    // 031.
                    throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "029"),
                        "User does not have email address setup.");
                }

                //Construct message.
                MailInfo mailInfo = new MailInfo(pin, address, "",
                                    null, null, 0, new CCDate(),
                                    tokenName, orgName);
                
                //Determine the token state and the next message type from the message type.
                //Both stay -1 for other message types.
                int state = -1;
                int nextType = -1;
                switch (messageType) {
                    case 1:
                        //Type 1 message: state goes to 1, next type will be 2.
                        nextType = 2;
                        state = 1;
                        break;

                    case 2:
                        //Type 2 message: state goes to 2, next type will be 1.
                        nextType = 1;
                        state = 2;
                        break;

                    case 6:
                        //Type 6 message: state goes to 1, next type will be 3.
                        nextType = 3;
                        state = 1;
                        break;
                }
                // For message types other than 1, 2 and 6, the next type stays -1, and -1 is
                // written as the token state below.
                mailInfo.setNextMessageType(nextType);

                //Update token state and key so initialization is forced upon next occurrance.
                tokDef.getTokenSrvX().setState((short)state);
                tokDef.getTokenInfo().setKey(tokDef.getTokenInfo().notPresentKey());
                // The token is updated before the mail record is created. If createMail fails, the
                // state and key change stays stored.
                updateTokenInitialization(tokDef.getTokenInfo().getTokenName(),
                    tokDef.getTokenInfo().getOrgName(), tokDef);

                //Create the mail message in database.
                getMailerApi().createMail(mailInfo);

            } catch (CCStorageException dse) {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "030"),
                    "Unable to email token.", dse);
            }
        } catch (Throwable th) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "031"),
                "Unexpected server error.", th);
        }
    }
    
    /**
     * Emails token to user.
     */
    public void emailToken(String pin, String currentTokenName, String originalName, String orgName, int messageType)
            throws CCServerException {

        //Retrieve token from database.
        try {
            try {
                TokenDef tokDef = getToken(currentTokenName, orgName);

                //Get user record.
                String userId = tokDef.getTokenInfo().getOwnerUserId();
                String address = getUserApi().retrieveUserByUserId(userId).getEMail();
                if (address == null || address.equals("")) {
                    throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "029"),
                        "User does not have email address setup.");
                }

                //Construct message.
                MailInfo mailInfo = new MailInfo(pin, address, "", null, null, 0, new CCDate(), currentTokenName, orgName);
                
                //Determine the token state and the next message type from the message type.
                //Both stay -1 for other message types.
                int state = -1;
                int nextType = -1;
                switch (messageType) {
                    case 1:
                        //Type 1 message: state goes to 1, next type will be 2.
                        nextType = 2;
                        state = 1;
                        break;

                    case 2:
                        //Type 2 message: state goes to 2, next type will be 1.
                        nextType = 1;
                        state = 2;
                        break;

                    case 6:
                        //Type 6 message: state goes to 1, next type will be 3.
                        nextType = 3;
                        state = 1;
                        break;
                      
                    // Type 7 is handled only in this overload. It also rewrites the message type
                    // of the mail to 4.
                    case 7:
                        //Type 7 message: state goes to 1, next type will be 5 and the
                        //message type becomes 4.
                        nextType = 5;
                        state = 1;
                        mailInfo.setMessageType(4);
                        break;
                }
                mailInfo.setNextMessageType(nextType);

                //Update token state and key so initialization is forced upon next occurrance.
                tokDef.getTokenSrvX().setState((short)state);
                tokDef.getTokenInfo().setKey(tokDef.getTokenInfo().notPresentKey());
                // The original name is passed on so that storage can locate the token under the
                // name it had before this change.
                updateTokenInitialization(tokDef.getTokenInfo().getTokenName(), originalName, tokDef.getTokenInfo().getOrgName(), tokDef);

                //Create the mail message in database.
                getMailerApi().createMail(mailInfo);

            } catch (CCStorageException dse) {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "030"),
                    "Unable to email token.", dse);
            }
        } catch (Throwable th) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "031"),
                "Unexpected server error.", th);
        }
    }

    /**
     * Retrieves a token and returns token def object.
     */
    public TokenDef getToken(String tokenName, String orgName)
            throws CCServerException {
        try {
            TokenDef tokenDef = null;
            try {
                tokenDef = getTokenApi().retrieveToken(tokenName, orgName);
                // The read filter is applied to every token returned here. All deassign, disable,
                // enable and email paths fetch through this method.
                return((TokenDef)m_secFilter.filterRead(tokenDef));
            } catch (CCStorageException e) {
                // This is thrown inside the outer try, so callers receive it as the cause of the
                // 033 error below.
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "032"),
                    "Error retrieving token '" + tokenName + "'.",
                    e);
            }
        } catch (Throwable th) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "033"),
                "Unexpected server error.", th);
        }
    }




     /**
     * Checks uniqueness of WT display id
     * @param displayId the WT display ID in decimal string representation
     * @throws CCServerException if the storage lookup of the display id failed.
     */
    public boolean isWTDisplayIDUnic(String displayId)
            throws CCServerException {
        try {
            // Only storage exceptions are wrapped here, so any other exception reaches the caller
            // unchanged.
            return(getTokenApi().isWTDisplayIDUnic(displayId));
    
        } catch (CCStorageException e) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "039"),
                e.getMessage(), (Throwable)e);
        } 
    }



    /**
     * Exports unassigned token.
     */
    public byte[][] exportUnassignedToken(String tokenName, String orgName)
            throws CCServerException {
        try {
            TokenDef tokenDef = getTokenApi().retrieveToken(tokenName,
                orgName);
            // The export goes by the DN stored with the token, not by name and org, so the token
            // must be retrieved first.
            CCDN tokenDN = BaseDN.makeDN(tokenDef.getDN());

            return(getTokenApi().exportUnassignedToken(tokenDN));
        } catch (CCStorageException e) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "035"),
                "Could not export token.", (Throwable)e);
        } catch (Throwable th) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "036"),
                "Unexpected server error.", th);
        }
    }
    
    /**
     * Exports token.
     */
    public byte[][] exportToken(String tokenName, String orgName)
            throws CCServerException {
        try {
            TokenDef tokenDef = getTokenApi().retrieveToken(tokenName,
                orgName);
            CCDN tokenDN = BaseDN.makeDN(tokenDef.getDN());

            return(getTokenApi().exportToken(tokenDN));
        } catch (CCStorageException e) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "038"),
                "Could not export token.", (Throwable)e);
        } catch (Throwable th) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "039"),
                "Unexpected server error.", th);
        }
    }


    /**
     * Imports a token.
     */
    public void importToken(byte[][] encTokenData, String orgName)
            throws CCServerException {
        // The 040 refusal is thrown inside this try and falls to the Throwable catch. Callers
        // therefore see 042, with 040 as the cause.
        try {
            //Check if operation permitted.
            if (!m_secFilter.isOperationPermitted(40))
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "040"), "Importing tokens is not permitted.");
            
            getTokenApi().importToken(encTokenData, orgName);
        } catch (CCStorageException e) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "041"),
                "Could not import token.", (Throwable)e);
        } catch (Throwable th) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "042"),
                "Unexpected server error.", th);
        }
    }

    public byte[] getEncryptedToken(String passPhrase, String tokenName, String orgName)
            throws CCServerException {
        try {
            TokenDef tokenDef = null;
            try {
                tokenDef = getTokenApi().retrieveToken(tokenName, orgName);
                // The passphrase is handed to storage, which builds the encrypted token from the
                // named token.
                return(getTokenApi().initializeToken(tokenName, orgName, passPhrase, 1));
            } catch (CCStorageException e) {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "044"),
                    "Could not get encrypted token.", (Throwable)e);
            }
        } catch (Throwable th) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "045"),
                "Unexpected server error.", th);
        }
    }
    
    /**
     * Updates PIN for token with pin type 'Server PIN Style'.
     */
    public void resetServerSidePin(long serialNo, String pin) throws CCStorageException, CCServerException {
        resetServerSidePin(serialNo, pin, false);
    }
    
    /**
     * Updates PIN for token with pin type 'Server PIN Style'.
     */
    public void resetServerSidePin(long serialNo, String pin, boolean overrideOperational) throws CCStorageException, CCServerException {
        // The token is read by serial number straight from storage, with no read filter. The
        // modify filter is applied later through updateToken.
        TokenDef tokenDef = retrieveToken(serialNo);
        
        //Be sure pin type option is 'server pin style'.
        if (tokenDef.getTokenInfo().getOptions().getPinTypeOption() != 16)
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "046"), "The token pin type is not Server Pin Style.  Token serial no: " + serialNo + ".");
            
        //Ok, we can proceed.  Set new pin.
        tokenDef.getTokenSrvX().setCurrentPIN(pin);
        
        //Set operational flag 2 if requested.
        if (overrideOperational)
          tokenDef.getTokenInfo().setOperationalFlag(2);
        
        //Update the token def.
        updateToken(tokenDef.getTokenInfo().getTokenName(), tokenDef.getTokenInfo().getOrgName(), tokenDef);
    }

    public void destory() {
	 // After this call, every method that uses a storage API or the filter fails on null. The
	 // instance cannot be reused.
	 m_tokenApi = null;
	 m_licenseApi = null;
	 m_containerApi = null;
	 m_bean = null;
         m_secFilter = null;
	 m_mailerApi = null;
	 m_userApi = null;
         m_operatorApi = null;
    }
    
    /**
     * Verifies token is active and can be used for authentication.
     */
    public static void verifyToken(com.drarinor.cryptoadmin.appserver.storageapi.ServerToken token)
        throws CCAuthRejectException {
	// Only the srvX active check decides this, and the state name is reported as part of the
	// rejection.
	if (!token.getSrvX().isActive()) {
            throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase, "047"),
                "Token '" + token.getInfo().getTokenName() + "/" + token.getInfo().getOrgName() +
                "' is in state " + token.getSrvX().getStateName() +
                " and cannot be used for authentication.");
        }
    }

    /**
     * Verifies token has authentication capability.
     */
    public static void verifyAuthenticationCapability(com.drarinor.cryptoadmin.appserver.storageapi.ServerToken token)
            throws CCAuthRejectException {

        // Bit 1 of the usage flags enables authentication. A template whose flags lack it produces
        // tokens that are always rejected here.
        if ((token.getInfo().getUsageFlags() & 1) == 0) {
            throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase, "048"),
                "Token '" + token.getInfo().getTokenName() + "/" + token.getInfo().getOrgName() +
                "' is not configured for authentication.");
        }
    }

    /**
     * Verifies token has signature capability.
     */
    public static void verifySignatureCapability(com.drarinor.cryptoadmin.appserver.storageapi.ServerToken token)
            throws CCAuthRejectException {

        // Bit 2 of the usage flags enables signatures. The default without a template is 1, so
        // such tokens fail this check.
        if ((token.getInfo().getUsageFlags() & 2) == 0) {
            throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase, "049"),
                "Token '" + token.getInfo().getTokenName() + "/" + token.getInfo().getOrgName() +
                "' is not configured to generate signatures.");
        }
    }

    //private methods.

    private CCBeanCommon getBean() {
        return(m_bean);
    }

    private TokenStorageApi getTokenApi() {
        return(m_tokenApi);
    }

    private MailerApi getMailerApi() {
        return(m_mailerApi);
    }

    private ContainerStorageApi getContainerApi() {
        return(m_containerApi);
    }

    private UserStorageApi getUserApi() {
        return(m_userApi);
    }

    private LicenseStorageApi getLicenseApi() {
        return(m_licenseApi);
    }

    private OperatorStorageApi getOperatorApi() {
        return(m_operatorApi);
    }

    private ConfigAndStatusLocal getCnSMgrLocal() {
        return(m_cnSMgrLocal);
    }

    private void setBean(CCBeanCommon bean) {
        m_bean = bean;
    }

    private void setContainerApi(ContainerStorageApi containerApi) {
        m_containerApi = containerApi;
    }

    private void setOperatorApi(OperatorStorageApi operatorApi) {
        m_operatorApi = operatorApi;
    }

    private void setTokenApi(TokenStorageApi tokenApi) {
        m_tokenApi = tokenApi;
    }

    private void setMailerApi(MailerApi mailerApi) {
        m_mailerApi = mailerApi;
    }

    private void setUserApi(UserStorageApi userApi) {
        m_userApi = userApi;
    }

    private void setLicenseApi(LicenseStorageApi licenseApi) {
        m_licenseApi = licenseApi;
    }

    private void setCnSMgrLocal(ConfigAndStatusLocal mgr) {
	    m_cnSMgrLocal = mgr;
    }

}
