/*
 * Local entity interface with a getter and setter for each of a unique id, a serial id, a hash
 * string and an int identifier.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import javax.ejb.EJBLocalObject;

public interface TransiantDataLocal extends EJBLocalObject 
{
	public String getUniqueId();
	public void setUniqueId(String strUniqueId);
	public String getSerialId();
	public void setSerialId(String strSerialId);
	public String getHash();
	public void setHash(String strHash);
	public int getIdentifier();
	public void setIdentifier(int nValue);
}
