/*
 * Declares what storage code needs from its host: database type and source per namespace, a naming
 * context, and home and property lookups by name and class.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.utilities.CCLogger;

import javax.ejb.EJBException;
import javax.naming.Context;

public interface CCStorageApiCommon extends CCLogger{
 
  public String getDbType(int nameSpace);
  
  public String getDbSource(int nameSpace);
  
  public Context getNamingContext();
  
  public Object getHome(String name, Class cls) throws EJBException;
  
  public Object getProperty(String name, Class cls) throws EJBException;
  
}
