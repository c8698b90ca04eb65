/*
 * Base session bean that adds lifecycle handling, a configuration Properties holder and JNDI
 * lookup helpers to CommonBeanMgt. On activation it passes itself to CCBeanProgram.getInstance,
 * then runs the activate hook and the inherited getNamingContext. On passivation it runs passivate
 * and then closeNamingContext. Home lookups are narrowed with PortableRemoteObject, and property
 * reads go to the CA server local object whenever getCAServerLocal returns one.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import java.util.Properties;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class SessionBeanMgt extends CommonBeanMgt implements SessionBean, CCBeanCommon 
{
    private SessionContext m_sessionContext;
    private Properties m_pConfiguration;
    
    public SessionBeanMgt() 
    {
        super();
    }
    
    public void setSessionContext(SessionContext context) 
    {
        m_sessionContext = context;
    }
    
    public void ejbActivate() 
    {
        try 
        {
            // A failure here aborts activation. initSession makes the same
            // call but prints the stack trace.
            CCBeanProgram.getInstance(this);
        }
        catch (Exception ioe) 
        {
            throw (new EJBException(ioe));
        }
 
        // Runs only after getInstance has succeeded, because a failure above throws EJBException
        // first.
        activate();
        getNamingContext();
    }
    
    public void ejbPassivate() 
    {
        passivate();
        closeNamingContext();
    }
    
    /**
     * Left empty, so removal runs no hook and does not close the naming context.
     */
    public void ejbRemove() 
    {
    }

	public Properties getConfiguration()
	{
		return (m_pConfiguration);
	}

	public void setConfiguration(Properties pProperties)
	{
		m_pConfiguration = pProperties;
	}
    
    /**
     * Empty hooks for subclasses; ejbActivate and ejbPassivate call them before the naming context
     * is opened or closed.
     */
    protected void activate() 
    {
    }
    
    protected void passivate() 
    {
    }
    
	/**
	 * Failures are only printed, so the caller carries on as though the call succeeded.
	 */
	public void initSession()
	{
		try
		{
			CCBeanProgram.getInstance(this);
		}
		catch (Exception exp)
		{
            exp.printStackTrace();
		}
	}
    
    public SessionContext getSessionContext() 
    {
        return (m_sessionContext);
    }
    
    /**
     * The remote home is looked up under java:comp/env/ejb/drarinor/<name> and narrowed to
     * homeClass. A naming failure becomes an EJBException.
     */
    public Object getHome(String strJNDIName, Class homeClass) throws EJBException 
    {
        try 
        {
            return (PortableRemoteObject.narrow(getNamingContext().lookup("java:comp/env/ejb/drarinor/" + strJNDIName), 
                    homeClass));
        }
        catch (NamingException nex) 
        {
            throw (new EJBException(nex));
        }
    }
    
    /**
     * The name is relative, without the java:comp/env prefix: "Foo" is looked up as
     * "ejb/drarinor/Foo".
     */
    public Object getLocalHome(String strJNDIName, Class homeClass) throws EJBException 
    {
        try 
        {
            return (PortableRemoteObject.narrow(getNamingContext().lookup("ejb/drarinor/" + strJNDIName), 
                    homeClass));
        }
        catch (NamingException nex) 
        {
            throw (new EJBException(nex));
        }
    }
    
    /**
     * With a CA server local object present, the lookup is delegated to it. Otherwise "maxUsers"
     * is looked up as "java:comp/env/maxUsers", and a naming failure becomes EJBException.
     */
    public Object getProperty(String strPropertyName, Class propClass) throws EJBException 
    {
        if (getCAServerLocal() != null)
		{
			return (getCAServerLocal().getEJBProperty(strPropertyName, propClass));
        }
        else 
        {
            try 
            {
                return (PortableRemoteObject.narrow(getNamingContext().lookup("java:comp/env/" + strPropertyName), 
                        propClass));
            }
            catch (NamingException nex) 
            {
                throw (new EJBException(nex));
            }
        }
    }

    /**
     * Same path as the two-argument form, except that a naming failure returns defVal. defVal is
     * also forwarded in the delegated branch.
     */
    public Object getProperty(String strPropertyName, Class propClass, Object defVal) 
    {
        if (getCAServerLocal() != null)
		{
			return (getCAServerLocal().getEJBProperty(strPropertyName, propClass, defVal));
        }
        else 
        {
            try 
            {
                return (PortableRemoteObject.narrow(getNamingContext().lookup("java:comp/env/" + strPropertyName), 
                        propClass));
            }
            catch (NamingException nex) 
            {
                return (defVal);
            }
        }
    }
}
