package com.drarinor.cryptoadmin.appserver.ejb;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.LicenseInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.licenser.LicenseConst;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCLicenseException;
import com.drarinor.utilities.CCOperationException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Session bean for license, registration, product, token and user administration. Each operation
 * logs a debug trigger, checks the calling operator, and reports failures as CCServerException
 * with a message id built from sm_umiBase.
 */
public class AdminBean extends CommonAuthentication {
    private SecurityFilter m_secFilter;
    /**
     * Every message id in this bean combines this base with the per-call code.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("004", "003");

    public void installLicense(LicenseInfo licenseinfo)
        throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "157"), 
                                                "Method trigger: AdminBean.installLicense");
        // The operator check runs before the try. Whatever it throws reaches the caller as-is and
        // is not rewrapped as an unexpected server error.
        checkForValidOperator();
        try {
            // The license manager receives the object returned by the security filter, not the
            // caller's original. A filter rejection arrives as CCOperationException, which must be
            // caught before Throwable.
            licenseinfo = (LicenseInfo)m_secFilter.filterCreate(licenseinfo);
            // The extra arguments are passed as null and 0 on every install made through this
            // bean.
            getLicenseManager().installLicense(licenseinfo, null, 0);
        } catch (CCOperationException ccoperationException) { // Security exceptions
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "129"),
                                        "Security error installing license.", 
                                        ccoperationException);
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "247"), 
                                        "Unexpected server error.", throwable);
        }
    }
    
    public void addLicenseInfo(LicenseInfo licenseinfo)
        throws CCServerException {
        // The log message reads the license number before the operator check. A null argument
        // therefore fails here with an unwrapped NullPointerException.
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "158"), 
                                                "Method trigger: AdminBean.addLicenseInfo; license # " + licenseinfo.getLicenseNo());
        checkForValidOperator();

        try {
            // A license that is neither limited nor unlimited raises id 111 inside the try. The
            // catch-all below rewraps it, so callers see id 112 with the 111 exception as its
            // cause.
            if (licenseinfo.isLimitedLicense()) {
                getLicenseManager().createLimitedLicense(licenseinfo.getFullLicenseNo(),
                                                         licenseinfo.getTokenLicenses(),
                                                         licenseinfo.getAppLicenses(), licenseinfo.getOrgName());
            } else if (licenseinfo.isUnlimitedLicense()) {
                getLicenseManager().createUnlimitedLicense(licenseinfo.getFullLicenseNo(), licenseinfo.getOrgName());
            } else
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "111"), 
                                            "Error attempting to add external license.");
        }
        catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "112"), 
                                        "Unexpected server error.", throwable);
        }
    }
    
    public void updateLicenseInfo(LicenseInfo licenseinfo)
        throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "159"), 
                                                 "Method trigger: AdminBean.updateLicenseInfo");
        checkForValidOperator();

        // Only internal licenses may be updated. This check sits outside the try, so id 117
        // reaches the caller unwrapped.
        if (!licenseinfo.isInternalLicense())
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "117"), 
                                        "Unable to update license because license #" + 
                                        licenseinfo.getLicenseNo() + 
                                        " is not an internal license.  Can only update internal licenses.");

        try {
            LicenseInfo oldLicenseInfo = getLicenseManager().retrieveLicense(licenseinfo.getLicenseNo());
            int alicensetokens[] = licenseinfo.getTokenLicenses();
            
            // Each slot of the requested token licenses is compared with the same slot of the
            // stored license's available token licenses, not with its total. For example,
            // requested {5, 3} against available {10, 2} is rejected on the second slot. A
            // requested array longer than the stored one fails with an index error, which is
            // wrapped as an unexpected server error.
            for (int i = 0; i < alicensetokens.length; i++) {
                if (alicensetokens[i] > oldLicenseInfo.getAvailableTokenLicenses()[i]) {
                    // This is thrown inside the try, so the handlers below catch it again, and the
                    // caller receives it as the cause of a wrapping exception.
                    throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "118"), 
                                                "Unable to update license because requested token licenses '" + 
                                                alicensetokens[i] + "' exceeds tokens permitted by license '" + 
                                                oldLicenseInfo.getAvailableTokenLicenses()[i]);
                }
            }
            // The stored license is updated only after every slot has passed the limit check.
            getLicenseManager().updateLicense(licenseinfo);
        } catch (CCStorageException ccstorageexception) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "119"), 
                                        "Error updating license.", ccstorageexception);
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "120"), 
                                        "Unexpected server error.", throwable);
        }
    }
    
    public void deleteLicenseInfo(LicenseInfo licenseinfo)
        throws CCServerException {    
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "381"), 
                                                 "Method trigger: AdminBean.deleteLicenseInfo");
        checkForValidOperator();
        try {
            // The filter's return value is ignored. It blocks the delete only by throwing
            // CCOperationException, and it runs before the license manager is touched.
            m_secFilter.filterDelete(licenseinfo);
            getLicenseManager().deleteLicense(licenseinfo.getLicenseNo());
        } catch (CCLicenseException cclicenseexception) {
            // Only a license-manager failure marks the transaction rollback-only. Security and
            // unexpected failures are rethrown without marking it.
            getSessionContext().setRollbackOnly();
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "113"), 
                                        "Error deleting license.", cclicenseexception);
        } catch (CCOperationException ccoperationexception) { // Security Exception
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "114"),  
                                        "Security error deleting license.", 
                                        ccoperationexception);
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "115"), 
                                        "Unexpected server error.", throwable);
        }
    }
    
    public Vector getLicenses()
        throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "161"), 
                                                "Method trigger: AdminBean.getLicenses");
        checkForValidOperator();
        Vector vector = new Vector();
        try {
            // The empty vector created above is replaced by whatever the license manager returns.
            vector = getLicenseManager().retrieveAllLicense();
        } catch (CCStorageException ccstorageexception) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "123"), 
                                        "Error getting licenses.", ccstorageexception);
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "124"), 
                                        "Unexpected server error.", throwable);
        }
        return vector;
    }
    
    public Vector getLicenses(String organizationName, int type)
    throws CCServerException {
    
    CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "162"), 
                                            "Method trigger: AdminBean.getLicenses");
    checkForValidOperator();
    Vector vector = new Vector();
    
    Vector vOrgs= new Vector();
    
    try {
    	// "*" expands to every organization's name. Any other value is queried as a single
    	// organization. A null name fails here inside the try and is reported as id 101.
    	if(organizationName.equals("*")){
    		Vector orgs = getOrganizationApi().retrieveAllOrganizations();
    		
    		for(int x=0;x<orgs.size();x++){
    			vOrgs.addElement(((OrganizationInfo)orgs.elementAt(x)).getOrgName());
    		}
    		
    	}else
    	 vOrgs.addElement(organizationName);
    	
    	for(Enumeration e = vOrgs.elements(); e.hasMoreElements();){
    		// Elements are organization names, either collected above or the caller's single name.
    		String sOrg = (e.nextElement()).toString();
    		
    		// Licenses are requested per organization with the caller's type, then appended to the
    		// running result.
    		Vector vLicenses = getLicenseManager().retrieveLicensesByOrganization(sOrg, type);
    		
            vector.addAll(vLicenses);

            // The filter runs on the whole accumulated vector after each organization, and the
            // vector it returns replaces the accumulator. If the organization list is empty, the
            // loop never runs and an empty, unfiltered vector is returned.
            vector = m_secFilter.filterRead(vector);
    	}
    	
    } catch (CCStorageException ccstorageexception) {
        throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "030"), 
                                    "Error getting licenses for organization: " + organizationName, 
                                    ccstorageexception);
    } catch (Throwable throwable) {
        throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "101"), 
                                    "Unexpected server error.", throwable);
    }
    return vector;
}
    
    public String retrieveOUID() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "901"),
                                                "Method trigger: AdminBean.retrieveOUID");
        checkForValidOperator();
        try {
            return getProductsManager().retrieveOUID();
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "902"),
                                        "Error retrieving OUID", throwable);
        }
    }
    
    public void createNewRegistration(Properties customerInfo) 
        throws CCServerException {
            
            CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "903"),
                                                    "Method trigger: AdminBean.createNewRegistration");
            checkForValidOperator();
            try {
                getProductsManager().createNewRegistration(customerInfo);
            } catch (Throwable throwable) {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "904"),
                                            "Error creating new customer registration.", throwable);
            }
    }
    public void modifyExistingRegistration(Properties customerInfo)
        throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "905"),
                                                "Method trigger: AdminBean.modifyExistingRegistration");
        checkForValidOperator();
        try {
            getProductsManager().modifyExistingRegistration(customerInfo);
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "906"),
                                        "Error modifying customer registration.", throwable);
        }
    }
    public void removeExistingRegistration() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "905"),
                                                "Method trigger: AdminBean.removeExistingRegistration");
        checkForValidOperator();
        try {
            getProductsManager().removeRegistration();
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "906"),
                                        "Error removing customer registration.", throwable);
        }

    }
    public Properties retrieveCustomerRegistrationInfo()
        throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "907"),
                                                "Method trigger: AdminBean.retrieveCustomerRegistrationInfo");
        checkForValidOperator();
        try {
            return getProductsManager().retrieveCustomerRegistrationInfo();
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "908"),
                                        "Error retrieving customer registration.", throwable);
        }
    }
    public void importProduct(byte[] jarFileBytes)
        throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "909"),
                                                "Method trigger: AdminBean.importProduct");
        checkForValidOperator();
        try {
            getProductsManager().importProduct(jarFileBytes);
        } catch (Throwable throwable) {
            // Any failure marks the transaction rollback-only, so work done for a partial import
            // is not committed.
            getSessionContext().setRollbackOnly();
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "910"),
                                        "Error importing product file.", throwable);
        }
    }
    
	public int totalTokenCapacity() throws CCServerException {
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "909"), "Method trigger: AdminBean.totalTokenCapacity");
		checkForValidOperator();
		try {
			return getProductsManager().totalTokenCapacity();

		} 
		catch (Throwable throwable) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "911"), "Fail to retrieve token capacity.", throwable);
		}
	}
    
    public int totalConsumedTokenCapacity() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "909"), "Method trigger: AdminBean.totalConsumedTokenCapacity");
        checkForValidOperator();
        try {
            
            return getProductsManager().totalConsumedTokenCapacity();
        }
        catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "912"), "Fail to retrieve total consumed token capacity.", throwable);
        }
    }

    public int totalOutStandingTokenCapacity() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "909"), "Method trigger: AdminBean.totalOutStandingTokenCapacity");
        checkForValidOperator();
        try {
            return getProductsManager().totalOutStandingTokenCapacity();

        }
        catch(Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "912"), "Fail to retrieve total outstanding token capacity.", throwable);
        }
    }
    
    
    public Collection importRSAUsers(CCDN container, Collection users) throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "913"), "Method trigger: AdminBean.importRSAUsers");
        checkForValidOperator();
        try {
            // Imports always go into the first organization returned by getOrganizations(). If
            // none exist, firstElement() throws and the failure is reported as id 914.
            String organizationName = ((OrganizationInfo)getOrganizations().firstElement()).getOrgName();
            return getRSAManager().importRSAUsers(organizationName, container, 
                                                  users);
        }
        catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "914"), "Fail to import RSA users.", throwable);
        }
    }

    public Collection importSIDTokens(Collection tokens) throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "915"), "Method trigger: AdminBean.importSIDTokens");
        checkForValidOperator();
        try {
            // Tokens go to the first organization returned, as with user import. An empty list is
            // reported as id 916.
            String organizationName = ((OrganizationInfo)getOrganizations().firstElement()).getOrgName();
            return getRSAManager().importSIDTokens(organizationName, tokens);
        }
        catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "916"), "Fail to import RSA tokens.", throwable);
        }
    }

    public boolean isLDAP() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "916"), "Method trigger: AdminBean.isLDAP");
        checkForValidOperator();
        try {
            // Any container whose DNs are not SQL-backed is treated as LDAP.
            return !getContainerApi().isSQLDN();
        }
        catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "916"), "Fail to import RSA tokens.", throwable);
        }
    }

    public void initializeCRYPTODeploy() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "916"), "Method trigger: AdminBean.initializeCRYPTODeploy");
        checkForValidOperator();
        
        try {
            // The initializer is given this bean and performs its work through it.
            new CRYPTODeployInit(this).addExample();
        }
        catch (Throwable throwable) {
            // A failed example setup marks the transaction rollback-only before the error is
            // reported.
            getSessionContext().setRollbackOnly();
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "917"), "Fail to initialize CRYPTODeploy.", throwable);
        }
    }
    
    public TokenDef applyTemplate(String tokenName, String organizationName, String templateName) throws CCServerException {
        
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "918"),
                                                 "Method trigger: AdminBean.applyTemplate");
        checkForValidOperator();
        
        try {
            TokenDef token = getTokenManager().getToken(tokenName, organizationName);
            
            // Null, empty and "<not_specified>" all mean no template, and the token is reset to
            // its type's defaults. The emptiness test is case-insensitive only in form.
            if (templateName != null && !templateName.equalsIgnoreCase("") && !templateName.equalsIgnoreCase("<not_specified>")) {
                TokenTemplateInfo templateInfo = getTokenTemplate(templateName);
                token.getTokenInfo().setOptions(templateInfo.getOptions());
                token.getTokenInfo().setUsageFlags(templateInfo.getUsageFlags());
                token.getTokenInfo().setPropertiesFlags(templateInfo.getPropertiesFlags());
                token.getTokenInfo().setOperationalFlags(templateInfo.getOperationalFlags());
                token.getTokenSrvX().setDisconnectedAuths(templateInfo.getDisconnectedAuths());
                token.getTokenSrvX().setTemplateName(templateInfo.getTemplateName());
                // A random PIN takes its length from the template and honours the template's
                // alphanumeric PIN option. Otherwise the template's fixed initial PIN is copied.
                if (templateInfo.isRandomPIN()) {
                    token.getTokenSrvX().setInitialPIN(TokenSrvX.makeRandomPIN(templateInfo.getInitialPINLength(),
                                                                               templateInfo.getOptions().getAlphaPINOption()));
                } else {
                    token.getTokenSrvX().setInitialPIN(templateInfo.getInitialPIN());
                }
                token.getTokenInfo().setPINPeriod(templateInfo.getPINPeriod());
                
            } else {
                // For the no-template path, usage flags become 1 and property and operational
                // flags become 0. The template name is set to the "<not_specified>" marker, so a
                // later call sees it as having no template. A fresh random PIN is made with the
                // token's current initial PIN length.
                TokenConfig tokenConfig = TokenConfig.getConfig(token.getTokenInfo().getTokenType());
                token.getTokenInfo().setOptions(tokenConfig.getTokenDefaults());
                token.getTokenInfo().setUsageFlags(1);
                token.getTokenInfo().setPropertiesFlags(0);
                token.getTokenInfo().setOperationalFlags(0);
                token.getTokenSrvX().setTemplateName("<not_specified>");
                token.getTokenSrvX().setInitialPIN(TokenSrvX.makeRandomPIN(token.getTokenSrvX().getInitialPINLength()));
                token.getTokenSrvX().setDisconnectedAuths(0);
            } 
            // The license type is recomputed from the token type on both paths, so a template
            // cannot change it.
            token.getTokenSrvX().setLicenseType(LicenseConst.getTokenLicenseType(token.getTokenInfo().getTokenType()));
            TokenDef tokendefSave = new TokenDef(token.getTokenInfo(), token.getTokenSrvX());
            // The token is stored under its existing name and organization. It is then re-read, so
            // the returned definition reflects what was stored rather than the local copy.
            getTokenApi().updateToken(tokenName, organizationName, tokendefSave.getTokenInfo(), tokendefSave.getTokenSrvX());
            
            return getTokenManager().getToken(tokenName, organizationName);
            
        } catch (CCException ccexception) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "013"), 
                                        "Unable to apply template to token; tokenname='" + tokenName + "', organization='" + organizationName + 
                                        "', template='" + templateName + "'.", 
                                        ccexception);
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "918"), 
                                        "Failed to apply template; tokenname='" + tokenName + "', organization='" + organizationName + 
                                        "', template name='" + templateName + "'.", throwable);
        }
    }
	
	public void resetServerSidePin(long assignedToUserId, String pin) throws CCServerException {
		// This overload always unblocks while resetting the PIN.
		resetServerSidePin(assignedToUserId, pin, true);
	}

	public void resetServerSidePin(long assignedToUserId, String pin, boolean unblock) throws CCServerException {
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "930"),
				"Method trigger: AdminBean.resetServerSidePin");
		checkForValidOperator();

		try {
			getTokenManager().resetServerSidePin(assignedToUserId, pin, unblock);
		} catch (Throwable throwable) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "931"), "Failed to reset server side pin.",
					throwable);
		}
	}
	
	
	public UserInfo retrieveUserById(String userId) throws CCServerException {

		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "831"),
				"Method trigger: AdminBean.retrieveUserById");

		checkForValidOperator();

		// There is no try here, so the user manager's exceptions reach the caller as thrown.
		return getUserManager().retrieveUserById(userId);
	}
	
	public UserInfo retrieveUser(String userName) throws CCServerException {

		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "931"),
				"Method trigger: AdminBean.retrieveUser");

		checkForValidOperator();

		return getUserManager().retrieveUser(userName);
	}
	
	public CCEntry retrieveUserEntry(String userName) throws CCServerException {

		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "932"),
				"Method trigger: AdminBean.retrieveUser");

		checkForValidOperator();

		return getUserManager().retrieveUserEntry(userName);
	}
	
	/**
	 * This is the one method that skips the operator check.
	 */
	public String getBuildVerion(){
		
		return CCBeanProgram.getVersionStringWithBuild();
		
	}
	public void disableToken(String sTokenName, String sOrganization) throws CCServerException {
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "933"),
				"Method trigger: AdminBean.disableToken; tokenname=" + sTokenName + "; sOrganization=" + sOrganization);
		checkForValidOperator();
		try {
			// Only storage failures are caught, and they mark the transaction rollback-only. Any
			// other exception propagates unwrapped.
			getTokenManager().disableToken(sTokenName, sOrganization);
		} catch (CCStorageException ccstorageexception) {
			getSessionContext().setRollbackOnly();
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "934"), "Error disable token '" + sTokenName + "' in organization '" + sOrganization + "'.", ccstorageexception);
		}
	}

	public void enableToken(String sTokenName, String sOrganization) throws CCServerException {
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "935"),
				"Method trigger: AdminBean.enableToken; tokenname=" + sTokenName + "; sOrganization=" + sOrganization);
		checkForValidOperator();
		try {
			// Same handling as disableToken: storage failures roll back, and all others propagate
			// as thrown.
			getTokenManager().enableToken(sTokenName, sOrganization);
		} catch (CCStorageException ccstorageexception) {
			getSessionContext().setRollbackOnly();
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "936"), "Error enable token '" + sTokenName + "' in organization '" + sOrganization + "'.", ccstorageexception);
		}
	}
	
	public void resetUserStaticPassword(String sUserName, String newPassword) throws CCServerException {
		
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "937"),
				"Method trigger: AdminBean.resetUserStaticPassword; user name: "+ sUserName);
		checkForValidOperator();
		
		// Password resets are allowed only for SQL-backed containers. The check runs outside any
		// try, so id 938 reaches the caller directly.
		if(!getContainerApi().isSQLDN()) 
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "938"), "It is not permitted to modify users/groups via this console in an LDAP database; please use the native LDAP management facility.");
		
		getUserManager().resetUserStaticPassword(sUserName, newPassword);
	}
	public void resetUserStaticPassword(String sUserName, String newPassword, CCDate fromTime, CCDate toTime) throws CCServerException {
		
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "937"),
				"Method trigger: AdminBean.resetUserStaticPassword; user name: "+ sUserName);
		checkForValidOperator();
		
		// Same SQL-only rule as the two-argument overload. The validity window is passed through
		// unchanged.
		if(!getContainerApi().isSQLDN()) 
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "938"), "It is not permitted to modify users/groups via this console in an LDAP database; please use the native LDAP management facility.");
		
		getUserManager().resetUserStaticPassword(sUserName, newPassword, fromTime, toTime);
	}
	

}
