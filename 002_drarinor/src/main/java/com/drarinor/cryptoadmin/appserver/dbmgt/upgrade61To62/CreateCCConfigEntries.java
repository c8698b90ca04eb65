/*
 * Rewrites the configuration store for a new release. It deletes and recreates the LDAP mapping,
 * mailer, LDAP database and log server entities from tables in CCConfigurationData, stamps the
 * system version, and sets SecurID window sizes on the Token entity. It then registers the
 * recreated entity names under "Config Classes" and points each protocol entity's EJB and JMS URLs
 * at HTTP. Records are built by returnConfigInfo and created through the storage API, while named
 * properties go through a ConfigAndStatus; the constructor builds both from the same
 * "Configuration" property and must succeed before start().
 */
package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62;

import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.CCConfigurationData;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Properties;

public class CreateCCConfigEntries {
	
    private Properties                    databaseProperties = null;  // properties of the database
    private ConfigurationStorageApi            configApi;
    private ConfigAndStatus                					configNStatus;
    
    public CreateCCConfigEntries(Properties mapDBProps) throws CCStorageException{
        initialize(mapDBProps);
    }
	
	/**
	 * Both objects receive the same "Configuration" value, an empty string if it is absent; a
	 * storage error from either ends construction.
	 */
	private void initialize(Properties props) throws CCStorageException {
        setConfigApi( (ConfigurationStorageApi) StorageFactory.getStorageApi(
                                2,
                                props.getProperty("Configuration", "")) );
        setConfigNStatus( new ConfigAndStatus( props.getProperty("Configuration", "") ) );
    }
	
	/**
	 * Each delete sits in its own try, so an entity that does not exist, or any other storage
	 * error on delete, does not stop the rest. Deleting first means the create calls below add
	 * fresh entries instead of adding to old ones. Errors from create, and from the "System",
	 * "Token" and "Config Classes" reads and writes, are not caught and end the method part way
	 * through.
	 */
	public void start () throws CCStorageException {
	    Collection mappingInfoList;
            Collection ldapDBInfoList;
		ConfigurationInfo cInfo;
		Iterator iter;
            Properties systemProps;

                try {
                    getConfigNStatus().deleteConfigurationValues("LDAPMapping.AD");		// remove existing mapping entries
                } catch (CCStorageException e) { }

                try {
                    getConfigNStatus().deleteConfigurationValues("LDAPMapping.NOVELL");		// remove existing mapping entries
                } catch (CCStorageException e) { }

                try {
                    getConfigNStatus().deleteConfigurationValues("LDAPMapping.OSX");		// remove existing mapping entries
                } catch (CCStorageException e) { }

                try {
                    getConfigNStatus().deleteConfigurationValues("LDAPMapping.OPENLDAP");		// remove existing mapping entries
                } catch (CCStorageException e) { }

                try {
                    getConfigNStatus().deleteConfigurationValues("LDAPMapping.SUN");		// remove existing mapping entries
                } catch (CCStorageException e) { }
                
                try {
                    getConfigNStatus().deleteConfigurationValues("WinCEMailer");		// remove existing mailer entries
                } catch (CCStorageException e) { }

		// All six tables are converted before any entry is written, so a malformed table throws
		// before this group writes anything.
		mappingInfoList = new ArrayList();
		mappingInfoList.addAll( returnConfigInfo(CCConfigurationData.mappingAD) );
		mappingInfoList.addAll( returnConfigInfo(CCConfigurationData.mappingNovell) );
		mappingInfoList.addAll( returnConfigInfo(CCConfigurationData.mappingOSX) );
		mappingInfoList.addAll( returnConfigInfo(CCConfigurationData.mappingOpenLDAP) );
		mappingInfoList.addAll( returnConfigInfo(CCConfigurationData.mappingSunOneLDAP) );
		mappingInfoList.addAll( returnConfigInfo(CCConfigurationData.winCEMailer) );

	    iter = mappingInfoList.iterator();
	    while (iter.hasNext()) {
		cInfo = (ConfigurationInfo) iter.next();
		// Entries are created in table order: AD mappings first and the mailer last.
		getConfigApi().create(cInfo);							// add the entries to the config tables
	    }

                try {
                    getConfigNStatus().deleteConfigurationValues("LDAPDatabase");		// remove existing database entries
                } catch (CCStorageException e) { }

                try {
                    getConfigNStatus().deleteConfigurationValues("LDAPDatabase.AD");		// remove existing database entries
                } catch (CCStorageException e) { }

                try {
                    getConfigNStatus().deleteConfigurationValues("LDAPDatabase.OPENLDAP");		// remove existing database entries
                } catch (CCStorageException e) { }

                try {
                    getConfigNStatus().deleteConfigurationValues("LogServer");		// remove existing log server entries
                } catch (CCStorageException e) { }

		// The database and log server entities follow the same delete-then-create pattern, and run
		// only after every mapping entry has been created.
		ldapDBInfoList = new ArrayList();
		ldapDBInfoList.addAll( returnConfigInfo(CCConfigurationData.database) );
		ldapDBInfoList.addAll( returnConfigInfo(CCConfigurationData.databaseAD) );
		ldapDBInfoList.addAll( returnConfigInfo(CCConfigurationData.databaseOpenLDAP) );
		ldapDBInfoList.addAll( returnConfigInfo(CCConfigurationData.logServer) );

	    iter = ldapDBInfoList.iterator();
	    while (iter.hasNext()) {
                cInfo = (ConfigurationInfo) iter.next();
                getConfigApi().create( cInfo);
    	    }

            systemProps = new Properties();
            systemProps.setProperty("Upgraded To", CCConfigurationData.systemVersion);

            // Unlike the deletes, a failure here is passed on to the caller.
            try {									// add System values to system entity
                getConfigNStatus().setConfigurationProperties( "System", systemProps);
            } catch (CCStorageException e) { throw e; }

		Properties tokProps;
		// Read, modify, write back: all other Token properties are stored as retrieved, and only
		// the two SecurID windows are set, to 10 and 30.
		tokProps = getConfigNStatus().retrieveEntityProperties( "Token" );
		tokProps.setProperty("SecurIDInnerWindow", "10");
		tokProps.setProperty("SecurIDOuterWindow", "30");
		getConfigNStatus().setConfigurationProperties ("Token", tokProps);
		
		Properties cfigProps;
		// Adds each recreated entity name as a key with a placeholder value and keeps any other
		// keys already present.
		cfigProps = getConfigNStatus().retrieveConfigurationProperties( "Config Classes" );
                                 cfigProps.setProperty("LDAPDatabase", "<no value>");
                                 cfigProps.setProperty("LDAPDatabase.AD", "<no value>");
                                 cfigProps.setProperty("LDAPDatabase.OPENLDAP", "<no value>");
                                 cfigProps.setProperty("LDAPMapping.AD", "<no value>");
                                 cfigProps.setProperty("LDAPMapping.NOVELL", "<no value>");
                                 cfigProps.setProperty("LDAPMapping.OSX", "<no value>");
                                 cfigProps.setProperty("LDAPMapping.OPENLDAP", "<no value>");
                                 cfigProps.setProperty("LDAPMapping.SUN", "<no value>");
                                 cfigProps.setProperty("WinCEMailer", "<no value>");
                                 cfigProps.setProperty("LogServer", "<no value>");
		getConfigNStatus().setConfigurationProperties ("Config Classes", cfigProps);
		
		String configName = "";
		Enumeration propNames;
		// The keys are read back after the write, so they include the names just added. Only keys
		// that begin with one of six protocol prefixes are updated: "CapProtocol2" matches, but
		// "MyPtclServer" does not, because indexOf must return 0.
		propNames = getConfigNStatus().retrieveConfigurationProperties( "Config Classes" ).keys();
		
		// A NoSuchElementException only ends the loop; updates to earlier entities are not undone
		// here.
		try {
            while( propNames.hasMoreElements() ) {			// switch the protocol entities' naming URLs over to HTTP
				configName = propNames.nextElement().toString();
				if( configName.indexOf("PtclServer") == 0) {updatePtclEntity( configName ); continue;}
				if( configName.indexOf("CapProtocol") == 0) {updatePtclEntity( configName ); continue;}
				if( configName.indexOf("RadiusProtocol") == 0) {updatePtclEntity( configName ); continue;}
				if( configName.indexOf("HttpProtocol") == 0) {updatePtclEntity( configName ); continue;}
				if( configName.indexOf("HttpsProtocol") == 0) {updatePtclEntity( configName ); continue;}
				if( configName.indexOf("VegaProtocol") == 0) {updatePtclEntity( configName ); continue;}
			}
		} catch (NoSuchElementException e) { }

	}
	
    /**
     * Splits the table data into triples of name, flag string and value and maps each triple to
     * one ConfigurationInfo, so the data length must be a multiple of three. For example, the flag
     * string "NYI" sets bits 2 and 4, giving a flag of 6, with special config type 0 and the
     * default special parameter because it has no fourth character.
     */
    private Collection returnConfigInfo(CCConfigurationData.ConfigTable theTable) {
	Collection returnlist;
	int i;
		int flag;
	    String entity, param, value;
	    String[] stringVals;
	    String mandString, specialConfigType, specialParm;

		returnlist = new ArrayList();
	    i = 0;
	    entity = theTable.getEntity();
	    stringVals = theTable.getData();
	    while (i < stringVals.length) {
			param = stringVals[i++];
			mandString = stringVals[i++];
			flag = (mandString.charAt(0)=='N' ? 2 :0) |
			       (mandString.charAt(1)=='N' ? 1 :0) |
			       (mandString.charAt(2)=='I' ? 4 :0);
			value = stringVals[i++];
			specialConfigType = "0";
			specialParm = ConfigurationInfo.defaultSpecialParam();
			if (mandString.length()>3 && Character.isDigit(mandString.charAt(3))) {
				specialConfigType = new Integer(Character.getNumericValue(mandString.charAt(3))).toString();
				switch (Character.getNumericValue(mandString.charAt(3))) {
					case 4 :
			    		// "a,b" pair packed into one long: a in the high 32 bits, b in the low
			    		String tempValue = mandString.substring(5,mandString.length()-1);
			    		// For a flag string "NNN4[7,2]", tempValue is "7,2" and the special
			    		// parameter becomes 7<<32 | 2 = 30064771074.
			    		int commaPos = tempValue.indexOf(',');
			    		if (commaPos > 0) {
			    	    	long	newValue;
			    	    	newValue = Integer.parseInt(tempValue.substring(0,commaPos));
			    	    	newValue = newValue<<32;
							newValue |= Integer.parseInt(tempValue.substring(commaPos+1));
			    	    	specialParm = Long.toString(newValue);
						}
			    	default:
				}
			}
			returnlist.add( new ConfigurationInfo( entity, param, value, flag, Integer.parseInt(specialConfigType), specialParm ));
	    }
		return returnlist;
    }
    
    /**
     * Rewrites the four EJB and JMS URLs of one entity to HTTP, sets each Initial.Context to
     * jndiString, and stores the entity with a single write. A storage error on the read or the
     * write skips that entity silently. All four URL properties must be present: a null URL throws
     * NullPointerException in convertJNPToHTTP, which is not caught here and ends start(). The
     * result is always true, and the caller ignores it.
     */
    private boolean updatePtclEntity(String entityName) {
        String aliveTimeString = "";
        // Stored as one string, with the property name and the factory class separated by a comma
        // and a space.
        String jndiString = "java.naming.factory.initial, org.jboss.naming.HttpNamingContextFactory";
        
        try {
            Properties ptclProps = getConfigNStatus().retrieveEntityProperties(entityName);
            
            aliveTimeString = convertJNPToHTTP( ptclProps.getProperty("Primary.EJB.Url") );
            ptclProps.setProperty("Primary.EJB.Url", aliveTimeString);
            
            ptclProps.setProperty("Primary.EJB.Initial.Context", jndiString);                       
            aliveTimeString = convertJNPToHTTP( ptclProps.getProperty("Primary.JMS.Url") );
            ptclProps.setProperty("Primary.JMS.Url", aliveTimeString);
            
            ptclProps.setProperty("Primary.JMS.Initial.Context", jndiString);
            aliveTimeString = convertJNPToHTTP( ptclProps.getProperty("Secondary.EJB.Url") );
            ptclProps.setProperty("Secondary.EJB.Url", aliveTimeString);
            
            ptclProps.setProperty("Secondary.EJB.Initial.Context", jndiString);                       
            aliveTimeString = convertJNPToHTTP( ptclProps.getProperty("Secondary.JMS.Url") );
            ptclProps.setProperty("Secondary.JMS.Url", aliveTimeString);
            
            ptclProps.setProperty("Secondary.JMS.Initial.Context", jndiString);                       
            getConfigNStatus().setConfigurationProperties(entityName, ptclProps);
        } catch (CCStorageException e) { }
        
        return true;
    }

    private String convertJNPToHTTP(String jnpUrl) {		// this assumes that the conversion is to point to the web server imbeded in JBoss
        String httpReturn, hostname, hostPort;

        if (jnpUrl.indexOf("http") == 0) {
            return jnpUrl;
        }
        
        hostPort = jnpUrl.substring("jnp://".length(), jnpUrl.length() - ":1099".length() );
        hostname = convertToHostname( hostPort );    // now that we have the host name lets convert it to the FQDN
        httpReturn = "http://".concat( hostname.concat(":8080/invoker/JNDIFactory") );
        return httpReturn;
    }

    /**
     * If the "os.name" system property contains "Windows", the canonical name is used; otherwise
     * getHostName(). If the host cannot be resolved, the input is returned as given.
     */
    private String convertToHostname(String hostPort) {
        String hostname = hostPort;
        // With no os.name property the value is "unknown", so the getHostName() branch runs.
        String os = System.getProperty("os.name", "unknown");

        try {
            if (os.indexOf("Windows") >= 0)
                hostname = java.net.InetAddress.getByName(hostPort).getCanonicalHostName();
            else
                hostname = java.net.InetAddress.getByName(hostPort).getHostName();
        } catch (java.net.UnknownHostException e) { hostname = hostPort; }
        return hostname;
    }
	
    private ConfigurationStorageApi getConfigApi() {
	return configApi;
    }
    
    private void setConfigApi(ConfigurationStorageApi configApi) {
	this.configApi = configApi;
    }
    
    private ConfigAndStatus getConfigNStatus() {
	return configNStatus;
    }
    
    private void setConfigNStatus(ConfigAndStatus configNStatus) {
	this.configNStatus = configNStatus;
		}

}
