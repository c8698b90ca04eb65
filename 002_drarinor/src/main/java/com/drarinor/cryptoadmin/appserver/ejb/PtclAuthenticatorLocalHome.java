package com.drarinor.cryptoadmin.appserver.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home of PtclAuthenticatorBean; create takes no arguments.
 */
public interface PtclAuthenticatorLocalHome extends EJBLocalHome
{
	PtclAuthenticatorLocal create() throws CreateException;
}
