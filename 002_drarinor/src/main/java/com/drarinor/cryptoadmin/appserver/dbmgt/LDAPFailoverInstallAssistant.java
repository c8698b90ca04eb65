/*
 * Builds java.util.Properties objects holding LDAP connection settings under fixed key names. The
 * overload taking a String port does the main work: it sets every tuning default, adds each caller
 * value that is not null, and writes the SSL flag. The int-port overloads turn the port into
 * decimal text and delegate to the matching String-port form. The truststore overloads call the
 * six-argument form and add truststore and passphrase to its result. main prints pairs of results
 * built both ways and reports whether their text matches.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

import java.util.Properties;

/**
 * This class is a utility to create the Properties object used by
 * the appserver software to store the provider's connection attributes.
 */
public class LDAPFailoverInstallAssistant
{
	// LDAP / AD configuration
    public static final String LDAP_CONNECTION_ENTITY = "LDAPConnection";
    /**
     * bundleLDAPProperties writes each value under these exact strings, so changing one changes
     * the key that every user of the returned Properties must look up.
     */
    public static final String LDAP_CONFIG_KEY_BASE_DN        = "BaseDN";
    public static final String LDAP_CONFIG_KEY_CREDENTIALS    = "Credentials";
    public static final String LDAP_CONFIG_KEY_HOST_NAME      = "Hostname";
    public static final String LDAP_CONFIG_KEY_PASSPHRASE     = "Passphrase";
    public static final String LDAP_CONFIG_KEY_PORT           = "Port";
    public static final String LDAP_CONFIG_KEY_POOLING        = "PoolingEnabled"; 
    public static final String LDAP_CONFIG_KEY_PRINCIPAL      = "Principal";
    public static final String LDAP_CONFIG_KEY_INTERVAL       = "RetryInterval";
    public static final String LDAP_CONFIG_KEY_SSL            = "SSLEnabled";
    public static final String LDAP_CONFIG_KEY_TIMEOUT        = "Timeout";
    public static final String LDAP_CONFIG_KEY_ENFORCED       = "TimeoutEnforced";
    public static final String LDAP_CONFIG_KEY_TRUSTSTORE     = "Truststore";
    public static final String LDAP_CONFIG_KEY_IDLE_TIMEOUT   = "IdleTimeout";
    public static final String LDAP_CONFIG_KEY_MAX_FAILS      = "MaxFailures";
    public static final String LDAP_CONFIG_KEY_POOL_SIZE      = "InitPoolSize";
    public static final String LDAP_CONFIG_KEY_MAX_POOL       = "MaxPoolSize";
    public static final String LDAP_CONFIG_KEY_DEBUG          = "Debug";
    public static final String LDAP_CONFIG_KEY_PREF_POOL      = "PrefPoolSize";
    public static final String LDAP_CONFIG_KEY_NW_TIMEOUT     = "NetworkTimeout";
    
	// Normal LDAP default settings
    public static final String   DEFAULT_IDLE_TO     	       = "300000";  // 5 mins
    /**
     * The defaults are kept as strings because Properties.setProperty takes String values, so the
     * numeric ones are decimal text.
     */
    public static final String   DEFAULT_NW_TO               = "2000";    // 2 sec
    public static final String   DEFAULT_MAX_FAILS           = "5";       // 5 failures
    public static final String   DEFAULT_INIT_POOL           = "25";
    public static final String   DEFAULT_PREF_POOL           = "25";
    public static final String   DEFAULT_MAX_POOL            = "300";
    public static final String   DEFAULT_POOL_DEBUG          = "off";
    
    /**
     * The boolean-like defaults use the spelling "True"/"False", which matches the SSL flag
     * written by bundleLDAPProperties.
     */
    public static final String   DEFAULT_POOLING_SETTING     = "True";    // factory default true for all operations
    public static final String   DEFAULT_ENFORCEMENT_SETTING = "False";   // factory default false for all operations  
    public static final String   DEFAULT_RETRY_INTERVAL      = "100";     // default is 0.1 seconds
    public static final String   DEFAULT_TIMEOUT             = "3000";    // default is 3 seconds
    

    /**
     * Bundle the params for a normal LDAP connection into a Properties object 
     */
	public static Properties bundleLDAPProperties(String hostName, String port,
	                                                   String sDBSvrUser,
	                                                   String credentials,
	                                                   String baseDN,
	                                                   boolean sslEnabled) // when false, no need to procure and send
	                                                                       // truststore or passphrase
    {
        // bundle this set of Properties into server's standard LDAP connection
        // Properties object

        Properties ldapConnectionSettings = new Properties();
        // All eleven tuning defaults are set first, whatever the arguments. Truststore and
        // passphrase are not among them, so they appear only when an eight-argument overload adds
        // them.
        ldapConnectionSettings.setProperty( LDAP_CONFIG_KEY_POOLING, DEFAULT_POOLING_SETTING);
        ldapConnectionSettings.setProperty( LDAP_CONFIG_KEY_ENFORCED, DEFAULT_ENFORCEMENT_SETTING);
        ldapConnectionSettings.setProperty( LDAP_CONFIG_KEY_INTERVAL, DEFAULT_RETRY_INTERVAL);
        ldapConnectionSettings.setProperty( LDAP_CONFIG_KEY_TIMEOUT, DEFAULT_TIMEOUT);
        ldapConnectionSettings.setProperty( LDAP_CONFIG_KEY_IDLE_TIMEOUT, DEFAULT_IDLE_TO);
        ldapConnectionSettings.setProperty( LDAP_CONFIG_KEY_POOL_SIZE, DEFAULT_INIT_POOL);
        ldapConnectionSettings.setProperty( LDAP_CONFIG_KEY_PREF_POOL, DEFAULT_PREF_POOL);
        ldapConnectionSettings.setProperty( LDAP_CONFIG_KEY_MAX_POOL, DEFAULT_MAX_POOL);
        ldapConnectionSettings.setProperty( LDAP_CONFIG_KEY_DEBUG, DEFAULT_POOL_DEBUG);
        ldapConnectionSettings.setProperty( LDAP_CONFIG_KEY_NW_TIMEOUT,
                                                 DEFAULT_NW_TO);
        ldapConnectionSettings.setProperty( LDAP_CONFIG_KEY_MAX_FAILS, DEFAULT_MAX_FAILS);
        
        // A null argument is skipped rather than stored, because Properties is a Hashtable and
        // rejects null values with a NullPointerException. A null hostName therefore leaves no
        // "Hostname" key at all, while an empty string is stored as given.
        if ( null != hostName)
            ldapConnectionSettings.setProperty( LDAP_CONFIG_KEY_HOST_NAME, hostName);
        if ( null != port)
            ldapConnectionSettings.setProperty( LDAP_CONFIG_KEY_PORT, port);
        if ( null != sDBSvrUser)
            ldapConnectionSettings
                    .setProperty( LDAP_CONFIG_KEY_PRINCIPAL, sDBSvrUser);
        if ( null != credentials)
            ldapConnectionSettings
                    .setProperty( LDAP_CONFIG_KEY_CREDENTIALS, credentials);
        if ( null != baseDN)
            ldapConnectionSettings.setProperty( LDAP_CONFIG_KEY_BASE_DN, baseDN);

        // The SSL key is always present, as "True" or "False". Setting it to true does not add a
        // truststore or passphrase here.
        ldapConnectionSettings.setProperty(LDAP_CONFIG_KEY_SSL, sslEnabled?"True":"False");        
                    
        return ldapConnectionSettings;
    }

	/**
	 * ""+port gives the decimal text of the int, so 389 becomes "389" and the result matches the
	 * String-port call made with "389". The value is not range-checked, so -1 is stored as "-1".
	 */
	public static Properties bundleLDAPProperties(String hostName, int port,
            String principal,
            String credentials,
            String baseDN,
            boolean sslEnabled) // when false, no need to procure and send
                                // truststore or passphrase
	{
		return bundleLDAPProperties(hostName, ""+port, principal, credentials, baseDN, sslEnabled);
	}

    public static Properties bundleLDAPProperties(String hostName, String port,
	                                                   String sDBSvrUser,
	                                                   String credentials,
	                                                   String baseDN,
	                                                   boolean sslEnabled,
	                                                   String truststore,
	                                                   String passPhrase)
    {
        Properties ldapProperties = new Properties();

        // The six-argument form supplies the defaults and connection values. Truststore and
        // passphrase are then added, each only when not null and regardless of sslEnabled.
        ldapProperties = bundleLDAPProperties( hostName, port, sDBSvrUser,
	                                               credentials, baseDN,
	                                               sslEnabled);
        if ( null != truststore)
        {
            ldapProperties.setProperty(LDAP_CONFIG_KEY_TRUSTSTORE, truststore);
        }
        if ( null != passPhrase)
        {
            ldapProperties.setProperty(LDAP_CONFIG_KEY_PASSPHRASE, passPhrase);
        }

        return ldapProperties;
    }

	public static Properties bundleLDAPProperties(String hostName, int port,
            String principal,
            String credentials,
            String baseDN,
            boolean sslEnabled,
            String truststore,
            String passPhrase)
	{
		// Converts the port the same way as the six-argument int overload before delegating, so
		// both int forms share the String-port logic.
		return bundleLDAPProperties(hostName, ""+port, principal, credentials, baseDN, sslEnabled, truststore, passPhrase);
	}


	/**
	 * Builds one plain pair and one SSL pair, each made once with a String port and once with an
	 * int port. It compares the toString text, which holds the same entries in the same order when
	 * the same keys are inserted in the same sequence.
	 */
	public static void main (String[] args) 
	{
		String s1 = bundleLDAPProperties("ldaphost.example", "389", "admin@ad.ldaphost.example", "credentials", "DC=ad,DC=ldaphost,DC=example", false).toString();
		System.out.println(s1);
		String s2 = bundleLDAPProperties("ldaphost.example", 389, "admin@ad.ldaphost.example", "credentials", "DC=ad,DC=ldaphost,DC=example", false).toString();
		System.out.println(s2);
		// Prints "." when the two strings are equal, and the "*** DIFFERENT ***" marker otherwise.
		System.out.println("\nThe results should be the same, and they are" + (s1.equals(s2)?".":" *** DIFFERENT ***") + "\n");
		
		// This pair uses the eight-argument overloads with sslEnabled true, so the output also
		// carries the Truststore and Passphrase keys.
		String s3 = bundleLDAPProperties("host.domain", "636", "principal", "credentials", "DC=baseDN", true, "truststore", "passphrase").toString();
		System.out.println(s3);
		String s4 = bundleLDAPProperties("host.domain", 636, "principal", "credentials", "DC=baseDN", true, "truststore", "passphrase").toString();
		System.out.println(s4);
		System.out.println("\nThe results should be the same, and they are" + (s3.equals(s4)?".":" *** DIFFERENT ***"));
	}
}
