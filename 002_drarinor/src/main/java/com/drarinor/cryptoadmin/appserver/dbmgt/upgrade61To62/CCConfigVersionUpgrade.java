/*
 * Stamps the configuration store with the current system version by replacing the "Upgraded To"
 * value of the "System" entity with CCConfigurationData.systemVersion. The constructor resolves
 * the "Configuration" property, defaulting to an empty string, into both a storage API and a
 * ConfigAndStatus, so it must succeed before start() can run. start() works only through the
 * ConfigAndStatus, while returnConfigInfo turns a flat configuration table into ConfigurationInfo
 * records.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62;

import com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatus;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.CCConfigurationData;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

public class CCConfigVersionUpgrade {

    private Properties                    databaseProperties = null;  // properties of the database
    private ConfigurationStorageApi            configApi;
    private ConfigAndStatus                					configNStatus;
    
    public CCConfigVersionUpgrade(Properties mapDBProps) throws CCStorageException{
        initialize(mapDBProps);
    }
    /**
     * Both objects receive the same "Configuration" value; a storage error from either ends
     * construction.
     */
    private void initialize(Properties props) throws CCStorageException {
        setConfigApi( (ConfigurationStorageApi) StorageFactory.getStorageApi(
                                2,
                                props.getProperty("Configuration", "")) );
        setConfigNStatus( new ConfigAndStatus( props.getProperty("Configuration", "") ) );
    }
    /**
     * Deleting first means the stored value is replaced, not added alongside. Storage errors from
     * the delete are ignored, for example when no old value exists.
     */
    public void start() throws CCStorageException{
        Properties systemProp = new Properties();
        // The version string is the only property this method writes.
        systemProp.setProperty("Upgraded To", CCConfigurationData.systemVersion);

        try {
            getConfigNStatus().deleteConfigurationValue( "System", "Upgraded To");
        } catch (CCStorageException e) { }
	// A failure here is passed on to the caller, unlike the delete above.
	try {									// add System values to system entity
	    getConfigNStatus().setConfigurationProperties( "System", systemProp);
	} catch (CCStorageException e) { throw e; }
    }
	
    /**
     * Reads the table data as consecutive triples of parameter name, flag string and value, so its
     * length must be a multiple of three and every flag string must have at least three
     * characters. The flag bits are 2 for an 'N' first character, 1 for an 'N' second and 4 for an
     * 'I' third; for example "NNI" gives 7 and "YNY" gives 1. A digit in fourth place becomes the
     * special config type, and only type 4 changes the special parameter.
     */
    private Collection returnConfigInfo(CCConfigurationData.ConfigTable theTable) {
		Collection list = new ArrayList();
		int i;
	    String entity, param, value;
	    String[] stringVals;
	    String mandString, specialConfigType, specialParm;
	    int flag;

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
			    		// For a flag string "YYN4(3,5)", tempValue is "3,5" and the result is
			    		// 3<<32 | 5 = 12884901893; a missing comma or one at the start keeps the
			    		// default parameter.
			    		int commaPos = tempValue.indexOf(',');
			    		if (commaPos > 0) {
			    	    	long	newValue;
			    	    	newValue = Integer.parseInt(tempValue.substring(0,commaPos));
			    	    	newValue = newValue<<32;
							// b is widened with sign extension, so only a non-negative b leaves
							// the high half equal to a.
							newValue |= Integer.parseInt(tempValue.substring(commaPos+1));
			    	    	specialParm = Long.toString(newValue);
						}
			    	default:
				}
			}
			list.add(new ConfigurationInfo( entity, param, value, flag, Integer.parseInt(specialConfigType), specialParm));
	    }
		return list;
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
