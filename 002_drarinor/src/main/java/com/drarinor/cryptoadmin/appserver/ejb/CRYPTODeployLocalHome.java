package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;

/**
 * Local home interface for CRYPTO-Deploy Bean.
 *
 */
public interface CRYPTODeployLocalHome extends EJBLocalHome
{

	/**
	 * Creates the CRYPTO-Deploy bean.
	 *
	 * @throws javax.ejb.CreateException
	 * @return CRYPTODeployLocal The local interface for CRYPTO-Deploy.
	 */
	public CRYPTODeployLocal create(EJBLocalObject creator, OperatorInfo operator) throws CreateException;
}
