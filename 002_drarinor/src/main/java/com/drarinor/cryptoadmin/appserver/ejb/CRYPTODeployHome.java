/*
 * Remote EJB home: create() builds a CRYPTODeployRemote from a local EJB object and operator info,
 * failing with RemoteException or CreateException.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalObject;

public interface CRYPTODeployHome extends EJBHome {
    public CRYPTODeployRemote create(EJBLocalObject localObject, OperatorInfo Opinfo)
            throws RemoteException, CreateException;
}
