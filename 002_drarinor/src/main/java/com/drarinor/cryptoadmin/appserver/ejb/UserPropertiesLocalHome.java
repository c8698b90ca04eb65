/*
 * Local home for user property records. Records are created either from a unique id, a boolean
 * native-authentication flag and a control string, or from a whole UserPropertiesInfo. They are
 * found all at once, or singly through findByUserId or findByPrimaryKey, both of which take the
 * unique id string.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.UserPropertiesInfo;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

public interface UserPropertiesLocalHome extends EJBLocalHome 
{
	UserPropertiesLocal create(String strUniqueId, boolean bNativeAuthentication, String strCcControl)
		throws CreateException;
	UserPropertiesLocal create(UserPropertiesInfo userPropertiesInfo)
		throws CreateException;
	Collection findAll() throws FinderException;
	UserPropertiesLocal findByUserId(String strUniqueId) throws FinderException;
	UserPropertiesLocal findByPrimaryKey(String strUniqueId) throws FinderException;
}
