/*
 * Local home for TransiantDataLocal: create takes all four field values, findByPrimaryKey takes
 * the unique id string, and findAll returns an untyped Collection.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

public interface TransiantDataLocalHome extends EJBLocalHome 
{
	TransiantDataLocal create(String strUniqueId, 
							  String strSerialId,
							  String strHash,
							  int nIdentifier) throws CreateException;
	TransiantDataLocal findByPrimaryKey(String strUniqueId) throws FinderException;
	Collection findAll() throws FinderException;
}
