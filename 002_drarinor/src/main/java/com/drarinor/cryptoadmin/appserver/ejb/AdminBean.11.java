package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.manager.TokenManager;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.webservices.core.stub.WSHardTokenData;
import com.drarinor.cryptoadmin.appserver.webservices.core.stub.WSTimer;
import com.drarinor.cryptoadmin.token.TokenConst;
import com.drarinor.cryptoadmin.token.TokenFlagAccess;
import com.drarinor.cryptoadmin.token.TokenFlagDefn;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCDate;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class AdminBean extends CommonAuthentication
{
	private TokenManager m_tokenManager;
	private SecurityFilter m_secFilter;
	
	
	/*******************************************************************************************
	 * 
	 * WEB SERVICES
	 * 
	 *******************************************************************************************/

	public boolean wsDeleteToken ( String sOperator, String sTokenId ) {
		try {
			if ( (sOperator == null) || (sOperator.length() == 0) ) {
				return false;
			}
			if ( (sTokenId == null) || (sTokenId.length() == 0) ) {
				return false;
			}


			AdminBean.getSingleton().preWebService();


			TokenDef secToken = AdminBean.getSingleton().getToken ( Long.valueOf(sTokenId).longValue() );
			if ( secToken != null ) {
				AdminBean.getSingleton().deleteToken ( secToken.getTokenInfo().getTokenName(), secToken.getTokenInfo().getOrgName() );
			}


			AdminBean.getSingleton().postWebService();
			return true;
		} catch ( Exception ex ) {
			return false;
		}
	}

	public boolean wsAllowStaticPasswords ( String sOperator, boolean bEnable  ) {
		try {
			if ( (sOperator == null) || (sOperator.length() == 0) ) {
				return false;
			}


			AdminBean.getSingleton().preWebService();
			AdminBean.getSingleton().setUserNativeAuthentication ( sOperator, bEnable );
			AdminBean.getSingleton().postWebService();


			return true;
		} catch ( Exception ex ) {
			return false;
		}
	}

	public boolean wsCheckStaticPasswords ( String sOperator )  {
		try {
			if ( (sOperator == null) || (sOperator.length() == 0) ) {
				return false;
			}


			AdminBean.getSingleton().preWebService();
			AdminBean.getSingleton().getUserNativeAuthentication ( sOperator );
			AdminBean.getSingleton().postWebService();


			return true;
		} catch ( Exception ex ) {
			return false;
		}
	}

	public boolean wsAssignOperatorToken ( String sOperator, String sTokenId, boolean bExists )  {
		try {
			if ( (sOperator == null) || (sOperator.length() == 0) ) {
				return false;
			}
			if ( (sTokenId == null) || (sTokenId.length() == 0) ) {
				return false;
			}


			AdminBean.getSingleton().preWebService();


			OperatorInfo opInfo = null;


			opInfo = AdminBean.getSingleton().helpGetOperator ( sOperator, AdminBean.getSingleton().getOperators() );
			if ( opInfo != null ) {
				if ( bExists ) {
					TokenDef secToken = AdminBean.getSingleton().getToken ( Long.valueOf(sTokenId).longValue() );
					if ( secToken == null ) {
						return false;
					}


					opInfo.setLogonMode ( (byte) 1 );
					opInfo.setTokenName ( sTokenId );
					opInfo.setOrgName ( secToken.getTokenInfo().getOrgName() );


					AdminBean.getSingleton().updateOperator ( opInfo.getOperatorName(), opInfo );
				} else {
					AdminBean.getSingleton().deleteOperator ( sOperator );
				}


				AdminBean.getSingleton().postWebService();
				return true;
			}


			if ( AdminBean.getSingleton().getToken ( Long.valueOf(sTokenId).longValue() ) != null ) {
				AdminBean.getSingleton().addOperator ( sOperator );


				return wsAssignOperatorToken ( sOperator, sTokenId, true );
			}


			AdminBean.getSingleton().postWebService();


			return false;
		} catch ( Exception ex ) {
			return false;
		}
	}

	private OperatorInfo helpGetOperator ( String sOperator, Vector vOperators ) {
		Enumeration eOps = vOperators.elements();
		OperatorInfo opInfo = null;

		while ( eOps.hasMoreElements() ) {
			opInfo = (OperatorInfo)eOps.nextElement();
			if ( opInfo.getOperatorName().equalsIgnoreCase(sOperator) ) {
				return opInfo;
			}
		}

		return null;
	}

	public String wsGetTokenChallenge ( String sTokenId )  {
		try {
			String sChallenge = null;


			if ( (sTokenId == null) || (sTokenId.length() == 0) ) {
				AdminBean.getSingleton().postWebService();
				return null;
			}


			AdminBean.getSingleton().preWebService();


			TokenDef secToken = AdminBean.getSingleton().getToken ( Long.valueOf(sTokenId).longValue() );
			if ( secToken != null ) {
				TokenInfo tokenInfo = secToken.getTokenInfo();


				short anTokenType = secToken.getTokenInfo().getTokenType();
				String sToken = "<UNAVAILABLE>";


				// token type 10 has no challenge
				if ( anTokenType != 10 ) {
					sToken = secToken.getTokenInfo().getTokenName();
					String sOrganization = secToken.getTokenInfo().getOrgName();


					sChallenge = AdminBean.getSingleton().getChallenge ( sToken, sOrganization );
				}
			}


			AdminBean.getSingleton().postWebService();


			return sChallenge;
		} catch ( Exception ex ) {
			return null;
		}
	}

	public boolean wsValidateTokenResponse ( String sTokenId, String sResponse )  {
		try {
			boolean bValid = false;


			if ( (sTokenId == null) || (sTokenId.length() == 0) ) {
				AdminBean.getSingleton().postWebService();
				return false;
			}


			AdminBean.getSingleton().preWebService();


			TokenDef secToken = AdminBean.getSingleton().getToken ( Long.valueOf(sTokenId).longValue() );
			if ( secToken != null ) {
				TokenInfo tokenInfo = secToken.getTokenInfo();


				short anTokenType = secToken.getTokenInfo().getTokenType();
				String sToken = "<UNAVAILABLE>";


				// token type 10 is not validated here
				if ( anTokenType != 10 ) {
					sToken = secToken.getTokenInfo().getTokenName();
					String sOrganization = secToken.getTokenInfo().getOrgName();


					bValid = AdminBean.getSingleton().verifyResponse ( sToken, sOrganization, sResponse );
				}
			}


			AdminBean.getSingleton().postWebService();


			return bValid;
		} catch ( Exception ex ) {
			return false;
		}
	}

	public boolean wsResetServerSidePIN ( String sOperator, String sTokenId  ) {
		try {
			if ( (sTokenId == null) || (sTokenId.length() == 0) ) {
				AdminBean.getSingleton().postWebService();
				return true;
			}


			AdminBean.getSingleton().preWebService();


			TokenDef secToken = AdminBean.getSingleton().getToken ( Long.valueOf(sTokenId).longValue() );
			if ( secToken != null ) {
				String sTokenPin = new String ( secToken.getTokenSrvX().getInitialPIN() );


				AdminBean.getSingleton().resetServerSidePin ( secToken.getTokenInfo().getSerialNo(), sTokenPin );
			}


			AdminBean.getSingleton().postWebService();


			return true;
		} catch ( Exception ex ) {
			return false;
		}
	}

	public boolean wsUpdateTokenProperties ( String sTokenId, int nProperty, String sValue ) {
		try {
			if ( (sTokenId == null) || (sTokenId.length() == 0) ) {
				return false;
			}


			AdminBean.getSingleton().preWebService();


			TokenDef secToken = AdminBean.getSingleton().getToken ( Long.valueOf(sTokenId).longValue() );
			TokenInfo tokenInfo = secToken.getTokenInfo();
			TokenSrvX tokenAdmin = secToken.getTokenSrvX();


			switch ( nProperty ) {
				case 1:
					if ( sValue.equals("<no_pin>") ) {
						tokenInfo.getOptions().setPinStyleOption ( 86 );
					} else {
						tokenAdmin.setInitialPIN ( sValue );
					}
				break;
				case 2:
					tokenAdmin.setStartDate ( new CCDate(sValue) );
				break;
				case 3:
					tokenAdmin.setExpiryDate ( new CCDate(sValue) );
				break;
				case 4:
					tokenInfo.getOptions().setRespModeOption ( Integer.valueOf(sValue) );
				break;
				case 5:
					tokenInfo.getOptions().setPhoneDisplayOption ( Integer.valueOf(sValue).shortValue() );
				break;
				case 6:
					tokenInfo.getOptions().setResponseLengthOption ( Integer.valueOf(sValue) );
				break;
				case 7:
					tokenInfo.getOptions().setPinStyleOption ( Integer.valueOf(sValue) );
				break;
				case 8:
					tokenInfo.getOptions().setMinPINOption ( Integer.valueOf(sValue) );
				break;
				case 9:
					tokenInfo.getOptions().setAlphaPINOption ( Integer.valueOf(sValue) );
				break;
				case 10:
					tokenInfo.getOptions().setPinAttemptsOption ( Integer.valueOf(sValue) );
				break;
				case 11:
					tokenInfo.getOptions().setTrivialPINOption ( Integer.valueOf(sValue).shortValue() );
				break;
				case 12:
					tokenInfo.setPINPeriod ( Integer.valueOf(sValue).shortValue() );
				break;
				case 13:
					tokenInfo.getOptions().setQuickLogOption ( Integer.valueOf(sValue) );
				break;
				case 14:
					tokenAdmin.setDisconnectedAuths ( Integer.valueOf(sValue) );
				break;
				case 15:
					AdminBean.getSingleton().updateOperationalFlag ( tokenInfo, Boolean.valueOf(sValue).booleanValue(), 2 );
				break;
				case 16:
					AdminBean.getSingleton().updatePropertyFlag ( tokenInfo, Boolean.valueOf(sValue).booleanValue(), 1 );
				break;
				case 17:
					AdminBean.getSingleton().updatePropertyFlag ( tokenInfo, Boolean.valueOf(sValue).booleanValue(), 2 );
				break;
			}


			secToken = new TokenDef ( tokenInfo, tokenAdmin );
			AdminBean.getSingleton().updateToken ( tokenInfo.getTokenName(), tokenInfo.getOrgName(), secToken );


			AdminBean.getSingleton().postWebService();
			return true;


		} catch ( Exception ex ) {
			return false;
		}
	}

	private void updateOperationalFlag ( TokenFlagAccess cCache, boolean bAssign, int nFlag ) {
		int anFlags[] = TokenFlagDefn.getFlagMasks ( cCache.getTokenType(), cCache.getOptions().getPinTypeOption(), cCache.getOptions().getPinModeOption() );
		int nExistingFlags = cCache.getOperationalFlags() & (~anFlags[10]);
		int nReserved = anFlags[11];


		cCache.setOperationalFlags ( nExistingFlags | nReserved );
		if ( bAssign ) {
			cCache.setOperationalFlag ( nFlag );
		} else {
			cCache.clearOperationalFlag ( nFlag );
		}
	}

	private void updatePropertyFlag ( TokenFlagAccess cCache, boolean bAssign, int nFlag ) {
		int anFlags[] = TokenFlagDefn.getFlagMasks ( cCache.getTokenType(), cCache.getOptions().getPinTypeOption(), cCache.getOptions().getPinModeOption() );
		int nExistingFlags = cCache.getPropertiesFlags() & (~anFlags[2]);
		int nReserved = anFlags[3];


		cCache.setPropertiesFlags ( nExistingFlags | nReserved );
		if ( bAssign ) {
			cCache.setPropertiesFlag ( nFlag );
		} else {
			cCache.clearPropertiesFlag ( nFlag );
		}
	}



	public String [] wsGetTokenTemplates ( String sTokenId ) {
		try {
			if ( (sTokenId == null) || (sTokenId.length() == 0) ) {
				return null;
			}


			AdminBean.getSingleton().preWebService();


			TokenDef secToken = AdminBean.getSingleton().getToken ( Long.valueOf(sTokenId).longValue() );
			int nRequiredTokenClass = TokenConst.getTokenClass ( secToken.getTokenInfo().getTokenType() );

			Vector vTemplates = AdminBean.getSingleton().getTokenTemplateList();
			Vector vEnumerated = new Vector();
			vEnumerated.add ( "Factory defaults" );
			String asString[] = null;
			Enumeration eTemplates = null;
			TokenTemplateInfo tempInfo = null;
			int nCount = -1;
			
			

			eTemplates = vTemplates.elements();
			while ( eTemplates.hasMoreElements() ) {
				tempInfo = (TokenTemplateInfo)eTemplates.nextElement();
				if ( nRequiredTokenClass == TokenConst.getTokenClass(tempInfo.getTokenType()) ) {
					vEnumerated.add ( tempInfo.getTemplateName() );
				}
			}


			asString = new String [ vEnumerated.size() ];
			for ( int i = 0; i < vEnumerated.size(); i++ ) {
				asString[i] = (String)vEnumerated.get(i);
			}
			
			
			AdminBean.getSingleton().postWebService();


			return asString;
		} catch ( Exception ex ) {
			return null;
		}
	}
	
	
	public String [] wsGetTypeTemplates ( int nTokenType ) {
		try {
			if ( (nTokenType == -1) ) {
				return null;
			}


			AdminBean.getSingleton().preWebService();


			int nRequiredTokenClass = TokenConst.getTokenClass ( (short)nTokenType );

			Vector vTemplates = AdminBean.getSingleton().getTokenTemplateList();
			Vector vEnumerated = new Vector();
			vEnumerated.add ( "Factory defaults" );
			String asString[] = null;
			Enumeration eTemplates = null;
			TokenTemplateInfo tempInfo = null;
			int nCount = -1;
			
			

			eTemplates = vTemplates.elements();
			while ( eTemplates.hasMoreElements() ) {
				tempInfo = (TokenTemplateInfo)eTemplates.nextElement();
				if ( nRequiredTokenClass == TokenConst.getTokenClass(tempInfo.getTokenType()) ) {
					vEnumerated.add ( tempInfo.getTemplateName() );
				}
			}


			asString = new String [ vEnumerated.size() ];
			for ( int i = 0; i < vEnumerated.size(); i++ ) {
				asString[i] = (String)vEnumerated.get(i);
			}
			
			
			AdminBean.getSingleton().postWebService();


			return asString;
		} catch ( Exception ex ) {
			return null;
		}
	}
	
	private int isAes ( TokenInfo tokenInfo ) {
		boolean bAes = false;


		int keyType = tokenInfo.getKeyType();
		bAes |= (keyType == 41);
		bAes |= (keyType == 40);
		if ( bAes ) {
			return 0;
		}


		return 1;
	}

	// encrypted key prefixed with a byte that encodes the key type
	private byte [] keyBytes ( TokenInfo tokenInfo ) {
		int nKeyLength = 0x30;


		switch ( tokenInfo.getKeyType() ) {
			case 40:
				nKeyLength = 0x33;
			break;
			case 41:
				nKeyLength = 0x31;
			break;
			case 42:
				nKeyLength = 0x32;
			break;
			case 43:
				nKeyLength = 0x33;
			break;
			case 44:
				nKeyLength = 0x34;
			break;
		}


		byte [] abKey = TokenInfo.encryptData ( tokenInfo, tokenInfo.getKey() );
		byte [] abKeyData = new byte [ 1 + abKey.length ];
		abKeyData[0] = (byte)nKeyLength;
		for ( int i = 1; i < abKeyData.length; i++ ) {
			abKeyData[i] = abKey[i-1];
		}


		return abKeyData;
	}

	public WSHardTokenData [] wsInitializeHardToken ( String sTokenId, String sOwnerName, String sTemplateName  ) {
		try {
			WSHardTokenData ahtData [] = new WSHardTokenData[1];
			String sOrganization = "";
			Vector vEnumeratedName = new Vector();
			Vector vName = new Vector();


			if ( (sTokenId == null) || (sTokenId.length() == 0) ) {
				return null;
			}
			if ( (sOwnerName == null) || (sOwnerName.length() == 0) ) {
				return null;
			}


			/**
			 *
			 *
			 *	Initialize web service
			 */
			AdminBean.getSingleton().preWebService();
			


			/**
			 *
			 *
			 *	Check data
			 */
			StringTokenizer stName = new StringTokenizer ( sOwnerName, "," );
			while ( stName.hasMoreTokens() ) {
				vName.addElement ( stName.nextToken() );
			}
			for ( int i = vName.size(); i > 0; i-- ) {
				vEnumeratedName.addElement ( vName.get(i-1) );
			}


			Vector vOrganizations = null;
			
			
			vOrganizations = AdminBean.getSingleton().getOrganizations();
			if ( vOrganizations.size() > 0 ) {
				OrganizationInfo cOrg = (OrganizationInfo)vOrganizations.elementAt (0);
				
				
				sOrganization = cOrg.getOrgName();
			}


			if ( sTemplateName.equals("Factory defaults") ) {
				sTemplateName = "";
			} else if ( sTemplateName.equals("") ) {
				sTemplateName = null;
			}


			/**
			 *
			 *
			 *	Initialize token information
			 */
			TokenDef secToken = null;
			String sHardTokenName = null;
			UserInfo uiOwner = null;


			uiOwner = (UserInfo)AdminBean.getSingleton().getEntry(vEnumeratedName).getInfo();
			sHardTokenName = null;
			
			
			if ( AdminBean.getSingleton().getTokenApi().tokenExists(Long.valueOf(sTokenId).longValue()) ) {
				secToken = AdminBean.getSingleton().getToken ( sTokenId, sOrganization );
				if ( !secToken.getTokenInfo().getOwnerName().equals(uiOwner.getUserId()) ) {
					return null;
				}
				
				
				if ( sTemplateName != null ) {
					AdminBean.getSingleton().applyTemplate ( 
						secToken.getTokenInfo().getTokenName(), 
						secToken.getTokenInfo().getOrgName(), 
						sTemplateName
					);	
				} 
			} else {
				String sAlias = sTokenId;
				AdminBean.getSingleton().addToken ( sAlias, Long.valueOf(sTokenId).longValue(), uiOwner.getUserId(), sOrganization, sTemplateName );
			}
			secToken = AdminBean.getSingleton().getToken ( sTokenId, sOrganization );
			


			TokenInfo tokenInfo = secToken.getTokenInfo(); 
			byte abEncrypted [] = AdminBean.getSingleton().getEncryptedToken ( tokenInfo.getTokenName(), tokenInfo.getOrgName() );
			TokenPin secPin = new TokenPin ( secToken.getTokenSrvX().getInitialPIN() );
			TokenInfo nuToken = TokenInfo.reconstructToken ( abEncrypted, secPin );
			String sPin = null;
			String sDisplayId = null;
			TokenInfo nuTokenCopy = null;
			TokenOptions options = null;
			byte abChallenge[] = null;
			byte abOptions[] = null;


			if ( nuToken.getOptions().isTokenPinType() ) {
				sPin = secPin.toString();
			}
			if ( nuToken.getOptions().getUserIdDisplayOption() != 36 ) {
				sDisplayId = nuToken.getDisplayId();
			}

			nuTokenCopy = (TokenInfo)nuToken.clone();
			options = nuTokenCopy.getOptions();

			abChallenge = nuTokenCopy.getChallenge();
			abOptions = options.getOptionsBytes();

			// the challenge is only sent when both option bits are set
			if ( (abOptions[3] & 0x20) == 0 ) {
				abChallenge = null;
			}
			if ( (abOptions[1] & 0x80) == 0 ) {
				abChallenge = null;
			}

			ahtData[0] = new WSHardTokenData ( isAes(nuToken), abOptions, keyBytes(nuToken), abChallenge, sDisplayId, sPin );


			secToken.setState ( (short) 3 );
			AdminBean.getSingleton().updateTokenInitialization ( sTokenId, uiOwner.getUserName(), sOrganization, secToken ); 


			AdminBean.getSingleton().postWebService();
			return ahtData;
		} catch ( Exception ex ) {
			(AdminBean.getSingleton()).postWebService();
			return null;
		}
	}

	public byte [] wsInitializeSoftToken ( String sOwnerName, int nType, String sTemplateName  ) {
		try {
			UserInfo uiUser = null;
			TokenDef secToken = null;
			byte [] abData = null;
			
			if ( (sOwnerName == null) || (sOwnerName.length() == 0) ) {
				return null;
			}
			
			
			AdminBean.getSingleton().preWebService();


			secToken = AdminBean.getSingleton().getToken ( Long.valueOf(sOwnerName).longValue() );
			if ( (sTemplateName != null) && (sTemplateName.length() != 0) ) {
				if ( sTemplateName.equalsIgnoreCase("factory defaults") ) {
					sTemplateName = "";
				}

				secToken = AdminBean.getSingleton().applyTemplate (  
					secToken.getTokenInfo().getTokenName(), 
					secToken.getTokenInfo().getOrgName(), 
					sTemplateName
				);
			}


			TokenInfo tokenInfo = secToken.getTokenInfo();
			String sTokenName = tokenInfo.getTokenName();
			String sOrg = tokenInfo.getOrgName();
			String sOwner = tokenInfo.getOwnerName();


			uiUser = AdminBean.getSingleton().retrieveUserById ( sOwner );


			if ( nType == 0 ) {
				try {
					abData = AdminBean.getSingleton().getEncryptedToken ( tokenInfo.getTokenName(), tokenInfo.getOrgName() );


					secToken = AdminBean.getSingleton().getToken ( tokenInfo.getTokenName(), tokenInfo.getOrgName() );
					secToken.getTokenSrvX().setState ( (short) 3 );
					AdminBean.getSingleton().updateTokenInitialization ( tokenInfo.getTokenName(), tokenInfo.getOrgName(), secToken );
				} catch ( Exception ex ) {
					throw ex;
				}
			} else if ( nType == 1 ) {
				try {
					if ( !helpInitSoftToken(uiUser.getEMail()) ) {
						throw new Exception();
					}


					AdminBean.getSingleton().emailToken ( sTokenName, uiUser.getUserName(), sOrg, nType );
					abData = new String ( "success" ).getBytes();
				} catch ( Exception ex ) {
					throw ex;
				}
			} else if ( nType == 6  ) {
				try {
					if ( !helpInitSoftToken(uiUser.getEMail()) ) {
						throw new Exception();
					}


					AdminBean.getSingleton().emailToken ( sTokenName, sOrg, nType );
					abData = new String ( "success" ).getBytes();
				} catch ( Exception ex ) {
					throw ex;
				}
			} else if ( nType == 7 ) {
				try {
					if ( !helpInitSoftToken(uiUser.getEMail()) ) {
						throw new Exception();
					}


					abData = AdminBean.getSingleton().getEncryptedToken ( tokenInfo.getTokenName(), tokenInfo.getOrgName() );
					secToken = AdminBean.getSingleton().getToken ( tokenInfo.getTokenName(), tokenInfo.getOrgName() );
					secToken.getTokenSrvX().setState ( (short) 2 );
					AdminBean.getSingleton().updateTokenInitialization ( tokenInfo.getTokenName(), tokenInfo.getOrgName(), secToken );


					AdminBean.getSingleton().emailToken ( sTokenName, uiUser.getUserName(), sOrg, nType );
					abData = new String ( "success" ).getBytes();
				} catch ( Exception ex ) {
					throw ex;
				}
			} else {
				return null;
			}
			
			
			AdminBean.getSingleton().postWebService();
			return abData;
		} catch ( Exception ex ) {
			(AdminBean.getSingleton()).postWebService();
			return null;
		}
	}
	
	private boolean helpInitSoftToken ( String sEmail ) {
		boolean bStatus = true;
		
		
		if ( (sEmail == null) || (sEmail.equals("")) ) {
			bStatus = false;
		} else {
			if ( sEmail.indexOf("@") < 0 ) {
				bStatus = false;
			} else if ( sEmail.indexOf(".") < 0 ) {
				bStatus = false;
			} else if ( sEmail.indexOf(" ") >= 0 ) {
				bStatus = false;
			}
		}


		return bStatus;
	}
	
	private void preWebService()
	{
		try
		{
			if(getSingleton() != null && getSingleton().m_strOperatorName.equals("<internal>"))
			{
				String sOperator = "admin";
				getSingleton().initBean(sOperator);
				getSingleton().m_operatorInfo = getSingleton().getOperatorApi().retrieveOperator(sOperator);
				getSingleton().setCalledByOperator(true);
				getSingleton().setOperatorName(getSingleton().m_operatorInfo.getOperatorName());
				getSingleton().setAnonymous(getSingleton().m_operatorInfo.isAnonymous());
				getSingleton().setLDAPURL(getSingleton().m_operatorInfo.getLDAPURL());
				getSingleton().setLDAPUser(getSingleton().m_operatorInfo.getLDAPUser());
				getSingleton().setLDAPPassword(getSingleton().m_operatorInfo.getLDAPPassword());
				
				m_secFilter = new SecurityFilter ( this );
				m_tokenManager = new TokenManager ( this, m_secFilter );
		
			}
			if(getSingleton() != null && getSingleton().m_strOperatorName.equals("admin"))
				setState(1);
			
			if(getSingleton() != null && getSingleton().getCnSMgrLocal() == null)
			{
				ConfigAndStatusLocalHome home = (ConfigAndStatusLocalHome)(getSingleton()).getHome("ConfigAndStatusLocal", ConfigAndStatusLocalHome.class );
				getSingleton().setCnSMgrLocal(home.create());
			}
			if(getSingleton() != null && getSingleton().getOperatorInfo() == null)
			{
				getSingleton().m_operatorInfo = getSingleton().getOperatorApi().retrieveOperator("admin");
			}
			if(getSingleton() != null && wsTimer == null)
			{
				wsTimer = new WSTimer(1000 * 60 * 15);
				wsTimer.start();				
			}
 		}
		catch(Exception e)
		{
			postWebService();
			throw new RuntimeException("Error on pre-webservcie.", e);
		}
 
			 
	}
     
	private void postWebService()
	{
		setState(0);
		if(wsTimer != null)
			wsTimer.reset();	
	}  
	
	private static WSTimer wsTimer = null;
	
	public static void wsTimeout()
	{
 		AdminBean.setSingleton(null);	
		wsTimer.stopTimer();
		wsTimer = null;
	}
}
