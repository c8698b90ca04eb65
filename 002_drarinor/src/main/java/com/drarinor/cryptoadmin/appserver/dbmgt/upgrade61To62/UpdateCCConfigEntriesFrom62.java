package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62;

import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.CCConfigurationData;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

/**
 * <code>UpdateCCConfigEntriesFrom62</code> Represents a task which updates the configuration entries.
 * 
 */
public class UpdateCCConfigEntriesFrom62  {

    private Properties databaseProperties = null;
    private ConfigurationStorageApi configApi;
	private ConfigAndStatus configNStatus;
	
	/**
	 * Constructor.
	 * Create the configuration storage API and an instance of ConfigAndStatus.
	 * @throws CCStorageException - creation failure of the storage layer
	 */
	public UpdateCCConfigEntriesFrom62(Properties properties) throws CCStorageException {
		initialize(properties);
	}

	
	/**
	 * Initialize the update task.
	 * @throws CCStorageException - initialization failure in the storage layer
	 */
	private void initialize(Properties dbConnectProps) throws CCStorageException {
		setConfigApi((ConfigurationStorageApi) StorageFactory.getStorageApi(2, dbConnectProps.getProperty("Configuration","")));
		setConfigNStatus(new ConfigAndStatus(dbConnectProps.getProperty("Configuration","")));
	}
	
	/**
	 * Replaces the OpenLDAP mapping and database entries and updates the system version.
	 * 
	 * @throws CCStorageException - failure in the storage layer
	 */
	public void start() throws CCStorageException {
		try {
			// Missing entries must not stop the upgrade, so a delete failure is ignored. A failure
			// in create() below does propagate.
			getConfigNStatus().deleteConfigurationValues("LDAPMapping.OPENLDAP");
		} catch (CCStorageException e) {}
		Collection configMappings = new ArrayList();
		// The entries are rebuilt from the key/flags/value table, after the old ones have been
		// deleted.
		configMappings.addAll(returnConfigInfo(CCConfigurationData.mappingOpenLDAP));
        Iterator iter = configMappings.iterator();
        ConfigurationInfo mapping = null;
        while(iter.hasNext()) {
        	mapping = (ConfigurationInfo) iter.next();
        	getConfigApi().create(mapping);
        }		
		try {
			getConfigNStatus().deleteConfigurationValues("LDAPDatabase.OPENLDAP");
		} catch (CCStorageException e) {}
		Collection configDatabases = new ArrayList();
		configDatabases.addAll(returnConfigInfo(CCConfigurationData.databaseOpenLDAP));
        Iterator iter1 = configDatabases.iterator();
        ConfigurationInfo database = null;
        while(iter1.hasNext()) {
        	database = (ConfigurationInfo) iter1.next();
        	getConfigApi().create(database);
        }		

        // Update System Version
        Properties sysConfig = new Properties();
        sysConfig.setProperty("Upgraded To",CCConfigurationData.systemVersion);
        // The old version value is removed and the new one written. A failure in the removal is
        // ignored; a failure in the write propagates.
        try {
        	getConfigNStatus().deleteConfigurationValue("System","Upgraded To");
        } catch (CCStorageException e) {}
		try {
        	getConfigNStatus().setConfigurationProperties("System", sysConfig);
		} catch (CCStorageException e) {
			throw e;
		}
        
		// Both entity names are listed in "Config Classes" with the placeholder "<no value>". A
		// failure here propagates.
		Properties classNames = getConfigNStatus().retrieveConfigurationProperties("Config Classes");
		classNames.setProperty("LDAPDatabase.OPENLDAP", "<no value>");
		classNames.setProperty("LDAPMapping.OPENLDAP", "<no value>");
		getConfigNStatus().setConfigurationProperties("Config Classes", classNames);
		
	}

	
	/**
	 * Create a list of ConfigurationInfo objects from the
	 * given ConfigTable array.
	 * 
	 * @param configTable - set of configuration information
	 */
	private Collection returnConfigInfo(CCConfigurationData.ConfigTable configTable) {
		Collection set = new ArrayList();
		int nCnt = 0;
		int flag;
		
		String entity = configTable.getEntity();
		String[] info = configTable.getData();
		String key = null;
		String flags = null;
		String value = null;
		
		while (nCnt < info.length) {
			key = info[nCnt]; nCnt++;
			flags = info[nCnt]; nCnt++;
			// Flag bits: first char 'N' gives 2, second 'N' gives 1, third 'I' gives 4. For
			// example, "NNI" gives 7 and "YYN" gives 0. Flags must have at least three characters.
			flag = (flags.charAt(0) == 'N' ? 2 : 0) |
					(flags.charAt(1) == 'N' ? 1 : 0) |
					(flags.charAt(2) == 'I' ? 4 : 0);
			value = info[nCnt]; nCnt++;
			int keyType = 0;
			String specialParam = ConfigurationInfo.defaultSpecialParam();
			// An optional fourth character that is a digit sets the key type. Only type 4 carries
			// extra data.
			if (flags.length() > 3 && Character.isDigit(flags.charAt(3))) {
				keyType = Character.getNumericValue(flags.charAt(3));
				switch (keyType) {
				case 4:
					// Minimum and maximum are packed into one long: min in the high 32 bits
					String maxminparam = flags.substring(5, flags.length() - 1);
					int comma = maxminparam.indexOf(',');
					// With no comma, or a comma first, the default special parameter is kept.
					if (comma > 0) {
						long mininparam = Integer.parseInt(maxminparam.substring(0,comma));
						long maxxinparam = Integer.parseInt(maxminparam.substring(comma+1));
						specialParam = Long.toString((mininparam<<32)|maxxinparam);
					}
					break;
				default:
					break;
				}
			}
			set.add(new ConfigurationInfo(entity, key, value, flag, keyType, specialParam));
		}
		return set;
	}
    
    // ****************************************************************************************
    // Accessor Methods
    // ****************************************************************************************
    
    private ConfigurationStorageApi getConfigApi() {
        return configApi;
    }
    private void setConfigApi(ConfigurationStorageApi api) {
        configApi = api;    
    }
     
	private ConfigAndStatus getConfigNStatus() {
		return configNStatus;
	}
	private void setConfigNStatus(ConfigAndStatus configNStatus) {
		this.configNStatus = configNStatus;
	}
}
