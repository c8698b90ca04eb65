package com.drarinor.cryptoadmin.appserver.ejb;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * The server's settings for every bean: the environment of this bean (storage types, data
 * sources, intervals) under java:comp/env/, read by the other beans through getEJBProperty.
 */
public class CAServerBean implements SessionBean
{
	public void ejbCreate()
	{
	}

	public Object getEJBProperty(String propName, Class propClass) throws EJBException
	{
		try {
			return PortableRemoteObject.narrow(new InitialContext().lookup("java:comp/env/" + propName), propClass);
		} catch (NamingException e) {
			throw new EJBException(e);
		}
	}

	public Object getEJBProperty(String propName, Class propClass, Object defaultValue)
	{
		try {
			return getEJBProperty(propName, propClass);
		} catch (EJBException e) {
			return defaultValue;
		}
	}

	public void setSessionContext(SessionContext context) { }
	public void ejbActivate() { }
	public void ejbPassivate() { }
	public void ejbRemove() { }
}
