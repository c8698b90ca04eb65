package com.drarinor.cryptoadmin.appserver.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home of AdminBean, with the creates of AdminLocalHome.
 */
public interface AdminHome extends EJBHome
{
	AdminRemote create() throws RemoteException, CreateException;
	AdminRemote create(String strOperatorName) throws RemoteException, CreateException;
	AdminRemote create(String strOperatorName, boolean anonymousToken) throws RemoteException, CreateException;
	AdminRemote create(String strOperatorName, String pswd) throws RemoteException, CreateException;
}
