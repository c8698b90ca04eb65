/*
 * Local EJB view for reading typed bean properties by name; one overload declares EJBException,
 * the other takes a default value argument.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

public interface CAServerLocal extends EJBLocalObject
{
   public Object getEJBProperty(String propName, Class propClass)
      throws EJBException;

   public Object getEJBProperty(String propName, 
                               Class  propClass, 
                               Object defaultValue);

}
