/*
 * Gives server code one place to look up JNDI entries, read storage settings and get the program's
 * loggers, mostly by passing calls on to static methods of StorageApi and CCProgram. All lookups
 * share one InitialContext that is created on first use, and a NamingException comes back as the
 * unchecked EJBException.
 */
package com.drarinor.cryptoadmin.appserver.common;

import com.drarinor.cryptoadmin.appserver.storageapi.CCStorageApiCommon;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageApi;
import com.drarinor.utilities.CCCategoryIf;
import com.drarinor.utilities.CCProgram;

import javax.ejb.EJBException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class CCCommon implements CCStorageApiCommon{
	/**
	 * Null until the first getNamingContext call, then reused by every later lookup made through
	 * this instance.
	 */
	private Context m_jndiContext;

/**
 * Passes the index straight to StorageApi; this class keeps no storage state of its own.
 */
public String getDbType(int i){
	return StorageApi.getDbType(i);
	
}

public String getDbSource(int i){
	return StorageApi.getDbSource(i);
	
}
	public Context getNamingContext() {	
		try{
			// If the InitialContext constructor throws, the field stays null, so the next call
			// tries again.
			if (m_jndiContext == null){
					m_jndiContext = new InitialContext();
				}
			return m_jndiContext;
		}catch (NamingException e){
			// Wrapping the checked NamingException in the runtime EJBException lets callers leave
			// it out of their throws clauses.
			throw new EJBException(e);
		}
	}
	/**
	 * Pass only the reference name, because it is resolved under java:comp/env/ejb/drarinor/.
	 * The result is narrowed to home so that a remote stub can be cast to that interface.
	 */
	public Object getHome(final String strName, final Class home) throws EJBException{
		
		try{
			Object o=
				PortableRemoteObject.narrow(
						getNamingContext().lookup(
									"java:comp/env/ejb/drarinor/" + strName), 
									home);
			return o;
			}catch (NamingException e){
				throw new EJBException(e);
				}
	}
	
	public Object getProperty(final String strName, final Class type) throws EJBException{
		try{
			// Unlike getHome, no ejb prefix is added; example: the name 'x/y' is looked up as
			// java:comp/env/x/y and then narrowed to type.
			return PortableRemoteObject.narrow(getNamingContext().lookup("java:comp/env/" + strName), type);
		}catch (NamingException e){throw new EJBException(e);
		}
	}
	
	public CCCategoryIf getOperationalLogger(){
		// Each logger getter returns whatever CCProgram's static accessor returns and holds no
		// logger itself.
		return CCProgram.getOperationalLog();
	}
	
	public CCCategoryIf getOperationalAlarmLogger(){
		return CCProgram.getOperationalAlarmLog();
	}
	
	public CCCategoryIf getAuditLogger(){
		return CCProgram.getAuditLog();
	}
	
	public CCCategoryIf getAuditAlarmLogger(){
		return CCProgram.getAuditAlarmLog();
	}
	public CCCategoryIf getTraceLogger(){
		return CCProgram.getTraceLog();
	}
	}
