/*
 * Stores and reads per-user property records through a local entity home looked up from the bean
 * context, with each record found by user id. The constructor sets that home only in bean mode.
 * create, both update methods and retrieveUserPropertiesByUserId check bean mode first and
 * otherwise throw a storage exception. Finder, create and remove failures are wrapped in storage
 * exceptions whose message ids share one base. Table creation and deletion are handed to the base
 * class with the user-properties table definition.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.UserPropertiesLocal;
import com.drarinor.cryptoadmin.appserver.ejb.UserPropertiesLocalHome;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserPropertiesInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.NoPKChangeException;
import com.drarinor.cryptoadmin.appserver.storageapi.table.CCUserPropertiesTables;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public class JDBCUserPropertiesStorageApi extends JDBCBase implements
        UserPropertiesStorageApi, java.io.Serializable {
    /**
     * Null until the constructor runs in bean mode. findAll and findAllByCCUID use it without
     * checking the mode.
     */
    private UserPropertiesLocalHome m_userPropertiesLocalHome = null;
    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "139");


    public JDBCUserPropertiesStorageApi(CCBeanCommon bean, String propFile)
            throws CCStorageException {
        super(bean, propFile, "UserProperties");

        if(isBeanMode()) {
            // The home is fetched once here and reused by every later call, so the bean passed in
            // must be able to resolve this name in bean mode.
            m_userPropertiesLocalHome = (UserPropertiesLocalHome)bean.getHome("UserPropertiesLocal",
                                                    UserPropertiesLocalHome.class);
        } 
    } // JDBCUserPropertiesStorageApi()
    
    public String create(UserPropertiesInfo inUserPropInfo)
            throws CCStorageException {
        String strRet;

        if(isBeanMode()) {
            try {
                // The new record's unique id, not the user id, is what callers get back.
                strRet = m_userPropertiesLocalHome.create(inUserPropInfo).getUniqueId();
            } catch (CreateException e) {
                throw new CCJDBCStorageException(
                    new CCUniqueMsgId(sm_umiBase, "001"),
                    "Failed to create the user properties record for user id: "
                     + inUserPropInfo.getUserId(), e);
            }
        } else {
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, "002"),
                "The JDBCUserPropertiesStorageApi cannot run outside of the EJB container.");
        } // end if on running in bean mode

        return strRet;
    } // create()


    public void update(UserPropertiesInfo inUserPropInfo)
            throws CCStorageException {

        if(isBeanMode()) {
            try {
                UserPropertiesLocal uplRec = null;
    
                // try to find the entry for this user
                try {
                    // A FinderException here means no record exists for the user. It is not
                    // treated as an error.
                    uplRec = m_userPropertiesLocalHome.findByUserId(inUserPropInfo.getUserId());
                } catch(FinderException fex) {
                    // if the uniquie entry was not found, then create a new entry
                    create(inUserPropInfo);
                    return;
                } // enf of try to find the entry for this user
                
                // setUserPropertiesInfo may throw NoPKChangeException, which is wrapped below. The
                // record's key fields cannot be changed through an update.
                uplRec.setUserPropertiesInfo(inUserPropInfo);
            } catch (NoPKChangeException ne) {
                throw new CCJDBCStorageException(
                    new CCUniqueMsgId(sm_umiBase, "003"),
                    "Failed to update the user properties record for user id: "
                     + inUserPropInfo.getUserId(), ne);
            }
        } else {
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, "004"),
                "The JDBCUserPropertiesStorageApi cannot run outside of the EJB container.");
        } // end if on running in bean mode
    } // update()

    /**
     * A stored record here acts as an on/off flag for the user. When inAddProp is true the record
     * is made to exist, and when false it is made absent. Found with true and missing with false
     * both leave storage unchanged.
     */
    public void update(String inUserId, boolean inAddProp)
            throws CCStorageException {



        if(isBeanMode()) {
            UserPropertiesLocal uplRec = null;

            // try to find the entry for this user
            try {
                uplRec = m_userPropertiesLocalHome.findByUserId(inUserId);
            } catch(FinderException fex) {
                try {
                    // add property if not present
                    if (inAddProp) {
                        // The new record is stamped with the current operator name from the bean
                        // context.
                        m_userPropertiesLocalHome.create(inUserId, inAddProp,getBeanCommon().getOperatorName());
                    }
                    // Returns whether or not a record was created, so uplRec is only used below
                    // when the finder succeeded.
                    return;
                } catch (CreateException ce) {
                    throw new CCJDBCStorageException(
                            new CCUniqueMsgId(sm_umiBase, "003"), "Failed to update the user properties record for user id: "
                                              + inUserId, ce);
                }
            } // end of try to find the entry for this user

            // remove property if present
            if (!inAddProp) {
                try {
                    // Removing the entity deletes the user's flag record, so a later findByUserId
                    // for this user fails.
                    uplRec.remove();
                } catch (RemoveException rex) {
                    throw new CCJDBCStorageException(
                            new CCUniqueMsgId(sm_umiBase, "004"), "Failed to update the user properties record for user id: "
                                              + inUserId, rex);
                }
            }
        } else {
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, "005"), "The JDBCUserPropertiesStorageApi cannot run outside of the EJB container.");
        } // end if on running in bean mode
    } // update()


    public UserPropertiesInfo retrieveUserPropertiesByUserId(
            String inUserId) throws CCStorageException {
        UserPropertiesInfo strRet = null;

        if(isBeanMode()) {
            UserPropertiesLocal uplRec = null;

            // try to find the entry for this user
            try {
                uplRec = m_userPropertiesLocalHome.findByUserId(inUserId);

                strRet = uplRec.getUserPropertiesInfo();
            } catch(FinderException fex) {
                // A missing user is reported as CCNotInDatabaseException, so callers can tell
                // "absent" apart from other storage failures.
                throw new CCNotInDatabaseException(
                    new CCUniqueMsgId(sm_umiBase, "010"),
                    "Failed to retrieve the user properties record for user id: "
                     + inUserId, fex);
            } // enf of try to find the entry for this user
        } else {
            throw new CCJDBCStorageException(
                new CCUniqueMsgId(sm_umiBase, "011"),
                "The JDBCUserPropertiesStorageApi cannot run outside of the EJB container.");
        } // end if on running in bean mode

        return strRet;
    } // retrieveUserPropertiesByUserId()

    public void createTable() throws CCStorageException {
        createTable(CCUserPropertiesTables.getInstance());
    } // createTable

    public void deleteTable() throws CCStorageException {
        deleteTable(CCUserPropertiesTables.getInstance());
    } // deleteTable

    /**
     * Returns null instead of throwing when the finder fails. Callers must tell null apart from an
     * empty collection.
     */
    public Collection findAll() {
       try { 
               return m_userPropertiesLocalHome.findAll();
       } catch (javax.ejb.FinderException e) {
               return null;
       }
    } // findAll

    public String[] findAllByCCUID() {
       Collection c = null;
       String ret[] = null;
       try { 
               c =  m_userPropertiesLocalHome.findAll();
               // The collection returned by findAll is cast to ArrayList so entries can be read by
               // index. The result array has one slot per entry.
               ret = new String[c.size()];
               for(int i=0; i< c.size(); i++ ) {
                       String j = ((ArrayList) c).get(i).toString();
                       // the primary key follows the first ':' in the entry's string form
                       j = j.substring(j.indexOf(':') + 1, j.length());  
                       // Each entry is looked up again by that extracted key to read its CCU id.
                       ret[i] = m_userPropertiesLocalHome.findByPrimaryKey(j).getCcUId();
               }
       } catch (javax.ejb.FinderException e) { }
 
       return ret;
    } // findAllByCCUID


    // --------------------------------- JUST FOR TESTING ---------------------------------
    public static void main(String[] pArgs) throws Exception {
        UserPropertiesStorageApi cpsaTest = null;

        try {
            // Sets up the program instance before the storage object is built.
            CCProgram.getInstance("create", "create");
            cpsaTest = new JDBCUserPropertiesStorageApi(null,
                    "D:/6.1_src/src/java-infra/com/drarinor/cryptoadmin/appserver/dbmgt/jdbc.mssql.properties"
            );

            // Drops the table before creating it, so each run starts from an empty user-properties
            // table.
            cpsaTest.deleteTable();
            cpsaTest.createTable();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    } // main()
}
