package com.drarinor.cryptoadmin.appserver.ejb;

import javax.ejb.EJBLocalObject;

/**
 * Local interface of the CRYPTO-Deploy bean, handed to the operator by AdminBean.getCRYPTODeploy.
 */
public interface CRYPTODeployLocal extends EJBLocalObject
{
}
