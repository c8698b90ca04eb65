package com.drarinor.cryptoadmin.appserver.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalObject;

import com.drarinor.cryptoadmin.api.cap_ejb.AttributeList;
import com.drarinor.cryptoadmin.token.CCAuthRejectException;

/**
 * Local interface of PtclAuthenticatorBean: initialise it for a protocol client, then send it
 * the client's requests.
 */
public interface PtclAuthenticatorLocal extends EJBLocalObject
{
	void initAuthenticatorBean(String m_strAuthClientName) throws RemoteException, CreateException;
	AttributeList serviceAccessRequest(AttributeList attrList) throws CCAuthRejectException;
	String[] getUsersGroup(AttributeList attrList) throws CCAuthRejectException;
}
