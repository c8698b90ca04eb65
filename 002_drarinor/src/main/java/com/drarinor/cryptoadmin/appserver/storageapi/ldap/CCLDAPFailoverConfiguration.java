package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import java.util.Date;
import java.util.Properties;
import java.util.Vector;

/**
 * The settings of LDAPFailoverConnectionManager: the hosts, numbered from 1 under the keys
 * "Hostname.n", "Port.n", "BaseDN.n", "Principal.n" and "Credentials.n", and the shared SSL,
 * pooling and timeout settings under the LDAPConstants keys.
 */
public class CCLDAPFailoverConfiguration
{
	private Vector m_hosts = new Vector();
	private boolean m_isSSLEnabled;
	private boolean m_isPoolingEnabled;
	private boolean m_isTimeoutEnforced;
	private long m_connTimeout;
	private long m_retryInterval;
	private String m_truststore;
	private String m_passphrase;

	public CCLDAPFailoverConfiguration( Properties props )
	{
		m_isSSLEnabled = "true".equalsIgnoreCase( props.getProperty( LDAPConstants.LDAP_CONFIG_KEY_SSL ) );
		m_isPoolingEnabled = "true".equalsIgnoreCase( props.getProperty( LDAPConstants.LDAP_CONFIG_KEY_POOLING,
			LDAPConfig.DEFAULT_POOLING_SETTING ) );
		m_isTimeoutEnforced = "true".equalsIgnoreCase( props.getProperty( LDAPConstants.LDAP_CONFIG_KEY_ENFORCED,
			LDAPConfig.DEFAULT_ENFORCEMENT_SETTING ) );
		m_connTimeout = Long.parseLong( props.getProperty( LDAPConstants.LDAP_CONFIG_KEY_TIMEOUT, "" + LDAPConfig.DEFAULT_TIMEOUT ) );
		m_retryInterval = Long.parseLong( props.getProperty( LDAPConstants.LDAP_CONFIG_KEY_INTERVAL, "" + LDAPConfig.DEFAULT_RETRY_INTERVAL ) );
		m_truststore = props.getProperty( LDAPConstants.LDAP_CONFIG_KEY_TRUSTSTORE, "" );
		m_passphrase = props.getProperty( LDAPConstants.LDAP_CONFIG_KEY_PASSPHRASE, "" );

		for( int i = 1; props.getProperty( LDAPConstants.LDAP_CONFIG_KEY_HOST_NAME + "." + i ) != null; i++ )
		{
			String num = "." + i;
			String port = props.getProperty( LDAPConstants.LDAP_CONFIG_KEY_PORT + num, m_isSSLEnabled ? "636" : "389" );
			m_hosts.add( new CCLDAPHostInfo( props.getProperty( LDAPConstants.LDAP_CONFIG_KEY_HOST_NAME + num ),
				Integer.parseInt( port.trim( ) ),
				props.getProperty( LDAPConstants.LDAP_CONFIG_KEY_PRINCIPAL + num ),
				props.getProperty( LDAPConstants.LDAP_CONFIG_KEY_CREDENTIALS + num ),
				props.getProperty( LDAPConstants.LDAP_CONFIG_KEY_BASE_DN + num ) ) );
		}
	}

	/**
	 * The first host in order that is online, or whose offline mark is older than the retry
	 * interval (it is then marked online again); null when every host is offline.
	 */
	public synchronized CCLDAPHostInfo getViableHost( )
	{
		long now = new Date( ).getTime( );

		for( int i = 0; i < m_hosts.size( ); i++ )
		{
			CCLDAPHostInfo host = (CCLDAPHostInfo) m_hosts.get( i );

			if( !host.isHostOnline( ) && now - host.getOfflineSince( ).getTime( ) >= m_retryInterval )
			{
				host.markHostOnline( );
			}
			if( host.isHostOnline( ) )
			{
				return host;
			}
		}
		return null;
	}

	public boolean isSSLEnabled( )
	{
		return m_isSSLEnabled;
	}

	public boolean isPoolingEnabled( )
	{
		return m_isPoolingEnabled;
	}

	public boolean isTimeoutEnforced( )
	{
		return m_isTimeoutEnforced;
	}

	public long getConnectionTimeout( )
	{
		return m_connTimeout;
	}

	public String getTruststorePath( )
	{
		return m_truststore;
	}

	public String getTruststorePassphrase( )
	{
		return m_passphrase;
	}
}
