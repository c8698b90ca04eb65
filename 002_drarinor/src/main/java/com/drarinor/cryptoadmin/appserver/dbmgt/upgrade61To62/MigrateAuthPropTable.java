/*
 * Migration step that rewrites the owner name of each stored property record from an owner path to
 * a numeric id. The constructor builds a DatabaseConnectionManager for the "User" data source,
 * only to read its type, and gets user, container and property storage APIs from StorageFactory.
 * start() loads every property record and resolves each owner through the container API. A group
 * owner gets its group id, but only when the user data source is jdbc; an owner under the tokens
 * path is left unchanged; any other owner gets its user id. A storage error on one record is
 * printed and the loop moves on.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62;

import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.GroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.GroupStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class MigrateAuthPropTable {

   private static final CCUniqueMsgId umiStdMsgNo
         = new CCUniqueMsgId("999", "999", "999");

   /**
    * Used only to read the user data source's properties for the type check; no connection is
    * opened here.
    */
   private DatabaseConnectionManager connectManager = null;
   private Properties dbConnectProps = null;

   private ContainerStorageApi     containerApi;
   private GroupStorageApi     groupApi;

   private ConfigurationStorageApi configApi;
   private ConfigAndStatus configNStatus;
   private UserStorageApi          userApi;
   private PropertyStorageApi propApi;
   /**
    * Gates the group branch in updateOwnerDN; initialize sets it from the "type" property of the
    * User data source file.
    */
   private boolean isJDBC = true;


   public MigrateAuthPropTable(Properties dbConnectProps) throws CCStorageException {
      // The manager is created before initialize because initialize reads its properties.
      // Construction fails if the User properties file cannot be read or its driver class cannot
      // be loaded.
      setConnectManager(new DatabaseConnectionManager(
              dbConnectProps.getProperty("User", "")));
      this.setDbConnectProps(dbConnectProps);
      initialize(dbConnectProps);
   }

   //-------------------------------------------------------------------------
   //  INITIALIZATION.
   //-------------------------------------------------------------------------
   /**
    * Initialize the object - set up storage apis etc.
    */
   private void initialize( Properties dbConnectProps) throws CCStorageException {

        // Each StorageFactory call gets a numeric selector, the path stored under one key of
        // dbConnectProps (an empty string if the key is missing) and the full property set.
        setUserApi((UserStorageApi) StorageFactory.getStorageApi(16,
        dbConnectProps.getProperty("User", ""),dbConnectProps));
        setContainerApi((ContainerStorageApi) StorageFactory.getStorageApi(18,
                                 dbConnectProps.getProperty("Group", ""), dbConnectProps));
        // Built from the "Configuration" entry; start does not read it.
        setConfigNStatus(new ConfigAndStatus(dbConnectProps.getProperty("Configuration","")));

        setPropApi((PropertyStorageApi)
        StorageFactory.getStorageApi(10,
               dbConnectProps.getProperty("Property", ""), dbConnectProps));

        // Uses the same rule as DatabaseConnectionManager.initialize: a missing type counts as
        // jdbc, and case is ignored.
        if (getConnectManager().getDatabaseProperties().getProperty("type", "jdbc").equalsIgnoreCase("jdbc")) {
            isJDBC = true;
        }
        else {
            isJDBC = false;
        }

    }

    public void start() throws CCStorageException {
        // The "*" pattern is passed to retrievePropertyRecords, and the returned records are all
        // loaded into one Vector before any update is made.
        updateOwnerDN(getPropApi().retrievePropertyRecords("*"));
    }

    private void updateOwnerDN(Vector v) throws CCStorageException {

       Iterator itProperties = v.iterator();
       PropertyInfo tmpPropertyInfo = null;
       String strOwnerName = "";
       CCDN tmpDN = null;
       String strOwnerDN = "";
       CCEntry userEntry = null;
       UserInfo tmpUserInfo = null;
       GroupInfo gInfo = null;

       // The try covers one record, so a CCStorageException skips only that record. Exceptions of
       // other types are not caught and end the migration.
       while (itProperties.hasNext()) {
           try {
               tmpPropertyInfo = (PropertyInfo) itProperties.next();
               strOwnerName = tmpPropertyInfo.getOwnerName();
               // The owner name is turned into a DN and the entry is looked up for every record,
               // including token-owned ones, so a failed lookup is reported through the catch.
               tmpDN = getContainerApi().makeDN(strOwnerName);
               userEntry = getContainerApi().retrieveEntry(tmpDN);

                // Property belongs to a group created in JDBC repository
                if (userEntry.isContainer() && isJDBC) {
                    // The cast expects a container entry's info to be a GroupInfo. The id is
                    // written as a decimal string, so group id 42 becomes owner name "42". The old
                    // owner name is passed to the update as its key.
                    gInfo = (GroupInfo) userEntry.getInfo();
                    System.out.println("Assigning Property's OwnerName:" + tmpPropertyInfo.getOwnerName() + " to its group ID: " + String.valueOf(gInfo.getGroupId()) + ".");
                    tmpPropertyInfo.setOwnerName(Integer.toString(gInfo.getGroupId()));
                    getPropApi().updatePropertyOwnerName(strOwnerName, tmpPropertyInfo);
                }
                else if (strOwnerName.indexOf("/CRYPTOAdmin/tokens") == 0) {
                    // Matches only owner names that begin with the tokens prefix. A container
                    // entry reaches this branch when isJDBC is false and the prefix matches;
                    // without the prefix it falls through to the user lookup.
                    System.out.println("User not found or the Entry is a token.");
                } else {
                    // The owner is looked up as a user by the same DN, and the user id is stored
                    // as the new owner name under the old name as key.
                    tmpUserInfo = getUserApi().retrieveUser(tmpDN);
                    System.out.println("Assigning Property's OwnerName: " + tmpPropertyInfo.getOwnerName() + " to its user ID: " + String.valueOf(tmpUserInfo.getUserId()) + ".");
                    tmpPropertyInfo.setOwnerName(tmpUserInfo.getUserId());
                    getPropApi().updatePropertyOwnerName(strOwnerName, tmpPropertyInfo);
                }
                tmpPropertyInfo = null;
                strOwnerName = "";
                gInfo = null;
                tmpUserInfo = null;
                userEntry = null;
                tmpDN = null;
                strOwnerDN = "";
            } catch (CCStorageException ex) {
               System.out.println("Could not reassign Property to its Owner's ID.");
                ex.printStackTrace();
            }
       }
   }

    //  Get the Storage APIs.
    private ConfigurationStorageApi getConfigApi() {
        return this.configApi;
    }

    private void setConfigApi(ConfigurationStorageApi newApi) {
        configApi = newApi;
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
     * @return Returns container api.
     */
    public ContainerStorageApi getContainerApi() {
        return containerApi;
    }

    /**
     * @param containerApi Sets container api.
     */
    public void setContainerApi(ContainerStorageApi containerApi) {
        this.containerApi = containerApi;
    }

    /**
     * @return Returns Property api.
     */
    public PropertyStorageApi getPropApi() {
        return propApi;
    }

    /**
     * @param propApi Sets Property api.
     */
    public void setPropApi(PropertyStorageApi propApi) {
        this.propApi = propApi;
    }

    /**
     * @return Returns Group api.
     */
    public GroupStorageApi getGroupApi() {
        return groupApi;
    }

    /**
     * @param groupApi Sets Group api.
     */
    public void setGroupApi(GroupStorageApi groupApi) {
        this.groupApi = groupApi;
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

    /**
     * @param dbConnectProps The DBConnectProps to set.
     */
    public void setDbConnectProps(Properties dbConnectProps) {
        this.dbConnectProps = dbConnectProps;
    }

}
