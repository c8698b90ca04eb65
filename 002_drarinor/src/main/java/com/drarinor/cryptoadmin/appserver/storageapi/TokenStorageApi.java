/*
 * Declares the storage contract for tokens: creating, looking up, provisioning, searching,
 * updating, deleting and counting them. A token can be addressed by a TokenPK, a long id, a
 * tokensrvx with token name, or a CCDN. getTokenDN turns the name pair into the CCDN type that
 * retrieveTokenEntry, exportToken, retrieveEncryptedToken and one initializeToken overload accept.
 * Many lookups return raw Vector or Collection values, so callers cast each element. The
 * tokenExists checks, exists and clear declare no exception.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenPK;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.token.TokenInfo;

import java.util.Collection;
import java.util.Date;
import java.util.Vector;

public interface TokenStorageApi extends StorageBaseApi
{
    // Record manipulation methods
    public CCOID getSchema ()
            throws CCUnknownOIDException;

    // Token operations
    public CCDN getTokenDN (String tokensrvx, String tokenname)
            throws CCStorageException;

    /**
     * There are two creation paths, and both return a TokenDef. This one builds from a TokenInfo
     * plus its TokenSrvX, and the next takes a TokenDef directly. importXMLToken also takes a
     * TokenDef but returns nothing.
     */
    public TokenDef createToken (TokenInfo tokeninfo, TokenSrvX tksrvx)
            throws CCStorageException;

    public TokenDef createToken (TokenDef token)
            throws CCStorageException;

    public void importXMLToken (TokenDef token)
            throws CCStorageException;

    /**
     * The three tokenExists overloads take the same keys as the retrieveToken overloads (TokenPK,
     * tokensrvx with token name, long id). An existence check can therefore use the key of the
     * lookup that follows it.
     */
    public boolean tokenExists(TokenPK tk_pk);

    public boolean tokenExists(String tokensrvx, String tokenname);

    public boolean tokenExists(long tk_id);

    public boolean exists(TokenDef token, boolean isExact);

    public TokenDef retrieveToken (TokenPK tk_pk)
            throws CCStorageException;

    /**
     * The parameter is named tk_pk but is a long, so it matches tokenExists(long tk_id) rather
     * than the TokenPK overload.
     */
    public TokenDef retrieveToken (long tk_pk)
            throws CCStorageException;

    /**
     * Both expiry lookups take a from and a to Date; the signatures leave open whether the bounds
     * are inclusive.
     */
    public Collection retrieveRSAExpireToken (Date from, Date to)
            throws CCStorageException;

    public Collection retrieveExpireToken (Date from, Date to)
            throws CCStorageException;

    public TokenDef retrieveToken (String tokensrvx, String tokenname)
            throws CCStorageException;

    /**
     * The boolean gettokenDataFlag also appears on one retrieveAllTokens overload. Overloads
     * without it leave its effective value to the implementation.
     */
    public TokenDef retrieveToken (String tokensrvx,
                                   String tokenname,
                                   boolean gettokenDataFlag)
            throws CCStorageException;

    public Vector retrieveTokens (String tokensrvx,
                                  String tokenname,
                                  String tokentype)
            throws CCStorageException;

    public Vector retrieveAllTokens()
            throws CCStorageException;

    public Vector retrieveAllTokens(boolean gettokenDataFlag)
            throws CCStorageException;


    public Vector retrieveAllKT2Tokens()
            throws CCStorageException;

    /**
     * Takes the same two Strings as retrieveAllTokensByOwnerOrgName but returns a Collection
     * instead of a Vector. Owner name comes first and organization second; a swapped pair still
     * compiles.
     */
    public Collection retrieveTokensByOwnerOrgName(String ownerName,
                                                   String ownerOrgName)
            throws CCStorageException;


    public Vector retrieveAllTokensByOwnerOrgName(String ownerName,
                                                  String ownerOrgName)
            throws CCStorageException;

    public Collection retrieveOwnerTokenNames(String ownerName,
                                              String ownerOrgName)
            throws CCStorageException;

    public Collection retrieveOwnerTokenNamesByActiveState(String ownerName,
                                                           String entryOrgName)
            throws CCStorageException;

    /**
     * Unlike the neighbouring name lookups, this returns a single String, not a Collection.
     */
    public String retrieveOwnerTokenNamesByActiveStateAndWT(String ownerName,
                                                            String entryOrgName)
            throws CCStorageException;

    public int retrieveNoOfLockedOwnerToken (String ownerName,
                                             String entryOrgName)
            throws CCStorageException;

    public CCEntry retrieveTokenEntry (CCDN dn)
            throws CCStorageException;

    //
    // Provisioning operations
    //

    public byte[][] exportToken (CCDN tokendn)
            throws CCStorageException;

    public byte[][] exportUnassignedToken (CCDN tokendn)
            throws CCStorageException;

    /**
     * protectedInitData has the byte[][] shape that exportToken and exportUnassignedToken return,
     * with the owner serial number passed alongside it as a String.
     */
    public void importToken (byte[][] protectedInitData,
                             String ownerSerialNumber)
            throws CCStorageException;

    /**
     * One initializeToken overload addresses the token by tokensrvx and name, the other by CCDN.
     * Both take dommodPassword and productType and return a byte[]; initializeDownLoadableToken
     * has only the name-pair form.
     */
    public byte[] initializeToken (String tokensrvx,
                                   String tokenname,
                                   String dommodPassword,
                                   int productType)
            throws CCStorageException;

    public byte[] initializeToken (CCDN dn,
                                   String dommodPassword,
                                   int productType)
            throws CCStorageException;

    public byte[] initializeDownLoadableToken (String tokensrvx,
                                               String tokenname,
                                               String dommodPassword,
                                               int productType)
            throws CCStorageException;

    public byte[] retrieveEncryptedToken (CCDN tokendn)
            throws CCStorageException;

    // General operations
    public Vector retrieveTokenEntries (CCDN startingPoint, String tokenType)
            throws CCStorageException;


    /**
     * searchTokenNames and searchTokenEntries take identical arguments: a starting CCDN, a token
     * type, and filters and options as InfoBase. They differ only in returning a Collection or a
     * Vector.
     */
    public Collection searchTokenNames(CCDN startingPoint,
                                       String tokentype,
                                       InfoBase filters,
                                       InfoBase options)
            throws CCStorageException;

    public Vector searchTokenEntries(CCDN startingPoint,
                                     String tokentype,
                                     InfoBase filters,
                                     InfoBase options)
            throws CCStorageException;

    /**
     * The three updateToken overloads differ by arity. Four arguments address the token by
     * tokensrvx and name, five split the name into owner and token short names, and two take only
     * the TokenInfo and TokenSrvX.
     */
    public TokenDef updateToken (String tokensrvx, String tokenname, TokenInfo tokeninfo, TokenSrvX tksrvx)
            throws CCStorageException;


    public TokenDef updateToken (String tokensrvx, String ownerShortname, String tokenShortname, TokenInfo tokeninfo, TokenSrvX tksrvx)
            throws CCStorageException;


    public TokenDef updateToken (TokenInfo tokenInfo, TokenSrvX tokenSrvX)
            throws CCStorageException;

    public boolean isWTDisplayIDUnic(String theobeldId)
            throws CCStorageException;


    public void markTokenCorrupted (TokenDef tokendef)
            throws CCStorageException;

    public Collection retrieveAssignedTokens ()
            throws CCStorageException;

    /**
     * deleteToken returns a boolean, whereas markTokenCorrupted and importToken return nothing.
     */
    public boolean deleteToken (TokenDef token)
            throws CCStorageException;

    // Token reporting
    public int retrieveAllTokensCount ()
            throws CCStorageException;

    public int retrieveTokensCount (String arg)
            throws CCStorageException;

    public int retrieveNoOwnerTokens(String ownerOrgName)
            throws CCStorageException;

    public int retrieveNoOwnerTokensByUserId(String ownerUserId)
            throws CCStorageException;

    public int consumedTokenCapacity ()
            throws CCStorageException;

    public Vector retrieveTokensByOwner(String ownerName)
            throws CCStorageException;

    /**
     * Both user-id lookups take the same String and return raw Vectors. Only the method name tells
     * a TokenDef result from a token result, since the signatures do not enforce it.
     */
    public Vector retrieveTokenDefsByOwnerUserId(String ownerUserId)
            throws CCStorageException;
    public Vector retrieveTokensByOwnerUserId(String ownerUserId)
        throws CCStorageException;


    // Handle internal state
    public void clear ();

} // End of TokenStorageApi interface declaration
