package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIAttribute;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenUsageQueryInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCProductException;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerToken;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenUsageStorageApi;
import com.drarinor.cryptoadmin.appserver.webservices.core.stub.WSTokenData;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenConst;
import com.drarinor.cryptoadmin.token.TokenFlagAccess;
import com.drarinor.cryptoadmin.token.TokenFlagDefn;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCLicenseException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Provides utility interactions useful to operators and administrators.
 */
public class AdminBean extends CommonAuthentication {
  private static final CCUmiBase sm_umiBase = new CCUmiBase("004", "003");

  public int fetchServerLicenseMode() throws CCServerException {
    try {
      return getLicenseManager().fetchServerLicenseMode();
    } catch (CCLicenseException ex) {
      throw new CCServerException(
          new CCUniqueMsgId(sm_umiBase, "939"), "Error retrieving the server's license mode", ex);
    }
  }

  public void resetDemoSystemLicense() throws CCServerException {
    try {
      getProductsManager().resetDemoSystemLicense();
    } catch (CCProductException ex) {
      getSessionContext().setRollbackOnly();
      throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "940"), "Error resetting the demo system", ex);
    }
  }

  public int retreiveServerClass() throws CCServerException {
    try {
      return getLicenseManager().retrieveServerClassType();
    } catch (CCStorageException se) {
      throw new CCServerException(
          new CCUniqueMsgId(sm_umiBase, "941"), "Error retrieving License's Server Class", se);
    }
  }

  // Returns whether a Replica license is installed
  public boolean isReplicaLicenseInstalled() {
    try {
      return getLicenseManager().isReplicaLicenseInstalled();
    } catch (CCStorageException se) {
      throw new RuntimeException("Error determining the server is a Replica or not.", se);
    }
  }

  /**
   * Sets the given user's one-time native authentication requirement.
   * @param userId The ID of the user whose native authentication requirement should be updated.
   * @param oneTimeOverride The new value for a user's native authentication requirement.
   * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
   *         On a logical or persistence failure.
   */
  public void setUserNativeAuthentication(String userId, boolean oneTimeOverride) throws CCServerException {
  	UserInfo user= null;

    CCBeanProgram.getOperationalLog().debug(
				new CCUniqueMsgId(sm_umiBase, "941"), "Method trigger: AdminBean.setUserNativeAuthentication; user Id: " + userId);
		checkForValidOperator();

		try {
      user = getUserApi().retrieveUser(userId);
		} catch (Exception th) {
			// no change.
		}

    getUserManager().setUserNativeAuthentication( user.getUserId(), oneTimeOverride );
  }

  /**
   * Gets the given user's one-time native authentication requirement.
   * @param userId The ID of the user whose native authentication requirement should be retrieved.
   * @return The user's native authentication one-time override status.
   * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
   *         On a logical or persistence failure.
   */
  public boolean getUserNativeAuthentication(String userId) throws CCServerException {
    UserInfo user = null;

    CCBeanProgram.getOperationalLog().debug(
    	new CCUniqueMsgId(sm_umiBase, "942"), "Method trigger: AdminBeam.getUserNativeAuthentication; user Id: " + userId);

	checkForValidOperator();

    try {
		user = getUserApi().retrieveUser(userId);
    } catch (CCLDAPStorageException cce) {
  		throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "941"), "Failed on getting user native authentication", cce);
    } catch (Exception th) {
	    throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "941"), "Error retrieving the selected user", th);
    }

    return getUserManager().getUserNativeAuthentication(user.getUserId());
  }

  /**
   * Performs initial validation operations when an application is authenticated.
   * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
   *         On a logical or persistence failure.
   */
  public String initialValidation() throws CCServerException {
    CCBeanProgram.getOperationalLog().debug(
	    new CCUniqueMsgId(sm_umiBase, "942"), "Method trigger: AdminBean.initialValidation");
    checkForValidOperator();
    StringBuffer results = new StringBuffer();

    // lets check expiry certificates
    results.append(getValidationManager().validateExpiryCertificates());

    return(results.toString());
  }

  /**
   * Used to query the token usage.
   * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
   *         On a logical or persistence failure.
   */
  public java.util.Vector queryTokenUsage(TokenUsageQueryInfo query) throws CCServerException {
    CCBeanProgram.getOperationalLog().debug(
				new CCUniqueMsgId(sm_umiBase, "943"), "Method trigger: AdminBean.queryTokenUsage");

    checkForValidOperator();
    java.util.Vector foundRec = null;

    try {
      //call small utility to fetch the search result
      foundRec = getTokenUsageStorageApi().queryTokenUsage(query);
    } catch (CCStorageException  ue) {
      throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "944"),
				  "Error querying TokenUsage table", ue);
    }
    return(foundRec);
  }

  /**
   * Used to delete token usage records.
   * @return the number of deleted records.
   * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
   *         On a logical or persistence failure.
   */
  public int deleteTokenUsage(TokenUsageQueryInfo query) throws CCServerException {
    CCBeanProgram.getOperationalLog().debug(
				new CCUniqueMsgId(sm_umiBase, "943"), "Method trigger: AdminBean.deleteTokenUsage");

    checkForValidOperator();
     int deleted=0;

    try {
      //call small utility to delete the matching records
      deleted = getTokenUsageStorageApi().deleteTokenUsage(query);
    } catch (CCStorageException  ue) {
      throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "944"),
				  "Error deletting from TokenUsage table", ue);
    }
    return(deleted);
  }

  private TokenUsageStorageApi m_tokenUsageStorageApi;


  /** Getter for property tokenUsageStorageApi.
   * @return Value of property tokenUsageStorageApi.
   *
   */
  public TokenUsageStorageApi getTokenUsageStorageApi() {
    return m_tokenUsageStorageApi;
  }

  /** Setter for property tokenUsageStorageApi.
   * @param tokenUsageStorageApi New value of property tokenUsageStorageApi.
   *
   */
  public void setTokenUsageStorageApi(TokenUsageStorageApi tokenUsageStorageApi) {
    this.m_tokenUsageStorageApi = tokenUsageStorageApi;
  }


  /**
   * Installs token definition data for soft tokens.
   * @param filename The name of the file containing the data.
   * @param rawData The raw data of the file.
   * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
   *         On a logical or persistence failure.
   */
  public void installSoftTokenData(String filename, byte[] rawData) throws CCServerException {
    CCBeanProgram.getOperationalLog().debug(
	    new CCUniqueMsgId(sm_umiBase, "163"), "Method trigger: AdminBean.installTokenData");
    checkForValidOperator();

    try {
      getTokenManager().importTokens(filename, rawData);
    } catch (Exception ce) {
      throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "123123"),
          "Unable to install product data file.", ce);
    }
  }

  /**
   * Issues the token's next OTP to its owner by SMS or e-mail.
   * @param tokenSerial The token to which the OTP belongs.
   * @param orgId The organization of the token.
   * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
   *         On a logical or persistence failure.
   */
  public void issueSMSOTP(String tokenSerial, String orgId)
      throws CCServerException {
    try {
      TokenDef  tokenDef    = getTokenApi().retrieveToken(tokenSerial, orgId);
      ServerToken token     = new ServerToken(tokenDef, getTokenGlobal(), this);
      String    strNextOTP  = token.getNextResponse().toString();
      String    ownerUserId = token.getInfo().getOwnerUserId();
      UserInfo  userInfo    = getUserApi().retrieveUserByUserId(ownerUserId);

      // send SMS?
      if (isSMSRunning() && token.getInfo().isOperationSet(16)) {
        // Yes
        issueSMSmsg(strNextOTP, userInfo.getCellNo(), orgId);
      } else if (token.getInfo().isOperationSet(32)) { //email?
        issueEMail(strNextOTP, userInfo.getEMail());
      } else {
        // No
        getAuditLogger().info(
       	  new CCUniqueMsgId(sm_umiBase, "170"), "SMS OTP not issued.", getAdditionalInfo());
      }
    } catch (Exception anyExc) {
      System.out.println("Exception in AdminBean issueSMSOTP: " + anyExc.getMessage());
    }
  }

  /**
   * WebService method which assigns token by given serial number to user.
   *
   * @param userPath   comma-separated path of the token owner's entry.
   * @param tokenSerial   token serial number.
   */
  public boolean wsAssignTokenToUser(String userPath, String tokenSerial) {
  	try {
	  	Vector searchingUserPath=new Vector();
  		Vector revertSearchingUserPath=new Vector();

  		if(userPath == null || userPath.length() == 0 ||
  			tokenSerial == null || tokenSerial.length() == 0) {
  			return false;
  		}
  		StringTokenizer st = new StringTokenizer(userPath, ",");
  		while(st.hasMoreTokens()) {
  			searchingUserPath.addElement(st.nextToken());
  		}

  		for(int i = searchingUserPath.size(); i > 0; i--) {
  			revertSearchingUserPath.addElement(searchingUserPath.get(i-1));
  		}

  		getSingleton().preWebService();

  		UserInfo ui = (UserInfo) getSingleton().getEntry(
												revertSearchingUserPath).getInfo();

  		TokenDef  tokenDef    = getSingleton().getToken(Long.valueOf(tokenSerial).longValue());
  		String origTokenName = tokenDef.getTokenInfo().getTokenName();
  		String serialNumber = String.valueOf(tokenDef.getTokenInfo().getSerialNo());

  		tokenDef.getTokenInfo().setTokenName(serialNumber);
  		tokenDef.getTokenInfo().setOwnerUserId(ui.getUserId());
  		tokenDef.getTokenSrvX().setState((short) 1);

  		getSingleton().updateToken(origTokenName, tokenDef.getTokenInfo().getOrgName(), tokenDef);

  		TokenDef td = getSingleton().getToken(Long.valueOf(tokenSerial).longValue());

  		if( !TokenConfig.getConfig(td.getTokenInfo().getTokenType()).isSoftware()) {
  			// hardware tokens get their key reset and are re-initialized
				td.getTokenSrvX().setState((short) 3);
  			td.getTokenInfo().setKey(TokenInfo.notPresentKey());

  			getSingleton().updateTokenInitialization(
  								td.getTokenInfo().getTokenName(), td.getTokenInfo().getOrgName(), td);
  		}

  		getSingleton().postWebService();

  		return true;
  	} catch(Exception e) {
  		return false;
  	}
  }

  /**
   * WebService method which deassigns token by given serial number from its user.
   *
   * @param userPath   comma-separated path of the token owner's entry.
   * @param tokenSerial   token serial number.
   */
  public boolean wsDeassignToken(String userPath, String tokenSerial) {
  	try {
	  	Vector searchingUserPath=new Vector();
  		Vector revertSearchingUserPath=new Vector();

  		if(userPath == null || userPath.length() == 0 ||
  			tokenSerial == null || tokenSerial.length() == 0) {
  			return false;
  		}
  		StringTokenizer st = new StringTokenizer(userPath, ",");
  		while(st.hasMoreTokens()) {
  			searchingUserPath.addElement(st.nextToken());
  		}

  		for(int i = searchingUserPath.size(); i > 0; i--) {
  			revertSearchingUserPath.addElement(searchingUserPath.get(i-1));
  		}

  		getSingleton().preWebService();

  		TokenDef  tokenDef    = getSingleton().getToken(Long.valueOf(tokenSerial).longValue());

  		getSingleton().deassignToken(tokenDef.getTokenInfo().getTokenName(), tokenDef.getTokenInfo().getOrgName());

  		getSingleton().postWebService();

  		return true;
  	} catch(Exception e) {
  		return false;
  	}
  }

  /**
   * WebService method which returns the option texts for token option 0.
   */
  public String[] wsGetTokenData() {
  		try {
			return TokenOptions.getOptionText(0);
  		} catch (Exception e) {
	        throw new RuntimeException("Error on deassigning token.", e);
  		}
  	}

  /**
   * WebService method which returns the tokens owned by a user.
   *
   * @param userPath   comma-separated path of the user's entry.
   */
  public WSTokenData[] wsGetUsersTokens(String userPath) {
  	try {
	  	Vector searchingUserPath=new Vector();
  		Vector revertSearchingUserPath=new Vector();
  		CCEntry ccEOwner=null;
  		UserInfo userInfo = null;
  		WSTokenData[] wsToken=null;
  		boolean bEnable=false;

  		if(userPath == null || userPath.length() == 0) return null;


  		StringTokenizer st = new StringTokenizer(userPath, ",");
  		while(st.hasMoreTokens()) searchingUserPath.addElement(st.nextToken());

  		for(int i = searchingUserPath.size(); i > 0; i--) revertSearchingUserPath.addElement(searchingUserPath.get(i-1));

  		getSingleton().preWebService();

  		ccEOwner = getSingleton().getEntry(revertSearchingUserPath);
  		userInfo = (UserInfo) ccEOwner.getInfo();

		OperatorInfo oi = getSingleton().helpGetOperator(userInfo.getUserName(), getSingleton().getOperators());
  		Vector userTokens = getSingleton().getTokenManager().getTokenDefsByOwnerUserId(userInfo.getUserId());
  		wsToken = new WSTokenData[userTokens.size()];

  		for (int i = 0; i < userTokens.size(); i++) {
  			TokenInfo tk = ((TokenDef) userTokens.get(i)).getTokenInfo();
  			TokenSrvX tkSrv = ((TokenDef) userTokens.get(i)).getTokenSrvX();

  			TokenConfig tConfig = TokenConfig.getTokenConfig(tk.getSerialNo());
  			String strTokenOwner = "";
            String strPin = "";
  			if(tk.getOptions().getPinStyleOption() == 86) strPin = "<no_pin>";
            else strPin = new String(tkSrv.getInitialPIN());
  			boolean t[] = getSingleton().helpPropertyFlags(tk);
  			bEnable = false;
  			if(oi != null) bEnable = String.valueOf(tk.getSerialNo()).equals(oi.getTokenName().trim());

  			wsToken[i] = new WSTokenData(String.valueOf(tk.getSerialNo()),
        			  TokenConst.getDescByTokenType(tk.getTokenType()),
        			  tkSrv.getStateName(),
        			  strPin,
					  formatDate(tkSrv.getStartDate()),
					  formatDate(tkSrv.getExpiryDate()),
					  tk.getOptions().getRespModeOption(),
					  tConfig.getRespModeOptions(),
					  tk.getOptions().getPhoneDisplayOption(),
					  tConfig.getPhoneDisplayOptions(),
					  tk.getOptions().getResponseLengthOption(),
					  tConfig.getResponseLengthOptions(),
					  tk.getOptions().getPinStyleOption(),
					  tConfig.getPinStyleOptions(),
					  tk.getOptions().getMinPINOption(),
					  tConfig.getMinPINOptions(),
					  tk.getOptions().getAlphaPINOption(),
					  tConfig.getAlphaPINOptions(),
					  tk.getOptions().getPinAttemptsOption(),
					  tConfig.getPinAttemptsOptions(),
					  tk.getOptions().getTrivialPINOption(),
					  tConfig.getTrivialPINOptions(),
					  tk.getPINPeriod(),
      			      tk.getOptions().getQuickLogOption(),
      			      tConfig.getQuickLogOptions(),
      			      tkSrv.getDisconnectedAuths(),
      			      helpOperationalFlags(tk),
				  	  t[0],
				  	  t[1],
					  !tkSrv.isPermanentToken(),
  					  bEnable,
  					  tk.getOrgName()
  			);
  		}

  		getSingleton().postWebService();

  		return wsToken;
  	} catch (Exception e) {
  		e.getMessage();
  		System.out.println(e.getMessage());
  		return null;
  	}
  }

  private boolean helpOperationalFlags(TokenFlagAccess inTa) {
    boolean bChecked = false;
    TokenFlagDefn[] refOpFlags = TokenFlagDefn.getOperationalFlagsDefinitions();
    int[] tokenFlagMasks = TokenFlagDefn.getFlagMasks(inTa.getTokenType(), inTa.getOptions().getPinTypeOption(), inTa.getOptions().getPinModeOption());

    int visiblityMask  = tokenFlagMasks[8];  // define what flags are visible
    int visiblityOwner = tokenFlagMasks[9];  // define if Master or Owner visibility necessary
    int visiblitySet   = tokenFlagMasks[10]; // define if check is set.
    int mask           = tokenFlagMasks[11]; // define if TRUE or FALSE

    for (int i=0; i<refOpFlags.length; i++) {
      boolean bVisiblity  = (refOpFlags[i].getValue() & visiblityMask) == 0;
      boolean bOwnerFlag  = (refOpFlags[i].getValue() & visiblityOwner) != 0;
      boolean bVisiblitySet  = (refOpFlags[i].getValue() & visiblitySet) != 0;
      if(bVisiblity) {
        bChecked = inTa.isOperationSet((refOpFlags[i].getValue()));

        if(bOwnerFlag && bVisiblitySet) { bChecked = (refOpFlags[i].getValue() & mask) != 0; }
      }
    } // end for
    return (bChecked);
  }

  private boolean[] helpPropertyFlags(TokenFlagAccess inTa) {
    boolean[] propertyFlags = new  boolean[2];
    TokenFlagDefn[] refPropertyFlags = TokenFlagDefn.getPropertiesFlagsDefinitions();
    int[] tokenFlagMasks = TokenFlagDefn.getFlagMasks(inTa.getTokenType(), inTa.getOptions().getPinTypeOption(), inTa.getOptions().getPinModeOption());

    int visiblityMask    = tokenFlagMasks[0];  // define what flags are visible
    int visiblityOwner   = tokenFlagMasks[1];  // define if Master or Owner visibility neccessary
    int visiblitySet     = tokenFlagMasks[2]; // define if check is set.
    int mask             = tokenFlagMasks[3]; // define if TRUE or FALSE

    for (int i=0; i<refPropertyFlags.length; i++) {
      boolean bVisiblity  = (refPropertyFlags[i].getValue() & visiblityMask) == 0;
      boolean bOwnerFlag  = (refPropertyFlags[i].getValue() & visiblityOwner) != 0;
      boolean bVisiblitySet  = (refPropertyFlags[i].getValue() & visiblitySet) != 0;
      if(bVisiblity) {
        propertyFlags[i] = inTa.isPropertySet( (refPropertyFlags[i].getValue()) );

        if(bOwnerFlag && bVisiblitySet) { propertyFlags[i] = (refPropertyFlags[i].getValue() & mask) != 0; }
      }
    } // for end
    return(propertyFlags);
  }

  private String formatDate(CCDate dt) {
    String strYear = String.valueOf(dt.getYear());
    while (strYear.length() < 4) { strYear = "0" + strYear; }

    String strMonth = String.valueOf(dt.getMonth());
    while (strMonth.length() < 2) { strMonth = "0" + strMonth; }

    String strDay = String.valueOf(dt.getDay());
    while (strDay.length() < 2) { strDay = "0" + strDay; }

    return ( strYear + strMonth + strDay );
  }

  /**
   * WebService method which enables or disables a token by given serial number.
   *
   * @param tokenSerial - token serial number
   * @param bEnable - true - Enable, false - disable
   */
  public boolean wsEnableToken(String tokenSerial, boolean bEnable) {
  		try {
  			if(tokenSerial == null || tokenSerial.length() == 0) {
  				return false;
  			}

	  		getSingleton().preWebService();

	  		TokenDef td = getSingleton().getToken(Long.valueOf(tokenSerial).longValue());

	  		if(bEnable) {
	  			td.getTokenSrvX().setState((short) 3);
	  			td.getTokenInfo().setKey(TokenInfo.notPresentKey());

	  			getSingleton().updateTokenInitialization(
	  								td.getTokenInfo().getTokenName(), td.getTokenInfo().getOrgName(), td);
	  		} else {
	  			getSingleton().disableToken(td.getTokenInfo().getTokenName(), td.getTokenInfo().getOrgName());
	  		}

	  		getSingleton().postWebService();

  			return true;
  		} catch(Exception e) {
  			return false;
  		}
  	}

	/**
	 * get available tokens
	 */

  public WSTokenData[] wsGetAvailableTokens() {
    try {

      final int BLOCK_SIZE = 100;

      // Set maximum number of searched tokens for LDAP search result size limit purpose
      // if there are more tokens matched then limit - search will terminated.
      final int SearchResultLimit = 5000;

      // counter for the token entries fetched
      int intCount = 0;

      // variable to hold the created list handle
      int hchildEntryList = 0;

      // Reference to start search from
      CCEntry searchPointEntryRef = null;

      Object ccEntry = null;

  	  // Set default serial number
      String strSerialNumber = "*"; // show all

      Vector ccEList=null;

      getSingleton().preWebService();
      // Search for the desired entries and open an entry list
      searchPointEntryRef = getSingleton().getRootEntry();

      int searchLimit = BLOCK_SIZE;

  	  CCAttributeSet attrSet = new UselessAttributeSet();
  	  attrSet.put(new JNDIAttribute("objectClass", "CCToken"));
      hchildEntryList = getSingleton().openSearchEntryList (
                  searchPointEntryRef.getCCDN(),
                  attrSet,
                  getSingleton().getUpperLimitAttrSet(strSerialNumber),
                  true);
	  ccEList = getSingleton().getNextChildEntryList(hchildEntryList, searchLimit);

      intCount += ccEList.size();

      WSTokenData[] wst = new WSTokenData[ccEList.size()];

      int k=0;

      // Loop over the blocks of entries
      while ((null != ccEList) && (ccEList.size() > 0) && (intCount < SearchResultLimit))
      {
        // grow the result array when a further block arrives
        if (wst.length < k + ccEList.size()) {
          WSTokenData[] grown = new WSTokenData[k + ccEList.size()];
          System.arraycopy(wst, 0, grown, 0, k);
          wst = grown;
        }

        Enumeration enumer = ccEList.elements();
        TokenDef tokenDef = null;
        while (enumer.hasMoreElements())
        {
          ccEntry = enumer.nextElement();
          tokenDef = (TokenDef)((CCEntry)ccEntry).getInfo();
          TokenInfo tk = tokenDef.getTokenInfo();
          TokenSrvX tkSrv = tokenDef.getTokenSrvX();

          wst[k] = new WSTokenData();
          wst[k].setStrSerialNumber(String.valueOf(tk.getSerialNo()));
          wst[k].setStrDescription(TokenConst.getDescByTokenType(tk.getTokenType()));
          wst[k].setStrState(tkSrv.getStateName());

		  k++;
        } // while(enumer.hasMoreElements())

       	// Get the next list of entries
        ccEList = getSingleton().getNextChildEntryList(hchildEntryList, searchLimit);

        intCount += ccEList.size();
      } // while((null != ccEList) && (ccEList.size() > 0) && (intCount < SearchResultLimit))

      getSingleton().closeChildEntryList(hchildEntryList);

  	  getSingleton().postWebService();

      return wst;
  	} catch(Exception e) {
  		return null;
  	}
  }

  private CCAttributeSet getLowerLimitAttrSet(String serNo) throws CCServerException
  {
    CCAttributeSet ccAttribs = new JNDIAttributeSet();
    ccAttribs.put(new JNDIAttribute("objectClass", "CCToken"));
    if (!serNo.equals(""))
    {
      ccAttribs.put(new JNDIAttribute("ccSerialNumber", serNo));
    }

    String strState = com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX.getStateName ((short) 0);
    if (!strState.equals("") && !strState.equals("All states"))
    {
      short stateCode = 0;
      short[] states = com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX.getTokenStates();
      for (int i=0; i<states.length; i++)
        {
          if (com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX.getStateName (states[i]).equals(strState))
              stateCode = states[i];
        }

      ccAttribs.put(new JNDIAttribute("ccState", new Short (stateCode)));
    }


    return ccAttribs;
  }

  private CCAttributeSet getUpperLimitAttrSet(String serNo) throws CCServerException
  {
  	return getLowerLimitAttrSet(serNo);
  }


    public boolean wsUpdateTokenTable6x() {
    	try {
    		getSingleton().preWebService();

    		Vector vToken = getSingleton().getTokenApi().retrieveAllKT2Tokens();
    		Enumeration e = vToken.elements();

    		while (e.hasMoreElements()) {
	    		TokenDef tokenDef = (TokenDef) e.nextElement();
	    		TokenInfo tk = tokenDef.getTokenInfo();
	    		TokenSrvX tkSrv = tokenDef.getTokenSrvX();
	    		tk.setTokenType((short) 32);

	    		getSingleton().updateToken(tk.getTokenName(), tk.getDisplayId(), tk.getOrgName(), new TokenDef(tk, tkSrv));
    		}

    		getSingleton().postWebService();

    		return true;
    	} catch (Exception ex) {
    		return false;
    	}
    }

}
