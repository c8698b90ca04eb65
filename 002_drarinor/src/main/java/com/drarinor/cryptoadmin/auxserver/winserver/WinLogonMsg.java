package com.drarinor.cryptoadmin.auxserver.winserver;

import java.io.Serializable;

/**
 * A Windows logon handed by the authentication server to the Windows server through the
 * WINLOGON queue: the account, its domain and the one-time password to set on it.
 */
public class WinLogonMsg implements Serializable
{
	static final long serialVersionUID = 1L;

	private String m_strLogonName;
	private String m_strDomainName;
	private String m_strPassword;

	public WinLogonMsg(String logonName, String domainName, String password)
	{
		m_strLogonName = logonName;
		m_strDomainName = domainName;
		m_strPassword = password;
	}

	public String getLogonName()
	{
		return m_strLogonName;
	}

	public String getDomainName()
	{
		return m_strDomainName;
	}

	public String getPassword()
	{
		return m_strPassword;
	}
}
