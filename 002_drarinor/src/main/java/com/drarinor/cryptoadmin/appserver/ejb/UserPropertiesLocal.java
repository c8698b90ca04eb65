/*
 * Local entity interface for per-user properties, with getters and setters for the unique id, user
 * id, control string, and creator and modifier with their dates. It also offers a whole-record
 * view as UserPropertiesInfo. Native authentication is read as a String but can be set from either
 * a String or a boolean. The modified date has only a getter, and replacing the record can throw
 * NoPKChangeException.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.UserPropertiesInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.NoPKChangeException;

import javax.ejb.EJBLocalObject;

public interface UserPropertiesLocal extends EJBLocalObject 
{
	public String getUniqueId();
	public void setUniqueId(String strUniqueId);
	public String getCcUId();
	public void setCcUId(String strCcUId);
	public String getNativeAuthentication();
	public void setNativeAuthentication(String strNativeAuthentication);
	public void setNativeAuthentication(boolean bNativeAuthentication);
	public String getCcControl();
	public void setCcControl(String strCcControl);
	public String getCcCreatedBy();
	public void setCcCreatedBy(String strCcCreatedBy);
	public String getCcCreatedDate();
	public void setCcCreatedDate(String strCcCreatedDate);
	public String getCcModifiedBy();
	public void setCcModifiedBy(String strCcModifiedBy);
	public String getCcModifiedDate();
	public UserPropertiesInfo getUserPropertiesInfo();
	public void setUserPropertiesInfo(UserPropertiesInfo userPropertiesInfo) throws NoPKChangeException;
}
