package com.drarinor.cryptoadmin.appserver.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home of AdminBean, one create for each ejbCreate: the administrator, a named operator,
 * a named operator who logs on with a token, and an operator with a password.
 */
public interface AdminLocalHome extends EJBLocalHome
{
	AdminLocal create() throws CreateException;
	AdminLocal create(String strOperatorName) throws CreateException;
	AdminLocal create(String strOperatorName, boolean anonymousToken) throws CreateException;
	AdminLocal create(String strOperatorName, String pswd) throws CreateException;
}
