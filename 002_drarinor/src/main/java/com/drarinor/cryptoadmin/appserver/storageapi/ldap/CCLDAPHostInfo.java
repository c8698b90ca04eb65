package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import java.util.Date;

/**
 * The LDAP host information class to hold the host name, port, credentials,
 * base DN, and the time when being marked offline.
 */
public class CCLDAPHostInfo
{
	private String m_hostName;
	private int m_port;
	private String m_principal;
	private String m_credentials;
	private String m_baseDN;
	private boolean m_offline;
	private Date m_offlineSince;

	/** The LDAP scheme string. Used by URL-form LDAP string. */
	private static final String URL_SCHEME_ID_LDAP  = "ldap";
	/** The LDAPS scheme string. Used by URL-form LDAPS string. */
	private static final String URL_SCHEME_ID_LDAPS = "ldaps";

	/**
	 * The constructor. Set the fields and mark the host to online status.
	 *
	 * @param hostName     the name of the LDAP host
	 * @param port         the port number of the LDAP host
	 * @param principal    the principal name to be used for authentication
	 * @param credentials  password or other credentials to be used for authentication
	 * @param baseDN       the base DN of the LDAP host
	 */
	public CCLDAPHostInfo(String hostName, int port, String principal, String credentials, String baseDN)
	{
		setHostName(hostName);
		setPort(port);
		// A null base DN, principal or credentials becomes an empty string, so the getters and
		// toString never yield "null" for them. The host name is stored as given.
		setBaseDN(((baseDN==null)?(new String("")):baseDN));
		setPrincipal(((principal==null)?(new String("")):principal));
		setCredentials(((credentials==null)?(new String("")):credentials));
		// A new host starts online with no offline time. getOfflineSince returns null until
		// markHostOffline is first called.
		setOfflineSince(null);
		markHostOnline();
	}

	/**
	 * Set call--host name.
	 * @param hostName the host name
	 */
	private void setHostName(String hostName)
	{
		m_hostName = hostName;
	}

	/**
	 * Set call--the port number.
	 * @param port the port number.
	 */
	private void setPort(int port)
	{
		m_port = port;
	}

	/**
	 * Set call--the principal name of the account used for authentication.
	 * @param principal the name of the principal used for authentication
	 */
	private void setPrincipal(String principal)
	{
		m_principal = principal;
	}

	/**
	 * Set call--the credentials used to authenticate the principal.
	 * @param credentials password or other credentials
	 */
	private void setCredentials(String credentials)
	{
		m_credentials = credentials;
	}

	/**
	 * Set call--the base DN of the LDAP host.
	 * @param baseDN the base DN
	 */
	private void setBaseDN(String baseDN)
	{
		m_baseDN = baseDN;
	}

	/**
	 * Set call--the time when the LDAP host was marked offline.
	 * @param offlineSince the time when the LDAP host was marked offline
	 */
	private void setOfflineSince(Date offlineSince)
	{
		m_offlineSince = offlineSince;
	}

	/**
	 * Get call--host name.
	 * @return the host name
	 */
	public String getHostName()
	{
		return m_hostName;
	}

	/**
	 * Get call--the port number.
	 * @return the port number
	 */
	public int getPort()
	{
		return m_port;
	}

	/**
	 * Get call--the principal name of the account used for authentication.
	 * @return the name of the principal used for authentication
	 */
	public String getPrincipal()
	{
		return m_principal;
	}

	/**
	 * Get call--the credentials used to authenticate the principal.
	 * @return password or other credentials
	 */
	public String getCredentials()
	{
		return m_credentials;
	}

	/**
	 * Get call--the base DN of the LDAP host.
	 * @return the base DN
	 */
	public String getBaseDN()
	{
		return m_baseDN;
	}

	/**
	 * Get call--the time when the LDAP host was marked offline.
	 * @return the time when the LDAP host was marked offline
	 */
	public Date getOfflineSince()
	{
		return m_offlineSince;
	}

	/**
	 * Get call--return whether the LDAP host is online.
	 * @return true if the host is online, false otherwise
	 */
	public boolean isHostOnline()
	{
		return (!m_offline);
	}

	/**
	 * Get the LDAP URL (for both LDAP and LDAPS).
	 * e.g. ldap://host.example:389/o=My Company,c=au
	 *      ldaps://host.example:636/o=My Company,c=au
	 */
	public String toString(boolean withSSL)
	{
		return ( ( (withSSL)?URL_SCHEME_ID_LDAPS:URL_SCHEME_ID_LDAP ) + "://" + getHostName() + ":" + getPort() + "/" + getBaseDN() );
	}

	/**
	 * Mark the LDAP host to online.
	 */
	public void markHostOnline()
	{
		// Only the flag is cleared. m_offlineSince keeps the last offline time after the host
		// comes back.
		m_offline = false;
	}

	/**
	 * Mark the LDAP host to offline. Set the timestamp of offline time
	 * to the time this function is called.
	 */
	public void markHostOffline()
	{
		m_offline = true;
		// Every call restamps the time, so calling this again on a host that is already offline
		// moves offlineSince forward.
		setOfflineSince(new Date());
	}

	/**
	 * The testing main method.
	 */
	public static void main(String[] args)
	{
		System.out.println("hello world.");

		CCLDAPHostInfo aHost = new CCLDAPHostInfo("sample-w2k3.example", 389, "jdoe@sample-w2k3-ad.sample.example", "PASSWORD", "DC=sample-w2k3-ad,DC=sample,DC=example");
		System.out.println(aHost.toString(false));

		System.out.println("goodbye world.");
	}
}
