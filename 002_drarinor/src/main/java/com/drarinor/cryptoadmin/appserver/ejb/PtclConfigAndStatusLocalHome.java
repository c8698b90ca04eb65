/*
 * Local EJB home that creates PtclConfigAndStatusLocal instances through a no-argument create.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface PtclConfigAndStatusLocalHome extends EJBLocalHome
{
    PtclConfigAndStatusLocal create() throws CreateException;
}
