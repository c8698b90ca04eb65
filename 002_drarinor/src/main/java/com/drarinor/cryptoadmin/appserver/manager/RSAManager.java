/*
 * Imports users and SecurID token records into the storage layer, and builds and mails a report of
 * tokens that expire soon. The constructor fetches the storage APIs from StorageFactory and keeps
 * them in fields that every method reads through the private getters. The import methods do not
 * throw for individual items: each item's problems become text in a returned collection, and items
 * that had no problems are left out. The report method gathers three date windows of expiring
 * tokens into one buffer and hands it to issueEMail. After destory() clears the fields, no other
 * instance method can be used.
 */
package com.drarinor.cryptoadmin.appserver.manager;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.ejb.SecurityFilter;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ImportableUser2;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCTokenNotFoundException;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.cryptoadmin.token.CCTokenException;
import com.drarinor.cryptoadmin.token.SIDToken;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Instances hold storage handles, a bean and a security filter, so one manager serves one bean
 * context. The nodb constructor leaves the user and container APIs null, which limits that
 * instance to the token-only paths, importSIDTokens and addSecureIDToken.
 */
public class RSAManager implements Serializable {

    private CCBeanCommon m_bean;
    private ContainerStorageApi m_containerApi;
    private TokenStorageApi m_tokenApi;
    private UserStorageApi m_userApi;
    /**
     * Used only by addSecureIDToken: filterCreate turns the assembled TokenDef into the one that
     * is stored.
     */
    private SecurityFilter m_secFilter;

    private static final long ONE_DAY = 86400000L; //1000 * 60 * 60 * 24
    /**
     * The constants are long because ONE_DAY is long; 30 days is 2,592,000,000 ms, which would
     * overflow an int.
     */
    private static final long TIME_30DAYS = 30 * ONE_DAY;
    private static final long TIME_60DAYS = 60 * ONE_DAY;
    private static final long TIME_90DAYS = 90 * ONE_DAY;

    /**
     * These are per-instance SimpleDateFormat objects, and that class is not thread-safe, so
     * threads must not share a manager while formatting reports.
     */
    private final SimpleDateFormat sm_dateFormat = new SimpleDateFormat("EEE, d MMM yyyy");
    private final SimpleDateFormat sm_dateMYFormat = new SimpleDateFormat("MMM yyyy");

    /**
     * Base for every CCUniqueMsgId this class raises or logs; only the suffix changes per message.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("031", "004");

    public RSAManager(CCBeanCommon bean, SecurityFilter in_secFilter) throws CCStorageException {
        setBean(bean);
        // setBean must run first, because each factory call reads the bean through getBean().
        setContainerApi((ContainerStorageApi)StorageFactory.getStorageApi(18, getBean()));
        setUserApi((UserStorageApi)StorageFactory.getStorageApi(16, getBean()));
        setTokenApi((TokenStorageApi)StorageFactory.getStorageApi(13, getBean()) );
        m_secFilter = in_secFilter;

    }

    // Only the token api is set up; the container and user apis stay null
    public RSAManager(CCBeanCommon bean, SecurityFilter in_secFilter, boolean nodb) throws CCStorageException {
        try {
            setBean(bean);
            setContainerApi(null);
            setUserApi(null);
            setTokenApi((TokenStorageApi)StorageFactory.getStorageApi(13, getBean()) );
            m_secFilter = in_secFilter;
        }
        catch (Exception e) {
            ;
        }

    }

    /**
     * Returns one text entry per user that produced a message. For each ImportableUser2, it reuses
     * an existing user or creates one, then assigns that user's named tokens from in_groupPath.
     * Unlike the token import, it needs the container and user APIs.
     */
    public Collection importRSAUsers(String in_groupPath, CCDN in_domain, Collection in_users) throws CCServerException {

        // A null collection raises CCServerException; an empty one just yields an empty result
        // list.
        if (in_users == null || in_users.size() < 0) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "001"), "Users are not importable.");
        }
        // Read once for the whole import. Without an SQL DN store, users missing from storage are
        // reported and skipped instead of created.
        boolean sqlDn = getContainerApi().isSQLDN();
        int importedNo = 0;
        int errorNo = 0;
        String errorMessage = "";
        ImportableUser2 user = null;

        String domainName = in_domain.getDN();

        Collection errorMessages = new ArrayList();

        Iterator iter = in_users.iterator();
        UserInfo userProfile = null;
        CCEntry entry = null;
        boolean userProfileExists = true;
        boolean firstToken = true;
        String userId = null;
        while (iter.hasNext()) {
            try {
                // These variables live outside the loop, so they are reset for every user;
                // otherwise a previous user's messages, profile or first-token flag would carry
                // over.
                userProfileExists = true;
                firstToken = true;
                errorMessage = "";
                userProfile = null;
                user = (ImportableUser2)iter.next();
                try {
                    // A successful lookup means the user already exists. The "already exists" note
                    // is recorded, but the user's tokens are still assigned, using the stored
                    // profile's user id.
                    entry = getUserApi().retrieveUserEntry(user.getUsername());
                    errorMessage += "User Name: " + user.getUsername() + " already exists.\n";
                    userProfileExists = true;
                    userProfile = (UserInfo) entry.getInfo();
                    userId = userProfile.getUserId();
                }
                catch (CCNotInDatabaseException e) {
                    if (!sqlDn) {
                        errorMessage += "User Name: " + user.getUsername() + " cannot create in LDAP enabled database.\n";
                        insertUserErrorMessage(errorMessages, user.getUsername(), errorMessage);
                        continue;
                    }
                    userProfileExists = false;
                }
                if (!userProfileExists) {
                    userProfile = new UserInfo(UserInfo.setDefaultValues());
                    userProfile.setFirstName(user.getFirstName());
                    userProfile.setLastName(user.getLastName());
                    userProfile.setEMail(user.getEmail());
                    // The string "<no such element>" is treated like null, and the field is stored
                    // as an empty string.
                    if (user.getMobile() != null && !user.getMobile().equals("<no such element>")) {
                        userProfile.setCellNo(user.getMobile());
                    }
                    else {
                        userProfile.setCellNo("");
                    }
                    if (user.getPhone() != null && !user.getPhone().equals("<no such element>")) {
                        userProfile.setPhoneNo(user.getPhone());
                    }
                    else {
                        userProfile.setPhoneNo("");
                    }
                    // users without a user name cannot be created
                    if (user.getUsername() == null || (user.getUsername().trim()).equals("")) {
                        errorNo++;
                        errorMessage += "Cannot create user '" + user.getFirstName() + " " + user.getLastName() + "'. Empty username not permitted.\n";
                        insertUserErrorMessage(errorMessages, user.getUsername(), errorMessage);
                        continue;
                    }
                    userProfile.setUserName(user.getUsername());
                    userProfile.setGroupName(domainName);

                    // A failed create reports the error and skips all of this user's tokens.
                    try {
                        this.getUserApi().createUser(userProfile);
                    }
                    catch (CCStorageException e) {
                        errorNo++;
                        errorMessage += "Cannot create user. User Name: " + user.getUsername() + " Error: " + e.getMessage() + "\n";
                        insertUserErrorMessage(errorMessages, user.getUsername(), errorMessage);
                        continue;
                    }
                    // The owner id for the token assignments is read from the profile after
                    // createUser has run.
                    userId = userProfile.getUserId();
                }

                // Assign the user's tokens. The first token is named after the user
                // if that name is still free; the others get username + ":" + serial#.
                Enumeration tokEnum = user.getTokenNames().elements();
                while (tokEnum.hasMoreElements()) {
                    String tokName = (String) tokEnum.nextElement();
                    TokenDef tokenDef = null;
                    try {
                        // Tokens are looked up by name inside in_groupPath. The updated token
                        // keeps its own org unit, which is also the place where the friendly name
                        // is checked.
                        tokenDef = this.getTokenApi().retrieveToken(tokName, in_groupPath);
                        String oldTokName = tokenDef.getTokenInfo().getTokenName();
                        String oldOrgUnit = tokenDef.getTokenInfo().getOrgName();
                        long serNo = tokenDef.getTokenInfo().getSerialNo();
                        String tOwnerId = tokenDef.getTokenInfo().getOwnerUserId();
                        // A token counts as free when its owner is null or equals
                        // TokenInfo.defaultOwnerName(). Any other owner is reported, and that
                        // token is skipped while the user's remaining tokens are still processed.
                        if (tOwnerId != null && !tOwnerId.equals(TokenInfo.defaultOwnerName())) {
                            //token is owned already.
                            errorMessage += "Token name: " + tokName + ".  Cannot assign token to user '" + user.getUsername() + "'.  The token is already assigned.\n";
                            continue;
                        }
                        // These changes are made only to the in-memory TokenDef; nothing reaches
                        // storage until updateToken.
                        tokenDef.getTokenInfo().setOwnerUserId(userId);

                        tokenDef.getTokenSrvX().setState(TokenSrvX.TS_Active);
                        tokenDef.getTokenSrvX().setStateChangeDate(new CCDate());

                        String tokenFriendlyName = "";
                        String tokenMaybeName = "";
                        if (firstToken) {
                            tokenFriendlyName = userProfile.getUserName();
                            // The lookup succeeds only when a token already has the bare user
                            // name, and then the name gets the serial suffix. firstToken stays
                            // true in that case, so the next token checks again. Example: user
                            // jdoe with tokens 123 and 456, with "jdoe" unused: the first becomes
                            // "jdoe", and the second becomes "jdoe:456".
                            try {
                                getTokenApi().retrieveToken(
                                        tokenFriendlyName,
                                        oldOrgUnit);
                                tokenFriendlyName = userProfile.getUserName() + ":" + serNo;
                            }
                            catch (CCTokenNotFoundException tnf) {
                                firstToken = false;
                            }
                        }
                        else {
                            tokenFriendlyName = userProfile.getUserName() + ":" + serNo;
                        }

                        tokenDef.getTokenInfo().setTokenName(tokenFriendlyName);

                        try {
                            // The old name and org unit identify the stored record, because the
                            // in-memory name has already been replaced. A failed update is
                            // reported, but the loop goes on to the next token.
                            getTokenApi().updateToken(oldTokName, oldOrgUnit,
                                                      tokenDef.getTokenInfo(), tokenDef.getTokenSrvX());
                        }
                        catch (CCStorageException e6) {
                            errorMessage += "Token name: " + tokName + ".  Cannot assign token to user '" + user.getUsername() + "'.  Error: " + e6.getMessage() + ".\n";
                        }

                    }
                    catch (CCTokenNotFoundException e1) {
                        // A token name that is not found is reported, and the user's other tokens
                        // are still processed.
                        errorMessage += "Cannot retrieve token with token name: " + tokName;
                    }
                }

            }
            catch (CCStorageException e7) {
                errorNo++;
                errorMessage += "Error message: " + e7.getMessage() + "\n";
                insertUserErrorMessage(errorMessages, user.getUsername(), errorMessage);
                continue;
            }
            // An entry is added only for a non-empty message. A newly created user whose tokens
            // all assign cleanly yields nothing, while an existing user always yields at least the
            // "already exists" note.
            insertUserErrorMessage(errorMessages, user.getUsername(), errorMessage);
        }
        return errorMessages;
    }

    /**
     * Prefixes the accumulated text with the user name; a null or empty message adds nothing.
     */
    private void insertUserErrorMessage(Collection errorMessages, String userName, String errorMessage) {
        if (errorMessage != null && !errorMessage.equals("")) {
            errorMessages.add("Error processing RSA user.  User Name: " + userName + ".\n" + errorMessage);
        }
    }

    /**
     * Adds each SIDToken to in_orgUnit through addSecureIDToken and collects failures keyed by
     * serial number. Only the token API and the security filter are used, so this also works on a
     * nodb instance.
     */
    public Collection importSIDTokens(String in_orgUnit, Collection in_sidTokens) throws CCServerException {
        if (in_sidTokens == null || in_sidTokens.size() < 0) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "001"), "Secure ID tokens are not importable.");
        }
        String errorMessage = "";
        Collection errorMessages = new ArrayList();
        Iterator sidIter = in_sidTokens.iterator();
        SIDToken sidToken = null;
        while (sidIter.hasNext()) {
            errorMessage = "";
            sidToken = (SIDToken)sidIter.next();
            errorMessage = addSecureIDToken(sidToken, in_orgUnit);
            insertTokenErrorMessage(errorMessages, sidToken.getSerialNo(), errorMessage);
        }
        return errorMessages;
    }

    /**
     * Same rule as insertUserErrorMessage: only non-empty messages become entries.
     */
    private void insertTokenErrorMessage(Collection errorMessages, long serialNo, String errorMessage) {
        if (errorMessage != null && !errorMessage.equals("")) {
            errorMessages.add("Error to import RSA token.  Token serial no: " + serialNo + ".\n" + errorMessage);
        }
    }

    /**
     * Returns an empty string on success, or one message explaining why the token was not stored.
     * It never throws for a storage or encryption failure.
     */
    public String addSecureIDToken(SIDToken in_sidToken, String in_orgUnit) {
        String result = "";
        TokenInfo info = new TokenInfo(TokenInfo.setDefaultValues());
        info.setOrgName(in_orgUnit);
        // A CCTokenException from these option setters is only printed, and the token is still
        // built with whatever options took effect.
        try {
            info.getOptions().setPhoneDisplay(false);
            info.getOptions().setResponseLength(6);
            info.getOptions().setPinTypeOption(16);
            info.getOptions().setAllowOffMode(false);
        }
        catch (CCTokenException e) {
            e.printStackTrace();
        }

        TokenSrvX srvX = new TokenSrvX(TokenSrvX.setDefaultValues());
        info.setSerialNo(in_sidToken.getSerialNo());
        // The token's name comes from this call, so it must happen before the tokenExists check
        // below, which uses getTokenName().
        info.setUnassignedName();
        srvX.setPropertiesFlag(1);
        srvX.setStartDate(in_sidToken.getStart());
        srvX.setExpiryDate(in_sidToken.getExpiry());
        srvX.setLicenseType(19);

        // An existing token with the same name in the org unit is left untouched and reported as a
        // duplicate.
        if (getTokenApi().tokenExists(info.getTokenName(), in_orgUnit)) {
            result += "SecureID token " + info.getTokenName() + " was not added, it is already present.";
            return result;
        }


        TokenDef encryptedTokenDef = null;
        try {
            // encryptData receives the partly filled info, so the serial number, org name and
            // options set above are already in place when the key is encrypted.
            info.setKey(TokenInfo.encryptData(info, in_sidToken.getKey()));
            info.setKeyType(48);
            info.setAuxParameter(new byte[8]);
            info.setChallenge(new byte[8]);
            info.setTokenType((short) 10);
            // A random initial PIN is generated with the length configured in the default
            // TokenSrvX values.
            srvX.setInitialPIN(TokenSrvX.makeRandomPIN(srvX.getInitialPINLength()));
            srvX.setState(TokenSrvX.TS_UnAssigned);
            srvX.setLicenseNo(TokenSrvX.defaultLicenseNo());
            TokenDef tokenDef = new TokenDef(info, srvX);
            encryptedTokenDef = (TokenDef) m_secFilter.filterCreate(tokenDef);
            getTokenApi().createToken(encryptedTokenDef);
        }
        catch (Throwable e2) {
            // Catching Throwable means any failure in encryption, filtering or storage is turned
            // into a message instead of propagating.
            result += "Unable to add SecureID token " + info.getTokenName() + ". Error: " + e2.getMessage();
        }
        return result;
    }

    /**
     * Emails the report to `to` and returns true only if at least one window has tokens and the
     * mail was sent. It returns false if any retrieval or the send fails, and also when every
     * window is empty even though the mail went out. Tokens found here need the user API to
     * resolve owners.
     */
    public boolean generateRSATokenExpirationReport(Session in_session, String to) {
        StringBuffer buf = new StringBuffer();
        // The period starts on the first day of the current month at 00:00:01 local time. Run in
        // mid-March, the windows end on 31 March, 30 April and 30 May. Each window adds a fixed
        // number of milliseconds, so a daylight-saving change moves the end's clock time by an
        // hour.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 1);
        cal.set(Calendar.MILLISECOND, 0);
        Date startDate = cal.getTime();
        long millis = startDate.getTime();

        Date endDate1 = new Date(millis + TIME_30DAYS);
        Date endDate2 = new Date(millis + TIME_60DAYS);
        Date endDate3 = new Date(millis + TIME_90DAYS);

        Collection tokens30;
        Collection tokens60;
        Collection tokens90;
        tokens30 = tokens60 = tokens90 = null;
        buf.append("*** Tokens expiring between " + sm_dateFormat.format(startDate) + " and " + sm_dateFormat.format(endDate1) + " ***\n\n");
        try {
            // All three windows start at startDate, so each larger window covers the span of the
            // smaller ones.
            tokens30 = getTokenApi().retrieveExpireToken(startDate, endDate1);
            if (tokens30.size() == 0) {
                buf.append("There are no tokens expiring between " + sm_dateFormat.format(startDate) + " and " + sm_dateFormat.format(endDate1) + ".\n\n");
            } else {
                buf.append("There are " + tokens30.size() + " token(s) that expire between " + sm_dateFormat.format(startDate) + " and " + sm_dateFormat.format(endDate1) + ".\n\n");
                buf.append(appendRSAReport(tokens30));
            }
        }
        catch (CCStorageException e) {

            CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "901"), "Error generating 30 days RSA expiration report.");
            // A retrieval failure logs the error and returns before any mail is sent, so nothing
            // partial goes out.
            return false;
        }
        buf.append("\n\n-------------------------------------------------\n\n");
        buf.append("*** Tokens expiring between " + sm_dateFormat.format(startDate) + " and " + sm_dateFormat.format(endDate2) + " ***\n\n");
        try {
            tokens60 = getTokenApi().retrieveExpireToken(startDate, endDate2);
            if (tokens60.size() == 0) {
                buf.append("There are no tokens expiring between " + sm_dateFormat.format(startDate) + " and " + sm_dateFormat.format(endDate2) + ".\n\n");
            } else {
                buf.append("There are " + tokens60.size() + " token(s) that expire between " + sm_dateFormat.format(startDate) + " and " + sm_dateFormat.format(endDate2) + ".\n\n");
                buf.append(appendRSAReport(tokens60));
            }
        }
        catch (CCStorageException e) {
            CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "902"), "Error generating 60 days RSA expiration report.");
            return false;
        }
        buf.append("\n\n-------------------------------------------------\n\n");
        buf.append("*** Tokens expiring between " + sm_dateFormat.format(startDate) + " and " + sm_dateFormat.format(endDate3) + " ***\n\n");
        try {
            tokens90 = getTokenApi().retrieveExpireToken(startDate, endDate3);
            if (tokens90.size() == 0) {
                buf.append("There are no tokens expiring between " + sm_dateFormat.format(startDate) + " and " + sm_dateFormat.format(endDate3) + ".\n\n");
            } else {
                buf.append("There are " + tokens90.size() + " token(s) that expire between " + sm_dateFormat.format(startDate) + " and " + sm_dateFormat.format(endDate3) + ".\n\n");
                buf.append(appendRSAReport(tokens90));
            }
        }
        catch (CCStorageException e) {
            CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "903"), "Error generating 90 days RSA expiration report.");
            return false;
        }

        // The report is always sent; the result tells whether any token expires
        boolean hasTokens = true;
        // Short-circuit evaluation is safe here, because reaching this line means all three
        // retrievals returned collections.
        if (tokens30.size() == 0 && tokens60.size() == 0 && tokens90.size() == 0)
            hasTokens = false;

        try {
            // The mail is sent even when all three windows are empty; only a MessagingException
            // stops it.
            issueEMail(in_session, startDate, buf.toString(), to);
        }
        catch (MessagingException e) {
            CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "903"), "Error sending out the RSA expiration report.");
            return false;
        }

        return hasTokens;
    }

    /**
     * Builds one line per token with owner name, serial number and expiry date. A missing user API
     * gives a NullPointerException here, which the catch below does not handle.
     */
    private StringBuffer appendRSAReport(Collection in_tokens) {
        StringBuffer result = new StringBuffer();
        Iterator iter = in_tokens.iterator();
        TokenDef token = null;
        String userId = null;
        UserInfo user = null;
        String userName = "";
        long tokenNum;
        CCDate expiryDate;
        while (iter.hasNext()) {
            token = (TokenDef)iter.next();
            userId = token.getTokenInfo().getOwnerUserId();
            try {
                // The owner is resolved by user id. A token without a resolvable owner raises
                // CCStorageException, which is logged at debug level and shown as "<not
                // assigned>".
                user = getUserApi().retrieveUserByUserId(userId);
                userName = user.getUserName();
            }
            catch (CCStorageException e) {
                CCBeanProgram.getOperationalLog().debug(
                        new CCUniqueMsgId(sm_umiBase, "901"),
                        "Failed to locate user for token" + token.getTokenInfo().getSerialNo() + ".", e);
                userName ="<not assigned>";
            }

            tokenNum = token.getTokenInfo().getSerialNo();
            expiryDate = token.getTokenSrvX().getExpiryDate();

            result.append("User Name: " + userName + " Token serial no: " +
                    tokenNum + " Expiry date: " + sm_dateFormat.format(expiryDate.getDate()) + "\n");
        }
        return result;
    }

    /**
     * Sends the report as the single text part of a multipart message through the given mail
     * Session. _aReportPeriod is used only for the month and year in the subject.
     */
    protected void issueEMail( Session _aJvmJavaMail,
                               Date         _aReportPeriod,
                               String       _aReport,
                               String         _to ) throws MessagingException {
        // Stays an empty string if the local address cannot be determined
        String fromHost = "";
        try {
            fromHost = InetAddress.getLocalHost().getHostAddress();
        }
        catch (Exception e) {
        }

        // A malformed address makes the InternetAddress constructor throw AddressException, a
        // MessagingException that reaches the caller.
        Message aMessage = new MimeMessage( _aJvmJavaMail ) ;
        BodyPart aBodyPart = new MimeBodyPart();

        aBodyPart.setText( _aReport ) ;

        MimeMultipart aProduct = new MimeMultipart();
        aProduct.addBodyPart( aBodyPart ) ;
        aMessage.setContent( aProduct ) ;

        // Subject line of the email looks like:
        //
        //        Expiration Report for <month year> on Server: <local address>
        //
        aMessage.setSubject( "Expiration Report for "                          +
                             sm_dateMYFormat.format( _aReportPeriod )          +
                             " on Server: " + fromHost ) ;

        // set the recipients here
        aMessage.setRecipient(
           Message.RecipientType.TO,
           new InternetAddress( _to ) );

        // The same address is used as recipient, sender and reply-to.
        aMessage.setFrom( new InternetAddress( _to ) );
        // Put in reply to header so mail client knows where to send a reply to
        InternetAddress[] replyTo = { new InternetAddress( _to ) } ;
        aMessage.setReplyTo( replyTo ) ;
        aMessage.setSentDate( new Date() );

        Transport.send( aMessage ) ;
    }

    /**
     * Drops every reference. Any later call that reaches a storage API or the filter will fail
     * with NullPointerException.
     */
    public void destory() {
        m_tokenApi = null;
        m_containerApi = null;
        m_bean = null;
        m_secFilter = null;
        m_userApi = null;
    }

    private CCBeanCommon getBean() {
        return m_bean;
    }

    private TokenStorageApi getTokenApi() {
        return m_tokenApi;
    }

    private ContainerStorageApi getContainerApi() {
        return m_containerApi;
    }

    private UserStorageApi getUserApi() {
        return m_userApi;
    }

    private void setBean(CCBeanCommon in_bean) {
        m_bean = in_bean;
    }

    private void setContainerApi(ContainerStorageApi in_containerApi) {
        m_containerApi = in_containerApi;
    }

    private void setTokenApi(TokenStorageApi api) {
        m_tokenApi = api;
    }

    private void setUserApi(UserStorageApi api) {
        m_userApi = api;
    }


    /**
     * Prints the three window end dates and a sample header to standard output; it touches neither
     * storage nor mail.
     */
    public static void main(String[] args ) {

        try {

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 1);
            Date today = cal.getTime();

            // 1000 * 60 * 60 * 24 is 86,400,000, which fits in an int, so the multiplication does
            // not overflow before widening to long.
            long day = 1000 * 60 * 60 * 24;
            long d = today.getTime();
            Date endDate1 = new Date( d + 30 * day);
            Date endDate2 = new Date( d + 60 * day);
            Date endDate3 = new Date( d + 90 * day);

            System.out.println(endDate1);
            System.out.println(endDate2);
            System.out.println(endDate3);

         Collection tokens30;
         Collection tokens60;
         Collection tokens90;

         tokens30 = tokens60 = tokens90 = null;

         SimpleDateFormat sdf = new SimpleDateFormat(
               "EEE, d MMM yyyy");


         StringBuffer buf = new StringBuffer();
         buf.append("*** RSA Tokens expires between ");
         buf.append(sdf.format(today));
         buf.append(" and ");
         buf.append(sdf.format( endDate1));
         buf.append(" ***\n\n");

         System.out.println(buf.toString());


        }

        catch (Exception e) {
            e.printStackTrace();
        }

     }

}
