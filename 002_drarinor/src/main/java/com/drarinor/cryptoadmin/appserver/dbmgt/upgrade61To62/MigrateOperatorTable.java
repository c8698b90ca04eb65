/*
 * Migration step that marks the operator stored as "admin", and that operator's token, as owned by
 * the super-operator. The constructor builds a connection manager for the "User" file and gets
 * operator and token storage APIs from StorageFactory for the "Operator" and "Token" entries.
 * start() reads the operator, sets its owner name and role, and writes it back. It then fetches
 * the operator's token by token name and organisation, sets the token's owner name, and updates
 * it. No step catches exceptions, so a storage error stops start at that point.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62;

import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.storageapi.OperatorStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

public class MigrateOperatorTable {

   private static final CCUniqueMsgId umiStdMsgNo
         = new CCUniqueMsgId("999", "999", "999");

   private DatabaseConnectionManager connectManager = null;

   private ConfigAndStatus configNStatus;
   /**
    * initialize never sets this field, so it is null unless setUserApi is called.
    */
   private UserStorageApi userApi;
   private OperatorStorageApi operatorStorageApi;
   private TokenStorageApi tokenStorageApi;

   public MigrateOperatorTable(Properties dbConnectProps) throws CCStorageException {
      // Construction fails if the User properties file cannot be loaded or its driver class is
      // missing, before any storage API is requested.
      setConnectManager(new DatabaseConnectionManager(
              dbConnectProps.getProperty("User", "")));
      initialize(dbConnectProps);
   }

   //-------------------------------------------------------------------------
   //  INITIALIZATION.
   //-------------------------------------------------------------------------
   /**
    * Initialize the object - set up storage apis etc.
    */
   private void initialize( Properties dbConnectProps) throws CCStorageException {
       
        // These calls pass only the selector and the file path, without the full property set.
        setOperatorStorageApi((OperatorStorageApi) StorageFactory.getStorageApi(6,
                                 dbConnectProps.getProperty("Operator", "")));
        setTokenStorageApi((TokenStorageApi) StorageFactory.getStorageApi(13,
                                 dbConnectProps.getProperty("Token", "")));
        setConfigNStatus(new ConfigAndStatus(dbConnectProps.getProperty("Configuration","")));
    }

    public void start() throws CCStorageException {
       
        OperatorInfo info = getOperatorStorageApi().retrieveOperator("admin");
        // The organisation is read from the stored operator and then used as the second key of the
        // token lookup.
        String orgName = info.getOrgName();
        info.setOwnerName(OperatorInfo.superOperatorOwnerName());
        // Owner name and role both receive the same super-operator value.
        info.setRole(OperatorInfo.superOperatorOwnerName());
        // The operator is saved before the token is touched, so a later failure on the token
        // leaves this change in place.
        getOperatorStorageApi().updateOperator("admin", info);

        String tokenName = info.getTokenName();

        TokenDef token = getTokenStorageApi().retrieveToken(tokenName, orgName);
        token.getTokenInfo().setOwnerName(OperatorInfo.superOperatorOwnerName());
        // The update key comes from the token's own info rather than from tokenName and orgName,
        // and the token's TokenSrvX is passed back as it was retrieved.
        getTokenStorageApi().updateToken(token.getTokenInfo().getTokenName(), token.getTokenInfo().getOrgName(),
                    token.getTokenInfo(),
                    token.getTokenSrvX());

    }


    /**
     * @return Returns user api.
     */
    public UserStorageApi getUserApi() {
        return userApi;
    }

    /**
     * @param userApi Sets user api.
     */
    public void setUserApi(UserStorageApi userApi) {
        this.userApi = userApi;
    }


    /**
     * @return Returns Operator Storage Api.
     */
    public OperatorStorageApi getOperatorStorageApi() {
        return operatorStorageApi;
    }

    /**
     * @param operatorStorageApi Sets Operator Storage Api.
     */
    public void setOperatorStorageApi(OperatorStorageApi operatorStorageApi) {
        this.operatorStorageApi = operatorStorageApi;
    }

    /**
     * @return Returns Token Storage Api.
     */
    public TokenStorageApi getTokenStorageApi() {
        return tokenStorageApi;
    }

    /**
     * @param tokenStorageApi Sets Token Storage Api.
     */
    public void setTokenStorageApi(TokenStorageApi tokenStorageApi) {
        this.tokenStorageApi = tokenStorageApi;
    }

    //  Get/Set the currently read Configuration.
    private ConfigAndStatus getConfigNStatus() {
        return configNStatus;
    }
    private void setConfigNStatus(ConfigAndStatus cfgStatus) {
        configNStatus = cfgStatus;
    }

    //  Get the JDBC connection manager.
    public DatabaseConnectionManager getConnectManager() {
        return connectManager;
    }

    public void setConnectManager(DatabaseConnectionManager mgr) {
        connectManager = mgr;
    }

}
