/*
 * Applies one upgrade pass to the configuration store through start(), after the constructor has
 * bound a configuration storage API and a ConfigAndStatus helper. start() turns the log-server
 * table of CCConfigurationData into ConfigurationInfo records with returnConfigInfo() and creates
 * each one. It then records the new system version under System, adds LogServer to the Config
 * Classes set, and writes an auto-deployment host property, in that order. A storage failure in
 * the creates, the version write or the class update ends the run, while failures in the version
 * delete or the auto-deployment write are ignored.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade6xTo6x;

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

public class UpdateCCConfigEntriesFrom63 {
	private Properties databaseProperties = null;
	
	   //----------------------------------------------------------------
	   // The configuration storage api writes the configuration
	   // table entries created by this upgrade.
	   // ----------------------------------------------------------------

	   private ConfigurationStorageApi configApi;
	   //used to read and write configuration table entries
	   private ConfigAndStatus  configNStatus;


public UpdateCCConfigEntriesFrom63(java.util.Properties dbProperties) throws CCStorageException{
	initialize(dbProperties);
}

   private void initialize(java.util.Properties dbProperties) throws CCStorageException{
          // Both helpers are built from the same Configuration property value, which is empty when
          // the property is absent.
          setConfigApi((ConfigurationStorageApi)StorageFactory.getStorageApi(2,
                                       dbProperties.getProperty("Configuration", "")));
                                       
 		  setConfigNStatus(new ConfigAndStatus(dbProperties.getProperty("Configuration", "")));
   }
   
   public void start() throws CCStorageException {
   		
   		new ArrayList().iterator();
   		Collection createItems = new ArrayList();
   		createItems.addAll(returnConfigInfo(CCConfigurationData.logServer));
   		
   		
	   		for(Iterator configItr = createItems.iterator(); configItr.hasNext();){
	   		   	ConfigurationInfo cItem = (ConfigurationInfo) configItr.next();
		   		// create() is called once per parsed triple; a CCStorageException here leaves
		   		// earlier entries created and stops start() before the version is updated.
		   		getConfigApi().create(cItem);
		   	}
		//update "System.Upgraded To"
		Properties systemProp = new Properties();
		systemProp.setProperty("Upgraded To", CCConfigurationData.systemVersion);
		
		try{
			// The old value is deleted before the new one is written. Errors from the delete are
			// ignored; an error writing the new value ends start().
			getConfigNStatus().deleteConfigurationValue("System","Upgraded To");
		}catch(CCStorageException ce){}
		
		try{		
			getConfigNStatus().setConfigurationProperties("System", systemProp);
		}catch(CCStorageException ce){ throw ce; }		
			
		//--- Update Configuration Class

		Properties classesProp = getConfigNStatus().retrieveConfigurationProperties("Config Classes");
		// The stored Config Classes properties are read first and written back with LogServer
		// added, so the classes already listed are passed back with it.
		classesProp.setProperty("LogServer","<no value>");
		getConfigNStatus().setConfigurationProperties("Config Classes", classesProp);
	
		//CRYPTODeploy Auto deployment
		Properties cryptoAutoProp = new Properties();
		cryptoAutoProp.setProperty("BlackBerry.Host.Name", 
										"localhost");

		try{		
			// Errors writing this auto-deployment entry are swallowed, so start() still completes
			// normally.
			getConfigNStatus().setConfigurationProperties("CRYPTODeploy.AutoDeployment", cryptoAutoProp);
		}catch(CCStorageException ce){}		
		
   }

	/**
	 * Reads the table's data as consecutive key, mask, value triples, all bound to the table's
	 * entity; the array length must be a multiple of three and each mask at least three characters
	 * long, or an index exception escapes.
	 */
	private Collection returnConfigInfo(CCConfigurationData.ConfigTable whichTable){
		Collection configurations = new ArrayList();
		int index = 0;
		String configUserId = whichTable.getEntity();
		String[] configValues = whichTable.getData();
		while (index < configValues.length)
		{
		    String configKey = configValues[index++];

        	// Convert the key, mask and value triples to Info objects
	        String saveMask = configValues[index++];
    	    int configOptions = (0 |
        	                   ((saveMask.charAt(0) == 'N') ? 2 : 0 ) |
            	               ((saveMask.charAt(1) == 'N') ? 1 : 0 ) |
                	           ((saveMask.charAt(2) == 'I') ? 4 : 0 )
                    	      );
        	String configValue = configValues[index++];
        		int configPatternType = 0;
        		String configPatternString = ConfigurationInfo.defaultSpecialParam();

        		//a digit after the mask flags gives the pattern type
        		if(saveMask.length() >3 && Character.isDigit(saveMask.charAt(3))) {
            		// Only pattern type 4 changes the pattern string; any other digit is stored as
            		// the type with the default pattern string.
            		configPatternType = Character.getNumericValue(saveMask.charAt(3));

	            	switch (configPatternType)
    	        	{
           		     case 4 :
			                // The contents skip the first five mask characters and the last one,
			                // then are split at the first comma.
			                String contents = saveMask.substring(5, saveMask.length()-1);
            		        int ich = contents.indexOf(',');
                    		int ichIten = 0;
                    		if (ich > 0)
							{
								String widthString = contents.substring(ichIten, ich);
	                			String heightString = contents.substring(ich+1);
								// Width goes to the high 32 bits and height to the low ones: mask
								// NNI4(640,480) gives contents 640,480 and 640*2^32+480 =
								// 2748779069920. With no comma, or a comma first, the default
								// pattern string stays.
								configPatternString = Long.toString((((long)Integer.parseInt(widthString))<<32)|Integer.parseInt(heightString));
							}
            		        break;
            		}
        		}

		    	ConfigurationInfo newConfig = new ConfigurationInfo(configUserId,configKey,
            	                                                   configValue,configOptions,
																	configPatternType, configPatternString);
        		configurations.add(newConfig);
        }
        return configurations;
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
