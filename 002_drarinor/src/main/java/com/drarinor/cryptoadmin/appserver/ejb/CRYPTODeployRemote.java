package com.drarinor.cryptoadmin.appserver.ejb;

import javax.ejb.EJBObject;

/**
 * Remote interface of the CRYPTO-Deploy bean, handed out by AdminBean.getCRYPTODeployRemote.
 */
public interface CRYPTODeployRemote extends EJBObject
{
}
