/*
 * Writes LDAP connection settings into the configuration store through a ConfigAndStatus built
 * from the 'Configuration' property. Both constructors end in the same state: one takes Properties
 * directly, and the other loads them from a path with '.properties' appended. The
 * configLDAPConnectionData overloads bundle new settings with LDAPFailoverInstallAssistant and
 * store them under 'LDAPConnection'. upgradeLDAPConnectionData reads the existing numbered
 * entries, folds them into one bundle, deletes the old group and writes the new one. When the
 * store returns false, these methods throw CCJDBCStorageException.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.ejb.PtclConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.FileInputStream;
import java.util.Properties;

public class DatabasePostInstall
{
    /**
     * The one message id used for every exception this class raises.
     */
    private static final CCUniqueMsgId umiStdMsgNo = new CCUniqueMsgId("999","999","999");
	
	/**
	 * Kept from construction; in this class only its 'Configuration' value is read.
	 */
	Properties databaseProperties = null;
	
    /**
     * Represents the configuration data storage provider in the storage backend.
     */
	private ConfigurationStorageApi configApi;
	
	private ConfigAndStatus configNStatus;
	
	private PtclConfigAndStatus ptclConfigNStatus;
	
	
	public DatabasePostInstall (Properties prop) throws CCStorageException {
		
		databaseProperties = prop;
		// A missing 'Configuration' key passes an empty string to ConfigAndStatus, not null.
		setConfigNStatus(new ConfigAndStatus( prop.getProperty("Configuration", "") ) );
	}
	
	public DatabasePostInstall(String propFilePath) throws CCStorageException{
		
		Properties prop = new Properties();
		try {
			// The suffix is always appended, so callers pass the path without it; example:
			// 'etc/DbConfig' opens 'etc/DbConfig.properties'. try-with-resources closes the stream
			// even when load fails.
			try (FileInputStream in = new FileInputStream(propFilePath + ".properties")) {
				prop.load(in);
			}
		} catch (Exception e) {
			// Any failure becomes a storage exception that names the full file path, including a
			// missing file or a malformed escape that Properties.load rejects.
			throw new CCJDBCStorageException(umiStdMsgNo, "Error loading properties from '" + propFilePath + ".properties'.", e);
		}
		databaseProperties = prop;
		setConfigNStatus(new ConfigAndStatus( prop.getProperty("Configuration", "") ) );
	}
	
	
	public void configLDAPConnectionData(String hostname, int port, String bindPrincipal, String bindCredentials, String domain, boolean SSLEnabled) throws CCStorageException {
		
		Properties ldapProperties = new Properties();
		ldapProperties = LDAPFailoverInstallAssistant.bundleLDAPProperties(hostname, port, bindPrincipal, bindCredentials, domain, SSLEnabled);
		// setConfigurationProperties signals failure by returning false, which is turned into an
		// exception here so the caller cannot miss it.
		if(getConfigNStatus().setConfigurationProperties("LDAPConnection", ldapProperties) == false){
			throw new CCJDBCStorageException(umiStdMsgNo, "Error creating LDAP Connection Data.");
		}
	}
	/**
	 * Same as the overload above, with a truststore path and passphrase added to the bundle.
	 */
	public void configLDAPConnectionData(String hostname, int port, String bindPrincipal, String bindCredentials, String domain, boolean SSLEnabled, String truststore, String passphrase) throws CCStorageException {
		
		Properties ldapProperties = new Properties();
		ldapProperties = LDAPFailoverInstallAssistant.bundleLDAPProperties(hostname, port, bindPrincipal, bindCredentials, domain, SSLEnabled, truststore, passphrase);
		if(getConfigNStatus().setConfigurationProperties("LDAPConnection", ldapProperties) == false){
			throw new CCJDBCStorageException(umiStdMsgNo, "Error creating LDAP Connection Data.");
		}
	}
	
	/**
	 * Upgrades the old numbered LDAP failover entries to the new scheme:
	 * grabs the connection info from the old entries, DELETEs them and
	 * creates new entries using LDAPFailoverInstallAssistant.
	 */
	public void upgradeLDAPConnectionData() throws CCStorageException {
		
		Object cd = null;
		String hostname = "";
		String port = "";
		boolean sslEnabled;
		String baseDN = "";
		String principal = "";
		String credentials = "";
		String tmp = "";
		int i = 0;
		boolean loop = true;
		int hostnameIndex = 0;
		
		// A null result means the group could not be read, and the method stops before anything is
		// deleted.
		Properties ldapProperties = getConfigNStatus().retrieveConfigurationProperties("LDAPConnection");
		if(ldapProperties == null){
			throw new CCJDBCStorageException(umiStdMsgNo, "Error acquiring LDAP Connection Data for Upgrade.");
		}
		
		// A missing value, or any value other than 'true' (case ignored), counts as false.
		sslEnabled = (ldapProperties.getProperty("SSLEnabled", "false").equalsIgnoreCase("true"))? true : false;
		String truststore = ldapProperties.getProperty("Truststore", "");
		String passphrase = ldapProperties.getProperty("Passphrase", "");
		// grab hostnames
		while(loop){
			// Keys are numbered from 1, so index i reads suffix '.(i+1)'. The scan stops at the
			// first missing Hostname, so a gap ends it. Example: with Hostname.1 'h1', Port.1
			// '389', Hostname.2 'h2' and Port.2 '636', the loop builds 'h1 h2 ' and '389 636 '
			// before trimming.
			hostnameIndex = i + 1;
			tmp = "." + hostnameIndex;
			String tmpHost = ldapProperties.getProperty("Hostname" + tmp);
			if(tmpHost == null){
				loop = false;
			}
			else{
				hostname += tmpHost + " ";
				port += ldapProperties.getProperty("Port" + tmp) + " ";
				
				if(i == 0){ // DN info is taken from the first entry only
					baseDN = ldapProperties.getProperty("BaseDN" + tmp);
					principal = ldapProperties.getProperty("Principal" + tmp);
					credentials = ldapProperties.getProperty("Credentials" + tmp);
				}
			}
			i++;
		}
		// Trimming drops the trailing space. If Hostname.1 is absent, both strings stay empty and
		// the DN values keep their empty defaults.
		hostname = hostname.trim();
		port = port.trim();
		
		// now create a new instance of properties based on LDAPFailover Installation Assistant
		Properties newProps = new Properties();
		// The new bundle is built before the delete, so if building it throws, the old entries are
		// still in place.
		newProps = LDAPFailoverInstallAssistant.bundleLDAPProperties(hostname, port, principal, credentials, baseDN, sslEnabled, truststore, passphrase);
			
		// now remove existing entries from CC config...
		if(getConfigNStatus().deleteConfigurationValues("LDAPConnection") == false){
			throw new CCJDBCStorageException(umiStdMsgNo, "Error removing old LDAP Connection Data.");
		}
		
		
		//now add new entries using new scheme
		if(getConfigNStatus().setConfigurationProperties("LDAPConnection", newProps) == false){
			// Reached only after the delete returned true, so the new bundle is written into an
			// emptied 'LDAPConnection' group under the same name.
			throw new CCJDBCStorageException(umiStdMsgNo, "Error adding new LDAP Connection Data.");
		}
	}
	
	private Properties getDatabaseProperties() {
		return databaseProperties;
	}
	
	/**
	 * Gets the reference to the ConfigurationStorageApi.
	 */
	private ConfigurationStorageApi getConfigApi() {
		return configApi;
	}
	
	/**
	 * Sets the reference to the ConfigurationStorageApi.
	 */
	private void setConfigApi(ConfigurationStorageApi configApi) {
		this.configApi = configApi;
	}
	
	private ConfigAndStatus getConfigNStatus() {
		return configNStatus;
	}
	
	private PtclConfigAndStatus getPtclConfigNStatus() {
		return ptclConfigNStatus;
	}
	
	private void setConfigNStatus(ConfigAndStatus configNStatus) {
		this.configNStatus = configNStatus;
	}
	
	private void setPtclConfigNStatus(PtclConfigAndStatus ptclConfigNStatus) {
		this.ptclConfigNStatus = ptclConfigNStatus;
	}
	
	/**
	 * Stores one fixed LDAP bundle under 'LDAPConnection'. Unlike the other methods, it prints to
	 * standard error instead of throwing when the store returns false.
	 */
	public void start() throws CCStorageException {
		Properties ldapProperties = new Properties();
		ldapProperties = LDAPFailoverInstallAssistant.bundleLDAPProperties("ldap-host.example", 636, "admin@corp.example", "CHANGE_ME", "DC=corp,DC=example", true, "c:/ssl/ldap.truststore", "CHANGE_ME");
		if(getConfigNStatus().setConfigurationProperties("LDAPConnection", ldapProperties) == false){
			System.err.println("an error occurred");
		}
	}
	
	public static void main(String [] arguments) {
		
		try {
			String path = "/home/user/etc/DbConfig.mysql";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
