/*
 * Local EJB home whose create() hands out a CAServerLocal reference.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface CAServerHome extends EJBLocalHome
{
   public CAServerLocal create()
      throws CreateException;

}
