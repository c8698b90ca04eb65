package com.drarinor.cryptoadmin.appserver.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * <p>This is the local home interface to the ConfigAndStatus bean. 
 */
public interface ConfigAndStatusLocalHome extends EJBLocalHome {

    /**
     * Takes no arguments. A failure to create reports as CreateException.
     */
    public ConfigAndStatusLocal create()
        throws CreateException;
}
