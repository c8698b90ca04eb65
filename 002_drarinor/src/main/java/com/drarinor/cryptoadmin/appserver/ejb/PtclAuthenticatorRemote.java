package com.drarinor.cryptoadmin.appserver.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;

import com.drarinor.cryptoadmin.api.cap_ejb.AttributeList;
import com.drarinor.cryptoadmin.token.CCAuthRejectException;

/**
 * Remote interface of PtclAuthenticatorBean, for the protocol server.
 */
public interface PtclAuthenticatorRemote extends EJBObject
{
	void initAuthenticatorBean(String m_strAuthClientName) throws RemoteException, CreateException;
	AttributeList serviceAccessRequest(AttributeList attrList) throws CCAuthRejectException, RemoteException;
	String[] getUsersGroup(AttributeList attrList) throws CCAuthRejectException, RemoteException;
}
