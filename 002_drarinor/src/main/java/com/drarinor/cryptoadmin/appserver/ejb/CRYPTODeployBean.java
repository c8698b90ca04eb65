package com.drarinor.cryptoadmin.appserver.ejb;

import javax.ejb.EJBLocalObject;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;

/**
 * The CRYPTO-Deploy session of an operator: created by AdminBean for the operator it has logged
 * on, whose AdminBean it keeps as its creator.
 */
public class CRYPTODeployBean implements SessionBean
{
	private EJBLocalObject m_creator;
	private OperatorInfo m_operator;

	public void ejbCreate(EJBLocalObject creator, OperatorInfo operator)
	{
		m_creator = creator;
		m_operator = operator;
	}

	public void setSessionContext(SessionContext context) { }
	public void ejbActivate() { }
	public void ejbPassivate() { }
	public void ejbRemove() { }
}
