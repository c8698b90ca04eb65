/*
 * Declares the storage contract for configuration records and extends StorageBaseApi with create,
 * lookup, update and delete operations. Callers address a record either by a partition plus key
 * string or by a ConfigurationInfo object. Bulk reads return raw Vector collections with no
 * element type stated, so callers must cast each element. A separate set of special record methods
 * takes a special name in place of the key, and its string-based update also carries a group id
 * and a sender address. Most methods report failure through CCStorageException, getSchema declares
 * only CCUnknownOIDException, and exists declares none.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.utilities.CCDate;

import java.util.Vector;

public interface ConfigurationStorageApi extends StorageBaseApi
{
	CCOID getSchema()
		  throws CCUnknownOIDException;

	void create(ConfigurationInfo config)
		  throws CCStorageException;

	CCDate getLastModifiedDate(String account)
		  throws CCStorageException;

	/**
	 * Declares no checked exception, so an implementation cannot pass a storage failure to the
	 * caller as CCStorageException here.
	 */
	boolean exists(ConfigurationInfo config, boolean checkAll);

	ConfigurationInfo retrieveConfigurationRecord(String partition, String confKey)
		  throws CCStorageException;

	Vector retrieveConfigurationRecords(String partition)
		  throws CCStorageException;

	Vector retrieveAllConfigurationRecords()
		  throws CCStorageException;

	CCEntry retrieveConfigurationRecordEntry(CCDN dn)
		  throws CCStorageException;

	Vector retrieveConfigurationRecordEntries(CCDN searchBase)
		  throws CCStorageException;

	Vector searchConfigurationEntries(CCDN searchBase, InfoBase filter,
		  InfoBase attrs)
		  throws CCStorageException;

	boolean updateConfigurationRecord(String partition, String confKey,
		  String confValue)
		  throws CCStorageException;

	boolean updateConfigurationRecord(ConfigurationInfo config)
		  throws CCStorageException;

	void deleteConfigurationRecord(String partition, String confKey)
		  throws CCStorageException;

	void deleteConfigurationRecords(String partition)
		  throws CCStorageException;

	ConfigurationInfo retrieveSpecialConfigurationRecord(String partition,
		  String specialName)
		  throws CCStorageException;

	boolean updateSpecialConfigurationRecord(String partition,
		  String specialName, String confValue,
		  int groupId, String senderAddress)
		  throws CCStorageException;

	boolean updateSpecialConfigurationRecord(ConfigurationInfo conf)
		  throws CCStorageException;

	void deleteSpecialConfigurationRecord(String partition, String specialName)
		  throws CCStorageException;

}
