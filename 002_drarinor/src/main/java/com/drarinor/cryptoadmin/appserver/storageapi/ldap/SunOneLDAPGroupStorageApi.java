package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCUmiBase;

import java.util.Properties;

public class SunOneLDAPGroupStorageApi extends BaseLDAPGroupStorageApi
{

    private final static CCUmiBase sm_umiBase = new CCUmiBase("017", "048");

    public SunOneLDAPGroupStorageApi(CCBeanCommon p_beanCommon,
                                     String       p_properKey)
        throws CCStorageException {
        // This class only changes which mapping configuration is read and makes table creation and
        // removal no-ops; the rest comes from the base class.
        super(p_beanCommon, p_properKey, "UserGroup");
    }

    public SunOneLDAPGroupStorageApi(CCBeanCommon p_beanCommon,
                                     String       p_properKey,
                                     boolean      p_reConnect)
        throws CCStorageException {
        super(p_beanCommon, p_properKey, "UserGroup", p_reConnect);
    }

    /**
     * Returns the LDAP configuration properties.
     *
     * @return The LDAP configuration properties.
     *
     * @throws  CCStorageException    If the configuration properties cannot be obtained.
     */
    public Properties getLDAPConfigProperties()
            throws CCStorageException {
        Properties l_properties = null;
        // This reads the SUN mapping key, not OPENLDAP. Bean mode goes through the bean's
        // configuration manager; otherwise it uses the configuration API.
        if (super.isBeanMode())
            l_properties = super.getBeanCommon().getCnSMgrLocal().retrieveConfigurationProperties("LDAPMapping.SUN");
        else
            l_properties = super.retrieveConfigurationProperties("LDAPMapping.SUN", super.getConfigurationApi());

        return l_properties;
    }

    /**
     * Returns the LDAP configuration properties.
     *
     * @return The LDAP configuration properties.
     *
     * @throws  CCStorageException    If the configuration properties cannot be obtained.
     */
    public Properties getPtclLDAPConfigProperties()
             throws CCStorageException {
        Properties l_properties = null;
        // This differs from getLDAPConfigProperties only in bean mode, where the Ptcl manager
        // supplies the same SUN mapping.
        if (super.isBeanMode())
            l_properties = super.getBeanCommon().getPtclCnSMgrLocal().retrieveConfigurationProperties("LDAPMapping.SUN");
        else
            l_properties = super.retrieveConfigurationProperties("LDAPMapping.SUN", super.getConfigurationApi());

        return l_properties;
    }

    public void createTable()
        throws CCStorageException
    {
    	// No table to be created.
    }

    public void deleteTable()
        throws CCStorageException
    {
    	// No table to be dropped.
    }

}
