package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.ejb.AdminBean;
import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocalHome;
import com.drarinor.cryptoadmin.appserver.ejb.SecurityFilter;
import com.drarinor.cryptoadmin.appserver.manager.TokenManager;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.storageapi.LDAPBase;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageBase;
import com.drarinor.cryptoadmin.token.TokenInfo;

import java.util.Enumeration;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;

/**
 * Background poller that searches Active Directory for deleted user objects. For each one that
 * owns tokens, it deletes the matching operators and de-assigns the tokens.
 */
public class ActiveDirectoryPSearch implements Runnable {

    private static final com.drarinor.utilities.CCUmiBase sm_umiBase =
            new com.drarinor.utilities.CCUmiBase("017", "060");

    /* The storage base which is used to retrieve LDAP connection. */
    private StorageBase storageBase = null;

    /* The mapping object for AD attributes. */
    private ActiveDirectoryLDAPMapping adLDAPMap = null;

    /* Search cookie. */
    private byte[] serverCookie = null;

    private static ActiveDirectoryPSearch s_singleton = null;

    private int sleepMinute = 15 ;

    /**
     * Creates the search and starts its thread.
     *
     * @param aStorageBase the storage base which is used to retrieve LDAP
     *                     connection.
     *
     * @throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.
     *         CCLDAPException thrown when could not create the object.
     */
    private ActiveDirectoryPSearch(StorageBase aStorageBase,
                                   ActiveDirectoryLDAPMapping aADLDAPMap)
            throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.
            CCLDAPException {

        storageBase = aStorageBase;
        adLDAPMap = aADLDAPMap;

        // The thread starts only after both fields are set, because run() reads them.
        new Thread(this).start();
    }

    /**
     * Create the singleton of the search.
     *
     * @param aStorageBase the storage base which is used to retrieve LDAP
     *                     connection.
     * @param aADLDAPMap the LDAP mapping object which used to retrieve LDAP
     *                   attributes.
     *
     * @throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.
     *         CCLDAPException thrown when cound not create the object.
     */
    public synchronized static void create(StorageBase aStorageBase,
                                           ActiveDirectoryLDAPMapping aADLDAPMap)
            throws com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.
               CCLDAPException {

        // Builds the one instance only on the first call whose storage base holds an AdminBean.
        // Later calls, or calls with another bean type, do nothing. A storage base that is not an
        // LDAPBase makes the cast throw.
        if (s_singleton == null &&
           (((LDAPBase)aStorageBase).getBeanCommon()) instanceof AdminBean) {
           
            s_singleton = new ActiveDirectoryPSearch(aStorageBase, aADLDAPMap);
            
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see Runnable#run()
     */
    public void run() {
        
        while (true) {
        
            try {
                // The first pass waits 15 minutes after start-up, 15 * 60 * 1000 = 900000 ms.
                // sleepMinute is set to 1 at the start of each pass and raised back to 15 only
                // once a search has returned.
                Thread.sleep(sleepMinute * 60 * 1000); 
          
                System.out.println("Start AD Psearch.");

                /* The criteria of the search. */
                String filter = null;

                /* The criteria for returned attributes. */
                SearchControls scs = null;

                /* The base DN of the search. */
                String baseDN =  null;
                
                /* The search results. */
                NamingEnumeration listOfUsers = null;

                /* The LDAP connection. */
                com.drarinor.cryptoadmin.appserver.storageapi.ldap.
                    CCLDAPConnection conn = null;
                    
                /* Sleep minute. */ 
                sleepMinute = 1;
                
                /* Only search when the bean is an admin bean. */
                if (!(((LDAPBase)storageBase).getBeanCommon() instanceof AdminBean)) continue;
                
                AdminBean adminBean = (AdminBean)((LDAPBase)storageBase).getBeanCommon();
                
                /* interrupt the notification */
                ActiveDirectoryEventNotify.getSingleton().interrupt();
                
                /* enable bypass mode */ 
                ((LDAPBase)storageBase).setByPass(true);
                
                /* get a connection and clear the new connection flag. */
                conn = ((LDAPBase)storageBase).getConnection();
                ActiveDirectoryEventNotify.getSingleton().setNewConnection(false);
                
                if (conn != null) {

                    /* Configure the atribute to be returned. */
                    scs = new SearchControls();
                    // Only the attributes the loop below reads are requested: the user id
                    // attribute and sAMAccountName.
                    String attrs[] = { adLDAPMap.getAttributeMapping().getUserIdAttributeName(), "sAMAccountName" };
                    scs.setReturningAttributes(attrs);

                    /* Search the whole subtree for deleted users. */
                    scs.setSearchScope(SearchControls.SUBTREE_SCOPE);
                    filter = "(&(objectClass=user)(isDeleted=TRUE))";

                    /* Get base DN */
                    baseDN = conn.getBaseDN();
                    
                    /* Request the deleted control and set to search connection */
                    Control[] deletedControl = { new DeletedControl() };
                    conn.setRequestControls(deletedControl);            

                    /* Request DirSyncControl, continuing from the last cookie if there is one. */
                    Control[] dirsyncControl = null;
                    // With a saved cookie the DirSync control continues from where the last
                    // successful search stopped, so only changes since then come back. Without
                    // one, the default control starts the sync from the beginning.
                    if (serverCookie != null) dirsyncControl = new Control[]{new com.sun.jndi.ldap.ctl.DirSyncControl(1, Integer.MAX_VALUE, serverCookie, true)};
                    else dirsyncControl = new Control[]{new com.sun.jndi.ldap.ctl.DirSyncControl()};
                    
                    /* Set the DirSyncControl on the connection */
                    conn.setRequestControls(dirsyncControl);
                    
                    // Runs after both request controls are set and before getResponseControls(),
                    // because the cookie read below comes from this search.
                    listOfUsers = conn.search(baseDN, filter, scs);
                    
                    /* Keep the returned server cookie for the next search. */
                    Control[] responseControl = conn.getResponseControls();
                    // Only a DirSyncResponseControl replaces the cookie. If none comes back, the
                    // previous cookie is kept.
                    if (responseControl != null) {
                    	for (int k = 0; k < responseControl.length; k++) {
	                        if (responseControl[k] instanceof com.sun.jndi.ldap.ctl.DirSyncResponseControl) {
	                        	serverCookie = ((com.sun.jndi.ldap.ctl.DirSyncResponseControl)responseControl[k]).getCookie();
	                        } 
                    	}
                    }

                    /* Wait 15 minutes before the next dirsync search. */
                    sleepMinute = 15; 
                    
                    //Initialise the bean as admin and create the Token Manager
                    if(!adminBean.getOperatorInfo().getOperatorName().equals("admin")) {
                    	// Switches the bean to the "admin" operator and gives it a TokenManager.
                    	// This must finish before the loop below, which calls getTokenManager(),
                    	// deleteOperatorByADsearch and deassignToken. Later passes skip the block
                    	// because the operator name is then "admin".
                    	String operatorName = "admin";
				        adminBean.initBean(operatorName);
				        OperatorInfo myInfo = adminBean.getOperatorApi().retrieveOperator(operatorName);
				        adminBean.setOperatorInfo(myInfo);
				        adminBean.setCalledByOperator(true);
				        adminBean.setOperatorName(adminBean.getOperatorInfo().getOperatorName());
				        adminBean.setAnonymous(adminBean.getOperatorInfo().isAnonymous());
				
				        adminBean.setLDAPURL(adminBean.getOperatorInfo().getLDAPURL());
				        adminBean.setLDAPUser(adminBean.getOperatorInfo().getLDAPUser());
				        adminBean.setLDAPPassword(adminBean.getOperatorInfo().getLDAPPassword());
				
				        adminBean.setCnSMgrLocal(((ConfigAndStatusLocalHome)adminBean.getHome("ConfigAndStatusLocal", ConfigAndStatusLocalHome.class)).create());
			            SecurityFilter mySecurityFilter = new SecurityFilter(adminBean);
			            TokenManager myTokenManager = new TokenManager(adminBean, mySecurityFilter);
			            adminBean.setTokenManager(myTokenManager);
			            
                    }                  

                    while (listOfUsers.hasMoreElements()) {

                        /* Iterate through each user. */
                        SearchResult curSR = (SearchResult)listOfUsers.next();
                        
                        // The user id attribute is read as raw bytes and turned by getGUID into
                        // the owner id used for token lookup. If a result lacks that attribute,
                        // get() returns null and the call on it throws, which ends the pass
                        // through the catch below.
                        String userId = adLDAPMap.getGUID((byte[]) curSR.getAttributes().get(adLDAPMap.getAttributeMapping().getUserIdAttributeName()).get());
                                                                       
                        if(userId != null && !userId.equals("")) {
                                                
                            Vector vectorOfTokenInfo = adminBean.getTokenManager().getTokensByOwnerUserId(userId);
                            
                            // Users who own no tokens are skipped, so no operator is deleted for
                            // them here.
                            if(vectorOfTokenInfo != null && !vectorOfTokenInfo.isEmpty()) {
                                
                                /* Use the serial number to retrieve the tokens. */
                                Enumeration tokens = vectorOfTokenInfo.elements();
                                
                                while(tokens.hasMoreElements()) {
                                	
                                	 TokenInfo tokenInfo = (TokenInfo)tokens.nextElement();
                                	
                                   	 TokenDef ccToken = adminBean.getToken(tokenInfo.getSerialNo());
                                   	 
                                   	 /* Delete Operator */
                                   	 Vector vectorOfOperatorInfo = adminBean.getOperators();
                                   	 
                                   	 String operatorName = curSR.getAttributes().get("sAMAccountName").toString();
                                   	 
                                   	 // Attribute.toString() gives "id: value", so the text after
                                   	 // the first colon, trimmed, is the account name. For example,
                                   	 // "sAMAccountName: jdoe" becomes "jdoe".
                                   	 if(operatorName.indexOf(":") >= 0) operatorName = operatorName.substring(operatorName.indexOf(":")+1, operatorName.length()).trim();
                                   	 
                                   	 Enumeration operatorElements = vectorOfOperatorInfo.elements();
                                   	 while(operatorElements.hasMoreElements()) {
                                   	 	OperatorInfo operatorInfo = (OperatorInfo)operatorElements.nextElement();
                                   	 	// An operator is deleted only when both its name and its
                                   	 	// token name match, ignoring case.
                                   	 	if(operatorInfo.getOperatorName().equalsIgnoreCase(operatorName) && ccToken.getTokenInfo().getTokenName().equalsIgnoreCase(operatorInfo.getTokenName())) {
                                   	 	adminBean.deleteOperatorByADsearch(operatorInfo.getOperatorName());	
                                   	 	System.out.println("Delete Operator: " + operatorInfo.getOperatorName());
                                   	 	}
                                   	 }
                                   	 
                                   	 /* De-Assign the token */
                                   	 adminBean.deassignToken(ccToken.getTokenInfo().getTokenName(), ccToken.getTokenInfo().getOrgName());
                                   	 
                                   	 System.out.println("De-Assign: " + ccToken.getTokenInfo().getTokenName());
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                    // Any failure in a pass drops the cookie and retries in one minute. The next
                    // search then runs without a cookie and starts the sync over.
                    serverCookie = null; 
                    sleepMinute = 1; 
            }
        }
    }
}
