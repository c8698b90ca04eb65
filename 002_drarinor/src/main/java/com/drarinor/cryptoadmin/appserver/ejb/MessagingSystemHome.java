/*
 * Local EJB home whose no-argument create returns a MessagingSystemLocal.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface MessagingSystemHome extends EJBLocalHome
{
    MessagingSystemLocal create() throws CreateException;
}
