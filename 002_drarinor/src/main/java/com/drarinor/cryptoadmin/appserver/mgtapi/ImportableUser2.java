/*
 * Holds one user's import data: first and last name, username, email, optional phone and mobile,
 * and a vector of token names. All of it is fixed at construction and read back through getters.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import java.io.Serializable;
import java.util.Vector;

public class ImportableUser2 implements Serializable{

	
	private String m_sUsername;
	private String m_sFirstName;
	private String m_sLastName;
	private String m_sEmail;
	private String m_sPhone;
	private String m_sMobile;
	private Vector m_vecTokenNames;
	
	/**
	 * Phone and mobile are left null in this shorter form.
	 */
	public ImportableUser2(String sFirstName, String sLastName, String sUsername, String sEmail, Vector vTokenNames)
	{
		m_sFirstName=sFirstName;
		m_sLastName=sLastName;
		m_sUsername=sUsername;
		m_sEmail=sEmail;
		m_sPhone = null;
		m_sMobile = null;
		// The vector is stored by reference and not copied, so later changes the caller makes to
		// it show through getTokenNames().
		m_vecTokenNames=vTokenNames;
	}
	
	public ImportableUser2(String sFirstName, String sLastName, String sUsername, String sEmail, String sPhone, String sMobile, Vector vTokenNames)
	{
		m_sFirstName=sFirstName;
		m_sLastName=sLastName;
		m_sUsername=sUsername;
		m_sEmail=sEmail;
		m_sPhone = sPhone;
		m_sMobile = sMobile;
		m_vecTokenNames=vTokenNames;
	}

	/**
	 * Returns the firstName.
	 * @return String
	 */
	public String getFirstName()
	{
		return m_sFirstName;
	}

	/**
	 * Returns the lastName.
	 * @return String
	 */
	public String getLastName()
	{
		return m_sLastName;
	}

	/**
	 * Returns the username.
	 * @return String
	 */
	public String getUsername()
	{
		return m_sUsername;
	}

	/**
	 * Returns the email.
	 * @return String
	 */
	public String getEmail()
	{
		return m_sEmail;
	}

	public Vector getTokenNames()
	{
		return m_vecTokenNames;
	}
	
	public String getPhone(){
		return m_sPhone;
	}
	
	public String getMobile(){
		return m_sMobile;
	}
	

}
