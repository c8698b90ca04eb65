package com.drarinor.cryptoadmin.appserver.mgtapi;

import java.io.Serializable;

/**
 * User object primary key: user name and group name.
 */
public class UserPK implements Serializable {

	/** Class serialization ID */
	static final long serialVersionUID = 5812297380159446146L;

	/** Name of the user */
	public String m_strUserName;

	/** Name of the user's group */
	public String m_strGroupName;

	/** No-arg constructor for java bean compliance */
	public UserPK() {super();}

	/** 
	 * Constructor of multiple primary key attributes.
	 * @param userName Name associated with a user.
	 * @param groupName Name of the group associated with a user.
	 */
	public UserPK(String userName, String groupName) {
		m_strUserName = userName;
		m_strGroupName = groupName;
	} // UserPK.

	/**
	 * Returns user and group names hashCode.
	 * @return Hash Code.
	 */
	public int hashCode(){
		return m_strUserName.hashCode() + m_strGroupName.hashCode();
	} // hashCode.

	/**
	 * Compares userName and groupName.
	 * @param objRef Object to compare with.
	 * @return If user and group names are equal.
	 */
	public boolean equals(Object objRef){
		if (!(objRef instanceof UserPK)) {
			return false;
		} else {
			return (m_strUserName.equals(((UserPK)objRef).m_strUserName)) && 
				 (m_strGroupName.equals(((UserPK)objRef).m_strGroupName));
		}
	} // equals.

	/**
	 * Retrieves the user name.
	 * @return Returns the UserName.
	 */
	public String getUserName(){
		return m_strUserName;
	} // getUserName.

	/**
	 * Retrieves the group name.
	 * @return Returns the group name.
	 */
	public String getGroupName(){
		return m_strGroupName;
	} // getGroupName.

	/**
	 * Sets the user name.
	 * @param userName String value passed in from caller.
	 */
	public void setUserName(String userName){
		m_strUserName = userName;
	} // setUserName.

	/**
	 * Sets the group name.
	 * @param groupName String value passed in from caller.
	 */
	public void setGroupName(String groupName){
		m_strGroupName = groupName;
	} // setGroupName.

} // UserPK.
