package com.drarinor.cryptoadmin.appserver.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home of PtclAuthenticatorBean; create takes no arguments.
 */
public interface PtclAuthenticatorHome extends EJBHome
{
	PtclAuthenticatorRemote create() throws RemoteException, CreateException;
}
