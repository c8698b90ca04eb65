/*
 * Declares storage for users: creation, existence checks, retrieval by CCDN, user name, user id or
 * cell number, and token lookups per user and tokensrvx. It also covers searches, updates,
 * deletion and native authentication. getUserPropertiesApi exposes the related
 * UserPropertiesStorageApi. Several results are raw Vector or Collection values whose elements
 * need a cast.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.ServiceInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserPK;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.token.EncryptionDescriptor;

import java.util.Collection;
import java.util.Vector;

public interface UserStorageApi extends StorageBaseApi
{
    // Record manipulation methods
    public CCOID getSchema ()
            throws CCUnknownOIDException;

    // Atomic record manipulation methods
    public void create (Object user)
            throws CCStorageException;

    // User operations
    public UserPK createUser (UserInfo userinfo)
            throws CCStorageException;

    /**
     * The parameters are named tokensrvx and tokenname although the method is userExists; the
     * other overload takes a single user name.
     */
    public boolean userExists (String tokensrvx, String tokenname);

    public boolean userExists (String userName);

    public boolean exists (UserInfo user, boolean isExact);

    /**
     * retrieveUser is overloaded on CCDN and String, so a call with a bare null is ambiguous and
     * will not compile without a cast. retrieveUserEntry has the same pair of overloads.
     */
    public UserInfo retrieveUser (CCDN dn)
            throws CCStorageException;

    public UserInfo retrieveUserByUserId(String userId)
            throws CCStorageException;

    public Collection retrieveUsers (String tokensrvx)
            throws CCStorageException;

    public Vector retrieveAllUsers ()
            throws CCStorageException;

    public UserInfo retrieveUser (String userName)
            throws CCStorageException;

    public UserInfo retrieveUserByCellNum (String userName, String cellNum)
            throws CCStorageException;

    // returns CCEntry object
    public CCEntry retrieveUserEntry (String username)
            throws CCStorageException;

    /**
     * Each per-user token lookup takes a user name and a tokensrvx. retrieveNoOfLockedUserToken
     * returns an int; the others return Collections.
     */
    public Collection retrieveUserTokens (String username, String tokensrvx)
            throws CCStorageException;

    public Collection retrieveUserTokenNames(String username, String tokensrvx)
            throws CCStorageException;

    public Collection retrieveUserTokenNamesByActive(String username, String tokensrvx)
            throws CCStorageException;

    public Collection retrieveUserTokenNamesByActiveAndWT(String username, String tokensrvx)
            throws CCStorageException;

    public Collection retrieveUserTokenNamesByActiveAndCellNum(String username, String tokensrvx)
            throws CCStorageException;

    public int retrieveNoOfLockedUserToken (String username, String tokensrvx) 
            throws CCStorageException;


    // General operations
    public CCEntry retrieveUserEntry (CCDN startingPoint)
            throws CCStorageException;

    public Vector retrieveUserEntries (CCDN startingPoint, String uclass)
            throws CCStorageException;

    /**
     * The three searches share a starting CCDN, InfoBase filters and options, and a boolean named
     * exception. searchForUserName adds a uname String and returns one String.
     */
    public Collection searchUserNames(CCDN startingPoint, InfoBase uinfo,
                                      InfoBase options, boolean exception)
            throws CCStorageException;

    public String searchForUserName(CCDN startingPoint, InfoBase uinfo,
                                      InfoBase options, boolean exception, String uname)
            throws CCStorageException;

    public Vector searchUserEntries(CCDN startingPoint, InfoBase uinfo,
                                    InfoBase options, boolean exception)
            throws CCStorageException;

    /**
     * updateUser(String, UserInfo) and updateUserByUserName have the same parameter types, so only
     * the method name selects which one runs. updateUser(CCEntry) takes a whole entry instead.
     */
    public void updateUser (String username, UserInfo userinfo)
            throws CCStorageException;

    public void updateUserByUserName (String username, UserInfo userinfo)
            throws CCStorageException;

    public void updateUser (CCEntry userentry)
            throws CCStorageException;

    /**
     * Pairs with getUserNativeAuthentication, which takes the same user name and returns a
     * boolean.
     */
    public void updateUserNativeAuthentication(String username, boolean isTokenRequired)
            throws CCStorageException;

    public boolean getUserNativeAuthentication(String username)
            throws CCStorageException;

    /**
     * All three deletes return a boolean, keyed by CCDN, user name or user id respectively.
     */
    public boolean deleteUser (CCDN dn)
            throws CCStorageException;

    public boolean deleteUserbyUserName(String userName)
            throws CCStorageException;

    public boolean deleteUserByUserId (String userId)
            throws CCStorageException;

    //
    // Authentication operations
    //
    public void nativeAuthentication (String username,
                                      byte[] encryptedSWPacket)
            throws CCStorageException;

    /**
     * The four nativeAuthentication overloads add a ServiceInfo, an EncryptionDescriptor or both
     * to the user name and packet. All return void, so a caller gets only a normal return or a
     * thrown CCStorageException.
     */
    public void nativeAuthentication (String username,
                                      byte[] encryptedSWPacket,
                                      ServiceInfo service)
            throws CCStorageException;

    public void nativeAuthentication (String username,
                                      byte[] encryptedSWPacket,
                                      EncryptionDescriptor encprefs)
            throws CCStorageException;

    public void nativeAuthentication (String username,
                                      byte[] encryptedSWPacket,
                                      EncryptionDescriptor encprefs,
                                      ServiceInfo service)
            throws CCStorageException;

    // Handle internal state
    public void clear ();

    /**
     * Returns a UserPropertiesStorageApi, whose records are keyed by the same kind of String user
     * id that retrieveUserByUserId takes.
     */
    public UserPropertiesStorageApi getUserPropertiesApi();
    
} // End of UserStorageApi interface declaration
