package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.storageapi.CCStorageApiCommon;
import com.drarinor.utilities.CCAdditionalInfo;

import java.util.Properties;

import javax.ejb.EJBException;
import javax.naming.Context;

/**
 * Services shared by beans: configuration managers, logging additional info, JNDI lookups, LDAP
 * credentials and operator identity.
 */
public interface CCBeanCommon
   extends CCStorageApiCommon
{
    public ConfigAndStatusLocal getCnSMgrLocal();
    public PtclConfigAndStatusLocal getPtclCnSMgrLocal();
    public long getConfigRetrievalInterval();

    //Proxy for setting additional info for logging
    public void setAdditionalInfo(String sourceIP, String sessionId, String stationId);

    //Proxy for getting additional info for logging
    public CCAdditionalInfo getAdditionalInfo();

    //methods for JNDI access, abstract from the user
    public Context           getNamingContext();
    /**
     * Looks up a home by JNDI name, typed by classFor. It declares EJBException, as the
     * two-argument getProperty does.
     */
    public Object            getHome(String objectName, Class classFor)
           throws EJBException;

    public Object            getProperty(String propertyName, Class propertyType)
           throws EJBException;

    /**
     * Takes a default value and, unlike the two-argument form, declares no EJBException.
     */
    public Object            getProperty(String propertyName,
                                     Class  propertyType,
                                     Object propertyDefaultValue);


    /**
     * Returns the configuration properties.
     **/
    public Properties getConfiguration();

    /**
     * Accessors for the LDAP info
     * used to authenticate against the LDAP server.
     **/
    public void setLDAPUser(String user);
    public String getLDAPUser();

    public void setLDAPPassword(String pwd);
    public String getLDAPPassword();

    public void setLDAPURL(String url);
    public String getLDAPURL();

    public void setAnonymous(boolean anonymous);
    public boolean getAnonymous();
    /**
     * Operator flag and operator name are set separately. Callers keep them consistent.
     */
    public void setCalledByOperator(boolean calledByOperator);
    public boolean isCalledByOperator();

    public String getOperatorName();
    public void setOperatorName(String operatorName);

}
